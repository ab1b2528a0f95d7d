/*
 * Concrete profit-and-loss curve editor that uses the base class's default "setup" and "rfvar"
 * tabs unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class ProfitLossCurveAnalysisEditor extends ProfitLossBaseEditor
{
	public ProfitLossCurveAnalysisEditor(Analysis analysis, RiskItem riskItem) 
	{
		super(analysis, riskItem);
		
	}

	
}
