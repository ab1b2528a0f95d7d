/*
 * Runs treatment staging for an exported campaign through one lazily created shared instance. When
 * the export ran OK, stageTreatments requires RTDM, a non-empty hashing salt and staging
 * persistence; if any check fails it deletes the export tables and rethrows. It then stores the
 * salt on the export data and submits a CampaignStagingTask to a cached thread pool, so staging
 * runs off the caller's thread.
 */
package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.staging.task.CampaignStagingTask;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.staging.persistence.PersistenceEngine;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages the staging of campaign treatment data
 */
public class MAStagingManager implements StagingConst
{
	/**
	 * Set only by getInstance, on its first call.
	 */
	private static MAStagingManager _stagingManager = null;	
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so a submitted task does not
	 * wait behind running ones.
	 */
	private final AtomicReference<ExecutorService> _executorService;	
	/**
	 * Maximum subject ID load size handed to every CampaignStagingTask; the constructor replaces
	 * the initial 1 with the configured value.
	 */
	protected int _loadIdsSize = 1;

	private MAStagingManager()
	{
		_executorService = new AtomicReference<ExecutorService>(Executors.newCachedThreadPool());
		// Read through StagingUtil.getEnvCount with the subject loading key and
		// DEFAULT_IDS_LOAD_SIZE (5000) as the default argument.
		_loadIdsSize = StagingUtil.getEnvCount( SUBJECT_STAGING_LOADING_KEY, DEFAULT_IDS_LOAD_SIZE );
		Log log = LoggingService.getInstance().getLog(MAStagingManager.class);
		if (log.isDebugEnabled()) log.debug("Setting staging max subject ID load size: " + getLoadIdsSize() );
	}
	
	/**
	 * Synchronized so concurrent first calls cannot build two managers, each with its own thread
	 * pool.
	 */
	public static synchronized MAStagingManager getInstance()
	{
		if(_stagingManager == null){
			_stagingManager = new MAStagingManager();
		}
		return _stagingManager;
	}
	
	public void stageTreatments(SID sid, CampaignExportStagingData campExpData) throws ApplicationException
	{
		// A null export or an empty communication list returns without staging or cleanup.
		if (campExpData == null || campExpData.getCommStagingDataList().isEmpty()) return;
		
		String hashSalt = null;
		// When the export did not run OK, all checks are skipped and staging proceeds with a null
		// salt.
		if (campExpData.isExecutedOk()) 
		{
			try 
			{
				// Passing true makes a missing RTDM throw, so past this line rtdmAvailable is
				// true.
				boolean rtdmAvailable = this.isRTDMAvailable(sid, campExpData, true);
				hashSalt = this.getStagingHashingSalt(sid, campExpData, rtdmAvailable);
				// Runs after the salt lookup, so a missing salt is reported before missing
				// persistence.
				if (!StagingUtil.isStagingPersistenceAvailable()) 
				{
					String campName = campExpData.getCampaignName();
					String campId = campExpData.getCampaignId();
					if (this.getLog(sid).isWarnEnabled()) 
					{
						this.getLog(sid).warn("Staging persistence service is not available - Campaign: " + campName + " (" + campId + ")");
					}
					ProblemReport pr = null;
					MAProblem problem = new MAProblem("userException", ErrorCode.MISSING_STAGING_PERSISTENCE, campId, campName);
					throw new UserException(ProblemReport.addProblem(problem, pr));		
				}				
			} 
			catch (ApplicationException ae) 
			{
				// Drops the export tables before rethrowing so a rejected campaign leaves no
				// temporary tables behind.
				this.cleanupStagingData(sid, campExpData.getCommStagingDataList());
				throw ae;
			}			
		}
		
		try 
		{
			// Set before the task is built, because the task is given this same export data
			// object.
			campExpData.setHashingSalt(hashSalt);
			this.executeStaging(sid, campExpData);
		} 
		catch (Exception e) 
		{
			// Only failures while building or submitting the task reach here; they are logged and
			// cleaned up, not rethrown.
			this.getLog(sid).error("Error processing staging exported data", e);
			this.cleanupStagingData(sid, campExpData.getCommStagingDataList());
		} 	
	}

	public int getLoadIdsSize(){
		return _loadIdsSize;
	}
	
	/*-- Private Methods ------------------------------*/
	
	/**
	 * Creates the tasks for staging
	 */
	@SuppressWarnings("unchecked")
	private void executeStaging(SID sid,CampaignExportStagingData campExpData)
	{
		PersistenceEngine engine = PersistenceManager.getPersistenceManager().getPersistenceEngine();
		// With no persistence engine the task is typed NULL_STAGING, otherwise CDM_STAGING.
		String stagingType = NULL_STAGING;
		if (engine != null) 
		{
			stagingType = CDM_STAGING;
		}
		CampaignStagingTask runner = new CampaignStagingTask(sid,campExpData,getLoadIdsSize());
		runner.setStagingType(stagingType);
		// submit returns at once and its Future is not kept, so this method does not wait for
		// staging to finish.
		_executorService.get().submit(runner);
	}
	
