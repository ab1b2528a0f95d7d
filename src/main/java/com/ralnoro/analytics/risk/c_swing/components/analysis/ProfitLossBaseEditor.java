/*
 * Abstract base for profit-and-loss editors, with "setup" and "rfvar" as its default tabs. The
 * risk-factor tab is built by a ProfitLossPertChanges object from createChanges, which receives
 * the analysis before building its components. On push, the base class writes its data first, and
 * then that object pushes its changes into the analysis.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorAnalysis;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;

public abstract class ProfitLossBaseEditor extends RiskFactorAnalysisEditor
{

	/**
	 * Null until createRiskFactorTab runs; pushDataToServerObject skips it while null.
	 */
	protected ProfitLossPertChanges _plpc = null;
	
	public ProfitLossBaseEditor(Analysis anal, RiskItem ri) 
	{
		super(anal, ri, 
				new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar"));
		
	}
	public ProfitLossBaseEditor(Analysis anal, RiskItem ri, com.ralnoro.analytics.risk.c_shared.util.Enum e) 
	{
		super(anal, ri, e);
		
	}
	/**
	 * Creates the risk factor tab.
	 * @return
	 */
	protected Component createRiskFactorTab()
	{	
		// createChanges is the hook through which subclasses can supply their own
		// ProfitLossPertChanges.
		_plpc = createChanges();
        // Throws ClassCastException unless the analysis is a RiskFactorAnalysis.
        _plpc.setRiskFactorAnalysis((RiskFactorAnalysis)this.getAnalysis());
		
		Component c = _plpc.createComponents();
		return c;
	}
	
	protected ProfitLossPertChanges createChanges()
	{
		return new ProfitLossPertChanges( getEnvironment() );
	}
	
	/**
	 * Convenience method for getting pl analysis.
	 * @return
	 */
	protected ProfitLossAnalysis getProfitLossAnalysis()
	{
		return (ProfitLossAnalysis)this.getAnalysis();
	}

	/**
	 * Synchronizes the sample UI and the server object.
	 */
	public void pushDataToServerObject()
	{
		super.pushDataToServerObject();

	    if (_plpc != null)
	    {
	    	_plpc.pushToAnalysis();
	    }
	}

}
