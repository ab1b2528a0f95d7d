package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * This class provides convenience methods to enable conversions between
 * ScheduleDO and OccurenceDO objects.
 * 
 */
public class CampaignHelper
{
   /**
    * Both limits are read once from system properties when the class loads. A missing or
    * unparsable value falls back to the default.
    */
   public static final int MAX_NUM_OCCURENCES = Integer.getInteger("sas.ci.maxNumOccurrences", 106);
   public static final int MAX_EXECUTED_TO_DISPLAY = Integer.getInteger("sas.ci.maxExecutedOccurrences", 53);
    
   /**
    * Determines whether the specified ScheduleDO represents a default schedule,
    * i.e., one that has not been set. Returns true if it is a default schedule,
    * otherwise false.
    * 
    * @param schedule the schedule to check
    * @param creationDate the creation date the default schedule is based on
    * @return boolean true if it is a default schedule, otherwise false
    */
   public static boolean isDefaultSchedule(ScheduleDO schedule, Date creationDate)
   {
      Calendar cal = Calendar.getInstance();
      
      Date defaultStartDate = creationDate;
      
      cal.setTime(defaultStartDate);
      // The default end is one calendar day later in the default time zone. The Date comparison
      // below is exact to the millisecond.
      cal.add(Calendar.DAY_OF_MONTH, 1);
      Date defaultEndDate = cal.getTime();
      
      // a default schedule is one where the start date equals the creation date and the end date
      // is 1 day ahead of the creation date
      return (  defaultStartDate.equals(schedule.getStartDate()) && defaultEndDate.equals(schedule.getEndDate()) );
   }
   
   /**
    * TODO: does this method really belong here?  there should be an interim object that 
    * handles all this stuff and is the one actually returned from Campaign.getOccurence(s)...? 
    *  
    * @param schedule - the schedule for which to create the occurrence list
    * @param statusId
    * @return List 
    */
   public static List createOccurenceList(ScheduleDO schedule, String statusId)
   {
      List occurrences = new ArrayList();
      createOrUpdateOccurenceList(schedule, statusId, occurrences);
      
      return occurrences;
   }
   
   /**
    * TODO: does this method really belong here?  there should be an interim object that 
    * handles all this stuff...? 
    *  
    * @param schedule - the schedule for which to update the occurrence list
    * @param statusId
    * @param occurrences
    */
   public static void updateOccurenceList(ScheduleDO schedule, String statusId, List occurrences)
   {
      // An empty list is left as is, so this never creates occurrences from nothing.
      if (occurrences.isEmpty()) {
         // nothing to update
      } else {
         createOrUpdateOccurenceList(schedule, statusId, occurrences);
      }
      
   }
   
   public static boolean isScheduleInPast(ScheduleDO schedule)
   {
      boolean rval = false;
      Date now = new Date();
      
      if (schedule.getRecurrenceType().equals("none"))
      {
         // One-time - check the execution date
         Date execDate = schedule.getExecutionDate();
         // A one-time schedule with no execution date is never reported as past.
         rval = (execDate != null && execDate.before(now));
      }
      else
      {
         // Recurring 
         if (schedule.getRecurrencePeriodType().equals("after") 
               || schedule.getRecurrencePeriodType().equals("by"))
         {
            Calendar firstOccur = computeFirstOccurrence(schedule);
            Calendar lastOccur = Calendar.getInstance();
            int maxNumOccurences = computeLastOccurrence(firstOccur, lastOccur, schedule);

            Calendar nextOccur = Calendar.getInstance();
            nextOccur.setTime(firstOccur.getTime());

            boolean futureOccurFound = false;
            
            // walk the occurrences until one lies in the future
            for (int i=0; !futureOccurFound && (i<maxNumOccurences) && !nextOccur.after(lastOccur); i++)
            {
               
               // An occurrence counts as past only once its offset execution time has passed, not
               // its start.
               Date executionDate = ScheduleOffsetDO.computeOffset(nextOccur, schedule.getExecutionOffset(), true);
               
               if (executionDate.after(now)) {
                  futureOccurFound = true;
                  break;
               }
               // next occurrence
               nextOccur = computeNextOccurrence(firstOccur, i + 2, schedule);
               
            }
            
            // The loop can end on the occurrence count or the end date without finding a future
            // run, and then the schedule is in the past. A first occurrence already beyond the end
            // counts as past too. An "indef" schedule always returns false.
            rval = !futureOccurFound;
         }
      }
      return rval;
   }
   
