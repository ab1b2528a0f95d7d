/*
 * Runs a publish wizard for the object selected in the projects tree. initDialogAction sets the
 * buttons, builds form1 and, in a background worker, loads the publishable models for the selected
 * object before showing the dialog on form1. onNext moves from a ViewChannelsForm0 choice to form1
 * or form3, and from form1 to form2. onBack returns from form2 to form1. onValidate checks for a
 * model, that the model is complete and that a channel is chosen. onFinish publishes in a worker
 * using form1's model and channel, form2's subject and notes, and publishLevel, then reports the
 * resulting ExecutionStatus.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm0;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm1;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm3;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own PropertyChangeListener so that initDialogAction can register it on form1.
 */
public class ViewChannelsAction extends DialogAction implements java.beans.PropertyChangeListener {
    private static final long serialVersionUID = 310L;

    private ViewChannelsForm1 form1;

    private ViewChannelsForm2 form2;

    private ViewChannelsForm3 form3;

    /**
     * Holds the page currently shown. It is null until the load worker's finished() sets form1,
     * and onNext and onBack branch on its runtime type.
     */
    private Object currentForm = null;

    /**
     * Written by the publish worker's construct() and read in its finished(), which calls
     * hasError() and getSasLog() on it.
     */
    private ExecutionStatus status;

    private List pubObjects;

    private ServerObj selectedObj;

    /**
     * One of "Model", "Version", "Project" or "Folder", chosen from the selected object's type in
     * initDialogAction and passed unchanged to publishPubObject.
     */
    private String publishLevel;

    private Map<String, String> udpValues = new HashMap<String, String>();

    @Override
    protected void preExecute(ActionEvent e) {
        // The dialog is not shown on execute. The worker in initDialogAction makes it visible
        // after the publishable models have loaded.
        this.makeVisibleOnExecute = false;
    }

    @Override
    protected void onOK() {
    }

    @Override
    protected void onBack() {
        // Back is handled only from form2, which returns to form1. Other forms ignore it.
        if (this.getCurrentForm() instanceof ViewChannelsForm2) {
            // Returning to form1 restores the button state it had after loading: Back and Finish
            // are disabled and Next is enabled.
            dialog.setContents(form1);
            setBackEnabled(false);
            setNextEnabled(true);
            setFinishEnabled(false);
            setCurrentForm(form1);
        }

    }

