package com.ralnoro.analytics.crm.flow;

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
 * Helpers for building a JAXB FlowDefinition from an IBFlow and its variables. Most methods report
 * failures as ApplicationException.
 */
public interface RunTimeHelperInterface {

	/**
	 * Concatenates two strings - normally the prefix and node name or transition and node name.
	 */
	String twoLevelName(String prefix, String nodeName) throws ApplicationException;

	/**
	 * Formats a data type code as a DataType based on the parameter
	 */
	DataTypes createDataType(int dataType) throws ApplicationException;

	/**
	 * Returns a string representation of a transition
	 */
	String getTransitionName(String transitionName);

	/**
	 * Generates a discrete transition rule based on parameter data
	 */
	String createDiscreteRule(String namePrefix, SelectNodeDataDO selectNodeDataDO, DiscreteLineItemDO line, SID sid, IBFlow flow, CINode node) throws ApplicationException;

	/**
	 * Generates an interval transition rule based on parameter data
	 */
	String createIntervalRule(String namePrefix, SelectNodeDataDO selectNodeDataDO, IntervalLineItemDO line, SID sid, IBFlow flow, CINode node) throws ApplicationException;

	/**
	 * Creates a transition entry in a forwarding node for flow coding
	 */
	void createTransition(ForwardingNodeType forwardingNodeType, ObjectFactory objectFactory, String sourcePort, String targetPort) throws ApplicationException;

	/**
	 * Returns a process variable reference for a VarInfoDO parameter
	 */
	String getPVForVarInfo(VarInfoDO varInfo, String nodeName) throws ApplicationException;

	/**
	 * Returns a process variable for an IB inbound variable
	 */
	String getPVForIBVar(int i, IBVariableDO variable, String sourceString);

	/**
	 * This method returns the name of the 1st level process variable that is appropriate for a grid variable
	 */
	String getGridPVForGridVariable(VarInfoDO varInfo);

	/**
	 * Returns a string representing an expression derived from the parameters.
	 * Note this method takes two parameters.
	 */
	String expressionFromIBVariable(IBVariableDO gridVar, IBFlow flow) throws ApplicationException;

	/**
	 * Returns a string representing an expression derived from the parameters.
	 * Note this method takes three parameters.
	 */
	String expressionFromIBVariable(IBVariableDO gridVar, IBVariableValueDO value, IBFlow flow) throws ApplicationException;

	/**
	 * Returns a string representation of the value parameter formatted per parameter
	 */
	String formatConstantValue(IBVariableValueDO value, boolean isText) throws ApplicationException;

	/**
	 * Loads a ProcessDO based on the process name.
	 */
	ProcessDO loadProcessByName(String cgmProcessName, SID currentSID) throws ApplicationException;

	/**
	 * Adds a process variable to the flow based on an IBVariableDO
	 * Note this method returns true if a new process variable is added.
	 */
	boolean createAndAddPVToFlow(IBVariableDO ibVar, String out, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException;

	/**
	 * Adds a process variable to the flow based on a set of other parameters
	 * Note this method returns true if a new process variable is added.
	 */
	boolean createAndAddPVToFlow(String expr, String out, int dataType, boolean isVector, String cms_cgm_namespace, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException;

	/**
	 * Formats the value(s) as if they are part of a search expression
	 */
	String formatValueToString(Object value, boolean quote, String dateFormat) throws ApplicationException;

	/**
	 * Returns true if the PV is defined already in the flow.
	 */
	boolean isPVDefined(String replyNodeVar, FlowDefinition flow) throws ApplicationException;


	/**
	 * Takes a reply node variable key and returns the matching runtime variable name.
	 */
	String runtimeVarForReplyNodeVar(String key) throws ApplicationException;

	/**
	 * Returns entry created from the provided parms.
	 */
	PV2AVMapType createActivityVariableMap(String inbound, String rtVar, ObjectFactory f) throws ApplicationException, JAXBException;

	/**
	 * Returns entry created from the provided parms.
	 */
	AssignmentNodeEntryType createAssignmentEntry(String inbound, String rtVar, ObjectFactory f) throws ApplicationException, JAXBException;

	/**
	 * Returns the parmater string with wildcards replaced with valid characters.
	 */
	String replaceWildCardChars(String value) throws ApplicationException;

	/**
	 * Builds an AssignmentNodeType for the given flow using the factory. JAXBException covers
	 * failures from the JAXB layer.
	 */
	AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flow, ObjectFactory f) throws JAXBException, ApplicationException;

	/**
	 * Returns a date expression for rtVar based on varInfo, shaped by dateFormat.
	 */
	String dateFunctionForVarInfo(VarInfoDO varInfo, String rtVar, String dateFormat) throws ApplicationException;


	/**
	 * The bounds are boxed Doubles, so callers may pass null; how null is treated is left to the
	 * implementation.
	 */
	String getRuleForPercentageTransition(String rtVar, Double lowerBound, Double upperBound);

	/**
	 * Returns nothing, so any variables created are recorded on the given flow.
	 */
	void createReportingProcessVariables(SID sid, FlowDefinition flow, ObjectFactory factory) throws ApplicationException;

}
