/*
 * Edits the input or output variables of a project in a table whose rows hold maps keyed by NAME,
 * TYPE, DESC, LENGTH and LEVEL. Select builds variables from a chosen table's columns, and Copy
 * takes them from another project, picking input or output variables by inputOutputType. Both
 * paths go through updateForSelectOrCopy, which asks about each name that clashes. Add and Edit
 * open ProjectVariableEditAction with this form. The name checks show their own dialog and return
 * false on failure. checkDupVar also records the clashing row in currentRowID, which
 * updateForSelectOrCopy then reads to remove that row.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ProjectVariableEditAction;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.VariablesAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ProjectVariableForm extends BaseForm{
	private static final long serialVersionUID = 301L;
	private VariablesAdapter tableModel;
	private JScrollPane tableScrollPanel;
	private AppTable table;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	private JDialog copyDlg;
	/**
	 * Compared only with INPUT_TYPE; any other value makes Copy use the output variables.
	 */
	private int inputOutputType;
	/**
	 * Set as a side effect of checkDupVar to the index of the row whose name clashed; only
	 * meaningful right after it returns false.
	 */
	private int currentRowID;
	
	public static final int INPUT_TYPE = 0;
	public static final int OUTPUT_TYPE = 1;
	/**
	 * When set, its name is used to leave the current project out of the Copy list.
	 */
	public Project curProj = null;
	
	public ProjectVariableForm(String titleText, Icon titleIcon, int type) {
		super(titleText, titleIcon);
	   this.inputOutputType = type;
	}
	
	public ProjectVariableForm(String titleText, Icon titleIcon, int type, Project currentProj) {
			super(titleText, titleIcon);
		   this.inputOutputType = type;
		   this.curProj = currentProj;
		}

	public void initGUI() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tableModel = new VariablesAdapter();
		table = new AppTable();		 
		table.setModel(tableModel);		
		
		tableEditor = new MultiEditor();
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		table.initAppTable(tableEditor);
		
		//panel
		JPanel totalPanel  = new JPanel(new BorderLayout());
		JPanel modelTablePanel = createTablePanel(getTitleText());
		JPanel btnPanel = createBtnPanel();
		//split panel
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);	
		jsplit.setTopComponent(modelTablePanel);
		jsplit.setBottomComponent(btnPanel);
		// Gives the table 95% of any extra height, leaving the rest to the button row.
		jsplit.setResizeWeight(0.95);
		
		totalPanel.add(jsplit);
		
		getPanel().add(totalPanel);
	}

	private JPanel createTablePanel(String title) {
		JPanel modelTablePanel = new JPanel(new BorderLayout());
		modelTablePanel.setBorder(BorderFactory.createTitledBorder(title));
		tableScrollPanel = new JScrollPane();
		tableScrollPanel.setViewportView(table);
		modelTablePanel.add(tableScrollPanel, BorderLayout.CENTER);
		return modelTablePanel;
	}

	private JPanel createBtnPanel() {
		//按钮
		JPanel btnPanel = new JPanel();
		JButton selectButton = new JButton(RB.getString("Dynamic.project.button.select.txt"));
		selectButton.setActionCommand("Select");
		JButton copyButton = new JButton(RB.getString("Dynamic.project.button.copy.txt"));
		copyButton.setActionCommand("Copy");
		JButton addButton = new JButton(RB.getString("Dynamic.project.button.add.txt"));
		addButton.setActionCommand("Add");
		JButton editButton = new JButton(RB.getString("Dynamic.project.button.edit.txt"));
		editButton.setActionCommand("Edit");
		JButton delButton = new JButton(RB.getString("Dynamic.project.button.delete.txt"));
		delButton.setActionCommand("Delete");
		
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource(); 
				String cmd = b.getActionCommand();
				if(cmd.equals("Select")){				
					onSelectFrom();
				} else if(cmd.equals("Copy")){
					onCopyFrom();
				} else if(cmd.equals("Add")){
					onAdd();
				} else if(cmd.equals("Edit")){
					onEdit();
				} else if(e.getActionCommand().equals("Delete")){
					onDelete();
				}
			}
		};

		selectButton.addActionListener(buttonListener);
		copyButton.addActionListener(buttonListener);
		addButton.addActionListener(buttonListener);
		editButton.addActionListener(buttonListener);
		delButton.addActionListener(buttonListener);
		btnPanel.add(selectButton);
		btnPanel.add(copyButton);
		btnPanel.add(addButton);
		btnPanel.add(editButton);
		btnPanel.add(delButton);
		return btnPanel;
	}
	
	private void onSelectFrom(){
		SasFolderPanel sasFolder = new SasFolderPanel.Builder().build();
		sasFolder.setTitle(RB.getString("Dynamic.project.select.table.title.txt"));
		sasFolder.onEditButton();
		TableDTO table = sasFolder.getTable();
		List<Map<String,String>> varList = null;
		// A null table leaves the form unchanged.
		if (table != null) {
			Map<String, ColumnDTO> columns = table.getColumns();
			if (columns == null || columns.size() == 0) {
			            // Column metadata missing from the chosen table is fetched from the remote
			            // service using the data source plus ":sas-library". Any failure is
			            // rethrown unchecked.
			            ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();  			            
						TableDTO tableWithMetadata = null;
						try{
							tableWithMetadata = modelManagementService.getPhysicalTableDTO(table.getDataSource() + ":sas-library");
						}catch(Exception e){
							throw new RuntimeException(e);
						}
						TableImpl tblImpl = new TableImpl(tableWithMetadata);
						columns = tblImpl.getColumns();
			}
			// Each column becomes a map with its name, type, description, length as text and an
			// empty LEVEL. Order follows the column map's key iteration.
			varList = new ArrayList<Map<String, String>>();
			Iterator<String> key = columns.keySet().iterator();

			while (key.hasNext()) {
				String varName = key.next();
				ColumnDTO col = columns.get(varName);
				Map<String, String> varMap = new HashMap<String, String>();
				varMap.put("NAME", varName);
				varMap.put("TYPE", col.getSasColumnType());
				varMap.put("DESC", col.getDescription());
				varMap.put("LENGTH", String.valueOf(col.getSasColumnLen()));
				varMap.put("LEVEL", "");
				varList.add(varMap);
			}
			List<Variable> vList = Variable.getVariableList(varList);
			updateForSelectOrCopy(vList.toArray(new Variable[vList.size()]));
		}
	}
	
	private void onCopyFrom(){
		
		// Show the select dialog
		JFrame jf = App.getAppFrame();
		// The screen size is read here so the dialog can be centred once pack has fixed its size.
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight = jf.getToolkit().getScreenSize().height;
		// The dialog is modal, so setVisible at the end blocks until OK or Cancel disposes it.
		copyDlg = new JDialog(jf, "Child", true);
		copyDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel copyPanel = new JPanel();
		JLabel pLabel = new JLabel(RB.getString("DashboardForm.select.project.txt"));
		copyPanel.add(pLabel);
		
		final FolderImpl rootFold = RepositoryImpl.getRootFolder();
		final List<Project> projects = new ArrayList<Project>();
		FolderImpl.getProjects(rootFold, projects);
		if (this.curProj != null) {
			Iterator<Project> iter = projects.iterator();
			while (iter.hasNext()) {
				Project project = iter.next();
				// Matching is by name, so every project sharing the current project's name is
				// removed.
				if (project.getName().equals(this.curProj.getName())) {
					iter.remove();
				}
			}
		}
		final JComboBox projCombo = new JComboBox(projects.toArray());
		
		projCombo.setPreferredSize(new Dimension(200, 25));
		projCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");
		
		copyPanel.add(projCombo);
		copyDlg.add(copyPanel, BorderLayout.NORTH);
		
		JPanel bPanel = new JPanel();
		
		JButton okBtn = new JButton(RB.getString("Common.button.ok.txt"));
		okBtn.setActionCommand("Ok");
		JButton cancelBtn = new JButton(RB.getString("Common.button.cancel.txt"));
		cancelBtn.setActionCommand("Cancel");
		bPanel.add(okBtn);
		bPanel.add(cancelBtn);
		copyDlg.add(bPanel, BorderLayout.SOUTH);
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource(); 
				String cmd = b.getActionCommand();
				if(cmd.equals("Ok")){
					int index = projCombo.getSelectedIndex();
					// nothing is selected when no other project exists
					if (index >= 0) {
						// The list is not changed after the combo box is built from it, so the
						// combo index maps directly to the project.
						Project selectProj = projects.get(index);
						onCopyProjectVar(selectProj);
					}
					copyDlg.dispose();
					copyDlg = null;
				} else{
					copyDlg.dispose();
					copyDlg = null;
				}
			}
		};
		cancelBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		copyDlg.setTitle(RB.getString("Dynamic.project.var.copy.title.txt"));
		copyDlg.pack();
		copyDlg.setLocation(
				(dialogwidth - copyDlg.getWidth()) / 2,
				(dialogheight - copyDlg.getHeight()) / 2);
		copyDlg.setVisible(true);	
		
		
	}
	
	private void onAdd(){
		String title = RB.getString("Dynamic.project.var.add.txt");
		ProjectVariableEditAction varEditAction = new ProjectVariableEditAction(this, title);
		varEditAction.execute();
	}

	private void onEdit(){
		if(checkSelected()==true){
			int rIndex = this.table.getSelectedRow();
			@SuppressWarnings("unchecked")
			Map<String, String> varMap = (Map<String, String>) this.table.getRow(rIndex).getUserObj();
			String title = RB.getString("Dynamic.project.var.edit.txt");
			ProjectVariableEditAction varEditAction = new ProjectVariableEditAction(this, title, varMap);
			varEditAction.execute();
		}
	}
	
	private void onDelete(){
		if(checkSelected() == true){
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("Dynamic.project.var.remove.confirm.txt");
			if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,dialogTitle)) {
				int [] rows = this.table.getSelectedRows();
				// JTable returns selected rows in ascending order. Removing from the highest index
				// down keeps the lower indices still to be removed valid.
				for(int i=rows.length-1; i>=0; i--){
					tableModel.removeRow(rows[i]);
				}
			}
		}
	}
	
	private void onCopyProjectVar(Project proj){
		Variable[] vars;
		if(this.inputOutputType == INPUT_TYPE){
			vars = proj.getInputVars();
		}else {
			vars = proj.getOutputVars();
		}
		// An empty source only shows an info message naming the project; the table is left as is.
		if (vars.length == 0) {

			AppDialog infoDlg = new AppInfoDialog();
			String msg = MessageFormat.format(
					RB.getString("Dynamic.project.copy.novariable.fmt.txt"),
					(Object[]) new String[] { proj.getName() });
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		} else {
            updateForSelectOrCopy(vars);		
		}
	}
	
	private void updateForSelectOrCopy(Variable[] vars){
		// Stays -1 until the first clash is answered. After an answer of 1 (yes to all) or 3 (no
		// to all), later clashes skip the prompt: 1 replaces each one and 3 keeps every existing
		// row.
		int userOption = -1;
		if (vars.length > 0) {

			for (Variable var : vars) {
				// False means a clash. checkDupVar has already shown its error dialog, even under
				// yes or no to all, and stored the clashing row in currentRowID.
				if (checkDupVar(var.getName()) == false) {
					String dialogTitle = RB.getString("Dynamic.project.copy.variable.title.txt");
					String dialogMsg = MessageFormat.format(RB.getString("Dynamic.project.copy.variable.confirm.fmt.txt"),
							(Object[]) new String[]{var.getName()});
					// 1: yes to all, 3: no to all
					if (userOption == 1 || userOption == 3) {
						// means yes to all option
						if(userOption == 1){
							// The existing row is removed and the incoming variable is appended,
							// so a replaced variable moves to the end. For example, with rows AGE
							// and INCOME, an incoming "Age" matches row 0; on yes the table
							// becomes INCOME, Age.
							tableModel.removeRow(currentRowID);
							this.addVarInCopy(var);
						}
						continue;
					}

					userOption = DialogHelper.askUserToConfirmOverWrite(App.getAppFrame(), dialogMsg, dialogTitle);

					// 0: yes, 1: yes to all
					if (userOption == 0 || userOption == 1) {
						tableModel.removeRow(currentRowID);
						this.addVarInCopy(var);
					}
				} else {
					this.addVarInCopy(var);
				}

			}
		}
	}
	
	public void addVariable(Map<String,String> varMap){
		// The duplicate check runs only when the name is valid; either failure has already shown
		// its dialog and adds nothing.
		if (this.checkVariableName(varMap) && this.checkDupVar(varMap)) {
			List<Map<String, String>> varObjects = (List<Map<String, String>>) this.tableModel
					.getUserObjects();
			varObjects.add(varMap);
			// Discards any open cell edit before the rows are reloaded from the list.
			tableEditor.cancelCellEditing();
			this.tableModel.updateData(varObjects);
		}
	}
	
	private void addVarInCopy(Variable var) {
		Map<String, String> varMap = Variable.transToMap(var);
		this.addVariable(varMap);
	}

	@SuppressWarnings("unchecked")
	public void updateVariable(Map<String,String> varMap, Map<String,String> curVarMap){
		// Replaces the currently selected row, so the selection must still be on the row that was
		// being edited.
		if (checkDupVarForEdit(varMap, curVarMap) == true) {
			int rIndex = this.table.getSelectedRow();
			this.tableModel.updateRow(rIndex, varMap);
		}
	}
	
	private boolean checkSelected(){
		// A negative index means no row is selected; the user is told, and false is returned.
		if(this.table.getSelectedRow()<0){
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.edit.noitem.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return false;
		}else{
			return true;
		}		
	}
	
	public boolean checkVariableName(Map<String,String> vMap){
		String varName = vMap.get("NAME");
		// Delegates to Util.checkSASVariableName; on failure the user sees an info dialog and
		// false is returned.
		if (Util.checkSASVariableName(varName)){
			return true;
		}
		
		AppDialog infoDlg = new AppInfoDialog();
		String msg = RB.getString("Dynamic.project.var.invalid.txt");
		infoDlg.setMessage(msg);
		infoDlg.setVisible(true);
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private boolean checkDupVar(Map<String,String> vMap){
		// A null map counts as no clash.
		if(vMap!=null){			
			String varName = vMap.get("NAME");
			return checkDupVar(varName);
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private boolean checkDupVar(String varName){
		// Counts every list entry, including null ones, so it stays equal to the row index in the
		// list.
		int rowId = 0;
		AppDialog dialog = new AppErrorDialog();
		List<Map<String, String>> varObjects = this.getVarList();
		if (varObjects != null) {
			Iterator<Map<String, String>> varIter = varObjects.iterator();
			while (varIter.hasNext()) {
				Map<String, String> varMap = varIter
						.next();
				if (varMap != null) {
					String name = varMap.get("NAME");
					// The comparison ignores case, so "age" clashes with "AGE". Only the first
					// match is reported.
					if (varName.equalsIgnoreCase(name)) {
						this.currentRowID = rowId;
						String errorMessage = MessageFormat.format(RB.getString("Dynamic.project.var.duplicate.name.error.txt"), varName);
						dialog.setMessage(errorMessage);
						dialog.setSize(new Dimension(400, 180));
						dialog.setVisible(true);
						return false;
					}
				}
				rowId++;
			}
		}
		return true;
	}
	
	private boolean checkDupVarForEdit(Map<String,String> vMap, Map<String,String> curVarMap){
		String newVarName = vMap.get("NAME");
		String oldVarName = curVarMap.get("NAME");
		// A name unchanged apart from case skips the duplicate check, which ignores case and
		// would otherwise match the edited row's own entry.
		if(newVarName.equalsIgnoreCase(oldVarName)){
			return true;
		}
		return checkDupVar(vMap);
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> getVarList(){
		List<Map<String, String>> varObjects = (List<Map<String, String>>) this.tableModel
		.getUserObjects();
		return varObjects;	
	}
	
	public void setData(Variable[] vars){
		// Loads the table through updateDataForEdit rather than updateData, which addVariable
		// uses.
		this.tableModel.updateDataForEdit(vars);		
	}
}
