/*
 * Repairs each campaign, diagram, campaign group or treatment campaign set in a list, all within
 * one business context passed with it. For every item the session is switched into that context.
 * Groups and sets go to a server-side repair call. Campaigns and diagrams are loaded, checked for
 * a lock holder, passed through flow resurrection and saved. After each item the loaded object is
 * closed and the session returns to the system default context, and failures are shown in dialogs
 * and recorded in a flag read through isSuccessful.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
// a class for the repairing a campaign or a diagram
//------------------------------------------------------------------------------
public class RepairCampaignDiagramCommand extends ProgressCommand {

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------
	public RepairCampaignDiagramCommand() {
		// Set true only here; a failing item clears it and nothing in executeProgress sets it
		// back, so it stays false for the rest of this instance's life.
		_isSucessful = true;
	}
	
	//--------------------------------------------------------------------------
	// Other methods
	//--------------------------------------------------------------------------
	protected void executeProgress(
		Object argument) 
		throws Exception {

		// The argument is a two-element array: index 0 holds the BusinessContextDO to work in,
		// index 1 the List of concise info objects to repair.
		Object objs[] = (Object[]) argument;
		List listItems = (List) objs[1];
		BusinessContextDO context = (BusinessContextDO) objs[0];
		
		Iterator itc = listItems.iterator();
		while (itc.hasNext()) {
			Object obj = itc.next();
			// Defaults for values an item type does not supply; campaign group and treatment set
			// items never set name, so it stays empty for them.
			String id = "";
			FolderDO folder = null;
			String name = "";

			if (obj instanceof CampaignConciseInfoDO) {
				CampaignConciseInfoDO campConflict = (CampaignConciseInfoDO) obj;
				name = campConflict.getName();
				id = campConflict.getId();
				folder = campConflict.getFolderDO();
			}
			else if (obj instanceof FlowConciseInfoDO) {
				FlowConciseInfoDO flowConflict = (FlowConciseInfoDO) obj;
				id = flowConflict.getId();
				folder = flowConflict.getFolderDO();
				name = flowConflict.getName();
			}
			else if (obj instanceof CampaignGroupConciseInfoDO) {
				CampaignGroupConciseInfoDO campGroupConflict = (CampaignGroupConciseInfoDO) obj;
				id = campGroupConflict.getId();
				folder = campGroupConflict.getRootDataFolder();
			}
			else if (obj instanceof TreatmentCampaignSetConciseInfoDO) {
				TreatmentCampaignSetConciseInfoDO scConflict = (TreatmentCampaignSetConciseInfoDO) obj;
				id = scConflict.getId();
				folder = scConflict.getFolder();
			}

			FlowInterface flow = null;
			CampaignInterface camp = null;
			
			try {
			
				// Switched per item inside the try, so the finally block returns the session to
				// the system default context even when the item is skipped with continue or an
				// exception leaves the loop.
				MASession.getSecurityManager().switchBusinessContext(MASession.getSID(), context.getId());
				List userRoles = null;
				String lockedBy = null;
				if (obj instanceof CampaignConciseInfoDO) {
					try {
						ConsoleLog.logDebug("Loading Campaign.");
						camp = MASession.getCampaignManager().loadCampaign(MASession.getSID(), id, folder, false);
					} catch (Exception e) {
						ConsoleLog.logError("Load Failed.", e);
						MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.repairFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
						_isSucessful = false;
						// continue still runs the finally block; camp is null here, so nothing is
						// closed and only the context is switched back.
						continue;
					}
					
					// For a campaign, flow is the campaign's own flow, while the lock holder comes
					// from the campaign reference data rather than the flow.
					userRoles = camp.getFlow().getFlowDO().getUserRoles();
					flow = camp.getFlow();
					lockedBy = camp.getCampRefData().lockedBy();
				}
				else if (obj instanceof FlowConciseInfoDO) {
					try {
						ConsoleLog.logDebug("Loading Diagram.");
						flow = MASession.getFlowManager().loadFlow(MASession.getSID(), id, folder, false);
					} catch (Exception e) {
						ConsoleLog.logError("Load Failed.", e);
						MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.repairFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
						_isSucessful = false;
						continue;
					}
					
					userRoles = flow.getFlowDO().getUserRoles();
					lockedBy = flow.getFlowDO().lockedBy();
				}
				else if (obj instanceof CampaignGroupConciseInfoDO) {
					CampaignGroupServiceInterface campGroupMgr = MASession.getCampaignGroupManager();
					try {
						campGroupMgr.repairCampaignGroup(MASession.getSID(), id, folder);
					}
					catch (Exception e) {
						// Unlike load failures, a group or set repair failure is rethrown, which
						// ends the whole loop: remaining items are not processed and the summary
						// message is not shown.
						_isSucessful = false;
						throw e;
					}
					
					continue;
				}
				else if (obj instanceof TreatmentCampaignSetConciseInfoDO) {
					TreatmentCampaignSet mgr = MASession.getTreatmentCampaignSetManager();
					try {
						mgr.repair(MASession.getSID(), id, folder);
					}
					catch (Exception e) {
						_isSucessful = false;
						throw e;
					}
					
					continue;
				}
				
				// An item with a lock holder is reported with that holder's name and skipped
				// without being changed.
				if (lockedBy != null) {
					MessageUtil.displayMessage(SMCResources.getMessageString("Admin.repairReadOnly.fmt", name, lockedBy), JOptionPane.ERROR_MESSAGE);
					_isSucessful = false;
					continue;
				}

				try {
					ConsoleLog.logDebug("Attempting Resurrection.");
					// Resurrection works on the loaded flow in memory and reaches the repository
					// only through the save that follows; a failure in either step is reported and
					// the loop moves on to the next item.
					flow.attemptFlowResurrection();
					if (obj instanceof CampaignConciseInfoDO)
						camp.saveCampaign();
					else
						flow.saveFlow();
					ConsoleLog.logDebug("Save ok.");
				}
				catch (Exception e) {
					ConsoleLog.logError("Couldn't fix campaign/diagram.", e);
					MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.repairFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
					_isSucessful = false;
				}
			}
			finally {
				// When a campaign was loaded only the campaign is closed, since flow then belongs
				// to it; close errors are logged, not rethrown, so the context switch below still
				// runs.
				if (camp != null) {
					try {
						camp.closeCampaign();
					} catch (Exception e) {
						ConsoleLog.logError("Could not close campaign.", e);
					}
				}
				else if (flow != null) {
					try {
						flow.closeFlow();
					} catch (Exception e) {
						ConsoleLog.logError("Could not close diagram.", e);
					}
				}
				MASession.getSecurityManager().switchToSystemDefaultBusinessContext(MASession.getSID());
			}
		}
		
		// Shown only when the loop ran to the end with the flag still true, so an empty list also
		// reports success.
		if (_isSucessful)
			MessageUtil.displayMessage(
				SMCResources.getString("Utilties.repairAllSuccessful.txt"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public String getProgressMessage() {
		return SMCResources.getString("AttemptRepair.progress.txt");
	}

	public boolean isSuccessful() {
		return _isSucessful;
	}
	
	//--------------------------------------------------------------------------
	// Data Members
	//--------------------------------------------------------------------------
	private boolean _isSucessful;
	
}
