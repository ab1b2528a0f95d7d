/*
 * Serves REST requests for a single project under /projects/{projectId}: reading, updating,
 * deleting, locking and unlocking it, plus its job tickets, reports, retraining, batch retraining,
 * model-manager registration and status. Most handlers first reject a null or empty id through
 * ControllerExceptionHelper, then hand the work to one of the injected services and wrap the
 * result in a ResponseEntity with a fixed status. Handlers that return linked resources pass the
 * Accept header to ControllerUtil, so link types follow the client's chosen representation. Every
 * handler requires the PRIV_FCMRApplicationAccess authority, and the injected services are the
 * only state kept between requests.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.FCMRMediaType;
import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.BatchRetrainService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RetrainService;
import com.ralnoro.analytics.factoryminer.services.TransactionHelperOneService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.ModelReportConfiguration;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationData;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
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
 * Spring MVC controller whose handler paths are all relative to /projects/{projectId}. It relies
 * on inherited helpers (getClientsLocale, getLinkRelation, buildLink, getServletRequest) for
 * localized messages, link lookup and access to the current request.
 */
@Controller
@RequestMapping(value = { "/projects/{projectId}" })
public class ProjectResourceController extends BaseController {

  // Used for debug traces of every call and for error messages logged just before an exception is
  // thrown.
  private static final Logger logger = Logger.getLogger(ProjectResourceController.class);

  // Kept as a String because the @RequestParam defaultValue in batchRetrain must be a compile-time
  // string constant; batchRetrain also parses it to the int 60 as its starting value.
  private static final String DEFAULT_BATCH_RETRAIN_POLLING_INTERVAL = "60";

  // Main project service, used by most handlers for lookup, locking, reports, job tickets, batch
  // retraining and registration.
  @Autowired
  private ProjectService service;

  // Used only for segment summary reports and registration data.
  @Autowired
  private ModelService modelService;

  // Used only by the single-table retrain handler.
  @Autowired
  private RetrainService retrainService;

  // Used only to produce the batch retrain sample code download.
  @Autowired
  private BatchRetrainService batchRetrainService;

  // Used only by update to persist a changed project.
  @Autowired
  private TransactionHelperOneService transactionHelperOneService;

  // Answers HEAD with the status code that a full GET would produce, and no body.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
  @ResponseBody
  public ResponseEntity<Void> head(@RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project+json") final String accept,
      @PathVariable("projectId") final String projectId) throws FactoryMinerException {

    logger.debug("head(projectId=" + projectId + ")");

    // Delegates to find, so a HEAD request does the same lookup, link resolution and
    // favorites-metadata update as a GET and discards the project; the Accept header is forwarded
    // only for that link resolution.
    return new ResponseEntity<Void>(find(accept, projectId).getStatusCode());
  }

