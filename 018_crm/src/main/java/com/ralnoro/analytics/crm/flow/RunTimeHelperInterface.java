/*
 * Declares the operations that turn GUI flow definitions into run-time flow data. These cover rule
 * strings and transitions, process-variable names and declarations, expressions and constant
 * formatting, and JAXB design-server objects such as assignment nodes and variable maps. Methods
 * that build JAXB elements take the caller's ObjectFactory and the FlowDefinition being assembled
 * as arguments. Those that create such elements can throw JAXBException as well as
 * ApplicationException.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;

import javax.xml.bind.JAXBException;

/**
 * These methods will create run-time info from the GUI flow definitions.
 * 
 * 
 */
public interface RunTimeHelperInterface {

	String twoLevelName(String name, String suffix) throws ApplicationException;

	DataTypes createDataType(int maType) throws ApplicationException;

	String getTransitionName(String from);

	/**
	 * Both rule builders take the variable name, the select node's data and one line item,
	 * discrete here and interval in the next, and return the rule as a string.
	 */
	String createDiscreteRule(String varName, SelectNodeDataDO data, DiscreteLineItemDO discreteLI)
			throws ApplicationException;

	String createIntervalRule(String varName, SelectNodeDataDO data, IntervalLineItemDO intervalLI)
			throws ApplicationException;

	/**
	 * Returns nothing, so the new transition for nodeID under the given rule is seen only through
	 * the forwarding node f it is added to.
	 */
	void createTransition(ForwardingNodeType f, ObjectFactory of, String nodeID, String rule)
			throws ApplicationException;

	String getPVForVarInfo(VarInfoDO vInfo, String pvName) throws ApplicationException;

	String getPVForIBVar(int pvType, IBVariableDO ibVar, String pvName);

	String getPVForCalcVar(CalculatedItemDO calcVar) throws ApplicationException;

	/**
	 * Overloaded: this form takes only the inbound variable and flow, while the next also takes
	 * one specific value of that variable.
	 */
	String expressionFromIBVariable(IBVariableDO var, IBFlow ibFlow) throws ApplicationException;

	String expressionFromIBVariable(IBVariableDO var, IBVariableValueDO varValue, IBFlow ibFlow)
			throws ApplicationException;

	String formatConstantValue(IBVariableValueDO varValue, boolean isNumeric) throws ApplicationException;

	ProcessDO loadProcessByName(String name, SID sid) throws ApplicationException;

	/**
	 * Two overloads declare a process variable in fd. One works from an inbound variable and the
	 * other from an explicit type, data type and array flag. Each returns a boolean rather than
	 * the created element.
	 */
	boolean createAndAddPVToFlow(IBVariableDO ibVar, String name, FlowDefinition fd, ObjectFactory of)
			throws ApplicationException, JAXBException;

	boolean createAndAddPVToFlow(String type, int dataType, boolean array, String name, FlowDefinition fd,
			ObjectFactory of) throws ApplicationException, JAXBException;

	String formatValueToString(Object value, boolean numberType, String string) throws ApplicationException;

	/**
	 * Looks up fd by variable name alone, with no type or array flag as the declaring overloads
	 * take.
	 */
	boolean isPVDefined(String name, FlowDefinition fd) throws ApplicationException;

	String runtimeVarForReplyNodeVar(String var) throws ApplicationException;

	PV2AVMapType createActivityVariableMap(String type, String bucketingExpression, ObjectFactory of)
			throws ApplicationException, JAXBException;

	AssignmentNodeEntryType createAssignmentEntry(String type, String defaultValue, ObjectFactory of)
			throws ApplicationException, JAXBException;

	String replaceWildCardChars(String rule) throws ApplicationException;

	/**
	 * Builds a whole assignment node from the flow definition f, unlike createAssignmentEntry,
	 * which builds one entry from a type and default value.
	 */
	AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition f, ObjectFactory of) throws JAXBException,
			ApplicationException;

	/**
	 * The value and the parameter for the null case are both passed as strings alongside the
	 * variable's info.
	 */
	String dateFunctionForVarInfo(VarInfoDO vInfo, String value, String ifNullParm) throws ApplicationException;

}
