/*
 * Handles one profile in a project: HEAD and GET on the profile itself, plus GET and PUT on its
 * segment and target exclude lists. Each handler checks the project and profile ids and then calls
 * one of three injected services. The list endpoints wrap the service result in a
 * ResourceCollection that carries a self link and the item media types. HEAD reuses the GET
 * handler and keeps only its status. The segment and target pairs mirror each other, differing
 * only in service, element type, path suffix and media types.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.ProfileService;
import com.ralnoro.analytics.factoryminer.services.ProfileTargetService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/projects/{projectId}/profile/{profileId}")
public class ProfileResourceController extends BaseController {
	//Logger
	private static final Logger logger = Logger.getLogger(ProfileResourceController.class);
	
	//Autowired Services
	@Autowired
	private ProfileService profileService;
	/**
	 * Used only by the two segmentExcludeList handlers.
	 */
	@Autowired
	private ProfileSegmentService profileSegmentService;
	/**
	 * Used only by the two targetExcludeList handlers.
	 */
	@Autowired
	private ProfileTargetService profileTargetService;
	
	/**
	 * Answers HEAD by running find and keeping only its status code, so the ids are checked and
	 * the profile is loaded exactly as for GET, but the body is dropped. Because find returns 200
	 * or throws, a successful HEAD is always 200, and failures surface as the exception from find.
	 * The call goes through this rather than through the Spring proxy, so find's annotations are
	 * not applied again; head carries its own PreAuthorize.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value={"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("projectId") String projectId,
			@PathVariable("profileId") String profileId)
					throws FactoryMinerException {
    	logger.debug("head(projectId=" + projectId + ", profileId=" + profileId +")");
		return new ResponseEntity<Void>(this.find(projectId, profileId).getStatusCode());
	}
	
	// Find the profile.
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, 
					method=RequestMethod.GET, 
					produces={"application/vnd.sas.factoryminer.profile+json", "application/vnd.sas.factoryminer.profile+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<Profile> find(@PathVariable("projectId") String projectId,
										@PathVariable("profileId") String profileId) 
										throws FactoryMinerException {
    	// These checks also run for HEAD, because head delegates to find.
    	ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    	ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
    	logger.debug("find(projectId=" + projectId + ", profileId=" + profileId +")");
    	
		Profile domain = null;
		// The profile is returned with status 200 exactly as the service gives it; no links are
		// added for a single profile.
		domain = this.profileService.find(projectId, profileId);
		
		logger.debug("find() successful");
		return new ResponseEntity<Profile>(domain, HttpStatus.OK);
	}
	
	// Get the list of excluded segments.
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value="/segmentExcludeList", 
	method=RequestMethod.GET, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileSegment>> getSegmentExcludeList(@PathVariable("projectId") String projectId,
			@PathVariable("profileId") String profileId) 
					throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
	    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
		logger.debug("getSegmentExcludeList(projectId=" + projectId + ", profileId=" + profileId);
		
		List<ProfileSegment> domainList = null;
		// The whole exclude list is returned, so null start and limit are passed to the collection
		// below, and the count equals the list size.
		domainList = this.profileSegmentService.getSegmentExcludeList(projectId, profileId);
		
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile/" + profileId + "/segmentExcludeList"));
		
		// The last argument names the media types of the segments inside the collection, which are
		// separate from the collection types listed in produces.
		ResourceCollection<ProfileSegment> collection = new ResourceCollection<ProfileSegment>(domainList, null, null, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.segment+json,application/vnd.sas.factoryminer.profile.segment+xml");
		logger.debug("getSegmentExcludeList() successful");	
		return new ResponseEntity<ResourceCollection<ProfileSegment>>(collection, HttpStatus.OK);
	}
	
	// Update the list of excluded segments.
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value="/segmentExcludeList", 
	method=RequestMethod.PUT, 
	consumes={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileSegment>> updateSegmentExcludeList(@PathVariable("projectId") String projectId,
						  @PathVariable("profileId") String profileId,
						  @RequestBody ProfileSegment[] excludeList)
			throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
	    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
		logger.debug("updateSegmentExcludeList(projectId=" + projectId + ", profileId=" + profileId + ", excludeList = " + (excludeList == null ? "null" : excludeList.toString()));

		List<ProfileSegment> domainList = null;
		// The request body array is copied into an ArrayList so the service gets a resizable list;
		// Arrays.asList alone would be fixed-size and backed by the array.
		List<ProfileSegment> segmentList = new ArrayList<ProfileSegment>(Arrays.asList(excludeList));
		// The response carries the list the service returns, not the submitted array; for example,
		// sending three segments and getting two back yields a count of 2.
		domainList = this.profileSegmentService.updateSegmentExcludeList(projectId, profileId, segmentList);
		
		Links links = new Links();
		// The self link points at the GET form of the same path, so a client can re-read the list
		// after sending it.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile/" + profileId + "/segmentExcludeList"));
		
		ResourceCollection<ProfileSegment> collection = new ResourceCollection<ProfileSegment>(domainList, null, null, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.segment+json,application/vnd.sas.factoryminer.profile.segment+xml");
		logger.debug("updateSegmentExcludeList() successful");	
		return new ResponseEntity<ResourceCollection<ProfileSegment>>(collection, HttpStatus.OK);
	}

	// Get the list of excluded targets.
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value="/targetExcludeList", 
	method=RequestMethod.GET, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileTarget>> getTargetExcludeList(@PathVariable("projectId") String projectId,
			@PathVariable("profileId") String profileId) 
					throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
	    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
		logger.debug("getTargetExcludeList(projectId=" + projectId + ", profileId=" + profileId);
		
		List<ProfileTarget> domainList = null;
		// Mirrors getSegmentExcludeList, using the target service and ProfileTarget items.
		domainList = this.profileTargetService.getTargetExcludeList(projectId, profileId);
		
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile/" + profileId + "/targetExcludeList"));
		
		// As for segments, no paging values are passed, the count comes from the list size, and
		// the item media types name profile targets.
		ResourceCollection<ProfileTarget> collection = new ResourceCollection<ProfileTarget>(domainList, null, null, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.target+json,application/vnd.sas.factoryminer.profile.target+xml");
		logger.debug("getTargetExcludeList() successful");	
		return new ResponseEntity<ResourceCollection<ProfileTarget>>(collection, HttpStatus.OK);
	}
	
	// Update the list of excluded targets.
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value="/targetExcludeList", 
	method=RequestMethod.PUT, 
	consumes={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE}, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileTarget>> updateTargetExcludeList(@PathVariable("projectId") String projectId,
						  @PathVariable("profileId") String profileId,
						  @RequestBody ProfileTarget[] excludeList)
			throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
	    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
		logger.debug("updateTargetExcludeList(projectId=" + projectId + ", profileId=" + profileId + ", excludeList = " + (excludeList == null ? "null" : excludeList.toString()));

		List<ProfileTarget> domainList = null;
		// This is the same copy into a modifiable ArrayList as for segments, here handed to the
		// target service.
		List<ProfileTarget> targetList = new ArrayList<ProfileTarget>(Arrays.asList(excludeList));
		// The response is built from the list the target service returns.
		domainList = this.profileTargetService.updateTargetExcludeList(projectId, profileId, targetList);
		
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile/" + profileId + "/targetExcludeList"));
		
		ResourceCollection<ProfileTarget> collection = new ResourceCollection<ProfileTarget>(domainList, null, null, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.target+json,application/vnd.sas.factoryminer.profile.target+xml");
		logger.debug("updateTargetExcludeList() successful");	
		return new ResponseEntity<ResourceCollection<ProfileTarget>>(collection, HttpStatus.OK);
	}
}
