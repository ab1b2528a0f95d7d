/*
 * Holds the string constants the gateway shares: property key names, link relation names, URI path
 * segments and path-template placeholders. Placeholders mostly come in sets: a bare name such as
 * "pipelineId", the same name in braces, and the braced form behind a slash, ready to append to a
 * collection path such as "/pipelines" to give "/pipelines/{pipelineId}". Every field is a
 * compile-time constant, including those built by concatenation. The compiler therefore copies
 * each value into the classes that use it, and a changed value only takes effect in classes
 * recompiled against it.
 */
package com.ralnoro.analytics.gateway.representations;

public class GatewayConstants {

    /**
     * The key values from here through DELETION_ATTEMPTS_KEY are literal strings matched exactly,
     * case included, so changing one changes the key that every user of the constant looks up.
     */
    public static final String PROJECT_TYPE_PROPERTY_KEY = "projectType";

    /**
     * Unlike its neighbours this holds a value, not a key name.
     */
    public static final String ADVANCED_ANALYTICS_PROJECT_TYPE = "advancedAnalytics";
    
    public static final String PROJECT_PRODUCT_PROPERTY_KEY = "product";
    
    public static final String PROJECT_STATUS_PROPERTY_KEY = "projectStatus";
    
    public static final String PROJECT_STATUS_MESSAGE_PROPERTY_KEY = "projectStatusMessage";

    public static final String PROJECT_DATA_SERVER_NAME_PROPERTY_KEY = "dataServerName";

    public static final String PROJECT_DATA_SOURCE_NAME_PROPERTY_KEY = "dataSourceName";

    public static final String PROJECT_DATA_URI_PROPERTY_KEY = "dataUri";
    
    public static final String PROJECT_DATA_MEDIA_TYPE_PROPERTY_KEY = "dataMediaType";
    
    public static final String PROJECT_DATA_LABEL_KEY = "dataLabel";
    
    public static final String PROJECT_LOCK_HOLDER_KEY = "lockHolder";
    
    public static final String PROJECT_LOCK_TIMEOUT_KEY = "lockTimeout";
    
    public static final String PROJECT_SHARED_FLAG_KEY = "shared";
    
    public static final String PROJECT_READ_ONLY_FLAG_KEY = "readOnlySharing";
    
    public static final String PROJECT_SHARE_GROUPS_KEY = "selectedSharingGroups";

    public static final String TOOLBOX_MARKER_KEY = "analyticsToolboxFolder";
    
    public static final String CONTAINER_MEDIA_TYPE_PROPERTY_KEY = "containerMediaType";
    
    public static final String DELETED_BY_KEY = "deletedBy";
    public static final String DELETION_ATTEMPTS_KEY = "deletionAttempts";
    
    /**
     * 
     * provider
     * 
     */

    public static final String PROVIDER_ID_TOKEN = "projectId";
    /**
     * Provider and project placeholders share the same text "projectId", so one substitution of
     * "{projectId}" in a template fills in either.
     */
    public static final String PROVIDER_ID_REPLACE_TOKEN = "{projectId}";
    
    /**
     * 
     * project
     * 
     */

    public static final String PROJECT_ID_TOKEN = "projectId";
    /**
     * The braced form is a separate literal, not built from PROJECT_ID_TOKEN, so renaming the bare
     * token needs the same edit here; PIPELINE_ID, PIPELINE_TEMPLATE_ID and COMPONENT_TEMPLATE_ID
     * below follow the same pattern.
     */
    public static final String PROJECT_ID_REPLACE_TOKEN = "{projectId}";
    /**
     * Evaluates to "/{projectId}"; appended to PROJECT_ENDPOINT_URI it gives
     * "/projects/{projectId}".
     */
    public static final String PROJECT_ID_URI_TOKEN = "/" + PROJECT_ID_REPLACE_TOKEN;
    
    public static final String NO_PROJECT_DELEGATE_ID = "@none";     


    /**
     * 
     * pipeline
     * 
     */

    public static final String PIPELINE_ID_TOKEN = "pipelineId";
    public static final String PIPELINE_ID_REPLACE_TOKEN = "{pipelineId}";
    /**
     * Evaluates to "/{pipelineId}".
     */
    public static final String PIPELINE_ID_URI_TOKEN = "/" + PIPELINE_ID_REPLACE_TOKEN;
    
