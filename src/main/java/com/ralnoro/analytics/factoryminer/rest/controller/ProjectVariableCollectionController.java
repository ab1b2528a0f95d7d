package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProjectVariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.Arrays;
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
 * This class supports the Project Variable collection resource. The base URL for this
 * resource is /projects/{projectId}/variables.
 */
@Controller
@RequestMapping("/projects/{projectId}/variables")
public class ProjectVariableCollectionController extends BaseController {

	/**
	 * Shared logger used for the parameter check and for debug tracing.
	 */
	public static final Logger logger = Logger.getLogger(ProjectVariableCollectionController.class);

	@Autowired
	private ProjectVariableMetadataService service;

	/***
	 * This HTTP GET method fetches a list of variables.
	 * <p>
	 * The GET method is constrained for repeatable reads by only reading the state of the target resource corresponding to the URL; in the absence of concurrent
	 * changes to the target resource the actual result of the operation is idempotent.
	 * 
	 * @param projectId the unique project identifier
	 * @param start specifies the first item from the result set to return
	 * @param limit specifies the maximum number of items to return
	 * @param filter specifies a SAS filter expression that can be used to filter collection results
	 * @param sortBy specifies the sort criteria
	 * @param viewType specifies the view type (summary if not given)
	 * @return a collection of zero or more variables
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = { "application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<ResourceCollection<ProjectVariableMetadata>> findAll(@PathVariable("projectId") String projectId,
			@RequestParam(value = "view", required = false) String viewType, @RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy, @RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

		logger.debug("findAll(" + projectId + ", [Sorting/Pagination info] )");

		List<ProjectVariableMetadata> domainList = null;

		// A missing view falls back to SUMMARY, while filter, sortBy, start and limit are passed
		// on as given, nulls included, so any paging defaults come from ListOptions and the
		// service.
		final ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));

		domainList = service.findAll(projectId, listOptions);

		Links links = new Links();
		// The self link is the bare collection path with no query string, e.g. project "p1" gives
		// "/projects/p1/variables".
		links.add(new Link("GET", "self", String.format("/projects/%s/variables", projectId)));

		// The count is the size of the list returned, not a total across pages: with start=20,
		// limit=10 and ten items back, count is 10. The last argument names the media types of the
		// items.
		ResourceCollection<ProjectVariableMetadata> collection = new ResourceCollection<ProjectVariableMetadata>(domainList, start, limit,
				(long) domainList.size(), links,
				"application/vnd.sas.factoryminer.project.variable+json,application/vnd.sas.factoryminer.project.variable+xml");

		logger.debug("findAll() successful");

		return new ResponseEntity<ResourceCollection<ProjectVariableMetadata>>(collection, HttpStatus.OK);
	}

	/**
	 * Create an initial set of variables for a specified project.
	 * 
	 * @param projectId an existing project id
	 * @return an initial set of variable objects for the project in the payload
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, produces = { "application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<List<ProjectVariableMetadata>> create(@PathVariable("projectId") String projectId)
			throws FactoryMinerException {

		// The project id is the only input; POST takes no request body.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

		logger.debug("createVariables(" + projectId + ")");

		List<ProjectVariableMetadata> domainList = null;

		// The service builds the initial variable set from the project itself.
		domainList = service.create(projectId);

		Link link = new Link("GET", "self", String.format("/projects/%s/variables", projectId));

		HttpHeaders responseHeaders = new HttpHeaders();
		// Location points at the collection, not at one item, because POST creates the whole set.
		responseHeaders.set("Location", link.getHref());

		logger.debug("create() successful");

		// 201 with the created list as the body and the Location header attached.
		return new ResponseEntity<List<ProjectVariableMetadata>>(domainList, responseHeaders, HttpStatus.CREATED);
	}

	/**
	 * This HTTP PUT method updates all of the attributes of an existing variable collection.
	 * 
	 * @param projectId The unique projectId.
	 * @param variables An array of project metadata variable objects to be saved
	 * 
	 * @return HTTP status code 204 (NO CONTENT) if all of the variables are updated successfully.
	 * 
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.PUT, consumes = { "application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<Void> update(@PathVariable("projectId") String projectId, @RequestBody ProjectVariableMetadata[] variables)
			throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		// A null array is checked here; an empty array is not, and reaches the service as an empty
		// list.
		ControllerExceptionHelper.checkParameterForNull(logger, "variables", variables);

		logger.debug("update(" + projectId + "ProjectVariableMetadata[])");

		// Arrays.asList gives a fixed-size list backed by the request array: the service can
		// replace elements, but add or remove throws UnsupportedOperationException.
		List<ProjectVariableMetadata> variableList = Arrays.asList(variables);
		service.update(projectId, variableList);

		logger.debug("update() successful");
		// 204 has no body, so a caller must GET the collection to see the stored values.
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
}
