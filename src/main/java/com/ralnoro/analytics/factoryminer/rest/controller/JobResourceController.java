/*
 * Handles a single job addressed by id. It supports HEAD and GET lookups, a POST that schedules
 * the job, and a PUT on /status that updates the job's status. HEAD reuses the GET handler and
 * keeps only its status code. The POST and PUT handlers validate their input first and then call
 * the injected JobService. The POST copies the ticket's self link into a Location header. The PUT
 * serializes service calls on the controller's own lock, which is shared by every request this
 * controller instance handles.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.commons.rest.links.Link;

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
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Class JobResourceController.
 */
@Controller
@RequestMapping("/jobs/{jobId}")
public class JobResourceController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(JobResourceController.class);

	/**
	 * Spring-injected job service used by every handler in this controller.
	 */
	@Autowired
	private JobService service;

	/**
	 * Head.
	 * 
	 * @param jobId
	 *            the job id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("jobId") String jobId)
			throws FactoryMinerException {
		logger.debug("head(jobId=" + jobId + ")");
		// Reuses find, so the job id is validated and fetched there. Its status code, 200 when
		// find returns normally, becomes the HEAD response, and the body is discarded.
		return new ResponseEntity<>(find(jobId).getStatusCode());
	}

	/**
	 * Find.
	 * 
	 * @param jobId
	 *            the job id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.job+json",
			"application/vnd.sas.factoryminer.job+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<Job> find(@PathVariable("jobId") String jobId)
			throws FactoryMinerException {
		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "jobId",
				jobId);

		logger.debug("find(jobId = " + jobId + ")");
		// The returned job becomes the body with status 200.
		Job domain = service.find(jobId);
		logger.debug("find() successful");

		return new ResponseEntity<Job>(domain, HttpStatus.OK);
	}

	/**
	 * Run job.
	 * 
	 * @param jobId
	 *            the job id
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
	public ResponseEntity<JobTicket> runJob(
			@PathVariable("jobId") String jobId)
					throws FactoryMinerException {

		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "jobId",
				jobId);
		// The servlet request comes from the base controller and is checked because scheduling
		// needs its server name.
		ControllerExceptionHelper.checkParameterForNull(logger, "request",
				getServletRequest());

		logger.debug("runJob(jobId = " + jobId + ")");

		JobTicket domain = null;
		String serverName = getServletRequest().getServerName();
		// The job is scheduled with the host name the client addressed. The resulting ticket
		// carries links that are used next.
		domain = service.scheduleJob(jobId, serverName);
		HttpHeaders responseHeaders = new HttpHeaders();
		// getLinkRelation picks the ticket's link with relation "self". When there is one, its
		// href becomes the Location header; otherwise the response has no Location.
		Link link = getLinkRelation(domain.getLinks(), "self");
		if (link != null)
			responseHeaders.set("Location", link.getHref());
		logger.debug("runJob() successful");

		// The response is 200, not 201, even when a Location header is present.
		return new ResponseEntity<JobTicket>(domain, responseHeaders,
				HttpStatus.OK);
	}

	/**
	 * Update status.
	 * 
	 * @param jobId
	 *            the job id
	 * @param inputJob
	 *            the input job
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/status", method = RequestMethod.PUT, consumes = {
			"application/vnd.sas.factoryminer.job+json",
			"application/vnd.sas.factoryminer.job+xml", "application/json",
			"application/xml" }, produces = {
					"application/vnd.sas.factoryminer.job+json",
					"application/vnd.sas.factoryminer.job+xml",
					"application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<Job> updateStatus(
			@PathVariable("jobId") String jobId,
			@RequestBody Job inputJob) throws FactoryMinerException {
		// Validate input parameters
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "jobId",
				jobId);
		// The request body must be present, since its id is overwritten and it is sent to the
		// service.
		ControllerExceptionHelper.checkParameterForNull(logger, "job", inputJob);

		logger.debug("updateStatus(jobId = " + jobId + ", ...)");

		// The full path value is stored as the job's id before any trimming. For jobId "j7,extra",
		// the input job keeps "j7,extra" while the service receives "j7".
		inputJob.setId(jobId);
		Job domain = inputJob;
		// If jobId were null or empty, the service would not be called and the input job would be
		// echoed back as the response.
		if (jobId != null && !jobId.isEmpty()) {
			// Only the part before the first comma is used as the id
			if (jobId.contains(",")) {
				// Everything from the first comma onward is cut off, so "a,b,c" becomes "a". A
				// value with no comma is left as it is.
				jobId = jobId.substring(0, jobId.indexOf(","));
			}
			// Status updates are serialized
			synchronized (this) {
				// The lock is this controller instance, which Spring creates once by default.
				// Concurrent status updates for any job therefore wait for each other within this
				// process.
				domain = service.updateStatus(jobId, inputJob);
			}
		}

		logger.debug("updateStatus() successful");
		// The body is the job the service returned, or the input job if the service was not
		// called.
		return new ResponseEntity<Job>(domain, HttpStatus.OK);
	}

}
