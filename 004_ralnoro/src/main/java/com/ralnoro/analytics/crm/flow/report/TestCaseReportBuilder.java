/*
 * Renders the test-case section of a flow report straight into the inherited Renderer, and only
 * inbound flows are accepted. For each test case it writes a details table, a request-variables
 * table and a reply-variables table, then a page break. Each table is opened by createTable with a
 * fixed column count and then filled one cell at a time. Every row builder adds exactly as many
 * cells as its table was created with, so a column added to a header list must also be added to
 * the matching row method. Labels are looked up in FlowResources by key.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;

import java.util.Iterator;
import java.util.List;

/**
 * Used to build the test case information of the MAReportDO.
 */
public class TestCaseReportBuilder extends FlowReportBuilder 
{
	//font for the request and reply vars table
	protected FontProperties _requestReplyFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "0033AA");
	/**
	 * Same settings as the request/reply heading font, but a separate instance used only for the
	 * label cells of the details table.
	 */
	protected FontProperties _detailFirstColumnFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "0033AA");
	
	/**
	 * @param ciFlow CIFlow
	 * @param renderer Renderer
	 */
	public TestCaseReportBuilder(CIFlow ciFlow, Renderer renderer)
	{
		super(ciFlow, renderer);
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#addToReport(com.ralnoro.analytics.crm.report.client.MAReportDO, com.ralnoro.analytics.crm.client.BaseDO)
	 */
	public List addToReport(MAReportDO report, BaseDO reportDO) throws ApplicationException
	{
		// Set only inside the loop, so a null list and an empty list both end in the 'no test
		// cases exist' paragraph.
		boolean testCasesAdded = false;
	    //only allow for inbound flows right now
		if (getCIFlow() instanceof IBFlow)
	    {
	    	IBFlow flow = (IBFlow) getCIFlow();
	    	List testCases = flow.getTestCases();
	    	if (testCases != null)
	    	{
	    		Iterator iter = testCases.iterator();
	    		while (iter.hasNext())
	    		{
	    			TestCaseDO tc = (TestCaseDO) iter.next();
	    			testCasesAdded = true;
	    			buildTestCase(tc);
	    		}
	    	}
	    	if (!testCasesAdded)
	    	{
	    		//render a paragraph that says 'no test cases exist'
	    		getRenderer().addParagraph(FlowResources.getResource("TestCaseReport.noTestCasesExist.txt"), getDefaultFontProperties());
	    		getRenderer().addBreaks(3);
	    	}
	    }
	    else
	    {
	    	// Any non-inbound flow is rejected outright instead of producing an empty section.
	    	throw new CodingException("Attempted to build test case report for non-inbound flow.");
	    }
		
		// Always null: all content has already been written to the renderer, so nothing is handed
		// back.
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#getTitle(com.ralnoro.analytics.crm.client.BaseDO)
	 */
	public String getTitle(BaseDO reportDO) 
	{
		return FlowResources.getResource("TestCaseReport.sectionName.txt");
	}
	
	/**
	 * A Throwable from any step of one test case goes to handleThrowable with a prefix naming that
	 * test case. The page break is inside the try, so it is skipped for a test case that fails
	 * part way.
	 */
	private void buildTestCase(TestCaseDO testCase)
	{
		try
		{
			buildDetailsTable(testCase);
			buildRequestVarsTable(testCase.getRequestVars());
			buildReplyVarsTable(testCase.getReplyVars());
			//add a page break after each test case
			getRenderer().addPageBreak();
		}
		catch (Throwable th)
		{
			String prefix = FlowResources.getResource("report.problem.noInfoForTestCase.fmt", new Object[] { testCase.getName() });
			handleThrowable(th, prefix);
		}
	}
	
	private void buildDetailsTable(TestCaseDO testCase)
	{
		String tableHeading = FlowResources.getResource("TestCaseReport.testCaseTitle.txt");
		// Two columns: the localized label, then the value. Each buildDetailRow call below fills
		// exactly one row.
		createTable(2, tableHeading, getColumnHeaderFontProperties());
		
		buildDetailRow("TestCaseReport.testCaseName.txt", testCase.getName());
		buildDetailRow("TestCaseReport.testCaseIdentity.txt", testCase.getIdentity());
		buildDetailRow("TestCaseReport.testCaseDesc.txt", testCase.getDescription());
		buildDetailRow("TestCaseReport.testCaseType.txt", getTypeLabel(testCase.getType()));
		buildDetailRow("TestCaseReport.testCaseTimeZone.txt", testCase.getTimeZoneId());
		// Only "success" and "failed" map to a label; any other status, null included, shows as an
		// empty cell.
		buildDetailRow("TestCaseReport.testCaseStatus.txt", getStatusLabel(testCase.getLastRunStatus()));
		// Shows the name of the last node in the executed path, not the first.
		buildDetailRow("TestCaseReport.testCaseReplyNode.txt", getReplyNode(testCase.getExecutedNodePath()));
		buildDetailRow("TestCaseReport.testCaseStandardReply.txt",  testCase.isStandardReply() ? getYesValue() : getNoValue());
		buildDetailRow("TestCaseReport.testCaseError.txt", testCase.getErrorOccurred() ? getYesValue() : getNoValue());
		buildDetailRow("TestCaseReport.testCaseLastRunDate.txt", TextFormatter.formatDateTime(testCase.getLastRunDate()));
		buildDetailRow("TestCaseReport.testCaseLastRunBy.txt", testCase.getLastRunBy());
		buildDetailRow("TestCaseReport.testDate.txt", TextFormatter.formatDateTime(testCase.getTestDate()));
	}
	
	private String getTypeLabel(String type)
	{
		// The key is built by concatenation, e.g. type "abc" gives "TestCaseReport.type.abc.txt",
		// and a null type gives "TestCaseReport.type.null.txt".
		return FlowResources.getResource("TestCaseReport.type." + type + ".txt");
	}
	
	private String getStatusLabel(String status)
	{
		// Calling equals on the literal keeps a null status from throwing; rval stays "" in that
		// case.
		String rval = "";
		if ("success".equals(status))
			rval = FlowResources.getResource("TestCaseReport.status.success.txt");
		else if ("failed".equals(status))
			rval = FlowResources.getResource("TestCaseReport.status.failed.txt");
		return rval;
	}
	
	private void buildDetailRow(String resKey, String value)
	{
		Object resource = FlowResources.getResource(resKey); 
		// The label cell uses header cell properties with the detail-label font, so it stands
		// apart from the plain value cell that buildColumn adds next.
		getRenderer().addCellToTable(RenderUtils.asString(resource), getColumnHeaderCellProperties(), _detailFirstColumnFontProperties);
		buildColumn(value);
	}
	
	private void buildRequestVarsTable(List varList)
	{
		String tableHeading = FlowResources.getResource("TestCaseReport.requestVars.txt");
		// Header order here (name, test value, description, identifier, required, type) must match
		// the cell order in buildRequestVarRow.
		createTable(6, tableHeading, _requestReplyFontProperties);
		
		buildHeaderColumn("IBVariable.Name.txt");
		buildHeaderColumn("TestCaseReport.varTestValue.txt");
		buildHeaderColumn("IBVariable.Description.txt");
		buildHeaderColumn("IBVariable.Identifier.txt");
		buildHeaderColumn("IBVariable.Required.txt");
		buildHeaderColumn("IBVariable.Type.txt");
		
		// With no variables the table keeps only its header row plus a footer message.
		if (varList.isEmpty())
		{
			addFooter(FlowResources.getResource("TestCaseReport.noRequestVariables.txt"));
		}
		else 
		{
			Iterator iter = varList.iterator();
			while (iter.hasNext())
			{
				IBVariableDO var = (IBVariableDO) iter.next();
				buildRequestVarRow(var);
			}
		}
	}
	
	private void buildReplyVarsTable(List varList)
	{
		String tableHeading = FlowResources.getResource("TestCaseReport.replyVars.txt");
		createTable(6, tableHeading, _requestReplyFontProperties);
		
		buildHeaderColumn("IBVariable.Name.txt");
		// The expected value comes before the actual value. In buildReplyVarRow the actual value
		// is read from getValue, the same getter that the request table uses for the test value.
		buildHeaderColumn("TestCaseReport.varExpectedValue.txt");
		buildHeaderColumn("TestCaseReport.varActualValue.txt");
		buildHeaderColumn("IBVariable.Description.txt");
		buildHeaderColumn("IBVariable.Identifier.txt");
		buildHeaderColumn("IBVariable.Type.txt");
		
		if (varList.isEmpty())
		{
			addFooter(FlowResources.getResource("TestCaseReport.noReplyVariables.txt"));
		}
		else 
		{
			Iterator iter = varList.iterator();
			while (iter.hasNext())
			{
				IBVariableDO var = (IBVariableDO) iter.next();
				buildReplyVarRow(var);
			}
		}
	}
	
	private void buildHeaderColumn(String key)
	{
		Object resource = FlowResources.getResource(key); 
		getRenderer().addCellToTable(RenderUtils.asString(resource), getColumnHeaderCellProperties(), getColumnHeaderFontProperties());
	}
		
	/**
	 * Takes Object so that any getter result can be passed; RenderUtils.asString makes the cell
	 * text.
	 */
	private void buildColumn(Object value)
	{
		getRenderer().addCellToTable(RenderUtils.asString(value), getDefaultCellProperties(), getDefaultFontProperties());
	}
	
	private void buildRequestVarRow(IBVariableDO var)
	{
		buildColumn(var.getName());
		buildColumn(var.getValue());
		buildColumn(var.getDescription());
		buildColumn(var.getIdentifier());
		// The required flag is shown as the localized yes/no text rather than true/false.
		buildColumn(var.isRequired() ? getYesValue() : getNoValue());
		buildColumn(getVarTypeLabel(var.getType()));
	}
	
	private void buildReplyVarRow(IBVariableDO var)
	{
		buildColumn(var.getName());
		buildColumn(var.getExpectedValue());
		buildColumn(var.getValue());
		buildColumn(var.getDescription());
		buildColumn(var.getIdentifier());
		buildColumn(getVarTypeLabel(var.getType()));
	}
	
	
	private String getReplyNode(List<TestCaseNodeResultsDO> path)
	{
		// The loop overwrites the name on every element, so the last one wins. For a path of nodes
		// A, B, C the result is "C"; a null or empty path gives "".
		String repyNode = "";
		if ((path != null) && !path.isEmpty())
		{
			Iterator<TestCaseNodeResultsDO> iter = path.iterator();
			while (iter.hasNext())
			{
				TestCaseNodeResultsDO nrdo = iter.next();
				// get the last node name
				repyNode = nrdo.getNodeName();
			}
		}
		return repyNode;
	}
	
	
	private void createTable(int columns, String tableHeading, FontProperties font)
	{
		// The heading, heading font and column-width setting must all be set before beginTable,
		// since the properties object is passed to the renderer there.
		TableProperties tableProperties = TableProperties.createStandardTable(columns, "");
		tableProperties.setTableHeading(tableHeading);
		tableProperties.setTableHeadingFontProperties(font);
		tableProperties.setMinimizeColumnWidths(true);
		getRenderer().beginTable(tableProperties);
	}
}
