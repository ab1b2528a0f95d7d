/*
 * Serves one report type by the id in its path. GET validates the id and returns what
 * ReportTypeService finds, and HEAD calls GET and keeps only its status code. Both handlers need
 * the PRIV_FCMRApplicationAccess authority and match the path with or without a trailing slash.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.ReportTypeService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;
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
 * REST Controller for individual Report Type Resource.
 */
@Controller
@RequestMapping({"/reportTypes/{typeId}"})
public class ReportTypeResourceController extends BaseController {

    /** Logger */
    private static Logger logger = Logger.getLogger(ReportTypeResourceController.class);

    // Called only from find; head uses the service through find.
    @Autowired
    private ReportTypeService typeService;

    /** Headers request */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<Void> head(@PathVariable(value = "typeId") String typeId) throws FactoryMinerException {
        logger.debug("head(" + typeId + ")");
        // HEAD repeats the whole GET lookup and discards the body. The result is 200 whenever find
        // returns normally, and any exception from validation or the service propagates as it
        // would for GET.
        return new ResponseEntity<>(find(typeId).getStatusCode());
    }

    /**
     * GET a Report Type.
     * @return ReportType domain identified by the ID.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {
            "application/vnd.sas.factoryminer.report.type+json", "application/vnd.sas.factoryminer.report.type+xml",
            "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ReportType> find(@PathVariable(value = "typeId") String typeId)
            throws FactoryMinerException {
        // The id is validated before it is logged or used for the lookup.
        ServicesUtil.checkParameterForNullOrEmpty(logger, "typeId", typeId);

        logger.debug("find(" + typeId + ")");

        // The found type is returned with status 200. No other status is chosen here, so how an
        // unknown id is answered rests on the service.
        ReportType domain = typeService.find(typeId);
        // Return Entity
        return new ResponseEntity<>(domain, HttpStatus.OK);
    }
}
