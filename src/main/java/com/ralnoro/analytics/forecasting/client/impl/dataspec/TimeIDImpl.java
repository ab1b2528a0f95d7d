/*
 * Models the time ID variable of a data specification: its time interval, start and end dates,
 * seasonality, display format and the interval data detected from the data. Detection goes through
 * the owning DataSpecificationImpl, and setFromTimeIdIntervalData copies the result into interval,
 * dates and seasonality before invalidating the owner. The display format is resolved lazily and
 * memoized in cachedFormat, which is cleared whenever the custom format, the metadata or the
 * interval changes. Changes to the interval or seasonality clear the owner's saved flag and call
 * setStages with stage 1 on a project past stage 1; format changes do so with stage 4 from stage 4
 * on. A static helper also emits SAS DATA step code that builds a time ID from separate date-part
 * columns.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIDException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

public class TimeIDImpl
	extends DataVariableImpl
	implements TimeID, Serializable
{

    private static final long serialVersionUID = 1L;
	private TimeInterval timeInterval;
	/**
	 * NaN marks a date not yet set; getDateTime hands these values to TimeIntervalUtility whenever
	 * no detected interval data carries a name.
	 */
	private double startDate		= Double.NaN;
	private double endDate			= Double.NaN;
	private String customFormat;
	/**
	 * Memo of getFormat's result; null means recompute, so a null result is never really cached.
	 */
	private String cachedFormat = null;
	/**
	 * Kept within 1 to 10000 by setSeasonality.
	 */
	private int seasonality = 1;
	/**
	 * Result of the last detection or a value given through setTidInfo; while it is non-null,
	 * detectTimeInterval returns it without asking the owner.
	 */
	private TimeIdIntervalData tidInfo = null;

	public TimeIDImpl()
	{
		super();
	}
	
	public TimeIDImpl(DataVariable dataVariable)
		throws DataVariableException
	{
		super(dataVariable);
	}

	/**
	 * Java's implicit super() runs first; the overridden setVariableMetaData then stores the
	 * metadata and clears the format memo.
	 */
	public TimeIDImpl(VariableMetaData variableMetaData)
		throws DataVariableException
	{
		setVariableMetaData(variableMetaData);
	}

	public TimeInterval getTimeInterval()
	{
		return timeInterval;
	}

	/**
	 * Set the internal Timeinterval object. Internal use only.
	 * @param tidInfo
	 * @throws TimeIntervalException
	 */
	private void setTimeInterval(TimeIdIntervalData tidInfo) throws TimeIntervalException {
	    // Unlike the public overload, this path neither invalidates the owner nor touches the
	    // project stage; it only swaps in the built interval and clears the format memo when that
	    // interval differs.
	    TimeInterval timeInterval = TimeIntervalFactory.createInstance(tidInfo);
		if (timeInterval.equals(this.timeInterval)) return;
		this.timeInterval = timeInterval;
		cachedFormat = null;
	}

	public String getTimeIntervalName()
		throws TimeIntervalException 
	{
		String name = null;
		TimeInterval ti = getTimeInterval();
		// An interval whose DateTime is still UNKNOWN is given the value inferred by getDateTime
		// before its name is asked for.
		if (ti != null && ti.getDateTime() == DateTime.UNKNOWN) {
			ti.setDateTime(getDateTime());
		}
		try {
			if (ti != null) name =  ti.getName();
		}
		catch (TimeIntervalException e)
		{
			// Any failure of getName is reported as the date-time-unknown message, dropping the
			// original exception; with no interval the method returns null.
			throw new TimeIntervalException(TimeIntervalMessage.TID_DATE_TIME_UNKNOWN);
		}
		return name;
	}
	
	public DateTime getDateTime()
	{
		// Detected interval data wins only when it carries an interval name; otherwise the
		// DateTime is inferred from the kind of the current format together with startDate and
		// endDate.
		if( tidInfo != null ) {
			String name = tidInfo.getIntervalName();
			if( name != null ) {
				return tidInfo.getDateTime();
			}
		}
		DateFormatType type = DateFormatType.getDateFormatType(getFormat());
		return TimeIntervalUtility.getDateTime(type, startDate, endDate);
	}
	
	public String getBaseIntervalName()
	{
		String intervalName = "";
		TimeInterval ti = null;
		
		ti = getTimeInterval();
		// Yields an empty string rather than null when no interval is set.
		intervalName = (ti == null) ? "" : ti.getBaseInterval().getName();
		
		return intervalName;
	}
	
	public TimeIdIntervalData getTidInfo() {
		return tidInfo;
	}
	
	public void setTidInfo( TimeIdIntervalData tidInfo ) {
		this.tidInfo = tidInfo;
	}

	public TimeIdIntervalData detectTimeInterval()
		throws TimeIntervalException
	{
		if( tidInfo != null ) return tidInfo;
		tidInfo = null;
		// The owner is cast to DataSpecificationImpl, so a null owner fails with
		// NullPointerException and an owner of another class with ClassCastException.
		TimeIdIntervalData detected = 
			((DataSpecificationImpl)owner).detectTimeInterval(
				systemName, false
			);
		setFromTimeIdIntervalData(detected);
		// tidInfo is assigned only after the result was applied, so if applying it throws, nothing
		// is cached and the next call detects again.
		tidInfo = detected;
		return tidInfo;
	}

	public TimeIdIntervalData validateIntervalAgainstData(TimeInterval timeInterval) throws TimeIntervalException {
		// Checks the given interval's name against the data through the owner and returns the
		// owner's result without changing this time ID.
		String intervalName = timeInterval.getName();
		TimeIdIntervalData tidInfo =
			((DataSpecificationImpl)owner).validateIntervalAgainstData(intervalName);
		return tidInfo;
	}

	public void setFromTimeIdIntervalData( TimeIdIntervalData tidInfo )
		throws TimeIntervalException
	{

		setTimeInterval( tidInfo );
		// The steps run in this order, so if setSeasonality rejects the seasonality, the interval
		// and dates are already replaced and the owner is not invalidated.
		setStartDate( tidInfo.getTimeIdMinimumValue() );
		setEndDate( tidInfo.getTimeIdMaximumValue() );
		setSeasonality( tidInfo.getSeasonality() );
		if (owner != null)
		{
			try {
				owner.invalidate();
			}
			catch (DataSpecificationException e)
			{
				throw new TimeIntervalException(e);
			}
		}
	}
	
	public double getStartDate()
	{
		return startDate;
	}

	public void setStartDate(double date)
	{
		startDate = date;
	}

	public double getEndDate()
	{
		return endDate;
	}

	public void setEndDate(double date)
	{
		endDate = date;
	}
	
	public void setVariableMetaData(VariableMetaData variableMetaData)
	    throws DataVariableException
	{
		super.setVariableMetaData( variableMetaData );
		cachedFormat = null;
	}

	public void setTimeInterval(TimeInterval timeInterval)
		throws TimeIntervalException
	{
		boolean changed = true;
		// Two nulls count as equal and otherwise equals decides, so setting an equal interval
		// returns early without invalidating the owner or clearing the format memo.
		if( this.timeInterval == null ) {
			if( timeInterval == null ) changed = false;
		} else {
			if( timeInterval == null ) {
				changed = true;
			} else {
				changed = ! timeInterval.equals(this.timeInterval);
			}
		}
	
		if (changed == false) return;

		this.timeInterval = timeInterval;

		// An interval arriving with an UNKNOWN DateTime gets the value inferred by getDateTime
		// before the owner is told of the change.
		if( this.timeInterval != null && this.timeInterval.getDateTime() == DateTime.UNKNOWN ) {
			this.timeInterval.setDateTime( getDateTime() );
		}
		if (owner != null)
		{
			try {
				owner.invalidate();
			}
			catch (DataSpecificationException e)
			{
				throw new TimeIntervalException(e);
			}
		}
		// The owner is invalidated first, then its saved flag is cleared and a project past stage
		// 1 gets setStages({1}, true, false); failures of either step are rethrown as
		// TimeIntervalException.
		try {
			updateOwner();
		} catch( DataSpecificationException e ) {
			throw new TimeIntervalException(e);
		}
		cachedFormat = null;
	}

	private void updateOwner() throws DataSpecificationException {
		DataSpecificationImpl owner =
			(DataSpecificationImpl) getOwner();
		if( owner != null ) {
			owner.clearSavedFlag();
			ForecastingProjectImpl project = owner.getCurrentProject();
			if( project != null ) {
				try {
					int projectStage = project.getStage();
					// Example: a project at stage 3 gets setStages({1}, true, false), while one at
					// stage 1 triggers no call.
					if( projectStage > 1 )
						project.setStages(
							new int[] { 1 },
							true, false
						);
				} catch ( ForecastingProjectException e ) {
					throw new DataSpecificationException(e);
				}
			}
		}
	}

    public void setType( int type )
    	throws DataVariableException
	{
        // Type 0 is refused for a time ID before the parent setter runs.
		if( type == 0 ) {
			throw new DataVariableException(
				"TimeID can not be character variable", 
				141, null
			);
		}
        super.setType( type );
	}

	public String getFormat()
	{
		// If no branch replaces f, the leftover value is what gets cached: the custom format as it
		// stands when metadata is missing, or the metadata format, blank or not date-time, when no
		// usable interval exists.
		if( cachedFormat != null ) return cachedFormat;

		// 1. look at customFormat, if set
		String f = getCustomFormat();

		// 2. look at VariableMetaData format, unless it's a DateTime format
		if ( f == null || f.length() <= 0)
		{
			VariableMetaData variableMetaData = getVariableMetaData();
			if (variableMetaData != null)
			{
				boolean useIntervalFormat = false;

				f = variableMetaData.getFormat();
				if ( f == null || f.trim().length() <=0 )
				{
					useIntervalFormat = true;
				}
				else
				{
					SASFormat fmt = SASFormat.getInstance(f);
					// A metadata format that SASFormat parses as anything other than a
					// SASDateTimeFormat, such as a plain numeric format, gives way to the
					// interval's format when one is available.
					if ( ! (fmt instanceof SASDateTimeFormat) )
					{
						useIntervalFormat = true;
					}
					// else - use f
				}

				// 3. use interval's Format
				if ( useIntervalFormat )
				{
					TimeInterval ti = getTimeInterval();
					if (ti != null && ! ti.isNone())
					{
						f = ti.getIntervalFormat();
					}
				}
			}
		}
		cachedFormat = f;
		return f;
	}

	public void setFormat(String format, int d, int w)
	{
		// do nothing
	}

	public void setFormat(String format)
		throws TimeIDException 
	{
		// The new value is compared, trimmed and ignoring case, against the custom format or, if
		// none, the memoized format, so replacing date9. with " DATE9. " counts as unchanged and
		// returns at once.
		boolean changed = true;
		String currentFormat = customFormat;
		if( currentFormat == null ) currentFormat = cachedFormat;
		if( currentFormat == null ) {
			if( format == null ) changed = false;
		} else {
			if( format == null ) {
				changed = true;
			} else {
				changed = ! currentFormat.equalsIgnoreCase( format.trim() );
			}
		}
		if (changed == false) return;
		// A null format clears the custom format, letting getFormat fall back to the metadata or
		// interval format.
		customFormat = ( format == null ) ? null : format.trim();
        cachedFormat = null;
		if( owner != null ) {
			DataSpecificationImpl ownerRmi =
				(DataSpecificationImpl) owner;
			ownerRmi.clearSavedFlag();
			ForecastingProjectImpl project = ownerRmi.getCurrentProject();
			if( project != null ) {
				try {
					int projectStage = project.getStage();
					// This test uses >= 4 rather than >, so a project at exactly stage 4 also gets
					// setStages({4}, true, false).
					if( projectStage >= 4 ) {
						project.setStages(
							new int[] { 4 },
							true, false
						);
					}
				} catch ( ForecastingProjectException e ) {
					throw new TimeIDException(e);
				}
			}
		}
	}

	public int getNumOfPeriods()
	{
		// not implemented
		return 0;
	}

	public double getValueAt(int index)
	{
		// not implemented
		return 0;
	}

	public boolean isCustomTimeID()
		
	{
		// Throws NullPointerException when the metadata or its xtype is null; only the exact,
		// case-sensitive xtype "computed tid" counts.
		return getVariableMetaData().getXtype().equals("computed tid");
	}

    public static String timeIDfromParts(
		String dataIn, String dataOut, String newVariableName,
		String intervalName, String format,
		String yearVariable,    String qtrVariable, String monthVariable,
		String weekVariable,    String dayVariable,
		String hourVariable,    String minuteVariable, String secondVariable
    ) {
    	// Return value is SAS code that creates a new TimeID.
    	// newVariableName DOES NOT need to exist already
    	
        String idFormat = ( format == null ) ? "date9." : format;
        // The first generated DATA step reads dataIn into the work table _idtemp_; every name
        // passed in is inserted verbatim, so each must already be valid SAS text, and intervalName
        // in particular becomes intck's first argument.
        StringBuffer sb = new StringBuffer( 
            "data _idtemp_;\nlength " + newVariableName + " 8;\n"
        );
        sb.append( "set " + dataIn + ";\n" );

        // Each supplied part is copied into a numeric work variable such as _year_ that is dropped
        // from the output; later code refers to these work names, not the caller's columns.
        if( yearVariable != null ) {
            datePart( sb, "year",  yearVariable  );
        }
        if( qtrVariable != null ) {
            sb.append( "length _qtr_ 8;\n" );
            sb.append( "_qtr_ = " + qtrVariable + ";\n" );
            sb.append( "if _qtr_ = . then do;\n" );
            sb.append(
                "select( upcase(" + qtrVariable + " ) );" +
                "  when( 'I'   ) _qtr_ = 1;\n" +
                "  when( 'II'  ) _qtr_ = 2;  " +
                "  when( 'III' ) _qtr_ = 3;\n" +
                "  when( 'IV'  ) _qtr_ = 4;  otherwise;" +
                "  end;  end;" +
                "drop _qtr_;"
            );
        }
        if( monthVariable != null ) {
            sb.append( "length _month_ 8;\n" );
            sb.append( "_month_ = " + monthVariable + ";\n" );
            // Likewise a missing numeric month falls back to the first three letters of the value,
            // so 'September' maps to 9.
            sb.append( "if _month_ = . then do;\n" );
            sb.append( "  select( upcase( substr(" + monthVariable + ", 1, 3 ) ) );\n" );
            sb.append( "    when( 'JAN' ) _month_ = 1;\n    when( 'FEB' ) _month_ = 2;\n" );
            sb.append( "    when( 'MAR' ) _month_ = 3;\n    when( 'APR' ) _month_ = 4;\n" );
            sb.append( "    when( 'MAY' ) _month_ = 5;\n    when( 'JUN' ) _month_ = 6;\n" );
            sb.append( "    when( 'JUL' ) _month_ = 7;\n    when( 'AUG' ) _month_ = 8;\n" );
            sb.append( "    when( 'SEP' ) _month_ = 9;\n    when( 'OCT' ) _month_ = 10;\n" );
            sb.append( "    when( 'NOV' ) _month_ = 11;\n    when( 'DEC' ) _month_ = 12;\n" );
            sb.append( "    otherwise;\n    end;\n   end;\ndrop _month_;\n" );
        }
        if( weekVariable   != null ) {
            datePart( sb, "week",  weekVariable   );
        }
        if( dayVariable    != null ) {
            datePart( sb, "day",   dayVariable    );
        }
        if( hourVariable   != null ) {
            datePart( sb, "hour",  hourVariable   );
        }
        if( minuteVariable != null ) {
            datePart( sb,  "min",  minuteVariable );
        }
        if( secondVariable != null )  {
            datePart( sb,  "sec",  secondVariable );
        }

        // construct lowest (most detailed) element of date
        if( weekVariable != null ) {
            // For week-based input the ID is first set from January 1 of _year_ shifted by _week_
            // weeks; the assignment built below then sets it again.
            sb.append( newVariableName + " = mdy( 1, 1, _year_ );");
            sb.append( newVariableName + " = intnx( 'WEEK', ");
            sb.append( newVariableName + ", _week_ );");
        }
        // decide which date fn we can use.
        sb.append( newVariableName );
        String moreCode = null;
        // Priority of the date function is quarter, then day, then month, then week, then year
        // alone; for example year, month and day give mdy( _month_, _day_, _year_ ), while a
        // quarter column wins even when month and day are also given.
        if( qtrVariable != null ) {
            moreCode = "yyq( _year_, _qtr_ );\n";
        } else {
            if( dayVariable != null ) {
                moreCode = "mdy( _month_, _day_, _year_ );\n";
            } else {
                if( monthVariable != null ) {
                    moreCode = "mdy( _month_, 1, _year_ );\n";
                } else {
                    moreCode = ( weekVariable != null )
                        ? "intnx( 'WEEK', mdy( 1, 1, _year_ ), _week_ );\n"
                        : "mdy( 1, 1, _year_ );\n";
                }
            }
        }
        sb.append ( " = ");
        sb.append ( moreCode );

        // With an hour part the date becomes a datetime through DHMS, using zero for the minute
        // and second when they are absent; when a second part is given, _min_ is used as well.
        if( hourVariable != null ) {
            sb.append( newVariableName + " = DHMS( " + newVariableName + ", ");
            if( secondVariable != null ) {
                sb.append(" _hour_, _min_, _sec_ );\n");
            } else if( minuteVariable != null ) {
                sb.append(" _hour_, _min_, 0 );\n");
            } else {
                sb.append(" _hour_, 0, 0 );\n");
            }
        }
        // The macro variable _timeid_ reports the check: OK from the first row, then MISSING for a
        // missing ID, SORT when an ID does not exceed the previous one, or BADINT when consecutive
        // IDs are not exactly one interval apart; each failure stops the step at that row.
        sb.append( "if _n_ = 1 then call symput( '_timeid_', 'OK' );\n" );
        sb.append( "if nmiss(" + newVariableName + ") then do;\n" );
        sb.append( "   call symput( '_timeid_', 'MISSING' );\n" );
        sb.append( "   stop;\n" );
        sb.append( "   end;\n" );
        // _lagid_ is retained across rows so each row is compared with the one before; on the
        // first row it is still missing, which SAS orders below any number, so this test passes
        // there.
        sb.append( "if _lagid_ >= " + newVariableName + " then do;\n" );
        sb.append( "   call symput( '_timeid_', 'SORT' );\n" );
        sb.append( "   stop;\n" );
        sb.append( "   end;\n" );
        sb.append( "if _n_ > 1 then\n" );
        sb.append( "  if intck( " + intervalName + ", _lagid_, " );
        sb.append( newVariableName + ") ^= 1 then do;\n" );
        sb.append( "   call symput( '_timeid_', 'BADINT' );\n" );
        sb.append( "   stop;\n" );
        sb.append( "   end;\n" );
        sb.append( "_lagid_ = " + newVariableName + ";\n" );
        sb.append( "retain _lagid_;\n" );
        sb.append( "drop _lagid_;\n" );
        // _error_ is reset on each row, so SAS does not write rows to the log for name-valued
        // parts that failed numeric conversion.
        sb.append( "_error_ = 0;\n" );
        sb.append( "run;\n" );

        sb.append( "/*- copy to output data set and add format to new ID var ------*/\n" );
        // The second step copies _idtemp_ to dataOut with the new ID placed first and given
        // idFormat, which is date9. when no format was passed.
        sb.append( "data " + dataOut + ";\n" );
        sb.append( "  length " + newVariableName + " 8;\n" );
        sb.append( "  format " + newVariableName + " " + idFormat + ";\n" );
        sb.append( "  set _idtemp_;\n" );
        sb.append( "run;\n" );
        return sb.toString();
    }

    private static void datePart(
        StringBuffer sb, String partName, String partVariable
    ) {
        // Emits a numeric work variable named _partName_ holding the caller's column, marked to be
        // dropped from the output table.
        sb.append( "length _" + partName + "_ 8;\n" );
        sb.append( "_" + partName + "_ = "+ partVariable + ";\n");
        sb.append( "drop _" + partName + "_;\n" );
    }

	public int getSeasonality()
	{
		return seasonality;
	}

	public void setSeasonality( int seasonality )
		throws IllegalArgumentException
	{
		// An unchanged value returns before the range check; a value outside 1 to 10000 throws an
		// IllegalArgumentException with no message, and the owner update runs before assignment,
		// so a failed update keeps the old seasonality.
		if( this.seasonality == seasonality ) return;
		if( seasonality < 1 || seasonality > 10000 ) {
			throw new IllegalArgumentException();
		}
		try {
			updateOwner();
	    } catch ( DataSpecificationException e ) {
	    	throw new IllegalArgumentException(e);
	    }
		this.seasonality = seasonality;
	}

	public String getCustomFormat() {
		return customFormat;
	}

	public void setCustomFormat(String string) {
		// Unlike setFormat, there is no trim, no change test and no owner or project update here;
		// only the format memo is cleared.
		customFormat = string;
		cachedFormat = null;
	}

}
