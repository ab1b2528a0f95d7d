/*
 * Shows, read-only, the name of a field group and the fields it contains in a modal, resizable
 * dialog with only an OK button. init lays everything out on one GridBagLayout in three rows: the
 * group label and name, a contents label across both columns, and a table of the group's fields
 * that fills the remaining space.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.FieldInfoTablePanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SMCViewFieldInfoGroupDialog extends BaseDialog {
	private FieldInfoGroupDO _group;

	/**
	 * Creates the dialog.
	 * @param parent the parent dialog.
	 * @param group the <code>FieldInfoGroupDO</code> whose contents are being displayed.
	 */
	public SMCViewFieldInfoGroupDialog(Dialog parent, FieldInfoGroupDO group) {
		super(parent);
		setModal(true);
		setResizable(true);
		setTitle(SMCResources.getString("SMCViewFieldInfoGroupDialog.title"));
		_group = group;
		// init reads _group, so it must be assigned before this call.
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_custom_detailgroupctnts");
		setCancelButtonVisible(false);
		addComponentListener(new MinimumFrameSize());
	}

	private void init() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A single constraints object is reused for every cell, so values set for one cell, such
		// as the WEST anchor, carry into later cells unless they are reset.
		GridBagConstraints gc = new GridBagConstraints();

		JLabel groupLabel = new JLabel(SMCResources.getString("SMCViewFieldInfoGroupDialog.group.control.label"));
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		// The bottom inset of 12 separates the name row from the contents row, and the right inset
		// of 5 spaces the label from the name.
		gc.insets = new Insets(0, 0, 12, 5);
		panel.add(groupLabel, gc);

		JLabel groupField = new JLabel(_group.getName());
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(groupField, gc);

		JLabel contentsLabel = new JLabel(SMCResources.getString("SMCViewFieldInfoGroupDialog.contents.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		// gridwidth 2 spans both columns and also carries into the table row.
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(contentsLabel, gc);

		FieldInfoTablePanel tablePanel = new FieldInfoTablePanel(true);
		tablePanel.setFieldInfoList(_group.getFieldList());
		gc.gridy++;
		// weighty 1.0 together with fill BOTH lets the table take up any extra height when the
		// dialog is resized.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(tablePanel, gc);

		getContentPane().add(panel, BorderLayout.CENTER);
	}
}
