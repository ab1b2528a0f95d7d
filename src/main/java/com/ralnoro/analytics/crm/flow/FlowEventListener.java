/*
 * Callback that FlowEventManager calls once for each fired FlowEvent.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

public interface FlowEventListener {

    public void handleEvent(FlowEvent event) throws ApplicationException;

}
