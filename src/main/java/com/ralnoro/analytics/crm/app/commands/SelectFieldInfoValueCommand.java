package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternContextProvider;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.treatment.DynamicTreatmentPanel;
import com.ralnoro.analytics.crm.app.udf.FieldInfoValueDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

public class SelectFieldInfoValueCommand extends ThreadedCommand
{
    private ButtonCellEditor _editor;
    private DynamicTreatmentPanel _dynamicPanel;
    private Object _newValue = null;
    private boolean _valueSelected = false;

    public SelectFieldInfoValueCommand(ButtonCellEditor editor, DynamicTreatmentPanel panel)
    {
        _editor = editor;
        _dynamicPanel = panel;
    }
    protected void preExecute(Object oFieldInfo) throws Exception
    {
        setDialogWaitingState(_dynamicPanel, true);
    }
    protected void executeThreaded(Object oFieldInfo) throws Exception
    {
        FieldInfoDO field = (FieldInfoDO)oFieldInfo;
        List dataPatterns = new ArrayList();
        if (_dynamicPanel.isIBFlow())
        {
            // A DataPatternContextProvider is unwrapped to its own context, which is then wrapped
            // in a DataPatternContextDO flagged for treatment variable assignment.
            Object obj = _dynamicPanel.getDataPatternContext();
            if (obj instanceof DataPatternContextProvider)
            {
                obj = ((DataPatternContextProvider) obj).getDataPatternContext();
            }
            DataPatternContextDO dataPatternContext = new DataPatternContextDO(obj);
            dataPatternContext.setUseForTreatmentVariableAssignment(true);
            dataPatterns = _dynamicPanel.getFlow().getDataPatterns(getSID(), dataPatternContext);
        }
        List externalValues = new ArrayList();
        // If loading the list throws a UserException, the error is shown and the dialog still
        // opens, with an empty external list.
        if (field.isExternalListRefDynamic())
        {
            try
            {
            externalValues = AppHelper.getExternalList(field.getExternalListRef());
        }
            catch (UserException ex)
            {
                AppHelper.showUserError(ex.getErrorCode());
            }
            }

        // The cast requires the panel's top-level ancestor to be a Dialog.
        FieldInfoValueDialog dialog =
            new FieldInfoValueDialog((Dialog)_dynamicPanel.getTopLevelAncestor(), dataPatterns, field, externalValues, _dynamicPanel.isIBFlow());
        dialog.setInitialValue(_editor.getCellEditorValue());
        if (showDialog(dialog))
        {
            _newValue = dialog.getSelectedValue();
            _valueSelected = true;
        }
    }
    protected void postExecute(Object oNothing) throws Exception
    {
        if (_valueSelected)
        {
            _editor.setCellEditorValue(_newValue);
        }
    }
    /**
     * Editing ends either way: a confirmed value is committed with stopCellEditing, and otherwise
     * the edit is cancelled so the cell keeps its previous value.
     */
    protected void cleanup(Object oNothing)
    {
        if (_valueSelected)
            _editor.stopCellEditing();
        else
            _editor.cancelCellEditing();
        setDialogWaitingState(_dynamicPanel, false);
    }
}
