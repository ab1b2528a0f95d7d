/*
 * Opens and keeps one JDBC connection to a Teradata, Netezza or DB2 database, taking host,
 * database name and credentials from static fields of UpdateService. dbConnect picks the driver
 * class and URL by database type, loads the driver and connects with read-committed isolation.
 * getCon and setAutoCommit then work on that stored connection, so dbConnect must run first.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class TeradataConnectionUtil {
    private static LoggerInterface _log = Logger.getLogger(TeradataConnectionUtil.class.getName());
    private java.util.TimeZone tz_gmt = java.util.TimeZone.getTimeZone("GMT");
    /**
     * The constructor sets this formatter to GMT, so any timestamp it renders is in GMT rather
     * than the server's local zone.
     */
    private java.text.SimpleDateFormat sdformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Connection con;

    public TeradataConnectionUtil() {
        super();
        sdformat.setTimeZone(tz_gmt);
    }

    public void dbConnect(String dbType) throws ClassNotFoundException {
        String hostIP = UpdateService.hostIP;
        String dbname = UpdateService.dbname;
        String dbuser = UpdateService.dbuser;
        String dbPassword = UpdateService.dbPassword;
        
        String url = "";
        String driver = "";
        if (dbType.equalsIgnoreCase("Teradata")) {
            // A host such as "dbhost:1025" splits into server "dbhost" and DBS_PORT 1025; with no
            // colon, or a colon at index 0, the whole string is used as the host and no DBS_PORT
            // is set.
            int ic = hostIP.indexOf(":");
            String port = "";
            String mmserver = "";
            if (ic > 0) {
                mmserver = hostIP.substring(0, ic);
                port = hostIP.substring(ic + 1);
                url =
                        "jdbc:" + "teradata://" + mmserver + "/" + "DATABASE=" + dbname + ",DBS_PORT=" + port + ",TMode=ANSI";
            } else {
                url =
                        "jdbc:" + "teradata://" + hostIP + "/" + "DATABASE=" + dbname + ",TMode=ANSI";
            }
                driver = "com.teradata.jdbc.TeraDriver";
        }
        // The type checks are case-insensitive; a type that matches none of them leaves url and
        // driver empty.
        if (dbType.equalsIgnoreCase("Netezza")) {
            url = "jdbc:" + "netezza://" + hostIP + "/" + dbname;
            driver = "org.netezza.Driver";
        }
        if (dbType.equalsIgnoreCase("DB2")) {
            url = "jdbc:" + "db2://" + hostIP + "/" + dbname;
            driver = "com.ibm.db2.jcc.DB2Driver";
        }

        // ClassNotFoundException is not caught here and reaches the caller; SQL failures go to
        // SqlErrorHandler, and con stays unset if getConnection itself failed.
        try {
            getClass().getClassLoader().loadClass(driver).newInstance();
            con = DriverManager.getConnection(url, dbuser, dbPassword);
            con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        } catch (SQLException ex) {
            _log.error(ex);
            SqlErrorHandler.SQLExHandler(ex,dbType);
        } catch (InstantiationException e) {
            _log.error(e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            _log.error(e);
            e.printStackTrace();
        }
    }  // end dbConnect

    /**
     * Returns null if dbConnect has not run or its connection attempt failed.
     */
    public Connection getCon() {
        return con;
    }

    public void setAutoCommit(boolean flag) {
        try {
            con.setAutoCommit(flag);
        } catch (SQLException e){
            _log.error(e);
        }
    }
}  // end TeradataConnectionUtil
