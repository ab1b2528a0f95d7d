/*
 * Supplies the pipeline-template hooks for TrackedResourceLoader, with extra steps so server and
 * local templates can be compared. Every template read passes through setPlaceholderIds, whether
 * it is parsed from a local JSON file or fetched by the overridden getExistingResource. That
 * method renumbers prototype component and connection ids into sequential placeholders and rewires
 * connection endpoints to match. hasChanged hides the existing prototype id during comparison.
 * preprocessUpdate copies the server prototype's id, revision and flow link into the local
 * template before an update. Collection and create links read rootApi, which prepareForUpdates
 * fills.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineConnection;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplateCollection;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.commons.rest.util.LinkBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Handles creation or update of pipeline templates.
 */
@Component
public class PipelineTemplateLoader extends TrackedResourceLoader<PipelineTemplate> {

    /**
     * Prefix of every generated placeholder id, giving ids such as %component0 and %connection0.
     */
    private static final String PLACEHOLDER_PREFIX = "%";

    @Value("classpath*:${bootstrap.resourceRoot:META-INF}/pipeline-template/v1/*.json")
    private Resource[] pipelineTemplateResources;

    @Value("${bootstrap.pipelineContext:/analyticsPipelines}")
    private String serviceContextPath = "/analyticsPipelines";

    /**
     * Null until prepareForUpdates runs; getCollectionLink and getCreateLink read it.
     */
    private Api rootApi = null;

    @Override
    protected Resource[] getAllResources() {
        return pipelineTemplateResources;
    }

    @Override
    protected String getMediaType() {
        return "application/vnd.sas.analytics.pipeline.template";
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
        final String msg = auditHelper.getServerLocaleMessage(
                LogMessages.ERROR_OBTAINING_PIPELINE_TEMPLATE_COLLECTION_LINK);
        Link link = rootApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("templates"))
                .findFirst()
                .orElseThrow(() -> new BootstrapException(msg));

