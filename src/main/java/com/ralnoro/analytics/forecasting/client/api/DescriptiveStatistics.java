package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * JavaBean that encapsulates information related to descriptive statistics,
 * computed on time series data.
 */
public class DescriptiveStatistics implements Serializable {
    /**
     * The UID stays 1 whatever fields change, so instances written with different fields still
     * deserialize; absent fields take their defaults.
     */
    private static final long serialVersionUID = 1L;
   
    /**
     * Numbers default to 0 and strings to null until set, so an unset statistic cannot be told
     * apart from a real zero.
     */
    private int status; 
    private double start;
    private double end;
    private double horizon;
    private double multiStepHorizon;
    private String startFormatted;
    private String endFormatted;
    private String horizonFormatted;
    private String multiStepHorizonFormatted;
    private int startObs;
    private int endObs;
    private int nObs;
    private int n;
    private int nMiss;
    private double min;
    private double max;
    private double mean;
    private double stdDev;
    private int back;
    private double sum;
    
    /**
     * These are the metric names in display order. SUM is absent although getFormattingPattern
     * recognizes it, and status, horizon and back have no entry.
     */
    public static final String NAMES[]= {"START","END","STARTOBS","ENDOBS",
       "NOBS", "N", "NMISS", "MIN","MAX","MEAN","STDDEV"
    };

  
    /**
    * Formatting utility.  
    * Returns the SAS formatting pattern to apply to the given metric, given its name.
    * If the information requested is found, the return String will be non-null.  Otherwise,
    * the return value will be null.  (NOTE: This does NOT return an SASFormat object instance!)
    *
    */
    public static String getFormattingPattern(String metricName) {
       // Names are matched case-insensitively. Unknown names return null, as do START and END even
       // though NAMES lists them. A null metricName throws NullPointerException.
       String pattern = null;
       if (metricName.equalsIgnoreCase("STARTOBS")) {
          // Count metrics all share this integer pattern with no decimal places.
          pattern = "NLBEST12.0";
          
       } else if (metricName.equalsIgnoreCase("ENDOBS")) {
          pattern = "NLBEST12.0";
          
       } else if (metricName.equalsIgnoreCase("NOBS")) {
          pattern = "NLBEST12.0";
          
       } else if (metricName.equalsIgnoreCase("N")) {
          pattern = "NLBEST12.0";
          
       } else if (metricName.equalsIgnoreCase("NMISS")) {
          pattern = "NLBEST12.0";
          
       } else if (metricName.equalsIgnoreCase("MIN")) {
          // Value metrics all share this pattern, which differs from the one used for counts.
          pattern = "NLD.";
          
       } else if (metricName.equalsIgnoreCase("MAX")) {
          pattern = "NLD.";
          
       } else if (metricName.equalsIgnoreCase("MEAN")) {
          pattern = "NLD.";
          
       } else if (metricName.equalsIgnoreCase("STDDEV")) {
          pattern = "NLD.";
          
       } else if (metricName.equalsIgnoreCase("SUM")) {
          pattern = "NLD.";
       }
       return(pattern);
    }
    
