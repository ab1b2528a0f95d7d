/*
 * Shows a scoring task's output table in a grid where only column 5 can be edited, through a
 * dropdown of mapping choices. updateData takes the perspective's master object as a ScoringTask,
 * rebuilds the dropdown items from the task's model and input table, and refills the adapter. If
 * the adapter reports that it filled values itself, the shared save action runs at once. An edit
 * stopped in the dropdown sets saveRequired, which callers read with isSaveRequired and clear with
 * resetSaveRequiredFlag.
 */
package com.ralnoro.analytics.app.mds.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.DropdownListEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ScoringTaskOutputTableView extends View implements PropertyChangeListener {

	private static final long serialVersionUID = 310L;

	/**
	 * Output table of the current task, taken again on each updateData.
	 */
	private Table selectedOutputTable; 
	private TableToColumnAdapter outputTableModel;
	private AppTable outputTable;	
	DropdownListEditor editor;
	
	/**
	 * Choices for the mapping column, rebuilt by getMappingColumnNames; null until the first
	 * updateData.
	 */
	private List<String> mappingList = null;
	
	/**
	 * Set by a stopped dropdown edit or by an auto-filled update; only resetSaveRequiredFlag
	 * clears it.
	 */
	private boolean saveRequired = false;

	
	public ScoringTaskOutputTableView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}
	
	
	private void initGUI() {		
		
		outputTable = new AppTable();
		JScrollPane scrollPane = new JScrollPane(outputTable);
		
		// Only column 5 can become editable, and even there the adapter's own rule still decides.
		outputTableModel = new TableToColumnAdapter() {
			private static final long serialVersionUID = 310L;		

			public boolean isCellEditable(int row, int column) {
				if ( column != 5 )
					return false;				
				return super.isCellEditable(row, column);
			}				
		};
		outputTableModel.getColumnMeta(0).setName(RB.getString("ScoringTaskOutputTableView.0.txt"));
		outputTableModel.getColumnMeta(5).setName(RB.getString("ScoringTaskOutputTableView.1.txt"));
		
		outputTable.setModel(outputTableModel);
		outputTable.initAppTable();
		
		
		// Must stay the same index as the one checked in isCellEditable and used for the header
		// name.
		int mappingColumnIndex = 5;
		String[] itemList = new String[] {"col1", "col2"};
		// These first items are replaced by getMappingColumnNames on every updateData.
		editor = new DropdownListEditor(itemList);
		outputTable.getColumn(mappingColumnIndex).setCellEditor(editor);		
		editor.addCellEditorListener( new CellEditListener() );
		
		
		// hide keep column
		int keepColumnIndex = 4;
		outputTable.hideColumn(keepColumnIndex);
		// hide the description column
		int descColumnIndex = 1;
		outputTable.hideColumn(descColumnIndex);
				
		
		JButton save = new JButton();
		save.setText(TXT.SAVE);
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// stop cell editing
				editor.stopCellEditing();
			
				// save
				AppAction saveAction = UIFactory.getAction("save-scoring-task-action");			  
				saveAction.execute();	
			}
		});
		
		JPanel Btnpanel = new JPanel(new BorderLayout());
		Btnpanel.add(save, BorderLayout.EAST);
		
		
		add(scrollPane);
		add(Btnpanel, BorderLayout.SOUTH);
	}
	
	public boolean isSaveRequired() {
		return saveRequired;
	}

	public void resetSaveRequiredFlag() {
		this.saveRequired = false;
	}


	/**
	 * The model refill needs mappingList, so getMappingColumnNames must run before the adapter's
	 * updateData.
	 */
	public void updateData() {
		ScoringTask st = (ScoringTask) this.perspective.getMasterObj();
		this.selectedOutputTable = st.getOutputTable();
		// stop cell editing		
		editor.stopCellEditing();
		getMappingColumnNames();
				
		if ( this.outputTableModel != null ) {
			// The adapter gets the output table, the task, the model's project variables map and
			// the fresh choices, and returns true when it filled values itself.
			boolean autoFilled = this.outputTableModel.updateData(this.selectedOutputTable, (ScoringTask) this.perspective.getMasterObj(), ((ScoringTask) this.perspective.getMasterObj()).getModel().getProjectVariablesMap(),
					mappingList);
			if ( autoFilled == true ){
				// this need to save
				saveRequired = true;
				
				// stop cell editing
				editor.stopCellEditing();
				// save it, automatically
				// no check, just save
				AppAction saveAction = UIFactory.getAction("save-scoring-task-action");			  
				saveAction.execute();			
			}
		}			
	}
	
	/**
	 * Builds the choices in a fixed order: the quoted model id, then the input table's column
	 * names, then the model's output variable names. For example, model id m1, input columns A and
	 * B and output P gives ["\"m1\"", "A", "B", "P"]; duplicates are kept.
	 */
	private void getMappingColumnNames() {
		List<String> dsColList = new ArrayList<String>();
		
		ScoringTask st = (ScoringTask) this.perspective.getMasterObj();
		Model m = st.getModel();
		// quoted model id, case sensitive
		String modelID = "\"" + m.getUniqueID() + "\"";
		dsColList.add(modelID);
		
		List<String> genOutVarsList = new ArrayList<String>();
		mappingList = new ArrayList<String>();
		
		Table inputTable = st.getInputTable();	
		Variable[] outVars = m.getModelOutput();		
		
		// Raw map whose values are cast to ColumnDTO; the column order follows the map's key
		// iteration.
		Map vars = inputTable.getColumns();				
		
		Iterator iter = vars.keySet().iterator();
		while (iter.hasNext()) {										 
		  ColumnDTO column = (ColumnDTO)vars.get(iter.next());
		  	dsColList.add( column.getName() );
		}	
		
		for(int i=0; i<outVars.length; i++)
		{
			genOutVarsList.add(outVars[i].getName());
		}
		
		mappingList.clear();
		mappingList.addAll(dsColList);
		mappingList.addAll(genOutVarsList); 
		
		// The dropdown shows the same strings, in the same order, as mappingList.
		editor.setItems ( (String []) mappingList.toArray ( new String [mappingList.size()] ));		

	}
	
	
	public AppTableModel getTableModel() {
		return outputTableModel;
	}
	
	
	/**
	 * Accepts only objects whose type string is "ScoringTask"; the object must be a ServerObj or
	 * the cast fails.
	 */
	protected boolean isValidDataObjectType(Object selectedObj) {
		if ( ((ServerObj) selectedObj).getType().equals("ScoringTask") ) 
			return true;
		else
			return false;
	}
	
	
	/**
	 * Registered on the mapping editor; a cancelled edit leaves saveRequired unchanged.
	 */
	public class CellEditListener implements CellEditorListener { 
	
		public void editingCanceled (ChangeEvent e) {
			// do nothing
		}
		public void editingStopped (ChangeEvent e) {
			saveRequired = true;
		}
	
	}



	/** The general view's selection or choices changed: show them. */
	public void propertyChange(PropertyChangeEvent evt) {
		// Swing tells of other changes of the general view too (its place in the window): only a scoring task is shown.
		showDataObject(perspective.getMasterObj());
	}
}
