package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The data types of decision services variables, as the metadata schema names them.
 */
@XmlType(name = "DataTypes")
@XmlEnum
public enum DataTypes
{
    STRING,
    INT,
    FLOAT,
    DATETIME,
    BOOLEAN,
    TABLE,
    ANY;

    public java.lang.String value()
    {
        return name();
    }

    public static DataTypes fromValue(java.lang.String v)
    {
        return valueOf(v);
    }
}
