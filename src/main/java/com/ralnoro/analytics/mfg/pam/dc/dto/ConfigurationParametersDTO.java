/*
 * Plain bean with a no-argument constructor and a getter and setter pair for each of its five
 * fields. One object carries a property name and three kinds of value for it, and nothing here
 * checks which value fields are filled.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;

/**
 * A configuration parameter as the administrator sees it: its name and its housekeeping, system limit or system location value, with the date that housekeeping last ran.
 */
public class ConfigurationParametersDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String propertyName;
    /**
     * The int fields default to zero until set, so an unset housekeeping or system limit value
     * reads as 0 rather than as absent.
     */
    private int houseKeepingPropertyValue;
    private int systemLimitPropertyValue;
    /**
     * The String fields stay null until their setters are called.
     */
    private String systemLocationPropertyValue;
    /**
     * Kept as a String, with no parsing or format check in this class.
     */
    private String houseKeepingLastRunDate;

    public ConfigurationParametersDTO() {
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public int getHouseKeepingPropertyValue() {
        return houseKeepingPropertyValue;
    }

    public void setHouseKeepingPropertyValue(int houseKeepingPropertyValue) {
        this.houseKeepingPropertyValue = houseKeepingPropertyValue;
    }

    public int getSystemLimitPropertyValue() {
        return systemLimitPropertyValue;
    }

    public void setSystemLimitPropertyValue(int systemLimitPropertyValue) {
        this.systemLimitPropertyValue = systemLimitPropertyValue;
    }

    public String getSystemLocationPropertyValue() {
        return systemLocationPropertyValue;
    }

    public void setSystemLocationPropertyValue(String systemLocationPropertyValue) {
        this.systemLocationPropertyValue = systemLocationPropertyValue;
    }

    public String getHouseKeepingLastRunDate() {
        return houseKeepingLastRunDate;
    }

    public void setHouseKeepingLastRunDate(String houseKeepingLastRunDate) {
        this.houseKeepingLastRunDate = houseKeepingLastRunDate;
    }
}
