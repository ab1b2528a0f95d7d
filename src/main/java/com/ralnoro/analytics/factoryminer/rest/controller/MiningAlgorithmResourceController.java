package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.MiningAlgorithmService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.MiningAlgorithm;
import com.ralnoro.analytics.factoryminer.services.util.ControllerUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * MiningAlgorithm Controller - Handles resource-level operations on 
 * MiningAlgorithm domain objects.
 * <p>
 * Supported Methods:
 * <ul>
 * <li>head 
 * <li>find
 * </ul>
 * @see MiningAlgorithm.java
 *
 */
@Controller
@RequestMapping(value = "/miningAlgorithms/{miningAlgorithmId}")
public class MiningAlgorithmResourceController extends BaseController
{
    // Logger for this class
    private static final Logger logger = Logger.getLogger(MiningAlgorithmResourceController.class);
    
    @Autowired
    private MiningAlgorithmService service;
    
    /**
     * Performs the equivalent of a GET, but only returns the HTTP status.
     *
     * @param miningAlgorithmId  The mining algorithm id to find as a result of
     *                   REST URI parsing.
     * @param accept  The client ACCEPT HTTP header.
     * @return        ResponseEntity with only the HTTP status
     *                            
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
    @ResponseBody
    public ResponseEntity<Void> head (@PathVariable("miningAlgorithmId") String miningAlgorithmId, 
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.mining.algorithm+json") String accept) 
            throws FactoryMinerException
    {
        logger.debug("head(projectId=" + miningAlgorithmId + ")");
        
        return new ResponseEntity<Void>(find(miningAlgorithmId, accept).getStatusCode());
    }
    
    /**
     * Find a mining algorithm.
     *
     * @param miningAlgorithmId  The mining algorithm id to find as a result of
     *                   REST URI parsing.
     * @param accept  The client ACCEPT HTTP header.
     * @return  ResponseEntity  A representation of the mining algorithm as well as an
     *                          HTTP status code.
     *                           
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {"application/vnd.sas.factoryminer.mining.algorithm+json", 
            "application/vnd.sas.factoryminer.mining.algorithm+xml", "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<MiningAlgorithm> find (
            @PathVariable("miningAlgorithmId") String miningAlgorithmId,
            @RequestHeader(value = "Accept", defaultValue = "application/vnd.sas.factoryminer.mining.algorithm+json") String accept) 
                    throws FactoryMinerException
    {        
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", miningAlgorithmId);
       
        logger.debug("find(miningAlgorithmId=" + miningAlgorithmId + ")");

        MiningAlgorithm domain = service.find(miningAlgorithmId);
                        
        ControllerUtil.resolveLinks(accept, domain.getLinks());
        
        //Format the output            
        logger.debug("find() successful");
        return new ResponseEntity<MiningAlgorithm>(domain, HttpStatus.OK);
    }
}
