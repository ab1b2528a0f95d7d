package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

/**
 * Communication staging task executed through a stored process.
 */
public abstract class CommunicationStagingStpTask extends CommunicationStagingTask {

	/** The reporting library */
	private String _reportingLib = null;

	/**
	 * Default constructor for staging task which uses stored process.
	 * 
	 * @param sid the communication SID
	 */
	public CommunicationStagingStpTask(SID sid, CommunicationExportStagingData stagingData, String bcCode, int loadIdsSize) {
		super(sid, stagingData, bcCode, loadIdsSize);
	}

	/**
	 * Gets the hashing salt, falling back to the MA user name when none is set.
	 */
	@Override
	public String getHashingSalt() {

		// get mandatory data (if they cannot be found, the staging is processed and the service should intercept the issue)
		String hashSalt = super.getHashingSalt();
		if (hashSalt == null || hashSalt.equals("")) {
			if (getLog().isWarnEnabled()) {
				getLog().warn("Treatment staging hashing key is not set - continue with default");
			}
			try {
				hashSalt = MASessionHelper.getMAUser(getSid()).getUserName();
			} catch (ApplicationException e) {
				if (getLog().isErrorEnabled()) {
					getLog().error("Staging hash could not be set to default - Communication: " + getCommunicationCode(), e);
				}
			}
		}
		return hashSalt;
	}

	/**
	 * Gets the staging stored process data for the communication and intermediary exported data.
	 * May return null if the stored process should not be executed.
	 */
	protected abstract StoredProcessData getStoredProcessData(String tableName, String libname, long tableCount) throws ApplicationException;

	/**
	 * The whole table is staged by one stored process run, with no splitting into blocks.
	 */
	@Override
	protected void runStagingData(String tableName, String libname, long tableCount) throws ApplicationException {

		// log information
		if (getLog().isDebugEnabled()) {
			getLog().debug("Staging " + getCommunicationCode() + " count " + tableCount);
		}

		// get the stored process
		try {

			// get the stored process data
			StoredProcessData spData = getStoredProcessData(tableName, libname, tableCount);
			if (spData != null) {

				// generate a unique name for the query identifier
				StringBuffer queryName = new StringBuffer();
				// UUID plus "_STG" gives each staging query a unique name.
				queryName.append(UUID.next());
				queryName.append("_STG");

				// create the query
				DataPatternManagerBean dpmgr = WebAppContext.getDataPatternManagerBean();
				StoredProcessInterface spi = dpmgr.createStoredProcess(getSid(), spData);
				MAQueryInterface maQuery = dpmgr.createMAQuery(getSid());
				maQuery.setStoredProcess(spi);
				maQuery.setName(queryName.toString());
				try {

					// execute query
					maQuery.execute();

					// check query execution result
					MAResultData maResults = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();
					// When the run fails, the query's own problem is used first. An
					// ApplicationException is rethrown as is, and any other problem's message is
					// wrapped. Otherwise the error is built from the results.
					if (!maResults.getResultsOK()) {
						if (maQuery.getProblem() != null) {
							if (maQuery.getProblem() instanceof ApplicationException) {
								throw maQuery.getProblem();
							}
							if (maQuery.getProblem().getMessage() != null) {
								throw new UserException(maQuery.getProblem().getMessage());
							}
						}
						throw FlowUtility.getStoredProcessException(maResults, getLog());
					}

				} catch (Exception e) {

					// verify exception related to staging stored process execution and return staging failure
					String name = (getCommunicationDO() != null ? getCommunicationDO().getName() : null);
					String id = (getCommunicationDO() != null ? getCommunicationDO().getId() : null);
					MAProblem problem = new MAProblem("spException", ErrorCode.GENERIC_STAGING_EXECUTION_ERROR, id, name);
					getLog().error("Error running " + getTaskType() + " staging stored process for " + getCommunicationCode() + " (" + name + ") in campaign " + getCampaignName(), e);
					ProblemReport pr = ProblemReport.addProblem(problem, null);
					throw new UserException(pr);
				}

			} else if (getLog().isErrorEnabled()) {
				getLog().error("Staging was not executed - Communication: " + getCommunicationCode() + " (" + getCommunicationDO() + ")");
			}

		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Gets the reporting library.
	 */
	public String getReportingLib() {
		return _reportingLib;
	}

	/**
	 * Sets the reporting library.
	 */
	public void setReportingLib(String reportingLib) {
		_reportingLib = reportingLib;
	}
}
