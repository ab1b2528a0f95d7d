package com.ralnoro.analytics.datamining.results.representations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@ApiModel(value = "resultsIds", description = "The representation for a list of results IDs.")
public class ResultsIds implements Serializable {
    private static final long serialVersionUID = -3341188920752524378L;
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.results.ids";
    /**
     * Evaluates to the base value followed by "+json".
     */
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";

    @ApiModelProperty("A list of results IDs.")
    private List<String> uuids;

    /**
     * Gets the value of uuids and returns it.
     * 
     * @return uuids
     */
    public List<String> getUuids() {
        // Never returns null. An unset list reads as a fresh empty list that is not stored, so
        // changes to it are lost.
        return uuids != null ? uuids : new ArrayList<>();
    }

    /**
     * Sets uuids to the input value.
     *
     * @param inputUuids
     */
    public void setUuids(List<String> inputUuids) {
        // Stores the given list as is; null is allowed and reads back as empty.
        uuids = inputUuids;
    }

    /**
     * Returns a hash code for this instance.
     * 
     * @return A hash code for this instance.
     */
    @Override
    public final int hashCode() {
        // Goes through getUuids so a null list hashes like an empty one, matching equals.
        return Objects.hash(getUuids());
    }

    /**
     * Checks if the given object is the same as this instance.
     * 
     * @param inputObject
     *            The object with which to compare.
     * 
     * @return {@code true} if the given object is the same as this instance; {@code false} otherwise.
     */
    @Override
    public final boolean equals(Object inputObject) {
        boolean returnValue = true;

        if (inputObject == null) {
            returnValue = false;
        } else if (!(inputObject instanceof ResultsIds)) {
            returnValue = false;
        } else {
            ResultsIds other = (ResultsIds) inputObject;
            // A null list and an empty list compare equal because both read as empty.
            returnValue = Objects.equals(getUuids(), other.getUuids());
        }
        return returnValue;
    }

    /**
     * Returns a string representation of this resultsIds.
     * 
     * @return A string representation of this resultsIds.
     */
    @Override
    public final String toString() {
        // Reads the raw field, so an unset list shows as null rather than empty.
        return ToStringBuilder.reflectionToString(this);
    }

}
