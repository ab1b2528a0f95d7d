/*
 * Renders every test case of an inbound flow into one HTML string for a report. fetchResources
 * walks the flow's test cases, and buildTestCaseHtml emits for each one a title, a details table,
 * and tables of request and reply variables. Each piece comes from a template constant whose
 * single token is filled through replaceToken: cells nest into rows, and rows nest into tables.
 * Labels come from FlowResources keys, and displayed values pass through prepareString.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * replaceToken, prepareString, getCIFlow, YES_VALUE and NO_VALUE are inherited from
 * FlowReportBuilder, because none of them is declared here.
 */
public class TestCaseReportBuilder extends FlowReportBuilder {
	
	/**
	 * Each template below carries exactly one of these placeholders, so every replaceToken call
	 * names the token its template uses.
	 */
	private static final String TOKEN_TITLE        = "@TITLE@";
	private static final String TOKEN_INSERT_ROWS  = "@INSERT_ROWS@";
	private static final String TOKEN_INSERT_COLS  = "@INSERT_COLS@";
	private static final String TOKEN_VALUE  	   = "@VALUE@";
	
	private static final String TEST_CASE_TITLE    = "<br><br><font face=\"sansserif\" size=\"4\" color=\"#0033AA\">  <b>" + TOKEN_TITLE  + "</b></font>";
	private static final String VAR_TITLE          = "<font face=\"sansserif\" size=\"3\" color=\"#0033AA\">  <b>" + TOKEN_TITLE  + "</b></font>";
	/**
	 * The trailing break after the table spaces consecutive tables apart, since sections are
	 * concatenated with no other separator.
	 */
	private static final String TABLE_TEMPLATE     = "<TABLE cellspacing=1 cellpadding=2 border=1 bgcolor=\"#F0F0F0\" bordercolor=\"#000000\">" + TOKEN_INSERT_ROWS + "</TABLE><br>";
	private static final String ROW_TEMPLATE       = "<TR> " + TOKEN_INSERT_COLS + "</TR>";
	/**
	 * Header cells use a darker grey than the data cells in COL_TEMPLATE; that shade is the only
	 * difference between the two templates.
	 */
	private static final String HDR_COL_TEMPLATE   = "<TD ALIGN=LEFT bgcolor=\"#B0B0B0\">  <font face=\"sansserif\" size=\"3\" color=\"#000000\">" + TOKEN_VALUE + "  </font></TD> ";
	private static final String COL_TEMPLATE       = "<TD ALIGN=LEFT bgcolor=\"#D3D3D3\">  <font face=\"sansserif\" size=\"3\" color=\"#000000\">" + TOKEN_VALUE + "  </font></TD> ";

	public TestCaseReportBuilder(CIFlow ciFlow) {
		super(ciFlow);
		
		
	}
	
	/**
	 * Returns a single-element list whose one string holds the HTML of all test cases in list
	 * order.
	 */
	public List fetchResources(MAReportDO report, BaseDO reportDO) throws ApplicationException {
		List resources = new ArrayList();
		
		if (getCIFlow() instanceof IBFlow) {
			StringBuffer buf = new StringBuffer();
			IBFlow flow = (IBFlow)getCIFlow();
			List testCases = flow.getTestCases();
			// A flow with a null test case list still yields one resource, an empty string.
			if (testCases != null) {
				Iterator iter = testCases.iterator();
				while (iter.hasNext()) {
					TestCaseDO tc = (TestCaseDO)iter.next();
					buf.append(buildTestCaseHtml(tc));
				}
			}
			
			resources.add(buf.toString());
			
		} else {
			// Only an IBFlow has test cases, so any other flow type is rejected instead of
			// producing an empty report.
			throw new CodingException("Attempted to build test case report for non-inbound flow.");
		}
		return resources;
	}

	private String buildTestCaseHtml(TestCaseDO testCase) {
		// The section order is fixed: case title, details table, request heading and table, then
		// reply heading and table.
		String html = replaceToken(TEST_CASE_TITLE, TOKEN_TITLE, 
				prepareString(FlowResources.getResource("TestCaseReport.testCaseTitle.txt")));
		
		html += buildDetailsTable(testCase);
		
		// build the table of request values
		html += replaceToken(VAR_TITLE, TOKEN_TITLE,
				prepareString(FlowResources.getResource("TestCaseReport.requestVars.txt")));
		
		html += buildRequestVarsTable(testCase.getRequestVars());
		html += replaceToken(VAR_TITLE, TOKEN_TITLE,
				prepareString(FlowResources.getResource("TestCaseReport.replyVars.txt")));
		
		html += buildReplyVarsTable(testCase.getReplyVars());
		
		return html;
	}
	
