/*
 * Reacts to process events from the server about the task each event names. Each event is passed
 * to execute. executeThreaded looks the task up through the task manager. For event type 402 it
 * either shows the attached problem report or records the task in _failedTask. postExecute then
 * reports that task by name in a message on the host frame.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.event.ProcessEvent;
import com.ralnoro.analytics.crm.app.event.ProcessListener;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;

import java.awt.Frame;

/**
 * Handles messages received from the server to monitor running processes.
 */
public class ProcessMonitorCommand extends ThreadedCommand implements ProcessListener {

    /**
     * Carries a failed task that has no problem report from executeThreaded to postExecute; null
     * means no message is shown.
     */
    private TaskDO _failedTask = null;

    public void handleProcessEvent( ProcessEvent e ) {
        execute( e );
    }

	protected void executeThreaded( Object args ) throws Exception {
        ProcessEvent event = ( ProcessEvent )args;

        int eventType = event.getType();
        String taskId = event.getTaskId();

        // process problem report if present
        String problemReportId = event.getProblemReportId();

        // Reset on every event so that a failure from an earlier event is not reported again.
        _failedTask = null;

        TaskManagerInterface taskMgr = TaskManagerFactory.getInstance().getBusinessInterfaceImpl( getMAApp().getMAUser() );
	   	TaskDO task = taskMgr.getTask( getMAApp().getMAUser().getSessionId(), taskId );
        // An unknown task id ends handling silently, even when a problem report id is present.
        if( task == null ) {
            return;
        }

        if( eventType == 402 && problemReportId != null ) {
            ProblemReport problemReport = taskMgr.getTaskProblemReport( getSID(), problemReportId );
            String header = AppResources.getResource( "ProcessMonitor.processFailedWithProblemReportMsg.txt" );
            AppHelper.showProblemReport( problemReport, header, null );
        } else if( eventType == 402 ) {
            _failedTask = task;
        }
	}

    protected void postExecute( Object args ) {
        if( _failedTask != null ) {
            Frame frame = ( Frame )getApp().getAppHost().getAWTHost();
            Message.showMessage( frame, "ProcessMonitor.processFailedMsg.fmt", new Object[]{ _failedTask.getName() } );
        }
    }
}
