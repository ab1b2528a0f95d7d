/*
 * Loads resources from startup files into a REST service and records a per-tenant status for each
 * one, keyed by the file name without its extension plus the subclass media type. load takes the
 * subclass's files and drops IDs that repeat within the batch or already have a status under
 * another media type. It then keeps only files with no status yet or a retryable one, sorted by
 * file name. doLoad calls prepareForUpdates once, then for each file creates the resource, updates
 * it with an ETag if it changed, or leaves it alone. Every outcome writes a status whose retryable
 * flag decides whether a later load picks that file up again.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.representations.CommonsErrorCode;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkMutators;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.commons.context.tenancy.TenantHolder;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriTemplate;

/**
 * This is a base class for loader components that load resources from files at server
 * startup.
 *
 *
 *
 * @param <T>
 *            the type of the response body associated with the ID.
 */
public abstract class AbstractAnalyticsResourceLoader<T> implements AnalyticsResourceLoader {

    /**
     * Built from the runtime class, so log entries carry the concrete subclass name.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    protected RestLinkUtil restLinkUtil;

    @Autowired
    protected ServiceRootUtil serviceRootUtil;

    /**
     * Holds the per-tenant status maps that removeDuplicateIds, isLoadCandidate and updateStatus
     * all read or write.
     */
    @Autowired
    protected AnalyticsBootstrap globalBootstrap;

    @Autowired
    protected AuditHelper auditHelper;

    @Override
    public int load(String bootstrapFolderUri) {
        int result = 0;
        Resource[] allResources = getAllResources();
        // Files whose ID repeats are excluded here and already carry a non-retryable duplicate
        // status.
        Collection<Resource> uniqueResources = removeDuplicateIds(allResources);

        // Don't do any updates if all resources have duplicate IDs.
        if (uniqueResources.size() > 0) {
            try {
                // The stream is lazy, so candidate filtering reads the tenant statuses only when
                // doLoad consumes it.
                Stream<Resource> stream = getLoadCandidates(uniqueResources);
                doLoad(bootstrapFolderUri, stream);
            } catch (Throwable t) {
                // A consumed stream cannot be reused, so a fresh one is built. Because it filters
                // on current statuses, files that already got a non-retryable status before the
                // failure are skipped and only the rest are marked as internal errors.
                Stream<Resource> stream = getLoadCandidates(uniqueResources);
                updateAllStatuses(stream, CommonsErrorCode.BOOTSTRAP_INTERNAL_ERROR.code,
                        false, t); // Internal errors are not retryable.
                throw t;
            } finally {
                // Counted after loading, so this is the number of files still unseen or retryable.
                // For example, with 5 unique files where 3 succeed and 2 fail with HTTP 503, it
                // returns 2, since successes are stored as not retryable.
                result = (int) getLoadCandidates(uniqueResources).count();
            }
        }

        return result;
    }

    protected TenantBootstrap getTenantBootstrap() {
        // Needs a tenant in TenantHolder at call time; AnalyticsBootstrap creates an empty
        // TenantBootstrap the first time an ID is requested.
        return globalBootstrap.getTenantBootstrap(TenantHolder.get());
    }

    protected abstract Resource[] getAllResources();

    protected abstract String getMediaType();

    protected void prepareForUpdates() throws RestClientException, URISyntaxException {
        // no op by default.
    }

    /**
     * Called only on the update path, after the ETag header has been taken from the existing
     * representation.
     */
    protected @Nonnull T preprocessUpdate(@Nonnull T existingRep, @Nonnull T localRep) {
        // We want to ensure the revision on the JSON before putting to ensure success.
        return updateRevision(existingRep, localRep);
    }

    protected abstract @Nonnull String getETag(@Nonnull T existingRep);

    protected abstract @Nonnull Optional<T> getExistingResource(@Nonnull String id, @Nonnull Class<T> clazz);

    protected abstract @Nonnull Link getCreateLink(@Nonnull String id);
    protected abstract @Nonnull T updateRevision (@Nonnull T existingRep, @Nonnull T localRep);
    protected abstract @Nonnull Link getUpdateLink(String id, T existingRep);

    protected abstract @Nonnull T getLocalResource(@Nonnull String id, @Nonnull Resource file,
            @Nonnull String contents);

    protected abstract @Nonnull boolean hasChanged(@Nonnull T existingRep, @Nonnull T localRep);

