package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Schedule data: start and end dates, recurrence settings and an optional execution offset. The
 * execution date is the start date minus that offset.
 */
public class ScheduleDO extends BaseDO implements ScheduleInfoInterface {

	private static final long serialVersionUID = 1L;
	
	public static final String RECURRENCE_TYPE_NONE = "none";
	public static final String RECURRENCE_TYPE_MINUTE = "min";
	public static final String RECURRENCE_TYPE_HOURLY = "hour";
	public static final String RECURRENCE_TYPE_DAILY = "day";
	public static final String RECURRENCE_TYPE_WEEKLY = "week";
	public static final String RECURRENCE_TYPE_MONTHLY = "month";
	
	public static final String RECURRENCE_TYPE_NONE_PUBLISH = "__N";
	public static final String RECURRENCE_TYPE_MINUTE_PUBLISH = "_M1";
	public static final String RECURRENCE_TYPE_HOURLY_PUBLISH = "__H";
	public static final String RECURRENCE_TYPE_DAILY_PUBLISH = "__D";
	public static final String RECURRENCE_TYPE_WEEKLY_PUBLISH = "__W";
	public static final String RECURRENCE_TYPE_MONTHLY_PUBLISH = "__M";
	
	
	public static final String RECURRENCE_WEEKLY_SUN = "sun";
	public static final String RECURRENCE_WEEKLY_MON = "mon";
	public static final String RECURRENCE_WEEKLY_TUE = "tue";
	public static final String RECURRENCE_WEEKLY_WED = "wed";
	public static final String RECURRENCE_WEEKLY_THU = "thu";
	public static final String RECURRENCE_WEEKLY_FRI = "fri";
	public static final String RECURRENCE_WEEKLY_SAT = "sat";
	
	public static final String RECURRENCE_PERIOD_TYPE_INDEF = "indef";
	public static final String RECURRENCE_PERIOD_TYPE_ENDAFTER = "after";
	public static final String RECURRENCE_PERIOD_TYPE_ENDBY = "by";

	public static final String RECURRENCE_ENDAFTER_TYPE_OCCR = "occur";
	/**
	 * These end-after values are the same strings as the matching RECURRENCE_TYPE values, so the
	 * two sets compare equal with equals().
	 */
	public static final String RECURRENCE_ENDAFTER_TYPE_MINS = "min";
	public static final String RECURRENCE_ENDAFTER_TYPE_HOUR = "hour";
	public static final String RECURRENCE_ENDAFTER_TYPE_DAYS = "day";
	public static final String RECURRENCE_ENDAFTER_TYPE_WEEK = "week";
	public static final String RECURRENCE_ENDAFTER_TYPE_MNTH = "month";
	
	
	private Date _startDate;
	private Date _endDate;
	private String _recurrenceType;
	private int  _recurrenceEveryPeriod;
	private String _recurrenceWeekDay;
	private int _recurrenceMonthDay;
	private String _recurrencePeriodType;
	private int _recurrencePeriodEndAfter;
	private String _recurrencePeriodEndAfterType;
	private Date _recurPeriodEndByDate;
	private ScheduleOffsetDO _executionOffset;

	/**
	 * A new schedule does not recur, runs indefinitely and has no offset. Week day, end-after type
	 * and end-by date stay null.
	 */
	public ScheduleDO () {
		setStartDate(null);
		setEndDate(null);
		setRecurrenceType(RECURRENCE_TYPE_NONE);
		setRecurrencePeriodType(ScheduleDO.RECURRENCE_PERIOD_TYPE_INDEF);
		setRecurrenceEveryPeriod(0);
		setRecurrenceMonthDay(0);
		setRecurrencePeriodEndAfter(0);
	}
	
	
	/**
	 * Copies every field of schedule, then shifts the copy by offset. Neither argument may be
	 * null. The execution offset instance is shared with schedule, not cloned.
	 */
	/** A schedule of the given type (see the SCHEDULE_TYPE_ constants). */
	public ScheduleDO (String scheduleType) {
		this();
		setScheduleType(scheduleType);
	}

