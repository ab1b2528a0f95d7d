package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.jct.JCTColumnUpdateSpec;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * TaskJavaQueueJCTBase updates The Queues job control table
 */
public abstract class TaskJavaQueueJCTBase extends TaskJava {

	public static Logger _logger = Logger.getLogger(TaskJavaQueueJCTBase.class
		.getName());

	/**
	 * Constructor
	 * 
	 * @param owningJob the job to which this task belongs
	 */
	public TaskJavaQueueJCTBase(JobInterface owningJob) {
		super(owningJob);
	}

	/**
	 * Overridden from base class, marks this task as a cleanup task.
	 * 
	 * @return true
	 */
	public boolean getIsCleanupTask() {
		return true;
	}

	
	/**
	 * Puts a record in a list of records to insert in the job control table
	 * 
	 * @param jobSpecToInsert
	 */
	protected void putJctRecordToInsert(JobSpec jobSpecToInsert)
			throws QueuingException {
		putJobSpecToList(jobSpecToInsert, "InterTaskResultName_JCTToAdd");
		addMetaMessage(jobSpecToInsert, "Queue.jct.listAddOption.add.txt");
	}
	
	/**
	 * Puts a record that needs to be updated in the job control table
	 * 
	 * @param jobSpecToUL
	 */
	protected void putJctJobSpecToUpdate(JobSpec jobSpecToUL)
			throws QueuingException {
		putJobSpecToList(jobSpecToUL, "InterTaskResultName_JCTToUpdate");
	}
	
	/**
	 * Puts a record in a list of records to delete in the job control table
	 * 
	 * @param jobSpecToDelete
	 */
	protected void putJctRecordToDelete(JobSpec jobSpecToDelete)
			throws QueuingException {
		putJobSpecToList(jobSpecToDelete, "InterTaskResultName_JCTToDelete");
		addMetaMessage(jobSpecToDelete, "Queue.jct.listAddOption.delete.txt");
	}
	
	/**
	 * Puts the specified jobspec into a list
	 * 
	 * @param jobSpec the jobSpec object to put into the list
	 * @param listName the name of the list (should match the task input parm name for the
	 * Job Control Table Record Update Task
	 * 
	 * @throws QueuingException
	 */
	private void putJobSpecToList(JobSpec jobSpec, String listName) throws QueuingException {
		try {
			List itemList = (List) getInterTaskResult(listName);
			if (itemList == null) {
				itemList = new ArrayList();
				insertInterTaskResult(listName, itemList);
			}

			for (int i=itemList.size()-1; i >= 0; i--) {
				final JobSpec testJobSpec = (JobSpec) itemList.get(i);
				if (testJobSpec.equalsByInstanceIdentity(jobSpec) || testJobSpec.equals(jobSpec)) {
					itemList.remove(testJobSpec);
					break;
				}
			}

			itemList.add (jobSpec);
		} catch (Exception e) {
			throw new QueuingException ("Failed to put JCT record into named list: [" +
					listName + "]", e);
		}
	} // END private void putJobSpecToList(JobSpec jobSpec, String listName) 

