/*
 * Serves GET requests for the report format collection. Optional query parameters are packed into
 * a ListOptions, ReportFormatService is asked for the matching formats, and the result is wrapped
 * in a ResourceCollection with a self link and the media types of its items. Each request needs
 * the PRIV_FCMRApplicationAccess authority, and the reply can be a collection type or plain JSON
 * or XML. No state is kept between requests apart from the injected service.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.ReportFormatService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFormat;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * REST Controller for Report Format Resources.
 */
@Controller
@RequestMapping({"/reportFormats"})
public class ReportFormatCollectionController extends BaseController {

    /** Logger */
    private static final Logger logger = Logger.getLogger(ReportFormatCollectionController.class);

    // Injected by Spring; findAll calls it on every request, so it must be set before any listing
    // is served.
    @Autowired
    ReportFormatService formatService;

    /**
     * List all Report Format entities. The list can be limited by the query parameters.
     *
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                    "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ResourceCollection<ReportFormat>> findAll(
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start,
            @RequestParam(value = "limit", required = false) Integer limit)
            throws FactoryMinerException {
        // Logs only a fixed marker; the filter, sort and paging values are not written to the log.
        logger.debug("findAll( [Sorting/Pagination info] ) ");

        List<ReportFormat> domainList = null;
        // All five query parameters are optional, so filter, sortBy, start and limit can reach
        // ListOptions as null. The raw view string is converted with DETAILED passed as the second
        // argument. Filtering, sorting and paging are left to the service.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType,
                ViewTypeEnum.DETAILED));

        domainList = formatService.findAll(listOptions);

        // Add Self Link
        Links links = new Links();
        // The self link is the bare collection path and carries none of this request's query
        // parameters.
        links.add(new Link("GET", "self", "/reportFormats"));
        // The count is the size of the list the service returned, not a separate total. If the
        // service hands back 10 of 25 matches, the collection reports 10. start and limit are
        // echoed back exactly as given, null included. The service must return a non-null list,
        // because size() is called on it.
        ResourceCollection<ReportFormat> collection = new ResourceCollection<>(domainList, start, limit,
                (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.report.format+json,application/vnd.sas.factoryminer.report.format+xml");

        // Status is 200 whenever the service call returns, even for an empty list; a
        // FactoryMinerException passes straight out of the method.
        return new ResponseEntity<>(collection, HttpStatus.OK);
    }
}
