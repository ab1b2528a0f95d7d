package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator.ACCUMULATE;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator.SETMISSING;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator.TRIMMISS;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator.ZEROMISS;

import java.io.Serializable;

/**
 * Class used to store inline data preparation options
 */
public class DataPreparationOptions
    implements Serializable
{
   /**
    * These starting values equal the getDefault* results for a DEPENDENT variable. For other roles
    * getDefaultAccumulation and getDefaultAggregation return AVERAGE, so a new instance does not
    * match them.
    */
   private ACCUMULATE accumulation = ACCUMULATE.TOTAL;
   private ACCUMULATE aggregation  = ACCUMULATE.TOTAL;
   private SETMISSING missing      = SETMISSING.MISSING;
   private ZEROMISS zeroMiss       = ZEROMISS.NONE;
   private TRIMMISS trimMiss       = TRIMMISS.NONE;

   /**
    * Built once. getAllowableAccumulations and getAllowableAggregations return this same array on
    * every call, so its elements must not be changed by callers.
    */
   private static ACCUMULATE[] accumulationOptions = ACCUMULATE.values();

   /**
    * Default CTOR
    */
   public DataPreparationOptions()
   {
   }

   /**
    * CTOR
    *
    * @param options the options to initialize from
    */
   public DataPreparationOptions(DataPreparationOptions options)
   {
      // A null source keeps every field at its starting value instead of failing.
      if (options == null)
         return;

      accumulation = options.getAccumulation();
      aggregation = options.getAggregation();
      missing = options.getMissing();
      zeroMiss = options.getZeroMiss();
      trimMiss = options.getTrimMiss();
   }

   /**
    * Accumulation option accessor
    * 
    * @return the accumulation
    */
   public ACCUMULATE getAccumulation()
   {
      return this.accumulation;
   }

   /**
    * Accumulation option mutator
    * 
    * @param acc the accumulation to set
    */
   public void setAccumulation(ACCUMULATE acc)
   {
      this.accumulation = acc;
   }

   /**
    * Aggregation option accessor
    * 
    * @return the aggregation
    */
   public ACCUMULATE getAggregation()
   {
      return this.aggregation;
   }

   /**
    * Aggregation option mutator
    * 
    * @param agg the aggregation to set
    */
   public void setAggregation(ACCUMULATE agg)
   {
      this.aggregation = agg;
   }

   /**
    * @return the missing
    */
   public SETMISSING getMissing()
   {
      return this.missing;
   }

   /**
    * @param missing the missing to set
    */
   public void setMissing(SETMISSING missing)
   {
      this.missing = missing;
   }

   /**
    * Returns all accumulation options
    *
    * @return all accumulation options
    */
   public static ACCUMULATE[] getAllowableAccumulations()
   {
      return accumulationOptions;
   }

   /**
    * Returns allowable accumulation options for the specified variable
    *
    * @param variable the variable to examine for aggregation options
    *
    * @return allowable accumulation options for the specified variable
    */
   public static ACCUMULATE[] getAllowableAggregations(DataVariable variable)
   {
      // A null variable throws NullPointerException here, unlike getDefaultAccumulation and
      // getDefaultAggregation, which accept null.
      if (variable.getRole() == DataVariable.Role.DEPENDENT)
      {
         // A DEPENDENT variable gets a new two-element array, AVERAGE then TOTAL. Every other role
         // gets the shared full list.
         ACCUMULATE[] accOptions =
            { ACCUMULATE.AVERAGE, ACCUMULATE.TOTAL };

         return accOptions;
      }

      return accumulationOptions;
   }

   /**
    * @return the zeroMiss
    */
   public ZEROMISS getZeroMiss()
   {
      return this.zeroMiss;
   }

   /**
    * @param zeroMiss the zeroMiss to set
    */
   public void setZeroMiss(ZEROMISS zeroMiss)
   {
      this.zeroMiss = zeroMiss;
   }

   /**
    * @return the trimMiss
    */
   public TRIMMISS getTrimMiss()
   {
      return this.trimMiss;
   }

   /**
    * @param trim the trimMiss to set
    */
   public void setTrimMiss(TRIMMISS trim)
   {
      this.trimMiss = trim;
   }

   /**
    * Returns the default accumulation option for the specified variable
    *
    * @param var the variable to get default for
    *
    * @return the default accumulation option for the specified variable
    */
   public static ACCUMULATE getDefaultAccumulation(DataVariable var)
   {
      // A null variable, or any role other than DEPENDENT, yields AVERAGE.
      if (var != null && var.getRole() == DataVariable.Role.DEPENDENT)
         return ACCUMULATE.TOTAL;

      return ACCUMULATE.AVERAGE;
   }

   /**
    * Returns the default aggregation option for the specified variable
    *
    * @param var the variable to get default for
    *
    * @return the default aggregation option for the specified variable
    */
   public static ACCUMULATE getDefaultAggregation(DataVariable var)
   {
      if (var != null && var.getRole() == DataVariable.Role.DEPENDENT)
         return ACCUMULATE.TOTAL;

      return ACCUMULATE.AVERAGE;
   }

   /**
    * Returns the default missing value option
    *
    * @return default missing value option
    */
   public static SETMISSING getDefaultMissing()
   {
      return SETMISSING.MISSING;
   }

   /**
    * Returns the default zero miss option
    *
    * @return default zero miss option
    */
   public static ZEROMISS getDefaultZeroMiss()
   {
      return ZEROMISS.NONE;
   }

   /**
    * Returns the default trim miss option
    *
    * @return default trim miss option
    */
   public static TRIMMISS getDefaultTrimMiss()
   {
      return TRIMMISS.NONE;
   }
}
