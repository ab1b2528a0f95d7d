package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEIWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.report.RemoteReportWorkspaceImpl;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;

import java.util.ArrayList;
import java.util.List;

/**
 * Logical unit of work for a batch task to notify the GUI so it can retrieve reports.
 */
public class NotifyBatchTimeCopyReportEventTask extends TaskJava {    
    
    /** The session info used to fire the event. */
    private SessionInfo _si;
    
    private boolean _isEIReport;
                    
    public NotifyBatchTimeCopyReportEventTask(SessionInfo si, boolean isEIReport) {
        super(null);
        _si = si;
        _isEIReport = isEIReport;
    }
    
    @Override
    public void execute() {
        try {
            // Get the new report id result recorded by an earlier task.
            ID newReportId = (ID) getInterTaskResult(
                "itrReportIdForAnalysisId");
            List reportIds = new ArrayList();
            reportIds.add(newReportId);
            
            // Fire the update event.
            if (_isEIReport) {
                RemoteEIWorkspaceImpl.fireEIAnalysisEvent(_si, reportIds, EIAnalysisEvent.EVENT_TYPE_UPDATE);
            }
            else {
                RemoteReportWorkspaceImpl.fireReportEvent(_si, reportIds, ReportEvent.EVENT_TYPE_UPDATE);
            }    
        }
        catch (Exception e) {
            setExecutionError(e);
        }        
    }
}
