package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.ImputationService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Imputation;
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
 * Spring REST Controller for operations on the Imputation resources collections.
 */
@Controller
@RequestMapping(value="/imputations")
public class ImputationCollectionController  extends BaseController {

    private static final Logger logger = Logger.getLogger(ImputationCollectionController.class);

    @Autowired
    ImputationService imputationService;


    /**
     * Returns a list of all imputations.
     * 
     * @param viewType   optional; the default is DETAILED
     *     values:
     *        DETAILED will include detailed information;
     *        SUMMARY will return only the number of detailed information items;
     *        ID will return only the id
     * @param filter     optional; filters the imputations
     * @param sortBy     optional; sorts the imputations by the specified fields
     * @param start      optional; starting index of the imputations
     * @param limit      optional; count of imputations to include in this view
     * @return           Collection of imputations as specified by the parameters
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.collection+json",
                "application/vnd.sas.collection+xml",
                "application/json", "application/xml"})
    @ResponseBody public ResponseEntity<ResourceCollection<Imputation>>
        findAll(@RequestParam(value="view", required=false) String viewType,
                @RequestParam(value="filter", required=false) String filter,
                @RequestParam(value="sortBy", required=false) String sortBy,
                @RequestParam(value="start", required=false) Long start,
                @RequestParam(value="limit", required=false) Integer limit)
        throws FactoryMinerException
    {
        // Filter, sort and paging values are not written to the log; only the view is.
        logger.debug("findAll( " + viewType + ", [Sorting/Pagination info] ) ");

        // Default output is DETAILED, but user can override 
        ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
                ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
        // The size of this list becomes the collection's count. It is boxed with new Long, which
        // gives the same value as a long cast. The count is the number of imputations returned,
        // not the total of all matches: with limit=5 applied to 12 matches it would be 5.
        List<Imputation> domainList = imputationService.findAll(listOptions);

        // only a self link for the top-level collection
        Links links = new Links();
        // The self link is the bare collection path and does not carry this request's query
        // parameters.
        links.add(new Link("GET", "self", "/imputations"));

            // mime types of the collection items
        ResourceCollection<Imputation> collection = new ResourceCollection<Imputation>(
                domainList, start, limit, new Long(domainList.size()),
                links, "application/vnd.sas.factoryminer.imputation+json," 
                        + "application/vnd.sas.factoryminer.imputation+xml");
        // Always 200 once the list is built. An empty list gives an empty collection with count 0,
        // and start and limit are echoed back as received, null included.
        return new ResponseEntity<ResourceCollection<Imputation>>(collection, HttpStatus.OK); 
    }
}
