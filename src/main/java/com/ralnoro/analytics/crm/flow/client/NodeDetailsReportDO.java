package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Properties;

/**
 * A report that prints node details
 */
public class NodeDetailsReportDO extends BaseDO implements ReportInterface {

    private static final long serialVersionUID = 1L;

    public NodeDetailsReportDO() {
    }

    /**
     * Gets the type for the Node Details report
     */
    public String getReportType() {
        // This type string and the data type below are fixed values for every instance.
        return "nodeDetails";
    }

    /**
     * Gets the data handler type for the Node Details report
     */
    public String getDataType() {
        return "html";
    }

    /**
     * This report has no settings, so nothing is written to or read from the properties.
     */
    public void saveProperties(Properties props) {
        //Empty for node details report
    }

    public void loadProperties(Properties props) {
        //Empty for node details report
    }

}
