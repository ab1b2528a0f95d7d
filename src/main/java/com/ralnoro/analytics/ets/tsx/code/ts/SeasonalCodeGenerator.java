/*
 * Declares a generator that takes an array of summary statistics and a transpose flag. The nested
 * STATISTIC enum lists the twelve available statistics, and its getDescription maps each one to a
 * short label. Both setters declare CodeGeneratorException, so an implementation may refuse an
 * argument.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface SeasonalCodeGenerator extends CodeGenerator
{
   public enum STATISTIC {
      NOBS,
      N,
      NMISS,
      MINIMUM,
      MAXIMUM,
      RANGE,
      SUM,
      MEAN,
      STDDEV,
      CSS,
      USS,
      MEDIAN;
      
      /**
       * Returns a title-case label rather than a sentence. Every constant has a case, so no
       * current constant reaches the empty default, while a null argument throws
       * NullPointerException from the switch.
       */
      public static String getDescription(STATISTIC statistic) {
         String s = "";
         switch (statistic) {
         case NOBS:
            s = "Number of Observations";
            break;
         case N:
            s = "Number of Non-Missing Observations";
            break;
         case NMISS:
            s = "Number of Missing Observations";
            break;
         case MINIMUM:
            s = "Minimum Value";
            break;
         case MAXIMUM:
            s = "Maximum Value";
            break;
         case RANGE:
            s = "Range Value";
            break;
         case SUM:
            s = "Summation Value";
            break;
         case MEAN:
            s = "Mean Value";
            break;
         case STDDEV:
            s = "Standard Deviation";
            break;
         case CSS:
            s = "Corrected Sum of Squares";
            break;
         case USS:
            s = "Uncorrected Sum of Squares";
            break;
         case MEDIAN:
            s = "Median Value";
            break;
         default:
            break;
         }
         return s;
      }    
   }
   
   /**
    * Receives the whole selection at once as an array, for example {MEAN, STDDEV}, rather than one
    * statistic per call.
    */
   void setSTATISTICS(STATISTIC[] statistics) throws CodeGeneratorException;
   
   void setTRANSPOSEOPTION(boolean value) throws CodeGeneratorException;
}
