package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * This is an enum of commonly used time intervals. Each enum value has a reference to the Plain Old Java
 * Object that contains the property information about the interval. 
 */
public enum PredefinedTimeInterval {
    
    /**
     * Arguments are name, shiftInterval, seasonality, maxShift, format, dtformat, dateTime,
     * isSimple, order. Declaration order matters, because getAvailableRecurrenceOptions returns
     * the slice from a given constant to the end.
     */
    SECOND(new BaseInterval( "SECOND", "SECOND", 60, 1,   "DATETIME16.", "DATETIME16.", true, false, 1 )), 
    MINUTE(new BaseInterval( "MINUTE", "MINUTE", 60, 1,   "DATETIME13.",  "DATETIME13.", true, false, 2 )), 
    HOUR  (new BaseInterval( "HOUR",   "HOUR",   24, 1,   "DATETIME10.",   "DATETIME10.", true, false, 3 )), 

    DAY     (new BaseInterval( "DAY",    "DAY",    7,  1,"DATE9.", "DTDATE9.", false, true, 4            )), 
    WEEKDAY (new BaseInterval( "WEEKDAY","WEEKDAY",5,  1,"DATE9.", "DTDATE9.", false, false, 5           )), 
    WEEK    (new BaseInterval( "WEEK",   "DAY",    52, 7,"WEEKDATX17.","DTWKDATX17.",false, true, 6    )), 
    WEEKV   (new BaseInterval( "WEEKV",  "DAY",    52, 7,"WEEKV9.","DTWKDATX17.", false, false, 7         )),
    TENDAY  (new BaseInterval( "TENDAY", "TENDAY", 36,  1,"DATE9.", "DTDATE9.", false, false, 8          )),
    SEMIMONTH(new BaseInterval("SEMIMONTH","SEMIMONTH",24,1,"DATE9.", "DTDATE9.", false, false, 9        )),
    MONTH   (new BaseInterval( "MONTH",  "MONTH",  12, 1,"MONYY7.","DTMONYY7.",false, true, 10        )),
    R445MON (new BaseInterval( "R445MON","R445MON",12, 1,"WEEKV9.","DTWKDATX17.",false, false, 11      )),
    R454MON (new BaseInterval( "R454MON","R454MON",12, 1,"WEEKV9.","DTWKDATX17.",false, false, 12      )),
    R544MON (new BaseInterval( "R544MON","R544MON",12, 1,"WEEKV9.","DTWKDATX17.",false, false, 13      )),
    QTR     (new BaseInterval( "QTR",    "MONTH",  4,  4,"YYQC6.", "DTYYQC6.", false, true, 14         )),
    R445QTR (new BaseInterval( "R445QTR","R445MON",4,  4,"WEEKV9.","DTWKDATX17.",false, false, 15      )),
    R454QTR (new BaseInterval( "R454QTR","R454MON",4,  4,"WEEKV9.","DTWKDATX17.",false, false, 16      )),
    R544QTR (new BaseInterval( "R544QTR","R544MON",4,  4,"WEEKV9.","DTWKDATX17.",false, false, 17      )),
    SEMIYEAR(new BaseInterval( "SEMIYEAR","MONTH", 2,  6,"MONYY7.","DTMONYY7.",false, true,  18       )),
    YEAR    (new BaseInterval( "YEAR",   "MONTH",  1,  12,"YEAR4.", "DTYEAR4.", false, true, 19        )),
    YEARV   (new BaseInterval( "YEARV",  "WEEKV",  1,  12,"WEEKV9.","DTWKDATX17.", false, false, 20    )),
    R445YR  (new BaseInterval( "R445YR", "R445MON",1,  12,"WEEKV9.","DTWKDATX17.", false, false, 21     )),
    R454YR  (new BaseInterval( "R454YR", "R454MON",1,  12,"WEEKV9.","DTWKDATX17.", false, false, 22     )),
    R544YR  (new BaseInterval( "R544YR", "R544MON",1,  12,"WEEKV9.","DTWKDATX17.", false, false, 23     )),
    /**
     * NONE must remain the last constant, since the includeNone=false methods drop it by cutting
     * off the final array element. Its order of 0 sorts it before SECOND under compareTo.
     */
    NONE    (new BaseInterval( "NONE",   "NONE",   1,  1, "9.",   "9.", false, false, 0               ));
    
    private static final ResourceBundle RB = ResourceBundle
                                           .getBundle("com.ralnoro.analytics.timeseries.interval.resources");

    private final BaseInterval interval;
    
    /**
     * Creates an enum value backed by the given interval. 
     *
     * @param interval The interval object that defines this enum value. 
     */
    private PredefinedTimeInterval(BaseInterval interval) {
        this.interval = interval;
    }
    
    public BaseInterval interval(){
       return this.interval;    
    }
    
    /**
     * Static method to return an array of Strings representing the names of the predefined time intervals. 
     * @param includeNone A boolean indicating whether NONE should be included in the list of intervals. 
     * @return An array of Strings representing the names of the predefined time intervals. 
     */
    public static String[] getPredefinedIntervalNames(boolean includeNone) {
        PredefinedTimeInterval[] pdtis = PredefinedTimeInterval.values();
        // Excluding NONE just shortens the array by one, e.g. 24 constants give 23 names.
        int lngth = (includeNone)? pdtis.length: pdtis.length-1;
        String[] names = new String[lngth];       
        for (int i=0; i< lngth; i++ ) {
            names[i] = pdtis[i].interval().getName();
        }
        return names;
    } 
    
