package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every non-missing value in arrival order. getValues returns this live list, so callers see
 * later additions.
 */
public class ArgValueAccumulatingVisitor extends ArgValueVisitor {
     
     private List<Double> m_values = new ArrayList<Double>();
     
     @Override
     public void increment(FunctionType fnType,
                           double curVal) throws EvaluationException {
          
          super.increment(fnType, curVal);
          m_values.add(new Double(curVal));
     }
     
     public List<Double> getValues() {
          return m_values;
     }
}
