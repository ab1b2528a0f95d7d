/*
 * Wraps an already-open JDBC connection and hands out one statement, created on first request and
 * reused afterwards. close releases both.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.util.Objects;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.log4j.Logger;

/** combination of JDBC Connection (and to-be-lazy instantiated statement), */
public class ConnectionBale_Postgres implements ConnectionBale {
	private Connection _jdbcConn;
	private Statement _stmt;
	private Logger log = Logger.getLogger(ConnectionBale_Postgres.class);
	
	public ConnectionBale_Postgres(Connection jdbcConn){
		_jdbcConn = jdbcConn;
	}
	
	/**
	 * Closes the statement before its connection. Each failure is logged, and the finally blocks
	 * null the fields, so a second close does nothing.
	 */
	public void close() {
    	if (this._stmt != null) {
    	   try {
        	   this._stmt.close();
    	   } catch (Throwable t) {log.error(t,t);}
    	   finally {
    		   this._stmt=null;
    	   }
       }
    	if (this._jdbcConn != null) {
    	   try {
        	   this._jdbcConn.close();
    	   } catch (Throwable t) {log.error(t,t);}
    	   finally {
    		   this._jdbcConn=null;
    	   }
       }
	}


	@Override
	public Statement getStatement() throws Exception {
		// Every call after the first returns the same statement, so callers share it and must not
		// close it themselves.
		if (this._stmt == null) {
			if (log.isDebugEnabled())
				log.debug("Creating statement for jdbc connection: "+Objects.whoAreYou(this._jdbcConn));
			this._stmt = this._jdbcConn.createStatement();
			if (log.isDebugEnabled())
				log.debug("Created  statement: "+JdbcHelper.toString(this._stmt)
						+" for jdbc connection: "+Objects.whoAreYou(this._jdbcConn));
		}
		return this._stmt;
	}


	
}
