/*
 * Holds one forecasting time interval: a base interval, a multiplier, a shift, weekend days, an
 * alignment code and a date/datetime code. It can be built from an interval name, a property map,
 * explicit parts or another interval. Most builders set up a fresh instance from
 * TimeIntervalFactory and copy it in through setInterval(TimeInterval, boolean), which validates
 * the source first and can invalidate the DataSpecification that owns the TimeID. The owner TimeID
 * supplies custom intervals and, when no explicit code decides it, the start and end dates from
 * which date versus datetime is inferred. getName turns the fields back into a compact interval
 * name.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.IntervalParsingException;
import com.ralnoro.analytics.forecasting.client.api.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIdIntervalData;
import com.ralnoro.visuals.image.decoder.BufferedInputStream;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Map;

public class TimeIntervalImpl implements TimeInterval, Serializable {
	
	private static final long serialVersionUID = 1L;

    /** 
     * "D" for date, "T" for datetime, "U" for unknown.
     */
    private String _dt;

    /**
     * Weekend day digits, each from 1 to 7 as enforced by setWeekendDays; the defaults used
     * throughout this class are "17".
     */
    private String _weekendDays;
    /**
     * At least 1 after setMultiplier; it can be 0 on a fresh object until validate or a builder
     * sets it.
     */
    private int _multiplier;
    private int _shift;
    /**
     * Alignment code: "B", "E" or "M" from the helper setters, though setAlignment(String) stores
     * any value unchecked.
     */
    private String _alignment;

    /**
     * Transient, so the owner is not serialized; after deserialization getDateTime can rely only
     * on _dt, and setInterval(String) cannot reach custom intervals.
     */
    private transient TimeID _owner;

    protected BaseTimeInterval _baseTimeInterval;
    /**
     * Fallback name: when _baseTimeInterval is null, getBaseInterval resolves this name among the
     * predefined intervals, and validate always re-resolves it.
     */
    protected String _baseIntervalName;

    public String getAlignment() {
        return _alignment;
    }

    /**
     * @return The base interval name.
     */
    public String getBaseIntervalName() {
        return _baseIntervalName;
    }

    public BaseTimeInterval getBaseTimeInterval() {
        return _baseTimeInterval;
    }

    public String get_dt() {
    	return _dt;
    }

    public int getMultiplier() {
        return _multiplier;
    }

    public TimeID getOwner() {
        return _owner;
    }

    public int getShift() {
        return _shift;
    }

    public String getWeekendDays() {
        return _weekendDays;
    }

    /**
     * @param alignment the alignment; null selects the beginning ("B").
     */
    public void setAlignment(TimeIntervalUtility.Alignment alignment) {
    	this._alignment = (alignment == null) ?
    			"B" : alignment.toString();
    }
    /**
     * Stores the code without checking; equals and hashCode compare it as given.
     */
    public void setAlignment(String alignment) {
    	_alignment = alignment;
    }

    public void setBaseIntervalName(String baseIntervalName) {
        _baseIntervalName = baseIntervalName;
    }

    public void setBaseTimeInterval(BaseTimeInterval baseTimeInterval) {
        _baseTimeInterval = baseTimeInterval;
    }

    /**
     * The field is assigned first, then setDateTime(String) accepts only "D", "T" or "U" and
     * throws IllegalArgumentException otherwise.
     */
    public void set_dt(String _dt) {
    	this._dt = _dt;
    	setDateTime(_dt);
    }

    public void setMultiplier(int multiplier) throws IntervalParsingException {
    	// Values below 1 are rejected with IllegalArgumentException, not the declared
    	// IntervalParsingException, so callers catching only the checked type will not see this.
    	if ( multiplier < 1 )
    		throw new IllegalArgumentException("Argument must be greater than zero.");
        _multiplier = multiplier;
    }

    public void setOwner(TimeID id) {
        _owner = id;
    }

    public void setShift(int shift) throws IntervalParsingException {
    	if ( shift < 1 )
    		throw new IllegalArgumentException("Argument must be greater than zero.");
    	_shift = shift; 
        
    }

    /**
     * @param dayString weekend day numbers, each a digit from 1 to 7.
     */
    public void setWeekendDays(String dayString) throws IntervalParsingException {
        // Each character must be a decimal digit from 1 to 7. Character.digit returns -1 for a
        // non-digit, so "1A" fails on "A" and that single character is reported. An empty string
        // passes the loop and is stored.
        if ( dayString == null )
            throw new NullPointerException();

        int n = dayString.length();

        for ( int i = 0; i < n; i++ ) {
            char ch = dayString.charAt(i);
            int digit = Character.digit(ch, 10);

            if ( digit < 1 || digit > 7 ) {
                throw new IntervalParsingException(dayString.substring(i, i + 1), 1);
                
            }
        }

        _weekendDays = dayString;
    }


    /**
     * Set the interval to default (empty values for new TimeID) 
     *
     */
    public void initializeDefaultValues(){
        // Alignment and the date/datetime code are left as they were.
        _baseTimeInterval = PredefinedTimeInterval.NONE.interval();
        _multiplier = 1;
        _shift = 1;
        _weekendDays = "17";
     }
    
    /**
     * Set the details of the interval.
     *
     */
    public void setInterval(
    	String baseName, 
    	String weekendDays, 
    	int multiplier,
    	int shift,
    	TimeIntervalUtility.Alignment alignment,
    	CustomIntervalsCollection cic) throws TimeIntervalException
    {
    	// A temporary interval sharing this owner is configured, so its setters validate every
    	// part before anything here changes.
    	TimeInterval interval = TimeIntervalFactory.createInstance(_owner);
    	
        BaseTimeInterval bi = TimeIntervalUtility.getBaseTimeIntervalNamed(baseName, cic);
        // An unknown base name stops the build before any field of this object is touched.
        if (bi == null)
        	throw new IntervalParsingException(0,0);
    	interval.setBaseInterval(bi);
    	interval.setMultiplier(multiplier);
    	interval.setShift(shift);
    	interval.setWeekendDays(weekendDays);
    	interval.setAlignment(alignment);
    	// Passing false copies the settings without invalidating the owner's DataSpecification.
    	setInterval(interval, false);
    }
    
    /**
     * Set the details of the interval.
     *
     */
    public void setInterval(Map properties, CustomIntervalsCollection cic) throws TimeIntervalException
    {
    	// Keys that are absent leave the factory's default for that part. Values are strings
    	// parsed as decimal integers.
    	TimeInterval interval = TimeIntervalFactory.createInstance(_owner);
        String intervalName = (String) properties.get("TIMEINTERVAL");
        String mult = (String)properties.get("TIMEMULTIPLIER");
        String shift = (String)properties.get("TIMESHIFT");
        String wdays = (String)properties.get("WEEKENDDAYS");
        
        if ( intervalName != null )
	        interval.setBaseInterval(intervalName,cic);
        if (mult != null) {
        	// Any exception, whether a parse failure or a value the setter rejects, is wrapped
        	// with the offending text and its key name.
        	try {
        		interval.setMultiplier(Integer.parseInt(mult));
        	} catch (Exception ex) {
        		throw new IntervalParsingException("Invalid multiplier will be ignored",
        				224,
        				new String[] { mult, "TIMEMULTIPLIER" } , ex);
        	}
        }
        
        if (shift != null ) {
        	try {
        		interval.setShift(Integer.parseInt(shift));
        	} catch (Exception ex) {
        		throw new IntervalParsingException("Invalid shift will be ignored",
        				224,
        				new String[] { shift, "TIMESHIFT" } , ex);
        	}
        }
        
        if (wdays != null)
	        interval.setWeekendDays(wdays);
        
        // Copied without invalidating the DataSpecification, as in the other part-by-part builder.
        setInterval(interval, false);

    }
    
    /**
     * Set all data based on the given interval.
     *
     * @param interval the interval. If null - return immediately.
     *        If it is equal to this TimeID - return immediately without having
     *        to perform any other action.
     */
    public void setInterval(TimeInterval timeInterval) throws IntervalParsingException
    {
    	
    	// The single-argument form always invalidates the owning DataSpecification after the copy.
    	setInterval(timeInterval, true);
    }

    /**
     * Set all data based on the given interval.
     *
     * @param interval the interval. If null - return immediately.
     *        If it is equal to this TimeID - return immediately without having
     *        to perform any other action.
     */
    public void setInterval(TimeInterval timeInterval, boolean invalidate) throws IntervalParsingException
    {
      	if ( timeInterval == null )
            return;

      	// An interval with equal settings is skipped, so neither the copy nor the invalidation
      	// happens.
      	if ( this.equals(timeInterval) )
            return;

        // in case it's time to complain
        timeInterval.validate();

        // The source must be a TimeIntervalImpl; any other TimeInterval fails this cast with
        // ClassCastException.
        _baseTimeInterval = ((TimeIntervalImpl)timeInterval).getBaseInterval();
        _multiplier = timeInterval.getMultiplier();
        _shift = timeInterval.getShift();
        String wdays = timeInterval.getWeekendDays();
        // A source with no weekend days gets the default "17", and the setter checks the digits
        // either way.
        setWeekendDays(wdays==null ? "17" : timeInterval.getWeekendDays());
        setAlignment(timeInterval.getAlignment());
        // The source's derived kind is stored as an explicit code, so a source inferring UNKNOWN
        // from its owner's dates stores "U" here.
        setDateTime(timeInterval.getDateTime());
        
        // The owner is copied too, so the source's TimeID replaces this one's.
        setOwner(timeInterval.getOwner());
        if ( invalidate )
        	invalidateDataSpecification();
    }
    
    /**
     * Walks from the owning TimeID to its DataSpecification, if both exist, and invalidates it. A
     * DataSpecificationException is rethrown wrapped in IntervalParsingException.
     */
    private void invalidateDataSpecification() throws IntervalParsingException {
        if (this._owner != null){
            DataSpecification ds = _owner.getOwner();
            if (ds != null){
                try {
                	ds.invalidate();
                } catch (DataSpecificationException e) {
                    throw new IntervalParsingException(e);
                }
            }
        }
    	
    }

    /**
     * Set the time interval for the time id based on the information in given time ID info.
     * @param tidInfo information to use.
     *
     * @exception NullPointerException if object is null
     */
    public void setInterval(TimeIdIntervalData tidInfo) 
    	throws IntervalParsingException, TimeIntervalException
    {
        if ( tidInfo == null )
            throw new NullPointerException();

        String intname = tidInfo.getIntervalName();

        // Setting a name goes through setInterval(String), which replaces the parts and
        // invalidates the DataSpecification.
        if ( intname != null && intname.length() > 0 )
            setInterval(intname);

        // This runs after the name is applied, so the flag from tidInfo overrides the
        // date/datetime kind the name implied.
        if ( tidInfo.isDateTime() ) {
        	setDateTime(TimeIntervalUtility.DateTime.DATETIME);
        } else {
        	setDateTime(TimeIntervalUtility.DateTime.DATE);
        }
    	
    }

    public BaseTimeInterval getBaseInterval() {
        // Resolved on each call and not cached, so _baseTimeInterval stays null for a name-only
        // interval.
        if (_baseTimeInterval == null && _baseIntervalName != null) {
        	return PredefinedTimeInterval.getBaseIntervalNamed(_baseIntervalName);
        }
        else
        	return _baseTimeInterval;
    }

    public TimeIntervalUtility.DateTime getDateTime(){
    	// Only "T" and "D" decide directly. "U", null or any other value falls through to
    	// inference from the owner's dates.
    	if ("T".equals(_dt))
    		return TimeIntervalUtility.DateTime.DATETIME;
    	if ("D".equals(_dt) )
    		return TimeIntervalUtility.DateTime.DATE;
    	
    	// we have to figure out the date time based on the start and end date values....
    	// we can use the TIMEID information here to make this determination
    	if ( _owner != null){
    		double start = _owner.getStartDate();
    		// A NaN start or end date means the dates are not set, so the kind cannot be inferred.
    		if (Double.isNaN(start))
    			return TimeIntervalUtility.DateTime.UNKNOWN;
    		double end = _owner.getEndDate();
    		if (Double.isNaN(end))
    			return TimeIntervalUtility.DateTime.UNKNOWN;

    		// Both dates must agree; one date value and one datetime value give UNKNOWN.
    		if ( SASDate.isDateTime(start) &&  SASDate.isDateTime(end) )
        		return TimeIntervalUtility.DateTime.DATETIME;
    		else if (!SASDate.isDateTime(start) &&  !SASDate.isDateTime(end) )
    			return TimeIntervalUtility.DateTime.DATE;
    		
    	}
    	
    	return TimeIntervalUtility.DateTime.UNKNOWN;
    	
    }


    /**
     * Turns UNKNOWN into an IntervalParsingException, so callers get a plain true or false only
     * when the kind is known.
     */
    public boolean isDateTime() throws IntervalParsingException{
    	TimeIntervalUtility.DateTime dateTime = getDateTime();
    	if (dateTime == TimeIntervalUtility.DateTime.UNKNOWN)
           throw new IntervalParsingException("Date-time unknown", 5);
    	return (dateTime == TimeIntervalUtility.DateTime.DATETIME);
    	
    }

    /**
     * Return whether this is a simple interval: no shift, no multiplier,
     * default weekend days
     */
    public boolean isSimple()
    {
        if ( _multiplier != 1 )
            return false;

        if ( _shift != 1 )
            return false;

        // A null weekend string counts as the default here.
        if ( _weekendDays != null ) {
            if ( ! _weekendDays.equals("17") )
                return false;
        }

      // The last test is left to the base interval; a null base interval throws
      // NullPointerException here.
      return getBaseInterval().getIsSimpl();
    }
    
    /**
     * Each isX check compares the base interval's exact name with the predefined constant's
     * toString, case-sensitively.
     */
    public boolean isWeekday() {
    	return PredefinedTimeInterval.WEEKDAY.toString()
			.equals(getBaseInterval().getName());
    }

    public boolean isHour() {
    	return PredefinedTimeInterval.HOUR.toString()
			.equals(getBaseInterval().getName());
    }
    
    public boolean isMinute() {
    	return PredefinedTimeInterval.MINUTE.toString()
			.equals(getBaseInterval().getName());
    }
    
    public boolean isSecond() {
    	return PredefinedTimeInterval.SECOND.toString()
			.equals(getBaseInterval().getName());
    }

    
    public boolean isSemimonth() {
    	return PredefinedTimeInterval.SEMIMONTH.toString()
			.equals(getBaseInterval().getName());
    }

    
    public boolean isSemiyear() {
    	return PredefinedTimeInterval.SEMIYEAR.toString()
			.equals(getBaseInterval().getName());
    }

    
    public boolean isDay() {
    	return PredefinedTimeInterval.DAY.toString()
			.equals(getBaseInterval().getName());
    }
    
    public boolean isMonth() {
    	return PredefinedTimeInterval.MONTH.toString()
			.equals(getBaseInterval().getName());
    }
    
    /**
     * True for MONTH and the three listed R-prefixed month variants; any other name, including a
     * custom one, gives false.
     */
    public boolean isMonthly() {
    	String name = getBaseInterval().getName();
    	if (PredefinedTimeInterval.MONTH.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R445MON.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R454MON.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R544MON.toString().equals(name))
    		return true;
    	return false;
    }
    
    public boolean isTenday() {
    	return PredefinedTimeInterval.TENDAY.toString()
			.equals(getBaseInterval().getName());
    }
    
    public boolean isQuarter() {
    	return PredefinedTimeInterval.QTR.toString()
			.equals(getBaseInterval().getName());
    }
    
    /**
     * Same pattern as isMonthly, for QTR and its three listed variants.
     */
    public boolean isQuarterly() {
    	String name = getBaseInterval().getName();
    	if (PredefinedTimeInterval.QTR.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R445QTR.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R454QTR.toString().equals(name))
    		return true;
    	if (PredefinedTimeInterval.R544QTR.toString().equals(name))
    		return true;
    	return false;
    }
    
    public boolean isWeek() {
    	return PredefinedTimeInterval.WEEK.toString()
			.equals(getBaseInterval().getName());
    }
    
    /**
     * True for WEEK and WEEKV.
     */
    public boolean isWeekly() {
    	String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.WEEKV.toString().equals(name))
        	return true;
        if (PredefinedTimeInterval.WEEK.toString().equals(name))
        	return true;
        return false;
    }
    
    public boolean isYear() {
    	return PredefinedTimeInterval.YEAR.toString()
			.equals(getBaseInterval().getName());
    }

    /**
     * True for YEAR, YEARV and the three listed R-prefixed year variants.
     */
    public boolean isYearly() {
    	String name = getBaseInterval().getName();
        if (PredefinedTimeInterval.YEARV.toString().equals(name))
            return true;
        if (PredefinedTimeInterval.YEAR.toString().equals(name))
            return true;
        if (PredefinedTimeInterval.R445YR.toString().equals(name))
            return true;
        if (PredefinedTimeInterval.R454YR.toString().equals(name))
            return true;
        if (PredefinedTimeInterval.R544YR.toString().equals(name))
            return true;
        return false;
    }

    /**
     * These delegate to _baseTimeInterval directly, not getBaseInterval, so a name-only interval
     * throws NullPointerException here.
     */
    public int getSeasonality() {
    	return _baseTimeInterval.getSeasonality();
    }

    public String getDefaultFormat(){
    	return _baseTimeInterval.getFormat();
    }
    
    public String getIntervalFormat(){
    	return getDefaultFormat();
    }
    
    /**
     * The shift limit scales with the multiplier: a base whose getMaxShift is 12 with multiplier 3
     * allows shifts up to 36. A multiplier below 1 yields 1.
     */
    public int getMaxShift(){
        if (_multiplier < 1)
            return 1;
        else
            return _baseTimeInterval.getMaxShift() * _multiplier;
    }
    
    public String getShiftInterval(){
    	return _baseTimeInterval.getShiftInterval();
    }
    
    public void setAlignmentToDefault()
    {
        // The default and beginning alignments are the same code, "B".
        _alignment = "B";
    }

    public void setAlignmentToBeginning()
    {
        _alignment = "B";
    }

    public void setAlignmentToEnding()
    {
        _alignment = "E";
    }
    
    public void setAlignmentToMiddle()
    {
        _alignment = "M";
    }

    /**
     * A null argument fails every comparison and then throws NullPointerException from toString.
     */
    public void setDateTime(TimeIntervalUtility.DateTime dateTime){
    	if (dateTime == TimeIntervalUtility.DateTime.DATE)
    		_dt = "D";
    	else if (dateTime == TimeIntervalUtility.DateTime.DATETIME)
    		_dt = "T";
    	else if (dateTime == TimeIntervalUtility.DateTime.UNKNOWN)
    		_dt = "U";
    	else
    		throw new IllegalArgumentException(dateTime.toString());
    }
    
    /**
     * A null argument throws NullPointerException from equals.
     */
    private void setDateTime(String dateTime){
    	if (dateTime.equals("D"))
    		_dt = dateTime;
    	else if (dateTime.equals("T"))
    		_dt = dateTime;
    	else if (dateTime.equals("U"))
    		_dt = dateTime;
    	else
    		throw new IllegalArgumentException(dateTime);
    }
    
    public void setBaseInterval(String name, CustomIntervalsCollection cic) throws IntervalParsingException {
        // Looks up predefined and custom intervals; on failure the current base interval is kept.
        BaseTimeInterval interval = TimeIntervalUtility.getBaseTimeIntervalNamed(name, cic);
        if (interval == null)
        	throw new IntervalParsingException(0,0);
        _baseTimeInterval = interval;
    }
    
    public void setBaseInterval(BaseTimeInterval interval) throws IntervalParsingException {
    	_baseTimeInterval = interval;
    }
    
    /**
     * Set the details of the interval.
     *
     */
    public void setInterval(BaseTimeInterval interval) {
        _baseTimeInterval = interval;
        _multiplier = 1;
        _shift = 1;
        _weekendDays = "17";
    }
    
    /**
     * Set the interval data from the interval name.
     *
     * @exception IntervalParsingException on failure.
     * @exception NullPointerException if intervalName is null
     */
    public void setIntervalFromName(String intervalName, CustomIntervalsCollection cic)
        throws TimeIntervalException
    {
        if (intervalName == null)
            throw new NullPointerException();

        // The name is upper-cased before parsing. attrs holds, in order, the "DT" prefix, base
        // name, weekend days, multiplier and shift. An empty multiplier or shift defaults to 1.
        intervalName = intervalName.toUpperCase();
        String[] attrs = TimeIntervalUtility.getAttrsFromString(intervalName, cic);
        BaseTimeInterval bti = TimeIntervalUtility.getBaseTimeIntervalNamed(attrs[1], cic);

        if (bti == null)
            throw new IntervalParsingException(intervalName, 0);

        int multiplier = 0;
        int shift = 0;

        try {
            multiplier = (attrs[3].length() > 0) ?
                Integer.parseInt(attrs[3]) : 1;
        } catch (NumberFormatException e) {
            throw new IntervalParsingException("Invalid multiplier: " + attrs[3], 2);
        }
                
        try {
            shift = (attrs[4].length() > 0) ?
                Integer.parseInt(attrs[4]) : 1;
        } catch (NumberFormatException e) {
            throw new IntervalParsingException("Invalid shift: " + attrs[4], 3);
        }

        // Checks the shift against the parsed multiplier before any field changes. For example,
        // with a base maximum shift of 3 and multiplier 2, a shift of 6 passes and 7 throws.
        if (shift > bti.getMaxShift() * multiplier)
            throw new IntervalParsingException(shift, 3);

        _baseTimeInterval = bti;
        _multiplier = multiplier;
        _shift = shift;
        // if it's a DT interval or the base interval is DT, use datetime.
        if (attrs[0].equals("DT") || bti.isDateTime())
            setDateTime(TimeIntervalUtility.DateTime.DATETIME);
        else
            setDateTime(TimeIntervalUtility.DateTime.DATE);
        // Weekend days are set last, so an invalid digit here throws after the base, multiplier,
        // shift and date code have already been replaced.
        if (attrs[2].length() > 0)
            setWeekendDays(attrs[2]);
        else
        	setWeekendDays("17");
        // do not set the default alignment on every interval change....
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.timeseries.interval.TimeInterval#setInterval(java.lang.String)
     */
    public void setInterval(String intervalName) throws TimeIntervalException, NumberFormatException {
		// Custom intervals are available only when the owner chain TimeID, DataSpecification,
		// session exists. Otherwise the factory resolves against null.
		CustomIntervalsCollection cic = null;
		if (_owner != null){
			DataSpecification dataspec = _owner.getOwner();
			if (dataspec != null){
				cic = dataspec.getForecastingSession().getCustomIntervalsCollection();
			}
		}
		TimeInterval interval = TimeIntervalFactory.createInstance(intervalName, cic);
		interval.setOwner(_owner);
		// The parsed interval carries this owner, so the owner copy in setInterval leaves it
		// unchanged. Then the DataSpecification is invalidated.
		setInterval(interval, true);
    }

    public String getName() {
    	// A NONE (or missing) base interval has an empty name.
    	if (isNone())
    		return "";
        StringBuffer sb = new StringBuffer();

        // we have to prepend the DT if the date time is datetime and the base interval is not a custom interval
        if (getDateTime() == TimeIntervalUtility.DateTime.DATETIME && !(getBaseInterval() instanceof CustomInterval))
            sb.append("DT");

        sb.append(getBaseInterval().getName());

        // strip trailing white space - need to check.
        int endpos = sb.length() - 1;

        if (sb.charAt(endpos) == ' ')
            sb.deleteCharAt(endpos);

        if (isType(PredefinedTimeInterval.WEEKDAY.toString())) {
            String dayNumbers = getWeekendDays();                       

            // Weekend digits are written only for WEEKDAY and only when not empty or "1234567".
            // The default "17" therefore becomes "WEEKDAY17W".
            if (!"".equals(dayNumbers) && !"1234567".equals(dayNumbers)) {
                sb.append(dayNumbers);
                sb.append("W");
            }
        }

        // Multiplier and shift appear only above 1. For example, a non-custom HOUR base that is
        // datetime, with multiplier 4 and shift 2, gives "DTHOUR4.2".
        if (_multiplier > 1)
            sb.append(_multiplier);

        if (_shift > 1) {
            sb.append(".");
            sb.append(_shift);
        }

        return sb.toString();
    }

    /*
	* returns true if the base interval name matches the input type
	*/
	private boolean isType(String type) {
		// Unlike the isX checks, this comparison ignores case.
		return getBaseInterval().getName().equalsIgnoreCase(type);
	}

    /**
     * Validate the data in this TimeID.
     */
    public void validate() throws IntervalParsingException {
        // A stored name takes precedence: it replaces the base interval object, and only in this
        // branch are a zero multiplier and shift defaulted to 1.
        if ( _baseIntervalName != null ) {
            _baseTimeInterval = PredefinedTimeInterval.getBaseIntervalNamed(_baseIntervalName);

            if ( _multiplier == 0 )
                _multiplier = 1;

            if ( _shift == 0 )
                _shift = 1;
        }

        if ( _baseTimeInterval == null )
            throw new IntervalParsingException("Missing base interval", 0);

        if ( _multiplier == 0 )
            throw new IntervalParsingException(_multiplier, 2);

        // The shift must be between 1 and getMaxShift, so it is bounded by the base maximum times
        // the multiplier.
        if ( _shift == 0 || _shift > getMaxShift()) 
            throw new IntervalParsingException(_shift, 3);

        // Only the exact name "WEEKDAY" requires weekend days to be present.
        if ( "WEEKDAY".equals(_baseTimeInterval.getName()) &&
                _weekendDays == null )
            throw new IntervalParsingException("Missing weekend days", 1);
    }

    /**
     * Encodes this object with XMLEncoder into a memory buffer, then writes the bytes to a file.
     * Exceptions are ignored.
     */
    private void xmlout() {
    	try {
	    	System.out.println("TimeIntervalImpl xmlout:");
	    	File out = new File("c:\\temp\\timeInterval.xml");
	    	FileOutputStream fos = new FileOutputStream(out);
	    	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    	XMLEncoder xmlEncoder = new XMLEncoder(byteArrayOutputStream);
	    	xmlEncoder.writeObject(this);
	    	xmlEncoder.close();
	    	fos.write(byteArrayOutputStream.toByteArray());
			fos.close();
    	} catch (Exception e) {
    	}
    }
    
    /**
     * Reads one object back with XMLDecoder and casts it to TimeInterval. Errors are printed and
     * yield null.
     */
    private static TimeInterval xmlin() {
       	Object obj = null;
       	TimeInterval ti = null;
        try{
	    	System.out.println("TimeIntervalImpl xmlin:");
        	File in = new File("c:\\temp\\timeInterval.xml");
	    	FileInputStream fis = new FileInputStream(in);
		    BufferedInputStream bis = new BufferedInputStream(fis);
		    obj = new XMLDecoder(bis).readObject();
		    ti = (TimeInterval)obj;
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return (TimeInterval)obj;
    }
    
    
    
    public boolean equals(Object obj){
    	if (this == obj)
    		return true;
    	
    	if (obj == null)
    		return false;
    	
    	if (!(obj instanceof TimeInterval))
    		return false;
    	
    	TimeInterval thatInterval = (TimeInterval)obj;
    	// An object with no base interval object equals only itself, even when it has a base name.
    	if (_baseTimeInterval == null)
    		return false;
    	
    	if (!_baseTimeInterval.equals(thatInterval.getBaseInterval()))
    		return false;
    	
    	// Weekend days are compared only for WEEKDAY intervals; for other bases they are ignored.
    	if (isWeekday()) {
    		String thiswd = getWeekendDays();
    		String thatwd = thatInterval.getWeekendDays();
    		if (thiswd == null) {
    			if (thatwd != null)
    				return false;
    		} else {
    			if (!thiswd.equals(thatwd))
    				return false;
    		}
    	}
  		if (_multiplier != thatInterval.getMultiplier())
    			return false;
    		
  		if (_shift != thatInterval.getShift())
    			return false;
    		
  		// The date/datetime kind is the derived one, so two intervals can compare differently once
  		// an owner's dates change.
  		if (getDateTime() != thatInterval.getDateTime())
    			return false;
    			
  		String thatAlignment = thatInterval.getAlignment();
  		// Null alignments match each other; otherwise the strings must be equal.
  		if (_alignment == null)
  			if (thatAlignment != null)
  				return false;
  			else
  				;
  		else if ( !_alignment.equals(thatAlignment))
  			return false;
  		
  		return true;
    }

    public int hashCode() {
    	// Uses only the multiplier, shift, derived kind and alignment, all of which equals also
    	// compares. Equal intervals therefore hash alike even though the base interval is left
    	// out.
    	int result = 31 * _multiplier + _shift;
    	result = 31 * result + getDateTime().hashCode();
    	result = 31 * result + (_alignment == null ? 0 : _alignment.hashCode());
    	return result;
    }
 
    public boolean isNone() {
    	BaseTimeInterval bti = getBaseInterval();
    	if (bti == null) return true;
   		// The NONE comparison ignores case, and a null base interval also counts as none.
   		return ( bti.getName().equalsIgnoreCase(PredefinedTimeInterval.NONE.toString()));
    }

    /**
     * A debug form such as "DAY, mult: 1. shift: 1, weekend: 17, DateTime: D, Alignment: B", built
     * from the raw stored codes.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(getBaseInterval().getName())
    		.append(", mult: ").append(getMultiplier())
    		.append(". shift: ").append(getShift())
    		.append(", weekend: ").append(getWeekendDays())
    		.append(", DateTime: ").append(get_dt())
    		.append(", Alignment: ").append(getAlignment());
    	return sb.toString();
    }

}
