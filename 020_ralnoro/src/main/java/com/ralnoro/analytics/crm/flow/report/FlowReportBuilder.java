/*
 * Writes one section of a flow's documentation report through a shared Renderer. A caller invokes
 * addReport, which records the current object, writes the section heading and hands off to the
 * subclass's addToReport. Any Throwable raised there is logged, written into the report and
 * recorded, so one failing section does not stop the rest of the report. Subclasses build tables
 * by calling createTable, then addCell, buildRow and the other row helpers, which use font and
 * cell styles that are created on first use and then reused. Errors collect in one list for the
 * builder's whole life and are returned with each section's resources.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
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
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.report.render.CellProperties;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class FlowReportBuilder
{

    /**
     * Bold, size 3, black sans-serif font shared by all builders for the error paragraphs that
     * handleThrowable writes.
     */
    private static FontProperties ERROR_FONT = new FontProperties(true,
            FontProperties.FontFace.SANSSERIF, 3, java.awt.Color.BLACK);

    /**
     * Spacing added for each indent level by calculateSpacing.
     */
    protected static final int ROW_INDENT = 10;

    private CIFlow _ciFlow;
    private Renderer _renderer;
    private static Log _logWithoutSid = LoggingService.getInstance().getLog(
            FlowExportUtilities.class.getName());
    /**
     * Filled by handleThrowable and addErrorMessages and never cleared, so each
     * ReportBuilderResult carries every error this builder has recorded so far.
     */
    private List<ReportedErrorMessage> _errorMessages = new ArrayList<ReportedErrorMessage>();
    /**
     * Object of the section being built; set by addReport and read by handleThrowable to title
     * each recorded error.
     */
    private BaseDO _currentDO;
    private FontProperties _defaultFontProperties;
    private FontProperties _defaultHyperlinkFontProperties;
    private FontProperties _defaultFixedWidthFontProperties;
    /**
     * One cached cell style per indent level, so getDefaultCellProperties accepts indents from 0
     * to 9 only.
     */
    private CellProperties[] _defaultCellProperties = new CellProperties[10];
    private FontProperties _tableHeadingFontProperties;
    private CellProperties _footerCellProperties;
    private FontProperties _columnHeaderFontProperties;
    private CellProperties _columnHeaderCellProperties;
    /**
     * Set on each addReport call; when true, addHeading puts the report name in front of section
     * titles.
     */
    private boolean _subdiagramsExist;

    public FlowReportBuilder(CIFlow ciFlow)
    {
        this(ciFlow, null);
    }

    public FlowReportBuilder(CIFlow ciFlow, Renderer renderer)
    {
        _ciFlow = ciFlow;
        _renderer = renderer;
    }

    /**
     * Localized text shown for a true value in report cells; getNoValue gives the text for false.
     */
    public String getYesValue()
    {
        return FlowResources.getResource("Report.trueValue.txt");
    }

    public String getNoValue()
    {
        return FlowResources.getResource("Report.falseValue.txt");
    }

    /**
     * Section title, used for the heading, in the error prefix built by addReport and as the label
     * of each recorded error.
     */
    abstract public String getTitle(BaseDO presentDO);

    /**
     * Calls {@link #addToReport}, and reports any exceptions raised.
     * 
     * @param report
     *            the report to add to.
     * @param presentDO
     *            the object holding the information to be written.
     * @return the resources produced and any errors encountered while filling
     *         the report.
     */
    public ReportBuilderResult addReport(MAReportDO report, BaseDO presentDO,
            boolean subdiagramsExist)
    {
        // Stays null if addToReport throws, so the result then carries no resources.
        List resources = null;
        // Must be set before addHeading, which reads it to decide whether the title gets a prefix.
        _subdiagramsExist = subdiagramsExist;
        try
        {
            // Set before any building starts so that handleThrowable, if reached, labels the error
            // with this section's title.
            _currentDO = presentDO;
            addHeading(report, presentDO);
            resources = addToReport(report, presentDO);
        }
        catch (Throwable th)
        {
            // The prefix names the section that could not be filled; handleThrowable appends the
            // error details after it.
            String prefix = FlowResources.getResource("report.problem.noInfoForSection.fmt",
                    new Object[] { getTitle(presentDO) });
            handleThrowable(th, prefix);
        }
        return new ReportBuilderResult(resources, _errorMessages);
    }

    /**
     * Writes the section body through the renderer and returns any resources the caller must store
     * separately; addReport catches whatever it throws.
     */
    protected abstract List addToReport(MAReportDO report, BaseDO presentDO)
            throws ApplicationException;

    /**
     * Adds the section heading, prefixed with the report name when subdiagrams
     * exist.
     */
    protected void addHeading(MAReportDO report, BaseDO presentDO)
    {
        String title = getTitle(presentDO);
        if (_subdiagramsExist)
        {
            // Only when subdiagrams exist is the report name joined to the title, through a
            // localized format string.
            title = FlowResources.getResource("Report.dash.fmt", new Object[]
                    { report.getName(), title });
        }
        getRenderer().addSection(title);
        getCIFlow().getLog().debug("adding heading " + title);
    }

    protected CIFlow getCIFlow()
    {
        return _ciFlow;
    }

    protected Renderer getRenderer()
    {
        return _renderer;
    }

    protected BaseDO getCurrentDO()
    {
        return _currentDO;
    }

    protected boolean subdiagramsExist()
    {
        return _subdiagramsExist;
    }

    protected MAFlow getMAFlow() throws ApplicationException
    {
        // A null flow also fails this instanceof test, so both a missing flow and a plain CIFlow
        // end in a logged ApplicationException rather than a ClassCastException.
        if (!(getCIFlow() instanceof MAFlow))
        {
            StringBuffer errMsg = new StringBuffer();
            if (getCIFlow() == null)
            {
                // The message differs by case, and names the flow only when a flow is present.
                errMsg.append("in FlowReportBuilder, tried to retrieve MAFlow but have null Flow");
            }
            else
            {
                errMsg
                        .append("in FlowReportBuilder, tried to retrieve MAFlow but have a CIFlow -- Flow ");
                errMsg.append(getCIFlow().getFlowName());
            }
            _logWithoutSid.error(errMsg);
            throw new ApplicationException(errMsg.toString());
        }
        return (MAFlow) getCIFlow();
    }

    protected SID getSID()
    {
        return _ciFlow.getSID();
    }

    protected boolean isIBFlow() throws ApplicationException
    {
        // equals is called on the flow type, so it must not be null; only the exact string
        // "ibFlow" gives true.
        return getCIFlow().getFlowType().equals("ibFlow");
    }

    protected boolean isRootNode(MANode node)
    {
        // Matches node ID against the flow's head node ID; the node's ID must be non-null because
        // equals is called on it.
        String rootNodeId = getCIFlow().getHeadNodeID();
        return (node.getNodeID().equals(rootNodeId));
    }

    /**
     * Compares two nodes based on the names of the nodes.
     * 
     */
    private class NodeNameComparator implements Comparator
    {
        /**
         * Both arguments are cast to CINode, so the sorted list must hold only CINode objects; the
         * order is whatever BaseDO.compareStrings returns for the two names.
         */
        public int compare(Object o1, Object o2)
        {
            CINode node1 = (CINode) o1;
            CINode node2 = (CINode) o2;
            return BaseDO.compareStrings(node1.getNodeName(), node2.getNodeName());
        }
    }

    protected List getNodeList() throws ApplicationException
    {
        List nodes = new ArrayList();

        // add the visible nodes whose type lies in the reportable range
        Iterator iter = getCIFlow().getNodeReferenceList().iterator();
        while (iter.hasNext())
        {
            CINode maNode = (CINode) iter.next();

            // Keeps nodes whose type is from 1 to 301 inclusive and that are not hidden; all
            // others are left out of the report.
            if ((maNode.getNodeType() >= 1)
                    && (maNode.getNodeType() <= 301)
                    && (!maNode.isHiddenNode()))
            {
                nodes.add(maNode);
            }
        }

        // Sorts the new filtered list by node name, so the flow's own node list keeps its order.
        Collections.sort(nodes, new NodeNameComparator());
        return nodes;
    }

    protected String getVarTypeLabel(int type)
    {
        return FlowUtility.getVariableType(type);
    }

    protected void addErrorMessages(List<ReportedErrorMessage> newMessages)
    {
        // Adds errors reported elsewhere to this builder's list, so they are returned with the
        // next ReportBuilderResult.
        _errorMessages.addAll(newMessages);
    }

    /**
     * Handles the given throwable by logging it, adding it to the list of error
     * messages returned back by this node builder and by addding the error
     * message to the report.
     * <p>
     * 
     * @param throwable
     *            The error that occurred.
     * @param prefix
     *            A string which identifies the item that this error occurred on
     *            (e.g. node name or transition destination)
     */
    protected void handleThrowable(Throwable throwable, String prefix)
    {
        Locale locale = LocaleHolder.getLocale();
        List<String> problems = new ArrayList<String>();
        String localizedMessage = null;
        // Searches the throwable for an ApplicationException; when one is found it replaces the
        // throwable, so its own message, error code and arguments are used.
        ApplicationException applicationException = ApplicationException
                .findApplicationException(throwable);
        if (applicationException != null)
        {
            throwable = applicationException;
            ErrorCode ec = applicationException.getErrorCode();
            Object[] args = applicationException.getErrorArguments();
            if (ec != null)
            {
                if (args == null)
                {
                    // The error code becomes localized text, with the exception's arguments filled
                    // in when it has any.
                    localizedMessage = ErrorCodeHelper.getErrorMessage(ec, locale);
                }
                else
                {
                    localizedMessage = ErrorCodeHelper.getErrorMessage(ec, args, locale);
                }
                // A PROBLEM_REPORT code carries a list of problems, and each one is added as its
                // own line after the messages.
                if (ErrorCode.PROBLEM_REPORT.equals(ec))
                {
                    problems = ErrorCodeHelper.getErrorMessage(applicationException
                            .getProblemReport(), locale, true);
                }
            }
        }
        // Text is built in a fixed order: raw message, localized message, then each problem, each
        // followed by a newline; a message "X" with code text "Y" and no problems gives "X\nY\n".
        StringBuffer combinedMessage = new StringBuffer();
        if (throwable.getMessage() != null)
        {
            combinedMessage.append(throwable.getMessage() + "\n");
        }
        if (localizedMessage != null)
        {
            combinedMessage.append(localizedMessage + "\n");
        }
        if (problems != null)
        {
            for (String problem : problems)
            {
                combinedMessage.append(problem + "\n");
            }
        }
        // Make sure the user sees something if no message is available.
        if (combinedMessage.length() == 0)
        {
            String checkLogFile = FlowResources.getResource("report.problem.checkLogFile.txt");
            combinedMessage.append(checkLogFile);
        }
        // Two spaces separate the prefix from the details; with the example above and prefix "P",
        // the result is "P  X\nY\n".
        String completeMessage = prefix + "  " + combinedMessage;

        // The error is filed under the current section's title, which is why addReport sets
        // _currentDO before building.
        ReportedErrorMessage reportedErrorMessage = new ReportedErrorMessage(
                getTitle(_currentDO), completeMessage);
        // The throwable is logged with the message, while the report shows only the combined text.
        getCIFlow().getLog().error(completeMessage, throwable);

        _errorMessages.add(reportedErrorMessage);
        // The error paragraph goes into the report at the point where the section failed, in
        // ERROR_FONT, with one break before and after.
        getRenderer().addBreaks(1);
        getRenderer().addParagraph(completeMessage, ERROR_FONT);
        getRenderer().addBreaks(1);
    }

    protected void reportNoData(String messageIndex)
    {
        // messageIndex is a resource key, not display text; the text it looks up is written as a
        // plain paragraph between breaks.
        String text = FlowResources.getResource(messageIndex);
        getRenderer().addBreaks(1);
        getRenderer().addParagraph(text, getDefaultFontProperties());
        getRenderer().addBreaks(1);
    }

    // **********************
    // Routines for Renderer:

    protected FontProperties getDefaultFontProperties()
    {

        // Created once and then returned as the same instance each time, unlike the hyperlink
        // font, which is cloned on every call.
        if (_defaultFontProperties == null)
        {
            _defaultFontProperties = new FontProperties(false, FontProperties.FontFace.SANSSERIF, 3,
                    java.awt.Color.BLACK);

        }
        return _defaultFontProperties;
    }

    protected FontProperties getDefaultHyperlinkFontProperties(String urlLink)
    {
        if (_defaultHyperlinkFontProperties == null)
        {
            _defaultHyperlinkFontProperties = new FontProperties(false,
                    FontProperties.FontFace.SANSSERIF, 3, java.awt.Color.BLUE);
            _defaultHyperlinkFontProperties.setUnderline(true);
        }
        // A clone is returned so each cell gets its own URL, while the cached blue, underlined
        // template keeps none.
        FontProperties result = _defaultHyperlinkFontProperties.clone();
        result.setUrlLink(urlLink);

        return result;
    }

    protected FontProperties getDefaultFixedWidthFontProperties()
    {
        if (_defaultFixedWidthFontProperties == null)
        {
            // Fixed-width text uses Courier at size 10, where the default font is sans-serif at
            // size 3.
            _defaultFixedWidthFontProperties = new FontProperties(false,
                    FontProperties.FontFace.COURIER, 10, java.awt.Color.BLACK);
        }
        return _defaultFixedWidthFontProperties;
    }

    protected CellProperties getDefaultCellProperties()
    {
        return getDefaultCellProperties(0);
    }

    protected CellProperties getDefaultCellProperties(int indent)
    {
        // Built the first time each indent is asked for: left-aligned, with a grey background and
        // spacing taken from calculateSpacing.
        if (_defaultCellProperties[indent] == null)
        {
            _defaultCellProperties[indent] = new CellProperties(CellProperties.CellAlignment.LEFT,
                    "D3D3D3", calculateSpacing(indent));
        }
        return _defaultCellProperties[indent];
    }

    protected int calculateSpacing(int indent)
    {
        // Spacing grows by ROW_INDENT for each level on top of a base of 3: indent 0 gives 3, and
        // indent 2 gives 10*2+3 = 23.
        return (ROW_INDENT * indent + 3);
    }

    /**
     * Gets font properties to use for displaying the table title
     * 
     * @return
     */
    protected FontProperties getTableHeadingFontProperties()
    {
        if (_tableHeadingFontProperties == null)
        {
            _tableHeadingFontProperties = new FontProperties(true,
                    FontProperties.FontFace.SANSSERIF, 4, java.awt.Color.BLACK);
        }

        return _tableHeadingFontProperties;
    }

    protected FontProperties getColumnHeaderFontProperties()
    {
        if (_columnHeaderFontProperties == null)
        {
            _columnHeaderFontProperties = new FontProperties(true,
                    FontProperties.FontFace.SANSSERIF, 4, "0033AA");
        }

        return _columnHeaderFontProperties;
    }

    protected CellProperties getColumnHeaderCellProperties()
    {
        if (_columnHeaderCellProperties == null)
        {
            _columnHeaderCellProperties = new CellProperties(CellProperties.CellAlignment.LEFT,
                    "B0B0B0", 0);
            // Column header cells request the minimum column size and add no extra spacing.
            _columnHeaderCellProperties.setMinimumColumnSizeRequired(true);
        }
        return _columnHeaderCellProperties;
    }

    protected CellProperties getFooterCellProps()
    {
        if (_footerCellProperties == null)
        {
            // Cloned from the indent-0 cell style so that turning on column spanning does not
            // change the style used by ordinary cells.
            _footerCellProperties = getDefaultCellProperties().clone();
            _footerCellProperties.setSpanColumns(true);
        }
        return _footerCellProperties;
    }

    public void createTable(String tableHeading, List<String> columnHeadings,
            boolean minimizeColumnWidths)
    {
        int numberOfColumns;

        // The table gets one column per heading, and each heading is then written as a
        // header-styled cell before any cells the caller adds.
        numberOfColumns = columnHeadings.size();

        TableProperties myTableProperties = TableProperties.createStandardTable(numberOfColumns,
                columnHeadings.toString());

        myTableProperties.setMinimizeColumnWidths(minimizeColumnWidths);
        // Update to header, and content
        if (tableHeading != null)
        {
            myTableProperties.setTableHeading(tableHeading);
            myTableProperties
                    .setTableHeadingFontProperties(getTableHeadingFontProperties());
        }
        getRenderer().beginTable(myTableProperties);

        for (String columnHeading : columnHeadings)
        {
            getRenderer().addCellToTable(columnHeading,
                    getColumnHeaderCellProperties(),
                    getColumnHeaderFontProperties());
        }
    }

    protected void addCell(String value)
    {
        getRenderer().addCellToTable(value, getDefaultCellProperties(),
                getDefaultFontProperties());
    }

    protected void addCellWithLink(String displayValue, String urlLink)
    {
        // Uses the indent-0 cell style with a fresh hyperlink font that carries urlLink.
        getRenderer().addCellToTable(displayValue, getDefaultCellProperties(),
                getDefaultHyperlinkFontProperties(urlLink));
    }

    protected void addFooter(String value)
    {
        getRenderer().addCellToTable(value, getFooterCellProps(),
                getDefaultFontProperties());
    }

    protected void buildRow(String name, String value)
    {
        buildRow(name, value, 0);
    }

    protected void buildRow(String name, String value, int indent)
    {
        // The name cell takes the row's indent, while the value cell always uses indent 0 and is
        // converted with RenderUtils.asString.
        getRenderer().addCellToTable(name, getDefaultCellProperties(indent),
                getDefaultFontProperties());
        getRenderer().addCellToTable(RenderUtils.asString(value),
                getDefaultCellProperties(),
                getDefaultFontProperties());
    }

    protected void buildRowForAttributeDO(NodeAttributeDO nodeAttr)
    {
        String name = nodeAttr.getName();
        // Required custom details get the localized required-field indicator in front of their
        // name.
        if (nodeAttr.isRequiredCustomDetail())
        {
            name = FlowResources.getResource("customDetail.requiredFieldIndicator.txt") + name;
        }

        // The attribute's level becomes the row indent, so it must lie in the 0 to 9 range that
        // getDefaultCellProperties accepts.
        buildRowAndFormatValue(name, nodeAttr.getValueAsObject(), nodeAttr.getLevel());
    }

    /**
     * Displays a row, and formats the value if needed.
     * 
     * @param name
     *            The first column to display, must be a String.
     * @param value
     *            the value to format and convert to String.
     * @param indent
     *            the indent level of the row.
     */
    protected void buildRowAndFormatValue(String name, Object value, int indent)
    {
        // A LinkDO becomes a hyperlink cell whose visible text is its label, or the URL itself
        // when the label is null or empty; any other value goes through TextFormatter.formatValue.
        if (value instanceof LinkDO)
        {
            LinkDO linkDO = (LinkDO) value;
            if (linkDO.getLabel() == null || linkDO.getLabel().isEmpty())
            {
                buildRowWithLink(name, linkDO.getLink(), linkDO.getLink(), indent);
            }
            else
            {
                buildRowWithLink(name, linkDO.getLabel(), linkDO.getLink(), indent);
            }
        }
        else
        {
            buildRow(name, TextFormatter.formatValue(value), indent);
        }
    }

    /**
     * Creates a two column row whose second column is a link.
     * 
     * @param name
     *            first column, name of preference or node
     * @param value
     *            text displayed in the second column; the url is shown if it
     *            is empty
     * @param url
     *            the link target of the second column.
     * @param indent
     *            the indent level
     */
    protected void buildRowWithLink(String name, Object value, String url, int indent)
    {
        getRenderer().addCellToTable(name, getDefaultCellProperties(indent),
                getDefaultFontProperties());
        // The check runs after asString, so any value that converts to empty text falls back to
        // showing the URL.
        String displayValue = RenderUtils.asString(value);
        if (displayValue.isEmpty())
        {
            displayValue = RenderUtils.asString(url);
        }
        getRenderer().addCellToTable(displayValue, getDefaultCellProperties(),
                getDefaultHyperlinkFontProperties(url));
    }

    /**
     * Creates rows for custom details.
     * 
     * @param customDetails
     *            -- null or empty list is acceptable
     * @param indent
     *            -- indentation level to use
     * @param includeHeading
     *            if true, creates a "Custom Details" cell above the list of
     *            custom details.
     * @return true if custom details were added to the table. False otherwise.
     */
    protected boolean buildRowsForCustomDetails(List<FieldInfoDO> customDetails, int indent,
            boolean includeHeading) throws ApplicationException
    {
        boolean rowsAdded = false;
        // A null or empty list writes nothing and returns false.
        if ((customDetails != null) && (!customDetails.isEmpty()))
        {
            if (includeHeading)
            {
                // The heading row sits one level to the left of the details, so indent must be at
                // least 1 when includeHeading is true.
                buildRow(FlowResources.getResource("MANodeDocReport.Treatments.CustomDetails.txt"),
                        "", indent - 1);
            }

            for (FieldInfoDO customDetail : customDetails)
            {
                // The value is expanded for display using the flow's SID.
                Object value = FlowUtility.getExpandedDisplayValueFromFieldInfoDO(customDetail,
                        getSID());

                String name = customDetail.getName();
                if (customDetail.isRequired())
                {
                    name = FlowResources.getResource("customDetail.requiredFieldIndicator.txt")
                            + name;
                }

                buildRowAndFormatValue(name, value, indent);
                // Set by the first detail written, so any non-empty list returns true.
                rowsAdded = true;

                // A detail with a tag gets an extra row holding the tag's name, indented one level
                // deeper.
                FieldInfoTagDO customDetailTag = customDetail.getTag();
                if (customDetailTag != null)
                {
                    buildRow(FlowResources
                            .getResource("MANodeDocReport.Treatments.CustomDetails.Tag.txt"),
                            customDetailTag.getName(), indent + 1);
                }
            }
        }
        return rowsAdded;
    }
}
