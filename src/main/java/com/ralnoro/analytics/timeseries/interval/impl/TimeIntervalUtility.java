package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to support the interval API.
 */

public class TimeIntervalUtility {

	/**
	 * The default weekend digits use Calendar.DAY_OF_WEEK numbering, so "17" marks Sunday and
	 * Saturday.
	 */
	public final static String WEEKENDDAYS_DEFAULT = "17"; //$NON-NLS-1$
	public final static int MULTIPLIER_DEFAULT = 1;
	public final static int SHIFT_DEFAULT = 1;
	public final static String ALIGNMENT_DEFAULT = "B"; //$NON-NLS-1$
	public final static String DATETIME_DEFAULT = "U"; //$NON-NLS-1$

	private TimeIntervalUtility(){
		//no instances
	}
	

	/**
	 * Advance the date some number of periods.
	 * @param date The date
	 * @param interval The name of the interval
	 * @param nbrPeriods number of periods to advance
	 * @return The new date.
	 * @throws TimeIntervalException
	 */
	public static Date advanceDate(Date date, String interval, int nbrPeriods)throws TimeIntervalException {
		TimeInterval ti = TimeIntervalFactory.createInstance(interval);			
		return advanceDate(date,ti,nbrPeriods);
	}

	/**
	 * Advance the date some number of periods.
	 * @param timingValue The {@link TimingValue}
	 * @param interval The name of the interval
	 * @param nbrPeriods number of periods to advance
	 * @return The new date.
	 * @throws TimeIntervalException
	 */
	public static Date advanceDate(TimingValue timingValue, String interval, int nbrPeriods)throws TimeIntervalException{
		TimeInterval ti = TimeIntervalFactory.createInstance(interval);			
		return advanceDate(timingValue.getDateValue(),ti,nbrPeriods);
	}

	/**
	 * Advances or retards a SAS date/datetime value by the specified number of intervals to return a new SAS date/datetime value
	 * @param interval The interval
	 * @param startingDate The starting date
	 * @param intervalsToAdd The number of intervals to advance the date
	 * @return The advanced SAS date/datetime value
	 * @throws TimeIntervalException
	 */
	public static double intnxSimple(TimeInterval interval, double startingDate, int intervalsToAdd)throws TimeIntervalException{
        
        if(!interval.isSimple()){
            throw new TimeIntervalException(TimeIntervalMessage.NOT_SIMPLE_INTERVAL);
        }
        DateTime dateTime = interval.getDateTime();
        
         Date stdate;
         Date enddate;
        
        // The interval's DATE/DATETIME setting decides how the double is read and written back. An
        // interval left as UNKNOWN cannot be advanced here and falls to the exception below.
        switch (dateTime){
        //if datetime
        case DATETIME:
            
            stdate =  SASDate.fromSASDateTime(startingDate);
            enddate = advanceDate(stdate, interval, intervalsToAdd);
            return SASDate.toSASDateTime(enddate);
        //date
        case DATE:
            stdate =  SASDate.fromSASDate(startingDate);
            enddate = advanceDate(stdate, interval, intervalsToAdd);
            return SASDate.toSASDate(enddate);
        default:
            throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        }
    }
	
	/**
	 * Advances a SAS date/datetime value by the specified number of intervals and aligns the result within
	 * its interval: to its first day (BEGINNING, DEFAULT), its last day (ENDING) or the day halfway between
	 * (MIDDLE); SAME keeps the advanced value, and no alignment is BEGINNING.
	 */
	public static double intnxSimple(TimeInterval interval, double startingDate, int intervalsToAdd, Alignment alignment)
			throws TimeIntervalException {
		double advanced = intnxSimple(interval, startingDate, intervalsToAdd);
		if (alignment == Alignment.SAME) {
			return advanced;
		}
		boolean datetime = interval.getDateTime() == DateTime.DATETIME;
		Date begin = alignDateToInterval(interval,
				datetime ? SASDate.fromSASDateTime(advanced) : SASDate.fromSASDate(advanced));
		double first = datetime ? SASDate.toSASDateTime(begin) : SASDate.toSASDate(begin);
		double last = intnxSimple(interval, first, 1) - 1;
		if (alignment == Alignment.ENDING) {
			return last;
		}
		return alignment == Alignment.MIDDLE ? Math.floor((first + last) / 2) : first;
	}

