package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A singleton collection for all of the CustomIntervals that the end user has defined. 
 */
public enum CustomIntervalsCollection {

    /**
     * The single enum constant holds the one shared collection. The map is a plain HashMap with no
     * locking here.
     */
    INSTANCE;
    
    private Map<String, BaseTimeInterval> intervalsMap = new HashMap<String, BaseTimeInterval>();
    
    /**
     * Determines if the collection is empty of CustomIntervals.
     * @return A boolean indicating if the collection contains no CustomIntervals
     */
    public boolean isEmpty() {
        return this.intervalsMap.isEmpty();
    }
    
    private void addInterval(BaseTimeInterval interv) {
        // Keyed by the name as given, so a second interval with the same name replaces the first.
        this.intervalsMap.put(interv.getName(), interv);
    } 
    
    /**
     * Returns a CustomInterval with the given name, or null if no such CustomInterval exists. 
     * @param name A String containing the name of the desired CustomInterval.
     * @return The desired CustomInterval, or null if no such CustomInterval exists. 
     */
    public BaseTimeInterval getCustomIntervalNamed(String name) {
        // Exact, case-sensitive lookup, unlike isCustomInterval.
        return this.intervalsMap.get(name);
    }
    
    /**
     * Determines if a CustomInterval exists with the given name, ignoring case.
     * @param name The name of the desired CustomInterval. 
     * @return A boolean indicating if a CustomInterval exists with the given name. 
     */
    public boolean isCustomInterval(String name) {          
        final Set<String> customIntervalNames = intervalsMap.keySet();       
        
        for( String customName : customIntervalNames ){
            if (customName.equalsIgnoreCase(name))
                return true;
        }                       

        return false;
    }
    
    /**
     * Returns the number of CustomIntervals in the collection. 
     * @return The number of CustomIntervals in the collection. 
     */
    public int getCustomIntervalCount() {
        return this.intervalsMap.size();
    }
    
    /**
     * Returns a String description of the contents of the collection. 
     * @return A String describing the contents of the collection. 
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (BaseTimeInterval bti: getCustomIntervals() ) {
            sb.append(bti.toString()).append("\n");
        }
        return sb.toString();
    }
    
    /**
     * Returns the upper-cased name of the longest CustomInterval whose name is a
     * case-insensitive prefix of the given name. 
     * @param name A String which is assumed to start with the name of a CustomInterval.
     * @return The upper-cased name of the matching CustomInterval, or null if none matches. 
     */
    public String getCustomIntervalBaseName(String name) {
        // Null is rejected up front rather than failing inside the loop.
        if (name == null) 
            throw new NullPointerException();
        
        String matchKey = null;
        int matchLength = 0;
        // Both sides are upper-cased, so matching ignores case. Only a strictly longer key
        // replaces the current match, so among keys of equal length the first in map iteration
        // order wins. With keys "Q" and "QQ2", "qq2x" returns "QQ2".
        for (String key:  intervalsMap.keySet()) {
            key = key.toUpperCase();          
            if (name.toUpperCase().startsWith(key)&& key.length()> matchLength ) {
                matchLength = key.length();
                matchKey = key;
            }
        }
        return matchKey;
        
    }
    
    /**
     * Returns a sorted array of BaseTimeInterval objects representing all of the CustomIntervals.  
     * @return A sorted array of BaseTimeInterval objects representing all of the CustomIntervals. 
     */
    public BaseTimeInterval[] getCustomIntervals() {   
        final Collection<BaseTimeInterval> coll = this.intervalsMap.values();
        
        final BaseTimeInterval[] btis = coll.toArray(new BaseTimeInterval[0]);
        // Sorted by compareTo, that is by order. Intervals with equal order have no defined
        // relative position, since map iteration order is unspecified.
        Arrays.sort(btis);      
        return btis;
    }              
    
    /**
     * Returns a sorted array of Strings representing the names of all of the CustomIntervals.  
     * @return A sorted array of Strings representing the names of all of the CustomIntervals. 
     */
    public String[] getCustomIntervalNames() {
        BaseTimeInterval[] ctis = getCustomIntervals();
        String[] names = new String[ctis.length];
        for (int i=0; i<ctis.length; i++) {
            names[i] = ctis[i].getName();
        }
        return names;
    }
    
