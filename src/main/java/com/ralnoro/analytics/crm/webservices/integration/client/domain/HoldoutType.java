package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for HoldoutType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HoldoutType", propOrder = { "replaceParentValues", "useBusinessContextDefaultValue", "useBusinessContextDefaultType",
        "holdoutPercent", "holdoutCount" })
public class HoldoutType implements Serializable
{

    // The three flags and the percent are primitives, so they are never null. An absent element
    // reads back as false or 0.0, and each is always written on marshalling, even at its default.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "ReplaceParentValues", defaultValue = "false")
    protected boolean replaceParentValues;
    @XmlElement(name = "UseBusinessContextDefaultValue", defaultValue = "false")
    protected boolean useBusinessContextDefaultValue;
    @XmlElement(name = "UseBusinessContextDefaultType", defaultValue = "false")
    protected boolean useBusinessContextDefaultType;
    // Stored as a double, so a value like 0.1 is held only approximately; compare with a tolerance
    // rather than ==.
    @XmlElement(name = "HoldoutPercent", defaultValue = "0.00")
    protected double holdoutPercent;
    // Unlike the others, this is a BigInteger and can be null. The defaultValue of 0 does not
    // initialize the field, so a new HoldoutType has a null count until it is set or read.
    @XmlElement(name = "HoldoutCount", required = true, defaultValue = "0")
    protected BigInteger holdoutCount;

    /**
     * Gets the value of the replaceParentValues property.
     * 
     */
    public boolean isReplaceParentValues()
    {
        return replaceParentValues;
    }

    /**
     * Sets the value of the replaceParentValues property.
     * 
     */
    public void setReplaceParentValues(boolean value)
    {
        this.replaceParentValues = value;
    }

    /**
     * Gets the value of the useBusinessContextDefaultValue property.
     * 
     */
    public boolean isUseBusinessContextDefaultValue()
    {
        return useBusinessContextDefaultValue;
    }

    /**
     * Sets the value of the useBusinessContextDefaultValue property.
     * 
     */
    public void setUseBusinessContextDefaultValue(boolean value)
    {
        this.useBusinessContextDefaultValue = value;
    }

    /**
     * Gets the value of the useBusinessContextDefaultType property.
     * 
     */
    public boolean isUseBusinessContextDefaultType()
    {
        return useBusinessContextDefaultType;
    }

    /**
     * Sets the value of the useBusinessContextDefaultType property.
     * 
     */
    public void setUseBusinessContextDefaultType(boolean value)
    {
        this.useBusinessContextDefaultType = value;
    }

    /**
     * Gets the value of the holdoutPercent property.
     * 
     */
    public double getHoldoutPercent()
    {
        return holdoutPercent;
    }

    /**
     * Sets the value of the holdoutPercent property.
     * 
     */
    public void setHoldoutPercent(double value)
    {
        this.holdoutPercent = value;
    }

    /**
     * Gets the value of the holdoutCount property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getHoldoutCount()
    {
        return holdoutCount;
    }

    /**
     * Sets the value of the holdoutCount property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setHoldoutCount(BigInteger value)
    {
        this.holdoutCount = value;
    }

}
