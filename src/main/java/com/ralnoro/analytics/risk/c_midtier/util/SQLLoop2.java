/*
 * Runs a given query on the session's JDBC connection, wraps the result with TrimmedResultSetProxy
 * and passes each row, with the shared passedInfo list, to the subclass's processResultSet.
 * Missing-table errors end the loop silently; other errors are rethrown after the result set and
 * statement are closed.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public abstract class SQLLoop2 {

	public abstract void processResultSet(ResultSet rs, MappedList passedInfo) throws Exception;
		
	public void runLoop(ISession session, String query, MappedList passedInfo)
			throws Exception {

		Connection con = session.getJDBCConnection();
		Statement stmt = null;

		ResultSet rs = null;

		try {

			stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(query);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next()) {
				this.processResultSet(rs, passedInfo);
			}
		} catch (Exception e) {
			// With a null table name, only SQL error code 145 in the cause chain counts as a
			// missing table.
			if (this.tableDoesNotExist(e, null)) {
				return;
			}
			throw e;

		} finally {

			try {
				if (rs != null)
					rs.close();
			} catch (Exception w) {

			}

			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception t) {
			}

		}

	}

	public static boolean tableDoesNotExist(Throwable w, String tableName) {
		return SQLLoop.tableDoesNotExist(w, tableName);
	}

}
