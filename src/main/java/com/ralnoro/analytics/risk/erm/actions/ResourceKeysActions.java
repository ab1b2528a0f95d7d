/*
 * String constants naming resource bundle entries used by the actions; among the uses shown,
 * OlapViewAction reads NO_DATE and MULTIPLE_DATES with getString, and OlapResultAction formats the
 * two error keys through RbUtil.
 */
package com.ralnoro.analytics.risk.erm.actions;

public class ResourceKeysActions {

	public static final String PROFILE = "Profile.txt";
	public static final String CONFIG = "Config.txt";

	public static final String NO_DATE = "no_date_available.txt";
	public static final String MULTIPLE_DATES = "multiple_dates.txt";

	public static final String HistRptAct_ICON_REPORT = "histRptAction_Icon_Report.icon";

	public static final String HistRptAct_NODE_CURVES = "histRptAction_Node_Curves.txt";
	public static final String HistRptAct_NODE_FX_HISTORY = "histRptAction_Node_FxHistory.txt";
	public static final String HistRptAct_NODE_HISTORY = "histRptAction_Node_History.txt";
	public static final String HistRptAct_NODE_IR_HISTORY = "histRptAction_Node_IrHistory.txt";
	public static final String HistRptAct_NODE_RISK_FACTORS = "histRptAction_Node_RiskFactors.txt";
	public static final String HistRptAct_NODE_YIELD_CURVE = "histRptAction_Node_YieldCurve.txt";
	public static final String UploadFileAction_FILE_SIZE = "uploadFileAction_File_Size.txt";
	public static final String ViilliBIPTestAction_USER_IN_ROLE = "viilliBIPTestAction_User_In_Role.txt";
	public static final String ViilliBIPTestAction_USER_NOT_IN_ROLE = "viilliBIPTestAction_User_Not_In_Role.txt";
	
	/**
	 * Both error texts are formatted with two arguments, the offending variable name and then the
	 * libname.dataset name.
	 */
	public static final String ERROR_CLASSIFICATION_VARIABLE = "errors.classification.variable.fmt";
	public static final String ERROR_ANALYSIS_VARIABLE = "errors.analysis.variable.fmt";
}
