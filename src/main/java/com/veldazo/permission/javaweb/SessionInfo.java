/*
 * Jackson reads the session from the permission server's login reply into these four fields.
 * Because of ignoreUnknown = true, extra fields in the reply do not make the read fail.
 */
package com.veldazo.permission.javaweb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The session the JavaWeb permission server gives out at login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionInfo {

	@JsonProperty
	private String session;

	@JsonProperty
	private String uid;

	@JsonProperty
	private String userCode;

	@JsonProperty
	private String userName;

	public String getSession() {
		return session;
	}

	public String getUid() {
		return uid;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}
}
