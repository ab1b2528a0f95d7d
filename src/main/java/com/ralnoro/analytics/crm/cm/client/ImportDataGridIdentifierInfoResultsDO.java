package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.crm.flow.inbound.client.ImportDataGridIdentifierInfoResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureVO;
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

    /**
     * @param rootFolderPath the root data folder path of the business context
     * @return the transfer form; the problems are given in the caller's locale, null when none
     */
    public ImportDataGridIdentifierInfoResultsVO toImportIdentifierResultsVO(String rootFolderPath)
    {
        ImportDataGridIdentifierInfoResultsVO vo = new ImportDataGridIdentifierInfoResultsVO();
        if (_dataGridStructureList != null)
        {
            vo.dataGridStructureList = new ArrayList<DataGridStructureVO>();
            for (DataGridStructureDO structure : _dataGridStructureList)
            {
                vo.dataGridStructureList.add(structure.toDataGridStructureVO());
            }
        }
        vo.importCompleted = _importCompleted;
        vo.problemReport = (_problemReport == null) ? null
                : _problemReport.toProblemReportVO(LocaleHolder.getLocale(), null);
        return vo;
    }
}
