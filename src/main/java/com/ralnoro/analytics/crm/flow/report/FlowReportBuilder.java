package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.report.render.CellProperties;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class provides a template for building different sections of a flow's report.
 */
public abstract class FlowReportBuilder {

    /**
     * Bold version of the default paragraph font. It is shared by all builders and used only for
     * error paragraphs.
     */
    private static FontProperties ERROR_FONT =
        new FontProperties (true, FontProperties.FontFace.SANSSERIF, 3, Color.BLACK);

    /**
     * Static, so getMAFlow can still log when the flow itself is null. Entries appear under the
     * FlowExportUtilities logger name.
     */
    private static Log _logWithoutSid =
        LoggingService.getInstance().getLog(FlowExportUtilities.class.getName()); 

    // Attributes to build a report
    private CIFlow                    _ciFlow; 
    /**
     * Errors accumulate across every addReport call on this instance and are never cleared. A
     * builder reused for several sections also returns the errors of earlier sections.
     */
    private List<ReportedErrorMessage> _errorMessages = new ArrayList<ReportedErrorMessage> ();
    private Renderer                  _renderer;
    private BaseDO                    _currentDO;
    private boolean                   _subdiagramsExist;

    // Reusable style objects
    private FontProperties _defaultFontProperties;
    private FontProperties _defaultHyperlinkFontProperties;
    private FontProperties _defaultFixedWidthFontProperties;
    /**
     * Indexed by indent level, so only levels 0 through 9 are valid. Any other level throws
     * ArrayIndexOutOfBoundsException in getDefaultCellProperties.
     */
    private CellProperties _defaultCellProperties [] = new CellProperties [10];   // 1 cell props per indent level
    private FontProperties _tableHeadingFontProperties;
    private CellProperties _footerCellProperties;
    private FontProperties _columnHeaderFontProperties;
    private CellProperties _columnHeaderCellProperties;
    
    protected final static int ROW_INDENT = 10;
    
    public FlowReportBuilder(CIFlow ciFlow) {
        this(ciFlow, null);
    }
    /**
     * Constructor for FlowReportBuilder. 
     */
    public FlowReportBuilder(CIFlow ciFlow, Renderer renderer) {
        _ciFlow       = ciFlow;
        _renderer     = renderer;
    }
    

    
    /*
     * "true" string value used when printing
     * the actual true value
     */
    public String getYesValue() {
        return FlowResources.getResource("Report.trueValue.txt");
    }

    /*
     * "false" string value used when printing 
     * the actual false value
     */
    public String getNoValue() {
        return FlowResources.getResource("Report.falseValue.txt");
    }
    

       
    /**
     * Adds the heading for the section.
     */
    protected void addHeading(MAReportDO report, BaseDO presentDO) {
        String title = getTitle(presentDO);
        // The report name is prefixed only when subdiagrams exist, so that section titles from
        // different diagrams can be told apart.
        if (_subdiagramsExist) {
            title = FlowResources.getResource("Report.dash.fmt", 
                new Object[] {report.getName(), title});   // e.g. Flow name - Treatment 1
        }
        getRenderer().addSection(title);
        
        getCIFlow().getLog().debug("adding heading " + title);
    }
    
    
    /**
     * Implemented by specific report type to build content for the report.
     * 
     * @param report
     * @param presentDO
     * @return a list of resources used in this section
     * @throws ApplicationException
     * 
     */
    protected abstract List addToReport(MAReportDO report, BaseDO presentDO) throws ApplicationException;
    
    /**
     * Returns the title of the section for the given data object.
     */
    public abstract String getTitle(BaseDO presentDO);
    
    /**
     * Adds the section to the report.
     */
    public ReportBuilderResult addReport(MAReportDO report, BaseDO presentDO, boolean subdiagramsExist) {
        // Stays null when the section fails, so the result then carries a null resource list
        // alongside the recorded error.
        List resources = null;
        _subdiagramsExist = subdiagramsExist; 

        // Throwable is caught so a failing section shows up as an error paragraph instead of
        // aborting the whole report. The heading may already have been rendered at that point.
        try {
            // Set first so that handleThrowable can title its error message with this section.
            _currentDO = presentDO;
                        
            addHeading(report, presentDO);            
            resources = addToReport(report, presentDO);
        } catch (Throwable t) {
            String prefix = FlowResources.getResource("report.problem.noInfoForSection.fmt", new Object[] { getTitle(presentDO) });
            handleThrowable (t, prefix);
        }

        return new ReportBuilderResult(resources, _errorMessages);
    }
    
