package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramScheduleDialog;
import com.ralnoro.analytics.crm.app.schedule.ScheduleDetailsDialog;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import javax.swing.SwingUtilities;

/**
 * Launches schedule details dialog.
 */
public class DiagramScheduleDetailsCommand extends ThreadedCommand
{
    /**
     * The dialog is kept for disposal in cleanup. The updated flow data is passed to postExecute.
     */
    private ScheduleDetailsDialog _detailsDialog;
    private FlowDO _updatedFlowDO;
    
    protected void preExecute(Object args)
    {
        // args must be the DiagramScheduleDialog; every step casts it.
        DiagramScheduleDialog scheduleDialog = (DiagramScheduleDialog)args;
        
        // set the schedule dialog into the waiting state for this command.
        scheduleDialog.setWaitingState(true);
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramScheduleDialog scheduleDialog = (DiagramScheduleDialog)args;
        
        FlowInterface flow = scheduleDialog.getFlow();        
        ScheduleDO schedule = flow.getFlowDOBrief().getSchedule();
        
        // create the details dialog but do not display.
        _detailsDialog = new ScheduleDetailsDialog(getFrame(), schedule, false);
        
        // display the details dialog on the event thread.
        Runnable r = new Runnable()
        {
            public void run()
            {
                // Pack first so the size is known when the dialog is positioned relative to the
                // frame.
                _detailsDialog.pack();
                _detailsDialog.setLocationRelativeTo(getFrame());
                _detailsDialog.setVisible(true);
            }
        };
        // invokeAndWait blocks this worker until run() returns, so okClicked is read only after
        // setVisible returns.
        SwingUtilities.invokeAndWait(r);
        
        if(_detailsDialog.okClicked())
        {           
            // user modified the schedule so we need to update the data.
            FlowDO flowDO = flow.getFlowDOBrief();
            flowDO.setSchedule(_detailsDialog.getSchedule());
            flow.setFlowDO(flowDO);
            
            // Stays null on cancel, so postExecute skips the refresh.
            _updatedFlowDO = flowDO;
        }
    }
    
    protected void postExecute(Object args)
    {
        if(_updatedFlowDO != null)
        {
            DiagramScheduleDialog scheduleDialog = (DiagramScheduleDialog)args;
            
            // refresh the schedule dialog with the updated flow data.
            scheduleDialog.refreshDialog(_updatedFlowDO);
        }
    }
    
    /**
     * Undoes the waiting state set in preExecute. The details dialog is disposed only if it was
     * created.
     */
    protected void cleanup(Object args)
    {
        DiagramScheduleDialog scheduleDialog = (DiagramScheduleDialog)args;
        
        // put the dialog back into non-waiting state.
        scheduleDialog.setWaitingState(false);
        
        if(_detailsDialog != null)
        {
            _detailsDialog.dispose();
        }
    }
}
