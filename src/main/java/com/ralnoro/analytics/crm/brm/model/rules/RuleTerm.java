package com.ralnoro.analytics.crm.brm.model.rules;

/**
 * A term (variable) of a business rules flow: its name and data type ("String", "Decimal", "Integer", "Boolean", "Date", "Datetime").
 */
public class RuleTerm implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDatatype(String dataType) {
        this.dataType = dataType;
    }

    /** The same as setDatatype, for the JSON property "dataType". */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
