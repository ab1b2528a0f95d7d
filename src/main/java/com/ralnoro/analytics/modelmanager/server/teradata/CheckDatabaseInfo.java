/*
 * Opens a JDBC connection in the constructor for one of four database types and reports which
 * schemas the given user works in. The constructor builds a URL for the type, loads its driver,
 * connects with SERIALIZABLE isolation and sets autocommit; a failed connection is thrown to the
 * caller, not logged. getSchemaNames queries the catalog only for Greenplum and otherwise returns
 * the configured database name as the only schema. The connection stays open in a field until
 * close is called.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Makes a connection with the database and reads its schema names.
 *
 */
public class CheckDatabaseInfo 
{
    private static Logger _log = Logger.getLogger(CheckDatabaseInfo.class.getName());
    
    private  Connection con;
    private  String user;
    private String databaseName;
    private String dbType;
    
    
   /**
   *
   * @throws ClassNotFoundException
   * @throws SQLException
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
    public CheckDatabaseInfo(String user, String password, String databaseName, String server, String dbType) throws ClassNotFoundException, SQLException,
                    InstantiationException, IllegalAccessException
    {
     super();
     this.user = user;
     this.databaseName = databaseName;
     this.dbType = dbType;
     String url = "";

     if (dbType.equalsIgnoreCase("Teradata"))
     {
      // Same "host:port" split as for Teradata elsewhere: the part after the first colon becomes
      // DBS_PORT.
      int ic = server.indexOf(":");
      String port = "";
      String mmserver = "";
      if (ic > 0)
      {
          mmserver = server.substring(0, ic);
          port = server.substring(ic + 1);
          url = "jdbc:teradata://" + mmserver + "/DATABASE="+databaseName+",DBS_PORT=" + port + ",TMode=ANSI";
      } else
      {
    	  url = "jdbc:teradata://" + server + "/DATABASE="+databaseName+",TMode=ANSI";
      }

      // Instantiating the driver initializes its class, which registers it with DriverManager for
      // the getConnection call below.
      getClass().getClassLoader().loadClass("com.teradata.jdbc.TeraDriver").newInstance();
     } else if (dbType.equalsIgnoreCase("Netezza"))
     {
    	 url = "jdbc:netezza://" + server + "/" + databaseName;
         getClass().getClassLoader().loadClass("org.netezza.Driver").newInstance();
     } else if (dbType.equalsIgnoreCase("DB2"))
     {
    	 url = "jdbc:db2://" + server + "/" + databaseName;
         getClass().getClassLoader().loadClass("com.ibm.db2.jcc.DB2Driver").newInstance();
     } else if (dbType.equalsIgnoreCase("Greenplum"))
     {
    	 url = "jdbc:postgresql://" + server + "/" + databaseName;
    	 getClass().getClassLoader().loadClass("org.postgresql.Driver").newInstance();
     }

     con = DriverManager.getConnection(url, user, password);
     con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
     try
     {
    	 // DB2 runs with autocommit on and the other types with it off; a failure here is only
    	 // logged, so the object is still built.
    	 if (dbType.equalsIgnoreCase("DB2")) {
    		 con.setAutoCommit(true);
    	 }
    	 else{
    		 con.setAutoCommit(false);
    	 }
     } catch (SQLException ex)
     {
      _log.error(ex);
     }
     _log.info("In Function name validation -- got Teradata connection.");
    } 
    
 
    public List<String> getSchemaNames(){
    	
    	List<String> res = new ArrayList<String>();
    	
       if (dbType.equalsIgnoreCase("Greenplum"))
		{
			ResultSet rset = null;
			PreparedStatement pst = null;
			try {
	 			// Joins pg_namespace to pg_user on the owner id, so only schemas owned by the
	 			// given user are returned.
	 			pst = con.prepareStatement(" select np.nspname as schema from pg_namespace as np, pg_user as usr where np.nspowner=usr.usesysid and usr.usename=?"); 
	 			pst.setString(1, user);
	 			rset = pst.executeQuery();
				while(rset.next()){
					String schemaName = rset.getString("schema");
		 			res.add(schemaName);
		 		}
				rset.close();
				}
				catch (SQLException ex)
				{
					// Names read before the error stay in res and are still returned; the result
					// set is closed here because the normal path closed it inside the try.
					SqlErrorHandler.SQLExHandler(ex, dbType);
					
					if (rset != null){
						try {
							rset.close();
						} catch (SQLException e1) {
							SqlErrorHandler.SQLExHandler(e1, dbType);
							_log.error(e1);
						}
					}
				}
				
				finally
				{
					// Runs on both the normal and the error path, so the statement is closed
					// either way.
					if (pst != null){
						try {
							pst.close();
						} catch (SQLException e2) {
							_log.error(e2);
						}
					}
				}
		} else {
			// For non-Greenplum types the database name stands in for the schema, so the list has
			// exactly one entry.
			res.add(databaseName);
	    }
		
		return res;
    }

   
    
    /*
     * close connection
     */
    public void close(){
    	try {
    		// Closing failures are logged only, so callers get no signal that close did not
    		// complete.
    		con.close();
    	} catch (SQLException e) {
    		_log.error(e);
    	}
    }


}
