package com.ralnoro.analytics.crm.custdata.datapattern;

/**
 * Constants interface: an implementing class sees every constant unqualified. The {n} slots in the
 * strings below follow java.text.MessageFormat pattern syntax, so a literal apostrophe added to
 * any of them would need doubling there.
 */
public interface DataConstInterface
{

    /* Parameter definition constants */
    String META_TABLE_UNIVARIATESTATS = "MAMeta.UnivariateStats{0}";
    /**
     * {0} comes before the table kind and {1} after it. UNIVARIATESTATS and PHYSICAL_MAPPING have
     * only the trailing slot.
     */
    String META_TABLE_CHARCOUNTS = "MAMeta.{0}CharCounts{1}";
    String META_TABLE_NUMCOUNTS = "MAMeta.{0}NumCounts{1}";
    String META_TABLE_HISTOCOUNTS = "MAMeta.{0}HistoCounts{1}";
    String META_TABLE_DATE_HISTOCOUNTS = "MAMeta.{0}DateHistoCounts{1}";
    String META_TABLE_PHYSICAL_MAPPING = "MAMeta.PhysicalMapping{0}";
    String META_TABLE_ENDING_2 = "2";

    String META_TABLE_RULECHARCOUNTS = "MAMeta.{0}RuleCharCounts{1}";

    String META_TABLE_RULENUMCOUNTS = "MAMeta.{0}RuleNumCounts{1}";
    String META_TABLE_RULEHISTOCOUNTS = "MAMeta.{0}RuleHistoCounts{1}";
    String META_TABLE_DATE_RULEHISTOCOUNTS = "MAMeta.{0}RuleDateHistoCounts{1}";

    /**
     * {1} to {5} are column widths. The insert below must list the same five columns in the same
     * order, because its ? markers bind by position: Variable, CharValue, FormattedValue, Count,
     * Rule.
     */
    String CHAR_CREATE_SQL = "create table {0} (Variable varchar({1}), CharValue varchar({2}), " +
            "FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )";
    String CHAR_INSERT_SQL = "insert into {0} (Variable, CharValue, " +
            "FormattedValue, Count, Rule) values(?, ?, ?, ?, ?)";

    /**
     * Same layout as the char table, except that the value column is numeric. Keep NUM_INSERT_SQL
     * in the same column order.
     */
    String NUM_CREATE_SQL = "create table {0} (Variable varchar({1}), NumValue num({2}), " +
            "FormattedValue varchar({3}), Count num({4}), Rule varchar({5}) )";
    String NUM_INSERT_SQL = "insert into {0} (Variable, NumValue, " +
            "FormattedValue, Count, Rule) values(?, ?, ?, ?, ?)";

    /**
     * Four columns, matched one to one by the four ? markers in UNIV_INSERT_SQL.
     */
    String UNIV_CREATE_SQL = "create table {0} (Variable varchar({1}), " +
            "min num({2}), max num({3}), mean num({4}))";

    String UNIV_INSERT_SQL = "insert into {0} (Variable, " +
            "min, max, mean) values(?, ?, ?, ?)";

    // Direct insertion statement (no preparation)
    String CHAR_INSERT_SQL_DIRECT = "insert into {0} (Variable, CharValue, FormattedValue, Count, Rule) values(\"{1}\", {2}, \"{3}\", {4}, \"{5}\")";

    // Related to the MA object ATTRIBUTE
    String ATTR_KEY = "MA.DATAPATTERNS";

    /**
     * Width defaults in characters: 50 for the variable column and 200 for the value column.
     */
    int EA_DEFAULT_MAXVARIABLECOLUMNWIDTH = 50;
    int EA_DEFAULT_MAXVALUECOLUMNWIDTH = 200;
    int DEFAULT_COUNT_COLUMNWIDTH = 12;
    int DEFAULT_RULE_COLUMNWIDTH = 8;
    int DEFAULT_NUMVALUE_COLUMNWIDTH = 12;
    int DEFAULT_UNIV_STATS_COLUMNWIDTH = 17;
    int EA_DEFAULT_MAX_PROC_SUMMARY = 50;

    // Token used during parsing of search sql.
    String FILTER_VAR_SEPERATOR = "/";

