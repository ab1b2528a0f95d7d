package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.HTMLHelper;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base task class that supports putting records into named list for subsequent processing for Adds/Deletes into JCT. 
 */
public abstract class TaskJavaQueueJCTBase extends TaskJava {
	
	public TaskJavaQueueJCTBase(JobInterface owningJob) {
		super(owningJob);
	}

	/**
	 * Default is for this to be a cleanup task
	 */
	@Override
	public boolean getIsCleanupTask() {
		return true;
	}

	/**
	 * Add the JobSpec as an item to the named list result for subsequent Add to JCT table.
	 * 
	 * @param record
	 */
	protected void putJctRecordToInsert(JobSpec record) 
	throws QueuingException {
		// These list names are the inter-task result keys the later add, update and delete tasks
		// read.
		putJobSpecToList(record, "InterTaskResultName_JCTToAdd");
		addMetaMessage(record, "Queue.jct.listAddOption.add.txt");
	}
	
	/**
	 * Add the JobSpec as an update item to the named list result for subsequent update in JCT table.
	 * 
	 * @param record
	 */
	protected void putJctJobSpecToUpdate(JobSpec record) 
	throws QueuingException {
		putJobSpecToList(record, "InterTaskResultName_JCTToUpdate");
	}
	
	/**
	 * Add the JobSpec as an item to the named list result for subsequent Delete from JCT table.
	 * 
	 * @param record
	 */
	protected void putJctRecordToDelete(JobSpec record) 
	throws QueuingException {
		putJobSpecToList(record, "InterTaskResultName_JCTToDelete");
		addMetaMessage(record, "Queue.jct.listAddOption.delete.txt");
	}

