package com.ralnoro.bidata.query;

/**
 * The Class ColumnOverrideAttributes.
 */
public class ColumnOverrideAttributes {
	
	/** The _usage is override. */
	private boolean _usageIsOverride  = false;
	
	/** The _is categorical. */
	private boolean _isCategorical    = false;
	
	/** The _name is override. */
	private boolean _nameIsOverride  = false;
	
	/** The _name. */
	private String _name;
	
	/** The _format is override. */
	private boolean _formatIsOverride = false;
	
	/** The _format. */
	private String _format = null;
	
	/**
	 * Override as categorical.
	 */
	public void overrideAsCategorical(){
		// The override flags are set here and never cleared. Calling the other usage override
		// later flips only the categorical value.
		_usageIsOverride = true;
		_isCategorical   = true;
	}
	
	/**
	 * Override as quantitative.
	 */
	public void overrideAsQuantitative(){
		_usageIsOverride = true;
		_isCategorical   = false;
	}
	
	/**
	 * Override name.
	 *
	 * @param name the name
	 */
	public void overrideName(final String name){
		// A null name still counts as an override, so hasNameOverride is true while getName
		// returns null.
		_nameIsOverride = true;
		_name  = name;
	}
	
	/**
	 * Override format.
	 *
	 * @param format the format
	 */
	public void overrideFormat(final String format){
		// As with the name, a null format is still recorded as an override.
		_formatIsOverride = true;
		_format  = format;
	}
	
	/**
	 * Checks for name override.
	 *
	 * @return true, if successful
	 */
	public boolean hasNameOverride(){
		return _nameIsOverride;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName(){
		return _name;
	}
	
	/**
	 * Checks for format override.
	 *
	 * @return true, if successful
	 */
	public boolean hasFormatOverride(){
		return _formatIsOverride;
	}
	
	/**
	 * Checks for usage override.
	 *
	 * @return true, if successful
	 */
	public boolean hasUsageOverride(){
		return _usageIsOverride;
	}
	
	/**
	 * Checks if is categorical.
	 *
	 * @return true, if is categorical
	 */
	public boolean isCategorical(){
		return _isCategorical;
	}
	
	/**
	 * Checks if is quantitative.
	 *
	 * @return true, if is quantitative
	 */
	public boolean isQuantitative(){
		// Also true when no usage override was made, because the categorical flag starts false.
		// Check hasUsageOverride first.
		return !_isCategorical;
	}
	
	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public String getFormat(){
		return _format;
	}
}
