package com.ralnoro.analytics.datamining.provider;

/**
 * Contains any values needed by the holdout scoring execution code.
 */
public class HoldoutScoringConstants {

    /**
     * Name of a macro variable given to the holdout scoring program; it must match the name that
     * program reads.
     */
    public static final String USE_DB_MACRO_VARIABLE = "dm_useDB";

    /**
     * Name of macro variable to be introduced for the holdout table.
     */
    public static final String TABLE_NAME_MACRO_VARIABLE = "tableName";

    /**
     * Name of macro variable for the report from the holdout scoring program.
     */
    public static final String REPORT_ID_MACRO_VARIABLE = "reportId";
}
