/*
 * Stand-in for the MES host's application table row filter, which the host provides and no
 * registry serves: a table name with paging (start row counted from 0; a row count of 0 or less
 * takes all rows).
 */
package com.datasweep.compatibility.client;

public class ATRowFilter {

	private final String aTDefinitionName;

	private int pagingFilterStartRow = 0;

	private int pagingFilterRowCount = 0;

	public ATRowFilter(String aTDefinitionName) {
		this.aTDefinitionName = aTDefinitionName;
	}

	public String getATDefinitionName() {
		return aTDefinitionName;
	}

	public int getPagingFilterStartRow() {
		return pagingFilterStartRow;
	}

	public void setPagingFilterStartRow(int pagingFilterStartRow) {
		this.pagingFilterStartRow = pagingFilterStartRow;
	}

	public int getPagingFilterRowCount() {
		return pagingFilterRowCount;
	}

	public void setPagingFilterRowCount(int pagingFilterRowCount) {
		this.pagingFilterRowCount = pagingFilterRowCount;
	}
}
