/*
 * Carries the list of component ids to use as inputs to an ensemble component, with a version
 * fixed at 1. The list is stored and returned as the same reference and may be null. equals and
 * hashCode compare it element by element.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is a request to modify the input to an ensemble component. Only other modeling nodes can be used as
 * inputs to an ensemble node.
 */
@ApiModel(value = "ensembleRequest",
          description = "A request to modify the inputs to an ensemble component.  Only other modeling "
                  + "components can be used as inputs to an ensemble component."
)
public class EnsembleRequest {

    /**
     * The basic media type.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.ensemble.request";

    /**
     * JSON media type.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.ensemble.request+json";

    /**
     * Version
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    @ApiModelProperty("The list of component ids that will be inputs to the ensemble component.")
    private List<String> componentIds;

    public List<String> getComponentIds() {
        return componentIds;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here and
     * in equality.
     */
    public void setComponentIds(final List<String> componentIds) {
        this.componentIds = componentIds;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Reflection-based output lists the instance fields, including version and the component
        // id list.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Class equality rather than instanceof, so an instance of a subclass never equals an
        // EnsembleRequest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final EnsembleRequest that = (EnsembleRequest) o;
        // List equality is ordered: ["a","b"] and ["b","a"] are unequal, and two null lists are
        // equal.
        return Objects.equals(getComponentIds(), that.getComponentIds())
                && Objects.equals(getVersion(), that.getVersion());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getComponentIds(), getVersion());
    }
}
