package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.EditLinkDialog;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.cm.client.LinkDO;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * EditLinkCommand shows the edit dialog to edit a link.  For this command, the argument is a
 * JLinkLabel instance.  The label must hold a LinkDO object as the UserObject which represents
 * the link.  On completion of this command, the label is updated with the new text and user object.
 */
public class EditLinkCommand extends BaseCommand {

    /**
     * Shows the EditLinkDialog.
     * 
     * @param args The argument passed to the execute method, an instance of JLinkLabel
     */
    protected void executeImpl(Object args) {
        JLinkLabel linkLabel = (JLinkLabel)args;
        LinkDO link = (LinkDO)linkLabel.getUserObject();
        // A label without a LinkDO starts from an empty link, so the same dialog also serves for
        // adding a link.
        if (link == null) {
            link = new LinkDO();
        }

        Container owner = linkLabel.getTopLevelAncestor();
        EditLinkDialog dialog;
        // The owner type decides which constructor is used. An owner that is not a Dialog must be
        // a Frame, or the cast throws.
        if (owner instanceof Dialog) {
            dialog = new EditLinkDialog((Dialog)owner, link);
        }
        else {
            dialog = new EditLinkDialog((Frame)owner, link);
        }
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        if (dialog.okClicked()) {
            link = dialog.getUpdatedLink();
            linkLabel.setUserObject(link);
            linkLabel.setText(link.toString());
        }
        // The dialog is disposed whether OK was clicked or not.
        dialog.dispose();
    }
}
