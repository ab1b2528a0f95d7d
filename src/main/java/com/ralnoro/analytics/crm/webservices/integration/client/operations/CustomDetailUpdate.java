/*
 * JAXB-bound value that names one custom detail field and carries the value and label pairs to
 * write into it. Fields are bound directly, CustomFieldName precedes CustomFieldValue in the XML,
 * and only the name is marked required.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This Class holds the details to Update in the CampaignDefinitionDO's CustomDetails fields.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailUpdate", propOrder = {
    "customFieldName",
    "customFieldValue"
})
public class CustomDetailUpdate implements Serializable 
{
    private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "CustomFieldName", required = true)
	protected String customFieldName;

	@XmlElement(name = "CustomFieldValue")
	protected List<ValueLabelType> customFieldValue;

	public String getCustomFieldName() 
	{
		return customFieldName;
	}

	 public void setCustomFieldName(String value) 
	 {
        this.customFieldName = value;
    }

    // Never returns null: the list is created on first access, and since there is no setter,
    // callers add values to the returned list.
    public List<ValueLabelType> getCustomFieldValue() 
    {
        if (customFieldValue == null) {
        	customFieldValue = new ArrayList<ValueLabelType>();
        }
        return this.customFieldValue;
    }
}
