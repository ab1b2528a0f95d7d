/*
 * Replaces the schedule of the campaign or communication selected in a CampaignScheduleDialog with
 * the schedule fetched for its schedule flow, once the user confirms. The dialog is put in its
 * waiting state on the event thread, and the fetch and updates run in executeThreaded. postExecute
 * then refreshes the dialog from the Gantt model, but only when an update happened. The _model
 * field carries that result between the two phases, and cleanup clears the waiting state whatever
 * happened.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campdetails.CampaignScheduleDialog;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;

import java.util.List;

/*-----------------------------------------------------------------------------
 :  Synchronizes the schedule of the selected campaign or communication
 :  with its schedule flow.
 :----------------------------------------------------------------------------*/
public class SyncCampaignScheduleCommand 
	extends ThreadedCommand
{
	/**
	 * This field stays null when the user declines, the selection is unsupported or no schedule is
	 * returned, which tells postExecute to skip the refresh.
	 */
	private GanttPanelModel _model = null;
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args)
		throws Exception
	{
		// This throws IllegalArgumentException unless args is a BaseDialog or JComponent, and an
		// error here makes ThreadedCommand skip executeThreaded and postExecute.
		setDialogWaitingState(args, true);
	}


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded(Object args)
        throws Exception
    {
		CampaignScheduleDialog scheduleDialog = (CampaignScheduleDialog)args;
		CampaignDO campData = scheduleDialog.getCampaignData();
		Object selObject =  scheduleDialog.getSelectedObject();

		
		// Declining returns with nothing changed, and cleanup still ends the waiting state.
		if (!Message.confirm("CampaignScheduleDialog.syncSchedule.txt")) {
			return;
		}
		
		String scheduleFlowId = null;

		if (selObject instanceof CampaignDO ) {
			CampaignDO camp = (CampaignDO)selObject;
			scheduleFlowId = camp.getScheduleFlowId();
		} 
		else if (selObject instanceof CommunicationDO) {
			CommunicationDO comm = (CommunicationDO)selObject;
			scheduleFlowId = comm.getScheduleFlowId();
		} else {
			// This exception goes to ThreadedCommand's error handler, so postExecute is skipped.
			throw new IllegalStateException("Unsupported object selected.");
		}
		
		SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		ScheduleDO newSchedule = scheduler.getFlowSchedule(getSID(), scheduleFlowId);
		// When no schedule comes back, the user is told and nothing is changed.
		if (newSchedule == null) {
			MAOptionPane.showMessage(AppResources.getResource("CampaignScheduleDialog.cannotSyncSchedule.txt"));
		} else {
			// A campaign selection pushes the schedule to every communication in the dialog and
			// marks the campaign schedule as used, then refreshes all of their Gantt tasks.
			if (selObject instanceof CampaignDO ) {
				List commList = scheduleDialog.getAllCommunications();
				for (int i=0;i<commList.size(); i++) {
					CommunicationDO comm = (CommunicationDO)commList.get(i);
					comm.setScheduleAndOccurrences(newSchedule);
				}
				campData.setIsScheduleUsed(true);
				campData.setScheduleAndOccurrences(newSchedule, null);
				
				_model = scheduleDialog.getGanttPanelModel();
				GanttHelper.refreshTasks(_model, commList);
				
			} 
			else if (selObject instanceof CommunicationDO) {
				// A communication selection updates only that communication, clears the campaign's
				// schedule-used flag and refreshes its single task.
				CommunicationDO comm = (CommunicationDO)selObject;
				comm.setScheduleAndOccurrences(newSchedule);
				campData.setIsScheduleUsed(false);
				_model = scheduleDialog.getGanttPanelModel();
				GanttHelper.refreshTask(_model, comm);
				
				
			}
		}		
    }
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	@Override
	protected void postExecute(Object args) throws Exception
	{
		if (_model != null) {
			CampaignScheduleDialog scheduleDialog = (CampaignScheduleDialog)args;
			scheduleDialog.refreshDialog(_model);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	@Override
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}
}
