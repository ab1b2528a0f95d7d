/*
 * Serves a single report format by the id in its path. GET validates the id and returns the format
 * that ReportFormatService finds. HEAD reuses GET and keeps only its status. Both handlers need
 * the PRIV_FCMRApplicationAccess authority and accept the path with or without a trailing slash.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.ReportFormatService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFormat;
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
 * REST Controller for individual Report Format Resource.
 */
@Controller
@RequestMapping({"/reportFormats/{formatId}"})
public class ReportFormatResourceController extends BaseController {

    /** Logger */
    private static Logger logger = Logger.getLogger(ReportFormatResourceController.class);

    // Used only by find; head reaches the service through find.
    @Autowired
    private ReportFormatService formatService;

    /** Headers request */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<Void> head(@PathVariable(value = "formatId") String formatId) throws FactoryMinerException {
        logger.debug("head(" + formatId + ")");
        // HEAD runs the full GET path, including id validation and the service lookup, and then
        // drops the body. It therefore answers 200 exactly when find returns normally, and any
        // exception from find propagates unchanged.
        return new ResponseEntity<>(find(formatId).getStatusCode());
    }

    /**
     * GET a Report Format.
     * @return ReportFormat domain represented by the ID.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {
            "application/vnd.sas.factoryminer.report.format+json", "application/vnd.sas.factoryminer.report.format+xml",
            "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ReportFormat> find(@PathVariable(value = "formatId") String formatId)
            throws FactoryMinerException {
        // The id is checked before it is logged or handed to the service.
        ServicesUtil.checkParameterForNullOrEmpty(logger, "formatId", formatId);

        logger.debug("find(" + formatId + ")");

        // Whatever the service returns becomes the body with status 200. This method sets no other
        // status, so how a missing format is answered depends on what the service returns or
        // throws.
        ReportFormat domain = formatService.find(formatId);
        // Return Entity
        return new ResponseEntity<>(domain, HttpStatus.OK);
    }
}
