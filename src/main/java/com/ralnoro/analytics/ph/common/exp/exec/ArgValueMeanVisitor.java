package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.HarmeanNegativeArgEvaluationException;

public class ArgValueMeanVisitor extends ArgValueVisitor {
     
     /**
      * Holds the mean of the transformed value (x, log x, 1/x or x²). getValue undoes the
      * transform for each function.
      */
     private double m_runningMean = 0;
     private double m_runningVariance = 0;
     
     @Override
     public void increment(FunctionType fnType,
                           double curVal) throws EvaluationException {
          
          double value = curVal;
          // Count before this value is added. It is zero for the first value, so the variance step
          // is skipped then.
          long nval = getNValues();
          
          // Must run before the mean update, because getNValues() is the divisor and has to
          // include the current value.
          super.increment(fnType, value);
          
          if (fnType == FunctionType.GEOMEAN) {
               if (value == 0) {
                    throw new IllegalArgumentException();
               }
               
               if (value < 0) {
                    throw new HarmeanNegativeArgEvaluationException(null);
               }
               
               value = Math.log(value);
          }
          
          else if (fnType == FunctionType.HARMEAN) {
               if (value == 0) {
                    throw new IllegalArgumentException();
               }
               
               if (value < 0) {
                    throw new HarmeanNegativeArgEvaluationException(null);
               }
               
               value = 1.0 / value;
          }
          
          else if (fnType == FunctionType.RMS) {
               value = Math.pow(value, 2.0);
          }
          
          // average for mean
          // geometric mean is exp(average(log(data)))
          // harmonic mean is 1/average(1/x)
          // root mean square (RMS) is sqrt(average(x^2))
          // variance is sum((value - runningMean)*(value - avg(x))) / n - 1
          
          double prevMean = m_runningMean;
          // Running mean and sum of squared deviations, updated one value at a time. For values 2
          // then 4, the mean goes 2 then 3, the variance sum gains (4-2)*(4-3)=2, and VAR gives
          // 2/1=2.
          m_runningMean += (((value - m_runningMean) / getNValues()));
          if (nval > 0) {
               m_runningVariance += ((value - prevMean) * (value - m_runningMean));
          }
     }
     
     @Override
     public double getValue(FunctionType fnType) {
          
          if (fnType == FunctionType.MEAN) {
               return m_runningMean;
          } else if (fnType == FunctionType.RMS) {
               return Math.sqrt(m_runningMean);
          } else if (fnType == FunctionType.GEOMEAN) {
               return Math.exp(m_runningMean);
          } else if (fnType == FunctionType.HARMEAN) {
               return 1.0/m_runningMean;
          } else if (fnType == FunctionType.VAR) {
               // With a single value n - 1 is 0, so the double division gives NaN (or infinity).
               return m_runningVariance / (getNValues() - 1);
          } else if (fnType == FunctionType.CV) {
               // like std, but with mean as denominator, output as 0-100 instead of 0-1
               return 100 * Math.sqrt((m_runningVariance / (getNValues() - 1))) / m_runningMean;
          } else if (fnType == FunctionType.STD) {
               return std();
          } else if (fnType == FunctionType.STDERR) {
               // Standard error is std / sqrt(n). For std 2 and n 4 this gives 1.
               return std() / Math.sqrt(getNValues());
          }
          
          throw new RDMAssertionException("Invalid operation");
     }
     
     public double std() {
          return Math.sqrt(m_runningVariance / (getNValues() - 1));
     }
}
