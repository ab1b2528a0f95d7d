/*
 * Serves the /partitionSettings resource for reading, replacing and deleting the default partition
 * settings. GET and PUT delegate to DefaultPartitionSettingsService and then attach link templates
 * from DataMiningLinkTemplateProvider before returning 200. DELETE delegates and returns 204 with
 * no body. The GET path goes through the private getLinks helper and calls setLinks() before
 * appending. The PUT path adds the provider's templates straight into the result's existing link
 * list.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.annotations.PutToCreate;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.DefaultPartitionSettingsService;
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
@Api(description = "Default Partition Settings", tags = {"DefaultPartitionSettings"})
@RequestMapping(path = "/partitionSettings")
public class DefaultPartitionSettingsController
{
    // Both collaborators are package-private rather than private, so other classes in this package
    // can read or replace them.
    @Autowired
    DefaultPartitionSettingsService partitionSettingsService;
    
    @Autowired
    DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @ApiOperation(
        value = "Get the default partition settings",
           response = PartitionSettings.class,
                notes = "Get the default partition settings",
               nickname = "getDefaultPartitionSettings",
               httpMethod = "GET")
    @ApiResponses({
        @ApiResponse(code = 200, message = "OK", response = PartitionSettings.class )
    })
    @RequestMapping(
        method = RequestMethod.GET, 
        produces = {
            "application/vnd.sas.analytics.data.mining.partition.settings+json", 
            "application/json"
        }
    )
    public ResponseEntity<PartitionSettings> getDefaultPartitionSettings() 
    {
        PartitionSettings partitionSettings = this.partitionSettingsService.get();
        List<Link> links = getLinks();
        // setLinks() comes before getLinks(), so the next line appends to the list the object
        // holds after that call.
        partitionSettings.setLinks();
        partitionSettings.getLinks().addAll(links);
        // Status is always 200 here; a failure in the service or link provider surfaces as an
        // exception instead.
        ResponseEntity<PartitionSettings> result = new ResponseEntity<>(partitionSettings, HttpStatus.OK);
        return result;
    }
    
    @ApiOperation(
    		value = "Update the default partition settings",
    		response = PartitionSettings.class,
    		notes = "Update the default partition settings.",
    		nickname = "updateDefaultPartitionSettings",
    		httpMethod = "PUT")
    @ApiResponses({
    	@ApiResponse(code = 200, response = PartitionSettings.class, message = "Default partition settings were updated."),
        @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")
 
    })
    @RequestMapping(method = RequestMethod.PUT,
    		consumes = { "application/vnd.sas.analytics.data.mining.partition.settings+json", "application/json" },
            produces = { "application/vnd.sas.analytics.data.mining.partition.settings+json", "application/json" })
    @PutToCreate
	public ResponseEntity<PartitionSettings> update(@RequestBody PartitionSettings inputDefaultPartitionSettings)
	{
		// Initialised to null but always assigned before the return unless the service call
		// throws.
		ResponseEntity<PartitionSettings> returnValue = null;
		PartitionSettings defaultPartitionSettings = this.partitionSettingsService.update(inputDefaultPartitionSettings);
		
		// Adds each template to getLinks() of the service result one at a time. Unlike GET,
		// setLinks() is not called first, so the templates go onto whatever list the result
		// already carries.
		this.dataMiningLinkTemplateProvider.getDefaultPartitionSettingsLinkTemplates().forEach(link -> defaultPartitionSettings.getLinks().add(link));
		returnValue = new ResponseEntity<>(defaultPartitionSettings, HttpStatus.OK);
		
		return returnValue;
	}

    @ApiOperation(
		value = "Delete the default partition settings",
		response = Void.class,
		notes = "Delete the default partition settings.",
		nickname = "deleteDefaultPartitionSettings",
		httpMethod = "DELETE")
    @ApiResponses({
		@ApiResponse(code = 204, response = PartitionSettings.class, message = "Default partition settings were deleted.")
    })
	@RequestMapping(method = RequestMethod.DELETE)
	public ResponseEntity<Void> delete()
	{
		// The empty 204 response is built only after the service delete returns normally.
		this.partitionSettingsService.delete();
		return ResponseEntity.noContent().build();
	}

	// Used only by the GET path; the PUT path calls the provider directly.
	private List<Link> getLinks()
	{
	   	List<Link> links = dataMiningLinkTemplateProvider.getDefaultPartitionSettingsLinkTemplates();
		return links;
	}
}
