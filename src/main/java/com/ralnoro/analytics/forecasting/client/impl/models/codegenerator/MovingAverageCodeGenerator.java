package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

/**
 * Description: This class provides methods required for generation of the code required in SAS that generates the model
 * for ARIMA models.
 */
public class MovingAverageCodeGenerator extends ArimaCodeGenerator {

  /**
   * Create a MovingAverageCodeGenerator class for converting moving average models to SAS/ETS.
   * 
   * @param repositoryName
   *          The name of the model repository that will be used to contain this model in SAS form.
   */
  public MovingAverageCodeGenerator(String repositoryName) {
    // Adds no behavior of its own. The repository name is only passed on to the superclass.
    super(repositoryName);
  }
}
