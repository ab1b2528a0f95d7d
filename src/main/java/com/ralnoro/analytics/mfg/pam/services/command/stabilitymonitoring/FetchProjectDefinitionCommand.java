/*
 * Loads the full stored definition for one project id through the project-definition DAO and
 * converts it into a DTO, which getProjectDefinition returns after execution. setProjectId must be
 * called before execution.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

public class FetchProjectDefinitionCommand extends CommandBase {
    
	private String projectId;
    /**
     * Stays null until runCommand finishes.
     */
    private StabilityMonitoringProjectDefinitionDTO projectDefinition;
 

    @Override
    protected void runCommand() throws PAMException {

        // The project id is passed to the DAO unchanged; this command does no validation of its
        // own.
        StabilityMonitoringProjectDefinition project = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().fetchFullDefinition(projectId);

        projectDefinition =  StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(project);

    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public StabilityMonitoringProjectDefinitionDTO getProjectDefinition() {
        return projectDefinition;
    }
         

}
