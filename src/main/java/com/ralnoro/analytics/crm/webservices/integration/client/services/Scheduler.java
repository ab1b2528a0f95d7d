/*
 * Converts a web-service campaign schedule setting into the ScheduleDO stored on a campaign and
 * its communications, and converts a ScheduleDO back into a setting. User-facing words for
 * recurrence types, lead-time units, end-after units and weekdays are matched case-insensitively
 * against four lazily built tables, each row holding internal code, uppercase localized text and
 * localized text; the same tables map codes back to localized text. The public resetSchedule
 * checks its input and builds a schedule, which may move the start date forward and takes either
 * the one-off path or the day/week/month path. It then applies the schedule to each communication
 * through the campaign flow, and last to the campaign data. Bad values are reported by throwing
 * MarketingExceptionHolder built from resource keys.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.services;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignScheduleSettingType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Scheduler
{
  /**
   * Lookup tables stay null until first use; each row is [internal code, uppercase localized text,
   * localized text], built from resource keys by the synchronized get...Infos methods.
   */
  private List<List<String>>  _schedulingTypeInfos      = null;
  private List<List<String>>  _executionOffsetTypeInfos = null;
  private List<List<String>>  _endAfterUnitsInfos       = null;
  private List<List<String>>  _recurDayOfWeekInfos      = null;

  /**
   * Single shared instance, so the lookup tables are built once and then reused by every caller of
   * getInstance.
   */
  static Scheduler _instance = null;

  /**
   * Lazily creates the shared instance on first call and returns that same object afterwards.
   */
  public static Scheduler getInstance()
  {
    if (_instance == null)
    {
      _instance = new Scheduler();
    }
    return _instance;
  }

  /**
   * Leaves the campaign untouched when any argument is null or the setting has no recurrence type;
   * otherwise it builds a schedule from the setting and writes it to the campaign's communications
   * and campaign data.
   */
  public void resetSchedule(MAUser mauser, ProgressLocationHolder locationHolder, CampaignInterface campaign, CampaignScheduleSettingType scheduleSettingType)
  throws MarketingExceptionHolder
  {
    if (mauser == null || campaign == null || scheduleSettingType == null)
    {
      // Nothing to do
    }
    else
    {
      String recurrenceType = scheduleSettingType.getRecurrenceType();
      if (MarketingIntegrationHelper.isStringNotDefined(recurrenceType))
      {
        // Nothing to do
      }
      else
      {
        // With throwException set, an unrecognized recurrence type raises MarketingExceptionHolder
        // here, before any communication is touched.
        boolean throwException = true;
        ScheduleDO schedule = new ScheduleDO();
        // updateSchedule builds its own ScheduleDO from the same setting, so the object assigned
        // here is not the one written to the campaign.
        schedule = resetSchedule(mauser, schedule, scheduleSettingType, throwException);

        //Update all communications and then the campaign
        updateSchedule(mauser, campaign, scheduleSettingType);
      }
    }
  }

  /**
   * Order of writes: every communication gets the schedule and is saved through the flow, then the
   * campaign data is updated last; RemoteException and ApplicationException from those calls are
   * wrapped as MarketingExceptionHolder.
   */
  private void updateSchedule(MAUser mauser, CampaignInterface campaign, CampaignScheduleSettingType scheduleSetting)
  throws MarketingExceptionHolder
  {
    if (campaign != null && scheduleSetting != null)
    {
      try
      {
        CampaignDO campaignDO = campaign.getCampRefData();
        List<CommunicationDO> communications = MarketingIntegrationHelper.getCommunications(campaign);
        ScheduleDO schedule = new ScheduleDO();
        boolean throwException = true;
        // Runs the same validation and construction as the public method, so a setting that passed
        // there is rebuilt the same way here.
        schedule = resetSchedule(mauser, schedule, scheduleSetting, throwException);

        // The flow is fetched only once and only on the first communication, so a campaign with no
        // communications never loads its flow.
        FlowInterface flowInterface = null;
        for (CommunicationDO communication : communications)
        {
          communication.setScheduleAndOccurrences(schedule);

          //Only get flow if we need to save a communication
          if (flowInterface == null)
          {
            flowInterface = campaign.getFlow();
          }
          flowInterface.updateNode(communication);
        }
        try
        {
          // Any exception from storing the schedule on the campaign data is replaced by a generic
          // resource message, so its original type and text are not passed on.
          campaignDO.setScheduleAndOccurrences(schedule, campaignDO.getCurrentCampaignStatus());
        }
        catch (Exception e)
        {
          MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("ScheduleDetails.unpsecifiedError.txt");
        }
        // Saves the campaign data only after every communication has been written.
        campaign.updateCampRefData(campaignDO);
      }
      catch (RemoteException e)
      {
        throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
      }
      catch (ApplicationException e)
      {
        throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
      }
    }
  }

  /**
   * If scheduleSetting is null the result is a clone of scheduleDO, or null when cloning is
   * refused. Otherwise a brand-new ScheduleDO built only from the setting is returned, so no field
   * of the passed schedule carries over.
   */
  private ScheduleDO resetSchedule(MAUser mauser, ScheduleDO scheduleDO, CampaignScheduleSettingType scheduleSetting, boolean throwException)
  throws MarketingExceptionHolder
  {
    ScheduleDO returnValue = null;

    try
    {
      returnValue = (ScheduleDO) scheduleDO.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }
    if (scheduleDO != null && scheduleSetting != null)
    {
      ScheduleDO newScheduleDO = new ScheduleDO();

      //Get parameters to set
      String recurrenceTypeString = scheduleSetting.getRecurrenceType();
      // An empty recurrence type maps to "none"; an unknown one throws when throwException is
      // true.
      String recurType = getRecurrenceType(recurrenceTypeString, throwException);
      Date startDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, scheduleSetting.getStartDate());
      Date endDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, scheduleSetting.getEndDate());
      // A missing start date becomes the current time. The following check then moves it forward
      // by the schedule-now delay, 10 minutes by default, so it is not rejected as already past.
      if (startDate == null)
      {
        startDate = new Date();
      }
      {
        //Ensure the start date is in future, and end date after start date
        startAndEndDateNotInPast(startDate, endDate, scheduleSetting.getScheduleNowDelayMinutes());
      }
      // Passes 1 as the fallback for the repeat interval and 0 for end-after and lead time.
      int recurrenceEvery = MarketingIntegrationHelper.getInteger(scheduleSetting.getRecurrenceEvery(), Integer.valueOf(1), false); 
      boolean recurIndefinitely = MarketingIntegrationHelper.getBooleanMember(scheduleSetting, "RecurIndefinitely");
      int endAfter = MarketingIntegrationHelper.getInteger(scheduleSetting.getEndAfter(), Integer.valueOf(0), false);
      Date endByDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, scheduleSetting.getEndByDate());
      int executionLeadTime = MarketingIntegrationHelper.getInteger(scheduleSetting.getExecutionLeadTime(), Integer.valueOf(0), false);
      String executionLeadTimeUnitsString = scheduleSetting.getExecutionLeadTimeUnits();
      // throwException is false here, so an unrecognized lead-time unit silently becomes "hours".
      // For example, "fortnights" gives "hours" rather than an error.
      String executionLeadTimeUnits = getExecutionLeadTimeUnits(executionLeadTimeUnitsString, false);

      //Set parameters
      if ("none".equals(recurType))
      {
        setRecurrenceTypeNone(newScheduleDO, startDate, endDate, executionLeadTime, executionLeadTimeUnits);
      }
      else if ("day".equals(recurType) || "week".equals(recurType) || "month".equals(recurType))
      {
        String recurDayOfWeek = null;
        if ("week".equals(recurType))
        {
          List<List<String>> dayOfWeekInfos = getRecurOnDayOfWeekInfos();  //index 0=Mon, 6=Sun
          // Default weekday is Sunday's uppercase localized text, the last row of the table.
          String defaultDay = dayOfWeekInfos.get(6).get(1);                  //Sunday index 6 default
          recurDayOfWeek = getRecurOnDayOfWeek(scheduleSetting.getRecurOnDayOfWeek(), defaultDay, true);
        }
        int recurOnDayOfMonth = 1;
        if ("month".equals(recurType))
        {
          BigInteger recurOnDayOfMonthBig = scheduleSetting.getRecurOnDayOfMonth();
          if (recurOnDayOfMonthBig != null)
          {
            // intValue keeps only the low 32 bits of the BigInteger; the result must then lie in
            // 1..31. For example, 0 or 32 is rejected, and a missing value keeps the default 1.
            Integer recurOnDayOfMonthInteger = new Integer(recurOnDayOfMonthBig.intValue());
            MarketingIntegrationHelper.validateInteger(recurOnDayOfMonthInteger, false, Integer.valueOf(1), Integer.valueOf(31), "Validation.invalidDay.fmt", "ScheduleDetails.dayOfMonth.error.txt");
            recurOnDayOfMonth = recurOnDayOfMonthInteger.intValue();
          }
        }
        String endAfterUnitsString = scheduleSetting.getEndAfterUnits();
        String endAfterUnits = getEndAfterUnits(endAfterUnitsString, true);
        // With no end-by date and no positive end-after count, the schedule is forced to recur
        // indefinitely. For example, endAfter 0 with no endByDate gives "indef" even if
        // RecurIndefinitely was false.
        if (endByDate == null && endAfter < 1)
        {
          recurIndefinitely = true;
        }
        setRecurrenceTypeDayWeekMonth(newScheduleDO, recurType, startDate, recurrenceEvery, recurDayOfWeek, recurOnDayOfMonth, recurIndefinitely, endAfter, endAfterUnits, endByDate, executionLeadTime, executionLeadTimeUnits);
      }
      else
      {
        // Reached only when the code from getRecurrenceType is not one of the four handled codes;
        // it reports the caller's original text, not the code.
        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.notValidRecurrencePeriod.fmt", recurrenceTypeString);
      }
      returnValue = newScheduleDO;
    }
    return returnValue;
  }

  /**
   * Builds a one-off schedule with all recurrence fields cleared and the period type set to
   * "indef". A missing end date defaults to 24 hours after the start; for example, a start at
   * 09:00 gives an end at 09:00 the next day.
   */
  private void setRecurrenceTypeNone(ScheduleDO scheduleDO, Date startDate, Date endDate, int executionLeadTime, String executionLeadTimeUnits)
  throws MarketingExceptionHolder
  {
    Date now = new Date();
    boolean doExecutionDateInFutureTest = true;
    if (startDate == null)
    {
      startDate = new Date();
      // Only when no start date is given is the lead-time check that the execution date is not in
      // the past skipped.
      doExecutionDateInFutureTest = false; //default start date will not be future
    }
    if (endDate == null)
    {
      Calendar cal = Calendar.getInstance();
      cal.setTime(startDate);
      cal.add(Calendar.HOUR, 24);                                      //Default end time to 24 hours later
      endDate = cal.getTime();
    }
    // Checks that the start is not before now and that the end is not before the start.
    validateEndDate(startDate, endDate, now);
    scheduleDO.setRecurPeriodEndByDate(null);
    scheduleDO.setRecurrenceEveryPeriod(0);
    scheduleDO.setRecurrenceMonthDay(0);
    scheduleDO.setRecurrencePeriodEndAfter(0);
    scheduleDO.setRecurrencePeriodEndAfterType(null);
    scheduleDO.setRecurrencePeriodType("indef");
    scheduleDO.setRecurrenceType("none");
    scheduleDO.setRecurrenceWeekDay(null);
    // The start date must be stored before setExecutionLeadTime, which reads it back from
    // scheduleDO to compute the execution date.
    scheduleDO.setStartDate(startDate);
    scheduleDO.setEndDate(endDate);
    setExecutionLeadTime(scheduleDO, executionLeadTime, executionLeadTimeUnits, doExecutionDateInFutureTest);
  }

  /**
   * Fills a repeating schedule. The week and month fields are cleared first so that a value from
   * another recurrence type cannot remain. The end is then chosen in this order: indefinite, then
   * an end-after count in known units, then an end-by date; with none of these it throws.
   */
  private void setRecurrenceTypeDayWeekMonth(ScheduleDO scheduleDO, String recurType, Date startDate, int recurrenceEvery, String recurDayOfWeek, int recurDayOfMonth, boolean recurIndefinitely, int endAfter, String endAfterUnits, Date endByDate, int executionLeadTime, String executionLeadTimeUnits)
  throws MarketingExceptionHolder
  {
    //Start with a clean slate
    scheduleDO.setRecurPeriodEndByDate(null);
    scheduleDO.setRecurrenceWeekDay(null);
    scheduleDO.setRecurrenceMonthDay(0);
    scheduleDO.setRecurrencePeriodEndAfter(0);
    scheduleDO.setRecurrencePeriodEndAfterType(null);

    //Now, determine which parameters and values to use
    MarketingIntegrationHelper.validateInteger(Integer.valueOf(recurrenceEvery), false, Integer.valueOf(1), null, "ScheduleDetails.recurEvery.error.txt");
    scheduleDO.setRecurrenceEveryPeriod(recurrenceEvery);                   //even recurrence=day requires recurrenceEvery to be set

    // Passing null compares the start against the current time.
    validateStartDate(startDate, null);
    scheduleDO.setRecurrenceType(recurType);
    scheduleDO.setStartDate(startDate);
    // Comes after setStartDate because the lead-time check computes the execution date from the
    // stored start date.
    setExecutionLeadTime(scheduleDO, executionLeadTime, executionLeadTimeUnits);
    if (!"day".equals(recurType))
    {
      if ("week".equals(recurType))
      {
        scheduleDO.setRecurrenceWeekDay(recurDayOfWeek);
      }
      else if ("month".equals(recurType))
      {
        scheduleDO.setRecurrenceMonthDay(recurDayOfMonth);
      }
      else
      {
        //Never should get here - but just to be safe
        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.noValidRecurrencePeriod.txt");
      }
    }
    // When recurring indefinitely, any end-after or end-by values that were supplied are ignored
    // and the end date is cleared.
    if (recurIndefinitely)
    {
      scheduleDO.setRecurrencePeriodType("indef");
      scheduleDO.setEndDate(null);
    }
    else
    {
      // An occurrence count is stored without the at-least-1 check applied to the time units
      // below.
      if ("occur".equals(endAfterUnits))
      {
        scheduleDO.setRecurrencePeriodType("after");
        scheduleDO.setRecurrencePeriodEndAfterType(endAfterUnits);
        scheduleDO.setRecurrencePeriodEndAfter(endAfter);
      }
      else if ("hour".equals(endAfterUnits) || "day".equals(endAfterUnits) || "week".equals(endAfterUnits) || "month".equals(endAfterUnits))
      {
        scheduleDO.setRecurrencePeriodType("after");
        scheduleDO.setRecurrencePeriodEndAfterType(endAfterUnits);
        MarketingIntegrationHelper.validateInteger(Integer.valueOf(endAfter), false, Integer.valueOf(1), null, "ScheduleDetails.endAfter.error.txt");
        scheduleDO.setRecurrencePeriodEndAfter(endAfter);
      }
      else
      {
        // Reached when no end-after units were given, since getEndAfterUnits returns null for an
        // empty input.
        if (endByDate != null)
        {
          Calendar cal = Calendar.getInstance();
          cal.setTime(startDate);
          cal.add(Calendar.SECOND, -1);
          // "now" is one second before the start, so validateStartDate always accepts the start
          // itself. The call therefore checks only that the start is present and that endByDate is
          // not before it; for example, start 10:00 with end-by 09:00 fails.
          Date now = cal.getTime();
          validateEndByDate(startDate, endByDate, now);
          scheduleDO.setRecurrencePeriodType("by");
          scheduleDO.setRecurPeriodEndByDate(endByDate);
        }
        else
        {
          MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("ScheduleDatails.invalidData.error.txt");
        }
      }
    }
  }

  /**
   * Convenience form that always runs the check that the execution date is not in the past.
   */
  private void setExecutionLeadTime(ScheduleDO scheduleDO, int executionLeadTime, String executionLeadTimeUnits)
  throws MarketingExceptionHolder
  {
    boolean doExecutionDateInFutureTest = true;
    setExecutionLeadTime(scheduleDO, executionLeadTime, executionLeadTimeUnits, doExecutionDateInFutureTest);
  }  
  /**
   * Requires a lead time of at least 0 and stores it as the schedule's execution offset. If the
   * test flag is set, it computes the execution date from the stored start date and that offset,
   * and rejects it if it lies before the current time.
   */
  private void setExecutionLeadTime(ScheduleDO scheduleDO, int executionLeadTime, String executionLeadTimeUnits, boolean doExecutionDateInFutureTest)
  throws MarketingExceptionHolder
  {
    if (scheduleDO != null)
    {
      MarketingIntegrationHelper.validateInteger(Integer.valueOf(executionLeadTime), false, Integer.valueOf(0), null, "ScheduleDetails.executeOffset.error.txt");
      ScheduleOffsetDO scheduleOffset = new ScheduleOffsetDO(executionLeadTime, executionLeadTimeUnits);
      scheduleDO.setExecutionOffset(scheduleOffset);
      if (doExecutionDateInFutureTest)
      {
        Date now = new Date();
        Date startDate = scheduleDO.getStartDate();
        boolean toStartDate = true;
        // A null computed execution date skips the past-date test.
        Date executionDate = ScheduleOffsetDO.computeOffset(startDate, scheduleOffset, toStartDate);
        if (executionDate != null && executionDate.before(now))
        {
          MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("ScheduleDetails.execDateInPast.txt");
        }
      }
    }
  }

  /**
   * A null start date is reported as a missing required field; a start earlier than now, or than
   * the current time when now is null, is reported with that date.
   */
  private void validateStartDate(Date startDate, Date now)
  throws MarketingExceptionHolder
  {
    String errorResource = null;
    String arg1Resource = null;
    if (startDate == null)
    {
      arg1Resource = "ScheduleDetails.fieldName.StartDate";
      errorResource = "ScheduleDetails.requiredValue.error.fmt";
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource(errorResource, arg1Resource);
    }
    else
    {
      if (now == null)
      {
        now = new Date();
      }
      if (startDate.before(now))
      {
        errorResource = "ScheduleDetails.startDateInPast.error.fmt";
        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndDate(errorResource, startDate);
      }
    }
  }

  /**
   * Runs the start-date checks first, so a past or missing start is reported before any end-date
   * problem.
   */
  private void validateEndDate(Date startDate, Date endDate, Date now)
  throws MarketingExceptionHolder
  {
    validateStartDate(startDate, now);
    String errorResource = null;
    String arg1Resource = null;
    if (endDate == null)
    {
      arg1Resource = "ScheduleDetails.fieldName.EndDate";
      errorResource = "ScheduleDetails.requiredValue.error.fmt";
    }
    else if (endDate.before(startDate))
    {
      errorResource = "ScheduleDetails.invalidStartBeforeEnd.error.txt";
    }
    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource(errorResource, arg1Resource);
  }

  private void validateEndByDate(Date startDate, Date endByDate, Date now)
  throws MarketingExceptionHolder
  {
    validateStartDate(startDate, now);
    if (endByDate != null && endByDate.before(startDate))
    {
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("ScheduleDetails.invalidStartBeforeEndBy.error.txt");
    }
  }

  /**
   * Matches the input case-insensitively against the localized recurrence names and returns the
   * internal code. For example, an input equal to the localized word for "week" in any case
   * returns "week"; an empty input returns "none".
   */
  private String getRecurrenceType(String input, boolean throwException)
  throws MarketingExceptionHolder
  {
    String type = "none"; //Default value
    boolean found = false;
    if (MarketingIntegrationHelper.isStringNotDefined(input))
    {
      found = true; //If no recurrence type specified, use none
    }
    else
    {
      String valueToTest = input.toUpperCase();
      List<List<String>> schedulingTypeInfos = getSchedulingTypeInfos();
      for (List<String> schedulingTypeInfo : schedulingTypeInfos)
      {
        // The comparison with index 2 can succeed only when the localized text is already all
        // uppercase, since valueToTest is uppercased.
        if (valueToTest.equals(schedulingTypeInfo.get(1)) || valueToTest.equals(schedulingTypeInfo.get(2)))
        {
          type = schedulingTypeInfo.get(0);
          found = true;
          break;
        }
      }
    }
    if (!found && throwException)
    {
      if (input == null) { input = ""; }
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.notValidRecurrencePeriod.fmt", input);
    }
    return type;
  }

  /**
   * A null schedule gives the localized text for "none".
   */
  private String getRecurrenceTypeLocal(ScheduleDO schedule)
  throws MarketingExceptionHolder
  {
    String recurrenceTypeLocal = getRecurrenceTypeNoneLocal(); //Default value
    if (schedule != null)
    {
      String recurrenceType = schedule.getRecurrenceType();
      recurrenceTypeLocal = getRecurrenceTypeLocal(recurrenceType);
    }
    return recurrenceTypeLocal;
  }
  /**
   * Maps an internal recurrence code to its localized text; a null or unknown code falls back to
   * the localized "none".
   */
  private String getRecurrenceTypeLocal(String recurrenceType)
  throws MarketingExceptionHolder
  {
    String recurrenceTypeLocal = getRecurrenceTypeNoneLocal(); //Default value
    List<List<String>> schedulingTypeInfos = getSchedulingTypeInfos();
    if (recurrenceType != null)
    {
      for (List<String> schedulingTypeInfo : schedulingTypeInfos)
      {
        String thisRecurrenceType = schedulingTypeInfo.get(0);
        if (recurrenceType.equals(thisRecurrenceType))
        {
          recurrenceTypeLocal = schedulingTypeInfo.get(2);
          break;
        }
      }
    }
    return recurrenceTypeLocal;
  }


  /**
   * Same case-insensitive matching as getRecurrenceType, over the lead-time unit table; an empty
   * input gives "hours".
   */
  private String getExecutionLeadTimeUnits(String input, boolean throwException)
  throws MarketingExceptionHolder
  {
    String units = "hours"; //Default
    List <List<String>> executionOffsetTypeInfos = getExecutionOffsetTypeInfos();
    boolean found = false;
    if (MarketingIntegrationHelper.isStringNotDefined(input))
    {
      found = true; //If no units specified, use hours
    }
    else
    {
      String valueToTest = input.toUpperCase();
      for (List<String> executionOffsetTypeInfo : executionOffsetTypeInfos)
      {
        if (valueToTest.equals(executionOffsetTypeInfo.get(1)) || valueToTest.equals(executionOffsetTypeInfo.get(2)))
        {
          units = executionOffsetTypeInfo.get(0);
          found = true;
          break;
        }
      }
    }
    if (!found && throwException)
    {
      if (input == null) { input = ""; }
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.notValidExecutionLeadTimeType.fmt", input);
    }
    return units;
  }
  /**
   * Returns the localized lead-time unit for a schedule, or null when the schedule, its offset or
   * its unit code is null, or when the unit code is not in the table.
   */
  String getExecutionLeadTimeUnitsLocal(ScheduleDO schedule)
  throws MarketingExceptionHolder
  {
    String executionLeadTimeUnitsLocal = null; //Default None
    if (schedule != null)
    {
      ScheduleOffsetDO scheduleOffset = schedule.getExecutionOffset();
      executionLeadTimeUnitsLocal = getExecutionLeadTimeUnitsLocal(scheduleOffset);
    }
    return executionLeadTimeUnitsLocal;
  }
  String getExecutionLeadTimeUnitsLocal(ScheduleOffsetDO scheduleOffset)
  throws MarketingExceptionHolder
  {
    String executionLeadTimeUnitsLocal = null; //Default None
    if (scheduleOffset != null)
    {
      executionLeadTimeUnitsLocal = getExecutionLeadTimeUnitsLocal(scheduleOffset.getUnits());
    }
    return executionLeadTimeUnitsLocal;
  }
  String getExecutionLeadTimeUnitsLocal(String executionLeadTimeUnits)
  throws MarketingExceptionHolder
  {
    String executionLeadTimeUnitsLocal = null; //Default None
    if (executionLeadTimeUnits != null)
    {
      List<List<String>> executionOffsetTypeInfos = getExecutionOffsetTypeInfos();
      for (List<String> executionOffsetTypeInfo : executionOffsetTypeInfos)
      {
        if (executionLeadTimeUnits.equals(executionOffsetTypeInfo.get(0)))
        {
          executionLeadTimeUnitsLocal = executionOffsetTypeInfo.get(2);
          break;
        }
      }
    }
    return executionLeadTimeUnitsLocal;
  }

  /**
   * Lead time of a schedule's execution offset, with 0 when the schedule or its offset is null.
   */
  int getExecutionLeadTime(ScheduleDO schedule)
  {
    int leadTime = 0;
    if (schedule != null)
    {
      leadTime = getExecutionLeadTime(schedule.getExecutionOffset());
    }
    return leadTime;
  }
  int getExecutionLeadTime(ScheduleOffsetDO scheduleOffset)
  {
    int leadTime = 0;
    if (scheduleOffset != null)
    {
      leadTime = scheduleOffset.getOffset();
    }
    return leadTime;
  }

  /**
   * Unlike the other parsers, an empty input returns null rather than a default code. Callers rely
   * on that null to choose the end-by-date path.
   */
  private String getEndAfterUnits(String input, boolean throwException)
  throws MarketingExceptionHolder
  {
    String units = null; 
    boolean found = false;
    if (MarketingIntegrationHelper.isStringNotDefined(input))
    {
      found = true; //Leave as null and found valid
    }
    else
    {
      String valueToTest = input.toUpperCase();
      List<List<String>> endAfterUnitsInfos = getEndAfterUnitsInfos();
      for (List<String> endAfterUnitsInfo : endAfterUnitsInfos)
      {
        if (valueToTest.equals(endAfterUnitsInfo.get(1)) || valueToTest.equals(endAfterUnitsInfo.get(2)))
        {
          units = endAfterUnitsInfo.get(0);
          found = true;
          break;
        }
      }
    }
    if (!found && throwException)
    {
      if (input == null) { input = ""; }
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.notValidEndAfterUnits.fmt", input);
    }
    return units;
  }

  /**
   * Maps the stored end-after code back to its localized text; null when the schedule or the code
   * is null, or the code is not in the table.
   */
  private String getEndAfterUnitsLocal(ScheduleDO schedule)
  throws MarketingExceptionHolder
  {
    String endAfterUnitsLocal = null;
    if (schedule != null)
    {
      endAfterUnitsLocal = getEndAfterUnitsLocal(schedule.getRecurrencePeriodEndAfterType());
    }
    return endAfterUnitsLocal;
  }

  private String getEndAfterUnitsLocal(String endAfterType)
  throws MarketingExceptionHolder
  {
    String endAfterUnitsLocal = null;
    if (endAfterType != null)
    {
      List<List<String>> endAfterUnitsInfos = getEndAfterUnitsInfos();
      for (List<String> endAfterUnitsInfo : endAfterUnitsInfos)
      {
        if (endAfterType.equals(endAfterUnitsInfo.get(0)))
        {
          endAfterUnitsLocal = endAfterUnitsInfo.get(2);
          break;
        }
      }
    }
    return endAfterUnitsLocal;
  }

  /**
   * Returns the weekday code for the input, or for defaultDay when the input matches no row. The
   * two are tested row by row, so a default in an earlier row than the input would win. With the
   * Sunday default, which is the last row, any recognized input wins; for example, unrecognized
   * text returns "sun".
   */
  private String getRecurOnDayOfWeek(String input, String defaultDay, boolean throwException)
  throws MarketingExceptionHolder
  {
    String dayOfWeek = defaultDay;
    boolean found = false;
    if (input == null) { input = ""; }
    if (defaultDay == null) { defaultDay = "";}
    String valueToTest = input.toUpperCase();
    String defaultToTest = defaultDay.toUpperCase();
    List<List<String>> dayOfWeekInfos = getRecurOnDayOfWeekInfos();            //index 0=Mon, 6=Sun
    for (List<String> dayOfWeekInfo : dayOfWeekInfos)
    {
      if (valueToTest.equals(dayOfWeekInfo.get(1)) || valueToTest.equals(dayOfWeekInfo.get(2)))
      {
        dayOfWeek = dayOfWeekInfo.get(0);
        found = true;
        break;
      }
      else
      {
        // Fall back to the default day when it matches this entry.
        if (defaultToTest.equals(dayOfWeekInfo.get(1)) || defaultToTest.equals(dayOfWeekInfo.get(2)))
        {
          dayOfWeek = dayOfWeekInfo.get(0);
          found = true;
          break;
        }
      }
    }
    // Since the default passed in comes from the same table, a match is normally found and this
    // error path is not taken.
    if (!found && throwException)
    {
      if (input == null) { input = ""; }
      MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.notValidDayOfWeek.fmt", input);
    }
    return dayOfWeek;
  }

  /**
   * Localized weekday name for the schedule's stored weekday code; null when either is null or the
   * code is unknown.
   */
  private String getRecurOnDayOfWeekLocal(ScheduleDO schedule)
  throws MarketingExceptionHolder
  {
    String dayOfWeekLocal = null;
    if (schedule != null)
    {
      String dayOfWeek = schedule.getRecurrenceWeekDay();
      dayOfWeekLocal = getRecurOnDayOfWeekLocal(dayOfWeek);
    }
    return dayOfWeekLocal;
  }
  private String getRecurOnDayOfWeekLocal(String dayOfWeek)
  throws MarketingExceptionHolder
  {
    String dayOfWeekLocal = null;
    if (dayOfWeek != null)
    {
      List<List<String>> dayOfWeekInfos = getRecurOnDayOfWeekInfos();            //index 0=Mon, 6=Sun
      for (List<String> dayOfWeekInfo : dayOfWeekInfos)
      {
        if (dayOfWeek.equals(dayOfWeekInfo.get(0)))
        {
          dayOfWeekLocal = dayOfWeekInfo.get(2);
          break;
        }
      }
    }
    return dayOfWeekLocal;
  }

     
  /**
   * Built once under the instance lock from four resource keys; the list is then shared and
   * returned to all callers without copying.
   */
  private synchronized List<List<String>> getSchedulingTypeInfos()
  throws MarketingExceptionHolder
  {
    if (_schedulingTypeInfos == null)
    {
      _schedulingTypeInfos = new ArrayList<List<String>>();
      String[] typesToUse = new String[] {"none", "day", "week", "month"};
      for (String typeToUse : typesToUse)
      {
        String key = "ScheduleDetails.recur." + typeToUse + ".txt";
        String value = MarketingIntegrationHelper.getResource(key);
        String ucaseValue = value.toUpperCase();
        List<String> triplet = new ArrayList<String>();
        triplet.add(typeToUse);
        triplet.add(ucaseValue);
        triplet.add(value);
        _schedulingTypeInfos.add(triplet);
      }
    }
    return _schedulingTypeInfos;
  }

  private synchronized List<List<String>> getExecutionOffsetTypeInfos()
  throws MarketingExceptionHolder
  {
    if (_executionOffsetTypeInfos == null)
    {
      _executionOffsetTypeInfos = new ArrayList<List<String>>();
      String[] typesToUse = new String[] {"hours", "days", "weeks", "months"};
      for (String typeToUse : typesToUse)
      {
        String key = "ScheduleDetails.offset." + typeToUse + ".txt";
        String value = MarketingIntegrationHelper.getResource(key);
        String ucaseValue = value.toUpperCase();
        List<String> triplet = new ArrayList<String>();
        triplet.add(typeToUse);
        triplet.add(ucaseValue);
        triplet.add(value);
        _executionOffsetTypeInfos.add(triplet);
      }
    }
    return _executionOffsetTypeInfos;
  }

  private synchronized List<List<String>> getEndAfterUnitsInfos()
  throws MarketingExceptionHolder
  {
    if (_endAfterUnitsInfos == null)
    {
      _endAfterUnitsInfos = new ArrayList<List<String>>();
      String[] typesToUse = new String[] {"occur", "hour", "day", "week", "month"};
      for (String typeToUse : typesToUse)
      {
        String key = "ScheduleDetails.end." + typeToUse + ".txt";
        // Index 1 and index 2 both hold the trimmed text, so user input is compared without the
        // resource's surrounding spaces.
        String value = MarketingIntegrationHelper.getResource(key).trim(); //Do not consider trailing spaces "occurrences  " & "occurrences"
        String ucaseValue = value.toUpperCase();
        List<String> triplet = new ArrayList<String>();
        triplet.add(typeToUse);
        triplet.add(ucaseValue);
        triplet.add(value);
        _endAfterUnitsInfos.add(triplet);
      }
    }
    return _endAfterUnitsInfos;
  }

  /**
   * Row order is fixed as Monday to Sunday; resetSchedule reads index 6 as the Sunday default, so
   * that order must be kept.
   */
  private synchronized List<List<String>> getRecurOnDayOfWeekInfos()
  throws MarketingExceptionHolder
  {
    if (_recurDayOfWeekInfos == null)
    {
      _recurDayOfWeekInfos = new ArrayList<List<String>>();
      String[] typesToUse = new String[] {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
      for (String typeToUse : typesToUse)
      {
        String key = "ScheduleDetails.day." + typeToUse + ".txt";
        String value = MarketingIntegrationHelper.getResource(key);
        String ucaseValue = value.toUpperCase();
        List<String> triplet = new ArrayList<String>();
        triplet.add(typeToUse);
        triplet.add(ucaseValue);
        triplet.add(value);
        _recurDayOfWeekInfos.add(triplet);
      }
    }
    return _recurDayOfWeekInfos;
  }

  /**
   * Converts a stored schedule into a web-service setting with localized names. A null schedule
   * yields a setting whose only value is the localized "none" recurrence type.
   */
  public CampaignScheduleSettingType makeCampaignScheduleSettingType(MAUser mauser, ScheduleDO schedule)
  throws MarketingExceptionHolder
  {
    CampaignScheduleSettingType scheduleSetting = new CampaignScheduleSettingType();
    scheduleSetting.setRecurrenceType(getRecurrenceTypeLocal(schedule));
    if (schedule != null)
    {
      scheduleSetting.setStartDate(MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser, schedule.getStartDate()));
      scheduleSetting.setEndDate(MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser, schedule.getEndDate()));
      scheduleSetting.setRecurrenceEvery(BigInteger.valueOf(schedule.getRecurrenceEveryPeriod()));
      scheduleSetting.setRecurOnDayOfWeek(getRecurOnDayOfWeekLocal(schedule));
      scheduleSetting.setRecurOnDayOfMonth(BigInteger.valueOf(schedule.getRecurrenceMonthDay()));
      String recurrencePeriodType = schedule.getRecurrencePeriodType();
      // A missing period type is reported as indefinite, the same as "indef".
      if (recurrencePeriodType == null || recurrencePeriodType.equals("indef"))
      {
        scheduleSetting.setRecurIndefinitely(true);
      }
      else
      {
        scheduleSetting.setRecurIndefinitely(false);
      }
      scheduleSetting.setEndAfter(BigInteger.valueOf(schedule.getRecurrencePeriodEndAfter()));
      scheduleSetting.setEndAfterUnits(getEndAfterUnitsLocal(schedule));
      scheduleSetting.setEndByDate(MarketingIntegrationHelper.getXMLGregorianCalendarFromDate(mauser, schedule.getRecurPeriodEndByDate()));
      scheduleSetting.setExecutionLeadTime(BigInteger.valueOf(getExecutionLeadTime(schedule)));
      scheduleSetting.setExecutionLeadTimeUnits(getExecutionLeadTimeUnitsLocal(schedule));
    }
    return scheduleSetting;
  }
  /**
   * Localized text for the "none" code, or null if the table has no such row.
   */
  private String getRecurrenceTypeNoneLocal()
  throws MarketingExceptionHolder
  {
    String recurrenceType = null;
    List<List<String>> schedulingTypeInfos = getSchedulingTypeInfos();
    for (List<String> schedulingTypeInfo : schedulingTypeInfos)
    {
      String searchFor = "none";
      if (searchFor.equals(schedulingTypeInfo.get(0)))
      {
        recurrenceType = schedulingTypeInfo.get(2);
        break;
      }
    }
    return recurrenceType;
  }

  /**
   * If the start is earlier than now plus the delay but within the last 24 hours, the start is
   * moved to now plus the delay. The end is moved by the same amount, keeping the original gap,
   * which counts as zero when the end precedes the start. These Date objects are modified in
   * place, so the caller's variables see the new times. For example, at 12:00 with no delay given,
   * a start of 11:00 and end of 13:00 become 12:10 and 14:10.
   */
  private void startAndEndDateNotInPast(Date startDate, Date endDate, BigInteger scheduleNowDelayMinutes)
  throws MarketingExceptionHolder
  {
    if (startDate != null)
    {
      Date now = new Date();
      long nowTime = now.getTime();
      long startTime = startDate.getTime();

      long nowDelay = 0;
      if (scheduleNowDelayMinutes != null)
      {
        long minutes = scheduleNowDelayMinutes.longValue();
        // A delay of zero or less leaves the minimum start at exactly now; only a missing delay
        // gives the 10-minute default.
        if (minutes > 0)
        {
          nowDelay = minutes * 60 * 1000l;
        }
      }
      else 
      {
        //No delay given, so use a 10 minute default
        nowDelay = 600 * 1000l; //10 minutes  
      }
      long minimumStartTime = nowTime + nowDelay;

      if (startTime < minimumStartTime)
      {
        long oneDayInPast =  nowTime - 24 * 60 * 60 * 1000l;
     
        //Protect against seriously mis-set start date by giving up if 24 hours prior to now
        if (startTime > oneDayInPast)
        {
          Long startEndDiff = null;
          if (endDate != null)
          {
            long endTime = endDate.getTime();
            if (endTime < startTime)
            {
              endTime = startTime;
            }
            startEndDiff = endTime - startTime;
          }
          
          startDate.setTime(minimumStartTime);
          if (startEndDiff != null)
          {
            endDate.setTime(minimumStartTime + startEndDiff);
          }
        }
      }
    }
  }
}
