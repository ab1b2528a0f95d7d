/*
 * A class, not an interface, holding only static constants for report description records: field
 * key names, an ACTION key with add, update and delete codes 1 to 3, and a read-only key list.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReportDescInterface {

	public static final String SELECT = "Select";

	public static final String REPORT_DESC = "report_desc";

	public static final String REPORT_ID = "report_id";

	public static final String PROJECT_UUID = "projectuuid";

	public static final String ACTION = "ACTION";

	public static final int ACTION_ADD = 1;

	public static final int ACTION_UPDATE = 2;

	public static final int ACTION_DELETE = 3;

	/**
	 * Two keys, description then id; PROJECT_UUID and ACTION are left out.
	 */
	public static final String[] _REPORT_KEYS = { REPORT_DESC, REPORT_ID };

	/**
	 * A read-only view over _REPORT_KEYS, so changes through it throw
	 * UnsupportedOperationException.
	 */
	public static final List REPORT_KEYS = Collections.unmodifiableList(Arrays.asList(_REPORT_KEYS));

}
