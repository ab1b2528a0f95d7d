package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * Counts non-missing and missing values. getValue throws unless a subclass overrides it.
 */
public class ArgValueVisitor {
     
     // the current number of non-missing values
     private long m_nValues = 0;
     
     // the number of missing values
     private long m_nMissing = 0;

     /**
      * Subclasses must call this so that getNValues stays correct. The mean and sum visitors
      * divide by it.
      */
     public void increment(FunctionType fnType,
                           double curVal) throws EvaluationException {
          m_nValues++;
     }
     
     public double getValue(FunctionType fnType) {
          throw new RDMAssertionException("Invalid operation");
     }
     
     public long getNValues() {
          return m_nValues;
     }
     
     public void incrementMissingValues() {
          m_nMissing++;
     }
     
     public long getNMissing() {
          return m_nMissing;
     }
     
     /**
      * The missing-value count plays no part here. Only the absence of any counted value matters.
      */
     public boolean allValuesMissing() {
          return m_nValues == 0;
     }
}
