package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.TagDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * This command creates a new field info tag or edits the selected one in a tag dialog.
 * <p>
 * If the dialog is confirmed, the updated tag is selected in the panel and the panel is refreshed.
 * 
 */
public class EditFieldInfoTagCommand extends ThreadedCommand {

    private boolean _newTag;

    /**
     * 
     * @param newTag If true, this command will create a new field info tag and open it in the
     * tag dialog. If false, this command will load the selected field info tag and open
     * it in the tag dialog.
     */
    public EditFieldInfoTagCommand(boolean newTag) {
        _newTag = newTag;
    }

    @Override
    protected void preExecute(Object args) throws Exception {
        // args must be a JComponent whose top-level ancestor is a Dialog. Input to that dialog
        // stays blocked until cleanup unblocks it.
        WindowManager.setInputBlocked(true, (Dialog) ((JComponent) args).getTopLevelAncestor());
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {

        FieldInfoTagInterface fit = MASession.getFieldInfoTagManager();

        TagDialog dialog;
        // The same args object is cast to JComponent in preExecute and cleanup, so it must be a
        // SelectFieldInfoTagPanel.
        SelectFieldInfoTagPanel panel = (SelectFieldInfoTagPanel) args;

        FieldInfoTagDO tag = null;
        if (_newTag) {
            // create new field info tag.
            tag = fit.createFieldInfoTag(MASession.getSID());
            tag.setDataType(panel.getFieldType());
            if (panel.getTagContext() != null) {
                // if a context was selected then set it. If none was selected just
                // set it to be available in all contexts.
                List contextList = new ArrayList();
                contextList.add(panel.getTagContext());
                tag.setAvailable(contextList);
            } else {
                // With no context selected, the new tag is made available in all contexts.
                tag.setAvailable(FieldInfoTagDO.ALL_AVAILABLE_CONSTANTS);
            }
        } else {
            // edit field info tag
            tag = panel.getSelectedTag();
            // The selected tag is reloaded from the server by its id. A panel with no selection
            // fails on getId() before the null check below.
            tag = fit.loadFieldInfoTag(MASession.getSID(), tag.getId(), false);
            // Covers the case where the load finds no tag for the selected id.
            if (tag == null){
                throw new IllegalStateException(
                "No tag selected to edit.");
            }    
        }
        // A read-only tag is opened read-only. The same dialog handles both new and existing tags,
        // told apart by _newTag.
        dialog = new TagDialog((Dialog)panel.getTopLevelAncestor(), tag, tag.isReadOnly(), _newTag);
        dialog.show();
        // The panel selection and refresh happen only when the dialog returns 1.
        if (dialog.getReturnValue() == 1) {
            tag = dialog.getUpdatedTag();
            panel.setSelectedTag(tag);
            panel.doRefresh();
        }
    }

    @Override
    protected void cleanup(Object args) {
        WindowManager.setInputBlocked(false, (Dialog) ((JComponent) args).getTopLevelAncestor());
    }
}
