/*
 * Writes progress entries to the update_log table and reads or renames projects in
 * project_metadata, using the connection that UpdateService holds in its static con field. The
 * constructor copies that field, so an instance must be created after UpdateService has connected,
 * and it keeps using that connection even if the static is later replaced. write2Log picks a
 * vendor-specific insert by dbType, stamps the row with the current GMT time and commits.
 * updatePrjName and getPrjName work on project_metadata by project uuid. SQL errors are logged
 * rather than thrown.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Write2UpdateLog {

    /**
     * These are message severity codes, stored as strings in the msg_type column.
     */
    public static final String INFO             = "10";
    public static final String WARNING          = "20";
    public static final String ERROR            = "30";
    
    /**
     * These action codes fill the action_type column, and callers pair one with a severity, for
     * example START_UPDATE_SERVICE with INFO when a run begins.
     */
    public static final String START_UPDATE_SERVICE = "100";
    public static final String GET_PROJECT_CANDIDATES = "110";
    public static final String GET_PROJECT_CANDIDATE_COUNT = "120";
    public static final String CREATE_UDF       = "200";
    public static final String LOADING_META_TABLES       = "300";
    public static final String ROLLBACK         = "400";
    public static final String EXIT_ON_ERROR    = "410";
    public static final String EXIT_ON_NO_UPDATES = "480";
    public static final String EXIT_ON_SUCCESS  = "490";
    public static final String RETRY_MM_CONNECT = "500";
    public static final String RETRY_LOAD_META_TABLES       = "510";
    public static final String CONNECT_MODEL_MANAGER = "600";
    public static final String DROPPING_UDF = "700";
   
	
   
    
    private Connection con;
    private TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
    private SimpleDateFormat  sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    
    private String udfSignature;
    
    public Write2UpdateLog(){
               
        sdformat.setTimeZone(tz_gmt);
     
        this.con=UpdateService.con;
        
    }
    public void write2Log(String action, String msgType, String msg, String dbType){
        PreparedStatement ps = null;
        
        
        try {
            
            // The time is formatted in GMT and parsed back with Timestamp.valueOf, which reads it
            // in the JVM's default zone, so the stored fields show GMT wall-clock time. For
            // example, at 14:00 in a zone two hours ahead of GMT, the row gets 12:00.
            String dt=sdformat.format(new Date());
            
            Timestamp now = Timestamp.valueOf(dt);
            
            
            // dbType must be Teradata, Netezza or DB2. The Teradata insert quotes its column
            // names, Netezza draws the id from update_log_seq, and DB2 supplies no id.
            if(dbType.equalsIgnoreCase("Teradata")){ ps = con.prepareStatement("insert into update_log(\"version\", \"action_type\", \"msg_type\", \"msg_value\", \"when_created\") values(?,?,?,?,?)");
          
          }
            if(dbType.equalsIgnoreCase("Netezza")){ ps = con.prepareStatement("insert into update_log(id,version,action_type, msg_type,msg_value, when_created) values((SELECT NEXT VALUE FOR update_log_seq),?,?,?,?,?);");
       	   }
            
            if(dbType.equalsIgnoreCase("DB2")){ ps = con.prepareStatement("insert into update_log(version,action_type, msg_type,msg_value, when_created) values(?,?,?,?,?)");
       	   }
            
            // The version column is always written as 1.0.
            ps.setDouble(1,1.0);
            ps.setString(2,action);
            ps.setString(3,msgType);
            ps.setString(4,msg);
            ps.setTimestamp(5,now);
                        
            ps.executeUpdate();
            
            // Because con is shared, this commit also makes any other pending work on the
            // connection permanent.
            con.commit();
            ps.close();
            
        }
        
        catch(SQLException ex) {
            
        	SqlErrorHandler.SQLExHandler(ex, dbType);
        	
            Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, ex);
            
       
        }
        finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }
        
    }
    
    
      /**
       * Renames the project whose uuid matches and commits at once. A SQL error is only logged, so
       * the caller cannot tell whether the rename happened.
       */
      public void updatePrjName(String projectID, String projectName)
      {

         
        try {
            PreparedStatement ps = null;            
			ps = con
					.prepareStatement("update project_metadata set project_name=? where project_uuid =?");
            ps.setString(1, projectName);
            ps.setString(2, projectID);
            ps.executeUpdate();            
            con.commit();
            ps.close();
            
        }
      catch(SQLException ex) {
            
            Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, ex);
           
      }

      }           
      
         /**
          * Returns the trimmed name from the last matching row, or null if there is none. On a SQL
          * error it also returns null.
          */
         public String getPrjName(String projectID)
      {
        String queryName = null;
         
        try {
            PreparedStatement ps = null;            
			ps = con
					.prepareStatement("select project_name from project_metadata  where project_uuid =?");
            ps.setString(1, projectID);
                         
            ps.execute();      
                        
            ResultSet rset = ps.getResultSet();

            while (rset.next()) {
                queryName = rset.getString("project_name").trim();
                  
            }
          
            rset.close();  
            ps.close();
            
        }
      catch(SQLException ex) {
            
            Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, ex);
           
            return null;
      }
    return queryName;

      }       

    
   
     
}
