/*
 * Identifies one custom detail by a required name and source level and an optional column name; it
 * has the same field layout as CustomDetailTagType under a different schema type name.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML sequence as name, source level, then column name; a new field must be
 * added here too, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDetailType", propOrder = { "name", "sourceLevel",
		"columnName" })
public class CustomDetailType implements Serializable {
    
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "SourceLevel", required = true)
    protected String sourceLevel;
    @XmlElement(name = "ColumnName")
    protected String columnName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(String value) {
        this.sourceLevel = value;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String value) {
        this.columnName = value;
    }
}