	protected void generateJobAttributeChanges(JobSpec shouldBeStat, JobSpec currentlyIsStat) throws QueuingException {

		final Map shouldBeAttrs = shouldBeStat.getJobAttributes();
		final Map currentlyIsAttrs = currentlyIsStat.getJobAttributes();
		Iterator keys = shouldBeAttrs.keySet().iterator();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			String shouldBeValue = (String) shouldBeAttrs.get(key);
			String currentlyIsValue = (String) currentlyIsAttrs.get(key);

			if ((shouldBeValue != null) && (currentlyIsValue != null) && (!shouldBeValue.equalsIgnoreCase(currentlyIsValue))) {
				UpdateJobAttributeSpec spec = new UpdateJobAttributeSpec(currentlyIsStat.getJobId(), key, shouldBeValue);
				putObjectToList(spec, "InterTaskResultName_JobAttrUpdates");
				// set the existing value to the new one, so the same attribute
				// is not updated more than once
				currentlyIsAttrs.put(key, shouldBeValue);
			}

		}
	}

	
	/**
	 * Puts a JCT record column/value combination to update on a JCT record
	 * 
	 * @param jobId the id of the job for which a column update must occur, also used as the list name
	 * @param colUpdate the column/value combination to update
	 * 
	 * @throws QueuingException
	 */
	protected void putJctColumnValueToUpdate (String jobId, JCTColumnUpdateSpec colUpdate) throws QueuingException {
		putObjectToList(colUpdate, jobId);
	}
	
	/**
	 * Puts an object into a list, replacing an equal object already in the list.
	 * 
	 * @param object the object to put into the list
	 * @param listName the name of the list (should match the task input parm name for the
	 * Job Control Table Record Update Task
	 * 
	 * @throws QueuingException
	 */
	private void putObjectToList(Object object, String listName) throws QueuingException {
		try {
			List itemList = (List) getInterTaskResult(listName);
			if (itemList == null) {
				itemList = new ArrayList();
				insertInterTaskResult(listName, itemList);
			}

			for (int i=itemList.size()-1; i >= 0; i--) {
				final Object testEquals = itemList.get(i);
				if (testEquals.equals(object)) {
					itemList.remove(testEquals);
					break;
				}
			}

			itemList.add(object);
		} catch (Exception e) {
			throw new QueuingException ("Failed to put JCT record into named list: [" +
					listName + "]", e);
		}
	}

	private void addMetaMessage (JobSpec record, String baseMsgCode) {
		try {
			final Map jobAttrs = record.getJobAttributes();
			final Set keySet = jobAttrs.keySet();
			final Iterator keys = keySet.iterator();
			StringBuffer attrValues = new StringBuffer();
			String key = null;
			String value = null;

			// Build the list of job attributes for the meta message
			while (keys.hasNext()) {
				key = (String) keys.next();
				value = (String) jobAttrs.get(key);
				if (attrValues.length() > 0) {
					attrValues.append(", ");
				}
				attrValues.append(key).append("=").append(value);
			}

			Object[] args = {
				RB.getStringResource(baseMsgCode),
				record.getJobId(),
				record.getJobType(),
				record.getJobName(),
				record.getSubjectId(),
				record.getSubjectType(),
				record.getRunCode(),
				attrValues.toString()
			};
			String message = MessageFormat.format(RB.getStringResource("Queue.jct.listJobContentMessage.fmt"), args);

			getOwningJob().logMetaMessage(message);
		} catch (Exception e) {
			// Do Nothing, best effort only here
		}
	}
	/**
	 * If this task fails, add a message to the job header's meta messages, which
	 * will aid in reporting job failures
	 * 
	 */
	public void setExecutionError (Throwable error) {
		super.setExecutionError (error);

		final JobInterface job = getOwningJob();
		logJobControlErrorToMetaMessages(job, this, error);
	}

	public static void logJobControlErrorToMetaMessages(JobInterface job, TaskInterface task, Throwable t) {
		try {
			StringBuffer sb = new StringBuffer();

			Throwable root = QueueClientUtil.getRootCause(t);
			String errorCause = root.getLocalizedMessage();
			if ((errorCause == null) || (errorCause.length() == 0)) {
				errorCause = root.getClass().getName();
			}

			File jobLogFile = QueueUtil.getJobLogFile(job);
			writeJobLogViewComment(sb, jobLogFile.getAbsolutePath());
			String message = RB.getStringResource("Queue.jct.jobSynchError.title.txt");
			String message1 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError1.fmt.txt"),
				errorCause);
			String message2 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError2.fmt.txt"),
				task.getClass().getName());
			String message3 = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchError3.fmt.txt"),
				sb.toString());

			job.logMetaHeading(message);
			job.logMetaMessage(message1);
			job.logMetaMessage(message2);
			job.logMetaMessage(message3);

		} catch (Exception e) {
			// Best effort only here
			_logger.error ("Failed to log job control error to meta messages", e);
		}
	}

	private static void writeJobLogViewComment (StringBuffer sb, String logFile) {
		String message = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchErrorLogFileReference.fmt.txt"), logFile);
		sb.append(message);
	}

} // END  public abstract class TaskJavaQueueJCTBase extends TaskJava
