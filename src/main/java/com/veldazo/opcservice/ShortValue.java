package com.veldazo.opcservice;

/**
 * A tag value read as Short.
 */
public class ShortValue extends BaseTagValue<Short> {
}