   /**
    * Fills in the occurrence list according to the schedule. Creates new Occurence objects
    * and attempts to preserve any existing Occurence objects that already exist.
    * 
    * @param schedule 
    * @param statusId
    * @param occurrences
    */
   public static void createOrUpdateOccurenceList(ScheduleDO schedule, String statusId, List occurrences)
   {
      // test if there is any schedule set at all...:
      //   if start date not set, we bail out.
      // 
      if (schedule.getStartDate() == null) {
         // Without a start date, the list is returned unchanged.
         return;
      }
      
      // if this list already has some entries
      // there are other constraints to be observed, too:
      //     1. only the last MAX_EXECUTED_TO_DISPLAY exported items before the next executable
      //           occurrence are kept, excess occurrences are removed from the front of the list.
      //     2. generation restarts from the first remaining occurrence, continuing its sequence number.
      //     3. the number of generated occurrences is capped at MAX_NUM_OCCURENCES.
     Calendar firstOccur = computeFirstOccurrence(schedule);
     
     if (occurrences.size() > 0) { // there are already entries on which we hang this off:
        int toDelete = 0;
        int currOccurIdx = getNextExecutableOccurrenceIndex(occurrences);
        if (currOccurIdx < 0)
        {
            // no more left over occurences for current campaign schedule,
            // let it dwindle off
          toDelete = occurrences.size() - MAX_EXECUTED_TO_DISPLAY;
        } else {
            // this is the remaining executable occurances (point 1. from above).
            // if the MAX_EXECUTED_TO_DISPLAY exceeds the amount of executed occurences,
            // the following will be negative and result in no deletions.
           toDelete = currOccurIdx - MAX_EXECUTED_TO_DISPLAY;
        }
        
        for (int i = 0; i < toDelete; i++)
        {
           occurrences.remove(0);
        }
        
        if ( schedule.getRecurrencePeriodType().equals("after") &&
             schedule.getRecurrencePeriodEndAfterType().equals("occur") ) {
           int endAfter = schedule.getRecurrencePeriodEndAfter();         
           // With a positive MAX_EXECUTED_TO_DISPLAY, the deletions above always leave at least
           // one entry, so the last element exists.
           OccurenceDO occur = (OccurenceDO) occurrences.get(occurrences.size()-1);
           // Once the last existing sequence number reaches the requested count, nothing is
           // generated. The schedule end date is also left unchanged.
           if (occur.getSequenceNumber() >= endAfter) return;
        }
        // Position the start date at the first remaining occurrence.
        if (occurrences.size() > 0)  {
           OccurenceDO occur = (OccurenceDO) occurrences.get(0);
           Date date = occur.getStartDate();
           // Regeneration restarts from the first kept occurrence, so index i of the loop below
           // lines up with occurrences.get(i). A period-based end window is also measured from
           // this date.
           firstOccur.setTime(date);
        }  
     }
     
     Calendar lastOccur = Calendar.getInstance();
     int maxNumOccurences = computeLastOccurrence(firstOccur, lastOccur, schedule);
     
     // restrict number of occurences (point 3. from above...):
     if (maxNumOccurences > MAX_NUM_OCCURENCES) {
         // The cap counts kept entries as well, because the loop index also walks over the
         // existing ones.
         maxNumOccurences = MAX_NUM_OCCURENCES;
     }

     Calendar nextOccur = Calendar.getInstance();
     nextOccur.setTime(firstOccur.getTime());
     int seqNum;
      if (occurrences.isEmpty()) {
         // start from 1
         seqNum = 1;
      } else {
         // continue numbering from the first remaining occurrence
         OccurenceDO occur = (OccurenceDO) occurrences.get(0);
         // Numbering continues from the first kept entry, so the loop's seqNum matches the entries
         // it skips.
         seqNum = occur.getSequenceNumber();
         if (schedule.getRecurrencePeriodType().equals("after") &&
             schedule.getRecurrencePeriodEndAfterType().equals("occur")) {
            maxNumOccurences = Math.min(maxNumOccurences, schedule.getRecurrencePeriodEndAfter() - seqNum + 1);
         }
      }
     
     // create occurrence list ...
     for (int i=0; (i<maxNumOccurences) && !nextOccur.after(lastOccur); i++)
     {
        // existing occurrences (by index) are kept as they are; only missing ones are created
        if (i >= occurrences.size()) {
           OccurenceDO occur = new OccurenceDO();
           occur.setSequenceNumber(seqNum);
           // The export date is the occurrence start shifted by the execution offset. The start
           // date itself stays unshifted.
           occur.setExportDate(ScheduleOffsetDO.computeOffset(nextOccur, schedule.getExecutionOffset(), true));
           occur.setStartDate(nextOccur.getTime());
           
           occur.setStatusId(statusId);
           occurrences.add(occur);
        }
 
        // next occurrence
        seqNum++;
        nextOccur = computeNextOccurrence(firstOccur, i + 2, schedule);
     }
     
     // Update the end date of the schedule with the last occurrence date so that
     // it can be used when computing the earliest new occurrence date.
     // This is skipped for a one-time schedule, where the end date is not used.
     if (!occurrences.isEmpty() && !schedule.getRecurrenceType().equals("none")) 
     {
        OccurenceDO occur = (OccurenceDO) occurrences.get(occurrences.size() - 1);
        Date occurStartDate = occur.getStartDate();
        // This modifies the caller's schedule. Its end date becomes the start of the last
        // occurrence.
        schedule.setEndDate(occurStartDate);
        
     }
     
   }
   