	/**
	 * Builds a two-column table with one labelled row per field, in the order the rows are
	 * appended below.
	 */
	private String buildDetailsTable(TestCaseDO testCase) {
		
		String rowsHtml = buildDetailRow("TestCaseReport.testCaseName.txt",
				testCase.getName());
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseDesc.txt",
				testCase.getDescription());
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseType.txt",
				getTypeLabel(testCase.getType()));

		rowsHtml += buildDetailRow("TestCaseReport.testCaseTimeZone.txt",
				testCase.getTimeZoneId());
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseStatus.txt",
				getStatusLabel(testCase.getLastRunStatus()));
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseReplyNode.txt",
				getReplyNode(testCase.getExecutedNodePath()));
		
		// Boolean fields are shown through the shared YES_VALUE and NO_VALUE labels, not as true
		// or false.
		rowsHtml += buildDetailRow("TestCaseReport.testCaseStandardReply.txt",
				testCase.isStandardReply() ? YES_VALUE : NO_VALUE);
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseError.txt",
				testCase.getErrorOccurred() ? YES_VALUE : NO_VALUE);
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseLastRunDate.txt",
				TextFormatter.formatDateTime(testCase.getLastRunDate()));
		
		rowsHtml += buildDetailRow("TestCaseReport.testCaseLastRunBy.txt",
				testCase.getLastRunBy());

		return replaceToken(TABLE_TEMPLATE, TOKEN_INSERT_ROWS, rowsHtml);
	}
	
	/**
	 * The type string is spliced into the resource key, so a type of "inbound" would look up
	 * "TestCaseReport.type.inbound.txt".
	 */
	private String getTypeLabel(String type) {
		return FlowResources.getResource("TestCaseReport.type." + type + ".txt");
	}
	
	
	/**
	 * Only the exact strings "success" and "failed" are mapped to labels. Any other status,
	 * including null, leaves the cell empty.
	 */
	private String getStatusLabel(String status) {
		
		
		String rval = "";
		if ("success".equals(status)) {
			rval = FlowResources.getResource("TestCaseReport.status.success.txt");
		} else if ("failed".equals(status)) {
			rval = FlowResources.getResource("TestCaseReport.status.failed.txt");
		}
		return rval;
	}
	/**
	 * Pairs a header-styled label cell, looked up by resource key, with a plain value cell in a
	 * single row.
	 */
	private String buildDetailRow(String resKey, String value) {
		String html = replaceToken(HDR_COL_TEMPLATE, TOKEN_VALUE, 
				prepareString(FlowResources.getResource(resKey)));
		
		html += replaceToken(COL_TEMPLATE, TOKEN_VALUE, prepareString(value));
		return replaceToken(ROW_TEMPLATE, TOKEN_INSERT_COLS, html);
	}
	/**
	 * The six header columns must match, in order, the six cells written by buildRequestVarRow, or
	 * the values land under the wrong headings.
	 */
	private String buildRequestVarsTable(List varList) {
		String hdrRow = buildHeaderColumn(FlowResources.getResource("IBVariable.Name.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("TestCaseReport.varTestValue.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Description.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Identifier.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Required.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Type.txt"));

		String rowsHtml = replaceToken(ROW_TEMPLATE, TOKEN_INSERT_COLS, hdrRow);
		
		Iterator iter = varList.iterator();
		while (iter.hasNext()) {
			IBVariableDO var = (IBVariableDO)iter.next();
			rowsHtml += buildRequestVarRow(var);
		}
		
		return replaceToken(TABLE_TEMPLATE, TOKEN_INSERT_ROWS, rowsHtml);
	}
	
	/**
	 * This table shows the expected value next to the actual one and drops the Required column,
	 * matching the six cells of buildReplyVarRow.
	 */
	private String buildReplyVarsTable(List varList) {
		String hdrRow = buildHeaderColumn(FlowResources.getResource("IBVariable.Name.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("TestCaseReport.varExpectedValue.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("TestCaseReport.varActualValue.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Description.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Identifier.txt"));
		hdrRow += buildHeaderColumn(FlowResources.getResource("IBVariable.Type.txt"));

		String rowsHtml = replaceToken(ROW_TEMPLATE, TOKEN_INSERT_COLS, hdrRow);
		
		Iterator iter = varList.iterator();
		while (iter.hasNext()) {
			IBVariableDO var = (IBVariableDO)iter.next();
			rowsHtml += buildReplyVarRow(var);
		}
		
		return replaceToken(TABLE_TEMPLATE, TOKEN_INSERT_ROWS, rowsHtml);
	}
	
	
	
	
	private String buildHeaderColumn(Object name) {			
		return replaceToken(HDR_COL_TEMPLATE, TOKEN_VALUE, prepareString(name));
	}
	
	private String buildColumn(Object value) {
		return replaceToken(COL_TEMPLATE, TOKEN_VALUE, prepareString(value));
	}
	
	private String buildRequestVarRow(IBVariableDO var) {
		String html = buildColumn(var.getName());
		html += buildColumn(var.getValue());
		html += buildColumn(var.getDescription());
		html += buildColumn(var.getIdentifier());
		html += buildColumn(var.isRequired() ? YES_VALUE : NO_VALUE);
		html += buildColumn(getVarTypeLabel(var.getType()));
		return replaceToken(ROW_TEMPLATE, TOKEN_INSERT_COLS, html);
	}
	
	private String buildReplyVarRow(IBVariableDO var) {
		String html = buildColumn(var.getName());
		html += buildColumn(var.getExpectedValue());
		// getValue is listed here as the actual value, next to the expected value in the previous
		// cell.
		html += buildColumn(var.getValue());
		html += buildColumn(var.getDescription());
		html += buildColumn(var.getIdentifier());
		html += buildColumn(getVarTypeLabel(var.getType()));
		return replaceToken(ROW_TEMPLATE, TOKEN_INSERT_COLS, html);
	}
	
	
	
	/**
	 * Returns the name of the last node in the executed path, so for nodes A, B, C it gives "C". A
	 * null or empty path gives an empty string.
	 */
	private String getReplyNode(List<TestCaseNodeResultsDO> path) {
		String repyNode = "";
		if (path != null && !path.isEmpty()) {
			Iterator<TestCaseNodeResultsDO> iter = path.iterator();
			while (iter.hasNext()) {
				TestCaseNodeResultsDO nrdo = iter.next();
				repyNode = nrdo.getNodeName();
			}
		}
		return repyNode;
	}

}
