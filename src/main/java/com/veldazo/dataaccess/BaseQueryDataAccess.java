/*
 * Runs read-only SQL through Functions and turns each result row into a T. The subclass lists the
 * column names, and this class wraps the caller's SQL in a select of those columns. It pairs each
 * row's values with the names by position as QueryValue objects and hands them to formQueryData.
 * findSpiltPagesBySQL adds an Oracle rownum window around the same query, and findByColumnName
 * lets formQueryData pick values by name.
 */
package com.veldazo.dataaccess;

import com.veldazo.common.StringHelper;
import com.veldazo.webservice.BaseJsonData;
import com.datasweep.compatibility.pnuts.Functions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BaseQueryDataAccess<T extends BaseJsonData> {

	private Functions functions;

	public BaseQueryDataAccess(Functions functions) {
		this.functions = functions;

	}

	/**
	 * Throws rather than returning null when no Functions was given.
	 */
	public Functions getFunctions() throws Exception {

		if (functions == null) {
			throw new Exception("获取功能函数类失败");
		}
		return functions;
	}

	/**
	 * Column names, in order, used both to build the select list and to label result values; null
	 * or empty makes both find methods throw.
	 */
	protected abstract List<String> initViewColumnList();

	protected abstract T formQueryData(List<QueryValue> queryValues);

	/**
	 * 通过语句查找
	 */
	protected List<T> findSpiltPagesBySQL(String sqlCommand, int currentPage,
			int pageItemsCount) throws Exception {

		// currentPage is a 1-based starting row, not a page index: for currentPage 11 and
		// pageItemsCount 10 the query keeps rownum below 21 and row numbers from 11 up, which is
		// rows 11 to 20.
		List<String> columnNameList = this.initViewColumnList();

		if (columnNameList == null || columnNameList.size() == 0) {

			throw new Exception("未设置要读取的列信息");
		}

		// Example: columns ID and NAME give the list ID,NAME with no comma after the last.
		StringBuilder viewColumnNamesBuilder = new StringBuilder();

		for (int i = 0; i < columnNameList.size(); i++) {
			String columnName = columnNameList.get(i);
			viewColumnNamesBuilder.append(columnName);
			if (i != columnNameList.size() - 1) {
				viewColumnNamesBuilder.append(",");
			}
		}

		// 行号以字符串传入，避免MessageFormat生成千位分隔符
		String queryCommand = MessageFormat
				.format("select {0} from (Select splitTemp.*,rownum as splitRowNumber from ({1}) splitTemp where rownum<{2}) splitTemp2 where splitTemp2.splitRowNumber>={3}",
						viewColumnNamesBuilder.toString(), sqlCommand,
						String.valueOf(currentPage + pageItemsCount), String.valueOf(currentPage));

		Functions functions = this.getFunctions();

		Vector<Object> vector = functions.getArrayDataFromActive(queryCommand);

		if (vector == null || vector.size() == 0) {
			return new ArrayList<T>();
		}
		List<T> resultList = new ArrayList<T>();

		for (Object data : vector) {

			// Each row is cast to Object[] and its values are taken in the selected column order.
			Object items[] = (Object[]) data;

			List<QueryValue> queryValueList = new ArrayList<QueryValue>();

			for (int i = 0; i < items.length; i++) {

				Object value = items[i];
				// Values beyond the listed columns are dropped; a shorter row yields fewer
				// QueryValues.
				if (i >= columnNameList.size()) {
					break;
				}

				QueryValue queryValue = new QueryValue();
				queryValue.setColumnName(columnNameList.get(i));

				queryValue.setValue(value);

				queryValueList.add(queryValue);
			}

			// formQueryData is called once per row, and its result is added even if null.
			T result = this.formQueryData(queryValueList);
			resultList.add(result);
		}

		return resultList;
	}

	/**
	 * 通过语句查找
	 */
	protected List<T> findBySQL(String sqlCommand) throws Exception {

		List<String> columnNameList = this.initViewColumnList();

		if (columnNameList == null || columnNameList.size() == 0) {

			throw new Exception("未设置要读取的列信息");
		}

		StringBuilder viewColumnNamesBuilder = new StringBuilder();

		for (int i = 0; i < columnNameList.size(); i++) {
			String columnName = columnNameList.get(i);
			viewColumnNamesBuilder.append(columnName);
			if (i != columnNameList.size() - 1) {
				viewColumnNamesBuilder.append(",");
			}
		}

		// No paging here: the whole result of the wrapped query is mapped.
		String queryCommand = MessageFormat.format("select {0} from ({1})",
				viewColumnNamesBuilder.toString(), sqlCommand);

		Functions functions = this.getFunctions();

		Vector<Object> vector = functions.getArrayDataFromActive(queryCommand);

		if (vector == null || vector.size() == 0) {
			return new ArrayList<T>();
		}
		List<T> resultList = new ArrayList<T>();

		for (Object data : vector) {

			Object items[] = (Object[]) data;

			List<QueryValue> queryValueList = new ArrayList<QueryValue>();

			for (int i = 0; i < items.length; i++) {

				Object value = items[i];
				if (i >= columnNameList.size()) {
					break;
				}

				QueryValue queryValue = new QueryValue();
				queryValue.setColumnName(columnNameList.get(i));

				queryValue.setValue(value);

				queryValueList.add(queryValue);
			}

			T result = this.formQueryData(queryValueList);
			resultList.add(result);
		}

		return resultList;
	}

	protected QueryValue findByColumnName(String columnName,
			List<QueryValue> queryValueList) {

		if (queryValueList == null || queryValueList.size() == 0) {
			return null;
		}

		for (QueryValue queryValue : queryValueList) {
			// Names match case-insensitively because both sides are lowercased, and the first
			// match wins; columnName must not be null because it is lowercased.
			if (StringHelper.isEqualsExceptNullOrEmpty(columnName.toLowerCase(),
					queryValue.getColumnName().toLowerCase())) {
				return queryValue;
			}
		}

		return null;

	}
}
