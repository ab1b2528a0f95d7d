package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/** 
 * REST controller that validates, creates, updates and deletes the computed
 * variables of a cube.
 */
@Controller
@RequestMapping(value = "/cubes/{cubeId}/computedVariables")
public class ComputedVariableController extends BaseController {
	private static final Log log = LogFactory.getLog(ComputedVariableController.class);

    private HPRiskServicesInterface hprService;

	public ComputedVariableController() {
	}

    /**
     * Spring injects the service through this constructor. The no-argument constructor leaves
     * hprService null.
     */
    @Autowired
    public ComputedVariableController(HPRiskServicesInterface hpRiskServicesDelegate) {
    	super();
    	this.hprService = hpRiskServicesDelegate;
    }

    /**
     * Validate one or more computed variable parameters.
     * @param request parameter to support error processing
     * @param cubeId the cube identifier
     * @param guid used to retrieve specific dataConnection. Set to null for default dataConnection.
     * @param parms the collection of computed variables
     * @return a collection of computed variable validation error pairs
     * @throws RestException if the request cannot be processed
     */
    @RequestMapping(value = "/validate",
    		method = RequestMethod.POST,
    		consumes="application/json",
    		produces={"application/json;charset=utf-8","application/vnd.sas.collection+json;charset=utf-8"},
    		headers={"Content-Item=application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8",
    				"Accept-Item=application/vnd.sas.risk.computed.variable+json;charset=utf-8"})
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<ResourceCollection<ComputedVariable>> validateComputedVariables(HttpServletRequest request, 
    	@PathVariable(value = "cubeId") String cubeId,
    	@RequestParam(value = "guid", required = false) String guid,
    	@RequestBody List<ComputedVariableParms> parms) throws RestException {
    	
		// The "0" stands in for a missing guid only in the trace message. getKey below still gets
		// the raw guid, and null there selects the default connection.
		String guidStr = "0"; //$NON-NLS-1$
		if (guid != null) {
			guidStr = guid;
		}
		log.trace("validateComputedVariable guid=" + guidStr + " cubeid=" + cubeId);
		
		try {
			// The key lookup comes before the size check, so a missing connection fails first. A
			// successful lookup also refreshes the connection timestamp, even if the request is
			// then rejected.
			Object cubeKey = getKey(guid, cubeId);
			// At most 2000 entries are allowed per request, so 2000 passes and 2001 fails. A null
			// list passes this check and goes to the service unchanged.
			if (parms != null && parms.size() > 2000) {
				// return error if more than 2000 object
				throw new Exception();
			}
			List<ComputedVariable> computedVariables = hprService.processComputedVariables(cubeKey, parms, OperationType.validate);

			// The total count is the size of the returned list, widened to long. No paging links
			// or start index are set.
			ResourceCollection<ComputedVariable> pc = new ResourceCollection<ComputedVariable>(computedVariables, null, null, 
					(long)computedVariables.size(), null, "application/vnd.sas.risk.computed.variable+json;charset=utf-8", "computedVariables"); //$NON-NLS-1$

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.COMPUTED_VARIABLE_MEDIA_TYPE);
			// HttpHeaders.set replaces the value written by setContentType, so the response
			// declares the collection media type.
			headers.set("Content-Type",  "application/vnd.sas.collection+json;charset=utf-8");
			// Content-Item declares the computed variable media type of the returned items.
			headers.set("Content-Item",  "application/vnd.sas.risk.computed.variable+json;charset=utf-8");
			
			return new ResponseEntity<ResourceCollection<ComputedVariable>>(pc, headers, HttpStatus.OK);
		} 
		catch (Exception x){
			// Every failure in this method is reported as a 404 cube-not-found error with a help
			// link, including no connection, too many entries and service errors. The original
			// exception is discarded.
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") }); //$NON-NLS-1$ //$NON-NLS-2$
			throw new RestException(makeNotFoundError(cubeId, links));
		}
    }

    /**
     * Create one or more computed variable parameters.
     * @param request parameter to support error processing
     * @param cubeId the cube identifier
     * @param guid used to retrieve specific dataConnection. Set to null for default dataConnection.
     * @param parms the collection of computed variables
     * @return a collection of the processed computed variables
     * @throws RestException if the request cannot be processed
     */
    @RequestMapping(value = "/create", 
    		method = RequestMethod.POST,
    	 	consumes="application/json",
    		produces={"application/json;charset=utf-8","application/vnd.sas.collection+json;charset=utf-8"},
    		headers={"Content-Item=application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8",
    				"Accept-Item=application/vnd.sas.risk.computed.variable+json;charset=utf-8"})
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<ResourceCollection<ComputedVariable>> createComputedVariables(HttpServletRequest request, 
    	@PathVariable(value = "cubeId") String cubeId,
    	@RequestParam(value = "guid", required = false) String guid,
    	@RequestBody List<ComputedVariableParms> parms) throws RestException {
		String guidStr = "0"; //$NON-NLS-1$
		if (guid != null) {
			guidStr = guid;
		}
		log.trace("createComputedVariable guid=" + guidStr + " cubeid=" + cubeId);
		
		try {
			// Same order as in validate: the connection is checked before the 2000-entry limit.
			Object cubeKey = getKey(guid, cubeId);
			// The limit is inclusive, and a null list is passed through as in validate.
			if (parms != null && parms.size() > 2000) {
				// return error if more than 2000 object
				throw new Exception();
			}
			List<ComputedVariable> computedVariables = hprService.processComputedVariables(cubeKey, parms, OperationType.create);
			
			ResourceCollection<ComputedVariable> pc = new ResourceCollection<ComputedVariable>(computedVariables, null, null, 
					(long)computedVariables.size(), null, "application/vnd.sas.risk.computed.variable+json;charset=utf-8", "computedVariables"); //$NON-NLS-1$
			
			HttpHeaders headers = new HttpHeaders();		
			headers.setContentType(HPRiskRestAPI.COMPUTED_VARIABLE_MEDIA_TYPE);
			// This replaces the Content-Type set on the line above with the collection type.
			headers.set("Content-Type", "application/vnd.sas.collection+json;charset=utf-8"); //$NON-NLS-1$
			headers.set("Content-Item",  "application/vnd.sas.risk.computed.variable+json;charset=utf-8");
			
			return new ResponseEntity<ResourceCollection<ComputedVariable>>(pc, headers, HttpStatus.OK);
		} 
		catch (Exception x){
			// Every failure here is turned into the same 404 response as in validate.
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") }); //$NON-NLS-1$ //$NON-NLS-2$
			throw new RestException(makeNotFoundError(cubeId, links));
		}
    }
    
    /**
     * Update a computed variable parameter.
     * @param request parameter to support error processing
     * @param cubeId the cube identifier
     * @param guid used to retrieve specific dataConnection. Set to null for default dataConnection.
     * @param parms the computed variable
     * @return the processed computed variable
     * @throws RestException if the request cannot be processed
     */
    @RequestMapping(value = "/update", 
    		method = RequestMethod.POST,
    		consumes="application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8",
    		produces={"application/vnd.sas.risk.computed.variable+json;charset=utf-8"})
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<ComputedVariable> updateComputedVariables(HttpServletRequest request, 
    	@PathVariable(value = "cubeId") String cubeId,
    	@RequestParam(value = "guid", required = false) String guid,
    	@RequestBody ComputedVariableParms parms) throws RestException {
		String guidStr = "0"; //$NON-NLS-1$
		if (guid != null) {
			guidStr = guid;
		}
		log.trace("updateComputedVariable guid=" + guidStr + " cubeid=" + cubeId);
		
		try {
			Object cubeKey = getKey(guid, cubeId);
			// The service takes a list, so the single parameter object is wrapped in a one-element
			// list.
			List<ComputedVariableParms> computedVariableParms = new ArrayList<ComputedVariableParms>();
			computedVariableParms.add(parms);
			List<ComputedVariable> computedVariables = hprService.processComputedVariables(cubeKey, computedVariableParms, OperationType.update);
			
			HttpHeaders headers = new HttpHeaders();		
			// Content-Type is not overridden here, because this endpoint returns a single item
			// rather than a collection.
			headers.setContentType(HPRiskRestAPI.COMPUTED_VARIABLE_MEDIA_TYPE);
			
			// Only the first result is returned. An empty result list throws
			// IndexOutOfBoundsException, which the catch below turns into a 404.
			return new ResponseEntity<ComputedVariable>(computedVariables.get(0), headers, HttpStatus.OK);
		} 
		catch (Exception x){
			// A missing connection and service errors both surface as cube-not-found.
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") }); //$NON-NLS-1$ //$NON-NLS-2$
			throw new RestException(makeNotFoundError(cubeId, links));
		}
    }

    /**
     * Delete one or more computed variable parameters.
     * @param request parameter to support error processing
     * @param cubeId the cube identifier
     * @param guid used to retrieve specific dataConnection. Set to null for default dataConnection.
     * @param parms the collection of computed variables
     * @return a collection of the processed computed variables
     * @throws RestException if the request cannot be processed
     */
    @RequestMapping(value = "/delete", 
    	method = RequestMethod.POST,
    	consumes="application/json",
    	produces={"application/json;charset=utf-8","application/vnd.sas.collection+json;charset=utf-8"},
    	headers={"Content-Item=application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8"})
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<ResourceCollection<ComputedVariable>> deleteComputedVariables(HttpServletRequest request, 
    	@PathVariable(value = "cubeId") String cubeId,
    	@RequestParam(value = "guid", required = false) String guid,
    	@RequestBody List<ComputedVariableParms> parms) throws RestException {
		String guidStr = "0"; //$NON-NLS-1$
		if (guid != null) {
			guidStr = guid;
		}
		log.trace("deleteComputedVariable guid=" + guidStr + " cubeid=" + cubeId);
		
		try {
			// The connection is checked before the entry limit, as in the other collection
			// endpoints.
			Object cubeKey = getKey(guid, cubeId);
			// The same inclusive 2000-entry limit applies, and a null list reaches the service.
			if (parms != null && parms.size() > 2000) {
				// return error if more than 2000 object
				throw new Exception();
			}
			List<ComputedVariable> computedVariables = hprService.processComputedVariables(cubeKey, parms, OperationType.delete);
			// The count reflects the variables the service returned, which need not match the
			// number requested.
			ResourceCollection<ComputedVariable> pc = new ResourceCollection<ComputedVariable>(computedVariables, null, null, 
					(long)computedVariables.size(), null, "application/vnd.sas.risk.computed.variable+json;charset=utf-8", "computedVariables"); //$NON-NLS-1$

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.COMPUTED_VARIABLE_MEDIA_TYPE);
			headers.set("Content-Type",  "application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item",  "application/vnd.sas.risk.computed.variable+json;charset=utf-8");

			return new ResponseEntity<ResourceCollection<ComputedVariable>>(pc, headers, HttpStatus.OK);
		} 
		catch (Exception x){
			// Every failure in delete also becomes a 404 cube-not-found response.
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") }); //$NON-NLS-1$ //$NON-NLS-2$
			throw new RestException(makeNotFoundError(cubeId, links));
		}
    }

    /**
     * The name is the cube id. It is inserted into both the message and the remediation text, each
     * resolved with the session locale.
     */
    private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, Links links) {
    	Locale l = getLocale();
    	
        return new com.ralnoro.commons.rest.util.Error(HttpStatus.NOT_FOUND.value(), 0, 
            I18NResolver.getText("cube.not.found.fmt.txt", l, new Object[]{name}), //$NON-NLS-1$
            null,
            I18NResolver.getText("generic.read.cube.does.not.exist.fmt.txt", l, new Object[]{name}), //$NON-NLS-1$
            links);
    }
}
