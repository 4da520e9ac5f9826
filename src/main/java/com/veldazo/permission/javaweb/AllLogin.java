package com.veldazo.permission.javaweb;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login request sent as JSON to the JavaWeb permission server.
 */
public class AllLogin {

	@JsonProperty
	private String code;

	@JsonProperty
	private String password;

	@JsonProperty
	private String formtype;

	public void setCode(String code) {
		this.code = code;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}
}
