/*
 * Watches one cube in one session on a daemon thread started by the constructor. Every INTERVAL
 * milliseconds the thread reads the cube's "timestamp" attribute through SessionUtil. If that
 * attribute is missing or older than INTERVAL, closeCube closes the cube through hprService,
 * clears its session entry and stops the loop. Other code must keep refreshing "timestamp" to keep
 * the cube open. close() only sets the shared volatile flag, which the loop checks before each
 * poll.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.risk.common.RiskSession;

import org.apache.log4j.Logger;

public class KeepAliveThread {

	private HPRiskServicesInterface hprService = null;

	private RiskSession session = null;
	private String guid = null;
	private String cubeId = null;

	/**
	 * Volatile, so a flag set by close() on another thread is seen by the polling loop.
	 */
	private volatile boolean closed = false;
	/**
	 * Serves as both the sleep period and the expiry limit, in milliseconds.
	 */
	private static int INTERVAL = 50000;
	private Logger log = Logger.getLogger(KeepAliveThread.class);

	public KeepAliveThread(HPRiskServicesInterface hprService, RiskSession session, String guid, String cubeId) {

		this.hprService = hprService;
		this.session = session;
		this.guid = guid;
		this.cubeId = cubeId;

		String guidStr = "0";

		if (guid != null) {
			guidStr = guid;
		}

		Thread t = new Thread(new Runnable() {
			public void run() {
				
				// A null guid is logged as "0", the same key SessionUtil uses for an empty guid.
				String guidStr = "0";

				if (guid != null) {
					guidStr = guid;
				}

				try {

					while (closed == false) {
						
						long current = System.currentTimeMillis();
						Long timestamp = (Long)SessionUtil.getAttribute(session, guid, cubeId, "timestamp");

						if (timestamp == null) {
						
							log.error("CLOSE (NULL time stamp) guid=" + guidStr + " cubeId=" + cubeId);
							closeCube();
							break;
						}
						
						// For example, a timestamp of 10000 read at time 70000 gives a delta of
						// 60000. That is above 50000, so the cube is closed.
						long delta = current - timestamp;
						
						if (delta > INTERVAL) {
							
							log.error("CLOSE (Expired) guid=" + guidStr + " cubeId=" + cubeId + " delta=" + delta + "ms");

							closeCube();
							break;
						}
						
						
						log.trace("ACTIVE guid=" + guidStr + " cubeId=" + cubeId + " delta=" + delta + "ms");

						// The sleep equals the expiry limit. Unless the timestamp is refreshed
						// during this sleep, the next delta will usually exceed INTERVAL.
						Thread.sleep(INTERVAL);						
					}
					
				} catch (InterruptedException ex) {
					
					ex.printStackTrace();
					
					log.trace("INTERRUPT guid=" + guidStr + " cubeId=" + cubeId);

				} catch (Exception ex) {
					
					log.error("EXCEPTION guid=" + guidStr + " cubeId=" + cubeId, ex);
					
				}
				
				log.trace("STOP guid=" + guidStr + " cubeId=" + cubeId);
			}			

		}, "SASHPRisk-KeepAlive");

		t.setDaemon(true);

		log.trace("START guid=" + guidStr + " cubeId=" + cubeId);

		t.start();
	}

	public boolean isClosed() {
		
		return closed;
	}
	
	/**
	 * Does not interrupt the sleeping thread, so the loop ends only after its current sleep
	 * finishes.
	 */
	public void close() {
		closed = true;
	}
	
	/**
	 * Closes the cube only if a "key" attribute is stored. The whole cube entry is cleared in
	 * either case, and the flag is set so isClosed reports true.
	 */
	private void closeCube() throws Exception {
		
		Object cubeKey =  SessionUtil.getAttribute(session, guid, cubeId, "key");		
		
		if (cubeKey != null) {
			
			hprService.close(session, cubeKey);
		}
		
		SessionUtil.clearAttributes(session, guid, cubeId);
		
		closed = true;

	}
}
