/*
 * Runs configured SAS code bundles through a SasCodeExecutor to create, list, delete and re-enrich
 * data marts, tagging results "S" for shared and "P" for private. Shared-mart operations first
 * check MANAGE_SHARED_DATA_MART_CAPABILITY and then hold the active entity's lock. Deleting or
 * updating the shared mart also suspends the job executor and cancels queued stored-process jobs
 * that use the same entity's shared playpen, then resumes the executor in a finally block.
 * Private-mart delete and re-enrich refuse with "rmx.jobs.in.queue" while any stored-process job
 * still uses the session's current playpen.
 */
package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.solutions.risk.CapabilityEnforcer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.rmx.DataMartType;
import com.ralnoro.solutions.risk.rmx.EntityContext;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RmxException;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;
import com.ralnoro.solutions.risk.rmx.SessionUtil;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;
import com.ralnoro.solutions.risk.util.Filter;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Creates and manages data marts for a user.
 */
public class DefaultDataMartManager implements
        DataMartManager {

    /**
     * One bundle serves both mart kinds: the private path passes DATETIME and CONFIG_SET_ID, while
     * the shared path passes no arguments.
     */
    private SasCodeBundle _dataMartCreator;
    private SasCodeBundle _dataMartRetriever;
    /**
     * Receives a TYPE argument of "S" or "P" from deleteDataMart.
     */
    private SasCodeBundle _dataMartDeleter;
    /**
     * Used only by createPrivateDataMart, to find the object it synchronizes on.
     */
    private SessionStateManager _sessionStateManager;
    private SasCodeExecutor _sasCodeExecutor;
    private CapabilityEnforcer _capabilityEnforcer;
    private AnalysisJobExecutor _jobExecutor;
    static Logger log = Logger.getLogger(DefaultDataMartManager.class);
    private SasCodeBundle _dataMartEnricher;
    
    /**
     * The active entity is read once, when the filter is built. A job passes only if it is a
     * StoredProcessJob whose playpen is SHARED and whose entity context's EntityContext equals
     * that entity. A null playpen, context or entity at any step rejects the job, as does any
     * other job type.
     */
    private Filter<AnalysisJob> createSharedDataMartJobFilter( final RiskSession session ) {
    	final UserEntityContext context = SessionUtil.getActiveEntity(session);
    	final EntityContext entityOfConcern = context.getContext();
    	
    	return new Filter<AnalysisJob>() {
			public boolean accept(AnalysisJob job) {
				if (job instanceof StoredProcessJob) {
					final StoredProcessJob stpJob = (StoredProcessJob) job;
					final Playpen playpen = stpJob.getPlaypen();
					
					if (playpen == null) return false;
					if (playpen.getDataMartType() != DataMartType.SHARED) return false;
					final UserEntityContext playpenCtx = playpen.getEntityContext();
					if (playpenCtx == null) return false;
					final EntityContext entity = playpenCtx.getContext();
					if (entity == null) return false;
					
					if (!entity.equals(entityOfConcern)) return false;
					
					return true;
				}
				
				return false;
			}
		};
    }
    
    /**
     * Creation is serialized per UserEntityContext object, but only within this JVM. The datetime
     * is sent in Double.toString form, so 1.5 becomes "1.5" and 1.0E10 stays in exponent form. Any
     * executor failure is rewrapped as "rmx.datamart.creation.failed", keeping the cause.
     */
    public Map<String, Object> createPrivateDataMart(
            RiskSession session,
            String configSetId,
            double datetime)
    		throws Exception {
        final UserEntityContext entityContext = _sessionStateManager
                .getEntityContext(session);
        synchronized (entityContext) {
        	final Map<String, Object> args = new HashMap<String, Object>(1);
        	args.put("DATETIME", Double.toString(datetime));

        	args.put("CONFIG_SET_ID", SubmitUtils.escapeForMacroArgument(configSetId));
            try {
            	Map<String, Object> result = _sasCodeExecutor.executeWithMapResult( session, _dataMartCreator, args );
            	// The executor's result map must be mutable, since the type tag is added to it in
            	// place.
            	result.put("type", "P");
            	return result;
            } catch (Exception e) {
            	throw new RmxException("rmx.datamart.creation.failed", e);
            }
        }
    }
    
	/**
	 * The capability is checked before the lock is taken. The lock call sits inside the try, so
	 * unlock runs in the finally block even when the lock call fails. The executor's exception is
	 * logged here, because the RmxException thrown in its place carries no cause.
	 */
	public Map<String, Object> createSharedDataMart( RiskSession session ) throws Exception {
		enforce( session, MANAGE_SHARED_DATA_MART_CAPABILITY );
		
		final UserEntityContext userEntityContext = SessionUtil.getActiveEntity( session );
		final EntityContext entityContext = userEntityContext.getContext();

		try {
			entityContext.lock(session);
			try {
				// Null arguments tell the creator bundle to build the shared mart rather than a
				// private one.
				Map<String, Object> m = _sasCodeExecutor.executeWithMapResult( session, _dataMartCreator, null );
				m.put( "type", "S" );
				return m;
			} catch (Exception e) {
				log.error(e,e);
				throw new RmxException("rmx.datamart.creation.failed");
			}
		} finally {
			entityContext.unlock(session);
		}
	}
	
	private void enforce( RiskSession session, String capabilityId ) throws Exception {
        _capabilityEnforcer.enforce(session, capabilityId);
	}
	
	/**
	 * Steps run in a fixed order: lock the entity, suspend the executor, cancel the matching jobs,
	 * delete with TYPE "S", then resume and unlock. Because the resume is in a finally block, a
	 * failing cancel or delete never leaves the executor suspended.
	 */
	public void deleteSharedDataMart(RiskSession session) throws Exception {
		enforce(session, MANAGE_SHARED_DATA_MART_CAPABILITY);
		
		final UserEntityContext userEntityContext = SessionUtil.getActiveEntity( session );
		final EntityContext entityContext = userEntityContext.getContext();
		
		try {
			entityContext.lock(session);
			
			_jobExecutor.suspend(session);
			try {
				_jobExecutor.cancelJobs(session, createSharedDataMartJobFilter(session), true);
				deleteDataMart(session, "S");
			} finally {
				_jobExecutor.resume(session);
			}
		} finally {
			entityContext.unlock(session);
		}
	}
	
    /**
     * Playpens are compared by reference with ==, so only a job holding the very Playpen object
     * from this session is matched. The playpen is captured when the filter is built.
     */
    private Filter<AnalysisJob> getPrivateDataMartJobCriteria(RiskSession session) throws Exception {
        final Playpen currentPlaypen = SessionUtil.getPlaypenContext(session);
        
        return new Filter<AnalysisJob>() {
			public boolean accept(AnalysisJob o) {
				if (!( o instanceof StoredProcessJob )) {
        			return false;
        		}
        		
        		final StoredProcessJob job = (StoredProcessJob) o;
        		
        		return currentPlaypen == job.getPlaypen();
			}
		};
    }

	/**
	 * Unlike the shared path, this method takes no lock and checks no capability. It throws before
	 * deleting when any queued job matches the session's playpen.
	 */
	public void deletePrivateDataMart(RiskSession session) throws Exception {
		if (TaskUtil.hasJobsWithCriteria( session, _jobExecutor, getPrivateDataMartJobCriteria(session) )) {
			throw new RmxException("rmx.jobs.in.queue");
		}
		deleteDataMart(session, "P");
	}
	
	private void deleteDataMart( RiskSession session, String type ) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("TYPE", type);
		_sasCodeExecutor.execute( session, _dataMartDeleter, args );
	}
	
	
	/**
	 * No capability check applies here. The retriever runs without arguments and returns one map
	 * per data-mart row.
	 */
	public List<Map<String, Object>> getDataMarts( RiskSession session ) throws Exception {
		return _sasCodeExecutor.executeWithTableResult( session, _dataMartRetriever, null );
	}

    /**
     * Set the box that builds data marts.
     * @param bundle
     */
    public void setDataMartCreator(SasCodeBundle bundle) {
        _dataMartCreator = bundle;
    }

    /**
     * Set the box that retrieves information about existing data marts.
     * @param bundle
     */
    public void setDataMartRetriever(SasCodeBundle bundle) {
        _dataMartRetriever = bundle;
    }
    
    /**
     * Set the box that deletes a data mart.
     * @param bundle
     */
    public void setDataMartDeleter(SasCodeBundle bundle) {
        _dataMartDeleter = bundle;
    }

    /**
     * Set the session life cycle manager to use.
     * @param manager
     */
    public void setSessionStateManager(SessionStateManager manager) {
        _sessionStateManager = manager;
    }

    /**
     * Set the code executor to use.
     * @param executor
     */
    public void setSasCodeExecutor(SasCodeExecutor executor) {
        _sasCodeExecutor = executor;
    }

    /**
     * Set the capability enforcer to use.
     * @param enforcer
     */
    public void setCapabilityEnforcer(CapabilityEnforcer enforcer) {
        _capabilityEnforcer = enforcer;
    }

    /**
     * Set the job executor to use.  This is used to check whether
     * there are jobs in queue, to cancel jobs, and to suspend and
     * resume job execution.
     * @param jobExecutor
     */
	public void setJobExecutor( AnalysisJobExecutor jobExecutor ) {
		_jobExecutor = jobExecutor;
	}

	/**
	 * Set the data mart enricher box.
	 * @param bundle
	 */
	public void setDataMartEnricher(SasCodeBundle bundle) {
		_dataMartEnricher = bundle;
	}
	
	/**
	 * Re-enrich the data mart.
	 * @param session
	 */
	private void reEnrichDataMart( RiskSession session ) throws Exception {
		// No TYPE argument is passed, so the enricher bundle alone decides which mart it
		// re-enriches.
		_sasCodeExecutor.execute(session, _dataMartEnricher, null);
	}

	/**
	 * Uses the same playpen-job guard as deletePrivateDataMart before running the enricher.
	 */
	public void reEnrichPrivateDataMart(RiskSession session) throws Exception {
		if (TaskUtil.hasJobsWithCriteria( session, _jobExecutor, getPrivateDataMartJobCriteria(session) )) {
			throw new RmxException("rmx.jobs.in.queue");
		}
		reEnrichDataMart( session );
	}

	public Map<String, Object> updateSharedDataMart(RiskSession session) throws Exception {
		enforce(session, MANAGE_SHARED_DATA_MART_CAPABILITY);
		// Same lock, suspend, cancel and delete order as deleteSharedDataMart, but cancelJobs gets
		// false instead of true. The nested createSharedDataMart takes the entity lock again, checks
		// the capability again and releases the lock when it ends. If creation fails after the
		// delete, the shared mart stays deleted.
		final UserEntityContext userEntityContext = SessionUtil.getActiveEntity( session );
		final EntityContext entityContext = userEntityContext.getContext();
		try {
			entityContext.lock(session);
			_jobExecutor.suspend(session);
			try {
				_jobExecutor.cancelJobs(session, createSharedDataMartJobFilter(session), false);
				deleteDataMart(session, "S");
				// The returned map carries type "S". The finally blocks still resume the executor
				// and unlock the entity after this return.
				return createSharedDataMart(session);
			} finally {
				_jobExecutor.resume(session);
			}
		} finally {
			entityContext.unlock(session);
		}
	}
}
