package com.ralnoro.analytics.datamining.commons.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * metadataComponentVariableMetadataList - The REST resource representation
 * for a list of metadataComponentVariableMetadata
 * 
 * Schema is:
 * metadataComponentVariableMetadataList {
 *     int version,
 *     metadataComponentVariableMetadata[] variableMetadataList
 * }
 */
@ApiModel(value = "metadataComponentVariableMetadataList", 
        description = "The calculated list of columns (variables) found in the source data.")
public class MetadataComponentVariableMetadataList extends RevisionTrackingResource {
    /**
     * Vendor media type shared by the JSON form below.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.component.variable.metadata"; //NOI18N
    /**
     * Appending the suffix gives
     * "application/vnd.sas.analytics.data.mining.component.variable.metadata+json".
     */
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json"; //NOI18N
        
    /* The calculated list of columns (variables) found in the source data */
    @ApiModelProperty(value = "The calculated list of columns (variables) found in the source data and the associated metadata.  The metadata defines how the variable will affect the data mining operation.")
    private List<MetadataComponentVariableMetadata> variableMetadataList = new ArrayList<>();

    /* Version of the resource */
    @ApiModelProperty(value = "Version of the resource.  This is version 1.")
    private final int version = 1;
    
    /**
     * @return the variableMetadataList
     */
    public List<MetadataComponentVariableMetadata> getVariableMetadataList() {
        // Returns the stored list itself, not a copy, so changes made by callers show in this
        // resource. It starts as an empty ArrayList, so it is null only if null is passed to the
        // setter.
        return this.variableMetadataList;
    }

    /**
     * @param variableMetadataList the variableMetadataList to set
     */
    public void setVariableMetadataList(List<MetadataComponentVariableMetadata> variableMetadataList) {
        // Stores the caller's list as given. Null is accepted and is then returned by the getter.
        this.variableMetadataList = variableMetadataList;
    }
    
    /**
     * @return the version
     */
    public int getVersion() {
        // Always 1, because the field is final and set to a constant with no setter.
        return this.version; 
    }
    
}
