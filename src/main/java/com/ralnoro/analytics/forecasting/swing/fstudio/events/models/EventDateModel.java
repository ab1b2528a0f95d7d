/*
 * Holds one SimpleEvent's occurrences, which are explicit dates and holiday keywords, in a sorted
 * Swing list model, together with its recurrence and timing options for the event editor. The
 * constructor sets things up in a fixed order: it reads the project's time interval, loads the
 * event's timing values into the list, derives the recurrence interval, reads the periodicity end
 * settings, then decides whether the occurrences are contiguous. Adding or removing occurrences
 * recomputes contiguity, which can reset the recurrence type to NONE, and then notifies list
 * listeners. The periodicity setters instead broadcast a named property change through
 * EventManager. Project start, end and horizon come from the project's procedure settings.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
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

/**
 *  A CustomSortedListModel  containing event occurence dates.
 *     
 *
 */
public class EventDateModel extends CustomSortedListModel
    implements OccurenceModel, RecurrenceModel {
    /** The time inteval object selected in the data specification   */
    private TimeInterval timeInterval;
    /**
     * Base interval the event repeats on. determineContiguosity sets it to NONE when the list is
     * empty, holds a holiday, or is not contiguous; otherwise it is re-derived from the event's
     * periodicity.
     */
    private BaseTimeInterval recurrenceType;
    /**
     * Periodicity end when the end is given as a date; null when the end is given as an occurrence
     * count.
     */
    private Date endDate;
    /**
     * Either the periodicity's own occurrence count or, when the end is a date, the intck result
     * between start and end.
     */
    private int numOfOccurences;
    private boolean isEndSpecifiedAsDate;
    /**
     * Only whether a start was given is tracked; the start value itself is not kept in this model.
     */
    private boolean isStartDateSpecified;
    private boolean isEndDateSpecified;

    private ArrayList recurrenceDates;
    /**
     * Written only through setContiguousState and read by isContiguous.
     */
    boolean isModelContiguous;
    private SimpleEvent event;
    /**
     * isShiftBefore, isSlopeGrowth, beforeAfterOccurrences and durationPeriods mirror the event's
     * EventTiming at construction; setOptions can replace them.
     */
    private boolean isShiftBefore;
    private boolean isSlopeGrowth;
    private int beforeAfterOccurrences;
    private double durationPeriods;

    private ForecastingProjectHolder projectHolder;

    public EventDateModel(ForecastingProjectHolder projectHolder,
        SimpleEvent event) throws ForecastingException {
        super(new DateComparator());
        this.event = event;
        this.projectHolder = projectHolder;
        // Must run first. During loading, isDateTime falls back to the project interval while the
        // list is still empty, and calculateDateDifferences needs the interval's name.
        initTimeInterval();
        initializeTimingValues();
        // Any recurrence type derived here can be overwritten with NONE by determineContiguosity
        // just below.
        initializeRecurrenceType();
        initializePeriodicity();
        try {
            // Failures in the contiguity check are rewrapped so the constructor declares only
            // ForecastingException.
            determineContiguosity();
        } catch (TimeIntervalException e) {
            throw new ForecastingException(e);
        }
    }

    /**
     * Reads the "StartOption" procedure setting and casts its value to Date. Preferences are
     * reopened on every call.
     */
    private Date getProjectStartDate() throws ForecastingException {
        ProcedureSettings settings = projectHolder.openProjectPreferences()
                                                  .getProcedureSettings();
        ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");

        return (Date) startDateOption.getValue();
    }

    /**
     * Same as getProjectStartDate, but for the "EndOption" setting.
     */
    private Date getProjectEndDate() throws ForecastingException {
        ProcedureSettings settings = projectHolder.openProjectPreferences()
                                                  .getProcedureSettings();
        ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");

        return (Date) endDateOption.getValue();
    }

    /**
     * Runs only from the constructor. When no end is specified, endDate and numOfOccurences keep
     * their field defaults of null and 0.
     */
    private void initializePeriodicity() throws ForecastingException {
        EventPeriodicity evtPeriodicity = event.getPeriodicity();
        isStartDateSpecified = (evtPeriodicity.getStart() != null);
        isEndDateSpecified = evtPeriodicity.isEndSpecified();

        // Initialize the end date.  
        if (isEndDateSpecified) {
            // A count of -1 is how the periodicity marks an end given as a date rather than a
            // number of occurrences.
            isEndSpecifiedAsDate = evtPeriodicity.getNumberOccurrences() == -1;

            if (isEndSpecifiedAsDate) {
                endDate = evtPeriodicity.getEnd().getDateValue();

                // getStart() is dereferenced here, so an end given as a date requires a start to
                // be set as well.
                Date startDate = evtPeriodicity.getStart().getDateValue();
                String rangeIntvl = evtPeriodicity.getRangeIntervalName();
                // The count is whatever the data specification's intck returns for the range
                // interval between start and end, truncated to int.
                numOfOccurences = (int) (projectHolder.getDataSpecificationHolder()
                                                      .intck(rangeIntvl,
                        startDate, endDate));
            } else {
                endDate = null;
                numOfOccurences = evtPeriodicity.getNumberOccurrences();
            }
        } else {
            isEndSpecifiedAsDate = false;
        }
    }

    /**
     * beforeAfterOccurrences keeps the signed shift, and the direction comes from its sign. A
     * shift of -2 stores -2 with isShiftBefore true; a shift of 0 counts as after.
     */
    private void initializeOptions() throws EventException {
        EventTiming eventTiming = event.getEventTiming();
        isSlopeGrowth = eventTiming.isGrowthAfter();
        durationPeriods = eventTiming.getDurationAfter();
        beforeAfterOccurrences = eventTiming.getShift();
        isShiftBefore = eventTiming.getShift() < 0;
    }

    /**
     * Fills the list from the event's timing values and also builds start and end bounds. The end
     * is the project end pushed out by getAdjustedEndDate, typed as a date or a datetime value.
     */
    private void initializeTimingValues() throws ForecastingException {
        EventTiming eventTiming = event.getEventTiming();
        Set set = eventTiming.getTimingValues();

        TimingValue startDate = null;
        TimingValue endDate = null;
        Date projectStartDate = getProjectStartDate();
        Date projectEndDate = getProjectEndDate();

        // The list is still empty here, so isDateTime answers from the project's time interval.
        if (!isDateTime()) { // Date interval
            startDate = new DateValue(projectStartDate);
            Date adjustedEndDate = getAdjustedEndDate(projectEndDate);
            // The adjusted end is turned into a SAS date number from its millisecond time before
            // being wrapped.
            endDate = new DateValue(SASDateTimeFormat.javaDateToSASDate(
                        adjustedEndDate.getTime()));
        } else { // Datetime interval.
            startDate = new DateTimeValue(projectStartDate);

            Date adjustedEndDate = getAdjustedEndDate(projectEndDate);
            endDate = new DateTimeValue(SASDateTimeFormat.javaDateToSASDateTime(
                        adjustedEndDate.getTime()));
        }

        // This local, read again from the data specification, shadows the timeInterval field.
        TimeInterval timeInterval = projectHolder.getDataSpecificationHolder()
                                                 .getTimeID().getTimeInterval();

        EventRepositoryHolder eventRepositoryHolder = projectHolder.getEventRepositoryHolder();
        SASFormat dtFormat = projectHolder.getDataSpecificationHolder()
                                          .getDateTimeFormat();
        // Called here so the timing option fields are filled during construction.
        initializeOptions();

        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            TimingValue tv = (TimingValue) iterator.next();

            // Date and datetime values become EventOccurenceDate entries and keyword values become
            // EventOccurenceHoliday entries; any other TimingValue kind is skipped. After the
            // first item is added, the isDateTime flag passed in comes from the first list element
            // rather than from the project interval.
            if ((tv instanceof DateValue) || (tv instanceof DateTimeValue)) {
                super.addElement(new EventOccurenceDate(tv.getDateValue(),
                        timeInterval, dtFormat, !getRecurrenceModel().isDateTime()));
            } else if (tv instanceof KeywordTimingValue) {
                String keyword = (String) ((KeywordTimingValue) tv).getValue();
                super.addElement(new EventOccurenceHoliday(
                        eventRepositoryHolder, timeInterval, keyword));
            }
        }

        // Notify the listeners that the model contents has changed.
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * Moves the date forward by three forecast horizons of the data's time interval, aligned with
     * "B". With a horizon of 12 on monthly data, the end moves 36 months out. Any
     * ForecastingException or TimeIntervalException leaves the given date unchanged.
     */
    private Date getAdjustedEndDate(Date endDate) {
        try {
            TimeInterval ti = projectHolder.getDataSpecificationHolder()
                                           .getTimeID().getTimeInterval();
            int horizon = getProjectHorizon();
            DataSpecificationHolder dsh = projectHolder.getDataSpecificationHolder();

            // Passes the interval's name, the date and an offset of three horizons to the data
            // specification's intnx.
            double end = dsh.intnx(ti.getName(), endDate, 3 * horizon, "B");
            // intnx returns a numeric SAS value, which is converted back to a Java Date whether it
            // is a date or a datetime.
            endDate = SASDate.fromSASDateOrDateTime(end);
        } catch (ForecastingSessionException e) {
            // Do Nothing.
        } catch (ForecastingException e) {
            // Do nothing.
        } catch (TimeIntervalException e) {
            // Do nothing.
        }

        return endDate;
    }

    /**
     * Reads the "LeadOption" procedure setting, which must hold an Integer. A null value fails on
     * unboxing.
     */
    private int getProjectHorizon() throws ForecastingException {
        ProcedureSettings settings = projectHolder.openProjectPreferences()
                                                  .getProcedureSettings();
        ProcedureSetting horizonOption = settings.getProcedureSetting("LeadOption");
        Integer horizonValue = (Integer) horizonOption.getValue();

        return horizonValue.intValue();
    }

    /**
     * If the data specification cannot supply the interval, the stack trace is printed and the
     * field stays null.
     */
    private void initTimeInterval() {
        try {
            TimeInterval ti = projectHolder.getDataSpecificationHolder()
                                           .getTimeID().getTimeInterval();
            setTimeInterval(ti);
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the period interval name, then the range interval name, and falls back to "NONE".
     * Only the created interval's base interval is kept. If an exception occurs, the stack trace
     * is printed and recurrenceType keeps its previous value.
     */
    private void initializeRecurrenceType() {
        String periodicityIntervalName = "NONE";

        try {
            EventPeriodicity evtPeriodicity = event.getPeriodicity();

            if (evtPeriodicity.getPeriodIntervalName() != null) {
                periodicityIntervalName = evtPeriodicity.getPeriodIntervalName();
            } else if (evtPeriodicity.getRangeIntervalName() != null) {
                periodicityIntervalName = evtPeriodicity.getRangeIntervalName();
            }

            TimeInterval ti = TimeIntervalFactory.createInstance(periodicityIntervalName);
            setRecurrenceType(ti.getBaseInterval());

            if (evtPeriodicity.getNumberOccurrences() == -1) {
            }
        } catch (TimeIntervalException ex) {
            ex.printStackTrace();
        } catch (EventException e) {
            e.printStackTrace();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    public ArrayList getOccurenceDates() {
        return getValueList();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel#getTimingValues()
     */
    public TimingValue[] getTimingValues() {
        // Builds an array the size of the list and converts each occurrence in list order to its
        // TimingValue.
        ArrayList occurenceDates = getOccurenceDates();
        TimingValue[] timingValues = new TimingValue[occurenceDates.size()];

        for (int i = 0; i < occurenceDates.size(); i++) {
            timingValues[i] = ((EventOccurenceDate) occurenceDates.get(i))
                .getTimingValue();
        }

        return timingValues;
    }

    public double getDurationPeriods() {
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
     * Replaces all four timing options at once. Unlike initializeOptions, isShiftBefore is taken
     * as passed rather than derived from the sign of the shift. A contents change over the whole
     * list is then fired so views refresh.
     */
    public void setOptions(double duration, int beforeAfterOccurrences,
        boolean isShiftBefore, boolean isSlopeGrowth) {
        this.durationPeriods = duration;
        this.beforeAfterOccurrences = beforeAfterOccurrences;
        this.isShiftBefore = isShiftBefore;
        this.isSlopeGrowth = isSlopeGrowth;
        fireContentsChanged(this, 0, getSize());
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel#addOccurrenceDates(com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceDate[])
     */
    public void addOccurrenceDates(EventOccurenceDate[] occurenceDates)
        throws TimeIntervalException {
        // Adds the whole batch first, then runs one contiguity check and fires one
        // contents-changed event.
        for (int i = 0; i < occurenceDates.length; i++) {
            super.addElement(occurenceDates[i], false);
        }

        // Contiguity is recomputed before firing, so listeners that read isContiguous or
        // getRecurrenceType see the updated state.
        determineContiguosity();

        // Notify the listeners that the data model contents have changed.
        fireContentsChanged(this, 0, getSize());
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel#removeOccurenceDates(com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceDate[])
     */
    public void removeOccurenceDates(EventOccurenceDate[] occurenceDates)
        throws TimeIntervalException {
        // Mirrors addOccurrenceDates: remove everything, recompute contiguity, then notify once.
        for (int i = 0; i < occurenceDates.length; i++) {
            super.removeElement(occurenceDates[i], false);
        }

        determineContiguosity();

        // Notify the listeners that the data model contents have changed.
        fireContentsChanged(this, 0, getSize());
    }

    /* (non-Javadoc)
    * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel#isContiguous()
    */
    public boolean isContiguous() {
        return isModelContiguous;
    }

    public RecurrenceModel getRecurrenceModel() {
        return this;
    }

    public BaseTimeInterval getRecurrenceType() {
        return recurrenceType;
    }

    public String getRecurrenceIntervalName()
        throws TimeIntervalException {
        // Builds an interval from the recurrence base type and copies the project interval's
        // datetime flag, so the returned name matches the date or datetime form of the data.
        TimeInterval intvl = TimeIntervalFactory.createInstance(recurrenceType);
        intvl.setDateTime(this.timeInterval.getDateTime());

        return intvl.getName();
    }

    private void setRecurrenceType(BaseTimeInterval recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel#isDateTime()
     */
    public boolean isDateTime() {
        // The first occurrence decides. With an empty list the project interval decides, and if
        // parsing fails the default answer is true.
        boolean status = true;

        try {
            EventOccurenceDate start = getStartDate();

            if (start != null) {
                return start.isDateTime();
            }

            return getTimeInterval().isDateTime();
        } catch (IntervalParsingException e) {
            e.printStackTrace();
        }

        return status;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel#getStartDate()
     */
    public EventOccurenceDate getStartDate() {
        // Returns the first element of the sorted list, or null when the list is empty.
        EventOccurenceDate startDate = null;
        ArrayList list = getOccurenceDates();

        if (list.size() > 0) {
            startDate = (EventOccurenceDate) list.get(0);
        }

        return startDate;
    }

    public boolean isStartDateSpecified() {
        return isStartDateSpecified;
    }

    /* (non-Javadoc)
    * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel#getEndDate()
    */
    public Date getEndDate() {
        return endDate;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel#getNumberOfOccurences()
     */
    public int getNumberOfOccurences() {
        return numOfOccurences;
    }

    /**
         * @return the isEndSpecifiedAsDate
         */
    public boolean isEndSpecifedAsDate() {
        return isEndSpecifiedAsDate;
    }

    /**
     * Function to set the periodicity by specifying an end date.
     */
    public void setPeriodicity(BaseTimeInterval recurrenceType, Date start,
        Date end) {
        // The start argument only sets isStartDateSpecified and its value is not stored.
        // isEndSpecifiedAsDate becomes true even when end is null, and numOfOccurences keeps its
        // earlier value.
        this.recurrenceType = recurrenceType;
        this.isStartDateSpecified = (start != null);
        isEndDateSpecified = (end != null);
        this.isEndSpecifiedAsDate = true;
        endDate = end;

        // Notify the interested parties that the event periodicity has changed.
        EventManager.getPropertyChangeBroker().firePropertyChange(this,
            "Event.RecurrenceSettings.Modified");
    }

    /**
     * Function to set the periodicity by specifying the number of occurrences.
     * 
     * @param recurrenceType - BaseTimeInterval
     * @param start
     * @param numOccurences
     */
    public void setPeriodicity(BaseTimeInterval recurrenceType, Date start,
        int numOccurences) {
        // isEndDateSpecified is always set true here. endDate keeps whatever value it had before.
        this.recurrenceType = recurrenceType;
        this.isStartDateSpecified = (start != null);
        isEndDateSpecified = true;
        isEndSpecifiedAsDate = false;

        numOfOccurences = numOccurences;

        // Notify the interested parties that the event periodicity has changed.
        EventManager.getPropertyChangeBroker().firePropertyChange(this,
            "Event.RecurrenceSettings.Modified");
    }

    /**
     * @return a boolean indicating whether the end date is specified.
     */
    public boolean isEndDateSpecified() {
        return isEndDateSpecified;
    }

    /**
         * Notifies the listeners that the model contents have been modified.
         */
    public void fireModelChanged() {
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * Function to determine if the event dates of this model fall on a contiguous time interval,
     * updating the contiguous state and the recurrence type accordingly.
     */
    private void determineContiguosity() throws TimeIntervalException {
        // Holidays are checked before any date arithmetic, because calculateDateDifferences treats
        // every element as an EventOccurenceDate.
        ArrayList eventDates = getOccurenceDates();

        if (eventDates.size() == 0) {
            setContiguousState(false);
            setRecurrenceType(PredefinedTimeInterval.NONE.interval());
        } else if (datesContainHolidays(eventDates)) {
            setContiguousState(false);
            setRecurrenceType(PredefinedTimeInterval.NONE.interval());
        } else if (eventDates.size() == 1) {
            setContiguousState(true);
            initializeRecurrenceType();
        } else {
            int sum;

            try {
                // A ForecastingException from intck is rewrapped so this method declares only
                // TimeIntervalException.
                sum = calculateDateDifferences(eventDates);
            } catch (ForecastingException e) {
                throw new TimeIntervalException(e);
            }

            // The summed steps are compared with the number of adjacent pairs. For three dates
            // whose intck steps are 1 and 1, the sum 2 equals size-1, so the list counts as
            // contiguous; steps of 2 and 1 give 3, so it does not.
            if (sum == (eventDates.size() - 1)) { // Collection of dates are contiguous.
                setContiguousState(true);
                initializeRecurrenceType();
            } else { // Collection of dates are not contiguous.

                setContiguousState(false);
                setRecurrenceType(PredefinedTimeInterval.NONE.interval());
            }
        }
    }

    /**
     * Function to determine if the event date list contains holiday occurences.
     * 
     * @param eventDates - the ArrayList of event dates.
     * 
     * @return boolean indicating if one of the entries is a holiday
     */
    private boolean datesContainHolidays(ArrayList eventDates) {
        // Returns true at the first EventOccurenceHoliday found; an empty list gives false.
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
     * Function to set the recurrence dates.
     * 
     * @param dates - an ArrayList of java.util.Date objects.
     */
    private void setRecurrenceDates(ArrayList dates) {
        this.recurrenceDates = dates;
    }

    /**
     * Function to set the value of the isContiguous flag.
     * 
     * @param state - a boolean indicating the state of contiguosity.
     */
    private void setContiguousState(boolean state) {
        this.isModelContiguous = state;
    }

    /**
     * Function called to set the time interval for this data set.
     * 
     * @param timeInterval TimeInterval object
     */
    private void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Funciton to initialize and sort the event dates.
     * 
     * @param eventDates ArrayList of EventDate.
     */
    private void setEventDates(ArrayList eventDates) {
        // Clears the list before adding, so the result holds only the given dates, ordered by the
        // model's comparator.
        this.clear();
        this.addAll(eventDates.toArray());
    }

    /**
     * Function to calculate the difference between event dates.
     * 
     * @param dateList - the ArrayList of event dates.
     * 
     * @return int value of the sum of the date differences
     */
    private int calculateDateDifferences(ArrayList dateList)
        throws ForecastingException {
        // Measures each adjacent pair in the project interval and sums the intck results,
        // truncated to int. A list of fewer than two dates gives 0.
        int sum = 0;
        String intervalName;
        try {
            intervalName = getTimeInterval().getName();
        } catch (TimeIntervalException e) {
            throw new ForecastingException(e);
        }
        DataSpecificationHolder dsholder = projectHolder.getDataSpecificationHolder();

        for (int i = 0; i < (dateList.size() - 1); i++) { // check whether each date is contiguous.

            Date date1 = ((EventOccurenceDate) dateList.get(i)).getDate();
            Date date2 = ((EventOccurenceDate) dateList.get(i + 1)).getDate();

            // Check the interval between the date variable.
            sum += (int) dsholder.intck(intervalName, date1, date2);
        }

        return sum;
    }

    /**
     * Factory method to generate an ArrayList of recurrence dates.
     * 
     * @param startDate - the start date of the recurrence.
     * @param numOccurences - number of recurrences.
     * 
     * @return ArrayList of Date objects.
     */
    private ArrayList generateRecurrenceSeries(Date startDate, int numOccurences) {
        // Monthly, weekly, daily and hourly project intervals map to a Calendar field stepped by
        // one. Any other interval yields null.
        ArrayList dateSeries = null;

        if (getTimeInterval().isMonthly()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences,
                    Calendar.MONTH, 1);
        } else if (getTimeInterval().isWeekly()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences,
                    Calendar.WEEK_OF_YEAR, 1);
        } else if (getTimeInterval().isDay()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences,
                    Calendar.DATE, 1);
        } else if (getTimeInterval().isHour()) {
            dateSeries = generateRecurrenceSeries(startDate, numOccurences,
                    Calendar.HOUR, 1);
        }

        return dateSeries;
    }

    /**
       * Factory method to generate an ArrayList of recurrence dates by specifying the start date and
       * number of recurrences.
       * 
       * @param startDate - the start date of the recurrence series.
       * @param numOccurences - number of recurrences.
       * 
       * @return ArrayList of Date objects.
       */
    private ArrayList generateRecurrenceSeries(Date startDate, int numOccurences,
        int field, int increment) {
        // The first entry is startDate itself, followed by numOccurences-1 stepped dates from a
        // GMT calendar. Each step starts from the previous result, so monthly steps from Jan 31
        // give Feb 28 (or 29) and then Mar 28. A count of 0 or 1 still returns one date, and a
        // negative count makes the ArrayList constructor throw IllegalArgumentException.
        ArrayList dateSeries = new ArrayList(numOccurences);
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(startDate);

        // Assign the recurrence dates.
        dateSeries.add(startDate);

        for (int i = 1; i < numOccurences; i++) {
            calendar.add(field, increment);
            dateSeries.add(calendar.getTime());
        }

        return dateSeries;
    }

    public static void main(String[] args) {
        Calendar cal = GMTCalendar.getInstance();
        cal.set(2005, 1, 1);

        Date date = cal.getTime();
        cal.set(2005, 1, 2);
        date = cal.getTime();
    }
}
