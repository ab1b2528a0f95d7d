package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCellNodesInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCellNodesInputType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CampaignRL" type="CampaignRLInputType"/&gt;
 *         &lt;element name="CellNodeUpdates" type="CellNodeUpdate" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCellNodesInputType", propOrder = { "campaignRL",
		"cellNodeUpdates" })
public class UpdateCellNodesInputType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;
	// The schema sets maxOccurs unbounded with the default minOccurs of 1. At least one
	// CellNodeUpdate must be added before sending, because an empty list writes no elements.
	@XmlElement(name = "CellNodeUpdates", required = true)
	protected List<CellNodeUpdate> cellNodeUpdates;

	/**
	 * Gets the value of the campaignRL property.
	 * 
	 * @return possible object is {@link CampaignRLInputType }
	 * 
	 */
	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	/**
	 * Sets the value of the campaignRL property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignRLInputType }
	 * 
	 */
	public void setCampaignRL(CampaignRLInputType value) {
		this.campaignRL = value;
	}

	/**
	 * Gets the value of the cellNodeUpdates property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cellNodeUpdates property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCellNodeUpdates().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CellNodeUpdate }
	 * 
	 * 
	 */
	public List<CellNodeUpdate> getCellNodeUpdates() {
		// Lazy creation means this never returns null. Callers fill the live list it returns,
		// since there is no setter.
		if (cellNodeUpdates == null) {
			cellNodeUpdates = new ArrayList<CellNodeUpdate>();
		}
		return this.cellNodeUpdates;
	}
}
