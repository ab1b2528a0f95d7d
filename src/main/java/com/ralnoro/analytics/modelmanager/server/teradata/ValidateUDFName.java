/*
 * Checks whether a user-defined function name is already taken, either in the database's function
 * catalog or among model UDF names recorded in metadata tables. The constructor opens its own
 * connection from explicit arguments rather than from UpdateService, using serializable isolation.
 * doValidation and doModelManagementUniqueness both query through that connection, and close
 * releases it, so close should come last. In the query methods, SQL errors go to SqlErrorHandler
 * and the method still returns its current flag instead of throwing.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ValidateUDFName {
    private static LoggerInterface _log = Logger.getLogger(ValidateUDFName.class.getName());
    private Connection con;

    public ValidateUDFName(String user, String password, String databaseName, String server, String dbType) throws ClassNotFoundException, SQLException, 
                                                                                  InstantiationException, 
                                                                                  IllegalAccessException {
        String url = "";
        // This uses the same URL rules as TeradataConnectionUtil: "host:port" becomes a DBS_PORT
        // setting and a plain host does not. The driver is loaded only for the matching type.
        if (dbType.equalsIgnoreCase("Teradata")) { 
            int ic = server.indexOf(":");
            String port = "";
            String mmserver = "";
            if (ic > 0) {
                mmserver = server.substring(0, ic);
                port = server.substring(ic + 1);
                url =
                        "jdbc:" + "teradata://" + mmserver + "/" + "DATABASE=" + databaseName + ",DBS_PORT=" + port + ",TMode=ANSI";
            } else {
                url =
                        "jdbc:" + "teradata://" + server + "/" + "DATABASE=" + databaseName + ",TMode=ANSI";
            }
            getClass().getClassLoader().loadClass("com.teradata.jdbc.TeraDriver").newInstance();
        }
        if (dbType.equalsIgnoreCase("Netezza")) {
            url = "jdbc:" + "netezza://" + server + "/" + databaseName;
            getClass().getClassLoader().loadClass("org.netezza.Driver").newInstance();
        }
        if (dbType.equalsIgnoreCase("DB2")) {
            url = "jdbc:" + "db2://" + server + "/" + databaseName;
            getClass().getClassLoader().loadClass("com.ibm.db2.jcc.DB2Driver").newInstance();
        }
        // Any connection failure propagates out of the constructor, so an instance holds a
        // connection once construction returns.
        con = DriverManager.getConnection(url, user, password);
        con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        try{
            // DB2 runs with auto-commit on and the other types with it off; a failure here is only
            // logged and does not abort construction.
            if (dbType.equalsIgnoreCase("DB2")) {
                con.setAutoCommit(true);
            } else {
            con.setAutoCommit(false);
            }
         } catch (java.sql.SQLException ex) {
            _log.error(ex);
        }
        _log.info("In Function name validation -- got Teradata connection.");
    }

    /**
     * Returns true when udfName_in exactly matches, case-sensitively, a function name in the
     * catalog for dbType; an unrecognized dbType runs no query and returns false. On an
     * SQLException the loop stops, and the result reflects only the rows read before the failure.
     */
    public boolean doValidation(String udfName_in, String dbType, String user) {
        boolean dup = false;
        ResultSet rset = null;
        PreparedStatement ps = null;
        if (dbType.equalsIgnoreCase("Teradata")) {
            try {
                // The Teradata scan covers every function in dbc.functions, not only those of the
                // current user or database, and compares on specificName.
                ps =
                        con.prepareStatement("select specificName" + " from dbc.functions;" + " ");
                ps.execute();

                rset = ps.getResultSet();

                while (rset.next()) {
                    String usedName = rset.getString("specificName");
                    // The loop keeps reading after a match; dup only ever changes from false to
                    // true.
                    if (udfName_in.equals(usedName)) {
                        dup = true;
                    }
                }  // end while
                rset.close();
                ps.close();
            } catch (SQLException ex) {
                SqlErrorHandler.SQLExHandler(ex,dbType);
                try {
                    if (rset != null) {
                        rset.close();
                    }
                    if (ps != null) {
                        ps.close();
                    }
                } catch (SQLException e1) {
                    SqlErrorHandler.SQLExHandler(e1,dbType);
                    _log.error(e1);                }
            }
        }
        if (dbType.equalsIgnoreCase("Netezza")) {
            Statement pst = null;
            try {
                // The Netezza scan covers all rows of _v_function and compares on the function
                // column.
                pst = con.createStatement();
                pst.executeQuery("select function from _v_function;" + " ");
                rset = pst.getResultSet();

                while (rset.next()) {
                    String usedName = rset.getString("function");
                    if (udfName_in.equals(usedName)) {
                        dup = true;
                    }
                }  // end while
                rset.close();
                pst.close();
            } catch (SQLException ex) {
                SqlErrorHandler.SQLExHandler(ex,dbType);
                try {
                    if (rset != null) {
                        rset.close();
                    }
                    if (pst != null) {
                        pst.close();
                    }
                } catch (SQLException e1) {
                    SqlErrorHandler.SQLExHandler(e1,dbType);
                    _log.error(e1);                }
            }
        }
        if (dbType.equalsIgnoreCase("DB2")) {
            PreparedStatement pst = null;
            try {
                // Only DB2 narrows the search, to functions whose schema equals the user argument
                // bound as the parameter.
                pst = con.prepareStatement(" select funcname"+" from syscat.functions "+
                            "where funcschema= ?");
                pst.setString(1, user);
                pst.executeQuery();
                rset = pst.getResultSet();

                while (rset.next()) {
                    String usedName = rset.getString("funcname");
                    if (udfName_in.equals(usedName)) {
                        dup = true;
                    }
                }  // end while
                rset.close();
                pst.close();
            } catch (SQLException ex) {
                SqlErrorHandler.SQLExHandler(ex,dbType);
                try {
                    if (rset != null) {
                        rset.close();
                    }
                    if (pst != null) {
                        pst.close();
                    }
                } catch (SQLException e1) {
                    SqlErrorHandler.SQLExHandler(e1,dbType);
                    _log.error(e1);                }
            }
        }
        _log.info("Validated results are " + dup);
        return dup;
    }

    /**
     * Returns true when another project (any project_name other than projectName) already has a
     * model whose udf_name, after its first 11 characters, equals centerName ignoring case. The
     * SQL join links models to projects through project_model_info and only narrows the
     * candidates; the exact check is done in Java.
     */
    public boolean doModelManagementUniqueness(String centerName, String projectName, String dbType) {
        boolean dup = false;
        String querydupName = null;
        ResultSet rset = null;
        PreparedStatement ps = null;
        try {
            String sql =
                "select model.udf_name as dupName from model_metadata as model, " + 
                "project_metadata as project, project_model_info as mapinfo where  " +
                "project.project_uuid = mapinfo.project_uuid and model.model_uuid = " +
                "mapinfo.model_uuid and model.udf_name like ? and project.project_name " +
                "<> ? ";
            ps = con.prepareStatement(sql);
            // In LIKE, % matches any run of characters and _ exactly one, so for centerName "east"
            // the pattern "%_east" selects names ending in "east" with at least one character
            // before it.
            ps.setString(1, "%" + "_" + centerName);
            ps.setString(2, projectName);
            ps.execute();
            rset = ps.getResultSet();

            while (rset.next()) {
                querydupName = rset.getString("dupName").trim();
                String trimedName = querydupName.substring(11, querydupName.length());  // strip the fixed 11-character prefix of udf_name
                // For udf_name "ABCDEFGHIJKEast" and centerName "east", the remainder "East"
                // lowercases to "east" and matches, ending the loop at the first hit.
                if (trimedName.toLowerCase().equals(centerName.toLowerCase())) {
                    dup = true;
                    break;
                }
            }
            rset.close();
            ps.close();
        } catch (SQLException ex) {
            SqlErrorHandler.SQLExHandler(ex,dbType);
            try {
                if (rset != null) {
                    rset.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e1) {
                SqlErrorHandler.SQLExHandler(e1,dbType);
            }
        }
        return dup;
    }

    /**
     * A failure to close is only logged; the connection cannot be used for queries afterwards.
     */
    public void close() {
        try {
            con.close();
        } catch (SQLException e) {
            _log.error(e);
        }
    }
}