    @Override
    protected boolean onValidate() {
        // A null selection passes the cast and takes the first branch, so the remote completeness
        // check is never reached without a model.
        MetadataDTO folderObj = (MetadataDTO) form1.getSelectedObject();
        final AppDialog infoDialog = new AppInfoDialog();
        // Missing model, incomplete model and missing channel each block validation with a
        // message.
        if (folderObj == null) {
            String msg = TXT.ERROR_MODEL_MISSING;
            infoDialog.setMessage(msg);
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200, 400));
            return false;
        } else {
            if (folderObj instanceof MetadataDTO) {
                // The completeness check is a remote call made on every validation. Any throwable
                // from it is reported and counts as a failed validation.
                AnalyticalModelServiceInterface analyticalModelService = ServiceClientFactory.getAnalyticalModelService();

                try {
                    if (analyticalModelService.isComplete(folderObj.getId()) == false) {
                        String msg = RB.getStringResource("ViewChannelsAction.incomplete.model.txt");
                        infoDialog.setMessage(msg);
                        infoDialog.setVisible(true);
                        return false;
                    }
                } catch (Throwable e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                    return false;
                }
            }
        }

        // The channel is checked only after both model checks pass, so the user sees at most one
        // message per attempt.
        MMChannel channelObj = form1.getSelectedChannel();
        if (channelObj == null) {
            String msg = TXT.ERROR_CHANNEL_MISSING;
            infoDialog.setMessage(msg);
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200, 400));
            return false;
        }
        return true;
    }

    @Override
    protected void onFinish() {

        AppLog.debug("Pushing Object to Channel");

        AppWorker worker = new AppWorker() {
            public Object construct() {

                MetadataDTO folderObj = (MetadataDTO) form1.getSelectedObject();
                // Always true here and passed as-is to publishPubObject.
                boolean flagSPK = true;

                // 1. Get all values associated with the forms
                MMChannel channel = form1.getSelectedChannel();
                String desc = form2.getMessageSubject();

                // The notes are wrapped in double quotes before they are stored under the "Notes"
                // key.
                String quotedString = "\"" + form2.getMessageNotes() + "\"";
                // udpValues is replaced by the map from ViewChannelsForm2, and the "Notes" entry
                // is added to that map.
                udpValues = ViewChannelsForm2.getHoldUDPValues();
                udpValues.put("Notes", quotedString);

                // The repository call runs on the worker thread, and its status is kept for
                // finished() to report.
                status = RepositoryImpl.getInstance().publishPubObject(folderObj, channel, desc, udpValues, flagSPK,publishLevel);

                return null;
            }

            public void finished() {
                // The success message is shown when hasError() is false, and the error message
                // when it is true.
                boolean success = status.hasError();

                // The status log becomes the details text of the result dialog, whether or not the
                // publish succeeded.
                String log = status.getSasLog();
                final AppDialog dialog = new AppInfoDetailsDialog();
                String msg;
                if (!success)
                    msg = TXT.MESSAGE_PUBLISH_SUCCESS;
                else
                    msg = TXT.MESSAGE_PUBLISH_ERROR;
                // The busy state is cleared before the result dialog opens.
                App.setWorking(false);
                dialog.setMessage(msg);
                dialog.setMessageDetails(log);
                dialog.setVisible(true);

            }
        };
        worker.start();
        App.setWorking(true);

    }

    @Override
    protected void onNext() {
        // Finish is enabled first, and every branch except form1 to form2 disables it again. On
        // form2, Next is off and Finish stays on, so publishing is started from that page.
        setFinishEnabled(true);

        // 1. Get Current form
        if (this.getCurrentForm() instanceof ViewChannelsForm0) {
            // When both flags are set, the channel flag is checked first and wins.
            if (((ViewChannelsForm0) this.getCurrentForm()).isChannelFlag()) {

                // A fresh form1 is built here. Unlike the one made in initDialogAction, it gets
                // neither setData nor this property listener.
                form1 = new ViewChannelsForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
                dialog.setContents(form1);
                setBackEnabled(true);
                setNextEnabled(true);

                setFinishEnabled(false);
                setCurrentForm(form1);

            } else if (((ViewChannelsForm0) this.getCurrentForm()).isDataSetFlag()) {

                // The form3 branch leaves Next in whatever state it already had.
                form3 = new ViewChannelsForm3(getDialogTitle(), ICON.PUBLISH_TITLE);
                dialog.setContents(form3);
                setBackEnabled(true);
                setFinishEnabled(false);
                setCurrentForm(form3);
            }
        } else if (this.getCurrentForm() instanceof ViewChannelsForm1) {
            // An existing form2 is reused, so its entries survive going back to form1 and forward
            // again.
            if (form2 == null)
                form2 = new ViewChannelsForm2(getDialogTitle(), ICON.PUBLISH_TITLE);
            dialog.setContents(form2);
            setBackEnabled(true);
            setNextEnabled(false);
            setCurrentForm(form2);
        } else if (this.getCurrentForm() instanceof ViewChannelsForm2) {
            // NA
        } else if (this.getCurrentForm() instanceof ViewChannelsForm3) {
            // NA
        }

    }

    /**
     * Reads the tree's current selection. initDialogAction's worker calls it to find the object to
     * publish.
     */
    public NodeInterface getSelectedNode() {

        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    protected String getDialogTitle() {
        return TXT.DIALOG_PUBLISH_TITLE;
    }

    public void initDialogAction() {

        // dialog:
        // disable finish button
        // disable back button
        setFinishEnabled(false);
        setBackEnabled(false);
        setNextEnabled(true);
        // Finish and Back start disabled, and only Next is live until a form is shown.
        dialog.setSize(new Dimension(750, 660));

        form1 = new ViewChannelsForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
        // Registers this action for form1's property changes, which are handled in propertyChange.
        form1.addPropertyChangeListener(this);

        // This resets form2, so each run of the dialog starts with a fresh second page.
        form2 = null;

        AppWorker worker = new AppWorker() {
            public Object construct() {

                // The selected node's user object must be a ServerObj, otherwise the cast throws
                // inside the worker.
                selectedObj = (ServerObj) getSelectedNode().getUserObject();
                // publishLevel stays as before (null on a new action) for any other object type.
                if (selectedObj instanceof Model) {
                    publishLevel = "Model";
                } else if (selectedObj instanceof Version) {
                    publishLevel = "Version";
                } else if (selectedObj instanceof Project) {
                    publishLevel = "Project";
                } else if (selectedObj instanceof Folder) {
                    publishLevel = "Folder";
                }

                // This runs off the event thread. Form data and dialog contents are set only in
                // finished().
                pubObjects = RepositoryImpl.getInstance().retrievePublishableModels(selectedObj);

                return null;
            }

            public void finished() {
                // The busy state set before start() is cleared first, before any form work is
                // done.
                App.setWorking(false);

                // The models loaded in construct() are handed to form1 here, on completion, rather
                // than from the worker thread.
                form1.setData(pubObjects);

                dialog.setContents(form1);
                dialog.setTitle(com.ralnoro.analytics.app.mds.RB.getString("dialog_action_view_channel.txt"));
                setCurrentForm(form1);

                // The dialog is made visible only here, once the data is loaded, because
                // preExecute turned off showing it on execute.
                dialog.getJDialog().setVisible(true);
            }
        };

        App.setWorking(true);
        worker.start();
    }

    public Object getCurrentForm() {
        return currentForm;
    }

    public void setCurrentForm(Object currentForm) {
        this.currentForm = currentForm;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Selection changes on form1 are only logged.
        if (evt.getPropertyName().equals("selected")) {
            Object newValue = evt.getNewValue();
            // The new selection value is logged at debug level together with this class.
            AppLog.debug("Heard property change to..." + newValue, this.getClass());
        }

    }
}
