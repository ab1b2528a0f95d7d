/*
 * Groups the domain objects tied to a business context into fourteen separate raw lists, one per
 * kind. Each list starts null until a setter or initializeCollections fills it. Callers look up
 * the list for a kind through listForDefinitionType, which maps either a concise object's class or
 * a public type name to the matching stored list. getAllDefinitions flattens all lists into one
 * new list, and isEmpty treats null and empty lists alike. clearDomainObjectLists empties lists in
 * place and leaves null ones null.
 */
package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateConciseDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import java.util.ArrayList;
import java.util.List;

public class DomainObjects extends BaseDO {
	
	static final long serialVersionUID = 1L;
	
	
	/**
	 * Every list below is raw and holds whatever the caller stores. The getters return these same
	 * list objects, so changes made through a returned list show up here.
	 */
	private List _campaignDefinitions;
	private List _metaGenerates;
	private List _exportDefinitions;
	private List _extractDefinitions;
	private List _communicationDefinitions;
	private List _replyDefinitions;
	private List _responseListItems;
	private List _seedLists;
	private List _statuses;
	private List _events;
	private List _processes;
	private List _ibGlobalVariables;
	private List _fieldInfoGroups;
	private List _campaignGroupDefinitions;

	
	public DomainObjects() {
	}
		
	public List getCampaignDefinitions() {
		return _campaignDefinitions;
	}

	public void setCampaignDefinitions(List campaignDefinitions) {
		this._campaignDefinitions = campaignDefinitions;
	}
	
	public List getCommunicationDefinitions() {
		return _communicationDefinitions;
	}

	public void setCommunicationDefinitions(List communicationDefinitions) {
		this._communicationDefinitions = communicationDefinitions;
	}

	public List getExportDefinitions() {
		return _exportDefinitions;
	}

	public List getExtractDefinitions() {
		return _extractDefinitions;
	}

	public void setExportDefinitions(List exportDefinitions) {
		this._exportDefinitions = exportDefinitions;
	}

	public void setExtractDefinitions(List extractDefinitions) {
		this._extractDefinitions = extractDefinitions;
	}

	public List getMetaGenerates() {
		return _metaGenerates;
	}

	public void setMetaGenerates(List metaGenerates) {
		this._metaGenerates = metaGenerates;
	}

	public List getResponseListItems() {
		return _responseListItems;
	}

	public void setResponseListItems(List responseListItems) {
		this._responseListItems = responseListItems;
	}

	public List getSeedLists() {
		return _seedLists;
	}
	
	public void setSeedLists(List seedLists) {
		this._seedLists = seedLists;
	}
	
	public List getStatuses() {
		return _statuses;
	}
	
	public void setStatuses(List statuses) {
		this._statuses = statuses;
	}

	public List getProcesses() {
		return _processes;
	}


	public void setProcesses(List processes) {
		this._processes = processes;
	}


	public List getEvents() {
		return _events;
	}


	public void setEvents(List events) {
		this._events = events;
	}


	/**
	 * This getter and the setter below it read and write _ibGlobalVariables, despite their
	 * singular name.
	 */
	public List getIBGlobalVariable() {
		return _ibGlobalVariables;
	}


	public void setIBGlobalVariable(List verynciseList) {
		this._ibGlobalVariables = verynciseList;
	}
	
	
	public List getReplyDefinitions() {
		return _replyDefinitions;
	}

	public void setReplyDefinitions(List replyDefinitions) {
		_replyDefinitions = replyDefinitions;
	}

	public List getFieldInfoGroups() {
		return _fieldInfoGroups;
	}

	public void setFieldInfoGroups(List fieldInfoGroups) {
		_fieldInfoGroups = fieldInfoGroups;
	}

	public List getCampaignGroupDefinitions() {
		return _campaignGroupDefinitions;
	}

	public void setCampaignGroupDefinitions(List campaignGroupDefinitions) {
		_campaignGroupDefinitions = campaignGroupDefinitions;
	}

