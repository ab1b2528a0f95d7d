/*
 * Serves a read-only /compareSettings resource. It returns the model compare settings from
 * ProjectCompareSettingsService.getUserCompareSettings, decorated with the
 * default-compare-settings link templates from DataMiningLinkTemplateProvider. Only GET is mapped
 * here, so this controller handles no PUT or DELETE on the path.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectCompareSettingsService;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(description = "Default Model Compare Settings", tags = { "DefaultModelCompareSettings" })
@RequestMapping(path = "/compareSettings")
public class DefaultCompareSettingsController {
    @Autowired
    private ProjectCompareSettingsService projectCompareSettingsService;
    
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @ApiOperation(
        value = "Get the default model compare settings",
        notes = "The default model compare settings that will be used for model comparison operations.",
        response = CompareSettings.class,
        nickname = "getDefaultModelCompareSettings",
        httpMethod = "GET"
    )
    @ApiResponses({
        @ApiResponse(code = 200, message = "OK", response = CompareSettings.class)
    })
    @RequestMapping(
            method = RequestMethod.GET,
            produces = {
                    "application/vnd.sas.analytics.data.mining.compare.settings+json", 
                    "application/json" 
            }
		)
    public ResponseEntity<CompareSettings> getDefaultCompareSettings() {
    	// The settings come from the user-scoped lookup of the project compare-settings helper,
    	// not from a dedicated default-settings service like the other settings controllers use.
    	CompareSettings  compareSettings = projectCompareSettingsService.getUserCompareSettings();
    	
    	List<Link> links = getLinks();
       	// setLinks() is called before getLinks(), so the templates are appended to the list the
       	// object holds after that call.
       	compareSettings.setLinks();
       	compareSettings.getLinks().addAll(links);
    	
        // The decorated settings always go back with status 200; this method has no other outcome
        // except an exception from the calls above.
        return new ResponseEntity<CompareSettings>(compareSettings, HttpStatus.OK);
    }
    
    // Returns the provider's list as it is; the caller copies its entries into the settings with
    // addAll.
    private List<Link> getLinks() {
    	List<Link> links = dataMiningLinkTemplateProvider.getDefaultCompareSettingsLinkTemplates();
		return links;
	}
}
