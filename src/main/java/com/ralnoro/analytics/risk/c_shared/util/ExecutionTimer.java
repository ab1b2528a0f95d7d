package com.ralnoro.analytics.risk.c_shared.util;

import java.text.DecimalFormat;

/**
 * <p> Measures the elapsed time from construction to the first call of
 * <code>toString()</code>, which reports it in seconds with the label.
 * </p>
 */

public class ExecutionTimer
{
	private String label;
	private long stime, etime;
	
	public ExecutionTimer(String label)
	{
		this.label = label;
		this.stime = System.currentTimeMillis();
	}

	public String toString()
	{
		// Zero marks "not yet stopped". The first call fixes etime, so later calls repeat the same
		// elapsed time.
		if (etime == 0)
		{
			etime = System.currentTimeMillis();
		}
		// For example, 1234 ms is formatted as "1.23 seconds: label".
		double elapsed = (double)(etime - stime) / 1000d;
		DecimalFormat format = new DecimalFormat("##0.00");
		String result = format.format(elapsed) + " seconds: " + label;
		return result;
	}
}
