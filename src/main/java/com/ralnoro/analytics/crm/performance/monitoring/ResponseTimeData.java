/*
 * Collects running response-time statistics for one monitored operation and formats them as
 * fixed-width report lines. addResponseTime passes each sample through the private update steps.
 * These keep the count, the minimum, the maximum with the time it was seen, a running sum for the
 * mean, and a bucketed distribution. addResponseError only records the latest failure.
 * resetResponseStats starts a fresh period, and accumulateResponses overwrites this object with
 * the combined values of other instances, reading their private fields directly.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import java.util.Date;
import java.util.List;

/**
 * Value object used to record and retrieve data about a monitored operation: start time, sample count, min/max/avg response time, last error
 */
public class ResponseTimeData {
	/**
	 * Line separator used in the multi-line headers, shared with the manager class.
	 */
	private static String nl = SystemPerformanceManager.nl;
	
	private Date startTime;
	private long sampleCount;
	/**
	 * Holds Long.MAX_VALUE while there is no sample, so the first sample always becomes the
	 * minimum.
	 */
	private long minTime;  // in milliseconds
	private long maxTime;  // in milliseconds
	private Date maxTimeOccurrence;
	/**
	 * Kept as a double so the mean is a floating-point division; accumulateResponses merges it by
	 * plain addition.
	 */
	private double sumTime;
	private Date lastErrorDate;
	private Throwable lastErrorException;
	/**
	 * Inclusive upper bounds in ms of the distribution buckets: a sample of exactly 100 lands in
	 * the first bucket.
	 */
	private long[] cumDistRspTimeBoundaries = {100,1000,10000,60000,600000};
	/**
	 * One slot more than there are boundaries; the last slot counts samples above 600000 ms.
	 */
	private long[] cumDistRspTimeCounts;
	
	public ResponseTimeData() {
		resetResponseStats();
	}
	
	public Date getStartTime() {
		return startTime;
	}

	public long getSampleCount() {
		return sampleCount;
	}

	public long getMinTime() {
		return minTime;
	}

	public long getMaxTime() {
		return maxTime;
	}

	private double getSumTime() {
		return sumTime;
	}

	/**
	 * Returns NaN instead of dividing by zero when there are no samples; the report format then
	 * prints NaN in the mean column.
	 */
	public double getAvgTime() {
		if (sampleCount <= 0) {
			return Double.NaN;
		}
		return sumTime / sampleCount;
	}

	public Date getLastErrorDate() {
		return lastErrorDate;
	}

	public Throwable getLastErrorException() {
		return lastErrorException;
	}

	@Override
	public String toString() {
		String summary = 
			"\n" + "    start time: " + startTime +
			"\n" + "  sample count: " + getSampleCount() +
			"\n" + "      min time: " + getMinTime() +
			"\n" + "     mean time: " + getAvgTime() +
			"\n" + "      max time: " + getMaxTime() +
			"\n" + " max time date: " + maxTimeOccurrence +
			"\n" + "    last error: " + lastErrorException +
			"\n" + "    error date: " + lastErrorDate;
		
		return summary;
	}
	

	/**
	 * The columns line up with the fields printed by getReportString, in the same order.
	 */
	public static String getReportHeader() {
		String rptHeader =
			"              max   mean    min   num  start date       date of max " + nl +
		    "           ------ ------ ------ -----  ---------------  ---------------"; 
			 // "         999999 999999 999999 99999  999 99 99:99:99  999 99 99:99:99  "
		return rptHeader;
	}

	
	/**
	 * Fields follow the header columns: max, mean, min, count and start date as month, day and
	 * time. The date of the max follows, and the last error date, if any, is appended straight
	 * after it.
	 */
	public String getReportString() {
		String rptStr = "";
		if (getSampleCount() > 0) {
			rptStr = String.format("%7d %6.0f %6d %5d  %5$tb %5$td %5$tH:%5$tM:%5$tS  ",
					getMaxTime(), getAvgTime(), getMinTime(), getSampleCount(), startTime);
		} else {
			// With no samples minTime still holds Long.MAX_VALUE, so 0 is printed in its place.
			rptStr = String.format("%7d %6.0f %6d %5d  %5$tb %5$td %5$tH:%5$tM:%5$tS  ",
					getMaxTime(), getAvgTime(), 0, getSampleCount(), startTime);
		}
		if (maxTimeOccurrence != null) {
			rptStr += String.format("%1$tb %1$td %1$tH:%1$tM:%1$tS", maxTimeOccurrence);
		}
		if (lastErrorDate != null) {
			rptStr += String.format("%1$tb %1$td %1$tH:%1$tM:%1$tS", lastErrorDate);
		}
		return rptStr;
	}


	public String getErrorReport() {
		String errorHeader =
			"    Date of Error     Exception " + nl +
			"    ----------------  ---------------- " + nl;
		String errorRpt = String.format("    %1$tb %1$td %1$tH:%1$tM:%1$tS  %2$s", getLastErrorDate(), getLastErrorException());
		return errorRpt;
	}


