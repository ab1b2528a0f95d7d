/*
 * Starts the aggregated report task for the selected folder on a SwingWorker and reports the
 * outcome in a dialog. performExecute builds a GenerateReportExecutor from the folder's
 * MetadataDTO. doInBackground calls the model management service and stores the ExecutionLog in a
 * field. done reads that field on the event thread to pick a success or error dialog, shows the
 * log as details and refreshes the selected node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AggregatedReportFolder;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.SwingWorker;

/**
 * Runs the aggregated report task of the selected folder in the background
 * and shows the result.
 */
public class ExecuteAggregatedReport extends AppAction {

	private static final long serialVersionUID = 410L;

	@Override
	protected void performExecute(ActionEvent e) {

		// A SwingWorker keeps the service call off the event thread; done() then runs on it.
		// The selection is read here on the event thread, and it must be an AggregatedReportFolder.
		AggregatedReportFolder aggregatedReportFolder = (AggregatedReportFolder) ProjectsTreeView
				.getSelectedDataObject();
		GenerateReportExecutor executor = new GenerateReportExecutor(
				(MetadataDTO) aggregatedReportFolder.getRemoteObject());
		executor.execute();

	}

	class GenerateReportExecutor extends SwingWorker<Void, Void> {
		private final MetadataDTO dto;
		/**
		 * Stays null when the service call throws, which done treats as failure with an empty log.
		 */
		private ExecutionLog result = null;

		GenerateReportExecutor(MetadataDTO dto) {
			this.dto = dto;
		}

		@Override
		protected Void doInBackground() throws Exception {
			// Paired with decBGThreadCount in done, which SwingWorker runs after doInBackground
			// returns, so the count drops back each time.
			MDSApp.getRepository().addBGThreadCount();

			ModelManagementServiceInterface service = ServiceClientFactory
					.getRemoteModelManagementService();

			try {
				result = service.executeAggregatedReportTask(dto.getId());
			} catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			}

			return null;
		}

		@Override
		protected void done() {
			MDSApp.getRepository().decBGThreadCount();
			String msg = null;
			String log = "";
			boolean success = false;
			// Success needs both a result and no SAS error flag; the log is shown in either case.
			if (result != null) {
				log = result.getLog();
				success = !result.hasSASError();
			}

			AppDialog dialog;
			if (success) {
				dialog = new AppInfoDetailsDialog();
				msg = RB.getString("ExecuteAggregatedReportAction.msg.execute.sucess.fmt.txt");
				MessageFormat mf = new MessageFormat(msg);
				msg = mf.format(new String[] { dto.getName() });
				dialog.setMessage(msg);
			} else {
				dialog = new AppErrorDetailsDialog();
				msg = RB.getString("ExecuteAggregatedReportAction.msg.execute.fail.fmt.txt");
				MessageFormat mf = new MessageFormat(msg);
				msg = mf.format(new String[] { dto.getName() });
				dialog.setMessage(msg);
			}

			dialog.setMessageDetails(log);
			dialog.setVisible(true);
			// Refreshes whatever node is selected when the task ends, which need not be the folder
			// the report ran for.
			ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());

		}

	}

}
