/*
 * Key pairing an initial flow ID with a linked flow ID, with equals and hashCode both built from
 * the two IDs.
 */
package com.ralnoro.analytics.crm.flow;

public class LinkedFlowMapKey {
	private String _initialFlowID;
	private String _linkedFlowID;
	
	public LinkedFlowMapKey(String initialFlowID, String linkedFlowID) {
		setInitialFlowID(initialFlowID);
		setLinkedFlowID(linkedFlowID);
	}
	
	public String getInitialFlowID() {
		return _initialFlowID;
	}

	public void setInitialFlowID(String initialFlowID) {
		this._initialFlowID = initialFlowID;
	}

	public String getLinkedFlowID() {
		return _linkedFlowID;
	}

	public void setLinkedFlowID(String linkedFlowID) {
		this._linkedFlowID = linkedFlowID;
	}

	@Override
	public boolean equals(Object objectToCompare)
	{
		// Equal only when all four IDs are non-null and both pairs match, so a key with a null ID
		// is not equal even to itself.
		if (    (objectToCompare != null)
		    && (objectToCompare instanceof LinkedFlowMapKey)
		    && (this.getInitialFlowID() != null)
		    && (this.getLinkedFlowID() != null)
		    && (((LinkedFlowMapKey)objectToCompare).getInitialFlowID() != null)
		    && (((LinkedFlowMapKey)objectToCompare).getLinkedFlowID() != null)
		    && (this.getInitialFlowID().equals(((LinkedFlowMapKey)objectToCompare).getInitialFlowID()))
		    && (this.getLinkedFlowID().equals(((LinkedFlowMapKey)objectToCompare).getLinkedFlowID())) ) 
			return true;
		   else
			return false;
	}
	
	@Override
	public int hashCode()
	{
		// A null ID becomes the text "null" in the concatenation, so this never throws; pairs like
		// "ab","c" and "a","bc" share a hash yet stay unequal.
		String concatKey = _initialFlowID + _linkedFlowID;
		int hash = concatKey.hashCode();
		return hash;
	}
	
	public String getLoggingString() {
		String concatKey = "initial " + _initialFlowID + " linked " + _linkedFlowID ;
		return concatKey;
	}
}