	public String getDistributionReport() {
		String distrHeader =
			"     < 0.1   < 1   < 10   < 60  < 600  >= 600   " + nl +
		    "    ------  -----  ----- ------ ------ -------    " + nl;
		// Prints the six bucket counts in boundary order; the last count is the bucket above every
		// boundary.
		String distrRpt = String.format("    %7d  %5d  %5d %6d %6d %6d",
				cumDistRspTimeCounts[0], cumDistRspTimeCounts[1], cumDistRspTimeCounts[2], cumDistRspTimeCounts[3], cumDistRspTimeCounts[4], cumDistRspTimeCounts[5]);

		return distrRpt;
	}


	/**
	 * Each sample increments the count once and falls into exactly one bucket, so the bucket
	 * counts always sum to sampleCount.
	 */
	public void addResponseTime(long ms) {
		updateSampleCount();
		updateMinTime(ms);
		updateMaxTime(ms);
		updateSumTime(ms);
		updateCumDist(ms);
	}

	public void addResponseError(Throwable t) {
		updateLastError(t);
	}

	public void resetResponseStats() {
		startTime = new Date();
		sampleCount = 0;
		minTime = Long.MAX_VALUE;
		maxTime = 0;
		maxTimeOccurrence = null;
		sumTime = 0;
		lastErrorDate = null;
		lastErrorException = null;
		// Sized from the boundaries plus one, so the overflow slot is included.
		cumDistRspTimeCounts = new long[cumDistRspTimeBoundaries.length + 1];
	}

	
	/**
	 * Replaces every field with the combined values of the listed instances; this object's own
	 * data counts only if it is in the list. A null or empty list leaves it unchanged. Example:
	 * one entry with min 40 and count 3, plus an empty entry with min Long.MAX_VALUE and count 0,
	 * give min 40 and count 3.
	 */
	public void accumulateResponses(List<ResponseTimeData> rtdList) {
		if (rtdList == null || rtdList.isEmpty()) {
			return;
		}
		
		Date accStartTime = rtdList.get(0).getStartTime();
		long accSampleCount = 0;
		long accMinTime = rtdList.get(0).getMinTime();
		long accMaxTime = 0;
		// Taken from the first entry, so if every maximum is 0 the first entry's occurrence date
		// is kept.
		Date accMaxOccurrence = rtdList.get(0).maxTimeOccurrence;
		double accTime = 0;
		Throwable accLastErrorException = null;
		Date accLastErrorDate = null;
		long[] accCumDist = new long[cumDistRspTimeBoundaries.length + 1];
		
		for (ResponseTimeData rtd : rtdList) {
			if (rtd.getStartTime().before(accStartTime)) accStartTime = rtd.getStartTime();
			accSampleCount += rtd.getSampleCount();
			accMinTime = Math.min(accMinTime, rtd.getMinTime());
			if (rtd.getMaxTime() > accMaxTime) {
				accMaxTime = rtd.getMaxTime();
				accMaxOccurrence = rtd.maxTimeOccurrence;
			}			
			accTime += rtd.getSumTime();
			// Entries without an exception are skipped, so the latest error date among the entries
			// that failed wins.
			if (rtd.getLastErrorException() != null && (accLastErrorDate == null || rtd.getLastErrorDate().after(accLastErrorDate))) {
				accLastErrorDate = rtd.getLastErrorDate();
				accLastErrorException = rtd.getLastErrorException();
			}			
			// Adds the bucket counts index by index; every instance sizes its counts from the same
			// boundaries, so the lengths match.
			for (int i=0; i < rtd.cumDistRspTimeCounts.length; i++) {
				accCumDist[i] += rtd.cumDistRspTimeCounts[i];
			}
		}

		startTime = accStartTime;
		sampleCount = accSampleCount;
		minTime = accMinTime;
		maxTime = accMaxTime;
		maxTimeOccurrence = accMaxOccurrence;
		sumTime = accTime;
		lastErrorDate = accLastErrorDate;
		lastErrorException = accLastErrorException;
		cumDistRspTimeCounts = accCumDist;
	}

	
	private void updateSampleCount() {
		sampleCount += 1;
	}

	private void updateMinTime(long ms) {
		minTime = Math.min(ms, minTime);
	}

	private void updateMaxTime(long ms) {
		if (ms > maxTime) {	
			maxTime = ms;
			// Records when the new maximum was observed, which is the time of the update call.
			maxTimeOccurrence = new Date();
		}
	}

	private void updateSumTime(long ms) {
		sumTime += ms;
	}

	/**
	 * Walks the boundaries from the smallest up and counts the first one that is not exceeded. For
	 * ms=500, 500>100 skips bucket 0 and 500<=1000 counts bucket 1; ms=700000 exceeds all five
	 * boundaries and falls through to the last slot.
	 */
	private void updateCumDist(long ms) {
		for (int i=0; i < cumDistRspTimeCounts.length-1; i++) {
			if (ms > cumDistRspTimeBoundaries[i]) {
			} else {
				cumDistRspTimeCounts[i]++;
				return;
			}
		}
		cumDistRspTimeCounts[cumDistRspTimeCounts.length-1]++;
	}

	private void updateLastError(Throwable t) {
		// Only the latest error is kept; each call overwrites the previous one.
		lastErrorDate = new Date();
		lastErrorException = t;
	}
	
}