	/**
	 * the word <i>clear</i> in the name of this method refers to the clearing
	 * of the <b>contents</b> of the lists, not the lists themselves. lists that
	 * are null stay null. as a means of comparison, the method
	 * {@link DomainObjects#initializeCollections()} replaces each list with a
	 * newly instantiated list.
	 */
	public void clearDomainObjectLists() {
		// Works on the existing list objects, so any caller still holding a list from a getter
		// sees it emptied as well.
		clearList(_campaignDefinitions);
		clearList(_metaGenerates);
		clearList(_exportDefinitions);
		clearList(_extractDefinitions);
		clearList(_communicationDefinitions);
		clearList(_replyDefinitions);
		clearList(_responseListItems);
		clearList(_seedLists);
		clearList(_statuses);
		clearList(_events);
		clearList(_processes);
		clearList(_ibGlobalVariables);
		clearList(_fieldInfoGroups);
		clearList(_campaignGroupDefinitions);
	}

	/**
	 * The null check keeps unset lists null instead of failing with a NullPointerException.
	 */
	private void clearList(List objects) {
		if (objects != null) {
			objects.clear();
		}
	}
	
	/**
	 * Returns a fresh ArrayList, so adding to or removing from the result leaves the source lists
	 * untouched, though the elements themselves are shared. Order follows the checks below:
	 * campaign definitions first, then meta generates, and so on to campaign group definitions.
	 * Example: two campaign definitions, a null export list and one event give a three-element
	 * list with the two campaign definitions first.
	 */
	public List getAllDefinitions() {
		List definitions = new ArrayList();
		if (_campaignDefinitions != null) {
			definitions.addAll(_campaignDefinitions);
		}
		if (_metaGenerates != null) {
			definitions.addAll(_metaGenerates);
		}
		if (_exportDefinitions != null) {
			definitions.addAll(_exportDefinitions);
		}
		if (_extractDefinitions != null) {
			definitions.addAll(_extractDefinitions);
		}
		if (_communicationDefinitions != null) {
			definitions.addAll(_communicationDefinitions);
		}
		if (_replyDefinitions != null) {
			definitions.addAll(_replyDefinitions);
		}
		if (_responseListItems != null) {
			definitions.addAll(_responseListItems);
		}
		if (_seedLists != null) {
			definitions.addAll(_seedLists);
		}
		if (_statuses != null) {
			definitions.addAll(_statuses);
		}
		if (_events != null) {
			definitions.addAll(_events);
		}
		if (_processes != null) {
			definitions.addAll(_processes);
		}
		if (_ibGlobalVariables != null) {
			definitions.addAll(_ibGlobalVariables);
		}
		if (_fieldInfoGroups != null){
			definitions.addAll(_fieldInfoGroups);
		}
		if (_campaignGroupDefinitions != null) {
			definitions.addAll(_campaignGroupDefinitions);
		}
		return definitions;
	}

	/**
	 * Replaces every list with a new empty ArrayList rather than emptying the old one, so a caller
	 * holding a previous list keeps its contents. Afterwards no getter returns null.
	 */
	public void initializeCollections() {
		setCampaignDefinitions(new ArrayList());
		setCommunicationDefinitions(new ArrayList());
		setEvents(new ArrayList());
		setExportDefinitions(new ArrayList());
		setExtractDefinitions(new ArrayList());
		setFieldInfoGroups(new ArrayList());
		setIBGlobalVariable(new ArrayList());
		setMetaGenerates(new ArrayList());
		setProcesses(new ArrayList());
		setReplyDefinitions(new ArrayList());
		setResponseListItems(new ArrayList());
		setSeedLists(new ArrayList());
		setStatuses(new ArrayList());
		setCampaignGroupDefinitions(new ArrayList());
	}
	
