package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This report builder is intended to be used to display node audit log
 * information.
 *
 */
public class AuditLogReportBuilder extends FlowReportBuilder
{
	/**
	 * Shared by node title paragraphs and stored process table headings, so both look the same.
	 */
	FontProperties _headingFontProperties;

	/**
	 * Constructor.
	 *
	 * @param ciFlow the flow object being reported on.
	 * @param renderer an object to render the report.
	 */
	public AuditLogReportBuilder(CIFlow ciFlow, Renderer renderer)
	{
		super(ciFlow, renderer);
		_headingFontProperties = new FontProperties(true, FontProperties.FontFace.SANSSERIF, 4, "002288");
	}

    /**
     * Build the report.
     *
     * @param report metadata representing the report if saved to the repository
     * @param reportDO the report data object
     * @throws ApplicationException
     */
    protected void buildReport(MAReportDO report, BaseDO reportDO)
	throws ApplicationException
    {
        // Headings for report sections are generated during
        // processing of the nodes. First get the list of all nodes
        // in the flow.
        List nodes = getNodeList();
        // An empty flow produces one no-nodes message and no node sections.
        if (nodes.isEmpty())
        {
            reportNoData("Report.noNodes.txt");
        }
        else
        {
	    for (Iterator iter = nodes.iterator(); iter.hasNext();)
	    {
		CINode node = (CINode)iter.next();
		buildNode(node);
	    }
        }
    }

	/**
	 * Build a fragment of the report for a single node.
	 *
	 * @param node a node in a CI flow
	 * @throws ApplicationException
	 */
	private void buildNode(CINode node)
		throws ApplicationException
	{
		getCIFlow().getLog().debug("Starting audit log report for node " + node.getNodeName());
		String title = node.getNodeName() + ":";
		// Stays true until something is rendered for the node. This keeps the node title to at
		// most one, placed before the node's first output.
		boolean addHeading = true;
		try
		{
			for (Iterator iter = node.getNodeExecutionAttributeList().iterator(); iter.hasNext();)
			{
				Object obj = iter.next();
				if (obj instanceof NodeExecutionAttributeDO)
				{
					NodeExecutionAttributeDO nodeAttr = (NodeExecutionAttributeDO)obj;
					String text = nodeAttr.getValue();
					// Null, empty or whitespace-only values are skipped and do not cause the
					// heading to be written.
					if (text != null && text.length() > 0 && !text.matches("\\s*"))
					{
						if (addHeading)
						{
							addNodeHeading(title);
							addHeading = false;
						}	
						getRenderer().addParagraph(text, getDefaultFixedWidthFontProperties());
					}		
				}
				else if (obj instanceof StoredProcessDescriptionDO)
				{
					// When a stored process is the node's first output, the title becomes that
					// table's heading rather than a separate paragraph.
					String tableTitle = null;
					if (addHeading)
					{
						tableTitle = title;
						addHeading = false;
					}	
					StoredProcessDescriptionDO procDesc = (StoredProcessDescriptionDO)obj;
					buildTable(node.getNodeName(), procDesc, tableTitle);
				}
				else
					throw new CodingException("Invalid object returned from MANode.getNodeExecutionAttributeList()");
			}

			// If nothing was rendered for the node, say that there
			// was nothing to display
			if(addHeading)
			{
				addNodeHeading(title);

				String noInfoToDisplay = FlowResources.getResource("AuditLogReport.NothingToDisplay.txt");
				getRenderer().addParagraph(noInfoToDisplay, getDefaultFontProperties());
			}
		}
		catch (Throwable th)
		{
			// Any failure, including an unexpected attribute type, lands here. The title is added
			// first if nothing has been rendered yet, so the problem text sits under its node.
			if (addHeading)
				addNodeHeading(title);
			String prefix = FlowResources.getResource("report.problem.noInfoForNode.fmt",
				new Object[] {node.getNodeName()});
			handleThrowable(th, prefix);
		}
	}

	private void addNodeHeading(String title)
	{
		getRenderer().addBreaks(1);
		getRenderer().addParagraph(title, _headingFontProperties);
	}

	private void buildTable(String nodeName, StoredProcessDescriptionDO procDesc, String tableTitle)
	{
		String column1 = FlowResources.getResource("AuditLogReport.procName.fmt",
													new Object[]{procDesc.getProgram()});
		// Header columns are the program name and a blank. Each row below pairs a parameter name
		// with its formatted value, in the map's iteration order.
		String column2 = "";
		createTable(nodeName, column1, column2, tableTitle);
		Map params = procDesc.getParameters();
		for (Iterator paramIter = params.entrySet().iterator(); paramIter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)paramIter.next();
			buildRow(RenderUtils.asString(entry.getKey()), TextFormatter.formatValue(entry.getValue()), 0);
		}
		// Closes the table opened in createTable. Each begin must be matched by this end.
		getRenderer().endTable();
	}
	
    /**
     * Build the report directly into the renderer.
     *
     * @return null, because this report never gets added to a report list.
     */
	@Override
    public List addToReport(MAReportDO report, BaseDO reportDO)
	throws ApplicationException
	{
		buildReport(report, reportDO);
		return null;
	}

	/**
	 * Get the section title.
	 *
	 * @param presentDO the presented data object.
	 * @return the name of the section as localized text.
	 */
	@Override
	public String getTitle(BaseDO presentDO)
	{
		return FlowResources.getResource("AuditLogReport.sectionName.txt");
	}
	

    protected void createTable(String nodeName, String column1, String column2, String tableHeading)
    {
    	// Two columns, to match the two header cells added below and the name/value rows.
    	TableProperties myTableProperties = TableProperties.createStandardTable(2, nodeName);
		if (tableHeading != null)
		{
			myTableProperties.setTableHeading(tableHeading);
			myTableProperties.setTableHeadingFontProperties(_headingFontProperties);
		}
        getRenderer().beginTable(myTableProperties);

        getRenderer().addCellToTable(column1, getColumnHeaderCellProperties(),
			getColumnHeaderFontProperties());
        getRenderer().addCellToTable(column2, getColumnHeaderCellProperties(),
			getColumnHeaderFontProperties());
    }
}