   private static Calendar computeFirstOccurrence(ScheduleDO schedule)
   {
      // Get the first date that has the correct value for the selected day based on the recurrence schedule
      // e.g. ensure that month or day of week recurrence always occur on the right day
      Calendar firstOccur = Calendar.getInstance();
      firstOccur.setTime(schedule.getStartDate());
      
      if (schedule.getRecurrenceType().equals("week")) 
      {
         // Advance up to six days to reach the recurrence weekday. A start already on that day,
         // and its time of day, are kept. An unknown weekday code throws.
         while (firstOccur.get(Calendar.DAY_OF_WEEK) != getDayOfWeek(schedule.getRecurrenceWeekDay()))
         {
            firstOccur.add(Calendar.DAY_OF_MONTH, 1);
         }
      }
      else if (schedule.getRecurrenceType().equals("month"))
      {
         int firstMonth = firstOccur.get(Calendar.MONTH);
         int firstDay = firstOccur.get(Calendar.DAY_OF_MONTH);
         
         // Get first day corresponding to recurrence day specified in schedule
         do 
         {
            if ((firstOccur.get(Calendar.DAY_OF_MONTH) == schedule.getRecurrenceMonthDay())) 
            {
               return firstOccur;
            }
            firstOccur.add(Calendar.DAY_OF_MONTH, 1);
            
            // If the recurrence month day is later in the month than the start day but does not
            // occur in the month of the start date, stop once that month has been left; the
            // occurrence then falls on the last day of the start month.
         }
         while (schedule.getRecurrenceMonthDay() <= firstDay || firstOccur.get(Calendar.MONTH) == firstMonth);
         
         // Step back from the first day of the next month to the last day of the start month. In
         // the Apr 15 / day 31 example this gives Apr 30.
         firstOccur.add(Calendar.DAY_OF_MONTH, -1);
      }
      
      return firstOccur;
   }
   
