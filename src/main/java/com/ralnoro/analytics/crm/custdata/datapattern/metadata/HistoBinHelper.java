package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultDataUnivariateMergeMetadata;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.text.SASDateTimeFormat;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Computes histogram start, increment and bin count for a data item, either over the whole value
 * or by year, month or day.
 */
public class HistoBinHelper {

	/**
	 * Number format for midpoint values
	 */
	public static final String MIDPOINT_FORMAT = "0.###############";
	private String _rule;
	private int _nBins;
	private double _start;
	private double _inc;
	private final String _dateFunc;
	private final DateTime _datetime;
	private double _min;
	private double _max;
	private double _mean;

	private final MAResultDataUnivariateMergeMetadata.UnivariateData univariateData;
	
	private Log log;

	/**
	 * Constructor calculates the bins for a value that is not a date, using the whole value.
	 * @param sid User SID
	 * @param dpVar Suggested DataPattern 
	 * @param di DataItem
	 * @param data Computed statistics for the data item
	 * @throws ApplicationException Application exception with localized error information
	 */
	public HistoBinHelper(SID sid, DataPatternVar dpVar, DataItem di, MAResultDataUnivariateMergeMetadata.UnivariateData data) throws ApplicationException {
		this(sid, dpVar, di, data, "Whole", DateTime.NOT_A_DATE);
		calculateBins(_nBins);
	}

	public enum DateTime {
		NOT_A_DATE,
		DATE_ONLY,
		DATE_WITH_TIME
	}

	/**
	 * Constructor calculates the bins for the given date function.
	 * @param sid User SID
	 * @param dpVar Suggested DataPattern 
	 * @param di DataItem
	 * @param data Computed statistics for the data item
	 * @param dateFunc Date function for which to build the bins
	 * @param dateTime DateTime format
	 * @throws ApplicationException Application exception with localized error information
	 */
	public HistoBinHelper(SID sid, DataPatternVar dpVar, DataItem di, MAResultDataUnivariateMergeMetadata.UnivariateData data, String dateFunc, DateTime dateTime) throws ApplicationException {
		// Preset start and increment are kept only when both are numbers. A NaN in either makes
		// calculateHistogramBins derive both from the statistics.
		_nBins = dpVar.getNumBins();
		_start = dpVar.getHistogramStart();
		_inc = dpVar.getHistogramIncrement();
		_dateFunc = dateFunc;
		_datetime = dateTime;
		univariateData = data;
		// Calculate the start, increment and bins
		calculateBins(_nBins);
	}

	public double getStart() {
		return _start;
	}

	public double getInc() {
		return _inc;

	}

	public int getBins() {
		return _nBins;
	}

	public String getRule() {
		return _rule;
	}

	private double getMax() {
		return _max;
	}

	private void setMax(double _max) {
		this._max = _max;
	}

	private double getMean() {
		// A zero mean is treated as 1.0, so dividing by the mean below never divides by zero.
		return (_mean == 0.0) ? 1.0 : _mean;
	}

	private void setMean(double _mean) {
		this._mean = _mean;
	}

	private double getMin() {
		return _min;
	}

	private void setMin(double _min) {
		this._min = _min;
	}

	/**
	 * Rounds to a multiple of 10^mag. For example, 1234.5 with mag 2 gives 1300 with ceiling and
	 * 1200 with floor. A negative mag rounds to decimals.
	 */
	private double round(double value, double mag, int roundingMode) {
		int i = (int) mag;
		if (Double.isInfinite(value)) {
			return value < 0.0 ? -Double.MAX_VALUE : Double.MAX_VALUE;
		}
		if (Double.isNaN(value)) {
			return 0;
		}
		return (new BigDecimal(value)).movePointLeft(i).setScale(0, roundingMode).movePointRight(i).doubleValue();
	}

