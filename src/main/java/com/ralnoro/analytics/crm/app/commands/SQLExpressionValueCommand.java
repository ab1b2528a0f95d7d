/*
 * Lets the user pick a value for the discrete variable in the selected filter row of an SQL
 * expression panel; args is the button cell editor that launched it. executeThreaded checks the
 * row, loads metadata unless the variable is marked as having none, and opens a values dialog
 * preset to the current value. The choice is kept in fields. postExecute writes it into the
 * editor. cleanup clears the panel's waiting state, then stops the edit if a value was chosen and
 * cancels it otherwise.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.multiselect.FilterItem;
import com.ralnoro.analytics.crm.app.multiselect.SQLExpressionPanel;
import com.ralnoro.analytics.crm.app.multiselect.Value;
import com.ralnoro.analytics.crm.app.multiselect.ValuesDialog;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.Dialog;

/**
 * Set the value for a discrete variable.
 */
public class SQLExpressionValueCommand extends ThreadedCommand
{
    private SQLExpressionPanel _expPanel;
    private Value _value = null;
    /**
     * Records whether OK was pressed, separately from the value that came back; postExecute and
     * cleanup test this flag rather than _value.
     */
    private boolean _valueSelected = false;

    public SQLExpressionValueCommand(SQLExpressionPanel expPanel)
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
        FilterItem item = _expPanel.getSelectedFilterItem();

        // Each failed check throws IllegalStateException before any dialog opens, and the cell
        // edit is then cancelled in cleanup because no value was selected.
        if (item == null)
        {
            throw new IllegalStateException("No filter item selected.");
        }

        VarRefDO varRef = item.getVarRef();
        if (varRef == null)
        {
            throw new IllegalStateException("No variable selected.");
        }

        else if (!varRef.isDiscrete())
        {
            throw new IllegalStateException("Selected variable is not discrete.");
        }

        DiscreteVarDataDO varMetaData = null;
        // When a variable is flagged as having no metadata, varMetaData stays null and the dialog
        // is built without it.
        if (!varRef.isNoMetadata())
        {
            varMetaData = (DiscreteVarDataDO) _expPanel.getMetaData(item);
        }

        // The panel's top-level ancestor is cast to Dialog, so the panel must sit inside a dialog
        // window.
        ValuesDialog dialog = new ValuesDialog(
                (Dialog) _expPanel.getTopLevelAncestor(),
                varRef,
                varMetaData);

        dialog.setSelectedValue(item.getValue());

        if (showDialog(dialog))
        {
            _value = dialog.getSelectedValue();
            _valueSelected = true;
        }
    }

    @Override
    protected void postExecute(Object args)
    {
        ButtonCellEditor editor = (ButtonCellEditor) args;

        if (_valueSelected)
        {
            editor.setCellEditorValue(_value);
        }
    }

    @Override
    protected void cleanup(Object args)
    {
        setDialogWaitingState(_expPanel, false);

        ButtonCellEditor editor = (ButtonCellEditor) args;

        if (_valueSelected)
        {
            editor.stopCellEditing();
        }

        else
        {
            editor.cancelCellEditing();
        }
    }

}
