/*
 * Replaces a diagram's schedule with the schedule fetched for its schedule flow, once the user
 * confirms in the DiagramScheduleDialog. The dialog stays in its waiting state during the run.
 * executeThreaded stores the changed FlowDO in _updatedFlowDO, and postExecute refreshes the
 * dialog from it only when it is set, while cleanup always ends the waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.DiagramScheduleDialog;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;

/*-----------------------------------------------------------------------------
 :  Synchronizes the schedule of the diagram with its schedule flow.
 :----------------------------------------------------------------------------*/
public class SyncDiagramScheduleCommand 
	extends ThreadedCommand
{
	/**
	 * This field is set only after a successful fetch; null makes postExecute leave the dialog as
	 * it is.
	 */
	private FlowDO _updatedFlowDO = null;
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args)
	{
		// Here args must be a DiagramScheduleDialog, or the cast fails and ThreadedCommand skips
		// the worker step.
		DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
		dialog.setWaitingState(true);
	}

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded(Object args)
        throws Exception
    {
		DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
		FlowInterface flow = dialog.getFlow();

		
		if (!Message.confirm("DiagramScheduleDialog.syncSchedule.txt")) {
			return;
		}
		
		String scheduleFlowId = flow.getFlowDOBrief().getScheduleFlowId();
		
		// When the schedule flow is not found, nothing changes and no message is shown.
		if (AppHelper.scheduleFlowExists(scheduleFlowId)) {
			SchedulerInterface scheduler = SchedulerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			ScheduleDO newSchedule = scheduler.getFlowSchedule(getSID(), scheduleFlowId);
			if (newSchedule == null) {
				MAOptionPane.showMessage(AppResources.getResource("DiagramScheduleDialog.cannotSyncSchedule.txt"));
			} else {							
				// The brief FlowDO is edited and handed back through setFlowDO so that the flow
				// holds the new schedule.
				FlowDO flowDO = flow.getFlowDOBrief();
				flowDO.setSchedule(newSchedule);
				flow.setFlowDO(flowDO);
				_updatedFlowDO = flowDO;
			}
		}
		
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
	@Override
	protected void postExecute(Object args)
	{
		if (_updatedFlowDO != null) {
			DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
			dialog.refreshDialog(_updatedFlowDO);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
	 */
	@Override
	protected void cleanup(Object args)
	{
		DiagramScheduleDialog dialog = (DiagramScheduleDialog)args;
		dialog.setWaitingState(false);
	}	
}
