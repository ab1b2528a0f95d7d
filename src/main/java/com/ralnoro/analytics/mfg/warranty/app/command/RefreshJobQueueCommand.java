/*
 * Takes a snapshot of the unified batch queue from the queue manager and shows it in the job queue
 * view through runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

import java.util.List;

public class RefreshJobQueueCommand extends ThreadedCommand {
    private JobQueueView _view;

    public RefreshJobQueueCommand(JobQueueView view) {
        super();
        _view = view;
    }

    @Override
    protected void execute() throws Exception {
        WarrantyAnalysisApplication wa = WarrantyAnalysisApplication.getInstance();
        QueueManagerProxy queueManager = wa.getQueueManager();
        final List jobs = queueManager.getUnifiedBatchQueueSnapshot();

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                // A null view drops the snapshot, although the queue has still been read.
                if(_view != null) {
                    _view.setQueueList(jobs);
                }
            }
        });
    }
}
