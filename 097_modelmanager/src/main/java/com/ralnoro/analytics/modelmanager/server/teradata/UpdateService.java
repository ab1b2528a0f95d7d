/*
 * Holds the connection settings and the single JDBC connection that the teradata helpers, such as
 * UDFUtilities, share through static fields. Constructing an instance overwrites those statics,
 * opens the connection through TeradataConnectionUtil with read-committed isolation and
 * auto-commit off, and writes a start entry to the update log. postUDFProcess then runs
 * RtssServiceLogic on the exported project and closes the connection whatever happens, so any
 * later database call needs a new UpdateService.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Update Service
 */
public class UpdateService {

	/** UDF to be processed */
	public static String UDFName;

	public static String hostIP = null;

	public static String dbType = null;

	public static String dbname = null;

	public static String dbuser = null;

	public static String dbPassword = null;

	/**
	 * Schema prefix that UDFUtilities uses for DB2 and Greenplum table names; only setDBSchema
	 * assigns it, not the constructor.
	 */
	public static String dbSchema = null;

	public static boolean deleteUDFFlag = false;

	/**
	 * Shared by every static helper; the constructor sets it and postUDFProcess closes it.
	 */
	public static Connection con;

	public static Write2UpdateLog updateLog;
    private static RtssServiceLogic rtsslogic;
    private ExportedProject candidate;
    private boolean isProjectLevel;
    
    public UpdateService(String name, ExportedProject prj, boolean isProjectLevel, String dbType, String user, String password, String databaseName, String server) {

		UDFName = name;
		candidate = prj;
		UpdateService.hostIP = server;
		UpdateService.dbname = databaseName;
		UpdateService.dbuser = user;
		UpdateService.dbType = dbType;
		UpdateService.dbPassword = password;
		this.isProjectLevel = isProjectLevel;

            /**
             * Prepare connectivity to the database
             */
		
        try {
            TeradataConnectionUtil connectionUtil = new TeradataConnectionUtil();
            // dbConnect may throw ClassNotFoundException, which is rethrown as
            // IllegalStateException so that no half-built service is returned.
            connectionUtil.dbConnect(dbType);
            UpdateService.con = connectionUtil.getCon();
            try {
                con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                // With auto-commit off, writes stay pending until a commit, such as the one in
                // updatePrjName.
                con.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
            }
            updateLog = new Write2UpdateLog();
            String msg = "Starting new update service date = "
                            + new Date() + " by user = " + user + " to DB = " + databaseName;
            updateLog.write2Log("100", "10", msg, dbType);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE,
                            null, ex);
            throw new IllegalStateException(ex);
        }
    }
   
    public static void setDBSchema(String schema) {
        dbSchema = schema;
    }

    public void postUDFProcess(String dbType, ProjectInterface currentProject,
                    AnalyticalModelInterface currentModel,
                    PublishedModelInterface publishedModelFolder) {        

        /** 
         *  Time to go Update the DB Rtss Logic
         */
        try {
            // The finally block releases the connection even if RtssServiceLogic throws; a failure
            // to close is logged and printed, not rethrown.
            rtsslogic = new RtssServiceLogic(candidate, isProjectLevel, dbType, currentProject, currentModel, publishedModelFolder);
        } finally {
        try {
            con.close();
        } catch (SQLException e) {

            String msg = "Error while running the Logic class closing database connection: date = "
                            + new Date() + " by user = " + dbname;

            updateLog.write2Log("410", "30", msg, dbType);

            e.printStackTrace();

        }
        }

    }

}
