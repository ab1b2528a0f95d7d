package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.TestInfo;
import com.ralnoro.analytics.qc.graphics.info.ZoneInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface
{
	protected boolean sigmaLegendOn = false;
	protected Vector sigmaLegend;
	protected boolean linesOn;	// show limit lines?
	public boolean labelsOn;	// show limit labels?
	public boolean testSegmentsOn;	// show test color segments?
	public boolean testLabelsOn;	// show test letter labels?
	public boolean testLabelBox;	// show test letter labels in box?
	public String[] testLabels;	// test labels
	public Exception[] testExceptions;
	public int testMax;		// maximum number of tests displayed
	protected boolean fillIn = false;
	protected boolean fillOut = false;

	private String limitScheme;

	protected boolean zonesOn = false;	// show stddev zone lines ?
	protected double zoneStdDev;
	protected boolean zoneLinesOn = false;
	protected boolean zoneLabelsOn;
	protected boolean zoneValuesOn = false;
	protected boolean zoneIndependent = false;
	protected int zoneValuePos = 0;

	/**
	 * Six zone slots, filled by the 1-based index carried in the zone spec.
	 */
	public String[] zoneLabels = new String[6];
	public double[] zoneValues = new double[6];
	public String[] zoneValStr = new String[6];
	public String[] zoneLabValStr = new String[6];

	private int nDec;		// decimal places
	private int ctlSymbol;

	private double weight;
	private double span;
	private double mu0;
	private double sigma0;
	private double delta;
	private double shift;
	private double beta;
	private double hParm;
	private double hScaled;
	private double kParm;
	private double kScaled;
	private int origin;
	private double headStart;
	private double winsor;
	private double arlOut;
	private double arlIn;

	private double target;
	private double lsl;
	private double usl;

	protected ShewhartComponent shewhart = null;
	protected ResourceBundle qcrb = null;

	protected Axes yAxis = null;

	// process variable
	protected Object processVar = null;
	// subgroup variable
	protected Object subgrpVar = null;

	// limitN subgroup variable
	protected Object limitNVar = null;
	// alpha variable
	protected Object alphaVar = null;
	// sigma variable
	protected Object sigmaVar = null;

	protected Object testPatternVar = null;
	protected Object testFlagVar = null;
	protected Object testLabelVar = null;

	/**
	 * Slot order is UCL, LCL, CTL, as used by saveLimitsAsXML.
	 */
	protected Object[] bandVar = new Object[3];
	protected double[] bandValue = new double[3];
	protected boolean[] bandOn = new boolean[3];

	// limit data
	protected double[][][] data = new double[3][][];

	// current value for limitN
	protected double limitN;
	// ... for alpha
	protected double alpha;
	// ... for sigma
	protected double sigma;
	// min number of limit subgroups
	protected double limitNMin;
	// max number of limit subgroups
	protected double limitNMax;
	// number of test exceptions
	protected int nTestExceptions;

	protected String[] bandLabel = new String[3];

	protected int nObs = 0;
	protected boolean lineOut = false;

	protected DataFilterReadInterface dataFilter;
	protected int currentSubsetType;

	public boolean[] tests;

	protected boolean applyXML(TestInfo spec,Hashtable context)
	{
		// empty spec element, apply defaults
		String dfltLabel = ResourceLoader.getResourceString(qcrb,"ShewhartTests.TestLabel.txt",null);

		// With no spec, eight default labels are built by replacing the first '#' in the resource
		// text with 1 through 8. All other test settings are left as they are.
		if ( spec == null )
		{
			testLabels = new String[8];
			for ( int i = 0; i < testLabels.length ; i++)
				testLabels[i] = dfltLabel.replaceFirst("#",Integer.toString(i+1));
			return true;
		}

		// assign roles
		if ( spec.patternVar != null )
			setRole(spec.patternVar,"TestPattern");
		if ( spec.flagVar != null )
			setRole(spec.flagVar,"TestFlag");
		if ( spec.labelVar != null )
			setRole(spec.labelVar,"TestLabel");
	
		// assign attributes
		testSegmentsOn = spec.show;
		testLabelsOn = spec.show;
		testLabelBox = spec.labelBox;
		testMax = spec.max;

		String[] labels = spec.labels;
		// Blank or null labels are filled in place in spec.labels, the same array that becomes
		// testLabels below.
		if ( labels != null )
			for ( int i = 0; i < labels.length; i++)
			{
				String label = labels[i];
				if ( label == null || label.length() == 0 )
					labels[i] = dfltLabel.replaceFirst("#",Integer.toString(i+1));
			}

		// The offset is zero, so exception bounds keep the spec's group numbers unchanged.
		int igrpLower = 0;

		testLabels = spec.labels;
		nTestExceptions = spec.exceptions.length;

		testExceptions = new Exception[nTestExceptions];

		for (int i = 0; i < nTestExceptions; i++)
		{
			Exception ex = new Exception();
			ex.code = spec.exceptions[i].code;
			ex.label = spec.exceptions[i].label;
			ex.first = spec.exceptions[i].igrpFirst - igrpLower;
			ex.last = spec.exceptions[i].igrpLast - igrpLower;
			testExceptions[i] = ex;
		}

		int n = spec.on.length;
		tests = new boolean[n];
		for (int i = 0; i < n; i++)
			tests[i] = spec.on[i];

		return true;
	}

	/**
	 * The filter gets the new list before the component applies it. The subset type and
	 * observation count are read afterwards, so they reflect the new list.
	 */
	private int applySubsetList()
	{
		int[] list = shewhart.getSubsetList();

		dataFilter.setSubsetList(list);

		shewhart.applySubsetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	private int applySupersetList()
	{
		int[] list = shewhart.getSupersetList();

		dataFilter.setSubsetList(list);

		shewhart.applySupersetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	/**
	 * A null list lifts the filter's subset, so every observation is counted.
	 */
	private int applyNullList()
	{
		dataFilter.setSubsetList(null);

		shewhart.applySupersetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	/**
	 * The first and last list entries are taken as the bounds, so the list must be in ascending
	 * order. A null list means all observations.
	 */
	public int getSubsetListMin()
	{
		int[] list = (int[])dataFilter.getSubsetList();
		return list == null ? 0 : list[0];
	}

	public int getSubsetListMax()
	{
		int[] list = (int[])dataFilter.getSubsetList();
		// With no list this returns nObs, one past the last index, while getSubsetRange returns
		// nObs-1.
		return list == null ? nObs : list[list.length-1];
	}

	public int[] getSubsetRange()
	{
		int[] r = new int[2];

		int[] list = (int[])dataFilter.getSubsetList();

		if ( list == null )
		{
			r[0] = 0;
			r[1] = nObs -1;
		}
		else
		{
			r[0] = list[0];
			r[1] = list[list.length-1];
		}

		return r;
	}

	protected boolean applyXML(ZoneInfo spec,Hashtable context)
	{
		if ( spec == null ) return true;

		zonesOn = spec.show;
		zoneLinesOn = spec.showLines;
		zoneLabelsOn = spec.showLabels;
		zoneValuesOn = spec.showValues;

		zoneStdDev = spec.stdDev;
		zoneValuePos = spec.position;
		zoneIndependent = spec.independent;

		for ( int i = 0; i < 6; i++ )
		{
			// Each spec entry carries a 1-based slot number, so entries can arrive in any order;
			// an index outside 1 to 6 throws ArrayIndexOutOfBoundsException.
			int j = spec.index[i] - 1;

			zoneLabels[j] = spec.label[i];
			zoneValues[j] = spec.value[i];
			zoneValStr[j] = spec.valstr[i];
			// A NaN value shows the label alone. Otherwise position 2 puts the value first: label
			// "A" and value "1.5" give "1.5   A" there and "A   1.5" for any other position.
			if ( Double.isNaN(zoneValues[j]) )
				zoneLabValStr[j] = zoneLabels[j];
			else
				zoneLabValStr[j] = zoneValuePos == 2 ? zoneValStr[j] + "   " + zoneLabels[j] : zoneLabels[j] + "   " + zoneValStr[j];
		}

		return true;
	}

	// XML methods

	public Element saveAsXML(Hashtable context)
	{
		Element rc = saveLimitsAsXML(context);

		return rc;
	}

	public Element saveLimitsAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		Element rc = ParserUtils.newElement(context,"ControlLimits");

		// This flag is written as "true"/"false"; the other flags use "1"/"0".
		rc.setAttribute("showLimits",Boolean.toString(linesOn));
		rc.setAttribute("showLabels",labelsOn ? TRUE : FALSE);
		rc.setAttribute("NDec",Integer.toString(nDec));
		rc.setAttribute("inFill",fillIn ? TRUE : FALSE);
		rc.setAttribute("outFill",fillOut ? TRUE : FALSE);

		// Band slots are 0 = UCL, 1 = LCL and 2 = CTL. A variable takes precedence over a
		// constant, and a NaN constant is left out.
		rc.setAttribute("showLCL",bandOn[1] ? TRUE : FALSE);
		if (bandLabel[1] != null)
			rc.setAttribute("LCLLabel",bandLabel[1]);
		if (bandVar[1] != null)
			rc.setAttribute("LCLVar",bandVar[1].toString());
		else if (!Double.isNaN(bandValue[1]) )
			rc.setAttribute("LCL",Double.toString(bandValue[1]));

		rc.setAttribute("showCTL",bandOn[2] ? TRUE : FALSE);
		if (bandLabel[2] != null)
			rc.setAttribute("CTLLabel",bandLabel[2]);
		if (bandVar[2] != null)
			rc.setAttribute("CTLVar",bandVar[2].toString());
		else if (!Double.isNaN(bandValue[2]) )
			rc.setAttribute("CTL",Double.toString(bandValue[2]));

		rc.setAttribute("showUCL",bandOn[0] ? TRUE : FALSE);
		if (bandLabel[0] != null)
			rc.setAttribute("UCLLabel",bandLabel[0]);
		if (bandVar[0] != null)
			rc.setAttribute("UCLVar",bandVar[0].toString());
		else if (!Double.isNaN(bandValue[0]) )
			rc.setAttribute("UCL",Double.toString(bandValue[0]));

		rc.setAttribute("CTLSymbol",ShewhartSymbol.getName(ctlSymbol));

		rc.setAttribute("medCentral",FALSE);
		rc.setAttribute("lineType",TRUE);

		// NaN marks an unset parameter, and unset parameters are omitted from the element.
		if (!Double.isNaN(weight))
			rc.setAttribute("weight",Double.toString(weight));
		if (!Double.isNaN(span))
			rc.setAttribute("span",Double.toString(span));
		if (limitScheme != null)
			rc.setAttribute("scheme",limitScheme);
		if ( !Double.isNaN(mu0) )
			rc.setAttribute("mu0",Double.toString(mu0));
		if ( !Double.isNaN(sigma0) )
			rc.setAttribute("sigma0",Double.toString(sigma0));
		if ( !Double.isNaN(delta) )
			rc.setAttribute("delta",Double.toString(delta));
		if ( !Double.isNaN(shift) )
			rc.setAttribute("shift",Double.toString(shift));
		if ( !Double.isNaN(beta) )
			rc.setAttribute("beta",Double.toString(beta));
		if ( !Double.isNaN(hParm) )
			rc.setAttribute("h",Double.toString(hParm));
		if ( !Double.isNaN(hScaled) )
			rc.setAttribute("hScaled",Double.toString(hScaled));
		if ( !Double.isNaN(kParm))
			rc.setAttribute("k",Double.toString(kParm));
		if ( !Double.isNaN(kScaled))
			rc.setAttribute("kScaled",Double.toString(kScaled));
		if ( !Double.isNaN(origin) )
			rc.setAttribute("origin",Double.toString(origin));
		if ( !Double.isNaN(headStart) )
			rc.setAttribute("headStart",Double.toString(headStart));
		if ( !Double.isNaN(winsor) )
			rc.setAttribute("winsor",Double.toString(winsor));
		if ( !Double.isNaN(arlOut) )
			rc.setAttribute("ARLOut",Double.toString(arlOut));
		if ( !Double.isNaN(arlIn) )
			rc.setAttribute("ARLIn",Double.toString(arlIn));

		if ( !Double.isNaN(target) )
			rc.setAttribute("target",Double.toString(target));
		if ( !Double.isNaN(lsl) )
			rc.setAttribute("LSL",Double.toString(lsl));
		if ( !Double.isNaN(usl) )
			rc.setAttribute("USL",Double.toString(usl));

		if (alphaVar != null )
			rc.setAttribute("alphaVar",alphaVar.toString());
		if (sigmaVar != null )
			rc.setAttribute("sigmasVar",sigmaVar.toString());	

		return rc;
	}

	public Element saveLegendAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		Element rc = ParserUtils.newElement(context,"LimitsLegend");

		rc.setAttribute("showSLegend",sigmaLegendOn ? TRUE : FALSE);
		rc.setAttribute("showNMarkers",FALSE);
		rc.setAttribute("allN",TRUE);
		rc.setAttribute("type","Sigma");
		rc.setAttribute("subChar","s");

		if ( !Double.isNaN(limitNMin))
			rc.setAttribute("minN",Double.toString(limitNMin));

		if ( !Double.isNaN(limitNMax))
			rc.setAttribute("maxN",Double.toString(limitNMax));

		// sigmaLegend must be set before saving. Its labels are written as SLabel1, SLabel2, and
		// so on.
		int n = sigmaLegend.size();

		for (int i=0; i<n; i++)
		{
			String label = (String)sigmaLegend.get(i);
			rc.setAttribute("SLabel" + (i+1),label);
		}

		if ( !Double.isNaN(alpha))
			rc.setAttribute("alpha",Double.toString(alpha));

		if ( !Double.isNaN(sigma))
			rc.setAttribute("sigmas",Double.toString(sigma));

		// A limitN variable takes precedence over the constant limitN.
		if ( limitNVar != null)
			rc.setAttribute("limitNVar",limitNVar.toString());
		else if ( !Double.isNaN(limitN))
			rc.setAttribute("limitN",Double.toString(limitN));

		return rc;
	}

	public Element saveTestsAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		// Property: TestForSpecialCauses
		Element rc = ParserUtils.newElement(context,"TestsForSpecialCauses");

		rc.setAttribute("show",testSegmentsOn ? TRUE : FALSE);

		if (testFlagVar != null )
			rc.setAttribute("flagVar",testFlagVar.toString());

		if (testPatternVar != null )
			rc.setAttribute("patternVar",testPatternVar.toString());

		if (testLabelVar != null )
			rc.setAttribute("labelVar",testLabelVar.toString());

		rc.setAttribute("flagLine",TRUE);
		rc.setAttribute("labelType",Integer.toString(0));
		rc.setAttribute("labelBox",FALSE);

		rc.setAttribute("maxTest",Integer.toString(testMax));

		Element list = ParserUtils.newElement(context,"Tests");

		// testMax sets how many Test children are written. Numbers are 1-based, and a label is
		// added only where one exists.
		for (int i = 0; i < testMax; i++)
		{
			// Property: Test
			Element value = ParserUtils.newElement(context,"Test");
			if ( value != null )
			{
				value.setAttribute("number",Integer.toString(i+1));
				if (testLabels != null && testLabels[i] != null )
					value.setAttribute("label",testLabels[i]);
				// Add Test to list
				list.appendChild(value);
			}
		}

		if ( list != null )
			// Add Test list to element
			rc.appendChild(list);

		return rc;
	}

	public Element saveZonesAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		// Property: Zones
		Element rc = ParserUtils.newElement(context,"Zones");

		rc.setAttribute("show",zonesOn ? TRUE : FALSE);
		if ( ! Double.isNaN(zoneStdDev) )
			rc.setAttribute("stdDev",Double.toString(zoneStdDev));
		rc.setAttribute("showLines",zoneLinesOn ? TRUE : FALSE);
		rc.setAttribute("showLabels",zoneLabelsOn ? TRUE : FALSE);

		rc.setAttribute("showValues",zoneValuesOn ? TRUE : FALSE);
		rc.setAttribute("position",Integer.toString(zoneValuePos));

		return rc;
	}

	//--------------------------------------------------------------------
	// test exception interval
	public class Exception
	{
		/**
		 * first and last hold the spec's group numbers minus the offset used in applyXML.
		 */
		public int number;
		public char code;
		public String label;
		public int first;
		public int last;
	}

	//--------------------------------------------------------------------
	// subgroup information
	public class SubgrpInfo
	{
		/**
		 * subgrp indexes the filtered data. subgrpPrev and subgrpNext are -1 when no neighbour
		 * with data exists.
		 */
		public int subgrp;
		public int subgrpPrev;
		public int subgrpNext;
		public int linePattern;
		public double x;
		public double y;
		public double yc;
		public double lcl;
		public double ucl;
		public double ctl;
		public boolean outOfControl;
		public boolean runsTest;
		public boolean cout;
		public boolean testFirst;
		public boolean testLast;
		public boolean clipped;
		public boolean aboveMidpoint;
		public String label;
		public boolean isLabeled;

		public SubgrpInfo()
		{
		}

		public SubgrpInfo(int inSubgrp,double inX,double inY,double inLCL,double inUCL,double inCTL,String inLabel)
		{
			subgrp = inSubgrp;
			x = inX;
			y = inY;
			lcl = inLCL;
			ucl = inUCL;
			ctl = inCTL;
			label = inLabel;
			isLabeled = false;
			testFirst = false;
			testLast = false;
			// Only values strictly outside the limits count. A value equal to a limit is in
			// control, and a NaN limit never flags. cout also needs lineOut.
			outOfControl = y < lcl || y > ucl;
			cout = outOfControl & lineOut;

			// check for test exception range end
			int igrpLower = getSubsetListMin();

			for (int i = 0; i < nTestExceptions; i++)
			{
			    	// subgrp counts from the start of the current subset, while exception bounds
			    	// hold absolute group numbers. Adding the subset minimum converts the index
			    	// before comparing.
			    	int igrp = subgrp + igrpLower;
			    	if ( igrp == testExceptions[i].last )
			    	{
			        	testLast = true;
			        	break;
			    	}
			}

			/////////////////////////////////////////////////////////////////////

			double prevX = Double.NaN;
			double nextX = Double.NaN;
			double prevY = Double.NaN;
			double nextY = Double.NaN;

			// walk backwards to previous subgroup
			subgrpPrev = -1;
			subgrpNext = -1;

			// Missing process values (NaN) are skipped, so the neighbours are the nearest
			// subgroups with data. subgrpPrev and subgrpNext stay -1 when there is none.
			for (int i = subgrp - 1; i >= 0; i--)
			{
				double d = dataFilter.getNumericValue(processVar,i);
				if ( !Double.isNaN(d) )
				{
					prevY = d;
					prevX = shewhart.getSubgrp(i);
					subgrpPrev = i;
					break;
				}
			}

			// walk forwards to next subgroup
			for (int i = subgrp + 1; i < nObs; i++)
			{
				double d = dataFilter.getNumericValue(processVar,i);
				if ( !Double.isNaN(d) )
				{
					nextY = d;
					nextX = shewhart.getSubgrp(i);
					subgrpNext = i;
					break;
				}
			}

			// Calculate current line segment angles
			double[] range = yAxis.getMinMaxTickMarkValues();
			double nTicks = yAxis.getNumberMajorTicks();
			double inc = (range[1]-range[0])/(nTicks-1);
			// Flatness is judged against one hundredth of a major tick interval: ticks from 0 to
			// 100 with 11 major ticks give inc 10 and fuzz 0.1. The axis needs at least two major
			// ticks, or the divisor is zero.
			double fuzz = inc/100;

			if ( !Double.isNaN(prevY) && !Double.isNaN(nextY))
			{
				double dyPrev = Math.abs(y-prevY);
				double dyNext = Math.abs(y-nextY);
				// Pattern 0 means level on both sides. 5 and 7 mean level before, then rising or
				// falling. 6 and 8 mean level after, having come from below or from above. 1 to 4
				// cover the four non-level turns.
				if ( dyPrev <= fuzz )
					linePattern = dyNext <= fuzz ? 0 : ( y < nextY ? 5 : 7);
				else if ( dyNext <= fuzz )
					linePattern = dyPrev <= fuzz ? 0 : ( y > prevY ? 6 : 8);
				else
					linePattern = prevY < y ? ( y < nextY ? 3 : 2 ) : ( y < nextY ? 1 : 4);
			}
			else if ( Double.isNaN(nextY))
			{
				double dyPrev = Math.abs(y-prevY);
				linePattern = dyPrev <= fuzz ? 0 : ( y > prevY ? 6 : 8);
			}
			else if ( Double.isNaN(prevY))
			{
				double dyNext = Math.abs(y-nextY);
				linePattern = dyNext <= fuzz ? 0 : ( y < nextY ? 5 : 7);
			}
			else
				linePattern = 0;

			/////////////////////////////////////////////////////////////////////

			double slope = (nextY-prevY)/(nextX-prevX);
			double intercept = prevY - slope*prevX;
			double testY = slope*inX + intercept;
			if ( ( linePattern == 4 || linePattern == 3 ) && y <= testY && y >= testY )
			{
	
			}

			double [] endPoints = yAxis.getEndPoint(false,false);

			double yAxisMin = endPoints[0];
			double yAxisMax = endPoints[1];

			// yc is y clamped to the axis end points for drawing; clipped records that the clamp
			// happened.
			if ( y < yAxisMin)
			{
				yc = yAxisMin;
				clipped = true;
			}
			else if ( y > yAxisMax )
			{
				yc  = yAxisMax;
				clipped = true;
			}
			else
			{
				yc = y;
				clipped = false;
			}

			// Without a central line, the reference is the middle of the tick range: ticks from 10
			// to 30 give 20.
			if ( Double.isNaN(ctl))
			{
				double yMidPt = range[0] + (range[1]-range[0])/2.0; 
				aboveMidpoint = y > yMidPt;
			}
			else
				aboveMidpoint = y > ctl;
		}

		public int getNextSubgrp()  {  return subgrpNext;  }

		public int getPrevSubgrp()  {  return subgrpPrev;  }
	}

	//--------------------------------------------------------------------
	// test reason flag
	public class TestFlag
	{
		/**
		 * -1 and null mean no subgroup and no flag assigned.
		 */
		int subgrp = -1;
		String flag = null;
	}

	//--------------------------------------------------------------------
	// test reason segment
	public class TestSegment
	{
		/**
		 * -1 marks an unset bound.
		 */
		int first = -1;
		int last = -1;
		Color color = null;
		Color base = null;
		boolean flag = false;

		public TestSegment()
		{ }

		public TestSegment(TestSegment in)
		{
			this.first = in.first;
			this.last = in.last;
			this.color = in.color;
			this.base = in.base;
			this.flag = in.flag;
		}
	}

	//--------------------------------------------------------------------
	// zone label information
	public class ZoneLabelInfo
	{
		String[] s;
		Rectangle[] rect;
		int pos;
		int x;
		double zc;
		double[] zl;
		double dyUpper;
		double dyLower;
		boolean center;

		public ZoneLabelInfo()
		{
		}

		public ZoneLabelInfo( double zc, double[] zl, double dyUpper, double dyLower )
		{
			this.zc = zc;
			this.zl = zl;
			this.dyUpper = dyUpper;
			this.dyLower = dyLower;
		}
	}

	//--------------------------------------------------------------------
	// varying reference line

	private class VaryRefLine
	{
		protected Object var;
		protected String label;
		protected Rectangle labelBox = new Rectangle();
		protected int labelWidth;
		protected Vector pline = new Vector();
		protected double[][] data;
		protected int nData;
		protected int[] nPhaseData;
		protected double[][][] phaseData;
		protected boolean visible;
		protected double dataMin;
		protected double dataMax;

		public String getLabelString()
		{
			return label;
		}
	}

	// deactivate dead code
	private static boolean RUN_DEAD_CODE = false;

	private static final class StepType
	{
		public static final int ALIGN_LEFT = 1;
		public static final int ALIGN_CENTER = 2;
		public static final int ALIGN_RIGHT = 3;
	}

}