    /**
     * The lookup key is null for any name getFormattingPattern does not recognize, so the result
     * then depends on how that map treats a null key.
     */
    public static SASFormat getSASFormatToApply(String metricName) {
       return((SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(getFormattingPattern(metricName)));
    }
    
   /**
    * Fetch the execution status code.
    * 
    * @return the execution status code.
    */
   public int getStatus() {
      return status;
   }


   /**
    * Set the execution status code.
    * @param status status code
    */
   public void setStatus(int status) {
      // No status codes are defined in this class; the value is stored as given.
      this.status = status;
   }
   
   /**
    * Fetch the timeID corresponding to the first observation,
    * using a double to represent the time.
    * The time range is the portion of the series used for the data modelling task.
    *
    * @return a double to represent the first observation
    */
   public double getStart() {
      return start;
   }

   /**
    * Fetch the timeID corresponding to the first observation, formatted
    * according to the SAS format corresponding to the IntervalSpecification
    * for this analysis.
    *
    * @return a formatted version of the data for the timeID
    * that corresponds to the first observation, all prepared according to the SAS format
    * corresponding to the IntervalSpecification for this analysis
    */
   public String getStartFormatted() {
      return startFormatted;
   }
   
   /**
    * Set the timeID corresponding to the first observation, all formatted according to the SAS
    * format corresponding to the IntervalSpecification for this analysis.
    * @param startFormatted a formatted version of the data for the timeID
    * that corresponds to the first observation
    */   
   public void setStartFormatted(String startFormatted) {
      this.startFormatted = startFormatted;
   }



  /**
    * Set the timeID corresponding to the first observation, using a double to represent the time.
    *
    * @param start a double to represent the first observation
    */
   public void setStart(double start) {
      this.start=start;;
   }

   /**
    * Fetch the timeID corresponding to the last observation, using a double to represent the time.
    *
    * @return a double to represent the last observation
    */
   public void setEnd(double end) {
      this.end = end;
   }

   public double getEnd() {
      return end;
   }

   /**
    * Fetch the timeID corresponding to the last observation,
    * formatted according to the SAS format corresponding to the IntervalSpecification
    * for this analysis.
    *
    * @return a formatted version of the data for the timeID
    * that corresponds to the last observation, all prepared according to the SAS format
    * corresponding to the IntervalSpecification for this analysis
    */
   public String getEndFormatted() {
      return endFormatted;
   }

   /**
    * Set the formatted timeID corresponding to the last observation.
    *
    * @param endFormatted a formatted version of the data for the timeID
    * that corresponds to the last observation
    */
   public void setEndFormatted(String endFormatted) {
      this.endFormatted=endFormatted;
   }


   /**
    * Fetch the SAS observation corresponding to the first observation.
    * @return the observation position in (1:N)
    */
   public int getStartObs() {
      return startObs;
   }

   /**
    * Set the SAS observation corresponding to the first observation.
    * @param position observation position in (1:N)
    */
   public void setStartObs(int position) {
      // No check is made against endObs or nObs; ordering and range are up to the caller.
      startObs=position;
   }


   /**
    * Fetch the SAS observation corresponding to the last observation.
    * The position is relative to the timeID space.
    *
    * @return the observation position in (1:N).
    */
   public int getEndObs() {
      return endObs;
   }
   
   /**
    * Set the SAS observation corresponding to the last observation.
    * The position is relative to the timeID space.
    * 
    *  @param position observation position in (1:N).
    */
    public void setEndObs(int position) {
       endObs=position;
    }


    /**
    * Fetch the number of observations, where the stride includes gaps (if any are present in the target).
    * The time range is the portion of the series used for the data modelling stage.
    *
    * @return the total number of observations in the period (startObs: endObs).
    */
    public int getNObs() {
       // nObs counts every period in the range, gaps included, while n counts only non-missing
       // targets. For 12 periods with 2 missing targets, nObs is 12 and n is 10.
       return nObs;
    }


    /**
    * Set the number of observations, where the stride includes gaps (if any are present in the target)
    * The time range is the portion of the series used for the data modelling stage.
    *
    * @param nObs the number of observations.
    */
    public void setNObs(int nObs) {
      // No relation between nObs, n and nMiss is checked, so callers must keep them consistent.
      this.nObs=nObs;
     }
    
   /**
    * Fetch the number of observations, where only the non-missing target observations are counted.
    * The time range is the portion of the series used for the data modelling stage.
    *
    * @return the total number of observations in period (startObs: endObs),
    * where only the non-missing values for target observations are counted.
    */
   public int getN() {
      return n;
   }


   /**
    * Set the number of non-missing observations of the Dependent variable.
    *
    * @param n the number of non-missing observations.
    */
    public void setN(int n) {
      this.n=n;
   }


   /**
    * Fetch the number of missing observations of the Dependent variable.
    * @return the number of missing observations.
    */
   public int getNMiss() {
      return nMiss;
   }

   /**
    * Set the number of missing observations of the target variable.
    * @param n the number of missing target observations.
    */
    public void setNMiss(int n) {
      this.nMiss=n;
   }

   /**
    * Fetch the minium value (across the whole time series).
    * @return the minium value
    */
   public double getMin() {
      return min;
   }


   /**
    * Set the minium value.
    * @param min value
    */
    public void setMin(double min) {
      this.min=min;
   }


   /**
    * Fetch the maximum value (across the whole time series).
    * @return the maximum value.
    */
   public double getMax() {
      return max;
   }


   /**
    * Set the maximum value.
    * @param max the maximum value
    */
   public void setMax(double max) {
      this.max = max;
   }


   /**
    * Fetch the mean value (across the whole time series ).
    * @return the mean value
    */
   public double getMean() {
      return mean;
   }

   /**
    * Set the mean
    * @param mean value
    */
   public void setMean(double mean) {
      this.mean = mean;
   }

   /**
    * Fetch the standard deviation value (across the whole time series).
    * @return the standard deviation value
    */
   public double getStdDev() {
      return this.stdDev;
   }

   /**
    * Set the standard deviation.
    * @param sd standard deviation
    */
   public void setStdDev(double sd) {
      this.stdDev= sd;
   }
   
  /**
   * Returns a printable version of the object.
   *
   * @return a string of the properties/values
   */
    public String toString() {
   
       // The output omits horizon, multiStepHorizon, their formatted forms and back. Callers that
       // rely on this text for diagnostics will not see those values.
       StringBuffer sb = new StringBuffer("DescriptiveStatistics:\n ");

       sb.append("\nstatus: ");
       sb.append(this.status);

       sb.append("\nstart: ");
       sb.append(this.start);

       sb.append("\nend: ");
       sb.append(this.end);

       sb.append("\nstartFormatted: ");
       sb.append(this.startFormatted);

       sb.append("\nendFormatted: ");
       sb.append(this.endFormatted);

       sb.append("\nstartObs: ");
       sb.append(this.startObs);

       sb.append("\nendObs: ");
       sb.append(this.endObs);

       sb.append("\nnObs: ");
       sb.append(this.nObs);

       sb.append("\nn: ");
       sb.append(this.n);

       sb.append("\nnMiss: ");
       sb.append(this.nMiss);

       sb.append("\nmin: ");
       sb.append(this.min);

       sb.append("\nmax: ");
       sb.append(this.max);

       sb.append("\nmean: ");
       sb.append(this.mean);

       sb.append("\nstdDev: ");
       sb.append(this.stdDev);

      // sum is printed last, after stdDev, rather than in NAMES order.
      sb.append("\nsum: ");
      sb.append(this.sum);

       return(sb.toString());
   }

      /**
       * Fetch the duration of the forecast horizon (the time range that will be forecast),
       * where units for the duration is dependent on the IntervalSpecification for this analysis (one period, one month, 2 quarters, etc.).
       *
       * @return the Forecast Horizon value
       */
      public double getHorizon() {
         return horizon;
      }
       
      /**
       * Set horizon information.
       * @param horizon
       */
      public void setHorizon(double horizon) {
         // Stored as given, with no check against the formatted value; the two setters are
         // independent.
         this.horizon=horizon;
      }
      
      /**
       * Fetch the duration of the forecast horizon (the time range that will be forecast), all formatted properly,
       * where units for the duration is dependent on the IntervalSpecification
       * for this analysis (one period, one month, 2 quarters, etc.)
       *
       * @return a formatted version of the Forecast Horizon value
       */
      public String getHorizonFormatted() {
         return horizonFormatted;
      }
      
      /**
       * Set the horizon, all formatted properly,
       * where units for the duration is dependent on the IntervalSpecification
       * for this analysis (one period, one month, 2 quarters, etc.)
       *
       * @param horizonFormatted value
       */
      public void setHorizonFormatted(String horizonFormatted) {
         this.horizonFormatted=horizonFormatted;
      }
      
      /**
       * Fetch the value of the Multi-Step (one-step/multi-step architecture) forecast horizon 
       * (the time range that will be forecast), in units
       * that are dependent on the IntervalSpecification for this analysis (one period, one month, 2 quarters, etc.).
       *
       * @return the multi-step forecast horizon value
       */
      public double getMultiStepHorizon() {
         return multiStepHorizon;
      }

      /**
       * Set the value of the Multi-Step (one-step/multi-step architecture) forecast horizon
       * (the time range that will be forecast), in units
       * that are dependent on the IntervalSpecification for this analysis (one period, one month, 2 quarters, etc.).
       * @param multiStep is the multi-step forecast horizon value 
       */
      public void setMultiStepHorizon(double multiStep) {
         // No relation to horizon is enforced, so the two horizons may be set in any order or left
         // unset.
         multiStepHorizon=multiStep;
      }

     /**
      * Fetch the value of the multi-step forecast horizon (See {@link #getMultiStepHorizon()}) formatted properly,
      * where units for the duration is dependent on the IntervalSpecification
      * for this analysis (one period, one month, 2 quarters, etc.).
      *
      * @return the formatted multi-step forecast horizon value
      */
      public String getMultiStepHorizonFormatted() {
         return multiStepHorizonFormatted;
      }

      /**
       * Set the formatted multi-step forecast horizon
       * @param horizonFormatted the multi-step value
       */
      public void setMultiStepHorizonFormatted(String horizonFormatted) {
         this.multiStepHorizonFormatted=horizonFormatted;
      }


      /**
       * Fetch the number of observations to back off.
       *
       * @return the number of observations to back off.
       */
      public int getBack() {
         return this.back;
      }
      
      /**
       * Set back.
       * @param back
       */
      public void setBack(int back) {
         // Not included in toString and has no formatting pattern, so it does not appear wherever
         // the NAMES-driven output is used.
         this.back=back;
      }
      
      /**
       * Backs the SUM metric handled by getFormattingPattern; returns 0 until setSum is called.
       */
      public double getSum() {
        return this.sum;
      }

      public void setSum(double sum) {
         this.sum= sum;
      }

}
