/*
 * Serves the jobs of a whole project over HTTP, with no segment or target narrowing. A GET builds
 * ListOptions from the optional query parameters, asks the job service for the project's jobs and
 * returns them as a paged collection with a self link. A POST checks the project id and the
 * current servlet request, then has the job service schedule jobs for the project with the
 * request's server name. Both handlers pass null in the id slot that the segment and target
 * controllers fill. Each handler returns status 200 with the service's result.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Class JobProjectCollectionController.
 */
@Controller
@RequestMapping("/projects/{projectId}/jobs")
public class JobProjectCollectionController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(JobProjectCollectionController.class);

	/**
	 * Spring-injected job service. Both handlers delegate their work to it.
	 */
	@Autowired
	private JobService jobService;

	@Autowired
	private ModelService modelService;

	/**
	 * Find all.
	 * 
	 * @param projectId
	 *            the project id
	 * @param start
	 *            the start
	 * @param limit
	 *            the limit
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Job>> findAll(
			@PathVariable("projectId") String projectId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
					throws FactoryMinerException {

		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);

		// Only the project id is logged; the sort and paging values are not.
		logger.debug("findAll(" + projectId + ",  [Sorting/Pagination info])");

		// The fallback view for toType is SUMMARY. The other list values may be null and pass
		// through unchanged.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));

		// null in the second slot is what separates a project-wide listing from the segment or
		// target listings, which use the same findAll method.
		List<Job> domainList = jobService.findAll(projectId, null, listOptions);

		Links links = new Links();
		// The self link is the bare collection path, for example /projects/p1/jobs.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/jobs"));

		// The count is the size of the returned list, and start and limit are echoed back as
		// given.
		ResourceCollection<Job> collection = new ResourceCollection<Job>(
				domainList, start, limit, new Long(domainList.size()), links,
				"application/vnd.sas.factoryminer.job+json,application/vnd.sas.factoryminer.job+xml");

		logger.debug("findAll completed successfully.");
		return new ResponseEntity<ResourceCollection<Job>>(collection,
				HttpStatus.OK);
	}

	/**
	 * Schedule jobs for project.
	 * 
	 * @param projectId
	 *            the project id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.POST }, produces = {
			"application/vnd.sas.factoryminer.job.ticket+json",
			"application/vnd.sas.factoryminer.job.ticket+xml",
			"application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<JobTicket> scheduleJobsForProject(
			@PathVariable("projectId") String projectId)
					throws FactoryMinerException {

		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);
		// The request is checked here because its server name is needed for scheduling below.
		ControllerExceptionHelper.checkParameterForNull(logger, "request",
				getServletRequest());

		logger.debug("scheduleJobsForProject(" + projectId + ")");
		JobTicket jobTicket = null;

		// getServerName returns the host name the client sent the request to.
		String serverName = getServletRequest().getServerName();
		// As in the listing, null takes the place of a segment or target id. The service's ticket
		// is returned unchanged.
		jobTicket = jobService.scheduleJobs(projectId, null, serverName);
		logger.debug("scheduleJobsForProject() successful");

		return new ResponseEntity<JobTicket>(jobTicket, HttpStatus.OK);
	}
}
