/*
 * Carries the payload of updateProcessNodes: a campaign reference plus node parameter settings
 * split into five lists by value type. JAXB binds the fields directly and writes them in
 * propOrder: CampaignRL first, then every boolean, string, integer, float and date setting, in
 * that order, whatever order the caller filled them in. Each list has a lazy getter and no setter,
 * so callers add settings to the returned lists.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for the input element of updateProcessNodes.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateProcessNodesInputType", propOrder = { "campaignRL", "nodeParamsBoolean", "nodeParamsString",
		"nodeParamsInteger", "nodeParamsFloat", "nodeParamsDate" })
public class UpdateProcessNodesInputType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// None of the five parameter lists is marked required, so any of them may be empty. An empty
	// list writes no elements of that kind.
	@XmlElement(name = "NodeParamsBoolean")

	protected List<ParamSettingBoolean> nodeParamsBoolean;
	@XmlElement(name = "NodeParamsString")

	protected List<ParamSettingString> nodeParamsString;
	@XmlElement(name = "NodeParamsInteger")

	protected List<ParamSettingInteger> nodeParamsInteger;
	@XmlElement(name = "NodeParamsFloat")

	protected List<ParamSettingFloat> nodeParamsFloat;
	@XmlElement(name = "NodeParamsDate")

	protected List<ParamSettingDate> nodeParamsDate;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// Creates the list on first call and returns that same live list afterwards, so the result is
	// never null. The other four getters follow the same pattern.
	public List<ParamSettingBoolean> getNodeParamsBoolean() {
		if (nodeParamsBoolean == null) {
			nodeParamsBoolean = new ArrayList<ParamSettingBoolean>();
		}
		return this.nodeParamsBoolean;
	}

	public List<ParamSettingString> getNodeParamsString() {
		if (nodeParamsString == null) {
			nodeParamsString = new ArrayList<ParamSettingString>();
		}
		return this.nodeParamsString;
	}

	public List<ParamSettingInteger> getNodeParamsInteger() {
		if (nodeParamsInteger == null) {
			nodeParamsInteger = new ArrayList<ParamSettingInteger>();
		}
		return this.nodeParamsInteger;
	}

	public List<ParamSettingFloat> getNodeParamsFloat() {
		if (nodeParamsFloat == null) {
			nodeParamsFloat = new ArrayList<ParamSettingFloat>();
		}
		return this.nodeParamsFloat;
	}

	// If a request holds two boolean settings and one date setting, the XML has two
	// NodeParamsBoolean elements followed by one NodeParamsDate element after CampaignRL, with
	// nothing written for the empty lists.
	public List<ParamSettingDate> getNodeParamsDate() {
		if (nodeParamsDate == null) {
			nodeParamsDate = new ArrayList<ParamSettingDate>();
		}
		return this.nodeParamsDate;
	}

}
