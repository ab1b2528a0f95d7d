package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.visitors.GenerateRepository;

/**
 * This class defines a request on the repository that will result in a return of a Iterator of ForecastModelSpecifications
 */
public abstract class RetrieveModels extends GenerateRepository
{
  private static String ODS_MODEL_OUT = "ods output Specifications=specifications;";
  
  protected final String getPrintFunction()
  {
    return "specifications";
  }
  
  protected final String getOutputStatement()
  {
    return ODS_MODEL_OUT;
  }
}
