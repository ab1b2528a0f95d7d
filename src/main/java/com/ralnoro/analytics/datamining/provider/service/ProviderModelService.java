package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelCollection;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.representations.PublishRepCollection;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.http.HttpStatus;

/**
 * Model operations performed inside a project. Every method takes the project ID as its first
 * argument, so a model is always addressed relative to its project and never by model ID alone.
 * The two registerModels overloads differ in what they return. The one taking a model name returns
 * the registered tables as an AnalyticsTableCollection. The one taking a map of models to
 * components returns a map of the same key and value types. Both take overwrite as a boxed
 * Boolean, so a caller can pass null. deleteModel reports its outcome as an HttpStatus rather than
 * a model. Unlike most calls here, it declares no BadRequestException. getProjectModels receives
 * its resource summaries from the caller instead of looking them up, and declares only
 * ServerErrorException. The NotNull annotation on putModel's model argument only takes effect
 * where bean validation is applied to the call.
 */
public interface ProviderModelService {

    /**
     * Creates a model.
     * 
     * @param projectId the project ID.
     * @param modelName the model name.
     * @param modelType the model type.
     * @return the created Model
     * @throws BadRequestException one of the input parameters is invalid or missing.
     * @throws ServerErrorException something went wrong
     * @throws NotFoundException
     */
    Model createModel(String projectId, String modelName, String modelType)
	throws BadRequestException, ServerErrorException, NotFoundException;

    /**
     * Returns the model whose ID is modelId
     * 
     * @param projectId the project ID.
     * @param modelId the model ID.
     * @return the model, or throw NotFoundException
     * @throws BadRequestException one of the input parameters is invalid or missing.
     * @throws ServerErrorException something went wrong
     * @throws NotFoundException the specified model is unable to be found
     */
    Model getModel(String projectId, String modelId)
	throws ServerErrorException, NotFoundException, BadRequestException;

    /**
     * Deletes the model whose ID is modelId
     * 
     * @param projectId the project ID.
     * @param modelId the model ID.
     * @return the resulting HTTP status
     * @throws ServerErrorException
     * @throws NotFoundException
     */
    HttpStatus deleteModel(String projectId, String modelId)
	throws ServerErrorException, NotFoundException;

    /**
     * Replaces an existing Model
     * 
     * @param projectId The project ID.
     * @param modelId The model ID.
     * @param model The model to replace the existing one.
     * @return The updated model.
     * @throws BadRequestException, ServerErrorException, NotFoundException
     */
    Model putModel(String projectId, String modelId, @NotNull Model model)
				throws ServerErrorException, NotFoundException, BadRequestException;

    /**
     * Registers the model tables for the project.
     * 
     * @param projectId the project ID
     * @param modelName the model name
     * @param overwrite whether to overwrite
     * @return AnalyticsTableCollection analyticsTableCollection
     * @throws BadRequestException
     * @throws NotFoundException
     * @throws ServerErrorException
     */
    AnalyticsTableCollection registerModels(String projectId, String modelName, Boolean overwrite)
	throws BadRequestException, NotFoundException, ServerErrorException, ResourceException;


	/**
	 * Registers the given models with their components.
	 * 
	 * @param projectId the project ID
	 * @param modelComponents the models and their corresponding components
	 * @param overwrite whether to overwrite
	 */
	Map<Model, AnalyticsComponent> registerModels(String projectId, Map<Model, AnalyticsComponent> modelComponents, Boolean overwrite)
	throws BadRequestException, NotFoundException, ServerErrorException, ResourceException;
	

    /**
     * Remove the pinned information for the model.
     * 
     * @param projectId
     * @param modelId
     * @return AnalyticsTableCollection analyticsTableCollection
     */
    AnalyticsTableCollection unpinModels(String projectId, String modelId)
	throws BadRequestException, NotFoundException, ServerErrorException;

    /**
     * Returns a list of links that the client may call to perform CRUD actions on the specified Model.
     * 
     * @param projectId The ID of the project that contains model resource.
     * @param modelId The model ID.
     * @param modelName
     * @param links A list of links.
     * @return A list of the model links.
     * @throws BadRequestException Invalid or missing arguments.
     * @throws NotFoundException The specified project or model does not exist.
     * @throws ServerErrorException Unable to create model links.
     */
    List<Link> createModelLinks(String projectId, String modelId, String modelName, List<Link> links)
	throws BadRequestException, NotFoundException, ServerErrorException;

    /**
     * Gets a collection of the models in the project.
     * 
     * @param projectId The ID of the specified project.
     * @param resources The resource summaries.
     * @return The model collection.
     * @throws ServerErrorException
     */
    ModelCollection getProjectModels(String projectId, List<ResourceSummary> resources)
	throws ServerErrorException;

	/**
	 * Publishes models in the project to the specified repository.
	 * 
	 * @param projectId The ID of the specified project.
	 * @param repositoryName
	 * @param publishPath
	 * @return A PublishRepCollection object.
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 * @throws NotFoundException
	 */
	PublishRepCollection publishProjectModels(String projectId, String repositoryName, String publishPath)
		throws ServerErrorException, BadRequestException, NotFoundException;
}
