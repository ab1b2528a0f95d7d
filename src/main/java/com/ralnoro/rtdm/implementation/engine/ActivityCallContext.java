/*
 * Holds the fixed inputs of one activity call: node, activity and method names, whether exceptions
 * are ignored, input and output variable lists and property list, plus the event info and
 * user-defined function table the call runs with. One constructor takes the logger, function table
 * and event info from an enclosing flow execution context and links to it as parent. The other
 * takes a logger and event info directly, records no parent and starts with its own new function
 * table. After construction the object only hands values back through getters.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Encapsulates the information required to execute a flow activity.
 */
public class ActivityCallContext extends ChildContext
{
  /**
   * Not final, but assigned only in the constructors and never replaced afterwards by anything in
   * this class.
   */
  private FunctionTable _userDefinedFunctionTable;
  private final String _activityNodeName;
  private final String _activityName;
  private final String _activityMethodName;
  private final boolean _ignoreExceptions;
  private final VariableList _inputParameters;
  private final VariableList _outputParameters;
  private final List<PropertyType> _properties;  
  private final EventInfo _eventInfo;
  
  public ActivityCallContext(
                 FlowExecutionContext  parentContext,
                 String                activityNodeName,
                 String                activityName,
                 String                activityMethodName,
                 boolean               ignoreExceptions,
                 VariableList          inputParameters,
                 VariableList          outputParameters,
                 List<PropertyType>    properties
                )
  {
    // parentContext is dereferenced for its logger before ChildContext checks it, so a null parent
    // fails here with NullPointerException either way.
    super(parentContext.getLogger(), parentContext);
    _userDefinedFunctionTable = parentContext.getUserDefinedFunctionTable();
    _activityNodeName = activityNodeName;
    _activityName = activityName;
    _activityMethodName = activityMethodName;
    _ignoreExceptions = ignoreExceptions;
    _inputParameters = inputParameters;
    _outputParameters = outputParameters;
    _properties = properties;
    _eventInfo = parentContext.getEventInfo();
  }
  
  public ActivityCallContext(
                 Logger              parentLogger,
                 EventInfo           eventInfo,
                 String              activityNodeName,
                 String              activityName,
                 String              activityMethodName,
                 boolean             ignoreExceptions,
                 VariableList        inputParameters,
                 VariableList        outputParameters,
                 List<PropertyType>  properties
                )
  {
    // No parent is recorded, so getParentContext returns null for contexts built this way.
    super(parentLogger);
    // A new table created for this call rather than one shared with any flow context.
    _userDefinedFunctionTable = new FunctionTable();
    _activityNodeName = activityNodeName;
    _activityName = activityName;
    _activityMethodName = activityMethodName;
    _ignoreExceptions = ignoreExceptions;
    _inputParameters = inputParameters;
    _outputParameters = outputParameters;
    _properties = properties;
    _eventInfo = eventInfo;
  }

  public FunctionTable getUserDefinedFunctionTable() { return _userDefinedFunctionTable; }
  public EventInfo getEventInfo() { return _eventInfo; }
  public String getActivityNodeName() { return _activityNodeName; }
  public String getActivityName() { return _activityName; }  
  public String getActivityMethodName() { return _activityMethodName; }
  public VariableList getInputParameters() { return _inputParameters; }
  public VariableList getOutputParameters() { return _outputParameters; }
  public List<PropertyType> getProperties() { return _properties; }  
  public boolean getIgnoreExceptions() { return _ignoreExceptions; }

  @Override
  public String toString() 
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Activity: " + _activityName);
    sb.append(", Method: " + _activityMethodName);
    // Calls toString on both lists directly, so a context built with null input or output
    // parameters throws NullPointerException here.
    sb.append(", Input parameters: " + _inputParameters.toString());
    sb.append(", Output parameters: " + _outputParameters.toString());
    
    return sb.toString();
  }
}
