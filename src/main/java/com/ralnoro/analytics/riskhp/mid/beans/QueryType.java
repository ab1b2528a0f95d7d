/*
 * Lists the query kinds that request "type" text must match exactly.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

public enum QueryType {
    crosstab, 
    portfolio, 
    density, 
    simulatedValues, 
    cashFlow, 
    sensitivity, 
    deltaNormalSensitivity,
    riskFactorInformationMeasures, 
    comparison, 
    distribution; 
}
