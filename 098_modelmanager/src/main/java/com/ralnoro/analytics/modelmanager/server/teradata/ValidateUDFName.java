/*
 * Opens its own connection to a Teradata, Netezza or DB2 database and runs two duplicate checks
 * against it. The constructor builds the vendor URL, loads the driver and connects with
 * SERIALIZABLE isolation. doValidation looks for a UDF name in the database's function catalog.
 * doModelManagementUniqueness looks in the metadata tables for a model UDF name that ends in the
 * same center name under another project. Both checks return false when nothing matches or a SQL
 * error occurs, and both close their statement through closeStatement; close releases the
 * connection.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.SqlErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/*
 * Check a give UDF name against existing UDF names in the DB
 */

public class ValidateUDFName
{
    
  
    // Logging
    private static Logger _log = Logger.getLogger(ValidateUDFName.class.getName());
    
    private Connection con;
       
    public ValidateUDFName(String user, String password, String databaseName,
			String server, String dbType) throws ClassNotFoundException,
			SQLException, InstantiationException, IllegalAccessException {
                
        String url = "";
		if (dbType.equalsIgnoreCase("Teradata")) {
			// A colon after the first character separates host and port, so "tdhost:1025" yields
			// host "tdhost" and DBS_PORT=1025; otherwise the whole server string is the host.
			int ic = server.indexOf(":");
			String port = "", mmserver = "";

			// is port defined in the server argument??
			if (ic > 0) {
				mmserver = server.substring(0, ic);
				port = server.substring(ic + 1);
				url = "jdbc:teradata://" + mmserver + "/DATABASE=" + databaseName
						+ "," + "DBS_PORT=" + port + "," + "TMode=ANSI";
			} else {
				url = "jdbc:teradata://" + server + "/DATABASE=" + databaseName + ","
						+ "TMode=ANSI";
			}

			getClass().getClassLoader().loadClass("com.teradata.jdbc.TeraDriver")
					.newInstance();
		}

		if (dbType.equalsIgnoreCase("Netezza")) {
			url = "jdbc:netezza://" + server + "/" + databaseName;
			getClass().getClassLoader().loadClass("org.netezza.Driver")
					.newInstance();
		}

		if (dbType.equalsIgnoreCase("DB2")) {
			url = "jdbc:db2://" + server + "/" + databaseName;
			getClass().getClassLoader().loadClass(
					"com.ibm.db2.jcc.DB2Driver").newInstance();
		}
         
         // If dbType matches none of the three vendors, url is still empty and getConnection
         // throws SQLException to the caller.
         con = DriverManager.
                getConnection(url, user, password);
         con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        try {
           // DB2 commits each statement automatically, while the other vendors leave commits to
           // the caller.
           if (dbType.equalsIgnoreCase("DB2")){
			      con.setAutoCommit(true);}
			   else{
				     con.setAutoCommit(false);}
        }
        catch(SQLException ex) { _log.error(ex); }
           
         _log.info("In Function name validation -- got Teradata connection.");

			}

	
	/**
	 * Validate the an udf name against a SQL speicific catalog. Return true if its a dup and false otherwise
	 * @param udfName_in	- string udf name w/o PUBLIC prefix
	 * @return
	 */
	