	/**
	 * Calculates the number of intervals between two SAS date/datetime values
	 * @param interval The time interval in which the calculation is to be performed
	 * @param startingDate Earlier date
	 * @param endingDate Later date
	 * @return The count of the number of intervals between the two dates
	 */
	public static double intckSimple(TimeInterval interval, double startingDate, double endingDate)throws TimeIntervalException{
        if(!interval.isSimple()){
            throw new TimeIntervalException(TimeIntervalMessage.NOT_SIMPLE_INTERVAL);
        }
        DateTime dateTime = interval.getDateTime();
        
        Date stdate;
        Date enddate;
       
       
       switch (dateTime){
       //if datetime
       case DATETIME:
           
           stdate =  SASDate.fromSASDateTime(startingDate);
           enddate = SASDate.fromSASDateTime(endingDate);
           break;
       //date
       case DATE:
           stdate =  SASDate.fromSASDate(startingDate);
           enddate =  SASDate.fromSASDate(endingDate);
           break;
       default:
           throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
       }
       double periods = Double.NaN;
 
       // The count is an int widened to double. The NaN set above is always overwritten, because
       // every other path throws.
       periods = countOccurrences(interval, stdate, enddate);
       
       return periods;
    }

	 /**
     * Count the number of occurrences of an interval between two dates.
     * 
     * The start date is first aligned to the beginning of its interval.  For example, if the start date is
     * Apr 15, 2011 and the interval is QTR, the start date is aligned to Apr 1 2011.
     * 
     * The count is then built by stepping the start date forward in increments of 100000, 10000, ... down to
     * 1 interval.  For each increment, as long as the advanced date does not pass the end date, the start date
     * is moved to the advanced date and the increment is added to the count.
     * 
     * @param interval the interval
     * @param stDate start date
     * @param edDate end date
     * @return the number occurrences
     * @throws TimeIntervalException in case of error
     */
    public static int countOccurrences(TimeInterval interval,  Date stDate, Date edDate) throws TimeIntervalException {
        
        if(stDate==null){
            throw new NullPointerException();
        }

        if(edDate==null){
            throw new NullPointerException();
        }

        if(interval==null){
            throw new NullPointerException();
        }

        if(!interval.isSimple()){
            throw new TimeIntervalException(TimeIntervalMessage.NOT_SIMPLE_INTERVAL);
        }
        
        int n = 0;
        // This calendar uses GMT, like the one in alignDateToInterval and advanceDate. It is
        // shared by every calcDate call below; that is possible because calcDate always sets its
        // time first.
        Calendar cal  = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
        // Only the start date is aligned. The end date is compared as given, so any part of an
        // interval before the end date is not counted. Because the aligned start is the first of a
        // month for the month-based types, month arithmetic never needs to clamp a day such as the
        // 31st.
        stDate = alignDateToInterval(interval, stDate);
       
        Date nextdate;
        // The count is built one decimal digit at a time, largest first, so a span of N intervals
        // takes about nine calls per digit instead of N calls. For 1234 months, 1000 is added
        // once, 100 twice, 10 three times and 1 four times. Each increment is measured from the
        // current start date, never from the original one.
        for (int increment=100000 ; increment  >= 1; increment /= 10) {
          nextdate = calcDate(interval,increment,cal,stDate);
          // The test is less-than-or-equal, so an advance that lands exactly on the end date is
          // counted. If the end date is before the aligned start, nothing is added and the result
          // is 0; the count is never negative.
          while(nextdate.compareTo(edDate)<=0) {
            stDate = nextdate;
            n+=increment;
            nextdate = calcDate(interval,increment,cal,stDate);
          }
        }
        
        return n;
      }
    
