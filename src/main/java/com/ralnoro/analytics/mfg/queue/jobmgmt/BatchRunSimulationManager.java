/*
 * Queues requests to change job control table run codes, either releasing a record from LATER to
 * NOW or resetting it from FINISHED to RESET, and applies them on a daemon thread started by
 * initialize. requestJobControlTableRecordRunCodeChange refuses a request that matches one already
 * pending or submitted, looks up the record's job id, appends the request to _incomingIds and
 * wakes the agent. The agent takes the job synchronization lock, moves matching requests into
 * _submittedIds and runs one command per kind of change; notifySynchCycleFinished empties
 * _submittedIds. Where both lists are locked at once, _incomingIds is always taken first.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.ChangeRunCodeInJobControlTableCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.CheckForJobControlRecordCommand;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.ErrorCode;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage simulating batch execution.
 */
public class BatchRunSimulationManager
{
	/**
	 * Requests accepted but not yet handed to a command; also the monitor the agent waits on and
	 * is notified through.
	 */
	private List<JCTActivationRequest> _incomingIds = new ArrayList<JCTActivationRequest>();
	/**
	 * Requests already passed to a run-code command; kept so duplicates are refused and listed
	 * until the end of the next synchronization cycle clears them.
	 */
	private List<JCTActivationRequest> _submittedIds = new ArrayList<JCTActivationRequest>();

	private LoopToActivateJCTRecords _jctActivationAgent = null;

	private QueueManager _queueManager;
	private String _jobControlLibraryName;

	/** Default constructor. */
	public BatchRunSimulationManager()
	{
		// do nothing
	}

	/** Initialize the simulator. */
	public void initialize( QueueManager queueManager ) throws QueuingException
	{
		try
		{
			_queueManager = queueManager;
			// Schema name passed to every run-code command the agent issues.
			_jobControlLibraryName = _queueManager.getConfigurationPropertyProvider().getQueueJobControlTableSchemaName();

			_jctActivationAgent = new LoopToActivateJCTRecords();
			// Marked daemon so this endless loop does not keep the JVM from exiting.
			Thread runThread = new Thread( _jctActivationAgent, "Batch Execution Simulator" );
			runThread.setDaemon( true );
			runThread.start();
		}
		catch( Exception e )
		{
			throw new QueuingException( "Failed to initialize EI interactive executor", e );
		}
	}

	/** Requested the change of run code value for the specified job control table record. */
	public void requestJobControlTableRecordRunCodeChange(
		String subjectId,
		String fullyQualifiedJobName,
		String jobType,
		boolean releaseJob
	) throws QueuingException
	{
		try
		{
			// The whole check-and-add runs under the _incomingIds monitor, so two callers cannot
			// both pass the duplicate test for the same record.
			synchronized( _incomingIds )
			{
			JCTActivationRequest testFind = findRequestInList( _incomingIds, subjectId, fullyQualifiedJobName, jobType );
			if( testFind == null )
				testFind = findRequestInList( _submittedIds, subjectId, fullyQualifiedJobName, jobType );
			// A match in either list blocks the request and the error code tells which of four
			// cases occurred; e.g. asking to release a record whose pending request is a reset
			// yields JCT_ANALYSIS_IN_PROCESS_OF_RESET_TO_RUN_AGAIN.
			if( testFind != null )
			{
				if( releaseJob == true )
				{
					if( testFind.isReleaseJob() == true )
					{
						throw new QueuingException( ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS );
					}
					else
					{
						throw new QueuingException(
							ErrorCode.JCT_ANALYSIS_IN_PROCESS_OF_RESET_TO_RUN_AGAIN );
					}
				}
				else
				{
					if( testFind.isReleaseJob() == false )
					{
						throw new QueuingException( ErrorCode.JCT_ANALYSIS_IN_PROCESS_OF_RESET_ALREADY );
					}
					else
					{
						throw new QueuingException( ErrorCode.JCT_ANALYSIS_CANNOT_BE_RESET_DURING_RUN );
					}
				}
			}
			else
			{
				// Check first to see if a job with this attribute set exists
				String appName = QueueClientUtil.getJobAppName( fullyQualifiedJobName );
				// The record is looked up with the run code it must hold before the change, LATER
				// for a release and FINISHED for a reset; the result becomes the request's job id.
				CheckForJobControlRecordCommand checkCmd = new CheckForJobControlRecordCommand(
					_queueManager, subjectId, appName, fullyQualifiedJobName, jobType,
						( releaseJob == true ? "LATER" : "FINISHED" ), false
				);
				String existingJobId = ( String )checkCmd.execute();

				// This thread already owns this monitor, so re-entering does not block; notify
				// wakes the agent if it is waiting on an empty list.
				synchronized( _incomingIds )
				{
					JCTActivationRequest incoming = new JCTActivationRequest(
						subjectId, fullyQualifiedJobName, jobType, existingJobId, releaseJob );
					_incomingIds.add( incoming );
					_incomingIds.notify();
				}
			}
			}
		}
		catch( Exception e )
		{
			// Duplicate-request errors thrown above are wrapped here too, with the original kept
			// as the cause.
			throw new QueuingException( "Failed to submit EI analysis for execution: " + subjectId, e );
		}
	}

