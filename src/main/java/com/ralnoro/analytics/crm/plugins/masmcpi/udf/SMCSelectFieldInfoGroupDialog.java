package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;

/**
 * Modal, resizable dialog for picking field groups. OK requires at least one selected group.
 */
public class SMCSelectFieldInfoGroupDialog extends BaseDialog {
	private SMCSelectFieldInfoGroupPanel _groupPanel;
	private List/*<FieldInfoGroupDO>*/ _groups;

	/**
	 * Creates the dialog.
	 * @param parent the parent dialog.
	 * @param groups <code>List</code> of <code>FieldInfoGroupDO</code> objects to display.
	 */
	public SMCSelectFieldInfoGroupDialog(Dialog parent, List groups) {
		super(parent);
		setModal(true);
		setResizable(true);
		setTitle(SMCResources.getString("SMCSelectFieldInfoGroupDialog.title"));
		_groups = groups;
		init();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_custom_detail_groups");
		addComponentListener(new MinimumFrameSize());
	}

	/**
	 * Gets the selected group IDs.
	 * @return the selected group IDs.
	 */
	public List getSelectColumnGroupIds() {
		return _groupPanel.getSelectColumnGroupIds();
	}

	/**
	 * Called when the dialog is shown.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		// Sets the OK state for the starting selection, which may be empty.
		updateControlStates();
	}

	/**
	 * Update the dialog button states.
	 */
	protected void updateControlStates() {
		if (m_btnOk != null) {
			// The selected ids are fetched fresh on every check. An empty selection disables OK.
			m_btnOk.setEnabled(!_groupPanel.getSelectColumnGroupIds().isEmpty());
		}
	}

	private void init() {
		_groupPanel = new SMCSelectFieldInfoGroupPanel(_groups);
		_groupPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Each selection change in the panel re-evaluates the OK button.
		_groupPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateControlStates();
			}
		});
		getContentPane().add(_groupPanel, BorderLayout.CENTER);
	}
}
