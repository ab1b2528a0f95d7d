package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The selection of an input variables report among a report's options: the name of the report.
 */
public class InputVariablesReportDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _reportName;

    public InputVariablesReportDO(String reportName) {
        _reportName = reportName;
    }

    public String getReportName() {
        return _reportName;
    }
}
