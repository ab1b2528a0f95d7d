/* Stand-in for the platform's analytics pipelines, components, validation and localization services (servers not available here): what is sent to them, kept in memory. */
package com.ralnoro.platform.standin;

import com.ralnoro.analytics.commons.representations.AnalyticsQueryParameters;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.localization.representations.LocalizationContext;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineConnection;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.analytics.validation.representations.ValidationModel;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.folders.representations.Member;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Pipeline templates, policies and pipelines; component templates and components; validation
 * models; localization contexts. Each is stored as it is sent (PUT by id or POST), counted in
 * revisions, with its self, update and delete links, listed with the collections' filters, and made
 * a member of the folder named by parentFolderUri.
 */
@RestController
public class AnalyticsServicesStandIn {
    private static final String PIPELINES = "/analyticsPipelines";
    private static final String COMPONENTS = "/analyticsComponents";
    private static final String VALIDATION = "/analyticsValidation";
    private static final String LOCALIZATION = "/analyticsLocalization";
    private static final String SERVICES = "/{service:analyticsPipelines|analyticsComponents|analyticsValidation|analyticsLocalization}";
    private static final String TEMPLATE_TYPE = "application/vnd.sas.analytics.pipeline.template";
    private static final String POLICY_TYPE = "application/vnd.sas.analytics.pipeline.policy";
    private static final String PIPELINE_TYPE = "application/vnd.sas.analytics.pipeline";
    private static final String COMPONENT_TEMPLATE_TYPE = "application/vnd.sas.analytics.component.template";
    private static final String COMPONENT_TYPE = "application/vnd.sas.analytics.component";
    private static final String VALIDATION_TYPE = "application/vnd.sas.analytics.validation.model";
    private static final String CONTEXT_TYPE = "application/vnd.sas.analytics.localization.context";
    private static final String QUERY_TYPE = "application/vnd.sas.analytics.query.parameters";

    private final Map<String, RevisionTrackingResource> resources = new ConcurrentHashMap<>();

    @Autowired
    private FoldersServiceStandIn folders;

    @Autowired
    private ObjectMapper mapper;

    @GetMapping({PIPELINES, PIPELINES + "/"})
    public Api pipelinesRoot() {
        return api(link("GET", "templates", PIPELINES + "/templates", TEMPLATE_TYPE),
                link("PUT", "createOrUpdateTemplate", PIPELINES + "/templates/{id}", TEMPLATE_TYPE),
                link("GET", "policies", PIPELINES + "/policies", POLICY_TYPE),
                link("PUT", "createOrUpdatePolicy", PIPELINES + "/policies/{id}", POLICY_TYPE),
                link("GET", "pipelines", PIPELINES + "/pipelines", PIPELINE_TYPE),
                link("POST", "createPipeline", PIPELINES + "/pipelines", PIPELINE_TYPE));
    }

    @GetMapping({COMPONENTS, COMPONENTS + "/"})
    public Api componentsRoot() {
        return api(link("GET", "componentTemplates", COMPONENTS + "/componentTemplates", COMPONENT_TEMPLATE_TYPE),
                link("PUT", "createOrUpdateComponentTemplate", COMPONENTS + "/componentTemplates/{id}", COMPONENT_TEMPLATE_TYPE),
                link("GET", "collection", COMPONENTS + "/components", COMPONENT_TYPE),
                link("POST", "collection", COMPONENTS + "/components", QUERY_TYPE),
                link("POST", "createComponentFromTemplate", COMPONENTS + "/components", COMPONENT_TYPE));
    }

    @GetMapping({VALIDATION, VALIDATION + "/"})
    public Api validationRoot() {
        return api(link("GET", "validationModels", VALIDATION + "/validationModels", VALIDATION_TYPE),
                link("PUT", "createOrUpdateValidationModel", VALIDATION + "/validationModels/{id}", VALIDATION_TYPE));
    }

    @GetMapping({LOCALIZATION, LOCALIZATION + "/"})
    public Api localizationRoot() {
        return api(link("GET", "contexts", LOCALIZATION + "/contexts", CONTEXT_TYPE),
                link("PUT", "createContexts", LOCALIZATION + "/contexts/{id}", CONTEXT_TYPE));
    }

    /** Lists a collection of any of the services, e.g. /analyticsPipelines/templates. */
    @GetMapping(SERVICES + "/{collection}")
    public ResourceCollection<RevisionTrackingResource> find(@PathVariable String service, @PathVariable String collection,
            @RequestParam(required = false) String filter,
            @RequestParam(defaultValue = "0") int start, @RequestParam(defaultValue = "1000") int limit) {
        return find("/" + service + "/" + collection + "/", filter, start, limit);
    }

