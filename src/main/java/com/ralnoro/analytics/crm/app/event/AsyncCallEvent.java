package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

/**
 * An asynchronous call of the core has completed: the name of the method whose result can now be
 * fetched from the task manager.
 */
public class AsyncCallEvent extends EventObject {
	private String _methodName;

    public AsyncCallEvent(Object source, String methodName) {
        super( source );
        _methodName = methodName;
    }

    public String getMethodName() {
    	return _methodName;
    }
}
