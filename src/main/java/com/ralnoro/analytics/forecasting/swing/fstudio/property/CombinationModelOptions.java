/*
 * Holds one set of combination-model settings as plain values: USE_COMBINE_OPTION_val, four text
 * options, an encompass option with its alfa value, two percentage options, three enable flags and
 * the flag read by isOKed. Every getter of an object-typed field replaces a stored null with an
 * empty string or zero and keeps that replacement, so these getters never return null. The class
 * does no checking between fields, so an option's value can be set whether or not its enable flag
 * is on.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

/**
 * Package-private, so only classes in the property package can create or read it.
 */
class CombinationModelOptions {
	/**
	 * A primitive boolean, so it reads false until setUSE_COMBINE_OPTION_val is called.
	 */
	private boolean USE_COMBINE_OPTION_val;
	private String COMBINE_METHOD_OPTION_str;
	private String COMBINE_CRITERION_OPTION_str;
	private String COMBINE_MISSMODE_OPTION_str;
	private String COMBINE_STDERR_OPTION_str;
	private boolean enable_COMBINE_ENCOMPASS_OPTION;
	private String COMBINE_ENCOMPASS_OPTION_str;
	private Float COMBINE_ENCOMPASS_ALFA_OPTION_flt;
	private boolean enable_COMBINE_HORMISSPERCENT_OPTION;
	private Integer COMBINE_HORMISSPERCENT_OPTION_int;
	private boolean enable_COMBINE_MISSPERCENT_OPTION;
	private Integer COMBINE_MISSPERCENT_OPTION_int;

