package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.Report;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Model Comparison/Project Collection Controller - Handles project level
 * operations on model sets.
 * <p>
 * Supported Methods:
 * <ul>
 * <li>generateModelComparisonReports
 * </ul>
 *
 */
@Controller
@RequestMapping(value = "/projects/{projectId}/modelComparisonResults")
public class ModelComparisonProjectCollectionController extends BaseController
{
    // Logger for this class
    private static final Logger logger = Logger.getLogger(ModelComparisonProjectCollectionController.class);
    
    @Autowired
    private ModelService service; 
    
    /**
     * Generate the model comparison reports for the given project and add them to the
     * response.
     *
     * @param projectId  The projectId from the REST URI.
     * @param modelIdList  The IDs of the models to compare; at least two are required.
     * @return  ResponseEntity  A collection of the model comparison reports 
     *                          and HTTP status code generated for the project.     
     *                           
     * @throws FactoryMinerException   Thrown for any SAS Mining and Optimization services
     *                                 layer condition, for example, a failure to connect
     *                                 to a database, or when fewer than two models are given.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.GET,  
            produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
                        "application/json", "application/xml"})
    @ResponseBody
    public ResponseEntity<ResourceCollection<Report>> generateModelComparisonReports (@PathVariable("projectId") String projectId,  
            @RequestParam("modelId") String[] modelIdList) throws FactoryMinerException
    {         
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
        ControllerExceptionHelper.checkParameterForNull(logger, "modelIdList", modelIdList);        
        logger.debug("generateModelComparisonReports(" + projectId +  ",  modelList = " + Arrays.toString(modelIdList) + ")");
        
        List<String> modelsToCompare = new ArrayList<String>(Arrays.asList(modelIdList));
        
        if (modelsToCompare.size() < 2)
        {
            String errorString = 
                    MessageFormat.format(RB.getString("minimum.number.of.models.were.not.provided.fmt", 
                            getClientsLocale()), 2);

            throw new ParameterInvalidException(errorString) ;
        }
        
        List<Report> domainList = service.compareModels(projectId, modelsToCompare);
        
        Links links = new Links();     
        links.add(new Link("GET", "self", "/projects/" + projectId + "/modelComparisonResults"));
                      
        ResourceCollection<Report> collection = new ResourceCollection<Report>(domainList,
                null, null, new Long(domainList.size()), links,
                "application/vnd.sas.factoryminer.report+json,application/vnd.sas.factoryminer.report+xml");        
                
        //Format the output         
        logger.debug("generateModelComparisonReports completed successfully.");

        return new ResponseEntity<ResourceCollection<Report>>(collection, HttpStatus.OK);
    }
}
