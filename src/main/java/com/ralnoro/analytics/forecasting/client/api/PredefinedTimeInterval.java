package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.impl.BaseInterval;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Predefined time intervals.
 */
public enum PredefinedTimeInterval {

    /** predefined second interval */
    SECOND(new BaseInterval("SECOND", "SECOND", 60, 1, "DATETIME16.", true, false, 1)),
    /** predefined minute interval */
    MINUTE(new BaseInterval("MINUTE", "MINUTE", 60, 1, "DATETIME13.", true, false, 2)),
    /** predefined hour interval */
    HOUR(new BaseInterval("HOUR", "HOUR", 24, 1, "DATETIME10.", true, false, 3)),
    /** predefined day interval */
    DAY(new BaseInterval("DAY", "DAY", 7, 1, "DATE9.", false, true, 4)),
    /** predefined weekday interval */
    WEEKDAY(new BaseInterval("WEEKDAY", "WEEKDAY", 5, 1, "DATE9.", false, false, 5)),
    /** predefined week interval */
    WEEK(new BaseInterval("WEEK", "DAY", 52, 7, "WEEKDATX17.", false, true, 6)),
    /** predefined WEEKV week interval */
    WEEKV(new BaseInterval("WEEKV", "DAY", 52, 7, "WEEKV9.", false, false, 7)),
    /** predefined tenday interval */
    TENDAY(new BaseInterval("TENDAY", "TENDAY", 36, 1, "DATE9.", false, false, 8)),
    /** predefined semimonth interval */
    SEMIMONTH(new BaseInterval("SEMIMONTH", "SEMIMONTH", 24, 1, "DATE9.", false, false, 9)),
    /** predefined month interval */
    MONTH(new BaseInterval("MONTH", "MONTH", 12, 1, "MONYY7.", false, true, 10)),
    /** predefined retail 445 month interval */
    R445MON(new BaseInterval("R445MON", "R445MON", 12, 1, "WEEKV9.", false, false, 11)),
    /** predefined retail 454 month interval */
    R454MON(new BaseInterval("R454MON", "R454MON", 12, 1, "WEEKV9.", false, false, 12)),
    /** predefined retail 544 month interval */
    R544MON(new BaseInterval("R544MON", "R544MON", 12, 1, "WEEKV9.", false, false, 13)),
    /** predefined quarter interval */
    QTR(new BaseInterval("QTR", "MONTH", 4, 4, "YYQC6.", false, true, 14)),
    /** predefined retail 445 quarter interval */
    R445QTR(new BaseInterval("R445QTR", "R445MON", 4, 4, "WEEKV9.", false, false, 15)),
    /** predefined retail 454 quarter interval */
    R454QTR(new BaseInterval("R454QTR", "R454MON", 4, 4, "WEEKV9.", false, false, 16)),
    /** predefined retail 544 quarter interval */
    R544QTR(new BaseInterval("R544QTR", "R544MON", 4, 4, "WEEKV9.", false, false, 17)),
    /** predefined semiyear interval */
    SEMIYEAR(new BaseInterval("SEMIYEAR", "MONTH", 2, 6, "MONYY7.", false, true, 18)),
    /** predefined year interval */
    YEAR(new BaseInterval("YEAR", "MONTH", 1, 12, "YEAR4.", false, true, 19)),
    /** predefined YEARV year interval */
    YEARV(new BaseInterval("YEARV", "WEEKV", 1, 12, "WEEKV9.", false, false, 20)),
    /** predefined retail 445 year interval */
    R445YR(new BaseInterval("R445YR", "R445MON", 1, 12, "WEEKV9.", false, false, 21)),
    /** predefined retail 454 year interval */
    R454YR(new BaseInterval("R454YR", "R454MON", 1, 12, "WEEKV9.", false, false, 22)),
    /** predefined retail 544 year interval */
    R544YR(new BaseInterval("R544YR", "R544MON", 1, 12, "WEEKV9.", false, false, 23)),
    /** dummy to be used for a null interval */
    NONE(new BaseInterval("NONE", "NONE", 1, 1, "9.", false, false, 0));

    /**
     * Resource bundle
     */
    private static final ResourceBundle RB =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.client.api.resources");

    private final BaseInterval interval;

    /**
     * Each constant holds one BaseInterval instance, and interval() returns that same instance on
     * every call.
     */
    PredefinedTimeInterval(BaseInterval interval) {
        this.interval = interval;
    }

    /**
     * base interval
     * 
     * @return interval
     */
    public BaseInterval interval() {
        return interval;
    }

