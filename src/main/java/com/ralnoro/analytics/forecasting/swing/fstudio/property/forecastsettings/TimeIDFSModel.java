/*
 * Keeps an editable working interval for the data specification's time ID variable and applies
 * settings-panel edits to it. setProjectOptionValue dispatches on the option name, updates the
 * working interval or the pending seasonality and format, publishes the interval to
 * ForecastSettingsHelper, and refreshes linked options. getSettings builds the option list and
 * links Variable and Interval to the options that must follow them, which
 * updateDependentProjectOptions then refreshes. Only save writes the validated interval,
 * seasonality and format onto the TimeID, so all edits stay pending until it is called.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.TimeIDProjectOption;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Model class that wraps a TimeID data object. 
 */
public class TimeIDFSModel extends AbstractFSModel
{
    /**
     * Supplies the current TimeID, creates new ones from a variable name, lists unassigned
     * variables and releases variables no longer used as time ID.
     */
    private DataSpecificationHolder dataSpecHolder;
    /**
     * Null when no time ID variable is chosen; reassigned by Variable edits, createTimeId
     * failures, createTimeIDOption and setTimeID.
     */
    private TimeID timeID;
    /**
     * Working interval that Interval, Multiplier, Shift and Weekend edits change; it reaches the
     * TimeID only in save.
     */
    private TimeInterval tempTimeInterval;

    /**
     * Entry in the Variable choice list meaning no time ID; selected values are compared against
     * it.
     */
    public static final String TIMEID_NONE = " ";
    /**
     * Upper bound passed to both forms of the SeasonalCycleLength option.
     */
    public static final int SEASONAL_CYCLE_LENGTH_MAX = 10000;

    /**
     * Set when a Variable edit gets past the unchanged-name check and cleared by the next Interval
     * edit.
     */
    private boolean isTimeidChanged;

    /**
     * Constructor
     *
     * @param dataSpecHolder data specification holder
     */
    public TimeIDFSModel(DataSpecificationHolder dataSpecHolder)
    {
        this.dataSpecHolder = dataSpecHolder;
        timeID = dataSpecHolder.getTimeID();
        try
        {
            // On success the helper already holds the interval built from the holder's TimeID.
            createTempTimeInterval();
        }
        catch (TimeIntervalException e)
        {
            // A bad interval is reported rather than thrown, and a default interval takes its
            // place so the model stays usable.
            ApplicationErrorHandler.handleException(e);
            try
            {
                tempTimeInterval = TimeIntervalFactory.createInstance();
            }
            catch (TimeIntervalException e1)
            {
                // Only when even the default interval cannot be built does construction fail.
                throw new IllegalStateException(e1);
            }
            // Publish the fallback the same way createTempTimeInterval publishes a successful
            // result.
            ForecastSettingsHelper.setInterval(tempTimeInterval);
        }
    }

    /**
     * Save changes
     */
    @Override
    public void save() throws ForecastingException, TimeIntervalException
    {
        // With no TimeID nothing is written and the pending seasonality and format stay on the
        // model.
        if (timeID != null)
        {
            // Validation runs first, so a TimeIntervalException leaves the TimeID's stored
            // interval untouched.
            tempTimeInterval.validate(timeID.getTidInfo());
            timeID.setTimeInterval(tempTimeInterval);
            // -1 marks that no SeasonalCycleLength edit has been made.
            if (seasonality != -1 && timeID.getSeasonality() != seasonality)
                timeID.setSeasonality(seasonality);
            // The comparison ignores case, so a format that differs only in letter case is not
            // written.
            if (format != null && !timeID.getFormat().equalsIgnoreCase(format))
                timeID.setFormat(format);
        }
    }