   /**
    * lastOccur is an output parameter. The return value is the occurrence limit, and
    * Integer.MAX_VALUE means it is bounded only by the date.
    */
   private static int computeLastOccurrence(Calendar firstOccur, Calendar lastOccur, ScheduleDO schedule)
   {
      int maxNumOccurences = Integer.MAX_VALUE;
      
      if (schedule.getRecurrenceType().equals("none"))
      {
         // For a one-time schedule the first occurrence equals the start date, so this single
         // occurrence passes the "not after" test.
         lastOccur.setTime(schedule.getStartDate());
         maxNumOccurences = 1;
      }
      else if (schedule.getRecurrencePeriodType().equals("indef"))
      {
         // Indefinitely
         lastOccur.setTime(new Date(Long.MAX_VALUE));
      }
      else if (schedule.getRecurrencePeriodType().equals("after"))
      {
         if (schedule.getRecurrencePeriodEndAfterType().equals("occur"))
         {
            // After X occurrences
            lastOccur.setTime(new Date(Long.MAX_VALUE));
            maxNumOccurences = Math.min(maxNumOccurences,schedule.getRecurrencePeriodEndAfter());
         }
         else
         {
            // After a period of time (specified in minutes, hours, days, weeks or months)
            lastOccur.setTime(firstOccur.getTime());
            if (schedule.getRecurrencePeriodEndAfterType().equals("min"))
            {
               lastOccur.add(Calendar.MINUTE, schedule.getRecurrencePeriodEndAfter());
            }
            else if (schedule.getRecurrencePeriodEndAfterType().equals("hour"))
            {
               lastOccur.add(Calendar.HOUR, schedule.getRecurrencePeriodEndAfter());
            }
            else if (schedule.getRecurrencePeriodEndAfterType().equals("day"))
            {
               lastOccur.add(Calendar.DAY_OF_MONTH, schedule.getRecurrencePeriodEndAfter());
            }
            else if (schedule.getRecurrencePeriodEndAfterType().equals("week"))
            {
               lastOccur.add(Calendar.WEEK_OF_YEAR, schedule.getRecurrencePeriodEndAfter());
            }
            else if (schedule.getRecurrencePeriodEndAfterType().equals("month"))
            {
               lastOccur.add(Calendar.MONTH, schedule.getRecurrencePeriodEndAfter());
            }
            else
            { 
               throw new IllegalArgumentException("Invalid recurrence period end after type.");
            }
         }
      }
      else if (schedule.getRecurrencePeriodType().equals("by"))
      {
         // Specified date
         lastOccur.setTime(schedule.getRecurPeriodEndByDate());
      }
      else
      {
         throw new IllegalArgumentException("Invalid recurrence period type.");
      }
      
      return maxNumOccurences;
   }
   
   /**
    * Returns the next executable occurrence, or null if there is none.
    * @param occurrences
    * @return OccurenceDO for next executable occurrence, or null if there is none.
   */
  public static OccurenceDO getNextExecutableOccurrence(List occurrences)
  {
     if (occurrences == null || occurrences.isEmpty())
     {
        return null;
     }
     int idx = getNextExecutableOccurrenceIndex(occurrences);
     if (idx > -1)
     {
        return (OccurenceDO)occurrences.get(idx);
     }
     return null;
  }
  
  /**
   * Finds the index of the next executable occurrence in the list, or -1.
   * @param occurrences
   * @return index of the next executable occurrence in the list, or -1 
   * 
   */
  public static int getNextExecutableOccurrenceIndex(List occurrences)
  {
     if(occurrences == null || occurrences.size() == 0)
     {
        // An empty or null list throws instead of returning -1, so callers must check size first.
        throw new IllegalStateException("no occurrences");
     }
     int len = occurrences.size();
     int idx = -1;
     for (int i = 0; i < len; i++)
     {
        OccurenceDO occur = (OccurenceDO)occurrences.get(i);
        // This returns the first unexported entry in list order, so the list is expected to be in
        // sequence order.
        if (!occur.isExported()) 
        {
           idx = i;
           break;
        }
     }
     return idx;
  }
  
  
  /**
   * Creates the default end date given the start date.
   * @param startDate the start date or null for right now.
   * @return the default end date.
   */
  public static Date createDefaultEndDate(Date startDate)
  {
     if (startDate == null)
     {
        startDate = new Date();
     }
     Calendar cal = Calendar.getInstance();
     cal.setTime(startDate);
     // The end is 24 elapsed hours after the start.
     cal.add(Calendar.HOUR, 24);
     Date endDate = cal.getTime(); 
     return endDate;
  }
  
  /**
   * Whether the campaign has passed its approval: it needs none, or its latest approval entry
   * approved it.
   */
  public static boolean isApproved(CampaignConciseInfoDO camp)
  {
     return !camp.getApprovalRequired()
        || CampaignStatusEnum.APPROVED.getStatusId().equals(camp.getLatestApprovalEntryStatus());
  }

  /** Creates a default schedule that starts now. */
    public static ScheduleDO createDefaultSchedule()
    {
       return createDefaultSchedule(null);
    }

    /**
     * Drops from the report the problems of a communication whose ancestor communication has not
     * been executed (errors that concern an ancestor cell or link, not the one validated).
     */
    public static ProblemReport filterOutAncestorCommNotExecuted(ProblemReport pr)
    {
       if (pr != null)
       {
          pr.removeProblems(ErrorCode.UNEXECUTED_ANCESTOR_COMM);
       }
       return pr;
    }

