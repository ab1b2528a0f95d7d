/*
 * Keeps an ordered set of listeners and broadcasts flow changes to them. Each public fire overload
 * builds a FlowEvent from its arguments, setting the old node name or output variable where
 * needed. It then hands the event to the private fire, which calls the listeners in registration
 * order. A listener that throws stops the broadcast: later listeners miss that event and the
 * ApplicationException reaches the caller of fire.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowEventManager {

    /**
     * Raw list, cast back to FlowEventListener on dispatch; within this class it is used only by
     * the constructor and synchronized methods.
     */
    List _listeners;

    public FlowEventManager() {
        _listeners = new ArrayList();
    }

    public  synchronized void register(FlowEventListener listener) {
        // Null is ignored, and contains uses equals, so a listener already present is not added
        // again and gets each event once.
        if (listener != null) {
            if (!_listeners.contains(listener))
                _listeners.add(listener);
        }
    }

    public  synchronized void remove(FlowEventListener listener) {
        if (listener != null) {
            // Removes the first equal entry; removing one that was never registered does nothing.
            _listeners.remove(listener);
        }
    }

    public void fire(String event) throws ApplicationException {
        fire(new FlowEvent(event));
    }

    public void fire(String node, String event) throws ApplicationException {
        fire(new FlowEvent(node, event));
    }

    public void fire(String node, String event, EventDataDO oldEvent, EventDataDO newEvent) throws ApplicationException {
        fire(new FlowEvent(node, event, oldEvent, newEvent));
    }

    public void fire(String node, String event, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) throws ApplicationException {
        fire(new FlowEvent(node, event, updatedTreatment, originalTreatment));
    }

    public void fire(String node, String event, ProcessDO process) throws ApplicationException {
        fire(new FlowEvent(node, event, process));
    }

    public void fire(String node, String event, ReplyDefinitionDO replyDefinition) throws ApplicationException {
        fire(new FlowEvent(node, event, replyDefinition));
    }

    /**
     * Same as the two-argument form plus the node's previous name, set before dispatch.
     */
    public void fire(String node, String event, String oldNodeName) throws ApplicationException {
        FlowEvent fe = new FlowEvent(node, event);
        fe.setOldNodeName(oldNodeName);
        fire(fe);
    }

    /** fire output variable event
     */
    public void fire(String node, String event, IBVariableDO outputVar) throws ApplicationException {
        FlowEvent fe = new FlowEvent(node, event);
        fe.setIBVariableDO(outputVar);
        fire(fe);
    }

    /**
     * Holds the manager lock for the whole dispatch, so register and remove from other threads
     * wait until every listener has run. Listeners are called from a copy of the list, so one
     * that registers or removes on the same thread during handleEvent affects only later events.
     */
    private synchronized void fire(FlowEvent event) throws ApplicationException {
        Iterator it = new ArrayList(_listeners).iterator();
        while (it.hasNext()) {
            FlowEventListener listener = (FlowEventListener) it.next();
            listener.handleEvent(event);
        }
    }

}
