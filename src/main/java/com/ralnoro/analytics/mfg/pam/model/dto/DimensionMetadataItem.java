/*
 * Holds the metadata for one dimension: its type code, visibility, page number, table, level
 * count, four column names and a label. The constructor sets all ten values and the getters return
 * them; there are no setters, so an instance does not change after it is built.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object for dimension meta-data

public class DimensionMetadataItem implements Serializable {
    /**
     * The fixed serialVersionUID lets Java serialization match streams to this class even after
     * edits, so a field change that breaks compatibility is not caught by a UID mismatch.
     */
    private static final long serialVersionUID = 16448L;
    private String dimensionTypeCode;
    private boolean isVisible;    
    private int pageNumber;
    private String tableName;
    private int levelCount;
    private String idColumnName;
    private String rkColumnName;
    private String businessKeyLabelColumnName;
    private String hierarchyTemplateColumnName;
    private String label;

    
    /**
     * Seven of the parameters are Strings, so swapping two of them in a call still compiles and
     * gives wrong metadata. No argument is checked, and nulls are stored as given.
     */
    public DimensionMetadataItem(String dimensionTypeCode, boolean isVisible, int pageNumber, String tableName, 
                          int levelCount, String idColumnName, String rkColumnName, 
                          String businessKeyLabelColumnName, String hierarchyTemplateColumnName, String label) {
        this.dimensionTypeCode = dimensionTypeCode;
        this.isVisible = isVisible;
        this.pageNumber = pageNumber;
        this.tableName = tableName;
        this.levelCount = levelCount;
        this.idColumnName = idColumnName;
        this.rkColumnName = rkColumnName;
        this.businessKeyLabelColumnName = businessKeyLabelColumnName;
        this.hierarchyTemplateColumnName = hierarchyTemplateColumnName;
        this.label = label;
    }

    public String getDimensionTypeCode() {
        return dimensionTypeCode;
    }

    
    /**
     * The boolean is read through an is-prefixed getter, so bean tools see the property as
     * "visible".
     */
    public boolean isVisible() {
        return isVisible;
    }

    
    public int getPageNumber() {
        return pageNumber;
    }

    
    public String getTableName() {
        return tableName;
    }

    
    public int getLevelCount() {
        return levelCount;
    }

    
    public String getIdColumnName() {
        return idColumnName;
    }

    
    public String getRkColumnName() {
        return rkColumnName;
    }

    
    public String getBusinessKeyLabelColumnName() {
        return businessKeyLabelColumnName;
    }

    
    public String getHierarchyTemplateColumnName() {
        return hierarchyTemplateColumnName;
    }

    
    public String getLabel() {
        return label;
    }
}
