package com.veldazo.opcservice;

/**
 * A tag value read as Long.
 */
public class UnsignedIntegerValue extends BaseTagValue<Long> {
}
