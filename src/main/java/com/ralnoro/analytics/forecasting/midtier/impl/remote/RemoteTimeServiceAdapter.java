package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteTimeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;

import java.util.Date;
import java.util.Map;

/**
 * Forwards time interval calls to midtier.services.time. Each call binds a request context to
 * sessionKey before the try, routes any Throwable through processException, and releases the
 * context in finally.
 */
public class RemoteTimeServiceAdapter extends RemoteServiceAdapter implements RemoteTimeServiceInterface {

	private static final long serialVersionUID = 1L;

	public RemoteTimeServiceAdapter(final MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}
	
	/**
	 * Get a boundary date for an interval
	 * 
	 * @param intervalName
	 *            the name of the interval. For example, intnx("month", ...) will get a boundary for the "month" time interval
	 * @param start
	 *            the starting date/time
	 * @param increment
	 *            the number of boundaries to shift by
	 * @param alignment
	 *            whether to align the starting date/time with the beginning, middle, or end of the interval
	 * @return the intnx'd date/time
	 * @throws CheckedExceptionWrapper 
	 */
	public Double
	intnx (
		String sessionKey,
		final String intervalName,
		final double start,
		final int increment,
		final Alignment alignment
	) throws CheckedExceptionWrapper {
    	
    	// The result is a boxed Double passed through unchanged, so a null from the service
    	// reaches the client. Unboxing it there would then throw.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		return midtier.services.time.intnx (
    			context,
        		intervalName,
        		start,
        		increment,
        		alignment
    		);
    	} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // intnx()
	
	/**
	 * Get the number of interval boundaries between two dates
	 * 
	 * @param intervalName
	 *            the name of the interval. For example, if start and end are SQL dates and intervalName is "month", the number of months from start to
	 *            end is calculated.
	 * @param start
	 *            one point in time
	 * @param end
	 *            another point in time
	 * @return the difference
	 * @throws CheckedExceptionWrapper 
	 */
	public double
	intck (
		String sessionKey,
		final String intervalName,
		final double start,
		final double end
	) throws CheckedExceptionWrapper {
    	
    	// Returns a primitive double, unlike intnx. start and end are numeric date values, not
    	// Date objects.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		return midtier.services.time.intck (
    			context,
        		intervalName,
        		start,
        		end
    		);
    	} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // intck()

	/**
	 * Get time interval for a dataset
	 * 
	 * @param dataSet
	 *            the dataset
	 * @param timeId
	 *            the name of the time variable in the dataset
	 * @param byVars
	 *            the BY variables
	 * @return the analyzed interval data
	 * @throws CheckedExceptionWrapper 
	 */
	public TimeIdIntervalData
	analyzeTimeInterval (
		String sessionKey,
		final String dataSet,
		String timeId,
		final String ssStr,
		final String intervalName,
		String byVars,
		final boolean plots
	) throws CheckedExceptionWrapper {
    	
    	// byVars is a single String, not an array. Like ssStr, intervalName and plots, it is
    	// forwarded unchanged in declared order.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		return midtier.services.time.analyzeTimeInterval (
    			context,
        		dataSet,
        		timeId,
        		ssStr,
        		intervalName,
        		byVars,
        		plots
    		);
    	} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // analyzeTimeInterval()
	
	/**
	 * Get the periods following a date
	 * 
	 * @param intervalName
	 *            the interval
	 * @param startDate
	 *            the date to start at
	 * @param periodsAfter
	 *            the number of periods to get
	 * @param alignment
	 *            the date alignment to use
	 * @param inclusive
	 *            whether the start date is included
	 * @return an array of dates going after startDate
	 * @throws CheckedExceptionWrapper 
	 */
	public Date[]
	getPeriodsAfter (
		final String sessionKey,
		final String intervalName,
		final Date startDate,
		final int periodsAfter,
		final boolean dateTime,
		final Alignment alignment,
		final boolean inclusive
	) throws CheckedExceptionWrapper {
    	
    	// Two boolean parameters, dateTime and inclusive, are separated by alignment. Swapping
    	// them still compiles, so keep the order matched to the service signature.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		return midtier.services.time.getPeriodsAfter (
    			context,
        		intervalName,
        		startDate,
        		periodsAfter,
        		dateTime,
        		alignment,
        		inclusive
    		);
    	} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // getPeriodsAfter()
	
	/**
	 * Get the periods preceding a date
	 */
	public Date[]
	getPeriodsBefore (
		final String sessionKey,
		final String intervalName,
		final Date endDate,
		final int periodsBefore,
		final boolean dateTime,
		final Alignment alignment,
		final boolean inclusive
	) throws CheckedExceptionWrapper {
    	
    	// Mirrors getPeriodsAfter but counts back from endDate. It uses the same argument order:
    	// dateTime before alignment, inclusive last.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		return midtier.services.time.getPeriodsBefore (
    			context,
        		intervalName,
        		endDate,
        		periodsBefore,
        		dateTime,
        		alignment,
        		inclusive
    		);
    	} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // getPeriodsBefore()
	
	
	/**
	 * Get a {@link String} containing information about a {@link TimeInterval}
	 * 
	 * @param timeInterval
	 *            the {@link TimeInterval} to get info for
	 * @param sasStDate
	 *            the SAS date that intervals potentially start at
	 * @return a {@link String} containing the wanted information
	 * @throws CheckedExceptionWrapper 
	 */
	public String
	getShiftedInterval(
		String sessionKey,
		final TimeInterval timeInterval, 
		final double sasStDate
	) throws CheckedExceptionWrapper {
		
		// sasStDate is a raw numeric date, passed unchanged alongside the interval object.
		final MidtierRequestContext context = createRequestContext (false, sessionKey);
		try {
			return midtier.services.time.getShiftedInterval(
				context,
	    		timeInterval,
	    		sasStDate
			);
		} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
		
	} // getShiftedInterval()
	
	/**
	 * Load the custom intervals, keyed by name
	 * 
	 * @return the custom intervals
	 * @throws CheckedExceptionWrapper 
	 */
	public Map<String, BaseTimeInterval>
	loadCustomIntervals (
		String sessionKey
	) throws CheckedExceptionWrapper {
		
		// The map from the service, keyed by interval name, is returned as is, with no copy made
		// here.
		final MidtierRequestContext context = createRequestContext (false, sessionKey);
		try {
			return midtier.services.time.loadCustomIntervals(
				context
			);
		} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
	}
}