	public ScheduleDO (ScheduleDO schedule, ScheduleOffsetDO offset) {
		setStartDate(schedule.getStartDate());
		setEndDate(schedule.getEndDate());
		setRecurrenceType(schedule.getRecurrenceType());
		setRecurrenceEveryPeriod(schedule.getRecurrenceEveryPeriod());
		setRecurrenceWeekDay(schedule.getRecurrenceWeekDay());
		setRecurrenceMonthDay(schedule.getRecurrenceMonthDay());
		setRecurrencePeriodType(schedule.getRecurrencePeriodType());
		setRecurrencePeriodEndAfter(schedule.getRecurrencePeriodEndAfter());
		setRecurrencePeriodEndAfterType(schedule.getRecurrencePeriodEndAfterType());
		setRecurPeriodEndByDate(schedule.getRecurPeriodEndByDate());
		setExecutionOffset(schedule.getExecutionOffset());
		// This must run after all fields are copied, because the occurrence list is built from
		// this object's current state.
		applyOffset(offset);
	}

	/**
	 * Returns the _startDate.
	 * @return Date
	 */
	public Date getStartDate() {
		return _startDate;
	}

	/**
	 * Sets the _startDate.
	 * @param date The date to set
	 */
	public void setStartDate(Date date) {
		_startDate = date;
	}

	/**
	 * Returns the _endDate.
	 * @return Date
	 */
	public Date getEndDate() {
		return _endDate;
	}

	/**
	 * The end-by date is used only when the period type is "by" and that date is set. Otherwise
	 * this falls back to the plain end date.
	 */
	public Date getEndDateByType() {
		if(ScheduleDO.RECURRENCE_PERIOD_TYPE_ENDBY.equals(this.getRecurrencePeriodType())) {
			if(this.getRecurPeriodEndByDate() != null) {
				return this.getRecurPeriodEndByDate();
			}
		}
		return this.getEndDate();
	}

	/**
	 * Sets the _endDate.
	 * @param date The date to set
	 */
	public void setEndDate(Date date) {
		_endDate = date;
	}
	
	public Date getExportDate() {
	    return getExecutionDate();
	}
	
	/**
	 * The date is not stored. It only recomputes the execution offset relative to the start date.
	 * Null is ignored, and nothing changes while the start date is null.
	 */
	public void setExportDate(Date date){
	    if(date != null) {
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        computeExecutionOffset(cal);
	    }
	}

	/**
	 * Returns the _recurrenceType.
	 * @return String
	 */
	public String getRecurrenceType() {
		return _recurrenceType;
	}

	/**
	 * Sets the _recurrenceType.
	 * @param type The recurrence type to set
	 */
	public void setRecurrenceType(String type) {
		_recurrenceType = type;
	}

	/**
	 * Returns the _recurrenceEveryPeriod.
	 * @return int
	 */
	public int getRecurrenceEveryPeriod() {
		return _recurrenceEveryPeriod;
	}

	/**
	 * Sets the _recurrenceEveryPeriod.
	 * @param recurrenceEveryPeriod The _recurrenceEveryPeriod to set
	 */
	public void setRecurrenceEveryPeriod(int recurrenceEveryPeriod) {
		_recurrenceEveryPeriod = recurrenceEveryPeriod;
	}

	/**
	 * Returns the _recurrenceWeekDay.
	 * @return String
	 */
	public String getRecurrenceWeekDay() {
		return _recurrenceWeekDay;
	}

	/**
	 * Sets the _recurrenceWeekDay.
	 * @param recurrenceWeekDay The _recurrenceWeekDay to set
	 */
	public void setRecurrenceWeekDay(String recurrenceWeekDay) {
		_recurrenceWeekDay = recurrenceWeekDay;
	}
	
