package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;

import java.util.List;
import java.util.Map;

/**
 * Interface for classes that generate a list of link templates for different types of Data Mining resources.
 */
public interface DataMiningLinkTemplateProvider {

    /**
     * Get the links applicable for a DataMining project representation.
     *
     * @return an array of links.
     */
    List<Link> getDataMiningProjectLinkTemplates();

    /**
     * Get the links applicable for a DataMining pipeline representation.
     *
     * @return an array of links.
     */
    List<Link> getDataMiningPipelineLinkTemplates();

    /**
     * Get the links applicable for a dataMining component representation.
     *
     * @param pipelineId the pipeline that contains the component.
     *
     * @return an array of links.
     *
     * @throws ServerErrorException
     * @throws NotFoundException
     */
    List<Link> getDataMiningComponentLinkTemplates(final String pipelineId)
                    throws ServerErrorException, NotFoundException;

    /**
     * Get the DataMining extension link for isdirty
     *
     * @return a link.
     */
    Link getComponentIsDirtyLinkTemplate();

    /**
     * Get the links applicable for a dataMining project metadata representation.
     *
     * @param projectId the projectId of the associated project to this metadata
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    List<Link> getProjectMetadataLinkTemplates(final String projectId) throws NotFoundException, ServerErrorException;

    /**
     * Get the links applicable for the global dataMining metadata representation.
     *
     * @return an array of links.
     */
    List<Link> getGlobalMetadataLinkTemplates();

    /**
     * Get the links applicable for the global DataMining partition settings representation.
     *
     * @return an array of links.
     */
    List<Link> getDefaultPartitionSettingsLinkTemplates();

    /**
     * Get the links applicable for the dataMining partition settings representation for a project.
     *
     * @param projectId the id of the project for which to get partition settings
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    List<Link> getProjectPartitionSettingsLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    /**
     * Get the links applicable for the global dataMining compare settings representation.
     *
     * @return an array of links.
     */
    List<Link> getDefaultCompareSettingsLinkTemplates();

    /**
     * Get the links applicable for the dataMining compare settings representation for a project.
     *
     * @param projectId the id of the project for which to get compare settings
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    List<Link> getProjectCompareSettingsLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    // get the links for the compare-table from the pipeline representation
    List<Link> getPipelineCompareTableLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    // get the links for the compare-table-row from the pipeline representation
    List<Link> getPipelineCompareTableRowLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    /**
     * Get the links applicable for the global DataMining sampling settings representation.
     *
     * @return an array of links.
     */
    List<Link> getDefaultSamplingSettingsLinkTemplates();

    /**
     * Get the links applicable for the DataMining sampling settings representation for a project.
     *
     * @param projectId the id of the project for which to get sampling settings
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    List<Link> getProjectSamplingSettingsLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    /**
     * Get the links applicable for the global dataMining cutoff settings representation.
     *
     * @return an array of links.
     */
    List<Link> getDefaultClassificationCutoffSettingsLinkTemplates();

    /**
     * Get the links applicable for the dataMining cutoff settings representation for a project.
     *
     * @param projectId the id of the project for which to get cutoff settings.
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    List<Link> getProjectClassificationCutoffSettingsLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    /**
     * Get the links applicable for the log representation for a project.
     *
     * @return an array of links.
     */
    List<Link> getProjectLogsLinkTemplates();

    /**
     * Get the links applicable for the job representation for a project.
     *
     * @return an array of links.
     */
    List<Link> getProjectJobsLinkTemplates();

    /**
     * Get the links applicable for the metadata representation for a project.
     *
     * @param projectId the id of the project.
     *
     * @return an array of links.
     *
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    public List<Link> getMetadataComponentVariableMetadataLinkTemplates(final String projectId)
                    throws NotFoundException, ServerErrorException;

    /**
     * Returns a list of links (rels) for ComponentCode
     *
     * @param pipelineId the id of the parent pipeline
     *
     * @return a list of links.
     *
     * @throws ServerErrorException
     * @throws NotFoundException
     */
    List<Link> getComponentCodeLinkTemplates(final String pipelineId)
                    throws ServerErrorException, NotFoundException;


    /**
     * Get the batch retraining links for the given project. Unlike the other per-project methods
     * here, it declares no exceptions in its signature.
     */
    List<Link> getBatchRetrainingLinks(String projectId);

    // replace the tokens in the link templates that get used by the client to resolve parameters.
    public List<Link> replaceTokensInLinkTemplates(List<Link> links, Map<String, String> tokenMap);

    /**
     * Remove links from the link list coming from the wrapped provider.
     *
     * @param links a list of links from the wrapped provider.
     *
     * @param rels a list of rel values to remove from the list.
     *
     * @return a list of links.
     *
     * @throws BadRequestException
     */
    public List<Link> removeLinks(List<Link> links, final List<String> rels) throws BadRequestException;

    /**
     * Remove linkTemplates with modification rels
     *
     * @param links
     *
     * @return Links without modification rels
     */
    public List<Link> filterModificationLinks(List<Link> links);

}
