/*
 * Records a failed project update in rollback_error_log, using the connection that UpdateService
 * holds. The constructor copies that connection, so an instance must be created after
 * UpdateService has connected. insertError takes the project and model identifiers and the code
 * revision from an ExportedProject, stamps the row with the current GMT time, inserts it with
 * vendor-specific SQL chosen by dbType and commits. SQL errors are logged and not rethrown.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteUpdateError4Rollback {

	
    private Connection con;
    private TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
    private SimpleDateFormat  sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    
    private String udfSignature;
    
    public WriteUpdateError4Rollback(){
               
        sdformat.setTimeZone(tz_gmt);
     
        this.con=UpdateService.con;
        
    }
      public void insertError(ExportedProject prj, String dbType)
      {
        PreparedStatement ps = null;

        try {
            // Formatting in GMT and parsing with Timestamp.valueOf stores the GMT wall-clock time,
            // the same way Write2UpdateLog does.
            String dt=sdformat.format(new Date());

            Timestamp now = Timestamp.valueOf(dt);

			// dbType must name one of the three vendors; Netezza takes its id from
			// rollback_error_log_seq, and the others insert no id.
			if (dbType.equalsIgnoreCase("Teradata")) {
				ps = con
						.prepareStatement("insert into rollback_error_log(\"version\", \"project_uuid \", \"project_name\", \"model_uuid\", \"code_revision_no\", \"update_attempted_at\")" +
						                  " values(?,?,?,?,?,?);");
			}
			if (dbType.equalsIgnoreCase("Netezza")) {
				ps = con
						.prepareStatement("insert into rollback_error_log(id,version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at)" +
				                  " values((SELECT NEXT VALUE FOR rollback_error_log_seq),?,?,?,?,?,?);");
			}
			if (dbType.equalsIgnoreCase("DB2")) {
				ps = con
						.prepareStatement("insert into rollback_error_log(version,project_uuid,project_name,model_uuid,code_revision_no,update_attempted_at) values(?,?,?,?,?,?)");
			}

            ps.setDouble(1,1.0);
            ps.setString(2,prj.getPrjID());
            ps.setString(3,prj.getPrjName());
            // prj.getExportedModel() must be non-null, because a null here escapes the SQLException
            // handler.
            ps.setString(4,prj.getExportedModel().getModelID());
            ps.setString(5,prj.getExportedModel().getCodeRevision());
            ps.setTimestamp(6,now);

            
            ps.executeUpdate();

            // This commit covers everything pending on the shared connection, not only this row.
            con.commit();

        }

        catch(SQLException ex) {
        	SqlErrorHandler.SQLExHandler(ex, dbType);

            Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, ex);

       
        	}
        finally {
            // The statement is closed here whether the insert succeeded or failed.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    Logger.getLogger(Write2UpdateLog.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }

    }           

}
