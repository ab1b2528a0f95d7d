/*
 * Picks an RDMMonitor from the RDMMonitorFactory system property. "test", in any letter case,
 * yields RDMMonitorTest. Any other value, or none, builds an RDMMonitorWS, which is kept only if
 * checkMonitorSoapService returns true and otherwise replaced by RDMMonitorOff. The three
 * overloads differ only in the since-date passed on and an optional service URL.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Date;

/**
 * Creates the RDMMonitor implementation selected by the RDMMonitorFactory system property.
 * 
 */
public class RDMMonitorFactory {

	//create a factory to get the proper RDMMonitor instance
	public static RDMMonitor getInstance(SID sid, Date previouslyReceivedAt) throws ApplicationException {
		RDMMonitor result = new RDMMonitorOff();
		
		// Defaults to "ws" when the property is unset, so the web-service path is the default.
		String prop = System.getProperty("RDMMonitorFactory", "ws");
		if(prop.equalsIgnoreCase("test")) {
			result = new RDMMonitorTest(previouslyReceivedAt);
		}
		else {
			result = new RDMMonitorWS(previouslyReceivedAt);
			// A failed probe replaces the web-service monitor, so callers always get a usable
			// object rather than an exception from this check.
			if(!result.checkMonitorSoapService(sid)) {
				result = new RDMMonitorOff();
			}
		}
		
		return result;
	}
	
	public static RDMMonitor getInstance(SID sid) throws ApplicationException {
		RDMMonitor result = new RDMMonitorOff();
		
		String prop = System.getProperty("RDMMonitorFactory", "ws");
		if(prop.equalsIgnoreCase("test")) {
			result = new RDMMonitorTest(null);
		}
		else {
			result = new RDMMonitorWS(null);
			if(!result.checkMonitorSoapService(sid)) {
				result = new RDMMonitorOff();
			}
		}
		
		return result;
	}
	public static RDMMonitor getInstance(SID sid,String monitorServiceURL) throws ApplicationException {
		RDMMonitor result = new RDMMonitorOff();
		
		String prop = System.getProperty("RDMMonitorFactory", "ws");
		if(prop.equalsIgnoreCase("test")) {
			result = new RDMMonitorTest(null);
		}
		else {
			result = new RDMMonitorWS(null);
			// Set before the probe, so a supplied URL is already in place when
			// checkMonitorSoapService runs.
			if(null!=monitorServiceURL) {
				result.setMonitorServiceURL(monitorServiceURL);
			}
			
			if(!result.checkMonitorSoapService(sid)) {
				result = new RDMMonitorOff();
			}
		}
		
		return result;
	}
}
