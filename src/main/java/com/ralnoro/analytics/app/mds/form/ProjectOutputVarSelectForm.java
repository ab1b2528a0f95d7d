/*
 * Shows output variables as table rows, each with a check box, a model variable name and an
 * optional mapping name, and adds a select-all box above the table. initGUI has to run first,
 * because it creates the model, table and editor that every other method uses. setData loads the
 * rows. onValidate commits any open cell edit, then calls getSelectedOutputVar, which renames each
 * checked Variable and rebuilds varMapping from final name to model name. getProjectVarsMap
 * returns that map, which is null until getSelectedOutputVar has run at least once.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.OutputVarSelectAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ProjectOutputVarSelectForm extends BaseForm{

	JScrollPane tableScrollPane1;
	JPanel outputTablePanel;
	private OutputVarSelectAdapter tableModel;
	private AppTable table;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	/**
	 * Null until the first getSelectedOutputVar call, and replaced by a new map on every later
	 * call, so it only describes the most recent selection.
	 */
	private Map<String, String> varMapping = null;

	public ProjectOutputVarSelectForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

	public void initGUI() {
		tableModel = new OutputVarSelectAdapter();
		tableModel.setMultipleSelection(true);
		table = new AppTable();
		table.setModel(tableModel);		
		tableModel.fireTableDataChanged();

		tableEditor = new MultiEditor();
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				// Every committed cell edit redraws the whole table through onEditingStopped.
				onEditingStopped(e);
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		table.initAppTable(tableEditor);
		
		JPanel labelJPanel = new JPanel(new GridBagLayout());
		JLabel descLabel = new JLabel(RB.getString("Dynamic.project.select.output.desc.txt"));
		GridBagConstraints gbc = new GridBagConstraints();
		GUITools.addComponentGrid(labelJPanel, descLabel, gbc, 0, 0, 2, 1, 100, 0, GridBagConstraints.WEST,
				new Insets(20, 0, 20, 0));
		getPanel().add(labelJPanel, BorderLayout.NORTH);
		// createTablePanel assigns outputTablePanel, so it has to run before the next line adds
		// that field.
		createTablePanel();
		getPanel().add(outputTablePanel, BorderLayout.SOUTH);
	}

	private JPanel createTablePanel() {
		outputTablePanel = new JPanel(new BorderLayout());
		outputTablePanel.setBorder(BorderFactory.createEtchedBorder());
		JCheckBox selectAllBox = new JCheckBox(TXT.SELECT_ALL);
		outputTablePanel.add(selectAllBox, BorderLayout.NORTH);
		// An ActionListener on a check box fires once per click, not on rollover or press.
		// Only isSelected decides which one runs.
		selectAllBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected()) {
					tableModel.setSelectAll();
				} else {
					tableModel.disSelectAll();
				}
			}
		});
		tableScrollPane1 = new JScrollPane();
		tableScrollPane1.setViewportView(table);
		outputTablePanel.add(tableScrollPane1, BorderLayout.CENTER);
		return outputTablePanel;
	}
	
	public void setData(Variable[] vars){
		tableModel.updateData(vars);
	}

	protected void onEditingStopped(ChangeEvent evt) {
		tableModel.fireTableDataChanged();
	}

	public void setChanged(){
		// Commits the value still open in the editor so the model holds what the user typed before
		// the rows are read.
		tableEditor.stopCellEditing();		
	}
	
	public Variable[] getSelectedOutputVar(){
		int  count = this.table.getAppTableModel().getRowCount();
		if(count==0){
			this.varMapping = new HashMap<String,String>();
			return new Variable[]{};
		}else{
			List<Variable> varArray = new ArrayList<Variable>();
			int rowCount = this.tableModel.getRowCount();
			this.varMapping = new HashMap<String,String>();
			for(int i=0; i<rowCount;i++){
				Boolean checked = (Boolean)this.tableModel.getValueAt(i, 0);
				if(checked.booleanValue()){
					// Renames the row's own Variable object, so the returned array and the table
					// row share the new name.
					Variable curVariable = (Variable)this.tableModel.getRow(i).getUserObj();
					String modelVar = (String)this.tableModel.getValueAt(i, 1);
					String mappingVar = (String)this.tableModel.getValueAt(i, 2);
					// For example, model name "score" with mapping "risk" gives a variable named
					// risk and the entry risk→score, while an empty mapping gives score→score. A
					// repeated final name overwrites the earlier map entry.
					if(mappingVar!=null && ! mappingVar.equals("")){
						curVariable.setName(mappingVar);
						this.varMapping.put(mappingVar,modelVar);
					}else{
						this.varMapping.put(modelVar,modelVar);
						curVariable.setName(modelVar);
					}						
					varArray.add(curVariable);
				}
			}
			return varArray.toArray(new Variable[varArray.size()]);
		}
	}	
	public Map<String, String> getProjectVarsMap() {
		return this.varMapping;
	}
	
	public boolean onValidate() {

		this.setChanged();
		// The returned array is ignored here; only the rebuilt varMapping and the renaming side
		// effect matter.
		this.getSelectedOutputVar();

		// varMapping is never null after the call above, so the else branch means that no row was
		// checked.
		if (this.varMapping != null && this.varMapping.size() > 0) {
			for (Map.Entry<String, String> mVar : this.varMapping.entrySet()) {
				String key = mVar.getKey();
				// Only the final names (the keys) are checked, not the original model names.
				if (!Util.checkVariableName(key)) {
					AppDialog errorDlg = new AppErrorDialog();
					String msg = RB.getString("Dynamic.project.var.invalid.txt");
					errorDlg.setMessage(msg);
					errorDlg.setSize(new Dimension(600, 200));
					errorDlg.setVisible(true);
					return false;
				}
			}
			return true;
		} else {
			AppDialog errorDlg = new AppErrorDialog();
			String title = RB.getString("Dynamic.project.select.output.title.txt");
			String msg = RB.getString("Dynamic.project.without.output.variable.error.txt");
			errorDlg.setMessage(msg);
			errorDlg.setTitle(title);
			errorDlg.setSize(new Dimension(600, 200));
			errorDlg.setVisible(true);
			return false;
		}
	}

}
