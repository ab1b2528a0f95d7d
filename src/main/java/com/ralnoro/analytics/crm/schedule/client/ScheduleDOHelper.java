package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Fixed millisecond lengths. MONTH_MS assumes 30 days and is not used for month-based end dates
 * below.
 */
public class ScheduleDOHelper {
	public static final long MINUTE_MS = 60 * 1000L;
	public static final long HOUR_MS = MINUTE_MS * 60L;
	public static final long DAY_MS = HOUR_MS * 24L;
	public static final long WEEK_MS = 7 * DAY_MS;
	public static final long MONTH_MS = 30 * DAY_MS;
	
	public static boolean isTerminationOccurrenceBased(ScheduleDO scheduleDO) {
		if(scheduleDO == null) {
			return false;
		}
		return ScheduleDO.RECURRENCE_ENDAFTER_TYPE_OCCR.equals(scheduleDO.getRecurrencePeriodEndAfterType());
	}
	
	/**
	 * True for any time-unit end-after type. The occurrence-count type is excluded.
	 */
	public static boolean isTerminationDateTimeOccurrenceBased(ScheduleDO scheduleDO) {
		if(scheduleDO == null) {
			return false;
		}
		return ScheduleDO.RECURRENCE_ENDAFTER_TYPE_DAYS.equals(scheduleDO.getRecurrencePeriodEndAfterType()) ||
			   ScheduleDO.RECURRENCE_ENDAFTER_TYPE_HOUR.equals(scheduleDO.getRecurrencePeriodEndAfterType()) ||
			   ScheduleDO.RECURRENCE_ENDAFTER_TYPE_MINS.equals(scheduleDO.getRecurrencePeriodEndAfterType()) ||
		       ScheduleDO.RECURRENCE_ENDAFTER_TYPE_MNTH.equals(scheduleDO.getRecurrencePeriodEndAfterType()) ||
		       ScheduleDO.RECURRENCE_ENDAFTER_TYPE_WEEK.equals(scheduleDO.getRecurrencePeriodEndAfterType()); 
		       
	}
	
	/**
	 * Depends only on whether an end-by date is set, not on the period type.
	 */
	public static boolean isTerminationDateTimeBased(ScheduleDO scheduleDO) {
		if(scheduleDO == null) {
			return false;
		}
		return scheduleDO.getRecurPeriodEndByDate() != null;
	}
	
	public static boolean isNonTerminating(ScheduleDO scheduleDO) {
		if(scheduleDO == null) {
			return false;
		}
		return ScheduleDO.RECURRENCE_PERIOD_TYPE_INDEF.equals(scheduleDO.getRecurrencePeriodType());
	}

	/**
	 * Get the end date of the schedule, based upon its termination type.
	 * A recurrencePeriodEndAfter of 1 or less results in the start date
	 * being returned as end date.
	 * 
	 * @param scheduleDO The schedule
	 * @return The end date of the schedule
	 * @throws ApplicationException if the schedule is null or its end date cannot be determined
	 */
	public static Date getEndDate(ScheduleDO scheduleDO) throws ApplicationException {
		if(scheduleDO == null) {
			throw new ApplicationException("Null ScheduleDO passed to ScheduleDOHelper#getEndDate()");
		}
		long endOffset;
		// The branch order matters. A time-unit end-after type wins over an end-by date, and both
		// win over an occurrence count.
		if(isTerminationDateTimeOccurrenceBased(scheduleDO)) {
			String endAfterType = scheduleDO.getRecurrencePeriodEndAfterType();
			int endAfterNbr = scheduleDO.getRecurrencePeriodEndAfter();
			// A count of 0, 1 or negative returns the start date unchanged. The start date must be
			// non-null for the arithmetic below.
			if(endAfterNbr <= 1) {
				return scheduleDO.getStartDate();
			}
			long endAfterPeriodInMs = -1L;
			if(endAfterType.equals(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_HOUR)) {
				endAfterPeriodInMs = HOUR_MS;
			}
			else if (endAfterType.equals(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_MINS)) {
				endAfterPeriodInMs = MINUTE_MS;	
			}
			else if (endAfterType.equals(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_DAYS)) {
				endAfterPeriodInMs = DAY_MS;	
			}
			else if (endAfterType.equals(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_WEEK)) {
				endAfterPeriodInMs = WEEK_MS;	
			}
			else if (endAfterType.equals(ScheduleDO.RECURRENCE_ENDAFTER_TYPE_MNTH)) {
				//Time periods are the trickiest part of this
				//trying to count milliseconds in a month or year
				//is not very accurate.
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(scheduleDO.getStartDate());
				gc.add(Calendar.MONTH, endAfterNbr);
				return gc.getTime();				
			}
			else {
				throw new IllegalArgumentException("Invalid endAfter type.");
			}
			// Example: "day" with 3 gives start + 3 * 86,400,000 ms. That is a fixed length, so a
			// daylight-saving change shifts the local time.
			endOffset = endAfterPeriodInMs * endAfterNbr;
			Date endDate = new Date(scheduleDO.getStartDate().getTime() + endOffset);
			return endDate;
		}
		else if(isTerminationDateTimeBased(scheduleDO)) {
			return scheduleDO.getRecurPeriodEndByDate();
		}
		else if(isTerminationOccurrenceBased(scheduleDO)) {
			// The count applies to the recurrence type. For example, hourly with 5 gives start + 5
			// hours. Type "none" throws IllegalArgumentException, not ApplicationException.
			String periodType = scheduleDO.getRecurrenceType();
			int endAfterNbr = scheduleDO.getRecurrencePeriodEndAfter();
			if(endAfterNbr <= 1) {
				return scheduleDO.getStartDate();
			}
			long endAfterPeriodInMs = -1L;
			if(periodType.equals(ScheduleDO.RECURRENCE_TYPE_HOURLY)) {
				endAfterPeriodInMs = HOUR_MS;
			}
			else if (periodType.equals(ScheduleDO.RECURRENCE_TYPE_MINUTE)) {
				endAfterPeriodInMs = MINUTE_MS;	
			}
			else if (periodType.equals(ScheduleDO.RECURRENCE_TYPE_DAILY)) {
				endAfterPeriodInMs = DAY_MS;	
			}
			else if (periodType.equals(ScheduleDO.RECURRENCE_TYPE_WEEKLY)) {
				endAfterPeriodInMs = WEEK_MS;	
			}
			else if (periodType.equals(ScheduleDO.RECURRENCE_TYPE_MONTHLY)) {
				//Time periods are the trickiest part of this
				//trying to count milliseconds in a month or year
				//is not very accurate.
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(scheduleDO.getStartDate());
				gc.add(Calendar.MONTH, endAfterNbr);
				return gc.getTime();				
			}
			else {
				throw new IllegalArgumentException("Invalid endAfter type.");
			}
			endOffset = endAfterPeriodInMs * endAfterNbr;
			Date endDate = new Date(scheduleDO.getStartDate().getTime() + endOffset);
			return endDate;
			
		}
		else {
			throw new ApplicationException("Invalid ScheduleDO, cannot determine end date of period in" +
			" ScheduleDOHelper#getEndDate()");
		}
		
	}
	
