/*
 * Declares a Transformation configured by an int array of seasonal lags, set and read through
 * setPeriods and getPeriods.
 */
package com.ralnoro.analytics.ets.tsx.transformation.sdif;

import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public interface SDIFTransformation extends Transformation {

  void setPeriods(int[] seasonalLags) throws TransformationException;

  int[] getPeriods() throws TransformationException;

}
