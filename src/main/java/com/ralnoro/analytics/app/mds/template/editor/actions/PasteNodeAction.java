/*
 * Pastes the first item on the shared TemplateHub clipboard into the selected tree node, and keeps
 * the action enabled only when that paste fits. handleEvent passes selection changes to
 * handleSelection, which compares the selected node's type with the clipboard item's type.
 * performExecute then casts the node's value to the matching parent, calls the
 * LifecycleTemplateFactory paste method, refreshes the view and reselects the row.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplateItem;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import java.awt.event.ActionEvent;
import java.util.List;

public class PasteNodeAction extends AppAction implements IListener {
    public PasteNodeAction(final String arg0) {
        super();
        setName(arg0);
        // Starts disabled; only a selection event routed through handleEvent can enable it.
        setEnabled(false);
    }

    @Override
    protected void preExecute(ActionEvent event) {
    }

    @Override
    protected void performExecute(ActionEvent event) {
        // Only element 0 of the clipboard is pasted; any further elements are ignored.
        List clipboard = TemplateHub.getClipboard();
        ISelection currentSelection = TemplateHub.getSelection();
        TreeTable table = ( TreeTable ) TemplateHub.getSelection().getSource();

        // The row index is read before updateData so the same row can be selected again after the
        // refresh.
        int selectedRowIndex = table.getSelectedRow();
        String type = getTypeOfClipboard(clipboard.get(0));

        // A Milestone is pasted under a selected lifecycle, and an Action is pasted as a task
        // under a selected milestone; any other type pastes nothing, but the view is still
        // refreshed.
        if (type.equals("Milestone")) {
            ILifecycle parent = (ILifecycle) ((NodeInterface) currentSelection.getFirstSelected()).getValue();
            // paste milestone
            LifecycleTemplateFactory.pasteMilestone(parent, (IMilestone) clipboard.get(0));

        } else if (type.equals("Action")) {

            IMilestone parent = (IMilestone) ((NodeInterface) currentSelection.getFirstSelected()).getValue();
            // paste task
            LifecycleTemplateFactory.pasteTask(parent, (ITask) clipboard.get(0));

        }
        TemplateHub.getSelectedView().updateData();
        // set selected row
        table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);

    }

    @Override
    protected void postExecute(ActionEvent event) {
    }

    protected void handleSelection(ISelection selection) {
        List clipboard = TemplateHub.getClipboard();
        // An empty clipboard disables the action before get(0) is reached.
        if (0 == clipboard.size()) {
            setEnabled(false);
            return;
        }

        // object selected type
        String selectionType = getTypeOfSelection(selection);

        String clipboardType = getTypeOfClipboard(clipboard.get(0));
        // Only two pairs enable the action: a Lifecycle node with a Milestone on the clipboard, or
        // a Milestone node with an Action. For example, a Milestone node with a Milestone on the
        // clipboard disables it.
        if (null == selectionType) {
            setEnabled(false);
        } else if (selectionType.equals("Lifecycle")) {
            if (clipboardType == "Milestone") {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else if (selectionType.equals("Milestone")) {
            if (clipboardType == "Action") {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }

    /**
     * Returns the node type string of the first selected object, or null when that object is not a
     * NodeInterface, which makes handleSelection disable the action.
     */
    protected String getTypeOfSelection(final ISelection selection) {
        if (selection.getFirstSelected() instanceof NodeInterface) {
            return ((NodeInterface) selection.getFirstSelected()).getType();
        }
        return null;
    }

    /**
     * Returns the item type for template items and null for anything else.
     */
    protected String getTypeOfClipboard(final Object obj) {
        if (obj instanceof ITemplateItem) {
            return ((ITemplateItem) obj).getType();
        }
        return null;
    }

    /**
     * Events whose source is not an ISelection are ignored and leave the enabled state unchanged.
     */
    public void handleEvent(Object source) {
        if (source instanceof ISelection) {
            handleSelection((ISelection) source);
        }
    }

}
