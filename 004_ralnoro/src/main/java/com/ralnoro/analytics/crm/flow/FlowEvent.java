/*
 * Carries one change notification in a flow: an action string, the id of the node it concerns, and
 * the before and after values that go with that kind of change. Each constructor sets the action
 * and node id plus one payload pair or single payload, and leaves the other payload fields null,
 * so a reader must use the getters that match the action. The process pair, the variable lists,
 * the old node name, the reply definition and the variable modifier can also be set after
 * construction, so an event stays mutable.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;

import java.util.List;

public class FlowEvent {
    /**
     * Values for the action field; the constructors do not check the action against this set, so
     * any string is accepted.
     */
    public final static String PROCESS_CHANGED = "process changed"; // parameter: process data object
    public final static String NODE_CHANGED = "node changed";
    public final static String TREATMENT_CHANGED = "treatment changed";
    public final static String EVENT_CHANGED = "event changed"; //parameter: old and new event objects
    public final static String OUTPUT_VAR_CHANGED = "output variable changed"; //parameter: old and new variable objects
    public final static String PROCESS_RETURN_AS_DATA_GRID_CHANGED = "process return as data grid changed";
    public final static String CAMPAIGN_DEFINITION_CHANGED = "campaign definition changed";
    public final static String REPLY_DEFINITION_CHANGED = "reply definition changed";
    public final static String INPUT_VARIABLES_CHANGED = "input variable changed";


    /**
     * Tells a reader which payload fields are meaningful; it is the only field every constructor
     * sets from an argument.
     */
    private String _action;
    private String _nodeId;
    private EventDataDO _newEvent;
    private TreatmentDO _updatedTreatment;
    private TreatmentDO _originalTreatment;
    private ProcessDO _oldProcess;
    private ProcessDO _newProcess;
    /**
     * No constructor takes the old and new variable lists; they are filled only through their
     * setters, and the lists are stored as passed, so later changes by the caller show through the
     * event.
     */
    private List<IBVariableDO> _oldIBVariableDOs;
    private List<IBVariableDO> _newIBVariableDOs;
    /**
     * Set only by its setter; it stays null unless a sender records the node's previous name.
     */
    private String _oldNodeName;
    private EventDataDO _oldEvent;
    private ReplyDefinitionDO _replyDefinition;
    private VariableModifierDO _variableModifier;
    
    /**
     * Event-change form: nodeId and action, then the old event before the new one. The process
     * fields keep their default null.
     */
    public FlowEvent(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent) {
        _oldEvent = oldEvent;
        _newEvent = newEvent;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = null;
        _variableModifier = null;
    }
    
    /**
     * Bare form for changes that need no payload; every payload field is null until a setter fills
     * it.
     */
    public FlowEvent(String nodeId, String action) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = null;
        _variableModifier = null;
    }
    
    /**
     * The updated treatment comes before the original one, which is the reverse of the
     * old-then-new order used by the event and process forms.
     */
    public FlowEvent(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = updatedTreatment;
        _originalTreatment = originalTreatment;
        _replyDefinition = null;
        _variableModifier = null;
    }
    
    /**
     * Process form: old process first, then new; it is the only constructor that assigns the
     * process fields.
     */
    public FlowEvent(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _oldProcess = oldProcess;
        _newProcess = newProcess;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = null;
        _variableModifier = null;
    }

    public FlowEvent(String nodeId, String action, ReplyDefinitionDO replyDefinition) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = replyDefinition;
        _variableModifier = null;
    }

    public FlowEvent(String nodeId, String action, VariableModifierDO variableModifier) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = nodeId;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = null;
        _variableModifier = variableModifier;
    }

    /**
     * For actions not tied to one node: nodeId is null, so toString prints the action alone.
     */
    public FlowEvent(String action) {
        _oldEvent = null;
        _newEvent = null;
        _nodeId = null;
        _action = action;
        _updatedTreatment = null;
        _originalTreatment = null;
        _replyDefinition = null;
        _variableModifier = null;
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
    
    public TreatmentDO getUpdatedTreatment() {
        return _updatedTreatment;
    }
    
    public TreatmentDO getOriginalTreatment() {
        return _originalTreatment;
    }
    
    @Override
    public String toString() {
        // Builds e.g. "node changed on n7" from action "node changed" and nodeId "n7"; with a null
        // nodeId only the action is returned.
        String result = _action;
        
        if (_nodeId != null) {
            result += " on " + _nodeId;
        }
        
        return result;
    }

    public ProcessDO getOldProcess() {
        return _oldProcess;
    }

    public void setOldProcess(ProcessDO oldProcess) {
        _oldProcess = oldProcess;
    }

    public ProcessDO getNewProcess() {
        return _newProcess;
    }

    public void setNewProcess(ProcessDO newProcess) {
        _newProcess = newProcess;
    }

    public List<IBVariableDO> getOldIBVariableDOs() {
        return _oldIBVariableDOs;
    }

    public void setOldIBVariableDOs(List<IBVariableDO> ibVariableDOs) {
        _oldIBVariableDOs = ibVariableDOs;
    }

    public List<IBVariableDO> getNewIBVariableDOs() {
        return _newIBVariableDOs;
    }

    public void setNewIBVariableDOs(List<IBVariableDO> ibVariableDOs) {
        _newIBVariableDOs = ibVariableDOs;
    }

    public String getOldNodeName() {
        return _oldNodeName;
    }

    public void setOldNodeName(String oldNodeName) {
        _oldNodeName = oldNodeName;
    }

    public EventDataDO getOldEvent() {
        return _oldEvent;
    }

    /**
     * Returns whatever the reply-definition constructor or setReplyDefinition stored last, else
     * null.
     */
    public ReplyDefinitionDO getReplyDefiniton() {
        return _replyDefinition;
    }

    public void setReplyDefinition(ReplyDefinitionDO replyDefinition) {
        _replyDefinition = replyDefinition;
    }

    public VariableModifierDO getVariableModifier() {
        return _variableModifier;
    }

    public void setVariableModifier(VariableModifierDO variableModifier) {
        _variableModifier = variableModifier;
    }

}
