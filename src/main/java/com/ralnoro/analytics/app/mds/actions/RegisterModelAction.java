/*
 * Registers the selected model in a repository the user chooses. preExecute reads the model,
 * offers the OMR repositories in a selection dialog and stores the chosen RepositoryDef.
 * performExecute hands both fields to an AppWorker: its construct step calls exportModel, and its
 * finished step shows a success or failure dialog.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryDefinition;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.services.information.RepositoryDef;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Map;

public class RegisterModelAction extends AppAction {

	private static final long serialVersionUID = 1L;

	protected Model model;

	protected RepositoryDef repository;

	protected void preExecute(ActionEvent e) {

		// getSelectedModel is protected, so a subclass can supply the model some other way than
		// the tree selection.
		model = getSelectedModel();

		if (model == null) {
			setActionCanceled(true);
			return;
		}

		Object[] selectionValues = RepositoryImpl.getInstance().getOMRRepositories();
		// The first repository is the preselected choice, so getOMRRepositories must return at
		// least one entry; an empty array throws ArrayIndexOutOfBoundsException here.
		Object initialSelectedValue = selectionValues[0];
		String modelName = model.getName();
		String title = RB.getString("model_confirmRegisterTitle.txt ");
		String msg = RB.getString("model_confirmRegisterMessage.txt");
		// The quoted model name is passed to MessageFormat as argument 0 of the localized message.
		String message = MessageFormat.format(msg, BaseTXT.quoteString(modelName));

		RepositoryDefinition rd = (RepositoryDefinition) DialogHelper.askUserToSelect(App.getAppFrame(), message, title,
				selectionValues, initialSelectedValue);
		if (rd == null) {
			setActionCanceled(true);
		} else {
			repository = rd.getRepositoryDef();
		}

	}

	protected void performExecute(ActionEvent e) {
		AppWorker worker = new AppWorker() {
			Map error_msg;

			public Object construct() {

				// The model is taken from the field set in preExecute, not read from the tree
				// again when the worker runs.
				error_msg = RepositoryImpl.getInstance().exportModel(model, repository, null);

				return null;
			}

			/**
			 * This is a event fired when construct completes, (on the
			 * Event-Dispatch Thread).
			 */
			public void finished() {

				String error = "";
				// The working flag is cleared before the dialog is built, whichever way the export
				// went.
				App.setWorking(false);
				AppDialog dialog = new AppInfoDetailsDialog();
				String msg;
				// Success means no value under key "1"; on failure the text under key "0" becomes
				// the dialog's details, and on success the details stay empty.
				if (error_msg.get("1") == null) {
					msg = TXT.EXPORT_MODEL_SUCCESS;
				} else {
					msg = TXT.EXPORT_MODEL_FAIL;
					error = (String) error_msg.get("0");
				}

				dialog.setMessage(msg);
				dialog.setMessageDetails(error);
				dialog.setVisible(true);

			}
		};
		worker.start();

	}

	protected void postExecute(ActionEvent e) {
	}

	protected Model getSelectedModel() {
		return (Model) ProjectsTreeView.getSelectedDataObject();
	}

}
