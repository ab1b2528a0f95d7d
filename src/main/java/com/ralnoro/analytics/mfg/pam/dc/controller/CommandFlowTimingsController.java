package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandFlowUtil;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFlowAccumulator;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFlowLine;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <b>CommandFlowTimingsController</b> reads the command flow log to retrieve a list of the most
 * recent command flow items.  From this, it extracts relevant elements of them to show the 
 * command flow for the recently started commands with as much aggregated info thrown in as possible.<p>
 *
 */
public class CommandFlowTimingsController extends BaseNavigationController
{
    /** The class logger */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    
    
    /**
     * Get the ID of the string shown to the user near the top of the view
     */
    protected String getViewTitleKey()
    {
        return("commandFlowListingView.commandStreamFlowViewLabel.txt");
    }
    

    /**
     * This abstract method get invoked to fully service this transaction by the specific subclass which is responsible for handling the controller URL.
     * 
     * @param model <code>Map<String,Object></code> which will eventually be returned
     * @param request <code>HttpServletRequest</code>, the URL parameters
     * @throws PAMException 
     */
    protected void initializeModel(Map<String,Object> model,HttpServletRequest request) throws PAMException
    {
        try
        {
            /*-------------------------------------------------------------*
             * Special first-in processing: the user has requested that we clear the current
             * list of job stream commands.  We must delete the log file. 
             *-------------------------------------------------------------*/
            String clearCurrentTimings = request.getParameter("ClearJobStreamData");
              
            // Only "yes", in any case, clears the log. Deletion happens before the read below, so
            // the page shows the log as it is after clearing.
            if ((clearCurrentTimings != null) && (clearCurrentTimings.equalsIgnoreCase("yes")))
                CommandFlowUtil.deleteCommandFlowTimingsLogFile();
              
              
            /* Retrieve the command flow log, converting the raw log items into a usable list of 
             * objects.
             */
            List<CommandFlowLine> commandFlowLogItems = null;
            
            try
            {
                commandFlowLogItems = CommandFlowUtil.readCommandFlowLogItems(logger);
              
            }
            catch (Exception e)
            {
                // Any failure reading the log is wrapped here and wrapped again as PAMException
                // below.
                throw (new RuntimeException("Failed to get Queue Manager proxy or command flow log items",e));
            }
              
              
            // Set up the list of entries for each user who is processing a command
            List<String> userIds = scanCommandsForUserList(commandFlowLogItems);
              
              
            // Now, filter the list and get summary data for each user
            List<CommandFlowAccumulator> userCommandSummaries = new ArrayList<CommandFlowAccumulator>();
              
            // Per-user summaries are computed before the overall one. scanCommandsForValues sets
            // run times on the shared line objects, so the overall pass below decides the run
            // times the views finally see.
            for (int i=0; i < userIds.size(); i++)
            {
                String userId = userIds.get(i);
                  
                // Extract the list for the user from the total log list
                List<CommandFlowLine> userItems = getItemsForUser(commandFlowLogItems, userId);
                  
                // Get averages for this user
                CommandFlowAccumulator jsiUser = scanCommandsForValues(userItems);
                  
                // userId and userLogLines are filled in only after the scan, which leaves them
                // unset.
                jsiUser.userId = userId;
                  
                jsiUser.userLogLines = userItems;
                  
                userCommandSummaries.add(jsiUser);
            }
              
            // Now fill up the list with the numbers and computed averages for the whole thing
            CommandFlowAccumulator jsi = scanCommandsForValues(commandFlowLogItems);
            
            model.put("modattrCommandFlowInfo", jsi);
            model.put("modattrCommandFlowLogItems", commandFlowLogItems);
            model.put("modattrUserCommandSummaries", userCommandSummaries);
            model.put("modattrTruncatedCommandNameLengthMax",new Integer(getConfigProvider().getTruncatedCommandNameMaximumLength()));
        }
        catch (Exception ex)
        {
            throw (new PAMException("Failed to initialize the model for " + this.getClass().getName(),ex));
        }

        return;
    }


