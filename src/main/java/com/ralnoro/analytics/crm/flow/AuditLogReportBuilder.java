package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuditLogReportBuilder extends FlowReportBuilder {

	private static final String TOKEN_INSERT_NODE_DETAILS = "@INSERT_NODE_DETAILS@";

	private static final String TOKEN_INSERT_ROWS = "@INSERT_ROWS@";

	private static final String TOKEN_NODE_NAME = "@NODE_NAME@";

	private static final String TOKEN_SQL_VALUE = "@SQL_VALUE@";

	private static final String TOKEN_PROC_NAME = "@PROC_NAME@";

	private static final String TOKEN_NAME = "@NAME@";

	private static final String TOKEN_VALUE = "@VALUE@";

	private static final String NODE_TEMPLATE = 
		"<br>"
		+ "<font face=\"sansserif\" size=\"4\" color=\"#002288\">"
		+ "  <b>" + TOKEN_NODE_NAME + ":</b>"
		+ "</font>"
		+ TOKEN_INSERT_NODE_DETAILS;

	private static final String SQL_TEMPLATE = 
		"<br><pre>" + TOKEN_SQL_VALUE + "</pre>";

	private static final String TABLE_TEMPLATE =
		"<br>"
		+ "<TABLE cellspacing=1 cellpadding=2 border=1 bgcolor=\"#F0F0F0\" bordercolor=\"#000000\">"
		+ "  <TR>"
		+ "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">"
		+ "      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">"
		+ "        <b>" + TOKEN_PROC_NAME + "</b>"
		+ "</font>"
		+ "    </TD> "
		+ "    <TD ALIGN=LEFT bgcolor=\"#B0B0B0\">"
		+ "      <font  face=\"sansserif\" size=\"4\" color=\"#0033AA\">"
		+ "        &nbsp;"
		+ "      </font>"
		+ "    </TD>"
		+ "  </TR>"
		+ TOKEN_INSERT_ROWS
		+ "</TABLE>";

	private static final String ROW_TEMPLATE =
		"<TR> "
		+ "  <TD ALIGN=LEFT bgcolor=\"#D3D3D3\">"
		+ "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">"
		+ TOKEN_NAME
		+ "    </font>"
		+ "  </TD> "
		+ "  <TD ALIGN=LEFT bgcolor=\"#D3D3D3\">"
		+ "    <font  face=\"sansserif\" size=\"3\" color=\"#000000\">"
		+ TOKEN_VALUE
		+ "    </font>"
		+ "  </TD>"
		+ "</TR>";

	private static final int SQL_LINE_LENGTH = 80;


	public AuditLogReportBuilder(CIFlow ciFlow) {
		super(ciFlow);
	}

	/**
	 * Builds an HTML representation of the report. Each node is described using
	 * buildNodeHtml.
	 */
	private String buildHtml() throws ApplicationException {
		StringBuffer html = new StringBuffer();

		Iterator iter = getNodeList().iterator();
		while (iter.hasNext()) {
			CINode node = (CINode) iter.next();
			html.append(buildNodeHtml(node));
		}

		return html.toString();
	}

	/**
	 * Builds an HTML representation of a node using the NODE_TEMPLATE. SQL
	 * attributes use the SQL_TEMPLATE, stored processes are rendered by
	 * buildTableHtml.
	 */

	private String buildNodeHtml(CINode node) throws ApplicationException {
		StringBuffer nodeDetailsHtml = new StringBuffer();

		Iterator iter = node.getNodeExecutionAttributeList().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof NodeExecutionAttributeDO) {
				NodeExecutionAttributeDO nodeAttr = (NodeExecutionAttributeDO) obj;
				nodeDetailsHtml.append(replaceToken(SQL_TEMPLATE,
						TOKEN_SQL_VALUE,
						insertLineBreaks(prepareString(nodeAttr.getValue()))));
			} else if (obj instanceof StoredProcessDescriptionDO) {
				StoredProcessDescriptionDO procDesc = (StoredProcessDescriptionDO) obj;
				nodeDetailsHtml.append(buildTableHtml(procDesc));
			} else {
				// Any other element type aborts the whole report.
				throw new CodingException(
						"Invalid object returned from MANode.getNodeExecutionAttributeList()");
			}
		}

		String html = replaceToken(NODE_TEMPLATE, TOKEN_NODE_NAME,
				prepareString(node.getNodeName()));
		// The details are inserted after the node name, so their text is not searched for the
		// node-name token.
		html = replaceToken(html, TOKEN_INSERT_NODE_DETAILS, nodeDetailsHtml
				.toString());

		return html;
	}

	/**
	 * Builds an HTML representation of a stored process using the
	 * TABLE_TEMPLATE, with one ROW_TEMPLATE row per parameter.
	 */

	private String buildTableHtml(StoredProcessDescriptionDO procDesc) {
		StringBuffer rowsHtml = new StringBuffer();
		
		Map params = procDesc.getParameters();
		Iterator paramIter = params.entrySet().iterator();
		// Rows appear in the iteration order of the parameter map.
		while (paramIter.hasNext()) {	
			Map.Entry entry = (Map.Entry) paramIter.next();
			String row = replaceToken(ROW_TEMPLATE, TOKEN_NAME,
					prepareString(entry.getKey()));
			rowsHtml.append(replaceToken(row, TOKEN_VALUE,
					"<pre>" + insertLineBreaks(
						prepareString(entry.getValue())) + "</pre>"));
		}
		String tableHtml = replaceToken(TABLE_TEMPLATE, TOKEN_PROC_NAME,
				prepareString(FlowResources.getResource(
						"AuditLogReport.procName.fmt",
						new Object[] { procDesc.getProgram() })));

		return replaceToken(tableHtml, TOKEN_INSERT_ROWS, rowsHtml.toString());
	}

	/**
	 * Wraps every line longer than SQL_LINE_LENGTH by inserting an HTML line
	 * break followed by a tab, preferably at the last space before the limit.
	 * Whitespace directly after each break is removed.
	 */
	private String insertLineBreaks(String value) {
		StringBuffer result = new StringBuffer();

		// break on newlines but preserve the newline
		String[] lines = value.split("\n");
		for (int i = 0; i < lines.length; i++) {
			StringBuffer line = new StringBuffer(lines[i]);
			int breakIndex = findNextLineBreak(0, line);
			while (breakIndex >= 0) {
				line.insert(breakIndex, "<br>\t");
				// "<br>\t" is 5 characters, so this index is just past the tab. When the break
				// fell on a space, that space now sits here and is removed along with any
				// following whitespace.
				int nextLineIndex = breakIndex + 5;
				// Removing this whitespace also guarantees progress: the next search starts on a
				// non-space, so any space it finds lies beyond the start.
				while (nextLineIndex < line.length()
						&& Character.isWhitespace(line.charAt(nextLineIndex))) {
					line.deleteCharAt(nextLineIndex);
				}
				breakIndex = findNextLineBreak(nextLineIndex, line);
			}
			result.append(line).append("\n"); // add back newline
		}
		return result.toString();
	}

	private int findNextLineBreak(int index, StringBuffer value) {
		int result = -1;
		// A break is made only when more than SQL_LINE_LENGTH characters remain, so a line of
		// exactly 80 is left whole. Only spaces count as break points; tabs do not. For example,
		// with 100 characters and the last space in the first 80 at 72, the break goes at 72. With
		// no space, it goes at 80, or earlier so that an escaped entity is not split.
		if (value.length() - index > SQL_LINE_LENGTH) {
			String window = value.substring(index, index + SQL_LINE_LENGTH);
			int spaceIndex = window.lastIndexOf(' ');
			if (spaceIndex >= 0) {
				result = index + spaceIndex;
			} else {
				int ampIndex = window.lastIndexOf('&');
				result = index + (ampIndex > 0 && window.indexOf(';', ampIndex) < 0
						? ampIndex : SQL_LINE_LENGTH);
			}
		}
		return result;
	}

	@Override
	public List fetchResources(MAReportDO report, BaseDO reportDO)
			throws ApplicationException {
		List resources = new ArrayList();
		// The whole report is one HTML string, the only element of the list. The method arguments
		// are not used.
		resources.add(buildHtml());
		return resources;
	}

}
