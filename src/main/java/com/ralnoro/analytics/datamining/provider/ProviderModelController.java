/*
 * Serves the data mining model endpoints of a project under /projects/{projectId}/models: listing
 * models and their results, scoring and assessing them, returning scoring sample code, overriding
 * the champion, and registering, unpinning, publishing and importing models. Each handler binds
 * path, query, header or body values and passes them to one of four injected services, which do
 * all the model work. The handlers then wrap the service result in a ResponseEntity with the
 * status that endpoint documents. The handlers that create something (register, publish, import)
 * also copy the result's self link into a Location header. The sample-code handler returns either
 * plain text or a file attachment, depending on the Accept header.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.representations.ModelImportRequest;
import com.ralnoro.analytics.datamining.provider.representations.ModelScoreRequest;
import com.ralnoro.analytics.datamining.provider.representations.PublishRepCollection;
import com.ralnoro.analytics.datamining.provider.service.ModelImportService;
import com.ralnoro.analytics.datamining.provider.service.ModelScoringService;
import com.ralnoro.analytics.datamining.provider.service.ProviderModelService;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.dcm.scoreexecution.representations.ScoreExecution;
import com.ralnoro.jobexecution.representations.Job;

import java.nio.charset.StandardCharsets;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 *
 * This controller handles requests related specifically to the data mining
 * model.
 *
 */
@RestController
@Api(description = "Models", tags = { "Models" })
@RequestMapping("/projects/{projectId}/models")
public class ProviderModelController {
	// Per-instance logger; only the sample-code handler writes to it, at debug level, to record
	// which download form was chosen.
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	// Format for the sample-code download name. The first %s is the model id and the second is the
	// extension returned by FileDownloadUtilities.getCodeExtension. For modelId abc and extension
	// ext this gives model_score_abc.ext.
	private static final String SCORE_API_FILE_NAME_TEMPLATE = "model_score_%s.%s";
	
	// Supplies the table and report views of project models, and also performs the champion
	// override. Like the other autowired fields, it is set by Spring field injection after
	// construction, so the handlers depend on the controller being a Spring-managed bean.
	@Autowired
	private ModelServiceHelper modelServiceHelper;
	
	
	// Performs the collection actions keyed by a component-id filter: register, unpin and publish.
	@Autowired
	private ProviderModelService modelService;

	// Runs scoring: scoring and assessing all models against holdout data, single-model scoring,
	// and building score sample code.
	@Autowired
	private ModelScoringService modelScoringService;
	
	// Handles the model import request body posted to the collection root.
	@Autowired
	private ModelImportService modelImportService;
	
