/*
 * Adds promotion and purging of configuration versions to the read and lock behaviour it inherits,
 * running each as a SAS code bundle through the inherited execute methods. Promotion checks
 * PROMOTE_DATAMART_CAPABILITY and holds the shared solution data mart's lock. While holding it,
 * promotion looks up the requested version in this mart's own configuration table and takes
 * missing descriptions and the config set id from that row. Purging refuses while any
 * stored-process job uses one of the given version ids, then runs the deleter while synchronized
 * on the session's RiskUser.
 */
package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.solutions.risk.CapabilityEnforcer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskUser;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.rmx.RmxException;
import com.ralnoro.solutions.risk.util.Filter;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private solution data mart that can promote and purge configurations.
 */
public class DefaultPrivateSolutionDataMart extends DefaultSolutionDataMart 
	implements PrivateSolutionDataMart {

	private SasCodeBundle _configurationDeleter;
	private SasCodeBundle _configurationPromoter;
    /**
     * During promotion, the lock of this other mart is taken, not this mart's own lock.
     */
    private SolutionDataMart _sharedSolutionDataMart;
    private CapabilityEnforcer _capabilityEnforcer;
    private AnalysisJobExecutor _jobExecutor;
    
	/**
	 * Capability required to do promotions from the PSDM.
	 */
	public static final String PROMOTE_DATAMART_CAPABILITY = "rmx.promote.solution.datamart";
	
	public Map<String, Object> promote(RiskSession session, String configurationId, String configDescription, String configSetId, String configSetDescription)
			throws Exception {

        // The capability check comes before locking, so a refused caller never holds the shared
        // lock.
        _capabilityEnforcer.enforce(session, PROMOTE_DATAMART_CAPABILITY);
        try {
            _sharedSolutionDataMart.lock(session);
            
            // The rows come from this private mart's retriever. Every row needs a non-null
            // configuration_version_id, because equals is called on that value, and the first
            // matching row wins.
            final List<Map<String, Object>> entries = getConfiguration(session);
            Map<String, Object> theEntry = null;
            for (Map<String, Object> entry : entries) {
            	if (entry.get("configuration_version_id").equals(configurationId)) {
            		theEntry = entry;
            		break;
            	}
            }
            
            if (theEntry == null) {
                throw new IllegalArgumentException(
                        "No entry with configuration version id " + configurationId + " found in PSDM");
            }
            
            final Map<String, Object> args = new HashMap<String,Object>();
            args.put("CONFIG_ID", SubmitUtils.escapeForMacroArgument(configurationId));
            
            // The config set id falls back from the caller's value to the row's config_set_id and
            // then to "". For example, a null argument with a row value of "CS1" gives the escaped
            // form of "CS1".
            if (configSetId == null) configSetId = (String) theEntry.get("config_set_id");
            if (configSetId == null) {
            	configSetId = "";
            } else {
            	configSetId = SubmitUtils.escapeForMacroArgument(configSetId);
            }
            args.put("CONFIGSET_ID", configSetId == null ? "" : configSetId);
            
            if (configDescription == null) configDescription = (String) theEntry.get("description");
            if (configDescription == null) {
            	configDescription = "";
            } else {
            	configDescription= SubmitUtils.escapeForMacroArgument(configDescription);
            }
            args.put("CONFIG_DESCRIPTION", configDescription);
            // When no config set description is given, the already escaped config set id is reused
            // as the description. With no id either, this gives "".
            args.put("CONFIGSET_DESCRIPTION", configSetDescription == null ? configSetId : SubmitUtils.escapeForMacroArgument(configSetDescription));
            
            return executeWithMapResult( session, _configurationPromoter, args );
        } finally {
            _sharedSolutionDataMart.unlock(session);
        }
	}
	
	
	/**
	 * The space-separated ids are split on single spaces and sorted, because binarySearch needs
	 * sorted input. For example, "v2 v1" becomes ["v1","v2"], and a job whose configuration
	 * version id is "v1" is then accepted. Jobs that are not stored-process jobs never match.
	 */
	private Filter<AnalysisJob> getPsdmJobCriteria( RiskSession session, String configurationVersionIds ) {
		final String[] ids = configurationVersionIds.split(" ");
		Arrays.sort(ids);
		
		return new Filter<AnalysisJob>() {
			public boolean accept(AnalysisJob job) {
				if (!(job instanceof StoredProcessJob)) return false;
				
				StoredProcessJob stpJob = (StoredProcessJob) job;
				final String configId = stpJob.getConfigurationVersionId();
				
				if (Arrays.binarySearch(ids, configId) >= 0) return true;
				return false;
			}
		};
	}
	

	/**
	 * The job check runs before, and outside, the per-user synchronization. The deleter receives
	 * the unsplit id string, escaped as one macro argument.
	 */
	public void purge(RiskSession session, String configurationVersionIds)
			throws Exception {
		if (TaskUtil.hasJobsWithCriteria( session, _jobExecutor, getPsdmJobCriteria(session, configurationVersionIds) )) {
			throw new RmxException("rmx.jobs.in.queue");
		}
        RiskUser user = (RiskUser) session.getUser();
        // Serializes purges that share the same RiskUser object within this JVM.
        synchronized (user) {
            Map<String, Object> args = new HashMap<String,Object>();
            args.put("CONFIG_IDS", SubmitUtils.escapeForMacroArgument(configurationVersionIds));
            execute( session, _configurationDeleter, args );
        }
	}
	
    /**
     * Set the box that promotes a configuration version from the PSDM.
     * @param bundle
     */
    public void setConfigurationPromoter(SasCodeBundle bundle) {
        _configurationPromoter = bundle;
    }
    
    /**
     * Set the box that deletes entries from the PSDM.
     * @param bundle
     */
    public void setConfigurationDeleter(SasCodeBundle bundle) {
        _configurationDeleter = bundle;
    }
    

    /**
     * Set the shared solution data mart that is locked during a promotion.
     * @param dataMart
     */
    public void setSolutionDataMart(SolutionDataMart dataMart) {
        _sharedSolutionDataMart = dataMart;
    }

    /**
     * Set the capability enforcer to use.
     * @param enforcer
     */
    public void setCapabilityEnforcer(CapabilityEnforcer enforcer) {
        _capabilityEnforcer = enforcer;
    }

    /**
     * Set the job executor to use.  The executor is used to detect jobs whose
     * configuration version ID's conflict with a given request to purge.
     * @param executor
     */
    public void setJobExecutor( AnalysisJobExecutor executor ) {
    	_jobExecutor = executor;
    }
}
