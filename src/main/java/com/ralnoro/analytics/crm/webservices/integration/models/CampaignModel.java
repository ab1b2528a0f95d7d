/*
 * Campaign entity that adds to EntityModel one nullable Boolean flag, bound as an XML attribute,
 * and a check that the id is usable.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "campaign")
public class CampaignModel extends EntityModel {

	@XmlAttribute
	private Boolean _getCellsDynamicWhenRefdByLink = null;

	public CampaignModel() {
	}

	public CampaignModel(String campaignId, String name, String description,Boolean getCellsDynamicWhenRefdByLink) {
		setId(campaignId);
		setName(name);
		setDescription(description);		
		this._getCellsDynamicWhenRefdByLink=getCellsDynamicWhenRefdByLink;

	}

	public void setCellsDynamicWhenRefdByLink(Boolean getCellsDynamicWhenRefdByLink) {
		this._getCellsDynamicWhenRefdByLink=getCellsDynamicWhenRefdByLink;
	}

	public Boolean getCellsDynamicWhenRefdByLink() {
		return this._getCellsDynamicWhenRefdByLink;
	}

	/**
	 * Returns the id only when it has at least one non-whitespace character. A null, empty or
	 * blank id such as "  " throws ApplicationException. The id is returned with its original
	 * spacing, not in trimmed form.
	 */
	public String validateCampaignId() throws ApplicationException {
        String id=getId();
        if (null == id || id.trim().length()==0) { 
        	throw new ApplicationException("CampaignModel id not defined.");
        }
        return id;
	}

}