	/**
	 * Drop the tables in staging
	 * @param sid User Session ID 
	 */
	private void cleanupStagingData(SID sid, List<CommunicationExportStagingData> expStagingDataList)
	{
		// Null entries are skipped; an empty list still reaches deleteTables with no names.
		if (expStagingDataList == null) return;
		
		List<String> tableNames = new ArrayList<String>();
		for (CommunicationExportStagingData expStagingData : expStagingDataList) 
		{
			if (expStagingData == null) continue;
			tableNames.add(expStagingData.getExportTableName());
		}
		this.deleteTables(sid, tableNames);
	}
	
	/**
	 * Delete the table in the program DB (for temp storage)
	 * Do not throw exceptions since this should not stop the code from executing.
	 * @param sid User Session ID
	 * @param tableNames Tables names to delete
	 */
	protected void deleteTables(SID sid, List<String> tableNames)
	{
		// Failures are logged and swallowed so cleanup cannot replace the exception that triggered
		// it.
		try {
			StagingUtil.deleteTempStagingTables(sid, tableNames);
		} catch (Exception e) {
			if (this.getLog(sid).isWarnEnabled()) 
			{
				this.getLog(sid).warn("Error deleting temporary staging tables: " + tableNames, e);
			}
		}
	}
	
	/**
	 * A failure while asking the MA config bean counts as not installed. With useException true, a
	 * missing RTDM throws a UserException with MISSING_RTDM_FOR_STAGING; with false the flag is
	 * just returned.
	 */
	private boolean isRTDMAvailable(SID sid, CampaignExportStagingData campExpData, boolean useException) throws ApplicationException
	{
		boolean rtdmAvailable = false;
		try
		{
			MAConfigInterface maConfig = WebAppContext.getMAConfigBean();
			rtdmAvailable = maConfig.isInboundInstalled(sid);
		} 
		catch ( Exception e ){ 
			// Only logged here; a missing RTDM is reported below
			if (this.getLog(sid).isWarnEnabled()) 
			{
				this.getLog(sid).warn("Error verifying RTDM and decisin service - Campaign: " + campExpData.getCampaignName(), e);
			}
		}
		
		if (useException && !rtdmAvailable)
		{
			String campName = campExpData.getCampaignName();
			String campId = campExpData.getCampaignId();
			if (this.getLog(sid).isWarnEnabled()) 
			{
				this.getLog(sid).warn("Treatment staging not available - RTDM available: " + rtdmAvailable + " - Campaign: " + campName + " (" + campId + ")");
			}

			ProblemReport pr = null;
			MAProblem problem = new MAProblem("userException", ErrorCode.MISSING_RTDM_FOR_STAGING, campId, campName);
			throw new UserException(ProblemReport.addProblem(problem, pr));		
		}
		
		return rtdmAvailable;
	}
	
	/**
	 * Reads the salt only when RTDM is available, and only if the global variable's inner value is
	 * a String. A salt left null or empty, by a lookup failure or by rtdmAvailable false, throws
	 * MISSING_STAGING_HASH_KEY, so any returned salt is non-empty.
	 */
	private String getStagingHashingSalt(SID sid, CampaignExportStagingData campExpData, boolean rtdmAvailable) throws ApplicationException{
		
		String hashSalt = null;
		try
		{
			if (rtdmAvailable){
				RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
				IBGlobalVariableDO stagingVar = dt.getGlobalVariable(sid, "_SAS_STAGING_VARIABLE");
				if (stagingVar != null && stagingVar.getValue() != null)
				{
					Object value = stagingVar.getValue().getValue();
					if (value != null && value instanceof String) 
					{
						hashSalt = (String)value;
					}
				}
				
				if (this.getLog(sid).isDebugEnabled())
				{
					// Logs only whether the salt was found, never its value.
					this.getLog(sid).debug("Using key: " + (hashSalt != null ? "<set>" : null) + " - Campaign: " + campExpData.getCampaignName());
				}
			}
		} catch ( Exception e ){
			if (this.getLog(sid).isErrorEnabled()) 
			{
				this.getLog(sid).error("Error getting staging hashing salt - Campaign: " + campExpData.getCampaignName(), e);
			}
		}
		
			
		if (hashSalt == null || hashSalt.equals(""))
		{
			String campName = campExpData.getCampaignName();
			String campId = campExpData.getCampaignId();
			if (this.getLog(sid).isWarnEnabled()) 
			{
				this.getLog(sid).warn("Missing staging hash key - RTDM available: " + rtdmAvailable + " - Campaign: " + campName + " (" + campId + ")");
			}

			ProblemReport pr = null;
			MAProblem problem = new MAProblem("userException", ErrorCode.MISSING_STAGING_HASH_KEY, campId, campName);
			throw new UserException( ProblemReport.addProblem( problem, pr ) );		
		}
		
		return hashSalt;
	}

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	protected Log getLog(SID sid){
		LoggingService ls = LoggingService.getInstance();
		String className = this.getClass().getName();
		return ls.getLog(sid, className);
	}	
}