	/** Notify that a synchronization cycle has finished; clears the submitted requests. */
	public void notifySynchCycleFinished( long completionTimeMillis )
	{
		synchronized( _submittedIds )
		{
			_submittedIds.clear();
		}
	}

	/** Gets job ids of all pre-submitted but not yet started simulation queue requests. */
	public List<String> getPreSubmittedJobIds()
	{
		// Release requests from both lists, that is, accepted and not yet cleared by a finished
		// synchronization cycle.
		List<String> preSubmittedJobIds = new ArrayList<String>();
		gatherJobIdsForRequestsOfSpecificType( _incomingIds, preSubmittedJobIds, true );
		gatherJobIdsForRequestsOfSpecificType( _submittedIds, preSubmittedJobIds, true );
		return preSubmittedJobIds;
	}

	/** Gets job ids of all pre-reset but not yet started simulation queue requests. */
	public List<String> getPreResetJobIds()
	{
		List<String> preResetJobIds = new ArrayList<String>();
		gatherJobIdsForRequestsOfSpecificType( _incomingIds, preResetJobIds, false );
		gatherJobIdsForRequestsOfSpecificType( _submittedIds, preResetJobIds, false );
		return preResetJobIds;
	}

	/**
	 * Linear search by subject id, job name and job type under the list's own monitor; returns the
	 * first match, or null if none.
	 */
	private JCTActivationRequest findRequestInList(
		List<JCTActivationRequest> search,
		String subjectId,
		String jobName,
		String jobType
	)
	{
		JCTActivationRequest found = null;
		synchronized( search )
		{
			int cnt = search.size();
			for( int i = 0; found == null && i < cnt; i++ )
			{
				JCTActivationRequest test = search.get( i );
				if( test.equals( subjectId, jobName, jobType ) == true )
				{
					found = test;
				}
			}
		}
		return found;
	}

	/**
	 * Appends to gather the job id of every request whose release flag equals isReleaseRequest,
	 * scanning under the list's own monitor.
	 */
	private JCTActivationRequest gatherJobIdsForRequestsOfSpecificType(
		List<JCTActivationRequest> search,
		List<String> gather,
		boolean isReleaseRequest
	)
	{
		JCTActivationRequest found = null;
		synchronized( search )
		{
			int cnt = search.size();
			for( int i = 0; found == null && i < cnt; i++ )
			{
				JCTActivationRequest test = search.get( i );
				if( test.isReleaseJob() == isReleaseRequest )
				{
					gather.add( test.getJobId() );
				}
			}
		}
		return found;
	}

