/*
 * Holds string constants that name the entities and parameters of a model package.
 * MetadataView.load uses NAME as the attribute read from each key element.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

/** Names of relevant entities & parameters in a static Model Package */
public interface PackageDefinition {
	String MINING_RESULT_TYPE = "MiningResults";
	String MINING_PROJECT_TYPE = "MiningProject";
	String PROPERTIES = "Properties";
	String BATCHCODE = "BATCHCODE";
	String BATCHMETADATA = "BATCHMETADATA";
	String C_SCORE_PKG = "C Score Code";
    String CSCORE_FILE = "CCODE";
    String CSCORE_META = "CXML";
    String DB2_SCORE_FILE = "DB2CCODE";
    String EM_RUN_STATUS = "EMRUNSTATUS";
    String EMCLASSIFICATION = "EMCLASSIFICATION";
    /**
     * Code that looks up this constant gets the string EMRANK, whatever the constant is called.
     */
    String EMDECILE = "EMRANK";
    String FORMAT = "FORMATCODE";
    String INPUTTABLE = "INPUTTABLE";
	String PACKAGE="PACKAGE";
	String JAVA_SCORE_PKG = "Java Score Code";
	String JSCORE_CLASS = "CLASS";
	String JSCORE_FILE = "JCODE";
	String JSCORE_META = "JXML";
	String MACRO="MACROCODE";
	String MININGRESULT="MININGRESULT";
	/**
	 * MetadataView.load reads the attribute with this name from every element under Keys to build
	 * the required result keys. Changing the value changes which attribute is read.
	 */
	String NAME = "NAME";
	String OUTPUTTABLE = "OUTPUTTABLE";
	String PATH_SCORE_PKG = "Path score code";
	String PMML = "EMPMML";
	String REG_PKG="REG";
	String REPORT_METADATA = "ReportMetadata";
	String RESULTMETA_PKG = "Mining Result Metadata";
	String SAS_SCORE = "SASCODE";
	String SAS_SCORE_PKG="SAS Score Code";
	String STATTABLE="STATTABLE";
	String TABLEMETA = "TABLEMETA";
	String TARGETTABLE="TARGETTABLE";
    String TREE_PLOTDS = "PLOTDS";
	String TYPE = "TYPE";
	String USER_DEFINED_FORMAT = "JUSERFORMAT";
	String WORKSPACE_PKG = "Workspace configuration";
    /**
     * Used as a character encoding name.
     */
    String XML_ENCODING = "UTF-8";
	String XML_META = "LAYOUT";
	String CE_STATTABLE = "STAT_TABLE";
	String CE_MAPPING = "MAP_TABLE";
	String COMPONENTS = "COMPONENTS";
	String EMOUTFIT = "EMOUTFIT";
	String FILENAME =  "FileName";

}
