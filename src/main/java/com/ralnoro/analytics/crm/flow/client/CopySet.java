/*
 * Holds the list of CIIDs picked for a copy and paste, along with an auto-grouping flag; both are
 * plain serializable state set by the caller.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.CIID;

import java.io.Serializable;
import java.util.List;

/**
 * Holds CIIDs to be copied/pasted.
 */
public class CopySet implements Serializable {

    private static final long serialVersionUID = 1L;
	List<CIID> _idList;

	/**
	 * The list is kept by reference, so later changes the caller makes to it show through
	 * getIDList.
	 */
	public CopySet(List<CIID> iDList) {
		this._idList = iDList;
	}
	
	/** 
	 * @return list of CIIDs
	 */
	public List<CIID> getIDList() {
		return _idList;
	}
	
	/** 
	 * @param iDList
	 */
	public void setIDList(List<CIID> iDList) {
		this._idList = iDList;
	}

    private boolean _autoGrouping;

    public boolean isAutoGrouping() {
        return _autoGrouping;
    }

    public void setAutoGrouping(boolean autoGrouping) {
        _autoGrouping = autoGrouping;
    }
}
