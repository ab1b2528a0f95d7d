/*
 * Supplies a SelectionCriteriaLibrary by casting whatever ObjectFactory returns for that
 * interface.
 */
package com.ralnoro.analytics.forecasting;

public class SelectionCriteriaLibraryFactory
{

  public static SelectionCriteriaLibrary createInstance() throws ForecastingException
  {
    return (SelectionCriteriaLibrary) ObjectFactory.getImplInstance(SelectionCriteriaLibrary.class);
  }

}
