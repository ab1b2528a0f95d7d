/*
 * Holds the fixed names that identify items inside a result, such as the statistics tables,
 * metadata, partition info, properties, the log, the HTML output, the code files, a network
 * diagram, a tree plot and the model sources.
 */
package com.ralnoro.analytics.datamining.results.representations;

/**
 * Reportname to represent the items inside the result
 *
 *
 */
public class ReportName{
	public static final String FITSTAT = "dmcas_fitstat";
	public static final String LIFTSTAT = "dmcas_lift";
	public static final String ROC = "dmcas_roc";
	public static final String SCORE_INPUTS = "dmcas_scoreinputs";
	public static final String SCORE_OUTPUTS = "dmcas_scoreoutputs";
	public static final String METADATA = "metadata";
	public static final String METADATA_TRANS = "metadata_trans";
	public static final String PARTINFO = "partinfo";
	public static final String PROPERTIES = "dmcas_properties";
	/**
	 * From here through the code files, each name includes a file extension (.log, .htm or .sas),
	 * unlike the plain table names above.
	 */
	public static final String DMCAS_LOG = "dmcas.log";
	public static final String ODS = "ods.htm";
	public static final String DMCAS_SCORECODE = "dmcas_scorecode.sas";
	public static final String DELTACODE = "deltacode.sas";
	public static final String FLOWSCORECODE = "flowscorecode.sas";
	public static final String SCORECODE = "scorecode.sas";
	public static final String TRAINCODE = "traincode.sas";
    public static final String DMCAS_EPSCORECODE = "dmcas_epscorecode.sas";
    public static final String NETWORKDIAGRAM = "NetworkDiagram";
	/**
	 * This name also ends in an extension, .json, so it is matched as a full file name.
	 */
	public static final String TARGET_INFO = "dmcas_targetInfo.json";
	public static final String DECISION_TREE = "treeplot";
	public static final String AUTOTUNED_DECISION_TREE = "tunebest";
	public static final String UNDEFINED = "undefined";
	public static final String MODEL_SOURCES = "modelSources";
}
