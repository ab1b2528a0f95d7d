package com.ralnoro.analytics.ets.common.interval;

import com.ralnoro.analytics.ets.common.MessageFormat;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * An Interval object represents a SAS time interval specification.
 * <p>
 * 
 * Examples of SAS time interval specifications:
 * 
 * <pre>
 *   DAY WEEKDAY1234W YEAR MONTH WEEK
 *   DTHOUR3 SEMIMONTH TENDAY MINUTE SECOND
 * 
 *   MONTH2.5
 *   TENDAY.2
 *   WEEKDAY134W.3
 * </pre>
 * 
 * The prefix "DT" is used to indicate an interval with a date-time result. For
 * example, "DTWEEKDAY" is a date-time interval with type WEEKDAY.
 * <p>
 * 
 * A name that is not one of the built-in interval types is treated as a custom
 * interval. For custom intervals, the name of the dataset that contains the
 * interval data can be kept with the interval.
 * <p>
 * 
 * These methods can be used:<br>
 * {@link #lookupBaseName lookupBaseName},<br>
 * {@link #getBaseName getBaseName} and {@link #setBaseName setBaseName}, and
 * {@link #getLocalizedBaseName getLocalizedBaseName} and <br>
 * {@link #getLocalizedPluralBaseName getLocalizedPluralBaseName}. <br>
 * 
 * The interval contains other information like the interval multiplier and
 * shifting to more precisely state the time interval specification. Here are
 * some example time interval specifications that make use of the multiplier
 * and shift:
 * 
 * <pre>
 *   DAY2          every 2nd day
 *   WEEK3         every 3 weeks
 *   MONTH2.2      every two months, shifted by 2 months
 *   WEEK.3        every week, shifted by 3 days
 * </pre>
 * 
 * The {@link #getMultiplier getMultiplier} method returns the multiplier value.
 * The {@link #getShift getShift} method returns the shift value.
 */
public class Interval
{

    /**
     * All localized text comes from this bundle. Interval names are looked up under
     * "Interval.<name>.txt".
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.ets.common.interval.resources");
    private static final String RBKEY = "Interval.";

    /* interval type constants */
    /**
     * Represents a yearly interval.
     */
    public static final String YEAR = "Year";
    /**
     * Represents an interval of a half of a year.
     */
    public static final String SEMIYEAR = "Semiyear";
    /**
     * Represents an interval of a quarter of a year.
     */
    public static final String QUARTER = "Quarter";
    /**
     * Represents a monthly interval.
     */
    public static final String MONTH = "Month";
    /**
     * Represents an interval of a half of a month.
     */
    public static final String SEMIMONTH = "Semimonth";
    /**
     * Represents an interval of ten days.
     */
    public static final String TENDAY = "Tenday";
    /**
     * Represents a weekly interval.
     */
    public static final String WEEK = "Week";
    /**
     * Represents a weekday interval.
     */
    public static final String WEEKDAY = "Weekday";
    /**
     * Represents a daily interval.
     */
    public static final String DAY = "Day";
    /**
     * Represents a hourly interval.
     */
    public static final String HOUR = "Hour";
    /**
     * Represents a minute interval.
     */
    public static final String MINUTE = "Minute";
    /**
     * Represents a second interval.
     */
    public static final String SECOND = "Second";

    /**
     * The order fixes the index used by getType and getLocalizedTypes. These spellings are the
     * canonical forms lookupBaseName returns, e.g. "MONTH" maps to "Month".
     */
    private static final String[] TYPES = {
        YEAR, SEMIYEAR, QUARTER, MONTH,
        SEMIMONTH, TENDAY, WEEK, WEEKDAY,
        DAY, HOUR, MINUTE, SECOND, };

    private static final String BEGINNING = "B";
    private static final String MIDDLE = "M";
    private static final String ENDING = "E";
    private static final String SAME = "S";
    /**
     * setAlignment compares only the first letter against these, so "END" is stored as "E".
     */
    private static final String[] ALIGNMENTS =
        new String[] {BEGINNING, MIDDLE, ENDING, SAME};

    /**
     * Shared by all instances and keyed by the exact base name, so keys are case-sensitive. Every
     * access synchronizes on the map itself.
     */
    private final static Map _customIntervals = new HashMap();

    private boolean _dateTime;
    /**
     * Holds the canonical spelling for a built-in type, otherwise the custom name as given.
     */
    private String _base;
    private String _weekendDays;
    private int _multiplier;
    private int _shift;
    private PropertyChangeSupport _pcs;
    private String _datasetName;
    private String _alignment;
    private boolean _alignmentEnabled;

    /**
     * Returns an array containing the values of all valid built-in interval
     * types. The types are: YEAR, SEMIYEAR, QUARTER, MONTH, SEMIMONTH, TENDAY,
     * WEEK, WEEKDAY, DAY, HOUR, MINUTE, and SECOND.
     * 
     * @return An array of SAS interval type strings.
     */
    public static String[] getTypes()
    {
        // The internal array itself is returned, so writing into it changes lookups for every
        // Interval.
        return TYPES;
    }

    /**
     * Returns the interval type.
     * 
     * @param i
     *            The index of the interval type.
     * @return The interval type that is at the index specified by <code>i</code>
     *         .
     */
    public static String getType(int i)
    {
        // An index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return TYPES[i];
    }

    /**
     * Adds an <code>Interval</code> object to the internal application Map that
     * holds the custom intervals, keyed by its base name.
     * 
     * @param custom
     *            A custom Interval object.
     */
    public static void addCustomInterval(Interval custom)
    {
        synchronized (_customIntervals) {
            // A later interval with the same base name replaces the earlier entry.
            _customIntervals.put(custom.getBaseName(), custom);
        }
    }

    /**
     * Returns a custom <code>Interval</code> object.
     * 
     * @param name
     *            The name of the Interval object to return.
     * @return The Interval object that has the specified name.
     */
    public static Interval getCustomInterval(String name)
    {
        synchronized (_customIntervals) {
            return (Interval)_customIntervals.get(name);
        }
    }

    /**
     * Remove the custom <code>Interval</code> object specified by <code>name</code>.
     * @param name The name of the Interval object to remove.
     * @return the custom Interval object that was removed, or null if no object
     *         by that name exists.
     */
    public static Interval removeCustomInterval(String name)
    {
        synchronized (_customIntervals) {
            return (Interval)_customIntervals.remove(name);
        }
    }

    /**
     * Returns an array of custom interval names.
     * 
     * @return A String array of custom interval names, or null if there are
     *         none.
     */
    public static String[] getCustomIntervalNames()
    {
        synchronized (_customIntervals) {
            Set keys = _customIntervals.keySet();

            final int size = keys.size();
            // Returns null rather than an empty array when there are none.
            String[] result = size > 0 ? (String[])keys
                    .toArray(new String[size]) : null;

            return result;
        }
    }

    /**
     * Returns an array of custom intervals.
     * 
     * @return An array of custom intervals objects, or null if there are none.
     */
    public static Interval[] getCustomIntervals()
    {
        synchronized (_customIntervals) {
            Collection values = _customIntervals.values();

            final int size = values.size();
            Interval[] result =
                size > 0 ? (Interval[])values.toArray(new Interval[size])
                        : null;

            return result;
        }
    }

    /**
     * Returns true if this application has custom intervals.
     * 
     * @return True if this application has custom intervals.
     */
    public static boolean hasCustomIntervals()
    {
        synchronized (_customIntervals) {
            return !_customIntervals.isEmpty();
        }
    }

    /**
     * Returns an array containing the names of found base names, both built in
     * and custom.
     * 
     * @return An array containing the names of the base names.
     */
    public static String[] getBaseNames()
    {
        String[] system = getTypes();
        List names = new ArrayList();
        names.addAll(Arrays.asList(system));

        // This check is needed because the names array is null when there are none, and
        // Arrays.asList cannot take null.
        String[] custom = getCustomIntervalNames();
        if (custom != null) {
            names.addAll(Arrays.asList(custom));
        }

        final int size = names.size();
        // Built-in types come first, in TYPES order, then custom names in map order.
        return (String[])names.toArray(new String[size]);
    }

    /**
     * Returns an array containing the values of all valid alignments.
     * 
     * @return An array of String containing valid alignments.
     */
    public static String[] getAlignments()
    {
        return ALIGNMENTS;
    }

    /**
     * Constructs a <code>Interval</code> object that has the base type
     * <b>Weekday</b>, a multiplier of 1, and a shift of 1.
     */
    public Interval()
    {
        this(false);
    }

    /**
     * Constructs a <code>Interval</code> object that has the base type
     * <b>Weekday</b>, a multiplier of 1, and a shift of 1.
     * 
     * @param alignmentEnabled
     *            Whether alignment is supported.
     */
    public Interval(boolean alignmentEnabled)
    {
        // The flag is set and _pcs is created before any parse, because parse reads the flag and
        // fires events through _pcs.
        _alignmentEnabled = alignmentEnabled;
        _pcs = new PropertyChangeSupport(this);
        reset();
    }

    /**
     * Constructs an <code>Interval</code> object from an interval
     * specification, with alignment disabled.
     * 
     * @param intervalName
     *            An interval specification, such as <code>DAY2</code>.
     * @exception IntervalParsingException
     *                When a parsing error is detected.
     */
    public Interval(String intervalName)
        throws IntervalParsingException
    {
        this(intervalName, false);
    }

    /**
     * Constructs an <code>Interval</code> object from an interval
     * specification and enables or disables alignment
     * 
     * @param intervalName
     *            An interval specification, such as <code>DAY2</code>.
     * @exception IntervalParsingException
     *                When a parsing error is detected.
     */
    public Interval(String intervalName, boolean alignmentEnabled)
        throws IntervalParsingException
    {
        // Delegating first sets the alignment flag and the defaults. parse consumes "ALIGN=" only
        // when the flag is on.
        this(alignmentEnabled);
        parse(intervalName);
    }

    /**
     * Constructs an <code>Interval</code> object whose base name is the given
     * name, and keeps the specified dataset name. The name is not parsed; if
     * it matches a built-in type (ignoring case), that type is used, otherwise
     * the interval is custom.
     * 
     * @param intervalName
     *            An interval type name or custom interval name.
     * @param datasetName
     * 
     * @exception IntervalParsingException
     *                When a parsing error is detected.
     */
    public Interval(String intervalName, String datasetName)
        throws IntervalParsingException
    {
        this(intervalName, datasetName, false);
    }

    /**
     * Constructs an <code>Interval</code> object whose base name is the given
     * name, and keeps the specified dataset name. The name is not parsed; if
     * it matches a built-in type (ignoring case), that type is used, otherwise
     * the interval is custom.
     * 
     * @param intervalName
     *            An interval type name or custom interval name.
     * @param datasetName
     * @param alignmentEnabled
     *            Whether alignment is supported.
     * 
     * @exception IntervalParsingException
     *                When a parsing error is detected.
     */
    public Interval(String intervalName, String datasetName, boolean alignmentEnabled)
        throws IntervalParsingException
    {
        this(alignmentEnabled);

        // The name is matched, not parsed: "month" becomes "Month", while "DAY2" or any unknown
        // name becomes a custom interval with exactly that name.
        String base = lookupBaseName(intervalName);
        _base = base == null ? intervalName : base;

        _datasetName = datasetName;
    }

    /**
     * Returns the maximum shift value that is valid for any shift interval.
     * 
     * @return The maximum shift. A return of 1 indicates that shifting is not
     *         to be used for this interval.
     */
    public int getMaxShift()
    {

        // Custom intervals and multipliers below 1 allow no shifting. The result is in
        // getShiftInterval units: YEAR2 gives 24 months, WEEK3 gives 21 days, HOUR4 gives 4 hours.
        if (isCustom()) {
            // this is a value reference interval type
            return 1;
        }

        if (_multiplier < 1) {
            return 1;
        } else if (_base.equalsIgnoreCase(YEAR)) {
            return 12 * _multiplier;
        } else if (_base.equalsIgnoreCase(SEMIYEAR)) {
            return 6 * _multiplier;
        } else if (_base.equalsIgnoreCase(QUARTER)) {
            return 3 * _multiplier;
        } else if (_base.equalsIgnoreCase(WEEK)) {
            return 7 * _multiplier;
        } else {
            return _multiplier;
        }

    }

    public String getShiftInterval()
    {

        // Custom intervals have no shift unit. WEEK, WEEKDAY and DAY shift by days. YEAR,
        // SEMIYEAR, QUARTER and MONTH fall through to MONTH.
        if (isCustom())
            return "";

        if (_base.equalsIgnoreCase(WEEK)) {
            return DAY;
        }
        if (_base.equalsIgnoreCase(WEEKDAY)) {
            return DAY;
        }
        if (_base.equalsIgnoreCase(DAY)) {
            return DAY;
        }
        if (_base.equalsIgnoreCase(WEEK)) {
            return DAY;
        }
        if (_base.equalsIgnoreCase(SEMIMONTH)) {
            return SEMIMONTH;
        }
        if (_base.equalsIgnoreCase(TENDAY)) {
            return TENDAY;
        }
        if (_base.equalsIgnoreCase(HOUR)) {
            return HOUR;
        }
        if (_base.equalsIgnoreCase(MINUTE)) {
            return MINUTE;
        }
        if (_base.equalsIgnoreCase(SECOND)) {
            return SECOND;
        }

        return MONTH;

    }

    public String getLocalizedShiftInterval()
    {
        String interval = getShiftInterval();
        // Custom intervals skip the bundle lookup and return the empty string unchanged.
        return isCustom() ? interval : getString(interval);
    }

    /**
     * Sets whether alignment is enabled.
     */
    public void setAlignmentEnabled(boolean alignmentEnabled)
    {
        _alignmentEnabled = alignmentEnabled;
    }

    /**
     * Returns whether alignment is enabled.
     */
    public boolean isAlignmentEnabled()
    {
        return _alignmentEnabled;
    }

    /**
     * Returns the alignment for this interval.
     * 
     * @return One of <b>Interval.BEGINNING </b>, <b>Interval.MIDDLE </b>,
     *         <b>Interval.ENDING </b>, or <b>Interval.SAME </b>.
     */
    public String getAlignment()
    {
        // An unset alignment reads as BEGINNING.
        return _alignment == null ? BEGINNING : _alignment;
    }

    /**
     * Sets the alignment for this interval.
     * 
     * @param alignment
     *            A String that has one of the following values:
     *            <b>Interval.BEGINNING</b>, <b>Interval.MIDDLE</b>,
     *            <b>Interval.ENDING</b>, or <b>Interval.SAME</b>.
     */
    public void setAlignment(String alignment)
    {
        // Null or blank input means BEGINNING. Only the upper-cased first letter counts, so
        // "middle" becomes "M" and "x" throws IllegalArgumentException.
        alignment = alignment != null ? alignment.trim() : "";
        alignment = alignment != null && alignment.length() != 0 ? alignment : BEGINNING;
        alignment = alignment.toUpperCase();
        char a = alignment.charAt(0);
        int i;
        for (i = 0; i < ALIGNMENTS.length; i++) {
            if (a == ALIGNMENTS[i].charAt(0)) {
                alignment = ALIGNMENTS[i];
                break;
            }
        }

        if (i == ALIGNMENTS.length) {
            throw new IllegalArgumentException(alignment);
        }

        Object oldValue = _alignment;
        _alignment = alignment;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        // Going from unset (null) to "B" does send one.
        _pcs.firePropertyChange("alignment", oldValue, _alignment);
    }

    /**
     * Restores the defaults of the no-argument constructor. The alignment flag and the listeners
     * are left as they are.
     */
    private void reset()
    {
        _dateTime = false;
        _base = WEEKDAY;
        // Days 1 and 7, which are Sunday and Saturday in Calendar numbering.
        _weekendDays = "17";
        _multiplier = 1;
        _shift = 1;
        _datasetName = null;
        _alignment = null;
    }

    private int getDigitPosition(String s)
    {
        // Gives the index of the first '.' or digit, or the length when there is none: "MONTH2.5"
        // gives 5, "WEEKDAY134W.3" gives 7, "YEAR" gives 4.
        final int n = s.length();
        int p = 0;

        for (p = 0; p < n; p++) {
            final char ch = s.charAt(p);
            if (".0123456789".indexOf(ch) != -1) {
                break;
            }
        }

        return p;
    }

    /**
     * Parses the given interval specification.
     * 
     * @param intervalName
     *            The interval name, such as <b>DT2MONTH</b> or
     *            as<b>DT2MINUTE ALIGN=E</b>.
     */
    protected void parse(String intervalName)
        throws IntervalParsingException
    {

        // Captured before reset so the baseName event reports the change from the previous base.
        final String oldBaseName = _base;
        reset();

        // Null or blank input keeps the defaults and fires no event.
        if (intervalName == null) {
            return;
        }

        // strip leading and trailing whitespace
        intervalName = intervalName.trim();
        if (intervalName.equals("")) {
            return;
        }

        // Consume and set alignment when alignment is enabled
        String alignment = null;
        if (isAlignmentEnabled()) {
            // get and remove the alignment from the interval name
            int offset = intervalName.indexOf(" ");
            // "DTMINUTE2 ALIGN=E" splits at the first space into "DTMINUTE2" and "ALIGN=E". Text
            // after the space that lacks "ALIGN=" is dropped.
            if ( offset > -1 ) {
                alignment = intervalName.substring( offset );
                alignment = alignment.trim().toUpperCase();
                intervalName = intervalName.substring(0, offset);
                offset = alignment.indexOf("ALIGN=");
                if ( offset > -1 ) {
                    setAlignment( alignment.substring( offset +
                        "ALIGN=".length() ) );
                }
            }
        }

        final String DTprefix = "DT";
        // The prefix matches in any case. Here only the prefix sets _dateTime, whereas setBaseName
        // derives the flag from the type.
        if (intervalName.toUpperCase().startsWith(DTprefix)) {
            _dateTime = true;
            intervalName = intervalName.substring(DTprefix.length());
        }

        int p = getDigitPosition(intervalName);

        // get the base name part, retaining the original case
        _base = Character.toUpperCase(intervalName.charAt(0)) + intervalName.substring(1, p);
        String base = lookupBaseName(_base);
        _base = base != null ? base : _base;

        if (p < intervalName.length()) {
            // Remove base name part, so now in time an interval specification.
            intervalName = intervalName.substring(p);

            // For WEEKDAY, the digits before "W" are the weekend days: "134W.3" gives weekend
            // "134" and leaves ".3". Without a "W" the weekend stays "17" and the digits are the
            // multiplier, so "WEEKDAY2" means multiplier 2.
            if (_base.equalsIgnoreCase(WEEKDAY)) {
                p = intervalName.toUpperCase().indexOf("W");

                // If number of weekend days not specified, default is
                // "17" for Sat and Sun as weekend days.
                if (p == -1) {
                    _weekendDays = "17";
                } else {
                    // Day (1-7) numbers directly before the "W".
                    final String dayNumbers = intervalName.substring(0, p);
                    _weekendDays = dayNumbers;

                    p += 1;

                    if (p < intervalName.length()) {
                        intervalName = intervalName.substring(p);
                    } else {
                        intervalName = "";
                    }
                }
            }

            // If there is still more to parse.
            if (intervalName.length() > 0) {
                // "2.5" gives multiplier 2 and shift 5, ".2" gives shift 2, and "3" gives
                // multiplier 3. A non-numeric part throws NumberFormatException, not
                // IntervalParsingException.
                p = intervalName.indexOf(".");

                if (p == -1) {
                    // No shift.
                    _multiplier = Integer.parseInt(intervalName);
                } else {
                    // Shift, with or without a multiplier.
                    _shift = Integer.parseInt(intervalName.substring(p + 1));

                    if (p > 0) { // have a multiplier
                        _multiplier = Integer.parseInt(intervalName.substring(0, p));
                    }
                }
            }
        }

        // Only baseName fires here. The multiplier, shift, weekend days and dateTime written
        // directly above send no events of their own.
        _pcs.firePropertyChange("baseName", oldBaseName, _base);
    }

    /**
     * Returns the formatted name for this interval. The name includes the
     * dateTime, baseName, weekendDays, multiplier, and shift attributes. It
     * also includes the alignment attribute when <b>AlignmentEnabled</b> is
     * true.
     * 
     * @param localized
     *            Specifies whether to localize the interval name; currently
     *            ignored, the name is never localized.
     * @return The name as it is returned with the getName method.
     */
    protected String getFormattedName(boolean localized)
    {
        // Localization is forced off, so names always use "DT" and the canonical type spelling.
        localized = false;

        final StringBuffer sb = new StringBuffer();

        final String base = getBaseName();

        // A custom interval is named by its base name alone, with no prefix, multiplier or shift.
        if (isCustom()) {
            return base;
        }

        if (getDateTime()) {
            sb.append(localized ? RB.getString("DTprefix") : "DT");
        }

        sb.append(localized ? getString(base) : base);

        int endpos = sb.length() - 1;
        if (sb.charAt(endpos) == ' ') {
            sb.deleteCharAt(endpos);
        }

        if (base.equals(WEEKDAY)) {
            // weekendDays is String of 1-7, each day's ordinal number

            String dayNumbers = getWeekendDays();
            // The default "17", no days, and all seven days are left out. Weekend "134" gives
            // "Weekday134W".
            if (!dayNumbers.equals("17") && !dayNumbers.equals("") && !dayNumbers.equals("1234567")) {
                sb.append(dayNumbers);
                sb.append(localized ? RB.getString("Interval.weekendChar") : "W");
            }
        }

        int multiplier = getMultiplier();
        // Values of 1 or less are omitted, matching the parse defaults: DT, Month, multiplier 2
        // and shift 5 give "DTMonth2.5".
        if (multiplier > 1) {
            sb.append(multiplier);
        }

        int shift = getShift();
        if (shift > 1) {
            sb.append(".");
            sb.append(shift);
        }

        if (isAlignmentEnabled()) {
            String alignment = getAlignment();
            // BEGINNING is implied. Any other alignment appends " ALIGN=" and its letter, in the
            // form parse reads back.
            if (!BEGINNING.equals(alignment)) {
                sb.append(" ALIGN=" + alignment);
            }
        }

        return sb.toString();
    }

    /**
     * Returns the interval specification for this object. The specification
     * includes the <code>dateTime</code>, <code>baseName</code>,
     * <code>weekendDays</code>, <code>multiplier</code>, and <code>shift</code>
     * attribute values.
     * 
     * @return <code>String</code> with this object's interval name.
     */
    public String getName()
    {
        // Same result as toString, because getFormattedName ignores its argument.
        return getFormattedName(true);
    }

    /**
     * Returns the name shown for this interval in the interval fields: its formatted name.
     *
     * @return The interval name.
     */
    public String getDisplayName()
    {
        return toString();
    }

    /**
     * Returns the formatted name for this interval. The name includes the
     * dateTime, baseName, weekendDays, multiplier, and shift attributes.
     * 
     * @return The interval name.
     */
    public String toString()
    {
        return getFormattedName(false);
    }

    /**
     * Registers the given listener on this Interval object.
     * 
     * @param listener
     *            The {@link PropertyChangeListener}.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _pcs.addPropertyChangeListener(listener);
    }

    /**
     * Unregisters the given listener on this Interval object.
     * 
     * @param listener
     *            The {@link PropertyChangeListener}.
     */

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        _pcs.removePropertyChangeListener(listener);
    }

    /**
     * Returns a boolean value that indicates if the values that are reported by
     * this Interval object have both date and time.
     * 
     * @return <CODE>true</CODE> if the values reported by this Interval object
     *         have both date and time; otherwise, <CODE>false</CODE>.
     * 
     */
    public boolean getDateTime()
    {
        // Custom intervals always report false, whatever is stored.
        return isCustom() ? false : _dateTime;
    }

    /**
     * Sets a boolean value that indicates if the values reported by this
     * Interval object have both date and time.
     * 
     * @param dateTime
     *            <CODE>true</CODE> if the values reported by this Interval
     *            object have both date and time; otherwise, <CODE>false</CODE>.
     */
    public void setDateTime(boolean dateTime)
    {
        // Boxed so PropertyChangeSupport can compare the values. Setting the same value sends no
        // event.
        Object oldValue = new Boolean(_dateTime);
        _dateTime = dateTime;
        Object newValue = new Boolean(_dateTime);
        _pcs.firePropertyChange("dateTime", oldValue, newValue);
    }

    /**
     * Returns the string that indicates the base name, which is one of the
     * intervals in the array returned by getBaseNames.
     * 
     * @return A {@link String} of the interval base name.
     */
    public String getBaseName()
    {
        return _base;
    }

    /**
     * Returns the base name in its plural form {for example, <b>Months</b>} that can be
     * localized.
     * 
     * @return The plural form of this object's base name.
     */
    public String getPluralBaseName()
    {
        return getLocalizedPluralBaseName();
    }

    /**
     * Sets the base interval name.
     * 
     * @param base
     *            The base name of the Interval object.
     */
    public void setBaseName(String base)
    {
        Object oldValue = _base;
        Object newValue = base;

        // The same name ignoring case returns early and keeps multiplier, shift, weekend days and
        // dateTime.
        if (oldValue != null && ((String)oldValue).equalsIgnoreCase((String)newValue)) {
            // No change to base name, so don't fire PropertyChangeEvent.
            return;
        }

        // The name is stored as given, not canonicalized. A new base resets multiplier and shift
        // to 1, turns dateTime on only for HOUR, MINUTE and SECOND, and gives weekend "17" only to
        // WEEKDAY.
        _base = base;
        _multiplier = 1;
        _shift = 1;

        _dateTime =
            base.equalsIgnoreCase(HOUR) || base.equalsIgnoreCase(MINUTE) || base.equalsIgnoreCase(SECOND);

        _weekendDays = (base.equalsIgnoreCase(WEEKDAY) ? "17" : "");

        _pcs.firePropertyChange("baseName", oldValue, newValue);
    }

    /**
     * Returns a <code>String</code> of digits between 1 and 7, for each days of
     * the week, corresponding in number to <code>Calendar.SUNDAY</code> (1) to
     * <code>Calendar.SATURDAY</code> (7) that specifies the weekend or holiday
     * days. For example, <code>147</code> means that day 1, Sunday, day 4,
     * Wednesday, and day 7, Saturday are the weekend days.
     * 
     * @return A <code>String</code> that contains the weekend or holiday
     *         identifiers.
     */
    public String getWeekendDays()
    {
        // Custom intervals always report no weekend days.
        return isCustom() ? "" : _weekendDays;
    }

    /**
     * Sets the weekend days.
     * 
     * @param dayString
     *            A String that contains a list of digits from <code>1</code> to
     *            <code>7</code>, which corresponds to the
     *            <code>java.util.Calendar</code> days of the week values,
     *            <code>SUNDAY</code> (<code>1</code>) to <code>SATURDAY</code>
     *            (<code>7</code>), that specify the weekend or holiday days.
     *            For example, the string "247" means that Monday, Wednesday and
     *            Saturday are weekend days.
     * @exception IntervalParsingException
     *                when a <b>dayString</b> is not a weekday number.
     */
    public void setWeekendDays(String dayString)
        throws IntervalParsingException
    {
        int n = dayString.length();

        for (int i = 0; i < n; i++) {
            final char ch = dayString.charAt(i);
            // Character.digit returns -1 for a non-digit, so every character must be 1 to 7. "8"
            // or "a" fails, and the message names that character. An empty string and repeated
            // digits pass.
            final int digit = Character.digit(ch, 10);
            if (digit < Calendar.SUNDAY || digit > Calendar.SATURDAY) {
                String template = RB.getString("Interval.errmsg.badDayNumber.fmt.txt");
                Object[] args = {dayString.substring(i, i + 1)};
                String errmsg = MessageFormat.format(template, args);
                throw new IntervalParsingException(errmsg);
            }
        }

        Object oldValue = _weekendDays;
        _weekendDays = dayString;
        Object newValue = _weekendDays;
        _pcs.firePropertyChange("weekendDays", oldValue, newValue);
    }

    /**
     * Returns the number used to multiply the basic interval type. For example,
     * this might be 5, meaning every 5 weeks, if the interval type is WEEK.
     * 
     * @return An int that represents the interval multiplier.
     * @see #setMultiplier
     */
    public int getMultiplier()
    {
        // Custom intervals always report 1, whatever is stored.
        return isCustom() ? 1 : _multiplier;
    }

    /**
     * Sets the number used to multiply the basic interval type.
     * 
     * @param multiplier
     *            The interval multiplier.
     * @see #getMultiplier
     */
    public void setMultiplier(int multiplier)
    {
        // There is no range check: zero or negative values are stored, and getMaxShift then
        // returns 1.
        if (multiplier == _multiplier)
            return;

        Object oldValue = new Integer(_multiplier);
        _multiplier = multiplier;
        Object newValue = new Integer(_multiplier);
        _pcs.firePropertyChange("multiplier", oldValue, newValue);
    }

    /**
     * Returns the shift unit in integer units of the interval type.
     * 
     * @return An int that represents the shift unit.
     */
    public int getShift()
    {
        return isCustom() ? 1 : _shift;
    }

    /**
     * Sets the shift unit in integer units of the interval type.
     * 
     * @param shift
     *            An int that represents the shift unit.
     * @see #getShift
     */
    public void setShift(int shift)
    {
        if (shift == _shift)
            return;

        Object oldValue = new Integer(_shift);
        _shift = shift;
        Object newValue = new Integer(_shift);
        _pcs.firePropertyChange("shift", oldValue, newValue);
    }

    /**
     * Returns a boolean that indicates whether the name is a system default
     * (non-custom) interval type.
     * 
     * @param base
     *            The system (built-in) interval type.
     */
    public boolean isBaseName(String base)
    {
        return lookupBaseName(base) != null;
    }

    /**
     * Looks up whether the specified name is the name of an interval base type
     * (but not custom), using a case-insensitive search.
     * 
     * @param base
     *            The name to be tested.
     * @return The matching built-in interval type if found; otherwise, null.
     */
    public String lookupBaseName(String base)
    {
        for (int i = 0; i < TYPES.length; i++) {
            // A null name matches nothing, so it counts as custom.
            if (TYPES[i].equalsIgnoreCase(base)) {
                return TYPES[i];
            }
        }

        return null;
    }

    /**
     * Returns a boolean that indicates whether the interval type is value
     * reference (custom).
     * 
     * @return True if the value of this Interval object is custom (value
     *         reference); otherwise, false if it is not custom.
     */
    public boolean isCustom()
    {
        return isCustom(getBaseName());
    }

    /**
     * Sets the name, such as a binding name, of the dataset that contains the
     * value reference (custom) interval. Needed only if this is a custom
     * interval type.
     * 
     * @param datasetName
     *            The name of the dataset that contains a value reference
     *            (custom)interval.
     */
    public void setDataSetName(String datasetName)
    {
        Object oldValue = _datasetName;
        Object newValue = datasetName;

        // A name that differs only in case keeps the old value and fires nothing. From null, any
        // new value is stored.
        if (oldValue != null && ((String)oldValue).equalsIgnoreCase((String)newValue)) {
            // No change to dataset name, so don't fire PropertyChangeEvent.
            return;
        }

        _datasetName = datasetName;
        _pcs.firePropertyChange("datasetName", oldValue, newValue);
    }

    /**
     * Returns the name of the dataset that contains the value reference
     * (custom) interval.
     * 
     * @return The name of the dataset that contains a value reference (custom)
     *         interval; otherwise, null if this is a built-in interval type.
     */
    public String getDataSetName()
    {
        // Built-in types report null even when a dataset name is stored.
        return isCustom() ? _datasetName : null;
    }

    protected boolean isCustom(String base)
    {
        return !isBaseName(base);
    }

    /**
     * Returns a string array of language specific interval types.
     * 
     * @return String[] array of language specific interval types.
     */
    protected static String[] getLocalizedTypes()
    {
        final String[] localizedTypes = new String[TYPES.length];

        for (int i = 0; i < localizedTypes.length; i++) {
            // Keeps the same order as TYPES.
            localizedTypes[i] = getString(TYPES[i]);
        }

        return localizedTypes;
    }

    /**
     * Returns the base interval name in the current language. If this is a
     * custom interval type, the base name is returned.
     * 
     * @return A localized String for the base interval name.
     */
    public String getLocalizedBaseName()
    {
        String base = getBaseName();
        return isCustom(base) ? base : getString(base);
    }

    /**
     * Returns the plural base interval name in the current language. If this
     * is a custom interval type, the base name is returned.
     * 
     * @return A localized String for the plural base interval name.
     */
    public String getLocalizedPluralBaseName()
    {
        String base = getBaseName();
        // The key is "Interval.Plural.<base>.txt", e.g. "Interval.Plural.Month.txt".
        return isCustom(base) ? base : getString("Plural." + base);
    }

    /**
     * Returns a localized string that has the specified interval name. This uses
     * "Interval." + <code>name</code> + ".txt" as the key for the resource
     * bundle.
     * 
     * @param name
     *            The interval name to be localized. Interval names are defined
     *            as attributes in the <b>com.ralnoro.analytics.ets.common.interval.Interval</b>
     *            class.
     * @return The localized interval name.
     */
    public static String getString(String name)
    {
        // ResourceBundle throws MissingResourceException when the key is absent.
        return RB.getString("Interval." + name + ".txt");
    }

}
