/*
 * Holds control-limit display settings plus three LimitsInfo slots, which an instance initializer
 * fills eagerly; getTypeIndex maps a limit type name to its slot.
 */
package com.ralnoro.analytics.qc.graphics.info;

/**
 * Contains control limit information.
 */

public class ControlLimitsInfo {
	
	public String exVar;
	public boolean inFill;
	public boolean outFill;
	public double inFillOpacity;
	public double overlapOpacity;
	public double outFillOpacity;
	public boolean outLine;
	public boolean show;
	public boolean showLabels;
	public boolean phaseLimitLabels;
	public int phaseLimitLabelsWhen;
	
	public LimitsInfo[] limits = new LimitsInfo[3];
	{
		for (int i=0; i<3; i++)
			limits[i] = new LimitsInfo();
	}
	

       public static final int getTypeIndex(String type) {

		       // Case-insensitive: UpperControlLimit gives 0, LowerControlLimit gives 1,
		       // CentralLine gives 2, and anything else gives -1. A null type throws
		       // NullPointerException.
		       if (type.equalsIgnoreCase("LowerControlLimit")) { return 1; }
		       else if (type.equalsIgnoreCase("UpperControlLimit")) { return 0; }
		       else if (type.equalsIgnoreCase("CentralLine")) { return 2; }
                       else return -1;
        }
	
}
