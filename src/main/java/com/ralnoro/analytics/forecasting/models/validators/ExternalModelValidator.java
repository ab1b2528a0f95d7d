package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.models.ExternalModel;

/**
 * This validator never throws and never rejects a model.
 */
public class ExternalModelValidator extends ModelValidator
  {
    /** Accepts every external model; no checks are made. */
    public boolean isValid(ExternalModel model)
      {
        return true;
      }
  }