	/**
	 * Returns a new array on each call. The order runs Sunday to Saturday, matching
	 * Calendar.SUNDAY through Calendar.SATURDAY.
	 */
	public static String[] getWeekDays() {
		String[] weekDays = { RECURRENCE_WEEKLY_SUN,
				              RECURRENCE_WEEKLY_MON,
		                      RECURRENCE_WEEKLY_TUE,
				              RECURRENCE_WEEKLY_WED,
				              RECURRENCE_WEEKLY_THU,
				              RECURRENCE_WEEKLY_FRI,
				              RECURRENCE_WEEKLY_SAT	};
		return weekDays;
	}

	/**
	 * Returns the _recurrenceMonthDay.
	 * @return int
	 */
	public int getRecurrenceMonthDay() {
		return _recurrenceMonthDay;
	}

	/**
	 * Sets the _recurrenceMonthDay.
	 * @param recurrenceMonthDay The _recurrenceMonthDay to set
	 */
	public void setRecurrenceMonthDay(int recurrenceMonthDay) {
		_recurrenceMonthDay = recurrenceMonthDay;
	}

	/**
	 * Returns the _recurrencePeriodType.
	 * @return String
	 */
	public String getRecurrencePeriodType() {
		return _recurrencePeriodType;
	}

	/**
	 * Sets the _recurrencePeriodType.
	 * @param recurrencePeriodType The _recurrencePeriodType to set
	 */
	public void setRecurrencePeriodType(String recurrencePeriodType) {
		_recurrencePeriodType = recurrencePeriodType;
	}

	/**
	 * Returns the _recurrencePeriodEndAfter.
	 * @return int
	 */
	public int getRecurrencePeriodEndAfter() {
		return _recurrencePeriodEndAfter;
	}

	/**
	 * Sets the _recurrencePeriodEndAfter.
	 * @param recurrencePeriodEndAfter The _recurrencePeriodEndAfter to set
	 */
	public void setRecurrencePeriodEndAfter(int recurrencePeriodEndAfter) {
		_recurrencePeriodEndAfter = recurrencePeriodEndAfter;
	}
	
	/**
	 * Returns the _recurrencePeriodEndAfterType.
	 * @return String
	 */
	public String getRecurrencePeriodEndAfterType() {
		return _recurrencePeriodEndAfterType;
	}

	/**
	 * Sets the _recurrencePeriodEndAfterType.
	 * @param recurrencePeriodEndAfterType The _recurrencePeriodEndAfterType to set
	 */
	public void setRecurrencePeriodEndAfterType(String recurrencePeriodEndAfterType) {
		_recurrencePeriodEndAfterType = recurrencePeriodEndAfterType;
	}

	/**
	 * Returns the _recurPeriodEndByDate.
	 * @return Date
	 */
	public Date getRecurPeriodEndByDate() {
		return _recurPeriodEndByDate;
	}

	/**
	 * Sets the _recurPeriodEndByDate.
	 * @param date The _recurPeriodEndByDate to set
	 */
	public void setRecurPeriodEndByDate(Date date) {
		_recurPeriodEndByDate = date;
	}

	/**
	 * Returns the execution offset.
	 * @return ScheduleOffsetDO
	 */
	public ScheduleOffsetDO getExecutionOffset() {
		return _executionOffset;
	}

	/**
	 * Sets the execution offset.
	 * @param offset The execution offset
	 */
	public void setExecutionOffset(ScheduleOffsetDO offset) {
		_executionOffset = offset;
	}