    /**
     * Gets the CIFlow object.
     */
    protected CIFlow getCIFlow() {
        return _ciFlow;
    }
    
    /**
     * Gets the renderer.
     */
    protected Renderer getRenderer() {
        return _renderer;
    }
    
    /**
     * Get the data object for this section.
     */
    protected BaseDO getCurrentDO() {
        return _currentDO;
    }
    
    protected boolean subdiagramsExist() {
        return _subdiagramsExist;
    }
    
    protected MAFlow getMAFlow() throws ApplicationException {
        
        // Covers both a null flow and a flow that is not an MAFlow. The static log is used because
        // getCIFlow().getLog() cannot be reached when the flow is null.
        if (!(getCIFlow() instanceof MAFlow)) {
            StringBuffer errMsg      = new StringBuffer();
            
            if (getCIFlow() == null) {
                errMsg.append("in FlowReportBuilder, tried to retrieve MAFlow but have null Flow");
            }
            else {
                errMsg.append("in FlowReportBuilder, tried to retrieve MAFlow but have a CIFlow -- Flow ");
                errMsg.append(getCIFlow().getFlowName());
                
            }
            
            _logWithoutSid.error(errMsg);
            throw new ApplicationException(errMsg.toString());
        }
        return (MAFlow) getCIFlow();
    }
    
    protected SID getSID() {
        return _ciFlow.getSID();
    }
    
    protected boolean isIBFlow() throws ApplicationException {
        return (getCIFlow().getFlowType().equals("ibFlow"));
    }
    
    protected boolean isRootNode(MANode node) {
        String rootNodeId = getCIFlow().getHeadNodeID();
        return node.getNodeID().equals(rootNodeId);
    }

    /**
     * Get a list of all "active" nodes in the flow sorted by name.
     */
    protected List getNodeList() throws ApplicationException {
        List nodes = new ArrayList();

        Iterator iter = getCIFlow().getNodeReferenceList().iterator();
        while (iter.hasNext()) {
            CINode maNode = (CINode) iter.next();
            // Only node types 1 through 301 inclusive that are not hidden are listed.
            if ((maNode.getNodeType() >= 1) && (maNode.getNodeType() <= 301) && !maNode.isHiddenNode()) {
                nodes.add(maNode);
            }
        }
       
        // Nodes are ordered by name using BaseDO.compareStrings, not by their order in the flow.
        Collections.sort(nodes, new NodeNameComparator ());
       
        return nodes;
    }
    
    private class NodeNameComparator implements Comparator {
    
        public int compare(Object obj1, Object obj2) {
            CINode node1 = (CINode) obj1;
            CINode node2 = (CINode) obj2;
           
            return BaseDO.compareStrings(node1.getNodeName(), node2.getNodeName());
        }
    }
    
    
    
    protected String getVarTypeLabel(int type) {
        return FlowUtility.getVariableType(type);
    }
    
    
     
    /**
     * Add error messages to existing errors reported.  As this happens throughout
     * the report generation process.  it must be accumulated here so that
     * a comprehensive list can be reported to the calling function.
     * 
     * @param newMessages
     */
    protected void addErrorMessages(List<ReportedErrorMessage> newMessages) {
        _errorMessages.addAll(newMessages);
    }
  
