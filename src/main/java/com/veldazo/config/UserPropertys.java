package com.veldazo.config;

import java.io.Serializable;
import java.util.List;

/**
 * Root object of UserPropertys.xml. The list may be null, which findByPropertyName allows.
 */
public class UserPropertys implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public List<UserProperty> getUserPropertyList() {
		return userPropertyList;
	}

	private List<UserProperty> userPropertyList;
}
