/*
 * Graph report over time, giving value-at-risk curves in raw and percent form, statistics tables
 * and information measures.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import javax.swing.table.TableModel;

public interface SimulationOverTime 
extends RiskGraphReport 
{
   RiskGraphData2DBounded getValueAtRisk();

   RiskGraphData2DBounded getValueAtRiskPercent();

   TableModel getStatistics();

   TableModel getStatistics(boolean noVar);

   RelativeInformationMeasuresOverTime getInformationMeasures();
}
