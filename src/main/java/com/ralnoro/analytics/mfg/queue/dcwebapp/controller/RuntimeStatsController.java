package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate a list of the interactive or batch job statistics
 * 
 */
public class RuntimeStatsController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return isForBatch ? "jobStat.runtimeBatchStats.txt" : "jobStat.runtimeInteractiveStats.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            int moveCode = 0;

            QueueManagerProxy queueMgr = getQM(request);

            // are we going to increment or decrement the slice number, if any
            String moveOp = request.getParameter("SnapshotOp");
            if (moveOp != null) {
                if (moveOp.equalsIgnoreCase("prev")) {
                    moveCode = -1;
                } else if (moveOp.equalsIgnoreCase("next")) {
                    moveCode = 1;
                }
            }

            // list refresh interval in seconds
            model.put("modattrViewRefreshSeconds", isForBatch ? 30 : 5);

            // get the session parameters name
            String sessionParam = (isForBatch ? "BatchSnapshotIdx" : "InteractiveSnapshotIdx");

            // adjust the snapshot index according to the move code
            int maxSnapShotIdx = adjustSnapshotIndex(queueMgr, request, moveCode, sessionParam);
            model.put("modattrMaxSnapshotIdx", maxSnapShotIdx);

            // get the time slice number to return
            int snapShotIdx = getSnapshotIndex(request, sessionParam);
            model.put("modattrSnapshotIdx", snapShotIdx);

            // get statistics on cumulative for interactive/batch
            StatisticsJobBase cumStats = isForBatch ? queueMgr.getCumulativeBatchStatistics()
                    : queueMgr.getCumulativeInteractiveStatistics();
            model.put("modattrCumStats", cumStats);

            // get the statistics of the selected batch/interactive snapshot
            StatisticsJobBase snapShotStats = isForBatch
                    ? queueMgr.getSnapshotBatchStatistics(snapShotIdx)
                    : queueMgr.getSnapshotInteractiveStatistics(snapShotIdx);
            model.put("modattrSnapshotStats", snapShotStats);

            model.put("modattrViewTitleKey", getViewTitleKey());
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

    private int getSnapshotIndex(HttpServletRequest request, String sessionParamName) {
        int idx = 0;
        String idxStr = (String) request.getSession().getAttribute(sessionParamName);
        if (idxStr == null) {
            idxStr = "0";
            request.getSession().setAttribute(sessionParamName, idxStr);
        } else {
            idx = Integer.parseInt(idxStr);
        }

        return idx;
    }

    private int adjustSnapshotIndex(QueueManagerProxy proxy, HttpServletRequest request, int moveCode,
            String sessionParamName) throws QueuingException {

        int idxMax = 0;
        try {

            int idx = 0;
            idxMax = proxy.getStatisticsSnapshotCount() - 1;

            // get the slice index from the session and adjust to new value, if appropriate
            String idxStr = (String) request.getSession().getAttribute(sessionParamName);
            if (idxStr == null) {
                idxStr = "0";
                request.getSession().setAttribute(sessionParamName, idxStr);
            } else {
                idx = Integer.parseInt(idxStr);

                // get the value of the index increment code and adjust new index
                if (moveCode == -1) {
                    if (idx < idxMax) {
                        idx++;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                } else if (moveCode == 1) {
                    if (idx > 0) {
                        idx--;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                }
            }
        } catch (Exception e) {
            throw new QueuingException("Faild to adjust snapshot index", e);
        }

        return idxMax;
    }

}
