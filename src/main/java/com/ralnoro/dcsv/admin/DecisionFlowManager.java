/*
 * Turns repository flow definitions into DecisionFlowSummary resources by implementing the
 * RepositoryArtifactManager hooks for loading, converting, linking and listing parameters. Two
 * filters are fixed at construction: an optional decision id and an optional active flag. loadAll
 * uses them to narrow the repository query, and addCollectionParameters repeats them on the
 * collection. A different filter combination needs a new instance.
 */
package com.ralnoro.dcsv.admin;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcsv.rest.RepositoryArtifactManager;
import com.ralnoro.dcsv.rest.dto.DTOFactory;
import com.ralnoro.dcsv.rest.dto.DecisionFlowSummary;
import com.ralnoro.dcsv.rest.exceptions.DecisionFlowNotFoundException;
import com.ralnoro.dcsv.rest.exceptions.InternalServerException;
import com.ralnoro.dcsv.rest.exceptions.RESTException;
import com.ralnoro.dcsv.rest.util.LinkFactory;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Manages decision flows and allows interaction with the resources through the application.
 */
public class DecisionFlowManager extends RepositoryArtifactManager<DecisionFlowSummary, FlowDefinition> {
	private static final Logger _logger = Logger.getLogger(DecisionFlowManager.class);
	/**
	 * Optional decision id that loadAll always places in its selection criteria. It is echoed as a
	 * collection parameter only when non-null.
	 */
	private final String _decisionId;
	/**
	 * Three-state filter: null selects all flows, TRUE selects active flows only, and FALSE
	 * selects inactive flows only.
	 */
	private final Boolean _active;
	
	public DecisionFlowManager(String collectionName, String collectionMapping, String summaryMediaType, String selfMediaType, String decisionId, Boolean active) {
		super(collectionName, collectionMapping, summaryMediaType, selfMediaType);
		_decisionId = decisionId;
		_active = active;
	}
	
	@Override
	protected DecisionFlowSummary fromJAXB(FlowDefinition r) {
		return DecisionFlowSummary.fromJAXB(r);
	}

	@Override
	protected FlowDefinition loadOne(RDMRepositoryInterface repository, String name) throws Exception {
		return repository.getFlow(name);
	}

	@Override	
	protected void loadAll(RDMRepositoryInterface repository, RDMRepositoryItemCollectionInterface collector, String name) throws Exception {
		// Selects FLOW objects by name with OBJECT_ONLY. The activity filter comes from _active as
		// null to ALL_ITEMS, true to ACTIVE_ITEMS and false to INACTIVE_ITEMS. The decision id,
		// paired with the EVENT type, is passed as the second name and type set.
		RDMRepositorySelectionCriteria criteria = new RDMRepositorySelectionCriteria(
				new String[] { name }, new RDMSmartType[] { RDMSmartType.FLOW }, null, 
				RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_ONLY, 
				(_active == null) ? RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS :
					(_active.booleanValue() ? RDMRepositorySelectionCriteria.ActiveObjects.ACTIVE_ITEMS :
						RDMRepositorySelectionCriteria.ActiveObjects.INACTIVE_ITEMS),
				new String[] { _decisionId }, new RDMSmartType[] { RDMSmartType.EVENT }, null, null);
		// Matches are added to the supplied collector rather than returned.
		repository.get(collector, criteria);
	}
	
	@Override
	protected void addLinks(DecisionFlowSummary t, Links links, Link selfLink) {
		// The decision link uses the summary's own decision id, not _decisionId, so it is set even
		// when the listing was not filtered by decision.
		String uri = "/decisionDefinitions/" + DTOFactory.safeString(t.getDecisionId());
		Link decisionDefinitionLink = LinkFactory.create(RequestMethod.GET, "decisionDefinition", uri, "application/vnd.sas.decision.definition.summary");
		links.add(decisionDefinitionLink);

		// The server supports the changing the active flag for a single decision flow.
		links.add(LinkFactory.createChildLink(selfLink, "active", RequestMethod.GET, "text/plain"));
		// The GET and PUT links share the child name "active" and the text/plain media type and
		// differ only in method.
		links.add(LinkFactory.createChildLink(selfLink, "active", RequestMethod.PUT, "text/plain"));
	}
	
	@Override
	protected void addLinks(ResourceCollection<DecisionFlowSummary> c, Links links, Map<String, Object> parameters) {
		// The server supports updating the active flags for multiple decision flows.
		links.add(LinkFactory.create(RequestMethod.POST, "batchUpdate", "/decisionFlows", "application/vnd.sas.decision.batch.update.request"));
	}
	
	@Override
	protected void addCollectionParameters(Map<String, Object> parameters) {
		// Only non-null filters become parameters. For example, active=false with no decision id
		// yields just {"active": false}.
		if (_decisionId != null) {
			parameters.put("decisionId", _decisionId);
		}
		
		if (_active != null) {
			parameters.put("active", _active);
		}
	}
	
	/**
	 * Returns the flag as "true" or "false". A null from getT becomes
	 * DecisionFlowNotFoundException, and any non-REST failure is wrapped as
	 * InternalServerException.
	 */
	public String getActive(String id) throws RESTException {
		try {
			DecisionFlowSummary decisionFlow = getT(id);
			if (decisionFlow == null) {
				throw new DecisionFlowNotFoundException(id);
			}
			return Boolean.toString(decisionFlow.isActive());
		} catch (RESTException e) {
			// Rethrown first so the not-found error is not caught below and reported as an
			// internal error.
			throw e;
		} catch (Exception e) {
			throw new InternalServerException(e);
		}
	}
}
