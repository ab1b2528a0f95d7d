/*
 * Holds shared constants for the data-pattern code: templates for metadata table names and for the
 * SQL that creates and fills those tables, default column widths, attribute key names, filter
 * operator text, database engine names, a SAS upload program template and message templates. The
 * templates carry numbered placeholders such as {0} that a caller fills before use, so the order
 * of placeholders in each string is part of its contract. The interface has no methods, and every
 * field in it is implicitly public, static and final.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

public interface DataConstInterface
{
	/**
	 * The single {0} slot is a suffix appended to the table name, so different suffixes give
	 * separate univariate statistics tables under the same MAMeta prefix that EA_MAMETA spells
	 * out.
	 */
	public static final String META_TABLE_UNIVARIATESTATS = "MAMeta.UnivariateStats{0}";
    /**
     * These count tables take two slots, {0} before the kind of count and {1} after it; with
     * "Cust" and an empty string the name is MAMeta.CustCharCounts, and with "Cust" and
     * META_TABLE_ENDING_2 it is MAMeta.CustCharCounts2.
     */
    public static final String META_TABLE_CHARCOUNTS = "MAMeta.{0}CharCounts{1}";
    public static final String META_TABLE_NUMCOUNTS = "MAMeta.{0}NumCounts{1}";
    public static final String META_TABLE_HISTOCOUNTS = "MAMeta.{0}HistoCounts{1}";
    public static final String META_TABLE_DATE_HISTOCOUNTS = "MAMeta.{0}DateHistoCounts{1}";
    public static final String META_TABLE_PHYSICAL_MAPPING = "MAMeta.PhysicalMapping{0}";
	//Rule Based description tables.
    public static final String META_TABLE_ENDING_2 = "2";
    /**
     * Same two-slot pattern as the count tables above with Rule inserted, so "Cust" and "2" give
     * MAMeta.CustRuleCharCounts2.
     */
    public static final String META_TABLE_RULECHARCOUNTS = "MAMeta.{0}RuleCharCounts{1}";
    public static final String META_TABLE_RULENUMCOUNTS = "MAMeta.{0}RuleNumCounts{1}";
    public static final String META_TABLE_RULEHISTOCOUNTS = "MAMeta.{0}RuleHistoCounts{1}";
    public static final String META_TABLE_DATE_RULEHISTOCOUNTS = "MAMeta.{0}RuleDateHistoCounts{1}"; 
    /**
     * {0} is the table name and {1} to {5} are the widths of the five columns in the order they
     * appear; the char and numeric layouts share Variable, FormattedValue, Count and Rule and
     * differ only in the second column.
     */
    public static final String CHAR_CREATE_SQL = "create table {0} (Variable varchar({1}), CharValue varchar({2}), " +
        "FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )"; 
    /**
     * Only {0} is filled by placeholder substitution; the five question marks stay in the text as
     * JDBC parameters and must be bound in column order Variable, CharValue, FormattedValue,
     * Count, Rule.
     */
    public static final String CHAR_INSERT_SQL = "insert into {0} (Variable, CharValue, FormattedValue, Count, Rule) "+
    	"values(?, ?, ?, ?, ?)";    
    /**
     * Width slot {2} belongs to NumValue, declared num rather than varchar; the other slots match
     * CHAR_CREATE_SQL.
     */
    public static final String NUM_CREATE_SQL = "create table {0} (Variable varchar({1}), NumValue num({2}), FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )";
    /**
     * Parameters bind in the order Variable, NumValue, FormattedValue, Count, Rule, the same shape
     * as CHAR_INSERT_SQL with a numeric second value.
     */
    public static final String NUM_INSERT_SQL = "insert into {0} (Variable, NumValue, FormattedValue, Count, Rule) values(?, ?, ?, ?, ?)"; 

    /**
     * Slots {2}, {3} and {4} size min, max and mean separately, so passing 17 for each gives three
     * num(17) columns.
     */
    public static final String UNIV_CREATE_SQL = "create table {0} (Variable varchar({1}), min num({2}), max num({3}), mean num({4}))"; 
    public static final String UNIV_INSERT_SQL="insert into {0} (Variable, min, max, mean) values(?, ?, ?, ?)";
    /**
     * Unlike CHAR_INSERT_SQL, the values go into the text itself: {1}, {3} and {5} are wrapped in
     * double quotes here while {2} and {4} are not, so a character value given for {2} must
     * already carry its own quoting.
     */
    public static final String CHAR_INSERT_SQL_DIRECT = "insert into {0} (Variable, CharValue, FormattedValue, Count, Rule) "+
    	"values(\"{1}\", {2}, \"{3}\", {4}, \"{5}\")";                
	public static final String ATTR_KEY = "MA.DATAPATTERNS";
	/**
	 * Default widths for the width slots of the create statements; with 50 and 200 a char table
	 * gets Variable varchar(50) and CharValue varchar(200).
	 */
	public static final int EA_DEFAULT_MAXVARIABLECOLUMNWIDTH = 50;
   	public static final int EA_DEFAULT_MAXVALUECOLUMNWIDTH = 200;
   	public static final int DEFAULT_COUNT_COLUMNWIDTH = 12;
   	public static final int DEFAULT_RULE_COLUMNWIDTH = 8;
   	public static final int DEFAULT_NUMVALUE_COLUMNWIDTH = 12;
   	public static final int DEFAULT_UNIV_STATS_COLUMNWIDTH = 17;
   	public static final int EA_DEFAULT_MAX_PROC_SUMMARY = 50;
	public static final String FILTER_VAR_SEPERATOR = "/";
   	public  static final String EA_SUBJECT_DEFAULT = "Subject_Default";
	/**
	 * Keys ending in an underscore are prefixes that need a suffix appended to form a full key;
	 * EA_FROM_PREFIX and EA_TO_TOKEN join two parts, so parts A and B read From_A_To_B.
	 */
	public  static final String EA_SUBJECT_ID_PREFIX = "SUBJECT_ID_";
	public static final String EA_MATABLES = "MATables";
	public static final String EA_MAMETA = "MAMeta";
    public static final String EA_FROM_SUBJECT_ID_PREFIX = "From_Subject_ID_";
    public static final String EA_FROM_PREFIX = "From_";
    public static final String EA_TO_TOKEN = "_To_";
    public static final String EA_METADATATABLE_PREFIX = "MetadataTable_Prefix_";
    public static final String EA_CREATEMETADATATABLE2 = "CreateMetadataTable2";
    public static final String EA_MAXVARIABLECOLUMNWIDTH ="MaxVariableColumnWidth";
    public static final String EA_MAXVALUECOLUMNWIDTH ="MaxValueColumnWidth";
    public static final String EA_VERBOSE = "Verbose";
	public static final String EA_IDLIST_SEPARATOR = "IdListSeparator";
	/**
	 * Same text as DPF_NOTEQ, so a string holding both an id list joined with this default and an
	 * inequality operator cannot be split apart by text alone.
	 */
	public static final String DEFAULT_IDLIST_SEPARATOR = "<>";    
	public static final String EA_METADATA_TABLE = "MetadataTable";
	public static final String EA_COUNT_STAR = "count(*)";
	public static final String EA_MAX_PROC_SUMMARY = "MaxProcSummary";
	public static final String EA_FULL_QUERY_PROC_SUMMARY = "FullQueryProcSummary";
	public static final String EA_OLD_WAY_UNIVARIATESTATS = "OldWayUnivariateStats";
	public static final String EA_OLD_WAY_MAP_SQL = "OldWayMapSql";
	public static final String EA_METADATA = "Metadata";
	public static final String EA_PRESERVEROWS = "PreserveRows";
	public static final String EA_DISCRETESQL = "DiscreteSql";
	public static final String EA_SUBJECT_CODE_SUBJECT_ID_PREFIX = "Subject_Code_Subject_ID_"; 
	public static final String EA_SUBJECT_CODE_PREFIX = "Subject_Code_"; 
	public static final String EA_MAXITEMSFORINQUERY = "MaxItemsForInQuery";
	public static final String EA_FILTEREDTABLEEXPORT = "FilteredTableExport";
	public static final String EA_FORBIDPROBLEMUPLOADS = "ForbidProblemUploads";
	public static final String EA_SPREFINEMENTEXPORT = "SPRefinementExport";
	public static final String EA_EXTRABLANKQUERY = "ExtraBlankQuery";
	public static final String EA_USETABLEFORCOUNTSTAR = "UseTableForCountStar";
	public static final String EA_USEJOINFORSELECTIN = "UseJoinForSelectIn";
	public static final String EA_SHOWMISSINGVALUE = "ShowMissingValue";
	public static final String EA_BULKLOADOPTS = "BULKLOADOPTIONS_";
	public static final String EA_BULKLOADSCHEMA = "BULKLOADSCHEMA_";
	public static final String EA_BULKLOADUSETEMP = "BULKLOADUSETEMP_";
	public static final String EA_DATASET_OPTIONS = "DATASETOPTIONS_";
	public static final String EA_MAXIMUMCONCURRENTMETAGENPROCESSES = "MaximumConcurrentMetagenProcesses"  ;
    public  final static String EA_CI360_EXPORT_INCLUDE_SUBJECT_PREFIX = "CI360ExportIncludeSubject_";
    public  final static String EA_CI360_EXPORT_EXCLUDE_SUBJECT_PREFIX = "CI360ExportExcludeSubject_"; 

	public static final String EA_RULE_PREFIX = "Rule_";
	public static final String EA_VISIBLE = "visible";
	public static final String EA_TRUE = "true";
	public static final String EA_FALSE = "false";
 	public static final String EA_HISTOGRAM_NUMBINS = "Histogram_NumBins";
 	public static final String EA_HISTOGRAM_DISPLAY_NUMBINS = "Histogram_DisplayNumBins";
 	/**
 	 * Both histogram bin defaults are 16, but they are separate constants, so changing one leaves
 	 * the other as it is.
 	 */
 	public static final int DEFAULT_VALUE_HISTOGRAM_NUMBINS = 16;
 	public static final int DEFAULT_VALUE_HISTOGRAM_NUMBINS_METADATA = 16; // when creating the metadata table
 	public static final String EA_LEVEL = "Level";
 	public static final String EA_PRECISION = "Precision";
    public final static String EA_USEINSUBJECTID = "UseInSubjectId";
    public final static String EA_USEINSUBJECTID_TOP = "UseInSubjectIdTop";
	public final static String EA_USEINREPORTS = "UseInReports";
 	public final static String EA_ISFILTERITEM="IsFilterItem";
 	public final static String EA_VARUSEDWITHFILTER="VarUsedWithFilter";
    public  final static String EA_SUBJECT_FOR_FILTER = "SubjectForFilter";
    public final static String EA_CONTACT_HISTORY="Contact_History";
    public final static String EA_RESPONSES="Responses";
    public final static String EA_PRESENTED_TREATMENTS="Presented_Treatments";
    public final static String EA_NOMETADATA = "NoMetadata";
 	public final static String EA_USEINCLUSTER="UseInCluster";
	public final static String EA_HISTOGRAM_START = "Histogram_Start";
 	public final static String EA_HISTOGRAM_INCREMENT = "Histogram_Increment";
 	public final static String EA_ALLOWBLANKVALUE = "AllowBlankValue";
	public final static String EA_ALLOWBLANKVALUE_W_CUSTOMFORMAT = "AllowBlankValueWithCustomFormat";
	public final static String EA_OUTPUTCOLUMNNAME = "OutputColumnName"; // Redefine the output column header name 
	public final static String EA_USEINOPTIMIZATION = "UseInOptimization";
	public final static String EA_IDENTIFIER = "Identifier"; 
	public final static String EA_EXPORTIGNREFINE = "ExportIgnoresRefinement";
	public final static String EA_UNIVARIATE_METHOD = "UnivariateMethod";
	public final static String EA_METADATAFILTER = "MetadataFilter";
	public final static String EA_FORCE_GENERATION = "ForceMetaGenType";
	public final static String EA_USE_IN_TREATMENT_LEARNING = "UseInTreatmentSelfLearning";
	/**
	 * Groups three of the keys above, EA_UNIVARIATE_METHOD, EA_METADATAFILTER and
	 * EA_FORCE_GENERATION, into one array so code can loop over them instead of naming each.
	 */
	public static final String[] optionallyHandledAttributes = new String[] {EA_UNIVARIATE_METHOD, EA_METADATAFILTER, EA_FORCE_GENERATION};

   	/**
   	 * 0 is the default order, 1 ascending and 2 descending; these are plain ints, so any other int
   	 * is simply not one of the defined orders.
   	 */
   	public final static int QUERY_SORT_ORDER_DEFAULT = 0;
   	public final static int QUERY_SORT_ORDER_ASC		 = 1;
   	public final static int QUERY_SORT_ORDER_DESC	 = 2;
	public final static String METASERVER = "METASERVER"; 
	public final static String PATHURL_INFOMAP_TYPE = "BriefInformationMap"; 
	//Description of Discretized/Converted Variables
	public final static String DATE_TYPE_NONE = "None"; 
	public final static String DATE_TYPE_WHOLE = "Whole";
	public final static String DATE_TYPE_DAY = "Day"; 
	public final static String DATE_TYPE_MONTH = "Month";
	public final static String DATE_TYPE_YEAR = "Year";

	public final static String DATE_TYPE_TODAY = "Today"; 
    /**
     * Several operators share text with others, for example "<=" starts with "<" and "NOT IN" ends
     * with "IN", so any matching by prefix or substring has to test the longer forms first.
     */
    public final static String DPF_LT = "<";
    public final static String DPF_LE = "<=";
    public final static String DPF_GT = ">";
    public final static String DPF_GE = ">=";
    public final static String DPF_EQ = "=";
    public final static String DPF_NEQ = "!=";    
    public final static String DPF_NOTEQ = "<>";      
    public final static String DPF_IS_MISSING = "IS MISSING";
    public final static String DPF_IS_NOT_MISSING = "IS NOT MISSING";
    public final static String DPF_BETWEEN = "BETWEEN";
	public final static String DPF_NOT_BETWEEN = "NOT BETWEEN";  
    public final static String DPF_IN  = "IN";
	public final static String DPF_NOT_IN = "NOT IN";
	public final static String DPF_LIKE = "LIKE";
	public final static String DPF_NOT_LIKE = "NOT LIKE";
		
	/**
	 * Values run from 1 to 5 with no 0, so an int field left at its default of zero matches none
	 * of them.
	 */
	public static final int SELECT_ANY=1;
	public static final int SELECT_MORETHANONE=2;
	public static final int SELECT_ONE=3;
	public static final int SELECT_NONE=4;
	public static final int SELECT_ALL=5;

	/**
	 * SAS format names, including the trailing period that SAS requires in a format reference.
	 */
	public static final String CALC_DATE_DEFAULT_SASFORMAT = "Date9.";
	public static final String CALC_TIMESTAMP_DEFAULT_SASFORMAT = "DateTime20.";
	public static final String DPCALC_MISSING = "_ID_MISSING_ITEMS";
	/**
	 * SAS limits names of variables and tables to 32 characters, the value held here.
	 */
	public static final int SAS_NAME_MAXLEN = 32;
	public static final String TS_DB_TMP_LIB = "dbtmplib";  
	
	/**
	 * UPLOAD_HT and DROP_HT are distinct action codes; UPLOAD_MAX_INDEX and
	 * MACRO_VARIABLE_MAX_INDEX both cap an index at 999.
	 */
	public static final int UPLOAD_HT = 1;
	public static final int DROP_HT = 2;
	public static final int UPLOAD_MAX_INDEX = 999;       	  
	public static final String MA_PREFIX = "MA";

	public static final String MA_TERADATA = "TERADATA";
	public static final String MA_ORACLE = "ORACLE";
	public static final String MA_DB2 = "DB2";
	public static final String MA_DB2_SASIOOS2 = "SASIOOS2";	
	public static final String MA_SASSPDS = "SASSPDS";
	public static final String MA_BASE = "BASE";	
	public static final String MA_SQLSERVER_ODBC = "ODBC";
	public static final String MA_SQLSERVER_OLEDB = "OLEDB";
	public static final String MA_DBTMPLIB_FILE = "work.dbtmplib";
	public static final String MA_NETEZZA = "NETEZZA";
	public static final String MA_NETEZZA1 = "SASIONZA";
	public static final String MA_NEOVIEW = "NEOVIEW";
	public static final String MA_NEOVIEW1 = "SASIONEO";
	public static final String MA_ASTERDATA = "ASTER";
	public static final String MA_ASTERDATA1 = "SASIOAST";
	public static final String MA_GREENPLUM = "GREENPLM";

    	public static final String MA_MACRO_NAME = "maupload";          	
    	public static final String OPTION_TBL_UPLOAD = "UploadTable";   
    	public static final String OPTION_TBL_DROP = "DropTable";
    	/**
    	 * SAS program template: {9} is placed before the %let statements, {0} to {7} become eight
    	 * macro variables, and {8} names the macro that is then called with those variables in the
    	 * same order, for example MA_MACRO_NAME. %str around {0} and {5} masks semicolons in those
    	 * values so they do not end the %let early, and &libStmt matches LibStmt because SAS macro
    	 * variable names ignore case.
    	 */
    	public static final String MA_UPLOAD_MACRO =  "options mprint;\n{9}%let LibStmt = %str({0});\n%let TableNames = {1};\n%let IdVars = {2};\n%let Option = {3};\n%let DataBase = {4};" +
    			"\n%let ConnectStmt = %str({5});\n%let UploadTableNames = {6};\n%let SasFormats = {7};\n%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n";                 
    	public static final String MA_UPLOAD_NOFORMAT = "X";
	/**
	 * Five distinct codes from 1 to 5.
	 */
	public static final int ENVDATA_REMOVE_IQ_TEMP_TABLE = 1;
	public static final int ENVDATA_UPLOAD_MATABLE = 2;  
	public static final int ENVDATA_FASTPATH = 3;
	public static final int ENVDATA_NOSUBQUERY = 4;
	public static final int ENVDATA_PRESERVEROWS = 5;      
	public static final String DISCRETESQL_IQ = "IQ";      
	public static final String DISCRETESQL_SP = "SP"; 
	public static final int MACRO_VARIABLE_MAX_INDEX = 999;
	public static final String MAV_PREFIX = "MAV";

	/**
	 * Message templates with the attribute value in {0}, the data item in {1} and the subject id
	 * in {2}; the second one also names the valid subject list and the folder before the map.
	 */
	public static final String INVALID_OPTIMIZATION_SUBJECTID = "UseInOptimization={0} at data item <{1}> is invalid because {2} is not a valid subject id in the map {3}.";
	public static final String DISALLOW_OPTIMIZATION_SUBJECTID = "UseInOptimization={0} at data item <{1}> is not allowed because {2} is not within the valid subject list {3} for the folder {4} in the map {5}.";

	/**
	 * A nested enum in an interface is implicitly static, so it is used as
	 * DataConstInterface.TableAction with its two values REGISTER and UPDATE.
	 */
	public enum TableAction { REGISTER, UPDATE }

}
