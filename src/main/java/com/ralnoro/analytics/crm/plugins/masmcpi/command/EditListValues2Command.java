/*
 * Edits a list of values in an EditListValues2Dialog owned by the given window; getListValues
 * returns the dialog's list when showDialog returns true, else the list passed in.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.decision.EditListValues2Dialog;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;

public class EditListValues2Command extends ThreadedCommand {

	private Window _owner;
	private List _values;
	private Object _newItem;
	
	public EditListValues2Command(Window owner) {
		_owner = owner;
	}
	
	public List getListValues() {
		return _values;
	}
	
    @Override
    protected void executeThreaded(Object args) throws Exception 
    {
    	// args is a list: element 0 holds the values, element 1 the new item.
    	_values = (List)((List)args).get(0);
    	_newItem = ((List)args).get(1);
    	
    	EditListValues2Dialog dialog = new EditListValues2Dialog((Dialog)_owner, _values, _newItem);
    	if (showDialog(dialog))
    	   _values = dialog.getListValues();
    }
 
}
