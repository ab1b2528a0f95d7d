package com.ralnoro.analytics.datamining.provider.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionMethod;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Project partition settings.
 */
@ApiModel(value = "partitionSettings",
          description = "Settings that indicate how and if the project source data will be partitioned."
)
public final class PartitionSettings extends RevisionTrackingResource {

    /**
     * The base media type for the resource.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.partition" +
            ".settings";

    /**
     * The JSON media type for the resource.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.partition.settings+json";

    /**
     * Fixed at 1 with no setter. It always matches between two instances and never decides
     * equality.
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    /**
     * The flag that indicates if the project source data will be partitioned. If the flag is true, the source data
     * will be partitioned according to the partition method specified. If false, the source data will not be
     * partitioned and the entire table will be considered training data.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @ApiModelProperty("The flag that indicates if the project source data will be partitioned.  " +
            "If the flag is true, the source data will be partitioned according to the partition method " +
            "specified.  If false, the source data will not be partitioned and the entire table will be " +
            "considered training data.")
    private Boolean partitionEnabled = Boolean.FALSE;

    /**
     * The method by which the project source data will be partitioned.
     */
    @ApiModelProperty("The method by which the project source data will be partitioned.")
    private EnumerationGroupPartitionMethod partitionMethod;

    /**
     * Percentage of data selected for training
     */
    @ApiModelProperty("The ratio value that indicates how much of the source table should be "
            + "considered training data.")
    private Integer train;

    /**
     * Percentage of data selected for validation
     */
    @ApiModelProperty("The ratio value that indicates how much of the source table should be "
            + "considered validation data.")
    private Integer valid;

    /**
     * Percentage of data selected for test
     */
    @ApiModelProperty("The ratio value that indicates how much of the source table should be considered test data.")
    private Integer test;

    /**
     * A null flag reads as FALSE. For example, one object holding null and another holding FALSE
     * are equal and hash the same, because equals and hashCode go through this getter.
     */
    public Boolean getPartitionEnabled() {
        return partitionEnabled == null ? Boolean.FALSE : partitionEnabled;
    }

    /**
     * Accepts null and stores it as is. Only the getter maps it to FALSE.
     */
    public void setPartitionEnabled(final Boolean partitionEnabled) {
        this.partitionEnabled = partitionEnabled;
    }

    public EnumerationGroupPartitionMethod getPartitionMethod() {
        return partitionMethod;
    }

    /**
     * May be null even when partitioning is enabled. Nothing in this class links the method to the
     * flag.
     */
    public void setPartitionMethod(final EnumerationGroupPartitionMethod partitionMethod) {
        this.partitionMethod = partitionMethod;
    }

    public Integer getTrain() {
        return train;
    }

    /**
     * Nullable, and nothing here bounds it or relates it to valid and test. For example, 60, 30,
     * 10 is accepted as readily as 90, 90, 90.
     */
    public void setTrain(final Integer train) {
        this.train = train;
    }

    public Integer getValid() {
        return valid;
    }

    /**
     * Same rules as train: nullable, unbounded, and not checked against the other two values.
     */
    public void setValid(final Integer valid) {
        this.valid = valid;
    }

    public Integer getTest() {
        return test;
    }

    /**
     * Same rules as train: nullable, unbounded, and not checked against the other two values.
     */
    public void setTest(final Integer test) {
        this.test = test;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * instanceof is enough here because the class is final, so no subclass can break symmetry.
     * Inherited revision state must also match.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PartitionSettings)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final PartitionSettings that = (PartitionSettings) o;
        return Objects.equals(getPartitionEnabled(), that.getPartitionEnabled())
                && Objects.equals(getTrain(), that.getTrain())
                && Objects.equals(getValid(), that.getValid())
                && Objects.equals(getTest(), that.getTest())
                && Objects.equals(getVersion(), that.getVersion())
                && Objects.equals(getPartitionMethod(), that.getPartitionMethod());
    }

    /**
     * Uses the same getters as equals, so a null flag hashes as FALSE and stays consistent with
     * equality.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(),
                getPartitionEnabled(),
                getTrain(),
                getValid(),
                getTest(),
                getVersion(),
                getPartitionMethod()
        );
    }
}
