/*
 * Resource bundle keys for the logon task name, the connecting message and the connection and
 * login error texts. The bundle is loaded by the logon listener's static initializer. The
 * connecting message is a MessageFormat pattern with one argument, the port or OMR host:port.
 */
package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class SasConnectResourceKeys extends CommonKeys {

	public static final String SASCONNECT_TASK_NAME = "FCmpLogonListener.connectTaskName.txt";
	public static final String SASCONNECT_EST_CONN_MSG = "FCmpLogonListener.establishingConnection.fmt.txt";
	public static final String SASCONNECT_CONN_FAILURE = "FCmpLogonListener.connectionFailure.txt";
	public static final String SASCONNECT_LOGON_EXPIRED = "FCmpLogonListener.logonExpired.txt";
	public static final String SASCONNECT_INVALID_CREDENTIALS = "FCmpLogonListener.invalidCredentials.txt";
	public static final String SASCONNECT_INVALID_LOGIN = "FCmpLogonListener.invalidLogon.txt";


}
