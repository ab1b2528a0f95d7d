/*
 * Serves the models of a whole project. A GET lists them, and a POST creates one model for each
 * profile segment the project has. The POST fetches the project's segments and then, for each
 * segment, stores a fresh copy of the posted template and a model linked to that segment. Unlike
 * the target-level controller, the POST here returns no body and no Location header.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handles requests under a project; the projectId path variable from the class mapping reaches
 * both handlers.
 */
@Controller
@RequestMapping("/projects/{projectId}/models")
public class ModelProjectCollectionController extends BaseController{
	private static final Logger logger = Logger.getLogger(ModelProjectCollectionController.class);
  
	
	@Autowired
	private ModelService modelService;
	
	@Autowired
	private ModelTemplateService modelTemplateService;
	
	/**
	 * Lists the project's segments, which decide how many models a POST creates.
	 */
	@Autowired
	private ProfileSegmentService segmentService;
	
	/**
	 * Lists every model in the project using the caller's filter, sort, paging and view options.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {"application/vnd.sas.collection+json","application/vnd.sas.collection+xml","application/json","application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<Model>> findAll(
			@PathVariable(value = "projectId") String projectId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) 
		throws FactoryMinerException{	
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    	logger.debug("findAll(" + projectId + ",  [Sorting/Pagination info])");

		// SUMMARY is passed as the fallback view; start and limit may be null.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));  
		// Unlike the target-level listing, this service call takes only the project id, so models
		// from all targets and segments can appear.
		List<Model> domainList = this.modelService.findAll(projectId, listOptions);
		
    	//Add links to the project
		Links links = new Links();		
		// The self link mirrors the request path, e.g. "/projects/p1/models".
		links.add(new Link("GET", "self", "/projects/"+projectId+"/models"));

		//create collection
		ResourceCollection<Model> collection = new ResourceCollection<Model>(domainList, start, limit, (long)domainList.size(), links, "application/vnd.sas.factoryminer.model+json,application/vnd.sas.factoryminer.model+xml");

    	logger.debug("findAll completed successfully.");
    	return new ResponseEntity<ResourceCollection<Model>>(collection, HttpStatus.OK);
	}

	/**
	 * Creates models in bulk from one template body, one model per profile segment of the project,
	 * and answers 201 without a body.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = {RequestMethod.POST}, produces = {"application/vnd.sas.collection+json","application/vnd.sas.collection+xml","application/json","application/xml"})
	@ResponseBody
	public ResponseEntity<Void> create(
			@PathVariable(value = "projectId") String inputProjectId,
			@RequestBody ModelTemplate inputModelTemplate) 
		throws FactoryMinerException 
	{
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputProjectId", inputProjectId);
		// The template is checked before any segment is fetched, so a missing body stops the
		// request before any service call.
		ControllerExceptionHelper.checkParameterForNull(logger, "inputModelTemplate", inputModelTemplate);
		logger.debug("create(" + "inputProjectId=" + inputProjectId + ", inputModelTemplate=" + inputModelTemplate);

		// Fixed options with no filter and no sort, with start 0, limit 0 and the SUMMARY view,
		// used only to fetch the segments below.
		ListOptions listOptions = new ListOptions(null, null, 0l, 0, ViewTypeEnum.SUMMARY);  
		
		//get segments on project
		List<ProfileSegment> list = segmentService.findAll(inputProjectId, listOptions);
		
		//loop through collection and add models
		for(ProfileSegment toAddSegment : list){
			// A separate template is stored on each pass, so a project with 3 segments gets 3
			// templates and 3 models; with no segments nothing is created and 201 is still
			// returned.
			ModelTemplate modelTemplate = this.modelTemplateService.create(inputModelTemplate);
			// Each model takes its algorithm and name from its own stored template.
			Model domain = new Model();
			domain.setMiningAlgorithm(modelTemplate.getMiningAlgorithm());
			domain.setName(modelTemplate.getName());
	    	domain.setProjectId(inputProjectId);
	    	// The model is tied to the segment here, where the target-level controller sets a
	    	// target id instead.
	    	domain.setProfileSegmentId(toAddSegment.getId());
	    	domain.setModelFlowId(modelTemplate.getId());
	    	
	    	// create the Model
	    	modelService.create(domain);	
		}
    	
		// The empty headers mean the 201 carries no Location, since several resources may have
		// been created.
		ResponseEntity<Void> returnValue = new ResponseEntity<Void>(new HttpHeaders(), HttpStatus.CREATED);
		
    	logger.debug("create completed successfully.");
		return returnValue;
	}
}
