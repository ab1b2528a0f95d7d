/*
 * Holds one data item as a plain mutable bean: each getter returns a single field and each setter
 * replaces it, with no validation.
 */
package com.ralnoro.analytics.crm.integration;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A column (data item) of a data descriptor of the cloud integration: its name and label, its
 * description and type, the delimiter of its values and its tags, how analytics and segmentation
 * use it, whether it identifies the subject, and its custom properties. Read from and written to
 * the integration's REST service as JSON.
 */
public class DataItemDescriptorDO implements Serializable {

    /**
     * Fixed at 1, so earlier serialized instances stay readable. Changing it makes them fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String label;
    private String description;
    private String type;
    private String delimiter;
    /**
     * Held by reference, so later changes the caller makes to the list show through this object.
     * Null and duplicate tags are kept as given.
     */
    private List<String> tags;
    private boolean excludeFromAnalytics;
    private boolean identity;
    /**
     * Stored separately from identity. Nothing here ties a non-null identityType to identity being
     * true.
     */
    private String identityType;
    private boolean uniqueValuesAvailable;
    private boolean segmentation;
    private boolean segmentProfilingField;
    /**
     * Values are typed as Object, so callers must cast what they read back. Like tags, the map is
     * kept by reference.
     */
    private Map<String, Object> customProperties;

    /**
     * Leaves every flag false and every reference field null until the setters fill them.
     */
    public DataItemDescriptorDO() {
    }

    /**
     * Label comes first, and there is no name argument. After this constructor, name stays null
     * and segmentProfilingField stays false, so both need their setters. For example, new
     * DataItemDescriptorDO("Age", ...) gives a label of "Age" and a null name.
     */
    public DataItemDescriptorDO(String label, String description, String type, String delimiter, List<String> tags,
            boolean excludeFromAnalytics, boolean identity, String identityType, boolean uniqueValuesAvailable,
            boolean segmentation, Map<String, Object> customProperties) {
        this.label = label;
        this.description = description;
        this.type = type;
        this.delimiter = delimiter;
        this.tags = tags;
        this.excludeFromAnalytics = excludeFromAnalytics;
        this.identity = identity;
        this.identityType = identityType;
        this.uniqueValuesAvailable = uniqueValuesAvailable;
        this.segmentation = segmentation;
        this.customProperties = customProperties;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getDelimiter() { return delimiter; }
    public void setDelimiter(String delimiter) { this.delimiter = delimiter; }

    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }

    public boolean isExcludeFromAnalytics() { return excludeFromAnalytics; }
    public void setExcludeFromAnalytics(boolean excludeFromAnalytics) { this.excludeFromAnalytics = excludeFromAnalytics; }

    public boolean isIdentity() { return identity; }
    public void setIdentity(boolean identity) { this.identity = identity; }

    public String getIdentityType() { return identityType; }
    public void setIdentityType(String identityType) { this.identityType = identityType; }

    public boolean isUniqueValuesAvailable() { return uniqueValuesAvailable; }
    public void setUniqueValuesAvailable(boolean uniqueValuesAvailable) { this.uniqueValuesAvailable = uniqueValuesAvailable; }

    public boolean isSegmentation() { return segmentation; }
    public void setSegmentation(boolean segmentation) { this.segmentation = segmentation; }

    /**
     * The argument constructor does not set this flag, so it is true only after
     * setSegmentProfilingField(true).
     */
    public boolean isSegmentProfilingField() { return segmentProfilingField; }
    public void setSegmentProfilingField(boolean segmentProfilingField) { this.segmentProfilingField = segmentProfilingField; }

    public Map<String, Object> getCustomProperties() { return customProperties; }
    public void setCustomProperties(Map<String, Object> customProperties) { this.customProperties = customProperties; }
}
