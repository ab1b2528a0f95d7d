package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;

/**
 * DescriptiveStatisticFilters is used to filter forecastable units based on the
 * value of descriptive statistic for the filter.
 */
public class DescriptiveStatisticsFilter extends HierarchyFilterElement 
{
   /**
    * These are the operator names that setStatisticNameOperationAndValue accepts, ignoring case.
    */
   public static final String LESS = "LESS";
   public static final String LESS_OR_EQUAL = "LESS_OR_EQUAL";
   public static final String EQUAL = "EQUAL";
   public static final String GREATER_OR_EQUAL = "GREATER_OR_EQUAL";
   public static final String GREATER = "GREATER";

   /**
    * Statistic codes form the contiguous range 200 to 213, and the setter rejects anything outside
    * it.
    */
   public static final int STATUS_STATISTIC = 200;
   public static final int START_STATISTIC = 201;
   public static final int END_STATISTIC = 202;
   public static final int START_FORMATTED_STATISTIC = 203;
   public static final int END_FORMATTED_STATISTIC = 204;
   public static final int START_OBS_STATISTIC = 205;
   public static final int END_OBS_STATISTIC = 206;
   public static final int N_OBS_STATISTIC = 207;
   public static final int N_STATISTIC = 208;
   public static final int N_MISS_STATISTIC = 209;
   public static final int MIN_STATISTIC = 210;
   public static final int MAX_STATISTIC = 211;
   public static final int MEAN_STATISTIC = 212;
   public static final int STD_DEV_STATISTIC = 213;


   private int statistic;
   private String operator;
   private String value;


   /**
    * Filters based on the value of descriptive statistic for the filter.
    * <p>The unit's descriptive statistic selected by this filter is compared
    * with the filter value using the filter operator.
    * @param   forecastableUnit   unit to check
    * @return  true if the statistic satisfies the comparison, false otherwise
    * @throws  HierarchyFilterException if the descriptive statistics can not be retrieved from the unit
    */
   public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException 
   {
      // The result stays false when the statistic code matches none of the branches, e.g. after
      // setStatistic with an unlisted code.
      boolean result = false;

      // get descriptive statistics
      DescriptiveStatistics descriptiveStatistics = null;

      try 
      {
         descriptiveStatistics = forecastableUnit.getDescriptiveStatistics();
      } 
      catch(ForecastableUnitException e) 
      {
         // The unit exception is wrapped with message key 1.
         throw new HierarchyFilterException("Can not retrieve descriptive statistics from unit", 1, null, e);
      }

      // Integer statistics widen to double and use the numeric comparison. Only the formatted
      // start and end go to the string overload.
      if(statistic ==  STATUS_STATISTIC) 
      {
         // get status
         int status = descriptiveStatistics.getStatus();
         result = checkOperatorForStatistic(status);
      } 
      else if(statistic ==  START_STATISTIC) 
      {
         // get start
         double start = descriptiveStatistics.getStart();
         result = checkOperatorForStatistic(start);
      } 
      else if(statistic ==  END_STATISTIC) 
      {
         // get end
         double end = descriptiveStatistics.getEnd();
         result = checkOperatorForStatistic(end);
      } 
      else if(statistic ==  START_FORMATTED_STATISTIC) 
      {
         // get start formatted
         String startFormatted = descriptiveStatistics.getStartFormatted();
         result = checkOperatorForStatistic(startFormatted);
      } 
      else if(statistic ==  END_FORMATTED_STATISTIC) 
      {
         // get end formatted
         String endFormatted = descriptiveStatistics.getEndFormatted();
         result = checkOperatorForStatistic(endFormatted);
      } 
      else if(statistic ==  START_OBS_STATISTIC) 
      {
         // get start obs
         int startObs = descriptiveStatistics.getStartObs();
         result = checkOperatorForStatistic(startObs);
      } 
      else if(statistic ==  END_OBS_STATISTIC) 
      {
         // get end obs
         int endObs = descriptiveStatistics.getEndObs();
         result = checkOperatorForStatistic(endObs);
      } 
      else if(statistic ==  N_OBS_STATISTIC) 
      {
         // get n obs
         int nObs = descriptiveStatistics.getNObs();
         result = checkOperatorForStatistic(nObs);
      } 
      else if(statistic ==  N_STATISTIC) 
      {
         // get n
         int n = descriptiveStatistics.getN();
         result = checkOperatorForStatistic(n);
      } 
      else if(statistic ==  N_MISS_STATISTIC) 
      {
         // get n miss
         int nMiss = descriptiveStatistics.getNMiss();
         result = checkOperatorForStatistic(nMiss);
      } 
      else if(statistic ==  MIN_STATISTIC) 
      {
         // get min
         double min  = descriptiveStatistics.getMin();
         result = checkOperatorForStatistic(min);
      } 
      else if(statistic ==  MAX_STATISTIC) 
      {
         // get max
         double max  = descriptiveStatistics.getMax();
         result = checkOperatorForStatistic(max);
      } 
      else if(statistic ==  MEAN_STATISTIC) 
      {
         // get mean
         double mean = descriptiveStatistics.getMean();
         result = checkOperatorForStatistic(mean);
      } 
      else if(statistic ==  STD_DEV_STATISTIC) 
      {
         // get standard devation
         double stdDev = descriptiveStatistics.getStdDev();
         result = checkOperatorForStatistic(stdDev);  
      } 

      return result;
   } 


