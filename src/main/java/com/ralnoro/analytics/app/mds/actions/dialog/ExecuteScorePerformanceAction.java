/*
 * Runs the performance monitor task for the selected tree folder on a SwingWorker and reports the
 * result. doInBackground raises the repository's background thread count and calls the task
 * service with the folder's metadata id. done lowers that count. Only when the call returned does
 * done show a success or error dialog with the log and refresh the monitor node and the Resource
 * node of its parent's default Version. A private replace helper and a main method that prints two
 * calls to it are also here.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.PerformanceMonitorFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.SwingWorker;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ExecuteScorePerformanceAction extends AppAction {
	private static final long serialVersionUID = 310L;

	class PMTaskExecutor extends SwingWorker<Void,Void> {

		private ExecutionLog result = null;
		/**
		 * Captured when performExecute constructs the executor, and refreshed in done.
		 */
		private MMNode performanceMonitorNode = (MMNode) ProjectsTreeView.getSelectedNode();
		/**
		 * Stays true when the service call throws, which makes done skip the result dialog and the
		 * refreshes.
		 */
		private boolean notExec = true;
		
		@Override
		protected Void doInBackground() throws Exception 
		{
			MDSApp.getRepository().addBGThreadCount();
	
			PerformanceMonitorFolder performanceMonitorFolder = (PerformanceMonitorFolder)ProjectsTreeView.getSelectedDataObject();
			MetadataDTO dto = (MetadataDTO) performanceMonitorFolder.getRemoteObject();	
	
			PerformanceMonitorTaskServiceInterface service = ServiceClientFactory
					.getPerformanceMonitorTaskInterface();
			try {
				result = service.executePerformanceMonitorTask(dto.getId());
				notExec = false;
			} catch (Throwable t) {
				// The root cause is checked because the precondition failure can arrive wrapped in
				// other exceptions; it shows only its message, and other failures go to
				// ExceptionListener.
				if(ExceptionUtils.getRootCause(t) instanceof PreconditionNotMeetException){
					PreconditionNotMeetException exception = (PreconditionNotMeetException)ExceptionUtils.getRootCause(t);
					AppDialog dialog = new AppErrorDialog();
					dialog.setMessage(exception.getMessage());
					dialog.setSize(new Dimension(500, 200));
					dialog.setVisible(true);

				} else {
					new ExceptionListener().exceptionThrown(t);
				}
			}	
			return null;
		}
		
		@Override
		protected void done(){
			// done runs after doInBackground returns or throws, so the count raised there is
			// lowered in both cases.
			MDSApp.getRepository().decBGThreadCount();
			if (notExec){
				return;
			}
			boolean success = false;
			String msg = null;
			String log = "";
			
			// A null result from a call that did not throw is treated as a failure with an empty
			// log.
			if (result != null){
				success = !result.hasSASError();
				log = result.getLog();
			}
						
			AppDialog dialog;
			if (success) {
				dialog = new AppInfoDetailsDialog();
				msg = TXT.Performance_EXECUTE_SUCCESS;
				dialog.setMessage(msg);
			} else {
				dialog = new AppErrorDetailsDialog();
				msg = TXT.Performance_EXECUTE_FAIL;
				dialog.setMessage(msg);
			}
			dialog.setMessageDetails(log);
			dialog.setVisible(true);
			
			// refresh the monitor node and the default version's resource node
			ProjectsTreeView.refreshNode(performanceMonitorNode);

			// The monitor node's parent is searched for the Resource node of its default version.
			NodeInterface resourceNode = getDefaultResourceNode((MMNode)performanceMonitorNode.getParent());
			if (resourceNode != null){
				ProjectsTreeView.refreshNode(resourceNode);
			}

		}
	}
	
	protected void performExecute(ActionEvent e){
		PMTaskExecutor executor = new PMTaskExecutor();
		executor.execute();
	}


	/**
	 * Takes the first Version child whose Version is the default and returns that child's first
	 * node of type Resource. The search stops at that version, so the result is null when no
	 * default version exists or when it has no Resource child.
	 */
	private NodeInterface getDefaultResourceNode(MMNode projectNode) {
		Enumeration<NodeInterface> children = (Enumeration) projectNode.children();
		while (children.hasMoreElements()) {
			NodeInterface node = children.nextElement();
			if (!node.getType().equals("Version")) {
				continue;
			}
			Version version = (Version) node.getUserObject();
			if (!version.isDefault()) {
				continue;
			}
			Enumeration<NodeInterface> vchildren = (Enumeration) node.children();
			while (vchildren.hasMoreElements()) {
				NodeInterface vnode = vchildren.nextElement();
				if ("Resource".equals(vnode.getType())) {
					return vnode;
				}
			}
			break;
		}
		return null;
	}

	/**
	 * Replaces the text between the first occurrence of startMarker and the
	 * following occurrence of endMarker with the given replacement.
	 */
	private String replace(String targetString, String startMarker, String endMarker, String replacement){
		int startInt = targetString.indexOf(startMarker);
		if (startInt == -1) {
			return targetString;
		}
		
		// pre keeps the start marker and post keeps the end marker, so only the text between them
		// changes. For "abcdefghijk", "cd", "ef", "xxx", pre is "abcd", post becomes "efghijk",
		// and the result is "abcdxxxefghijk".
		String pre = targetString.substring(0, startInt+startMarker.length());
		String post = targetString.substring(startInt);
		// The end marker is searched for from the start marker's position; if it is not found, the
		// string is returned unchanged.
		int endInt = post.indexOf(endMarker);
		if (endInt == -1) {
			return targetString;
		}
		post = post.substring(endInt);
		return pre+replacement+post;
	}

	public static void main(String args[]) {
		ExecuteScorePerformanceAction epa = new ExecuteScorePerformanceAction();
		System.out.println(epa.replace("abcdefghijk", "cd", "ef", "xxx"));
		// Prints "abcdxxxjk": everything between "cd" and "jk" is replaced.
		System.out.println(epa.replace("abcdefghijk", "cd", "jk", "xxx"));
	}
}
