/*
 * Lets the user pick a directory for one node property, using a local Swing chooser when
 * Main.WIP_SCALEDOWN is set and a remote workspace-service selector otherwise. showDialog first
 * calls getCurrent, which loads the workspace and reads the property's current value as the
 * starting path. A chosen path then goes through setProperty, which updates the cell's text, the
 * node's properties in the workspace and the table model. Failures when reading or storing the
 * property, or in the remote dialog, are passed to ExceptionHandler instead of being thrown.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFileChooser;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileSelectorPanel;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DirectoryBrowser extends DialogCell {
	/**
	 * Filled in by getCurrent and given to the remote selector as its start path; it becomes null
	 * if the property cannot be read.
	 */
	private String initialPath = "";

	/**
	 * Set only by getCurrent, so getCurrent must run before the remote dialog or getIDirName uses
	 * it.
	 */
	private MiningWorkspace ws;

	RemoteFileServiceModelClientImpl model = null;

	public void init() {
		super.init();
	}

	/**
	 * Get current values and show the directory dialog.
	 */
	public void showDialog() {
		// Must come before either branch, because both dialogs read the property through ws.
		getCurrent();
		boolean isScaleDown = Main.WIP_SCALEDOWN;
		if (isScaleDown) {
			showLocalFileDialog();
		} else {
			showRemoteFileDialog();
		}
	}

	/*
	 * Set up and show the RFS dialog.
	 */
	private void showRemoteFileDialog() {
		// The workspace name picks the server whose file system adaptor is opened below.
		String serverName = ws.getProject().getProjectPath().getWorkspaceName();
		// LinkedHashMap keeps the filter labels in insertion order; the single "*" filter matches
		// every entry.
		Map filterTypes = new LinkedHashMap();
		filterTypes.put(RB.getString("properties.fimport.rfsallfiles.txt"), "*");

		String rfsDialogTitle = RB.getString("properties.dirbrowser.title.txt");

		WorkspaceServiceInterface workspace = null;

		try {
			workspace = Main.em.getRFSFileSystemAdaptor(serverName);
			WorkspaceServiceFileSelectorPanel fileSelectorPanel = new WorkspaceServiceFileSelectorPanel(initialPath,
					workspace, filterTypes, false);

			fileSelectorPanel.setShowDirectoriesOnly(true);
			fileSelectorPanel.setMultiSelectionEnabled(false);

			boolean modal = true;
			int DIALOG_TYPE_OK = 2;

			RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(
					JOptionPane.getFrameForComponent(null), rfsDialogTitle, modal, DIALOG_TYPE_OK,
					fileSelectorPanel);

			rfsDialog.setVisible(true);

			// A cancelled dialog leaves the property unchanged.
			if (fileSelectorPanel.isCancelled()) {
				return;
			}

			List rtnList = fileSelectorPanel.getReturnedInformation(true);
			if (rtnList.size() <= 0) {
				return;
			}

			// Multi-selection is off, so only the first returned entry is used; a null entry shows
			// an error dialog instead.
			Object info = rtnList.get(0);
			if (info != null) {
				setProperty(info.toString());
			} else {
				JOptionPane.showMessageDialog(null, RB.getString("properties.dirbrowser.dirnoexist.txt"),
						RB.getString("properties.dirbrowser.dirnoexisttitle.txt"), JOptionPane.ERROR_MESSAGE);
			}

		} catch (Exception e) {
			// Failures are reported, and the property keeps its old value.
			ExceptionHandler.handle(e); // report it
		} finally {
			// The adaptor is released in finally, on success, cancel or failure alike, and any
			// error from destroy is ignored.
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ue) {
				}
			}
		}

	}

	private void showLocalFileDialog() {
		ResultsFileChooser fd;
		try {
			// If the chooser cannot be built, a message is reported and no dialog opens.
			fd = new ResultsFileChooser();
		} catch (Throwable t) {
			ExceptionHandler.handle((RB.getString("messages.filechooser.filedialog.txt")));
			return;
		}

		fd.setAcceptAllFileFilterUsed(true);
		fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fd.setApproveButtonText(RB.getString("buttons.common.ok.txt"));

		// This saves modified properties and reads the node again; on null the chooser keeps its
		// default directory.
		if (getIDirName() != null) {
			File tempFile = new File(getIDirName());
			fd.setCurrentDirectory(tempFile);

		}

		int rc = fd.showOpenDialog(null);
		// Only an approved selection stores the path.
		if (rc == JFileChooser.APPROVE_OPTION) {
			java.io.File localFile = fd.getSelectedFile();
			String fileName = localFile.getPath();
			setProperty(fileName);
		}

	}

	/*
	 * Get information required for operation.
	 */
	public void getCurrent() {
		ws = WorkspaceAction.getWorkspace();
		try {
			// Get the context information needed for the dialog.
			initialPath = getIDirName();
		} catch (Throwable t) {
			ExceptionHandler.handle(t); // report it
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.DialogCell#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		if (value == null)
			return;
		// Both the text field and the launcher button show the same value; a null value changes
		// neither.
		textField.setText(value.toString());
		dialogLauncher.setText(value.toString());
	}

	/*
	 * Get the input directory name to use.
	 */
	private String getIDirName() {
		try { // In case
			// Pending edits are saved first so the node's properties reflect them.
			ws.saveModifiedProperties(null); // ensure latest props
			// Get node properties.
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
			// A missing property makes toString throw a NullPointerException, which is reported
			// below, and null is returned.
			return String.valueOf(prop.get(propertyName).toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re); // report it
		}
		return null;
	}

	/*
	 * Set property to new value in memory and on the model.
	 */
	public void setProperty(String info) {
		// The display changes first, so if the workspace update fails, the cell shows the new
		// value while the table model keeps the old one.
		setValue(info);
		Map<String, String> m = new HashMap<String, String>();
		m.put(propertyName, info);
		try {
			WorkspaceAction.getWorkspace().setNodeProperties(NodeAction.node, m);
			cellProxy.getTableModel().setPropertyValue(propertyName, info);
		} catch (Throwable t) {
			ExceptionHandler.handle(t); // report an exception
		}

	}

}
