package com.ralnoro.analytics.crm.cm.client;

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
}
