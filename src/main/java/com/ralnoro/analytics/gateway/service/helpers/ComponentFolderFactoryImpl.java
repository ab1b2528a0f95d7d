/*
 * Creates the hidden folders that stand for analytics projects, pipelines and components, and
 * finds them again by filter. Every kind is created through createComponentFolder, which tags the
 * folder with a containerMediaType and a CREATED lifecycle status and then has folderServiceHelper
 * create it under a parent URI. createProjectFolder adds project properties and then grants the
 * service token's client a rule over the folder and everything beneath it. If any step after the
 * folder is created fails, it deletes the folder through its delete link and rethrows. Lookups
 * build a filter string from an id-or-name match plus optional type, parent and extra clauses, and
 * single-folder lookups need exactly one match.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.AuthorizationUtil;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.gateway.FolderLifecycleStatus;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.authorization.representations.AuthorizationRule;
import com.ralnoro.authorization.representations.AuthorizationRuleType;
import com.ralnoro.authorization.representations.Permission;
import com.ralnoro.authorization.representations.PrincipalType;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.security.oauth2.client.ClientCredentialsAccessTokenProvider;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Creates and looks up the folders that back analytics components.
 */
@Component
public class ComponentFolderFactoryImpl implements ComponentFolderFactory {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    RestLinkUtil restLinkUtil;

    @Autowired
    ServiceRootUtil serviceRootUtil;
    
    @Autowired
    FolderServiceHelper folderServiceHelper;
    
    @Autowired
    FilterBuilder filterBuilder;
    
    @Autowired
    AuthorizationUtil authorizationUtil;

    /**
     * Its client ID becomes the principal of the permission rule that createProjectFolder adds to
     * each new project folder.
     */
    @Autowired
    ClientCredentialsAccessTokenProvider serviceTokenProvider;

    /**
     * Used only to build localized messages for exceptions and for the rule description.
     */
    private AuditHelper auditHelper = AuditHelperLocal.getInstance();

    @Override
    public @Nonnull Folder createComponentFolder(String parentUri, String name, String description, String type, HashMap<String, String> additionalProperties) {

        // Set folder properties
        HashMap<String, String> folderProperties = new HashMap<>();
        // Caller properties are copied first, so the containerMediaType and folderLifecycleStatus
        // entries put afterwards replace any caller values under those keys.
        if(additionalProperties != null) {
            folderProperties.putAll(additionalProperties);
        }

        // Set the media type so folders can be filtered by component type
        folderProperties.put("containerMediaType", type);

        // Set the folder lifecycle status to CREATED
        folderProperties.put("folderLifecycleStatus",FolderLifecycleStatus.CREATED.name());

        // Create folder representation
        Folder folder = new Folder();
        // All component folders share this folder type, so only the containerMediaType property
        // tells projects, pipelines and components apart.
        folder.setType("hiddenFolder");
        folder.setName(name);
        folder.setDescription(description);
        folder.setProperties(folderProperties);

        // Any exception from the helper propagates unchanged, and createProjectFolder catches
        // ResourceException from this call to rewrite name conflicts.
        return folderServiceHelper.createFolder(folder, parentUri);
    }

