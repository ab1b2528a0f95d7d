/*
 * Saves whatever item the user is working on: a campaign, a diagram, a campaign group or a
 * treatment campaign set. The item comes from the argument if one is given, otherwise from the
 * active panel. Before a plain save of an item marked for deployment, the user is asked to
 * confirm. A save dialog appears for items not yet saved, or when a subclass asks for save-as. The
 * choice is then handed to a type-specific save command through a positional argument list. A
 * cancel at any prompt sets _saveCancelled, which callers read through saveCancelled(). The file
 * menu is refreshed afterwards, and postExecute recomputes action states.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPanel;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.List;

public class SaveCommand extends ThreadedCommand {

	/**
	 * This flag is set when the user declines a confirmation or leaves the save dialog without OK.
	 * It is never reset, so each save needs a new instance.
	 */
	private boolean _saveCancelled = false;


	public boolean saveCancelled() {
		return _saveCancelled;
	}


	@Override
	protected void executeThreaded(Object args) throws Exception {

		Object object;
		Object objectData;
		// deployStatus stays empty for campaign groups and treatment campaign sets, so the
		// deployment prompt below applies only to campaigns and diagrams.
		String deployStatus = "";

		// the object to save comes from the arguments if given,
		// otherwise it depends on which type of panel is active
		if (args instanceof FlowInterface) {
			object = args;
			FlowDO flowData = ((FlowInterface) args).getFlowDOBrief();
			deployStatus = flowData.getDeploymentStatus();
			String campId = flowData.getCampaignId();
			// A null campaign ID marks a standalone diagram, whose own FlowDO drives the save.
			if (campId == null) {
				objectData = flowData;
			} else {
				objectData = ((CampaignInterface) args).getCampRefData();
			}
		} else if (args instanceof CampaignGroupInterface){
			object = args;
			objectData = args;
		}  else if (AppHelper.isCampaignActive()) {
			// This test comes before the flow test, so when both report active, the campaign
			// branch wins and the campaign's diagram supplies the deployment status.
			CampaignChecklistPanel checklist = AppHelper.getCurrentChecklist();
			CampaignInterface currentCamp = checklist.getCampaign();
			object = currentCamp;
			objectData = currentCamp.getCampRefData();
			deployStatus = currentCamp.getFlow().getFlowDOBrief().getDeploymentStatus();
		} else if (AppHelper.isFlowActive()) {
			FlowInterface currentFlow = AppHelper.getCurrentFlow();
			FlowDO flowData = currentFlow.getFlowDOBrief();
			deployStatus = flowData.getDeploymentStatus();
			String campId = flowData.getCampaignId();
			if (campId == null) {
				object = currentFlow;
				objectData = flowData;
			} else {
				// A diagram that belongs to a campaign is saved as that campaign, which is found
				// through the campaign's checklist panel.
				CampaignChecklistPanel checklist = AppHelper.getChecklistPanel(campId);
				CampaignInterface existCamp = checklist.getCampaign();
				if (existCamp == null) {
					throw new IllegalStateException("Campaign not found for campaign diagram.");
				}
				object = existCamp;
				objectData = existCamp.getCampRefData();
			}
		} else if (AppHelper.isCampaignGroupActive()) {
			CampaignGroupPanel panel = AppHelper.getCurrentCampaignGroupPanel();
			object = panel.getCampaignGroup();
			objectData = panel.getCampaignGroup();
		} else if (AppHelper.isTreatmentCampaignSetActive()) {
		    TreatmentCampaignSetPanel panel = AppHelper.getCurrentTreatmentCampaignSetPanel();
            object = panel.getTreatmentCampaignSetDO();
            objectData = panel.getTreatmentCampaignSetDO();
		} else {
			throw new IllegalStateException("No active campaign or diagram.");
		}

		// Save-as never prompts here. A plain save of an item whose status is MarkedForDeployment
		// asks first, using the campaign text when the data is a CampaignDO and the diagram text
		// otherwise.
		if (!performSaveAs() && deployStatus.equals("MarkedForDeployment")) {
			String key = (objectData instanceof CampaignDO) ?
					"Campaign.saveDeployedPrompt.txt" : "Diagram.saveDeployedPrompt.txt";
			if (!Message.confirm(key)) {
				_saveCancelled = true;
				// Returning here also skips the file menu refresh below.
				return;
			}
		}

		String fileName = "";
		FolderDO saveFolder = null;
		// These are bit flags for the dialog. 1 is always set and each branch ORs in its own bit;
		// for example, 1 | 0x10 gives 0x11 for a campaign group.
		int fileTypes = 1;

		if (objectData instanceof CampaignDO) {
			CampaignDO campData = (CampaignDO) objectData;
			// An already saved campaign with a plain save goes straight to SaveCampaignCommand
			// with a null folder and a null overwrite ID. Any other case shows the dialog with the
			// current name and folder.
			if (campData.isSaved() && !performSaveAs()) {
				AppLog.logInfo("save started.");
				saveCampaign(object, saveFolder, campData, null, false, false);
			} else {
				fileName = campData.getName();
				saveFolder = campData.getFolder();
				fileTypes |= 2;
				OpenSaveDialog dialog = showSaveDialog(fileTypes, fileName, saveFolder);
				AppLog.logInfo("save started.");
				if (dialog.okClicked()) {
					saveFolder = dialog.getCurrentFolder();
					String selFileName = dialog.getFileName();
					String overwriteId = dialog.getOverwriteId();
					// check the save location
					boolean performSaveAs = performSaveAs();
					// Save-as falls back to a plain save when the user kept both the same folder
					// and the same name, or when the campaign was never saved.
					if (performSaveAs) {
						if (saveFolder.equals(campData.getFolder()) && selFileName.equals(fileName)) {
							performSaveAs = false; // change SaveAs to Save
						} else if (!campData.isSaved()) {
							performSaveAs = false; // change SaveAs to Save
						}
					}
					// The chosen name and folder are written into the data object before the save
					// command receives it.
					campData.setName(selFileName);
					campData.setFolder(saveFolder);
					saveCampaign(object, saveFolder, campData, overwriteId, performSaveAs, dialog.isRetainCodes());
				} else {
					_saveCancelled = true;
				}
			}

		} else if (objectData instanceof FlowDO) {
			FlowDO flowData = (FlowDO) objectData;
			// Flows follow the same decision as campaigns, using the flow's FolderDO and the flow
			// bit 4.
			if (flowData.isSaved() && !performSaveAs()) {
				AppLog.logInfo("save started.");
				saveFlow(object, saveFolder, flowData, null, false, false);
			} else {
				fileName = flowData.getName();
				saveFolder = flowData.getFolderDO();
				fileTypes |= 4;
				OpenSaveDialog dialog = showSaveDialog(fileTypes, fileName, saveFolder);
				AppLog.logInfo("save started.");
				if (dialog.okClicked()) {
					saveFolder = dialog.getCurrentFolder();
					String selFileName = dialog.getFileName();
					String overwriteId = dialog.getOverwriteId();
					// check the save location
					boolean performSaveAs = performSaveAs();
					if (performSaveAs) {
						if (saveFolder.equals(flowData.getFolderDO()) && selFileName.equals(fileName)) {
							performSaveAs = false; // change SaveAs to Save
						} else if (!flowData.isSaved()) {
							performSaveAs = false; // change SaveAs to Save
						}
					}
					flowData.setName(selFileName);
					flowData.setFolderDO(saveFolder);
					saveFlow(object, saveFolder, flowData, overwriteId, performSaveAs, dialog.isRetainCodes());
				} else {
					_saveCancelled = true;
				}
			}

		} else if (objectData instanceof CampaignGroupInterface){
			CampaignGroupInterface campGroup = (CampaignGroupInterface) objectData;
			// A campaign group serves as both object and data, so only the group itself goes to
			// SaveCampaignGroupCommand.
			if (campGroup.isSaved() && !performSaveAs()) {
				AppLog.logInfo("save started.");
				saveCampaignGroup(campGroup, saveFolder, null, false, false);
			} else {
				fileName = campGroup.getName();
				saveFolder = campGroup.getFolder();
				fileTypes |= 0x10;
				OpenSaveDialog dialog = showSaveDialog(fileTypes, fileName, saveFolder);
				AppLog.logInfo("save started.");
				if (dialog.okClicked()) {
					saveFolder = dialog.getCurrentFolder();
					String selFileName = dialog.getFileName();
					String overwriteId = dialog.getOverwriteId();
					// check the save location
					boolean performSaveAs = performSaveAs();
					if (performSaveAs) {
						if (saveFolder.equals(campGroup.getFolder()) && selFileName.equals(fileName)) {
							performSaveAs = false; // change SaveAs to Save
						} else if (!campGroup.isSaved()) {
							performSaveAs = false; // change SaveAs to Save
						}
					}
					campGroup.setName(selFileName);
					campGroup.setFolder(saveFolder);
					saveCampaignGroup(campGroup, saveFolder, overwriteId, performSaveAs, dialog.isRetainCodes());
				} else {
					_saveCancelled = true;
				}
			}
		} else if (objectData instanceof TreatmentCampaignSetDO) {
		    // The cast reads object, which holds the same DO as objectData for this type.
		    TreatmentCampaignSetDO campSetDO = (TreatmentCampaignSetDO)object;
		    TreatmentCampaignSetPanel panel = AppHelper.getCurrentTreatmentCampaignSetPanel();
		    // For a set, the deployment warning comes from its own marked flag rather than from
		    // deployStatus. Agreeing means the mark will be cleared by the save below.
		    if (campSetDO.getMarkedForDeployment() && !performSaveAs()) {
		    	//confirm the unselect of current selected marked for deployment
		    	if (!Message.confirm("SaveCommand.treatmentCampaignSetConfirmDeploymentUnmark.txt")) {
		    		_saveCancelled = true; 	
		    	} 
		    }
		    
		    if (!_saveCancelled) {
				// Whether the dialog is needed comes from the panel's new-set flag, not from a
				// saved flag on the DO.
				if (panel.isNewCampSet() || performSaveAs()) {
					fileName = campSetDO.getName();
					saveFolder = campSetDO.getFolder();
					fileTypes |= 0x40;
					OpenSaveDialog dialog = showSaveDialog(fileTypes, fileName, saveFolder);
					AppLog.logInfo("save started.");
					if (dialog.okClicked()) {
						saveFolder = dialog.getCurrentFolder();
						String selFileName = dialog.getFileName();
						String overwriteId = dialog.getOverwriteId();
						// check the save location
						boolean performSaveAs = performSaveAs();
						if (performSaveAs) {
							if (saveFolder.equals(campSetDO.getFolder()) && selFileName.equals(fileName)) {
								performSaveAs = false; // change SaveAs to Save
							} else if (panel.isNewCampSet()) {
								performSaveAs = false; // change SaveAs to Save
							}
						}
						campSetDO.setName(selFileName);
						campSetDO.setFolder(saveFolder);
						// Both paths clear the deployment mark before saving, with or without the
						// dialog.
						campSetDO.setMarkedForDeployment(false);
						saveTreatmentCampaignSet(campSetDO, overwriteId, performSaveAs);
					} else {
						_saveCancelled = true;
					}
				} else {
					AppLog.logInfo("save started.");
					campSetDO.setMarkedForDeployment(false);		    	
					saveTreatmentCampaignSet(campSetDO, null, false);
				}
			}
		} else {
			throw new IllegalStateException("Invalid DO type.");
		}
		// This refresh still runs after a cancel in a dialog or in the set confirmation, because
		// only the deployment prompt above returns early.
		RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
		cmd.execute(null);
		AppLog.logInfo("save finished.");
	}


	@Override
	protected void postExecute(Object args) {

		// After this command completed,
		//	run the command to update the state of each action
		ActionStateCommand cmd = new ActionStateCommand();
		// This does not look at _saveCancelled. It recomputes the state of each action from
		// whatever the save left behind.
		cmd.execute(null);

	}


	/**
	 * Sub-classes that use this command implementation will override this
	 * method and return true to perform the save as operation.
	 * By default, this method returns false and the operation performed
	 * will be based on the context. If the campaign or diagram is not
	 * saved yet, then the Save As dialog box is shown. If the campaign or
	 * diagram is already saved, then the save is performed without displaying
	 * the Save As dialog box.
	 * @return true if a dialog should be shown, false to determine whether
	 * 		a dialog box should be shown based on the existence of the ID.
	 */
	protected boolean performSaveAs() {

		return false;

	}


	private OpenSaveDialog showSaveDialog(int fileTypes, String fileName, FolderDO folder) throws Exception {

		// The dialog type follows performSaveAs, so a subclass that returns true gets the save-as
		// dialog with no other change.
		String dialogType = performSaveAs() ? "saveAs" : "save";

		OpenSaveDialog dialog = new OpenSaveDialog(getFrame(), dialogType, fileTypes);
		dialog.setSaveFile(fileName, folder);
		// Callers read okClicked and the chosen folder, name and overwrite ID right after this
		// returns.
		showDialog(dialog);
		return dialog;

	}


	private void saveCampaign(
			Object object, FolderDO folder, CampaignDO campData, String overwriteId, boolean performSaveAs, boolean retainCodes) {

		SaveCampaignCommand cmd = new SaveCampaignCommand();
		// This positional order is the contract with SaveCampaignCommand: object, folder, data,
		// overwrite ID, save-as flag, retain-codes flag.
		List args = new ArrayList();
		args.add(object);
		args.add(folder);
		args.add(campData);
		args.add(overwriteId);
		args.add(new Boolean(performSaveAs));
		args.add(new Boolean(retainCodes));
		cmd.execute(args);

	}


	private void saveFlow(
			Object object, FolderDO folder, FlowDO flowData, String overwriteId, boolean performSaveAs, boolean retainCodes) {

		SaveFlowCommand cmd = new SaveFlowCommand();
		// The order matches the indices SaveFlowCommand reads: 0 flow, 1 folder, 2 data, 3
		// overwrite ID, 4 save-as, 5 retain codes.
		List args = new ArrayList();
		args.add(object);
		args.add(folder);
		args.add(flowData);
		args.add(overwriteId);
		args.add(new Boolean(performSaveAs));
		args.add(new Boolean(retainCodes));
		cmd.execute(args);

	}


	private void saveCampaignGroup(
			CampaignGroupInterface campGroup, FolderDO folder, String overwriteId, boolean performSaveAs, boolean retainCodes) {

		SaveCampaignGroupCommand cmd = new SaveCampaignGroupCommand();
		// The order matches SaveCampaignGroupCommand: group, folder, overwrite ID, save-as, retain
		// codes. A group passes no separate data object.
		List args = new ArrayList();
		args.add(campGroup);
		args.add(folder);
		args.add(overwriteId);
		args.add(new Boolean(performSaveAs));
		args.add(new Boolean(retainCodes));
		cmd.execute(args);

	}
	
	private void saveTreatmentCampaignSet(
			TreatmentCampaignSetDO treatCampSetDO, String overwriteId, boolean performSaveAs) {

		SaveTreatmentCampaignSetCommand cmd = new SaveTreatmentCampaignSetCommand();
		// The order matches SaveTreatmentCampaignSetCommand: set, overwrite ID, save-as flag. A
		// set takes no folder and no retain-codes value.
		List args = new ArrayList();
		args.add(treatCampSetDO);
		args.add(overwriteId);
		args.add(new Boolean(performSaveAs));
		cmd.execute(args);

	}
}
