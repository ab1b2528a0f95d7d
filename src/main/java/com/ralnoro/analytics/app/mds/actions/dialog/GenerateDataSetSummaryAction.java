/*
 * Asks the server to compute a summary of the selected version's default train table over the
 * columns chosen in a dialog, then reports the outcome and refreshes the version's resource node.
 * preExecute lets only a "Version" node whose train table has a name go further, and stores that
 * node, version and table in fields. initDialogAction fills the column form from that table, and
 * onOK starts a SwingWorker that reads the chosen columns and calls the version service off the
 * event thread. The worker's done shows a success or failure dialog, and on success refreshes the
 * first "Resource" child that getResourceNode finds. The background-thread counter is raised in
 * doInBackground and lowered in done, so the two always pair up.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.GenerateDatasetSummaryForm;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Generates a summary of the selected version's default train table for the
 * columns chosen in the dialog.
 */
public class GenerateDataSetSummaryAction extends DialogAction {

	private static final long serialVersionUID = 410L;

	/**
	 * Set in preExecute and read again by getResourceNode once the worker finishes, so it must
	 * still be the version node at that point.
	 */
	private NodeInterface node;

	private Version version;

	private GenerateDatasetSummaryForm form;

	private List<String> selectColumns;

	private Table table;

	/**
	 * Computed when the action is constructed, so the dialog size follows the screen at that
	 * moment rather than when the dialog opens.
	 */
	private JFrame jf = getDialogParent();

	/**
	 * Width and height are 65% of the screen, truncated by the int cast; for example, a 1920x1080
	 * screen gives 1248x702.
	 */
	private int dialogwidth = (int) (jf.getToolkit().getScreenSize().width * 0.65);

	private int dialogheight = (int) (jf.getToolkit().getScreenSize().height * 0.65);

	/**
	 * The column choice is not checked here, so OK is accepted with whatever the form returns.
	 */
	protected boolean onValidate() {
		return true;
	}

	protected void preExecute(ActionEvent e) {

		node = ProjectsTreeView.getSelectedNode();
		// A missing selection or any node type other than "Version" cancels the action without
		// showing a message.
		if (node == null || !node.getType().equals("Version")) {
			setActionCanceled(true);
			return;
		}
		this.version = (Version) node.getUserObject();
		this.table = version.getDefaultTrainTable();
		// A default train table with a null name counts as no train table; the error dialog is
		// shown and the action is marked canceled, so the form is not built from it.
		if (table.getName() == null) {

			AppDialog dialog = new AppErrorDialog();
			dialog.setTitle(RB.getString("Generate.version.dataset.summary.txt"));
			dialog.setMessage(RB.getString("Generate.version.dataset.summary.without.train.table.txt"));
			dialog.setSize(new Dimension(450, 180));
			dialog.setVisible(true);
			setActionCanceled(true);
		}

	}

	public void initDialogAction() {

		// The form gets the dialog width so its layout matches the 65% sizing, and updateData
		// loads it from the train table stored in preExecute.
		form = new GenerateDatasetSummaryForm(RB.getString("Generate.version.dataset.summary.txt"), RB.getIcon("icon_running_person_16.icon"),
				dialogwidth);
		form.updateData(table);
		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.setContents(form);
	}

	/**
	 * The server call runs on a SwingWorker so the event thread is not blocked; all user feedback
	 * comes from the worker's done.
	 */
	protected void onOK() {
		GenerateDataSetWorker worker = new GenerateDataSetWorker();
		worker.execute();

	}

	/**
	 * Returns the first child of the version node whose type is "Resource", or null if there is
	 * none. A collapsed node is validated and expanded first so its children are loaded. The
	 * refresh always runs on the event thread, either directly or through invokeAndWait.
	 */
	private NodeInterface getResourceNode() {
		NodeInterface rtnVal = null;

		final MMTree mmTree = ProjectsTreeView.getTree();
		final NodeInterface selectNode = node;
		if (mmTree.isNodeCollapsed(selectNode)) {
			try {
				if (SwingUtilities.isEventDispatchThread()) {
					refreshProjectNode(mmTree, selectNode);
				} else {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							refreshProjectNode(mmTree, selectNode);
						}
					});
				}
			} catch (Throwable e) {
				// A failed refresh is reported with the general message, and the search below
				// still runs over whatever children the node already has.
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}

		// Children are scanned in order and the first "Resource" match wins; a child with a null
		// type is skipped.
		Enumeration<NodeInterface> children = (Enumeration) selectNode.children();
		while (children.hasMoreElements()) {
			NodeInterface node = children.nextElement();
			if (node.getType() != null && node.getType().equals("Resource")) {
				rtnVal = node;
				break;
			}
		}
		return rtnVal;
	}

	/**
	 * Besides loading the children, this also moves the tree selection to the version node.
	 */
	private void refreshProjectNode(MMTree mmTree, NodeInterface selectNode) {
		ProjectsTreeView.validateNode(selectNode);
		mmTree.selectNode(selectNode);
		mmTree.expandNode(selectNode);
	}

	class GenerateDataSetWorker extends SwingWorker<Void, Void> {
		/**
		 * These fields are initialized when the worker is constructed in onOK, on the calling
		 * thread; the DTO id identifies the version to the service.
		 */
		VersionServiceInterface versionService = ServiceClientFactory.getVersionService();

		/**
		 * This stays false unless the service returns true, so either exception leads to the
		 * failure dialog.
		 */
		boolean status = false;

		MetadataDTO dto = (MetadataDTO) version.getRemoteObject();

		AppDialog dialog = null;

		String message = null;

		String detailMessage = null;

		protected Void doInBackground() {

			MDSApp.getRepository().addBGThreadCount();
			// The columns are read from the form on the background thread and kept in the outer
			// field.
			selectColumns = form.getSelectColumns();

			try {
				// Either exception type becomes stack-trace text for the details dialog; if the
				// service simply returns false, detailMessage stays null.
				status = versionService.genarateDatasetSummary(dto.getId(), selectColumns);

			} catch (RemoteException e) {
				detailMessage = BaseTXT.getThrowableAsString(e);

			} catch (ServiceException e) {
				detailMessage = BaseTXT.getThrowableAsString(e);

			}
			return null;
		}

		public void done() {

			// SwingWorker runs done on the event thread after doInBackground ends, so the counter
			// raised there is lowered here.
			MDSApp.getRepository().decBGThreadCount();
			// Success uses a plain info dialog, while failure uses a wider details dialog that
			// carries the captured exception text.
			if (status) {
				dialog = new AppInfoDialog();
				message = RB.getString("Generate.version.dataset.summary.success.txt");

			} else {
				dialog = new AppErrorDetailsDialog();
				dialog.setSize(new Dimension(550, 180));
				message = RB.getString("Generate.version.dataset.summary.failure.txt");
				dialog.setMessageDetails(detailMessage);
			}
			dialog.setTitle(RB.getString("Generate.version.dataset.summary.txt"));
			dialog.setMessage(message);

			dialog.setVisible(true);
			// Only after a success is the resource node refreshed, since that is when new summary
			// output is expected under it.
			if (status) {
				ProjectsTreeView.refreshNode(getResourceNode());
			}

		}

	}
}