  /**
   * Sets statistic, operation and value for the filter.
   * Parameter statistic specifies the descriptive statistic that
   * will be used for the filter (one of the *_STATISTIC constants).
   * Parameter operator represents a type of decision we ask system
   * to make regarding descriptive statistic. It can take values <i>LESS, LESS_OR_EQUAL,
   * EQUAL, GREATER_OR_EQUAL, GREATER</i>. DescriptiveStatisticFilter cannot contain
   * the null string operator.
   * Parameter value contains value for the filter.
   * 
   * @param   statistic    descriptive statistic
   * @param   operator     type of decision
   * @param   value        value for the filter
   * @throws  HierarchyFilterException if operation is not less, less_or_equal, equal, greater_or_equal or greater,
   *          or if statistic is not a known descriptive statistic
   */
   public void setStatisticNameOperationAndValue(int statistic, String operator, String value) throws HierarchyFilterException 
   {
     // The operator is checked first, so a bad operator is reported even when the statistic is
     // also out of range. A null operator throws NullPointerException here.
     if(!operator.equalsIgnoreCase(LESS) &&
        !operator.equalsIgnoreCase(LESS_OR_EQUAL) &&
        !operator.equalsIgnoreCase(EQUAL) &&
        !operator.equalsIgnoreCase(GREATER_OR_EQUAL) &&
        !operator.equalsIgnoreCase(GREATER)) 
     {
        // throw exception
        throw new HierarchyFilterException(new IllegalArgumentException("Wrong operator: " + operator));
     }

      if (statistic <  STATUS_STATISTIC || statistic > STD_DEV_STATISTIC)
      {
        // throw exception
        throw new HierarchyFilterException(new IllegalArgumentException("Wrong statistic: " + statistic));
      }
   
     // Fields change only after both checks pass, so a rejected call leaves the filter as it was.
     this.statistic = statistic;
     this.operator = operator;
     this.value = value;
   } 

   /**
    * Gets name of the operation applied by this filter.
    * 
    * @return   operator name of the operation
    */
   public String getOperator() 
   {
      return operator;
   } 

   /**
    * Gets value used by the filter.
    * 
    * @return value value used for filtering
    */
   public String getValue()
   {
      return value;
   } 

   /**
    * Gets name of the descriptive statistic used as the filter.
    * 
    * @return   statistic name of the descriptive statistic used as the filter
    */
    public String getStatisticsName() 
    {
       return String.valueOf(statistic);
    } 


  /**
   * Checks if descriptive statistics of the pass statistic implies this statistic 
   * blocks unit containing it. 
   */
   private boolean checkOperatorForStatistic(double numericStatistic) 
   {
     boolean result = false;
     // The stored text is parsed on every call. A non-numeric or null value makes parseDouble
     // throw at filter time, not when it is set.
     double doubleValue = Double.parseDouble(value);

     // Operators are compared against the constant names ignoring case, and one that matches
     // none of them yields false.
     if(operator.equalsIgnoreCase(LESS)) 
     {
       if(numericStatistic < doubleValue) 
       {
         result = true;
       }
      } 
      else if(operator.equalsIgnoreCase(LESS_OR_EQUAL)) 
      {
         if(numericStatistic <= doubleValue) 
         {
           result = true;
         }
      } 
      else if(operator.equalsIgnoreCase(EQUAL)) 
      {
         // This is exact double equality, e.g. a mean of 2.0 matches value "2" but 1.9999 does
         // not. A NaN statistic never matches.
         if(numericStatistic == doubleValue) 
         {
           result = true;
         }
      } 
      else if(operator.equalsIgnoreCase(GREATER_OR_EQUAL)) 
      {
         if(numericStatistic >= doubleValue) 
         {
           result = true;
         }
      } 
      else if(operator.equalsIgnoreCase(GREATER)) 
      {
         if(numericStatistic > doubleValue) 
         {
            result = true;
         }
      }

     return result;
   } 

  /**
   * Checks if descriptive statistics of the pass statistic implies this statistic 
   * blocks unit containing it. 
   */
   private boolean checkOperatorForStatistic(String stringStatistic) 
   {
     boolean result = false;

     // Only EQUAL applies to text, and every other operator rejects the unit.
     if(operator.equalsIgnoreCase(EQUAL)) 
     {
       if(stringStatistic.equals(value)) 
       {
         result = true;
       }
     }

     return result;
   } 

  /**
   * Returns string representation of the filter.
   * 
   * @return    String representing the object in human readable form.
   */
   public String toString() 
   {
     StringBuffer sb = new StringBuffer();

     sb.append("DescriptiveStatisticsFilter, operator: ").append(operator).append(", statistic: ").
         append(statistic).append(", value: ").append(value);

     return sb.toString();
   }

   public int getStatistic()
   {
      return statistic;
   }

   /**
    * @param statistic
    */
   public void setStatistic(int statistic)
   {
      // This skips the range check in setStatisticNameOperationAndValue.
      this.statistic = statistic;
   }
   /**
    * @param string operator
    */
   public void setOperator(String string)
   {
      // This skips the operator check in setStatisticNameOperationAndValue.
      operator = string;
   }

   /**
    * @param value
    */
   public void setValue(String value)
   {
      // The value is not checked as numeric here, so a bad value fails only when a numeric
      // statistic is filtered.
      this.value = value;
   }
}
