/*
 * Resolves a stored process from its URL for the logged-in user and builds a GroupDTO of its
 * prompts for display. runCommand chooses between a fresh prompt group and one filled from values
 * saved on a reporting project stage, depending on isEditMode and whether the stage holds saved
 * values. promptType chooses where prompts come from: 1 uses the stored process's own prompt
 * values, while any other value reads prompt XML named by the pam_promptXML parameter and appends
 * the stored process parameters to it. Both sources pass through setPackageAndProjectId, so
 * pam_resultPackage and pam_projectID get defaults when they have no value. Set storedProcessURL,
 * plus projectDefinitionId for edit mode or XML prompts, before running, then read getPromptObejct
 * and, after an edit-mode run, getReportingProjectStage.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.impl.ReportingProjectStageDAOImpl;
import com.ralnoro.analytics.mfg.pam.model.domain.ReportingProjectStage;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.dto.GroupDTO;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The command class to fetch the prompt object corresponding to the SAS Stored
 * Process
 */
public class FetchPromptObjectCommand extends CommandBase {

    /**
     * False builds a new prompt group; true looks up the saved stage by projectDefinitionId and
     * the stored process name.
     */
    private boolean isEditMode = false;
    /**
     * Parsed into a PathUrl in runCommand, so it must be set before the command runs.
     */
    private String storedProcessURL;
    /**
     * Serves as the key for the stage lookup, as the folder prefix of the relative prompt XML
     * path, and as the default value of pam_projectID.
     */
    private String projectDefinitionId;
    // Prompt group object holding the prompts to render
    private GroupDTO promptObejct;
    /**
     * Assigned only on the edit-mode paths; it carries the missing and error prompt lists only
     * when saved values were merged.
     */
    private StoredProcessPromptObjectEditModeDTO reportingProjectStage;

    /**
     * 1, the default, takes prompts built by the stored process; any other value takes them from
     * the XML named by pam_promptXML.
     */
    private int promptType = 1;

    public String getProjectDefinitionId() {
        return projectDefinitionId;
    }

