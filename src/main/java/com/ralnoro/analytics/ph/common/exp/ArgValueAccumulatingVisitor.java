/*
 * Keeps every non-missing argument value in arrival order alongside the base count, for callers
 * that need the whole sample rather than one running statistic; getValue is not overridden here,
 * so it still throws.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin.FnType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.ArrayList;
import java.util.List;

class ArgValueAccumulatingVisitor extends ArgValueVisitor {
     
     private List<Double> m_values = new ArrayList<Double>();
     
     @Override
     public void increment(FnType fnType,
                           double curVal) throws EvaluationException {
          
          super.increment(fnType, curVal);
          m_values.add(new Double(curVal));
     }
     
     public List<Double> getValues() {
          // Returns the internal list itself, so values added by later increments show up in it.
          return m_values;
     }
}
