package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

/*
 * Tags intended to be visible nodes in a selection tree.
 * The combination of getInternalName and toString map to the 
 * "cards" of a Card View. E.g., a Optimization Type of SMDATA and Apply Scaling.
 * This pair together define a panel for view for the user. 
 * 
 */
public interface DualAlias {
   /** 
    *  A generic identifier for this property group that is 
    *  the same even encountered in different model types.
    *  E.g., "PROPERTY_NONE".
    */
	String getInternalName();
    /**
     * A human consumable string that identifies this property. 
     * E.g., "No fitting necessary."
     */
    String toString();
}
