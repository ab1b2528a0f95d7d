package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.VariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring REST Controller for operations on environment variable individual resources.
 */
@Controller
@RequestMapping("/environments/{environmentId}/variables/{variableId}")
public class EnvironmentVariableResourceController  extends BaseController {
    private static final Logger logger =
            Logger.getLogger(EnvironmentVariableResourceController.class);

    /**
     * Spring sets this field by injection after construction, so an instance created with new has
     * a null service.
     */
    @Autowired
    VariableMetadataService service;

    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.HEAD)
    @ResponseBody public ResponseEntity<Void> head(
            @PathVariable("environmentId") String environmentId,
            @PathVariable("variableId") String variableId)
        throws FactoryMinerException
    {
        logger.debug("head(environmentId=" + environmentId + ", variableId=" + variableId + ")");
        // returns the status of find; if the resource is missing, find throws
        return new ResponseEntity(find(environmentId, variableId).getStatusCode());
    }
    
    /**
     * Returns detailed information about an environment variable.
     * 
     * @param environmentId  The environment instance id.
     * @param variableId     The variable id.
     * @return Response containing a representation of the environment variable.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.GET,
            produces={"application/vnd.sas.factoryminer.variable.metadata+json",
                "application/vnd.sas.factoryminer.variable.metadata+xml",
                "application/json", "application/xml"
                })
    @ResponseBody public ResponseEntity<VariableMetadata> find(
            @PathVariable("environmentId") String environmentId,
            @PathVariable("variableId") String variableId)
        throws FactoryMinerException
    {
        // Both path ids are checked for null or empty before they are logged or passed to the
        // lookup.
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);
        
        logger.debug("find(environmentId=" + environmentId + ", variableId=" + variableId + ")");
        // The variable is looked up inside the given environment using both ids. head relies on
        // this call to report a missing variable, because find has no not-found branch of its own.
        VariableMetadata domain = service.find(environmentId, variableId);
        logger.debug("find() returns " + domain);
        // Success is always 200, with the metadata as the entity.
        return new ResponseEntity<VariableMetadata>(domain, HttpStatus.OK);
    }

    // begin mutators
    
    
    /**
     * Update the variable metadata for a variable represented by the URI.
     * <p> 
     * The id of the variable is always taken from the URI's path variable.
     * 
     * @param environmentId    The environment instance id.
     * @param variableId       The variable id.
     * @param variableMetadata the VariableMetadata representation of a variable from within the environment, unmodified
     *        except for values the client wishes to change.
     * @return Response containing a representation of the (modified) VariableMetadata. 
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.PUT,
            consumes={"application/vnd.sas.factoryminer.variable.metadata+json",
                "application/vnd.sas.factoryminer.variable.metadata+xml",
                "application/json", "application/xml"},
            produces={"application/vnd.sas.factoryminer.variable.metadata+json",
                "application/vnd.sas.factoryminer.variable.metadata+xml",
                "application/json", "application/xml"
                })
    @ResponseBody public ResponseEntity<VariableMetadata> update(
            @PathVariable("environmentId") String environmentId,
            @PathVariable("variableId")    String variableId,
            @RequestBody                   VariableMetadata variableMetadata)
        throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);
        // The body is only checked for null; none of its fields are checked here.
        ControllerExceptionHelper.checkParameterForNull(logger, "variableMetadata", variableMetadata);
        
        // Only the ids are logged. The body appears as the literal text VariableMetadata.
        logger.debug("update(environmentId=" + environmentId + ", variableId=" + variableId + ", VariableMetadata)");
        // set id - path parameter takes precedence over the value in the request body
        variableMetadata.setId(variableId);

        // call the service to update variable metadata,
        // using the VariableMetadata from the request body
        VariableMetadata domain = service.update(environmentId, variableMetadata);
        // The response carries the object the service returns, not the request body, with status
        // 200.
        return new ResponseEntity<VariableMetadata>(domain, HttpStatus.OK);
    }
    
    /**
     * Attempt to delete the environment variable represented by the URI.
     * 
     * @param environmentId    The environment instance id.
     * @param variableId       The variable id.
     * @return Response with no entity.
     */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
    @LocaleNeeded
    @RequestMapping(
            value = {"", "/"},
            method = RequestMethod.DELETE
            )
    @ResponseBody public ResponseEntity<Void> deleteVariable(
            @PathVariable("environmentId") String environmentId,
            @PathVariable("variableId")    String variableId)
        throws FactoryMinerException
    {
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "environmentId", environmentId);
        ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "variableId", variableId);
        
        logger.debug("delete(environmentId=" + environmentId + ", variableId=" + variableId + ")");
        // The service call returns nothing, so success means it returned without throwing.
        service.delete(environmentId, variableId);
        // Status 204 with no entity, which is why the response type is Void.
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }
}
