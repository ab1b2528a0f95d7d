package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetPropertiesDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TargetPropertiesDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="target" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="measurementLevel" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="splitCriterion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetPropertiesDTO")
public class TargetPropertiesDTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	@XmlAttribute
	protected Integer measurementLevel;
	@XmlAttribute
	protected Integer splitCriterion;
	@XmlAttribute
	protected String target;

	/**
	 * Gets the value of the measurementLevel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getMeasurementLevel() {
		return measurementLevel;
	}

	/**
	 * Sets the value of the measurementLevel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setMeasurementLevel(Integer value) {
		this.measurementLevel = value;
	}

	/**
	 * Gets the value of the splitCriterion property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getSplitCriterion() {
		return splitCriterion;
	}

	/**
	 * Sets the value of the splitCriterion property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setSplitCriterion(Integer value) {
		this.splitCriterion = value;
	}

	/**
	 * Gets the value of the target property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTarget() {
		if (target == null) {
			return "";
		} else {
			return target;
		}
	}

	/**
	 * Sets the value of the target property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTarget(String value) {
		this.target = value;
	}

}
