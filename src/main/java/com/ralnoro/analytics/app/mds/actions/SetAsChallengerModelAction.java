/*
 * Toggles whether the selected tree model is a challenger of its project, and answers the
 * toggle-state, menu, toolbar and tooltip questions the UI asks about that selection. preExecute
 * runs the inherited setup, which loads the model, version and project metadata into inherited
 * fields that performExecute then uses for the server calls. Removing a challenger needs only a
 * confirmation. Adding one needs a project champion that is not this model, a confirmation, the
 * inherited metadata-lock check and the inherited input/output preparation. The static query
 * methods each re-read the current selection and turn any failure into false or null.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppOptionPane;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the DialogAction that sets or unsets the selected model as a
 * challenger model.
 */
public class SetAsChallengerModelAction extends SetDefaultByDynamicAction {

	private static final long serialVersionUID = 41L;

	/**
	 * Service clients are fetched once when the class loads, and both the instance action and
	 * every static query method share them.
	 */
	private static ProjectServiceInterface projectService = ServiceClientFactory
			.getProjectService();

	private static VersionServiceInterface versionService = ServiceClientFactory
			.getVersionService();

	private static AnalyticalModelServiceInterface modelService = ServiceClientFactory
			.getAnalyticalModelService();

	/**
	 * Looks up the selected model with its version and project.
	 */
	protected void preExecute(ActionEvent e) {
		// A false setup result cancels the action before performExecute runs, for example when
		// nothing is selected or the track is frozen.
		setActionCanceled(!setup());
	}

