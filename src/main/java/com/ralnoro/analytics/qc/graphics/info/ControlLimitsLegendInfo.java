package com.ralnoro.analytics.qc.graphics.info;

import java.text.AttributedString;
import java.util.Vector;

/**
 * This class groups the properties and variables needed to render the supplemental legends
 *
 *
 */
public class ControlLimitsLegendInfo {
	/** format string for sigma value, indexed by lower, upper (default)*/
	public String[] sigmaLegend = new String[2];

	public boolean showSLegend;//sigma
	public boolean showNLegend;//N
	public boolean showNMarkers;
	public boolean showParmLegend;

	public String type; // type of chart (e.g. XbarR)
	public String subChar; // substitute character in formats
	public String repChar; // replacement character in formats
	public String nLegend; //subgroup sizes
	public boolean allN;
	public double weight; // weight value
	public double span; // span value
	public String scheme; // scheme name
	public String parmLegend; // parameter legend text
	/**
	 * parmLegendAttributes and parmLegendAS hold styling for parmLegend, so they must be kept in
	 * step with its text.
	 */
	public Vector parmLegendAttributes;
	public AttributedString parmLegendAS;
	public double mu0, sigma0, delta, shift, beta;
	public double h,hScaled,k,kScaled,kAdjust;
	public int origin;
	public double originX,originY,headStart;
	public double winsor,arlOut,arlIn,target,lsl,usl;
	/**
	 * alphaVar and sigmasVar name variables, while alpha and sigmas hold single values.
	 */
	public String alphaVar;
	public double alpha;
	public String sigmasVar;  // variable for n-sigma control limits
	public double sigmas; // number of sigmas for control limits
	public String subgrpNVar; // subgroup sizes variable
	public String limitNVar; // limit size variable
	/**
	 * Both are declared double even though they are sizes.
	 */
	public double limitN, subgrpN; // limit size, and subgroup size
	public double minN, maxN; // minimum and maximum subgroup size

	// Sigma legend for lower/upper (default) limits with attributes

	public Vector[] sigmaLegendAttributes = new Vector[2];
}
