package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;

public class DeleteReportingProjectDefinition extends CommandBase {
	
	private ReportingProjectDefinitionDTO reportingProjectDefinition;
	
	public DeleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProject) {
		this.reportingProjectDefinition = reportingProject;
	}

	@Override
	protected void runCommand() throws PAMException {
		// The row is kept and only marked "Y", so isMarkedDeleted on the checker can still read
		// it.
		try {
			//Mark as deleted -- we set the deleted flag to "Y" instead of an actual delete from DB
			//Always just mark the entry as deleted
			this.reportingProjectDefinition.setIsMarkedDeletedFlag("Y");
			
			//save the info into db
			PAMSpringBeanLocator.getReportingProjectDefinitionDAO().saveProjectDefinition(this.reportingProjectDefinition);
			// Runs only after the save succeeds. A failure in either step surfaces as "Failed to
			// delete Reporting project Definition".
			deleteReportingProjectPublicType();
		} catch (Exception ex) {
			throw new PAMException("Failed to delete Reporting project Definition", ex);
		}
	}
	
	private void deleteReportingProjectPublicType() throws Exception {
		//Now delete the public type reference
		PublicTypeObjectDeleteExecutor ptoDeleteExec = createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
		ptoDeleteExec.setDatabaseKey(reportingProjectDefinition.getProjectDefinitionId());
		ptoDeleteExec.setObjectName(reportingProjectDefinition.getProjectDefinitionName());
		// Must match the object type used when the public type was created, "ReportingCollection".
		ptoDeleteExec.setObjectType("ReportingCollection");
		ptoDeleteExec.execute();				
	}

}
