package com.ralnoro.analytics.forecasting.events;

import java.util.Arrays;

public class KeywordTimingValue extends TimingValue{
	
	/**
	 * Superclass statics initialize first, so these hold the arrays TimingValue has already
	 * sorted, which binarySearch requires.
	 */
	private static final String[] DATE_KEYWORDS 	= getDateKeywords();
	private static final String[] HOLIDAY_KEYWORDS 	= getHolidayKeywords();
	
	private static final String[] INTV_KEYWORDS = new String[] {
		"SECOND", "MINUTE", "HOUR", "WEEK", "TENDAY", "SEMIMONTH", "QTR", "SEMIYEAR"
	};
	
	/**
	 * Parallel to INTV_KEYWORDS: entry i caps the numeric suffix of keyword i. For example,
	 * HOUR_24 passes and HOUR_25 fails.
	 */
	private static final int[] INTV_MAX = new int[] {
		60, 60, 24, 53, 36, 24, 4, 2
	};
	public KeywordTimingValue() {
		super();
	}
        
        @Override
        public KeywordTimingValue getInstance() {
            return new KeywordTimingValue();
        }
        
	/**
	 * Constructs a KeywordTimingValue object with supplied keyword.
	 * @param theKeyword A keyword.
	 */
	public KeywordTimingValue(String theKeyword) throws EventException {
		setValue(theKeyword);
	}
        
        @Override
	public String toString() {
		return _keyword;
	}
        
        @Override
        public Object getValue() {
            return _keyword;
        }
	/**
	 * Sets keyword that specifies the holiday event.
	 * @param theValue A keyword.
	 * @throws EventException 
	 */
	public void setValue(String theValue) throws EventException{
		// The keyword is stored in uppercase, so easter and EASTER are equal. A null argument
		// throws NullPointerException.
		String ucKeyword = theValue.toUpperCase();
		if (getKeywordIndex(ucKeyword) >= 0)
			_keyword = ucKeyword;
		else {
                    throw new EventException(165, theValue);
                }
	}

    @Override
    public boolean isSpecified() {
        return _keyword != null;
    }
    
    @Override
    public void setToUnspecified() {
        _keyword = null;
    }

    @Override
	public boolean equals(Object obj) {

		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof KeywordTimingValue))
			return false;

	KeywordTimingValue ktv = (KeywordTimingValue) obj;
	String keyword = ktv.getStringValue();
	
	return (_keyword == null) ? (keyword == null) : _keyword.equals(keyword);
	}

	private static int getKeywordIndex(String keyword) {
		// Only the text before the first underscore is looked up; for example, WEEK_53 searches
		// for WEEK.
		int upos = keyword.indexOf('_');
		String str = upos >= 0? keyword.substring(0, upos) : keyword;
		// Holiday matches return before the suffix check, so any suffix after a holiday keyword is
		// accepted.
		int index = Arrays.binarySearch(HOLIDAY_KEYWORDS, str);
		if (index >= 0)
			return index;
	
		index = Arrays.binarySearch(DATE_KEYWORDS, str);
		if (upos >= 0  && index >= 0) {
			// A suffix that is not an integer makes the keyword invalid.
			final int num;
			try {
				num = Integer.parseInt(keyword.substring(upos+1));
			} catch (NumberFormatException e) {
				return -1;
			}
			if (num < 1)
				return -1;
			// Date keywords not listed here, such as weekdays and months, accept any suffix of 1
			// or more.
			for (int i = 0; i < INTV_KEYWORDS.length; i++) {
				if (str.equals(INTV_KEYWORDS[i]) && num > INTV_MAX[i])
					return -1;
			}
		}

		return index;
	}
        
        @Override
	public int compareTo(Object object) {
		
	int result = 0;
	
	if (object == null)
		throw new NullPointerException("Cannot compare KeywordTimingValue with a null object");
	
	if (object instanceof KeywordTimingValue) {

		int thisIndex = getKeywordIndex(_keyword);
		int thatIndex = getKeywordIndex((String) ((KeywordTimingValue)object).getValue());
		// Indexes come from whichever list matched, so holiday and date positions overlap. A
		// higher index orders first.
		result = thatIndex - thisIndex;
	}
	
	else
		result = Integer.MAX_VALUE;

	
	return result;
	}
	
	/**
	 * Gets the date of this keyword's event for a particular year.
	 * @param year The year of interest.
	 * @param repository The repository used to look up the event date.
	 * @return The date when the event occurs as a {@code TimingValue} instance.
	 */
	public TimingValue getEventDate(int year, EventRepository repository) {
		
		return repository.getEventDate(year, _keyword);
		
	}
	
        @Override
	public int hashCode(){
	return (_keyword == null) ? 0 : _keyword.hashCode();
	}
        
        
        @Override
	public boolean sameTypeAs(Object object) {
	
	return (object instanceof KeywordTimingValue)? true : false;
	}
}
