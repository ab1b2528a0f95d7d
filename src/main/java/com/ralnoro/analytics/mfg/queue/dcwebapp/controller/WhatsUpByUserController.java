/*
 * Builds the model for a per-user activity page from the userId and targetDate request parameters.
 * A fetch command returns two lists of finished-job rows, one for the graph and one for the table,
 * plus the earliest date found in the data. A list of placeholder date entries is built from the
 * target date back to that earliest date. Each row list is then grouped into per-user ranges that
 * cover a configured number of days ending on the target date. When userId is given, the queue
 * manager's all-logs and error-logs lists are filtered to that user, and any exception is wrapped
 * in a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.FetchReducedJobFinishedDataCommand;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobFinishedInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCountsDataRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WhatsUpByUserController extends BaseNavigationController {

	@Override
	protected String getViewTitleKey() {
		return "jobStat.whatsUpPerUser.txt";
	}

	@Override
	protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
		try {

			String userId = request.getParameter("userId");
			// Stored as given, so a missing parameter puts null in the model and also skips the
			// log lookups further down.
			model.put("modattrUserId", userId);

			String dateStr = request.getParameter("targetDate");
			model.put("modelattrViewEndDate", dateStr);

			//  if no date provided, then use today
			Date displayEndReference = new Date();
			// A non-empty target date is parsed by QueueUtil as a year-month-day digit string;
			// otherwise the current time is the end of the display window.
			if (!QueueClientUtil.isEmpty(dateStr))
				displayEndReference = QueueUtil.convertYearMonthDayDigitStringToTime(dateStr);

			//  need to break out the year and day of year for easier scanning
			Calendar displayEndDate = new GregorianCalendar();
			displayEndDate.setTime(displayEndReference);

			//  get the user stats
			FetchReducedJobFinishedDataCommand cmdGraph = new FetchReducedJobFinishedDataCommand(userId, displayEndReference);
			// Element 0 of the result is used as the graph rows and element 1 as the table rows,
			// and the earliest year and day-of-year are read from the command after execute has
			// run.
			List lists = (List)cmdGraph.execute();
			int minDataYear = cmdGraph.getMinYear();
			int minDataDayOfYear = cmdGraph.getMinDayOfYear();
			int dataYear = displayEndDate.get(Calendar.YEAR);
			int dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

			List<JobDensityDateInfo> dateList = new ArrayList<JobDensityDateInfo>();
			// Steps back one day at a time while (year, dayOfYear) is not before the earliest data
			// date, comparing the year first so year boundaries work. Inserting at index 0 keeps
			// the list oldest-first: an end of Jan 2 with a minimum of Dec 31 adds Jan 2, Jan 1
			// and Dec 31 and yields [Dec 31, Jan 1, Jan 2]. If the earliest date is after the end
			// date, the list stays empty.
			while ( dataYear > minDataYear ||
				     (dataYear == minDataYear && dataDayOfYear >= minDataDayOfYear) ) {

				// Every entry gets the day's date with the fixed values 1 and "0:0".
				JobDensityDateInfo jddi = new JobDensityDateInfo(displayEndDate.getTime(), 1, "0:0");
				dateList.add(0, jddi);
				displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
				dataYear = displayEndDate.get(Calendar.YEAR);
				dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
			
			}
			model.put("modelattrDateList", dateList);

			//  add the graph data
			List<JobFinishedInfo> graphData = (List)lists.get(0);
			// The graph window length comes from the configured graph observation maximum, while
			// the table below uses the table maximum.
			List<UserJobCountsDataRange> graphDataRange = scanTableDataForRange(graphData, AppCon.getQueueManager().getConfigurationPropertyProvider().getReducedJobFinishedStatsGraphObservationMax(), displayEndReference);
			// Only the first user's range feeds the graph. With no graph rows the graph is empty.
			List<JobFinishedInfo> graphDataFilled = graphDataRange.isEmpty() ?
				new ArrayList<JobFinishedInfo>() : graphDataRange.get(0).getDays();
			model.put("modattrGraphData", graphDataFilled);

			//  now get the table data
			List<JobFinishedInfo> tableData = (List)lists.get(1);
			// Unlike the graph, the table keeps the ranges of every user found in the rows.
			List<UserJobCountsDataRange> tableDataRange = scanTableDataForRange(tableData, AppCon.getQueueManager().getConfigurationPropertyProvider().getReducedJobFinishedStatsTableObservationMax(), displayEndReference);
			model.put("modattrTableData", tableDataRange);

			//  get the logs
			if (userId != null) {
				//  get all the logs
				RemoteQueueManagerInterface qm = (RemoteQueueManagerInterface)AppCon.getApplicationContext().getBean("WarrantyQueueManagerService");
				// The queue manager bean is looked up by name on each request, and both log lists
				// are fetched with the request locale, null and false.
				List<LogFileInfo> allLogs = qm.getListAllJobLogFiles(request.getLocale(), null, false);
				model.put("modattrAllLogs", getUserLogs(userId, allLogs));

				//  get the error logs
				List<LogFileInfo> errorLogs = qm.getListErrorJobLogFiles(request.getLocale(), null, false);
				model.put("modattrErrorLogs", getUserLogs(userId, errorLogs));
			}

		} catch (Exception e) {
			// Parse failures, lookups and command errors all end up here with the original
			// exception as the cause.
			throw new QueuingException("Failed to initialize the model for " + getClass().getName(), e);
		}
	}

	/**
	 * Keeps matching entries in input order, comparing user ids case-insensitively; userId is
	 * non-null here because the caller checks it.
	 */
	private List<LogFileInfo> getUserLogs(String userId, List<LogFileInfo> in) {
		List<LogFileInfo> out = new ArrayList<LogFileInfo>();
		int cnt = in.size();

		for (int i = 0; i < cnt; i ++) {
			LogFileInfo lfi = in.get(i);
			if (lfi.getUserId().equalsIgnoreCase(userId)) {
				out.add(lfi);
			}
		}

		return out;
	}

	/**
	 * Groups rows by user into ranges over a window of maxObservations days ending on
	 * displayEndReference. The start is found by stepping back maxObservations-1 days, so a
	 * maximum of 7 ending on day-of-year 10 starts on day 4. A maximum of 1 or less leaves start
	 * equal to end.
	 */
	private List<UserJobCountsDataRange> scanTableDataForRange(List<JobFinishedInfo> tableData, int maxObservations, Date displayEndReference) {

		//  need to break out the year and day of year for easier scanning
		Calendar displayEndDate = new GregorianCalendar();
		displayEndDate.setTime(displayEndReference);

		//  determine the range
		int maxDisplayYear = displayEndDate.get(Calendar.YEAR);
		int maxDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
		for (int i = 0; i < maxObservations - 1; i ++)
			displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
		int minDisplayYear = displayEndDate.get(Calendar.YEAR);
		int minDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

		//  now, scan to gather the userIds - easier later to have them, even if not used
		List<UserJobCountsDataRange> range = new ArrayList<UserJobCountsDataRange>();
		int tableDataSize = tableData.size();
		for (int dataIdx = 0; dataIdx < tableDataSize; dataIdx ++) {
			JobFinishedInfo jfi = tableData.get(dataIdx);
			UserJobCountsDataRange udrMatch = null;
			for (int j = 0; j < range.size(); j ++) {
				UserJobCountsDataRange udr = range.get(j);
				if ( udr.getUserId().equals(jfi.getUserId()) ) {
					udrMatch = udr;
				}
			}
			if (udrMatch == null) {
				udrMatch = new UserJobCountsDataRange(jfi.getUserId());
				range.add(udrMatch);
			}
		}

		//  now, add the ranges
		for (int i = 0; i < range.size(); i ++) {
			UserJobCountsDataRange udr = range.get(i);
			// Every range gets the same window bounds before any day data is added.
			udr.setRange(minDisplayYear, maxDisplayYear, minDisplayDayOfYear, maxDisplayDayOfYear);
		}

		// Second pass walks the rows from last to first, adding each one to its user's range.
		// Every row's user was collected in the first pass, so a match is always found.
		for (int dataIdx = tableDataSize-1; dataIdx >= 0; dataIdx --) {

			//  find the user
			JobFinishedInfo jfi = tableData.get(dataIdx);
			UserJobCountsDataRange udrMatch = null;
			for (int j = 0; j < range.size(); j ++) {
				UserJobCountsDataRange udr = range.get(j);
				if ( udr.getUserId().equals(jfi.getUserId()) ) {
					udrMatch = udr;
				}
			}

			//  add the item
			udrMatch.addDayInfo(jfi);
		}

		//  now, add all default DateInfo objects
		for (int i = 0; i < range.size(); i ++) {
			UserJobCountsDataRange udr = range.get(i);
			// Filling runs only after all rows are added. An empty input returns an empty list,
			// which the caller treats as an empty graph.
			udr.topOffData();
		}

		//  all done
		return range;
	}
}
