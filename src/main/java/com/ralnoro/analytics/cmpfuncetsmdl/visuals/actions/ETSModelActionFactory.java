/*
 * Creates each ETS model action bound to a view manager and gives it an initial selection. Every
 * two-argument method builds the action and passes the given object to setSelected before
 * returning it, so that action's own type filter applies to the first value. The one-argument
 * overloads forward null. Actions calls only the one-argument forms, and because it accepts a
 * factory, a subclass that overrides a create method can supply a different action while the menus
 * and popups stay unchanged.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionFactory;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;

public class ETSModelActionFactory extends ActionFactory {
	
	/**
	 * The selection is applied before the action is returned, so callers receive it already set to
	 * the given object, or to whatever its setSelected makes of it.
	 */
	public ActionEtsEntity createNewETSModelTemplateAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new NewETSModelTemplateAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createNewETSModelFittedAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new NewETSModelFittedAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createViewModelSummaryAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new ViewModelSummaryAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createFitEqCombinedAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitEqCombinedAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createFitResidualsErrorsAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitResidualsErrorsAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createFitCovMatrixAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitCovMatrixAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	/**
	 * FitDistributionPlotAction keeps the object only if it is a fitted model summary. It reports
	 * itself disabled whenever its risk flag is off, whatever is passed here.
	 */
	public ActionEtsEntity createFitDistributionPlotAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitDistributionPlotAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createFitParmEstimateAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitParmEstimateAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createFitResidualsPlotAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitResidualsPlotAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	public ActionEtsEntity createTimeSeriesPlotAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new TimeSeriesPlotAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	/**
	 * ActualPredictedPlotAction likewise keeps only a fitted model summary.
	 */
	public ActionEtsEntity createActualPredictedPlotAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new ActualPredictedPlotAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	/**
	 * FitETSModelAction accepts any model summary, fitted or not.
	 */
	public ActionEtsEntity createFitETSModelAction(ETSModelViewManager viewManager, Object selectedObject) {
		ActionEtsEntity action = new FitETSModelAction(viewManager);
		action.setSelected(selectedObject);
		return action;
	}
	
	/**
	 * Forwards null as the initial selection; the overloads below follow the same pattern for each
	 * action.
	 */
	public ActionEtsEntity createNewETSModelTemplateAction(ETSModelViewManager viewManager) {
		return createNewETSModelTemplateAction(viewManager, null);
	}
	public ActionEtsEntity createNewETSModelFittedAction(ETSModelViewManager viewManager) {
		return createNewETSModelFittedAction(viewManager, null);
	}
	public ActionEtsEntity createViewModelSummaryAction(ETSModelViewManager viewManager) {
		return createViewModelSummaryAction(viewManager, null);
	}
	public ActionEtsEntity createFitEqCombinedAction(ETSModelViewManager viewManager) {
		return createFitEqCombinedAction(viewManager, null);
	}
	public ActionEtsEntity createFitResidualsErrorsAction(ETSModelViewManager viewManager) {
		return createFitResidualsErrorsAction(viewManager, null);
	}
	public ActionEtsEntity createFitCovMatrixAction(ETSModelViewManager viewManager) {
		return createFitCovMatrixAction(viewManager, null);
	}
	public ActionEtsEntity createFitDistributionPlotAction(ETSModelViewManager viewManager) {
		return createFitDistributionPlotAction(viewManager, null);
	}
	public ActionEtsEntity createFitParmEstimateAction(ETSModelViewManager viewManager) {
		return createFitParmEstimateAction(viewManager, null);
	}
	public ActionEtsEntity createFitResidualsPlotAction(ETSModelViewManager viewManager) {
		return createFitResidualsPlotAction(viewManager, null);
	}
	public ActionEtsEntity createTimeSeriesPlotAction(ETSModelViewManager viewManager) {
		return createTimeSeriesPlotAction(viewManager, null);
	}
	public ActionEtsEntity createActualPredictedPlotAction(ETSModelViewManager viewManager) {
		return createActualPredictedPlotAction(viewManager, null);
	}
	/**
	 * Actions.createEditActions uses this for the fit entry shared by the edit menu and the popup.
	 */
	public ActionEtsEntity createFitETSModelAction(ETSModelViewManager viewManager) {
		return createFitETSModelAction(viewManager, null);
	}
}
