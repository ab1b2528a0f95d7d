/*
 * Restores a soft-deleted reporting project definition. runCommand may hand the project to the
 * current user and rename it to avoid a duplicate name, then clears the deleted flag, saves the
 * DTO and registers a ReportingCollection public type object keyed by the project definition id.
 * When the saved owner is not the current user, smart object ownership passes from the current
 * user to that owner; if that handover fails, the public type object is deleted again. The DTO
 * given to the constructor is the state every method reads, and runCommand replaces it with the
 * DTO returned by the save.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.services.command.ReportingProjectDefinitionUniqueNameGeneratorCommand;

/**
 * The Class RestoreReportingProjectDefinitionCommand  will handle Restore of Reporting Project(Un Deleting )
 */
public class RestoreReportingProjectDefinitionCommand extends CommandBase {

	private ReportingProjectDefinitionDTO reportingProjectDefinitionDTO;

	/**
	 * Leaves the DTO null, and every method below dereferences it, so the command can only run
	 * when built with the other constructor.
	 */
	public RestoreReportingProjectDefinitionCommand() {	}

	public RestoreReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO reportingProjectDefinition) {
		this.reportingProjectDefinitionDTO = reportingProjectDefinition;
	}

	/**
	 * Takes the key and name from the DTO, so it is called only after the save, letting a renamed
	 * project register under its new name.
	 */
	public void createReportingProjectPublicType() throws Exception {
		PublicTypeObjectCreateExecutor createExec = createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setContainerInterface(this);
		createExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
		createExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
		createExec.setObjectType("ReportingCollection");
		createExec.execute();
	}
	
	/**
	 * Uses the same key, name and type as the create, so it removes exactly the object made by
	 * createReportingProjectPublicType.
	 */
	private void deleteReportingProjectPublicType() throws Exception {
		PublicTypeObjectDeleteExecutor ptoDeleteExec = createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
		ptoDeleteExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
		ptoDeleteExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
		ptoDeleteExec.setObjectType("ReportingCollection");
		ptoDeleteExec.execute();
	}

	@Override
	protected void runCommand() throws PAMException {

		try {

			String existingOwnerName = reportingProjectDefinitionDTO.getPersonOmrName();

			/*
			 * If the project owner is neither the current user nor a member of any PAM group, the current user becomes the owner
			 */
			CreateReportingProjectDefinitionBusinessRulesChecker busRuleChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getReportingProjectDefinitionDAO(), reportingProjectDefinitionDTO);
			if (busRuleChecker.isMarkedDeleted()) {
				// Owner names are compared case-insensitively; the owner is replaced only if it is
				// another user who belongs to no PAM group.
				if (!existingOwnerName.equalsIgnoreCase(getUserUniqueName())) {
					if (!PAMMetadataUtils.isMemberOfAnyPamGroup(existingOwnerName)) {
						reportingProjectDefinitionDTO.setPersonOmrName(getUserUniqueName());
					}
				}

				// Runs after any owner change, so the generated name is checked against the final
				// owner's projects.
				if (busRuleChecker.isDuplicateNameExists()) {
					ReportingProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new ReportingProjectDefinitionUniqueNameGeneratorCommand();
					uniqueNameGeneratorCmd.setCurrentReportingProjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
					uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(reportingProjectDefinitionDTO.getPersonOmrName());
					uniqueNameGeneratorCmd.setUniqueNameRequiredFor(2);
					uniqueNameGeneratorCmd.execute();
					reportingProjectDefinitionDTO.setProjectDefinitionName(uniqueNameGeneratorCmd.getUniqueReportingProjectDefinitionName());
				}
			}

			reportingProjectDefinitionDTO.setIsMarkedDeletedFlag("N");
			// Later steps use the returned DTO, not the one passed in.
			reportingProjectDefinitionDTO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().saveProjectDefinition(reportingProjectDefinitionDTO);
			createReportingProjectPublicType();

			/*
			 * If the project is owned by someone other than the current user, hand the smart object ownership over to that owner
			 */
			String owningUserId = reportingProjectDefinitionDTO.getPersonOmrName();
			if (!owningUserId.equalsIgnoreCase(getUserUniqueName())) {
				try {
					ReportingProjectDefinitionChangeOwnerCommand changeOwnerCmd = new ReportingProjectDefinitionChangeOwnerCommand(); 
					changeOwnerCmd.setReportingProjectDefinitionDTO(reportingProjectDefinitionDTO);
					changeOwnerCmd.changeSmartObjectOwnership(getUserUniqueName(), reportingProjectDefinitionDTO.getPersonOmrName());
		
				} catch (Exception ex) {
					// Change owner failed, so remove the public type object created above
					deleteReportingProjectPublicType();
					// Rethrown after cleanup, so the outer catch still reports the restore as
					// failed.
					throw ex;
				}
			}
		
		} catch (Exception ex) {
			// Every failure, including a failed ownership handover, reaches the caller as a
			// PAMException with this fixed message.
			throw new PAMException("Failed to restore reporting project definition");
		}

	}
}
