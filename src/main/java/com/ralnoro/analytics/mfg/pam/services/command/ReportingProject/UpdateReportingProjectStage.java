/*
 * Saves changes to one reporting project stage through the reporting project definition DAO and
 * passes the merge mode along unchanged.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

public class UpdateReportingProjectStage extends CommandBase
{

    private ReportingProjectStageDTO reportingProjectStage;
    private boolean mergeMode;

    public UpdateReportingProjectStage(ReportingProjectStageDTO reportingProjectStage, boolean mergeMode)
    {
        this.reportingProjectStage = reportingProjectStage;
        this.mergeMode = mergeMode;
    }

    @Override
    protected void runCommand() throws PAMException
    {
        // The field is overwritten with the DTO the DAO returns, so after a run the getter yields
        // that returned stage rather than the one given to the constructor or setter.
        this.reportingProjectStage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().updateStage(
        this.reportingProjectStage, this.mergeMode);

    }

    public void setReportingProjectStage(ReportingProjectStageDTO reportingProjectStage)
    {
        this.reportingProjectStage = reportingProjectStage;
    }

    public ReportingProjectStageDTO getReportingProjectStage()
    {
        return reportingProjectStage;
    }
}
