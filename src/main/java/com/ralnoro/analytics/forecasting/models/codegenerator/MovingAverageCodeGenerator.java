package com.ralnoro.analytics.forecasting.models.codegenerator;

/**
 * Generator of SAS code for moving average models.
 * It relies entirely on the ARIMA code generator.
 */

public class MovingAverageCodeGenerator extends ArimaCodeGenerator
  {
    /**
     * Constructor - needs repository name.
     */
    public MovingAverageCodeGenerator (String repositoryName)
      {
        // Output is the same as ArimaCodeGenerator's, including the HPFARIMASPEC procedure name.
        super(repositoryName);
      }
   }
