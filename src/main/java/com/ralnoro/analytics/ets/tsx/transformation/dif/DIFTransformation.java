/*
 * Declares a Transformation configured by an int array of lags, passed in and read back through
 * setPeriods and getPeriods.
 */
package com.ralnoro.analytics.ets.tsx.transformation.dif;

import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public interface DIFTransformation extends Transformation {

  void setPeriods(int[] lags) throws TransformationException;

  int[] getPeriods() throws TransformationException;

}
