/*
 * Stand-in for the MES host's call response, which the host provides and no registry serves: a
 * result, or an error message.
 */
package com.datasweep.compatibility.client;

public class Response {

	private final Object result;

	private final String errorMessage;

	public Response(Object result, String errorMessage) {
		this.result = result;
		this.errorMessage = errorMessage;
	}

	public boolean isError() {
		return errorMessage != null;
	}

	public String getFirstErrorMessage() {
		return errorMessage;
	}

	public Object getResult() {
		return result;
	}
}
