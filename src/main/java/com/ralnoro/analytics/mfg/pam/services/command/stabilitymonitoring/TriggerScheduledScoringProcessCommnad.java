/*
 * Fetches the scheduled stability-monitoring projects through the Spring-located DAO and scores
 * them in list order, handing each to its own scoring command.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.List;

/**
 * Scores every scheduled project in turn. An exception from one project stops the rest of the
 * batch, and it is logged here and never rethrown.
 */
public class TriggerScheduledScoringProcessCommnad extends CommandBase {

	/**
	 * Keyed to the runtime class, so a subclass logs under its own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	@Override
	protected void runCommand() throws PAMException {
		try {
			// Inside the try, so a failed lookup is logged the same way as a scoring failure.
			List<StabilityMonitoringProjectDefinition> projects = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
					.findAllScheduledStabilityMonitoringProjects();
			
			for(StabilityMonitoringProjectDefinition project : projects) {
				// Built fresh per project, so no project carries over between iterations.
				ScoreScheduledStabilityMonitoringProjectCommand command =
						new ScoreScheduledStabilityMonitoringProjectCommand();
				command.setProject(project);
				command.execute();
			}
		} catch(Exception ex) {
			// Because every exception ends here, callers see a normal return even after a failure.
			logger.error(PAMException.getDetailedStackTrace(ex));
		}
	}
}
