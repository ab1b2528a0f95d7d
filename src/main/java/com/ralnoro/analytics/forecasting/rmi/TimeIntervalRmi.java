/*
 * Holds one forecasting time interval: a base interval name plus multiplier, shift, weekend days,
 * alignment and a date/datetime state. It converts to and from text forms such as "DTMONTH2.3" or
 * "WEEKDAY17W2". The setInterval overloads each build or fill a separate TimeInterval and pass it
 * to setInterval(TimeInterval), which validates it and copies its values in. Most queries resolve
 * the stored name through BaseTimeInterval.fromString and read that entry. When a TimeID owner is
 * set, changes that reach the owner's DataSpecification invalidate it.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;

import java.io.Serializable;
import java.util.Map;

public class TimeIntervalRmi implements TimeInterval, Serializable {
	
	// Constants
	protected static final String WEEKENDDAYS_DEFAULT = "17";
	protected static final int MULTIPLIER_DEFAULT = 1;
	protected static final int SHIFT_DEFAULT = 1;
	protected static final String ALIGNMENT_DEFAULT = "B";

	// Member variables
	private TimeIntervalUtility.DateTime _dateTime;
	/**
	 * Consulted only by getBaseIntervalName, and only when _baseIntervalName is null.
	 */
	private BaseInterval _baseInterval;
	private String _baseIntervalName;
	private String _weekendDays;
	private int _multiplier;
	private int _shift;
	private String _alignment;
	/**
	 * When non-null, the owner's DataSpecification is invalidated after interval changes.
	 */
	private TimeID _owner;


	/**
	 * Leaves every field null or zero. getBaseIntervalName still answers "NONE", but validate
	 * fails on the null weekend days until defaults or setters fill them.
	 */
	public TimeIntervalRmi() {
	}



	/**
	 * setBaseIntervalName calls this on every real name change, so a new base name discards the
	 * previous multiplier, shift, weekend days, alignment and date-time state. _baseInterval and
	 * _owner are left untouched.
	 */
	public void initializeDefaultValues() {
		_baseIntervalName = "NONE";
		_multiplier = MULTIPLIER_DEFAULT;
		_shift = SHIFT_DEFAULT;
		_weekendDays = WEEKENDDAYS_DEFAULT;
		_alignment = ALIGNMENT_DEFAULT;
		_dateTime = TimeIntervalUtility.DateTime.UNKNOWN;

	}

	public void setInterval(String baseName, String weekendDays, int multiplier, int shift, String alignment) throws TimeIntervalException {

		TimeInterval interval = TimeIntervalFactory.createInstance();
		// The base name goes first because setting it resets the other options, which would wipe
		// values set earlier. Bad weekend digits, a null weekend string or an alignment other than
		// B, M or E throw here.
		interval.setBaseIntervalName(baseName);
		interval.setMultiplier(multiplier);
		interval.setShift(shift);
		interval.setWeekendDays(weekendDays);
		interval.setAlignment(alignment);

		setInterval(interval);

	}	

	/**
	 * This method ingests a Map in which the keys are names of the
	 * PROC FORECAST input interval options and values are the values
	 * for these options.
	 */
	public void setInterval(Map properties) throws TimeIntervalException {

		// Alignment is not read from the map. An absent key leaves that option as the new instance
		// holds it, and the name is applied before the numbers so its reset cannot undo them.
		TimeInterval interval = TimeIntervalFactory.createInstance();

		String intervalName = (String) properties.get("TIMEINTERVAL");
		String mult = (String) properties.get("TIMEMULTIPLIER");
		String shift = (String) properties.get("TIMESHIFT");
		String wdays = (String) properties.get("WEEKENDDAYS");

		if (intervalName != null) {
			interval.setBaseIntervalName(intervalName);
		}

		if (mult != null) {
			try {
				int n = Integer.parseInt(mult);
				interval.setMultiplier(n);
			}
			catch (Exception ex) {
				// Any parse failure, such as "2x", ends the call before setInterval(interval)
				// runs, so this object keeps its previous values.
				throw new IntervalParsingException("Invalid multiplier will be ignored",
						224,
						new String [] {mult, "TIMEMULTIPLIER"},
						ex);
			}
		}

		if (shift != null) {
			try {
				int n = Integer.parseInt(shift);
				interval.setShift(n);
			}
			catch (Exception ex) {
				throw new IntervalParsingException("Invalid shift will be ignored",
						224,
						new String [] {shift, "TIMESHIFT"},
						ex);
			}
		}

		if (wdays != null) {
			interval.setWeekendDays(wdays);
		}

		setInterval(interval);

	}

	/**
	 * The setInterval(TimeInterval) method is invoked by all other setInterval()
	 * methods.
	 */
	public void setInterval(TimeInterval timeInterval) throws IntervalParsingException {

		// An equal interval returns early, so no validation and no owner invalidation happen.
		if (timeInterval == null) return;
		if (equals(timeInterval)) return;
		timeInterval.validate();

		// The argument must be a TimeIntervalRmi or this cast throws ClassCastException.
		setBaseInterval(((TimeIntervalRmi) timeInterval).getBaseInterval());
		// When the name differs, this resets the remaining options and may invalidate the owner
		// itself, so the setters below must follow it. A name change can therefore invalidate the
		// owner twice.
		setBaseIntervalName(timeInterval.getBaseIntervalName());
		setMultiplier(timeInterval.getMultiplier());
		setShift(timeInterval.getShift());
		setWeekendDays(timeInterval.getWeekendDays());
		setAlignment(timeInterval.getAlignment());
		// Copies the resolved value, so a source left at UNKNOWN arrives here as DATE or DATETIME.
		setDateTime(timeInterval.getDateTime());

		//----------------------------------------------------
		// If I have an owner, have its owner invalidated.
		//----------------------------------------------------
		if (_owner != null) {
			DataSpecification ds = _owner.getOwner();
			if (ds != null) {
				try {
					ds.invalidate();
				}
				catch (DataSpecificationException e) {
					// The DataSpecificationException is wrapped so callers see only interval
					// exceptions.
					throw new IntervalParsingException(e);
				}
			}
		}

	}

	public void setInterval(TimeIdIntervalData tidInfo) throws IntervalParsingException, TimeIntervalException {

		if (tidInfo == null) throw new NullPointerException();
		TimeInterval oldTi = null;
		if (_owner != null) {
			// A snapshot is taken only when an owner exists, because it is used solely to decide
			// whether the owner must be invalidated.
			oldTi = TimeIntervalFactory.createInstance(this);
		}
		// A non-zero rc skips the name, so only the date-time state below changes.
		if (tidInfo.getRc() == 0) {
			setInterval(tidInfo.getIntervalName());
		}
		// This overrides any state the name set. For example, "DTHOUR" parsed above still ends as
		// DATE when tidInfo reports no datetime.
		if (tidInfo.isDateTime()) {
			setDateTime(TimeIntervalUtility.DateTime.DATETIME);
		}
		else {
			setDateTime(TimeIntervalUtility.DateTime.DATE);
		}
		if ((_owner != null) && (!equals(oldTi))) {
			DataSpecification ds = _owner.getOwner();
			if (ds != null) {
				try {
					ds.invalidate();
				}
				catch (DataSpecificationException e) {
					throw new TimeIntervalException(e);
				}
			}
		}

	}

	/**
	 * Resolves in order: the stored name, then the BaseInterval's name, then "NONE", so callers
	 * never receive null.
	 */
	public String getBaseIntervalName() {
		if (_baseIntervalName == null) {
			BaseInterval bi = getBaseInterval();
			if (bi != null) {
				return bi.getName();
			}
		}
		return (_baseIntervalName == null) ? "NONE" : _baseIntervalName;
	}

	public BaseTimeInterval getBaseTimeInterval() {
		return BaseTimeInterval.fromString(getBaseIntervalName());
	}

	public BaseInterval getBaseInterval() {
		return _baseInterval;
	}

	public BaseTimeInterval getIntervalEnum() {
		return BaseTimeInterval.fromString(getBaseIntervalName());
	}

	/**
	 * This method returns the dateTime state of the time interval. When the value has
	 * not been explicitly set (null or DateTime.UNKNOWN), DateTime.DATETIME is returned
	 * if the interval is an intraday type and DateTime.DATE is returned for all other cases.
	 *  
	 * @return DateTime.DATE or DateTime.DATETIME unless another value was explicitly set
	 */
	public TimeIntervalUtility.DateTime getDateTime() {
		// An unset state is derived from the base interval's own dateTime flag rather than stored,
		// so changing the name changes the answer.
		if ((_dateTime == null) || (_dateTime == TimeIntervalUtility.DateTime.UNKNOWN)) {
			return (BaseTimeInterval.fromString(getBaseIntervalName()).dateTime())
			? TimeIntervalUtility.DateTime.DATETIME
					: TimeIntervalUtility.DateTime.DATE;
		}
		return _dateTime;
	}

	/**
	 * This method returns true or false depending on whether or not the base
	 * interval has the datetime state. 
	 */
	public boolean isDateTime() throws IntervalParsingException {
		TimeIntervalUtility.DateTime dateTime = getDateTime();
		if (dateTime == TimeIntervalUtility.DateTime.UNKNOWN) {
			throw new IntervalParsingException("Date-time unknown", 5);
		}
		// getDateTime substitutes DATE or DATETIME for unset values, so callers normally get a
		// plain boolean.
		return dateTime == TimeIntervalUtility.DateTime.DATETIME;
	}

	public boolean isSimple() {
		// Parses the full composed name from getName, not the base name. A name that fromString
		// does not recognise yields false.
		BaseTimeInterval bti = BaseTimeInterval.fromString(getName());
		if (bti == null) return false;
		return bti.simple();
	}

	public boolean isWeekday() {
		return (BaseTimeInterval.WEEKDAY == getBaseTimeInterval());
	}

	public boolean isHour() {
		return (BaseTimeInterval.HOUR == getBaseTimeInterval());
	}

	public boolean isMinute() {
		return (BaseTimeInterval.MINUTE == getBaseTimeInterval());
	}

	public boolean isSecond() {
		return (BaseTimeInterval.SECOND == getBaseTimeInterval());
	}

	public boolean isSemimonth() {
		return (BaseTimeInterval.SEMIMONTH == getBaseTimeInterval());
	}

	public boolean isSemiyear() {
		return (BaseTimeInterval.SEMIYEAR == getBaseTimeInterval());
	}
	
	public boolean isDay() {
		return (BaseTimeInterval.DAY == getBaseTimeInterval());
	}

	public boolean isMonth() {
		return (BaseTimeInterval.MONTH == getBaseTimeInterval());
	}

	/**
	 * MONTH and the R445MON, R454MON and R544MON bases all count as monthly.
	 */
	public boolean isMonthly() {
		BaseTimeInterval bti = getBaseTimeInterval();
		if (BaseTimeInterval.MONTH == bti) return true;
		if (BaseTimeInterval.R445MON == bti) return true;
		if (BaseTimeInterval.R454MON == bti) return true;
		if (BaseTimeInterval.R544MON == bti) return true;
		return false;
	}

	public boolean isTenday() {
		return (BaseTimeInterval.TENDAY == getBaseTimeInterval());
	}

	public boolean isQuarter() {
		return (BaseTimeInterval.QTR == getBaseTimeInterval());
	}

	/**
	 * QTR and its three R-prefixed variants count as quarterly.
	 */
	public boolean isQuarterly() {
		BaseTimeInterval bti = getBaseTimeInterval();
		if (BaseTimeInterval.QTR == bti) return true;
		if (BaseTimeInterval.R445QTR == bti) return true;
		if (BaseTimeInterval.R454QTR == bti) return true;
		if (BaseTimeInterval.R544QTR == bti) return true;
		return false;
	}

	public boolean isWeek() {
		return (BaseTimeInterval.WEEK == getBaseTimeInterval());
	}

	public boolean isWeekly() {
		BaseTimeInterval bti = getBaseTimeInterval();
		if (BaseTimeInterval.WEEKV == bti) return true;
		if (BaseTimeInterval.WEEK == bti) return true;
		return false;
	}

	public boolean isYear() {
		return (BaseTimeInterval.YEAR == getBaseTimeInterval());
	}

	/**
	 * YEARV, YEAR and the three R-prefixed yearly bases all count as yearly.
	 */
	public boolean isYearly() {
		BaseTimeInterval bti = getBaseTimeInterval();
		if (BaseTimeInterval.YEARV == bti) return true;
		if (BaseTimeInterval.YEAR == bti) return true;
		if (BaseTimeInterval.R445YR == bti) return true;
		if (BaseTimeInterval.R454YR == bti) return true;
		if (BaseTimeInterval.R544YR == bti) return true;
		return false;
	}

	public String getWeekendDays() {
		return _weekendDays;
	}

	public int getMultiplier() {
		return _multiplier;
	}

	public int getSeasonality() {
		return BaseTimeInterval.fromString(getBaseIntervalName()).seasonality();
	}

	public String getDefaultFormat() {
		return BaseTimeInterval.fromString(getBaseIntervalName()).format();
	}

	public String getIntervalFormat() {
		return BaseTimeInterval.fromString(getBaseIntervalName()).format();
	}

	public void setMultiplier(int multiplier) {
		_multiplier = multiplier;
	}

	/**
	 * The limit scales with the multiplier. If the base maxShift were 12, a multiplier of 2 would
	 * allow shifts up to 24. A multiplier below 1 caps the shift at 1.
	 */
	public int getMaxShift() {
		if (_multiplier < 1) return 1;
		return BaseTimeInterval.fromString(getBaseIntervalName()).maxShift() * _multiplier;
	}

	public String getShiftInterval() {
		return BaseTimeInterval.fromString(getBaseIntervalName()).shiftInterval();
	}

	public String getAlignment() {
		return _alignment;
	}

	/**
	 * The value is case-insensitive, so "m" is stored as "M", and null becomes "B". Anything else
	 * throws with the upper-cased value.
	 */
	public void setAlignment(String alignment) {

		if (alignment == null) {
			alignment = "B";
		}
		else {
			alignment = alignment.toUpperCase();
		}
		if (! (alignment.equals("B") || alignment.equals("M") || alignment.equals("E"))) {
			throw new IllegalArgumentException(alignment);
		}
		_alignment = alignment;

	}

	/**
	 * These shortcuts write the field directly, skipping the checks in setAlignment.
	 */
	public void setAlignmentToDefault() {
		_alignment = "B";
	}

	public void setAlignmentToBeginning() {
		_alignment = "B";
	}

	public void setAlignmentToEnding() {
		_alignment = "E";
	}

	public void setAlignmentToMiddle() {
		_alignment = "M";
	}

	public int getShift() {
		return _shift;
	}

	public void setShift(int shift) {
		_shift = shift;
	}

	public void setDateTime(TimeIntervalUtility.DateTime dateTime) {
		_dateTime = dateTime;
	}

	public void setBaseIntervalName(String baseIntervalName) throws IntervalParsingException {

		// Unknown names are rejected before any state changes.
		if (BaseTimeInterval.fromString(baseIntervalName) == null) {
			throw new IllegalArgumentException(baseIntervalName);
		}

		// The same name in any letter case is a no-op, so "hour" over "HOUR" keeps the current
		// multiplier and shift.
		if (baseIntervalName.equalsIgnoreCase(_baseIntervalName)) return;
		// The reset must precede the assignment because it writes "NONE" into _baseIntervalName.
		initializeDefaultValues();
		_baseIntervalName = baseIntervalName;

		//---------------------------------------------
		// If I have an owner, have its "parent"
		// invalidated.
		//---------------------------------------------
		if (_owner != null) {
			DataSpecification ds = _owner.getOwner();
			if (ds != null) {
				try {
					ds.invalidate();
				}
				catch (DataSpecificationException e) {
					throw new IntervalParsingException(e);
				}
			}
		}

	}

	public void setBaseInterval(BaseInterval baseInterval) {
		_baseInterval = baseInterval;
	}


	/**
	 * Sets the weekend day list for WEEKDAY intervals. Use a string of day digits
	 * (1 through 7), e.g. "17".
	 */
	public void setWeekendDays(String dayString) throws IntervalParsingException {

		// Every character must be a digit from 1 to 7. "178" fails on "8" with code 1. An empty
		// string and repeated digits pass.
		if (dayString == null) throw new NullPointerException();

		int n = dayString.length();
		for (int i = 0; i < n; i++) {
			char ch = dayString.charAt(i);
			int digit = Character.digit(ch, 10);
			if ((digit < 1) || (digit > 7)) {
				throw new IntervalParsingException(dayString.substring(i, i+1), 1);
			}
		}
		_weekendDays = dayString;

	}

	/**
	 * This method allows you to set the values of the interval from a name.
	 * The name may contain the base interval name only (i.e. MONTH, QTR, HOUR, etc) or
	 * it may contain a multiplier (i.e. HOUR2, HOUR3, etc) or it may be a shifted interval
	 * (i.e. MONTH2.3, QTR3.4, HOUR4.3, etc). For WEEKDAY, you may add a <weekend days>W
	 * suffix like 17W. 
	 */
	public void setInterval(String intervalName) throws TimeIntervalException, NumberFormatException {

		// Names under three characters are rejected. Trace: "dtmonth2.3" is upper-cased, stripped
		// to "MONTH2.3" and split at position 5 into base MONTH and suffix "2.3", giving shift 3,
		// multiplier 2 and DATETIME.
		if ((intervalName == null) || (intervalName.length() < 3)) throw new IllegalArgumentException(intervalName);

		TimeInterval interval = TimeIntervalFactory.createInstance();

		intervalName = intervalName.toUpperCase();
		boolean dtPrefix = intervalName.startsWith("DT");
		if (dtPrefix) {
			intervalName = intervalName.substring(2);
		}
		// Example: for "R445MON" the scan starts at 4, finds no digit in "MON" and returns 7, so
		// the whole text is the base name.
		int p = getDigitPosition(intervalName);
		String bi = intervalName.substring(0, p);
		if (BaseTimeInterval.fromString(bi) == null) {
			// Code 0 marks an unrecognised base name.
			throw new IntervalParsingException(intervalName, 0);
		}
		interval.setBaseIntervalName(bi);
		if (dtPrefix) {
			interval.setDateTime(TimeIntervalUtility.DateTime.DATETIME);
		}

		String suffix = null;
		if (p < intervalName.length()) {
			suffix = intervalName.substring(p);
			// Only WEEKDAY takes the "<days>W" part. "WEEKDAY2" gets "17" as its weekend days and
			// multiplier 2.
			if (((TimeIntervalRmi) interval).isType(BaseTimeInterval.WEEKDAY.toString())) {
				p = suffix.indexOf("W");
				if (p == -1) {
					interval.setWeekendDays("17");
				}
				else {
					String dayNumbers = suffix.substring(0, p);
					// This runs before the numeric check, so a bad digit is reported by
					// setWeekendDays. "WEEKDAYW" passes it with an empty string but then fails
					// parseInt with code 1.
					interval.setWeekendDays(dayNumbers);
					try {
						Integer.parseInt(dayNumbers);
					}
					catch (NumberFormatException e) {
						throw new IntervalParsingException(dayNumbers, 1);
					}
					// Skips past the W. "17W2" leaves "2" for the multiplier, and "17W" leaves
					// nothing.
					p += 1;
					if (p < suffix.length()) {
						suffix = suffix.substring(p);
					}
					else {
						suffix = "";
					}
				}
			}
			if (suffix.length() > 0) {
				p = suffix.indexOf(".");
				try {
					// A suffix without a period is a multiplier. ".3" sets only the shift because
					// the period sits at position 0.
					if (p == -1) {
						interval.setMultiplier(Integer.parseInt(suffix));
					}
					else {
						interval.setShift(Integer.parseInt(suffix.substring(p+1)));
						if (p > 0) {
							interval.setMultiplier(Integer.parseInt(suffix.substring(0, p)));
						}
					}
				}
				catch (NumberFormatException e) {
					// Code 1 reports the whole upper-cased name, stripped of any DT prefix.
					throw new IntervalParsingException(intervalName, 1);
				}
			}
		}

		setInterval(interval);

	}

	/**
	 * Private method to determine the start position of the digits
	 * for intervals where a digit flag might exist.
	 * 
	 * @return The position of the first digit (0..9), the period (.), or
	 *         the length of the string.
	 */
	private int getDigitPosition(String s) {

		int n = s.length();
		int p;
		// Three-letter QTR and DAY start at 0 so that "QTR3" splits at 3. The others skip four
		// characters so digits inside names such as R445QTR are not taken as a multiplier.
		int start = (s.startsWith("QTR") || s.startsWith("DAY")) ? 0 : 4;

		for (p = start; p < n; p++) {
			char ch = s.charAt(p);
			if (".0123456789".indexOf(ch) != -1) break;	
		}
		return p;
	}

	/**
	 * Rebuilds the text form that setInterval(String) accepts. Multiplier 2, shift 3 on a datetime
	 * HOUR gives "DTHOUR2.3". Values of 1 and the default weekend days "17", "" and "1234567" are
	 * omitted.
	 */
	public String getName() {

		// If the interval has no base name or base name none, return blank

		if (isNone()) return "";

		StringBuffer sb = new StringBuffer();
		try {
			if (isDateTime()) {
				sb.append("DT");
			}
		}
		catch (IntervalParsingException e) {
			// A failure here only drops the "DT" prefix, and the name is still returned.
			e.printStackTrace();
		}
		sb.append(getBaseIntervalName());

		//---------------------------------------------------
		// Drop a trailing blank from the base name.
		//---------------------------------------------------
		int endpos = sb.length() - 1;
		// The buffer cannot be empty here because a NONE interval returned earlier.
		if (sb.charAt(endpos) == ' ') {
			sb.deleteCharAt(endpos);
		}

		//-----------------------------------------------------
		// append the weekday string if required.
		//-----------------------------------------------------
		if (isType(BaseTimeInterval.WEEKDAY.toString())) {
			String dayNumbers = getWeekendDays();
			if (!(("17".equals(dayNumbers))
					|| ("".equals(dayNumbers))
					|| ("1234567".equals(dayNumbers)))) {
				sb.append(dayNumbers);
				sb.append("W");
			}
		}
		if (_multiplier > 1) {
			sb.append(_multiplier);
		}
		if (_shift > 1) {
			sb.append(".");
			sb.append(_shift);
		}

		return sb.toString();

	}

	/**
	 * Private method to test if the interval is of the given type.
	 */
	private boolean isType(String type) {
		// Compares the canonical enum text, so letter case in the stored name does not matter.
		return BaseTimeInterval.fromString(getBaseIntervalName()).toString().equalsIgnoreCase(type);
	}

	/**
	 * This method validates the interval information and throws an exception
	 * if it is invalid. 
	 */
	public void validate() throws IntervalParsingException {

		// Error codes follow the other parsers: 0 for an unknown name, 3 when the shift exceeds
		// getMaxShift, 1 for missing weekend days. With multiplier 0, any shift above 1 fails.
		String bi = getBaseIntervalName();

		if (bi == null) {
			throw new IntervalParsingException("null", 0);
		}

		if (BaseTimeInterval.fromString(bi) == null) {
			throw new IntervalParsingException(bi, 0);
		}
		if (_shift > getMaxShift()) {
			throw new IntervalParsingException(_shift, 3);
		}
		if (_weekendDays == null) {
			throw new IntervalParsingException(_shift, 1);
		}

	}

	@Override
	public boolean equals(Object obj) {
		// Two intervals match on base name ignoring case, weekend days (only for WEEKDAY),
		// multiplier, shift, resolved date-time state and alignment. setInterval relies on this to
		// skip redundant updates.
		if (this == obj) return true;
		if (obj == null) return false;
		if (! (obj instanceof TimeInterval)) return false;

		TimeInterval thatInterval = (TimeInterval) obj;

		// base interval name

		String baseIntervalName = getBaseIntervalName();
		if (baseIntervalName == null) return false;
		if (!baseIntervalName.equalsIgnoreCase(thatInterval.getBaseIntervalName())) return false;

		// weekend days

		if (isWeekday()) {
			String thiswd = getWeekendDays();
			String thatwd = thatInterval.getWeekendDays();
			if (thiswd != null) {
				if (!thiswd.equals(thatwd)) return false;
			}
			else {
				if (thatwd != null) return false;
			}
		}

		//  multiplier

		if (getMultiplier() != thatInterval.getMultiplier()) return false;

		// shift

		if (getShift() != thatInterval.getShift()) return false;

		// datetime

		if (getDateTime() != thatInterval.getDateTime()) return false;

		// alignment

		if (_alignment != null) {
			// A null alignment on this object never matches another instance.
			if (_alignment.equals(thatInterval.getAlignment())) return true;
			else return false;
		}

		return false;
	}

	/**
	 * Only setBaseIntervalName and the setInterval overloads check the owner. The other setters
	 * change state without invalidating it.
	 */
	public void setOwner(TimeID timeID) {
		_owner = timeID;
	}
	/**
	 * 
	 * @return true or false depending on whether or not this time interval is type NONE
	 */
	public boolean isNone() {
		String biName = getBaseIntervalName();
		if (biName == null) {
			return true;
		}
		else
		{
			// Compares against the enum's text ignoring case, so a stored "none" also counts.
			return biName.equalsIgnoreCase(BaseTimeInterval.NONE.toString());
		}
	}
	/**
	 * Returns a complete description of the TimeInterval suitable for diagnostic
	 * purposes. To obtain the name of the interval, use the {@link #getName()}
	 * method.
	 * 
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Reports raw stored values except the date-time state, which is shown resolved as
		// getDateTime returns it.
		sb.append(getBaseIntervalName()).append(", mult: ").append(getMultiplier()).append(". shift: ").append(getShift()).append(", weekend: ").append(getWeekendDays()).append(", DateTime? ").append(getDateTime()).append(", Alignment: ").append(getAlignment());
		return sb.toString();
	}

	/**
	 * Returns the recurrence options that are available for the time interval
	 */
	public String [] getAvailableRecurrenceOptions()
	{
		// Resolves the current base name and returns that entry's own list.
		BaseTimeInterval bi = BaseTimeInterval.fromString(getBaseIntervalName());
		return bi.getAvailableRecurrenceOptions();
	}
}
