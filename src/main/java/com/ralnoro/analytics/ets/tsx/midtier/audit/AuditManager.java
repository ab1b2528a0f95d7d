/*
 * Queues audit records and writes them on one background daemon thread per manager, which the
 * constructor starts. post adds a record to a blocking queue. The thread loops, fetching batches
 * and passing each record to MidtierContext.midtier.logAuditRecord. destroy raises a flag and
 * interrupts the thread, which keeps going until the queue is empty and then exits; any later post
 * throws.
 */
package com.ralnoro.analytics.ets.tsx.midtier.audit;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.svcs.audit.client.Audit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class AuditManager {
	
	private static final Logger logger = Logger.getLogger(AuditManager.class);
	
	private final LinkedBlockingQueue<Audit> queue;
	private Thread executor;
	private boolean destroyed;
	
	public AuditManager(String sessionKey) {
		queue = new LinkedBlockingQueue<>();
		destroyed = false;
		
		Runnable listen = new Runnable() {
			public void run() { listen(); }
		};
		
		executor = new Thread(listen, "AuditExecutor-" + sessionKey);
		executor.setDaemon(true);
		executor.start();
	}
	
	public void post(Audit record) {
		if(destroyed)
			throw new IllegalStateException("Manager has been destroyed");
		if(logger.isDebugEnabled())
			logger.debug("Audit record posted: " + record);
		queue.add(record);
	}
	
	/**
	 * With wait set, blocks on take until one record arrives, then drains any others queued
	 * meanwhile. An interrupt during the wait returns null instead of a batch.
	 */
	private List<Audit> fetch(boolean wait) {
		synchronized(queue) {
			ArrayList<Audit> copy = new ArrayList<>();
			if(queue.drainTo(copy) != 0)
				return copy;
			
			if(!wait)
				return Collections.<Audit>emptyList();
			
			try {
				copy.add(queue.take());
				queue.drainTo(copy);
				return copy;
			} catch(InterruptedException ex) {
				return null;
			}
		}
	}
	
	private void listen() {
		logger.info("Audit executor thread started");
		// The loop keeps running after destroy until the queue is empty, so records posted before
		// destroy are still written.
		while(!destroyed || !queue.isEmpty()) {
			List<Audit> records = fetch(true);
			// Null means the wait was interrupted, as destroy does; a non-blocking fetch then
			// picks up any records already queued.
			if(records == null)
				records = fetch(false);
			
			for(Audit rec : records) {
				// Every throwable is logged and dropped, so one failing record neither stops the
				// thread nor skips the rest of the batch.
				try {
					MidtierContext.midtier.logAuditRecord(rec);
				} catch(Throwable t) {
					logger.error("Exception thrown during audit post; ignoring", t);
				}
			}
		}
		logger.info("Audit executor thread shutting down");
	}
	
	public void destroy() {
		this.destroyed = true;
		this.executor.interrupt();
	}
}
