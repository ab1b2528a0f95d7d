package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColumnDescriptorDTO complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ColumnDescriptorDTO">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ralnoro.com/xml/schema/sas-em/component}ColumnInfoDTO">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ralnoro.com/xml/schema/sas-em/component}control"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="length" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="defaultValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="editable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="allowMissing" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="columnNameForType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="wrap" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="forceCreate" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnDescriptorDTO", propOrder = { "control" })
public class ColumnDescriptorDTO extends ColumnInfoDTO implements Serializable {
	// The superclass's XML content is written before this class's own. propOrder lists only
	// control because every other field here is an attribute.
	private final static long serialVersionUID = 1L;
	// control is the one required child element. Nothing here enforces that, so a null control is
	// left out of the output.
	@XmlElement(required = true)
	protected ControlDTO control;
	@XmlAttribute
	protected String type;
	// Wrapper types let each attribute be absent: null means the attribute is not written, which
	// is distinct from 0 or false.
	@XmlAttribute
	protected Integer length;
	@XmlAttribute
	protected String defaultValue;
	@XmlAttribute
	protected Boolean editable;
	@XmlAttribute
	protected Boolean allowMissing;
	@XmlAttribute
	protected String columnNameForType;
	@XmlAttribute
	protected Boolean wrap;
	@XmlAttribute
	protected Boolean forceCreate;

	/**
	 * Gets the value of the control property.
	 * 
	 * @return possible object is {@link ControlDTO }
	 * 
	 */
	public ControlDTO getControl() {
		return control;
	}

	/**
	 * Sets the value of the control property.
	 * 
	 * @param value
	 *            allowed object is {@link ControlDTO }
	 * 
	 */
	public void setControl(ControlDTO value) {
		this.control = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the length property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getLength() {
		// This may be null when the attribute was absent. No bounds are checked, so zero or
		// negative values pass through unchanged.
		return length;
	}

	/**
	 * Sets the value of the length property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setLength(Integer value) {
		this.length = value;
	}

	/**
	 * Gets the value of the defaultValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the value of the defaultValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	/**
	 * Gets the value of the editable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEditable() {
		// This returns null when the attribute was absent. Unboxing the result directly in a
		// condition throws NullPointerException, and the same applies to the other Boolean getters
		// in this class.
		return editable;
	}

	/**
	 * Sets the value of the editable property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEditable(Boolean value) {
		this.editable = value;
	}

	/**
	 * Gets the value of the allowMissing property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAllowMissing() {
		return allowMissing;
	}

	/**
	 * Sets the value of the allowMissing property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAllowMissing(Boolean value) {
		this.allowMissing = value;
	}

	/**
	 * Gets the value of the columnNameForType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getColumnNameForType() {
		return columnNameForType;
	}

	/**
	 * Sets the value of the columnNameForType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setColumnNameForType(String value) {
		this.columnNameForType = value;
	}

	/**
	 * Gets the value of the wrap property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isWrap() {
		return wrap;
	}

	/**
	 * Sets the value of the wrap property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setWrap(Boolean value) {
		this.wrap = value;
	}

	/**
	 * Gets the value of the forceCreate property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isForceCreate() {
		return forceCreate;
	}

	/**
	 * Sets the value of the forceCreate property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setForceCreate(Boolean value) {
		// Passing null removes the attribute from the next marshalled output rather than writing
		// false.
		this.forceCreate = value;
	}

}
