package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Defines a SAS Marketing communication. In the context of Marketing Automation a communication is a communication instance. Therefor a
 * communication is based on a existing communication definition.
 * 
 * <p>
 * Java class for CommunicationInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationInputType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommunicationName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
 *         &lt;element name="CommunicationDefinitionName" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
 *         &lt;element name="CommunicationDefinitionFolder" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CommunicationDescription" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
 *         &lt;element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" nillable="true"/&gt;
 *         &lt;element name="EndDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" nillable="true"/&gt;
 *         &lt;element name="MaxBudgetCent" type="{http://www.w3.org/2001/XMLSchema}decimal" nillable="true"/&gt;
 *         &lt;element name="MaxNumOffers" type="{http://www.w3.org/2001/XMLSchema}integer" nillable="true"/&gt;
 *         &lt;element name="MinBudgetCent" type="{http://www.w3.org/2001/XMLSchema}decimal" nillable="true"/&gt;
 *         &lt;element name="MinNumOffers" type="{http://www.w3.org/2001/XMLSchema}integer" nillable="true"/&gt;
 *         &lt;element name="UnitCostCent" type="{http://www.w3.org/2001/XMLSchema}decimal" nillable="true"/&gt;
 *         &lt;element name="ChannelCode" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
 *         &lt;element name="CreateControlGroup" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/&gt;
 *         &lt;element name="CampaignCommCode" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CustomDetails" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CustomDetails" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationInputType", propOrder = { "communicationName", "communicationDefinitionName", "communicationDefinitionFolder",
        "communicationDescription", "startDate", "endDate", "maxBudgetCent", "maxNumOffers", "minBudgetCent", "minNumOffers", "unitCostCent",
        "channelCode", "createControlGroup", "campaignCommCode", "customDetails" })
public class CommunicationInputType implements Serializable {

