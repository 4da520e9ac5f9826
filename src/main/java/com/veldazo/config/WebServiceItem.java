/*
 * Serializable bean for one web service entry, holding three String properties (serviceName,
 * classFullName, describe), each with a plain getter and setter; WebServicePublishConfig keeps a
 * list of these.
 */
package com.veldazo.config;

import java.io.Serializable;

public class WebServiceItem implements Serializable {
	/**
	 * Fixed serial version, so serialized forms stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String serviceName;
	private String classFullName;
	private String describe;
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getClassFullName() {
		return classFullName;
	}
	public void setClassFullName(String classFullName) {
		this.classFullName = classFullName;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	
}
