/*
 * Maps each supported SAS date, time and datetime format name to the bin options used for
 * grouping, with one entry per column type ("datetime", "date" or "time"), and offers lookups in
 * both directions. Each constant's constructor fills its own type-to-bin-option map, and a static
 * block then indexes every constant by name for exact lookups. The type lists, the is...Format
 * tests and the width-ignoring checks all scan values() in declaration order, so the first
 * matching constant wins. The convert methods find constants of the requested name family for a
 * column type, fall back to a default family, and pick the nearest supported width.
 */
package com.ralnoro.bidata.format;

import com.ralnoro.bidata.query.lasr.BinOptions;
import com.ralnoro.bidata.util.DataStringUtil;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A definition for supported SAS date formats.  Each format references a bin option for
 * each of the column types (datetime, date, or time) it applies to.  These are explicitly
 * defined for each format.
 */

public enum DateFormat {

    // Date/Time grouping
    DATE9            (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    DATE10           (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    DATE11           (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    NLDATE9          (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    NLDATE11         (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    DATEN9           (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    DAY9             (BinOptions.DATE_BIN_DAY_OF_MONTH, "date"),
    DDMMYY8          (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    MMDDYY8          (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    YYMMDD8          (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    DOWNAME11        (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    DOWNAME1         (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    JULDAY1          (BinOptions.DATE_BIN_DAY_OF_YEAR, "date"),
    JULIAN7          (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    JULDATE7         (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    MMYY8            (BinOptions.DATE_BIN_YEAR_MONTH, "date"),
    YYMM8            (BinOptions.DATE_BIN_YEAR_MONTH, "date"),
    MONNAME7         (BinOptions.DATE_BIN_MONTH, "date"),
    MONNAME2         (BinOptions.DATE_BIN_MONTH, "date"),
    MONNAME3         (BinOptions.DATE_BIN_MONTH, "date"),
    MONTH7           (BinOptions.DATE_BIN_MONTH, "date"),
    MONTH2           (BinOptions.DATE_BIN_MONTH, "date"),
    MONTH3           (BinOptions.DATE_BIN_MONTH, "date"),
    MONYY7           (BinOptions.DATE_BIN_YEAR_MONTH, "date"),
    YYMON7           (BinOptions.DATE_BIN_YEAR_MONTH, "date"),
    NLDATEW28        (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    NLDATEW9         (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    NLDATEW3         (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    WEEKDATE28       (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WEEKDATE9        (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    WEEKDATE3        (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    WEEKDATX28       (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WEEKDATX9        (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WEEKDATX3        (BinOptions.DATE_BIN_DAY_OF_WEEK, "date"),
    WORDDATE28       (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WORDDATE9        (BinOptions.DATE_BIN_MONTH, "date"),
    WORDDATE3        (BinOptions.DATE_BIN_MONTH, "date"),
    WORDDATX28       (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WORDDATX9        (BinOptions.DATE_BIN_YEAR_MONTH_DAY, "date"),
    WORDDATX3        (BinOptions.DATE_BIN_MONTH, "date"),
    YEAR4            (BinOptions.DATE_BIN_YEAR, "date"),
    YYQC5            (BinOptions.DATE_BIN_YEAR_QUARTER, "date"),
    YYQC6            (BinOptions.DATE_BIN_YEAR_QUARTER, "date"),
    /**
     * HOUR5 and MMSS5 sit among the date entries but are mapped only under "time", so the type
     * lists and getBinOption("date") treat them as time formats.
     */
    HOUR5            (BinOptions.TIME_BIN_ELAPSED_HOUR_ROUND_UP, "time"),
    MMSS5            (BinOptions.TIME_BIN_ELAPSED_MINUTE_SECOND_ROUND_UP, "time"),
    
    //
    // Datetime grouping
    //
    DATEAMPM0        (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    DATEAMPM10       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE, "datetime"),
    DATEAMPM19       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    DATETIME0        (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    DATETIME10       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE, "datetime"),
    DATETIME19       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    DATETIME16       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    DATETIME         (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND, "datetime"),
    
    // Date/Time grouping
    DTDATE11         (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY, "datetime"),
    DTDATE9          (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY, "datetime"),
    DTMONYY7         (BinOptions.DATETIME_BIN_YEAR_MONTH, "datetime"),
    DTWKDATX28       (BinOptions.DATETIME_BIN_YEAR_MONTH_DAY, "datetime"),
    DTWKDATX3        (BinOptions.DATETIME_BIN_DAY_OF_WEEK, "datetime"),
    DTWKDATX9        (BinOptions.DATETIME_BIN_DAY_OF_WEEK, "datetime"),
    DTYEAR10         (BinOptions.DATETIME_BIN_YEAR, "datetime"),
    DTYYQC5          (BinOptions.DATETIME_BIN_YEAR_QUARTER, "datetime"),
    // LASR time periods
    DATETIME_BIN_MONTH        (BinOptions.DATETIME_BIN_MONTH, "datetime"),
    DATETIME_BIN_QUARTER      (BinOptions.DATETIME_BIN_QUARTER, "datetime"),
    DATETIME_BIN_DAY_OF_YEAR  (BinOptions.DATETIME_BIN_DAY_OF_YEAR, "datetime"),
    
    // Some formats have multiple interpretations depending on whether the source is a datetime,
    // date, or time value.  Defining these at the end allows datetimes to be resolved correctly
    // by default.
    
    // Time
    TOD8             (BinOptions.DATETIME_BIN_HOUR_MINUTE_SECOND, "datetime"),
    TOD5             (BinOptions.DATETIME_BIN_HOUR, "datetime"),
    TOD2             (BinOptions.DATETIME_BIN_HOUR_MINUTE, "datetime"),
    
    /**
     * Formats built with the four-argument constructor hold one entry per type, so they appear in
     * both getDateTimeFormats and getTimeFormats and pass both isDateTimeFormat and isTimeFormat.
     */
    TIMEAMPM19       (BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE_SECOND, "datetime", 
    		          BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE_SECOND, "time"),
    TIMEAMPM8        (BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE_SECOND, "datetime", 
   		          BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE_SECOND, "time"),
    TIMEAMPM5        (BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE, "datetime",
   		          BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE, "time"),
    TIMEAMPM2        (BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR, "datetime", 
    		          BinOptions.TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR, "time"),
    TIME10           (BinOptions.TIME_BIN_ELAPSED_HOUR_MINUTE_SECOND, "time"),
    TIME9            (BinOptions.TIME_BIN_ELAPSED_MINUTE_SECOND_ROUND_UP, "time"),
    TIME8            (BinOptions.TIME_BIN_ELAPSED_MINUTE_SECOND_ROUND_UP, "time"),
    TIME5            (BinOptions.TIME_BIN_ELAPSED_HOUR_MINUTE, "time"),
    TIME2            (BinOptions.TIME_BIN_ELAPSED_HOUR, "time"),
    HHMM5            (BinOptions.TIME_BIN_ELAPSED_HOUR_MINUTE_ROUND_DOWN, "time"),
    HHMM2            (BinOptions.TIME_BIN_ELAPSED_HOUR, "time");
    
    /**
     * These defaults are the fallback families used by the single-argument convert methods when
     * the requested name matches nothing of that type.
     */
    public final static DateFormat DEFAULT_DATE_TIME = DATETIME0;
    public final static DateFormat DEFAULT_DATE = DATE9;
    public final static DateFormat DEFAULT_TIME = MMSS5;
    
    // Each enum may have a mapping for only one type or for several of them;
    // each value is specified independently per numeric format type
	private Map<String, BinOptions> _numericFormatTypeToBinOptionMap = new HashMap<String, BinOptions>();
    /**
     * Name index filled once in the static block below; its keys are the constant names given by
     * toString, so lookups are exact matches on whatever string the caller passes after
     * normalization.
     */
    private static Map<String, DateFormat> _stringToDateFormat = new HashMap<String, DateFormat>();
    
    static {
    	 // Filled here rather than in the constructors because enum constructors cannot reach
    	 // non-constant static fields, and this block runs only after every constant has been
    	 // built.
    	 for (DateFormat dateFormat : DateFormat.values()) {
         	_stringToDateFormat.put(dateFormat.toString(), dateFormat);
         }
    }
    
    /**
     * Returns the first constant in declaration order whose getBinOption("date") equals the
     * argument, or null. Because getBinOption falls back to the datetime and then the time entry
     * when there is no date entry, a format with no date entry can still match. For
     * DATE_BIN_YEAR_MONTH_DAY the scan stops at DATE9.
     */
    public static DateFormat getDateFormatWithBinOption(BinOptions binOption) {

        for (DateFormat dateFormat : DateFormat.values()) {
            BinOptions testBinOption = dateFormat.getBinOption("date");
        	if (EqualsUtil.areEquals(testBinOption, binOption)) {
        		return dateFormat;
        	}

        }
        return null;
    }

    /**
     * Same scan using the datetime entry; because of the same fallback, a date-only or time-only
     * format can match through its other entry, and the first equal one in declaration order wins.
     */
    public static DateFormat getDateTimeFormatWithBinOption(BinOptions binOption) {

        for (DateFormat dateFormat : DateFormat.values()) {
            BinOptions testBinOption = dateFormat.getBinOption("datetime");
        	if (EqualsUtil.areEquals(testBinOption, binOption)) {
        		return dateFormat;
        	}

        }
        return null;
    }

    public static DateFormat getDateFormat(String format) {
    	
    	DateFormat result = null;
    	
    	if (_stringToDateFormat != null && format != null) {
    		// Only the normalized string is used as the key; a name with no constant returns null,
    		// as does a null argument.
    		format = DataStringUtil.removeTrailingPeriod(format);
        	result = _stringToDateFormat.get(format);
    	}
    	
    	return result;
    	
    }
    
    public static boolean isTemporalFormat(String format) {
    	
    	boolean result = false;
    	
    	if (_stringToDateFormat != null && format != null) {
    		format = DataStringUtil.removeTrailingPeriod(format);
        	// Tests membership by name only, for any column type, whereas isDateFormat and its
        	// siblings also require an entry for one specific type.
        	result = _stringToDateFormat.containsKey(format);
    	}
    	
    	return result;
    	
    }

    DateFormat(BinOptions binOption, String numericFormatType) {
    	// The instance map's field initializer has already run when this body executes, so put has
    	// a map to write into.
    	_numericFormatTypeToBinOptionMap.put(numericFormatType, binOption);
    }

    DateFormat(BinOptions binOption, String numericFormatType, BinOptions binOption2, String numericFormatType2) {
    	_numericFormatTypeToBinOptionMap.put(numericFormatType, binOption);
    	_numericFormatTypeToBinOptionMap.put(numericFormatType2, binOption2);
    }

    /**
     * By default return any type of bin option for the format.  If a specific type is needed
     * it may be specified.  Otherwise the order is always datetime, date, and then time.
     * @param numericFormatType
     */
    public BinOptions getBinOption(String numericFormatType) {
    	// all enums have at least one binOption defined.
    	// formats that apply to several types define one binOption per type.
    	if (_numericFormatTypeToBinOptionMap.containsKey(numericFormatType)) {
    		// A null or unknown type skips this branch and falls through to the fallback order
    		// below; for example getBinOption("date") on TIMEAMPM5 yields its datetime entry.
    		return _numericFormatTypeToBinOptionMap.get(numericFormatType);
    	}
    	else {
    		// default order of looking for a type
    		if (_numericFormatTypeToBinOptionMap.containsKey("datetime")) {
    			return _numericFormatTypeToBinOptionMap.get("datetime");
    		}
    		else if (_numericFormatTypeToBinOptionMap.containsKey("date")) {
    			return _numericFormatTypeToBinOptionMap.get("date");
    		}
    		else if (_numericFormatTypeToBinOptionMap.containsKey("time")) {
    			return _numericFormatTypeToBinOptionMap.get("time");
    		}
    	}
    	
    	// Reached only if none of a constant's types is one of the three strings checked; every
    	// constant declared above uses one of them.
    	return null;
    }
    
    public Map<String, BinOptions> getNumericFormatTypeToBinOptionMap() {
    	// Returns the constant's own map rather than a copy, so a change made through it affects
    	// every later lookup on that constant.
    	return _numericFormatTypeToBinOptionMap;
    }
    
    public static List<String> getFormatsMatchingType(String numericFormatType) {
    	// Builds a new list of constant names in declaration order on each call; an unknown type
    	// gives an empty list.
    	List<String> formatList = new ArrayList<String>();
        for (DateFormat dateFormat : DateFormat.values()) {
        	Map<String, BinOptions> dateFormatMap = dateFormat.getNumericFormatTypeToBinOptionMap();
        	if (dateFormatMap.containsKey(numericFormatType)) {
        		formatList.add(dateFormat.toString());
        	}
        }
        return formatList;
    }
    
    /**
     * Return a list of all formats that have a bin option of type date.
     */
    public static List<String> getDateFormats() {
    	return getFormatsMatchingType("date");
    }

    /**
     * Return a list of all formats that have a bin option of type time.
     */
    public static List<String> getTimeFormats() {
    	return getFormatsMatchingType("time");
    }
    
    public static List<String> getDateTimeFormats() {
    	return getFormatsMatchingType("datetime");
    }
    
    /**
     * To check if a format is a date format the bin option must be the specific
     * date format.  Not all bin option values are date formats.  They include
     * other bin options such as group by month.
     */
    public static boolean isDateFormat(String format) {
    	
    	if (_stringToDateFormat != null && format != null) {
    		format = DataStringUtil.removeTrailingPeriod(format);
        	// The list is rebuilt on every call and scanned linearly, so a name passes only if its
        	// constant has an explicit date entry, not a fallback one.
        	List<String> dateFormatList = getDateFormats();
        	
        	if (dateFormatList != null) {
        		for (String dateFormat : dateFormatList) {
            		if (EqualsUtil.areEquals(format, dateFormat)) {
            			return true;
            		}
            	}
        	}
    	}
    	
    	return false;
    	
    }
    
    /**
     * To check if a format is a datetime format the bin option must be the specific
     * datetime format.
     */
    public static boolean isDateTimeFormat(String format) {
    	
    	if (_stringToDateFormat != null && format != null) {
    		format = DataStringUtil.removeTrailingPeriod(format);
        	List<String> dateFormatList = getDateTimeFormats();
        	
        	if (dateFormatList != null) {
        		for (String dateFormat : dateFormatList) {
            		if (EqualsUtil.areEquals(format, dateFormat)) {
            			return true;
            		}
            	}
        	}
    	}
    	
    	return false;
    	
    }
    
    /**
     * To check if a format is a time format the bin option must be the specific
     * time format.
     */
    public static boolean isTimeFormat(String format) {
    	
    	if (_stringToDateFormat != null && format != null) {
    		format = DataStringUtil.removeTrailingPeriod(format);
        	List<String> dateFormatList = getTimeFormats();
        	
        	if (dateFormatList != null) {
        		for (String dateFormat : dateFormatList) {
            		if (EqualsUtil.areEquals(format, dateFormat)) {
            			return true;
            		}
            	}
        	}
    	}
    	
    	return false;
    	
    }

    public static boolean isTemporalFormatOfTypeIgnoreWidths(String flexFormat, String dataType) {
    	    	
    	boolean result = false;
    	
    	// (1) take the incoming format and strip out all the trailing
    	// numeric characters.
		
    	String flexFormatStripped = DataStringUtil.removeTrailingNumerics(flexFormat);
    	
    	// (2) based on the data type get the list of matching formats.
    	// examine each format.  Likewise strip them of any trailing
    	// numerics.  If anyone is an exact match return true.
    	// If we get to the end of the correct list then
    	// return false.
    	
    	List<String> temporalFormatList = getFormatsMatchingType(dataType);
    	
    	// Both sides are stripped by removeTrailingNumerics before comparison, so a request
    	// matches a family of the given type even at a width no constant declares.
    	for (String temporalFormat : temporalFormatList) {
    		String temporalFormatStripped = DataStringUtil.removeTrailingNumerics(temporalFormat);
    		
    		if (EqualsUtil.areEquals(flexFormatStripped, temporalFormatStripped)) {
    			return true;
    		}	

    	}

    	return result;
    }
    
    public static boolean isTemporalFormatIgnoringWidth(String flexFormat) {
    	boolean result = false;
    	
    	// Types are tried in the order datetime, date, time, and the first true result ends the
    	// search.
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "datetime")) {
    		return true;
    	}
    	
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "date")) {
    		return true;
    	}
    	
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "time")) {
    		return true;
    	}
    	
    	return result;
    }
    
    public static String getTemporalFormatWithSupportedWidth(String flexFormat) {
    	
    	// Datetime is tried first, so a family registered under both datetime and time, such as
    	// TIMEAMPM, is converted against the datetime list; null means no type's family matched.
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "datetime")) {
    		return convertToSupportedDateTimeFormat(flexFormat);
    	}
    	
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "date")) {
    		return convertToSupportedDateFormat(flexFormat);
    	}
    	
    	if (isTemporalFormatOfTypeIgnoreWidths(flexFormat, "time")) {
    		return convertToSupportedTimeFormat(flexFormat);
    	}
    	
    	return null;
    	
    }
    
    public static List<DateFormat> findMatchingFormats(String requestedFormat, String numericFormatType) {
    	
    	List<DateFormat> dateFormatList = new ArrayList<DateFormat>();

    	// Width digits are removed from the request here and from each constant name below, and
    	// names are compared ignoring case, so only the family and the type decide membership; a
    	// null after stripping yields an empty list.
    	requestedFormat = DataStringUtil.removeTrailingNumerics(requestedFormat);
    	
    	if (requestedFormat != null) {
    		
    		for (DateFormat dateFormat : DateFormat.values()) {
            	Map<String, BinOptions> dateFormatMap = dateFormat.getNumericFormatTypeToBinOptionMap();
            	
            	if (dateFormatMap.containsKey(numericFormatType)) {
            		
            		String formatAsString = dateFormat.toString();
            		formatAsString = DataStringUtil.removeTrailingNumerics(formatAsString);
            		
            		if (requestedFormat.equalsIgnoreCase(formatAsString)) {
            			dateFormatList.add(dateFormat);
            		}
            	}
            }
    		
    	}
    	
    	return dateFormatList;
    	
    }

    public static DateFormat getClosestWidthMatch(String requestedFormat, List<DateFormat> dateFormatList) {
    	
    	DateFormat result = null;
    	
    	if (dateFormatList != null) {
    		
    		// A single candidate is returned whatever its width. Otherwise the result is the
    		// narrowest candidate at least as wide as the request, starting from the widest. If
    		// getWidthDigitsFromFormat yields 28, 9 and 3 and the request's width is 5, the loop
    		// moves from 28 to 9 and skips 3, giving 9. A request of 2 ends at 3, and one of 30
    		// keeps 28.
    		if (dateFormatList.size() == 1) {
    			result = dateFormatList.get(0);
    		}
    		else {
    			
    			// get the largest as a starting point
    			result = getLargestWidthInSet(dateFormatList);
    			// Callers pass a non-empty list; the widest entry is both the starting point and
    			// the answer when no candidate is at least as wide as the request.
    			int currentSize = DataStringUtil.getWidthDigitsFromFormat(result.toString());
    			int digitsInRequested = DataStringUtil.getWidthDigitsFromFormat(requestedFormat);
    			
    			for (DateFormat dateFormat : dateFormatList) {
        			
    				if (digitsInRequested <= DataStringUtil.getWidthDigitsFromFormat(dateFormat.toString())) {
    					if (currentSize > DataStringUtil.getWidthDigitsFromFormat(dateFormat.toString())) {
            				result = dateFormat;
            				currentSize = DataStringUtil.getWidthDigitsFromFormat(dateFormat.toString());
            			}
    				}
    			
    			}
    		}
    		
    	}
    	
    	return result;
    }
    
    public static DateFormat getLargestWidthInSet(List<DateFormat> dateFormatList) {
    	
    	DateFormat result = null;
    	
    	if (dateFormatList != null) {
    		
    		if (dateFormatList.size() == 1) {
    			result = dateFormatList.get(0);
    		}
    		else if (dateFormatList.size() > 1) {
    			
    			// The first entry is the starting point; if its width is 0, the guard below blocks
    			// every update and the first entry is returned as it is. An empty list returns
    			// null.
    			result = dateFormatList.get(0);
    			
    			int currentSize = DataStringUtil.getWidthDigitsFromFormat(result.toString());
    			
    			for (DateFormat dateFormat : dateFormatList) {
        			
    				if (currentSize != 0) {
    					// Only strictly greater widths replace the current one, so among equal
    					// widths the earliest in the list wins.
    					if (currentSize < DataStringUtil.getWidthDigitsFromFormat(dateFormat.toString())) {
            				currentSize = DataStringUtil.getWidthDigitsFromFormat(dateFormat.toString());
            				result = dateFormat;
            			}
    				}
    				
    			}
    			
    		}
    		
    	}
    	
    	return result;
    }
    
    public static String convertToSupportedDateTimeFormat(String defaultFormat, String requestedFormat, String numericFormatType) {
    	
    	// The default string is returned unchanged when neither the requested family nor the
    	// default family has a constant of this type.
    	String result = defaultFormat;
    	
    	List<DateFormat> dateFormatList = findMatchingFormats(requestedFormat, numericFormatType);
    	// if the requested format is not found then look for formats matching the default
    	if (dateFormatList == null || dateFormatList.size() == 0) {
    		// The fallback searches the default format's family, yet the width chosen below still
    		// comes from the requested format.
    		dateFormatList = findMatchingFormats(defaultFormat, numericFormatType);
    	}
    	
    	if (dateFormatList != null && dateFormatList.size() > 0) {
    		
    		DateFormat closestMatch = getClosestWidthMatch(requestedFormat, dateFormatList);
    		// The list is non-empty here, so getClosestWidthMatch returns a constant rather than
    		// null.
    		result = closestMatch.toString();
    		
    	}
    	
    	return result;
    	
    }
    
    /**
     * Used when columns are tagged as datetime.
     */
    public static String convertToSupportedDateTimeFormat(String requestedFormat) {
    	return convertToSupportedDateTimeFormat(DateFormat.DEFAULT_DATE_TIME.toString(), requestedFormat,
    			"datetime");
    }
    
    /**
     * Used when columns are tagged as date.
     */
    public static String convertToSupportedDateFormat(String requestedFormat) {
    	return convertToSupportedDateTimeFormat(DateFormat.DEFAULT_DATE.toString(), requestedFormat,
    			"date");
    }

    /**
     * Used when columns are tagged as time.
     */
    public static String convertToSupportedTimeFormat(String requestedFormat) {
    	return convertToSupportedDateTimeFormat(DateFormat.DEFAULT_TIME.toString(), requestedFormat,
    			"time");
    }
}
