/*
 * Builds an HTML page of job-stream timings from the job summary log lines that the queue manager
 * returns, with totals for the whole list and for each user. generateJobTimingsView fetches the
 * lines and groups them by user with scanJobsForUserList and getItemsForUser. It totals each group
 * with scanJobsForValues into JobSummaryInfo objects, then renders the page into a StringBuffer
 * through getJobStreamTimingsViewWarrantyContent and the writer methods it calls. The response is
 * sent in three parts: the buffered top part, then any share-log extract file streamed and
 * deleted, then the closing markup. scanJobsForValues writes gap times back into the shared
 * JobStart line objects, so every scan must finish before any row is rendered.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.ProcessShareLogHelper;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no state besides the helper; each call builds its own buffers, line groups and
 * JobSummaryInfo objects.
 */
public class JobFlowViewHelper {

	/**
	 * Looked up once when the class loads; shown wherever a time is missing, such as a result time
	 * of -1 or a start or end time of 0.
	 */
	private static final String NOT_AVAILABLE_LABEL = RB.getStringResource("jobStat.jobSummaryListing.notAvailable.txt");
	/**
	 * Filled with a count and a percentage; callers append "%" themselves, so 3 queries at 24%
	 * render as "3 / 24%". MessageFormat groups digits in numbers, so a count of 1234 shows as
	 * "1,234" in an English locale.
	 */
	private static final String COUNT_PERCENT_FORMAT_TEMPLATE = "{0} / {1}";
	/**
	 * The three anchor names are used by the section subtitles and by the jump links in
	 * writeLinksTable; the job-details name is used again for every per-user transaction heading.
	 */
	protected static final String SHARE_SUMMARY_ANCHOR_NAME = "ShareSummaryAnchor";
	protected static final String JOB_DETAILS_ANCHOR_NAME = "JobDetailsAnchor";
	protected static final String SHARE_LOG_ANCHOR_NAME = "ShareLogAnchor";
	
	/**
	 * Used as filler for empty cells and as a marker: writeJobSummaryInfo compares the time string
	 * against it to decide whether to underline.
	 */
	private static final String NBSP = "&nbsp;";

	private HTMLHelper _helper;

	public JobFlowViewHelper(HTMLHelper helper) {
		_helper = helper;
	}

	/**
	 * Entry point for the page. Failures while getting the proxy or the log lines are wrapped in a
	 * RuntimeException before any output is written. IOExceptions from writing the response go to
	 * the caller.
	 */
	protected void generateJobTimingsView(HttpServletRequest request,
			HttpServletResponse response, WarrantyAnalysisApplication warrantyApp) 
	throws
		IOException 	
	{
		QueueManagerProxy proxy = null;
		List items = null;
		
		// Both calls are inside one try block, so a failure of either one stops the page before
		// the content type is set.
		try {
			proxy = warrantyApp.getQueueManager();
			items = proxy.getJobSummaryLogItems();
		} catch (Exception e) {
			throw new RuntimeException("Failed to get Queue Manager proxy or job flow log items", e);
		}
		
		// Each distinct user gets its own summary, built from that user's lines in their original
		// order. For example, lines for users "u1", "U1" and "u2" give two summaries, "u1" and
		// "u2".
		List userIds = scanJobsForUserList(items);
		List userJobSummaries = new ArrayList();
		for (int i=0; i < userIds.size(); i++) {
			String userId = (String)userIds.get(i);
			List userItems = getItemsForUser(items, userId);
			JobSummaryInfo jsiUser = scanJobsForValues(userItems);
			// scanJobsForValues leaves userId and userLogLines unset, so they are filled in here;
			// the writers for the per-user tables and transaction sections read both.
			jsiUser.userId = userId;
			jsiUser.userLogLines = userItems;
			userJobSummaries.add(jsiUser);
		}
		
		// The whole-list scan runs after the per-user scans and is handed the same line objects.
		// Its setRunTime calls on JobStart lines come last, so the rendered gap on a JobStart row
		// is measured from the previous JobEnd of any user, not the same user.
		JobSummaryInfo jsi = scanJobsForValues(items);

		response.setContentType("text/html");
		StringBuffer sbTopMatter = new StringBuffer();
		ServletOutputStream out = response.getOutputStream();
		// The whole top part is built in memory first. If an exception occurs while it is built,
		// the buffer can be replaced by an error page before any byte is sent.
		File shareLogExtractFile = getJobStreamTimingsViewWarrantyContent(warrantyApp,
																		  sbTopMatter, 
																		  request, 
																		  response, 
																		  jsi,
																		  items, 
																		  userJobSummaries);						  
		// getBytes uses the platform default charset, so non-ASCII text is encoded however the
		// server JVM is set up.
		out.write(sbTopMatter.toString().getBytes());
		
		// The extract file is streamed after the top part because the top part ends with the
		// share-log details heading, so the file contents appear under that heading. The file is
		// deleted as it is read.
		if (shareLogExtractFile != null && shareLogExtractFile.exists()) {
			readTextFileToOutputStream(shareLogExtractFile, out);
		}

		// Closing markup goes into a separate buffer, written after the streamed file so that it
		// comes last in the response.
		StringBuffer sbBottomMatter = new StringBuffer();
		_helper.finishHtmlSyntax(sbBottomMatter);
		out.write(sbBottomMatter.toString().getBytes());
	}		
		
	/**
	 * Collects distinct user ids in first-seen order, matching without regard to case and keeping
	 * the first spelling seen. Lines whose user is "?" are left out. Each line is checked against
	 * every id collected so far, so the cost grows with the number of lines times the number of
	 * users.
	 */
	private List scanJobsForUserList(List items) {
		List users = new ArrayList();
		
		for (int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++) {
			JobSummaryLine summaryLine = (JobSummaryLine)items.get(queueInfoIdx);
			String userId = summaryLine.getUserId();
			
			// getUserId must not return null here, because equalsIgnoreCase is called on it
			// directly.
			if (! userId.equalsIgnoreCase("?")) {
				boolean found = false;
				for (int i=0; ! found && i < users.size(); i++) {
					String testUserId = (String)users.get(i);
					if (testUserId.equalsIgnoreCase(userId)) {
						found = true;
					}
				}
				
				if (! found ) {
					users.add(userId);
				}
			}
		}
		
		return users;
	}
	