  /**
     * Creates a default schedule using the specified initial start date.
     * @param startDate the start date or null for now.
     */
    public static ScheduleDO createDefaultSchedule(Date startDate)
    {
       ScheduleDO schedule = new ScheduleDO();

       if (startDate == null)
       {
          startDate = new Date();
       }
       
       Date endDate = createDefaultEndDate(startDate);
       
       schedule.setStartDate(startDate);
       schedule.setEndDate(endDate);
       
       return schedule;
    }
  
  public static int getDayOfWeek(String day)
   {
      int rval = 0;
      
      // The codes are lowercase three-letter names, compared case-sensitively. A null day throws
      // NullPointerException.
      if (day.equals("sun"))
         rval = Calendar.SUNDAY;
      else if (day.equals("mon"))
         rval = Calendar.MONDAY;
      else if (day.equals("tue"))
         rval = Calendar.TUESDAY;
      else if (day.equals("wed"))
         rval = Calendar.WEDNESDAY;
      else if (day.equals("thu"))
         rval = Calendar.THURSDAY;
      else if (day.equals("fri"))
         rval = Calendar.FRIDAY;
      else if (day.equals("sat"))
         rval = Calendar.SATURDAY;
      else
         throw new IllegalArgumentException("Invalid day of week.");
      
      return rval;
   }
  
  /**
   * occurNumber is 1-based, and 1 returns a copy of firstOccur. A zero or negative increment, or
   * type "none", also returns a copy, and an unknown type throws only when the increment is
   * positive.
   */
  public static Calendar computeNextOccurrence(Calendar firstOccur, int occurNumber, ScheduleDO schedule)
  {
     Calendar rval = Calendar.getInstance();
     rval.setTime(firstOccur.getTime());
     
     String recurType = schedule.getRecurrenceType();
     // (occurNumber - 1) because the 1st occurrence is the first time
     int increment = (occurNumber - 1) * schedule.getRecurrenceEveryPeriod();
     if ((increment > 0) && !recurType.equals("none")) {
        if (recurType.equals("min")) {
           rval.add(Calendar.MINUTE, increment);
        } else if (recurType.equals("hour")) {
           rval.add(Calendar.HOUR, increment);
        } else if (recurType.equals("day")) {
           rval.add(Calendar.DAY_OF_MONTH, increment);
        } else if (recurType.equals("week")) {
           rval.add(Calendar.WEEK_OF_YEAR, increment);
        } else if (recurType.equals("month")) {
           rval.add(Calendar.MONTH, increment);
           // Occurrence date must fall on the recurrence day of month, unless that value
           // is outside the bounds of the month and then it must fall on the last day of the month.
           if (rval.get(Calendar.DAY_OF_MONTH) != schedule.getRecurrenceMonthDay())
           {
              // get the last day of month
              int maxDayForMonth = rval.getActualMaximum(Calendar.DAY_OF_MONTH);
              if (schedule.getRecurrenceMonthDay() > maxDayForMonth) {
                 rval.set(Calendar.DAY_OF_MONTH, maxDayForMonth);
              }
              else
              {
                 rval.set(Calendar.DAY_OF_MONTH, schedule.getRecurrenceMonthDay());
              }
           }
        } else {
           throw new IllegalArgumentException("Invalid recurrence type.");
        }
     }
     return rval;
  }
  
  /**
   * Finds a specific occurrence from a list of occurrences.
   * @param occurrences the occurrences.
   * @param seqNo the sequence number of the occurrence to find.
   * @return the OccurrenceDO or null if none.
   */
  public static OccurenceDO findOccurrence(List occurrences, int seqNo)
  {
     OccurenceDO occur = null;
     if (occurrences != null)
     {
        int len = occurrences.size();
        for (int i = 0; i < len; i++)
        {
           occur = (OccurenceDO)occurrences.get(i);
           // Null entries are skipped. The first entry with a matching number wins, and no match
           // leaves null.
           if (occur != null)
           {
              if (occur.getSequenceNumber() == seqNo)
              {
                 break;
              }
           }
           occur = null;
        }
      }
      return occur;
   }
  
