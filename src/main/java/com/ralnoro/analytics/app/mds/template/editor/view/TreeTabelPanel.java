package com.ralnoro.analytics.app.mds.template.editor.view;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.BoundData;
import com.ralnoro.analytics.avp.swing.table.model.ComplexData;
import com.ralnoro.analytics.avp.swing.table.renderer.MultiRenderer;
import com.ralnoro.analytics.avp.swing.treetable.INodeExpansionEvent;
import com.ralnoro.analytics.avp.swing.treetable.NodeExpansionEvent;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;
import com.ralnoro.analytics.avp.util.IListener;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base panel that shows a node tree as a tree table with one shared editor. Subclasses supply the
 * columns, the menu and the handling of row selection.
 */
public class TreeTabelPanel extends JPanel implements CellEditorListener{ 
	protected TreeTable table;
	protected TreeTableModel ttm;
	protected MultiEditor multiEdit;
	protected NodeInterface root;	
	
	public TreeTabelPanel(NodeInterface root){
		setLayout(new BorderLayout());
		this.root = root;
		
		JScrollPane scrollPane = new JScrollPane();
		
		ttm = new TreeTableModel(root);
		// Columns must be in the model before initTable builds the table from it. Overrides run
		// from this constructor, before subclass field initializers.
		initColumns();
		initTable();
		
		// Runs after initTable, including any subclass override, so column sizes set there are
		// already in place.
		table.initAppTable();
		
		// Both need the table, so they must follow initTable.
		initMenu();
		initListeners();
		
		scrollPane.setViewportView(table);
		add(scrollPane);
	}
	
	protected void initTable(){
		table = new TreeTable(ttm);
		
		table.setDefaultRenderer(Object.class, new MultiRenderer());
		multiEdit = new MultiEditor();
		// This single editor instance is the one initListeners registers on.
		table.setDefaultEditor(Object.class, multiEdit);
		
		//Turn off multiple selection. 
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		//Only allow row selection.
		table.setColumnSelectionAllowed(false);	
		
		//Used to disable sorting in content.
		table.setSortable(false);		
	}

	public TreeTable getTreeTable() {
		return table;
	}
	
	//This must be overridden.
	protected void initMenu(){}
	
	//Must override in subclasses to set column headers.
	protected void initColumns(){}

	//Must override in sub classes.
	protected void rowSelectionChanged(){
		System.out.println("Changing table nodes");
	}
	
	public class SelectionListener implements ListSelectionListener{
		
		AppTable appTable;
		StringBuffer output = new StringBuffer();
		SelectionListener( AppTable table ) {
			appTable = table;
		}
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events are skipped, so rowSelectionChanged runs once per settled
			// selection.
			if( e.getValueIsAdjusting() ) return;

			rowSelectionChanged();
		}
	}
	
	protected void initListeners(){
		SelectionListener selectListener = new SelectionListener(table);
		table.getSelectionModel().addListSelectionListener(selectListener);
		
		//Register node expansion listener, 
		//used to set the node is expanded flags on the backing model.
		//This will retain the node expansion state when tables are refreshed.
		NodeExpansionListener nodeListener = new NodeExpansionListener();
		table.getTreeTableModel().addListener(nodeListener);
		
		//Add in the editing listeners
		multiEdit.addCellEditorListener(this);
	}

	/**
	 * Used to retrieve the node at the table row index selected.
	 * @param rowIndex
	 * @return The node at the selected row.
	 *          It will return null if no node is selected or the selected row has no associated user object.
	 */
	protected NodeInterface getNodeAtTableRowIndex(int rowIndex){
		// A negative index, such as -1 from getSelectedRow when nothing is selected, gives null.
		if (rowIndex < 0)
			return null;
		//Get the selected row.
		Object userObj = table.getUserObject(rowIndex);		
		if (userObj == null)
			return null;
		else
			return (NodeInterface)userObj;
	}	

	public NodeInterface getFirstNode(){
		if (root == null)
			return null;
		else{
			// Same precondition as in the tree view: the hidden root must have a child.
			return (NodeInterface)root.getChildAt(0);
		}
	}	
	
	/**
	 * Used to handle node expansion events.
	 * When the node is expanded, set the metadata 'isExpanded' flag to true.
	 *
	 */
	public class NodeExpansionListener implements IListener, Serializable{
		public void handleEvent(Object source)
		{
			// Other events are ignored. Only milestone and task values keep an expanded flag, and
			// keeping it there lets expansion survive refreshes.
			if (source instanceof INodeExpansionEvent){
				NodeExpansionEvent evt = (NodeExpansionEvent)source;
				//Get the node and update the metadata expanded state.
				NodeInterface node = evt.getNode();
				Object value = node.getValue();
				if (value instanceof IMilestone)
					((IMilestone)value).setExpanded(evt.isExpanded());
				else if (value instanceof ITask)
					((ITask)value).setExpanded(evt.isExpanded());
			}
		}
	}
	

	
	public void updateData(){
		table.getTreeTableModel().fireTableDataChanged();		
	}
	
	/**
	 * Used to update the current root for the tree model. 
	 * @param rootNode
	 */
	public void updateRoot(NodeInterface rootNode){
		//Clear through API.
		ttm.getRoot().removeAllChildren();

		// Clears the hidden root first, so the new node becomes its only child.
		ttm.getRoot().add(rootNode);	
		updateData();
	}
	public void editingCanceled(ChangeEvent e) { 
	}

	public void stopEditing(){
		multiEdit.stopCellEditing();
	}

	/**
	 * After unwrapping, the value must be a BoundData, and updateInvoker pushes it to the bound
	 * object. An edit that changed nothing does nothing here.
	 */
	public void editingStopped(ChangeEvent e) {
		MultiEditor editor = (MultiEditor)e.getSource();
		//Update all data if any change occurred.
		if (editor.valueChanged()){
			//Get the value, this could have been an ComplexData instance if a 
			//popup dialog was shown and the user clicked "OK".
			Object obj = editor.getCellEditorValue();
			if (obj instanceof ComplexData){
				ComplexData multiData = (ComplexData)obj;
				obj = multiData.getValue();
			}
			
			((BoundData)obj).updateInvoker();
		}
	}
}
