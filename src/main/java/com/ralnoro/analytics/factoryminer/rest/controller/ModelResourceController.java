/*
 * Serves a single model by id: HEAD, GET, PUT and DELETE on the model, plus sub-resources for its
 * status, name, results, champion policy, job log and exported score data. Each handler checks its
 * path value through ControllerExceptionHelper and then delegates to ModelService, wrapping the
 * service's result in a status code. HEAD reuses the GET handler so both return the same status.
 * The log and score-data handlers write straight to the servlet response: they set headers, stream
 * through the service, and close the stream in a finally block. They differ on failure: the log
 * handler rethrows, while the score-data handler maps some exceptions to status codes.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.OperationCancelledException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handles requests under one model id; every handler reads the id from the modelId path variable.
 */
@Controller
@RequestMapping("/models/{modelId}")
public class ModelResourceController extends BaseController {
	private static final Logger logger = Logger.getLogger(ModelResourceController.class);
  
	@Autowired
	private ModelService modelService;

	/**
	 * Runs the full GET lookup and keeps only its status, so an exception thrown by find reaches
	 * the caller from HEAD just as from GET.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"},  method = {RequestMethod.HEAD})
	@ResponseBody
	public ResponseEntity<Void> head(
			@PathVariable(value = "modelId") String modelId)
			throws FactoryMinerException {
		
    	// This runs before find checks the id, so an empty id is logged before it is rejected.
    	logger.debug("head(modelId=" + modelId +")");
  
    	// By returning the status here the HEAD method return code will be consistent with the GET method.
		return new ResponseEntity<Void>(find(modelId).getStatusCode());	
	}
	
	/**
	 * Returns the model with this id as given by the service, with status 200.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"},
			method = {RequestMethod.GET},
			produces = {"application/vnd.sas.factoryminer.model+json",
					"application/vnd.sas.factoryminer.model+xml",
					"application/json",
					"application/xml"} )   
	@ResponseBody
	public ResponseEntity<Model> find(@PathVariable(value = "modelId") String modelId)
			throws FactoryMinerException {
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
	
    	logger.debug("find(" + "modelId = " + modelId + ")");

    	// Whether the id exists is decided by the service; this handler adds no not-found branch
    	// of its own.
    	Model model = this.modelService.find(modelId);
		
    	logger.debug("find() successful");
    	return new ResponseEntity<Model>(model, HttpStatus.OK);
	}
	
	/**
	 * Replaces the model with the request body and returns the service's updated result.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, 
			method = {RequestMethod.PUT}, 
			consumes = {"application/vnd.sas.factoryminer.model+json","application/vnd.sas.factoryminer.model+xml","application/json", "application/xml"},
			produces = {"application/vnd.sas.factoryminer.model+json","application/vnd.sas.factoryminer.model+xml","application/json","application/xml"})   
	@ResponseBody
	public ResponseEntity<Model> update(
			@PathVariable(value = "modelId") String modelId,
			@RequestBody Model model) 
		throws FactoryMinerException {
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", model);
		logger.debug("update("+ "modelId = " + modelId + ", model)");
		    	
		// The path id overwrites any id in the body, so the update always targets the model named
		// in the URL.
		model.setId(modelId);
		Model domain = this.modelService.update(model);
		
    	logger.debug("update() successful");
		return new ResponseEntity<Model>(domain, HttpStatus.OK);
	}

	/**
	 * Deletes the model and answers 204 with no body.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"},  method = {RequestMethod.DELETE})
	@ResponseBody
	public ResponseEntity<Void> delete(@PathVariable(value="modelId") String modelId)
    		throws FactoryMinerException {

		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		
    	logger.debug("delete(" + "modelId = " + modelId + ")");

    	// Any FactoryMinerException thrown by the service reaches the caller, so 204 is only
    	// returned after the delete call completes.
    	this.modelService.delete(modelId);
		
    	logger.debug("delete() successful");
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
 	
	/**
	 * Updates only the status through a dedicated service call; the path id again overwrites the
	 * body's id.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/status", 
			method = {RequestMethod.PUT}, 
			consumes = {"application/vnd.sas.factoryminer.model+json",
						"application/vnd.sas.factoryminer.model+xml",
						"application/json", 
						"application/xml"},
			produces = {"application/vnd.sas.factoryminer.model+json",
						"application/vnd.sas.factoryminer.model+xml",
						"application/json",
						"application/xml"})   
	@ResponseBody
	public ResponseEntity<Model> updateStatus(
			@PathVariable(value = "modelId") String modelId,
			@RequestBody Model model) 
		throws FactoryMinerException {
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", model);
		logger.debug("updateStatus("+ "modelId = " + modelId + ", ...)");
		
		model.setId(modelId);
		Model domain = this.modelService.updateStatus(model);
		
    	logger.debug("updateStatus() successful");
		return new ResponseEntity<Model>(domain, HttpStatus.OK);
	}

	/**
	 * Renames the model; only the body's name is read, and the rest of the body is ignored.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/name", 
			method = {RequestMethod.PUT}, 
			consumes = {"application/vnd.sas.factoryminer.model+json",
						"application/vnd.sas.factoryminer.model+xml",
						"application/json", 
						"application/xml",},
			produces = {"application/vnd.sas.factoryminer.model+json",
						"application/vnd.sas.factoryminer.model+xml",
						"application/json", 
						"application/xml"})   
	@ResponseBody
	public ResponseEntity<Model> updateName(
			@PathVariable(value = "modelId") String modelId,
			@RequestBody Model model) 
		throws FactoryMinerException {
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", model);
		// A null name is not rejected here; it is passed on to the service as is.
		String newModelName = model.getName();
		logger.debug("updateName("+ "modelId = " + modelId + ", name=" + newModelName + ")");
	
		Model domain = this.modelService.updateName(modelId,  newModelName);
		
    	logger.debug("updateStatus() successful");
		return new ResponseEntity<Model>(domain, HttpStatus.OK);
	}

	/**
	 * Lists the model's result reports in a collection envelope without paging.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/results",
					method = {RequestMethod.GET},
					produces = {"application/vnd.sas.collection+xml", "application/vnd.sas.collection+json", "application/xml","application/json"})   
	@ResponseBody
	public ResponseEntity<ResourceCollection<Report>> getResults(@PathVariable(value = "modelId") String modelId)
    		throws FactoryMinerException {

		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		
    	logger.debug("getResults(" + "modelId = " + modelId + ")");

    	List<Report> domainList = this.modelService.getModelResults(modelId); 
    	
		Links links = new Links();
		links.add(new Link("GET", "self", "/models/" + modelId + "/results"));
		// Start and limit are passed as null because the full report list is returned; the count
		// is the list's size.
		ResourceCollection<Report> reportCollection = 
				new ResourceCollection<Report>(domainList, null, null, (long)domainList.size(), links, "application/vnd.sas.factoryminer.report+json,application/vnd.sas.factoryminer.report+xml" );

    	logger.debug("getResults() successful");
		return new ResponseEntity<ResourceCollection<Report>>(reportCollection, HttpStatus.OK);
	}
	
	/**
	 * Sets how the champion model is chosen, reading the policy from the raw request body.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/champion", 
			method = {RequestMethod.PUT}, 
			consumes = {"application/json", "application/xml"},
			produces = {"application/json", "application/xml"})   
	@ResponseBody
	public ResponseEntity<Void> overrideChampion(
			@PathVariable(value = "modelId") String modelId,
			@RequestBody String policy) 
		throws FactoryMinerException {
		
		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		logger.debug("overrideChampion("+ "modelId = " + modelId + ", ...)");
		
		// A missing body counts as "override".
		if(policy == null){
			policy = "override";
		}
		
		// Only "override" or "calculate", in any letter case, reach the service; any other value
		// skips the service call and still returns 200.
		if("override".equalsIgnoreCase(policy) || "calculate".equalsIgnoreCase(policy)){
			this.modelService.overrideChampion(modelId, policy);
		}
		
    	logger.debug("overrideChampion() successful");
		return new ResponseEntity<Void>(HttpStatus.OK);
	}
	
	/**
	 * Streams the model's job log as a plain-text download, writing directly to the servlet
	 * response instead of returning a body.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/log", method = {RequestMethod.GET}, produces = "text/plain" )    
	public void getJobLog(
			@PathVariable(value = "modelId") String modelId,
			HttpServletResponse response)
    		throws FactoryMinerException {

		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		
    	logger.debug("getJobLog(" + "modelId = " + modelId + ")");
		
		// Declared outside the try so the finally block can close whatever stream was opened.
		ServletOutputStream outputStream = null;
		
		try{
			//set HTTP response
		    response.setContentType("text/plain");
		    
		    //set content length from the size of the model's log file
		    response.setContentLength((int)this.modelService.getModelLogFileSize(modelId));        
		    
		    //regular HTTP Response
		    String headerKey = "Content-Disposition";
		    // The download name is fixed to "DMWB.log", whatever the model id.
		    String headerValue = String.format("attachment; filename=\"%s\"", "DMWB.log");
		    response.setHeader(headerKey, headerValue);
			// Headers and content length are set before the stream is taken, since they must be in
			// place before body bytes are written.
			outputStream = response.getOutputStream();

			//Ready to call modelService
			this.modelService.streamLogFile(modelId, outputStream);
			 
			//success code
			response.setStatus(HttpServletResponse.SC_OK);
			
		}
		catch(IOException e){
			// An I/O failure here is rethrown as FactoryMinerException, unlike getScoreData, which
			// turns it into a status code.
			logger.fatal("Failed to open output stream", e);
			throw new FactoryMinerException(e);
		}		
		finally{
			// The stream is closed on success and on failure; a failed close is only logged, so it
			// does not hide an earlier exception.
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.warn("Failed to close output stream", e);
				}
		}
		
    	// Not reached after a FactoryMinerException from the service, which reaches the caller.
    	logger.debug("getJobLog() successful");
	}
	
	/**
	 * Streams the model's exported score data as a zip download and maps known failures to HTTP
	 * status codes.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/scoreData", method = {RequestMethod.GET}, produces = {"application/zip"})
	@ResponseBody
	public void getScoreData(
			@PathVariable(value = "modelId") String modelId,
			HttpServletResponse response)
    		throws FactoryMinerException {

		// verify that no null parameters have been passed in
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		
    	logger.debug("getScoreData(" + "modelId = " + modelId + ")");
		
		ServletOutputStream outputStream = null;

		try{
			//set HTTP response
		    response.setContentType("application/zip");
		    
		    //regular HTTP Response
		    String headerKey = "Content-Disposition";
		    // The attachment is named "Exports" for every model.
		    String headerValue = String.format("attachment; filename=\"%s\"", "Exports");
		    response.setHeader(headerKey, headerValue);
			// Content length is not set here, unlike the log download.
			outputStream = response.getOutputStream();

			//Ready to call modelService
			this.modelService.streamExportedData(modelId, outputStream);
			 
			//success code
			response.setStatus(HttpServletResponse.SC_OK);
			
		}
		catch(ResourceNotFoundException rnfe){
			// A missing model or missing export data becomes 404 instead of an exception.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);	
		}
		catch(OperationCancelledException e){
			// A cancelled operation becomes 410 Gone; any exception not caught in this block
			// propagates to the caller.
			response.setStatus(HttpServletResponse.SC_GONE);	
		}
		catch(IOException e){
			logger.error("Failed to open output stream", e);
			// A stream failure is reported as a server error.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}		
		finally{
			// Closes the stream after success and after every caught failure; a close error is
			// only logged.
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException e) {
					logger.warn("Failed to close output stream", e);
				}
		}
		
    	// Logged on the 404, 410 and 500 paths too, since those catches return normally.
    	logger.debug("getScoreData() successful");
	}
}
