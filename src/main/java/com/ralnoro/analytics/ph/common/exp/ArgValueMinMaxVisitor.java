/*
 * Tracks the smallest and largest non-missing values in one pass to answer MIN, MAX and RANGE.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin.FnType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

class ArgValueMinMaxVisitor extends ArgValueVisitor {
     
     private double m_minVal = 0;
     private double m_maxVal = 0;
     
     @Override
     public void increment(FnType fnType,
                           double curVal) throws EvaluationException {
          
          // The first value seeds both bounds; otherwise the starting 0 would win, so values 5 and
          // 3 would report a min of 0 instead of 3.
          if (getNValues() == 0) {
               super.increment(fnType, curVal);
               m_minVal = curVal;
               m_maxVal = curVal;
          } else {
               super.increment(fnType, curVal);
               m_minVal = Math.min(m_minVal, curVal);
               m_maxVal = Math.max(m_maxVal, curVal);
          }
     }
     
     @Override
     public double getValue(FnType fnType) {
          
          if (fnType == FnType.MAX) {
               return m_maxVal;
          } else if (fnType == FnType.MIN) {
               return m_minVal;
          } else if (fnType == FnType.RANGE) {
               // For 5 and 3 this gives 5 - 3 = 2; with no values both bounds stay at 0.
               return m_maxVal - m_minVal;
          }
          
          throw new RDMAssertionException("Invalid operation");
     }
}
