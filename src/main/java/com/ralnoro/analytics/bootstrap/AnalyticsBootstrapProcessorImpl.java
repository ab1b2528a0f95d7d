/*
 * Runs one bootstrap attempt for the current tenant. Under the service token it finds or creates a
 * named folder beneath the folders service's app-data folder, and makes sure a rule grants
 * authenticated users read access to everything under that folder. It then passes the folder URI
 * to five loaders in a fixed order and adds up the counts they report as not yet loaded. The
 * per-tenant TenantBootstrap record, taken from the shared AnalyticsBootstrap, holds the attempt
 * count, the initialization error code and the done flag. A sum of zero or less marks the tenant
 * done; a positive sum ends in IncompleteBootstrapException so the attempt can be repeated.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.bootstrap.platform.AuthorizationRuleCollection;
import com.ralnoro.analytics.bootstrap.platform.ResourceSummaryCollection;
import com.ralnoro.analytics.commons.representations.CommonsErrorCode;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.AuthorizationUtil;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkMutators;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.authorization.representations.AuthorizationRule;
import com.ralnoro.authorization.representations.AuthorizationRuleType;
import com.ralnoro.authorization.representations.Permission;
import com.ralnoro.authorization.representations.PrincipalType;
import com.ralnoro.commons.context.tenancy.TenantHolder;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.commons.service.bootstrap.support.ServiceBootstrapper;
import com.ralnoro.folders.representations.Folder;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Default implementation of a {@link ServiceBootstrapper} for CAS Analytics services. Loads Analytics
 * resources such as Context files, Pipeline Templates, etc.
 */
@Component
public class AnalyticsBootstrapProcessorImpl implements ServiceBootstrapper
{
    static final String DEFAULT_TARGET_FOLDER_NAME = "analytics-bootstrap";
    /**
     * Service roots and link relations used to navigate the folders service; each rel must appear
     * in the root's links, otherwise the lookup fails with MISSING_LINK.
     */
    static final String FOLDER_SERVICE_ROOT = "/folders";
    static final String REL_APP_DATA = "appData";
    static final String REL_FOLDERS = "folders";
    static final String REL_CREATE_FOLDER = "createFolder";
    static final String REL_ADD_MEMBER = "addMember";
    static final String FOLDER_PARENT_ID = "parentId";
    static final String FOLDER_PARAM_CHILD_URI = "childUri";
    /**
     * Root and relation used to query authorization rules in getBootstrapAuthorizationRule.
     */
    static final String AUTHORIZATION_SERVICE_ROOT = "/authorization";
    static final String REL_RULES = "rules";
    static final String WILDCARD_SUFFIX = "/**";
    /**
     * Property names filtered on when looking up an existing rule: the rule's creator and its
     * container URI.
     */
    private static final String PROPERTY_CREATED_BY = "createdBy";
    private static final String PROPERTY_CONTAINER_URI = "containerUri";
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Fixed-size list whose order, set in the constructor, is the order in which loaders run on
     * every attempt.
     */
    private final List<AnalyticsResourceLoader> loaders;
    /**
     * Shared holder of per-tenant bootstrap state; bootstrap() reads and updates the current
     * tenant's entry.
     */
    private final AnalyticsBootstrap globalBootstrap;
    private final AuthorizationUtil authorizationUtil;
    private final RestLinkUtil restLinkUtil;
    private final ServiceRootUtil serviceRootUtil;
    private final FilterBuilder filterBuilder;
    /**
     * Used both to search for the folder and to create it, so changing the property makes a later
     * attempt look for and create a different folder.
     */
    private final String targetFolderName;
    private final AuditHelper auditHelper;


