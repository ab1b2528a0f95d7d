package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectStablePeriodDTO;

import java.util.List;

/**
 * This command fetches the stable periods for a stability monitoring project ID.
 *
 */
public class FetchStablePeriodsCommand extends CommandBase{

	private List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods;
	private String projectId;

	@Override
	protected void runCommand() throws PAMException {		

		// The stable period DAO is reached through the project definition DAO. The periods are
		// found by project id and converted to DTOs.
		List<StabilityMonitoringProjectStablePeriod> stablePeriodList = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().
																						getStabilityMonitoringProjectStablePeriodDAO().
																						findStabilityMonitoringProjectStablePeriodListById(projectId);
		stablePeriods = StabilityMonitoringProjectDefinitionDAOHelper.convertStablePeriodToDTOObject(stablePeriodList);		
	}

	/**
	 * Sets the stability monitoring project ID for which stable periods has to be retrieved.
	 * 
	 * @param projectId
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Gets the list of stable periods.
	 * 
	 * @return the list of stable periods
	 */
	public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods() {
		// Null until the command has run.
		return stablePeriods;
	}
}
