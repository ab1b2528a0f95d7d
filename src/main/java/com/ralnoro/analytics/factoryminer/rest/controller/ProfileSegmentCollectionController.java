/*
 * Serves two project-wide segment endpoints: a filtered, paged listing of segments and a zip
 * download of score code. The listing takes the usual path of id check, ListOptions, service call,
 * and a ResourceCollection with a self link. The download writes straight to the servlet response:
 * headers are set first, then the service streams files into the response's output stream, and
 * that stream is closed in a finally block however the call ends.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/projects/{projectId}/segments")
public class ProfileSegmentCollectionController extends BaseController{
	//Logger
	private static final Logger logger = Logger.getLogger(ProfileSegmentCollectionController.class);
	
	//Autowired Services
	@Autowired
	private ProfileSegmentService service;
	
	/**
	 * Unlike the profile metadata listing, this one asks the service by project id alone; absent
	 * query parameters reach ListOptions as null.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, 
	method=RequestMethod.GET, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileSegment>> findAll(@PathVariable("projectId") String projectId,
			@RequestParam(value="view", required=false) String viewType,
			@RequestParam(value="filter", required=false) String filter, 
			@RequestParam(value="sortBy", required=false) String sortBy, 
			@RequestParam(value="start", required=false) Long start, 
			@RequestParam(value="limit", required=false) Integer limit) throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		logger.debug("findAll(projectId=" + projectId + ", [Sorting/Pagination info])");
		
		List<ProfileSegment> domainList = null;
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		domainList = this.service.findAll(projectId, listOptions);
		
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/segments"));

		// start and limit are echoed from the request, and the count is the size of the returned
		// list.
		ResourceCollection<ProfileSegment> collection = new ResourceCollection<ProfileSegment>(domainList, start, limit, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.segment+json,application/vnd.sas.factoryminer.profile.segment+xml");
		logger.debug("findAll() successful");
		return new ResponseEntity<ResourceCollection<ProfileSegment>>(collection, HttpStatus.OK);
	}

	/**
	 * Returns void and writes the body itself through the HttpServletResponse, so no
	 * ResponseEntity is built. A missing champion parameter defaults to false, and missing segment
	 * or model filters take the empty default instead of null.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value="/scoreCode", 
	method=RequestMethod.GET, 
	produces="application/zip")
	public void getScoreCode(@PathVariable("projectId") String projectId,
			@RequestParam(value="champion", required=false, defaultValue="false") Boolean championsOnly, 
			@RequestParam(value="segmentId", required=false, defaultValue="") String[] segmentIdFilter, 
			@RequestParam(value="modelId", required=false, defaultValue="") String[] modelIdFilter, 
			HttpServletResponse response) throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		logger.debug(String.format("getScoreCode(projectId=%s, segmentIdFilter=%s, modelIdFilter=%s, championsOnly=%s)", projectId, Arrays.toString(segmentIdFilter), Arrays.toString(modelIdFilter), championsOnly));
		
		ServletOutputStream outputStream = null;
		
		try{
	        response.setContentType("application/zip");
	        String headerKey = "Content-Disposition";
	        // Content type and disposition are set before the output stream is fetched, so they
	        // come before any body bytes; project p1 yields the download name p1.score.sas.zip.
	        String headerValue = String.format("attachment; filename=\"%s.%s.zip\"", projectId, "score.sas");
	        response.setHeader(headerKey, headerValue);
	 
	        outputStream = response.getOutputStream();
	        
	        // The service writes the zip contents directly into the response stream, with
	        // championsOnly and both id filters passed through unchanged.
	        this.service.streamScoreFiles(projectId, championsOnly, segmentIdFilter, modelIdFilter, outputStream);
	        
	        response.setStatus(200);
		} catch(ResourceNotFoundException se) {
			logger.error("Failed to stream score code", se);
			
			// Report the failure as a plain-text attachment instead of the zip
			response.setStatus(200);
			response.setContentType("text/plain");
			String headerKey = "Content-Disposition";
			String headerValue = "attachment; filename=\"error.log\"";
			response.setHeader(headerKey, headerValue);
			try {
				// The exception message is written as the body of the same stream while the status
				// stays 200, so the client receives a downloadable error.log rather than an HTTP
				// error; a failure to write it is only logged.
				outputStream.write(se.getMessage().getBytes());
			} catch (IOException e) {
				logger.error("Failed to write error message to output stream", e);
			}
		} catch(IOException e) {
			logger.fatal("Failed to open output stream", e);
			
			// An IOException, such as one from getOutputStream, sets status 500 and is rethrown
			// wrapped in FactoryMinerException.
			response.setStatus(500);
			throw new FactoryMinerException(e);
		} finally {
			// outputStream is null only if getOutputStream never returned, so close runs whenever
			// the stream was obtained, on success and on both failure paths; a failure to close is
			// only logged.
			if (null != outputStream){
		        try {
					outputStream.close();
				} catch (IOException e) {
					logger.warn("Failed to close output stream", e);
				}
			}
		}
		logger.debug("findAll() successful");
	}
}
