package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobAttributesTableTask;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobControlTableTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * This command is responsible for generating a unified snapshot of all jobs in this
 * queue.
 * <p>
 * 3 tasks are run:<br>
 * The first task reads the JOB_CONTROL table records, the second task reads the
 * JOB_ATTRIBUTES table information, and the third task consolidates the in-memory
 * job status objects with the JOB_CONTROL records into one list.
 * 
 */
public class GetUnifiedBatchQueueSnapshotCommand extends JobCommand   {

	private List<Object> _consolidatedJobSpecs = new ArrayList<Object>();
	
	private String[] _ignoreSubjectTypes = null;
	
	/**
	 * This constructor is used to create the command for reading the entire JCT Library
	 * (parmslSchema)
	 * 
	 * @param queueManager  {@link QueueManager} that owns  the job
	 */
	public GetUnifiedBatchQueueSnapshotCommand(QueueManager queueManager, String[] ignoreSubjectTypes) {
		super(queueManager, null, "QueuingSubsystem");
		this._ignoreSubjectTypes = ignoreSubjectTypes;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#preProcess()
	 */
	@Override
	protected List<TaskInterface> preProcess() throws QueuingException {
		String jobControlLibraryName = getQueueManager().getConfigurationPropertyProvider().getQueueJobControlTableSchemaName();
		ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
		// ignoreSubjectTypes may be null; ReadJobControlTablesCommand passes null here.
		tasks.add(new ReadJobControlTableTask(null, jobControlLibraryName, this._ignoreSubjectTypes));
		tasks.add(new ReadJobAttributesTableTask(null, jobControlLibraryName));
		// The consolidation task reads the "InterTaskResultName_JCTAllRows" result, so it must
		// stay after ReadJobControlTableTask.
		tasks.add(new ConsolidateJobStatusObjectsTask());
		return tasks;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.JobCommand#postProcess(com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface)
	 */
	@Override
	protected Object postProcess(JobInterface job) throws QueuingException {
		return _consolidatedJobSpecs;
	}
	
	/**
	 * This nested class consolidates JobStatus instances and JCT Information into one unified list.
	 * JCT records that share a job id with an in-memory job are dropped in favour of the in-memory object.
	 * 
	 * Finished IMMEDIATE and OFFPEAK jobs read from the JCT are removed from the list when no
	 * matching in-memory job exists.
	 * 
	 */
	class ConsolidateJobStatusObjectsTask extends TaskJava {

		public ConsolidateJobStatusObjectsTask() {
			super(null);
		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.mfg.queue.task.TaskAbstractBase#execute()
		 */
		@Override
		public void execute() {
			try {
				// GET IN-MEMORY JOBS
				List<JobStatus> jobSnapshots = new ArrayList<JobStatus>(); 
				// In-memory jobs come from the AppCon queue manager, not from getQueueManager().
				AppCon.getQueueManager().getJobQueueSnapshot(jobSnapshots, this.getInvokingUserUniqueName(), true);
				
				// GET JOB CONTROL TABLE JOBS
				@SuppressWarnings("unchecked")
				List<JobStatus> jobRecs = (List<JobStatus>)this.getInterTaskResult("InterTaskResultName_JCTAllRows");
				
				// REMOVE ALL JCT ROWS THAT DUPLICATE AN IN-MEM JOB
				int midCnt = jobSnapshots.size();
			        int jctRecIdx = 0;

				// Each in-memory job removes at most one JCT row with the same id
				// (case-insensitive). The break stops at the last matching index, so a second
				// duplicate row stays in the list.
				for (int midTierJobIdx = 0; midTierJobIdx < midCnt; midTierJobIdx++) {
					JobStatus jobStat = jobSnapshots.get(midTierJobIdx);

					// FIND AND REMOVE MATCHING JOB REC
					for (jctRecIdx = jobRecs.size()-1; jctRecIdx >= 0; jctRecIdx--) {
						JobStatus recStat = jobRecs.get(jctRecIdx);
						if (recStat.getJobId().equalsIgnoreCase(jobStat.getJobId())) {
							jobRecs.remove(recStat);
							break;
						}
					}
					
				}
						
				// REMOVE FINISHED IMMEDIATE/OFFPEAK JCT ROWS THAT HAVE NO MATCHING IN-MEM JOB
				for (jctRecIdx = jobRecs.size()-1; jctRecIdx >= 0; jctRecIdx--) {
					JobStatus recStat = jobRecs.get(jctRecIdx);

					// A null job type or run code throws here, and the catch records it as an
					// execution error.
					if ((recStat.getJobType().equalsIgnoreCase("IMMEDIATE") || recStat.getJobType().equalsIgnoreCase("OFFPEAK")) 
							&& recStat.getRunCode().equalsIgnoreCase("FINISHED")) {
						boolean matched = false;
						
						// LOOK FOR A MATCHING MIDTIER JOB STAT
						for (int midTierJobIdx = 0, midCnt1 = jobSnapshots.size(); (matched == false) && (midTierJobIdx < midCnt1); midTierJobIdx++) {
							JobStatus jobStat = jobSnapshots.get(midTierJobIdx);

							if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId()))
								matched = true;
						}
						
						if (matched == false)
							jobRecs.remove(recStat);
					}
				}

				// In-memory jobs come first, followed by the remaining JCT rows.
				_consolidatedJobSpecs.addAll(jobSnapshots);
				_consolidatedJobSpecs.addAll(jobRecs);
				
			} catch (Exception e) {
				this.setExecutionError(e);
			}
		}
	}
}
