/*
 * Root object of the board XML file, holding the list of BoardWebClientConfig entries.
 */
package com.veldazo.config;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 
 *		看板配置类集合
 *
 */
public class BoardWebClientConfigs {

	/**
	 * Implicit list: each entry is a boardWebClientConfigList element directly under the root,
	 * with no wrapping collection element.
	 */
	@XStreamImplicit(itemFieldName = "boardWebClientConfigList")
	private List<BoardWebClientConfig>boardWebClientConfigList;
	
	public List<BoardWebClientConfig> getBoardWebClientConfigList() {
		 
		// Created lazily when the XML had no entries, so the getter returns an empty list instead
		// of null.
		if (boardWebClientConfigList == null)
		{
			boardWebClientConfigList = new ArrayList<BoardWebClientConfig>();
        }
		return boardWebClientConfigList;
	}
	
	public void setBoardWebClientConfigList(List<BoardWebClientConfig> boardWebClientConfigList) {
		this.boardWebClientConfigList = boardWebClientConfigList;
	}
}