	/**
	 * Compute execution offset based on start date and the given execution date.
	 * @param executionDate Execution date
	 */
	public void computeExecutionOffset(Calendar executionDate) {		
	    if ((getStartDate() == null) || (executionDate == null) ) {
			return;
		}
		
		// Convert start date to Calendar, take it into current time zone
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(getStartDate());
		
		// Epoch hours fit in an int. Day counts come from these divided by 24, so day boundaries
		// fall at UTC midnight. DAY_OF_WEEK, MONTH and YEAR below use the default time zone.
		int startHours = (int) (startDate.getTimeInMillis()	/ ScheduleDOHelper.HOUR_MS);
		int scanHours = (int) (executionDate.getTimeInMillis() / ScheduleDOHelper.HOUR_MS);

		int startDays = startHours / 24;
		int scanDays = scanHours / 24;

		int offset = startDays - scanDays;

		// Handle offsets in weeks as well, if we are on the same day of week, it's ok to use weeks,
		// otherwise we are off by 1 week
		int woffset = offset / 7;
		// A start weekday earlier in the week than the execution weekday rounds the week count up
		// by one.
		int dow = startDate.get(Calendar.DAY_OF_WEEK) - executionDate.get(Calendar.DAY_OF_WEEK);
		if (dow < 0) {
			woffset += 1;
		}
		int yoffset = startDate.get(Calendar.YEAR) - executionDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based. Example: execution in December (11), start in February (1)
		// of the next year gives 1*12 + 1 - 11 = 2.
		int moffset = yoffset * 12 + startDate.get(Calendar.MONTH) - executionDate.get(Calendar.MONTH);

		ScheduleOffsetDO monthsOffset = new ScheduleOffsetDO(moffset, "months");
		ScheduleOffsetDO weeksOffset = new ScheduleOffsetDO(woffset, "weeks");
		ScheduleOffsetDO daysOffset = new ScheduleOffsetDO(offset, "days");
		ScheduleOffsetDO hoursOffset = new ScheduleOffsetDO(startHours - scanHours, "hours");

		// Example: execution Monday 09:00, start the Monday two weeks later at 09:00. Days = 14
		// and weeks = 2; with months = 0 the weeks offset wins if it round-trips.
		if (moffset > 0 && isOffsetAccurate(executionDate, startDate, monthsOffset)) {
			setExecutionOffset(monthsOffset);
		} else if (woffset > 0 && isOffsetAccurate(executionDate, startDate, weeksOffset)) {
			setExecutionOffset(weeksOffset);
		} else if (offset > 0 && isOffsetAccurate(executionDate, startDate, daysOffset)) {
			setExecutionOffset(daysOffset);
		} else {
			// The hours fallback is used unchecked and may be zero or negative.
			setExecutionOffset(hoursOffset);
		}
	}	
		
	public int getExportDataOffsetValue() {
	    if(_executionOffset != null) {
	        return _executionOffset.getOffset();
	    } else {
	        return 0;
	    }
	}
	
	/**
	 * Creates the offset on demand. Units stay whatever the no-argument constructor sets until
	 * setExportDataOffsetType is called.
	 */
	public void setExportDataOffsetValue(int offset) {
	    if(_executionOffset == null) {
	        _executionOffset = new ScheduleOffsetDO();
	    }
	    _executionOffset.setOffset(offset);
	}
	
	public String getExportDataOffsetType() {
	    if(_executionOffset != null) {
	        return _executionOffset.getUnits();
	    } else {
	        return null;
	    }
	    
	}
	
	public void setExportDataOffsetType(String units) {
	    if(_executionOffset == null) {
	        _executionOffset = new ScheduleOffsetDO();
	    }
	    _executionOffset.setUnits(units); 
	    
	}
	
	/** Get execution date by subtracting schedule offset from start date. If offset is not defined, 
	 * return start date.
	 * @return Execution date or start date if offset is not defined
	 */
	public Date getExecutionDate() {
	    // Returns null when the start date is null.
	    if(getStartDate() != null && getExecutionOffset() != null) {
	        return getExecutionOffset().subtractOffset(getStartDate());
	    } else {
	        return getStartDate();
	    }
	}
	
	public boolean isExecutionInPast() {
		return CampaignHelper.isScheduleInPast(this);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\nScheduleDO: ");
		buf.append("start date = ").append(getStartDate()).append("\n");
		return buf.toString();
	}
	