    @Override
    public void setProjectOptionValue(ProjectOption option, Object value)
            throws ForecastSettingException, ForecastingException,
            TimeIntervalException
    {
        String name = option.getName();
        validateName(name);


        // Option names are matched exactly; an unmatched name skips every branch and only
        // refreshes dependents.
        if (name.equals("Variable"))
        {
            // Re-selecting the current variable returns at once, leaving the working interval and
            // dependent options as they were.
            if (timeID != null
                    && timeID.getSystemName().compareTo(value.toString()) == 0)
                return;

            isTimeidChanged = true;
            // Fall back to the holder's TimeID when none is held locally.
            if (timeID == null)
                timeID = dataSpecHolder.getTimeID();
            // No TimeID plus a real variable creates one; an existing TimeID with another name
            // first releases its variable in the holder, then creates the new TimeID or clears it
            // when TIMEID_NONE is chosen.
            if (timeID == null
                    && ((String) value).compareTo(TimeIDFSModel.TIMEID_NONE) != 0)
                timeID = createTimeId(option, value);
            else if (timeID != null
                    && timeID.getSystemName().compareTo(value.toString()) != 0)
            {
                if (((String) value).compareTo(TimeIDFSModel.TIMEID_NONE) != 0)
                {
                    dataSpecHolder.deAssignVariable(timeID.getSystemName());
                    // If this throws, createTimeId has already set timeID through resetInterval,
                    // and the old variable is already released.
                    timeID = createTimeId(option, value);
                }
                else
                {
                    dataSpecHolder.deAssignVariable(timeID.getSystemName());
                    timeID = null;
                }
            }
            
            // Rebuilding discards any unsaved interval edits and gives a default interval when
            // timeID is now null.
            createTempTimeInterval();
        }
        else if (name.equals("Interval"))
        {
            if (isTimeidChanged)
            {
                isTimeidChanged = false;
            }

            //do we need to change the interval?
            String interval = null;
            // A value that is a key in the option's xref map is replaced by its mapped string;
            // otherwise the value is used as it stands.
            Object convertedInterval = option.getConstraintXref().get(
                    value.toString());
            if (convertedInterval == null)
                interval = value.toString();
            else
                interval = convertedInterval.toString();

            TimeIdIntervalData tidinfo = null;
            if (timeID == null)
                timeID = dataSpecHolder.getTimeID();

            if (timeID != null)
                tidinfo = timeID.getTidInfo();

            // tidinfo stays null when there is still no TimeID.
            TimeInterval newTimeInterval = TimeIntervalFactory
                                                            .createInstance(interval,
                            tidinfo);
            // A null or none interval keeps the working interval and only republishes it.
            if (newTimeInterval != null && !newTimeInterval.isNone())
            {
                // Choosing the interval already in use skips the data check and goes straight to
                // refreshing dependents.
                if (!tempTimeInterval.equals(newTimeInterval))
                {

                    //validate the interval to make sure it is a valid interval
                    TimeIdIntervalData intervalData = timeID.validateIntervalAgainstData(newTimeInterval);
                    String msg = intervalData.getDiagnosticMessage();
                    // The diagnostic data travels in the exception with code
                    // TIMEINTERVAL_DIAGNOSTIC_GRAPH, so the caller gets both the message and the
                    // detection details.
                    if (msg.length() > 0)
                    {
                        tempTimeInterval = newTimeInterval;
                        ForecastSettingsHelper.setInterval(tempTimeInterval);
                        updateDependentProjectOptions(option);
                        //We need to reset the interval, multiplier and shift
                        //first go ahead and update the dependent project
                        //options with the tempTimeInterval and then throw the
                        //exception
                        throw new ForecastSettingException(
                            msg,
                            ForecastSettingException.ErrorCode.TIMEINTERVAL_DIAGNOSTIC_GRAPH,
                            intervalData);
                    }
                        // An empty diagnostic means the data fits, so the interval is adopted
                        // without an error.
                        tempTimeInterval = newTimeInterval;
                        ForecastSettingsHelper.setInterval(tempTimeInterval);
                }
            }
            else
            {
                ForecastSettingsHelper.setInterval(tempTimeInterval);
            }
        }
        else if (name.equals("Multiplier"))
        {
            // The value must be an Integer; it is applied before validation, so a failing validate
            // leaves the new multiplier in the working interval and skips the dependent refresh.
            tempTimeInterval.setMultiplier(((Integer) value).intValue());
            tempTimeInterval.validate(timeID.getTidInfo());
        }
        else if (name.equals("Shift"))
        {
            int shiftValue = ((Integer) value).intValue();
            // Only the upper bound is checked here, and a rejected shift never reaches the working
            // interval.
            if (shiftValue > tempTimeInterval.getMaxShift())
                throw new ForecastSettingException(ForecastSettingException.ErrorCode.TIMEINTERVAL_INVALID_SHIFT);
            
            tempTimeInterval.setShift(shiftValue);
            tempTimeInterval.validate(timeID.getTidInfo());
        }
        else if (name.equals("Weekend"))
        {
            // For example flags for indexes 5 and 6 become "67", which the interval stores as its
            // weekend days.
            String weekend = createWeekendString((boolean[])value);
            tempTimeInterval.setWeekendDays(weekend);
            tempTimeInterval.validate(timeID.getTidInfo());
        }
        else if (option.getName()
                       .equals("SeasonalCycleLength"))
        {
            // Seasonality and format are only held on the model until save copies them to the
            // TimeID.
            seasonality = ((Integer) value).intValue();
        }
        else if (option.getName().equals("Format"))
        {
            format = value.toString();
        }

        // Reached for every branch that neither returned early nor threw.
        updateDependentProjectOptions(option);
    }

