package com.veldazo.webdata;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A machine code with one tag group name.
 */
public class MachineGroupConfig extends MachineConfig   {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String groupName; 

	public String getGroupName() {
		return groupName;
	}
}
