package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.warranty.queue.StatisticsJob;
import com.ralnoro.analytics.mfg.warranty.queue.UserRuntimeResources;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;

/**
 * Subclasses supply the SAS code to submit through getSasCode.
 */
public abstract class TaskWspsSas extends TaskWsps
{

	// ------------------------------ Members -------------------------------

	protected String							_codeUnitName;

	protected ILanguageService					_languageService;

	// ------------------------------ Builders ------------------------------

	public TaskWspsSas( String codeUnitName, JobInterface job )
	{
		super( job );
		
		_codeUnitName = codeUnitName;
	}

	// -------------------- Implemented Abstract Methods ------------- //

	/**
	 * Creates the runnable task associated with this task, passing in the user server resources from which the server
	 * connection and server session resources've been created
	 * 
	 * @param userServerResources
	 *            the object with the server connection and server session resources
	 * @return the runnable task associated with this task
	 * @exception QueuingException
	 */
	public Runnable createRunnable( UserRuntimeResources userServerResources ) throws QueuingException
	{
		// The super call must come first because it opens the workspace; getIWorkspace throws
		// before that.
		Runnable runnable = super.createRunnable( userServerResources );
		IWorkspace workspace = getIWorkspace();
		_languageService = workspace.LanguageService();

		return runnable;
	}

	/**
	 * Executes the SAS code supplied by the subclass
	 * 
	 * @throws QueuingException
	 */
	public void execute()
		throws QueuingException
	{
		long startRunTime = System.currentTimeMillis();
		// -1 means the submit has not returned yet. The finally block then uses the current time,
		// so timings are written even on failure.
		long finishRunTime = -1;
		
		try
		{
			String[] sasCode = getSasCode();
			// Locking the shared resources object keeps the submit and the log retrieval on that
			// session from interleaving with other code that locks the same object.
			synchronized (_userServerResources)
			{
				_languageService.SubmitLines( sasCode );

				// Taken before the log is handled, so log harvesting is not counted in the SAS
				// code time.
				finishRunTime = System.currentTimeMillis();
				
				if (!getOwningJob().isDisabledSASLogging())
				{
					// get the SAS log and process it
					
					doLogHandling();
				}
			}
		}
		catch ( Exception e )
		{
			// Any failure, including one during log handling, is reported as a QueuingException.
			throw new QueuingException("Failed to execute SAS code", e);
		}
		finally
		{
			if ( finishRunTime == -1 )
				finishRunTime = System.currentTimeMillis();
			
			QueueUtil.writeTimingsToSummaryIndex( 	"SASCode",
													getInvokingUserUniqueName(),
													getOwningJob().getJobId(), 
													startRunTime,
													-1, 
													finishRunTime );
		}
	}

	private void doLogHandling()
		throws Exception
	{
		SASLogSummary logSummary = null;
				
		StatisticsJob stats = getOwningJob().getStatistics();
		SASLogRetriever logRetriever =	new SASLogRetriever(
													_codeUnitName,
													QueueUtil.getJobLogDirectoryPathTemp(),
													getOwningJob().stripHtmlFromJobLogs(),
													getOwningJob().getUserLocale(),
													stats.getErrorCount(),
													stats.getWarningCount() );
			
		logSummary = logRetriever.retrieveLogFromDataSource( _languageService );
				
		// count all types of errors
	
		int errorCount = logSummary.getSASErrorCount() + logSummary.getApplicationErrorCount();
		if ( errorCount > 0 )
			stats.incrementErrorCount( errorCount );
			
		// count all types of warnings
	
		int warningCount = logSummary.getSASWarningCount();
		for ( int i = 0; i < warningCount; i++ )
			stats.incrementWarningCount();
			
		stats.incrementLogHarvestTime( logSummary.getLogHarvestTime() );
		
		handleResults( logSummary );
		
		// Results are handled before the error policy is applied to the same summary.
		actOnPolicyForSASAndApplicationErrors( logSummary );
	}

	public abstract String[] getSasCode();
	
	

	
	/**
	 * Subclasses may override this; by default the log summary is recorded as a job comment.
	 */
	public void handleResults( SASLogSummary logSummary )
	{
		getOwningJob().logJobComment( logSummary );
	}

}
