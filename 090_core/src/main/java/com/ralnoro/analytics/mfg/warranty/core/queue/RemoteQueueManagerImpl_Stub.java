/*
 * Client-side RMI proxy for the queue manager. Each interface method packs its arguments into an
 * Object array and passes them, with a cached reflective Method and a fixed per-operation long, to
 * the inherited RemoteRef. It then unboxes or casts the reply. The Method objects are resolved
 * once, from class names, in the static initializer, so every call depends on that block having
 * completed; a missing type or method fails class initialization with an Error rather than at call
 * time. The only per-instance state is the ref given to the constructor, which all methods share,
 * while the static Method and Class fields are shared by every instance. Exceptions follow one
 * pattern: runtime and remote exceptions pass through unchanged, WarrantyException passes through
 * only where it is declared, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheTestResultsToCompare;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.PeerWarrantyMidTierAppInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportDataLineage;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ResultsAndComments;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cannot be subclassed. As a RemoteStub it inherits the protected ref field that every method
 * below invokes through. It also inherits RemoteObject's equals, hashCode and toString, which
 * compare and describe the remote reference, not any local data.
 */
public final class RemoteQueueManagerImpl_Stub extends RemoteStub implements RemoteQueueManagerInterface, Remote {

	/**
	 * Forwards one session to the remote addRemoteListener. Its Method handle was looked up on
	 * RemoteEventBroadcaster rather than on RemoteQueueManagerInterface, so the Method passed to
	 * invoke is the broadcaster's declaration.
	 */
	@Override
	public void addRemoteListener(RemoteSession session) throws RemoteException {
		try {
			// The long constant identifies this operation to the server and is tied to the method
			// signature. If the parameter list of addRemoteListener changes, this value no longer
			// matches what the server expects and the call is rejected remotely.
			ref.invoke(this, addRemoteListenerMethod, new Object[] { session }, -8818361944472831534L);
			// A void call has no reply value, so the result of invoke is ignored and the method
			// just returns.
			return;
		} catch (RuntimeException ex) {
			// RuntimeException is caught first, so unchecked failures reach the caller unwrapped
			// instead of falling into the generic Exception branch. These include a failed cast of
			// the reply or an error raised while marshalling locally.
			throw ex;
		} catch (RemoteException ex) {
			// RemoteException covers transport problems and marshalling or unmarshalling failures.
			// The throws clause already allows it, so it is rethrown as is.
			throw ex;
		} catch (Exception ex) {
			// A checked exception that is not declared cannot leave this method directly.
			// UnexpectedException is itself a RemoteException, so wrapping keeps the throws clause
			// valid and keeps the original exception as the cause.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session and the job-id array as two separate arguments. The String[] is serialized
	 * whole, so the server works on its own copy and any change it makes is not seen by the
	 * caller.
	 */
	@Override
	public boolean cancelJobs(SessionInfo sessionInformation, String[] jobsToCancel) throws RemoteException {
		try {
			Object result = ref.invoke(this, cancelJobsMethod, new Object[] { sessionInformation, jobsToCancel },
					1752141787098044623L);
			// The boolean comes back boxed. A null reply would throw NullPointerException here and
			// a non-Boolean reply ClassCastException, and both leave through the RuntimeException
			// branch.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Counterpart of addRemoteListener, with the same single session argument. Like it, it uses a
	 * Method resolved on RemoteEventBroadcaster instead of the queue manager interface.
	 */
	@Override
	public void deleteRemoteListener(RemoteSession session) throws RemoteException {
		try {
			// The operation constant differs from addRemoteListener's even though the parameter
			// types are identical, because the method name is part of what it identifies.
			ref.invoke(this, deleteRemoteListenerMethod, new Object[] { session }, -598305353873503045L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Forwards the session and a flag. The primitive boolean is boxed because the argument array
	 * holds only objects, and it is unboxed remotely to match the boolean parameter resolved for
	 * this Method.
	 */
	@Override
	public void fixOrphanedData(SessionInfo sessionInfo, boolean isStartDate) throws WarrantyException, RemoteException {
		try {
			// Argument order in the array must follow the declared parameter order, because values
			// are marshalled by position against the Method's parameter types.
			ref.invoke(this, fixOrphanedDataMethod, new Object[] { sessionInfo, new Boolean(isStartDate) },
					6822497028928133324L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			// This method declares WarrantyException, so that application exception reaches the
			// caller as itself rather than wrapped in UnexpectedException. Methods that do not
			// declare it have no such branch.
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Returns the list the server produces as a raw List. Element types are not checked here, so a
	 * wrong element type only shows when the caller reads the elements.
	 */
	@Override
	public List getAnalysisDefinitionsToMigrate(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getAnalysisDefinitionsToMigrateMethod, new Object[] { sessionInfo },
					-6833407912980258452L);
			// A null reply passes through this cast unchanged, so callers may receive null as well
			// as an empty list.
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The ship date is passed as a String, not a Date, so no parsing or format check happens on
	 * this side. The server receives the text exactly as given.
	 */
	@Override
	public List getAutoUpdateReportListing(SessionInfo session, String shipDate) throws RemoteException {
		try {
			Object result = ref.invoke(this, getAutoUpdateReportListingMethod, new Object[] { session, shipDate },
					-1902805482584048746L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			// Because this method declares no application exception, any checked exception other
			// than RemoteException arriving from invoke ends up here as UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Takes no arguments, so null is passed in place of an argument array. This matches the empty
	 * parameter list used when its Method was resolved.
	 */
	@Override
	public List getAvailableTasksByServerType() throws RemoteException {
		try {
			Object result = ref.invoke(this, getAvailableTasksByServerTypeMethod, null, 6401478378685959249L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The id list goes by value as one serialized argument. Its elements must themselves be
	 * serializable; otherwise marshalling fails and the problem surfaces as a RemoteException.
	 */
	@Override
	public PeerWarrantyMidTierAppInfo getBasicAppServerInfo(SessionInfo sessionInfo, List listIds)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, getBasicAppServerInfoMethod, new Object[] { sessionInfo, listIds },
					4894975232051495864L);
			// The reply is cast to PeerWarrantyMidTierAppInfo. A reply of another type fails the
			// cast with ClassCastException, which the first catch rethrows.
			return ((PeerWarrantyMidTierAppInfo) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The session is the only value sent. The returned list is a deserialized copy, so each call
	 * yields a new snapshot rather than a view that updates itself.
	 */
	@Override
	public List getBatchQueueSnapshot(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getBatchQueueSnapshotMethod, new Object[] { sessionInfo },
					3566861488390587947L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Takes no session and passes null as its arguments. Unlike some other no-argument calls it
	 * declares WarrantyException, which gets its own catch branch.
	 */
	@Override
	public List getCacheDescriptors() throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getCacheDescriptorsMethod, null, 8674155206154500448L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same shape as getCacheDescriptors: no arguments, a raw List reply, and WarrantyException
	 * passed through unchanged.
	 */
	@Override
	public List getCacheResetEvents() throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getCacheResetEventsMethod, null, 3319667700936465464L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends three values in declared order: session, test case name and parameter map. The map and
	 * its contents must be serializable to marshal.
	 */
	@Override
	public CacheTestResultsToCompare getCacheUnitTestResultsToCompare(SessionInfo sessionInfo, String testCaseName,
			Map params) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getCacheUnitTestResultsToCompareMethod,
					new Object[] { sessionInfo, testCaseName, params }, -2130570498903900322L);
			// The reply is cast to CacheTestResultsToCompare. Null passes through, and any other
			// type raises ClassCastException through the runtime branch.
			return ((CacheTestResultsToCompare) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The count travels as an Integer and is unboxed with intValue(). A reply of Integer 3 returns
	 * 3, while a null reply throws NullPointerException through the runtime branch.
	 */
	@Override
	public int getCountOfAnalysisFailedJobs(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getCountOfAnalysisFailedJobsMethod, new Object[] { sessionInfo },
					8737656191893649102L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same single-session request and Integer-to-int unboxing as getCountOfAnalysisFailedJobs.
	 * Only the Method and the operation constant differ.
	 */
	@Override
	public int getCountOfJobSynchFailedJobs(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getCountOfJobSynchFailedJobsMethod, new Object[] { sessionInfo },
					1734825520208549993L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Third of the failed-job counts, built the same way. Nothing here relates it to the other two
	 * counts, so no sum or overlap check happens on this side.
	 */
	@Override
	public int getCountOfNonAnalysisOrJobSynchFailedJobs(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getCountOfNonAnalysisOrJobSynchFailedJobsMethod,
					new Object[] { sessionInfo }, 4873689939026069150L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No arguments and no session. The reply is a StatisticsJobBase object cast directly, so it is
	 * a deserialized copy of the server's statistics at the time of the call.
	 */
	@Override
	public StatisticsJobBase getCumulativeBatchStatistics() throws RemoteException {
		try {
			Object result = ref.invoke(this, getCumulativeBatchStatisticsMethod, null, 5023803099374898088L);
			return ((StatisticsJobBase) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Interactive counterpart of getCumulativeBatchStatistics, with the same null arguments and
	 * StatisticsJobBase cast.
	 */
	@Override
	public StatisticsJobBase getCumulativeInteractiveStatistics() throws RemoteException {
		try {
			Object result = ref.invoke(this, getCumulativeInteractiveStatisticsMethod, null, -8448500098852897598L);
			return ((StatisticsJobBase) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless query whose raw List reply is returned unchanged. Failures other than runtime
	 * and remote ones are wrapped.
	 */
	@Override
	public List getExecutionQueueInformation() throws RemoteException {
		try {
			Object result = ref.invoke(this, getExecutionQueueInformationMethod, null, -3368750025136220499L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Single-session snapshot query, built like getBatchQueueSnapshot but bound to its own Method
	 * and operation constant.
	 */
	@Override
	public List getInteractiveQueueSnapshot(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getInteractiveQueueSnapshotMethod, new Object[] { sessionInfo },
					7398930417411911683L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Single-session snapshot of the job control table. The list is a copy, so later server
	 * changes are not reflected in it.
	 */
	@Override
	public List getJobControlTableSnapshot(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getJobControlTableSnapshotMethod, new Object[] { sessionInfo },
					-4342245553299650105L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends five arguments: the session, three Strings in the order jobType, category, limitDate,
	 * then the job cap boxed as Integer. Swapped String arguments would still marshal because all
	 * three share a type, so their order in the array is all that keeps them apart.
	 */
	@Override
	public List getJobDensityDetailListing(SessionInfo sessionInfo, String jobType, String category, String limitDate,
			int maxNumberOfJobs) throws WarrantyException, RemoteException {
		try {
			// maxNumberOfJobs is boxed with new Integer. The stub does not check its range, so
			// zero or negative values are sent as they are.
			Object result = ref.invoke(this, getJobDensityDetailListingMethod, new Object[] { sessionInfo, jobType,
					category, limitDate, new Integer(maxNumberOfJobs) }, 5759412473274220252L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The start time is sent as a java.util.Date object. The server gets a deserialized copy, so
	 * changing the caller's Date afterwards does not affect the request.
	 */
	@Override
	public List getJobDensityListing(SessionInfo sessionInfo, Date jobStartTime) throws WarrantyException,
			RemoteException {
		try {
			Object result = ref.invoke(this, getJobDensityListingMethod, new Object[] { sessionInfo, jobStartTime },
					-4528166687245397059L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The boolean isJctInSync is boxed and sent after the session. The reply is returned as a raw
	 * List.
	 */
	@Override
	public List getJobPerformTableStatistics(SessionInfo sessionInfo, boolean isJctInSync) throws RemoteException {
		try {
			Object result = ref.invoke(this, getJobPerformTableStatisticsMethod, new Object[] { sessionInfo,
					new Boolean(isJctInSync) }, 7313767228493725834L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless call returning a JobRequestQueueCounts object, cast directly from the reply.
	 */
	@Override
	public JobRequestQueueCounts getJobQueueCounts() throws RemoteException {
		try {
			Object result = ref.invoke(this, getJobQueueCountsMethod, null, 3034762632356903405L);
			return ((JobRequestQueueCounts) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session and a single job id. The reply is cast to JobStatus, and a null reply
	 * passes through as null.
	 */
	@Override
	public JobStatus getJobSnapshot(SessionInfo sessionInfo, String jobId) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getJobSnapshotMethod, new Object[] { sessionInfo, jobId },
					907657636797003846L);
			return ((JobStatus) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless list query that, unlike getExecutionQueueInformation, also lets
	 * WarrantyException through unchanged.
	 */
	@Override
	public List getJobSummaryLogItems() throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getJobSummaryLogItemsMethod, null, 8927762518043398879L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The result arrives as a Long and is unboxed to a primitive long. The stub attaches no unit
	 * or reference point to it, so its meaning is whatever the server sends.
	 */
	@Override
	public long getLastTimeJobControlTableSynchRan() throws RemoteException {
		try {
			Object result = ref.invoke(this, getLastTimeJobControlTableSynchRanMethod, null, 5727825046053537540L);
			return ((Long) result).longValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session, a user id and a boxed flag, in that order. The reply is cast to
	 * ResultsAndComments rather than a List.
	 */
	@Override
	public ResultsAndComments getListAllJobLogFiles(SessionInfo session, String userId, boolean isStartDate)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, getListAllJobLogFilesMethod, new Object[] { session, userId,
					new Boolean(isStartDate) }, 8640876661360147881L);
			return ((ResultsAndComments) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same argument shape and ResultsAndComments reply as getListAllJobLogFiles. Only the Method
	 * and operation constant select the by-user variant.
	 */
	@Override
	public ResultsAndComments getListByUserJobLogFiles(SessionInfo session, String userId, boolean isStartDate)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, getListByUserJobLogFilesMethod, new Object[] { session, userId,
					new Boolean(isStartDate) }, 7093272426406922691L);
			return ((ResultsAndComments) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same three arguments as the by-user listing, but the reply is a raw List instead of
	 * ResultsAndComments.
	 */
	@Override
	public List getListErrorByUserJobLogFiles(SessionInfo session, String userId, boolean isStartDate)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, getListErrorByUserJobLogFilesMethod, new Object[] { session, userId,
					new Boolean(isStartDate) }, -5738880651672332644L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Takes only the session and returns a raw List. It has no user or flag arguments, unlike the
	 * other error listings.
	 */
	@Override
	public List getListErrorJctSynchJobLogFiles(SessionInfo session) throws RemoteException {
		try {
			Object result = ref.invoke(this, getListErrorJctSynchJobLogFilesMethod, new Object[] { session },
					3010052155530837696L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same shape as getListErrorByUserJobLogFiles: session, user id and boxed flag in, raw List
	 * out.
	 */
	@Override
	public List getListErrorJobLogFiles(SessionInfo session, String userId, boolean isStartDate) throws RemoteException {
		try {
			Object result = ref.invoke(this, getListErrorJobLogFilesMethod, new Object[] { session, userId,
					new Boolean(isStartDate) }, 3728185809740078441L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only error listing, structured like getListErrorJctSynchJobLogFiles.
	 */
	@Override
	public List getListErrorNonAnalysisOrJctSynchJobLogFiles(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getListErrorNonAnalysisOrJctSynchJobLogFilesMethod,
					new Object[] { sessionInfo }, -1868909500343875076L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless call whose Long reply is unboxed to long. A null reply would throw
	 * NullPointerException through the runtime branch.
	 */
	@Override
	public long getLogFileSize() throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getLogFileSizeMethod, null, -7832329588319128269L);
			return ((Long) result).longValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only query returning a raw List. WarrantyException passes through unchanged.
	 */
	@Override
	public List getLogFileSizeForTopLevelDirectories(SessionInfo sessionInformation) throws WarrantyException,
			RemoteException {
		try {
			Object result = ref.invoke(this, getLogFileSizeForTopLevelDirectoriesMethod,
					new Object[] { sessionInformation }, -2817173374182351151L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only query returning a raw List. It declares only RemoteException, so other checked
	 * exceptions are wrapped.
	 */
	@Override
	public List getMetaMessageLogFiles(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getMetaMessageLogFilesMethod, new Object[] { sessionInfo },
					-8544386046396329588L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only query that also declares WarrantyException and gives it its own catch branch.
	 */
	@Override
	public List getOrphanedDataManagementInformation(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getOrphanedDataManagementInformationMethod,
					new Object[] { sessionInfo }, 1604080383879719235L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only query returning a raw List of whatever the server reports.
	 */
	@Override
	public List getOtherMidTiersRunning(SessionInfo sessionInfo) throws RemoteException {
		try {
			Object result = ref.invoke(this, getOtherMidTiersRunningMethod, new Object[] { sessionInfo },
					8457187535688602473L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only listing that passes WarrantyException through unchanged.
	 */
	@Override
	public List getProcOptionsListing(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, getProcOptionsListingMethod, new Object[] { sessionInfo },
					8899200419636258117L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session object followed by three Strings: reportId, userId and sessionId. The
	 * sessionId String is a separate argument from the SessionInfo object and is sent alongside
	 * it.
	 */
	@Override
	public List getReportAncestrySnapshot(SessionInfo sessionInfo, String reportId, String userId, String sessionId)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, getReportAncestrySnapshotMethod, new Object[] { sessionInfo, reportId,
					userId, sessionId }, -2210387222211928265L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Like getReportAncestrySnapshot plus a fourth String, dateTime, sent as text with no parsing
	 * here. The reply is cast to ReportDataLineage.
	 */
	@Override
	public ReportDataLineage getReportDataLineage(SessionInfo sessionInfo, String reportId, String userId,
			String sessionId, String dateTime) throws RemoteException {
		try {
			Object result = ref.invoke(this, getReportDataLineageMethod, new Object[] { sessionInfo, reportId, userId,
					sessionId, dateTime }, -457739461034670523L);
			return ((ReportDataLineage) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless query; the raw List reply is returned without inspection.
	 */
	@Override
	public List getSelfDiagnosticTestResults() throws RemoteException {
		try {
			Object result = ref.invoke(this, getSelfDiagnosticTestResultsMethod, null, -2628667215467325116L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless call whose Integer reply is unboxed. The stub gives no meaning to particular
	 * status values.
	 */
	@Override
	public int getSelfDiagnosticTestStatus() throws RemoteException {
		try {
			Object result = ref.invoke(this, getSelfDiagnosticTestStatusMethod, null, -5327366966783468506L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless query returning a raw List.
	 */
	@Override
	public List getServerConnectionErrors() throws RemoteException {
		try {
			Object result = ref.invoke(this, getServerConnectionErrorsMethod, null, -4241669857433078193L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The int idNumber is boxed with new Integer before sending. The reply is cast to
	 * StatisticsJobBase.
	 */
	@Override
	public StatisticsJobBase getSnapshotInteractiveStatistics(int idNumber) throws RemoteException {
		try {
			Object result = ref.invoke(this, getSnapshotInteractiveStatisticsMethod, new Object[] { new Integer(
					idNumber) }, -329233460182462465L);
			return ((StatisticsJobBase) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Parameterless call returning an unboxed int. The stub does not relate this count to the ids
	 * accepted by the snapshot and window statistics calls.
	 */
	@Override
	public int getStatisticsSnapshotCount() throws RemoteException {
		try {
			Object result = ref.invoke(this, getStatisticsSnapshotCountMethod, null, -3076275368969288592L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Session-only snapshot query, bound to its own Method and operation constant.
	 */
	@Override
	public List getUnifiedBatchQueueSnapshot(SessionInfo sessionInformation) throws RemoteException {
		try {
			Object result = ref.invoke(this, getUnifiedBatchQueueSnapshotMethod,
					new Object[] { sessionInformation }, -405022874179034374L);
			return ((List) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Batch counterpart of getSnapshotInteractiveStatistics: the boxed int id in, a
	 * StatisticsJobBase out.
	 */
	@Override
	public StatisticsJobBase getWindowBatchStatistics(int idNumber) throws RemoteException {
		try {
			Object result = ref.invoke(this, getWindowBatchStatisticsMethod, new Object[] { new Integer(idNumber) },
					1636164488623841866L);
			return ((StatisticsJobBase) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void call with only the session. A successful return means the remote call finished without
	 * an exception; no result is passed back.
	 */
	@Override
	public void invokeMigratedAnalysisExecution(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
		try {
			ref.invoke(this, invokeMigratedAnalysisExecutionMethod, new Object[] { sessionInfo }, -1845359653582158018L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void session-only call built like invokeMigratedAnalysisExecution, with WarrantyException
	 * passed through.
	 */
	@Override
	public void invokeResetFailedMigrationAnalyses(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
		try {
			ref.invoke(this, invokeResetFailedMigrationAnalysesMethod, new Object[] { sessionInfo },
					679834948300455368L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The boolean stopFlag is boxed and sent as the only argument. The Integer reply is unboxed to
	 * int.
	 */
	@Override
	public int invokeSelfDiagnosticTestResults(boolean stopFlag) throws RemoteException {
		try {
			Object result = ref.invoke(this, invokeSelfDiagnosticTestResultsMethod,
					new Object[] { new Boolean(stopFlag) }, -4031056005930288812L);
			return ((Integer) result).intValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session and unboxes the Boolean reply. A null reply would throw
	 * NullPointerException through the runtime branch.
	 */
	@Override
	public boolean isMigrationStarted(SessionInfo session) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, isMigrationStartedMethod, new Object[] { session }, 1450563289758998983L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session followed by four Strings: jobId, jobType, status and fileName. Since the
	 * Strings share a type, only their position in the array tells them apart on the server.
	 */
	@Override
	public void releaseJobControlTableItem(SessionInfo sessionInfo, String jobId, String jobType, String status,
			String fileName) throws RemoteException {
		try {
			ref.invoke(this, releaseJobControlTableItemMethod, new Object[] { sessionInfo, jobId, jobType, status,
					fileName }, 2137014665026447156L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void session-only call. It declares only RemoteException, so other checked exceptions are
	 * wrapped.
	 */
	@Override
	public void removeFinishedJobs(SessionInfo sessionInfo) throws RemoteException {
		try {
			ref.invoke(this, removeFinishedJobsMethod, new Object[] { sessionInfo }, -4845928725217269077L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same parameter list as releaseJobControlTableItem. The two remote operations are told apart
	 * only by their Method and operation constant.
	 */
	@Override
	public void resetJobControlTableItem(SessionInfo sessionInfo, String jobId, String jobType, String status,
			String fileName) throws RemoteException {
		try {
			ref.invoke(this, resetJobControlTableItemMethod, new Object[] { sessionInfo, jobId, jobType, status,
					fileName }, -2764651327182649804L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session, a user id and a session id String, and casts the reply to String. Null
	 * passes through.
	 */
	@Override
	public String runDiagnosticTrial(SessionInfo sessionInfo, String userId, String sessionId) throws WarrantyException,
			RemoteException {
		try {
			Object result = ref.invoke(this, runDiagnosticTrialMethod, new Object[] { sessionInfo, userId, sessionId },
					-7729121350287366790L);
			return ((String) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Sends the session and the program name, with no local check on the name. The String reply is
	 * returned as is.
	 */
	@Override
	public String runDriverProgram(SessionInfo session, String programName) throws WarrantyException, RemoteException {
		try {
			Object result = ref.invoke(this, runDriverProgramMethod, new Object[] { session, programName },
					214511294125178071L);
			return ((String) result);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (WarrantyException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * jobIds and priorities are sent as two separate serialized arrays. The stub does not compare
	 * their lengths, so any pairing of entries is left to the receiving side.
	 */
	@Override
	public void updatePriorities(SessionInfo sessionInformation, String[] jobIds, int[] priorities)
			throws RemoteException {
		try {
			ref.invoke(this, updatePrioritiesMethod, new Object[] { sessionInformation, jobIds, priorities },
					546719903755910782L);
			return;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Each Method field is assigned once in the static initializer and only read afterwards; all
	 * instances share them. An invoke call depends on its field having been set there.
	 */
	private static Method addRemoteListenerMethod;
	private static Method cancelJobsMethod;
	private static Method deleteRemoteListenerMethod;
	private static Method fixOrphanedDataMethod;
	private static Method getAnalysisDefinitionsToMigrateMethod;
	private static Method getAutoUpdateReportListingMethod;
	private static Method getAvailableTasksByServerTypeMethod;
	private static Method getBasicAppServerInfoMethod;
	private static Method getBatchQueueSnapshotMethod;
	private static Method getCacheDescriptorsMethod;
	private static Method getCacheResetEventsMethod;
	private static Method getCacheUnitTestResultsToCompareMethod;
	private static Method getCountOfAnalysisFailedJobsMethod;
	private static Method getCountOfJobSynchFailedJobsMethod;
	private static Method getCountOfNonAnalysisOrJobSynchFailedJobsMethod;
	private static Method getCumulativeBatchStatisticsMethod;
	private static Method getCumulativeInteractiveStatisticsMethod;
	private static Method getExecutionQueueInformationMethod;
	private static Method getInteractiveQueueSnapshotMethod;
	private static Method getJobControlTableSnapshotMethod;
	private static Method getJobDensityDetailListingMethod;
	private static Method getJobDensityListingMethod;
	private static Method getJobPerformTableStatisticsMethod;
	private static Method getJobQueueCountsMethod;
	private static Method getJobSnapshotMethod;
	private static Method getJobSummaryLogItemsMethod;
	private static Method getLastTimeJobControlTableSynchRanMethod;
	private static Method getListAllJobLogFilesMethod;
	private static Method getListByUserJobLogFilesMethod;
	private static Method getListErrorByUserJobLogFilesMethod;
	private static Method getListErrorJctSynchJobLogFilesMethod;
	private static Method getListErrorJobLogFilesMethod;
	private static Method getListErrorNonAnalysisOrJctSynchJobLogFilesMethod;
	private static Method getLogFileSizeMethod;
	private static Method getLogFileSizeForTopLevelDirectoriesMethod;
	private static Method getMetaMessageLogFilesMethod;
	private static Method getOrphanedDataManagementInformationMethod;
	private static Method getOtherMidTiersRunningMethod;
	private static Method getProcOptionsListingMethod;
	private static Method getReportAncestrySnapshotMethod;
	private static Method getReportDataLineageMethod;
	private static Method getSelfDiagnosticTestResultsMethod;
	private static Method getSelfDiagnosticTestStatusMethod;
	private static Method getServerConnectionErrorsMethod;
	private static Method getSnapshotInteractiveStatisticsMethod;
	private static Method getStatisticsSnapshotCountMethod;
	private static Method getUnifiedBatchQueueSnapshotMethod;
	private static Method getWindowBatchStatisticsMethod;
	private static Method invokeMigratedAnalysisExecutionMethod;
	private static Method invokeResetFailedMigrationAnalysesMethod;
	private static Method invokeSelfDiagnosticTestResultsMethod;
	private static Method isMigrationStartedMethod;
	private static Method releaseJobControlTableItemMethod;
	private static Method removeFinishedJobsMethod;
	private static Method resetJobControlTableItemMethod;
	private static Method runDiagnosticTrialMethod;
	private static Method runDriverProgramMethod;
	private static Method updatePrioritiesMethod;

	// Lazily loaded class references used to resolve the remote method signatures
	static Class remoteEventBroadcasterClass;
	/**
	 * Each of these caches a Class after its first classForName lookup, so the repeated
	 * conditional expressions in the static block load each type at most once. The fields are
	 * package-private and not final.
	 */
	static Class remoteSessionClass;
	static Class remoteQueueManagerInterfaceClass;
	static Class sessionInfoClass;
	/**
	 * Holds the String[] class, loaded by its binary array name.
	 */
	static Class stringArrayClass;
	static Class stringClass;
	static Class listClass;
	static Class mapClass;
	static Class dateClass;
	/**
	 * Holds the int[] class, loaded by the binary array name for int arrays.
	 */
	static Class intArrayClass;

	// Resolves every remote method once so the stub methods can pass them to ref.invoke
	static {
		try {
			// getMethod finds only public methods whose parameter types match exactly, so each
			// Class array must mirror the Java signature. The listener methods are looked up on
			// RemoteEventBroadcaster.
			addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
					: (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod("addRemoteListener", new Class[] { (remoteSessionClass != null ? remoteSessionClass
							: (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });

			// The String[] parameter is named by its binary array form, because Class.forName
			// accepts array types only in that notation.
			cancelJobsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"cancelJobs",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"))) });

			deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
					: (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod("deleteRemoteListener", new Class[] { (remoteSessionClass != null ? remoteSessionClass
							: (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))) });

			// Primitive parameters use boolean.class directly, because Class.forName cannot load a
			// primitive type by name.
			fixOrphanedDataMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("fixOrphanedData", new Class[] {
							(sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
							boolean.class });

			getAnalysisDefinitionsToMigrateMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getAnalysisDefinitionsToMigrate",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getAutoUpdateReportListingMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getAutoUpdateReportListing",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			// The empty Class array selects the no-argument method. It pairs with the null
			// argument array passed by the stub method.
			getAvailableTasksByServerTypeMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getAvailableTasksByServerType", new Class[0]);

			getBasicAppServerInfoMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getBasicAppServerInfo",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(listClass != null ? listClass : (listClass = classForName("java.util.List"))) });

			getBatchQueueSnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getBatchQueueSnapshot",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getCacheDescriptorsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getCacheDescriptors", new Class[0]);

			getCacheResetEventsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getCacheResetEvents", new Class[0]);

			getCacheUnitTestResultsToCompareMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getCacheUnitTestResultsToCompare",
							new Class[] {
									(sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))) });

			getCountOfAnalysisFailedJobsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getCountOfAnalysisFailedJobs",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getCountOfJobSynchFailedJobsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getCountOfJobSynchFailedJobs",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getCountOfNonAnalysisOrJobSynchFailedJobsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getCountOfNonAnalysisOrJobSynchFailedJobs",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getCumulativeBatchStatisticsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getCumulativeBatchStatistics", new Class[0]);

			getCumulativeInteractiveStatisticsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getCumulativeInteractiveStatistics", new Class[0]);

			getExecutionQueueInformationMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getExecutionQueueInformation", new Class[0]);

			getInteractiveQueueSnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getInteractiveQueueSnapshot", new Class[] { (sessionInfoClass != null ? sessionInfoClass
							: (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getJobControlTableSnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getJobControlTableSnapshot",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			// stringClass appears once per String parameter. After the first lookup each
			// repetition reuses the cached value.
			getJobDensityDetailListingMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getJobDensityDetailListing",
							new Class[] {
									(sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									int.class });

			getJobDensityListingMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getJobDensityListing",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))) });

			getJobPerformTableStatisticsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getJobPerformTableStatistics",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									boolean.class });

			getJobQueueCountsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getJobQueueCounts", new Class[0]);

			getJobSnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getJobSnapshot",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			getJobSummaryLogItemsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getJobSummaryLogItems", new Class[0]);

			getLastTimeJobControlTableSynchRanMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getLastTimeJobControlTableSynchRan", new Class[0]);

			getListAllJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListAllJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									boolean.class });

			getListByUserJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListByUserJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									boolean.class });

			getListErrorByUserJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListErrorByUserJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									boolean.class });

			getListErrorJctSynchJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListErrorJctSynchJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getListErrorJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListErrorJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									boolean.class });

			getListErrorNonAnalysisOrJctSynchJobLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getListErrorNonAnalysisOrJctSynchJobLogFiles",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getLogFileSizeMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getLogFileSize", new Class[0]);

			getLogFileSizeForTopLevelDirectoriesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getLogFileSizeForTopLevelDirectories",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getMetaMessageLogFilesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getMetaMessageLogFiles", new Class[] { (sessionInfoClass != null ? sessionInfoClass
							: (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getOrphanedDataManagementInformationMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getOrphanedDataManagementInformation",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getOtherMidTiersRunningMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getOtherMidTiersRunning", new Class[] { (sessionInfoClass != null ? sessionInfoClass
							: (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getProcOptionsListingMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getProcOptionsListing", new Class[] { (sessionInfoClass != null ? sessionInfoClass
							: (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getReportAncestrySnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getReportAncestrySnapshot",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			getReportDataLineageMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getReportDataLineage",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			getSelfDiagnosticTestResultsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getSelfDiagnosticTestResults", new Class[0]);

			getSelfDiagnosticTestStatusMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getSelfDiagnosticTestStatus", new Class[0]);

			getServerConnectionErrorsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getServerConnectionErrors", new Class[0]);

			// A primitive int parameter, given as int.class for the same reason as boolean.class
			// above.
			getSnapshotInteractiveStatisticsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getSnapshotInteractiveStatistics", new Class[] { int.class });

			getStatisticsSnapshotCountMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getStatisticsSnapshotCount", new Class[0]);

			getUnifiedBatchQueueSnapshotMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"getUnifiedBatchQueueSnapshot",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			getWindowBatchStatisticsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("getWindowBatchStatistics", new Class[] { int.class });

			invokeMigratedAnalysisExecutionMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"invokeMigratedAnalysisExecution",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			invokeResetFailedMigrationAnalysesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"invokeResetFailedMigrationAnalyses",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			invokeSelfDiagnosticTestResultsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod("invokeSelfDiagnosticTestResults", new Class[] { boolean.class });

			isMigrationStartedMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"isMigrationStarted",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			releaseJobControlTableItemMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"releaseJobControlTableItem",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			removeFinishedJobsMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"removeFinishedJobs",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });

			resetJobControlTableItemMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"resetJobControlTableItem",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			runDiagnosticTrialMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"runDiagnosticTrial",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			runDriverProgramMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"runDriverProgram",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

			// The int[] parameter uses the cached intArrayClass, loaded once here by its binary
			// array name.
			updatePrioritiesMethod = (remoteQueueManagerInterfaceClass != null ? remoteQueueManagerInterfaceClass
					: (remoteQueueManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface")))
					.getMethod(
							"updatePriorities",
							new Class[] { (sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))),
									(stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"))),
									(intArrayClass != null ? intArrayClass : (intArrayClass = classForName("[I"))) });

		} catch (NoSuchMethodException ex) {
			// A missing method becomes NoSuchMethodError, an Error, so class initialization fails
			// and later uses of this class throw NoClassDefFoundError. The message does not say
			// which method was missing.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * The RemoteRef is passed to RemoteStub, which keeps it in the ref field that every forwarding
	 * method uses. It is the only per-instance state.
	 */
	public RemoteQueueManagerImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Class.forName here uses the loader that defined this stub class. The checked
	 * ClassNotFoundException is turned into NoClassDefFoundError so it needs no catch inside the
	 * static initializer's expressions. Only the message is kept, not the original exception as a
	 * cause.
	 */
	static Class classForName(String theName) {
		try {
			return Class.forName(theName);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Fixes the serialization version of the stub class. Changing it makes previously serialized
	 * stubs fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
}
