/*
 * Holds the string keys passed to ResourceManager for the fitted-model panels, grouped by a prefix
 * per panel. FittedKernelPanel loads this class as a bundle in its static initializer and reads
 * its title, label and kernel-name texts through the FKP_ keys. Each constant's value is the
 * lookup key itself, so a value and its bundle entry have to change together.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * Only constants live here; the prefix of each name shows which panel or table model uses the key.
 */
public class FittedResourceKeys extends CommonKeys {

	//FittedEstMethodsPanel
	public static final String FEMP_ESTIMATION_TITLE="FittedEstMethodsPanel.EstimationMethods.header.title";
	/**
	 * The checkbox keys end in either label.txt or title, and each one must match its bundle entry
	 * character for character.
	 */
	public static final String FEMP_FIML_CHECKBOX="FittedEstMethodsPanel.fiml.checkbox.label.txt";
	public static final String FEMP_GINV_CHECKBOX="FittedEstMethodsPanel.ginv.checkbox.title";
	public static final String FEMP_GMM_CHECKBOX="FittedEstMethodsPanel.gmm.checkbox.title";
	public static final String FEMP_OLS_CHECKBOX="FittedEstMethodsPanel.ols.checkbox.title";
	public static final String FEMP_2SLS_CHECKBOX="FittedEstMethodsPanel.2sls.checkbox.title";
	public static final String FEMP_3SLS_CHECKBOX="FittedEstMethodsPanel.3sls.checkbox.title";
	public static final String FEMP_SUR_CHECKBOX="FittedEstMethodsPanel.sur.checkbox.title";

	/**
	 * Keys for the iterated variants of the estimation methods, headed by FEMP_ITERATED_TITLE.
	 */
	public static final String FEMP_ITGMM_CHECKBOX="FittedEstMethodsPanel.itgmm.checkbox.title";
	public static final String FEMP_ITOLS_CHECKBOX="FittedEstMethodsPanel.itols.checkbox.title";
	public static final String FEMP_IT2SLS_CHECKBOX="FittedEstMethodsPanel.it2sls.checkbox.title";
	public static final String FEMP_IT3SLS_CHECKBOX="FittedEstMethodsPanel.it3sls.checkbox.title";
	public static final String FEMP_ITSUR_CHECKBOX="FittedEstMethodsPanel.itsur.checkbox.title";
	public static final String FEMP_ITERATED_TITLE="FittedEstMethodsPanel.iterated.header.title";


	//FittedKernelPanel keys
	public static final String FKP_KERNEL_TITLE = "FittedKernelPanel.KernalChoice.header.title";
	/**
	 * These are declared Parzen, QS, Bartlett, but FittedKernelPanel builds its combo as Parzen,
	 * Bartlett, QS, and only that order has to match KERNEL_ENUMS.
	 */
	public static final String FKP_KERNEL_PARZEN="FittedKernelPanel.KernelChoices.Parzen.control.label.txt";
	public static final String FKP_KERNEL_QS="FittedKernelPanel.KernelChoices.QS.control.label.txt";
	public static final String FKP_KERNEL_BARTLETT="FittedKernelPanel.KernelChoices.Bartlett.control.label.txt";
	/**
	 * The values of FKP_KERNEL_LABEL, FKP_KERNELC_LABEL and FKP_KERNELE_LABEL are the same strings
	 * FittedKernelPanel's initComponents passes as literals for its type, c and e labels.
	 */
	public static final String FKP_KERNEL_LABEL="FittedKernelPanel.KernalChoice.control.label.txt";
	public static final String FKP_KERNELC_LABEL="FittedKernelPanel.KernalC.control.label.txt";
	public static final String FKP_KERNELE_LABEL="FittedKernelPanel.KernalE.control.label.txt";
	/**
	 * Key for the bandwidth heading, which FittedKernelPanel sets in both initComponents and
	 * loadLabels.
	 */
	public static final String FKP_BANDWIDTH_PARAMETER_LABEL="FittedKernelPanel.BandwidthParameters.control.label.txt";


	//FittedVarDefPanel keys
	public static final String FVDP_HEADER="FittedVarDefPanel.divisor.header.title";
	/**
	 * Keys for the divisor choices and the degrees-of-freedom checkbox; the values are matched
	 * exactly as spelled.
	 */
	public static final String FVDP_SUM_WEIGHTS="FittedVarDefPanel.VarDefChoices.SumOfWeights.control.label.txt";
	public static final String FVDP_MINUS_DF="FittedVarDefPanel.MinusDegressFreedom.checkbox.label.txt";
	public static final String FVDP_NUMNOOBS="FittedVarDefPanel.VarDefChoices.NumNonMissingObs.control.label.txt";

	//FittedIterationPanel
	public static final String FIP_ITER_GAUS="FittedIterationPanel.iterationMethod.gauss.checkbox.label.txt";
	/**
	 * Keys for the iteration-method checkboxes and their shared label.
	 */
	public static final String FIP_ITER_MARQ="FittedIterationPanel.iterationMethod.marquardt.checkbox.label.txt";
	public static final String FIP_ITER_LABEL="FittedIterationPanel.iterationMethod.control.label.txt";


	/**
	 * Keys for the numeric iteration limits and criteria, with FIP_MIN_TUNING as their group
	 * heading.
	 */
	public static final String FIP_MAX_ITER="FittedIterationPanel.maximumIterations.control.label.txt";
	public static final String FIP_MAX_STEP="FittedIterationPanel.maxStepHalves.control.label.txt";
	public static final String FIP_CONV="FittedIterationPanel.convergenceCriteria.control.label.txt";
	public static final String FIP_SINGULAR="FittedIterationPanel.singularityCriteria.control.label.txt";
	public static final String FIP_MIN_TUNING="FittedIterationPanel.minTuning.header.title";

	// FittedResultsPanel
	public static final String FRP_OUT_HEADER="FittedResultsPanel.Output.header.title";
	/**
	 * Keys for the output checkboxes, followed by the covariance-matrix heading and its checkbox.
	 */
	public static final String FRP_OCHK_ALL="FittedResultsPanel.output.all.checkbox.label.txt";
	public static final String FRP_OCHK_RES="FittedResultsPanel.output.residuals.checkbox.label.txt";
	public static final String FRP_OCHK_PRE="FittedResultsPanel.output.predicted.checkbox.label.txt";
	public static final String FRP_OCHK_LAG="FittedResultsPanel.output.lagsStart.checkbox.label.txt";
	public static final String FRP_OCHK_PE="FittedResultsPanel.output.parameterEstimates.control.label.txt";
	public static final String FRP_OCHK_ACT="FittedResultsPanel.output.actual.checkbox.label.txt";
	public static final String FRP_OCHK_ERR="FittedResultsPanel.output.errors.checbox.label.txt";
	public static final String FRP_COV_TITLE="FittedResultsPanel.CovMatrixErrors.header.title";
	public static final String FRP_CHK_COV="FittedResultsPanel.includeCovMatrix.checkbox.label.txt";




	/**
	 * Column headings for the test table, keyed under the TestTableModel prefix rather than a
	 * panel name.
	 */
	public static final String FTT_LM_TITLE="TestTableModel.lagrangeMultiplier.header.title";
	public static final String FTT_LR_TITLE="TestTableModel.likelihoodration.header.title";
	public static final String FTT_WALD_TITLE="TestTableModel.wald.header.title";
	public static final String FTT_OUTTEST_TITLE="TestTableModel.outtest.header.title";
}
