package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated action scope.
 * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction
 *
 */
public final class TableActionScope extends EnumeratedType {

	/** for serialization */
	private static final long serialVersionUID = 0x4040L;

	public static final TableActionScope ROW = new TableActionScope(1, "ROW");
	public static final TableActionScope MULTI_ROW = new TableActionScope(2, "MULTI_ROW");
	public static final TableActionScope TABLE = new TableActionScope(3, "TABLE");

	/**
	 * fromMetaName returns the TableActionScope matching a String value.
	 * @param metaName  String value
	 * @return TableActionScope, null if there is no defined 
	 *   TableActionScope value
	 */
	public static TableActionScope fromMetaName(String metaName) {
		// The match uses equals, so it is exact and case-sensitive. A null metaName matches none
		// of the constants.
		if (ROW.getStringRep().equals(metaName)) {
			return ROW;
		} else if (MULTI_ROW.getStringRep().equals(metaName)) {
			return MULTI_ROW;
		} else if (TABLE.getStringRep().equals(metaName)) {
			return TABLE;
		}
		// Callers must handle null for any name that is not ROW, MULTI_ROW or TABLE.
		return null;
	}
	
	/**
	 * Instances of this class should NOT be created
	 * @param  ord          ordinal of enum value
	 * @param  strResBundleKey  string representation of enum value
	 */
	public TableActionScope(int ord, String strResBundleKey) {
		super(ord, strResBundleKey);
	}

	/** @return null; no localized string for this enumerated type */
	protected String getStringResource(String key, Locale locale) {
		// No bundle lookup is done for this type, so the constructor's key is never localized.
		return null;
	}

}
