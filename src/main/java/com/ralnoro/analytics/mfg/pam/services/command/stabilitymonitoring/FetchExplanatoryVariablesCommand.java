/*
 * Loads the explanatory variables of one Stability Monitoring project: set the project id, run the
 * command, then read the result, which is null before a run.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.StabilityMonitoringProjectDefinitionDAOHelper;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;

import java.util.List;

public class FetchExplanatoryVariablesCommand extends CommandBase
{
    private List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables;
    private String projectId;
    
    @Override
    protected void runCommand() throws PAMException
    {
        // The DAO returns domain entities, which the helper converts into DTOs, so the getter
        // hands out DTOs rather than the domain objects.
        List<StabilityMonitoringProjectExplanatoryVariable> expVars = PAMSpringBeanLocator
        .getStabilityMonitoringProjectDefinitionDAO()
        .getStabilityMonitoringProjectExplanatoryVariableDAO()
        .findStabilityMonitoringProjectExplanatoryVariableListById(projectId);
        explanatoryVariables = StabilityMonitoringProjectDefinitionDAOHelper
        .convertExplanatoryVariablesToDTOObject(expVars);
    }

    /**
     * Must be called before runCommand, and the id is passed unchanged to the DAO lookup.
     */
    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }
    
    public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExplanatoryVariables()
    {
        return explanatoryVariables;
    }
}
