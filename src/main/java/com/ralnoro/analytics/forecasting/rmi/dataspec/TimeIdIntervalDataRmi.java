package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.DateFormatType;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * The implementation class for the TimeIdIntervalData interface.
 *
 * Holds the results of time ID interval detection, such as the time ID
 * variable name, the detected interval, the seasonality and the range
 * of the time ID values.
 *
 */
public class TimeIdIntervalDataRmi implements TimeIdIntervalData, Serializable {
	private String timeIdName;                     // The time ID variable name
	private String intervalName;                   // The time interval
	private String message;                        // Any associated descriptive message
	private int seasonality;                       // The seasonality

	/**
	 * The raw code. getRc can report a non-zero value even when this is zero.
	 */
	private int rc;                                // The return code of the interval detection

	/**
	 * NaN when the stub constructor is used.
	 */
	private double mintid;                         // The minimum time ID value for the data set
	private double maxtid;                         // The maximum time ID value for the data set

	/**
	 * The isDateTime() method never reads this field. It is used only for the DT prefix and
	 * toString.
	 */
	private boolean isDateTime;                    // True if the time ID is a date time rather than simple date variable
	private DateFormatType dateFormatType;         // The format type for the time ID variable

	/**
	 * Constructor method for a TimeIdIntervalDataRmi instance.
	 */
	public TimeIdIntervalDataRmi() {

	}
	/**
	 * Constructor method for a TimeIdIntervalDataRmi instance which utilizes the interval
	 * detection minimum and maximum time ID values.
	 * @param timeIdName The name of the time ID column in the data.
	 * @param intervalName The detected interval or an empty string if non-successful.
	 * @param message Any message associated.
	 * @param rc The return code of the interval detection attempt.
	 * @param seasonality The detected seasonality.
	 * @param mintid The minimum time ID value observed within the time ID column.
	 * @param maxtid The maximum time ID value observed within the time ID column.
	 * @param format The format of the time ID variable.
	 */
	public TimeIdIntervalDataRmi(final String timeIdName,
			final String intervalName,
			final String message,
			final int rc,
			final int seasonality,
			final double mintid,
			final double maxtid,
			final String format ) {
		this.timeIdName = timeIdName;
		this.message = message;
		this.rc = rc;
		this.seasonality = seasonality;

		this.mintid = mintid;
		this.maxtid = maxtid;
		dateFormatType = getDateFormatType( format );
		if(dateFormatType!=null && dateFormatType!=DateFormatType.UNKNOWN) {
		  if(dateFormatType==DateFormatType.DATETIME || dateFormatType==DateFormatType.TIME) {
		    isDateTime = true;
		  } else {
		    isDateTime = false;
		  }
		} else {
		  // Used when no format is recognised: a minimum above 86400, the number of seconds in a
		  // day, means datetime. For example, 20000 stays a date, while 1900000000 is a datetime.
		  isDateTime = mintid > 86400.0;
		}
		// Datetime intervals carry a DT prefix, so "MONTH" becomes "DTMONTH". One-character names
		// such as "1", and names already prefixed, are kept. intervalName must not be null.
		if(isDateTime && intervalName.length()>1 && !intervalName.startsWith("DT"))
		  this.intervalName = "DT" + intervalName;
		else this.intervalName = intervalName;
	}

