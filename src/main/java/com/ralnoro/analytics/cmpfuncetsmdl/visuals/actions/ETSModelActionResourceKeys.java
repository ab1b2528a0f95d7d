/*
 * Defines the resource bundle keys for the labels, tooltips and icons of the ETS model actions,
 * plus one error message key. ResourceManager.loadBundle is called with this class before strings
 * and images are looked up with these keys. Because the class extends FCmpActionResourceKeys, the
 * base action key constants can also be named through it.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys;

public class ETSModelActionResourceKeys extends FCmpActionResourceKeys {
	/**
	 * The new template and new fitted entries have a label key and a tooltip key but no icon key.
	 */
	public static final String LABEL_TEMPLATE_NEW = "FCmpActions.menu.newT.txt";
	public static final String TOOLTIP_TEMPLATE_NEW = "FCmpActions.menu.newT.tip";
	public static final String LABEL_FITTED_NEW = "FCmpActions.menu.newF.txt";
	public static final String TOOLTIP_FITTED_NEW = "FCmpActions.menu.newF.tip";
	public static final String LABEL_MODEL_PARM_EST="FCmpActions.menu.parmEst.txt";
	public static final String TOOLTIP_MODEL_PARM_EST="FCmpActions.menu.parmEst.tip";
	public static final String ICON_MODEL_PARM_EST="FCmpActions.menu.parmEst.image";
	public static final String LABEL_MODEL_DIST_PLOT="FCmpActions.menu.distPlot.txt";
	public static final String TOOLTIP_MODEL_DIST_PLOT="FCmpActions.menu.distPlot.tip";
	public static final String ICON_MODEL_DIST_PLOT="FCmpActions.menu.distPlot.image";
	public static final String LABEL_MODEL_COV_MATRIX="FCmpActions.menu.covMatrix.txt";
	public static final String TOOLTIP_MODEL_COV_MATRIX="FCmpActions.menu.covMatrix.tip";
	public static final String ICON_MODEL_COV_MATRIX="FCmpActions.menu.covMatrix.image";
	public static final String LABEL_MODEL_RESID_PLOT="FCmpActions.menu.residPlot.txt";
	public static final String TOOLTIP_MODEL_RESID_PLOT="FCmpActions.menu.residPlot.tip";
	public static final String ICON_MODEL_RESID_PLOT="FCmpActions.menu.residPlot.image";
	public static final String LABEL_MODEL_ACTUAL_PREDICTED_PLOT="FCmpActions.menu.actualPredictedPlot.txt";
	public static final String TOOLTIP_MODEL_ACTUAL_PREDICTED_PLOT="FCmpActions.menu.actualPredictedPlot.tip";
	public static final String ICON_MODEL_ACTUAL_PREDICTED_PLOT="FCmpActions.menu.actualPredictedPlot.image";
	/**
	 * The time series constants map to keys under residTimeSeries, and the bundle entries must
	 * keep that text for lookups to match.
	 */
	public static final String LABEL_MODEL_TIMESERIES = "FCmpActions.menu.residTimeSeries.txt";
	public static final String TOOLTIP_MODEL_TIMESERIES = "FCmpActions.menu.residTimeSeries.tip";
	public static final String ICON_MODEL_TIMESERIES = "FCmpActions.menu.residTimeSeries.image";
	public static final String LABEL_MODEL_RESIDUAL_ERRORS="FCmpActions.menu.residualErrors.txt";
	public static final String TOOLTIP_MODEL_RESIDUAL_ERRORS="FCmpActions.menu.residualErrors.tip";
	public static final String ICON_MODEL_RESIDUAL_ERRORS="FCmpActions.menu.residualErrors.image";
	public static final String LABEL_MODEL_COMBINED_EQ="FCmpActions.menu.combinedEqResults.txt";
	public static final String TOOLTIP_MODEL_COMBINED_EQ="FCmpActions.menu.combinedEqResults.tip";
	public static final String ICON_MODEL_COMBINED_EQ="FCmpActions.menu.combinedEqResults.image";
	/**
	 * Each key string must match an entry in the loaded bundle exactly. For example,
	 * FitETSModelAction passes LABEL_MODEL_FIT to ResourceManager.getString for its menu text.
	 */
	public static final String LABEL_MODEL_FIT = "FCmpActions.menu.fit.txt";
	public static final String TOOLTIP_MODEL_FIT = "FCmpActions.menu.fit.tip";
	public static final String ICON_MODEL_FIT = "FCmpActions.menu.fit.image";
	public static final String ICON_MODEL_SUMMARY = "FCmpActions.menu.modelSummary.image";
	public static final String LABEL_MODEL_SUMMARY = "FCmpActions.menu.modelSummary.txt";
	public static final String TOOLTIP_MODEL_SUMMARY = "FCmpActions.menu.modelSummary.tip";
	public static final String ICON_ADD_LIBRARY = "FCmpActions.menu.newLibrary.image";
	public static final String LABEL_ADD_LIBRARY = "FCmpActions.menu.newLibrary.txt";
	public static final String TOOLTIP_ADD_LIBRARY = "FCmpActions.menu.newLibrary.tip";
	/**
	 * Unlike the others, this key has the NewETSModel prefix rather than FCmpActions and names an
	 * error text.
	 */
	public static final String NO_VIEW_FACTORY = "NewETSModel.NoViewFactory.error.txt";
}
