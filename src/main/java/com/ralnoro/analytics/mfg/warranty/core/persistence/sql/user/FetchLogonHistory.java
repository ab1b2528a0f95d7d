/*
 * Reads a user's logon history from USERHISTORY and turns each row into an AuditLogon.
 * fetchHistory runs the select with the user id and the Y/N web-client flag bound to the where
 * clause, then passes the result set to loadHistory, which reads the login time, logout time and
 * exit method from the first three columns of each row. Entries keep the order in which the query
 * returns them, and an empty result yields an empty list.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.AuditLogon;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchLogonHistory extends DomainObjectHandler {

	public FetchLogonHistory(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	public Object fetchHistory(SessionInfo sessionInfo) throws WarrantyException {
		List history = new ArrayList();
		Statement stmt = null;
		ResultSet rs = null;
		try {

			String webClient = "N";
			if (sessionInfo.isWebClient()) {
				webClient = "Y";
			}
			String userId = sessionInfo.getUserUniqueName();
			// It uses the same where key and binds as AuditLogonWriter.getHistoryCount, so the
			// rows listed here are the ones that count checks against the threshold.
			stmt = this.getSQLUtil().executeStatement(this.getSqlConnection(), //
					"parmsl.select.USERHISTORY", //
					null, //
					"parmsl.where.USERHISTORY.loginid.eq", //
					new Object[] { //
					userId, //
							webClient });
			rs = stmt.getResultSet();
			history = loadHistory(rs);

		} catch (SQLException e) {
			// A SQLException is wrapped as SQL_ERROR naming the user, and the finally block closes
			// the statement even when execution failed.
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem fetching USERHISTORY for : " + sessionInfo.getUserUniqueName(), e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);

		}

		return history;
	}

	private List loadHistory(ResultSet rs) throws SQLException {

		List history = new ArrayList();

		AuditLogon audit = null;
		Date loginTime = null;
		Date logoutTime = null;
		String exitMethod = null;

		int count = 0;
		while (rs.next()) {

			// Columns are read by position, so the select SQL under this key must list the login
			// time, logout time and exit method in that order.
			loginTime = this.getSQLUtil().getDateColumnValue(rs, 1);
			logoutTime = this.getSQLUtil().getDateColumnValue(rs, 2);
			exitMethod = this.getSQLUtil().getStringColumnValue(rs, 3);
			audit = new AuditLogon(//
					loginTime, //
					logoutTime, //
					exitMethod);

			history.add(audit);

			count++;

		}

		return history;
	}

}
