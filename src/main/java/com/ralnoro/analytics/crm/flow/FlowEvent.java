/*
 * Describes one change in a flow for listeners: an action string, usually one of the constants
 * below, the id of the node it happened on, and the data that goes with that kind of change. Each
 * constructor fills the payload for one kind (old and new event data, updated and original
 * treatment, a process or a reply definition) and leaves the rest null. The output variable and
 * old node name are set afterwards through setters. Instances carry no behaviour beyond toString.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

public class FlowEvent {
    /**
     * Action names that callers pass as the action argument; nothing in this class checks that an
     * action is one of them.
     */
    public static final String PROCESS_CHANGED = "process changed";
    public static final String NODE_CHANGED = "node changed";
    public static final String TREATMENT_CHANGED = "treatment changed";
    public static final String EVENT_CHANGED = "event changed";
    public static final String OUTPUT_VAR_CHANGED = "output variable changed";
    public static final String PROCESS_RETURN_AS_DATA_GRID_CHANGED = "process return as data grid changed";
    public static final String CAMPAIGN_DEFINITION_CHANGED = "campaign definition changed";
    public static final String REPLY_DEFINITION_CHANGED = "reply definition changed";

    private String _action;
    private String _nodeId;
    private EventDataDO _newEvent;
    private TreatmentDO _updatedTreatment;
    private TreatmentDO _originalTreatment;
    private ProcessDO _process;
    private IBVariableDO _ibVariableDO;
    private String _oldNodeName;
    private EventDataDO _oldEvent;
    private ReplyDefinitionDO _replyDefinition;

    /**
     * Keeps the event data from before and after the change. Calling it with two untyped nulls
     * does not compile, because the treatment constructor below matches too.
     */
    public FlowEvent(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent) {
        _oldEvent = oldEvent;
        _newEvent = newEvent;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
    }

    public FlowEvent(String nodeId, String action) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
    }

    /**
     * The first treatment argument is the updated one and the second is the original, the reverse
     * of the event-data constructor's old-then-new order.
     */
    public FlowEvent(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = updatedTreatment;
        _originalTreatment = originalTreatment;
    }

    /**
     * Only this constructor and setProcess fill the process; the other constructors leave it null.
     */
    public FlowEvent(String nodeId, String action, ProcessDO process) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _process = process;
        _updatedTreatment = null;
        _originalTreatment = null;
    }

    public FlowEvent(String nodeId, String action, ReplyDefinitionDO replyDefinition) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = replyDefinition;
    }

    /**
     * For changes not tied to a node; the node id stays null, so toString prints only the action.
     */
    public FlowEvent(String action) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = null;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
    }

    public String getAction() {
        return _action;
    }

    public String getNodeId() {
        return _nodeId;
    }

    public EventDataDO getNewEvent() {
        return _newEvent;
    }

    /**
     * @return Returns the _updatedTreatment.
     */
    public TreatmentDO getUpdatedTreatment() {
        return _updatedTreatment;
    }

    /**
     * @return Returns the _originalTreatment.
     */
    public TreatmentDO getOriginalTreatment() {
        return _originalTreatment;
    }

    /**
     * Appends the node id when present: action "node changed" on node "n7" gives "node changed on
     * n7", and with no node id the result is just "node changed".
     */
    public String toString() {
        String result = _action;
        if (_nodeId != null)
            result += " on " + _nodeId;
        return result;
    }

    public ProcessDO getProcess() {
        return _process;
    }

    public void setProcess(ProcessDO process) {
        this._process = process;
    }

    public IBVariableDO getIBVariableDO() {
        return _ibVariableDO;
    }

    public void setIBVariableDO(IBVariableDO variableDO) {
        _ibVariableDO = variableDO;
    }

    /**
     * @return Returns the _oldNodeName.
     */
    public String getOldNodeName() {
        return _oldNodeName;
    }

    /**
     * @param nodeName The _oldNodeName to set.
     */
    public void setOldNodeName(String nodeName) {
        this._oldNodeName = nodeName;
    }

    /**
     * @return the oldEvent
     */
    public EventDataDO getOldEvent() {
        return _oldEvent;
    }

    /**
     * @return the replyDefinition
     */
    public ReplyDefinitionDO getReplyDefiniton() {
        return _replyDefinition;
    }

    /**
     * @param replyDefinition the replyDefinition to set
     */
    public void setReplyDefinition(ReplyDefinitionDO replyDefinition) {
        this._replyDefinition = replyDefinition;
    }

}
