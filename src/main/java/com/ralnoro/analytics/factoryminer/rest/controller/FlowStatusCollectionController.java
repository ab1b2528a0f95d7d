package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.FlowStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.FlowStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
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
 * Spring REST Controller for operations on the FlowStatus resources collections.
 */
@Controller
@RequestMapping(value="/flowStatus")
public class FlowStatusCollectionController  extends BaseController {

    private static final Logger logger = Logger.getLogger(FlowStatusCollectionController.class);

    @Autowired
    FlowStatusService statusService;

    /**
     * Returns the status of all flows.
     * 
     * @param viewType   optional; the default is DETAILED
     *     values:
     *        DETAILED will include detailed information;
     *        SUMMARY will return only the number of detailed information items;
     *        ID will return only the id
     * @param filter     optional; filters the flow status
     * @param sortBy     optional; sorts the flow status by the specified fields
     * @param start      optional; starting index of the flow status
     * @param limit      optional; count of flow status to include in this view
     * @return           Collection of flow status as specified by the parameters
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.collection+json",
                "application/vnd.sas.collection+xml",
                "application/json", "application/xml"})
    @ResponseBody public ResponseEntity<ResourceCollection<FlowStatus>>
        findAll(@RequestParam(value="view", required=false) String viewType,
                @RequestParam(value="filter", required=false) String filter,
                @RequestParam(value="sortBy", required=false) String sortBy,
                @RequestParam(value="start", required=false) Long start,
                @RequestParam(value="limit", required=false) Integer limit)
        throws FactoryMinerException
    {
        // Only the view is logged; the filter, sort and paging values are left out of the message.
        logger.debug("findAll( " + viewType + ", [Sorting/Pagination info] ) ");

        // A missing view defaults to DETAILED. filter, sortBy, start and limit are passed on as
        // received, and each may be null.
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
                ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
        // The size of this list becomes the collection's count. The count is therefore the number
        // of items returned, not the total of all matching statuses: if the service applied
        // limit=10 and 45 matched, the count would be 10.
        List<FlowStatus> domainList = statusService.findAll(listOptions);

        // only a self link for the top-level collection
        Links links = new Links();
        // The self link is the bare collection path and does not carry this request's query
        // parameters.
        links.add(new Link("GET", "self", "/flowStatus"));

            // mime types of the collection items
        ResourceCollection<FlowStatus> collection = new ResourceCollection<FlowStatus>(
                domainList, start, limit, (long) domainList.size(),
                links, "application/vnd.sas.factoryminer.flow.status+json," 
                        + "application/vnd.sas.factoryminer.flow.status+xml");
        // Always 200 once the list is built. An empty list gives an empty collection with count 0,
        // and start and limit are echoed back as received, null included.
        return new ResponseEntity<ResourceCollection<FlowStatus>>(collection, HttpStatus.OK); 
    }
    // end queries
}
