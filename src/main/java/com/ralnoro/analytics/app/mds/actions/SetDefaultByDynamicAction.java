/*
 * Provides the shared flow for making the selected model its project's champion, which the
 * challenger and champion actions extend. setup loads the selected node, its model, and the parent
 * version and project metadata into protected fields. preExecute asks for confirmation, checks the
 * metadata lock and runs preSetDefault, which may extend the project's inputs, pick or map outputs
 * and copy the project variables into the version. performExecute sends one server call with the
 * model id and the clearChallengers choice from the confirmation dialog, and postExecute refreshes
 * the model's parent node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.SelectOutputForProjAction;
import com.ralnoro.analytics.app.mds.actions.dialog.SetModelMappingAction;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppOptionPane;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class SetDefaultByDynamicAction extends DialogAction {
	private static final long serialVersionUID = 301L;
	/**
	 * setup fills these fields, and every later step and subclass reads them, so setup must
	 * succeed before any of them is used.
	 */
	protected NodeInterface node;
	protected Model curModel;
	protected Version version;
	protected Project curProj;
	protected MetadataDTO modelDTO, versionDTO, projectDTO;
	/**
	 * Set when the user declines the confirmation or leaves the output selection dialog without
	 * OK, so preExecute skips the generic failure dialog for a deliberate cancel.
	 */
	private boolean cancelByUser = false;
	/**
	 * Chosen by the confirmation dialogs and passed unchanged to the server call that sets or
	 * clears the champion.
	 */
	protected boolean clearChallengers = false;

	public JFrame jf = getDialogParent();
	public int dialogwidth = GUITools.getScreenWidth();
	public int dialogheight = GUITools.getScreenHeight();

	public void initDialogAction() {
	}

	protected boolean setup() {
		this.node = ProjectsTreeView.getSelectedNode();
		// Without a selected node isModelNode also returns false, so setup fails. A non-null node
		// is assumed to hold a Model and is cast without a type check.
		if (node == null) {
			if (isModelNode(this.node)) {
				// pass condition
			} else {
				return false;
			}
		}

		this.curModel = (Model) node.getUserObject();

		// A frozen track blocks the change before any service is contacted.
		boolean fzn = curModel.getTrack().isFrozen();
		if (fzn) {
			// show error dialog
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(RB.getString("frozen_state.txt"));
			dialog.setSize(new Dimension(450, 180));
			dialog.setVisible(true);
			setActionCanceled(true);
			return false;
		}

		modelDTO = (MetadataDTO) curModel.getRemoteObject();
		AnalyticalModelServiceInterface modelService = ServiceClientFactory
				.getAnalyticalModelService();
		VersionServiceInterface versionService = ServiceClientFactory
				.getVersionService();
		// The version is found from the model and the project from the version. Any failure is
		// reported to the exception listener and setup returns false.
		try {
			this.versionDTO = modelService.findParentVersion(modelDTO.getId());
			this.version = new VersionImpl(versionDTO);
			this.projectDTO = versionService.findParentProject(versionDTO
					.getId());
			this.curProj = new ProjectImpl(projectDTO);
			return true;
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
			return false;
		}
	}

	protected void preExecute(ActionEvent e) {
		if (!setup()) {
			setActionCanceled(true);
			return;
		}
		// Reset so that a cancel left over from an earlier run does not hide this run's failure
		// dialog.
		cancelByUser = false;
		if (confirmSetChampion()) {
			try {
				// On false the lock check has already cancelled and shown its own message, so the
				// generic failure dialog is skipped.
				if (!handleMetadataLock()) {
					return;
				}
				preSetDefault();
			} catch (Throwable t) {
				new ExceptionListener().exceptionThrown(t);
				setActionCanceled(true);
			}
		} else {
			// user cancelled the set default action manually
			cancelByUser = true;
			setActionCanceled(true);
		}
		// Only failures get the generic failure message, not user cancellations.
		if (isActionCanceled() && (!cancelByUser)) {

			String dialogMsg = RB
					.getString("Dynamic.project.set.default.failed.txt");
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(dialogMsg);
			dialog.setVisible(true);
			setActionCanceled(true);
			return;
		}
	}

	protected void performExecute(ActionEvent e) {
		ProjectServiceInterface projectService = ServiceClientFactory
				.getProjectService();
		try {
			projectService.setChampionModel(projectDTO.getId(),
					modelDTO.getId(), clearChallengers);
		} catch (ServiceException sve) {
			// Only an InformationException root is shown to the user as a dialog; every other
			// failure goes to the exception listener.
			if (sve.getRootException() instanceof InformationException) {
				App.setWorking(false);
				AppDialog infoDialog = new AppInfoDialog();
				infoDialog.setMessage(sve.getLocalizedMessage());
				infoDialog.setSize(new Dimension(450, 225));
				infoDialog.setVisible(true);

			} else {
				new ExceptionListener().exceptionThrown(sve);
			}
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
	}

	protected void postExecute(ActionEvent e) {
		// Reloads the parent server object before redrawing its node, so the tree shows the
		// updated champion state.
		DynamicNode parent = (DynamicNode) node.getParent();
		ServerObj sObj = (ServerObj) parent.getUserObject();
		sObj.refresh();
		ProjectsTreeView.refreshNode(parent);

	}

	/**
	 * Cancels the action when the project metadata is locked and the model
	 * has no valid input.
	 */
	protected boolean handleMetadataLock() {
		// Both conditions must hold to block. An unlocked project passes, and so does a locked one
		// whose model input is valid.
		if (curProj.isMetadataLocked() && !curModel.hasValidInput()) {
			AppDialog dialog = new AppInfoDialog();
			dialog
					.setMessage(RB
							.getString("Dynamic.project.locked.set.champion.failed.txt"));
			dialog.setSize(new Dimension(525, 250));
			dialog.setVisible(true);
			setActionCanceled(true);
			return false;
		}
		return true;
	}

	protected void preSetDefault() {
		// The project wrapper is rebuilt from the stored DTO before its variables are read.
		curProj = new ProjectImpl(this.projectDTO);

		Variable[] projInputVar = curProj.getInputVars();
		Variable[] modelInputVar = curModel.getModelInput();

		Variable[] projOutputVar = curProj.getOutputVars();
		Variable[] modelOutputVar = curModel.getModelOutput();

		// Each step runs only if the previous one returned true. The version copy runs last, after
		// the project's variables have been updated.
		if (handleMetadataLock()) {
			if (handleProjectInput(projInputVar, modelInputVar)) {// false means
																	// user
																	// cancels
																	// dialog, or
																	// setDefault
																	// fails
																	// need to
																	// terminate
																	// sbmission
																	// of setDefault
																	// service
																	// call
				if (handleProjectOutput(projOutputVar, modelOutputVar)) {
					copyVarToVersion();
				}
			}
		}
	}

	/**
	 * asks to add the model's missing input variables to the project
	 */
	private boolean handleProjectInput(Variable[] projInputVar,
			Variable[] modelInputVar) {
		// An empty or missing project input list is replaced outright by the model's inputs after
		// the user confirms.
		if (projInputVar == null || projInputVar.length == 0) {
			
			String dialogTitle = RB.getString("Dynamic.project.confirm.add.input.title.txt");
			String dialogMsg = RB.getString("Dynamic.project.confirm.add.input.msg.txt");
			if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
					dialogTitle)) {
				curProj.updateProejctInputVar(modelInputVar);
			} else {
				setActionCanceled(true);
				return false;
			}
		} else {

			List<Variable> vList = new ArrayList<Variable>();
			// Collects model inputs whose names are absent from the project, matched with
			// case-sensitive String.equals. modelInputVar must be non-null here.
			for (int i = 0; i < modelInputVar.length; i++) {
				if (!isVarInArray(modelInputVar[i].getName(), projInputVar)) {
					vList.add(modelInputVar[i]);
				}
			}
			if (vList.size() > 0) {
				String dialogTitle = RB.getString("Dynamic.project.confirm.add.input.title.txt");
				String dialogMsg = RB.getString("Dynamic.project.confirm.add.input.msg.txt");
				if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg,
						dialogTitle)) {
					// The new variables come first and the existing project inputs follow. For
					// project inputs a,b and model inputs b,c, the project ends with c,a,b.
					for (int i = 0; i < projInputVar.length; i++) {
						vList.add(projInputVar[i]);
					}
					curProj.updateProejctInputVar(vList
							.toArray(new Variable[vList.size()]));
					return true;
				} else {
					setActionCanceled(true);
					return false;
				}
			}
		}
		// Also reached when the model adds no new input, in which case nothing is asked.
		return true;
	}

	private boolean handleProjectOutput(Variable[] projOutputVar,
			Variable[] modelOutputVar) {
		// The selection dialog is shown only when the project has no outputs, the model has some,
		// and the project is not metadata-locked. A locked project in that state falls through to
		// true.
		if ((projOutputVar == null || projOutputVar.length == 0)
				&& modelOutputVar != null && modelOutputVar.length != 0) {
			if (!curProj.isMetadataLocked()) {
				if (showOutputSelectDlg(modelOutputVar)) {
					// user did not leave the output selection dialog with OK
					setActionCanceled(true);
					cancelByUser = true;
					return false;
				} else {
					return true;
				}
			}
		} else {
			// Otherwise the model's output mapping is checked, the mapping dialog is offered once,
			// and validity is checked again after it closes.
			if (!curModel.hasValidOutput()) {
				showOutputMappingDlg();
				if (curModel.hasValidOutput()) {
					return true;
				} else {
					setActionCanceled(true);
					return false;
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * copy the variables from the project to the version
	 */
	private void copyVarToVersion() {
		this.version.copyVarFromProject();
	}

	/**
	 * Linear scan by exact name; returns false for an empty array.
	 */
	private boolean isVarInArray(String strVar, Variable[] varArray) {
		for (int i = 0; i < varArray.length; i++) {
			if (strVar.equals(varArray[i].getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if the user cancelled the output selection dialog
	 */
	private boolean showOutputSelectDlg(Variable[] vars) {
		// Looks up a shared action by its registered name and hands it the outputs, model and
		// project. After execute returns, its cancel state is read.
		SelectOutputForProjAction selOutput = (SelectOutputForProjAction) UIFactory
				.getAction("select-project-output-action");
		selOutput.setData(vars, curModel, curProj);

		selOutput.execute();

		return selOutput.isActionCanceled();
	}

	private void showOutputMappingDlg() {
		SetModelMappingAction setMapAction = (SetModelMappingAction) UIFactory
				.getAction("set-model-mapping-action");
		setMapAction.execute();
	}

	/**
	 * Accepts four node types. A null node or a null type counts as not a model.
	 */
	protected boolean isModelNode(NodeInterface ni) {
		if (ni == null || ni.getType() == null)
			return false;
		else
			return ni.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL)
					|| ni.getType().equals(ModelFunction.CLASSIFICATION)
					|| ni.getType().equals(ModelFunction.PREDICTION)
					|| ni.getType().equals(ServerObj.TYPE_MODEL_CLUSTERING);
	}

	protected boolean confirmClearChampion() {
		String title = RB.getString("action_clear_default.txt");
		String msg = RB.getString("label_unset_champion.fmt.txt");
		String message = MessageFormat.format(msg, BaseTXT.getString(node
				.getValue()));
		AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(), title,
				message, (javax.swing.Icon) null);
		confirmDlg.setCheckboxVisible(false);
		confirmDlg.setVisible(true);
		// Confirming a clear always asks the server to clear the challengers as well.
		if (confirmDlg.getOption() == 0) {
			clearChallengers = true;
			return true;
		}
		return false;
	}

	protected boolean confirmSetChampion() {

		ProjectServiceInterface projectService = ServiceClientFactory
				.getProjectService();

		List<ModelDTO> models = null;
		ModelDTO champion = null;
		try {
			// Both lookups must succeed. A failure is reported and treated as a declined
			// confirmation.
			models = projectService.getChallengerModels(projectDTO.getId());
			champion = projectService.getChampionModel(projectDTO.getId());
		} catch (Exception e) {
			new ExceptionListener().exceptionThrown(e);
			return false;
		}
		// With no current champion there is nothing to replace, and clearChallengers is set on
		// confirmation.
		if (champion == null) {

			String title = RB.getString("action_set_champion.txt");
			String msg = RB.getString("label_set_champion.fmt.txt");
			String message = MessageFormat.format(msg, node.getValue());
			AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(),
					title, message, (javax.swing.Icon) null);
			confirmDlg.setCheckboxVisible(false);
			confirmDlg.setVisible(true);
			if (confirmDlg.getOption() == 0) {
				clearChallengers = true;
				return true;
			}
			return false;

		} else {
			boolean promoteChallenger = false;
			// When the only challenger's id matches this model, ignoring case, the model is being
			// promoted and no keep-challengers choice is offered. With challengers [X] and X
			// selected, the plain dialog appears; with [X, Y], the checkbox appears.
			if (models != null && models.size() == 1) {
				ModelDTO dto = models.get(0);
				if (dto.getId().equalsIgnoreCase(modelDTO.getId())) {
					promoteChallenger = true;
				}
			}
			if (models != null && models.size() != 0 && !promoteChallenger) {
				// show option dialog
				String title = RB.getString("action_set_champion.txt");
				String msg = RB.getString("label_replace_champion.fmt.txt");
				String label = RB.getString("label_keep_challengers.txt");
				String message = MessageFormat.format(msg, champion.getName(),
						node.getValue());
				AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(),
						title, message, label);
				confirmDlg.setVisible(true);
				if (confirmDlg.getOption() == 0) {
					// A checked box keeps the other challengers, so clearChallengers is its
					// negation.
					clearChallengers = !confirmDlg.isChecked();
					return true;
				}
				return false;
			} else {
				// don't show any checkbox if there are no other challengers
				String title = RB.getString("action_set_champion.txt");
				String msg = RB.getString("label_replace_champion.fmt.txt");
				String message = MessageFormat.format(msg, champion.getName(),
						node.getValue());
				AppOptionPane confirmDlg = new AppOptionPane(App.getAppFrame(),
						title, message, (javax.swing.Icon) null);
				confirmDlg.setCheckboxVisible(false);
				confirmDlg.setVisible(true);
				if (confirmDlg.getOption() == 0) {
					// With no other challengers to keep, the request always clears challengers.
					clearChallengers = true;
					return true;
				}
				return false;
			}

		}
	}
}
