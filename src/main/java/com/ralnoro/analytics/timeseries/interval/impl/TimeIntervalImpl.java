/*
 * Holds a time-interval description (a base interval, a multiplier, a shift, a weekend-day digit
 * string, a date/datetime code and an alignment code) and lets callers build it from names,
 * property maps, other intervals or separate parts. Most builders assemble a fresh instance
 * through the factory, whose setters validate each part, and then copy it into this one with
 * setInterval(TimeInterval), so a part rejected during assembly leaves this object unchanged.
 * getName renders the fields back into a compact name string, and the is* predicates classify the
 * base interval by comparing its name with predefined entries. equals and hashCode compare the
 * parts field by field, and validate checks the whole against the date kind of incoming data.
 */
package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Equality ignores _baseIntervalName and, unless the base is a weekday interval, the weekend days.
 */
public class TimeIntervalImpl implements TimeInterval, Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    public void setAlignment(Alignment alignment)
    {
        // A null alignment falls back to the beginning code "B", the same value
        // setAlignmentToDefault stores.
        _alignment = (alignment == null ? "B" : alignment.toString());
    }

    @Override
    public String getAlignment()
    {
        return _alignment;
    }

    @Override
    public String getBaseIntervalName()
    {
        return _baseIntervalName;
    }

    public BaseTimeInterval getBaseTimeInterval()
    {
        return _baseTimeInterval;
    }

    public String get_dt()
    {
        return _dt;
    }

    @Override
    public int getMultiplier()
    {
        return _multiplier;
    }

    @Override
    public int getShift()
    {
        return _shift;
    }

    @Override
    public String getWeekendDays()
    {
        return _weekendDays;
    }

    /**
     * Stores the code unchecked, so null or any string is kept; setInterval(TimeInterval) reaches
     * this overload because getAlignment returns a String.
     */
    public void setAlignment(String alignment)
    {
        _alignment = alignment;
    }

    /**
     * The name is consulted only when no base object is set: getBaseInterval and validate resolve
     * it through PredefinedTimeInterval.
     */
    public void setBaseIntervalName(String baseIntervalName)
    {
        _baseIntervalName = baseIntervalName;
    }

    public void setBaseTimeInterval(BaseTimeInterval baseTimeInterval)
    {
        _baseTimeInterval = baseTimeInterval;
    }

    @Override
    public void setBaseTimeInterval(PredefinedTimeInterval baseTimeInterval)
    {
        // Stores the base object that the predefined entry supplies, not the entry itself.
        _baseTimeInterval = baseTimeInterval.interval();
    }

    public void set_dt(String _dt)
    {
        this._dt = _dt;
        // Only D, T and U pass the private check; getDateTime maps these to DATE, DATETIME and
        // UNKNOWN.
        setDateTime(_dt);
    }

    @Override
    public void setMultiplier(int multiplier) throws IntervalParsingException
    {
        // Values below one are refused with IllegalArgumentException rather than the declared
        // parsing exception; setInterval(Map) catches it and reports the raw string.
        if (multiplier < 1)
            throw new IllegalArgumentException("Argument must be greater than zero.");
        _multiplier = multiplier;
    }

    @Override
    public void setShift(int shift) throws IntervalParsingException
    {
        // The same lower bound of one applies; the upper bound, base max shift times multiplier,
        // is checked only by setIntervalFromName and validate.
        if (shift < 1)
            throw new IllegalArgumentException("Argument must be greater than zero.");

        _shift = shift;
    }

    @Override
    public void setWeekendDays(String dayString) throws IntervalParsingException
    {
        if (dayString == null)
            throw new NullPointerException();
        int n = dayString.length();
        for (int i = 0; i < n; i++)
        {
            char ch = dayString.charAt(i);
            // Character.digit returns -1 for non-digits, so letters, 0, 8 and 9 all fail; e.g.
            // "17" passes and "08" fails at its first character, reporting "0". An empty string
            // passes because the loop never runs, and repeated digits are not rejected.
            int digit = Character.digit(ch, 10);
            if ((digit < 1) || (digit > 7))
                throw new IntervalParsingException(TimeIntervalMessage.INVALID_WEEKEND_DAYS_P, new String[]
                { dayString.substring(i, i + 1) });
        }
        // Stored only after every character has passed, so a failure leaves the previous value in
        // place.
        _weekendDays = dayString;

    }

    @Override
    public void initializeDefaultValues()
    {
        // A _dt of "U" leaves getDateTime at UNKNOWN, so isDateTime throws until a date kind is
        // set.
        _baseTimeInterval = PredefinedTimeInterval.NONE.interval();
        _multiplier = 1;
        _shift = 1;
        _weekendDays = "17"; // Sunday + Saturday
        _dt = "U";
        _alignment = "B";
    }

    @Override
    public void setInterval(String baseName,
                            String weekendDays,
                            int multiplier,
                            int shift,
                            DateTime dateTime,
                            Alignment alignment) throws TimeIntervalException
    {
        // Parts go onto a scratch instance first so that each setter's validation runs before this
        // object changes; the final copy happens in setInterval(TimeInterval).
        TimeInterval interval = TimeIntervalFactory.createInstance();
        BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(baseName);

        // The base name is looked up through TimeIntervalUtility; an unknown name yields null and
        // is reported with the name as given.
        if (bi == null)
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_BASE_TYPE_P, new String[]
            { baseName });
        }
        interval.setBaseInterval(bi);
        interval.setMultiplier(multiplier);
        interval.setShift(shift);
        interval.setWeekendDays(weekendDays);
        interval.setDateTime(dateTime);
        interval.setAlignment(alignment);
        setInterval(interval);
    }

    @Override
    public void setInterval(Map properties) throws TimeIntervalException
    {
        TimeInterval interval = TimeIntervalFactory.createInstance();
        // All four keys are optional and each value must be a String; an absent key leaves
        // whatever the new instance already holds.
        String intervalName = (String) properties.get("TIMEINTERVAL");
        String mult = (String) properties.get("TIMEMULTIPLIER");
        String shift = (String) properties.get("TIMESHIFT");
        String wdays = (String) properties.get("WEEKENDDAYS");

        if (intervalName != null)
        {
            interval.setBaseInterval(intervalName);
        }

        if (mult != null)
        {
            try
            {
                // Catching Exception also turns the IllegalArgumentException from a value below
                // one into a parsing error; e.g. "0" parses to 0, setMultiplier refuses it, and
                // the message carries "0".
                interval.setMultiplier(Integer.parseInt(mult));
            }
            catch (Exception ex)
            {
                throw new IntervalParsingException(TimeIntervalMessage.INVALID_MULTIPLIER_P, new String[]
                { mult });
            }
        }

        if (shift != null)
        {
            try
            {
                interval.setShift(Integer.parseInt(shift));
            }
            catch (Exception ex)
            {
                throw new IntervalParsingException(TimeIntervalMessage.INVALID_SHIFT_P, new String[]
                { shift });
            }
        }

        if (wdays != null)
        {
            interval.setWeekendDays(wdays);
        }
        setInterval(interval);
    }

    @Override
    public void setInterval(TimeInterval timeInterval) throws IntervalParsingException
    {
        // Null is ignored, and an equal interval is skipped because copying it would change
        // nothing that equals compares.
        if (timeInterval == null)
            return;
        if (this.equals(timeInterval))
            return;
        // The cast requires the argument to be a TimeIntervalImpl; getBaseInterval is used so that
        // a name-only source still yields a base object.
        _baseTimeInterval = ((TimeIntervalImpl) timeInterval).getBaseInterval();
        _multiplier = timeInterval.getMultiplier();
        _shift = timeInterval.getShift();
        String wdays = timeInterval.getWeekendDays();
        // A null weekend string is replaced with the default "17" because setWeekendDays throws on
        // null.
        setWeekendDays(wdays == null ? "17" : timeInterval.getWeekendDays());
        setAlignment(timeInterval.getAlignment());
        setDateTime(timeInterval.getDateTime());
    }

    @Override
    public void setInterval(TimeIdIntervalData tidInfo) throws IntervalParsingException,
                                                       TimeIntervalException
    {
        if (tidInfo == null)
            throw new NullPointerException();
        String intname = tidInfo.getIntervalName();
        // A null or empty interval name keeps the current interval, while the date kind is always
        // taken from tidInfo.
        if (intname != null && intname.length() > 0)
        {
            setInterval(intname);
        }
        setDateTime(tidInfo.getDateTime());
    }

    @Override
    public BaseTimeInterval getBaseInterval()
    {
        // Falls back to a name lookup when only _baseIntervalName is set, without caching the
        // result in the field.
        if ((_baseTimeInterval == null) && (_baseIntervalName != null))
        {
            return PredefinedTimeInterval.getBaseIntervalNamed(_baseIntervalName);
        }
        return _baseTimeInterval; // may be null
    }

    @Override
    public DateTime getDateTime()
    {
        // Any other value of _dt, including null, reads as UNKNOWN.
        if ("T".equals(_dt))
            return DateTime.DATETIME;
        else if ("D".equals(_dt))
            return DateTime.DATE;
        else
            return DateTime.UNKNOWN;
    }

    @Override
    public boolean isDateTime() throws IntervalParsingException
    {
        DateTime dateTime = getDateTime();
        // An unknown date kind throws instead of being treated as false.
        if (dateTime == DateTime.UNKNOWN)
            throw new IntervalParsingException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        else
            return dateTime == DateTime.DATETIME;
    }

    @Override
    public boolean isSimple()
    {
        // Simple means multiplier 1, shift 1, weekend days null or the default "17", and a base
        // interval that reports itself simple; e.g. multiplier 2 makes the interval non-simple
        // whatever the base.
        if (_multiplier != 1)
            return false;
        if (_shift != 1)
            return false;
        if (_weekendDays != null && !_weekendDays.equals("17"))
            return false;
        return getBaseInterval().getIsSimpl();
    }

    /**
     * Each single-type check compares the base interval's name with one predefined entry's string
     * form, exactly and case-sensitively, so it needs a resolvable base interval.
     */
    @Override
    public boolean isWeekday()
    {
        return (PredefinedTimeInterval.WEEKDAY.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isHour()
    {
        return (PredefinedTimeInterval.HOUR.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isMinute()
    {
        return (PredefinedTimeInterval.MINUTE.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isSecond()
    {
        return (PredefinedTimeInterval.SECOND.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isSemimonth()
    {
        return (PredefinedTimeInterval.SEMIMONTH.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isSemiyear()
    {
        return (PredefinedTimeInterval.SEMIYEAR.toString().equals(getBaseInterval().getName()));
    }

    @Override
    public boolean isDay()
    {
        return (PredefinedTimeInterval.DAY.toString().equals(getBaseInterval().getName()));        
    }
    
    @Override
    
    public boolean isMonth()
    {
        return (PredefinedTimeInterval.MONTH.toString().equals(getBaseInterval().getName()));
    }

    @Override
    public boolean isMonthly()
    {
        // The family checks accept any of several predefined names: monthly covers the plain month
        // plus three R-prefixed month entries.
        String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.MONTH.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R445MON.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R454MON.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R544MON.toString().equals(name)) return true;
        else return false;
    }
    
    @Override
    public boolean isTenday()
    {
        return (PredefinedTimeInterval.TENDAY.toString().equals(getBaseInterval().getName()));        
    }
    
    @Override
    
    public boolean isQuarter()
    {
        return (PredefinedTimeInterval.QTR.toString().equals(getBaseInterval().getName()));
    }

    @Override
    public boolean isQuarterly()
    {
        // Quarterly likewise accepts QTR and its three R-prefixed quarter entries.
        String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.QTR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R445QTR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R454QTR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R544QTR.toString().equals(name)) return true;
        else return false;
    }

    @Override
    public boolean isWeek()
    {
        return (PredefinedTimeInterval.WEEK.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isWeekly()
    {
        // WEEKV and WEEK both count as weekly.
        String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.WEEKV.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.WEEK.toString().equals(name)) return true;
        else return false;
    }
    
    @Override
    
    public boolean isYear()
    {
        return (PredefinedTimeInterval.YEAR.toString().equals(getBaseInterval().getName()));
    }
    
    @Override
    
    public boolean isYearly()
    {
        // Yearly accepts five names: YEARV, YEAR and the three R-prefixed year entries.
        String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.YEARV.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.YEAR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R445YR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R454YR.toString().equals(name)) return true;
        else if (PredefinedTimeInterval.R544YR.toString().equals(name)) return true;
        else return false;
    }

    @Override
    public int getSeasonality()
    {
        // Reads the field directly, so an interval holding only a base name has no base object
        // here.
        return _baseTimeInterval.getSeasonality();
    }

    @Override
    public String getDefaultFormat()
    {
        // DATETIME selects the base's datetime format; DATE and UNKNOWN both fall through to the
        // plain format.
        if (getDateTime() == DateTime.DATETIME)
            return _baseTimeInterval.getDtFormat();
        else
            return _baseTimeInterval.getFormat();
    }

    @Override
    public String getIntervalFormat()
    {
        return getDefaultFormat();
    }

    @Override
    public void setDefaultFormat(String format) throws TimeIntervalException
    {
        // Writes into the base interval object, so the change is seen by anything else holding
        // that same object; an UNKNOWN date kind is refused.
        if (getDateTime() == DateTime.DATETIME)
            _baseTimeInterval.setDtFormat(format);
        else if (getDateTime() == DateTime.DATE)
            _baseTimeInterval.setFormat(format);
        else
            throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
    }

    @Override
    public int getMaxShift()
    {
        // A multiplier below one, such as the zero of a fresh instance, gives 1; otherwise the
        // base limit scales with the multiplier, e.g. a base max shift of 7 with multiplier 3
        // allows shifts up to 21.
        if (_multiplier < 1)
            return 1;
        else
        {
            return _baseTimeInterval.getMaxShift() * _multiplier;
        }
    }

    @Override
    public String getShiftInterval()
    {
        return _baseTimeInterval.getShiftInterval();
    }

    @Override
    public void setAlignmentToDefault()
    {
        // Default and beginning share the code "B".
        _alignment = "B";
    }

    @Override
    public void setAlignmentToBeginning()
    {
        _alignment = "B";
    }

    @Override
    public void setAlignmentToEnding()
    {
        _alignment = "E";
    }

    @Override
    public void setAlignmentToMiddle()
    {
        _alignment = "M";
    }

    @Override
    public void setDateTime(DateTime dateTime)
    {
        // Each constant maps to its one-letter code, the inverse of the mapping in getDateTime.
        if (dateTime == DateTime.DATE)
            _dt = "D";
        else if (dateTime == DateTime.DATETIME)
            _dt = "T";
        else if (dateTime == DateTime.UNKNOWN)
            _dt = "U";
        else
            throw new IllegalArgumentException(dateTime.toString());
    }

    /**
     * Accepts only the three one-letter codes that getDateTime understands and stores the argument
     * unchanged.
     */
    private void setDateTime(String dateTime)
    {
        if (dateTime.equals("D"))
        {
            _dt = dateTime;
        }
        else if (dateTime.equals("T"))
        {
            _dt = dateTime;
        }
        else if (dateTime.equals("U"))
        {
            _dt = dateTime;
        }
        else
            throw new IllegalArgumentException(dateTime);
    }

    @Override
    public void setBaseInterval(String name) throws IntervalParsingException
    {
        // Unlike setBaseInterval(BaseTimeInterval), a name that resolves to nothing is refused and
        // the current base is kept.
        BaseTimeInterval interval = TimeIntervalUtility.getBaseTimeIntervalNamed(name);
        if (interval == null)
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_BASE_TYPE_P, new String[]
            { name });
        }
        _baseTimeInterval = interval;
    }

    @Override
    public void setBaseInterval(BaseTimeInterval interval) throws IntervalParsingException
    {
        // Stores the object as given, null included; a null base makes getBaseInterval fall back
        // to _baseIntervalName.
        _baseTimeInterval = interval;
    }

    protected BaseTimeInterval _baseTimeInterval;
    /**
     * Bean-style name kept beside the object; it is read only when resolving a missing base and by
     * validate.
     */
    protected String _baseIntervalName;

    @Override
    public void setInterval(BaseTimeInterval interval)
    {
        // Same effect as setBaseInterval(BaseTimeInterval), without the checked exception.
        _baseTimeInterval = interval;
    }

    @Override
    public void setIntervalFromName(String intervalName) throws TimeIntervalException
    {
        if (intervalName == null)
            throw new NullPointerException();

        // Upper-casing lets lower-case names match; the split attributes are indexed up to
        // position four, with empty strings expected for absent parts.
        intervalName = intervalName.toUpperCase();

        // attrs: datetime prefix, base name, weekend days, multiplier, shift
        String[] attrs = TimeIntervalUtility.getAttrsFromString(intervalName);

        BaseTimeInterval bti = TimeIntervalUtility.getBaseTimeIntervalNamed(attrs[1]);
        if (bti == null)
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_BASE_TYPE_P, new String[]
            { intervalName });
        }

        int multiplier = 0;
        int shift = 0;
        try
        {
            // An empty multiplier or shift defaults to 1.
            multiplier = (attrs[3].length() > 0) ? Integer.parseInt(attrs[3]) : 1;
        }
        catch (NumberFormatException e)
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_MULTIPLIER_P, new String[]
            { attrs[3] });
        }

        try
        {
            shift = (attrs[4].length() > 0) ? Integer.parseInt(attrs[4]) : 1;
        }
        catch (NumberFormatException e)
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_SHIFT_P, new String[]
            { attrs[4] });
        }

        // The shift is capped by the base's max shift times the multiplier; e.g. a base max shift
        // of 4 with multiplier 2 allows shift 8 but rejects 9.
        if (shift > (bti.getMaxShift() * multiplier))
        {
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_SHIFT_P, new String[]
            { String.valueOf(shift) });
        }

        // Fields are assigned only after the parse checks pass, but weekend days are validated
        // last, so a bad weekend digit throws after the base, multiplier and shift have already
        // been replaced.
        _baseTimeInterval = bti;
        _multiplier = multiplier;
        _shift = shift;
        // The datetime kind is set when the name carries the DT prefix or the base is itself
        // datetime; otherwise _dt keeps its previous value.
        if (attrs[0].equals("DT") || bti.isDateTime())
        {
            setDateTime(DateTime.DATETIME);
        }
        if (attrs[2].length() > 0)
            setWeekendDays(attrs[2]);
        else
            setWeekendDays("17"); // saturday and sunday
    }

    @Override
    public void setInterval(String intervalName) throws TimeIntervalException, NumberFormatException
    {
        // The factory parses the name into a new instance, whose parts are then copied here.
        TimeInterval interval = TimeIntervalFactory.createInstance(intervalName);
        setInterval(interval);
    }

    @Override
    public boolean isCustom()
    {
        // A base interval that is a CustomInterval makes the interval custom; getName then skips
        // the date-kind check and the DT prefix.
        return getBaseInterval() instanceof CustomInterval;
    }

    @Override
    public String getName() throws TimeIntervalException
    {
        // A none interval renders as an empty string before the date kind is checked.
        if (isNone())
            return "";
        StringBuffer sb = new StringBuffer();
        DateTime dateTime = getDateTime();
        if (!isCustom())
        {
            if (dateTime == DateTime.UNKNOWN)
                throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
            else if (dateTime == DateTime.DATETIME)
                sb.append("DT");
        }
        sb.append(getBaseInterval().getName());

        // A single trailing space in the base name is dropped; the name must not be empty, since
        // charAt(-1) would throw.
        int endpos = sb.length() - 1;
        if (sb.charAt(endpos) == ' ')
            sb.deleteCharAt(endpos);

        // Weekend digits plus a W suffix appear only for weekday bases, and not when the string is
        // empty or lists all seven days; e.g. with base name N, weekend days "17", multiplier 3
        // and shift 2 on date data, the result is N17W3.2, and a datetime version starts with DT.
        if (isType(PredefinedTimeInterval.WEEKDAY.toString()))
        {
            String dayNumbers = getWeekendDays();
            if (!"".equals(dayNumbers) && !"1234567".equals(dayNumbers))
            {
                sb.append(dayNumbers);
                sb.append("W");
            }
        }

        // Multiplier and shift are written only when above one, so defaults leave just the base
        // part.
        if (_multiplier > 1)
            sb.append(_multiplier);
        if (_shift > 1)
        {
            sb.append(".");
            sb.append(_shift);
        }
        return sb.toString();
    }

    private boolean isType(String type)
    {
        // Case-insensitive, unlike the is* predicates.
        return getBaseInterval().getName().equalsIgnoreCase(type);
    }

    @Override
    public void validate(TimeIdIntervalData tidinfo) throws IntervalParsingException
    {
        // A null tidinfo is refused as an unknown date kind.
        if (tidinfo != null)
        {
            try
            {
                DateTime dateTime = tidinfo.getDateTime();
                // isDateTime throws when this interval's own kind is unknown; that case and the
                // data-kind mismatches all surface as parsing errors.
                boolean intervalIsDateTime = this.isDateTime();

                if (dateTime == DateTime.UNKNOWN)
                    throw new IntervalParsingException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
                else if ((dateTime == DateTime.DATETIME) && (!intervalIsDateTime))
                    throw new IntervalParsingException(TimeIntervalMessage.DATE_INTERVAL_DATETIME_DATA);
                else if ((dateTime == DateTime.DATE) && (intervalIsDateTime))
                    throw new IntervalParsingException(TimeIntervalMessage.DATETIME_INTERVAL_DATE_DATA);
            }
            catch (TimeIntervalException e)
            {
                throw new IntervalParsingException(e);
            }

            // A set base name overrides the base object with a fresh lookup, and only in that case
            // is a zero multiplier or shift lifted to 1.
            if (_baseIntervalName != null)
            {
                _baseTimeInterval = PredefinedTimeInterval.getBaseIntervalNamed(_baseIntervalName);
                if (_multiplier == 0)
                    _multiplier = 1;
                if (_shift == 0)
                    _shift = 1;
            }

            if (_baseTimeInterval == null)
                throw new IntervalParsingException(TimeIntervalMessage.MISSING_BASE_TYPE);
            if (_multiplier == 0)
                throw new IntervalParsingException(TimeIntervalMessage.INVALID_MULTIPLIER_P, new String[]
                { String.valueOf(_multiplier) });
            // Shift must lie between 1 and getMaxShift(); e.g. multiplier 2 on a base max shift of
            // 6 allows up to 12.
            if ((_shift == 0) || (_shift > getMaxShift()))
                throw new IntervalParsingException(TimeIntervalMessage.INVALID_SHIFT_P, new String[]
                { String.valueOf(_shift) });
            // Weekday bases need a weekend string; here the name is compared with a literal rather
            // than with the predefined entry.
            if ("WEEKDAY".equals(_baseTimeInterval.getName()))
            {
                if (_weekendDays == null)
                    throw new IntervalParsingException(TimeIntervalMessage.MISSING_WEEKEND_DAYS);
            }
        }
        else
            throw new IntervalParsingException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
    }

    private void xmlout()
    {
        try
        {
            System.out.println("TimeIntervalImpl xmlout:");
            File out = new File("c:\\temp\\timeInterval.xml");
            FileOutputStream fos = new FileOutputStream(out);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            XMLEncoder xmlEncoder = new XMLEncoder(byteArrayOutputStream);

            xmlEncoder.writeObject(this);

            xmlEncoder.close();

            fos.write(byteArrayOutputStream.toByteArray());
            fos.close();
        }
        catch (Exception e)
        {
        }

    }

    private static TimeInterval xmlin()
    {
        Object obj = null;
        TimeInterval ti = null;
        try
        {
            System.out.println("TimeIntervalImpl xmlin:");
            File in = new File("c:\\temp\\timeInterval.xml");
            FileInputStream fis = new FileInputStream(in);
            BufferedInputStream bis = new BufferedInputStream(fis);
            obj = new XMLDecoder(bis).readObject();
            ti = (TimeInterval) obj;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return (TimeInterval) obj;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TimeInterval))
            return false;
        final TimeInterval thatInterval = (TimeInterval) obj;

        // An instance without a base object never equals another instance, even one with identical
        // fields; identity was already handled above.
        if (_baseTimeInterval == null)
            return false;
        if (!_baseTimeInterval.equals(thatInterval.getBaseInterval()))
            return false;

        // Weekend days count only when this interval has a weekday base; for other bases,
        // differing weekend strings still compare equal.
        if (isWeekday())
        {
            String thiswd = getWeekendDays();
            String thatwd = thatInterval.getWeekendDays();
            if (thiswd != null)
            {
                if (!thiswd.equals(thatwd))
                    return false;
            }
            else
            {
                if (thatwd != null)
                    return false;
            }
        }

        if (_multiplier != thatInterval.getMultiplier())
            return false;

        if (_shift != thatInterval.getShift())
            return false;

        // Compared as enum constants, so two UNKNOWN kinds match whatever raw _dt string each
        // holds.
        if (this.getDateTime() != thatInterval.getDateTime())
            return false;

        final String thatAlignment = thatInterval.getAlignment();
        if (_alignment == null)
        {
            if (thatAlignment != null)
                return false;
        }
        else if (!_alignment.equals(thatAlignment))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines multiplier, shift, date kind and alignment; base and weekend days are left out,
        // which stays consistent with equals because equal instances agree on all four. E.g.
        // multiplier 2 and shift 1 start at 31*2+1 = 63.
        int result = 31 * _multiplier + _shift;
        result = 31 * result + getDateTime().hashCode();
        result = 31 * result + (_alignment == null ? 0 : _alignment.hashCode());
        return result;
    }

    @Override
    public boolean isNone()
    {
        // A null base counts as none, and the name test ignores case.
        final BaseTimeInterval bti = this.getBaseInterval();
        if (bti == null)
            return true;
        return bti.getName().equalsIgnoreCase(PredefinedTimeInterval.NONE.toString());
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Needs a resolvable base interval; the date kind is shown as the raw one-letter code.
        sb.append(this.getBaseInterval().getName()).append(", mult: ").append(this.getMultiplier())
                .append(". shift: ").append(this.getShift()).append(", weekend: ").append(this.getWeekendDays())
                .append(", DateTime: ").append(this.get_dt()).append(", Alignment: ").append(this.getAlignment());
        return sb.toString();
    }

    /** datetime, date, or unknown */
    private String _dt;

    /**
     * Digit string accepted by setWeekendDays; "17" is the default used wherever none is given.
     */
    private String _weekendDays;

    /**
     * At least 1 once set through setMultiplier; 0 on a fresh instance, which getMaxShift and
     * validate handle specially.
     */
    private int _multiplier;

    /**
     * At least 1 once set through setShift; getName writes it after a dot when it is above 1.
     */
    private int _shift;

    /** beginning, middle, ending, default (beginning) */
    private String _alignment;
}
