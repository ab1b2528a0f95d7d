/*
 * Carries a source and one of four startup or shutdown phase codes; the type is not checked, so
 * any int is stored and returned unchanged by getType.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import java.util.EventObject;

public class WorkbenchEvent extends EventObject {
	public static final int PRE_STARTUP_EVENT = 1;
	public static final int POST_STARTUP_EVENT = 2;
	public static final int PRE_SHUTDOWN_EVENT = 3;
	public static final int POST_SHUTDOWN_EVENT = 4;
	private int _eventType;
	private static final long serialVersionUID = 0x00004040;
	
	public WorkbenchEvent(Object source, int eventType) {
		super(source);
		_eventType = eventType;
	}
	
	/**
	 * Returns the event type
	 * @return
	 */
	public int getType() {
		return _eventType;
	}
}
