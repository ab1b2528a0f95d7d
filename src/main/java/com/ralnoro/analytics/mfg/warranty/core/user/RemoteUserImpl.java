package com.ralnoro.analytics.mfg.warranty.core.user;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * RemoteUserImpl for RMI traffic: Object used to fetch user info over RMI.
 * Object fetches Logon History and audits logons and logoffs.
 * 
 */
public class RemoteUserImpl extends UnicastRemoteObject implements RemoteUserInterface {

	private static final long serialVersionUID = 0x4040L;

	/**
	 * The port and both socket factories are looked up per class from SSLRMISocketFactories, so
	 * this object uses whatever is registered for RemoteUserImpl.
	 */
	public RemoteUserImpl() throws java.rmi.RemoteException {
		super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteUserImpl.class),
				SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteUserImpl.class),
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteUserImpl.class)
				);
	}

	/**
	 * Does nothing; remote session events are not tracked.
	 * 
	 * @param s
	 *            A remote session
	 */
	public void addRemoteListener(RemoteSession s) throws RemoteException {
	}


	/**
	 * Does nothing; remote session events are not tracked.
	 * 
	 * @param s
	 *            A remote session
	 */
	public void deleteRemoteListener(RemoteSession s) throws RemoteException {
	}

	/**
	 * Builds a new command on every call. The result is cast to List without a check, so a
	 * non-list result throws ClassCastException.
	 */
	public List getLoginHistory(SessionInfo sessionInfo)
			throws WarrantyException {
		List history = null;

		FetchLogonHistoryCommand cmd = new FetchLogonHistoryCommand(sessionInfo);
		history = (List)cmd.execute();
		return history;
	}

	/**
	 * Writes a logoff audit entry (flag false) and returns nothing.
	 */
	public void auditLogOff(SessionInfo sessionInfo)
			throws WarrantyException {

		AuditLogonCommand cmd = new AuditLogonCommand(sessionInfo, false);
		cmd.execute();
	}

	public void auditLogOn(SessionInfo sessionInfo)
			throws WarrantyException {

		AuditLogonCommand cmd = new AuditLogonCommand(sessionInfo, true);
		cmd.execute();
	}
}
