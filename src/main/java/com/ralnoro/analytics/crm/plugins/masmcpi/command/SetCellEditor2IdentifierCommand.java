/*
 * Opens the identifier picker for a table cell's variable and stores a chosen identifier as the
 * cell editor's value; postExecute stops editing without checking whether anything was chosen.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.awt.Dialog;

public class SetCellEditor2IdentifierCommand extends ThreadedCommand 
{
	private ButtonCellEditor	_editor;
	private Dialog				_owner;
	
	public SetCellEditor2IdentifierCommand(ButtonCellEditor editor, Dialog owner)
	{
		_editor = editor;
		_owner = owner;
	}
	
	protected void executeThreaded(Object args) throws Exception
	{
        IBVariableDO	var = (IBVariableDO)args;
        
		// A null global variable makes the picker skip filtering out identifiers already mapped by
		// global variables, so every type-compatible identifier is offered.
		SelectIdentifier2Command	cmd = new SelectIdentifier2Command(_owner, (IBGlobalVariableDO)null);
		cmd.execute(var);
		IdentifierDO identifier = cmd.getIdentifier();
		if (identifier != null)
			_editor.setCellEditorValue(identifier);
	}
	
    protected void postExecute(Object args) throws Exception
	{
		// stop editing once the selection is done
		_editor.stopCellEditing();
	}
}
