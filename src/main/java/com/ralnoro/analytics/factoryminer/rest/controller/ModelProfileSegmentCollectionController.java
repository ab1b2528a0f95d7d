package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Model;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Model/Profile/Segment Collection Controller - Handles segment-level operations
 * on model sets, with the segmentId encoded in the REST URI.
 * <p>
 * Supported Methods:
 * <ul>
 * <li>create
 * <li>duplicate
 * <li>findAll
 * </ul>
 *
 */
@Controller
@RequestMapping(value = "/projects/{projectId}/segments/{segmentId}/models")
public class ModelProfileSegmentCollectionController extends BaseController
{
    // Logger for this class
    private static final Logger logger = Logger.getLogger(ModelProfileSegmentCollectionController.class);

    @Autowired
    private ModelService modelService; 
    
    @Autowired
    private ModelTemplateService modelTemplateService;     
    
    /**
     * Find all models for a given project and segment.
     *
     * @param projectId  The project id from the REST URI.
     * @param segmentId  The segment id from the REST URI.
     * @param filter  A filter string representing the criteria to apply.
     * @param sortBy  The sorting properties and order.
     * @param start  The starting index of the returned results.
     * @param limit  The maximum number of returned results.
     * @param viewType  The specified view of the returned objects.
     * @return  ResponseEntity  A collection of the models as well as an
     *                          HTTP status code.
     *                           
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {"application/vnd.sas.collection+json", 
            "application/vnd.sas.collection+xml", "application/json", "application/xml" })       
    @ResponseBody
    public ResponseEntity<ResourceCollection<Model>> findAll(
            @PathVariable("projectId") String projectId, @PathVariable("segmentId") String segmentId,
            @RequestParam(value = "view", required = false) String viewType,
            @RequestParam(value = "filter", required = false) String filter,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestParam(value = "start", required = false) Long start, 
            @RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException
    {        
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId); 
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "segmentId", segmentId); 
        
        logger.debug("findAllModels(projectId=" + projectId + ", segmentId=" + segmentId  
                + ", [Sorting/Pagination info])");
        
        List<Model> domainList = null;              
        //Perform the find and convert the persistence objects to domain objects
        ListOptions listOptions = new ListOptions (filter, sortBy, start, limit, 
                ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
        
        domainList = modelService.findAll(projectId, segmentId, listOptions);      
        
        Links links = new Links();
        links.add(new Link("GET", "self", "/projects/" + projectId + "/segments/" + segmentId + "/models"));
          
        ResourceCollection<Model> collection = new ResourceCollection<Model>(domainList,
                start, limit, (long) domainList.size(), links,
                "application/vnd.sas.factoryminer.model+json,application/vnd.sas.factoryminer.model+xml");
        
        //Format the output         
        logger.debug("findAllModels completed successfully.");

        return new ResponseEntity<ResourceCollection<Model>>(collection, HttpStatus.OK);
    }             
    
    /**
     * Create a model for a given segment.
     *
     * @param inputProjectId  The project id from the REST URI.
     * @param inputSegmentId  The segment id from the REST URI.
     * @param inputModelTemplate   A model template representing the model to be created.
     * @return  ResponseEntity  A representation of the created model and an HTTP status code
     *                           
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.POST, consumes = {"application/vnd.sas.factoryminer.template+json", 
            "application/vnd.sas.factoryminer.template+xml", "application/json", "application/xml"},            
            produces = {"application/vnd.sas.factoryminer.model+json", 
            "application/vnd.sas.factoryminer.model+xml", "application/json", "application/xml"})                                          
    @ResponseBody
    @Transactional(rollbackFor = FactoryMinerException.class)
    public ResponseEntity<Model> create (@PathVariable("projectId") String inputProjectId, 
            @PathVariable("segmentId") String inputSegmentId, @RequestBody ModelTemplate inputModelTemplate) 
            throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputProjectId", inputProjectId);           
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputSegmentId", inputSegmentId);           
        ControllerExceptionHelper.checkParameterForNull(logger, "inputModelTemplate", inputModelTemplate);           
        
        logger.debug("create(inputProjectId=" + inputProjectId +  ", inputSegmentId=" + inputSegmentId +  
                ", inputModelTemplate=" + inputModelTemplate);
        
        //The transaction is provided by the enclosing create method, so a failure in creating the model rolls back the modelFlow object as well. 
        class TransactionWrapper
        {
            public Model createModel(ModelTemplate inputModelTemplate, String inputProjectId, String inputSegmentId)
                throws FactoryMinerException
            {
                ModelTemplate modelTemplate = modelTemplateService.create(inputModelTemplate);

                //Generate the model properties based on the model template
                Model returnValue = new Model(); 
                returnValue.setMiningAlgorithm(modelTemplate.getMiningAlgorithm());
                returnValue.setName(modelTemplate.getDisplayName());
                returnValue.setProjectId(inputProjectId);
                returnValue.setProfileSegmentId(inputSegmentId);        
                returnValue.setModelFlowId(modelTemplate.getId());
        
                returnValue = modelService.create(returnValue);
                return returnValue;      
            }
        }

        Model domain = new TransactionWrapper().createModel(inputModelTemplate, inputProjectId, inputSegmentId);
        
        Link link = getLinkRelation(domain.getLinks(), "self");
        
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);   
                       
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Location", link.getHref());      
        
        ResponseEntity<Model> returnValue = new ResponseEntity<Model>(domain, responseHeaders, HttpStatus.CREATED);
                
        //Format the output            
        logger.debug("create completed successfully.");
        return returnValue;
    }
    
    /**
     * Duplicate a model.
     *
     * @param inputProjectId  The project id from the REST URI.
     * @param inputSegmentId  The segment id from the REST URI.
     * @param inputModel   A model representing the model to be duplicated.
     * @return  ResponseEntity  A representation of the duplicated model and an HTTP status code
     *                           
     * @throws FactoryMinerException   Thrown for any unexpected services layer condition, for example,
     *                          a failure to connect to a database.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(value = { "", "/" }, method = RequestMethod.POST, consumes = {"application/vnd.sas.factoryminer.model+json", 
            "application/vnd.sas.factoryminer.model+xml"},
            produces = {"application/vnd.sas.factoryminer.model+json", 
            "application/vnd.sas.factoryminer.model+xml", "application/json", "application/xml"})                                
    @ResponseBody
    public ResponseEntity<Model> duplicate (@PathVariable("projectId") String inputProjectId, 
            @PathVariable("segmentId") String inputSegmentId, @RequestBody Model inputModel) 
            throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputProjectId", inputProjectId);           
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "inputSegmentId", inputSegmentId);           
        ControllerExceptionHelper.checkParameterForNull(logger, "inputModel", inputModel);           
        
        logger.debug("duplicate(inputProjectId=" + inputProjectId +  ", inputSegmentId=" + inputSegmentId +  
                ", inputModelId=" + inputModel.getId());
        
        Model domain = modelService.duplicate(inputModel.getId(), inputModel.getName());
        
        Link link = getLinkRelation(domain.getLinks(), "self");
        
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);   
        
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.set("Location", link.getHref());      
        
        ResponseEntity<Model> returnValue = new ResponseEntity<Model>(domain, responseHeaders, HttpStatus.CREATED);
                
        //Format the output            
        logger.debug("duplicate completed successfully.");
        return returnValue;
    }
}
