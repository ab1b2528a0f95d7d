package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.CustomInterval;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds when an event recurs: a start, an optional end, a range interval that steps between
 * occurrences, and an occurrence count where -1 means unset. The date-or-datetime flag is cached
 * in _dateOnly once known.
 */
public class EventPeriodicityImpl implements EventPeriodicity, Serializable {
	private static final long serialVersionUID = 1L;
	private String _rangeIntervalName = null;
	private String _periodIntervalName;
	private int _numberOccurrences = -1;
	private TimingValue _startTime = null;
	private TimingValue _endTime = null;
	@SuppressWarnings("unused")
	private ForecastingEvent _event = null;
	private Boolean _dateOnly = null;

	/**
	 * @return the end of the range of event occurrences.
	 */
	public TimingValue getEnd() {
		return _endTime;
	}

	public boolean isEndSpecified() {
		if (_endTime == null) {
			return false;
		}
		return _endTime.isSpecified();
	}

	/*
	 * Computes the end from the start, the range interval and the number of occurrences.
	 * computeEnd may throw a variety of DataSpecException errors.
	 */
	public TimingValue computeEnd(DataSpecification dataspec) throws ForecastingException {
		CustomIntervalsCollection cic = dataspec.getForecastingSession().getCustomIntervalsCollection();
		Date startTime = (_startTime == null) ? null : _startTime.getDateValue();
		Date endDate = null;
		if ((startTime != null) && (_rangeIntervalName != null)) {
			// A negative count means unset. It defaults to 99 and is stored, so later calls and
			// getNumberOccurrences report 99, not -1.
			if (_numberOccurrences < 0) {
				// TODO put in preferences?
				_numberOccurrences = 99;
			}
			//
			// Calculate the end time with custom interval, if it exists; otherwise, use
			// predefined interval.
			//
			String intervalName = TimeIntervalUtility.getShiftedInterval(dataspec, _rangeIntervalName,
					_startTime.getNumericValue());
			// The shifted name replaces _rangeIntervalName for good, so later SAS code, counts and
			// equality use the shifted interval.
			if (intervalName != null) {
				// set the RangeIntervalName to the shifted name.
				setRangeIntervalName(intervalName);
			}
			// if it's null (i.e. no need to shift in the custom intervals collection), then
			// use the original.
			if (intervalName == null) {
				intervalName = _rangeIntervalName;
			}
			// assume we'll go AFTER the PeriodicFromStart even for DTINTW.
			double end = dataspec.intnx(intervalName, startTime, _numberOccurrences,
					TimeIntervalUtility.Alignment.BEGINNING);
			endDate = SASDate.fromSASDateOrDateTime(end);
		}

		// If the calendar kind cannot be determined, the stack trace is printed and the end is
		// built as a date rather than failing.
		boolean dateonly = true;
		try {
			dateonly = isDateOnly(cic);
		} catch (EventException e) {
			e.printStackTrace();
		}
		if (endDate == null) {
			return null;
		}
		return (dateonly) ? new DateValue(endDate) : new DateTimeValue(endDate);
	}

	public void setStartTime(TimingValue startTime) {
		_startTime = startTime;
	}

	public void setEndTime(TimingValue endTime) {
		_endTime = endTime;
	}

	/**
	 * @return whether the times are DateTimes or Dates
	 */
	public boolean isDateOnly(CustomIntervalsCollection cic) throws EventException {
		// The flag is derived once, from the range interval first and then the period interval,
		// and cached. An explicit setDateOnly takes precedence over both. With neither interval
		// named and no flag set, EventException 215 is thrown.
		if ((_dateOnly == null) && (_rangeIntervalName != null)) {
			boolean dtflag = !TimeIntervalUtility.isDateTime(_rangeIntervalName, cic);
			_dateOnly = dtflag;
		}
		if ((_dateOnly == null) && (_periodIntervalName != null)) {
			boolean dtflag = !TimeIntervalUtility.isDateTime(_periodIntervalName, cic);
			_dateOnly = dtflag;
		}
		if (_dateOnly == null) {
			throw new EventException(215);
		}
		return _dateOnly;
	}

	public void setDateOnly(boolean dateOnly) {
		_dateOnly = dateOnly;
	}

	public String getPeriodIntervalName() {
		return _periodIntervalName;
	}

	public void setPeriodIntervalName(String periodInterval) {
		_periodIntervalName = periodInterval;
	}

