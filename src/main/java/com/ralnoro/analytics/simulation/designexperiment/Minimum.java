/*
 * Returns the smallest non-NaN record, skipping NaN entries. A null, empty or all-NaN array gives
 * NaN. For example, {2, NaN, 5} gives 2 and {NaN} gives NaN.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public class Minimum implements ResponseSummarizer
{
	@Override
	public double summarize(double[] records)
	{
		if (records == null) {
			return Double.NaN;
		}

		// find the minimum value ignoring invalid values of NaN
		double summaryResponse = Double.NaN;
		boolean isFirst = true;
		for (int rsv = 0; rsv < records.length; rsv++) {
			if (!Double.isNaN(records[rsv])) {
				if (isFirst) {
					summaryResponse = records[rsv];
					isFirst = false;
				} else {
					if (summaryResponse > records[rsv]) {
						summaryResponse = records[rsv];
					}
				}
			}
		}

		return summaryResponse;
	}

	@Override
	public String getName()
	{
		return "Minimum";
	}
}
