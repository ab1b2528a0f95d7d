package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * This is the data class that represents a schedule offset: an amount together
 * with its unit (minutes, hours, days, weeks or months). It can be added to or
 * subtracted from a date.
 * </p>
 *
 */

public class ScheduleOffsetDO extends BaseDO implements ScheduleInfoInterface
{
    /**
     * Stays at 1L so that serialized offsets remain readable as long as the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    // offset types
    public static final String OFFSET_MINUTES = "minutes";
    public static final String OFFSET_HOURS = "hours";
    public static final String OFFSET_DAYS = "days";
    public static final String OFFSET_WEEKS = "weeks";
    public static final String OFFSET_MONTHS = "months";
   
    private int _offset = 0;
    /**
     * A new offset defaults to 0 days, which computeOffset treats as no shift.
     */
    private String _units = ScheduleOffsetDO.OFFSET_DAYS;
    
    
    public ScheduleOffsetDO() {}
    
    public ScheduleOffsetDO(int offset, String units) 
    {
        _offset = offset;
        _units = units;
    }
    
    public int getOffset() { return _offset; }
    public void setOffset(int offset) { _offset = offset; }
    
    public String getUnits() { return _units; }
    public void setUnits(String units) { _units = units; }

    /** Takes the offset the client edited (null leaves this offset as it is). */
    public void updateFromVO(ScheduleOffsetVO vo)
    {
        if (vo != null) {
            _offset = vo.offset;
            _units = vo.units;
        }
    }

    public ScheduleOffsetVO toVO()
    {
        ScheduleOffsetVO vo = new ScheduleOffsetVO();
        vo.offset = _offset;
        vo.units = _units;
        return vo;
    }

    /**
     * Equal when the amounts match and the units match by String.equals. Null units equal only
     * null units.
     */
    public boolean equals(Object obj)
    {
        boolean equal = false;
        
        if (obj instanceof ScheduleOffsetDO)
        {
            if(this.getUnits()==null){
            	equal = this.getOffset() == (((ScheduleOffsetDO) obj).getOffset())
				&& ((ScheduleOffsetDO) obj).getUnits() == null;
            }
            else
            	equal = this.getOffset() == (((ScheduleOffsetDO) obj).getOffset())
				&& this.getUnits().equals(((ScheduleOffsetDO) obj).getUnits());
        }
        
        return equal;
    }
    
    public Date subtractOffset(Date date)
    {
        return ScheduleOffsetDO.computeOffset(date, this, true);
    }
    
    
    public Date addOffset(Date date)
    {
        return ScheduleOffsetDO.computeOffset(date, this, false);
    }
    
    /** The scheduled execution moved by this offset: its scheduled and start dates both move. */
    public ScheduleDateDO addOffset(ScheduleDateDO date)
    {
        Date startDate = (date.getStartDate() == null) ? null : addOffset(date.getStartDate());
        return new ScheduleDateDO(date.getOccurrenceNumber(), addOffset(date.getScheduledDate()), startDate);
    }
    
    public long getOffsetInMinutes()
    {
        // Integer division truncates, so 90 000 ms gives 1 minute.
        return this.getOffsetInMillis() / 60000;
    }
    
    public long getOffsetInMillis()
    {
        long millisecondsInOffset = 0;
        
        // A zero or negative amount gives 0 rather than a negative span.
        if (this.getOffset() > 0)
        {
            // Measured from the current time, so variable units give different results on
            // different days. A 1-month offset spans 28 to 31 days, and a day that crosses a
            // daylight-saving change can span 23 or 25 hours.
            Date today = new Date();
            Date offsetDate = this.addOffset(today);
            millisecondsInOffset = offsetDate.getTime() - today.getTime();
        }
        
        return millisecondsInOffset;
    }
    
    /**
     * Returns true when the schedule has fewer than two occurrences. Otherwise the offset must be
     * strictly smaller than the shortest gap between consecutive export dates. For daily exports,
     * 24 hours is rejected and 23 hours is accepted.
     */
    public boolean isValidForSchedule(ScheduleDO schedule)
    {
    	try
    	{
			// work on a clone of the schedule when building the occurrence list
			schedule = (ScheduleDO)schedule.clone();
			List occurList = CampaignHelper.createOccurenceList(schedule, "");
	
			// check all consecutive pairs of occurrences, and make sure the offset
			// is smaller than every interval between them.
			
	    	if(occurList.size() > 1)
	    	{
	        	long smallestInterval = Long.MAX_VALUE;

	        	for(int i = 0; i< occurList.size()-1;i++)
	        	{
	        		// compute the millisecond interval
	        		Date d1 = ((OccurenceDO)occurList.get(i)).getExportDate();
	        		Date d2 = ((OccurenceDO)occurList.get(i+1)).getExportDate();
	        		// Gaps are taken in list order. If a later entry has an earlier export date,
	        		// the gap is negative and every offset is rejected.
	        		long interval = d2.getTime() - d1.getTime();
	        		
	        		// save off the smallest interval
        			if(interval < smallestInterval)
	        			smallestInterval = interval;
	        	}
	        	
	        	// the offset must be smaller than the smallest interval
	        	if(getOffsetInMillis() >= smallestInterval)
	        		return false;
	    	}
    	}
		catch (CloneNotSupportedException e)
		{
			// Clone failure is rethrown unchecked, so callers need not declare it.
			throw new IllegalStateException("Could not clone ScheduleDO");
		}

        return true;
    }

