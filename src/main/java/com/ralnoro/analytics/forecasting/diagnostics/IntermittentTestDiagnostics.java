/*
 * Declares an empty interface; its factory returns instances cast to it.
 */
package com.ralnoro.analytics.forecasting.diagnostics;

public interface IntermittentTestDiagnostics {

}
