package com.veldazo.permission.javaweb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the JavaWeb permission server. Code 0 is success; the menus and buttons it also carries
 * are not read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenusResponse {

	@JsonProperty
	private int code;

	@JsonProperty
	private String message;

	@JsonProperty
	private SessionInfo sessionInfo;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}
}