	private void calculateHistogramBins(int nBins) throws CodingException, ApplicationException {

		getLog().trace("Getting histogram start and increment for "+nBins+" bins.");

		if (!(Double.isNaN(_start)) && !(Double.isNaN(_inc)))
			return;

		double vinc;
		double vstart;

		fetchUnivariateStats();

		double relmin = getMin() / getMean();
		double relmax = getMax() / getMean();
		// Caps the range at 40 times the mean.
		if (relmax > 40)
			relmax = 40;
		double vrange;
		// Equal min and max would take the log of zero, so a range of 1 is used instead.
		if (getMin() == getMax())
			vrange = 1.0;
		else
			vrange = getMax() - getMin();

		// One below the range's decimal order, capped at 4. For example, a range of 850 gives
		// ceil(2.93) - 1 = 2.
		double vmag = Math.min(4, Math.ceil(Math.log(vrange) / Math.log(10)) - 1);
		double relinc = (relmax - relmin) / nBins;
		if (relinc == 0)
			relinc = 1.0;
		// Example: min 10, max 90, mean 50 and 10 bins give relinc 0.16 and vinc 8. With vmag 1,
		// vinc rounds up to 10 and vstart floors to 10.
		vinc = relinc * getMean();
		vinc = round(vinc, vmag, BigDecimal.ROUND_CEILING);
		vstart = relmin * getMean();
		vstart = round(vstart, vmag, BigDecimal.ROUND_FLOOR);

		// Example: if only 3 bins reach the max when 20 are requested, the test 3*5 <= 20 divides
		// the increment by 5.
		double calcBins = (getMax() - vstart) / vinc;

		// If the range from the start to the max covers far fewer bins than requested,
		// reduce the increment by a suitable factor.
		if (calcBins * 10 <= nBins) {
			vinc /= 10;
		} else if (calcBins * 5 <= nBins) {
			vinc /= 5;
		} else if (calcBins * 4 <= nBins) {
			vinc /= 4;
		} else if (calcBins * 2 <= nBins) {
			vinc /= 2;
		}
		_start = vstart;
		_inc = vinc;
		getLog().trace("Getting histogram start "+_start+" and increment "+_inc);
	} 

	/**
	 * The statistics pass through checkValue, so for date functions they are already converted.
	 */
	private void fetchUnivariateStats() throws ApplicationException {
		// Store the univariate stats in the member variables
		setMin(checkValue(univariateData.getMin()));
		setMax(checkValue(univariateData.getMax()));
		setMean(checkValue(univariateData.getMean()));
	}

	private void calculateBins(int nBins) throws ApplicationException {
		// A blank date function is handled like "whole". An unrecognised one keeps the values read
		// from the data pattern.
		if (MAUtil.isStringAllBlank(_dateFunc)) {
			calculateHistogramBins(nBins);
		} else {
			if (_dateFunc.equalsIgnoreCase("whole")) {
				calculateHistogramBins(nBins);
			} else if (_dateFunc.equalsIgnoreCase("year")) {
				fetchUnivariateStats();
				// The bin count is the inclusive year span; for example, 2001 to 2010 gives 10.
				int range = (int) (getMax() - getMin()) + 1;
				// Spans over 40 years use the general histogram, with 40 bins when the data
				// pattern gives a negative count.
				if (range > 40) {
					if (_nBins < 0)
						_nBins = 40;
					calculateHistogramBins(_nBins);
				} else {
					// Set using min and max
					_start = getMin();
					_nBins = range;
					if (_nBins <= 0) 
						_nBins = 1;
					_inc = 1;
				}
			} else if (_dateFunc.equalsIgnoreCase("month")) {
				_start = 1;
				_nBins = 12;
				_inc = 1;
			} else if (_dateFunc.equalsIgnoreCase("day")) {
				_start = 1;
				_nBins = 31;
				_inc = 1;
			}
		}
	}

	/**
	 * @param dValue
	 *            value to be checked
	 * @return Returns the value adjusted for the date function
	 */
	@SuppressWarnings("deprecation")
	private double checkValue(double dValue) {
		Date javaDateWithoutTime = null;

		// remove the time portion of a datetime when binning the whole value
		if (_datetime == DateTime.DATE_WITH_TIME && "Whole".equalsIgnoreCase(_dateFunc)) {
			javaDateWithoutTime = doSASDateTimeToJavaDate(dValue, true);
			dValue = doJavaDateToSASDate(javaDateWithoutTime);
		}
		// bin by years
		if ("Year".equalsIgnoreCase(_dateFunc)) {
			long dateValue;
			if (_datetime == DateTime.DATE_WITH_TIME) {
				dateValue = SASDateTimeFormat.SASDateTimeToJavaDate(dValue);
			} else {
				dateValue = SASDateTimeFormat.SASDateToJavaDate(dValue);
			}
			Date date = new Date(dateValue);
			// Date.getYear counts from 1900.
			dValue = date.getYear() + 1900;
		}

		return dValue;
	}

