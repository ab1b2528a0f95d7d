/*
 * Holds only String and int constants for indicator records: field key names, range bounds,
 * category and status keys, template keys, an ACTION key with three action codes, and a read-only
 * list of the keys. As interface fields they are implicitly public static final, so the modifiers
 * written here change nothing.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface IndicatorInterface {
	/**
	 * Library name constant, kept apart from the field keys.
	 */
	public static final String LIBNAME = "DBRlib";

	public static final String SELECT = "Select";

	public static final String INDICATOR_NAME = "indicator_name";

	public static final String PROJECT_UUID = "projectuuid";

	public static final String INDICATOR_TEMPLATE = "indicator_tmpl";

	public static final String INDICATOR_DESC = "indicator_desc";

	public static final String INDICATOR_COND = "cond";

	/**
	 * Four range keys, from max through two mid points to min.
	 */
	public static final String RANGE_MAX = "range_max";

	public static final String RANGE_MID_1 = "range_mid_1";

	public static final String RANGE_MID_2 = "range_mid_2";

	public static final String RANGE_MIN = "range_min";

	public static final String CATEGORY_ID = "category_id";

	public static final String CATEGORY_DESC = "category_desc";

	public static final String CATEGORY_STATUS = "category_status";

	public static final String PROJECT_STATUS = "project_status";

	public static final String STATUS_INFO = "status_id";
	
	/**
	 * Template keys; none of these is in _INDICATOR_KEYS.
	 */
	public static final String TEMPLATE_TABLE = "table";
	
	public static final String TEMPLATE_FORMULA = "formula";
	
	public static final String TEMPLATE_SUB_INDICATOR = "sub_indicators";
	
	public static final String TEMPLATE_DISPLAY = "display_flg";
	
	public static final String TEMPLATE_BIG_FLG = "big_bad_flg";
	
	public static final String TEMPLATE_OVERRIDE = "override_flg";

	public static final String ACTION = "ACTION";

	/**
	 * Action codes run 1 for add, 2 for update, 3 for delete.
	 */
	public static final int ACTION_ADD = 1;

	public static final int ACTION_UPDATE = 2;

	public static final int ACTION_DELETE = 3;

	/**
	 * Thirteen keys, ending with ACTION; CATEGORY_DESC and STATUS_INFO are not among them.
	 */
	public static final String[] _INDICATOR_KEYS = { INDICATOR_NAME, PROJECT_UUID, INDICATOR_TEMPLATE, INDICATOR_DESC, INDICATOR_COND,
			RANGE_MAX, RANGE_MID_1, RANGE_MID_2, RANGE_MIN, CATEGORY_ID, CATEGORY_STATUS, PROJECT_STATUS, ACTION };

	/**
	 * A read-only view over _INDICATOR_KEYS in the same order, so add, remove or set through it
	 * throws UnsupportedOperationException.
	 */
	public static final List INDICATOR_KEYS = Collections.unmodifiableList(Arrays.asList(_INDICATOR_KEYS));
}
