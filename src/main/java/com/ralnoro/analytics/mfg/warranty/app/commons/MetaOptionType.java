package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * The placeholder entries that selection lists and fields show beside their data (no value, a
 * prompt to select, all values, custom text). Each shows its localized text.
 */
public final class MetaOptionType {
	public static final MetaOptionType NONE = new MetaOptionType("MetaOptionType.none.txt");
	public static final MetaOptionType SELECT = new MetaOptionType("MetaOptionType.select.txt");
	public static final MetaOptionType ALL = new MetaOptionType("MetaOptionType.all.txt");
	public static final MetaOptionType CUSTOM_TEXT = new MetaOptionType("MetaOptionType.customText.txt");
	public static final MetaOptionType VAR_SELECTION_REQUIRED = new MetaOptionType("MetaOptionType.varSelectionRequired.txt");

	private static final MetaOptionType[] TYPES = { NONE, SELECT, ALL, CUSTOM_TEXT, VAR_SELECTION_REQUIRED };

	private final String key;

	private MetaOptionType(String key) {
		this.key = key;
	}

	/** True when the text is the text of one of the placeholders. */
	public static boolean isMetaOptionType(String text) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return RB.getStringResource(key);
	}
}