    protected abstract void ensureBootstrapFolderMembership(T existingRep, String bootstrapFolderUri)
            throws URISyntaxException;

    /**
     * The stream is consumed exactly once: either every candidate gets the preparation failure
     * status, or each one is loaded. An HTTP failure during preparation is marked retryable so the
     * next load tries the same files again.
     */
    private void doLoad(String bootstrapFolderUri, Stream<Resource> stream) {
        boolean prepared = false;
        try {
            prepareForUpdates();
            prepared = true;
        } catch (RestClientException e) {
            int code = getStatusCode(e);
            updateAllStatuses(stream, code, true, e); // Retry
        } catch (URISyntaxException e) {
            // No hope of retry, internal error
            updateAllStatuses(stream, CommonsErrorCode.BOOTSTRAP_INTERNAL_ERROR.code, false,
                    e);
        }
        if (prepared) {
            stream.forEach(f -> loadResource(bootstrapFolderUri, f));
        }
    }


    /**
     * Picks the first API link with the given rel that accepts the media type, or throws
     * BootstrapException if none matches. It then qualifies the request and response types with
     * the suffix and fills the URI template with the ID. For example, a template of /items/{id}
     * with ID sales gives /items/sales.
     */
    protected @Nonnull Link expandApiLink(@Nonnull Api api, @Nonnull String id,
            @Nonnull String rel, @Nonnull String mediaType,
            Link.TypeSuffix typeSuffix) {
        Link link = api
                .getLinks()
                .stream()
                .filter(LinkPredicates.hasRel(rel))
                .filter(LinkPredicates.acceptsMediaType(mediaType))
                .findFirst()
                .orElseThrow(
                        () -> new BootstrapException(
                                auditHelper.getServerLocaleMessage(
                                        LogMessages.ERROR_OBTAINING_RELATION_LINK_FMT, rel,
                                        mediaType)));

        String type = getQualifiedType(link.getType(), typeSuffix);
        String responseType = getQualifiedType(link.getResponseType(), typeSuffix);

        UriTemplate template = new UriTemplate(link.getUri());
        String uriExpansion = template.expand(id).toString();

        return LinkUtils.copy(link, LinkMutators.withType(type),
                LinkMutators.withResponseType(responseType),
                LinkMutators.withUri(uriExpansion));
    }

    protected String getQualifiedType(String type, Link.TypeSuffix suffix) {
        // A null type or null suffix leaves the type as it is.
        if (type != null && suffix != null) {
            type = Link.normalizeType(type, suffix);
        }
        return type;
    }

    /**
     * Every failure, including an Error, leaves this file with a non-retryable internal-error
     * status before anything is rethrown.
     */
    private void loadResource(String bootstrapFolderUri, Resource resource) {
        try {
            doLoadResource(bootstrapFolderUri, resource);
        } catch (Throwable t) {
            // Internal errors are not retryable.
            updateStatus(resource, CommonsErrorCode.BOOTSTRAP_INTERNAL_ERROR.code, false, t);

            // A rethrown non-runtime throwable stops the forEach in doLoad and reaches load's
            // catch, which marks the remaining candidates as internal errors.
            if (!(t instanceof RuntimeException)) {
                // Be nice and rethrow anything that isn't a RuntimeException
                throw t;
            }
        }
    }

