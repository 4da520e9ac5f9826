/*
 * Plain bean describing one request: a language code, the target class full name, a method name,
 * the parameters as a JSON string, and a request type that defaults to RequestType.Normal (0).
 * Getters and setters only copy the fields, and nothing is validated.
 */
package com.veldazo.webservice;

public class RequestData {
	public String getJavaMethodName() {
		return javaMethodName;
	}

	public void setJavaMethodName(String methodName) {
		this.javaMethodName = methodName;
	}

	private int language;

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public String getJavaClassFullName() {
		return javaClassFullName;
	}

	public void setJavaClassFullName(String javaClassFullName) {
		this.javaClassFullName = javaClassFullName;
	}

	private String javaClassFullName;
	private String javaMethodName;
	private String requestParameterJsonString;

	public String getRequestParameterJsonString() {
		return requestParameterJsonString;
	}

	public void setRequestParameterJsonString(String requestParameterJsonString) {
		this.requestParameterJsonString = requestParameterJsonString;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	private int requestType = RequestType.Normal;

}
