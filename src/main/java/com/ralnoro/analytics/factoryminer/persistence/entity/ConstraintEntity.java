package com.ralnoro.analytics.factoryminer.persistence.entity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.annotations.GenericGenerator;

/**
 * Represents a constraint on the algorithm flow properties that are part of
 * template generation or flow run execution.
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate=true, dynamicInsert=true)
@Table(name="sas_wfm_constraint")
public class ConstraintEntity extends AbstractAuditEntity {

    /** The serial version unique identifier for this class. */
    private static final long serialVersionUID = -4499846641886648946L;

    /** The excludeMin keyword mask value to signal that exclude min is enabled. */
    private static final int excludeMinSetMask = 0x0001;

    /** The excludeMax keyword mask value to signal that exclude max is enabled. */
    private static final int excludeMaxSetMask = 0x0002;

    /** The excludeMinUnset keyword mask value to unset the exclude min keyword. */
    private static final int excludeMinUnsetMask = 0xFFFE;

    /** The excludeMaxUnset keyword mask value to unset the exclude max keyword. */
    private static final int excludeMaxUnsetMask = 0xFFFD;

    /** The value of this constraint's primary key field */
    @Id
    @GeneratedValue(generator="uuid")
    @GenericGenerator(name="uuid", strategy="uuid")
    @Column(name="sas_wfm_constraint_id", nullable=false, length=32)
    private String id;

    /** The choices that belong to this constraint. */
    @OneToMany(fetch=FetchType.EAGER, mappedBy="parentConstraint", cascade=CascadeType.ALL, orphanRemoval=true)
    private List<ChoiceEntity> choices = null;

    /** The type of the constraint, either "range" or "choice". */
    @Column(name="type_cd", nullable=false, length=10)
    private String type = null;

    /** The keyword flags to change the behavior of the constraint. */
    @Column(name="flags_no", nullable=true)
    private int flags = 0;

    /** The minimum value of the constraint. */
    @Column(name="min_txt", nullable=true, length=100)
    private String min = null;

    /** The maximum value of the constraint. */
    @Column(name="max_txt", nullable=true, length=100)
    private String max = null;

    /**
     * The integer format follows the JVM default locale, so the digit symbols in stored text
     * depend on it. The decimal format uses the root locale, so stored decimals use a dot.
     * Both instances are shared and not thread-safe; synchronize on them when formatting.
     */
    public static final NumberFormat INTEGER_NUMBER_FORMAT = NumberFormat.getInstance();

    public static final NumberFormat DECIMAL_NUMBER_FORMAT = NumberFormat.getInstance(Locale.ROOT);

    static {
        // Grouping is off so stored text has no separators, e.g. 1234567 becomes "1234567", not
        // "1,234,567".
        INTEGER_NUMBER_FORMAT.setMaximumIntegerDigits(99);
        INTEGER_NUMBER_FORMAT.setParseIntegerOnly(true);
        INTEGER_NUMBER_FORMAT.setGroupingUsed(false);
        // The default allows only 3 fraction digits, so without this 0.12345 would be stored
        // rounded as "0.123". Values with more than 50 fraction digits are still rounded.
        DECIMAL_NUMBER_FORMAT.setMaximumIntegerDigits(50);
        DECIMAL_NUMBER_FORMAT.setMaximumFractionDigits(50);
        DECIMAL_NUMBER_FORMAT.setGroupingUsed(false);
    }

    /**
     * Creates a new instance of {@code ConstraintEntity}.
     */
    public ConstraintEntity() {
        super(Logger.getLogger(ConstraintEntity.class));
    }

    /**
     * Hashes every mutable field, including the choices list. Changing any of them while the
     * entity sits in a hash-based collection makes it unfindable there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.choices == null) ? 0 : this.choices.hashCode());
        result = prime * result + this.flags;
        result = prime * result + ((this.max == null) ? 0 : this.max.hashCode());
        result = prime * result + ((this.min == null) ? 0 : this.min.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        return result;
    }

    /**
     * Compares the same fields that hashCode mixes in. Keep both methods in step when adding a
     * field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof ConstraintEntity)) {
            return false;
        }
        final ConstraintEntity other = (ConstraintEntity) obj;
        if (this.choices == null) {
            if (other.choices != null) {
                return false;
            }
        } else if (!this.choices.equals(other.choices)) {
            return false;
        }
        if (this.flags != other.flags) {
            return false;
        }
        if (this.max == null) {
            if (other.max != null) {
                return false;
            }
        } else if (!this.max.equals(other.max)) {
            return false;
        }
        if (this.min == null) {
            if (other.min != null) {
                return false;
            }
        } else if (!this.min.equals(other.min)) {
            return false;
        }
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        return true;
    }

    @Override
    public String getId() { return id; }

    @Override
    public void setId(String id) { this.id = id; }

    @Override
    protected String getClassName() { return ConstraintEntity.class.getSimpleName(); }

    @Override
    public String toString() { return toString(new StringBuilder(1024)).toString(); }

    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        //@formatter:off
        bldr.append(this.flags).append(", ");
        bldr.append((this.min!=null)?this.min:"null").append(", ");
        bldr.append((this.max!=null)?this.max:"null").append(", ");
        bldr.append((this.type!=null)?this.type:"null").append(", ");
        // Checks isInitialized first so printing reports "Not Initialized" instead of forcing the
        // collection to load.
        bldr.append((this.choices==null)?"No Choices":(Hibernate.isInitialized(this.choices))?this.choices.toString():"Not Initialized").append("}");
        //@formatter:on
        return bldr;
    }

    public List<ChoiceEntity> getChoices() { return this.choices; }

    public void setChoices(List<ChoiceEntity> choices) { this.choices = choices; }

    public String getType() { return this.type; }

    /**
     * Both type checks return false while type is still null.
     */
    public boolean isTypeChoice() { return "choice".equals(this.type); }

    public boolean isTypeRange() { return "range".equals(this.type); }

    /**
     * Type is set only to the literals "range" or "choice" here, which fit the 10-character
     * column.
     */
    public void setTypeAsRange() { this.type = "range"; }

    public void setTypeAsChoice() { this.type = "choice"; }

    public int getFlags() { return this.flags; }

    /**
     * Bit 0 (value 1) means exclude min and bit 1 (value 2) means exclude max, so flags 3 has both
     * set.
     */
    public boolean isExcludeMinEnabled() { return ((this.flags & excludeMinSetMask) > 0); }

    public boolean isExcludeMaxEnabled() { return ((this.flags & excludeMaxSetMask) > 0); }

    /**
     * Sets the keyword to be assigned to the {@code flags} field of this class.<br>
     * <ul>
     * <li>0: No flags enabled</li>
     * <li>1: Exclude the minimum value of the range</li>
     * <li>2: Exclude the maximum value of the range</li>
     * <li>3: Exclude both the minimum and maximum values of the range</li>
     * </ul>
     *
     * @param flags The bit-sized value of all flags to be enabled. These should never be outside the range of 0 to 3.
     */
    public void setFlags(int flags) {
        // Anything outside 0..3, including negatives, is rejected and the current flags stay
        // unchanged.
        int maxValue = 3; // equivalent of 11 in bits
        if (flags >= 0 && flags <= maxValue) {
            this.flags = flags;
        } else {
            throw new IllegalArgumentException("The flag keyword attempting to be assigned is outside the range of 0 to " + maxValue);
        }
    }

    /** Enables the exclude the maximum value of the range flag, without changing other flags bit values */
    public void setExcludeMax() { this.flags |= excludeMaxSetMask; }

    /** Enables the exclude the minimum value of the range flag, without changing other flags bit values */
    public void setExcludeMin() { this.flags |= excludeMinSetMask; }

    /** Disables the exclude the maximum value of the range flag, without changing other flags bit values */
    public void unsetExcludeMax() { this.flags &= excludeMaxUnsetMask; }

    /** Disables the exclude the minimum value of the range flag, without changing other flags bit values */
    public void unsetExcludeMin() { this.flags &= excludeMinUnsetMask; }

    public String getMin() { return this.min; }

    /**
     * Sets the string value of the minimum constraint range value. The string is stored, but is first
     * checked to be a valid integer or double. An exception is thrown if the value is not valid.
     *
     * @param min The string value of the minimum constraint range value.
     */
    public void setMin(String min) {
        // Null is stored as is. Any text Integer.valueOf accepts is also accepted by
        // Double.valueOf, so the fallback only rethrows NumberFormatException. For example "abc"
        // throws and the old min is kept. Double.valueOf also accepts forms such as "1e3", "NaN"
        // and " 2 ", which are stored unchanged.
        if (null != min) {
            try { Double.valueOf(min); }
            catch (NumberFormatException e) { Integer.valueOf(min); }
        }
        this.min = min;
    }

    /**
     * Sets the string value of the minimum constraint range value. The final string
     * will be null if the given value is {@code null}.
     *
     * @param min The string value of the minimum constraint range value.
     */
    public void setMin(Integer min) { this.min = getAsString(min); }

    /**
     * Sets the string value of the minimum constraint range value. The final string
     * will be null if the given value is {@code null}.
     *
     * @param min The string value of the minimum constraint range value.
     */
    public void setMin(BigDecimal min) { this.min = getAsString(min); }

    public String getMax() { return this.max; }

    /**
     * Sets the string value of the maximum constraint range value. The string is stored, but is first
     * checked to be a valid integer or double. An exception is thrown if the value is not valid.
     *
     * @param max The string value of the maximum constraint range value.
     */
    public void setMax(String max) {
        // Same check as setMin(String): unparseable text throws NumberFormatException and leaves
        // max unchanged.
        if (null != max) {
            try { Double.valueOf(max); }
            catch (NumberFormatException e) { Integer.valueOf(max); }
        }
        this.max = max;
    }

    /**
     * Sets the string value of the maximum constraint range value. The final string
     * will be null if the given value is {@code null}.
     *
     * @param max The string value of the maximum constraint range value.
     */
    public void setMax(Integer max) { this.max = getAsString(max); }

    /**
     * Sets the string value of the maximum constraint range value. The final string
     * will be null if the given value is {@code null}.
     *
     * @param max The string value of the maximum constraint range value.
     */
    public void setMax(BigDecimal max) { this.max = getAsString(max); }

    /**
     * Trailing zeros are dropped, e.g. new BigDecimal("2.50") is stored as "2.5". Null yields
     * null.
     */
    private static String getAsString(BigDecimal value) {
        String formattedValue = null;
        if (null != value) {
            synchronized (DECIMAL_NUMBER_FORMAT) {
                formattedValue = DECIMAL_NUMBER_FORMAT.format(value);
            }
        }
        return formattedValue;
    }

    /**
     * Null yields null. Otherwise plain digits with no grouping, e.g. 1000000 becomes "1000000".
     */
    private static String getAsString(Integer value) {
        String formattedValue = null;
        if (null != value) {
            synchronized (INTEGER_NUMBER_FORMAT) {
                formattedValue = INTEGER_NUMBER_FORMAT.format(value);
            }
        }
        return formattedValue;
    }
}
