package com.ralnoro.analytics.forecasting;

/**
 * Instances are obtained through SelectionCriteriaLibraryFactory.createInstance.
 */
public interface SelectionCriteriaLibrary
{

  /**
   * get short names (IDs) of Criteria
   * 
   * @return the String array containing the codes.
   */
  public String[] getCriteriaShortNames();

  /**
   * get long name for a Criteria short name
   * 
   * @param shortName
   *          - the criteria short name (ID)
   * @return the long name.
   */
  public String getLongName(String shortName);

}
