/*
 * Serves a single profile segment inside a project over REST. A GET returns the segment, a HEAD
 * reuses that lookup for its status, and the report and retrain endpoints under the same path
 * return PDF or RTF reports and retrain fit statistic data. Each handler checks the path values
 * first, logs, hands the real work to the injected ProfileSegmentService, and wraps the result in
 * a ResponseEntity with headers, links or a collection envelope. The two report handlers build
 * their headers the same way: the chosen media type sets Content-Type and, with its "application/"
 * prefix cut off, the attachment file name. Every endpoint requires the same granted authority.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainData;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.text.MessageFormat;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The controller handles all REST endpoints below:
 * /projects/{projectId}/segments/{segmentId}
 * 
 */
@Controller
@RequestMapping(value = "/projects/{projectId}/segments/{segmentId}")
public class ProfileSegmentResourceController extends BaseController {

	/**
	 * One logger is shared by all handlers. It receives debug traces of the incoming ids, and the
	 * error message before a rejected report request is thrown.
	 */
	private final static Logger logger = Logger.getLogger(ProfileSegmentResourceController.class);

	// service that implements the creation and retrieval of model reports.
	@Autowired
	private ProfileSegmentService profileSegmentService;

	// service that implements the retrieval of model objects
	@Autowired
	private ModelService modelService;