    /**
     * Aligns the date to the beginning of its interval
     * @param interval the interval
     * @param date the date to align
     * @return the aligned date, or null if the interval type is not handled
     */
    private static Date alignDateToInterval(TimeInterval interval, Date date){
        // In GMT, as the dates are advanced, with weeks that start on Sunday.
        Calendar cal  = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
        cal.setFirstDayOfWeek(Calendar.SUNDAY);

        if( interval.isYear() ) {
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            // clear() resets every field, so the result is midnight GMT on January 1.
            cal.clear();
            cal.set( year, Calendar.JANUARY, 1,0, 0, 0 );
            return cal.getTime();
        }else if( interval.isSemiyear() ) {
            cal.setTime(date);
            int month = cal.get( Calendar.MONTH);
            // Months July through December align to July 1, and January through June align to
            // January 1.
            if ( month > Calendar.JUNE ) 
               month =  Calendar.JULY;
            else
               month =  Calendar.JANUARY;
            cal.set( Calendar.MONTH,  month );
            cal.set( Calendar.DAY_OF_MONTH, 1 );
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isQuarter() ) { /* align to 1-1, 4-1, 7-1, 10-1 */
            cal.setTime(date);
            int month = cal.get( Calendar.MONTH);
            // January, April, July and October already start a quarter and fall through with the
            // month unchanged.
            switch( month ) {
            case Calendar.FEBRUARY:  
            case Calendar.MARCH: 
              month =  Calendar.JANUARY;
              break;
            case Calendar.MAY:
            case Calendar.JUNE:
              month =  Calendar.APRIL;
              break;
            case Calendar.AUGUST:     
            case Calendar.SEPTEMBER:   
              month =  Calendar.JULY;
              break;
            case Calendar.NOVEMBER: 
            case Calendar.DECEMBER:  
              month =  Calendar.OCTOBER;
              break;
            }
            cal.set( Calendar.MONTH,  month);
            cal.set( Calendar.DAY_OF_MONTH, 1 );
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isSemimonth() ) {
            cal.setTime(date);
            int day =  cal.get( Calendar.DAY_OF_MONTH );
            // Days 15 and later align to the 15th, and days 1 through 14 align to the 1st.
            if ( day > 14 ) 
               day = 15;
            else
               day = 1;
            cal.set( Calendar.DAY_OF_MONTH, day);
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isMonth() ) {
            cal.setTime(date);
            cal.set( Calendar.DAY_OF_MONTH, 1 );
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isWeek() ) {
            cal.setTime(date);
            // The Sunday chosen lies in the same calendar week as the date, which starts on Sunday.
            cal.set( Calendar.DAY_OF_WEEK, 1 );
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isDay() ) {
            cal.setTime(date);
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isHour() ) {
            cal.setTime(date);
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isMinute() ) {
            cal.setTime(date);
            cal.set( Calendar.MINUTE, 0 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }else if( interval.isSecond() ) {
            cal.setTime(date);
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            return cal.getTime();
        }
        return null;
        }
    
    /**
	 * Advances or retards a date/datetime value by the specified number of intervals to return a new SAS date/datetime value
	 * @param sasDateOrDateTime The starting date/datetime value
	 * @param timeInterval The interval to advance
	 * @param nbrPeriods number of periods to advance
	 * @return The advanced SAS date/datetime value
	 * @throws TimeIntervalException
	 */
	public static double advanceDate(double sasDateOrDateTime, TimeInterval timeInterval, int nbrPeriods)throws TimeIntervalException{
	    Date jdate;
	    jdate = advanceDate(SASDate.fromSASDateOrDateTime(sasDateOrDateTime), timeInterval, nbrPeriods);
	    //values above the number of seconds in a day (86400) are treated as datetime values
	    return (sasDateOrDateTime > 86400.0 ) ? SASDate.toSASDateTime(jdate) : SASDate.toSASDate(jdate);
	}
	
	/**
	 * Advance the date some number of periods.
	 * @param date The date
	 * @param timeInterval The interval to advance
	 * @param nbrPeriods number of periods to advance
	 * @return The new date.
	 * @throws TimeIntervalException
	 */
	public static Date advanceDate(Date date, TimeInterval timeInterval, int nbrPeriods)throws TimeIntervalException{

        if(date==null){
            throw new NullPointerException();
        }

        if(timeInterval==null){
            throw new NullPointerException();
        }

        if(!timeInterval.isSimple()){
            throw new TimeIntervalException(TimeIntervalMessage.NOT_SIMPLE_INTERVAL);
        }
        // Advancing is done in GMT, so daylight-saving changes in the default zone do not shift
        // hour or day steps.
        Calendar cal  = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
        // The multiplier is read from the implementation class, so any TimeInterval that is not a
        // TimeIntervalImpl causes a ClassCastException here.
        TimeIntervalImpl interval = (TimeIntervalImpl)timeInterval;
        int increment = 0;
        // Zero periods returns the same Date instance passed in, with no calendar arithmetic.
        if (nbrPeriods == 0)
        {
          return date;
        }
        else
        {
          // The multiplier scales the period count. For a three-month interval advanced 2 periods,
          // the increment is 6 and the date moves 6 months.
          increment = interval.getMultiplier() * nbrPeriods;
          return calcDate(timeInterval,increment,cal,date);
        }
      }
    
    /**
     * Advance a date by an increment
     * 
     * @param timeInterval the interval
     * @param increment the increment value
     * @param cal the calendar
     * @param date the base date
     * @return the advanced date
     * @throws TimeIntervalException in case of error
     */
    private static Date calcDate(TimeInterval timeInterval, int increment, Calendar cal, Date date)throws TimeIntervalException{
        // The calendar is always reset to the given date first, so a caller can reuse one instance
        // for many calls. Nothing from a previous call carries over except the time zone.
        cal.setTime( date );
        if( timeInterval.isYear() ) {
          // Calendar.add clamps the day of month when needed, so Jan 31 plus one month gives the
          // last day of February.
          cal.add( Calendar.YEAR, increment);
          return cal.getTime();
        }
        else if( timeInterval.isSemiyear() ) {
          cal.add( Calendar.MONTH, 6 * increment);
          return cal.getTime();
        }
        else if( timeInterval.isQuarter() ) {
          cal.add( Calendar.MONTH,  3 * increment);
          return cal.getTime();
        }
        else if( timeInterval.isMonth() ) {
          cal.add( Calendar.MONTH, increment);
          return cal.getTime();
        }
        else if( timeInterval.isSemimonth() ) {
          // A semimonth step is a fixed 15 days rather than half a calendar month, so Jan 15 plus
          // one step is Jan 30.
          cal.add( Calendar.DAY_OF_MONTH, 15 * increment);
          return cal.getTime();
        }
        else if ( timeInterval.isTenday() ) {
          cal.add( Calendar.DAY_OF_MONTH, 10 * increment);
          return cal.getTime();
        }
        else if( timeInterval.isWeek() ) {
            cal.add( Calendar.WEEK_OF_MONTH, increment);
            return cal.getTime();
        }
        else if( timeInterval.isWeekday() ) {
            //weekday String is a string of the numbers 1 through 7 to represent which days of the week constitute the weekend.
            String wknd = ((TimeIntervalImpl)timeInterval).getWeekendDays();
            
            // The string's length is checked here, not the number of distinct days. Seven digits
            // always count as an all-weekend definition.
            if(wknd.length()==7){
                //every day of the week is a weekend day
                throw new TimeIntervalException(TimeIntervalMessage.ALL_DAYS_DEFINED_AS_WEEKEND);
            }
            
            // Weekend digits follow Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for
            // Saturday, shifted down by one to index this array. Digits 0, 8 and 9 are ignored. A
            // non-digit character makes parseInt throw NumberFormatException.
            boolean[] wdays = {false,false,false,false,false,false,false};
            int nWkndDays = wknd.length();
            int index;
            for(int i=0;i<nWkndDays;i++){
                index = Integer.parseInt(wknd.substring(i,i+1));               
                index--;
                if(index>=0&&index<=6){
                    wdays[index] = true;
                }
            }
            
            //step backwards for a negative increment
            int step = increment < 0 ? -1 : 1;
            int count = Math.abs(increment);
            int j;
            // The counter only moves when the day just landed on is not a weekend day, and the
            // starting day itself is never counted. With the default weekend "17", one step from a
            // Friday lands on the following Monday, and minus one step from a Monday lands on the
            // previous Friday.
            for(int i=1;i<=count;){                
                cal.add(Calendar.DAY_OF_MONTH , step);
                j=cal.get(Calendar.DAY_OF_WEEK);                
                j--;
                if(!wdays[j]){
                    i++;
                }
            }
            return cal.getTime();
        }
        else if( timeInterval.isDay() ) {
            cal.add( Calendar.DAY_OF_MONTH, increment);
            return cal.getTime();
        }
        else if( timeInterval.isHour() ) {
            cal.add( Calendar.HOUR, increment);
            return cal.getTime();
        }
        else if( timeInterval.isMinute() ) {
            cal.add( Calendar.MINUTE, increment);
            return cal.getTime();
        }
        else if( timeInterval.isSecond() ) {
            cal.add( Calendar.SECOND, increment);
            return cal.getTime();
        }

        return null;
    }
    
    
    /**
     * Validates an interval name against the custom and predefined base intervals.  Custom intervals
     * take precedence over predefined intervals.
     * 
     * If a base type is not found based on the name passed in, the calling program gets an error.
     * 
     * @param name The interval name
     * @param isDateTime whether the interval is used for datetime values
     * @return the upper-case interval name, prefixed with "DT" for predefined datetime intervals
     * @throws IntervalParsingException
     */
    public static String getValidatedIntervalName(String name, boolean isDateTime) throws IntervalParsingException{
        
        if(name==null){
            throw new NullPointerException();
        }
        
        name = name.toUpperCase();
        String[] attrs = getAttrsFromString(name);
        
        String baseName = attrs[1];
        boolean isCustom = false;
        BaseTimeInterval bti = null;        
        // Custom intervals are searched first, so a custom interval with a predefined name takes
        // precedence.
        bti = CustomIntervalsCollection.INSTANCE.getCustomIntervalNamed(baseName);
        
        if(bti!=null){
            isCustom = true;
        }else{
            bti = PredefinedTimeInterval.getBaseIntervalNamed(baseName);
        }
        
        if(bti==null){
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_BASE_TYPE_P, new String[]{name});
        }
        
        return getPrefixedIntervalName(name, isCustom, isDateTime);
    }
    
