/*
 * Empty specification type that logistic transformations hold and persist.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic;

public class LogisticTransformationSpecification {
}