	public boolean equals(Object obj) {
	
		 if (this == obj) {
			 int i = 1;
		 }
		 
		 boolean rv;
		 
		 if (obj instanceof ScheduleDO) {
		 	ScheduleDO other = (ScheduleDO) obj;
		 	rv = areEqual(_startDate, other._startDate);
		 	rv &= areEqual(_endDate, other._endDate);
		 	rv &= areEqual(_recurrenceType, other._recurrenceType);
		 	rv &= areEqual(_recurrenceWeekDay, other._recurrenceWeekDay);
		 	rv &= areEqual(_recurrencePeriodType, other._recurrencePeriodType);
		 	rv &= areEqual(_recurrencePeriodEndAfterType, other._recurrencePeriodEndAfterType);
		 	rv &= areEqual(_recurPeriodEndByDate, other._recurPeriodEndByDate);
		 	rv &= areEqual(_executionOffset, other._executionOffset);
		 	rv &= (_recurrenceEveryPeriod == other._recurrenceEveryPeriod);
		 	rv &= (_recurrenceMonthDay == other._recurrenceMonthDay);
		 	rv &= (_recurrencePeriodEndAfter == other._recurrencePeriodEndAfter);
		 	
		 } else {
		 	rv = false;
		 }
		return rv;
	}
	
	
	/**
	 * super.clone copies field references, so dates stay shared with the original. The execution
	 * offset is cloned, so changing the copy's offset does not affect this one.
	 */
	public Object clone() throws CloneNotSupportedException {
		ScheduleDO schdo = (ScheduleDO)super.clone();
		
		schdo.setStartDate(getStartDate());
		schdo.setEndDate(getEndDate());
		schdo.setRecurrenceType(getRecurrenceType());
		schdo.setRecurrenceEveryPeriod(getRecurrenceEveryPeriod());
		schdo.setRecurrenceWeekDay(getRecurrenceWeekDay());
		schdo.setRecurrenceMonthDay(getRecurrenceMonthDay());
		schdo.setRecurrencePeriodType(getRecurrencePeriodType());
		schdo.setRecurrencePeriodEndAfter(getRecurrencePeriodEndAfter());
		schdo.setRecurrencePeriodEndAfterType(getRecurrencePeriodEndAfterType());
		schdo.setRecurPeriodEndByDate(getRecurPeriodEndByDate());
		if (getExecutionOffset() != null) {
			schdo.setExecutionOffset((ScheduleOffsetDO)getExecutionOffset().clone());		
		}
		return schdo;
	}
	
	/**
	 * The first occurrence is taken from the unshifted schedule, then shifted separately. The week
	 * or month day is then reset to where that occurrence lands. For example, a weekly "mon"
	 * schedule whose shifted first occurrence falls on a Tuesday becomes "tue".
	 */
	private void applyOffset(ScheduleOffsetDO offset) {
		List occurList = CampaignHelper.createOccurenceList(this, "__5");
		
		OccurenceDO firstOccur = null;
		if(occurList.size() > 0) {
			firstOccur = (OccurenceDO)occurList.get(0);
		}
		setStartDate(offset.addOffset(getStartDate()));
		
		setEndDate(offset.addOffset(getEndDate()));
		
		setRecurPeriodEndByDate(offset.addOffset(getRecurPeriodEndByDate()));
		
		//Need to fix the data for the monthly recurrence 
		//or we are going to have trouble with something that is based on the 29-31st.
		if(firstOccur != null) {
			Date firstOffsetOccur = offset.addOffset(firstOccur.getStartDate());
			// The recurrence type must be non-null whenever an occurrence exists.
			if(getRecurrenceType().equals("week")) {
				setRecurrenceWeekDay(getDayOfWeek(firstOffsetOccur));
			} else if(getRecurrenceType().equals("month")) {
				setRecurrenceMonthDay(getDayOfMonth(firstOffsetOccur));
			}
		}
		
	}
	
