/*
 * Builds the menus, toolbar and popup entries for the ETS model view. It extends the base editor
 * actions with template and fitted model creation, a fit action and a set of result views. A
 * factory creates each action bound to the view manager in createFileActions and
 * createEditActions, and those must have run before the menu, toolbar and popup methods here,
 * which read the resulting fields. The display mode set at construction decides whether the base
 * new-file entries and the model entries in the edit menu appear. setSelectedItem pushes one
 * selected entity to every model action.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;

import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class Actions extends com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions {

	static {
		// Registers the base component, base action and ETS model bundles, so the label and icon
		// lookups made while building the actions can resolve.
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		ResourceManager.loadBundle(FCmpActionResourceKeys.class);
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}
	/**
	 * Defaults to ALL, and every constructor replaces it. ALL shows both the base new-file entries
	 * and the model edit entries; MODELS shows only the model edit entries; other modes leave the
	 * model entries out of the edit menu, though the popup still gets them.
	 */
	FCmpDataModeTypes						_displayMode					= FCmpDataModeTypes.ALL;
	ETSModelViewManager						_etsViewManager					= null;
	private ActionEtsEntity					_newTemplateAction;
	private ActionEtsEntity					_newFittedAction;
	private ActionEtsEntity					_viewModelSummmaryAction;
	private ActionEtsEntity					_fitEqCombinedAction;
	private ActionEtsEntity					_residualErrorsAction;
	private ActionEtsEntity					_covMatrixAction;
	private ActionEtsEntity					_distPlotAction;
	private ActionEtsEntity					_parmEstAction;
	private ActionEtsEntity					_residPlotAction;
	private ActionEtsEntity					_timeSeriesAction;
	private ActionEtsEntity					_actualPredictedPlotAction;
	private ActionEtsEntity					_fitAction;
	private AbstractAction					_addLibrary;
	/**
	 * Holds the same factory handed to the base constructor, typed so its ETS-specific create
	 * methods can be called.
	 */
	private ETSModelActionFactory		_ETSModelActionFactory				= null;
	
/**
 * Uses a new ETSModelActionFactory; pass a factory to the three-argument constructor to supply
 * other action classes.
 */
public Actions(ETSModelViewManager viewManager, FCmpDataModeTypes displayType) {
	this (viewManager, new ETSModelActionFactory(), displayType);
}

public Actions(ETSModelViewManager viewManager, ETSModelActionFactory actionFactory, FCmpDataModeTypes displayType) {
	super(viewManager, actionFactory);
	_ETSModelActionFactory = actionFactory;
	_etsViewManager = viewManager;
	_displayMode = displayType;
}

public Actions(ETSModelViewManager fcmpViewManager) {
	this(fcmpViewManager, FCmpDataModeTypes.ALL);
}

@Override
public void populateEditMenu(JMenu menu) {
	// Boolean.getBoolean is true only when the system property Standalone is set to true, ignoring
	// case; in that case the new library item heads the menu, above the base items.
	if (Boolean.getBoolean("Standalone")) {
	menu.add(_addLibrary);
	menu.add(new JSeparator());
	}
	super.populateEditMenu(menu);
	// model actions are only listed when models are displayed
	if (FCmpDataModeTypes.ALL.equals(_displayMode) || FCmpDataModeTypes.MODELS.equals(_displayMode)) {
		menu.add(new JSeparator());
		// The fit action gets its own separated group, followed by the result views in this fixed
		// order.
		JMenuItem fit = new JMenuItem((Action) getFitAction());
		menu.add(fit);
		menu.add(new JSeparator());
		menu.add( new JMenuItem((Action) _viewModelSummmaryAction) );
		menu.add( new JMenuItem((Action) _fitEqCombinedAction) );
		menu.add( new JMenuItem((Action) _timeSeriesAction) );
		menu.add( new JMenuItem((Action) _covMatrixAction) );
		menu.add( new JMenuItem((Action) _distPlotAction) );
		menu.add( new JMenuItem((Action) _parmEstAction) );
		menu.add( new JMenuItem((Action) _residPlotAction) );
		menu.add( new JMenuItem((Action) _residualErrorsAction) );
		menu.add( new JMenuItem((Action) _actualPredictedPlotAction) );
	}
}

@Override
protected void addNewFileMenu(JMenu menu) {
	// The base new-file entries appear only in ALL mode, while the template and fitted model
	// entries are added in every mode.
	if (FCmpDataModeTypes.ALL.equals(_displayMode)) {
		super.addNewFileMenu(menu);
	}
	menu.add(getNewTemplateAction());
	menu.add(getNewFittedAction());
}

