package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for getTreatmentInfoOutputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTreatmentInfoOutputType", propOrder = { "folder", "treatmentName", "description", "code", "reference", "activationDate",
        "expirationDate", "imageURL", "customDetails" })
public class GetTreatmentInfoOutputType implements Serializable
{

    // Elements are written in propOrder sequence, which matches the field order below. Reordering
    // the fields alone changes nothing in the XML, but reordering propOrder does.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    @XmlElement(name = "TreatmentName", required = true)
    protected String treatmentName;
    @XmlElement(name = "Description", required = true)
    protected String description;
    @XmlElement(name = "Code", required = true)
    protected String code;
    // Reference and ImageURL share ValueLabelType and are both optional; each stays null when the
    // response omits it.
    @XmlElement(name = "Reference")
    protected ValueLabelType reference;
    // ActivationDate is optional while ExpirationDate is required, so a null activation date is a
    // normal result of reading. Neither date is checked against the other.
    @XmlElement(name = "ActivationDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar activationDate;
    // An xs:dateTime value read without a timezone has no offset, and converting it with
    // toGregorianCalendar falls back to the JVM default timezone.
    @XmlElement(name = "ExpirationDate", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expirationDate;
    @XmlElement(name = "ImageURL")
    protected ValueLabelType imageURL;
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;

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
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCode()
    {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCode(String value)
    {
        this.code = value;
    }

    /**
     * Gets the value of the reference property.
     * 
     * @return possible object is {@link ValueLabelType }
     * 
     */
    public ValueLabelType getReference()
    {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     * 
     * @param value
     *            allowed object is {@link ValueLabelType }
     * 
     */
    public void setReference(ValueLabelType value)
    {
        this.reference = value;
    }

    /**
     * Gets the value of the activationDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getActivationDate()
    {
        return activationDate;
    }

    /**
     * Sets the value of the activationDate property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setActivationDate(XMLGregorianCalendar value)
    {
        this.activationDate = value;
    }

    /**
     * Gets the value of the expirationDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getExpirationDate()
    {
        // Required by the schema, but nothing here enforces it; an unvalidated response missing
        // the element still reads back as null.
        return expirationDate;
    }

    /**
     * Sets the value of the expirationDate property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setExpirationDate(XMLGregorianCalendar value)
    {
        this.expirationDate = value;
    }

    /**
     * Gets the value of the imageURL property.
     * 
     * @return possible object is {@link ValueLabelType }
     * 
     */
    public ValueLabelType getImageURL()
    {
        return imageURL;
    }

    /**
     * Sets the value of the imageURL property.
     * 
     * @param value
     *            allowed object is {@link ValueLabelType }
     * 
     */
    public void setImageURL(ValueLabelType value)
    {
        this.imageURL = value;
    }

    /**
     * Gets the value of the customDetails property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the customDetails property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCustomDetails().add( newItem );
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CustomDetails }
     * 
     * 
     */
    public List<CustomDetails> getCustomDetails()
    {
        // Created on first access so the getter never returns null. An absent CustomDetails
        // element and an empty list both marshal to no elements.
        if (customDetails == null)
        {
            customDetails = new ArrayList<CustomDetails>();
        }
        return this.customDetails;
    }

}