	/**
	 * true when every list is null or has no elements.
	 */
	public boolean isEmpty() {
		// Evaluation stops at the first list that has elements.
		return emptyList(_campaignDefinitions) && emptyList(_communicationDefinitions) && 
			emptyList(_events) && emptyList(_exportDefinitions) && 
			emptyList(_extractDefinitions) && emptyList(_fieldInfoGroups) && 
			emptyList(_ibGlobalVariables) && emptyList(_metaGenerates) && 
			emptyList(_processes) && emptyList(_replyDefinitions) && 
			emptyList(_responseListItems) && emptyList(_seedLists) && 
			emptyList(_statuses) && emptyList(_campaignGroupDefinitions);
	}
	
	private boolean emptyList(List list) {
		return list == null || list.size() == 0;
	}
	
	/**
	 * return the appropriate list for the definition type; throws an
	 * IllegalArgumentException if the type is not a known definition type.
	 */
	public List<Object> listForDefinitionType(BaseDO conciseDO) {
		// The checks run in this order and the first instanceof match wins. Extract definitions,
		// statuses and IB global variables have no branch here, so objects of any class not listed
		// reach the exception. The list returned is the stored one and can be null if its setter
		// or initializeCollections was never called.
		if (conciseDO instanceof CampaignDefinitionConciseInfoDO) {
			return getCampaignDefinitions();
		}
		else if (conciseDO instanceof CommunicationDefinitionConciseInfoDO) {
			return getCommunicationDefinitions();
		}
		else if (conciseDO instanceof ExportDefinitionConciseInfoDO) {
			return getExportDefinitions();
		}
		else if (conciseDO instanceof MetadataGenerateConciseDO) {
			return getMetaGenerates();
		}
		else if (conciseDO instanceof ResponseListItemDO) {
			return getResponseListItems();
		}
		else if (conciseDO instanceof SeedListConciseInfoDO) {
			return getSeedLists();
		}
		else if (conciseDO instanceof EventConciseDO) {
			return getEvents();
		}
		else if (conciseDO instanceof ProcessConciseDO) {
			return getProcesses();
		}
		else if (conciseDO instanceof ReplyDefinitionConciseInfoDO) {
			return getReplyDefinitions();
		}
		else if (conciseDO instanceof FieldInfoGroupConciseInfoDO) {
			return getFieldInfoGroups();
		}
		else if (conciseDO instanceof CampaignGroupDefinitionConciseInfoDO) {
			return getCampaignGroupDefinitions();
		}
		else {
			// The percent sign is replaced by the fully qualified class name, so the message shows
			// that name inside the braces.
			throw new IllegalArgumentException("Definition type {%} not found".replaceAll("%", conciseDO.getClass().getName()));
		}
	}
	/**
	 * Same mapping keyed by public type name, matched exactly and case-sensitively; for example,
	 * "CISeedList" gives the seed list list. Unlike the object overload, an unknown name returns
	 * null instead of throwing, so callers must check the result. A null result can also mean a
	 * known type whose list was never set.
	 */
	public List<Object> listForDefinitionType(String publicType) {
		if (publicType.equals("CICampaignDefinition")) {
			return getCampaignDefinitions();
		} else if (publicType.equals("CICommunicationDefinition")) {
			return getCommunicationDefinitions();
		}
		else if (publicType.equals("CIExportDefinition")) {
			return getExportDefinitions();
		}
		else if (publicType.equals("CIMetadataGenerationDefinition")) {
			return getMetaGenerates();
		} else if (publicType.equals("CIResponseDefinition")) {
			return getResponseListItems();
		} else if (publicType.equals("CISeedList")) {
			return getSeedLists();
		} else if (publicType.equals("CIDecisionEvent")) {
			return getEvents();
		} else if (publicType.equals("CIDecisionProcess")) {
			return getProcesses();
		} else if (publicType.equals("CIReplyDefinition")) {
			return getReplyDefinitions();
		} else if (publicType.equals("CICustomDetailsGroup")) {
			return getFieldInfoGroups();
		} else if (publicType.equals("CICampaignGroupDefinition")) {
			return getCampaignGroupDefinitions();
		} else {
			return null;
		}
	}
}
