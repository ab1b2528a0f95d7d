/*
 * Shows a dialog that lets the user pick one table from a given array through an embedded selector
 * component. The factory chooses a constructor by the owner window's type, and each constructor
 * calls setup to build the selector. The overridden hooks then read that selector to check the
 * choice on save and to turn OK into cancel when there are no tables.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class OMRTableDialog extends EMDialog {

	/** Create the dialog window. */
    public static OMRTableDialog createTableDialog(Window w, Table[] tables) {
		// A null owner, or one that is neither a JFrame nor a JDialog, falls through to the
		// ownerless constructor.
		if (w != null) {
			if (w instanceof JFrame)
				return new OMRTableDialog((JFrame)w, tables);
			else if (w instanceof JDialog)
				return new OMRTableDialog((JDialog)w, tables);
		}
		return new OMRTableDialog(tables);
	}

	/** Constructor. */
    public OMRTableDialog(JDialog owner, Table[] tables) {
		super(owner);
		setup(tables);
	}

	/** Constructor. */
	public OMRTableDialog(JFrame owner, Table[] tables) {
		super(owner);
		setup(tables);
	}

	/** Constructor. */
	public OMRTableDialog(Table[] tables) {
		setup(tables);
	}

	//() Setup
	private void setup(Table[] tables) {
		// Every constructor calls setup, so the field is set before any other method reads it.
		m_selector = new OMRTableSelector(tables);
		getContentPane().add(m_selector, BorderLayout.CENTER);
		setSize(400, 400);
		setTitle(RB.getString("titles.omstablesel.txt"));
	}

	/** Validate and exchange data with the model. */
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			// Only saving is checked; loading always returns true, and saving with no selection
			// shows an error and returns false.
			if (m_selector.getSelectedTable() == null) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.mustSelectTable.txt"), RB
                        .getString("messages.datasource.noTableSelected.txt"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/** Gets the selected Table */
	public Table getSelectedTable() {
		return m_selector.getSelectedTable();
	}

	/** Gets the help file name. */
	protected String getHelpFile() {
		return "dswizoms_2";
	}

	/** If there is at least 1 table then process OK. */
	protected void onOK() {
		// With zero tables, OK acts as cancel, so an empty list can never be confirmed.
		if (m_selector.tableCount() > 0) {
			super.onOK();
		} else {
			onCancel();
		}
	}

	// Variables
	private OMRTableSelector m_selector;
}
