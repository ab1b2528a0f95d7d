package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Offer counts and budget limits, all optional. A null field means the element is absent from the
 * XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignBriefBudget", propOrder = {"minOffers", "maxOffers", "minBudget", "maxBudget"})
public class CampaignBriefBudget implements Serializable {

	private static final long serialVersionUID = 1L;
	// BigInteger and BigDecimal carry the schema integer and decimal values without overflow or
	// rounding.
	@XmlElement(name = "MinOffers")
	protected BigInteger minOffers;
	@XmlElement(name = "MaxOffers")
	protected BigInteger maxOffers;
	@XmlElement(name = "MinBudget")
	protected BigDecimal minBudget;
	// Nothing here checks that the minimums are at most the maximums; each value is sent as set.
	@XmlElement(name = "MaxBudget")
	protected BigDecimal maxBudget;

	/**
	 * Gets the value of the minOffers property.
	 * 
	 * @return
	 * possible object is
	 * {@link BigInteger }
	 * 
	 */
	public BigInteger getMinOffers() {
		return minOffers;
	}

	/**
	 * Sets the value of the minOffers property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link BigInteger }
	 * 
	 */
	public void setMinOffers(BigInteger value) {
		this.minOffers = value;
	}

	/**
	 * Gets the value of the maxOffers property.
	 * 
	 * @return
	 * possible object is
	 * {@link BigInteger }
	 * 
	 */
	public BigInteger getMaxOffers() {
		return maxOffers;
	}

	/**
	 * Sets the value of the maxOffers property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link BigInteger }
	 * 
	 */
	public void setMaxOffers(BigInteger value) {
		this.maxOffers = value;
	}

	/**
	 * Gets the value of the minBudget property.
	 * 
	 * @return
	 * possible object is
	 * {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMinBudget() {
		return minBudget;
	}

	/**
	 * Sets the value of the minBudget property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link BigDecimal }
	 * 
	 */
	public void setMinBudget(BigDecimal value) {
		this.minBudget = value;
	}

	/**
	 * Gets the value of the maxBudget property.
	 * 
	 * @return
	 * possible object is
	 * {@link BigDecimal }
	 * 
	 */
	public BigDecimal getMaxBudget() {
		return maxBudget;
	}

	/**
	 * Sets the value of the maxBudget property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link BigDecimal }
	 * 
	 */
	public void setMaxBudget(BigDecimal value) {
		this.maxBudget = value;
	}

}