    /**
     * Extract the list of users whose commands are being processed by this set.  Get the userId
     * item from the log line item, compare to any existing ones we have a record for, and
     * add it if it's not shown already.
     * 
     * @param items <code>List<CommandFlowLine></code> the set of command flow log line items being processed
     * @return <code>List<String></code>, the list of user IDs whose commands are in this set of items
     */
    private List<String> scanCommandsForUserList(List<CommandFlowLine> items)
    {
        List<String> users = new ArrayList<String>();
        
        // A null list yields an empty user list.
        for (int queueInfoIdx=0; ((items != null) && (queueInfoIdx < items.size())); queueInfoIdx++)
        {
            CommandFlowLine flowLine = items.get(queueInfoIdx);
              
              
            // Get this user Id if it's not unknown
            String userId = flowLine.getUserId();
              
              
            // "?" marks an unknown user. Those lines get no per-user summary but still count in
            // the overall totals.
            if (!userId.equalsIgnoreCase("?"))
            {
                // Check to see if it's not registered as seen yet
                boolean found = false;
                  
                // Duplicates are matched case-insensitively, so "Bob" and "BOB" give one entry.
                // The first spelling and first-seen order are kept.
                for (int i=0; ((!found) && (i < users.size())); i++)
                {
                    String testUserId = users.get(i);
                      
                    if (testUserId.equalsIgnoreCase(userId))
                        found = true;
                }
                  
                if (!found)
                    users.add(userId);
            }
        }
        
        return(users);
    }
    

