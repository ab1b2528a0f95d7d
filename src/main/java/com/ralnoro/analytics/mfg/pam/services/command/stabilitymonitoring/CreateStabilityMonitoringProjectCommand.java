/*
 * Creates a Stability Monitoring project. It stamps the owner and dates on the given definition,
 * rejects a name already in use, saves the definition through the DAO and then registers a public
 * type object for the saved project. The saved definition replaces the one passed in, so the
 * getter returns it after a run. Any failure along the way, including the duplicate-name check,
 * reaches the caller as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.Date;

/**
 * Command that saves Stability Monitoring Project definition
 * and creates its public type
 *
 */
public class CreateStabilityMonitoringProjectCommand extends CommandBase
{
    private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition;

    public CreateStabilityMonitoringProjectCommand(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition)
    {
        this.stabilityMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
    }
    
    /**
     * Registers the public type object keyed by the project id. It uses the same object type
     * string as the delete command, which removes the object by key, name and type.
     */
    private void createPublicType() throws PAMException
    {
    	
    	PublicTypeObjectCreateExecutor createExec = createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
    	
    	createExec.setContainerInterface(this);

        createExec.setDatabaseKey(this.stabilityMonitoringProjectDefinition.getProjectId());

        createExec.setObjectName(this.stabilityMonitoringProjectDefinition.getProjectName());
        createExec.setObjectType("StabilityMonitoringAnalysis");
        createExec.execute();
    }

    @Override
    protected void runCommand() throws PAMException
    {
        try
        {
            // Persist the Stability Monitoring Project Definition
        	stabilityMonitoringProjectDefinition.setPersonOmrName(getUserUniqueName());
        	StabilityMonitoringProjectDefinitionBusinessRulesChecker busRuleChecker = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(
                    PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO(), this.stabilityMonitoringProjectDefinition );
            
        	// One Date instance feeds both the created and modified stamps, so a new project has
        	// identical values for both.
        	Date markupDate = new Date();
        	
        	// The PAMException thrown here is caught below and wrapped in another PAMException.
        	if (busRuleChecker.doesDuplicateNameExists()) {
                throw new PAMException(
                        "There is another Stability Monitoring project with the same name. Please provide an unique name for"
                                + "Stability Monitoring project");
            }
        	
        	
            stabilityMonitoringProjectDefinition.setIsMarkedDeletedFlag(false);
            stabilityMonitoringProjectDefinition.setProjectCreatedDate(markupDate);
            stabilityMonitoringProjectDefinition.setProjectModifiedDate(markupDate);
            // Saving comes before createPublicType because that method reads the project id and
            // name from the definition the DAO returns here.
            stabilityMonitoringProjectDefinition = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
                    .saveProjectDefinition(stabilityMonitoringProjectDefinition);
            
            createPublicType();
        }
        catch (Exception ex)
        {
            throw new PAMException(ex);
        }
    }

    /**
     * Method to get Stability Monitoring project definition created
     * 
     * @return Stability Monitoring project
     */
    public StabilityMonitoringProjectDefinitionDTO getStabilityMonitoringProjectDefinition()
    {
        return stabilityMonitoringProjectDefinition;
    }

    /**
     * Method to set Stability Monitoring project that needs to be saved
     * 
     * @param stabilityMonitoringProjectDefinition
     */
    public void setStabilityMonitoringProjectDefinition(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinition)
    {
        this.stabilityMonitoringProjectDefinition = stabilityMonitoringProjectDefinition;
    }

}
