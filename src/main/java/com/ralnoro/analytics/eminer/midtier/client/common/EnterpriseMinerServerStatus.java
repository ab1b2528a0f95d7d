package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnterpriseMinerServerStatus complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EnterpriseMinerServerStatus">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="products" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnterpriseMinerServerStatus", propOrder = {"status", "products"})
public class EnterpriseMinerServerStatus implements Serializable
{
	// The Java serialization id; JAXB does not read it.
	private static final long serialVersionUID = 1L;

	// Unannotated, but FIELD access still binds it as element status. Being primitive, it stays
	// false when the element is absent.
	protected boolean status;
	// Each string becomes its own products element, in list order. Duplicates are kept as they
	// are.
	protected List<String> products;

	/**
	 * Gets the value of the status property.
	 * 
	 */
	public boolean isStatus()
	{
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 */
	public void setStatus(boolean value)
	{
		this.status = value;
	}

	/**
	 * Gets the value of the products property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the products property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProducts().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getProducts()
	{
		// Created on first use so callers never get null; an empty list marshals to no products
		// elements.
		if(products == null)
		{
			products = new ArrayList<String>();
		}
		return this.products;
	}
}
