package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;
import java.util.Map;

/**
 * Service implementation for the code package for the HPF Midtier. 
 *
 */
public class TimeService extends MidtierService {	
	/**
	 * Constructor.
	 *
	 * @param midtier MidtierContext to be used within the service.
	 */
	public TimeService(MidtierContext midtier) {
		super(midtier);
	}
	
	/**
	 * Analyzes the time interval structure of the specified data set variable.
	 * 
	 * @param request Current request context.
	 * @param dataSet Source data set to analyze.
	 * @param timeId Time ID variable that must exist on the data set.
	 * @param ssStr Time range to analyze in the format &lt;begin date&gt;&lt;end date&gt;.
	 * @param intervalName Requested interval name.  Blank to leave the interval unspecified.
	 * @param byVarsStr Optional data set grouping variable list.
	 * @param plots If true, plots are requested.
	 * @return Analysis result object.
	 */
	public TimeIdIntervalData analyzeTimeInterval(MidtierRequestContext request, String dataSet, String timeId, String ssStr, String intervalName, String byVarsStr, boolean plots) throws TimeIntervalException {
		assertEnvironment(request, true);
		// Environment-checked pass-through to the session's interval analyzer.
		return request.session.server.intervalAnalyzer.analyzeTimeInterval(dataSet, timeId, ssStr, intervalName, byVarsStr, plots);
	}
	
	/**
	 * Retrieves the custom time intervals.
	 * 
	 * @param request Current request context.
	 * @return Map of interval name to interval implementation.
	 */
	public Map<String, BaseTimeInterval> loadCustomIntervals(MidtierRequestContext request) throws TimeIntervalException {
		assertEnvironment(request, true);
		// The result is keyed by interval name.
		return request.session.server.intervalAnalyzer.loadCustomIntervals();
	}
	
	/**
	 * Retrieves period start dates after (or at) the date supplied.
	 *
	 * @param request Execution context.
	 * @param intervalName Interval name.
	 * @param referenceDate Reference date.
	 * @param periods Number of successive periods, starting from referenceDate.
	 * @param dateTime If true, the interval is treated as a datetime interval.
	 * @param align Alignment.
	 * @param inclusive If true, the reference date is included in the returned results.
	 * @return Set of calendar days at the beginning of each forward period.
	 */
	public Date[] getPeriodsAfter(MidtierRequestContext request, String intervalName, Date referenceDate, int periods, boolean dateTime, Alignment align, boolean inclusive) throws TimeIntervalException {
		// This method makes no environment check, and neither do getPeriodsBefore and
		// getShiftedInterval. They go straight to the session's interval analyzer.
		return request.session.server.intervalAnalyzer.getPeriodsAfter(intervalName, referenceDate, periods, dateTime, align, inclusive);
	}

	/**
	 * Retrieves period start dates before (or at) the date supplied.
	 *
	 * @param request Execution context.
	 * @param intervalName Interval name.
	 * @param referenceDate Reference date.
	 * @param periods Number of successive periods, ending at referenceDate.
	 * @param dateTime If true, the interval is treated as a datetime interval.
	 * @param align Alignment.
	 * @param inclusive If true, the reference date is included in the returned results.
	 * @return Set of calendar days at the beginning of each backward period.
	 */
	public Date[] getPeriodsBefore(MidtierRequestContext request, String intervalName, Date referenceDate, int periods, boolean dateTime, Alignment align, boolean inclusive) throws TimeIntervalException {
		return request.session.server.intervalAnalyzer.getPeriodsBefore(intervalName, referenceDate, periods, dateTime, align, inclusive);
	}
	
	/**
	 * Retrieves the specified interval shifted to the given start date.
	 * 
	 * @param request Current request context.
	 * @param timeInterval Interval to shift.
	 * @param sasStDate SAS start date.
	 * @return Shifted interval.
	 */
	public String getShiftedInterval(MidtierRequestContext request, TimeInterval timeInterval, double sasStDate) throws TimeIntervalException {
		return request.session.server.intervalAnalyzer.getShiftedInterval(timeInterval, sasStDate);
	}
	
	/**
	 * Environment-checked pass-through to the analyzer's intnx. beginDate is a numeric date value
	 * rather than a java.util.Date, and the result comes back as a boxed Double, unlike intck.
	 */
	public Double intnx(MidtierRequestContext request, String intnxParameters, double beginDate, int intervals, Alignment alignmentString) throws TimeIntervalException {
		assertEnvironment(request, true);
		return request.session.server.intervalAnalyzer.intnx(intnxParameters, beginDate, intervals, alignmentString);
	}
	
	/**
	 * Environment-checked pass-through to the analyzer's intck. Both dates are numeric values, and
	 * the result is a primitive double.
	 */
	public double intck(MidtierRequestContext request, String intckParameters, double beginDate, double endDate) throws TimeIntervalException {
		assertEnvironment(request, true);
		return request.session.server.intervalAnalyzer.intck(intckParameters, beginDate, endDate);
	}
}
