package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated sort direction.
 */
public final class SortDirection extends EnumeratedType {

	/** for serialization */
	private static final long serialVersionUID = 0x4040L;
	
	/**
	 * Each constant passes an ordinal and a resource-bundle key. getStringResource turns the key
	 * into localized text.
	 */
	public static final SortDirection ASCENDING = new SortDirection(1, "SortDirection.ascending.txt");
	public static final SortDirection DESCENDING = new SortDirection(2, "SortDirection.descending.txt");
	
	/**
	 * Instances of this class should NOT be created; use the above constants.
	 * 
	 *  @param  ord          ordinal of enum value
	 *  @param  strResBundleKey  key to bundle resource file
	 */
	private SortDirection(int ord, String strResBundleKey) {
		// Private, so ASCENDING and DESCENDING stay the only instances.
		super(ord, strResBundleKey);
	}

	/** @return localized string for enumerated type */
	protected String getStringResource(String key, Locale locale) {
		return RB.getStringResource(key, locale);
	}
}
