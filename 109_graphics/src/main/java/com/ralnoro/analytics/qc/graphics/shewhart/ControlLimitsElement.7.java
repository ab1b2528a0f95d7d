package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.util.Vector;

/**
 * Overlay that builds the screen polylines for the three control-limit bands (index 2 is the only
 * one that can vary point by point), either across the whole axis or piecewise per phase.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
	protected ShewhartComponent shewhart = null;
	protected ShewhartChart chart = null;
	protected TransformInterface trans = null;
	protected Axes yAxis = null;
	protected int xAxisPosition[] = new int[2];
	protected int yAxisPosition[] = new int[2];
	protected Object subgrpVar = null;
	protected boolean bandOn[] = new boolean[3];
	protected boolean bandVary[] = new boolean[3];
	protected Vector bandData[] = new Vector[3];
	protected double data[][][] = new double[3][][];
	protected int nData[] = new int[3];
	protected double phaseLimits[][][][] = new double[3][][][];
	protected int nPhaseLimits[][] = new int[3][];
	protected boolean phaseLimitsOn[];
	protected Rectangle bandLabelBox[] = new Rectangle[3];
	protected int glyphOffset = 0;
	protected DataFilterReadInterface dataFilter;

	// Computes the polyline geometry for the control limit bands, with or without phase limits.
	public void computeShewhartLimits( Object graphics)
	{
		double temp[] = new double[3];
		int last[][] = new int[3][2]; // [iBand][x,y]

		// do not compute if update not required
		if( graphics == null) return;
		// The update flag is cleared only at the very end, so an exception partway through leaves
		// it set and the next call rebuilds everything.
		if( !this.isUpdateLimitsRequired()) return;

		// get pixel locations of the x-axis and y-axis reference lines
		Graphics2D g = (Graphics2D) graphics;
		Rectangle r = yAxis.getScreenArea();
		xAxisPosition[0] = r.x;
		xAxisPosition[1] = r.x + r.width;
		yAxisPosition[0] = r.y + r.height;
		yAxisPosition[1] = r.y;
		// Screen y grows downward, so index 0 is the bottom reference and index 1 the top; the
		// axis start and end offsets pull both ends inward.
		yAxisPosition[0] -= yAxis.getStartOffset();
		yAxisPosition[1] += (yAxis.getEndOffset());

		// get vector of GeneralPaths for this glyph
		Vector bandPolylines[] = this.bandData;

		// empty the data Vectors
		bandPolylines[0].clear();
		bandPolylines[1].clear();
		bandPolylines[2].clear();

		boolean[] display = new boolean[3];
		display[0] = bandOn[0];
		display[1] = bandOn[1];
		display[2] = bandOn[2];

		// loop through the bands
		int nBands = 3;
		double x, y;
		int blockOffset = shewhart.getBlockOffset();
		int offset = 0;
		BlockLegendElement phase = shewhart.getPhaseLegend();
		// Phase limits replace the single-series data whenever a phase legend exists, even one
		// with no phases turned on.
		boolean usePhaseLimits = ( phase != null); // draw piecewise control limits
		// Always false in this method, so each phase ends exactly at the next phase's boundary
		// subgroup.
		boolean useExtendedRange = false; // if true, end each phase at the subgroup after its boundary
		if( usePhaseLimits) {
			int nPhase = phase.nIndices;
			int[] refList = phase.getPhaseBoundaries(); // phase reference indices within subgroup axis
			dataFilter.getVariableIndex( subgrpVar);
			dataFilter.isNumericVariable( subgrpVar);
			for( int iBand = (nBands - 1); iBand >= 0; iBand--) {
				// A y of -1 means no valid point was tracked, so a hidden band or an all-NaN band
				// leaves its label box y at -1.
				last[iBand][1] = -1;
				if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = -1;
				if( display[iBand]) {
					// draw the polylines
					float fx = 0;
					float fy = 0;
					for( int iPhase=0; iPhase < nPhase; iPhase++) {
						if( !phaseLimitsOn[ iPhase]) continue;
						// The last phase always counts as followed by a blank, so it is never
						// joined to a following phase.
						boolean blankNext = ( iPhase < (nPhase - 1)) ? !phaseLimitsOn[ iPhase + 1] : true;
						int nPts = nPhaseLimits[ iBand][ iPhase];
						double[][] pline = phaseLimits[ iBand][ iPhase];
						if( nPts == 0 || pline == null) continue;
							
						if( iBand == 2 && bandVary[iBand]) { // varying limits
							// Capacity hint only; for example 5 points give room for 12 path
							// segments.
							int nPoly = nPts * 2 + 2; // 2 segments per data point
							GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
							boolean valid= false;
							int i=0;
							for( ; i<nPts; i++){
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								if( !Double.isNaN( y)) {
									valid = true;
									break;
								} // at least one phase limit point
							}
							// A phase whose limit values are all NaN draws nothing for this band.
							if( !valid) continue;
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							int x0, x1, y0, y1;
							int dx;
							// Only the very first point of the first phase is extended back to the
							// left axis edge; later phases start just before their first subgroup,
							// shifted by the glyph and block offsets.
							if( iPhase == 0 && i == 0) {
								x0 = xAxisPosition[0];
								x1 = (int) temp[0];
								y0 = (int) temp[1];
								y1 = (int) temp[1];
							} else {
								dx = (i==0) ? (glyphOffset + blockOffset) : offset;
								x0 = (int) temp[0] - dx;
								x1 = (int) temp[0];
								y0 = (int) temp[1];
								y1 = (int) temp[1];
							}
							polyline.moveTo( x0, y0);
							polyline.lineTo( x1, y1); // preamble for first point
							if( !Double.isNaN( (double) temp[1])) { // track rectangle position
								last[iBand][0] = x0;
								last[iBand][1] = y1;
							}
							boolean firstSegment = true;
							// Varying limits are drawn as separate moveTo/lineTo pairs rather than
							// one joined line. A NaN at either end of a pair skips that pair,
							// leaving a gap.
							while( i < ( nPts - 1)) { // polyline already started
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( Double.isNaN( (double) temp[1])) {
									i++;
									continue;
								}
								dx = (i==0) ? offset : offset;
								x0 = (int) temp[0] - dx;
								y0 = (int) temp[1];
								i++;
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( Double.isNaN( (double) temp[1])) {
									i++;
									continue;
								}
								dx = (i==0) ? offset : offset;
								x1 = (int) temp[0] - dx;
								y1 = (int) temp[1];								
								polyline.moveTo( x0, y0);
								polyline.lineTo( x1, y1);
								if( !Double.isNaN( (double) temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
								if( firstSegment && (i < (nPts - 1))) {
									i++; // step past the segment's end point
									x = pline[i][0]; // subgrpVar
									y = pline[i][1]; // limit value
									trans.project( x, y, 0, temp);
								}
							}
							if( !Double.isNaN( (double) temp[1])) { // postamble for last point at phase boundary (or xAxisPosition)
								x1 = (int) temp[0] - offset;
								y1 = (int) temp[1];								
								if( iPhase == (nPhase - 1)) {
									polyline.moveTo( x1, y1);
									polyline.lineTo( xAxisPosition[1], y1);
								} else {
									// Ends the phase's last limit horizontally at the x of the
									// next phase's boundary subgroup, less the glyph and block
									// offsets.
									int j = useExtendedRange ? refList[ iPhase + 1] + 1 : refList[ iPhase + 1]; // extend length
									x = shewhart.getSubgrp( j);
									trans.project( x, 0, 0, temp);
									dx = (glyphOffset + blockOffset);
									polyline.moveTo( x1, y1);
									polyline.lineTo( (float) (temp[0] - dx), y1);
								}
								if( !Double.isNaN( (double) temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) y1;
								}
							}
							bandPolylines[iBand].add( polyline);								
						} else { // constant limits
							// Capacity hint; for example 3 points followed by a visible phase give
							// 7.
							int nPoly = nPts + (blankNext ? 2 : 4); // 2 (skip) or 4
							GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
							int dx;
							boolean valid= false;
							int i=0;
							for( ; i<nPts; i++){
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								if( !Double.isNaN( y)) {
									valid = true;
									break;
								} // at least one phase limit point
							}
							if( valid) {
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( iPhase == 0 && i == 0) {
									polyline.moveTo( xAxisPosition[0], (float) temp[1]);
								} else {
									dx = (i == 0) ? (glyphOffset + blockOffset) : offset;
									polyline.moveTo( (float) temp[0] - dx, (float) temp[1]);
								}
								if( !Double.isNaN( (double) temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
								boolean reset = false;
								fx = 0;
								fy = 0;
								for( ; i<nPts; i++){
									x = pline[i][0]; // subgrpVar
									y = pline[i][1]; // limit value
									trans.project( x, y, 0, temp);
									if( reset) {
										if( Double.isNaN( (double) temp[1])) {
											continue;
										}
									} else if( Double.isNaN( (double) temp[1])) {
										// At the first NaN the path built so far is stored. Later
										// valid points continue in the same GeneralPath object
										// after a moveTo, so the gap is kept.
										bandPolylines[iBand].add( polyline);
										reset = true;
										continue;
									}
									if( !Double.isNaN( (double) temp[1])) { // track rectangle position
										last[iBand][0] = (int) temp[0];
										last[iBand][1] = (int) temp[1];
									}
									dx = offset;
									fx = (float) temp[0] - dx;
									fy = (float) temp[1];								
									if( reset) {
										polyline.moveTo( fx, fy);
										reset = false;
									} else {
										polyline.lineTo( fx, fy);
									}
								}
								if( !Double.isNaN( (double) temp[1])) {
									if( iPhase == (nPhase - 1)) {
										fx = xAxisPosition[1];
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( (double) temp[1])) { // track rectangle position
											last[iBand][0] = (int) fx;
											last[iBand][1] = (int) fy;
										}
									} else {
										int j = useExtendedRange ? refList[ iPhase + 1] + 1 : refList[ iPhase + 1]; // extend length
										x = shewhart.getSubgrp( j);
										y = pline[nPts - 1][1];
										trans.project( x, y, 0, temp);
										dx = (glyphOffset + blockOffset);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( (double) temp[1])) { // track rectangle position
											last[iBand][0] = (int) temp[0];
											last[iBand][1] = (int) temp[1];
										}
									}
								}
								if( reset) {
									; // do nothing
								} else {
									// When the next phase is shown, the line is carried to the
									// first point of that phase, which draws the vertical step
									// between the two limit levels. That phase must have a
									// non-null first point.
									if( !blankNext) {
										pline = phaseLimits[ iBand][ iPhase + 1];
										i=0;
										x = pline[i][0]; // subgrpVar
										y = pline[i][1]; // limit value
										trans.project( x, y, 0, temp);
										dx = (glyphOffset + blockOffset);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( (double) temp[1])) { // track rectangle position
											last[iBand][0] = (int) temp[0];
											last[iBand][1] = (int) temp[1];
										}
									}
								}
								if( reset) {
									; // do nothing
								} else {
									bandPolylines[iBand].add( polyline);
								}
							}
						}
					}
					// The label box follows the last valid point drawn, which is the right end of
					// the band when the final phase is shown.
					if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = last[iBand][1];
				}
			}
		} else {
			for( int iBand = (nBands - 1); iBand >= 0; iBand--) {
				if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = -1;
				if( display[iBand]) {
					int nPts = nData[iBand];
					double[][] pline = data[iBand];
					if( nPts == 0 || pline == null) continue;
					float fx, fy;
					if( iBand == 2 && bandVary[iBand]) { // varying limits
						int nPoly = nPts * 2 + 2; // 2 segments per data point
						GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
						int dx;
						int x0, x1, y0, y1;
						// The first stored point is skipped and drawing starts from the second, so
						// this branch needs at least two points.
						int i=1; // start at the second point
						x = pline[i][0]; // subgrpVar
						y = pline[i][1]; // limit value
						trans.project( x, y, 0, temp);
						dx = offset;
						x0 = xAxisPosition[0];
						x1 = (int) temp[0] - dx;
						y0 = (int) temp[1];
						y1 = (int) temp[1];
						polyline.moveTo( x0, y0);
						polyline.lineTo( x1, y1); // preamble for first point at xAxisPosition
						if( !Double.isNaN( (double) temp[1])) { // track rectangle position
							last[iBand][0] = (int) temp[0];
							last[iBand][1] = (int) temp[1];
						}
						i++;
						// Pairs are consumed two points at a time and stop before the last two
						// points. The single point left over, if any, gets the horizontal run to
						// the right axis edge.
						for( ; i<(nPts - 2); ) {
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( Double.isNaN( (double) temp[1])) {
								i++;
								continue;
							}
							dx = offset;
							x0 = (int) temp[0] - dx;
							y0 = (int) temp[1];
							i++;
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( Double.isNaN( (double) temp[1])) {
								i++;
								continue;
							}
							dx = offset;
							x1 = (int) temp[0] - dx;
							y1 = (int) temp[1];								
							i++;
							polyline.moveTo( x0, y0);
							polyline.lineTo( x1, y1);
							if( !Double.isNaN( (double) temp[1])) { // track rectangle position
								last[iBand][0] = (int) temp[0];
								last[iBand][1] = (int) temp[1];
							}
						}
						if( i < nPts) {
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( !Double.isNaN( (double) temp[1])) { // track rectangle position
								dx = offset;
								x1 = (int) temp[0] - dx;
								y1 = (int) temp[1];
								polyline.moveTo( x1, y1);
								polyline.lineTo( xAxisPosition[1], y1); // postamble for last point at xAxisPosition
								if( !Double.isNaN( (double) temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
							}
						}
						bandPolylines[iBand].add( polyline);								
					} else { // constant limits
						int nPoly = nPts + 2;
						GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
						int dx;
						int i=0;
						x = pline[i][0]; // subgrpVar
						y = pline[i][1]; // limit value
						trans.project( x, y, 0, temp);
						// For band 2 with join type 2, the y is truncated to a whole pixel,
						// keeping the horizontal runs of this limit on exact pixel rows.
						if( (iBand == 2) && (chart.joinType == 2)) {
							int yFixed = (int) temp[1];
							polyline.moveTo( xAxisPosition[0], yFixed);
						} else {
							polyline.moveTo( xAxisPosition[0], (float) temp[1]);
						}
						boolean reset = false;
						for( ; i<nPts; i++){
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( reset) {
								if( Double.isNaN( (double) temp[1])) {
									continue;
								}
							} else if( Double.isNaN( (double) temp[1])) {
								bandPolylines[iBand].add( polyline);
								reset = true;
								continue;
							}
							if( !Double.isNaN( (double) temp[1])) { // track rectangle position
								last[iBand][0] = (int) temp[0];
								last[iBand][1] = (int) temp[1];
							}
							dx = offset;
							fx = (float) temp[0] - dx;
							fy = (float) temp[1];								
							if( (iBand == 2) && (chart.joinType == 2)) {
								int yFixed = (int) temp[1];
								fy = yFixed;
								// The truncated y is written back so the final run to the right
								// edge uses the same pixel row.
								temp[1] = fy;
							}
							if( reset) {
								polyline.moveTo( fx, fy);
								reset = false;
							} else {
								polyline.lineTo( fx, fy);
							}
						}
						if( reset) {
							; // do nothing
						} else {
							if( !Double.isNaN( (double) temp[1])) {
								// The horizontal extension to the right axis edge is drawn only
								// when the last point is valid. A trailing NaN leaves the line
								// ending at the last valid subgroup.
								polyline.lineTo( xAxisPosition[1], (float) temp[1]);
							}
							if( reset) {
								; // do nothing
							} else {
								bandPolylines[iBand].add( polyline);
							}
						}
					}
					if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = last[iBand][1];
				}
			}
		}
		// Cleared only after all three bands are rebuilt, so the cached polylines and label
		// positions stay in step with each other.
		this.setUpdateLimitsRequired( false);
	}

}
