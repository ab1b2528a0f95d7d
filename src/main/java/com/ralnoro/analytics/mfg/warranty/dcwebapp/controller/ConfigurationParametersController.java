/*
 * Builds the model for a configuration listing page. Request parameters can switch each of four
 * capture flags held by LogCaptureUtil on or off, and then the current execution queue items are
 * read from the queue manager and put in the model. The flags are switched before the queue
 * lookup, so a rejected flag value stops the page before any queue items are read.
 */
package com.ralnoro.analytics.mfg.warranty.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets the user turn the capture of job stream timings, AO XML, SQL queries and
 * PDF generation on or off, and lists the execution queue items.
 */
public  class ConfigurationParametersController
	extends BaseNavigationController 
{
	protected String getViewTitleKey(){		
		return "jobStat.configListing.txt";		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
		
		try{	
			// I.    Process cases where the user has attempted to enable/disable capturing of different values.
			String jobStreamTimingsValue = request.getParameter("JobStreamTimings");
			String captureAOXMLValue = request.getParameter("AOXMLCapture");
			String captureSQLValue = request.getParameter("SQLCapture");
			String capturePDFGenValue = request.getParameter("PDFGENCapture");
			
			// a.  Job timings
			if(jobStreamTimingsValue != null){
				// A missing parameter leaves its flag unchanged. "on" and "off" match in any
				// letter case, and any other value throws, though flags handled earlier in the
				// same request have already been applied.
				if(jobStreamTimingsValue.equalsIgnoreCase("off")){
					LogCaptureUtil.setJobTimingsEnabled(false);
					// The timings file is deleted whichever way the flag is switched, so recorded
					// timings are dropped on each toggle.
					QueueUtil.deleteJobStreamTimingsFile();
				}else{
					if(jobStreamTimingsValue.equalsIgnoreCase("on")){
						LogCaptureUtil.setJobTimingsEnabled(true);
						QueueUtil.deleteJobStreamTimingsFile();
					}else{
						// Example: JobStreamTimings=yes lands here, and the catch below rethrows
						// it as a QueuingException.
						throw new IllegalArgumentException("Found illegal value for JobStreamTimings = [" + jobStreamTimingsValue + "]");
					}
				}				
			}
			
			// b.  AO XML capture
			if(captureAOXMLValue != null){
				if(captureAOXMLValue.equalsIgnoreCase("off")){
					LogCaptureUtil.setCaptureXMLEnabled(false);
				}else{
					if(captureAOXMLValue.equalsIgnoreCase("on")){
						LogCaptureUtil.setCaptureXMLEnabled(true);
					}else{
						throw new IllegalArgumentException("Found illegal value for AOXMLCapture = [" + captureAOXMLValue + "]");
					}
				}				
			}
			
			// c.  SQL capture
			if(captureSQLValue != null){
				if(captureSQLValue.equalsIgnoreCase("off")){
					LogCaptureUtil.setCaptureSQLQueriesEnabled(false);
				}else{
					if(captureSQLValue.equalsIgnoreCase("on")){
						LogCaptureUtil.setCaptureSQLQueriesEnabled(true);
					}else{
						throw new IllegalArgumentException("Found illegal value for SQLCapture = [" + captureSQLValue + "]");
					}
				}				
			}	
			
			// d.  PDF Gen
			if(capturePDFGenValue != null){
				if(capturePDFGenValue.equalsIgnoreCase("off")){
					LogCaptureUtil.setPDFGenerationCaptureEnabled(false);
				}else{
					if(capturePDFGenValue.equalsIgnoreCase("on")){
						LogCaptureUtil.setPDFGenerationCaptureEnabled(true);
					}else{
						throw new IllegalArgumentException("Found illegal value for PDFGENCapture = [" +capturePDFGenValue + "]");
					}
				}				
			}
			
			// II.    Obtain the execution queue items.	   
	        QueueManagerProxy queueMgr = getQM(request);

		    // a.  Obtain the items
		    List executionQueueItems = queueMgr.getExecutionQueueInformation();    
		    // The list is stored under the key modattrExecQueueItems; it is a raw List, which is
		    // why the rawtypes warning is suppressed on this method.
		    model.put("modattrExecQueueItems",executionQueueItems);
		      
		}catch(Exception e){			
			// Any exception is wrapped here, including a bad flag value and a failure from the
			// queue manager, so callers receive a QueuingException that carries the cause.
			throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
		}
	}		
}