	/**
	 * Return the models related to the project.
	 *
	 * @return
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Find All Data Mining Models",
			notes = "Retrieve a collection of tables for all Data Mining Models for a project.  A model " + 
					"is the result of the model compare component in a pipeline calculating a champion or a " + 
					"user manually specifying a modelling component as a challenger model for pipeline comparison " + 
					"purposes.  These results can be registered with Model Manager.",
			nickname = "getAll",
			httpMethod = "GET",
			response = AnalyticsTableCollection.class)
	@ApiResponses(value = { @ApiResponse(
			code = 200,
			response = AnalyticsTableCollection.class,
			message = "OK") })
    @RequestMapping(method = RequestMethod.GET,
    				produces = { "application/vnd.sas.collection+json", 
    						     MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<AnalyticsTableCollection> getAll(@PathVariable("projectId") String projectId) throws ServerErrorException {

    	
    	// Passes the project id straight to the helper and always answers 200 with the collection
    	// it returns. Any error reaches the client only as an exception thrown by the helper.
    	return new ResponseEntity<>(modelServiceHelper.getProjectModelTables(projectId), HttpStatus.OK);
    }
	
	/**
	 * Returns the results for the specified models.
	 *
	 * @param projectId
	 * @param filter String representing the component ids for each model.
	 * @return
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Get model results",
			notes = "Retrieve a collection of aggregate reports for the specified models.  A filter parameter " + 
					"must be specified, and the ids referenced in the filter must be the ids of the components that " + 
					"back each model.",
			nickname = "getResults",
			httpMethod = "GET",
			response = ReportCollection.class)
	@ApiResponses(value = { @ApiResponse(
			code = 200,
			response = ReportCollection.class,
			message = "OK") })
	@RequestMapping(value="/results", method = RequestMethod.GET,
    				produces = { "application/vnd.sas.collection+json", 
    						     MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<ReportCollection> getResults(
			@PathVariable("projectId") String projectId, 
			@ApiParam(name = "filter", value = "The component id filter.") 
			@RequestParam("filter") String filter) throws ServerErrorException {
		// The filter is a required query parameter, so Spring rejects a request without it before
		// this line runs. Its text is passed through unparsed, and the helper decides how the
		// component ids inside it are read.
		return new ResponseEntity<>(modelServiceHelper.getProjectModelResults(projectId, filter), HttpStatus.OK);
	}


	/**
	 * Score and assess all project models against a holdout data set.
	 *
	 * @param projectId
	 * @param holdoutDataUri
	 * @return
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Score and assess project models",
			notes = "Scores and assesses all of the project models against a holdout data set.",
			nickname = "createProjectModelsScoringAssessments",
			httpMethod = "POST",
			response = Job.class)
	@ApiResponses(value = { @ApiResponse(
			code = 202,
			response = Job.class,
			message = "ACCEPTED") })
	@RequestMapping(value="/holdoutResults", method = RequestMethod.POST,
    				produces = { "application/vnd.sas.job.execution.job+json", 
    						     MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<Job> scoreProjectModels(@PathVariable("projectId") String projectId, 
			@ApiParam(name = "holdoutDataUri", value = "The URI of the holdout table.") 
			@RequestParam("holdoutDataUri") String holdoutDataUri) throws ServerErrorException {
    	// Passes null and true as the second and fourth arguments; their meaning lies inside the
    	// scoring service. The reply is 202 with the returned Job, so the caller tracks the
    	// scoring and assessment through that job rather than in this response.
    	return new ResponseEntity<>(modelScoringService.scoreAndAssessProjectModels(projectId, null, holdoutDataUri, true), 
    			HttpStatus.ACCEPTED);
    }
	
	/**
	 * Score a model using the Score Execution Service
	 * 
	 * @param projectId
	 * @param modelId
	 * @param modelScoreRequest
	 * @return
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Score Execution Request",
			notes = "Scores a model using the Score Execution Service",
			nickname="createScoreModel",
			httpMethod = "POST",
			response = ScoreExecution.class)
	@ApiResponses(value = { 
			@ApiResponse(code = 200, response = ScoreExecution.class, message = "OK"),
			@ApiResponse(code = 400, response = ErrorResponse.class, message = "The model score request is invalid.")
	})
	@RequestMapping(value="/{modelId}/scoreExecutions",
				consumes = { "application/vnd.sas.analytics.data.mining.model.score.request+json", 
							 MediaType.APPLICATION_JSON_VALUE },
				method=RequestMethod.POST,
				produces = { "application/vnd.sas.score.execution+json", 
							 MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<ScoreExecution> scoreModel(@PathVariable("projectId") String projectId, 
			@PathVariable("modelId") String modelId, 
			@RequestBody ModelScoreRequest modelScoreRequest) throws ServerErrorException {
		// Answers 200 rather than 201, even though this POST creates a score execution; the
		// ScoreExecution comes back in the body as the service built it.
		return new ResponseEntity<>(
				modelScoringService.scoreModel(projectId, modelId, modelScoreRequest), HttpStatus.OK);
	}
	
	
	/**
	 * Retrieves sample code to call the score API
	 * based on the specified request headers
	 * 
	 * @param projectId
	 * @param modelId
	 * @param acceptHeader contains the value used to request text or file contents
	 * @param codeType the type of code (SAS, Python, None, Text)
	 * @return the sample score API code
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Model score sample code",
			notes = "Returns sample code for scoring a model",
			nickname = "getModelScoreSampleCode",
			httpMethod = "GET",
			response = String.class)
	@ApiResponses(value = { @ApiResponse(
			code = 200,
			response = String.class,
			message = "OK") })
    @RequestMapping(value="/{modelId}/modelScoringSampleCode", method = RequestMethod.GET)
    public ResponseEntity<?> modelScoreSampleCode(@PathVariable("projectId") String projectId,
            @PathVariable("modelId") String modelId,
            @RequestHeader(value = HttpHeaders.ACCEPT, required = false) String acceptHeader,
    		@ApiParam(name = "type", value = "The type of code to return.")
    		@RequestParam(value = "type", defaultValue="python") String codeType) throws ServerErrorException {
		// The sample code is built before the Accept header is examined, so both the text branch
		// and the file branch return the same content. codeType defaults to python when the type
		// parameter is absent.
		String sampleCode = modelScoringService.getScoreAPISampleCode(projectId, modelId, codeType);
		// Starts as null but is assigned in both branches of the if below, so the method never
		// returns null.
		ResponseEntity<?> responseEntity = null;
	    // The choice between an inline string and an attachment rests entirely on
	    // FileDownloadUtilities.textContentsRequested. The header is optional, so the method may
	    // receive null here.
	    if (FileDownloadUtilities.textContentsRequested(acceptHeader)) {
	        logger.debug("Text download requested");
	        // The text branch returns the code as a String body with no extra headers, so the
	        // content type comes from Spring's normal content negotiation.
	        responseEntity = new ResponseEntity<>(sampleCode, HttpStatus.OK);
        } else {
            logger.debug("File download requested-- set content-disposition header for file download");
            // For model abc, and an extension ext chosen from codeType, the file name becomes
            // model_score_abc.ext.
            String fileName = String.format(ProviderModelController.SCORE_API_FILE_NAME_TEMPLATE, 
            		modelId, 
            		FileDownloadUtilities.getCodeExtension(codeType));
            // The file name is wrapped in double quotes inside the Content-Disposition value, for
            // example attachment; filename="model_score_abc.ext", which tells the client to save
            // the body as a file.
            String headerValue = String.format("attachment; filename=\"%s\"", fileName);
            HttpHeaders headers = new HttpHeaders();
            headers.add(HttpHeaders.CONTENT_DISPOSITION, headerValue);
            // The code is encoded as UTF-8, so the downloaded bytes are the same on every host.
            responseEntity = new ResponseEntity<>(sampleCode.getBytes(StandardCharsets.UTF_8),
                    headers,
                    HttpStatus.OK);
        }

        return responseEntity;
    }
	
	
	/**
	 * Overrides the project champion for a given model.
	 *
	 * @param projectId
	 * @param modelId
	 * @return
	 * @throws ServerErrorException
	 */
	@ApiOperation(value = "Override project champion",
			notes = "Overrides the calculated project champion.",
			nickname = "updateOverrideChampion",
			httpMethod = "PUT",
			response = AnalyticsTableCollection.class)
	@ApiResponses(value = { @ApiResponse(
			code = 200,
			response = AnalyticsTableCollection.class,
			message = "OK") })
	@RequestMapping(value="/{modelId}/championStatus", method = RequestMethod.PUT,
    				produces = { "application/vnd.sas.collection+json", 
    						     MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<AnalyticsTableCollection> overrideChampion(@PathVariable("projectId") String projectId, 
			@PathVariable("modelId") String modelId) throws ServerErrorException, NotFoundException {
		
		
    	// Declares NotFoundException in addition to ServerErrorException. It returns 200 with the
    	// collection that the helper produces after the override.
    	return new ResponseEntity<>(modelServiceHelper.overrideProjectChampion(projectId, modelId), HttpStatus.OK);
	}
	
	
	/**
	 * Registers a collection of Models
	 *
	 * @param filter
	 * @param isEphemeral
	 * @param projectId
	 * @return
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
	@ApiOperation(value = "Register a collection of Data Mining Models with Model Manager",
				  notes = "Register a collection of Data Mining Models.  A uri filter parameter must be used to " + 
						  "identify the desired components to register. The components in the filter must be in the completed state.",
				  nickname = "createRegisterCollection",
				  httpMethod = "POST",
				  response = AnalyticsTableCollection.class)
	@ApiResponses(value = { 
			@ApiResponse(code = 201, message = "Models successfully registered."),
			@ApiResponse(
					code = 400,
					response = ErrorResponse.class,
					message = "Components in the filter are not in the completed state or are not in this project."), 
			@ApiResponse(
					code = 404,
					response = ErrorResponse.class,
					message = "The specified project was not found or no components matched the filter."), 
			@ApiResponse(
					code = 500,
					response = ErrorResponse.class,
					message = "An error occurred while retrieving the summary objects from the folder service.") })
	@ApiParam(name = "action=register", value = "Specifies that the register action is to be performed on the collection of models")
	@RequestMapping(params ="action=register" , method = RequestMethod.POST,
    				produces = { "application/vnd.sas.collection+json", 
    						     MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<AnalyticsTableCollection> registerCollection(
			@ApiParam(name = "filter", value = "A filter that identifies the component ids to include in the registration.") 
			@RequestParam("filter") String filter,
			@ApiIgnore @RequestParam(value="ephemeral", defaultValue="false") String isEphemeral,
			@PathVariable("projectId") String projectId) throws ServerErrorException, BadRequestException {


		// Boolean.valueOf is true only for the text true, in any letter case. So ephemeral=TRUE
		// gives true, while yes, 1 or the default false all give false. The parameter is hidden
		// from the generated API docs by @ApiIgnore.
		AnalyticsTableCollection result = modelService.registerModels(projectId, filter, Boolean.valueOf(isEphemeral));

		//set the location header to the self link of the result
		Link link = result.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
				.findFirst()
				.orElse(new Link("","",""));

		// Builds the 201 response. Content-Type is named explicitly as the collection media type,
		// and Location carries the self link found above. The same three steps appear in
		// publishModels and importSASModel.
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type",  "application/vnd.sas.collection+json" );
		headers.set("Location", link.getUri());
		return new ResponseEntity<>(result, headers, HttpStatus.CREATED);
	}
	
	/**
	 * Unpins a collection of models based on a filter. 
	 * 
	 * @param filter 
	 * @param projectId
	 * @return unpinned model
	 * @throws ServerErrorException
	 * @throws BadRequestException
	 */
    @ApiOperation(value = "Unpin a collection of one or more Data Mining Models.",
    			  notes = "A uri filter parameter must be used to identify the desired components to unpin.",
                  nickname = "unpinModels",
                  httpMethod = "PUT",
                  response = AnalyticsTableCollection.class)
    @ApiResponses(value = { 
    		@ApiResponse(code = 200, message = "Models successfully unpinned."),
    		@ApiResponse(code = 404, response = ErrorResponse.class, 
    					 message = "The specified project was not found or no components matched the filter."),
    		@ApiResponse(code = 400, response = ErrorResponse.class, 
					 	 message = "Components in the filter do not map to models in this project.") })
    @ApiParam(name = "action=unpin", 
    		  value = "Specifies that the unpin action is to be performed on the collection of models")
    @RequestMapping(params ="action=unpin" , method = RequestMethod.PUT,
                    produces = { "application/vnd.sas.collection+json", 
                                 MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<AnalyticsTableCollection> unpin(
    		@ApiParam(name = "filter", 
    				  value = "A filter that identifies the component ids to unpin.") 
    		@RequestParam("filter") String filter, 
            @PathVariable("projectId") String projectId) throws ServerErrorException, BadRequestException {
        // Unpinning answers 200 with the collection the service returns; unlike register, it sets
        // no Location header.
        return new ResponseEntity<>(modelService.unpinModels(projectId, filter), HttpStatus.OK);
    }
    
    // Publishes the models chosen by the component-id filter to the caslib given by casLibUri;
    // both query parameters are required. Like registerCollection, it answers 201 with a Location
    // header taken from the result's self link.
    @ApiOperation(value = "Publish the models of a project",
            	  notes = "Publish the models of a project to an external data store like TERADATA, Hadoop, CAS etc.",
            	  nickname= "createPublishModels",
            	  httpMethod = "POST",
            	  response = PublishRepCollection.class)
    @ApiResponses(value = { 
    		@ApiResponse(code = 201, response = PublishRepCollection.class, message = "Created"),
    		@ApiResponse(code = 400, response = ErrorResponse.class,
                		 message = "The information sent in the request body contains an error or is incomplete.") })
    @RequestMapping(method = RequestMethod.POST, 
    			    value="/publish",
    				produces = { "application/vnd.sas.collection+json", 
    						     MediaType.APPLICATION_JSON_VALUE })

    public ResponseEntity<PublishRepCollection> publishModels(@ApiParam(name = "casLibUri", 
    																	value = "The casLib to publish to.") 
															@RequestParam("casLibUri") String casLibUri, 
    		 												@ApiParam(name = "filter", 
    		 														  value = "A filter that identifies the component ids to include in the publish.") 
		 													@RequestParam("filter") String filter,
		 													@PathVariable("projectId") String projectId) throws ServerErrorException, BadRequestException {

		// The service receives the project id, the filter and the caslib URI in that order, which
		// differs from the order in which the parameters are declared.
		PublishRepCollection result = modelService.publishProjectModels(projectId, filter, casLibUri);

		//set the location header to the self link of the result
		Link link = result.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
				.findFirst()
				.orElse(new Link("","",""));

		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type",  "application/vnd.sas.collection+json" );
		headers.set("Location", link.getUri());
		return new ResponseEntity<>(result, headers, HttpStatus.CREATED);
    }
    

    // Imports a model from a JSON request body posted to the collection root itself. Spring picks
    // this handler over getAll by HTTP method and over registerCollection by the action=register
    // parameter, which this mapping does not require.
    @ApiOperation(value ="Import a SAS Model",
            	  notes ="Import a SAS Model by specifying score code and/or ASTORE",
            	  nickname="createImportSASModel",
                  httpMethod = "POST",
                  response = AnalyticsTableCollection.class)
    @ApiResponses(value = { 
    		@ApiResponse(code = 201, response = AnalyticsTableCollection.class, message = "Imported"),
            @ApiResponse(code = 400, response = ErrorResponse.class, message = "Model import request is malformed.") })
    @RequestMapping(method = RequestMethod.POST,
            consumes = { "application/vnd.sas.analytics.data.mining.model.import.request+json",
            		     MediaType.APPLICATION_JSON_VALUE },
            produces = { "application/vnd.sas.collection+json", 
                         MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<AnalyticsTableCollection> importSASModel(
    		@PathVariable("projectId") String projectId,
            @RequestBody ModelImportRequest modelImportRequest) throws ServerErrorException, BadRequestException {

		// All validation of the import request happens in the import service. This handler only
		// adds the 201 status and the Location and Content-Type headers built from the result's
		// self link.
		AnalyticsTableCollection result = modelImportService.importModel(projectId, modelImportRequest);

		//set the location header to the self link of the result
		Link link = result.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
				.findFirst()
				.orElse(new Link("","",""));

		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type",  "application/vnd.sas.collection+json" );
		headers.set("Location", link.getUri());
		return new ResponseEntity<>(result, headers, HttpStatus.CREATED);
    }
}
