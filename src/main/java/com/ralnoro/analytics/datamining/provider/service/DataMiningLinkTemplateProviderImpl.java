/*
 * Builds the hypermedia link templates that the data mining REST resources attach to their
 * responses: projects, components, component code, variable metadata, settings, logs, jobs and the
 * pipeline comparison table. Paths keep brace tokens such as "{projectId}" or "{componentId}"
 * unresolved, and replaceTokensInLinkTemplates later fills them from a token-to-value map. Methods
 * that take a projectId use it to ask ProjectServiceHelper whether the current user can write the
 * project, and add update, create or action links only when it can. removeLinks and
 * filterModificationLinks then prune a list by rel or by HTTP method. The only shared state is the
 * injected collaborators and the constant method set, and most methods build a fresh list on each
 * call.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupInteractiveLinks;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Data Mining links service that builds the link templates of the data mining resources.
 */
@Service
public class DataMiningLinkTemplateProviderImpl implements DataMiningLinkTemplateProvider {
    /**
     * The HTTP methods that mark a link as a modification for filterModificationLinks. The entries
     * come from HttpMethod.name(), so they are upper case ("PUT", "PATCH", "POST", "DELETE") and
     * lookups against them are case-sensitive; GET and any other value count as read-only.
     */
    private static final Set<String> MODIFICATION_LINK_OPERATIONS_SET = new HashSet<>(Arrays.asList(HttpMethod.PUT.name(), HttpMethod.PATCH.name(), HttpMethod.POST.name(), HttpMethod.DELETE.name()));

    /**
     * Named after the runtime class; its only use is to be passed to the argument validator in
     * removeLinks.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Consulted by the project-scoped template methods to decide whether write links are added;
     * getBatchRetrainingLinks never consults it. Each consultation is a separate call, and the
     * second argument is always passed as null.
     */
    @Autowired
    ProjectServiceHelper projectServiceHelper;

