package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceBundleKeys;

/*******************************************************************************
 * Keys used to look-up string in the ResourceBundle for the
 * ETSModel project.
 ******************************************************************************/

public class ETSModelComponentKeys implements ResourceBundleKeys
{
    /**
     * Status message keys:
     */
    // Message to display above the result viewer panel when TimeSeriesTask task begins execution
    public static final String TST_STATUS_BEGIN = "TimeSeriesTask.StatusMsg.Begin.txt";
    // Message to display above the view panel when TimeSeriesTask task successfully completes
    public static final String TST_STATUS_SUCCESS = "TimeSeriesTask.StatusMsg.Success.txt";
    // Message to display above the view panel when TimeSeriesTask task fails during view construction
    public static final String TST_STATUS_FAIL_VIEWCONSTRUCT = "TimeSeriesTask.StatusMsg.Failed.ViewConstruct.txt";
    // Message to display above the view panel when TimeSeriesTask task fails during data retrieval
    public static final String TST_STATUS_FAIL_DATARETRIEVE = "TimeSeriesTask.StatusMsg.Failed.DataRetrieve.txt";
    // Message to display above the view panel when TimeSeriesTask task fails during view display
    public static final String TST_STATUS_FAIL_VIEWDISPLAY = "TimeSeriesTask.StatusMsg.Failed.ViewDisplay.txt";
    // Message to display above the view panel when TimeSeriesTask task is aborted
    public static final String TST_STATUS_ABORT = "TimeSeriesTask.StatusMsg.Aborted.txt";

    /**
     * Each constant here is a resource bundle key, not display text; the text comes from
     * ResourceManager.
     */
    public static final String MODEL_COMP_STR_BODY = "Model.Comp.Str.Body.txt";
    
    /**
     * Titles of the main tabs.
     */
    public static final String MAINTAB_DETAILS = "ETSModel.MainTab.details.title";
    public static final String MAINTAB_SASCODE = "ETSModel.MainTab.sascode.title";
    
    /**
     * Label for the root of the details navigation tree.
     */
    public static final String TREEROOT_NAME = "ETSModelDetailsPanel.TreeRootName.title";
    
    /**
     * Titles of the nodes in the details navigation tree.
     */
    public static final String NAVTREE_VARIABLES = "ETSModelDetailsPanel.NavTree.variables.title";
    public static final String NAVTREE_EQUATION = "ETSModelDetailsPanel.NavTree.equation.title";
    public static final String NAVTREE_CONSTRAINTS = "ETSModelDetailsPanel.NavTree.constraints.title";
    public static final String NAVTREE_BOUNDS = "ETSModelDetailsPanel.NavTree.bounds.title";
    public static final String NAVTREE_RESTRICTION = "ETSModelDetailsPanel.NavTree.restriction.title";
    public static final String NAVTREE_FIT = "ETSModelDetailsPanel.NavTree.fit.title";
    public static final String NAVTREE_INPUT = "ETSModelDetailsPanel.NavTree.input.title";
    public static final String NAVTREE_METHOD = "ETSModelDetailsPanel.NavTree.method.title";
    public static final String NAVTREE_ITERATION = "ETSModelDetailsPanel.NavTree.iteration.title";
    public static final String NAVTREE_TESTS = "ETSModelDetailsPanel.NavTree.tests.title";
    public static final String NAVTREE_RESULTS = "ETSModelDetailsPanel.NavTree.results.title";
    public static final String NAVTREE_FULLSASCODE = "ETSModelDetailsPanel.NavTree.fullSasCode.title";

    /**
     * Message shown when the model panel is in read-only mode.
     */
    public static final String ETSMODEL_READONLY = "ETSModelPanel.ReadOnlyMode.msg.txt";
    
    /**
     * Keys with ".fmt." are formatted with arguments, like the other ".fmt." keys in these files;
     * the no-model title has no arguments.
     */
    public static final String FITWIZARD_WITHMODEL_TITLE = "FitWizardPanel.WithModel.fmt.title";
    public static final String FITWIZARD_NOMODELNAME_TITLE = "FitWizardPanel.NoModel.title";
    
    /**
     * Instructions shown on the finish step of the identity panel.
     */
    public static final String FINISHINSTRUCTIONS = "IdentityPanelModel.FinishInstructions.title";
    
}
