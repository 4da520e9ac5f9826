package com.veldazo.opcservice;

/**
 * A tag value read as Double.
 */
public class DoubleValue extends BaseTagValue<Double> {
}
