/*
 * Reads a RandomWalk model through the inherited ARIMA spec handling.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.RandomWalk;

public class RandomWalkSpecHandler extends ArimaSpecHandler
{
   public RandomWalkSpecHandler()
   {
      super();
      setModel(new RandomWalk());
   }
}
