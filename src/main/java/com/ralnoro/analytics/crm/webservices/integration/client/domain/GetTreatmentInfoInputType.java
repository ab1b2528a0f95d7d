package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getTreatmentInfoInputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTreatmentInfoInputType", propOrder = { "businessContextName", "treatmentName", "folder" })
public class GetTreatmentInfoInputType implements Serializable
{

    // The schema type name starts with a lower-case g, unlike the class. JAXB matches the name in
    // XmlType, not the class name.
    private static final long serialVersionUID = 1L;
    // All three elements are required and appear in propOrder sequence: BusinessContextName,
    // TreatmentName, Folder. Folder is required here but optional in InformationMapDataItemType.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "TreatmentName", required = true)
    protected String treatmentName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;

    /**
     * Gets the value of the businessContextName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessContextName()
    {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBusinessContextName(String value)
    {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the treatmentName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTreatmentName()
    {
        return treatmentName;
    }

    /**
     * Sets the value of the treatmentName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTreatmentName(String value)
    {
        this.treatmentName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFolder()
    {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFolder(String value)
    {
        this.folder = value;
    }

}
