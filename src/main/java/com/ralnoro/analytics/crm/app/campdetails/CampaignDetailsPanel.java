package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CampaignDetailsPanel displays the details section in the campaign brief
 * dialog.
 */
public class CampaignDetailsPanel extends JPanel
{
	private CampaignDO _campData;
	private JLabel _name;
	private TextAreaPanel _description;
	private JComponent _code;
	private StatusDO _currentStatus;
	private JComboBox _changeStatusCombo;

	/**
	 * Construct from campaign data.
	 * 
	 * @param data CampaignDO
	 */
	public CampaignDetailsPanel(CampaignDO data)
	{
		_campData = data;
		// Look up the current status.
		_currentStatus = AppHelper.findStatusById(getCampOccur().getStatusId(),
				_campData.getDefinition().getStatusList());
		// Components must exist before initValues fills them and before updateControlStates
		// disables the combo.
		init();
		initValues();
		updateControlStates();
	}

	/**
	 * Get the campaigns details and place them in the specified campaign data
	 * object.
	 * 
	 * @param campaign CampaignDO - data object
	 */
	public void getCampDetails(CampaignDO campaign)
	{
		campaign.setName(_name.getText());
		campaign.setDescription(_description.getText());
		campaign.setCode(getCode());

		// Index 0 is the "none" entry, which DefaultComboBoxModel selects by default. The status
		// changes only when a real status is chosen, and a combo hidden by
		// allowCampaignStatusChange stays at 0.
		int index = _changeStatusCombo.getSelectedIndex();
		if (index != 0) {
			// change campaign status
			StatusDO selStatus = (StatusDO)_changeStatusCombo.getSelectedItem();
			getCampOccur().setStatusId(selStatus.getId());
		}
	}

	/**
	 * Validates data in this panel. If the code is editable, it must not be
	 * empty and must be a valid code.
	 * 
	 * @return boolean
	 */
	public boolean validateData()
	{
		boolean rval = true;

		// The code is checked only when it is editable; a read-only code label is never validated.
		if (_campData.getDefinition().getBriefData().isEditable()) {
			if (getCode().equals("")) {
				Message.showMessage("CampaignBriefDialog.details.missingCodeError.txt");
				rval = false;
			}

			// The rval guard ensures only one message is shown, and the format check is skipped
			// for an empty code.
			if (rval && ! AppHelper.validateCode(getCode())) {
				Message.showMessage("CampaignBriefDialog.details.badCodeError.txt");
				rval = false;
			}
		}

		return rval;
	}

	/**
	 * Update the UI based on the current status of the campaign and whether
	 * the approval process is used.
	 */
	private void updateControlStates()
	{
		// Enable/disable the changes status combo box
		if (_currentStatus != null &&
				_campData.isApprovalProcessUsed() &&
				("_15".equals(_currentStatus.getId()) ||
						"__2".equals(_currentStatus.getId()) ||
						"__4".equals(_currentStatus.getId()) || 
						"_16".equals(_currentStatus.getId()))) {
			// Disabled only when approval is used and the status is one of these four IDs; nothing
			// here enables it again.
			_changeStatusCombo.setEnabled(false);
		}
	}

	/**
	 * Initializes UI components for the panel
	 */
	private void init()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// Name
		JLabel nameLbl = new JLabel(AppResources.getResource("CampaignBriefDialog.details.name.txt"));
		gc.gridy = 0;
		gc.insets = new Insets(5, 0, 10, 5);
		gc.anchor = GridBagConstraints.WEST;
		add(nameLbl, gc);

