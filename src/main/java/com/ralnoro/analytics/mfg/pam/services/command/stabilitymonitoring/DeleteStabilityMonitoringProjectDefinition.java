/*
 * Deletes a Stability Monitoring project by flag. It sets the definition's deleted flag, sends
 * that through the DAO's basic update and then removes the project's public type object. The
 * update is issued before the public type removal, so if the removal fails the update call has
 * already been made. Every failure is rethrown as a PAMException with a fixed message.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

/**
 * Command that marks the deleted flag for Stability Monitoring Project
 * and deletes its public type
 *
 */
public class DeleteStabilityMonitoringProjectDefinition extends CommandBase
{

    private StabilityMonitoringProjectDefinitionDTO smProjectDefinition;

    // Constructor
    public DeleteStabilityMonitoringProjectDefinition(StabilityMonitoringProjectDefinitionDTO _smProjectDefinition)
    {
        this.smProjectDefinition = _smProjectDefinition;
    }

    @Override
    protected void runCommand() throws PAMException
    {
        try
        {
            smProjectDefinition.setIsMarkedDeletedFlag(true);
            PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(
            smProjectDefinition);
            deleteSMProjectPublicType();
        }
        catch (Exception ex)
        {
            throw new PAMException("Failed to delete Stability project Definition", ex);
        }
    }
    
    /**
     * Method to delete Public type after deleting Stability Monitoring project
     * @throws Exception
     */
    private void deleteSMProjectPublicType() throws Exception
    {
        // The object is identified by the same project id, name and type that the create command
        // registers, so these values must come from the same definition.
        PublicTypeObjectDeleteExecutor ptoDeleteExec = createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
        ptoDeleteExec.setDatabaseKey(smProjectDefinition.getProjectId());
        ptoDeleteExec.setObjectName(smProjectDefinition.getProjectName());
        ptoDeleteExec.setObjectType("StabilityMonitoringAnalysis");
        ptoDeleteExec.execute();
    }
   
}
