package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.HorizonDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDOHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Class containing helper methods for CampaignGroupDO s.
 */
public class CampaignGroupHelper {

    /**
     * Extracts a campaign optimization summary from a campaign group, taken from the
     * optimization data stored in the group.
     * 
     * @param campaignGroup     the campaign group from which to extract details
     * @param campaignPUUID     the pristine uuid of the campaign
     * @return the campaign optimization details for the named campaign. If a campaign is part of an optimization group but is never 
     *         part of an actual optimization run, null is returned. 
     *         If the named campaign is not part of the campaign group, then null is also returned.          
     */
    public static CampaignOptimizeSummaryDO findCampaignOptimizationSummary(CampaignGroupDO campaignGroup, String campaignPUUID) {
        CampaignOptimizeSummaryDO result = null;
        OptimizeSummaryDO optSum = campaignGroup.getOptimizationData();
        if (optSum != null) {
            List campOptSumList = optSum.getCampaignList();
            if(campOptSumList != null && campOptSumList.size() > 0) {
                Iterator iterator = campOptSumList.iterator();
                while (iterator.hasNext()) {
                    CampaignOptimizeSummaryDO campOpt = (CampaignOptimizeSummaryDO)iterator.next();
                    // A summary with a null campaign id throws NullPointerException; the first
                    // match wins.
                    if(campOpt.getCampaignId().equals(campaignPUUID)) {
                        result = campOpt;
                        break;
                    }
                }
            }
        }
        return result;
   } 

    /**
     * extracts the communication optimization summary of a communication that is part of the specified 
     * campaign optimization summary. The communication uuid must match uuid of the communication 
     * in the campaign as stored in the CampaignDO.
     * 
     * @param campaignOptimizeSummary    the campaign optimization summary which contains the specific
     *                                   communication optimization summary
     * @param communicationPUUID         the uuid of the communication whose optimization summary is desired
     * @return returns the communication optimization summary or null if not found
     */
        public static CommOptimizeSummaryDO findCommunicationOptimizationSummary(
                                                                                CampaignOptimizeSummaryDO campaignOptimizeSummary,
                                                                                String communicationPUUID) {
        CommOptimizeSummaryDO result = null;
        // Unlike the campaign lookup, a null communication list throws NullPointerException.
        List commOptList = campaignOptimizeSummary.getCommunicationList();
        Iterator iterator = commOptList.iterator();

        while(iterator.hasNext()) {
            CommOptimizeSummaryDO commOpt = (CommOptimizeSummaryDO) iterator.next();
            if(commOpt.getCommunicationId().equals(communicationPUUID)) {
                // found desired comm opt summary
                result = commOpt;
                break;
            }
        }
        return result;
    }
        
	/**
	 * Set the group owner information (ie, name, PUUID, etc) of the camp.
	 * Any non-null values in group will be used to set the non-null related 
	 * properties in camp.
	 */
	public static void setOwnerGroupInfo(CampaignDO camp, CampaignGroupDO group){
		// Each group value is copied as is, nulls included, so an existing camp value is
		// overwritten; a null group clears every parent field.
		if(camp != null){
			if(group == null){
				camp.setParentGroupId(null);
				camp.setParentGroupName(null);
				camp.setParentGroupSurrogateKeyNbr(null);
				camp.setParentGroupFolder(null);
				camp.setMemberOfOptimizeGroup(false);
			} else {
				camp.setParentGroupId(group.getId());
				camp.setParentGroupName(group.getName());
				camp.setParentGroupSurrogateKeyNbr(group.getSurrogateKeyNbr());
				camp.setParentGroupFolder(group.getFolder());
				// Comes from the group's check list through isOptimizationGroup.
				camp.setMemberOfOptimizeGroup(group.isOptimizationGroup());
			}
		}
	}
	
	/**
	 * Set the group owner information (ie, name, PUUID, etc) of the camp.
	 * Any non-null values in group will be used to set the non-null related 
	 * properties in camp.
	 */
	public static void setOwnerGroupInfo(CampaignConciseInfoDO camp, CampaignGroupDO group){
		if(camp != null){
			if(group == null){
				camp.setParentGroupId(null);
				camp.setParentGroupName(null);
				camp.setParentGroupFolder(null);
			} else {
				camp.setParentGroupId(group.getId());
				camp.setParentGroupName(group.getName());
				camp.setParentGroupFolder(group.getFolder());
			}
		}
	}
	
	/**
	 * Set the group owner information (ie, name, PUUID, etc) of the flow.
	 * Any non-null values in group will be used to set the non-null related 
	 * properties in flow.
	 */
	public static void setOwnerGroupInfo(FlowDO flow, CampaignGroupDO group){
		if(flow != null){
			if(group == null){
				flow.setParentGroupId(null);
				flow.setParentGroupName(null);
				flow.setParentGroupFolder(null);
			} else {
				flow.setParentGroupId(group.getId());
				flow.setParentGroupName(group.getName());
				flow.setParentGroupFolder(group.getFolder());
			}
		}
	}
	
