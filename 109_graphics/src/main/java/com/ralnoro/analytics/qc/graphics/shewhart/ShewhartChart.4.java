package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.Markers;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Chart drawing that maps data coordinates to device coordinates through project(); each draw
 * method projects a point before handing it to Markers.draw.
 */
public class ShewhartChart implements TransformInterface {
	protected ShewhartComponent shewhart = null;
	protected DataFilterReadInterface dataFilter;
	protected ShewhartScatter scatter;
	protected ControlLimitsElement limits;
	protected BoxElementArray boxes;

	public boolean markerWeightNormal = false;

	protected boolean labelTurn;
	protected double labelAngle;
	protected Object processHTMLVar;

	public boolean overlayMarkerWeightNormal = false;

	protected BBox frame = new BBox();
	protected Style style = null;
	protected Color backgroundColor;
	protected Color refLabelColor;
	protected Font refLabelFont;
	protected ShewhartMarker clipMarker;
	protected int markerSize;
	protected Color oocFill;
	protected Color oocEdge;
	protected boolean debugTips;

	
	/**
	 * Holds an overlay's response variable, its link variable and an identifier. The drawing code
	 * here reads only overlayVar and overlayHTML.
	 */
	public class OverlayVars {
		
    	public Object overlayVar;
    	public Object overlayHTML;
    	public Object overlayID;
    }	


	/**
	 * Draw markers whose look depends on the subgroup sample size.
	 * 
	 * @param p Graphics2D object
	 */
	protected void drawSubgrpNMarkers(Object p, Object yVar, Object nVar, 
			                             ShewhartLegend legend) {
		
		if (limits == null) return;
		Graphics2D g = (Graphics2D)p;
		double [] temp = new double[3];
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);
		int nObs = dataFilter.getNumberObservations(yVar);
		int nId = dataFilter.getVariableIndex(nVar);
		double[][] response = limits.response;
		boolean clip = limits.clipExtremes;
		ShewhartLegend subgrpNLegend = shewhart.getSubgrpNLegend();

		LegendEntryInterface[] values = subgrpNLegend.getValues();
		if (values == null) return;
		int nValues = values.length;
		if (nValues == 0) return;
		double limitN = limits.limitN;		
		// Known atom styles.
		MarkerStyleElement mse = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle1").getAsMarkerStyle();
		ShewhartStyleUtilities.adjustForDPI(1.0);
		final DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
		int sizegd1 = s.getMarkerSize().getSizeValue();
		sizegd1 = ShewhartStyleUtilities.adjustMarkerSize(sizegd1);

