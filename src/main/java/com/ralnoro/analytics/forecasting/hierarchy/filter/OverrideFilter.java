package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.Overrides;

/**
 * Override filter is used to filter forecastable units based on the statistical
 * overrides of the forecasts.
 */

public class OverrideFilter extends HierarchyFilterElement
{
	public OverrideFilter()
	{
	}
	
	/**
	 * Filters forecastable units based on user defined overrides for a forecastable
	 * unit.
	 *
     * @param    forecastableUnit containing forecastable unit
     * @return   true if the unit has at least one statistical override point, false otherwise.
     * @throws HierarchyFilterException
	 */
	public boolean filter( ForecastableUnit forecastableUnit ) 
		throws HierarchyFilterException 
	{
		// A null unit, null overrides or a null point list all count as no overrides, so the unit
		// is rejected.
		boolean result = false;
		
		try
		{
			if( forecastableUnit != null ) 
			{
				Overrides statisticalOverrides =
					forecastableUnit.getStatisticalOverrides();

				if( statisticalOverrides != null &&
					statisticalOverrides.getOverridePoints() != null )
				{
					if( statisticalOverrides.getOverridePoints().size() > 0 )
						result = true;
				}
			}
		}
		catch( ForecastableUnitException ex )
		{
			// The unit exception is wrapped without a message key.
			throw new HierarchyFilterException( ex );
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
		return "Override filter";
	}

}
