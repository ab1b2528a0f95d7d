/*
 * Checks an ARIMA model's disturbance and then each predictor in list order, returning true or
 * throwing an Error whose message names the failing part.
 */
package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Arima;

public class ArimaValidator extends ModelValidator
  {
    public boolean isValid(Arima model)
      {
        try
          {
            model.getDisturbance().validate();
          }
        catch (Error ex)
          {
            // Rethrows as a plain Error that carries the caught message after a prefix naming the
            // disturbance.
            throw new Error("Invalid Disturbance:" + ex.getMessage());
          }
        boolean parmSpecified = model.getDisturbance().areParmSpecified();
        int npred = model.getPredictors().size();
        for (int i = 0; i < npred; i++)
          {
            Predictor pred = (Predictor) model.getPredictors().get(i);
            try
              {
                pred.validate();
              }
            catch (Error ex)
              {
                throw new Error((i + 1) + "th Predictor Invalid:" + ex.getMessage());
              }
            // Once the disturbance has its parameters specified, every predictor must have them
            // too; the index in the message is one-based.
            if (parmSpecified)
              if (!pred.areParmSpecified())
                throw new Error((i + 1) + "th Predictor Invalid: parameter specification incomplete!");
          }
        return true;
      }
  }
