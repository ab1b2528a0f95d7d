package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The three children are optional and not nillable, so a null field is simply omitted from the
 * XML. The propOrder entries must match the Java field names, and they fix the output order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignGroupCustomDetailAndAttributesType", propOrder = {
    "customDetailTags",
    "customDetails",
    "customerAttributes"
})
public class CampaignGroupCustomDetailAndAttributesType implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "CustomDetailTags")
    protected CustomDetailTagsType customDetailTags;
    // Here customDetails is a single CustomDetailsType element. In CampaignBriefType and
    // CampaignInputType it is a list of CustomDetails instead.
    @XmlElement(name = "CustomDetails")
    protected CustomDetailsType customDetails;
    @XmlElement(name = "CustomerAttributes")
    protected CustomerAttributesType customerAttributes;

    /**
     * Gets the value of the customDetailTags property.
     *
     * @return possible object is {@link CustomDetailTagsType }
     *
     */
    public CustomDetailTagsType getCustomDetailTags() {
        return customDetailTags;
    }

    /**
     * Sets the value of the customDetailTags property.
     *
     * @param value allowed object is {@link CustomDetailTagsType }
     *
     */
    public void setCustomDetailTags(CustomDetailTagsType value) {
        this.customDetailTags = value;
    }

    /**
     * Gets the value of the customDetails property.
     *
     * @return possible object is {@link CustomDetailsType }
     *
     */
    public CustomDetailsType getCustomDetails() {
        return customDetails;
    }

    /**
     * Sets the value of the customDetails property.
     *
     * @param value allowed object is {@link CustomDetailsType }
     *
     */
    public void setCustomDetails(CustomDetailsType value) {
        this.customDetails = value;
    }

    /**
     * Gets the value of the customerAttributes property.
     *
     * @return possible object is {@link CustomerAttributesType }
     *
     */
    public CustomerAttributesType getCustomerAttributes() {
        return customerAttributes;
    }

    /**
     * Sets the value of the customerAttributes property.
     *
     * @param value allowed object is {@link CustomerAttributesType }
     *
     */
    public void setCustomerAttributes(CustomerAttributesType value) {
        this.customerAttributes = value;
    }
}