	/**
	 * Set the group owner information (ie, name, PUUID, etc) of the camp.
	 * Any non-null values in group will be used to set the non-null related 
	 * properties in camp.
	 */
	public static void setOwnerGroupInfo(CampaignConciseInfoDO camp, AssociationDO assoc) throws ApplicationException{
		if(camp != null){
			if(assoc == null){
				camp.setParentGroupFolder(null);
				camp.setParentGroupId(null);
				camp.setParentGroupName(null);
			} else {
				String parentGrpName = assoc.getDefiningObjectName();
				String parentGrpId = assoc.getDefiningObjectId();
				CIReferenceDO grpRef = assoc.getDefiningObject();
				// grpRef must be non-null; a missing folder string gives a placeholder folder
				// named "(UNKNOWN)".
				String folderPersistenceStr = grpRef.getFolder();
				FolderDO parentGrpFolderDO;
				if(folderPersistenceStr != null) {
					parentGrpFolderDO = new FolderDO(folderPersistenceStr, true);
				} else {
					parentGrpFolderDO = new FolderDO("(UNKNOWN)");
				}
				
				camp.setParentGroupName(parentGrpName);
				camp.setParentGroupId(parentGrpId);
				camp.setParentGroupFolder(parentGrpFolderDO);
			}
		}
	}
	
	/**
	 * Method returning the list of Campaigns within the campaign group that are candidates for optimization 
	 * (ie scheduled to be run within the group's optimization horizon).
	 * 
	 * if no campaign of the group qualifies, null is returned; if the horizon is not
	 * greater than zero, every member campaign qualifies.
	 * 
	 * @param campaignGroupDO
	 * @param horizonDays integer of the number of days in the planning horizon
	 * @return List of the campaigns' ids
	 * @throws ApplicationException if the passed in campaignGroupDO is null
	 */
	public static List<String> getCampaignsInHorizon(CampaignGroupDO campaignGroupDO, int horizonDays) throws ApplicationException {
		// The horizon starts at the current time.
		return getCampaignsInHorizon(campaignGroupDO, new Date(), horizonDays);
	}

	public static List<String> getCampaignsInHorizon(CampaignGroupDO campaignGroupDO, Date horizonStart, int horizonDays) throws ApplicationException {
		if (campaignGroupDO == null) {
			// Thrown before any date work, so a null group never yields an empty result.
			throw new ApplicationException("OptimizationHelper#getCampaignsInHorizon() called with null CampaignGroupDO");
		}
		List<String> campaignsWithinHorizon = new ArrayList<String>();
		// see if the group has a horizon and it is greater than zero
		boolean horizonExistsFlag  = horizonDays > 0;

		// IF we have a horizon and it's greater than zero, we compute the end date of the horizon
		Date horizonEnd = null;
		// Calendar.add counts calendar days in the local time zone: a start at 09:00 with 14 days
		// ends 14 days later at 09:00, even across a daylight-saving change.
		if (horizonExistsFlag) {
			Calendar horizonEndCal = Calendar.getInstance();
			horizonEndCal.setTime(horizonStart);
			horizonEndCal.add(Calendar.DATE, horizonDays);
			horizonEnd = horizonEndCal.getTime();
		}

		// gets UUIDs of current campaigns in group
		List<String> campUUIDList = campaignGroupDO.getMembers();
		// A null member list returns null at once; an empty one also ends as null below.
		if (campUUIDList == null) {
			// the group DO has no campaigns
			return null;
		}
		// Iterate through the campaignUUIDList where we add the valid campaign ids to the campaignsWithinHorizon list
		// campaign is added if horizon does not exist (ie is campaign group has no horizon)
		// otherwise if the campaignOptimizeSummaryDO of the campaign meets within the horizon
		// do no add campaign
		for(String campUUID: campUUIDList) {
			if (horizonExistsFlag) {
				// A null summary for a member makes the check throw ApplicationException rather
				// than skip that campaign.
				if (isNextCampaignSchedDateWithinHorizon(campaignGroupDO.getCampaign(campUUID), horizonStart, horizonEnd))
					campaignsWithinHorizon.add(campUUID);
			} else {
				campaignsWithinHorizon.add(campUUID);
			}
		} // end of iterating through campUUIDList
		// No qualifying campaign is reported as null, not an empty list, so callers must check for
		// null.
		if (campaignsWithinHorizon.size() == 0) return null;
		return campaignsWithinHorizon;
	} // method def