    private void doLoadResource(String bootstrapFolderUri, Resource resource) {
        logger.debug("Attempting to load analytics resource from {}", resource);
        String id = getId(resource);
        String contents = null;
        // If reading fails, contents stays null: the file gets a non-retryable IO error status and
        // no REST call is made.
        try (InputStream in = resource.getInputStream()) {
            contents = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            updateStatus(resource, CommonsErrorCode.BOOTSTRAP_IO_ERROR.code, false, e);
        }
        // Logs the whole file body at trace level.
        logger.trace("Resource contents: " + contents);
        if (contents != null) {
            try {
                // Resolves T from the subclass's generic declaration, so a subclass must bind T to
                // a concrete class for the typed fetch and write to work.
                @SuppressWarnings("unchecked")
                Class<T> clazz = (Class<T>) GenericTypeResolver.resolveTypeArgument(this.getClass(),
                        AbstractAnalyticsResourceLoader.class);
                Optional<T> optExistingRep = getExistingResource(id, clazz);
                T localRep = getLocalResource(id, resource, contents);

                Link writeLink = null;
                T existingRep = null;

                // No existing resource: create it through the create link, with the bootstrap
                // folder passed as a parentFolderUri query parameter.
                if (!optExistingRep.isPresent()) {
                    logger.debug("Resource {} does not exist and will be created", id);
                    writeLink = getCreateLink(id);

                    // If we are creating, add the bootstrapFolderUri.
                    String uri = UriComponentsBuilder.fromUriString(writeLink.getUri())
                            .queryParam("parentFolderUri", bootstrapFolderUri).build()
                            .toUriString();

                    writeLink = LinkUtils.copy(writeLink, LinkMutators.withUri(uri));
                } else {
                    if (optExistingRep.isPresent()) {
                        // Runs for every existing resource, changed or not, before the change
                        // comparison.
                        ensureBootstrapFolderMembership(optExistingRep.get(), bootstrapFolderUri);
                    }

                    existingRep = optExistingRep.get();
                    // When nothing changed, writeLink stays null, no request is sent and the
                    // status recorded below is 200.
                    if (hasChanged(existingRep, localRep)) {
                        logger.debug("Resource {} has changed and will be updated", id);
                        writeLink = getUpdateLink(id, existingRep);
                    } else {
                        logger.debug("Resource {} is unchanged", id);
                        // We're good, nothing to do.
                    }
                }

                HttpStatus status;

                if (writeLink != null) {
                    HttpHeaders headers = new HttpHeaders();
                    // existingRep is set only on the update path. Creates send no ETag, while
                    // updates send the existing ETag and a local copy whose revision is synced
                    // through preprocessUpdate.
                    if (existingRep != null) {
                        headers.setETag(getETag(existingRep));
                        localRep = preprocessUpdate(existingRep, localRep);
                    }

                    ResponseEntity<T> response = restLinkUtil
                            .executeRestLinkForResponse(writeLink, localRep, clazz, headers);
                    // The response code, for example 201 after a create, becomes the file's status
                    // and is marked not retryable.
                    status = response.getStatusCode();
                    logger.trace("Successful resource update: {}", response.getBody());
                } else {
                    status = HttpStatus.OK;
                }

                // Update status for success.
                updateStatus(resource, status.value(), false, null); // Not retryable
            } catch (RestClientException e) {
                // An HTTP error is stored with its own code and marked retryable, so the next load
                // attempts the file again.
                int code = getStatusCode(e);
                updateStatus(resource, code, true, e); // Retryable.
            } catch (URISyntaxException e) {
                // No hope of retry, internal error
                updateStatus(resource, CommonsErrorCode.BOOTSTRAP_INTERNAL_ERROR.code, false, e);
            } catch (RuntimeException e) {
                // Any other unexpected error
                updateStatus(resource, CommonsErrorCode.BOOTSTRAP_INTERNAL_ERROR.code, false, e);
            }
        }
    }

    /**
     * Keeps the first file for each ID in input order until a second file with that ID appears. At
     * that point the ID is banned, one duplicate status is written for it, and any further files
     * with the ID are only logged. For example, a.json, b.json and a.xml return only b.json,
     * because a.json and a.xml both have the ID a.
     */
    private Collection<Resource> removeDuplicateIds(Resource[] resources) {
        Map<String, Resource> resourceMap = new LinkedHashMap<>();
        Set<String> duplicateIds = new HashSet<>();

        for (Resource resource : resources) {
            String id = getId(resource);
            Optional<Resource> internalDuplicateResource = Optional.ofNullable(resourceMap.get(id));
            // Only statuses from another media type count here, so this loader's own statuses from
            // earlier runs are never treated as duplicates.
            Optional<BootstrapStatus> externalDuplicateStatus =
                    getTenantBootstrap().getStatuses().stream()
                            .filter(status -> status.getResourceId().equals(id))
                            .filter(status -> !status.getMediaType().equals(getMediaType()))
                            .findAny();

            if (duplicateIds.contains(id)) {
                // It is already known not be unique, so don't create status,
                // but do report the error.
                String serverLogMessage = auditHelper.getServerLocaleMessage(
                        LogMessages.RESOURCE_BUNDLE_DUPLICATE_FILE_FMT,
                        resource);
                logger.error(serverLogMessage);
            } else if (internalDuplicateResource.isPresent()) {
                // At this point, we know we have a non-unique ID. Update statuses and remove.
                duplicateIds.add(id);
                // It's not retryable, because we don't know which of the duplicates to load
                updateStatus(resource, CommonsErrorCode.BOOTSTRAP_DUPLICATE_ID.code, false, null);
                // Removing the first file means neither copy is loaded; the status is keyed by ID,
                // so it covers both files.
                resourceMap.remove(id);

                // Report the error
                Stream.of(internalDuplicateResource.get(), resource)
                        .forEach(res -> logger.error(auditHelper.getServerLocaleMessage(
                                LogMessages.RESOURCE_BUNDLE_DUPLICATE_FILE_FMT,
                                res)));
            } else if (externalDuplicateStatus.isPresent()) {
                duplicateIds.add(id);
                // It's not retryable, because we don't know which of the duplicates to load
                updateStatus(resource, CommonsErrorCode.BOOTSTRAP_DUPLICATE_EXTERNAL_ID.code,
                        false, null);
                // The other loader keeps its resource; only this file is refused.
                String otherType = externalDuplicateStatus.get().getMediaType();

                String serverLogMessage = auditHelper.getServerLocaleMessage(
                        LogMessages.SKIPPING_DUPLICATE_RESOURCE_DIFFERENT_TYPE_FMT,
                        otherType, resource);
                logger.error(serverLogMessage);
            } else {
                resourceMap.put(id, resource);
            }
        }
        return resourceMap.values();
    }