    public static String getPrefixedIntervalName(String name, boolean isCustom, boolean isDateTime){
        
        // The checks run in this order: custom names, empty names and names already carrying DT
        // are returned unchanged. Only a predefined date name used for datetime values gains the
        // prefix, so "MONTH" becomes "DTMONTH".
        if(isCustom){ //do nothing for custom intervals
            return name;
        }
        
        if((name==null)||(name.length()<1)){ //do nothing for null or empty string
            return name;
        }
        
        if(name.startsWith("DT")){
            return name;
        }
        
        if(!isDateTime){
            return name;
        }
        
        return "DT"+name;
       
    }
    
    /**
     * Gets the attributes of an interval name string.  
     * 
     * The list of attributes returned are: 
     *      <ol>
     *      <li> DT prefix
     *      <li> base interval
     *      <li> weekend days
     *      <li> multiplier
     *      <li> shift value
     *      </ol>
     * @param intervalString The String containing the interval.
     * @return A String array containing the five attributes mentioned above.
     */
    public final static String[] getAttrsFromString(String intervalString){

        if(intervalString==null){
            throw new NullPointerException();
        }
        
        intervalString = intervalString.toUpperCase();
        String[] attrs = new String[5];
        String customIntName = CustomIntervalsCollection.INSTANCE.getCustomIntervalBaseName(intervalString);
        
        // Custom names are looked up before the length check, so custom names shorter than three
        // characters are still accepted.
        if(customIntName!=null){ //custom interval found            
            attrs[0] = "";
            attrs[1] = customIntName;
            attrs[2] = "";
            String suffix = intervalString.substring(customIntName.length());
            
            // For a custom name, the digits straight after the base name become the multiplier. A
            // following separator character and its digits become the shift, so "NAME2.3" gives
            // "2" and "3". The first character of the shift group is dropped with replaceFirst,
            // and there '.' is a regular expression matching any character.
            Pattern pattern = Pattern.compile("(\\d*)(.\\d*)*");      
            Matcher matcher = pattern.matcher(suffix);
            if (matcher.find()) {
                attrs[3] = matcher.group(1);
                String s = matcher.group(2);
                attrs[4] = (s==null)? "" : s.replaceFirst(".", "");
            }
            
            return attrs;
        }

        if(intervalString.length()< 3){
            throw new IllegalArgumentException(intervalString);
        }
        
        // Build a pattern matching
        Pattern pattern = Pattern.compile( "(DT)*([A-Z]+(?:[4-5]{3})?[A-Z]+)(([1-7]+W)*)(\\d*)(.\\d*)*" );//$NON-NLS-1$
        Matcher matcher = pattern.matcher( intervalString );
     
        // If nothing matches, the array is returned with all five entries null.
        if (matcher.find()) {     
           
            String s = matcher.group(1);
            attrs[0] = (s==null)? "" : s; 
            
            attrs[1] = matcher.group(2);
            
            attrs[2] = matcher.group(3);
            attrs[2] = attrs[2].replaceFirst( "W", "" ); //$NON-NLS-1$ //$NON-NLS-2$
            attrs[3] = matcher.group(5);
            s = matcher.group(6);
            attrs[4] = (s==null)? "" : s.replaceFirst(".", "");
        }
       

        return attrs;
    }
    
