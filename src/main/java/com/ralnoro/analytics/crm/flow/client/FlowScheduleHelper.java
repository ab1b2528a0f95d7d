package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteTaskVO;
import com.ralnoro.analytics.crm.cm.client.GroupExecuteTaskVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartMarkerVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Schedule-related helper methods.
 **/
public class FlowScheduleHelper {

	/**
	 * BEFORE and AFTER are multiplied into every shift in getOffsetDate, so one interval table
	 * yields both the start date (negative) and the end date (positive).
	 */
	private static final int BEFORE = -1;
	private static final int AFTER = 1;
	/**
	 * This is the number of hours getDatePlusDelta adds.
	 */
	private static final int SCHEDULE_DELTA = 1;

	//define a reasonable max number of loop iterations for processing schedule dates
	private static final int LOOP_LIMIT = 15000;

	public static final int HOURS_PER_DAY = 24;
	public static final int MINUTES_PER_HOUR = 60;
	public static final int SECONDS_PER_MINUTE = 60;
	public static final int MILLIS_PER_SECOND = 1000;

	/**
	 * These work out to 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day, which
	 * still fits in an int.
	 */
	public static final int MILLIS_PER_MINUTE = (MILLIS_PER_SECOND * SECONDS_PER_MINUTE);
	public static final int MILLIS_PER_HOUR = (MILLIS_PER_MINUTE * MINUTES_PER_HOUR);
	public static final int MILLIS_PER_DAY = (MILLIS_PER_HOUR * HOURS_PER_DAY);

	/**
	 * Method returns start date of period based on the <code>centerPoint</code>, the
	 * <code>interval</code> and the <code>boundary</code>.
	 * @param centerPoint
	 * @param interval
	 * @param boundary
	 * @return
	 */
	public static Date getStartDate(final Date centerPoint, final String interval,
			final String boundary) throws ApplicationException {
		// The window start is the center moved back by half the interval, then back by the
		// boundary. With center 15 March, interval1Year and boundary2Months, the start is 15 July
		// of the year before.
		return getOffsetDate(centerPoint, interval, boundary, BEFORE);
	}

	/**
	 * Method returns end date of period based on the <code>centerPoint</code>, the
	 * <code>interval</code> and the <code>boundary</code>.
	 * @param centerPoint
	 * @param interval
	 * @param boundary
	 * @return
	 */
	public static Date getEndDate(final Date centerPoint, final String interval,
			final String boundary) throws ApplicationException {
		// This mirrors getStartDate. The example center of 15 March ends on 15 November, so the
		// full window is 16 months.
		return getOffsetDate(centerPoint, interval, boundary, AFTER);

	}

	/**
	 * Method returns the date offset from the <code>centerPoint</code> by half the
	 * <code>interval</code> plus the <code>boundary</code>, before or after it.
	 * @param centerPoint
	 * @param interval
	 * @param boundary
	 * @param beforeOrAfter
	 * @return
	 */
	private static Date getOffsetDate(final Date centerPoint, final String interval,
			final String boundary, final int beforeOrAfter) throws ApplicationException {

		// A null boundary means no padding, but the center and interval are required.
		if (centerPoint == null || interval == null) {
			throw new ApplicationException("Invalid null centerPoint or interval");
		}

		Locale locale = LocaleHolder.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		Calendar startDate = Calendar.getInstance(locale);
		startDate.setTime(centerPoint);

		// Each interval moves by about half its length, so centerPoint sits in the middle.
		// interval1Week moves 3 days each way, interval3Month 45 days, and the 2-month, 6-month,
		// 1-year and 2-year intervals use whole months or years. Calendar.add clamps the day, so
		// 31 August plus one month is 30 September.
		if ("interval1Week".equals(interval)) {
			startDate.add(Calendar.DAY_OF_YEAR, 3 * beforeOrAfter);
		}
		else if ("interval1Month".equals(interval)) {
			startDate.add(Calendar.DAY_OF_YEAR, 15 * beforeOrAfter);
		}
		else if ("interval2Month".equals(interval)) {
			startDate.add(Calendar.MONTH, 1 * beforeOrAfter);
		}
		else if ("interval3Month".equals(interval)) {
			startDate.add(Calendar.DAY_OF_YEAR, 45 * beforeOrAfter);
		}
		else if ("interval6Month".equals(interval)) {
			startDate.add(Calendar.MONTH, 3 * beforeOrAfter);
		}
		else if ("interval1Year".equals(interval)) {
			startDate.add(Calendar.MONTH, 6 * beforeOrAfter);
		}
		else if ("interval2Year".equals(interval)) {
			startDate.add(Calendar.YEAR, 1 * beforeOrAfter);
		}
		else {
			// Unknown interval names throw instead of producing a zero-width window.
			throw new ApplicationException("Invalid interval type:" + interval);
		}

		//apply the boundary
		if (boundary != null) {
			if ("boundary1Day".equals(boundary)) {
				startDate.add(Calendar.DAY_OF_YEAR, 1 * beforeOrAfter);
			}
			else if ("boundary1Month".equals(boundary)) {
				startDate.add(Calendar.MONTH, 1 * beforeOrAfter);
			}
			else if ("boundary1Week".equals(boundary)) {
				startDate.add(Calendar.DAY_OF_YEAR, 7 * beforeOrAfter);
			}
			else if ("boundary2Days".equals(boundary)) {
				startDate.add(Calendar.DAY_OF_YEAR, 2 * beforeOrAfter);
			}
			else if ("boundary2Weeks".equals(boundary)) {
				startDate.add(Calendar.DAY_OF_YEAR, 14 * beforeOrAfter);
			}
			else if ("boundary2Months".equals(boundary)) {
				startDate.add(Calendar.MONTH, 2 * beforeOrAfter);
			}
			else {
				throw new ApplicationException("Invalid boundary type:" + boundary);
			}
		}

		return startDate.getTime();

	}

	/**
	 * Method returns Date one hour after <code>date</code>
	 * @param date
	 * @return
	 */
	public static Date getDatePlusDelta(Date date) {
		if (date == null) {
			return null;
		}

		Locale locale = LocaleHolder.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		Calendar calDate = Calendar.getInstance(locale);
		calDate.setTime(date);
		calDate.add(Calendar.HOUR, SCHEDULE_DELTA);

		return calDate.getTime();
	}

	/**
	 * Method returns a List of ExecuteOccurrenceVOs that the referenced campaign/communication
	 * ScheduleDO indicates must be submitted to the scheduler to schedule execution of the
	 * campaign/communication between the intervalStartDate and the intervalEndDate. Occurrences
	 * will begin with the latest of the intervalStartDate, the mostRecentExecutionDate and
	 * the current time.
	 * @param scheduleDO
	 * @param groupScheduleOffsetDO
	 * @param scheduleType
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param mostRecentExecutionDate
	 * @param numberOfSchedOccurAlreadyTried
	 * @param scheduleStatus
	 * @return
	 * @throws ApplicationException
	 */
	public static List<ExecuteOccurrenceVO> getScheduledExecutionsOccurrenceVOList(
			ScheduleDO scheduleDO, ScheduleOffsetDO groupScheduleOffsetDO, String scheduleType,
			Date intervalStartDate, Date intervalEndDate, Date mostRecentExecutionDate,
			Integer numberOfSchedOccurAlreadyTried, String scheduleStatus)
			throws ApplicationException {

		// Manual or missing schedules return null, not an empty list. Null means nothing is to be
		// scheduled; an empty list means no occurrence falls in the window.
		if ("manual".equals(scheduleType)) {
			return null;
		}
		if (scheduleDO == null) {
			return null;
		}

		// Terminating schedules need a precomputed date list. When a group offset is passed, that
		// offset's own list is used instead of the schedule's.
		if (groupScheduleOffsetDO == null) {
			if (scheduleDO.isTerminating()) {
				if (scheduleDO.getCurrentScheduleDates() == null) {
					return null;
				}
			}
		} else {
			if (scheduleDO.isTerminating()) {
				if (groupScheduleOffsetDO.getCurrentScheduleDates() == null) {
					return null;
				}
			}
		}

		// These checks come after the early null returns, so a manual schedule with null dates
		// returns null instead of throwing.
		if (intervalStartDate == null) {
			throw new ApplicationException("Null interval start date passed to " +
					"FlowScheduleHelper#getScheduledExecutionsOccurrenceVOList");
		}
		if (intervalEndDate == null) {
			throw new ApplicationException("Null interval end date passed to " +
					"FlowScheduleHelper#getScheduledExecutionsOccurrenceVOList");
		}

		List<ExecuteOccurrenceVO> scheduledExecutionsList = new ArrayList<ExecuteOccurrenceVO>();

		Date startDate = intervalStartDate;   //use this parameter as basis of determining
											  //the offsets if no other date found
		if (mostRecentExecutionDate != null) {
			// A last execution already after the window end leaves nothing to schedule in it.
			if (mostRecentExecutionDate.after(intervalEndDate)) {
				return null;
			}
			// The lower bound becomes the later of the window start and the last execution; now is
			// applied next. The effective bound is the latest of the three.
			if (mostRecentExecutionDate.after(intervalStartDate)) {
				startDate = mostRecentExecutionDate;
			}
		}

		Date today = new Date();
		//if today's date is in the interval past either intervalStartDate or the passed in
		//mostRecentExecutionDate, use today as the start date so no occurrences are generated
		//that would start in the past
		if (today.after(startDate)) {
			startDate = today;
		}

		if (scheduleDO.isTerminating()) {
			//just need to extract dates from currentScheduleDates and calculate offsets
			List<ScheduleDateDO> scheduledDateList;
			if (groupScheduleOffsetDO == null) {
				scheduledDateList = scheduleDO.getCurrentScheduleDates();
			}
			else {
				scheduledDateList = groupScheduleOffsetDO.getCurrentScheduleDates();
			}
			// An entry is kept when its start (scheduled date minus lead time) is not before the
			// lower bound and its scheduled date is not after intervalEndDate.
			for (ScheduleDateDO scheduleDateDO : scheduledDateList) {
				if (scheduleDateDO.getStartDate().before(startDate) ||
						scheduleDateDO.getScheduledDate().after(intervalEndDate)) {
					continue;
				}
				scheduledExecutionsList.add(buildExecuteOccurrenceVO(
						scheduleDateDO.getScheduledDate(), scheduleDO.getExecutionOffset(),
						groupScheduleOffsetDO, scheduleStatus));
			}
		}
		else {
			//handle the various recurrence intervals of this schedule... start with a week
			if ("week".equals(scheduleDO.getRecurrenceType())) {
				//start from today... don't want to calc the first possible schedule date
				//from a maybe bogus middle date parameter
				List<Date> occurInInterval = getWeeklyExecutionsInInterval(
						scheduleDO, new Date(), intervalEndDate);

				// Null means the schedule has no selected weekdays or no date fell in range; null
				// is passed on as is.
				if (occurInInterval == null) {
					return null;
				}

				for (Date occurDate : occurInInterval) {
					Date scheduledStartTime = getStartPlusLeadTime(
							occurDate, scheduleDO.getExecutionOffset());

					// An occurrence at 10:00 with a two-hour offset starts at 08:00, and it is
					// kept only if the lower bound is 08:00 or earlier.
					if (scheduledStartTime.getTime() >= startDate.getTime()) {
						scheduledExecutionsList.add(buildExecuteOccurrenceVO(occurDate,
								scheduleDO.getExecutionOffset(), groupScheduleOffsetDO,
								scheduleStatus));
					}
				}
			}
			else if ("month".equals(scheduleDO.getRecurrenceType())) {
				// This branch expects a positive recurrence period and month day;
				// computeFirstMonthlyOccurrence returns null otherwise.
				Date firstMonthlyOccurrence = computeFirstMonthlyOccurrence(scheduleDO);
				Date scheduledStartTime = getStartPlusLeadTime(
						firstMonthlyOccurrence, scheduleDO.getExecutionOffset());

				// The first month is checked against both the lower bound and the window end.
				if (scheduledStartTime.getTime() >= startDate.getTime() &&
						firstMonthlyOccurrence.getTime() <= intervalEndDate.getTime()) {
					scheduledExecutionsList.add(buildExecuteOccurrenceVO(
							firstMonthlyOccurrence, scheduleDO.getExecutionOffset(),
							groupScheduleOffsetDO, scheduleStatus));
				}
				Date lowerBound = startDate;
				startDate = firstMonthlyOccurrence;

				Calendar currentOccDate = Calendar.getInstance();
				currentOccDate.setTime(firstMonthlyOccurrence);
				Calendar intEndDate = Calendar.getInstance();
				intEndDate.setTime(intervalEndDate);
				// Later months are added only when their lead-adjusted start is not before the
				// lower bound and they do not pass the window end.
				while (!currentOccDate.after(intEndDate)) {
					currentOccDate.setTime(getNextScheduledExecutionDateNonTerminating(
							scheduleDO, currentOccDate.getTime()));

					// The step that leaves the loop lands past the end, so it is checked again
					// before adding.
					if (!currentOccDate.after(intEndDate) && getStartPlusLeadTime(
							currentOccDate.getTime(), scheduleDO.getExecutionOffset()).getTime()
							>= lowerBound.getTime()) {
						scheduledExecutionsList.add(buildExecuteOccurrenceVO(
								currentOccDate.getTime(), scheduleDO.getExecutionOffset(),
								groupScheduleOffsetDO, scheduleStatus));
					}
				}
			}
			else {
				//fall back to check each minute behavior
				//loop through minute based upon startDate and intervalEndDate to generate
				//required ExecutionOccurrenceVOs
				Calendar currDate = Calendar.getInstance();
				// The search starts one minute early because
				// getNextScheduledExecutionDateNonTerminating only returns occurrences whose start
				// is strictly after its argument. A 09:00 occurrence at exactly startDate is found
				// by searching from 08:59.
				currDate.setTime(startDate);
				currDate.add(Calendar.MINUTE, -1);

				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(intervalEndDate);
				// With an end of 17:00, the last occurrence kept is at or before 16:59.
				calEnd.add(Calendar.MINUTE, -1);  //this allows interval boundaries
													  //to be included in calculation
				while (!currDate.after(calEnd)) {
					currDate.setTime(getNextScheduledExecutionDateNonTerminating(
							scheduleDO, currDate.getTime()));
					//ensure that we don't generate ExecuteOccurrenceVO for
					//scheduled occurrence after intervalEndDate
					if (!currDate.after(calEnd)) {
						scheduledExecutionsList.add(buildExecuteOccurrenceVO(
								currDate.getTime(), scheduleDO.getExecutionOffset(),
								groupScheduleOffsetDO, scheduleStatus));
					}
					// This moves one minute past the occurrence just found, so the next search
					// begins after it.
					currDate.add(Calendar.MINUTE, 1);
				}
			}
		}

		return scheduledExecutionsList;
	}

