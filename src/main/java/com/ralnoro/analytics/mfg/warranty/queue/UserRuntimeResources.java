/*
 * Pairs a user credential with one way of reaching data, chosen by the constructor: a connection
 * interface, an information service interface or a JDBC URL. The other two remain null. No JDBC
 * Connection is opened here; it stays null until setJdbcConnection stores one.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.sql.Connection;

public class UserRuntimeResources {
	private UserCredential _userCredential;
	private ConnectionInterface _connectionIfc;
	private InformationServiceInterface _infoServiceIfc;
	private String _jdbcConnectUrl;
	private Connection _jdbcConnection;
	
	public UserRuntimeResources(UserCredential userCredential, ConnectionInterface connectionIfc){
		_userCredential = userCredential;
		_connectionIfc = connectionIfc;
	}
	
	public UserRuntimeResources(UserCredential userCredential, InformationServiceInterface infoServiceIfc){
		_userCredential = userCredential;
		_infoServiceIfc = infoServiceIfc;
	}
	
	public UserRuntimeResources(UserCredential userCredential, String jdbcConnectUrl){
		_userCredential = userCredential;
		_jdbcConnectUrl = jdbcConnectUrl;
	}
	
	public UserCredential getUserCredential(){
		return _userCredential;
	}

	/**
	 * Delegates to the credential, so this method and getUserSessionId need a non-null credential.
	 */
	public UserContextInterface getUserContext(){
		return _userCredential.getContext();
	}

	public String getUserSessionId(){
		return _userCredential.getSessionId();
	}
	
	public ConnectionInterface getConnectionIfc(){
		return _connectionIfc;
	}

	public InformationServiceInterface getInfoServiceIfc() {
		return _infoServiceIfc;
	}

	public Connection getJdbcConnection() {
		return _jdbcConnection;
	}

	public void setJdbcConnection(Connection connection) {
		_jdbcConnection = connection;
	}

	public String getJdbcConnectUrl() {
		return _jdbcConnectUrl;
	}

}
