package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemFactory;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Command to reload the current environment and redraw the tree.
 */
public class ViewRefreshCommand extends RiskItemCommand{

    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		boolean status = super.canDoCommand(event, context);
		if (! status) {
			return false;
		}
		
		if (getTree() == null) {
			return false;
		}
		
        return true;
	}
	
	/**
	 * This returns as soon as the worker starts, so the command finishes before the refresh
	 * completes.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception {

		Thread runnable = new Thread() {

			protected Exception _exception = null;

			public void run() {

				// invokeAndWait is allowed here because run executes on the new thread, not the
				// event dispatch thread. It also makes the busy marker visible before the server
				// work begins.
				try {
					// Initial GUI work may take place
					SwingUtilities.invokeAndWait( new Runnable() {
						public void run() {
							initialSwing();
						}
					});

					// Server work is performed
					serverWork();

				} catch (Exception exe) {
					_exception = exe;
				}

				// Final GUI work may take place.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						finalSwing();
					}
				});

			}

			public void initialSwing() {
				// Mark the main view as busy while reloading
				String msg = ResourceManager.getResource(ViewRefreshCommand.class, "ViewRefreshCommand.reloadingEnvironment.txt");
				UIUtilities.setBusy(MainView.getView().getComponent(), true, msg);
			}

			// The server refresh runs off the event thread to keep the UI responsive. Its own
			// failure is recorded instead of thrown.
			public void serverWork() {
				try {
					// Refresh the current environment
					ViewRefreshCommand.this.getSession().getCurrentEnvironment().refresh();
				} catch (Exception exe) {
					_exception = exe;
				}
			}

			public void finalSwing() {
				// Paint GUI with results from operation - basically fill in the tree
				if (_exception == null) {
					// The tree is rebuilt only if no earlier step failed.
					try {
						UIUtilities.updateBusyMessage(MainView.getView().getComponent(),
								ResourceManager.getResource(ViewRefreshCommand.class, "ViewRefreshCommand.redrawingScreen.txt"));
						updateTreeModel();
					} catch (Exception exe) {
						_exception = exe;
					}
				}

				// Forget about the environment being busy.
				UIUtilities.setBusy(MainView.getView().getComponent(), false);

				// Perhaps something went wrong during processing.
				if (_exception != null) {
					// Any failure from the busy marker, the refresh or the redraw is reported
					// here, after busy has been cleared.
					UnhandledExceptionPrompt.handleUnhandledException(MainView.getView().getComponent(), _exception);
				}
			}

		};

		runnable.start();
		return;

	}
	
	// Updates the active tree's model with the new active data.
	protected void updateTreeModel() {
		// Basically just throw away the existing model, get the active
		// environment and repopulate the tree.
		MainWindowBuilder mwb = getMainWindowBuilder();
		String tabID = mwb.getCurrentTabName();
		JTree tree = getTree();

		// Populate the tree
		RiskItem root = RiskItemFactory.getRiskItemRoot(mwb.getCurrentEnvironment(), tabID);
		RiskItemTreeModel treeModel = new RiskItemTreeModel(root);
		// Replacing the model discards the tree's expanded paths, so the tree is redrawn from the
		// new root.
		tree.setModel(treeModel);		
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	private JTree getTree() {
		MainWindowBuilder mwb = getMainWindowBuilder();
		String tabID = mwb.getCurrentTabName();
		return tabID != null ? mwb.getTree(tabID) : null;
	}

}
