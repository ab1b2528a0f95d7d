/*
 * Carries a data table URI and a list of term mappings for a score definition request, and can be
 * serialized. The mappings start as an empty list, and the setter never stores null. Equality
 * needs the exact same runtime class, plus equal URI, version and mappings, with the lists
 * compared element by element.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.dcm.scoredefinitions.representations.TermMapping;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * NOTE - This is not visible externally.
 */
@ApiModel(
    value = "scoreDefinitionRequest",
    description = "NOTE - This is not visible externally.")
public class ScoreDefinitionRequest implements Serializable {

  public static final String MEDIA_TYPE_BASE_VALUE =
      "application/vnd.sas.analytics.data.mining.score.definition.request";

  public static final String MEDIA_TYPE_JSON_VALUE =
      "application/vnd.sas.analytics.data.mining.score.definition.request+json";

  @ApiModelProperty(
      value = "Version of the resource.  This is version 1.")
  private final int version = 1;
  private String dataTableUri;

  private List<TermMapping> mappings = new ArrayList<>();

  public String getDataTableUri() {
    return dataTableUri;
  }

  public void setDataTableUri(String dataTableUri) {
    this.dataTableUri = dataTableUri;
  }

  public List<TermMapping> getMappings() {
    return mappings;
  }

  /**
   * A null argument empties the list held now instead of storing null, so getMappings never
   * returns null. A non-null list is kept as given, not copied, so later changes the caller makes
   * to it show up here.
   */
  public void setMappings(final List<TermMapping> mappings) {
    if (mappings == null) {
      this.mappings.clear();
    } else {
      this.mappings = mappings;
    }
  }

  public int getVersion() {
    return 1;
  }

  @Override public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass, unlike instanceof, keeps any subclass instance from equaling an instance
    // of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final ScoreDefinitionRequest that = (ScoreDefinitionRequest) o;
    return Objects.equals(getDataTableUri(), that.getDataTableUri()) &&
        Objects.equals(getVersion(), that.getVersion()) &&
        Objects.equals(getMappings(), that.getMappings());
  }

  @Override public int hashCode() {
    // Uses the same three values as equals, so equal requests hash alike.
    return Objects.hash(getDataTableUri(), getVersion(), getMappings());
  }
}
