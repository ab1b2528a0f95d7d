package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.StatisticsOfFitException;

/**
 * Statistics of fit filter is used to filter forecastable units based on the 
 * statistics of fit for the filter.
 */
public class StatisticsOfFitFilter extends HierarchyFilterElement
{
	public static final String LESS = "LESS";
	public static final String LESS_OR_EQUAL = "LESS_OR_EQUAL";
	public static final String EQUAL = "EQUAL";
	public static final String GREATER_OR_EQUAL = "GREATER_OR_EQUAL";
	public static final String GREATER = "GREATER"; 

	private String statisticName;
	private String operator;
	/**
	 * The value is held as a double, so no parsing happens at filter time.
	 */
	private double value;
	/**
	 * Zero means unset. filter turns it into 100 and writes that back to this field, so toString
	 * shows 100 afterwards.
	 */
	private int type; 

	/**
	 * Filters forecastable units based on the passed statistics of fit for the filter.
	 *
         * @param    forecastableUnit containing forecastable unit
         * @return   true if the unit's statistic of fit satisfies the comparison, false otherwise
	 */
	public boolean filter( ForecastableUnit forecastableUnit ) 
		throws HierarchyFilterException
	{
		boolean result = false;
		
		// Default to type 100 if no type provided
		if( type == 0 )
			type = 100;
		
		String error = null;
		
		// These checks run on every call. A missing or empty name, a null operator, or a type
		// outside 100 to 104 throws with message key 103 before the unit is read.
		if( statisticName == null || statisticName.length() < 1 ||
			operator == null ||
			type < 100 ||
			type > 104 )
		{
			throw new HierarchyFilterException(
				"Parameters of the filter not set correctly.", 
				103, null );
		}
		
		StatisticsOfFit statisticsOfFit = null;

		// get statistics of fit
		try
		{
			// The unit is not null-checked, so a null unit throws NullPointerException here.
			statisticsOfFit = forecastableUnit.getStatisticsOfFit( type );
		}
		catch( ForecastableUnitException e )
		{
			throw new HierarchyFilterException(
				"Can not retrieve statistics of fit from unit", 
				3, null, e );
		}
      
		// A unit with no statistics of fit for this type is rejected, not reported as an error.
		if( statisticsOfFit != null )
		{
			double unitStatisticOfFitValue = 0.0;

			try
			{
				unitStatisticOfFitValue = statisticsOfFit.getValue( statisticName );
			}
			catch( StatisticsOfFitException e1 )
			{
				// The statistic name is also passed as the single message argument for key 4.
				throw new HierarchyFilterException(
					"Can not obtain statistics of fit: " + statisticName,
					4, 
					new String[] { statisticName }, e1);
			}

			// The operator is compared ignoring case, and one matching no constant leaves the
			// result false. EQUAL is exact double equality, e.g. 0.1 + 0.2 does not equal 0.3.
			if( operator.equalsIgnoreCase( LESS ) )
			{
				if( unitStatisticOfFitValue < value )
					result = true;
			}
			else if( operator.equalsIgnoreCase( LESS_OR_EQUAL ) )
			{
				if( unitStatisticOfFitValue <= value )
					result = true;
			}
			else if( operator.equalsIgnoreCase( EQUAL ) )
			{
				if( unitStatisticOfFitValue == value)
					result = true;
			}
			else if( operator.equalsIgnoreCase( GREATER_OR_EQUAL ) )
			{
				if( unitStatisticOfFitValue >= value)
					result = true;
			}
			else if( operator.equalsIgnoreCase( GREATER ) )
			{
				if( unitStatisticOfFitValue > value)
					result = true;
			}
		} 

		return result;
	}

	/**
	 * Sets name, operator and value for the filter.
     * Parameter statisticName specifies name of the statistics of fit that
     * will be used for the filter (e.g. AIC, SBC, etc.).
     * Parameter operator has to be <b> LESS, LESS_OR_EQUAL, EQUAL, GREATER_OR_EQUAL, GREATER </b>.
     * Parameter value is value for the filter.
	 * 
	 * @param   statisticName   statistic of fit
	 * @param   operator     type of decision
	 * @param   value        value for the filter
	 * @param   type         type of statistics of fit
	 * 
	 */
	public void setStatisticNameOperatorAndValue( String statisticName, String operator, double value, int type ) 
		throws HierarchyFilterException
	{
		if( !operator.equalsIgnoreCase(LESS) &&
			!operator.equalsIgnoreCase(LESS_OR_EQUAL) &&
			!operator.equalsIgnoreCase(EQUAL) &&
			!operator.equalsIgnoreCase(GREATER_OR_EQUAL) &&
			!operator.equalsIgnoreCase(GREATER) ) 
		{
			// throw exception
			throw new HierarchyFilterException(new IllegalArgumentException( "Wrong operator: " + operator));
		}

		if( type != 0 && ( type < 100 || type > 104 ) )
		{
			throw new HierarchyFilterException(new IllegalArgumentException( 
				"Wrong type of SOF: " +
				type + ". Use type as defined in StatisticsOfFit class." ));
		}

		// A rejected operator leaves every field unchanged.
		this.statisticName = statisticName;
		this.operator = operator;
		this.value = value;
		this.type = type;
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
   public double getValue()
   {
      return value;
   } 

   /**
    * Gets name of the Statistics of fit used as the filter.
    * <p><i>Note:</i> Name of the statistics of fit is returned as it is defined in
    * <code>StatisticsOfFit</code>. 
    * 
    * @return   statistic name of the statistics of fit used as the filter
    */
    public String getStatisticsName() 
    {
       // This is an alias of getStatisticName.
       return getStatisticName();
    } 

	public String getStatisticName()
	{
		return statisticName;
	}

	/**
	 * @param string
	 */
	public void setOperator(String string)
	{
		// This skips the operator check in setStatisticNameOperatorAndValue.
		operator = string;
	}

	/**
	 * @param string
	 */
	public void setStatisticName(String string)
	{
		statisticName = string;
	}

	/**
	 * @param d
	 */
	public void setValue(double d)
	{
		value = d;
	}

	/**
	 * Returns a string representation of the StatisticsOfFit Filter.  All
	 * relavent variable values are displayed.
	 * 
	 * @return	String represenation of the StatisticsOfFit Filter.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("StatisticsOfFitFilter, statistics name: ").
		   append(statisticName).
		   append(", operator: ").
		   append(operator).
		   append(", value: ").
		   append(value).
		   append(", type: ").
		   append(type);

		return sb.toString();
	}

	public int getType()
	{
		return type;
	}

	/**
	 * @param i
	 */
	public void setType(int i)
	{
		// Nonzero values outside 100 to 104 are accepted here but make filter throw.
		type = i;
	}

}
