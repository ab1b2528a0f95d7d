package com.ralnoro.analytics.forecasting.swing.fstudio.application;

/**
 * The ODS graph styles that can be selected for the project.
 */

public enum GraphStyle {

	/** Represents STATISTICAL style */
	STATISTICAL("STATISTICAL"),
	/** Represents HIGHCONTRAST style */
	HIGHCONTRAST("HIGH CONTRAST"),
	/** Represents ANALYSIS style */
	ANALYSIS("ANALYSIS"),
	/** Represents JOURNAL style */
	JOURNAL("JOURNAL"),
	/** Represents MEADOW style */
	MEADOW("MEADOW"),
    /** Represents HTMLBLUE style */
    HTMLBLUE("HTMLBlue"),    
    /** Represents HTMLBLUECML style */
    HTMLBLUECML("HTMLBlueCML");

	/**
	 * Display text; HIGHCONTRAST keeps its space here.
	 */
	private String strValue;

	GraphStyle(String val) {
		this.strValue = val;
	}

	/**
	 * Example: "HIGH CONTRAST" becomes "HIGHCONTRAST"; other values contain no whitespace and come
	 * back as they are.
	 */
	public String getStrValue() {
		// Strip all spaces from HIGH CONTRAST style
		return this.strValue.replaceAll("\\s", "");
	}

	public String toString() {
		return this.strValue;
	}

}
