package com.ralnoro.analytics.ets.tsx.midtier;

import org.apache.log4j.Logger;

public class SessionReaper extends Thread {
	private static final Logger logger = Logger.getLogger(SessionReaper.class);
	
	private final MidtierSessionContext session;
	
	/**
	 * Closes on a separate thread so the timeout timer is not held up by session teardown.
	 */
	public static void killSession(MidtierSessionContext session) {
		Thread t = new SessionReaper(session);
		t.start();
	}
	
	private SessionReaper(MidtierSessionContext session) {
		this.session = session;
	}
	
	@Override
	public void run() {
		// create the request outside the try so that the finally block
		// always has a request to destroy
		MidtierRequestContext request = new MidtierRequestContext(true);
		try {
			session.associate(request);
			session.close(request, true);
		}
		catch (Throwable t) {
			logger.warn("Exception caught during session reaping; ignoring", t);
		}
		finally {
			request.destroy();
		}
	}

}
