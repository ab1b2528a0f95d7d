/*
 * Lists the reactions a flow component offers to a FlowEvent, each overload taking the event
 * together with the object it should update. That object may be a variable reference, a value-type
 * variable, prompt values, a SQL node, treatment references, or lists of variable or field
 * definitions. Every method can throw ApplicationException, and only handleTreatmentChangeEvent
 * returns a value.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.List;

public interface FlowEventInterface {

     /**
      * The node-change overloads differ only in the target type, so the compiler picks one from
      * the static type of the second argument.
      */
     public void handleNodeChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException;

     public void handleNodeChangeEvent(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfo) throws ApplicationException;

     public void handleNodeChangeEvent(FlowEvent event, PromptValuesInterface promptValues) throws ApplicationException;

     public void handleNodeChangeEvent(FlowEvent event, List<IBVariableDO> defs) throws ApplicationException;

     public void updateSQLExpressionDO(FlowEvent event, AbstractNodeDO inNode) throws ApplicationException;

     public void handleEventChange(FlowEvent event, VarRefDO senderNode) throws ApplicationException;

     /**
      * Takes an extra flag beside the definitions; the campaign-definition handler at the end has
      * the same shape.
      */
     public void handleEventChange(FlowEvent event, List<IBVariableDO> defs, boolean processHasReturnAsData) throws ApplicationException;

     /**
      * The only handler with a result; the list is a raw type, so any element type compiles.
      */
     public boolean handleTreatmentChangeEvent(FlowEvent event, List treatmentRefs) throws ApplicationException;

     public void handleCalculatedVariableChangeEvent(FlowEvent event, List<IBVariableDO> defs) throws ApplicationException;

     public void handleProcessChangeEvent(FlowEvent event, List<IBVariableDO> defs) throws ApplicationException;

     public void handleProcessChangeEvent(FlowEvent event, VarRefDO senderNode) throws ApplicationException;

     public void handleOutputVariableChangeEvent(FlowEvent event, List<IBVariableDO> outVars) throws ApplicationException;

     public void handleOutputVariableChangeEvent(FlowEvent event, VarRefDO senderNode) throws ApplicationException;

     /**
      * Deletion comes in three forms: a list of variables, a single field, or prompt values; the
      * singular name marks the one-field form.
      */
     public void deleteProcessVariableAssignments(FlowEvent event, List<IBVariableDO> ibList) throws ApplicationException;

     public void deleteProcessVariableAssignment(FlowEvent event, FieldInfoDO fieldInfo) throws ApplicationException;

     public void deleteProcessVariableAssignments(FlowEvent event, PromptValuesInterface promptValues) throws ApplicationException;

     public void handleChangeForTreatments(FlowEvent event, List<FieldInfoDO> fieldInfos) throws ApplicationException;

     public void handleChangeForTreatments(FlowEvent event, PromptValuesInterface promptValues) throws ApplicationException;

     public void handleCampaignDefinitionChangeEvent(FlowEvent event, VarRefDO senderNode) throws ApplicationException;

     public void handleCampaignDefinitionChangeEvent(FlowEvent event, List<IBVariableDO> defs, boolean processHasReturnAsData) throws ApplicationException;
}
