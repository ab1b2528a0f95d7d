package com.ralnoro.analytics.datamining.commons.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * variableMetadataList - The REST resource representation
 * for a list of variableMetadata
 * 
 * Schema is:
 * variableMetadataList {
 *     int version,
 *     variableMetadata[] variableMetadataList
 * }
 */
@ApiModel(value = "variableMetadataList", 
        description = "The list of columns (variables) found in the source data.")
public class VariableMetadataList extends RevisionTrackingResource {
    /**
     * Vendor media type for this list; the JSON form is built from it.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.variable.metadata"; //NOI18N
    /**
     * Appending the suffix gives
     * "application/vnd.sas.analytics.data.mining.variable.metadata+json".
     */
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json"; //NOI18N
    
    /**
     * Link relation name for updating project metadata, used as a constant string.
     */
    public static final String UPDATE_METADATA_REL = "updateProjectMetadata"; //NOI18N
    
    /* The list of columns (variables) found in the source data */
    @ApiModelProperty(value = "The list of columns (variables) found in the source data and the associated metadata.  The metadata defines how the variable will affect the data mining operation.")
    private List<VariableMetadata> variableMetadataList;

    /* Version of the resource */
    @ApiModelProperty(value = "Version of the resource.  This is version 1.")
    private final int version = 1;
    
    /**
     * @return the variableMetadataList
     */
    public List<VariableMetadata> getVariableMetadataList() {
        // The field has no initializer, so this returns null until a list is set. The component
        // list class starts with an empty list instead.
        return this.variableMetadataList;
    }

    /**
     * @param variableMetadataList the variableMetadataList to set
     */
    public void setVariableMetadataList(List<VariableMetadata> variableMetadataList) {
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
