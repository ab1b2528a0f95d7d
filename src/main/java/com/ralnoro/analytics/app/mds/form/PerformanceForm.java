/*
 * Builds a property sheet with a general category of six editable values, given as alert and
 * warning pairs, that are filled from the constructor arguments. Subclasses can add their own
 * category through initSpecificNode and react to committed edits through onEditingStopped. Callers
 * read and write values by property id through getProp and setProp.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class PerformanceForm extends JPanel {
	PropertySheet propSheet;
	public CategoryNode generalNode;
	/**
	 * Not assigned in this class; subclasses can set it in initSpecificNode.
	 */
	public CategoryNode specificNode;

	CellEditorListener tableEditListener;
	private String charAlert;
	private String charWarning;
	private String stabAlert;
	private String stabWarning;
	private String maAlert;
	private String maWarning;
	
	/**
	 * All six values stay null, so every general property starts empty.
	 */
	public PerformanceForm() {
		initGUI();

	}
	/**
	 * The fields must be assigned before initGUI, because initGeneralNode reads them when it
	 * creates the properties.
	 */
	public PerformanceForm(String CharAlert, String CharWarning, String StabAlert, String StabWarning, String MAAlert, String MAWarning ) {
		this.charAlert = CharAlert;
	    this.charWarning = CharWarning;
	    this.stabAlert = StabAlert;
	    this.stabWarning = StabWarning;
	    this.maAlert = MAAlert;
	    this.maWarning = MAWarning;
		initGUI();
	}
	public PropertySheet getPropSheet() {
		return propSheet;
	}

	public Object getProp(String id) {
		return propSheet.getPropertyValue(id);
	}

	/**
	 * Always returns true; the id is not checked here.
	 */
	public boolean setProp(String id, Object value) {
		propSheet.setPropertyValue(id, value);
		return true;
	}

	public void initGUI() {
		propSheet = new PropertySheetImpl();
		setLayout(new BorderLayout());
		// The sheet already exists when both node methods run, so subclasses can add categories to
		// it; the data-changed event after both lets the sheet show all of them.
		initGeneralNode();
		initSpecificNode();
		propSheet.fireTableDataChanged();

		// listen to changes to the settings
		tableEditListener = new CellEditorListener() {
			// Cancelled edits are ignored.
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
		};
		propSheet.addCellEditorListener(tableEditListener);
		// The cast needs the sheet to be a Component at runtime, or it throws ClassCastException.
		add((Component) propSheet);

	}

	protected void initGeneralNode() {

		this.generalNode = PropertyTable.createCategory("general",
				TXT.GENERAL_PROPERTY);

		// Each id string, e.g. "CharAlert", is the key that getProp and setProp use for that
		// value.
		PropertyTable.createProperty("CharAlert",
				RB.getString("PerformanceForm.CharAlert.txt"), charAlert,
				this.generalNode, null, true, true);
		PropertyTable.createProperty("CharWarning",
				RB.getString("PerformanceForm.CharWarning.txt"), charWarning,
				this.generalNode, null, true, true);
		PropertyTable.createProperty("StabAlert",
				RB.getString("PerformanceForm.StabAlert.txt"), stabAlert,
				this.generalNode, null, true, true);
		PropertyTable.createProperty("StabWarning",
				RB.getString("PerformanceForm.StabWarning.txt"), stabWarning,
				this.generalNode, null, true, true);
		PropertyTable.createProperty("MAAlert",
				RB.getString("PerformanceForm.MAAlert.txt"), maAlert,
				this.generalNode, null, true, true);
		PropertyTable.createProperty("MAWarning",
				RB.getString("PerformanceForm.MAWarning.txt"), maWarning,
				this.generalNode, null, true, true);

		this.propSheet.addCategory(generalNode);

	}

	/**
	 * Override this function to add in the specific node and properties
	 */
	protected void initSpecificNode() {
	}

	/**
	 * Called for every edit that is stopped anywhere in the sheet; it does nothing here.
	 */
	protected void onEditingStopped(ChangeEvent evt) {
	}
}
