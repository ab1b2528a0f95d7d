package com.ralnoro.analytics.eminer.midtier.client.common;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceStatus;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnterpriseMinerStatus complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EnterpriseMinerStatus">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="displayValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="event" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sasLog" type="linesResponseType"/>
 *         &lt;element name="sasResponse" type="linesResponseType"/>
 *         &lt;element name="submitLine" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="executeTime" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sasErrors" type="LogLineItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="sasWarnings" type="LogLineItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="applicationErrors" type="LogLineItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="applicationMessages" type="LogLineItem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnterpriseMinerStatus", propOrder = {"status", "displayValue", "message", "event", "sasLog", "sasResponse", "submitLine", "executeTime",
		"sasErrors", "sasWarnings", "applicationErrors", "applicationMessages"})
@XmlSeeAlso(
{DecisionTreeStatus.class, MiningProjectStatus.class, MiningDataSourceStatus.class})
public class EnterpriseMinerStatus implements Serializable
{
	// Base type for DecisionTreeStatus, MiningProjectStatus and MiningDataSourceStatus, which
	// @XmlSeeAlso registers. A new subclass must be added there so a JAXBContext built from this
	// class can read and write it. Subclass elements always follow the twelve listed in propOrder.
	private static final long serialVersionUID = 1L;

	// A free-form string, unlike the boolean status in EnterpriseMinerServerStatus; no set of
	// allowed values is enforced here.
	@XmlElement(required = true)
	protected String status;
	@XmlElement(required = true)
	protected String displayValue;
	@XmlElement(required = true)
	protected String message;
	@XmlElement(required = true)
	protected String event;
	// sasLog and sasResponse share LinesResponseType. Both are marked required, but a null field
	// is just omitted on marshal.
	@XmlElement(required = true)
	protected LinesResponseType sasLog;
	@XmlElement(required = true)
	protected LinesResponseType sasResponse;
	// submitLine and executeTime are plain strings; executeTime is never parsed here.
	@XmlElement(required = true)
	protected String submitLine;
	@XmlElement(required = true)
	protected String executeTime;
	// These four lists are unannotated, so each item is written as an element named after the
	// field, in propOrder after executeTime. An absent list stays null until its getter runs.
	protected List<LogLineItem> sasErrors;
	protected List<LogLineItem> sasWarnings;
	protected List<LogLineItem> applicationErrors;
	protected List<LogLineItem> applicationMessages;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setStatus(String value)
	{
		this.status = value;
	}

	/**
	 * Gets the value of the displayValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayValue()
	{
		return displayValue;
	}

	/**
	 * Sets the value of the displayValue property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDisplayValue(String value)
	{
		this.displayValue = value;
	}

	/**
	 * Gets the value of the message property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * Sets the value of the message property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMessage(String value)
	{
		this.message = value;
	}

	/**
	 * Gets the value of the event property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEvent()
	{
		return event;
	}

	/**
	 * Sets the value of the event property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEvent(String value)
	{
		this.event = value;
	}

	/**
	 * Gets the value of the sasLog property.
	 * 
	 * @return possible object is {@link LinesResponseType }
	 * 
	 */
	public LinesResponseType getSasLog()
	{
		return sasLog;
	}

	/**
	 * Sets the value of the sasLog property.
	 * 
	 * @param value allowed object is {@link LinesResponseType }
	 * 
	 */
	public void setSasLog(LinesResponseType value)
	{
		this.sasLog = value;
	}

	/**
	 * Gets the value of the sasResponse property.
	 * 
	 * @return possible object is {@link LinesResponseType }
	 * 
	 */
	public LinesResponseType getSasResponse()
	{
		return sasResponse;
	}

	/**
	 * Sets the value of the sasResponse property.
	 * 
	 * @param value allowed object is {@link LinesResponseType }
	 * 
	 */
	public void setSasResponse(LinesResponseType value)
	{
		this.sasResponse = value;
	}

	/**
	 * Gets the value of the submitLine property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubmitLine()
	{
		return submitLine;
	}

	/**
	 * Sets the value of the submitLine property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setSubmitLine(String value)
	{
		this.submitLine = value;
	}

	/**
	 * Gets the value of the executeTime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExecuteTime()
	{
		return executeTime;
	}

	/**
	 * Sets the value of the executeTime property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setExecuteTime(String value)
	{
		this.executeTime = value;
	}

	/**
	 * Gets the value of the sasErrors property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the sasErrors property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSasErrors().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogLineItem }
	 * 
	 * 
	 */
	public List<LogLineItem> getSasErrors()
	{
		// Lazily created, so the getter never returns null and an empty list writes no sasErrors
		// elements. The three getters below work the same way.
		if(sasErrors == null)
		{
			sasErrors = new ArrayList<LogLineItem>();
		}
		return this.sasErrors;
	}

	/**
	 * Gets the value of the sasWarnings property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the sasWarnings property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSasWarnings().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogLineItem }
	 * 
	 * 
	 */
	public List<LogLineItem> getSasWarnings()
	{
		if(sasWarnings == null)
		{
			sasWarnings = new ArrayList<LogLineItem>();
		}
		return this.sasWarnings;
	}

	/**
	 * Gets the value of the applicationErrors property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the applicationErrors property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getApplicationErrors().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogLineItem }
	 * 
	 * 
	 */
	public List<LogLineItem> getApplicationErrors()
	{
		if(applicationErrors == null)
		{
			applicationErrors = new ArrayList<LogLineItem>();
		}
		return this.applicationErrors;
	}

	/**
	 * Gets the value of the applicationMessages property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the applicationMessages property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getApplicationMessages().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogLineItem }
	 * 
	 * 
	 */
	public List<LogLineItem> getApplicationMessages()
	{
		if(applicationMessages == null)
		{
			applicationMessages = new ArrayList<LogLineItem>();
		}
		return this.applicationMessages;
	}
}
