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
import javax.xml.bind.annotation.XmlType;

/**
 * Communication objects have the same structure as communication definition objects. All elements are optional.
 * 
 * <p>
 * Java class for CommunicationNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationNodeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CommunicationCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="UpdateContactHistory" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="MaxBudgetCent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *         &lt;element name="MaxNumOffers" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *         &lt;element name="MinBudgetCent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *         &lt;element name="MinNumOffers" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *         &lt;element name="UnitCostCent" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *         &lt;element name="CustomDetailUpdate" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CustomDetailUpdate" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationNodeType", propOrder = { "name", "description", "communicationCode", "updateContactHistory", "maxBudgetCent",
        "maxNumOffers", "minBudgetCent", "minNumOffers", "unitCostCent", "customDetailUpdate" })
public class CommunicationNodeType implements Serializable {

    // Keep this value fixed so that serialized instances stay compatible.
    private static final long serialVersionUID = 1L;
    // These are plain optional elements. A null value is omitted on output, and an absent element
    // leaves the field null after reading.
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "CommunicationCode")
    protected String communicationCode;
    // A JAXBElement lets an update express three states: leave the element out (null field), send
    // it with xsi:nil, or send a value. Its name and namespace must match an element declaration
    // registered with the JAXB context.
    @XmlElementRef(name = "UpdateContactHistory", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> updateContactHistory;
    // The numeric fields use the same three-state form. BigDecimal keeps exact decimal digits, so
    // 250.00 is written as 250.00.
    @XmlElementRef(name = "MaxBudgetCent", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<BigDecimal> maxBudgetCent;
    // BigInteger is used because xs:integer is unbounded. Values past the long range, such as
    // 9223372036854775808, still fit.
    @XmlElementRef(name = "MaxNumOffers", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<BigInteger> maxNumOffers;
    @XmlElementRef(name = "MinBudgetCent", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<BigDecimal> minBudgetCent;
    @XmlElementRef(name = "MinNumOffers", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<BigInteger> minNumOffers;
    @XmlElementRef(name = "UnitCostCent", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<BigDecimal> unitCostCent;
    // The element is optional and repeatable. Empty and null lists both produce no
    // CustomDetailUpdate elements.
    @XmlElement(name = "CustomDetailUpdate")
    protected List<CustomDetailUpdate> customDetailUpdate;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        description = value;
    }

    /**
     * Gets the value of the communicationCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationCode() {
        return communicationCode;
    }

    /**
     * Sets the value of the communicationCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationCode(String value) {
        communicationCode = value;
    }

    /**
     * Gets the value of the updateContactHistory property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    public JAXBElement<Boolean> getUpdateContactHistory() {
        // Returns null when the element was absent. A nil element gives a non-null JAXBElement
        // whose isNil() is true, so check both before reading getValue().
        return updateContactHistory;
    }

    /**
     * Sets the value of the updateContactHistory property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    public void setUpdateContactHistory(JAXBElement<Boolean> value) {
        // Pass null to omit UpdateContactHistory from the output.
        updateContactHistory = value;
    }

    /**
     * Gets the value of the maxBudgetCent property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public JAXBElement<BigDecimal> getMaxBudgetCent() {
        return maxBudgetCent;
    }

    /**
     * Sets the value of the maxBudgetCent property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public void setMaxBudgetCent(JAXBElement<BigDecimal> value) {
        maxBudgetCent = value;
    }

    /**
     * Gets the value of the maxNumOffers property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    public JAXBElement<BigInteger> getMaxNumOffers() {
        return maxNumOffers;
    }

    /**
     * Sets the value of the maxNumOffers property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    public void setMaxNumOffers(JAXBElement<BigInteger> value) {
        maxNumOffers = value;
    }

    /**
     * Gets the value of the minBudgetCent property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public JAXBElement<BigDecimal> getMinBudgetCent() {
        return minBudgetCent;
    }

    /**
     * Sets the value of the minBudgetCent property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public void setMinBudgetCent(JAXBElement<BigDecimal> value) {
        minBudgetCent = value;
    }

    /**
     * Gets the value of the minNumOffers property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    public JAXBElement<BigInteger> getMinNumOffers() {
        return minNumOffers;
    }

    /**
     * Sets the value of the minNumOffers property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * 
     */
    public void setMinNumOffers(JAXBElement<BigInteger> value) {
        minNumOffers = value;
    }

    /**
     * Gets the value of the unitCostCent property.
     * 
     * @return possible object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public JAXBElement<BigDecimal> getUnitCostCent() {
        return unitCostCent;
    }

    /**
     * Sets the value of the unitCostCent property.
     * 
     * @param value
     *            allowed object is {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     * 
     */
    public void setUnitCostCent(JAXBElement<BigDecimal> value) {
        unitCostCent = value;
    }

    /**
     * Gets the value of the customDetailUpdate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the customDetailUpdate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCustomDetailUpdate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CustomDetailUpdate }
     * 
     * 
     */
    public List<CustomDetailUpdate> getCustomDetailUpdate() {
        // The list is created on first access, so the getter never returns null. After the first
        // call the field stays non-null for the life of the object.
        if (customDetailUpdate == null) {
            customDetailUpdate = new ArrayList<CustomDetailUpdate>();
        }
        return customDetailUpdate;
    }

}
