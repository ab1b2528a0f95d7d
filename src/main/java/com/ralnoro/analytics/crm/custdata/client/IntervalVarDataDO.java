package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;

public class IntervalVarDataDO extends VarDataDO {

    private static final long serialVersionUID = 1L;

    private java.util.List _countList = new java.util.ArrayList();
    private java.util.List _valueList = new java.util.ArrayList();;
    
    /**
     * Get _countList
     * @return _countList as a List
     */
    public java.util.List getCountList() {
        return _countList;
    }

    /**
     * Set _countList
     * @param List
     */
    public void setCountList(java.util.List list) {
        this._countList = list;
    }

    /**
     * Get _valueList
     * @return _valueList as a List
     */
    public java.util.List getValueList() {
        return _valueList;
    }

    /**
     * Set _valueList
     * @param List
     */
    public void setValueList(java.util.List list) {
        this._valueList = list;
    }

    /**
     * Returns a clone of this object, copying the version numbers and the
     * count and value lists.
     */
    public Object clone() {
        IntervalVarDataDO obj = null;
        try {
            obj = (IntervalVarDataDO) super.clone();
        }
        catch (CloneNotSupportedException e) {
            obj = new IntervalVarDataDO();
        }
        finally {
            obj.setVersionNumber(getVersionNumber()); // copy version #
  
            try {
            	obj.setOldVersionNumber(getOldVersionNumber()); // Copy old version #        
            } catch(ApplicationException ae) {
            	try {
            		obj.setOldVersionNumber("");
            	} catch(ApplicationException fooey) {}
            }
            	
            // Each list is copied shallowly, so the copy gets a new ArrayList holding the same
            // elements. The cast means any list that is not an ArrayList throws
            // ClassCastException. A null list is skipped, leaving the copy's field unchanged.
            java.util.List countList = getCountList();
            if (countList != null) {
                ArrayList aList = (ArrayList) ((ArrayList) countList).clone();
                obj.setCountList(aList);
            }
            java.util.List valueList = getValueList();
            if (valueList != null) {
                ArrayList aList = (ArrayList) ((ArrayList) valueList).clone();
                obj.setValueList(aList);
            }
        }
        return obj;
    }

    /**
     * Two IntervalVarDataDO objects are equal when neither their count lists
     * nor their value lists differ.
     */
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if ((obj == null) || (getClass() != obj.getClass())) { return false; }
        // object must be an IntervalVarDataDO at this point
        IntervalVarDataDO newDO = (IntervalVarDataDO) obj;

        return !(isValueChanged(newDO.getCountList(), _countList) ||
                 isValueChanged(newDO.getValueList(), _valueList));
    }

}