    /**
     * base time interval names
     * 
     * @return base time interval names
     */
    public static String[] getPredefinedIntervalNames() {
        // Names come from each BaseInterval's getName, in declaration order with NONE last.
        PredefinedTimeInterval[] pdtis = PredefinedTimeInterval.values();
        int lngth = pdtis.length;
        String[] names = new String[lngth];
        int i = 0;
        for (PredefinedTimeInterval pdti : pdtis) {
            names[i++] = pdti.interval().getName();
        }
        return names;
    }

    /**
     * base time intervals
     * 
     * @return base time intervals
     */
    public static BaseTimeInterval[] getPredefinedIntervals() {
        // The array is new on every call, but its elements are the shared instances held by the
        // constants.
        PredefinedTimeInterval[] pdtis = PredefinedTimeInterval.values();
        int lngth = pdtis.length;
        BaseTimeInterval[] intervals = new BaseTimeInterval[lngth];
        int i = 0;
        for (PredefinedTimeInterval pdti : pdtis) {
            intervals[i++] = pdti.interval();
        }
        return intervals;
    }

    /**
     * Get base time intervals available as recurrence options, given an input base time interval. The input interval
     * and all intervals following it (as given in this enum) are returned, in that order. If the input interval is not
     * predefined, an empty array is returned.
     * @param bti base time interval
     * @return base time intervals
     */
    public static BaseTimeInterval[] getAvailableRecurrenceOptions(BaseTimeInterval bti) {
        // Declaration order defines the recurrence options. MONTH sits at index 9 of 24 constants,
        // so it yields 15 intervals from MONTH through NONE. A null bti throws
        // NullPointerException at the equals call.
        BaseTimeInterval[] btis = getPredefinedIntervals();
        // find bti in btis
        int pos = -1;
        for (int i = 0; i < btis.length; i++)
            if (bti.equals(btis[i])) {
                pos = i;
                break;
            }

        if (pos == -1)
            return new BaseTimeInterval[0];

        BaseTimeInterval[] recopts = new BaseTimeInterval[btis.length - pos];
        for (int i = pos; i < btis.length; i++)
            recopts[i - pos] = btis[i];

        return recopts;
    }

    /**
     * Returns predefined BaseTimeInterval with given name. Matches on the first six characters of name. Hence any
     * variant of a predefined name is acceptable as long as the first six characters correctly name the predefined
     * interval. If the base time interval is not found, null is returned.
     * @param name base time interval name
     * @return BaseTimeInterval
     */
    public static BaseTimeInterval getBaseIntervalNamed(String name) {
        if (name == null)
            return null;

        BaseTimeInterval bti = null;

        // This compares enum constant names, case-sensitively. "month" gives null, while
        // "R445MONTH" truncates to "R445MO" and matches R445MON. Names of five or fewer characters
        // are compared whole, so "WEEK" does not match WEEKV.
        for (PredefinedTimeInterval pdti : values()) {
            String pdtiname = pdti.name();
            String pdtinameTrunc = pdtiname.length() > 5 ? pdtiname.substring(0, 6) : pdtiname;
            String nameTrunc = name.length() > 5 ? name.substring(0, 6) : name;
            if (nameTrunc.equals(pdtinameTrunc)) {
                return pdti.interval();
            }
        }

        // Reached only when nothing matched, so this is always null.
        return bti;
    }

    /**
     * Get localized name for this interval
     * @return get localized name
     */
    public String getLocalizedName() {
        // The key uses the constant name, e.g. "BaseTimeInterval.MONTH.label.txt". A missing key
        // makes ResourceBundle.getString throw MissingResourceException.
        return RB.getString("BaseTimeInterval." + this.toString() + ".label.txt");
    }

    /**
     * Get bundled localized base interval names, in order.
     * @return localizedNames
     */
    public static String[] getLocalizedPredefinedIntervalNames() {
        BaseTimeInterval[] intervals = getPredefinedIntervals();

        String[] localizedNames = new String[intervals.length];
        int i = 0;

        // Labels come out in the same order as getPredefinedIntervals.
        for (BaseTimeInterval bi : intervals) {
            localizedNames[i++] = bi.getLocalizedName();
        }

        return localizedNames;
    }

    /**
     * Get map of bundled localized base interval names to internal names, sorted by localized name.
     * @return map
     */
    public static Map<String, String> getLocalizedNamesMap() {
        // The TreeMap sorts labels by plain String order, not locale collation. If two intervals
        // share a label, only the later one is kept.
        Map<String, String> constraintMap = new TreeMap<String, String>();

        BaseTimeInterval[] btis = getPredefinedIntervals();
        for (BaseTimeInterval bti : btis)
            constraintMap.put(bti.getLocalizedName(), bti.getName());

        return constraintMap;
    }

}
