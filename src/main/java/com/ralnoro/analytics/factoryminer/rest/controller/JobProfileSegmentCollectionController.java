/*
 * Serves the jobs that belong to one segment of a project over HTTP. A GET lists them as a paged
 * collection, and a POST asks the job service to schedule them. Both handlers check the path ids
 * first, then delegate to the injected JobService and wrap its result in a 200 response. The list
 * handler turns the query parameters into a ListOptions and adds a self link built from the path.
 * The scheduling handler also reads the current servlet request, held by the base controller, so
 * it can pass the server host name along.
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
 * The Class JobProfileSegmentCollectionController.
 */
@Controller
@RequestMapping("/projects/{projectId}/segments/{segmentId}/jobs")
public class JobProfileSegmentCollectionController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(JobProfileSegmentCollectionController.class);

	/**
	 * Injected by Spring, and every lookup and scheduling call goes through it. The target
	 * controller calls the same findAll and scheduleJobs methods with a target id in place of the
	 * segment id.
	 */
	@Autowired
	private JobService service;

	/**
	 * Find all.
	 * 
	 * @param projectId
	 *            the project id
	 * @param segmentId
	 *            the segment id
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
			@PathVariable("segmentId") String segmentId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
					throws FactoryMinerException {
		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);
		// The segment id is checked the same way as the project id, before any service call.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"segmentId", segmentId);

		logger.debug("findAllJobs(projectId=" + projectId + ", segmentId="
				+ segmentId + ", [Sorting/Pagination info])");

		List<Job> domainList = null;
		// Filter, sort, start and limit are passed through unchanged, and each may be null because
		// none of the query parameters is required. SUMMARY is the fallback view handed to toType.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));

		// The segment id fills the second id slot of findAll. The project controller passes null
		// there, and the target controller passes a target id.
		domainList = service.findAll(projectId, segmentId, listOptions);

		Links links = new Links();
		// The self link is built only from the two path ids, so filter, sort and paging are not
		// carried in it. For example, projectId p1 and segmentId s2 give
		// /projects/p1/segments/s2/jobs.
		links.add(new Link("GET", "self", "/projects/" + projectId
				+ "/segments/" + segmentId + "/jobs"));

		// start and limit are echoed exactly as received, and the count is the size of the list
		// the service returned. For example, 25 jobs returned with start 50 and limit 25 give a
		// collection reporting 50, 25 and 25. The last argument names the media types of the
		// individual items.
		ResourceCollection<Job> collection = new ResourceCollection<Job>(
				domainList, start, limit, new Long(domainList.size()), links,
				"application/vnd.sas.factoryminer.job+json,application/vnd.sas.factoryminer.job+xml");

		logger.debug("findAllJobs completed successfully.");
		return new ResponseEntity<ResourceCollection<Job>>(collection,
				HttpStatus.OK);
	}

	/**
	 * Schedule jobs for segment.
	 * 
	 * @param projectId
	 *            the project id
	 * @param segmentId
	 *            the segment id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, produces = {
			"application/vnd.sas.factoryminer.job.ticket+json",
			"application/vnd.sas.factoryminer.job.ticket+xml",
			"application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<JobTicket> scheduleJobsForSegment(
			@PathVariable("projectId") String projectId,
			@PathVariable("segmentId") String segmentId)
					throws FactoryMinerException {

		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
				"segmentId", segmentId);
		// The request object is checked before use because its server name is read below.
		ControllerExceptionHelper.checkParameterForNull(logger, "request",
				getServletRequest());

		logger.debug("scheduleJobsForSegment(projectId=" + projectId
				+ ", segmentId=" + segmentId + ", HttpServletRequest)");
		JobTicket jobTicket = null;

		String serverName = getServletRequest().getServerName();
		// The host name the request was addressed to is passed with the ids. The ticket the
		// service returns goes back unchanged with status 200.
		jobTicket = service.scheduleJobs(projectId, segmentId, serverName);
		logger.debug("scheduleJobsForSegment() successful");

		return new ResponseEntity<JobTicket>(jobTicket, HttpStatus.OK);
	}
}
