package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

/**
 * This command fetches stability monitoring project definitions. If the deleted flag is set, it
 * calls findAllDeletedStabilityMonitoringProjects of the DAO. Otherwise it creates an executor
 * to get the authorized ids of the objects whose public type is "StabilityMonitoringAnalysis" and
 * calls findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag of the DAO to fetch the
 * non-deleted project definitions with those ids.
 */
public class FetchStabilityMonitoringProjectDefinitionListCommand extends CommandBase {
	private List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList;
	/**
	 * Both flags default to false, which means non-deleted projects with an unprivileged lookup.
	 */
	private boolean fetchstabilityMonitoringProjectDefinitionForAdmin;
	private boolean stabilityMonitoringProjectDefinitionMarkedDeleted;


	/**
	 * This method fetches the stability monitoring project definitions.
	 */
	@Override
	protected void runCommand() throws PAMException {
		try{
			StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO = PAMSpringBeanLocator
					.getStabilityMonitoringProjectDefinitionDAO();
			// Deleted projects are returned without the authorized id lookup, and the admin flag
			// has no effect here.
			if(stabilityMonitoringProjectDefinitionMarkedDeleted){
				stabilityMonitoringProjectDefinitionList = stabilityMonitoringProjectDefinitionDAO.findAllDeletedStabilityMonitoringProjects();
			}else{
				FetchAuthorizedIdsForPublicTypeExecutor fetchExec  = createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
				fetchExec.setObjectType("StabilityMonitoringAnalysis");
				// Decides whether the authorized ids are looked up as a privileged operation.
				fetchExec.setIsPrivilegedOperation(fetchstabilityMonitoringProjectDefinitionForAdmin);				
				fetchExec.execute();
				List<String> authorizedIds = fetchExec.getAuthorizedIds();
				// With null or no authorized ids, the list stays null rather than empty, so
				// callers must handle null.
				if(authorizedIds!=null && authorizedIds.size()>0){
					// false limits the result to projects not marked as deleted.
					stabilityMonitoringProjectDefinitionList = stabilityMonitoringProjectDefinitionDAO.findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag(authorizedIds, false);
				}
			}	
		} catch (Exception ex) {
			// Every failure, including the authorization lookup, is wrapped in a PAMException.
			throw new PAMException(ex);
		}
	}

	/**
	 * This method will return stability Monitoring Project definition list .
	 * 
	 * @return the stabilityMonitoringProjectDefinitionList
	 */
	public List<StabilityMonitoringProjectDefinitionDTO> getStabilityMonitoringProjectDefinitionList() {
		return stabilityMonitoringProjectDefinitionList;
	}

	/**
	 * Sets whether the authorized ids are fetched as a privileged operation.
	 * 
	 * @param fetchstabilityMonitoringProjectDefinitionForAdmin
	 */
	public void setFetchstabilityMonitoringProjectDefinitionForAdmin(boolean fetchstabilityMonitoringProjectDefinitionForAdmin) {
		this.fetchstabilityMonitoringProjectDefinitionForAdmin = fetchstabilityMonitoringProjectDefinitionForAdmin;
	}

	/**
	 * Sets whether only the projects marked as deleted are fetched.
	 * 
	 * @param stabilityMonitoringProjectDefinitionMarkedDeleted
	 */
	public void setStabilityMonitoringProjectDefinitionMarkedDeleted(
			boolean stabilityMonitoringProjectDefinitionMarkedDeleted) {
		this.stabilityMonitoringProjectDefinitionMarkedDeleted = stabilityMonitoringProjectDefinitionMarkedDeleted;
	}


}