	public boolean doValidation(String udfName_in, String dbType, String user) 
	{
		PreparedStatement ps = null;

		boolean dup = false;
		ResultSet rset = null;
		
		// Teradata reads specificName for every function in dbc.functions, across all databases,
		// and compares the names case-sensitively.
		if (dbType.equalsIgnoreCase("Teradata")) {
			try {
				ps = con.
				prepareStatement("select specificName from dbc.functions; ");
				ps.execute();
				rset = ps.getResultSet();

				String usedName;

				// The loop reads every row without stopping, so dup stays true once any row equals
				// udfName_in; a row with a null name never matches.
				while (rset.next()) {
					usedName = rset.getString("specificName");
					if (udfName_in.equals(usedName))
						dup = true;
				}
				rset.close();
			} catch (SQLException ex) {
				SqlErrorHandler.SQLExHandler(ex, dbType);
				try {
					if (rset != null)
						rset.close();
				} catch (SQLException e1) {
					SqlErrorHandler.SQLExHandler(e1, dbType);
                    _log.error(e1);
				}
			} finally {
				closeStatement(ps);
			}
		}

		if (dbType.equalsIgnoreCase("Netezza")) {

			Statement pst = null;
			try {

				pst = con.createStatement();

				pst.executeQuery("select function from _v_function; ");

				rset = pst.getResultSet();

				String usedName;

				while (rset.next()) {

					usedName = rset.getString("function");

					if (udfName_in.equals(usedName))

						dup = true;

				}

				rset.close();

			} catch (SQLException ex) {

				SqlErrorHandler.SQLExHandler(ex, dbType);

				try {

					if (rset != null)
						rset.close();

				} catch (SQLException e1) {

					SqlErrorHandler.SQLExHandler(e1, dbType);
                    _log.error(e1);

				}

			} finally {
				closeStatement(pst);
			}

		}

		// DB2 limits the catalog to functions whose schema equals the user argument.
		if (dbType.equalsIgnoreCase("DB2")) {

			PreparedStatement pst = null;
			try {

				pst = con
						.prepareStatement(" select funcname from syscat.functions where funcschema= ?");

				pst.setString(1, user);

				pst.executeQuery();

				rset = pst.getResultSet();

				String usedName;

				while (rset.next()) {

					usedName = rset.getString("funcname");

					if (udfName_in.equals(usedName))

						dup = true;

				}

				rset.close();

			} catch (SQLException ex) {

				SqlErrorHandler.SQLExHandler(ex, dbType);

				try {

					if (rset != null)
						rset.close();

				} catch (SQLException e1) {

					SqlErrorHandler.SQLExHandler(e1, dbType);
                    _log.error(e1);

				}

			} finally {
				closeStatement(pst);
			}

		}
		// An unrecognised dbType runs no query, so the method returns false.
		_log.info("Validated results are "+dup);
		return dup;
	}
	

    /****
     * Check to see if there are any model information with 
     * same ending as centerName in other project:
     * @param centerName
     * @return
     */
    public boolean doModelManagementUniqueness(String centerName, String projectName, String dbType)
    {
        boolean dup = false;
        ResultSet rset = null;
        String querydupName = null;
        PreparedStatement ps = null;
        try{
            
            String sql = "select model.udf_name as dupName from model_metadata as model, project_metadata as project, "+
                       "project_model_info as mapinfo where  project.project_uuid = mapinfo.project_uuid and model.model_uuid = mapinfo.model_uuid "+
                       "and model.udf_name like ? and project.project_name <> ? ";
            ps = con.prepareStatement(sql);
            // In LIKE, '%' matches any run of characters and '_' exactly one, so for centerName
            // "Sales" the pattern "%_Sales" returns only names ending in "Sales" with at least one
            // character before it. The exact check happens in the loop below.
            ps.setString(1, "%_"+centerName);// name has prefix of datetime length of 11
            ps.setString(2, projectName);
            ps.execute();
            rset = ps.getResultSet();
            while ( rset.next() ) {
                 querydupName = rset.getString("dupName").trim();
                 //get rid of the datetime prefix:
                 String trimedName = querydupName.substring(11, querydupName.length());
                 // After the first 11 characters are dropped, the rest is compared ignoring case.
                 // For example, "ABCDEFGHIJKsales" trims to "sales", which equals "Sales", so the
                 // loop stops with dup true; a longer prefix leaves extra characters and gives no
                 // match.
                 if(trimedName.toLowerCase().equals(centerName.toLowerCase()) ){
                     dup=true;
                     break;
                 }
           }
            rset.close();
        }
         catch(SQLException ex) {
             // On a SQL error the handler is called and dup keeps its current value, which is
             // false unless a match was already found.
             SqlErrorHandler.SQLExHandler(ex, dbType);
             try {
                 if (rset != null)
                     rset.close();
             } catch (SQLException e1) {
                 SqlErrorHandler.SQLExHandler(e1, dbType);
             }
          } finally {
             closeStatement(ps);
          }
    
    return dup;
  }

	/**
	 * This close helper accepts null and is used by both checks in their finally blocks; a failure
	 * to close is only logged.
	 */
	private void closeStatement(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				_log.error(e);
			}
		}
	}

	/*
	   * Close connection
	   */

	public void close()

	{

		try {

			// Closes the connection opened in the constructor; a check called afterwards hits a
			// SQL error and returns false.
			con.close();

		} catch (SQLException e) {

			_log.error(e);

		}

	}

}
