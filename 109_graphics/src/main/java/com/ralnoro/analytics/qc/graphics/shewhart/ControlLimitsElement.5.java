package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface
{

	protected ShewhartComponent shewhart = null;
	protected ShewhartChart chart = null;
	protected Axes yAxis = null;
	protected Object processVar = null;
	protected Object subgrpVar = null;
	protected Object testFlagVar = null;
	protected Object testLabelVar = null;
	protected Object[]  bandVar = {null, null, null};
	protected double[]  bandValue = {0D, 0D, 0D};
	protected boolean[] bandVary = {false, false, false};
	protected double[][] response;
	protected boolean[] phaseLimitsOn;
	protected IndexInfo[][] indices = new IndexInfo[3][];
	protected double responseMin;
	protected double responseMax;
	protected boolean clipExtremes;
	protected double clipFactor;
	protected boolean phaseBreak;
	protected int nObs;
	protected Color testLineColor;
	protected DataFilterReadInterface dataFilter;
	protected boolean connectAcrossPages;
	protected Vector varyRef;		//array VaryRefLine (variable line)
	private boolean varyRefMarginLabels;
	
	public Exception[] testExceptions;
	public class Exception
	{
		public int  number;
		public char code;
		public String label;
		public int  first;
		public int  last;
	}
	
	
	public class TestFlag
	{
		int subgrp=-1;
		String flag=null;
	}
	
	public int testMax;
	
	/**
	 * A run of subgroups drawn in one color; flag marks a test run, and base keeps the ordinary
	 * join color for that run.
	 */
	public class TestSegment
	{
		public TestSegment() {}
		public TestSegment(TestSegment in) {first = in.first; last = in.last; color = in.color; base = in.base; flag = in.flag;}
		int first=-1;
		int last=-1;
		Color color=null;
		Color base=null;
		boolean flag=false;

	}
	
	private class VaryRefLine
	{
		public String getLabelString() {return label;}
		
		protected Object var;		//ref line variable or null
		protected String label;		//ref line label
		protected Rectangle labelBox = new Rectangle();
		protected int labelWidth;
		protected Vector pline = new Vector();	//set of line segments to draw
		protected double[][] data;
		protected int nData;			//no of line points
		protected int[] nPhaseData;
		protected double[][][] phaseData;
		protected boolean visible;		//label and ref line are visible
		protected double dataMin;
		protected double dataMax;
	}
	
	private void initVaryRefLines(boolean phases)
	{
		if (varyRef == null) return;
		
		int nref = varyRef.size();
		// 3 = reference labels placed in the margin
		varyRefMarginLabels = nref > 0 && chart.refLabelPos == 3;
		for ( int iref=0; iref<nref; iref++ )
		{
			VaryRefLine ref = (VaryRefLine)varyRef.get(iref);
			if (phases)	initVaryRefPhase(ref); 
			else		initVaryRef(ref); 
		}
	}
	
	private int initVaryRef(VaryRefLine ref)
	{
		return initVaryRef(ref, 0, nObs-1);
	}
	
	/**
	 * Builds the stepped polyline for one reference variable over subgroups first..last, both
	 * clamped to 0..nObs-1, and returns the number of points written.
	 */
	private int initVaryRef(VaryRefLine ref, int first, int last)
	{
		double[] d;
		double[] temp = new double[3];
		int xId = dataFilter.getVariableIndex(subgrpVar);
		if ( xId < 0 ) return 0;
		first = Math.min(nObs-1, first);
		first = Math.max(0, first);
		last  = Math.min(nObs-1, last);
		last  = Math.max(0, last);
		int nSubgrp = last - first + 1;
		// Each later subgroup adds at most two points and the first adds one, so 2*nSubgrp is
		// always enough room.
		int nPts = 2*nSubgrp;
		final int stepType = 2;
		final boolean step = true;
		double[][] pline = new double[nPts][2];
		if ( pline==null ) return 0;
		Object var = ref.var;
		int yId = dataFilter.getVariableIndex(var);
		if ( yId < 0 ) return 0;
		int i, j;
		double[] prev = new double[2];
		double half;
		if (nSubgrp == 1)
		{
			j=0;
			pline[j][0] = shewhart.getSubgrp(first);
			pline[j][1] = dataFilter.getNumericValue(yId, first);
			j++;
			pline[j][0] = shewhart.getSubgrp(last);
			pline[j][1] = dataFilter.getNumericValue(yId, last);
			j++;
		}
		else
		{
			i = first;
			temp[0] = shewhart.getSubgrp(i);
			temp[1] = dataFilter.getNumericValue(yId, i);
			if ( Double.isNaN(temp[1]) ) 
				phaseBreak = true;
			j=0;
			pline[j][0] = temp[0];
			pline[j][1] = temp[1];
			i++;
			j++;
			while ( i <= last )
			{
				prev[0] = temp[0];
				prev[1] = temp[1];
				temp[0] = shewhart.getSubgrp(i);
				temp[1] = dataFilter.getNumericValue(yId, i);
				// A missing value does not stop the line; it is stored as NaN and phaseBreak is
				// set so the drawing code can split there.
				if ( Double.isNaN(temp[1]) ) 
					phaseBreak = true;
	
				if ( step )
				{
					// A run of equal values adds no points, and only the last subgroup closes it,
					// so a flat line stays a single segment.
					if (temp[1] == prev[1])
					{
						if (i == last)
						{
							pline[j][0] = temp[0];
							pline[j][1] = temp[1];
							j++;
						}
					}
					else
					{
						switch ( stepType )
						{
						case 1:
							pline[j][0] = prev[0];
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = prev[0];
							pline[j][1] = temp[1];
							j++;
							break;
						case 2:
							// Step type 2 puts the vertical rise halfway between two subgroups,
							// e.g. values 10 at x=3 and 12 at x=4 add (3.5,10) and (3.5,12).
							half = (prev[0] + temp[0])/2.0;
							pline[j][0] = half;
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = half;
							pline[j][1] = temp[1];
							j++;
							break;
						case 3:
							pline[j][0] = temp[0];
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = temp[0];
							pline[j][1] = temp[1];
							j++;
							break;
						}
					}
				}
				else
				{
					pline[j][0] = temp[0];
					pline[j][1] = temp[1];
					j++;
				}
				i++;
			}
		}
		ref.data = pline;
		ref.nData = j;
		ref.dataMax = -Double.MAX_VALUE;
		ref.dataMin = Double.MAX_VALUE;
		for ( i=0; i<ref.nData; i++ )
		{
			ref.dataMax = Math.max(pline[i][1], ref.dataMax );
			ref.dataMin = Math.min(pline[i][1], ref.dataMin );
		}
		d = yAxis.getEndPoint(false, false);
		double yAxisMin = d[0];
		double yAxisMax = d[1];
		// The line and its label are shown only when every point lies inside the current y-axis
		// end points.
		ref.visible = ( ref.dataMin < yAxisMin ) || ( ref.dataMax > yAxisMax ) ? false : true;
		return ref.nData;
	}
	
	private void initVaryRefPhase(VaryRefLine ref)
	{
		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		ref.dataMax = -Double.MAX_VALUE;
		ref.dataMin = Double.MAX_VALUE;
		double[][][] limits = new double[nPhase][][];
		int[] nLimits = new int[nPhase];
		
		for (int iPhase=0; iPhase<nPhase; iPhase++)
		{
			ShewhartIndex index = indices[iPhase];
			if (phaseLimitsOn[iPhase])
			{
				// initVaryRef overwrites ref.data on each call, so each phase's points are copied
				// out here before the next phase runs.
				int n = initVaryRef(ref, index.first, index.last);
				nLimits[iPhase] = n;
				limits[iPhase] = new double[n][2];
				for (int i=0; i<n; i++)
				{
					limits[iPhase][i][0] = ref.data[i][0];
					limits[iPhase][i][1] = ref.data[i][1];
					ref.dataMax = Math.max(ref.data[i][1], ref.dataMax );
					ref.dataMin = Math.min(ref.data[i][1], ref.dataMin );
				}
				ref.data = null;
			}
			else
			{
				// Phases whose limits are turned off keep a null entry and a zero count, so phase
				// indices still line up with the legend.
				limits[iPhase] = null;
				nLimits[iPhase] = 0;
			}
		}
		ref.phaseData = limits;
		ref.nPhaseData = nLimits;
	}
	

	private double[][] initResponse()
	{
		double[] d;
		double[] temp = new double[3];
		int xId = dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		if ( xId < 0 || yId < 0 ) return null;
		// When lines connect across pages the superset is applied to size the points;
		// applySubsetList at the end puts the subset back.
		int nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		double[][] pline = new double[nPts][2];
		if ( pline==null ) return null;
		dataFilter.isNumericVariable(xId);
		d = yAxis.getEndPoint(false, false);
		double yAxisMin = d[0];
		double yAxisMax = d[1];
		responseMin = Double.MAX_VALUE;
		responseMax = -Double.MAX_VALUE;
		for ( int i=0; i<nPts; i++ )
		{
			boolean clipMin = false;
			boolean clipMax = false;
			boolean missing = false;
			temp[0] = shewhart.getSubgrp(i);
			temp[1] = dataFilter.getNumericValue(yId, i);
			// Missing responses stay NaN in the polyline and never affect responseMin or
			// responseMax.
			if ( Double.isNaN(temp[1]) ) 
			{
				temp[1] = Double.NaN;
				missing = true;
			}
			else if ( clipExtremes )
			{
				double diff;
				double lcl = getLCL(i);
				double ucl = getUCL(i);
				
				diff = (ucl-lcl)*clipFactor;
				double yMax = lcl + diff;
				double yMin = ucl - diff;

				if ( temp[1] > yAxisMax )
					clipMax = true;
				else if ( temp[1] < yAxisMin )
					clipMin = true;
			}
			pline[i][0] = temp[0];
			pline[i][1] = temp[1];
			if ( !missing )
			{
				// A value beyond the axis pulls the response range only out to the axis end point,
				// so one extreme point cannot widen it further.
				if ( clipMin ) 
					responseMin = yAxisMin;
				else if ( clipMax ) 
					responseMax = yAxisMax;
				else
				{
					responseMin = Math.min(responseMin, temp[1]);
					responseMax = Math.max(responseMax, temp[1]);
				}
			}
		}
		applySubsetList();
		return pline;
	}
	
	
	public boolean outOfControl(Object var, int igrp)
	{
		int yId = dataFilter.getVariableIndex(var);
		// bandVar[0] holds the upper limit and bandVar[1] the lower; a limit is read per subgroup
		// only when its bandVary entry is set, otherwise the fixed bandValue is used.
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		
		double y = dataFilter.getNumericValue(yId, igrp);
		double lcl = !bandVary[1] ? bandValue[1] : dataFilter.getNumericValue(lclId, igrp);
		double ucl = !bandVary[0] ? bandValue[0] : dataFilter.getNumericValue(uclId, igrp);
		
		// A NaN response compares false both ways, so a missing value is never out of control.
		return y<lcl || y>ucl;
	}

	
	private TestFlag[] initTestFlags()
	{
		TestFlag[] mask = null;
		int n=0;
		boolean[] ooc = new boolean[nObs];
		int idFlag = dataFilter.getVariableIndex(testFlagVar);
		// Any non-empty flag string marks a subgroup; with no flag variable or no flagged
		// subgroups the method returns null.
		if ( idFlag >= 0 )
		{
			for ( int i=0; i<nObs; i++ )
			{
				ooc[i] = false;
				String value = (String)dataFilter.getValue(idFlag, i);
				if ( ! value.equals("") )
				{
					ooc[i] = true;
					n++;
				}
			}
		}
		if ( n == 0 )
		{
			ooc = null;
			return null;
		}
		
		int idLabel = dataFilter.getVariableIndex(testLabelVar);
		mask = new TestFlag[n];
		int j=0;
		for ( int i=0; i<nObs; i++ )
		{
			if ( ooc[i] )
			{
				int pos,k;
				String test = "0";
				mask[j] = new TestFlag();
				mask[j].subgrp = i;
				// A label variable, when present, supplies the flag text directly and takes
				// precedence over decoding the flag string.
				if ( idLabel > -1 )
				{
					mask[j].flag = (String)dataFilter.getValue(idLabel, i);
				}
				else if ( idFlag > -1 )
				{
					char code;
					String value = (String)dataFilter.getValue(idFlag, i);
					k = -1;
					// The code is the first character in the first testMax positions that is
					// neither a space nor an underscore; the flag value must be at least testMax
					// characters long or substring throws.
					for ( pos=0; pos<testMax; pos++ )
					{
						test = value.substring(pos, pos+1);
						if ( !test.equals(" ") && !test.equals("_") )
						{
							k = pos;
							break;
						}
					}
					if ( k == -1 )
						mask[j].flag = null;
					else
					{
						code = value.charAt(k);
						n = testExceptions.length;
						Exception ex;
						for ( pos=0; pos<n; pos++ )
						{
							ex = testExceptions[pos];
							// The code is matched only to an exception whose last index minus one
							// equals this subgroup; with no match the flag stays null.
							if ( (i == ex.last-1) && (ex.code == code))
							{
								mask[j].flag = ex.label;
								break;
							}
						}
					}
				}
				j++;
			}
		}
		return mask;
	}
	
	
	
	/**
	 * Builds colored runs for the visible subset: test runs in testLineColor and the gaps between
	 * them in the join color, as offsets from the start of the subset.
	 */
	private TestSegment[] initTestSegments()
	{
		TestSegment seg;
		boolean addTest = false;
		Exception[] exceptions;
		int i,j;
		int nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];
		int nExcept = testExceptions.length;
		exceptions = testExceptions;
		
		Vector v = new Vector();
		Vector v2 = new Vector();

		/*
		 * Step 1. get first visible test, else return null
		 */
		seg= new TestSegment();
		for ( i=0; i<nExcept; i++ )
		{
			Exception test = exceptions[i];
			if ( ! inRange(test) ) continue;

			int testFirst = test.first;
			int testLast = test.last;
			// Tests whose first and last are equal have no width to draw and are skipped.
			if ( testLast == testFirst ) continue;
			testFirst = Math.max(testFirst, igrpLower);
			testLast = Math.min(testLast, igrpUpper);
			seg.first = testFirst;
			seg.last = testLast;
			seg.flag = true;
			seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
			seg.color = testLineColor;
			addTest = true;
			break;
		}
		if ( addTest == false ) return null;
		v.add(seg);
				
				
		/*
		 * Step 2. adjust subsequent segments to overlap prev segs or appear separately on the chart
		 */
		int vSize;
		i++;
		while ( i < nExcept )
		{
			Exception test = exceptions[i];
			if 	(  ! inRange(test) ) 
			{
				i++;
				continue;
			}
				
				
			int testFirst = test.first;
			int testLast = test.last;
			if ( testLast == testFirst ) 
			{
				i++;
				continue;
			}
			testFirst = Math.max(testFirst, igrpLower);
			testLast = Math.min(testLast, igrpUpper);
			vSize = v.size();
			addTest = true;
			for (j=0; j<vSize; j++)
			{
				TestSegment curr = (TestSegment)v.get(j);
				int currFirst = curr.first;
				int currLast = curr.last;
				// Segments share end points, so a test that ends exactly where a segment begins is
				// joined to it instead of being added separately.
				if ( testLast <= currFirst )
				{
					if ( testLast == currFirst )
						curr.first = testFirst;
					else
					{
						seg= new TestSegment();
						seg.first = testFirst;
						seg.last = testLast;
						seg.flag = true;
						seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
						seg.color = testLineColor;
						v.add(seg); 
					}
					addTest = false;
					break;
				}
				if ( testFirst < currLast )
				{
					if ( testFirst < currFirst )
					{
						curr.first = testFirst;
						if ( testLast > currLast )
							curr.last = testLast;
						addTest = false;
					}
					else
					{
						if ( testLast > currLast )
						{
							curr.last = testLast;
							if ( testFirst < currFirst )
								curr.first = testFirst;
							addTest = false;
						}
						else
							addTest = false;
					}
					break;
				}
				if ( testFirst == currLast )
				{
					curr.last = testLast;
					addTest = false;
						break;
				}
				addTest = j == vSize-1 ? true : false;
			}
			if ( addTest )
			{
				seg= new TestSegment();
				seg.first = testFirst;
				seg.last = testLast;
				seg.flag = true;
				seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
				seg.color = testLineColor;
				v.add(seg); 
			}
			i++;
		}

									
		/*
		 * Step 3. consolidate overlapping test segments
		 */
		boolean consolidate = true;
		// Merging can make a segment overlap one already checked, so the pass repeats until a full
		// sweep finds nothing to merge.
		while ( consolidate )
		{
			consolidate = false;
			vSize = v.size();
			for (j=0; j<vSize; j++)
			{
				TestSegment curr = (TestSegment)v.get(j);
				int currFirst = curr.first;
				int currLast = curr.last;
				for (i=0; i<vSize; i++)
				{
					if ( i == j ) continue;
					TestSegment next = (TestSegment)v.get(i);
					int nextFirst = next.first;
					int nextLast = next.last;
					if ( nextFirst <= currFirst )
					{
						if ( nextLast > currFirst )
						{
							curr.first = Math.min(currFirst, nextFirst);
							curr.last = Math.max(currLast, nextLast);
							v.remove(i);
							consolidate = true;
							break;
						}
					}
					else if ( nextFirst <= currLast )
					{
						if ( nextLast <= currLast )
							v.remove(i);
						else
						{
							curr.first = Math.min(currFirst, nextFirst);
							curr.last = Math.max(currLast, nextLast);
							v.remove(i);
						}
						consolidate = true;
						break;
					}
				}
				if (consolidate) break;
			}
		}
	
									
		/*
		 * Step 4. sort the test segments
		 */
		vSize = v.size();
		if ( vSize == 0 || vSize == 1 ) 
		{
		}
		else if ( vSize < 2 ) 
		{
		}
		else
		{
			v2.clear();
			TestSegment test1,test2,curr;
			test1 = (TestSegment)v.get(0);
			test2 = (TestSegment)v.get(1);
			if ( test2.first > test1.last )
			{
				v2.add(test1);
				v2.add(test2);
			}
			else
			{
				v2.add(test2);
				v2.add(test1);
			}
			for ( i=2; i<vSize; i++ )
			{
				int v2Size = v2.size();
				curr = (TestSegment)v.get(i);
				for ( int k=0; k<v2Size; k++ )
				{
					test1 = (TestSegment)v2.get(k);
					test2 = k < v2Size-1 ? (TestSegment)v2.get(k+1) : null;
					if ( test2==null ) 
					{
						if ( curr.first > test1.last )
							v2.add(k+1, curr);
						else if (k==0)
							v2.add(0, curr);
						else
							v2.add(k-1, curr);
						break;
					}
					if ( curr.last < test1.first )
					{
						if ( k == 0 )
							v2.add(0, curr);
						else
							v2.add(k-1, curr);
						break;
					}
					else if ( curr.first > test1.last && curr.last < test2.first )
					{
						v2.add(k+1, curr);
						break;
					}
				}
			}
			vSize = v.size();
			int v2Size = v2.size();
			// If the insertion sort loses or duplicates a segment the counts differ and no
			// segments are returned.
			if ( v2Size != vSize )
			{
				System.err.println("Sort failed in initTestSegments");
				return null;
			}
			v.clear();
			v = (Vector)v2.clone();
		}

									
		vSize = v.size();
		/*
		 * Step 5. Get the non-test segments plus merge test and non-test segments into sorted set
		 */
		int first, prev;
		// Example: subset 10..20 with nPts 11 and a test over 12..15 gives [0,2] plain, [2,5] test
		// and [5,10] plain.
		first = prev = igrpLower;
		v2.clear();
		for ( i=0; i<vSize; i++ )
		{
			TestSegment curr = (TestSegment)v.get(i);
			first = curr.first;
			if ( first > prev ) 
			{
				seg = new TestSegment();
				seg.first = prev - igrpLower;
				seg.last = first - igrpLower;
				seg.flag = false;
				// Plain runs use the needle color when joinType is 2, otherwise the join line
				// color.
				seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
				seg.color = seg.base;
				v2.add(seg);
			}
			prev = curr.last;
			curr.first -= igrpLower;
			curr.last -= igrpLower;
			v2.add(curr);
		}
		if ( prev < igrpUpper )
		{
			seg = new TestSegment();
			seg.first = prev - igrpLower;
			seg.last = nPts - 1;
			seg.flag = false;
			seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
			seg.color = seg.base;
			v2.add(seg);
		}
	
								
		vSize = v2.size();
		TestSegment[] segments = new TestSegment[vSize];
		for ( i=0; i<vSize; i++ )
			segments[i] = (TestSegment)v2.get(i);
		applySubsetList();
		return segments;
	}
	
	
	
	/**
	 * Builds runs around out-of-control points: each point covers from its previous to its next
	 * subgroup, or to the last response when there is no next one.
	 */
	private TestSegment[] initTest1Segments() 
	{
		int i,j;
		
		Color baseColor = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
		ControlLimitsElement.SubgrpInfo[] ooc = getOutOfControlPoints();
		int n = ooc==null?0:ooc.length;
		if ( n == 0 ) return null;
		TestSegment curr, next;
		// n test runs need at most n+1 plain gaps between and around them, hence 2n+1 slots.
		int nseg = 2*n+1;
		int nout;
		TestSegment[] segments = new TestSegment[nseg];
		TestSegment[] out;
		TestSegment seg=null;
		int nPts = nObs;
		nPts = response.length;
		int jgrp, kgrp;
		for ( i=0,j=0; i<n; i++, j++ )
		{
			int igrp = ooc[i].subgrp;
			int jj = getPrevSubgrp(igrp);
			jgrp = jj;
			int kk = getNextSubgrp(igrp);
			kgrp = kk==-1 ? nPts-1 : kk;
			seg = new TestSegment();
			seg.first = Math.max(jgrp,0);
			seg.last = Math.min(kgrp,nPts-1);
			seg.flag = true;
			seg.base = baseColor;
			seg.color =testLineColor;
			segments[j] = seg;
		}
		curr = null;
		next = null;
		nout = j;
		out = new TestSegment[nout];
		i=0;
		j=0;
		out[j] = segments[i];
		curr = out[j++];
		i++;
		while ( i < nout )
		{
			next = segments[i];
			// Runs that overlap are merged into the earlier one, which assumes the out-of-control
			// points arrive in subgroup order.
			if ( curr.last > next.first )
				curr.last = next.last;
			else
			{
				out[j++] = next;
				curr = next;
			}
			i++;
		}
		nout = j;
		for ( i=0; i<nseg; i++ ) segments[i] = null;
		int last = 0;
		
		i=0;
		j=0;
		while ( i<nout )
		{
			seg = out[i];
			if ( seg.first != last )
			{
				seg = new TestSegment();
				seg.first = last;
				seg.last = out[i].first;
				seg.flag = false;
				seg.base = baseColor;
				seg.color = baseColor;
				segments[j++] = seg;
			}
			segments[j++] = out[i];
			last = out[i].last;
			i++;
		}
		if ( seg.last != nPts )
		{
			seg = new TestSegment();
			seg.first = segments[j-1].last;
			// The closing plain run ends at response.length, one past the last index, unlike the
			// runs built in initTestSegments.
			seg.last = nPts;
			seg.flag = false;
			seg.base = baseColor;
			seg.color = baseColor;
			segments[j++] = seg;
		}
		nseg = j;
		out = new TestSegment[nseg];
		for ( i=0; i<nseg; i++ )
			out[i] = segments[i];
		return out;
	}
	
	
}
