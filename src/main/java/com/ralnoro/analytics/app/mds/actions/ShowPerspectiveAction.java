package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.event.ActionEvent;

/**
 * This action will show the given perspective and sets the matching menu and
 * perspective buttons to selected display state.
 * <p>
 * args[0]: the perspective name, one of
 * <p>
 * <ul>
 * <li> ProjectsPerspective
 * <li> DataLibrariesPerspective
 * <li> LifecyclePerspective
 * </ul>
 * 
 */
public class ShowPerspectiveAction extends AppThreadedAction {

	private static final long serialVersionUID = -4043523158277520520L;
	String perspective = null;

	/**
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#preExecute(java.awt.event.ActionEvent)
	 */
	@Override
	protected void preExecute(ActionEvent e) {
		String[] args = getArgs();

		// Only a null first argument cancels here. An unrecognised name passes this check, matches
		// no branch in performExecute, and leaves every action disabled.
		if (args[0] == null)
			setActionCanceled(true);
		else
			perspective = args[0];
	}

	/**
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#performExecute(java.awt.event.ActionEvent)
	 */
	@Override
	protected void performExecute(ActionEvent e) {

		// Disable all actions, enable relevant ones in the updateActions() for
		// ProjectsTreeView
		MDSApp.disableActions();

		AppAction menuAction = null;

		// Each branch marks both the menu item and the perspective button for its perspective as
		// selected, then swaps the main content area.
		if (perspective.equals("ProjectsPerspective")) {

			menuAction = UIFactory.getAction("project-hierarchy-action");
			menuAction.setSelected(true);
			menuAction = UIFactory.getAction("project-hierarchy-perspectives-action");
			menuAction.setSelected(true);
			App.getAppFrame().setMainConentArea(MDSApp.getMainPerspective());

			// Must refresh the perspective based on last selected item !
			Object selected = ProjectsTreeView.getSelectedDataObject();
			// disableActions has just turned everything off, so the last selected ServerObj must
			// re-enable the actions the Projects perspective needs.
			if (selected != null && selected instanceof ServerObj)
				((ServerObj) selected).updateActions();

		} else if (perspective.equals("DataLibrariesPerspective")) {
			// Disable unused buttons
			ServerObj.createDashboardReport.setEnabled(false);
			ServerObj.viewWorkflowInboxToolbar.setEnabled(false);

			menuAction = UIFactory.getAction("dataLibraries-action");
			menuAction.setSelected(true);
			menuAction = UIFactory.getAction("dataLibraries-perspectives-action");
			menuAction.setSelected(true);
			App.getAppFrame().setMainConentArea(MDSApp.getDataLibPerspective());
		} else if (perspective.equals("LifecyclePerspective")) {
			// Disable unused buttons
			ServerObj.createDashboardReport.setEnabled(false);
			ServerObj.viewWorkflowInboxToolbar.setEnabled(false);

			menuAction = UIFactory.getAction("lifeCycle-action");
			menuAction.setSelected(true);
			menuAction = UIFactory.getAction("lifeCycle-perspectives-action");
			menuAction.setSelected(true);
			App.getAppFrame().setMainConentArea(MDSApp.getLifecyclePerspective());
			// The lifecycle tree is refreshed each time this perspective is shown, not only when
			// it is first built.
			MDSApp.getLifecyclePerspective().refreshTree();
		}
	}

	/**
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#postExecute(java.awt.event.ActionEvent)
	 */
	@Override
	protected void postExecute(ActionEvent e) {
		// Redraws the frame after the content area and the button states have changed.
		App.getAppFrame().refreshUI();
	}
}
