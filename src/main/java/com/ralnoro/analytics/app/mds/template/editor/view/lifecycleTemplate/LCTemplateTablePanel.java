package com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate;

import com.ralnoro.analytics.app.mds.template.editor.MenuFactory;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LCNodeFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.TreeTabelPanel;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.IObservable;
import com.ralnoro.analytics.avp.util.Observable;
import com.ralnoro.analytics.avp.util.Selection;

import javax.swing.event.ChangeEvent;

/**
 * Used to view a lifecycleTemplate model in a treeTable form.
 *
 */
public class LCTemplateTablePanel extends TreeTabelPanel implements IObservable{
	/**
	 * The listener methods at the end of the class forward to this delegate.
	 */
	IObservable observable = new Observable();
	
	//Used to track last node selected. 
	NodeInterface selectedNode = null;
	
	public LCTemplateTablePanel(NodeInterface root){
		super(root);
	}
	
	/**
	 * Runs from the super constructor, before the field initializers of this class.
	 */
	protected void initTable(){
		super.initTable();
		
		//Set the column sizes. These should only be hardcoded for
		//special tables that do not have many columns.
		table.setPreferredColumnSize(0, 240);
		// Indexes follow the initColumns order: 0 is the tree column, 1 is the ID and 2 is
		// dependencies.
		table.setPreferredColumnSize(1, 30);
		table.setPreferredColumnSize(2, 200);		
	}	
	
	protected void initColumns(){
		ttm.addColumn("");
	    ttm.addColumn(TemplateText.LCTREETABLE_COL_HEADER_ID);
	    ttm.addColumn(TemplateText.LCTREETABLE_COL_HEADER_DEPENDENCIES, null, true);
	}
	
	protected void initMenu(){
		table.setTablePopupMenu(MenuFactory.createLCTablePopupMenu());
	}
	
	protected NodeInterface getSelectedNode() {
		// Holds the last non-null selection. Clearing the table selection leaves it unchanged.
		return selectedNode;
	}
	
	protected void rowSelectionChanged(){
		NodeInterface node = getNodeAtTableRowIndex(table.getSelectedRow());
		// A cleared selection leaves selectedNode and the hub as they were, and listeners are not
		// told.
		if (node ==null)return;
		
		System.out.println("Table node Selection "+node);
		
		//Save off selected node.
		selectedNode = node;

		TemplateHub.setSelection(new Selection(table, node));
		
		//Notify listeners.
		notifyListeners(this);
	}
	
	public void editingStopped(ChangeEvent e){
		//Call super.
		super.editingStopped(e);
		
		MultiEditor editor = (MultiEditor)e.getSource();
		//Update all data if any change occurred.
		if (editor.valueChanged()){
			//Notify listeners.
			notifyListeners(this);
		}
	}	
	
	/**
	 * This needs to be overridden in subclasses.
	 * It should refresh the binding data for all tables.
	 */
	public void updateData(){
		// Only lifecycle templates are rebuilt; any other active template leaves the table as it
		// is.
		if (root == null)
			return;
		
		//Get current template and update table root node.
		ITemplate template = TemplateHub.getActiveTemplate();
		if (template instanceof ILifecycleTemplate){
			//Remove children for first visible node.
			getFirstNode().removeAllChildren();
			//Repopulate children.
			LCNodeFactory.createLifecycleNode((ILifecycleTemplate)template, getFirstNode());
			table.getTreeTableModel().fireTableDataChanged();
			
			//Select the first node in the table.
			table.getSelectionModel().setSelectionInterval(0, 0);
		}
	}	
	
	protected void clearSelection(){
		table.clearSelection();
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
