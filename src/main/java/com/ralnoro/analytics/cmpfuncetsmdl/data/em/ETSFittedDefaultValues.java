package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

/**
 * Interface defining default values for ETS Fitted estimation dialog.
 */

public interface ETSFittedDefaultValues
{
	/**
	 * maximum number of iterations
	 */
	public static final double DEFAULT_MAX_ITERATIONS = 100;

	/**
	 * Max number of sub iterations
	 */
	public final static double DEFAULT_SUBMAX_ITERATIONS = 30d;

	/**
	 * Starting interation
	 */
	public final static double DEFAULT_STARTITER = 0d;

	/**
	 * Default minimization option TODO Verify default settings
	 */
	public final static ETSFitMinType DEFAULT_MINIMIZATION_OPTION =
		ETSFitMinType.GAUSS;

	/**
	 * Singularity provided as an exponent for scientific notation
	 */
	public final static double DEFAULT_SINGULAR = 1.0E-12;

	/**
	 * Default covariance Hessian matrix type
	 */
	public final static String DEFAULT_HESSIAN = "GLS";

	/**
	 * Convergence criterion
	 */
	public final static double DEFAULT_CONVERGE = 0.001d;

	/**
	 * Default Kernal type
	 */
	public final static ETSFitKernelType DEFAULT_KERNEL_TYPE =
		ETSFitKernelType.PARZEN;
	
	/**
	 * Dialog default to 1.0
	 */
	public final static double DEFAULT_KERNEL_C = 1;

	/**
	 * Dialog default to .2
	 */
	public final static double DEFAULT_KERNEL_E = .2;

	/**
	 * Default VariableDefinition
	 */
	public final static ETSFitVarDefType DEFAULT_VARDEF =
		ETSFitVarDefType.NUM_NONMISSING_MINUS_DF;

	/**
	 * Default Hessian Type
	 */
	public final static ETSFitCovbestType DEFAULT_HESSIAN_TYPE = ETSFitCovbestType.GLS; 

	/**
	 * Default CovBestTyoe
	 */
	public final static ETSFitCovbestType DEFAULT_COVBEST = ETSFitCovbestType.CROSS;
	
	/**
	 * TODO determine the semantic of this flag
	 */
	public final static double DEFAULT_HCCE = -1;

	/**
	 * Default alpha value.
	 */
	public static final double DEFAULT_ALPHA = 0.05d;

}
