/*
 * Serves a paged list of business contexts over GET. The optional start and limit are checked
 * first. The full list is then fetched with service-account credentials, cut to the requested
 * page, and wrapped in a collection that also carries the total count and the paging values. Any
 * MARestException raised along the way, including the validation failures, becomes an error
 * response carrying its HTTP status, error code and message.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import com.ralnoro.analytics.crm.webservices.integration.models.BusinessContextModel;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.BusinessContextSummaryRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.util.BusinessContextSummaryCollection;
import com.ralnoro.analytics.crm.webservices.integration.rest.util.RepresentationCollection;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping(value="/businessContexts")
@Controller
public class BusinessContextController {
    
	/**
	 * Media types the summary items can be represented as; passed into every collection this
	 * controller builds.
	 */
	private static final String BUSINESSCONTEXTS_MEDIA_TYPES = RepresentationCollection.accepts(
            "application/vnd.sas.marketingautomation.businessContext.summary+json", 
            "application/vnd.sas.marketingautomation.businessContext.summary+xml", 
            "application/json", "application/xml");
	
	/**
	 * Answers both "/businessContexts" and "/businessContexts/". Start and limit may be absent, in
	 * which case they reach validation and paging as null.
	 */
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/xml", "application/json" })
    @ResponseBody
    public ResponseEntity<?> listBusinessContextsForCurrentUser(
    		@RequestParam(value = "start", required = false) Integer start, 
    		@RequestParam(value = "limit", required = false) Integer limit) {
    	return listBusinessContexts(start, limit);
	}
    
    /**
     * Validation runs inside the try, so a bad start or limit comes back as the same kind of error
     * response as a lookup failure.
     */
    private ResponseEntity<?> listBusinessContexts(Integer start, Integer limit) {
	    // TODO Validate access to Business Context name
		
        BusinessContextSummaryCollection collection = null;
	    try {
	        validateListBusinessContextsParameters(start, limit);
	        
	        // Credentials come from CredentialsRep.serviceAccount(), not from anything in the
	        // request.
	        CredentialsRep credentialsRep = CredentialsRep.serviceAccount();
	        
	        List<BusinessContextModel> businessContexts = BusinessContextModel.listBusinessContexts(credentialsRep);
	        List<BusinessContextSummaryRep> businessContextSummaryReps = BusinessContextModel.paginateBusinessContextSummaryReps(businessContexts, start, limit);
	        
	        // The total is the size of the unpaged list. With 25 contexts, start 10 and limit 5,
	        // the total passed is 25 whatever the page holds.
	        collection = new BusinessContextSummaryCollection(BUSINESSCONTEXTS_MEDIA_TYPES, businessContextSummaryReps, businessContexts.size(), start, limit);
	    } catch (MARestException e) {
	        // Keeps the exception's own status rather than a fixed one, so validation failures
	        // surface as 400.
	        return ErrorResponseFactory.newResponseEntity(e.getHttpStatus(), e.getError().getErrorCode(), e.getError().getMessage());
	    }
	    
	    // Reached only when nothing was thrown, so collection has been assigned by this point.
	    return new ResponseEntity<BusinessContextSummaryCollection>(collection, HttpStatus.OK);    
	}
    
    /**
     * Start must be zero or more and limit one or more, while null for either passes. For example,
     * start 0 with limit 1 passes, but start -1 or limit 0 throws a 400.
     */
    private void validateListBusinessContextsParameters(Integer start, Integer limit) throws MARestException {
        if ( null != start && start < 0 ) {
            // No format arguments are given, so the message is looked up without substitution.
            MARestException e = ParameterValidator.getMARestException(
                    null,
                    "Validation.InvalidStartValue.txt",
                    HttpStatus.BAD_REQUEST);
            throw e;
        }
        
        if ( null != limit && limit < 1 ) {
            MARestException e = ParameterValidator.getMARestException(
                    null,
                    "Validation.InvalidLimitValue.fmt",
                    HttpStatus.BAD_REQUEST);
            throw e;
        }
    }
}
