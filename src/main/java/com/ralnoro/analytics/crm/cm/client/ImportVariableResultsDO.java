package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.crm.flow.inbound.client.ImportVariableResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.io.Serializable;
import java.util.List;

/**
 * What an import of event, request or reply variables from a table gave: the variables, the
 * system's identifiers that the table's rows matched, whether the import completed, and the
 * problems found.
 */
public class ImportVariableResultsDO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<IBVariableDO> _variables;
    private List<IdentifierDO> _existingIdentifiers;
    private boolean _importCompleted;
    private ProblemReport _problemReport;

    public List<IBVariableDO> getVariables()
    {
        return _variables;
    }

    public void setVariables(List<IBVariableDO> variables)
    {
        _variables = variables;
    }

    public List<IdentifierDO> getExistingIndentifiers()
    {
        return _existingIdentifiers;
    }

    public void setExistingIndentifiers(List<IdentifierDO> existingIdentifiers)
    {
        _existingIdentifiers = existingIdentifiers;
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
    public ImportVariableResultsVO toImportVariableResultsVO(String rootFolderPath)
    {
        ImportVariableResultsVO vo = new ImportVariableResultsVO();
        if (_variables != null)
        {
            vo.variables = new ArrayList<IBVariableVO>();
            for (IBVariableDO variable : _variables)
            {
                vo.variables.add(variable.toIBVariableVO());
            }
        }
        if (_existingIdentifiers != null)
        {
            vo.existingIdentifiers = new ArrayList<IdentifierVO>();
            for (IdentifierDO identifier : _existingIdentifiers)
            {
                vo.existingIdentifiers.add(identifier.toIdentifierVO());
            }
        }
        vo.importCompleted = _importCompleted;
        vo.problemReport = (_problemReport == null) ? null
                : _problemReport.toProblemReportVO(LocaleHolder.getLocale(), null);
        return vo;
    }
}
