/*
 * Jackson-mapped settings for one tag to read: its name, logical address, description, group,
 * server path, type and on/off flags. @JsonProperty exposes each private field under the field's
 * name. Any field missing from the incoming JSON keeps the default declared at the bottom of the
 * class.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReadTagConfig extends BaseJsonData   {
	private static final long serialVersionUID = 1L;	
	
	public String getLogicalAddress() {
		return logicalAddress;
	}

	public void setLogicalAddress(String tagName) {
		this.logicalAddress = tagName;
	}	
	
	/**
	 * Returns the primitive active field boxed as a Boolean. Calling setActive(null) unboxes null
	 * and throws NullPointerException.
	 */
	public Boolean getActive() {
		return active;
	}
	
	public void setActive(Boolean active) {
		this.active = active;
	}
	
	public String getTagDescribe() {
		return tagDescribe;
	}

	public void setTagDescribe(String tagDescribe) {
		this.tagDescribe = tagDescribe;
	}

 
	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagPath) {
		this.tagName = tagPath;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}    

	/**
	 * The getter is named isLog, but the JSON name still comes from the annotated log field.
	 */
	public boolean isLog() {
		return log;
	}

	public void setLog(boolean log) {
		this.log = log;
	}    

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}      

	public boolean isUnNotifyChange() {
		return unNotifyChange;
	}

	public void setUnNotifyChange(boolean unNotifyChange) {
		this.unNotifyChange = unNotifyChange;
	}
	
	@JsonProperty
	private boolean active=false;
	
	/**
	 * A fixed default server path, kept unless the JSON or setServerPath replaces it.
	 */
	@JsonProperty
	private String serverPath = "RNA://$Global/LinglongDemo";

	@JsonProperty
	private String tagName;
	
	@JsonProperty
	private String logicalAddress;

	@JsonProperty
	private String tagDescribe;
 
	@JsonProperty
	private String groupName; 

    @JsonProperty
    private boolean log = false;	
	
	/**
	 * The tag type is NATIVE when none is given.
	 */
	@JsonProperty
	private String tagType = "NATIVE";	
	
	@JsonProperty
    private boolean unNotifyChange = false;		
}
