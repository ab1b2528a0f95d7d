/*
 * Shows a table of project variables, either input or output, and lets the user fill it by
 * selecting columns from a table, copying variables from another project, or adding, editing and
 * deleting rows by hand. Each row's user object is a map keyed by NAME, TYPE, DESC, LENGTH and
 * LEVEL. Selected and copied variables both go through updateForSelectOrCopy, which asks the user
 * about names already in the table, compared without case, before adding them through addVariable.
 * checkDupVar records the index of the clashing row in currentRowID, and the overwrite step reads
 * it right after the check. initGUI must run before any other method, since it creates the table,
 * its model and its editor.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ProjectVariableEditAction;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.VariablesAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.modelmanager.domain.TableDTO;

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

public class ProjectVariableForm extends BaseForm {

	private static final long serialVersionUID = 301L;

	private VariablesAdapter tableModel;

	private JScrollPane tableScrollPanel;
	private AppTable table;
	private MultiEditor tableEditor;

	private CellEditorListener tableEditListener;

	private JDialog copyDlg;

	/**
	 * Picks which list onCopyProjectVar reads: INPUT_TYPE (0) reads the source project's input
	 * variables, and any other value reads its output variables.
	 */
	private int inputOutputType;

	/**
	 * Written only by checkDupVar(String) when it finds a clash, so it is valid only right after a
	 * check that returned false; updateForSelectOrCopy depends on that order.
	 */
	private int currentRowID;
	
	public static final int INPUT_TYPE = 0;
	public static final int OUTPUT_TYPE = 1;
	/**
	 * Only the four-argument constructor sets this; when it is non-null, every project with the
	 * same name is left out of the copy dialog's list.
	 */
	public Project curProj = null;

	public ProjectVariableForm(String titleText, Icon titleIcon, int type) {
		super(titleText, titleIcon);
		inputOutputType = type;
	}
	public ProjectVariableForm(String titleText, Icon titleIcon, int type, Project currentProj) {
		super(titleText, titleIcon);
		inputOutputType = type;
		curProj = currentProj;
	}

	@Override
	public void initGUI() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The model, table and editor are built here rather than in the constructors, so the
		// action handlers and addVariable fail if called before initGUI.
		tableModel = new VariablesAdapter();
		table = new AppTable();
		table.setModel(tableModel);

		tableEditor = new MultiEditor();
		// Both callbacks are empty, so finishing or cancelling an edit triggers no extra work
		// here.
		tableEditListener = new CellEditorListener() {

			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);

		table.initAppTable(tableEditor);

		JPanel totalPanel = new JPanel(new BorderLayout());
		
		// Variables table
		JPanel modelTablePanel = createTablePanel(getTitleText());
		// Buttons to select/copy/add/edit/delete the variables
		JPanel btnPanel = createBtnPanel();
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(modelTablePanel);
		jsplit.setBottomComponent(btnPanel);
		// Gives 95% of any extra height to the table pane and the rest to the button row.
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
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each button is routed by its own action command, so a single listener serves all
				// five buttons.
				String cmd = ((JButton) e.getSource()).getActionCommand();
				if (cmd.equals("Select")) {
					onSelectFrom();
				} else if (cmd.equals("Copy")) {
					onCopyFrom();
				} else if (cmd.equals("Add")) {
					onAdd();
				} else if (cmd.equals("Edit")) {
					onEdit();
				} else if (e.getActionCommand().equals("Delete")) {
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

	private void onSelectFrom() {
		// When getTable returns null, nothing in the table changes.
		SasFolderPanel sasFolder = new SasFolderPanel();
		sasFolder.setTitle(RB.getString("Dynamic.project.select.table.title.txt"));
		sasFolder.onEditButton();
		TableDTO table = sasFolder.getTable();
		List<Map<String, String>> varList = null;
		if (table != null) {
			Map<String, ColumnDTO> columns = table.getColumns();
			varList = new ArrayList<Map<String, String>>();
			// Rows come out in the iteration order of the table's column map; LENGTH is stored as
			// a decimal string and LEVEL as an empty string.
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

	private void onCopyFrom() {
		// Builds a modal picker centred on the screen: on a 1920x1080 screen a 300x100 dialog is
		// placed at (810, 490).
		JFrame jf = App.getAppFrame();
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight = jf.getToolkit().getScreenSize().height;
		copyDlg = new JDialog(jf, "Child", true);
		copyDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel copyPanel = new JPanel();
		JLabel pLabel = new JLabel(RB.getString("DashboardForm.select.project.txt"));
		copyPanel.add(pLabel);
		FolderImpl rootFold = RepositoryImpl.getRootFolder();
		List<Project> projects = new ArrayList<Project>();
		// Fills the list with the projects found under the repository's root folder.
		FolderImpl.getProjects(rootFold, projects);
		
		//remove the current project from the projects list
		if(curProj!=null){
			Iterator< Project> iter = projects.iterator();
			while(iter.hasNext()){
				Project project = iter.next();
				if (project.getName().equals(curProj.getName())){
					iter.remove();
				}
			}
		}
		
		JComboBox projCombo = new JComboBox(projects.toArray());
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
			@Override
			public void actionPerformed(ActionEvent e) {
				String cmd = ((JButton) e.getSource()).getActionCommand();
				if (cmd.equals("Ok")) {
					// The combo was built from this same list after the removal above, so its
					// index maps straight onto it; with no projects the index is -1 and the dialog
					// just closes.
					int index = projCombo.getSelectedIndex();
					if (index >= 0) {
						Project selectProj = (Project) projects.get(index);
						onCopyProjectVar(selectProj);
					}
					copyDlg.dispose();
					copyDlg = null;
				} else {
					copyDlg.dispose();
					copyDlg = null;
				}

			}
		};

		cancelBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);

		copyDlg.setTitle(RB.getString("Dynamic.project.var.copy.title.txt"));
		copyDlg.pack();
		copyDlg.setLocation((dialogwidth - copyDlg.getWidth()) / 2, (dialogheight - copyDlg.getHeight()) / 2);
		// Because the dialog is modal, this call blocks until a button handler disposes it.
		copyDlg.setVisible(true);

	}

	private void onAdd() {
		String title = RB.getString("Dynamic.project.var.add.txt");
		ProjectVariableEditAction varEditAction = new ProjectVariableEditAction(this, title);
		varEditAction.execute();
	}

	private void onEdit() {
		if (checkSelected()) {
			int rIndex = table.getSelectedRow();
			Map<String, String> varMap = (Map<String, String>) table.getRow(rIndex).getUserObj();
			String title = RB.getString("Dynamic.project.var.edit.txt");
			ProjectVariableEditAction varEditAction = new ProjectVariableEditAction(this, title, varMap);
			varEditAction.execute();
		}
	}

	private void onDelete() {
		if (checkSelected()) {
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("Dynamic.project.var.remove.confirm.txt");
			if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
				// delete selected rows
				int[] rows = table.getSelectedRows();
				// Removing from the last selected index down keeps the earlier indices valid; with
				// rows 1 and 3 selected, removing 3 then 1 deletes both, while removing 1 first
				// would shift the old row 3 to index 2.
				for (int i = rows.length - 1; i >= 0; i--) {
					tableModel.removeRow(rows[i]);
				}
			}
		}

	}

	private void onCopyProjectVar(Project proj) {
		Variable[] vars;
		if (inputOutputType == INPUT_TYPE) {
			vars = proj.getInputVars();
		} else {
			vars = proj.getOutputVars();
		}
		// An empty list only shows a message naming the source project, and the table is left as
		// it was.
		if (vars.length == 0) {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = MessageFormat.format(RB.getString("Dynamic.project.copy.novariable.txt"),
					new String[] { proj.getName() });
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		} else {
			updateForSelectOrCopy(vars);

		}
	}

	/**
	 * Names not yet in the table are added directly; for a clash, the answer decides the outcome:
	 * 0 replaces this one, 1 replaces this and every later clash, 3 skips this and every later
	 * clash, and any other answer skips only this one.
	 */
	private void updateForSelectOrCopy(Variable[] vars) {
		int userOption = -1;
		if (vars.length > 0) {
			for (Variable var : vars) {
				if (!checkDupVar(var.getName())) {
					String dialogTitle = RB.getString("Dynamic.project.copy.variable.title.txt");
					String dialogMsg = MessageFormat.format(
							RB.getString("Dynamic.project.copy.variable.confirm.txt"), new String[] {var.getName()});
					// once the user answers 1 or 3, the answer applies to all remaining duplicates
					if ((userOption != 1) && (userOption != 3)) {
						userOption = DialogHelper.askUserToConfirmOverWrite(App.getAppFrame(), dialogMsg, dialogTitle);

						if ((userOption == 0) || (userOption == 1)) {
							// currentRowID was set by the checkDupVar call just above. The
							// replacement is appended, so an overwritten variable moves to the end
							// of the table.
							tableModel.removeRow(currentRowID);
							addVarInCopy(var);
						}
					} else if (userOption == 1) {
						tableModel.removeRow(currentRowID);
						addVarInCopy(var);
					}
				} else {
					addVarInCopy(var);
				}
			}
		}
	}

	/**
	 * Appends only when the name passes the SAS name check and is not already present, ignoring
	 * case. A valid but duplicate name shows the duplicate message; an invalid name shows the
	 * invalid-name message from checkVariableName, and if it also clashes the duplicate message
	 * follows.
	 */
	public void addVariable(Map<String, String> varMap) {
		if (checkVariableName(varMap) && checkDupVar(varMap)) {
			// Extends the model's own user-object list and hands it back, so the model rebuilds
			// its rows from the grown list.
			List<Map<String, String>> varObjects = tableModel.getUserObjects();
			varObjects.add(varMap);
			// Cancelling any open cell edit first throws away an edit in progress instead of
			// applying it to rows that are about to be rebuilt.
			tableEditor.cancelCellEditing();
			tableModel.updateData(varObjects);
		} else if (!checkDupVar(varMap)) {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.dupname.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		}
	}

	private void addVarInCopy(Variable var) {
		Map<String, String> varMap = Variable.transToMap(var);
		addVariable(varMap);
	}

	/**
	 * Replaces whichever row is selected now, so the selection must not change between onEdit and
	 * this call; when the new name clashes, nothing changes and no message is shown.
	 */
	public void updateVariable(Map<String, String> varMap, Map<String, String> curVarMap) {
		if (checkDupVarForEdit(varMap, curVarMap)) {
			int rIndex = table.getSelectedRow();
			tableModel.updateRow(rIndex, varMap);
		}
	}

	/**
	 * Shows a message and returns false when no row is selected, so edit and delete stop early.
	 */
	private boolean checkSelected() {
		if (table.getSelectedRow() < 0) {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.edit.noitem.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return false;
		}
		return true;
	}

	/**
	 * Returns true when Util.checkSASVariableName accepts the NAME entry; otherwise shows a
	 * message and returns false.
	 */
	public boolean checkVariableName(Map<String, String> vMap) {
		String varName = (String) vMap.get("NAME");
		if (Util.checkSASVariableName(varName)) {
			return true;
		} else {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.invalid.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return false;
		}
	}

	/**
	 * The result is true when there is no clash; a null map counts as no clash.
	 */
	private boolean checkDupVar(Map<String, String> vMap) {
		if (vMap != null) {
			String varName = (String) vMap.get("NAME");
			return checkDupVar(varName);
		} else {
			return true;
		}
	}

	/**
	 * Returns true when the name is unique. On the first match it stores that row's index in
	 * currentRowID and returns false. rowId also counts null entries, so it stays the list index:
	 * for rows [x, null, Age], "AGE" gives 2.
	 */
	private boolean checkDupVar(String varName) {
		int rowId = 0;
		List<Map<String, String>> varObjects = getVarList();
		if (varObjects != null) {
			Iterator varIter = varObjects.iterator();
			while (varIter.hasNext()) {
				Map<String, String> varMap = (Map<String, String>) varIter.next();				
				if (varMap != null) {
					String name = (String) varMap.get("NAME");
					if (varName.equalsIgnoreCase(name)){ //duplicate
						currentRowID = rowId;
						return false; 
					} 
				}
				rowId++;
			}
		}
		return true;
	}

	private boolean checkDupVarForEdit(Map<String, String> vMap, Map<String, String> curVarMap) {
		String newVarName = (String) vMap.get("NAME");
		String oldVarName = (String) curVarMap.get("NAME");
		// Compared without case, like checkDupVar. A rename that only changes case, such as
		// "age" to "AGE", is therefore not scanned against the row being edited.
		if (newVarName.equalsIgnoreCase(oldVarName)) {
			return true;
		} else {
			// The names differ even ignoring case, so the row being edited cannot match and any
			// hit is another row.
			return checkDupVar(vMap);
		}
	}

	/**
	 * Returns the model's list itself rather than a copy, which addVariable relies on when it
	 * appends to it.
	 */
	public List<Map<String, String>>getVarList() {
		List<Map<String, String>> varObjects = (List<Map<String, String>>) tableModel.getUserObjects();
		return varObjects;
	}

	/**
	 * Loads variables straight into the model, without the name and duplicate checks that
	 * addVariable applies.
	 */
	public void setData(Variable[] vars) {
		tableModel.updateDataForEdit(vars);
	}

}
