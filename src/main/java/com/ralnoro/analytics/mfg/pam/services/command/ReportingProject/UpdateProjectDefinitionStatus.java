/*
 * Derives a reporting project definition's overall status from its stage statuses and writes it
 * back through the reporting project definition DAO. ERROR takes priority over everything else,
 * COMPLETE needs every stage to be complete, and any other mix gives INPROGRESS.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;

public class UpdateProjectDefinitionStatus extends CommandBase
{

    private String projectDefinitionId;

    public UpdateProjectDefinitionStatus(String projectDefinitionId)
    {
        this.projectDefinitionId = projectDefinitionId;
    }

    @Override
    protected void runCommand() throws PAMException
    {
        ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator
        .getReportingProjectDefinitionDAO();
        // The '=' operator makes this a count of stages whose status is ERROR, and a single such
        // stage is enough to mark the whole project ERROR.
        long count = reportingProjectDefinitionDAO.getReportingProjectStageDAO().getCountOfStagesByStatus(
        this.projectDefinitionId, "ERROR", "=");

        if (count > 0)
        {
            reportingProjectDefinitionDAO.updateProjectDefinitionStatus(this.projectDefinitionId,
            "ERROR");
        } else
        {
            // With '<>' this counts stages that are not COMPLETE. For three stages with two
            // COMPLETE and one pending, it returns 1, which gives INPROGRESS.
            count = reportingProjectDefinitionDAO.getReportingProjectStageDAO().getCountOfStagesByStatus(
            this.projectDefinitionId, "COMPLETE", "<>");

            if (count == 0)
            {
                reportingProjectDefinitionDAO.updateProjectDefinitionStatus(this.projectDefinitionId,
                "COMPLETE");
            } else
            {
                reportingProjectDefinitionDAO.updateProjectDefinitionStatus(this.projectDefinitionId,
                "INPROGRESS");
            }
        }
    }
}
