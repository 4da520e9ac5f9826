package com.veldazo.dataaccess;

/**
 * One column of a query row: the column name and its value.
 */
public class QueryValue {
	private String columnName;
	private Object value;

	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
}