    public void setProjectDefinitionId(String projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    public FetchPromptObjectCommand() {

    }

    public FetchPromptObjectCommand(String storedProcessURL) {
        this.storedProcessURL = storedProcessURL;
    }

    /**
     * Gets the user context, resolves the stored process by path and creates its service object,
     * which both prompt builders need, then picks a branch.
     */
    @Override
    protected void runCommand() throws PAMException {
        try {
            // Get the Logged in User Context
            UserContextInterface userContext =
                    PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            // Get URL to the Stored Process
            PathUrl path = new PathUrl(storedProcessURL);
            // Get the Stored Process based on the URL
            StoredProcessInterface stp =
                    (StoredProcessInterface) PAMSpringBeanLocator.getPlatformServicesBean()
                            .getInformationServiceInstance().getObjectByPath(
                                    userContext, path);
            // Get the Stored Process 2 Service
            StoredProcess2Interface storedProcess = (StoredProcess2Interface) stp.newServiceObject();
            // Outside edit mode, reportingProjectStage is not touched.
            if (!isEditMode) {
                // Create prompt value object based on stp
                promptObejct = getNewPromptGroupObject(storedProcess, userContext);
            } else {
                // Retrieve reporting project stage from database for the given stage (stored process)
                ReportingProjectStage stage =
                        PAMSpringBeanLocator.getReportingProjectDefinitionDAO()
                                .getReportingProjectStageDAO()
                                .findReportingProjectStageByName(projectDefinitionId,
                                        storedProcess.getName());
                // Check for saved stage param values
                String paramValues = stage.getStageParamValues();
                // Null or empty saved values fall back to a fresh prompt group, and the stage DTO
                // is then built without missing or error lists.
                if (paramValues != null && paramValues.length() > 0) {
                    // getSavedPromptObject will also set StoredProcessPromptObjectEditModeDTO object reportingProjectStage
                    promptObejct = getSavedPromptObject(storedProcess, userContext, stage);
                } else {
                    // No saved param values; build a new prompt object
                    promptObejct = getNewPromptGroupObject(storedProcess, userContext);
                    // Set the StoredProcessPromptObjectEditModeDTO object
                    reportingProjectStage =
                            new StoredProcessPromptObjectEditModeDTO(
                                    ReportingProjectStageDAOImpl.convertToDTOObject(stage));
                }
            }

        } catch (Exception e) {
            // Any failure, including a stage lookup that finds nothing, reaches the caller as a
            // PAMException.
            throw new PAMException(e);
        }
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean getIsEditMode() {
        return this.isEditMode;
    }

    /**
     * Builds a new prompt group object for the stored process, either from its own prompts or
     * from the prompt XML referenced by the pam_promptXML parameter.
     */
    private GroupDTO getNewPromptGroupObject(StoredProcess2Interface storedProcess,
            UserContextInterface userContext) throws PAMException {

        // The current locale string is handed to PromptLoader to localize the DTO.
        String localeStr = I18NUtil.getLocale().toString();
        try {
            PromptValuesInterface promptValues = null;
            if (promptType == 1) {
                // .prompt.xml is built by stored process.
                promptValues = storedProcess.getPromptValues();
                // Runs before loading, so the filled-in package and project ID defaults appear in
                // the returned DTO.
                setPackageAndProjectId(storedProcess, promptValues);

                // create prompt object to return
                return (GroupDTO) PromptLoader.load(promptValues, null, userContext, localeStr);
            } else {
                // get stored process metadata - Find "pam_promptXML"
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                // Returns from inside the loop, so only the first parameter named pam_promptXML is
                // used; the name match is case-sensitive.
                for (PromptDefinitionInterface promptDef : promptDefs) {
                    if (promptDef.getPromptName().equals("pam_promptXML")) {
                        // process promp/xml
                        String relativePromtXMLFilePath =
                                projectDefinitionId + "/" + (String) promptDef.getDefaultValue();
                        String promptXML =
                                ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(
                                        PAMSpringBeanLocator.getPlatformServicesBean()
                                                .getSCSReportingProjectBaseURL(),
                                        relativePromtXMLFilePath, true);
                        PromptsReadingContext readingContext =
                                PersistenceFactory.newReadingContext(null);
                        // remove leading invalid character.
                        promptXML = promptXML.trim().replaceFirst("^([\\W]+)<", "<");

                        StringReader reader = new StringReader(promptXML);
                        PromptGroupInterface promptGroup =
                                (PromptGroupInterface) PromptUtil.newObjectFromXML(reader, null,
                                        readingContext);
                        // append the metadata promptDefs after prompt group
                        for (PromptDefinitionInterface promptDef1 : promptDefs) {
                            // Every stored process parameter, pam_promptXML included, is added
                            // after the prompts defined in the XML.
                            promptGroup.addPromptDefinition(promptDef1);
                        }
                        promptValues = new PromptValues(promptGroup);
                        setPackageAndProjectId(storedProcess, promptValues);

                        // loadObject takes the user context through this map, keyed as shown,
                        // together with a version entry, instead of as an argument as load does.
                        Map context = new HashMap();
                        context.put("version", "3.0");
                        context.put("sasUserContext_s", userContext);
                        return (GroupDTO) PromptLoader.loadObject(promptValues, null, context,
                                localeStr);
                    }
                }
                // Reached only when no parameter is named pam_promptXML; runCommand then stores
                // null as the prompt object.
                return null;
            }
        } catch (Exception e) {
            // Wraps every failure, including a non-String default value from the cast above.
            throw new PAMException(e);
        }
    }

    /**
     * Set the resultPackage name and project ID if they are not set.
     */
    public void setPackageAndProjectId(StoredProcess2Interface storedProcess,
            PromptValuesInterface promptValues) throws RemoteException, InvalidPromptValueException {

        // When the package value is missing, a name is derived from the stored process name by
        // deleting every character outside letters, digits and underscore, for example "Yield
        // Report-v2" becomes "YieldReportv2".
        PromptDefinitionInterface def =
                promptValues.getPromptDefinition("pam_resultPackage", true);
        String packageName = null;
        try {
            packageName = promptValues.getPromptValueAsString(def);
        } catch (PromptValueNotFoundException ex) {
            packageName = storedProcess.getName();
            packageName = packageName.replaceAll("[^a-zA-Z0-9_]+", "");
            promptValues.setPromptValue(def, packageName);
        }
        // An existing project ID value is kept; only a missing one is set to projectDefinitionId.
        def =
                promptValues.getPromptDefinition("pam_projectID", true);
        try {
            promptValues.getPromptValueAsString(def);
        } catch (PromptValueNotFoundException ex) {
            promptValues.setPromptValue(def, projectDefinitionId);
        }
    }

    /**
     * This method will retrieve the saved properties of the stage and load it on DTO form to be
     * display in the webapp
     */
    public GroupDTO getSavedPromptObject(StoredProcess2Interface storedProcess,
            UserContextInterface userContext, ReportingProjectStage stage) throws PAMException {
        // Builds the destination prompt values the same way getNewPromptGroupObject does, then
        // merges the stage's saved values into them before loading the DTO.
        try {
            String localeStr = I18NUtil.getLocale().toString();
            PromptValuesInterface promptValuesDest = null;

            if (promptType == 1) {
                promptValuesDest = storedProcess.getPromptValues();
                setPackageAndProjectId(storedProcess, promptValuesDest);
            } else {
                // get stored process metadata
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                // The loop does not stop at a match, so when several parameters are named
                // pam_promptXML the last one decides promptValuesDest.
                for (PromptDefinitionInterface promptDef : promptDefs) {
                    if (promptDef.getPromptName().equals("pam_promptXML")) {
                        String relativePromtXMLFilePath =
                                projectDefinitionId + "/" + (String) promptDef.getDefaultValue();
                        String promptXML =
                                ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(
                                        PAMSpringBeanLocator.getPlatformServicesBean()
                                                .getSCSReportingProjectBaseURL(),
                                        relativePromtXMLFilePath, true);
                        PromptsReadingContext readingContext =
                                PersistenceFactory.newReadingContext(null);
                        // remove leading invalid character.
                        promptXML = promptXML.trim().replaceFirst("^([\\W]+)<", "<");
                        StringReader reader = new StringReader(promptXML);
                        PromptGroupInterface promptGroup =
                                (PromptGroupInterface) PromptUtil.newObjectFromXML(reader, null,
                                        readingContext);
                        // append the metadata promptDefs after prompt group
                        for (PromptDefinitionInterface promptDef1 : promptDefs) {
                            promptGroup.addPromptDefinition(promptDef1);
                        }

                        promptValuesDest = new PromptValues(promptGroup);
                        setPackageAndProjectId(storedProcess, promptValuesDest);
                    }
                }
            }
            // Reached with promptType other than 1 when no pam_promptXML parameter exists.
            if (promptValuesDest == null) {
                throw new Exception("Unable to get prompt value");
            }

            // Get existing param values
            PromptsReadingContext readingContext = PersistenceFactory.newReadingContext(null);
            // The stage's saved values are stored as prompt XML and parsed back into a prompt
            // values object here.
            StringReader reader = new StringReader(stage.getStageParamValues());
            PromptValuesInterface promptValuesSrc =
                    (PromptValuesInterface) PromptUtil.newObjectFromXML(reader, null, readingContext);

            // Both lists are filled by the merge call and then handed to reportingProjectStage
            // below.
            List missingPromptDefinitionList = new ArrayList<PromptDefinitionInterface>();

            List errorPromptDefinitionList = new ArrayList<PromptDefinitionInterface>();

            // Values are matched by prompt definition ID, copying from the saved source into the
            // freshly built destination.
            PromptUtil.mergePromptValuesByPromptDefinitionID(promptValuesSrc, promptValuesDest,
                    missingPromptDefinitionList, errorPromptDefinitionList);

            Map context = new HashMap();
            context.put("version", "3.0");
            context.put("sasUserContext_s", userContext);

            // Take the PromptValuesInterface out and build the prompt group DTO.
            GroupDTO retval = (GroupDTO) PromptLoader.loadObject(promptValuesDest, null, context, localeStr);
        
            // update the reporting project stage object
            reportingProjectStage =
                    new StoredProcessPromptObjectEditModeDTO(
                            ReportingProjectStageDAOImpl.convertToDTOObject(stage));
            // These lists let the caller see how the merge turned out for the saved prompts.
            reportingProjectStage.setMissingPromptDefinitionList(missingPromptDefinitionList);
            reportingProjectStage.setErrorPromptDefinitionList(errorPromptDefinitionList);
            return retval;
        } catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    public void setStoredProcessURL(String storedProcessURL) {
        this.storedProcessURL = storedProcessURL;
    }

    public String getStoredProcessURL() {
        return this.storedProcessURL;
    }

    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }

    public int getPromptType() {
        return this.promptType;
    }

    /**
     * Null until runCommand succeeds, and also null after an XML-prompt run that found no
     * pam_promptXML parameter.
     */
    public GroupDTO getPromptObejct() {
        return promptObejct;
    }

    public StoredProcessPromptObjectEditModeDTO getReportingProjectStage() {
        return reportingProjectStage;
    }

}