	/**
	 * As getCampaignsInHorizon, as ids, leaving out - while the group's schedule is sent to the
	 * scheduler - the campaigns whose own schedule is not sent (null: none left).
	 */
	public static List<String> getCampaignsInHorizonExceptForUnsent(CampaignGroupDO campaignGroupDO, Date horizonStart, int horizonDays) throws ApplicationException {
		List<String> inHorizon = getCampaignsInHorizon(campaignGroupDO, horizonStart, horizonDays);
		if (inHorizon == null) return null;
		boolean groupSent = campaignGroupDO.getSchedule() != null && campaignGroupDO.isScheduleCurrentlySubmitted();
		List<String> campIds = new ArrayList<String>();
		for (String campId : inHorizon) {
			CampaignOptimizeSummaryDO camp = campaignGroupDO.getCampaign(campId);
			if (!groupSent || (camp != null && camp.getScheduleInfo() != null && camp.getScheduleInfo().isScheduleCurrentlySubmitted())) {
				campIds.add(campId);
			}
		}
		return campIds.isEmpty() ? null : campIds;
	}

	/** Whether the campaign's next scheduled execution after start falls at or before end. */
	public static boolean isNextCampaignSchedDateInInterval(CampaignGroupDO campaignGroupDO, CampaignOptimizeSummaryDO campaignOptimizeSummaryDO, Date start, Date end) throws ApplicationException {
		return isNextCampaignSchedDateWithinHorizon(campaignOptimizeSummaryDO, start, end);
	}

	/**
	 * Whether a horizon of horizonDays days from the schedule's start reaches its next run, so
	 * that each optimization covers the time until the next one (a schedule that does not
	 * recur fits any horizon).
	 */
	public static boolean isHorizonValidForSchedule(int horizonDays, ScheduleDO schedule) {
		if (schedule == null || schedule.getStartDate() == null) return true;
		Date nextRun = addRecurrencePeriod(schedule.getStartDate(), schedule);
		if (nextRun == null) return true;
		Calendar horizonEnd = Calendar.getInstance();
		horizonEnd.setTime(schedule.getStartDate());
		horizonEnd.add(Calendar.DATE, horizonDays);
		return !horizonEnd.getTime().before(nextRun);
	}

