/*
 * Renders an HTML page of command timings and writes it straight to the servlet response.
 * getPageContent takes an overall accumulator, the flow log lines, the per-user accumulators and a
 * name-length limit from the model. generateCommandTimingsView sends the top content, then the
 * closing markup, to the response stream. The top content is a title, a note and a three-column
 * header panel: overall statistics; a user summary followed by one command table per user; and
 * action links. Below the panel come per-user transaction tables, or a single no-items block.
 * Links and named anchors built from the space-stripped user id, with the command id appended for
 * row anchors, tie the summary and command tables to the rows below.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFlowAccumulator;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFlowLine;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Uses RB, the page-structure helpers and the table helpers inherited from BaseEmbeddedHtmlView,
 * and adds only the markup specific to this page.
 */
public class CommandFlowTimingsView extends BaseEmbeddedHtmlView {

	//////////////////////
	// Variable section
	//////////////////////

	// Command Flow View Model attribute names
	public final static String MODELATTR_COMMAND_FLOW_INFO = "modattrCommandFlowInfo";
	/**
	 * The controller must store each model entry under these keys, with the types getPageContent
	 * casts them to: an accumulator, a list of lines, a list of accumulators and an integer.
	 */
	public final static String MODELATTR_COMMAND_FLOW_LOG_ITEMS = "modattrCommandFlowLogItems";
	public final static String MODELATTR_USER_COMMAND_SUMMARIES = "modattrUserCommandSummaries";
	/**
	 * This entry must be present and hold an Integer. getPageContent unboxes it, so a missing
	 * entry throws NullPointerException.
	 */
	public final static String MODELATTR_TRUNCATED_COMMAND_NAME_LENGTH_MAX = "modattrTruncatedCommandNameLengthMax";
	/**
	 * Being static final, this text is looked up once when the class initialises, and every
	 * request then shows the same label.
	 */
	public static final String NOT_AVAILABLE_LABEL = RB.getStringResource("commandFlowListingView.notAvailable.txt");
	
	/**
	 * Filled with a count and a whole-number percent. Callers append "%", so a count of 3 with 40
	 * percent renders as "3 / 40%". MessageFormat groups large counts by locale, so 1234 may
	 * render as "1,234".
	 */
	private static final String COUNT_PERCENT_FORMAT_TEMPLATE = "{0} / {1}";

	// Jump point name
	protected final static String JOB_DETAILS_ANCHOR_NAME = "CommandDetailsAnchor";

	/**
	 * Used as the placeholder for blank cells. writeCommandAccumulatorInfo also compares against
	 * it to tell whether a time was formatted.
	 */
	private static final String NBSP = "&nbsp;";

	//////////////////////
	// Method section
	//////////////////////
	@Override
	protected boolean needDirectResponseWrite() {
		// The page is written by generateCommandTimingsView directly to the response output
		// stream, not returned through the buffer passed to getPageContent.
		return true;
	}

	/**
	 * The model map holds plain Objects, so the casts to generic List types below are unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
		// A missing entry yields null here, and an entry of the wrong type throws
		// ClassCastException.
		CommandFlowAccumulator jsi = (CommandFlowAccumulator) model.get(MODELATTR_COMMAND_FLOW_INFO);
		List<CommandFlowLine> commandFlowLogItems = (List<CommandFlowLine>) model.get(MODELATTR_COMMAND_FLOW_LOG_ITEMS);
		List<CommandFlowAccumulator> userCommandSummaries = (List<CommandFlowAccumulator>) model.get(MODELATTR_USER_COMMAND_SUMMARIES);
		int truncatedNameMax = (int) model.get(MODELATTR_TRUNCATED_COMMAND_NAME_LENGTH_MAX);

		// The sb buffer is not used, because all output goes through the response stream.
		generateCommandTimingsView(model, jsi, commandFlowLogItems, userCommandSummaries, truncatedNameMax);
	}

	/**
	 * Creates the content for the caller of the request.
	 * 
	 * @param model -
	 *            Map
	 * @param jsi
	 * @throws IOException
	 * @throws PAMException
	 */
	protected void generateCommandTimingsView(Map<String, Object> model, CommandFlowAccumulator jsi, List<CommandFlowLine> commandFlowLogItems, 
			List<CommandFlowAccumulator> userCommandSummaries, int truncatedNameMax) throws IOException, PAMException {

		// The key is spelled as it stands and must match the key the caller stores the response
		// under. A missing response fails on the next line.
		HttpServletResponse response = (HttpServletResponse) model.get("modattrServletReponseObject");

		// The content type is set before the output stream is obtained and before anything is
		// written.
		response.setContentType("text/html");

		StringBuffer sbTopMatter = new StringBuffer();

		ServletOutputStream out = response.getOutputStream();

		// All top content is built into one buffer and written in a single call, so a rendering
		// failure throws PAMException before any of the page body is sent.
		getCommandStreamTimingsViewWarrantyContent(sbTopMatter, model, jsi, commandFlowLogItems, userCommandSummaries, truncatedNameMax);

		// getBytes() encodes with the platform default charset.
		out.write(sbTopMatter.toString().getBytes());

		StringBuffer sbBottomMatter = new StringBuffer();

		// The closing markup is written only after the top content is on the stream, and it needs
		// no model data.
		finishHtmlSyntax(sbBottomMatter);

		out.write(sbBottomMatter.toString().getBytes());
	}

