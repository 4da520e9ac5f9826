package com.veldazo.opcservice;

/**
 * A tag value read as Integer.
 */
public class UnsignedShortValue extends BaseTagValue<Integer> {
}
