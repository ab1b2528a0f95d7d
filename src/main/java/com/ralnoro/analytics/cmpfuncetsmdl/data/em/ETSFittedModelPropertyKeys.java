/*
 * Gathers the string keys under which a fitted model's estimation settings, kernel and covariance
 * options, data sources and output choices are stored, so that each caller uses one spelling. The
 * interface holds only constants, and renaming a value means settings saved under the old spelling
 * are no longer found through that key.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

/**
 * Symbolic property keys to be used with fitted ETS models.
 */
public interface ETSFittedModelPropertyKeys
{
	public final static String PROPERTY_ESTIMATION_METHOD =
		"EstimationMethod";

	/**
	 * The VARDEF choices N, WGT, DF and WDF are the toString values of ETSFitVarDefType, whose
	 * lookup matches them ignoring case.
	 */
	public final static String PROPERTY_VARDEF = "VarDef";

	/**
	 * Alpha Property
	 */
	public final static String PROPERTY_CONFIDENCE_INTERVAL = "Alpha";
	/**
	 * Confidence PRL
	 */
	public final static String PROPERTY_CONFIDENCE_LR =
		"ConfidencePrl";

	/**
	 * Wald covariance matrix used for confidence region.
	 */
	public final static String PROPERTY_CONFIDENCE_WALD =
		"ConfidenceWald";

	//------ KeepKernal-------
	/**
	 * Indicates the type of kernal
	 */
	public final static String PROPERTY_KERNAL = "KernalType";

	/**
	 * ETSFittedDefaultValues gives 0.2 as the default for the kernel E setting and 1 for kernel C.
	 */
	public final static String PROPERTY_KERNALE = "KernE";

	public final static String PROPERTY_KERNALC = "KernC";

	public final static String PROPERTY_KERNEL_APPLICABLE =
		"KernApplicable";

	//  ------kernal end-------

	public final static String PROPERTY_HCCME = "HCCME";
	public final static String PROPERTY_HCCME_APPLICABLE =
		"HccmeApplicable";

	/**
	 * The type of Hessian matrix
	 */
	public final static String PROPERTY_HESSIAN_TYPE = "Hessian";

	/**
	 * ETSFittedDefaultValues defaults the CovBest choice to ETSFitCovbestType.CROSS and the
	 * Hessian type to GLS.
	 */
	public final static String PROPERTY_COVBEST = "CovBestType";
	
	public final static String PROPERTY_STEPLENGTH = "StepLength";
	
	public final static String PROPERTY_EPSILON = "Epsilon";

	/**
	 * Converge and SConverge are separate keys, and the default convergence criterion in
	 * ETSFittedDefaultValues is 0.001.
	 */
	public final static String PROPERTY_CONVERGE = "Converge";
	public final static String PROPERTY_CONVERGE2 = "SConverge";
	/**
	 * ETSFittedDefaultValues supplies 100 for the iteration limit, 30 for the sub-iteration limit
	 * and 0 for the starting iteration, all as doubles.
	 */
	public final static String PROPERTY_MAXITERATIONS = "MaxIter";
	public final static String PROPERTY_MAXSUBITERATIONS = "MaxSubIter";
	public final static String PROPERTY_STARTITER = "StartIter";
	public final static String PROPERTY_MIN_METHOD = "Method";
	public final static String PROPERTY_SINGULAR = "Singular";
	public final static String PROPERTY_MOORE_PENROSE = "MoorePenrose";
	public final static String PROPERTY_NESIT = "NestIt";
	public final static String PROPERTY_MISSING = "Missing";
    public final static String PROPERTY_COV = "OutCov";

	public static final String PROPERTY_OUT_LAGS = "OutLags";
	public static final String PROPERTY_OUT_ACTUAL = "OutActual";
	public static final String PROPERTY_OUT_PREDICT = "OutPred";
	public static final String PROPERTY_OUT_RESID = "OutResid";
	public static final String PROPERTY_OUT_ERRORS = "OutErrors";
	public static final String PROPERTY_OUT_ALL = "OutAll";

	public static final String PROPERTY_DATA = "Data";
	public static final String PROPERTY_PARMS_DATA = "ParmsData";
	public static final String PROPERTY_EST_DATA = "EstData";
	public static final String PROPERTY_SDATA = "SData";
	public static final String PROPERTY_VDATA = "VData";
	public static final String PROPERTY_EST_S_DATATYPE = "sdataEstdataType";

	public static final String PROPERTY_OUTDATA = "OutData";
	public static final String PROPERTY_OSUSED = "OutSUsed";
	public static final String PROPERTY_OTEST = "OutEst";
	public static final String PROPERTY_OSDATA = "OutS";
	public static final String PROPERTY_OVDATA = "OutV";
	
	public static final String PROPERTY_DATA_MAPPING = "VarParmMap";

}