	/**
	 * Method returns a List of ExecuteOccurrenceVOs that the referenced group
	 * ScheduleDO indicates must be submitted to the scheduler to schedule execution of the
	 * group between the intervalStartDate and the intervalEndDate.
	 * @param scheduleDO
	 * @param scheduleType
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param scheduleStatus
	 * @return
	 * @throws ApplicationException
	 */
	public static List<ExecuteOccurrenceVO> getGroupScheduledExecutionsOccurrenceVOList(
			ScheduleDO scheduleDO, String scheduleType, Date intervalStartDate,
			Date intervalEndDate, String scheduleStatus) throws ApplicationException {

		// The same null conventions apply as in getScheduledExecutionsOccurrenceVOList.
		if ("manual".equals(scheduleType)) {
			return null;
		}
		if (scheduleDO == null) {
			return null;
		} else if (scheduleDO.isTerminating()) {
			if (scheduleDO.getCurrentScheduleDates() == null) {
				return null;
			}
		}

		if (intervalStartDate == null) {
			throw new ApplicationException("Null interval start date passed to " +
					"FlowScheduleHelper#getScheduledExecutionsOccurrenceVOList");
		}
		if (intervalEndDate == null) {
			throw new ApplicationException("Null interval end date passed to " +
					"FlowScheduleHelper#getScheduledExecutionsOccurrenceVOList");
		}

		List<ExecuteOccurrenceVO> scheduledExecutionsList = new ArrayList<ExecuteOccurrenceVO>();

		Date startDate = intervalStartDate;   //use this parameter as basis of determining
											  //the offsets if no other date found
		Date now = new Date();

		if (scheduleDO.isTerminating()) {
			//just need to extract dates from currentScheduleDates and calculate offsets
			List<ScheduleDateDO> scheduledDateList;
			scheduledDateList = scheduleDO.getCurrentScheduleDates();
			// Unlike the campaign variant, the scheduled date itself, not the lead-adjusted start,
			// is compared with the window start, with now and with the window end.
			for (ScheduleDateDO scheduleDateDO : scheduledDateList) {
				if (scheduleDateDO.getScheduledDate().before(startDate) ||
						scheduleDateDO.getScheduledDate().before(now) ||
						scheduleDateDO.getScheduledDate().after(intervalEndDate)) {
					continue;
				}
				// Group occurrences carry the execution offset but no group offset.
				scheduledExecutionsList.add(buildExecuteOccurrenceVO(
						scheduleDateDO.getScheduledDate(), scheduleDO.getExecutionOffset(),
						null, scheduleStatus));
			}
		}
		else {
			//loop through minute based upon startDate and intervalEndDate to generate
			//required ExecutionOccurrenceVOs
			Calendar currDate = Calendar.getInstance();
			currDate.setTime(startDate);

			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(intervalEndDate);
			// The first marker is the window start itself. Each later one is the next scheduled
			// date strictly after the previous marker plus one minute.
			while (!currDate.after(calEnd)) {
				scheduledExecutionsList.add(buildExecuteOccurrenceVO(
						currDate.getTime(), scheduleDO.getExecutionOffset(), null,
						scheduleStatus));
				currDate.add(Calendar.MINUTE, 1);

				currDate.setTime(getNextScheduledExecutionDateNonTerminating(
						scheduleDO, currDate.getTime()));
			}
		}

		return scheduledExecutionsList;
	}

	/**
	 * Return the proper offset time for the corresponding execution dates
	 * @param campSchedule
	 * @param groupScheduleDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param scheduleStatus
	 * @return
	 * @throws ApplicationException
	 */
	public static List<ExecuteOccurrenceVO> getCampaignInGroupScheduledExecutionsOccurrenceVOList(
			ScheduleInfoInterface campSchedule, ScheduleDO groupScheduleDO,
			Date intervalStartDate, Date intervalEndDate, String scheduleStatus)
			throws ApplicationException {

		// campSchedule must not be null; it is dereferenced here.
		if ("manual".equals(campSchedule.getScheduleType())) {
			return null;
		}

		// A campaign with its own ScheduleDO uses it directly. Otherwise the group schedule
		// defines the dates and the campaign's ScheduleOffsetDO shifts them.
		ScheduleDO definingScheduleDO = groupScheduleDO;
		boolean isOffsetSchedule = true;
		if (campSchedule instanceof ScheduleDO) {
			definingScheduleDO = (ScheduleDO) campSchedule;
			isOffsetSchedule = false;
		}

		if (definingScheduleDO == null) {
			return null;
		} else if (definingScheduleDO.isTerminating()) {
			if (definingScheduleDO.getCurrentScheduleDates() == null) {
				return null;
			}
		}

		if (intervalStartDate == null) {
			throw new ApplicationException("Null interval start date passed to " +
					"FlowScheduleHelper#getCampaignInGroupScheduledExecutionsOccurrenceVOList");
		}
		if (intervalEndDate == null) {
			throw new ApplicationException("Null interval end date passed to " +
					"FlowScheduleHelper#getCampaignInGroupScheduledExecutionsOccurrenceVOList");
		}

		List<ExecuteOccurrenceVO> scheduledExecutionsList = new ArrayList<ExecuteOccurrenceVO>();

		Date startDate = intervalStartDate;   //use this parameter as basis of determining
											  //the offsets if no other date found
		if (definingScheduleDO.isTerminating()) {
			//just need to extract dates from currentScheduleDates and calculate offsets
			List<ScheduleDateDO> scheduledDateList = definingScheduleDO.getCurrentScheduleDates();
			for (ScheduleDateDO scheduleDateDO : scheduledDateList) {
				// A copy of the stored start date is handed to addOffset, not the original.
				Date schedDate = (Date) scheduleDateDO.getStartDate().clone();
				if (isOffsetSchedule) {
					// Any campSchedule that is not a ScheduleDO is cast to ScheduleOffsetDO;
					// another type throws ClassCastException.
					schedDate = ((ScheduleOffsetDO) campSchedule).addOffset(schedDate);
				}
				// Both ends of the window are inclusive.
				if (schedDate.before(startDate) || schedDate.after(intervalEndDate)) {
					continue;
				}
				// These markers carry no offsets, because any offset is already in the date.
				scheduledExecutionsList.add(buildExecuteOccurrenceVO(
						schedDate, null, null, scheduleStatus));
			}
		}
		else {
			//loop through minute based upon startDate and intervalEndDate to generate
			//required ExecutionOccurrenceVOs
			Calendar currDate = Calendar.getInstance();
			currDate.setTime(startDate);

			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(intervalEndDate);
			// As in the group variant, the first marker is the window start itself.
			while (!currDate.after(calEnd)) {
				scheduledExecutionsList.add(buildExecuteOccurrenceVO(currDate.getTime(), null,
						null, scheduleStatus));
				currDate.add(Calendar.MINUTE, 1);

				currDate.setTime(getGroupNextScheduledExecutionDateNonTerminating(
						campSchedule, groupScheduleDO, currDate.getTime()));
			}
		}

		return scheduledExecutionsList;
	}

	/**
	 * Method to build <code>ExecuteOccurrenceVO</code> from <code>date</code> and
	 * <code>scheduleOffsetDO</code>. Both <code>scheduledDate</code> and
	 * <code>executionDate</code> map to the passed in <code>date</code>.
	 * @param date
	 * @param scheduleOffsetDO
	 * @param groupScheduleOffsetDO
	 * @param scheduleStatus
	 * @return
	 */
	private static ExecuteOccurrenceVO buildExecuteOccurrenceVO(final Date date,
			final ScheduleOffsetDO scheduleOffsetDO,
			final ScheduleOffsetDO groupScheduleOffsetDO,
			final String scheduleStatus) {

		// date must not be null; it is cloned below. scheduledDate and executionDate both receive
		// the passed date.
		ExecuteOccurrenceVO executionOccurrenceVO = new ExecuteOccurrenceVO();
		executionOccurrenceVO.count = -1L;  //not using this field
		executionOccurrenceVO.scheduledDate = date;
		if (scheduleOffsetDO != null) {
			executionOccurrenceVO.scheduleOffset = scheduleOffsetDO.toVO();
		} else {
			executionOccurrenceVO.scheduleOffset = null;
		}
		Date calcDate = (Date) date.clone();
		if (groupScheduleOffsetDO != null) {
			calcDate = groupScheduleOffsetDO.addOffset(calcDate);
		}
		executionOccurrenceVO.executionDate = date;
		executionOccurrenceVO.status = scheduleStatus;
		executionOccurrenceVO.type = "scheduled";
		if (scheduleOffsetDO != null) {
			executionOccurrenceVO.scheduleOffset = scheduleOffsetDO.toVO();
		} else {
			executionOccurrenceVO.scheduleOffset = null;
		}

		return executionOccurrenceVO;
	}

	/**
	 * This method generates the scheduled occurrences within the interval defined by
	 * the <code>centerPoint</code>, <code>intervalType</code> and <code>boundaryType</code>.
	 * @param scheduleDO
	 * @param scheduleType
	 * @param intervalType
	 * @param boundaryType
	 * @param centerPoint
	 * @param mostRecentExecutionDate
	 * @param numSchedExeAttempts
	 * @param scheduleStatus
	 */
	public static List<ExecuteOccurrenceVO> getScheduledExecutionsInInterval(ScheduleDO scheduleDO,
			String scheduleType, String intervalType, String boundaryType, Date centerPoint,
			Date mostRecentExecutionDate, Integer numSchedExeAttempts, String scheduleStatus)
			throws ApplicationException {

		if (scheduleDO == null) {
			throw new ApplicationException("Null ScheduleDO");
		}

		if (intervalType == null) {
			throw new ApplicationException("Null Interval Type");
		}

		if (centerPoint == null) {
			throw new ApplicationException("Null center point of interval");
		}

		// No group offset applies here. A null boundaryType is allowed and simply adds no padding.
		List<ExecuteOccurrenceVO> executeOccurrenceVOList = getScheduledExecutionsOccurrenceVOList(
				scheduleDO, null, scheduleType, getStartDate(centerPoint, intervalType,
				boundaryType), getEndDate(centerPoint, intervalType, boundaryType),
				mostRecentExecutionDate, numSchedExeAttempts, scheduleStatus);

		return (executeOccurrenceVOList);
	}

	/**
	 * This method returns the date when processing is expected to start based
	 * upon the scheduled execution date and the execution offset of the schedule.
	 * @param startDate	- the scheduled execution date/time to be used
	 * @param scheduleOffsetDO - the execution offset to subtract, may be null
	 * @return Date
	 */
	public static Date getStartPlusLeadTime(Date startDate,ScheduleOffsetDO scheduleOffsetDO) {
		// The offset is subtracted, so the result is when processing must begin. A 10:00 execution
		// with a 30-minute offset gives 09:30.
		if (startDate == null) {
			return null;
		}

		if (scheduleOffsetDO == null) {
			return startDate;
		}

		return (scheduleOffsetDO.subtractOffset(startDate));
	}

	/**
	 * Method returns true if the passed in <code>occurrenceDate</code> would be a
	 * scheduled occurrence for the passed in <code>scheduleDO</code>, and false otherwise.
	 * @param occurrenceDate
	 * @param occurrenceNumber
	 * @param scheduleDO
	 * @param scheduleOffsetDO
	 * @return
	 */
	private static boolean isScheduledExecutionDateWithinSchedule(Date occurrenceDate,
			int occurrenceNumber, ScheduleDO scheduleDO, ScheduleOffsetDO scheduleOffsetDO)
			throws ApplicationException {

		String recurrencePeriodType = scheduleDO.getRecurrencePeriodType();
		Date scheduledStartDate = (Date) scheduleDO.getStartDate().clone();
		if (scheduleOffsetDO != null) {
			scheduledStartDate = scheduleOffsetDO.addOffset(scheduledStartDate);
		}

		if ("after".equals(recurrencePeriodType)) {
			String recurrenceEndAfterType = scheduleDO.getRecurrencePeriodEndAfterType();
			int recurrenceEndAfterAmt = scheduleDO.getRecurrencePeriodEndAfter();

			if ("occur".equals(recurrenceEndAfterType)) {
				// occurrenceNumber is 1-based, so an amount of 5 admits occurrences 1 through 5.
				return occurrenceNumber <= recurrenceEndAfterAmt;
			}
			else {
				return ScheduleDOHelper.isDateWithinSchedule(occurrenceDate,
						scheduleDO, scheduleOffsetDO);
			}
		}
		else if ("by".equals(recurrencePeriodType)) {
			// The end-by date is inclusive, and a null end date admits no date.
			Date endDate = scheduleDO.getRecurPeriodEndByDate();
			return (endDate != null && (occurrenceDate.before(endDate) ||
										occurrenceDate.equals(endDate)));
		}
		else if ("indef".equals(recurrencePeriodType)) {
			// Indefinite recurring schedules accept every date; a one-off schedule defers to
			// ScheduleDOHelper.
			if ("none".equals(scheduleDO.getRecurrenceType())) {
				return ScheduleDOHelper.isDateWithinSchedule(occurrenceDate,
						scheduleDO, scheduleOffsetDO);
			}
			else {
				return true;
			}
		}
		else if (null == recurrencePeriodType &&
				"none".equals(scheduleDO.getRecurrenceType())) {
			return ScheduleDOHelper.isDateWithinSchedule(occurrenceDate, scheduleDO,
					scheduleOffsetDO);
		}
		else {
			throw new ApplicationException("Invalid ScheduleDO.getRecurrencePeriodType():" +
					recurrencePeriodType);
		}
	}

