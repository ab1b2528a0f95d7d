/*
 * Carries one change notice within a flow: an action string, usually one of the constants below,
 * plus optional context that the chosen constructor fills in. That context is the id of the node
 * concerned, the start-node event data, a pair of treatments before and after an edit, or a
 * process. Fields a constructor does not take stay null, and the process can also be set
 * afterwards through setProcess.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

public class FlowEvent
{

   public static final String PROCESS_CHANGED = "process changed";

   public static final String NODE_CHANGED = "node changed";

   public static final String TREATMENT_CHANGED = "treatment changed";

   public static final String EVENT_CHANGED = "event changed";

   public static final String CALCULATED_VARIABLE_CHANGED = "calculated variable changed";

   // No extra data (i.e. "flow contents changed")
   public FlowEvent(String action)
   {
      _event = null;
      _nodeId = null;
      _action = action;
      _updatedTreatment = null;
      _originalTreatment = null;
   }

   // Event associated with a node (i.e "Start Node changed")
   public FlowEvent(String nodeId, String action, EventDataDO event)
   {
      _event = event;
      _nodeId = nodeId;
      _action = action;
      _updatedTreatment = null;
      _originalTreatment = null;
   }

   // Event associated with a node (i.e "Process Node changed")
   public FlowEvent(String nodeId, String action)
   {
      _event = null;
      _nodeId = nodeId;
      _action = action;
      _updatedTreatment = null;
      _originalTreatment = null;
   }

   /**
    * Used for treatment edits; handleTreatmentChangeEvent reads the original treatment to find
    * references that still point at it and the updated one for the replacement value.
    */
   public FlowEvent(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment)
   {
      _event = null;
      _nodeId = nodeId;
      _action = action;
      _updatedTreatment = updatedTreatment;
      _originalTreatment = originalTreatment;
   }
   
   /**
    * Only this constructor sets the process; handleProcessChangeEvent reads it to find the new
    * names of renamed output variables.
    */
   public FlowEvent(String nodeId, String action, ProcessDO process )
   {
      _event = null;
      _nodeId = nodeId;
      _action = action;
      _process = process;
      _updatedTreatment = null;
      _originalTreatment = null;
   }

   public String getAction()
   {
      return _action;
   }

   public String getNodeId()
   {
      return _nodeId;
   }

   public EventDataDO getEvent()
   {
      return _event;
   }

   public TreatmentDO getUpdatedTreatment()
   {
      return _updatedTreatment;
   }

   public TreatmentDO getOriginalTreatment()
   {
      return _originalTreatment;
   }

   /**
    * Gives the action, followed by " on " and the node id when there is one, e.g. "node changed on
    * N7".
    */
   public String toString()
   {
      String result = _action;
      if (_nodeId != null)
         result += " on " + _nodeId;
      return result;
   }

   // FIELDS

   private String _action;

   private String _nodeId;

   private EventDataDO _event;

   private TreatmentDO _updatedTreatment;

   private TreatmentDO _originalTreatment;
   
   private ProcessDO _process;

   public ProcessDO getProcess()
   {
      return _process;
   }

   /**
    * The process is the only field that can change after construction; the event has no other
    * setters.
    */
   public void setProcess( ProcessDO _process )
   {
      this._process = _process;
   }
}
