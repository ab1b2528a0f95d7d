package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * A term (variable) of a decision: its name and data type.
 */
public class DecnTerm implements java.io.Serializable {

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

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