    /**
     * Null-checks the arguments of removeLinks, and is handed BadRequestException as the exception
     * type.
     */
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    /**
     * Every template here is rooted at "/dataMining/projects/{projectId}" and is returned with the
     * token unresolved. No writability check is made, so the PUT and POST templates (debug
     * options, retraining, saveDataUri) are always present; filterModificationLinks can remove
     * them by method afterwards. List order follows the order of the add calls.
     */
    @Override
    public List<Link> getDataMiningProjectLinkTemplates() {
        List<Link> dataMiningProjectLinks = new ArrayList<>();
        // Each link below appends a sub-path to this template, e.g.
        // "/dataMining/projects/{projectId}/dataPlan"; the token is left in place for
        // replaceTokensInLinkTemplates.
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getDataPlanLink = LinkBuilder.builder(projectUriTemplate + "/dataPlan", HttpMethod.GET, "dataPlan")
                .responseType("application/vnd.sas.data.plan")
                .create();
        dataMiningProjectLinks.add(getDataPlanLink);

        Link getDebugOptionsLink = LinkBuilder.builder(projectUriTemplate + "/sasCodeDebugOptions", HttpMethod.GET, "sasCodeDebugOptions")
                .type("application/vnd.sas.analytics.data.mining.sas.code.debug.settings")
                .create();
        dataMiningProjectLinks.add(getDebugOptionsLink);

        // Same path and rel as the GET link above, told apart only by method, so removeLinks with
        // this rel drops both the read and the write link.
        Link setDebugOptionsLink = LinkBuilder.builder(projectUriTemplate + "/sasCodeDebugOptions", HttpMethod.PUT, "sasCodeDebugOptions")
                .type("application/vnd.sas.analytics.data.mining.sas.code.debug.settings")
                .create();
        dataMiningProjectLinks.add(setDebugOptionsLink);

        // This link is to initiate retraining using the dataUri in the template.
        Link initiateRetrainingLink = LinkBuilder.builder(projectUriTemplate + "/retrainJobs" + "?" + "dataUri" + "=" + "{dataUri}", HttpMethod.POST, "initiateRetraining")
                .responseType("application/vnd.sas.job.execution.job")
                .create();
        dataMiningProjectLinks.add(initiateRetrainingLink);

        // Batch retraining and retraining state links.
        dataMiningProjectLinks.addAll(getBatchRetrainingLinks("{projectId}"));

        // The batch retraining links appended just above were built with the literal
        // "{projectId}", so they stay templates like the rest. This one resolves to
        // "/dataMining/projects/{projectId}/retrainingSampleCode?type={type}", and its rel
        // "batchSampleCode" differs from the path name.
        String retrainingSampleCodeUriTemplate = projectUriTemplate + "/retrainingSampleCode" + "?" + "type" + "=" + "{type}";
        Link retrainingSampleCodeAsTextLink = LinkBuilder.builder(retrainingSampleCodeUriTemplate, HttpMethod.GET, "batchSampleCode")
                .type("application/vnd.sas.source.text")
                .create();
        dataMiningProjectLinks.add(retrainingSampleCodeAsTextLink);

        // The rels here ("projectMetadata", "partitionSettings" and so on) are what a client looks
        // up. The per-resource methods further down reuse the same paths under rel "self".
        Link getMetadataLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/variableMetadata", HttpMethod.GET, "projectMetadata")
                .type("application/vnd.sas.analytics.data.mining.variable.metadata")
                .itemType("application/vnd.sas.analytics.data.mining.variable.metadata")
                .create();
        dataMiningProjectLinks.add(getMetadataLinkTemplate);

        Link getPartitionSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/partitionSettings", HttpMethod.GET, "partitionSettings")
                .type("application/vnd.sas.analytics.data.mining.partition.settings")
                .create();
        dataMiningProjectLinks.add(getPartitionSettingsLinkTemplate);

        Link getSamplingSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/samplingSettings", HttpMethod.GET, "samplingSettings")
                .type("application/vnd.sas.analytics.data.mining.sampling.settings")
                .create();
        dataMiningProjectLinks.add(getSamplingSettingsLinkTemplate);

        Link getClassificationCutoffSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/classificationCutoffSettings", HttpMethod.GET, "classificationCutoffSettings")
                .type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings")
                .create();
        dataMiningProjectLinks.add(getClassificationCutoffSettingsLinkTemplate);

        Link getPartitionReportLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/partitionReport", HttpMethod.GET, "partitionReport")
                .type("application/vnd.sas.analytics.report")
                .itemType("application/vnd.sas.analytics.report")
                .create();
        dataMiningProjectLinks.add(getPartitionReportLinkTemplate);

        Link getCompareSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/compareSettings", HttpMethod.GET, "compareSettings")
                .type("application/vnd.sas.analytics.data.mining.compare.settings")
                .create();
        dataMiningProjectLinks.add(getCompareSettingsLinkTemplate);

        // Points at the "/models" collection, whose items are tables;
        // getPipelineCompareTableLinkTemplates builds the links carried by that resource itself.
        Link getPipelineCompareTableLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/models", HttpMethod.GET, "pipelineComparisonTable")
                .type("application/vnd.sas.collection")
                .itemType("application/vnd.sas.analytics.table")
                .create();
        dataMiningProjectLinks.add(getPipelineCompareTableLinkTemplate);

        Link compareContextLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/compareContext", HttpMethod.GET, "compareContext")
                .type("application/vnd.sas.collection")
                .itemType("application/vnd.sas.analytics.report")
                .create();
        dataMiningProjectLinks.add(compareContextLinkTemplate);

        // getProjectLogsLinkTemplates exposes the same path as "self", with an extra responseType.
        Link getProjectLogsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/logs", HttpMethod.GET, "logs")
                .type("application/vnd.sas.analytics.data.mining.resource.link.collection")
                .itemType("application/vnd.sas.link")
                .create();
        dataMiningProjectLinks.add(getProjectLogsLinkTemplate);
        //Getter/Setter for the saveData uri
        Link getSaveDataUriLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/saveDataUri", HttpMethod.GET, "saveDataUri")
                .type("application/json")
                .create();
        dataMiningProjectLinks.add(getSaveDataUriLinkTemplate);

        // Carries no media type; the new value travels only in the query, as
        // ".../saveDataUri?saveDataUri={saveDataUri}" until the token is replaced.
        Link updateSaveDataUriLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/saveDataUri" + "?" + "saveDataUri" + "=" + "{saveDataUri}", HttpMethod.PUT, "updateSaveDataUri")
                .create();
        dataMiningProjectLinks.add(updateSaveDataUriLinkTemplate);

        // Same path and type as the "self" link built in getProjectJobsLinkTemplates.
        Link projectJobsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/jobs", HttpMethod.GET, "jobs")
                .type("application/vnd.sas.analytics.data.mining.project.job.map")
                .create();
        dataMiningProjectLinks.add(projectJobsLinkTemplate);

        return dataMiningProjectLinks;
    }

    /**
     * Returns the shared immutable list from Collections.emptyList(). A caller that adds to it
     * gets UnsupportedOperationException, so it must copy the list before extending it.
     */
    @Override
    public List<Link> getDataMiningPipelineLinkTemplates() {
        return Collections.emptyList();
    }

    /**
     * Three read links are always added. The two ensemble links and the model-creation link are
     * added only when the helper reports the project writable. projectId serves only that check,
     * and the templates still carry "{projectId}", "{pipelineId}" and "{componentId}". Titles are
     * enum constant names from EnumerationGroupInteractiveLinks, so renaming a constant changes
     * the title clients receive.
     */
    @Override
    public List<Link> getDataMiningComponentLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> componentLinkTemplates = new ArrayList<>();
        String pipelineUriTemplate = "/dataMining/projects/{projectId}/pipelines/{pipelineId}";

