/*
 * Abstract dialog action that asks the user to pick a repository folder in a tree and exports one
 * object there. initDialogAction captures the object and builds a confirmation dialog around a
 * BIPTreeForm. onOK then checks the tree selection and runs the subclass's doExport in an
 * AppWorker, showing the subclass's success or failure text. initDialogAction must run before
 * onOK, because it sets treeForm and objectToRegister.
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

public abstract class RegisterObjectInBipFolderAction extends DialogAction {

	/**
	 * Created in initDialogAction; onOK reads the selection path from its tree.
	 */
	protected BIPTreeForm treeForm;

	/** The object named in the confirmation, which onOK exports. */
	private Object objectToRegister;

	/**
	 * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#initDialogAction()
	 */
	public void initDialogAction() {
		final Object o = getObjectToRegister();
		objectToRegister = o;
		// With nothing to register the action is cancelled and no tree form is built.
		if (o == null) {
			setActionCanceled(true);
			return;
		}

		treeForm = new BIPTreeForm();
		dialog.setSize(new Dimension(565, 620));

		String objectName = nameForObject(o);

		String s = RB.getString("model_confirmRegisterTitle.txt ");
		dialog.setTitle(s);
		String msg = RB.getString("model_confirmRegisterMessage.fmt.txt");
		// The object's name goes through BaseTXT.getString before it is formatted into the
		// confirmation message.
		String sMessage = MessageFormat.format(msg, new Object[] { BaseTXT.getString(objectName) });
		dialog.setMessage(sMessage);

		dialog.setContents(treeForm);

	}

	protected void onOK() {
		final TreePath path = treeForm.getTree().getSelectionPath();
		// A selection needs at least three path components, because component 1 is read as the
		// repository: [root, repository, folder] has a count of 3 and passes, while a selected
		// repository alone is rejected.
		if ((path == null) || (path.getPathCount() < 3)) {
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(TXT.EXPORT_ONLY_TO_FOLDER_WARNING);
			dialog.setVisible(true);
			return;
		}

		final RepositoryDef rpos = (RepositoryDef) path.getPathComponent(1);
		FolderInterface folder = null;

		Object last = path.getLastPathComponent();
		// A last component that is not a FolderInterface leaves theFolder null, and doExport still
		// receives it.
		if (last instanceof FolderInterface) {
			folder = (FolderInterface) last;

		}
		final FolderInterface theFolder = folder;

		AppWorker worker = new AppWorker() {

			Map error_msg;

			public Object construct() {

				error_msg = doExport(objectToRegister, rpos, theFolder);
				return null;
			}

			public void finished() {

				String error = "";
				App.setWorking(false);
				AppDialog dialog = new AppInfoDialog();
				// doExport must return a non-null map. The success dialog appears only when it has
				// no "0" entry, and the failure dialog is shown otherwise.
				if (error_msg.get("0") == null) {
					String msg = getSuccessMessage();
					dialog.setMessage(msg);
					dialog.setVisible(true);
				} else {
					dialog.setMessage(getFailureMessage());
					dialog.setVisible(true);
				}

			}

		};

		App.setWorking(true);
		worker.start();
		return;

	}

	/**
	 * Runs in the worker's construct. Its returned map must not be null, and any value under key
	 * "0" marks the export as failed.
	 */
	protected abstract Map doExport(Object o, RepositoryDef rpos, FolderInterface theFolder);

	protected abstract String getSuccessMessage();

	protected abstract String getFailureMessage();

	protected Object getObjectToRegister() {
		return ProjectsTreeView.getSelectedDataObject();
	}

	/**
	 * A null object gives an empty name; any other object uses toString.
	 */
	protected String nameForObject(Object o) {
		if (o == null) {
			return "";
		}

		return o.toString();
	}

}
