/*
 * Serializable root object of SystemPropertys.xml, holding the list that SystemPropertyHelper
 * scans by name. The list has no default and stays null until set or read from XML.
 */
package com.veldazo.config;

import java.io.Serializable;
import java.util.List;

public class SystemPropertys implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public List<SystemProperty> getSystemPropertyList() {
		return systemPropertyList;
	}

	public void setSystemPropertyList(List<SystemProperty> systemPropertyList) {
		this.systemPropertyList = systemPropertyList;
	}

	private List<SystemProperty> systemPropertyList;


}