    /**
     * This method takes care of common error handling activities such as 1) writing
     * stack trace to log file, 2) determine error nature and associated message, 3)
     * including the error message in the errors that will be returned to UI and 4)
     * adding the error message to the report under construction.
     * 
     * @param t         A Java Throwable with relevant information
     * @param prefix    The prefix to be placed in front of the error message
     */
    protected void handleThrowable(Throwable t, String prefix) {
        Locale locale = LocaleHolder.getLocale();
        Object[] args = null;
        ErrorCode ec = null;
        List<String> problems = new ArrayList<String>();
        String localizedMessage = null;
        
        // Searching the cause chain lets a wrapped ApplicationException supply its error code and
        // arguments. t is replaced so the log records that exception rather than its wrapper.
        ApplicationException maEx = ApplicationException.findApplicationException(t);
        if (maEx != null) {
            t = maEx;
            ec = maEx.getErrorCode();
            args = maEx.getErrorArguments();
            if (ec != null) {
                if (args == null) {
                    localizedMessage = ErrorCodeHelper.getErrorMessage(ec, locale);
                } else {
                    localizedMessage = ErrorCodeHelper.getErrorMessage(ec, args, locale);
                }
                
                // Only a PROBLEM_REPORT code expands into one line per reported problem.
                if (ErrorCode.PROBLEM_REPORT.equals(ec)) {
                    problems = ErrorCodeHelper.getErrorMessage(maEx.getProblemReport(), locale, true);
                }
            }
        }
        
        // Message order is the raw exception message, then the localized error-code text, then the
        // problem lines, each ending with a newline.
        StringBuffer combinedMessage = new StringBuffer();
        
        if (t.getMessage() != null) {
            combinedMessage.append(t.getMessage() + "\n");
        }
        
        if (localizedMessage != null) {
            combinedMessage.append(localizedMessage + "\n");
        }
        
        if (problems != null) {
            for (String problem : problems) {
                combinedMessage.append(problem + "\n");
            }
        }
        
        // If nothing was collected, the user is told to check the log file instead of being shown
        // an empty message.
        if (combinedMessage.length() == 0) {
            String checkLogFile = FlowResources.getResource("report.problem.checkLogFile.txt");
            combinedMessage.append(checkLogFile);
        }
        
        // Two spaces separate the prefix from the collected text. This same string is logged,
        // returned to the caller and rendered in the report.
        String completeMessage = prefix + "  " + combinedMessage;
        // _currentDO is the object from the latest addReport call, or null if addReport has not
        // been called yet.
        ReportedErrorMessage reportedErrorMessage = new ReportedErrorMessage(getTitle(_currentDO), completeMessage);

        getCIFlow().getLog().error(completeMessage, t);
        _errorMessages.add(reportedErrorMessage);

        getRenderer().addBreaks(1);
        getRenderer().addParagraph(completeMessage, ERROR_FONT);
        getRenderer().addBreaks(1);
    }
    
    /**
     * Reports that no data is available in some table, node list, etc.
     * 
     */
    protected void reportNoData(String messageIndex) {
        String text = FlowResources.getResource(messageIndex);
        getRenderer().addBreaks(1);
        getRenderer().addParagraph(text, getDefaultFontProperties());
        getRenderer().addBreaks(1);
    }
    
    /**
     * Create a table with the given heading and column headings, optionally
     * with minimized column widths.  The column heading cells are added
     * as the first row of the table.
     * 
     * @param tableHeading
     * @param columnHeadings
     * @param minimizeColumnWidths
     */
    public void createTable(String tableHeading, List<String> columnHeadings, boolean minimizeColumnWidths) {
        TableProperties myTableProperties = TableProperties.createStandardTable(columnHeadings.size(), columnHeadings.toString());
        myTableProperties.setMinimizeColumnWidths(minimizeColumnWidths);
        
        if (tableHeading != null) {
            myTableProperties.setTableHeading(tableHeading);
            myTableProperties.setTableHeadingFontProperties(getTableHeadingFontProperties());
        }

        getRenderer().beginTable(myTableProperties); 
        
        // Headings are added as ordinary cells, so they form the first row of the table.
        for (String columnHeading : columnHeadings) {
            getRenderer().addCellToTable(columnHeading, getColumnHeaderCellProperties(), getColumnHeaderFontProperties());
        }
    }

    
    /**
     * Add a cell to the table we are currently creating; does not conclude
     * the table, so many cells as/may be added.
     */
    protected void addCell(String val) {
        getRenderer().addCellToTable(val, getDefaultCellProperties(), getDefaultFontProperties());
    }
    
    
    /**
     * Add a cell to the table we are currently creating,
     * that cell that contains a link; does not conclude the table, so as many cells
     * as/may be added.
     */
    protected void addCellWithLink(String displayValue, String urlLink) {
         getRenderer().addCellToTable(displayValue, getDefaultCellProperties(), getDefaultHyperlinkFontProperties(urlLink));
     }
    
