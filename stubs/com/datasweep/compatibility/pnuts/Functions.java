/*
 * Stand-in for the MES host's event sheet functions (com.datasweep.compatibility.pnuts.Functions),
 * which the host provides and no registry serves. The host's database is an H2 database in Oracle
 * mode (URL from the system property mes.db.url, default in memory): application tables are its
 * tables, each with an ATR_KEY identity column as the row key, and SQL runs on it. Values always
 * go into SQL as parameters.
 */
package com.datasweep.compatibility.pnuts;

import com.datasweep.compatibility.client.ATDefinition;
import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.ATRowFilter;
import com.datasweep.compatibility.client.Response;
import com.datasweep.compatibility.client.Server;
import com.datasweep.compatibility.ui.Time;
import com.rockwell.transactiongrouping.UserTransaction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Vector;

public class Functions {

	private final Connection connection;

	private final Server server;

	public Functions() {
		try {
			connection = DriverManager.getConnection(
					System.getProperty("mes.db.url", "jdbc:h2:mem:mes;MODE=Oracle;DB_CLOSE_DELAY=-1"), "sa", "");
			try (Statement statement = connection.createStatement()) {
				statement.execute("CREATE SEQUENCE IF NOT EXISTS MES_SERIAL_SEQ");
				statement.execute("CREATE ALIAS IF NOT EXISTS MES_SERIAL FOR '" + Functions.class.getName() + ".mesSerial'");
			}
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
		server = new Server(this);
	}

	/**
	 * The host database's MES_SERIAL(prefix): the prefix followed by the next number of its
	 * sequence, six digits wide.
	 */
	public static String mesSerial(Connection conn, String prefix) throws SQLException {
		try (Statement statement = conn.createStatement();
				ResultSet resultSet = statement.executeQuery("SELECT NEXT VALUE FOR MES_SERIAL_SEQ")) {
			resultSet.next();
			return String.format("%s%06d", prefix, resultSet.getLong(1));
		}
	}

	public Server getServer() {
		return server;
	}

	public Connection getConnection() {
		return connection;
	}

	public Time createTime(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return new Time(calendar);
	}

	public Time getDBTime() {
		return new Time(Calendar.getInstance());
	}

	public Response getUserTransaction() {
		return new Response(new UserTransaction(connection), null);
	}

	/**
	 * The application table of that name, or null when the database has no such table.
	 */
	public ATDefinition getATDefinition(String name) {
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME)=UPPER(?)")) {
			statement.setString(1, name);
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				return resultSet.getInt(1) == 0 ? null : new ATDefinition(name, server);
			}
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The saved rows of the filter's table in key order, from its paging start row (counted from
	 * 0) and at most its paging row count of them when that is above 0.
	 */
	public Vector<ATRow> getFilteredATRows(ATRowFilter filter, boolean forUpdate) throws SQLException {
		String sql = "SELECT * FROM " + filter.getATDefinitionName() + " ORDER BY ATR_KEY OFFSET ? ROWS";
		if (filter.getPagingFilterRowCount() > 0) {
			sql = sql + " FETCH NEXT " + filter.getPagingFilterRowCount() + " ROWS ONLY";
		}
		Vector<ATRow> rows = new Vector<ATRow>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setInt(1, Math.max(filter.getPagingFilterStartRow(), 0));
			try (ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData metaData = resultSet.getMetaData();
				while (resultSet.next()) {
					ATRow row = new ATRow(this, filter.getATDefinitionName());
					for (int i = 1; i <= metaData.getColumnCount(); i++) {
						row.setValue(metaData.getColumnLabel(i), resultSet.getObject(i));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public int getFilteredATRowCount(ATRowFilter filter) throws SQLException {
		return getFilteredATRows(filter, false).size();
	}

	/**
	 * Each row of the query as a String[] of its column values.
	 */
	public Vector<Object> getArrayDataFromActive(String sql) throws SQLException {
		Vector<Object> rows = new Vector<Object>();
		try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
			int columnCount = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				String[] row = new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					row[i] = resultSet.getString(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public int[] executeStatements(String[] statements) throws SQLException {
		int[] results = new int[statements.length];
		try (Statement statement = connection.createStatement()) {
			for (int i = 0; i < statements.length; i++) {
				results[i] = statement.executeUpdate(statements[i]);
			}
		}
		return results;
	}
}
