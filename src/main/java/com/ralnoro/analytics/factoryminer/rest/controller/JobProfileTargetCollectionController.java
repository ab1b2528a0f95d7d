/*
 * Serves the jobs that belong to one target of a project over HTTP, in the same way the segment
 * controller does for segments. A GET validates the project and target ids, builds ListOptions
 * from the query parameters and returns the service's list as a paged collection with a self link.
 * A POST validates the same ids and the current servlet request, then has the job service schedule
 * jobs for the target using the request's server name. Both handlers share only the logger and the
 * injected JobService, and each answers with status 200 on success.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.JobService;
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
 * The Class JobProfileTargetCollectionController.
 */
@Controller
@RequestMapping("/projects/{projectId}/targets/{targetId}/jobs")
public class JobProfileTargetCollectionController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(JobProfileTargetCollectionController.class);
	/**
	 * Spring-injected service. Its findAll and scheduleJobs take the target id in the same slot
	 * where the segment controller passes a segment id.
	 */
	@Autowired
	private JobService service;

	/**
	 * Find all.
	 * 
	 * @param projectId
	 *            the project id
	 * @param targetId
	 *            the target id
	 * @param filter
	 *            the filter
	 * @param sortBy
	 *            the sort by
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
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Job>> findAll(
			@PathVariable("projectId") String projectId,
			@PathVariable("targetId") String targetId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
					throws FactoryMinerException {
		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);
		// The target id goes through the same null-or-empty check as the project id before
		// anything else runs.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"targetId", targetId);

		logger.debug("findAll(projectId=" + projectId + ", targetId="
				+ targetId + ", [Sorting/Pagination info])");
		// Paging and filtering values may each be null. SUMMARY is the view passed to toType as
		// the fallback when the view parameter is absent.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));

		// The target id is the second argument, so the service receives the project id and the
		// target id in that order.
		List<Job> domainList = service.findAll(projectId, targetId,
				listOptions);
		Links links = new Links();
		// The self link carries only the path, for example /projects/p1/targets/t9/jobs, and drops
		// any query parameters.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/targets/"
				+ targetId + "/jobs"));

		// The total given to the collection is the returned list's size, while start and limit are
		// copied from the request as they came, nulls included.
		ResourceCollection<Job> collection = new ResourceCollection<Job>(
				domainList, start, limit, new Long(domainList.size()), links,
				"application/vnd.sas.factoryminer.job+json,application/vnd.sas.factoryminer.job+xml");
		logger.debug("findAll completed successfully.");
		return new ResponseEntity<ResourceCollection<Job>>(collection,
				HttpStatus.OK);
	}

	/**
	 * Schedule jobs for target.
	 * 
	 * @param projectId
	 *            the project id
	 * @param targetId
	 *            the target id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<JobTicket> scheduleJobsForTarget(
			@PathVariable("projectId") String projectId,
			@PathVariable("targetId") String targetId)
					throws FactoryMinerException {

		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"targetId", targetId);
		// The servlet request must be present because the server name is taken from it.
		ControllerExceptionHelper.checkParameterForNull(logger, "request",
				getServletRequest());

		logger.debug("scheduleJobsForTarget(projectId=" + projectId
				+ ", targetId=" + targetId + ")");

		// getServerName gives the host the client addressed. It is the only request data, besides
		// the path ids, that reaches scheduleJobs.
		String serverName = getServletRequest().getServerName();
		JobTicket jobTicket = service.scheduleJobs(projectId, targetId, serverName);
		logger.debug("scheduleJobsForTarget() successful");

		// The job ticket from the service is returned as the body with status 200.
		return new ResponseEntity<JobTicket>(jobTicket, HttpStatus.OK);
	}
}
