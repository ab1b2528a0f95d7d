package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.schedule.client.InfoMapMetatableJob;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.MonthlyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.WeeklyRecurrence;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static class containing helper methods for dealing with schedules.
 *
 */
public final class ScheduleHelper {
    private static ResourceHelper   _helper = new ResourceHelper("com.ralnoro.analytics.crm.schedule.ScheduleHelper");
    /**
     * Limit on the full multi-line details text built by createScheduleDetailsString.
     */
    private static final int MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS = 200;
    /**
     * Logged under MAUtil's class name, so these messages appear in that logger's category.
     */
    private static Log _logWithoutSid = LoggingService.getInstance().getLog(MAUtil.class.getName());

    /**
     * Creates a human-readable string containing the details from a
     * metatable-generation job.
     *
     * @param job   job to create a human-readable string for
     * @return  string containing a human-readable string of the job
     */
    public static String createMetadataGenerationDetailsString(InfoMapMetatableJob job) {
        String label = null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        // Only the text after the last '.' is shown, so "a.b.Map" shows "Map". A name without '.'
        // prints no info map line.
        int ind = job.getName().lastIndexOf(".");
        if (ind >= 0) {
	        label = getResource("label.metadataGenerationInfoMap.fmt.txt", job.getName().substring(ind + 1));
	        pw.println(label);
        }

        // Flag 1 selects the SQL label; every other value gets the proc-summary label.
        if (job.getFlag() == 1) {
            label = getResource("label.metadataGenerationTypeSQL.txt");
        } else {
            label = getResource("label.metadataGenerationTypeProcSummary.txt");
        }
        pw.println(label); 

        label = getResource("label.metadataGenerationClearCache.fmt.txt", String.valueOf(job.getClearCache()));
        pw.println(label);
        
		label = getResource("label.metadataGenerationUser.fmt.txt", job.getUser().getUserName());
        pw.println(label);

		// Stamped with the current time when the text is built, not with a time taken from the
		// job.
		String dateStr = TextFormatter.formatDateTime(new Date());
        label = getResource("label.metadataGenerationDate.fmt.txt", dateStr);
        pw.println(label);        

        pw.flush();
        label = sw.toString();
        pw.close();

        return label;
    }
    
    /**
     * Creates a human-readable string containing the scheduling details
     * of an object.
     *
     * @param schedule  schedule to create a human-readable string for
     * @return  string containing a human-readable string of the schedule
     */
    public static String createScheduleDetailsString(ScheduleDO schedule) throws CodingException {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        
        //Start Date
        Date startDate = schedule.getStartDate();
        String label = constructStartDateLabel(startDate);
        pw.println(label);
            
        //Recurrence and End Date/Never/After/By
        String recurType = schedule.getRecurrenceType();
        // A one-off schedule prints only its end date. A recurring one prints its cadence and then
        // its end rule, the latter through the println after this block.
        if ("none".equals(recurType)) {
            Date endDate = schedule.getEndDate();
            label = constructEndDateLabel(endDate);
        } else {
            if ("min".equals(recurType)) {
                label = contructRecursEveryMinutesLabel(schedule);
            } else if ("hour".equals(recurType)) {
                label = contructRecursEveryHoursLabel(schedule);
            } else if ("day".equals(recurType)) {
                label = constructRecursEveryDaysLabel(schedule);
            } else if ("week".equals(recurType)) {
                label = constructRecursEveryWeeksOnLabel(schedule);
            } else if ("month".equals(recurType)) {
                label = constructRecursEveryMonthsOnDayLabel(schedule);
            } else {
                throw new CodingException("Invalid recurrence type: " + recurType);
            }
            pw.println(label);

	        String recurPeriodType = schedule.getRecurrencePeriodType();
	        if (recurPeriodType.equals("indef")) {
	            label = contructEndsNeverLabel(schedule);
	        } else if (recurPeriodType.equals("after")) {
	            label = constructEndsAfterLabel(schedule);
	        } else if (recurPeriodType.equals("by")) {
	            label = constructEndsByDateLabel(schedule);
	        } else {
	            throw new CodingException("Invalid recurrence type: " + recurType);
	        }
        }
        pw.println(label);

        ScheduleOffsetDO offset = schedule.getExecutionOffset();
        // An offset of 0 or less adds no line.
        if ((offset != null) && (offset.getOffset() > 0)) {
            label = constructExecutionOffsetLabel(offset);
            pw.println(label);
        }
        
        pw.flush();
        label = sw.toString();
        pw.close();

        // The limit applies to the whole text, including line separators. Anything longer is
        // replaced by one generic label rather than truncated.
        if (label.length() > MAX_SCHEDULE_DETAILS_LENGTH_IN_CHARS) {
            label = contructNoSchedulingDetailsLabel(schedule);
        }

        return label;
    }

