package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.log4j.Logger;

/**
 * Root object of the user types implementing enumeration-typed properties.
 * <p>
 * Note: This object returns a true value from equality checks when the corresponding fields of its subclasses equate
 * to each other.
 */
@MappedSuperclass
public abstract class EnumerationEntity extends AbstractEntity {

    /** The unique serial identifier for this {@code Serializable} class. */
    private static final long serialVersionUID = 4706082744524739147L;

    /** The I18N resource name of the user type. */
    @Column(name="i18n_key_nm", nullable=false, length=100, unique=true)
    private String i18nTag = null;

    /** The internal name of the user type. */
    @Column(name="internal_nm", nullable=false, length=100, unique=true)
    private String internalName = null;

    /**
     * Creates a new instance of <i>this</i> class.
     */
    public EnumerationEntity() {
        // Every subclass logs under the EnumerationEntity logger name, not its own.
        super(Logger.getLogger(EnumerationEntity.class));
    }

    /*
     * This auto-generated method ensures that the expected uniqueness restriction of the database is enforced across
     * Java objects. The combination of fields are determined here to define uniqueness. This means that subclasses
     * <b>MUST NOT</b> use any other field values to help in determining object identity.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.i18nTag == null) ? 0 : this.i18nTag.hashCode());
        result = prime * result + ((this.internalName == null) ? 0 : this.internalName.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.factoryminer.persistence.entity.AbstractEntity#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Relies on super.equals to reject unrelated types. Two different subclasses with equal
        // superclass state and equal names therefore compare as equal.
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof EnumerationEntity)) {
            return false;
        }
        final EnumerationEntity other = (EnumerationEntity) obj;
        if (this.i18nTag == null) {
            if (other.i18nTag != null) {
                return false;
            }
        } else if (!this.i18nTag.equals(other.i18nTag)) {
            return false;
        }
        if (this.internalName == null) {
            if (other.internalName != null) {
                return false;
            }
        } else if (!this.internalName.equals(other.internalName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return toString(new StringBuilder(512)).toString();
    }

    /**
     * Appends after the superclass text, so the result begins with whatever super.toString writes.
     */
    @Override
    public StringBuilder toString(StringBuilder bldr) {
        bldr = super.toString(bldr);
        //@formatter:off
        bldr.append("EnumerationEntity:(")
            .append("i18nTag=").append(this.i18nTag).append(", ")
            .append("internalName=").append(this.internalName).append(")");
        //@formatter:on
        return bldr;
    }

    /**
     * These accessors are final so subclasses cannot change how the two identity fields are read
     * or written.
     */
    public final String getI18nResourceName() { return this.i18nTag; }

    public final void setI18nResourceName(String resourceName) { this.i18nTag = resourceName; }

    public final String getInternalName() { return this.internalName; }

    public final void setInternalName(String internalName) { this.internalName = internalName; }
}
