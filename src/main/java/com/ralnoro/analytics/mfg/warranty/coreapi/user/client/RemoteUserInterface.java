package com.ralnoro.analytics.mfg.warranty.coreapi.user.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

/**
 * Remote interface for User proxies.
 */
public interface RemoteUserInterface
{ 
	/**
	 * getLoginHistory
	 * @param sessionInfo SessionInfo
	 */
	List getLoginHistory(SessionInfo sessionInfo) throws WarrantyException;
	/**
	 * auditLogOn
	 * @param sessionInfo SessionInfo
	 */
	void auditLogOn(SessionInfo sessionInfo) throws WarrantyException;
	/**
	 * auditLogOff
	 * @param sessionInfo SessionInfo
	 */
	void auditLogOff(SessionInfo sessionInfo) throws WarrantyException;
}
