package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for InformationMapDataItemType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformationMapDataItemType", propOrder = { "dataItemName", "folder" })
public class InformationMapDataItemType implements Serializable
{

    // DataItemName is required and comes first; Folder is optional and follows it, as set by
    // propOrder.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "DataItemName", required = true)
    protected String dataItemName;
    // Left null when absent, and no Folder element is written while it is null;
    // GetTreatmentInfoInputType marks its Folder required instead.
    @XmlElement(name = "Folder")
    protected String folder;

    /**
     * Gets the value of the dataItemName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDataItemName()
    {
        return dataItemName;
    }

    /**
     * Sets the value of the dataItemName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDataItemName(String value)
    {
        this.dataItemName = value;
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
