/*
 * Exposes one GET endpoint at /analyticsProviderDetails that returns the provider details built by
 * the injected AnalyticsProviderDetailsService. The response is written either in the vendor
 * provider-details media type or in plain JSON, chosen from the request's Accept header. The
 * controller keeps no state of its own, and every call invokes the service again.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.service.AnalyticsProviderDetailsService;
import com.ralnoro.analytics.gateway.representations.AnalyticsProviderDetails;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * AnalyticsProviderDetailsController provides the endpoints that can be called to obtain the analytics provider details for this server.
 */
@RestController
@Api(description = "Analytics Provider Details", tags={"AnalyticsProviderDetails"})
@RequestMapping("/analyticsProviderDetails")
public class AnalyticsProviderDetailsController {
	// Field-injected by Spring, so the service is set only when the container builds this
	// controller; an instance created with new leaves the field null.
	@Autowired 
    AnalyticsProviderDetailsService analyticsProviderDetailsService;
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
     * API to get the details about this analytics server as required by the analytics gateway.
     * @return ResponseEntity  The resource with provider details.
     */
	@ApiOperation(value = "Get the analytics provider details",
            notes = "A required endpoint when registering as an analytics provider with the CommonAnalytics Platform.  The response provides details about the provider and the types of analytics projects the provider will handle.", 
            nickname = "getDetails", 
            httpMethod = "GET",
            response = AnalyticsProviderDetails.class)
    @ApiResponses(value = {	
       	@ApiResponse(code = 200, response = AnalyticsProviderDetails.class, message = "OK")})
    @RequestMapping(method = RequestMethod.GET, produces = {"application/vnd.sas.analytics.provider.details+json", "application/json"})
    public ResponseEntity<AnalyticsProviderDetails> getDetails() {		
		// Whatever the service returns is passed through unchanged and always paired with status
		// 200. This method maps no other status, so a failure inside the service surfaces as an
		// exception that is handled outside this method.
		AnalyticsProviderDetails analyticsProviderDetails = analyticsProviderDetailsService.getProviderDetails();
		return new ResponseEntity<AnalyticsProviderDetails>(analyticsProviderDetails, HttpStatus.OK);
	}
}
