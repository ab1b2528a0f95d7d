package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ScheduleOptionType.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 * <p>
 *
 * <pre>
 * {@code
 * <simpleType name="ScheduleOptionType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     <enumeration value="Administrator"/>
 *     <enumeration value="SchedulingSoftware"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 *
 */
@XmlType(name = "ScheduleOptionType")
@XmlEnum
public enum ScheduleOptionType {

    @XmlEnumValue("Administrator")
    ADMINISTRATOR("Administrator"),
    @XmlEnumValue("SchedulingSoftware")
    SCHEDULING_SOFTWARE("SchedulingSoftware");
    /**
     * Holds the XML text, which differs from the constant name: SchedulingSoftware for
     * SCHEDULING_SOFTWARE.
     */
    private final String value;

    ScheduleOptionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact text, case-sensitive and untrimmed. "Administrator" gives ADMINISTRATOR,
     * while "administrator" or null throws IllegalArgumentException.
     */
    public static ScheduleOptionType fromValue(String v) {
        for (ScheduleOptionType c: ScheduleOptionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
