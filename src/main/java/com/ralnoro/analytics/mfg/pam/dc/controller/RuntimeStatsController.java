/*
 * Shows cumulative and per-snapshot command statistics for either batch or interactive work, as
 * chosen by the inherited isForBatch flag. A snapshot position is kept in each session as a string
 * attribute, with separate positions for batch and interactive. The SnapshotOp parameter moves
 * that position one step before the statistics for it are read from commandQueueManager. The model
 * also carries the refresh interval, refresh URL, index bounds and title key for the view.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsCommandAccumulator;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RuntimeStatsController extends BaseNavigationController{

    private CommandQueueManager commandQueueManager; 
    public void setCommandQueueManager(CommandQueueManager commandQueueManager){
        this.commandQueueManager = commandQueueManager;
    }

    @Override
    protected String getViewTitleKey() 
    {
        return isForBatch ? "runtimeStatisticsView.runtimeBatchStats.txt":
            "runtimeStatisticsView.runtimeInteractiveStats.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{
            // get snap shot increment
            int moveCode = 0;
            // prev maps to -1 and next maps to 1, case-insensitively. Any other value, or no
            // parameter, leaves moveCode at 0, so the position stays put.
            String moveOp = request.getParameter("SnapshotOp");
            if(moveOp != null){
                if(moveOp.equalsIgnoreCase("prev")){
                    moveCode = -1;
                }
                else if(moveOp.equalsIgnoreCase("next")){
                    moveCode = 1;
                }
            }

            // set auto refresh time for data
            model.put("modattrViewRefreshSeconds", isForBatch ? 
                                                                30:
                                                                5);

            // set the URL for the refresh ands adjust snapshot index access
            model.put("modattrViewRefreshURL", isForBatch ?
                                                         "batchCommandStatistics.dc" :
                                                         "interactiveCommandStatistics.dc");

            // Batch and interactive views keep separate positions, so paging one does not move the
            // other.
            String sessionParam = isForBatch ? "BatchSnapshotIdx" : "InteractiveSnapshotIdx";

            // get the maximum snapshot index and potentially adjust it for caller access
            int maxSnapShotIdx = adjustSnapshotIndex(request,moveCode,sessionParam);
            // This call must come before getSnapshotIndex, because it is the one that applies the
            // move to the stored position.
            model.put("modattrMaxSnapshotIdx", maxSnapShotIdx);

            // now re-pull index and save it into model for forward accesses
            int snapShotIdx = getSnapshotIndex(request,sessionParam);
            model.put("modattrSnapshotIdx", snapShotIdx);

            // get the cumulative stats
            StatisticsCommandAccumulator cumStats = 
                                            isForBatch ?
                                            commandQueueManager.getCumulativeBatchStatistics():
                                            commandQueueManager.getCumulativeInteractiveStatistics();

            // Cumulative statistics are read without the snapshot position.
            model.put("modattrCumStats", cumStats);

            // get the snapshot stats
            StatisticsCommandAccumulator snapShotStats = 
                                                isForBatch ?
                                                commandQueueManager.getSnapshotBatchStatistics(snapShotIdx) :
                                                commandQueueManager.getSnapshotInteractiveStatistics(snapShotIdx);
            model.put("modattrSnapshotStats", snapShotStats);

            // get other parameters
            model.put("modattrSnapshotIntervalMinutes", commandQueueManager.getStatisticsSnapshotIntervalMinutes());
            // The title key is also passed in the model, since it differs between batch and
            // interactive.
            model.put("modattrViewTitleKey",getViewTitleKey());
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }

    /**
     * Reads the stored position and initialises it to "0" in the session on first use. A stored
     * value that is not a number makes parseInt throw.
     */
    private int getSnapshotIndex(HttpServletRequest request,String sessionParamName)
    {
        int idx = 0;
        String idxStr = (String) request.getSession().getAttribute(sessionParamName);
        if(idxStr == null){
            idxStr = "0";
            request.getSession().setAttribute(sessionParamName, idxStr);
        }
        else{
            idx = Integer.parseInt(idxStr);
        }
        return idx;
    }

    /**
     * Moves the stored position and returns the highest valid index, which is the snapshot count
     * minus one. moveCode -1 increases the index up to idxMax, and 1 decreases it down to 0. With
     * 4 snapshots idxMax is 3, so a stored "2" with prev becomes "3" and a second prev leaves it
     * at 3. On the first visit the attribute is only set to "0" and the move is ignored. With no
     * snapshots idxMax is -1 and no move changes the index.
     */
    private int adjustSnapshotIndex(HttpServletRequest request,int moveCode,String sessionParamName) throws PAMException {

        int idxMax = 0;
        try{
            int idx = 0;

            // get the number of snapshots available
            idxMax = commandQueueManager.getStatisticsSnapshotCount() - 1;

            // get the session parameter if it exists and store it into the parameter if it whas not defined
            String idxStr = (String) request.getSession().getAttribute(sessionParamName);
            if(idxStr == null){
                idxStr = "0";
                request.getSession().setAttribute(sessionParamName, idxStr);
            }
            else{
                // store it as an integer
                idx = Integer.parseInt(idxStr);

                // only increment or decrement the idx if there is something to do
                if(moveCode == -1){
                    if(idx < idxMax){
                        idx++;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                }
                else if(moveCode == 1){
                    if(idx > 0){
                        idx--;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                }
            }

            // Only the maximum is returned; the caller reads the moved position back from the
            // session.
            return idxMax;
        }
        catch(Exception e){
            throw new PAMException("Faild to adjust snapshot index",e);
        }
    }

}