    // Attribute Names
    String EA_SUBJECT_DEFAULT = "Subject_Default";
    /**
     * Names ending in an underscore are prefixes. A full attribute name is this text followed by a
     * suffix.
     */
    String EA_SUBJECT_ID_PREFIX = "SUBJECT_ID_";
    String EA_MATABLES = "MATables";
    String EA_MAMETA = "MAMeta";
    String EA_FROM_SUBJECT_ID_PREFIX = "From_Subject_ID_";
    String EA_FROM_PREFIX = "From_";
    String EA_TO_TOKEN = "_To_";
    String EA_METADATATABLE_PREFIX = "MetadataTable_Prefix_";
    String EA_CREATEMETADATATABLE2 = "CreateMetadataTable2";
    String EA_MAXVARIABLECOLUMNWIDTH = "MaxVariableColumnWidth";
    String EA_MAXVALUECOLUMNWIDTH = "MaxValueColumnWidth";
    String EA_VERBOSE = "Verbose";
    String EA_IDLIST_SEPARATOR = "IdListSeparator";
    /**
     * The same text as DPF_NOTEQ. A string match alone cannot tell a separator from the operator.
     */
    String DEFAULT_IDLIST_SEPARATOR = "<>";
    String EA_METADATA_TABLE = "MetadataTable";
    String EA_COUNT_STAR = "count(*)";
    String EA_MAX_PROC_SUMMARY = "MaxProcSummary";
    String EA_FULL_QUERY_PROC_SUMMARY = "FullQueryProcSummary";
    String EA_OLD_WAY_UNIVARIATESTATS = "OldWayUnivariateStats";
    String EA_OLD_WAY_MAP_SQL = "OldWayMapSql";
    String EA_METADATA = "Metadata";
    String EA_PRESERVEROWS = "PreserveRows";
    String EA_DISCRETESQL = "DiscreteSql";
    String EA_SUBJECT_CODE_SUBJECT_ID_PREFIX = "Subject_Code_Subject_ID_";
    String EA_SUBJECT_CODE_PREFIX = "Subject_Code_";
    String EA_MAXITEMSFORINQUERY = "MaxItemsForInQuery";
    String EA_FILTEREDTABLEEXPORT = "FilteredTableExport";
    String EA_FORBIDPROBLEMUPLOADS = "ForbidProblemUploads";
    String EA_SPREFINEMENTEXPORT = "SPRefinementExport";
    String EA_EXTRABLANKQUERY = "ExtraBlankQuery";
    String EA_USETABLEFORCOUNTSTAR = "UseTableForCountStar";
    String EA_USEJOINFORSELECTIN = "UseJoinForSelectIn";
    String EA_SHOWMISSINGVALUE = "ShowMissingValue";
    /**
     * The BULKLOAD names are prefixes too, so each full name carries a suffix after the
     * underscore.
     */
    String EA_BULKLOADOPTS = "BULKLOADOPTIONS_";
    String EA_BULKLOADSCHEMA = "BULKLOADSCHEMA_";
    String EA_BULKLOADUSETEMP = "BULKLOADUSETEMP_";
    String EA_MAXIMUMCONCURRENTMETAGENPROCESSES = "MaximumConcurrentMetagenProcesses";
    String EA_RULE_PREFIX = "Rule_";
    String EA_VISIBLE = "visible";
    String EA_TRUE = "true";
    String EA_FALSE = "false";
    String EA_HISTOGRAM_NUMBINS = "Histogram_NumBins";
    String EA_HISTOGRAM_DISPLAY_NUMBINS = "Histogram_DisplayNumBins";
    /**
     * Both bin counts default to 16. DataPattern starts its metadata bin count from the second
     * one.
     */
    int DEFAULT_VALUE_HISTOGRAM_NUMBINS = 16;
    int DEFAULT_VALUE_HISTOGRAM_NUMBINS_METADATA = 16;
    String EA_LEVEL = "Level";
    String EA_PRECISION = "Precision";
    String EA_USEINSUBJECTID = "UseInSubjectId";
    String EA_USEINSUBJECTID_TOP = "UseInSubjectIdTop";
    String EA_USEINREPORTS = "UseInReports";
    String EA_ISFILTERITEM = "IsFilterItem";
    String EA_VARUSEDWITHFILTER = "VarUsedWithFilter";
    String EA_SUBJECT_FOR_FILTER = "SubjectForFilter";
    String EA_CONTACT_HISTORY = "Contact_History";
    String EA_RESPONSES = "Responses";
    String EA_PRESENTED_TREATMENTS = "Presented_Treatments";
    String EA_NOMETADATA = "NoMetadata";
    String EA_USEINCLUSTER = "UseInCluster";
    String EA_HISTOGRAM_START = "Histogram_Start";
    String EA_HISTOGRAM_INCREMENT = "Histogram_Increment";
    String EA_ALLOWBLANKVALUE = "AllowBlankValue";
    String EA_ALLOWBLANKVALUE_W_CUSTOMFORMAT = "AllowBlankValueWithCustomFormat";
    String EA_OUTPUTCOLUMNNAME = "OutputColumnName";
    String EA_USEINOPTIMIZATION = "UseInOptimization";
    String EA_IDENTIFIER = "Identifier";
    String EA_EXPORTIGNREFINE = "ExportIgnoresRefinement";
    String EA_UNIVARIATE_METHOD = "UnivariateMethod";
    String EA_METADATAFILTER = "MetadataFilter";
    String EA_FORCE_GENERATION = "ForceMetaGenType";
    /**
     * Repeats the literal values of EA_UNIVARIATE_METHOD, EA_METADATAFILTER and
     * EA_FORCE_GENERATION rather than referring to them. Renaming one of those means editing this
     * array as well.
     */
    String[] optionallyHandledAttributes = {"UnivariateMethod", "MetadataFilter", "ForceMetaGenType"};

