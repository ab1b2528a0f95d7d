/*
 * Holds the result of analysing a time ID variable: its name, chosen interval, seasonality, status
 * codes, value range and interval statistics. It turns these into prefixed interval names and a
 * diagnostic message. Each constructor resolves the format string to a DateFormatType and forces a
 * zero seasonality to 1. It then prefixes the interval, minimum and maximum names through
 * TimeIntervalUtility, using the custom-interval check and the date-time flag, so the flag must be
 * settled before the names are built. The two shorter constructors supply defaults by delegating,
 * and after construction the fields are only read.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.DateFormatType;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class TimeIdIntervalDataImpl implements TimeIdIntervalData,
		Serializable {
	private static final long serialVersionUID = 1L;

	private String timeIdName;

	private String intervalName;

	private int nIntervals;

	private String minIntervalName;

	private String maxIntervalName;

	private String message;

	private String logMessages;

	private int seasonality;

	private int status;

	private int maxStatus;

	private boolean isDateTime;

	private DateFormatType dateFormatType;

	private double mintid;

	private double maxtid;

	private int maxNintCnts;

	private int maxNoffsets;

	private int maxNspans;

	private String mostFrequentIntervalName;

	private int mostFrequentCount;

	private double mostFrequentPercent;

	/**
	 * Messages for getDiagnosticMessage are looked up by key in the bundle of this class's
	 * package, loaded once when the class initialises.
	 */
	private static ResourceBundle RB = ResourceUtility
			.getPackageBundle(TimeIdIntervalDataImpl.class.getPackage());

	public TimeIdIntervalDataImpl() {
	}

	public TimeIdIntervalDataImpl(String timeIdName, String intervalName,
			String message, int status, int seasonality, Boolean isDateTime,
			String format, int nIntervals, String minIntervalName,
			String maxIntervalName, int maxNspans, int maxNintCnts,
			int maxNoffsets, int maxStatus, String logMessages,
			String mostFrequentIntervalName, int mostFrequentCount,
			double mostFrequentPercent, CustomIntervalsCollection cic) {
		this.timeIdName = timeIdName;
		this.message = message;
		this.status = status;
		// A seasonality of 0 is stored as 1; every other value, including a negative one, is kept
		// unchanged.
		this.seasonality = (seasonality == 0) ? 1 : seasonality;
		this.isDateTime = isDateTime;
		// The range of time ID values is unknown in this constructor, so both bounds start as NaN;
		// isDateTime() then cannot fall back on mintid and throws when the format is unknown.
		this.mintid = Double.NaN;
		this.maxtid = Double.NaN;
		this.dateFormatType = getDateFormatType(format);
		this.nIntervals = nIntervals;
		// The custom check looks only at the base interval name, yet the same flag is applied to
		// the minimum and maximum names below; a null collection means no custom intervals.
		boolean isCustom = (cic != null && cic
				.getCustomIntervalBaseName(intervalName) != null);
		this.intervalName = TimeIntervalUtility.getPrefixedIntervalName(
				intervalName, isCustom, this.isDateTime);
		this.minIntervalName = TimeIntervalUtility.getPrefixedIntervalName(
				minIntervalName, isCustom, this.isDateTime);
		this.maxIntervalName = TimeIntervalUtility.getPrefixedIntervalName(
				maxIntervalName, isCustom, this.isDateTime);
		this.maxNspans = maxNspans;
		this.maxNintCnts = maxNintCnts;
		this.maxNoffsets = maxNoffsets;
		this.maxStatus = maxStatus;
		this.logMessages = logMessages;
		this.mostFrequentIntervalName = mostFrequentIntervalName;
		this.mostFrequentCount = mostFrequentCount;
		this.mostFrequentPercent = mostFrequentPercent;
	}

	public TimeIdIntervalDataImpl(String timeIdName, String intervalName,
			String message, int status, int seasonality, Boolean isDateTime,
			String format, CustomIntervalsCollection cic) {
		// Defaults: one interval, empty minimum and maximum names, 1 for each of maxNspans,
		// maxNintCnts and maxNoffsets, maxStatus 0, empty log and most-frequent name, and zero
		// count and percent.
		this(timeIdName, intervalName, message, status, seasonality, isDateTime,
				format, 1, "", "", 1, 1, 1, 0, "", "", 0, 0.0, cic);

	} // constructor

	public TimeIdIntervalDataImpl(String timeIdName, String intervalName,
			String message, int status, int seasonality, double mintid,
			double maxtid, String format, int nIntervals,
			String minIntervalName, String maxIntervalName, int maxNspans,
			int maxNintCnts, int maxNoffsets, int maxStatus, String logMessages,
			String mostFrequentIntervalName, int mostFrequentCount,
			double mostFrequentPercent, CustomIntervalsCollection cic) {
		this.timeIdName = timeIdName;
		this.message = message;
		this.status = status;
		this.seasonality = (seasonality == 0) ? 1 : seasonality;
		this.mintid = mintid;
		this.maxtid = maxtid;
		this.dateFormatType = getDateFormatType(format);
		this.nIntervals = nIntervals;
		// The date-time flag comes from the format rather than a caller argument: DATETIME and
		// TIME give true, DATE and QUARTER give false.
		if (this.dateFormatType != null
				&& this.dateFormatType != DateFormatType.UNKNOWN) {
			if (this.dateFormatType == DateFormatType.DATETIME
					|| this.dateFormatType == DateFormatType.TIME) {
				this.isDateTime = true;
			} else {
				this.isDateTime = false;
			}
		} else {
			// Without a known format, values beyond one day in seconds are taken as datetimes.
			this.isDateTime = (mintid > 86400);
		}
		boolean isCustom = (cic != null && cic
				.getCustomIntervalBaseName(intervalName) != null);
		this.intervalName = TimeIntervalUtility.getPrefixedIntervalName(
				intervalName, isCustom, this.isDateTime);
		this.minIntervalName = TimeIntervalUtility.getPrefixedIntervalName(
				minIntervalName, isCustom, this.isDateTime);
		this.maxIntervalName = TimeIntervalUtility.getPrefixedIntervalName(
				maxIntervalName, isCustom, this.isDateTime);
		this.maxNspans = maxNspans;
		this.maxNintCnts = maxNintCnts;
		this.maxNoffsets = maxNoffsets;
		this.maxStatus = maxStatus;
		this.logMessages = logMessages;
		this.mostFrequentIntervalName = mostFrequentIntervalName;
		this.mostFrequentCount = mostFrequentCount;
		this.mostFrequentPercent = mostFrequentPercent;
	}

	public TimeIdIntervalDataImpl(String timeIdName, String intervalName,
			String message, int status, int seasonality, double mintid,
			double maxtid, String format) {
		// The interval name itself becomes the minimum and maximum name, and no collection is
		// passed, so no name is treated as custom.
		this(timeIdName, intervalName, message, status, seasonality, mintid,
				maxtid, format, 1, intervalName, intervalName, 1, 1, 1, 0, "",
				"", 0, 0.0, null);
	}

	/**
	 * Classifies a format by the exact fully qualified class name of the instance
	 * SASFormat.getInstance returns. A null format, a null instance, any exception or an unmatched
	 * class all yield UNKNOWN, so the result is never null.
	 */
	private DateFormatType getDateFormatType(String format) {
		DateFormatType fmtCode = DateFormatType.UNKNOWN;
		if (format == null) {
			return fmtCode;
		}
		try {
			SASFormat fmt = SASFormat.getInstance(format);
			if (fmt != null) {
				String className = fmt.getClass().getName();
				if (className.equals("com.ralnoro.text.DateValue")) {
					fmtCode = DateFormatType.DATE;
				} else if (className.equals("com.ralnoro.text.Quarter")) {
					fmtCode = DateFormatType.QUARTER;
				} else if (className.equals("com.ralnoro.text.DateTimeValue")) {
					fmtCode = DateFormatType.DATETIME;
				} else if (className.equals("com.ralnoro.text.TimeValue")) {
					fmtCode = DateFormatType.TIME;
				}
			}
		} catch (Exception ex) {
			// Ignore and return UNKNOWN.
		}
		return fmtCode;
	}

	public String getTimeIdName() {
		return timeIdName;
	}

	public int getSeasonality() {
		return seasonality;
	}

	public String getMessage() {
		return message;
	}

	public String getLogMessages() {
		return logMessages;
	}

	public String getIntervalName() {
		return intervalName;
	}

	public String getMinIntervalName() {
		return minIntervalName;
	}

	public String getMaxIntervalName() {
		return maxIntervalName;
	}

	public String getMostFrequentIntervalName() {
		return mostFrequentIntervalName;
	}

	public int getMostFrequentCount() {
		return mostFrequentCount;
	}

	public double getMostFrequentPercent() {
		return mostFrequentPercent;
	}

	/**
	 * The flag prints as DATE whenever isDateTime is false, so a QUARTER format also shows DATE;
	 * dateFormatType is printed separately.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("time ID=");
		sb.append(this.timeIdName).append(" interval=").append(this.intervalName)
				.append(" status=").append(this.status).append(" seas=")
				.append(this.seasonality).append(" ")
				.append(this.isDateTime ? "DATETIME" : "DATE").append(" min=")
				.append(this.mintid).append(" max=").append(this.maxtid)
				.append(" dateFormatType=").append(this.dateFormatType).append(" nIntervals=")
				.append(this.nIntervals).append(" minIntervalName=")
				.append(this.minIntervalName).append(" maxIntervalName=")
				.append(this.maxIntervalName).append(" maxNspans=").append(this.maxNspans)
				.append(" maxNintCnts=").append(this.maxNintCnts).append(" maxNoffsets=")
				.append(this.maxNoffsets).append(" mostFrequentIntervalName=")
				.append(this.mostFrequentIntervalName)
				.append(" mostFrequentCount=").append(this.mostFrequentCount)
				.append(" mostFrequentPercent=").append(this.mostFrequentPercent);
		return sb.toString();
	}

	/**
	 * Recomputes the answer instead of returning the stored field. A known format decides as in
	 * the constructor. Otherwise mintid decides when it is a number: for example, 100000 gives
	 * true and 20000 gives false. With neither, as after the constructor taking a Boolean flag, it
	 * throws TimeIntervalException.
	 */
	public boolean isDateTime() throws TimeIntervalException {
		if (this.dateFormatType != null
				&& this.dateFormatType != DateFormatType.UNKNOWN) {
			if (this.dateFormatType == DateFormatType.DATETIME
					|| this.dateFormatType == DateFormatType.TIME) {
				return true;
			} else {
				return false;
			}
		} else if (!Double.isNaN(mintid)) {
			return (mintid > 86400);
		}
		throw new TimeIntervalException("Date vs. date-time unknown.",
				247, new String[]{});

	}

	public DateFormatType getDateFormatType() {
		return dateFormatType;
	}

	public int getStatus() {
		return status;
	}

	public int getMaxStatus() {
		return 0;
	}

	public int getNIntervals() {
		return nIntervals;
	}

	public double getTimeIdMinimumValue() {
		return mintid;
	}

	public double getTimeIdMaximumValue() {
		return maxtid;
	}

	public int getMaxNintCnts() {
		return maxNintCnts;
	}

	public int getMaxNoffsets() {
		return maxNoffsets;
	}

	public int getMaxNspans() {
		return maxNspans;
	}

	/**
	 * Picks one message in a fixed priority. It tries, in order: an exact status code match,
	 * several intervals, maxStatus 4000 or 5000, any of maxNspans, maxNoffsets or maxNintCnts
	 * above 1, and non-empty log messages. Last comes the stored message, or an empty string when
	 * that is null.
	 */
	public String getDiagnosticMessage() {
		switch (status) {
		case 1:
			return RB.getString("TimeIdIntervalData.00EF.txt");
		case 2:
			return RB.getString("TimeIdIntervalData.00F5.txt");
		case 10:
			return RB.getString("TimeIdIntervalData.00F6.txt");
		case 20:
			return RB.getString("TimeIdIntervalData.00F7.txt");
		case 21:
			return RB.getString("TimeIdIntervalData.00F2.txt");
		case 30:
			return RB.getString("TimeIdIntervalData.00F8.txt");
		case 5000:
			return RB.getString("TimeIdIntervalData.00DD.txt");
		}

		// Several intervals with differing minimum and maximum names fill the formatted text. For
		// example, nIntervals 3, names A and B, and most frequent A at 66.7 give arguments "3",
		// "A", "B", "A", "67". Equal names or a null minimum use the fixed text.
		if (nIntervals > 1) {
			if (minIntervalName != null && !minIntervalName.equals(maxIntervalName)) {
				String msg = RB.getString("TimeIdIntervalData.00DC.fmt.txt");
				Object messageArgs[] = {String.valueOf(nIntervals),
						minIntervalName,
						maxIntervalName,
						mostFrequentIntervalName,
						Long.toString(Math.round(mostFrequentPercent)) };
				return MessageFormat.format(msg, messageArgs);
			} else {
				return RB.getString("TimeIdIntervalData.00DC.txt");
			}
		} else if (maxStatus == 4000) {
			return RB.getString("TimeIdIntervalData.0045.txt");
		} else if (maxStatus == 5000) {
			return RB.getString("TimeIdIntervalData.0045.txt");
		} else if (maxNspans > 1) {
			return RB.getString("TimeIdIntervalData.00EF.txt");
		} else if (maxNoffsets > 1) {
			return RB.getString("TimeIdIntervalData.00EF.txt");
		} else if (maxNintCnts > 1) {
			return RB.getString("TimeIdIntervalData.00F2.txt");
		} else if (logMessages.length() > 0) {
			return RB.getString("TimeIdIntervalData.0001.txt");
		} else {
			return (message == null) ? "" : message;
		}
	}

	/**
	 * Compares names case-insensitively after removing one leading "DT" from each, so "DTDAY"
	 * matches "day". The prefix test is case-sensitive, so "dtday" keeps its prefix and does not
	 * match "day". A null argument or a null stored name gives false.
	 */
	public boolean nameEquals(String intervalName) {
		if (intervalName == null) {
			return false;
		}
		String thisName = (this.intervalName != null && this.intervalName
				.startsWith("DT")) ? this.intervalName.substring(2)
				: this.intervalName;
		String thatName = (intervalName.startsWith("DT")) ? intervalName
				.substring(2) : intervalName;
		if (thatName.equalsIgnoreCase(thisName)) {
			return true;
		}
		return false;
	}
} // class
