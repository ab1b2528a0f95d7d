/*
 * Holds a decision's id, description, version and created and modified timestamps, copied from an
 * EventDefinition, together with a Links list built against a base URL. buildLinks should run
 * after fromEventDefinition or setDecisionId, because every link URI embeds the current
 * _decisionId. Before the id is set, the URIs contain the text "null".
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.tap.integration.RESTConstants;

/**
 * Class used to represent an event as a JSON decision definition summary
 *
 */
public class DecisionDefinitionSummary {

	/**
	 * Starts at 1; fromEventDefinition leaves it unchanged.
	 */
	protected int _version = 1;
	protected String _decisionId;
	protected String _description;

	protected String _created;
	protected String _modified;
	/**
	 * Starts empty and non-null. setLinks can replace it, and buildLinks clears whichever list is
	 * set at that moment.
	 */
	protected Links _links = new Links();

	public int getVersion() {
		return _version;
	}

	public void setVersion(int version) {
		_version = version;
	}

	public String getDecisionId() {
		return _decisionId;
	}

	public void setDecisionId(String decisionId) {
		_decisionId = decisionId;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getCreated() {
		return _created;
	}

	public void setCreated(String created) {
		_created = created;
	}

	public String getModified() {
		return _modified;
	}

	public void setModified(String modified) {
		_modified = modified;
	}

	public Links getLinks() {
		return _links;
	}

	public void setLinks(Links links) {
		_links = links;
	}

	public void buildLinks(String baseUrl) {
		// Clearing first makes repeated calls replace the links rather than append. The result is
		// always four links: two self links that differ only by media type, then create, then
		// execute.
		_links.clear();

		_links.add(createSelfLink(baseUrl, DecisionDefinitionConstants.MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_SUMMARY_JSON));
		_links.add(createSelfLink(baseUrl, DecisionDefinitionConstants.MEDIA_TYPE_APPLICATION_DECISION_DEFINITION_JSON));
		_links.add(createCreateLink(baseUrl));
		_links.add(createExecuteLink(baseUrl));
	}

	protected Link createSelfLink(String baseUrl, String mediaType) {
		// The id is appended as is. For example, id "offer" gives uri
		// "/decisionDefinitions/offer", and the href is baseUrl followed by that uri.
		String uri = DecisionDefinitionConstants.RESOURCE_COLLECTION_MAPPING + "/" + _decisionId;
		Link retVal = new Link("GET", RESTConstants.SELF, uri, baseUrl + uri);
		retVal.setType(mediaType);
		return retVal;
	}

	protected Link createCreateLink(String baseUrl) {
		// Create posts to the decisions collection, e.g. "/decisions/offer", carrying the decision
		// request JSON media type.
		String uri = DecisionConstants.DECISIONS_COLLECTION_MAPPING + "/" + _decisionId;
		Link retVal = new Link("POST", RESTConstants.CREATE, uri, baseUrl + uri);
		retVal.setType(DecisionConstants.MEDIA_TYPE_APPLICATION_DECISION_REQUEST_JSON);
		return retVal;
	}

	protected Link createExecuteLink(String baseUrl) {
		// Execute posts to the jobs collection with the id as a query parameter, e.g.
		// "/jobs?decisionId=offer".
		String uri = DecisionConstants.JOBS_COLLECTION_MAPPING + "?" + DecisionConstants.JOB_PARAM + _decisionId;
		Link retVal = new Link("POST", RESTConstants.EXECUTE, uri, baseUrl + uri);
		retVal.setType(DecisionConstants.MEDIA_TYPE_APPLICATION_DECISION_REQUEST_JSON);
		return retVal;
	}

	public void fromEventDefinition(EventDefinition event) {
		_decisionId = event.getName();
		_description = event.getDescription();
		// Timestamps are kept as XML lexical strings through toXMLFormat, or as null when the
		// event has none.
		_created = (event.getCreated() != null)? event.getCreated().toXMLFormat() : null;
		_modified = (event.getModified() != null)? event.getModified().toXMLFormat() : null;
	}
}
