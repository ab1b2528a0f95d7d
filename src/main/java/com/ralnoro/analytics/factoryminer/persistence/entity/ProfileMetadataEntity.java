/*
 * Maps one row of sas_wfm_profile_metadata to a JPA entity that describes a column: name, label,
 * type, format, length and column number, plus a many-to-one link to its owning ProfileEntity.
 * Hibernate fills the string key from its uuid generator when the entity is saved. The other
 * fields are plain nullable values, set and read through the accessors. The constructor hands a
 * log4j Logger for this class to AbstractEntity, and getClassName reports the simple class name.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

/**
 * Persistent form of a ProfileMetadata; its properties are the ones its query type
 * {@link QProfileMetadataEntity} names.
 */
@Entity
@Table(name = "sas_wfm_profile_metadata")
public class ProfileMetadataEntity extends AbstractEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "column_number")
    private Integer columnNumber;

    @Column(name = "format")
    private String format;

    /**
     * The Hibernate "uuid" strategy yields a 32-character hex string, which is why the column
     * length is 32. Unless setId is called, the key stays null until Hibernate first saves the
     * entity.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "profile_metadata_id", nullable = false, length = 32)
    private String id;

    @Column(name = "label")
    private String label;

    @Column(name = "length")
    private Integer length;

    @Column(name = "name")
    private String name;

    /**
     * No cascade is set, so the ProfileEntity must already be persistent when this row is flushed;
     * a null leaves parent_profile_id NULL.
     */
    @ManyToOne
    @JoinColumn(name = "parent_profile_id")
    private ProfileEntity parentProfile;

    @Column(name = "type")
    private String type;

    public ProfileMetadataEntity() {
        super(Logger.getLogger(ProfileMetadataEntity.class));
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * JPA reads the annotated field, so queries name this property parentProfile, not parent.
     */
    public ProfileEntity getParent() {
        return parentProfile;
    }

    public void setParent(ProfileEntity parentProfile) {
        this.parentProfile = parentProfile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected String getClassName() {
        return ProfileMetadataEntity.class.getSimpleName();
    }
}