	/**
	 * Method compares the two passed in <code>ScheduleDO</code> recurrence types, returning
	 * the more frequent one.
	 * @param recurrenceTypeOne
	 * @param recurrenceTypeTwo
	 * @return
	 * @throws ApplicationException
	 */
	public static String findMoreFrequentRecurrenceType(String recurrenceTypeOne,
			String recurrenceTypeTwo) throws ApplicationException {

		//first check for null parameters

		if (recurrenceTypeOne == null) {
			// A null argument means "no preference", and the other value is returned unchanged,
			// even if it is null.
			return recurrenceTypeTwo;
		}
		if (recurrenceTypeTwo == null) {
			return recurrenceTypeOne;
		}

		//find the more frequent by reversed order
		if (!"none".equals(recurrenceTypeOne) &&
				!"none".equals(recurrenceTypeTwo)) {

			// "none" on either side wins, then hour, day, week and month in that order. So
			// ("month", "week") gives "week" and ("day", "none") gives "none". A value outside
			// these throws only when the other value is also outside them.
			if ("hour".equals(recurrenceTypeOne) ||
					"hour".equals(recurrenceTypeTwo)) {
				return "hour";
			}
			else if ("day".equals(recurrenceTypeOne) ||
					"day".equals(recurrenceTypeTwo)) {
				return "day";
			}
			else if ("week".equals(recurrenceTypeOne) ||
					"week".equals(recurrenceTypeTwo)) {
				return "week";
			}
			else if ("month".equals(recurrenceTypeOne) ||
					"month".equals(recurrenceTypeTwo)) {
				return "month";
			}
			else {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Invalid recurrence types passed to FlowScheduleHelper" +
						"#findMoreFrequentRecurrenceType: ");
				errMess.append(recurrenceTypeOne);
				errMess.append(" and ");
				errMess.append(recurrenceTypeTwo);
				throw new ApplicationException(errMess);
			}
		} else {
			return "none";
		}
	}

	/**
	 * Method returns the interval type matching the most frequent recurrence type of the
	 * schedules of the passed in <code>CampaignInterface</code>.
	 * @param campaign
	 * @return
	 * @throws ApplicationException
	 */
	public static String computeMostFrequentIntervalType(CampaignInterface campaign)
			throws ApplicationException {

		// "month" is the least frequent known type, so this seed never overrides a communication's
		// more frequent type in the fold below.
		String computedRecurrenceType = "month";

		try {
			//start with the campaign schedule if present
			if (campaign.isCampaignScheduleUsed()) {
				if (campaign.getCampRefData() != null &&
						campaign.getCampRefData().getSchedule() != null) {
					computedRecurrenceType = campaign.getCampRefData().getSchedule()
							.getRecurrenceType();
				}
				else {
					computedRecurrenceType = "none";
				}
			} else if (campaign.isCommScheduleUsed()) {
				//search through communications to find more frequent recurrence type
				List<CommunicationDO> communicationDOList = campaign.getAllCommunications();
				// A null communication list returns "none" directly, skipping the mapping below.
				if (communicationDOList == null) {
					return "none";
				}
				for (CommunicationDO communicationDO : communicationDOList) {
					computedRecurrenceType = findMoreFrequentRecurrenceType(computedRecurrenceType,
							communicationDO.getRecurrenceType());
				}
			} else if (campaign.isManualScheduleUsed()) {
				computedRecurrenceType = "none";
			} else if (campaign.isGroupScheduleUsed()) {
				computedRecurrenceType = "none";
			} else {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Invalid schedule type:");
				errMess.append(campaign.getScheduleType());
				errMess.append(" encountered in campaign ");
				errMess.append(campaign.getCampaignName());
				errMess.append(" in FlowScheduleHelper#computeMostFrequentIntervalType()");
				throw new ApplicationException(errMess);
			}
		} catch (RemoteException re) {
			throw new ApplicationException("Remote exception in FlowScheduleHelper#" +
					"computeMostFrequentIntervalType: ", re);
		}

		//determine interval type based upon most frequent recurrence type
		if ("none".equals(computedRecurrenceType) ||
				"hour".equals(computedRecurrenceType) ||
				"day".equals(computedRecurrenceType)) {
			// none, hour and day map to a one-month window, week to three months and month to a
			// year. Unrecognised types fall back to three months.
			return "interval1Month";
		}
		else if ("week".equals(computedRecurrenceType)) {
			return "interval3Month";
		}
		else if ("month".equals(computedRecurrenceType)) {
			return "interval1Year";
		}
		else {
			return "interval3Month";
		}
	}

	/**
	 * Returns the boundary type associated to the interval type passed
	 * @param intervalType
	 * @return boundaryType
	 */
	public static String getBoundaryType(String intervalType) throws ApplicationException {

		// Any interval without an entry here, including interval2Month and null, yields null,
		// which getOffsetDate treats as no boundary.
		String boundaryType = null;

		if ("interval1Week".equals(intervalType)) {
			boundaryType = "boundary1Day";
		} else if ("interval1Month".equals(intervalType)) {
			boundaryType = "boundary1Week";
		} else if ("interval3Month".equals(intervalType)) {
			boundaryType = "boundary2Weeks";
		} else if ("interval6Month".equals(intervalType)) {
			boundaryType = "boundary1Month";
		} else if ("interval1Year".equals(intervalType)) {
			boundaryType = "boundary2Months";
		} else if ("interval2Year".equals(intervalType)) {
			boundaryType = "boundary2Months";
		}

		return boundaryType;
	}

	/**
	 * Method returns the interval type matching the most frequent recurrence type of the
	 * group schedule and the schedules of the campaigns in the passed in
	 * <code>CampaignGroupInterface</code>.
	 * @param campaignGroup
	 * @return
	 * @throws ApplicationException
	 */
	public static String computeMostFrequentIntervalType(CampaignGroupInterface campaignGroup)
			throws ApplicationException {

		// The seed is replaced at once by the group schedule's type; the group DO and its schedule
		// must not be null.
		String computedRecurrenceType = "month";

		//start with the group schedule
		computedRecurrenceType= campaignGroup.getCampaignGroupDO()
				.getSchedule().getRecurrenceType();

		//then go through the campaigns in the group

		List<String> memberCampaignIDList = campaignGroup.getCampaignGroupDO().getMembers();

		if (memberCampaignIDList != null) {
			for (String campaignID : memberCampaignIDList) {
				ScheduleInfoInterface scheduleInfoInterface =
					campaignGroup.getCampaignGroupDO().getCampaignScheduleInfo(campaignID);

				// Only members with their own ScheduleDO take part. Offset members follow the
				// group recurrence, which is already counted.
				if (scheduleInfoInterface instanceof ScheduleDO) {
					String campRecurrenceType =
						((ScheduleDO)scheduleInfoInterface).getRecurrenceType();

					computedRecurrenceType =
						findMoreFrequentRecurrenceType(computedRecurrenceType, campRecurrenceType);

				}

			}
		}

		//determine interval type based upon most frequent recurrence type

		if ("none".equals(computedRecurrenceType) ||
				"hour".equals(computedRecurrenceType) ||
				"day".equals(computedRecurrenceType)) {
			return "interval1Month";
		}
		else if ("week".equals(computedRecurrenceType)) {
			return "interval3Month";
		}
		else if ("month".equals(computedRecurrenceType)) {
			return "interval1Year";
		}
		else {
			return "interval3Month";
		}

	}

	/**
	 * Method to determine all scheduled execution dates based upon the passed in
	 * terminating <code>scheduleDO</code>. This method simply returns the schedule dates
	 * based entirely on the ScheduleDO and does not need an interval to be specified.
	 *
	 * @param scheduleDO
	 * @return
	 */
	public static List<ScheduleDateDO> getScheduledExecutionsDateList(ScheduleDO scheduleDO)
			throws ApplicationException {
		// No group schedule is passed, so no offset applies.
		return getScheduledExecutionsDateList(scheduleDO, null);
	}

	/**
	 * A second method to return the List of terminating schedule dates for a
	 * campaign/communication with an offset constraint.
	 * @param campCommSchedule
	 * @param groupScheduleDO
	 * @return
	 */
	public static List<ScheduleDateDO> getScheduledExecutionsDateList(
			ScheduleInfoInterface campCommSchedule, ScheduleDO groupScheduleDO)
			throws ApplicationException {

		ScheduleDO scheduleDO;
		if (campCommSchedule == null) {
			return null;
		} else if ("manual".equals(campCommSchedule.getScheduleType())) {
			return null;
		}

		// A group offset applies only when a group schedule is given and the type is
		// "offsetToGroup". A combined ScheduleDO is then built from the group schedule and the
		// offset.
		boolean isGroupOffset = (groupScheduleDO != null &&
			"offsetToGroup".equals(campCommSchedule.getScheduleType()));

		// Outside the group-offset case, campCommSchedule must be a ScheduleDO.
		if (!isGroupOffset && !(campCommSchedule instanceof ScheduleDO)) {
			throw new ApplicationException("asked to compute scheduled execution dates for " +
					"non-Group camp/comm with invalid ScheduleDO");
		}

		if (isGroupOffset) {
			scheduleDO = new ScheduleDO(groupScheduleDO,
					(ScheduleOffsetDO) campCommSchedule);
		} else {
			scheduleDO = (ScheduleDO) campCommSchedule;
		}

		// Only terminating schedules are listed; the loop below relies on the schedule ending to
		// stop.
		if (!scheduleDO.isTerminating()) {
			throw new ApplicationException("asked to compute scheduled execution dates " +
					"for unending schedule");
		}

		//weekly schedules are handled separately
		if ("week".equals(scheduleDO.getRecurrenceType())) {
			return getWeeklyExecutionDateList(scheduleDO);
		}

		List<ScheduleDateDO> scheduledExecutionDateList = new ArrayList<ScheduleDateDO>();
		Calendar scheduledExecution = Calendar.getInstance();

		Date calcStartDate;
		// Monthly lists start on the first matching month day; other types start at the schedule
		// start date.
		if ("month".equals(scheduleDO.getRecurrenceType())) {
			calcStartDate = computeFirstMonthlyOccurrence(scheduleDO);
		} else {
			calcStartDate = getCalculatedStartDate(scheduleDO);
		}
		scheduledExecution.setTime(calcStartDate);

		Date scheduledStartTime = getStartPlusLeadTime(scheduledExecution.getTime(),
				scheduleDO.getExecutionOffset());
		int occurrenceNumber = 1;
		// At most LOOP_LIMIT occurrences are generated before the method throws.
		for (int loopGuard = 0; loopGuard <= LOOP_LIMIT; loopGuard++) {
			if (loopGuard >= LOOP_LIMIT) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Infinite loop or over 1500 occurrences  trying to build ");
				errMess.append("scheduled execution date list for ScheduleDO: ");
				errMess.append(scheduleDO.toString());
				throw new ApplicationException(errMess);
			}
			ScheduleOffsetDO soDO = null;
			// soDO comes from the original campCommSchedule, so the within-schedule check sees the
			// campaign offset.
			if (campCommSchedule instanceof ScheduleOffsetDO) {
				soDO = (ScheduleOffsetDO) campCommSchedule;
			}

			// The first date outside the schedule ends the list, so entries are contiguous and
			// numbered from 1.
			if (!isScheduledExecutionDateWithinSchedule(scheduledExecution.getTime(),
					occurrenceNumber, scheduleDO, soDO)) {
				break;
			}

			// the start date is the execution date minus the execution offset, if any

			Date executionDate = scheduledExecution.getTime();
			Date startDate = null;
			// Example: an execution at 10:00 with a one-hour offset starts at 09:00.
			if (scheduleDO.getExecutionOffset() == null) {
				startDate = executionDate;
			} else {
				startDate = scheduleDO.getExecutionOffset().subtractOffset(executionDate);
			}
			scheduledExecutionDateList.add(new ScheduleDateDO(occurrenceNumber,
					executionDate, startDate));

			// "none" yields exactly one entry. "day" adds calendar days, rolling over month ends,
			// so every 2 days from 30 January gives 1 February.
			if ("none".equals(scheduleDO.getRecurrenceType())) {
				break;
			} else if ("min".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.MINUTE, scheduleDO.getRecurrenceEveryPeriod());
			} else if ("hour".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.HOUR, scheduleDO.getRecurrenceEveryPeriod());
			} else if ("day".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.DAY_OF_MONTH, scheduleDO.getRecurrenceEveryPeriod());
			} else if ("week".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution = goToNextDayOfWeek(scheduledExecution, scheduleDO);
			} else if ("month".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution = goToNextDayOfMonth(scheduledExecution, scheduleDO);
			}

			scheduledStartTime = getStartPlusLeadTime(scheduledExecution.getTime(),
					scheduleDO.getExecutionOffset());

			occurrenceNumber++;

		}

		return scheduledExecutionDateList;
	}

	/**
	 * This method returns the next scheduled execution date for a ScheduleDO
	 * when a non-terminating schedule is being processed.
	 * @param scheduleDO
	 * @param date
	 * @return
	 */
	public static Date getNextScheduledExecutionDateNonTerminating(final ScheduleDO scheduleDO,
			final Date date) {
		// A null schedule, a manual schedule or a null date all return null.
		if (scheduleDO == null) {
			return null;
		} else if ("manual".equals(scheduleDO.getScheduleType())) {
			return null;
		}

		if (date == null) {
			return null;
		}

		Calendar scheduledExecution = Calendar.getInstance();

		// Weekly schedules return the first executable day on or after date. Monthly schedules
		// return one recurrence period after date, snapped to the schedule's month day, not the
		// first occurrence on or after date.
		if ("week".equals(scheduleDO.getRecurrenceType())) {
			return getNextWeeklyScheduledExecutionsDateNonterminating(scheduleDO, date);
		} else if ("month".equals(scheduleDO.getRecurrenceType())) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			Calendar nextCal = goToNextDayOfMonth(cal, scheduleDO);
			return nextCal.getTime();
		}

		// Non-weekly, non-monthly types walk forward from the schedule start to the first
		// occurrence whose lead-adjusted start is strictly after date. For a daily 10:00 run with
		// a one-hour offset, a date of 08:59 gives today 10:00, while 09:00 gives tomorrow 10:00.
		scheduledExecution.setTime(scheduleDO.getStartDate());

		Date scheduledStartTime = getStartPlusLeadTime(scheduledExecution.getTime(),
				scheduleDO.getExecutionOffset());

		// Each pass must advance, so the recurrence period is expected to be positive. The cost
		// grows with the number of periods between the schedule start and date.
		while (!date.before(scheduledStartTime)) {
			// A "none" recurrence returns the schedule start date whatever date is passed.
			if ("none".equals(scheduleDO.getRecurrenceType())) {
				break;
			} else if ("min".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.MINUTE, scheduleDO.getRecurrenceEveryPeriod());
			} else if ("hour".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.HOUR, scheduleDO.getRecurrenceEveryPeriod());
			} else if ("day".equals(scheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.DAY_OF_YEAR, scheduleDO.getRecurrenceEveryPeriod());
			}

			scheduledStartTime = getStartPlusLeadTime(scheduledExecution.getTime(),
					scheduleDO.getExecutionOffset());
		}

		return scheduledExecution.getTime();
	}

	/**
	 * This method returns the next group scheduled execution date for a campaign
	 * ScheduleInfoInterface when a non-terminating schedule is being processed.
	 * @param campSchedule
	 * @param groupScheduleDO
	 * @param date
	 * @return
	 */
	public static Date getGroupNextScheduledExecutionDateNonTerminating(
			final ScheduleInfoInterface campSchedule, final ScheduleDO groupScheduleDO,
			final Date date) throws ApplicationException {

		// groupScheduleDO must not be null; it is dereferenced below.
		if (campSchedule == null) {
			return null;
		}

		if ("manual".equals(campSchedule.getScheduleType())) {
			return null;
		}

		if (date == null) {
			return null;
		}

		boolean isOffsetSchedule = ("offsetToGroup".equals(
				campSchedule.getScheduleType()) ? true : false);

		Calendar scheduledExecution = Calendar.getInstance();

		ScheduleDO definingScheduleDO = groupScheduleDO;
		Date startDate = definingScheduleDO.getStartDate();
		// The group start is moved back by a nonzero group execution offset, then shifted by the
		// campaign offset for offset members.
		if (definingScheduleDO.getExecutionOffset() != null &&
				definingScheduleDO.getExecutionOffset().getOffset() != 0) {
			startDate = definingScheduleDO.getExecutionOffset().subtractOffset(startDate);
		}

		if (isOffsetSchedule) {
			startDate = ((ScheduleOffsetDO) campSchedule).addOffset(startDate);
		}

		scheduledExecution.setTime(startDate);

		// The first candidate strictly after date is returned, and unknown recurrence types throw.
		// Week and month step by the recurrence period in weeks and months.
		while (!date.before(scheduledExecution.getTime())) {
			if ("none".equals(definingScheduleDO.getRecurrenceType())) {
				break;
			} else if ("min".equals(definingScheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.MINUTE,
						definingScheduleDO.getRecurrenceEveryPeriod());
			} else if ("hour".equals(definingScheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.HOUR,
						definingScheduleDO.getRecurrenceEveryPeriod());
			} else if ("day".equals(definingScheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.DAY_OF_YEAR,
						definingScheduleDO.getRecurrenceEveryPeriod());
			} else if ("week".equals(definingScheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.WEEK_OF_YEAR,
						definingScheduleDO.getRecurrenceEveryPeriod());
			} else if ("month".equals(definingScheduleDO.getRecurrenceType())) {
				scheduledExecution.add(Calendar.MONTH,
						definingScheduleDO.getRecurrenceEveryPeriod());
			} else {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Invalid schedule recurrence type passed to");
				errMess.append("getGroupNextScheduledExecutionDateNonTerminating: ");
				errMess.append(definingScheduleDO.getRecurrenceType());
				throw new ApplicationException(errMess);
			}
		}

		return scheduledExecution.getTime();
	}

	/**
	 * Build an <code>ExecuteTaskVO</code> for the referenced campaign.
	 * @param campDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param hasCommNodes
	 * @param scheduler
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public static ExecuteTaskVO buildCampaignExecuteTaskVO(CampaignDO campDO,
			Date intervalStartDate, Date intervalEndDate, boolean hasCommNodes,
			SchedulerInterface scheduler, SID sid) throws ApplicationException {
		//get the start and end dates, cannot be earlier than the campaign start/end date

		ExecuteTaskVO campExeTaskVO = new ExecuteTaskVO();

		campExeTaskVO.task = campDO.getName();
		campExeTaskVO.campaignId = campDO.getId();
		campExeTaskVO.commId = null;
		campExeTaskVO.executionTime = campDO.getMostRecentExecutionTime();
		campExeTaskVO.scheduleType = campDO.getScheduleType();
		campExeTaskVO.isCampaign = Boolean.TRUE;
		campExeTaskVO.sentScheduleDate = campDO.getDateSentToScheduler();
		campExeTaskVO.recurrenceType = campDO.getScheduleRecurrenceType();
		campExeTaskVO.code = campDO.getCode();
		campExeTaskVO.occurrences = campDO.getNumberScheduledOccurrences();
		// Remaining occurrences are counted from now, and zero marks the campaign as completed.
		campExeTaskVO.occurrencesLeft = campDO.getRemainingScheduledOccurrences(new Date());
		campExeTaskVO.nextScheduledDate = getNextScheduledExecutionDate(new Date(),
				campDO.getSchedule());
		if (campExeTaskVO.occurrencesLeft == 0) {
			campExeTaskVO.completedDate = campDO.getLastScheduledExecutionDate();
		} else {
			campExeTaskVO.completedDate = null;
		}

		//see if scheduled job is in external scheduler and its status
		try {
			// Without a flow id, or when not currently submitted, the status is "notSent" without
			// asking the scheduler. Otherwise a missing flow gives "notSent", a submitted one
			// "sentSchedulingSoftware", and an existing but unsubmitted one "sentAdministrator".
			if (campDO.getScheduleFlowId() == null ||
					campDO.getScheduleFlowId().length() == 0 ||
					!campDO.isScheduleCurrentlySubmitted()) {
				campExeTaskVO.scheduleStatus = "notSent";
			} else if (!scheduler.scheduleFlowExists(sid, campDO.getScheduleFlowId())) {
				campExeTaskVO.scheduleStatus = "notSent";
			} else if (scheduler.scheduleFlowSubmitted(sid, campDO.getScheduleFlowId())) {
				campExeTaskVO.scheduleStatus = "sentSchedulingSoftware";
			} else {
				campExeTaskVO.scheduleStatus = "sentAdministrator";
			}
		} catch (RemoteException re) {
			throw new ApplicationException("Remote Exception getting schedule status: ", re);
		}

		//the campaign uses its own schedule
		ScheduleDO scheduleDO = campDO.getSchedule();
		// Schedule-derived dates apply only when the campaign's own schedule is used and present;
		// otherwise the campaign's start and end are shown.
		if (scheduleDO != null && campDO.isCampaignScheduleUsed()) {
			if (!campDO.isManualScheduleUsed()) {
				if (scheduleDO.isSingleExecution()) {
					campExeTaskVO.startDate = campDO.getScheduledStartDate();
					campExeTaskVO.endDate = campExeTaskVO.startDate;
				} else {
					// The bar start is the later of the window start and the campaign's scheduled
					// start.
					if (intervalStartDate.before(campDO.getScheduledStartDate())) {
						campExeTaskVO.startDate = campDO.getScheduledStartDate();
					} else {
						campExeTaskVO.startDate = intervalStartDate;
					}

					if ("indef".equals(
							campDO.getSchedule().getRecurrencePeriodType())) {
						campExeTaskVO.endDate = intervalEndDate;
						campExeTaskVO.endDate = intervalEndDate;
					}
					else {
						Date calculatedScheduleEndDate =
								scheduleDO.getLastScheduledExecutionDate();

						// Bounded schedules need a last execution date and a window end; the bar
						// ends at the earlier of the two.
						if (calculatedScheduleEndDate == null ||
								intervalEndDate == null) {
							StringBuilder stb = new StringBuilder();
							stb.append("Unable to determine end date for requested list of ");
							stb.append("occurrences in campaign ");
							stb.append(campDO.getName());
							throw new ApplicationException(stb);
						}

						if (intervalEndDate.before(calculatedScheduleEndDate)) {
							campExeTaskVO.endDate = intervalEndDate;
						} else {  //to get here intervalEndDate after calculatedScheduleEndDate
							campExeTaskVO.endDate = calculatedScheduleEndDate;
						}
					}
				}
			}
			else {   //manual schedule, just set start/end from the schedule
				campExeTaskVO.startDate = campDO.getScheduledStartDate();
				if (scheduleDO.isTerminating()) {
					campExeTaskVO.endDate = scheduleDO.getLastScheduledExecutionDate();
				}
				else {
					campExeTaskVO.endDate = intervalEndDate;
				}
			}

			//now generate the markers
			if (!hasCommNodes) {
				// The markers' lower bound is the later of the window start and the campaign's
				// lead-adjusted start.
				Date markerStartDate = intervalStartDate;
				Date calcStartTime = getStartPlusLeadTime(campDO.getScheduledStartDate(),
						campDO.getSchedule().getExecutionOffset());
				if (markerStartDate.before(calcStartTime)) {
					markerStartDate = calcStartTime;
				}
				int numSchedOccurAttempted = getNumberPastScheduleOccurrences(
						campDO.getSchedule(), new Date());
				ScheduleDO tempScheduleDO = campDO.getSchedule();
				// markerStartDate goes in the mostRecentExecutionDate slot, so the lower bound
				// becomes the latest of the lead-adjusted start, markerStartDate and now.
				List<ExecuteOccurrenceVO> scheduledExecutionsList =
					getScheduledExecutionsOccurrenceVOList(tempScheduleDO, null,
						campDO.getScheduleType(),
						getStartPlusLeadTime(campDO.getSchedule().getStartDate(),
						campDO.getSchedule().getExecutionOffset()),
						campExeTaskVO.endDate, markerStartDate, numSchedOccurAttempted,
						campExeTaskVO.scheduleStatus);
				// The raw cast hands over the same list object as markers. It is null whenever the
				// occurrence builder returns null.
				List<ScheduleChartMarkerVO> markerList = (List) scheduledExecutionsList;
				campExeTaskVO.markers = markerList;
			}

		} else {
			//return campaign dates
			campExeTaskVO.startDate = campDO.getScheduledStartDate();
			campExeTaskVO.endDate = campDO.getEndDate();
		}

		return campExeTaskVO;

	}


	/**
	 * Build a <code>GroupExecuteTaskVO</code> for the referenced campaign group
	 * @param campaignGroupDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param scheduler
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public static GroupExecuteTaskVO buildCampaignGroupExecuteTaskVO(CampaignGroupDO campaignGroupDO,
			Date intervalStartDate, Date intervalEndDate, SchedulerInterface scheduler, SID sid)
			throws ApplicationException {


		GroupExecuteTaskVO groupExeTaskVO = new GroupExecuteTaskVO();

		groupExeTaskVO.task = campaignGroupDO.getName();
		groupExeTaskVO.campGroupId = campaignGroupDO.getId();
		groupExeTaskVO.campId = null;
		groupExeTaskVO.executionTime = campaignGroupDO.getMostRecentExecutionTime();
		groupExeTaskVO.scheduleType = campaignGroupDO.getScheduleType();
		groupExeTaskVO.isGroup = Boolean.TRUE;
		groupExeTaskVO.sentScheduleDate = campaignGroupDO.getDateSentToScheduler();
		groupExeTaskVO.recurrenceType = campaignGroupDO.getScheduleRecurrenceType();
		groupExeTaskVO.code = campaignGroupDO.getCode();
		groupExeTaskVO.occurrences = campaignGroupDO.getNumberScheduledOccurrences();
		groupExeTaskVO.occurrencesLeft = campaignGroupDO.getRemainingScheduledOccurrences
			(new Date());
		groupExeTaskVO.nextScheduledDate = getNextScheduledExecutionDate(new Date(),
				campaignGroupDO.getSchedule());
		if (groupExeTaskVO.occurrencesLeft == 0) {
			groupExeTaskVO.completedDate = campaignGroupDO.getLastScheduledExecutionDate();
		} else {
			groupExeTaskVO.completedDate = null;
		}


		//see if scheduled job is in external scheduler and its status
		try {
			// Unlike the campaign case, no existence check is made; a submitted flow id goes
			// straight to scheduleFlowSubmitted.
			if (campaignGroupDO.getScheduleFlowId() == null
				|| campaignGroupDO.getScheduleFlowId().length() == 0
				|| !campaignGroupDO.isScheduleCurrentlySubmitted()) {
				groupExeTaskVO.scheduleStatus = "notSent";
			} else if (scheduler.scheduleFlowSubmitted
					(sid, campaignGroupDO.getScheduleFlowId())) {

					groupExeTaskVO.scheduleStatus = "sentSchedulingSoftware";
			} else {

					groupExeTaskVO.scheduleStatus = "sentAdministrator";
			}
		}

		catch (RemoteException re) {
			throw new ApplicationException("Remote Exception getting schedule status: ", re);
		}


		// The group schedule is passed as its own schedule with no group, and a null campaign name
		// appears in the error text if no end date can be computed.
		updateGroupExecuteTaskVOStartEndDates(groupExeTaskVO, campaignGroupDO.getSchedule(), null,
				intervalStartDate, intervalEndDate, null);

		//now generate the markers

		List<ExecuteOccurrenceVO> scheduledExecutionsList =
				getGroupScheduledExecutionsOccurrenceVOList(campaignGroupDO.getSchedule(),
					campaignGroupDO.getScheduleType(),
					getStartPlusLeadTime(campaignGroupDO.getSchedule().getStartDate(),
					campaignGroupDO.getSchedule().getExecutionOffset()),
					groupExeTaskVO.endDate, groupExeTaskVO.scheduleStatus);


		List<ScheduleChartMarkerVO> markerList = (List) scheduledExecutionsList;


		groupExeTaskVO.markers = markerList;


		return groupExeTaskVO;

	}


	/**
	 * Method adds fields from referenced <code>CommunicationDO</code> to all
	 * <code>ExecuteOccurrenceVO</code> objects in the passed in
	 * <code>List</code> of <code>ExecuteOccurrenceVOs</code>.
	 * @param executionOccurrenceVOList
	 * @param communicationDO
	 * @param campaignID
	 * @return
	 */
	public static List<ExecuteOccurrenceVO> addCommDetailsToExecuteOccurrenceVOList(
			List<ExecuteOccurrenceVO> executionOccurrenceVOList,
			CommunicationDO communicationDO, String campaignID) throws ApplicationException {

		// A null list passes through unchanged. The entries are changed in place and the same list
		// is returned.
		if (executionOccurrenceVOList == null) {
			return null;
		}

		if (communicationDO == null) {
			throw new ApplicationException("Null CommunicationDO passed to " +
					"CampaignProxyImpl#addCommDetailsToExecuteOccurrenceVOList()");
		}

		for (ExecuteOccurrenceVO eovo : executionOccurrenceVOList) {
			eovo.task = communicationDO.getName();
			eovo.subject = communicationDO.getSubjectName();
			eovo.communicationID = communicationDO.getNodeId();
			eovo.campaignID = campaignID;
		}

		return executionOccurrenceVOList;
	}

	/**
	 * Method adds fields from referenced <code>CommOptimizeSummaryDO</code> to all
	 * <code>ExecuteOccurrenceVO</code> objects in the passed in
	 * <code>List</code> of <code>ExecuteOccurrenceVOs</code>.
	 * @param executionOccurrenceVOList
	 * @param communicationDO
	 * @param campaignID
	 * @return
	 */
	public static List<ExecuteOccurrenceVO> addCommDetailsToExecuteOccurrenceVOList(
			List<ExecuteOccurrenceVO> executionOccurrenceVOList,
			CommOptimizeSummaryDO communicationDO, String campaignID)
			throws ApplicationException {

		if (executionOccurrenceVOList == null) {
			return null;
		}

		if (communicationDO == null) {
			throw new ApplicationException("Null CommunicationDO passed to " +
					"CampaignProxyImpl#addCommDetailsToExecuteOccurrenceVOList()");
		}

		for (ExecuteOccurrenceVO eovo : executionOccurrenceVOList) {
			eovo.task = communicationDO.getCommunicationName();
			eovo.subject = communicationDO.getSubjectId();
			eovo.communicationID = communicationDO.getCommunicationId();
			eovo.campaignID = campaignID;
		}

		return executionOccurrenceVOList;
	}

	/**
	 * This method logs the contents of the passed in <code>List</code> of
	 * <code>CampaignScheduleVO</code>s to the logger, to help diagnose scheduling issues.
	 * @param coVOList
	 * @param logger
	 */
	public static void logCampaignScheduleVOList(List<CampaignScheduleVO> coVOList, Logger logger) {
		// The list and the logger must not be null; each entry gets one debug line.
		logger.debug("CampaignProxyImpl#getSchedules() returning ");
		logger.debug(coVOList.size());
		logger.debug(" CampaignScheduleVOs:");

		for (CampaignScheduleVO csVO : coVOList) {
			StringBuilder stb = new StringBuilder(256);
			stb.append("    scheduleType:");
			stb.append(csVO.scheduleType);
			stb.append(", name:");
			stb.append(csVO.name);
			if (csVO.scheduleVO == null) {
				stb.append("; ScheduleVO is NULL");
			} else {
				stb.append("; ScheduleVO.id: ");
				stb.append(csVO.scheduleVO.id);
			}
			if (csVO.executionOffset == null) {
				stb.append("; executionOffset is NULL");
			} else {
				stb.append("; executionOffset.units: ");
				stb.append(csVO.executionOffset.units);
			}

			logger.debug(stb);
		}
	}

	/**
	 * Method returns the next scheduled execution date for the passed in <code>date</code>
	 * and <code>ScheduleDO</code>.
	 * @return
	 */
	public static Date getNextScheduledExecutionDate(Date date, ScheduleDO schedule) {

		if (schedule == null) {
			return null;
		}

		// Non-terminating schedules ignore date and search from the current time.
		if (!schedule.isTerminating()) {
			return getNextScheduledExecutionDateNonTerminating(schedule, new Date());
		}

		if (schedule.getCurrentScheduleDates() == null) {
			return null;
		}

		//compare against the date without seconds
		Date dateInMinute = ScheduleDOHelper.roundToMinute(date);

		// The list is expected in chronological order. The scheduled date of the first entry whose
		// start is not before date, at minute precision, is returned. Null means every date is
		// past.
		for (ScheduleDateDO schedDate : schedule.getCurrentScheduleDates()) {
			if (!schedDate.getStartDate().before(dateInMinute)) {
				return schedDate.getScheduledDate();
			}
		}

		return null;
	}

	/**
	 * Method returns the next scheduled execution date for the passed in <code>date</code>
	 * and <code>ScheduleInfoInterface</code>; for a <code>ScheduleOffsetDO</code> the next
	 * scheduled execution date of the group is shifted by the offset.
	 * @param date
	 * @param schedule
	 * @param groupScheduleDO
	 * @return
	 */
	public static Date getNextScheduledExecutionDate(Date date, ScheduleInfoInterface schedule,
			ScheduleDO groupScheduleDO) {

		// A group schedule is required even when the campaign has its own ScheduleDO.
		if (schedule == null || groupScheduleDO == null) {
			return null;
		}

		if (schedule instanceof ScheduleDO) {
			return getNextScheduledExecutionDate(date, (ScheduleDO) schedule);
		}

		if (schedule instanceof ScheduleOffsetDO) {
			Date groupNextSchedDate = getNextScheduledExecutionDate(date, groupScheduleDO);

			//with no offset the group's next date applies unchanged
			if (((ScheduleOffsetDO) schedule).getOffset() == 0) {
				return groupNextSchedDate;
			}

			// A nonzero offset is added in milliseconds to the group's next date. A 10:00 group
			// date with 7,200,000 ms gives 12:00, and negative offsets move earlier.
			Date nextSchedDate = groupScheduleDO.getNextScheduledExecutionDate(date);

			if (nextSchedDate == null) {
				return null;
			}

			long schedDateInMillis = nextSchedDate.getTime();
			schedDateInMillis += ((ScheduleOffsetDO) schedule).getOffsetInMillis();
			Date rtnDate = new Date(schedDateInMillis);
			return rtnDate;
		}

		return null;
	}

	/**
	 * Returns when processing of the schedule's next execution at or after <code>date</code>
	 * starts: its scheduled date less the schedule's execution offset (null when none is left).
	 */
	public static Date getActualExecutionAfterDate(Date date, ScheduleDO schedule) {
		Date scheduled = getNextScheduledExecutionDate(date, schedule);
		return scheduled == null ? null : getStartPlusLeadTime(scheduled, schedule.getExecutionOffset());
	}

	/**
	 * Returns true when the schedule (a campaign's offset from the group schedule, or a schedule
	 * of its own) has no execution left at or after <code>date</code>.
	 */
	public static boolean isScheduleCompleted(ScheduleInfoInterface schedule, ScheduleDO groupScheduleDO, Date date) {
		if (schedule instanceof ScheduleDO) {
			return getNextScheduledExecutionDate(date, (ScheduleDO) schedule) == null;
		}
		return getNextScheduledExecutionDate(date, schedule, groupScheduleDO) == null;
	}

	/**
	 * Method reviews the passed in <code>ScheduleDO</code> and updates the dates, and
	 * returns updated current schedule dates as applicable, in preparation for saving
	 * as a source <code>ScheduleDO</code>.
	 * @param scheduleDO
	 * @return
	 * @throws ApplicationException	if the schedule dates cannot be computed
	 */
	public static ScheduleDO adjustScheduleForSaveAs(ScheduleDO scheduleDO)
			throws ApplicationException {

		// A null schedule is replaced by a new default schedule.
		if (scheduleDO == null) {
			return CampaignHelper.createDefaultSchedule();
		}

		Date now = new Date();
		Calendar newDate = Calendar.getInstance();
		newDate.setTime(now);
		// The new start is the top of the current hour plus two hours, so 14:37 becomes 16:00.
		// Leniency rolls 23:15 to 01:00 the next day.
		newDate.set(Calendar.MINUTE, 0);
		newDate.set(Calendar.SECOND, 0);
		newDate.set(Calendar.MILLISECOND, 0);
		newDate.set(Calendar.HOUR, newDate.get(Calendar.HOUR) + 2);

		if (scheduleDO.getStartDate() == null) {  //shouldn't happen
			scheduleDO.setStartDate(newDate.getTime());
		}

		// The original start is kept to measure how far the start moves.
		Date originalStartDate = (Date) scheduleDO.getStartDate().clone();

		//handle terminating schedule start date
		scheduleDO.setScheduleActionList(null);

		// Only past start dates move. For "by" schedules the end moves by the same amount, so a
		// start 3 days ago at 09:00 moved to today 16:00 shifts the end by 3 days and 7 hours.
		if (scheduleDO.getStartDate().before(now)) {
			//move the start date to the new date and shift the end dates by the same amount
			scheduleDO.setStartDate(newDate.getTime());
			//end date only needs processing for "ends by" schedules
			if ("by".equals(
					scheduleDO.getRecurrencePeriodType()) &&
					scheduleDO.getEndDate() != null) {

				Calendar oldStartCal = Calendar.getInstance();
				oldStartCal.setTime(originalStartDate);
				Calendar newStartCal = Calendar.getInstance();
				newStartCal.setTimeInMillis(scheduleDO.getStartDate().getTime());
				long delta = newStartCal.getTimeInMillis() - oldStartCal.getTimeInMillis();
				// The delta is positive whenever this branch runs, because the old start is before
				// now and the new one after it.
				if (delta > 0) {
					Calendar endCal = Calendar.getInstance();
					endCal.setTime(scheduleDO.getEndDate());
					long endInMillis = endCal.getTimeInMillis();
					endInMillis += delta;
					endCal.setTimeInMillis(endInMillis);
					scheduleDO.setEndDate((Date) endCal.getTime().clone());
					scheduleDO.setRecurPeriodEndByDate((Date) endCal.getTime().clone());
				}
			}
		}

		// Terminating schedules get their date list rebuilt from the new start, and this may
		// throw.
		if (scheduleDO.isTerminating()) {
			scheduleDO.setCurrentScheduleDates(getScheduledExecutionsDateList(scheduleDO));
		}

		return scheduleDO;
	}

	/**
	 * Method returns true if the passed in <code>Calendar</code> date is an executable
	 * date for the passed in <code>ScheduleDO</code>, otherwise false.
	 * @param cal
	 * @param scheduleDO
	 * @return
	 */
	public static boolean isDateExecutableDay(Calendar cal, ScheduleDO scheduleDO) {

		if (cal == null || scheduleDO == null) {
			return false;
		}

		//first, see if it is a schedule day based upon the campaign day specs
		if ("week".equals(scheduleDO.getRecurrenceType())) {
			// Weekdays match by three-letter tokens, so "mon,wed" covers Monday and Wednesday. A
			// value shorter than 3 characters matches no day.
			if (scheduleDO.getRecurrenceWeekDay() == null ||
					scheduleDO.getRecurrenceWeekDay().length() < 3) {
				return false;
			}

			//get the day of the week
			int dateDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			switch (dateDayOfWeek) {
				case Calendar.SUNDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("sun") >= 0;
				case Calendar.MONDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("mon") >= 0;
				case Calendar.TUESDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("tue") >= 0;
				case Calendar.WEDNESDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("wed") >= 0;
				case Calendar.THURSDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("thu") >= 0;
				case Calendar.FRIDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("fri") >= 0;
				case Calendar.SATURDAY:
					return scheduleDO.getRecurrenceWeekDay().indexOf("sat") >= 0;
			}
		} else if ("month".equals(scheduleDO.getRecurrenceType())) {
			// The month day must match exactly here, so day 31 never matches a 30-day month;
			// goToNextDayOfMonth clamps instead.
			int schedDayOfMonth = scheduleDO.getRecurrenceMonthDay(); //1-31
			int calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

			return (schedDayOfMonth == calDayOfMonth);
		} else {
			return true;
		}

		//getting here shouldn't be possible, but just in case
		return false;
	}

	/**
	 * Method returns a <code>Calendar</code> date corresponding to the next possible
	 * scheduled date after the passed in
	 * <code>cal Calendar</code> date, based upon the rules dictated by the passed in
	 * <code>scheduleDO</code>.
	 * @param cal
	 * @param scheduleDO
	 * @return
	 */
	public static Calendar goToNextDayOfMonth(Calendar cal, ScheduleDO scheduleDO) {

		// Null arguments, non-monthly schedules and a month day of -1 return null.
		if (cal == null || scheduleDO == null) {
			return null;
		}

		if (!"month".equals(scheduleDO.getRecurrenceType())) {
			return null;
		}

		if (scheduleDO.getRecurrenceMonthDay() == -1) {
			return null;
		}

		// The date jumps the recurrence period in months, with addMonths clamping to the month
		// end. If the day still differs, the target month is scanned from day 1 for the requested
		// day, falling back to its last day. For day 31, 30 April plus one month gives 30 May and
		// the scan finds 31 May. The passed cal is never modified.
		Calendar nextRunDate = addMonths(cal, scheduleDO.getRecurrenceEveryPeriod());
		if (nextRunDate.get(Calendar.DAY_OF_MONTH) != scheduleDO.getRecurrenceMonthDay()) {
			int currentMonth = nextRunDate.get(Calendar.MONTH);
			nextRunDate.set(Calendar.DAY_OF_MONTH, 1);

			for (int dayCnt = 1; dayCnt < 32; dayCnt++) {
				if (nextRunDate.get(Calendar.MONTH) != currentMonth) {
					nextRunDate.add(Calendar.DAY_OF_MONTH, -1);
					return nextRunDate;
				}

				if (nextRunDate.get(Calendar.DAY_OF_MONTH) ==
					scheduleDO.getRecurrenceMonthDay()) {
					return nextRunDate;
				}

				nextRunDate.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		return nextRunDate;
	}

	/**
	 * Add months to the passed in <code>date</code> object and return the
	 * resulting object.
	 * When the date goes to a month without the same number of days
	 * of the original month, the date is moved back to the last day of the intended month.
	 *
	 * @param date
	 * @param months
	 * @return resulting <code>Calendar</code> date
	 */
	public static Calendar addMonths(final Calendar date, final int months) {

		Calendar result = null;

		if (date != null) {
			result = Calendar.getInstance();
			result.setTime(date.getTime()); //make clone
			// A lenient Calendar rolls an overflowing month or day into the next month or year.
			// For example, 31 January plus one month first becomes 3 March (2 March in a leap
			// year), and handleShorterMonth then moves it back to the last day of February.
			result.set(Calendar.MONTH, date.get(Calendar.MONTH) + months);
			//handle a target month that is shorter than the original day of month
			result = handleShorterMonth(date, result);
		}

		return result;
	}

	/**
	 * Add numDays to the passed in <code>date</code> object and return the resulting
	 * object.
	 * The following scenario is handled by this method:
	 * 1. Daylight savings time correction is applied.
	 *
	 * @param date
	 * @param days
	 * @return resulting <code>Calendar</code> date
	 */
	public static Calendar addDays(final Calendar date, final int days) {

		// Days are added as fixed 24-hour blocks, and then the original wall-clock hour and minute
		// are put back. Across a one-hour spring-forward, midnight plus one day first lands at
		// 01:00 and is pulled back to 00:00.
		Calendar result = add(date, MILLIS_PER_DAY, days);
		return handleDaylightSavingsTime(date, result);
	}

	/**
	 * Add numHours to the passed in <code>date</code> object and return the resulting
	 * object.
	 *
	 * @param date
	 * @param hours
	 * @return resulting <code>Calendar</code> date
	 */
	public static Calendar addHours(final Calendar date, final int hours) {
		return add(date, MILLIS_PER_HOUR, hours);
	}

	/**
	 * Add numMinutes to the passed in <code>date</code> object and return the
	 * resulting object.
	 *
	 * @param date
	 * @param minutes
	 * @return resulting <code>Calendar</code> date
	 */
	public static Calendar addMinutes(final Calendar date, final int minutes) {
		return add(date, MILLIS_PER_MINUTE, minutes);
	}

	/**
	 * Method is used by the <code>addMonths</code> method to handle the old date's days
	 * that do not exist in the resultant month: if the day of month rolled over into
	 * the following month, the result is moved back to the last day of the previous month.
	 *
	 * @param origDate
	 * @param newDate
	 * @return <code>Calendar</code> containing the resulting date
	 */
	private static Calendar handleShorterMonth(final Calendar origDate, final Calendar newDate) {
		Calendar result = newDate;
		int originalDayOfMonth = origDate.get(Calendar.DAY_OF_MONTH);

		// A smaller day of month than the original means the day spilled into the following month.
		// Subtracting the new day count lands on the last day of the intended month, so day 3 of
		// March goes back to 28 February.
		if (originalDayOfMonth > result.get(Calendar.DAY_OF_MONTH)) {  //if new month has less days
			result = addDays(newDate, -newDate.get(Calendar.DAY_OF_MONTH));
		}
		return result;
	}

	/**
	 * Returns a new <code>Calendar</code> moved by <code>multiplier * num</code>
	 * milliseconds from <code>date</code>.
	 * @param date
	 * @param multiplier
	 * @param num
	 * @return
	 */
	private static Calendar add(final Calendar date, final int multiplier, final int num) {

		Calendar result = null;
		if (date != null) {
			// The count is widened to long before multiplying, so large spans cannot overflow int.
			// Thirty days is 2,592,000,000 ms, which is more than Integer.MAX_VALUE
			// (2,147,483,647).
			long resultTime = date.getTimeInMillis() + ((long) multiplier * num);
			result = Calendar.getInstance();
			result.setTimeInMillis(resultTime);
		}
		return result;
	}

	/**
	 * Method is used by the <code>addDays</code> method to handle Daylight Savings
	 * time when going from Standard to Daylight and vice versa.
	 * @param origDate
	 * @param newDate
	 * @return <code>Calendar</code> containing the resulting date
	 */
	private static Calendar handleDaylightSavingsTime(
			Calendar origDate, Calendar newDate) {

		Calendar result = null;

		if (origDate != null && newDate != null) {
			result = newDate;

			// Only the 12-hour clock hour and the minute are compared, and each difference is
			// undone by a plain millisecond shift.
			int originalHours = origDate.get(Calendar.HOUR);
			if (originalHours != result.get(Calendar.HOUR)) {
				result = addHours(result, -(result.get(Calendar.HOUR) - originalHours));
			}

			int originalMinutes = origDate.get(Calendar.MINUTE);
			if (originalMinutes != result.get(Calendar.MINUTE)) {
				result = addMinutes(result, -(result.get(Calendar.MINUTE) - originalMinutes));
			}
		}

		return result;
	}

	/**
	 * Method returns the first possible occurrence date based upon the interaction of the
	 * Start Date, the day of the week on which executions are to occur.
	 * @param scheduleDO
	 * @return
	 */
	public static Date computeFirstWeeklyOccurrence(ScheduleDO scheduleDO) {

		List<Date> weeklyExecutionsInInterval;
		try {
			// The search runs from the schedule start to its end date, and any error yields null.
			weeklyExecutionsInInterval =
				getWeeklyExecutionsInInterval(scheduleDO, null, scheduleDO.getEndDate());
		} catch (ApplicationException e) {
			return null;
		}
		if (null != weeklyExecutionsInInterval && weeklyExecutionsInInterval.size() > 0) {
			return weeklyExecutionsInInterval.get(0);

		} else {
			return null;
		}

	}

	/**
	 * Method returns the first possible occurrence date based upon the interaction of the
	 * Start Date, the day of the month on which executions are to occur, and the months
	 * between executions.
	 * @param scheduleDO
	 * @return
	 */
	public static Date computeFirstMonthlyOccurrence(ScheduleDO scheduleDO) {

		Calendar startDate = Calendar.getInstance();
		startDate.setTime(scheduleDO.getStartDate());
		Calendar endDate = null;

		// A period or month day of zero or less gives null.
		if (scheduleDO.getRecurrenceEveryPeriod() <= 0 ||
			scheduleDO.getRecurrenceMonthDay() <= 0) {
			//invalid period or day of month, no occurrence can be computed
		} else {
			// compute first scheduled occurrence
			endDate = Calendar.getInstance();
			endDate.setTime(startDate.getTime());
			int dayToStop = scheduleDO.getRecurrenceMonthDay();
			int currentMonth = endDate.get(Calendar.MONTH);

			if (startDate.get(Calendar.DAY_OF_MONTH) != dayToStop) {
				// When the target day is later this month, the date walks forward, stopping at the
				// last day if the month is shorter. A 10 February start with day 31 gives 28
				// February.
				if (startDate.get(Calendar.DAY_OF_MONTH) < dayToStop) {
					for (int dayCnt = 0; dayCnt < 32; dayCnt++) {
						endDate.add(Calendar.DAY_OF_MONTH, 1);
						if (endDate.get(Calendar.MONTH) != currentMonth) {
							endDate.add(Calendar.DAY_OF_MONTH, -1);
							break;
						} else if (endDate.get(Calendar.DAY_OF_MONTH) == dayToStop) {
							break;
						}
					}
				} else {
					// When the target day has passed, the recurrence period is skipped first. A 20
					// March start with day 5, every 3 months, gives 5 June.
					int monthsToSkip = scheduleDO.getRecurrenceEveryPeriod();
							// (i.e., every third month)
					endDate.add(Calendar.MONTH, monthsToSkip);
					endDate.set(Calendar.DAY_OF_MONTH, 1);
					for (int dayCnt = 0; dayCnt < 32; dayCnt++) {
						if (endDate.get(Calendar.DAY_OF_MONTH) == dayToStop) {
							break;
						}
						endDate.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			} else {
				//day of the startDate is already the first monthly occurrence
			}
		}

		if (endDate != null) {
			return endDate.getTime();
		} else {
			return null;
		}
	}

	/**
	 * Advances the passed in date to the next executable day of the week.
	 * @param cal
	 * @param scheduleDO
	 * @return
	 */
	public static Calendar goToNextDayOfWeek(Calendar cal, ScheduleDO scheduleDO) {

		// The passed cal is changed in place and returned. A null last execution weekday gives
		// null.
		String lastExecutionDay = scheduleDO.getLastExecutionWeekday();
		if (null == lastExecutionDay) {
			return null;
		}

		// On the schedule's last execution weekday the date first moves one week ahead. It then
		// steps at most seven single days to the next executable day.
		if ((lastExecutionDay.equals(mapCalendarDayOfWeekToMADayOfWeek(cal)))) {   //same day
			cal.add(Calendar.WEEK_OF_YEAR, 1);
		}

		for (int dow = 0; dow < 7; dow++) {
			cal.add(Calendar.DATE, 1);
			if (isDateExecutableDay(cal, scheduleDO)) {
				return cal;
			}
		}


		return cal;
	}

	/**
	 * Map the calendar DAY_OF_WEEK (value) to corresponding day of week string.
	 * @param cal
	 * @return
	 */
	public static String mapCalendarDayOfWeekToMADayOfWeek(final Calendar cal) {

		if (cal == null) {
			return null;
		}

		// These tokens are the ones isDateExecutableDay searches for.
		int dow = cal.get(Calendar.DAY_OF_WEEK);

		switch (dow) {
			case Calendar.SUNDAY:
				return "sun";
			case Calendar.MONDAY:
				return "mon";
			case Calendar.TUESDAY:
				return "tue";
			case Calendar.WEDNESDAY:
				return "wed";
			case Calendar.THURSDAY:
				return "thu";
			case Calendar.FRIDAY:
				return "fri";
			case Calendar.SATURDAY:
				return "sat";
		}

		return null;
	}

	/**
	 * Method to determine the first execution date for the passed in
	 * <code>ScheduleDO</code>, based upon its start date.
	 * @param scheduleDO
	 * @return
	 */
	public static Date getCalculatedStartDate(ScheduleDO scheduleDO) {
		return getCalculatedNextExecutionDate(scheduleDO, scheduleDO.getStartDate());
	}

	/**
	 * Method to determine the next execution date for the passed in <code>ScheduleDO</code>,
	 * on or after the provided <code>date</code>.
	 * @param scheduleDO
	 * @param date
	 * @return
	 */
	public static Date getCalculatedNextExecutionDate(ScheduleDO scheduleDO, Date date) {

		if (scheduleDO == null || date == null) {
			return null;
		}

		// The weekly branch starts from the later of date and the schedule start. The monthly and
		// other branches use only the schedule start.
		Date startDate = date;
		if (scheduleDO.getStartDate() != null &&
				scheduleDO.getStartDate().after(date)) {
			startDate = scheduleDO.getStartDate();
		}

		if ("week".equals(scheduleDO.getRecurrenceType())) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			if (!isDateExecutableDay(cal, scheduleDO)) {
				cal = goToNextDayOfWeek(cal, scheduleDO);
			}
			return cal.getTime();
		} else if ("month".equals(scheduleDO.getRecurrenceType())) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(scheduleDO.getStartDate());
			if (!isDateExecutableDay(cal, scheduleDO)) {
				cal = goToNextDayOfMonth(cal, scheduleDO);
			}
			return cal.getTime();
		} else {
			return scheduleDO.getStartDate();
		}
	}

	/**
	 * Method to return the number of occurrences prior to the passed in
	 * <code>comparisonDate</code> would have occurred on the passed in <code>ScheduleDO</code>.
	 * @param scheduleDO
	 * @param comparisonDate
	 * @return
	 * @throws ApplicationException
	 */
	public static int getNumberPastScheduleOccurrences(ScheduleDO scheduleDO, Date comparisonDate)
			throws ApplicationException {

		if (scheduleDO == null) {
			throw new ApplicationException("Null scheduleDO passed to " +
					"FlowScheduleHelper#getNumberPastScheduleOccurrences()");
		}

		if (comparisonDate == null) {
			throw new ApplicationException("Null comparison date passed to " +
					"FlowScheduleHelper#getNumberPastScheduleOccurrences()");
		}

		//clone the ScheduleDO with an end date of comparison date

		ScheduleDO tempScheduleDO = null;
		try {
			// The work is done on a clone, so the caller's schedule keeps its period type and end
			// date.
			tempScheduleDO = (ScheduleDO) scheduleDO.clone();
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Unable to clone ScheduleDO");
		}

		// The clone becomes an "ends by" schedule with comparisonDate as its end. The count is the
		// length of its date list, or 0 when none.
		tempScheduleDO.setRecurrencePeriodType("by");
		tempScheduleDO.setEndDate(comparisonDate);
		tempScheduleDO.setRecurPeriodEndByDate(comparisonDate);

		List<ScheduleDateDO> schedList = getScheduledExecutionsDateList(tempScheduleDO);

		if (schedList == null) {
			return 0;
		}

		return schedList.size();
	}

	/**
	 * Method updates the passed in <code>GroupExecuteTaskVO</code> with the
	 * appropriate start and end dates based upon the schedule and passed in
	 * interval start and end dates, and possibly the name of a campaign in
	 * the group if the passed in schedule is a ScheduleOffsetDO.
	 * @param groupExeTaskVO
	 * @param campSchedule
	 * @param groupScheduleDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param campaignName
	 */
	public static void updateGroupExecuteTaskVOStartEndDates(GroupExecuteTaskVO groupExeTaskVO,
			ScheduleInfoInterface campSchedule, ScheduleDO groupScheduleDO, Date intervalStartDate,
			Date intervalEndDate, String campaignName) throws ApplicationException {

		// Null arguments, or an offset member without a group, leave the VO unchanged.
		if (groupExeTaskVO == null || campSchedule == null) {
			return;
		}
		if ("offsetToGroup".equals(
				campSchedule.getScheduleType()) && groupScheduleDO == null) {
			return;
		}

		ScheduleDO scheduleDO = null;
		// A campaign's own ScheduleDO defines the dates; offset members use the group schedule.
		if (campSchedule instanceof ScheduleDO) {
			scheduleDO = (ScheduleDO)campSchedule;
		}
		if (campSchedule instanceof ScheduleOffsetDO) {
			scheduleDO = groupScheduleDO;
		}

		if (campSchedule == null) {
			return;
		} else if (scheduleDO != null && !scheduleDO.isManualScheduleUsed()) {
			if (scheduleDO.isSingleExecution()) {
				groupExeTaskVO.startDate = scheduleDO.getStartDate();
				groupExeTaskVO.endDate = groupExeTaskVO.startDate;
			} else {
				// intervalStartDate must not be null for recurring schedules.
				if (intervalStartDate.before(scheduleDO.getStartDate())) {
					groupExeTaskVO.startDate = scheduleDO.getStartDate();
				} else {
					groupExeTaskVO.startDate = intervalStartDate;
				}

				if ("indef".equals(
						scheduleDO.getRecurrencePeriodType())) {
					groupExeTaskVO.endDate = intervalEndDate;
					groupExeTaskVO.endDate = intervalEndDate;
				} else {
					// The bar ends at the earlier of the window end and the calculated end, and
					// both are required.
					Date calculatedScheduleEndDate =
							ScheduleDOHelper.getEndDate(scheduleDO);

					if (calculatedScheduleEndDate == null ||
							intervalEndDate == null) {
						StringBuilder stb = new StringBuilder();
						stb.append("Unable to determine end date for requested list of ");
						stb.append("occurrences in campaign ");
						stb.append(campaignName);
						throw new ApplicationException(stb);
					}

					if (intervalEndDate.before(calculatedScheduleEndDate)) {
						groupExeTaskVO.endDate = intervalEndDate;
					} else {  //to get here intervalEndDate after calculatedScheduleEndDate
						groupExeTaskVO.endDate = calculatedScheduleEndDate;
					}
				}
			}
		} else {   //manual schedule, just set start/end from the schedule
			groupExeTaskVO.startDate = scheduleDO.getStartDate();
			groupExeTaskVO.endDate = scheduleDO.getEndDate();
		}

		return;
	}

	/**
	 * This function builds a list of<code>ExecuteTaskVO</code> objects which lists
	 * start date, end date, occurrences and occurrences left for all communications
	 * in the referenced campaign.
	 * @param communicationDOList
	 * @param campDO
	 * @param centerPoint
	 * @param intervalType
	 * @param boundaryType
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @param scheduler
	 * @param campaignScheduleStatus
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public static List<ScheduleChartTaskVO> buildCommExecuteTaskVO(
			List<CommunicationDO> communicationDOList,
			CampaignDO campDO, Date centerPoint, String intervalType, String boundaryType,
			Date intervalStartDate, Date intervalEndDate, SchedulerInterface scheduler,
			String campaignScheduleStatus, SID sid) throws ApplicationException {

		// A null or empty list returns null; any non-empty list yields a non-null result.
		if (!(communicationDOList != null && !communicationDOList.isEmpty())) {
			return null;
		}

		List<ScheduleChartTaskVO> commExecuteTaskVOList = null;

		for (CommunicationDO commNodeDO : communicationDOList) {
			//create the exe task vo and set the initial dates
			ExecuteTaskVO commExeTaskVO = new ExecuteTaskVO();
			commExeTaskVO.task = commNodeDO.getNodeName();
			commExeTaskVO.commId = commNodeDO.getId();
			commExeTaskVO.campaignId = campDO.getId();
			commExeTaskVO.executionTime = commNodeDO.getMostRecentExecutionTime();
			commExeTaskVO.scheduleType = campDO.getScheduleType();
			commExeTaskVO.isCampaign = Boolean.FALSE;
			Date now = new Date();
			// Fields come from the campaign schedule when it is used, otherwise from the
			// communication's own schedule. Manual campaigns get zeros and "notSent".
			if (campDO.isCampaignScheduleUsed()) {
				commExeTaskVO.recurrenceType = campDO.getScheduleRecurrenceType();
				commExeTaskVO.sentScheduleDate = campDO.getDateSentToScheduler();
				commExeTaskVO.scheduleStatus = campaignScheduleStatus;
				commExeTaskVO.occurrences = campDO.getNumberScheduledOccurrences();
				commExeTaskVO.occurrencesLeft = campDO.getRemainingScheduledOccurrences(now);
				commExeTaskVO.nextScheduledDate = getNextScheduledExecutionDate(now,
						campDO.getSchedule());
				if (commExeTaskVO.occurrencesLeft == 0) {
					commExeTaskVO.completedDate = campDO.getLastScheduledExecutionDate();
				} else {
					commExeTaskVO.completedDate = null;
				}
			} else if (campDO.isCommScheduleUsed()) {
				commExeTaskVO.recurrenceType = commNodeDO.getRecurrenceType();
				commExeTaskVO.sentScheduleDate = commNodeDO.getDateSentToScheduler();
				commExeTaskVO.occurrences = commNodeDO.getNumberScheduledOccurrences();
				commExeTaskVO.occurrencesLeft = commNodeDO.getRemainingScheduledOccurrences
						(new Date());
				commExeTaskVO.nextScheduledDate = getNextScheduledExecutionDate(now,
						commNodeDO.getSchedule());
				if (commExeTaskVO.occurrencesLeft == 0) {
					commExeTaskVO.completedDate = commNodeDO.getLastScheduledExecutionDate();
				} else {
					commExeTaskVO.completedDate = null;
				}
			} else if (campDO.isManualScheduleUsed()) {
				commExeTaskVO.recurrenceType = "none";
				commExeTaskVO.sentScheduleDate = null;
				commExeTaskVO.occurrences = 0;
				commExeTaskVO.occurrencesLeft = 0;
				commExeTaskVO.nextScheduledDate = null;
				commExeTaskVO.completedDate = null;
				commExeTaskVO.scheduleStatus = "notSent";
			}
			commExeTaskVO.code = commNodeDO.getCode();

			//determine if scheduled communication job is in external scheduler and its status,
			if (campDO.isCommScheduleUsed()) {
				if (commNodeDO.getScheduleFlowId() == null
					|| commNodeDO.getScheduleFlowId().length() == 0
					|| !commNodeDO.isScheduleCurrentlySubmitted()) {
					commExeTaskVO.scheduleStatus = "notSent";
				} else {

					try {
						if (!scheduler.scheduleFlowExists
								(sid, commNodeDO.getScheduleFlowId())) {

							commExeTaskVO.scheduleStatus = "notSent";
						} else if (scheduler.scheduleFlowSubmitted
								(sid, commNodeDO.getScheduleFlowId())) {

							commExeTaskVO.scheduleStatus =
									"sentSchedulingSoftware";
						} else {

							commExeTaskVO.scheduleStatus =
									"sentAdministrator";
						}
					} catch (RemoteException e) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Exception trying to obtain status of communication ");
						errMess.append("schedule ");
						errMess.append(commNodeDO.getScheduleFlowId());
						errMess.append(" in campaign ");
						errMess.append(campDO.getName());
						errMess.append(", communication ");
						errMess.append(commNodeDO.getName());
						errMess.append(": ");
						errMess.append(e.getMessage());
						throw new ApplicationException(errMess.toString(), e);
					}

				}
			}
			//communication may be using campaign schedule, or have a manual schedule
			else if (campDO.isManualScheduleUsed()) {
				commExeTaskVO.scheduleStatus = "notSent";
			}

			else if (!campDO.isCampaignScheduleUsed()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Invalid schedule type ");
				stb.append(campDO.getScheduleType());
				stb.append(" in campaign ");
				stb.append(campDO.getName());

				throw new ApplicationException(stb);
			}

			ScheduleDO commScheduleDO = null;
			List<ExecuteOccurrenceVO> executionOccurrenceVOList = null;

			// Execution history comes first, and future scheduled markers are appended after it.
			executionOccurrenceVOList = commNodeDO.getExecutionHistoryList(
					getStartDate(centerPoint, intervalType, boundaryType), getEndDate(centerPoint, intervalType, boundaryType), null);
			executionOccurrenceVOList = addCommDetailsToExecuteOccurrenceVOList(
					executionOccurrenceVOList, commNodeDO, campDO.getId());

			//figure out start and end dates, current date will be start date
			if (!campDO.isManualScheduleUsed()) {
				if (campDO.isCampaignScheduleUsed()) {
					commScheduleDO = campDO.getSchedule();
				}
				else { //comm schedule
					commScheduleDO = commNodeDO.getSchedule();
				}

				//only display dates for non-manual schedules
				if (commScheduleDO != null) {
					if (commScheduleDO.isSingleExecution()) {
						commExeTaskVO.startDate = commScheduleDO.getStartDate();
						commExeTaskVO.endDate = commExeTaskVO.startDate;
						commExeTaskVO.recurrenceType = commScheduleDO.getRecurrenceType();
					} else {
						// The bar start is clamped to the communication's start date, even when
						// the campaign schedule is used.
						if (intervalStartDate.before(commNodeDO.getStartDate())) {
							commExeTaskVO.startDate = commNodeDO.getStartDate();
						} else {
							commExeTaskVO.startDate = intervalStartDate;
						}

						if ("indef".equals(
								commNodeDO.getSchedule().getRecurrencePeriodType())) {
							commExeTaskVO.endDate = intervalEndDate;
						}
						else { //ends by or ends after count

							//we'll either use the campaign schedule, or the comm schedule
							//to calculate end date

							Date calculatedScheduleEndDate = null;

							ScheduleDO scheduleDO = null;
							if (campDO.isCampaignScheduleUsed()) {
								scheduleDO = campDO.getSchedule();
							} else {
								scheduleDO = commNodeDO.getSchedule();
							}

							calculatedScheduleEndDate = scheduleDO.getLastScheduledExecutionDate();

							// Without a last execution date the bar runs to the window end instead
							// of throwing.
							if (calculatedScheduleEndDate == null) {
								commExeTaskVO.endDate = intervalEndDate;
							} else if (intervalEndDate.before(calculatedScheduleEndDate)) {
								commExeTaskVO.endDate = intervalEndDate;
							} else {  //to get here intervalEndDate after calculatedScheduleEndDate
								commExeTaskVO.endDate = calculatedScheduleEndDate;
							}
						}
					}
				} //otherwise start/end dates will be interval's
				else {
					commExeTaskVO.startDate = intervalStartDate;
					commExeTaskVO.endDate = intervalEndDate;
				}

				//get all future scheduled occurrences, starting after the most recent
				//execution export date
				Date mostRecentExecutionDate = commNodeDO.getMostRecentExecutionExportDate();
				Integer numSchedOccurAttempted =
						commNodeDO.getNumberOfPreviousScheduledExecutionAttempts();

				//generate markers based upon schedule (if not manual)
				ScheduleDO tempScheduleDO = null;
				if (campDO.isCampaignScheduleUsed()) {
					tempScheduleDO = campDO.getSchedule();
				} else {
					tempScheduleDO = commNodeDO.getSchedule();
				}

				// The window starts at the communication schedule's lead-adjusted start, so
				// commNodeDO.getSchedule() must not be null here.
				List<ExecuteOccurrenceVO> scheduledExecutionsList =
					getScheduledExecutionsOccurrenceVOList(tempScheduleDO, null,
							campDO.getScheduleType(),
							getStartPlusLeadTime(commNodeDO.getSchedule().getStartDate(),
								commNodeDO.getSchedule().getExecutionOffset()),
						commExeTaskVO.endDate, mostRecentExecutionDate, numSchedOccurAttempted,
						commExeTaskVO.scheduleStatus);

				//if list is non-null, add identifying comm info
				if (scheduledExecutionsList != null) {

					scheduledExecutionsList = addCommDetailsToExecuteOccurrenceVOList(
						scheduledExecutionsList, commNodeDO, campDO.getId());

					// With no history, the scheduled list becomes the marker list; otherwise it is
					// appended to the history list in place.
					if (executionOccurrenceVOList == null) {
						executionOccurrenceVOList = scheduledExecutionsList;
					}
					else {
						executionOccurrenceVOList.addAll(scheduledExecutionsList);
					}
				}
			} else {  //no schedule, just set start/end to campaign start/end
				commExeTaskVO.startDate = campDO.getStartDate();
				commExeTaskVO.endDate = campDO.getEndDate();
			}

			List<ScheduleChartMarkerVO> markerList = (List)executionOccurrenceVOList;
			commExeTaskVO.markers = markerList;

			if (commExecuteTaskVOList == null) {
				commExecuteTaskVOList = new ArrayList(communicationDOList.size());
			}
			commExecuteTaskVOList.add(commExeTaskVO);
		}

		return commExecuteTaskVOList;  // may be null

	}

	/**
	 * Method updates the passed in <code>GroupExecuteTaskVO</code> with information based
	 * upon the passed in group <code>ScheduleDO</code>. The passed in
	 * <code>GroupExecuteTaskVO</code> is returned.
	 * @param groupExeTaskVO
	 * @param scheduleDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @throws ApplicationException
	 * @returns groupExeTaskVO
	 */
	public static GroupExecuteTaskVO updateGroupExecuteTaskVOFromScheduleDO(
			GroupExecuteTaskVO groupExeTaskVO, ScheduleDO scheduleDO, Date intervalStartDate,
			Date intervalEndDate) throws ApplicationException {


		// A single execution gets a zero-length bar.
		if (scheduleDO.isSingleExecution()) {
			groupExeTaskVO.startDate = scheduleDO.getStartDate();
			groupExeTaskVO.endDate = groupExeTaskVO.startDate;
			groupExeTaskVO.recurrenceType = scheduleDO.getRecurrenceType();
		}
		else {
			if (intervalStartDate.before(scheduleDO.getStartDate())) {
				groupExeTaskVO.startDate = scheduleDO.getStartDate();
			} else {
				groupExeTaskVO.startDate = intervalStartDate;
			}
		}
		// This also runs for single executions, so an indefinite one gets the window end as its
		// end.
		if ("indef".equals(
				scheduleDO.getRecurrencePeriodType())) {
			groupExeTaskVO.endDate = intervalEndDate;
		}
		else { //ends by or ends after count

			Date calculatedScheduleEndDate = null;
			calculatedScheduleEndDate = ScheduleDOHelper.getEndDate(scheduleDO);
			// With no calculated end, the bar collapses to its start.
			if (calculatedScheduleEndDate == null) {
				groupExeTaskVO.endDate = groupExeTaskVO.startDate;  //set it to make it look
																// like a single execution
			} else if (intervalEndDate.before(calculatedScheduleEndDate)) {
				groupExeTaskVO.endDate = intervalEndDate;
			} else {  //to get here intervalEndDate after calculatedScheduleEndDate
				groupExeTaskVO.endDate = calculatedScheduleEndDate;
			}
		}

		return groupExeTaskVO;
	}

	/**
	 * Adjusts the group's calculated start/end dates by the campaign's schedule offset.
	 * Call this after <code>updateGroupExecuteTaskVOFromScheduleDO</code>; it adjusts
	 * the dates set by that call.
	 * @param groupExeTaskVO
	 * @param campScheduleOffsetDO
	 * @return
	 */
	public static GroupExecuteTaskVO updateGroupExecuteTaskVOFromCampOffset(
			GroupExecuteTaskVO groupExeTaskVO, ScheduleOffsetDO campScheduleOffsetDO) {

		// Call this after updateGroupExecuteTaskVOFromScheduleDO. Both dates move by the same
		// offset and must already be set.
		groupExeTaskVO.startDate = campScheduleOffsetDO.addOffset(groupExeTaskVO.startDate);
		groupExeTaskVO.endDate = campScheduleOffsetDO.addOffset(groupExeTaskVO.endDate);

		return groupExeTaskVO;
	}

	/**
	 * Method takes the passed in <code>executionType</code> and returns as a displayable
	 * <code>String</code>.
	 * @param executionType
	 * @return
	 */
	public static String getExecutionHistoryTypeAsDisplayString(String executionType) {
		return (getDisplayString("executionType.", executionType));
	}

	/**
	 * Method takes the passed in <code>executeStatus</code> and returns as a displayable
	 * <code>String</code>.
	 * @param executeStatus
	 * @return
	 */
	public static String getExecuteStatusAsDisplayString(String executeStatus) {
		return (getDisplayString("executeStatus.", executeStatus));
	}

	/**
	 * Method takes the passed in <code>scheduleType</code> and returns as a displayable
	 * <code>String</code>.
	 * @param scheduleType
	 * @return
	 */
	public static String getScheduleTypeAsDisplayString(String scheduleType) {
		return (getDisplayString("scheduleType.", scheduleType));
	}

	/**
	 * Method takes the passed in <code>String</code>, prefixed by the passed in
	 * <code>prefix</code>, and returns the resource value.
	 * @param prefix
	 * @param lookup
	 * @return
	 */
	protected static String getDisplayString(String prefix, String lookup) {
		// The key is prefix + value + ".txt", so "manual" with "scheduleType." looks up
		// "scheduleType.manual.txt". Null input or a missing resource gives "".
		if (lookup == null) {
			return "";
		}
		String result = FlowResources.getResource(prefix + lookup + ".txt");
		// special case for null
		if (result == null) {
			return "";
		}
		return result;
	}

	/**
	 * This method is used to return a list of <code>Date</code> objects representing the
	 * weekly recurrence times that the passed in <code>ScheduleDO</code>
	 * would generate between the passed in <code>intervalStartDate</code> and the
	 * <code>intervalEndDate</code>.
	 *
	 * @param scheduleDO
	 * @param intervalStartDate
	 * @param intervalEndDate
	 * @return List<Date>
	 */
	public static List<Date> getWeeklyExecutionsInInterval(final ScheduleDO scheduleDO,
			Date intervalStartDate, Date intervalEndDate) throws ApplicationException {

		if (scheduleDO == null) {
			throw new ApplicationException("getWeeklyExecutionIntervals() called with " +
					"null ScheduleDO");
		}

		if (!"week".equals(scheduleDO.getRecurrenceType())) {
			throw new ApplicationException("getWeeklyExecutionIntervals() called " +
					"with ScheduleDO with recurrence type " + scheduleDO.getRecurrenceType());
		}

		Date calculatedIntervalStartDate = null;

		// A null window start falls back to the schedule start date.
		if (intervalStartDate == null) {
			calculatedIntervalStartDate = (Date) scheduleDO.getStartDate().clone();
		} else {
			calculatedIntervalStartDate = (Date) intervalStartDate.clone();
		}

		Date calculatedIntervalEndDate = null;

		if (intervalEndDate == null) {
			//For "ends after" and non-terminating schedules, arbitrarily set
			//calculatedIntervalEndDate to 3 years after the start date

			if (scheduleDO.isTerminating()) {
				if ("occur".equals(
						(scheduleDO.getRecurrencePeriodEndAfterType()))) {

					Calendar cal = new GregorianCalendar();
					cal.setTime(calculatedIntervalStartDate);
					cal.add(Calendar.YEAR, 3);
					calculatedIntervalEndDate = cal.getTime();
				} else if ("by".equals(
						(scheduleDO.getRecurrencePeriodType()))) {
					calculatedIntervalEndDate = (Date) scheduleDO.getEndDate().clone();
				} else {
					calculatedIntervalEndDate = ScheduleDOHelper.getEndDate(scheduleDO);
				}
			} else {
				calculatedIntervalEndDate = ScheduleDOHelper.getEndDate(scheduleDO);

				Calendar cal = new GregorianCalendar();
				cal.setTime(calculatedIntervalStartDate);
				cal.add(Calendar.YEAR, 3);
				calculatedIntervalEndDate = cal.getTime();
			}
		}
		else {
			calculatedIntervalEndDate = (Date) intervalEndDate.clone();
		}

		if (scheduleDO.getStartDate() == null) {
			return null;
		}
		String[] selectedDays = scheduleDO.getSelectedExecutionWorkdays();

		// No selected weekdays gives null.
		if (selectedDays == null || selectedDays.length == 0) {
			return null;
		}

		// An inverted window, or one ending before the schedule starts, gives null.
		if (calculatedIntervalEndDate.before(calculatedIntervalStartDate) ||
				calculatedIntervalEndDate.before(scheduleDO.getStartDate())) {
			return null;
		}

		//go forward after a correct weekly execution, skipping to next week if necessary,
		//if end by date or end after count is reached before the actual end date, use it
		//instead

		Calendar currDate = new GregorianCalendar();
		currDate.setTime(scheduleDO.getStartDate());

		List<Date> executionDates = new ArrayList<Date>();
		int occurNbr = 0;

		//loop through dates incrementing occurrence number as we go until we
		//reach the interval start date
		while (currDate.getTime().before(calculatedIntervalStartDate)) {

			String calDayOfWeek = mapCalendarDayOfWeekToMADayOfWeek(currDate);

			if (isDateExecutableDay(currDate, scheduleDO)) {
				occurNbr++;
			}

			// After the last selected weekday, the date jumps to the next Sunday and then skips
			// (period - 1) whole weeks. On a Friday (DAY_OF_WEEK 6) with period 2 that is 7 * 1 +
			// (7 + 1 - 6) = 9 days, landing on the Sunday after next. This expects selectedDays in
			// Sunday-to-Saturday order.
			if (calDayOfWeek.equals(selectedDays[selectedDays.length - 1])) {  //last day of week
				currDate.add(Calendar.DAY_OF_YEAR, 7 *
						(scheduleDO.getRecurrenceEveryPeriod() - 1 ) +
						(Calendar.SATURDAY + 1 - currDate.get(Calendar.DAY_OF_WEEK)));
			} else {
				currDate.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		//now generate the dates
		Calendar endCal = new GregorianCalendar();
		endCal.setTime(calculatedIntervalEndDate);

		int loopCount = 0;

		while (!currDate.after(endCal)) {
			if (loopCount++ > LOOP_LIMIT) {
				StringBuilder stb = new StringBuilder();
				stb.append("Exceeded loop count limit in getWeeklyExecutionsInInterval: ");
				stb.append(scheduleDO.toString());
				throw new ApplicationException(stb);
			}

			//see if need to terminate
			if (!(scheduleDO.getRecurPeriodEndByDate() != null &&
				currDate.getTime().after(scheduleDO.getRecurPeriodEndByDate())) &&
				!("after".equals(
						scheduleDO.getRecurrencePeriodType()) &&
						"occur".equals(
						scheduleDO.getRecurrencePeriodEndAfterType()) &&
						(scheduleDO.getRecurrencePeriodEndAfter() <= occurNbr) )) {
				if (isDateExecutableDay(currDate, scheduleDO)) {
					executionDates.add(currDate.getTime());
					occurNbr++;
				}

				//go forward one week
				String calDayOfWeek = mapCalendarDayOfWeekToMADayOfWeek(currDate);
				if (calDayOfWeek.equals(selectedDays[selectedDays.length - 1])) {
					currDate.add(Calendar.DAY_OF_YEAR, 7 *
					(scheduleDO.getRecurrenceEveryPeriod()-1) +
					(Calendar.SATURDAY - currDate.get(Calendar.DAY_OF_WEEK) + 1));
				}
				else {
					// When Saturday is reached with no occurrence yet, the step goes to Sunday and
					// then skips (period - 1) weeks, keeping the every-N-weeks spacing.
					if (occurNbr == 0 && Calendar.SATURDAY == currDate.get(Calendar.DAY_OF_WEEK)) {
						//no occurrence yet at the end of the week: advance to the next
						//week plus the skipped weeks
						currDate.add(Calendar.DAY_OF_YEAR, 1);

						currDate.add(Calendar.DAY_OF_YEAR, 7 * (scheduleDO.getRecurrenceEveryPeriod()-1));
					}
					else {
						currDate.add(Calendar.DAY_OF_YEAR, 1);
					}
				}
			}
			else {
				break;
			}
		}

		// An empty result becomes null, so callers test for null, not for an empty list.
		if (executionDates.isEmpty()) {
			executionDates = null;
		}

		return executionDates;
	}

	/**
	 * This method is used to return a list of ScheduleDateDO objects containing a sequential
	 * occurrence number, the scheduled execution date, and the scheduled start date (scheduled
	 * execution date minus execution offset) for all the weekly recurrence times that the
	 * passed in terminating <code>ScheduleDO</code> would generate between
	 * its start date and end date.
	 * @param scheduleDO
	 * @return
	 */
	public static List<ScheduleDateDO> getWeeklyExecutionDateList(
			final ScheduleDO scheduleDO) throws ApplicationException {

		if (scheduleDO == null) {
			throw new ApplicationException("Null ScheduleDO passed to " +
					"FlowScheduleHelper#getWeeklyExecutionDateList");
		}

		if (!scheduleDO.isTerminating()) {
			throw new ApplicationException("Nonterminating ScheduleDO passed to " +
					"FlowScheduleHelper#getWeeklyExecutionDateList");
		}

		if (!"week".equals(scheduleDO.getRecurrenceType())) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("ScheduleDO with recurrence type ");
			errMess.append(scheduleDO.getRecurrenceType());
			errMess.append("passed to FlowScheduleHelper#getWeeklyExecutionDateList");
			throw new ApplicationException(errMess);
		}

		// The full span is used, from the schedule start to its computed end.
		List<Date> weeklyExecutions = getWeeklyExecutionsInInterval(scheduleDO, null, null);

		if (weeklyExecutions == null || weeklyExecutions.size() == 0) {
			return null;
		}

		int occur = 1;

		List<ScheduleDateDO> sddoList = new ArrayList<ScheduleDateDO>(weeklyExecutions.size());
		for (Date date : weeklyExecutions) {
			Date date2 = (Date) date.clone();

			// Each start is the execution minus the offset, otherwise a copy of the execution;
			// numbering begins at 1.
			if (scheduleDO.getExecutionOffset() != null) {
				date2 = scheduleDO.getExecutionOffset().subtractOffset(date);
			}
			ScheduleDateDO sddo = new ScheduleDateDO(occur++, date, date2);
			sddoList.add(sddo);
		}

		return sddoList;
	}

	/**
	 * This method is used to return the first date that the passed in
	 * <code>ScheduleDO</code> would generate that occurs on or after the passed in
	 * <code>dateAfter</code> for a non-terminating schedule type.
	 *
	 * @param scheduleDO
	 * @param dateAfter
	 * @return
	 */
	public static Date getNextWeeklyScheduledExecutionsDateNonterminating(
			final ScheduleDO scheduleDO, Date dateAfter) {


		// scheduleDO must not be null; it is dereferenced here.
		if (!"week".equals(scheduleDO.getRecurrenceType())) {
			return null;
		}

		if (scheduleDO.getStartDate() == null) {
			return null;
		}

		String[] selectedDays = scheduleDO.getSelectedExecutionWorkdays();

		if (selectedDays == null || selectedDays.length == 0) {
			return null;
		}

		Calendar currDate = new GregorianCalendar();
		currDate.setTime(scheduleDO.getStartDate());
		Calendar endCal = new GregorianCalendar();

		int loopCount = 0;

		// The same weekly stepping runs from the schedule start. The first executable day not
		// before dateAfter is returned, inclusive of dateAfter itself. After LOOP_LIMIT steps null
		// is returned; with one-day steps that covers about 41 years.
		while (loopCount++ < LOOP_LIMIT) {
			//see if it is a date to be returned
			if (isDateExecutableDay(currDate, scheduleDO)
					&& (dateAfter == null || !currDate.getTime().before(dateAfter))) {
				return currDate.getTime();
			}

			//go forward one week
			String calDayOfWeek = mapCalendarDayOfWeekToMADayOfWeek(currDate);
			if (calDayOfWeek.equals(selectedDays[selectedDays.length - 1])) {
				currDate.add(Calendar.DAY_OF_YEAR, 7 *
				(scheduleDO.getRecurrenceEveryPeriod() - 1) +
				(Calendar.SATURDAY + 1 - currDate.get(Calendar.DAY_OF_WEEK)));
			} else {
				currDate.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		return null;
	}
}
