package com.veldazo.webservice;

/**
 * Response envelope of WinceJsonService: a status from ResponseStatus, a message and the JSON
 * result text. The client side reads it as webclientservice.ResponseData.
 */
public class ResponseData {
	private String data;
	private String message;
	private int status;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
