/*
 * Renders the job stream timing page as HTML and writes it straight to the servlet response
 * instead of returning it through the page buffer. getPageContent takes the job summary, log items
 * and per-user summaries from the model and hands them to generateJobTimingsView. That method
 * builds the top matter in a StringBuffer: a title and note, a three-column header panel of
 * summary, per-user statistics and operation links, one transaction table per user, and the share
 * log subtitle. It then streams the share log extract file produced while building the header
 * panel, deletes that file, and closes the HTML. Links and anchors built from the compressed user
 * id, alone or followed by the job id, tie the summary rows to the per-user tables and transaction
 * rows.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.JobSummaryInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates the job flow timing core content for Data Collector.
 */
public class JobFlowTimingsView extends BaseEmbeddedHtmlView {
	
	// Required model attribute values:
    public static final String MODELATTR_JOB_SUMMARY_INFO       = "modattrJobSummaryInfo";
    /**
     * Model key for the list of log items; only its emptiness is checked, and the transaction rows
     * come from each user's summary instead.
     */
    public static final String MODELATTR_JOB_SUMMARY_LOG_ITEMS  = "modattrJobSummaryLogItems";
    /**
     * Model key for the list of per-user JobSummaryInfo objects, which drives the user statistics
     * table, the per-user job tables and the transaction sections.
     */
    public static final String MODELATTR_USER_JOB_SUMMARIES     = "modattrUserJobSummaries";
    /**
     * Resolved once when the class loads, so every page uses the same text whenever a time or date
     * is absent.
     */
    public final static String NOT_AVAILABLE_LABEL = RB.getStringResource("jobStat.jobSummaryListing.notAvailable.txt");
	/**
	 * MessageFormat pattern for count and percent cells; for example a count of 5 and a percent of
	 * 33 give "5 / 33", and the callers append "%" to show "5 / 33%". MessageFormat applies locale
	 * number grouping, so a count of 1234 may appear as "1,234".
	 */
	private final static String COUNT_PERCENT_FORMAT_TEMPLATE = "{0} / {1}";
	/**
	 * Anchor names shared by writeSubTitle targets and the links in writeLinksTable; changing one
	 * side breaks the in-page jumps.
	 */
	protected static final String SHARE_SUMMARY_ANCHOR_NAME = "ShareSummaryAnchor";
	protected static final String JOB_DETAILS_ANCHOR_NAME = "JobDetailsAnchor";
	protected static final String SHARE_LOG_ANCHOR_NAME = "ShareLogAnchor";
	/**
	 * Used both as cell filler and as a sentinel: the JobStart branch compares timeStr against it
	 * to decide whether to underline.
	 */
	private static final String NBSP = "&nbsp;";
	/**
	 * The three model keys getPageContent reads; they are registered so the model is checked for
	 * them before rendering.
	 */
	private static final String [] REQUIRED_MODEL_ATTRIBUTE_NAMES = new String [] {MODELATTR_JOB_SUMMARY_INFO, 
			MODELATTR_JOB_SUMMARY_LOG_ITEMS, MODELATTR_USER_JOB_SUMMARIES};
	
    @Override
    protected void registerRequiredModelAttributeNames(final List<String> requiredNames) {
    	// Copies every required key into the caller's list, adding to whatever the list already
    	// holds.
    	for (int i=0; i<REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++)
    		requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
    }
    
