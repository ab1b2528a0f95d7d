/*
 * Fills a list of reporting project definition DTOs according to three flags set before running.
 * The deleted flag alone returns all deleted projects and skips the authorization check. Otherwise
 * an information service executor collects the IDs of ReportingCollection objects the user may
 * access, privileged when the admin flag is set, and those IDs filter a query for active projects.
 * The active-and-deleted flag then replaces that result with active and deleted projects for the
 * same IDs, or with all deleted projects when no IDs came back.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.List;

public class FetchReportingProjectDefinitionListCommand extends CommandBase {

    /**
     * Stays null after a run that found no authorized IDs and had the active-and-deleted flag off.
     */
    private List<ReportingProjectDefinitionDTO> reporitngProjects = null;
    /**
     * Takes precedence over the other two flags.
     */
    private boolean fetchReportingProjectDefinitionMarkedDeleted;
    /**
     * Makes the ID lookup a privileged operation.
     */
    private boolean fetchReportingProjectDefinitionForAdmin;
    private boolean fetchActiveAndDeletedReportingProjectDefinition;

    public List<ReportingProjectDefinitionDTO> getReportingProjectDefinitions() {
        return this.reporitngProjects;
    }

    @Override
    protected void runCommand() throws PAMException {
        try {
            ReportingProjectDefinitionDAO reportingProjectDefinitionDAO =
                    PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
            // This branch queries deleted projects without asking which IDs the user may access.
            if (fetchReportingProjectDefinitionMarkedDeleted) {
                reporitngProjects = reportingProjectDefinitionDAO.findAllDeletedReportingProjects();
            } else {
                FetchAuthorizedIdsForPublicTypeExecutor fetchExec =
                        createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
                fetchExec.setObjectType("ReportingCollection");
                fetchExec.setIsPrivilegedOperation(fetchReportingProjectDefinitionForAdmin);
                fetchExec.execute();
                List<String> authorizedIds = fetchExec.getAuthorizedIds();
                // A null or empty ID list skips the query, leaving the field unchanged.
                if (authorizedIds != null && authorizedIds.size() > 0) {
                    // The 'N' flag limits the query to projects not marked deleted.
                    reporitngProjects =
                            reportingProjectDefinitionDAO
                                    .findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(
                                            authorizedIds, 'N');
                }
                // Any result from the active-only query above is overwritten here.
                if (fetchActiveAndDeletedReportingProjectDefinition) {
                    if (authorizedIds != null && authorizedIds.size() > 0) {
                        reporitngProjects =
                                reportingProjectDefinitionDAO
                                        .findActiveAndDeletedReportingProjectDefinitionDTO(authorizedIds);
                    } else {
                        // Without authorized IDs, every deleted project is returned regardless of
                        // access.
                        reporitngProjects =
                                reportingProjectDefinitionDAO.findAllDeletedReportingProjects();
                    }
                }
            }

        } catch (Exception e) {
            // Failures from the executor or either DAO query are reported under the project fetch
            // exception code.
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT, e);
        }
    }

    public void setFetchReportingProjectDefinitionsForAdmin(
            boolean fetchReportingProjectDefinitionForAdmin) {
        this.fetchReportingProjectDefinitionForAdmin = fetchReportingProjectDefinitionForAdmin;
    }

    public void setFetchReportingProjectDefinitionMarkedDeleted(
            boolean fetchReportingProjectDefinitionMarkedDeleted) {
        this.fetchReportingProjectDefinitionMarkedDeleted =
                fetchReportingProjectDefinitionMarkedDeleted;
    }

    public void setFetchActiveAndDeletedReportingProjectDefinition(
            boolean fetchActiveAndDeletedReportingProjectDefinition) {
        this.fetchActiveAndDeletedReportingProjectDefinition =
                fetchActiveAndDeletedReportingProjectDefinition;
    }

}
