/*
 * Manages a project's compare settings, which are five string values (class statistic, interval
 * statistic, selection table, selection depth and cutoff) that are checked against enumeration
 * groups and stored as a JSON file in the project folder. The values are layered: built-in
 * defaults first, then the user's preferences whose ids start with DATAMINING_COMPARE, then the
 * provider-specific properties given when the project is created. Reads look for the settings file
 * in the project folder by media type and fall back to the user's defaults when the lookup yields
 * nothing. Writes validate first, serialize with Jackson, and then either create the file and
 * attach it to the folder or replace its contents. An update also marks as modified each completed
 * compare component in each pipeline's assessment swim lane that has at least one property set to
 * DEFAULT.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.AnalyticsComponentCollection;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupClassStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupCutoff;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupIntervalStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionDepth;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTable;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.preferences.representations.Preference;
import com.ralnoro.svcs.file.representations.FileResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/*
 *  A helper class for handling the project compare node settings.
 */
@Service
public class ProjectCompareSettingsServiceImpl implements ProjectCompareSettingsService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private PreferencesHelper preferencesHelper;

    @Autowired
    private FileClientService fileClientService;

    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private ProjectServiceHelper projectServiceHelper;

    @Autowired
    private PipelineResourceHelper pipelineResourceHelper;

    @Autowired
    private ComponentServiceHelper componentServiceHelper;

    /**
     * Keys looked up in a compare component's property map by compareHasDefaultProperties; these
     * are component property names, not the CompareSettings field names used by the rest of this
     * class.
     */
    private final String[] compareProperties = { "selectionCriteriaClass", "selectionCriteriaInterval", "selectionTable", "selectionDepth", "cutoff" };

    /**
     * Checks run in a fixed order and stop at the first failure, so a request with several bad
     * fields reports only the first. The order is: the object for null, then each of the five
     * fields for null or empty, then class statistic, interval statistic, selection table,
     * selection depth and cutoff against their enumeration groups. Each rejection is a
     * BadRequestException whose client message lists the allowed values joined with ", ".
     */
    @Override
    public void validateCompareSettings(CompareSettings compareSettings)
            throws BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class,logger,"compareSettings", compareSettings);
        // The null and empty checks must come before the lookups below, because the enum valueOf
        // used for the selection table throws NullPointerException on a null name, and the catch
        // there handles only IllegalArgumentException.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class,logger,"compareSettings.classStatistic", compareSettings.getClassStatistic());
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class,logger,"compareSettings.intervalStatistic", compareSettings.getIntervalStatistic());
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class,logger,"compareSettings.selectionTable", compareSettings.getSelectionTable());
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class,logger,"compareSettings.selectionDepth", compareSettings.getSelectionDepth());
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class,logger,"compareSettings.cutoff", compareSettings.getCutoff());

        // A null result from fromLabel counts as an unknown value, so class statistic, interval
        // statistic, selection depth and cutoff are matched by label, unlike the selection table
        // below.
        if (EnumerationGroupClassStatistic.fromLabel(compareSettings.getClassStatistic()) == null) {
            BadRequestException badRequestException = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.INVALID_CLASS_STATISTIC_VALUE,
                            compareSettings.getClassStatistic(),
                            String.join(", ", EnumerationGroupClassStatistic.toStringList())),
                    16426,
                    auditHelper.getClientLocaleMessage(MessageKey.COMPARE_SETTINGS_REMEDIATION));
            logger.error(LogMessages.INVALID_CLASS_STATISTIC_VALUE, compareSettings.getClassStatistic(), badRequestException);
            throw badRequestException;
        }
        if (EnumerationGroupIntervalStatistic.fromLabel(compareSettings.getIntervalStatistic()) == null) {
            BadRequestException badRequestException = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.INVALID_INTERVAL_STATISTIC_VALUE,
                            compareSettings.getIntervalStatistic(),
                            String.join(", ", EnumerationGroupIntervalStatistic.toStringList())),
                    16427,
                    auditHelper.getClientLocaleMessage(MessageKey.COMPARE_SETTINGS_REMEDIATION));
            logger.error(LogMessages.INVALID_INTERVAL_STATISTIC_VALUE, compareSettings.getIntervalStatistic(), badRequestException);
            throw badRequestException;
        }
        // The selection table must equal an enum constant name exactly, because valueOf looks up
        // constants by name. Its return value is discarded since only the check matters, and a
        // name that does not match becomes a BadRequestException.
        try {
            EnumerationGroupSelectionTable.valueOf(compareSettings.getSelectionTable());
        } catch (IllegalArgumentException ex) {
            logger.error(LogMessages.INVALID_SELECTION_TABLE_VALUE, compareSettings.getSelectionTable(), ex);
            throw new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.INVALID_SELECTION_TABLE_VALUE,
                            compareSettings.getSelectionTable(),
                            String.join(", ", EnumerationGroupSelectionTable.toStringList())),
                    16428,
                    auditHelper.getClientLocaleMessage(MessageKey.COMPARE_SETTINGS_REMEDIATION));
        }

        if (EnumerationGroupSelectionDepth.fromLabel(compareSettings.getSelectionDepth()) == null) {
            BadRequestException badRequestException = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.INVALID_SELECTION_DEPTH_VALUE,
                            compareSettings.getSelectionDepth(),
                            String.join(", ", EnumerationGroupSelectionDepth.toStringList())),
                    16429,
                    auditHelper.getClientLocaleMessage(MessageKey.COMPARE_SETTINGS_REMEDIATION));
            logger.error(LogMessages.INVALID_SELECTION_DEPTH_VALUE, compareSettings.getSelectionDepth(), badRequestException);
            throw badRequestException;
        }
        if (EnumerationGroupCutoff.fromLabel(compareSettings.getCutoff()) == null) {
            BadRequestException badRequestException = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.INVALID_CUTOFF_VALUE, compareSettings.getCutoff(),
                            String.join(", ", EnumerationGroupCutoff.toStringList())),
                    16430,
                    auditHelper.getClientLocaleMessage(MessageKey.COMPARE_SETTINGS_REMEDIATION));
            logger.error(LogMessages.INVALID_CUTOFF_VALUE, compareSettings.getCutoff(), badRequestException);
            throw badRequestException;
        }
    }
    /**
     * Builds the settings for a new project and writes them into its folder. Precedence from
     * lowest to highest is built-in defaults, then user preferences, then non-empty
     * provider-specific project properties. For example, if the user's preference sets a cutoff
     * and the project properties carry a non-empty "cutoff", the project's value is saved; a
     * missing or empty property leaves the preference value in place.
     */
    @Override
    public CompareSettings saveInitialProjectCompareSettings(
            AnalyticsProject project, Folder projectFolder)
            throws BadRequestException, ServerErrorException {

        // getUserCompareSettings validates the values built from preferences, so an invalid stored
        // preference makes project creation fail here. The project overrides applied below are
        // validated separately inside writeCompareSettingsToFile.
        CompareSettings compareSettings = getUserCompareSettings();

        Map<String, String> providerProperties = project.getProviderSpecificProperties();
        String projectCreateClassStatistic = providerProperties.get("classStatistic");
        // StringUtils.isEmpty is true for both null and "", so a missing key and an empty value
        // both keep the earlier setting.
        if (!StringUtils.isEmpty(projectCreateClassStatistic)) {
            compareSettings.setClassStatistic(projectCreateClassStatistic);
        }

        String projectCreateIntervalStatistic = providerProperties.get("intervalStatistic");
        if (!StringUtils.isEmpty(projectCreateIntervalStatistic)) {
            compareSettings.setIntervalStatistic(projectCreateIntervalStatistic);
        }

        String projectCreateSelectionTable = providerProperties.get("selectionTable");
        if (!StringUtils.isEmpty(projectCreateSelectionTable)) {
            compareSettings.setSelectionTable(projectCreateSelectionTable);
        }

        String projectCreateSelectionDepth = providerProperties.get("selectionDepth");
        if (!StringUtils.isEmpty(projectCreateSelectionDepth)) {
            compareSettings.setSelectionDepth(projectCreateSelectionDepth);
        }

        String projectCreateCutoff = providerProperties.get("cutoff");
        if (!StringUtils.isEmpty(projectCreateCutoff)) {
            compareSettings.setCutoff(projectCreateCutoff);
        }
        // The caller gets back the in-memory object, not a re-read of the stored file.
        writeCompareSettingsToFile(compareSettings, projectFolder);

        return compareSettings;
    }

    /**
     * Returns the stored settings when the project folder has a settings file, and otherwise the
     * user's current defaults. The fallback is not written to the project, so each call recomputes
     * it from the current preferences until settings are saved.
     */
    @Override
    public CompareSettings getProjectCompareSettings(String projectId)
            throws NotFoundException, ServerErrorException, BadRequestException {
        // Resolving the folder first means an unknown project fails with NotFoundException before
        // any file lookup.
        Folder projectFolder = getProjectFolder(projectId);
        CompareSettings compareSettings = null;
        FileResource componentSettingsFileResource = getCompareSettingsFile(projectFolder);

        // getCompareSettingsFile returns null for any lookup failure, not only for a missing file,
        // so a file service error also leads to the user-default branch.
        if (componentSettingsFileResource == null) {
            logger.debug("No compare settings file found for project {}.  Returning user defaults.", projectId);
            compareSettings = getUserCompareSettings();
        } else {
            logger.debug("Compare settings file found for project {}.  Reading contents.", projectId);
            compareSettings = readCompareSettingsFromFile(componentSettingsFileResource, projectId);
        }
        return compareSettings;
    }

    /**
     * The order matters. The write validates and persists first, so invalid input throws before
     * any component is touched. Compare nodes are marked modified only after a successful save.
     * The result is then read back from the saved file so that the caller sees what was stored.
     */
    @Override
    public CompareSettings updateProjectCompareSettings(
            String projectId, CompareSettings compareSettings)
            throws NotFoundException, BadRequestException, ServerErrorException {
        Folder projectFolder = getProjectFolder(projectId);
        FileResource compareSettingsFileResource = writeCompareSettingsToFile(compareSettings, projectFolder);
        markCompareNodesAsModified(projectId);
        // Reading back goes through the file service and JSON parsing again, so a failure here
        // surfaces as a ServerErrorException even though the write and the marking already
        // happened.
        return readCompareSettingsFromFile(compareSettingsFileResource, projectId);
    }

    /**
     * Starts from CompareSettings.createDefaultCompareSettings and overlays each preference whose
     * id matches one of five known ids; any other id is only logged at debug. If two preferences
     * share an id, the later one in the list wins, because each match simply overwrites the field.
     */
    @Override
    public CompareSettings getUserCompareSettings() throws BadRequestException {
        CompareSettings userCompareSettings = CompareSettings.createDefaultCompareSettings();
        List<Preference> userPreferenceList = new ArrayList<>();

        try {
            // This filter limits the preference query to ids with the DATAMINING_COMPARE prefix,
            // and the switch below then matches those ids exactly.
            String filterClause = "startsWith(id, 'DATAMINING_COMPARE')";
            userPreferenceList = preferencesHelper.getUserPreferences(filterClause);
        } catch (ServerErrorException e) {
            // A ServerErrorException from the preference lookup is only logged as a warning, so
            // the defaults are used instead of failing the request.
            logger.warn(LogMessages.ERROR_FINDING_USER_PREFERENCES, e);
        }

        // The null check covers a helper that returns null. After a caught exception the list is
        // still the empty one created above, so both cases keep the defaults unchanged.
        if (userPreferenceList != null && !userPreferenceList.isEmpty()) {
            for (Preference preference : userPreferenceList) {
                switch (preference.getId()) {
                    case "DATAMINING_COMPARE_CLASS_STATISTIC":
                        logger.debug("Found user preference for class statistic: {}", preference.getValue());
                        userCompareSettings.setClassStatistic(preference.getValue());
                        break;
                    case "DATAMINING_COMPARE_INTERVAL_STATISTIC":
                        logger.debug("Found user preference for interval statistic: {}", preference.getValue());
                        userCompareSettings.setIntervalStatistic(preference.getValue());
                        break;
                    case "DATAMINING_COMPARE_SELECTION_TABLE":
                        logger.debug("Found user preference for selection table: {}", preference.getValue());
                        userCompareSettings.setSelectionTable(preference.getValue());
                        break;
                    case "DATAMINING_COMPARE_SELECTION_DEPTH":
                        logger.debug("Found user preference for selection depth: {}", preference.getValue());
                        userCompareSettings.setSelectionDepth(preference.getValue());
                        break;
                    case "DATAMINING_COMPARE_CUTOFF":
                        logger.debug("Found user preference for cutoff: {}", preference.getValue());
                        userCompareSettings.setCutoff(preference.getValue());
                        break;
                    default:
                        logger.debug("Unknown compare setting preference: " + preference.getId());
                }
            }
        }
        // A preference value outside the enumeration groups makes this throw BadRequestException,
        // so callers get an error rather than the invalid value.
        validateCompareSettings(userCompareSettings);
        return userCompareSettings;
    }

    /**
     * Resolves the project folder through the component folder factory. A NotFoundException
     * becomes a localized not-found error and any other ResourceException becomes a server error;
     * each keeps the original as its cause.
     */
    private Folder getProjectFolder(String projectId)
            throws NotFoundException, ServerErrorException {
        Folder projectFolder = null;
        try {
            projectFolder = componentFolderFactory.getProjectFolder(projectId);
        } catch (NotFoundException nfe) {
            NotFoundException notFoundException = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16493,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), nfe);
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, notFoundException);
            throw notFoundException;
        } catch (ResourceException re) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT),
                    16432,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), re);
            logger.error(LogMessages.ERROR_CANNOT_RETRIEVE_PROJECT_FOLDER, projectId, serverErrorException);
            throw serverErrorException;
        }
        return projectFolder;
    }

    /**
     * Validates the settings, serializes them with a new ObjectMapper, then either creates a file
     * resource and links it to the project folder or replaces the contents of the existing one,
     * and returns the resource that now holds the settings. Every failure after validation reports
     * the same ERROR_COMPARE_SETTINGS_NOT_SAVED client message and differs only in the log entry.
     */
    private FileResource writeCompareSettingsToFile(CompareSettings compareSettings, Folder projectFolder)
            throws ServerErrorException, BadRequestException {

        // The folder is checked before anything else because projectFolder is passed to the file
        // lookup and its id is used in the log lines below.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class,logger,"projectFolder", projectFolder);

        validateCompareSettings(compareSettings);
        // The result of this lookup decides between the two branches below: null means a new file
        // is created, anything else is updated in place.
        FileResource compareSettingsFileResource = getCompareSettingsFile(projectFolder);
        ObjectMapper objectMapper = new ObjectMapper();

        String compareSettingsString = null;
        try {
            compareSettingsString = objectMapper.writeValueAsString(compareSettings);
        } catch (JsonProcessingException ex) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED),
                    16431,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                    ex);
            logger.error(LogMessages.ERROR_COMPARE_SETTINGS_CANNOT_BE_CONVERTED_TO_STRING, serverErrorException);
            throw serverErrorException;
        }
        if (compareSettingsString == null) {
            ServerErrorException exception = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED),
                    16431,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_COMPARE_SETTINGS_CANNOT_BE_CONVERTED_TO_STRING, exception);
            throw exception;
        }
        if (compareSettingsFileResource == null) {
            logger.debug("Creating compare settings file for project {}", projectFolder.getId());
            try {
                // The file is created first and only then associated with the folder, because the
                // association needs the FileResource returned here.
                compareSettingsFileResource = fileClientService.createFileResource(
                        new ByteArrayResource(compareSettingsString.getBytes()),
                        "application/vnd.sas.analytics.data.mining.compare.settings");
            } catch (ResourceException re) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED),
                        16431,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), re);
                logger.error(LogMessages.ERROR_WRITING_COMPARE_SETTINGS_FILE, projectFolder.getId(), serverErrorException);
                throw serverErrorException;
            }
            try {
                fileClientService.associateFileToFolder(compareSettingsFileResource, projectFolder);
            } catch (ResourceException re) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED),
                        16431,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), re);
                logger.error(LogMessages.ERROR_ADDING_COMPARE_FILE_TO_PROJECT, projectFolder.getId(), serverErrorException);
                throw serverErrorException;
            }
        } else {
            logger.debug("Updating compare settings file in project{}", projectFolder.getId());
            try {
                // The update replaces the whole contents with the newly serialized JSON, and the
                // returned resource replaces the old handle so the caller works with the updated
                // one.
                compareSettingsFileResource = fileClientService.updateFileResourceContents(compareSettingsFileResource,
                        new ByteArrayResource(compareSettingsString.getBytes()),
                        "application/vnd.sas.analytics.data.mining.compare.settings", null);
            } catch (ResourceException re) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED),
                        16431,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), re);

                logger.error(LogMessages.ERROR_WRITING_COMPARE_SETTINGS_FILE, projectFolder.getId(), re);
                throw serverErrorException;
            }
        }
        return compareSettingsFileResource;
    }

    /**
     * Downloads the file bytes, turns them into a String with new String, which uses the platform
     * default charset, and maps the JSON onto CompareSettings with Jackson. Download and parse
     * failures both become ServerErrorException with the same client message but different log
     * entries. The parsed settings are not passed through validateCompareSettings.
     */
    private CompareSettings readCompareSettingsFromFile(FileResource compareSettingsFileResource, String projectId) throws ServerErrorException {
        CompareSettings compareSettings = null;
        ObjectMapper objectMapper = new ObjectMapper();
        ByteArrayResource byteArrayResource = null;

            try {
                byteArrayResource = fileClientService.getFileContents(compareSettingsFileResource);
            } catch (ResourceException re) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_PROJECT_COMPARE_SETTINGS),
                        16433,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                        re);
                logger.error(LogMessages.ERROR_CANNOT_READ_COMPARE_SETTINGS_FILE, projectId, serverErrorException);
                throw serverErrorException;
            }

            // byteArrayResource is non-null here, because a failed download has already thrown
            // above.
            String json = new String(byteArrayResource.getByteArray());

            try {
                compareSettings = objectMapper.readValue(json, CompareSettings.class);
            } catch (IOException e) {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_PROJECT_COMPARE_SETTINGS),
                        16433,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                        e);
                logger.error(LogMessages.ERROR_CREATING_COMPARE_SETTINGS_FROM_FILE_CONTENTS, projectId, serverErrorException);
                throw serverErrorException;
            }

        return compareSettings;
    }

    /**
     * Looks for the settings file in the project folder by media type. Any ResourceException is
     * logged at debug and turned into a null return, which every caller treats as no file present.
     */
    private FileResource getCompareSettingsFile(Folder projectFolder) throws ServerErrorException {

        FileResource compareSettingsFileResource = null;
        try {
            compareSettingsFileResource = fileClientService.getFileResource (
                    projectFolder, "application/vnd.sas.analytics.data.mining.compare.settings+json", null);
        } catch (ResourceException e) {
            logger.debug("No compare settings file found for project {}", projectFolder.getId());
        }

        return compareSettingsFileResource;
    }


    /**
     * Collects component ids from the assessment swim lane of every pipeline in the project and
     * loads them as one collection. It then marks a component modified only if its status is
     * COMPLETED, its classification is "compare" and at least one of its compare properties is
     * DEFAULT. Components whose five properties all hold other values are left unchanged.
     */
    private void markCompareNodesAsModified(String projectId) throws BadRequestException, ServerErrorException {
        List<Pipeline> pipelines = projectServiceHelper.getProjectPipelines(projectId);

        // Find all completed compares in the pipelines with default settings and mark them as modified
        List<String> componentIds = pipelines.stream().flatMap(
                pipeline -> pipelineResourceHelper.getSwimLaneComponentIds(pipeline, EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex()).stream()
        ).collect(Collectors.toList());

        // The components are fetched in a single call, and the filtering below then runs on that
        // collection.
        AnalyticsComponentCollection components = componentServiceHelper.getComponentCollection(componentIds);
        components.getItems().stream().filter(c -> ComponentState.COMPLETED.equals(c.getStatus()))
                .filter(c -> c.getClassification().equals("compare"))
                .filter(this::compareHasDefaultProperties)
                .forEach(c->componentServiceHelper.markComponentAsModified(c));
    }

    /**
     * Counts how many of the five keys in compareProperties hold exactly the String "DEFAULT" and
     * returns true when the count is one or more. For example, a component with cutoff set to
     * "DEFAULT" and concrete values for the other four keys gives a count of 1 and returns true. A
     * component whose properties lack all five keys gives 0 and returns false.
     */
    private boolean compareHasDefaultProperties(AnalyticsComponent component) {
        final String DEFAULT = "DEFAULT";
        Map<String, Object> properties = component.getComponentProperties();
        long defaultCount = Arrays.stream(compareProperties).filter(
                p -> {
                    Object value = properties.get(p);
                    // Only String values can count; a missing key yields null and is skipped, and
                    // a non-string value never matches even if it prints as DEFAULT.
                    return  value != null && value instanceof String && value.equals(DEFAULT);
                }
        ).count();

        return defaultCount > 0;
    }
}
