/*
 * Accepts every zero model: isValid makes no checks and returns true.
 */
package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.models.ZeroModel;

public class ZeroModelValidator extends ModelValidator
  {
    public boolean isValid(ZeroModel model)
      {
        return true;
      }
  }