    /**
     * Static method to return an array of BaseTimeIntervals. 
     * @param includeNone A boolean indicating whether NONE should be included in the list of intervals. 
     * @return An array of BaseTimeIntervals. 
     */
    public static BaseTimeInterval[] getPredefinedIntervals(boolean includeNone) {
        PredefinedTimeInterval[] pdtis = PredefinedTimeInterval.values();
        int lngth = (includeNone)? pdtis.length: pdtis.length-1;
        BaseTimeInterval[] intervals = new BaseTimeInterval[lngth];      
        for (int i=0; i< lngth; i++ ) {
            intervals[i] = pdtis[i].interval();
        }
        return intervals;
    }
    
    /**
     * Returns an array of BaseTimeIntervals that are defined to be valid recurrence options
     * for the given interval: the given predefined interval followed by all predefined
     * intervals declared after it, including NONE.<p>
     * 
     * @param bti The base time interval to be used to find all of the available recurrence options. 
     * @return An array of BaseTimeIntervals that are defined to be valid recurrence options
     *         for the given interval, or an empty array if it is not a predefined interval. 
     */
    public static BaseTimeInterval[] getAvailableRecurrenceOptions(BaseTimeInterval bti) {
        // NONE is included, so every non-empty result ends with NONE.
        BaseTimeInterval[] btis = getPredefinedIntervals(true);
        
        int pos = -1;
        for (int i=0; i< btis.length; i++)
            if (bti.equals(btis[i])) {
                pos = i;
                break;
            }
        
        if (pos == -1) return new BaseTimeInterval[0];
        
        BaseTimeInterval[] recopts = new BaseTimeInterval[btis.length-pos];
        for (int i=pos; i< btis.length; i++) {
            recopts[i-pos] = btis[i];
        }       
        return recopts;
    }
    
    /**
     * Returns the BaseTimeInterval whose name corresponds to (at least a part of) the given String. 
     * The given name might have additional information appended to it, as in the case
     * of SAS programming options that have a sequence number appended to them.  
     * @param name A String containing the name of the desired PredefinedTimeInterval. 
     *        It will be truncated to the first six characters, so can have additional information appended to it. 
     * @return The BaseTimeInterval whose name corresponds to (at least a part of) the given String. 
     *         If no interval is found, then null is returned. 
     */
    public static BaseTimeInterval getBaseIntervalNamed( String name ) {
        if ( name == null ) return null;
        for( PredefinedTimeInterval pdti : PredefinedTimeInterval.values()) {
            String pdtiname = pdti.name();
            // Both names are cut to six characters before an exact, case-sensitive compare, so a
            // constant of five letters or fewer matches only exactly. "SEMIMONTH2" finds
            // SEMIMONTH, but "MONTH2" finds nothing. The first constant in declaration order wins.
            String pdtinameTrunc = (pdtiname.length()>5)? pdtiname.substring(0, 6): pdtiname;
            String nameTrunc     = (name.length()>5)? name.substring(0, 6): name;
            if ( nameTrunc.equals(pdtinameTrunc) ){
                return pdti.interval();           
            }
        }
        return null;
    }
    
    /**
     * Returns the PredefinedTimeInterval enum constant whose name corresponds to (at least a part of) the given String. 
     * The given name might have additional information appended to it, as in the case
     * of SAS programming options that have a sequence number appended to them.  
     * @param name A String containing the name of the desired PredefinedTimeInterval. The string will be
     *        truncated to its first six characters.  
     * @return The PredefinedTimeInterval whose name corresponds to (at least a part of) the given String. 
     *         If no interval is found, then null is returned. 
     */
    public static PredefinedTimeInterval getPredefinedTimeIntervalNamed( String name ) {
        if ( name == null ) return null;
        for( PredefinedTimeInterval pdti : PredefinedTimeInterval.values()) {
            String pdtiname = pdti.name();
            // Uses the same six-character, case-sensitive rule as getBaseIntervalNamed.
            String pdtinameTrunc = (pdtiname.length()>5)? pdtiname.substring(0, 6): pdtiname;
            String nameTrunc     = (name.length()>5)? name.substring(0, 6): name;
            if ( nameTrunc.equals(pdtinameTrunc) ){
                return pdti;               
            }
        }
        return null;
    }
    
    public String getLocalizedName() {
        // Uses this enum's own bundle, with the key built from the constant name, e.g.
        // "BaseTimeInterval.QTR.label.txt".
        return RB.getString( "BaseTimeInterval." + this.toString() + ".label.txt" );
    }
    
    public static String[] getLocalizedPredefinedIntervalNames() {
        BaseTimeInterval[] intervals = getPredefinedIntervals(true);
        String[] localizedNames = new String[intervals.length];
        int i=0;
        for( BaseTimeInterval bi : intervals ) {
            // Calls each BaseInterval's getLocalizedName, which reads the bundle in BaseInterval,
            // not RB above.
            localizedNames[i++] = bi.getLocalizedName();
        }
        return localizedNames;
    }
    
    public static Map<String, String> getLocalizedNamesMap() {
        Map<String, String> constraintMap = new TreeMap<String, String>();
        BaseTimeInterval[] btis = getPredefinedIntervals(true);
        for( BaseTimeInterval bti : btis ) {
            // The TreeMap orders entries by localized name. When two intervals share a localized
            // name, only the later one is kept.
            constraintMap.put(bti.getLocalizedName(), bti.getName());
        }
        return constraintMap;
    }
}
