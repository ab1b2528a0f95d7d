package com.ralnoro.analytics.crm.webservices;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * 
 * Certain audits are deferred and must be run external to the MA.
 * This is the external task that runs the thread to check 
 * for any external audits that are pending.
 *
 */
public class ExternalAuditTask extends Thread {
	private volatile boolean _threadRunning = true;
	private boolean _shouldLog = true;
	
	public void run() {
		try {

			while (_threadRunning == true) {
				try {
					DataPatternManager dpm = DataPatternManager.getInstance();
					dpm.runAudit();
					_shouldLog = true;
				} catch ( ApplicationException ae ) {
					if ( _shouldLog == true ) {
						System.err.println("LOG4JMISSING: " + ae);
						_shouldLog = false;
					}
				}
				// wait 1 minute
				synchronized( this ) {
					wait( 60000L );
				}
			}

		} catch (java.lang.InterruptedException ie) {
		} catch (Exception exc) {
			System.err.println("LOG4JMISSING: " + exc);
		}
	}
	
	public synchronized void terminate(){
		_threadRunning = false;
		notifyAll();
	}
}
