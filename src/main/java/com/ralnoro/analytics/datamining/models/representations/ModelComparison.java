/*
 * Holds the result of comparing models: the properties used to compare them and pick a champion,
 * metadata describing each returned statistic, and the collection of models compared. Instances
 * are mutable beans that serialize without null fields. Equality and hashing combine the inherited
 * revision-tracking state with these three fields, so two results match only when both parts
 * agree. The string constants give selection setting names and the media type values.
 */
package com.ralnoro.analytics.datamining.models.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.representations.results.Parameter;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The generated model comparison of assessment statistics, charts, and characteristics.
 */
@Api
@ApiModel(value = "modelComparison", description = " The result of comparing models that includes the "
		+ "list of models compared, the statistics generated for the models "
		+ "and the calculated champion among them.")
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class ModelComparison extends RevisionTrackingResource {

	public static final String COMPARE_SELECTION_TABLE = "selectionTable";
	public static final String COMPARE_SELECTION_CRITERIA_CLASS = "selectionCriteriaClass";
	public static final String COMPARE_SELECTION_CRITERIA_INTERVAL = "selectionCriteriaInterval";
	public static final String COMPARE_SELECTION_CRITERIA = "selectionCriteria";
	public static final String COMPARE_SELECTION_DEPTH = "selectionDepth";
	public static final String COMPARE_SELECTION_CUTOFF = "cutoff";
	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model.comparison";

	/**
	 * The media type for a comparison.
	 */
	public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";

	@ApiModelProperty(value = "The properties used to compare models and calculate a champion.", required = true)
	private Map<String, String> comparisonProperties;

	@ApiModelProperty(value = "Metadata about the individual statistics that are returned.", required = true)
	private Map<String, Parameter> columnMetadata;

	@ApiModelProperty(value = "The collection of models for which the model comparison table was generated.", required = true)
	private ResourceCollection<Model> models;

	/**
	 * Default constructor
	 */
	public ModelComparison() {
		super();
	}

	@Override
	public int hashCode() {
		// Includes super.hashCode() so the hash agrees with equals, which also requires the
		// inherited state to match. A null field hashes without error.
		return Objects.hash(super.hashCode(), comparisonProperties, columnMetadata, models);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires an exact class match rather than instanceof, which keeps equals symmetric.
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		// Compares the inherited revision-tracking state first, so results with identical
		// comparison fields but different inherited state are unequal.
		if (!super.equals(obj)) {
			return false;
		}

		ModelComparison other = (ModelComparison) obj;
		// Objects.equals treats two null fields as equal, so results whose maps or model
		// collection are unset still compare without error.
		return Objects.equals(comparisonProperties, other.comparisonProperties)
				&& Objects.equals(columnMetadata, other.columnMetadata) && Objects.equals(models, other.models);
	}

	@Override
	public String toString() {
		// Uses reflection to print every field of this object, including both maps and the model
		// collection.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Returns the stored map itself, so changes made through the returned reference alter this
	 * comparison.
	 */
	public Map<String, String> getComparisonProperties() {
		return comparisonProperties;
	}

	public void setComparisonProperties(Map<String, String> comparisonProperties) {
		this.comparisonProperties = comparisonProperties;
	}

	public Map<String, Parameter> getColumnMetadata() {
		return columnMetadata;
	}

	public void setColumnMetadata(Map<String, Parameter> columnMetadata) {
		this.columnMetadata = columnMetadata;
	}

	/**
	 * Returns the stored collection reference, so changes made through it are visible in this
	 * object.
	 */
	public ResourceCollection<Model> getModels() {
		return models;
	}

	public void setModels(ResourceCollection<Model> models) {
		this.models = models;
	}
}
