package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.ReportInterface;

import java.util.Properties;

/**
 * The input variables report chosen among a report's selections: a PDF under the name given.
 */
public class InputVariablesReportDO extends BaseDO implements ReportInterface {

    private static final long serialVersionUID = 1L;

    private static final String PROP_REPORT_NAME = "inputVariables.reportName";

    private String _reportName;

    public InputVariablesReportDO(String reportName) {
        _reportName = reportName;
    }

    public String getReportName() {
        return _reportName;
    }

    public String getReportType() {
        return "inputVariables";
    }

    public String getDataType() {
        return "pdf";
    }

    public void saveProperties(Properties props) {
        if (_reportName != null) {
            props.setProperty(PROP_REPORT_NAME, _reportName);
        }
    }

    public void loadProperties(Properties props) {
        _reportName = props.getProperty(PROP_REPORT_NAME, _reportName);
    }
}
