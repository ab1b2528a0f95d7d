package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCasesReportDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 *
 * Report options information.<br>
 * <br>
 */
public class ReportOptionsDO extends BaseDO
{

    private static final long serialVersionUID = 1L;

    private String name = "";

    private List userSelectionDOList;

    /**
     * Default report output format
     */
    private String reportFormat = "html";

    /*
     * Property keys for persisted report options definitions.
     */
    private static final String PROP_NAME = "ReportOptionsDO.name";

    private static final String PROP_FORMAT = "ReportOptionsDO.format";

    private static final String PROP_CONTAINED_TYPES = "ReportOptionsDO.containedReportTypes";

    private static final String TYPE_SEPARATOR = ",";

    /**
     * Creates a new object of this class.
     */
    public ReportOptionsDO()
    {
        super();

        userSelectionDOList = new ArrayList();

    }

    /**
     * The report options of a document: a header, then a report for each part the document
     * includes, in the order of the document's options. Cell sizing covers the given cells, else
     * the document's; test cases are reported for inbound flows only; each sub-diagram that has an
     * image in the document adds that image.
     */
    public static ReportOptionsDO createReportOptionsDO(com.ralnoro.analytics.crm.cm.client.CreateDocumentDO createDocumentDO,
            boolean isMAFlow, List<com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO> subdiagrams, List<String> cellIds)
    {
        ReportOptionsDO options = new ReportOptionsDO();
        options.setName(createDocumentDO.getName());
        options.addUserSelectionDOToListInReportOptionsDO(new ReportHeaderDO());
        if (createDocumentDO.isIncludeSummary())
        {
            options.addUserSelectionDOToListInReportOptionsDO(new SummaryReportDO());
        }
        if (createDocumentDO.isIncludeDiagram())
        {
            ImageReportDO image = new ImageReportDO();
            image.setImageData(createDocumentDO.getImageData());
            options.addUserSelectionDOToListInReportOptionsDO(image);
        }
        if (createDocumentDO.isIncludeNodeDetails())
        {
            options.addUserSelectionDOToListInReportOptionsDO(new NodeDetailsReportDO());
        }
        if (createDocumentDO.isIncludeCellSizing())
        {
            CellSizingReportDO cellSizing = new CellSizingReportDO();
            cellSizing.setCellIdList(cellIds != null ? cellIds : createDocumentDO.getCellIdList());
            options.addUserSelectionDOToListInReportOptionsDO(cellSizing);
        }
        if (createDocumentDO.isIncludeAuditLog())
        {
            options.addUserSelectionDOToListInReportOptionsDO(new AuditLogReportDO());
        }
        if (createDocumentDO.isIncludeTestCases() && !isMAFlow)
        {
            options.addUserSelectionDOToListInReportOptionsDO(new TestCasesReportDO());
        }
        if (subdiagrams != null && createDocumentDO.getSubdiagramImageDataMap() != null)
        {
            for (com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO subdiagram : subdiagrams)
            {
                byte[] imageData = createDocumentDO.getSubdiagramImageDataMap().get(subdiagram.getSubdiagramId());
                if (imageData != null)
                {
                    ImageReportDO image = new ImageReportDO();
                    image.setImageData(imageData);
                    options.addUserSelectionDOToListInReportOptionsDO(image);
                }
            }
        }
        return options;
    }

    public List getUserSelectionDOList()
    {
        return userSelectionDOList;
    }

    public void addUserSelectionDOToListInReportOptionsDO(BaseDO userSelectionDO)
    {

        if (userSelectionDO == null)
        {
            throw new IllegalArgumentException("Null Object passed for adding to ReportOptionsDO List");

        } else if (!(userSelectionDO instanceof ReportInterface))
        {
            throw new IllegalArgumentException("Invalid Object passed for adding to ReportOptionsDO List. It is not an instance of ReportInterface");
        }

        userSelectionDOList.add(userSelectionDO);

    }

    public String getReportFormat()
    {
        return this.reportFormat;
    }

    public void setReportFormat(String theReportFormat)
    {
        this.reportFormat = theReportFormat;
    }

    /**
     * Returns the name.
     *
     * @return The name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name
     *            The name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns a {@link Properties} object representing the current instance of this class. The properties returned
     * should only contain objects of type {@link String}.
     *
     * @return a {@link Properties} object representing the this report options class. This properties should only
     *         contain objects of type {@link String}.
     */
    public Properties getReportProperties()
    {
        Properties props = new Properties();

        props.setProperty(PROP_NAME, getName());
        props.setProperty(PROP_FORMAT, getReportFormat());

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < getUserSelectionDOList().size(); i++)
        {
            ReportInterface report = (ReportInterface) getUserSelectionDOList().get(i);
            report.saveProperties(props);

            if (buf.length() > 0)
            {
                buf.append(TYPE_SEPARATOR);
            }
            buf.append(report.getReportType());
        }
        props.setProperty(PROP_CONTAINED_TYPES, buf.toString());

        return props;
    }

    /**
     * Sets all properties for this report from the specified {@link Properties} object. Each contained report type is
     * created, loaded from the properties and added to the user selection list.
     *
     * @param props
     *            The {@link Properties} object to set this report options from.
     */
    public void setReportProperties(Properties props)
    {

        String name = props.getProperty(PROP_NAME);
        if (name != null)
        {
            setName(name);
        }

        String format = props.getProperty(PROP_FORMAT);
        if (format != null)
        {
            setReportFormat(format);
        }

        Iterator iter = getContainedReportTypes(props).iterator();
        while (iter.hasNext())
        {
            String type = (String) iter.next();
            ReportInterface report = null;
            if (type.equals("auditLog"))
            {
                report = new AuditLogReportDO();
            } else if (type.equals("cellSizing"))
            {
                report = new CellSizingReportDO();
            } else if (type.equals("diagramImage"))
            {
                report = new ImageReportDO();
            } else if (type.equals("header"))
            {
                report = new ReportHeaderDO();
            } else if (type.equals("nodeDetails"))
            {
                report = new NodeDetailsReportDO();
            } else if (type.equals("summary"))
            {
                report = new SummaryReportDO();
            } else if (type.equals("testCase"))
            {
                report = new TestCasesReportDO();
            } else
            {
                throw new IllegalStateException("Unknown report type: " + type);
            }

            report.loadProperties(props);
            addUserSelectionDOToListInReportOptionsDO((BaseDO) report);
        }

    }

    /**
     * Returns the report types that are contained in the specified report definition properties.
     *
     * @param props
     *            The report properties for a report definition.
     * @return The List of report types that are available in the report definition properties.
     */
    public static List getContainedReportTypes(Properties props)
    {
        String typeString = props.getProperty(PROP_CONTAINED_TYPES);
        if (typeString != null)
        {
            String[] types = typeString.split(TYPE_SEPARATOR);
            return Arrays.asList(types);
        }
        return new ArrayList();
    }

}
