package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.io.Serializable;

/**
 * An object representing a collection of sources of warranty claim/transaction 
 * data. Groups have ID and labels and are associated to one and only one type
 * of warranty data.
 */
public final class DataSourceGroup implements Serializable, Comparable {

    private static final long serialVersionUID = 16448L;

    //
    // Instance attributes
    // 
    private ID _id;
    private String _label;
    private WarrantyType _wrtyType;

    /**
     * Class constructor to create an instance of this class. Do not call 
     * directly. 
     */
    public DataSourceGroup(ID id, String label, WarrantyType wrtyType) {
        // Fields are stored as given and never checked for null. A null ID makes equals, hashCode
        // and compareTo throw.
        _id = id;
        _label = label;
        _wrtyType = wrtyType;
    }

    /**
     * Returns the unique identifier for the collection of which this specific 
     * data source is a member. 
     */
    public ID getId() {
        return _id;
    }

    /**
     * Returns the label for the collection of which this specific 
     * data source is a member. 
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the type of warranty data in this data source.
     */
    public WarrantyType getWarrantyType() {
        return _wrtyType;
    }

    /**
     * Converts this instance to an instance of <code>java.lang.String</code>.
     * 
     * @return A <code>java.lang.String</code> instance representation of this
     *     instance, i.e., {@link #getLabel()}.
     */
    public String toString() {
        return getLabel();
    }

    /**
     * Returns the hash code value for this object. The hash code value is 
     * the hash code of the ID's internal representation.
     *
     * @return The hash code value for this object.
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes the ID's internal representation, while equals and compareTo call the ID's own
        // equals and compareTo.
        return _id.getInternalRep().hashCode();
    }

    /**
     * Returns <code>true</code> if and only if the ID of this instance is 
     * equal to the ID of the instance <code>obj</code> passed as the argument.
     *
     * @param obj The instance against which this instance is to be tested for
     *     equality.
     */
    public boolean equals(Object obj) {
        boolean retcode = false;

        if (obj instanceof DataSourceGroup) {
            // Only the ID counts. Label and warranty type are ignored, so groups with the same ID
            // are equal whatever their labels.
            retcode = _id.equals(((DataSourceGroup) obj)._id);
        }

        return retcode;
    }

    //
    // java.lang.Comparable interface method.
    // 
    public int compareTo(Object obj) {
        // Ordering is by ID alone and throws ClassCastException for any other type.
        return _id.compareTo(((DataSourceGroup) obj)._id);
    }

}
