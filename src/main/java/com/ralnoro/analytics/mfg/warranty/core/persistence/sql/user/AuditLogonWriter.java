/*
 * Records logon and logoff audits in the USERHISTORY table, keeping a history per user and client
 * type (web or not) that is capped by a configured threshold. auditLogOn counts the user's rows
 * with getHistoryCount, then either inserts a new row or, once the count reaches the threshold,
 * finds the oldest row's session id with findOldestRecord and rewrites that row through an update
 * statement. auditLogOff later updates a row with the logout time and exit method, keyed by
 * session id and user id. All SQL is looked up by key through the inherited SQLUtil and run on the
 * shared connection, and each statement is closed in a finally block.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class AuditLogonWriter extends DomainObjectHandler {

	public AuditLogonWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * If getHistoryCount yields null, neither branch runs and no audit row is written. For
	 * example, with the threshold at 10, a user with 9 rows gets a new row inserted, while at 10
	 * or more rows the oldest row is overwritten instead of a row being added.
	 */
	public void auditLogOn(SessionInfo sessInfo) throws WarrantyException {
		Integer count = this.getHistoryCount(sessInfo);
		if (count != null) {
			int threshold = Configuration.USER_LOGIN_HISTORY_THRESHOLD_LIMIT.getNumericValue();
			if (count.intValue() >= threshold) {
				this.updateOldestRecord(sessInfo);
			} else {
				this.insert(sessInfo);
			}
		}
	}

	/**
	 * Update the oldest row in the USERHISTORY table. The id of the row is
	 * returned from findOldestRecord().
	 * 
	 * @param sessInfo
	 * @throws WarrantyException
	 */
	private void updateOldestRecord(SessionInfo sessInfo) throws WarrantyException {
		// This call sits outside the try block, so a WarrantyException from findOldestRecord
		// reaches the caller as is rather than being wrapped again by the catch below.
		String oldestSessionId = this.findOldestRecord(sessInfo);
		PreparedStatement stmt = null;
		try {
			String userId = sessInfo.getUserUniqueName();

			String sqlKey = "parmsl.update.oldest.USERHISTORY";
			// create bindVariables
			ArrayList sqlArgs = new ArrayList();
			sqlArgs.add(userId);
			sqlArgs.add(sessInfo.getSessionId());
			sqlArgs.add(new Date(sessInfo.getStartTime()));
			String webClient = "N";
			if (sessInfo.isWebClient()) {
				webClient = "Y";
			}

			sqlArgs.add(webClient);

			// The bind order must match the placeholders of the SQL stored under sqlKey: the new
			// login time, the new session id and the Y/N web-client flag, then the oldest session
			// id and the user id.
			stmt = this.getSQLUtil().executePreparedStatement(//
					this.getSqlConnection(), //
					sqlKey,//
					new Object[] { //
					new Date(), //
							sessInfo.getSessionId(),//
							webClient,//
							oldestSessionId,//
							userId //
					}, //
					null, //
					null, //
					false);

		} catch (Exception e) {
			// Any exception, including runtime ones, is wrapped as SQL_ERROR; the finally block
			// still closes stmt, which is null if execution failed.
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					"Problem updating the oldest logon info for : " + sessInfo.getUserUniqueName(), e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);

		}

	}

	/**
	 * Return a String representing the SESSIONID of the oldest entry in the
	 * USERHISTORY table for the User held in the passed SessionInfo.
	 * 
	 * @param sessionInfo
	 * @return
	 * @throws WarrantyException
	 */
	private String findOldestRecord(SessionInfo sessionInfo) throws WarrantyException {
		String sessionId = null;
		Statement stmt = null;
		ResultSet rs = null;
		// timing
		long startRS = -1;
		try {
			String userId = sessionInfo.getUserUniqueName();
			String webClient = "N";
			if (sessionInfo.isWebClient()) {
				webClient = "Y";
			}

			// Both the user id and the Y/N web-client flag are bound to the where clause, the same
			// pair that getHistoryCount uses for its count.
			stmt = this.getSQLUtil().executeStatement(//
					this.getSqlConnection(), //
					"parmsl.select.oldest.USERHISTORY", //
					null, //
					"parmsl.select.oldest.where.USERHISTORY", //
					new Object[] {//
					userId,//
							webClient //
					});
			// Timing starts only after the statement returns; if execution throws, startRS is
			// still -1 when the finally block writes the timing.
			startRS = System.currentTimeMillis();
			// parse the first (and only) result row
			rs = stmt.getResultSet();
			// Only the first row is read, and its first column is taken as the session id of the
			// oldest entry.
			rs.next();
			sessionId = this.getSQLUtil().getStringColumnValue(rs, 1);
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching the oldest row in USERHISTORY for : "
					+ sessionInfo.getUserUniqueName(), e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		}
		return sessionId;
	}

	private void insert(SessionInfo sessInfo) throws WarrantyException {
		PreparedStatement stmt = null;
		try {
			String userId = sessInfo.getUserUniqueName();
			String sqlKey = "parmsl.insert.USERHISTORY";
			// create bindVariables
			ArrayList sqlArgs = new ArrayList();
			sqlArgs.add(userId);
			sqlArgs.add(sessInfo.getUserUniqueName());
			sqlArgs.add(sessInfo.getSessionId());
			sqlArgs.add(new Date(sessInfo.getStartTime()));
			String webClient = "N";
			if (sessInfo.isWebClient()) {
				webClient = "Y";
			}
			sqlArgs.add(webClient);

			// The list is passed as positional binds in the order it was built, so it must line up
			// with the placeholders of the insert SQL.
			stmt = this.getSQLUtil().executePreparedStatement(this.getSqlConnection(), sqlKey, sqlArgs.toArray(), null,
					null, false);

		} catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem inserting logon info: " + sessInfo, e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);
		}

	}

	/**
	 * Return the number of rows whose LOGINID column matches the userId in the
	 * passed sessionInfo.
	 * 
	 * @param sessionInfo
	 * @return
	 * @throws WarrantyException
	 */
	public Integer getHistoryCount(SessionInfo sessionInfo) throws WarrantyException {
		Integer size = null;
		Statement stmt = null;
		ResultSet rs = null;
		// timing
		long startRS = -1;
		try {
			String userId = sessionInfo.getUserUniqueName();
			String webClient = "N";
			if (sessionInfo.isWebClient()) {
				webClient = "Y";
			}

			// The count uses the same user id and web-client binds as the oldest-record query, so
			// the threshold test and the row replaced by updateOldestRecord refer to the same set
			// of rows.
			stmt = this.getSQLUtil().executeStatement(//
					this.getSqlConnection(), //
					"parmsl.select.count.USERHISTORY", //
					null, //
					"parmsl.where.USERHISTORY.loginid.eq", //
					new Object[] {//
					userId,//
							webClient //
					});
			startRS = System.currentTimeMillis();
			// parse the first (and only) result row
			rs = stmt.getResultSet();
			// The count is read from the result set by SQLUtil, and auditLogOn compares it with
			// the threshold.
			size = this.getSQLUtil().getCountValue(rs);
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching the row count in USERHISTORY for : "
					+ sessionInfo.getUserUniqueName(), e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		}
		return size;
	}

	/**
	 * Write audit information about a logoff for a user. User id is extracted
	 * from the SessionInfo object that is passed in.
	 * 
	 * @param sessInfo
	 * @throws WarrantyException
	 */
	public void auditLogOff(SessionInfo sessInfo) throws WarrantyException {
		PreparedStatement stmt = null;
		try {
			String sqlKey = "parmsl.update.USERHISTORY";
			String userId = sessInfo.getUserUniqueName();
			// The binds must follow the placeholder order of the update SQL: logout time as the
			// current date, then exit method, session id and user id.
			stmt = this.getSQLUtil().executePreparedStatement(this.getSqlConnection(), sqlKey, new Object[] {//
							// java.util.Date
							new Date(),
							// String
							sessInfo.getExitMethod(),
							// String
							sessInfo.getSessionId(),
							// String
							userId }, //
					null, //
					null, //
					false);
		} catch (Exception e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving logon info: " + sessInfo, e);
		} finally {
			this.getSQLUtil().closeStatement(stmt);
		}
	}
}
