/*
 * Keeps a list of FlowEventListener objects and broadcasts FlowEvents to them. Each public fire
 * overload builds a FlowEvent from its arguments, using setters where no constructor fits, and
 * passes it to the private fire, which calls handleEvent on every listener in registration order.
 * Registration, removal and dispatch all synchronize on the manager, so another thread cannot
 * change the list while an event is being delivered.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowEventManager {
    /**
     * Raw list of listeners; insertion order is dispatch order, and register keeps nulls and
     * duplicates out of it.
     */
    List _listeners = new ArrayList();
    
    public synchronized void register(FlowEventListener l) {
        // Duplicates are judged with equals through contains, so registering the same listener
        // twice leaves one entry, and that listener is notified once per event.
        if (l == null || _listeners.contains(l)) {
            return;
        }
        
        _listeners.add(l);
    }
    
    public synchronized void remove(FlowEventListener l) {
        // Null is ignored; removing a listener that was never registered leaves the list
        // unchanged.
        if (l == null) {
            return;
        }
        
        _listeners.remove(l);
    }
    
    public void fire(String action) throws ApplicationException {
        fire(new FlowEvent(action));
    }
    
    public void fire(String nodeId, String action) throws ApplicationException {
        fire(new FlowEvent(nodeId, action));
    }
    
    public void fire(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent) throws ApplicationException {
        fire(new FlowEvent(nodeId, action, oldEvent, newEvent));
    }
    
    public void fire(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) throws ApplicationException {
        fire(new FlowEvent(nodeId, action, updatedTreatment, originalTreatment));
    }
    
    public void fire(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess) throws ApplicationException {
        fire(new FlowEvent(nodeId, action, oldProcess, newProcess));
    }

    public void fire(String nodeId, String action, ReplyDefinitionDO replyDefinition) throws ApplicationException {
        fire(new FlowEvent(nodeId, action, replyDefinition));
    }

    /**
     * No constructor takes an old node name, so it is attached through setOldNodeName before
     * dispatch.
     */
    public void fire(String nodeId, String action, String oldNodeName) throws ApplicationException {
        FlowEvent fe = new FlowEvent(nodeId, action);
        fe.setOldNodeName(oldNodeName);
        fire(fe);
    }

    public void fire(String nodeId, String action, List<IBVariableDO> oldOutputVars, List<IBVariableDO> newOutputVars) throws ApplicationException {
        FlowEvent fe = new FlowEvent(nodeId, action);
        fe.setOldIBVariableDOs(oldOutputVars);
        fe.setNewIBVariableDOs(newOutputVars);
        fire(fe);
    }

    public void fire(String nodeId, String action, VariableModifierDO variableModifier) throws ApplicationException {
        fire(new FlowEvent(nodeId, action, variableModifier));
    }

    /**
     * Listener exceptions are not caught: if one listener throws ApplicationException, the
     * listeners after it are not called and the exception reaches the caller of the public fire.
     */
    private synchronized void fire(FlowEvent event) throws ApplicationException {
        Iterator it = _listeners.iterator();
        
        while (it.hasNext()) {
            FlowEventListener listener = (FlowEventListener) it.next();
            
            listener.handleEvent(event);
        }
    }
}
