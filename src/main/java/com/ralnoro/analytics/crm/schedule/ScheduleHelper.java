package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.GroupExecuteTaskVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.client.InfoMapMetatableJob;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOPlusSchedulerStatus;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartMarkerVO;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Utility class containing methods for formatting textual descriptions
 * of schedule information
 */
public final class ScheduleHelper
{
	private static ResourceHelper _helper =
		new ResourceHelper ("com.ralnoro.analytics.crm.schedule.ScheduleHelper");

	private static ResourceHelper _helperWithDefaultLocale = null;

	/* Maximum length of a schedule details string; longer details are replaced
	 * by the "no scheduling details" label.
	 */
	private static final int MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS = 200;

	/**
	 * Output from this class is logged under MAUtil's logger name.
	 */
	private static Log _logWithoutSid = LoggingService.getInstance().getLog( MAUtil.class.getName());

	/* Default grace period value (in minutes) used for hourly schedules when the
	 * system property holding the grace period cannot be parsed as a number.
	 */
	private static final double DEFAULT_GRACE_PERIOD_FOR_HOURLY_SCHEDULE_IN_MINUTES = 30.0;

	/**
	 * Create a descriptive, multi-line instance for the suppled
	 * metadata generation instance suitable for display in a panel.
	 *
	 * @param job (InfoMapMetatableJob) the metadata generation instance for which a
	 * description is required
	 * @return (String) the descriptive output of the suppled metadata generation instance
	 */
	public static String createMetadataGenerationDetailsString (InfoMapMetatableJob job)
	{
		String label = null;
		StringWriter sw = new StringWriter ();
		PrintWriter pw = new PrintWriter (sw);

		// The label for the name of the information map
		int ind = job.getName().lastIndexOf (".");
		// Only the text after the last "." is shown, e.g. "a.b.Map" gives "Map"; a name without
		// "." adds no info map line.
		if (ind >= 0)
		{
			label = getResource ("label.metadataGenerationInfoMap.fmt.txt", job.getName().substring (ind + 1));
			pw.println (label);
		}

		// The label for the name of the user that created this metadata generation instance
		label = getResource ("label.metadataGenerationUser.fmt.txt", job.getUser().getUserName ());
		pw.println (label);

		// The label for the date this metadata generation instance was created
		String dateStr = TextFormatter.formatDateTime (new Date ());
		// The date shown is the current time when this string is built.
		label = getResource ("label.metadataGenerationDate.fmt.txt", dateStr);
		pw.println (label);

		// create description
		pw.flush ();
		label = sw.toString ();
		pw.close ();

		return label;
	}

	/**
	 * Create a descriptive, multi-line string for the schedule supplied.
	 * If the details are in excess of the maximum allowable length (i.e.
	 * {@value #MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS} characters), the string "No scheduling
	 * details" is returned.  The created string is displayed in the locale of
	 * the currently logged in user.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create a description
	 * @return (String) the descriptive output of the supplied schedule
	 */
	public static String createScheduleDetailsString (ScheduleDO schedule)
	throws CodingException
	{
		return createScheduleDetailsString (schedule, false);
	}

	/**
	 * Create a descriptive, multi-line string for the schedule supplied.
	 * If the details are in excess of the maximum allowable length (i.e.
	 * {@value #MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS} characters), the string "No scheduling
	 * details" is returned.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create a description
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) the descriptive output of the supplied schedule
	 */
	public static String createScheduleDetailsString (ScheduleDO schedule,
		boolean useDefaultLocale)
	throws CodingException
	{
		String label = null;
		StringWriter sw = new StringWriter ();
		PrintWriter pw = new PrintWriter (sw);

		// Output start date
		Date startDate = schedule.getStartDate ();
		label = constructStartDateLabel (startDate, useDefaultLocale);
		pw.println (label);

		// Output recurrence details
		String recurType = schedule.getRecurrenceType ();
		// For "none" only start and end lines are written. Recurring types get a recurrence line
		// and then an end-condition line, both passing through the shared label variable.
		if ("none".equals (recurType))
		{
			// When no recurrence is used, the end date shown is the same as the start date

			Date endDate = schedule.getStartDate ();
			label = constructEndDateLabel (endDate, useDefaultLocale);
		}

		else
		{
			if ("min".equals (recurType))
				label = contructRecursEveryMinutesLabel (schedule, useDefaultLocale);

			else if ("hour".equals (recurType))
				label = contructRecursEveryHoursLabel (schedule, useDefaultLocale);

			else if ("day".equals (recurType))
				label = constructRecursEveryDaysLabel (schedule, useDefaultLocale);

			else if ("week".equals (recurType))
				label = constructRecursEveryWeeksOnLabel (schedule, useDefaultLocale);

			else if ("month".equals (recurType))
				label = constructRecursEveryMonthsOnDayLabel (schedule, useDefaultLocale);

			else
				throw new CodingException ("Invalid recurrence type: " + recurType);

			pw.println (label);

			// Output recurrence period end details
			String recurPeriodType = schedule.getRecurrencePeriodType ();

			if (recurPeriodType.equals ("indef"))
				label = contructEndsNeverLabel (schedule, useDefaultLocale);

			else if (recurPeriodType.equals ("after"))
				label = constructEndsAfterLabel (schedule, useDefaultLocale);

			else if (recurPeriodType.equals ("by"))
				label = constructEndsByDateLabel (schedule, useDefaultLocale);

			else
				throw new CodingException ("Invalid recurrence type: " + recurType);
		}

		// Prints the end-date label for "none", or the end-condition label for recurring types.
		pw.println (label);

		// Output execution offset
		ScheduleOffsetDO offset = schedule.getExecutionOffset ();
		// A zero or negative offset writes no line.
		if (offset != null && offset.getOffset () > 0)
		{
			label = constructExecutionOffsetLabel (offset, useDefaultLocale);
			pw.println (label);
		}

		// Create description to do length check
		pw.flush ();
		label = sw.toString ();
		pw.close ();

		// The limit covers the whole text, including the line separators println adds, so the
		// count depends on the platform separator. Text over 200 characters is replaced entirely,
		// not truncated.
		if (label.length () > MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS)
			label = contructNoSchedulingDetailsLabel (schedule, useDefaultLocale);

		return label;
	}

	/**
	 * Create a (potentially) descriptive string listing the execution offset
	 * supplied and its units.  If the
	 * execution offset instance is null or its lag is
	 * not greater than zero, an empty string is returned.
	 *
	 * @param offset (ScheduleOffsetDO) the offset for which a description is
	 * required
	 * @return (String) the descriptive output of the supplied offset
	 */
	public static String createScheduleOffsetDetailsString (ScheduleOffsetDO offset)
	{
		StringBuffer buf = new StringBuffer ();

		// A null offset or a value of 0 or less gives an empty string. Units outside the five
		// listed throw IllegalArgumentException. Example: 3 hours gives the formatted "3", a space
		// and the hours word.
		if (offset != null && offset.getOffset () > 0)
		{
			buf.append (TextFormatter.formatNumber (offset.getOffset ()));
			buf.append (" ");
			if (offset.getUnits ().equals ("minutes"))
				buf.append (_helper.getResource ("period.minutes.txt"));

			else if (offset.getUnits ().equals ("hours"))
				buf.append (_helper.getResource ("period.hours.txt"));

			else if (offset.getUnits ().equals ("days"))
				buf.append (_helper.getResource ("period.days.txt"));

			else if (offset.getUnits ().equals ("weeks"))
				buf.append (_helper.getResource ("period.weeks.txt"));

			else if (offset.getUnits ().equals ("months"))
				buf.append (_helper.getResource ("period.months.txt"));

			else
				throw new IllegalArgumentException ("Offset has unknown units: " + offset.getUnits ());
		}

		return buf.toString ();
	}

	/**
	 * Create a descriptive label for the schedule start date
	 * that is in the locale of the running, logged-in user.
	 *
	 * @param startDate (Date) the schedule start date
	 * @return (String) a description of the start date
	 */
	public static String constructStartDateLabel (Date startDate)
	{
		return constructStartDateLabel (startDate, false);
	}

	/**
	 * Create a descriptive label for the schedule start date.
	 *
	 * @param startDate (Date) the schedule start date
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of the start date
	 */
	public static String constructStartDateLabel (Date startDate, boolean useDefaultLocale)
	{
		String dateStr = TextFormatter.formatDateTimeShowTimeZone (useDefaultLocale, startDate, null);
		return getResource ("label.startDate.fmt.txt", dateStr, useDefaultLocale);
	}

	/**
	 * Create a descriptive label for the schedule end date
	 * that is in the locale of the running, logged-in user.
	 *
	 * @param endDate (Date) the schedule end date
	 * @return (String) a description of the end date
	 */
	public static String constructEndDateLabel (Date endDate)
	{
		return constructEndDateLabel (endDate, false);
	}

	/**
	 * Create a descriptive label for the schedule end date.
	 *
	 * @param endDate (Date) the schedule end date
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of the end date
	 */
	public static String constructEndDateLabel (Date endDate, boolean useDefaultLocale)
	{
		String dateStr = TextFormatter.formatDateTimeShowTimeZone (useDefaultLocale, endDate, null);
		return getResource ("label.endDate.fmt.txt", dateStr, useDefaultLocale);
	}

	/**
	 * Create a descriptive label for the execution offset that is in the
	 * locale of the running, logged-in user.
	 *
	 * @param offset (ScheduleOffsetDO) the execution offset
	 * @return (String) a description of the execution start offset
	 */
	public static String constructExecutionOffsetLabel (ScheduleOffsetDO offset)
	{
		return constructExecutionOffsetLabel (offset, false);
	}

	/**
	 * Create a descriptive label for the execution offset.
	 *
	 * @param offset (ScheduleOffsetDO) the execution offset
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of the execution start offset
	 */
	public static String constructExecutionOffsetLabel (ScheduleOffsetDO offset, boolean useDefaultLocale)
	{
		String msgKey;

		// offset must be non-null; unlike createScheduleOffsetDetailsString, a zero offset still
		// produces a label.
		if (offset.getUnits ().equals ("minutes"))
			msgKey = "label.executionLagMinutes.fmt.txt";

		else if (offset.getUnits ().equals ("hours"))
			msgKey = "label.executionLagHours.fmt.txt";

		else if (offset.getUnits ().equals ("days"))
			msgKey = "label.executionLagDays.fmt.txt";

		else if (offset.getUnits ().equals ("weeks"))
			msgKey = "label.executionLagWeeks.fmt.txt";

		else if (offset.getUnits ().equals ("months"))
			msgKey = "label.executionLagMonths.fmt.txt";

		else
			throw new IllegalArgumentException ("Offset has unknown units: " + offset.getUnits ());

		return getResource (msgKey, Integer.valueOf (offset.getOffset ()), useDefaultLocale);
	}

