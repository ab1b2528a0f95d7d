/*
 * Imports a chosen SPK file into the model folder selected in the projects tree, under a name the
 * user supplies. onValidate rejects the dialog when no file is chosen, when the name is blank, or
 * when the trimmed name has special characters. onOK reads the file's bytes and calls
 * RepositoryImpl.addSPKModel on an AppWorker. It passes an empty options map and a client path
 * built from this host's name and the file path. When the worker finishes, the selected node is
 * refreshed.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.app.mds.form.EMSPKImportForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.modelmanager.util.Utility;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * This is the action for EM SPK Import Dialog.
 * The class is to calling API to to get data from import form and import EM SPK into repository.
 */
public class EMSPKImportDialogAction extends DialogAction {

	private static final long serialVersionUID = 1L;
	private EMSPKImportForm form;


	protected boolean onValidate() {

		// Checked first, so a missing file is reported before any problem with the name.
		if (form.getSelectedSPK() == null) {
			
			AppDialog dialog = new AppWarningDialog();
			
			String msg = RB.getString("EM_SPK_Import_without_select_file_error.txt");

			String title = RB.getString("import_model_title.txt");
			dialog.setTitle(title);
			dialog.setMessage(msg);
			dialog.setSize(new Dimension(400, 200));
			dialog.setVisible(true);
			return false;
		}
		String reportName = form.getName();
		if ((reportName == null) || (reportName.trim().equals(""))) {
			AppDialog dialog = new AppInfoDialog();
			String msg = TXT.ERROR_NAME_MISSING;
			dialog.setMessage(msg);
			dialog.setSize(new Dimension(400, 200));
			dialog.setVisible(true);
			return false;
		} else {
			reportName = reportName.trim();
			if(Util.checkSpecialCharacter(reportName)){
				AppDialog dialog = new AppInfoDialog();
				dialog.setMessage(RB.getString("invalidText.txt"));
				dialog.setSize(new Dimension(450, 225));
				dialog.setVisible(true);
			    return false;
			}
			
			return true;
		}

	}

	protected void onOK() {
		// Form values and the tree selection are read here on the calling thread and held in
		// finals that the worker uses.
		final File selectedSPK = form.getSelectedSPK();
		final String rawName = form.getName();
		// Trimmed the same way onValidate checked it; for example, " Risk " becomes "Risk".
		final String name = rawName == null ? null : rawName.trim();
		final NodeInterface selectedNode = ProjectsTreeView
				.getSelectedNode();
		// With no file, no worker is started and the working flag is left unchanged.
		if(selectedSPK == null) return;
		AppWorker worker = new AppWorker() {
			public Object construct() {
				Map<String, Object> map = new HashMap<String, Object>();
				ModelFolder modelFolder = (ModelFolder) selectedNode.getValue();
				String clientPath = Utility.getFormatedHostnamePlusPath(Utility.getHostName(),
						selectedSPK.getPath());			
				RepositoryImpl.addSPKModel(Util.getBytesFromFile(selectedSPK),
						modelFolder, name, map, clientPath);
				return null;
			}

			public void finished() {
				if (selectedNode != null) {
					ProjectsTreeView.refreshNode(selectedNode);
				}
				// Clears the busy state that is set just before the worker starts.
				App.setWorking(false);
			}
		};
		App.setWorking(true);
		worker.start();
	}

	@Override
	protected String getDialogTitle() {

		return TXT.IMPORT_DIALOG_TITLE;
	}

	@Override
	public void initDialogAction() {

		form = new EMSPKImportForm();
		dialog.setSize(new Dimension(800, 600));
		setNextEnabled(false);
		setFinishEnabled(true);
		dialog.setContents(form);
	}

}
