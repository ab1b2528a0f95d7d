/*
 * Lets the user enter a new project variable or edit an existing one, then passes the result to a
 * ProjectVariableForm. initDialogAction builds a GeneralInputForm with Type, Measurement and
 * Length properties, puts it in the dialog, and pre-fills it from curVariableMap when one was
 * given. onValidate commits any pending cell edit and checks the required fields, the name and the
 * length. Only after that does onOK copy the values into a new map. Whether that map is added or
 * replaces an existing entry depends only on whether curVariableMap is null.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.form.ProjectVariableForm;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

import java.util.HashMap;
import java.util.Map;

public class ProjectVariableEditAction extends DialogAction {

	private static final long serialVersionUID = 1L;
	//property form
	private GeneralInputForm projPropertyForm;
	//dialog title
	private String dlgTitle;
	//project variable form
	private ProjectVariableForm projVarForm;
	//hash map for current variable
	private Map<String,String> curVariableMap=null;
	/**
     * Constructor
     * to set project variable form and dialog title
     * 
     * @param inputOutputForm
     * @param title
     */
	public ProjectVariableEditAction(ProjectVariableForm inputOutputForm,
            String title) {
        projVarForm = inputOutputForm;
        dlgTitle = title;
    }
	/**
	 * Edit-mode constructor. The map reference is kept and later passed back to updateVariable as
	 * the existing entry.
	 */
	public ProjectVariableEditAction(ProjectVariableForm inputOutputForm,
            String title, Map<String,String> varMap) {
        projVarForm = inputOutputForm;
        dlgTitle = title;
        curVariableMap=varMap;
    }

	/**
	 * Requires initDialogAction to have run first, since projPropertyForm is only created there.
	 * The stored value is converted with toString.
	 */
	protected String getProp(String id) {
		return projPropertyForm.getProp(id).toString();
	}

	protected void setProp(String id, String value) {
		projPropertyForm.setProp(id, value);
	}
	
	/**
	 * create project variable modify Dialog.
	 */
	public void initDialogAction() {
		projPropertyForm = new GeneralInputForm();
		PropertySheet ps = projPropertyForm.getPropSheet();
		// Type
		ChoiceList varType=new ChoiceList();
		// The Type property offers only these two choices.
		varType.addElement("N");
		varType.addElement("C");
		PropertyTable.createProperty("Type",RB.getString("Dynamic.project.var.type.txt"),
				(ChoiceList)varType, projPropertyForm.generalNode, null, true, true);
		// Measurement
		PropertyTable.createProperty("Measurement", RB.getString("Dynamic.project.var.measure.txt"),"" , projPropertyForm.generalNode,
				null, true, false);
		// Length, entered as a string
		PropertyTable.createProperty("Length", RB.getString("Dynamic.project.var.length.txt"), "", projPropertyForm.generalNode,
	                null, true, true);
		// Refreshes the sheet so the properties just created are displayed.
		ps.fireTableDataChanged();
		dialog.setContents(projPropertyForm);
		dialog.setTitle(dlgTitle);
		// In edit mode, fills every field from the existing entry. The Measurement property reads
		// the LEVEL key, matching the key onOK writes it back under.
		if(curVariableMap!=null){
			setProp("name",(String)curVariableMap.get("NAME"));
			setProp("desc",(String)curVariableMap.get("DESC"));
			setProp("Type",(String)curVariableMap.get("TYPE"));
			setProp("Measurement",(String)curVariableMap.get("LEVEL"));
			setProp("Length",(String)curVariableMap.get("LENGTH"));
		}
	}


	@Override
	protected boolean onValidate() {
		if (projPropertyForm != null) {
			// Commits the cell still being edited, so that the getProp calls below read the latest
			// text rather than the previously stored value.
			projPropertyForm.getPropSheet().stopAndSaveEdit();
		}
		if (!super.onValidate())
			return false;
		
        String name = getProp("name");
        String type = getProp("Type");
        String length = getProp("Length");
        // Name, Type and Length are required. Measurement and desc are not checked and may be
        // empty.
        if (name == null || name.equals("") || 
            type == null || type.equals("") ||
            length == null|| length.equals("")) {
            DialogHelper.showUserMessage(dialog.getJDialog(), dlgTitle, 
                    RB.getString("dialog_missing_required.txt"));
            return false;
        }
        // Checks run in order (required fields, name rule, length), and the first failure shows
        // its message and returns false.
        if (!Util.checkSASVariableName(name)) {
            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("Dynamic.project.var.invalid.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return false;
        }
        if (!Util.checkPositiveInteger(length)) {
            AppDialog infoDlg=new AppInfoDialog();
            String msg = RB.getString("Dynamic.project.var.length.invalid.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return false;
        }
		return true;
	}
	/**
     * Add a new variable or update a variable in projVarForm's variable list according to curVariableMap.
     * 
     */
	public void onOK() {
		// Builds a fresh map on each OK, using the same keys initDialogAction reads, with
		// Measurement stored under LEVEL.
		HashMap<String, String> varMap= new HashMap<String, String> ();
		varMap.put("NAME",getProp("name"));
		varMap.put("TYPE",getProp("Type"));
		varMap.put("LEVEL",getProp("Measurement"));
		varMap.put("LENGTH",getProp("Length"));
		varMap.put("DESC",getProp("desc"));
		// The old map is passed along with the new one so the form can find the entry to replace.
		if(curVariableMap==null)
			projVarForm.addVariable(varMap);
		else
			projVarForm.updateVariable(varMap,curVariableMap);
	}

}
