package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 *
 * Defines the available imputation methods as an enumerated (internal name and I18N display
 * name) user type.
 *
 * @see #NONE NONE
 * @see #COUNT COUNT
 * @see #CONSTANT CONSTANT
 * @see #DISTRIBUTION DISTRIBUTION
 * @see #MEAN MEAN
 * @see #MAX MAX
 * @see #MIN MIN
 * @see #MIDRANGE MIDRANGE
 * @see #PSEUDOMEDIAN PSEUDOMEDIAN
 * @see #DEFAULT DEFAULT
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate=true, dynamicInsert=true)
@Table(name="sas_wfm_imputation")
public class ImputationEntity extends EnumerationEntity {

    /** The unique serial identifier for this {@code Serializable} class. */
    private static final long serialVersionUID = -5611633116496359322L;

    /** The enumerator for no imputation. */
    public static final String NONE = "NONE";

    /** The enumerator for count imputation. */
    public static final String COUNT = "COUNT";

    /** The enumerator for constant imputation. */
    public static final String CONSTANT = "CONSTANT";

    /** The enumerator for distribution imputation. */
    public static final String DISTRIBUTION = "DISTRIBUTION";

    /** The enumerator for mean imputation. */
    public static final String MEAN = "MEAN";

    /** The enumerator for max imputation. */
    public static final String MAX = "MAX";

    /** The enumerator for min imputation. */
    public static final String MIN = "MIN";

    /** The enumerator for midrange imputation. */
    public static final String MIDRANGE = "MIDRANGE";

    /** The enumerator for pseudomedian imputation. */
    public static final String PSEUDOMEDIAN = "PSEUDOMEDIAN";

    /** The enumerator for default imputation. */
    public static final String DEFAULT = "DEFAULT";

    /** The unique identifier for <i>this</i> entity. */
    @Id
    @GeneratedValue(generator="uuid")
    @GenericGenerator(name="uuid", strategy="uuid")
    @Column(name="sas_wfm_imputation_id", nullable=false, length=32)
    private String id;

    /**
     * Creates a new instance of {@code ImputationEntity}.
     */
    public ImputationEntity() { super(); }

    /**
     * The value is produced by Hibernate's "uuid" generator on persist. It is 32 characters,
     * matching the column length.
     */
    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    /**
     * Returns "ImputationEntity". A subclass would need its own override to report its own name.
     */
    @Override
    protected String getClassName() { return ImputationEntity.class.getSimpleName(); }
}
