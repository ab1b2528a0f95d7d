/*
 * Describes a treatment to create. It has three required identifying strings (business context,
 * folder and name), an optional description and code, two ValueLabelType parts, activation and
 * expiration timestamps, and a list of custom detail groups to add. Scalar parts go in through
 * setters, and custom detail groups are added to the list the getter creates lazily. JAXB field
 * access writes the ten elements in propOrder order.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTreatmentInputType", propOrder = {"businessContextName",
    "folder", "treatmentName", "description", "code", "reference",
    "activationDate", "expirationDate", "imageURL", "customDetailsGroups" })
public class CreateTreatmentInputType
    implements Serializable {
    
    // Fields left null are omitted when marshalled; the required flags on the first three do not
    // prevent that.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    @XmlElement(name = "TreatmentName", required = true)
    protected String treatmentName;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Reference")
    protected ValueLabelType reference;
    // XmlSchemaType maps the calendar to xs:dateTime, so the value is written in that lexical
    // form, including a timezone only if the calendar defines one.
    @XmlElement(name = "ActivationDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar activationDate;
    // This is mapped the same way as activationDate and written right after it, as propOrder sets.
    @XmlElement(name = "ExpirationDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expirationDate;
    // Typed as ValueLabelType, like reference, rather than as a plain string.
    @XmlElement(name = "ImageURL")
    protected ValueLabelType imageURL;
    @XmlElement(name = "CustomDetailsGroups")
    protected List<CustomDetailsGroupToAdd> customDetailsGroups;

    public String getBusinessContextName() {
        return businessContextName;
    }

    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String value) {
        this.folder = value;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public void setTreatmentName(String value) {
        this.treatmentName = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public ValueLabelType getReference() {
        return reference;
    }

    public void setReference(ValueLabelType value) {
        this.reference = value;
    }

    public XMLGregorianCalendar getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(XMLGregorianCalendar value) {
        this.activationDate = value;
    }

    public XMLGregorianCalendar getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(XMLGregorianCalendar value) {
        this.expirationDate = value;
    }

    public ValueLabelType getImageURL() {
        return imageURL;
    }

    public void setImageURL(ValueLabelType value) {
        this.imageURL = value;
    }

    // Creates the list once and returns it, so callers add CustomDetailsGroupToAdd entries
    // directly; each entry becomes a CustomDetailsGroups element, the last in the output.
    public List<CustomDetailsGroupToAdd> getCustomDetailsGroups() {
        if (customDetailsGroups == null) {
            customDetailsGroups = new ArrayList<CustomDetailsGroupToAdd>();
        }
        return this.customDetailsGroups;
    }
}
