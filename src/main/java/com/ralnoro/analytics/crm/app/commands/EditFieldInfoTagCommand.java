package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.udf.FieldInfoTagDialog;
import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * EditFieldInfoTagCommand is used to edit a user-defined field definition.
 */
public class EditFieldInfoTagCommand extends ThreadedCommand {

    private boolean _newTag;

    /**
     * Constructor a new edit command for either adding a new tag or editing an existing tag.
     * 
     * @param newTag True if adding a new tag, false to edit an existing tag
     */
    public EditFieldInfoTagCommand(boolean newTag) {
        _newTag = newTag;
    }

    /**
     * Sets the dialog waiting state to true for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void preExecute(Object args) {
        setDialogWaitingState(args, true);
    }

    /**
     * Loads the field definition, shows the edit dialog, saves the new definition, and refreshes
     * the panel.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void executeThreaded(Object args) throws Exception {
        SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel)args;
        FieldInfoTagInterface fit = (FieldInfoTagInterface)FieldInfoGroupFactory.getInstance()
            .getBusinessInterfaceImpl(getMAUser());
        FieldInfoTagDO tag = null;
        // True only while a loaded existing tag must be released in the finally block. New tags
        // are never released here.
        boolean tagLoaded = false;

        try {
            if (_newTag) {
                tag = fit.createFieldInfoTag(getSID());
                tag.setDataType(panel.getFieldType());
                if (panel.getTagContext() != null) {
                    List contextList = new ArrayList();
                    contextList.add(panel.getTagContext());
                    tag.setAvailable(contextList);
                }
                else {
                    tag.setAvailable(FieldInfoTagDO.ALL_AVAILABLE_CONSTANTS);
                }
            }
            else {
                tag = fit.loadFieldInfoTag(getSID(), panel.getSelectedTag().getId(), false);
                tagLoaded = true;
                // Because tag is null, the release in the finally block is skipped.
                if (tag == null) {
                    throw new IllegalStateException("No tag selected to edit.");
                }
            }

            // A read-only tag only produces a message. The dialog still opens afterwards.
            if (tag.isReadOnly()) {
                // An empty lockedBy counts the same as null, so the no-permission message is
                // shown.
                if (tag.getLockedBy() != null && !tag.getLockedBy().equals("")) {
                    Message.showMessage("FieldInfoTagDialog.lockedMsg.fmt", new Object[] { tag.getLockedBy()});
                }
                else {
                    Message.showMessage("FieldInfoTagDialog.noPermModifyDefinition.txt");
                }
            }

            // The panel's top-level ancestor must be a Dialog, or the cast throws.
            FieldInfoTagDialog dialog = new FieldInfoTagDialog((Dialog)panel.getTopLevelAncestor(), tag);
            if (AppHelper.showDialog(dialog)) {
                tag = dialog.getUpdatedTag();
                fit.saveFieldInfoTag(getSID(), tag);
                // After a save, the finally block makes no release call for this tag.
                tagLoaded = false;
                panel.setSelectedTag(tag);
                panel.doRefresh();
            }
        }
        finally {
            if (tag != null && tagLoaded) {
                fit.releaseFieldInfoTag(getSID(), tag.getId());
            }
        }
    }

    /**
     * Sets the dialog waiting state to false for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }
}
