/*
 * Accumulates the running sum, and the sum of squares for CSS and USS, to answer SUM, USS and the
 * corrected sum of squares CSS in one pass.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin.FnType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

class ArgValueSumVisitor extends ArgValueVisitor {
     
     private double m_sum = 0;
     private double m_sumSquares = 0;
     
     @Override
     public void increment(FnType fnType,
                           double curVal) throws EvaluationException {
          super.increment(fnType, curVal);
          
          m_sum += curVal;
          // Squares are only collected for CSS and USS, so getValue needs the same FnType that was
          // passed to increment.
          if (fnType == FnType.CSS || fnType == FnType.USS) {
               m_sumSquares += Math.pow(curVal, 2.0);
          }
     }
     
     @Override
     public double getValue(FnType fnType) {
          if (fnType == FnType.SUM) {
               return m_sum;
          } else if (fnType == FnType.USS) {
               return m_sumSquares;
          } else if (fnType == FnType.CSS) {
               // Computes sum(x^2) - (sum x)^2 / n; for values 1 and 3 this is 10 - 16 / 2 = 2.
               return m_sumSquares - Math.pow(m_sum, 2)/getNValues();
          }
          
          throw new RDMAssertionException("Invalid operation");
     }
}
