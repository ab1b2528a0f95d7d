/*
 * Keeps an event's occurrence dates as a date-sorted Swing list model and exposes the same object
 * as both its occurrence and recurrence model. The constructor takes the project's time interval
 * from the data specification and loads the event's timing values as date or holiday entries. It
 * then reads the recurrence type and the start/end periodicity from the event, and finally checks
 * whether the dates are contiguous. Adding or removing dates repeats the contiguity check, which
 * can reset the recurrence type to NONE, and then fires one contents-changed event; the
 * setPeriodicity overloads announce their changes through the EventManager property-change broker.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.EventTiming;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class EventDateModel extends SortedListModel
                            implements OccurenceModel, RecurrenceModel {

    /**
     * Interval of the project's time ID, set once by the constructor; isDateTime, the contiguity
     * check and recurrence-series generation all read it, and it stays null if the lookup fails.
     */
    private TimeInterval timeInterval;
    /**
     * Base interval of the recurrence; determineContiguosity forces NONE whenever the dates are
     * empty, include a holiday or are not one interval apart.
     */
    private BaseTimeInterval recurrenceType;

    /**
     * Holds a value only when the end was given as a date; when a count was given it is null
     * instead.
     */
    private Date endDate;
    /**
     * Either the count stored on the periodicity or, when the end is a date, the number of range
     * intervals between start and end.
     */
    private int numOfOccurences;
    private boolean isEndSpecifiedAsDate;
    private boolean isStartDateSpecified;
    private boolean isEndDateSpecified;

    private ArrayList recurrenceDates;

    /**
     * Written only by setContiguousState from determineContiguosity and read through isContiguous.
     */
    boolean isModelContiguous;

    private SimpleEvent event;

    /**
     * Timing options copied from the event in initializeOptions and replaced by setOptions; they
     * are never written back to the event here.
     */
    private boolean isShiftBefore;
    private boolean isSlopeGrowth;
    private int beforeAfterOccurrences;
    private int durationPeriods;

    private ForecastingProjectHolder projectHolder;

    public EventDateModel(final ForecastingProjectHolder projectHolder,
                          final SimpleEvent event) throws ForecastingException {
        // DateComparator keeps the list ordered by date, so index 0 is always the earliest
        // occurrence.
        super(new DateComparator());
        this.event = event;
        this.projectHolder = projectHolder;
        // Order matters: the interval must be set before the timing values load, because each date
        // entry asks isDateTime. The contiguity check must run last, because it may override the
        // recurrence type read just before.
        initTimeInterval();
        initializeTimingValues();
        initializeRecurrenceType();
        initializePeriodicity();
        determineContiguosity();
    }

    /**
     * Reads the "StartOption" procedure setting and casts its value to Date.
     */
    private Date getProjectStartDate() throws ForecastingException {
        final ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
        final ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
        return (Date)startDateOption.getValue();
    }

    /**
     * Same as the start date but for the "EndOption" setting.
     */
    private Date getProjectEndDate() throws ForecastingException {
        final ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
        final ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");
        return (Date)endDateOption.getValue();
    }

    /**
     * A periodicity with no end leaves endDate and numOfOccurences at their defaults and only
     * clears the as-date flag.
     */
    private void initializePeriodicity() throws ForecastingException {
        final EventPeriodicity evtPeriodicity = event.getPeriodicity();
        isStartDateSpecified = evtPeriodicity.getStart() != null;
        isEndDateSpecified = evtPeriodicity.isEndSpecified();
        if (isEndDateSpecified) {
            // A stored occurrence count of -1 is how the periodicity marks an end given as a date
            // rather than as a count.
            isEndSpecifiedAsDate = evtPeriodicity.getNumberOccurrences() == -1;
            if (isEndSpecifiedAsDate) {
                endDate = evtPeriodicity.getEnd().getDateValue();
                final Date startDate = evtPeriodicity.getStart().getDateValue();
                final String rangeIntvl = evtPeriodicity.getRangeIntervalName();
                // Counts range intervals crossed from start to end with intck; for a monthly range
                // interval, a start in January and an end in April give 3.
                numOfOccurences = (int)projectHolder.getDataSpecificationHolder()
                                                    .intck(rangeIntvl, startDate, endDate);
            } else {
                endDate = null;
                numOfOccurences = evtPeriodicity.getNumberOccurrences();
            }
        } else {
            isEndSpecifiedAsDate = false;
        }
    }

    /**
     * Besides reading the options, this writes the growth-after flag on the event's own timing, so
     * building the model changes the event. A slope-after value of exactly 1 counts as slope
     * growth, and the signed shift is kept whole while its sign alone selects "before".
     */
    private void initializeOptions() throws EventException {
        final EventTiming eventTiming = event.getEventTiming();
        eventTiming.setGrowthAfter(false);
        isSlopeGrowth = eventTiming.getSlopeAfter() == 1;
        durationPeriods = eventTiming.getDurationAfter();
        beforeAfterOccurrences = eventTiming.getShift();
        isShiftBefore = eventTiming.getShift() < 0;
    }

    private void initializeTimingValues() throws ForecastingException {
        final EventTiming eventTiming = event.getEventTiming();
        final Set set = eventTiming.getTimingValues();
        TimingValue startDate = null;
        TimingValue endDate = null;

        Date projectStartDate = getProjectStartDate();
        Date projectEndDate = getProjectEndDate();

        if (!isDateTime()) {
            startDate = new DateValue(projectStartDate);
            final Date adjustedEndDate = getAdjustedEndDate(projectEndDate);
            endDate = new DateValue(SASDateTimeFormat
                                    .javaDateToSASDate(adjustedEndDate.getTime()));
        } else {
            startDate = new DateTimeValue(projectStartDate);
            final Date adjustedEndDate = getAdjustedEndDate(projectEndDate);
            endDate = new DateTimeValue(SASDateTimeFormat
                                    .javaDateToSASDateTime(adjustedEndDate.getTime()));
        }
        final TimeInterval timeInterval =
            projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
        final EventRepositoryHolder eventRepositoryHolder = projectHolder.getEventRepositoryHolder();
        final SASFormat dtFormat = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
        // Options are loaded here, before the occurrence entries are built from the timing values.
        initializeOptions();
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final TimingValue tv = (TimingValue)iterator.next();
            // Explicit date and datetime values become date entries shown with the project format;
            // the last argument is true when the interval has no time part. Keyword values become
            // holiday entries, and any other timing value type is skipped.
            if ((tv instanceof DateValue || tv instanceof DateTimeValue)) {
                super.addElement(new EventOccurenceDate(tv.getDateValue(),
                                                        timeInterval,
                                                        dtFormat,
                                                        !getRecurrenceModel().isDateTime()));
            } else if (tv instanceof KeywordTimingValue) {
                final String keyword = (String)((KeywordTimingValue)tv).getValue();
                super.addElement(new EventOccurenceHoliday(eventRepositoryHolder,
                                                           timeInterval,
                                                           keyword));
            }
        }
        // One notification covering the whole list follows the bulk load.
        fireContentsChanged(this, 0, getSize());
    }

    // Moves the end date forward by three times the project horizon.
    private Date getAdjustedEndDate(Date endDate) {
        try {
            final TimeInterval ti = projectHolder.getDataSpecificationHolder().
            getTimeID().getTimeInterval();
            final int horizon = getProjectHorizon();
            final DataSpecificationHolder dsh = projectHolder.getDataSpecificationHolder();
            // INTNX-style shift with "B" alignment: for a monthly interval and a horizon of 12,
            // the result is the start of the month 36 months after the project end.
            final double end = dsh.intnx(ti.getName(), endDate, (horizon*3), "B");
            endDate = SASDate.fromSASDateOrDateTime(end);
        }catch (ForecastingSessionException e) {
          //do nothing
        } catch (ForecastingException e) {
            //do nothing
        }
        // If either lookup fails, the end date passed in is returned unchanged.
        return endDate;
    }

    /**
     * Reads the "LeadOption" setting as an Integer and returns it as the forecast horizon.
     */
    private int getProjectHorizon() throws ForecastingException {
        final ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
        final ProcedureSetting horizonOption = settings.getProcedureSetting("LeadOption");
        final Integer horizonValue = (Integer)horizonOption.getValue();
        return horizonValue.intValue();
    }

    private void initTimeInterval() {
        try {
            final TimeInterval ti =
                projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
            setTimeInterval(ti);
        } catch (ForecastingException e) {
            // On failure the stack trace is printed and timeInterval stays null.
            e.printStackTrace();
        }
    }

    /**
     * @method - initializeRecurrenceType
     * @desc - sets the recurrence type from the event's periodicity.
     */
    private void initializeRecurrenceType() {
        // Stays "NONE" when the periodicity names no interval; a period interval name takes
        // precedence over a range interval name. If the name cannot be parsed, or the event
        // throws, recurrenceType keeps its previous value.
        String periodicityIntervalName = "NONE";
        try {
            final EventPeriodicity evtPeriodicity = event.getPeriodicity();
            if (evtPeriodicity.getPeriodIntervalName() != null) {
                periodicityIntervalName = evtPeriodicity.getPeriodIntervalName();
            } else if (evtPeriodicity.getRangeIntervalName() != null) {
                periodicityIntervalName = evtPeriodicity.getRangeIntervalName();
            }
            final TimeInterval ti = TimeIntervalFactory.createInstance(periodicityIntervalName);
            setRecurrenceType(BaseTimeInterval.fromString(ti.getBaseIntervalName()));
            if (evtPeriodicity.getNumberOccurrences() == -1) {
            }
        } catch (TimeIntervalException ex) {
            ex.printStackTrace();
        } catch (EventException e) {
            e.printStackTrace();
        }
    }

    /**
     * @method - getOccurenceDates
     * @desc - retrieves the dates for the occurence model.
     */
    public ArrayList getOccurenceDates() {
        return getValueList();
    }

    /**
     * @method - getTimingValues
     * @desc - retrieves the event timing values for the event
     */
    public TimingValue[] getTimingValues() {
        // Builds the array in sorted-list order, casting each entry to EventOccurenceDate and
        // asking it for its timing value.
        final ArrayList occurenceDates = getOccurenceDates();
        final TimingValue[] timingValues = new TimingValue[occurenceDates.size()];
        for (int i = 0; i < occurenceDates.size(); i++) {
            timingValues[i] = ((EventOccurenceDate)occurenceDates.get(i)).getTimingValue();
        }
        return timingValues;
    }

    /**
     * Option accessor methods
     */
    public int getDurationPeriods() {
        return durationPeriods;
    }

    public int getBeforeAfterOccurences() {
        return beforeAfterOccurrences;
    }

    public boolean isShiftBefore() {
        return isShiftBefore;
    }

    public boolean isSlopeGrowth() {
        return isSlopeGrowth;
    }

    /**
     * Only updates the cached option fields and refreshes listeners; the event's own timing is
     * left untouched.
     */
    public void setOptions(final int duration,
                           final int beforeAfterOccurrences,
                           final boolean isShiftBefore,
                           final boolean isSlopeGrowth ) {
        durationPeriods = duration;
        this.beforeAfterOccurrences = beforeAfterOccurrences;
        this.isShiftBefore = isShiftBefore;
        this.isSlopeGrowth = isSlopeGrowth;
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * @param occurenceDates the occurence dates to be added.
     * @method - addOccurrenceDates
     */
    public void addOccurrenceDates(final EventOccurenceDate[] occurenceDates)
                          throws TimeIntervalException {
        // Elements are added with the false flag passed to the superclass. Contiguity is then
        // recomputed once and a single change event covers the whole list.
        for (int i = 0; i < occurenceDates.length; i++) {
            super.addElement(occurenceDates[i],false);
        }
        determineContiguosity();
        fireContentsChanged(this, 0, getSize());

    }

    /**
     * @param occurenceDates the occurence dates to be removed.
     * @method - removeOccurenceDates
     */
    public void removeOccurenceDates(final EventOccurenceDate[] occurenceDates)
                          throws TimeIntervalException {
        // Mirrors addOccurrenceDates: the elements are removed with the false flag, then
        // contiguity is recomputed and one change event is fired.
        for (int i = 0; i < occurenceDates.length; i++) {
            super.removeElement(occurenceDates[i],false);
        }
        determineContiguosity();
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * @method - isContiguous
     * @desc - Whether the occurence dates are contiguous.
     */
    public boolean isContiguous() {
        return isModelContiguous;
    }

    /**
     * @method - getRecurrenceModel
     * @desc - retrieves the recurrenceModel for the occurence model.
     */
    public RecurrenceModel getRecurrenceModel() {
        return this;
    }

    /**
     * @method - getRecurrenceType
     * @desc - retrieves the recurrence type.
     */
    public BaseTimeInterval getRecurrenceType() {
        return recurrenceType;
    }

    /**
     * @method - setRecurrenceType
     * @desc - Called by accepting recurrence type parameter.
     */
    private void setRecurrenceType(final BaseTimeInterval recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    /**
     * @method - getTimeInterval
     * @desc - retrieves the time interval.
     */
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    /**
     * @method - isDateTime
     * @desc - Checks to see if the time interval has a time.
     */
    public boolean isDateTime() {
        // Falls back to true, meaning datetime, when the interval cannot be parsed.
        boolean status = true;
        try {
            return getTimeInterval().isDateTime();
        } catch (IntervalParsingException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * @method - getStartDate
     * @desc - Retrieves the date of the first occurence.
     */
    public Date getStartDate() {
        // Because the list is sorted by date, element 0 is the earliest occurrence; an empty list
        // gives null.
        Date startDate = null;
        final ArrayList list = getOccurenceDates();
        if (list.size() > 0) {
            startDate = ((EventOccurenceDate)list.get(0)).getDate();
        }
        return startDate;
    }

    /**
     * @method - isStartDateSpecified
     * @desc - Was the start date specified.
     */
    public boolean isStartDateSpecified() {
        return isStartDateSpecified;
    }

    /**
     * @method - isEndDateSpecified
     * @desc - Was the end date specified explicity.
     */
    public boolean isEndDateSpecified() {
        return isEndDateSpecified;
    }

    /**
     * @method - getEndDate
     * @desc - Retrieves the date specified as an end date.
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @method - getNumberOfOccurences
     * @desc - Retrieves the number of occurence dates within the contiguous range
     */
    public int getNumberOfOccurences() {
        return numOfOccurences;
    }

    /**
     * @method - isEndSpecifiedAsDate
     * @desc - Was the end date specified explicity as a date.
     */
    public boolean isEndSpecifedAsDate() {
        return isEndSpecifiedAsDate;
    }

    /**
     * @method - setPeriodicity
     * @desc - Allows the user to set a periodicity.
     */
    public void setPeriodicity(final BaseTimeInterval recurrenceType,
             final Date start, final Date end) {

        // The start date only sets the specified flag and is not stored. numOfOccurences keeps its
        // previous value, while a null end clears isEndDateSpecified but still marks the end as a
        // date.
        this.recurrenceType = recurrenceType;
        isStartDateSpecified = start != null ;
        isEndDateSpecified = end != null;
        isEndSpecifiedAsDate = true;
        endDate = end;
        EventManager.getPropertyChangeBroker()
                    .firePropertyChange(this, "Event.RecurrenceSettings.Modified");
    }

    /**
     * @method - setPeriodicity
     * @desc - Allows the user to set a periodicity.
     */
    public void setPeriodicity(final BaseTimeInterval recurrenceType,
                               final Date start, final int numOccurences) {

        // The count variant marks the end as specified but not as a date; the earlier endDate is
        // left unchanged.
        this.recurrenceType = recurrenceType;
        isStartDateSpecified = start != null ;
        isEndDateSpecified = true;
        isEndSpecifiedAsDate = false;
        numOfOccurences = numOccurences;
        EventManager.getPropertyChangeBroker()
            .firePropertyChange(this, "Event.RecurrenceSettings.Modified");
    }

    public void fireModelChanged() {
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * @throws TimeIntervalException
     * @method - determineContiguosity
     * @desc - Retrieves the occurence dates and determines if they contain
     *         any interruptions (e.g. Holidays). Updates the model accordingly.
     */
    private void determineContiguosity() throws TimeIntervalException {
        // An empty list or any holiday entry makes the model non-contiguous with recurrence NONE.
        // A single date, or dates whose interval gaps add up to size minus one, make it contiguous
        // and restore the recurrence type from the event. For example, monthly dates in January,
        // February and March give 1 + 1 = 2 = 3 - 1, so they are contiguous; January and March
        // give 2, which is not 1, so they are not.
        final ArrayList eventDates = getOccurenceDates();
        if (eventDates.size() == 0) {
            setContiguousState(false);
            setRecurrenceType(BaseTimeInterval.NONE);
        } else if (datesContainHolidays(eventDates)) {
            setContiguousState(false);
            setRecurrenceType(BaseTimeInterval.NONE);
        } else  if (eventDates.size() == 1) {
            // a single date without holidays is treated as contiguous
            setContiguousState(true);
            initializeRecurrenceType();
        } else {
            final int sum;
            try {
                sum = calculateDateDifferences(eventDates);
            } catch (ForecastingException e) {
                // Lookup failures are rethrown as TimeIntervalException so callers handle one
                // checked type.
                throw new TimeIntervalException(e);
            }
            // contiguous dates are exactly one interval apart each
            if (sum == (eventDates.size()-1) ) {
                setContiguousState(true);
                initializeRecurrenceType();
            } else {
                setContiguousState(false);
                setRecurrenceType(BaseTimeInterval.NONE);
            }
        }
    }

    /**
     * @param eventDates the occurence dates to check
     * @return whether any of the dates is a holiday
     */
    private boolean datesContainHolidays(final ArrayList eventDates) {
        boolean status = false;
        for (int i = 0; i < eventDates.size(); i++) {
            if (eventDates.get(i) instanceof EventOccurenceHoliday) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * @param recurrenceDates the recurrenceDates to set
     */
    private void setRecurrenceDates(final ArrayList recurrenceDates) {
        this.recurrenceDates = recurrenceDates;
    }

    /**
     * @param state the isModelContiguous to set
     */
    private void setContiguousState(final boolean state) {
        this.isModelContiguous = state;
    }

    /**
     * @param timeInterval the timeInterval to set
     */
    private void setTimeInterval(final TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * @param eventDates replaces the event dates of the model
     */
    private void setEventDates(final ArrayList eventDates) {
        this.clear();
        this.addAll(eventDates.toArray());
    }

    /**
     * @param dateList the list of dates to check for a frequency
     * @return numerical summation of number of periods between consecutive dates in the dateList
     * @throws ForecastingException
     */
    private int calculateDateDifferences(final ArrayList dateList)
                         throws ForecastingException {

        int sum = 0;
        final String intervalName = getTimeInterval().getName();
        final DataSpecificationHolder dsholder = projectHolder.getDataSpecificationHolder();

        // For n dates this sums n - 1 consecutive intck counts in the model's interval; the loop
        // does not run for lists of size one or less.
        for (int i = 0; i < dateList.size()-1; i++) {
            final Date date1 = ((EventOccurenceDate)dateList.get(i)).getDate();
            final Date date2 = ((EventOccurenceDate)dateList.get(i+1)).getDate();
            sum += (int)dsholder.intck(intervalName,date1,date2);
        }
        return sum;
    }

    /**
     * Maps the model's interval to a Calendar field stepped by one; any interval other than
     * monthly, weekly, daily or hourly gives null.
     */
    private ArrayList generateRecurrenceSeries(Date startDate, int numOccurences) {
        ArrayList dateSeries = null;
        if (getTimeInterval().isMonthly()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences, Calendar.MONTH, 1);
        } else if (getTimeInterval().isWeekly()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences, Calendar.WEEK_OF_YEAR, 1);
        } else if (getTimeInterval().isDay()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences, Calendar.DATE, 1);
        } else if (getTimeInterval().isHour()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences, Calendar.HOUR, 1);
        }
        return dateSeries;
    }

    /**
     * The start date itself is always the first element, so a count of 0 or 1 still yields one
     * date, while a negative count makes the ArrayList constructor throw. Stepping uses a GMT
     * calendar, so daylight-saving shifts do not move hourly steps.
     */
    private ArrayList generateRecurrenceSeries(Date startDate, int numOccurences, int field, int increment){
        final ArrayList dateSeries = new ArrayList(numOccurences);
        final Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(startDate);
        dateSeries.add(startDate);
        for (int i = 1; i < numOccurences; i++) {
            calendar.add(field,increment);
            dateSeries.add(calendar.getTime());
        }
        return dateSeries;
    }

    /**
     * Sets two calendar dates and calls getTime without using the results.
     */
    public static void main(String[] args) {
        Calendar cal = GMTCalendar.getInstance();
        cal.set(2005,1,1);
        cal.getTime();
        cal.set(2005,1,2);
        cal.getTime();
    }
}
