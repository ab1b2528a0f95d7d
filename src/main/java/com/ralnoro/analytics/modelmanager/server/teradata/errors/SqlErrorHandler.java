/*
 * Reports an SQLException and every exception chained after it. For each one it prints the
 * SQLState, error code and stack trace to standard output, then writes the state and the code as
 * two separate entries to UpdateService.updateLog, tagged with dbType.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

import com.ralnoro.analytics.modelmanager.server.teradata.UpdateService;
import com.ralnoro.analytics.modelmanager.server.teradata.Write2UpdateLog;

import java.sql.SQLException;

public class SqlErrorHandler {
    public static void SQLExHandler(SQLException ex,String dbType){
        new Write2UpdateLog();
          System.out.println("*** SQLException caught ***");
        // A null argument skips the loop, so only the header line is printed.
        while (ex != null) {
            System.out.println("SQLState: " +
                               ex.getSQLState());
            System.out.println("Error code: " +
                               ex.getErrorCode());
            ex.printStackTrace();
            System.out.println();
            String errMsgState = "SQLState: " + ex.getSQLState();
            UpdateService.updateLog.write2Log("30","30",errMsgState, dbType);
            String errMsg = "Error code: " + ex.getErrorCode();
            UpdateService.updateLog.write2Log("30","30",errMsg, dbType);

            ex = ex.getNextException();
        }  // end while
    }   // end SqlExHandler
}
