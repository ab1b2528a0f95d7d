/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.log;

public class LogTransformationSpecification {
}
