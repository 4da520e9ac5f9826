/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A group of tags as the tag server knows it; the source of the group events.
 */
public class FTLDGroup {
}
