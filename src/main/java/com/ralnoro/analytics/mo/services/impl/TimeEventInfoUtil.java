/*
 * Answers two questions about a TimeEventInfo's recurrence: whether it repeats with no end, and
 * when its final run falls. A DateList counts as finite, and its last listed Calendar is the end.
 * Any other AbstractRecurrence is bounded only by its end date. The last run time then takes the
 * event's final hour and its minutes.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.scheduler.model.AbstractRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class TimeEventInfoUtil {

	private static final Logger log = Logger.getLogger(TimeEventInfoUtil.class.getName());
	
	/**
	 * @param timeEventInfo
	 * @return 
	 * returns true if the recurrence is not a date list and has no end date
	 */
	public static boolean isRecurIndefinitelyTimeEvent(TimeEventInfo timeEventInfo) { 
		boolean recurIndefinitely = false;
		IRecurrenceInfo recurrenceInfo = timeEventInfo.getRecurrence();	
		
		// DateList is tested before AbstractRecurrence, so a date list is finite whatever its
		// type; a null or other recurrence also yields false.
		if (recurrenceInfo instanceof DateList) {
			recurIndefinitely = false;
		} else if(recurrenceInfo instanceof AbstractRecurrence){
			AbstractRecurrence abstractRecurrence = (AbstractRecurrence) recurrenceInfo;
			if(abstractRecurrence.getEndDate() != null){
				recurIndefinitely = false;
			} else {
				recurIndefinitely = true;
			}
		} 
		return recurIndefinitely;
	}
	
	
	/**
	 * @param timeEvent
	 * @return 
	 * Will return the last Scheduled future date 
	 */
	public static Calendar getLastScheduledFutureDate(TimeEventInfo timeEvent) {
		Calendar endDateTime = null;
		try {
			Object recurrenceObject = timeEvent.getRecurrence();
			if (recurrenceObject instanceof DateList) {
				DateList dateList = (DateList) recurrenceObject;
				List list = dateList.getDatesToRun();
				// The final element is used as the last date; an empty list throws here, which the
				// catch below turns into a null result.
				endDateTime = (Calendar) list.get(list.size()-1);
			} else if (recurrenceObject instanceof AbstractRecurrence) {
				AbstractRecurrence abstractRecurrence = (AbstractRecurrence) recurrenceObject;
				endDateTime = abstractRecurrence.getEndDate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (endDateTime == null) {
			return null;
		}

		String hourOfDay = timeEvent.getHours();
		// Hours may be a comma-separated list, and the text after the last comma is used, so
		// "8,12,17" gives 17; minutes are parsed whole.
		boolean hourlyRecurring = hourOfDay.indexOf(",") != -1;
		if(hourlyRecurring) {
			int lastIndex = hourOfDay.lastIndexOf(",");
			hourOfDay = hourOfDay.substring(lastIndex+1);
		}
		String minute = timeEvent.getMinutes();
		endDateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourOfDay));
		endDateTime.set(Calendar.MINUTE, Integer.parseInt(minute));
		String lastScheduledTimestampString = "";
		if(log.isDebugEnabled()) {	
			Timestamp lastScheduledTimestamp = new Timestamp(endDateTime.getTimeInMillis());
			lastScheduledTimestampString = lastScheduledTimestamp != null ? SimpleDateFormat.getInstance().format(lastScheduledTimestamp) : "";
		}
		return endDateTime;	
	}	
}