    /**
     * Determines whether the base interval of <code>interval1</code> is less than <code>baseIntervalName2</code>
     * @param interval1 The interval to compare
     * @param baseIntervalName2 The base interval name
     * @return true iff the base interval of <code>interval1</code> is less than <code>baseIntervalName2</code>
     */
    public static boolean isLessThan(TimeInterval interval1, String baseIntervalName2){
        String baseIntv1 = interval1.getBaseInterval().getName();
        return isLessThan(baseIntv1,baseIntervalName2);
    }
    
    /**
     * Determines whether <code>baseInterval1</code> is less than <code>baseInterval2</code>
     * @param baseInterval1 The base interval name to compare
     * @param baseInterval2 The base interval name
     * @return true iff <code>baseInterval1</code> is less than <code>baseInterval2</code>
     */
    public static boolean isLessThan(String baseInterval1, String baseInterval2){
        
        BaseTimeInterval base1 = getBaseTimeIntervalNamed(baseInterval1);
        
        if(base1==null){
            throw new IllegalArgumentException(baseInterval1);
        }
        
        BaseTimeInterval base2 = getBaseTimeIntervalNamed(baseInterval2);
        
        if(base2==null){
            throw new IllegalArgumentException(baseInterval2);
        }
        
        // A NONE base interval on either side compares as not less than anything. Unknown names
        // throw before this point.
        if(base1.equals(PredefinedTimeInterval.NONE)){
            return false;
        }
        
        if(base2.equals(PredefinedTimeInterval.NONE)){
            return false;
        }
        
        return  base1.isLessThan(base2);
    }
    
    
    /**
     * Get the time interval name with the appropriate attributes.
     * If a base type is not found based on the name passed in, the calling program gets an error.
     * @param baseName The base type of the interval.
     * @param weekendDays For WEEKDAY intervals, the days on which the weekend occurs.  Otherwise
     * an empty string or null.
     * @param multiplier The multiplier
     * @param shift The shift
     * @param dateTime Interval is for SAS DATE or DATETIME values
     * @param alignment Alignment of the interval
     * @return the name of the interval
     */
    public static String getTimeIntervalName(String baseName, String weekendDays, int multiplier, int shift, DateTime dateTime, Alignment alignment) throws TimeIntervalException{
        
        String str = baseName.trim().toUpperCase();
        BaseTimeInterval bi = getBaseTimeIntervalNamed(str);
        
        if(bi==null){
            throw new IntervalParsingException(TimeIntervalMessage.INVALID_BASE_TYPE_P, new String[]{baseName});
        }
        
        TimeInterval interval;
        interval = TimeIntervalFactory.createInstance();
        // A null weekendDays is passed on as an empty string. The base name is trimmed and
        // upper-cased before lookup, but the original text is what goes into the error message.
        interval.setInterval(str,weekendDays==null?"":weekendDays,multiplier,shift,dateTime,alignment); //$NON-NLS-1$
        return interval.getName();
        
       
    }
    