    @GetMapping(SERVICES + "/{collection}/{id}")
    public RevisionTrackingResource get(@PathVariable String service, @PathVariable String collection, @PathVariable String id) {
        return get("/" + service + "/" + collection + "/" + id);
    }

    @DeleteMapping(SERVICES + "/{collection}/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void delete(@PathVariable String service, @PathVariable String collection, @PathVariable String id) {
        String self = "/" + service + "/" + collection + "/" + id;
        get(self);
        resources.remove(self);
        folders.removeMembersFor(self);
    }

    // ---- pipeline templates, policies and pipelines

    @PutMapping(PIPELINES + "/templates/{id}")
    public RevisionTrackingResource putTemplate(@PathVariable String id, @RequestBody PipelineTemplate template,
            @RequestParam(required = false) String parentFolderUri) {
        return store(PIPELINES + "/templates/", id, template, TEMPLATE_TYPE, parentFolderUri);
    }

    @PutMapping(PIPELINES + "/policies/{id}")
    public RevisionTrackingResource putPolicy(@PathVariable String id, @RequestBody PipelinePolicy policy,
            @RequestParam(required = false) String parentFolderUri) {
        return store(PIPELINES + "/policies/", id, policy, POLICY_TYPE, parentFolderUri);
    }

    @PostMapping(PIPELINES + "/pipelines")
    @ResponseStatus(HttpStatus.CREATED)
    public RevisionTrackingResource createPipeline(@RequestBody Pipeline pipeline,
            @RequestParam(required = false) String parentFolderUri) {
        if (pipeline.getSwimLanes().isEmpty()) {
            copyPrototype(pipeline);
        }
        return store(PIPELINES + "/pipelines/", UUID.randomUUID().toString(), pipeline, PIPELINE_TYPE, parentFolderUri);
    }

    @PutMapping(PIPELINES + "/pipelines/{id}")
    public RevisionTrackingResource putPipeline(@PathVariable String id, @RequestBody Pipeline pipeline) {
        return store(PIPELINES + "/pipelines/", id, pipeline, PIPELINE_TYPE, null);
    }

    /**
     * A pipeline derived from a template (its derivedFrom link) gets the swim lanes and connections
     * of the template's prototype; each of the prototype's components is made as a component with
     * an id of its own, and the connections name those ids.
     */
    private void copyPrototype(Pipeline pipeline) {
        com.ralnoro.commons.rest.representations.Link derivedFrom = pipeline.getLinks() == null ? null
                : pipeline.getLinks().stream().filter(link -> "derivedFrom".equals(link.getRel())).findFirst().orElse(null);
        RevisionTrackingResource template = derivedFrom == null ? null : resources.get(derivedFrom.getUri());
        if (!(template instanceof PipelineTemplate) || ((PipelineTemplate) template).getPrototype() == null) {
            return;
        }
        Pipeline prototype = mapper.convertValue(((PipelineTemplate) template).getPrototype(), Pipeline.class);
        Map<String, String> ids = new HashMap<>();
        for (PipelineSwimLane lane : prototype.getSwimLanes()) {
            Map<String, AnalyticsComponent> components = new LinkedHashMap<>();
            for (AnalyticsComponent component : lane.getComponents().values()) {
                String oldId = component.getId();
                store(COMPONENTS + "/components/", UUID.randomUUID().toString(), component, COMPONENT_TYPE, null);
                ids.put(oldId, component.getId());
                components.put(component.getId(), component);
            }
            lane.setComponents(components);
        }
        List<PipelineConnection> connections = new ArrayList<>(prototype.getConnections().values());
        prototype.getSwimLanes().forEach(lane -> connections.addAll(lane.getConnections()));
        for (PipelineConnection connection : connections) {
            connection.setFrom(ids.getOrDefault(connection.getFrom(), connection.getFrom()));
            connection.setTo(ids.getOrDefault(connection.getTo(), connection.getTo()));
        }
        pipeline.setSwimLanes(prototype.getSwimLanes());
        pipeline.setConnections(prototype.getConnections());
    }

    // ---- component templates and components

    @PutMapping(COMPONENTS + "/componentTemplates/{id}")
    public RevisionTrackingResource putComponentTemplate(@PathVariable String id, @RequestBody ComponentTemplate template,
            @RequestParam(required = false) String parentFolderUri) {
        return store(COMPONENTS + "/componentTemplates/", id, template, COMPONENT_TEMPLATE_TYPE, parentFolderUri);
    }

