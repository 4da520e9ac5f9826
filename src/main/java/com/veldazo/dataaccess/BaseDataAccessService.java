/*
 * Generic persistence base for MES AT-row entities. Subclasses supply insert, deleteLogical and
 * updateOrSave, plus the two mappings between an entity T and its ATRow, and this class builds
 * save, delete, batch, transactional and filtered query operations on top of them. Writes copy the
 * entity into its row with EntityDataToATRow, stamp it with the database time from Functions and
 * turn an error Response into an Exception. Each Transaction variant wraps its loop in a
 * UserTransaction and rolls it back on failure, while the plain list methods open no transaction
 * of their own.
 */
package com.veldazo.dataaccess;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.ATRowFilter;
import com.datasweep.compatibility.client.Response;
import com.datasweep.compatibility.client.Server;
import com.datasweep.compatibility.pnuts.Functions;
import com.datasweep.compatibility.ui.Time;
import com.rockwell.mes.commons.base.ifc.objects.MESATObject;
import com.rockwell.mes.commons.base.ifc.services.PCContext;
import com.rockwell.transactiongrouping.UserTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BaseDataAccessService<T extends MESATObject, TFilter extends ATRowFilter> {
	
	/**
	 * Read through getFunctions, which throws when it is null.
	 */
	private Functions functions;

	/**
	 * Null unless passed in, until getServer fills it from PCContext.
	 */
	private Server server;	

	public BaseDataAccessService(Functions functions) {
		this.functions = functions;

	}

	public BaseDataAccessService(Functions functions, Server server) {
		this.functions = functions;
		this.server = server;
	}

	public Functions getFunctions() throws Exception {

		if (functions == null) {
			throw new Exception("获取功能函数类失败");
		}
		return functions;
	}

	public Server getServer() {

		// The first call without a constructor-supplied server caches PCContext's server
		// implementation in this instance.
		if (this.server == null) {
			this.server = PCContext.getServerImpl();
		}

		return this.server;
	}

	// 保存 -
	protected T save(T data) throws Exception {
		// Mapping runs right before the save, so entity changes made after the row was fetched are
		// copied into it; an error response becomes an Exception carrying its first message.
		Functions functions = getFunctions();

		Time time = functions.getDBTime();

		ATRow aTRow = data.getATRow();

		aTRow = EntityDataToATRow(data, aTRow);

		Response response = aTRow.save(time, "", null);

		if (response.isError()) {
			throw new Exception(response.getFirstErrorMessage());
		}

		return data;
	}

	// 删除
	public T delete(T data) throws Exception {

		// Same flow as save, but the row is deleted; the mapping step still runs first.
		Functions functions = getFunctions();

		Time time = functions.getDBTime();

		ATRow aTRow = data.getATRow();

		aTRow = EntityDataToATRow(data, aTRow);

		Response response = aTRow.delete(time, "", null);

		if (response.isError()) {
			throw new Exception(response.getFirstErrorMessage());
		}

		return data;

	}

	// 插入
	public abstract T insert(T data) throws Exception;

	/**
	 * Items are inserted one by one and the first exception stops the loop, leaving earlier
	 * inserts in place; null or empty input is returned unchanged.
	 */
	public List<T> insertList(List<T> dataList) throws Exception {
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}

		for (int i = 0; i < dataList.size(); i++) {
			T data = dataList.get(i);
			insert(data);
		}

		return dataList;
	}

	// 数据持久化事务处理- 执行内部数据
	public List<T> insertListTransaction(List<T> dataList) throws Exception {
		// Null or empty input returns at once without opening a transaction.
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}

		UserTransaction userTransaction = null;

		try {
			Response response = functions.getUserTransaction();

			if (response.isError()) {
				throw new Exception(response.getFirstErrorMessage());
			}
			userTransaction = (UserTransaction) response.getResult();

			userTransaction.setTransactionTimeout(6000);

			userTransaction.begin();

			for (int i = 0; i < dataList.size(); i++) {
				T data = dataList.get(i);
				insert(data);
			}
			userTransaction.commit();

			return dataList;
		} catch (Exception ex) {
			// Rollback errors are swallowed, so the caller always sees the original exception
			// rather than a rollback failure.
			try {
				if(userTransaction!=null){
					userTransaction.rollback();
				}
			} catch (Exception rollbackEx) {

			}

			throw ex;
		}
	}

	// 逻辑删除
	public abstract T deleteLogical(T data) throws Exception;

	// 逻辑删除多个
	public List<T> deleteLogicalList(List<T> dataList) throws Exception{
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}
		// Collects what deleteLogical returns, so the result may hold different objects than the
		// input; the transactional variant returns the input list instead.
		List<T> tempList = new ArrayList<T>();
		for (int i = 0; i < dataList.size(); i++) {
			T data = dataList.get(i);
			T deleteData=deleteLogical(data);
			tempList.add(deleteData);
		}
		return tempList;
	}
	
	// 逻辑删除多个（事务）
	public List<T> deleteLogicalListTransaction(List<T> dataList) throws Exception {
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}

		UserTransaction userTransaction = null;

		try {
			Response response = functions.getUserTransaction();

			if (response.isError()) {
				throw new Exception(response.getFirstErrorMessage());
			}
			userTransaction = (UserTransaction) response.getResult();

			userTransaction.setTransactionTimeout(6000);

			userTransaction.begin();

			for (int i = 0; i < dataList.size(); i++) {
				T data = dataList.get(i);
				deleteLogical(data);
			}
			userTransaction.commit();

			return dataList;
		} catch (Exception ex) {
			// Same rollback handling as insertListTransaction.
			try {
				if(userTransaction!=null){
					userTransaction.rollback();
				}
			} catch (Exception rollbackEx) {

			}

			throw ex;
		}
	}
	
	// 更新或者保存
	public abstract T updateOrSave(T data) throws Exception;

	// 更新或者保存多个
	public List<T> updateOrSaveList(List<T> dataList) throws Exception {
		// Like insertList, the first failing updateOrSave stops the loop with earlier updates
		// kept.
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}

		for (int i = 0; i < dataList.size(); i++) {
			T data = dataList.get(i);
			updateOrSave(data);
		}

		return dataList;
	}

	// 数据持久化事务处理
	public List<T> updateOrSaveListTransaction(List<T> dataList) throws Exception {
		if (dataList == null || dataList.size() == 0) {
			return dataList;
		}

		UserTransaction userTransaction = null;

		try {
			Response response = functions.getUserTransaction();

			if (response.isError()) {
				throw new Exception(response.getFirstErrorMessage());
			}
			userTransaction = (UserTransaction) response.getResult();
			userTransaction.setTransactionTimeout(6000);
			userTransaction.begin();

			for (int i = 0; i < dataList.size(); i++) {
				T data = dataList.get(i);
				updateOrSave(data);
			}

			userTransaction.commit();

			return dataList;
		} catch (Exception ex) {
			// Same rollback handling as insertListTransaction.
			try {
				if(userTransaction!=null){
					userTransaction.rollback();
				}
			} catch (Exception rollbackEx) {

			}

			throw ex;
		}
	}

	// 删除多个
	public void deleteList(List<T> list) throws Exception{
		
		if (list == null || list.size() == 0) {
			return ;
		}

		Functions functions = getFunctions();
		// One database time is read before the loop and stamped on every deleted row.
		Time time = functions.getDBTime();

		try {
			for (int i = 0; i < list.size(); i++) {
				T data = list.get(i);
				
				ATRow aTRow = data.getATRow();
				aTRow = EntityDataToATRow(data, aTRow);

				Response response = aTRow.delete(time, "", null);

				if (response.isError()) {
					throw new Exception(response.getFirstErrorMessage());
				}
			}
		} catch (Exception ex) {

			throw ex;
		}
	}
	
	 //删除事务管理
	 public void deleteListTransaction(List<T> list) throws Exception { 
			if (list == null || list.size() == 0) {
				return;
			}

			UserTransaction userTransaction = null;

			Functions functions = getFunctions();
			// Functions and the time are fetched before the try, so a failure here throws before
			// any transaction exists.
			Time time = functions.getDBTime();

			try {
				
				Response response = functions.getUserTransaction();

				if (response.isError()) {
					throw new Exception(response.getFirstErrorMessage());
				}
				userTransaction = (UserTransaction) response.getResult();
				userTransaction.setTransactionTimeout(6000);
				userTransaction.begin();
			    
				// A failed delete throws inside the try, which rolls back the deletes already made
				// in this transaction.
				for (int i = 0; i < list.size(); i++) {
					T data = list.get(i);

					ATRow aTRow = data.getATRow();
					aTRow = EntityDataToATRow(data, aTRow);

					Response deleteResponse = aTRow.delete(time, "", null);

					if (deleteResponse.isError()) {
						throw new Exception(deleteResponse.getFirstErrorMessage());
					}
				}
				
				userTransaction.commit();

			} catch (Exception ex) {
				try {
					if (userTransaction != null) {
						userTransaction.rollback();
					}
				} catch (Exception rollbackEx) {

				}
				throw ex;
			}
		}

	/**
	 * Runs the filter as configured and maps each returned ATRow through ATRowToEntityData; no
	 * match gives an empty list, never null.
	 */
	@SuppressWarnings("unchecked")
	public List<T> findByFilter(TFilter filter) throws Exception {

		List<T> list = new ArrayList<T>();

		Functions functions = getFunctions();

		Vector<?> atrows = functions.getFilteredATRows(filter, false);

		if (atrows == null || atrows.size() == 0) {
			return list;
		}

		for (int i = 0; i < atrows.size(); i++) {
			ATRow aTRow = (ATRow) atrows.elementAt(i);
			T data = ATRowToEntityData(aTRow);
			list.add(data);
		}

		return list;
	}

	// 查找行数
	public int countByFilter(TFilter filter) throws Exception {

		// The filter is passed as is, so paging set on it by earlier existByFilter or
		// findPageByFilter calls is still there.
		Functions functions = getFunctions();

		return functions.getFilteredATRowCount(filter);
	}

	public boolean existByFilter(TFilter filter) throws Exception {

		Functions functions = getFunctions();

		// Overwrites the caller's filter paging to start row 0 with one row, and the filter keeps
		// these settings after the call; any count above zero means true.
		filter.setPagingFilterStartRow(0);
		filter.setPagingFilterRowCount(1);

		int count = functions.getFilteredATRowCount(filter);

		if (count > 0) {
			return true;
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	public List<T> findPageByFilter(TFilter filter, int startIndex, int pageCount) throws Exception {

		List<T> list = new ArrayList<T>();

		Functions functions = getFunctions();

		// Paging values are written into the caller's filter and stay there; startIndex and
		// pageCount reach the platform without checks.
		filter.setPagingFilterStartRow(startIndex);
		filter.setPagingFilterRowCount(pageCount);

		Vector<?> atrows = functions.getFilteredATRows(filter, false);

		if (atrows == null || atrows.size() == 0) {
			return list;
		}

		for (int i = 0; i < atrows.size(); i++) {
			ATRow aTRow = (ATRow) atrows.elementAt(i);
			T data = ATRowToEntityData(aTRow);
			list.add(data);
		}

		return list;
	}

	/**
	 * 从ACtive中获取SQL执行对象
	 * @throws Exception
	 * */
	@SuppressWarnings("unchecked")
	public Vector<Object> findBySQL(String sqlCommand) throws Exception {

		// The SQL text is sent as is, so callers must quote or escape any values they build into
		// it.
		Functions functions = getFunctions();

		Vector<Object> vector = functions.getArrayDataFromActive(sqlCommand);

		return vector;

	}
	
	/**
	 * 执行单个SQL
	 * @throws Exception
	 * */
	public int ExcuteSQLCommand(String sqlCommand) throws Exception {

		Functions functions = getFunctions();

		// Wraps the single statement in a one-element array and returns only result[0].
		String statements[] = { sqlCommand };

		int result[] = functions.executeStatements(statements);

		return result[0];
	}
	
	/**
	 * 执行多个SQL
	 * @throws Exception
	 * */
	public int[] ExcuteSQLCommands(String[] sqlCommands) throws Exception {
		Functions functions = getFunctions();
		int result[] = functions.executeStatements(sqlCommands);
		return result;
	}

	/**
	 * Copies entity fields into the given row and returns the row to use; save, delete and both
	 * deleteList methods call it just before writing.
	 */
	public abstract ATRow EntityDataToATRow(T data, ATRow aTRow);

	/**
	 * Builds an entity from a fetched row; both find methods call it once per row.
	 */
	public abstract T ATRowToEntityData(ATRow aTRow);

	public String getMesSerial(String param) throws Exception {
		String serialNumber = "";

		// 单引号转义，防止拼接进SQL字符串字面量时被截断
		String escapedParam = String.valueOf(param).replace("'", "''");

		// Example: param A'B becomes A''B, giving SELECT MES_SERIAL('A''B') FROM DUAL; a null
		// param becomes the text null.
		Vector<Object> serialId = this
				.findBySQL("SELECT MES_SERIAL('" + escapedParam + "') FROM DUAL");

		if (serialId != null && serialId.size() != 0) {

			// The first result row is cast to String[] and its first element is the serial; no
			// rows, or an empty array, give an empty string.
			String[] serials = (String[]) serialId.elementAt(0);

			if (serials == null || serials.length == 0) {
				return serialNumber;
			}

			return serials[0];
		}

		return serialNumber;

	}
}