    /**
     * Gets the default seasonality of the named interval.
     * @param intervalName either base interval name or entire interval name
     * @return the default seasonality of the base interval
     */
    public static int getDefaultSeasonality(String intervalName){

        String[] attrs = getAttrsFromString(intervalName);
        String biName = attrs[1];
        BaseTimeInterval bi = getBaseTimeIntervalNamed(biName);
        
        if(bi==null){
            throw new IllegalArgumentException(intervalName);
        }

        return bi.getSeasonality();
    }
    
    /**
     * Gets the default format of the named interval.
     * @param intervalName either base interval name or entire interval name
     * @return the default format of the base interval
     */
    public static String getDefaultFormat(String intervalName) {
        
        String[] attrs = getAttrsFromString(intervalName);
        String biName = attrs[1];
        BaseTimeInterval bi = getBaseTimeIntervalNamed(biName);
        
        if(bi==null){
            throw new IllegalArgumentException(intervalName);
        }
        
        return bi.getFormat();
    }
    
    /**
     * Gets the shift interval of the named interval.
     * @param intervalName either base interval name or entire interval name
     * @return the default shift interval.  
     */
    public static String getShiftInterval(String intervalName) {
        String[] attrs = getAttrsFromString(intervalName);
        String biName = attrs[1];
        BaseTimeInterval bi = getBaseTimeIntervalNamed(biName);
        
        if(bi==null){
            throw new IllegalArgumentException(intervalName);
        }
        
        return bi.getShiftInterval();
    }
    