    // Search Result Sort Order
    int QUERY_SORT_ORDER_DEFAULT = 0;
    /**
     * 0 means no explicit order; 1 and 2 are ascending and descending.
     */
    int QUERY_SORT_ORDER_ASC = 1;
    int QUERY_SORT_ORDER_DESC = 2;

    String METASERVER = "METASERVER";
    String PATHURL_INFOMAP_TYPE = "BriefInformationMap";

    /*------------------------------------------------
     * Date Related Constants
     *------------------------------------------------*/

    String DATE_TYPE_NONE = "None";
    String DATE_TYPE_WHOLE = "Whole";
    String DATE_TYPE_DAY = "Day";
    String DATE_TYPE_MONTH = "Month";
    String DATE_TYPE_YEAR = "Year";
    String DATE_TYPE_TODAY = "Today";

    /**
     * Comparison operator representing "less-than"
     */
    String DPF_LT = "<";
    /**
     * Comparison operator representing "less-than-or-equal-to"
     */
    String DPF_LE = "<=";
    /**
     * Comparison operator representing "greater-than"
     */
    String DPF_GT = ">";
    /**
     * Comparison operator representing "greater-than-or-equal-to"
     */
    String DPF_GE = ">=";
    /**
     * Comparison operator representing "equal-to"
     */
    String DPF_EQ = "=";
    /**
     * Comparison operator representing "not-equal-to"
     */
    String DPF_NEQ = "!=";
    /**
     * Comparison operator representing "not-equal-to"
     */
    String DPF_NOTEQ = "<>";
    /**
     * Comparison operator representing "is missing"
     */
    String DPF_IS_MISSING = "IS MISSING";
    /**
     * Comparison operator representing "is not missing"
     */
    String DPF_IS_NOT_MISSING = "IS NOT MISSING";
    /**
     * Comparison operator representing "between"
     */
    String DPF_BETWEEN = "BETWEEN";
    /**
     * Comparison operator representing "not between"
     */
    String DPF_NOT_BETWEEN = "NOT BETWEEN";
    /**
     * Comparison operator representing "in"
     */
    String DPF_IN = "IN";
    /**
     * Comparison operator representing "not in"
     */
    String DPF_NOT_IN = "NOT IN";
    /**
     * Comparison operator representing "like"
     */
    String DPF_LIKE = "LIKE";
    /**
     * Comparison operator representing "not like"
     */
    String DPF_NOT_LIKE = "NOT LIKE";
    /**
     * Select mechanism to take any data pattern item which matches the condition criteria.
     */
    int SELECT_ANY = 1;
    /**
     * Select mechanism to take all data pattern items if there are more than one of them match.
     */
    int SELECT_MORETHANONE = 2;
    /**
     * Select mechanism to take one and only one of the data pattern items which matches the condition.
     */
    int SELECT_ONE = 3;
    /**
     * Select mechanism to take none of the data pattern items which matches the condition.
     */
    int SELECT_NONE = 4;
    /**
     * Select mechanism to take all data pattern items if all of them match the condition.
     */
    int SELECT_ALL = 5;

    /**
     * Default SAS format used to format calculated Date values.
     */
    String CALC_DATE_DEFAULT_SASFORMAT = "Date9.";
    /**
     * Default SAS format used to format calculated TimeStamp values.
     */
    String CALC_TIMESTAMP_DEFAULT_SASFORMAT = "DateTime20.";

    /**
     * This is the key for anything related to <i>number of missing items</i> when a data pattern calculation
     * has been supposed to happen on a missing data pattern item.
     */
    String DPCALC_MISSING = "_ID_MISSING_ITEMS";

    /**
     * SAS names are limited to 32 characters.
     */
    int SAS_NAME_MAXLEN = 32;

    // Constants related to the upload of discrete tables into the target server

    /**
     * dbtmplib sas libref like datasource connection parameter
     */
    String TS_DB_TMP_LIB = "dbtmplib";
    /**
     * Command constant to upload the tables
     */
    int UPLOAD_HT = 1;
    /**
     * Command constant to drop the tables
     */
    int DROP_HT = 2;
    /**
     * The index number for the last upload table and drop table upload macros
     */
    int UPLOAD_MAX_INDEX = 999;
    /**
     * The prefix attached to the index of upload and drop macros
     */
    String MA_PREFIX = "MA";

