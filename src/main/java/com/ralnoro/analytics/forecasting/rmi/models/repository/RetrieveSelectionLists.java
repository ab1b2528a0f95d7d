package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.visitors.GenerateRepository;

/**
 * This class defines a request on the repository for selection lists
 */
public abstract class RetrieveSelectionLists extends GenerateRepository
{
  private static String ODS_SELECTION_LIST_OUT = "ods output Selections=selections ;";
  
  protected final String getPrintFunction()
  {
    return "selections";
  }
  
  protected final String getOutputStatement()
  {
    return ODS_SELECTION_LIST_OUT;
  }
}
