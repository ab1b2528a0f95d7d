/*
 * A BaseEnum subtype whose constructor assigns every instance the context orders through
 * setContext.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="order")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Order extends BaseEnum<Order>{
	protected String context;
	
	public Order()
	{
	  setContext("orders");
	}

}