  /**
   * Finds occurrences having sequence numbers matching those in the given array.
   * @param occurrences the list of occurrences to search.
   * @param seqNos an array of sequence numbers to match.
   * @return list of matching OccurrenceDO objects or an empty list if there are no matches.
   */
  public static List findOccurrences(List occurrences, Integer[] seqNos)
  {
     int len = seqNos.length;
     int[] sequenceNumbers = new int[len];
     for (int i = 0; i < len; i++)
     {
        // This unboxes each value, so a null element throws NullPointerException. The sorted copy
        // lets binarySearch work, and duplicate numbers are harmless.
        sequenceNumbers[i] = seqNos[i];
     }
     Arrays.sort(sequenceNumbers);
     List wanted = new ArrayList(len);
     int size = occurrences.size();
     for (int i = 0; i < size; i++)
     {
        OccurenceDO occur = (OccurenceDO)occurrences.get(i);
        int seqNo = occur.getSequenceNumber();
        // Matches keep the order of the occurrence list, and each occurrence is added at most
        // once.
        if (Arrays.binarySearch(sequenceNumbers, seqNo) >= 0)
        {
           wanted.add(occur);
        }
     }
     return wanted;
  }
  
  /**
   * Sorts the given list of occurrence objects in place.
   * <p>
   * TODO: The occurrence list should probably be represented by
   * an actual interface or subclass of a List in order to eliminate 
   * these ugly static methods.
   * 
   * @param occurrences the list of objects to sort or null.
   */
  public static void sortOccurrences(List occurrences)
  {
     if (occurrences != null)
     {
        TreeSet sorted = new TreeSet(new OccurrenceComparator());
        // The TreeSet keeps only one of any entries the comparator ranks equal, so the list can
        // shrink. The list must also support clear and addAll.
        sorted.addAll(occurrences);
        occurrences.clear(); 
        occurrences.addAll(sorted);
     }
     
  }
  
