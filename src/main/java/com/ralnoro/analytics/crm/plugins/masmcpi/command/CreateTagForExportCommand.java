/*
 * Lets the user create a new field info tag from an export tree table selector. The selector's
 * dialog is blocked for input in preExecute and unblocked in cleanup. executeThreaded creates the
 * tag and shows a TagDialog, and it reloads the tag list only when the user confirms. postExecute
 * reads that list from a field to refresh the selector.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.export.ExportTreeTableSelector;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.TagDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JComponent;

public class CreateTagForExportCommand extends ThreadedCommand {
    
    /**
     * This stays null unless the dialog was confirmed, and postExecute treats null as nothing to
     * refresh.
     */
    private List _newTagList = null;

    protected void preExecute(Object args) throws Exception {
        // The argument must be a JComponent whose top-level ancestor is a Dialog, or a cast fails.
        WindowManager.setInputBlocked(true, (Dialog)((JComponent)args).getTopLevelAncestor());
    }

    protected void executeThreaded(Object args) throws Exception {
        ExportTreeTableSelector selector  = (ExportTreeTableSelector)args;
        
        FieldInfoTagInterface fit = MASession.getFieldInfoTagManager();
        FieldInfoTagDO tag = fit.createFieldInfoTag(MASession.getSID());

        TagDialog dialog = new TagDialog((Dialog)selector.getTopLevelAncestor(), tag, false, true);

        dialog.show();
        
        // 1 is the dialog's OK return value
        if (dialog.getReturnValue() == 1) {
            // The whole tag list is fetched again rather than adding only the new tag.
            _newTagList = fit.getAllFieldInfoTags(MASession.getSID());
        }
    }

    protected void postExecute(Object args) throws Exception {
        if (_newTagList != null) {
            ((ExportTreeTableSelector)args).refreshFieldInfoTags(_newTagList);
        }
    }

    /**
     * This unblocks the same ancestor dialog that preExecute blocked.
     */
    protected void cleanup(Object args) {
        WindowManager.setInputBlocked(false, (Dialog)((JComponent)args).getTopLevelAncestor());
    }
}