    /**
     * Creates a human-readable string containing the simplified details of a
     * schedule offset.
     *
     * @param offset    offset to create a human-readable string for
     * @return  string containing a human-readable string of the offset
     */
    public static String createScheduleOffsetDetailsString(ScheduleOffsetDO offset) {
        StringBuffer buf = new StringBuffer();
        // A null offset, or one of 0 or less, yields an empty string. Example: offset 3 in "days"
        // gives "3 " followed by the localized days word.
        if ((offset != null) && (offset.getOffset() > 0)) {
            
            buf.append(TextFormatter.formatNumber(offset.getOffset()));
            buf.append(" ");

            if (offset.getUnits().equals("minutes")) {
                buf.append(_helper.getResource("period.minutes.txt"));
            } else if (offset.getUnits().equals("hours")) {
                buf.append(_helper.getResource("period.hours.txt"));
            } else if (offset.getUnits().equals("days")) {
                buf.append(_helper.getResource("period.days.txt"));
            } else if (offset.getUnits().equals("weeks")) {
                buf.append(_helper.getResource("period.weeks.txt"));
            } else if (offset.getUnits().equals("months")) {
                buf.append(_helper.getResource("period.months.txt"));
            } else {
                throw new IllegalArgumentException("Offset has unknown units: " + offset.getUnits());
            }
        }
        return buf.toString();
    }

    /**
     * Returns the start-date label.
     * 
     * @param startDate
     */
    public static String constructStartDateLabel(Date startDate) {
        String dateStr = TextFormatter.formatDateTime(startDate);
        String label = getResource("label.startDate.fmt.txt", dateStr);
        return label;
    }

    /**
     * Returns the textual label for a schedule's end-date.
     * 
     * @return  textual label
     */
    public static String constructEndDateLabel(Date endDate) {
        String dateStr = TextFormatter.formatDateTime(endDate);
        String label = getResource("label.endDate.fmt.txt", dateStr);
        return label;
    }

    /**
     * Returns the textual label of the execution lag.
     * 
     * @param offset
     */
    public static String constructExecutionOffsetLabel(ScheduleOffsetDO offset) {
        String msgKey;
        if (offset.getUnits().equals("minutes")) {
            msgKey = "label.executionLagMinutes.fmt.txt";
        } else if (offset.getUnits().equals("hours")) {
            msgKey = "label.executionLagHours.fmt.txt";
        } else if (offset.getUnits().equals("days")) {
            msgKey = "label.executionLagDays.fmt.txt";
        } else if (offset.getUnits().equals("weeks")) {
            msgKey = "label.executionLagWeeks.fmt.txt";
        } else if (offset.getUnits().equals("months")) {
            msgKey = "label.executionLagMonths.fmt.txt";
        } else {
            throw new IllegalArgumentException("Offset has unknown units: " + offset.getUnits());
        }
        // Unlike the other labels, the number is passed without String.valueOf, so the format
        // pattern decides how it is rendered.
        return getResource(msgKey, offset.getOffset());
    }

    /**
     * Returns a textual label for a minute-recurring cadence.
     * 
     * @param schedule
     */
    private static String contructRecursEveryMinutesLabel(ScheduleDO schedule) {
        int offset = schedule.getRecurrenceEveryPeriod();
        String label = getResource("label.recursEveryMinutes.fmt.txt", String.valueOf(offset));
        return label;
    }

    /**
     * Returns a textual label for a hour-recurring cadence.
     * 
     * @param schedule
     */
    private static String contructRecursEveryHoursLabel(ScheduleDO schedule) {
        int offset = schedule.getRecurrenceEveryPeriod();
        String label = getResource("label.recursEveryHours.fmt.txt", String.valueOf(offset));
        return label;
    }

