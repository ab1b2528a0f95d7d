package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeCampaignPermissionsInputType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeCampaignPermissionsInputType", propOrder = {
    "businessContextName",
    "campaignName",
    "folder",
    "viewGroup",
    "editGroup"
})
public class ChangeCampaignPermissionsInputType implements Serializable{

	// This has the same fields and order as ChangeCampaignPermissionsInput, but it is bound as a
	// named type without XmlRootElement. It therefore marshals only as a child element or through
	// a JAXBElement.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignName", required = true)
    protected String campaignName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    // ViewGroup and EditGroup have no setters; callers fill them through the getters. Each entry
    // becomes one element, and the order within each list is kept.
    @XmlElement(name = "ViewGroup")
    protected List<String> viewGroup;
    @XmlElement(name = "EditGroup")
    protected List<String> editGroup;

    /**
     * Gets the value of the businessContextName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignName() {
        return campaignName;
    }

    /**
     * Sets the value of the campaignName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignName(String value) {
        this.campaignName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFolder(String value) {
        this.folder = value;
    }

    /**
     * Gets the value of the viewGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the viewGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getViewGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getViewGroup() {
        // Lazy creation guarantees a non-null list, even when an unmarshalled document had no
        // ViewGroup elements.
        if (viewGroup == null) {
            viewGroup = new ArrayList<String>();
        }
        return this.viewGroup;
    }

    /**
     * Gets the value of the editGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the editGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEditGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getEditGroup() {
        // The same applies to EditGroup. All EditGroup elements are written after all ViewGroup
        // elements, whatever order the lists were filled in.
        if (editGroup == null) {
            editGroup = new ArrayList<String>();
        }
        return this.editGroup;
    }

}
