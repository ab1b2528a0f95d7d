package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.MiningAlgorithmService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Mining Algorithm Controller - Handles collection-level operations on 
 * MiningAlgorithm domain objects.
 * <p>
 * Supported Methods:
 * <ul>
 * <li>findAll
 * </ul>
 *
 */
@Controller
@RequestMapping(value = "/miningAlgorithms")
public class MiningAlgorithmCollectionController extends BaseController
{
    // Logger for this class
    private static final Logger logger = Logger.getLogger(MiningAlgorithmCollectionController.class);
    
    @Autowired
    private MiningAlgorithmService service; 
    
    /**
     * Find all mining algorithms.
     *
     * @param accept  The client ACCEPT HTTP header.
     * @param viewType  The specified view of the returned objects.
     * @param filter  A filter string representing the criteria to apply.
     * @param sortBy  The sorting properties and order.
     * @param start  The starting index of the returned results.
     * @param limit  The maximum number of returned results.
     * @return  ResponseEntity  A collection of the mining algorithms as well as an
     *                          HTTP status code.
     *                           
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {"application/vnd.sas.collection+json", 
            "application/vnd.sas.collection+xml", "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ResourceCollection<MiningAlgorithm>> findAll (
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.collection+json") String accept,
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start, 
            @RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException
    {
        logger.debug("findAll( [Sorting/Pagination info] )");
    
        List<MiningAlgorithm> domainList = null;
        
        //Perform the find and convert the persistence objects to domain objects
        ListOptions listOptions = new ListOptions (filter, sortBy, start, limit, 
                ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
    
        domainList = service.findAll(listOptions);      
    	
        Links links = new Links();
        links.add(buildLink("GET", "self", "/miningAlgorithms", "application/vnd.sas.collection"));
        
        ResourceCollection<MiningAlgorithm> collection = new ResourceCollection<MiningAlgorithm>(domainList,
                start, limit, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.mining.algorithm+json,application/vnd.sas.factoryminer.mining.algorithm+xml");        
            
        ControllerUtil.resolveCollectionLinks(accept, collection);
        
        //Format the output            
        logger.debug("findAll() successful");
        return new ResponseEntity<ResourceCollection<MiningAlgorithm>>(collection, HttpStatus.OK);
    }        
}
