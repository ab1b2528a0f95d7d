package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;

/**
 * Here we handle Pipeline Service interactions to support Data Mining.
 * 
 *
 */
public interface PipelineServiceHelper {

	/**
	 * Should return pipeline policy for model insertion. If you add pipeline for a model by one of its custom services, you must support this pipeline policy.
	 * @return  policy for adding model pipelines
	 * @throws  NotFoundException
	 * @throws  ServerErrorException
	 */
	public PipelinePolicy getDataMiningPipelinePolicy() throws NotFoundException, ServerErrorException;
	
	/**
	 * Should return most suitable pipeline template that can be used to import a new data mining model. 
     * The algorithm if following:
     * <ol>
     * <li>attempts to retrieve user preferences to see if it contains a default model registration pipeline 
     *      to use for importing its model repository model(s)
     * <li>if no user preference is found,
     *     simply return the basic empty template "dm.empty.template" as available in the analytics pipelines service root
     * </ol>
	 * <br>
	 * Server errors are thrown only when an error prohibits continuing the search for default template id.
	 * @return  default pipeline template used for importing a data mining model 
	 * @throws  NotFoundException
	 * @throws  ServerErrorException
	 */
	public PipelineTemplate getDefaultDataMiningPipelineTemplate() throws NotFoundException, ServerErrorException;
	
    /**
     * Sets default data mining pipeline template used for new model upload
     * <br>
     * Will throw an exception if one of the following occurs:
     * <ol>
     * <li>Indirectly caused by callee's incorrect input values,
     * <li>Indirectly caused by server unfulfillable request (faulty downstream operation, bad server conf etc)
     * <li>Indirectly caused by uncontrollable server conditions (i/o errors, malformed URI etc)
     * </ol>
     * @param pipelineTemplate pipeline template used for registering a new model
     * @return                 updated pipeline template used for registering a new model
     * @throws NotFoundException   
     * @throws ServerErrorException 
     * @throws BadRequestException 
     */
    public PipelineTemplate setDefaultDataMiningPipelineTemplate(PipelineTemplate pipelineTemplate) throws NotFoundException, ServerErrorException, BadRequestException, NotFoundException;
    
    /**
     * Will update a pipeline with user supplied JSON PATCH
     *  
     * @param pipelineUpdateLink
     * @param patchRequest           RFC 6902 JSON PATCH
     * @return pipeline
     * @throws ServerErrorException          other errors (I/O, server didn't respond, server responded but couldn't fulfill request etc...)
     */
    public Pipeline updatePipeline(final Link pipelineUpdateLink, final JsonPatch patchRequest) throws ServerErrorException;
    
    /** 
     * Methods that finds the path to a node in a pipeline
     * <br>
     * @param analyticsPipeline pipeline containing node
     * @param node              any pipeline node
     * @return pipeline         containing only path until node of interest 
     * @throws ServerErrorException   when any error occurs while looking up pipeline components
     */
	public Pipeline findPathToNode(Pipeline analyticsPipeline, AnalyticsComponent node) throws ServerErrorException;

    /**
     * Constants used for model pipelines 
     */
	public static final String PIPELINE_POLICY_ID = "dm.policy";
	/**
	 * This is the fallback template id when the user has no default template preference, or when
	 * the preference value is null. It is matched by an exact id filter against the service's
	 * "templates" collection, and that lookup must return exactly one item. If the collection does
	 * not hold this id, getDefaultDataMiningPipelineTemplate throws NotFoundException instead of
	 * falling back further.
	 */
	public static final String EMPTY_PIPELINE_TEMPLATE_ID = "dm.empty.template";
    /** Name of template used to register  models with no data prep stage */
	public static final String REPOSITORY_MODEL_PIPELINE_NO_PREP_ID = "templates/dm.registeredModel3Nodes.json";
    /** Name of template used to register repository models with prep stage */
	public static final String REPOSITORY_MODEL_PIPELINE_WITH_PREP_ID = "templates/dm.registeredModel4Nodes.json";
    /** Name of template used to register imported models */
	public static final String IMPORTED_MODEL_PIPELINE_ID = "templates/dm.importedModel.json";
    /** Action class for data prep module. This is used when identifying if the model was generated with data prep */
	public static final String REPOSITORY_MODEL_DATA_PREP_COMPONENT_CLASS = "dataprep";
    /** Action class for scoring module. */
    public static final String REPOSITORY_MODEL_SCORING_COMPONENT_CLASS = "cmrmodel";
}
