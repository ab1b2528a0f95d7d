/*
 * Shared base for dialogs that create a template item. initDialogAction puts a GeneralInputForm in
 * the dialog, onValidate rejects missing required properties, and onOK saves the pending edit and
 * calls addNewObject, which subclasses override to build the item. Subclasses set the type array,
 * and handleEvent enables the action on each selection through ActionUtil.isValidNodeSelection.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.actions.ActionUtil;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import javax.swing.JFrame;

public class BaseNewAction extends DialogAction implements IListener {

    /**
     * Empty by default; subclasses replace it with the value classes a selected node may hold for
     * the action to be enabled.
     */
    Class type[] = {};
    GeneralInputForm inputForm;

    public BaseNewAction(String label) {
        super();
        setName(label);
    }

    @Override
    /**
     * initialize dialog ui and behaviors
     */
    public void initDialogAction() {
        inputForm = new GeneralInputForm();
        dialog.setContents(inputForm);

        // get selection
        ISelection selectionEvt = TemplateHub.getSelection();
        NodeInterface selectedNode = (NodeInterface) selectionEvt.getFirstSelected();
        if (selectedNode == null) {
            return;
        }

    }

    @Override
    public JFrame getDialogParent() {
        return TemplateApp.getInstance().getAppFrame();
    }

    @Override
    protected void gainedFocus() {
        // inputForm is null until initDialogAction has run, so focus gained before that starts no
        // editing.
        if (null != inputForm) {
            inputForm.getPropSheet().startEditing();
        }
    }

    @Override
    protected boolean onValidate() {
        PropertySheet propSheet = inputForm.getPropSheet();
        // The active cell edit is saved first so that a value still being typed counts toward the
        // required-property check.
        propSheet.stopAndSaveEdit();
        if (propSheet.getRequiredProperties(true).size() > 0) {
            // missing required property - return false now
            DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("dialog_missing_required.txt"));
            return false;
        }
        return true;
    }

    @Override
    protected void onEnterKey() {
        if (onValidate()) {
            dialog.setVisible(false);
            onOK();
            dialog.getJDialog().dispose();
            dialog = null;
        }
    }

    @Override
    /**
     * apply model factory method
     */
    protected void onOK() {
        if (inputForm != null) {
            inputForm.getPropSheet().stopAndSaveEdit();
            addNewObject();
        }
    }

    protected Object getProp(final String id) {
        return inputForm.getProp(id);
    }

    /**
     * Empty hook that onOK calls after saving edits; subclasses read values with getProp and
     * create the item here.
     */
    protected void addNewObject() {

    }

    public void handleEvent(Object source) {
        if (source instanceof ISelection) {
            setEnabled(ActionUtil.isValidNodeSelection(type, (ISelection) source));
        }
    }

}
