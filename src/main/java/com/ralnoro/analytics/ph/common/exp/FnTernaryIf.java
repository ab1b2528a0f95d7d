/*
 * Evaluates a three-child conditional: the condition, the value when true and the value when
 * false. Compile validation fills the three cached child fields, so it must run before execSelf,
 * which reads them. At run time the condition picks exactly one branch to evaluate.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

// ----------------------------------------------------------------------
// | S y n t a x                                                        |
// ----------------------------------------------------------------------
// | expr: expr ternary_sep expr ternary_else expr                      |
// ----------------------------------------------------------------------

public class FnTernaryIf
   extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;
	private ParseTree           _condition;
	private ParseTree           _ifTrue;
   private ParseTree           _ifFalse;

   public FnTernaryIf(Token tok)
   {
      super(tok);
   }

   @Override
   protected void doFunctionCompileValidation(
                             ParseTreeCompileContext cxt)
      throws SemanticException
   {
      _condition = left();
      // The condition is required to be boolean so that execSelf can read it with getBooleanValue.
      _condition.setExpectedType(ParseTreeType.BOOL);
      
      _ifTrue  = right();
      ParseTreeType ifTrueType = _ifTrue.getDataType();
      
      _ifFalse = third(); // The third child node of FnTernaryIf
      // The true branch's data type is imposed on the false branch as its expected type and
      // becomes this node's type. The result type therefore never depends on which branch runs.
      _ifFalse.setExpectedType(ifTrueType);
      setDataType(ifTrueType);
   }

   @Override
   public Object execSelf(ParseTreeExecutionContext cxt)
      throws EvaluationException
   {
      // Only the chosen branch is evaluated, so side effects in the other branch never happen.
      // Both branches are converted to this node's expected type.
      return _condition.getBooleanValue(cxt)
                 ?_ifTrue.execAs(cxt, getExpectedType())
                 :_ifFalse.execAs(cxt, getExpectedType());
   }

}
