package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandRequestQueueCounts;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <b>CommandStatusController</b> deals in two presentations: interactives commands and batch commands.<p>
 *
 */
public class CommandStatusController extends BaseNavigationController
{
    private CommandQueueManager commandQueueManager;
    
    public void setCommandQueueManager(CommandQueueManager commandQueueManager) {
        this.commandQueueManager = commandQueueManager;
    }
    
    /**
     * Get the ID of the string shown to the user near the top of the view
     */
    @Override
    protected String getViewTitleKey() {
        // In this class isForBatch is set only through setIsForBatch, so each configured instance
        // serves one mode.
        return(isForBatch ? "commandStat.batchCommands.txt" : "commandStat.interactiveCommands.txt");
    }
    

    /**
     * This abstract method get invoked to fully service this transaction by the specific subclass
     * which is responsible for handling the controller URL.
     *
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @param request <code>HttpServletRequest</code>, the URL parameters
     * @throws PAMException
     */
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException {
        
        // The refresh period and URL follow isForBatch: 30 seconds with batchCommandStatus.dc, or
        // 5 seconds with interactiveCommandStatus.dc.
        try {
            
            // Set the Refresh Cycle Time parm for the view
            model.put("modattrViewRefreshSeconds", (isForBatch ? 30 : 5));

            // Set the URL refresh parameter for the view
            model.put("modattrViewRefreshURL", (isForBatch ? "batchCommandStatus.dc" : "interactiveCommandStatus.dc"));
            
            
            // Get the command lists for this domain
            List<CommandStatus> waitStati = new ArrayList<CommandStatus>();
            List<CommandStatus> runStati = new ArrayList<CommandStatus>();
            
            if (isForBatch) {
                // The manager fills the two lists passed in.
                commandQueueManager.getBatchCommands(waitStati,runStati);
            }
            else {
                commandQueueManager.getInteractiveCommands(waitStati,runStati);
            }
            
            List<CommandStatus> allStati = new ArrayList<CommandStatus>(runStati);
            allStati.addAll(waitStati);
            model.put("modattrCommands", allStati);
            
            // Get counting summary data for the interactive or batch command requests
            CommandRequestQueueCounts jobQueueCounts = commandQueueManager.getJobQueueCounts();

            // The counts come from one call, whichever mode this instance serves.
            model.put("modattrRequestQueueCounts", jobQueueCounts);
            
            
            // Set up the page title for the command controller(s)
            model.put("modattrViewTitleKey",getViewTitleKey());
        }
        catch (Exception ex)
        {
            throw (new PAMException("Failed to initialize the model for " + this.getClass().getName(),ex));
        }
        
        return;
    }
}