    @Autowired
    public AnalyticsBootstrapProcessorImpl(LocalizationContextLoader localizationContextLoader,
                                           ValidationModelLoader validationModelLoader,
                                           ComponentTemplateLoader componentTemplateLoader,
                                           PipelinePolicyLoader pipelinePolicyLoader,
                                           PipelineTemplateLoader pipelineTemplateLoader,
                                           AnalyticsBootstrap globalBootstrap,
                                           AuthorizationUtil authorizationUtil,
                                           RestLinkUtil restLinkUtil,
                                           ServiceRootUtil serviceRootUtil,
                                           FilterBuilder filterBuilder,
                                           @Value("${bootstrap.folder.name:analytics-bootstrap}") String targetFolderName,
                                           AuditHelper  auditHelper)
    {
        // Localization contexts load first and pipeline templates last; every loader receives the
        // same folder URI.
        this.loaders = Arrays.asList(localizationContextLoader, validationModelLoader, componentTemplateLoader,
                                     pipelinePolicyLoader, pipelineTemplateLoader);
        this.globalBootstrap = globalBootstrap;
        this.authorizationUtil = authorizationUtil;
        this.restLinkUtil = restLinkUtil;
        this.serviceRootUtil = serviceRootUtil;
        this.filterBuilder = filterBuilder;
        this.targetFolderName = targetFolderName;
        this.auditHelper = auditHelper;
    }

