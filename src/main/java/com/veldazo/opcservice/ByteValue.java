package com.veldazo.opcservice;

/**
 * A tag value read as Byte.
 */
public class ByteValue extends BaseTagValue<Byte> {
}
