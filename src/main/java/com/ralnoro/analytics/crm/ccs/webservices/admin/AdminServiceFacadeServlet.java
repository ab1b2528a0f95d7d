/*
 * Receives POSTed admin commands and applies them in-process: cmd=BC changes the business-context
 * metadata held by BCMetadataProvider, and cmd=ENV resets runtime settings on the shared
 * CICommonEnvironment. A missing, empty or unrecognised cmd changes nothing but still gets status
 * 200 with the body Done. When a handler throws CICommonException, the error is logged, a 500 is
 * sent instead, and the method returns before writing Done.
 */
package com.ralnoro.analytics.crm.ccs.webservices.admin;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.webservices.CICommonServiceFacadeServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AdminServiceFacadeServlet extends CICommonServiceFacadeServlet {
	

	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException {

		String cmd = req.getParameter("cmd");

		if (cmd != null && !"".equals(cmd)) {
			// Command names are compared ignoring case, so bc or Bc also select the metadata
			// branch.
			if (cmd.equalsIgnoreCase("BC")) {

				try{
				handleBCChanges(req);
				} catch (CICommonException ex){
					getLog().error("Could not update changes to bcmetadata provider", ex);
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					return;
				}

			} else if (cmd.equalsIgnoreCase("ENV")) {
				try{
					
				handleEnvChanges(req);
				} catch (CICommonException ex){
					getLog().error("Could not update changes in the CI Common Environment", ex);
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					return;
				}
				
			}

		}

		resp.setStatus(200);
		resp.getWriter().println("Done");

		resp.getWriter().flush();
		resp.getWriter().close();
	}

	/**
	 * BCMOD add_mod (in any case) adds or modifies: with BCID all, the BCDATA payload goes to
	 * updateAll, and otherwise it goes to update without the BCID. Any other BCMOD value removes
	 * the context named by BCID.
	 */
	private void handleBCChanges(HttpServletRequest req) throws CICommonException {

		String change = req.getParameter("BCMOD");
		String bcid = req.getParameter("BCID");
		
		StringBuffer message = new StringBuffer("BC Changes called with ");
		message.append(Constants.LINESEPARATOR);
		message.append("Change is "+ change);
		message.append(Constants.LINESEPARATOR);
		message.append("BCID :"+ bcid);

		if (change.equalsIgnoreCase("add_mod")) {
			message.append(Constants.LINESEPARATOR);
			String bcdata = req.getParameter("BCDATA");
			message.append("BCDATA :"+ bcdata);
		
			if (bcid.equals("all")){
				BCMetadataProvider.getBCMetadataProvider().updateAll(bcdata);
			} else {
				BCMetadataProvider.getBCMetadataProvider().update(bcdata);
			}
			
			
		} else { //It is a remove operation
			BCMetadataProvider.getBCMetadataProvider().removeBC(bcid);
		}
		// The debug line is written only after the change succeeds, since a thrown exception skips
		// it.
		getLog().debug(message);

	}

	/**
	 * Reads every setting as a string and logs it, then parses each one; a missing or non-numeric
	 * value falls back to a default (rt 5000, tt 60000, ptCountsFlag 0, retryMaximum 0,
	 * retryDuration 0). For example, rt=abc gives 5000 while tt=120000 gives 120000.
	 */
	private void handleEnvChanges(HttpServletRequest req) throws CICommonException {

		String madebug = req.getParameter("MADEBUG");
		String rt = req.getParameter("rt");
		String tt = req.getParameter("tt");
		String ptCountsFlag = req.getParameter("ptCountsFlag");
		String treatmentUDFSeparator = req.getParameter("treatmentSeparator");
		String retryMax = req.getParameter("retryMaximum");
		String retryDur = req.getParameter("retryDuration");
		
		StringBuffer message = new StringBuffer("ENV Changes called with ");
		message.append(Constants.LINESEPARATOR);
		message.append("MADebug is "+ madebug);
		message.append(Constants.LINESEPARATOR);
		message.append("RT :"+ rt);
		message.append(Constants.LINESEPARATOR);
		message.append("TT :"+ tt);
		message.append(Constants.LINESEPARATOR);
		message.append("Treatment Counts:"+ ptCountsFlag);
		message.append(Constants.LINESEPARATOR);
		message.append("Treatment Separator:"+ treatmentUDFSeparator);
		message.append(Constants.LINESEPARATOR);
		message.append("Retry Maximum:"+ retryMax);
		message.append(Constants.LINESEPARATOR);
		message.append("Retry Duration:"+ retryDur);

		getLog().debug(message);

		// The debug flag is passed on unparsed, even when the parameter is absent.
		CICommonEnvironment.getCICommonEnvironment().setMadebugFlag(madebug);
        Long longtt = 60000L;
        int intrt = 5000;
        int ptcounts = 0;
        int retryMaximum = 0;
        int retryDuration = 0;
        
        try {
        	 intrt = Integer.parseInt(rt);
        } catch (NumberFormatException ne){
        	intrt = 5000;
        }
        try {
        	 longtt = Long.valueOf(tt);
        } catch (NumberFormatException ne){
        	longtt = 60000L;
        }
        try {
        	ptcounts = Integer.parseInt(ptCountsFlag);
        } catch (NumberFormatException ne){
        	ptcounts = 0;
        }
		
		try {
			retryMaximum = Integer.parseInt(retryMax);
		} catch (NumberFormatException e) {
			retryMaximum = 0;
			
		}
		
		try {
			retryDuration  = Integer.parseInt(retryDur);
		} catch (NumberFormatException e) {
			retryDuration = 0;
		}
		
        // rt and tt are applied together as the record and time thresholds, with the int record
        // count first and the long time second.
        CICommonEnvironment.getCICommonEnvironment().setRecordAndTimeThreshold(intrt,longtt);
		CICommonEnvironment.getCICommonEnvironment().setPresentedTreatmentsCountsFlag(ptcounts);
		// An absent or empty treatmentSeparator resets the separator to a pipe instead of keeping
		// the previous value.
		if (treatmentUDFSeparator != null && !"".equals(treatmentUDFSeparator)){
			CICommonEnvironment.getCICommonEnvironment().setTreatmentsSeparator(treatmentUDFSeparator);
		} else {
			CICommonEnvironment.getCICommonEnvironment().setTreatmentsSeparator("|");
		}
		
		CICommonEnvironment.getCICommonEnvironment().setRetryMaximum(retryMaximum);
		CICommonEnvironment.getCICommonEnvironment().setRetryDuration(retryDuration);
	}

}
