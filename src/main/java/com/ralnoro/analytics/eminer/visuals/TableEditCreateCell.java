/*
 * A property cell opens a modal table selector dialog preloaded with the property's current value,
 * which getValue then returns.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.TableEditorControl;

public class TableEditCreateCell extends DialogCell
{
    private String _datasetName = "";

    public void showDialog()
    {
    	
    	TableEditorControl control = (TableEditorControl) getPropertyDescriptor().getControl();
    	// The property must hold a non-null value, or toString throws.
    	_datasetName = getProperties().get( getPropertyDescriptor().getName() ).toString();
    	System.out.println("TableEditCreateCell: _datasetName >> " + _datasetName);
        TableEditSelectorDialog dialog = new TableEditSelectorDialog(control);
        
        dialog.setModal(true);
        dialog.setValue(_datasetName);
        EMDialog.showDialog(dialog);
    }
    
    /**
     * Returns the name read when the dialog opened, and stays empty until showDialog has run.
     */
    public Object getValue()
    {
        return _datasetName;
    }

}
