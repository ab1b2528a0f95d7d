/*
 * Builds the HTML for a job-activity page, optionally narrowed to one user by the userId request
 * parameter and ending at the targetDate parameter or now. getPageContent fetches reduced
 * job-finished data and turns it into three things: a day list for the calendar, reaching from the
 * reference day back to the earliest day with data; per-user day ranges for the graphs and the
 * table; and, when a user is given, that user's job log listings. writeWhatsUpByUserPage and
 * writeGraphsAndTables then append the calendar, two line graphs (interactive and batch counts),
 * the per-user table and the log listings into one StringBuffer. The graphs run on JavaScript read
 * from the classpath through the shared static codeLoader, and the page framing goes through the
 * inherited _helper.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.queue.FetchReducedJobFinishedDataCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode.EmbeddedCodeLoader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.JobFinishedInfo;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCountsDataRange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class WhatsUpByUserHelper extends JobDensityViewHelper {

	/**
	 * Read from the request in getPageContent, and written back as a query parameter in the
	 * calendar links and the table's user links, so a click reopens this page for that user.
	 */
	public final static String WEBATTR_USERID = "userId";

	// new Object for loading nonjava code from classpath
	protected final static EmbeddedCodeLoader codeLoader = new EmbeddedCodeLoader();

	/**
	 * The helper goes to the superclass, and this class later reaches it as _helper for the page
	 * start, the title, the tables and the log listings.
	 */
	public WhatsUpByUserHelper(HTMLHelper helper) {
		super(helper);
	}

	/**
	 * Order matters: the data is fetched and shaped first, and only then is the page started,
	 * filled and finished in sb. Any fetch or date-parse failure propagates before anything is
	 * appended.
	 */
	protected void getPageContent(
			SessionInfo si,
			QueueManagerProxy qm,
			HttpServletRequest request,
			StringBuffer sb)
	throws
	Exception {

		// can be null (e.g. show all users)
		String userId = request.getParameter(WEBATTR_USERID);

		// When present, it must match ddMMMyy under the default locale. Otherwise
		// SimpleDateFormat.parse throws ParseException, and that leaves this method through its
		// throws clause.
		String viewEndDate = request.getParameter("targetDate");
		
		// if request gave us a date, just get range up to that date
		// else get most recent data
		
		Date displayEndReference = new Date();
		// An empty or missing targetDate keeps displayEndReference at the current time, so the
		// page shows the most recent data.
		if(!QueueClientUtil.isEmpty(viewEndDate)) {
			DateFormat fmt = new SimpleDateFormat("ddMMMyy");
			displayEndReference = fmt.parse(viewEndDate);
		}

		Calendar displayEndDate = new GregorianCalendar();
		displayEndDate.setTime(displayEndReference);

		// get info we need for generating the calendar,
		// AND get info we need for generating the graphs AND tables.
		// return value is composite list containing graphData list + tableData list.
		FetchReducedJobFinishedDataCommand cmdGraph =
			new FetchReducedJobFinishedDataCommand(si, userId, displayEndReference);
		// Element 0 of the result is the graph data and element 1 is the table data. The command
		// also records the earliest data day, which is read just below.
		List lists = (List)cmdGraph.execute();

		// earliest day for which any data exists
		int minDataYear = cmdGraph.getMinYear();
		int minDataDayOfYear = cmdGraph.getMinDayOfYear();

		// Example: a reference at day 10 with the earliest data on day 8 of the same year gives
		// entries for days 8, 9 and 10. The loop compares year and then day, so it crosses year
		// boundaries correctly. If the reference lies before the earliest data day, dateList stays
		// empty.
		int dataYear = displayEndDate.get(Calendar.YEAR);
		int dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

		List<JobDensityDateInfo> dateList = new ArrayList<JobDensityDateInfo>();
		
		// one calendar entry per day, from the reference day back to the earliest day with data
		while(	(dataYear > minDataYear) || 
					((dataYear == minDataYear) && (dataDayOfYear >= minDataDayOfYear))	) {

			JobDensityDateInfo jddi = 
				new JobDensityDateInfo(displayEndDate.getTime(), 1, "0:0");
			// Each entry is inserted at index 0 while the walk goes backwards, so the finished
			// list runs from oldest to newest.
			dateList.add(0, jddi);
			// adjust display date back 24 hours
			displayEndDate.add(Calendar.DAY_OF_YEAR, -1);

			// get ready for next check; did we decrement to the year bdry?
			dataYear = displayEndDate.get(Calendar.YEAR);
			dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
		}
		
		// Only the days of the first user range are graphed. If graphData is empty, no ranges
		// exist, and the graphs get an empty list and draw no points.
		List<JobFinishedInfo> graphData = (List<JobFinishedInfo>)lists.get(0);
		List<UserJobCountsDataRange> graphDataRange =
			scanTableDataForRange(
				graphData, 
				Configuration.JOB_FINISHED_COUNTS_GRAPH_HISTORY_MAX.getNumericValue(),
				displayEndReference);

		// recover the x axis (day range) for the graph display...whatever we found.
		// ...AND present this in a filled-in list!
		List<JobFinishedInfo> graphDataFilled = graphDataRange.isEmpty() ?
			new ArrayList<JobFinishedInfo>() : graphDataRange.get(0).getDays();
		
		// Scanned separately from the graph data because the table has its own history length
		// setting.
		List<JobFinishedInfo> tableData = (List<JobFinishedInfo>)lists.get(1);
		List<UserJobCountsDataRange> tableDataRange =
			scanTableDataForRange(
				tableData, 
				Configuration.JOB_FINISHED_COUNTS_TABLE_HISTORY_MAX.getNumericValue(),
				displayEndReference);

		// if we got user...fetch list of all logs for this user!
		List<LogFileInfo> allUserLogs = null;
		List<LogFileInfo> errorUserLogs = null;
		// Without a user the log lists stay null. writeGraphsAndTables skips the log listing in
		// that case, so the null values are never read.
		if(userId != null) {
			allUserLogs = getUserLogs(userId, qm.getListAllJobLogFiles(null, false));
			errorUserLogs = getUserLogs(userId, qm.getListErrorJobLogFiles(null, false));
		}

		Locale userLocale = si.getLocale();

		this._helper.startHtmlSyntax(sb, "jobStat.whatsUpPerUser.txt");
    	this._helper.writeTitle(request, sb, "jobStat.whatsUpPerUser.txt");

		writeWhatsUpByUserPage(sb, userId, userLocale, viewEndDate, 
			dateList, graphDataFilled, tableDataRange, allUserLogs, errorUserLogs);

        this._helper.finishHtmlSyntax(sb);
	}
	
	/**
	 * Keeps the entries whose user id matches userId without regard to case, in the order they
	 * arrive.
	 */
	private List<LogFileInfo> getUserLogs(String userId, List<LogFileInfo> in) {
		List<LogFileInfo> out = new ArrayList<LogFileInfo>();
		int cnt = in.size();
		for(int i=0; i<cnt; i++) {
			LogFileInfo lfi = in.get(i);
			if(lfi.getUserId().equalsIgnoreCase(userId)) {
				out.add(lfi);
			}
		}
		return out;
	}
	
	// builds one day range per user, covering maxObservations days
	// that end at the reference date (target date or today)
	private List<UserJobCountsDataRange> scanTableDataForRange(
		List<JobFinishedInfo> tableData, 
		int maxObservations,
		Date displayEndReference) {
		
		// The window is built by stepping a calendar back from the reference day. Its maximum is
		// the reference day, and its minimum lies maxObservations-1 days earlier.
		Calendar displayEndDate = new GregorianCalendar();
		displayEndDate.setTime(displayEndReference);
		int maxDisplayYear = displayEndDate.get(Calendar.YEAR);
		int maxDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
		
		// Example: maxObservations 7 with the reference on day 100 gives a minimum of day 94, so
		// the window holds 7 days including both ends. A value of 1 or less leaves the minimum
		// equal to the maximum.
		for(int i=0; i<maxObservations-1; i++) {
			// adjust display date back 24 hours
			displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
		}

		int minDisplayYear = displayEndDate.get(Calendar.YEAR);
		int minDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);

		List<UserJobCountsDataRange> range =
			new ArrayList<UserJobCountsDataRange>();

		int tableDataSize = tableData.size();
		
		// make ud entry for each user
		for(int dataIdx=0; dataIdx<tableDataSize; dataIdx++) {

			// The first pass only creates one range per distinct user id, in the order each id
			// first appears. Ids are compared with case-sensitive equals here, unlike in
			// getUserLogs.
			JobFinishedInfo jfi = tableData.get(dataIdx);

			UserJobCountsDataRange udrMatch = null;

			// Duplicates are never added, so at most one range can match.
			for(int j=0; j<range.size(); j++) {
				UserJobCountsDataRange udr = range.get(j);
				if(udr.getUserId().equals(jfi.getUserId())) {
					udrMatch = udr;
				}
			}

			if(udrMatch == null) {
				udrMatch = new UserJobCountsDataRange(jfi.getUserId());
				range.add(udrMatch);
			}
		}
		
		// give every entry the same display range
		for(int i=0; i<range.size(); i++) {
			// All ranges get the same window. renderTableData takes its column headings from the
			// first range, so the rows line up only because their windows are identical.
			UserJobCountsDataRange udr = range.get(i);
			udr.setRange(minDisplayYear, maxDisplayYear, minDisplayDayOfYear, maxDisplayDayOfYear);
		}

		// the preceding code merely makes sure entries exist for every user
		// ...no job finished info to hang in each day entry
		// go back then, filling up each UserJobCountsDataRange

		for(int dataIdx=tableDataSize-1; dataIdx>=0; dataIdx--) {

			// This second pass runs from the last entry to the first. The first pass made a range
			// for every user id in tableData, so udrMatch is never null here.
			JobFinishedInfo jfi = tableData.get(dataIdx);

			UserJobCountsDataRange udrMatch = null;

			for(int j=0; j<range.size(); j++) {
				UserJobCountsDataRange udr = range.get(j);
				if(udr.getUserId().equals(jfi.getUserId())) {
					udrMatch = udr;
				}
			}
			udrMatch.addDayInfo(jfi);
		}

		// all adds have been done
		// trim off excess into max range per entry
		for(int i=0; i<range.size(); i++) {
			UserJobCountsDataRange udr = range.get(i);
			// Called only after all day info has been added to every range.
			udr.topOffData();
		}

		return range;
	}
	
	protected void writeWhatsUpByUserPage(
		StringBuffer sb, 
		String userId,
		Locale userLocale, String viewEndDate,
		List<JobDensityDateInfo> dateList, 
		List<JobFinishedInfo> graphData, 
		List<UserJobCountsDataRange> tableData,
		List<LogFileInfo> allUserLogs, 
		List<LogFileInfo> errorUserLogs) {
		
		// Appends the graph libraries ahead of any graph script. The appended code is read from
		// the classpath on each call.
		writeJavaScriptForGraphs(sb);
		
		sb.append("<table>");
			sb.append("<tr>");
				// The calendar links target SystemActivitySnapshot. They carry the userId
				// parameter only when a user is selected, so without one the calendar stays
				// unfiltered.
				sb.append("<td valign=\"top\">");
				// target this one controller...but change PARAMETER, not necessarily the servlet!
				this.writeCalendar(sb, userLocale, false, dateList, "SystemActivitySnapshot", 
								userId != null ? WEBATTR_USERID : null, 
								userId);
				sb.append("</td>");
				sb.append("<td valign=\"top\">");
					writeGraphsAndTables(sb, userId, userLocale, viewEndDate, graphData, tableData, allUserLogs, errorUserLogs);
				sb.append("</td>");
			sb.append("</tr>");
		sb.append("</table>");
	}
	private void writeGraphsAndTables(
		StringBuffer sb, 
		String userId, Locale userLocale, String viewEndDate,
		List<JobFinishedInfo> graphData, 
		List<UserJobCountsDataRange> tableData,
		List<LogFileInfo> allUserLogs, 
		List<LogFileInfo> errorUserLogs) {

		writeJavaScriptForGraphs(sb);

		sb.append("<table>");
			sb.append("<tr>");
				sb.append("<td width=\"50%\" align=\"center\">");
					sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
					// Both graphs draw the same day list. The flag picks interactive counts for
					// the left graph and batch counts for the right.
					writeDataAsGraph(sb, graphData, true);
					sb.append("</td></tr></table>");
				sb.append("</td>");
				sb.append("<td width=\"50%\" align=\"center\">");
					sb.append("<table border=1 cellpadding=0 cellspacing=0><tr><td>&nbsp;");
					writeDataAsGraph(sb, graphData, false);
					sb.append("</td></tr></table>");
				sb.append("</td>");
			sb.append("</tr>");
			// The table row is written only when at least one user range exists.
			if(tableData != null && tableData.size() > 0) {
				sb.append("<tr>");
					sb.append("<td colspan=\"2\" align=\"center\">");
						renderTableData(sb, userLocale, viewEndDate, tableData);
					sb.append("</td>");
				sb.append("</tr>");
			}
			// The log listings appear only for a single user, which matches getPageContent
			// fetching them only in that case.
			if(userId != null) {
				renderLogListings(sb, allUserLogs, errorUserLogs);
			}
		sb.append("</table>");
	}

	private void writeDataAsGraph(
	StringBuffer sb, 
	List<JobFinishedInfo> graphData,
	boolean renderInteractive) {

		// The div id, lineCanvas_Interactive or lineCanvas_Batch, must match the id passed to
		// g.render below. Otherwise the script would not find its canvas. The size comes from the
		// configuration in pixels.
		sb.append("<div id=\"lineCanvas");
			sb.append(renderInteractive ? "_Interactive" : "_Batch");
			sb.append("\" style=\"overflow: auto; position:relative;height:");
			sb.append(Configuration.JOB_FINISHED_COUNTS_GRAPH_PIXEL_HEIGHT.getNumericValue());
			sb.append("px;width:");
			sb.append(Configuration.JOB_FINISHED_COUNTS_GRAPH_PIXEL_WIDTH.getNumericValue());
			sb.append("px;\">");
		sb.append("</div>").append(HTMLHelper.EL);

		sb.append("<script type=\"text/javascript\">").append(HTMLHelper.EL);

		sb.append("var g = new line_graph();").append(HTMLHelper.EL);

		// x axis label is the number of days back; the latest day gets a bullet image
		int graphDataSize = graphData.size();
		for(int i=0; i<graphDataSize; i++) {

			JobFinishedInfo jfi = graphData.get(i);

			sb.append("g.add('");

				// Each x label counts days back from the newest entry. With 5 entries, i=0 gives
				// label 4 and i=4 gives 0. That newest point shows the bullet image instead of a
				// number.
				int daysBackIndex = (graphDataSize - (i+1));
				sb.append(daysBackIndex == 0 ? 
									"<table><tr><td><img src=\"images/bullet.gif\"></td></tr></table>" :
									daysBackIndex);

			sb.append("', ");

			// The y value for this point.
			sb.append(renderInteractive ? 
							jfi.getJobCountInteractive() :
								jfi.getJobCountBatch());
			sb.append(");");
			sb.append(HTMLHelper.EL);
		}

		sb.append("g.render(\"lineCanvas");
		sb.append(renderInteractive ? "_Interactive" : "_Batch");
		sb.append("\", \"");
			String captionKey = renderInteractive ? "jobStat.whatsUpPerUser.interactiveJobs.fmt.txt" :
				"jobStat.whatsUpPerUser.batchJobs.fmt.txt";
				// The caption is formatted with the number of plotted days as argument {0}.
				sb.append(MessageFormat.format(RB.getStringResource(captionKey), 
								new Object[] {new Integer(graphDataSize)}));
		sb.append("\");");
		sb.append(HTMLHelper.EL);

		sb.append("</script>").append(HTMLHelper.EL);

		sb.append("<!-- graph code ends here-->").append(HTMLHelper.EL);
	}

	/**
	 * The two files are emitted in one script block, line.js first. Any load failure becomes a
	 * RuntimeException, which aborts the page build.
	 */
	private void writeJavaScriptForGraphs(StringBuffer sb) {

		String linesJs[] = null;
		String graphicsJs[] = null;

		try {
			linesJs = codeLoader.getCodeFromFile("line.js", null);
			graphicsJs = codeLoader.getCodeFromFile("wz_jsgraphics.js", null);
			sb.append("<script type=\"text/javascript\">").append(HTMLHelper.EL);
			for(int i=0; i<linesJs.length; i++) {
				sb.append(linesJs[i]).append(HTMLHelper.EL);
			}
			for(int i=0; i<graphicsJs.length; i++) {
				sb.append(graphicsJs[i]).append(HTMLHelper.EL);
			}
			sb.append("</script>").append(HTMLHelper.EL);
		}
		catch(Exception e) {
			throw new RuntimeException("Failed to load JavaScript file from classpath", e);
		}
	}


	private void renderTableData(
		StringBuffer sb, Locale userLocale, String viewEndDate,
		List<UserJobCountsDataRange> tableData) {

		// Job counts are formatted with the session user's locale.
		NumberFormat numFmt = NumberFormat.getInstance(userLocale);

		// The calendar starts at the epoch and is only a carrier: YEAR and DAY_OF_YEAR are set for
		// each heading, and the M/d pattern uses the default time zone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date(0));
		DateFormat fmt = new SimpleDateFormat("M/d");

		sb.append("<br>");

		int tableDataSize = tableData.size();

		this._helper.writeTableTitle(sb, "jobStat.whatsUpPerUser.userActivity.txt");
		this._helper.writeStartTable(sb);

		// loop once over the first user's days to show headings
		if(tableDataSize > 0) {
			// Headings come from the first user's days only. This is correct because
			// scanTableDataForRange gave every range the same window.
			UserJobCountsDataRange udr = tableData.get(0);
			sb.append("<tr><th>");
				sb.append(RB.getStringResource("jobStat.whatsUpPerUser.userCol.txt"));
			sb.append("</th>");

			int historyCount = udr.getDays().size();
			for(int i=0; i<historyCount; i++) {
				JobFinishedInfo jfi = udr.getDays().get(i);
				cal.set(Calendar.YEAR, jfi.getYear());
				cal.set(Calendar.DAY_OF_YEAR, jfi.getDayOfYear());
				// Each day heading spans two columns, matching the interactive and batch cells
				// written for each day in the rows below.
				sb.append("<th colspan=\"2\">");
					sb.append(fmt.format(cal.getTime()));
				sb.append("</th>").append(HTMLHelper.EL);
			}

			sb.append("</tr>").append(HTMLHelper.EL);

		}

		for(int rangeIdx=0; rangeIdx<tableDataSize; rangeIdx++) {
			UserJobCountsDataRange udr = tableData.get(rangeIdx);

			sb.append("<tr><td>");
				sb.append("<a href=\"JobStatus?Do=");
				sb.append("SystemActivitySnapshot");
				// In each link the user id is URL-encoded, and in the visible text it is
				// HTML-encoded. The targetDate is passed on when present, so the linked page keeps
				// the same end date.
				sb.append("&").append(WEBATTR_USERID).append("=").append(urlEncode(udr.getUserId()));
				if(viewEndDate != null) {
					sb.append("&").append("targetDate").append("=").append(urlEncode(viewEndDate));
				}
				sb.append("\">");
					sb.append(htmlEncode(udr.getUserId()));
				sb.append("</a>");
			sb.append("</td>");

			int historyCount = udr.getDays().size();
			for(int i=0; i<historyCount; i++) {
				JobFinishedInfo jfi = udr.getDays().get(i);

					// every other day column is shaded
					renderHighlightedCellStart(sb, i);
					sb.append(numFmt.format(jfi.getJobCountInteractive()));
					sb.append("</td>");
					renderHighlightedCellStart(sb, i);
					sb.append(numFmt.format(jfi.getJobCountBatch()));
					sb.append("</td>").append(HTMLHelper.EL);
			}
			sb.append("</tr>").append(HTMLHelper.EL);
		}

		this._helper.writeEndTable(sb);
	}

	// encodes a value for use as a URL query parameter
	private static String urlEncode(String value) {
		try {
			// Java requires every platform to support UTF-8, so the exception branch only
			// satisfies the compiler.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// encodes plain text for use as HTML content
	private static String htmlEncode(String value) {
		// A null value becomes empty text instead of throwing.
		if(value == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(value.length());
		for(int i=0; i<value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	private void renderHighlightedCellStart(StringBuffer sb, int idx) {
		// A cell is tinted only when idx is odd. All cells are right-aligned.
		sb.append("<td align=\"right\"");
			if(idx % 2 == 1) {
				sb.append(" bgcolor=\"");
				sb.append("#D7D9F4");
				sb.append("\"");
			}
		sb.append(">");
	}

	private void renderLogListings(StringBuffer sb, List<LogFileInfo> allUserLogs, List<LogFileInfo> errorUserLogs) {

		// A spacer row, then a heading row with all logs on the left and error logs on the right.
		// Both listings go through the same helper with the retrieveLog.dc target.
		sb.append("<tr><td colspan=\"2\">&nbsp;</td></tr>");
		// TITLES
		sb.append("<tr>");
			sb.append("<th>");
				sb.append(RB.getStringResource("jobStat.allLogs.title.txt"));
			sb.append("</th>");
			sb.append("<th>");
				sb.append(RB.getStringResource("jobStat.errorLogs.title.txt"));
			sb.append("</th>");
		sb.append("</tr>");

		// populated ONLY if they gave us a starting point
		sb.append("<tr>");
			sb.append("<td width=\"50%\" align=\"center\" valign=\"top\">");
				this._helper.formatDateJobLogListing(sb, allUserLogs, "retrieveLog.dc", false);
			sb.append("</td>");
			sb.append("<td width=\"50%\" align=\"center\" valign=\"top\">");
			this._helper.formatDateJobLogListing(sb, errorUserLogs, "retrieveLog.dc", false);
			sb.append("</td>");
		sb.append("</tr>");
	}

}