	/**
	 * Create a descriptive label for when a schedule repeats on an every-minute basis.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of how often the schedule recurs
	 */
	private static String contructRecursEveryMinutesLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		int offset = schedule.getRecurrenceEveryPeriod ();
		String label = getResource ("label.recursEveryMinutes.fmt.txt", String.valueOf (offset), useDefaultLocale);

		return label;
	}

	/**
	 * Create a descriptive label for when a schedule repeats on an every-hour basis.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of how often the schedule recurs
	 */
	private static String contructRecursEveryHoursLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		int offset = schedule.getRecurrenceEveryPeriod ();
		String label = getResource ("label.recursEveryHours.fmt.txt", String.valueOf (offset), useDefaultLocale);

		return label;
	}

	/**
	 * Create a descriptive label for when a schedule repeats on an every-day basis.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of how often the schedule recurs
	 */
	private static String constructRecursEveryDaysLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		int offset = schedule.getRecurrenceEveryPeriod ();
		String label = getResource ("label.recursEveryDays.fmt.txt", String.valueOf (offset), useDefaultLocale);

		return label;
	}

	/**
	 * Create a descriptive label for when a schedule repeats on a weekly
	 * basis on the specified days of the week.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of when the schedule recurs every week
	 */
	private static String constructRecursEveryWeeksOnLabel (ScheduleDO schedule, boolean useDefaultLocale)
	throws CodingException
	{
		int offset = schedule.getRecurrenceEveryPeriod ();

		String days = schedule.getRecurrenceWeekDay ();
		StringBuilder localDays = new StringBuilder ();
		// Days are whitespace-separated lowercase codes such as "mon wed". An unknown code throws
		// CodingException, and an empty string gives an empty day list.
		StringTokenizer st = new StringTokenizer (days);
		int countOfTokens = st.countTokens ();
		boolean first = true;

		for (int i = 0; i < countOfTokens; i++)
		{
			String day = st.nextToken ();
			String weekDayFmt = null;
			if ("fri".equals (day))
				weekDayFmt = "day.fri.txt";

			else if ("mon".equals (day))
				weekDayFmt = "day.mon.txt";

			else if ("sat".equals (day))
				weekDayFmt = "day.sat.txt";

			else if ("sun".equals (day))
				weekDayFmt = "day.sun.txt";

			else if ("thu".equals (day))
				weekDayFmt = "day.thu.txt";

			else if ("tue".equals (day))
				weekDayFmt = "day.tue.txt";

			else if ("wed".equals (day))
				weekDayFmt = "day.wed.txt";

			else
				throw new CodingException ("Invalid day of the week: " + day);

			String weekDay;
			if (useDefaultLocale)
				weekDay = getResourceWithDefaultLocale (weekDayFmt);
			else
				weekDay = getResource(weekDayFmt);

			// Day names are joined with a single space in the order given.
			if (!first)
				localDays.append (" ");

			localDays.append (weekDay);
			first = false;
		}

		String s = getResource ("label.recursEveryWeeksOn.fmt.txt", String.valueOf (offset), localDays, useDefaultLocale);

		return s;
	}

	/**
	 * Create a descriptive label for when a schedule repeats on a monthly
	 * basis on a specific day of the month.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if return the string in the locale of the
	 * currently logged in user
	 * @return (String) a description of when the schedule recurs every month
	 */
	private static String constructRecursEveryMonthsOnDayLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		int offset = schedule.getRecurrenceEveryPeriod ();
		int monthDay = schedule.getRecurrenceMonthDay ();

		String s = getResource ("label.recursEveryMonthsOnDay.fmt.txt",
			String.valueOf (offset), String.valueOf (monthDay), useDefaultLocale);

		return s;
	}

	/**
	 * Create a descriptive label for when a schedule repeats indefinitely.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description stating that the schedule never ends
	 */
	private static String contructEndsNeverLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		if (useDefaultLocale)
			return getResourceWithDefaultLocale ("label.endsNever.txt");

		return getResource ("label.endsNever.txt");
	}

	/**
	 * Create a descriptive label for a recurring schedule that ends after a
	 * number of occurrences or a number of time periods.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of when the schedule ends
	 */
	private static String constructEndsAfterLabel (ScheduleDO schedule, boolean useDefaultLocale)
	throws CodingException
	{
		int offset = schedule.getRecurrencePeriodEndAfter ();
		String type = schedule.getRecurrencePeriodEndAfterType ();

		String periodFmt = null;
		// "occur" counts occurrences; the other codes count time periods of that unit.
		if ("day".equals (type))
			periodFmt = "period.days.txt";

		else if ("hour".equals (type))
			periodFmt = "period.hours.txt";

		else if ("min".equals (type))
			periodFmt = "period.minutes.txt";

		else if ("month".equals (type))
			periodFmt = "period.months.txt";

		else if ("occur".equals (type))
			periodFmt = "period.occurrences.txt";

		else if ("week".equals (type))
			periodFmt = "period.weeks.txt";

		else
			throw new CodingException ("Invalid recurrence end-after type: " + type);

		String period;
		if (useDefaultLocale)
			period = getHelperWithDefaultLocale().getResource (periodFmt);
		else
			period = getResource (periodFmt);

		String label = getResource ("label.endsAfter.fmt.txt", String.valueOf (offset), period, useDefaultLocale);

		return label;
	}

	/**
	 * Create a descriptive label for a recurring schedule that ends when it reaches
	 * a target date.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description of the date on which the schedule ends
	 */
	private static String constructEndsByDateLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		// Truncate at midnight

		Date endDate = schedule.getRecurPeriodEndByDate ();
		// Calendar.getInstance uses the default time zone, so the day kept is the day in that
		// zone; only the date is formatted.
		Calendar cal = Calendar.getInstance ();

		cal.setTime (endDate);
		cal.set (Calendar.HOUR_OF_DAY , 0);
		cal.set (Calendar.MINUTE, 0);
		cal.set (Calendar.SECOND, 0);
		cal.set (Calendar.MILLISECOND, 0);
		endDate = cal.getTime ();

		String dateStr = TextFormatter.formatDate (useDefaultLocale, endDate);
		String label = getResource ("label.endsByDate.fmt.txt", dateStr, useDefaultLocale);

		return label;
	}

	/**
	 * Create a description for the supplied schedule instance that states
	 * that no scheduling details are available.  The created string is in the
	 * default locale or that of the active user, as specified by argument.
	 *
	 * @param schedule (ScheduleDO) the schedule for which to create the label
	 * @param useDefaultLocale (boolean) true if the created string should be in the
	 * default locale and false if not
	 * @return (String) a description stating that no scheduling details are available
	 */
	private static String contructNoSchedulingDetailsLabel (ScheduleDO schedule, boolean useDefaultLocale)
	{
		if (useDefaultLocale)
			return getResourceWithDefaultLocale ("label.noSchedulingDetails.txt");

		else
			return getResource ("label.noSchedulingDetails.txt");
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @return (String) the string in the current locale for the specified key
	 */
	protected static String getResource (String key)
	{
		return _helper.getResource (key);
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key
	 * using the default locale
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @return (String) the string in the default locale for the specified key
	 */
	protected static String getResourceWithDefaultLocale (String key)
	{
		return getHelperWithDefaultLocale().getResource (key);
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key,
	 * substituting the supplied object into the specified message
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @param obj (Object) the value to be substituted in the resource string
	 * @return (String) the string in the current locale for the specified key
	 */
	protected static String getResource (String key, Object obj)
	{
		return getResource (key, obj, false);
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key,
	 * substituting the supplied object into the specified message
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @param obj (Object) the value to be substituted in the resource string
	 * @param useDefaultLocale (boolean) true if the default locale
	 * should be used and false if not
	 * @return (String) the string for the specified key
	 */
	protected static String getResource (String key, Object obj, boolean useDefaultLocale)
	{
		// Single values are wrapped in a one-element array so every overload ends in the array
		// form.
		Object[] args = new Object[] { obj };
		return getResource (key, args, useDefaultLocale);
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key,
	 * substituting the supplied objects into the specified message
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @param obj1 (Object) the first value to be substituted in the resource string
	 * @param obj2 (Object) the second value to be substituted in the resource string
	 * @param useDefaultLocale (boolean) true if the default locale
	 * should be used and false if not
	 * @return (String) the string for the specified key
	 */
	protected static String getResource (String key, Object obj1, Object obj2,
		boolean useDefaultLocale)
	{
		Object[] args = new Object[] { obj1, obj2 };
		return getResource (key, args, useDefaultLocale);
	}

	/**
	 * Retrieve the specified string from the resource bundle for the given key,
	 * substituting the supplied objects into the specified message
	 *
	 * @param key (String) the resource key to look up in the resource bundle
	 * @param args (Object[]) the values to be substituted in the resource string
	 * @param useDefaultLocale (boolean) true if the default locale
	 * should be used and false if not
	 * @return (String) the string for the specified key
	 */
	protected static String getResource (String key, Object[] args, boolean useDefaultLocale)
	{
		if (useDefaultLocale)
		{
			ResourceHelper helper = getHelperWithDefaultLocale ();
			return helper.getResource (key, args);
		}

		else
			return _helper.getResource (key, args);
	}

	/**
	 * Convert a schedule (expressed in the MA schedule type) into
	 * one expressed in the Scheduler type.
	 *
	 * @param maSchedule (ScheduleDO) the schedule to be converted
	 * @return (TimeEventInfo) the same schedule expressed in the Scheduler type
	 * or null if the schedule could not be converted
	 */
	public static TimeEventInfo convertMAScheduleToTimeEventInfo (ScheduleDO maSchedule)
	{
		if (maSchedule == null)
		{
			_logWithoutSid.debug ("(convertMAScheduleToTimeEventInfo) maSchedule is null");
			return null;
		}

		// Number of hours listed for an hourly schedule with no end; bounded schedules replace it
		// with their occurrence count.
		int noOfSequences = 24;

		TimeEventInfo timeInfo = new TimeEventInfo ();

		int timeHours = 0, timeMins = 0;
		Calendar endDate = null;

		Calendar executeDate = Calendar.getInstance();
		executeDate.setTime (maSchedule.getExecutionDate ());
		_logWithoutSid.debug("ScheduleHelper::convertMASchedToTEI::executionDate::" +executeDate);
		if (executeDate != null)
		{
			// Set time info
			timeHours = executeDate.get (Calendar.HOUR_OF_DAY);
			timeMins = executeDate.get (Calendar.MINUTE);
			// Hours and minutes are written as two-digit strings, e.g. 7 as "07";
			// NumberFormat.getInstance uses the default locale.
			NumberFormat nf = NumberFormat.getInstance ();
			nf.setMaximumIntegerDigits (2);
			nf.setMinimumIntegerDigits (2);
			timeInfo.setHours (nf.format (timeHours));
			timeInfo.setMinutes (nf.format (timeMins));

			// The control property "sas.ci.scheduler.duration" gives the duration (in minutes)
			// of the execution of the schedule; 1 minute is used when it is not set.
			Integer durationOption = ControlProperties.getIntegerProperty ("sas.ci.scheduler.duration");

			int duration = 0;
			if (durationOption != null)
			{
				duration = durationOption.intValue ();
				_logWithoutSid.debug ("ScheduleHelper::convertMASchedToTEI(): " +
					"The option -Dsas.ci.scheduler.duration is set to: " +
					duration + " minute(s)");
			}

			else
			{
				duration = 1;
				_logWithoutSid.debug ("ScheduleHelper::convertMASchedToTEI(): " +
					"The option -Dsas.ci.scheduler.duration is not set - default = " +
					duration + " minute(s)");
			}

			timeInfo.setDuration (duration);
		}

		// A non-recurring schedule becomes a DateList holding only the execution date; its time of
		// day is carried by the hours and minutes set above.
		if (maSchedule.getRecurrenceType ().equals ("none"))
		{
			// Set date info
			DateList dateList = new DateList ();
			dateList.addDate (executeDate);

			timeInfo.setRecurrence (dateList);
		}

		else
		{
			// Only "after" and "by" schedules get an end date, the last precomputed occurrence;
			// other period types pass a null end date to the recurrence. A bounded schedule that
			// produces no occurrences is not converted.
			if (maSchedule.getRecurrencePeriodType ().equals ("after") ||
				maSchedule.getRecurrencePeriodType ().equals ("by"))
			{
				endDate = Calendar.getInstance ();
				List<ScheduleDateDO> occurrences = maSchedule.getCurrentScheduleDates ();
				if (occurrences == null || occurrences.size () == 0)
				{
					_logWithoutSid.debug ("(convertMAScheduleToTimeEventInfo) No occurrences could be created");
					return null;
				}

				// The last list element is taken as the end, so the occurrences are expected in
				// ascending date order; their count also sets how many hours an hourly schedule
				// lists.
				endDate.setTime (occurrences.get (occurrences.size () - 1).getScheduledDate ());
				noOfSequences = occurrences.size ();
			}

			if (maSchedule.getRecurrenceType ().equals ("hour"))
			{
				// An hourly schedule runs every day (skip count 1) and carries its times of day in
				// the hours field. This replaces the two-digit start hour set above with a comma
				// list, e.g. "9,13,17,21,1,5" for start 9 every 4 hours with no end. The reverse
				// conversion recognises hourly schedules by that comma, so a one-hour list comes
				// back as a daily schedule.
				DailyRecurrence dailyRecurrence = new DailyRecurrence ();
				dailyRecurrence.setStartDate (executeDate);
				dailyRecurrence.setEndDate (endDate);
				dailyRecurrence.setSkipCount (1);
				timeInfo.setHours (getHourSequence (timeHours, maSchedule.getRecurrenceEveryPeriod (), noOfSequences));
				timeInfo.setRecurrence (dailyRecurrence);
			}

			else if (maSchedule.getRecurrenceType ().equals ("day"))
			{
				DailyRecurrence dailyRecurrence = new DailyRecurrence ();
				dailyRecurrence.setStartDate (executeDate);
				dailyRecurrence.setEndDate (endDate);
				dailyRecurrence.setSkipCount (maSchedule.getRecurrenceEveryPeriod ());
				timeInfo.setRecurrence (dailyRecurrence);
			}

			else if (maSchedule.getRecurrenceType ().equals ("week"))
			{
				WeeklyRecurrence weeklyRecurrence = new WeeklyRecurrence ();
				weeklyRecurrence.setStartDate (executeDate);
				weeklyRecurrence.setEndDate (endDate);
				weeklyRecurrence.setSkipCount (maSchedule.getRecurrenceEveryPeriod ());

				String[] selectedDays = maSchedule.getSelectedExecutionWorkdays ();
				// Bit values are mon 0x01, tue 0x02, wed 0x04, thu 0x08, fri 0x10, sat 0x20 and
				// sun 0x40; for example, mon, wed and fri give 0x15. Unrecognised names are
				// ignored, and no selected days leave the mask 0. The same bits are decoded in
				// convertTimeEventInfoToMASchedule.
				int weekdayMask = 0;
				if (selectedDays != null)
				{
					for (String weekday : selectedDays)
					{
						if (weekday.equals ("sun"))
							weekdayMask |= 0x0040;

						else if (weekday.equals ("mon"))
							weekdayMask |= 0x0001;

						else if (weekday.equals ("tue"))
							weekdayMask |= 0x0002;

						else if (weekday.equals ("wed"))
							weekdayMask |= 0x0004;

						else if (weekday.equals ("thu"))
							weekdayMask |= 0x0008;

						else if (weekday.equals ("fri"))
							weekdayMask |= 0x0010;

						else if (weekday.equals ("sat"))
							weekdayMask |= 0x0020;
					}
				}

				weeklyRecurrence.setDaysToRun (weekdayMask);
				timeInfo.setRecurrence (weeklyRecurrence);
			}

			else if (maSchedule.getRecurrenceType ().equals ("month"))
			{
				MonthlyRecurrence monthlyRecurrence = new MonthlyRecurrence ();
				monthlyRecurrence.setStartDate (executeDate);
				monthlyRecurrence.setEndDate (endDate);
				monthlyRecurrence.setSkipCount (maSchedule.getRecurrenceEveryPeriod ());
				monthlyRecurrence.setDayOfMonth (maSchedule.getRecurrenceMonthDay ());
				monthlyRecurrence.setRecurringDay (-1, -1);
				timeInfo.setRecurrence (monthlyRecurrence);
			}

			else
			{
				// Only "none", "hour", "day", "week" and "month" convert; a "min" schedule returns
				// null here.
				_logWithoutSid.debug ("(convertMAScheduleToTimeEventInfo) Unknown recurrence type in schedule");
				return null;
			}
		}

		return timeInfo;
	}

	/**
	 * Convert a schedule (expressed in the Scheduler type) into one expressed
	 * in the MA schedule type.
	 *
	 * @param timeInfo (TimeEventInfo) the schedule to be converted
	 * @return (ScheduleDO) the same schedule expressed in the MA schedule type
	 * or null if the schedule could not be converted
	 */
	public static ScheduleDO convertTimeEventInfoToMASchedule (TimeEventInfo timeInfo)
	{
		ScheduleDO rval = new ScheduleDO ();
		Calendar startDate = null;
		Calendar endDate = null;
		int nbrOccurs = -1;
		StringBuffer errMess = null;

		if (timeInfo == null)
		{
			_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched TimeEvent is null");
			return null;
		}

		// Set time info
		int startTimeHours = 0;	// Defaults if cannot be parsed
		int startTimeMins = 0;
		int endTimeHours = 0;
		int endTimeMins = 0;
		// The hours and minutes strings are split on "-" and ","; the first token is the start and
		// the last token the end. "08-17" gives start 8 and end 17, "8,12,16" gives start 8 and
		// end 16, "9" gives 9 for both, and an empty string leaves both 0.
		try
		{
			StringTokenizer st = new StringTokenizer (timeInfo.getHours (), "-,");
			int countOfTokens = st.countTokens ();
			int tempEndHours = 0;
			for (int i = 0; i < countOfTokens; i++)
			{
				// The first pass reads the start and, when there is one, a provisional end. Each
				// later pass but the last reads one more token, so by the last pass every token
				// has been consumed and the provisional value holds the final one.
				if (i == 0)
					tempEndHours = startTimeHours = Integer.parseInt (st.nextToken ());
				if (i != countOfTokens - 1)	// not the last one
				{
					if (st.hasMoreTokens ())
						tempEndHours = Integer.parseInt (st.nextToken ());
				}

				if (i == countOfTokens - 1)	// last one
					endTimeHours = tempEndHours;
			}

			st = new StringTokenizer (timeInfo.getMinutes (), "-,");
			countOfTokens = st.countTokens ();
			int tempEndMins = 0;
			for (int i = 0; i < countOfTokens; i++)
			{
				if (i == 0)
					tempEndMins = startTimeMins = Integer.parseInt (st.nextToken ());
				if (i != countOfTokens - 1)	// not the last one
				{
					if (st.hasMoreTokens ())
						tempEndMins = Integer.parseInt (st.nextToken ());
				}

				if (i == countOfTokens - 1)	// last one
					endTimeMins = tempEndMins;
			}
		}

		// This I/F does not throw exceptions - log on catch and carry on
		catch (Exception e)
		{
			errMess = new StringBuffer ("ScheduleHelper::convertTimeInfoToMASched ");
			errMess.append ("Problem parsing export hours and minutes - hours=");
			errMess.append (timeInfo.getHours ());
			errMess.append (" minutes=");
			errMess.append (timeInfo.getMinutes ());
			errMess.append (" - using 0,0");
			_logWithoutSid.debug (errMess);
		}

		_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched startTimeHours="+
			startTimeHours + " startTimeMins=" + startTimeMins + " endTimeHours=" + endTimeHours +
			" endTimeMins=" + endTimeMins);

		// Set date info and recurrence info
		IRecurrenceInfo recurrence = timeInfo.getRecurrence ();
		if (recurrence == null)
		{
			_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched No recurrence details on TimeEvent");
			return null;
		}

		if (recurrence instanceof DateList)
		{
			rval.setRecurrenceType ("none");
			DateList dateList = (DateList) recurrence;
			List dates = dateList.getDatesToRun ();
			if (dates == null || dates.size () == 0)
			{
				_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched No dates to parse in DateList");
				return null;
			}

			// Only one date can be expressed as a non-recurring schedule, so a longer list is
			// rejected rather than cut down.
			if (dates.size () > 1) // Only single date allowed
			{
				_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched DateList contains more than one date");
				return null;
			}

			startDate = Calendar.getInstance ();
			// The time of day from the list entry is replaced by the parsed start time, with
			// seconds and milliseconds cleared.
			startDate.setTime (((Calendar) dates.get (0)).getTime ());
			startDate.set (Calendar.HOUR_OF_DAY , startTimeHours);
			startDate.set (Calendar.MINUTE, startTimeMins);
			startDate.set (Calendar.SECOND, 0);
			startDate.set (Calendar.MILLISECOND, 0);
			rval.setStartDate (startDate.getTime ());

			// End date is start date + 1 day

			endDate = Calendar.getInstance ();
			endDate.setTime (startDate.getTime ());
			endDate.add (Calendar.DATE, 1);
			rval.setEndDate (endDate.getTime ());
			_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched startDate="+
				rval.getStartDate () + " endDate=" + rval.getEndDate ());
		}

		else
		{
			// Recurring instance - these all have nbr instances setting, so get it now
			nbrOccurs = timeInfo.getOccur ();
			if (recurrence instanceof DailyRecurrence)
			{
				DailyRecurrence dailyRecurrence = (DailyRecurrence) recurrence;
				String startHours = timeInfo.getHours ();
				int everyPeriod = dailyRecurrence.getSkipCount ();
				// A comma in the hours string is what marks an hourly schedule, matching the list
				// built by getHourSequence; a range such as "08-17" or a single hour is read as
				// daily.
				if (startHours.indexOf (',') != -1)
				{
					rval.setRecurrenceType ("hour");

					// Times are hh<,,,>[-endhh]:mm
					int firstComma = startHours.indexOf (",");
					int secondComma = startHours.indexOf (",", firstComma + 1);
					if (secondComma == -1)
						secondComma = startHours.length ();
					try
					{
						int firstHour = Integer.parseInt (startHours.substring (0, firstComma).trim ());
						int secondHour = Integer.parseInt (startHours.substring (firstComma + 1, secondComma).trim ());
						everyPeriod = (secondHour - firstHour + 24) % 24;
					}
					catch (NumberFormatException nfe)
					{
						_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched Could not derive hour interval from hours=" + startHours);
					}
				}

				else
					rval.setRecurrenceType ("day");

				rval.setRecurrenceEveryPeriod (everyPeriod);

				startDate = dailyRecurrence.getStartDate ();
				endDate = dailyRecurrence.getEndDate ();
			}

			else if (recurrence instanceof WeeklyRecurrence)
			{
				WeeklyRecurrence weeklyRecurrence = (WeeklyRecurrence) recurrence;

				rval.setRecurrenceType ("week");
				rval.setRecurrenceEveryPeriod (weeklyRecurrence.getSkipCount ());

				// setRecurrenceWeekDay is called once per set bit, in the order sun, mon, tue,
				// wed, thu, fri, sat.
				int mask = weeklyRecurrence.getDaysToRun ();
				if (( mask & 0x0040 ) != 0)
					rval.setRecurrenceWeekDay ("sun");

				if (( mask & 0x0001 ) != 0)
					rval.setRecurrenceWeekDay ("mon");

				if ((mask & 0x0002 ) != 0)
					rval.setRecurrenceWeekDay ("tue");

				if ((mask & 0x0004 ) != 0)
					rval.setRecurrenceWeekDay ("wed");

				if ((mask & 0x0008 ) != 0)
					rval.setRecurrenceWeekDay ("thu");

				if ((mask & 0x0010 ) != 0)
					rval.setRecurrenceWeekDay ("fri");

				if ((mask & 0x0020 ) != 0)
					rval.setRecurrenceWeekDay ("sat");

				startDate = weeklyRecurrence.getStartDate ();
				endDate = weeklyRecurrence.getEndDate ();
			}

			else if ((recurrence instanceof MonthlyRecurrence))
			{
				MonthlyRecurrence monthlyRecurrence = (MonthlyRecurrence) recurrence;

				rval.setRecurrenceType ("month");
				rval.setRecurrenceEveryPeriod (monthlyRecurrence.getSkipCount ());
				rval.setRecurrenceMonthDay (monthlyRecurrence.getDayOfMonth ());

				startDate = monthlyRecurrence.getStartDate ();
				endDate = monthlyRecurrence.getEndDate ();
			}

			else
			{
				_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched Recurrence type is unknown");
				return null;
			}

			// Start date always has start times for range
			if (startDate != null)
			{
				startDate.set (Calendar.HOUR_OF_DAY , startTimeHours);
				startDate.set (Calendar.MINUTE, startTimeMins);
				startDate.set (Calendar.SECOND, 0);
				startDate.set (Calendar.MILLISECOND, 0);
				rval.setStartDate (startDate.getTime ());
			}

			// End date may be unset if defaulted instance
			if (endDate  == null)	// Set on occurrences, or indefinite
			{
				// More than one occurrence becomes an "after N occurrences" end. A count of 1 or
				// less, including -1, is treated as never ending.
				if (nbrOccurs > 1)
				{
					rval.setRecurrencePeriodEndAfter (nbrOccurs);
					rval.setRecurrencePeriodEndAfterType ("occur");
					rval.setRecurrencePeriodType ("after");
				}

				else
					rval.setRecurrencePeriodType ("indef");
			}

			else // end date is recurrence end range
			{
				// The end time of day comes from the last hour and minute tokens; e.g. hours
				// "08-17" with minutes "00" put the end at 17:00 on the recurrence end day.
				endDate.set (Calendar.HOUR_OF_DAY , endTimeHours);
				endDate.set (Calendar.MINUTE, endTimeMins);
				endDate.set (Calendar.SECOND, 0);
				endDate.set (Calendar.MILLISECOND, 0);

				rval.setRecurrencePeriodType ("by");
				rval.setRecurPeriodEndByDate (endDate.getTime ());
				rval.setRecurrencePeriodEndAfter (0);
			}

			_logWithoutSid.debug ("ScheduleHelper::convertTimeInfoToMASched startDate="+
				rval.getStartDate () + " endDate=" + rval.getEndDate ());
		}

		// A recurrence without a start date yields null even though other fields were set; the
		// DateList path always sets one.
		if (startDate == null)
			rval = null;

		return rval;
	}

	/**
	 * Generate a comma-delimited sequences of hours based on start hour and interval
	 * @param startHour (int) The start hour, 0-23
	 * @param interval (int) The hourly interval for the sequence
	 * @param noOfSequences (int) The number of sequences to generate
	 * @return Comma-delimited sequences of hours
	 */
	public static String getHourSequence (int startHour, int interval, int noOfSequences)
	{
		// Emits at most noOfSequences hours, stepping by interval and wrapping past 23. After a
		// wrap it stops before an hour reaches startHour again, so the list stays within one day.
		// Example: (22, 3, 24) gives "22,1,4,7,10,13,16,19" because the next value, 22, equals the
		// start; (8, 2, 3) gives "8,10,12". With noOfSequences of 1 or less the loop is skipped
		// and only startHour is returned. An interval of 0 never wraps, so the start hour is
		// repeated noOfSequences times.
		int hour = startHour;	// Start with start hour
		boolean checkStartHour = false;
		boolean appendLast = true;
		StringBuffer s = new StringBuffer ();
		// The loop writes all but the last hour, each followed by a comma; the last is appended
		// after the loop so the string never ends in a comma.
		int doSequences = noOfSequences - 1;
		for (int i = 0; i < doSequences; i++)
		{
			s.append (hour);	// Append current hour

			// Calculate next hour
			hour += interval;
			if (hour >= 24)
			{
				hour -= 24;
				checkStartHour = true;	// If we wrap, check for start
			}

			if (checkStartHour)
			{
				// Once wrapped, reaching or passing startHour means the next day's cycle has
				// begun, so that hour is neither appended nor preceded by a comma.
				if (hour >= startHour)
				{
					// No point continuing
					appendLast = false;
					break;
				}
			}

			s.append (",");
		}

		// If not reached original start, append current hour, else hour already appended
		if (appendLast)
			s.append (hour);

		return s.toString ();
	}

	/**
	 * Create the file name of the schedule trigger file for a schedule with
	 * the given GUID and in the specified path.
	 *
	 * @param id (String) the GUID of the schedule
	 * @param path (String) the path to which the file is to be written
	 * @return (String) the full trigger file name
	 */
	public static String constructTriggerFileName (String id, String path)
	{
		// Plain concatenation: a path already ending in the separator gives a doubled separator,
		// and a null path or id becomes "null".
		return path + File.separator + id;
	}

	/*
	 * Generate a unique identifier based upon the user name (without any domain part),
	 * the supplied id and the supplied random UUID, as the hex string of their MD5 digest.
	 * Returns an empty string if MD5 is not available.
	 */
	public static String generateScheduleGUID (String userID, String iD, String randomUUID) {
	    // Stays empty when MD5 is unavailable, because the exception is caught and nothing is
	    // appended.
	    String result = "";
		byte[] b;

	     // Only the part before the first "@" is hashed, so "name" and "name@anything" give the
	     // same identifier for the same iD and randomUUID.
	     if (userID != null && userID.contains("@"))   // strip off any domain part from userID
	         userID = userID.substring(0,userID.indexOf("@"));

	     try {
	         MessageDigest complete = MessageDigest.getInstance("MD5");
	         String stringToConvert;
				// A null userID is left out of the hashed text rather than appearing as "null". A
				// null iD or randomUUID is still concatenated as the text "null".
				if (userID != null) {
				 stringToConvert = (userID+iD+randomUUID);
				} else {
				 stringToConvert = (iD+randomUUID);
				}
	         // getBytes() uses the platform default charset, so for non-ASCII input the digest
	         // depends on the JVM's encoding.
	         byte[] input = stringToConvert.getBytes();
	         complete.update(input);
	         b = complete.digest();
	         for (int i=0; i<b.length; i++) {
	          // Each byte becomes exactly two lowercase hex digits. Masking with 0xff turns a
	          // negative byte into 0-255, adding 0x100 forces a three-digit value, and the leading
	          // "1" is dropped. For example, -1 gives 0x1ff, then "1ff", then "ff"; 10 gives
	          // 0x10a, then "10a", then "0a". The 16-byte MD5 digest therefore yields a
	          // 32-character string.
	          result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
	         }
	    } catch (NoSuchAlgorithmException nsae) {
	         // ignore
	    }
	    return result;
	  }

	/**
	 * Convert the specified ScheduleInfoInterface instance into a string expressing
	 * its type (offset or independent).
	 * <p>
	 * @param schedule (ScheduleInfoInterface) this campaign schedule
	 * @return (String) "offsetToGroup" for an offset schedule, the schedule type of
	 * a ScheduleDO, or null if schedule is null or of another type.
	 */
	public static String getScheduleType (ScheduleInfoInterface schedule)
	{
		if (schedule == null)
			return null;

		if (schedule instanceof ScheduleOffsetDO)
			return "offsetToGroup";

		if (schedule instanceof ScheduleDO)
			return ((ScheduleDO) schedule).getScheduleType();

		return null;
	}

	/**
	 * Return the recurrence type of the specified ScheduleInfoInterface instance,
	 * taken from the group schedule if the schedule is an offset to it.
	 * <p>
	 * @param schedule (ScheduleInfoInterface) this campaign schedule/this campaign's offset
	 * to the group schedule
	 * @param groupScheduleDO (ScheduleDO) if non-null and schedule is a ScheduleOffsetDO then the
	 * group schedule related to this campaign's schedule else this argument is not
	 * used
	 * @return (String) the recurrence type or null if it cannot be determined
	 */
	public static String getRecurrenceType (ScheduleInfoInterface schedule, ScheduleDO groupScheduleDO)
	{
		if (schedule == null)
			return null;

		if (schedule instanceof ScheduleDO)
			return ((ScheduleDO) schedule).getRecurrenceType ();

		// A schedule that is not a ScheduleDO needs the group schedule; without it the result is
		// null.
		if (groupScheduleDO == null)
			return null;

		// An offset schedule recurs as its group schedule does
		if (schedule instanceof ScheduleOffsetDO)
			return groupScheduleDO.getRecurrenceType ();

		return null;
	}

	/**
	 * Calculate the number of scheduled occurrences for this campaign schedule
	 * or group schedule.
	 * <p>
	 * @param schedule (ScheduleInfoInterface) this campaign schedule/this campaign's offset
	 * to the group schedule
	 * @param groupScheduleDO (ScheduleDO) if non-null and schedule is a ScheduleOffsetDO then the
	 * group schedule related to this campaign's schedule else this argument is not
	 * used
	 * @return (int) the number of scheduled occurrences for this campaign schedule or
	 * -1 if arguments are not correct
	 */
	public static int getNumberScheduledOccurrences (ScheduleInfoInterface schedule, ScheduleDO groupScheduleDO)
	{
		if (schedule == null)
			return -1;

		if (schedule instanceof ScheduleDO)
			return ((ScheduleDO)schedule).getNumberScheduledOccurrences();

		if (groupScheduleDO == null)
			return -1;

		if (schedule instanceof ScheduleOffsetDO)
			return groupScheduleDO.getNumberScheduledOccurrences();

		return -1;
	}

	/**
	 * Calculate the number of remaining scheduled occurrences for this campaign schedule
	 * or group schedule.
	 * <p>
	 * @param schedule (ScheduleInfoInterface) this campaign schedule/this campaign's offset
	 * to the group schedule
	 * @param date (Date) the time from which remaining executions on this campaign schedule
	 * are to be calculated
	 * @param groupScheduleDO (ScheduleDO) if non-null and schedule is a ScheduleOffsetDO then the
	 * group schedule related to this campaign's schedule else this argument is not
	 * used
	 * @return (int) the number of scheduled occurrences for this campaign schedule starting
	 * from the supplied time, -1 if arguments are not correct, or -99 if the group schedule
	 * is not terminating (so unbounded)
	 */
	public static int getRemainingScheduledOccurrences (ScheduleInfoInterface schedule,
		Date date, ScheduleDO groupScheduleDO)
	{
		if (schedule == null)
			return -1;

		if (schedule instanceof ScheduleDO)
			return ((ScheduleDO)schedule).getRemainingScheduledOccurrences(date);

		if (groupScheduleDO == null)
			return -1;

		// This is an offset to a group schedule. The group is the schedule that has the dates.
		if (schedule instanceof ScheduleOffsetDO)
		{
			List<ScheduleDateDO> currentScheduleDates = groupScheduleDO.getCurrentScheduleDates();

			// The dates cannot all be known if the group schedule is not terminating
			if (!groupScheduleDO.isTerminating())
				return -99;

			// Non-termination is tested first, so a non-terminating group returns -99 even when no
			// dates are precomputed.
			if (currentScheduleDates == null || currentScheduleDates.size () == 0)
				return 0;
			List<ScheduleDateDO> offsetDates = new ArrayList<ScheduleDateDO> (currentScheduleDates.size());

			// Map the DO list one-by-one
			for (ScheduleDateDO groupDate: currentScheduleDates)
			{
				ScheduleDateDO offsetDate = ((ScheduleOffsetDO)schedule).addOffset (groupDate);
				offsetDates.add(offsetDate);
			}

			// Counts from the first offset date at or after the rounded time to the end of the
			// list, so the dates must be in ascending order. Example: five dates with the first
			// two earlier than now gives 3; all earlier gives 0.
			int i = 0;
			// Compare against the supplied date rounded to the minute
			Date dateInMinute = ScheduleDOHelper.roundToMinute(date);
			for (ScheduleDateDO schedDate : offsetDates)
			{
				if (!schedDate.getStartDate().before(dateInMinute))
				{
					int count = offsetDates.size() - i;
					if (count < 0)
						count = 0;
					return count;
				}
				i++;
			}
			return 0;
		}

		return -1;
	}

	/**
	 * Calculate the last scheduled execution date for this campaign schedule/group
	 * <p>
	 * @param schedule (ScheduleInfoInterface) this campaign schedule/this campaign's offset
	 * to the group schedule
	 * @param groupScheduleDO (ScheduleDO) if non-null and schedule is a ScheduleOffsetDO then the
	 * group schedule related to this campaign's schedule else this argument is not
	 * used
	 * @return (Date) the date of the last scheduled execution for the supplied campaign
	 * schedule or null if not scheduled to occur or error
	 */
	public static Date getLastScheduledExecutionDate (ScheduleInfoInterface schedule,
		ScheduleDO groupScheduleDO)
	{
		if (schedule == null)
			return null;

		if (schedule instanceof ScheduleDO)
		{
			ScheduleDO schedDO = (ScheduleDO) schedule;
			return schedDO.getLastScheduledExecutionDate ();
		}

		if (groupScheduleDO == null)
			return null;

		// Adjust by offset if ScheduleOffSetDO
		if (schedule instanceof ScheduleOffsetDO)
		{
			List<ScheduleDateDO> currentScheduleDates = groupScheduleDO.getCurrentScheduleDates(); // Pre-Calculated dates
			// There is no last date if the group schedule is not terminating
			if (!groupScheduleDO.isTerminating())
				return null;

			if (currentScheduleDates == null || currentScheduleDates.size () == 0)
				return null;
			List<ScheduleDateDO> offsetDates = new ArrayList<ScheduleDateDO> (currentScheduleDates.size());

			for (ScheduleDateDO groupDate: currentScheduleDates)
			{
				ScheduleDateDO offsetDate = ((ScheduleOffsetDO)schedule).addOffset (groupDate);
				offsetDates.add(offsetDate);
			}
			// The last element is taken as the latest execution, which also relies on ascending
			// order.
			int lastElement = offsetDates.size()-1;
			ScheduleDateDO scheduleDateDO = offsetDates.get(lastElement);
			if (scheduleDateDO == null)
				return null;

			return scheduleDateDO.getScheduledDate();
		}

		return null;
	}

	/**
	 * Returns the completion date of this campaign's schedule.  For group scheduling
	 * this is the group schedule end date; for a campaign schedule that is an offset
	 * to the group schedule it is the group end date moved by the offset; otherwise it
	 * is the end date of the campaign schedule.
	 * <p>
	 * @param campScheduleIf (ScheduleInfoInterface) this campaigns schedule or the
	 * offset to the group schedule
	 * @param groupScheduleDO (ScheduleDO) the schedule of the group to which this
	 * campaign belongs if not null
	 * @param isGroupScheduling (boolean) true if the group schedule's end date is to
	 * be returned
	 * @return (Date) the completion date
	 */
	public static Date getCompletionDate (ScheduleInfoInterface campScheduleIf,
		ScheduleDO groupScheduleDO, boolean isGroupScheduling)
	{
		// With group scheduling, groupScheduleDO must be non-null and the campaign schedule is not
		// consulted.
		if (isGroupScheduling)
			return groupScheduleDO.getEndDate();

		// For campaign schedule using group as offset
		if (campScheduleIf instanceof ScheduleOffsetDO)
		{
			// Start from group end date as baseline
			Date completionDate = groupScheduleDO.getEndDate();
			if (((ScheduleOffsetDO)campScheduleIf).getOffset() == 0)
				return completionDate;

			long groupTimeInMillis = completionDate.getTime();
			long offsetInMillis = ((ScheduleOffsetDO)campScheduleIf).getOffsetInMillis();
			// setTime changes the Date returned by getEndDate in place rather than building a new
			// one. Example: a group end of 10:00 plus an offset of 7,200,000 ms gives 12:00.
			completionDate.setTime (groupTimeInMillis + offsetInMillis);
			return completionDate;
		}

		// Anything that is not an offset must be a ScheduleDO here, otherwise the cast throws
		// ClassCastException.
		return ((ScheduleDO)campScheduleIf).getEndDate();
	}

	/**
	 * Build a GroupExecuteTaskVO for a campaign and populate it from the arguments
	 * supplied
	 *
	 * @param campaignGroupDO (CampaignGroupDO) the campaign group to which this object
	 * belongs to
	 * @param campOptSumDO (CampaignOptimizeSummaryDO) this campaign opt summary from which
	 * this campaign's name, id, code and schedule flow id are taken
	 * @param campSchedule (ScheduleInfoInterface) the campaigns current schedule object
	 * @param groupScheduleDO (ScheduleDO) the group schedule of which this campaign schedule
	 * is offset off
	 * @param intervalStartDate (Date) the start calendar for the generate Gantt chart
	 * @param intervalEndDate (Date) the end calendar for the generate Gantt chart
	 * @param scheduler (SchedulerInterface) the scheduler used to look up the schedule status
	 * @param sid (SID) the sid of the user if a schedule status look-up is to be performed
	 * @return (GroupExecuteTaskVO) a campaign execution info object populated from the supplied
	 * arguments
	 */
	public static GroupExecuteTaskVO
			buildCampaignGroupExecuteTaskVO (CampaignGroupDO campaignGroupDO,
				CampaignOptimizeSummaryDO campOptSumDO, ScheduleInfoInterface campSchedule,
				ScheduleDO groupScheduleDO, Date intervalStartDate, Date intervalEndDate,
				SchedulerInterface scheduler, SID sid)
	throws ApplicationException
	{
		GroupExecuteTaskVO campExeTaskVO = new GroupExecuteTaskVO ();

		// This is here for the benefit of group campaign/schedules
		campExeTaskVO.campGroupId = campaignGroupDO.getId();

		// A missing campaign schedule is treated as an empty offset to the group, so the helpers
		// below take type, recurrence and counts from groupScheduleDO.
		if (campSchedule == null)
			campSchedule = new ScheduleOffsetDO ();

		// Set campaign name
		campExeTaskVO.task = campOptSumDO.getCampaignName();

		// Set campaign id
		campExeTaskVO.campId = campOptSumDO.getCampaignId();

		// Determine if schedule is an offset or independent
		campExeTaskVO.scheduleType = getScheduleType (campSchedule);

		// This IS a campaign
		campExeTaskVO.isGroup = Boolean.FALSE;

		// When the schedule of this campaign has been sent to the scheduler
		campExeTaskVO.sentScheduleDate = campSchedule.getDateSentToScheduler();

		// What type of schedule (or from the parent group scheduler if this is a schedule
		// which is an offset to a groups schedule) this object has
		campExeTaskVO.recurrenceType = getRecurrenceType (campSchedule, groupScheduleDO);

		// Campaign code
		campExeTaskVO.code = campOptSumDO.getCampaignCode();

		// The number of scheduled occurrences for this campaign
		campExeTaskVO.occurrences = getNumberScheduledOccurrences (campSchedule, groupScheduleDO);

		// The number of scheduled occurrences for this campaign that are to occur from this point onwards
		campExeTaskVO.occurrencesLeft = getRemainingScheduledOccurrences (campSchedule,
			new Date(), groupScheduleDO);

		/* The next scheduled execution date for this campaign, or null if there is none.
		 */
		campExeTaskVO.nextScheduledDate = null;
		campExeTaskVO.nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate (new Date(), campSchedule, groupScheduleDO);

		/* If a campaign has no remaining scheduled occurrences the completed date is its
		 * last scheduled execution date, else it is null.
		 */
		if (campExeTaskVO.occurrencesLeft == 0)
			campExeTaskVO.completedDate = getLastScheduledExecutionDate (campSchedule, groupScheduleDO);

		else
			campExeTaskVO.completedDate = null;

		/* See if the campaigns schedule has been sent to the scheduler and if so whether the
		 * submitted schedule has been submitted to the scheduling software.
		 */
		try
		{
			// The scheduler is only asked when there is a flow id, the schedule is marked
			// submitted and occurrences remain; -1 and -99 count as remaining. Otherwise the
			// status is "notSent" with no remote call.
			if (campOptSumDO.getScheduleFlowId () == null ||
				campOptSumDO.getScheduleFlowId ().length () == 0 ||
				!campSchedule.isScheduleCurrentlySubmitted () ||
				campExeTaskVO.occurrencesLeft == 0)
			{
				campExeTaskVO.scheduleStatus = "notSent";
			}

			else
			{
				if (scheduler.scheduleFlowSubmitted (sid, campOptSumDO.getScheduleFlowId ()))
					campExeTaskVO.scheduleStatus = "sentSchedulingSoftware";

				else
					campExeTaskVO.scheduleStatus = "sentAdministrator";
			}
		}

		catch (RemoteException re)
		{
			throw new ApplicationException ("Remote Exception getting schedule status: ", re);
		}

		/* Calculate the start/end dates of the campaign execution based on its occurrences and the
		 * group schedule
		 */
		FlowScheduleHelper.updateGroupExecuteTaskVOStartEndDates (campExeTaskVO, campSchedule,
			groupScheduleDO, intervalStartDate, intervalEndDate, campOptSumDO.getCampaignName());

		// Set the markers on the vo
		List<ExecuteOccurrenceVO> scheduledExecutionsList =
			FlowScheduleHelper.getCampaignInGroupScheduledExecutionsOccurrenceVOList
				(campSchedule, campaignGroupDO.getSchedule (),intervalStartDate, intervalEndDate,
					campExeTaskVO.scheduleStatus);

		// The cast goes through the raw List type because List<ExecuteOccurrenceVO> is not
		// assignable to List<ScheduleChartMarkerVO>; the same list object is used, not a copy.
		List<ScheduleChartMarkerVO> markerList = (List<ScheduleChartMarkerVO>) (List) scheduledExecutionsList;
		campExeTaskVO.markers = markerList;

		return campExeTaskVO;
	}

	/**
	 * Build a GroupExecuteTaskVO for a campaign and populate it from the arguments
	 * supplied
	 *
	 * @param campOptimizeSummaryDO (CampaignOptimizeSummaryDO) this campaign opt summary from which
	 * this campaign's details are taken
	 * @param campGroupDO (CampaignGroupDO) the campaign group to which this object belongs
	 * @param campScheduleIf (ScheduleInfoInterface) current active schedule
	 * for campaign
	 * @param centerPoint (Date) the point upon which the selected interval is centered
	 * @param intervalType (String) the interval type
	 * @param intervalBoundaryType (String) the interval boundary type
	 * @param intervalStartDate (Date) the start calendar for the generate Gantt chart
	 * @param intervalEndDate (Date) the end calendar for the generate Gantt chart
	 * @param scheduler (SchedulerInterface) the scheduler used to look up the schedule status
	 * @param sid (SID) the sid of the user if a schedule status look-up is to be performed
	 * @return (GroupExecuteTaskVO) a campaign execution info object populated from the
	 * supplied arguments
	 */
	public static GroupExecuteTaskVO
		buildCampaignExecuteTaskVO (CampaignOptimizeSummaryDO campOptimizeSummaryDO,
			CampaignGroupDO campGroupDO, ScheduleInfoInterface campScheduleIf,
			Date centerPoint, String intervalType, String intervalBoundaryType,
			Date intervalStartDate, Date intervalEndDate,
			SchedulerInterface scheduler, SID sid)
	throws ApplicationException
	{
		return buildCampaignExecuteTaskVO (campOptimizeSummaryDO, campGroupDO, campScheduleIf, centerPoint,
				intervalType, intervalBoundaryType, intervalStartDate, intervalEndDate, scheduler, sid,
				null /* GroupExecuteTaskVO */);
	}
	/**
	 * Same as the overload above, with groupExecuteTaskVO passed on to
	 * FlowScheduleHelper.getScheduledExecutionsOccurrenceVOList. campGroupDO and campScheduleIf
	 * must be non-null; a null summary returns null before either is used.
	 */
	public static GroupExecuteTaskVO
		buildCampaignExecuteTaskVO (CampaignOptimizeSummaryDO campOptimizeSummaryDO,
			CampaignGroupDO campGroupDO, ScheduleInfoInterface campScheduleIf,
			Date centerPoint, String intervalType, String intervalBoundaryType,
			Date intervalStartDate, Date intervalEndDate,
			SchedulerInterface scheduler, SID sid,
			GroupExecuteTaskVO groupExecuteTaskVO)
	throws ApplicationException
	{
		if (campOptimizeSummaryDO == null)
			return null;

		boolean isManualScheduling = false;

		// An offset schedule follows the group schedule, so manual mode and markers come from
		// groupScheduleDO, which must then be non-null.
		boolean isGroupScheduling = campScheduleIf instanceof ScheduleOffsetDO;

		boolean isGroupManual = "groupManual".equals (campGroupDO.getScheduleType ());

		ScheduleDO groupScheduleDO = campGroupDO.getSchedule ();

		// Find if we are using manual only scheduling
		campScheduleIf.getDateSentToScheduler ();
		if (isGroupScheduling)
			isManualScheduling = groupScheduleDO.isManualScheduleUsed ();

		else
			isManualScheduling = ((ScheduleDO) campScheduleIf).isManualScheduleUsed ();

		GroupExecuteTaskVO campExeTaskVO = new GroupExecuteTaskVO ();

		// Set campaign name
		campExeTaskVO.task = campOptimizeSummaryDO.getCampaignName();

		// Cache the campaign group id
		campExeTaskVO.campGroupId = campGroupDO.getId();

		// Set campaign id
		campExeTaskVO.campId = campOptimizeSummaryDO.getCampaignId();

		/* The historical executions and the scheduled future occurrences of this
		 * campaign, used as the markers of the campaign in the Gantt view.
		 */
		List<ExecuteOccurrenceVO> executionOccurrenceVOList = null;

		// Fill out required details and cache campaign code
		campExeTaskVO.code = campOptimizeSummaryDO.getCampaignCode();
		// When the schedule carries no type, it is inferred from its class.
		if (campScheduleIf.getScheduleType () == null)
		{
			if (campScheduleIf instanceof ScheduleDO)
				campExeTaskVO.scheduleType = "independentOfGroup";

			else
				campExeTaskVO.scheduleType = "offsetToGroup";
		}

		else
			campExeTaskVO.scheduleType = campScheduleIf.getScheduleType ();

		// This is a campaign
		campExeTaskVO.isGroup = Boolean.FALSE;

		Date now = new Date ();

		// If Use Manual is toggled - then fill the block with the appropriate information
		if (isManualScheduling)
		{
			// Manual-only scheduling reports no recurrence, no occurrences and "notSent", with no
			// scheduler call and no markers.
			campExeTaskVO.recurrenceType = "none";

			campExeTaskVO.sentScheduleDate = null;

			campExeTaskVO.occurrences = 0;

			campExeTaskVO.occurrencesLeft = 0;

			campExeTaskVO.nextScheduledDate = null;

			campExeTaskVO.completedDate = null;

			campExeTaskVO.scheduleStatus = "notSent";
		}

		else
		{
			// Calculate and fill details if Use Manual is not toggled
			if ("offsetToGroup".equals (campScheduleIf.getScheduleType ()))
				campExeTaskVO.recurrenceType = groupScheduleDO.getRecurrenceType ();

			else
				campExeTaskVO.recurrenceType = campScheduleIf.getRecurrenceType ();

			// When the schedule of this campaign has been sent to the scheduler
			campExeTaskVO.sentScheduleDate = campScheduleIf.getDateSentToScheduler();

			// The number of scheduled occurrences for this campaign
			campExeTaskVO.occurrences = getNumberScheduledOccurrences (campScheduleIf,groupScheduleDO);

			// The number of scheduled occurrences for this campaign that are to occur from this point onwards
			campExeTaskVO.occurrencesLeft = getRemainingScheduledOccurrences (campScheduleIf,
				new Date (), groupScheduleDO);

			/* The next scheduled execution date for this campaign, or null if there is none.
			 */
			campExeTaskVO.nextScheduledDate = null;
			campExeTaskVO.nextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate (now, campScheduleIf, groupScheduleDO);

			/* If a campaign has no remaining scheduled occurrences the completed date is its
			 * last scheduled execution date, else it is null.
			 */
			if (campExeTaskVO.occurrencesLeft == 0)
				campExeTaskVO.completedDate = getLastScheduledExecutionDate (campScheduleIf, groupScheduleDO);

			else
				campExeTaskVO.completedDate = null;

			/* See if the campaigns schedule has been sent to the scheduler and the status of
			 * this submitted schedule in the scheduler.
			 */
			if (campOptimizeSummaryDO.getScheduleFlowId () == null ||
				campOptimizeSummaryDO.getScheduleFlowId ().length () == 0 ||
				!campOptimizeSummaryDO.getScheduleInfo ().isScheduleCurrentlySubmitted ())
			{
				campExeTaskVO.scheduleStatus = "notSent";
			}

			else
			{
				try
				{
					if (!scheduler.scheduleFlowExists (sid, campOptimizeSummaryDO.getScheduleFlowId ()))
					{
						// Job may have been deleted in the scheduler
						campExeTaskVO.scheduleStatus = "notSent";
					}

					else
					{
						if (scheduler.scheduleFlowSubmitted (sid, campOptimizeSummaryDO.getScheduleFlowId ()))
							campExeTaskVO.scheduleStatus = "sentSchedulingSoftware";

						else
							campExeTaskVO.scheduleStatus = "sentAdministrator";
					}
				}

				catch (RemoteException e)
				{
					StringBuilder errMess = new StringBuilder ();
					errMess.append ("Exception trying to obtain status of campaign schedule ");
					errMess.append (campOptimizeSummaryDO.getScheduleInfo ().getCurrentSchedulerFlowID ());
					errMess.append (" in campaign ");
					errMess.append (campOptimizeSummaryDO.getCampaignName ());
					errMess.append (": ");
					errMess.append (e.getMessage ());
					throw new ApplicationException (errMess.toString (), e);
				}
			}

			/* The historical executions are only fetched when the group is not an
			 * optimization group, or the campaign was in the last optimization and
			 * its last execution was optimized.
			 */

			ScheduleInfoInterface campScheduleInfo = null;
			campScheduleInfo = campOptimizeSummaryDO.getScheduleInfo ();

			if (campGroupDO.isOptimizationGroup() == false  || CampaignGroupHelper.isCampaignInLastOptimizationAndLastExecutionOptimized (campGroupDO,
                                campOptimizeSummaryDO.getCampaignId() ))
		    {
				executionOccurrenceVOList = campOptimizeSummaryDO.getExecutionHistoryList (
					FlowScheduleHelper.getStartDate (centerPoint, intervalType, intervalBoundaryType),
					FlowScheduleHelper.getEndDate (centerPoint, intervalType, intervalBoundaryType), null);

	            executionOccurrenceVOList =
	                    addCampDetailsToExecuteOccurrenceVOList (executionOccurrenceVOList, campOptimizeSummaryDO);
	        }

			// Calculate the start/end dates of the campaign execution
			if (campScheduleInfo instanceof ScheduleOffsetDO)
			{
				campExeTaskVO = FlowScheduleHelper.updateGroupExecuteTaskVOFromScheduleDO (campExeTaskVO, campGroupDO.getSchedule (),
					intervalStartDate, intervalEndDate);

				// The group schedule is applied first, then the campaign offset
				campExeTaskVO = FlowScheduleHelper.updateGroupExecuteTaskVOFromCampOffset (campExeTaskVO, (ScheduleOffsetDO)campScheduleInfo);
			}
			else
				campExeTaskVO = FlowScheduleHelper.updateGroupExecuteTaskVOFromScheduleDO (campExeTaskVO,
					(ScheduleDO)campScheduleInfo, intervalStartDate, intervalEndDate);

			// Add an ExecuteVO to the marker dot collection for each of current occurrence executions
			ScheduleDO tempScheduleDO = null;
			if (isGroupScheduling)
				tempScheduleDO = groupScheduleDO;

			else tempScheduleDO = (ScheduleDO) campScheduleIf;

			// Determine if campaign is at offset
			ScheduleOffsetDO soDO = null;
			if (campScheduleIf instanceof ScheduleOffsetDO)
				soDO = (ScheduleOffsetDO)campScheduleIf;

			List<ScheduleChartMarkerVO> markerList = null;

			/* If the group or the campaign schedule is manual-only scheduled then
			 * getScheduledExecutionsOccurrenceVOList cannot be called to populate
			 * the campaigns markers; the scheduled occurrences are otherwise added
			 * to the historical executions fetched above.
			 */
			if (!isGroupManual && !tempScheduleDO.isManualScheduleUsed ()) {
			    int futOccForScheduledExecLimit = 0;  // Do NOT limit
			    List<ExecuteOccurrenceVO> scheduledExecutionsList =
			        FlowScheduleHelper.getScheduledExecutionsOccurrenceVOList(tempScheduleDO,soDO,
			                campScheduleIf.getScheduleType (),  intervalStartDate,intervalEndDate,
			                new Date (), futOccForScheduledExecLimit, campExeTaskVO.scheduleStatus);
			    // Scheduled occurrences are appended to the list returned by
			    // getExecutionHistoryList, so that list is modified. Either list may be null, and
			    // the markers are null when both are.
			    if (executionOccurrenceVOList == null) {
			     executionOccurrenceVOList = scheduledExecutionsList;
			    } else {
			        if (scheduledExecutionsList != null) executionOccurrenceVOList.addAll(scheduledExecutionsList);
			    }
			} else {  /* manual scheduling: take the start/end dates from the schedule */
				// This branch covers a manual group or a manual schedule. No scheduled markers are
				// built, and the bar spans the schedule's own start and end.
				campExeTaskVO.startDate = tempScheduleDO.getStartDate ();
				campExeTaskVO.endDate = tempScheduleDO.getEndDate ();
			}

			// List contains ExecuteOccurrenceVOs which extend the interface ScheduleChartMarkerVO
			markerList = (List) executionOccurrenceVOList;

			// Set the execution marker list on the vo object
			campExeTaskVO.markers = markerList;
		}

		// Make sure the dates passed back are in the interval between the start and end of intervals
		if (campExeTaskVO.startDate == null || campExeTaskVO.startDate.after (intervalEndDate) ||
			(campExeTaskVO.endDate != null && campExeTaskVO.endDate.before (intervalStartDate)))
		{
			// A task that starts after the interval ends, or ends before it starts, is cleared so
			// it has no bar.
			campExeTaskVO.startDate = null;
			campExeTaskVO.endDate = null;
		}

		else
		{
			// Dates are clamped to the interval using clones, so the returned VO does not share
			// the caller's Date objects. Example: interval 10:00-12:00 and task 09:00-11:00 give
			// 10:00-11:00.
			if (campExeTaskVO.startDate.before (intervalStartDate))
				campExeTaskVO.startDate = (Date) intervalStartDate.clone ();

			if (intervalEndDate != null && campExeTaskVO.endDate != null && campExeTaskVO.endDate.after (intervalEndDate))
				campExeTaskVO.endDate = (Date) intervalEndDate.clone ();
		}

		return campExeTaskVO;
	}

	/**
	 * Add the campaign name and ID to the list of ExecuteOccurrenceVOs that's passed in,
	 * clearing their communication details.
	 *
	 * @param executionOccurrenceVOList executionOccurrenceVOs created for each optimization execution
	 * @param campOptSumDO (CampaignOptimizeSummaryDO) this campaign opt summary from which we
	 * will fetch the ID and name
	 * @return (List<ExecuteOccurrenceVO>) the executionVOList passed in with additional campaign details added to it
	 */
	public static List<ExecuteOccurrenceVO> addCampDetailsToExecuteOccurrenceVOList
			(List<ExecuteOccurrenceVO> executionOccurrenceVOList, CampaignOptimizeSummaryDO campOptSumDO)
	throws ApplicationException
    {
		// A null list returns null before the summary is checked, so a null summary only throws
		// when there is a list.
		if (executionOccurrenceVOList == null) return null;

		if (campOptSumDO == null) {
		    StringBuilder errMess = new StringBuilder ();
            errMess.append ("Null CampaignOptimizeSummaryDO passed to ScheduleHelper#addCampDetailsToExecuteOccurrenceVOList()");
            throw new ApplicationException (errMess.toString ());
		}

		// Elements are updated in place and the same list is returned.
		for (ExecuteOccurrenceVO eovo : executionOccurrenceVOList) {
		  eovo.task = campOptSumDO.getCampaignName();
		  eovo.subject = null;
		  eovo.communicationID = null;
		  eovo.campaignID = campOptSumDO.getCampaignId();
		  eovo.communicationCode = null;
      }
        return executionOccurrenceVOList;
    }

	/**
	 * Determine the status of the schedule with the supplied schedulerFlowID in
	 * the scheduler compared to the supplied schedule
	 *
	 * @param scheduleDO (ScheduleDO) the current schedule object
	 * @param schedulerFlowID (String) the ID of the flow in the scheduler
	 * (may be null, then can only determine some aspects of the return status)
	 * @param sid (SID) the sid of the user if a schedule status look-up is to be performed
	 * @return (ScheduleDOPlusSchedulerStatus) the scheduler's schedule and status
	 * @throws ApplicationException
	 */
	public static ScheduleDOPlusSchedulerStatus
		getScheduleManagerScheduleStatus (ScheduleDO scheduleDO, String schedulerFlowID,
			SID sid)
	throws ApplicationException
	{
		return getScheduleManagerScheduleStatus (scheduleDO, schedulerFlowID, sid, null, null);
	}

	/**
	 * Determine the status of the schedule with the supplied schedulerFlowID in
	 * the scheduler compared to the supplied schedule
	 *
	 * @param scheduleDO (ScheduleDO) the current schedule object
	 * @param schedulerFlowID (String) the ID of the flow in the scheduler
	 * (may be null, then can only determine some aspects of the return status)
	 * @param sid (SID) the sid of the user if a schedule status look-up is to be performed
	 * @param store (MdObjectStore) the metadata store used to read the schedule from,
	 * or null to use the default
	 * @param repositoryId (String) the repository id used together with the store above
	 * @return (ScheduleDOPlusSchedulerStatus) the scheduler's schedule and status
	 * @throws ApplicationException
	 */
	public static ScheduleDOPlusSchedulerStatus
		getScheduleManagerScheduleStatus (ScheduleDO scheduleDO, String schedulerFlowID,
			SID sid, MdObjectStore store, String repositoryId)
	throws ApplicationException
	{
		// Outcomes are as follows. No schedule and no flow gives in sync; no schedule but a flow
		// gives not found; a schedule without a flow gives in sync. A flow missing from the
		// scheduler gives not found, and an unreadable flow gives not in sync, not parseable.
		// Otherwise isSameSchedule decides between in sync and not in sync, parseable. Only those
		// last two carry the scheduler's schedule.
		ScheduleDO currentScheduleManagerScheduleDO = null;
		ScheduleDOPlusSchedulerStatus schedulerInfo =
			new ScheduleDOPlusSchedulerStatus (currentScheduleManagerScheduleDO,
				"scheduleNotSubmitted");

		// No schedule: in sync only if there is no flow either
		if (scheduleDO == null)
		{
			if (schedulerFlowID == null)
				schedulerInfo.setSchedulerStatus ("scheduleInSync");

			else
				schedulerInfo.setSchedulerStatus ("scheduleNotFound");

			return schedulerInfo;
		}

		// A schedule without a flow id has never been submitted to the scheduler
		if (schedulerFlowID == null)
		{
			schedulerInfo.setSchedulerStatus ("scheduleInSync");
			return schedulerInfo;
		}

		// A SID is needed only once there is a flow to look up, so the two cases above work
		// without one.
		if (sid == null)
			throw new ApplicationException ("Null SID passed to ScheduleHelper#getScheduleManagerScheduleStatus");

		SchedulerBean scheduler = WebAppContext.getSchedulerBean();

		if (scheduler.scheduleFlowExists(sid, schedulerFlowID) == false) {
			// No flow in the scheduler - set status, return
			schedulerInfo.setSchedulerStatus ("scheduleNotFound");
			return schedulerInfo;
		}

		// The store is used only when both it and repositoryId are given.
		if (store != null && repositoryId != null)
			currentScheduleManagerScheduleDO = scheduler.getFlowSchedule(sid, schedulerFlowID, store, repositoryId);

		else
			currentScheduleManagerScheduleDO = scheduler.getFlowSchedule(sid, schedulerFlowID);

		// Current flow may be in a state that cannot be parsed here
		if (currentScheduleManagerScheduleDO == null)
		{
			schedulerInfo.setSchedulerStatus ("scheduleNotInSyncNotParseable");
			return schedulerInfo;
		}

		// Update some of the fields in the returned flow schedule from the supplied schedule
		currentScheduleManagerScheduleDO.
			updateScheduleManagerDOFromOldScheduleDO (scheduleDO);

		// The fields copied from the supplied schedule and its type are set before isSameSchedule
		// runs, so they hold the supplied values during the comparison.
		currentScheduleManagerScheduleDO.setScheduleType (scheduleDO.getScheduleType ());
		schedulerInfo.setSchedulerScheduleDO (currentScheduleManagerScheduleDO);

		// At this point, the flow can be compared to this schedule
		if (currentScheduleManagerScheduleDO.isSameSchedule (scheduleDO))
			schedulerInfo.setSchedulerStatus ("scheduleInSync");

		else
			schedulerInfo.setSchedulerStatus ("scheduleNotInSyncParseable");

		return schedulerInfo;
	}

	// This method returns the submission status of a schedule in the scheduler.
	public static String getScheduleSubmissionStatus (ScheduleDO scheduleDO,
		MAUser maUser)
	throws ApplicationException
	{
		// Stays "notSent" for a null schedule or one without a current, submitted flow with
		// remaining occurrences. Counts of -1 and -99 are not 0 and go on to the scheduler check,
		// where maUser must be non-null.
		String scheduleStatus = "notSent";

		if (scheduleDO != null)
		{
			try
			{
				if (scheduleDO.getCurrentSchedulerFlowID () != null &&
					scheduleDO.getCurrentSchedulerFlowID ().length () != 0 &&
					scheduleDO.isScheduleCurrentlySubmitted () &&
					scheduleDO.getRemainingScheduledOccurrences (new Date ()) != 0)
				{
					SchedulerInterface scheduler = null;
					try
					{
						// The scheduler is only obtained when a remote check is needed.
						scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl (maUser);
					}

					catch (RemoteException e)
					{
						StringBuilder errMess = new StringBuilder ();
						errMess.append ("Exception trying to get Scheduler trying to get Scheduler instance while building schedule configuration report ");
						errMess.append (": ");
						errMess.append (e.getMessage ());
						throw new ApplicationException (errMess.toString (), e);
					}

					if (!scheduler.scheduleFlowExists (maUser.getSessionId(), scheduleDO.getCurrentSchedulerFlowID())) {
					    scheduleStatus = "notSent";
					}
					else if (scheduler.scheduleFlowSubmitted (maUser.getSessionId(),
					        scheduleDO.getCurrentSchedulerFlowID ()))
						scheduleStatus = "sentSchedulingSoftware";

					else
						scheduleStatus = "sentAdministrator";
				}

				else
					scheduleStatus = "notSent";
			}

			catch (RemoteException re)
			{
				throw new ApplicationException ("Remote Exception getting schedule status: ", re);
			}
		}

		return scheduleStatus;
	}

	/**
	 * Test whether a scheduled execution of an hourly schedule at the current time
	 * should be blocked.
	 *
	 * @param schedDO (ScheduleDO) the schedule to be tested
	 * @return (boolean) true if the execution is outside the schedule window and false if not
	 */
	public static boolean isBlockHourlyScheduledExecution (ScheduleDO schedDO)
	{
	    return isBlockHourlyScheduledExecution (new Date(), schedDO);
	}

	/**
	 * Test whether a scheduled execution of a schedule should be blocked.
	 * This only applies to hourly schedules and only when the system property
	 * "sas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow" is set to a value
	 * other than "false".  The execution is blocked if it is on the same day as
	 * the schedule start but more than the grace period before it, or on the same
	 * day as the schedule end but more than the grace period after it.
	 * The property value is the grace period in minutes; if it is not a number
	 * the default grace period of 30 minutes is used.
	 *
	 * @param testDate (Date) the date of the execution to test
	 * @param schedDO (ScheduleDO) the schedule to be tested
	 * @return (boolean) true if the execution is outside the schedule window and false if not
	 */
	public static boolean isBlockHourlyScheduledExecution (Date testDate, ScheduleDO schedDO)
	{
		// Null arguments never block.
		if (schedDO == null || testDate == null)
			return false;

		// An absent property means "false", which disables the check. Any other value enables it,
		// and the comparison is case-sensitive, so "FALSE" enables it with the default grace
		// period.
		String argValue = System.getProperty ("sas.ci.blockLauncherExecutionOutsideHourlyScheduleWindow","false");
		if (!"hour".equals (schedDO.getRecurrenceType()) || "false".equals (argValue))
			return false;

		// Determine if this hourly scheduled execution is outside the set schedule
		// bounds plus the grace period
		boolean isOutsideExecWindow = false;

		// Grace period is arg
		double gracePeriod;

		try
		{
			// A numeric value is the grace period in minutes, e.g. "15"; a non-numeric value such
			// as "true" falls back to 30.
			gracePeriod = Double.parseDouble (argValue);
		}

		// Use defaults
		catch (NumberFormatException ne)
		{
			gracePeriod = DEFAULT_GRACE_PERIOD_FOR_HOURLY_SCHEDULE_IN_MINUTES;
		}

		Date schedStartDate = schedDO.getStartDate ();
		Date schedEndDate = schedDO.getEndDate ();

		Calendar testDateCal = Calendar.getInstance ();
		testDateCal.setTime (testDate);

		// If the current date is the same as the schedule start date (in year/DOY) but prior to it,
		// then check how many minutes in advance of the schedule start time we have now
		Calendar startDateCal = Calendar.getInstance ();
		startDateCal.setTime (schedStartDate);

		// Example: start 14:00, grace 30. A test at 13:00 the same day is 60 minutes early and is
		// blocked, one at 13:45 is 15 minutes early and is allowed, and one on the previous day is
		// never blocked by this check. Same day is judged by YEAR and DAY_OF_YEAR in the default
		// time zone.
		double minutesBeforeSchedStart =
		    (startDateCal.getTimeInMillis () - testDateCal.getTimeInMillis ()) / 60000.0;

		if (testDateCal.before (startDateCal) &&
		    testDateCal.get (Calendar.YEAR) == startDateCal.get (Calendar.YEAR) &&
		    testDateCal.get (Calendar.DAY_OF_YEAR) == startDateCal.get (Calendar.DAY_OF_YEAR) &&
		    minutesBeforeSchedStart > gracePeriod)
		{
			isOutsideExecWindow = true;
		}

		// Do not do this if end date is not set
		if (schedEndDate != null)
		{
		    // With no end date, only the start check applies.
		    Calendar endDateCal = Calendar.getInstance ();
			endDateCal.setTime (schedEndDate);
			double minutesAfterSchedEnd =
			    (testDateCal.getTimeInMillis () - endDateCal.getTimeInMillis ()) / 60000.0;

			// As above, but minutes after the schedule end time
			if (testDateCal.after (endDateCal) &&
			    testDateCal.get (Calendar.YEAR) == endDateCal.get (Calendar.YEAR) &&
			    testDateCal.get (Calendar.DAY_OF_YEAR) == endDateCal.get (Calendar.DAY_OF_YEAR) &&
			    minutesAfterSchedEnd > gracePeriod)
			{
				isOutsideExecWindow = true;
			}
	    }

	    return isOutsideExecWindow;
	}

	private static ResourceHelper getHelperWithDefaultLocale ()
	{
		// Created on first use with the locale that is default at that moment; later changes to
		// the default locale do not affect this cached helper.
		if (_helperWithDefaultLocale == null)
		{
			_helperWithDefaultLocale =
				new ResourceHelper ("com.ralnoro.analytics.crm.schedule.ScheduleHelper", Locale.getDefault());
		}

		return _helperWithDefaultLocale;
	}

}
