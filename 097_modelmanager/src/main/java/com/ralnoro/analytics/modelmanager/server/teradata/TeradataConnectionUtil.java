/*
 * Opens one JDBC connection from the host, database and credentials held in static fields of
 * UpdateService, and keeps it for callers to fetch through getCon. dbConnect must run first; until
 * it succeeds getCon returns null. SQL failures are logged and passed to SqlErrorHandler rather
 * than thrown.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class TeradataConnectionUtil {
	private static Logger logger = Logger.getLogger(TeradataConnectionUtil.class.getName());
	
	private TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
	private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private Connection con;
	
	public TeradataConnectionUtil() {
		// Fixes the formatter to GMT so its output does not depend on the server's default time
		// zone.
		sdformat.setTimeZone(tz_gmt);
	}
	
	public void dbConnect(String dbType)
			throws ClassNotFoundException
		{
		  String hostIP = UpdateService.hostIP;
		  String dbname = UpdateService.dbname;
		  String dbuser = UpdateService.dbuser;
		  String dbPassword=UpdateService.dbPassword;
		  
		  String url = "";
		  String driver = "";
		  
		  if ( dbType.equalsIgnoreCase("Teradata"))
		  {
			// The Teradata URL takes the port as a DBS_PORT parameter, so "host:port" is split at
			// the first colon; for example "db1:1025" gives host db1 and DBS_PORT=1025. With no
			// colon, or one at position 0, hostIP is used unchanged.
			int ic = hostIP.indexOf(":");
			String port = "";
			String mmserver = "";
			if (ic > 0)
			{
				mmserver = hostIP.substring(0, ic);
				port = hostIP.substring(ic + 1);
				url = "jdbc:teradata://" + mmserver + "/DATABASE="
						+ dbname + ",DBS_PORT=" + port + ",TMode=ANSI";
			} else {
				url = "jdbc:teradata://" + hostIP + "/DATABASE="
						+ dbname + ",TMode=ANSI";
			}
			driver = "com.teradata.jdbc.TeraDriver";
		
			
		  } else if (dbType.equalsIgnoreCase("Netezza")) {
			url = "jdbc:netezza://" + hostIP + "/" + dbname;
			driver = "org.netezza.Driver";

		  } else if (dbType.equalsIgnoreCase("DB2")) {
			url = "jdbc:db2://" + hostIP + "/" + dbname;
			driver = "com.ibm.db2.jcc.DB2Driver";

		  } else if (dbType.equalsIgnoreCase("Greenplum")) {
			url = "jdbc:postgresql://" + hostIP + "/" + dbname;
			driver = "org.postgresql.Driver";
		  }
		  try {
			// Creating an instance initializes the driver class, which registers it with
			// DriverManager before getConnection looks up the URL.
			getClass().getClassLoader().loadClass(driver).newInstance();
			con = DriverManager.getConnection(url, dbuser, dbPassword);
			con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);

		} catch (SQLException ex) {
			logger.error(ex);
			// The exception is not rethrown, so con keeps its earlier value, which is null on a
			// first call.
			SqlErrorHandler.SQLExHandler(ex, dbType);

		} catch (InstantiationException e) {
			logger.error(e);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			logger.error(e);
			e.printStackTrace();
		}

	}

	public Connection getCon() {
		return con;
	}

	public void setAutoCommit(boolean flag) {
		try {
			con.setAutoCommit(flag);
		} catch (SQLException e) {
			logger.error(e);
		}
	}

}
