package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandsFinishedTracker;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.command.ReducedCommandPerformanceDataInterface;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <b>CommandPerformanceController</b> gets run time and wait time statistics 
 * about commands that have been recently executed.<p>
 *
 */
public class CommandPerformanceController extends BaseNavigationController
{
    /**
     * Get the ID of the string shown to the user near the top of the view
     */
    protected String getViewTitleKey()
    {
        return(isForBatch ? "commandPerformView.batchPerformance.txt" : "commandPerformView.interactivePerformance.txt");
    }
    

    /**
     * This abstract method get invoked to fully service this transaction by the specific subclass
     * which is responsible for handling the controller URL.
     *
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @param request <code>HttpServletRequest</code>, the URL parameters
     * @throws PAMException
     */
    protected void initializeModel(Map<String,Object> model,HttpServletRequest request) throws PAMException
    {
        try
        {
            // The batch flag is taken from the request parameter
            String batchFlag = request.getParameter("batchFlag");
            // This request parameter replaces any configured batch flag on every request. Only "Y"
            // in any case selects batch; anything else, or no parameter, selects interactive.
            boolean forBatch = (batchFlag != null) && (batchFlag.equalsIgnoreCase("Y"));
            isForBatch = forBatch;
        
            model.put("modattrIsForBatch", forBatch);
        
        
            // Get the timing data, by mode
            ReducedCommandPerformanceDataInterface dataIfc = CommandsFinishedTracker.instance().performCommandPerformanceTableReduction(forBatch);
        
            // The title key is put again below because the base class stored one before the flag
            // was read here.
            model.put("modattrRunTimePerformSublists",dataIfc.getRunTimeCommandStats());
            model.put("modattrWaitTimePerformSublists",dataIfc.getWaitTimeCommandStats());

            
            // Set up the page title for the command controller(s)
            model.put("modattrViewTitleKey",forBatch ? "commandPerformView.batchPerformance.txt" : "commandPerformView.interactivePerformance.txt");
        }
        catch (Exception ex)
        {
            throw (new PAMException("Failed to initialize the model for " + this.getClass().getName(),ex));
        }

        return;
    }
}
