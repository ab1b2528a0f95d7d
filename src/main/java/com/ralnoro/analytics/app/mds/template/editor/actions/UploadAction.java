/*
 * Uploads the active template, asking for a file name only when the online file name is empty.
 * preExecute saves the main panel, stops on an invalid template name and raises a lifecycle
 * template's version by one. performExecute then either prompts through GetUploadNameAction or
 * reuses TemplateHub.onlineFileName, and calls TemplateApp.upload. Cancelling the prompt lowers
 * the version again, so the two steps cancel out.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.GetUploadNameAction;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.LifecycleTemplate;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.util.ExceptionListener;

import java.awt.event.ActionEvent;

/**
 * Represents the upload action for the active template.
 */
public class UploadAction extends AppAction {

	private static final long serialVersionUID = 310L;

	public UploadAction(String name) {
        setName(name);
        // Starts disabled until it is enabled elsewhere.
        setEnabled(false);
    }

    @Override
    protected void performExecute(ActionEvent e) {
        try {
            if ("".equals(TemplateHub.onlineFileName)) {
                String title = TemplateText.UPLOAD_RENAME_TITLE;
                String msg = TemplateText.UPLOAD_RENAME_MSG;
                ITemplate template = TemplateApp.getInstance().getActiveTemplate();
                // Model and lifecycle templates may only be uploaded as XML, so the dialog locks
                // the type for them.
                boolean isOnlyXMLExtension = template.getTemplateType().equals("ModelTemplate")
                            || template.getTemplateType().equals("LifecycleTemplate");
                Object value = GetUploadNameAction.getInput(TemplateApp.getInstance().getAppFrame(), msg, title, getDefaultUploadName(), null, isOnlyXMLExtension);
                if (value == null) {
                    setActionCanceled(true);
                    // Undoes the increment from preExecute, e.g. "4" goes back to "3", so a
                    // cancelled upload leaves the version as it was.
                    if ("LifecycleTemplate".equals(template.getTemplateType())) {
                        LifecycleTemplate lifecycle = (LifecycleTemplate)template;
                        lifecycle.setVersion(String.valueOf(Integer.parseInt(lifecycle.getVersion()) - 1));
                    }
                    return;
                }
                TemplateApp.getInstance().upload((String)value);
            } else {
                TemplateApp.getInstance().upload(TemplateHub.onlineFileName);
            }
        } catch (Exception exception) {
            new ExceptionListener().exceptionThrown(exception);
        }
   }

    @Override
    protected void postExecute(ActionEvent e) {
    }

    @Override
    protected void preExecute(ActionEvent e) {
        // Saving happens before the name check, even when that check then cancels the action.
        TemplateApp.getInstance().saveMainPanel();
        ITemplate template = TemplateApp.getInstance().getActiveTemplate();
        String info = template.getNamevalidityInfo();
        // A non-empty validity message shows the details dialog and cancels the action before the
        // version is touched.
        if ((info != null) && (info.length() > 0)) {
            AppInfoDetailsDialog infoDlg = new AppInfoDetailsDialog(TemplateApp.getInstance().getAppFrame());
            String msg = TemplateText.TEMPLATEEDITOR_INVALIDNAME_TXT;
            infoDlg.setMessage(msg);
            infoDlg.setMessageDetails(msg + "\n" + info);
            infoDlg.setVisible(true);
            setActionCanceled(true);
            return;
        }
        if ("LifecycleTemplate".equals(template.getTemplateType())) {
            LifecycleTemplate lifecycle = (LifecycleTemplate)template;
            // Runs on every pre-execute with a valid name and bumps the version by one, e.g. "3" becomes "4". A
            // non-numeric version throws NumberFormatException.
            lifecycle.setVersion(String.valueOf(Integer.parseInt(lifecycle.getVersion()) + 1));
        }
    }

    private String getDefaultUploadName() {
        ITemplate template = TemplateApp.getInstance().getActiveTemplate();
        // Without a backing file the name comes from the template: a LifecycleTemplate named
        // "Churn" gives "Churn.xml", and other types get the bare name. With a file, the file's
        // own name is kept.
        if (template.getFile() == null) {
            if (template.getTemplateType().equals("ModelTemplate") || template.getTemplateType().equals("LifecycleTemplate"))
                return template.getName() + ".xml";
            else
                return template.getName();
        } else {
            return template.getFile().getName();
        }
    }

}
