package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

import java.util.List;

/**
 * Transfer form of ImportDataGridIdentifierInfoResultsDO: the data grid structures imported from
 * a table, whether the import completed and the problems found.
 */
public class ImportDataGridIdentifierInfoResultsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<DataGridStructureVO> dataGridStructureList;

    public boolean importCompleted;

    public ProblemReportVO problemReport;
}
