/*
 * Reads one SAS macro variable's value over a JDBC connection by querying the SASHELP.VMACRO view.
 * It closes its own statement and result set but leaves the connection open for the caller.
 */
package com.ralnoro.analytics.risk.erm;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class ConnectionUtil {

    private static Logger log = Logger.getLogger(ConnectionUtil.class);

    public static String readMacroVar(Connection c, String macroVarName) throws Exception {
        ResultSet rs = null;
        Statement s = null;
        try {
            s = c.createStatement();
            // Double single quotes so the name stays inside the SQL string literal
            String quotedName = macroVarName == null ? null : macroVarName.replace("'", "''");
            rs = s.executeQuery("select value from SASHELP.VMACRO where name='" + quotedName + "'");
            if (rs.next()) {
                // Only the first matching row is used, trimmed of surrounding blanks.
                return rs.getString(1).trim(); 
            }
            // Thrown when no row matches; the finally block still closes the result set and
            // statement.
            throw new Exception(macroVarName + " not found.") ;
        } finally {
            // Close failures are logged rather than thrown, so they cannot replace the method's
            // result or exception.
            if(rs!=null) {
                try {
                    rs.close();
                }
                catch(Exception e) {
                    log.error(e,e);
                }
            }
            if(s!=null) {
                try {
                    s.close();
                }
                catch(Exception e) {
                    log.error(e,e);
                }
            }
        }
    }
    
}
