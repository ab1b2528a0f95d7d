/*
 * Abstract base for dialog actions that export a data object to a BIP folder the user picks.
 * initDialogAction stores the object from getObjectToRegister, cancels when it is null, and shows
 * a confirmation naming it above a BIPTreeForm. onOK needs a tree path of at least three nodes. It
 * takes the repository from the second node and the folder from the last node when that node is a
 * FolderInterface, then runs the subclass's doExport on a worker. finished shows the subclass's
 * success or failure message.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.BIPTreeForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.tree.TreePath;

/*
 * A flexible base class for actions that export some data object
 * from a SMM project to a BIP folder.  It uses the BIPTreeForm
 * to allow to user to pick the destination BIP folder.
 */
public abstract class RegisterObjectInBipFolderAction extends DialogAction
{
    /**
     * The form used to pick the destination BIP folder
     */
    protected BIPTreeForm treeForm;

    /**
     * The object named in the confirmation message
     */
    private Object objectToRegister;


    /************************************************************************
     *                                                                      *
     *                        Dialog Operations                             *
     *                                                                      *
     ************************************************************************/

    public void initDialogAction()
    {
        Object o = getObjectToRegister();
        // Kept so that onOK exports the same object named in the message, even if the tree
        // selection changes while the dialog is open.
        objectToRegister = o;
        if(o == null)
        {
            setActionCanceled(true);
            return;
        }

        treeForm = new BIPTreeForm();

        dialog.setSize(new Dimension(565, 620));

        String objectName = nameForObject(o);

        String title = RB.getString("model_confirmRegisterTitle.txt ");
        dialog.setTitle(title);

        String msg = RB.getString("model_confirmRegisterMessage.txt");
        // The name is quoted by BaseTXT.quoteString before being formatted into the message
        // pattern.
        String message = MessageFormat.format(msg, BaseTXT.quoteString(objectName));
        dialog.setMessage(message);

        dialog.setContents(treeForm);
    }

    @Override
    protected void onOK()
    {
        TreePath path = treeForm.getTree().getSelectionPath();
        if(path ==  null || path.getPathCount() < 3)
        {
            // the path must have at least 3 nodes, the first two being
            // the root node and the connection to the repository
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(TXT.EXPORT_ONLY_TO_FOLDER_WARNING);
            dialog.setVisible(true);

            return;
        }

        // For a path root, repository, folder, rpos is the repository node and the last node
        // becomes the folder.
        final RepositoryDef rpos = (RepositoryDef) path.getPathComponent(1);

        FolderInterface folder = null;
        Object last = path.getLastPathComponent();
        // When the last node is not a FolderInterface, doExport receives a null folder.
        if (last instanceof FolderInterface)
        {
            folder = (FolderInterface) last;
        }
        final FolderInterface theFolder = folder;

        AppWorker worker = new AppWorker()
        {
            Map error_msg;

            @Override
            public Object construct()
            {
                // The object named in the confirmation is exported.
                error_msg=doExport(objectToRegister, rpos, theFolder);
                return null;
            }

            @Override
            public void finished()
            {
                String error="";
                App.setWorking(false);
                AppDialog dialog = new AppInfoDialog();
                // No value under "0" means success; any value there shows the failure message.
                if(error_msg.get("0") == null)
                {
                    String msg = getSuccessMessage();
                    dialog.setMessage(msg);
                    dialog.setVisible(true);
                }
                else
                {
                    dialog.setMessage(getFailureMessage());
                    dialog.setVisible(true);
                }
            }
        };

        App.setWorking(true);
        worker.start();
    }

    /**
     * finished calls get on the returned map, so implementations need to return a non-null map and
     * put a value under "0" to report failure.
     */
    protected abstract Map doExport(Object o, RepositoryDef rpos, FolderInterface theFolder);
    protected abstract String getSuccessMessage();
    protected abstract String getFailureMessage();

    protected Object getObjectToRegister()
    {
        return ProjectsTreeView.getSelectedDataObject();
    }

    /**
     * A null object gives an empty name; otherwise its toString is used.
     */
    protected String nameForObject(Object o)
    {
        if (o == null)
        {
            return "";
        }
        return o.toString();
    }
}