  // Returns the project with its links resolved against the Accept header, with status 200.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "", "/" }, method = RequestMethod.GET, 
      produces = { "application/vnd.sas.factoryminer.project+json", "application/vnd.sas.factoryminer.project+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<Project> find(@RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project+json") final String accept,
      @PathVariable("projectId") final String projectId) throws FactoryMinerException {

    // Runs before any service call, so an empty id never reaches the lookup.
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("find(projectId=" + projectId + ")");

    final Project domain = service.find(projectId);

    // Rewrites the link types on the returned project to match the negotiated representation; this
    // has to happen before the object is serialized into the response.
    ControllerUtil.resolveLinks(accept, domain.getLinks());

    // adding information about whether or not the project can be auto-added to the favorites
    service.updateFavoritesMetadata(projectId);

    logger.debug("find() successful");

    return new ResponseEntity<Project>(domain, HttpStatus.OK);
  }

  // Replaces the stored project with the request body and returns the saved version, plus a
  // Location header taken from its self link.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "", "/" }, method = RequestMethod.PUT, consumes = { "application/vnd.sas.factoryminer.project+json",
      "application/vnd.sas.factoryminer.project+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE },
      produces = { "application/vnd.sas.factoryminer.project+json", "application/vnd.sas.factoryminer.project+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<Project> update(@PathVariable("projectId") final String projectId,
      @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project+json") final String accept,
      @RequestBody final Project project) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ControllerExceptionHelper.checkParameterForNull(logger, "domain", project);

    logger.debug("update(projectId=" + projectId + ", Project)");

    // The path id wins: whatever id the body carries is overwritten, so a client cannot update one
    // project through another project's URL.
    project.setId(projectId);
    // The object returned by the transaction helper, not the request body, is what gets
    // link-resolved and sent back.
    final Project domain = transactionHelperOneService.updateProject(project);

    ControllerUtil.resolveLinks(accept, domain.getLinks());

    // adding information about whether or not the project can be auto-added to the favorites
    service.updateFavoritesMetadata(projectId);

    // The self link of the saved project supplies the Location header; the null check guards the
    // getHref call below.
    final Link link = getLinkRelation(domain.getLinks(), "self");
    ControllerExceptionHelper.checkParameterForNull(logger, "link", link);

    // The Location header will contain the HREF of the "self" link
    final HttpHeaders responseHeaders = new HttpHeaders();
    responseHeaders.set("Location", link.getHref());

    logger.debug("update() successful");
    // Status 200 rather than 201, because an existing resource was replaced.
    return new ResponseEntity<Project>(domain, responseHeaders, HttpStatus.OK);
  }

  // Deletes the project and answers 204 with no body on success.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "", "/" }, method = RequestMethod.DELETE)
  @ResponseBody
  public ResponseEntity<Void> delete(@PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("delete(projectId=" + projectId + ")");

    service.delete(projectId);

    logger.debug("delete() successful");

    return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
  }

  // Opens or closes the project's lock according to the plain-text body, then returns the project
  // as it stands afterwards.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/lock" }, method = RequestMethod.PUT, consumes = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE },
      produces = { "application/vnd.sas.factoryminer.project+json", "application/vnd.sas.factoryminer.project+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<Project> lock(@PathVariable("projectId") final String projectId,
      @RequestBody(required = true) final String lock) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("lock(" + projectId + ", " + lock + ")");

    // Case-insensitive mapping of the body: "FALSE" gives closeProject; "True" gives openProject;
    // "Override" gives breakLock only; any other text, such as "yes", leaves all three false and
    // falls through to the error branch.
    boolean closeProject = lock == null || "false".equalsIgnoreCase(lock);
    boolean openProject = "true".equalsIgnoreCase(lock);
    boolean breakLock = "override".equalsIgnoreCase(lock);

    // We're not checking the domain object - just checking if exists
    service.find(projectId);

    if (closeProject) {
      service.closeProject(projectId);
    } else if (openProject || breakLock) {
      // The same call serves both "true" and "override"; the breakLock flag is false for "true"
      // and true for "override".
      service.openProject(projectId, breakLock);
    }

    else {
      // Any other body value changes nothing: a localized format is filled with the raw body text,
      // logged and thrown.
      final String fmt = RB.getString("unknown.lock.operation.fmt", getClientsLocale());
      final String msg = MessageFormat.format(fmt, lock);
      logger.error(msg);
      throw new FactoryMinerException(msg);
    }

    // If we got this far, then everything went OK. Throw back an updated Project.
    final Project domain = service.find(projectId);

    logger.debug("lock() successful");

    return new ResponseEntity<Project>(domain, HttpStatus.OK);
  }

  // Returns a project job ticket; segmentId and jobId are optional and are passed to the service
  // as null when absent.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/jobTicket/{jobTicketId}" }, method = RequestMethod.GET,
      produces = { "application/vnd.sas.factoryminer.job.ticket+json", "application/vnd.sas.factoryminer.job.ticket+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<JobTicket> getProjectJobTicket(@PathVariable("projectId") final String projectId,
      @PathVariable("jobTicketId") final String jobTicketId,
      @RequestParam(value = "segmentId", required = false) final String segmentId, @RequestParam(value = "jobId", required = false) final String jobId)
          throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "jobTicketId", jobTicketId);

    // Absent optional ids are written as the text "null" so the trace always shows all four
    // values.
    logger.debug("getProjectJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId=" + (segmentId == null ? "null" : segmentId)
        + ", jobId=" + (jobId == null ? "null" : jobId) + ")");

    final JobTicket jobTicket = service.getJobTicket(projectId, jobTicketId, segmentId, jobId);

    logger.debug("getProjectJobTicket() successful");

    return new ResponseEntity<JobTicket>(jobTicket, HttpStatus.OK);
  }

  // Cancels a job ticket through ProjectService and returns the ticket object the service hands
  // back, taking the same optional segment and job ids as the GET.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/jobTicket/{jobTicketId}/cancel" }, method = RequestMethod.PUT,
      consumes = { "application/vnd.sas.factoryminer.job.ticket+json", "application/vnd.sas.factoryminer.job.ticket+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE },
      produces = { "application/vnd.sas.factoryminer.job.ticket+json", "application/vnd.sas.factoryminer.job.ticket+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<JobTicket> cancelProjectJobTicket(@PathVariable("projectId") final String projectId,
      @PathVariable("jobTicketId") final String jobTicketId,
      @RequestParam(value = "segmentId", required = false) final String segmentId, @RequestParam(value = "jobId", required = false) final String jobId)
          throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "jobTicketId", jobTicketId);

    logger.debug("cancelProjectJobTicket(projectId=" + projectId + ", jobTicketId=" + jobTicketId + ", segmentId=" + (segmentId == null ? "null" : segmentId)
        + ", jobId=" + (jobId == null ? "null" : jobId) + ")");

    // Whatever the service returns is sent with status 200.
    final JobTicket jobTicket = service.cancelJobTicket(projectId, jobTicketId, segmentId, jobId);

    logger.debug("cancelProjectJobTicket() successful");

    return new ResponseEntity(jobTicket, HttpStatus.OK);
  }

  // Returns the project's segment summary reports wrapped as a collection resource with a self
  // link.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/segmentSummaryReports" }, method = RequestMethod.GET, 
      produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<ResourceCollection<Report>> getSegmentSummaryReports(@PathVariable("projectId") final String projectId)
      throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("getSegmentSummaryReports(projectId=" + projectId + ")");

    final List<Report> domainList = modelService.getSegmentSummaryReports(projectId);

    // Do some magic to make this controller method behave more like a GET collection method
    final Links links = new Links();
    // The self link is built from the path id; for projectId "p1" its href is
    // "/projects/p1/segmentSummaryReports".
    links.add(new Link("GET", "self", "/projects/" + projectId + "/segmentSummaryReports"));
    // The list size is passed as a Long, and the final string names the JSON and XML media types
    // of the report items in the collection.
    final ResourceCollection<Report> reportCollection = new ResourceCollection<Report>(domainList, null, null, new Long(domainList.size()), links,
        "application/vnd.sas.factoryminer.report+json,application/vnd.sas.factoryminer.report+xml");

    logger.debug("getSegmentSummaryReports() successful");

    return new ResponseEntity<ResourceCollection<Report>>(reportCollection, HttpStatus.OK);
  }

  // Builds a new project-level report from the posted configuration and returns its bytes as a PDF
  // or RTF download, with status 201.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/report" }, method = RequestMethod.POST, consumes = { "application/vnd.sas.factoryminer.model.report.cfg+json",
      "application/vnd.sas.factoryminer.model.report.cfg+xml", MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE },
      produces = { MediaType.APPLICATION_PDF_VALUE, "application/rtf" })
  @ResponseBody
  public ResponseEntity<byte[]> createReport(@RequestHeader(value = "Accept", defaultValue = MediaType.APPLICATION_PDF_VALUE) final String acceptTypes,
      @PathVariable("projectId") final String projectId, @RequestBody final ModelReportConfiguration modelReportConfiguration)
          throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    // The Accept header chooses the output format, so it has to be present before the type is
    // derived below.
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "type", acceptTypes);

    logger.debug("getReport(projectId=" + projectId + ", type=" + acceptTypes + ")");

    // Check to make sure the type matches REST level
    if (!modelReportConfiguration.getRtype().getScope().equalsIgnoreCase("PROJECT")) {
      final String localErrorMessage = MessageFormat.format(RB.getString("model.report.invalid.report.type.project.fmt", getClientsLocale()),
          modelReportConfiguration.getRtype().toString());
      final ParameterInvalidException toThrow = new ParameterInvalidException(localErrorMessage);
      logger.error(localErrorMessage, toThrow);
      throw toThrow;
    }

    // Maps the Accept header to a report media type; the substring below expects it to begin with
    // "application/".
    final String type = ControllerUtil.getReportType(acceptTypes);

    final byte[] report = service.createModelReport(projectId, type, modelReportConfiguration);

    final HttpHeaders headers = new HttpHeaders();
    // The content type and file name come from that same type, so the download matches the bytes
    // produced.
    headers.setContentType(MediaType.parseMediaType(type));
    headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");
    final String headerKey = "Content-Disposition";
    // Strips the "application/" prefix to form the file extension; "application/pdf" gives "pdf"
    // and the file name "Report.pdf".
    final String sasType = type.substring("application/".length());
    final String reportName = "Report." + sasType;
    // "attachment" in Content-Disposition tells the client to save the bytes as a file under that
    // name, not to show them inline.
    final String headerValue = String.format("attachment; filename=\"%s\"", reportName);
    headers.add(headerKey, headerValue);

    return new ResponseEntity<byte[]>(report, headers, HttpStatus.CREATED);
  }

  // Returns the project report bytes as a download; an explicit type query parameter takes
  // precedence over the Accept header.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/report" }, method = RequestMethod.GET, produces = { MediaType.APPLICATION_PDF_VALUE, "application/rtf" })
  @ResponseBody
  public ResponseEntity<byte[]> getReport(@RequestHeader(value = "Accept", defaultValue = MediaType.APPLICATION_PDF_VALUE) final String acceptTypes,
      @PathVariable("projectId") final String projectId, @RequestParam(value = "type", required = false) String type)
          throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("retrieveReport(projectId=" + projectId + ", type=" + type + ")");

    // If you didn't supply the report output type as URL query parameter, inspect the type from MIME type
    if (type == null || "".equals(type)) {
      type = ControllerUtil.getReportType(acceptTypes);
    } else {
      // Only "pdf" or "rtf" in any case are accepted; "PDF" passes, while "doc" raises
      // ParameterInvalidException with a localized message.
      if ((!type.toLowerCase().equals("pdf")) && (!type.toLowerCase().equals("rtf"))) {
        final String fmt = RB.getString("model.report.invalid.report.output.type.fmt", getClientsLocale());
        final String msg = MessageFormat.format(fmt, type);
        logger.error(msg);
        throw new ParameterInvalidException(msg);
      }

      // Turns the short name into a media type with the same shape as the one from getReportType;
      // "RTF" becomes "application/rtf", which the substring below turns into the file name
      // "Report.rtf".
      type = "application/" + type.toLowerCase();
    }

    final byte[] report = service.getModelReport(projectId, type);

    final HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.parseMediaType(type));
    headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");
    final String headerKey = "Content-Disposition";
    final String sasType = type.substring("application/".length());
    final String reportName = "Report." + sasType;
    final String headerValue = String.format("attachment; filename=\"%s\"", reportName);
    headers.add(headerKey, headerValue);

    // Status 200 here, whereas createReport answers 201.
    return new ResponseEntity<byte[]>(report, headers, HttpStatus.OK);
  }

  // Retrains the project from the named library member and returns the resulting Profile with
  // status 200.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/retrain" }, method = RequestMethod.PUT, produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<Profile> retrain(@PathVariable("projectId") final String projectId,
      @RequestParam(value = "libname", required = true) final String libname,
      @RequestParam(value = "memberName", required = true) final String memberName) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "libname", libname);
    // All three values must be non-empty before RetrainService is called.
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "memberName", memberName);

    logger.debug("retrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ")");

    final Profile domain = retrainService.retrain(projectId, libname, memberName);

    logger.debug("find() successful");

    return new ResponseEntity<Profile>(domain, HttpStatus.OK);
  }

  // Starts a batch retrain of the project from the named library member and returns the initial
  // status. The scope defaults to "all" and the polling interval to 60 seconds.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/batchRetrain" }, method = RequestMethod.PUT,
      produces = { "application/vnd.sas.factoryminer.batch.retrain.status+json", "application/vnd.sas.factoryminer.batch.retrain.status+xml",
          MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<BatchRetrainStatus> batchRetrain(@PathVariable("projectId") final String projectId,
      @RequestParam(value = "libname", required = true) final String libname,
      @RequestParam(value = "memberName", required = true) final String memberName,
      @RequestParam(value = "registerScope", required = false, defaultValue = "all") final String registerScope,
      @RequestParam(value = "pollingIntervalInSeconds", required = false,
          defaultValue = DEFAULT_BATCH_RETRAIN_POLLING_INTERVAL) final String pollingIntervalInSeconds)
              throws FactoryMinerException {

    final BatchRetrainStatus batchRetrainStatus;
    String serverName;
    // Starts at 60 and is replaced only when the request value parses to a positive integer.
    int pollingIntervalInSecondsInt = Integer.parseInt(DEFAULT_BATCH_RETRAIN_POLLING_INTERVAL);

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "libname", libname);
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "memberName", memberName);

    // Zero, negative and non-numeric values such as "0", "-5" or "abc" all end in
    // ParameterInvalidException with the same localized message; "30" gives an interval of 30
    // seconds.
    if (pollingIntervalInSeconds != null) {
      try {
        pollingIntervalInSecondsInt = Integer.parseInt(pollingIntervalInSeconds);
        if (pollingIntervalInSecondsInt <= 0) {
          final String msg = RB.getString("batch.retrain.bad.polling.interval.txt", getClientsLocale());
          logger.error(msg);
          throw new ParameterInvalidException(msg);
        }
      } catch (final NumberFormatException e) {
        final String msg = RB.getString("batch.retrain.bad.polling.interval.txt", getClientsLocale());
        logger.error(msg);
        throw new ParameterInvalidException(msg);
      }
    }

    logger
        .debug("batchRetrain(projectId=" + projectId + ", libname=" + libname + ", memberName=" + memberName + ", registerScope=" + registerScope
            + ", pollingIntervalInSeconds=" + pollingIntervalInSecondsInt + ")");

    // The host name from the current servlet request, as returned by ServletRequest.getServerName,
    // is forwarded to the service along with the request values.
    serverName = super.getServletRequest().getServerName();

    // registerScope is forwarded as given; only the polling interval is converted before the call.
    batchRetrainStatus = service.startBatchRetrain(projectId, libname, memberName, registerScope, serverName, pollingIntervalInSecondsInt);

    return new ResponseEntity<BatchRetrainStatus>(batchRetrainStatus, HttpStatus.OK);
  }

  // Returns the project's current batch retrain status from ProjectService with status 200.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/batchRetrain" }, method = RequestMethod.GET,
      produces = { "application/vnd.sas.factoryminer.batch.retrain.status+json", "application/vnd.sas.factoryminer.batch.retrain.status+xml",
          MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<BatchRetrainStatus> getBatchRetrain(@PathVariable("projectId") final String projectId)
      throws FactoryMinerException {

    BatchRetrainStatus batchRetrainStatus;

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("getBatchRetrain(projectId=" + projectId + ")");

    batchRetrainStatus = service.getBatchRetrainStatus(projectId);

    return new ResponseEntity<BatchRetrainStatus>(batchRetrainStatus, HttpStatus.OK);
  }

  // Returns generated batch retrain code for the project as a downloadable source file.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/batchRetrainCode" }, method = RequestMethod.GET, produces = { "text/vnd.sas.source.sas" })
  @ResponseBody
  public ResponseEntity<byte[]> getBatchRetrainSampleCode(@PathVariable("projectId") final String projectId)
      throws FactoryMinerException {

    String sampleCode;
    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("getBatchRetrainSampleCode(projectId=" + projectId + ")");

    sampleCode = batchRetrainService.getBatchRetrainSampleCode(projectId);

    final HttpHeaders headers = new HttpHeaders();
    headers.setContentType(FCMRMediaType.SAS_CODE);
    headers.setCacheControl("must-revalidate, post-check=0, pre-check=0");
    final String headerKey = "Content-Disposition";
    // The file name embeds the project id; for "abc" it is "batch_retrain_abc.sas".
    final String headerValue = String.format("attachment; filename=\"%s\"", "batch_retrain_" + projectId + ".sas");
    headers.add(headerKey, headerValue);

    return new ResponseEntity<byte[]>(sampleCode.getBytes(), headers, HttpStatus.OK);
  }

  // Cancels the project's batch retrain and answers 204 with no body.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/batchRetrain" }, method = RequestMethod.DELETE)
  @ResponseBody
  public ResponseEntity<Void> cancelBatchRetrain(@PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("cancelBatchRetrain(projectId=" + projectId + ")");

    service.cancelBatchRetrain(projectId);

    logger.debug("cancelBatchRetrain() successful");

    return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
  }

  // Starts model-manager registration for the project. The plain-text body chooses champion-only
  // registration, and the mock query parameter chooses mock mode.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @RequestMapping(value = { "/registrationStatus" }, method = RequestMethod.PUT, consumes = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE },
      produces = { "application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<ModelManagerRegistration> startRegistration(
      @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.modelmanager.folder+json") final String accept,
      @PathVariable("projectId") final String projectId, @RequestBody final String scope,
      @RequestParam(value = "mock", required = false) final String mock) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("startRegistration(projectId=" + projectId + ")");

    Boolean mockMode = false;
    // Mock mode is on only for "true" in any case; a missing or different value leaves it off.
    if ((mock != null) && mock.equalsIgnoreCase("true")) {
      mockMode = true;
    }

    ModelManagerRegistration retval = null;
    Boolean isChampion = false;

    // Only the body "champion", in any case, sets the flag; "Champion" gives true, while "all" or
    // an empty body gives false.
    if ("champion".equalsIgnoreCase(scope)) {
      isChampion = true;
    }

    retval = service.startRegistration(projectId, isChampion, mockMode);
    // The registration's links are resolved against the Accept header, which defaults to the
    // model-manager folder JSON type.
    ControllerUtil.resolveLinks(accept, retval.getLinks());

    logger.debug("startRegistration() successful");

    return new ResponseEntity<ModelManagerRegistration>(retval, HttpStatus.OK);
  }

  // Cancels the project's pending registration and answers 204.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/registrationStatus" }, method = RequestMethod.DELETE)
  @ResponseBody
  public ResponseEntity<Void> cancelRegistration(@PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("cancelRegistration(projectId=" + projectId + ")");

    service.cancelRegistration(projectId);

    logger.debug("cancelRegistration() successful");

    return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
  }

  // Marks the project's registration as completed; the request has no body and the reply is 204.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/registrationCompleted" }, method = RequestMethod.PUT)
  @ResponseBody
  public ResponseEntity<Void> completeRegistration(@PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("completeRegistration(projectId=" + projectId + ")");

    service.completeRegistration(projectId);

    logger.debug("completeRegistration() successful");

    return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
  }

  // Returns the project's registration data as a collection resource with a self link, with links
  // resolved against the Accept header.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/registrationData" }, method = RequestMethod.GET, 
      produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<ResourceCollection<RegistrationData>> getRegistrationData(
      @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.collection+json") final String accept,
      @PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("getRegistrationData(projectId=" + projectId + ")");

    final List<RegistrationData> domainList = modelService.getRegistrationData(projectId);

    // Wrap the list in a collection resource with a self link
    final Links links = new Links();
    // Unlike the segment summary collection, the self link here is built with buildLink and
    // carries the collection media type.
    links.add(buildLink("GET", "self", "/projects/" + projectId + "/registrationData", "application/vnd.sas.collection"));
    final ResourceCollection<RegistrationData> dataCollection = new ResourceCollection<RegistrationData>(domainList, null, null, new Long(domainList.size()),
        links, "application/vnd.sas.factoryminer.registration.data+json,application/vnd.sas.factoryminer.registration.data+xml");
    // Runs after the collection is assembled, so the self link added above is resolved along with
    // the rest.
    ControllerUtil.resolveCollectionLinks(accept, dataCollection);

    logger.debug("getRegistrationData() successful");

    return new ResponseEntity<ResourceCollection<RegistrationData>>(dataCollection, HttpStatus.OK);
  }

  // Returns the project's status object with its links resolved against the Accept header.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/status" }, method = RequestMethod.GET,
      produces = { "application/vnd.sas.factoryminer.project.status+json", "application/vnd.sas.factoryminer.project.status+xml",
          MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<ProjectStatus> getProjectStatus(
      @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.project.status+json") final String accept,
      @PathVariable("projectId") final String projectId) throws FactoryMinerException {

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);

    logger.debug("status(projectId=" + projectId + ")");

    final ProjectStatus domain = service.getProjectStatus(projectId);

    ControllerUtil.resolveLinks(accept, domain.getLinks());

    logger.debug("status() successful");

    return new ResponseEntity<ProjectStatus>(domain, HttpStatus.OK);
  }

  // Although mapped to GET, this handler changes state: it forces the project's read-only flag to
  // false and then returns the project.
  @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
  @LocaleNeeded
  @RequestMapping(value = { "/disableReadOnlyFlag" }, method = RequestMethod.GET,
      produces = { "application/vnd.sas.factoryminer.project+json", "application/vnd.sas.factoryminer.project+xml", MediaType.APPLICATION_JSON_VALUE,
          MediaType.APPLICATION_XML_VALUE })
  @ResponseBody
  public ResponseEntity<Project> disableReadOnlyFlag(@PathVariable("projectId") final String inputProjectId) throws FactoryMinerException {
    final Project domain;

    ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", inputProjectId);

    logger.debug("disableReadOnlyFlag(inputProjectId-\"" + inputProjectId + "\")");

    // Boolean.FALSE clears the flag; the project is looked up again afterwards so the response
    // shows the stored value and not an earlier copy.
    service.forceReadOnlyFlag(inputProjectId, Boolean.FALSE);

    // Refind the project to return the latest values
    domain = service.find(inputProjectId);

    // Logs the project through its string form.
    logger.debug("disableReadOnlyFlag() returnValue-" + domain);

    return new ResponseEntity<Project>(domain, HttpStatus.OK);
  }
}
