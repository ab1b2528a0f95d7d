/*
 * Holds string constants that name metadata tables and their columns for fact tables, dimension
 * columns, tag sources, the associations between them, load status and report navigation. Each
 * table name is followed by the names of its columns, grouped under a shared prefix. Column names
 * repeat across tables, for example DIM_TYPE_CD, FACT_TBL_CD and RETAINED_KEY_COL_NM, so those
 * columns are the values the tables have in common.
 */
package com.ralnoro.analytics.mfg.pam.martmeta;

public class MartMetaConst {

	/**
	 * Fact tables offered for selection, keyed by FACT_TBL_CD. Each row names the table, its
	 * measurement value and date-time columns, a visibility flag and a label.
	 */
	public static final String MART_META_FACT_TYPE_TABLE="FACT_UI_TBL_SEL";
	public static final String MMFTTCOL_FACT_TABLE_CODE="FACT_TBL_CD";
	public static final String MMFTTCOL_FACT_TABLE_NAME="FACT_TBL_NM";
	public static final String MMFTTCOL_MEASURE_COLUMN_NAME="MEASUREMENT_VALUE_COL_NM";
	public static final String MMFTTCOL_MEASURE_DATE_TIME_COLUMN_NAME="MEASUREMENT_DTTM_COL_NM";
	public static final String MMFTTCOL_MEASURE_VALUE_COLUMN_NAME="MEASUREMENT_VALUE_COL_NM";
	public static final String MMFTTCOL_UI_IS_VISIBLE_FLAG="UI_IS_VISIBLE_FLG";
	public static final String MMFTTCOL_FACT_TABLE_LABEL_TXT="FACT_TBL_LABEL_TXT";
	
	/**
	 * Dimension columns offered for selection, keyed by DIM_TYPE_CD, with the dimension table, its
	 * library, key and label columns, and page and level settings.
	 */
	public static final String MART_META_DIMENSION_COLUMN_TABLE="DIM_UI_COL_SEL";
	public static final String MMDCCOL_DIMENSION_COLUMN_CD="DIM_TYPE_CD";
	public static final String MMDCCOL_UI_IS_VISIBLE_FLG="UI_IS_VISIBLE_FLG";
	public static final String MMDCCOL_UI_PAGE_NO="UI_PAGE_NO";
	public static final String MMDCCOL_DIMENSION_TABLE_NM="DIM_TBL_NM";
	public static final String MMDCCOL_DIMENSION_TABLE_LIBNAME="DIM_TBL_LIBNAME";
	public static final String MMDCCOL_RELATED_DIMENSION_TABLE_NM="RELATED_DIM_TBL_NM";
	public static final String MMDCCOL_UI_LEVEL_CNT="UI_LEVEL_CNT";
	public static final String MMDCCOL_BUSINESS_KEY_COLUMN_NM="BUSINESS_KEY_COL_NM";
	public static final String MMDCCOL_RETAINED_KEY_COLUMN_NM="RETAINED_KEY_COL_NM";
	public static final String MMDCCOL_BUSINESS_LABEL_COL_NM="BUSINESS_LABEL_COL_NM";
	public static final String MMDCCOL_DIMENSION_TYPE_LABEL_TXT="DIM_TYPE_LABEL_TXT";
	public static final String MMDCCOL_HIERARCHY_TEMPLATE_COL_NM="HIERARCHY_TEMPLATE_COL_NM";

	/**
	 * Tag sources, each tied to a fact table through FACT_TBL_CD.
	 */
	public static final String MART_META_TAG_SOURCE_TABLE="TAG_TBL";
	public static final String MMDSSCOL_TAG_TYPE_CODE="TAG_TYPE_CD";
	public static final String MMDSSCOL_TAG_COLUMN_TABLE_NAME="TAG_COL_TBL_NM";
	public static final String MMDSSCOL_RETAINED_KEY_COLUMN_NAME="RETAINED_KEY_COL_NM";
	public static final String MMDSSCOL_TAG_ID_COLUMN_NAME="TAG_ID_COL_NM";	
	public static final String MMDSSCOL_TAG_NAME_COLUMN_NAME="TAG_NAME_COL_NM";	
	public static final String MMDSSCOL_TAG_DESC_COLUMN_NAME="TAG_DESC_COL_NM";
	public static final String MMDSSCOL_FACT_TABLE_CODE="FACT_TBL_CD";
	
	/**
	 * The name joins the two linked table names with _X_. Rows pair DIM_TYPE_CD with FACT_TBL_CD.
	 */
	public static final String DIMENSION_FACT_ASSOCIATION_TABLE="DIM_UI_COL_SEL_X_FACT_UI_TBL_SEL";
	public static final String DFATCOL_DIMENSION_TYPE_CODE="DIM_TYPE_CD";
	public static final String DFATCOL_FACT_TABLE_CODE="FACT_TBL_CD";
	
	/**
	 * Its columns are the DSATCOL constants further down, which pair DIM_TYPE_CD with TAG_TYPE_CD.
	 */
	public static final String DIMENSION_TAG_ASSOCIATION_TABLE="DIM_UI_COL_SEL_X_TAG_TBL";

	public static final String MART_PAM_LOAD_STATUS="PAM_LOAD_STATUS";
	public static final String PAM_TABLE_NAME="PAM_TABLE_NM";
	public static final String PAM_LOAD_DATE_TIME_COL="PAM_LAST_DATA_DTTM";
	/**
	 * These values contain literal double quotes around the digit, so any text they are matched
	 * against or inserted into must carry the quotes too.
	 */
	public static final String MART_PAM_LOAD_STATUS_SUCCESS1="\"0\"";
	public static final String MART_PAM_LOAD_STATUS_SUCCESS2="\"4\"";
	
	public static final String DSATCOL_DIMENSION_TYPE_CODE="DIM_TYPE_CD";
	public static final String DSATCOL_TAG_TYPE_CODE="TAG_TYPE_CD";
	
	/**
	 * Navigation entries keyed by function code, each naming a table, its code and name columns,
	 * and validity date-time columns.
	 */
	public static final String MART_META_REPORT_NAVIGATION_CONFIG_TABLE="NAV_APP_CONFIG";
	public static final String MMRNC_FUNCTION_CODE="NAVAPP_FUNCTION_CD";
	public static final String MMRNC_TABLE_NAME="NAVAPP_TABLE_NM";
	public static final String MMRNC_CODE_COLUMN_NAME="NAVAPP_CODE_COL_NM";
	public static final String MMRNC_NAME_COLUMN_NAME="NAVAPP_NAME_COL_NM";
	public static final String MMRNC_VALID_FROM_DTTM_COLUMN_NAME="NAVAPP_VALID_FROM_DTTM_COL_NM";
	public static final String MMRNC_VALID_TO_DTTM_COLUMN_NAME="NAVAPP_VALID_TO_DTTM_COL_NM";
	public static final String MMRNC_FUNCTION_LABEL_COLUMN_NAME="NAVAPP_FUNCTION_DESC";

}
