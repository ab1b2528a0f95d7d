/*
 * Holds the resource bundle keys for the fit wizard as string constants, grouped by the page that
 * uses them. Pages load the bundle once with ResourceManager.loadBundle(FitWizardKeys.class) and
 * then look up text with ResourceManager.getString. The step header keys used by the pages shown
 * here are fetched with the step number as a format argument.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * This class keeps track of the keys used to get messages
 * for the fit wizard.
 *
 */
public class FitWizardKeys extends CommonKeys 
{
    /**
     * Used by VarMapWPage for its step title, with the step number as the format argument.
     */
    public static final String VARMAP_STEP =        "VarMapWPage.StepMsg.header.fmt.title";
    /*
     * Variable panel
     */
    public static final String VAR_STEP =           "VariableWPage.StepMsg.header.fmt.title";
    /**
     * Header titles for the variable selection page, one for each variable role: endogenous,
     * exogenous and instruments.
     */
    public static final String VAR_SELECT_TITLE =   "VariableWPage.SelectVariablesToAssign.header.title";
    public static final String VAR_ENDO_TITLE =     "VariableWPage.EndoVariables.header.title";
    public static final String VAR_EXO_TITLE =      "VariableWPage.ExoVariables.header.title";
    public static final String VAR_INSTR_TITLE =    "VariableWPage.Instruments.header.title";
    /*
     * Identity panel
     */
    public static final String ID_STEP =            "IdentityWPage.StepMsg.header.fmt.title";
    /*
     * Formula panel
     */
    public static final String FORM_EXIST_STEP =    "FormulaWPage.StepMsgExisting.header.fmt.title";
    /**
     * FormulaWPage uses FORM_EXIST_STEP when an existing model was supplied as the starting point
     * and FORM_NEW_STEP otherwise.
     */
    public static final String FORM_NEW_STEP =      "FormulaWPage.StepMsgNew.header.fmt.title";
    /*
     * What type of model to create panel
     */
    public static final String FCM_CUSTOM =         "FittedCreateMethod.CustomModel.control.label.txt";
    /**
     * Label texts for the two radio buttons and the info label in FittedCreateMethod.
     */
    public static final String FCM_EXIST =          "FittedCreateMethod.ExistingModel.control.label.txt";
    public static final String FCM_TYPE =           "FittedCreateMethod.TypeSelection.control.label.txt";
    /*
     * Fit options panel
     */
    public static final String FIT_OPTIONS_STEP =   "FitOptionsWPage.StepMsg.header.fmt.title";
    /**
     * These six titles become the list entries in FitOptionsWPage and also the keys of its
     * text-to-card table, so their translated texts need to differ.
     */
    public static final String FIT_OPTIONS_EQ =     "FitOptionsWPage.Equation.tab.title";
    public static final String FIT_OPTIONS_METHOD = "FitOptionsWPage.Method.tab.title";
    public static final String FIT_OPTIONS_ITER =   "FitOptionsWPage.Iteration.tab.title";
    public static final String FIT_OPTIONS_CONSTR = "FitOptionsWPage.Constraints.tab.title";
    public static final String FIT_OPTIONS_TESTS =  "FitOptionsWPage.tests.tab.title";
    public static final String FIT_OPTIONS_OUTPUT = "FitOptionsWPage.output.tab.title";

    /*
     * Data panel
     */
    public static final String DATA_STEP =                  "DatasetWPage.StepMsg.header.fmt.title";
    /**
     * Header titles in this group end in header.title and control labels end in control.label.txt,
     * which matches the pattern of the other groups.
     */
    public static final String DATA_TIME_HEADER =           "DatasetWPage.TimeSeries.header.title";
    public static final String DATA_TIME_TABLE =            "DatasetWPage.TimeSeriesTable.header.title";
    public static final String DATA_FREQ =                  "DatasetWPage.Frequency.control.label.txt";
    public static final String DATA_SPECIFY =               "DatasetWPage.SpecifyFrequency.control.label.txt";
    public static final String DATA_VIEW_TIME =             "DatasetWPage.ViewTimeSeries.control.label.txt";
    public static final String DATA_SPECIFY2 =              "DatasetWPage.SpecifyFrequency2.control.label.txt";
}
