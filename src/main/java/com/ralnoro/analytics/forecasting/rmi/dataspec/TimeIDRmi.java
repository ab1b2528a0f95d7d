package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIDException;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.TimeIntervalRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * An implementation of the TimeID interface class
 *
 * This implementation provides the concrete implementation of a TimeID.
 * This class also provides the updating of the data specification.
 *
 */

public class TimeIDRmi implements
					TimeID,
					Serializable
{
    /**
     * Null until an interval is set, or until getTimeIntervalAutoSet creates one. getTimeInterval
     * returns it as it stands and never creates one.
     */
    private TimeInterval timeInterval;             // The time interval of the time ID values.
    /**
     * NaN until detectTimeInterval copies the detected minimum and maximum. The setters store any
     * value and do not notify the owner.
     */
    private double startDate = Double.NaN;         // The start date span of the time ID variable.
    private double endDate = Double.NaN;           // The end date span of the time ID variable.
    private SASName sasName;                       // The SAS name of this TimeID
    private String systemName;                     // The system name of this TimeID
    private String userName;                       // The user name of this TimeID
    private String note;                           // The note or description for this TimeID
    private String customFormat;                   // The user specified format to use for the time ID variable values
    private DataVariablePreparationOptions dataVariablePreparationOptions; // The data preparation options to apply to this time ID
    private VariableMetaData variableMetaData;     // The metadata describing the TimeID variable
    /**
     * Defaults to 1. setSeasonality accepts only values from 1 to 10000.
     */
    private int seasonality = 1;                   // The seasonality of the TimeID for summarizing and forecasting
    private int length;                            // The length of variable in bytes.
    /**
     * Once set, detectTimeInterval returns this instead of asking the owner again. Calling
     * setTidInfo(null) forces a new detection.
     */
    private TimeIdIntervalData tidInfo = null;     // The cached time interval detection metadata of this time ID
    /**
     * Holds the result of getFormat. It is cleared whenever the custom format, metadata or
     * interval changes, so the next call derives it again. Null means nothing is cached.
     */
    private String cachedFormat = null;            // The cached format to use when viewing the time ID

    /**
     * Transient, so it is null after deserialization until setOwner is called again. Detection and
     * validation cast it to DataSpecificationRmi, while the change notifications skip it when it
     * is null.
     */
    private transient DataSpecification owner;     // The reference to the data specification that owns this time ID

    /**
     * Policy constructor method for use by the new operator.
     */
    public TimeIDRmi()
    {
    }

    /**
     * Constructor method for TimeIDRmi
     * @param dataVariable The data variable containing the TimeID metadata.
     * @throws DataVariableException If an error occurs generating the TimeID
     */
    public TimeIDRmi(DataVariable dataVariable) throws DataVariableException {
        this.sasName = dataVariable.getSASName();
        this.systemName = dataVariable.getSystemName();
        this.userName = dataVariable.getUserName();
        this.note = dataVariable.getNote();
        this.dataVariablePreparationOptions = dataVariable.getDataVariablePreparationOptions();
        this.length = dataVariable.getVariableLenght();
        // Runs last and replaces systemName with the metadata name. It throws for a non-numeric
        // variable after the other fields have already been copied.
        this.setVariableMetaData(dataVariable.getVariableMetaData());
    }

    /**
     * Constructor method for TimeIDRmi
     * @param variableMetaData The variable metadata from which the TimeID is to be generated.
     * @throws DataVariableException If an error occurs generating the TimeID
     */
    public TimeIDRmi(VariableMetaData variableMetaData) throws DataVariableException {
        // Throws DataVariableException unless the metadata type starts with "num".
        this.setVariableMetaData(variableMetaData);
    }


    /**
     * The get method for the TimeInterval instance associated with this TimeID
     */
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    /**
     * The get method for the TimeInterval instance associated with this TimeID
     * and will attempt to set if not already set
     */
    private TimeInterval getTimeIntervalAutoSet() {
        // See if we already have TimeInterval
        if (timeInterval == null) {
            // Creates a fresh default interval. cachedFormat is cleared because the interval
            // format can feed getFormat.
            try { timeInterval = TimeIntervalFactory.createInstance(); } catch (TimeIntervalException e) {}
            cachedFormat = null;
        }
        // See if there is data to set (possibly) set a concrete TimeInterval
        if (timeInterval.isNone()) try {
            if (tidInfo == null) detectTimeInterval();
            else if (tidInfo.getRc() == 0) setTimeInterval(tidInfo);
        } catch (IntervalDetectionException ide) {}
        catch (TimeIntervalException timex) {}
        return timeInterval;
    }

    /*
     * Sets the time interval from the given interval detection results.
     */
    private void setTimeInterval(final TimeIdIntervalData tidInfo) throws TimeIntervalException {
        // Unlike the public setter, this path does not notify the owner.
        // An equal interval leaves the current instance in place.
        final TimeInterval timeInterval = TimeIntervalFactory.createInstance(tidInfo);
        if (timeInterval.equals(this.timeInterval)) return;
        ((TimeIntervalRmi) timeInterval).setOwner(this);
        this.timeInterval = timeInterval;
        cachedFormat = null;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getTimeIntervalName()
     */
    public String getTimeIntervalName() {
        // Does not create or detect an interval, and returns null when none is set.
        final TimeInterval ti = getTimeInterval();
        return ti == null ? null : ti.getName();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getBaseIntervalName()
     */
    public String getBaseIntervalName() {
        String intervalName = "";
        TimeInterval ti = null;
        ti = getTimeInterval();
        // Returns an empty string, not null, when no interval is set.
        intervalName = ti == null ? "" : ti.getBaseIntervalName();
        return intervalName;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getTidInfo()
     */
    public TimeIdIntervalData getTidInfo() {
        return tidInfo;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#setTidInfo
     *               (com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData)
     */
    public void setTidInfo(final TimeIdIntervalData tidInfo) {
        // Only replaces the cached detection results. The interval, dates and seasonality are not
        // updated from them.
        this.tidInfo = tidInfo;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#detectTimeInterval()
     */
    public TimeIdIntervalData detectTimeInterval() throws IntervalDetectionException {
        // Cached results short-circuit detection, even when their getRc is non-zero.
        if (tidInfo != null) return tidInfo;
        tidInfo = null;
        // Uses the metadata format, not getFormat, so a custom format does not affect detection.
        // Needs variable metadata and a DataSpecificationRmi owner.
        final String format = getVariableMetaData().getFormat();
        tidInfo = ((DataSpecificationRmi) owner).detectTimeInterval(systemName, format);
        tidInfo.getIntervalName();
        try {
            // The order matters. The interval is set first, so an interval failure leaves the
            // dates and seasonality untouched and is rethrown as IntervalDetectionException code
            // 71. tidInfo stays cached in that case.
            setTimeInterval(tidInfo);
            setStartDate( tidInfo.getTimeIdMinimumValue() );
            setEndDate( tidInfo.getTimeIdMaximumValue() );
            setSeasonality(tidInfo.getSeasonality());
        } catch (IllegalArgumentException illArgExp) {
            // Reached when setSeasonality rejects the detected value, either because it is outside
            // 1 to 10000 or because the owner update failed. The interval and dates are already
            // stored. Seasonality falls back to 1, and a second failure is ignored.
            try { setSeasonality(1); } catch (Exception ignored) {}
        } catch (TimeIntervalException timex) {
            throw new IntervalDetectionException("", 71, new String[0], timex);
        }
        return tidInfo;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID
     *               #validateIntervalAgainstData(com.ralnoro.analytics.forecasting.TimeInterval)
     */
    public boolean validateIntervalAgainstData(final TimeInterval timeInterval)
    											throws ForecastingException {
        // An invalid interval throws before the owner is consulted. Every failure arrives as an
        // exception, so this method never returns false.
        timeInterval.validate();
        final String intervalName = timeInterval.getName();
        // getFormat includes the custom format, whereas detectTimeInterval uses only the metadata
        // format.
        final String format = getFormat();
        ((DataSpecificationRmi) owner).validateIntervalAgainstData(intervalName, format);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getStartDate()
     */
    public double getStartDate() {
        return startDate;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#setStartDate(double)
     */
     public void setStartDate(final double date) {
         startDate = date;
     }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getEndDate()
     */
    public double getEndDate() {
        return endDate;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#setEndDate(double)
     */
     public void setEndDate(final double date) {
         endDate = date;
     }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getDataVariablePreparationOptions()
     */
    public DataVariablePreparationOptions getDataVariablePreparationOptions() {
        return dataVariablePreparationOptions;
    }

    /**
     * Method to set the data variable preparation options for this variable.
     * @param aDataVarPreparationOption The DataVariablePreparationOptions instance to set.
     */
    public void setDataVariablePreparationOptions(final DataVariablePreparationOptions aDataVarPreparationOption) {
        dataVariablePreparationOptions = aDataVarPreparationOption;
    }

    /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getSASName()
    */
    public SASName getSASName() {
        return sasName;
    }

    /**
     * Method to set the SAS name of this time ID
     * @param sasName The set value
     */
    public void setSASName(final SASName sasName) {
        this.sasName = sasName;
    }

    /**
     * Returns the system name of this time ID.  Also referred to as the variable name.
     * @return String the system name.
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * Method to set the system name for this time ID
     * @param systemName The set value
     */
    public void setSystemName(final String systemName) {
        this.systemName = systemName;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getUserName()
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Method to set the User provided name for this time ID
     * @param userName The set value
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getNote()
     */
    public String getNote() {
        return note;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#setNote(java.lang.String)
     */
    public void setNote(final String note) {
        this.note = note;
    }


    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getVariableMetaData()
     */
    public VariableMetaData getVariableMetaData() {
        return variableMetaData;
    }

    /**
     * The set variable metadata method for the DataVariable object.
     * @param variableMetaData the variable metadata to set
     */
    public void setVariableMetaData(final VariableMetaData variableMetaData) throws DataVariableException {
        this.variableMetaData = variableMetaData;
        // systemName is replaced before the type check, so rejected metadata still overwrites both
        // fields. The type needs at least three characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        systemName = variableMetaData.getName();
        if (!variableMetaData.getType().substring(0, 3).equalsIgnoreCase("num"))
            throw new DataVariableException("TimeID can not be character variable", 141, null);
        // The metadata format feeds getFormat.
        cachedFormat = null;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID
     *               #setTimeInterval(com.ralnoro.analytics.forecasting.TimeInterval)
     */
    public void setTimeInterval(final TimeInterval timeInterval) throws TimeIntervalException {
        // Two nulls, or two equal intervals, count as no change and return before any side effect.
        // Null against non-null counts as a change.
        boolean changed = true;
        if (this.timeInterval == null) {
            if (timeInterval == null) changed = false;
        } else if (timeInterval != null) {
            changed = !timeInterval.equals(this.timeInterval);
        }
        if (!changed) return;
        // The field is assigned before the owner is notified, so it keeps the new interval even if
        // a notification below throws.
        this.timeInterval = timeInterval;
        if (timeInterval != null) ((TimeIntervalRmi) timeInterval).setOwner(this);
        if (owner != null) {
            // The owner is invalidated first. updateOwner then marks the specification unsaved and
            // rolls the project back to stage 1. Failures from either step are rewrapped as
            // TimeIntervalException.
            try { owner.invalidate(); }
            catch (DataSpecificationException dsex) {
                throw new TimeIntervalException(dsex);
            }
        }
        try { updateOwner(); }
        catch (DataSpecificationException dsex) {
            throw new TimeIntervalException(dsex);
        }
        // Cleared only after both notifications succeed.
        cachedFormat = null;
    }

    /**
     * Updates the owner (the data specification that owns this TimeID) of this TimeID
     * @throws DataSpecificationException If an error occurs while updating the owners stage to reflect that changes
     *                                    to the Time ID interval have occurred.
     */
    private void updateOwner() throws DataSpecificationException {
    	// Without an owner or a current project, nothing is notified.
    	DataSpecificationRmi owner = (DataSpecificationRmi) getOwner();
    	if (owner != null) {
            owner.clearSavedFlag();
            final ForecastingProjectRmi project = owner.getCurrentProject();
            if (project != null) {
                try {
                    final int projectStage = project.getStage();
                    // Only projects past stage 1 are reset. setStages receives {1}, with
                    // isUpdateUnitsEnabled true and destructiveDiagnose false.
                    if (projectStage > 1) {
                    	final boolean isUpdateUnitsEnabled = true, destructiveDiagnose = false;
                        project.setStages(
                        	new int[]{ 1 },
                        	isUpdateUnitsEnabled, destructiveDiagnose
                        );
                    }
                } catch (ForecastingProjectException fpex) {
                    // Rewrapped so that callers see DataSpecificationException.
                    throw new DataSpecificationException(fpex);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getType()
     */
    public int getType() {
        // Always 1. setType ignores its argument.
        return 1;
    }

    /**
     * Method to set the type for this time ID. This method is not implemented by this class
     * @param type The set value
     */
    public void setType(final int type) {

    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#setOwner(com.ralnoro.analytics.forecasting.dataspec.DataSpecification)
     */
    public void setOwner(final DataSpecification dataSpecification) {
        owner = dataSpecification;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getOwner()
     */
    public DataSpecification getOwner() {
        return owner;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getFormat()
     */
    public String getFormat() {
        // The precedence is: the cached value, then a non-empty custom format, then the metadata
        // format if it parses to a SASDateTimeFormat, and otherwise the interval's format. For
        // example, with no custom format and a blank metadata format, the interval format is
        // returned.
        String f;
        // If cached format is available, return it
        if (cachedFormat != null) return cachedFormat;
        // First, see if we have a user assigned format
        f = getCustomFormat();
        // An empty custom format counts as none.
        if (f == null || (f.length() <= 0)) {
        boolean useIntervalFormat = false;
            // Without metadata, f keeps the null or empty custom value, and that value is cached
            // and returned.
            final VariableMetaData variableMetaData = getVariableMetaData();
            // If can't get variable metadata, return that format is unknown
            if (variableMetaData != null) {
                // Second, see if we have a data format
                f = variableMetaData.getFormat();
                if (f != null && f.trim().length() > 0) {
                    final SASFormat fmt = SASFormat.getInstance(f);
                    //also check for a custom TID with a DateTime format
                    if (fmt instanceof SASDateTimeFormat) {
                    	useIntervalFormat = false;
                	} else {
                		useIntervalFormat = true;
                	}
                } else useIntervalFormat = true;
                // Last, see if the interval has a format
                if(useIntervalFormat) {
                    // Creates the interval if none is set yet.
                    final TimeInterval ti = getTimeIntervalAutoSet();
                    f = ti == null ? null : ti.getIntervalFormat();
                }
            }
        }
        // A null result is stored but still counts as not cached, so the derivation repeats on the
        // next call.
        cachedFormat = f;
        return f;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#setFormat(java.lang.String)
     */
    public void setFormat(final String format) throws TimeIDException {
        boolean changed = true;
        // Compares against the custom format, or else the last derived format. If neither exists
        // yet, any non-null format counts as a change.
        String currentFormat = customFormat;
        if (currentFormat == null) currentFormat = cachedFormat;
        if (currentFormat == null) {
            if (format == null) changed = false;
        } else if (format != null) {
            // The comparison ignores case and uses the trimmed input. A format equal to the
            // derived one is ignored and is not stored as custom. Passing null while a format
            // exists counts as a change and clears the custom format.
            changed = !currentFormat.equalsIgnoreCase(format.trim());
        }
        if (!changed) return;
        // Stored trimmed. cachedFormat is cleared so that getFormat picks up the new value.
        customFormat = format == null ? null : format.trim();
        cachedFormat = null;
        if (owner != null) {
            final DataSpecificationRmi ownerRmi = (DataSpecificationRmi) owner;
            ownerRmi.getStage();
            ownerRmi.clearSavedFlag();
            final ForecastingProjectRmi project = ownerRmi.getCurrentProject();
            if(project != null) {
                try {
                    final int projectStage = project.getStage();
                    // A format change rolls the project back only to stage 4, not to 1 as an
                    // interval change does. Projects below stage 4 are left alone.
                    if(projectStage >= 4) {
                    	final boolean isUpdateUnitsEnabled = true, destructiveDiagnose = false;
                        project.setStages(
                        	new int[]{ 4 },
                        	isUpdateUnitsEnabled, destructiveDiagnose
                        );
                    }
                } catch(ForecastingProjectException fpex) {
                    throw new TimeIDException(fpex);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getNumOfPeriods()
     */
     public int getNumOfPeriods() {
         return 0;
     }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#getValueAt(int)
     */
     public double getValueAt(final int index) {
        return 0;
     }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.DataVariable#getVariableLenght()
     */
    public int getVariableLenght() {
        return length;
    }

    /**
     * Sets the length of the variable
     * @param variableLength The given length.
     */
    public void setVariableLength(final int variableLength) {
        length = variableLength;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.dataspec.TimeID#isCustomTimeID()
     */
    public boolean isCustomTimeID() {
        // An exact, case-sensitive match. Needs variable metadata.
        return getVariableMetaData().getXtype().equals("computed tid");
    }

    /**
     * Generates SAS code from options to create a time ID. The created ID will
     * then be checked for the time ID interval properties and other time ID
     * characteristics.
     * @param dataIn The name of the input data set
     * @param dataOut The name of the output data set with the new time ID
     * @param newVariableName The name of the new time ID variable
     * @param intervalName The interval of the time ID variable
     * @param format The format of the time ID
     * @param yearVariable The name of the year variable
     * @param qtrVariable The name of the quarter variable
     * @param monthVariable The name of the month variable
     * @param weekVariable The name of the week variable
     * @param dayVariable The name of the day variable
     * @param hourVariable The name of the hour variable
     * @param minuteVariable The name of the minute variable
     * @param secondVariable The name of the second variable
     * @return The SAS code that was generated to check and create the time ID variable
     */
    public static String timeIDfromParts(final String dataIn,
                                         final String dataOut,
                                         final String newVariableName,
                                         final String intervalName,
                                         final String format,
                                         final String yearVariable,
                                         final String qtrVariable,
                                         final String monthVariable,
                                         final String weekVariable,
                                         final String dayVariable,
                                         final String hourVariable,
                                         final String minuteVariable,
                                         final String secondVariable)
    {
        // Default format when none is given. It is attached only in the second DATA step.
        final String idFormat = (format==null) ? "date9." : format;

        StringBuffer sb;
        // Builds two DATA steps. The first writes _idtemp_ and reports a status through the macro
        // variable _timeid_. The second copies _idtemp_ to dataOut and adds the format. All names
        // are pasted in verbatim.
        sb = new StringBuffer("data _idtemp_;\n");
        // Declared before SET so the new variable is numeric with 8 bytes.
        sb.append("length ").append(newVariableName).append(" 8;\n");
        sb.append("set ").append(dataIn).append(";\n");
        if (yearVariable != null) {
            datePart(sb, "year", yearVariable);
        }
        if(qtrVariable != null) {
            // The numeric assignment comes first. A character value such as 'III' converts to
            // missing and is then mapped by the SELECT. Any other text stays missing.
            sb.append("length _qtr_ 8;\n_qtr_ = ").append(qtrVariable).append(";\n");
            sb.append("if _qtr_ = . then do;\n");
            sb.append("select( upcase(").append(qtrVariable).append(" ) );");
            sb.append("  when( 'I'   ) _qtr_ = 1;\n  when( 'II'  ) _qtr_ = 2;  ");
            sb.append("  when( 'III' ) _qtr_ = 3;\n  when( 'IV'  ) _qtr_ = 4;  otherwise;");
            sb.append("  end;  end;");
            // DROP affects only the output, so _qtr_, _month_ and the other part variables stay
            // usable later in this step.
            sb.append("drop _qtr_;");
        }
        if(monthVariable != null) {
            sb.append("length _month_ 8;\n_month_ = ").append(monthVariable).append(";\n");
            sb.append("if _month_ = . then do;\n");
            // Month names match on their first three letters, ignoring case. For example,
            // 'september' gives 9.
            sb.append("  select( upcase( substr(").append(monthVariable).append(", 1, 3 ) ) );\n");
            sb.append("    when( 'JAN' ) _month_ = 1;\n    when( 'FEB' ) _month_ = 2;\n");
            sb.append("    when( 'MAR' ) _month_ = 3;\n    when( 'APR' ) _month_ = 4;\n");
            sb.append("    when( 'MAY' ) _month_ = 5;\n    when( 'JUN' ) _month_ = 6;\n");
            sb.append("    when( 'JUL' ) _month_ = 7;\n    when( 'AUG' ) _month_ = 8;\n");
            sb.append("    when( 'SEP' ) _month_ = 9;\n    when( 'OCT' ) _month_ = 10;\n");
            sb.append("    when( 'NOV' ) _month_ = 11;\n    when( 'DEC' ) _month_ = 12;\n");
            sb.append("    otherwise;\n    end;\n   end;\n");
            sb.append("drop _month_;\n");
        }
        if(weekVariable != null) {
            datePart(sb, "week", weekVariable);
        }
        if(dayVariable != null) {
            datePart(sb, "day", dayVariable);
        }
        if (hourVariable != null) {
            datePart(sb, "hour", hourVariable);
        }
        if (minuteVariable != null) {
            datePart(sb, "min", minuteVariable);
        }
        if (secondVariable != null) {
            datePart(sb, "sec", secondVariable);
        }
        if (weekVariable != null) {
            sb.append(newVariableName).append(" = mdy( 1, 1, _year_ );");
            sb.append(newVariableName).append(" = intnx( 'WEEK', ");
            sb.append(newVariableName).append(", _week_ );");
        }
        sb.append(newVariableName);
        String moreCode = null;
        // The precedence is quarter, then day, then month, and otherwise year only. Every branch
        // needs _year_, so without yearVariable the value is missing and the check reports
        // MISSING.
        if(qtrVariable != null) {
            moreCode = "yyq( _year_, _qtr_ );\n";
        } else if(dayVariable != null) {
            moreCode = "mdy( _month_, _day_, _year_ );\n";
        } else if(monthVariable != null) {
            moreCode = "mdy( _month_, 1, _year_ );\n";
        } else if(weekVariable != null) {
            moreCode = "intnx( 'WEEK', mdy( 1, 1, _year_ ), _week_ );\n";
        } else {
            moreCode = "mdy( 1, 1, _year_ );\n";
        }
        sb.append(" = ").append(moreCode);
        // DHMS turns the date into a datetime. Minutes and seconds are used only when an hour is
        // given, and default to 0.
        if (hourVariable != null) {
            sb.append(newVariableName);
            sb.append(" = DHMS( ");
            sb.append(newVariableName).append(", ");
            if (secondVariable != null) {
                sb.append(" _hour_, _min_, _sec_ );\n");
            } else if (minuteVariable != null) {
                sb.append(" _hour_, _min_, 0 );\n");
            } else {
                sb.append(" _hour_, 0, 0 );\n");
            }
        }
        // OK is set on the first row. The first failure overwrites it and stops the step. With no
        // input rows, this step does not set _timeid_.
        sb.append("if _n_ = 1 then call symput( '_timeid_', 'OK' );\n");
        sb.append("if nmiss(").append(newVariableName).append(") then do;\n");
        sb.append("   call symput( '_timeid_', 'MISSING' );\n");
        sb.append("   stop;\n");
        sb.append("   end;\n");
        // On the first row _lagid_ is missing, which SAS orders below every number, so this test
        // is false. On later rows, a repeated or decreasing value reports SORT.
        sb.append("if _lagid_ >= ").append(newVariableName).append(" then do;\n");
        sb.append("   call symput( '_timeid_', 'SORT' );\n");
        sb.append("   stop;\n");
        sb.append("   end;\n");
        sb.append("if _n_ > 1 then\n");
        // Consecutive values must be exactly one interval apart, so gaps also fail as BADINT.
        // intervalName is pasted in unquoted, so the caller must supply a quoted name such as
        // 'MONTH'.
        sb.append("  if intck( ").append(intervalName).append(", _lagid_, ");
        sb.append(        newVariableName).append(") ^= 1 then do;\n");
        sb.append("   call symput( '_timeid_', 'BADINT' );\n");
        sb.append("   stop;\n");
        sb.append("   end;\n");
        // Retained across rows and dropped from the output.
        sb.append("_lagid_ = ").append(newVariableName).append(";\n");
        sb.append("retain _lagid_;\n");
        sb.append("drop _lagid_;\n");
        // Clears the flag set by failed character-to-numeric conversions, so those rows are not
        // dumped to the log.
        sb.append("_error_ = 0;\n");
        sb.append("run;\n");
        sb.append("/*- copy to output data set and add format to new ID var ------*/\n");
        sb.append("data ").append(dataOut).append(";\n");
        // LENGTH before SET keeps the new variable first and numeric when the format is attached.
        sb.append("  length ").append(newVariableName).append(" 8;\n");
        sb.append("  format ").append(newVariableName).append(" ").append(idFormat).append(";\n");
        sb.append("  set _idtemp_;\n");
        sb.append("run;\n");
        return sb.toString();
    }

    /**
     * Copies one part into a numeric _part_ variable for the date arithmetic and drops it from the
     * output.
     */
    private static void datePart(final StringBuffer sb, final String partName, final String partVariable) {
        sb.append("length _").append(partName).append("_ 8;\n");
        sb.append("_").append(partName).append("_ = ").append(partVariable).append(";\n");
        sb.append("drop _").append(partName).append("_;\n");
    }

    public int getSeasonality() {
        return seasonality;
    }

    public void setSeasonality(final int seasonality) throws IllegalArgumentException {
        // An unchanged value returns before the range check and the owner update.
        if (this.seasonality == seasonality) return;
        // For example, 12 passes, while 0 or 10001 throws.
        if ((seasonality < 1) || (seasonality > 10000)) throw new IllegalArgumentException();
        try {
            // The owner is updated before the field changes. A failed update is wrapped in
            // IllegalArgumentException and leaves the old value in place.
            updateOwner();
        } catch (DataSpecificationException dsex) {
            throw new IllegalArgumentException(dsex);
        }
        this.seasonality = seasonality;
    }

    /**
     * Gets the custom format for this time ID. Using this method will return
     * what the user has specified whether or not this is currently the active
     * format.
     * @return The custom format
     */
    public String getCustomFormat() {
        return customFormat;
    }

    /**
     * Sets the custom format for the time ID. This method does not check that
     * the format specified is valid.
     * @param string The new custom format
     */
    public void setCustomFormat(final String string) {
        // Unlike setFormat, this does no trimming, no change check and no owner notification.
        customFormat = string;
        cachedFormat = null;
    }

}