	/**
	 * Writes the page in a fixed order: the page start and title, a usage note, the three-column
	 * header panel with the share-log summary, the transaction sections and finally the share-log
	 * details heading. Any exception discards everything written so far and leaves only the error
	 * page in sb. The extract file is still returned if it was created before the failure.
	 */
	private File getJobStreamTimingsViewWarrantyContent(
													WarrantyAnalysisApplication warrantyApp,
													StringBuffer sb,
													HttpServletRequest request, 
													HttpServletResponse response,
													JobSummaryInfo jsi,
													List items,
													List userJobSummaries) {
							
		File shareLogExtractFile = null;
							
		try {
			_helper.startHtmlSyntax(sb, "jobStat.menuScreen.jobStreamFlowViewLabel.txt");
			_helper.writeTitle(request, sb, "jobStat.menuScreen.jobStreamFlowViewLabel.txt");

			// Add note explaining the existence and location of this view
			String note = MessageFormat.format(RB.getStringResource("jobStat.jobStreamTimings.usage.fmt.txt"), 
					                                  Configuration.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getKey());
			_helper.writeNote(request, sb, note);

			// The header panel also runs the share-log aggregation, which is the only source of
			// the extract file returned to the caller.
			shareLogExtractFile = writeJobTimingHeaderPanel(request, sb, jsi, userJobSummaries);
			
			// With no lines at all, one details heading with the no-items text is written instead
			// of the per-user sections.
			if (items == null || items.size() == 0) {
				_helper.writeSubTitle(request, sb, "jobStat.menuScreen.jobStreamTransactionDetailsLabel.txt", JOB_DETAILS_ANCHOR_NAME);
				sb.append("<pre>");
				sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
				sb.append("</pre>");
			} else {
				// Lines whose user is "?" belong to no user summary, so they appear in no
				// transaction section, although the whole-list summary still counts them.
				for (int i=0; i < userJobSummaries.size(); i++) {
					JobSummaryInfo jsiUser = (JobSummaryInfo)userJobSummaries.get(i);
					writeUserTransactionsSection(request, sb, jsiUser);
				}
			}
			
			// This heading is written last in the buffer so that the extract file, streamed right
			// after the buffer, sits under it.
			_helper.writeSubTitle(request, sb, "jobStat.menuScreen.shareLogDetails.txt", SHARE_LOG_ANCHOR_NAME);
			// When there are lines, this section's body comes only from the streamed extract file;
			// the placeholder text is written only when the list is empty.
			if (items.size() == 0) {
				sb.append("<pre>");
				sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
				sb.append("</pre>");
			}
		} catch (Exception e) {
			// Error processing request
			e.printStackTrace();
			
			// setLength(0) drops the partial page, so the response shows the error page alone and
			// not a half-built report.
			StringBuffer errorPage = _helper.writeErrorPage(request, e,
					    "jobStat.executionQueueStatus.txt");
			sb.setLength(0);
			sb.append(errorPage);
		}
		
		return shareLogExtractFile;
	}			
	
	/**
	 * Writes one table of the given user's log lines, with a row per line in log order.
	 */
	private void writeUserTransactionsSection(HttpServletRequest request, 
													 StringBuffer sb,
			   	  								 JobSummaryInfo jsiUser)
	{
		// The user id has its spaces removed and is escaped before it goes into the heading text.
		String heading = MessageFormat.format(RB.getStringResource("jobStat.menuScreen.jobStreamTransactionDetailsForUserLabel.fmt.txt"),
				                              escapeHtml(compress(jsiUser.userId)));
		
		_helper.writeSubTitle(request, sb, heading, JOB_DETAILS_ANCHOR_NAME);
		_helper.writeStartTable(sb, true);
		_helper.writeJobSummaryHeader(sb);

		// The row index starts again at 0 for each user, so row numbering and striping are per
		// user.
		for (int queueInfoIdx = 0; queueInfoIdx < jsiUser.userLogLines.size(); queueInfoIdx++) {
			JobSummaryLine summaryLine = (JobSummaryLine)jsiUser.userLogLines.get(queueInfoIdx);
			writeJobSummaryInfo(sb, summaryLine, queueInfoIdx);
		}

		_helper.writeEndTable(sb);		
	}
	
