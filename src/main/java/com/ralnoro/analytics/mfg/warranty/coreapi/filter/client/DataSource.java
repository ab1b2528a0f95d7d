package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.io.Serializable;
import java.util.Date;

/**
 * An object representing a source of warranty claim/transaction data.
 */
public final class DataSource implements Serializable, Comparable {

    /**
     * Shares this serial version value with the other classes in this package.
     */
    private static final long serialVersionUID = 16448L;

    //
    // Instance attributes
    // 
    private DataSourceGroup _group;
    private ID _id;
    private String _label;
    private Date _warehouseRefreshDate;
    private Date _etlRefreshDate;

    /**
     * Class constructor to create an instance of this class. Do not call 
     * directly. 
     */
    public DataSource(ID groupId, String groupLabel, ID id, String label
        , WarrantyType wrtyType, Date warehouseRefreshDate, Date etlRefreshDate) {

        // The group is built here from the parts passed in. Group label and warranty type are
        // carried along but play no part in equality, which uses only the group ID.
        _group = new DataSourceGroup(groupId, groupLabel, wrtyType);
        _id = id;
        _label = label;
        _warehouseRefreshDate = warehouseRefreshDate;
        _etlRefreshDate = etlRefreshDate;
    }

    /**
     * Returns a reference to the object that represents the collection of which 
     * this specific data source is a member.
     */
    public DataSourceGroup getGroup() {
        return _group;
    }

    /**
     * Returns the unique identifier for the collection of which this specific 
     * data source is a member. A shortcut method for <code>getGroup().getId()</code>.
     */
    public ID getGroupId() {
        return _group.getId();
    }

    /**
     * Returns the unique identifier for this data source.     
     */
    public ID getId() {
        return _id;
    }

    /**
     * Returns the label for this data source.     
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the type of warranty data in this data source.
     */
    public WarrantyType getWarrantyType() {
        return _group.getWarrantyType();
    }

    /**
     * Returns the date on which the data was last refreshed to the Warranty Data Warehouse
     * summary tables. This may be <code>null</code>.
     * 
     * @return the warehouse refresh date, or <code>null</code>.
     */
    public Date getWarehouseRefreshDate() {
        return _warehouseRefreshDate;
    }

    /**
     * Returns the date on which the data was last refreshed to the Warranty Data Warehouse
     * summary tables by the external ETL process. This may be <code>null</code>.
     * 
     * @return the ETL refresh date, or <code>null</code>.
     */
    public Date getETLRefreshDate() {
        return _etlRefreshDate;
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
     * returned as <code>31 * (31 * 7 + id.hashCode()) + group.hashCode()</code>.
     *
     * @return The hash code value for this object.
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hash uses the same two parts as equals, so equal instances hash alike. Example: id hash
        // 1 and group hash 2 give 31 * (31 * 7 + 1) + 2 = 6760.
        int hash = 7;
 
        hash = 31 * hash + _id.hashCode();
        hash = 31 * hash + _group.hashCode();

        return hash;
    }

    /**
     * Returns true if and only if the ID and group of this instance are equal 
     * to the ID and group of the instance <code>obj</code> passed as the 
     * argument.
     *
     * @param obj The instance against which this instance is to be tested for
     *     equality.
     */
    public boolean equals(Object obj) {
        boolean retcode = false;

        if (obj instanceof DataSource) {
            // Label, refresh dates and warranty type are ignored. Two sources with the same ID but
            // in different groups are not equal.
            retcode = _id.equals(((DataSource) obj)._id)
                && _group.equals(((DataSource) obj)._group);
        }

        return retcode;
    }

    //
    // java.lang.Comparable interface method.
    // 
    public int compareTo(Object obj) {
        // Orders by group first, then by source ID, which matches equals. A non-DataSource
        // argument throws ClassCastException.
        int gc = _group.compareTo(((DataSource) obj)._group);
        
        if (gc == 0){
        	return _id.compareTo(((DataSource) obj)._id);
        }
        else{
        	return gc;
        }
    }

}
