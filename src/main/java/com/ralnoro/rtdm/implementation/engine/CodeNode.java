/*
 * Compiles a code node's single expression into a ParseTree once, at construction, against the
 * initialization context's process variables and user-defined function table. It runs that tree on
 * each execution with the flow's current variables, function table, client time zone and logger.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;

public final class CodeNode extends ForwardingNode 
{
  /**
   * Required by Serializable
   */  
  private static final long serialVersionUID = -3035866423944418542L;
  
  /**
   * Set exactly once in the constructor; a compile failure throws there, so no node exists without
   * a compiled statement.
   */
  private final ParseTree _compiledStatement;

  protected CodeNode(FlowInitializationContext ic, Path parent, CodeNodeType metadata)
  {
    super(ic, parent, metadata);
    String expression = metadata.getExpression();
    
    try
    {
      _compiledStatement = ParseTree.compileExpressionForCodeNode(expression, 
                                                                  ic.getProcessVariables(), 
                                                                  ic.getUserDefinedFunctionTable());
    }
    catch(SemanticException e)
    {
      // Wrapped as an assertion error, so an invalid expression surfaces as a construction failure
      // rather than at execution time.
      throw new RDMAssertionException("Unexpected error while compiling code node: " + expression, e); 
    }
  }
  
  /**
   * Implements ProcessNode
   */
  @Override
  public void execute(FlowExecutionContext context) throws RTDMException
  {
    // Built anew on each call from the context passed in; the time zone comes from the event info,
    // whose event-based constructor rejects a null zone.
    ParseTreeExecutionContext parserExecutionContext = new ParseTreeExecutionContext(context.getProcessVariables(),
                                                                                     context.getUserDefinedFunctionTable(),
                                                                                     context.getEventInfo().getClientTimeZoneId(),
                                                                                     context.getLogger());
    
    _compiledStatement.exec(parserExecutionContext);
  }
  
  /**
   * Implements ProcessNode
   */
  @Override
  public String toString()
  {
    return super.toString() + ", type=code node, Expression: " + _compiledStatement.getExpression();
  }
}