	/**
	 * Creates the window listing all items in the command flow.
	 * 
	 * @param sb -
	 *            StringBuffer
	 * @param model -
	 *            Map
	 * @param jsi -
	 *            CommandFlowAccumulator
	 * @throws PAMException
	 */
	private void getCommandStreamTimingsViewWarrantyContent(StringBuffer sb, Map<String, Object> model, CommandFlowAccumulator jsi, List<CommandFlowLine> items,
			List<CommandFlowAccumulator> userCommandSummaries, int truncatedNameMax) throws PAMException {

		// Any exception from the steps below, including a NumberFormatException from a catalog
		// line, is wrapped with its cause in a single PAMException.
		try {

			startHtmlSyntax(sb, model);

			writeTitle(sb, model);

			String note = RB.getStringResource("commandFlowListingView.usage.fmt.txt");
			writeNote(sb, model, note);

			// The header panel is written before the details sections. Its links and its "go to
			// details" anchor therefore point further down the page.
			writeCommandTimingHeaderPanel(sb, model, jsi, userCommandSummaries, truncatedNameMax);

			// A null or empty log list still gets the details subtitle and its anchor, so the jump
			// link in the links table has a target.
			if (items == null || items.size() == 0) {
				writeSubTitle(sb, model, "commandFlowListingView.commandStreamTransactionDetailsLabel.txt", JOB_DETAILS_ANCHOR_NAME);
				sb.append("<pre>");
				sb.append(RB.getStringResource("commandFlowListingView.noItems.txt"));
				sb.append("</pre>");
			}
			else {

				// When log lines exist, the sections are built from each user's own userLogLines,
				// not from the items list. The items list only decides between this branch and the
				// no-items message.
				for (int i = 0; i < userCommandSummaries.size(); i++) {
					CommandFlowAccumulator jsiUser = userCommandSummaries.get(i);
					writeUserTransactionsSection(sb, model, jsiUser);
				}
			}
		}
		catch (Exception e) {
			throw new PAMException("Failed to generate command stream view content", e);
		}
	}

	private void writeUserTransactionsSection(StringBuffer sb, Map<String, Object> model, CommandFlowAccumulator jsiUser) {
		// The per-user heading resource receives the compressed user id as argument {0}.
		String heading = MessageFormat.format(RB.getStringResource("commandFlowListingView.commandStreamTransactionDetailsForUserLabel.fmt.txt"), compress(jsiUser.userId));
		writeSubTitle(sb, model, heading, JOB_DETAILS_ANCHOR_NAME);
		writeStartTable(sb, true);
		writeUserTransactionTableHeader(sb);
		// queueInfoIdx starts at 0 for each user. Row numbers and striping therefore restart in
		// every user's table.
		for (int queueInfoIdx = 0; queueInfoIdx < jsiUser.userLogLines.size(); queueInfoIdx++) {
			CommandFlowLine flowLine = jsiUser.userLogLines.get(queueInfoIdx);
			writeCommandAccumulatorInfo(sb, flowLine, queueInfoIdx);
		}
		writeEndTable(sb);
	}