    /**
     * Gets the max shift of the named interval.
     * @param intervalName either base interval name or entire interval name
     * @return the max shift
     */
    public static int getMaxShift(String intervalName) {
        String[] attrs = getAttrsFromString(intervalName);
        String biName = attrs[1];
        BaseTimeInterval bi = getBaseTimeIntervalNamed(biName);
        
        if(bi==null){
            throw new IllegalArgumentException(intervalName);
        }
        
        return bi.getMaxShift();
    }

    /**
     * Gets the predefined and custom base intervals.  Custom intervals are placed before the last
     * predefined interval.
     * @return an array of all available base intervals
     */
    public static BaseTimeInterval[] getBaseIntervals(){
        BaseTimeInterval[] pdtis = PredefinedTimeInterval.getPredefinedIntervals(true);
        BaseTimeInterval[] cis = CustomIntervalsCollection.INSTANCE.getCustomIntervals();
        // With no custom intervals the predefined array itself is returned, not a copy.
        if(cis.length==0){
            return pdtis;
        }
        int lngth = (pdtis.length+cis.length);
        BaseTimeInterval[] intervals = new BaseTimeInterval[lngth];
        int i;
        // Custom intervals are inserted before the last predefined one. Predefined [A, B, C] with
        // custom [X, Y] becomes [A, B, X, Y, C].
        for(i=0;i<(pdtis.length-1);i++){
            intervals[i] = pdtis[i];
        }
        int j= 0;
        for(i=(pdtis.length-1);i<(lngth-1);i++){
            intervals[i] = cis[j++];
        }
        intervals[i]=pdtis[pdtis.length-1];
        return intervals;
    }
    
    /**
     * Gets available recurrence base intervals based on input of a base interval which is a recurrence of the returned values.
     * @param bti the base interval.
     * @return an array of the available recurrence values
     */
    public static BaseTimeInterval[] getAvailableRecurrenceOptions(BaseTimeInterval bti){
        
        BaseTimeInterval[] btis = getBaseIntervals();
       
        // A custom interval only offers itself, and it is checked before the list is searched.
        if(bti instanceof CustomInterval){
            return new BaseTimeInterval[]{bti};
        }
        
        //take note of first occurrence of the input base interval bti in the ordered list of all possible recurrence intervals
        int pos = -1;
        // The list is ordered, so the options are the matched interval and everything after it.
        // Searching for B in [A, B, X, Y, C] yields [B, X, Y, C].
        for(int i=0;i<btis.length;i++){
            if(bti.equals(btis[i])){
                pos = i;
                break;
            }
        }
        
      //if base interval bti is not found in the list, return empty list
        if(pos==-1){
           return new BaseTimeInterval[0];
       }

       //load up the array of available values
       BaseTimeInterval[] recopts = new BaseTimeInterval[btis.length-pos];
       for(int i=pos;i<btis.length;i++){
           recopts[i-pos]=btis[i];
       }
        
       return recopts;
    }
    
    
    /**
     * Gets base TimeInterval of the named interval.  Custom intervals take precedence over pre-defined intervals 
     * if the names are the same.
     * @param name Name of the base interval.
     * @return a base time interval object matching the name, or null if no object exists with the given name.
     */
    public static BaseTimeInterval getBaseTimeIntervalNamed(String name) {
         
        BaseTimeInterval bti = null;      
               
        bti = CustomIntervalsCollection.INSTANCE.getCustomIntervalNamed(name);
        
        if(bti!=null){
            return bti;
        }
        
        bti = PredefinedTimeInterval.getBaseIntervalNamed(name);
        
        return bti;
    }
    
