/*
 * Modal dialog that edits a communication definition in a CommunicationDefinitionPanel and saves
 * it when OK is pressed. On OK the edited definition is taken from the panel and checked in order:
 * name syntax, then the panel's own validation, then, for a renamed definition, a name-reservation
 * command; only then does the save command run. The dialog closes only when the save and the base
 * OK both succeed. The OK button stays disabled whenever the dialog is read-only or no channels
 * were supplied, both in the panel callback and on show. Cancel hides the dialog and runs an
 * unlock command on the definition before the base cancel.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveCommunicationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for configuring a new or existing communication definition
 */
public class CommunicationDefinitionDialog extends BaseDialog {

	private static final int MIN_WIDTH = 500;

	private static final int MIN_HEIGHT = 600;

	private CommunicationDefinitionPanel _definitionPanel = null;

	private CommunicationDefinitionDO _definition = null;

	private boolean _readOnly = false;

	/*
	 * Need to know if we can have tree nodes but none may be valid to select
	 */
	private boolean _channelsAvailable = false;

	/*
	 * Available business contexts.
	 */
	private List<BusinessContextConciseInfoDO> _availableContexts;

	/*
	 * For checking name validity
	 */
	private String _oldName;

	public CommunicationDefinitionDialog(Workspace parent,
			CommunicationDefinitionDO definition, List responses,
			boolean readOnly, List channels,
			List<BusinessContextConciseInfoDO> availableContexts,
			boolean hiddenBCsExist) {

		super(parent, true);
		_definition = definition;
		_readOnly = readOnly;
		// The name at construction is kept so that a rename can be detected; saving under the
		// unchanged name skips the reservation command.
		_oldName = _definition.getName();
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		// The channels list must not be null; an empty list means OK can never be enabled and a
		// warning is shown when an editable dialog opens.
		_channelsAvailable = channels.size() > 0;
		_availableContexts = availableContexts;
		_definitionPanel = new CommunicationDefinitionPanel(definition,
				responses, channels, _availableContexts, hiddenBCsExist) {
			// The panel's suggested state b is overridden to false in read-only or no-channel
			// mode; calls made before the dialog is showing are ignored, and onShow sets the
			// initial state instead.
			protected void toggleOkButton(boolean b) {

				boolean enabled = b;
				if (_readOnly || !_channelsAvailable)
					enabled = false;
				if (m_btnOk != null && isShowing()) {
					m_btnOk.setEnabled(enabled);
				}
			}
		};
		mainPanel.add(_definitionPanel, "Center");
		if (_readOnly)
			setTitle(SMCResources
					.getString("Communication.Dialog.readOnly.title"));
		else
			setTitle(SMCResources.getString("Communication.Dialog.title"));

		setResizable(true);
		setMainPanel(mainPanel);
		pack();
		setHelpProduct("masmcpi");
		setHelpTopic("smc_commdef");
		addComponentListener(new MinimumFrameSize());
		ConsoleLog.logDebug(getClass().getName());
	}

	protected boolean doDataExchange(boolean save) {
		return true;
	}

	protected boolean onOK() {

		// get the communication definition from the dialog and pass to cmd
		_definition = _definitionPanel.getCommunicationDefinition();
		if (isDefinitionDataValid()) {
			CommunicationDefinitionDO definition = _definitionPanel
					.getCommunicationDefinition();
			SaveCommunicationCommand cmd = new SaveCommunicationCommand();
			cmd.execute(definition);
			// Short-circuit order: super.onOK runs only after a successful save, so a failed save
			// leaves the dialog open with its edits.
			return cmd.getSavedOk() && super.onOK();
		}
		return false;
	}

	private void toggleButtonState(boolean enabled) {
		m_btnOk.setEnabled(enabled);
		m_btnCancel.setEnabled(enabled);
		m_btnHelp.setEnabled(enabled);
	}

	/*
	 * Check name validity
	 */
	private boolean checkAndReserveName(String name) {
		boolean ok = true;
		if (!name.equals(_oldName)) {
			// have a new name - check against repository objects
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			// Arguments are positional: index 0 is the new name, index 1 the repository object
			// type it is checked against.
			List args = new ArrayList();
			args.add(0, name);
			args.add(1, "MACommunicationDefinition");
			cmd.execute(args);
			ok = cmd.isNameOk();
		}
		return ok;
	}

	protected boolean isDefinitionDataValid() {
		// The syntax check comes first and shows its own message; the reservation runs last, so a
		// name is reserved only after every other check has passed.
		if (!SMCUtil.isValidCIName(_definition.getName())) {
			MessageUtil.displayMessage(SMCResources
					.getString("Common.invalidNameMessage.txt"));
			return false;
		}
		if (!_definitionPanel.validateData()) {
			return false;
		} else if (!checkAndReserveName(_definition.getName())) {
			MessageUtil
					.displayMessage(SMCResources.getString("Communication.NameExists.txt"));
			return false;
		}
		return true;
	}

	/**
	 * UI input validation
	 * 
	 * @return always true
	 */
	protected boolean validateData() {
		return true;
	}

	protected void onShow() {
		super.onShow();
		// A null name disables OK; a whitespace-only name also does, for example "  " trims to
		// length 0.
		if (_definition.getName() == null) {
			m_btnOk.setEnabled(false);
		} else {
			boolean enabled = _definition.getName().trim().length() != 0;
			if (_readOnly || !_channelsAvailable)
				enabled = false;
			if (m_btnOk != null) {
				m_btnOk.setEnabled(enabled);
			}
		}
		// The missing-channels warning appears only in editable mode, since a read-only dialog
		// cannot save anyway.
		if (!_channelsAvailable && !_readOnly) {
			MessageUtil.displayMessage(SMCResources
					.getString("Communication.NoChannels.txt"));
		}
	}

	protected boolean onCancel() {
		// The dialog is hidden before the unlock command runs, so any delay in unlocking happens
		// after the window is gone.
		this.setVisible(false);
		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute(_definition);
		return super.onCancel();
	}
}