    public static final String NO_PIPELINE_DELEGATE_ID = "@none";

    /**
     * 
     * pipelineTemplate
     * 
     */
    public static final String PIPELINE_TEMPLATE_ID_TOKEN = "pipelineTemplateId";
    public static final String PIPELINE_TEMPLATE_ID_REPLACE_TOKEN = "{pipelineTemplateId}";
    public static final String PIPELINE_TEMPLATE_ID_URI_TOKEN = "/" + PIPELINE_TEMPLATE_ID_REPLACE_TOKEN;
    /**
     * A parameter name, distinct from the "{pipelineTemplateId}" path placeholder above, and with
     * no leading slash.
     */
    public static final String PIPELINE_TEMPLATE_URI_PARAM_NAME = "pipelineTemplateUri";


    /**
     * 
     * Archives
     */
    public static final String ARCHIVE_ENDPOINT_URI = "/archives";
    /**
     * Export and import segments start with a slash so they can be appended to
     * ARCHIVE_ENDPOINT_URI, giving for example "/archives/export".
     */
    public static final String ARCHIVE_EXPORT_ENDPOINT_URI = "/export";
    public static final String ARCHIVE_IMPORT_ENDPOINT_URI = "/import";

    public static final String ARCHIVE_JOB_REL = "archiveJob";
    public static final String ARCHIVE_JOB_STATE_REL = "archiveJobState";

    public static final String UNARCHIVE_JOB_REL = "unarchiveJob";
    public static final String UNARCHIVE_JOB_STATE_REL = "unarchiveJobState";

    public static final String ARCHIVE_CREATE_REL = "createArchive";

    /**
     * Path segments for archives; ARCHIVE_DOWNLOAD_REL_NAME and ARCHIVE_UPLOAD_REL_NAME further
     * down use the same words without the slash.
     */
    public static final String ARCHIVE_STATE_ENDPOINT = "/state";
    public static final String ARCHIVE_DOWNLOAD_ENDPOINT = "/download";
    public static final String ARCHIVE_UPLOAD_ENDPOINT = "/upload";

    public static final String ARCHIVE_RESOURCE_TYPE_PROJECT = "project";

    /**
     * 
     * componentTemplate
     * 
     */
    public static final String COMPONENT_TEMPLATE_ID_TOKEN = "componentTemplateId";
    public static final String COMPONENT_TEMPLATE_ID_REPLACE_TOKEN = "{componentTemplateId}";
    public static final String COMPONENT_TEMPLATE_ID_URI_TOKEN = "/" + COMPONENT_TEMPLATE_ID_REPLACE_TOKEN;
    /**
     * COMPONENT_TEMPLATE_URI_TOKEN and COMPONENT_TEMPLATE_URI_PARAM_NAME hold the same text
     * "componentTemplateUri", one as the basis for the braced placeholder and one as a parameter
     * name.
     */
    public static final String COMPONENT_TEMPLATE_URI_TOKEN = "componentTemplateUri";
    public static final String COMPONENT_TEMPLATE_URI_REPLACE_TOKEN = "{componentTemplateUri}";
    public static final String COMPONENT_TEMPLATE_URI_PARAM_NAME = "componentTemplateUri";

    public static final String IS_IMPORT_TOKEN = "import";

    /**
     * link
     */
    public static final String TO_COMPONENT_ID_TOKEN = "toComponentId";
    /**
     * Built from TO_COMPONENT_ID_TOKEN, so it equals "{toComponentId}" and follows any rename of
     * the bare token; the groups, readOnly, jobId, componentId and swimLane placeholders below are
     * built the same way.
     */
    public static final String TO_COMPONENT_ID_REPLACE_TOKEN = "{" + TO_COMPONENT_ID_TOKEN + "}";

    /**
     * service
     */
    public static final String SERVICE_NAME         = "analyticsGateway";
    /**
     * Evaluates to "/analyticsGateway" and changes with SERVICE_NAME.
     */
    public static final String SERVICE_CONTEXT_PATH = "/" + SERVICE_NAME;

    /**
     * 
     * common
     * 
     */

    public static final String PROVIDER_ENDPOINT_REL_NAME = "providers";
    
    public static final String PROVIDER_ENDPOINT_URI = "/providers";

    public static final String COMPONENT_TEMPLATES_ENDPOINT_REL_NAME = "componentTemplates";
    
