package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.AddVariablePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.SelectIdentifierDialog;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SelectIdentifierCommand extends ThreadedCommand
{
    private IdentifierDO _selIdentifier;
    private ButtonCellEditor _editor;
    private AddVariablePanel _panel;
    private Object _newValue = null;
    private boolean _valueSelected = false;

    public SelectIdentifierCommand(ButtonCellEditor editor, AddVariablePanel panel)
    {
        _panel = panel;
        _editor = editor;
    }
    protected void preExecute(Object oVar) throws Exception
    {
        setDialogWaitingState(_panel, true);
    }
    public IdentifierDO getIdentifier()
    {
        return _selIdentifier;
    }
    protected void executeThreaded(Object oVar) throws Exception
    {
        IBVariableDO var = (IBVariableDO)oVar;
        // Reset here so that a cancelled run returns null from getIdentifier, even if this command
        // ran before.
        _selIdentifier = null;

        InboundAssetsInterface mgr = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

        List identifiers = mgr.getIdentifiers(getSID());

        // A null result is treated as no identifiers, so the dialog opens with an empty list.
        if(identifiers == null )
            identifiers = new ArrayList();

        // Removal goes through the iterator so the list can be pruned while it is walked; the list
        // returned by getIdentifiers must therefore support remove.
        Iterator iter = identifiers.iterator();
        while( iter.hasNext() )
        {
            IdentifierConciseInfoDO ident = (IdentifierConciseInfoDO)iter.next();
            if ( !var.isCompatibleType( ident.getIdentifierType()) )
            {
                iter.remove();
            }
        }

        if ( identifiers != null)
        {
            Collections.sort(identifiers, new IdentifierComparator());
        }
        SelectIdentifierDialog dialog = new SelectIdentifierDialog((Dialog)_panel.getTopLevelAncestor(), identifiers);

        if (var.getIdentifier() != null)
            dialog.setSelectedIdentifier(var.getIdentifier().getId());

        if ( showDialog(dialog) )
        {
            IdentifierConciseInfoDO concise = dialog.getSelectedIdentifier();
            // The dialog returns only concise info, so the full identifier is loaded by id.
            _selIdentifier = mgr.loadIdentifier(getSID(), concise.getId(), true);
            _valueSelected = true;
        }
    }
    protected void postExecute(Object oNothing) throws Exception
    {
        if (_valueSelected)
        {
            _editor.setCellEditorValue(_selIdentifier);
        }
    }
    protected void cleanup(Object oNothing)
    {
        if (_valueSelected)
            _editor.stopCellEditing();
        else
            _editor.cancelCellEditing();
        setDialogWaitingState(_panel, false);
    }

    /**
     * Orders identifiers by name through BaseDO.compareStrings. The "" prefix turns a null name
     * into the text "null", so a nameless identifier sorts as if it were named "null" instead of
     * failing.
     */
    private class IdentifierComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            IdentifierConciseInfoDO b1 = (IdentifierConciseInfoDO)o1;
            IdentifierConciseInfoDO b2 = (IdentifierConciseInfoDO)o2;
            String s1 = "" + b1.getName();
            String s2 = "" + b2.getName();
            int val = BaseDO.compareStrings(s1, s2);
            return val;
        }
    }
}
