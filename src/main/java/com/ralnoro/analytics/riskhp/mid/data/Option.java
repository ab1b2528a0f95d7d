package com.ralnoro.analytics.riskhp.mid.data;

/**
 * In MWA, a group of OptionsGroups define a group of radio buttons and the Options are the
 * individual selections within the OptionGroup.
 *
 */
public abstract class Option extends KeyedData {

	// Bit mask of the parts of the current view that must be queried again
	private int mustRequery;

    /**
     * Flags combine with bitwise OR. REQUERY_ALL is 0x1|0x2|0x4|0x8 = 0xF.
     */
    public static final int REQUERY_NONE    = 0x0;
	public static final int REQUERY_TABLE   = 0x1;
	public static final int REQUERY_DENSITY = 0x2;
	public static final int REQUERY_RFIM    = 0x4;
	public static final int REQUERY_DETAILS = 0x8;
	public static final int REQUERY_ALL     = 0xF;


	/**
	 * Stored as given, with no check against the defined flags.
	 */
	public void setMustRequery(int mustRequery) {
		this.mustRequery = mustRequery;
	}

	public int getMustRequery() {
		return mustRequery;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("key=").append(getKey())
		.append(" name=").append(getName())
		.append(" desc=").append(getDesc())
		.append(" Help=").append(getHelp())
		.append(" mustRequery=").append(getMustRequery());
		return sb.toString();
	}
}