	/**
	 * Constructor with values used for stub-ing time interval.
	 * @param timeIdName The time ID variable name.
	 * @param intervalName The configured interval.
	 * @param message Any associated message.
	 * @param rc The return code from interval detection.
	 * @param seasonality The detected seasonality.
	 * @param isDateTime Is true when the time ID represents a date-time rather a date value.
	 * @param format The format of the time ID variable.
	 */
	public TimeIdIntervalDataRmi(final String timeIdName,
			final String intervalName,
			final String message,
			final int rc,
			final int seasonality,
			final Boolean isDateTime,
			final String format ) {
		this.timeIdName = timeIdName;
		this.message = message;
		this.rc = rc;
		this.seasonality = seasonality;
		// Unboxed, so a null isDateTime throws NullPointerException.
		this.isDateTime = isDateTime;

		// There is no observed range, so isDateTime() throws unless the format type is known.
		mintid = Double.NaN;
		maxtid = Double.NaN;
		dateFormatType = getDateFormatType( format );
		if(isDateTime && intervalName.length()>1 && !intervalName.startsWith("DT"))
		  this.intervalName = "DT" + intervalName;
		else this.intervalName = intervalName;
	}


/**
 * Attempt to determine what type of SAS data (date/time/datetime) the variable contains.
 * @param format the format of variable for which we want to know the data type
 * @return the DateFormatType representing the SAS type or UNKNOWN if not able to determine
 */
	private DateFormatType getDateFormatType(  String format ) {
		// Only these four exact class names are recognised. Subclasses, other formats, a null
		// instance and any parsing exception all give UNKNOWN.
		DateFormatType fmtCode = DateFormatType.UNKNOWN;
	  if(format==null) return fmtCode;
	  try {
	  SASFormat fmt = SASFormat.getInstance( format );
	  if(fmt!=null) {
  	  String cls = fmt.getClass().getName();
  	  if(cls.equals("com.ralnoro.text.DateValue")) {
  	    fmtCode = DateFormatType.DATE;
  	  } else if(cls.equals("com.ralnoro.text.Quarter")) {
  	    fmtCode = DateFormatType.QUARTER;
  	  } else if(cls.equals("com.ralnoro.text.DateTimeValue")) {
  	    fmtCode = DateFormatType.DATETIME;
  	  } else if(cls.equals("com.ralnoro.text.TimeValue")) {
  	    fmtCode = DateFormatType.TIME;
  	  }
  	}
  	} catch(Exception ign) { }
		return fmtCode;
	}
	/**
	 * Get the time ID variable name.
	 * @return The time ID variable name.
	 */
	public String getTimeIdName() {
		return timeIdName;
	}

	/**
	 * Get the seasonality.
	 * @return The seasonality.
	 */
	public int getSeasonality() {
		return seasonality;
	}

	/**
	 * Get the message characterizing the results of time interval detection.
	 * @return The message text.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get the interval name.
	 * @return The interval name.
	 */
	public String getIntervalName() {
		return intervalName;
	}

	/**
	 * Provide the object description.
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer("time ID: ");
		sb.append(timeIdName).append(" interval=").append(intervalName)
			.append(" rc=").append(rc).append(" seas=")
			.append(seasonality).append(" ").append(isDateTime? "DATETIME": "DATE")
			.append(" min=").append(mintid).append(" max=").append(maxtid)
			.append(" dateFormatType=").append(dateFormatType);
		return sb.toString();
	}

	/**
	 * Get if the time ID represents date or datetime.
	 * @return True if the time ID intends to represent datetime.
	 */
	public boolean isDateTime() throws TimeIntervalException {
	  // after looking at data we have DateFormatType
	  if(dateFormatType!=null && dateFormatType!=DateFormatType.UNKNOWN) {
	    // DATETIME and TIME count as datetime. DATE and QUARTER do not.
	    if(dateFormatType==DateFormatType.DATETIME || dateFormatType==DateFormatType.TIME) {
	      return true;
	    } else {
	      return false;
	    }
	  }
	  // best guess based on min value
	  if(mintid==0.0 || Double.isNaN(mintid)) {
      throw new TimeIntervalException( 5, "Date vs. date-time unknown.");
    }
		return mintid > 86400.0;
	}

	/**
   * Get the type of data (date/time/datetime/unknown) time ID represents.
   * @return DateFormatType type of data
   */
  public DateFormatType getDateFormatType() {
    return dateFormatType;
  }

	/**
	 * Gets the return code.
	 * @return The return code.
	 */
	public int getRc() {
		// A zero code is not trusted on its own. Interval "1" gives 299, and a name with no base
		// interval gives 2, so 0 means the interval is usable.
		if (rc == 0 && intervalName.equals("1")) return 299;
		if(rc==0 && TimeIntervalUtility.getBaseIntervalName(intervalName)==null)  return 2;
		return rc;
	}

	/**
	 * Get the minimum value of the time ID.
	 * @return The minimum time ID value.
	 */
	public double getTimeIdMinimumValue() {
		return mintid;
	}

	/**
	 * Get the maximum value of the time ID.
	 * @return The maximum time ID value.
	 */
	public double getTimeIdMaximumValue() {
		return maxtid;
	}

}
