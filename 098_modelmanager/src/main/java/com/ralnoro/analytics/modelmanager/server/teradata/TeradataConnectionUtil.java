/*
 * Opens a JDBC connection to a Teradata, Netezza or DB2 database using the host, database, user
 * and password that UpdateService keeps in static fields, so those fields must be set before
 * dbConnect is called. dbConnect builds the vendor URL and driver class name, loads the driver,
 * connects and sets READ_COMMITTED isolation. getCon then hands the connection to the caller, and
 * setAutoCommit changes its commit mode.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class TeradataConnectionUtil
{
    

    private static Logger logger = Logger.getLogger(TeradataConnectionUtil.class.getName());
       
    
    private TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
    private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private Connection con;

	public TeradataConnectionUtil() {
		sdformat.setTimeZone(tz_gmt);
	}

	public void dbConnect(String dbType) throws ClassNotFoundException  {
		String hostIP = UpdateService.hostIP;
		String dbname = UpdateService.dbname;
		String dbuser = UpdateService.dbuser;
		String dbPassword = UpdateService.dbPassword;
		
		String url = "", driver = "";

		if (dbType.equalsIgnoreCase("Teradata")) {
			// A colon after the first character splits host and port, so "tdhost:1025" gives host
			// "tdhost" and DBS_PORT=1025. With a leading colon (index 0) or no colon, the whole
			// string is the host.
			int ic = hostIP.indexOf(":");
			String port = "", mmserver = "";

			// is port defined in the server argument??
			if (ic > 0) {
				mmserver = hostIP.substring(0, ic);
				port = hostIP.substring(ic + 1);
				url = "jdbc:teradata://" + mmserver + "/DATABASE=" + dbname + ","
						+ "DBS_PORT=" + port + "," + "TMode=ANSI";
			} else {
				url = "jdbc:teradata://" + hostIP + "/DATABASE=" + dbname + "," + "TMode=ANSI";
			}
			driver = "com.teradata.jdbc.TeraDriver";
		}

		// An unknown dbType leaves driver empty, so loadClass throws ClassNotFoundException, which
		// propagates to the caller.
		if (dbType.equalsIgnoreCase("Netezza")) {
			url = "jdbc:netezza://" + hostIP + "/" + dbname;
			driver = "org.netezza.Driver";
		}

		if (dbType.equalsIgnoreCase("DB2")) {
			url = "jdbc:db2://" + hostIP + "/" + dbname;
			driver = "com.ibm.db2.jcc.DB2Driver";
		}
		
		try
		{

			getClass().getClassLoader().loadClass(driver).newInstance();
			con = DriverManager.
					getConnection(url, dbuser,
							dbPassword);
			con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		}
		catch (SQLException ex)
		{
			// SQL, instantiation and access failures are logged here and not rethrown, so con
			// keeps its previous value, which is null on a fresh instance.
			logger.error(ex);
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
     
     /**
      * set auto commit for the connection:
      * @param autocommit
      */
     public void setAutoCommit(boolean autocommit){
    	 try {
			this.con.setAutoCommit(autocommit);
		} catch (SQLException e) {
			logger.error(e);		
		}
     }
    
    
}
