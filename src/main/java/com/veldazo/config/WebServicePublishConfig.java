/*
 * Bean that WebServicePublishConfigHelper reads from and writes to XML through XStream: a publish
 * URL, the list of WebServiceItem entries and an enabled flag.
 */
package com.veldazo.config;

import java.util.List;

public class WebServicePublishConfig {
	
	private String publishUrl;
	private List<WebServiceItem> webServiceItems;
	
	/**
	 * Starts false for instances built with new.
	 */
	private boolean enabled=false;	
	
	public String getPublishUrl() {
		return publishUrl;
	}
	public void setPublishUrl(String publishUrl) {
		this.publishUrl = publishUrl;
	}
	public List<WebServiceItem> getWebServiceItems() {
		return webServiceItems;
	}
	public void setWebServiceItems(List<WebServiceItem> webServiceItems) {
		this.webServiceItems = webServiceItems;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
}
