/*
 * Supplies the localization-context hooks for TrackedResourceLoader. It gathers properties files
 * from the classpath, lets LocalizationContextConverter group them under base resources, and turns
 * each base resource's files into exactly one LocalizationContext. Collection and create links
 * come from the service root document that prepareForUpdates fetches; the update link comes from
 * the existing context. Two fields carry state between hooks: baseResourceMap is written by
 * getAllResources and read by getLocalResource, and rootApi is written by prepareForUpdates and
 * read by the link methods. Each reader therefore needs its writer to have run first.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.LinkMutators;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.localization.representations.LocalizationContext;
import com.ralnoro.analytics.localization.representations.LocalizationContextCollection;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.net.URISyntaxException;
import java.util.Map;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;

/**
 * Handles creation or update of a localization context.
 */
@Component
public class LocalizationContextLoader extends TrackedResourceLoader<LocalizationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalizationContextLoader.class);

    private final LocalizationContextConverter localizationContextConverter;

    /**
     * Maps each base resource to the files converted together for it. The map is replaced on every
     * getAllResources call, so its keys match the resources that call returned.
     */
    private Map<Resource, Resource[]> baseResourceMap;

    /**
     * classpath*: collects matching files from every classpath root; the root folder defaults to
     * META-INF.
     */
    @Value("classpath*:${bootstrap.resourceRoot:META-INF}/localization-context/v1/*.properties")
    private Resource[] propertyFiles;

    @Autowired
    public LocalizationContextLoader(LocalizationContextConverter localizationContextConverter) {
        super();
        this.localizationContextConverter = localizationContextConverter;
    }

    @Value("${bootstrap.localizationContextContext:/analyticsLocalization}")
    private String serviceContextPath = "/analyticsLocalization";

    private Api rootApi;

    /**
     * Synchronized so that concurrent load calls on this bean, which share the instance fields
     * above, run one at a time.
     */
    @Override
    public synchronized int load(String bootstrapFolderUri) {
        return super.load(bootstrapFolderUri);
    }

    @Override
    protected Resource[] getAllResources() {
        baseResourceMap = localizationContextConverter.getBaseResourceMap(propertyFiles);
        // Only the base resources go to the base class; their grouped files stay in the map for
        // getLocalResource.
        return baseResourceMap.keySet().toArray(new Resource[0]);
    }

    @Override
    protected String getMediaType() {
        return "application/vnd.sas.analytics.localization.context";
    }

    @Override
    protected void prepareForUpdates() throws RestClientException, URISyntaxException {
        // Access the analytics service root document
        rootApi = serviceRootUtil.getServiceRootApi(serviceContextPath);
    }

    @Override
    protected Link getCollectionLink() {
        String msg = auditHelper.getServerLocaleMessage(
                LogMessages.ERROR_OBTAINING_LOCALIZATION_CONTEXT_COLLECTION_LINK);
        // The first link with rel "contexts" is used; without one the bootstrap fails with the
        // message resolved above.
        Link link = rootApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("contexts"))
                .findFirst()
                .orElseThrow(() -> new BootstrapException(msg));
        // Returns a copy of the link with the collection response type set to this loader's media
        // type.
        return LinkUtils.copy(link, LinkMutators.withCollectionResponseType(getMediaType()));
    }

    @Override
    protected Class<? extends ResourceCollection<LocalizationContext>> getCollectionClass() {
        return LocalizationContextCollection.class;
    }

    @Nonnull
    @Override
    protected Link getCreateLink(@Nonnull String id) {
        return expandApiLink(rootApi, id, "createContexts", getMediaType(), null);
    }

    @Nonnull
    @Override
    protected Link getUpdateLink(String id,  LocalizationContext existingResource) {
        return existingResource.findLink("update").orElseThrow(() -> new BootstrapException(
                auditHelper.getServerLocaleMessage(LogMessages.MISSING_UPDATE_LINK_ON_RESOURCE_FMT, id)));
    }

    @Nonnull
    @Override
    protected LocalizationContext getLocalResource(@Nonnull String id, @Nonnull Resource source,
            @Nonnull String contents) {

        LOGGER.debug("Reading resource: {}", source.getFilename());

        // source must be a key produced by the latest getAllResources call; otherwise the resource
        // is rejected with IllegalArgumentException.
        if (!baseResourceMap.containsKey(source)) {
            String msg = auditHelper.getServerLocaleMessage(
                    LogMessages.BASE_RESOURCE_NOT_FOUND_FMT, source.getFilename());
            throw new IllegalArgumentException(msg);
        }
        // A base resource with no grouped files is reported with the duplicate-resource message
        // rather than converted.
        if (baseResourceMap.get(source).length == 0) {
            String msg = auditHelper.getServerLocaleMessage(
                    LogMessages.DUPLICATE_LOCAL_RESOURCE_FMT, source.getFilename());
            throw new RuntimeException(msg);
        }
        Map<String, LocalizationContext> localizationContextMap =
                localizationContextConverter.apply(baseResourceMap.get(source));
        // The converter must yield exactly one context for the group; zero, or two or more, both
        // fail here, so the iterator below always has a value to return.
        if (localizationContextMap.size() != 1) {
            String msg = auditHelper.getServerLocaleMessage(
                    LogMessages.MULTIPLE_LOCALIZATION_CONTEXT_CREATED_FMT, source.getFilename());
            throw new RuntimeException(msg);
        }
        return localizationContextMap.values().iterator().next();
    }

    @Nonnull
    @Override
    protected boolean hasChanged(@Nonnull LocalizationContext existingResource,
        @Nonnull LocalizationContext localResource) {
        // Reports a change whenever compareTrackedResources finds the server and local contexts
        // different.
        return !compareTrackedResources(LocalizationContext.class, existingResource, localResource);
    }
}
