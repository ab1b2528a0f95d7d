/*
 * Shows a read-only summary of one campaign: its name, description, code, status and owner, plus a
 * row saying when and by whom it was last modified. The constructor builds the labels in init and
 * then fills them in initValues. updateData swaps in a new campaign and refills the same labels
 * without rebuilding the layout. The modified-by row is shown only when the campaign has a
 * non-empty modified user. When used as an action listener, the panel runs an
 * EditCampaignBriefCommand for the current campaign's id.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.EditCampaignBriefCommand;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Name: CampaignBriefSummaryPanel Description: Summary panel of campaign brief
 * data
 *  
 */
public class CampaignBriefSummaryPanel extends JPanel implements ActionListener {

	/**
	 * Campaign whose values are shown; when it is null, initValues leaves every label as it was.
	 */
	CampaignDO _refData = null;

	// Overview
	private JLabel _name;
	private JLabel _description;
	private JLabel _status;
	private JLabel _code;
	private JLabel _owner;

	// Modified by 
	private JPanel _modPanel;	
	private JLabel _modBy;
	private JLabel _modDate;

	/**
	 * Prefix prepended to each resource key, e.g. "name.txt" becomes
	 * "CampaignBriefSummary.name.txt".
	 */
	private static final String _resourceKey = "CampaignBriefSummary.";

	/**
	 * Constructor
	 * @param refData  Campaign data.
	 */
	public CampaignBriefSummaryPanel(CampaignDO refData) {
		_refData = refData;
		// init must run before initValues, because initValues writes into the labels that init
		// creates.
		init();
		initValues();
	}

	/**
	 * Updates/refreshes data.
	 */
	public void updateData(CampaignDO refData) {
		// Only the values are refreshed; passing null keeps whatever the labels showed before.
		_refData = refData;
		initValues();
	}

	/** Creates GUI. */
	protected void init() {
		setLayout(new BorderLayout());

		TitledBorder titled = new TitledBorder(AppResources.getResource(_resourceKey + "panelTitle.txt"));
		setBorder(titled);

		JPanel contentPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		contentPanel.setLayout(gridbag);
		add(contentPanel, BorderLayout.CENTER);

		// Column 1

		// Name

		constraints.gridx = 0;
		// One constraints object is reused for every cell, so each block sets only what differs
		// and the rest carries over; anchor WEST, for example, is set once here for all cells.
		constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		JLabel nameLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "name.txt"));
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(nameLbl, constraints);
		contentPanel.add(nameLbl);

		_name = new JLabel();
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_name, constraints);
		contentPanel.add(_name);

		// Description

		JLabel descLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "description.txt"));
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(descLbl, constraints);
		contentPanel.add(descLbl);

		_description = new JLabel();
		constraints.gridx = 1;
		// The description spans columns 1 to 3, the same width as the code and status cells on the
		// next row.
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_description, constraints);
		contentPanel.add(_description);

		// Code

		JLabel codeLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "code.txt"));
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0;
		// gridwidth goes back to 1, otherwise the code label would inherit the description's span
		// of 3.
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(codeLbl, constraints);
		contentPanel.add(codeLbl);

		_code = new JLabel();
		constraints.gridx = 1;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_code, constraints);
		contentPanel.add(_code);

		// Status

		JLabel statusLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "status.txt"));
		// gridy is still 2 from the code row, so status sits to the right of code in columns 2 and
		// 3.
		constraints.gridx = 2;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(statusLbl, constraints);
		contentPanel.add(statusLbl);

		_status = new JLabel();
		constraints.gridx = 3;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_status, constraints);
		contentPanel.add(_status);

		// Owner

		JLabel ownerLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "owner.txt"));
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(ownerLbl, constraints);
		contentPanel.add(ownerLbl);

		_owner = new JLabel();
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_owner, constraints);
		contentPanel.add(_owner);

		// Timestamp panel

		_modPanel = createModByPanel();
		// Hidden until initValues finds a modified user.
		_modPanel.setVisible(false);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.weightx = 1;
		// Spans every column of the grid; fill NONE keeps it at preferred width, pinned left by
		// the WEST anchor.
		constraints.gridwidth = 5;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(_modPanel, constraints);
		contentPanel.add(_modPanel);

	}

	/** Created panel that displays info about who last modified the campaign. */
	private JPanel createModByPanel() {
		JPanel panel;

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// Modified Date

		JLabel modDateLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "modDate.txt"));
		panel.add(modDateLbl);
		panel.add(Box.createHorizontalStrut(10));

		_modDate = new JLabel("");
		panel.add(_modDate);
		panel.add(Box.createHorizontalStrut(10));

		// Modified By

		JLabel modLbl = new JLabel(AppResources.getResource(_resourceKey
				+ "modBy.txt"));
		panel.add(modLbl);
		panel.add(Box.createHorizontalStrut(10));

		_modBy = new JLabel("");
		panel.add(_modBy);

		return panel;
	}//createModByPanel

	/** Set values in panel control. */
	protected void initValues() {
		if (_refData != null) {
			// Name
			_name.setText(_refData.getName());

			// Description
			_description.setText(_refData.getDescription());

			// Code
			_code.setText(_refData.getCode());

			// Owner
			_owner.setText(_refData.getOwner());

			// Status
			StatusDO status = AppHelper.getCampaignStatus(_refData);
			// A campaign with no resolvable status shows a blank status.
			_status.setText((status != null ? status.getName() : ""));

			// Modified by info
			if	(_refData.getModifiedUser() != null &&
				_refData.getModifiedUser().length() > 0)
			{
				// Reached only when the modified user is non-null and non-empty, e.g. "" takes the
				// else branch.
				_modBy.setText(_refData.getModifiedUser());
				_modDate.setText(TextFormatter.formatDate(_refData.getDateModified()));
				_modPanel.setVisible(true);
			}
			else
			{
				// Clearing and hiding ensures that values left over from an earlier campaign
				// passed to updateData do not stay visible.
				_modBy.setText("");
				_modDate.setText("");
				_modPanel.setVisible(false);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////
	// Inherited Methods
	//////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent event) {
		EditCampaignBriefCommand cmd = new EditCampaignBriefCommand();
		// Dereferences _refData, so it must be non-null when an action event arrives.
		cmd.execute(_refData.getId());
	}

}//class: CampaignBriefSummaryPanel
