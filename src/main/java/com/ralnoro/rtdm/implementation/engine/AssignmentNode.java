/*
 * Compiles each entry of an assignment node into a ParseTree once, when the node is built; an
 * entry is a target process variable and an expression, checked against the flow's process
 * variables and user-defined functions. Each execution then runs the compiled trees in metadata
 * order. They run against the current flow context's variables, function table, client time zone
 * and logger.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;

import java.util.ArrayList;
import java.util.List;

public final class AssignmentNode extends ForwardingNode 
{
  /**
   * Required by Serializable
   */  
  private static final long serialVersionUID = -3035866423944418542L;
  
  /**
   * One compiled tree per metadata entry, in the same order; empty if the metadata lists no
   * assignments.
   */
  private final List<ParseTree> _assignments = new ArrayList<ParseTree>();
  
  protected AssignmentNode(FlowInitializationContext ic, Path parent, AssignmentNodeType metadata)
  {
    super(ic, parent, metadata);
    
    for(AssignmentNodeEntryType entry : metadata.getAssignments())
    {
      try
      {
        ParseTree parseTree = ParseTree.compileExpressionForAssignmentNode(entry.getProcessVariableName(), 
                                                                           entry.getExpr(), 
                                                                           ic.getProcessVariables(), 
                                                                           ic.getUserDefinedFunctionTable());
        _assignments.add(parseTree);
      }
      catch(SemanticException e)
      {
        // A compile failure aborts construction of the whole node; the message shows the failing
        // entry as "name = expr".
        throw new RDMAssertionException("Unexpected error while compiling assignment: " + entry.getProcessVariableName() + " = " + entry.getExpr(), e); 
      }
    }
  }
  
  /**
   * Implements ProcessNode
   */
  @Override
  public void execute(FlowExecutionContext context) throws RTDMException
  {
    for(ParseTree parseTree : _assignments)
    {
      // A new execution context is built for each assignment, all from the same flow context
      // passed in.
      ParseTreeExecutionContext parserExecutionContext = new ParseTreeExecutionContext(context.getProcessVariables(),
                                                                                       context.getUserDefinedFunctionTable(),
                                                                                       context.getEventInfo().getClientTimeZoneId(),
                                                                                       context.getLogger());
      // An exception from one tree stops the loop, so earlier assignments have already run and
      // later ones do not.
      parseTree.exec(parserExecutionContext);
    }
  }
  
  /**
   * Implements ProcessNode
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString());
    sb.append(" type=assignment, Expressions:[");
    
    StringBuilder sb1 = new StringBuilder();
    for(ParseTree assignment : _assignments)
    {
      // The separator goes only between items, so two assignments render as "[e1, e2]" and none as
      // "[]".
      if (sb1.length() > 0)
      {
        sb1.append(", ");
      }
      sb1.append(assignment.getExpression());
    }
    sb.append(sb1.toString());
    sb.append("]");
    
    return sb.toString();
  }
}
