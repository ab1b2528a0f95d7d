package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.AnalyticsComponentCollection;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for interacting with the model component and pipeline services
 */
public interface ModelServiceHelper {

  /**
   * Returns a ModelComparisons class populated with comparisons between the specified models in this pipeline.
   * 
   * @param pipelineId the pipeline id
   * @param modelIds Collection of unique identifiers for the models within the project that will be used to compare model performance.
   * @return a ModelComparison class
   * @throws ServerErrorException
   */
  public ModelComparison getPipelineCompareResults(final String pipelineId, List<String> modelIds)
      throws ServerErrorException;
  
  /**
   * Returns a ModelComparisons class populated with comparisons between the specified models.
   * 
   * @param projectId Uniquely identifies the project that contains the models that will be used for comparison of model performance.
   * @param modelIds Collection of unique identifiers for the models within the project that will be used to compare model performance.
   * @return a ModelComparison class
   * @throws ServerErrorException
   */
  public ModelComparison getProjectCompareResults(final String projectId, List<String> modelIds)
      throws ServerErrorException;

  /**
   * Gets the component ids associated with a model. Note the model is a synonym for pipeline.
   * 
   * @param projectId the id of the project that contains the model/pipeline
   * @param principalId the model/pipeline id
   * @return The ids of the analytics components created by a pipeline
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  public List<String> getComponentIds(String projectId, String principalId)
      throws BadRequestException, ServerErrorException;

  /**
   * Retrieve a collection of the reports and report items (tables, plots, etc) for the results
   * from a project model.
   * 
   * @param projectId Uniquely identifies the project that contains the model that will be used for collecting the reports and report items (tables, plots, etc).  
   * @param modelId Uniquely identifies the model that will be used for collecting the reports and report items (tables, plots, etc).
   * @return A collection of the analytic result reports and report items (tables, plots, etc) from the specified model in the specified project.
   * @throws BadRequestException
   * @throws ServerErrorException
   * @throws NotFoundException 
   */
  public ReportCollection getProjectModelResults(String projectId, String modelId)
      throws BadRequestException, ServerErrorException, NotFoundException;

  /**
   * Retrieve a collection of the components in the project model.
   * 
   * @param projectId the project id
   * @param modelId the model id
   * @return a collection of analytic components in the model
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  public AnalyticsComponentCollection getProjectModelComponents(String projectId, String modelId)
      throws BadRequestException, ServerErrorException;

  /**
   * Get the model tables for a project by examining all the pipelines.
   * 
   * @param projectId
   * @return A collection of analytics tables definitions associated with the project, this
   *         collection contains all the tables in the project
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  public AnalyticsTableCollection getProjectModelTables(String projectId)
      throws ServerErrorException, BadRequestException;
  
  
  /**
   * Retrieve a collection of the analytics model tables for the project with the specified model marked as the champion (model). 
   * Marking a new <code>champion model</code> does not result in model being registered, just the attributes of the model being changed.
   * 
   * @param projectId Uniquely identifies the project that contains the models to override the champion.
   * @param modelId Uniquely identifies the model to set as the champion.
   * @throws ServerErrorException
   * @throws NotFoundException
   * @throws BadRequestException
   */
  AnalyticsTableCollection overrideProjectChampion(String projectId, String modelId)
      throws ServerErrorException, NotFoundException, BadRequestException;

  /**
   * Create model for the service for the passed parameters
   *
   * @param projectId
   */
  Model createModel(String projectId, PipelineResourceWrapper pipelineResource)
      throws BadRequestException, ServerErrorException;
 

  /**
   * Find the models for a component
   * @param componentId the id of the component
   * @return A list of the models for the specified component
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  public List<Model> findModelsForComponent(String componentId)
      throws BadRequestException, ServerErrorException;

  /**
   * Get the list of modelIds for the project
   * @param projectId the project id
   * @return a list of model ids associated with a project
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  List<String> getProjectModelIdList(String projectId)
          throws ServerErrorException, BadRequestException;


  /**
     * Returns a map of model id being the key and the component id as the value.
     * @param projectId the project id
     * @return a map of model id being the key and the component id as the value.
   * @throws ServerErrorException
   * @throws BadRequestException
     */
    Map<String, String> getModelIdToComponentIdMap(String projectId)
            throws ServerErrorException, BadRequestException;

  /**
   * Generates a map of a component id being the key and value is an id of a model
   * @param projectId the project id
   * @return A map with a component id being the key and value is an id of a model
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  Map<String, String> getComponentIdToModelIdMap(String projectId)
      throws ServerErrorException, BadRequestException;

  /**
   * Returns a map of completed models and components that are marked as the champion.
   * @param projectId the project id
   * @param completionDate the completion date
   * @param defaultPageSize the page size
   * @return A map of completed models and components that are marked as the champion.
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  Map<Model, AnalyticsComponent> getProjectChampionModelComponentMap(final String projectId,
      final Date completionDate, final int defaultPageSize)
      throws ServerErrorException, BadRequestException;

  /**
   * Return a Map consisting of models and their corresponding analytics components for the given project
   * 
   * @param projectId - unique id for the project that the models and analytics components belong to
   * @param filter the filter
   * @return A Map consisting of models and their corresponding analytics components for the given project
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  Map<Model, AnalyticsComponent> getProjectModelComponentMap(final String projectId,
      final String filter)
      throws ServerErrorException, BadRequestException;
  
  /**
   * Return a Map consisting of model ids and their corresponding analytics components for the given project
   * 
   * @param projectId - unique id for the project that the models and analytics components belong to
   * @return A Map consisting of model ids and their corresponding analytics components for the given project
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  Map<String, AnalyticsComponent> getProjectModelComponentMap(final String projectId)
      throws ServerErrorException, BadRequestException;
}