    /**
     * Load resources for Analytics services:
     * <ul>
     *     <li>Localization contexts</li>
     *     <li>Validation models</li>
     *     <li>Pipeline components</li>
     *     <li>Pipeline policies</li>
     *     <li>Pipeline templates</li>
     * </ul>
     *
     * <p>Resources should be downloaded and then loaded into the appropriate services.
     * The resources for this implementation are loaded into the bootstrap folder under the app data folder.</p>
     */
    public void bootstrap()
    {
        // The tenant comes from TenantHolder, so the attempt count, error code and done flag
        // updated below belong to whichever tenant is current on this thread.
        TenantBootstrap bootstrap = globalBootstrap.getTenantBootstrap(TenantHolder.get());
        int remaining;
        try
        {
            // Counted before anything can fail, so failed attempts are counted too; resetting the
            // error to 0 keeps a previous attempt's code from outliving a new attempt.
            bootstrap.incrementAttempts();
            bootstrap.setInitializationError(0);
            logger.debug("Beginning analytics bootstrap, attempt {}", bootstrap.getAttemptCount());

            // Use the service token to create & share the bootstrap folder.
            // This allows other users to read the contents of the bootstrap folder.
            remaining = authorizationUtil.withServiceToken(() -> {
                // Sum of every loader's remaining count; for example, loaders returning 0, 2, 0,
                // 1, 0 give 3, which leaves done false and ends in IncompleteBootstrapException.
                int result = 0;
                // Get the bootstrap folder URI and ensure that there is an authorization rule granting
                // "read" to authenticated users on that folder.
                String bootstrapFolderUri = ensureFolderExists();
                // Runs after the folder is resolved because the rule uses the folder's self URI as
                // its container; a failure here stops the attempt before any loader runs.
                ensureAuthorizationRuleExists(bootstrapFolderUri);

                // Loop and retrieve resources, add the loaded into the analytics repositories
                for (AnalyticsResourceLoader loader : loaders) {
                    // An exception from one loader leaves the lambda and skips every later loader
                    // for this attempt.
                    result += loader.load(bootstrapFolderUri);
                }
                return result;
            });

            // if there were no remaining resources to load, set done to true
            if (remaining <= 0) {
                // A status counts as loaded only if its code is a known HTTP status in the 2xx
                // range; unknown codes count as failures.
                Collection<BootstrapStatus> statuses = bootstrap.getStatuses();
                int loaded = (int) statuses.stream().filter(BootstrapStatus::isSuccess).count();
                String serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_COMPLETE_RESOURCE_LOADED_SUCCESSFULLY_FMT, bootstrap.getAttemptCount(), loaded);
                logger.info(serverLogMessage);

                // For example, 10 statuses with 8 successes give notLoaded 2, which is logged as
                // an error while the tenant is still marked done.
                int total = statuses.size();
                int notLoaded = total - loaded;
                if (notLoaded > 0) {
                    serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_COMPLETE_RESOURCE_NOT_LOADED_FMT, notLoaded);
                    logger.error(serverLogMessage);
                }
                // Done is set even when some statuses failed, so those resources are not retried
                // by later calls.
                bootstrap.setDone(true);
            }
        } catch (UserRedirectRequiredException | AccessDeniedException | OAuth2Exception |
                 BootstrapInitializationException e) {
            // These failures mean the token or the folder and rule setup could not be obtained;
            // done stays false, so a later attempt can try again.
            logger.debug("Bootstrap initialization incomplete. Stack trace:", e);
            // We're unable to initialize the analytics bootstrap process.
            // Save contextual information and throw the exception to be handled upstream.
            CommonsErrorCode errorCode = e instanceof BootstrapInitializationException
                    ? ((BootstrapInitializationException) e).getErrorCode()
                    : CommonsErrorCode.BOOTSTRAP_OAUTH_TOKEN_UNAVAILABLE;
            // BootstrapInitializationException carries its own code, and the token-related
            // exceptions all map to BOOTSTRAP_OAUTH_TOKEN_UNAVAILABLE; the code is kept on the
            // tenant record for callers to inspect.
            bootstrap.setInitializationError(errorCode.code);
            throw e;
            
        } catch (RuntimeException e) { 
        	// Any other unchecked failure, including one thrown by a loader, records no error code
        	// and leaves done false before it is rethrown.
        	logger.debug("Bootstrap incomplete. Stack trace:", e);

        	// Re-throw the exception to be handled upstream
        	throw e; 
        
        } catch (Throwable t) {
            // Reached only for throwables that are not RuntimeExceptions, such as Errors; these
            // mark the tenant done, so no retry follows.
            String unrecoverableErrorMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_FAILED_DUE_TO_UNRECOVERABLE_ERRORS);
            logger.error(unrecoverableErrorMessage, t);
            bootstrap.setDone(true); // provide no means for recovery
            throw t;
        }

        // throw exception to indicate that we successfully got through initialization but not everything was loaded
        if (!bootstrap.isDone())
        {
            // Reached only when the sum was positive, because every other path either set done or
            // threw; the message includes the remaining count.
            String serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_INCOMPLETE_RESOURCE_RETRIED_LATER_FMT, remaining);
            throw new IncompleteBootstrapException(serverLogMessage);
        }
    }


    /**
     * Returns the self URI of the bootstrap folder under app data, reusing an existing folder with
     * the configured name or creating one. Missing links and empty responses raise
     * BootstrapInitializationException with MISSING_LINK or EMPTY_RESPONSE, and these pass through
     * the catch below unchanged.
     */
    private String ensureFolderExists() throws BootstrapInitializationException
    {
        // Get the folder root service and appData links to get the app data folder. Use that to create the analytics folder
        // if necessary.
        try
        {
            Api foldersRoot = serviceRootUtil.getServiceRootApi(FOLDER_SERVICE_ROOT);
            Link appData = LinkUtils.findByRel(foldersRoot.getLinks(), REL_APP_DATA)
                    .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.MISSING_LINK,
                            auditHelper.getServerLocaleMessage(LogMessages.MISSING_LINK_FOR_RELATION_FMT, REL_APP_DATA)));
            // The app-data folder's id becomes the parentId in the search filter, and its link URI
            // becomes the parent URI if a new folder is created.
            Folder appDataFolder = restLinkUtil.executeRestLink(appData, null, Folder.class, null)
                    .orElseThrow(() ->
                            new BootstrapInitializationException(CommonsErrorCode.EMPTY_RESPONSE,
                                    auditHelper.getServerLocaleMessage(LogMessages.EMPTY_RESPONSE_RETRIEVING_FOLDER_AT_FMT, appData.getUri())));

            // check for a bootstrap folder under the app data folder.
            String filter = filterBuilder.buildAndFilter(filterBuilder.buildEqualityFilter("name", targetFolderName, true),
                    filterBuilder.buildEqualityFilter(FOLDER_PARENT_ID, appDataFolder.getId(), true));
            Link folders = LinkUtils.findByRel(foldersRoot.getLinks(), REL_FOLDERS)
                    .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.MISSING_LINK,
                            auditHelper.getServerLocaleMessage(LogMessages.MISSING_LINK_FOR_RELATION_FMT, REL_FOLDERS)));
            // Adds the name-and-parent filter as a "filter" query parameter on the folders link
            // URI, so only matching folders come back.
            String checkFilesUri = UriComponentsBuilder.fromUriString(folders.getUri()).queryParam("filter",filter).build().toUriString();
            // Works on a copy carrying the filtered URI, so the root's own folders link is left as
            // it was.
            folders = LinkUtils.copy(folders, LinkMutators.withUri(checkFilesUri));
            logger.debug("Checking folder existence by getting: {}", checkFilesUri);
            ResourceSummaryCollection collection = restLinkUtil.executeRestLink(folders, (Object) null, ResourceSummaryCollection.class, null)
                    .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.EMPTY_RESPONSE,
                            auditHelper.getServerLocaleMessage(LogMessages.MISSING_LINK_FOR_RELATION_FMT, checkFilesUri)));
            List<ResourceSummary> items = collection.getItems();
            List<Link> folderLinks;

            // When more than one folder matches, the first returned item is used.
            if (items.size() > 0) {
                // folder exists
                ResourceSummary folder = items.get(0);
                logger.debug("Folder exists: {}", folder.getId());
                folderLinks = folder.getLinks();
            } else {
                // folder does not exist; create
                logger.debug("Folder does not exist; creating...");
                Link createFolder = LinkUtils.findByRel(foldersRoot.getLinks(), REL_CREATE_FOLDER)
                        .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.MISSING_LINK,
                                auditHelper.getServerLocaleMessage(LogMessages.MISSING_LINK_FOR_RELATION_FMT, REL_CREATE_FOLDER)));
                Folder toCreate = new Folder();
                // The parent is given by the app-data link URI rather than by its id.
                toCreate.setParentFolderUri(appData.getUri());
                toCreate.setName(targetFolderName);
                String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_FOLDER_DESCRIPTION);
                toCreate.setDescription(serverLocaleMessage);
                toCreate = restLinkUtil.executeRestLink(createFolder, toCreate, Folder.class, null)
                        .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.EMPTY_RESPONSE, auditHelper.getServerLocaleMessage(LogMessages.EMPTY_RESPONSE_CREATING_BOOTSTRAP_FOLDER)));

                folderLinks = toCreate.getLinks();
                logger.debug("Folder created: {}", toCreate.getId());
            }



            // The self link of either the found summary or the created folder gives the URI that
            // is used as the rule container and is passed to the loaders.
            String bootstrapFolderUri = LinkUtils.findByRel(folderLinks, "self")
                    .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.MISSING_LINK, auditHelper.getServerLocaleMessage(LogMessages.MISSING_LINK_FOR_RELATION_FMT, "self"))).getUri();
            logger.debug("Folder uri: {}", bootstrapFolderUri);
            return bootstrapFolderUri;
        }
        catch (URISyntaxException | RestClientException e)
        {
            // Only URI syntax and REST client failures are wrapped here, with
            // BOOTSTRAP_FOLDER_CREATION_ERROR; BootstrapInitializationExceptions raised above keep
            // their own codes.
            String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_FOLDER_CREATION_ERROR);
            throw new BootstrapInitializationException(CommonsErrorCode.BOOTSTRAP_FOLDER_CREATION_ERROR, serverLocaleMessage, e);
        }
    }


    /**
     * Creates the read grant for authenticated users if the lookup finds no rule;
     * ResourceException from either step becomes BOOTSTRAP_FOLDER_AUTHORIZATION_ERROR.
     */
    private void ensureAuthorizationRuleExists(String folderUri) throws BootstrapInitializationException
    {
        // The user using the bootstrap processor may not necessarily be the administrative user of the tenant.
        // It is necessary to create an authorization rule that will grant other users access to the resources in the created folder.

        // we are running under the service account at this point. Need to create a rule granting authenticated users read access.
        try
        {
            // check if a rule exists for the current user on the container
            logger.debug("Checking authorization rule existence");
            // The lookup matches on the current user name and the container, so a rule created by
            // a different user is not found and a new one is created.
            AuthorizationRule rule = getBootstrapAuthorizationRule(folderUri).orElse(null);
            if (rule == null)
            {
                // create a rule on the folder for all users to be able to access the folder
                AuthorizationRule toCreate = new AuthorizationRule();
                toCreate.setType(AuthorizationRuleType.GRANT);
                toCreate.setPrincipalType(PrincipalType.AUTHENTICATED_USERS);
                toCreate.setPermissions(Collections.singleton(Permission.READ));
                toCreate.setContainerUri(folderUri);
                toCreate.setObjectUri(folderUri + WILDCARD_SUFFIX); // all objects underneath the folder
                String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_FOLDER_RULE_DESCRIPTION);
                toCreate.setDescription(serverLocaleMessage);

                logger.debug("Creating bootstrap authorization rule");
                // Later attempts find this rule only if it is recorded as created by the same user
                // name that the lookup filters on.
                authorizationUtil.createRule(toCreate);
            }
        }
        catch (ResourceException e)
        {
            String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.BOOTSTRAP_FOLDER_AUTHORIZATION_ERROR);
            throw new BootstrapInitializationException(CommonsErrorCode.BOOTSTRAP_FOLDER_AUTHORIZATION_ERROR, serverLocaleMessage, e);
        }
    }


    /**
     * Returns empty when no rule matches and the rule when exactly one matches; it throws when
     * more than one matches or when the query fails.
     */
    private Optional<AuthorizationRule> getBootstrapAuthorizationRule(String folderUri)
    {
        AuthorizationRule rule;
        try {
            // With no current user the rule lookup cannot be filtered, so this fails; like every
            // BootstrapInitializationException in this try block, it is caught below and
            // converted.
            String user = authorizationUtil.getCurrentUserName().orElseThrow(() -> new BootstrapInitializationException(
                    CommonsErrorCode.AUTHORIZATION_RULE_RETRIEVAL_FAILURE,
                    auditHelper.getServerLocaleMessage(LogMessages.NO_CURRENT_USER)));
            Api authRootApi = serviceRootUtil.getServiceRootApi(AUTHORIZATION_SERVICE_ROOT);

            Link link = LinkUtils.findByRel(authRootApi.getLinks(), REL_RULES)
                    .orElseThrow(() -> new BootstrapInitializationException(CommonsErrorCode.AUTHORIZATION_RULE_RETRIEVAL_FAILURE,
                            auditHelper.getServerLocaleMessage(LogMessages.NO_AUTHORIZATION_ROOT_LINK, REL_RULES)));

            // Unlike the folder lookup, the filter is passed as a separate parameter map instead
            // of being built into the link URI.
            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();

            // query string parameter filtering for the current user and the created folder
            String filter = filterBuilder.buildAndFilter(
                    filterBuilder.buildEqualityFilter(PROPERTY_CREATED_BY, user, true),
                    filterBuilder.buildEqualityFilter(PROPERTY_CONTAINER_URI, folderUri, true));
            parameters.add("filter", filter);

            AuthorizationRuleCollection collection =
                    restLinkUtil.executeRestLink(link, (Object) null, AuthorizationRuleCollection.class, null, parameters)
                            .orElseThrow(() -> new BootstrapInitializationException(
                                    CommonsErrorCode.AUTHORIZATION_RULE_RETRIEVAL_FAILURE,
                                    auditHelper.getServerLocaleMessage(LogMessages.EMPTY_RESPONSE_AUTHORIZATION_RULES)));
            List<AuthorizationRule> rules = collection.getItems();

            if (rules.size() == 1) {
                rule = rules.get(0);
                logger.debug("Authorization rule exists: " + rule);
            }
            else if (rules.size() == 0) {
                logger.debug("Authorization rule does not exist");
                rule = null;
            }
            else {
                // Several matching rules make the lookup ambiguous, so the lookup fails rather
                // than picking one.
                String message = auditHelper.getServerLocaleMessage(LogMessages.TOO_MANY_AUTHORIZATION_RULES,folderUri,user);
                throw new BootstrapInitializationException(CommonsErrorCode.AUTHORIZATION_RULE_RETRIEVAL_FAILURE,
                        message);
            }
        }
        catch (RuntimeException | URISyntaxException e)
        {
            // Any unchecked failure, including the BootstrapInitializationExceptions thrown above,
            // is converted through ExceptionMapper with AUTHORIZATION_RULE_RETRIEVAL_FAILURE, with
            // the original kept as the cause.
            String message = auditHelper.getServerLocaleMessage(LogMessages.AUTHORIZATION_RULE_READ_FAILED);
            throw ExceptionMapper.convert(ExceptionBuilder.builder()
                    .message(message)
                    .cause(e)
                    .errorCode(CommonsErrorCode.AUTHORIZATION_RULE_RETRIEVAL_FAILURE.code)
                    .build());
        }
        // Null, from the zero-rule case, becomes an empty Optional.
        return Optional.ofNullable(rule);
    }


    /**
     * Unchecked signal that setup succeeded but loaders still reported resources left, so the
     * caller can retry later.
     */
    static class IncompleteBootstrapException extends RuntimeException {
        public IncompleteBootstrapException(String message) {
            super(message);
        }
    }
}
