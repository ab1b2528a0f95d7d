package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.ImputationService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;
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
 * Spring REST Controller for operations on imputation individual resources.
 */
@Controller
@RequestMapping("/imputations/{imputationId}")
public class ImputationResourceController
        extends BaseController {

    private static Logger logger = Logger.getLogger(ImputationResourceController.class);

    /** The Imputation service. */
    @Autowired
    private ImputationService imputationService;

    /**
     * Issue a HEAD request to check for the existence of the specified Imputation resource.
     * 
     * @param imputationId   The Imputation id
     * @return Server status response for the HEAD request.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.HEAD)
    @ResponseBody public ResponseEntity<Void> head(
            @PathVariable("imputationId") String imputationId)
        throws FactoryMinerException
    {
        // There is no check here because the null-or-empty check on imputationId runs inside find.
        // HEAD and GET therefore reject a bad id the same way.
        logger.debug("head(" + imputationId + ")");
        // returns the status of find; if the resource is missing, find throws
        return new ResponseEntity<Void>(find(imputationId).getStatusCode());
    }
    
    /**
     * Retrieves detailed information about the specified Imputation resource.
     * 
     * @param imputationId   The Imputation id.
     * @return Imputation
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.factoryminer.imputation+json",
                "application/vnd.sas.factoryminer.imputation+xml",
                "application/json", "application/xml"}
    )
    @ResponseBody public ResponseEntity<Imputation> find(
            @PathVariable("imputationId") String imputationId)
        throws FactoryMinerException
    {
        // This controller validates through ServicesUtil, not through ControllerExceptionHelper as
        // the environment variable controller does.
        ServicesUtil.checkParameterForNullOrEmpty(logger, "imputationId", imputationId);
        
        // The id is logged only after it has passed the check.
        logger.debug("find(" + imputationId + ")");
        // head relies on this lookup to report a missing imputation, because find has no not-found
        // branch of its own.
        Imputation domain = imputationService.find(imputationId);
        // Success is always 200, with the imputation as the entity.
        return new ResponseEntity<Imputation>(domain, HttpStatus.OK);
    }
    
}
