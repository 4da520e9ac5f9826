package com.veldazo.opcservice;

/**
 * A tag value read as Float.
 */
public class FloatValue extends BaseTagValue<Float> {
}
