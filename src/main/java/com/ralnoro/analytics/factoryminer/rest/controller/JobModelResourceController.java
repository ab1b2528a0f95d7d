package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.commons.rest.links.Link;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring REST Controller for operations on the job of an individual model.
 */
@Controller
@RequestMapping("/models/{modelId}/jobs")
public class JobModelResourceController  extends BaseController {

    /** Log for controller. */
    private static final Logger logger = Logger.getLogger(JobModelResourceController.class);

    /** The Model service. */
    @Autowired
    private ModelService modelService;

    /** The Job service. */
    @Autowired
    private JobService jobService;
    
    /**
     * Validates if the job of the model with modelId URI variable exists.
     * Returns the status of the find request.
     * 
     * @param modelId     The model id.
     * @return            Response with no entity.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(method = RequestMethod.HEAD)
    @ResponseBody public ResponseEntity<Void> head(
            @PathVariable("modelId") String modelId)
    throws FactoryMinerException
    {
        // This HEAD mapping has no value attribute, unlike find. It delegates to find, which
        // performs the modelId check and both lookups.
        logger.debug("head(modelId=" + modelId  + ")");
        // returns the status of find; if the resource is missing, find throws
        return new ResponseEntity<Void>(find(modelId).getStatusCode());
    }

    /**
     * Retrieves information for a job associated with the specified model.
     * 
     * @param modelId     The model  id.
     * @return            Response containing a representation of the job.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.factoryminer.job+json",
                "application/vnd.sas.factoryminer.job+xml",
                "application/json", "application/xml"})
    @ResponseBody public ResponseEntity<Job> find(
            @PathVariable("modelId") String modelId)
        throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
        logger.debug("find(modelId = " + modelId + ")");

        Job domain = null;
        // The job is reached through the model, so the model lookup must come first. The job id
        // comes only from the stored model, never from the request.
        Model model = modelService.find(modelId);
        domain = jobService.find(model.getJobId()); 
        logger.debug("find() successful");
        return new ResponseEntity<Job>(domain, HttpStatus.OK);
    }
    

    /**
     * Schedules a job for the specified model on the server of the request.
     * 
     * @param     modelId  The model id.
     * @return    Job ticket for the scheduled job.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.POST,
            produces={"application/vnd.sas.factoryminer.job.ticket+json",
                "application/vnd.sas.factoryminer.job.ticket+xml",
                "application/json", "application/xml"})
    @ResponseBody public ResponseEntity<JobTicket> scheduleJobForModel(
            @PathVariable("modelId") String modelId)
        throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
        // The servlet request is checked because the server name used for scheduling is read from
        // it.
        ControllerExceptionHelper.checkParameterForNull(logger, "request", this.getServletRequest());

        logger.debug("scheduleJobForModel(modelId = " + modelId + ")");

        JobTicket domain = null;
        // getServerName gives the host name the client addressed, without the port. For example, a
        // request sent to host node1 on port 8080 yields node1.
        String serverName = this.getServletRequest().getServerName();
        // The service receives the model id and the server name, not the request itself.
        domain = jobService.scheduleJobForModel(modelId, serverName);

        HttpHeaders responseHeaders = new HttpHeaders();
        // The Location value is taken from the ticket's own links. When getLinkRelation yields
        // null for self, the response goes out without a Location header.
        Link link = getLinkRelation(domain.getLinks(), "self");
        if (link != null) {
            responseHeaders.set("Location", link.getHref());
        }

        logger.debug("scheduleJobForModel() successful");
        // Answers 200, not 201, with the ticket as the entity and any Location header set above.
        return new ResponseEntity<JobTicket>(domain, responseHeaders, HttpStatus.OK);
    }

}
