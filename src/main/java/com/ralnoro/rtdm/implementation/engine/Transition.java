package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.io.Serializable;

/**
 * A transition consists of three mandatory entities; a name, a destination node name
 * and an expression rule evaluated at runtime. Each transition is compiled on creation
 * and is evaluated to determine if a subsequent node must be executed after the completion
 * of a node. This class is <code>immutable</code>.
 */
public class Transition
    implements Serializable {
  private static final long serialVersionUID = -5812114253539476159L;
  /**
   * The transition name.
   */
  private final String _name;

  /**
   * The unvalidated transition expression string.
   */
  private final String _expression;

  /**
   * The  destination node name.
   */
  private final String _destinationNodeName;

  /**
   * The parsed and validated transition expression.
   */
  private final ParseTree _parseTree;

  /**
   * Constructs a Transition given a transition initialization context and the transition JAXB metadata.
   *
   * @param ic       The transition initialization context.
   * @param metadata The JAXB metadata.
   */
  protected Transition(FlowInitializationContext ic, TransitionType metadata) {
    // The rule is compiled once, here, and reused for every evaluation.
    _name = metadata.getName();
    _expression = metadata.getRule();
    _destinationNodeName = metadata.getDestinationNodeName();
    try {
      // Compiled against the initialization-time process variables and function table. Evaluation
      // later uses the runtime ones from the flow context.
      _parseTree = ParseTree.compileExpressionForTransition(_expression, ic.getProcessVariables(), ic.getUserDefinedFunctionTable());
    } catch (SemanticException e) {
      // A rule that fails semantic checks is rethrown as RDMAssertionException, so no Transition
      // exists with an uncompiled rule.
      throw new RDMAssertionException("Unexpected error while compiling transition: " + _expression, e);
    }
  }

  /**
   * Returns the transition name.
   *
   * @return The transition name.
   */
  public String getName() {
    return _name;
  }

  /**
   * Returns the transition expression.
   *
   * @return The  Transition expression.
   */
  public String getExpression() {
    return _expression;
  }

  /**
   * Returns the destination node name.
   *
   * @return The destination node name.
   */
  public String getDestinationNodeName() {
    return _destinationNodeName;
  }

  /**
   * Executes the parsed expression rule and returns whether the transition is valid or not for
   * the specified route. A valid transition will allow a flow to execute a subsequent node in the flow.
   *
   * @param context The flow context.
   * @return If the transition expression is valid or not.
   * @throws RTDMException Thrown if there is an error during the evaluation of the transition expression.
   */
  public boolean execute(FlowExecutionContext context)
      throws RTDMException {
    try {
      // A fresh parse context is built for each evaluation. It carries the event's client time
      // zone, which time functions in the rule can use.
      ParseTreeExecutionContext parserExecutionContext =
          new ParseTreeExecutionContext(context.getProcessVariables(), context.getUserDefinedFunctionTable(), 
              context.getEventInfo().getClientTimeZoneId(), context.getLogger());
      // The tree is executed as BOOL, so the result is cast to Boolean.
      final Boolean ret = (Boolean) _parseTree.execAs(parserExecutionContext, ParseTreeType.BOOL);
      return ret;
    } catch (NullValueEvaluationException e) {
      return false;
    }
  }

  /**
   * Human readable toString() method.
   *
   * @return The string representation of this Transition.
   */
  @Override
  public String toString() {
    return "Transition: " + _name + ", " + _destinationNodeName + ", " + _expression;
  }
}
