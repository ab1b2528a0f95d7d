package com.ralnoro.analytics.datamining.provider.representations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is a request to score a data mining model against a data table.
 * 
 * The score output table will be placed in the CAS library using a name specified in the scoring request.
 */
@ApiModel(value = "modelScoreRequest",
          description = "A request to score a data mining model against a data table.  The "
                  + "score output table will be placed in the CAS library using the table name "
                  + "specified in the scoring request."
)
public class ModelScoreRequest implements Serializable {

    /**
     * The basic media type.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model.score" +
            ".request";

    /**
     * JSON media type.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.model.score.request+json";

    /**
     * Version
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    /**
     * The URI of the data table to score.
     */
    @ApiModelProperty("The URI of the data table to score.")
    private String dataTableUri;

    /**
     * The output score table name.
     */
    @ApiModelProperty("The name of the table for storing the score output.")
    private String outputTableName;

    /**
     * The CAS library name for the output score table.
     */
    @ApiModelProperty("The name of the CAS library where the output table will be saved.")
    private String outputCasLibName;

    /**
     * May be null. Nothing here checks the URI or that the table exists.
     */
    public String getDataTableUri() {
        return dataTableUri;
    }

    public void setDataTableUri(final String dataTableUri) {
        this.dataTableUri = dataTableUri;
    }

    public String getOutputTableName() {
        return outputTableName;
    }

    /**
     * Together with outputCasLibName, this names where the score output is written. Either may be
     * null, and no check ties them to each other.
     */
    public void setOutputTableName(final String outputTableName) {
        this.outputTableName = outputTableName;
    }

    public String getOutputCasLibName() {
        return outputCasLibName;
    }

    /**
     * Stored as given. An empty or null library name is not rejected here.
     */
    public void setOutputCasLibName(final String outputCasLibName) {
        this.outputCasLibName = outputCasLibName;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * All four fields use null-safe comparison. The getClass check means a subclass instance never
     * equals a base instance, keeping the relation symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ModelScoreRequest that = (ModelScoreRequest) o;
        return Objects.equals(getDataTableUri(), that.getDataTableUri())
                && Objects.equals(getOutputTableName(), that.getOutputTableName())
                && Objects.equals(getVersion(), that.getVersion())
                && Objects.equals(getOutputCasLibName(), that.getOutputCasLibName());
    }

    /**
     * Hashes the same four values equals compares, so equal requests hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getDataTableUri(), getOutputTableName(), getVersion(), getOutputCasLibName());
    }

    /**
     * Reflective, so it lists all fields, version included.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
