/*
 * Imports a file chosen in an EMSPKImportForm as a model under the selected tree node, using the
 * name typed in the form. onValidate rejects a blank name or one with special characters. onOK
 * trims the name and returns without any work when no file is chosen. Otherwise a worker opens the
 * file, wraps the stream with RepositoryImpl.getInputStreamAdapter and adds it to the selected
 * node's ModelFolder, after which finished refreshes that node.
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
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.io.InputStreamAdapter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class EMSPKImportDialogAction extends DialogAction {
	/**
	 * Auto-generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Created in initDialogAction; onValidate and onOK both need it.
	 */
	private EMSPKImportForm form;
	private NodeInterface node;

	/**
	 * Validate
	 */
	@Override
	protected boolean onValidate() {
		String reportName = this.form.getName();
		// A blank name is reported in this dialog itself, not in a separate message dialog.
		if ((reportName == null) || (reportName.trim().equals(""))) {
			String msg = TXT.ERROR_NAME_MISSING;
			this.dialog.setMessage(msg);

			this.dialog.setVisible(true);
			this.dialog.setSize(new Dimension(200, 400));
			return false;
		}else{
			reportName = reportName.trim();
			// The trimmed name is the one checked for special characters.
			if(Util.checkSpecialCharacter(reportName)) {
				AppDialog adlg = new AppInfoDialog();
		        adlg.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
		        adlg.setSize(new Dimension(450,225));
				adlg.setVisible(true);				
		        return false;
	    	} else {
	    		return true;
	    	}
		}
	}

	@Override
	protected void onOK() {
		// The file, name and node are read on the UI thread before the worker starts.
		final File selectedSPK = this.form.getSelectedSPK();
		// The name is trimmed here, as validation trimmed it.
		final String name = (this.form.getName() == null) ? null : this.form.getName().trim();
		final NodeInterface selectedNode = ProjectsTreeView.getSelectedNode();

		// Returns before the busy state is set, so nothing needs clearing.
		if (selectedSPK == null)
			return;
		AppWorker worker = new AppWorker() {
			public Object construct() {

				FileInputStream fileStream = null;
				InputStreamAdapter isadapter = null;
				// An empty map is passed to addSPKModel; it is not read afterwards.
				HashMap map = new HashMap();

				try {
					fileStream = new FileInputStream(selectedSPK);
				
					isadapter = RepositoryImpl.getInputStreamAdapter(fileStream,
							EMSPKImportDialogAction.class);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}


				// The selected node's value must be a ModelFolder.
				ModelFolder modelFolder = (ModelFolder) selectedNode
				.getValue();
				RepositoryImpl.addSPKModel(isadapter, modelFolder, name, map);
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			public void finished() {
				// Refreshes only when a node was selected.
				if (selectedNode != null)
					ProjectsTreeView.refreshNode(selectedNode);

				App.setWorking(false);
			}
		};
		App.setWorking(true);
		worker.start();

	}

	protected String getDialogTitle() {
		return TXT.IMPORT_DIALOG_TITLE;
	}

	public void initDialogAction() {
		this.form = new EMSPKImportForm();

		this.dialog.setSize(new Dimension(800, 600));

		// Only Finish is enabled for this single-page dialog.
		setNextEnabled(false);
		setFinishEnabled(true);
		this.dialog.setContents(this.form);
	}
}
