package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumeration of different supported table export types.
 * 
 */
public class TableExportType extends EnumeratedType {

	/** for serialization */
	private static final long serialVersionUID = 0x40c0L;

   /** CSV */
	public static final TableExportType CSV	= new TableExportType(0, "CSV");

	/**
	 * CSV uses ordinal 0, while the other enumerations here start at 1.
	 */
	public TableExportType(int ord, String strResBundleKey) {
		super(ord, strResBundleKey);
	}

	/** @return null; no localized string for this enumerated type */
	protected String getStringResource(String key, Locale loc) {
		// No bundle lookup is done here, so the key "CSV" is never localized.
		return null;
	}
}
