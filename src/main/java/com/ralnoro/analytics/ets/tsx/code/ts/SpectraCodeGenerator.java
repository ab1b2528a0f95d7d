/*
 * Declares a generator configured with output statistics, a centering flag, an alpha value, a
 * kernel with its domain and two bandwidth values, and an array of weights. Three nested enums
 * hold the choices for statistic, kernel and domain. Each has a static getDescription that maps a
 * constant to fixed text, with an empty string as the fallback. Every setter declares
 * CodeGeneratorException, so an implementation may refuse an argument.
 */
package com.ralnoro.analytics.ets.tsx.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface SpectraCodeGenerator extends CodeGenerator
{
   /**
    * Six statistic constants, each with a case in getDescription, so no current constant reaches
    * the empty default; FREQ's label gives its range as 0 to Pi radians.
    */
   public enum STATISTIC {
      FREQ,
      PERIOD,
      COS,
      SIN,
      P,
      S;
      
      public static String getDescription(STATISTIC statistic) {
         String s = "";
         switch (statistic) {
         case FREQ:
            s = "Frequency in radians from 0 to Pi";
            break;
         case PERIOD:
            s = "Period or wavelength";
            break;
         case COS:
            s = "Cosine Transform";
            break;
         case SIN:
            s = "Sine Transform";
            break;
         case P:
            s = "Periodogram";
            break;
         case S:
            s = "Spectral Density Estimates";
            break;   
         default:
            break;
         }
         return s;
      }    
   }
   
   /**
    * Five kernel choices, each with a one-line label; a kernel is never set alone but is passed to
    * setKERNELOption together with a DOMAIN.
    */
   public enum KERNEL {
      PARZEN,
      BARTLETT,
      TUKEY,
      TRUNCAT,
      QUADR;
      
      public static String getDescription(KERNEL kernel) {
         String s = "";
         switch (kernel) {
         case PARZEN:
            s = "Parzen kernel.";
            break;
         case BARTLETT:
            s = "Bartlett kernel.";
            break;
         case TUKEY:
            s = "Tukey-Hanning kernel.";
            break;
         case TRUNCAT:
            s = "Truncated kernel.";
            break;
         case QUADR:
            s = "Quadratic spectral kernel.";
            break;   
         default:
            break;
         }
         return s;
      }    
   }
   
   /**
    * Chooses where the kernel acts: smoothing the periodogram ordinates for FREQUENCY, or
    * filtering the autocovariance function for TIME.
    */
   public enum DOMAIN {
      FREQUENCY,
      TIME;
      public static String getDescription(DOMAIN domain) {
         String s = "";
         switch (domain) {
         case FREQUENCY:
            s = "Smooths the periodogram ordinates.";
            break;
         case TIME:
            s = "Applies the kernel as a filter to the time series autocovariance function.";
            break;   
         default:
            break;
         }
         return s;
      }
   }
   
   void setStatistic(STATISTIC[] statistic) throws CodeGeneratorException;
   
   void setCENTEROption(boolean value) throws CodeGeneratorException;
   
   void setALPHAOption(double alpha) throws CodeGeneratorException;
   
   /**
    * Kernel, domain and both bandwidth values arrive in one call, so they are set together; the
    * interface fixes no order or range for the two bandwidths.
    */
   void setKERNELOption(KERNEL kernel, DOMAIN domain, double startBandWidth, double endBandWidth) throws CodeGeneratorException;
   
   void setWEIGHTSOPtion(double[] value) throws CodeGeneratorException;
   
}
