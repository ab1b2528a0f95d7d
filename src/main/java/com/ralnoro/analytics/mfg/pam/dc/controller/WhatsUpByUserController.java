package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.command.CommandsFinishedTracker;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dc.command.ReducedCommandFinishedDataInterface;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandDensityDateInfo;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandFinishedInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandCountsDataRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Controller for the per-user finished-commands view. It fills the model with the calendar date
 * columns, the graph days, the per-user table ranges and, when a user is given, that user's log
 * lists.
 */
public class WhatsUpByUserController extends BaseNavigationController
{
    @Override
    protected String getViewTitleKey()
    {
        return "finishedCmds.whatsUpPerUser.txt";
    }
    
    //
    // Build up the model, setting the userId, log file lists, days commands 
    // finished for the graph and the table, number of days on the graph and table.
    //
    @Override
    protected void initializeModel(
        Map<String, Object> model, 
        HttpServletRequest request) 
        throws PAMException
    {
        try
        {
            
            //
            // Get the user id and place in model.
            //
            String userId = request.getParameter("userId");
            // userId is null when the parameter is absent. It goes into the model unchanged, and
            // the log lists further down are added only when it is non-null.
            model.put("modattrUserId", userId);
            
            //
            // Get targetDate from request (if provided) and place in model.
            //
            String dateStr = request.getParameter("targetDate");
            // The raw string goes into the model, not the parsed date. When the parameter is
            // absent or empty, the reference stays at the current time.
            model.put("modelattrViewEndDate", dateStr);
            Date displayEndReference = new Date();
            if (dateStr != null && dateStr.length() > 0)
            {
                // Expects eight digits: year, month, day. A value that cannot be parsed throws
                // ParseException, which the catch below wraps in a PAMException.
                DateFormat fmtYearMonthDayDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                displayEndReference = fmtYearMonthDayDate.parse(dateStr);
            }
            Calendar displayEndDate = new GregorianCalendar();
            displayEndDate.setTime(displayEndReference);
            
            //
            // Get the finished command data from the tracker
            //
            ReducedCommandFinishedDataInterface reducedData = CommandsFinishedTracker.instance().performCountsTableReduction(userId, displayEndReference);
            int minDataYear = reducedData.getMinYear();
            int minDataDayOfYear = reducedData.getMinDayOfYear(); 
            int dataYear = displayEndDate.get(Calendar.YEAR);
            int dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
            
            //
            // The View needs a specified number of days since each displays 
            // by date (like a calendar).  These days would be used to draw the
            // calendar columns.  This time range is stored in the graph and
            // table ranges.  From the reduced data we have a range for what
            // time we have any data (any data at all....it may extend beyond
            // the range of data for the graphing or the table).  So, this 
            // loop builds that date list.  
            //
            List<CommandDensityDateInfo> dateList = new ArrayList<CommandDensityDateInfo>();
            // Steps back one day at a time until it passes the earliest day holding any data. Year
            // is compared first, so the walk stays correct across a year boundary. Inserting at
            // index 0 keeps the list oldest first. If the earliest data day is after the start
            // day, the list is empty.
            while (   
                dataYear > minDataYear 
                || (   dataYear == minDataYear 
                    && dataDayOfYear >= minDataDayOfYear))
            {
                // Each column is a placeholder with job count 1. The slow counts come from "0:0",
                // which parses to two numbers.
                CommandDensityDateInfo jddi = new CommandDensityDateInfo(displayEndDate.getTime(), 1, "0:0");
                dateList.add(0, jddi);
                displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
                dataYear = displayEndDate.get(Calendar.YEAR);
                dataDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
            }
            model.put("modelattrDateList", dateList);
            
            //
            // This code gets the days on which the command finished data was
            // recorded and only keeps 'n' of them...the 'n' most recent.  This
            // is used to build the graph data.
            //
            List<CommandFinishedInfo> graphData = reducedData.getGraphData();
            // The configured observation maximum limits the graph to that many days, ending at the
            // reference date.
            List<UserCommandCountsDataRange> graphDataRange = scanTableDataForRange(
                graphData, 
                getConfigProvider().getReducedCommandFinishedStatsGraphObservationMax(),
                displayEndReference);
            
            //
            // The graph shows the days of the first user range, or an empty
            // list if there is no data.
            //
            if(graphDataRange.size()>0){
                // Only the first user's range is graphed. Any other users in the graph data are
                // left out of the graph.
                List<CommandFinishedInfo> graphDataFilled = graphDataRange.get(0).getDays();
                model.put("modattrGraphData", graphDataFilled);
            }else{
                model.put("modattrGraphData", new ArrayList<CommandFinishedInfo>());
            }
            
            
            //
            // This code gets the days on which the command finished data was
            // recorded and only keeps 'n' of them...the 'n' most recent.  This
            // is used to build the most recent and therefore the smallest table
            // of data per user.
            //
            List<CommandFinishedInfo> tableData = reducedData.getTableData();
            List<UserCommandCountsDataRange> tableDataRange = scanTableDataForRange(
                    tableData, 
                getConfigProvider().getReducedCommandFinishedStatsTableObservationMax(),
                displayEndReference);
            
            // Unlike the graph, the table keeps the ranges of every user found in the data.
            model.put("modattrTableData", tableDataRange);
            
            //
            // Place a value in the model for the maximum number of characters
            // a command name or omr name can display before it is truncated.
            //
            int truncatedCommandNameMax = getConfigProvider().getTruncatedCommandNameMaximumLength()*2;
            model.put("modattrTruncatedCommandNameLengthMax", new Integer(truncatedCommandNameMax));
            
            //
            // If there is a userId specified...
            //
            if (userId != null)
            {
                UserAttributesManager uam = PAMSpringBeanLocator.getUserAttributesManager();
                CommandQueueManager ccm = PAMSpringBeanLocator.getCommandQueueManager();
                
                List<LogFileInfo> allLogs = ccm.getListAllCommandLogFiles(uam, null, false);
                model.put("modattrAllLogs", getUserLogs(userId, allLogs));
                List<LogFileInfo> errorLogs = ccm.getListErrorCommandLogFiles(null, false);
                model.put("modattrErrorLogs", getUserLogs(userId, errorLogs));
            }
        }
        catch (Exception e)
        {
            // Any failure here, including an unparseable targetDate, reaches the caller as a
            // PAMException carrying the cause.
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
    
    //
    // For a specified user and a list of logs, obtain the subset of logs
    // for that user.
    //
    private List<LogFileInfo> getUserLogs(String userId, List<LogFileInfo> in)
    {
        // Matching ignores case, and the input order is kept.
        List<LogFileInfo> out = new ArrayList<LogFileInfo>();
        int cnt = in.size();
        for (int i = 0; i < cnt; ++i)
        {
            LogFileInfo lfi = in.get(i);
            if (lfi.getUserId().equalsIgnoreCase(userId))
                out.add(lfi);
        }
        return out;
    }
    
    //
    // Group the data per user and give each user a range of days ending at
    // the display end reference and spanning at most maxObservations days.
    //
    private List<UserCommandCountsDataRange> scanTableDataForRange(List<CommandFinishedInfo> tableData, int maxObservations, Date displayEndReference)
    {
        
        //
        // Use the calendar to compute the first and last displayed day.
        //
        Calendar displayEndDate = new GregorianCalendar();
        // Requires non-null tableData. An empty list yields an empty result.
        displayEndDate.setTime(displayEndReference);
        int maxDisplayYear = displayEndDate.get(Calendar.YEAR);
        int maxDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
        // Steps back maxObservations - 1 days so the range includes both end days. With 7, it
        // spans the reference day and the 6 days before it. A value of 0 or less leaves the start
        // equal to the end, giving a one-day range.
        for (int i = 0; i < maxObservations - 1; ++i)
        {
            displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
        }
        int minDisplayYear = displayEndDate.get(Calendar.YEAR);
        int minDisplayDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
        
        //
        // Find out who this data is for and update the range.
        //
        List<UserCommandCountsDataRange> range = new ArrayList<UserCommandCountsDataRange>();
        int tableDataSize = tableData.size();
        // First pass: collect each distinct user id once, in first-seen order. User ids are
        // compared case-sensitively here, unlike in getUserLogs.
        for (int dataIdx = 0; dataIdx < tableDataSize; ++dataIdx)
        {
            CommandFinishedInfo jfi = tableData.get(dataIdx);
            UserCommandCountsDataRange udrMatch = null;
            for (int j = 0; j < range.size(); ++j)
            {
                UserCommandCountsDataRange udr = range.get(j);
                if (udr.getUserId().equals(jfi.getUserId()))
                {
                    udrMatch = udr;
                }
            }
            if (udrMatch == null)
            {
                udrMatch = new UserCommandCountsDataRange(jfi.getUserId());
                range.add(udrMatch);
            }
        }
        
        //
        // Set the range and the default values for days for each user.
        //
        for (int i = 0; i < range.size(); ++i)
        {
            UserCommandCountsDataRange udr = range.get(i);
            udr.setRange(minDisplayYear, maxDisplayYear, minDisplayDayOfYear, maxDisplayDayOfYear);
        }
        
        //
        // Now move the data into the range days, from the last entry
        // to the first.
        //
        for (int dataIdx = tableDataSize-1; dataIdx >= 0; --dataIdx)
        {
            CommandFinishedInfo jfi = tableData.get(dataIdx);
            UserCommandCountsDataRange udrMatch = null;
            for (int j = 0; j < range.size(); ++j)
            {
                UserCommandCountsDataRange udr = range.get(j);
                if (udr.getUserId().equals(jfi.getUserId()))
                {
                    udrMatch = udr;
                }
            }
            // Never null here, because the first pass registered every user id found in tableData.
            udrMatch.addDayInfo(jfi);
        }
        
        //
        // Now that the data is loaded, make sure that the surplus data
        // exceeding the observation size allowance is removed.
        //
        for (int i = 0; i < range.size(); ++i)
        {
            UserCommandCountsDataRange udr = range.get(i);
            udr.topOffData();
        }
        return range;
    }
}
