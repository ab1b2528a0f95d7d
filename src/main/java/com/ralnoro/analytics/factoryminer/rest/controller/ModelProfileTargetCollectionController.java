/*
 * Serves the collection of models under one project target: a GET lists them and a POST builds a
 * new model from a supplied template. The POST first stores a template through the template
 * service and then uses the stored template's algorithm, name and id to create the model, so both
 * calls share one request and one transactional scope. Both handlers check their path values
 * through ControllerExceptionHelper before calling a service. The self links and the Location
 * header are built from the path values or from the created model's links.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handles requests under a project's target; the projectId and targetId path variables from the
 * class-level mapping reach every handler.
 */
@Controller
@RequestMapping("/projects/{projectId}/targets/{targetId}/models")
public class ModelProfileTargetCollectionController extends BaseController 
{
	private static final Logger logger = Logger.getLogger(ModelProfileTargetCollectionController.class);
  
	/**
	 * Loads and creates the models; findAll filters them by project and target.
	 */
	@Autowired
	private ModelService modelService;

	/**
	 * Stores the template that a new model is built from, before the model itself is created.
	 */
	@Autowired
	private ModelTemplateService modelTemplateService;
  
	/**
	 * Lists the models of one target, accepting an empty path or a trailing slash, and returns
	 * them in a collection envelope.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"},
			method = {RequestMethod.GET}, 
			produces = {"application/vnd.sas.collection+json","application/vnd.sas.collection+xml","application/json","application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<Model>> findAll(
			@PathVariable(value = "projectId") String projectId,
			@PathVariable(value = "targetId") String targetId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException
	{
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "targetId", targetId);
		
    	logger.debug("findAll(projectId="+projectId+", targetId="+targetId+", [Sorting/Pagination info])");

		List<Model> domainList = null;
		// All five query values go to the service unchanged, and SUMMARY is passed as the fallback
		// view when the view argument gives no type; start and limit may be null here.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));  
		
		// get results
     	domainList = this.modelService.findAll(projectId, targetId, listOptions);
     	
     	// create on-the-fly collection
		Links links = new Links();
		// The self link echoes the request path, so a request for project p1 and target t1 yields
		// "/projects/p1/targets/t1/models".
		links.add(new Link("GET", "self", "/projects/"+projectId+"/targets/"+targetId+"/models"));
		
		//create collection
		ResourceCollection<Model> collection = new ResourceCollection<Model>(domainList, start, limit, (long)domainList.size(), links, "application/vnd.sas.factoryminer.model+json,application/vnd.sas.factoryminer.model+xml");
     	
    	logger.debug("findAll completed successfully.");
		// The count placed in the collection is the size of the returned list, not a separately
		// computed total.
		return new ResponseEntity<ResourceCollection<Model>>(collection, HttpStatus.OK);
	}
	
	/**
	 * Creates one model for this target from a template body. It returns 201 with the model and a
	 * Location header.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"},
					method = { RequestMethod.POST }, 
					consumes = {"application/vnd.sas.factoryminer.template+json","application/vnd.sas.factoryminer.template+xml","application/json","application/xml"}, 
					produces = {"application/vnd.sas.factoryminer.model+json","application/vnd.sas.factoryminer.model+xml","application/json","application/xml"}	)
	@ResponseBody
	@Transactional(rollbackFor = FactoryMinerException.class)
	public ResponseEntity<Model> create(
			@PathVariable(value = "projectId") String inputProjectId,
			@PathVariable(value = "targetId") String inputTargetId,
			@RequestBody ModelTemplate inputModelTemplate) throws FactoryMinerException
	{
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputProjectId", inputProjectId);
		
		// Both ids must be non-empty and the template non-null before any service is called.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputTargetId", inputTargetId);
		
		ControllerExceptionHelper.checkParameterForNull(logger, "inputModelTemplate", inputModelTemplate);
		
    	logger.debug("create(" + "inputProjectId=" + inputProjectId +         ", inputTargetId=" + inputTargetId +         ", inputModelTemplate=" + inputModelTemplate);

		// Groups the template and model creation so that both run as one call inside create, which
		// carries the rollback rule for FactoryMinerException.
		class TransactionWrapper 
		{	
			/**
			 * The template is stored first because the model needs the stored template's id; a
			 * failure at either step throws FactoryMinerException out of create.
			 */
			public Model createModel(ModelTemplate inputModelTemplate, String inputProjectId, String inputTargetId)
					throws FactoryMinerException
			{
				// Create the ModelTemplate from the template.
		    	ModelTemplate modelTemplate = ModelProfileTargetCollectionController.this.modelTemplateService.create(inputModelTemplate);
	
		    	// The model is assembled here rather than taken from the request, so only the
		    	// fields set below reach modelService.create.
		    	Model returnValue = new Model();
		    	// The algorithm and the name are copied from the stored template, not from the
		    	// request body.
		    	returnValue.setMiningAlgorithm(modelTemplate.getMiningAlgorithm());

		    	returnValue.setName(modelTemplate.getName());
		    	
		    	// The project and target come from the path, which ties the model to this URL.
		    	returnValue.setProjectId(inputProjectId);
		    	
		    	returnValue.setProfileTargetId(inputTargetId);
		    	
		    	// The stored template's id becomes the model's flow id, linking the model to the
		    	// template it was built from.
		    	returnValue.setModelFlowId(modelTemplate.getId());

		    	// create the Model
		    	returnValue = ModelProfileTargetCollectionController.this.modelService.create(returnValue);
				
				// Returns the service's result, not the object built above, so server-assigned
				// fields such as links are kept.
				return returnValue;
			}
		}
		
    	// Path values are passed in again so the local class does not read the enclosing method's
    	// parameters.
    	Model domain2Return = new TransactionWrapper().createModel(inputModelTemplate, inputProjectId, inputTargetId);

    	// get the new URI and put it in the response header
		final Link link = getLinkRelation(domain2Return.getLinks(), "self");
		
        // The model must carry a "self" link; without one this check runs before the Location
        // header would need link.getHref().
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
         
    	HttpHeaders responseHeaders = new HttpHeaders();
		// Location points at the new model as given by the service's self link.
		responseHeaders.set("Location", link.getHref());
		// 201 Created, with the created model as the body.
		ResponseEntity<Model> returnValue = new ResponseEntity<Model>(domain2Return, responseHeaders, HttpStatus.CREATED);
		
    	logger.debug("create completed successfully.");
        return returnValue;
	}
}
