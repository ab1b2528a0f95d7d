/*
 * Represents the code a component runs as a resource that extends RevisionTrackingResource and
 * pairs a code string with a version fixed at 1. The setter turns null into an empty string, so
 * the code field is never null after construction or any update, and equals and hashCode can
 * compare it directly. Equality first requires the same runtime class and a matching superclass
 * comparison, then matching code and version.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(value = "componentCode",
          description = "The code that will be run as part of the component execution."
)
public class ComponentCode extends RevisionTrackingResource {

    /**
     * The Constant MEDIA_TYPE_BASE_VALUE.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.component.code";

    /**
     * The Constant MEDIA_TYPE_JSON_VALUE.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.component.code+json";

    /**
     * Final and always 1, so it never separates two instances in equals or hashCode.
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    /**
     * The code run as part of component execution; never null.
     */
    @ApiModelProperty("The code that will be run as part of component execution.")
    private String code = "";

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        // Null maps to "": after setCode(null), getCode() returns an empty string rather than
        // null.
        if (code == null) {
            this.code = "";
        } else {
            this.code = code;
        }
    }

    public int getVersion() {
        return version;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Class equality rather than instanceof, so a subclass instance is never equal to a
        // ComponentCode.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final ComponentCode that = (ComponentCode) o;
        return Objects.equals(getCode(), that.getCode())
                && Objects.equals(getVersion(), that.getVersion());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getCode(), getVersion());
    }
}