	/**
	 * Returns -1 for null or any unknown day code.
	 */
	public static int getCalendarDayOfWeekFromScheduleDODay(String scheduleDODay) {
		if(ScheduleDO.RECURRENCE_WEEKLY_SUN.equals(scheduleDODay)) {
			return Calendar.SUNDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_MON.equals(scheduleDODay)) {
			return Calendar.MONDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_TUE.equals(scheduleDODay)) {
			return Calendar.TUESDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_WED.equals(scheduleDODay)) {
			return Calendar.WEDNESDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_THU.equals(scheduleDODay)) {
			return Calendar.THURSDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_FRI.equals(scheduleDODay)) {
			return Calendar.FRIDAY;
		}
		if(ScheduleDO.RECURRENCE_WEEKLY_SAT.equals(scheduleDODay)) {
			return Calendar.SATURDAY;
		}
		return -1;
	}
	 
	/** Determine whether a monthly recurrence is on the 2nd Tues of the month (...)
	 * OR
	 * it is on the 10th day of every month (...)
	 *  A monthly recurrence on the nth(13th) of every month will return true. 
	 */
	public static boolean isMonthlyRecurrenceOnSpecifiedDay(ScheduleDO scheduleDO) {
		if(scheduleDO == null) {
			return false;
		}
		if(!ScheduleDO.RECURRENCE_TYPE_MONTHLY.equals(scheduleDO.getRecurrenceType())) {
			return false;
		}
		boolean b =  scheduleDO.getRecurrenceMonthDay() != 0;
		return b;
	}
	
	public static Date subtractExecutionOffset(ScheduleDO scheduleDO, Date executionDate) 
		throws ApplicationException {
		// With no schedule or no offset the date is returned unchanged, even when null. Null is
		// rejected only when an offset would be applied.
		if(scheduleDO == null || scheduleDO.getExecutionOffset() == null) {
			return executionDate;
		}
		if(executionDate == null) {
			throw new ApplicationException("Null executionDate passed to ScheduleDOHelper#subtractExecutionOffset");
		}
		return scheduleDO.getExecutionOffset().subtractOffset(executionDate);
		
		
	}

	/**
	 * Whether a date lies within the schedule's period: from its start date to its end date (see
	 * getEndDate), both moved by the execution offset when there is one, both included.
	 */
	public static boolean isDateWithinSchedule(Date date, ScheduleDO scheduleDO, ScheduleOffsetDO offsetDO)
		throws ApplicationException {
		Date start = scheduleDO.getStartDate();
		Date end = getEndDate(scheduleDO);
		if (offsetDO != null) {
			start = offsetDO.addOffset(start);
			end = offsetDO.addOffset(end);
		}
		return !date.before(start) && !date.after(end);
	}

	/** The date without its seconds and milliseconds (the start of its minute). */
	public static Date roundToMinute(Date date) {
		if (date == null) {
			return null;
		}
		return new Date((date.getTime() / MINUTE_MS) * MINUTE_MS);
	}
}
