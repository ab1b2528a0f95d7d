/*
 * Shows ChooseBusinessContextsPanel in a modal, resizable dialog over the workspace, so the user
 * can tick business contexts from the given list, starting from the given selection. No check runs
 * on OK, because data exchange and validation both accept the dialog as it is. The caller reads
 * the result through getList.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class ChooseBusinessContextsDialog extends BaseDialog {

	private ChooseBusinessContextsPanel _listPanel = null;
	private List<BusinessContextConciseInfoDO> _data = null;
	private List<BusinessContextConciseInfoDO> _selected = null;

	/**
	 * Use this dialog when you'd like the user to choose business contexts
	 * out of the specified ones. getList() returns the selected business
	 * contexts.
	 * 
	 * 
	 * @param parent
	 * @param selected
	 * @param contexts
	 */
	public ChooseBusinessContextsDialog(Workspace parent,
			List selected, List<BusinessContextConciseInfoDO> contexts) {
		super(parent, true); // make modal
		_data = contexts;
		_selected = new ArrayList<BusinessContextConciseInfoDO>();
		// Copying means the panel's toggles never touch the caller's list; selected must be
		// non-null, since addAll on null throws.
		_selected.addAll(selected);
		// set the main panel
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		_listPanel = new ChooseBusinessContextsPanel(_data, _selected);
		mainPanel.add(_listPanel, BorderLayout.CENTER);
		setTitle(SMCResources.getString("ChooseBusinessContexts.Dialog.title"));
		setResizable(true);
		mainPanel.setMinimumSize(getPreferredSize());
		setMainPanel(mainPanel);
		addComponentListener(new MinimumFrameSize());
		validate();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_choose_business_context");
		ConsoleLog.logDebug(getClass().getName());
	}




	protected boolean doDataExchange(boolean bSaveAndValidate) {
		return true;
	}

	protected boolean onOK() {

		return super.onOK();
	}

	/**
	 * Returns the panel's current list rather than _selected, because Select All and Clear All
	 * give the panel a fresh list, and after either one _selected no longer reflects the choice.
	 */
	public List getList() {
		return _listPanel.getSelectedBusinessContexts();
	}



	private void toggleButtonState(boolean b) {
		m_btnOk.setEnabled(b);
		m_btnCancel.setEnabled(b);
		m_btnHelp.setEnabled(b);
	}

	protected boolean validateData() {
		return true;
	}

	protected void onShow() {
		super.onShow();
	}

	protected boolean onCancel() {
		return super.onCancel();
	}

}
