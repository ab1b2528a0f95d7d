/*
 * Describes a profit graph report that adds a list of second risk variables to choose from, plus
 * 3D profit data in two forms: absolute amounts and percentages.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

public
interface ProfitSurface extends ProfitGraphReport
{
	ListChoiceModel getSecondRiskVariables();

	RiskGraphData3D getProfitData();

	RiskGraphData3D getProfitPercentData();
}