    /**
     * Null means no Format edit is pending; save skips it.
     */
    private String format = null;
    /**
     * -1 means no seasonal cycle length is pending.
     */
    private int seasonality = -1;

    /**
     * Creates a TimeID data object
     *
     * @param options the options
     * @param value the value
     *
     * @return time id
     *
     * @throws DataSpecificationException DataSpecificationException
     * @throws IntervalDetectionException IntervalDetectionException
     * @throws ForecastSettingException ForecastSettingException
     * @throws TimeIntervalException TimeIntervalException
     */
    private TimeID createTimeId(ProjectOption options, Object value)
        throws DataSpecificationException, IntervalDetectionException,
            ForecastSettingException, TimeIntervalException
    {
        TimeID createdTID = null;
        try
        {
            // When creation throws, createdTID is still null, so resetInterval clears timeID and
            // resets to a default interval before the exception is rethrown.
            createdTID = dataSpecHolder.createTimeID((String) value);
        }
        catch (DataSpecificationException dse)
        {
            resetInterval(options, createdTID);
            throw dse;
        }
        // The new TimeID detects its own interval from the data; a non-empty diagnostic still
        // leaves this TimeID in the field through resetInterval, even though the caller's
        // assignment never happens.
        TimeIdIntervalData intervalData = createdTID.detectTimeInterval();
        String msg = intervalData.getDiagnosticMessage();
        if (msg.length() > 0)
        {
            resetInterval(options,createdTID);
            throw new ForecastSettingException(msg,
                                                ForecastSettingException.ErrorCode.TIMEINTERVAL_DIAGNOSTIC_GRAPH,
                                                intervalData);
        }

        return createdTID;
    }

    /**
    * Helper to Reset the Interval
    */
    private void resetInterval(ProjectOption options, TimeID tid )
        throws TimeIntervalException
    {
        // Sets the field before rebuilding, so the working interval and the refreshed dependents
        // of options match tid, including null.
        timeID = tid;
        createTempTimeInterval();
        updateDependentProjectOptions(options);
    }

    /**
     * Create a temporary time interval, this is used until the changes are
     * saved
     *
     * @throws TimeIntervalException TimeIntervalException
     */
    private void createTempTimeInterval() throws TimeIntervalException
    {
        // A TimeID whose interval is null or none gets a default interval, the same as having no
        // TimeID.
        if (timeID != null)
        {
            TimeInterval interval = timeID.getTimeInterval();
            if (interval != null && !interval.isNone())
                tempTimeInterval = TimeIntervalFactory.createInstance(interval);
            else
                tempTimeInterval = TimeIntervalFactory.createInstance();
        }
        else
            tempTimeInterval = TimeIntervalFactory.createInstance();

        // Every rebuild is published so the helper always holds the current working interval.
        ForecastSettingsHelper.setInterval(tempTimeInterval);
    }

    /**
     * Creates a string that contains the weekend
     *
     * @param values boolean array of weekend day flags
     *
     * @return String representing the indices of the weekends
     */
    private String createWeekendString(boolean[] values)
    {
        StringBuffer retBuffer = new StringBuffer("");
        // Indexes 0 to 6 become digits 1 to 7, and the array must have at least seven entries; for
        // example only index 0 set gives "1".
        for (int i = 0; i < 7; i++)
        {
            if (values[i])
                retBuffer.append(Integer.toString(i + 1));
        }

        return retBuffer.toString();
    }

