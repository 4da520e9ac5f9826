/*
 * Stand-in for the MES host's user transaction, which the host provides and no registry serves: a
 * transaction on the host database connection, so a rollback puts the tables back.
 */
package com.rockwell.transactiongrouping;

import java.sql.Connection;
import java.sql.SQLException;

public class UserTransaction {

	private final Connection connection;

	private int transactionTimeout;

	public UserTransaction(Connection connection) {
		this.connection = connection;
	}

	public void setTransactionTimeout(int seconds) {
		this.transactionTimeout = seconds;
	}

	public void begin() throws SQLException {
		connection.setAutoCommit(false);
	}

	public void commit() throws SQLException {
		connection.commit();
		connection.setAutoCommit(true);
	}

	public void rollback() throws SQLException {
		connection.rollback();
		connection.setAutoCommit(true);
	}
}
