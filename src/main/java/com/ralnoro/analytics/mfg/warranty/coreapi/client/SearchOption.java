package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents options that search dialogs can use to search based on the
 * value of a field.
 * 
 */
public final class SearchOption extends EnumeratedType
{	
	/**
	 * Kept fixed so option instances serialized earlier still deserialize; changing it breaks that
	 * compatibility.
	 */
	private static final long serialVersionUID = 16448L;
	
	/**
	 * Keys for MessageFormat patterns that describe a selected value, with the value filling {0}.
	 * Both stay null for the comparison options 101 to 110 and for the internal option 111, so
	 * those describe a value by its toString alone.
	 */
	private String _includeValueStringPatternRbKey;
	private String _excludeValueStringPatternRbKey;
	// this option is not viewable to user, just internal to system
	private boolean isInternalOption = false;
	
	// text values come from RB
	
	/**
	 * The user must type one or more words (in the field to be searched) for the value to be selected.
	 */
	public static final SearchOption CONTAINS_ONE_OR_MORE_WORDS =
   		new SearchOption(	1, 
	   					"SearchOption.CONTAINS_ONE_OR_MORE_WORDS.txt", 
	   					"SearchOption.CONTAINS_ONE_OR_MORE_WORDS.valueString.include.fmt.txt", 
	   					"SearchOption.CONTAINS_ONE_OR_MORE_WORDS.valueString.exclude.fmt.txt");
	
	/**
   * The user must type two or more words (in the field to be searched) and have them ALL occur as part of the field value. 
   */
	public static final SearchOption CONTAINS_ALL_THE_WORDS =
		new SearchOption( 2, 
                      "SearchOption.CONTAINS_ALL_THE_WORDS.txt",
                      "SearchOption.CONTAINS_ALL_THE_WORDS.valueString.include.fmt.txt", 
                      "SearchOption.CONTAINS_ALL_THE_WORDS.valueString.exclude.fmt.txt");
  
  /**
   * Match the string of character(s) typed exactly. Any character allowed, except for wild cards (* and ?).
   */
	public static final SearchOption CONTAINS_THE_EXACT_PHRASE =
			new SearchOption( 3, 
                      "SearchOption.CONTAINS_THE_EXACT_PHRASE.txt",
                      "SearchOption.CONTAINS_THE_EXACT_PHRASE.valueString.include.fmt.txt", 
                      "SearchOption.CONTAINS_THE_EXACT_PHRASE.valueString.exclude.fmt.txt");
	
	/**
   * The user typed words can occur at the start of the field to be searched.
   */
	public static final SearchOption STARTS_WITH_ONE_OR_MORE_WORDS =
		new SearchOption(	4, 
   					"SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS.txt",
   					"SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS.valueString.include.fmt.txt",
   					"SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS.valueString.exclude.fmt.txt");
	
	/**
   * The user must type a single word. The selected value will start with the 
   * word entered; any number of characters can occur after the word entered.
   */
	public static final SearchOption STARTS_WITH_THE_EXACT_PHRASE =
		new SearchOption(		5, 
   					"SearchOption.STARTS_WITH_THE_EXACT_PHRASE.txt",
   					"SearchOption.STARTS_WITH_THE_EXACT_PHRASE.valueString.include.fmt.txt",
   					"SearchOption.STARTS_WITH_THE_EXACT_PHRASE.valueString.exclude.fmt.txt");
	
  /**
   * The user typed words can occur at the end of the field to be searched.
   */
	public static final SearchOption ENDS_WITH_ONE_OR_MORE_WORDS =
		new SearchOption(			6, 
   					"SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS.txt",
   					"SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS.valueString.include.fmt.txt",
   					"SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS.valueString.exclude.fmt.txt");
	
	/**
   * Match the string of character(s) typed at the end of the string 
   * field. Any character allowed, except for wild cards (* and ?). 
   */
	public static final SearchOption ENDS_WITH_THE_EXACT_PHRASE =
		new SearchOption(			7, 
   					"SearchOption.ENDS_WITH_THE_EXACT_PHRASE.txt",
   					"SearchOption.ENDS_WITH_THE_EXACT_PHRASE.valueString.include.fmt.txt",
   					"SearchOption.ENDS_WITH_THE_EXACT_PHRASE.valueString.exclude.fmt.txt");
	
	/**
	* Exclude fields that contain the specified word(s) occurring anywhere in the field. 
	*/
	public static final SearchOption NOT_CONTAINING_ANY_WORDS =
		new SearchOption(			8, 
   					"SearchOption.NOT_CONTAINING_ANY_WORDS.txt",
   					"SearchOption.NOT_CONTAINING_ANY_WORDS.valueString.include.fmt.txt",
   					"SearchOption.NOT_CONTAINING_ANY_WORDS.valueString.exclude.fmt.txt");
	
