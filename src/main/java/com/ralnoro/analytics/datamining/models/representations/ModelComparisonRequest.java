/*
 * Carries a request to compare models. It holds links, which the API documentation says must
 * include a context link and a collection link for models or analytics components, and query
 * parameters that list the ids to include. It is a mutable bean that serializes without null
 * fields. Equality and hashing use only these two fields.
 */
package com.ralnoro.analytics.datamining.models.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.analytics.commons.representations.AnalyticsQueryParameters;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A request to compare models.
 */
@Api
@ApiModel(value="modelComparisonRequest", description = "The model comparison request contains the list of models"
		+ " to be compared and the criteria to be used to determine the champion.")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelComparisonRequest {

	/**
	 * The base name of the media type for a comparison request.
	 */
	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model.comparison.request";
	/**
	 * The media type for a comparison request.
	 */
	public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";
	
	@ApiModelProperty(value = "HATEOAS links.  Must contain context and collection links. The collection link is either for a collection of Analytics components or Models. The Analytics components collection must be a POST.", required = true)
	private List<Link> links;
	
	@ApiModelProperty(value = "Parameters enumerating ids of models or components to be returned in the collection", required = true)
	private AnalyticsQueryParameters parameters;

	/**
	 * Default constructor.
	 */
	public ModelComparisonRequest() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires an exact class match, so a subclass instance never equals a base instance even
		// when the fields are the same.
		if (obj.getClass() != getClass()) {
			return false;
		}

		ModelComparisonRequest other = (ModelComparisonRequest) obj;
		// List equality compares element by element, so the same links in a different order make
		// two requests unequal.
		return Objects.equals(links, other.links) &&
			Objects.equals(parameters, other.parameters);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal requests always produce equal
		// hash codes.
		return Objects.hash(links, parameters);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public AnalyticsQueryParameters getParameters() {
		return parameters;
	}

	public void setParameters(AnalyticsQueryParameters parameters) {
		this.parameters = parameters;
	}
}
