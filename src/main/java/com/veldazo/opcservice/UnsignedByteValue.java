package com.veldazo.opcservice;

/**
 * A tag value read as Short.
 */
public class UnsignedByteValue extends BaseTagValue<Short> {
}
