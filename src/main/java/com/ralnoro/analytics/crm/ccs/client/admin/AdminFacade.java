/*
 * Exposes the remote Admin operations on business contexts, plus a service check, as plain methods
 * for callers. The constructor builds an Axis stub for the base URL plus the fixed Admin path. Any
 * setup failure is stored in setupError and logged instead of thrown. Every operation obtains the
 * stub through getStub, which turns a missing binding into CICommonException carrying the stored
 * cause. A RemoteException from a remote call is logged and wrapped in CICommonException. The add
 * and update methods turn the remote result into a readable message.
 */
package com.ralnoro.analytics.crm.ccs.client.admin;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.webservices.admin.Admin;

import java.rmi.RemoteException;

public class AdminFacade {
    Admin binding;
    
    private static final String serviceName = "/ccs/services/Admin";
    private Log _log;
    /**
     * Keeps the constructor's failure so that getStub can attach it as the cause; it stays null
     * when setup succeeded.
     */
    private Exception setupError;
    
	public AdminFacade(final String serviceLocationURL) {
        try {
        	getLog().info("Starting AdminFacade");
            AdminServiceLocator serviceLocator = new AdminServiceLocator();
            serviceLocator.setAdminEndpointAddress(serviceLocationURL + serviceName);
            binding =  serviceLocator.getAdmin();
            ((AdminStub) binding).setMaintainSession(true);
        } catch (Exception ex) {
        	// Recorded before logging, so the cause is kept even if logging itself fails.
        	setupError = ex;
        	getLog().error(ex.getMessage());
        }
    }
	
	/**
	 * Calls the remote operation Admin.getBusinessContextMetaInformation
	 * 
	 * @param userName
	 * @param passWord
	 * @param bCName
	 * @throws CICommonException if any remote error occurs
	 */
	public String getBusinessContextMetaInformation(final String userName, 
								  final String passWord,
								  final String bCName)
			throws CICommonException {
		
		String businessContextInformation = null;
		try {
			// The remote string is returned unchanged, including null.
			businessContextInformation = getStub().getBusinessContextMetaInformation(userName, passWord, bCName);
			return businessContextInformation;
		
		} catch (RemoteException ex) {
			getLog().error(ex.getMessage());
			throw new CICommonException("Could not invoke operation Admin#getBusinessContextMetaInformation", ex);
		}
		
	}
	
	
	/**
	 * Calls the remote operation Admin.addBusinessContextMetaInformation
	 * 
	 * @param userName
	 * @param passWord
	 * @param bCName
	 * @throws CICommonException if any remote error occurs
	 */
	public String addBusinessContextMetaInformation(final String userName, 
								  final String passWord,
								  final String bCName)
			throws CICommonException {
		
		String businessContextInformation = null;
		
		try {
			boolean added = getStub().addBusinessContextMetaInformation(userName, 
															passWord, 
															bCName);
		
			// A false result builds no message, so the method returns null; callers must treat
			// null as the false case.
			if (added) {
				businessContextInformation = "A business context - '" + bCName + "' is added.";
			}
		
			return businessContextInformation;
		
		} catch (RemoteException ex) {
			getLog().error(ex.getMessage());
			throw new CICommonException("Could not invoke operation Admin#getBusinessContextMetaInformation", ex);
		}
		
	}
	
	
	/**
	 * Calls the remote operation Admin.modifyBusinessContextMetaInformation
	 * 
	 * @param userName
	 * @param passWord
	 * @param bCName
	 * @throws CICommonException if any remote error occurs
	 */
	public String updateBusinessContextMetaInformation(final String userName, 
								  final String passWord,
								  final String bCName)
			throws CICommonException {
		
		String businessContextInformation = null;
		
		try {
			// The remote result is not inspected; completing without RemoteException counts as
			// success, so the modified message is always returned.
			getStub().modifyBusinessContextMetaInformation(userName, 
															passWord, 
															bCName);
		
			businessContextInformation = "Business context '" + bCName + "' is modified.";
		
			return businessContextInformation;
		
		} catch (RemoteException ex) {
			getLog().error(ex.getMessage());
			throw new CICommonException("Could not invoke operation Admin#getBusinessContextMetaInformation", ex);
		}
		
	}
	
	
	/**
	 * Calls the remote operation Admin.testService
	 * 
	 * @throws CICommonException if any remote error occurs
	 */
	public boolean testAdminServices()
			throws CICommonException {
		getLog().debug("Inside AdminFacade.testAdminServices :- ");
		boolean retVal = false;
		
		try {
			// Passes the remote boolean through unchanged; only a RemoteException turns into
			// CICommonException.
			retVal = getStub().testService();
			return retVal;
		
		} catch (RemoteException ex) {
			getLog().error("Remote exception for testAdminServices", ex);
			throw new CICommonException("Could not invoke operation AdminFacade#testAdminServices", ex);
		}
		
	}
	
	private AdminStub getStub() throws CICommonException {
		if (binding == null) {
			// This is thrown before the caller's remote call, so the caller's RemoteException
			// handler never sees it and it reaches callers without being rewrapped.
			throw new CICommonException("Admin service binding could not be created", setupError);
		}
		return (AdminStub) binding;
	}
	
	private Log getLog() {
		if (_log == null) {
			// Created lazily, so the constructor's first log call sets it up.
			_log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		
		return _log;
	}	
}
