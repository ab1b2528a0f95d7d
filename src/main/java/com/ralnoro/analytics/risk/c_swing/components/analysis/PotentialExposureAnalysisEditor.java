/*
 * Potential-exposure variant of the Monte Carlo editor: it passes the same six tab ids, keeps the
 * setup tab unchanged and reports that users cannot set credit-exposure simulation.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;

public class PotentialExposureAnalysisEditor extends MonteCarloSimulationEditor 
{
	/**
	 * 
	 * Constructor
	 * @param analysis
	 * @param riskItem
	 */
	public PotentialExposureAnalysisEditor(Analysis analysis, RiskItem riskItem 
			) 
	{
		super(analysis, riskItem,new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;date;horizonsandalphas;varsim;conditionalandmarginal;advanced"));
	}

	protected Component createSetupTab(boolean absorb) 
	{
	    Component c = super.createSetupTab(absorb);
     
	    return c;
	}
	
	/**
	 * Always false for this editor, whatever the analysis.
	 */
	protected boolean userCanSetSimulateCreditExposure()
	{
		return false;
	}
	

}
