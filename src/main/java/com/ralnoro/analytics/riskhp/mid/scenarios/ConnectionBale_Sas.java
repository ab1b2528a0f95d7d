/*
 * Opens three things, in sequence and only when first needed: a workspace connection for the
 * session, a JDBC connection over that workspace, and a single shared statement on it.
 * assignDirLibref sends a libname statement through that statement to map a library reference to a
 * directory. close tears the three down in reverse order.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.JdbcConnectionFactory;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.util.JdbcHelper;
import com.ralnoro.risk.common.util.Objects;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.sql.Connection;
import java.sql.Statement;

import org.apache.log4j.Logger;

/** combination of workspace service, JDBC Connection (and to-be-lazy instantiated statement), */
public class ConnectionBale_Sas implements ConnectionBale {
	
	private RiskSession _session;
	private ConfiguredMvaConnectionFactory <WorkspaceServiceInterface> _mvaConnectionFactory;
	private JdbcConnectionFactory <WorkspaceServiceInterface> _jdbcFactory;

	private WorkspaceServiceInterface _workspace;
	private Connection _jdbcConn;
	private Statement _stmt;
	
	private Logger log = Logger.getLogger(ConnectionBale_Sas.class);
	
	public ConnectionBale_Sas(RiskSession session
			, ConfiguredMvaConnectionFactory <WorkspaceServiceInterface> mvaConnectionFactory
			, JdbcConnectionFactory <WorkspaceServiceInterface> jdbcFactory) {
		_session = session;
		_mvaConnectionFactory = mvaConnectionFactory;
		_jdbcFactory = jdbcFactory;
	}
	
	/**
	 * The workspace must exist first because the JDBC factory connects through it. Each piece is
	 * made at most once and then reused.
	 */
	private void ensureConnection() throws Exception {
		if (_workspace == null) {
			_workspace = _mvaConnectionFactory.connect(_session);
		}
		if (_jdbcConn == null) {
			_jdbcConn = _jdbcFactory.connect(_workspace, null);
		}
	}
	
	/**
	 * Same as the three-argument form with no options.
	 */
	public void assignDirLibref(String libref, String dir) throws Exception {
		assignDirLibref(libref, dir, "");
	}
	
	/**
	 * For libref OUT, dir /a/b'c and null options, this submits "   libname OUT '/a/b''c' ;". A
	 * null dir is written as the text null.
	 */
	public void assignDirLibref(String libref, String dir, String options) throws Exception {
 		if (options==null) {options = "";}
     	// single quotes inside the quoted path are doubled so the path cannot end the literal
     	JdbcHelper.submitUpdate(getStatement(),"   libname "+libref+" '"+String.valueOf(dir).replace("'", "''")+"' " + options+";");
	}
	
	public java.sql.Statement getStatement() throws Exception {
		if (this._stmt == null) {
			// Connections are opened here rather than in the constructor, so building an instance
			// costs nothing until a statement is needed.
			ensureConnection();
			if (log.isDebugEnabled())
				log.debug("Creating statement for jdbc connection: "+Objects.whoAreYou(this._jdbcConn));
			this._stmt = this._jdbcConn.createStatement();
			if (log.isDebugEnabled())
				log.debug("Created  statement: "+JdbcHelper.toString(this._stmt)
						+" for jdbc connection: "+Objects.whoAreYou(this._jdbcConn));
		}
		return this._stmt;
	}

	/**
	 * Releases the statement, then the JDBC connection, then destroys the workspace. Errors are
	 * logged rather than thrown, so later steps still run, and each field is reset to null.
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
    	if (this._workspace != null) {
     	   try {
         	   this._workspace.destroy();
     	   } catch (Throwable t) {log.error(t,t);}
     	   finally {
     		   this._workspace=null;
     	   }
        }
	}
	
}
