package com.ralnoro.analytics.mfg.warranty.coreapi.user.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * UserProxy
 */
public class UserProxy extends Proxy 
{
	/**
	 * The LocaleDescriptor instances that the application can support.
	 */
	private LocaleList _availableLocales;
	
	/**
	 * Creates a UserProxy.
	 *
	 * @param sessionInfo
	 * @param availableLocales Locale Descriptors that contain other information in addition
	 */
	public UserProxy(SessionInfo sessionInfo, LocaleList availableLocales) throws WarrantyException
	{
		super(sessionInfo);
		// Stored as given, possibly null. getAvailableLocales() hands it back without a server
		// call.
		_availableLocales = availableLocales;
	}
	
	/**
	 * This proxy holds nothing of its own to release on close.
	 */
	protected void doClose()
	{
		// nothing to do
	}
	
	private RemoteUserInterface swaDelegate()
	{
		// The cast fails with ClassCastException if the delegate does not implement
		// RemoteUserInterface.
		return (RemoteUserInterface)getRemoteDelegate();
	}
	
	/**
	 * Get user's login history. 
	 * @return Login Audit information
	 */
	public List getLoginHistory() throws WarrantyException
	{
		// Each remote call passes the current session info, so it runs for this proxy's session.
		return swaDelegate().getLoginHistory(getSessionInfo());
	}

	/**
	 * Returns the locales the application can support.
	 * NOTE: this call does not require a round trip to the server, 
	 * it will simply return the descriptor object that was stored
	 * in the UserProxy object.
	 *
	 * @return LocaleList of LocaleDescriptor objects
	 */
	public LocaleList getAvailableLocales() throws WarrantyException 
	{ 
		return _availableLocales; 
	}
	
	
	/**
	 * Audits the log on for the User Proxy
	 */
	public void auditLogOn() throws WarrantyException 
	{ 
		swaDelegate().auditLogOn(getSessionInfo());
	}

	/**
	 * Audits the log off for the User Proxy
	 */
	public void auditLogOff() throws WarrantyException
	{ 
		swaDelegate().auditLogOff(getSessionInfo());
	}
}
