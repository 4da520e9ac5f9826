package com.veldazo.opcservice;

/**
 * A tag value read as Boolean.
 */
public class BooleanValue extends BaseTagValue<Boolean> {
}