    /**
     * Specification for the TERADATA CLASS
     */
    String MA_TERADATA = "TERADATA";

    /**
     * Specification for the ORACLE CLASS
     */
    String MA_ORACLE = "ORACLE";

    /**
     * Specification for the DB2 CLASS
     */
    String MA_DB2 = "DB2";

    /**
     * Specification for the DB2 CLASS under the SASIO engine
     */
    String MA_DB2_SASIOOS2 = "SASIOOS2";

    /**
     * Specification for the SASSPDS CLASS
     */
    String MA_SASSPDS = "SASSPDS";

    /**
     * A BASE signifies the SAS engine
     */
    String MA_BASE = "BASE";

    /**
     * ODBC named class
     */
    String MA_SQLSERVER_ODBC = "ODBC";

    /**
     * OLEDB named class
     */
    String MA_SQLSERVER_OLEDB = "OLEDB";

    /**
     * Member dbtmplib in the SAS WORK library, the same name as TS_DB_TMP_LIB.
     */
    String MA_DBTMPLIB_FILE = "work.dbtmplib";

    /**
     * NETEZZA class name
     */
    String MA_NETEZZA = "NETEZZA";

    /**
     * NETEZZA class name
     */
    String MA_NETEZZA1 = "SASIONZA";

    /**
     * NEOVIEW class name
     */
    String MA_NEOVIEW = "NEOVIEW";

    /**
     * NEOVIEW class name
     */
    String MA_NEOVIEW1 = "SASIONEO";

    /**
     * ASTERDATA class name
     */
    String MA_ASTERDATA = "ASTER";

    /**
     * ASTERDATA class name
     */
    String MA_ASTERDATA1 = "SASIOAST";

    /**
     * Spelled GREENPLM with no U. Any match against it must use this exact text.
     */
    String MA_GREENPLUM = "GREENPLM";

    String MA_MACRO_NAME = "maupload";
    String OPTION_TBL_UPLOAD = "UploadTable";
    String OPTION_TBL_DROP = "DropTable";

    /**
     * {0} and {5} are wrapped in %str so that semicolons inside them do not end the %let
     * statement. {8} is the macro name, for example maupload, which gives %maupload(...). The call
     * passes &libStmt while the variable is defined as LibStmt; this works because SAS macro
     * variable names ignore case. The eight arguments bind by position to the macro's parameters.
     */
    String MA_UPLOAD_MACRO = "options mprint;\n" +
            "%let LibStmt = %str({0});\n" +
            "%let TableNames = {1};\n" +
            "%let IdVars = {2};\n" +
            "%let Option = {3};\n" +
            "%let DataBase = {4};\n" +
            "%let ConnectStmt = %str({5});\n" +
            "%let UploadTableNames = {6};\n" +
            "%let SasFormats = {7};\n" +
            "%{8}(&libStmt, &TableNames, &IdVars, &Option, &DataBase, &ConnectStmt, &UploadTableNames, &SasFormats);\n";

    String MA_UPLOAD_NOFORMAT = "X";

    /**
     * Used for accessing items in ma.envdata string array
     */
    int ENVDATA_REMOVE_IQ_TEMP_TABLE = 0x01;
    /**
     * These are positions 1 to 5 in an array, not bit flags, despite the hex notation. 0x03 is
     * simply index 3.
     */
    int ENVDATA_UPLOAD_MATABLE = 0x02;
    int ENVDATA_FASTPATH = 0x03;
    int ENVDATA_NOSUBQUERY = 0x04;
    int ENVDATA_PRESERVEROWS = 0x05;

    String DISCRETESQL_IQ = "IQ";
    String DISCRETESQL_SP = "SP";
    /**
     * The index number for the last macro variable uploaded for IQ mode.
     */
    int MACRO_VARIABLE_MAX_INDEX = 999;

    /**
     * The prefix attached to the index of upload macro variables
     */
    String MAV_PREFIX = "MAV";

    /**
     * Used for enum that describes table actions
     */
    enum TableAction {REGISTER, UPDATE}

    /** The bean whose context runs a queued asynchronous call. */
    enum AsyncQueueType {FLOW_BEAN, CAMPAIGN_GROUP}

    /**
     * Slots: {0} is the UseInOptimization value, {1} the data item, {2} the subject id and {3} the
     * map. The second message also uses {3} for the subject list, {4} for the folder and {5} for
     * the map.
     */
    String INVALID_OPTIMIZATION_SUBJECTID = "UseInOptimization={0} at data item <{1}> is invalid because {2} is not a valid subject id in the map {3}.";
    String DISALLOW_OPTIMIZATION_SUBJECTID = "UseInOptimization={0} at data item <{1}> is not allowed because {2} is not within the valid subject list {3} for the folder {4} in the map {5}.";

}
