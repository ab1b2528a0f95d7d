/*
 * Lets the user choose a variable for a cell in an SQL expression panel by running
 * SelectVariableCommand with arguments built from the panel and the cell's current value. If the
 * panel's rule says the chosen variable qualifies, its metadata is loaded from the flow right
 * away. postExecute wraps the variable, subject and metadata in a VarData value for the cell
 * editor. cleanup clears the panel's waiting state, then stops the edit when a variable was chosen
 * and cancels it otherwise.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.multiselect.SQLExpressionPanel;
import com.ralnoro.analytics.crm.app.multiselect.VarData;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

/**
 * Select a variable in a SQL expression editor.
 */
public class SQLExpressionVariableCommand extends ThreadedCommand
{
    private SQLExpressionPanel _expPanel;
    private VarInfoDO _selVar;
    private String _selSubject;
    /**
     * Reset to null on every run; stays null unless a variable was chosen and
     * shouldPreloadVarMetaData accepts it.
     */
    private VarDataDO _metaData;

    public SQLExpressionVariableCommand(SQLExpressionPanel expPanel)
    {
        _expPanel = expPanel;
    }

    @Override
    protected void preExecute(Object args)
    {
        setDialogWaitingState(_expPanel, true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        SelectVariableCommand cmd = new SelectVariableCommand();

        SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
        cmdArgs.setDataPatterns(_expPanel.getDataPatterns());
        cmdArgs.setNodeId(_expPanel.getNodeId());
        // Data-grid filtering is switched on in the default filter; if the panel supplies its own
        // filter below, that filter takes its place.
        cmdArgs.getVarFilter().setFilterDataGrids(true);

        Object curValue = ((ButtonCellEditor) args).getCellEditorValue();
        // Only a VarRefDO current value preselects a variable; any other value, including null,
        // leaves the selection open.
        if (curValue instanceof VarRefDO)
        {
            cmdArgs.setVarInfoId(((VarRefDO) curValue).getVarInfoId());
        }

        String subjectId = _expPanel.getCurrentSubjectId();
        // Subject settings are passed only when the panel has a current subject, so the panel's
        // allowSubjectChange is not consulted otherwise.
        if (subjectId != null)
        {
            cmdArgs.setSubjectId(subjectId);
            cmdArgs.setAllowSubjectChange(_expPanel.allowSubjectChange());
        }

        if (_expPanel.getVariableFilter() != null)
        {
            cmdArgs.setVarFilter(_expPanel.getVariableFilter());
        }

        cmd.execute(cmdArgs);

        // A null variable means no selection; postExecute then leaves the cell unchanged and
        // cleanup cancels the edit.
        _selVar = cmd.getSelectedVariable();
        _selSubject = cmd.getSelectedSubjectId();

        _metaData = null;
        if (_selVar != null && SQLExpressionPanel.shouldPreloadVarMetaData(new VarRefDO(_selVar)))
        {
            _metaData = _expPanel.getFlow().getVarData(
                    getSID(),
                    _selVar.getId(),
                    _selSubject,
                    _expPanel.getNodeId());
        }
    }

    @Override
    protected void postExecute(Object args)
    {
        ButtonCellEditor editor = (ButtonCellEditor) args;
        
        if (_selVar != null)
        {
            editor.setCellEditorValue(new VarData(new VarRefDO(_selVar), _selSubject, _metaData));
        }
    }

    @Override
    protected void cleanup(Object args)
    {
        setDialogWaitingState(_expPanel, false);

        ButtonCellEditor editor = (ButtonCellEditor) args;
        
        if (_selVar != null)
        {
            editor.stopCellEditing();
        }

        else
        {
            editor.cancelCellEditing();
        }
    }

}
