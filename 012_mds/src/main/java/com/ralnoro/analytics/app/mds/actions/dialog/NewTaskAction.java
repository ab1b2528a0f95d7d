/*
 * Builds the dialog that creates a project task under the folder held by the dialog's parent node.
 * initDialogAction adds a project category to the inherited property sheet, with a model-function
 * choice list and an input and an output table panel, and keeps these widgets in fields.
 * onValidate and createNewObjectOnThread read those fields later, so initDialogAction must run
 * first. On creation, the name, the description, the model function's string form and a map of
 * both table panels go to the folder's addChildProjectTask.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

import java.util.HashMap;
import java.util.Map;

public class NewTaskAction extends BaseImportDialogAction {

	private static final long serialVersionUID = 1L;
	public static final String TABLE_OUTPUT = "ProjectOutputDS";
	public static final String TABLE_INPUT = "ProjectInputDS";

	ChoiceList modelFunctions;
	SasFolderPanel outputTables;
	SasFolderPanel inputTables;

	@Override
	protected Object createNewObjectOnThread() {
		String name = (String) getProp("name");
		String desc = (String) getProp("desc");
		
		Folder serverObj = (Folder) parent.getUserObject();
		
		// The keys are the same ids used for the table properties in initDialogAction; each value
		// is the panel's string form.
		Map tableMap = new HashMap();
		tableMap.put(TABLE_INPUT, inputTables.toString());
		tableMap.put(TABLE_OUTPUT, outputTables.toString());
		 	
		return serverObj.addChildProjectTask(name, desc, modelFunctions.toString(), tableMap);
	}
	
	@Override
	protected Object getProp(String id) {
		return this.inputForm.getProp(id);
	}
	
	@Override
	public void initDialogAction() {
		super.initDialogAction();
		PropertySheet ps = inputForm.getPropSheet();
		
		inputForm.specificNode = PropertyTable.createCategory("project", TXT.PROJECT_PROPERTIES);
		ps.addCategory(inputForm.specificNode);
		
		modelFunctions = new ChoiceList (RepositoryImpl.getModelFunctions());
		// The empty entry is added and selected so that no model function starts out chosen;
		// validation does not require one.
		modelFunctions.addElement("");
		modelFunctions.setSelectedItem("");
		PropertyTable.createProperty("modelFunction", TXT.PROJECT_MODEL_FUNCTION, 
				modelFunctions, inputForm.specificNode, 
				null, true, true);
		
		// folder input and output panels
		outputTables = new SasFolderPanel(null);
		inputTables = new SasFolderPanel(null);
		
			PropertyTable.createProperty(TABLE_INPUT, TXT.PROJECT_INPUT_TABLE, 
					inputTables, inputForm.specificNode, 
					null, true, true);	
		
			PropertyTable.createProperty(TABLE_OUTPUT, TXT.PROJECT_OUTPUT_TABLE, 
					outputTables, inputForm.specificNode, 
					null, true, true);	
		
		// Refreshes the sheet so the added category and its three properties show.
		ps.fireTableDataChanged();
		
	}
	@Override
	protected boolean onValidate() {
		// Base validation runs first; after that, each panel's string form must be non-null and
		// non-empty, or a message is shown and the dialog stays open.
		if  (super.onValidate()) {
			
			if(inputTables.toString() == null || 
			inputTables.toString().equals("") || 
			outputTables.toString() == null || 
			outputTables.toString().equals("") ) {
				
			DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("dialog_missing_required.txt"));
			return false;
			}
			return true;
		}
		return false;
	}
	
}