    /**
     * Returns a textual label for a day-recurring cadence.
     * 
     * @param schedule
     */
    private static String constructRecursEveryDaysLabel(ScheduleDO schedule) {
        int offset = schedule.getRecurrenceEveryPeriod();
        String label = getResource("label.recursEveryDays.fmt.txt", String.valueOf(offset));
        return label;
    }

    /**
     * Returns a textual label for a weekly-recurring cadence.
     * 
     * @param schedule
     */
    private static String constructRecursEveryWeeksOnLabel(ScheduleDO schedule) throws CodingException {
        int offset = schedule.getRecurrenceEveryPeriod();
        String day = schedule.getRecurrenceWeekDay();
        String weekDay;
        if ("sun".equals(day)) {
            weekDay = getResource("day.sun.txt");
        } else if ("mon".equals(day)) {
            weekDay = getResource("day.mon.txt");
        } else if ("tue".equals(day)) {
            weekDay = getResource("day.tue.txt");
        } else if ("wed".equals(day)) {
            weekDay = getResource("day.wed.txt");
        } else if ("thu".equals(day)) {
            weekDay = getResource("day.thu.txt");
        } else if ("fri".equals(day)) {
            weekDay = getResource("day.fri.txt");
        } else if ("sat".equals(day)) {
            weekDay = getResource("day.sat.txt");
        } else {
            throw new CodingException("Invalid day of the week: " + day);
        }

        String s = getResource("label.recursEveryWeeksOn.fmt.txt", String.valueOf(offset), weekDay);
        return s;
    }

    /**
     * Constructs a textual label for a monthly-recurring cadence.
     * 
     * @param schedule
     */
    private static String constructRecursEveryMonthsOnDayLabel(ScheduleDO schedule) {
        int offset = schedule.getRecurrenceEveryPeriod();
        int monthDay = schedule.getRecurrenceMonthDay();
        String s = getResource("label.recursEveryMonthsOnDay.fmt.txt", String.valueOf(offset), String.valueOf(monthDay));
        return s;
    }

    /**
     * Returns a textual label for an 'end never' cadence.
     * 
     * @param schedule
     */
    private static String contructEndsNeverLabel(ScheduleDO schedule) {
        String label = getResource("label.endsNever.txt");
        return label;
    }

    /**
     * Returns a textual label for an 'end after' cadence.
     * 
     * @param schedule
     */
    private static String constructEndsAfterLabel(ScheduleDO schedule) throws CodingException {
        int offset = schedule.getRecurrencePeriodEndAfter();
        String type = schedule.getRecurrencePeriodEndAfterType();
        String period;
        if ("min".equals(type)) {
            period = getResource("period.minutes.txt");
        } else if ("hour".equals(type)) {
            period = getResource("period.hours.txt");
        } else if ("day".equals(type)) {
            period = getResource("period.days.txt");
        } else if ("week".equals(type)) {
            period = getResource("period.weeks.txt");
        } else if ("month".equals(type)) {
            period = getResource("period.months.txt");
        } else if ("occur".equals(type)) {
            period = getResource("period.occurrences.txt");
        } else {
            throw new CodingException("Invalid recurrence end-after type: " + type);
        }
        String label = getResource("label.endsAfter.fmt.txt", String.valueOf(offset), period);
        return label;
    }
    
