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
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import javax.xml.bind.JAXBException;

/**
 * RunTimeHelperInterface provides helper operations used when CINode data
 * is translated into run-time flow definitions.
 */
public interface RunTimeHelperInterface
{
   /**
    * Every method here except getTransitionName, getPVForIBVar, getGridPVForGridVariable and
    * getRuleForPercentageTransition declares ApplicationException.
    */
   public String twoLevelName(String activityName, String processName) throws ApplicationException;
   
   /**
    * The data type is chosen by an int code. Which codes are accepted is decided by the
    * implementation.
    */
   public DataTypes createDataType(int dataTypeCode) throws ApplicationException;
   
   public String getTransitionName(String name);
   
   /**
    * Creates the rule text for a discrete line item.
    * @param varName
    * @param selectNodeData
    * @param lineItem
    * @throws ApplicationException
    */
   public String createDiscreteRule(String varName,
                                             SelectNodeDataDO selectNodeData,
                                             DiscreteLineItemDO lineItem) throws ApplicationException;
   
   /**
    * Interval counterpart of createDiscreteRule, with the same parameters except the line item
    * type.
    */
   public String createIntervalRule(String varName,
                                             SelectNodeDataDO selectNodeData,
                                             IntervalLineItemDO lineItem) throws ApplicationException;
   
   /**
    * Returns nothing, so any result can reach the caller only through the objects passed in.
    */
   public void createTransition(ForwardingNodeType fnType,
                                ObjectFactory objectFactory,
                                String ruleText,
                                String targetName) throws ApplicationException;

   /**
    * This method transforms a variable's name in the metabase into
    * the name of a Process Variable or Activity Variable.
    * @param varInfo
    * @param instanceName
    * @throws ApplicationException
    */
   public String getPVForVarInfo(VarInfoDO varInfo, String instanceName) throws ApplicationException;
   
   /**
    * This method transforms an IBVariable's name in the metabase into
    * the name of a Process Variable or Activity Variable.
    */   
   public String getPVForIBVar(int instanceNodeId, IBVariableDO ibvar, String instanceName);
   
   /**
    * Generates the name of the Activity Variable for a grid variable.
    */
   public String getGridPVForGridVariable(VarInfoDO varInfo);   
   
   /**
    * This method creates a PV or AV expression from the ibVar name.
    * 
    * @param ibVar
    * @return PV or AV reference prefixed with $
    * @throws ApplicationException
    */
   public String expressionFromIBVariable(IBVariableDO ibVar, IBFlow ibFlow) throws ApplicationException;

   /**
    * Same as the previous method, additionally taking the variable's value.
    * 
    * @param ibVar
    * @param ibVarValue
    * @return PV or AV reference prefixed with $
    * @throws ApplicationException
    */
   public String expressionFromIBVariable(IBVariableDO ibVar, IBVariableValueDO ibVarValue, IBFlow ibFlow) throws ApplicationException;
   
   /**
    * This is a helper method for obtaining the string representation of the
    * Constant Value from the IBVariableValueDO.
    * 
    * @param ibVariableValueDO
    * @param quoted
    * @throws ApplicationException
    */
   public String formatConstantValue(IBVariableValueDO ibVariableValueDO, boolean quoted) throws ApplicationException;
   /**
    * This method is used to create ProcessDO instances from external sources.
    * @param sid
    * @param processName a String specifying a process name.
    * @throws ApplicationException
    */
   public ProcessDO loadProcessByName(String processName, SID sid) throws ApplicationException;
   
   /**
    * Creates a Process Variable and adds it to the flow definition.
    * @param ibVar The IBVariable from which to obtain the characteristics of the Process Variable.
    * @throws ApplicationException
    */
   public boolean createAndAddPVToFlow(IBVariableDO ibVar, String value, 
                                        FlowDefinition flowDef, ObjectFactory ofact) 
      throws ApplicationException, JAXBException;

   /**
    * Overloaded version of the previous method for non-IBVariable data.
    * 
    * @param name String name of the Process Variable.
    * @param value String value of the Process Variable.
    * @param dataTypeCode
    * @param isArray Whether this is an array variable.
    * @throws ApplicationException
    * @throws JAXBException
    */
   public boolean createAndAddPVToFlow(String name, String value, 
         int dataTypeCode, boolean isArray, 
                                        String ruleText,
                                        FlowDefinition flowDef, ObjectFactory ofact) 
      throws ApplicationException, JAXBException;
   
   /**
    * Accepts any Object. The value is formatted together with ruleText, and quoteString is passed
    * as a separate flag.
    */
   public String formatValueToString(Object o, boolean quoteString, String ruleText)
      throws ApplicationException;
   
   /**
    * The name is checked against the given flow definition only.
    */
   public boolean isPVDefined(String name, FlowDefinition fDef) throws ApplicationException;
      
   public String runtimeVarForReplyNodeVar(String varname) throws ApplicationException;

   /**
    * Takes the same three arguments as createAssignmentEntry but returns a map entry type. Callers
    * must handle JAXBException as well as ApplicationException.
    */
   public ProcessVariableToActivityMethodVariableMapType createActivityVariableMap(String actVarReferenceName,
      String sourcePV,                                         
                                                 ObjectFactory ofact) 
      throws ApplicationException, JAXBException;
   
   /**
    * Same inputs as createActivityVariableMap, returning an assignment entry instead.
    */
   public AssignmentNodeEntryType createAssignmentEntry(String actVarReferenceName,
      String sourcePV,                                         
                                                 ObjectFactory ofact) 
      throws ApplicationException, JAXBException;
   
   /**
    * The input is a Java-style wildcard pattern. The form of the output is up to the
    * implementation.
    */
   public String replaceWildCardChars(String javaWildCardPattern) throws ApplicationException;
   
   /**
    * The assignment node is derived from flowDE and built with ofact, so either JAXB or
    * application errors can surface.
    */
   public AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flowDE,
                                                            ObjectFactory ofact)
   throws JAXBException, ApplicationException;
   
   public String dateFunctionForVarInfo(VarInfoDO vi, String functionName, String intervalAbbr)
         throws ApplicationException;
   
   /**
    * The lower bound is exclusive and the upper bound inclusive. For example, (0, 50] and (50,
    * 100] share no value, so adjacent ranges do not overlap. The bounds are boxed Doubles and may
    * be passed as null.
    */
   public String getRuleForPercentageTransition(String percentField, Double exclusiveLowerBound,
            Double inclusiveHigherBound);

}
