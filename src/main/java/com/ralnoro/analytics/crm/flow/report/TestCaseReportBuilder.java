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
 * Builds test case report sections for inbound flows.
 */
public class TestCaseReportBuilder extends FlowReportBuilder {
    /**
     * Both start as bold size-3 sans serif in the same colour. They are kept as separate fields so
     * the variable-table headings and the detail labels can be styled apart.
     */
    protected FontProperties _requestReplyFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "0033AA");
    protected FontProperties _detailFirstColumnFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "0033AA");
    
    public TestCaseReportBuilder(CIFlow ciFlow, Renderer renderer) {
        super(ciFlow, renderer);
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#addToReport(com.ralnoro.analytics.crm.report.client.MAReportDO, com.ralnoro.analytics.crm.client.BaseDO)
     */
    @Override
    public List addToReport(MAReportDO report, BaseDO reportDO) throws ApplicationException {
    	boolean testCasesAdded = false;
        // We have to get the inbound flow object so we can build the test case collection.  
        if (getCIFlow() instanceof IBFlow){
        	IBFlow flow = (IBFlow)getCIFlow();
        	List testCases = flow.getTestCases();
        	if (testCases != null){
        		Iterator iter = testCases.iterator();
        		while (iter.hasNext()){
        			TestCaseDO tc = (TestCaseDO)iter.next();
        			testCasesAdded = true;
        			buildTestCase(tc);
        		}
        	}
    	    // When there are no test cases, a notice and three breaks stand in for the sections.
    	    if (! testCasesAdded){
                //Indicate that no test cases were added
    	    	getRenderer().addParagraph(FlowResources.getResource("TestCaseReport.noTestCasesExist.txt"),
    	    			                   getDefaultFontProperties());
    	    	getRenderer().addBreaks(3);
            }
        } else {
        	throw new CodingException("Attempted to build test case report for non-inbound flow.");
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.report.FlowReportBuilder#getTitle(com.ralnoro.analytics.crm.client.BaseDO)
     */
    @Override
    public String getTitle(BaseDO reportDO) {
        return  FlowResources.getResource("TestCaseReport.sectionName.txt");
    }

    /**
     * Builds a section in the report for the passed test case.
     * 
     * @param testCase The test case.
     */
    private void buildTestCase(TestCaseDO testCase){
    	// Each test case is guarded on its own, so one failure does not stop the rest. Cells
    	// already rendered for the failing case stay, and its page break is skipped.
    	try {
    		buildDetailsTable(testCase);
    		buildRequestVarsTable(testCase.getRequestVars());
    		buildReplyVarsTable(testCase.getReplyVars());
           // Add a page break, pushing each test case to its own page
    		getRenderer().addPageBreak();
    	} catch (Throwable th){
    		 String prefix = FlowResources.getResource("report.problem.noInfoForTestCase.fmt",
                     new Object[] {testCase.getName()});
    		 handleThrowable(th, prefix);
    	}
    }
    
    /**
     * Builds a table containing the details of the test case.
     * 
     * @param testCase The test case.
     */
    private void buildDetailsTable(TestCaseDO testCase){
    	String tableHeading = FlowResources.getResource("TestCaseReport.testCaseTitle.txt");
    	// Two columns: every buildDetailRow adds exactly two cells, a label and a value, so rows
    	// stay aligned only while that holds.
    	createTable(2, tableHeading, getColumnHeaderFontProperties());
    	buildDetailRow("TestCaseReport.testCaseName.txt", testCase.getName());
    	buildDetailRow("TestCaseReport.testCaseDesc.txt", testCase.getDescription());
    	buildDetailRow("TestCaseReport.testCaseType.txt", getTypeLabel(testCase.getType()));
    	buildDetailRow("TestCaseReport.testCaseTimeZone.txt", testCase.getTimeZoneId());
    	buildDetailRow("TestCaseReport.testCaseStatus.txt", getStatusLabel(testCase.getLastRunStatus()));
    	buildDetailRow("TestCaseReport.testCaseReplyNode.txt", getReplyNode(testCase.getExecutedNodePath()));
    	// Booleans are shown with the shared yes/no wording rather than true/false.
    	buildDetailRow("TestCaseReport.testCaseStandardReply.txt", (testCase.isStandardReply()) ? getYesValue() : getNoValue());
    	buildDetailRow("TestCaseReport.testCaseError.txt", (testCase.getErrorOccurred()) ? getYesValue() : getNoValue());
    	buildDetailRow("TestCaseReport.testCaseLastRunDate.txt", TextFormatter.formatDateTime(testCase.getLastRunDate()));
    	buildDetailRow("TestCaseReport.testCaseLastRunBy.txt", testCase.getLastRunBy());
    	buildDetailRow("TestCaseReport.testDate.txt", TextFormatter.formatDateTime(testCase.getTestDate()));
    }
    
    /**
     * Gets the type label for the code.
     * 
     * @param type The type code.
     * @return String The label.
     */
    private String getTypeLabel(String type){
    	// The label key is built from the code, e.g. type "abc" gives
    	// "TestCaseReport.type.abc.txt". A null type becomes the text "null" in the key.
    	return FlowResources.getResource( "TestCaseReport.type." + type + ".txt");
    }
    
    /**
     * Gets the status label for the code.
     * 
     * @param status The status code.
     * @return String The label.
     */
    private String getStatusLabel(String status){
    	// Only the codes "success" and "failed" get a label; anything else, null included, shows
    	// an empty cell.
    	String rval = "";
    	if ("success".equals(status)){
    		rval = FlowResources.getResource("TestCaseReport.status.success.txt");
    	} else if ("failed".equals(status)){
    		rval = FlowResources.getResource("TestCaseReport.status.failed.txt");
    	} 
    	return rval;
    }
    
    /**
     * Builds a header cell followed by a detail cell.
     * 
     * @param resKey The resource key for the header label.
     * @param value  The detail column value.
     */
    private void buildDetailRow(String resKey, String value){
    	Object resource = FlowResources.getResource(resKey);
    	// The label cell uses header cell styling but the detail font, which sets it apart from
    	// the column-header font.
    	getRenderer().addCellToTable(RenderUtils.asString(resource), getColumnHeaderCellProperties(),
    			                     _detailFirstColumnFontProperties);
    	buildColumn(value);
    }
    
    /**
     * Builds the request variables table for a test case.
     * 
     * @param varList The List of IBVariableDO objects representing the request variables.
     */
    private void buildRequestVarsTable(List varList){
    	String tableHeading = FlowResources.getResource("TestCaseReport.requestVars.txt");
    	// Six header cells fill the first row. buildRequestVarRow must add the same six cells in
    	// the same order.
    	createTable(6, tableHeading, _requestReplyFontProperties);
    	buildHeaderColumn("IBVariable.Name.txt");
    	buildHeaderColumn("TestCaseReport.varTestValue.txt");
    	buildHeaderColumn("IBVariable.Description.txt");
    	buildHeaderColumn("IBVariable.Identifier.txt");
    	buildHeaderColumn("IBVariable.Required.txt");
    	buildHeaderColumn("IBVariable.Type.txt");
    	// With no variables, a footer replaces the rows; the header row is still written.
    	if (varList.isEmpty()){
    		addFooter(FlowResources.getResource("TestCaseReport.noRequestVariables.txt"));
    	} else {
            Iterator iter = varList.iterator();
            while (iter.hasNext()){
              IBVariableDO var = (IBVariableDO)iter.next();
              buildRequestVarRow(var);
            }
    	}
    }
    
    /**
     * Builds the reply variables table for a test case.
     * 
     * @param varList The List of IBVariableDO objects representing the reply variables.
     */
    private void buildReplyVarsTable(List varList){
    	String tableHeading = FlowResources.getResource("TestCaseReport.replyVars.txt");
    	// Six columns, matched one for one by buildReplyVarRow.
    	createTable(6, tableHeading, _requestReplyFontProperties);
    	buildHeaderColumn("IBVariable.Name.txt");
    	buildHeaderColumn("TestCaseReport.varExpectedValue.txt");
    	buildHeaderColumn("TestCaseReport.varActualValue.txt");
    	buildHeaderColumn("IBVariable.Description.txt");
    	buildHeaderColumn("IBVariable.Identifier.txt");
    	buildHeaderColumn("IBVariable.Type.txt");
    	if (varList.isEmpty()){
    		addFooter(FlowResources.getResource("TestCaseReport.noReplyVariables.txt"));
    	} else {
            Iterator iter = varList.iterator();
            while (iter.hasNext()){
              IBVariableDO var = (IBVariableDO)iter.next();
              buildReplyVarRow(var);
            }
    	}
    }
    
    /**
     * Builds a column header for the given resource key.
     * 
     * @param key The resource key.
     */
    private void buildHeaderColumn(String key){
    	Object resource = FlowResources.getResource(key);
    	getRenderer().addCellToTable(RenderUtils.asString(resource), getColumnHeaderCellProperties(),
                                     getColumnHeaderFontProperties());
    }
    
    /**
     * Builds a table column with the passed data.
     * 
     * @param value The column data.
     */
    private void buildColumn(Object value){
    	getRenderer().addCellToTable(RenderUtils.asString(value), getDefaultCellProperties(), getDefaultFontProperties());

    }
    
    /**
     * Builds a request variable row.
     * 
     * @param var The variable specified by IBVariableDO.
     */
    private void buildRequestVarRow(IBVariableDO var){
    	buildColumn(var.getName());
    	// In the request table, the variable's value is shown as the test value.
    	buildColumn(var.getValue());
    	buildColumn(var.getDescription());
    	buildColumn(var.getIdentifier());
    	buildColumn((var.isRequired()) ? getYesValue() : getNoValue());
    	buildColumn(getVarTypeLabel(var.getType()));            	
    }
    
    /**
     * Builds a reply variable row.
     * 
     * @param var The variable specified by IBVariableDO.
     */
    private void buildReplyVarRow(IBVariableDO var){
    	buildColumn(var.getName());
    	buildColumn(var.getExpectedValue());
    	// In the reply table, getValue is the actual value and sits after the expected value.
    	buildColumn(var.getValue());
    	buildColumn(var.getDescription());
    	buildColumn(var.getIdentifier());
    	buildColumn(getVarTypeLabel(var.getType()));            	
    }
    
    /**
     * Gets the name of the reply node.
     * 
     * @param path A List of TestCaseNodeResultsDO objects representing the executed path.
     * @return A String representing the name of the reply node.
     */
    private String getReplyNode(List<TestCaseNodeResultsDO> path){
    	// The reply node is the last node of the executed path. A null or empty path gives an
    	// empty string.
    	String repyNode = "";
    	if (path == null || path.isEmpty()){
    		return repyNode;
    	}
    	Iterator<TestCaseNodeResultsDO> iter = path.iterator();
    	while (iter.hasNext()){
    		TestCaseNodeResultsDO nrdo = iter.next();
    		repyNode = nrdo.getNodeName();
    	}
    	return repyNode;
    }
    
    /**
     * Creates a table with the specified value in its title.
     * 
     * @param columns The number of columns.
     * @param tableHeading The table title.
     * @param font The FontProperties to use for the heading.
     */
    private void createTable(int columns, String tableHeading, FontProperties font){
    	TableProperties tableProperties = TableProperties.createStandardTable(columns, "");
    	tableProperties.setTableHeading(tableHeading);
    	tableProperties.setTableHeadingFontProperties(font);
    	// Columns are made as narrow as their contents allow rather than spread evenly.
    	tableProperties.setMinimizeColumnWidths(true);
    	getRenderer().beginTable(tableProperties);
    }
}
