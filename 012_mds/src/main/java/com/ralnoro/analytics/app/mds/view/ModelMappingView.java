/*
 * Shows mapping rows from ModelMappingViewModel in an editable table and writes each committed
 * edit back to the master Model. When the MultiEditor stops with a changed value, the selected
 * choice is stored in the table model's map under the row's column-0 key. The whole map is then
 * passed to the perspective's master Model through setProjectVariablesMap. updateData stops an
 * editor that has no pending change, enables the table only when the master model's track is not
 * frozen, and reloads the table model later on the event thread.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.ModelMappingViewModel;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ModelMappingView extends View
{
	MultiEditor multiEdit;
	AppTable table;
    
    CellEditorListener tableEditListener;
    AppTable table2;

    ModelMappingViewModel model;

	public ModelMappingView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}

	private void initGUI()
	{
		table = new AppTable();
		
        model = new ModelMappingViewModel();
        table.setModel(model);
        model.fireTableDataChanged();

        tableEditListener = 
        	new CellEditorListener() 
        	{
        		public void editingCanceled(ChangeEvent e) {}
        		public void editingStopped(ChangeEvent e) { onEditingStopped(e); }
        	};
        	
		multiEdit = new MultiEditor();
		table.initAppTable(multiEdit);
		multiEdit.addCellEditorListener(tableEditListener);

		JScrollPane scrollPane = new JScrollPane(table);
		
		add(scrollPane);
	}
	
	private void onEditingStopped(ChangeEvent evt)
	{
    	// The cast relies on the MultiEditor registered in initGUI being the only source of this
    	// event.
    	MultiEditor editor = (MultiEditor) evt.getSource();
    	if( editor.valueChanged())
    	{
    		int editedRow = editor.getEditedRow();
    		Object value = editor.getCellEditorValue();
    		// A null editor value is stored as an empty string; any other value must be a
    		// ChoiceList, and only its selected item is kept.
    		if (value == null)
    			value = "";
    		else
    			value = ((ChoiceList)value).getSelectedItem();

    		// Column 0 holds the map key, so editing row 2 stores the chosen item under row 2's
    		// key and replaces any earlier value for that key.
    		Object key = ((ModelMappingViewModel)model).getValueAt(editedRow, 0);
    		Map map = ((ModelMappingViewModel)model).getMap();
    		map.put(key, value);

    		Model analModel = (Model)perspective.getMasterObj();
    		analModel.setProjectVariablesMap(map);

    		editor.reset();
    	}
	}
	
	@Override
	public void updateData()
	{
		// An editor holding a changed value is left open, so its pending edit is not committed
		// here.
		if( !multiEdit.valueChanged())
			multiEdit.stopCellEditing();
		
		Model analModel = (Model)perspective.getMasterObj();
		boolean frozen = analModel.getTrack().isFrozen();
		if (frozen)
			table.setEnabled(false);
		else
			table.setEnabled(true);
		
    	// invokeLater queues the reload on the event-dispatch thread, so it runs after the current
    	// event has finished.
    	SwingUtilities.invokeLater(new Runnable() { public void run() { ((ModelMappingViewModel)model).updateData( perspective.getMasterObj()); } });
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		if( ((ServerObj) selectedObj) instanceof Model )
			return true;
		
		return false;
	}

}
