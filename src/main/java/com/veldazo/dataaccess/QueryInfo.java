/*
 * Paging and SQL text carried as JSON: Jackson reads and writes the three private fields through
 * @JsonProperty, so they map by name without the getters. currentPage starts at -1 and
 * pageItemsCount at 100 until a caller or the JSON sets them.
 */
package com.veldazo.dataaccess;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class QueryInfo extends BaseJsonData {
	private static final long serialVersionUID = 1L;

	@JsonProperty
	private int currentPage = -1;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageItemsCount() {
		return pageItemsCount;
	}

	public void setPageItemsCount(int pageItemsCount) {
		this.pageItemsCount = pageItemsCount;
	}

	@JsonProperty
	private int pageItemsCount = 100;

	@JsonProperty
	private String sqlInfo;

	public String getSqlInfo() {
		return sqlInfo;
	}

	public void setSqlInfo(String sqlInfo) {
		this.sqlInfo = sqlInfo;
	}

}
