package com.ralnoro.analytics.mfg.warranty.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The Controller for setting the log capture configuration parameters.
 * 
 * Expected Request Parameters:
 * <ul>JobStreamTimings - Enable/Disable the Job Stream summary timings to file
 * <ul>AOXMLCapture - Enable/Disable the Analytic Objects XML generation
 * <ul>SQLCapture - Enable/Disable the Capture of Database Queries to log files.
 * <ul>PDFGENCapture - Enable/Disable the PDF generation capture.
 * </ul>
 */
public class ConfigurationParametersController extends BaseNavigationController {

	protected String getViewTitleKey () {
		return "jobStat.configListing.txt";
	}


	/* 
	   Subclasses can add data to the model for the views represented by
	   their associated jsp files for a particular invoking action.
	   @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(java.util.Map, javax.servlet.http.HttpServletRequest)
	*/
	protected void initializeModel(Map<String,Object> model, HttpServletRequest request) 
	throws QueuingException {			
		
		// Every failure, including an illegal parameter value, is rethrown below as a
		// QueuingException naming this controller.
		try {
			//
			// Get parameters, and set the state according to the command passed.
			//
			String jobStreamTimingsValue = request.getParameter("JobStreamTimings");
			String captureAOXMLValue = request.getParameter("AOXMLCapture");
			String captureSQLValue  = request.getParameter("SQLCapture");		
			String capturePDFGenValue  = request.getParameter("PDFGENCapture");		

			// Each parameter is optional: when it is absent, that setting is left unchanged. Only
			// "on" or "off" in any case are accepted, and any other value aborts the request.
			if (jobStreamTimingsValue != null) {
				if (jobStreamTimingsValue.equalsIgnoreCase("off")) {
					
					//
					// Turn JobTimingsCapture off.  Also delete the file on disk.
					//
					LogCaptureUtil.setJobTimingsEnabled(false);				
					// Switching off removes the summary file so it does not remain on disk.
					QueueUtil.deleteJobStreamTimingsFile();
					
				} else if (jobStreamTimingsValue.equalsIgnoreCase("on")) {
					//
					// Turn JobTimingsCapture on.  Also delete any existing summary
					// file on disk.
					//
					LogCaptureUtil.setJobTimingsEnabled(true);				
					// Switching on also deletes the existing file, so timings start from an empty
					// summary.
					QueueUtil.deleteJobStreamTimingsFile();
				} else {
					throw new IllegalArgumentException("Found illegal value for JobStreamTimings = [" + jobStreamTimingsValue + "]");
				} 
			}


			
			// Settings are applied in order and are not rolled back. An illegal value here throws
			// after JobStreamTimings has already been changed.
			if (captureAOXMLValue != null) {
				if (captureAOXMLValue.equalsIgnoreCase("off")) {
					LogCaptureUtil.setCaptureXMLEnabled(false);
				} else if (captureAOXMLValue.equalsIgnoreCase("on")) {
					LogCaptureUtil.setCaptureXMLEnabled(true);					
				} else {
					throw new IllegalArgumentException("Found illegal value for AOXMLCapture = [" + captureAOXMLValue + "]");
				} 
			}

			if (captureSQLValue != null) {
				if (captureSQLValue.equalsIgnoreCase("off")) {
					LogCaptureUtil.setCaptureSQLQueriesEnabled(false);
				} else if (captureSQLValue.equalsIgnoreCase("on")) {
					LogCaptureUtil.setCaptureSQLQueriesEnabled(true);					
				} else {
					throw new IllegalArgumentException("Found illegal value for SQLCapture = [" + captureSQLValue + "]");
				} 
			}			
			
			if (capturePDFGenValue != null) {
				if (capturePDFGenValue.equalsIgnoreCase("off")) {
					LogCaptureUtil.setPDFGenerationCaptureEnabled(false);
				} else if (capturePDFGenValue.equalsIgnoreCase("on")) {
					LogCaptureUtil.setPDFGenerationCaptureEnabled(true);					
				} else {
					throw new IllegalArgumentException("Found illegal value for PDFGENCapture = [" + capturePDFGenValue + "]");
				} 
			}			

			
			// Grab the queue manager for this request.
			QueueManagerProxy queueMgr = getQM(request);
			
			//
			// Get the list of ExecutionQueueItems
			//
			List executionQueueItems = queueMgr.getExecutionQueueInformation();

			//
			// Add the resultant things to be shown to the model
			//
			model.put("modattrExecQueueItems",executionQueueItems);			
			
		} catch (Exception e) {
			// The original exception is kept as the cause, and the page gets no model data when
			// this is thrown.
			throw new QueuingException("Failed to initialize the model for " + 
					this.getClass().getName(), e);
		}
		
	}
	
	
	private void deleteJobStreamTimingsFile() { 
		try {
			String jobSummaryFilePath = QueueUtil.getJobSummaryLogPath();
			File jobSummaryFile = new File (jobSummaryFilePath);
			jobSummaryFile.delete();
		} catch (Exception e) {
			// Failure to locate or delete the job summary file is ignored.
		}
	}
		
	

}
