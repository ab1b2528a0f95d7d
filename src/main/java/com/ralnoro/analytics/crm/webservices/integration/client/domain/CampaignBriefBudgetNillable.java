package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Same four limits as CampaignBriefBudget, but each is wrapped in JAXBElement so that an explicit
 * nil can be told apart from an absent element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignBriefBudgetNillable", propOrder = {"minOffers", "maxOffers", "minBudget", "maxBudget"})
public class CampaignBriefBudgetNillable implements Serializable {

	private static final long serialVersionUID = 1L;
	// A null field omits the element, while a JAXBElement with its nil flag set writes the element
	// with xsi:nil. The name and namespace must match an element declaration known to the JAXB
	// context.
	@XmlElementRef(name = "MinOffers", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<BigInteger> minOffers;
	@XmlElementRef(name = "MaxOffers", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<BigInteger> maxOffers;
	@XmlElementRef(name = "MinBudget", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<BigDecimal> minBudget;
	@XmlElementRef(name = "MaxBudget", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
	protected JAXBElement<BigDecimal> maxBudget;

	/**
	 * Gets the value of the minOffers property.
	 * 
	 * @return
	 * possible object is
	 * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
	 * 
	 */
	public JAXBElement<BigInteger> getMinOffers() {
		return minOffers;
	}

	/**
	 * Sets the value of the minOffers property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
	 * 
	 */
	public void setMinOffers(JAXBElement<BigInteger> value) {
		// Callers must wrap the number in a JAXBElement carrying the same element name and
		// namespace as the annotation above.
		this.minOffers = value;
	}

	/**
	 * Gets the value of the maxOffers property.
	 * 
	 * @return
	 * possible object is
	 * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
	 * 
	 */
	public JAXBElement<BigInteger> getMaxOffers() {
		return maxOffers;
	}

	/**
	 * Sets the value of the maxOffers property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
	 * 
	 */
	public void setMaxOffers(JAXBElement<BigInteger> value) {
		this.maxOffers = value;
	}

	/**
	 * Gets the value of the minBudget property.
	 * 
	 * @return
	 * possible object is
	 * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
	 * 
	 */
	public JAXBElement<BigDecimal> getMinBudget() {
		return minBudget;
	}

	/**
	 * Sets the value of the minBudget property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
	 * 
	 */
	public void setMinBudget(JAXBElement<BigDecimal> value) {
		this.minBudget = value;
	}

	/**
	 * Gets the value of the maxBudget property.
	 * 
	 * @return
	 * possible object is
	 * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
	 * 
	 */
	public JAXBElement<BigDecimal> getMaxBudget() {
		return maxBudget;
	}

	/**
	 * Sets the value of the maxBudget property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
	 * 
	 */
	public void setMaxBudget(JAXBElement<BigDecimal> value) {
		this.maxBudget = value;
	}

}