@Override
protected void addNewPopup(ArrayList alLaunchItems) {
	// Same rule as the file menu: base launch items only in ALL mode, and the two model creation
	// items always.
	if (FCmpDataModeTypes.ALL.equals(_displayMode)) {
		super.addNewPopup(alLaunchItems);
	}
	_newTemplateAction.addToPopup(alLaunchItems);
	_newFittedAction.addToPopup(alLaunchItems);
}

@Override
protected void getSpecialityPopupItems(ArrayList alLaunchItems) {
	// Comparing the size before and after the fit action adds the separator only if that action
	// put an entry in the list. For example, 3 items before and 4 after adds a separator, while 3
	// and 3 adds none.
	int numLaunchItems = alLaunchItems.size();

	_fitAction.addToPopup(alLaunchItems);
	if(numLaunchItems<alLaunchItems.size())
		alLaunchItems.add(new JSeparator());

	_viewModelSummmaryAction.addToPopup(alLaunchItems);
	_fitEqCombinedAction.addToPopup(alLaunchItems);
	_timeSeriesAction.addToPopup(alLaunchItems);
	_covMatrixAction.addToPopup(alLaunchItems);
	_distPlotAction.addToPopup(alLaunchItems);
	_parmEstAction.addToPopup(alLaunchItems);
	_residPlotAction.addToPopup(alLaunchItems);
	_residualErrorsAction.addToPopup(alLaunchItems);
	_actualPredictedPlotAction.addToPopup(alLaunchItems);
}

@Override
protected void addToolbarNew(JToolBar toolbar) {
	if (FCmpDataModeTypes.ALL.equals(_displayMode)) {
		super.addToolbarNew(toolbar);
	}
	addToToolbar(toolbar, getNewTemplateAction());
	addToToolbar(toolbar, getNewFittedAction());	
}

@Override
public void setSelectedItem(Object item) {
	// The item is resolved to an entity summary before the base class updates its own actions.
	// That one value then goes to all twelve model actions below; the library action takes no
	// selection.
	ETSEntitySummary entitySummary = getSelectedEntity(item);
	super.setSelectedItem(item);
	_newTemplateAction.setSelected(entitySummary);
	_newFittedAction.setSelected(entitySummary);
	_fitAction.setSelected(entitySummary);
	_viewModelSummmaryAction.setSelected(entitySummary);
	_fitEqCombinedAction.setSelected(entitySummary);
	_covMatrixAction.setSelected(entitySummary);
	_distPlotAction.setSelected(entitySummary);
	_parmEstAction.setSelected(entitySummary);
	_residPlotAction.setSelected(entitySummary);
	_residualErrorsAction.setSelected(entitySummary);
	_actualPredictedPlotAction.setSelected(entitySummary);
	_timeSeriesAction.setSelected(entitySummary);
}

/**
 * Returns null until createEditActions has run.
 */
public ActionEtsEntity getFitAction() {
	return _fitAction;
}

public ActionEtsEntity getNewFittedAction() {
	return _newFittedAction;
}

public ActionEtsEntity getNewTemplateAction() {
	return _newTemplateAction;
}

@Override
protected void createFileActions() {
	// Base file actions are created first, then the two model creation actions are built with a
	// null initial selection.
	super.createFileActions();
	_newTemplateAction = _ETSModelActionFactory.createNewETSModelTemplateAction(_etsViewManager);
	_newFittedAction = _ETSModelActionFactory.createNewETSModelFittedAction(_etsViewManager);
}

@Override
protected void createEditActions() {
	// Builds the library action and the ten model actions that the edit menu and popups use, all
	// sharing the ETS view manager.
	super.createEditActions();
	_addLibrary = new NewLibraryAction(_etsViewManager);
	_fitAction = _ETSModelActionFactory.createFitETSModelAction(_etsViewManager);
	_viewModelSummmaryAction = _ETSModelActionFactory.createViewModelSummaryAction(_etsViewManager);
	_fitEqCombinedAction = _ETSModelActionFactory.createFitEqCombinedAction(_etsViewManager);
	_covMatrixAction = _ETSModelActionFactory.createFitCovMatrixAction(_etsViewManager);
	_distPlotAction = _ETSModelActionFactory.createFitDistributionPlotAction(_etsViewManager);
	_parmEstAction = _ETSModelActionFactory.createFitParmEstimateAction(_etsViewManager);
	_residPlotAction = _ETSModelActionFactory.createFitResidualsPlotAction(_etsViewManager);
	_residualErrorsAction = _ETSModelActionFactory.createFitResidualsErrorsAction(_etsViewManager);
	_actualPredictedPlotAction = _ETSModelActionFactory.createActualPredictedPlotAction(_etsViewManager);
	_timeSeriesAction = _ETSModelActionFactory.createTimeSeriesPlotAction(_etsViewManager);
}

}
