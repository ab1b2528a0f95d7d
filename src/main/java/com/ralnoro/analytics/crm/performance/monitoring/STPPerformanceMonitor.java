/*
 * Measures how long a license check stored process takes on the metadata server reached through
 * the monitoring user's session. The time, or the failure, goes into the statistics inherited from
 * PerformanceMonitor. runMonitor stores the session id first, because getMetadataServer and the
 * logging both use it, then looks up the server and only then starts the timer.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.storedprocess.CILicenseCheck;
import com.ralnoro.ci.services.common.storedprocess.CILicenseStoredProcess;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Iterator;

public class STPPerformanceMonitor extends PerformanceMonitor {
	/**
	 * Set at the start of each run from the user passed in; getLog reads it in both methods.
	 */
	private SID sid;

	STPPerformanceMonitor(String name, String description) {
		super(name, description);
	}

	@Override
    public void runMonitor(MAUser maUser) throws ApplicationException {
    	this.sid = maUser.getSessionId();
		StopWatch timer = new StopWatch();
    	
		try {
			UserContextInterface userContext = MASessionHelper.getMASession(sid).getSessionContext().getUserContext();
			MetadataServerInterface mdServer = getMetadataServer(userContext);

			// The timer covers only getting the stored process and adding and checking the same
			// product code, so the session and server lookup time is excluded.
			timer.start();
			CILicenseCheck proc = CILicenseStoredProcess.getInstance(mdServer);
			proc.addProduct("PRODNUM170");
			proc.isLicensed("PRODNUM170");
			timer.stop();
			long respTimeMs = timer.getElapsedTime();
			addResponseTime(respTimeMs);
			getLog(sid).info("runMonitor: MA License Check STP executed in " + timer);

    	} catch (Throwable t) {
    		addResponseError(t);
    		getLog(sid).error("runMonitor(): Exception occurred running License Check STP: ", t);
    		getLog(sid).info("runMonitor: MA License Check STP errored in " + timer);
    	}
    }


	/**
	 * Returns the first metadata server of the user context, or null if there is none.
	 */
	private MetadataServerInterface getMetadataServer(UserContextInterface uci) {
		try {
			// Returns the first server that is a metadata server. An exception is logged and
			// leads to null.
			for (Iterator iterator = uci.getServers().iterator(); iterator.hasNext();) {
			  Object o = iterator.next();
			  if (o instanceof MetadataServerInterface) {
			    MetadataServerInterface mdServer = (MetadataServerInterface)o;
			    return mdServer;
			  }
			}
		} catch (Exception re) {
			getLog(sid).error("Unable to find metdata server.", re);
		}

		return null;  // TODO: handle null metadata server!!
	}

	@Override
	public String getDescription() {
		return _description;
	}

}
