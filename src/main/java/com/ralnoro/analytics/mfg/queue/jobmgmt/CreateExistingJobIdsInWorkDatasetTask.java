package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Task to create the work.existingjobids dataset which contains the job id's of known queue
 * jobs that are not IMMEDIATE, not yet finished, or IMMEDIATE and finished within the
 * rescue cutoff.
 */
public class CreateExistingJobIdsInWorkDatasetTask extends TaskWspsSas
{
	private String _userUniqueName;
	private int _rescueAfterMinutes;

	/**
	 * Constructor.
	 * @param owningJob The job which owns this task.
	 * @param userUniqueName The unique name of the user whose jobs are listed.
	 * @param rescueAfterMinutes Minutes after which finished IMMEDIATE jobs are no longer listed.
	 */
	public CreateExistingJobIdsInWorkDatasetTask(
		JobInterface owningJob, String userUniqueName, int rescueAfterMinutes
	)
	{
		super( "TellSASCodeAboutExistingJobIds", owningJob );
		_userUniqueName = userUniqueName;
		_rescueAfterMinutes = rescueAfterMinutes;
	}

	/** Returns <code>true</code>, indicating that this is a cleanup task. */
	public boolean getIsCleanupTask()
	{
		return true;
	}

	/** Gets the SAS code that is used to perform the task's processing steps. */
	public String[] getSasCode()
	{
		String[] sasCode = null;
		try
		{
			// Here int times long gives long arithmetic. For example, 30 minutes gives 30 * 60 *
			// 1000 = 1,800,000 ms.
			long elapsedTimeToLetImmediateJobLinger = _rescueAfterMinutes * 60L * 1000L;

			List<JobStatus> existingBatchJobSpecs = new ArrayList<JobStatus>();
			AppCon.getQueueManager().getJobQueueSnapshot( existingBatchJobSpecs, _userUniqueName, true );

			List<String> sasCodeLines = new ArrayList<String>();
			sasCodeLines.add( "data work.existingjobids;" );
			// SAS truncates values longer than 32 characters when they are assigned to these
			// variables.
			sasCodeLines.add( "  length jobid $32;" );
			sasCodeLines.add( "  length subjectid $32;" );

			int batchJobCount = existingBatchJobSpecs.size();
			for( int i = 0; i < batchJobCount; i++ )
			{
				JobStatus jobStat = existingBatchJobSpecs.get( i );

				// Job type and run code must be non-null, and finished IMMEDIATE jobs need a done
				// date. Otherwise the RuntimeException below is thrown.
				boolean isImmediateJob = jobStat.getJobType().equalsIgnoreCase( "IMMEDIATE" );
				boolean isFinished = jobStat.getRunCode().equalsIgnoreCase( "FINISHED" );
				boolean isFinishedWithinJobRecoveryCutoff = false;
				if( isImmediateJob == true && isFinished == true )
				{
					long timeNow = System.currentTimeMillis();
					Date doneDate = jobStat.getDoneDate();
					isFinishedWithinJobRecoveryCutoff = ( ( timeNow - doneDate.getTime())
						< elapsedTimeToLetImmediateJobLinger );
				}

				// Every job is listed except an IMMEDIATE job that finished at least the cutoff
				// ago. With a 30-minute cutoff, a job finished 10 minutes ago is listed and one
				// finished 45 minutes ago is not.
				if( ( isImmediateJob == false || ( isFinished == false || isFinishedWithinJobRecoveryCutoff == true ) ) )
				{
					String jobId = jobStat.getJobId();
					String subjectId = jobStat.getSubjectId();
					sasCodeLines.add( "  jobid='" + quoteSasValue( jobId ) + "';" );
					sasCodeLines.add( "  subjectid='" + quoteSasValue( subjectId ) + "';" );
					sasCodeLines.add( "  output;" );
				}
			}

			sasCodeLines.add( "run;" );

			sasCode = new String[sasCodeLines.size()];
			for( int i = 0; i < sasCodeLines.size(); i++ )
			{
				String codeLine = sasCodeLines.get( i );
				sasCode[i] = codeLine;
			}
		}
		catch( Exception e )
		{
			throw new RuntimeException(
				"Failed to create SAS code to define work.existingjobids for job synchronization process" , e );
		}
		return sasCode;
	}

	/** Escapes single quotes so the value can be placed inside a single-quoted SAS string literal. */
	private static String quoteSasValue( String value )
	{
		// A null value becomes the text "null". For example, O'X becomes O''X.
		return String.valueOf( value ).replace( "'", "''" );
	}
}
