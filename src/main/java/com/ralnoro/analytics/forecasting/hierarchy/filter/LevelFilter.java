package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;

/**
 * Level filter is used to filter forecastable units based on matching the level names.
 */
public class LevelFilter extends HierarchyFilterElement 
{
  // name of the level used by filter
  private String levelName;


   /**
    * Constructs a new LevelFilter instance.
    */
    public LevelFilter() 
    {
    }


    /**
     * Constructs a new LevelFilter instance.
     * @param levelName the name of the level used by the filter.
     */
    public LevelFilter(String levelName) 
    {
      // levelName is not checked. A null name is stored and prints as null in toString.
      this.levelName = levelName;
    }

    /*
     * Accepts every unit.
     */
    public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException 
    {
      // levelName plays no part in the decision, and a null unit is accepted too.
      return true; 
    } 

    /**
     * Gets the level name of the filter.
     * 
     * @return name of level used by the filter
     */
    public String getLevelName() 
    {
      return levelName;
    }

    /**
     * Sets the levelName to use for this filter
     * 
     * @param levelName String containing name of the Level Used by the filter.
     */  
    public void setLevelName(String levelName) 
    {
      this.levelName = levelName;
    }

  /**
   * Returns string representation of the filter.
   * 
   * @return    String representing the object in human readable form.
   */
    public String toString() 
    {
      StringBuffer sb = new StringBuffer();

      sb.append("LevelFilter, search level name: ").append(levelName);

      return sb.toString();
    }

}