        // Resolves to
        // "/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}"; the
        // three URIs below extend it.
        String componentUriTemplate = pipelineUriTemplate + "/components" + "/{componentId}";
        String createModelUriTemplate = componentUriTemplate + "/models";
        String ensembleConnectionsUri = componentUriTemplate + "/ensembleConnections";
        String variableMetadataUri = componentUriTemplate + "/variableMetadata";

        Link manageVariablesLinkTemplate = LinkBuilder.builder(variableMetadataUri, HttpMethod.GET,
                "interactiveManageVariables")
                .type("application/vnd.sas.analytics.data.mining.component.variable.metadata")
                .title(EnumerationGroupInteractiveLinks.MANAGE_VARIABLES.name())
                .create();
        componentLinkTemplates.add(manageVariablesLinkTemplate);

        Link downloadScoreCodeLinkTemplate = LinkBuilder.builder(componentUriTemplate + "/scoreCode", HttpMethod.GET,
                "interactiveDownloadScoreCode")
                .type("application/zip")
                .title(EnumerationGroupInteractiveLinks.DOWNLOAD_SCORE_CODE.name())
                .create();
        componentLinkTemplates.add(downloadScoreCodeLinkTemplate);

        // Component code link
        Link getComponentCodeLinkTemplate = LinkBuilder.builder(componentUriTemplate + "/componentCode", HttpMethod.GET,
                "interactiveDownloadComponentCode")
                .type("application/vnd.sas.analytics.data.mining.component.code")
                .title(EnumerationGroupInteractiveLinks.EDIT_CODE_COMPONENT_CODE.name())
                .create();
        componentLinkTemplates.add(getComponentCodeLinkTemplate);

        // Everything inside this block depends on the helper's answer for the current user, so the
        // returned list changes from user to user for the same project.
        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {

            // The add and remove links target the same PUT on ".../ensembleConnections" with the
            // same request and response types; only the rel and title tell them apart.
            Link addModelsLinkTemplate = LinkBuilder.builder(ensembleConnectionsUri, HttpMethod.PUT, "interactiveAddModelsToEnsemble")
                    .type("application/vnd.sas.analytics.data.mining.ensemble.request")
                    .responseType("application/vnd.sas.analytics.pipeline")
                    .title(EnumerationGroupInteractiveLinks.ADD_MODELS_TO_ENSEMBLE.name())
                    .create();
            componentLinkTemplates.add(addModelsLinkTemplate);

            Link removeModelsLinkTemplate = LinkBuilder.builder(ensembleConnectionsUri, HttpMethod.PUT, "interactiveRemoveModelsFromEnsemble")
                    .type("application/vnd.sas.analytics.data.mining.ensemble.request")
                    .responseType("application/vnd.sas.analytics.pipeline")
                    .title(EnumerationGroupInteractiveLinks.REMOVE_MODELS_FROM_ENSEMBLE.name())
                    .create();
            componentLinkTemplates.add(removeModelsLinkTemplate);

            // POSTs to ".../components/{componentId}/models" to create a model under the
            // component.
            Link modelCreateLinkTemplate = LinkBuilder.builder(createModelUriTemplate, HttpMethod.POST, "createModel").type("application/vnd.sas.analytics.data.mining.model").create();
            componentLinkTemplates.add(modelCreateLinkTemplate);
        }