	private void putJobSpecToList(JobSpec jobSpec, String listName) 
	throws QueuingException {
		try {
			List itemList = (List)getInterTaskResult(listName);
			if (itemList == null) {
				itemList = new ArrayList();
				insertInterTaskResult(listName, itemList);
			}
			
			// just be sure to remove a previous instance of this record (should no be the case)
			for (int i = itemList.size() - 1; i >= 0; i--) {
				JobSpec testJobSpec = (JobSpec)itemList.get(i);
				if (testJobSpec.equalsByInstanceIdentity(jobSpec) || testJobSpec.equals(jobSpec)) {
					itemList.remove(testJobSpec);
					break;
				}
			}
			
			itemList.add(jobSpec);
		}
		catch (Exception e) {
			throw new QueuingException("Failed to put JCT record into named list: [" + listName + "]", e);
		}
	}
	/**
	 * Populate a list of what job attribute records are required to change in the JCT
	 * 
	 * @param shouldBeStat this should be what is now the currently requested job spec
	 * @param currentlyIsStat this should be what is current in the JCT
	 * 
	 * @throws QueuingException
	 */
	protected void generateJobAttributeChanges(JobSpec shouldBeStat, JobSpec currentlyIsStat) 
	throws QueuingException {
		Map shouldBeAttrs = shouldBeStat.getJobAttributes();
		Map currentlyIsAttrs = currentlyIsStat.getJobAttributes();
		
		// Only keys in the should-be map are examined. Attributes present only on the current
		// record are never queued or removed.
		Iterator keys = shouldBeAttrs.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			
			Object shouldBeValueObj = shouldBeAttrs.get(key);
			Object currentlyIsValueObj = currentlyIsAttrs.get(key);
			
			// An update is queued only when both values are non-null Strings that differ ignoring
			// case. For example "Y" against "y" gives no update.
			if ((shouldBeValueObj != null && shouldBeValueObj instanceof String) &&
			    (currentlyIsValueObj != null && currentlyIsValueObj instanceof String)) {
			
				String shouldBeValue = (String)shouldBeValueObj;
				String currentlyIsValue = (String)currentlyIsValueObj;
				
				if (!shouldBeValue.equalsIgnoreCase(currentlyIsValue)) {
					// place JobAttribute mod here
					UpdateJobAttributeSpec spec = new UpdateJobAttributeSpec(currentlyIsStat.getJobId(), key, shouldBeValue);
					// UpdateJobAttributeSpec equality is job id plus attribute name. A later
					// change to the same attribute therefore replaces the pending one.
					putObjectToList(spec, "InterTaskResultName_JobAttrUpdates");
					// Storing the new value in currentlyIsAttrs means a later comparison against
					// that same map finds no difference.
					currentlyIsAttrs.put(key, shouldBeValue);
				}
			}
		}
	}
	
	/**
	 * This supplies a list of columnname= value mods for the rows in the JCT in relation to the job id supplied.
	 * 
	 * @param jobId
	 * @param colUpdate
	 * @throws QueuingException
	 */
	protected void putJctColumnValueToUpdate(String jobId, JCTColumnUpdateSpec colUpdate) 
	throws QueuingException {
		// The job id is the list name, so column updates are grouped per job under an inter-task
		// result named by that id.
		putObjectToList(colUpdate, jobId);
	}
	
	private void putObjectToList(Object object, String listName) 
	throws QueuingException {
		try {
			List itemList = (List)getInterTaskResult(listName);
			if (itemList == null) {
				itemList = new ArrayList();
				insertInterTaskResult(listName, itemList);
			}
			
			// just be sure to remove a previous instance of this record (should not be the case)
			for (int i = itemList.size() - 1; i >= 0; i--) {
				Object testEquals = itemList.get(i);
				if (testEquals.equals(object)) {
					itemList.remove(testEquals);
					break;
				}
			}
			
			itemList.add(object);
		}
		catch (Exception e) {
			throw new QueuingException("Failed to put JCT record into named list: [" + listName + "]", e);
		}
	}
	
	private void addMetaMessage(JobSpec record, String contextKey) {
		try {
			Map jobAttrs = record.getJobAttributes();
			Set keySet = jobAttrs.keySet();
			Iterator keys = keySet.iterator();
			StringBuffer attrValues = new StringBuffer();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				String value = (String)jobAttrs.get(key);
				if (attrValues.length() > 0) {
					attrValues.append(", ");
				}
				
				attrValues.append(key).append("=").append(value);
			}
			
			// This order must match placeholders {0} to {7} in the format resource.
			Object[] args = { RB.getStringResource(contextKey),
							  record.getJobId(), 
							  record.getJobType(), 
							  record.getJobName(), 
							  record.getJobLabel(),
							  record.getSubjectId(),
							  record.getSubjectType(),
							  attrValues.toString()
							};
			
			String message = MessageFormat.format(RB.getStringResource("Queue.jct.listJobContentMessage.fmt"), args);
			
			getOwningJob().logMetaMessage(message);
		}
		catch (Exception e) {}
	}

	@Override
	public void setExecutionError(Throwable error) {
		// log off to queue level error (warning only)
		super.setExecutionError(error);

		// log to meta messages explicit on the job control table error where error was in this particular task.
		JobInterface job = getOwningJob();
		// The error goes both to the queue level and to the job's meta messages.
		logJobControlErrorToMetaMessages(job.getLogger(), job, this, error);
	}
	
	/**
	 * Utility method to log a standard job control error to roaing jobs meta messages
	 * 
	 * @param logger
	 * @param job
	 * @param task
	 * @param t
	 */
	public static void logJobControlErrorToMetaMessages(LoggerInterface logger, JobInterface job, TaskInterface task, Throwable t) {
		try {
			StringBuffer sb = new StringBuffer();
			
			Throwable root = QueueClientUtil.getRootCause(t);
			
			String errorCause = root.getLocalizedMessage();
			// Falls back to the exception class name when the root cause has no message.
			if (errorCause == null || errorCause.length() == 0) {
				errorCause = root.getClass().getName();
			}

			HTMLHelper htmlHelper = new HTMLHelper();
			
			File jobLogFile = QueueUtil.getJobLogFile(job);
			htmlHelper.writeJobLogViewLink(sb, jobLogFile.getAbsolutePath());
			
			String message = RB.getStringResource("Queue.jct.jobSynchError.title.txt");
			String message1 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError1.fmt.txt"), errorCause);	
			String message2 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError2.fmt.txt"), task.getClass().getName());
			String message3 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError3.fmt.txt"), sb.toString());
			
			job.logMetaHeading(message);
			job.logMetaMessage(message1);
			job.logMetaMessage(message2);
			job.logMetaMessage(message3);	
		}
		catch (Exception e) {
			// Errors during this logging go only to the logger and are never rethrown.
			logger.error("Failed to log job control error to meta messages: " + e.getLocalizedMessage());
		}		
	}
}
