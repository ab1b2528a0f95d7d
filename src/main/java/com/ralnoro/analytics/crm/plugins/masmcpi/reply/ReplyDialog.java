package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveReplyCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ReplyDialog</p>
 * <p>Description:  Dialog containing the reply definition form.</p>
 */

public class ReplyDialog extends BaseDialog  {
	
	private ReplyDefinitionPanel definitionPanel = null;
	private ReplyDefinitionDO _definition = null;
	private boolean _readOnly = false;
	private boolean _channelsAvailable = false;
	private List<BusinessContextConciseInfoDO> _availableContexts;
	private List _infoMapDOList = null;

	/**
	 * Name as loaded; checkAndReserveName skips the server check while the name still equals it,
	 * so saving an existing reply does not collide with its own name.
	 */
	private String _oldName;
	
	/**
	 * Standard dialog constructor.
	 * @param parent
	 * @param definition
	 * @param responses
	 * @param readOnly
	 * @param channels
	 * @param availableContexts
	 * @param infoMapDOList
	 */
	public ReplyDialog (Workspace parent, ReplyDefinitionDO definition, List responses,
					    boolean readOnly, List channels,
					    List<BusinessContextConciseInfoDO> availableContexts, List infoMapDOList) {
		super(parent, true);
		this._definition = definition;
		// The definition must be non-null, and its name is captured before the panel can edit it.
		this._oldName = this._definition.getName();
		
		this._readOnly = readOnly;
		// The channels list must be non-null. An empty list keeps OK disabled for good, and onShow
		// warns about it.
		this._channelsAvailable = channels.size() > 0;
		this._availableContexts = availableContexts;
		this._infoMapDOList = infoMapDOList;
		// Create the main panel for the dialog.
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());

		// Create the reply definition form panel.
		this.definitionPanel = new ReplyDefinitionPanel(definition, responses, channels, this._availableContexts, this._infoMapDOList) {
			protected void toggleOkButton(boolean b) {
				boolean enabled = b;
				// Read-only mode or a lack of channels overrides whatever the panel asks for, so
				// OK can only be enabled when editing with channels present.
				if (_readOnly || !_channelsAvailable) {
					enabled = false;
				}
				if (enabled && !_readOnly && _channelsAvailable) {
					enabled = true;
				}
				// The panel may call this before the dialog's button exists or is on screen, so
				// the update only happens once both are true.
				if (m_btnOk != null && isShowing()) {
					m_btnOk.setEnabled(enabled);
				}
			}
		};
		
		mainPanel.add(definitionPanel, BorderLayout.CENTER);
		//Set the Name for dialog title
		if(_readOnly) {
			this.setTitle(SMCResources.getString("Reply.Dialog.readOnly.title"));
		} else {
			this.setTitle(SMCResources.getString("Reply.Dialog.title"));
		}
		this.setResizable(true);
		// Set the main panel so it fills the entire dialog.
		this.setMainPanel(mainPanel);
		this.pack();
		// Add the help link.
		this.setHelpProduct("masmcpi");
		this.setHelpTopic("smc_replydef");
		
		addComponentListener(new MinimumFrameSize());
		
		this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(WindowEvent we) {
            }
        });
		
		ConsoleLog.logDebug(this.getClass().getName());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.workspace.WADialog#doDataExchange(boolean)
	 */
	protected boolean doDataExchange(boolean save) {
		return true;
	}
	
	/**
	 * Actions to take when the OK button is clicked.
	 */
	protected boolean onOK() {
		// Take the panel's current form values before validating, so the checks and the save see
		// what the user entered.
		this._definition = definitionPanel.getReplyDefinition();
		if(isDefinitionDataValid()) {
			SaveReplyCommand cmd = new SaveReplyCommand();
			cmd.execute(this._definition);
			// The dialog closes only when the save reports success. Otherwise it stays open with
			// the user's input.
			return cmd.getSavedOk() && super.onOK();
		} else {
			return false;
		}
	}
	
	/**
	 * Checks to see if the reply definition fields are valid, if not
	 * a message is written stating the error and returns false
	 * 
	 * @return true if valid false otherwise.
	 */
	protected boolean isDefinitionDataValid() {
		// Checks run in order: name format, empty name, panel fields, then name reservation.
		// Reservation comes last, so a name is only reserved after every local check has passed.
		if(!SMCUtil.isValidCIName(this._definition.getName())) {
			MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
			return false;
		}
		if (this._definition.getName().length() == 0) {
			MessageUtil.displayMessage(SMCResources.getString("Reply.ValidNameMessage.txt"));
			return false;
		}
		if(!definitionPanel.validateData()) {
			return false;
		}
		if (!checkAndReserveName(this._definition.getName())) {
			MessageUtil.displayMessage(SMCResources.getString("Reply.NameExists.txt"));
			return false;
		}
		
		
		
		return true;
	}
	
	/**
	 * Checks whether the name is available for the reply metadata and reserves it
	 * when it differs from the original name.
	 * 
	 * @param name
	 * @return boolean true if the name may be used and false otherwise 
	 */
	private boolean checkAndReserveName(String name) {
		boolean ok = true;
		// The comparison is case-sensitive, so a rename that only changes case still goes through
		// the check.
		if(!name.equals(this._oldName)) {
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			List args = new ArrayList();
			// The command expects the name at index 0 and the metadata type at index 1.
			args.add(0,name);
			args.add(1,"MAReplyDefinition");
			cmd.execute(args);
			ok = cmd.isNameOk();
		}
		return ok;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.workspace.WADialog#validateData()
	 */
	protected boolean validateData() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.workspace.WADialog#onShow()
	 */
	protected void onShow() {
		super.onShow();
		
		// With no name yet, OK starts disabled. A name made only of whitespace also counts as
		// empty.
		if(this._definition.getName() == null) {
			this.m_btnOk.setEnabled(false);
		} else {
			boolean enabled = this._definition.getName().trim().length() != 0;
			if (_readOnly || !_channelsAvailable) {
				enabled = false;
			}
			if (m_btnOk != null) {
				m_btnOk.setEnabled(enabled);
			}
		}
		
		// The warning is only shown in editable mode, because a read-only dialog cannot save
		// anyway.
		if (!_channelsAvailable && !_readOnly) {
			MessageUtil.displayMessage(SMCResources.getString("Reply.NoChannels.txt"));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onCancel()
	 */
	protected boolean onCancel() {
		
		// Cancel always unlocks the definition, whatever the read-only mode. The dialog is hidden
		// before the unlock call runs.
		this.setVisible(false);
		//unlock the definition
		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute(this._definition);
		return super.onCancel();
	 
	}
	
	
	
	
	
}