	/**
   * Exclude fields that contain all of the specified word(s) occurring anywhere in the field. 
   */
	public static final SearchOption NOT_CONTAINING_ALL_WORDS =
		new SearchOption(	9, 
   					"SearchOption.NOT_CONTAINING_ALL_WORDS.txt",
   					"SearchOption.NOT_CONTAINING_ALL_WORDS.valueString.include.fmt.txt",
   					"SearchOption.NOT_CONTAINING_ALL_WORDS.valueString.exclude.fmt.txt");
	
	/**
     * The user must type one or more words (in the field to be searched) for the value to be selected. 
     * Additional words similar to the typed words will also be considered. 
     * Additional words consist of plural, root, or synonym of the words entered.
     */
	public static final SearchOption CONTAINS_ANY_OR_THEIR_RELATED_WORDS =
		new SearchOption( 10, 
	      		    "SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS.txt",
	      		    "SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS.valueString.include.fmt.txt", 
	      		    "SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS.valueString.exclude.fmt.txt");
	 
	 /**
	   * The user must type two or more words (in the field to be searched) and have them 
	   * ALL occur as part of the field value. In addition, words similar to ALL the 
	   * typed words will also be considered. Some of these other words may not occur. 
	   * Additional words consist of plural, root, or synonym of the words entered.
	   */
		public static final SearchOption CONTAINS_ALL_OR_THEIR_RELATED_WORDS =
	  	 	new SearchOption( 11, 
	               		    "SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS.txt",
	               		    "SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS.valueString.include.fmt.txt", 
	               		    "SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS.valueString.exclude.fmt.txt");
		 	
	/**
	 * Use the Query Language within the Text Review page to locate the value(s) for select. 
	 */
	public static final SearchOption SELECT_USING_QUERY_NOTATION =
		new SearchOption( 12, 
            "SearchOption.SELECT_USING_QUERY_NOTATION.txt",
            "SearchOption.SELECT_USING_QUERY_NOTATION.valueString.include.fmt.txt", 
            "SearchOption.SELECT_USING_QUERY_NOTATION.valueString.exclude.fmt.txt");

	/**
   * User must type exact value for the description or code.
   */
	public static final SearchOption EQUAL_TO = 
		new SearchOption( 101, "SearchOption.EqualTo.txt" );
  
  /**
   * User must type a value for the description or code 
   * that is greater than the value selected.
   */
	public static final SearchOption GREATER_THAN  = 
		new SearchOption( 102, "SearchOption.GreaterThan.txt" );
  
  /**
   * User must type a value for the description or code that is less than the value selected.
   */
	public static final SearchOption LESS_THAN = 
		new SearchOption( 103, "SearchOption.LessThan.txt" );
  
  /**
   * User must type a single value of which the 
   * numeric value is greater than or equal to the value typed.
   */
	public static final SearchOption GREATER_THAN_OR_EQUAL_TO  = 
		new SearchOption( 104, "SearchOption.GreaterThanOrEqualTo.txt" );
  
  /**
   * User must type a single value of which the
   *  numeric value is less than or equal to the value typed.
   */
	public static final SearchOption LESS_THAN_OR_EQUAL_TO = 
		new SearchOption( 105, "SearchOption.LessThanOrEqualTo.txt" );
  
  /** 
   * User must type a value for the description or code that is different from the value selected.
   */
	public static final SearchOption NOT_EQUAL_TO  = 
		new SearchOption( 106, "SearchOption.NotEqualTo.txt" );
  
  /** 
   * User must type a value of which the description or code is not greater  
   * than the value typed.
   */
	public static final SearchOption NOT_GREATER_THAN  = 
		new SearchOption( 107, "SearchOption.NotGreaterThan.txt" );
  
  /** 
   * User must type a value of which the description or code is 
   * not less than the value typed.
   */
	public static final SearchOption NOT_LESS_THAN = 
		new SearchOption( 108, "SearchOption.NotLessThan.txt" );
  
  /**
   * User must type a single value of which the 
   * numeric value is not greater than or equal to the value typed.
   */
	public static final SearchOption NOT_GREATER_THAN_OR_EQUAL_TO  = 
		new SearchOption( 109, "SearchOption.NotGreaterThanOrEqualTo.txt" );
  
  /**
   * Not Less Than or Equal To  ->  User must type a single value of which the 
   * numeric value is not less than or equal to the value typed.
   */
	public static final SearchOption NOT_LESS_THAN_OR_EQUAL_TO = 
		new SearchOption( 110, "SearchOption.NotLessThanOrEqualTo.txt" );
	
