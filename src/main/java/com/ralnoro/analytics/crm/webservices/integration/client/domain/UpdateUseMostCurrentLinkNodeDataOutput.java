package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for updateUseMostCurrentLinkNodeDataOutput element declaration. 
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;element name="updateUseMostCurrentLinkNodeDataOutput" --> "UpdateUseMostCurrentLinkNodeDataOutput"
 *             type="updateUseMostCurrentLinkNodeDataOutput" --> "UpdateUseMostCurrentLinkNodeDataOutputType"
 *             minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 * &lt;complexType name="updateUseMostCurrentLinkNodeDataOutput" --> "UpdateUseMostCurrentLinkNodeDataOutputType"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;xsd:sequence&gt;
 *       &lt;xsd:element name="OperationStatus" type="OperationStatus"
 *                    minOccurs="1" maxOccurs="1" nillable="false" /&gt;
 *     &lt;/xsd:sequence&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "operationStatus"
})
@XmlRootElement(name = "updateUseMostCurrentLinkNodeDataOutput")
public class UpdateUseMostCurrentLinkNodeDataOutput implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// This class is the root element updateUseMostCurrentLinkNodeDataOutput, and OperationStatus
	// is its only content. Without validation, a response missing that element unmarshals with
	// this field null.
	@XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;
	
	public OperationStatus getOperationStatus()
	{
		return operationStatus;
	}

	public void setOperationStatus(OperationStatus value)
	{
		operationStatus = value;
	}
}
