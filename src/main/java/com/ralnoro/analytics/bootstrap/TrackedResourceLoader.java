package com.ralnoro.analytics.bootstrap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.bootstrap.platform.ResourceSummaryCollection;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Abstract base Spring component for bootstrapping classes of resources that extend from {@link
 * RevisionTrackingResource}.
 *
 * @param <T> the type of resource being bootstrapped
 */
public abstract class TrackedResourceLoader<T extends RevisionTrackingResource>
        extends AbstractAnalyticsResourceLoader<T> {

    /** HTTP header name for content type of item within a collection */
    private static final String ACCEPT_ITEM_HEADER = "Accept-Item";
    /** {@link RevisionTrackingResource#revision} field name */
    private static final String REVISION_PROPERTY_NAME = "revision";
    /** {@link RevisionTrackingResource#etag} field name */
    private static final String ETAG_PROPERTY_NAME = "etag";
    /** {@link RevisionTrackingResource#links} field name */
    private static final String LINKS_PROPERTY_NAME = "links";
    /** Resource id property name used in the collection filter */
    private static final String ID_PROPERTY_NAME = "id";

    /** Type suffix appended to the item type in the Accept-Item header. */
    @Value("${rest.defaultTypeSuffix:json}")
    private String defaultTypeSuffix = "json";

    @Autowired protected FilterBuilder filterBuilder;

    @Autowired protected ObjectMapper objectMapper;

    @NotNull
    @Override
    protected String getETag(@NotNull T representation) {
        return representation.getEtag();
    }

    @NotNull
    @Override
    protected Optional<T> getExistingResource(
            @NotNull String id, @NotNull final Class<T> clazz) {

        final Link collectionLink = getCollectionLink();
        // Filters the collection by exact id, so more than one hit below means the id is
        // ambiguous.
        final String filter = filterBuilder.buildEqualityFilter(ID_PROPERTY_NAME, id, true);

        final MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
        parameters.add("filter", filter);

        final HttpHeaders headers = new HttpHeaders();
        // For example, item type "application/vnd.sas.analytics.validation.model" with the default
        // suffix gives "application/vnd.sas.analytics.validation.model+json".
        headers.add(
                ACCEPT_ITEM_HEADER,
                String.format("%s+%s", collectionLink.getResponseItemType(), defaultTypeSuffix));

        final ResourceCollection<T> collection;
        try {
            // The message is built up front so the orElseThrow lambda can refer to it.
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.EMPTY_RESPONSE_EXECUTING_LINK_FMT, collectionLink);
            // An empty response is an error here, not "resource absent". Absence is signalled only
            // by an empty item list.
            collection =
                    restLinkUtil
                            .executeRestLink(
                                    collectionLink,
                                    null,
                                    getCollectionClass(),
                                    headers,
                                    parameters)
                            .orElseThrow(() -> new BootstrapException(auditMessage));
        } catch (URISyntaxException e) {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.INVALID_LINK_URI_FOR_RESOURCE_FMT,
                            collectionLink.getUri(),
                            id);
            throw new BootstrapException(auditMessage, e);
        }

        final List<T> items = collection.getItems();
        final int size = items.size();
        final Optional<T> response;
        // One item is the existing resource and zero means it has not been created. Two or more
        // fail rather than picking one.
        if (size == 1) {
            response = Optional.of(items.get(0));
        } else if (size == 0) {
            response = Optional.empty();
        } else {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.RESOURCE_COUNT_MISMATCH_ID_FMT, size, id);
            throw new BootstrapException(auditMessage);
        }
        return response;
    }

    @Override
    protected T updateRevision(@NotNull T existingRep, @NotNull T localRep) {
        // Mutates and returns localRep, so the update carries the revision the service currently
        // holds.
        localRep.setRevision(existingRep.getRevision());
        return localRep;
    }

    @Override
    protected void ensureBootstrapFolderMembership(
            @Nonnull final T representation, @Nonnull final String bootstrapFolderUri)
            throws URISyntaxException {
        final Api foldersApi = serviceRootUtil.getServiceRootApi("/folders");
        final Link selfLink =
                LinkUtils.findByRel(representation.getLinks(), "self")
                        .orElseThrow(
                                () ->
                                        new BootstrapException(
                                                auditHelper.getServerLocaleMessage(
                                                        LogMessages.MISSING_LINK_FOR_RELATION_FMT,
                                                        "self")));
        final Link foldersLink =
                LinkUtils.findByRel(foldersApi.getLinks(), "folders")
                        .orElseThrow(
                                () ->
                                        new BootstrapException(
                                                auditHelper.getServerLocaleMessage(
                                                        LogMessages.MISSING_LINK_FOR_RELATION_FMT,
                                                        "folders")));

        final MultiValueMap<String, String> parameters =
                new LinkedMultiValueMap<String, String>();
        // Asks which folders list the resource's self URI as a child.
        parameters.add("childUri", selfLink.getUri());

        final ResourceSummaryCollection collection =
                restLinkUtil
                        .executeRestLink(
                                foldersLink,
                                null,
                                ResourceSummaryCollection.class,
                                null,
                                parameters)
                        .orElseThrow(
                                () ->
                                        new BootstrapException(
                                                auditHelper.getServerLocaleMessage(
                                                        LogMessages.EMPTY_RESPONSE_EXECUTING_LINK_FMT,
                                                        foldersLink)));

        // Membership in any folder counts. The resource is added to the bootstrap folder only when
        // it belongs to no folder at all.
        if (collection.getItems().size() == 0) {
            // Not a member of any folder

            final Link parentLink =
                    LinkBuilder.builder(bootstrapFolderUri, HttpMethod.GET, "self")
                            .type("application/vnd.sas.content.folder")
                            .create();
            final Folder parentFolder =
                    restLinkUtil
                            .executeRestLink(parentLink, null, Folder.class, null)
                            .orElseThrow(
                                    () ->
                                            new BootstrapException(
                                                    auditHelper.getServerLocaleMessage(
                                                            LogMessages
                                                                    .EMPTY_RESPONSE_EXECUTING_LINK_FMT,
                                                            parentLink)));
            final Link addMemberLink =
                    LinkUtils.findByRel(parentFolder.getLinks(), "addMember")
                            .orElseThrow(
                                    () ->
                                            new BootstrapException(
                                                    auditHelper.getServerLocaleMessage(
                                                            LogMessages
                                                                    .MISSING_LINK_FOR_RELATION_FMT,
                                                            "addMember")));

            final Member folderMember = new Member(selfLink.getUri(), "child");
            // Falls back to the self URI when the resource has no name, so the member always has a
            // name.
            final String name =
                    representation.getName() != null
                            ? representation.getName()
                            : selfLink.getUri();
            folderMember.setName(name);
            folderMember.setDescription(representation.getDescription());
            folderMember.setContentType(selfLink.getType());

            // Only presence of a response is checked, and the returned member is discarded.
            restLinkUtil
                    .executeRestLink(addMemberLink, folderMember, Member.class, null)
                    .orElseThrow(
                            () ->
                                    new BootstrapException(
                                            auditHelper.getServerLocaleMessage(
                                                    LogMessages.EMPTY_RESPONSE_EXECUTING_LINK_FMT,
                                                    addMemberLink)));
        }
    }

    /**
     * Compares the property values of tracked resources of the specified type and indicates whether
     * they are the same or not. Properties declared by {@link TrackedResource}, the revision and
     * etag properties from {@link RevisionTrackingResource} and the links property are ignored in
     * this comparison. Nested resources of type {@link RevisionTrackingResource} are compared
     * recursively. Every link of the local resource must also exist on the existing resource.
     *
     * @param clazz the resource type to compare
     * @param existingResource the resource currently stored by the service
     * @param localResource the resource from the local bootstrap configuration
     * @return true if all non-tracking property values are the same
     */
    protected boolean compareTrackedResources(
            @NotNull final Class<T> clazz,
            @NotNull final RevisionTrackingResource existingResource,
            @NotNull final RevisionTrackingResource localResource) {
        // Descriptors come from clazz, the existing resource's type in the recursive case, so
        // properties only the local object has are not compared.
        final PropertyDescriptor[] descriptors = BeanUtils.getPropertyDescriptors(clazz);
        // allMatch stops at the first differing property, and an empty descriptor list counts as
        // equal.
        boolean result =
                Arrays.stream(descriptors)
                        .filter(descriptor -> !isTrackedProperty(descriptor))
                        .filter(descriptor -> !descriptor.getName().equals(LINKS_PROPERTY_NAME))
                        .allMatch(
                                descriptor ->
                                        compareProperty(descriptor, existingResource, localResource));

        // The links are excluded above. Every link of the local resource must exist on the
        // existing resource with the same method and URI.
        // Modifying the links of a local resource will prompt an update.
        result =
                result
                        && localResource
                                .getLinks()
                                .stream()
                                .allMatch(link -> hasLink(existingResource, link));

        return result;
    }

    /**
     * @return the collection link of the service for the specified resource type.
     */
    @NotNull
    protected abstract Link getCollectionLink();

    protected abstract Class<? extends ResourceCollection<T>> getCollectionClass();

    /**
     * Properties declared by {@link TrackedResource} and the {@link
     * RevisionTrackingResource#revision} and {@link RevisionTrackingResource#etag} fields are
     * tracked properties that are excluded from the comparison of existing and local resources.
     *
     * @param descriptor the property to check
     * @return true if the specified descriptor is a tracked property and false otherwise
     * @throws BootstrapException if no read method is associated with the specified descriptor
     */
    private boolean isTrackedProperty(@NotNull final PropertyDescriptor descriptor) {
        final Method method = descriptor.getReadMethod();
        final String propertyName = descriptor.getName();

        // A property without a getter aborts the whole comparison instead of being skipped.
        if (method == null) {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.ERROR_READ_METHOD_FMT, propertyName);
            throw new BootstrapException(auditMessage);
        }

        final boolean result;
        // Only getters declared directly on TrackedResource are ignored. A getter overridden in a
        // subclass is declared there and is compared.
        if (method.getDeclaringClass() == TrackedResource.class) {
            result = true;
        } else {
            // Revision and etag are excluded by name, wherever they are declared.
            result =
                    propertyName.equals(REVISION_PROPERTY_NAME)
                            || propertyName.equals(ETAG_PROPERTY_NAME);
        }
        return result;
    }

    /**
     * For a given property descriptor, finds the matching values encapsulated by each parameter and
     * uses the read method of the property to compare values. Note that for nested tracked
     * resources, this method recursively calls {@link #compareTrackedResources}.
     *
     * @param descriptor the property to compare
     * @param existingResource the resource currently stored by the service
     * @param localResource the resource from the local bootstrap configuration
     * @return true if the specified property is the same for each of the specified resources or false
     *     otherwise.
     * @throws BootstrapException if the property has no read method or an exception occurs invoking
     *     the read method on either resource.
     */
    private boolean compareProperty(
            @NotNull final PropertyDescriptor descriptor,
            final RevisionTrackingResource existingResource,
            final RevisionTrackingResource localResource) {
        final Method method = descriptor.getReadMethod();
        if (method == null) {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.ERROR_READ_METHOD_FMT, descriptor.getName());
            throw new BootstrapException(auditMessage);
        }

        try {
            final Object existingValue = method.invoke(existingResource);
            final Object localValue = method.invoke(localResource);
            final boolean result;
            // Recursion only happens when both values are tracked resources. If just one is, the
            // plain equals below decides, which is normally false.
            if (existingValue instanceof RevisionTrackingResource
                    && localValue instanceof RevisionTrackingResource) {
                // Descriptors for the nested comparison come from the existing value's runtime
                // class.
                @SuppressWarnings("unchecked")
                final Class<T> clazz = (Class<T>) existingValue.getClass();
                result =
                        compareTrackedResources(
                                clazz,
                                (RevisionTrackingResource) existingValue,
                                (RevisionTrackingResource) localValue);
            } else {
                // Collections are compared with their own equals, so tracked resources inside a
                // list or set are not compared recursively. Their revision and etag can make them
                // differ.
                result = Objects.equals(existingValue, localValue);
            }
            return result;
        } catch (IllegalAccessException | InvocationTargetException e) {
            final String auditMessage =
                    auditHelper.getServerLocaleMessage(
                            LogMessages.PROPERTY_ACCESS_FAILED_FMT, descriptor.getName());
            throw new BootstrapException(auditMessage, e);
        }
    }

    /**
     * A link no longer exists if the method and URI do not match a link on the existing resource.
     * This returns true if the given link exists on the resource and false otherwise.
     *
     * @param existingResource the resource whose links are searched
     * @param link the link to look for
     * @return true if the link exists on the resource and false otherwise.
     */
    private boolean hasLink(
            @NotNull final RevisionTrackingResource existingResource, @NotNull final Link link) {
        return existingResource
                .getLinks()
                .stream()
                .anyMatch(
                        candidate -> {
                            // Links match on method and URI only, while rel and type are ignored.
                            // Both links need a non-null method and URI, or this throws
                            // NullPointerException.
                            return candidate.getMethod().equals(link.getMethod())
                                    && candidate.getUri().equals(link.getUri());
                        });
    }
}
