/*
 * Extends the inherited variable metadata with five factory settings: role, level, order,
 * transformation method and imputation method. Equality and hashing look only at the keys of these
 * five settings, compared without regard to letter case, and ignore every inherited field. So two
 * variables with different names but the same settings are equal. hashCode passes each key through
 * keyHash so that keys equal under equalsIgnoreCase give the same hash, keeping the two methods
 * consistent.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * SAS variable metadata with the factory settings role, level, order, transformation and
 * imputation.
 */
@XmlRootElement(name = "factoryVariableMetadata")
@XmlAccessorType(value = XmlAccessType.PROPERTY)
public class FactoryVariableMetadata extends SASVariableMetadata {
    // Defaults
    private Role role = new Role();

    /**
     * Only role starts with an object; level, order, transformation and imputation stay null until
     * their setters run.
     */
    private Level level;

    private Order order;

    private TransformationMethod transformationMethod;

    private Imputation imputationMethod;

    // Constants
    private static final String TO_STRING = 
        "factoryVariableMetadata:{%s, role=%s, level=%s, order=%s, transformationMethod=%s, imputationMethod=%s}";

    public FactoryVariableMetadata() {
        super();
    }

    @Override
    public List<Link> getLinks() {
        return super.getLinks();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String out = String.format(TO_STRING, super.toString(), this.role, this.level,
            this.order, this.transformationMethod, this.imputationMethod);
        return out;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
        boolean retValue = true;

        // Any object that is not a FactoryVariableMetadata, null included, is unequal. Otherwise
        // the keys are compared in the order role, level, order, transformation, imputation, and
        // the first mismatch decides.
        if (other instanceof FactoryVariableMetadata) {
            final FactoryVariableMetadata that = (FactoryVariableMetadata) other;
            if (!this.role.getKey().equalsIgnoreCase(that.role.getKey())) {
                retValue = false;
            } else if (!this.level.getKey().equalsIgnoreCase(that.level.getKey())) {
                retValue = false;
            } else if (!this.order.getKey().equalsIgnoreCase(that.order.getKey())) {
                retValue = false;
            } else if (!this.transformationMethod.getKey().equalsIgnoreCase(
                that.transformationMethod.getKey())) {
                retValue = false;
            } else if (!this.imputationMethod.getKey().equalsIgnoreCase(
                that.imputationMethod.getKey())) {
                retValue = false;
            }
        } else {
            retValue = false;
        }

        return retValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines the five key hashes with the usual multiply-by-31 scheme; a null setting
        // contributes the same 0 as a null key.
        int result = keyHash(this.role == null ? null : this.role.getKey());
        result = 31 * result + keyHash(this.level == null ? null : this.level.getKey());
        result = 31 * result + keyHash(this.order == null ? null : this.order.getKey());
        result = 31 * result + keyHash(
            this.transformationMethod == null ? null : this.transformationMethod.getKey());
        result = 31 * result + keyHash(
            this.imputationMethod == null ? null : this.imputationMethod.getKey());
        return result;
    }

    /**
     * Hashes a key like String.hashCode but on case-folded characters, so 'AB' and 'ab' both give
     * 31 * 97 + 98 = 3105. A null or empty key gives 0.
     */
    private static int keyHash(final String key) {
        int hash = 0;
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                // Folding through upper case and then lower case maps characters that
                // equalsIgnoreCase treats as equal to one value.
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
            }
        }
        return hash;
    }

    public final Role getRole() {
        return this.role;
    }

    public final void setRole(Role role) {
        this.role = role;
    }

    public final Level getLevel() {
        return this.level;
    }

    public final void setLevel(Level level) {
        this.level = level;
    }

    public final Order getOrder() {
        return this.order;
    }

    public final void setOrder(Order order) {
        this.order = order;
    }

    public final TransformationMethod getTransformationMethod() {
        return this.transformationMethod;
    }

    public final void setTransformationMethod(TransformationMethod transformationMethod) {
        this.transformationMethod = transformationMethod;
    }

    public final Imputation getImputationMethod() {
        return this.imputationMethod;
    }

    public final void setImputationMethod(Imputation imputationMethod) {
        this.imputationMethod = imputationMethod;
    }

}