    public static final String COMPONENT_TEMPLATES_ENDPOINT_CREATE_REL_NAME = "createComponentTemplate";
    
    public static final String COMPONENT_TEMPLATE_ENDPOINT_URI = "/componentTemplates";

    public static final String COMPONENT_TEMPLATE_IMPORT_ENDPOINT_REL_NAME = "importComponentTemplate";
    
    /**
     * Same path as COMPONENT_TEMPLATE_ENDPOINT_URI, so import and the plain collection share
     * "/componentTemplates".
     */
    public static final String COMPONENT_TEMPLATE_IMPORT_ENDPOINT_URI = "/componentTemplates";

    public static final String COMPONENT_TEMPLATE_EXPORT_REL_NAME = "exportComponentTemplate";

    public static final String COMPONENT_TEMPLATE_GROUPS_ENDPOINT_REL_NAME = "componentTemplateGroups";
    
    public static final String COMPONENT_TEMPLATE_GROUPS_ENDPOINT_URI = "/groups";

    public static final String PIPELINE_TEMPLATES_ENDPOINT_REL_NAME = "pipelineTemplates";

    public static final String PIPELINE_TEMPLATES_ENDPOINT_CREATE_REL_NAME = "createPipelineTemplate";

    public static final String PIPELINE_TEMPLATE_ENDPOINT_URI = "/pipelineTemplates";
    
    public static final String PIPELINE_TEMPLATE_IMPORT_ENDPOINT_REL_NAME = "importPipelineTemplate";

    public static final String PIPELINE_TEMPLATE_EXPORT_ENDPOINT_REL_NAME = "exportPipelineTemplate";

    public static final String PROJECT_ENDPOINT_CREATE_PROJECT_REL_NAME = "createProject";

    public static final String PROJECT_ENDPOINT_CREATE_PROJECT_NO_PROVIDER_REL_NAME = "createProjectNoProvider";

    public static final String PROJECT_ENDPOINT_REL_NAME = "projects";
    
    public static final String PROJECT_ENDPOINT_URI = "/projects";

    /**
     * A URI parameter name, not a path segment, hence no leading slash.
     */
    public static final String CALL_PROVIDER_URI_PARAMETER = "callProvider";    

    public static final String PIPELINE_ENDPOINT_CREATE_PIPELINE_REL_NAME = "createPipeline";

    public static final String PIPELINE_ENDPOINT_REL_NAME = "pipelines";

    public static final String PIPELINE_ENDPOINT_URI = "/pipelines";

    /**
     * Same relation value "run" as RUN_COMPONENT_REL_NAME.
     */
    public static final String RUN_PIPELINE_REL_NAME = "run";

    public static final String JOBS_ENDPOINT_REL_NAME = "jobs";
    
    public static final String JOBS_ENDPOINT_URI = "/jobs";
    
    public static final String LOCK_REL_NAME = "lock";

    public static final String RELEASE_LOCK_REL_NAME = "releaseLock";

    public static final String RENEW_LOCK_REL_NAME = "renewLock";

    public static final String LOCK_ENDPOINT_URI = "/lock";

    public static final String SHARE_REL_NAME = "share";

    public static final String UNSHARE_REL_NAME = "unshare";

    public static final String SHARABLE_WITH_REL_NAME = "sharableWith";
    
    public static final String GROUPS_TOKEN = "groups";
    /**
     * Evaluates to "{groups}"; READ_ONLY_REPLACE_TOKEN below likewise gives "{readOnly}".
     */
    public static final String GROUPS_REPLACE_TOKEN = "{" + GROUPS_TOKEN + "}";
    
    public static final String READ_ONLY_TOKEN = "readOnly";
    public static final String READ_ONLY_REPLACE_TOKEN = "{" + READ_ONLY_TOKEN + "}";

    public static final String SHARE_ENDPOINT_URI = "/share";

    public static final String SHARABLE_WITH_ENDPOINT_URI = "/sharableGroups";

    public static final String CURRENT_USER_DELEGATE_NAME = "@currentUser";

    public static final String CURRENT_USER_MEMBERSHIPS_URI = "/identities/users" + "/" + CURRENT_USER_DELEGATE_NAME + "/memberships";

    public static final String CURRENT_JOB_DELEGATE_NAME = "@currentJob";
    
    public static final String CURRENT_JOB_REL_NAME = "currentJob";
    