		_name = new JLabel("");
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 10, 0);
		add(_name, gc);

		// Description
		JLabel descLbl = new JLabel(AppResources.getResource("CampaignBriefDialog.details.description.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 10, 5);
		add(descLbl, gc);

		_description = new TextAreaPanel("");
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 0);
		add(_description, gc);

		// Code
		JLabel codeLbl = new JLabel(AppResources.getResource("CampaignBriefDialog.details.code.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		add(codeLbl, gc);

		// The component type follows editability; getCode and setCode branch on it.
		if (_campData.getDefinition().getBriefData().isEditable()) {
			_code = new JTextField(20);
		}
		else {
			_code = new JLabel("");
		}
		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.insets = new Insets(0, 0, 10, 0);
		add(_code, gc);

		// Campaign definition
		JLabel campDefLabel = new JLabel(
				AppResources.getResource("CampaignBriefDialog.campDefLabel.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		add(campDefLabel, gc);

		JLabel campDefField = new JLabel(_campData.getDefinition().getName());

		gc.gridx = 1;
		gc.gridwidth = 3;
		gc.insets = new Insets(0, 0, 10, 0);
		add(campDefField, gc);

		// Current Status
		JLabel currentStatusLbl =
				new JLabel(AppResources.getResource("CampaignBriefDialog.details.currentStatus.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 5);
		add(currentStatusLbl, gc);

		JLabel currentStatus = new JLabel();
		if (_currentStatus != null) {
			currentStatus.setText(_currentStatus.getName());
		}
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		add(currentStatus, gc);

		// Change Status
		JLabel changeStatusLbl =
				new JLabel(AppResources.getResource("CampaignBriefDialog.details.changeStatus.txt"));
		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
		// The label and combo are added only when allowed. The combo is still created because
		// getCampDetails and updateControlStates use it.
		if (allowCampaignStatusChange()) {
			add(changeStatusLbl, gc);
		}

		_changeStatusCombo = new JComboBox(buildChangeStatusComboBoxModel());
		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 0, 0);
		if (allowCampaignStatusChange()) {
			add(_changeStatusCombo, gc);
		}
	}

	/**
	 * Returns false if the client properties file has
	 * sas.ci.allowCampaignStatusChange=false, true otherwise.
	 * 
	 * @return boolean
	 */
	private boolean allowCampaignStatusChange()
	{
		boolean rval = true;
		String value = ControlProperties.getProperty("sas.ci.allowCampaignStatusChange");
		// Only "false", in any letter case, turns the change off; a missing or other value allows
		// it.
		if (value != null && value.toLowerCase().equals("false")) {
			rval = false;
		}

		return rval;
	}

	/**
	 * This initializes all the values for the components in the dialog based
	 * on the campaign data.
	 */
	private void initValues()
	{
		if (_campData != null) {
			_name.setText(_campData.getName());
			_description.setText(_campData.getDescription());
			setCode(_campData.getCode());
		}
	}

	/**
	 * Get the code
	 * 
	 * @return String
	 */
	private String getCode()
	{
		String rval;
		if (_code instanceof JLabel) {
			// Trimmed, so a code of only spaces becomes "" and fails the missing-code check.
			rval = ((JLabel)_code).getText().trim();
		}
		else {
			rval = ((JTextField)_code).getText().trim();
		}
		return rval;
	}

	/**
	 * Set the code
	 * 
	 * @param code String
	 */
	private void setCode(String code)
	{
		if (_code instanceof JLabel) {
			((JLabel)_code).setText(code);
		}
		else {
			((JTextField)_code).setText(code);
		}
	}

	/**
	 * Build the model for the change status combo box. This includes a None
	 * selected item plus any valid status that is user defined or set
	 * manually.
	 * 
	 * @return ComboBoxModel
	 */
	private ComboBoxModel buildChangeStatusComboBoxModel()
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String none = AppResources.getResource("CampaignBriefDialog.details.changeStatus.noneSelected.txt");
		model.addElement(none);

		Iterator iter = _campData.getDefinition().getStatusList().iterator();
		while (iter.hasNext()) {
			StatusDO statusDO = (StatusDO)iter.next();
			// Only valid statuses that are user-defined or have method "manual" are offered.
			if (statusDO.isValid()) {
				if (statusDO.isUserDefinedStatus() ||
						statusDO.getMethod().equals("manual")) {
					model.addElement(statusDO);
				}
			}
		}

		return model;
	}
	
	private OccurenceDO getCampOccur()
	{
		// Only the first occurrence is read and updated. A campaign with no occurrences throws
		// IllegalStateException, including from the constructor.
		List occurList = _campData.getOccurences();
		if (!occurList.isEmpty()) {
			return (OccurenceDO)occurList.get(0);
		}
		else {
			throw new IllegalStateException("Campaign does not contain any " +
					"occurrences.");
		}
	}
}