        return componentLinkTemplates;
    }

    /**
     * The component segment uses "{nodeId}" rather than "{componentId}", and the query adds a
     * "{predNodeId}" token. A token map built for the other component templates therefore leaves
     * this link partly unresolved.
     */
    @Override
    public Link getComponentIsDirtyLinkTemplate() {
        // String.format puts the base path at %s, giving
        // ".../components/{nodeId}/dirty?predNodeId={predNodeId}"; braces pass through unchanged
        // because only % is special to format.
        String isDirtyUriTemplate = String.format(
                "%s/dirty?predNodeId={predNodeId}",
                "/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{nodeId}"
        );

        return LinkBuilder.builder(isDirtyUriTemplate, HttpMethod.GET, "isDirty")
                .type("application/json")
                .create();
    }

    /**
     * Builds the component code resource links: "self" and "up" always, "update" only when the
     * project is writable. Both self and update use ".../componentCode"; only the method differs.
     */
    @Override
    public List<Link> getComponentCodeLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> componentCodeLinkTemplates = new ArrayList<>();
        String pipelineUriTemplate = "/dataMining/projects/{projectId}/pipelines/{pipelineId}";
        String componentUriTemplate = pipelineUriTemplate + "/components" + "/{componentId}";

        Link selfLinkTemplate = LinkBuilder.builder(componentUriTemplate + "/componentCode", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.component.code")
                .create();
        componentCodeLinkTemplates.add(selfLinkTemplate);

        // "up" is the component path without "/componentCode", i.e. the resource that owns the
        // code.
        Link upLinkTemplate = LinkBuilder.builder(componentUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.component")
                .create();
        componentCodeLinkTemplates.add(upLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateLinkTemplate = LinkBuilder.builder(componentUriTemplate + "/componentCode", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.component.code")
                    .create();
            componentCodeLinkTemplates.add(updateLinkTemplate);
        }

        return componentCodeLinkTemplates;
    }

    /**
     * Unlike the other methods, this one puts the given id straight into the path. Null or ""
     * (Spring StringUtils.isEmpty) falls back to the token, so "p42" gives
     * "/dataMining/projects/p42/retrainJobs?action=batch&dataUri={dataUri}" and null gives the
     * same path with "{projectId}". No writability check is made, even though both links change
     * state.
     */
    @Override
    public List<Link> getBatchRetrainingLinks(String projectId) {
        projectId = StringUtils.isEmpty(projectId) ? "{projectId}" : projectId;

        List<Link> retrainingLinkTemplates = new ArrayList<>();

        String projectUriTemplate = "/dataMining/projects/" + projectId;

        // This link is for batch retraining using the dataUri.
        Link batchRetrainingLink = LinkBuilder.builder(projectUriTemplate + "/retrainJobs" + "?" +
                                                "action=batch" +
                                                "&" + "dataUri" + "=" + "{dataUri}",
                HttpMethod.POST, "batchRetraining").responseType("application/vnd.sas.job.execution.job").create();
        retrainingLinkTemplates.add(batchRetrainingLink);

        // This link sets the retraining status.
        Link retrainingStatusLink = LinkBuilder.builder(projectUriTemplate + "/retrainJobs" + "?" + "retrainingState" + "=" + "{retrainingState}",
                HttpMethod.PUT, "retrainingState").responseType("application/vnd.sas.analytics.project").create();
        retrainingLinkTemplates.add(retrainingStatusLink);

        return retrainingLinkTemplates;
    }

    /**
     * "self", "up" and the validation-model link are always included. The PUT update and the POST
     * validation link are added only for a writable project, so read-only users can fetch the
     * validation model but cannot submit validations.
     */
    @Override
    public List<Link> getProjectMetadataLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getMetadataLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/variableMetadata", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.variable.metadata")
                .itemType("application/vnd.sas.analytics.data.mining.variable.metadata")
                .create();
        links.add(getMetadataLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        // A fixed absolute path with no tokens, so token replacement leaves it as is.
        // getMetadataComponentVariableMetadataLinkTemplates points at the same model.
        String validationModelUri = "/analyticsValidation/models/dm.variablemetadata.vm";

        Link validationModelLink = LinkBuilder.builder(validationModelUri, HttpMethod.GET, "validationModel")
                .type("application/vnd.sas.analytics.validation.model")
                .create();
        links.add(validationModelLink);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateMetadataLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/variableMetadata", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.variable.metadata")
                    .create();
            links.add(updateMetadataLinkTemplate);

            // Nested under the model path, giving
            // "/analyticsValidation/models/dm.variablemetadata.vm/validations".
            String validationsUri = validationModelUri + "/validations";

            Link validationsLink = LinkBuilder.builder(validationsUri, HttpMethod.POST, "validateProperties")
                    .type("application/vnd.sas.analytics.validation.request")
                    .responseType("application/vnd.sas.analytics.validation.response")
                    .create();
            links.add(validationsLink);
        }
        return links;
    }

    @Override
    public List<Link> getGlobalMetadataLinkTemplates() {
        List<Link> returnValue = new ArrayList<>();
        String globalMetadataUri = "/dataMining/variableMetadata/@global";

        returnValue.add(LinkBuilder.builder(globalMetadataUri, HttpMethod.GET, "self").type("application/vnd.sas.analytics.data.mining.variable.metadata").create());

        returnValue.add(LinkBuilder.builder(globalMetadataUri, HttpMethod.PUT, "update").type("application/vnd.sas.analytics.data.mining.variable.metadata").create());

        // The DELETE link has no media type. Passing this list through filterModificationLinks
        // drops both update and delete, which leaves only "self".
        returnValue.add(LinkBuilder.builder(globalMetadataUri, HttpMethod.DELETE, "delete").create());

        return returnValue;
    }


    /**
     * Same self/update/delete pattern as the global metadata, for the default partition settings:
     * no projectId, no tokens, no access check.
     */
    @Override
    public List<Link> getDefaultPartitionSettingsLinkTemplates() {
        List<Link> returnValue = new ArrayList<>();
        String defaultPartitionSettingsUri = "/dataMining/partitionSettings";

        returnValue.add(LinkBuilder.builder(defaultPartitionSettingsUri, HttpMethod.GET, "self").type("application/vnd.sas.analytics.data.mining.partition.settings").create());
        returnValue.add(LinkBuilder.builder(defaultPartitionSettingsUri, HttpMethod.PUT, "update").type("application/vnd.sas.analytics.data.mining.partition.settings").create());
        returnValue.add(LinkBuilder.builder(defaultPartitionSettingsUri, HttpMethod.DELETE, "delete").create());

        return returnValue;
    }


    /**
     * Project-level partition settings: "self" and "up" always, "update" only when the helper
     * reports the project writable. The compare, sampling and classification cutoff methods below
     * repeat this shape with their own paths.
     */
    @Override
    public List<Link> getProjectPartitionSettingsLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getPartitionSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/partitionSettings", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.partition.settings")
                .create();
        links.add(getPartitionSettingsLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            // Same path as "self"; only the PUT method and the rel differ.
            Link updatePartitionSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/partitionSettings", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.partition.settings")
                    .create();
            links.add(updatePartitionSettingsLinkTemplate);
        }
        return links;
    }


    /**
     * Returns only a "self" link. Its type ends in "+json", while the project-level compare
     * settings links use the type without that suffix, so a client that matches types exactly must
     * expect the difference.
     */
    @Override
    public List<Link> getDefaultCompareSettingsLinkTemplates() {
        List<Link> returnValue = new ArrayList<>();

        returnValue.add(LinkBuilder.builder("/dataMining/compareSettings", HttpMethod.GET, "self").type("application/vnd.sas.analytics.data.mining.compare.settings+json").create());

        return returnValue;
    }

    /**
     * Project compare settings: "self" and "up" always, a PUT "update" only for a writable
     * project.
     */
    @Override
    public List<Link> getProjectCompareSettingsLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getCompareSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/compareSettings", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.compare.settings")
                .create();
        links.add(getCompareSettingsLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateCompareSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/compareSettings", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.compare.settings")
                    .create();
            links.add(updateCompareSettingsLinkTemplate);
        }
        return links;
    }

    /**
     * Default sampling settings get the same self/update/delete links as the other defaults, with
     * no tokens and no access check.
     */
    @Override
    public List<Link> getDefaultSamplingSettingsLinkTemplates() {
        List<Link> returnValue = new ArrayList<>();
        String defaultSamplingSettingsUri = "/dataMining/samplingSettings";

        returnValue.add(LinkBuilder.builder(defaultSamplingSettingsUri, HttpMethod.GET, "self").type("application/vnd.sas.analytics.data.mining.sampling.settings").create());
        returnValue.add(LinkBuilder.builder(defaultSamplingSettingsUri, HttpMethod.PUT, "update").type("application/vnd.sas.analytics.data.mining.sampling.settings").create());
        returnValue.add(LinkBuilder.builder(defaultSamplingSettingsUri, HttpMethod.DELETE, "delete").create());

        return returnValue;
    }

    /**
     * Project sampling settings: "self" and "up" always, a PUT "update" only for a writable
     * project.
     */
    @Override
    public List<Link> getProjectSamplingSettingsLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getSamplingSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/samplingSettings", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.sampling.settings")
                .create();
        links.add(getSamplingSettingsLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateSamplingSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/samplingSettings", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.sampling.settings")
                    .create();
            links.add(updateSamplingSettingsLinkTemplate);
        }
        return links;
    }

    /**
     * Default classification cutoff settings: self, update and delete on a fixed path, with no
     * access check.
     */
    @Override
    public List<Link> getDefaultClassificationCutoffSettingsLinkTemplates() {
        List<Link> returnValue = new ArrayList<>();
        String defaultClassificationCutoffSettingsUri = "/dataMining/classificationCutoffSettings";

        returnValue.add(LinkBuilder.builder(defaultClassificationCutoffSettingsUri, HttpMethod.GET, "self").type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings").create());
        returnValue.add(LinkBuilder.builder(defaultClassificationCutoffSettingsUri, HttpMethod.PUT, "update").type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings").create());
        returnValue.add(LinkBuilder.builder(defaultClassificationCutoffSettingsUri, HttpMethod.DELETE, "delete").create());

        return returnValue;
    }

    /**
     * Project classification cutoff settings: "self" and "up" always, a PUT "update" only for a
     * writable project.
     */
    @Override
    public List<Link> getProjectClassificationCutoffSettingsLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        Link getClassificationCutoffSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/classificationCutoffSettings", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings")
                .create();
        links.add(getClassificationCutoffSettingsLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateClassificationSettingsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/classificationCutoffSettings", HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings")
                    .create();
            links.add(updateClassificationSettingsLinkTemplate);
        }
        return links;
    }

    /**
     * Takes no projectId and makes no access check; both links are GETs, so
     * filterModificationLinks removes nothing from this list.
     */
    @Override
    public List<Link> getProjectLogsLinkTemplates() {
        List<Link> links = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";

        // The only link in this class that sets type, itemType and responseType together.
        Link getProjectLogsLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/logs", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.resource.link.collection")
                .itemType("application/vnd.sas.link")
                .responseType("application/vnd.sas.collection")
                .create();
        links.add(getProjectLogsLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        links.add(upLinkTemplate);

        return links;
    }

    /**
     * Read-only job map links for a project: "self" on ".../jobs" and "up" to the project, with
     * "{projectId}" left unresolved.
     */
    @Override
    public List<Link> getProjectJobsLinkTemplates(){
        List<Link> dataMiningProjectJobListLinks = new ArrayList<>();
        String projectUriTemplate = "/dataMining/projects/{projectId}";
        Link selfLinkTemplate = LinkBuilder.builder(projectUriTemplate + "/jobs", HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.project.job.map")
                .create();
        dataMiningProjectJobListLinks.add(selfLinkTemplate);

        Link upLinkTemplate = LinkBuilder.builder(projectUriTemplate, HttpMethod.GET, "up")
                .type("application/vnd.sas.analytics.project")
                .create();
        dataMiningProjectJobListLinks.add(upLinkTemplate);

        return dataMiningProjectJobListLinks;
    }
    /**
     * The shared collection links come first, then holdout scoring and model import for a writable
     * project. The private helper makes its own writability check, so each call asks
     * ProjectServiceHelper twice, and each answer controls part of the list.
     */
    @Override
    public List<Link> getPipelineCompareTableLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();
        String modelUriTemplate = "/dataMining/projects/{projectId}" + "/models";

        links.addAll(getPipelineCompareTableCollectionLinkTemplates(projectId));

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            // Resolves to
            // "/dataMining/projects/{projectId}/models/holdoutResults?holdoutDataUri={holdoutDataUri}".
            String scoreHoldoutUriTemplate = modelUriTemplate + "/holdoutResults" + "?" +
                    "holdoutDataUri" + "=" + "{holdoutDataUri}";

            Link scoreHoldoutLinkTemplate = LinkBuilder.builder(scoreHoldoutUriTemplate, HttpMethod.POST,
                    "scoreHoldoutData")
                    .type("application/vnd.sas.job.execution.job")
                    .create();
            links.add(scoreHoldoutLinkTemplate);

            // POSTs to the models collection itself with no query; the request body type marks it
            // as an import.
            Link importSASModelLinkTemplate = LinkBuilder.builder(modelUriTemplate, HttpMethod.POST, "importModel")
                    .type("application/vnd.sas.analytics.data.mining.model.import.request")
                    .responseType("application/vnd.sas.collection")
                    .responseItemType("application/vnd.sas.analytics.table")
                    .create();
            links.add(importSASModelLinkTemplate);
        }

        return links;
    }

    /**
     * Results, registration, scoring sample code and score code links are always added. The
     * champion override and ad hoc scoring links are added only for a writable project. The shared
     * collection links are appended last, so each row also carries compare and, when writable,
     * register, publish and unpin. ProjectServiceHelper is asked twice per call.
     */
    @Override
    public List<Link> getPipelineCompareTableRowLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> links = new ArrayList<>();

        String projectUriTemplate = "/dataMining/projects/{projectId}";
        // Unlike the collection template, this one ends in "/{modelId}", so row links address a
        // single model.
        String modelUriTemplate = projectUriTemplate + "/models" + "/{modelId}";
        String componentUriTemplate = projectUriTemplate +
                "/pipelines" + "/{pipelineId}" +
                "/components" + "/{componentId}";

        // "?pipelineCompare=true" is fixed text, not a token.
        String componentResultsUriTemplate = componentUriTemplate + "/results"
                + "?pipelineCompare=true";

        Link resultsLinkTemplate = LinkBuilder.builder(componentResultsUriTemplate, HttpMethod.GET, "pipelineComparisonResults")
                .type("application/vnd.sas.collection")
                .itemType("application/vnd.sas.analytics.report")
                .create();
        links.add(resultsLinkTemplate);

        // Leaves this service's path space and uses its own "{registrationId}" token, which the
        // token map must supply separately from "{modelId}".
        String registrationUriTemplate = "/modelRepository/models/{registrationId}";
        Link registrationLinkTemplate = LinkBuilder.builder(registrationUriTemplate, HttpMethod.GET, "registration")
                .type("application/vnd.sas.models.model")
                .create();
        links.add(registrationLinkTemplate);

        String modelScoreSampleCodeUriTemplate = modelUriTemplate + "/modelScoringSampleCode"
                + "?" + "type" + "=" + "{type}";

        Link modelScoreSampleCodeLinkTemplate = LinkBuilder.builder(modelScoreSampleCodeUriTemplate, HttpMethod.GET, "modelScoringSampleCode")
                .type("application/vnd.sas.source.text")
                .create();
        links.add(modelScoreSampleCodeLinkTemplate);

        Link downloadScoreCodeLinkTemplate = LinkBuilder.builder(componentUriTemplate + "/scoreCode", HttpMethod.GET, "scoreCode")
                .type("application/zip")
                .create();
        links.add(downloadScoreCodeLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {

            // PUT on ".../models/{modelId}/championStatus"; the response is declared as a
            // collection of tables.
            String overrideChampionUriTemplate = modelUriTemplate + "/championStatus";

            Link overrideLinkTemplate =
                    LinkBuilder.builder(overrideChampionUriTemplate, HttpMethod.PUT, "markAsChampion")
                            .type("application/vnd.sas.collection")
                            .itemType("application/vnd.sas.analytics.table")
                            .create();
            links.add(overrideLinkTemplate);

            // Same query shape as scoreHoldoutData in getPipelineCompareTableLinkTemplates, but
            // under one "{modelId}" instead of the whole collection.
            String adHocScoreUriTemplate = modelUriTemplate + "/holdoutResults" + "?" +
                    "holdoutDataUri" + "=" + "{holdoutDataUri}";

            Link adHocScoreLinkTemplate = LinkBuilder.builder(adHocScoreUriTemplate, HttpMethod.POST,
                    "adHocModelScore")
                    .responseType("application/vnd.sas.collection")
                    .responseItemType("application/vnd.sas.analytics.report")
                    .create();
            links.add(adHocScoreLinkTemplate);

        }

        // Appended after the row-specific links, so those keep their earlier positions in the
        // list.
        links.addAll(getPipelineCompareTableCollectionLinkTemplates(projectId));

        return links;
    }

    /**
     * Component variable metadata: "self" and the fixed validation-model link always, a PUT
     * "update" only for a writable project. There is no "up" link here, unlike the project-level
     * metadata.
     */
    @Override
    public List<Link> getMetadataComponentVariableMetadataLinkTemplates(String projectId) throws NotFoundException, ServerErrorException {
        List<Link> linkTemplates = new ArrayList<>();
        String componentUriTemplate = "/dataMining/projects/{projectId}" +
                "/pipelines" + "/{pipelineId}" +
                "/components" + "/{componentId}";
        String variableMetadataUriTemplate = componentUriTemplate + "/variableMetadata";

        Link selfLinkTemplate = LinkBuilder.builder(variableMetadataUriTemplate, HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.component.variable.metadata")
                .create();
        linkTemplates.add(selfLinkTemplate);

        // Add the link to the validation model.
        String validationModelUri =
                        "/analyticsValidation/models/dm.variablemetadata.vm";

        Link validationModelLink = LinkBuilder.builder(validationModelUri, HttpMethod.GET, "validationModel")
                .type("application/vnd.sas.analytics.validation.model")
                .create();
        linkTemplates.add(validationModelLink);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {
            Link updateLinkTemplate = LinkBuilder.builder(variableMetadataUriTemplate, HttpMethod.PUT, "update")
                    .type("application/vnd.sas.analytics.data.mining.component.variable.metadata")
                    .create();
            linkTemplates.add(updateLinkTemplate);
        }

        return linkTemplates;
    }

    /**
     * Each input link is copied into a new Link by BeanUtils.copyProperties, which copies matching
     * readable and writable properties shallowly. Every map key is then replaced in both uri and
     * href with String.replace, which is literal and replaces every occurrence. Keys must include
     * the braces: {"{projectId}": "p1"} turns "/dataMining/projects/{projectId}/jobs" into
     * "/dataMining/projects/p1/jobs". The input links are left unchanged, and the output keeps
     * their order and count.
     */
    @Override
    public List<Link> replaceTokensInLinkTemplates(List<Link> links, Map<String, String> tokenValuesMap) {
        List<Link> replacedTokensLinks = new ArrayList<>();
        links.forEach(link -> {
            Link newLink = new Link();
            BeanUtils.copyProperties(link, newLink);

            // Replacements run in keySet iteration order. If one value itself contains another
            // key, whether that key is replaced too depends on that order.
            tokenValuesMap.keySet().forEach(token -> {
                newLink.setUri(newLink.getUri().replace(token, tokenValuesMap.get(token)));
                newLink.setHref(newLink.getHref().replace(token, tokenValuesMap.get(token)));
            });
            replacedTokensLinks.add(newLink);
        });

        return replacedTokensLinks;
    }

    /**
     * Keeps links whose rel equals none of removeRels, ignoring case. With removeRels ["UPDATE"],
     * a link with rel "update" is dropped while "self" is kept. Links with a null or empty rel are
     * always kept. An empty removeRels keeps every link, and the result is always a new list.
     */
    @Override
    public List<Link> removeLinks(List<Link> links, List<String> removeRels) throws BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "links", links);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "removeRels",removeRels);

        // The two inner filters test the link, not the rel. When the link's rel is null or empty
        // they empty the rel stream, and noneMatch on an empty stream is true, so such links pass
        // without equalsIgnoreCase ever being called on a null.
        List<Link> returnedLinks = links.stream()
                .filter(link -> removeRels.stream()
                            .filter(rel -> link.getRel() != null)
                            .filter(rel -> !link.getRel().isEmpty())
                            .noneMatch(rel -> link.getRel().equalsIgnoreCase(rel))
                )
                .collect(Collectors.toList());

        return returnedLinks;
    }

    /**
     * A null list yields an empty ArrayList. Otherwise null elements are dropped, and links whose
     * method is in MODIFICATION_LINK_OPERATIONS_SET are removed. For example, GET self, PUT update
     * and DELETE delete reduce to just self.
     */
    @Override
    public List<Link> filterModificationLinks(List<Link> links) {
        List<Link> filteredLinks = new ArrayList<>();

        if (links != null) {
            filteredLinks = links.stream()
                    .filter(link -> link != null && !isModificationLink(link))
                    .collect(Collectors.toList());
        }
        return filteredLinks;
    }

    /**
     * Builds the links shared by the comparison table and its rows: "compare" always, and
     * "register", "publish" and "unpin" only when the helper reports the project writable. Compare
     * uses the token "{IdsToCompare}" and the actions use "{IdsInAction}", so each needs its own
     * map entry.
     */
    private List<Link> getPipelineCompareTableCollectionLinkTemplates(String projectId) {
        List<Link> links = new ArrayList<>();
        String modelUriTemplate = "/dataMining/projects/{projectId}" + "/models";

        // Resolves to
        // "/dataMining/projects/{projectId}/models/results?filter=in(id,{IdsToCompare})"; the ids
        // fill the in(id,...) filter.
        String compareUriTemplate = modelUriTemplate + "/results" + "?" +
            "filter" + "=in(id," + "{IdsToCompare}" + ")";

        Link compareLinkTemplate = LinkBuilder.builder(compareUriTemplate, HttpMethod.GET, "compare")
                .type("application/vnd.sas.collection")
                .itemType("application/vnd.sas.analytics.report")
                .create();
        links.add(compareLinkTemplate);

        if (projectServiceHelper.isProjectWritableByCurrentUser(projectId, null)) {

            // The action is chosen by the fixed "action=register" query on the collection path,
            // with the ids in the filter.
            String registerUriTemplate = modelUriTemplate + "?" + "action=register" + "&" + "filter" +
                    "=in(id," + "{IdsInAction}" + ")";

            Link registerLinkTemplate = LinkBuilder.builder(registerUriTemplate, HttpMethod.POST, "register")
                    .responseType("application/vnd.sas.collection")
                    .responseItemType("application/vnd.sas.analytics.report")
                    .create();
            links.add(registerLinkTemplate);

            // Carries two tokens joined by "&": "casLibUri={casLibUri}" and the ids filter, so
            // both must be mapped before the link is usable.
            String publishUriTemplate = modelUriTemplate + "/publish" + "?" +
                    "casLibUri" + "=" + "{casLibUri}" + "&" +
                    "filter" + "=in(id," + "{IdsInAction}" + ")";

            Link publishLinkTemplate = LinkBuilder.builder(publishUriTemplate, HttpMethod.POST, "publish")
                    .responseType("application/vnd.sas.collection")
                    .responseItemType("application/vnd.sas.models.publishing.publish")
                    .create();
            links.add(publishLinkTemplate);


            // Same path and filter pattern as register, but with "action=unpin" and PUT instead of
            // POST.
            String unpinUriTemplate = modelUriTemplate + "?" + "action=unpin" + "&" + "filter" +
                    "=in(id," + "{IdsInAction}" + ")";

            Link unpinLinkTemplate = LinkBuilder.builder(unpinUriTemplate, HttpMethod.PUT, "unpin")
                    .responseType("application/vnd.sas.collection")
                    .responseItemType("application/vnd.sas.analytics.report")
                    .create();
            links.add(unpinLinkTemplate);
        }

        return links;
    }

    /**
     * Looks up the link's method string in the constant set. The check is case-sensitive, so "put"
     * would not match, and a null method gives false from HashSet.contains, which means the link
     * is kept.
     */
    private boolean isModificationLink(Link link) {
        String method = link.getMethod();
        boolean isModificationLink = false;

        if(MODIFICATION_LINK_OPERATIONS_SET.contains(method)) {
                isModificationLink = true;
        }

        return isModificationLink;
    }
}
