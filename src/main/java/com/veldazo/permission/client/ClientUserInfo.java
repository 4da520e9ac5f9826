/*
 * Carries the fields of a client login request, bound from and to JSON by Jackson through
 * @JsonProperty on each private field, on top of BaseJsonData.
 */
package com.veldazo.permission.client;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientUserInfo extends BaseJsonData {
	private static final long serialVersionUID = 1L;
	@JsonProperty
	private String userCode;
	@JsonProperty
	private String passWord;
	/**
	 * A primitive int, so JSON without a language leaves it at 0.
	 */
	@JsonProperty
	private int language;
	/**
	 * factory and formID have no getters or setters here, so only JSON binding sets or reads them.
	 */
	@JsonProperty
	private String factory;
	@JsonProperty
	private String formID;
	@JsonProperty
	private String loadFormType;
	

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public String getLoadFormType() {
		return loadFormType;
	}
	public void setLoadFormType(String loadFormType) {
		this.loadFormType = loadFormType;
	}

}
