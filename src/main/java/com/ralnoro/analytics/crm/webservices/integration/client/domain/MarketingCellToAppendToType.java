package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MarketingCellToAppendToType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MarketingCellToAppendToType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="MarketingCellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SelectNode" type="{}SelectNodeType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarketingCellToAppendToType", propOrder = {
    "marketingCellName",
    "selectNode"
})
public class MarketingCellToAppendToType implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Required string. The setter accepts null and empty values without checking.
	@XmlElement(name = "MarketingCellName", required = true)
    protected String marketingCellName;
    // maxOccurs is unbounded with no minOccurs, so the schema expects at least one SelectNode. The
    // getter still starts with an empty list, and nothing here checks the count before
    // marshalling.
    @XmlElement(name = "SelectNode", required = true)
    protected List<SelectNodeType> selectNode;

    /**
     * Gets the value of the marketingCellName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMarketingCellName() {
        return marketingCellName;
    }

    /**
     * Sets the value of the marketingCellName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMarketingCellName(String value) {
        this.marketingCellName = value;
    }

    /**
     * Gets the value of the selectNode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the selectNode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSelectNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SelectNodeType }
     * 
     * 
     */
    public List<SelectNodeType> getSelectNode() {
        // Created on first call. Later calls return the same live list, so additions are
        // marshalled with this object.
        if (selectNode == null) {
            selectNode = new ArrayList<SelectNodeType>();
        }
        return this.selectNode;
    }

}
