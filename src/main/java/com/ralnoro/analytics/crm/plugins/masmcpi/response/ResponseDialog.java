/*
 * Dialog for editing or viewing one response definition: it fetches the valid channel labels,
 * builds a ResponsePanel around the passed definition and candidate lists, and keeps the OK button
 * off whenever the name is empty or the dialog is read-only. On OK it first collects the edited
 * definition from the panel and validates it. Validation checks the name format, then, only if the
 * name changed, checks and reserves it, then checks the channel codes. Only then does it run the
 * save command. The dialog closes on OK only when the save reports success; Cancel hides it and
 * unlocks the definition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListChannelsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveDirectResponseCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class ResponseDialog extends BaseDialog
{
    private ResponsePanel definitionPanel = null;
    private ResponseCommunicationReplyList _definition = null;
    private boolean _readOnly = false;
    private String _oldName;

    private static final int PREFERRED_MIN_WIDTH = 620;
    private static final int PREFERRED_MIN_HEIGHT = 500;


    public ResponseDialog(Workspace parent, ResponseCommunicationReplyList definition, List communications, List replies, boolean readOnly) {
        super(parent, true);
        _definition = definition;
        _readOnly = readOnly;
        // Captured once so checkAndReserveName can skip the server check when the name is
        // unchanged. The definition and its response must be non-null, and onShow also needs the
        // name to be non-null.
        _oldName = _definition.getResponse().getName();

        // Build a panel onto which the panels that make up a response definition
        // will be placed.
        final ListChannelsCommand cmd = new ListChannelsCommand();
        // Runs before the panel is built because the panel's channel combo box is filled from
        // these labels.
        cmd.execute();
        WAPanel mainPanel = new WAPanel();
        mainPanel.setLayout(new BorderLayout());
        this.definitionPanel = new ResponsePanel(definition, 
                                                communications,
                                                replies,
                                                cmd.getValidChannelLabels()) {
            // Enables OK only for a non-empty name in an editable dialog: textLength 0 or
            // read-only gives false, anything else true. The null check covers calls made before
            // the button exists.
            protected void determineOkButtonState(int textLength) {
                if (m_btnOk != null)
                {
                    boolean bState = (textLength > 0) ? true : false;
                    if (_readOnly)
                    {
                        bState = false;
                    }
                    m_btnOk.setEnabled(bState);
                }
            }
            
        };
        mainPanel.add(this.definitionPanel, BorderLayout.CENTER);

        // Set the dialog frame's title to an appropriate string depending on whether
        // the response definition is opened read-only or for editing.
        if (_readOnly) {
            setTitle(SMCResources.getString("Responses.Dialog.readOnly.title"));
        } else {
            setTitle(SMCResources.getString("Responses.Dialog.title"));
        }
        setResizable(true);
        // The minimum size is the fixed 620x500 returned by getPreferredSize, not a size computed
        // from the content.
        mainPanel.setMinimumSize(getPreferredSize());
        setMainPanel(mainPanel);
        this.validate();

        // Integrate online help
        setHelpProduct("masmcpi");
        setHelpTopic("smc_editresponse");
        // Passes the same 620x500 values that getPreferredSize returns, so both size settings stay
        // in step.
        this.addComponentListener(new MinimumFrameSize(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT));

        ConsoleLog.logDebug(getClass().getName());
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(PREFERRED_MIN_WIDTH, PREFERRED_MIN_HEIGHT);
    }


    protected boolean doDataExchange(boolean bSaveAndValidate) {
        return true;
    }
    
    /**
     * Validation comes first, so an invalid definition returns false with a message and no save
     * command is sent.
     */
    protected boolean onOK(){
        boolean ok = true;
        ResponseCommunicationReplyList definition = definitionPanel.getResponseCommunicationList();
        if (!validateDefinition(definition)) return false;
        
        SaveDirectResponseCommand cmd = new SaveDirectResponseCommand();
        cmd.execute(definition);
        // Short-circuit: super.onOK runs only when the save succeeded, so a failed save keeps the
        // dialog open.
        ok = cmd.getSavedOk() && super.onOK();
        return ok;
    }

    
    /**
     * Enables or disables the OK, Cancel and Help buttons together.
     */
    private void toggleButtonState(boolean isEnabled) {
        m_btnOk.setEnabled(isEnabled);
        m_btnCancel.setEnabled(isEnabled);
        m_btnHelp.setEnabled(isEnabled);
    }
    
    /**
     * Checks run cheapest first and stop at the first failure. The name format is checked before
     * the name is reserved, so a malformed name is never reserved. Channel problems are reported
     * by the panel's own messages.
     */
    private boolean validateDefinition(ResponseCommunicationReplyList definition){
        boolean ok = true;
        if (!SMCUtil.isValidCIName(definition.getResponse().getName())){
            ok=false;
            MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
            return ok;
        }
        if (!checkAndReserveName(definition.getResponse().getName())){
            ok=false;
            MessageUtil.displayMessage(SMCResources.getString("Responses.NameExists.txt"));
            return ok;
        }
        ok = definitionPanel.validateChannelCodes();
        return ok;
    }
    
    /**
     * The comparison is exact and case-sensitive. Renaming "Promo" to "promo" therefore triggers a
     * check, while an unchanged name returns true without any command. The command arguments are
     * positional: the name at index 0 and the object type at index 1.
     */
    private boolean checkAndReserveName(String name) {
        boolean ok = true;
        if (!name.equals(_oldName)) {
            // The name changed; check that the new name is available and reserve it.
            CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
            List args = new ArrayList();
            args.add(0, name);
            args.add(1, "MAResponse");
            cmd.execute(args);
            ok = cmd.isNameOk();
        }
        return ok;
    }
    
    
    protected boolean validateData() {
        return true;
    }


    /**
     * Sets the initial OK state, because the panel's listener only fires on later edits. The
     * button is off for an empty name or a read-only dialog.
     */
    protected void onShow() {
        if (_definition.getResponse().getName().length() == 0) {
            m_btnOk.setEnabled(false);
        } else if (_readOnly) {
            m_btnOk.setEnabled(false);
        } else {
            m_btnOk.setEnabled(true);
        }
        
        super.onShow();
    }
    
    /**
     * _definition is the same object the panel writes into. After a failed OK attempt it therefore
     * already carries the edited name and description when it is passed to the unlock command.
     */
    protected boolean onCancel() {
        setVisible(false);
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute(_definition);
        return super.onCancel();
    }

}
