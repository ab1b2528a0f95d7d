package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.Rectangle;
import java.util.Vector;

/**
 *	The ControlLimitsElement creates and stores the control limits calculated
 *	for a Shewhart Control Chart.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
	// ShewhartOverlayInterface
	protected boolean updateData, updateLayout, updateLimits, updateGraph;
	protected double responseMin, responseMax;
		
	// Limit line fields
	protected boolean linesOn, sigmaLegendOn;
	public boolean testSegmentsOn;
	public String[] testLabels;
		
	private boolean limitsOn;
	private int schemeType;

	// Sigma Legend
	protected Vector sigmaLegend;
		
	// ControlLimits Zone fields 
	public String[] zoneLabels = new String[6], zoneValStr = new String[6], zoneLabValStr = new String[6];
	protected Rectangle[] zoneLabelsBox = new Rectangle[6], zoneValStrBox = new Rectangle[6], zoneLabValStrBox = new Rectangle[6];

	// Phase Legend
	protected boolean[] phaseLimitsOn;
	protected int[][] nPhaseLimits = new int[3][];

	// Range fields
	protected IndexInfo[][] indices = new IndexInfo[3][];
	
	// Response data
	protected double [][] response;
	
	// Variable fields; band indices are 0 = UCL, 1 = LCL, 2 = CTL
	protected Object processVar, subgrpVar, subgrpNVar, limitNVar, testLabelVar;
	protected Object[] bandVar = new Object[3];
	protected double[] bandValue = new double[3], bandMin = new double[3], bandMax = new double[3];
	protected boolean[] bandOn = new boolean[3], bandVary = new boolean[3];
	protected double alpha,sigma, subgrpN, limitN, limitNMin, limitNMax;
	protected boolean varying;
	
	// Reference fields
	private double originX;
	
	// Component fields;
	protected ShewhartComponent shewhart = null;
	protected ShewhartChart chart = null;
	protected Vector varyRef;
	
	// Graphics fields
	protected TransformInterface trans = null;
	protected Axes xAxis = null, yAxis = null;
	protected DataFilterReadInterface dataFilter;
	protected boolean connectAcrossPages;
	protected int compX,compY,compWidth,compHeight;
		
	// Test fields
	protected TestSegment[] testSegments, test1Segments;
	protected int[] nData = new int[3];
	protected int nObs,nTestSegments,nTest1Segments,nTest1, clipN;
	protected boolean lineOut;

	
	/**
	 * iLimit uses the band numbering 0 = UCL, 1 = LCL, 2 = CTL.
	 */
	public void setIndices(int iLimit, IndexInfo[] index) { indices[iLimit] = index; }
	
	/**
	 *	Sets the LCL
	 */
	public boolean setLCL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(1,variableId,label,dataLabels,legendLabel); }
	public boolean setLCL(Object variableId, String label) { return setBand(1,variableId,label); }
	public boolean setLCL(Object variableId) { return setBand(1,variableId); }

	public void setLCL(double value) { setBand(1,value); }
	public void setLCL(double value, String label) { setBand(1,value,label); }
	public void setLCLLabel(String label) { setBand(1,label); }

	/**
	 *	Gets the LCL
	 */
	public Object getLCL() { return bandVar[1]==null? new Double(bandValue[1]): bandVar[1]; }
	public double getLCL(int igrp) { 
		double lcl;
		// A constant band returns its stored value. A varying band is read for this subgroup, and
		// a band variable unknown to the filter gives NaN.
		if (!bandVary[1]) return bandValue[1];
		else {
			int lclId = dataFilter.getVariableIndex(bandVar[1]);
			lcl = (lclId==-1)? Double.NaN: dataFilter.getNumericValue(lclId,igrp); 
			return lcl;
		}
	}

	/**
	 *	Sets the UCL
	 */
	public boolean setUCL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(0,variableId,label,dataLabels,legendLabel); }
	public boolean setUCL(Object variableId, String label) { return setBand(0,variableId,label); }
	public boolean setUCL(Object variableId) { return setBand(0,variableId); }

	public void setUCL(double value) { setBand(0,value); }
	public void setUCL(double value, String label) { setBand(0,value,label); }

	public void setUCLLabel(String label) { setBand(0,label); }

	/**
	 *	Gets the UCL
	 */
	public Object getUCL() { return bandVar[0]==null? new Double(bandValue[0]): bandVar[0]; }
	public double getUCL(int igrp) { 
		double ucl;
		if (!bandVary[0]) return bandValue[0];
		else {
			int uclId = dataFilter.getVariableIndex(bandVar[0]);
			ucl = (uclId==-1)? Double.NaN: dataFilter.getNumericValue(uclId,igrp); 
			return ucl;
		}
	}

	/**
	 *	Sets the CTL
	 */
	public boolean setCTL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(2,variableId,label,dataLabels,legendLabel); }
	public boolean setCTL(Object variableId, String label) { return setBand(2,variableId,label); }
	public boolean setCTL(Object variableId) { return setBand(2,variableId); }

	public void setCTL(double value) { setBand(2,value); }
	public void setCTL(double value, String label) { setBand(2,value,label); }

	public void setCTLLabel(String label) { setBand(2,label); }

	/**
	 *	Gets the CTL
	 */
	public double getCTL(int igrp) { 
		double ctl;
		if (!bandVary[2]) return bandValue[2];
		else {			
			int ctlId = dataFilter.getVariableIndex(bandVar[2]);
			ctl = (ctlId==-1)? Double.NaN: dataFilter.getNumericValue(ctlId,igrp); 
			return ctl;
		}
	}

	/**
	 *	Sets the alpha
	 */
	public boolean setAlpha(Object val) { 
		boolean rc=false;
		// A String must name a variable the filter verifies and is then given the role. A Double
		// is taken as the value, and any other type, such as Integer, changes nothing and returns
		// false.
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val,"Alpha"); rc=true; } }
		else if (val instanceof Double) { this.alpha = ((Double) val).doubleValue(); rc=true; }
		return rc;
	}
	public void setAlpha(double alpha) { this.alpha = alpha; }

	/**
	 *	Sets the sigma
	 */
	public boolean setSigmas(Object val) { 
		boolean rc=false;
		// This accepts the same types as setAlpha, with the role named "Sigmas".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "Sigmas"); rc=true; } }
		else if (val instanceof Double) { sigma = ((Double) val).doubleValue(); rc=true; }
		return rc;
	}
	public void setSigmas(double sigmas) { this.sigma = sigmas; }
	/**
	 *	Sets the subgroup N
	 */
	public boolean setSubgrpN(Object val) { 
		boolean rc = false;
		// This accepts the same types as setAlpha, with the role named "SubgrpN".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "SubgrpN"); rc = true; } }
		else if (val instanceof Double) { subgrpN = ((Double) val).doubleValue(); rc=true; }
		return rc; }
	public void setSubgrpN(double subgrpN) { this.subgrpN = subgrpN; }
	public String getSubgrpNVar() { return (String) subgrpNVar; }
	
	/**
	 *	Sets the limit N
	 */
	public boolean setLimitN(Object val) { 
		boolean rc = false;
		// This accepts the same types as setAlpha, with the role named "LimitN".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "LimitN"); rc = true; } }
		else if (val instanceof Double) { limitN = ((Double) val).doubleValue(); rc=true; }
		return rc; }
	public void setLimitN(double limitN) { this.limitN = limitN; }
	public String getLimitNVar() { return (String) limitNVar; }
	
	/**
	 *	Sets the axes
	 */
	public void setAxis(Axes axis, int dimension) { if (dimension==1) xAxis = axis; else yAxis = axis; }

	public boolean isUpdateDataRequired() { return updateData; }
	public boolean isUpdateLayoutRequired() { return updateLayout; }
	public boolean isUpdateLimitsRequired() { return updateLimits; }
	public boolean isUpdateGraphRequired() { return updateGraph; }
	
	public void setUpdateDataRequired(boolean ivalue) { updateData = ivalue; }
	public void setUpdateLayoutRequired(boolean ivalue) { updateLayout = ivalue; }
	public void setUpdateLimitsRequired(boolean ivalue) { updateLimits = ivalue; }
	public void setUpdateGraphRequired(boolean ivalue) { updateGraph = ivalue; }

	/**
	 * Builds the limit bands, reference lines, response data and test segments from the data filter.
	 *
	 * @return true if the data was rebuilt, false if there is no data filter or no update is required
	 */
	public boolean build(Object bldPtr) {
		if (dataFilter==null) return false;
		if (!updateData) return false;
	
		nObs = dataFilter.getNumberObservations(subgrpVar);
		
		// summarize all the input Ranges to determine if any of them vary
		summarize();

		BlockLegendElement phase = shewhart.getPhaseLegend();
		if ((phase != null) && (phase.usePhaseLimits())) {
			initPhaseLimitsOn();
			nPhaseLimits[0] = initPhaseBands(0);
			nPhaseLimits[1] = initPhaseBands(1);
			nPhaseLimits[2] = initPhaseBands(2);
			initVaryRefLines(true);
		} else {
			// A null phaseLimitsOn marks the single set of limits, as opposed to per-phase limits.
			phaseLimitsOn = null;
			nData[0] = initBand(0);
			nData[1] = initBand(1);
			nData[2] = initBand(2);
			initVaryRefLines(false);
		}
		
		// Star charts, box charts and join type 2 do not join subgroups across pages. This choice
		// also decides which list getOutOfControlPoints walks.
		connectAcrossPages = (chart.isStarChart() || chart.isBoxChart() || chart.joinType==2)?
			false: true;
		
		response = initResponse();
		
		if (testSegmentsOn) {
			testSegments = initTestSegments();
			nTestSegments = (testSegments==null)?0:testSegments.length;
		}

		// The out-of-control count is redone on every build. Test 1 segments exist only when
		// lineOut is set and at least one point is out.
		nTest1 = getOutOfControlN();
		if ((lineOut) && (nTest1 > 0)) {
			test1Segments = initTest1Segments();
			nTest1Segments = (test1Segments==null)?0:test1Segments.length;
		}
		else {
			test1Segments = null;
			nTest1Segments = 0;
		}

		// Clearing the data flag and requesting layout hands the work on to buildJ2D. Until
		// updateData is set again, later calls return false.
		updateData = false;
		setUpdateLayoutRequired(true);
		
		return true;
	}
	
	/**
	 *	Sizes the limit, sigma legend, reference and zone labels.
	 */
	public boolean buildJ2D(Object obj) {
		// The range getters pass null here, so they stop at this check without sizing anything.
		if (obj==null) return false;
		if (!updateLayout) return false;
		if (!limitsOn) return false;

		sizeLimitLabels(obj);
		// sigmaLegend must already hold a Vector here, even when it is empty.
		if (sigmaLegend.size()>0) sizeSigmaLegend(obj);
		if (varyRef!=null) sizeVaryRefLabels(obj);
		
		sizeZoneLabels(obj, zoneLabels, zoneLabelsBox);
		sizeZoneLabels(obj, zoneValStr, zoneValStrBox);
		sizeZoneLabels(obj, zoneLabValStr, zoneLabValStrBox);

		// Layout is done, so limit computation and drawing are requested next.
		setUpdateLayoutRequired(false);
		setUpdateLimitsRequired(true);
		setUpdateGraphRequired(true);

		return true;
	}
	
	public void setBounds(Rectangle r) { setBounds(r.x,r.y,r.width,r.height); }

	public void setBounds(int x, int y, int width, int height) {
		compX = x; compY = y; compWidth = width; compHeight = height;
	}
	
	/**
	 *	Summarize input Ranges to determine if any of them vary
	 */
	protected void summarize() {
		if (limitNVar==null) { limitNMin=limitN; limitNMax=limitN; }
		// Limit sizes vary only when min and max differ. Without a limit N variable both equal
		// limitN, so varying is false.
		varying = (limitNMin != limitNMax)? true: false;
		
		Object value;
		double d0, d1;
		for (int iBand=0; iBand<3; iBand++) {
			// Min, max and the vary flag are reset on every pass, so bands switched off since the
			// last build keep NaN extremes.
			bandMin[iBand] = Double.NaN;
			bandMax[iBand] = Double.NaN;
			bandVary[iBand] = false;
			if (bandVar[iBand]==null) {
				value = new Double(bandValue[iBand]);
				// A constant band feeds the y range only while lines are on and that band is
				// shown.
				if ((linesOn) && (bandOn[iBand])) updateMinMax(value,iBand);
			} else {
				int varId = dataFilter.getVariableIndex(bandVar[iBand]);
				d0 = dataFilter.getNumericValue(varId,0L);					
				for (int i=0; i<nObs; i++) {
					d1 = dataFilter.getNumericValue(varId,i);					
					if ((linesOn) && (bandOn[iBand])) updateMinMax(d1,iBand);
					// NaN never equals itself, so a NaN limit value marks the band as varying. A
					// single observation also counts as varying, so its value is read per subgroup
					// instead of being stored in bandValue.
					if ((d1 != d0) || (nObs == 1)) bandVary[iBand] = true;
					d0 = d1;
				}
				// Only a band whose values were all equal gets here, so the last value stands for
				// every subgroup. With nObs 0 the loop is skipped and the value read at
				// observation 0 is kept.
				if (!bandVary[iBand]) bandValue[iBand] = d0;
			}
		}
	}
	
	public void setSigmaLegend(boolean val) { sigmaLegendOn=val; }
	
	public void setSigmaLegend(String[] labels) {
		// Each setter replaces the whole legend. Null and empty labels are dropped, so the legend
		// may end up empty.
		sigmaLegend.removeAllElements();
		for (int i=0; i<labels.length; i++)
			if ((labels[i]!=null) && (labels[i].length()>0) && (!labels[i].equals(""))) {
				sigmaLegend.add(labels[i]);
			}
	}
	
	public void setSigmaLegend(String posLabel) {
		sigmaLegend.removeAllElements();
		sigmaLegend.add(posLabel);
	}
	
	public void setSigmaLegend(String posLabel, String negLabel) {
		sigmaLegend.removeAllElements();
		sigmaLegend.add(posLabel);
		sigmaLegend.add(negLabel);
	}
	
	public void setLimitNMin(double val) { limitNMin=val; }
	public void setLimitNMax(double val) { limitNMax=val; }
	
	/**
	 * A NaN limitN is taken to mean the limits vary by subgroup.
	 */
	protected boolean varyingLimits() { build(Boolean.TRUE); buildJ2D(null); return Double.isNaN(limitN); }
	public boolean hasVaryingLimits() { return Double.isNaN(limitN); }
	
	protected void updateMinMax(Object value, int index) {
		if (!(value instanceof Number)) return;

		updateMinMax(((Number)value).doubleValue(),index);
	}
	
	protected void updateMinMax(double value, int index) {
		// NaN values are ignored. The first real value seeds both min and max.
		if (Double.isNaN(value)) return;
			
		if (Double.isNaN(bandMin[index])) bandMin[index] = value;
		else if (value < bandMin[index]) bandMin[index] = value;
			
		if (Double.isNaN(bandMax[index])) bandMax[index] = value;
		else if (value > bandMax[index]) bandMax[index] = value;
	}
	
	public double getMinX(boolean overlayVars) { return Double.NaN; }
	public double getMaxX(boolean overlayVars) { return Double.NaN; }

	/**
	 *	Determines and returns the Y minimum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display in pixels.
	 *
	 *	@return the minimum Y value in pixels.
	 */
	public double getMinYScreen(boolean all) { // min of range = max of value
		build(Boolean.TRUE); buildJ2D(null);
		double max;
		int iBand;
		
		// set max to some max range
		if (bandOn[0]) { max=bandMin[0]; iBand=1; }
		else if (bandOn[1]) { max=bandMin[1]; iBand=2; }
		else if (bandOn[2]) { max=bandMin[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) max = Math.max(max,bandMax[iBand]);
		if (all) max = Math.max(max,responseMax);

		double[] temp = new double[3];
		trans.project(0d,max,0d,temp);
		max = temp[1];
		
		return max;
	}
	
	/**
	 *	Determines and returns the Y maximum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display in pixels.
	 *
	 *	@return the maximum Y value in pixels.
	 */
	public double getMaxYScreen(boolean all) { // max of range = min of value
		build(Boolean.TRUE); buildJ2D(null);
		double min;
		int iBand;
		
		// set min to some max range
		if (bandOn[0]) { min=bandMax[0]; iBand=1; }
		else if (bandOn[1]) { min=bandMax[1]; iBand=2; }
		else if (bandOn[2]) { min=bandMax[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) min = Math.min(min,bandMin[iBand]);
		if (all) min = Math.min(min,responseMin);

		double[] temp = new double[3];
		trans.project(0d,min,0d,temp);
		min = temp[1];
		
		return min;
	}
	
	/**
	 *	Determines and returns the Y minimum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display.
	 *
	 *	@return yMin	the minimum Y value
	 */
	public double getMinYData(boolean all) { // min of range = min of value
		build(Boolean.TRUE); buildJ2D(null);
		double min;
		int iBand;
		
		// set min to some max range
		if (bandOn[0]) { min=bandMin[0]; iBand=1; }
		else if (bandOn[1]) { min=bandMin[1]; iBand=2; }
		else if (bandOn[2]) { min=bandMin[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) min = Math.min(min,bandMin[iBand]);
		if (all) min = Math.min(min,responseMax);
		
		return min;
	}
	
	/**
	 *	Determines and returns the Y maximum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display.
	 *
	 *	@return yMax	the maximum Y value
	 */
	public double getMaxYData(boolean all) { // max of range = max of value
		build(Boolean.TRUE); buildJ2D(null);
		double max;
		int iBand;
		
		// set all to some max range
		if (bandOn[0]) { max=bandMax[0]; iBand=1; }
		else if (bandOn[1]) { max=bandMax[1]; iBand=2; }
		else if (bandOn[2]) { max=bandMax[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) max = Math.max(max,bandMax[iBand]);
		if (all) max = Math.max(max,responseMin);

		return max;
	}
	
	public SubgrpInfo getSubgrpInfo(int i, Object labelVar, boolean clip) {
		SubgrpInfo out = getSubgrpInfo(i, labelVar);
		if (!clip) return out;
		out.y = clipResponse(out.y);
		return out;
	}
	public SubgrpInfo getSubgrpInfo(int i) { return getSubgrpInfo(i, null); }

	public int getPrevSubgrp(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		return(subgrp.getPrevSubgrp());
	}

	public SubgrpInfo getPrevSubgrpInfo(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		int jgrp = subgrp.getPrevSubgrp();
		// -1 means there is no previous subgroup, and null is returned then.
		return (jgrp == -1) ? null : getSubgrpInfo(jgrp);
	}

	public int getNextSubgrp(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		return(subgrp.getNextSubgrp());
	}

	public SubgrpInfo getNextSubgrpInfo(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		int jgrp = subgrp.getNextSubgrp();
		// -1 means there is no next subgroup, and null is returned then.
		return (jgrp == -1) ? null : getSubgrpInfo(jgrp);
	}

	public SubgrpInfo getSubgrpInfo(int i, Object labelVar) {
		dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		int ctlId = dataFilter.getVariableIndex(bandVar[2]);
		dataFilter.isNumericVariable(subgrpVar);
		
		double x = shewhart.getSubgrp(i);
		
		double y = dataFilter.getNumericValue(yId, i);
		// Each limit is the stored constant unless summarize found that band varying.
		double lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
		double ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 
		double ctl = (!bandVary[2]) ? bandValue[2]: dataFilter.getNumericValue(ctlId,i); 
		String label = null;
		
		if (labelVar != null) {
			// Formatted labels are trimmed, so padding from the format is removed.
			label = dataFilter.getFormattedValue(labelVar,i,null).trim();
		} else if (testLabels != null) {
		}
		
		return(new SubgrpInfo(i, x, y, lcl, ucl, ctl, label));
	}
		
	public int getOutOfControlN() {
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);

		double y, lcl, ucl;
		int nOut = 0;

		for (int i=0; i<nObs; i++) {
			y = dataFilter.getNumericValue(yId, i);
			lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
			ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 

			// Comparisons are strict and any NaN compares false. With lcl 2 and ucl 8, y 8 is not
			// counted and y 8.1 is.
			if ((y < lcl) || (y > ucl)) nOut++;
		}

		return(nOut);
	}

	private int getSubgrpIndex(double val) {
		int xId = dataFilter.getVariableIndex(subgrpVar);
		boolean numeric = dataFilter.isNumericVariable(subgrpVar);
		double x;
		
		if (numeric) {
			for (int i=0; i<nObs; i++) {
				x = dataFilter.getNumericValue(xId, i);
				// Matching is exact, and the first matching subgroup wins. Without a match the
				// result is -1.
				if (val == x) return(i);
			}
			return(-1);
		}
		
		// Non-numeric subgroups are mapped to an index by the ShewhartComponent.
		int i = (int) shewhart.getSubgrp(val);
		return(i);
	}
	
	public SubgrpInfo[] getOutOfControlPoints() {
		dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		int ctlId = dataFilter.getVariableIndex(bandVar[2]);
		int labelId = (testLabelVar != null) ? dataFilter.getVariableIndex(testLabelVar) : -1;
		dataFilter.isNumericVariable(subgrpVar);
		
		double x, y, ucl, lcl, ctl;
		String label;
		int nOut = 0;
		int i=0;
	
		int nPts = nObs;
		nPts = (connectAcrossPages) ? applySupersetList(): applySubsetList();

		// The array is sized for every point and then copied into an array of exact length. When
		// nothing is out, an empty array is returned, never null.
		SubgrpInfo[] temp = new SubgrpInfo[nPts];
	
		for (i=0; i<nPts; i++) {
			x = shewhart.getSubgrp(i);
			y = dataFilter.getNumericValue(yId, i);
			// scheme type 2 skips points at or beyond the origin
			if ((schemeType == 2) && (!Double.isNaN(originX)) && (x >= originX)) continue;

			lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
			// A missing LCL becomes the lowest double, so that side can never flag a point; the
			// same holds for a missing UCL below.
			if (Double.isNaN(lcl)) lcl = -Double.MAX_VALUE;
			ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 
			if (Double.isNaN(ucl)) ucl = Double.MAX_VALUE;
			ctl = (!bandVary[2]) ? bandValue[2]: dataFilter.getNumericValue(ctlId,i); 

			if ((y < lcl) || (y > ucl)) {
				label = null;
				
				// A label variable wins over the fixed test labels, and only the first fixed label
				// is used. With neither, the label stays null.
				if (labelId > -1)
					label = dataFilter.getFormattedValue(testLabelVar,i,null).trim();
				else if (testLabels != null)
					label = testLabels[0];

				// The stored limits are the replaced extremes, not NaN, when a limit was missing.
				temp[nOut++] = new SubgrpInfo(i, x, y, lcl, ucl, ctl, label);
			}
		}

		SubgrpInfo[] out = new SubgrpInfo[nOut];

		for (i=0; i<nOut; i++)
			out[i] = temp[i];


		temp = null;

		return(out);
	}
	
	/**
	 *	Counts the responses that fall outside the y axis range
	 */
	protected int clipResponses() {
		// clipResponse adds to clipN, so the count must be reset here. Direct calls to
		// clipResponse also add to it.
		clipN = 0;
		
		for (int i=0; i<nObs; i++) clipResponse(i);
		return clipN;
	}

	/**
	 *	Clips the Response Data to the size and scale of the display
	 *
	 *	@return the response clipped to the y axis range
	 */
	protected double clipResponse(int i) {
		double yAxisMin,yAxisMax,y;
		// The axis end points are read on every call, so clipping follows the current axis scale.
		double[] endPoint = yAxis.getEndPoint(false,false);
		yAxisMin = endPoint[0];
		yAxisMax = endPoint[1];

		y = response[i][1];
		
		// With an axis of 0 to 10, y 12 becomes 10 and clipN rises by one. A NaN y fails both
		// tests and is returned unchanged and uncounted.
		if(y < yAxisMin) { y = yAxisMin; clipN++; }
		else if(y > yAxisMax) { y = yAxisMax; clipN++; }
		
		return(y);
	}
}