    public String[] getLocalizedCustomIntervalNames() {
        BaseTimeInterval[] intervals = getCustomIntervals();
        String[] localizedNames = new String[intervals.length];
        int i=0;
        for( BaseTimeInterval bi : intervals ) {
            localizedNames[i++] = bi.getLocalizedName();
        }
        return localizedNames;
    }
    
    public Map<String, String> getLocalizedNamesMap() {
        // Keyed by localized name, so entries come out sorted by it. When two intervals share a
        // localized name, only the last one visited is kept.
        Map<String, String> constraintMap = new TreeMap<String, String>();        
        Iterator<Map.Entry<String, BaseTimeInterval>> 
        entries = intervalsMap.entrySet().iterator();
        while( entries.hasNext() ) {
            BaseTimeInterval intv = entries.next().getValue();
            constraintMap.put(intv.getLocalizedName(), intv.getName());
        }
        return constraintMap;
    }
    
    /**
     * Clears the collection of all CustomInterval objects that it contains. 
     */
    public void clear() {
        this.intervalsMap.clear();
    }

    /**
     * Sets the collection of CustomIntervals to be the given Map of CustomIntervals. 
     * @param intervalsMap The Map of CustomIntervals that this collection should contain.
     */
    public void setCustomIntervalsMap(Map<String, BaseTimeInterval> intervalsMap) {
        // The given map itself is kept, not copied, so later changes made through it show here.
        // Null leaves the current map in place.
        if (intervalsMap != null)
            INSTANCE.intervalsMap = intervalsMap;
    }
    
	/**
	 * Parses an intervalds option string of NAME=LIB.DATASET entries.
	 * @param intervaldsOption a String representing the content of the intervalds option
	 * @return Map keys are user-defined interval names, values are names of
	 *         data sets that provide their definition. If the option
	 *         is empty, null is returned.
	 */
	public Map<String, String> parseIntervalDSoption(String intervaldsOption) throws IntervalParsingException, CheckedExceptionWrapper {
		// Null input throws NullPointerException here. An empty string returns null rather than an
		// empty map.
		if ( intervaldsOption.length() == 0 ) return null;
		Pattern singlePattern = Pattern
				.compile("(\\w+)=(\\w+\\.\\w+)");
		Matcher sMatcher = singlePattern.matcher(intervaldsOption);
		// Each NAME=LIB.DATASET pair is found anywhere in the text, and text that fits no pair is
		// skipped silently. "a=lib.ds b=x.y" yields {A=lib.ds, B=x.y}.
		boolean hasmatches = sMatcher.find();
		Map<String, String> customIntervalMap = new HashMap<String, String>();
		// A name must be a single word of 1 to 32 characters: letters followed by optional digits.
		// "ABC12" passes, while "A1B", "_X" and a 33-letter name fail.
		Pattern validPattern = Pattern.compile("(?=\\b\\w{1,32}\\b)[A-Za-z]+\\d*");
		Matcher intervalMatcher;
		StringBuffer badIntvlNames = new StringBuffer();
		int count = 0;
		while (hasmatches) {
			String intervalName = sMatcher.group(1).toUpperCase();
			intervalMatcher = validPattern.matcher(intervalName);
			if (intervalMatcher.matches()) {
				// A repeated name keeps its last data set. The data set text keeps its original
				// case.
				customIntervalMap.put(intervalName,sMatcher.group(2));
				++count;
			}
			else {
				//custom interval is not valid
				badIntvlNames.append(intervalName).append(" ");
			}
			hasmatches = sMatcher.find();
		}
		// All bad names are gathered and reported together in one exception, so no map is returned
		// when any name fails.
		if (badIntvlNames.length()>0) 
			throw new IntervalParsingException(TimeIntervalMessage.INVALID_CUSTOM_INTERVAL_P,new String[]{badIntvlNames.toString()});
		return customIntervalMap;
	}    
}
