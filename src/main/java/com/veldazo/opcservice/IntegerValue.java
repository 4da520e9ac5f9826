package com.veldazo.opcservice;

/**
 * A tag value read as Integer.
 */
public class IntegerValue extends BaseTagValue<Integer> {
}
