/*
 * Shows the output table's columns in a grid where only the mapping column can be edited, and each
 * row picks its source from a list built from the model and the input table. The constructor
 * builds the whole widget tree, so initGUI does nothing. updateData must be called with a model,
 * an input table and an output table before saveData or onValidate give useful results. The
 * inWizard flag selects either a description header or a step label.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.DropdownListEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <code>ScoringTaskOutputTableForm</code> class provides GUI and function for
 * mapping the output table columns of a scoring task.
 * 
 */
public class ScoringTaskOutputTableForm extends BaseForm {

	private static final long serialVersionUID = 310L;
	private TableToColumnAdapter tableModel;
	private AppTable table;
	/**
	 * Dropdown editor for column 5; getMappingColumnNames replaces its two starting items on each
	 * updateData.
	 */
	DropdownListEditor editor;
	private List<String> mappingList = null;
	private Model model;
	private Table inputTable;
	private Table outputTable;
	private boolean inWizard = false;

	
	public ScoringTaskOutputTableForm(String titleText, Icon titleIcon, boolean inWizard) {
		super(titleText, titleIcon);
		this.inWizard = inWizard;
		
		init();
	}

	private void init() {
		JPanel stPropertyForm = new JPanel(new BorderLayout(0, 0));
		stPropertyForm.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));

		/**
		 * ScrollPane and mapping table
		 */
		table = new AppTable();
		JScrollPane scrollPane = new JScrollPane(table);

		tableModel = new TableToColumnAdapter(){
			private static final long serialVersionUID = 310L;

			// Leaves column 5, the mapping column, as the only one that can be editable, and only
			// where the base model allows it.
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column != 5){
					return false;
				}
				return super.isCellEditable(row, column);
			}
		};
		tableModel.getColumnMeta(0).setName(RB.getString("ScoringTaskOutputTableView.0.txt"));
		tableModel.getColumnMeta(5).setName(RB.getString("ScoringTaskOutputTableView.1.txt"));
		table.setModel(tableModel);
		
		table.initAppTable();

		int mappingColumnIndex = 5;
		String[] itemList = new String[] { "col1", "col2" };
		editor = new DropdownListEditor(itemList);
		table.getColumn(mappingColumnIndex).setCellEditor(editor);

		int keepColumnIndex = 4;
		table.hideColumn(keepColumnIndex);

		int descColumnIndex = 1;
		table.hideColumn(descColumnIndex);
	
		/**
		 * Layout for content panel
		 */
		if(!inWizard){
			JPanel titlePanel = new JPanel(new BorderLayout(0, 0));
			titlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
					0, 0, 0));
			titlePanel.add(Box.createRigidArea(new Dimension(10, 30)),
					BorderLayout.WEST);
			titlePanel.add(new JLabel(RB
					.getString("dialog_scoring_task_step2_description.txt")),
					BorderLayout.CENTER);
			stPropertyForm.add(titlePanel, BorderLayout.NORTH);
		}

		stPropertyForm.add(scrollPane, BorderLayout.CENTER);

		/**
		 * Create GUI
		 */
		setLayout(new BorderLayout());
		add(stPropertyForm, BorderLayout.CENTER);
		if(inWizard){
			JPanel stepPanel = new JPanel(new BorderLayout());
			String txt = MessageFormat.format(RB.getString("common_steps_fmt.txt"), (Object[]) new String[]{"2","2"} );					
			JLabel stepLabel =new JLabel(txt);
			stepPanel.add(stepLabel, BorderLayout.EAST);
			add(stepPanel, BorderLayout.NORTH);
		}
	}

	public void initGUI() {

	}

	/**
	 * Stops any open edit first so its value is committed before the choice list changes. It then
	 * rebuilds the list and reloads the rows from the output table, the model's project variables
	 * map and that list. model must be non-null because both of these steps read it.
	 */
	public void updateData(Model model, Table inputTable, Table outputTable) {
		this.model = model;
		this.inputTable = inputTable;
		this.outputTable = outputTable;
		
		 editor.stopCellEditing();
		 getMappingColumnNames();
		 		
		 if (tableModel != null) {
			 NodeInterface node = (NodeInterface) MDSApp.getSelectedObject();
		     node.getUserObject();
		     tableModel.updateData(this.outputTable, null, model.getProjectVariablesMap(), mappingList);
		 }
		 	
	}

	/**
	 * Pairs the two columns row by row: the value in column 0 of a row maps to the value chosen in
	 * column 5 of the same row.
	 */
	public void saveData(ScoringTask st) {

		List<Object> mapFrom = tableModel.getValueList(0);
		List<Object> mapTo = tableModel.getValueList(5);

		st.setOutputDataMapPair(mapFrom, mapTo);
	}

	/**
	 * Builds the choices in this order: the model's unique ID wrapped in double quotes, the input
	 * table's column names in the order its column map yields them, then the names of the model's
	 * output variables. For ID m1, input columns A and B and one output P, the list is "m1" with
	 * its quotes, A, B, P. Both model and inputTable must be set.
	 */
	private void getMappingColumnNames() {
		   List<String> dsColList = new ArrayList<String>();
		   
		   //1.add new generated column 
		   String modelID ="\"" + model.getUniqueID() + "\""; 
		   dsColList.add(modelID);
		   List<String> genOutVarsList = new ArrayList<String>();
		   mappingList = new ArrayList<String>();
		   
		   Variable[] modelOutputVars = model.getModelOutput();
		   
		   //2.add original input column 
		   Map inputTableColumns = inputTable.getColumns();
		   for(Iterator iter = inputTableColumns.keySet().iterator(); iter.hasNext();){
			   ColumnDTO column = (ColumnDTO)inputTableColumns.get(iter.next());
			   dsColList.add(column.getName());
		   }
		   
		   for (int i=0; i<modelOutputVars.length; i++) {
			   genOutVarsList.add(modelOutputVars[i].getName());
		   }	   
		   
		   mappingList.clear();
		   mappingList.addAll(dsColList);
		   mappingList.addAll(genOutVarsList);
		   
		   editor.setItems((String[]) mappingList.toArray(new String[mappingList.size()]));
	}

	public AppTableModel getTableModel() {
		return tableModel;
	}
	
	/**
	 * Commits any open edit, then shows one warning and fails at the first row whose mapping is
	 * null or empty; mapping values must be strings or the cast fails, and a grid with no rows
	 * passes.
	 */
	public boolean onValidate(){
		editor.stopCellEditing();
		List<Object> mapTo = tableModel.getValueList(5);
		for(int i = 0; i<mapTo.size(); i++){
			String mappingColumn = (String)mapTo.get(i);
			if(mappingColumn == null || mappingColumn.equals("")){
				AppDialog dialog = new AppWarningDialog();
				dialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_OUTPUT_MOT_MAPPED);
				dialog.setVisible(true);
				return false;
			}
		}
		
		return true;
	}
	
	
}
