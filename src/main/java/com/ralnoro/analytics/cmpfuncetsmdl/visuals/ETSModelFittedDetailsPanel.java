/*
 * Supplies the navigation entries for a fitted ETS model: formula entries, constraints, a fit
 * group with six sub-pages, and an optional full code view. Flags passed at construction decide
 * whether formulas, constraints and code view are split or added. getPairs rebuilds the list
 * through getComboPairContainer on every call, so each call creates new containers and new panels.
 * The base class calls getPairs when it builds its panel and again in cleanup.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.BoundsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.BoundsPanelDet;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ComboPairContainer;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.EquationPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.FitDatasetSelectionPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.RestrictionPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SelectEqtoFitPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SymbolsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedEstPropertiesPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedIterationPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedResultsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedTestPanel;

import java.util.ArrayList;

import javax.swing.JPanel;

public class ETSModelFittedDetailsPanel extends ETSModelDetailsPanel {
	boolean _splitEquation =false;
	boolean _splitBounds =false;
	boolean _splitInput =false;
	boolean _fullCodePanel =false;
	/**
	 * Defaults to -1 and is only returned by getFitNum.
	 */
	int _fitNum=-1;
	
	public ETSModelFittedDetailsPanel(ETSModelSummary details) {
		this(details, false, false, false, false, false, -1);
	}
	public ETSModelFittedDetailsPanel(){
		this(null, false, false, false, false, false, -1);
	}
	
	public ETSModelFittedDetailsPanel(ETSModelSummary details, boolean splitEquation, boolean splitBounds, 
			boolean splitInput, boolean noIdentityPanel, boolean addFullCodePanel,int fitNum) {
		// The base constructor may store a summary, but it does not call getPairs, so the flags
		// below are set before any entry is built.
		super(details, noIdentityPanel);
		
		_splitEquation = splitEquation;
		_splitBounds = splitBounds;
		_splitInput = splitInput;
		_fullCodePanel = addFullCodePanel;
		_fitNum = fitNum;
	}
	
	public void cleanup(){
		super.cleanup();
	}
	
	public int getFitNum(){
		return _fitNum;
	}
	
	protected ArrayList getComboPairContainer(){
		// The order is fixed: formula entries, constraints, fit group, then optional extras. With
		// all flags off this gives four top-level entries: two formula entries, CONSTRAINTS and
		// Fit; with addFullCodePanel set, five.
		ArrayList al = new ArrayList();
		addFormulaTag(al);
		addConstraintTag(al);
		addFitTag(al);
		addAdditionalTags(al);
		return al;
	}

	protected void addFormulaTag(ArrayList toThis){
		JPanel symbolPanel =null;
		JPanel equationPanel =null;
		String internalKey = "VARIABLES";
		// Split mode gives separate symbol and code panels under distinct keys VARIABLES and
		// FORMULAS.
		if (_splitEquation){
			symbolPanel = new SymbolsPanel();
			equationPanel = new ETSModelEditorCodePanel();
		} else {
			// The EquationPanel receives the summary held when getPairs runs, which is null for
			// the no-argument constructor unless one was set earlier.
			symbolPanel = new EquationPanel(getSasCodeSummary());
			// Both entries then wrap the same panel instance and both use key FORMULAS, so a
			// lookup by FORMULAS finds the variables entry first.
			equationPanel = symbolPanel;
			internalKey = "FORMULAS";
		}

		ComboPairContainer variables = new ComboPairContainer(internalKey,
		ResourceManager.getString("ETSModelDetailsPanel.NavTree.variables.title"),
		symbolPanel, "FitOptions.EqDataPanel");
		toThis.add(variables);	
		
		ComboPairContainer equation = new ComboPairContainer("FORMULAS",
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.equation.title"),
				equationPanel, "FitOptions.EqDataPanel");
				toThis.add(equation);	

	}
	

	protected void addConstraintTag(ArrayList toThis){
		if (!_splitBounds){
			ComboPairContainer constraint = new ComboPairContainer("CONSTRAINTS", 
					ResourceManager.getString("ETSModelDetailsPanel.NavTree.constraints.title"),
					new BoundsPanel(), "FitOpen.BoundsPanel");
			toThis.add(constraint);
		} else {
			// The parent has no panel, so the base class gives it a tree node but no card; only
			// its Bounds and Restrictions children get cards, and neither has a help tag.
			ComboPairContainer cns = new ComboPairContainer("CONSTRAINTS", 
					ResourceManager.getString("ETSModelDetailsPanel.NavTree.constraints.title"),
					null, null);
			cns.setUseNonNullChild(true);
			ComboPairContainer b = new ComboPairContainer("BOUNDS", 
					ResourceManager.getString("ETSModelDetailsPanel.NavTree.bounds.title"),
					new BoundsPanelDet());
			cns.add(b);
			ComboPairContainer r = new ComboPairContainer("RESTRICTIONS", 
					ResourceManager.getString("ETSModelDetailsPanel.NavTree.restriction.title"),
					new RestrictionPanel());
			cns.add(r);
			
			toThis.add(cns);
		}
	}

	protected void addFitTag(ArrayList toThis){
		// Keys here are mixed case; the base class matches internal names ignoring case.
		ComboPairContainer fitCont = new ComboPairContainer("Fit", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.fit.title"),
				null, null);
		fitCont.setUseNonNullChild(true);

		fitCont.add(new ComboPairContainer("Equations", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.equation.title"),
				new SelectEqtoFitPanel(), null));

		fitCont.add(new ComboPairContainer("Input", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.input.title"),
		new FitDatasetSelectionPanel(), "FitOpen.InputPanel"));

		fitCont.add(new ComboPairContainer("Method", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.method.title"),
				new FittedEstPropertiesPanel(), "FitOpen.FittedEstPropertiesPanel"));

		fitCont.add(new ComboPairContainer("Iteration", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.iteration.title"),
				new FittedIterationPanel(), "FitOpen.FittedIterationPanel"));

		fitCont.add(new ComboPairContainer("Tests", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.tests.title"),
				new FittedTestPanel(), "FitOpen.FittedTestPanel"));

		fitCont.add(new ComboPairContainer("Results", 
				ResourceManager.getString("ETSModelDetailsPanel.NavTree.results.title"),
				new FittedResultsPanel(), "FitOpen.FittedResultsPanel"));

		toThis.add(fitCont);
	}

	protected void addAdditionalTags(ArrayList toThis){
		// Added only when the full code view was requested at construction.
		if (_fullCodePanel){
			ComboPairContainer constraint = new ComboPairContainer("FULLCODEVIEW", 
					ResourceManager.getString("ETSModelDetailsPanel.NavTree.fullSasCode.title"),
					new ETSModelViewCodePanel());
			toThis.add(constraint);
		}
	}
	
	public ComboPairContainer[] getPairs() {
		ArrayList al = getComboPairContainer();
		ComboPairContainer[] bbb = new ComboPairContainer[al.size()];
		for (int i=0; i<al.size(); i++){
			bbb[i] = (ComboPairContainer) al.get(i);
		}
		return bbb;
	}

}
