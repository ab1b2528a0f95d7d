package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OpenTextOptions complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenTextOptions", propOrder = { "deviceName", "lineSize", "charSet" })

public class OpenTextOptions implements Serializable {
	private static final long serialVersionUID = 1L;

	// This field is required in the schema, yet it stays null until it is set or unmarshalled;
	// charSet below behaves the same way.
	@XmlElement(required = true, defaultValue = "")
	protected String deviceName;
	// The 32767 default is schema metadata only. A new instance holds 0 until setLineSize is
	// called or a document supplies the value. Because lineSize is an int, it is always written.
	@XmlElement(defaultValue = "32767")
	protected int lineSize;
	@XmlElement(required = true, defaultValue = "")
	protected String charSet;

	/**
	 * Constructor for JAXB
	 */
	public OpenTextOptions() {
		// this method intentionally left blank
	}

	/**
	 * Get the deviceName property
	 * 
	 * @return String
	 */
	public String getDeviceName() {
		return this.deviceName;
    }

    /**
     * Sets the deviceName property
     * 
     * @param deviceName String
     */
    public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
    }

    /**
     * Gets the lineSize property
     * 
     * @return int
     */
    public int getLineSize() {
		return this.lineSize;
    }

    /**
     * Sets the lineSize property
     * 
     * @param lineSize int
     */
    public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
    }

    /**
     * Get the charSet property
     * 
     * @return String
     */
    public String getCharSet() {
		return this.charSet;
    }

    /**
     * Sets the charSet property
     * 
     * @param charSet String
     */
    public void setCharSet(String charSet) {
		this.charSet = charSet;
    }
}
