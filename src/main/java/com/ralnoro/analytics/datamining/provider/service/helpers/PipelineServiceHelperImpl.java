/*
 * Talks to the analytics pipelines REST service to fetch the data mining pipeline policy and
 * default template, store the user's template choice as a preference, apply a JSON Patch to a
 * pipeline, and cut out the chain of components that leads to one node. The policy and template
 * lookups follow the same steps: get the service root API, find a link by its rel name, query it
 * with an id equality filter and an Accept-Item header, and require exactly one item back. The
 * template lookup first asks getDefaultPipelineTemplateIdFromPreferences for the user's choice and
 * otherwise uses the empty template id. Setting the template writes the preference and then runs
 * that same lookup again. Each failure is logged and then thrown as a ServerErrorException or
 * NotFoundException that carries a localized message, a numeric code and a contact-support
 * remediation.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.FolderMemberVerifier;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineConnection;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicyCollection;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplateCollection;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.preferences.representations.Preference;

import java.net.URISyntaxException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring component whose collaborators are all field-injected, so it holds no per-request state
 * and its methods depend only on their arguments and those helpers.
 */
@Component
public class PipelineServiceHelperImpl implements PipelineServiceHelper {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Field name used by every equality filter here, whether the lookup is for the policy, a
	 * template or the preference.
	 */
	private static final String ID_FIELD = "id";

	/**
	 * Location handed to serviceRootUtil to get the pipelines service API, whose links supply the
	 * "policies" and "templates" collections.
	 */
	private static final String PIPELINE_SERVICE_ROOT_LOCATION = "/analyticsPipelines";

	private static final String FILTER_PARAM = "filter";

	/**
	 * Header sent with collection queries to name the media type wanted for each item in the
	 * returned collection.
	 */
	private static final String ACCEPT_ITEM_HEADER = "Accept-Item";

	/**
	 * Preference key that holds the chosen template id;
	 * getDefaultPipelineTemplateIdFromPreferences reads it and
	 * setDefaultDataMiningPipelineTemplate writes it.
	 */
	private static final String DATAMINING_DEFAULT_PIPELINE_TEMPLATE_PREFERENCE_ID = "DATAMINING_DEFAULT_PIPELINE_TEMPLATE";
	
	@Autowired
	private FilterBuilder filterBuilder;
	
	@Autowired
	private RestLinkUtil restLinkUtil;
	
	@Autowired
	private ServiceRootUtil serviceRootUtil;
	
	@Autowired
	private AuditHelper auditHelper;
	
	@Autowired
	private FolderMemberVerifier folderMemberVerifier;
	
	@Autowired
	private PipelineResourceHelper pipelineResourceHelper;
	
	@Autowired
	private PreferencesHelper preferencesHelper;
	
	@Autowired
	private MethodArgumentValidator methodArgumentValidator;
	
