/*
 * Wraps the remote Diagnostics operation for callers. The constructor builds an Axis stub for the
 * endpoint formed by appending the fixed service path to the given base URL. talkToMeBaby forwards
 * one string to that stub and turns RemoteException into CICommonException. A setup failure is
 * only logged and leaves binding null, so the problem surfaces on the first call rather than at
 * construction. The logger is created lazily and shared by all methods.
 */
package com.ralnoro.analytics.crm.ccs.client;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.webservices.Diagnostics;

import java.rmi.RemoteException;

public class DiagnosticsFacade {
    /**
     * Stub created by the constructor; it stays null when any step of the setup threw.
     */
    Diagnostics binding;
    
    /**
     * Concatenated directly onto the constructor's base URL, so a base ending in a slash yields a
     * doubled slash in the endpoint.
     */
    private static final String serviceName = "/ccs/services/Diagnostics";
    private Log _log;
    
	public DiagnosticsFacade(final String serviceLocationURL) {
        try {
        	getLog().info("Starting DiagnosticsFacade");
            DiagnosticsServiceLocator serviceLocator = new DiagnosticsServiceLocator();
            serviceLocator.setDiagnosticsEndpointAddress(serviceLocationURL + serviceName);
            // The address must be set on the locator before this call, because getDiagnostics
            // reads it when building the stub.
            binding =  serviceLocator.getDiagnostics();
            ((DiagnosticsStub) binding).setMaintainSession(true);
        } catch (Exception ex) {
        	// Only the message is logged and the exception is dropped, so later calls cannot
        	// report the original cause.
        	getLog().error(ex.getMessage());
        }
    }
	
	/**
	 * Calls the remote operation Diagnostics.talkToMeBaby
	 * 
	 * @param URL
	 * @throws CICommonException if any remote error occurs
	 */
	public String talkToMeBaby(final String URL)
			throws CICommonException {
		getLog().debug("Inside DiagnosticsFacade.talkToMeBaby :- URL:'" 
						+ URL);
		
		String message = null;
		try {
			// A null binding means construction failed; raising RemoteException here routes it
			// through the same logging and wrapping as a real remote failure.
			if (binding == null) {
				throw new RemoteException("Diagnostics service stub was not created at " + serviceName);
			}
			message = ((DiagnosticsStub) binding).talkToMeBaby(URL);
			return message;
		
		} catch (RemoteException ex) {
			getLog().error("Remote exception for talkToMeBaby", ex);
			throw new CICommonException("Could not invoke operation Diagnostics#talkToMeBaby", ex);
		}
		
	}
	
	private Log getLog() {
		if (_log == null) {
			// Created on first use, which lets the constructor log before any field is set.
			_log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		
		return _log;
	}	
	public static void main(String[] args) 
    throws CICommonException {
		String testUrl = "http://localhost:7001";
		DiagnosticsFacade facade = new DiagnosticsFacade(testUrl);
		facade.talkToMeBaby(testUrl);
	}
}