	/**
	 * Writes five header cells, matching the five cells each branch of writeCommandAccumulatorInfo
	 * emits per row.
	 */
	protected void writeUserTransactionTableHeader(StringBuffer sb) {
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("global.tableHeader.colLineNumber.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.userTransactionTable.colUserId.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.userTransactionTable.colType.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.userTransactionTable.colName.txt")).append("</th>").append(DCConst.EL);
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.userTransactionTable.colTiming.txt")).append("</th>").append(DCConst.EL);
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * The line type selects the cell layout. The row anchor, made of the compressed user id plus
	 * the command id, is the target of the command links written by writeCommandStatsRow.
	 */
	private void writeCommandAccumulatorInfo(StringBuffer sb, CommandFlowLine flowLine, int idx) {

		String userId = compress(flowLine.getUserId());
		// User ids beginning with "?" show as a blank cell. The row anchor below still uses the id
		// itself.
		if (userId.startsWith("?")) {
			userId = NBSP;
		}
		String type = flowLine.getType();
		String name = escapeHtml(flowLine.getName());
		// A run time of zero or less is shown as a blank cell, because timeStr keeps NBSP.
		long runTime = flowLine.getRunTime();
		String lineText = flowLine.getLineText();
		// The space goes after each comma between quoted items, e.g. 'a','b' becomes 'a', 'b'.
		// This runs before escaping, because escaping turns ' into &#39; and the pattern would no
		// longer match.
		lineText = lineText == null ? null : escapeHtml(lineText.replaceAll("','", "', '"));

		sb.append("<tr ");
		// Error rows are always red, and that colour overrides striping. Other rows with an odd
		// idx, which are the second, fourth and later rows, get the light stripe.
		if (type != null && type.equalsIgnoreCase("Error")) {
			sb.append(" bgcolor=\"#FF8080\"");
		}
		else if (idx % 2 == 1) {
			sb.append(" bgcolor=\"#D7D9F4\"");
		}

		sb.append("><td width=\"2%\">");
		sb.append("<a name=\"").append(compress(flowLine.getUserId())).append(flowLine.getCommandId()).append("\">");
		// Shows a 1-based number: idx 0 displays as 1.
		sb.append(idx + 1);
		sb.append("</td>");
		
		String timeStr = NBSP;
		if (runTime > 0) {
			timeStr = DCUtil.displayTimeStandard(runTime, false);
		}
		
		// SQL rows put two times in one cell: query time, a line break, then result time. A value
		// of -1 in either shows the not-available label. Nested queries tint the cell and add a
		// count line.
		if (type != null && type.equalsIgnoreCase("SQL")) {
			long resultTime = flowLine.getResultTime();
			long queryTime = flowLine.getQueryTime();
			
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(lineText).append("</td>").append(DCConst.EL);
			
			sb.append("<td width=\"5%\" align=\"center\"");
			if (flowLine.isNestedQuery()) {
				sb.append(" bgcolor=\"#FFD7FF\"");
			}
			sb.append(">");
			
			if (queryTime == -1) {
				sb.append(NOT_AVAILABLE_LABEL);
			}
			else {
				DCUtil.displayTimeStandard(sb, queryTime);
			}
			sb.append("<br>");
			if (resultTime == -1) {
				sb.append(NOT_AVAILABLE_LABEL);
			}
			else {
				DCUtil.displayTimeStandard(sb, resultTime);
			}
			if (flowLine.isNestedQuery()) {
				sb.append("<br>");
				String formatMessage = RB.getStringResource("commandFlowListingView.nestedQueryCount.fmt.txt");
				// The nested-query count fills argument {0} of the localized format.
				String nestedMessage = MessageFormat.format(formatMessage, new Integer(flowLine.getNestedQueryCount()));
				sb.append(nestedMessage);
			}
			sb.append("</td>").append(DCConst.EL);
		}
		else if (type != null && type.equalsIgnoreCase("CatRead")) {
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(RB.getStringResource("commandFlowListingView.catalog.txt")).append("</td>");
			// Catalog rows show fixed resource text in the name column rather than the line's
			// name.
			sb.append("<td>").append(RB.getStringResource("commandFlowListingView.catalogRead.txt")).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\" align=\"center\">");
			DCUtil.displayTimeStandard(sb, Long.parseLong(lineText));
			sb.append("</td>").append(DCConst.EL);
		}
		else if (type != null && type.equalsIgnoreCase("CatWrite")) {
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(RB.getStringResource("commandFlowListingView.catalog.txt")).append("</td>");
			sb.append("<td>").append(RB.getStringResource("commandFlowListingView.catalogWrite.txt")).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\" align=\"center\">");
			DCUtil.displayTimeStandard(sb, Long.parseLong(lineText));
			sb.append("</td>").append(DCConst.EL);
		}
		else if (type != null && (type.equalsIgnoreCase("SASTime") || type.equalsIgnoreCase("Metadata"))) {
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(name).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
		}
		else if (type != null && type.equalsIgnoreCase("Error")) {
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(type).append("</td>");
			sb.append("<td>").append(lineText).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
		}
		else if (type != null && (type.equalsIgnoreCase("CmdStart") || type.equalsIgnoreCase("CmdEnd"))) {
			boolean isCommandStartLine = type.equalsIgnoreCase("CmdStart");	
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<th align=\"left\" width=\"5%\">").append(type).append("</th>");
			sb.append("<th align=\"left\">").append(name).append("</th>").append(DCConst.EL);

			sb.append("<td width=\"5%\" align=\"center\">");
			// Only a start line with a formatted time is underlined. Comparing with NBSP detects
			// the blank placeholder set earlier.
			if (isCommandStartLine && !timeStr.equalsIgnoreCase(NBSP)) {
				sb.append("<u>");
			}
			sb.append(timeStr);
			if (isCommandStartLine && !timeStr.equalsIgnoreCase(NBSP)) {
				sb.append("</u>");
			}
			sb.append("</td>").append(DCConst.EL);
		}
		else {
			sb.append("<td width=\"5%\">").append(userId).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\">").append(escapeHtml(type)).append("</td>");
			sb.append("<td>").append(name).append("</td>").append(DCConst.EL);
			sb.append("<td width=\"5%\" align=\"center\">").append(timeStr).append("</td>").append(DCConst.EL);
		}
		sb.append("</tr>").append(DCConst.EL);
	}

	/**
	 * Renders the header and overview section of the command timings view.
	 * 
	 * @param sb
	 * @param model
	 * @param jsi
	 * @param userCommandSummaries 
	 * @param truncatedNameMax 
	 */
	private void writeCommandTimingHeaderPanel(StringBuffer sb, Map<String, Object> model, CommandFlowAccumulator jsi, List<CommandFlowAccumulator> userCommandSummaries, int truncatedNameMax) {

		// This outer table lays out the three panel columns. The writeEndTable call at the end
		// closes it.
		sb.append("<table align=\"center\">");
		
		sb.append("<tr>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("commandFlowListingView.timingsHeaderTable.colFlowTable.txt")).append("</th>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("commandFlowListingView.timingsHeaderTable.colCommandStatisticsTable.txt")).append("</th>");
		sb.append("<th align=\"left\">").append(RB.getStringResource("commandFlowListingView.timingsHeaderTable.colOperationsTable.txt")).append("</th>");
		sb.append("</tr>");
		
		sb.append("<tr><td align=\"center\" valign=\"top\">");
		// The first column holds the statistics for the whole flow from the overall accumulator.
		writeBasicFlowTable(sb, model, jsi);
		
		sb.append("</td><td valign=\"top\">");
		
	    int userCount = userCommandSummaries.size();
		
		// The summary table comes first. Each user's flow table follows, preceded by an anchor
		// named with the compressed user id, which is the target of the summary table's user
		// links.
		writeUserFlowTable(sb, userCommandSummaries);
		for (int i = 0; i < userCount; i++) {
			CommandFlowAccumulator jsiUser = userCommandSummaries.get(i);
			String title = MessageFormat.format(RB.getStringResource("commandFlowListingView.userCommandFlow.fmt.txt"), compress(jsiUser.userId));
			sb.append("<br><a name=\"").append(compress(jsiUser.userId)).append("\"></a>");  // jump point to table
			writeTableTitle(sb, title);
			writeCommandFlowTable(sb, model, jsiUser, truncatedNameMax);
		}
		sb.append("</td><td valign=\"top\">");
		// The third column holds the clear, refresh and jump-to-details links.
		writeLinksTable(sb, model);
		sb.append("</td></tr>");
		
		writeEndTable(sb);
	}

	private void writeBasicFlowTable(StringBuffer sb, Map<String, Object> model, CommandFlowAccumulator jsi) {
		
		// The locale only affects how the start and end dates are printed.
		Locale userLocale = getUserLocale(model);
		
		writeStartTable(sb);
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.basicFlowTable.colStatItem.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.basicFlowTable.colStatValue.txt")).append("</th>");
		sb.append("</tr>");
		
		// A Date whose getTime() is 0 counts as unset and shows the not-available label. Elapsed
		// time checks only the end date, then subtracts the start time from the end time; for
		// example, 4500 minus 1000 gives 3500.
		String startTime = jsi.earliestCommandStart.getTime() == 0 ? NOT_AVAILABLE_LABEL : DCUtil.getPrintValue(jsi.earliestCommandStart, userLocale);
		String endTime = jsi.latestCommandEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : DCUtil.getPrintValue(jsi.latestCommandEnd, userLocale);
		String elapsedTime = jsi.latestCommandEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : DCUtil.displayTimeStandard(jsi.latestCommandEndTime - jsi.earliestCommandStartTime, false);
		
		// Basic Flow Table
		writeValueRow(sb, "commandFlowListingView.commandStartDateTime.txt", startTime);
		writeValueRow(sb, "commandFlowListingView.commandStopDateTime.txt", endTime);
		writeValueRow(sb, "commandFlowListingView.elapsedTimeShort.txt", elapsedTime);
		writeCountRow(sb, "commandFlowListingView.commandCount.txt", jsi.commandCount);
		writeCountRow(sb, "commandFlowListingView.executorCount.txt", jsi.executorCount);
		writeCountRow(sb, "commandFlowListingView.queryCount.txt", jsi.queryCount);

		// Adding row for combined Catalog Read/Write Counts
		writeValueRow(sb, "commandFlowListingView.catInOutCount.txt", jsi.catReadCount + " / " + jsi.catWriteCount, true);

		// Adding SASCodeTime and MetaData Rows
		writeCountRow(sb, "commandFlowListingView.sasCodeCount.txt", jsi.sasCodeCount);
		writeCountRow(sb, "commandFlowListingView.commandMetadataTime.txt", jsi.metadataCount);

		writeCountRow(sb, "commandFlowListingView.errorCount.txt", jsi.errorCount);
		
		writeEndTable(sb);
	}

	/**
	 * Builds one summary row per user with ten cells. A cumulative averages row is added only when
	 * there is more than one user.
	 */
	private void writeUserFlowTable(StringBuffer sb, List<CommandFlowAccumulator> userEntries) {
				
		writeStartTable(sb, "100");
		
		//
		// Sub-header Row
		//		
			sb.append("<tr>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandUser.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandCount.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.executorCount.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.queryCount.txt")).append("</th>"); // Separate Queries from CatInOut
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.catInOutCount.txt")).append("</th>"); // CatInOut.
												 
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.sasCodeCount.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandMetadataTime.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.errorCount.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.runTime.txt")).append("</th>");
			sb.append("<th>").append(RB.getStringResource("commandFlowListingView.elapsedTime.txt")).append("</th>");
			sb.append("</tr>");
			
		//
		// User Timing Summary Detail  
		//
			int userEntryCount = userEntries.size();
			// Run time and elapsed time are summed across users so the averages row can divide
			// them by the user count.
			long crossUserRunTime = 0;
			long crossUserElapsedTime = 0;
			for (int i = 0; i < userEntryCount; i++) {
				CommandFlowAccumulator jsi = userEntries.get(i);
				// Elapsed time is computed from the two time fields whether or not the end date is
				// set. Only the displayed text checks for an unset end.
				long elapsedTime = jsi.latestCommandEndTime - jsi.earliestCommandStartTime;
				crossUserRunTime += jsi.cumulativeRunTime;
				crossUserElapsedTime += elapsedTime;
				
				sb.append("<tr>");				
				// The link target matches the anchor written before each user's flow table in
				// writeCommandTimingHeaderPanel.
				sb.append("<td><a href=\"#").append(compress(jsi.userId)).append("\">");
				sb.append(compress(jsi.userId)).append("</a></td>");
				sb.append("<td align=\"right\">").append(jsi.commandCount).append("</td>");
				sb.append("<td align=\"right\">").append(jsi.executorCount).append("</td>");
				sb.append("<td align=\"right\">").append(jsi.queryCount).append("</td>"); // Separate Queries from CatInOut

				// Combined Catalog Read/Write counts.
				sb.append("<td align=\"right\">").append(jsi.catReadCount + " / " + jsi.catWriteCount).append("</td>");
				sb.append("<td align=\"right\">").append(jsi.sasCodeCount).append("</td>");
				sb.append("<td align=\"right\">").append(jsi.metadataCount).append("</td>");
				sb.append("<td align=\"right\">").append(jsi.errorCount).append("</td>");
				sb.append("<th align=\"center\">"); 
				DCUtil.displayTimeStandard(sb, jsi.cumulativeRunTime); 
				sb.append("</th>");
				sb.append("<th align=\"center\">");
				String elapsedTimeStr = jsi.latestCommandEnd.getTime() == 0 ? NOT_AVAILABLE_LABEL : DCUtil.displayTimeStandard(elapsedTime, false);
				sb.append(elapsedTimeStr);
				sb.append("</th>");
				sb.append("</tr>");
			}
			
			// With no users, writeEmptyTableRow receives 10, the number of header cells above.
			if (userEntryCount == 0) {
				writeEmptyTableRow(sb, 10);
			}
			else if (userEntryCount > 1) {
				sb.append("<tr>");
				sb.append("<th colspan=\"8\" align=\"right\">");
				sb.append(RB.getStringResource("commandFlowListingView.cumulativeAverages.txt"));
				sb.append("</th>");
				sb.append("<th>"); 
				DCUtil.displayTimeStandard(sb, crossUserRunTime / userEntryCount); 
				sb.append("</th>");
				sb.append("<th>");
				DCUtil.displayTimeStandard(sb, crossUserElapsedTime / userEntryCount);
				sb.append("</th>");
				sb.append("</tr>");
			}
			
		writeEndTable(sb);
	}

	private void writeCommandFlowTable(StringBuffer sb, Map<String, Object> model, CommandFlowAccumulator jsi, int truncatedNameMax) {
		
		// Builds a user's command table: one statistics row per completed command, then a totals
		// row of percentages of the user's cumulative run time.
		writeStartTable(sb, "100");
		
		sb.append("<tr>");
		sb.append("<th>").append(RB.getStringResource("global.tableHeader.colLineNumber.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandUser.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.executorCount.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandWait.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandQueries.txt")).append("</th>"); 
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandCatalogAccesses.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandSASCodeTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.commandMetadataTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandLog.txt")).append("</th>"); 
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandThink.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandViewTime.txt")).append("</th>");
		sb.append("<th>").append(RB.getStringResource("commandFlowListingView.detailsTable.colCommandLogLink.txt")).append("</th>");
		sb.append("</tr>");
		
		// A user with no completed commands gets a single no-items row instead of command rows.
		if (jsi.completedCommands.size() == 0) {
			writeEmptyTableRow(sb, 15, "commandFlowListingView.noItems.txt");
		}
		else {
			int cnt = jsi.completedCommands.size();
			for (int i = 0; i < cnt; i++) {
				CommandFlowLine command = jsi.completedCommands.get(i);
				// Rows are numbered from 1. The user's cumulative run time is passed so each row
				// can show its share of the total.
				writeCommandStatsRow(sb, model, command, jsi.cumulativeRunTime, i+1, truncatedNameMax);
			}
		}	
		
		// Percentages use long integer division and are 0 when the run time is not positive. For
		// example, a query time of 250 in a run time of 1000 with 3 queries gives "3 / 25%".
		long queryPercent = jsi.cumulativeRunTime > 0 ? jsi.cumulativeQueryTime * 100 / jsi.cumulativeRunTime : 0;
		String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(jsi.queryCount), new Long(queryPercent));
		
		long catalogPercent = jsi.cumulativeRunTime > 0 ? (jsi.cumulativeCatReadTime + jsi.cumulativeCatWriteTime) * 100 / jsi.cumulativeRunTime : 0;
		String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(jsi.catReadCount + jsi.catWriteCount), new Long(catalogPercent));
		
		long sasCodePercent = jsi.cumulativeRunTime > 0 ? jsi.cumulativeSASCodeTime * 100 / jsi.cumulativeRunTime : 0;
		String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(jsi.sasCodeCount), new Long(sasCodePercent));
		
		long metadataPercent = jsi.cumulativeRunTime > 0 ? jsi.cumulativeMetadataTime * 100 / jsi.cumulativeRunTime : 0;
		String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(jsi.metadataCount), new Long(metadataPercent));
		
		// Think time is the run time left after every measured category is subtracted. For
		// example, 1000 − 300 − 100 − 200 − 150 − 50 − 100 leaves 100, which is 10%.
		long cumulativeThinkTime = jsi.cumulativeRunTime - jsi.cumulativeQueryTime - jsi.cumulativeCatReadTime - jsi.cumulativeCatWriteTime - jsi.cumulativeWaitTime -
									jsi.cumulativeSASCodeTime - jsi.cumulativeMetadataTime - jsi.cumulativeLogTime;

		// When the measured parts add up to more than the run time, think time is clamped to 0 so
		// the percentage is never negative.
		if(cumulativeThinkTime < 0) {
			cumulativeThinkTime = 0;
		}	
		
		sb.append("<tr>");
		// The label spans the number, command and user columns. The blank cell spanning two
		// columns at the end covers the share-of-total and log-link columns.
		sb.append("<th colspan=\"3\" align=\"right\">").append(RB.getStringResource("commandFlowListingView.cumulativeTotals.txt")).append("</th>");
		//Executor Count 
		sb.append("<td align=\"right\">").append(jsi.executorCount).append("</td>");		

		sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? jsi.cumulativeWaitTime * 100 / jsi.cumulativeRunTime : 0).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(queryInfo).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(catalogInfo).append("%</td>");
		sb.append("<td nowrap align=\"right\">").append(sasCodeInfo).append("%</td>");		
		sb.append("<td nowrap align=\"right\">").append(metadataInfo).append("%</td>");
		sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ?jsi.cumulativeLogTime * 100 / jsi.cumulativeRunTime : 0).append("%</td>");
		sb.append("<td align=\"right\">").append(jsi.cumulativeRunTime > 0 ? cumulativeThinkTime * 100 / jsi.cumulativeRunTime : 0).append("%</td>");
		sb.append("<th>"); 
		DCUtil.displayTimeStandard(sb, jsi.cumulativeRunTime); 
		sb.append("</th>");
		sb.append("<td colspan=\"2\">").append(NBSP).append("</td>");		
		sb.append("</tr>");
				
		writeEndTable(sb);
	}

	/**
	 * Writes three rows: a clear link carrying the parameter ClearJobStreamData=yes, a refresh
	 * link to the same page, and an anchor link to the details section.
	 */
	private void writeLinksTable(StringBuffer sb, Map<String, Object> model) {
		writeStartTable(sb);

		sb.append("<tr><td>").append(RB.getStringResource("commandFlowListingView.clearListingLabel.txt")).append("</td><td>");
		writeLink(sb, model, RB.getStringResource("commandFlowListingView.clearLabel.txt"), "commandFlowTimings.dc", "ClearJobStreamData", "yes");
		sb.append("</td></tr>");
		sb.append("<tr><td>").append(RB.getStringResource("commandFlowListingView.refreshListingLabel.txt")).append("</td><td>");
		writeLink(sb, model, "commandFlowListingView.refreshLabel.txt", "commandFlowTimings.dc");
		sb.append("</td></tr>");
		sb.append("<tr><td>").append(RB.getStringResource("commandFlowListingView.goToCommandDetailsLabel.txt")).append("</td><td>");
		writeAnchor(sb, model, JOB_DETAILS_ANCHOR_NAME, RB.getStringResource("commandFlowListingView.goToCommandDetails.txt"));
		sb.append("</td></tr>");
		writeEndTable(sb);
	}

	/**
	 * Writes a label and count row with the count right-aligned. labelKey is a resource key, not
	 * display text.
	 */
	private void writeCountRow(StringBuffer sb, String labelKey, int count) {
		sb.append("<tr><td>");
		sb.append(RB.getStringResource(labelKey));
		sb.append("</td><td align=\"right\">");
		sb.append(count);
		sb.append("</td></tr>");
 
 	}

	/**
	 * Defaults to a centred value cell.
	 */
	private void writeValueRow(StringBuffer sb, String labelKey, String value) {
		writeValueRow(sb, labelKey, value, false);
	}

	/**
	 * rightJust right-aligns the value so it lines up with count rows. Otherwise the value is
	 * centred.
	 */
	private void writeValueRow(StringBuffer sb, String labelKey, String value, boolean rightJust) {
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
	
	//
	// Command Flow<br> Timings Table
	//	
		private void writeCommandStatsRow(StringBuffer sb, Map<String, Object> model, CommandFlowLine commandSum, long cumulativeRunTime, int commandNum, int truncatedNameMax) {

			long runTime = commandSum.getRunTime();
			long queryPercent = runTime > 0 ? commandSum.getSqlTime() * 100 / runTime : 0;
			String queryInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(commandSum.getSqlCount()), new Long(queryPercent));

			long catalogPercent = runTime > 0 ? commandSum.getCatalogTime() * 100 / runTime : 0;
			String catalogInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(commandSum.getCatalogCount()), new Long(catalogPercent));
			
			long sasCodePercent = runTime > 0 ? commandSum.getSASCodeTime() * 100 / runTime : 0;
			String sasCodeInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(commandSum.getSASCodeCount()), new Long(sasCodePercent));
			
			long metadataPercent = runTime > 0 ? commandSum.getMetadataTime() * 100 / runTime : 0;
			String metadataInfo = MessageFormat.format(COUNT_PERCENT_FORMAT_TEMPLATE, new Integer(commandSum.getMetadataCount()), new Long(metadataPercent));

			long thinkTime = runTime - commandSum.getSqlTime() - commandSum.getCatalogTime() - commandSum.getWaitTime() - commandSum.getSASCodeTime() 
							 - commandSum.getMetadataTime() - commandSum.getLogTime();
			
			if(thinkTime < 0) {
				thinkTime = 0;
			}
						
			// The row tooltip holds the full escaped name, while the name cell shows a truncated
			// copy.
			sb.append("<tr title=\"");
			sb.append(escapeHtml(commandSum.getName()));			
			sb.append("\"><td>");
			sb.append(commandNum);
			
			sb.append("</td><td>");
			// Links to the row anchor of the same user and command id written by
			// writeCommandAccumulatorInfo.
			sb.append("<a href=\"#").append(compress(commandSum.getUserId())).append(commandSum.getCommandId()).append("\">");
			// The name is truncated before escaping, so the limit counts raw characters and an
			// entity such as &amp; is never cut in half.
			sb.append(escapeHtml(DCUtil.truncateCommandName(commandSum.getName(), truncatedNameMax)));
			sb.append("</a></td><td>");
			sb.append(compress(commandSum.getUserId()));
			
			//Executor Count
			sb.append("</td><td align=\"right\">").append(commandSum.getExecutorCount());
			
			sb.append("</td><td align=\"right\">").append(runTime > 0 ? commandSum.getWaitTime() * 100 / runTime : 0).append("%");
			sb.append("</td><td align=\"right\">").append(queryInfo).append("%");
			
			sb.append("</td><td nowrap align=\"right\">").append(catalogInfo).append("%");
			
			sb.append("</td><td nowrap align=\"right\">").append(sasCodeInfo).append("%");
			
			sb.append("</td><td nowrap align=\"right\">").append(metadataInfo).append("%");

			sb.append("</td><td align=\"right\">").append(runTime > 0 ? commandSum.getLogTime() * 100 / runTime : 0).append("%");
			
			sb.append("</td><td align=\"right\">").append(runTime > 0 ? thinkTime * 100 / runTime : 0).append("%");
			sb.append("</td><th align=\"center\">");
			DCUtil.displayTimeStandard(sb, runTime, false);
			sb.append("</th>");
			// Share of the user total, for example a run time of 500 out of 2000 gives 25%.
			sb.append("<td align=\"right\">").append(cumulativeRunTime > 0 ? runTime * 100 / cumulativeRunTime : 0).append("%");
			sb.append("</td>");
			sb.append("<td align=\"center\">");
			String logFilePath = commandSum.getCommandLogPath();
			File logFile = new File(logFilePath);
			// The existence check runs on the server when the page is rendered. A missing file
			// shows "None" instead of a retrieveLog link.
			if (logFile.exists()) {
				writeLink(sb, model, RB.getStringResource("commandFlowListingView.commandLogLink.txt"), "retrieveLog.dc", "LogFile", logFilePath);
			}
			else {
				sb.append("None");
			}
			sb.append("</td>");		
			sb.append("</tr>");
		}

	
		/**
		 * Strips every space, then escapes the result. Anchors and links both use it, so their
		 * names match. Null passes through as null.
		 */
		private String compress(String s) {
			return s != null ? escapeHtml(s.replace(" ", "")) : s;
		}

		/**
		 * Replaces the five characters that are special in HTML text and attribute values with
		 * entities, for example a<b becomes a&lt;b. Null input returns null.
		 */
		private String escapeHtml(String s) {
			if (s == null) {
				return null;
			}
			// The builder starts at the input length and grows as entities lengthen the text.
			StringBuilder out = new StringBuilder(s.length());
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
