/*
 * Edits a profit/loss surface analysis using the pair-marking perturbation table, and on
 * validation requires the selected variables to form complete pairs.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class ProfitLossSurfaceAnalysisEditor extends ProfitLossBaseEditor
{
	public ProfitLossSurfaceAnalysisEditor(Analysis analysis, RiskItem riskItem)
	{
		super(analysis, riskItem);
	}

	protected ProfitLossPertChanges createChanges()
	{
		return new ProftLossSurfacePertChanges(getEnvironment());
	}
	
	@Override
	public void validate() throws RiskException
	{
		super.validate();
		if (_plpc != null)
		{
			int numRows = _plpc.getSelectedTableRowCount();
			// An odd count means one variable has no partner, so 3 selected rows fail while 4
			// pass.
			if (numRows%2!=0)
			{
				throw new RiskException(ResourceManager.getResource(ProfitLossSurfaceAnalysisEditor.class, "ProfitLossSurfaceAnalysisEditor.variableCount.error.txt"));
			}				
		}
	}
}
