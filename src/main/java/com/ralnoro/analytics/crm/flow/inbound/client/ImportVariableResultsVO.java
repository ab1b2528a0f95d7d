package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

import java.util.List;

/**
 * Transfer form of ImportVariableResultsDO: the variables imported from a table, the identifiers
 * that the table's rows matched, whether the import completed and the problems found.
 */
public class ImportVariableResultsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<IBVariableVO> variables;

    public List<IdentifierVO> existingIdentifiers;

    public boolean importCompleted;

    public ProblemReportVO problemReport;
}
