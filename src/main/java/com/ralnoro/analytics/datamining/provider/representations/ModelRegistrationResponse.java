/*
 * Wraps a ModelRepCollection together with a list of links into one response, with a version fixed
 * at 1. It can be built empty and filled through setters, or built in one step from a collection
 * and a link list. Both paths keep the references given rather than copies. Because of the
 * class-level NON_NULL setting, Jackson leaves a null collection or null link list out of the JSON
 * it writes.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@Api
@ApiModel(value = "modelRegistrationResponse",
          description = "NOTE - This is not visible externally."
)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelRegistrationResponse {

    /**
     * The base media type for the resource.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model" +
            ".registration";

    /**
     * The JSON media type for the resource.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.model.registration+json";

    /**
     * Link relation names
     */
    public static final String REL_REGISTRATION_CONTENT = "registrationContent";

    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    @ApiModelProperty(
            value = "Links related to this model registration",
            required = true
    )
    private List<Link> links;

    @ApiModelProperty(
            value = "Collection of representation objects returned by Model Manager",
            required = true
    )
    private ModelRepCollection modelRepCollection;

    public ModelRegistrationResponse() {
    }

    @Override
    public String toString() {
        // Reflection-based output covering the instance fields, including the collection and the
        // link list.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Stores both arguments as given, with no null checks; a null here is later omitted from
     * serialized JSON.
     */
    public ModelRegistrationResponse(final ModelRepCollection reps, final List<Link> links) {
        super();
        this.modelRepCollection = reps;
        this.links = links;
    }

    /**
     * Version is fixed at 1, so the result rests on the collection and the links.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Uses instanceof instead of a class check, so a subclass instance can compare equal here,
        // and a null argument returns false.
        if (!(obj instanceof ModelRegistrationResponse)) {
            return false;
        }
        final ModelRegistrationResponse other = (ModelRegistrationResponse) obj;
        return Objects.equals(getModelRepCollection(), other.getModelRepCollection())
                && Objects.equals(getVersion(), other.getVersion())
                && Objects.equals(getLinks(), other.getLinks());
    }

    /**
     * Hashes the same fields equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(modelRepCollection, version, links);
    }

    /**
     * @return the links related to this model registration
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * Replaces the list reference; passing null drops the links from serialized output.
     */
    public void setLinks(final List<Link> links) {
        this.links = links;
    }

    public ModelRepCollection getModelRepCollection() {
        return modelRepCollection;
    }

    /**
     * Same reference handling as the constructor: the collection is kept, not copied.
     */
    public void setModelRepCollection(final ModelRepCollection modelRepCollection) {
        this.modelRepCollection = modelRepCollection;
    }

    public int getVersion() {
        return version;
    }
}
