/*
 * Holds one data descriptor as a plain mutable bean: each getter returns one field and each setter
 * replaces it, with no checks on the values given.
 */
package com.ralnoro.analytics.crm.integration;

import java.io.Serializable;
import java.util.List;

/**
 * A data descriptor of the cloud integration: a table (a list imported from a cell, or the
 * messages of a communication) that the integration's service is told about, with its columns
 * (data items). Read from and written to the integration's REST service as JSON.
 */
public class DataDescriptorDO implements Serializable {

    /**
     * Fixed at 1, so instances serialized before a field change can still be read after it.
     * Changing this value makes earlier serialized forms fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String subjectId;
    private String description;
    private String type;
    private boolean makeAvailableForTargeting;
    /**
     * The list is held by reference, so later changes the caller makes to it also show through
     * this descriptor.
     */
    private List<DataItemDescriptorDO> dataItems;
    /**
     * Neither constructor sets the audit fields or the version. They stay null and 0 until their
     * setters are called.
     */
    private String createdTimeStamp;
    private String createdBy;
    private String modifiedTimeStamp;
    private String modifiedBy;
    private int version;

    /**
     * Leaves every reference field null, the flag false and the version 0, until the setters fill
     * them.
     */
    public DataDescriptorDO() {
    }

    /**
     * Name comes before id here, unlike the field order. Passing these two String arguments the
     * other way round still compiles, and silently stores each value in the other field.
     */
    public DataDescriptorDO(String name, String id, String subjectId, String description, String type,
            boolean makeAvailableForTargeting, List<DataItemDescriptorDO> dataItems) {
        this.name = name;
        this.id = id;
        this.subjectId = subjectId;
        this.description = description;
        this.type = type;
        this.makeAvailableForTargeting = makeAvailableForTargeting;
        this.dataItems = dataItems;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSubjectId() { return subjectId; }
    public void setSubjectId(String subjectId) { this.subjectId = subjectId; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public boolean isMakeAvailableForTargeting() { return makeAvailableForTargeting; }
    public void setMakeAvailableForTargeting(boolean makeAvailableForTargeting) { this.makeAvailableForTargeting = makeAvailableForTargeting; }

    public List<DataItemDescriptorDO> getDataItems() { return dataItems; }
    public void setDataItems(List<DataItemDescriptorDO> dataItems) { this.dataItems = dataItems; }

    public String getCreatedTimeStamp() { return createdTimeStamp; }
    public void setCreatedTimeStamp(String createdTimeStamp) { this.createdTimeStamp = createdTimeStamp; }

    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }

    public String getModifiedTimeStamp() { return modifiedTimeStamp; }
    public void setModifiedTimeStamp(String modifiedTimeStamp) { this.modifiedTimeStamp = modifiedTimeStamp; }

    public String getModifiedBy() { return modifiedBy; }
    public void setModifiedBy(String modifiedBy) { this.modifiedBy = modifiedBy; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
