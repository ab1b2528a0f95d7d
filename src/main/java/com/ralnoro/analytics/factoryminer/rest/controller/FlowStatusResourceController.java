package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.FlowStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.FlowStatus;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring REST Controller for operations on flow status individual resources.
 */
@Controller
@RequestMapping("/flowStatus/{statusId}")
public class FlowStatusResourceController 
        extends BaseController {
    
    private static Logger logger = Logger.getLogger(FlowStatusResourceController.class);

    /** The Status service. */
    @Autowired
    private FlowStatusService statusService;

    /**
     * Issue a HEAD request to check for the existence of the specified FlowStatus resource.
     * 
     * @param statusId   The FlowStatus id
     * @return Server status response for the HEAD request.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.HEAD)
    @ResponseBody public ResponseEntity<Void> head(
            @PathVariable("statusId") String statusId)
        throws FactoryMinerException
    {
        // There is no check here because the null-or-empty check on statusId runs inside find.
        // HEAD and GET therefore reject a bad id the same way.
        logger.debug("head(" + statusId + ")");
        // returns the status of find; if the resource is missing, find throws
        return new ResponseEntity<Void>(find(statusId).getStatusCode());
    }
    
    /**
     * Retrieves detailed information about the specified FlowStatus resource.
     * 
     * @param statusId   The FlowStatus id.
     * @return FlowStatus
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.factoryminer.flow.status+json",
                "application/vnd.sas.factoryminer.flow.status+xml",
                "application/json", "application/xml"}
    )
    @ResponseBody public ResponseEntity<FlowStatus> find(
            @PathVariable("statusId") String statusId)
        throws FactoryMinerException
    {
        // This controller validates through ServicesUtil, not through ControllerExceptionHelper as
        // the environment variable controller does.
        ServicesUtil.checkParameterForNullOrEmpty(logger,"statusId", statusId);
        
        // The id is logged only after it has passed the check.
        logger.debug("find(" + statusId + ")");
        // head relies on this lookup to report a missing status, because find has no not-found
        // branch of its own.
        FlowStatus domain = statusService.find(statusId);
        // Success is always 200, with the status as the entity.
        return new ResponseEntity<FlowStatus>(domain, HttpStatus.OK);
    }
}