	/**
	 * Moves every request of the given kind from _incomingIds to _submittedIds and returns their
	 * job ids quoted and space-separated, or null if none; e.g. release requests A at index 0 and
	 * B at index 1 give 'B' 'A', because the scan runs backward so removals do not shift entries
	 * still to visit.
	 */
	private String gatherJobIdsFromRequests( boolean lookForReleaseRequests )
	{
		StringBuffer returnJobIds = null;
		List<JCTActivationRequest> requestsToTransfer = null;
		synchronized( _incomingIds )
		{
			for( int i = _incomingIds.size() - 1; i >= 0; i-- )
			{
				JCTActivationRequest item = _incomingIds.get( i );
				if( item.isReleaseJob() == lookForReleaseRequests )
				{
					if( returnJobIds == null )
					{
						returnJobIds = new StringBuffer();
						requestsToTransfer = new ArrayList<JCTActivationRequest>();
					}
					else
					{
						returnJobIds.append( " " );
					}
					returnJobIds.append( "'" ).append( item.getJobId() ).append( "'" );
					_incomingIds.remove( item );
					requestsToTransfer.add( item );
				}
			}
			// The transfer happens inside the _incomingIds lock, so a concurrent duplicate check
			// never finds a moved request in neither list.
			synchronized( _submittedIds )
			{
				if( requestsToTransfer != null )
					_submittedIds.addAll( requestsToTransfer );
			}
		}
		return returnJobIds == null ? null : returnJobIds.toString();
	}

	/** Agent to synchronize the running of incoming JCT requests in a semaphor-like manner. */
	private class LoopToActivateJCTRecords implements Runnable
	{
		private boolean _keepRunning = true;

		/** Default constructor. */
		public LoopToActivateJCTRecords()
		{
			// do nothing
		}

		/** Run method for simulation agent. */
		public void run()
		{
			while( _keepRunning == true )
			{
				try
				{
					// Waits only when nothing is pending; after a notify or interrupt the loop
					// goes on, and an empty drain below returns null and issues no command.
					synchronized( _incomingIds )
					{
						if( _incomingIds.size() == 0 )
						{
							try
							{
								_incomingIds.wait();
							}
							catch( InterruptedException ei )
							{
								// do nothing
							}
						}
					}
					// Run-code changes are applied only while the shared queue manager's job
					// synchronization lock is held.
					boolean gotLock = AppCon.getQueueManager().lockOrUnlockJobSynchProcess( true );
					if( gotLock == true )
					{
						try
						{
							// 1. Find all JCT record job ids for queue requests that are making a request
							//    to release them ("LATER" -> "NOW") and submit them for this action
							String jobIdsToRelease = gatherJobIdsFromRequests( true );
							if( QueueClientUtil.isEmpty( jobIdsToRelease ) == false )
							{
								ChangeRunCodeInJobControlTableCommand cmd = new ChangeRunCodeInJobControlTableCommand(
									_queueManager,
									_jobControlLibraryName,
									jobIdsToRelease, "LATER", "NOW" );
								cmd.execute();
							}

							// 2. Find all JCT record job ids for queue requests that are making a request
							//    to reset them ("FINISHED" -> "RESET") and submit them for this action
							String jobIdsToReset = gatherJobIdsFromRequests( false );
							if( QueueClientUtil.isEmpty( jobIdsToReset ) == false )
							{
								ChangeRunCodeInJobControlTableCommand cmd = new ChangeRunCodeInJobControlTableCommand(
									_queueManager,
									_jobControlLibraryName,
									jobIdsToReset, "FINISHED", "RESET" );
								cmd.execute();
							}
						}
						catch( Exception e )
						{
							throw e;
						}
						finally
						{
							// Released in finally, so a failed command does not leave
							// synchronization locked; the exception then reaches the outer catch.
							AppCon.getQueueManager().lockOrUnlockJobSynchProcess( false );
						}
					}
					else
					{
						// Without the lock, pending requests stay in _incomingIds and are retried
						// after ten seconds.
						try
						{
							// Lock not available; wait before trying again
							Thread.sleep( 10000 );
						}
						catch( InterruptedException ie )
						{
							// do nothing
						}
					}
				}
				catch( Exception e )
				{
					// Printing and continuing keeps the agent alive; requests moved to
					// _submittedIds before a failure are not retried.
					e.printStackTrace();
				}
			}
		}
	}
}
