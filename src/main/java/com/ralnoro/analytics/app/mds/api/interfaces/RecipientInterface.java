/*
 * A class, not an interface, holding only static constants for recipient records: field key names,
 * an ACTION key with add, update and delete codes, and a read-only key list.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecipientInterface {

	public static final String SELECT = "Select";

	public static final String RECIPIENT_MAIL_ADDRESS = "recipient";

	public static final String STATUS_ID = "status_id";

	public static final String PROJECT_STATUS_DESC = "status_desc";

	public static final String PROJECT_UUID = "projectuuid";

	public static final String ACTION = "ACTION";

	/**
	 * Codes run 1 for add, 2 for update, 3 for delete.
	 */
	public static final int ACTION_ADD = 1;

	public static final int ACTION_UPDATE = 2;

	public static final int ACTION_DELETE = 3;

	/**
	 * Three keys: recipient, status id and status description; PROJECT_UUID and ACTION are not in
	 * it.
	 */
	public static final String[] _RECIPIENT_KEYS = { RECIPIENT_MAIL_ADDRESS, STATUS_ID, PROJECT_STATUS_DESC };

	/**
	 * Built from _RECIPIENT_KEYS in that order; it is a read-only view, so add, remove or set
	 * throws UnsupportedOperationException.
	 */
	public static final List INDICATOR_KEYS = Collections.unmodifiableList(Arrays.asList(_RECIPIENT_KEYS));

}