	@Override
	public PipelinePolicy getDataMiningPipelinePolicy() throws NotFoundException, ServerErrorException {
		
		Api pipelineServiceApi;
		Link policyCollectionLink;
		PipelinePolicyCollection policyCollection;
		PipelinePolicy dataMiningPipelinePolicy;

		// Root lookup failures become ServerErrorException: a bad URI gets code 16411 with its
		// input, reason and index, and an HTTP error gets 16508.
		try {
			pipelineServiceApi = serviceRootUtil.getServiceRootApi(PIPELINE_SERVICE_ROOT_LOCATION);
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,  e.getInput(), e.getReason(), e.getIndex()),
					16411,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw (serverErrorException);
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, PIPELINE_SERVICE_ROOT_LOCATION),
					16508,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.CANNOT_CONTACT_SERVICE, PIPELINE_SERVICE_ROOT_LOCATION, serverErrorException);
			throw (serverErrorException);
		}

		// A root API without a "policies" link cannot be searched, so that case fails as a server
		// error with code 16509 instead of a not found.
		policyCollectionLink = restLinkUtil.findLinkByRel(pipelineServiceApi.getLinks(), "policies");

		if (policyCollectionLink == null) {
			ServerErrorException e = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.SERVICE_LINK_NOT_FOUND, PIPELINE_SERVICE_ROOT_LOCATION, "policies"),
					16509,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.SERVICE_LINK_NOT_FOUND, PIPELINE_SERVICE_ROOT_LOCATION, "policies", e);
			throw (e);
		}

		// Restricts the collection to the item whose id equals PIPELINE_POLICY_ID, so a healthy
		// service returns a single policy.
		String policyFilter = filterBuilder.buildEqualityFilter(ID_FIELD, PIPELINE_POLICY_ID, true);

		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		uriParameters.add(FILTER_PARAM, policyFilter);

		HttpHeaders additionalHeaders = new HttpHeaders();
		additionalHeaders.add(ACCEPT_ITEM_HEADER, "application/vnd.sas.analytics.pipeline.policy+json");

		try {
			// The call gets no request body, only the extra header and the filter as URI
			// parameters, and its result is unwrapped with get().
			policyCollection = restLinkUtil
					.executeRestLink(policyCollectionLink, null, PipelinePolicyCollection.class, additionalHeaders, uriParameters).get();
		} catch (URISyntaxException | HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_DATAMINING_PIPELINE_POLICY),
					16510,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.CANNOT_FIND_DATAMINING_PIPELINE_POLICY, serverErrorException);
			throw (serverErrorException);
		}

		// Zero items and several items are both rejected, each as NotFoundException with code
		// 16510, the same code used for a failed query, so the exception type is what tells the
		// two apart.
		if (policyCollection == null || policyCollection.getItems() == null || policyCollection.getItems().size() != 1) {
			NotFoundException e = new NotFoundException(
					auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_DATAMINING_PIPELINE_POLICY),
					16510,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.CANNOT_FIND_DATAMINING_PIPELINE_POLICY, e);
			throw (e);
		}
		dataMiningPipelinePolicy = policyCollection.getItems().get(0);

		return dataMiningPipelinePolicy;
	}
	
	@Override
    public PipelineTemplate getDefaultDataMiningPipelineTemplate() throws NotFoundException, ServerErrorException {
	    
        String defaultPipelineTemplateId;
        PipelineTemplateCollection pipelineTemplateCollection;
        PipelineTemplate dataMiningDefaultPipelineTemplate;
        
        // retrieve user preference for the default pipeline template
        Optional<String> defaultPipelineTemplateIdPreference = getDefaultPipelineTemplateIdFromPreferences();
        // A stored preference value such as "myTemplate" is used as is; with none the lookup falls
        // back to "dm.empty.template".
        defaultPipelineTemplateId = defaultPipelineTemplateIdPreference.isPresent() ? 
                defaultPipelineTemplateIdPreference.get() : EMPTY_PIPELINE_TEMPLATE_ID;
        
        Api pipelineServiceApi;
        
        try {
            pipelineServiceApi = serviceRootUtil.getServiceRootApi(PIPELINE_SERVICE_ROOT_LOCATION);
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, PIPELINE_SERVICE_ROOT_LOCATION),
                    16508,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.CANNOT_CONTACT_SERVICE, PIPELINE_SERVICE_ROOT_LOCATION, serverErrorException);
            throw (serverErrorException);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,  e.getInput(), e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw (serverErrorException);
        }
        
        // Without a "templates" link on the root API no template can be found, so this fails with
        // code 16415.
        Link templateCollectionLink = restLinkUtil.findLinkByRel(pipelineServiceApi.getLinks(), "templates");
        if (templateCollectionLink == null) {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.SERVICE_LINK_NOT_FOUND, PIPELINE_SERVICE_ROOT_LOCATION, "templates"),
                    16415,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.SERVICE_LINK_NOT_FOUND, PIPELINE_SERVICE_ROOT_LOCATION, "templates", e);
            throw (e);
        }

        // The filter uses the resolved id, so the template service itself decides whether a
        // template id taken from preferences exists.
        String templateFilter = filterBuilder.buildEqualityFilter(ID_FIELD, defaultPipelineTemplateId, true);

        MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add(FILTER_PARAM, templateFilter);

        HttpHeaders additionalHeaders = new HttpHeaders();
        additionalHeaders.add(ACCEPT_ITEM_HEADER, "application/vnd.sas.analytics.pipeline.template+json");

        try {
            pipelineTemplateCollection = restLinkUtil
                    .executeRestLink(templateCollectionLink, null, PipelineTemplateCollection.class, additionalHeaders, uriParameters).get();
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,  e.getInput(), e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw (serverErrorException);
        } catch (HttpStatusCodeException e) {
            // An HTTP error from the template query becomes code 16456, and the log names the
            // template id that was looked up.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_PIPELINE_TEMPLATE),
                    16456,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FINDING_PIPELINE_TEMPLATE, defaultPipelineTemplateId, serverErrorException);
            throw (serverErrorException);
        }

        // As with the policy, exactly one template must match; zero or several matches give
        // NotFoundException with the same code 16456 as the HTTP failure.
        if (pipelineTemplateCollection.getItems() == null || pipelineTemplateCollection.getItems().size() != 1) {
            NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_PIPELINE_TEMPLATE),
                    16456,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_FINDING_PIPELINE_TEMPLATE, defaultPipelineTemplateId, e);
            throw (e);
        } else {
            dataMiningDefaultPipelineTemplate = pipelineTemplateCollection.getItems().get(0);
        }

        return dataMiningDefaultPipelineTemplate;
    }

	/**
	 * Will retrieve the default pipeline template ID that pertains to the user as per user preferences.
	 * <br>
	 * <b>Implementation notice:</b>
	 * An error is thrown when multiple default pipeline templates are in user's preferences (which should never happen caus it violates preference id uniqueness)
	 * In case where exactly 1 default pipeline template is found it is returned as 'pipelineTemplateId'
	 * In case where no default pipeline template is found, user has no default pipeline template and None will be returned
	 * In case we were unable to retrieve user preferences, an error is logged and thrown.
	 *  
	 * @return  user's default data mining pipeline template id preference 
	 * @throws  ServerErrorException
	 */
	private Optional<String> getDefaultPipelineTemplateIdFromPreferences() throws ServerErrorException {

	    String defaultPipelineTemplateId = null;
	    List<Preference> preferences = null;	   
	    
	    // Asks only for the preference with the data mining template key, so a normal answer holds
	    // zero or one entry.
	    String preferenceFilter = filterBuilder.buildEqualityFilter(ID_FIELD, DATAMINING_DEFAULT_PIPELINE_TEMPLATE_PREFERENCE_ID, true);
	    
	    try {
	        preferences = preferencesHelper.getUserPreferences(preferenceFilter);
	    } 
	    catch(ServerErrorException toCatch) {
	        ServerErrorException e = new ServerErrorException(
	                auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_USER_PREFERENCES),
	                16564,
	                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), toCatch);
	        logger.error(LogMessages.ERROR_RETRIEVING_USER_PREFERENCES, preferenceFilter, e);
	        throw (e);
	    }
	    
	    // A null or empty list means the user never chose a template and is not an error.
	    if (preferences != null && !preferences.isEmpty()) {
	        // More than one match for one preference id is taken as a server-side problem, code
	        // 16688, and no value is picked.
	        if (preferences.size() != 1) {
	            ServerErrorException e = new ServerErrorException(
	                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_MULTIPLE_DEFAULT_PIPELINE_TEMPLATES_IN_PREFERENCES, preferences.size()),
	                    16688,
	                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
	            logger.error(LogMessages.ERROR_MULTIPLE_DEFAULT_PIPELINE_TEMPLATES_IN_PREFERENCES, preferences.size(), e);
	            throw (e);
	        }
	        defaultPipelineTemplateId = preferences.get(0).getValue();
	        logger.debug("Default pipeline template ID retrieved from preferences: {}", defaultPipelineTemplateId);
	    }
	    else {
	        logger.debug("No default pipeline template found in preferences");
	    }
	    
	    // ofNullable also turns a preference with a null value into an empty result, which makes
	    // the caller fall back to the empty template.
	    return Optional.ofNullable(defaultPipelineTemplateId); 
	}
	
    @Override
    public PipelineTemplate setDefaultDataMiningPipelineTemplate(PipelineTemplate pipelineTemplate)
            throws NotFoundException, ServerErrorException, BadRequestException, NotFoundException {
        
        // Delegates the null check on pipelineTemplate and names BadRequestException as the
        // exception type for a null argument.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipelineTemplate", pipelineTemplate);
        String pipelineTemplateId = pipelineTemplate.getId();
        
        // The preference is written before the template is looked up, and the returned Preference
        // is not used. A template id that matches no template is therefore stored first, and then
        // the lookup on the next line throws NotFoundException.
        preferencesHelper.updateUserPreference(DATAMINING_DEFAULT_PIPELINE_TEMPLATE_PREFERENCE_ID, pipelineTemplateId);
        logger.debug("User's default pipeline template updated to {}", pipelineTemplateId);
        // Returns what the template service holds for the stored id, read through the preference,
        // not the object the caller passed in.
        return this.getDefaultDataMiningPipelineTemplate();
    }
    
    @Override
    public Pipeline updatePipeline(final Link pipelineUpdateLink, final JsonPatch patchRequest) throws ServerErrorException {

        Pipeline     updatedPipeline = null;

        try {
            // The patch goes as the request body to the link; the link decides the HTTP method and
            // URI, and no extra headers are sent.
            updatedPipeline = restLinkUtil.executeRestLink(pipelineUpdateLink, patchRequest, Pipeline.class, null).get();                
        } catch (URISyntaxException | HttpStatusCodeException | NoSuchElementException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_PIPELINE),
                    16511,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_UPDATING_PIPELINE, pipelineUpdateLink.getUri(), serverErrorException);
            throw (serverErrorException);
        }

        return updatedPipeline;
    }
    
    @Override
    public Pipeline findPathToNode(Pipeline analyticsPipeline, AnalyticsComponent node) throws ServerErrorException {
        
        // The subset holds only the name and description, plus one empty lane for each source lane
        // in the same order, so a lane index from the source pipeline points at the matching lane
        // here.
        Pipeline subset = new Pipeline();
        subset.setName(analyticsPipeline.getName());
        subset.setDescription(analyticsPipeline.getDescription());

        for(PipelineSwimLane swimLane: analyticsPipeline.getSwimLanes()) {
            PipelineSwimLane newSwimLane = new PipelineSwimLane();
            newSwimLane.setName(swimLane.getName());
            subset.addSwimLane(newSwimLane);
        }

        // A null node skips the loop and returns the lanes with no components or connections.
        Optional<AnalyticsComponent> lastNode = Optional.ofNullable(node);
        
        // Walks upstream from the node: add it to its lane, follow its incoming connection and
        // repeat from that connection's from component. For A->B->C with a root connection into A,
        // starting at C adds C, B and A with connections B->C, A->B and the root one.
        while(lastNode.isPresent()) {
            AnalyticsComponent thisNode = lastNode.get();
            Optional<Integer> swimLaneIndexOptional = pipelineResourceHelper.getSwimLaneIndex(analyticsPipeline, thisNode);
            // A component with no lane index is left out of the subset, but the walk still follows
            // its incoming connection.
            if(swimLaneIndexOptional.isPresent()){
                List<PipelineSwimLane> swimLanes = subset.getSwimLanes();
                PipelineSwimLane swimLane = swimLanes.get(swimLaneIndexOptional.get()); 
                swimLane.addComponent(thisNode);
                swimLanes.set(swimLaneIndexOptional.get(), swimLane );
                subset.setSwimLanes(swimLanes);
            }
            // Only the first connection whose to matches the node id is followed, so when a node
            // has several inputs just one branch is kept. A node with a null id matches nothing
            // and ends the walk.
            Optional<PipelineConnection> previousConnection = analyticsPipeline.getConnections().values().stream()
                .filter(item -> thisNode.getId() != null && item.getTo().equals(thisNode.getId())).findFirst();
            if(previousConnection.isPresent()) {
                PipelineConnection thisConnection = previousConnection.get();
                subset.addConnection(thisConnection);
                // An empty or null from marks a connection from the root; it is kept in the subset
                // but ends the walk.
                if(!StringUtils.isEmpty(thisConnection.getFrom())) {
                    // The walk also stops when getComponent returns empty, which is the case when
                    // the from id names no component.
                    lastNode = pipelineResourceHelper.getComponent(analyticsPipeline, thisConnection.getFrom());
                }else {
                    lastNode = Optional.empty();
                }
            }else { 
                lastNode = Optional.empty();
            }
        }
        return subset;
    }

}
