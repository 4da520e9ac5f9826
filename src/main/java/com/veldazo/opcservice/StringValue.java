package com.veldazo.opcservice;

/**
 * A tag value read as String.
 */
public class StringValue extends BaseTagValue<String> {
}
