/*
 * Wraps a remote workspace format service as a java.text.Format, so values can be turned into text
 * by a named format and text parsed back by the matching informat. parsePattern splits a pattern
 * such as "DOLLAR12.2" into a base name, a width and a decimal width. The first call that needs an
 * id or method goes through getFormat, which looks the base name up in a static cache keyed by
 * workspace identifier and, on a miss, asks the service to enumerate and load it. format and
 * parseObject pick a helper by method, convert the Java values into single-column arrays, call the
 * service while holding its lock, and read the outputs and reported exceptions from a Results
 * holder. Date and time values pass through conversions between a day count, Java milliseconds and
 * CORBA time units.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.MissingValues;
import com.ralnoro.iom.SAS.BaseType;
import com.ralnoro.iom.SAS.BaseTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatEnumerator;
import com.ralnoro.iom.SAS.IFormatService;
import com.ralnoro.iom.SAS.IFormatServicePackage.DTType;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethod;
import com.ralnoro.iom.SAS.IFormatServicePackage.FormattingMethodSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFType;
import com.ralnoro.iom.SAS.IFormatServicePackage.IFTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplType;
import com.ralnoro.iom.SAS.IFormatServicePackage.ImplTypeSeqHolder;
import com.ralnoro.iom.SAS.IFormatServicePackage.NameMatchOp;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDateTimeHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfOctetHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.omg.CORBA.IntHolder;

/**
 * Each instance holds one parsed pattern and the workspace it is resolved in. Ids and methods
 * start unset (-1 or null), are filled from the shared cache on first use, and are reset whenever
 * applyPattern receives a different pattern.
 */
@SuppressWarnings("rawtypes")
public class IFormat extends Format implements SASio {

    /**
     * Collects the output holders of one service call. Value holders are created only when a
     * helper asks for them, so the count methods can tell which kind of result arrived by which
     * holder is non-null. The exception holders always exist, so every call can fill them. A fresh
     * instance is used per call because the first count caches its column.
     */
    public static class Results {

        /**
         * Column 0 of whichever result holder was read first, cached by the count methods;
         * formatted and informatted counts share it, so one instance serves one kind of result.
         */
        private Object[] _values;

        private VariableArray2dOfStringHolder _formattedValues;
        private VariableArray2dOfDoubleHolder _informattedDoubleValues;
        private VariableArray2dOfDateTimeHolder _informattedDateTimeValues;
        private VariableArray2dOfStringHolder _informattedStringValues;
        private VariableArray2dOfOctetHolder _missingValues;

        /**
         * Parallel sequences filled by the service, one entry per reported problem; the length of
         * the message list is the exception count.
         */
        private LongSeqHolder _exceptionRowIndices = new LongSeqHolder();
        private LongSeqHolder _exceptionColumnIndices = new LongSeqHolder();
        private BooleanSeqHolder _exceptionIsError = new BooleanSeqHolder();
        private StringSeqHolder _exceptionMessages = new StringSeqHolder();

        protected Results() {
        }

        protected VariableArray2dOfStringHolder getFormattedValuesHolder() {
            if (_formattedValues == null) {
                _formattedValues = new VariableArray2dOfStringHolder();
            }
            return _formattedValues;
        }

        protected VariableArray2dOfDoubleHolder getInformattedDoubleValuesHolder() {
            if (_informattedDoubleValues == null) {
                _informattedDoubleValues = new VariableArray2dOfDoubleHolder();
            }
            return _informattedDoubleValues;
        }

        protected VariableArray2dOfDateTimeHolder getInformattedDateTimeValuesHolder() {
            if (_informattedDateTimeValues == null) {
                _informattedDateTimeValues = new VariableArray2dOfDateTimeHolder();
            }
            return _informattedDateTimeValues;
        }

        protected VariableArray2dOfStringHolder getInformattedStringValuesHolder() {
            if (_informattedStringValues == null) {
                _informattedStringValues = new VariableArray2dOfStringHolder();
            }
            return _informattedStringValues;
        }

        protected VariableArray2dOfOctetHolder getMissingValuesHolder() {
            if (_missingValues == null) {
                _missingValues = new VariableArray2dOfOctetHolder();
            }
            return _missingValues;
        }

        protected LongSeqHolder getExceptionRowIndicesHolder() {
            return _exceptionRowIndices;
        }

        protected LongSeqHolder getExceptionColumnIndicesHolder() {
            return _exceptionColumnIndices;
        }

        protected BooleanSeqHolder getExceptionIsErrorHolder() {
            return _exceptionIsError;
        }

        protected StringSeqHolder getExceptionMessagesHolder() {
            return _exceptionMessages;
        }

        public boolean hasException() {
            return countExceptions() > 0;
        }

        public int countExceptions() {
            // A service that reported no problems may leave the message sequence null, which
            // counts as zero.
            return _exceptionMessages.value != null ? _exceptionMessages.value.length : 0;
        }

