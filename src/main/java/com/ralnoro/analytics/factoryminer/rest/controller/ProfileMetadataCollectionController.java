/*
 * Serves the GET listing of metadata entries for one profile in a project. Both path ids are
 * checked, the query parameters are packed into a ListOptions, the injected service returns the
 * list, and the result is wrapped in a ResourceCollection with self and parent links and returned
 * with status 200.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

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
@RequestMapping("/projects/{projectId}/profile/{profileId}/metadata")
public class ProfileMetadataCollectionController extends BaseController{
	//Logger
	private static final Logger logger = Logger.getLogger(ProfileMetadataCollectionController.class);
	
	//Autowired Services
	@Autowired
	private ProfileMetadataService service;
	
	/**
	 * Requires the PRIV_FCMRApplicationAccess authority; every query parameter is optional, so
	 * filter, sortBy, start, limit and view can each arrive as null and are passed on unchanged.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, 
	method=RequestMethod.GET, 
	produces={"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ProfileMetadata>> findAll(@PathVariable("projectId") String projectId,
			@PathVariable("profileId") String profileId,
			@RequestParam(value="view", required=false) String viewType,
			@RequestParam(value="filter", required=false) String filter, 
			@RequestParam(value="sortBy", required=false) String sortBy, 
			@RequestParam(value="start", required=false) Long start, 
			@RequestParam(value="limit", required=false) Integer limit) throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "profileId", profileId);
		logger.debug("findAll(projectId=" + projectId + ", profileId=" + profileId + ", [Sorting/Pagination info])");
		
		List<ProfileMetadata> domainList = null;
		// Filter, sort, paging and view choice travel to the service together in one ListOptions;
		// the raw view string is resolved through ViewTypeEnum.toType with SUMMARY as its second
		// argument.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		domainList = this.service.findAll(projectId, profileId, listOptions);
		
		Links links = new Links();
		// Both links are rebuilt from the path ids, and the parent drops the trailing /metadata;
		// for example, project p1 and profile f2 give /projects/p1/profile/f2/metadata and
		// /projects/p1/profile/f2.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile/" + profileId + "/metadata"));
		links.add(new Link("GET", "parent", "/projects/" + projectId + "/profile/" + profileId));

		// The request's start and limit are echoed back as given, while the count is the size of
		// the returned list, so limit 10 with 4 results gives a count of 4; domainList is
		// dereferenced here, so the service has to return a list.
		ResourceCollection<ProfileMetadata> collection = new ResourceCollection<ProfileMetadata>(domainList, start, limit, (long)domainList.size(), links, "application/vnd.sas.factoryminer.profile.metadata+json,application/vnd.sas.factoryminer.profile.metadata+xml");
		logger.debug("findAll() successful");
		return new ResponseEntity<ResourceCollection<ProfileMetadata>>(collection, HttpStatus.OK);
	}
}
