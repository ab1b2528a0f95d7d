package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;

import java.io.Serializable;

/**
 * HierarchyFilterElement represents a single filter condition that can be applied on an
 * <code>ForecastableUnit</code>
 * that essentially means to ask a question about <code>ForecastableUnit</code>.
 */
public abstract class HierarchyFilterElement implements Serializable
{
   /**
    * Return true when the unit passes this condition. HierarchyFilter stops at the first element
    * that returns false.
    */
   public abstract boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException;
}