    public static final String DELETE_CURRENT_JOB_REL_NAME = "cancelJob";
    
    public static final String JOB_ENDPOINT_URI = "/jobs" + "/" + CURRENT_JOB_DELEGATE_NAME;

    public static final String JOB_ID_TOKEN = "jobId";
    public static final String JOB_ID_REPLACE_TOKEN = "{" + JOB_ID_TOKEN + "}";

    public static final String COMPONENT_ENDPOINT_REL_NAME = "components";

    public static final String COMPONENT_ENDPOINT_URI = "/components";
    
    public static final String RUN_COMPONENT_REL_NAME = "run";

    public static final String COMPONENT_RESULTS_REL_NAME = "results";
    
    public static final String COMPONENT_RESULTS_URI = "/results";
    
    public static final String COMPONENT_ID_TOKEN = "componentId";
    public static final String COMPONENT_ID_REPLACE_TOKEN = "{" + COMPONENT_ID_TOKEN + "}";
    /**
     * Evaluates to "/{componentId}", so COMPONENT_ENDPOINT_URI followed by it and
     * COMPONENT_RESULTS_URI gives "/components/{componentId}/results".
     */
    public static final String COMPONENT_ID_URI_TOKEN = "/" + COMPONENT_ID_REPLACE_TOKEN;

    public static final String MOVE_REL_NAME = "move";

    /**
     * links related to swimlane
     */
    public static final String SWIM_LANE_ENDPOINT_NAME = "swimLane";
    public static final String SWIM_LANE_ENDPOINT_URI = "/swimLane";
    /**
     * Built from the endpoint name, so SWIM_LANE_REPLACE_TOKEN is "{swimLane}" and
     * SWIM_LANE_URI_TOKEN is "/{swimLane}"; renaming the endpoint name also renames the
     * placeholder.
     */
    public static final String SWIM_LANE_REPLACE_TOKEN = "{" + SWIM_LANE_ENDPOINT_NAME + "}";
    public static final String SWIM_LANE_URI_TOKEN = "/" + SWIM_LANE_REPLACE_TOKEN;
    
    public static final String ARCHIVE_DOWNLOAD_REL_NAME = "download";
    public static final String ARCHIVE_UPLOAD_REL_NAME = "upload";
    
    public static final String TOOLBOX_ENDPOINT_REL_NAME = "toolboxes";
    public static final String TOOLBOX_ENDPOINT_URI = "/toolboxes";
    public static final String TOOLBOX_ITEM_REL_NAME = "toolboxItem";

    public static final String DATASOURCES_ENDPOINT_REL_NAME = "dataSources";
    public static final String DATASOURCES_ENDPOINT_URI = "/dataSources";
    
    public static final String AUTHORIZATION_ENDPOINT_REL_NAME = "authorization";
    public static final String AUTHORIZATION_ENDPOINT_URI = "/authorization";
    
    public static final String PROJECT_IMAGE_URI_PROPERTY_KEY = "imageUri";

    /**
     * The base ends with a dot so an extension such as SAS_FILE_EXTENSION can be appended directly
     * to form a full media type.
     */
    public static final String SOURCE_FILE_MEDIA_TYPE_BASE = "text/vnd.sas.source.";
    public static final String SAS_FILE_EXTENSION = "sas";
    public static final String SOURCE_PROPERTY_LANGUAGE_EXTENSION = "_Language";

    public static final String VALIDATION_FILE_NAME = "validation.xml";
    public static final String COMPONENT_TEMPLATE_FILE_NAME = "template.json";
    public static final String CODE_TEMPLATE_FILE_NAME = "code.txt";
    public static final String PROJECT_DATA_SOURCE_REL = "projectDataSource";
    /**
     * Contains "{projectId}", the same text as PROJECT_ID_REPLACE_TOKEN; replacing it with the
     * project id "p7" gives "Analytics_Project_p7".
     */
    public static final String PROJECT_DATA_SOURCE_NAME_TEMPLATE = "Analytics_Project_{projectId}";
    
    /**
     * As a String constant it can serve directly as a string annotation attribute, but numeric use
     * needs parsing, for example Integer.parseInt gives 1000.
     */
    public static final String MAX_TEMPLATES = "1000";
    
    public static final String FLOW_JES_PROVIDER = "AnalyticsFlow";
}
