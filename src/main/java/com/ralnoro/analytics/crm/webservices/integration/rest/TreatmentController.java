/*
 * Serves a paged list of treatments for one business context, given either as an id in the path or
 * as a name in a query parameter. Both handlers call listTreatments with a flag saying which form
 * the string is. That method validates the identifier, start and limit, fetches every treatment
 * under service-account credentials, pages them, and wraps the page with the unpaged count. Any
 * MARestException, validation failures included, becomes an error response with its status, code
 * and message.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import com.ralnoro.analytics.crm.webservices.integration.models.TreatmentModel;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.TreatmentSummaryRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.util.RepresentationCollection;
import com.ralnoro.analytics.crm.webservices.integration.rest.util.TreatmentSummaryCollection;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping(value = "/treatments")
@Controller
public class TreatmentController {

    /**
     * Media types the treatment summary items can be represented as; passed into each collection
     * built here.
     */
    private static final String TREATMENTS_MEDIA_TYPES = RepresentationCollection.accepts(
            "application/vnd.sas.marketingautomation.treatment.summary+json", 
            "application/vnd.sas.marketingautomation.treatment.summary+xml", 
            "application/json", "application/xml");

    /**
     * The id form takes the business context from the path; start and limit are optional and
     * arrive as null when absent.
     */
    @RequestMapping(value = { "/{businessContextId}" }, 
            method = { RequestMethod.GET }, 
            produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/xml", "application/json" })
    @ResponseBody
    public ResponseEntity<?> listTreatmentsByBusinessContextId(
            // TODO validate access to the Business Context entity
            @PathVariable("businessContextId") String businessContextId,
            @RequestParam(value = "start", required = false) Integer start,
            @RequestParam(value = "limit", required = false) Integer limit) {
        
        return listTreatments(
                businessContextId,
                false,
                start,
                limit);
    }

    /**
     * The name form takes a required businessContextName query parameter on the collection root.
     */
    @RequestMapping(value = { "" }, method = { RequestMethod.GET }, produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/xml", "application/json" })
    @ResponseBody
    public ResponseEntity<?> listTreatmentsBtBusinessContextName(
            // TODO validate access to the Business Context entity
            @RequestParam(value = "businessContextName", required = true) String businessContextName,
            @RequestParam(value = "start", required = false) Integer start,
            @RequestParam(value = "limit", required = false) Integer limit) {
        
        return listTreatments(
                businessContextName,
                true,
                start,
                limit);
    }
    
    /**
     * The collection receives the identifier and its flag along with the page and the unpaged
     * size. With 40 treatments and limit 10, the total passed is 40.
     */
    public ResponseEntity<?> listTreatments(String businessContext, boolean usingBCName, Integer start, Integer limit) {
        
        TreatmentSummaryCollection collection = null;
        try {
            // Runs inside the try so that validation failures come back through the same error
            // mapping as lookup failures.
            validateListTreatmentsParameters(businessContext, usingBCName, start, limit);
    
            CredentialsRep credentialsRep = CredentialsRep.serviceAccount();
            
            // The same flag that chose the validation rule tells the model whether businessContext
            // is a name or an id.
            List<TreatmentModel> treatments = TreatmentModel.listTreatments(credentialsRep, businessContext, usingBCName);
            List<TreatmentSummaryRep> treatmentSummaryReps = TreatmentModel.paginateTreatmentSummaryReps(treatments, start, limit);
            
            collection = new TreatmentSummaryCollection(TREATMENTS_MEDIA_TYPES, businessContext, usingBCName, treatmentSummaryReps, treatments.size(), start, limit);
        } catch (MARestException e) {
            return ErrorResponseFactory.newResponseEntity(e.getHttpStatus(), e.getError().getErrorCode(), e.getError().getMessage());
        }
        
        return new ResponseEntity<TreatmentSummaryCollection>(collection, HttpStatus.OK);
    }
    
    /**
     * The identifier is checked before start and limit, so a missing or empty name or id is
     * reported first even when the paging values are also bad. The flag picks which parameter name
     * appears in that message.
     */
    private void validateListTreatmentsParameters(String businessContext, boolean usingBCName, Integer start, Integer limit) throws MARestException {
        
        if (usingBCName) {
            ParameterValidator.validateBusinessContextName(businessContext);
        } else {
            ParameterValidator.validateBusinessContextId(businessContext);
        }
        
        // Start must be zero or more; null passes. For example, -1 fails with a 400.
        if ( null != start && start < 0 ) {
            MARestException e = ParameterValidator.getMARestException(
                    null,
                    "Validation.InvalidStartValue.txt",
                    HttpStatus.BAD_REQUEST);
            throw e;
        }
        
        // Limit must be at least 1; null passes. For example, 0 fails with a 400.
        if ( null != limit && limit < 1 ) {
            MARestException e = ParameterValidator.getMARestException(
                    null,
                    "Validation.InvalidLimitValue.fmt",
                    HttpStatus.BAD_REQUEST);
            throw e;
        }
    }
}