    /**
     * Gets the set of predefined and custom base intervals names
     * @return a String array containing the names of all available base intervals.
     */
    public static String[] getLocalizedBaseIntervalNames(){       
        BaseTimeInterval[] btis = getBaseIntervals();
        String[] names = new String[btis.length];        
        for(int i=0;i<btis.length;i++){
            names[i] = btis[i].getLocalizedName();
        }        
        return names;
    }
    
    
    public static Map<String,String> getLocalizedNamesMap() {
        
        // The map is sorted by localized name. If two intervals share a localized name, the later
        // one in getBaseIntervals order replaces the earlier.
        Map<String,String> constraintMap = new TreeMap<String,String>();
        
        BaseTimeInterval[] btis = getBaseIntervals();
        for (BaseTimeInterval bti : btis) {
            constraintMap.put(bti.getLocalizedName(), bti.getName());
        }
  
        return constraintMap;
    }
    
    /**
     * Gets the set of predefined simple base intervals names
     * @return a String array containing the names of all available simple base intervals.
     */
    public static String[] getSimpleBaseIntervalNames(){
        
        // Only predefined intervals are listed here; custom intervals are never included.
        BaseTimeInterval[] btis = PredefinedTimeInterval.getPredefinedIntervals(true);
        ArrayList<String> list = new ArrayList<String>();
        
        for(BaseTimeInterval bti : btis){
            if(bti.getIsSimpl()){
                list.add( bti.getName());
            }
        }
        
        return list.toArray(new String[0]);
    }
    
   	
    /**
     * Determines if the provided name is a predefined interval
     * 
     * @param name name to compare
     * @return true if a predefined interval
     * @see com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval
     */
	public static boolean isPredefinedInterval(String name) {

		PredefinedTimeInterval[] ptis = PredefinedTimeInterval.values();
		for (PredefinedTimeInterval pti : ptis) {
			// This compares against enum constant names, ignoring case. It does not look at custom
			// intervals, and a null name throws NullPointerException.
			if (name.equalsIgnoreCase(pti.name())) {
				return true;
			}
		}
		
		return false;
	}
    
    
    /**
     * Determines the DateTime usage for the interval from the metadata format and the date values themselves. Order of precedence:<br />
     *            * 1. Metadata format type - Datetime and Time will be listed as DATETIME, any other known format as DATE<br />
     *            * 2. Range of data - if the format type is not known, inspect values for values above and below 86400 (seconds in a day). If all the values <br />
     *            * are above or below then they will be listed as DATETIME or DATE. <br />
     *            * 3. Overlapping values - values below and over 86400 will default to DateTime.UNKNOWN<br />
     *            * 4. No Values - Values will default to DateTime.UNKNOWN<br />
     * 
     * @param dateFormatType the format type of the data, may be null
     * @param minVal minimum date value to evaluate
     * @param maxVal maximum date value
     * @return The datetime for the range provided
     */
     public static DateTime getDateTime(DateFormatType dateFormatType, double minVal , double maxVal){
        //Reading metadata information will always need to be the most accurate. analyzing the data is less certain
        //but made sure it grabs the metadata if present
        if ( dateFormatType != null && dateFormatType != DateFormatType.UNKNOWN ) {
            if (( dateFormatType == DateFormatType.DATETIME) || ( dateFormatType == DateFormatType.TIME) ) {
                return DateTime.DATETIME;
            }
            return DateTime.DATE;
        }

        //if values are NAN, then default to UNKNOWN
        if ( Double.isNaN(minVal) || Double.isNaN(maxVal) ) {
            return DateTime.UNKNOWN;
        }

        //if both values are greater than 86400 then its DATETIME
        if ( minVal > 86400.0 && maxVal > 86400.0 ){
            return DateTime.DATETIME;
        }
        //if both values are at or below 86400 then default to date
        else if ( minVal <= 86400.0 && maxVal <= 86400.0 ){
            return DateTime.DATE;
        }

        //inconclusive. dates are on the boundary
        return DateTime.UNKNOWN;
    }
	
}