	public boolean isUSE_COMBINE_OPTION_val() {
		return USE_COMBINE_OPTION_val;
	}
	public void setUSE_COMBINE_OPTION_val(boolean use_combine_option_val) {
		this.USE_COMBINE_OPTION_val = use_combine_option_val;
	}
	public String getCOMBINE_METHOD_OPTION_str() {
		// A null field is replaced by "" and stored, so a caller never sees null, even before any
		// set call or after the setter was given null; the other string getters follow the same
		// rule.
		if (COMBINE_METHOD_OPTION_str == null)
			COMBINE_METHOD_OPTION_str = "";
		return COMBINE_METHOD_OPTION_str;
	}
	public void setCOMBINE_METHOD_OPTION_str(String combine_method_option_str) {
		// Null is accepted as given; the next get call turns it into "".
		this.COMBINE_METHOD_OPTION_str = combine_method_option_str;
	}
	public String getCOMBINE_CRITERION_OPTION_str() {
		if (COMBINE_CRITERION_OPTION_str == null)
			COMBINE_CRITERION_OPTION_str = "";
		return COMBINE_CRITERION_OPTION_str;
	}
	public void setCOMBINE_CRITERION_OPTION_str(String combine_criterion_option_str) {
		this.COMBINE_CRITERION_OPTION_str = combine_criterion_option_str;
	}
	public String getCOMBINE_MISSMODE_OPTION_str() {
		if (COMBINE_MISSMODE_OPTION_str == null)
			COMBINE_MISSMODE_OPTION_str = "";
		return COMBINE_MISSMODE_OPTION_str;
	}
	public void setCOMBINE_MISSMODE_OPTION_str(String combine_missmode_option_str) {
		this.COMBINE_MISSMODE_OPTION_str = combine_missmode_option_str;
	}
	public String getCOMBINE_STDERR_OPTION_str() {
		if (COMBINE_STDERR_OPTION_str == null)
			COMBINE_STDERR_OPTION_str = "";
		return COMBINE_STDERR_OPTION_str;
	}
	public void setCOMBINE_STDERR_OPTION_str(String combine_stderr_option_str) {
		this.COMBINE_STDERR_OPTION_str = combine_stderr_option_str;
	}
	public String getCOMBINE_ENCOMPASS_OPTION_str() {
		if (COMBINE_ENCOMPASS_OPTION_str == null)
			COMBINE_ENCOMPASS_OPTION_str = "";
		return COMBINE_ENCOMPASS_OPTION_str;
	}
	public void setCOMBINE_ENCOMPASS_OPTION_str(String combine_encompass_option_str) {
		this.COMBINE_ENCOMPASS_OPTION_str = combine_encompass_option_str;
	}
	/**
	 * The three enable flags are primitive booleans, so the encompass, hormisspercent and
	 * misspercent options start disabled until their setters are called.
	 */
	public boolean isEnable_COMBINE_ENCOMPASS_OPTION() {
		return enable_COMBINE_ENCOMPASS_OPTION;
	}
	public void setEnable_COMBINE_ENCOMPASS_OPTION(
			boolean enable_COMBINE_ENCOMPASS_OPTION) {
		this.enable_COMBINE_ENCOMPASS_OPTION = enable_COMBINE_ENCOMPASS_OPTION;
	}
	public Float getCOMBINE_ENCOMPASS_ALFA_OPTION_flt() {
		// An unset alfa reads as 0f and that zero is stored, so a caller cannot tell an unset
		// value from one explicitly set to zero.
		if (COMBINE_ENCOMPASS_ALFA_OPTION_flt == null)
			COMBINE_ENCOMPASS_ALFA_OPTION_flt = 0f;
		return COMBINE_ENCOMPASS_ALFA_OPTION_flt;
	}
	public void setCOMBINE_ENCOMPASS_ALFA_OPTION_flt(
			Float combine_encompass_alfa_option_flt) {
		this.COMBINE_ENCOMPASS_ALFA_OPTION_flt = combine_encompass_alfa_option_flt;
	}
	public boolean isEnable_COMBINE_HORMISSPERCENT_OPTION() {
		return enable_COMBINE_HORMISSPERCENT_OPTION;
	}
	public void setEnable_COMBINE_HORMISSPERCENT_OPTION(
			boolean enable_COMBINE_HORMISSPERCENT_OPTION) {
		this.enable_COMBINE_HORMISSPERCENT_OPTION = enable_COMBINE_HORMISSPERCENT_OPTION;
	}
	public Integer getCOMBINE_HORMISSPERCENT_OPTION_int() {
		// As with the alfa getter, null becomes 0 and is kept; the value is returned whether or
		// not isEnable_COMBINE_HORMISSPERCENT_OPTION is true.
		if (COMBINE_HORMISSPERCENT_OPTION_int == null)
			COMBINE_HORMISSPERCENT_OPTION_int = 0;
		return COMBINE_HORMISSPERCENT_OPTION_int;
	}
	public void setCOMBINE_HORMISSPERCENT_OPTION_int(
			Integer combine_hormisspercent_option_int) {
		this.COMBINE_HORMISSPERCENT_OPTION_int = combine_hormisspercent_option_int;
	}
	public boolean isEnable_COMBINE_MISSPERCENT_OPTION() {
		return enable_COMBINE_MISSPERCENT_OPTION;
	}
	public void setEnable_COMBINE_MISSPERCENT_OPTION(
			boolean enable_COMBINE_MISSPERCENT_OPTION) {
		this.enable_COMBINE_MISSPERCENT_OPTION = enable_COMBINE_MISSPERCENT_OPTION;
	}
	public Integer getCOMBINE_MISSPERCENT_OPTION_int() {
		if (COMBINE_MISSPERCENT_OPTION_int == null)
			COMBINE_MISSPERCENT_OPTION_int = 0;
		return COMBINE_MISSPERCENT_OPTION_int;
	}
	public void setCOMBINE_MISSPERCENT_OPTION_int(Integer combine_misspercent_option_int) {
		this.COMBINE_MISSPERCENT_OPTION_int = combine_misspercent_option_int;
	}

	/**
	 * Reads isOKPressed, declared at the end of the class; it starts true, so a new object reports
	 * OK until setOKPressed(false) is called.
	 */
	public boolean isOKed() {
		return isOKPressed;
	}
	public void setOKPressed(boolean isOKed) {
		this.isOKPressed = isOKed;
	}
	private boolean isOKPressed = true;

}
