/*
 * Client-side wrapper over the base queue proxy that forwards batch queue, cache, report,
 * diagnostic, orphaned-data, migration and privilege calls to the remote delegate, cast to
 * RemoteQueueManagerInterface. The SessionInfo given at construction goes both to the superclass
 * and to a local field. Calls that need user context pass the whole session, while the three
 * overridden job operations pass only its user unique name. Each forwarding method returns the
 * delegate's result unchanged and lets its exceptions propagate, so no state is kept here beyond
 * the session.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheFileCategoryInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheTestResultsToCompare;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * Client class to interact with the unified batch subsystem and corresponding frontend functionality.
 * Proxies calls to the SWA Queue Manager implementation, passing along SessionInfo context about the 
 * current application user.
 */
public class QueueManagerProxy  extends com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy
{
	/**
	 * Session context for the current SWA application user.
	 */
	private SessionInfo _sessionInfo;
	
	
	/**
	 * Construct the remote-enabled Queue Manager proxy object. 
	 */
	public QueueManagerProxy(SessionInfo si, Object remoteDelegate) throws WarrantyException
	{
		super(si, remoteDelegate);
		// Kept locally because the forwarding calls below read it on every call; a null session
		// makes the three job operations fail when they ask it for the user unique name.
		this._sessionInfo = si;
	}

	/**
	 * Access the SWA-specific remote Queue Manager interface.
	 */
	private RemoteQueueManagerInterface swaDelegate()
	{
		// The cast throws ClassCastException if the delegate held by the superclass does not
		// implement RemoteQueueManagerInterface, so every forwarding method depends on the
		// constructor receiving such an object.
		return (RemoteQueueManagerInterface)getRemoteDelegate();
	}
	
	/**
	 * Close down the remote-enabled Queue Manager's client proxy. 
	 */
	public void close()
	{
		// Delegates to doClose so a subclass can add clean-up by overriding that hook; in this
		// class nothing is released.
		doClose();
	}

	protected void doClose()
	{
		//session-specific clean-up can go here
	}

	/**
	 * Unlike most calls here, the queue snapshot, cache descriptors, cache reset events and
	 * self-diagnostic calls send no session context to the delegate.
	 */
	public List getUnifiedBatchQueueSnapshot() throws QueuingException
	{		
		return swaDelegate().getUnifiedBatchQueueSnapshot();
	}

	public List getOtherMidTiersRunning() throws WarrantyException
	{
		return swaDelegate().getOtherMidTiersRunning(_sessionInfo);
	}

	public List<CacheFileCategoryInfo> getCacheDescriptors() throws WarrantyException
	{
		return swaDelegate().getCacheDescriptors();
	}
	
	public CacheTestResultsToCompare getCacheUnitTestResultsToCompare(String retrievalCaseName, Map args) throws WarrantyException
	{
		return swaDelegate().getCacheUnitTestResultsToCompare(_sessionInfo, retrievalCaseName, args);
	}
	
	public List getCacheResetEvents() throws WarrantyException
	{
		return swaDelegate().getCacheResetEvents();
	}
	
	public List getAutoUpdateReportListing(String reportType) throws WarrantyException
	{
		return swaDelegate().getAutoUpdateReportListing(_sessionInfo, reportType);
	}
	
	public List getReportAncestrySnapshot(String reportType, String analysisType, String analysisId) throws WarrantyException
	{
		return swaDelegate().getReportAncestrySnapshot(_sessionInfo, reportType, analysisType, analysisId);
	}
	
	public ReportDataLineage getReportDataLineage(String reportType, String analysisType, String analysisId, String subjectId) throws WarrantyException
	{
		return swaDelegate().getReportDataLineage(_sessionInfo, reportType, analysisType, analysisId, subjectId);
	}	

	@Override
	public void updatePriorities(String[] jobIds, int[] priorities) throws QueuingException
	{
		// Overrides the base behaviour so that the delegate receives the acting user's unique name
		// together with the job ids and priorities; cancelJobs and removeFinishedJobs below follow
		// the same pattern.
		swaDelegate().updatePriorities(_sessionInfo.getUserUniqueName(), jobIds, priorities);
	}

	@Override
	public boolean cancelJobs(String[] jobIds) throws QueuingException
	{
		return swaDelegate().cancelJobs(_sessionInfo.getUserUniqueName(), jobIds);
	}

	@Override
	public void removeFinishedJobs() throws QueuingException
	{
		swaDelegate().removeFinishedJobs(_sessionInfo.getUserUniqueName());
	}

	public int getSelfDiagnosticTestStatus() throws WarrantyException
	{
		return swaDelegate().getSelfDiagnosticTestStatus();
	}	
	
	public int invokeSelfDiagnosticTestResults(boolean forceRefresh) throws WarrantyException
	{
		return swaDelegate().invokeSelfDiagnosticTestResults(forceRefresh);
	}	
	
	public java.util.List getSelfDiagnosticTestResults() throws WarrantyException
	{
		return swaDelegate().getSelfDiagnosticTestResults();
	}
	
	public java.util.List getOrphanedDataManagementInformation() throws WarrantyException
	{
		return swaDelegate().getOrphanedDataManagementInformation(_sessionInfo);
	}

	public void fixOrphanedData(boolean fixMetadataServerObjects) throws WarrantyException
	{
		swaDelegate().fixOrphanedData(_sessionInfo, fixMetadataServerObjects);
	}

	public String runDiagnosticTrial(String sasCode, String sqlQuery) throws WarrantyException
	{
		return swaDelegate().runDiagnosticTrial(_sessionInfo, sasCode, sqlQuery);
	}
	
	public String runDriverProgram(String nameValuePairs) throws WarrantyException
	{
		return swaDelegate().runDriverProgram(_sessionInfo, nameValuePairs);
	}
	
	public List getAnalysisDefinitionsToMigrate() throws WarrantyException
	{
		return swaDelegate().getAnalysisDefinitionsToMigrate(_sessionInfo);
	}

	public void invokeMigratedAnalysisExecution() throws WarrantyException
	{
		swaDelegate().invokeMigratedAnalysisExecution(_sessionInfo);
	}

	public void invokeResetFailedMigrationAnalyses() throws WarrantyException
	{
		swaDelegate().invokeResetFailedMigrationAnalyses(_sessionInfo);
	}
	
	public boolean isMigrationStarted() throws WarrantyException
	{
		return swaDelegate().isMigrationStarted(_sessionInfo);
	}
	
	public int[] removeUnnecessaryFullAdminPrivs(boolean doingPrivsRemoval) throws WarrantyException
	{
		// The counts array comes straight from the delegate, and doingPrivsRemoval is passed
		// through untouched.
		int[] counts = swaDelegate().removeUnnecessaryFullAdminPrivs(_sessionInfo, doingPrivsRemoval);
		return counts;
	}

}
