package com.ralnoro.analytics.mo.scheduler;

import com.ralnoro.scheduler.model.AbstractRecurrence;
import com.ralnoro.scheduler.model.DateList;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.Calendar;

public class TimeEventInfoUtil 
{
	/**
	 * Only an AbstractRecurrence with no end date counts as indefinite. A DateList or any other
	 * recurrence type gives false.
	 */
	public static boolean isRecurIndefinitelyTimeEvent(TimeEventInfo timeEventInfo) 
	{
		boolean recurIndefinitely = false;
		
		IRecurrenceInfo recurrenceInfo = timeEventInfo.getRecurrence();
	
		if (recurrenceInfo instanceof AbstractRecurrence)
		{
			AbstractRecurrence abstractRecurrence = (AbstractRecurrence)recurrenceInfo;
			Calendar endDateTime = abstractRecurrence.getEndDate();
			recurIndefinitely = (endDateTime == null);
		}

		return recurIndefinitely;
	}
	
	/**
	 * The date comes from the first entry of a DateList, or from the end date of an
	 * AbstractRecurrence. Its time of day is then set from the event's hours and minutes.
	 */
	public static Calendar getLastScheduledFutureDate(TimeEventInfo timeEvent)
	{
		Calendar endDateTime = null;
		
		try
		{
			Object recurrenceObject = timeEvent.getRecurrence();
			
			if (recurrenceObject instanceof DateList)
			{
				// if using Date List recurrence pattern
				DateList dateList = (DateList) recurrenceObject;
				endDateTime = (Calendar) dateList.getDatesToRun().get(0);
			} 
			else if (recurrenceObject instanceof AbstractRecurrence)
			{
				// if using Abstract Recurrence (daily, weekly, monthly yearly), see if an end date was specified.
				AbstractRecurrence abstractRecurrence = (AbstractRecurrence) recurrenceObject;
				endDateTime = abstractRecurrence.getEndDate();
			}
		}
		catch(Exception e)
		{
			// The error is only printed, and no date is returned.
			e.printStackTrace();
		}
		if (endDateTime == null)
		{
			return null;
		}
		
		// See if this event will be reoccurring on an hourly basis. If so, we will adjust the endDateTime to be the last scheduled hour
		// of the day.
		String hourOfDay = timeEvent.getHours();
		// A comma means several hours per day. For example, "8,12,17" gives 17, the last listed
		// hour.
		boolean hourlyRecurring = (hourOfDay.indexOf(",") != -1);
		
		if (hourlyRecurring)
		{
			int lastIndex = hourOfDay.lastIndexOf(",");
			hourOfDay = hourOfDay.substring(lastIndex + 1);
		}
		
		String minute = timeEvent.getMinutes();
		
		// The hour and minute must be plain integers, or parseInt throws NumberFormatException.
		endDateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourOfDay));
		endDateTime.set(Calendar.MINUTE, Integer.parseInt(minute));
		
		return endDateTime;
	}
}