    // Keep this value fixed. Changing it breaks deserialization of instances stored with the
    // current value.
    private static final long serialVersionUID = 1L;
    // The element is required and nillable, so a null name is still written, as an empty element
    // marked xsi:nil="true". The receiver sees the element but no value.
    @XmlElement(name = "CommunicationName", required = true, nillable = true)
    protected String communicationName;
    @XmlElement(name = "CommunicationDefinitionName", required = true, nillable = true)
    protected String communicationDefinitionName;
    // A JAXBElement tells apart three states. A null field leaves the element out, a nil
    // JAXBElement writes xsi:nil, and otherwise the string is written. Its name and namespace must
    // match an element declaration registered with the JAXB context.
    @XmlElementRef(name = "CommunicationDefinitionFolder", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<String> communicationDefinitionFolder;
    @XmlElement(name = "CommunicationDescription", required = true, nillable = true)
    protected String communicationDescription;
    // Written in xs:dateTime form. The setter keeps the caller's calendar object, so later changes
    // to that object show up here.
    @XmlElement(name = "StartDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDate;
    @XmlElement(name = "EndDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    // BigDecimal keeps the exact digits of xs:decimal. For example, 1999.50 is written back as
    // 1999.50, with no binary rounding.
    @XmlElement(name = "MaxBudgetCent", required = true, nillable = true)
    protected BigDecimal maxBudgetCent;
    // xs:integer has no upper bound, so BigInteger is used. A count above 9223372036854775807
    // still round-trips where a long would overflow.
    @XmlElement(name = "MaxNumOffers", required = true, nillable = true)
    protected BigInteger maxNumOffers;
    @XmlElement(name = "MinBudgetCent", required = true, nillable = true)
    protected BigDecimal minBudgetCent;
    @XmlElement(name = "MinNumOffers", required = true, nillable = true)
    protected BigInteger minNumOffers;
    @XmlElement(name = "UnitCostCent", required = true, nillable = true)
    protected BigDecimal unitCostCent;
    @XmlElement(name = "ChannelCode", required = true, nillable = true)
    protected String channelCode;
    // The Boolean wrapper lets null stand for nil. A primitive boolean could only send true or
    // false.
    @XmlElement(name = "CreateControlGroup", required = true, type = Boolean.class, nillable = true)
    protected Boolean createControlGroup;
    // This is the only required element that is not nillable. When it is null it is left out of
    // the output instead of being sent as nil.
    @XmlElement(name = "CampaignCommCode", required = true)
    protected String campaignCommCode;
    // The element is optional and repeatable. An empty list writes no CustomDetails elements, the
    // same as a null one.
    @XmlElement(name = "CustomDetails")
    protected List<CustomDetails> customDetails;

    /**
     * Gets the value of the communicationName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationName() {
        // Returns null both when the name was never set and when the XML carried xsi:nil. Unlike
        // the folder field, the two cases cannot be told apart here.
        return communicationName;
    }

    /**
     * Sets the value of the communicationName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationName(String value) {
        communicationName = value;
    }

    /**
     * Gets the value of the communicationDefinitionName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationDefinitionName() {
        return communicationDefinitionName;
    }

    /**
     * Sets the value of the communicationDefinitionName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationDefinitionName(String value) {
        communicationDefinitionName = value;
    }

    /**
     * Gets the value of the communicationDefinitionFolder property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    public JAXBElement<String> getCommunicationDefinitionFolder() {
        // Null means the element was absent. A nil element arrives as a non-null JAXBElement whose
        // isNil() is true, so check both before calling getValue().
        return communicationDefinitionFolder;
    }

    /**
     * Sets the value of the communicationDefinitionFolder property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    public void setCommunicationDefinitionFolder(JAXBElement<String> value) {
        // Pass null to leave the CommunicationDefinitionFolder element out of the output entirely.
        communicationDefinitionFolder = value;
    }

    /**
     * Gets the value of the communicationDescription property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationDescription() {
        return communicationDescription;
    }

    /**
     * Sets the value of the communicationDescription property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationDescription(String value) {
        communicationDescription = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setStartDate(XMLGregorianCalendar value) {
        // The reference is stored as given, not copied.
        startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setEndDate(XMLGregorianCalendar value) {
        endDate = value;
    }

    /**
     * Gets the value of the maxBudgetCent property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMaxBudgetCent() {
        return maxBudgetCent;
    }

    /**
     * Sets the value of the maxBudgetCent property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMaxBudgetCent(BigDecimal value) {
        maxBudgetCent = value;
    }

    /**
     * Gets the value of the maxNumOffers property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getMaxNumOffers() {
        return maxNumOffers;
    }

    /**
     * Sets the value of the maxNumOffers property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setMaxNumOffers(BigInteger value) {
        maxNumOffers = value;
    }

    /**
     * Gets the value of the minBudgetCent property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getMinBudgetCent() {
        return minBudgetCent;
    }

    /**
     * Sets the value of the minBudgetCent property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setMinBudgetCent(BigDecimal value) {
        minBudgetCent = value;
    }

    /**
     * Gets the value of the minNumOffers property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getMinNumOffers() {
        return minNumOffers;
    }

    /**
     * Sets the value of the minNumOffers property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setMinNumOffers(BigInteger value) {
        minNumOffers = value;
    }

    /**
     * Gets the value of the unitCostCent property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getUnitCostCent() {
        return unitCostCent;
    }

    /**
     * Sets the value of the unitCostCent property.
     * 
     * @param value
     *            allowed object is {@link BigDecimal }
     * 
     */
    public void setUnitCostCent(BigDecimal value) {
        unitCostCent = value;
    }

    /**
     * Gets the value of the channelCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * Sets the value of the channelCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setChannelCode(String value) {
        channelCode = value;
    }

    /**
     * Gets the value of the createControlGroup property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getCreateControlGroup() {
        return createControlGroup;
    }

    /**
     * Sets the value of the createControlGroup property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setCreateControlGroup(Boolean value) {
        createControlGroup = value;
    }

    /**
     * Gets the value of the campaignCommCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCampaignCommCode() {
        return campaignCommCode;
    }

    /**
     * Sets the value of the campaignCommCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCampaignCommCode(String value) {
        campaignCommCode = value;
    }

    /**
     * Gets the value of the customDetails property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the customDetails property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCustomDetails().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CustomDetails }
     * 
     * 
     */
    public List<CustomDetails> getCustomDetails() {
        // The list is created on first access, so this getter never returns null. The call also
        // turns the field from null into an empty list, but marshalling writes the same output
        // either way.
        if (customDetails == null) {
            customDetails = new ArrayList<CustomDetails>();
        }
        return customDetails;
    }

}