    /**
     * Add a footer to the table; provide the text for the footer;
     * following this call, the list/table is open for additional content.
     */
    protected void addFooter(String footerTxt) {
          getRenderer().addCellToTable(footerTxt, getFooterCellProps(), getDefaultFontProperties());
      }
 
    /**
     * Build up a field-value pair, specifying indentation level.
     * Difference between this and buildRowForAttributeDO is just that here
     * the caller provides name and value directly (no knowledge of NodeAttributeDO).
     * 
     * @param name
     * @param value
     * Usage example:  "IB Class:  Customer"   {name:  "IB Class", value:  "Customer"}
     */
    protected void buildRow(String name, String value) {
        buildRow (name, value, 0);
    }
    
    /**
     * Adds exactly two cells, indenting only the name; the value cell always uses level 0. A table
     * must already be open, e.g. from createTable.
     */
    protected void buildRow(String name, String value, int indentLevel) {
         getRenderer().addCellToTable(name, getDefaultCellProperties(indentLevel), getDefaultFontProperties());
         getRenderer().addCellToTable(RenderUtils.asString(value), getDefaultCellProperties(), getDefaultFontProperties());
    }


    /**
     * Add a row for a node attribute, marking required custom details and
     * indenting by the attribute's level.
     * 
     * @param nodeAttr
     */
    protected void buildRowForAttributeDO(NodeAttributeDO nodeAttr) {
        String name = nodeAttr.getName();
        if (nodeAttr.isRequiredCustomDetail()) {
            name = FlowResources.getResource("customDetail.requiredFieldIndicator.txt") +  name;
        }
        buildRowAndFormatValue (name, nodeAttr.getValueAsObject(), nodeAttr.getLevel());
    }

    /**
     * Build row and format the value, optionally with
     * a link.
     * 
     * @param name       attribute name
     * @param value      attribute value (could be LinkDO)
     * @param indentLevel
     */
    protected void buildRowAndFormatValue(String name, Object value, int indentLevel) {
        // If a LinkDO, provide label (description) and embed the URL in the renderer
        if (value instanceof LinkDO) {
            LinkDO linkDO = (LinkDO) value;
            // A null or empty label shows the link text itself as the display value.
            if (linkDO.getLabel() != null && !linkDO.getLabel().isEmpty()) {
                buildRowWithLink (name, linkDO.getLabel(), linkDO.getLink(), indentLevel);
            }
            else {
                buildRowWithLink (name, linkDO.getLink(), linkDO.getLink(), indentLevel);
            }
        } else {
            // Typical case --table/list report literal value
            buildRow (name, TextFormatter.formatValue (value), indentLevel);
        }
    }
    
    /**
     * Build row that contains an embedded link.
     * 
     * @param name
     * @param value (optional; if empty, the url is shown)
     * @param url -- the actual url associated with this link
     * @param indentLevel level of indenting
     */
    protected void buildRowWithLink(String name, Object value, String url, int indentLevel) {
        getRenderer().addCellToTable(name, getDefaultCellProperties(indentLevel), getDefaultFontProperties());
        
        String displayValue = RenderUtils.asString(value);
        // An empty display string falls back to the url as the visible link text.
        if (displayValue.isEmpty()) {
            displayValue = RenderUtils.asString(url);
        }
        getRenderer().addCellToTable(displayValue, getDefaultCellProperties(), getDefaultHyperlinkFontProperties(url));
    }

