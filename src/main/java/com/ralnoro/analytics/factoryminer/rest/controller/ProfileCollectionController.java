package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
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

/**
 * This class extends the {@link BaseController} class and is the controller to
 * manage requests that are directed to a 'Project's Profile' collection.
 */
@Controller
@RequestMapping(value = "/projects/{projectId}/profile")
public class ProfileCollectionController extends BaseController {

	private static final Logger logger = Logger.getLogger(ProfileCollectionController.class);

	@Autowired
	private ProfileService service;

	/**
	 * This method handles a GET request to find all the profiles in a specific
	 * project.
	 * 
	 * @param projectId
	 *            The string ID of the project.
	 * @param viewType
	 *            The view type when GET'ing a resource. The default value is
	 *            'summary'.
	 * @param filter
	 *            The filter clause when GET'ing a resource.
	 * @param sortBy
	 *            The sort-by clause when GET'ing a resource.
	 * @param start
	 *            The index of the first item in the result set to return.
	 * @param limit
	 *            The maximum number of items to return.
	 * @return A {@link ResponseEntity} that contains the
	 *         {@link ResourceCollection}, an HTTP response header and an HTTP
	 *         status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
			MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Profile>> findAll(@PathVariable("projectId") String projectId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {

		// The project ID must be non-empty because it is passed to the service and spliced into
		// the self link.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

		logger.debug("findAll(" + projectId + ", [Sorting/Pagination info])");

		List<Profile> domainList = null;
		// SUMMARY is the fallback view here. Filter, sortBy, start and limit are passed as
		// received and may be null.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		// The project is passed as its own argument rather than placed in the list options.
		domainList = service.findAll(projectId, listOptions);

		Links links = new Links();
		// The path is singular "profile", matching the request mapping. For example, project p7
		// gives /projects/p7/profile.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/profile"));
		// The count is the size of the returned list. For example, 5 profiles returned with
		// limit=50 report 5. Start and limit are echoed as received.
		ResourceCollection<Profile> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(), links, "application/vnd.sas.factoryminer.profile+json,"
						+ "application/vnd.sas.factoryminer.profile+xml");

		logger.debug("findAll() successful");

		return new ResponseEntity<>(collection, HttpStatus.OK);
	}

	/**
	 * This method handles a POST request to create a new profile for a
	 * specific project.
	 * 
	 * @param projectId
	 *            The string ID of the project.
	 * @return A {@link ResponseEntity} that contains the {@link Profile}, an
	 *         HTTP response header and an HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.POST }, produces = { MediaType.APPLICATION_JSON_VALUE,
			MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<Profile> create(@PathVariable("projectId") String projectId) throws FactoryMinerException {

		// Creation needs only the project ID. This POST takes no request body and declares no
		// consumed media types.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

		logger.debug("create(" + projectId + ")");

		Profile domain = service.create(projectId);

		// The Location header is taken from the new profile's self link. This check follows
		// service.create, so a profile without that link fails the request after it has already
		// been created.
		Link link = getLinkRelation(domain.getLinks(), "self");
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

		logger.debug("create(" + projectId + ") - successful");
		// Answers 201 with the new profile and its Location header.
		return new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
	}
}