    @Override
    public @Nonnull Folder createProjectFolder(AnalyticsProject project) {

        // Set project folder properties
        HashMap<String, String> projectFolderProperties = new HashMap<>();
        // These fixed keys are set before the provider-specific properties are merged, so a
        // provider entry with the same key, such as "product", replaces the value set here.
        projectFolderProperties.put("projectType", "advancedAnalytics");
        projectFolderProperties.put("product",project.getProjectType());
        // A null project status makes name() throw a NullPointerException before any folder is
        // created.
        projectFolderProperties.put("projectStatus",project.getProjectStatus().name());
        projectFolderProperties.put("dataServerName", project.getDataServerName());
        projectFolderProperties.put("dataSourceName", project.getDataSourceName());
        projectFolderProperties.put("dataUri", project.getDataUri());
        projectFolderProperties.put("dataMediaType", project.getDataMediaType());

        // This is logged before the provider-specific properties are merged, so those entries do
        // not appear in the output.
        logger.debug("project folder properties {}",  projectFolderProperties);

        // Add provider-specific properties to the folder
        projectFolderProperties.putAll(project.getProviderSpecificProperties());

        // Create a project folder, reporting a name conflict with a localized message
        Folder projectFolder;
        try {
            projectFolder = createComponentFolder(project.getContainerUri(), project.getName(),
                    project.getDescription(), "application/vnd.sas.analytics.project",
                    projectFolderProperties);
        } catch (ResourceException e) {
            // Only a ResourceException caused by an HTTP 409 client error is replaced by a
            // localized conflict error that keeps the original cause. Every other
            // ResourceException is rethrown as it was.
            if (e.getCause() instanceof HttpClientErrorException && ((HttpClientErrorException)e.getCause()).getStatusCode().equals(HttpStatus.CONFLICT)) {
                e = new ResourceException(HttpStatus.CONFLICT, auditHelper
                        .getClientLocaleMessage(MessageKey.PROJECT_WITH_NAME_ALREADY_EXISTS_FMT, project.getName()),
                        ErrorCode.FOLDER_CREATE_FAILED.code, auditHelper.getClientLocaleMessage(
                        MessageKey.PLEASE_SPECIFY_A_DIFFERENT_PROJECT_NAME_TXT), e.getCause());
            }

            // No folder exists yet at this point, so there is nothing to clean up.
            throw e;
        }

        // If anything fails after this point, remove the project folder that was just created.

        // Give the gateway service user read, update, delete, and remove permissions on the project folder and all
        // of its resources so that it can remove the resources of a deleted project.
        try {
            // Extract the URL of the project folder from its self link
            String projectFolderUri = LinkUtils
                    .findByRel(projectFolder.getLinks(), "self")
                    .orElseThrow(() -> new ServerErrorException(
                            auditHelper.getClientLocaleMessage(MessageKey.MISSING_SELF_LINK_FOR_PROJECT_FOLDER_FMT,
                                    projectFolder.getId())))
                    .getUri();

            // Create the authorization rule
            AuthorizationRule rule = new AuthorizationRule();
            // The rule grants READ, UPDATE, DELETE and REMOVE to the service client, treated as a
            // USER principal.
            rule.setType(AuthorizationRuleType.GRANT);
            rule.setPrincipal(serviceTokenProvider.getDetails().getClientId());
            rule.setPrincipalType(PrincipalType.USER);
            rule.setPermissions(new HashSet<>(Arrays
                    .asList(Permission.READ, Permission.UPDATE, Permission.DELETE, Permission.REMOVE)));
            rule.setContainerUri(projectFolderUri);
            rule.setObjectUri(projectFolderUri + "/**");
            rule.setDescription(auditHelper.getClientLocaleMessage(
                    MessageKey.ALLOW_THE_GATEWAY_SERVICE_USER_TO_REMOVE_RESOURCES_FOR_A_DELETED_PROJECT_TXT));

            // A failure here, or a missing self link above, reaches the catch block below, which
            // deletes the new folder.
            authorizationUtil.createRule(rule);

            // Return the created project folder
            return projectFolder;
        } catch (RuntimeException e) {
            // cleanupFolder catches and logs its own errors, so the exception rethrown is always
            // the original one and never a deletion error.
            cleanupFolder(projectFolder);
            throw e;
        }
    }

    @Override
    public @Nonnull Folder createPipelineFolder(String parentUri, Pipeline pipeline) {
        // The pipeline ID is used as the folder name, so the id-or-name filter in
        // getComponentFolder can find the folder by the pipeline ID.
        return createComponentFolder(parentUri, pipeline.getId(), pipeline.getDescription(), "application/vnd.sas.analytics.pipeline", null);
    }

    @Override
    public @Nonnull Folder createAnalyticsComponentFolder(String parentUri, AnalyticsComponent component) {
        return createComponentFolder(parentUri, component.getId(), component.getDescription(), "application/vnd.sas.analytics.component", null);
    }

    @Override
    public @Nonnull Folder getComponentFolder(String componentId) {
        // With no parent, type or extra filter, this matches any folder whose id or name equals
        // componentId.
        return getComponentFolder(null,componentId, null, null);
    }