    /**
     * Build rows for the given custom details, each followed by a row for its
     * tag, if any.
     * 
     * @param customDetails
     * @param indentLevel
     * @param optionalHeading indicates whether or not to add a heading row.
     * @return whether any rows were added
     */
    protected boolean buildRowsForCustomDetails(List<FieldInfoDO> customDetails, int indentLevel, boolean optionalHeading) throws ApplicationException {
        
        boolean rowsAdded = false;
        
        // A null or empty list adds nothing, not even the heading row, and returns false.
        if (customDetails == null || customDetails.isEmpty()) {
            return rowsAdded;
        }
        
        if (optionalHeading) {
            // The heading sits one level shallower than the details. With a heading, indentLevel
            // must be 1 to 10, since level -1 has no cell properties.
            buildRow (FlowResources.getResource ("MANodeDocReport.Treatments.CustomDetails.txt"), "", indentLevel-1);           
        }
        
        boolean isOutbound = !isIBFlow();
        for (FieldInfoDO customDetail : customDetails) {
            // Null entries are skipped and do not count as added rows.
            if (customDetail == null) {
                continue;
            }

            // For outbound, list fields are displayed by label while expanding the value.
            boolean listDisplayAlwaysLabelFromNodeOriginal = false;
            // For outbound flows the flag on the caller's FieldInfoDO is changed in place for the
            // expansion below. It is set back after the rows are built, or when building them
            // fails, using the value read from isListDisplayAlwaysLabel (the getter of that flag).
            if (isOutbound) {
                listDisplayAlwaysLabelFromNodeOriginal = customDetail.isListDisplayAlwaysLabel();
                customDetail.setListDisplayAlwaysLabelFromNode(true);
            }
            try {
            Object value = FlowUtility.getExpandedDisplayValueFromFieldInfoDO(customDetail, getSID());
            
            String name = customDetail.getName();
            if (customDetail.isRequired()) {
                name = FlowResources.getResource("customDetail.requiredFieldIndicator.txt") +  name;
            }
            buildRowAndFormatValue(name, value, indentLevel);
            rowsAdded = true;

            FieldInfoTagDO customDetailTag = customDetail.getTag();
            if (customDetailTag != null) {
                // The tag is rendered as its own row, one level deeper than its detail.
                buildRow (FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.Tag.txt"), customDetailTag.getName(), indentLevel+1);
            }
            } finally {
                if (isOutbound) {
                    // Restore the original list display setting.
                    customDetail.setListDisplayAlwaysLabelFromNode(listDisplayAlwaysLabelFromNodeOriginal);
                }
            }

        }
        
        return rowsAdded;
    }
    
    /***************************************************************************************
     * Get a text expression of a contact rule specification.
     * @param contactRule
     * @param global whether the rule is a global contact rule
     * @return the formatted label, or an empty string if contactRule is null
     * @throws ApplicationException 
     */
    public String getContactRuleLabel(ContactRuleDO contactRule, boolean global) throws ApplicationException {
        MAConfigBean config = WebAppContext.getMAConfigBean();
        if (contactRule != null) {

            HashMap<String, String> codes = new HashMap<String, String>();
            codes.put("contact", "contact");
            codes.put("responseAny", "response");
            codes.put("presented", "presentation");
            codes.put("hour", "hour");
            codes.put("day", "day");
            codes.put("week", "week");
            codes.put("month", "month");
            codes.put("none", "forever");

            StringBuffer resourceName;
            // Global rules use a separate family of resource keys with the same suffix structure.
            if (global) {
            	resourceName = new StringBuffer("GlobalContactRule.");
            } else {
            	resourceName = new StringBuffer("ContactRule.");
            }
            
            // Example: type "contact", frequency 3, a resolvable channel, unit "week" and 2
            // periods give key ContactRule.contacts.channel.weeks.fmt with args {"3", channel
            // name, "2"}. Without a channel the period moves to args[1] and args[2] stays null.
            int argCount = 0;
            String[] args = new String[3];

            String crType = codes.get(contactRule.getType());
            int frequency = contactRule.getFrequency();
            if (frequency != 1) {
                crType += "s";  // assumes contact/response are pluralized with an s
            }
            args[argCount++] = Integer.toString(frequency);
            resourceName.append(crType).append(".");

            String channelCd = contactRule.getChannelCd();
            // The channel segment and its argument are added only when the code resolves to a
            // definition. An unknown code yields a key without "channel.".
            if (channelCd != null) {
                ChannelDefinitionDO cdDO = config.getChannelDefinitionByCode(getSID(), contactRule.getChannelCd());
                if (cdDO != null) {
                    String channelName = cdDO.getName();
                    args[argCount++] = channelName;
                    resourceName.append("channel.");
                }
            }

            String unit = codes.get(contactRule.getIntervalUnits());
            int period = contactRule.getIntervalPeriods();
            
            // period of 1 gives unit as singular; none unit doesn't get pluralized
            if (period != 1 && !unit.equals("forever")) {
                unit += "s";	 // assume unit fields are pluralized with an s
            }
            args[argCount++] = Integer.toString(period);
            resourceName.append(unit).append(".fmt");

            return FlowResources.getResource(resourceName.toString(), args);
        }
        return "";
    }

    /*
     * Default font for cell and paragraph text.
     */
    protected FontProperties getDefaultFontProperties() {
        // Font and cell getters create one instance per style on first use and then share it.
        // Changing a returned object changes every later cell that uses that style.
        if (_defaultFontProperties == null) {
            _defaultFontProperties = new FontProperties (false, FontProperties.FontFace.SANSSERIF, 3, Color.BLACK);
        }
        return _defaultFontProperties;
    }
    
    /*
     * Font and style for hyperlinks; returns a copy carrying the given link.
     */
    protected FontProperties getDefaultHyperlinkFontProperties(String urlLink) {
        if (_defaultHyperlinkFontProperties == null) {
            _defaultHyperlinkFontProperties = new FontProperties (false, FontProperties.FontFace.SANSSERIF, 3, Color.BLUE);
            _defaultHyperlinkFontProperties.setUnderline(true); 
        }
        // A clone is returned so that setting the url never alters the cached template shared by
        // other links.
        FontProperties result = _defaultHyperlinkFontProperties.clone();
        result.setUrlLink(urlLink);
        return result;
    }
    
    /*
     * Fixed-width font.
     */
    protected FontProperties getDefaultFixedWidthFontProperties() {
        if (_defaultFixedWidthFontProperties == null) {
            _defaultFixedWidthFontProperties = new FontProperties (false, FontProperties.FontFace.COURIER, 10, Color.BLACK);
        }
        return _defaultFixedWidthFontProperties;
    }
    
    protected CellProperties getDefaultCellProperties() {
    	return getDefaultCellProperties(0);
    }
    
    /*
     * Default cell properties for the given indent level, cached per level.
     */
    protected CellProperties getDefaultCellProperties(int indentLevel) {
        if (_defaultCellProperties[indentLevel] == null) {
        	// Each indent level gets its own cached instance, because the spacing differs per
        	// level.
        	_defaultCellProperties[indentLevel] = new CellProperties(CellProperties.CellAlignment.LEFT, "D3D3D3", calculateSpacing (indentLevel));
        }
        return _defaultCellProperties[indentLevel];
    }
    
    protected int calculateSpacing(int indentLevel) {
    	// For example, level 0 gives 3 and level 2 gives 23.
    	return ((ROW_INDENT * indentLevel) + 3);
    }
    
    /*
     * General heading for a table.
     */
    protected FontProperties getTableHeadingFontProperties() {
        if (_tableHeadingFontProperties == null) {
            _tableHeadingFontProperties = new FontProperties (true, FontProperties.FontFace.SANSSERIF, 4, Color.BLACK);
        }
        return _tableHeadingFontProperties;
    }
    
    /*
     * Column headers in bigger bold blue font.
     */
    protected FontProperties getColumnHeaderFontProperties() {
        if (_columnHeaderFontProperties == null) {
            _columnHeaderFontProperties = new FontProperties (true, FontProperties.FontFace.SANSSERIF, 4, "0033AA");
        }
        return _columnHeaderFontProperties;
    }
    
    protected CellProperties getColumnHeaderCellProperties() {
        if(_columnHeaderCellProperties == null) {
            _columnHeaderCellProperties = new CellProperties(CellProperties.CellAlignment.LEFT, "B0B0B0", 0);
            _columnHeaderCellProperties.setMinimumColumnSizeRequired(true);
        }
        return _columnHeaderCellProperties;
    }

    /*
     * Footer cells of a table; gray background, spanning all columns of the table
     */
  
    protected  CellProperties getFooterCellProps() {
        if (_footerCellProperties == null) {
            // Cloned so that enabling column spanning does not affect the shared level-0 cell
            // properties used by ordinary cells.
            _footerCellProperties = getDefaultCellProperties().clone();
            _footerCellProperties.setSpanColumns(true);
        }
        return _footerCellProperties;
    }
}
