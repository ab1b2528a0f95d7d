/*
 * Marker type for time-based relative information measure graph data.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface RelativeInformationMeasuresOverTime extends RiskGraphData
{
}