        // Copying into a new Link lets the item type be set without touching the Link instance
        // held by rootApi.
        Link result = new Link();
        BeanUtils.copyProperties(link, result);
        result.setResponseItemType("application/vnd.sas.analytics.pipeline.template");
        return result;
    }

    @Override
    protected Class<? extends ResourceCollection<PipelineTemplate>> getCollectionClass() {
        return PipelineTemplateCollection.class;
    }

    @Override
    protected Link getCreateLink(String id) {
        // Uses the root document's "createOrUpdateTemplate" relation with the template media type.
        return expandApiLink(rootApi, id, "createOrUpdateTemplate", "application/vnd.sas.analytics.pipeline.template",
                null);
    }

    /**
     * Checks the existing pipeline template for an "update" link. If not there, an exception is thrown.
     *
     * @param existingResource an existing pipeline template
     * @return the update link
     */
    @Override
    protected Link getUpdateLink(String id, PipelineTemplate existingResource) {
        return existingResource.findLink("update")
                .orElseThrow(() -> new BootstrapException(
                        auditHelper.getServerLocaleMessage(LogMessages.MISSING_UPDATE_LINK_ON_RESOURCE_FMT, id)));
    }

    @Override
    protected PipelineTemplate getLocalResource(String id, Resource source, String localResourceContents) {
        PipelineTemplate rep;
        try {
            // Parses with the shared objectMapper, then renumbers ids so the result lines up with
            // an existing template processed the same way.
            rep = objectMapper.readValue(localResourceContents, PipelineTemplate.class);
        } catch (IOException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.MISSING_UPDATE_LINK_ON_RESOURCE_FMT, source);
            throw new BootstrapException(msg, e);
        }
        return setPlaceholderIds(rep);
    }

    @Override
    protected Optional<PipelineTemplate> getExistingResource(
            @NotNull
            String id,
            @NotNull
            Class<PipelineTemplate> clazz) {
        // Stays null unless the GET below returns a template.
        PipelineTemplate existingTemplate = null;

        String componentType;
        try {
            // The component media type is passed URL-encoded as a query parameter
            componentType = URLEncoder.encode(
                    "application/vnd.sas.analytics.component+json", StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_ENCODING_MEDIA_TYPE);
            throw new BootstrapException(msg, e);
        }
        // Looks the template up by id under a fixed /analyticsPipelines/templates path, with the
        // encoded componentType as a query parameter, rather than through rootApi.
        String href = UriComponentsBuilder.fromUriString("/analyticsPipelines/templates")
                .pathSegment(id)
                .queryParam("componentType", componentType)
                .build()
                .toUriString();
        Link getLink = LinkBuilder.builder(href, HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.pipeline.template")
                .create();
        try {
            final String msg = auditHelper.getServerLocaleMessage(LogMessages.EMPTY_RESPONSE_EXECUTING_LINK_FMT, getLink);
            MediaType historicMediaType = MediaType.parseMediaType("application/vnd.sas.analytics.pipeline.template");
            // A returned template is renumbered the same way as local ones; an empty body fails
            // with the message prepared above.
            existingTemplate = restLinkUtil.executeRestLink(getLink, null, PipelineTemplate.class,
                    null, historicMediaType, null)
                    .map(this::setPlaceholderIds)
                    .orElseThrow(() -> new BootstrapException(msg));
        } catch (HttpClientErrorException e) {
            // A 404 leaves existingTemplate null, so the method returns an empty Optional, meaning
            // the template does not exist yet; any other client error propagates.
            if (e.getStatusCode() != HttpStatus.NOT_FOUND) {
                throw e;
            }
        } catch (URISyntaxException e) {
            String msg = auditHelper.getServerLocaleMessage(LogMessages.INVALID_LINK_URI_FOR_RESOURCE_FMT,
                    "temp", id);
            throw new BootstrapException(msg, e);
        }
        return Optional.ofNullable(existingTemplate);
    }

    @Override
    protected boolean hasChanged(PipelineTemplate existingResource, PipelineTemplate localResource) {
        // The existing prototype's id is blanked for the comparison so that value alone does not
        // register as a change.
        String existingPrototypeId = null;
        Pipeline existingPrototype = existingResource.getPrototype();
        if (existingPrototype != null) {
            existingPrototypeId = existingPrototype.getId();
            existingPrototype.setId(null);
        }
        try {
            return !compareTrackedResources(PipelineTemplate.class, existingResource, localResource);
        }
        finally {
            // Runs in finally so the id is restored even if the comparison throws; a null id needs
            // no restoring because it was never changed.
            if (existingPrototypeId != null) {
                assert existingPrototype != null;
                existingPrototype.setId(existingPrototypeId);
            }
        }
    }

    @Override
    @Nonnull
    protected PipelineTemplate preprocessUpdate(
            @Nonnull PipelineTemplate existingRep,
            @Nonnull PipelineTemplate localRep) {
        // For pipelines in a pipeline template, the ID and revision should not
        // change between updates.  To ensure they will not change, we will set
        // those values from the existing representation into the local
        // representation.

        Pipeline existingPrototype = existingRep.getPrototype();
        Pipeline localPrototype = localRep.getPrototype();
        // Applies only when both templates have a prototype; otherwise the local template reaches
        // the base class untouched by this step.
        if (existingPrototype != null && localPrototype != null) {
            // Set the id and revision into the local prototype
            localPrototype.setId(existingPrototype.getId());
            localPrototype.setRevision(existingPrototype.getRevision());

            // Copy over any existing flow reference into the new prototype
            Optional<Link> optional = existingPrototype.findLink("flow");
            // The existing flow link is appended to the local prototype's links, so the update
            // keeps that reference.
            optional.ifPresent(link -> localPrototype.getLinks().add(link));
        }

        return super.preprocessUpdate(existingRep, localRep);
    }

    private PipelineTemplate setPlaceholderIds(@Nonnull PipelineTemplate template) {
        // A template without a prototype is returned as it was.
        Pipeline prototype = template.getPrototype();
        if (prototype != null) {
            // Update all components
            List<PipelineSwimLane> lanes = prototype.getSwimLanes();
            // Maps each original component key to its placeholder id, across all lanes; connection
            // endpoints are rewritten from it afterwards. If the same key appears in two lanes,
            // the later lane's mapping replaces the earlier one.
            Map<String, String> componentIdMap = new HashMap<>();
            if (lanes != null) {
                // Declared outside the lane loop, so numbering continues across lanes. For
                // example, components a and b in the first lane and c in the second become
                // %component0, %component1 and %component2, following map iteration order.
                int sequenceNumber = 0;
                for (PipelineSwimLane lane : lanes) {
                    Map<String, AnalyticsComponent> components = lane.getComponents();
                    if (components != null) {
                        // Rebuilt map keyed by the new placeholder ids; it replaces the lane's
                        // original map.
                        Map<String, AnalyticsComponent> newComponents = new HashMap<>();
                        for (Map.Entry<String, AnalyticsComponent> entry : components.entrySet()) {
                            AnalyticsComponent component = entry.getValue();
                            // for placeholder replacement, we must have the id set for the component.
                            component.setId(entry.getKey());
                            setPlaceholderIds(component, componentIdMap, sequenceNumber++);
                            newComponents.put(component.getId(), component);
                        }
                        lane.setComponents(newComponents);
                    }
                }
            }

            // Update all connections
            Map<String, PipelineConnection> connections = prototype.getConnections();
            if (connections != null) {
                // Connections are numbered separately from 0, after all components are done, so
                // componentIdMap is complete when endpoints are rewritten.
                int sequenceNumber = 0;
                Map<String, PipelineConnection> newConnections = new HashMap<>();
                for (Map.Entry<String, PipelineConnection> entry : connections.entrySet()) {
                    PipelineConnection connection = entry.getValue();
                    // for placeholder replacement, we must have the id set for the connection
                    connection.setId(entry.getKey());
                    // Continuing the example, a connection keyed x from a to c becomes
                    // %connection0, running from %component0 to %component2.
                    setPlaceholderIds(connection, componentIdMap, sequenceNumber++);
                    newConnections.put(connection.getId(), connection);
                }
                prototype.setConnections(newConnections);
            }
        }

        return template;
    }

    private AnalyticsComponent setPlaceholderIds(
            @Nonnull AnalyticsComponent component,
            @Nonnull Map<String, String> componentIdMap,
            int index) {
        String originalId = component.getId();
        // The index comes from the caller's running counter, so ids are distinct among one
        // template's components.
        String newId = String.format("%scomponent%d", PLACEHOLDER_PREFIX, index);
        component.setId(newId);
        // Records the original key so that connections referring to it can be rewired.
        componentIdMap.put(originalId, newId);
        return component;
    }

    private PipelineConnection setPlaceholderIds(
            @Nonnull PipelineConnection connection,
            @Nonnull Map<String, String> componentIdMap,
            int index) {
        String newId = String.format("%sconnection%d", PLACEHOLDER_PREFIX, index);
        connection.setId(newId);
        // Endpoints are looked up by original component id; an endpoint that is not a component
        // key becomes null.
        connection.setFrom(componentIdMap.get(connection.getFrom()));
        connection.setTo(componentIdMap.get(connection.getTo()));
        return connection;
    }
}
