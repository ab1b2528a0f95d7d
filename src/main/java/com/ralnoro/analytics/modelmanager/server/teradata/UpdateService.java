/*
 * Holds the database settings and one shared JDBC connection in static fields, which UDFUtilities
 * reads for its queries through UpdateService.con, dbname, dbType and dbSchema. The constructor
 * must run first: it fills those fields, connects with auto-commit off and writes a start entry to
 * the update log. postUDFProcess then runs RtssServiceLogic on the stored project and closes the
 * shared connection, so later database work needs a new UpdateService.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateService {
	public static String UDFName;
	public static String hostIP = null;
	public static String dbType = null;
	public static String dbname = null;
	public static String dbuser = null;
	public static String dbPassword = null;
	public static String dbSchema = null;
	public static boolean deleteUDFFlag = false;
	/**
	 * Static, so every UpdateService shares it: building a second instance replaces the connection
	 * that all UDFUtilities helpers use.
	 */
	public static Connection con;
	public static Write2UpdateLog updateLog;
	private static RtssServiceLogic rtsslogic;
	private ExportedProject candidate;
	private boolean isProjectLevel;

	/**
	 * Stores the connection settings, opens the database connection and
	 * writes a start entry to the update log.
	 * 
	 * @param name
	 *            String - the UDF name
	 * @param prj
	 *            ExportedProject - the exported project, used later in the
	 *            "postUDFProcess(...)" method
	 */

	public UpdateService(String name, ExportedProject prj,
			boolean isProjectLevel, String dbType, String user,
			String password, String databaseName, String server) {
		UDFName = name;
		candidate = prj;
		hostIP = server;
		dbname = databaseName;
		dbuser = user;
		UpdateService.dbType = dbType;
		dbPassword = password;
		this.isProjectLevel = isProjectLevel;
		try {

			final TeradataConnectionUtil connectionUtil = new TeradataConnectionUtil();
			// A ClassNotFoundException here is logged, clears con and ends construction
			// with an IllegalStateException.
			connectionUtil.dbConnect(dbType);
			con = connectionUtil.getCon();

			try {

				con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				// With auto-commit off, writes persist only on an explicit commit, as
				// updatePrjName does. A failure here is only logged, so construction goes on with
				// whatever settings took effect.
				con.setAutoCommit(false);

			} catch (SQLException ex) {

				Logger.getLogger(UpdateService.class.getName()).log(
						Level.SEVERE, null, ex);

			}

			updateLog = new Write2UpdateLog();

			final String msg = "Starting new update service date = "
					+ new Date() + " by user = " + user + " to DB = "
					+ databaseName;

			updateLog.write2Log("100", "10", msg, dbType);

		} catch (ClassNotFoundException ex) {
			con = null;
			Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE,
					null, ex);
			throw new IllegalStateException(ex);
		}

	}

	/**
	 * Sets the database schema used to qualify table names.
	 * 
	 * @param schema
	 */
	public static void setDBSchema(final String schema) {

		// Only DB2 and Greenplum use this; getStatement prefixes table names with it followed by a
		// dot.
		UpdateService.dbSchema = schema;
	}

	public void postUDFProcess(String dbType,
			ProjectInterface currentProject,
			AnalyticalModelInterface currentModel) {

		try {
		rtsslogic = new RtssServiceLogic(candidate, isProjectLevel, dbType,
				currentProject, currentModel);
		} finally {
		// Runs even if RtssServiceLogic throws, so the connection is closed on every path. A
		// failure while closing is written to the update log and not rethrown.
		try {
			if (UpdateService.con != null) {
				UpdateService.con.close();
			}

		} catch (SQLException e) {

			String msg = "Error while running the Logic class closing database connection: date = "
					+ new Date() + " by user = " + UpdateService.dbname;

			updateLog.write2Log("410", "30", msg, dbType);
			e.printStackTrace();
		}
		}

	}
}