	/**
	 * Renders one log line as a table row: a numbered cell that carries an anchor, then user,
	 * type, detail and time cells whose content depends on the line type. Type matching ignores
	 * case, and any type not listed falls through to the generic branch.
	 */
	private void writeJobSummaryInfo(StringBuffer sb, JobSummaryLine summaryLine, int idx) {
		// Extract values for index
		String userId = summaryLine.getUserId();
		// A user id starting with "?" means the line has no user, so the cell is left blank.
		if (userId.startsWith("?")) {
			userId = NBSP;
		} else {
			userId = escapeHtml(userId);
		}
		
		String type = escapeHtml(summaryLine.getType());
		String name = escapeHtml(summaryLine.getName());
		long runTime = summaryLine.getRunTime();
		String lineText = summaryLine.getLineText();
		// The SQL text gets a space after each "','" separator so the browser can wrap long lists;
		// for example 'a','b' becomes 'a', 'b'. Escaping is done after the replacement, so the
		// quotes in the pattern still match.
		lineText = (lineText == null ? null : escapeHtml(lineText.replaceAll("','", "', '")));
		
		// Determine background color
		sb.append("<tr ");
		
		// Error rows are always red. Other rows are shaded when idx is odd, which is every second
		// displayed number (idx 1 shows as row 2).
		if (type != null && type.equalsIgnoreCase("Error")) {
			sb.append(" bgcolor=\"#FF8080\"");
		} else if (idx % 2 == 1) {
			sb.append(" bgcolor=\"#D7D9F4\"");				
		}
		
		// Add Index column
		sb.append("><td width=\"2%\">");
		// The anchor name is the user id, with spaces removed and escaped, followed by the job id.
		// It matches the href built in writeJobStatsRow, so a job name in the summary table jumps
		// to that job's rows. Every line of one job gets the same name.
		sb.append("<a name=\"").append(escapeHtml(compress(summaryLine.getUserId()))).append(summaryLine.getJobId()).append("\">");
		// Rows are numbered from 1 for display.
		sb.append(idx+1);
		sb.append("</td>");
		 
		// Add row for information depending on type
		String timeStr = NBSP;
		// A run time of 0 or less shows as a blank cell rather than as zero.
		if (runTime > 0) {
			timeStr = QueueClientUtil.displayTimeStandard(runTime, false);
		}
		
		// SQL rows show the query time and the result time one above the other in one cell. Nested
		// queries get a tinted cell and a line with the nested query count.
		if (type != null && type.equalsIgnoreCase("SQL")) {
			// Calling SQL
			long resultTime = summaryLine.getResultTime();
			
			// userId may already be the blank filler; removing spaces does not change it, because
			// the filler contains none.
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(lineText).append("</td>").append(HTMLHelper.EL);
			
			sb.append("<td width=\"5%\" align=\"center\"");
			if (summaryLine.isNestedQuery()) {
				sb.append(" bgcolor=\"#FFD7FF\"");
			}
			sb.append(">");
			QueueClientUtil.displayTimeStandard(sb, summaryLine.getQueryTime());
			sb.append("<br>");
			// A result time of -1 means no result time was recorded.
			if (resultTime == -1) {
				sb.append(NOT_AVAILABLE_LABEL);
			} else {
				QueueClientUtil.displayTimeStandard(sb, resultTime);
			}
			
			if (summaryLine.isNestedQuery()) {
				sb.append("<br>");
				String formatMessage = RB.getStringResource("jobStat.jobSummaryListing.nestedQueryCount.fmt.txt");
				String nestedMessage = MessageFormat.format(formatMessage, new Integer(summaryLine.getNestedQueryCount()));
				sb.append(nestedMessage);
			}
			
			sb.append("</td>").append(HTMLHelper.EL);
		} else if (type != null && type.equalsIgnoreCase("CatRead")) {
			// Catalog Read
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			// Catalog read and write rows carry their duration as a number in lineText. Text that
			// is null or not a number makes parseLong throw, and the catch in
			// getJobStreamTimingsViewWarrantyContent then replaces the whole page with the error
			// page.
			sb.append("<td width=\"5%\">").append(RB.getStringResource("jobStat.jobSummaryListing.catalog.txt")).append("</td>");
			sb.append("<td>").append(RB.getStringResource("jobStat.jobSummaryListing.catalogRead.txt")).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">");
			QueueClientUtil.displayTimeStandard(sb, Long.parseLong(lineText));
			sb.append("</td>").append(HTMLHelper.EL);
		}  else if (type != null && type.equalsIgnoreCase("CatWrite")) {
			// Catalog Write
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\">").append(RB.getStringResource("jobStat.jobSummaryListing.catalog.txt")).append("</td>");
			sb.append("<td>").append(RB.getStringResource("jobStat.jobSummaryListing.catalogWrite.txt")).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">");
			QueueClientUtil.displayTimeStandard(sb, Long.parseLong(lineText));
			sb.append("</td>").append(HTMLHelper.EL);
		} else if (type != null && (type.equalsIgnoreCase("SASCode") || type.equalsIgnoreCase("Metadata"))) {
			// SAS Code or Metadata
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			// SAS code and metadata rows have no detail text; only their run time is shown.
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>&nbsp;</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(HTMLHelper.EL);

		} else if (type != null && type.equalsIgnoreCase("Error")) {
			// Error
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(lineText).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(HTMLHelper.EL);
		} else if (type != null && (type.equalsIgnoreCase("JobStart") || type.equalsIgnoreCase("JobEnd"))) {
			// Job Start or Job End
			boolean isJobStartLine = type.equalsIgnoreCase("JobStart");
			
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			sb.append("<th align=\"left\" width=\"5%\">").append(type).append("</th>");
			sb.append("<th align=\"left\">").append(name).append("</th>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">");
			// The underline is added only when a gap was recorded, that is, when the time is not
			// the blank filler.
			if (isJobStartLine && ! timeStr.equalsIgnoreCase(NBSP)) {
				sb.append("<u>");
			}
			sb.append(timeStr);
			if (isJobStartLine && ! timeStr.equalsIgnoreCase(NBSP)) {
				sb.append("</u>");
			}
			sb.append("</td>").append(HTMLHelper.EL);
		} else {
			// Any other type, e.g. Task End
			sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(name).append("</td>").append(HTMLHelper.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(HTMLHelper.EL);
		}
		
		sb.append("</tr>").append(HTMLHelper.EL);
	}

	/**
	 * Copies a text file into the response inside a pre block, one line at a time. println ends
	 * each line with its own line separator, whatever separator the file used. FileReader reads
	 * with the platform default charset. The finally block deletes the file on every path,
	 * including when it is missing or fails partway through.
	 */
	private void readTextFileToOutputStream(File tempFile, ServletOutputStream out) {

		BufferedReader bfr = null;
		
		try {
			// The opening pre tag is written before the file is opened, so a read failure still
			// lands inside the block.
			out.println("<pre>");
			bfr = new BufferedReader(new FileReader(tempFile));
			for (String line = bfr.readLine();
					line != null;
					line = bfr.readLine()) {
				
				out.println(line);
			}
			out.println("</pre>");

		} catch (FileNotFoundException fnfe) {
			return;
		} catch (Exception e) {
			// Reports the root cause, and uses its class name when it has no message, so the
			// inline error is never empty.
			Throwable t = QueueClientUtil.getRootCause(e);
			String message = t.getLocalizedMessage();
			if (message == null) {
				message = t.getClass().getName();
			}
			// Writing the error can fail too, for example when the client has disconnected, so
			// that failure is swallowed and the method just returns.
			try {
				out.println("Failed to read failed job to error index: " + message);
				out.println("</pre>");
				return;
			} catch (Exception ie) {
				return;
			}
			
		} finally {
			
			// A failure to close is reported in the response rather than thrown, so that the file
			// is still deleted below.
			if (bfr != null) {
				try {
					bfr.close();
				} catch (Exception e) {
					Throwable t = QueueClientUtil.getRootCause(e);
					try {
						out.println("Failed to close failed job error index: " + t.getLocalizedMessage());
						out.println("</pre>");
					} catch (Exception ie) {
						// Nothing more can be written to the response
					}
				} 
			}
			
			// The return value of delete is ignored, so a file that cannot be removed stays behind
			// without notice.
			tempFile.delete();
		}
	}

	/**
	 * Lays out a one-row table with three cells: the whole-list summary, the user statistics (the
	 * per-user table, then one job table per user under an anchor named after the user) and the
	 * jump links. The share-log summary follows the table, and its extract file is returned.
	 */
	private File writeJobTimingHeaderPanel(HttpServletRequest request, StringBuffer sb, JobSummaryInfo jsi, List userJobSummaries) {
		 	
		sb.append("<table align=\"center\">");
		sb.append("<tr>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colSummaryTable.txt")).append("</th>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colJobStatisticsTable.txt")).append("</th>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colOperationsTable.txt")).append("</th>");
		sb.append("</tr>");
		sb.append("<tr><td align=\"center\" valign=\"top\">");
		writeBasicSummaryTable(sb, request, jsi);
		sb.append("</td><td valign=\"top\">");
		int userCount = userJobSummaries.size();
		writeUserSummaryTable(sb, userJobSummaries);
		for (int i = 0; i < userCount; i++) {
			JobSummaryInfo jsiUser = (JobSummaryInfo)userJobSummaries.get(i);
			String title = MessageFormat.format(RB.getStringResource("jobStat.jobSummaryListing.userJobSummary.fmt.txt"),
                    							escapeHtml(compress(jsiUser.userId)));
			// The anchor name is the user id with spaces removed and escaped, the same value used
			// in the href of writeUserSummaryTable, so each user's name there jumps to that user's
			// job table.
			sb.append("<br><a name=\"").append(escapeHtml(compress(jsiUser.userId))).append("\"></a>");
			_helper.writeTableTitle(sb, title);
			writeJobSummaryTable(sb, jsiUser);
		}
		sb.append("</td><td valign=\"top\">");
		writeLinksTable(sb);
		sb.append("</td></tr>");
		_helper.writeEndTable(sb);

		// Runs after the tables so the share-log summary appears below the header panel.
		File shareLogExtractFile = writeShareLogAggregationSection(request, sb, jsi);
		return shareLogExtractFile;
	}

	/**
	 * A start or end time of 0 means no JobStart or JobEnd line was seen, and the cell shows the
	 * not-available label. Elapsed time is latest end minus earliest start, in milliseconds
	 * because these values build Date objects. For example, a start at 10:00:00 and an end at
	 * 10:05:30 give 330000.
	 */
	private void writeBasicSummaryTable(StringBuffer sb, HttpServletRequest request, JobSummaryInfo jsi) {
		_helper.writeStartTable(sb);
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colStatItem.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colStatValue.txt")).append("</th>");
		sb.append("</tr>");
		
		String startTime = (jsi.earliestJobStart.getTime() == 0 ? NOT_AVAILABLE_LABEL : QueueClientUtil.getPrintValue(jsi.earliestJobStart, request.getLocale()));
		String endTime = (jsi.latestJobEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : QueueClientUtil.getPrintValue(jsi.latestJobEnd, request.getLocale()));
		String elapsedTime = (jsi.latestJobEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(jsi.latestJobEndTime - jsi.earliestJobStartTime, false));
		
		writeValueRow(sb, "jobStat.jobSummaryListing.jobStartDateTime.txt", startTime);
		writeValueRow(sb, "jobStat.jobSummaryListing.jobStopDateTime.txt", endTime);
		writeValueRow(sb, "jobStat.menuScreen.elapsedTimeShort.txt", elapsedTime);
		writeCountRow(sb, "jobStat.jobSummaryListing.jobCount.txt", jsi.jobCount);
		writeCountRow(sb, "jobStat.jobSummaryListing.taskCount.txt", jsi.taskCount);
		writeCountRow(sb, "jobStat.jobSummaryListing.queryCount.txt", jsi.queryCount);
		// Catalog reads and writes share one cell as "reads / writes", right-aligned like the
		// count rows.
		writeValueRow(sb, "jobStat.jobSummaryListing.catInOutCount.txt", jsi.catReadCount + " / " + jsi.catWriteCount, true);
		writeCountRow(sb, "jobStat.jobSummaryListing.sasCodeCount.txt", jsi.sasCodeCount);
		writeCountRow(sb, "jobStat.jobSummaryListing.colJobMetadataTime.txt", jsi.metadataCount);
		writeCountRow(sb, "jobStat.jobSummaryListing.errorCount.txt", jsi.errorCount);
		
		_helper.writeEndTable(sb);
	}

	/**
	 * Writes one row per user with counts and three times. Elapsed is the user's latest end minus
	 * earliest start; between is elapsed minus the summed job run times, so it is the time that
	 * falls outside any job. For example, elapsed 600000 and run 450000 give between 150000. An
	 * averages row follows only when there is more than one user.
	 */
	private void writeUserSummaryTable(StringBuffer sb, List userEntries) {
		_helper.writeStartTable(sb, "100");
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobUser.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.jobCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobTasks.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.queryCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.catInOutCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.sasCodeCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobMetadataTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.errorCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.menuScreen.runTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.menuScreen.elapsedTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.menuScreen.betweenTime.txt")).append("</th>");
		sb.append("</tr>");
		
		int userEntryCount = userEntries.size();
		long crossUserRunTime = 0;
		long crossUserElapsedTime = 0;
		long crossUserBetweenTime = 0;
		for (int i = 0; i < userEntryCount; i++) {
			JobSummaryInfo jsi = (JobSummaryInfo)userEntries.get(i);
			// These values are computed even when the user has no job end; in that case the
			// elapsed and between cells below show the label instead of a time.
			long elapsedTime = jsi.latestJobEndTime - jsi.earliestJobStartTime;
			long betweenTime = elapsedTime - jsi.cumulativeRunTime;
			
			crossUserRunTime += jsi.cumulativeRunTime;
			crossUserElapsedTime += elapsedTime;
			crossUserBetweenTime += betweenTime;

			sb.append("<tr>");
			sb.append("<td><a href=\"#").append(escapeHtml(compress(jsi.userId))).append("\">");		
			sb.append(escapeHtml(compress(jsi.userId))).append("</a></td>");
			sb.append("<td align=\"right\">").append(jsi.jobCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.taskCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.queryCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.catReadCount + " / " + jsi.catWriteCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.sasCodeCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.metadataCount).append("</td>");
			sb.append("<td align=\"right\">").append(jsi.errorCount).append("</td>");
			sb.append("<th align=\"center\">");
			QueueClientUtil.displayTimeStandard(sb, jsi.cumulativeRunTime);
			sb.append("</th>");
			sb.append("<th align=\"center\">");
			String elapsedTimeStr = (jsi.latestJobEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(elapsedTime, false));
			sb.append(elapsedTimeStr);
			sb.append("</th>");
			sb.append("<th align=\"center\">");
			String betweenTimeStr = (jsi.latestJobEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(betweenTime, false));
			sb.append(betweenTimeStr);
			sb.append("</th>");
			sb.append("</tr>");
		}

		if (userEntryCount == 0) {
			_helper.writeEmptyTableRow(sb, 10);
		} else if (userEntryCount > 1) {
			sb.append("<tr>");
			sb.append("<th colspan=\"8\" align=\"right\">");
			sb.append(RB.getStringResource("jobStat.menuScreen.cumulativeAverages.txt"));
			sb.append("</th>");
			sb.append("<th>");
			// The averages use integer division over the user count; for example, run times of
			// 450000 and 300001 average to 375000.
			QueueClientUtil.displayTimeStandard(sb, crossUserRunTime / userEntryCount);
			sb.append("</th>");
			sb.append("<th>");
			QueueClientUtil.displayTimeStandard(sb, crossUserElapsedTime / userEntryCount);
			sb.append("</th>");
			sb.append("<th>");
			QueueClientUtil.displayTimeStandard(sb, crossUserBetweenTime / userEntryCount);
			sb.append("</th>");
			sb.append("</tr>");
		}
		
		_helper.writeEndTable(sb);		
	}
	
	/**
	 * Writes one row per completed job, built from its JobEnd line, then a totals row of 16 cells.
	 * In the totals row each time category is shown as a share of the summed run time.
	 */
	private void writeJobSummaryTable(StringBuffer sb, JobSummaryInfo jsi) {
		_helper.writeStartTable(sb, "100");
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colLineNumber.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobName.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobUser.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobTasks.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobStart.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobWait.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobConnect.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobQueries.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobCatalogAccesses.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobSASCodeTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobMetadataTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobLog.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobThink.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobViewTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colJobLogLink.txt")).append("</th>");
		sb.append("</tr>");
		
		if (jsi.completedJobs.size() == 0) {
			_helper.writeEmptyTableRow(sb, 16, "jobStat.jobStreamTimings.noItems.txt");
		} else { 
			int cnt = jsi.completedJobs.size();
			for (int i=0; i < cnt; i++) {
				JobSummaryLine job = (JobSummaryLine)jsi.completedJobs.get(i);
				writeJobStatsRow(sb, job, jsi.cumulativeRunTime, i + 1);
			}
		}
		
		// Percentages are truncated integers, and a run time of 0 gives 0 rather than a division
		// by zero. For example, 1234 of 5000 ms gives 123400 / 5000 = 24.
		long queryPercent = (jsi.cumulativeRunTime > 0 ? (jsi.cumulativeQueryTime * 100L) / jsi.cumulativeRunTime : 0);
		String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
				                                new Integer(jsi.queryCount), new Long(queryPercent));
		
		// Catalog reads and writes are combined into one count and one percentage.
		long catalogPercent = (jsi.cumulativeRunTime > 0 ? ((jsi.cumulativeCatReadTime + jsi.cumulativeCatWriteTime) * 100L) / jsi.cumulativeRunTime : 0);
		String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
                                                  new Integer(jsi.catReadCount + jsi.catWriteCount), new Long(catalogPercent));
		                                
		long sasCodePercent = (jsi.cumulativeRunTime > 0 ? (jsi.cumulativeSASCodeTime * 100L) / jsi.cumulativeRunTime : 0);
		String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
													new Integer(jsi.sasCodeCount), new Long(sasCodePercent));
		long metadataPercent = (jsi.cumulativeRunTime > 0 ? (jsi.cumulativeMetadataTime * 100L) / jsi.cumulativeRunTime : 0);
		String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
													new Integer(jsi.metadataCount), new Long(metadataPercent));

		// Think time is whatever run time is left after every measured category is taken out. For
		// example, run 10000 minus query 3000, catalog 500, start 200, wait 1000, connect 300, SAS
		// code 2000, metadata 500 and log 100 leaves 2400, shown as 24%.
		long cumulativeThinkTime = 	jsi.cumulativeRunTime -
									jsi.cumulativeQueryTime -
									jsi.cumulativeCatReadTime -
									jsi.cumulativeCatWriteTime -
									jsi.cumulativeStartTime -
									jsi.cumulativeWaitTime -
									jsi.cumulativeConnectTime -
									jsi.cumulativeSASCodeTime -
									jsi.cumulativeMetadataTime -
									jsi.cumulativeLogTime;
		// The parts can add up to more than the run time, so the remainder is clamped at 0 to
		// avoid a negative percentage.
		if (cumulativeThinkTime < 0) {
			cumulativeThinkTime = 0;
		}
		
		sb.append("<tr>");
		// The label spans the number, name and user columns; with the task count, ten percentages,
		// the run time and two blank cells, the row fills all 16 columns.
		sb.append("<th colspan=\"3\" align=\"right\">").append(RB.getStringResource("jobStat.menuScreen.cumulativeTotals.txt")).append("</th>");
		sb.append("<td align=\"right\">").append(jsi.taskCount).append("</td>");
		sb.append("<td align=\"right\">").append((jsi.cumulativeRunTime > 0 ? (jsi.cumulativeStartTime * 100) / jsi.cumulativeRunTime : 0)).append("%</td>");
		sb.append("<td align=\"right\">").append((jsi.cumulativeRunTime > 0 ? (jsi.cumulativeWaitTime * 100) / jsi.cumulativeRunTime : 0)).append("%</td>");
		sb.append("<td align=\"right\">").append((jsi.cumulativeRunTime > 0 ? (jsi.cumulativeConnectTime * 100) / jsi.cumulativeRunTime : 0)).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(queryInfo).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(catalogInfo).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(sasCodeInfo).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(metadataInfo).append("%</td>");
		sb.append("<td align=\"right\">").append((jsi.cumulativeRunTime > 0 ? (jsi.cumulativeLogTime * 100) / jsi.cumulativeRunTime : 0)).append("%</td>");
		sb.append("<td align=\"right\">").append((jsi.cumulativeRunTime > 0 ? (cumulativeThinkTime * 100) / jsi.cumulativeRunTime : 0)).append("%</td>");
		sb.append("<th>");
		QueueClientUtil.displayTimeStandard(sb, jsi.cumulativeRunTime);
		sb.append("</th>");
		sb.append("<td colspan=\"2\">").append(NBSP).append("</td>");
		sb.append("</tr>");
		
		_helper.writeEndTable(sb);
	}	
	
	/**
	 * The first two links go to the servlet actions named ClearJobStreamTimings and
	 * JobStreamTimings; the other three jump to anchors within this page.
	 */
	private void writeLinksTable(StringBuffer sb) {
		_helper.writeStartTable(sb);
		sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.clearListingLabel.txt")).append("</td><td>");
		_helper.writeLink(sb, "jobStat.jobSummaryListing.clearLabel.txt", "ClearJobStreamTimings");
		sb.append("</td></tr>");

		sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.refreshListingLabel.txt")).append("</td><td>");
		_helper.writeLink(sb, "jobStat.jobSummaryListing.refreshLabel.txt", "JobStreamTimings");
		sb.append("</td></tr>");

		sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToShareSummaryLabel.txt")).append("</td><td>");
		_helper.writeAnchor(sb, SHARE_SUMMARY_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToShareSummary.txt"));
		sb.append("</td></tr>");

		sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToJobDetailsLabel.txt")).append("</td><td>");
		_helper.writeAnchor(sb, JOB_DETAILS_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToJobDetails.txt"));
		sb.append("</td></tr>");

		sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToShareDetailsLabel.txt")).append("</td><td>");
		_helper.writeAnchor(sb, SHARE_LOG_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToShareDetails.txt"));
		sb.append("</td></tr>");
		_helper.writeEndTable(sb);
	}

	/**
	 * The share-log summary is built only when at least one JobEnd line was seen. It covers the
	 * window from the earliest job start to the latest job end. If processing fails, the root
	 * cause message is written in place of the summary and no extract file is returned.
	 */
	private File writeShareLogAggregationSection(HttpServletRequest request, StringBuffer sb, JobSummaryInfo jsi) {
			
		File shareLogExtractFile = null;
		_helper.writeSubTitle(request, sb, "jobStat.menuScreen.shareLogSummary.txt", SHARE_SUMMARY_ANCHOR_NAME);
		if (jsi.jobCount > 0) {
			try {
				ProcessShareLogHelper share = new ProcessShareLogHelper(jsi.earliestJobStart, jsi.latestJobEnd);
				// processShareLogFile writes the summary into sb and returns the extract file,
				// which generateJobTimingsView later streams and deletes.
				shareLogExtractFile = share.processShareLogFile(sb, request, _helper);
			} catch (Exception e) {
				sb.append(QueueClientUtil.getRootCause(e).getMessage());
			}
		} else {
			sb.append("<pre>");
			sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
			sb.append("</pre>");
		}

		return shareLogExtractFile;
	}

	/**
	 * Totals for one scan of log lines: counts per line type, summed times in the lines' own
	 * units, and the earliest start and latest end in milliseconds, where 0 means none was seen.
	 * userId and userLogLines are set only on per-user summaries.
	 */
	private class JobSummaryInfo {
		String userId;
		int jobCount = 0;
		int taskCount = 0;
		int queryCount = 0;
		int catReadCount = 0;
		int catWriteCount = 0;
		int sasCodeCount = 0;
		int metadataCount = 0;
		int errorCount = 0;
		long cumulativeRunTime = 0;
		long cumulativeStartTime = 0;
		long cumulativeWaitTime = 0;
		long cumulativeLogTime = 0;
		long cumulativeConnectTime = 0;
		long cumulativeQueryTime = 0;
		long cumulativeCatReadTime = 0;
		long cumulativeCatWriteTime = 0;
		long cumulativeSASCodeTime = 0;
		long cumulativeMetadataTime = 0;
		long earliestJobStartTime = 0;
		long latestJobEndTime = 0;
		/**
		 * Holds the JobEnd lines in scan order; each becomes one row of writeJobSummaryTable.
		 */
		List completedJobs = new ArrayList();
		List userLogLines;
		
		/**
		 * Set from the millisecond fields at the end of scanJobsForValues. A value of 0 gives the
		 * epoch Date, which the writers check with getTime() == 0 and show as not available.
		 */
		Date earliestJobStart;
		Date latestJobEnd;
	}

	/**
	 * Totals the given lines in one pass, branching on the line type without regard to case. Job
	 * run, start, wait and log times come only from JobEnd lines. A null list gives an empty
	 * summary. Every line must have a non-null type, because equalsIgnoreCase is called on it
	 * directly.
	 */
	private JobSummaryInfo scanJobsForValues(List items) {
		JobSummaryInfo jsi = new JobSummaryInfo();
		long currentJobEndTime = -1;
		
		for (int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++) {
			JobSummaryLine summaryLine = (JobSummaryLine)items.get(queueInfoIdx);
			String type = summaryLine.getType();
			
			if (type.equalsIgnoreCase("JobStart")) {

				// A JobStart line's run time is replaced by the gap since the most recent JobEnd
				// earlier in the list. For example, an end at 1000 followed by a start at 1600
				// sets the start line's run time to 600. The first job start in the list has no
				// earlier end (-1), so it is left unchanged.
				if (currentJobEndTime > 0) {
					long gapBetweenLastJobAndThisJob = summaryLine.getJobStartOrStopTime() - currentJobEndTime;
					summaryLine.setRunTime(gapBetweenLastJobAndThisJob);
				}
				
				// 0 counts as unset, so the first start seen is always taken, and later starts
				// replace it only when they are earlier.
				if (jsi.earliestJobStartTime == 0 || summaryLine.getJobStartOrStopTime() < jsi.earliestJobStartTime) {
					jsi.earliestJobStartTime = summaryLine.getJobStartOrStopTime();
				}
			} else if (type.equalsIgnoreCase("JobEnd")) {
				// The end time is recorded before the latest-end check so that the next JobStart
				// measures its gap from this job.
				currentJobEndTime = summaryLine.getJobStartOrStopTime();
				if (jsi.latestJobEndTime == 0 || summaryLine.getJobStartOrStopTime() > jsi.latestJobEndTime) {
					jsi.latestJobEndTime = summaryLine.getJobStartOrStopTime();
				}
				jsi.completedJobs.add(summaryLine);
				jsi.jobCount++;
				jsi.cumulativeRunTime += summaryLine.getRunTime();
				jsi.cumulativeStartTime += summaryLine.getStartTime();
				jsi.cumulativeWaitTime += summaryLine.getWaitTime();
				jsi.cumulativeLogTime += summaryLine.getLogTime();
			} else if (type.equalsIgnoreCase("TaskEnd")) {
				jsi.taskCount++;
				// Connect time is summed from TaskEnd lines, one per task.
				jsi.cumulativeConnectTime += summaryLine.getConnectTime();
			} else if (type.equalsIgnoreCase("SQL")) {
				jsi.queryCount++;
				long queryTime = summaryLine.getQueryTime();
				long resultTime = summaryLine.getResultTime();
				// Negative query or result times, such as -1 for a missing result, count as 0 in
				// the total.
				jsi.cumulativeQueryTime += (queryTime > 0 ? queryTime : 0) + (resultTime > 0 ? resultTime : 0);
			} else if (type.equalsIgnoreCase("CatRead")) {
				jsi.catReadCount++;
				// Catalog line durations are read through getQueryTime, for reads and writes
				// alike.
				jsi.cumulativeCatReadTime += summaryLine.getQueryTime();
			} else if (type.equalsIgnoreCase("CatWrite")) {
				jsi.catWriteCount++;
				jsi.cumulativeCatWriteTime += summaryLine.getQueryTime();
			} else if (type.equalsIgnoreCase("SASCode")) {
				jsi.sasCodeCount++;
				jsi.cumulativeSASCodeTime += summaryLine.getRunTime();
			} else if (type.equalsIgnoreCase("Metadata")) {
				jsi.metadataCount++;
				jsi.cumulativeMetadataTime += summaryLine.getRunTime();
			} else if (type.equalsIgnoreCase("Error")) {
				jsi.errorCount++;
			}
		}
		
		jsi.earliestJobStart = new Date(jsi.earliestJobStartTime);
		jsi.latestJobEnd = new Date(jsi.latestJobEndTime);

		return jsi;
	}

	/**
	 * Returns the lines whose user matches without regard to case, in their original order. They
	 * are the same objects as in the full list, so changes made during scanning are seen through
	 * both lists. Lines with a null user are skipped.
	 */
	private List getItemsForUser(List items, String userId) {
		List userItems = new ArrayList();
		
		for (int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++) {
			JobSummaryLine summaryLine = (JobSummaryLine)items.get(queueInfoIdx);
			String lineUserId = summaryLine.getUserId();
			summaryLine.getType();
			summaryLine.getJobId();
			
			if (lineUserId != null && lineUserId.equalsIgnoreCase(userId)) {
				userItems.add(summaryLine);
			}
		}
		
		return userItems;
	}
	
	/**
	 * Writes a label and count row, with the count right-aligned.
	 */
	private void writeCountRow(StringBuffer sb, String labelKey, int count) {
		sb.append("<tr><td>");
		sb.append(RB.getStringResource(labelKey));
		sb.append("</td><td align=\"right\">");
		sb.append(count);
		sb.append("</td></tr>");
	}
		
	private void writeValueRow(StringBuffer sb, String labelKey, String value) {
		writeValueRow(sb, labelKey, value, false);
	}
		
	/**
	 * The value is appended as given. It is right-aligned when rightJust is set and centred
	 * otherwise.
	 */
	private void writeValueRow(StringBuffer sb, String labelKey, String value, boolean rightJust) {
		sb.append("<tr><td>");
		sb.append(RB.getStringResource(labelKey));
		sb.append("</td>");
		if (rightJust) {
			sb.append("<td align=\"right\">");
		} else {
			sb.append("<td align=\"center\">");
		}
		sb.append(value);
		sb.append("</td></tr>");
	}

	/**
	 * Names longer than 20 characters are cut to their first 20 characters plus "...", so a
	 * 25-character name becomes 23 characters long.
	 */
	private String truncateJobName(String jobName) {
		String truncatedJobName = jobName;
		if (truncatedJobName.length() > 20) {
			truncatedJobName = truncatedJobName.substring(0, 20) + "...";
		}
		
		return truncatedJobName;
	}
	
	/**
	 * Writes one completed job as a row. Each time category is shown as a percentage of this job's
	 * own run time, and the second-to-last cell is this job's share of the table's summed run
	 * time; for example, 2000 of 8000 ms shows 25%. The log column links to the RetrieveLog action
	 * only if the log file exists.
	 */
	private void writeJobStatsRow(StringBuffer sb, JobSummaryLine jobSum, long cumulativeRunTime, int jobNum) {
		long runTime = jobSum.getRunTime();
		long queryPercent = (runTime > 0 ? (jobSum.getSqlTime() * 100L) / runTime : 0);
		String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
                								new Integer(jobSum.getSqlCount()), new Long(queryPercent));
		
		long catalogPercent = (runTime > 0 ? (jobSum.getCatalogTime() * 100L) / runTime : 0);
		String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
																	  new Integer(jobSum.getCatalogCount()), new Long(catalogPercent));
		                                
		long sasCodePercent = (runTime > 0 ? (jobSum.getSASCodeTime() * 100L) / runTime : 0);
		String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
																	new Integer(jobSum.getSASCodeCount()), new Long(sasCodePercent));
		long metadataPercent = (runTime > 0 ? (jobSum.getMetadataTime() * 100L) / runTime : 0);
		String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, 
													new Integer(jobSum.getMetadataCount()), new Long(metadataPercent));

		// Same remainder rule as the totals row, applied to this job's own times and clamped at 0.
		long thinkTime = runTime - 
						 jobSum.getSqlTime() -
						 jobSum.getCatalogTime() -
						 jobSum.getStartTime() -
						 jobSum.getWaitTime() -
						 jobSum.getConnectTime() -
						 jobSum.getSASCodeTime() -
						 jobSum.getMetadataTime() -
						 jobSum.getLogTime();
		if (thinkTime < 0) {
			thinkTime = 0;
		}
		
		// The title attribute holds the full job name, because the visible name may be truncated.
		sb.append("<tr title=\"");
		sb.append(escapeHtml(jobSum.getName()));
		sb.append("\"><td>");
		sb.append(jobNum);
		sb.append("</td><td>");
		// Built in the same way as the anchor in writeJobSummaryInfo, so the link jumps to this
		// job's rows in the user's transaction section.
		sb.append("<a href=\"#").append(escapeHtml(compress(jobSum.getUserId()))).append(jobSum.getJobId()).append("\">");
		sb.append(escapeHtml(truncateJobName(jobSum.getName())));
		sb.append("</a></td><td>");
		sb.append(escapeHtml(compress(jobSum.getUserId())));
		sb.append("</td><td align=\"right\">");
		sb.append(jobSum.getTaskCount());
		sb.append("</td><td align=\"right\">");
		sb.append((runTime > 0 ? (jobSum.getStartTime() * 100) / runTime : 0)).append("%");
		sb.append("</td><td align=\"right\">");
		sb.append((runTime > 0 ? (jobSum.getWaitTime() * 100) / runTime : 0)).append("%");
		sb.append("</td><td align=\"right\">");
		sb.append((runTime > 0 ? (jobSum.getConnectTime() * 100) / runTime : 0)).append("%");
		sb.append("</td><td nowrap align=\"right\">");
		sb.append(queryInfo).append("%");
		sb.append("</td><td nowrap align=\"right\">");
		sb.append(catalogInfo).append("%");
		sb.append("</td><td nowrap align=\"right\">");
		sb.append(sasCodeInfo).append("%");
		sb.append("</td><td nowrap align=\"right\">");
		sb.append(metadataInfo).append("%");
		sb.append("</td><td align=\"right\">");
		sb.append((runTime > 0 ? (jobSum.getLogTime() * 100) / runTime : 0)).append("%");
		sb.append("</td><td align=\"right\">");
		sb.append((runTime > 0 ? (thinkTime * 100) / runTime : 0)).append("%");
		sb.append("</td><th align=\"center\">");
		QueueClientUtil.displayTimeStandard(sb, runTime, false);
		sb.append("</th><td align=\"right\">");
		sb.append(((cumulativeRunTime > 0) ? (runTime * 100) / cumulativeRunTime : 0)).append("%");
		sb.append("</td><td align=\"center\">");

 		// The log path is checked on the filesystem of the server running this code; when no file
 		// is there, the plain text "None" is shown.
 		String logFilePath = jobSum.getJobLogPath();
		File logFile = new File(logFilePath);
		if (logFile.exists()) {
			_helper.writeLink(sb, RB.getStringResource("jobStat.jobSummaryListing.jobLogLink.txt"),
							  "RetrieveLog", "LogFile", logFilePath);
		} else {
			sb.append("None");
		}

		sb.append("</td></tr>");
	}
	
	/**
	 * Removes only ASCII spaces, so ids can be used in anchor names and hrefs; for example, "a b"
	 * becomes "ab". Null is returned unchanged.
	 */
	private String compress(String s) {
		return (s != null ? s.replace(" ", "") : s);
	}

	/**
	 * Replaces the five characters special in HTML text and attributes with entities, so "a<b &
	 * 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null passes through as null.
	 */
	private String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
}