	/** The date one recurrence period of the schedule after date (null: the schedule does not recur). */
	private static Date addRecurrencePeriod(Date date, ScheduleDO schedule) {
		String type = schedule.getRecurrenceType();
		int field;
		if (ScheduleDO.RECURRENCE_TYPE_MINUTE.equals(type)) field = Calendar.MINUTE;
		else if (ScheduleDO.RECURRENCE_TYPE_HOURLY.equals(type)) field = Calendar.HOUR_OF_DAY;
		else if (ScheduleDO.RECURRENCE_TYPE_DAILY.equals(type)) field = Calendar.DATE;
		else if (ScheduleDO.RECURRENCE_TYPE_WEEKLY.equals(type)) field = Calendar.WEEK_OF_YEAR;
		else if (ScheduleDO.RECURRENCE_TYPE_MONTHLY.equals(type)) field = Calendar.MONTH;
		else return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, schedule.getRecurrenceEveryPeriod());
		return cal.getTime();
	}

	/** As the other form, for a campaign schedule as the client edits it. */
	public static ProblemReport validateOptScheduleAgainstCampSchedule(CampaignScheduleVO campSchedule, ScheduleDO groupScheduleDO,
			String groupName, String groupId, ProblemReport pr) {
		if (campSchedule.scheduleVO == null || "offsetToGroup".equals(campSchedule.scheduleType)) return pr;
		ScheduleDO campScheduleDO = new ScheduleDO();
		campScheduleDO.updateFromVO(campSchedule.scheduleVO, campSchedule.executionOffset);
		return validateOptScheduleAgainstCampSchedule(campScheduleDO, campSchedule.name, groupScheduleDO, groupName, groupId, pr);
	}

	/**
	 * Adds SCHEDULE_GROUP_CAMP_TOO_FREQUENT to pr (and returns it) when a member campaign with a
	 * schedule of its own recurs more often than the group's optimizations. A campaign that runs
	 * at an offset from the group's runs always fits.
	 */
	public static ProblemReport validateOptScheduleAgainstCampSchedule(ScheduleInfoInterface campSchedule, String campName,
			ScheduleDO groupScheduleDO, String groupName, String groupId, ProblemReport pr) {
		if (!(campSchedule instanceof ScheduleDO) || groupScheduleDO == null) return pr;
		Date base = new Date();
		Date campNext = addRecurrencePeriod(base, (ScheduleDO) campSchedule);
		if (campNext == null) return pr;
		Date groupNext = addRecurrencePeriod(base, groupScheduleDO);
		if (groupNext == null || campNext.before(groupNext)) {
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SCHEDULE_GROUP_CAMP_TOO_FREQUENT,
					groupId, groupName, new java.io.Serializable[] { campName }), pr);
		}
		return pr;
	}

	/**
	 * Whether the campaign was in the group's last optimization but one of its communications has
	 * lost its optimization since.
	 */
	public static boolean isCampaignUnoptimized(CampaignGroupDO campaignGroupDO, String campId) throws ApplicationException {
		if (!isCampaignInLastOptimization(campaignGroupDO, new MACampaignID(campId))) return false;
		CampaignOptimizeSummaryDO camp = campaignGroupDO.getCampaign(campId);
		if (camp == null || camp.getCommunicationList() == null) return false;
		for (CommOptimizeSummaryDO comm : camp.getCommunicationList()) {
			if (!comm.isOptimized()) return true;
		}
		return false;
	}

	/**
	 * Whether the campaign was in the group's last optimization and its last execution used the
	 * optimization's data.
	 */
	public static boolean isCampaignInLastOptimizationAndLastExecutionOptimized(CampaignGroupDO campaignGroupDO, String campId) throws ApplicationException {
		if (!isCampaignInLastOptimization(campaignGroupDO, new MACampaignID(campId))) return false;
		CampaignOptimizeSummaryDO camp = campaignGroupDO.getCampaign(campId);
		return camp != null && camp.getCampExeHistoryDO() != null && camp.getCampExeHistoryDO().isUsedOptimizationData();
	}

	private static boolean isNextCampaignSchedDateWithinHorizon(CampaignOptimizeSummaryDO campaignOptimizeSummaryDO, Date horizonStart, Date horizonEnd ) throws ApplicationException {
		// Only called with a computed horizon end, which is why the end date is required here.
		if (campaignOptimizeSummaryDO != null && horizonStart != null && horizonEnd != null) {

			ScheduleInfoInterface scheduleInfoInterface = campaignOptimizeSummaryDO.getScheduleInfo();
			// A campaign without schedule info is always counted as inside the horizon.
			if (scheduleInfoInterface == null) {
				// we assume that if a null scheduleInfoInterface is found, the campaign is "Run As Scheduled + DM Results" - ie, it is
				// event driven - ie it might be run within the horizon!
				return true;
			}
			Date nextSchedExecutionDate = null;
			Date anotherNextSchedExecutionDate = null;
			if (scheduleInfoInterface instanceof ScheduleOffsetDO) {
				// compute re-scheduled date using the start of the horizon and the offset specified in the ScheduleOffsetDO
				nextSchedExecutionDate = ScheduleOffsetDO.computeOffset(horizonStart, (ScheduleOffsetDO)scheduleInfoInterface, false);
			} else if (scheduleInfoInterface instanceof ScheduleDO) {
				nextSchedExecutionDate = getNextExecutionDate(horizonStart, (ScheduleDO)scheduleInfoInterface);
			}
			else {
				// Any other schedule type is rejected rather than treated as outside the horizon.
				StringBuilder errMess = new StringBuilder();
				errMess.append("Invalid object found in ScheduleInfoInterface of campaign ");
				errMess.append(campaignOptimizeSummaryDO.getCampaignName());
				errMess.append(scheduleInfoInterface.getClass().getName());
				throw new ApplicationException(errMess);
			}

			// No next date means the schedule ends before the horizon, so the campaign is left
			// out.
			if (nextSchedExecutionDate == null)
				return false;


			// if the nextSchedExecutionDate is before or equal to the horizonEnd, we return true
			// no beginning of horizon test is imposed
			return !nextSchedExecutionDate.after(horizonEnd);
		} else {
			StringBuilder errMess = new StringBuilder(240);
			errMess.append("Invalid null param in call to OptimizationHelper#isNextCampaignSchedDateWithinHorizon");
			errMess.append("(CampaignOptimizeSummaryDO campaignOptimizeSummaryDO, Date horizonStart, Date horizonEnd)");
			throw new ApplicationException(errMess);
		}
	} // method def

	/**
	 * Returns the first execution at or after horizonStartDate, or null when that execution falls
	 * outside the schedule's end rule. An unknown recurrence type throws IllegalArgumentException.
	 */
	public static Date getNextExecutionDate(Date horizonStartDate, ScheduleDO scheduleDO) throws ApplicationException {
        // get the recurrence specifications
        int recurrenceValue = scheduleDO.getRecurrenceEveryPeriod();
        // A null recurrence type throws NullPointerException at the first equals call.
        String recurType = scheduleDO.getRecurrenceType();
        
        // clone of the start time from the schedule
        Date startDate = (Date)scheduleDO.getStartDate().clone();
        
        // need an original copy of the start date for the weekly day-of-week computation
        Date originalStartDate = (Date)scheduleDO.getStartDate().clone();
        
        // get the offset from the schedule
        startDate = ScheduleDOHelper.subtractExecutionOffset(scheduleDO, startDate);
        
        // These -1 values mark "not set"; any branch that reaches the shared arithmetic below must
        // have set the millisecond length.
        int recurrencePeriod = -1; // The period to use for recurrence
        long recurrencePeriodInMs = -1; // The recurrence period in ms
        
        if (recurType.equals("none")) {
            Date exeDate = startDate;
            return exeDate;
        }
        else if (recurType.equals("min")) {
        	// Case: this is the minutely case
        	// When does it occur for the first time?
        	// startDate is when it starts, so that is a valid execution date.
        	// For example, a valid execution date could be the 1st, 3rd, 5th, etc. if the startDate was the 1st
        	
        	// need the period to be in minutes, so that multiplication will work
        	recurrencePeriod = Calendar.MINUTE;
        	// 60 * 1000 = 60,000 ms.
        	recurrencePeriodInMs = 60 * 1000; // in ms, there are that many ms in a minute
        }
        else if (recurType.equals("hour")) {
			// Case: this is the hourly recurrence case
        	//When does it occur for the first time?
        	//startDate is when it starts, so that is a valid execution date.
        	//For example, a valid execution date could be the 1st, 3rd, 5th, etc. if the startDate was the 1st
            
            // the period to be in hours for easy multiplication
			recurrencePeriodInMs = 60 * ( 60 * ( 1 * 1000 ) ); // minutes in an hour, times seconds in a minute, times ms in a second
			recurrencePeriod = Calendar.HOUR;
        }
        else if (recurType.equals("day")) {
			//Case: this is the daily recurrence case
        	//When does it occur for the first time?
        	//startDate is when it starts, so that is a valid execution date.
        	//For example, a valid execution date could be the 1st, 3rd, 5th, etc. if the startDate was the 1st
        	
        	// need the period to be in days, so that multiplication will work
        	recurrencePeriod = Calendar.DATE;
        	// 24 * 60 * 60 * 1000 = 86,400,000 ms. The step is a fixed length, so a
        	// daylight-saving change shifts the wall-clock time of later runs.
        	recurrencePeriodInMs = 24 * ( 60 * ( 60 * 1000 ) ); // in milliseconds, there are that many milliseconds in a day
		}
		else if (recurType.equals("week")) {
		    // Case: this is the weekly recurrence case
			// need the period to be in weeks, so that multiplication will work
			// then subtract only the offset and check for same day of week condition
		    // the week in ms is 7 days times the amount of ms in a day
			recurrencePeriodInMs = (7 * (24 * (60 * (60 * 1000))));
			
			// check if rec week day is set, if it is not set then treat as if no
            // day set (same as monthly using execution day)
            if (scheduleDO.getRecurrenceWeekDay() == null) {
            	// With no weekday, the shared fixed-interval arithmetic below is used with a
            	// 604,800,000 ms week.
            	recurrencePeriod = Calendar.WEEK_OF_YEAR; // need to use day of week to look at the days within the recurrence
            }
            else
            {           
                // startDate is when the schedule starts. We need to adjust based on the
                // day of the week specified for the weekly recurrence.
            	// For example, if it is supposed to execute every friday, and it starts on dec 1
            	// We must make sure the first valid execution date is on a friday - which is dec 3 in that example
            	Date firstExeDate = null;
                
            	// get the day of the week from the prescribed start date
            	GregorianCalendar startCalendar = new GregorianCalendar();
                startCalendar.setTime(originalStartDate);
                int startDayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
                // Both values are Calendar DAY_OF_WEEK constants, so they can be compared
                // directly.
                int exeDayOfWeek = ScheduleDOHelper.getCalendarDayOfWeekFromScheduleDODay(scheduleDO.getRecurrenceWeekDay());
                // if the day of the week of the start date is not the same as the day of the week specified for execution,
                // figure out which days of the week are within 6 days and see if any of them fall on the same day of the week as that
                // specified for execution
                // Note the 6 days thing is just a trick to speed up the process by not doing modulo arithmetic,
                // which gets hard to implement when crossing the boundary from one week to the next, since the start date is not
                // on the day of the week on which execution is required to take place
                // for example, if the scheduling start date is 1/1/2009 (thursday) and the execution date should be on friday,
                // we need to know that friday is reached by adding one day to thursday, instead of having use modular arithmetic to go from
                // 3 to 4 days before thursday
                firstExeDate = startDate; // the first execution date is just the start date if they are on the same day of the week
                // The weekday is taken from the schedule's own start date, but stepping starts
                // from the offset-adjusted date.
                if (startDayOfWeek != exeDayOfWeek)
                {
                	GregorianCalendar firstExeCal = new GregorianCalendar();
                	firstExeCal.setTime(startDate);
                    // At most six one-day steps reach any other weekday. A Thursday start with a
                    // Friday execution day stops after one step; a Saturday start needs six.
                    for (int i = 0; i<6; i++)
                    {
                    	firstExeCal.add(Calendar.DATE, 1); // increase the date one day
                        if (firstExeCal.get(Calendar.DAY_OF_WEEK) == exeDayOfWeek) // is this an execution day?
                            break;                                                 // if yes, keep the date we just got
                    } // end advancing the firstExeCal cal until it reaches the execution day of the week
                    firstExeDate = firstExeCal.getTime(); // extract the date we found
                } // end obtaining the first valid execution date
                // the first execution date has now been established
                
                // is the first execution date after the optimization date? if yes, then just return the first execution date
                if (!horizonStartDate.after(firstExeDate))
                	return firstExeDate;
                else // the first execution date is before the optimization date
                {
                	// how many execution days are between the first execution date and the optimization date?
                	long msBetween1stExeAndOptimize = horizonStartDate.getTime() - firstExeDate.getTime();
                	// 7L keeps the product in long arithmetic. Every 2 weeks gives 2 * 604,800,000
                	// = 1,209,600,000 ms.
                	long msBetweenExecutions = (7L*(24*(60*(60*1000))))*scheduleDO.getRecurrenceEveryPeriod(); // the number of millseconds determined by the period multiplied by the execution period
                	// Floor division. With the first run on a Friday, the horizon starting 17 days
                	// later and a 2-week period: 17/14 = 1, the most recent run is day 14 and the
                	// next is day 28. If the horizon starts exactly on a run time, the one
                	// millisecond taken off makes that run the result.
                	long nbrExecutions = (msBetween1stExeAndOptimize - 1)/msBetweenExecutions; // how many periods fit between them?
                	Date mostRecentExeDate = new Date(firstExeDate.getTime()+(msBetweenExecutions*nbrExecutions)); // using the whole nbr of executions
                	Date nextSchedExeDate = new Date(mostRecentExeDate.getTime()+msBetweenExecutions);
                	// nbrExecutions counts the periods before the returned date, which the
                	// occurrence-based end rule compares against its limit.
                	if(isExecutionDateWithinSchedule(nextSchedExeDate, scheduleDO, nbrExecutions))
                		return nextSchedExeDate;
                	return null;
                }
            } // end checking for specified day of the week
            // we only get here if a specific day of the week was not indicated, so we will set the recurrence period to be WEEK_OF_YEAR instead
            recurrencePeriod = Calendar.WEEK_OF_YEAR;
        }
		else if (recurType.equals("month")) {
			//Case: this is the monthly recurrence case
            //Two scenarios: executing on specified day of the month or executing on same day
            //as start date
            recurrencePeriod =  Calendar.MONTH; // the period to use for recurrence is still needed
            if(ScheduleDOHelper.isMonthlyRecurrenceOnSpecifiedDay(scheduleDO)) {	// then execute on specified day of month
            	// first calculate the first date of execution
            	// the start date will be modified here to use the specified day of the month
            	
            	Date firstExeDate = null;
                
            	// The first Execution date is the date on which the campaign can execute first
            	// that would be on the day of the execution and within the start and end dates
            	
                GregorianCalendar startCalendar = new GregorianCalendar();
                startCalendar.setTime(startDate);
                GregorianCalendar executionCalendar = new GregorianCalendar();
                executionCalendar.setTime(startDate);

                int exeDayOfMonth = scheduleDO.getRecurrenceMonthDay();         // which day needs to be used
                int startDayOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH);  // what day of the month is the start?
                
                // GregorianCalendar is lenient by default, so day 31 in a 30-day month rolls over
                // to the 1st of the next month.
                executionCalendar.set(Calendar.DATE, exeDayOfMonth);             // set the start date to the day indicated for recurrence
                // A start on the 20th with execution day 5 gives the 5th of the next month; a
                // start on the 3rd gives the 5th of the same month.
                if(startDayOfMonth > exeDayOfMonth)
                	executionCalendar.add(Calendar.MONTH, 1);                    // if the day of the month for the start is after the exe day, we need to go to the next month
                // first execution date is set up now
                firstExeDate = executionCalendar.getTime();                      // set the first execution date to be defined by the calendar we used for computations
                
                // does the first execution date occur at or after the optimization date?
                executionCalendar.setTime(firstExeDate);
                GregorianCalendar horizonStartCalendar = new GregorianCalendar();
                horizonStartCalendar.setTime(horizonStartDate);
                // Ends only when a candidate is at or after the horizon start, so recurrenceValue
                // must be positive once the horizon starts after the first date. Each candidate is
                // computed from firstExeDate, so month-end clamping by add(MONTH) does not build
                // up.
                for (int i = 0;;i++)
                {
                	executionCalendar.setTime(firstExeDate);
                	executionCalendar.add(Calendar.MONTH, i*recurrenceValue);         // how many months need to be added from the first execution day?
                	if (!horizonStartCalendar.after(executionCalendar)) {
                		// does the first execution date come at or after the optimization date?
                		if(isExecutionDateWithinSchedule(executionCalendar.getTime(), scheduleDO, i))
                			return executionCalendar.getTime();
                		// Only the first candidate at or after the horizon start is tested; if it
                		// is past the schedule's end, no later one can qualify.
                		return null;
                	}
                }
            }
            else {
                // executing on the start date's day of the month: step whole months from the start date
                GregorianCalendar executionCalendar = new GregorianCalendar();
                GregorianCalendar horizonStartCalendar = new GregorianCalendar();
                horizonStartCalendar.setTime(horizonStartDate);
                for (int i = 0;;i++)
                {
                	executionCalendar.setTime(startDate);
                	executionCalendar.add(Calendar.MONTH, i*recurrenceValue);
                	if (!horizonStartCalendar.after(executionCalendar)) {
                		if(isExecutionDateWithinSchedule(executionCalendar.getTime(), scheduleDO, i))
                			return executionCalendar.getTime();
                		return null;
                	}
                }
            }
        }
		else {
			throw new IllegalArgumentException("Invalid recurrence type.");
		}
		
		// Works on a copy so that later changes to this date do not reach the schedule.
		Date firstExeDate = (Date)startDate.clone(); // clone is needed because if the date is modified, we need to avoid modifying the underlying schedule
        // microseconds are not useful, so we divide the number of milliseconds between by the number of milliseconds in a day. the remainder is lost
        // in this case, that will remove the extra hours/minutes/seconds, since we only want full days
		long msecDiff = horizonStartDate.getTime() - firstExeDate.getTime();
		long daysDiff = (msecDiff)/(24*(60*(60*1000)));
        
		// if the difference is zero or negative, the first execution date is returned
        if (msecDiff <= 0)
            return firstExeDate;
        
        // nbrRecurrences is how many recurrence periods are between the start date and the optimization date.
        // recurrenceValue is the amount of each unit of measurement that passes before a recurrence (ie, 8 days before a recurrence instead of 2)
        // recurrencePeriod is the number of milliseconds used to measure period of time that must pass before a recurrence (ie, a day, a month, a week, etc.)
        long recurrences = (msecDiff)/(recurrencePeriodInMs*recurrenceValue); 

        // find the last execution date occurring at or before the optimization date
        // This is just adding the recurrences times the length of a period to the first execution time;
        long lastExeTime = firstExeDate.getTime()+(recurrences*recurrenceValue*recurrencePeriodInMs);
        // Daily, every 3 days, first run on day 0 at 09:00 and horizon start on day 10 at 10:00:
        // recurrences = 3, the last run is day 9 at 09:00 and the next is day 12 at 09:00.
        Date lastExeDate = new Date(lastExeTime); // convert to date object
        
        long nextSchedExeTime; // the time for the next scheduled execution

        // if the last exe date happens at the same time as the horizon start, use that
        if(lastExeDate.equals(horizonStartDate))
        	nextSchedExeTime = horizonStartDate.getTime();
        else
            // the last execution was prior to the start date. The next execution needs to be calculated.
            nextSchedExeTime = lastExeDate.getTime()+(recurrenceValue*recurrencePeriodInMs);

        Date nextSchedExeDate = new Date(nextSchedExeTime); // convert to Date
        // recurrences counts the periods up to the last run before the horizon, not the returned
        // one.
        if(isExecutionDateWithinSchedule(nextSchedExeDate, scheduleDO, recurrences))
        return nextSchedExeDate; // return the result
        return null; // the scheduled execution date is outside the actual schedule
	}
	
	/**
	 * take a date and determine if it can occur within the scheduleDO
	 * @param executionDate 
	 * @param scheduleDO 
	 * @param recurrences 
	 * @return
	 * @throws ApplicationException 
	 */
	private static boolean isExecutionDateWithinSchedule(Date executionDate, ScheduleDO scheduleDO, long recurrences) throws ApplicationException
	{
		if(executionDate == null || scheduleDO == null)
			throw new ApplicationException("null input param to isExecutionDateWithinSchedule(Date, ScheduleDO)");
		// Checked first: a schedule with no end accepts any date.
		if(ScheduleDOHelper.isNonTerminating(scheduleDO)){
			// this execution date can be executed as often as needed
			return true;
		}
		if(ScheduleDOHelper.isTerminationDateTimeBased(scheduleDO))
		{
			// execution date is valid only if it occurs before the end date of the schedule
			Date terminationDate = scheduleDO.getRecurPeriodEndByDate();
			if (terminationDate == null) 
				throw new ApplicationException("Null termination date in date-based ScheduleDO");
			// A date equal to the termination date is still inside the schedule.
			if(executionDate.after(terminationDate))
				return false;
			// if the exe date is before the start date, it is not valid
			Date startDate = scheduleDO.getStartDate();
			if(startDate == null) 
				throw new ApplicationException("Null start date in date-based ScheduleDO");
			// A date before the schedule's own start is rejected even when the end date allows it.
			if (startDate.after(executionDate)) 
				return false;
			return true; // execution date occurs before the last date to recur
		}
		// With an end after 5 occurrences, recurrence counts 0 through 4 pass.
		if(ScheduleDOHelper.isTerminationOccurrenceBased(scheduleDO))
		{
			// execution date is valid only if the number of recurrences is less than the number of occurrences allowed
			return recurrences < scheduleDO.getRecurrencePeriodEndAfter();
		}
		if(ScheduleDOHelper.isTerminationDateTimeOccurrenceBased(scheduleDO))
		{
			// get the absolute date when the schedule is due to end
			Date terminationDate = ScheduleDOHelper.getEndDate(scheduleDO);
			// The end date itself counts as inside.
			return !executionDate.after(terminationDate);
		}
		// Reached only when no known end rule matched.
		throw new ApplicationException("Unknown recurrence end after type in ScheduleDOHelper#isExecutionDateWithinSchedule() - " + scheduleDO.getRecurrencePeriodEndAfterType());		
	}
	
	/**
	 * returns the horizon of a campaign group, null if no horizon exists
	 * @param cgdo
	 * @return HorizonDO
	 */
	public static HorizonDO getHorizonDO(CampaignGroupDO cgdo) {
		// A null cgdo throws NullPointerException here, unlike getOptimizedCampaignList.
		if (cgdo.getOptimizationData() == null) return null;
		return cgdo.getOptimizationData().getHorizon();
	}
	public static int getHorizonDays(CampaignGroupDO cgdo) {
		// No horizon gives 0, which getCampaignsInHorizon treats as "every member qualifies".
		if (CampaignGroupHelper.getHorizonDO(cgdo) == null) return 0;
		return CampaignGroupHelper.getHorizonDO(cgdo).getDays();
	}
	
	/**
	 * wrapper for OptimizeSummaryDO#getOptimizedCampaignList()
	 * @return null if campaignGroupDO is null or has no OptimizeSummaryDO object
	 */
	public static List<MACampaignID> getOptimizedCampaignList(CampaignGroupDO campaignGroupDO) {
		if (campaignGroupDO == null || campaignGroupDO.getOptimizationData() == null) return null;
		return campaignGroupDO.getOptimizationData().getOptimizedCampaignList();
	}

	/**
	 * wrapper for OptimizeSummaryDO#setOptimizedCampaignList()
	 * if passed campaignGroupDO is null or has no OptimizeSummaryDO object, nothing is done
	 * @param campaignGroupDO
	 * @param optimizedCampaignList
	 */
	public static void setOptimizedCampaignList(CampaignGroupDO campaignGroupDO, List<MACampaignID> optimizedCampaignList) {
		if (campaignGroupDO == null || campaignGroupDO.getOptimizationData() == null) return;
		campaignGroupDO.getOptimizationData().setOptimizedCampaignList(optimizedCampaignList);
	}

	/**
	 * returns true if the "predicate" campaign was in the last run of optimizing the campaign group
	 * @param campaignGroupDO
	 * @param maCampaignID the campaign to find in the campaign group's list of optimized campaigns
	 * @return true/false
	 * @throws ApplicationException if any parameter is null
	 */
	public static boolean isCampaignInLastOptimization(CampaignGroupDO campaignGroupDO, MACampaignID maCampaignID) throws ApplicationException {
		// check parameters
		if (campaignGroupDO == null || maCampaignID == null) {
			throw new ApplicationException("Null parameter passed to CampaignGroupHelper#isCampaignInLastOptimization()");
		}
		// A group with no record of optimized campaigns gives false, not an exception.
		if (CampaignGroupHelper.getOptimizedCampaignList(campaignGroupDO) == null) return false;
		if (MACampaignID.listContains(CampaignGroupHelper.getOptimizedCampaignList(campaignGroupDO), maCampaignID))
			return true;
		return false;				
	}

	/**
	 * returns the date of the MOST RECENT actual optimization execution
	 * this is not the most recent optimization date - ie, the last schedule to run optimization
	 * NULL IF NO PRIOR OPT EXE
	 * @param campaignGroupDO
	 * @return
	 */
	public static Date getMostRecentOptimizationAcutalExecutionDate(CampaignGroupDO campaignGroupDO) {
		// Null for a null group, a group with no optimization data, or one never optimized.
		if (campaignGroupDO == null || campaignGroupDO.getOptimizationData() == null) return null;
		return campaignGroupDO.getOptimizationData().getLastRunDate();	
	}


	/**
	 * Checks the group's code: a code is valid only when it is non-empty and holds no space.
	 * @return a report with MAMO_INVALID_GROUP_CODE for an invalid code, else null
	 */
	public static ProblemReport validateCampaignGroupCode(CampaignGroupDO cgd) {
		ProblemReport pr = null;
		String groupCode = cgd.getCode();
		if ((null == groupCode) || groupCode.equals("") || groupCode.indexOf(" ") != -1) {
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_GROUP_CODE, cgd.getId(),
					cgd.getName()), pr);
		}
		return pr;
	}

}
