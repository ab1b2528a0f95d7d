/*
 * Serves the /samplingSettings resource for reading, replacing and deleting the default sampling
 * settings. GET and PUT call DefaultSamplingSettingsService, then use the private getLinks helper
 * to fetch this resource's templates from DataMiningLinkTemplateProvider. They call setLinks() on
 * the result and append the templates before returning 200. DELETE calls the service and returns
 * 204 with no body. The two injected collaborators are the controller's only fields.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.annotations.PutToCreate;
import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.DefaultSamplingSettingsService;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(description = "Default Sampling Settings", tags = {"DefaultSamplingSettings"})
@RequestMapping(path = "/samplingSettings")
public class DefaultSamplingSettingsController {

    @Autowired
    private DefaultSamplingSettingsService samplingSettingsService;
    
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
    
    @ApiOperation(
        value = "Get the default sampling settings",
           response = SamplingSettings.class,
                notes = "Get the default sampling settings",
               nickname = "getDefaultSamplingSettings",
               httpMethod = "GET")
    @ApiResponses({
        @ApiResponse(code = 200, message = "OK", response = SamplingSettings.class )
    })
    @RequestMapping(
        method = RequestMethod.GET, 
        produces = {
            "application/vnd.sas.analytics.data.mining.sampling.settings+json", 
            "application/json"
        }
    )
    public ResponseEntity<SamplingSettings> getDefaultSamplingSettings() {
        // Links are attached after the service call on every read, so the response reflects the
        // provider's templates at request time.
        SamplingSettings samplingSettings = this.samplingSettingsService.get();
     	List<Link> links = getLinks();
     	// setLinks() must run before getLinks(); the append on the next line targets the list the
     	// object holds after this call.
     	samplingSettings.setLinks();
     	// addAll appends the templates in the order the provider returns them.
     	samplingSettings.getLinks().addAll(links);
        ResponseEntity<SamplingSettings> result = new ResponseEntity<>(samplingSettings, HttpStatus.OK);
        return result;
    }
    
    @ApiOperation(
    		value = "Update the default sampling settings",
    		response = SamplingSettings.class,
    		notes = "Update the default sampling settings.",
    		nickname = "updateDefaultSamplingSettings",
    		httpMethod = "PUT")
    @ApiResponses({
    	@ApiResponse(code = 200, response = SamplingSettings.class, message = "Default sampling settings were updated."),
        @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")
 
    })
    @RequestMapping(method = RequestMethod.PUT,
    		consumes = { "application/vnd.sas.analytics.data.mining.sampling.settings+json", "application/json" },
            produces = { "application/vnd.sas.analytics.data.mining.sampling.settings+json", "application/json" })
    @PutToCreate
	public ResponseEntity<SamplingSettings> update(@RequestBody SamplingSettings inputDefaultSamplingSettings)
	{
		// Starts as null and is assigned below unless the service call throws, in which case the
		// exception leaves the method.
		ResponseEntity<SamplingSettings> returnValue = null;
		// The response is built from the object the service returns, not from the request body.
		SamplingSettings defaultSamplingSettings = this.samplingSettingsService.update(inputDefaultSamplingSettings);
		
		List<Link> links = getLinks();
		// Same reset-then-append sequence as GET, so GET and PUT responses carry the same link
		// templates.
		defaultSamplingSettings.setLinks();
		defaultSamplingSettings.getLinks().addAll(links);
		returnValue = new ResponseEntity<>(defaultSamplingSettings, HttpStatus.OK);
		
		return returnValue;
	}

    @ApiOperation(
		value = "Delete the default sampling settings",
		response = Void.class,
		notes = "Delete the default sampling settings.",
		nickname = "deleteDefaultSamplingSettings",
		httpMethod = "DELETE")
    @ApiResponses({
		@ApiResponse(code = 204, response = SamplingSettings.class, message = "Default sampling settings were deleted.")
    })
	@RequestMapping(method = RequestMethod.DELETE)
	public ResponseEntity<Void> delete()
	{
		// The 204 response is built only after the service delete returns normally, and it has no
		// body.
		this.samplingSettingsService.delete();
		return ResponseEntity.noContent().build();
	}
    
	// Shared by GET and PUT so both pick the sampling-settings template set from one place.
	private List<Link> getLinks()
	{
	   	List<Link> links = dataMiningLinkTemplateProvider.getDefaultSamplingSettingsLinkTemplates();
		return links;
	}
}
