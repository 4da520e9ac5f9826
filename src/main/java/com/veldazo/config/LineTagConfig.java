/*
 * Serializable list of one line's tag settings, loaded by LineTagConfigHelper. The getter creates
 * an empty list whenever none is set, even after setTagConfigs(null), so it never returns null.
 */
package com.veldazo.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineTagConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public List<TagConfig> getTagConfigs() {
		if(tagConfigs==null)
		{
			tagConfigs=new ArrayList<TagConfig>();
		}
		return tagConfigs;
	}
	public void setTagConfigs(List<TagConfig> tagConfigs) {
		this.tagConfigs = tagConfigs;
	}
	private List<TagConfig> tagConfigs;
}