        /**
         * Only the message is carried into the exception; row, column and error flag are not. An
         * index at or past countExceptions throws ArrayIndexOutOfBoundsException.
         */
        public IllegalArgumentException getException(int index) {
            if (hasException()) {
                return new IllegalArgumentException(_exceptionMessages.value[index]);
            }
            return null;
        }

        public boolean hasFormattedValue() {
            return countFormattedValues() > 0;
        }

        public int countFormattedValues() {
            // Only the first column of the two-dimensional result is used, matching the single
            // column the format helpers send. A call with three values fills _values with three
            // strings on the first count, and later calls reuse it.
            if (_values == null) {
                _values = _formattedValues != null ? _formattedValues.value[0] : null;
            }
            return _values != null ? _values.length : 0;
        }

        public String getFormattedValue(int index) {
            if (hasFormattedValue()) {
                return (String) _values[index];
            }
            return null;
        }

        public boolean hasInformattedValue() {
            return countInformattedValues() > 0;
        }

        public int countInformattedValues() {
            if (_values == null) {
                // Holders are checked in a fixed order: doubles, then date-times, then strings, so
                // only the first filled one is read. Primitive columns are boxed into Double or
                // Long so getInformattedValue can return them as Objects; a string column is used
                // as it is.
                if (_informattedDoubleValues != null && _informattedDoubleValues.value != null) {
                    double[] d = _informattedDoubleValues != null ? _informattedDoubleValues.value[0] : null;
                    _values = new Double[d.length];
                    for (int i = 0; i < d.length; i++) {
                        _values[i] = Double.valueOf(d[i]);
                    }
                } else if (_informattedDateTimeValues != null && _informattedDateTimeValues.value != null) {
                    long[] l = _informattedDateTimeValues != null ? _informattedDateTimeValues.value[0] : null;
                    _values = new Long[l.length];
                    for (int i = 0; i < l.length; i++) {
                        _values[i] = Long.valueOf(l[i]);
                    }
                } else if (_informattedStringValues != null && _informattedStringValues.value != null) {
                    String[] s = _informattedStringValues != null ? _informattedStringValues.value[0] : null;
                    _values = s;
                }
            }
            return _values != null ? _values.length : 0;
        }

        public Object getInformattedValue(int index) {
            if (hasInformattedValue()) {
                return _values[index];
            }
            return null;
        }

    }