	/**
	 * Answers HEAD by running the full GET lookup on this same instance and keeping only its
	 * status code. A HEAD therefore does the same validation and service call as a GET but sends
	 * no body; when find returns normally the status is 200.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.HEAD)
	public @ResponseBody
	ResponseEntity<Void> head(@PathVariable("projectId") String projectId, @PathVariable("segmentId") String segmentId) throws FactoryMinerException {
		logger.debug("head(projectId=" + projectId + ", segmentId=" + segmentId + ")");
		return new ResponseEntity<Void>(this.find(projectId, segmentId).getStatusCode());
	}
	/**
	 * Only segmentId reaches the service. projectId is checked for null or empty and logged, but
	 * plays no part in the lookup.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	/**
	 * The retrieve single segment method in ProfileService uses an ID to retrieve a single profile Segment.
	 */
	@LocaleNeeded
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.profile.segment+json",
			"application/vnd.sas.factoryminer.profile.segment+xml",
			"application/json",
			"application/xml" })
	public @ResponseBody
	ResponseEntity<ProfileSegment> find(@PathVariable("projectId") String projectId, @PathVariable("segmentId") String segmentId)
			throws FactoryMinerException {
		// Both id checks run before logging and before the service call, so their outcome decides
		// whether the service is reached.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
		logger.debug("find(projectId=" + projectId + ", segmentId=" + segmentId + ")");

		ProfileSegment domain = profileSegmentService.find(segmentId);

		logger.debug("find() successful");
		return new ResponseEntity<ProfileSegment>(domain, HttpStatus.OK);
	}
	/**
	 * Builds a new report from the posted configuration and returns its bytes as a downloadable
	 * attachment with status 201. The configuration's report type must have a SEGMENT scope. The
	 * media type comes from the Accept header, which falls back to application/pdf when the header
	 * is absent.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/report", method = RequestMethod.POST, consumes = {
			"application/vnd.sas.factoryminer.model.report.cfg+json",
			"application/vnd.sas.factoryminer.model.report.cfg+xml",
			"application/json",
			"application/xml" }, produces = {
			"application/pdf",
			"application/rtf" })
	public @ResponseBody
	ResponseEntity<byte[]> createReport(@RequestHeader(value = "Accept", defaultValue = "application/pdf") String acceptTypes,
			@PathVariable("projectId") String projectId,
			@PathVariable(value = "segmentId") String segmentId,
			@RequestBody ModelReportConfiguration domain) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
		// The Accept value is checked like a parameter under the name "type", so any message from
		// this check refers to "type" rather than to the header.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "type", acceptTypes);
		logger.debug("getReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + acceptTypes + ")");

		// The scope comparison ignores case, so "segment" or "Segment" also pass. Any other scope
		// gets a message localized to the client's locale that names the report type; it is logged
		// with the exception and thrown as ParameterInvalidException before any report is built.
		if (!domain.getRtype().getScope().equalsIgnoreCase("SEGMENT")) {
			String localErrorMessage = MessageFormat.format(RB.getString("model.report.invalid.report.type.segment.fmt", BaseController.getClientsLocale()),
					domain.getRtype().toString());
			ParameterInvalidException exception = new ParameterInvalidException(localErrorMessage);
			logger.error(localErrorMessage, exception);
			throw exception;
		}

		// Turns the Accept header into the single media type used both for the service call and
		// for the response headers below.
		String type = ControllerUtil.getReportType(acceptTypes);

		byte[] report = profileSegmentService.createModelReport(projectId, segmentId, type, domain);

		// setup response (header values & report 'byte[]')
		HttpHeaders headers = new HttpHeaders();
		// parseMediaType needs a well-formed media type string, so the value from getReportType
		// must be one.
		headers.setContentType(MediaType.parseMediaType(type));
		// This cache-control value asks clients to revalidate rather than reuse a stored copy of
		// the generated report.
		headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");

		String headerKey = "Content-Disposition";
		// Assumes the type begins with "application/". For "application/pdf" the substring is
		// "pdf", the file name becomes "Report.pdf" and the header reads attachment;
		// filename="Report.pdf".
		String sasType = type.substring("application/".length());
		String reportName = "Report." + sasType;
		String headerValue = String.format("attachment; filename=\"%s\"", reportName);
		headers.add(headerKey, headerValue);

		// Status 201 marks that this POST generated a report, unlike the 200 returned by the GET
		// variant below.
		ResponseEntity<byte[]> response = new ResponseEntity<byte[]>(report, headers, HttpStatus.CREATED);

		return response;
	}

	/**
	 * Fetches a report for the segment rather than building one from a posted configuration. The
	 * output format comes from the optional type query parameter or, if that is absent, from the
	 * Accept header.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/report", method = RequestMethod.GET, produces = {
			"application/pdf",
			"application/rtf" })
	public @ResponseBody
	ResponseEntity<byte[]> getReport(@RequestHeader(value = "Accept", defaultValue = "application/pdf") String acceptTypes,
			@PathVariable("projectId") String projectId,
			@PathVariable(value = "segmentId") String segmentId,
			@RequestParam(value = "type", required = false) String type) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
		logger.debug("retrieveReport(projectId=" + projectId + ", segmentId=" + segmentId + ", type=" + acceptTypes + ")");

		// A null or empty type parameter leaves the choice to the Accept header; a non-empty one
		// overrides the header completely.
		if (type != null && !"".equals(type)) {
			// Only pdf and rtf are accepted, in any letter case. Anything else, such as "docx", is
			// logged and rejected with a localized ParameterInvalidException before the service is
			// called.
			if (!type.toLowerCase().equals("pdf") && !type.toLowerCase().equals("rtf")) {
				String fmt = RB.getString("model.report.invalid.report.output.type.fmt", BaseController.getClientsLocale());
				String msg = MessageFormat.format(fmt, type);
				logger.error(msg);
				throw new ParameterInvalidException(msg);
			}
			// Turns the short name into a full media type, so "RTF" becomes "application/rtf".
			// This supplies the prefix that the file-name code below strips off.
			type = "application/" + type.toLowerCase();
		} else {
			type = ControllerUtil.getReportType(acceptTypes);
		}

		byte[] report = profileSegmentService.getModelReport(projectId, segmentId, type);

		// setup response (header values & report 'byte[]')
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.parseMediaType(type));
		headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");

		// Headers are built exactly as in the POST variant, so a type of application/rtf yields
		// the file name Report.rtf; the status here is 200 instead of 201.
		String headerKey = "Content-Disposition";
		String sasType = type.substring("application/".length());
		String reportName = "Report." + sasType;
		String headerValue = String.format("attachment; filename=\"%s\"", reportName);
		headers.add(headerKey, headerValue);

		ResponseEntity<byte[]> response = new ResponseEntity<byte[]>(report, headers, HttpStatus.OK);

		return response;
	}
	/**
	 * Returns the retrain fit statistic rows for the segment in a collection envelope, with a self
	 * link pointing back at this path.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/retrainReportTableData", method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<ResourceCollection<RetrainData>> getRetrainFitStatisticTableData(@PathVariable("projectId") String projectId,
			@PathVariable("segmentId") String segmentId) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
		logger.debug("getRetrainFitStatisticTableData(projectId=" + projectId + ", segmentId=" + segmentId + ")");

		List<RetrainData> domain = profileSegmentService.getRetrainTableData(projectId, segmentId);

		// Set links for response
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/segments/" + segmentId + "/retrainReportTableData"));

		// No paging is applied, so start and limit are passed as null and the count is simply the
		// number of rows returned. The last argument names the media types of the items inside the
		// collection.
		ResourceCollection<RetrainData> resourceCollection = new ResourceCollection<RetrainData>(domain, null, null, (long) domain.size(), links,
				"application/vnd.sas.factoryminer.retrain.report.data+json,application/vnd.sas.factoryminer.retrain.report.data+xml");

		logger.debug("getRetrainFitStatisticData() successful");
		return new ResponseEntity<ResourceCollection<RetrainData>>(resourceCollection, HttpStatus.OK);
	}
	/**
	 * Returns the retrain fit statistic graph data in the same envelope shape as the table data
	 * endpoint, with Report items and a self link to this path.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/retrainReportGraphData", method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	// More than one report may be returned, so the reports come back as a collection.
	public @ResponseBody
	ResponseEntity<ResourceCollection<Report>> getRetrainFitStatisticGraphData(@PathVariable("projectId") String projectId,
			@PathVariable("segmentId") String segmentId) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId);
		logger.debug("getRetrainFitStatisticGraphData(projectId=" + projectId + ", segmentId=" + segmentId + ")");

		List<Report> domainList = profileSegmentService.getRetrainGraphData(projectId, segmentId);

		// Set links for response
		Links links = new Links();
		links.add(new Link("GET", "self", "/projects/" + projectId + "/segments/" + segmentId + "/retrainReportGraphData"));

		// As with the table data, start and limit are null and the count equals the list size, so
		// a list of 3 reports is sent with a count of 3.
		ResourceCollection<Report> reportCollection = new ResourceCollection<Report>(domainList, null, null, (long) domainList.size(), links,
				"application/vnd.sas.factoryminer.report+json,application/vnd.sas.factoryminer.report+xml");

		logger.debug("getRetrainFitStatisticGraphData() successful");
		return new ResponseEntity<ResourceCollection<Report>>(reportCollection, HttpStatus.OK);
	}
}
