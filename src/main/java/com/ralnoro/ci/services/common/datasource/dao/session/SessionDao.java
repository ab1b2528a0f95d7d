/*
 * Reads and writes rows of CI_SESSION_RECORD keyed by session id and object name. Each method
 * takes its own connection from the data source and closes it with the statement when done, so
 * nothing is held between calls. The lookup by name returns a list because create inserts without
 * checking for a row of the same key.
 */
package com.ralnoro.ci.services.common.datasource.dao.session;

import com.ralnoro.ci.services.common.util.ContextHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * The store of the objects that users' sessions keep by name: the table CI_SESSION_RECORD of the data
 * source of the application's context (its schema is session.sql beside this package's resources).
 */
public class SessionDao {

	private final DataSource dataSource;

	/** The DAO of the context's data source. */
	public SessionDao() {
		// Looks up the DataSource bean in the application's context when the DAO is built, so that
		// context must be ready first.
		this((DataSource) ContextHolder.getBeanForInterface(DataSource.class));
	}

	/**
	 * Keeps the given data source as it is; a null one fails only at the first call, on
	 * getConnection.
	 */
	public SessionDao(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void create(SessionRecord record) throws SQLException {
		// Each SQLException reaches the caller, and try-with-resources closes the statement and
		// the connection either way.
		try (Connection c = dataSource.getConnection();
				PreparedStatement ps = c.prepareStatement(
						"INSERT INTO CI_SESSION_RECORD (SESSION_ID, OBJECT_NAME, SERIALIZED_OBJECT) VALUES (?, ?, ?)")) {
			ps.setString(1, record.getSessionId());
			ps.setString(2, record.getObjectName());
			ps.setBytes(3, record.getSerializedObject());
			ps.executeUpdate();
		}
	}

	public List<SessionRecord> getSessionRecordsByName(String sessionId, String objectName) throws SQLException {
		List<SessionRecord> result = new ArrayList<SessionRecord>();
		try (Connection c = dataSource.getConnection();
				PreparedStatement ps = c.prepareStatement(
						"SELECT SESSION_ID, OBJECT_NAME, SERIALIZED_OBJECT FROM CI_SESSION_RECORD WHERE SESSION_ID = ? AND OBJECT_NAME = ?")) {
			ps.setString(1, sessionId);
			ps.setString(2, objectName);
			// Rows are copied into new records before the result set closes; no match gives an
			// empty list, never null.
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					SessionRecord rec = new SessionRecord();
					rec.setSessionId(rs.getString(1));
					rec.setObjectName(rs.getString(2));
					rec.setSerializedObject(rs.getBytes(3));
					result.add(rec);
				}
			}
		}
		return result;
	}

	/**
	 * Removes every row of that session and name; nothing happens when no row matches.
	 */
	public void deleteSessionRecordByName(String sessionId, String objectName) throws SQLException {
		try (Connection c = dataSource.getConnection();
				PreparedStatement ps = c.prepareStatement(
						"DELETE FROM CI_SESSION_RECORD WHERE SESSION_ID = ? AND OBJECT_NAME = ?")) {
			ps.setString(1, sessionId);
			ps.setString(2, objectName);
			ps.executeUpdate();
		}
	}

	/** Deletes every record of the session. */
	public void deleteSessionRecords(String sessionId) throws SQLException {
		try (Connection c = dataSource.getConnection();
				PreparedStatement ps = c.prepareStatement("DELETE FROM CI_SESSION_RECORD WHERE SESSION_ID = ?")) {
			ps.setString(1, sessionId);
			ps.executeUpdate();
		}
	}
}
