package com.ralnoro.analytics.cmpfuncetsmdl;

import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

/**
 * Desktop-side operations of the model editor: opening model template and fitted-model views and
 * plots, running the fit wizard, and showing fit results and model summaries.
 */
public interface ETSModelViewManager extends FCmpViewManager
{
 /**
  * Instantiates the model template panel for the selected entity.
  * @param entityName
  * @param entityRepository
  * @param entityDataNodePuri
  * @param entityDataUri
  */
 public void newModelTemplateView(String entityName, String entityRepository, String entityDataNodePuri, String entityDataUri);
 
 /**
 * Instantiates the fitted model panel for the selected entity.
 * @param entity
 */
public void newFittedModelView(ETSEntitySummary entity);

/**
 * Returns a summary object containing information on a ModelSummary.
 * @param entityName name of the model entity to retrieve.
 * @param entityRepository repository in which the model entity belongs.
 * @param entityPuri URI of the model entity.
 *  @return summary object containing information on an entity.
 */
public ETSModelSummary getModelEntity(String entityName, String entityRepository, String entityPuri);

/**
 * Launch the Time Series visualization window.
 * @param entity
 */
public void openTimeSeriesView(ETSFittedModelSummary entity);

/**
 * Launch the Residuals plot for an AbstractAnalysisPlot
 * @param entity
 */
public void openResidualsPlotView(ETSFittedModelSummary entity);

/**
 * Launch the Actual Predicted plotfor an AbstractAnalysisPlot
 * @param entity
 */
public void openActualPredictedPlotView(ETSFittedModelSummary entity);

/**
 * Launches the parameter estimates 
 * @param entity
 */
public void openParameterEstView(ETSFittedModelSummary entity);

/**
 * Launches the covariance matrix
 * @param entity
 */
public void openCovMatrixView(ETSFittedModelSummary entity);

/**
 * Launches the distribution plot
 * @param entity
 */
public void openDistPlotView(ETSFittedModelSummary entity);

/**
 * Launches the residual errors view
 * @param entity
 */
public void openResidualErrorsView(ETSFittedModelSummary entity);

/**
 * Launches the combine equations results view
 * @param entity
 */
public void openCombineEqResults(ETSFittedModelSummary entity);

/**
 * Open a dialog to collect fit options and then fit a model
 * @param model
 */
public void fitWizard(ETSModelSummary model);

/**
 * Display the results of a fit operation
 * @param resultObj
 */
public void displayFitResults(ETSFittedModelSummary resultObj);

/**
 * Display the summary of a model
 * @param modelObj
 */
public void displayModelSummary(ETSModelSummary modelObj);
}
