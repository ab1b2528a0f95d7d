package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;

/**
 * Description: This class provides methods required for generation of the SAS
 * code to specify a model to SAS/ETS.
 */
public class ZeroModelGenerator extends ModelSpecGenerator {
  
  public ZeroModelGenerator(String repositoryName) {
    super(repositoryName);
  }
  
  /**
   * The model is ignored. The output is always this one SAS comment statement, with no PROC.
   */
  public String toSas(ZeroModel model) {
    return "\n*ZeroModel ; \n ";
  }
}
