/*
 * Holds one custom detail item: physical name, column name, type, logical name and a tag flag. All
 * are set once in the constructor and then only read through getters, since the class has no
 * setters.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

public class CustomDetailDataItem {

    private String physicalName;
    private String columnName;
    private String type;
    private String logicalName;
    /**
     * Exposed through isTag(); nothing in this class interprets it.
     */
    private boolean tag;

    public CustomDetailDataItem(String physicalName, String columnName, String type, String logicalName, boolean tag) {
        this.physicalName = physicalName;
        this.columnName = columnName;
        this.type = type;
        this.logicalName = logicalName;
        this.tag = tag;
    }

    public String getPhysicalName() {
        return physicalName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getType() {
        return type;
    }

    public String getLogicalName() {
        return logicalName;
    }

    public boolean isTag() {
        return tag;
    }

}