	/**
	 * This processes the logic for the (un)set Challenger action.
	 * 
	 */
	protected void performExecute(ActionEvent evt) {
		// The parent is captured before any dialog opens so the tree can be refreshed at that
		// level after the server call.
		DynamicNode parent = (DynamicNode) node.getParent();

		// need to check and make sure that the user selected a model
		ServerObj currentServerObj = (ServerObj) ProjectsTreeView
				.getSelectedDataObject();
		// Guards against a selection that is not a model or has changed since preExecute.
		// instanceof already rejects null, and the action is cancelled without a message.
		if (currentServerObj == null || !(currentServerObj instanceof Model)) {
			setActionCanceled(true);
			return;
		}

		try {

			// The server call takes a list, so the single model id is wrapped in a one-element
			// list.
			List<String> idlist = new ArrayList<String>();
			idlist.add(modelDTO.getId());

			// if clicked on a challenger then unset, else set challenger
			if (modelService.isChallenger(modelDTO.getId())) {
				String msg = RB.getString("label_unset_challenger.fmt.txt");
				String dialogTitle = RB.getString("action_unset_challenger.txt");

				String dialogMsg = MessageFormat.format(msg, BaseTXT
						.getString(node.getValue()));
				AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(),
						dialogTitle, dialogMsg, (javax.swing.Icon) null);
				confirmDlg.setCheckboxVisible(false);
				confirmDlg.setVisible(true);
				// Only option 0 removes the challenger. The list goes in the third argument with
				// null second, the reverse of the set branch below.
				if (confirmDlg.getOption() == 0) {
					projectService.setChallengerModels(projectDTO.getId(),
							null, idlist);
					// Now lets refresh the tree
					ProjectsTreeView.refreshNode(parent);
				} else {
					setActionCanceled(true);
				}

			} else {
				// chek on champion
				MetadataDTO prjChampion = projectService
						.getChampionModel(projectDTO.getId());
				// A project without a champion cannot get a challenger, so the user is told to
				// choose a champion first. A model whose uuid matches the champion's, compared
				// ignoring case, is cancelled with no dialog.
				if (prjChampion == null) {
					// throw error dialog to inform user about selecting
					// champion model first
					AppDialog dialog = new AppInfoDialog();
					dialog
							.setMessage(RB
									.getString("SetChallenger.msg.set.default.version.txt"));
					dialog.setSize(new Dimension(450, 180));
					dialog.setVisible(true);
					setActionCanceled(true);
					return;
				} else if (prjChampion.getUuid().equalsIgnoreCase(
						modelDTO.getUuid()))
					setActionCanceled(true);// the champion can not be set as a challenger
				// else case
				else {
					String msg = RB.getString("label_set_challenger.fmt.txt");
					String dialogTitle = RB.getString("action_set_challenger.txt");

					String dialogMsg = MessageFormat.format(msg, BaseTXT
							.getString(node.getValue()));
					AppOptionPane confirmDlg = new AppOptionPane(App
							.getAppFrame(), dialogTitle, dialogMsg, (javax.swing.Icon) null);
					confirmDlg.setCheckboxVisible(false);
					confirmDlg.setVisible(true);
					// Only option 1 cancels here; any other option goes on to the checks below.
					if (confirmDlg.getOption() == 1) {
						setActionCanceled(true);
						return;
					}

					// When handleMetadataLock returns false it has already shown its dialog and
					// cancelled the action, so no failure message is added.
					if (!handleMetadataLock()) {
						return;
					}

					// preSetDefault may ask the user to add inputs or to choose or map outputs. A
					// cancellation in any of those steps shows the generic failure dialog below.
					preSetDefault();
					if (isActionCanceled()) {

						dialogMsg = RB
								.getString("action.set.challenger.failed.txt");
						AppDialog dialog = new AppInfoDialog();
						dialog.setMessage(dialogMsg);
						dialog.setVisible(true);
						return;
					}
					// The model id goes in the second argument with null third, which adds it as a
					// challenger.
					projectService.setChallengerModels(projectDTO.getId(),
							idlist, null);
					// Now lets refresh the tree
					ProjectsTreeView.refreshNode(parent);

				}
			}
		} catch (PreconditionNotMeetException pe) {
			// Failures are only printed and the action is not marked cancelled. The tree refresh
			// inside the try block is skipped.
			pe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void postExecute(ActionEvent e) {
	}

	/**
	 * The toggle state comes from the server's current challenger flag for the selection, not from
	 * any local field.
	 */
	public boolean isSelected() {
		return isChallenger();
	}

	/**
	 * Any service failure yields false, including a selection whose remote object is not a
	 * MetadataDTO.
	 */
	static public boolean isChallenger() {

		ServerObj currentServerObj = (ServerObj) ProjectsTreeView
				.getSelectedDataObject();
		if (currentServerObj == null || !(currentServerObj instanceof Model)) {
			return false;
		}

		try {
			MetadataDTO modelDTO = (MetadataDTO) currentServerObj
					.getRemoteObject();
			if (!modelService.isChallenger(modelDTO.getId()))
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True only when the project has a champion and the selected model is not that champion. This
	 * holds whether or not the model is already a challenger, so the menu stays enabled for
	 * existing challengers.
	 */
	static public boolean shouldEnableMenu() {

		ServerObj currentServerObj = (ServerObj) ProjectsTreeView
				.getSelectedDataObject();
		if (currentServerObj == null || !(currentServerObj instanceof Model)) {
			return false;
		}

		try {
			MetadataDTO modelDTO = (MetadataDTO) currentServerObj
					.getRemoteObject();
			MetadataDTO versionDTO = modelService.findParentVersion(modelDTO
					.getId());
			MetadataDTO projectDTO = versionService
					.findParentProject(versionDTO.getId());
			// checking on champion
			MetadataDTO prjChampion = projectService
					.getChampionModel(projectDTO.getId());
			if (prjChampion == null) {
				return false;
			} else if (!prjChampion.getUuid()
					.equalsIgnoreCase(modelDTO.getUuid())) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Same as shouldEnableMenu, but also false when the model is already a challenger, so the
	 * toolbar is enabled only for setting.
	 */
	static public boolean shouldEnableToolbar() {

		ServerObj currentServerObj = (ServerObj) ProjectsTreeView
				.getSelectedDataObject();
		if (currentServerObj == null || !(currentServerObj instanceof Model)) {
			return false;
		}

		try {
			MetadataDTO modelDTO = (MetadataDTO) currentServerObj
					.getRemoteObject();
			MetadataDTO versionDTO = modelService.findParentVersion(modelDTO
					.getId());
			MetadataDTO projectDTO = versionService
					.findParentProject(versionDTO.getId());
			// checking on champion
			MetadataDTO prjChampion = projectService
					.getChampionModel(projectDTO.getId());
			if (prjChampion == null) {
				return false;
			} else if (modelService.isChallenger(modelDTO.getId())) {
				return false;
			} else if (!prjChampion.getUuid()
					.equalsIgnoreCase(modelDTO.getUuid())) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Returns text only for challengers, with the champion's name as the first format argument and
	 * the version's name as the second. Returns null for non-challengers, for projects without a
	 * champion and on any failure.
	 */
	static public String getTooltip() {

		ServerObj currentServerObj = (ServerObj) ProjectsTreeView
				.getSelectedDataObject();
		if (currentServerObj == null || !(currentServerObj instanceof Model)) {
			return null;
		}

		try {
			MetadataDTO modelDTO = (MetadataDTO) currentServerObj
					.getRemoteObject();
			MetadataDTO versionDTO = modelService.findParentVersion(modelDTO
					.getId());
			MetadataDTO projectDTO = versionService
					.findParentProject(versionDTO.getId());
			// checking on champion
			MetadataDTO champion = projectService
					.getChampionModel(projectDTO.getId());
			if (champion == null) {
				return null;
			} else if (modelService.isChallenger(modelDTO.getId())) {

				String msg = RB.getString("label_challenger_tooltip.txt");
				return MessageFormat.format(msg, champion.getName(), versionDTO.getName());
			} else
				return null;
		} catch (Exception e) {
			return null;
		}

	}

}
