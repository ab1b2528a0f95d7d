package com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.renderer.MultiRenderer;
import com.ralnoro.analytics.avp.swing.treetable.INodeExpansionEvent;
import com.ralnoro.analytics.avp.swing.treetable.NodeExpansionEvent;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.IObservable;
import com.ralnoro.analytics.avp.util.Observable;
import com.ralnoro.analytics.avp.util.Selection;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tree table listing a template's participants. A row selection is set in TemplateHub and passed
 * on to listeners.
 */
public class LCParticipantTablePanel extends JPanel implements IObservable {
	private TreeTable table;
	private TreeTableModel ttm;
	private MultiEditor multiEdit;
	IObservable observable = new Observable();
	
	public LCParticipantTablePanel(NodeInterface root){
		setLayout(new BorderLayout());
		ttm = new TreeTableModel(root);
		// The column is added before initTable builds the table from the model. The listeners come
		// last because they attach to the table.
		initColumns();
		initTable();
		initMenu();
		initListeners();
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		add(scrollPane);		
	}
	

	
	protected void initColumns(){
		// A single column with an empty header.
		ttm.addColumn("");
	}
	protected void initTable(){
		table = new TreeTable(ttm);
		table.setName("LCTemplate Participants");
		
		table.setDefaultRenderer(Object.class, new MultiRenderer());
		multiEdit = new MultiEditor();
		table.setDefaultEditor(Object.class, multiEdit);
		
		//Turn off multiple selection. 
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		//Only allow row selection.
		table.setColumnSelectionAllowed(false);	
		
		//Used to disable sorting in content.
		table.setSortable(false);	
		
		//Set fixed column width for first column.
		table.setPreferredColumnSize(0, 100);

		// Called last, after the renderer, editor, selection mode and column width are all set.
		table.initAppTable();
	}	

	protected void initListeners(){
		SelectionListener selectListener = new SelectionListener(table);
		table.getSelectionModel().addListSelectionListener(selectListener);
		
		//Register node expansion listener, 
		//used to set the node is expanded flags on the backing model.
		//This will retain the node expansion state when tables are refreshed.
		NodeExpansionListener nodeListener = new NodeExpansionListener();
		table.getTreeTableModel().addListener(nodeListener);	
	}	
	
	protected void initMenu(){
		
	}	
	
	protected void rowSelectionChanged(){
		//Get the node given the current table row.
		NodeInterface node = getNode(table.getSelectedRow());
		
		// An empty selection publishes nothing. Because of this, clearSelection from the view does
		// not notify listeners back.
		if (node == null)
			return;		
		
		// The hub selection is set before listeners are notified.
		TemplateHub.setSelection(new Selection(table, node));
		
		//Notify listeners.
		notifyListeners(this);
	}	
	
	protected NodeInterface getNode(int rowIndex){
		if (rowIndex < 0)
			return null;
		else{
			//Get the selected row.
			Object userObj = table.getUserObject(rowIndex);
			if (userObj == null)
				return null;
			else
				return (NodeInterface)userObj;
		}	
	}
	
	protected void clearSelection(){
		table.clearSelection();
	}	
	
	public class SelectionListener implements ListSelectionListener{
		AppTable appTable;
		StringBuffer output = new StringBuffer();
		SelectionListener( AppTable table ) {
			appTable = table;
		}
		public void valueChanged( ListSelectionEvent e) {
			// Skips intermediate events while the selection is still moving.
			if( e.getValueIsAdjusting() ) return;
			
			//Pass value changed event to handler.
			rowSelectionChanged();
		}
	}
	
	/**
	 * Used to handle node expansion events.
	 * When the node is expanded, set the metadata 'isExpanded' flag to true.
	 *
	 */
	public class NodeExpansionListener implements IListener{
		public void handleEvent(Object source)
		{
			// Only milestone and task values store the expanded flag.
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
