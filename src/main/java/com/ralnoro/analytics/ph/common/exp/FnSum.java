/*
 * Evaluates its arguments as doubles by having an ArgValueTraverser walk the argument nodes from
 * the first child and hand them to an ArgValueSumVisitor, then returns the visitor's value for
 * this function's type.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnSum extends FunctionCallBuiltin {

   private static final long serialVersionUID = 1L;

   public FnSum(Token tok) {
      super(tok);
   }

   protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      ArgValueTraverser traverser = new ArgValueTraverser(ValueTraverser.ValuesAreDouble.True,
            (ParseTree) getFirstChild(), cxt);
      return getDoubleValue(_fnType, traverser);
   }

   /**
    * Static, so a caller with its own ValueTraverser can reuse the same visiting step.
    */
   static double getDoubleValue(FnType fnType, ValueTraverser traverser) {
      ArgValueVisitor visitor = new ArgValueSumVisitor();
      traverser.traverse(fnType, visitor, false);
      return visitor.getValue(fnType);
   }

}
