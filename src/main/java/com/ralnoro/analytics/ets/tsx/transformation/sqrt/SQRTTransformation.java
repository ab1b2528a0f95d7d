/*
 * Marker subtype of Transformation that adds no methods of its own.
 */
package com.ralnoro.analytics.ets.tsx.transformation.sqrt;

import com.ralnoro.analytics.ets.tsx.transformation.Transformation;

public interface SQRTTransformation extends Transformation {

}