	public String getRangeIntervalName() {
		return _rangeIntervalName;
	}

	public void setRangeIntervalName(String rangeInterval) {
		_rangeIntervalName = rangeInterval;
	}

	/**
	 * The start must not be null, since its getInstance supplies the end. An unspecified end of
	 * the same kind marks an ongoing event: getEnd is non-null but isEndSpecified returns false.
	 */
	public void setPeriodicFromStart(String timeIntervalName, TimingValue start) {
		_rangeIntervalName = timeIntervalName;
		_startTime = start;
		// "ongoing" events do NOT have an _endTime, so
		// we'll set it to something we'll recognize as such.
		TimingValue endTime = _startTime.getInstance();
		endTime.setToUnspecified();
		setEndTime(endTime);
	}

	public void setPeriodicFromStart(String timeIntervalName, Date startDate, boolean isDateOnly) {
		// A null start is rejected before any field changes.
		if (null == startDate) {
			throw new NullPointerException();
		}

		setRangeIntervalName(timeIntervalName);
		setStart(startDate, isDateOnly);
		TimingValue value;
		if (isDateOnly) {
			value = new DateValue();
			TimingValue end = value;
		} else {
			value = new DateTimeValue();
		}
		TimingValue end = value;
		end.setToUnspecified();
		setEndTime(end);
	}

	public TimingValue getStart() {
		return _startTime;
	}

	public TimingValue getStartTime() {
		return _startTime;
	}

	public void setStart(double observationNumber) {
		_startTime = new ObservationValue(observationNumber);
	}

	public void setStart(Date dateTime, boolean dateOnly) {
		// This overwrites the cached flag for the whole periodicity, so the end and interval
		// values are read by the same calendar.
		setDateOnly(dateOnly); // by convention, periodicities all have the same calendar.
		if (dateOnly) {
			_startTime = new DateValue(dateTime);
		} else {
			_startTime = new DateTimeValue(dateTime);
		}
	}

	public void setStart(Date date, CustomIntervalsCollection cic) throws EventException {
		setStart(date, isDateOnly(cic));
	}

	/**
	 * Unlike setStart(Date, boolean), the SQL overloads leave _dateOnly unchanged.
	 */
	public void setStart(Timestamp timestamp) {
		_startTime = new DateTimeValue(SASDate.toSASDateTime(timestamp));
	}

	public void setStart(java.sql.Date date) {
		_startTime = new DateValue(SASDate.toSASDate(date));
	}

