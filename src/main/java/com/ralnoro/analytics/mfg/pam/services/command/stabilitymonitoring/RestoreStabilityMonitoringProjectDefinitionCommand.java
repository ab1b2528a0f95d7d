/*
 * Restores a stability monitoring project definition that was marked deleted. runCommand first
 * applies business rules when the definition is marked deleted: the owner may be replaced by the
 * current user, and a duplicate name is replaced by a generated unique name. It then clears the
 * deleted flag, saves the definition through the DAO, creates the matching public-type object, and
 * transfers ownership when the owner is not the current user. If that transfer fails, the public
 * object is deleted and the definition is saved as deleted again.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

public class RestoreStabilityMonitoringProjectDefinitionCommand extends CommandBase {

    /**
     * The project definition to restore.
     */
    private StabilityMonitoringProjectDefinitionDTO smProjectDefinitionDTO;

    /**
     * Default constructor.
     */
    public RestoreStabilityMonitoringProjectDefinitionCommand() {
    }

    /**
     * Constructor.
     * 
     * @param reportingProjectDefinition The project definition to restore.
     */
    public RestoreStabilityMonitoringProjectDefinitionCommand(
            StabilityMonitoringProjectDefinitionDTO reportingProjectDefinition) {
        smProjectDefinitionDTO = reportingProjectDefinition;
    }

    /**
     * Registers the project as a public-type object keyed by the project id under the current
     * project name, so runCommand calls it only after any renaming and the save. Unlike the delete
     * below, it sets this command as the executor's container interface.
     */
    public void createSMProjectPublicType() throws Exception {
        PublicTypeObjectCreateExecutor createExec =
                createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
        createExec.setContainerInterface(this);
        createExec.setDatabaseKey(smProjectDefinitionDTO.getProjectId());
        createExec.setObjectName(smProjectDefinitionDTO.getProjectName());
        createExec.setObjectType("StabilityMonitoringAnalysis");
        createExec.execute();
    }

    /**
     * Undoes createSMProjectPublicType with the same key, name and object type; runCommand calls
     * it only when the ownership transfer fails.
     */
    private void deleteSMProjectPublicType() throws Exception {
        PublicTypeObjectDeleteExecutor ptoDeleteExec =
                createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
        ptoDeleteExec.setDatabaseKey(smProjectDefinitionDTO.getProjectId());
        ptoDeleteExec.setObjectName(smProjectDefinitionDTO.getProjectName());
        ptoDeleteExec.setObjectType("StabilityMonitoringAnalysis");
        ptoDeleteExec.execute();
    }

    /**
     * @see com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand()
     */
    protected void runCommand() throws PAMException {
        try {

            // Read before any change so the stored owner can be compared with the current user
            // below.
            String existingOwnerName = smProjectDefinitionDTO.getPersonOmrName();
            // Step one: check to see if there is an existing project definition with the same name.
            StabilityMonitoringProjectDefinitionBusinessRulesChecker busRuleChecker =
                    new StabilityMonitoringProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO(), 
                            smProjectDefinitionDTO);

            if (busRuleChecker.isMarkedDeleted()) {
                // The owner is replaced by the current user only when both tests hold: the stored
                // owner differs from the current user, ignoring case, and is not a member of any
                // PAM group. A null owner name throws here, and the outer catch wraps it.
                if (!existingOwnerName.equalsIgnoreCase(this.getUserUniqueName())
                        && !PAMMetadataUtils.isMemberOfAnyPamGroup(existingOwnerName)) {
                    smProjectDefinitionDTO.setPersonOmrName(this.getUserUniqueName());
                }
                // The generator is given the owner as it stands after the step above, and its
                // result replaces the project name before the save.
                if (busRuleChecker.doesDuplicateNameExists()) {
                    StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd =
                            new StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand();
                    uniqueNameGeneratorCmd.setCurrentReportingProjectName(smProjectDefinitionDTO.getProjectName());
                    uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(smProjectDefinitionDTO
                            .getPersonOmrName());
                    uniqueNameGeneratorCmd
                            .setUniqueNameRequiredFor(2);
                    uniqueNameGeneratorCmd.execute();
                    smProjectDefinitionDTO.setProjectName(uniqueNameGeneratorCmd
                            .getUniqueReportingProjectDefinitionName());
                }
            }
            // Cleared on every restore, whether or not the checker reported the definition as
            // marked deleted, so the saved row is no longer deleted.
            smProjectDefinitionDTO.setIsMarkedDeletedFlag(false);

            // The DAO's returned DTO replaces the field, so the owner and name read later come
            // from what was saved.
            smProjectDefinitionDTO = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(
                    smProjectDefinitionDTO);

            createSMProjectPublicType();

            String owningUserId = smProjectDefinitionDTO.getPersonOmrName();
            // Case-insensitive comparison; when the owner was just replaced by the current user
            // above, no transfer is attempted.
            if (!owningUserId.equalsIgnoreCase(this.getUserUniqueName())) {
                try {
                    // Change the ownership of the restored project to the owning user.
                    StabilityMonitoringProjectChangeOwnerCommand changeOwnerCmd = new StabilityMonitoringProjectChangeOwnerCommand();
                    changeOwnerCmd.setStabilityMonitoringProject(smProjectDefinitionDTO);
                    // Ownership moves from the current user to the saved owner.
                    changeOwnerCmd.changeSmartObjectOwnership(getUserUniqueName(), smProjectDefinitionDTO.getPersonOmrName());

                } catch (Exception ex) {
                    // If the transfer fails, the public object is removed again. The database row
                    // is marked deleted again, and the error reaches the caller.
                    deleteSMProjectPublicType();
                    smProjectDefinitionDTO.setIsMarkedDeletedFlag(true);
                    PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(
                            smProjectDefinitionDTO);
                    throw ex;
                }
            }
        } catch (Exception ex) {
            // Any failure in the steps above, including the rethrown transfer failure, reaches the
            // caller as this one message.
            throw new PAMException("Failed to restore stability monitoring project definition");
        }
    }

}
