/*
 * Declares a generator that receives settings for an identifier variable: its name, an interval
 * name, and options given as raw strings, a flag or constants of the nested enums. The enums cover
 * accumulation, date alignment, boundary alignment, missing-value replacement, zeros set to
 * missing and missing-value trimming. Each enum has a getDescription method that turns a constant
 * into a fixed English sentence. SETMISSING also overrides toString so that one constant prints as
 * a number. The interface imposes no call order, and all setters except setNOTSORTEDOption declare
 * CodeGeneratorException, so an implementation may refuse a value.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface IDCodeGenerator extends CodeGenerator
{
   /**
    * Fourteen accumulation modes, and each one has its own case in getDescription, so no current
    * constant reaches the default branch.
    */
   public enum ACCUMULATE {
      NONE,
      TOTAL,
      AVERAGE,
      MINIMUM,
      MEDIAN,
      MAXIMUM,
      N,
      NMISS,
      NOBS,
      FIRST,
      LAST,
      STDDEV,
      CSS,
      USS;
      
      /**
       * Static rather than per-constant, so callers pass the constant, as in
       * getDescription(ACCUMULATE.NMISS). A null argument makes the enum switch throw
       * NullPointerException before any case runs.
       */
      public static String getDescription(ACCUMULATE accumulate) {
         String s = "";
         switch (accumulate) {
         case NONE:
            s =  "No accumulation occurs";
          break;
         case TOTAL:
            s = "Observations are accumulated based on the total sum of their values.";
            break;
         case AVERAGE:
            s = "Observations are accumulated based on the average of their values.";
            break;
         case MINIMUM:
            s = "Observations are accumulated based on the minimum of their values.";
            break;
         case MEDIAN:
            s = "Observations are accumulated based on the median of their values.";
            break;
         case MAXIMUM:
            s = "Observations are accumulated based on the maximum of their values.";
            break;
         case N:
            s = "Observations are accumulated based on the number of non-missing observations.";
            break;   
         case NMISS:
            s = "Observations are accumulated based on the number of missing observations.";
            break;   
         case NOBS:
            s = "Observations are accumulated based on the number of observations.";
            break;   
         case FIRST:
            s = "Observations are accumulated based on the first of their values.";
            break;
         case LAST:
            s = "Observations are accumulated based on the last of their values.";
            break;               
         case STDDEV:
            s = "Observations are accumulated based on the standard deviation of their values.";
            break;   
         case CSS:
            s = "Observations are accumulated based on the corrected sum of squares of their values.";
            break;   
         case USS:
            s = "Observations are accumulated based on the uncorrected sum of squares of their values.";
            break;      
         default:
            break;
         }
         return s;
      }
   }
   
   /**
    * Three alignments, all covered by getDescription, so the empty-string result is reached only
    * by a constant that has no case.
    */
   public enum ALIGN {
      BEGINNING,
      MIDDLE,
      ENDING;
      
      public static String getDescription(ALIGN align) {
         String s = "";
         switch (align) {
         case BEGINNING:
            s = "Alignment of output SAS dates to the beginning of data.";
            break;
         case MIDDLE:
            s = "Alignment of output SAS dates to the middle of data.";
            break;
         case ENDING:
            s = "Alignment of output SAS dates to the ending of data.";
            break;   
         default:
            break;
         }
         return s;
      }
   }   
   
   /**
    * Four constants, each described in getDescription; as with the other enums, a null argument
    * throws NullPointerException from the switch rather than returning the empty string.
    */
   public enum BOUNDARYALIGN {
      NONE,
      START,
      END,
      BOTH;
      
      public static String getDescription(BOUNDARYALIGN boundaryalign) {
         String s = "";
         switch (boundaryalign) {
         case NONE:
            s = "No values outside the START= and END= boundaries are accumulated.";
            break;
         case START:
            s = "all observations in the first time interval are accumulated.";
            break;
         case END:
            s = "all observations in the last time interval are accumulated.";
            break;
         case BOTH:
            s = "all observations in the first and last are accumulated.";
            break;
         default:
            break;
         }
         return s;
      }
   }   
      
   public enum SETMISSING {
      ZERO(0),
      MISSING,
      AVERAGE,
      MINIMUM,
      MEDIAN,
      MAXIMUM,
      FIRST,
      LAST,
      PREVIOUS,
      NEXT;
      /**
       * Integer.MIN_VALUE is a sentinel for a constant with no numeric form. Only ZERO supplies a
       * number, so getNumber returns 0 for ZERO and Integer.MIN_VALUE for the other nine
       * constants.
       */
      private int number = Integer.MIN_VALUE;
      /**
       * Used by every constant except ZERO, which leaves number at the sentinel.
       */
      SETMISSING() {}
      SETMISSING(int number) {
         this.number = number;
      }
      public int getNumber() {
         return this.number;
      }
      /**
       * Prints ZERO as "0" and every other constant by its name, so MISSING gives "MISSING".
       * Because the test is strictly greater than, a constant built with Integer.MIN_VALUE itself
       * would also print its name.
       */
      public String toString() {
         String s = "";
         if (number > Integer.MIN_VALUE) {
            s = Integer.toString(number);
         } else {
            s = super.toString();
         }
         return s;
      }
      /**
       * A null argument throws NullPointerException. A constant without a case yields an empty
       * string.
       */
      public static String getDescription(SETMISSING setmissing) {
         String s = "";
         switch (setmissing) {
         case ZERO:
            s = "Missing values are set to zero.";
            break;
         case MISSING:
            s = "Missing values are set to missing. This is the default option.";
            break;
         case AVERAGE:
            s = "Missing values are set to the accumulated average value.";
            break;
         case MINIMUM:
            s = "Missing values are set to the accumulated minimum value.";
            break;
         case MEDIAN:
            s = "Missing values are set to the accumulated median value.";
            break;
         case MAXIMUM:
            s = "Missing values are set to the accumulated maximum value.";
            break;
         case FIRST:
            s = "Missing values are set to the accumulated first non-missing value.";
            break;
         case LAST:
            s = "Missing values are set to the accumulated last non-missing value.";
            break;
         case PREVIOUS:
            s = "Missing values are set to the previous period's accumulated non-missing value.";
            break;
         case NEXT:
            s = "Missing values are set to the next period's accumulated non-missing value.";
            break;
         default:
            break;
         }
         return s;
      }
   }
      
   
   public enum ZEROMISS {
      NONE,
      LEFT,
      RIGHT,
      BOTH;
      
      /**
       * An instance method whose text depends only on the argument, not on the receiver, so
       * LEFT.getDescription(BOTH) describes BOTH. NONE has no case and gets the default sentence,
       * and a null argument throws NullPointerException.
       */
      public String getDescription(ZEROMISS option) {
         switch (option) {
            case LEFT:
               return "Beginning zeros are set to missing.";

            case RIGHT:
               return "Ending zeros are set to missing.";

            case BOTH:
               return "Both beginning and ending zeros are set to missing. ";

            default:
               return "Beginning and/or ending zeros unchanged. This option is the default.";
         }
      }
   } 
   
   public enum TRIMMISS {
      NONE,
      LEFT,
      RIGHT,
      BOTH;
      
      /**
       * Switches on a ZEROMISS argument, so the TRIMMISS receiver never changes the result;
       * passing ZEROMISS.NONE reaches the default, which reports that no trimming is applied.
       */
      public String getDescription(ZEROMISS option) {
         switch (option) {
            case LEFT:
               return "Beginning missing values are trimmed.";

            case RIGHT:
               return "Ending missing values are trimmed.";

            case BOTH:
               return "Both beginning and ending missing value are trimmed. This option is the default. ";

            default:
               return "No missing value trimming is applied.";
         }
      }
   }
   
   void setID(String id) throws CodeGeneratorException;
   
   void setINTERVAL(String intervalName) throws CodeGeneratorException;
   
   void setACCUMULATEOption(ACCUMULATE accumulate) throws CodeGeneratorException;

   void setALIGNOption(ALIGN align) throws CodeGeneratorException;
   
   /**
    * Takes the end value as a raw string; the interface fixes no format for it, and START is
    * passed the same way.
    */
   void setENDOption(String value) throws CodeGeneratorException;
   
   void setFORMATOption(String value) throws CodeGeneratorException;
   
   /**
    * The only setter in this interface that declares no checked exception; it takes a plain flag.
    */
   void setNOTSORTEDOption(boolean value);
   
   /**
    * The argument is the constant itself, and for ZERO its toString is "0" while its name is
    * "ZERO".
    */
   void setMISSINGOption(SETMISSING setMissing) throws CodeGeneratorException;
   
   void setSTARTOption(String value) throws CodeGeneratorException;
   
   

}