	// created for system use, just to help temporarily generate SQL where criteria 
	// when creating filter values, so perform calculations on Filter/Query
	public static final SearchOption INTERNAL_EQUAL_TO_ONE_OR_MORE_VALUES = 
		new SearchOption( 111, "", true );
	
	/**
	 * Maps a field type to the options a search dialog offers. Character types get the nine word
	 * and phrase options (ords 1 to 9). Numeric types get the ten comparisons (101 to 110). Any
	 * other type gets an empty array, never null. Options 10 to 12 and the internal 111 are never
	 * returned here. A new array is built on every call, so a caller may modify it.
	 */
	public static SearchOption[] getSearchOptionsByInputFieldType(InputFieldType type) {
		SearchOption[] rv = new SearchOption[0];
		// The character test runs first, so a type for which both checks hold gets the text
		// options.
		if (InputFieldType.isCharacterType(type)) {
			rv = new SearchOption[] { SearchOption.CONTAINS_ONE_OR_MORE_WORDS, 
																SearchOption.CONTAINS_ALL_THE_WORDS, 
																SearchOption.CONTAINS_THE_EXACT_PHRASE,
																SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS, 
																SearchOption.STARTS_WITH_THE_EXACT_PHRASE, 
																SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS, 
																SearchOption.ENDS_WITH_THE_EXACT_PHRASE, 
																SearchOption.NOT_CONTAINING_ANY_WORDS, 
																SearchOption.NOT_CONTAINING_ALL_WORDS
																};
		}
		else if (InputFieldType.isNumericType(type)) {
			rv = new SearchOption[] { SearchOption.EQUAL_TO, 
																SearchOption.GREATER_THAN,
																SearchOption.LESS_THAN,
																SearchOption.GREATER_THAN_OR_EQUAL_TO,
																SearchOption.LESS_THAN_OR_EQUAL_TO,
																SearchOption.NOT_EQUAL_TO,
																SearchOption.NOT_GREATER_THAN,
																SearchOption.NOT_LESS_THAN,
																SearchOption.NOT_GREATER_THAN_OR_EQUAL_TO,
																SearchOption.NOT_LESS_THAN_OR_EQUAL_TO
																};
		}
		// all other types get no search options
		return rv;
	}
	
	/**
	 * Builds the user-facing description of a value for this option. With a pattern key, the value
	 * fills {0} of the include or exclude pattern; for example, a pattern "contains {0}" with
	 * value "brake" gives "contains brake". If value is an Object array, varargs spreads its
	 * elements into {0}, {1} and so on, rather than passing the array itself. Without a key,
	 * value.toString() is returned, so value must be non-null in that case.
	 */
	public String getSearchOptionValueString(Object value, boolean isValueExcluded) {
		String rbKey = (isValueExcluded ? _excludeValueStringPatternRbKey : _includeValueStringPatternRbKey);
		return rbKey != null ? MessageFormat.format(getStringResource(rbKey), value) : value.toString();
	}
	
	/**
	 * Used by the comparison options; it leaves both pattern keys null.
	 */
	private SearchOption(int ord, String rbKey) {
		this(ord, rbKey, null, null);
	}
	
	/**
	 * 
	 * @param ord
	 * @param rbKey - resource key to lookup user-readable name
	 * @param includeValueStringPatternRbKey - resource key to lookup pattern used to generate a 
	 *                                            description of the include value for this option
	 *                                         
	 * @param excludeValueStringPatternRbKey - resource key to lookup pattern used
	 *                                         to generate a description of the exclude value
	 *                                         for this option
	 */
	private SearchOption(int ord, String rbKey, String includeValueStringPatternRbKey, String excludeValueStringPatternRbKey) {
		super(ord, rbKey);
		_includeValueStringPatternRbKey = includeValueStringPatternRbKey;
		_excludeValueStringPatternRbKey = excludeValueStringPatternRbKey;
	}
	
	/**
	 * The only constructor callable from outside this class. It creates an option with no
	 * value-string patterns, and isInternalOption reports the flag given here.
	 */
	public SearchOption(int ord, String rbKey, boolean isInternalOption) {
		this(ord, rbKey);
		this.isInternalOption = isInternalOption;
	}
	
	public boolean isInternalOption() {
		return isInternalOption;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
	 */
	@Override
	protected String getStringResource(String rbKey, Locale locale) {
		// Locale-specific lookup required by EnumeratedType.
		return RB.getStringResource(rbKey, locale);
	}
	
	/**
	 * Lookup without a locale, used by getSearchOptionValueString to read a pattern.
	 */
	protected String getStringResource(String rbKey) {
		return RB.getStringResource(rbKey);
	}

}
