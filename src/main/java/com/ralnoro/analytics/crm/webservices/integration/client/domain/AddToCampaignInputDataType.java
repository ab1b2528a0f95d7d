package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds only the list of marketing cells, each written as a repeated MarketingCell element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddToCampaignInputDataType", propOrder = {"marketingCell"})
public class AddToCampaignInputDataType
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "MarketingCell", required = true)
    protected List<MarketingCellToAppendToType> marketingCell;

    /**
     * Gets the value of the marketingCell property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the marketingCell property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMarketingCell().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MarketingCellToAppendToType }
     * 
     * 
     */
    public List<MarketingCellToAppendToType> getMarketingCell() {
        // Created on demand so callers can add directly. A request with no MarketingCell elements
        // leaves the field null, and this getter then returns an empty list.
        if (marketingCell == null) {
            marketingCell = new ArrayList<MarketingCellToAppendToType>();
        }
        return this.marketingCell;
    }

}