	/**
     * Extract, collect, and summarize relevant data from this set of log items, which could either
     * be from ALL items, or from just the ones for one user.  The item types handled here are
     * CmdStart/CmdEnd, ExecEnd, SQL, CatRead, CatWrite, SASTime, Metadata and Error.<br>
     * 
     * CMD entries are used to establish eligibility for processing and summary data.  SQL has to be
     * done including query and result sets, or computations come out unbalanced.
     * 
     * @param items <code>List<CommandFlowLine></code> the set of command flow log line items being processed
     * @return <code>CommandFlowAccumulator</code>, the set of computed summary data for these items
     */
    private CommandFlowAccumulator scanCommandsForValues(List<CommandFlowLine> items)
    {
        CommandFlowAccumulator cmdFlowAccum = new CommandFlowAccumulator();
        
        // -1 means no CmdEnd has been seen yet, so the first CmdStart in the list gets no gap run
        // time.
        long currentCommandEndTime = -1;
        
        for (int queueInfoIdx=0; ((items != null) && (queueInfoIdx < items.size())); queueInfoIdx++)
        {
            CommandFlowLine flowLogLine = items.get(queueInfoIdx);
            
            
            // Get the type, look for commands, sql, sas-level, and metadata operations
            String type = flowLogLine.getType();
            
            // Type names match case-insensitively; lines of any other type are skipped.
            if (type.equalsIgnoreCase("CmdStart"))
            {
                // Record the gap since the previous command ended as this line's run time
                if (currentCommandEndTime > 0)
                {
                    // e.g. a previous CmdEnd at 1000 and this CmdStart at 1250 give a run time of
                    // 250 on the CmdStart line.
                    long gapBetweenLastCommandAndThisCommand = flowLogLine.getCommandStartOrStopTime() - currentCommandEndTime;
                    
                    flowLogLine.setRunTime(gapBetweenLastCommandAndThisCommand);
                }
            
                // 0 means not yet set; the same holds for latestCommandEndTime below.
                if ((cmdFlowAccum.earliestCommandStartTime == 0) || (flowLogLine.getCommandStartOrStopTime() < cmdFlowAccum.earliestCommandStartTime))
                    cmdFlowAccum.earliestCommandStartTime = flowLogLine.getCommandStartOrStopTime();
            }
            else if (type.equalsIgnoreCase("CmdEnd"))
            {
                // Note when we ended this command, so that we can use it next time, if another command occurs
                currentCommandEndTime = flowLogLine.getCommandStartOrStopTime();
                
                if ((cmdFlowAccum.latestCommandEndTime == 0) || (flowLogLine.getCommandStartOrStopTime() > cmdFlowAccum.latestCommandEndTime))
                    cmdFlowAccum.latestCommandEndTime = flowLogLine.getCommandStartOrStopTime();
                
                cmdFlowAccum.completedCommands.add(flowLogLine);
                
                cmdFlowAccum.commandCount++;
                
                // Command totals come only from CmdEnd lines.
                cmdFlowAccum.cumulativeRunTime += flowLogLine.getRunTime();
                cmdFlowAccum.cumulativeWaitTime += flowLogLine.getWaitTime();
                cmdFlowAccum.cumulativeLogTime += flowLogLine.getLogTime();
            }
            else if (type.equalsIgnoreCase("ExecEnd"))
            {
                cmdFlowAccum.executorCount++;
            }
            else if (type.equalsIgnoreCase("SQL"))
            {
                cmdFlowAccum.queryCount++;
                
                long queryTime = flowLogLine.getQueryTime();
                long resultTime = flowLogLine.getResultTime();
                
                // Non-positive parts add nothing, e.g. query 40 and result -1 add 40.
                cmdFlowAccum.cumulativeQueryTime += 
                (((queryTime > 0) ? queryTime : 0) + ((resultTime > 0) ? resultTime : 0));
            }
            else if (type.equalsIgnoreCase("CatRead"))
            {
                cmdFlowAccum.catReadCount++;
                
                // Unlike SQL, catalog times are added without clamping.
                cmdFlowAccum.cumulativeCatReadTime += flowLogLine.getQueryTime();
            }
            else if (type.equalsIgnoreCase("CatWrite"))
            {
                cmdFlowAccum.catWriteCount++;
                
                cmdFlowAccum.cumulativeCatWriteTime += flowLogLine.getQueryTime();
            }
            else if (type.equalsIgnoreCase("SASTime"))
            {
                cmdFlowAccum.sasCodeCount++;
                
                cmdFlowAccum.cumulativeSASCodeTime += flowLogLine.getRunTime();
            }
            else if (type.equalsIgnoreCase("Metadata"))
            {
                cmdFlowAccum.metadataCount++;
                
                cmdFlowAccum.cumulativeMetadataTime += flowLogLine.getRunTime();
            }
            else if (type.equalsIgnoreCase("Error"))
            {
                cmdFlowAccum.errorCount++;
            }
        }
        
        // Finally, create Date items for these times, and we are done.
        cmdFlowAccum.earliestCommandStart = new Date(cmdFlowAccum.earliestCommandStartTime);
        // With no CmdStart or CmdEnd line, both times stay 0, so both Dates fall on the epoch.
        cmdFlowAccum.latestCommandEnd = new Date(cmdFlowAccum.latestCommandEndTime);

        return(cmdFlowAccum);
    }



    /**
     * Extract from the entire entry list a list of entries for just this user.
     * 
     * @param items <code>List<CommandFlowLine></code> the set of command flow log line items being processed
     * @param userId <code>String</code>, the user whose items are desired
     * @return <code>List<CommandFlowLine</code>, a subset list for userId
     */
    private List<CommandFlowLine> getItemsForUser(List<CommandFlowLine> items,String userId)
    {
        List<CommandFlowLine> userItems = new ArrayList<CommandFlowLine>();
        
        for (int queueInfoIdx=0; ((items != null) && (queueInfoIdx < items.size())); queueInfoIdx++)
        {
            CommandFlowLine flowLine = items.get(queueInfoIdx);
              
            String lineUserId = flowLine.getUserId();
              
            // Null user ids never match. The comparison is case-insensitive, consistent with
            // scanCommandsForUserList.
            if ((lineUserId != null) && (lineUserId.equalsIgnoreCase(userId)))
                userItems.add(flowLine);
        }
        
        return(userItems);
    }
}