    /**
     * Returns the ProjectOptions
     *
     * @return List of options
     */
    @Override
    public List<ProjectOption> getSettings()
    {
        List<ProjectOption> retList = new ArrayList<ProjectOption>();

        // Built first because createTimeIDOption reloads timeID from the holder, and the builders
        // that follow read that field.
        TimeIDProjectOption timeIDOption = createTimeIDOption();
        TimeIDProjectOption formatOption = createFormatOption(timeID);
        TimeIDProjectOption intervalOption = createIntervalOption(timeID);
        // Variable and Interval become parents so that updateDependentProjectOptions can refresh
        // these children when either changes.
        timeIDOption.addDependent(intervalOption); //interval depends on the tid
        retList.add(timeIDOption);

        //format field also depends on timeid and interval
        intervalOption.addDependent(formatOption);
        timeIDOption.addDependent(formatOption);

        //add the interval option
        retList.add(intervalOption);

        TimeIDProjectOption newOption = createWeekendOption(timeID);
        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        // The list order is Variable, Interval, Weekend, Multiplier, Shift, SeasonalCycleLength
        // and Format, even though Format is built second.
        retList.add(newOption);

        //does the time interval exist
        boolean isTidORIntervalMissing = (timeID == null
                || timeID.getTimeInterval() == null
                || timeID.getTimeInterval().isNone());

        int multiplier = tempTimeInterval.getMultiplier();
        newOption = new TimeIDProjectOption("Multiplier",
                                            !isTidORIntervalMissing,
                                            multiplier, 1, Integer.MAX_VALUE, 1);

        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        retList.add(newOption);

        int shift = tempTimeInterval.getShift();
        newOption = new TimeIDProjectOption("Shift",
                                            !isTidORIntervalMissing, shift, 0,
                                            Integer.MAX_VALUE, 1);

        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        retList.add(newOption);

        //seasonal cycle length
        if (isTidORIntervalMissing) //time Interval does not exist or time id doesn't exist, have the user choose.
        {
            newOption = new TimeIDProjectOption("SeasonalCycleLength",
                                                false,
                                                tempTimeInterval.getSeasonality(),
                                                0, SEASONAL_CYCLE_LENGTH_MAX, 1);
            newOption.setDirty(true);
        }
        else //time interval exists
        {
            newOption = new TimeIDProjectOption("SeasonalCycleLength",
                                                true, timeID.getSeasonality(), 1,
                                                SEASONAL_CYCLE_LENGTH_MAX, 1);
        }

        intervalOption.addDependent(newOption);
        timeIDOption.addDependent(newOption);
        retList.add(newOption);
        retList.add(formatOption);

        return retList;
    }

    /**
     * Creates the Time ID option
     *
     * @return Timeid Option
     */
    private TimeIDProjectOption createTimeIDOption()
    {
        TimeIDProjectOption option = null;
        List tempList = new ArrayList();
        try
        {
            // Overwrites any TimeID set locally, for example through setTimeID, with the holder's
            // current one.
            timeID = dataSpecHolder.getTimeID();
            if (timeID != null)
                tempList.add(timeID.getSystemName());
            else
                tempList.add(TIMEID_NONE);

            //add the other non-character variables from the dataset
            VariableMetaData[] metaDatas = dataSpecHolder.getUnassignedVariablesMetadata();
            VariableMetaData metaData = null;
                
            // Null entries and variables of type char are skipped, so only non-character variables
            // can be chosen.
            for (int i = 0; i < metaDatas.length; i++)
            {
                metaData = metaDatas[i];
                if (metaData != null
                        && !metaData.getType().equalsIgnoreCase("char"))
                    tempList.add(metaData.getName());
            }
        }
        catch (DataSpecificationException e)
        {
            // On failure the error is reported and the option is still built from whatever entries
            // were collected.
            ApplicationErrorHandler.handleException(e);
        }

        if (timeID == null)
        {
            option = new TimeIDProjectOption("Variable",
                                             true, TIMEID_NONE, tempList);
            //This is set to change to trigger the green check in case the
            // user
            //bring the interval, multiplier or shift back to box that are
            // grayed out but have values
            option.setDirty(true);
        }
        else
        { //a time ID exists, just highlight the valid one
            // The current variable is already the first entry in the list, so it shows as
            // selected.
            option = new TimeIDProjectOption("Variable",
                                             true, timeID.getSystemName(),
                                             tempList);
            option.setDirty(false);
        }

        return option;
    }

    /**
     * Creates the format option
     *
     * @return Format option
     */
    private TimeIDProjectOption createFormatOption(TimeID timeID)
    {
    	String defaultFormat = null;
    	String format = null;
    	// With a TimeID the default format comes from the variable metadata and the current one
    	// from the TimeID; without one both come from the working interval and the option is
    	// disabled.
    	if (timeID != null) {
    		defaultFormat = timeID.getVariableMetaData().getFormat();
    		format = timeID.getFormat();
    	} else {
    		defaultFormat = tempTimeInterval.getDefaultFormat();
    		format = tempTimeInterval.getIntervalFormat();
    	}
        TimeIDProjectOption timeIDProjectOption =
        		new TimeIDProjectOption("Format",
                timeID != null, format, defaultFormat);
        return timeIDProjectOption;
    }

