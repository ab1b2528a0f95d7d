/*
 * Declares an empty interface with no methods or constants.
 */
package com.ralnoro.analytics.forecasting.diagnostics;

public interface SeasonalityDiagnostics {

}
