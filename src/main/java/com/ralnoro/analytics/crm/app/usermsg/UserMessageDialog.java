/*
 * Read-only dialog for a single user message. It shows the message text, received time, sender and
 * reason in a two-column grid of labels and non-editable fields. The constructor stores the
 * message before calling initDialog, because createContentPanel reads _userMsg. hasCancelButton
 * returns false to leave out a Cancel button.
 */
package com.ralnoro.analytics.crm.app.usermsg;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.client.UserMessageDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class displays user message details.
 */
public class UserMessageDialog extends BaseDialog
{
    private UserMessageDO _userMsg;

    public UserMessageDialog(Frame owner, UserMessageDO userMsg)
    {
        super(owner);

        _userMsg = userMsg;
                
        setTitle(AppResources.getResource("UserMessageDialog.title"));
        initDialog("maug_message_content");
        setOKDefaultButton(true);
    }
    
    /**
     * One GridBagConstraints is reused for every cell, so a value set for one cell stays in force
     * until it is reset. Labels go in column 0 with weightx 0, and fields go in column 1 with
     * weightx 1.
     */
    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        JLabel messageLabel =
            new JLabel(AppResources.getResource(
                "UserMessageDialog.message.control.label"));
        gc.gridx = 0;
        gc.gridy = 0;
        // NORTHWEST keeps the label level with the top of the multi-line area beside it instead of
        // centred on the area's height.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(messageLabel, gc);

        TextAreaPanel messageField =
            new TextAreaPanel(_userMsg.getMessage(), 300, 100);
        messageField.setEditable(false);
        gc.gridx = 1;
        gc.weightx = 1;
        // The message area gets weighty 1 and BOTH fill so it takes spare height. The reason area
        // gets the same settings later, so the two share any extra height.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(messageField, gc);
        
        JLabel receivedLabel =
            new JLabel(AppResources.getResource(
                "UserMessageDialog.received.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        // Weights and fill are reset here; otherwise the received label would inherit the BOTH
        // fill and the stretch of the message row.
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(receivedLabel, gc);
        
        // The timestamp is formatted by TextFormatter.formatDateTime, and 25 is the field's column
        // count. The field is non-editable and non-opaque, so the panel background shows through
        // while the text can still be selected.
        JTextField receivedField =
            new JTextField(TextFormatter.formatDateTime(_userMsg.
                getTimestamp()), 25);
        receivedField.setEditable(false);
        receivedField.setOpaque(false);
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(receivedField, gc);
       
        JLabel fromLabel =
            new JLabel(AppResources.getResource(
                "UserMessageDialog.from.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(fromLabel, gc);
        
        JTextField fromField = new JTextField(_userMsg.getFromUser(), 25);
        fromField.setEditable(false);
        fromField.setOpaque(false);
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(fromField, gc);

        JLabel reasonLabel =
            new JLabel(AppResources.getResource(
                "UserMessageDialog.reason.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        // Anchor returns to NORTHWEST so the reason label lines up with the top of its multi-line
        // area. weighty is already 0 from the received row.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(reasonLabel, gc);
        
        TextAreaPanel reasonField =
            new TextAreaPanel(_userMsg.getReason(), 300, 50);
        reasonField.setEditable(false);
        gc.gridx = 1;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(reasonField, gc);
        
        return panel;
    }
    
    protected boolean hasCancelButton()
    {
        return false;
    }
}
