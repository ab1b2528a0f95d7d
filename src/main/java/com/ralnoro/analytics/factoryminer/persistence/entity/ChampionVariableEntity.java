/*
 * Maps one row of the champion variable table, pairing a variable's train, valid and test names
 * with a resource key for each, plus two yes-or-no flags. Hibernate builds the entity through the
 * no-argument constructor and assigns a uuid id on persist. The flags are stored as Y or null,
 * never N, and read back as Boolean through the is methods. Equality and hashing extend the
 * inherited ones with every mapped column declared here.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Enumeration data for the champion variables that are used in the model.
 *
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_champion_variable")
public class ChampionVariableEntity extends EnumerationEntity {
    /** {@link java.io.Serializable} */
    private static final long serialVersionUID = 8289700308139652507L;

    /** Default variable name for when the name is not known. */
    public static final String DEFAULT = "DEFAULT";
    /** Kolmogorov-Smirnov statistic. */
    public static final String KS = "KS";
    /** Lift value. */
    public static final String LIFT = "LIFT";
    /** Gain value. */
    public static final String GAIN = "GAIN";
    public static final String CEVENTPCT = "CEventPct";
    public static final String C_EVENT_PCT = "C_EVENT_PCT";
    public static final String C_LIFT = "C_LIFT";
    public static final String C_GAIN = "C_GAIN";
    public static final String _MISC_ = "_MISC_";
    /** Average Squared Error. */
    public static final String _ASE_ = "_ASE_";

    /**
     * Hibernate's uuid generator fills this 32-character column when the row is first persisted;
     * until then getId returns null.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    @Column(name = "sas_wfm_champion_variable_id", nullable = false, length = 32)
    private String id;

    /**
     * The mapping declares each of the three names non-null and unique, so no two rows may share a
     * train, valid or test name.
     */
    @Column(name = "train_nm", nullable = false, unique = true, length = 40)
    private String trainName;

    @Column(name = "valid_nm", nullable = false, unique = true, length = 40)
    private String validName;

    @Column(name = "test_nm", nullable = false, unique = true, length = 40)
    private String testName;

    /**
     * Holds Y or null only, as both setters below write nothing else; isUseLessThanTest reads Y as
     * true.
     */
    @Column(name = "use_less_than_test_flg", length = 1)
    private String useLessThanTest;

    /**
     * Uses the same Y-or-null encoding and is read by isDepthSupported.
     */
    @Column(name = "supports_depth_flg", length = 1)
    private String supportsDepth;

    /**
     * The three resource keys are likewise declared non-null and unique.
     */
    @Column(name = "test_i18n_key_nm", nullable = false, unique = true, length = 100)
    private String i18nTagTest = null;

    @Column(name = "train_i18n_key_nm", nullable = false, unique = true, length = 100)
    private String i18nTagTrain = null;

    @Column(name = "valid_i18n_key_nm", nullable = false, unique = true, length = 100)
    private String i18nTagValid = null;

    /**
     * Empty constructor most appropriate for the framework to call.
     */
    public ChampionVariableEntity() {
        super();

        // Hibernate will override with meaningful values.
        this.supportsDepth = null;
        this.testName = null;
        this.trainName = null;
        this.useLessThanTest = null;
        this.validName = null;
    }

    
    /**
     * Starts from the inherited hash and folds in each field here with multiplier 31, with null
     * fields adding 0. It reads the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((i18nTagTest == null) ? 0 : i18nTagTest.hashCode());
        result = prime * result + ((i18nTagTrain == null) ? 0 : i18nTagTrain.hashCode());
        result = prime * result + ((i18nTagValid == null) ? 0 : i18nTagValid.hashCode());
        result = prime * result + ((supportsDepth == null) ? 0 : supportsDepth.hashCode());
        result = prime * result + ((testName == null) ? 0 : testName.hashCode());
        result = prime * result + ((trainName == null) ? 0 : trainName.hashCode());
        result = prime * result + ((validName == null) ? 0 : validName.hashCode());
        result = prime * result + ((useLessThanTest == null) ? 0 : useLessThanTest.hashCode());
        return result;
    }


    /**
     * Requires the inherited equality first, then compares all eight fields here, with a null
     * matching only a null. Any difference returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ChampionVariableEntity))
            return false;
        ChampionVariableEntity other = (ChampionVariableEntity) obj;
        if (i18nTagTest == null) {
            if (other.i18nTagTest != null)
                return false;
        } else if (!i18nTagTest.equals(other.i18nTagTest))
            return false;
        if (i18nTagTrain == null) {
            if (other.i18nTagTrain != null)
                return false;
        } else if (!i18nTagTrain.equals(other.i18nTagTrain))
            return false;
        if (i18nTagValid == null) {
            if (other.i18nTagValid != null)
                return false;
        } else if (!i18nTagValid.equals(other.i18nTagValid))
            return false;
        if (supportsDepth == null) {
            if (other.supportsDepth != null)
                return false;
        } else if (!supportsDepth.equals(other.supportsDepth))
            return false;
        if (testName == null) {
            if (other.testName != null)
                return false;
        } else if (!testName.equals(other.testName))
            return false;
        if (trainName == null) {
            if (other.trainName != null)
                return false;
        } else if (!trainName.equals(other.trainName))
            return false;
        if (validName == null) {
            if (other.validName != null)
                return false;
        } else if (!validName.equals(other.validName))
            return false;
        if (useLessThanTest == null) {
            if (other.useLessThanTest != null)
                return false;
        } else if (!useLessThanTest.equals(other.useLessThanTest))
            return false;
        return true;
    }


    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Getter for the implementing class name.
     * 
     * @return this class's name.
     */
    @Override
    protected String getClassName() {
        return ChampionVariableEntity.class.getSimpleName();
    }

    @Override
    public String toString() {
        // Starts with a larger buffer than the base 128, since this class appends eight labelled
        // fields.
        return toString(new StringBuilder(512)).toString();
    }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        // The inherited text comes first, then the fields here inside a bracketed block. The same
        // builder is returned so callers can keep appending.
        bldr = super.toString(bldr);
        bldr.append("ChampionVariableEntity:(")
                .append(", i18ResourceTestName=").append(i18nTagTest)
                .append(", i18ResourceTrainName=").append(i18nTagTrain)
                .append(", i18ResourceValidName=").append(i18nTagValid)
                .append(", supportsDepth=").append(supportsDepth)
                .append(", testName=").append(testName)
                .append(", trainName=").append(trainName)
                .append(", useLessThanTest=").append(useLessThanTest)
                .append(", validName=").append(validName)
                .append(")");
        return bldr;
    }

    /**
     * True only when the stored flag is exactly Y; null or any other text reads as false. The
     * result is never null.
     */
    public final Boolean isDepthSupported() {
        return "Y".equals(supportsDepth);
    }

    public final void setDepthSupported(final Boolean depthSupported) {
        // A null or false argument stores null rather than N, so the column holds either Y or
        // nothing.
        this.supportsDepth = null != depthSupported && depthSupported.booleanValue() ? "Y" : null;
    }

    public final void setDepthSupported(final String depthSupported) {
        // Only an exact, case-sensitive Y sets the flag; y, N, true or null all clear it to null.
        this.supportsDepth = null != depthSupported && "Y".equals(depthSupported) ? "Y" : null;
    }

    public final String getI18nResourceTestName() {
        return this.i18nTagTest;
    }

    public final void setI18nResourceTestName(final String resourceTestName) {
        this.i18nTagTest = resourceTestName;
    }

    public final String getI18nResourceTrainName() {
        return this.i18nTagTrain;
    }

    public final void setI18nResourceTrainName(final String resourceTrainName) {
        this.i18nTagTrain = resourceTrainName;
    }

    public final String getI18nResourceValidName() {
        return this.i18nTagValid;
    }

    public final void setI18nResourceValidName(final String resourceValidName) {
        this.i18nTagValid = resourceValidName;
    }

    public final String getTestName() {
        return this.testName;
    }

    public final void setTestName(final String testName) {
        this.testName = testName;
    }

    public final String getTrainName() {
        return this.trainName;
    }

    public final void setTrainName(final String trainName) {
        this.trainName = trainName;
    }

    public final String getValidName() {
        return this.validName;
    }

    public final void setValidName(final String validName) {
        this.validName = validName;
    }

    public final Boolean isUseLessThanTest() {
        // Follows the same rule as isDepthSupported: Y means true and anything else false.
        return "Y".equals(this.useLessThanTest);
    }

    public final void setUseLessThanTest(final Boolean useLessThanTest) {
        // Both false and null clear the column to null.
        this.useLessThanTest =
                null != useLessThanTest && useLessThanTest.booleanValue() ? "Y" : null;
    }

    public final void setUseLessThanTest(final String useLessThanTest) {
        // Case-sensitive like setDepthSupported, so lowercase y is treated as no.
        this.useLessThanTest =
                null != useLessThanTest && "Y".equals(useLessThanTest) ? "Y" : null;
    }
}