	private static Date doSASDateTimeToJavaDate(double sasDateVal, boolean truncateTime) {
        long time = SASDateTimeFormat.SASDateTimeToJavaDate(sasDateVal);
        
        if (truncateTime) {
            time = truncateTimeFromDate(time);
        }
        
        Date  dt  = new Date( time );
        
        return dt;
        
    }
	
	private static long truncateTimeFromDate(long time) {
        // drop the time portion of the date just keep ymd
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis( time );
        cal.set( Calendar.HOUR_OF_DAY, 0 );
        cal.set( Calendar.MINUTE, 0 );
        cal.set( Calendar.SECOND, 0 );
        cal.set( Calendar.MILLISECOND, 0 );

        return cal.getTimeInMillis();
    }

	private static double doJavaDateToSASDate(Date dt) {
		double val = SASDateTimeFormat.javaDateToSASDate(dt.getTime());
		return val;
	}

	/**
	 * Simple iterator for midpoints or bounds.
	 */
	public interface PointIterator {
		/**
		 * The midpoint, upper bound or lower bound of the next bin.
		 * @return the next point
		 */
		double next();
		
		/**
		 * Indicates more midpoints, upper bounds or lower bounds.
		 * @return true if more points remain
		 */
		boolean hasNext();
	}
	
	/**
	 * Constructs and returns a new iterator for the midpoints of the histogram.
	 * @return the midpoint iterator
	 */
	public PointIterator midpointIterator() {
		// Month and day midpoints are the integers 1..12 and 1..31, regardless of start and
		// increment.
		if ("Month".equalsIgnoreCase(_dateFunc)) {
			return new IntegerPointIterator(12);
		} else if ("Day".equalsIgnoreCase(_dateFunc)) {
			return new IntegerPointIterator(31);
		}
		
		return new DoublePointIterator(getBins(), getStart(), getInc());
	}
	
	/**
	 * Constructs and returns an iterator for the upper bounds of the histogram.
	 * @return the upper bound iterator
	 */
	public PointIterator upperBoundIterator() {
		int count = getBins();
		double start = getStart();
		double increment = getInc();
		if ("Month".equalsIgnoreCase(_dateFunc)) {
			count = 12;
			start = 1.5; // Month:         1, 2, ... 12
			increment = 1.0;
		} else if ("Day".equalsIgnoreCase(_dateFunc)) {
			count = 31;
			start = 1.5; // Day of month:  1, 2, ... 31
			increment = 1.0;
		} else if (!"Year".equalsIgnoreCase(_dateFunc)) {
			start += increment / 2.0;
		}
		return new DoublePointIterator(count, start, increment);
	}
	
	private class IntegerPointIterator implements PointIterator {
		/**
		 * The last value to return.
		 */
		final int last;
		/**
		 * The last value returned.
		 */
		int current = 0;
		
		IntegerPointIterator(int last) {
			this.last = last;
		}
		@Override
		public double next() {
			return ++current;
		}
		@Override
		public boolean hasNext() {
			return current < last;
		}
		
		@Override
		public String toString() {
			return Integer.toString(current);
		}
	}
	
	private class DoublePointIterator implements PointIterator {
		int count;
		/**
		 * Returned value will be current
		 */
		double current;
		double increment;
		double lastReturned;
		
		DoublePointIterator(int count, double start, double increment) {
			this.count = count;
			this.current = start;
			this.increment = increment;
		}
		@Override
		public double next() {
			// Once exhausted, the iterator returns -1 rather than throwing.
			if (!hasNext()) {
				return -1;
			}
			count--;
			lastReturned = current;
			current += increment;
			return lastReturned;
		}
		
		@Override
		public boolean hasNext() {
			return count > 0;
		}
		
		@Override
		public String toString() {
			return BigDecimal.valueOf(lastReturned).toPlainString();
		}
	}

	private Log getLog() {
		if (log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			
			log = ls.getLog(className);
		}
		return log;
	}

}
