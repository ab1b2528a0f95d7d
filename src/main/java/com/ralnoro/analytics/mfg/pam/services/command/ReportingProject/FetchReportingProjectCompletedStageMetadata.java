/*
 * Collects, for one reporting project definition, the saved stages whose stored process has a
 * pam_order default greater than fromOrder, together with each one's result package name. It reads
 * every saved stage from the database and keys it by name, then lists the stored processes in the
 * project definition's metadata folder and matches them by stored process name. For each match it
 * scans the parameters for pam_order and pam_resultPackage defaults. The two output lists grow
 * together, so equal indexes describe the same stored process. Call setFromOrder before running,
 * since it defaults to 0, and read the lists afterwards; both are null until a run.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.ReportingProjectStageDAOImpl;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchReportingProjectCompletedStageMetadata extends CommandBase {
    private String projectDefinitionId;
    /**
     * Filled in the same order as reportingProjectStageDTOList.
     */
    private List<String> storedProcessPackages; // Result packages for stages with orderNo
    // greater than fromOrder
    private List<ReportingProjectStageDTO> reportingProjectStageDTOList;
    /**
     * Exclusive lower bound on pam_order; with the default 0, a stage with order 1 or higher is
     * included.
     */
    private int fromOrder;

    public FetchReportingProjectCompletedStageMetadata(String projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    @Override
    protected void runCommand() throws PAMException {
        try {
            UserContextInterface userContext =
                    PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            // Get all stages (disregard order) associated with the RPD
            ReportingProjectDefinitionDAO reportingProjectDefinitionDAO =
                    PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
            // Every saved stage of the project, in no particular order; only their names matter
            // for matching.
            List<ReportingProjectStage> reportingProjectStageList =
                    reportingProjectDefinitionDAO.getReportingProjectStageDAO()
                            .findReportingProjectStageListById(projectDefinitionId);

            // Convert to Map for easy lookup
            Map<String, ReportingProjectStage> stageMap =
                    new HashMap<String, ReportingProjectStage>();
            // If two stages share a name, the later one in the list replaces the earlier in the
            // map.
            for (ReportingProjectStage stage : reportingProjectStageList) {
                stageMap.put(stage.getStageName(), stage);
            }

            // Get folder of the project definition
            ReportingProjectDefinition reptProjectDef =
                    reportingProjectDefinitionDAO.findById(projectDefinitionId);
            // The folder path from the project definition gets a type suffix before being turned
            // into an absolute PathUrl on the user's auth server.
            String folderURL = reptProjectDef.getProjectDefinitionFolder() + "(Folder)";
            PathUrl path = PathUrl.newPathUrlFromAbsolutePath(userContext.getAuthServer(), folderURL);
            FolderInterface folder =
                    (FolderInterface) PAMSpringBeanLocator.getPlatformServicesBean()
                            .getInformationServiceInstance().getObjectByPath(userContext, path);

            // Get all stored processes from folder
            List<MetadataInterface> stpList = folder.getItemsByType("StoredProcess");

            // Both lists are created fresh on each run, so results from an earlier run are
            // dropped.
            storedProcessPackages = new ArrayList<String>();
            reportingProjectStageDTOList = new ArrayList<ReportingProjectStageDTO>();

            // Loop through stored processes stp
            for (MetadataInterface mdi : stpList) {
                // Items come from the StoredProcess type query, which is why each is cast to
                // StoredProcessInterface.
                StoredProcessInterface stp = (StoredProcessInterface) mdi;
                StoredProcess2Interface storedProcess = (StoredProcess2Interface) stp.newServiceObject();
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                String stpName = mdi.getName();

                // Is a stage saved for this stored process?
                boolean isSavedStage = stageMap.containsKey(stpName);

                // Whether the stage's order number is greater than fromOrder
                boolean addSavedStageMetadata = false;

                // Package name
                String packageName = "";

                // Order number
                Integer orderNo = 0;

                // Stored processes without a saved stage or without parameters contribute nothing.
                if (isSavedStage && promptDefs.length > 0) {
                    // loop through the prompts of stp
                    for (int j = 0; j < promptDefs.length; j++) {
                        PromptDefinitionInterface currentPrompt = promptDefs[j];
                        String promptName = currentPrompt.getPromptName();
                        // Parameter names are compared ignoring case.
                        if (promptName.equalsIgnoreCase("pam_order")) {
                            // get order number to compare against fromOrder
                            if (currentPrompt.isDefaultValueSet()) {
                                Object promptValue = currentPrompt.getDefaultValue();
                                // Only an Integer default counts; with fromOrder 2, an order of 3
                                // is included, while 2 or a non-Integer default leaves the stage
                                // out.
                                if (promptValue instanceof java.lang.Integer) {
                                    orderNo = (Integer) currentPrompt.getDefaultValue();
                                    if (orderNo > fromOrder) {
                                        addSavedStageMetadata = true;
                                    }
                                }
                            }

                        } else if (promptName.equalsIgnoreCase("pam_resultPackage")) {
                            // Get the package name
                            if (currentPrompt.isDefaultValueSet()) {
                                Object promptValue = currentPrompt.getDefaultValue();
                                if (promptValue instanceof java.lang.String) {
                                    // A non-String default, or no default at all, falls back to
                                    // the stored process name with characters outside letters,
                                    // digits and underscore removed.
                                    packageName = (String) currentPrompt.getDefaultValue();
                                } else {
                                    packageName = stpName.replaceAll("[^a-zA-Z0-9_]+", "");
                                }
                            } else {
                                packageName = stpName.replaceAll("[^a-zA-Z0-9_]+", "");
                            }
                        }
                    }
                    // If no pam_resultPackage parameter exists, the package name added is the
                    // empty string.
                    if (addSavedStageMetadata) {
                        storedProcessPackages.add(packageName);
                        reportingProjectStageDTOList.add(ReportingProjectStageDAOImpl
                                .convertToDTOObject(stageMap.get(stpName)));
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, including a missing project definition or folder, is reported under the
            // status fetch exception code.
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT,
                    ex);
        }
    }

    public List<String> getStoredProcessPackages() {
        return storedProcessPackages;
    }

    public void setFromOrder(int fromOrder) {
        this.fromOrder = fromOrder;
    }

    public List<ReportingProjectStageDTO> getReportingProjectStageDTOList() {
        return reportingProjectStageDTOList;
    }
}