    private Stream<Resource> getLoadCandidates(Collection<Resource> allResources) {
        // Returns a fresh lazy stream on each call, because callers need it more than once and a
        // stream can be consumed only once.
        return allResources.stream().filter(this::isLoadCandidate)
                // Sort so that loading is deterministic
                .sorted(Comparator.comparing(Resource::getFilename));
    }

    private boolean isLoadCandidate(Resource resource) {
        String id = getId(resource);

        // A status is looked up by ID and this loader's media type together.
        Optional<BootstrapStatus> status = getTenantBootstrap().getStatus(id, getMediaType());

        return !status.isPresent() // Not seen before
                || status.get().isRetryable(); // was seen before, marked as retryable.
    }

    private int getStatusCode(RestClientException e) {
        int result;
        // For example, an HttpStatusCodeException carrying 503 yields 503. A failure with no HTTP
        // response, such as a connection error, yields the generic bootstrap HTTP code.
        if (e instanceof HttpStatusCodeException) {
            HttpStatus httpStatus = ((HttpStatusCodeException) e).getStatusCode();
            result = httpStatus.value();
        } else {
            result = CommonsErrorCode.BOOTSTRAP_GENERIC_HTTP_ERROR.code;
        }
        return result;
    }

    private void updateAllStatuses(Stream<Resource> resources, int code, boolean retryable,
            Throwable exception) {
        resources.forEach(resource -> updateStatus(resource, code, retryable, exception));
    }

    private void updateStatus(Resource resource, int code, boolean retryable,
            Throwable exception) {
        // Replaces any earlier status for the same resource in the current tenant, which is what
        // isLoadCandidate checks on later loads.
        BootstrapStatus status = new BootstrapStatus(getId(resource), code, getMediaType(),
                retryable);
        getTenantBootstrap().updateStatus(status);

        String serverLogMessage = auditHelper
                .getServerLocaleMessage(LogMessages.STATUS_UPDATE_FOR_RESOURCE_FMT, status,
                        resource);
        // Only 200 and 201 count as success for logging; every other code is logged as an error.
        if (code == HttpStatus.OK.value() || code == HttpStatus.CREATED.value()) {
            logger.debug(serverLogMessage);
        } else {
            logger.error(serverLogMessage);
        }
        if (exception != null) {
            // Retryable failures keep the stack trace at debug level; non-retryable ones log it at
            // error level.
            if (retryable) {
                logger.error(LogMessages.BOOTSTRAP_ERROR_DETAILS_FMT, exception.getMessage());
                logger.debug("Bootstrap failure stack trace: ", exception);
            } else {
                logger.error(LogMessages.BOOTSTRAP_ERROR_DETAILS_FMT, exception.getMessage(),
                        exception);
            }
        }
    }

    private String getId(Resource resource) {
        String fileName = resource.getFilename();
        // Only the last extension is stripped, so report.v2.json gives report.v2. A name with no
        // dot makes the index -1, and with assertions disabled substring then throws.
        int extIndex = fileName.lastIndexOf('.');

        assert extIndex > 0;

        return fileName.substring(0, extIndex);
    }
}