    /**
     * TimeID to create interval settings
     *
     * @return A TimeIDProjectOption.
     */
    private TimeIDProjectOption createIntervalOption(TimeID timeID)
    {
        List<String> tempList = new ArrayList<String>();

        // The choices shown are the map's values, and the whole map becomes the option's xref used
        // by the Interval branch of setProjectOptionValue.
        Map<String, String> intervalsMap =
        		TimeIntervalUtility.getLocalizedNamesMap();
        Collection<String> intervalNames = intervalsMap.values();
        for (String ti : intervalNames) {
        	tempList.add(ti);
        }

        String value = tempTimeInterval.getBaseInterval().getName();
        TimeIDProjectOption option = new TimeIDProjectOption("Interval",
                                                             timeID != null,
                                                             value, tempList);

        option.setConstraintXref(intervalsMap);
        return option;
    }

    /**
     * Creates the weekend settings
     *
     * @return A TimeIDProjectOption.
     */
    private TimeIDProjectOption createWeekendOption(TimeID timeID)
    {
        String weekendDays = tempTimeInterval.getWeekendDays();
        boolean[] days = createWeekendArray(weekendDays);

        // Weekend days can only be edited when the working interval is weekday based.
        boolean enabled = tempTimeInterval.isWeekday();

        TimeIDProjectOption option = new TimeIDProjectOption("Weekend",
        		 												  enabled, days);
        return option;
    }

    /**
     * Creates a boolean array representing the weekend days
     *
     * @param weekendDays a String representing the weekend days
     *
     * @return a boolean array set to true for the indices that match the
     *         weekend days
     */
    private boolean[] createWeekendArray(String weekendDays)
    {
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++)
        {
            // Reverses createWeekendString by searching for each digit, for example "17" sets
            // indexes 0 and 6.
            days[i] = (weekendDays.indexOf(Integer.toString(i + 1)) != -1);
        }

        return days;
    }

    /**
     * Updates the dependent objects in a way that is useful to this node
     */
    @Override
    public void updateDependentProjectOptions(ProjectOption projectOption)
    {
        // Dependents are the links set up in getSettings; those with any other name are passed
        // over.
        Iterator<TimeIDProjectOption> iter =
        		projectOption.getDependents().iterator();
        TimeIDProjectOption option = null;
        while (iter.hasNext())
        {
            option = iter.next();
            if (option != null)
            {
                String name = option.getName();
                if (name.equals("Format"))
                {
                    String format = null;
                    //we've changed the time id
                    if (projectOption.getName()
                                     .equals("Variable")
                            && timeID != null)
                    {
                        format = timeID.getFormat();
                        option.setExtraSettingValue(format); //remember so that we can reset it back
                    }
                    else
                    {

                        //we've changed the interval
                        format = tempTimeInterval.getIntervalFormat();
                    }

                    option.setValue(format);

                    // Each dependent is disabled while there is no TimeID.
                    option.setEnabled(timeID != null);
                }
                else if (name.equals("Interval"))
                {
                    option.setValue(tempTimeInterval.getBaseInterval()
                                                    .getLocalizedName());
                    option.setEnabled(timeID != null);
                }
                else if (name.equals("Multiplier"))
                {
                    option.setValue(new Integer(
                                                tempTimeInterval.getMultiplier()));
                    option.setEnabled(timeID != null);
                }
                else if (name.equals("Shift"))
                {
                    option.setValue(new Integer(tempTimeInterval.getShift()));
                    option.setEnabled(timeID != null);
                }
                else if (name.equals("Weekend"))
                {
                    option.setValue(createWeekendArray(tempTimeInterval.getWeekendDays()));
                    // Weekend also needs a weekday-based working interval, matching
                    // createWeekendOption.
                    option.setEnabled(timeID != null
                            && tempTimeInterval.isWeekday());
                }
                else if (name.equals("SeasonalCycleLength"))
                {
                    option.setValue(new Integer(tempTimeInterval.getSeasonality()));
                    option.setEnabled(timeID != null);
                }
            }
        }
    }

    /**
     * Gets the Time ID
     *
     * @return TimeID
     */
    public TimeID getTimeID()
    {
        return timeID;
    }

    /**
     * Sets the Time ID
     *
     * @param timeID
     */
    public void setTimeID(TimeID timeID)
    {
        // The next createTimeIDOption call, made by getSettings, replaces this value with the
        // holder's TimeID.
        this.timeID = timeID;
    }
}
