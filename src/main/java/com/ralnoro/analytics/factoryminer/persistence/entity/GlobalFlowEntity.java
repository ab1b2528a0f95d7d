package com.ralnoro.analytics.factoryminer.persistence.entity;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;

/**
 * Represents the Java bean for global flow data object that will be
 * stored in the persistence backing store.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate=true, dynamicInsert=true)
@Table(name="sas_wfm_global_flow")
public class GlobalFlowEntity extends AbstractAuditEntity {

    /** The unique serial identifier for this {@code Serializable} class. */
    private static final long serialVersionUID = 4531381960301455883L;

    /** The value of this global flow's primary key field */
    @Id
    @GeneratedValue(generator="uuid")
    @GenericGenerator(name="uuid", strategy="uuid")
    @Column(name="sas_wfm_global_flow_id", nullable=false, length=32)
    private String id;

    /** The flow properties. This is a one-to-many relationship. */
    @OneToMany(mappedBy="parentGlobalFlow", cascade=CascadeType.ALL, orphanRemoval=true)
    private List<GlobalFlowPropertyEntity> properties = new ArrayList<GlobalFlowPropertyEntity>();

    /** The foreign key to the MiningAlgorithmEntity table */
    @ManyToOne
    @JoinColumn(name="sas_wfm_mining_algorithm_id")
    @ForeignKey(name="sas_wfm_mining_algorithm_fk04")
    private MiningAlgorithmEntity parentMiningAlgorithm;

    /**
     * The three flag columns hold only "Y" or null, never "N". The setters turn any other input
     * into null.
     */
    @Column(name="favorite_flg", length=1)
    private String favorite; // Y or null

    @Column(name="sas_only_flg", length=1)
    private String sasOnly; // Y or null

    @Column(name="hidden_flg", length=1)
    private String hidden; // Y or null

    /** The base class to hold the details of <i>this</i> flow. */
    @Embedded
    private BaseFlowEntity base;

    /**
     * Constructor for GlobalFlowEntity
     */
    public GlobalFlowEntity() {
        // The superclass constructor runs first, then every field is reset here.
        super(Logger.getLogger(GlobalFlowEntity.class));
        this.id                  = null;
        this.parentMiningAlgorithm   = null;
        this.favorite            = null;
        this.sasOnly             = null;
        this.hidden              = null;
        // The base must exist before setStatus, which delegates to it. Swapping these two lines
        // throws NullPointerException.
        this.base                = new BaseFlowEntity();
        setStatus(FlowStatusEnum.UNDEFINED);
    }

    /**
     * Uses only the superclass hash. This stays consistent because equals requires super.equals to
     * hold first. Any field added here must also be compared in equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true; // true when object is compared to itself
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof GlobalFlowEntity)) {
            return false;
        }
        final GlobalFlowEntity other = (GlobalFlowEntity) obj;
        if (this.favorite == null) {
            if (other.favorite != null) {
                return false;
            }
        } else if (!this.favorite.equals(other.favorite)) {
            return false;
        }
        if (this.sasOnly == null) {
            if (other.sasOnly != null) {
                return false;
            }
        } else if (!this.sasOnly.equals(other.sasOnly)) {
            return false;
        }
        if (this.hidden == null) {
            if (other.hidden != null) {
                return false;
            }
        } else if (!this.hidden.equals(other.hidden)) {
            return false;
        }
        if (this.base == null) {
            if (other.base != null) {
                return false;
            }
        } else if (!this.base.equals(other.base)) {
            return false;
        }
        if (this.parentMiningAlgorithm == null) {
            if (other.parentMiningAlgorithm != null) {
                return false;
            }
        } else if (!this.parentMiningAlgorithm.equals(other.parentMiningAlgorithm)) {
            return false;
        }
        if (this.properties == null) {
            if (other.properties != null) {
                return false;
            }
        } else if (!this.properties.equals(other.properties)) {
            return false;
        }
        return true;
    }

    @Override
    public String getId() { return this.id; }

    @Override
    public void setId(String id) { this.id = id; }

    @Override
    protected String getClassName() { return GlobalFlowEntity.class.getSimpleName(); }

    @Override
    public String toString() { return this.toString(new StringBuilder(128)).toString(); }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        bldr = this.base.toString(bldr);
        //@formatter:off
        bldr.append(", ")
            .append(this.favorite).append(", ")
            .append(this.sasOnly).append(", ")
            .append(this.hidden).append(", ")
            .append((this.parentMiningAlgorithm==null)?"No MiningAlgorithm":(Hibernate.isInitialized(this.parentMiningAlgorithm))?this.parentMiningAlgorithm.toString():"Not initialized")
            .append((this.properties==null)?"No Properties":(Hibernate.isInitialized(this.properties))?this.properties.toString():"Not initialized").append("}");
        //@formatter:on
        return bldr;
    }

    /**
     * Returns the live mapped list. With cascade ALL and orphanRemoval, removing an element
     * deletes its row when the session flushes.
     */
    public List<GlobalFlowPropertyEntity> getProperties() { return properties; }

    public void setProperties(List<GlobalFlowPropertyEntity> properties) { this.properties = properties; }

    /**
     * Are the properties of <i>this</i> flow entity initialized in the Hibernate session?<br>
     *
     * @return {@link Boolean#FALSE Boolean.FALSE} if the properties are missing or can be lazy-loaded, or
     *         {@link Boolean#TRUE Boolean.TRUE} if they are initialized.
     */
    public Boolean arePropertiesInitialized() { return ((null != this.properties) && (Hibernate.isInitialized(this.properties))); }

    /**
     * These accessors delegate to base, which the constructor always creates.
     */
    public String getType() { return this.base.getType(); }

    public void setType(String type) { this.base.setType(type); }

    public String getName() { return this.base.getName(); }

    public void setName(String name) { this.base.setName(name); }

    public String getDisplayName() { return this.base.getDisplayName(); }

    public void setDisplayName(String displayName) { this.base.setDisplayName(displayName); }

    /**
     * This side owns the join column, so setting it here is what writes the foreign key.
     */
    public MiningAlgorithmEntity getMiningAlgorithm() { return this.parentMiningAlgorithm; }

    public void setMiningAlgorithm(MiningAlgorithmEntity miningAlgorithm) { this.parentMiningAlgorithm = miningAlgorithm; }

    public String getDesc() { return this.base.getDesc(); }

    public void setDesc(String desc) { this.base.setDesc(desc); }

    /**
     * Gets the calculated boolean value of the favorite flag.
     *
     * @return {@link Boolean#TRUE Boolean.TRUE} if this global flow is marked as
     *         favorite, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public Boolean isFavorite() { return ((null != this.favorite) && (this.favorite.equals("Y"))) ? Boolean.TRUE : Boolean.FALSE; }

    /**
     * Sets the favorite flag of <i>this</i> flow definition.
     *
     * @param favorite Pass {@link Boolean#TRUE Boolean.TRUE} to set this flow definiton
     *                 as a favorite, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public void setFavorite(Boolean favorite) { this.favorite = ((null != favorite) && favorite.booleanValue()) ? "Y" : null; }

    /**
     * Sets the favorite flag of <i>this</i> flow definition.
     *
     * @param favorite Pass {@code "Y"} to set this flow definiton as a favorite, or
     *                 {@code null} otherwise.
     */
    public void setFavorite(String favorite) { this.favorite = ((null != favorite) && favorite.equals("Y")) ? "Y" : null; }

    /**
     * Gets the calculated boolean value of the SAS Only flag.
     *
     * @return {@link Boolean#TRUE Boolean.TRUE} if this global flow is marked as
     *         SAS only, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public Boolean isSASOnly() { return ((null != this.sasOnly) && this.sasOnly.equals("Y")) ? Boolean.TRUE : Boolean.FALSE; }

    /**
     * Sets the SAS only flag of <i>this</i> flow definition.
     *
     * @param sasOnly Pass {@link Boolean#TRUE Boolean.TRUE} to set this flow definiton
     *                as SAS only, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public void setSASOnly(Boolean sasOnly) { this.sasOnly = ((null != sasOnly) && sasOnly.booleanValue()) ? "Y" : null; }

    /**
     * Sets the SAS only flag of <i>this</i> flow definition.
     *
     * @param sasOly Pass {@code "Y"} to set this flow definiton as SAS only, or {@code null} otherwise.
     */
    public void setSASOnly(String sasOly) { sasOnly = ((null != sasOly) && sasOly.equals("Y")) ? "Y" : null; }

    /**
     * Gets the calculated boolean value of the hidden flag.
     *
     * @return {@link Boolean#TRUE Boolean.TRUE} if this global flow is marked as
     *         hidden, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public Boolean isHidden() { return ((null != this.hidden) && this.hidden.equals("Y")) ? Boolean.TRUE : Boolean.FALSE; }

    /**
     * Sets the hidden flag of <i>this</i> flow definition.
     *
     * @param hidden Pass {@link Boolean#TRUE Boolean.TRUE} to set this flow definiton
     *               as hidden, or {@link Boolean#FALSE Boolean.FALSE} otherwise.
     */
    public void setHidden(Boolean hidden) { this.hidden = ((null != hidden) && hidden.booleanValue()) ? "Y" : null; }

    /**
     * Sets the hidden flag of <i>this</i> flow definition.
     *
     * @param hidden Pass {@code "Y"} to set this flow definiton as hidden,
     *               or {@code null} otherwise.
     */
    public void setHidden(String hidden) { this.hidden = ((null != hidden) && hidden.equals("Y")) ? "Y" : null; }

    /**
     * Status lives in the embedded base rather than in a column of its own.
     */
    public FlowStatusEnum getStatus() { return this.base.getStatus(); }

    /**
     * Sets the current status of <i>this</i> flow.<br>
     * <b>Note:</b> If you use <i>this</i> setter, you need to make sure it <u>is saved</u> to the
     * data store.
     *
     * @param status The value to set to this flow.
     */
    public void setStatus(FlowStatusEnum status) { this.base.setStatus(status); }
}
