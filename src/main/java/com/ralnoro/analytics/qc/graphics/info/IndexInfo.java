package com.ralnoro.analytics.qc.graphics.info;

import java.util.Vector;

/**
 * Index information for a single index value determined from an index variable
 */
public class IndexInfo {

    public static final int LABEL   = 0;
    public static final int LIMITS  = 1;
    public static final int SUBGRPN = 2;
    /**
     * N equals 3, the length of label and labelAttributes, so it is not a valid index into them.
     */
    public static final int N       = 3;

	/**
	 * first and last bound the run of observations that share this index value.
	 */
	public int first;//first observation in the index
	
	public int last;//last observation in the index
	
	public int level; // level of ranked index value

	/**
	 * Indexed by LABEL, LIMITS and SUBGRPN.
	 */
	public String[] label = new String[3];//label, limits, and sN labels
	
	public Vector[] labelAttributes = new Vector[3];

	public double limit; // limit value
	
	/** limits flag */
	public boolean limits; 
	
	/** varying flag */
	public boolean varying; 
	
}
