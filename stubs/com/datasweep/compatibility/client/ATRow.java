/*
 * Stand-in for the MES host's application table row, which the host provides and no registry
 * serves. Its values are the columns of one row of a table in the host's database; save inserts
 * the row (and takes its ATR_KEY) or updates it, delete removes it.
 */
package com.datasweep.compatibility.client;

import com.datasweep.compatibility.pnuts.Functions;
import com.datasweep.compatibility.ui.Time;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ATRow {

	private static final String KEY = "ATR_KEY";

	private final Functions functions;

	private final String tableName;

	private final Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	public ATRow(Functions functions, String tableName) {
		this.functions = functions;
		this.tableName = tableName;
	}

	public Object getValue(String columnName) {
		return values.get(columnName);
	}

	public void setValue(String columnName, Object value) {
		values.put(columnName, value);
	}

	public Response save(Time time, String comment, Object accessPrivilege) {
		List<String> columns = new ArrayList<String>(values.keySet());
		columns.remove(KEY);
		String sql;
		if (values.get(KEY) == null) {
			sql = "INSERT INTO " + tableName + " (" + String.join(",", columns) + ") VALUES ("
					+ String.join(",", java.util.Collections.nCopies(columns.size(), "?")) + ")";
		} else {
			sql = "UPDATE " + tableName + " SET " + String.join("=?,", columns) + "=? WHERE " + KEY + "=?";
		}
		try (PreparedStatement statement = functions.getConnection().prepareStatement(sql, new String[] { KEY })) {
			for (int i = 0; i < columns.size(); i++) {
				Object value = values.get(columns.get(i));
				statement.setObject(i + 1, value instanceof Time ? new Timestamp(((Time) value).getCalendar().getTimeInMillis()) : value);
			}
			if (values.get(KEY) != null) {
				statement.setObject(columns.size() + 1, values.get(KEY));
			}
			if (statement.executeUpdate() == 0) {
				return new Response(null, "row not found in " + tableName);
			}
			if (values.get(KEY) == null) {
				try (ResultSet keys = statement.getGeneratedKeys()) {
					keys.next();
					values.put(KEY, keys.getLong(1));
				}
			}
			return new Response(this, null);
		} catch (SQLException ex) {
			return new Response(null, ex.getMessage());
		}
	}

	public Response delete(Time time, String comment, Object accessPrivilege) {
		try (PreparedStatement statement = functions.getConnection().prepareStatement(
				"DELETE FROM " + tableName + " WHERE " + KEY + "=?")) {
			statement.setObject(1, values.get(KEY));
			if (statement.executeUpdate() == 0) {
				return new Response(null, "row not found in " + tableName);
			}
			return new Response(this, null);
		} catch (SQLException ex) {
			return new Response(null, ex.getMessage());
		}
	}
}