    /**
     * Returns a textual label for an 'end by' cadence.
     * 
     * @param schedule
     */
    private static String constructEndsByDateLabel(ScheduleDO schedule) {
		Date endDate = schedule.getRecurPeriodEndByDate();

	    // The time is cleared to midnight in the default time zone, so the label is built from the
	    // calendar day of the end-by date alone.
	    Calendar cal = Calendar.getInstance();
		cal.setTime(endDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		endDate = cal.getTime();

		String dateStr = TextFormatter.formatDate(endDate);
        String label = getResource("label.endsByDate.fmt.txt", dateStr);
        return label;
    }
    
    /**
     * Returns a textual label used when the scheduling details are too
     * long to be shown.
     * 
     * @param schedule
     */
    private static String contructNoSchedulingDetailsLabel(ScheduleDO schedule) {
        String label = getResource("label.noSchedulingDetails.txt");
        return label;
    }

    /**
     * Obtains localized resource using the specified key.
     *
     * @param key   resource key
     * @return  localized resource
     */
    protected static String getResource(String key) {
        return _helper.getResource(key);
    }

    /**
     * Obtains localized resource using the specified key.
     *
     * @param key   resource key
     * @return  localized resource
     */
    protected static String getResource(String key, Object obj) {
        return getResource(key, new Object[] {obj});
    }

    /**
     * Obtains localized resource using the specified key.
     *
     * @param key   resource key
     * @return  localized resource
     */
    protected static String getResource(String key, Object obj1, Object obj2) {
        return getResource(key, new Object[] {obj1, obj2});
    }

    /**
     * Obtains localized resource using the specified key.
     *
     * @param key   resource key
     * @return  localized resource
     */
    protected static String getResource(String key, Object[] args) {
        return _helper.getResource(key, args);
    }

    /**
     * Convert MA Schedule to a TimeEventInfo object.
     * 
     * Supports the following recurrenceTypes
     *  - none
     *  - hour (every hours - can use 1,2,3,4,5,6,7,...
     *  - day (every days)
     *  - week (every weeks on {mon, tue, ...}
     *  - month (every months on a day of the month)
     * 	
     * Does not support the following recurrenceTypes
     *  - min (every minutes)
     * 
     * @param maSchedule is a ScheduleDO object - this contains the Schedule to 
     * 	parse and turn into a TimeEventInfo object
     * @return TimeEventInfo object or null - if there is a problem with the
     *         schedule provided
     */
    public static TimeEventInfo convertMAScheduleToTimeEventInfo(ScheduleDO maSchedule) 
    {

    	if (maSchedule == null) {
			_logWithoutSid.debug("(convertMAScheduleToTimeEventInfo) maSchedule is null");
			return null;
		}
    	
        //default number of hour sequences, replaced by the occurrence count when an end is given
        int noOfSequences = 24;
        
        //initialize TimeEventInfo object
        TimeEventInfo timeInfo = new TimeEventInfo();
        
        int timeHours = 0;
        int timeMins = 0;
        Calendar endDate = null;
        
        // Set Start Date 
        Calendar executeDate = Calendar.getInstance();
        executeDate.setTime(maSchedule.getExecutionDate());
        _logWithoutSid.debug("ScheduleHelper::convertMASchedToTEI::executionDate::" + executeDate);

        if (executeDate != null)
        {
        	//get the hours and minutes for start date
            timeHours = executeDate.get(Calendar.HOUR_OF_DAY);
            timeMins = executeDate.get(Calendar.MINUTE);
            
            //hours and minutes are always formatted with two digits (e.g. 01)
        	NumberFormat nf = NumberFormat.getInstance();
        	// For hourly schedules the hours set here are later replaced by the full sequence.
        	nf.setMaximumIntegerDigits(2);
        	nf.setMinimumIntegerDigits(2);
        	
        	//set hours and minutes in timeInfo object
        	timeInfo.setHours(nf.format(timeHours));
        	timeInfo.setMinutes(nf.format(timeMins));
        }
        
        // No recurrence - run only on the execution date
        if (maSchedule.getRecurrenceType().equals("none"))
        {
        	//DateList object used to hold the List of Date objects that specify 
        	//when the schedule should run.
	        DateList dateList = new DateList();
	        dateList.addDate(executeDate);
	        timeInfo.setRecurrence(dateList);
        } else
        {
        	// Set End Date 
	        if (maSchedule.getRecurrencePeriodType().equals("after") ||
	                maSchedule.getRecurrencePeriodType().equals("by"))
	        {
	        	//calendar object for End Date to set the end date value
	    		endDate = Calendar.getInstance();
	            List occurrences = CampaignHelper.createOccurenceList(maSchedule, "");
	            
	            //if there are no occurance for this schedule - do not process - return a null
	            if (occurrences.size() == 0) {
	    			_logWithoutSid.debug("(convertMAScheduleToTimeEventInfo) No occurrences could be created");
	    			return null;
	    		}
	            
	            // The last occurrence's export date becomes the end date, and the number of
	            // occurrences caps the length of the hour sequence.
	            endDate.setTime(((OccurenceDO)occurrences.get(occurrences.size() - 1)).getExportDate());
	            // The number of occurrences to create when an end date is provided
	            noOfSequences = occurrences.size();
	        }
	        
	        //get recurrence type and write the Java object equivalent
	        // Hourly incremental
	        if (maSchedule.getRecurrenceType().equals("hour")) 
	        {
	        	//dailyRecurrence - run every day at the listed hours
	        	DailyRecurrence dailyRecurrence = new DailyRecurrence();
	        	dailyRecurrence.setStartDate(executeDate);
	        	dailyRecurrence.setEndDate(endDate);
	        	// A skip count of 1 runs every day. The hourly cadence lives entirely in the hour
	        	// list, which replaces the single start hour set above.
	        	dailyRecurrence.setSkipCount(1);
	        	timeInfo.setHours(getHourSequence(timeHours, maSchedule.getRecurrenceEveryPeriod(), noOfSequences));
	            timeInfo.setRecurrence(dailyRecurrence);
	        // Daily
	        } else if (maSchedule.getRecurrenceType().equals("day")) 
	        {
	        	//dailyRecurrence - set X days on a daily pattern
	        	DailyRecurrence dailyRecurrence = new DailyRecurrence();
	        	dailyRecurrence.setStartDate(executeDate);
	        	dailyRecurrence.setEndDate(endDate);
	        	dailyRecurrence.setSkipCount(maSchedule.getRecurrenceEveryPeriod());  
	            timeInfo.setRecurrence(dailyRecurrence);
	        // Weekly
	        } else if (maSchedule.getRecurrenceType().equals("week")) 
	        {
	        	//create new weeklyRecurrence - set X weeks on a set day of the week e.g. Mon
	        	WeeklyRecurrence weeklyRecurrence = new WeeklyRecurrence();
	        	weeklyRecurrence.setStartDate(executeDate);
	        	weeklyRecurrence.setEndDate(endDate);
	        	weeklyRecurrence.setSkipCount(maSchedule.getRecurrenceEveryPeriod());
	        	//weekday bits: mon=0x1 ... sat=0x20, sun=0x40
	        	int weekdayMask = 0;
	        	// An unrecognised day leaves the mask at 0.
	        	if (maSchedule.getRecurrenceWeekDay().equals("sun"))
	        		weekdayMask |= 0x40;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("mon"))
	        		weekdayMask |= 1;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("tue"))
	        		weekdayMask |= 2;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("wed"))
	        		weekdayMask |= 4;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("thu"))
	        		weekdayMask |= 8;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("fri"))
	        		weekdayMask |= 0x10;
	        	else
	        	if (maSchedule.getRecurrenceWeekDay().equals("sat"))
	        		weekdayMask |= 0x20;
	        	weeklyRecurrence.setDaysToRun(weekdayMask); 
	            timeInfo.setRecurrence(weeklyRecurrence);
	        // Monthly
	        } else if (maSchedule.getRecurrenceType().equals("month")) 
	        {
	        	//create new MonthlyRecurrence - set X months on a specified day
	        	MonthlyRecurrence monthlyRecurrence = new MonthlyRecurrence();
	        	monthlyRecurrence.setStartDate(executeDate);
	        	monthlyRecurrence.setEndDate(endDate);
	        	monthlyRecurrence.setSkipCount(maSchedule.getRecurrenceEveryPeriod());
	        	monthlyRecurrence.setDayOfMonth(maSchedule.getRecurrenceMonthDay());
	        	monthlyRecurrence.setRecurringDay(-1, -1);
	            timeInfo.setRecurrence(monthlyRecurrence);
	            
	        //other - error - return null
	        } else
	        {
    			// 'min' schedules, which the label methods accept, end up here and yield null.
    			_logWithoutSid.debug("(convertMAScheduleToTimeEventInfo) Unknown recurrence type in schedule");
    			return null;
	        }
        }

    	return timeInfo;
    }
    
    /**
     * Convert a TimeEventInfo object to a MAScheduleDO object.
     * Handles DateList, Daily, Weekly and Monthly recurrences; anything
     * else yields null. Parsing problems of the hours and minutes are
     * logged and 0,0 is used instead of throwing an exception.
     * 
     * @param  timeInfo is a TimeEventInfo object that this method will parse to 
     *              create a schedule object
     * @return ScheduleDO - return null or schedule object with whatever has been             
     *              found
     */
    public static ScheduleDO convertTimeEventInfoToMASchedule(TimeEventInfo timeInfo) 
    {
        ScheduleDO  rval = new ScheduleDO();
        Calendar startDate = null;
        Calendar endDate = null;
        StringBuffer errMess = null;
        
    	if (timeInfo == null) {
			_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched TimeEvent is null");
			return null;
		}

        //set the defaults to 0, 0
        int startTimeHours = 0;
        int startTimeMins = 0;
        int endTimeHours = 0;
        int endTimeMins = 0;
        
        //set the start and end times to startTimeHours and mins endTimeHours and mins respectively
        try
        {
        	StringTokenizer st = new StringTokenizer(timeInfo.getHours(), "-,");
        	int countOfTokens = st.countTokens();
        	int tempEndHours = 0;
        	// The first pass reads two tokens and each later pass reads one. After the loop
        	// startTimeHours holds the first token and endTimeHours the last. Example: "22,1,4,7"
        	// gives 22 and 7, "8-17" gives 8 and 17, a single "08" gives 8 for both, and an empty
        	// string leaves both at 0.
        	for (int i=0; i<countOfTokens; i++) {
        		if (i == 0) {
        			tempEndHours = startTimeHours = Integer.parseInt(st.nextToken());
        		} 
            	if (i != (countOfTokens - 1) && st.hasMoreTokens()) {
            		tempEndHours = Integer.parseInt(st.nextToken());
            	} 
        		if (i == (countOfTokens - 1)) {
            		endTimeHours = tempEndHours;
            	}
        	}
        	
        	// Minutes are split the same way as hours: the first token becomes the start and the
        	// last token becomes the end.
        	st = new StringTokenizer(timeInfo.getMinutes(), "-,");
        	countOfTokens = st.countTokens();
        	int tempEndMins = 0;
        	for (int i=0; i<countOfTokens; i++) {
        		if (i == 0) {
        			tempEndMins = startTimeMins = Integer.parseInt(st.nextToken());
        		}
            	if (i != (countOfTokens - 1) && st.hasMoreTokens()) {
            		tempEndMins = Integer.parseInt(st.nextToken());
            	}
        		if (i == (countOfTokens - 1)) {
            		endTimeMins = tempEndMins;
            	}
        	}
        } catch(Exception e)
        {
        	// Any parse failure, including a null hours or minutes string, is only logged. Values
        	// parsed before the failure are kept and the rest stay 0.
        	errMess = new StringBuffer("ScheduleHelper::convertTimeInfoToMASched Problem parsing export hours and minutes - hours="); 
        	errMess.append(timeInfo.getHours());
        	errMess.append(" minutes="); 
        	errMess.append(timeInfo.getMinutes());
        	errMess.append(" - using 0,0");
        	_logWithoutSid.debug(errMess);
        }
        _logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched startTimeHours=" + startTimeHours + 
        		" startTimeMins=" + startTimeMins + " endTimeHours=" + endTimeHours + " endTimeMins=" + endTimeMins);

        IRecurrenceInfo recurrence = timeInfo.getRecurrence();
        if (recurrence == null) 
        {
    		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched No recurrence details on TimeEvent");
            return null;
        }
        
        //if the recurrence type is an instance of DateList
        if (recurrence instanceof DateList) 
        {
            rval.setRecurrenceType("none");
            //create date object and retrieve date list
            DateList dateList = (DateList)recurrence;
            List dates = dateList.getDatesToRun();
            
            //if there are no dates in the date list then return null
            if (dates == null || dates.size() == 0)
            {
        		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched No dates to parse in DateList");
                return null;
            }
            
            //should not be more than one date for the date list
            if (dates.size() > 1)
            {
        		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched DateList contains more than one date");
                return null;
            }
            
            //set the start time to the first date and end date the next day
            //to do this create calendar object set to the date value and set
            //the hours and minutes to the start time and seconds and milliseconds to 0
            startDate = Calendar.getInstance();
            // The DateList entries are Calendars. Only the date of the single entry is kept, and
            // its time is replaced by the parsed start time.
            startDate.setTime(((Calendar)dates.get(0)).getTime());
            startDate.set(Calendar.HOUR_OF_DAY, startTimeHours);
            startDate.set(Calendar.MINUTE, startTimeMins);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            rval.setStartDate(startDate.getTime());
            // A one-off run is given an end date exactly one day after its start.
            endDate = Calendar.getInstance();
            endDate.setTime(startDate.getTime());
            endDate.add(Calendar.DATE, 1);
            rval.setEndDate(endDate.getTime());
    		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched startDate=" + rval.getStartDate() + 
    				" endDate=" + rval.getEndDate());
        } else
        {
        	//if the recurrence type is an instance of DailyRecurrence - 
        if (recurrence instanceof DailyRecurrence) 
        {
        	//create dailyRecurrence and retrieve recurrence
            DailyRecurrence dailyRecurrence = (DailyRecurrence)recurrence;
            
            //get the hours executed and search for a 'comma' - if found, recurrence is hourly otherwise it is daily  
            String startHours = timeInfo.getHours();
            int everyPeriod = dailyRecurrence.getSkipCount();
            // A comma-separated hour list, as getHourSequence builds it, marks an hourly schedule.
            // A single hour or a '-' range is read as daily.
            if (startHours.indexOf(',') != -1) {
                rval.setRecurrenceType("hour");
	            int firstComma = startHours.indexOf(",");
	            int secondComma = startHours.indexOf(",", firstComma + 1);
	            if (secondComma == -1) {
	                secondComma = startHours.length();
	            }
	            try {
	                int firstHour = Integer.parseInt(startHours.substring(0, firstComma).trim());
	                int secondHour = Integer.parseInt(startHours.substring(firstComma + 1, secondComma).trim());
	                everyPeriod = (secondHour - firstHour + 24) % 24;
	            } catch (NumberFormatException nfe) {
	                _logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched Could not derive hour interval from hours=" + startHours);
	            }
            }
            else {
                rval.setRecurrenceType("day");
            }
            // For hourly schedules this is the interval between the first two listed hours; for
            // daily schedules it is the day skip count.
            rval.setRecurrenceEveryPeriod(everyPeriod);
            startDate = dailyRecurrence.getStartDate();
            endDate = dailyRecurrence.getEndDate();
        } else
        	//retrieve weeklyRecurrence and set the week day 
        if (recurrence instanceof WeeklyRecurrence) 
        {
            WeeklyRecurrence weeklyRecurrence = (WeeklyRecurrence)recurrence;
            
            //WeeklyRecurrence - set X weeks on a set day of the week
            rval.setRecurrenceType("week");
            rval.setRecurrenceEveryPeriod(weeklyRecurrence.getSkipCount());
            
            //many days can be selected for every X weeks on a set day of the week - this mask 
            //checks to see which days have been set
            int mask = weeklyRecurrence.getDaysToRun();
            // Each set bit overwrites the previous one, so when several days are set only the last
            // in the order sun, mon ... sat survives. Mask 0x41 (sun and mon) gives "mon". A mask
            // of 0 leaves the week day unset.
            if ((mask & 0x40) != 0)
                rval.setRecurrenceWeekDay("sun");
            if ((mask & 1) != 0)
                rval.setRecurrenceWeekDay("mon");
            if ((mask & 2) != 0)
                rval.setRecurrenceWeekDay("tue");
            if ((mask & 4) != 0)
                rval.setRecurrenceWeekDay("wed");
            if ((mask & 8) != 0)
                rval.setRecurrenceWeekDay("thu");
            if ((mask & 0x10) != 0)
                rval.setRecurrenceWeekDay("fri");
            if ((mask & 0x20) != 0)
                rval.setRecurrenceWeekDay("sat");
            startDate = weeklyRecurrence.getStartDate();
            endDate = weeklyRecurrence.getEndDate();
        } else
        //retrieve MonthlyRecurrence and set days of the month
        	if (recurrence instanceof MonthlyRecurrence) 
        	{
        		MonthlyRecurrence monthlyRecurrence = (MonthlyRecurrence)recurrence;
        		
	            //MonthlyRecurrence - set X months on a specified day
	        	rval.setRecurrenceType("month");
	            rval.setRecurrenceEveryPeriod(monthlyRecurrence.getSkipCount());
	            rval.setRecurrenceMonthDay(monthlyRecurrence.getDayOfMonth());
	            
	            //get start and end dates
	            startDate = monthlyRecurrence.getStartDate();
	            endDate = monthlyRecurrence.getEndDate();
        	} else
        	{
        		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched Recurrence type is unknown");
                return null;
        	}
    		
        	//set start time hours and minutes
        	startDate.set(Calendar.HOUR_OF_DAY, startTimeHours);
        	startDate.set(Calendar.MINUTE, startTimeMins);
        	startDate.set(Calendar.SECOND, 0);
        	startDate.set(Calendar.MILLISECOND, 0);
            rval.setStartDate(startDate.getTime());
                    
        	// A recurrence without an end date never ends. Otherwise the schedule ends by that
        	// date at the last parsed hour and minute, and end-after is reset to 0.
        	if (endDate == null) { 
                rval.setRecurrencePeriodType("indef");
        	} else {
            	endDate.set(Calendar.HOUR_OF_DAY, endTimeHours);
            	endDate.set(Calendar.MINUTE, endTimeMins);
            	endDate.set(Calendar.SECOND, 0);
            	endDate.set(Calendar.MILLISECOND, 0);
        		
                rval.setRecurrencePeriodType("by");
                rval.setRecurPeriodEndByDate(endDate.getTime());
                rval.setRecurrencePeriodEndAfter(0);
        	}
    		_logWithoutSid.debug("ScheduleHelper::convertTimeInfoToMASched startDate=" + rval.getStartDate() + 
    				" endDate=" + rval.getEndDate());
        }		
        
        return rval;
    }
    
    //sub method used to build the date sequence hours string
    public static String getHourSequence(int startHour, int interval, int noOfSequences)
    {
        int hour = startHour;
        boolean checkStartHour = false;
        boolean appendLast = true;
        
        StringBuffer s = new StringBuffer();
                       
        // With zero or one sequence the loop is skipped and the result is just startHour. With
        // interval 0 the same hour is repeated noOfSequences times.
        int doSequences = noOfSequences-1;
        
        // Emits up to noOfSequences - 1 hours in the loop plus one after it. It stops early once
        // the sequence has wrapped past midnight and come back to or past startHour, so no hour
        // repeats within a day. Example: startHour 9, interval 4, noOfSequences 24 gives
        // "9,13,17,21,1,5"; the next value, 9, ends the loop without a trailing comma.
        for (int i = 0; i < doSequences; i++) {
            s.append(hour);

            hour += interval;
            
            // Only 24 is subtracted per step, which keeps the hour within 0-23 as long as interval
            // is at most 24.
            if (hour >= 24) {
                hour -= 24;
                checkStartHour = true;
            }
             
            if (checkStartHour && hour >= startHour) {
                appendLast = false;
                break;
            }
            
            s.append(",");
        }
        
        if (appendLast) 
            s.append(hour);
      
        return s.toString();
    }
    
    //Construct trigger file full path/filename
    public static String constructTriggerFileName (String id, String path) {
        // The separator is always added, so a path already ending in one gives a doubled
        // separator, and a null path puts "null" in front.
        return path + File.separator + id;
    }
    
    //Generate guid for scheduling
    public static String generateScheduleGUID(String userID, String mailingId, String randomUUID) {
    	String result = "";
		// Everything from the first '@' on is dropped, so the same user name with different
		// domains gives the same id.
		if(userID.contains("@")) {
			// strip the domain part of the user id
			userID = userID.substring(0, userID.indexOf("@"));
		}

    	// If MD5 is unavailable the exception is swallowed and the empty string is returned.
    	try {
			MessageDigest complete = MessageDigest.getInstance("MD5");
			// The parts are joined without separators, so ("ab","c") and ("a","bc") hash alike.
			// getBytes uses the platform default charset.
			String stringToConvert = userID + mailingId + randomUUID;
			byte[] input = stringToConvert.getBytes();
			complete.update(input);
			byte[] b = complete.digest();

			for (int i = 0; i < b.length; ++i) {
				// Adding 0x100 and dropping the first character keeps leading zeros: byte 0x0A
				// becomes "10a" and then "0a". The result is 32 lowercase hex digits.
				result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
			}
    	} catch (NoSuchAlgorithmException nsae) {}

    	return result;
    }
}
