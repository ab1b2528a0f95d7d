package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchDirectoryNameFromUserAttributesTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.jct.FetchDirectoryNameForSystemUserTask;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Static utility methods added without a better place to hang them.
 *  
 *
 */
public class MiscUtil {

	/**
	 * Doubles are truncated toward zero, so 3.9 gives "3" and -2.5 gives "-2". A null obj throws
	 * NullPointerException.
	 */
	public static String convertObjToStr(final Object obj) {
		String strValue = null;
		// some queue parameters are strings, others are integers.
		// this is intended to abstract that distinction.
		if (obj instanceof String) {
			strValue = (String) obj;
		} else if (obj instanceof Double) {
			strValue = "" + ((Double) obj).intValue();
		} else {
			// default to using the object toString values.
			strValue = obj.toString();
		}

		return strValue;
	}

    /**
     * Adds the directory name lookup tasks for the job's user to the job.
     * 
     * @param job
     * @throws QueuingException
     */
    public static void addPrefixTasks(final JobInterface job) throws QueuingException {

    	// if prefix tasks are populated for this job.
    	List prefixTasks = getBatchJobPrefixTasks(job.getExecContext().getUserUniqueName(), job);
    	// Always true for the list from getBatchJobPrefixTasks, which holds exactly one task.
    	if (prefixTasks != null && prefixTasks.size() > 0) {
    		// add tasks to job
    		job.addTasks(prefixTasks);
    	}
    }
    
    /**
     * Builds the directory name lookup task for the given user: the system
     * user task if the user is the job's system user, otherwise the user
     * attributes task.
     * 
     * @param userUniqueId
     * @param job
     * @throws QueuingException
     */
    public static List getBatchJobPrefixTasks(final String userUniqueId, final JobInterface job) throws QueuingException {
    	    	
    	List prefixTasks = new ArrayList();
		// if userId is systemUserId
    	String systemUserUniqueName = job.getSystemUserUniqueName();
    	// Compared case-insensitively; a null userUniqueId throws NullPointerException. Exactly
    	// one task is added either way.
    	if (userUniqueId.equalsIgnoreCase(systemUserUniqueName)) {
    		FetchDirectoryNameForSystemUserTask sysUserTask = 
    				new FetchDirectoryNameForSystemUserTask(job);
    		prefixTasks.add(sysUserTask);
    	} else {
    		FetchDirectoryNameFromUserAttributesTask userAttrsTask = 
    			new FetchDirectoryNameFromUserAttributesTask(job, userUniqueId);
    		prefixTasks.add(userAttrsTask);
    	}
    	
        return prefixTasks;
    }

        /**
     * The integer a string holds, or the default when it holds none.
     */
    public static int getInt(final String value, final int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

/***
     * Builds a failure reason from the root cause of the given exception.
     * If the root cause is a WarrantyException with an error code, the error code
     * is used.  Failing that, it returns the message from the root cause exception
     * object prefixed with its class name if set, or failing that the class name of
     * the root cause exception object.
     * @param e
     * @return the failure reason
     */
    public static String getRootFailureReason(final Throwable e) {
    	
    	String failureReason = null;
    	
    	// The reason comes from the deepest cause, not from e itself, so wrapping layers don't
    	// change it.
    	Throwable rootCause = QueueClientUtil.getRootCause(e);
    	
    	// if the failure is a warranty exception object 
    	if (rootCause instanceof WarrantyException) {
    		// cast to warranty exception
    		WarrantyException we = (WarrantyException)rootCause;
    		// get error code
    		ErrorCode ec = we.getErrorCode();
    		// if error code is set
    		if (ec != null) {
    			// stringify
    			failureReason = ec.toString();
    		}
    	}
    	
    	// Reached when the root cause isn't a WarrantyException or has no error code. For example,
    	// an IOException with message "disk full" yields "java.io.IOException: disk full".
    	if (failureReason == null) {
    		// get root cause error message
    		failureReason = rootCause.getLocalizedMessage();
    		// if not populated, use class of the root cause
    		if (failureReason == null) {
    			failureReason = rootCause.getClass().getName();
    		} else {
    			// normal processing:  prefix the error message with the exception class.
   				failureReason = rootCause.getClass().getName() + ": " + failureReason;
    		}
    	}
    	return failureReason;
    }

    /**
     * Finds a mid-tier job matching the analysisId and job name
     * and removes it if found.  
     * @param analysisId       the metadata object ID of the analysis 
     * @param jobName          the name of the analysis job
     */
    public static void deleteMidTierAnalysisJobGivenParameters(final ID analysisId, final String jobName) 
    throws WarrantyException {
        //find the job
        JobSpec jobSpec = WarrantyJobService.instance().findJobBySubjectId("warrantyAnalysis." + jobName, 
        		analysisId.getInternalRep(), false);

        // The lookup key is "warrantyAnalysis." plus jobName, matched against the analysis ID's
        // internal representation. When nothing matches, the method returns without error.
        if(jobSpec != null) {
            //remove the finished job
            WarrantyJobService.instance().removeFinishedBatchJob(jobSpec.getJobId());
        }
    }
}
