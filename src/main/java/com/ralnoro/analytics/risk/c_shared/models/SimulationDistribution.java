/*
 * Graph report for a simulated distribution, giving density and cumulative curves in raw and
 * percent form, a statistics table model and information measures.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import javax.swing.table.TableModel;

public interface SimulationDistribution 
extends RiskGraphReport
{
   ProbabilityData getProbabilityDensity();

   ProbabilityData getCumulativeDistribution();

   ProbabilityData getProbabilityDensityPercent();

   ProbabilityData getCumulativeDistributionPercent();

   TableModel getStatistics();

   RelativeInformationMeasures getInformationMeasures();
   
}