	/**
	 * Uses the default time zone. The default branch cannot be reached with Calendar's seven day
	 * constants.
	 */
	private String getDayOfWeek(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		
		switch(dow) {
			case Calendar.SUNDAY: return RECURRENCE_WEEKLY_SUN;
			case Calendar.MONDAY: return RECURRENCE_WEEKLY_MON;
			case Calendar.TUESDAY: return RECURRENCE_WEEKLY_TUE;
			case Calendar.WEDNESDAY: return RECURRENCE_WEEKLY_WED;
			case Calendar.THURSDAY: return RECURRENCE_WEEKLY_THU;
			case Calendar.FRIDAY: return RECURRENCE_WEEKLY_FRI;
			case Calendar.SATURDAY: return RECURRENCE_WEEKLY_SAT;
			default: throw new IllegalStateException("Unknown day of the week.");				
		}
	}
	
	private int getDayOfMonth(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Calendar.equals also compares settings such as the time zone, not just the instant, so both
	 * calendars must share them.
	 */
	private boolean isOffsetAccurate(Calendar target, Calendar d, ScheduleOffsetDO offset) {
		return target.equals(ScheduleOffsetDO.computeOffset(d, offset, true));
	}
	

	// members the session cycle's callers read and write
	private String _scheduleType;
	private List _scheduleActionList;
	private Date _dateScheduleLastModifiedInCampaign;

	public String getScheduleType()
	{
		return _scheduleType;
	}

	public void setScheduleType(String value)
	{
		_scheduleType = value;
	}

	public List getScheduleActionList()
	{
		return _scheduleActionList;
	}

	public void setScheduleActionList(List value)
	{
		_scheduleActionList = value;
	}

	public Date getDateScheduleLastModifiedInCampaign()
	{
		return _dateScheduleLastModifiedInCampaign;
	}

	public void setDateScheduleLastModifiedInCampaign(Date value)
	{
		_dateScheduleLastModifiedInCampaign = value;
	}

	/** The scheduled executions of a terminating schedule, once computed. */
	private List<ScheduleDateDO> _currentScheduleDates;

	/**
	 * True when the schedule comes to an end: it runs once, or it recurs until a date or for a
	 * number of occurrences (not indefinitely).
	 */
	public boolean isTerminating() {
		if (_recurrenceType == null || RECURRENCE_TYPE_NONE.equals(_recurrenceType)) {
			return true;
		}
		return RECURRENCE_PERIOD_TYPE_ENDAFTER.equals(_recurrencePeriodType)
				|| RECURRENCE_PERIOD_TYPE_ENDBY.equals(_recurrencePeriodType);
	}

	public List<ScheduleDateDO> getCurrentScheduleDates() {
		return _currentScheduleDates;
	}

	public void setCurrentScheduleDates(List<ScheduleDateDO> currentScheduleDates) {
		_currentScheduleDates = currentScheduleDates;
	}

	/**
	 * The schedule types: a campaign or communication schedule, a manual schedule, and the group
	 * schedule types with the campaign schedules that follow or leave them.
	 */
	public static final String SCHEDULE_TYPE_CAMPAIGN = "campaign";
	public static final String SCHEDULE_TYPE_COMM = "comm";
	public static final String SCHEDULE_TYPE_MANUAL = "manual";
	public static final String SCHEDULE_TYPE_GROUP_MANUAL = "groupManual";
	public static final String SCHEDULE_TYPE_GROUP_SCHEDULED = "groupScheduled";

	/** The action recorded when a flow of this schedule is sent to the scheduler. */
	public static final String ACTION_FLOW_SUBMITTED = "flowSubmitted";

	/**
	 * Records an action on this schedule (a flow sent to or deleted from the scheduler).
	 */
	public void addScheduleAction(ScheduleActionRecordDO action)
	{
		if (_scheduleActionList == null) {
			_scheduleActionList = new ArrayList();
		}
		_scheduleActionList.add(action);
	}

	/** The last action recorded, or null. */
	private ScheduleActionRecordDO getLastScheduleAction()
	{
		if (_scheduleActionList == null || _scheduleActionList.isEmpty()) {
			return null;
		}
		return (ScheduleActionRecordDO) _scheduleActionList.get(_scheduleActionList.size() - 1);
	}

	/**
	 * @return true when the last action on this schedule sent its flow to the scheduler (and no
	 * later action took it back).
	 */
	public boolean isScheduleCurrentlySubmitted()
	{
		ScheduleActionRecordDO last = getLastScheduleAction();
		return last != null && ACTION_FLOW_SUBMITTED.equals(last.getAction());
	}

	/** @return the scheduler flow of this schedule while it is submitted, else null. */
	public String getCurrentSchedulerFlowID()
	{
		return isScheduleCurrentlySubmitted() ? getLastScheduleAction().getFlowId() : null;
	}

	/** @return when this schedule was last sent to the scheduler while it is submitted, else null. */
	public Date getDateSentToScheduler()
	{
		return isScheduleCurrentlySubmitted() ? getLastScheduleAction().getDate() : null;
	}

	public boolean isManualSchedule()
	{
		return SCHEDULE_TYPE_MANUAL.equals(_scheduleType) || SCHEDULE_TYPE_GROUP_MANUAL.equals(_scheduleType);
	}

	public boolean isManualScheduleUsed()
	{
		return isManualSchedule();
	}

	public boolean isCommScheduleUsed()
	{
		return SCHEDULE_TYPE_COMM.equals(_scheduleType);
	}

	/** @return true when the schedule runs once (no recurrence). */
	public boolean isSingleExecution()
	{
		return _recurrenceType == null || RECURRENCE_TYPE_NONE.equals(_recurrenceType);
	}

	/** @return true when other holds the same dates and recurrence as this schedule. */
	public boolean isSameSchedule(ScheduleDO other)
	{
		return other != null && equals(other);
	}

	/**
	 * Takes the dates and recurrence of an old form schedule into this schedule (the one the
	 * schedule manager keeps).
	 */
	public void updateScheduleManagerDOFromOldScheduleDO(ScheduleDO old)
	{
		if (old == null) {
			return;
		}
		setStartDate(old.getStartDate());
		setEndDate(old.getEndDate());
		setRecurrenceType(old.getRecurrenceType());
		setRecurrenceEveryPeriod(old.getRecurrenceEveryPeriod());
		setRecurrenceWeekDay(old.getRecurrenceWeekDay());
		setRecurrenceMonthDay(old.getRecurrenceMonthDay());
		setRecurrencePeriodType(old.getRecurrencePeriodType());
		setRecurrencePeriodEndAfter(old.getRecurrencePeriodEndAfter());
		setRecurrencePeriodEndAfterType(old.getRecurrencePeriodEndAfterType());
		setRecurPeriodEndByDate(old.getRecurPeriodEndByDate());
		setExecutionOffset(old.getExecutionOffset());
		if (old.getScheduleType() != null) {
			setScheduleType(old.getScheduleType());
		}
	}

	/** The execution dates of the scheduled occurrences, in order. */
	private List<Date> getScheduledExecutionDates()
	{
		List<Date> dates = new ArrayList<Date>();
		if (getStartDate() == null) {
			return dates;
		}
		for (Object o : CampaignHelper.createOccurenceList(this, null)) {
			Date d = ((OccurenceDO) o).getExecutionDate();
			dates.add(d != null ? d : ((OccurenceDO) o).getStartDate());
		}
		return dates;
	}

	public int getNumberScheduledOccurrences()
	{
		return getScheduledExecutionDates().size();
	}

	/** @return the number of scheduled executions after date. */
	public int getRemainingScheduledOccurrences(Date date)
	{
		int n = 0;
		for (Date d : getScheduledExecutionDates()) {
			if (d != null && (date == null || d.after(date))) {
				n++;
			}
		}
		return n;
	}

	public Date getFirstScheduledExecutionDate()
	{
		List<Date> dates = getScheduledExecutionDates();
		return dates.isEmpty() ? null : dates.get(0);
	}

	public Date getLastScheduledExecutionDate()
	{
		List<Date> dates = getScheduledExecutionDates();
		return dates.isEmpty() ? null : dates.get(dates.size() - 1);
	}

	/** @return the first scheduled execution after date, or null when none is left. */
	public Date getNextScheduledExecutionDate(Date date)
	{
		for (Date d : getScheduledExecutionDates()) {
			if (d != null && (date == null || d.after(date))) {
				return d;
			}
		}
		return null;
	}

	/** @return the end of the schedule: the end-by date, else the last scheduled execution. */
	public Date getEndDateFromSchedule()
	{
		if (RECURRENCE_PERIOD_TYPE_ENDBY.equals(getRecurrencePeriodType()) && getRecurPeriodEndByDate() != null) {
			return getRecurPeriodEndByDate();
		}
		Date last = getLastScheduledExecutionDate();
		return last != null ? last : getEndDate();
	}

	/** @return the week days a weekly schedule executes on (its recurrence week day), else none. */
	public String[] getSelectedExecutionWorkdays()
	{
		if (!RECURRENCE_TYPE_WEEKLY.equals(_recurrenceType) || _recurrenceWeekDay == null) {
			return new String[0];
		}
		return _recurrenceWeekDay.split(",");
	}

	/** @return the week day of the last scheduled execution, or null. */
	public String getLastExecutionWeekday()
	{
		Date last = getLastScheduledExecutionDate();
		return last == null ? null : getDayOfWeek(last);
	}

	/**
	 * @return the recurrence type as the schedule dialog lists it: the recurrence type, or "none"
	 * when there is none.
	 */
	public String getScheduleConstRecurrenceType()
	{
		return _recurrenceType == null ? RECURRENCE_TYPE_NONE : _recurrenceType;
	}

	/** The schedule as the client shows it; the caller sets the id of its owner. */
	public com.ralnoro.ci.services.common.scheduling.ScheduleVO toVO()
	{
		com.ralnoro.ci.services.common.scheduling.ScheduleVO vo = new com.ralnoro.ci.services.common.scheduling.ScheduleVO();
		vo.scheduleType = getScheduleType();
		vo.startDateTime = getStartDate();
		vo.endDateTime = getEndDate();
		vo.exportDate = getExportDate();
		vo.recurrenceType = getRecurrenceType();
		vo.recurrenceEveryPeriod = getRecurrenceEveryPeriod();
		vo.recurrenceWeekDay = getRecurrenceWeekDay();
		vo.recurrenceMonthDay = getRecurrenceMonthDay();
		vo.recurrencePeriodType = getRecurrencePeriodType();
		vo.recurrencePeriodEndAfter = getRecurrencePeriodEndAfter();
		vo.recurrencePeriodEndAfterType = getRecurrencePeriodEndAfterType();
		vo.recurPeriodEndByDate = getRecurPeriodEndByDate();
		vo.exportDataOffsetValue = getExportDataOffsetValue();
		vo.exportDataOffsetType = getExportDataOffsetType();
		return vo;
	}

	/** Takes the schedule the client sent (see toVO) and the offset of the executions from it (none when null). */
	public void updateFromVO(com.ralnoro.ci.services.common.scheduling.ScheduleVO vo, ScheduleOffsetVO executionOffset)
	{
		setScheduleType(vo.scheduleType);
		setStartDate(vo.startDateTime);
		setEndDate(vo.endDateTime);
		setExportDate(vo.exportDate);
		setRecurrenceType(vo.recurrenceType);
		setRecurrenceEveryPeriod(vo.recurrenceEveryPeriod);
		setRecurrenceWeekDay(vo.recurrenceWeekDay);
		setRecurrenceMonthDay(vo.recurrenceMonthDay);
		setRecurrencePeriodType(vo.recurrencePeriodType);
		setRecurrencePeriodEndAfter(vo.recurrencePeriodEndAfter);
		setRecurrencePeriodEndAfterType(vo.recurrencePeriodEndAfterType);
		setRecurPeriodEndByDate(vo.recurPeriodEndByDate);
		setExportDataOffsetValue(vo.exportDataOffsetValue);
		setExportDataOffsetType(vo.exportDataOffsetType);
		setExecutionOffset(executionOffset == null ? null : new ScheduleOffsetDO(executionOffset.offset, executionOffset.units));
	}
}
