/*
 * Obtains a UserTransaction from a Functions object and applies a timeout to it, and rolls a
 * transaction back without letting failures escape to the caller.
 */
package com.veldazo.dataaccess;

import com.veldazo.logservice.TraceLog;
import com.datasweep.compatibility.client.Response;
import com.datasweep.compatibility.pnuts.Functions;
import com.rockwell.transactiongrouping.UserTransaction;

import java.text.MessageFormat;

public class TransactionHelper {
	/**
	 * An error Response becomes an Exception carrying only its first error message. Otherwise the
	 * result is cast to UserTransaction and given transactionTimeout before it is returned.
	 */
	public static UserTransaction getUserTransaction(Functions functions, int transactionTimeout) throws Exception {
		Response response = functions.getUserTransaction();
		if (response.isError()) {
			throw new Exception(response.getFirstErrorMessage());
		}

		UserTransaction userTransaction = (UserTransaction) response.getResult();
		userTransaction.setTransactionTimeout(transactionTimeout);

		return userTransaction;
	}

	public static UserTransaction getUserTransaction(Functions functions) throws Exception {
		// The default timeout is 20 * 60 = 1200.
		return getUserTransaction(functions, 20 * 60);
	}

	/**
	 * Null input is ignored. If rollback throws, the message is logged and rollback is tried once
	 * more. A second failure is dropped silently, so callers never see an exception.
	 */
	public static void rollBack(UserTransaction userTransaction) {
		try {
			if (userTransaction != null) {
				userTransaction.rollback();
			}
		} catch (Exception ex) {
			try {
				TraceLog.logMessage("TransactionHelper", MessageFormat.format("事务回滚异常,异常原因:{0}", ex.getMessage()));
				if (userTransaction != null) {
					userTransaction.rollback();
				}
			} catch (Exception ex1) {

			}
		}
	}
}
