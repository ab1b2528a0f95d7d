/*
 * Lets a property-table cell change a node's text-parsing language through a modal dialog. After
 * the dialog closes with status 1, the chosen key is stored in the node's properties and the table
 * model and shown as a localized label. Three per-node data sets are then rewritten from
 * language-specific sources. The node comes from NodeAction.node and the workspace from
 * WorkspaceAction, both read again on each step.
 */
package com.ralnoro.analytics.tminer.visuals.textparsing;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.util.HashMap;
import java.util.Map;

public class LanguageSelectionCell extends DialogCell {
	private LanguageSelectionDialog dialog = null;

	public void init() {
		super.init();
	}

	public void showDialog() {
		this.dialog = new LanguageSelectionDialog();
		this.dialog.setModal(true);
		EMDialog.showDialog(this.dialog);
		// Any other status leaves the properties, display and data sets untouched.
		if (this.dialog.getStatus() == 1) {
			Map m = new HashMap();
			m.put(this.propertyName, this.dialog.getM_cellKeyValue());
			try {
				// A failure here goes to ExceptionHandler without returning, so the label and data
				// replacement below still run.
				WorkspaceAction.getWorkspace().setNodeProperties(NodeAction.node, m);
				this.cellProxy.getTableModel().setPropertyValue(this.propertyName, this.dialog.getM_cellKeyValue());
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			setValue(this.dialog.getM_cellKeyValue());
			try {
				performChangeLangaugeSpecifications(this.dialog.getM_cellKeyValue());
			} catch (ApplicationException e) {
				TextMiningUtility.handleException(e);
			}
		}
	}

	/**
	 * A null value returns early, keeping the previous text; otherwise the field and launcher
	 * button get the same localized label.
	 */
	public void setValue(Object value) {
		if (value == null) {
            return;
        }
		this.textField.setText(getDisplaValues(value.toString()));
		this.dialogLauncher.setText(getDisplaValues(value.toString()));
	}

	/**
	 * Builds a bundle key from the trimmed, lower-cased value, so "GERMAN" looks up
	 * properties.textparsing.language.value.german.txt; if the lookup throws, the raw value is
	 * shown instead.
	 */
	private String getDisplaValues(Object obj) {
		String displayValue = obj.toString();
		try {			
			displayValue = RB.getString("properties.textparsing.language.value." + obj.toString().trim().toLowerCase() + ".txt");
		} catch (Exception e) {
		}
		return displayValue;
	}

	private void performChangeLangaugeSpecifications(String language) throws ApplicationException {
		String workspaceId = WorkspaceAction.getWorkspace().getId();
		String nodeid = NodeAction.node;
		// Target names join workspace id, node id and a suffix, so workspace "W1" and node "N2"
		// give "W1.N2_stopList".
		String stopList = workspaceId + "." + nodeid + "_stopList";
		String multiDS = workspaceId + "." + nodeid + "_multiDS";
		String synonymDS = workspaceId + "." + nodeid + "_synonymDS";

		// Matching ignores case, and every branch, including the final fallback, rewrites all
		// three targets, passing an empty source where a language has none listed.
		if (language.equalsIgnoreCase("ENGLISH")) {
			replaceData("sashelp.engstop", stopList);
			replaceData("Sashelp.engsynms", synonymDS);
			replaceData("sashelp.eng_multi", multiDS);
		} else if (language.equalsIgnoreCase("GERMAN")) {
			replaceData("sashelp.grmnstop", stopList);
			replaceData("", synonymDS);
			replaceData("sashelp.germ_multi", multiDS);
		} else if (language.equalsIgnoreCase("FRENCH")) {
			replaceData("sashelp.frchstop", stopList);
			replaceData("", synonymDS);
			replaceData("sashelp.frnch_multi", multiDS);
		} else if (language.equalsIgnoreCase("Italian")) {
			replaceData("", stopList);
			replaceData("", synonymDS);
			replaceData("sashelp.ital_multi", multiDS);
		} else if (language.equalsIgnoreCase("Portuguese")) {
			replaceData("", stopList);
			replaceData("", synonymDS);
			replaceData("sashelp.port_multi", multiDS);
		} else if (language.equalsIgnoreCase("Spanish")) {
			replaceData("", stopList);
			replaceData("", synonymDS);
			replaceData("sashelp.span_multi", multiDS);
		} else if (language.equalsIgnoreCase("Chinese")) {
			replaceData("", stopList);
			replaceData("", synonymDS);
			replaceData("", multiDS);
		} else {
			replaceData("", stopList);
			replaceData("", synonymDS);
			replaceData("", multiDS);
		}
	}

	/**
	 * A thrown ApplicationException skips the remaining replacements and reaches the handler in
	 * showDialog.
	 */
	private void replaceData(String fromData, String toData) throws ApplicationException {
		TextMiningUtility.replaceData(fromData, toData);
	}
}
