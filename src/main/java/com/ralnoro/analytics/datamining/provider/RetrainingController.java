/*
 * Serves retraining endpoints for a project: starting a retrain preparation job, running a full
 * batch retrain job, setting the project's retraining state, and downloading batch retrain sample
 * code. Each handler passes its inputs to the one injected RetrainingService and wraps the result
 * in a ResponseEntity. The two job endpoints return 202 with the Job. The state endpoint returns
 * 200 with the updated project. The sample-code endpoint returns either text or a file attachment,
 * depending on the Accept header.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState;
import com.ralnoro.analytics.datamining.provider.service.RetrainingService;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.jobexecution.representations.Job;

import java.nio.charset.StandardCharsets;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All routes are mounted under /projects/{projectId}. Two POST handlers share /retrainJobs and are
 * told apart only by the action=batch query parameter.
 */
@Api(description = "Retraining", tags = { "Retraining" })
@RestController
@RequestMapping("/projects/{projectId}")
public class RetrainingController {

  // Used only by the sample-code handler, to record at debug level whether text or a file was
  // sent.
  private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The batch retrain sample code file name template.
     */
    private static final String BATCH_RETRAIN_SAMPLE_FILE_TEMPLATE = "batch_retrain_%s.%s";

    // The one collaborator; every handler delegates to it. The field is package-private and filled
    // by Spring field injection.
    @Autowired
    RetrainingService retrainingService;

    @ApiOperation(value = "Initiate project retrain by passing a data table to use for retrain. "
                        + "This API call prepares the project for retraining. The pipelines are not "
                        + "rerun as part of this.",
                  notes = "The response object will contain the job created for performing the retraining initiation.",
                  nickname = "createInitiateRetraining",
                  httpMethod = "POST",
                  response = Job.class)
    @ApiResponses(value = {
      @ApiResponse(code = 202,
                   response = Job.class,
                   message = "Accepted") })
    @RequestMapping(value = "/retrainJobs", method = RequestMethod.POST,
                    produces = { "application/vnd.sas.job.execution.job+json",
                                 MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<Job> initiateRetraining(@PathVariable("projectId") String projectId,
                                                  @ApiParam(name = "dataUri", value = "The data table URI.") @RequestParam("dataUri") String dataUri) {
        // The service takes dataUri first and projectId second, the reverse of the handler's
        // parameter order. The 202 reply hands back the Job so the caller can follow the
        // preparation, which does not rerun pipelines.
        Job retrainingJob = this.retrainingService.initiateRetraining(dataUri, projectId);
        return ResponseEntity.accepted().body(retrainingJob);
    }

    @ApiOperation(value = "Perform batch project retrain by passing a data table to use for retrain. " +
                     "This API call performs all the operations required to retrain the project including running the pipelines.",
                  notes = "The response object will contain the job created for performing the batch retraining.",
                  nickname = "createPerformBatchRetraining",
                  httpMethod = "POST",
                  response = Job.class)
    @ApiResponses(value = { @ApiResponse(code = 202, response = Job.class, message = "Accepted") })
    @RequestMapping(value = "/retrainJobs", params = "action=batch",
                    method = RequestMethod.POST,
                    produces = { "application/vnd.sas.job.execution.job+json",
                                 MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<Job> performBatchRetraining(@PathVariable("projectId") String projectId,
                                                      @ApiParam(name = "dataUri", value = "The data table URI.") @RequestParam("dataUri") String dataUri) {
        // Spring routes a POST to /retrainJobs here only when action=batch is present, since this
        // mapping is more specific; without that parameter the request goes to initiateRetraining.
        Job retrainingJob = this.retrainingService.executeBatchRetraining(dataUri, projectId);
        return ResponseEntity.accepted().body(retrainingJob);
    }

    @ApiOperation(value  = "Set the retrainingState for the project. Retraining state can be set as Needed or Completed.",
            notes = "The response object will contain the job created for performing the batch retraining.",
            nickname = "updateProjectRetrainingState",
            httpMethod = "PUT",
            response = AnalyticsProject.class)
    @ApiResponses(value = { @ApiResponse(code = 200, response = AnalyticsProject.class, message = "OK") })
    @RequestMapping(value = "/retrainJobs", method = RequestMethod.PUT,
            produces = { "application/vnd.sas.analytics.project+json",
                    MediaType.APPLICATION_JSON_VALUE })
    public ResponseEntity<AnalyticsProject> setProjectRetrainingState(@PathVariable("projectId") String projectId,
                                                                      @RequestParam("retrainingState") EnumerationGroupRetrainingState retrainingState) {
        // Spring converts the retrainingState query text to an enum constant before this runs. A
        // value that matches no constant name fails binding, and the service is never called.
        AnalyticsProject analyticsProject = this.retrainingService.setRetrainingState(retrainingState, projectId);
        return ResponseEntity.ok().body(analyticsProject);
    }

    @ApiOperation(value = "Download sample retrain code for the project",
                  notes = "The response object will contain the batch retraining sample code.",
                  nickname = "getDownloadRetrainingSampleCode",
                  httpMethod = "GET")
    @ApiResponses(value = { @ApiResponse(code = 200, response = byte[].class, message = "OK"),
                            @ApiResponse(code = 200, response = String.class, message = "OK") })
    @RequestMapping(value = "/retrainingSampleCode", method = RequestMethod.GET)
    public ResponseEntity<?> downloadRetrainingSampleCode(@PathVariable("projectId") String projectId,
                                                          @RequestHeader(value = HttpHeaders.ACCEPT,
                                                                         required = false) String acceptHeader,
                                                          @ApiParam(name = "type", value = "The accept header (SAS, Python, None or Text).") @RequestParam(value = "type", defaultValue = "python") String codeType)
      throws ServerErrorException, BadRequestException {


        // The code is fetched before the Accept header is inspected, so text and file downloads
        // carry identical content. codeType defaults to python.
        String sampleCode = this.retrainingService.downloadSampleRetrainingCode(projectId, codeType);
        // Assigned in both branches below, so the method never returns null.
        ResponseEntity<?> response = null;

        // Check if text or file download was requested
        if (FileDownloadUtilities.textContentsRequested(acceptHeader)) {
            this.logger.debug("Text download requested");
            // Text form: a String body with no Content-Disposition, left to normal content
            // negotiation.
            response = new ResponseEntity<>(sampleCode, HttpStatus.OK);
        } else {
            this.logger.debug("File download requested");
            HttpHeaders headers = new HttpHeaders();
            // Unlike the model sample code, this file name uses the project id. For project p1 and
            // extension ext it gives batch_retrain_p1.ext, sent as attachment;
            // filename="batch_retrain_p1.ext".
            String fileName = String.format(RetrainingController.BATCH_RETRAIN_SAMPLE_FILE_TEMPLATE,
                                            projectId,
                                            FileDownloadUtilities.getCodeExtension(codeType));
            String headerValue = String.format("attachment; filename=\"%s\"", fileName);
            headers.add(HttpHeaders.CONTENT_DISPOSITION, headerValue);

            // The code is encoded as UTF-8, so the downloaded bytes are the same on every host.
            response = new ResponseEntity<>(sampleCode.getBytes(StandardCharsets.UTF_8),
                                            headers,
                                            HttpStatus.OK);

        }

        return response;
    }
}
