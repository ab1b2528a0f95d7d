/*
 * Maps aggregation names given as strings onto this enum's constants, using Sum as the fallback.
 * The enum lists the available aggregations. The static lookup walks a fixed chain of
 * case-insensitive comparisons, so callers always get a non-null constant back.
 */
package com.ralnoro.bidata.query.lasr;

public enum LasrAggregation 
{
   Css, Cv, Max, Min, Mean, N, Nmiss, Prt, Std, Stderr, Sum, T, Uss, Var, NWithMissing;
   
   public static final LasrAggregation DEFAULT_AGGREGATION = LasrAggregation.Sum;

   public static LasrAggregation getLasrAggregationForBIRDAggregationString(String birdAggregationString)
   {
      // Starting from Sum means a null string, or one matching none of the names below, returns
      // Sum; for example "median" yields Sum.
      LasrAggregation lasrAggregation = DEFAULT_AGGREGATION;
      
      if (birdAggregationString!=null)
      {
           // compareToIgnoreCase makes matching case-insensitive, so "AVERAGE" and "average" both
           // give Mean; note that "totalCount" maps to NWithMissing while "count" maps to N.
           if (birdAggregationString.compareToIgnoreCase("average") == 0)
           {
              lasrAggregation = Mean;
           }
           else if (birdAggregationString.compareToIgnoreCase("min") == 0)
           {
              lasrAggregation = Min;
           }
           else if (birdAggregationString.compareToIgnoreCase("max") == 0)
           {
              lasrAggregation = Max;
           }
           else if (birdAggregationString.compareToIgnoreCase("count") == 0)
           {
              lasrAggregation = N;
           }
           else if (birdAggregationString.compareToIgnoreCase("standardDeviation") == 0)
           {
              lasrAggregation = Std;
           }
           else if (birdAggregationString.compareToIgnoreCase("sum") == 0)
           {
              lasrAggregation = Sum;
           }        
           else if (birdAggregationString.compareToIgnoreCase("variance") == 0)
           {
              lasrAggregation = Var;
           } 
           else if (birdAggregationString.compareToIgnoreCase("totalCount") == 0)
           {
              lasrAggregation = NWithMissing;
           }
      }
      return lasrAggregation;   
   }
   
   public static final String COUNT_WITH_MISSING = "countWithMissing";
}
