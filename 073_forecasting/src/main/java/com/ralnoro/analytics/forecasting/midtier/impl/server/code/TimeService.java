package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

/**
 * TimeService generates code that executes SAS timing functions like intnx and
 * intck.
 */
public class TimeService extends MidtierService
{
	
	/**
	 * Construct the service on the provided Midtier context.
	 * @param context Context for service. Must not be null.
	 */
	public TimeService(MidtierContext context)
	{
		super(context);
	}

	/**
	 * Uses the SAS INTNX function to increment time.
	 * <p>
	 * You may invoke other SAS date/time functions using the code service.
	 *
	 * @param intervalName The name of the interval, including multiplier and
	 *            shift specifiers. For example: 'month2.2'. This variable is
	 *            case-sensitive.
	 * @param start The start time for the calculation: A starting time in
	 *            "days, months, quarters, days, hours, minutes, or seconds
	 *            since January 1, 1960.
	 * @param increment The number of days, months, quarters, years since the
	 *            start date to increment. To decrement, use a negative number.
	 * @param alignment Value that indicates where in the output interval the
	 *            input START argument is to be aligned. The parameter must be
	 *            one of the values from <i>Align</i>
	 * @return The incremented time in days, months, quarters, days, hours,
	 *         minutes, or seconds since January 1, 1960.
	 */
	public Double intnx(MidtierRequestContext request, String intervalName, double start, int increment, String alignment)
	{
		// INTNX and INTCK are not procedures. Therefore to get their values we
		// must call SAS code via a wrapper data step.
		assertEnvironment(request, true);
		// Suffix for the WORK table: current millis times an integer factor from 0 to 999, in hex.
		// Millis 1000 and factor 7 give 7000, which is "1b58". A factor of 0 gives "0", and a
		// negative overflowed product gives 16 hex digits.
		long time_x_random = (System.currentTimeMillis() * (long) (Math.random() * 1000));
		String uniqname = Long.toHexString(time_x_random);

		// nosource keeps the generated step out of the log; source is restored at the end.
		StringBuffer sb = new StringBuffer("options nosource;\n"); 
		// The leading underscore keeps the data set name from starting with a digit when the hex
		// does.
		sb.append("data _").append(uniqname).append(";\n").	//$NON-NLS-1$ 
		append("keep end;\n").				//$NON-NLS-1$ 
		append("interval='").append(escapeQuotes(intervalName)).append("';\n").		//$NON-NLS-1$ //$NON-NLS-2$ 
		append("start = ").append(start).append(";\n").				//$NON-NLS-1$ //$NON-NLS-2$ 
		append("increment = ").append(increment).append(";\n").			//$NON-NLS-1$ //$NON-NLS-2$ 
		append("alignment = '").append(escapeQuotes(alignment)).append("';\n").			//$NON-NLS-1$ //$NON-NLS-2$ 
		append("end = intnx(interval, start, increment, alignment);\n").//$NON-NLS-1$
		append("output;\nrun;\n");
		sb.append("options source;");
		// Errors are checked and the log is saved, but the return value is ignored and the query
		// runs regardless.
		midtier.services.code.submitCode(request, sb.toString(), true, true);

		// keep end leaves one column and output writes one row, so the query reads a single value.
		Double result = (Double) midtier.services.query.submitObjectQuery(request, "select end from work._" + uniqname, DataType.DOUBLE);

		// The WORK table is dropped after the value is read.
		midtier.services.query.submitUpdate(request, "drop table work._" + uniqname); //$NON-NLS-1$

		return result;
	}

	/**
	 * Using the INTCK function on SAS, this method gets the number
	 * of times a specified interval boundary is crossed between two dates.
	 * You may invoke other SAS date/time functions using the code service.
	 *
	 * @param intervalName The name of the interval, including multiplier and
	 *            shift specifiers. For example: 'month2.2'. This variable is
	 *            case-sensitive.
	 * @param start The start time for the calculation, which can be days,
	 *            months, quarters, days, hours, minutes, or seconds since
	 *            January 1, 1960.
	 * @param end The end time for the calculation, which can be days, months,
	 *            quarters, days, hours, minutes, or seconds since January 1,
	 *            1960.
	 * @return The number of times a specified interval boundary is crossed
	 *         between two dates.
	 */
	public Double intck(MidtierRequestContext request, String intervalName, double start, double end)
	{
		assertEnvironment(request, true);
		long time_x_random = (System.currentTimeMillis() * (long) (Math.random() * 1000));
		String uniqname = Long.toHexString(time_x_random);
		// Same naming scheme as intnx, without the nosource and source options around the step.
		StringBuffer sb = new StringBuffer("data _");         // $NON-NLS-1$
		sb.append(uniqname).append(";\n").                    // $NON-NLS-1$
		append("keep periods;\n").			// $NON-NLS-1$
		append("interval='").append(escapeQuotes(intervalName)).append("';\n").       // $NON-NLS-2$ // $NON-NLS-1$
		append("start = ").append(start).append(";\n").                     // $NON-NLS-2$ // $NON-NLS-1$
		append("end = ").append(end).append(";\n").                         // $NON-NLS-2$ // $NON-NLS-1$
		append("periods = intck(interval, start, end);\n").                     // $NON-NLS-1$
		append("output;\nrun;");                            // $NON-NLS-1$

		midtier.services.code.submitCode(request, sb.toString(), true, true);
		Double result = (Double) midtier.services.query.submitObjectQuery(request, "select periods from work._" + uniqname, DataType.DOUBLE);
		midtier.services.query.submitUpdate(request, "drop table work._" + uniqname);
		return result;
	}

	/**
	 * Doubles single quotes so the value stays inside a single-quoted SAS string literal.
	 */
	private static String escapeQuotes(String value)
	{
		// For example, it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

}
