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
 * Java class for UpdateTreatmentInputType complex type. 
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="UpdateTreatmentInputType"&gt;
 * 		&lt;simpleContent&gt;
 * 		  &lt;xsd:sequence&gt;
 * 			&lt;xsd:element name="BusinessContextName" type="anyURI"
 * 						 minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="Folder" type="xsd:string"
 * 						 minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="TreatmentName" type="xsd:string"
 * 						 minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="Description" type="xsd:string"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="Code" type="xsd:string"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="Reference" type="valueLabelType"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="ActivationDate"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" &gt;
 * 			 &lt;simpleType&gt;
 * 			  &lt;xsd:sequence&gt;
 * 			    &lt;xsd:element name="Date" type="dateTime"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			  &lt;/xsd:sequence&gt;
 * 			 &lt;/simpleType&gt;
 * 			&lt;/xsd:element&gt;
 * 			&lt;xsd:element name="ExpirationDate"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" &gt;
 * 			 &lt;simpleType&gt;
 * 			  &lt;xsd:sequence&gt;
 * 			    &lt;xsd:element name="Date" type="dateTime"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			  &lt;/xsd:sequence&gt;
 * 			 &lt;/simpleType&gt;
 * 			&lt;/xsd:element&gt;
 * 			&lt;xsd:element name="ImageURL" type="valueLabelType"
 * 						 minOccurs="0" maxOccurs="1" nillable="false" /&gt;
 * 			&lt;xsd:element name="CustomDetails" type="CustomDetails"
 * 						 minOccurs="0" maxOccurs="unbounded" nillable="false" /&gt;
 * 		  &lt;/xsd:sequence&gt;
 * 		&lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "updateTreatmentInputType", propOrder = {
    "businessContextName",
    "folder",
    "treatmentName",
    "description",
    "code",
    "reference",
    "activationDate",
    "expirationDate",
    "imageURL",
    "customDetails"
})
public class UpdateTreatmentInputType implements Serializable {

    // Fixed version id, so serialized instances from builds with different fields are still
    // treated as compatible.
    private static final long serialVersionUID = 1L;

    // With field access, JAXB binds these fields directly and takes the XML names from these
    // annotations. propOrder lists the Java field names, so renaming a field means updating that
    // list too.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    @XmlElement(name = "TreatmentName", required = true)
    protected String treatmentName;
    // The optional elements follow. A null field is left out of the XML instead of being written
    // as an empty element.
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Reference")
    protected ValueLabelType reference;
    // ActivationDate wraps a Date child. A wrapper whose date is null is written as an empty
    // ActivationDate element, which is not the same as leaving the element out.
    @XmlElement(name = "ActivationDate")
    protected ActivationDate activationDate;
    @XmlElement(name = "ExpirationDate")
    protected ExpirationDate expirationDate;
    @XmlElement(name = "ImageURL")
    protected ValueLabelType imageURL;
    // There is no setter; callers add entries to the list returned by getCustomDetails. The field
    // stays null until that first call, and a null list writes no CustomDetails elements.
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;
    
	public String getBusinessContextName()
	{
		return businessContextName;
	}
	public void setBusinessContextName(String value)
	{
		businessContextName = value;
	}
	public String getFolder()
	{
		return folder;
	}
	public void setFolder(String value)
	{
		folder = value;
	}
	public String getTreatmentName()
	{
		return treatmentName;
	}
	public void setTreatmentName(String value)
	{
		treatmentName = value;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String value)
	{
		description = value;
	}
	public String getCode()
	{
		return code;
	}
	public void setCode(String value)
	{
		code = value;
	}
	public ValueLabelType getReference()
	{
		return reference;
	}
	public void setReference(ValueLabelType value)
	{
		reference = value;
	}
	public ActivationDate getActivationDate()
	{
		return activationDate;
	}
	public void setActivationDate(ActivationDate value)
	{
		activationDate = value;
	}
	public ExpirationDate getExpirationDate()
	{
		return expirationDate;
	}
	public void setExpirationDate(ExpirationDate value)
	{
		expirationDate = value;
	}
	public ValueLabelType getImageURL()
	{
		return imageURL;
	}
	public void setImageURL(ValueLabelType value)
	{
		imageURL = value;
	}
	// Creates the list on first use, so callers never get null. It returns the backing list, so
	// additions are stored directly.
	public List<CustomDetails> getCustomDetails()
	{
		if(customDetails == null)
		{
			customDetails = new ArrayList<CustomDetails>();
	    }
	    return customDetails;
	}

    /**
     * <p>
     * Java class for anonymous complex type. 
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * <p>
     * 
     * <pre>
     * &lt;simpleType&gt;
	 *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="Date" type="dateTime" 
     *        minOccurs="0" maxOccurs="1" nillable="false" /&gt;
     *   &lt;/xsd:sequence&gt;
	 * &lt;/simpleType&gt;
     * </pre>
     * 
     * 
     */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "date"
	})
    public static class ActivationDate implements Serializable {

        // The empty XmlType name makes this an anonymous type, which exists in the schema only
        // inside ActivationDate.
        private static final long serialVersionUID = 1L;

		@XmlElement(name = "Date")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar date;
		
		// JAXB needs this no-arg constructor to create the nested object when unmarshalling.
		public ActivationDate()
		{
		}

		public XMLGregorianCalendar getDate()
		{
			return date;
		}

		public void setDate(XMLGregorianCalendar value)
		{
			date = value;
		}
    }
    
    /**
     * <p>
     * Java class for anonymous complex type. 
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * <p>
     * 
     * <pre>
     * &lt;simpleType&gt;
	 *   &lt;xsd:sequence&gt;
     *     &lt;xsd:element name="Date" type="dateTime" 
     *        minOccurs="0" maxOccurs="1" nillable="false" /&gt;
     *   &lt;/xsd:sequence&gt;
	 * &lt;/simpleType&gt;
     * </pre>
     * 
     * 
     */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "date"
	})
    public static class ExpirationDate implements Serializable {

        private static final long serialVersionUID = 1L;

		@XmlElement(name = "Date")
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar date;
		
		// JAXB needs this no-arg constructor to create the nested object when unmarshalling.
		public ExpirationDate()
		{
		}

		public XMLGregorianCalendar getDate()
		{
			return date;
		}

		public void setDate(XMLGregorianCalendar value)
		{
			date = value;
		}
    }

}
