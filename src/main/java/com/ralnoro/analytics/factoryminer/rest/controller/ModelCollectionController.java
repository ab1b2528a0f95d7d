package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import java.util.Arrays;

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
 *  ModelCollection Controller - Handles the collection-level operations
 *  on Model domain objects.
 * <p>
 * Supported Methods:
 * <ul>
 * <li>delete
 * </ul>
 *
 */
@Controller
@RequestMapping(value = "/models")
public class ModelCollectionController extends BaseController 
{
    // Logger for this class
    private static final Logger logger = Logger.getLogger(ModelResourceController.class);
    
    @Autowired
    private ModelService modelService; 
    
    /**
     * Delete a list of model(s) by model id.
     *
     * @param modelIdList  A list of model IDs to be deleted.
     * @return  An appropriate HTTP status code.
     * 
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.DELETE)                                          
    @ResponseBody
    public ResponseEntity<Void> delete (@RequestParam("modelId") String[] modelIdList)
            throws FactoryMinerException
    {
        for (String modelId : modelIdList)
        {
            ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
        }
        
        logger.debug("delete(modelId = " + Arrays.toString(modelIdList) +  ")");
        
        modelService.deleteList(modelIdList);
        
        // Format output
        logger.debug("delete() successful");        
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }
}