  /**
   * Returns the max version index of all the version entries for this
   * CampaignDO object.
   * @param campDO the CampaignDO.
   * @return the integer max version index.
   */
  /** The label of a report export's query type (ReportExportDO's QUERYTYPE_ values) in the locale. */
  public static String getReportExportQueryTypeLabel(int queryType, Locale locale)
  {
    String key = "ReportExport.queryTypeDynamic.txt";
    if (queryType == ReportExportDO.QUERYTYPE_STATIC)
      key = "ReportExport.queryTypeStatic.txt";
    else if (queryType == ReportExportDO.QUERYTYPE_TEST_SQL)
      key = "ReportExport.queryTypeTestSQL.txt";
    return new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale == null ? Locale.getDefault() : locale).getResource(key);
  }

  public static int getMaxVersionIndex(CampaignDO campDO)
  {
     int version = 0;
     if (campDO != null)
     {
        VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();
        if (versionHistoryDO != null)
        {
           List versions = versionHistoryDO.getVersionEntries();
           if (versions != null)
           {
              Iterator verIt = versions.iterator();
              while (verIt.hasNext())
              {
                 Object object = verIt.next();
                 if (object instanceof VersionEntryDO)
                 {
                    VersionEntryDO entry = (VersionEntryDO) object;
                    int thisVersion = entry.getVersionIndex();
                    // Starting at 0 means an empty history, or only negative indexes, yields 0.
                    // Elements that are not VersionEntryDO are ignored.
                    if (thisVersion > version)
                    {
                       version = thisVersion;
                    }
                 }
              }
           }
        }
     }
     return version;
  }
  
  /**
   * Computes the end date for an annotation schedule.
   * @return the maximum number of annotations (possibly Integer.MAX_VALUE).
   */
  public static int computeEndDate(Calendar firstAnno, Calendar endDate, ScheduleDO schedule)
  {
     int numAnno = Integer.MAX_VALUE;
     
     if (schedule.getRecurrenceType().equals("none"))
     {
        endDate.setTime(schedule.getStartDate());
        numAnno = 1;
     }
     else if (schedule.getRecurrencePeriodType().equals("indef"))
     {
        // Indefinitely
        endDate.setTime(new Date(Long.MAX_VALUE));
     }
     else if (schedule.getRecurrencePeriodType().equals("after"))
     {
        if (schedule.getRecurrencePeriodEndAfterType().equals("occur"))
        {
           // After X occurrences
           numAnno = Math.min(numAnno,schedule.getRecurrencePeriodEndAfter());
           // Unlike computeLastOccurrence, the end is the date of the Nth occurrence itself. For
           // example, 3 occurrences every 2 days end 4 days after the first.
           Calendar cal = computeNextOccurrence(firstAnno, numAnno, schedule);
           endDate.setTime(cal.getTime()); 
        }
        else
        {
           // After a period of time (specified in minutes, hours, days, weeks or months)
           endDate.setTime(firstAnno.getTime());
           if (schedule.getRecurrencePeriodEndAfterType().equals("min"))
           {
              endDate.add(Calendar.MINUTE, schedule.getRecurrencePeriodEndAfter());
           }
           else if (schedule.getRecurrencePeriodEndAfterType().equals("hour"))
           {
              endDate.add(Calendar.HOUR, schedule.getRecurrencePeriodEndAfter());
           }
           else if (schedule.getRecurrencePeriodEndAfterType().equals("day"))
           {
              endDate.add(Calendar.DAY_OF_MONTH, schedule.getRecurrencePeriodEndAfter());
           }
           else if (schedule.getRecurrencePeriodEndAfterType().equals("week"))
           {
              endDate.add(Calendar.WEEK_OF_YEAR, schedule.getRecurrencePeriodEndAfter());
           }
           else if (schedule.getRecurrencePeriodEndAfterType().equals("month"))
           {
              endDate.add(Calendar.MONTH, schedule.getRecurrencePeriodEndAfter());
           }
           else
           { 
              throw new IllegalArgumentException("Invalid recurrence period end after type.");
           }
        }
     }
     else if (schedule.getRecurrencePeriodType().equals("by"))
     {
        // Specified date
        endDate.setTime(schedule.getRecurPeriodEndByDate());
     }
     else
     {
        throw new IllegalArgumentException("Invalid recurrence period type.");
     }
     return numAnno;
   } 
  
  public static List<OccurenceDO> betterCreateOrUpdateOccurenceList(ScheduleDO schedule, String statusId, List<OccurenceDO> occurrences) {
     // With no schedule or start date, the caller's list is returned as is.
     if (schedule == null || schedule.getStartDate() == null) {
        return occurrences;
        
     }
     
     // this will be the updated schedule
     List<OccurenceDO> updatedOccurrenceList = new ArrayList<OccurenceDO>();
     
     int maxOccrNbr = 0;
     
     
     // add occurrences that are in the past since that data is immutable
     // add them to the updated list
     if (occurrences.size()>0) {
        // Only the leading run of exported entries is kept. The first unexported entry ends the
        // scan.
        for (OccurenceDO odo : occurrences) {
           if (odo.isExported()) {
              // This modifies the caller's objects so that an exported occurrence's start equals
              // its actual export date.
              odo.setStartDate(odo.getExportDate());
              updatedOccurrenceList.add(odo);
              if (odo.getSequenceNumber()>maxOccrNbr) {
                 maxOccrNbr = odo.getSequenceNumber();
              }
           } else {
              // if we are here, then we no longer need to look for additional
              // occurrences that are "in the past"
              break;
           }
        }
     }
      
     // create a new schedule that can be used to iterate through the parameterized schedule
     List<OccurenceDO> newOccurrenceList = createOccurenceList(schedule, statusId);
     
     // merge the new schedule occurrences with the
     // past occurrences, starting on the occurrence after the most recent past occurrence
      
     if (newOccurrenceList != null && newOccurrenceList.size()>0) {
        
        // if the updated list does not have any past occurrences, then 
        // the updated schedule is the generated occurrence list
        if (updatedOccurrenceList.size()>0) {
        
           newOccurrenceList.get(0).getStartDate();
           updatedOccurrenceList.get(updatedOccurrenceList.size()-1).getExportDate();

           OccurenceDO lastExeOdo = updatedOccurrenceList.get(updatedOccurrenceList.size()-1);
        
           
           for (OccurenceDO schedOdo : newOccurrenceList) {
              
              // Generated occurrences are kept only if they start strictly after the last export.
              // They are renumbered from the highest exported sequence number plus one.
              if (schedOdo.getStartDate().after(lastExeOdo.getExportDate())) {
                 // increment occurrence number before adding 
                 maxOccrNbr++;
                 schedOdo.setSequenceNumber(maxOccrNbr);
                 updatedOccurrenceList.add(schedOdo);
              } 
           }
        } else {
           // With no exported history, the generated list keeps its own numbering from 1.
           updatedOccurrenceList = newOccurrenceList;
        }

     }
     
     return updatedOccurrenceList;
     
  }
}