    @Override
    protected boolean needDirectResponseWrite() {
    	// The page is written to the response output stream by generateJobTimingsView, so
    	// getPageContent leaves the buffer it receives empty.
    	return true;
    }
    

	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        // The casts assume the model holds the types named by the required keys; a different type
        // fails here with ClassCastException.
        JobSummaryInfo jsi = (JobSummaryInfo)model.get(MODELATTR_JOB_SUMMARY_INFO);
        List jobSummaryLogItems = (List)model.get(MODELATTR_JOB_SUMMARY_LOG_ITEMS);
        List userJobSummaries = (List)model.get(MODELATTR_USER_JOB_SUMMARIES);
        generateJobTimingsView(model, jsi, jobSummaryLogItems, userJobSummaries);
	}
	
	protected void generateJobTimingsView(Map<String, Object> model, JobSummaryInfo jsi, List jobSummaryLogItems, List userJobSummaries)
			throws IOException, QueuingException {
        // The response is fetched from the model under this exact key; the content type must be
        // set before getOutputStream is used.
        HttpServletResponse response = (HttpServletResponse)model.get("modattrServletReponseObject");
        response.setContentType("text/html");
        StringBuffer sbTopMatter = new StringBuffer();
        
        ServletOutputStream out = response.getOutputStream();
        // Builds all of the top matter in memory first, which also creates the share log extract
        // file; the page can only be streamed after this returns.
        File shareLogExtractFile = getJobStreamTimingsViewWarrantyContent(sbTopMatter, model, jsi, jobSummaryLogItems, userJobSummaries);
        // getBytes uses the platform default charset, so the bytes match the page encoding only
        // when that default fits.
        out.write(sbTopMatter.toString().getBytes());
        // The extract file content is placed right after the share log subtitle, which is the last
        // thing written into the top matter; readTextFileToOutputStream also deletes the file.
        if (shareLogExtractFile != null && shareLogExtractFile.exists())
        	readTextFileToOutputStream(shareLogExtractFile, out);
        StringBuffer sbBottomMatter = new StringBuffer();
        // Closing markup is built in its own buffer because it has to follow the streamed file
        // content.
        this.finishHtmlSyntax(sbBottomMatter);
        out.write(sbBottomMatter.toString().getBytes());
	}
	
	/**
	 * Builds the top matter and returns the extract file for the caller to stream, or null when no
	 * share log was processed. Every exception, including runtime ones, is wrapped in a
	 * QueuingException with this cause.
	 */
	private File getJobStreamTimingsViewWarrantyContent(StringBuffer sb, Map<String, Object> model, 
			JobSummaryInfo jsi, List items, List userJobSummaries)
			throws QueuingException {
		File shareLogExtractFile = null;
		try {
			// The share log directory is only shown to the user inside the usage note.
			String shareLogDirectory = (String)model.get("modattrShareLogLocation");
			this.startHtmlSyntax(sb, model);
	        this.writeTitle(sb, model);
	        String note = MessageFormat.format(RB.getStringResource("jobStat.jobStreamTimings.usage.fmt.txt"), shareLogDirectory);
	        this.writeNote(sb, model, note);
	        // The header panel also runs the share log aggregation, so the extract file comes from
	        // here.
	        shareLogExtractFile = this.writeJobTimingHeaderPanel(sb, model, jsi, userJobSummaries);
	        // With no log items a single details subtitle and a no-items message stand in for the
	        // per-user sections.
	        if (items == null || items.size() == 0) {
	            this.writeSubTitle(sb, model, "jobStat.menuScreen.jobStreamTransactionDetailsLabel.txt", JOB_DETAILS_ANCHOR_NAME);
	            sb.append("<pre>");
	            sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
	            sb.append("</pre>");
	        }
	        else {
	        	// One transaction section per user summary; all of them reuse
	        	// JOB_DETAILS_ANCHOR_NAME, so the details link jumps to the first one.
	        	for (int i=0; i<userJobSummaries.size(); i++)
	        	{
	        		JobSummaryInfo jsiUser = (JobSummaryInfo)userJobSummaries.get(i);
	        		writeUserTransactionsSection(sb, model, jsiUser);
	        	}
	        }
	        
	        // This subtitle is always written; when an extract file exists its text is streamed
	        // directly after it by the caller.
	        this.writeSubTitle(sb, model, "jobStat.menuScreen.shareLogDetails.txt", SHARE_LOG_ANCHOR_NAME);
			// The no-items message is shown here only when there are no log items, even if an
			// extract file was produced.
			if (items == null || items.size() == 0) {
				sb.append("<pre>");
				sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
				sb.append("</pre>");
			}
	        return shareLogExtractFile;
		} catch (Exception e) {
			throw new QueuingException("Failed to generate job stream view content", e);
		}
	}

	/**
	 * Writes one table of the user's log lines, headed by the compressed, escaped user id, with
	 * one row per line from writeJobSummaryInfo.
	 */
	private void writeUserTransactionsSection(StringBuffer sb,
			Map<String, Object> model, JobSummaryInfo jsiUser) {
		String heading = MessageFormat.format(RB.getStringResource("jobStat.menuScreen.jobStreamTransactionDetailsForUserLabel.fmt.txt"), escapeHtml(compress(jsiUser.userId)));
        this.writeSubTitle(sb, model, heading, JOB_DETAILS_ANCHOR_NAME);
        writeStartTable(sb, true);
        writeJobSummaryHeader(sb);
        // The loop index is passed on so rows are numbered from 1 and striped by parity.
        for (int queueInfoIdx = 0; queueInfoIdx < jsiUser.userLogLines.size(); queueInfoIdx++) {
        	JobSummaryLine summaryLine = (JobSummaryLine) jsiUser.userLogLines.get(queueInfoIdx);
        	writeJobSummaryInfo(sb, summaryLine, queueInfoIdx);
        }
        writeEndTable(sb);
	}
	

	
    /**
     * Emits one five-cell row for a log line, with the middle cells chosen by the line's type
     * compared without regard to case: SQL, CatRead, CatWrite, the code and metadata types, Error,
     * JobStart and JobEnd, and a default. The first cell also carries an anchor named by user id
     * and job id that the job statistics table links to.
     */
    private void writeJobSummaryInfo(StringBuffer sb, JobSummaryLine summaryLine, final int idx) {
        String userId = escapeHtml(summaryLine.getUserId());
        // User ids starting with "?" are shown as a blank cell.
        if (userId.startsWith("?")) {
            userId = NBSP;
        }
        String type = summaryLine.getType();
        String name = escapeHtml(summaryLine.getName());
        String typeText = escapeHtml(type);
        long runTime = summaryLine.getRunTime();
        String lineText = summaryLine.getLineText();
        // Adds a space after each comma between quoted values, so 'a','b' becomes 'a', 'b' and the
        // browser can wrap long lists.
        lineText = (lineText==null) ? null : lineText.replaceAll("','", "', '");
        
        sb.append("<tr ");
        // Error rows get their own background, which takes precedence over striping; other rows
        // with odd indexes, the second, fourth and so on, get the alternate background.
        if (type != null && type.equalsIgnoreCase("Error")) {
        	sb.append(" bgcolor=\"#FF8080\"");
        }
        else if (idx % 2 == 1) {
        	sb.append(" bgcolor=\"#D7D9F4\"");
        }
        sb.append("><td width=\"2%\">");
        // The anchor is built from the raw user id with spaces removed, followed by the job id, so
        // user "ops 1" with job 42 gives "ops142", matching the href in writeJobStatsRow.
        sb.append("<a name=\"").append(escapeHtml(compress(summaryLine.getUserId()))).append(escapeHtml(String.valueOf(summaryLine.getJobId()))).append("\">");
        sb.append(idx+1).append("</td>");
        // A run time of zero or less shows a blank time cell.
        String timeStr = NBSP;
        if (runTime > 0) {
            timeStr = QueueClientUtil.displayTimeStandard(runTime, false);
        }
        
        if (type !=  null &&  type.equalsIgnoreCase("SQL")) {
            long resultTime = summaryLine.getResultTime();
            long queryTime = summaryLine.getQueryTime();
            // userId was already escaped or set to NBSP above, so compress only removes spaces
            // here.
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(typeText).append("</td>");
            sb.append("<td>").append(escapeHtml(lineText)).append("</td>").append(DCConst.EL);
            // The SQL time cell stacks query time over result time, with a separate background
            // when the query is nested.
            sb.append("<td width=\"5%\" align=\"center\"");
            if (summaryLine.isNestedQuery())
            	sb.append(" bgcolor=\"#FFD7FF\"");
            sb.append(">");
            // A value of -1 marks a time as unavailable and is shown with the not-available label.
            if (queryTime == -1L) {
                sb.append(NOT_AVAILABLE_LABEL);
            }
            else {
                QueueClientUtil.displayTimeStandard(sb, queryTime);
            }
            sb.append("<br>");
            if (resultTime == -1L) {
                sb.append(NOT_AVAILABLE_LABEL);
            }
            else {
                QueueClientUtil.displayTimeStandard(sb, resultTime);
            }
            
            if (summaryLine.isNestedQuery())
            {
            	sb.append("<br>");
            	String formatMessage = RB.getStringResource("jobStat.jobSummaryListing.nestedQueryCount.fmt.txt");
            	// The nested query count is formatted through the resource pattern, so its wording
            	// and grouping come from the bundle.
            	String nestedMessage = MessageFormat.format(formatMessage, new Integer(summaryLine.getNestedQueryCount()));
            	sb.append(nestedMessage);
            }
            
            sb.append("</td>").append(DCConst.EL);
        }
        else if (type !=  null &&  type.equalsIgnoreCase("CatRead")) {
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(RB.getStringResource("jobStat.jobSummaryListing.catalog.txt")).append("</td>");
            sb.append("<td>").append(RB.getStringResource("jobStat.jobSummaryListing.catalogRead.txt")).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">");
            // For catalog lines the line text holds the time value itself, parsed as a long; the
            // row shows fixed catalog labels rather than the name.
            QueueClientUtil.displayTimeStandard(sb, Long.parseLong(lineText));
            sb.append("</td>").append(DCConst.EL);
        }
        else if (type !=  null &&  type.equalsIgnoreCase("CatWrite")) {
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(RB.getStringResource("jobStat.jobSummaryListing.catalog.txt")).append("</td>");
            sb.append("<td>").append(RB.getStringResource("jobStat.jobSummaryListing.catalogWrite.txt")).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">");
            QueueClientUtil.displayTimeStandard(sb, Long.parseLong(lineText));
            sb.append("</td>").append(DCConst.EL);
        }
        else if (type !=  null &&  (type.equalsIgnoreCase("SASCode") || type.equalsIgnoreCase("Metadata"))) {
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(typeText).append("</td>");
            // Code and metadata lines have no descriptive text, so the name cell stays blank.
            sb.append("<td>&nbsp;</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
        }
        else if (type !=  null &&  type.equalsIgnoreCase("Error")) {
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(typeText).append("</td>");
            // Error lines show the escaped line text in place of the name.
            sb.append("<td>").append(escapeHtml(lineText)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
        }
        else if (type != null && (type.equalsIgnoreCase("JobStart") || type.equalsIgnoreCase("JobEnd"))) {
            boolean isJobStartLine = type.equalsIgnoreCase("JobStart");
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            // Job start and end lines use header cells for type and name so they stand out as job
            // boundaries.
            sb.append("<th align=\"left\" width=\"5%\">").append(typeText).append("</th>");
            sb.append("<th align=\"left\">").append(name).append("</th>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">");
            // A JobStart time is underlined only when a real time is shown, not the blank filler.
            if (isJobStartLine && !timeStr.equalsIgnoreCase(NBSP)) sb.append("<u>");
            sb.append(timeStr);
            if (isJobStartLine && !timeStr.equalsIgnoreCase(NBSP)) sb.append("</u>");
            sb.append("</td>").append(DCConst.EL);
        }
        else {
            // Any other type, including a null type, shows the type text and the escaped name.
            sb.append("<td width=\"5%\">").append(compress(userId)).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\">").append(typeText).append("</td>");
            sb.append("<td>").append(name).append("</td>").append(DCConst.EL);
            sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
        }    
        sb.append("</tr>").append(DCConst.EL);
    }

    /**
     * Streams the file line by line inside a pre block, then deletes it in the finally block on
     * every path, including a missing file and read errors.
     */
    private void readTextFileToOutputStream(File tempFile, ServletOutputStream out) {
    	BufferedReader bfr = null;
		try {
			out.println("<pre>");
			bfr = new BufferedReader(new FileReader(tempFile));
			String line = bfr.readLine();
			while(line != null)
			{
				// readLine strips line terminators, and println writes a fresh one after each
				// line.
				out.println(line);
				line = bfr.readLine();
			}
			out.println("</pre>");
		}
		catch (FileNotFoundException fnfe)
		{
			// nothing to report when the file is missing
			return;
		}
		catch (Exception e)
		{
			// The root cause's message is reported, falling back to its class name when it has
			// none, and the pre block is closed after the message.
			Throwable t = QueueClientUtil.getRootCause(e);
			String message = t.getLocalizedMessage();
			if (message ==  null)
				message = t.getClass().getName();
			try {
				out.println("Failed to read failed job to error index: " + message);
				out.println("</pre>");
				return;
			} catch (Exception ie) {
				// output stream is unusable, give up
				return;
			}
		}
		finally
		{
			// The reader is null only when opening the file failed, in which case there is nothing
			// to close.
			if (bfr != null)
			{
				try {
					bfr.close();
				} catch (Exception e) {
					Throwable t = QueueClientUtil.getRootCause(e);
					try {
						// A close failure is reported in the page, but the file is still deleted
						// afterwards.
						out.println("Failed to close failed job error index: " + t.getLocalizedMessage());
						out.println("</pre>");
					} catch (Exception ie) {
						// output stream is unusable, give up
					}
				}
			}
			// Deleting here means the extract file can be streamed only once.
			tempFile.delete();
		}	
	}
	
	/**
	 * Writes an outer three-column table of summary, per-user statistics and operation links, then
	 * the share log summary below it, and returns the extract file from that summary.
	 */
	private File writeJobTimingHeaderPanel(StringBuffer sb, Map<String, Object> model, JobSummaryInfo jsi, List userJobSummaries) {
        // Draw control panel... outer container table
        sb.append("<table align=\"center\">");
        sb.append("<tr>");
        sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colSummaryTable.txt")).append("</th>");
        sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colJobStatisticsTable.txt")).append("</th>");
        sb.append("<th align=\"left\">").append(RB.getStringResource("jobStat.jobSummaryListing.colOperationsTable.txt")).append("</th>");
        sb.append("</tr>");
        sb.append("<tr><td align=\"center\" valign=\"top\">");
        // Write the basic summary
        writeBasicSummaryTable(sb, model, jsi);
        
        // write the parts for each user's summary table
        sb.append("</td><td valign=\"top\">");
        // The per-user column holds the cross-user statistics table, then for each user an anchor
        // named by the compressed id, which the user table links to, followed by that user's job
        // table.
        final int userCount = userJobSummaries.size();
        writeUserSummaryTable(sb, userJobSummaries);
        for (int i=0; i<userCount; i++)
        {
        	JobSummaryInfo jsiUser = (JobSummaryInfo)userJobSummaries.get(i);
        	final String title = MessageFormat.format(RB.getStringResource("jobStat.jobSummaryListing.userJobSummary.fmt.txt"), escapeHtml(compress(jsiUser.userId)));
            sb.append("<br><a name=\"").append(escapeHtml(compress(jsiUser.userId))).append("\"></a>");
        	writeTableTitle(sb, title);
        	writeJobSummaryTable(sb, model, jsiUser);
        }

        sb.append("</td><td valign=\"top\">");
        // Write the links 
        writeLinksTable(sb, model);
        
        sb.append("</td></tr>");
        // The outer container table is closed before the share log section, so that section spans
        // the full page width.
        this.writeEndTable(sb);
        // Write the table with the ShareLog summary
        File shareLogExtractFile = writeShareLogAggregationSection(sb, model, jsi);

        return shareLogExtractFile;
    }
	
    /**
     * Lists overall figures for the whole job stream; a start or end date whose getTime() is 0
     * counts as unavailable.
     */
    private void writeBasicSummaryTable(StringBuffer sb, Map<String, Object> model, JobSummaryInfo jsi) {
        Locale userLocale = getUserLocale(model);
        this.writeStartTable(sb);
        sb.append("<tr>");
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colStatItem.txt")).append("</th>");
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colStatValue.txt")).append("</th>");
        sb.append("</tr>");
        String startTime = (jsi.earliestJobStart.getTime() == 0) ? NOT_AVAILABLE_LABEL : QueueClientUtil.getPrintValue(jsi.earliestJobStart, userLocale);
        String endTime = (jsi.latestJobEnd.getTime() == 0) ? NOT_AVAILABLE_LABEL : QueueClientUtil.getPrintValue(jsi.latestJobEnd, userLocale);
        // Elapsed time is the end minus the start in the summary's long fields, checked only
        // against the end date; for example a start of 1000 and an end of 61000 give 60000 passed
        // to displayTimeStandard.
        String elapsedTime = (jsi.latestJobEnd.getTime() == 0) ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(jsi.latestJobEndTime - jsi.earliestJobStartTime, false);
        this.writeValueRow(sb, "jobStat.jobSummaryListing.jobStartDateTime.txt", startTime);
        this.writeValueRow(sb, "jobStat.jobSummaryListing.jobStopDateTime.txt", endTime);
        this.writeValueRow(sb, "jobStat.menuScreen.elapsedTimeShort.txt", elapsedTime);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.jobCount.txt", jsi.jobCount);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.taskCount.txt", jsi.taskCount);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.queryCount.txt", jsi.queryCount);
        // Catalog reads and writes share one right-aligned cell, such as "3 / 1".
        this.writeValueRow(sb, "jobStat.jobSummaryListing.catInOutCount.txt",
        		jsi.catReadCount + " / " + jsi.catWriteCount, true);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.sasCodeCount.txt", jsi.sasCodeCount);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.colJobMetadataTime.txt", jsi.metadataCount);
        this.writeCountRow(sb, "jobStat.jobSummaryListing.errorCount.txt", jsi.errorCount);
        this.writeEndTable(sb);
    }
    
    /**
     * Writes one row per user with counts and three times, plus an averages row when there is more
     * than one user.
     */
    private void writeUserSummaryTable(StringBuffer sb, List userEntries) {
    	final int userEntryCount = userEntries.size();
    	this.writeStartTable(sb, "100");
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
        long crossUserRunTime = 0;
        long crossUserElapsedTime = 0;
        long crossUserBetweenTime = 0;
        for (int i=0; i<userEntryCount; i++)
        {
        	JobSummaryInfo jsi = (JobSummaryInfo)userEntries.get(i);
            // Between time is elapsed minus run time; an elapsed time of 10000 with a run time of
            // 7000 gives 3000.
            final long elapsedTime = jsi.latestJobEndTime - jsi.earliestJobStartTime;
            final long betweenTime = elapsedTime - jsi.cumulativeRunTime;
            crossUserRunTime += jsi.cumulativeRunTime;
            crossUserElapsedTime += elapsedTime;
            crossUserBetweenTime += betweenTime;
        	sb.append("<tr>");
        	// The user cell links to the anchor written by writeJobTimingHeaderPanel for that
        	// user.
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
            String elapsedTimeStr = (jsi.latestJobEnd.getTime() == 0) ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(elapsedTime, false);
            sb.append(elapsedTimeStr);
            sb.append("</th>");
            sb.append("<th align=\"center\">");
            String betweenTimeStr = (jsi.latestJobEnd.getTime() == 0) ? NOT_AVAILABLE_LABEL : QueueClientUtil.displayTimeStandard(betweenTime, false);
            sb.append(betweenTimeStr);
            sb.append("</th>");
        	sb.append("</tr>");
        }
        // No users gives an empty-table row; exactly one user gives no averages row, since its
        // average would repeat the single row.
        if (userEntryCount == 0)
            this.writeEmptyTableRow(sb, 10);
        else if (userEntryCount > 1)
        {
        	sb.append("<tr>");
        	// The label spans the eight count columns so the averages sit under the three time
        	// columns.
        	sb.append("<th colspan=\"8\" align=\"right\">");
        	sb.append(RB.getStringResource("jobStat.menuScreen.cumulativeAverages.txt"));
        	sb.append("</th>");
        	sb.append("<th>");
        	// Averages use long integer division, so totals of 10000 across 3 users give 3333.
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
        this.writeEndTable(sb);
    }
    
    /**
     * Writes a sixteen-column table of a user's completed jobs, one row per job, followed by a
     * totals row. Each percent in the totals row is a share of the user's cumulative run time, or
     * 0 when that run time is zero or less.
     */
    private void writeJobSummaryTable(StringBuffer sb, Map<String, Object> model, JobSummaryInfo jsi) {
        this.writeStartTable(sb, "100");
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
        // The empty row spans all 16 columns of the header above.
        if (jsi.completedJobs.size() == 0) {
            this.writeEmptyTableRow(sb, 16, "jobStat.jobStreamTimings.noItems.txt");
        } 
        else {
            int cnt = jsi.completedJobs.size();
            for (int i = 0; i < cnt; i++) {
                JobSummaryLine job = jsi.completedJobs.get(i);
                this.writeJobStatsRow(sb, model, job, jsi.cumulativeRunTime, i+1);
            }
        }

        // Percentages use integer math on long values: 1000 of 3000 gives 1000 * 100 / 3000 = 33,
        // truncated.
        long queryPercent = (jsi.cumulativeRunTime > 0) ? (jsi.cumulativeQueryTime * 100L / jsi.cumulativeRunTime) : 0L;
        String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jsi.queryCount), new Long(queryPercent)});
        // Catalog figures combine read and write counts and times into one cell.
        long catalogPercent = (jsi.cumulativeRunTime > 0) ? ((jsi.cumulativeCatReadTime + jsi.cumulativeCatWriteTime) * 100L / jsi.cumulativeRunTime) : 0L;
        String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jsi.catReadCount + jsi.catWriteCount), new Long(catalogPercent)});
        long sasCodePercent = (jsi.cumulativeRunTime > 0) ? (jsi.cumulativeSASCodeTime * 100L / jsi.cumulativeRunTime) : 0L;
        String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jsi.sasCodeCount), new Long(sasCodePercent)});
        long metadataPercent = (jsi.cumulativeRunTime > 0) ? (jsi.cumulativeMetadataTime * 100L / jsi.cumulativeRunTime) : 0L;
        String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jsi.metadataCount), new Long(metadataPercent)});
        // Think time is whatever run time remains after every measured component is subtracted.
        long cumulativeThinkTime = jsi.cumulativeRunTime - jsi.cumulativeQueryTime - 
                                   jsi.cumulativeCatReadTime - jsi.cumulativeCatWriteTime - 
                                   jsi.cumulativeStartTime - jsi.cumulativeWaitTime - 
                                   jsi.cumulativeConnectTime - jsi.cumulativeSASCodeTime - 
                                   jsi.cumulativeMetadataTime - jsi.cumulativeLogTime;
        // Components can add up to more than the run time, so a negative remainder is shown as
        // zero.
        if (cumulativeThinkTime < 0L) {
            cumulativeThinkTime = 0L;
        }
        sb.append("<tr>");
        // The label spans the line number, name and user columns, so the remaining cells line up
        // with the task, percent and time columns.
        sb.append("<th colspan=\"3\" align=\"right\">").append(RB.getStringResource("jobStat.menuScreen.cumulativeTotals.txt")).append("</th>");
        sb.append("<td align=\"right\">").append(jsi.taskCount).append("</td>");
        sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? (jsi.cumulativeStartTime * 100 / jsi.cumulativeRunTime) : 0).append("%</td>");
        sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? (jsi.cumulativeWaitTime * 100 / jsi.cumulativeRunTime) : 0).append("%</td>");
        sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? (jsi.cumulativeConnectTime * 100 / jsi.cumulativeRunTime) : 0).append("%</td>");
        sb.append("<td nowrap align=\"right\">").append(queryInfo).append("%</td>");
        sb.append("<td nowrap align=\"right\">").append(catalogInfo).append("%</td>");
        sb.append("<td nowrap align=\"right\">").append(sasCodeInfo).append("%</td>");
        sb.append("<td nowrap align=\"right\">").append(metadataInfo).append("%</td>");
        sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? (jsi.cumulativeLogTime * 100 / jsi.cumulativeRunTime) : 0).append("%</td>");
        sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? (cumulativeThinkTime * 100 / jsi.cumulativeRunTime) : 0).append("%</td>");
        sb.append("<th>");
        QueueClientUtil.displayTimeStandard(sb, jsi.cumulativeRunTime);
        sb.append("</th>");
        // Two blank cells fill the share and log link columns so the row spans all 16 columns.
        sb.append("<td colspan=\"2\">").append(NBSP).append("</td>");
        sb.append("</tr>");
        this.writeEndTable(sb);
    }
    
    /**
     * Writes the operation links: clear and refresh requests to jobStreamTimings.dc, and in-page
     * jumps to the three subtitle anchors.
     */
    private void writeLinksTable(StringBuffer sb, Map<String, Object> model) {
        this.writeStartTable(sb);
        sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.clearListingLabel.txt")).append("</td><td>");
        // The clear link adds the ClearJobStreamData parameter with the value yes to the request.
        this.writeLink(sb, model, RB.getStringResource("jobStat.jobSummaryListing.clearLabel.txt"), "jobStreamTimings.dc", "ClearJobStreamData", "yes");
        sb.append("</td></tr>");
        sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.refreshListingLabel.txt")).append("</td><td>");
        this.writeLink(sb, model, "jobStat.jobSummaryListing.refreshLabel.txt", "jobStreamTimings.dc");
        sb.append("</td></tr>");
        sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToShareSummaryLabel.txt")).append("</td><td>");
        this.writeAnchor(sb, model, SHARE_SUMMARY_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToShareSummary.txt"));
        sb.append("</td></tr>");
        sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToJobDetailsLabel.txt")).append("</td><td>");
        this.writeAnchor(sb, model, JOB_DETAILS_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToJobDetails.txt"));
        sb.append("</td></tr>");
        sb.append("<tr><td>").append(RB.getStringResource("jobStat.jobSummaryListing.goToShareDetailsLabel.txt")).append("</td><td>");
        this.writeAnchor(sb, model, SHARE_LOG_ANCHOR_NAME, RB.getStringResource("jobStat.jobSummaryListing.goToShareDetails.txt"));
        sb.append("</td></tr>");
        this.writeEndTable(sb);
    }
    
    /**
     * Runs share log processing only when at least one job exists, limited to the window between
     * the earliest job start and the latest job end.
     */
    private File writeShareLogAggregationSection(StringBuffer sb, Map<String, Object> model, JobSummaryInfo jsi) {
    	File shareLogExtractFile = null; 
        this.writeSubTitle(sb, model, "jobStat.menuScreen.shareLogSummary.txt", SHARE_SUMMARY_ANCHOR_NAME);
        if (jsi.jobCount > 0) {
            try {
                final ProcessShareLogHelper share = new ProcessShareLogHelper(jsi.earliestJobStart, jsi.latestJobEnd);
                // The returned file is streamed and deleted by the caller once the top matter is
                // written.
                shareLogExtractFile = share.processShareLogFile(model);
            }
            catch (final Exception e) {
                // On failure the root cause's message is written into the page, and the file stays
                // null so nothing is streamed later.
                sb.append(QueueClientUtil.getRootCause(e).getMessage());
            }
        }
        else {
            sb.append("<pre>");
            sb.append(RB.getStringResource("jobStat.jobStreamTimings.noItems.txt"));
            sb.append("</pre>");
        }
        return shareLogExtractFile;
    }
    
    /**
     * Label cell from the resource key, count right-aligned.
     */
    private void writeCountRow(StringBuffer sb, String labelKey, int count) {
        sb.append("<tr><td>");
        sb.append(RB.getStringResource(labelKey));
        sb.append("</td><td align=\"right\">");
        sb.append(count);
        sb.append("</td></tr>");
    }
    
    private void writeValueRow(final StringBuffer sb, final String labelKey, final String value) {
        writeValueRow(sb, labelKey, value, false);
    }

    /**
     * The label is a resource key resolved here, while the value is inserted as given, unescaped.
     */
    private void writeValueRow(final StringBuffer sb, final String labelKey, final String value, final boolean rightJust) {
        sb.append("<tr><td>");
        sb.append(RB.getStringResource(labelKey));
        sb.append("</td>");
        if (rightJust) {
        	sb.append("<td align=\"right\">");
        }
        else {
        	sb.append("<td align=\"center\">");
        }
        sb.append(value);
        sb.append("</td></tr>");
    }
    
    /**
     * Names longer than 20 characters are cut to 20 and followed by "...", so a 25-character name
     * becomes 23 characters.
     */
    private String truncateJobName(final String jobName) {
        String truncatedJobName = jobName;
        if (truncatedJobName.length() > 20) {
            truncatedJobName = truncatedJobName.substring(0, 20) + "...";
        }
        return truncatedJobName;
    }
    
    /**
     * Writes one row of job statistics: most time components as percents of the job's own run
     * time, and the last percent as the job's share of the user's cumulative run time.
     */
    private void writeJobStatsRow(StringBuffer sb, Map<String, Object> model, JobSummaryLine jobSum, long cumulativeRunTime, final int jobNum) {
        long runTime = jobSum.getRunTime();
        long queryPercent = (runTime > 0L ? jobSum.getSqlTime() * 100L / runTime : 0L);
        String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jobSum.getSqlCount()), new Long(queryPercent)});
        long catalogPercent = (runTime > 0L ? jobSum.getCatalogTime() * 100L / runTime : 0L);
        String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jobSum.getCatalogCount()), new Long(catalogPercent)});
        long sasCodePercent = (runTime > 0L ? jobSum.getSASCodeTime() * 100L / runTime : 0L);
        String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jobSum.getSASCodeCount()), new Long(sasCodePercent)});
        long metadataPercent = (runTime > 0L ? jobSum.getMetadataTime() * 100L / runTime : 0L);
        String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Object[] {new Integer(jobSum.getMetadataCount()), new Long(metadataPercent)});
        // Think time is the job's unmeasured remainder, clamped at zero like the totals row.
        long thinkTime = runTime - jobSum.getSqlTime() - jobSum.getCatalogTime() - 
                         jobSum.getStartTime() - jobSum.getWaitTime() - 
                         jobSum.getConnectTime() - jobSum.getSASCodeTime() - 
                         jobSum.getMetadataTime() - jobSum.getLogTime();
        if (thinkTime < 0L) {
            thinkTime = 0L;
        }
        // The row's tooltip carries the full job name, while the cell shows the truncated one.
        sb.append("<tr title=\"");
        sb.append(escapeHtml(jobSum.getName()));
        sb.append("\"><td>");
        sb.append(jobNum);
        sb.append("</td><td>");
        // Links to the transaction row anchor that writeJobSummaryInfo builds from the same user
        // id and job id.
        sb.append("<a href=\"#").append(escapeHtml(compress(jobSum.getUserId()))).append(escapeHtml(String.valueOf(jobSum.getJobId()))).append("\">");
        sb.append(escapeHtml(truncateJobName(jobSum.getName())));
        sb.append("</a></td><td>");
        sb.append(escapeHtml(compress(jobSum.getUserId())));
        sb.append("</td><td align=\"right\">");
        sb.append(jobSum.getTaskCount());
        sb.append("</td><td align=\"right\">");
        sb.append(runTime > 0L ? jobSum.getStartTime() * 100L / runTime : 0L).append("%");
        sb.append("</td><td align=\"right\">");
        sb.append(runTime > 0L ? jobSum.getWaitTime() * 100L / runTime : 0L).append("%");
        sb.append("</td><td align=\"right\">");
        sb.append(runTime > 0L ? jobSum.getConnectTime() * 100L / runTime : 0L).append("%");
        sb.append("</td><td nowrap align=\"right\">");
        sb.append(queryInfo).append("%");
        sb.append("</td><td nowrap align=\"right\">");
        sb.append(catalogInfo).append("%");
        sb.append("</td><td nowrap align=\"right\">");
        sb.append(sasCodeInfo).append("%");
        sb.append("</td><td nowrap align=\"right\">");
        sb.append(metadataInfo).append("%");
        sb.append("</td><td align=\"right\">");
        sb.append(runTime > 0L ? jobSum.getLogTime() * 100L / runTime : 0L).append("%");
        sb.append("</td><td align=\"right\">");
        sb.append(runTime > 0L ? thinkTime * 100L / runTime : 0L).append("%");
        sb.append("</td><th align=\"center\">");
        QueueClientUtil.displayTimeStandard(sb, runTime, false);
        sb.append("</th><td align=\"right\">");
        // A job running 2500 of a user's 10000 cumulative run time shows 25%.
        sb.append(cumulativeRunTime > 0L ? runTime * 100L / cumulativeRunTime : 0L).append("%");
        sb.append("</td><td align=\"center\">");
        String logFilePath = jobSum.getJobLogPath();
        File logFile = new File(logFilePath);
        // The log link is offered only when the path exists on the server's file system; otherwise
        // the cell reads "None".
        if (logFile.exists()) {
            this.writeLink(sb, model, RB.getStringResource("jobStat.jobSummaryListing.jobLogLink.txt"), 
            		"retrieveLog.dc", "LogFile", logFilePath);
        }
        else
            sb.append("None");
        sb.append("</td></tr>");
    }
    
    
    /**
     * Removes spaces only, so "ops team" becomes "opsteam"; used to build anchor names and to show
     * user ids, and null passes through.
     */
    private String compress(String s) {
        return (s != null) ? s.replace(" ", "") : s;
    }
    
    /**
     * Replaces the five characters that are special in HTML text and attributes, so a<b becomes
     * a&lt;b; null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
    
    /**
     * The five headings match the cells that writeJobSummaryInfo emits for each row: line number,
     * user, type, name and run time.
     */
    protected void writeJobSummaryHeader(final StringBuffer sb) {
        sb.append("<tr>");
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colLineNumber.txt")).append("</th>").append(DCConst.EL);
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colUserId.txt")).append("</th>").append(DCConst.EL);
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colType.txt")).append("</th>");
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colName.txt")).append("</th>").append(DCConst.EL);
        sb.append("<th>").append(RB.getStringResource("jobStat.jobSummaryListing.colRuntime.txt")).append("</th>").append(DCConst.EL);
        sb.append("</tr>").append(DCConst.EL);
    }    
}
