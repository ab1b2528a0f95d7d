/*
 * Supplies the pipeline-policy hooks for TrackedResourceLoader. JSON files found on the classpath
 * are returned unchanged as the local resources, and each is parsed into a PipelinePolicy with the
 * shared objectMapper. Each parsed policy is then compared with the server copy through
 * compareTrackedResources. Collection and create links come from the service root document that
 * prepareForUpdates stores in rootApi, so those link methods need it to have run first. The update
 * link comes from the existing policy itself.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicyCollection;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;

/**
 * Handles creation or update of analytics pipeline policies.
 */
@Component
public class PipelinePolicyLoader extends TrackedResourceLoader<PipelinePolicy> {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Stays null until prepareForUpdates runs; getCollectionLink and getCreateLink both read it.
     */
    private Api rootApi = null;

    /**
     * classpath*: gathers matching JSON files from every classpath root; the root folder defaults
     * to META-INF.
     */
    @Value("classpath*:${bootstrap.resourceRoot:META-INF}/pipeline-policy/v1/*.json")
    private Resource[] policyResources;

    @Value("${bootstrap.pipelineContext:/analyticsPipelines}")
    private String serviceContextPath = "/analyticsPipelines";

    @Override
    protected Resource[] getAllResources() {
        return policyResources;
    }

    @Override
    protected String getMediaType() {
        return "application/vnd.sas.analytics.pipeline.policy";
    }

    @Override
    protected void prepareForUpdates() throws RestClientException, URISyntaxException {
        // Access the analytics service root document
        rootApi = serviceRootUtil.getServiceRootApi(serviceContextPath);
    }

    /**
     * Get the link for obtaining the current root collection.
     * @return a collection link
     */
    @Override
    protected Link getCollectionLink() {
        String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_OBTAINING_PIPELINE_POLICY_COLLECTION_LINK);
        final Link link = rootApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("policies"))
                .findFirst()
                .orElseThrow(() -> new BootstrapException(msg));

        // The "policies" link's properties are copied into a new Link. Setting the item type below
        // therefore changes only the returned object, not the Link instance held by rootApi.
        Link result = new Link();
        BeanUtils.copyProperties(link, result);
        result.setResponseItemType("application/vnd.sas.analytics.pipeline.policy");
        return result;
    }

    @Override
    protected Class<? extends ResourceCollection<PipelinePolicy>> getCollectionClass() {
        return PipelinePolicyCollection.class;
    }

    @Override
    protected Link getCreateLink(String id) {
        // The create request goes through the root document's "createOrUpdatePolicy" relation,
        // with the policy media type.
        return expandApiLink(rootApi, id, "createOrUpdatePolicy", "application/vnd.sas.analytics.pipeline.policy", null);
    }

    /**
     * Checks the existing pipeline policy for an "update" link. If not there, an exception is thrown.
     *
     * @param existingResource an existing pipeline policy
     * @return the update link
     */
    @Override
    protected Link getUpdateLink(String id, PipelinePolicy existingResource) {
        return existingResource.findLink("update")
                .orElseThrow(() -> new BootstrapException(
                        auditHelper.getServerLocaleMessage(LogMessages.MISSING_UPDATE_LINK_ON_RESOURCE_FMT, id)));
    }

    @Override
    protected PipelinePolicy getLocalResource(String id, Resource source, String localResourceContents) {
        PipelinePolicy rep;
        try {
            // A parse failure is wrapped in a BootstrapException that keeps the IOException as its
            // cause; the message itself does not name the source file.
            rep = objectMapper.readValue(localResourceContents, PipelinePolicy.class);
        } catch (IOException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.INVALID_BOOTSTRAP_RESOURCE);
            throw new BootstrapException(msg, e);
        }

        return rep;
    }

    @Override
    protected boolean hasChanged(PipelinePolicy existingResource, PipelinePolicy localResource) {
        // Reports a change whenever compareTrackedResources finds the two policies different.
        return !compareTrackedResources(PipelinePolicy.class, existingResource, localResource);
    }
}
