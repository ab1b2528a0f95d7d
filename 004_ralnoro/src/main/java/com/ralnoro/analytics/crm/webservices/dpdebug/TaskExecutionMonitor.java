/*
 * Collects monitor events for one SID and hands them out as JSON in batches. After register()
 * succeeds, the MonitorEventManager pushes events into receiveEvent, which queues them. Each
 * toJSON call drains up to 1000 queued events into one JSON document and records the poll time.
 * audit reports the monitor as alive only while an MA session exists for the SID and toJSON was
 * called within the last five minutes.
 */
package com.ralnoro.analytics.crm.webservices.dpdebug;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.event.MonitorEvent;
import com.ralnoro.analytics.crm.task.event.MonitorEventConsumer;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TaskExecutionMonitor implements MonitorEventConsumer {

	final SID _sid;
	/**
	 * Only the caller whose compareAndSet flips this flag calls the manager, and exceptions from
	 * the manager are swallowed, so the flag can be set even if registration threw.
	 */
	final AtomicBoolean _registered = new AtomicBoolean(false);
	final BlockingQueue<MonitorEvent> _events = new LinkedBlockingQueue<MonitorEvent>();
	
	/**
	 * Starts at construction time, so a new monitor counts as recently polled for its first five
	 * minutes.
	 */
	private AtomicLong _lastActivityRecorded = new AtomicLong(System.currentTimeMillis());
	
	private final long TIME_TO_DECLARE_MONITOR_DEAD = 300000;   //	5 minutes = 5 * 60 * 1000 milliseconds
	
	public TaskExecutionMonitor(SID sid) {
		_sid = sid;
	}
	
	public SID getSID() {
		return _sid;
	}
	
	public void register() {
		if (_registered.compareAndSet(false, true)) {
			try {
				MonitorEventManager.getInstance().registerMonitorEventConsumer(this);
			} catch (Throwable t) {
			}
		}
	}
	
	public void unregister() {
		if (_registered.compareAndSet(true, false)) {
			try {
				MonitorEventManager.getInstance().unregisterMonitorEventProducer(this);
			} catch (Throwable t) {
			}
		}
	}

	public void receiveEvent(MonitorEvent event) throws ApplicationException {
		// The queue is unbounded, so add never blocks and events build up until toJSON drains
		// them.
		_events.add(event);
	}
	
	public boolean audit() throws ApplicationException {
		boolean rv = false;
		
		/**
		 *	is there an MA session for this SID, and was the monitor polled recently
		 */
		try {
			MASessionInterface iface = MASessionHelper.getMASession(_sid);
			
			// Both a session and a recent poll are needed: a poll 299,999 ms ago gives true, and
			// one 300,000 ms ago gives false.
			if (null != iface && (TIME_TO_DECLARE_MONITOR_DEAD > (System.currentTimeMillis() - _lastActivityRecorded.get()))) {
				rv = true;
			}
		} catch (Throwable t) {
			//	ignore
		}
		
		return rv;
	}
	
	private void touch() {
		_lastActivityRecorded.set(System.currentTimeMillis());
	}
	
	public String toJSON() {
		StringBuilder b = new StringBuilder(10240);
		b.append("{ \"events\" : [ ");

		
		MonitorEvent event = _events.poll();
		boolean first = true;
		int i = 0;
		while (null != event) {
			
			if (first) {
				first = false;
			} else {
				b.append(',');
			}
			event.toJSON(b);
			
			// After the 1000th event the loop stops without polling again, so no event is lost and
			// the rest stay queued for the next call.
			if (++i < 1000) {
				event = _events.poll();
			} else {
				event = null;
			}
		}
		
		b.append("] }\n");
		
		String rv = b.toString();
		
		// Marks the poll only after the JSON is built, so audit treats each toJSON call as
		// activity.
		touch();
		
		return rv;
	}
}
