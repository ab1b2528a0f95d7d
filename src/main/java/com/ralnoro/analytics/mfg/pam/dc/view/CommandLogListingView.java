package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandLogListingView
    extends BaseEmbeddedHtmlView
{
	public static final String MODELATTR_COMMAND_LOG_ITEMS = "modattrCommandLogItems";
	
	private static final String FORMATTYPE_DATE = "Date";
	private static final String FORMATTYPE_BY_USER = "ByUser";
	
	private String formatType;

	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}

	@Override
	protected void getPageContent(
		StringBuffer sb,
		Map<String, Object> model)
		throws Exception
	{
		Locale userLocale = getUserLocale(model);
		// Pattern is looked up per user locale. A new SimpleDateFormat is built on every render
		// because that class is not thread-safe and must not be shared across requests.
		String genericDateTimePattern = NLFormats.getPattern("NLDATM", userLocale);
		DateFormat logDateFormat =
			new SimpleDateFormat(genericDateTimePattern, userLocale);
		@SuppressWarnings("unchecked")
		List<LogFileInfo> commandLogFiles =
			(List<LogFileInfo>)model.get(MODELATTR_COMMAND_LOG_ITEMS);

		String page = "retrieveLog.dc";
		// formatType must be set before rendering. A value matching neither type, compared
		// case-insensitively, writes nothing to the buffer.
		if (formatType.equalsIgnoreCase(FORMATTYPE_DATE)) {
			formatDateCommandLogListing(sb, model, logDateFormat, commandLogFiles, page);
		} else if (formatType.equalsIgnoreCase(FORMATTYPE_BY_USER)) {
			formatByUserCommandLogListing(sb, model, logDateFormat, commandLogFiles, "retrieveLog.dc");
		}

	}

	/** Method displays the file list in a chronological format.
	 */
	protected void formatDateCommandLogListing(
		StringBuffer sb,
		Map<String, Object> model,
		DateFormat logDateFormat,
		List<LogFileInfo> commandLogFiles,
		String fileOperation)
	{
		// Defaults are: show the user column and keep full command names. The -1 limit is never
		// read because short names are off.
		formatDateCommandLogListing(
			sb, model, logDateFormat, commandLogFiles, fileOperation, true, false, -1);
	}
	
	/** Method displays the file list in a chronological format.
	 */
	protected void formatDateCommandLogListing(
		StringBuffer sb,
		Map<String, Object> model,
		DateFormat logDateFormat,
		List<LogFileInfo> commandLogFiles,
		String fileOperation,
		boolean showUserColumn,
		boolean useShortCommandNames,
		int truncatedNameMax)
	{
		//print out the headings
		writeStartTable(sb);
		writeFileInfoHeader(sb, showUserColumn);
		if (commandLogFiles.size() == 0) {
			writeEmptyTableRow(sb, showUserColumn ? 3 : 2);
		} else {
			for (int fileInfoIdx = 0; fileInfoIdx < commandLogFiles.size(); fileInfoIdx++) {
				LogFileInfo info = commandLogFiles.get(fileInfoIdx);
				writeFileInfoRow(
					sb, model, logDateFormat, info, fileInfoIdx,
					fileOperation, showUserColumn, useShortCommandNames, truncatedNameMax);
			}
		}
		writeEndTable(sb);
	}

	/** Method displays the file list grouped by user, with an index of
	 * links to each user's table.
	 */
	protected void formatByUserCommandLogListing(
		StringBuffer sb,
		Map<String, Object> model,
		DateFormat logDateFormat,
		List<LogFileInfo> commandLogFiles,
		String fileOperation)
	{
		//print out the index of users
		sb.append("<ul>").append(DCConst.EL);
		// The index lists each run of consecutive entries with the same user once. The list must
		// already be grouped by user, or the same user gets several index links and several
		// tables.
		String currentUserId = null;
		for (int fileInfoIdx = 0; fileInfoIdx < commandLogFiles.size(); fileInfoIdx++) {
			LogFileInfo info = commandLogFiles.get(fileInfoIdx);
			String userId = info.getUserId();
			if (currentUserId == null || !currentUserId.equalsIgnoreCase(userId)) {
				currentUserId = userId;
				sb.append("<li><a href=\"#");
				sb.append(escapeHtml(userId));
				sb.append("\">");
				sb.append(escapeHtml(userId));
				sb.append("</a></li>");
			}
		}
		sb.append("</ul>").append(DCConst.EL);
		// An empty list still yields an empty index list plus one table with headers and a
		// placeholder row.
		if (commandLogFiles.size() == 0) {
			writeStartTable(sb);
			writeFileInfoHeader(sb);
			writeEmptyTableRow(sb, 3);
			writeEndTable(sb);
		} else {
			// Reset so the first entry always opens a heading and a table.
			currentUserId = null;
			for (int fileInfoIdx = 0; fileInfoIdx < commandLogFiles.size(); fileInfoIdx++) {
				LogFileInfo info = commandLogFiles.get(fileInfoIdx);
				String userId = info.getUserId();
				if (currentUserId == null || !currentUserId.equalsIgnoreCase(userId)) {
					// User changed.
					if (currentUserId != null) {
						// Close the previous user's table before writing the next user's heading.
						writeEndTable(sb); // end the user's table
					}
					currentUserId = userId;
					// The anchor uses the same escaped user ID as the index href, so the index
					// links resolve to this heading.
					sb.append("<h4><a name=\"");
					sb.append(escapeHtml(userId));
					sb.append("\"/>");
					sb.append(escapeHtml(userId));
					sb.append("</h4>").append(DCConst.EL);
					writeStartTable(sb);
					writeFileInfoHeader(sb);
				}
				// fileInfoIdx counts across the whole list. Row shading therefore continues across
				// user tables, so a user's table may start with a shaded row.
				writeFileInfoRow(sb, model, logDateFormat, info, fileInfoIdx, fileOperation);
			}
			// Closes the last user's table. This branch always has at least one table open.
			writeEndTable(sb);
		}
	}

	/** Method prints the table headings for the file list.
	 */
	protected void writeFileInfoHeader(StringBuffer sb)
	{
		writeFileInfoHeader(sb, true);
	}

	/** Method prints the table headings for the file list.
	 */
	protected void writeFileInfoHeader(StringBuffer sb, boolean showUserColumn)
	{
		sb.append("<tr><th>");
		if (showUserColumn) {
			// <th>User</th>
			sb.append(RB.getStringResource("commandLogView.logTable.colUserId.txt"));
			sb.append("</th><th>");
			
		}
		// <th>Date/Time</th>
		sb.append(RB.getStringResource("commandLogView.logTable.colModified.txt"));
		sb.append("</th><th>");
		// <th>Log File</th></tr>
		sb.append(RB.getStringResource("commandLogView.logTable.colFileName.txt"));
		sb.append("</th></tr>").append(DCConst.EL);
	}
	
	/** Method displays the file name in a table.  It displays a clickable
	 * link and the name.  The link is built with an HREF and the name of
	 * the servlet action.
	 */
	protected void writeFileInfoRow(
		StringBuffer sb,
		Map<String, Object> model,
		DateFormat logDateFormat,
		LogFileInfo info,
		int fileInfoIdx,
		String fileOperation)
	{
		writeFileInfoRow(sb, model, logDateFormat, info, fileInfoIdx, fileOperation, true, false, -1);
	}

	/** Method displays the file name in a table.  It displays a clickable
	 * link and the name.  The link is built with an HREF and the name of
	 * the servlet action.
	 */
	protected void writeFileInfoRow(
		StringBuffer sb,
		Map<String, Object> model,
		DateFormat logDateFormat,
		LogFileInfo info,
		int fileInfoIdx,
		String fileOperation,
		boolean showUserColumn,
		boolean useShortCommandNames,
		int truncatedNameMax)
	{
		String commandFileName = info.getFileName();
		if (useShortCommandNames) {
			// Only the displayed name is truncated. The file path passed to the link is unchanged.
			commandFileName = DCUtil.truncateCommandName(commandFileName, truncatedNameMax);
		}
		sb.append("<tr");
		// Zebra striping: row 0 is plain, row 1 shaded, row 2 plain, and so on.
		if (fileInfoIdx % 2 == 1) {
			sb.append(" bgcolor=\"#D7D9F4\"");
		}
		sb.append("><td>");
		if (showUserColumn) {
			// User ID
			sb.append(escapeHtml(info.getUserId()));
			sb.append("</td><td>");
		}
		
		// Modified Date
		String dateStr = logDateFormat.format(new Date(info.getModified()));
		sb.append(dateStr);
		sb.append("</td><td>");
		
		// Log File Link
		writeLink(sb, model, commandFileName, fileOperation, "LogFile", info.getFilePath());
		sb.append("</td></tr>").append(DCConst.EL);
	}

	/** Encodes text for use in HTML content and quoted attribute values.
	 */
	private static String escapeHtml(String text) {
		// A null input stays null. StringBuffer.append then writes the text "null".
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
}
