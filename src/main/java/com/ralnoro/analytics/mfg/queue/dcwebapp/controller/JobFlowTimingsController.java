package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.JobSummaryInfo;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class JobFlowTimingsController extends BaseNavigationController {
	/**
	 * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#getViewTitleKey()
	 */
    @Override
    protected String getViewTitleKey() {
        return "jobStat.menuScreen.jobStreamFlowViewLabel.txt";
    }
    
    /**
     * @see com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController#initializeModel(Map, HttpServletRequest)
     */
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
    	List<JobSummaryLine> jobSummaryLogItems;
    	
        try {
           QueueManagerProxy queueMgr = getQM(request);
           String clearCurrentTimings =
            request.getParameter("ClearJobStreamData");
            
           // The timings file is deleted before the log items are fetched for this request.
           if(!QueueClientUtil.isEmpty(clearCurrentTimings)){
              // Delete the current job stream time data snapshot. The
              // user has elected to begin gathering statistics.
              QueueUtil.deleteJobStreamTimingsFile();
           }//if
           
           try
           {
           		jobSummaryLogItems = queueMgr.getJobSummaryLogItems();

           }catch (Exception e) {
        	   // This failure gets wrapped twice, first here and then as a QueuingException by the
        	   // outer catch.
        	   throw new RuntimeException("Failed to get Queue Manager proxy or job flow log items", e);
           }

           List<String> userIds = scanJobsForUserList(jobSummaryLogItems);
	       List<JobSummaryInfo> userJobSummaries = new ArrayList<JobSummaryInfo>();
	    
	       for (int i=0 ; i<userIds.size() ; i++){
	    	   String userId = userIds.get(i);
	    	   List<JobSummaryLine> userItems = getItemsForUser(jobSummaryLogItems,userId);
	    	   // Each user's scan writes gap times into the JobStart lines it shares with
	    	   // jobSummaryLogItems.
	    	   JobSummaryInfo jsiUser = scanJobsForValues(userItems);
	    	   jsiUser.userId = userId;
	    	   jsiUser.userLogLines = userItems;
	    	   userJobSummaries.add(jsiUser);
	       }//for


           //This will add cumulative and slow job info from the job summary
           //info object
           JobSummaryInfo jsi = scanJobsForValues(jobSummaryLogItems);
           model.put("modattrJobSummaryInfo", jsi);
           model.put("modattrJobSummaryLogItems", jobSummaryLogItems);
           model.put("modattrUserJobSummaries", userJobSummaries);
           model.put("modattrShareLogLocation", configProvider.getQueueShareLogDirectory());
           

           
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
        }
    }
    
    
    /*
     * 
     * Scan incoming job summary log items to compute a set of user IDs whose
     * jobs are contained in the list.
     * 
     */
    private List<String> scanJobsForUserList(List<JobSummaryLine> items){
    	
    	List<String> users = new ArrayList<String>();
    	
        for(int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++){

        	JobSummaryLine summaryLine = items.get(queueInfoIdx);
            String userId = summaryLine.getUserId();
            
            
            // Lines whose user is "?" are left out of the user list, so they appear in no per-user
            // summary. A null user ID throws NullPointerException.
            if (!userId.equalsIgnoreCase("?")){
            	boolean found = false;
            	// Duplicates are found ignoring case. The first spelling seen is kept, and the
            	// list stays in first-seen order.
            	for (int i=0 ; !found && i < users.size() ; i++){
            		String testUserId = users.get(i);
            		if (testUserId.equalsIgnoreCase(userId)){
            			found = true;
            		}//if
            	}//for
            	if (!found){
            		users.add(userId);
            	}//if
            }//if
        }//for
        
    	
    	return users;
    	
    	
    }//scanJobsForUserList

    
    /*
     * 
     * Scan incoming job summary log items to compute the earliest and latest
     * job log times and other summary information.
     * 
     */
    private JobSummaryInfo scanJobsForValues(List<JobSummaryLine> items){

    	JobSummaryInfo jsi = new JobSummaryInfo();
    	
    	//tracking the current job end to compute a gap between jobs
    	long currentJobEndTime = -1;

        for(int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++){
        	
        	JobSummaryLine summaryLine = items.get(queueInfoIdx);
        	String type = summaryLine.getType();
        	
        	// A null type throws NullPointerException. Types that match none of the branches are
        	// ignored.
        	if (type.equalsIgnoreCase("JobStart")){
        		//compute a wait time between jobs
        		if (currentJobEndTime > 0){
        			long gapBetweenLastJobAndThisJob = summaryLine.getJobStartOrStopTime() - currentJobEndTime;
        			//store the gap as the run time of the job start line
        			summaryLine.setRunTime(gapBetweenLastJobAndThisJob);
        			
        		}//if

        		
        		// 0 means "not set yet", so a real start time of 0 would be replaced by any later
        		// start.
        		if (jsi.earliestJobStartTime == 0 || summaryLine.getJobStartOrStopTime() < jsi.earliestJobStartTime){
        			jsi.earliestJobStartTime = summaryLine.getJobStartOrStopTime();
        		}//if
        	}//jobstart
        	else if (type.equalsIgnoreCase("Connect")){
        		jsi.connectCount++;
        		jsi.cumulativeConnectTime = jsi.cumulativeConnectTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("Disconnect")){
        		jsi.disconnectCount++;
        		jsi.cumulativeDisconnectTime = jsi.cumulativeDisconnectTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("JobEnd")){
        		//keep track of the last job end to be able to compute
        		//the time between it and the next job start
        		currentJobEndTime = summaryLine.getJobStartOrStopTime();
        		if (jsi.latestJobEndTime == 0 || summaryLine.getJobStartOrStopTime() > jsi.latestJobEndTime){
        			jsi.latestJobEndTime = summaryLine.getJobStartOrStopTime();
        		}//if
        		jsi.completedJobs.add(summaryLine);
        		jsi.jobCount++;
        		jsi.cumulativeRunTime = jsi.cumulativeRunTime + summaryLine.getRunTime();
        		jsi.cumulativeStartTime += summaryLine.getStartTime();
        		jsi.cumulativeWaitTime += summaryLine.getWaitTime();
        		jsi.cumulativeLogTime += summaryLine.getLogTime();
        		
        	}//else if
        	else if (type.equalsIgnoreCase("TaskEnd")){
        		jsi.taskCount++;
        	}//else if
        	else if (type.equalsIgnoreCase("SQL")){
        		jsi.queryCount++;
        		long queryTime = summaryLine.getQueryTime();
        		long resultTime = summaryLine.getResultTime();
        		// Non-positive times count as 0. For example, a query time of 120 with a result
        		// time of -1 adds 120.
        		jsi.cumulativeQueryTime = jsi.cumulativeQueryTime + 
        								  (queryTime > 0? queryTime : 0) +
        								  (resultTime > 0? resultTime : 0);
        	}//else if
        	else if (type.equalsIgnoreCase("CatRead")){
        		jsi.catReadCount++;
        		jsi.cumulativeCatReadTime =jsi.cumulativeCatReadTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("CatWrite")){
        		jsi.catWriteCount++;
        		jsi.cumulativeCatWriteTime =jsi.cumulativeCatWriteTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("SASCode")){
        		jsi.sasCodeCount++;
        		jsi.cumulativeSASCodeTime =jsi.cumulativeSASCodeTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("Metadata")){
        		jsi.metadataCount++;
        		jsi.cumulativeMetadataTime =jsi.cumulativeMetadataTime + summaryLine.getRunTime();
        	}//else if
        	else if (type.equalsIgnoreCase("Error")){
        		jsi.errorCount++;
        	}//else if
        	
        }//for
        
        
        //store things in the summary info that we can't easily use with the raw long values
        jsi.earliestJobStart = new Date(jsi.earliestJobStartTime);
        jsi.latestJobEnd = new Date(jsi.latestJobEndTime);
    	
    	return jsi;
    }//scanJobsForValues

    
    
    
    /*
     * 
     * Collect the job summary log items that belong to the given user ID.
     * 
     */
    private List<JobSummaryLine> getItemsForUser(List<JobSummaryLine> items, String userId){

    	List<JobSummaryLine> userItems = new ArrayList<JobSummaryLine>();

        for(int queueInfoIdx = 0; items != null && queueInfoIdx < items.size(); queueInfoIdx++){

        	JobSummaryLine summaryLine = items.get(queueInfoIdx);
            String lineUserId = summaryLine.getUserId();
            
            // Matching ignores case, so one entry in the user list collects lines with any
            // spelling of that ID. Lines with a null user are skipped.
            if (lineUserId != null && lineUserId.equalsIgnoreCase(userId)){
            	userItems.add(summaryLine);
            }//if
        }//for
    	
    	return userItems;
    	
    }//getItemsForUser

    
}