    /**
     * Computes and returns the date that happens after or before the given date by the number 
     * specified in the ScheduleOffsetDO.
     * 
     * @param date			the date to start the calculation from
     * @param offset		the intended offset from the given date
     * @param happensBefore true if the returned date should happen before the given date
     * @return returns the date that happens after or before the given date by the number specified in the ScheduleOffsetDO
     */
    
    public static Date computeOffset(Date date, ScheduleOffsetDO offset, boolean happensBefore)
    {
        // A null date gives null, not an exception.
        if(date == null)    
            return null;
            
        // Uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        return computeOffset(cal, offset, happensBefore);
    }  
    
    public static Date computeOffset(Calendar date, ScheduleOffsetDO offset, boolean happensBefore)
    {
        // Returns a new Date in every non-null case; the caller's Calendar is only read.
        if(date == null)    
            return null;
        
        // Create a new Calendar so the given argument is not modified
        Calendar rval = Calendar.getInstance();
        rval.setTime(date.getTime());
        
        // A null offset, or an amount of zero or less, returns an unshifted copy. Units are
        // matched case-sensitively. A positive amount with null units throws NullPointerException,
        // and unknown units reach the IllegalArgumentException below.
        if(offset != null && offset.getOffset() > 0)
        {
        	if(offset.getUnits().equals(OFFSET_MINUTES))
        	{
        		rval.add(Calendar.MINUTE, happensBefore ? -offset.getOffset() : offset.getOffset());
        	}
        	else if(offset.getUnits().equals(OFFSET_HOURS))
        	{
        		// HOUR adds elapsed hours, unlike the day and week cases, which keep the
        		// wall-clock time across daylight-saving changes.
        		rval.add(Calendar.HOUR, happensBefore ? -offset.getOffset() : offset.getOffset());
        	}
        	else if(offset.getUnits().equals(OFFSET_DAYS))
        	{
        		rval.add(Calendar.DAY_OF_MONTH, happensBefore ? -offset.getOffset() : offset.getOffset());
        	}
        	else if(offset.getUnits().equals(OFFSET_WEEKS))
        	{
        		rval.add(Calendar.WEEK_OF_YEAR, happensBefore ? -offset.getOffset() : offset.getOffset());
        	}
        	else if(offset.getUnits().equals(OFFSET_MONTHS))
        	{
        		// Calendar clamps to the last valid day, so 31 January plus 1 month gives the end
        		// of February.
        		rval.add(Calendar.MONTH, happensBefore ? -offset.getOffset() : offset.getOffset());
        	}
        	else
        	{
        	    throw new IllegalArgumentException("Invalid export offset type.");
        	}
        }
        
        return rval.getTime();
    }

    // the schedule information of a campaign whose schedule is an offset to its group's
    private String _scheduleType;
    private List<com.ralnoro.analytics.crm.flow.client.ScheduleDateDO> _currentScheduleDates;
    private Date _dateScheduleLastModifiedInCampaign;
    private List<ScheduleActionRecordDO> _scheduleActionList;

    public String getScheduleType() { return _scheduleType; }
    public void setScheduleType(String scheduleType) { _scheduleType = scheduleType; }

    public List<com.ralnoro.analytics.crm.flow.client.ScheduleDateDO> getCurrentScheduleDates() { return _currentScheduleDates; }
    public void setCurrentScheduleDates(List<com.ralnoro.analytics.crm.flow.client.ScheduleDateDO> dates) { _currentScheduleDates = dates; }

    public Date getDateScheduleLastModifiedInCampaign() { return _dateScheduleLastModifiedInCampaign; }
    public void setDateScheduleLastModifiedInCampaign(Date date) { _dateScheduleLastModifiedInCampaign = date; }

    public List<ScheduleActionRecordDO> getScheduleActionList() { return _scheduleActionList; }
    public void setScheduleActionList(List<ScheduleActionRecordDO> list) { _scheduleActionList = list; }

    /** Records an action on this schedule (a flow sent to or deleted from the scheduler). */
    public void addScheduleAction(ScheduleActionRecordDO action)
    {
        if (_scheduleActionList == null) {
            _scheduleActionList = new java.util.ArrayList<ScheduleActionRecordDO>();
        }
        _scheduleActionList.add(action);
    }

    private ScheduleActionRecordDO getLastScheduleAction()
    {
        return _scheduleActionList == null || _scheduleActionList.isEmpty() ? null
                : _scheduleActionList.get(_scheduleActionList.size() - 1);
    }

    public boolean isScheduleCurrentlySubmitted()
    {
        ScheduleActionRecordDO last = getLastScheduleAction();
        return last != null && ScheduleDO.ACTION_FLOW_SUBMITTED.equals(last.getAction());
    }

    public Date getDateSentToScheduler()
    {
        return isScheduleCurrentlySubmitted() ? getLastScheduleAction().getDate() : null;
    }

    public String getCurrentSchedulerFlowID()
    {
        return isScheduleCurrentlySubmitted() ? getLastScheduleAction().getFlowId() : null;
    }

    /** An offset has no recurrence of its own: it recurs with its group's schedule. */
    public String getRecurrenceType() { return null; }

    /** @return true when the offset moves the date (a non-zero amount). */
    public boolean hasOffset() { return _offset != 0; }
}
