/*
 * Declares a Transformation configured by a min and a max double, each set and read on its own;
 * any accessor may throw TransformationException.
 */
package com.ralnoro.analytics.ets.tsx.transformation.scale;

import com.ralnoro.analytics.ets.tsx.transformation.Transformation;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;

public interface ScaleTransformation extends Transformation {

  void setMin(double min) throws TransformationException;

  double getMin() throws TransformationException;

  void setMax(double max) throws TransformationException;

  double getMax() throws TransformationException;

}