		for (int i=0; i<nObs; ++i) {
			// Only observations that are graphed and not selected are drawn here.
			if (dataFilter.isGraphed(i) && !dataFilter.isSelected(i)) {
				double x = response[i][0];
				double y = response[i][1];	
				double n = dataFilter.getNumericValue(nId, i);
				int edgeWeight = 0;
				BoxElement box = (boxes==null)?null:boxes.boxes[i];
				MarkerStyleInterface msi = null;
				// Marker style keys: 101 below, 102 equal to, 103 above the nominal subgroup size.
				if (n < limitN) {
					msi = subgrpNLegend.getSubgrpNMarkerStyle(101);
				} else if (n > limitN) {
					msi = subgrpNLegend.getSubgrpNMarkerStyle(103);
				} else {
				  	// A subgroup at exactly the nominal size that has a box element is drawn by
				  	// the box's own mean marker, and the generic marker is skipped.
				  	if (box != null) {
				  		box.drawMean(g);
				  		continue;
				  	}
					edgeWeight = markerWeightNormal?0:2;
					msi = subgrpNLegend.getSubgrpNMarkerStyle(102);
				}
				if (msi != null) {
					int shape = (Integer)msi.getShape();
					Color fill = msi.getColor();
					Color edge = msi.getOutline().getColor();
					int size = mse.getMarkerSize().getSizeValue();
					size = ShewhartStyleUtilities.adjustMarkerSize(size);
					size = sizegd1;
					if (clip) {
						double d = clipResponse(y);
						// clipResponse returns a different value only when y falls outside the
						// clip range. The point is then moved to the clipped value and drawn with
						// the clip marker and no heavy edge.
						if (d != y) {
							y = d;
							fill = clipMarker.fill;
							edge = clipMarker.edge;
							shape = clipMarker.shape;
							size = clipMarker.size;
							edgeWeight = 0;
						}
					} else {
					  	if (box != null) {
						    size = box.markerSize;
						    size = ShewhartStyleUtilities.adjustMarkerSize(size);
						    // A box marker is drawn half again as large, rounded to the nearest
						    // pixel: an adjusted size of 7 gives (int)(10.5+0.5) = 11.
						    size = (int)(3.*size/2. +0.5);
						    edgeWeight = 0;
					  	}
					}
					// A missing x skips the marker and its link. y is not checked for NaN here.
					if (!Double.isNaN(x)) {
						project(x, y, 0., temp);
						x = temp[0];
						y = temp[1];
						// Every consumer gets beginURL before the marker is drawn and endURL after
						// it, so the marker lies inside the link region. The two calls must stay
						// paired around Markers.draw.
						if (!urlConsumers.isEmpty()) {
						   String tip = scatter.getURLTip(i, false);
						   // An index of -1 means there is no link variable, and the link is
						   // passed as null.
						   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
						   Enumeration e = urlConsumers.elements();
						   while (e.hasMoreElements()) {
						      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
						      consumer.beginURL(null, link, tip);
						   }
						} else if (debugTips) {
						   scatter.getURLTip(i, false);
						}							
						Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
						if (!urlConsumers.isEmpty()) {
						   Enumeration e = urlConsumers.elements();
						   while (e.hasMoreElements()) {
						      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
						      consumer.endURL(null);
						   }
						}							
					}
				}
			}
		}
	}
	
	/**
	 * Draw markers whose symbol is chosen by the value of a by variable.
	 * 
	 * @param p Graphics2D object
	 */
	private void drawSymbolMarkers(Object p, Object yVar, Object byVar, 
            ShewhartLegend legend) {
		
		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);
		int nObs = dataFilter.getNumberObservations(yVar);		
		int yId = dataFilter.getVariableIndex(yVar);
		int byId = dataFilter.getVariableIndex(byVar);
		boolean byNumeric = dataFilter.isNumericVariable(byId);		
	    int xId = dataFilter.getVariableIndex(shewhart.getSubgrpVar());
	    boolean xNumeric = dataFilter.isNumericVariable(xId);
		boolean clipExtremesOn = false;
		double [] temp = new double[3];
		LegendEntryInterface[] values = legend.getValues();
		int n = values.length;
		int edgeWeight = markerWeightNormal?0:2;
		Hashtable hash = null;
		if (!byNumeric) {
			 hash = new Hashtable();
			 for (int i=0; i<n; ++i) {
			     // Character by values map to their 1-based legend position, so a missing key
			     // yields 0 and is rejected by the range check below.
			     hash.put((String)values[i].getValue(), new Integer(i+1));	 	
			 }
		}

		for (int i=0; i<nObs; i++) {
			// When the subgroup variable is not numeric, the observation index is used as the x
			// position.
			double x = xNumeric ? dataFilter.getNumericValue(xId, i) : i;
			double y = clipExtremesOn ? dataFilter.getNumericValue(yId, i) : 
				                        dataFilter.getNumericValue(yId, i);

		   if (!Double.isNaN(y)) {
				double d = clipResponse(y);
				Color fill,edge;
				int shape, size;
				// A clipped point skips the by lookup. It is drawn with the clip marker even when
				// its by value matches no legend entry.
				if (d != y) {
					y = d;
					fill = clipMarker.fill;
					edge = clipMarker.edge;
					shape = clipMarker.shape;
					size = clipMarker.size;
				 } else {
				    double by = 0.;
				    if (byNumeric) {
				      by = clipExtremesOn ? dataFilter.getNumericValue(byId, i) : 
				                            dataFilter.getNumericValue(byId, i);
				    } else {
					  String s = (String)dataFilter.getValue(byId, i);
					  Integer num = (Integer)hash.get(s);
					  by = (num==null)?0. : num.intValue();
				    }
					// Numeric by values must lie in 1..n. A fractional value is truncated by the
					// cast, so 2.7 selects values[1].
					if (by < 1. || by > n) continue;
					LegendEntryInterface value = values[((int)by)-1];
					MarkerStyleInterface msi = value.getSymbolMarkerStyle();
					fill = msi.getColor();
					edge = msi.getOutline().getColor();
					shape = msi.getShapeInt();
					size = markerSize;								
				}
				project(x, y, 0., temp);
			    x = temp[0];
				y = temp[1];
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   String tip = scatter.getURLTip(i, false);
				   System.err.println(tip);
				}				
				Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}
	
	/**
	 * Draw overlay markers whose symbol is chosen by the value of a by variable.
	 * 
	 * @param p Graphics2D object
	 */
	private void drawOverlayMarkers(Object p, OverlayVars ov, Object byVar, 
					ShewhartLegend legend) {
		
		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(ov.overlayHTML);
		int nObs = dataFilter.getNumberObservations(ov.overlayVar);		
		int yId = dataFilter.getVariableIndex(ov.overlayVar);
		int byId = dataFilter.getVariableIndex(byVar);
		boolean byNumeric = dataFilter.isNumericVariable(byId);		
	    int xId = dataFilter.getVariableIndex(shewhart.getSubgrpVar());
	    boolean xNumeric = dataFilter.isNumericVariable(xId);
		boolean clipExtremesOn = false;
		double [] temp = new double[3];
		LegendEntryInterface[] values = legend.getValues();
		int n = values.length;
		int edgeWeight = overlayMarkerWeightNormal?0:2;
		Hashtable hash = null;
		if (!byNumeric) {
			 hash = new Hashtable();
			 for (int i=0; i<n; ++i) {
			     hash.put((String)values[i].getValue(), new Integer(i+1));	 	
			 }
		}

		for (int i=0; i<nObs; i++) {
			double x = xNumeric ? dataFilter.getNumericValue(xId, i) : i;
			double y = clipExtremesOn ? dataFilter.getNumericValue(yId, i) : 
				                        dataFilter.getNumericValue(yId, i);

		   if (!Double.isNaN(y)) {
				double by = 0.;
				if (byNumeric) {
					by = clipExtremesOn ? dataFilter.getNumericValue(byId, i) : 
					                      dataFilter.getNumericValue(byId, i);
				} else {
					String s = (String)dataFilter.getValue(byId, i);
					Integer num = (Integer)hash.get(s);
					by = (num==null)?0. : num.intValue();
			    }
			    if (by < 1. || by > n) continue;
    	        // temp keeps the projected position until x and y are read back below.
    	        project(x, y, 0., temp);
				LegendEntryInterface value = values[((int)by)-1];
				MarkerStyleInterface msi = value.getSymbolMarkerStyle();
				Color fill = msi.getColor();
				Color edge = msi.getOutline().getColor();
				int shape = msi.getShapeInt();
				int size = markerSize;								
			    x = temp[0];
				y = temp[1];
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   scatter.getURLTip(i, false);
				}				
				Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}



	private void drawMarkers(Object p, Object yVar,
			ShewhartMarker symbol, ShewhartMarker clip) {

		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);

		/* Marker/symbol style */

		Color fill = symbol.fill;
		Color edge = symbol.edge;
		int shape = symbol.shape;
		int size = symbol.size;

		/* Clip marker style */

		String clipName = null;
		Color clipFill = null;
		Color clipEdge = null;
		int clipShape = -1;
		int clipSize = -1;
		
		int edgeWeight = markerWeightNormal?0:2;

		if (clip != null) {
			clipFill = clip.fill;
			clipEdge = clip.edge;
			clipShape = clip.shape;
			clipSize = clip.size;
			clipName = Markers.getShapeName(clipShape);
		}

		// Only observations whose projected subgroup position falls within these x tick bounds are
		// drawn or linked.
		final double[] user = shewhart.getUserTicks(true /* x things */);
		final int xMin = (int)user[0];
		final int xMax = (int)user[1];

		int yId = dataFilter.getVariableIndex(yVar);
		int nObs = dataFilter.getNumberObservations(yVar);

		double[] temp = new double[3];
		
		// The out-of-control colours apply when test 1 is on or lineOut is set. A subgroup flagged
		// testLast always gets them.
		boolean test1 = limits.isTest1on() || limits.lineOut;

		for (int i=0; i<nObs; ++i) {

			double x = shewhart.getSubgrp(i);
			double y = dataFilter.getNumericValue(yId, i);

			// A missing response draws nothing and opens no link.
			if (Double.isNaN(y)) continue;

			project(x, 0., 0., temp);
			int x0 = (int)temp[0];
			if (x0 >= xMin && x0 <= xMax) {
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   scatter.getURLTip(i, false);
				}				
				ControlLimitsElement.SubgrpInfo info = limits.getSubgrpInfo(i, null);
				if (clip == null) {
					project(x, y, 0., temp);
					if ((test1 && info.outOfControl) || info.testLast) {
						Markers.draw(g, oocFill, oocEdge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					} else {
						Markers.draw(g, fill, edge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					}
				} else {
					double d = clipResponse(y);
					project(x, d, 0., temp);
					// An out-of-range point keeps the clip marker style even if it is also out of
					// control.
					if (d != y) { /* Out of clip range */
						if (clipName.endsWith("FILLED")) {
							Markers.draw(g, clipFill, clipEdge, clipShape, clipSize, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
						} else {
							Markers.draw(g, clipFill, clipEdge, clipShape, clipSize, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
						}
					} else if ((test1 && info.outOfControl) || info.testLast) {
						Markers.draw(g, oocFill, oocEdge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					} else {
						Markers.draw(g, fill, edge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					}
				}		
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}

	/**
	 *  Draw overlay data labels.
	 * 
	 *  @param p Graphics2D object
	 */

	private void drawOverlayLabels(Object p, Object yVar, Object labelVar) {
		
		Graphics2D g = (Graphics2D)p;
		Stroke oldStroke = g.getStroke();

		BasicStroke stroke = new BasicStroke(1f);
		g.setStroke(stroke);
		// The TextLayout carries its own font, but the text colour comes from the graphics context
		// set here. Only the stroke is restored afterwards.
		g.setColor(refLabelColor);
		g.setFont(refLabelFont);
		boolean rotate = labelTurn;

		int nObs = dataFilter.getNumberObservations(yVar);
		for (int igrp=0; igrp<nObs; ++igrp) {
			drawDataLabel(p, yVar, labelVar, igrp, rotate);
		}
		g.setStroke(oldStroke);
	}
	
	private void drawDataLabel(Object p, Object yVar, Object labelVar, int igrp, boolean rotated) {
		Graphics2D g = (Graphics2D)p;
		FontRenderContext fr = g.getFontRenderContext();
		Color labelColor = (limits == null)?refLabelColor:limits.testLabelColor;
		Font labelFont = (limits==null)?refLabelFont:limits.testLabelFont;
		// The formatted value is trimmed, so padded values are measured and centred by their
		// visible text.
		String label = dataFilter.getFormattedValue(labelVar, igrp, null).trim();
		double [] temp = new double[3];

		TextLayout tl = new TextLayout(label, labelFont, fr);
		Rectangle2D r = tl.getBounds();
		int height = (int)(r.getHeight()+0.5);
		int width = (int)(r.getWidth()+0.5);
		int ascent =  (int)(tl.getAscent()+0.5);
		int descent = (int)(tl.getDescent()+0.5);

		int yId = dataFilter.getVariableIndex(yVar);
		double x = shewhart.getSubgrp(igrp);
		double y = dataFilter.getNumericValue(yId, igrp);

		// NaN is checked again after clipping in case clipResponse yields NaN.
		if (Double.isNaN(y)) return;
		y = clipResponse(y);
		if (Double.isNaN(y)) return;

		project(x, y, 0., temp);
		// Round to the nearest whole pixel.
		x= Math.floor(temp[0]+0.5);
		y = Math.floor(temp[1]+0.5);

		// Check that x lies within the frame.

		int xlt = frame.ul.x;
		int xrt = frame.lr.x;

		// If outside the frame, draw nothing.

		if (x<xlt || x>xrt) return;

		double x0 = x;

		if (rotated) {
			// A rotated label is kept one ascent inside the left and right frame edges.
			if ((x+ascent) > xrt) x = xrt-ascent;
			else if ((x-ascent) < xlt) x = xlt+ascent;
		} else {
			// An unrotated label is centred on the point: width 40 at x=100 starts at 80. Near the
			// right edge it ends at the frame edge, and near the left edge it starts at it.
			if ((x+width/2.)>xrt) x= xrt-width;
			else if ((x-width/2.)<xlt) x = xlt;
			else x -= width/2.;
		}

		int ytp,ybt;
		ybt = frame.lr.y;
		ytp = frame.ul.y;
		double ctl = ((limits == null) ? Double.NaN : limits.getCTL(igrp) );
		int yMidPt;
		// The dividing line is the projected central line for this subgroup, or the vertical
		// middle of the frame when no central line exists.
		if (Double.isNaN(ctl)) {
			yMidPt = (ytp+ybt)/2;
		} else {
			project(0., ctl, 0., temp);
			yMidPt = (int)(temp[1] + 0.5);
		}

		// Points on the upper side get their label further up and points on the lower side further
		// down. When that would cross the frame, the label flips to the other side of the point.
		if (y < yMidPt) {
			if (rotated) {
				// A rotated label's width runs vertically, so width rather than height is tested
				// against the frame.
				double z = (double)y - (ShewhartMargins.getTestLabelY() + width);
				if (z < ytp) {
					y = y + ShewhartMargins.getTestLabelY();
				} else {
					y = y - (ShewhartMargins.getTestLabelY()+width);
				}
			} else {
				if ((y-(height+ShewhartMargins.getTestLabelY())) > ytp) {
					y = y - ShewhartMargins.getTestLabelY();
				} else {
					y = y + (ShewhartMargins.getTestLabelY() + height);
				}
			}
		} else {
			if (rotated) {
				double z = y  + ShewhartMargins.getTestLabelY() + width;
				if (z > ybt) {
					y = y - (ShewhartMargins.getTestLabelY() + width);
				} else {
					y = y + ShewhartMargins.getTestLabelY();
				}
			} else {
				if ((y+(height+ShewhartMargins.getTestLabelY())) < ybt) {
					y = y + (ShewhartMargins.getTestLabelY()+height);
				} else {
					y = y - ShewhartMargins.getTestLabelY();
				}
			}
		} 

		boolean boxit = false;
		boolean needles = false;
		AffineTransform af = new AffineTransform();
		AffineTransform saveAT = g.getTransform();

		if (rotated) {
			// A label angle of 0 means 90 degrees. Any other angle is in degrees, so 45 becomes
			// PI/4.
			double angle = (labelAngle == 0.) ? Math.PI/2. : (labelAngle*Math.PI)/180.;
			// At 90 degrees the ascent extends toward +x, so shifting left by half the ascent
			// centres the glyphs on the point.
			af.translate((x-(ascent/2)), y);
			af.rotate(angle);
			// setTransform replaces the whole current transform rather than concatenating with it.
			// The saved transform is restored after the text is drawn.
			g.setTransform(af);
		}
		if (boxit || needles) {
			if (limits.outOfControl(yVar, igrp)) {
				g.setColor(backgroundColor);
			} else {	
				g.setColor(limits.inFillColor );
			}
			float alpha = 0.4f;
			Composite old = g.getComposite(); 
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			
			int a,b,c,d;
			
			if (rotated) {
				a = -(2*descent);
				b = -(ascent+descent);
				c = width+(4*descent);
				d = ascent+(3*descent);
			} else {
				a = (int)x-descent;
				b = (int)y-(ascent+descent);
				c = width+(3*descent);
				d = ascent+(2*descent);
			}
			if (needles) {
				g.setComposite(ac);
				if (boxit) {
				   g.fillRect(a,b,c,d);
				} else {
				   if (rotated) {
					   g.fillRect(0, -ascent, width, (ascent+descent));
				   } else {
					   g.fillRect((int)x, (int)y-ascent, width, (ascent+descent));
				   } 
				}
				g.setComposite(old);
			}
			if (boxit) {
				g.setColor(labelColor);
				g.drawRect(a,b,c,d);
			}
			g.setColor(labelColor);					
		}

		if (rotated) {
			// The translation already places the rotated text, so it is drawn at the origin.
			tl.draw(g, 0f, 0f);
		} else {
			tl.draw(g, (float)x, (float)y);
		}
		if (rotated) g.setTransform(saveAT);
	}

}
