/*
 * Holds one named property as an embeddable value: its text form, a numeric type code taken from
 * ValueTypeEnum ordinals, and optional order and position numbers. Typed setters convert booleans,
 * decimals and integers to text, and the string setter normalises input when the type is BOOLEAN.
 * Setting the name, the position or a boolean value reruns a check that keeps the position only
 * for an enabled _use entry. Equality and hashing cover all five columns.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * A value object to hold the base class for profile and champion variable properties.
 * 
 */
@Embeddable
public class BaseFlowPropertyEntity implements Serializable {
    /** {@link Serializable} identifier */
    private static final long serialVersionUID = -5343366149048171846L;

    @Column(name = "property_nm", nullable = false, length = 100)
    private String propertyName = null;

    @Column(name = "order_no")
    private Integer orderNumber = null;

    @Column(name = "position_no")
    private Integer position = null;

    @Column(name = "property_value_txt", length = 100)
    private String propertyValue = null;

    @Column(name = "property_value_type_no", nullable = false)
    private Integer propertyValueTypeCode;

    /**
     * Shared by every instance and not synchronized by NumberFormat itself, so each format call
     * locks on it. Grouping is off and up to 50 digits are allowed on each side of the point, so
     * 1234567.891 is written as 1234567.891 with no group separators.
     */
    public final static NumberFormat DECIMAL_NUMBER_FORMAT;
    static {
        // Initialize number format
        DECIMAL_NUMBER_FORMAT = NumberFormat.getInstance();
        DECIMAL_NUMBER_FORMAT.setMaximumIntegerDigits(50);
        DECIMAL_NUMBER_FORMAT.setMaximumFractionDigits(50);
        DECIMAL_NUMBER_FORMAT.setGroupingUsed(false);
    }

    /**
     * Starts with type UNDEFINED, code 0, so the type code is set and getPropertyValueType can
     * decode it before any other setter runs.
     */
    public BaseFlowPropertyEntity() {
        this.setPropertyValueType(ValueTypeEnum.UNDEFINED);
    }

    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((orderNumber == null) ? 0 : orderNumber.hashCode());
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
        result = prime * result + ((propertyValue == null) ? 0 : propertyValue.hashCode());
        result = prime * result + ((propertyValueTypeCode == null) ? 0 : propertyValueTypeCode.hashCode());
        return result;
    }


    /**
     * Compares all five columns field by field, treating two nulls as equal. Because it uses
     * instanceof, a subclass instance can equal a base instance holding the same values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof BaseFlowPropertyEntity))
            return false;
        BaseFlowPropertyEntity other = (BaseFlowPropertyEntity) obj;
        if (orderNumber == null) {
            if (other.orderNumber != null)
                return false;
        } else if (!orderNumber.equals(other.orderNumber))
            return false;
        if (position == null) {
            if (other.position != null)
                return false;
        } else if (!position.equals(other.position))
            return false;
        if (propertyName == null) {
            if (other.propertyName != null)
                return false;
        } else if (!propertyName.equals(other.propertyName))
            return false;
        if (propertyValue == null) {
            if (other.propertyValue != null)
                return false;
        } else if (!propertyValue.equals(other.propertyValue))
            return false;
        if (propertyValueTypeCode == null) {
            if (other.propertyValueTypeCode != null)
                return false;
        } else if (!propertyValueTypeCode.equals(other.propertyValueTypeCode))
            return false;
        return true;
    }


    @Override
    public String toString() {
        return toString(new StringBuilder(128)).toString();
    }
    
    /**
     * Decodes the type code to its constant name, so output reads like name, order, position,
     * DOUBLE, value. The builder must not be null here.
     */
    public StringBuilder toString(StringBuilder bldr) {
        final String propValType =
                ValueTypeEnum.toValueType(this.propertyValueTypeCode.intValue()).toString();
        bldr.append(this.propertyName).append(", ").append(this.orderNumber).append(", ")
                .append(this.position).append(", ").append(propValType).append(", ")
                .append(this.propertyValue);
        return bldr;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String name) {
        this.propertyName = name;
        this.validateNameValueAndPosition();
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber == null ? null : new Integer(orderNumber.intValue());
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
        this.validateNameValueAndPosition();
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    /**
     * Stores Y or N; the argument is unboxed, so it must not be null. Unlike the decimal and
     * integer setters, this one reruns the position check.
     */
    public void setPropertyValue(Boolean propertyValue) {
        this.propertyValue = propertyValue.booleanValue() ? "Y" : "N";
        this.validateNameValueAndPosition();
    }

    /**
     * Formats under the shared lock, so a value of 2.50 is stored as 2.5.
     */
    public void setPropertyValue(BigDecimal propertyValue) {
        synchronized (DECIMAL_NUMBER_FORMAT) {
            this.propertyValue = DECIMAL_NUMBER_FORMAT.format(propertyValue);
        }
    }

    public void setPropertyValue(Integer propertyValue) {
        this.propertyValue = propertyValue.toString();
    }

    /**
     * Text is checked only for a BOOLEAN type: Y or true in any case stores Y; null, N or false
     * stores N; anything else throws. Other types keep the text unchanged, so the type has to be
     * set before the value for this normalisation to apply.
     */
    public void setPropertyValue(String propertyValue) {

        if (this.getPropertyValueType() == ValueTypeEnum.BOOLEAN) {
            final String val = propertyValue;
            if ("Y".equalsIgnoreCase(val) || "true".equalsIgnoreCase(val)) {
                setPropertyValue(Boolean.valueOf(true));
            } else if (propertyValue == null || "N".equalsIgnoreCase(val)
                    || "false".equalsIgnoreCase(val)) {
                setPropertyValue(Boolean.valueOf(false));
            } else {
                throw new IllegalArgumentException("Expected either a 'Y' or 'N' but received: "
                        + val);
            }
        } else {
            this.propertyValue = propertyValue;
        }
    }

    /**
     * Getter for the {@link ValueTypeEnum} associated to this property.
     * 
     * @return {@link ValueTypeEnum} associated to this property.
     */
    public ValueTypeEnum getPropertyValueType() {
        return ValueTypeEnum.toValueType(this.propertyValueTypeCode.intValue());
    }

    /**
     * Setter for the {@link ValueTypeEnum} to be associated to this property.
     * 
     * @param propertyValueType to associate with this property.
     */
    public void setPropertyValueType(ValueTypeEnum propertyValueType) {
        // Stores only the ordinal, so INTEGER becomes 3; a null argument throws
        // NullPointerException.
        this.propertyValueTypeCode = propertyValueType.ordinal();
    }

    /**
     * Does nothing until name, value and position are all set. Then a _use property keeps its
     * position only when its value is Y and otherwise drops to 0, while every other property loses
     * its position. For example, _use with value N and position 4 ends at 0, with value Y it stays
     * 4, and a property named color at position 2 ends at null.
     */
    private void validateNameValueAndPosition() {
        if (this.propertyName == null || this.propertyValue == null || this.position == null) {
            return;
        }

        if ("_use".equals(this.propertyName)) {
            if (!"Y".equals(this.propertyValue)) {
                this.position = new Integer(0);
            }
        } else {
            this.position = null;
        }
    }
}
