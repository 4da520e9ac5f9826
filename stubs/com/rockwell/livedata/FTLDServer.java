/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A tag server as the Live Data API knows it; the source of the server events.
 */
public class FTLDServer {
}
