/*
 * Holds a list of QueryValue items behind a plain getter and setter; the list starts as null.
 */
package com.veldazo.dataaccess;

import java.util.List;

public class QueryData {
	private List<QueryValue> queryValueList;

	public List<QueryValue> getQueryValueList() {
		return queryValueList;
	}

	public void setQueryValueList(List<QueryValue> queryValueList) {
		this.queryValueList = queryValueList;
	}
}
