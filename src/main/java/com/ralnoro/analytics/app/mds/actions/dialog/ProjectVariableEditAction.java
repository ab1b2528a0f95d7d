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

/**
 * ProjectVariableEditAction Action takes care of edit of input or output variable. 
 *
 */
public class ProjectVariableEditAction extends DialogAction {

	private static final long serialVersionUID = 1L;

    /**
     * The general input form.
     */
    private GeneralInputForm projPropertyForm;
    
    private String dlgTitle;
    
    private ProjectVariableForm projVarForm;
    
    private Map<String, String> curVariableMap = null;

    /**
     * Without a variable map, onOK adds a new variable to the form.
     */
    public ProjectVariableEditAction(ProjectVariableForm inputOutputForm, String title) {
        this.projVarForm = inputOutputForm;
        this.dlgTitle = title;
    }
    
    /**
     * With a variable map, the dialog is filled from it and onOK updates that entry.
     */
    public ProjectVariableEditAction(ProjectVariableForm inputOutputForm, String title, 
    	Map<String, String> varMap) {
    	this.projVarForm = inputOutputForm;
        this.dlgTitle = title;
        this.curVariableMap = varMap;
    }
    
    /**
     * Return the string value on selected property table row.
     * 
     * @param id The property row id.
     * @return String The string value on the table cell.
     */
    protected String getProp(String id) {
        return projPropertyForm.getProp(id).toString();
    }

    /**
     * Stores string in the selected property table row.
     * 
     * @param id
     *            The property row id.
     * @param value
     *            The specified string value.
     */
    protected void setProp(String id, String value) {
    	projPropertyForm.setProp(id, value);
    }

    /**
     * Adds property component to the action base contents panel.
     */
    public void initDialogAction() {
    	projPropertyForm = new GeneralInputForm();
    	
        PropertySheet ps = projPropertyForm.getPropSheet();  
        
        // N is first by default. For an existing C variable the list is rebuilt with C first
        // instead of changing the selection.
        ChoiceList typeList = new ChoiceList();
        typeList.addElement("N");
        typeList.addElement("C");
        PropertyTable.createProperty("Type", RB
        		.getString("Dynamic.project.var.type.txt"), typeList, projPropertyForm.generalNode, null, true, true);
        PropertyTable.createProperty("Measurement", RB
        		.getString("Dynamic.project.var.measure.txt"), "", projPropertyForm.generalNode, null, true, false);
        PropertyTable.createProperty("Length", RB
        		.getString("Dynamic.project.var.length.txt"), "", projPropertyForm.generalNode, null, true, true);
        ps.fireTableDataChanged();
        
        this.dialog.setContents(this.projPropertyForm);
        this.dialog.setTitle(dlgTitle);
        String type = null;
        // The keys NAME, DESC, TYPE, LEVEL and LENGTH match the ones onOK writes. LEVEL is shown
        // as Measurement.
        if(curVariableMap != null) {
        	setProp("name", curVariableMap.get("NAME"));
        	setProp("desc", curVariableMap.get("DESC"));
        	type = curVariableMap.get("TYPE");
        	// An empty or non-C type leaves N first.
        	if (type != null && !type.equalsIgnoreCase("")){
        		if(type.equalsIgnoreCase("C")) {
        			typeList.removeAllElements();
        			typeList.addElement("C");
        			typeList.addElement("N");
        			projPropertyForm.setProp("Type", typeList);
        		}
        	}
        	setProp("Measurement", curVariableMap.get("LEVEL"));
        	setProp("Length", curVariableMap.get("LENGTH"));
        }
     }

    /**
     * Validates the name, type and length properties in the property table. 
     * 
     * @return A boolean value which indicates whether the properties are valid.
     * Name, type and length can't be empty, the name must be a valid SAS variable
     * name and the length a positive integer.
     */
    @Override
    protected boolean onValidate() {
        // Commits a cell still in edit before the base validation and the reads below.
        if (projPropertyForm != null)
            projPropertyForm.getPropSheet().stopAndSaveEdit();
        
        if (!super.onValidate())
            return false;
        
        String name = getProp("name");
        String type = getProp("Type");
        String length = getProp("Length");

        if (name == null || name.equals("") || 
        	type == null|| type.equals("") ||
        	length == null || length.equals("")) {
        	DialogHelper.showUserMessage(this.dialog.getJDialog(), dlgTitle, 
        			RB.getString("dialog_missing_required.txt"));
        	return false;
        }
        
        // Checks run in order: required fields, then the name, then the length. Only the first
        // failure is shown.
        if(!Util.checkSASVariableName(name)) {
        	AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.invalid.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
        	return false;
        }
        
        if(!Util.checkPositiveInteger(length)) {
        	AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("Dynamic.project.var.length.invalid.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
        	return false;
        }

        return true;
    }

    /**
     * Collects the variable properties and adds or updates the variable
     * in the parent form.
     */
    @Override
    public void onOK() {
    	// OLD_NAME is null for a new variable. In edit mode it holds the name before editing, and
    	// updateVariable also receives the original map, so a renamed variable can still be
    	// matched.
    	HashMap<String, String> varMap = new HashMap<String, String>();
    	varMap.put("NAME", getProp("name"));
    	varMap.put("TYPE", getProp("Type"));
    	varMap.put("LEVEL", getProp("Measurement"));
    	varMap.put("LENGTH", getProp("Length"));
    	varMap.put("DESC", getProp("desc"));
    	String oldName = null;
    	if(curVariableMap != null) {
    		oldName = curVariableMap.get("NAME");
    	}
    	varMap.put("OLD_NAME", oldName);
    	if(curVariableMap == null) {
    		projVarForm.addVariable(varMap);
    	} else {
    		projVarForm.updateVariable(varMap, curVariableMap);
    	}
    }
}
