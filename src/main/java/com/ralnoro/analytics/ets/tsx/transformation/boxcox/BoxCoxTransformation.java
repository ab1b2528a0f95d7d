/*
 * Declares a Transformation configured by a single lambda value; both setting and reading it may
 * throw TransformationException.
 */
package com.ralnoro.analytics.ets.tsx.transformation.boxcox;

import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public interface BoxCoxTransformation extends Transformation {

  void setLambda(double lambda) throws TransformationException;

  double getLambda() throws TransformationException;

}
