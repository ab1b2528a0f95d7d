/*
 * Serves the /classificationCutoffSettings resource, so clients can read, replace and delete the
 * default classification cutoff settings. GET and PUT both pass the work to
 * DefaultClassificationCutoffSettingsService. They then call the private getLinks helper, which
 * asks DataMiningLinkTemplateProvider for this resource's link templates, and append those links
 * to the returned settings before wrapping them in a 200 response. DELETE only calls the service
 * and answers 204 with an empty body. The controller's only fields are its two injected
 * collaborators, so it keeps no state of its own between requests.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.annotations.PutToCreate;
import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.DefaultClassificationCutoffSettingsService;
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
@Api(description = "Default Classification Cutoff Settings", tags = {"DefaultClassificationCutoffSettings"})
@RequestMapping(path = "/classificationCutoffSettings")
public class DefaultClassificationCutoffSettingsController {

    @Autowired
    private DefaultClassificationCutoffSettingsService classificationCutoffSettingsService;
    
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
    
    @ApiOperation(
        value = "Get the default classification cutoff settings",
           response = ClassificationCutoffSettings.class,
                notes = "Get the default classification cutoff settings",
               nickname = "getDefaultClassificationCutoffSettings",
               httpMethod = "GET")
    @ApiResponses({
        @ApiResponse(code = 200, message = "OK", response = ClassificationCutoffSettings.class )
    })
    @RequestMapping(
        method = RequestMethod.GET, 
        produces = {
            "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", 
            "application/json"
        }
    )
    public ResponseEntity<ClassificationCutoffSettings> getDefaultClassificationCutoffSettings() {
    	
        // Links are attached here, after the service call, on every read, so the response carries
        // the provider's templates as they are at request time.
        ClassificationCutoffSettings classificationCutoffSettings = classificationCutoffSettingsService.get();
     	List<Link> links = getLinks();
     	// setLinks() runs before getLinks(), so the append on the next line targets the list the
     	// object holds after this call; swapping the two lines would append to the list as it
     	// stood before.
     	classificationCutoffSettings.setLinks();
     	// addAll appends the templates in the order the provider returns them.
     	classificationCutoffSettings.getLinks().addAll(links);
        ResponseEntity<ClassificationCutoffSettings> result = new ResponseEntity<>(classificationCutoffSettings, HttpStatus.OK);
        
        return result;
    }
    
    @ApiOperation(
    		value = "Update the default classification cutoff settings",
    		response = ClassificationCutoffSettings.class,
    		notes = "Update the default classification cutoff settings.",
    		nickname = "updateDefaultClassificationCutoffSettings",
    		httpMethod = "PUT")
    @ApiResponses({
    	@ApiResponse(code = 200, response = ClassificationCutoffSettings.class, message = "Default classification cutoff settings were updated."),
        @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")
 
    })
    @RequestMapping(method = RequestMethod.PUT,
    		consumes = { "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", "application/json" },
            produces = { "application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json", "application/json" })
    @PutToCreate
	public ResponseEntity<ClassificationCutoffSettings> update(@RequestBody ClassificationCutoffSettings inputDefaultClassificationCutoffSettings)
	{
		// Starts as null but is always assigned below; if the service call throws, the exception
		// leaves the method and no response is built here.
		ResponseEntity<ClassificationCutoffSettings> returnValue = null;

		// The response body is the object the service returns, not the request body, so the client
		// sees the settings as the service produced them.
		ClassificationCutoffSettings defaultClassificationCutoffSettings = classificationCutoffSettingsService.update(inputDefaultClassificationCutoffSettings);

		List<Link> links = getLinks();
		// Same reset-then-append sequence as the GET path, so GET and PUT responses carry the same
		// set of link templates.
		defaultClassificationCutoffSettings.setLinks();
		defaultClassificationCutoffSettings.getLinks().addAll(links);
		returnValue = new ResponseEntity<>(defaultClassificationCutoffSettings, HttpStatus.OK);
		
		return returnValue;
	}

    @ApiOperation(
		value = "Delete the default classification cutoff settings",
		response = Void.class,
		notes = "Delete the default classification cutoff settings.",
		nickname = "deleteDefaultClassificationCutoffSettings",
		httpMethod = "DELETE")
    @ApiResponses({
		@ApiResponse(code = 204, response = ClassificationCutoffSettings.class, message = "Default classification cutoff settings were deleted.")
    })
	@RequestMapping(method = RequestMethod.DELETE)
	public ResponseEntity<Void> delete()
	{
    	// The empty 204 is built only after the service delete returns normally; an exception from
    	// delete() stops it from being built.
    	classificationCutoffSettingsService.delete();
		return ResponseEntity.noContent().build();
	}

	// Single place where this controller picks its link-template set, shared by GET and PUT.
	private List<Link> getLinks()
	{
	   	List<Link> links = dataMiningLinkTemplateProvider.getDefaultClassificationCutoffSettingsLinkTemplates();
		return links;
	}
}
