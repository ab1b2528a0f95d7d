package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;

import java.io.Serializable;
import java.util.List;

/**
 * What an import of data grid identifier information from a table gave: the data grid
 * structures, whether the import completed, and the problems found.
 */
public class ImportDataGridIdentifierInfoResultsDO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<DataGridStructureDO> _dataGridStructureList;
    private boolean _importCompleted;
    private ProblemReport _problemReport;

    public List<DataGridStructureDO> getDataGridStructureList()
    {
        return _dataGridStructureList;
    }

    public void setDataGridStructureList(List<DataGridStructureDO> dataGridStructureList)
    {
        _dataGridStructureList = dataGridStructureList;
    }

    public boolean isImportCompleted()
    {
        return _importCompleted;
    }

    public void setImportCompleted(boolean importCompleted)
    {
        _importCompleted = importCompleted;
    }

    public ProblemReport getProblemReport()
    {
        return _problemReport;
    }

    public void setProblemReport(ProblemReport problemReport)
    {
        _problemReport = problemReport;
    }
}
