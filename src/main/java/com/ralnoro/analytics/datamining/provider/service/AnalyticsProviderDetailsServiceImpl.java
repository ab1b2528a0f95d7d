/*
 * Builds the description of the data mining analytics provider that a gateway consumes. It fills
 * in a localized name, description and type through AuditHelper, the enumeration groups from
 * EnumerationService and one product id. It then adds capability links, each pairing a
 * ProviderCapability with a templated path, HTTP method, relation and media types. Last, it adds
 * resource link templates keyed by media type from DataMiningLinkTemplateProvider. A fresh object
 * is built on each call, and the three field-injected collaborators must be set by Spring first,
 * or the first lookup throws NullPointerException.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.ProviderDetailsKey;
import com.ralnoro.analytics.datamining.provider.service.helpers.Product;
import com.ralnoro.analytics.gateway.representations.AnalyticsProviderDetails;
import com.ralnoro.analytics.gateway.representations.ProviderCapability;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

@Service
public class AnalyticsProviderDetailsServiceImpl implements AnalyticsProviderDetailsService {

    /**
     * Supplies the three localized strings; each key is resolved with an empty argument array, so
     * no substitution values are passed into the messages.
     */
    @Autowired
    protected AuditHelper auditHelper;

    /**
     * Source of the project and pipeline link templates placed in the provided-links map at the
     * end of getProviderDetails.
     */
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @Autowired
    private EnumerationService enumerationService;

    @Override
    public AnalyticsProviderDetails getProviderDetails() {

        AnalyticsProviderDetails analyticsProviderDetails = new AnalyticsProviderDetails();
        // These texts are looked up on every call rather than cached in the bean.
        analyticsProviderDetails.setProviderName(auditHelper.getClientLocaleMessage(ProviderDetailsKey.PROVIDER_DETAILS_PROVIDER_NAME,
                new Object[0]));
        analyticsProviderDetails.setDescription(auditHelper.getClientLocaleMessage(ProviderDetailsKey.PROVIDER_DETAILS_PROVIDER_DESCRIPTION,
                new Object[0]));
        analyticsProviderDetails.setType(auditHelper.getClientLocaleMessage(ProviderDetailsKey.PROVIDER_DETAILS_PROVIDER_TYPE,
                new Object[0]));

        analyticsProviderDetails.setEnumerationGroups(enumerationService.getEnumerationGroups());

        // Product keeps its id as a string, so it is parsed here; a non-numeric id makes
        // Integer.parseInt throw NumberFormatException and abort the whole method. The list always
        // holds exactly one id.
        List<Integer> productIds = new ArrayList<>();
        productIds.add(Integer.parseInt(Product.DataMining.getProductId()));
        analyticsProviderDetails.setProductIds(productIds);

        // Every capability link follows one pattern: a path with brace placeholders such as
        // {projectId} left for the caller to fill, the HTTP method, a relation name, and the
        // request and response media types.
        Link preProjectCreationLink =
                LinkBuilder.builder("/dataMining/projects", HttpMethod.POST,
                        "startProjectCreation").type("application/vnd.sas.analytics.project")
                        .responseType("application/vnd.sas.analytics.project").create();

        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_PRE_CREATE, preProjectCreationLink);

        // The createFromImport query value is itself a placeholder, so the caller chooses whether
        // creation finishes from an import.
        Link finishProjectCreationLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}?createFromImport={import}", HttpMethod.POST,
                        "finishProjectCreation").type("application/vnd.sas.analytics.project")
                        .responseType("application/vnd.sas.analytics.project").create();

        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_CREATE, finishProjectCreationLink);

        Link prePipelineCreateLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines", HttpMethod.POST,
                        "preCreatePipeline").type("application/vnd.sas.analytics.pipeline")
                        .responseType("application/vnd.sas.analytics.pipeline").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_PRE_CREATE, prePipelineCreateLink);

        // Post-read uses POST on a dedicated postProjectRead path rather than GET on the project
        // itself.
        Link postProjectReadLink = LinkBuilder.builder("/dataMining/projects/{projectId}/postProjectRead", HttpMethod.POST, "finishProjectRead")
                .type("application/vnd.sas.analytics.project").responseType("application/vnd.sas.analytics.project").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_POST_READ, postProjectReadLink);

        // The same json-patch media type is declared for both the request and the response of this
        // pre-patch step.
        Link prePipelinePatchLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}", HttpMethod.POST, "prePatchPipeline")
                        .type("application/json-patch").responseType("application/json-patch").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_PRE_PATCH, prePipelinePatchLink);

        // This is the only link that sets itemType instead of responseType: a GET that returns a
        // collection whose items are reports.
        Link resultsLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}/results", HttpMethod.GET,
                        "results").type("application/vnd.sas.collection")
                        .itemType("application/vnd.sas.analytics.report")
                        .create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.COMPONENT_RESULTS, resultsLink);

        // This path is identical to the one used by pipelinePostCreate below; only PUT here versus
        // POST there tells the two capabilities apart.
        Link pipelinePostReadLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}", HttpMethod.PUT,
                        "pipelinePostRead").type("application/vnd.sas.analytics.pipeline")
                        .responseType("application/vnd.sas.analytics.pipeline").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_POST_READ, pipelinePostReadLink);

        // Boolean.toString(true) yields "true", so the path ends in ?pipelinePostUpdate=true. That
        // flag separates it from the plain PUT of pipelinePostRead, and no responseType is set.
        Link pipelinePostUpdateLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}?pipelinePostUpdate="
                        + Boolean.toString(true), HttpMethod.PUT,
                        "pipelinePostUpdate").type("application/vnd.sas.analytics.pipeline").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_POST_UPDATE, pipelinePostUpdateLink);

        Link pipelinePostCreateLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}", HttpMethod.POST,
                        "pipelinePostCreate").type("application/vnd.sas.analytics.pipeline")
                        .responseType("application/vnd.sas.analytics.pipeline")
                        .create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_POST_CREATE, pipelinePostCreateLink);

        // Component post-read and pre-update share the same path and PUT method; only the
        // gatewayOperation query value distinguishes them, so that parameter must be kept.
        Link componentPostReadLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}"
                        + "?gatewayOperation=postRead", HttpMethod.PUT, "componentPostRead")
                        .type("application/vnd.sas.analytics.component").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.COMPONENT_POST_READ, componentPostReadLink);

        Link componentPreUpdateLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}"
                        + "?gatewayOperation=preUpdate", HttpMethod.PUT, "componentPreUpdate")
                        .type("application/vnd.sas.analytics.component").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.COMPONENT_PRE_UPDATE, componentPreUpdateLink);

        // Pre-run posts to the validation sub-path, with a job request media type on both the
        // request and the response.
        Link pipelinePreRunLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/pipelines/{pipelineId}/validation", HttpMethod.POST,
                        "pipelinePreRun").type("application/vnd.sas.job.execution.job.request")
                        .responseType("application/vnd.sas.job.execution.job.request").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PIPELINE_PRE_RUN, pipelinePreRunLink);

        // The delete link sets neither type nor responseType, so it carries no body media type.
        Link preProjectDeleteLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}", HttpMethod.DELETE,
                        "startProjectDelete").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_PRE_DELETE, preProjectDeleteLink);

        // Export and import share the archivedProject path. Export is a GET returning text/plain,
        // while import is a PUT taking text/plain and returning a project.
        Link projectExportLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/archivedProject", HttpMethod.GET,
                        "exportProject").type("text/plain").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_EXPORT, projectExportLink);

        Link projectImportLink =
                LinkBuilder.builder("/dataMining/projects/{projectId}/archivedProject", HttpMethod.PUT,
                        "importProject").type("text/plain")
                        .responseType("application/vnd.sas.analytics.project").create();
        analyticsProviderDetails.addProviderCapability(ProviderCapability.PROJECT_IMPORT, projectImportLink);

        // The provided links are rebuilt from the template provider on every call, after all
        // capabilities are added.
        analyticsProviderDetails.setProvidedLinks(buildDataMiningResourceLinksMap());
        return analyticsProviderDetails;
    }

    /**
     * build the supported link templates for this provider. The Dm provider supports link for Project and Pipeline
     * resources
     *
     * @return the link templates keyed by resource media type
     */
    private Map<String, List<Link>> buildDataMiningResourceLinksMap() {

        // Exactly two entries are added, keyed by the same project and pipeline media type strings
        // used in the capability links. A HashMap is used, so iteration order of the keys is not
        // defined.
        Map<String, List<Link>> dataMiningProviderLinks = new HashMap<>();
        dataMiningProviderLinks
                .put("application/vnd.sas.analytics.project", dataMiningLinkTemplateProvider
                        .getDataMiningProjectLinkTemplates());

        dataMiningProviderLinks
                .put("application/vnd.sas.analytics.pipeline", dataMiningLinkTemplateProvider
                        .getDataMiningPipelineLinkTemplates());

        return dataMiningProviderLinks;
    }

}