    @Override
    public  @Nonnull Folder getComponentFolder(String parentId, String componentId, String expectedComponentType, String additionalFilter) {

        // Filter by component ID
        String componentFolderFilter = filterBuilder.buildOrFilter(
                filterBuilder.buildEqualityFilter("id", componentId, true),
                filterBuilder.buildEqualityFilter("name", componentId, true));

        // Filter by component type
        if (expectedComponentType != null) {
            // Each optional clause is ANDed onto the id-or-name filter, so every clause given
            // narrows the match.
            componentFolderFilter = filterBuilder.buildAndFilter(
                    componentFolderFilter,
                    folderServiceHelper.buildFolderPropertyEqualityFilter("containerMediaType", expectedComponentType, true));
        }

        // Filter by parent ID
        if (parentId != null) {
            componentFolderFilter = filterBuilder.buildAndFilter(
                    componentFolderFilter,
                    folderServiceHelper.buildSubfolderFilter(parentId));
        }

        // Filter on any additional criteria
        if (additionalFilter != null) {
            // additionalFilter is inserted as given, with no validation.
            componentFolderFilter =  filterBuilder.buildAndFilter(componentFolderFilter, additionalFilter);
        }

        logger.debug("Finding component folder with filter {}",componentFolderFilter);

        List<Folder> folderList = folderServiceHelper.findFoldersWithCustomFilter(componentFolderFilter);

        // Exactly one matching folder is expected
        if(folderList == null || folderList.size() != 1) {
            // A null list, no match, or more than one match all give NotFound. If two folders
            // share the name, the method fails rather than picking one.
            throw new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_COMPONENT_FOLDER_FMT, componentId),
                    ErrorCode.FOLDER_NOT_FOUND.code);
        }

        return folderList.get(0);
    }

    @Override
    public @Nonnull Folder getProjectFolder(String projectId) {
        // Filter out DELETING projects.

        String deletingProjectFilter = folderServiceHelper.buildFolderPropertyNonEqualityFilter("projectStatus",
                ProjectStatus.DELETING.name(), false);
        // Projects whose status is DELETING are excluded, so a project that is being deleted reads
        // as not found.
        return getComponentFolder(null, projectId, "application/vnd.sas.analytics.project",
                deletingProjectFilter);
    }

    @Override
    public @Nonnull Folder getPipelineFolder(String projectId, String pipelineId) {
        // The project ID is the parent ID, so only a pipeline folder that passes the subfolder
        // filter for that project is found.
        return getComponentFolder(projectId, pipelineId, "application/vnd.sas.analytics.pipeline", null);
    }

    @Override
    public @Nonnull
    List<Folder> listComponentFoldersOfType(String parentId, String componentType, String additionalFilter) {
        // Unlike getComponentFolder, there is no id clause and no count check, so every matching
        // folder is returned and an empty result is passed through as it comes.
        String componentFoldersFilter = folderServiceHelper.buildFolderPropertyEqualityFilter("containerMediaType", componentType, true);

        // Filter on the parent folder
        if(parentId != null) {
            componentFoldersFilter = filterBuilder.buildAndFilter(
                    componentFoldersFilter,
                    folderServiceHelper.buildSubfolderFilter(parentId));
        }

        if (additionalFilter != null) {
            componentFoldersFilter = filterBuilder.buildAndFilter(componentFoldersFilter, additionalFilter);
        }

        return folderServiceHelper.findFoldersWithCustomFilter(componentFoldersFilter);
    }

    private void cleanupFolder(Folder folder) {
        // Without a delete link the folder is left in place and only a warning is logged.
        Optional<Link> deleteLink = LinkUtils.findByRel(folder.getLinks(), "delete");

        if (deleteLink.isPresent()) {
            try {
                restLinkUtil.executeRestLink(deleteLink.get(), null, Void.class, null);
            } catch (URISyntaxException | RuntimeException e) {
                // Errors are logged and swallowed so that the caller's original exception is the
                // one that propagates.
                logger.warn(LogMessages.ERROR_DELETING_PROJECT_FOLDER_AFTER_AUTHORIZATION_ERROR_FMT, folder.getId(), e);
            }
        } else {
            logger.warn(LogMessages.NO_LINK_TO_DELETE_PROJECT_FOLDER_AFTER_AUTHORIZATION_ERROR_FMT, folder.getId());
        }
    }
}
