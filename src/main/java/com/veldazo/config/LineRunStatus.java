/*
 * The four run states a line can be in, as held by LineRunInfo.
 */
package com.veldazo.config;

public enum LineRunStatus {
	ready, running, stop, pause
}
