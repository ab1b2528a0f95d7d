/*
 * Loads all statistical model definitions for stability monitoring through the models DAO and
 * keeps them for getStabilityMonitoringModels.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;

import java.util.ArrayList;
import java.util.List;

/**
 * This command fetches the statistical models for stability monitoring.
 *
 */
public class FetchStabilityMonitoringModelsCommand extends CommandBase {

	private StabilityMonitoringModelsDAO stabilityMonitoringModelsDAO;
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null before
	 * runCommand succeeds.
	 */
	private List<StabilityMonitoringModels> stabilityMonitoringModels = new ArrayList<StabilityMonitoringModels>();

	public FetchStabilityMonitoringModelsCommand() {
	}

	public FetchStabilityMonitoringModelsCommand(StabilityMonitoringModelsDAO stabilityMonitoringModelsDAO) {
		this.stabilityMonitoringModelsDAO = stabilityMonitoringModelsDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The DAO is always taken from the bean locator here, replacing any DAO passed to the
			// constructor.
			stabilityMonitoringModelsDAO = PAMSpringBeanLocator.getStabilityMonitoringModelDAO();
			stabilityMonitoringModels = stabilityMonitoringModelsDAO.findAll();
		} catch (Exception e) {
			// Any failure in the lookup or the query is reported under the fetch-statistical-model
			// error code, with the cause wrapped.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_STATISTICAL_MODEL_TXT, e);
		}
	}

	public List<StabilityMonitoringModels> getStabilityMonitoringModels() {
		return stabilityMonitoringModels;
	}
}
