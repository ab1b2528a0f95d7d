/*
 * Holds one block's label, two subgroup values, two indices and a group number, with NaN and -1
 * marking values not yet set.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

public class BlockDataInfo {
	  public String label;
	  public double[] subgrp = new double[2];
	  public int[] index = new int[2];
	  public int igrp;

	  public BlockDataInfo() {
	    label = null;
	    subgrp[0] = Double.NaN;
	    subgrp[1] = Double.NaN;
	    index[0] = -1;
	    index[1] = -1;
	    igrp = 0;
	  }
}
