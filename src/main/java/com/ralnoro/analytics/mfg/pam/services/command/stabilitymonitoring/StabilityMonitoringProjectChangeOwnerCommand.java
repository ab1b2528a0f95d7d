package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectQueryExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Command that moves a stability monitoring project to another owner, both in the stored project
 * row and in the privileges on its metadata object. The project and the new owner name must be
 * set, through the constructor or the setters, before the command runs.
 */
public class StabilityMonitoringProjectChangeOwnerCommand extends CommandBase {

	/**
	 * Project to be updated with Owner
	 */
	private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject;


	/**
	 * Name of the user to be made the owner
	 */
	private String newOwnerName;
	
	/**
	 * Default constructor
	 */
	public StabilityMonitoringProjectChangeOwnerCommand() {
		
	}

	/**
	 * Constructor
	 * 
	 * @param stabilityMonitoringProject The project whose owner has to be changed.
	 * @param newOwnerName The name of the user to be made the owner
	 */
	public StabilityMonitoringProjectChangeOwnerCommand(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject,
			String newOwnerName) {
		super();
		this.stabilityMonitoringProject = stabilityMonitoringProject;
		this.newOwnerName = newOwnerName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand()
	 */
	@Override
	protected void runCommand() throws PAMException {
		// call the changeOwner
		try {
			changeOwner();
		} catch (PAMException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, in the database update or in the privilege change, end up as this
			// PAMException message, with the original failure attached as the cause.
			throw new PAMException(" Error while changing owner !!! ", e);
		}
	}

	/**
	 * The stored row is updated first and the privileges second, so the row already names the new
	 * owner when the privilege change starts.
	 */
	public void changeOwner() throws Exception {

		StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO = PAMSpringBeanLocator
				.getStabilityMonitoringProjectDefinitionDAO();
		
		// The privileges are removed from the owner named in the DTO, not from the owner in the
		// stored row.
		String oldOwnerName = stabilityMonitoringProject.getPersonOmrName();
		// Update the person OMR name in the Stability Monitoring Object
		StabilityMonitoringProjectDefinition existingStabilityMonitoringDefinition = stabilityMonitoringProjectDefinitionDAO
				.findById(stabilityMonitoringProject.getProjectId());
		existingStabilityMonitoringDefinition.setPersonOmrName(newOwnerName);
		// The project name from the DTO is written as well, so a renamed DTO renames the stored
		// project in the same update.
		existingStabilityMonitoringDefinition.setProjectName(stabilityMonitoringProject.getProjectName());
		
		stabilityMonitoringProjectDefinitionDAO.update(existingStabilityMonitoringDefinition);
		changeSmartObjectOwnership(oldOwnerName, newOwnerName);
	}

	/**
	 * 
	 * Changes ownership rights:  Gives READ, WRITE (ADD MODIFY) and DELETE permissions to the newOwner
	 *                            while removes all the permissions from oldOwner. 
	 * 
	 * @param oldOwner    Denotes current owner, whose privileges to be taken away
	 * @param newOwner    Denotes new owner, who must get READ, WRITE and DELETE permissions.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void changeSmartObjectOwnership(String oldOwner, String newOwner) throws Exception {
		// Query executor finds the identities of the new and the old owner, the share update
		// executor then applies the new privileges to the project object.
		PublicTypeObjectQueryExecutor queryExec = null;
		IdentityInfo newOwnerIdentityInfo = null;
		IdentityInfo currentOwnerIdentityInfo = null;

		// The query executor has to run before the name lookups below can resolve names to
		// identities.
		queryExec = createInformationServiceExecutor(PublicTypeObjectQueryExecutor.class);
		queryExec.execute();

		// get new Owner identity info
		newOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(newOwner);
		List<IdentityInfo> idenfityPrivList = new ArrayList<IdentityInfo>();

		// The new owner and the old owner get different state codes. Both entries are applied by
		// the share update executor in a single call.
		newOwnerIdentityInfo.setReadState(1);
		newOwnerIdentityInfo.setWriteState(4);
		newOwnerIdentityInfo.setDeleteState(7);
		idenfityPrivList.add(newOwnerIdentityInfo);

		currentOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(oldOwner);

		currentOwnerIdentityInfo.setReadState(3);
		currentOwnerIdentityInfo.setWriteState(6);
		currentOwnerIdentityInfo.setDeleteState(9);
		idenfityPrivList.add(currentOwnerIdentityInfo);

		// SHARE UPDATE EXECUTOR
		PublicTypeObjectShareUpdateExecutor shareUpdateExec = null;
		shareUpdateExec = createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
		// The privileges are applied to the metadata object found by the project id and this
		// object type.
		shareUpdateExec.setDatabaseKey(stabilityMonitoringProject.getProjectId());
		shareUpdateExec.setObjectType("StabilityMonitoringAnalysis");

		shareUpdateExec.setPrivilegesToUpdate(idenfityPrivList);
		shareUpdateExec.execute();
	}

	/**
	 * Sets the Stability Monitoring Project whose owner has to be changed.
	 * 
	 * @param stabilityMonitoringProject the project to set
	 */
	public void setStabilityMonitoringProject(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) {
		this.stabilityMonitoringProject = stabilityMonitoringProject;
	}

	/**
	 * Set the new owner
	 * @param newOwnerName
	 */
	public void setNewOwnerName(String newOwnerName) {
		this.newOwnerName = newOwnerName;
	}

}
