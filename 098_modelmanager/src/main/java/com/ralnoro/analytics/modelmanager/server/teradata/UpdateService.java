/*
 * Starts an update run. The constructor copies the connection settings and UDF name into static
 * fields, opens a connection through TeradataConnectionUtil, switches it to manual commit and
 * writes a start entry through Write2UpdateLog. The static con and updateLog are shared with other
 * classes, which read UpdateService.con when they are constructed, so only the latest instance's
 * settings are live. postUDFProcess builds RtssServiceLogic with the stored project and closes the
 * connection in a finally block, even if that construction throws.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateService
{
   
   public static String hostIP = null;
   public static String dbname = null;
   public static String dbuser = null;
   public static String dbPassword = null;
   public static boolean deleteUDFFlag = false;
   public static Connection con;
   public static Write2UpdateLog updateLog ;
    public static String UDFName;
    private static RtssServiceLogic rtsslogic;
    private ExportedProject  candidate;


   
/*
    * Constructor - stores the connection parameters, opens the database connection
    * and writes a start entry to the update log.
    */

       public UpdateService(String name,ExportedProject prj, String dbType,String user,String password,String databaseName,String server)
       {
           // Each new instance overwrites these statics, and dbConnect reads them, so they must be
           // assigned before the connection is opened.
           UDFName = name;            
           candidate = prj;           
           hostIP = server;
           dbname = databaseName;
           dbuser = user;
           dbPassword = password;
           
           try {
               TeradataConnectionUtil connectionUtil = new TeradataConnectionUtil();
               connectionUtil.dbConnect(dbType);
               con = connectionUtil.getCon();
               
               
            try {
                con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                // With autocommit off, writes on con persist only when a caller commits;
                // Write2UpdateLog commits after each entry.
                con.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
            }
           
           // This must follow the assignment of con, because Write2UpdateLog captures
           // UpdateService.con in its constructor.
           updateLog = new Write2UpdateLog();
           String msg = "Starting new update service date = "+new Date()+ " by user = "+user+ " to DB = "+databaseName;           
           updateLog.write2Log(Write2UpdateLog.START_UPDATE_SERVICE, Write2UpdateLog.INFO,msg ,dbType);
           
           
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        }

    
    }
   
    


    public void postUDFProcess(String dbType, ProjectInterface currentProject){
       try {
       rtsslogic = new RtssServiceLogic(candidate,dbType,currentProject);
       } finally {
       try {
           con.close();
       } catch (SQLException e) {
           String msg = "Error while running the Logic class closing database connection: date = "+new Date()+" by user = "+dbname;
           updateLog.write2Log(Write2UpdateLog.EXIT_ON_ERROR, Write2UpdateLog.ERROR,msg,dbType);
          e.printStackTrace();
      }
       }



       
   }                    

    


}