	public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay,
			String rangeInterval) {
		// Months follow Calendar, so 0 is January. clear() zeroes the time fields so both dates
		// fall at midnight. The end reuses the same calendar and overwrites only year, month and
		// day. Both values are stored as date-only.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(startYear, startMonth, startDay);
		Date dateValue = calendar.getTime();
		setStart(dateValue, true);
		calendar.set(endYear, endMonth, endDay);
		dateValue = calendar.getTime();
		setEnd(dateValue, true);
		setRangeIntervalName(rangeInterval);
	}

	public void setEnd(double observation) {
		_endTime = new ObservationValue(observation);
	}

	public void setEnd(Date endDate, CustomIntervalsCollection cic) throws EventException {
		setEnd(endDate, isDateOnly(cic));
	}

	public void setEnd(Date endTime, boolean dateOnly) {
		setDateOnly(dateOnly); // by convention, periodicities all have the same calendar.
		if (dateOnly) {
			_endTime = new DateValue(endTime);
		} else {
			_endTime = new DateTimeValue(endTime);
		}
	}

	public void setEnd(Timestamp timestamp) {
		_endTime = new DateTimeValue(SASDate.toSASDateTime(timestamp));
	}

	public void setEnd(java.sql.Date date) {
		_endTime = new DateValue(SASDate.toSASDate(date));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("EventPeriodicityRmi (");
		sb.append(this.hashCode()).append(")");
		sb.append("\n  _rangeIntervalName=").append(_rangeIntervalName);
		sb.append("\n  _periodIntervalName=").append(_periodIntervalName);
		sb.append("\n  _numberOccurrences=").append(getNumberOccurrences());
		sb.append("\n  _startTime=").append(getStart()).append(": ");
		sb.append("\n  _endTime=").append(_endTime);
		sb.append("\n _dateOnly=").append(_dateOnly);
		sb.append("\n  -+-End of EventPeriodicityRmi-+-");
		return sb.toString();
	}

	public void setNumberOccurrences(int numberOccurrences) {
		_numberOccurrences = numberOccurrences;
	}

	public int getNumberOccurrences() {
		return _numberOccurrences;
	}

	/**
	 * Returns -1 unless start, end and a range name of at least two characters are all present.
	 * With the cached date-only flag, start and end are converted to SAS date numbers; otherwise the
	 * date-time values are counted directly.
	 */
	public int computeNumberOccurrences() throws TimeIntervalException,
			EventException {
		Date endTime = (_endTime == null) ? null : _endTime.getDateValue();
		Date startTime = (_startTime == null) ? null : _startTime.getDateValue();
		// set it to the uninitialized value 
		int numberOccurrences = -1;
		if ((startTime != null) && (endTime != null) && (_rangeIntervalName != null) && (_rangeIntervalName.length() > 1)) {
			// A null custom interval collection is passed here.
			if (this.isDateOnly(null)) {
				numberOccurrences = getNumberOccurrences(_rangeIntervalName, SASDate.toSASDate(startTime), SASDate
						.toSASDate(endTime));
			} else {
				String[] splitAttrs = TimeIntervalUtility.getAttrsFromString(_rangeIntervalName, null);
				BaseTimeInterval bti = PredefinedTimeInterval.getBaseIntervalNamed(splitAttrs[1]);
				numberOccurrences = TimeIntervalUtility.countOccurrences(TimeIntervalFactory.createInstance(bti),
						startTime, endTime);
			}
		}
		return numberOccurrences;
	}

	void setEventRef(ForecastingEvent event) {
		_event = event;
	}

	/**
	 * Reads the lead from the project's procedure settings and multiplies it by three.
	 * 
	 * @throws ForecastingProjectException
	 */
	private int getLead(DataSpecification dataspec) throws ForecastingProjectException {
		// The default of 12 is always overwritten. A missing or non-numeric LeadOption makes
		// Integer.valueOf throw NumberFormatException. For example, a LeadOption of "12" gives 36.
		int intLead = 12;
		// get the current project
		ForecastingProject proj = ((DataSpecificationImpl) dataspec).getCurrentProject();
		String lead = proj.openProjectPreferences().getProcedureSettings().getProcedureSettingValue("LeadOption");
		intLead = Integer.valueOf(lead);
		intLead *= 3;
		return intLead;
	}

	/*
	 * This string representation is designed for passing to the ES in Commands: the start, followed by
	 * "to <end> by <range interval>" when a range is defined. The start and end are rendered by their own
	 * toString(), which decides whether they are date or timestamp based.
	 * @throws ForecastingException
	 */
	String getSASCode(DataSpecification dataspec) throws ForecastingException {
		// Returns null unless a start, an end (stored or computed) and a range name exist.
		// Otherwise the result has the form "<start> to <end> by <range>".
		if (_startTime == null) {
			return null; // while _startTime may not be reset to UNSPEC, it always must always be *defined;
		}

		if (_rangeIntervalName != null) {
			CustomIntervalsCollection cic = dataspec.getForecastingSession().getCustomIntervalsCollection();
			if (cic != null) {
				// assume the range is a custom interval
				BaseTimeInterval bti = cic.getCustomIntervalNamed(_rangeIntervalName);
				if (bti != null) {
					TimingValue maxTV = ((CustomInterval)bti).getMaxTimingValue();
					// When the range is a custom interval and the stored end falls before that
					// interval's maximum timing value, the stored end is moved out to that
					// maximum, so this call changes state.
					if ((_endTime != null) && (_endTime.compareTo(maxTV) < 0) ) {
						// move the end time to the custom interval's maximum timing value
						setEndTime(maxTV);
					}
				}
			}
		}

		TimingValue end;
		try {
			// computeEnd runs only when no end is stored. It may also replace the range name with
			// a shifted one and set the count to 99. Its interval and data-specification failures
			// produce a null result.
			end = (_endTime == null) ? computeEnd(dataspec) : _endTime;
		} catch (TimeIntervalException e) {
			end = null;
		} catch (DataSpecificationException e) {
			end = null;
		}

		if (end == null) {
			return null;
		}

		if (_rangeIntervalName == null) {
			return null; // while _rangeIntervalName may not be reset to UNSPEC, it always must always be *defined;
		}
		String start = _startTime.toString();

		StringBuffer sb = new StringBuffer(start);
		// The " to ... by ..." suffix needs a range name of at least two characters.
		if ((end != null) && (end.toString() != null) && (_rangeIntervalName != null) && (_rangeIntervalName.length() > 1)) {
			sb.append(" to ");
			sb.append(end.toString());
			sb.append(" by ");
			sb.append(_rangeIntervalName);
		}
		return sb.toString();
	}

	private TimingValue getTimingValue(Date date, CustomIntervalsCollection cic) throws EventException {
		if (isDateOnly(cic)) {
			return new DateValue(date);
		}
		return new DateTimeValue(date);
	}

	// TODO - this is not always robust after WHILE loop
	private String getValuesAsListString(CustomIntervalsCollection cic) throws ForecastingException {
		// Builds a space-separated list of date or datetime literals, with a trailing space. With
		// a count of 3 it yields the start, then start plus 1 and plus 2 range intervals. A count
		// of 0 gives an empty string.
		if ((_startTime == null) || (_rangeIntervalName == null) || (_rangeIntervalName.length() <= 1)) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		// while _startTime may not be reset to UNSPEC, it always must be *defined.
		//
		// Generate each element of the periodic interval
		//
		Date startDate = _startTime.getDateValue();
		Date computedDate = startDate;

		boolean dateOnly = isDateOnly(cic);
		if (_numberOccurrences > -1) {
			for (int i = 1; i <= _numberOccurrences; i++) {
				if (dateOnly) {
					sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" ");
				} else {
					sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(" ");
				}
				computedDate = TimeIntervalUtility.advanceDate(_startTime, _rangeIntervalName, i);
			}
		} else {
			TimingValue endTime = this.getEnd();
			if (endTime != null) {
				Date endDate = _endTime.getDateValue();
				// With no count, stepping begins at i = 0 and continues while the previous value
				// is before the end, so the last value appended is the first one at or after the
				// end. Values before the start are skipped.
				for (int i = 0; computedDate.compareTo(endDate) < 0; i++) {
					computedDate = TimeIntervalUtility.advanceDate(startDate, _rangeIntervalName, i);
					if (computedDate.compareTo(startDate) >= 0) {
						if (dateOnly) {
							sb.append(SASDate.dateLiteralFromDouble(SASDate.toSASDate(computedDate))).append(" ");
						} else {
							sb.append(SASDate.dateTimeLiteralFromDouble(SASDate.toSASDateTime(computedDate))).append(
									" ");
						}
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Any EventPeriodicity implementation is compared through compare. Other objects fall back to
	 * Object identity.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EventPeriodicity)) {
			return super.equals(obj);
		} else {
			EventPeriodicity periodicity = (EventPeriodicity) obj;
			String st = compare(periodicity);
			boolean result = (st == null);
			return result;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Only the period interval name and the value list built with no custom interval
		// collection are hashed. If building the list throws, only the name counts. The range and
		// end contribute through the list alone. The hash changes when these fields are mutated.
		int result = 17;
		result = hash(_periodIntervalName, result);
		try {
			String valuStr = getValuesAsListString( null );
			result = hash(valuStr, result);
		} catch (ForecastingException e) {
			// do nothing
		}

		return result;
	}

	protected int hash(Object obj, int initValu) {
		return (obj != null ? (37 * initValu + obj.hashCode()) : initValu);
	}

	protected int hash(double d, int initValu) {
		long l = Double.doubleToLongBits(d);
		// Folds the 64 bits of the double into an int, the same way Double.hashCode does.
		return 37 * initValu + (int) (l ^ (l >>> 32));
	}

	// returns null when equal, otherwise a description of the first mismatch
	String compare(EventPeriodicity periodicity) {
		// The check is not symmetric: the other count is checked only when positive, and the other
		// end only when non-null. A count matches if it equals either the stored count or the
		// computed one. For example, a stored -1 with a computed 12 still matches 12.
		// TimeIntervalException code 4 is ignored.
		String result = null;
		// currently no interval lists or numeric values
		String str = ForecastingEventImpl.baseIntervalNameEqual(this._periodIntervalName, periodicity
				.getPeriodIntervalName());
		if (str != null) {
			return "EventPeriodicity compare: _periodIntervalName " + this._periodIntervalName + " vs. "
					+ periodicity.getPeriodIntervalName();
		}
		str = ForecastingEventImpl.baseIntervalNameEqual(this._rangeIntervalName, periodicity.getRangeIntervalName());
		if (str != null) {
			return "EventPeriodicity compare: _rangeIntervalName " + this._rangeIntervalName + " vs. "
					+ periodicity.getRangeIntervalName();
		}
		int nocc1 = periodicity.getNumberOccurrences();

		try {
			int computedOcc = this.computeNumberOccurrences();
			if ((nocc1 > 0) 
					&& (nocc1 != _numberOccurrences) && (nocc1 != computedOcc)) {
				return "EventPeriodicity compare: _numberOccurrences " + 
					this._numberOccurrences + " vs. " + periodicity.getNumberOccurrences();
			}
		} catch (TimeIntervalException tie) {
			if (tie.getCode() != 4) {
				return "EventPeriodicity compare: _numberOccurrences " + this._numberOccurrences + " vs. unknown";
			}
		} catch (EventException ee) {
			return "EventPeriodicity compare: _numberOccurrences " + this._numberOccurrences + " vs. unknown";
		}
		TimingValue start1 = periodicity.getStart();
		if ((start1 == null) ? (this._startTime != null) : !start1.equals(this._startTime)) {
			return "EventPeriodicity compare: _startTime " + this._startTime + " vs. " + start1;
		}
		TimingValue end1;
		end1 = periodicity.getEnd();
		if ((end1 != null) && (!end1.equals(this.getEnd()))) {
			return "EventPeriodicity compare: _endTime " + this._endTime + " vs. " + periodicity.getEnd();
		}
		return result;
	}

	/**
	 * Does some very basic validation to make sure this instance is not utterly underspecified. Checks to make sure that
	 * start and end times are coherent with each other.
	 */
	public void validate() throws EventException {
		// consider start, end and range
		if ((_startTime == null) && (_endTime == null) && (_rangeIntervalName == null)) {
			return; // nothing is defined; this is OK -- no periodicity is a valid periodicity.
		}
		// A start is required once anything is defined, and an end requires a range. A range
		// without an end passes.
		if (_startTime == null) {// end and range, but no start
			throw new EventException(152);
		} else if ((_endTime != null) && (_rangeIntervalName == null)) {
			throw new EventException(153);
		}
	}

	public boolean containsTimingValue(TimingValue tv) {
		// true if tv is between _startTime and _endTime (end-inclusive)
		boolean contains = true;
		try {
			// Both bounds are inclusive, and both start and end must be set. Comparing values of
			// different kinds raises ClassCastException, which yields false.
			if (_startTime.compareTo(tv) > 0) {
				contains = false;
			} else if (_endTime.compareTo(tv) < 0) {
				contains = false;
			}
		} catch (ClassCastException cce) {
			contains = false;
		}
		return contains;
	}

	/**
	 * Computes the number of range intervals in the time span created by the range's start and end.
	 * @param intervalName TimeInterval name -- may be prefixed with multiplier.
	 * @param sasStDate the start date of the range, expressed as a SAS date number, e.g. 11321
	 * @param sasEndDate the end date of the range expressed as a SAS date number, e.g. 14567
	 * @return the number of occurrences of the interval between the start and the end
	 * @throws TimeIntervalException
	 */
	public static int getNumberOccurrences(String intervalName, double sasStDate, double sasEndDate)
			throws TimeIntervalException {
		Date st = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		// The interval is built from the base name alone, taken from element 1 of the split
		// attributes.
		String[] splitAttrs = TimeIntervalUtility.getAttrsFromString(intervalName, null);
		String baseIntervalName = splitAttrs[1];
		BaseTimeInterval bti = PredefinedTimeInterval.getBaseIntervalNamed(baseIntervalName);
		TimeInterval intvl = TimeIntervalFactory.createInstance(bti);
		return TimeIntervalUtility.countOccurrences(intvl, st, en);
	}

	/*
	 * Computes the number of time intervals elapsed between sasStDate and sasEndDate using the data specification's intck.
	 */
	public static int getNumberOccurrences(DataSpecification dataspec,String intervalName,double sasStDate,double sasEndDate) throws EventException {
		Date st = SASDate.fromSASDate(sasStDate);
		Date en = SASDate.fromSASDate(sasEndDate);
		try {
			// The intck result is cast to int. A DataSpecificationException becomes a bare
			// EventException with no detail.
			return (int) dataspec.intck(intervalName, st, en);
		} catch (DataSpecificationException tie) {
			throw new EventException();
		}
	}

}
