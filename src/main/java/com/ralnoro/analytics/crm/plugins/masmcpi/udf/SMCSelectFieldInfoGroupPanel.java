package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoGroupPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ViewFieldInfoGroupCommand;

import java.util.List;

/**
 * Group selection panel whose contents action runs ViewFieldInfoGroupCommand against this panel.
 */
public class SMCSelectFieldInfoGroupPanel extends SelectFieldInfoGroupPanel {
	/**
	 * Creates the panel.
	 * @param groups <code>List</code> of <code>FieldInfoGroupDO</code> objects to display.
	 */
	public SMCSelectFieldInfoGroupPanel(List groups) {
		super(groups);
	}
	
	/**
	 * Opens the view contents dialog.
	 */
	protected void onContents() {
		ViewFieldInfoGroupCommand cmd = new ViewFieldInfoGroupCommand();
		cmd.execute(this);
	}
}
