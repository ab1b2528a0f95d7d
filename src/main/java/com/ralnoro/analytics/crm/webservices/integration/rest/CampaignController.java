/*
 * Exposes campaign copy, delete, patch and run over HTTP. Each operation is reachable by business
 * context name, campaign name and folder as query parameters, and copy, delete and patch are also
 * reachable by ids in the path. Each public handler gathers its parameters and calls one private
 * worker, passing flags that say whether the business context and campaign strings are names or
 * ids. Each worker obtains service-account credentials, calls CampaignCoreAdapter, and turns the
 * AdapterResponse's value and status into the HTTP response. An MARestException from the adapter
 * becomes an error response with its status, code and message.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import com.ralnoro.analytics.crm.webservices.integration.adapters.AdapterResponse;
import com.ralnoro.analytics.crm.webservices.integration.adapters.CampaignCoreAdapter;
import com.ralnoro.analytics.crm.webservices.integration.models.CampaignModel;
import com.ralnoro.analytics.crm.webservices.integration.models.CampaignResourceLocator;
import com.ralnoro.analytics.crm.webservices.integration.models.PatchArray;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CampaignRep;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.Utils;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.Collection;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping(value = "/campaigns")
@Controller
public class CampaignController {

    /**
     * Base campaign media type; the XML and JSON constants below append the "+xml" and "+json"
     * suffixes to it.
     */
    public static final String CAMPAIGN_MEDIA_TYPE = "application/vnd.sas.marketingautomation.campaign";

    public static final String CAMPAIGN_XML_VALUE = CAMPAIGN_MEDIA_TYPE + "+xml";

    public static final String CAMPAIGN_JSON_VALUE = CAMPAIGN_MEDIA_TYPE + "+json";

    /**
     * Builds its links from the fixed roots array alone, so every request gets the same four-link
     * collection.
     */
    @RequestMapping(value = { "/" }, method = { RequestMethod.GET }, produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml" })

    @ResponseBody
    public Collection<Link> getRestEntryPointsCollectionXML(HttpServletRequest request) {
        final String roots[] = { "projects", "applications", "dependencies", "artifacts" };

        List<Link> links = new ArrayList<Link>();
        for (String endPoint : roots) {
            // For "projects" this gives a GET link named get-projects pointing at "/projects".
            String URL = "/" + endPoint;
            String method = "get-" + endPoint;
            Link link = new Link("GET", method, URL);
            links.add(link);
        }

        return new Collection<Link>("links", links);
    }

    /**
     * Copy by name takes the source business context name, campaign name and folder as required
     * query parameters. The body names the copy's target folder, name and retainCodes.
     */
    @RequestMapping(value = { "/copy/", "/copy" }, method = { RequestMethod.POST }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" })
    public ResponseEntity<?> copyCampaignByName(
            // TODO validate access to Business Context name
            @RequestParam(value = "businessContextName", required = true) String businessContextName, 
            @RequestParam(value = "campaignName", required = true) String campaignName,
            @RequestParam(value = "folder", required = true) String folder,
            @RequestBody CampaignResourceLocator campaignResourceLocator) {

        // Both true flags tell the adapter to read businessContextName and campaignName as names.
        return copyCampaign(
                businessContextName, 
                true, 
                campaignName, 
                true,
                folder, 
                campaignResourceLocator);  
    }

    /**
     * Both identifiers come from the path, and the false flags passed on make the adapter treat
     * them as ids.
     */
    @RequestMapping(value = { "copy/{businessContextId}/{campaignId}" }, method = { RequestMethod.POST }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" })
    public ResponseEntity<?> copyCampaignById(
            // TODO validate access to Business Context id
            @PathVariable("businessContextId") String businessContextId,
            @PathVariable("campaignId") String campaignId,
            @RequestBody CampaignResourceLocator campaignResourceLocator) {
    
        // No folder when the campaign is identified by id
        String folder = null;

        return copyCampaign(
                businessContextId, 
                false, 
                campaignId, 
                false, 
                folder, 
                campaignResourceLocator);
    }
    
    /**
     * The two flags tell the adapter how to read businessContext and campaign. Folder locates a
     * source given by name and is null when ids are used. The target folder, target name and
     * retainCodes are taken from the request body before any adapter call.
     */
    private ResponseEntity<?> copyCampaign(
            String businessContext, 
            boolean isBCIdentifiedByName,
            String campaign,
            boolean isCampaignIdentifiedByName,
            String folder,
            CampaignResourceLocator campaignResourceLocator)  {
        
        // Clean CI folder path separators if needed
        String targetFolder = Utils.setCIFolderPathSeparators(campaignResourceLocator.getFolder());
        String targetName = campaignResourceLocator.getName();
        // Converts the body's retainCodes value with Utils.getBoolean into the primitive flag the
        // adapter takes.
        boolean retainCodes = Utils.getBoolean(campaignResourceLocator.getRetainCodes());
        
        ResponseEntity<CampaignRep> response = new ResponseEntity<CampaignRep>(HttpStatus.BAD_REQUEST);
        try {
            CredentialsRep credentialsRep = CredentialsRep.serviceAccount();

            com.ralnoro.analytics.crm.webservices.integration.adapters.AdapterResponse adapterResponse = 
                CampaignCoreAdapter.copyCampaign(
                    credentialsRep, 
                    campaign, 
                    isCampaignIdentifiedByName, 
                    businessContext, 
                    isBCIdentifiedByName,
                    folder,
                    targetFolder,
                    targetName,
                    retainCodes);

            // The adapter's value is cast to CampaignModel, and the status is taken from the
            // adapter rather than fixed, so the caller sees whatever status the adapter reports.
            CampaignModel newCampaign = (CampaignModel) adapterResponse.getValue();
            HttpStatus status = adapterResponse.getStatus();
            response = new ResponseEntity<CampaignRep>(new CampaignRep(newCampaign), status);

        } catch (MARestException e) {
            // Error responses bypass the CampaignRep typing, which is why the method returns
            // ResponseEntity<?>.
            return ErrorResponseFactory.newResponseEntity(e.getHttpStatus(), e.getError().getErrorCode(), e.getError().getMessage());
        }
        catch (Throwable e) {
            // Anything other than MARestException is rethrown unchanged and left to the framework.
            throw e;
        } 
        
        return response;
    }
    
    
    /**
     * Delete by id takes both identifiers from the path, and the false flags mark them as ids.
     */
    @RequestMapping(value = { "/{businessContextId}/{campaignId}" }, method = { RequestMethod.DELETE }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" })
    public ResponseEntity<?> deleteCampaignById(
            // TODO validate access to Business Context id
            @PathVariable("businessContextId") String businessContextId,
            @PathVariable("campaignId") String campaignId) {
        
        // The final null is the folder, which is not used to locate a campaign given by id.
        return deleteCampaign(
                businessContextId, 
                false, 
                campaignId, 
                false, 
                null);
    }
        
    /**
     * Delete by name is a DELETE on the collection root, with the business context name, campaign
     * name and folder all required as query parameters.
     */
    @RequestMapping(value = { "/", "" }, method = { RequestMethod.DELETE }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" })
    public ResponseEntity<?> deleteCampaignByName(
            // TODO validate access to Business Context name
            @RequestParam(value = "businessContextName", required = true) String businessContextName, 
            @RequestParam(value = "campaignName", required = true) String campaignName,
            @RequestParam(value = "folder", required = true) String folder) {
        
        return deleteCampaign(
                businessContextName, 
                true, 
                campaignName, 
                true, 
                folder);
    }
    
    /**
     * Only the adapter's status reaches the client; the response carries no body. The last
     * argument to the adapter is the literal false on every call from here.
     */
    private ResponseEntity<?> deleteCampaign(String businessContext, boolean bcIdentifiedByName, String campaign, boolean campaignIdentifiedByName, String folder)  {
        
        ResponseEntity<CampaignRep> response = new ResponseEntity<CampaignRep>(HttpStatus.BAD_REQUEST);
        try {
            CredentialsRep credentialsRep = CredentialsRep.serviceAccount();

            com.ralnoro.analytics.crm.webservices.integration.adapters.AdapterResponse adapterResponse = 
                CampaignCoreAdapter.deleteCampaign(
                    credentialsRep, 
                    campaign, 
                    campaignIdentifiedByName, 
                    businessContext, 
                    bcIdentifiedByName, 
                    folder, 
                    false);
            
            // Replaces the initial 400 with whatever status the adapter returned.
            response = new ResponseEntity<CampaignRep>(adapterResponse.getStatus());

        } catch (MARestException e) {
            return ErrorResponseFactory.newResponseEntity(e.getHttpStatus(), e.getError().getErrorCode(), e.getError().getMessage());
        }
        catch (Throwable e) {
            throw e;
        }
        
        return response;
    }

    /**
     * Patch by name arrives as a POST to the collection root. The _httpMethod parameter must equal
     * "PATCH" exactly, since String.equals is case-sensitive. Any other value, such as "patch",
     * gets a 405 with empty code and message.
     */
    @RequestMapping(value = { "" }, method = { RequestMethod.POST }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" }) 
    public ResponseEntity<?> patchCampaignByName(
            // TODO validate access to Business Context name
            @RequestParam(value = "businessContextName", required = true) String businessContextName, 
            @RequestParam(value = "campaignName", required = true) String campaignName,
            @RequestParam(value = "folder", required = true) String folder,
            @RequestParam(value = "_httpMethod", required = true) String httpMethod,
            @RequestBody PatchArray patches) {
        
        if ("PATCH".equals(httpMethod)) {
            return patchCampaign(
                        businessContextName, 
                        true, 
                        campaignName, 
                        true, 
                        folder, 
                        patches);
        }
        else {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.METHOD_NOT_ALLOWED, "", "");
        }
    }
    
    /**
     * Patch by id uses the same POST with an _httpMethod of "PATCH", but takes the business
     * context and campaign ids from the path.
     */
    @RequestMapping(value = { "/{businessContextId}/{campaignId}" }, method = { RequestMethod.POST }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" } )
    public ResponseEntity<?> patchCampaignById(
            // TODO validate access to Business Context id
            @PathVariable("businessContextId") String businessContextId,
            @PathVariable("campaignId") String campaignId,
            @RequestParam(value = "_httpMethod", required = true) String httpMethod,
            @RequestBody PatchArray patches) {
    
        // No folder when the campaign is identified by id
        String folder = null;

        if ("PATCH".equals(httpMethod)) {
            return patchCampaign(
                        businessContextId, 
                        false, 
                        campaignId, 
                        false, 
                        folder, 
                        patches);
        }
        else {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.METHOD_NOT_ALLOWED, "", "");
        }
    }
    
    /**
     * The patch array is checked before credentials are fetched or the adapter is called. An array
     * that fails the check gets a body-less 400 and leaves the campaign untouched.
     */
    private ResponseEntity<?> patchCampaign(
            String businessContext, 
            boolean bcIdentifiedByName,
            String campaign,
            boolean campaignIdentifiedByName,
            String folder,
            PatchArray patches)  {
        
        ResponseEntity<CampaignRep> response = new ResponseEntity<CampaignRep>(HttpStatus.BAD_REQUEST);
        
        if (!validatePatchArrayParameter(patches)) {
            return response;
        }
        
        try {
            CredentialsRep credentialsRep = CredentialsRep.serviceAccount();

            com.ralnoro.analytics.crm.webservices.integration.adapters.AdapterResponse adapterResponse = 
                CampaignCoreAdapter.patchCampaign(
                    credentialsRep, 
                    campaign, 
                    campaignIdentifiedByName, 
                    businessContext, 
                    bcIdentifiedByName,
                    folder,
                    patches);

            // As with copy, the adapter's value is cast to CampaignModel and returned with the
            // adapter's own status.
            CampaignModel newCampaign = (CampaignModel) adapterResponse.getValue();
            HttpStatus status = adapterResponse.getStatus();
            response = new ResponseEntity<CampaignRep>(new CampaignRep(newCampaign), status);

        } catch (MARestException e) {
            return ErrorResponseFactory.newResponseEntity(e.getHttpStatus(), e.getError().getErrorCode(), e.getError().getMessage());
        }
        catch (Throwable e) {
            throw e;
        } 
        
        return response;
    }

    /**
     * Delegates the check entirely to PatchArray.validate.
     */
    private Boolean validatePatchArrayParameter(PatchArray patchArray) {
        return PatchArray.validate(patchArray);
    }
    
    /**
     * Run by name requires the business context name, campaign name, folder and a sync flag as
     * query parameters.
     */
    @RequestMapping(value = { "/run" }, method = { RequestMethod.POST }, produces = { CAMPAIGN_XML_VALUE, "application/xml", CAMPAIGN_JSON_VALUE, "application/json" })
    public ResponseEntity<?> runCampaign(
            // TODO validate access to business context
            @RequestParam(value = "businessContextName", required = true) String businessContextName,
            @RequestParam(value = "campaignName", required = true) String campaignName,
            @RequestParam(value = "folder", required = true) String folder,
            @RequestParam(value = "sync", required = true) String sync) {

        // The sync string is converted by Utils.getBoolean with true as its second argument.
        boolean bSync = Utils.getBoolean(sync, true);

        // Both ids are passed as null, because only the name form reaches this endpoint.
        return runCampaign(
                null, 
                businessContextName, 
                null, 
                campaignName, 
                folder, 
                bSync);
    }

    // Running a campaign is not implemented; always answers BAD_REQUEST
    private ResponseEntity<?> runCampaign(String businessContextId, String businessContextName, String campaignId, String campaignName, String campaignFolder, boolean sync)  {
        
        ResponseEntity<CampaignRep> response = new ResponseEntity<CampaignRep>(HttpStatus.BAD_REQUEST);
        try {
            CredentialsRep credentialsRep = CredentialsRep.serviceAccount();
        } catch (Exception e) {

        }
        
        return response;        
    }
}
