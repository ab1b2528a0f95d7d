/*
 * Keeps a per-day counter in the table mdlmgr_counter and returns it as a three-character string.
 * The constructor opens a separate JDBC connection with auto-commit off. run() checks whether the
 * stored day is today's GMT date and either adds one to the counter or resets it to 1 with today's
 * date. It then reads the counter back, pads it and commits, so the update and the read share one
 * transaction. close() releases the connection.
 */
package com.ralnoro.analytics.modelmanager.server.teradata;

import com.ralnoro.analytics.modelmanager.server.teradata.errors.MissingCounterException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetCounter {
	
	/**
	 * A private connection, not UpdateService.con. Because auto-commit is off, counter changes
	 * persist only when run commits.
	 */
	private Connection con;
	private TimeZone tz_gmt;
	private SimpleDateFormat sdformat ;
	/**
	 * These flag values are passed from run to updateCounter. Any other value makes updateCounter
	 * throw MissingCounterException.
	 */
	private String SAMEDAY = "Y";
	private String DIFFDAY = "N";
	
	/**
	 * For Teradata the server may be given as "host:port", for example "dbhost:1025", which
	 * becomes DBS_PORT=1025. With no colon, or a colon at index 0, the whole string is used as the
	 * host.
	 */
	public GetCounter(String user,String password, String databaseName, String server, String dbType) throws  ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		
		String url = "";
		
		if(dbType.equalsIgnoreCase("Teradata")){
		
			int ic = server.indexOf(":");
			String port = "";
			String mmserver = "";
			
			if(ic >0){
				mmserver = server.substring(0,ic);
				port = server.substring(ic + 1 );
				url = "jdbc:teradata://"+mmserver+"/DATABASE="+databaseName+",DBS_PORT="+port+",TMode=ANSI";
			}
			else{
				url = "jdbc:teradata://"+server+"/DATABASE="+databaseName+",TMode=ANSI";
			}
			// Loading and instantiating the driver class registers it with DriverManager before
			// getConnection is called.
			this.getClass().getClassLoader().loadClass("com.teradata.jdbc.TeraDriver").newInstance();
        }
        
		if(dbType.equalsIgnoreCase("Netezza")){
			// For Netezza and DB2 the server string is used as given, so it may already include a
			// port.
			url = "jdbc:netezza://"+server+"/"+databaseName;
			
			this.getClass().getClassLoader().loadClass("org.netezza.Driver").newInstance();
     	}
		
		if(dbType.equalsIgnoreCase("DB2")){
			url = "jdbc:db2://"+server+"/"+databaseName;
			this.getClass().getClassLoader().loadClass("com.ibm.db2.jcc.DB2Driver").newInstance();
		}
		
		
		con = DriverManager.getConnection(url,user,password);
		con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		// With auto-commit off, every update made through this connection waits for the commit or
		// rollback in run.
		con.setAutoCommit(false);
		
		
	
		
	}
	
	/**
	 * Returns true when mdlmgr_counter holds a row whose daytimestamp equals the given date.
	 */
	public boolean isSameDate(Date date, String dbType) throws SQLException {
	
		boolean sameDate = false;
		int count = 0;
		ResultSet rset = null;
		PreparedStatement ps = null;
		int retry = 0;
		String castDate = "";
		
		
		if (dbType.equalsIgnoreCase("Netezza")) {
			// java.sql.Date prints as yyyy-mm-dd, which matches the format given to each
			// database's date conversion.
			castDate = "( to_date('"+date+"'" +"  ,  " + "'yyyy-MM-dd'))";
		}

		if (dbType.equalsIgnoreCase("Teradata")) {
			castDate = "cast( '"+date +"'" + "  AS DATE FORMAT 'yyyy-MM-dd')";
		}

		if (dbType.equalsIgnoreCase("DB2")) {
			castDate = "( Date( '"+date+"'" + "  ))";
		}
		
		// Retry loop: success sets retry to 3 and leaves the loop. The first retryable failure
		// raises retry to 1 and tries again after one second. A second failure raises it to 2 and
		// throws. Any other SQL state throws at once.
		do{
			
		
			try {
				String sqlStatement =  SQLStatementDefinitions.dateCheck;
				
				// String.replace swaps every "?", and dateCheck holds exactly one, so the date
				// expression takes the place of the parameter.
				sqlStatement =sqlStatement.replace("?", castDate);
				
				ps = con.prepareStatement(sqlStatement);
				ps.execute();
				rset = ps.getResultSet();
				
					while(rset.next()){
						count = rset.getInt("dateCheck");
					}
					
					retry = 3;
					
				}catch (SQLException ex) {
				
				String sqlState = ex.getSQLState();
				
				if ("08S01".equals(sqlState) || "S1T00".equals(sqlState) || "40001".equals(sqlState))
					{
						try {
							Thread.sleep(1000); // sleep for 1 second before retry
							} 
						catch (InterruptedException e) {
								// An interrupted sleep sets retry to 3, and the increment below
								// makes it 4, so the exception is rethrown without another
								// attempt.
								retry = 3;
								e.printStackTrace();		
							}
						retry++;
						if (retry >= 2) {
							throw new SQLException(ex.getLocalizedMessage());
						}
					} else {
							retry = 3;
							throw new SQLException(ex.getLocalizedMessage());
					} 
			} finally {
				if(rset != null ){
					rset.close();
				}
				if(ps != null ){
					ps.close();
				}
			} 
			
		} while (retry > 0 && retry < 2) ;
		
		
		if(count > 0){
			sameDate = true;
		}
		
		return sameDate;
		
		
	}


	/**
	 * On the same day, the counter goes up by one; on a new day, it is reset to 1 and the date is
	 * stored. Neither update has a WHERE clause, so both change every row in the table.
	 */
	private void updateCounter(String sameday, Date date,  String dbType) throws MissingCounterException, SQLException{
		
		PreparedStatement ps = null;
		int retry = 0;
		String castDate="";
		
		if (dbType.equalsIgnoreCase("Netezza")) {
			castDate = "( to_date('"+date+"'" +"  ,  " + "'yyyy-MM-dd'))";
		}

		if (dbType.equalsIgnoreCase("Teradata")) {
			castDate = "cast( '"+date +"'" + "  AS DATE FORMAT 'yyyy-MM-dd')";
		}

		if (dbType.equalsIgnoreCase("DB2")) {
			castDate = "(Date( '"+date+"'" + "  ))";
		}
		
		do{	
		
			try {
				
				if(sameday.equals(SAMEDAY)){
					ps = con.prepareStatement("update mdlmgr_counter set counter = counter +1  ");
					ps.execute();
					
					retry = 3;
				} else if (sameday.equals(DIFFDAY)){	
						
					String sqlStatement = "update mdlmgr_counter set counter = 1, daytimestamp = ?  ";
					
					sqlStatement =sqlStatement.replace("?", castDate);
					
					ps = con.prepareStatement(sqlStatement);
					ps.execute();
					retry = 3;
				
				} else {
					// Not caught by the SQLException handler below, so it leaves the method at
					// once once finally has closed the statement.
					throw new MissingCounterException("[Fatal error] error in determining day or updating counter algorithm");
				}
						
					
				
				}catch (SQLException ex) {
				
				String sqlState = ex.getSQLState();
				
				if ("08S01".equals(sqlState) || "S1T00".equals(sqlState) || "40001".equals(sqlState))
					{
						try {
							Thread.sleep(1000); // sleep for 1 second before retry
							} 
						catch (InterruptedException e) {
								retry = 3;
								e.printStackTrace();		
							}
						retry++;
						if (retry >= 2) {
							throw new SQLException(ex.getLocalizedMessage());
						}
					} else {
							retry = 3;
							throw new SQLException(ex.getLocalizedMessage());
					} 
			} finally {
				if(ps != null ){
					ps.close();
				}
			} 
			
		} while (retry > 0 && retry < 2) ;
			
	}
	
	/**
	 * Reads the counter as a string for the given date. After a second retryable failure the loop
	 * ends without throwing, so the null counter then causes MissingCounterException.
	 */
	public String getCounter(Date date, String dbType) throws MissingCounterException, SQLException {
		
		String currentCounter = null;
		PreparedStatement ps = null;
		ResultSet rset = null;
		int retry = 0;
		String castDate = "";
		
		if (dbType.equalsIgnoreCase("Netezza")) {
			castDate = "( to_date('"+date+"'" +"  ,  " + "'yyyy-MM-dd'))";
		}

		if (dbType.equalsIgnoreCase("Teradata")) {
			castDate = "cast( '"+date +"'" + "  AS DATE FORMAT 'yyyy-MM-dd')";
		}

		if (dbType.equalsIgnoreCase("DB2")) {
			castDate = "(Date( '"+date+"'" + "  ))";
		}
	
	do{
		
				
		
		try{
			
			
			String sqlStatement = SQLStatementDefinitions.getCount;
			
			sqlStatement =sqlStatement.replace("?", castDate);
			
			ps = con.prepareStatement(sqlStatement);
			ps.execute();
			rset = ps.getResultSet();
					
			while(rset.next()){
				currentCounter = rset.getString("counter");
			}
			
			retry = 3;
			
			}catch (SQLException ex) {
			
			String sqlState = ex.getSQLState();
			
			if ("08S01".equals(sqlState) || "S1T00".equals(sqlState) || "40001".equals(sqlState))
				{
					try {
						Thread.sleep(1000); // sleep for 1 second before retry
						} 
					catch (InterruptedException e) {
							retry = 3;
							e.printStackTrace();		
						}
					retry++;
				} else {
						retry = 3;
						throw new SQLException(ex.getLocalizedMessage());	
				} 
			} finally {
			
			if(rset != null){
				rset.close();
			}
			if(ps != null){
				ps.close();
			}
		} 
	
	}while (retry > 0 && retry < 2) ;
		// A null or empty counter, for example when no row has that date, raises
		// MissingCounterException, which run turns into a rollback.
		if(currentCounter != null && !(currentCounter.equals(""))){
			return currentCounter;
		}
		else{
			throw new MissingCounterException("[Fatal error] Missing counter");
		}
		
	}
	
	/**
	 * Maps a counter of four or more digits to a letter plus its last digits, chosen by the value
	 * after the first digit. For example, "1234" gives 234, which selects C and yields "C34", and
	 * "1050" gives 50 and yields "A50". A remainder of 800 or more keeps "FFF".
	 */
	public String algorthmOver999(String val){
		
		String newVal = "FFF";
		
		if(Integer.parseInt(val.substring(1)) < 100){
			
			newVal = val.substring(2);
			newVal = "A"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 100 && Integer.parseInt(val.substring(1))  < 200){
			
			newVal = val.substring(2);
			newVal = "B"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 200 && Integer.parseInt(val.substring(1))  < 300){
			
			newVal = val.substring(2);
			newVal = "C"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 300 && Integer.parseInt(val.substring(1))  < 400){
			
			newVal = val.substring(2);
			newVal = "D"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 400 && Integer.parseInt(val.substring(1))  < 500){
			
			newVal = val.substring(2);
			newVal = "E"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 500 && Integer.parseInt(val.substring(1))  < 600){
			
			newVal = val.substring(2);
			newVal = "F"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 600 && Integer.parseInt(val.substring(1))  < 700){
			
			newVal = val.substring(2);
			newVal = "G"+newVal;
			
		} else if(Integer.parseInt(val.substring(1)) >= 700 && Integer.parseInt(val.substring(1))  < 800){
			
			newVal = val.substring(2);
			newVal = "H"+newVal;
			
		}
		
		return newVal;
	}
	
	/**
	 * Left-pads to three characters, so "7" becomes "007", "42" becomes "042" and "512" stays
	 * "512". Larger values go to algorthmOver999. A non-numeric value throws
	 * NumberFormatException.
	 */
	public String padCounter(String val){
		
		
		String padded = null;
		
		if(Integer.parseInt(val) < 10){
			
			padded = "00"+val;
		
		}else if (Integer.parseInt(val) < 100){
			
			padded = "0"+val;
			
		} else if (Integer.parseInt(val) < 1000){
			
			padded = val;
		}else {
			
			padded = algorthmOver999(val);
			
		}
		
		return padded;
		
	}
	
	public String run (String dbType) throws SQLException{
		
		//Check to see if the date exist in the database.
		
		
		String today = null;
		// Returned unchanged, as "0", when MissingCounterException is caught below.
		String counter = "0";
		
		// The day is taken in GMT and turned into a java.sql.Date, so the counter resets at GMT
		// midnight, not at local midnight.
		tz_gmt = TimeZone.getTimeZone("GMT");
		sdformat = new SimpleDateFormat("yyyy-MM-dd");
		sdformat.setTimeZone(tz_gmt);
		String dt = sdformat.format(new java.util.Date());
		java.sql.Date date = java.sql.Date.valueOf(dt);
		
		try {
			
			  boolean isToday = isSameDate(date, dbType);
			
			  if(isToday){
				  today = SAMEDAY;
			  }else{
				  today = DIFFDAY;
			  }
			  
			  
			  // Must run before getCounter on the same connection, so the read within this
			  // uncommitted transaction sees the new value.
			  updateCounter(today, date, dbType);
			  String returnCounter = getCounter(date, dbType);
			  counter = padCounter(returnCounter);
			  
			  // The increment or reset becomes visible to other connections only here. A
			  // SQLException from any earlier step leaves run without reaching this line.
			  con.commit();
			  
			  
			  
		} catch (MissingCounterException e) {
			
			// Undoes the counter update made earlier in this transaction before the failure is
			// logged.
			con.rollback();
			
			String msgErrorRollback = "Fatal error in getting counter -- Rolling back";
			UpdateService.updateLog.write2Log("400","30",msgErrorRollback,dbType);
		} 
		
		  
		  return counter;
	
	}
	
	/**
	 * A failure to close is logged at SEVERE level rather than thrown.
	 */
	public void close(){
		
		try {
			
			con.close();
		} catch (SQLException e) {
			
			Logger.getLogger(GetCounter.class.getName()).log(Level.SEVERE, null, e);
		}
		
	}

		
	

}
