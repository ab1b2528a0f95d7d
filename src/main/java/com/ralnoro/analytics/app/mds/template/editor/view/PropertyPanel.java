/*
 * Shows the editable properties of one node and writes edits back to it. setNode rebuilds a single
 * category from the node's BoundData items, taken from its secondary data and from its row values.
 * When an edit stops, editingStopped pushes the value back through the BoundData and then notifies
 * listeners, which are kept by a delegated Observable.
 */
package com.ralnoro.analytics.app.mds.template.editor.view;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.BoundData;
import com.ralnoro.analytics.avp.swing.table.model.ComplexData;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.IObservable;
import com.ralnoro.analytics.avp.util.Observable;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Used to show a list of properties for a lifecycle node. 
 *
 */
public class PropertyPanel extends JPanel implements CellEditorListener, IObservable {
	PropertySheetImpl propSheet;
	IObservable observable = new Observable();

	/**
	 * Create a new instance. 
	 */
	public PropertyPanel(){
		setLayout(new BorderLayout());
		propSheet = new PropertySheetImpl();
		propSheet.setPreferredPropertyColumnSize(200);
		// Registering here makes editingStopped run whenever a cell edit ends, which is where
		// edited values get written back.
		propSheet.addCellEditorListener(this);
		add(propSheet);
	}
	
	public void stopEditing(){
		propSheet.stopAndSaveEdit();
	}
	
	/**
	 * 
	 * @return list of required properties for the selected node that are missing values.
	 */
	public List getPropertiesWithMissingValues(){
		return propSheet.getRequiredProperties(true);
	}
	
	/**
	 * Set the node to show in the property panel.
	 * @param node
	 */
	public void setNode(NodeInterface node){
		// Clears earlier categories so the sheet shows only the node passed in.
		propSheet.removeAllCategories();
		CategoryNode cat = PropertyTable.createCategory("template",TXT.PROPERTIES);
		
		// Secondary data may be null; only BoundData entries become properties and any other
		// objects are skipped.
		List list = node.getSecondaryData();
		Object tmp;
		if (list!=null) {
			Iterator ite = list.iterator();
			while(ite.hasNext()){
				tmp = ite.next();
				if (tmp instanceof BoundData) PropertyTable.createBoundProperty((BoundData)tmp, cat);
			}
		}
		
		RowInterface row = node.getRow();
		Object[] cols = row.getValues();
		// Starts at index 1, so the first row value is never shown; row values [name, bd1, bd2]
		// yield two properties.
		for (int i = 1; i<cols.length; i++) {
			tmp = cols[i];
			if (tmp instanceof BoundData) PropertyTable.createBoundProperty((BoundData)tmp, cat);
		}	
		propSheet.addCategory(cat);
		propSheet.fireTableDataChanged();
	}
	
	public void editingCanceled(ChangeEvent e) {}

	public void editingStopped(ChangeEvent e) {
		MultiEditor editor = (MultiEditor)e.getSource();
		if (editor.valueChanged()){
			Object currentValue = editor.getCellEditorValue();
			// A ComplexData value carries the BoundData inside it, so it is unwrapped before the
			// cast.
			if (currentValue instanceof ComplexData) currentValue = ((ComplexData) currentValue).getValue();
			BoundData bd = (BoundData)currentValue;
			Object val = bd.getValue();
			// A required property cleared to an empty string gets its previous value back before
			// updateInvoker applies it.
			if (bd.isRequired() && val.equals("")) bd.setValue(editor.getPreviousValue());	
			
			bd.updateInvoker();
		}
		// Listeners are notified even when the value did not change.
		notifyListeners(this);
	}

	public void addListener(IListener listener) {
		observable.addListener(listener);
	}
	public void notifyListeners(Object source) {
		observable.notifyListeners(source);
	}
	public void removeListener(IListener listener) {
		observable.removeListener(listener);
	}
}
