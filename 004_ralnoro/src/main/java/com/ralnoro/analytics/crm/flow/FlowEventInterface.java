/*
 * Declares the hooks a flow component implements to react to a FlowEvent, each pairing the event
 * with the data it should update: an SQL expression node, a list of treatments, prompt values,
 * calculated items or inbound variables. Every method returns a boolean and may fail with
 * ApplicationException.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.List;

public interface FlowEventInterface {

	public boolean updateSQLExpressionDO(FlowEvent fe, AbstractNodeDO abstractNodeDO) throws ApplicationException;
	
	public boolean handleTreatmentChangeEvent(FlowEvent fe, List l) throws ApplicationException;
	
	public boolean handleChangeForTreatments(FlowEvent fe, PromptValuesInterface pvi) throws ApplicationException;
	public boolean handleVariableChangeEventForCalcVars(FlowEvent fe, List<CalculatedItemDO> l) throws ApplicationException;
	public boolean handleVariableChangeEvent(FlowEvent fe, List<IBVariableDO> l) throws ApplicationException;
	/**
	 * The handleVariableChangeEvent overloads differ only in their target; this one adds a flag
	 * for global variables.
	 */
	public boolean handleVariableChangeEvent(FlowEvent fe, List<IBVariableDO> l, boolean addGlobalVariables) throws ApplicationException;
	public boolean handleVariableChangeEvent(FlowEvent fe, Object o) throws ApplicationException;
	
}
