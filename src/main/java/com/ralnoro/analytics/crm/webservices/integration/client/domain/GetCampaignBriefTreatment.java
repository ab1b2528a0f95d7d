package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCampaignBriefTreatment complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetCampaignBriefTreatment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TreatmentName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Id" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TreatmentCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TreatmentFolder" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TreatmentDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TreatmentReference" type="{http://www.ralnoro.com/xml/schema/mamomintegration}ValueLabelType" minOccurs="0"/>
 *         &lt;element name="TreatmentModifiedBy" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DateModified" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ForeignKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCampaignBriefTreatment", propOrder = {
    "treatmentName",
    "id",
    "treatmentCode",
    "treatmentFolder",
    "treatmentDescription",
    "treatmentReference",
    "treatmentModifiedBy",
    "dateModified",
    "foreignKey"
})
public class GetCampaignBriefTreatment
    implements Serializable
{

    // Kept at 1L. Changing it breaks deserialization of instances serialized earlier.
    private final static long serialVersionUID = 1L;
    // Every element except ForeignKey is optional, so these getters may return null.
    @XmlElement(name = "TreatmentName")
    protected String treatmentName;
    // Maps to the element named Id. Renaming the field requires the same change in propOrder,
    // while the name attribute keeps the XML name fixed.
    @XmlElement(name = "Id")
    protected String id;
    @XmlElement(name = "TreatmentCode")
    protected String treatmentCode;
    @XmlElement(name = "TreatmentFolder")
    protected String treatmentFolder;
    @XmlElement(name = "TreatmentDescription")
    protected String treatmentDescription;
    // Optional nested ValueLabelType. It is null when TreatmentReference is absent.
    @XmlElement(name = "TreatmentReference")
    protected ValueLabelType treatmentReference;
    @XmlElement(name = "TreatmentModifiedBy")
    protected String treatmentModifiedBy;
    // DateModified is a plain string in the schema. No date parsing or format check happens here.
    @XmlElement(name = "DateModified")
    protected String dateModified;
    // ForeignKey is the only element the schema requires in this type, but the setter still
    // accepts null.
    @XmlElement(name = "ForeignKey", required = true)
    protected String foreignKey;

    /**
     * Gets the value of the treatmentName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreatmentName() {
        return treatmentName;
    }

    /**
     * Sets the value of the treatmentName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreatmentName(String value) {
        this.treatmentName = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the treatmentCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreatmentCode() {
        return treatmentCode;
    }

    /**
     * Sets the value of the treatmentCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreatmentCode(String value) {
        this.treatmentCode = value;
    }

    /**
     * Gets the value of the treatmentFolder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreatmentFolder() {
        return treatmentFolder;
    }

    /**
     * Sets the value of the treatmentFolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreatmentFolder(String value) {
        this.treatmentFolder = value;
    }

    /**
     * Gets the value of the treatmentDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreatmentDescription() {
        return treatmentDescription;
    }

    /**
     * Sets the value of the treatmentDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreatmentDescription(String value) {
        this.treatmentDescription = value;
    }

    /**
     * Gets the value of the treatmentReference property.
     * 
     * @return
     *     possible object is
     *     {@link ValueLabelType }
     *     
     */
    public ValueLabelType getTreatmentReference() {
        return treatmentReference;
    }

    /**
     * Sets the value of the treatmentReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValueLabelType }
     *     
     */
    public void setTreatmentReference(ValueLabelType value) {
        this.treatmentReference = value;
    }

    /**
     * Gets the value of the treatmentModifiedBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTreatmentModifiedBy() {
        return treatmentModifiedBy;
    }

    /**
     * Sets the value of the treatmentModifiedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTreatmentModifiedBy(String value) {
        this.treatmentModifiedBy = value;
    }

    /**
     * Gets the value of the dateModified property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDateModified() {
        // Returns the raw text as received. Callers must parse it themselves if they need a date.
        return dateModified;
    }

    /**
     * Sets the value of the dateModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateModified(String value) {
        this.dateModified = value;
    }

    /**
     * Gets the value of the foreignKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForeignKey() {
        // May still be null if the object was built without setting it or unmarshalled without
        // validation.
        return foreignKey;
    }

    /**
     * Sets the value of the foreignKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForeignKey(String value) {
        // Stores the value unchecked. Null, empty and duplicate keys are all accepted here.
        this.foreignKey = value;
    }

}
