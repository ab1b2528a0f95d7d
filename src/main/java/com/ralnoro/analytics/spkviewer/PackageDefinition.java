/*
 * Holds string constants that name the entries and packages of an SPK, plus the XML encoding. As
 * interface fields they are implicitly public, static and final, so any class can read them
 * without an instance.
 */
package com.ralnoro.analytics.spkviewer;

public interface PackageDefinition
{
	// XML entries
	String C_SCORE_PKG = "C Score Code";
	String CSCORE_FILE = "CCODE";
	String CSCORE_META = "CXML";
	String DB2_SCORE_FILE ="DB2CCODE";
	String EM_RUN_STATUS = "EMRUNSTATUS";
	String EMCLASSIFICATION = "EMCLASSIFICATION";
	String EMDECILE = "EMRANK";
	String FORMAT = "FORMATCODE";
	String INPUTTABLE = "INPUTTABLE";
	String JAVA_SCORE_PKG = "Java Score Code";
	String JSCORE_CLASS = "CLASS";
	String JSCORE_FILE = "JCODE";
	String JSCORE_META = "JXML";
	String MACRO = "MACROCODE";
	String MININGRESULT = "MININGRESULT";
	String NAME = "NAME";
	String OUTPUTTABLE = "OUTPUTTABLE";
	String PATH_SCORE_PKG = "Path score code";
	String PMML = "EMPMML";
	String REG_PKG = "REG";
	String REPORT_METADATA = "ReportMetadata";
	String RESULTMETA_PKG = "Mining Result Metadata";
	String SAS_SCORE = "SASCODE";
	String SAS_SCORE_PKG = "SAS Score Code";
	String STATTABLE = "STATTABLE";
	String TABLEMETA = "TABLEMETA";
	String TARGETTABLE = "TARGETTABLE";
	String TREE_PLOTDS = "PLOTDS";
	String TYPE = "TYPE";
	String USER_DEFINED_FORMAT = "JUSERFORMAT";
	String WORKSPACE_PKG = "Workspace configuration";
	/**
	 * XML_ENCODING is a charset name, not an entry key; UTF-8 is a charset every Java platform
	 * supports.
	 */
	String XML_ENCODING = "UTF-8";
	String XML_META = "LAYOUT";
	
	String BATCHCODE = "BATCHCODE";
	String BATCHMETADATA = "BATCHMETADATA";
	
	/**
	 * CE_STATTABLE and STATTABLE hold different values, so the two names cannot be swapped for
	 * each other.
	 */
	String CE_STATTABLE = "STAT_TABLE";
	
	String CE_MAPPING = "MAP_TABLE";
	
	String COMPONENTS = "COMPONENTS";
}