    @PostMapping(COMPONENTS + "/components")
    @ResponseStatus(HttpStatus.CREATED)
    public RevisionTrackingResource createComponent(@RequestBody AnalyticsComponent component,
            @RequestParam(required = false) String parentFolderUri) {
        return store(COMPONENTS + "/components/", UUID.randomUUID().toString(), component, COMPONENT_TYPE, parentFolderUri);
    }

    /** Lists the components that the query's filter selects, e.g. in(id,'a','b'). */
    @PostMapping(value = COMPONENTS + "/components", consumes = QUERY_TYPE + "+json")
    public ResourceCollection<RevisionTrackingResource> findComponents(@RequestBody AnalyticsQueryParameters query) {
        return find(COMPONENTS + "/components/", query.getFilter(), query.getStart() == null ? 0 : query.getStart(),
                query.getLimit() == null ? 1000 : query.getLimit());
    }

    @PutMapping(COMPONENTS + "/components/{id}")
    public RevisionTrackingResource putComponent(@PathVariable String id, @RequestBody AnalyticsComponent component) {
        return store(COMPONENTS + "/components/", id, component, COMPONENT_TYPE, null);
    }

    // ---- validation models and localization contexts

    @PutMapping(VALIDATION + "/validationModels/{id}")
    public RevisionTrackingResource putValidationModel(@PathVariable String id, @RequestBody ValidationModel model,
            @RequestParam(required = false) String parentFolderUri) {
        return store(VALIDATION + "/validationModels/", id, model, VALIDATION_TYPE, parentFolderUri);
    }

    @PutMapping(LOCALIZATION + "/contexts/{id}")
    public RevisionTrackingResource putContext(@PathVariable String id, @RequestBody LocalizationContext context,
            @RequestParam(required = false) String parentFolderUri) {
        return store(LOCALIZATION + "/contexts/", id, context, CONTEXT_TYPE, parentFolderUri);
    }

    // ---- the store

    private RevisionTrackingResource store(String base, String id, RevisionTrackingResource resource, String type,
            String parentFolderUri) {
        String self = base + id;
        RevisionTrackingResource existing = resources.get(self);
        resource.setId(id);
        resource.setRevision(existing == null ? 1 : existing.getRevision() + 1);
        resource.setCreatedBy(existing == null ? Users.current() : existing.getCreatedBy());
        resource.setCreationTimeStamp(existing == null ? new Date() : existing.getCreationTimeStamp());
        resource.setModifiedBy(Users.current());
        resource.setModifiedTimeStamp(new Date());
        List<com.ralnoro.commons.rest.representations.Link> links = new ArrayList<>(resource.getLinks() == null
                ? new ArrayList<>() : resource.getLinks());
        links.removeIf(link -> Arrays.asList("self", "update", "delete").contains(link.getRel()));
        links.add(link("GET", "self", self, type));
        links.add(link("PUT", "update", self, type));
        links.add(link("DELETE", "delete", self, null));
        resource.setLinks(links);
        resources.put(self, resource);
        if (existing == null && parentFolderUri != null) {
            Member member = new Member(self, "child");
            member.setName(resource.getName() == null ? id : resource.getName());
            member.setContentType(type);
            folders.addMemberTo(folders.folderIdOf(parentFolderUri), member);
        }
        return resource;
    }

    private RevisionTrackingResource get(String self) {
        RevisionTrackingResource resource = resources.get(self);
        if (resource == null) {
            throw new NotFoundException("No resource " + self);
        }
        return resource;
    }

    private ResourceCollection<RevisionTrackingResource> find(String base, String filter, int start, int limit) {
        List<RevisionTrackingResource> found = resources.entrySet().stream().filter(entry -> entry.getKey().startsWith(base)
                && entry.getKey().indexOf('/', base.length()) < 0).map(Map.Entry::getValue)
                .filter(ResourceFilter.parse(filter)).collect(Collectors.toList());
        return FoldersServiceStandIn.page(found, start, limit);
    }

    private static Api api(com.ralnoro.commons.rest.representations.Link... links) {
        return new Api(new ArrayList<>(Arrays.asList(links)));
    }

    private static com.ralnoro.commons.rest.representations.Link link(String method, String rel, String uri, String type) {
        return FoldersServiceStandIn.link(method, rel, uri, type);
    }
}