    /**
     * Splits a pattern into {base, width, decimal width} by scanning right to left. Digits right
     * of the '.' become the decimal width, the digits just left of it the width, and the rest the
     * trimmed, upper-cased base name. Traces: "DOLLAR12.2" gives {"DOLLAR", 12, 2}; "DATE9." gives
     * {"DATE", 9, 0}; "8.2" has no name and gets base "D", giving {"D", 8, 2}; "$CHAR" gives
     * {"$CHAR", 0, 0}. A null pattern gives {null, -1, -1}.
     */
    public static Object[] parsePattern(String pattern) {
        String base = null;
        int width = -1, decimalWidth = -1;
        if (pattern != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = pattern.length() - 1; i > -1; i--) {
                char c = pattern.charAt(i);
                // Digits gather in the buffer until the '.' is met, as long as no decimal width
                // has been set yet.
                if (decimalWidth == -1 && Character.isDigit(c)) {
                    buffer.insert(0, c);
                } else if ('.' == c) {
                    try {
                        decimalWidth = Integer.parseInt(buffer.toString());
                    } catch (NumberFormatException e) {
                        decimalWidth = 0;
                    }
                    buffer.setLength(0);
                } else if (width == -1 && Character.isDigit(c)) {
                    buffer.insert(0, c);
                } else if (width == -1 && !Character.isDigit(c)) {
                    try {
                        width = Integer.parseInt(buffer.toString());
                    } catch (NumberFormatException e) {
                        width = 0;
                    }
                    buffer.setLength(0);
                    buffer.insert(0, c);
                } else {
                    buffer.insert(0, c);
                }
            }
            // Leftover text is a width when only digits were seen, as in "8.2", and otherwise the
            // base name.
            if (buffer.length() > 0) {
                if (width == -1) {
                    try {
                        width = Integer.parseInt(buffer.toString());
                    } catch (NumberFormatException e) {
                        width = 0;
                    }
                    buffer.setLength(0);
                } else if (base == null) {
                    base = buffer.toString().trim().toUpperCase();
                    buffer.setLength(0);
                }
            }
            // A bare "w.d" pattern has numbers but no name, so it is given the base "D".
            if (base == null && (width > -1 && decimalWidth > -1)) {
                base = "D";
            }
            // With a base known, an unset width or decimal width becomes 0. Without a base, -1
            // stays wherever no value was given: "" gives {null, -1, -1} and "12" gives {null, 12,
            // -1}.
            width = (width == -1 && base != null ? 0 : width);
            decimalWidth = decimalWidth == -1 && base != null ? 0 : decimalWidth;
        }
        return new Object[] { base, Integer.valueOf(width), Integer.valueOf(decimalWidth) };
    }

    /**
     * Millisecond offset between the CORBA time origin and the Java epoch; it is added before
     * scaling by 10000 and removed after dividing.
     */
    protected static long CORBA_DATE_CONVERSION = 12219292800000l;

    /**
     * Raw offset of the default time zone, read once when the class loads. toLocalDateTime keeps
     * using this value even if the default zone changes, while toJavaDateTime reads the zone on
     * each call.
     */
    protected static final long TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();

    /**
     * Treats the value as a day count. The fraction is dropped by floor, 3653 days are subtracted,
     * and the rest is scaled to milliseconds and shifted by the default zone's raw and daylight
     * offsets. In a zone with no offsets, 3653.7 floors to 3653, leaving 0 days and so 0 ms. The
     * daylight offset is read at the already shifted instant.
     */
    public static long toJavaDateTime(double sasdate) {
        TimeZone timezone = TimeZone.getDefault();
        long javadate = ((long) Math.floor(sasdate) - 3653) * 86400 * 1000 - timezone.getRawOffset();
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(javadate);
        long datetime = javadate - cal.get(Calendar.DST_OFFSET);
        return datetime;
    }

    /**
     * Scales Java milliseconds to CORBA units: javadate 0 becomes (0 + 12219292800000) * 10000 =
     * 122192928000000000.
     */
    protected static long toCorbaDateTime(long javadate) {
        long corbadate = (javadate + CORBA_DATE_CONVERSION) * 10000;
        return corbadate;
    }

    /**
     * Inverse of toCorbaDateTime: divides by 10000.0 and truncates toward zero, so sub-millisecond
     * parts are lost; 122192928000000000 returns to 0.
     */
    protected static long fromCorbaDateTime(long corbadate) {
        long javadate = (long) (corbadate / 10000.0) - CORBA_DATE_CONVERSION;
        return javadate;
    }

    /**
     * Subtracts the raw offset captured at class load, then the daylight offset in effect at the
     * shifted instant, moving a GMT-based millisecond value onto the default zone's clock.
     */
    protected static long toLocalDateTime(long gmtdate) {
        long localdate = gmtdate - TIME_ZONE_OFFSET;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(localdate);
        localdate -= cal.get(Calendar.DST_OFFSET);
        return localdate;
    }

    /**
     * Builds a throwaway instance from the pattern and resolves it through the cache. A pattern
     * without a base name makes getFormat throw IllegalArgumentException.
     */
    public static FormattingMethod getFormattingMethod(IWorkspace workspace, String pattern) {
        return getFormattingMethod(new IFormat(workspace, pattern));
    }

    public static FormattingMethod getFormattingMethod(IFormat format) {
        // getFormat fills the instance it was given and returns that same instance.
        format = getFormat(format);
        return format != null ? format._formattingMethod : null;
    }

    public static FormattingMethod getParsingMethod(IWorkspace workspace, String pattern) {
        return getParsingMethod(new IFormat(workspace, pattern));
    }

    public static FormattingMethod getParsingMethod(IFormat format) {
        format = getFormat(format);
        return format != null ? format._parsingMethod : null;
    }

    public static IFormat getFormat(IWorkspace workspace, String pattern) {
        return getFormat(new IFormat(workspace, pattern));
    }

    /**
     * Fills the id, informat id and both methods of the given instance. They are copied from a
     * cached entry for the same workspace and base name or, on a miss, from a fresh lookup through
     * the service. The whole step runs under the cache lock, so callers resolve one format at a
     * time. Width and decimals are not part of the key, so "COMMA10.2" and "COMMA8." share one
     * entry.
     */
    public static IFormat getFormat(IFormat format) {
        synchronized (_CACHE) {
            IWorkspace workspace = format.getWorkspace();
            String uid = workspace.UniqueIdentifier();
            Map<String, IFormat> formats = _CACHE.get(uid);
            if (formats == null) {
                formats = new LinkedHashMap<>();
                _CACHE.put(uid, formats);
            }
            IFormat f = formats.get(format.getBaseFormat());
            try {
                // A lookup that finds nothing returns null, so the copy that follows fails and the
                // exception is rethrown wrapped in a RuntimeException.
                f = f == null ? getFormatInformation(new IFormat(format.getWorkspace(), format.getBaseFormat())) : f;
                format._id = f._id;
                format._informatId = f._informatId;
                format._formattingMethod = f._formattingMethod;
                format._parsingMethod = f._parsingMethod;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Entries whose id is -1 are not cached, so they are looked up again on the next call.
            if (f != null && f.getID() > -1) {
                formats.put(format.getBaseFormat(), f);
            }
        }
        return format;
    }

    /**
     * Under the service lock, asks for every format or informat whose name matches the base name
     * and whose method is numeric, character or date-time. It then loads them by name and stores
     * the returned ids and methods in the given instance. Returns null when no name matches or
     * Load gives no ids.
     */
    protected static IFormat getFormatInformation(IFormat format) throws Exception {
        IFormatService formatService = getFormatService(format.getWorkspace());
        synchronized (formatService) {
            IFType[] IFTypesFilter = new IFType[0];
            NameMatchOp op = NameMatchOp.NameMatchOpAll;
            String nameFilterString = format.getBaseFormat();
            BaseType[] baseTypesFilter = new BaseType[0];
            ImplType[] implTypesFilter = new ImplType[0];
            String keyword = "";
            FormattingMethod[] formattingMethodsFilter = { FormattingMethod.FormattingMethodNumeric,
                    FormattingMethod.FormattingMethodCharacter, FormattingMethod.FormattingMethodDateTime };
            IntHolder numFound = new IntHolder();
            IFormatEnumerator enumerator = formatService.EnumerateFormats(IFTypesFilter, op, nameFilterString,
                    baseTypesFilter, implTypesFilter, keyword, formattingMethodsFilter, numFound);
            List namesList = new ArrayList();
            // Entries are read one at a time, and the loop ends only when the enumerator's
            // CurrentIndex reaches NumFormats.
            while (enumerator.CurrentIndex() < enumerator.NumFormats()) {
                int startIndex = -1;
                int numToRead = 1;
                IFTypeSeqHolder IFTypes = new IFTypeSeqHolder();
                StringSeqHolder canonicalNames = new StringSeqHolder();
                BaseTypeSeqHolder baseTypes = new BaseTypeSeqHolder();
                LongSeqHolder minimumWidths = new LongSeqHolder();
                LongSeqHolder maximumWidths = new LongSeqHolder();
                LongSeqHolder defaultWidths = new LongSeqHolder();
                LongSeqHolder minimumDecimals = new LongSeqHolder();
                LongSeqHolder maximumDecimals = new LongSeqHolder();
                LongSeqHolder defaultDecimals = new LongSeqHolder();
                LongSeqHolder justifications = new LongSeqHolder();
                ImplTypeSeqHolder implTypes = new ImplTypeSeqHolder();
                FormattingMethodSeqHolder formattingMethods = new FormattingMethodSeqHolder();
                StringSeqHolder correspondings = new StringSeqHolder();
                StringSeqHolder keywords = new StringSeqHolder();
                StringSeqHolder descriptions = new StringSeqHolder();
                StringSeqHolder examples = new StringSeqHolder();
                enumerator.GetInfo(startIndex, numToRead, IFTypes, canonicalNames, baseTypes, minimumWidths, maximumWidths,
                        defaultWidths, minimumDecimals, maximumDecimals, defaultDecimals, justifications, implTypes,
                        formattingMethods, correspondings, keywords, descriptions, examples);
                if (canonicalNames.value != null) {
                    namesList.addAll(Arrays.asList(canonicalNames.value));
                }
                // The entry's type decides which slot gets its method: a format sets
                // _formattingMethod, anything else sets _parsingMethod. A later entry of the same
                // type overwrites an earlier one.
                if (formattingMethods.value != null && formattingMethods.value.length > 0) {
                    IFType[] value = IFTypes.value;
                    if (value[0] == IFType.IFTypeFormat) {
                        format._formattingMethod = formattingMethods.value[0];
                    } else {
                        format._parsingMethod = formattingMethods.value[0];
                    }
                }
            }
            int size = namesList.size();
            if (size > 0) {
                // The two types pair by index with the collected names. When one name was found,
                // toArray fills the length-2 array and sets the slot after it to null, so "DATE"
                // alone becomes {"DATE", ""} after the loop below. More names give an array of
                // their own length.
                IFType[] IFTypes = { IFType.IFTypeFormat, IFType.IFTypeInformat };
                String[] names = (String[]) namesList.toArray(new String[IFTypes.length]);
                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i] == null ? "" : names[i];
                }
                LongSeqHolder _IDs = new LongSeqHolder();
                StringSeqHolder failureMessages = new StringSeqHolder();
                formatService.Load(IFTypes, names, _IDs, failureMessages);
                // The first id is taken as the format's and the second as the informat's. Fewer
                // than two ids throws ArrayIndexOutOfBoundsException, which is passed on as a
                // RuntimeException.
                if (_IDs.value != null) {
                    try {
                        format._id = _IDs.value[0];
                        format._informatId = _IDs.value[1];
                        return format;
                    } catch (Exception e) {
                        RuntimeException re = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                        throw re;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Fetches the workspace's format service while holding the workspace lock; callers then lock
     * the returned service around their own calls.
     */
    protected static IFormatService getFormatService(IWorkspace workspace) {
        IFormatService service;
        synchronized (workspace) {
            service = workspace.Utilities().FormatService();
        }
        return service;
    }

    /*
     * Primary member variables.
     */

    private static Map<String, Map<String, IFormat>> _CACHE = new HashMap<>();;
    /**
     * Parts from parsePattern; a width or decimal width of -1 means the pattern gave none and no
     * base was found to default it.
     */
    private String _base;
    private int _width;
    private int _decimalWidth;
    private String _pattern;
    /**
     * Methods that choose the format and parse helpers; null until resolved. None and Unknown make
     * both directions pass values through as text.
     */
    private FormattingMethod _formattingMethod;
    private FormattingMethod _parsingMethod;
    private IWorkspace _workspace;
    /**
     * Ids of the loaded format and informat; -1 means not yet resolved.
     */
    private int _id;
    private int _informatId;

    /**
     * Without a pattern, every call that needs one throws IllegalArgumentException until
     * applyPattern supplies one.
     */
    public IFormat(IWorkspace workspace) {
        this(workspace, null);
    }

    public IFormat(IWorkspace workspace, String pattern) {
        super();
        /* Assign the workspace */
        setWorkspace(workspace);
        /* Initialize */
        applyPattern(pattern);
    }

    /**
     * A different pattern clears the ids and methods, so the next getter resolves them again for
     * the new base name; applying the same pattern keeps them. A null pattern is parsed again each
     * time, since the first test is true.
     */
    public void applyPattern(String pattern) {
        if (_pattern == null || !_pattern.equals(pattern)) {
            _pattern = pattern;
            _id = -1;
            _informatId = -1;
            _formattingMethod = null;
            _parsingMethod = null;
            Object[] parts = parsePattern(_pattern);
            _base = (String) parts[0];
            _width = ((Integer) parts[1]).intValue();
            _decimalWidth = ((Integer) parts[2]).intValue();
        }
    }

    /**
     * Throws IllegalArgumentException with no message when no pattern is set; the getters,
     * toString and equals all go through here.
     */
    public String toPattern() {
        if (_pattern == null) {
            throw new IllegalArgumentException();
        }
        return _pattern;
    }

    /**
     * Formats each element into its own string. A null or empty array is wrapped as a single
     * element, so the result always has at least one entry.
     */
    public String[] format(Object[] object) {
        object = (object == null || object.length == 0) ? new Object[] { object } : object;
        StringBuffer[] buffer = new StringBuffer[object.length];
        int i;
        for (i = 0; i < buffer.length; i++) {
            buffer[i] = new StringBuffer();
        }
        format(object, buffer, new FieldPosition(0));
        String[] values = new String[buffer.length];
        for (i = 0; i < buffer.length; i++) {
            values[i] = buffer[i].toString();
        }
        return values;
    }

    /**
     * Dispatches on the formatting method, resolved through the cache if it is not set, and holds
     * the service lock for the whole call. Buffer i receives the text for value i, so buffer must
     * be at least as long as object. The first exception reported by the service is thrown; any
     * other exception becomes an IllegalArgumentException whose message is the full stack trace.
     */
    public StringBuffer[] format(Object[] object, StringBuffer[] buffer, FieldPosition position)
            throws IllegalArgumentException {
        String pattern = toPattern();
        FormattingMethod method = getFormattingMethod();
        Results results = new Results();
        IFormatService formatService = getFormatService(getWorkspace());
        synchronized (formatService) {
            try {
                if (method == FormattingMethod.FormattingMethodCharacter) {
                    formatCharacterValues(formatService, object, buffer, position, results);
                } else if (method == FormattingMethod.FormattingMethodDateTime) {
                    formatDateTimeValues(formatService, object, buffer, position, results);
                } else if (method == FormattingMethod.FormattingMethodNone) {
                    formatNoneValues(formatService, object, buffer, position, results);
                } else if (method == FormattingMethod.FormattingMethodNumeric) {
                    formatNumericValues(formatService, object, buffer, position, results);
                } else if (method == FormattingMethod.FormattingMethodUnknown) {
                    formatUnknownValues(formatService, object, buffer, position, results);
                } else {
                    throw new IllegalArgumentException(pattern);
                }
                if (results.hasException()) {
                    throw results.getException(0);
                }
            } catch (Exception e) {
                if (e instanceof IllegalArgumentException) {
                    throw ((IllegalArgumentException) e);
                } else {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    e.printStackTrace(pw);
                    throw new IllegalArgumentException(sw.toString());
                }
            }
        }
        return buffer;
    }

    /*
     * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
     * java.text.FieldPosition)
     */
    public StringBuffer format(Object object, StringBuffer buffer, FieldPosition position)
            throws IllegalArgumentException {
        // Formats one value through the array form and appends it to the caller's buffer, as
        // java.text.Format expects.
        format(new Object[] { object }, new StringBuffer[] { buffer }, position);
        return buffer;
    }

    /**
     * Unlike applyPattern, changing the workspace leaves the resolved ids and methods as they are.
     */
    public void setWorkspace(IWorkspace workspace) {
        if (_workspace == null || !_workspace.equals(workspace)) {
            _workspace = workspace;
        }
    }

    public IWorkspace getWorkspace() {
        return _workspace;
    }

    /**
     * Picks the date-time kind from the base name. Names containing DATETIME or TIME, or ending in
     * DT, are date-times; all others are dates. "DATE" gives DTTypeDate, while "TIME" and
     * "E8601DT" give DTTypeDateTime.
     */
    protected DTType getDTType() {
        DTType dttype = null;
        String base = getBaseFormat();
        if (!(base.contains("DATETIME") || base.endsWith("DT") || base.contains("TIME"))) {
            dttype = DTType.DTTypeDate;
        } else {
            dttype = DTType.DTTypeDateTime;
        }
        return dttype;
    }

    protected StringBuffer[] formatCharacterValues(IFormatService formatService, Object[] object, StringBuffer[] buffer,
            FieldPosition position, Results results) throws Exception {
        // Load the format's metadata if not already done
        int[] IDs = { getID() };
        // The width is the pattern's width, which is 0 when the pattern named a format without
        // one.
        int[] widths = { getWidth() };
        // Convert Object[] to String[][]
        // TODO -- This only supports 1 dimensional arrays (ie 1 column)
        String[][] values = new String[1][object.length];
        for (int i = 0; i < object.length; i++) {
            // Every element is sent as its string form, and null as "".
            values[0][i] = object[i] == null ? "" : String.valueOf(object[i]);
        }
        // Row i of the result lands in buffer i. The service decides how many rows come back, and
        // only that many buffers are appended to.
        formatService.FormatCharacterValues(IDs, widths, values, results.getFormattedValuesHolder(),
                results.getExceptionRowIndicesHolder(), results.getExceptionColumnIndicesHolder(),
                results.getExceptionIsErrorHolder(), results.getExceptionMessagesHolder());
        for (int i = 0; i < results.countFormattedValues(); i++) {
            buffer[i].append(results.getFormattedValue(i));
        }
        return buffer;
    }

    protected StringBuffer[] formatDateTimeValues(IFormatService formatService, Object[] object, StringBuffer[] buffer,
            FieldPosition position, Results results) throws Exception {
        // Load the format's metadata if not already done
        DTType dttype = getDTType();
        // getID resolves the format through the cache if needed.
        int[] IDs = { getID() };
        DTType[] dateTimeTypes = { dttype };
        int[] widths = { getWidth() };
        int[] decimals = { getDecimalWidth() };
        // Convert Object[] to long[][]
        // TODO -- This only supports 1 dimensional arrays (ie 1 column)
        long[][] values = new long[1][object.length];
        for (int i = 0; i < object.length; i++) {
            long datetime = -1;
            // A Double is read as a day count and converted through toJavaDateTime, so any time of
            // day is dropped. Other Numbers are taken as Java milliseconds. Anything else must be
            // a Date; a different type or null ends in an IllegalArgumentException from format.
            if (object[i] instanceof Double) {
                double sasdate = ((Double) object[i]).doubleValue();
                // CORBA time values are 100 nanosecond increments, counted
                // from an epoch CORBA_DATE_CONVERSION milliseconds before
                // the Java one.
                long javadate = toJavaDateTime(sasdate);
                long corbadate = toCorbaDateTime(javadate);
                datetime = corbadate;
            } else if (object[i] instanceof Number) {
                datetime = ((Number) object[i]).longValue();
                datetime = toCorbaDateTime(datetime);
            } else {
                datetime = ((java.util.Date) object[i]).getTime();
                datetime = toCorbaDateTime(datetime);
            }
            values[0][i] = datetime;
        }
        // No missing-value flags are sent with date-times.
        byte[][] missings = new byte[0][0];
        formatService.FormatDateTimeValues(IDs, dateTimeTypes, widths, decimals, values, missings,
                results.getFormattedValuesHolder(), results.getExceptionRowIndicesHolder(),
                results.getExceptionColumnIndicesHolder(), results.getExceptionIsErrorHolder(),
                results.getExceptionMessagesHolder());
        for (int i = 0; i < results.countFormattedValues(); i++) {
            buffer[i].append(results.getFormattedValue(i));
        }
        return buffer;
    }

    protected StringBuffer[] formatNumericValues(IFormatService formatService, Object[] object, StringBuffer[] buffer,
            FieldPosition position, Results results) throws Exception {
        // Load the format's metadata if not already done
        int[] IDs = { getID() };
        int[] widths = { getWidth() };
        int[] decimals = { getDecimalWidth() };
        // Convert Object[] to double[][]
        // TODO -- This only supports 1 dimensional arrays (ie 1 column)
        double[][] values = new double[1][object.length];
        // One flag byte travels with each double, in the same position.
        byte[][] missings = new byte[1][object.length];
        for (int i = 0; i < object.length; i++) {
            double value;
            MissingValues missingValue;
            // A Number keeps its value and gets whatever marker toMissingValue reports. A
            // MissingValues element supplies its own double. Any other object, null included,
            // becomes NaN marked as Dot.
            if (object[i] instanceof Number) {
                value = ((Number) object[i]).doubleValue();
                missingValue = MissingValues.toMissingValue(value);
            } else if (object[i] instanceof MissingValues) {
                missingValue = (MissingValues) object[i];
                value = missingValue.getDoubleValue();
            } else {
                value = Double.NaN;
                missingValue = MissingValues.Dot;
            }
            short missing;
            // Flag 127 marks an ordinary value and 32 a NaN without a marker. A marker maps to 33
            // plus its distance from A, so MissingValues.A gives 33.
            if (missingValue == null && !Double.isNaN(value)) {
                missing = 127;
            } else {
                missing = (missingValue == null ? 32
                        : (short) (33 + ((short) missingValue.getValue() - MissingValues.A.getValue())));
            }
            values[0][i] = value;
            missings[0][i] = (byte) missing;
        }
        // An empty input skips the service call, leaving no formatted values and the buffers
        // untouched.
        if (values[0].length > 0) {
            formatService.FormatNumericValues(IDs, widths, decimals, values, missings, results.getFormattedValuesHolder(),
                    results.getExceptionRowIndicesHolder(), results.getExceptionColumnIndicesHolder(),
                    results.getExceptionIsErrorHolder(), results.getExceptionMessagesHolder());
        }
        for (int i = 0; i < results.countFormattedValues(); i++) {
            buffer[i].append(results.getFormattedValue(i));
        }
        return buffer;
    }

    protected StringBuffer[] formatNoneValues(IFormatService formatService, Object[] object, StringBuffer[] buffer,
            FieldPosition position, Results results) throws Exception {
        // Appends each value's String.valueOf text, "null" for null, without calling the service.
        for (int i = 0; i < object.length; i++) {
            buffer[i].append(object[i]);
        }
        return buffer;
    }

    protected StringBuffer[] formatUnknownValues(IFormatService formatService, Object[] object, StringBuffer[] buffer,
            FieldPosition position, Results results) throws Exception {
        // Unknown methods are handled the same way as None.
        formatNoneValues(formatService, object, buffer, position, results);
        return buffer;
    }

    /*
     * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
     */
    public Object parseObject(String string, ParsePosition position) {
        // Parses the whole string as one value, using the parsing method resolved through the
        // cache, under the service lock. Exceptions follow the same rules as format.
        String pattern = toPattern();
        FormattingMethod method = getParsingMethod();
        Results results = new Results();
        IFormatService formatService = getFormatService(getWorkspace());
        Object result, object;
        String[] strings = { string };
        synchronized (formatService) {
            try {
                if (method == FormattingMethod.FormattingMethodCharacter) {
                    object = parseCharacterValues(formatService, strings, position, results);
                } else if (method == FormattingMethod.FormattingMethodDateTime) {
                    object = parseDateTimeValues(formatService, strings, position, results);
                } else if (method == FormattingMethod.FormattingMethodNone) {
                    object = parseNoneValues(formatService, strings, position, results);
                } else if (method == FormattingMethod.FormattingMethodNumeric) {
                    object = parseNumericValues(formatService, strings, position, results);
                } else if (method == FormattingMethod.FormattingMethodUnknown) {
                    object = parsetUnknownValues(formatService, strings, position, results);
                } else {
                    throw new IllegalArgumentException(pattern);
                }
                if (results.hasException()) {
                    throw results.getException(0);
                }
            } catch (Exception e) {
                if (e instanceof IllegalArgumentException) {
                    throw ((IllegalArgumentException) e);
                } else {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    e.printStackTrace(pw);
                    throw new IllegalArgumentException(sw.toString());
                }
            }
            // Marking the whole string as consumed lets java.text.Format.parseObject(String)
            // accept the result instead of throwing ParseException for an untouched position. This
            // is reached only when no exception was thrown.
            position.setIndex(string.length());
            // Helpers return arrays, and the first element is the result, so Double[] {42.0}
            // yields 42.0. An empty array is returned as it is, and for None or Unknown the input
            // string itself comes back.
            Object[] objectArray = object instanceof java.lang.Object[] ? (java.lang.Object[]) object
                    : null;
            result = objectArray != null && objectArray.length > 0 ? objectArray[0] : object;
        }
        return result;
    }

    /**
     * Sends the strings as the single row of a 2-D array, replacing the placeholder row, and
     * returns the informatted strings the service sends back.
     */
    public String[] parseCharacterValues(IFormatService formatService, String[] object, ParsePosition position,
            Results results) throws Exception {
        int[] IDs = { getInformatID() };
        int[] widths = { getWidth() };
        String[][] values = new String[1][1];
        values[0] = object;
        formatService.InformatCharacterValues(IDs, widths, values, results.getInformattedStringValuesHolder(),
                results.getExceptionRowIndicesHolder(), results.getExceptionColumnIndicesHolder(),
                results.getExceptionIsErrorHolder(), results.getExceptionMessagesHolder());
        int size = results.countInformattedValues();
        String[] s = new String[size];
        for (int i = 0; i < s.length; i++) {
            s[i] = (String) results.getInformattedValue(i);
        }
        return s;
    }

    /**
     * Each returned CORBA time is turned into Java milliseconds and moved onto the default zone's
     * clock by toLocalDateTime before it is wrapped in a Date.
     */
    public Date[] parseDateTimeValues(IFormatService formatService, String[] object, ParsePosition position, Results results)
            throws Exception {
        // Load the format's metadata if not already done
        DTType dttype = getDTType();
        // getInformatID resolves the informat through the cache if needed.
        int[] IDs = { getInformatID() };
        DTType[] dateTimeTypes = { dttype };
        int[] widths = { getWidth() };
        String[][] values = new String[1][1];
        values[0] = object;
        formatService.InformatDateTimeValues(IDs, dateTimeTypes, widths, values,
                results.getInformattedDateTimeValuesHolder(), results.getMissingValuesHolder(),
                results.getExceptionRowIndicesHolder(), results.getExceptionColumnIndicesHolder(),
                results.getExceptionIsErrorHolder(), results.getExceptionMessagesHolder());
        int size = results.countInformattedValues();
        Date[] d = new Date[size];
        for (int i = 0; i < d.length; i++) {
            Long l = (Long) results.getInformattedValue(i);
            d[i] = new Date(toLocalDateTime(fromCorbaDateTime(l.longValue())));
        }
        return d;
    }

    /**
     * Returns the input unchanged, so parseObject yields the original string.
     */
    public Object[] parseNoneValues(IFormatService formatService, String[] object, ParsePosition position, Results results)
            throws Exception {
        return object;
    }

    /**
     * Returns the informatted doubles, which countInformattedValues has already boxed.
     */
    public Double[] parseNumericValues(IFormatService formatService, String[] object, ParsePosition position, Results results)
            throws Exception {
        int[] IDs = { getInformatID() };
        int[] widths = { getWidth() };
        int[] decimals = { getDecimalWidth() };
        String[][] values = new String[1][1];
        values[0] = object;
        formatService.InformatNumericValues(IDs, widths, decimals, values, results.getInformattedDoubleValuesHolder(),
                results.getMissingValuesHolder(), results.getExceptionRowIndicesHolder(),
                results.getExceptionColumnIndicesHolder(), results.getExceptionIsErrorHolder(),
                results.getExceptionMessagesHolder());
        int size = results.countInformattedValues();
        Double[] d = new Double[size];
        for (int i = 0; i < d.length; i++) {
            d[i] = (Double) results.getInformattedValue(i);
        }
        return d;
    }

    public Object[] parsetUnknownValues(IFormatService formatService, String[] object, ParsePosition position, Results results)
            throws Exception {
        return parseNoneValues(formatService, object, position, results);
    }

    /**
     * toPattern runs first, so a missing pattern fails without a message; a set pattern without a
     * base fails with the pattern as its message.
     */
    public String getBaseFormat() {
        String pattern = toPattern();
        if (_base == null) {
            throw new IllegalArgumentException(pattern);
        }
        return _base;
    }

    /**
     * -1 remains when the pattern gave no width and no base, as for "" or "."; "12" has no base
     * but still returns 12.
     */
    public int getWidth() {
        String pattern = toPattern();
        if (_width == -1) {
            throw new IllegalArgumentException(pattern);
        }
        return _width;
    }

    public int getDecimalWidth() {
        String pattern = toPattern();
        if (_decimalWidth == -1) {
            throw new IllegalArgumentException(pattern);
        }
        return _decimalWidth;
    }

    /**
     * Returns the stored id or resolves it. getFormat fills this instance, so later calls return
     * the field directly.
     */
    public int getID() {
        if (_id != -1) {
            return _id;
        }
        IFormat f = IFormat.getFormat(this);
        return f._id;
    }

    /**
     * Same lazy resolution, for the informat id.
     */
    public int getInformatID() {
        if (_informatId != -1) {
            return _informatId;
        }
        IFormat f = IFormat.getFormat(this);
        return f._informatId;
    }

    /**
     * Same lazy resolution, for the method that selects the format helper.
     */
    public FormattingMethod getFormattingMethod() {
        if (_formattingMethod != null) {
            return _formattingMethod;
        }
        IFormat f = IFormat.getFormat(this);
        return f._formattingMethod;
    }

    /**
     * Same lazy resolution, for the method that selects the parse helper.
     */
    public FormattingMethod getParsingMethod() {
        if (_parsingMethod != null) {
            return _parsingMethod;
        }
        IFormat _this = IFormat.getFormat(this);
        return _this._parsingMethod;
    }

    /**
     * Two instances are equal when their pattern strings are equal; workspace and resolved state
     * are ignored. If either side lacks a pattern, toString throws IllegalArgumentException.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof IFormat)) {
            return false;
        }

        return toString().equals(obj.toString());
    }

    /**
     * Hashes the pattern the way equals compares it, with 0 for no pattern, so hashing never
     * throws.
     */
    public int hashCode() {
        return _pattern != null ? _pattern.hashCode() : 0;
    }

    public String toString() {
        return toPattern();
    }

}
