/*
 * Holds the metadata for one fact table. The code and label go to FactItem's constructor, and the
 * table name, three measure column names and a visibility flag are kept here. Getters return them
 * and there are no setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object for fact meta-data

public class FactMetadataItem extends FactItem implements Serializable {
    private static final long serialVersionUID = 16448L;
    private String tableName;
    private String measureColumnName;
    private String measureDateTimeColumnName;
    private String measureValueColumnName;
    private boolean isVisible;
    
    /**
     * The label is the last argument but is passed to super first together with the code. The
     * three measure column Strings sit next to each other, so their order must match the parameter
     * list.
     */
    public FactMetadataItem(String factTableCode, String tableName, String measureColumnName, String measureDateTimeColumnName, String measureValueColumnName, boolean isVisible, String label) {
        super(factTableCode, label);
        this.tableName = tableName;
        this.measureColumnName = measureColumnName;
        this.measureDateTimeColumnName = measureDateTimeColumnName;
        this.measureValueColumnName = measureValueColumnName;
        this.isVisible = isVisible;
    }

    public String getTableName() {
        return tableName;
    }


    public String getMeasureColumnName() {
        return measureColumnName;
    }


    public String getMeasureDateTimeColumnName() {
        return measureDateTimeColumnName;
    }


    public String getMeasureValueColumnName() {
        return measureValueColumnName;
    }


    /**
     * The visibility flag is kept only in this class, not in FactItem.
     */
    public boolean isVisible() {
        return isVisible;
    }

}
