/*
 * Produces health reports for the diagnostics service in two ways. talkToMeBaby only reads the
 * shared HealthMonitor and returns either a fixed healthy sentence or the monitor's own
 * explanation. copyOftalkToMeBaby checks four monitored resources and then probes four remote web
 * services through facades built from the given URL. It records each probe's outcome in the
 * monitor as a ServiceHealth entry and then answers True or False.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.client.admin.AdminFacade;
import com.ralnoro.analytics.crm.ccs.client.ch.ContactHistoryFacade;
import com.ralnoro.analytics.crm.ccs.client.pt.PresentedTreatmentFacade;
import com.ralnoro.analytics.crm.ccs.client.rh.ResponseHistoryFacade;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.rmi.RemoteException;

/**
 * Diagnostics Implementation
 * 
 */
public class DiagnosticsImpl
    implements Diagnostics
{
    private Log _log; 

    /**
     * The service argument is only logged; the report depends wholly on the states that other code
     * has registered with the monitor.
     */
    public String talkToMeBaby(String service) throws RemoteException {
    	getLog().debug("Inside DiagnosticsImpl.talkToMeBaby :- service :::'"+service);
    	String message = null;
    	
    	//report the health states recorded by the health monitor.
    	HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();
    	if(healthMonitor.areServicesAvailable()) {
    		message = "All web services and resources are in healthy state.";
    	} else {
    		message = healthMonitor.getReasonForTheServicesNotBeingAvailable(false);
    	}
    	return message;
    	
    }

    public String copyOftalkToMeBaby(String service) throws RemoteException {
    	getLog().debug("Inside DiagnosticsImpl.talkToMeBaby :- service :::'"+service);
    	String message = "False";
    	try {
			//"True" only if every resource and web service is available.
			HealthMonitor healthMonitor = HealthMonitor.getHealthMonitor();
			// The && chain stops at the first false. A failing resource means no probes run and no
			// health states are updated for the web services after it. When every check passes,
			// the probes run in this order: contact history, response history, presented
			// treatment, admin.
			if(healthMonitor.isServiceAvailable(ServiceHealth.SERVICE_LOGMANAGER) &&
				healthMonitor.isServiceAvailable(ServiceHealth.SERVICE_CICOMMONENVIRONMENT) &&
				healthMonitor.isServiceAvailable(ServiceHealth.SERVICE_JMSFACTORY) &&
				healthMonitor.isServiceAvailable(ServiceHealth.SERVICE_SESSIONMANAGER) &&
				testContactHistoryService(new ContactHistoryFacade(service)) && 
				testResponseHistoryService(new ResponseHistoryFacade(service)) &&
				testPresentedTreatmentService(new PresentedTreatmentFacade(service)) &&
				testAdminService(new AdminFacade(service))) {
				message = "True";
			}
			return message;
			
		} catch (CICommonException vEx) {
			// A CICommonException raised anywhere in the block becomes a RemoteException that
			// carries only its message text, without the original exception as its cause.
			getLog().error("Exception thrown from talkToMeBaby : "+vEx.getMessage());
			throw new RemoteException("Exception thrown from talkToMeBaby : "+vEx.getMessage());
		}
    	
    }

	private Log getLog() {
		if(_log == null) {
			_log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return _log;
	}
	
	/**
	 * Any exception from the probe counts as unavailable, and its message becomes the error
	 * argument. Success registers state -1003 with no reason, and failure registers -1004 with
	 * reason serviceunavailable. The three probe methods below follow the same pattern for their
	 * own service.
	 */
	private boolean testContactHistoryService(ContactHistoryFacade chFacade) {
		boolean retValue = false;
		String[] errorArgument = null;
		try {
			retValue = chFacade.testContactHistoryServices();
		} catch (Exception eVx) {
			// Stays null when the probe returns false without throwing, so in that case the
			// failure entry carries no argument.
			errorArgument = new String[] { eVx.getMessage() };
			getLog().error("Contact History webservice not available : "+eVx.getMessage());
		}
		if(retValue) {
			registerHealthState(ServiceHealth.SERVICE_CHWEBSERVICE, -1003, null, null);
		} else {
			registerHealthState(ServiceHealth.SERVICE_CHWEBSERVICE, -1004, errorArgument, "serviceunavailable");
		}
		
		return retValue;
	}
	
	private boolean testResponseHistoryService(ResponseHistoryFacade rhFacade) {
		boolean retValue = false;
		String[] errorArgument = null;
		try {
			retValue = rhFacade.testResponseHistoryServices();
		} catch (Exception eVx) {
			errorArgument = new String[] { eVx.getMessage() };
			getLog().error("Response History webservice not available : "+eVx.getMessage());
		}
		if(retValue) {
			registerHealthState(ServiceHealth.SERVICE_RHWEBSERVICE, -1003, null, null);
		} else {
			registerHealthState(ServiceHealth.SERVICE_RHWEBSERVICE, -1004, errorArgument, "serviceunavailable");
		}
		
		return retValue;
	}
	
	private boolean testPresentedTreatmentService(PresentedTreatmentFacade ptFacade) {
		boolean retValue = false;
		String[] errorArgument = null;
		try {
			retValue = ptFacade.testPresentedTreatmentServices();
		} catch (Exception eVx) {
			errorArgument = new String[] { eVx.getMessage() };
			getLog().error("Presented Treatment webservice not available : "+eVx.getMessage());
		}
		if(retValue) {
			registerHealthState(ServiceHealth.SERVICE_PTWEBSERVICE, -1003, null, null);
		} else {
			registerHealthState(ServiceHealth.SERVICE_PTWEBSERVICE, -1004, errorArgument, "serviceunavailable");
		}
		
		return retValue;
	}
	
	private boolean testAdminService(AdminFacade adminFacade) {
		boolean retValue = false;
		String[] errorArgument = null;
		try {
			retValue = adminFacade.testAdminServices();
		} catch (Exception eVx) {
			errorArgument = new String[] { eVx.getMessage() };
			getLog().error("Admin webservice not available : "+eVx.getMessage());
		}
		if(retValue) {
			registerHealthState(ServiceHealth.SERVICE_ADMINWEBSERVICE, -1003, null, null);
		} else {
			registerHealthState(ServiceHealth.SERVICE_ADMINWEBSERVICE, -1004, errorArgument, "serviceunavailable");
		}
		
		return retValue;
	}
	
	/**
	 * Builds a new ServiceHealth from the name, state, reason and arguments, and hands it to the
	 * shared monitor under that same name.
	 */
	private void registerHealthState(String serviceName, int healthState, String[] errorCodeArgs, String reasonServiceIsNotAvailable) {
		ServiceHealth healthService = new ServiceHealth(serviceName, healthState, reasonServiceIsNotAvailable, errorCodeArgs);
		HealthMonitor.getHealthMonitor().registerHealthState(serviceName, healthService);
	}

}
