package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;

public class QCScatterOverlay extends QCOverlay {
	protected int plotType = 0;
	protected short defaultMarkerShape = 0;
	protected boolean gradientMarkerColor = false;
	protected double defaultMarkerScale = 0.0;
	protected double markerTransparency = -1.0;
	protected boolean joinVisible = false;
	protected LineAttrs lineStyle = new LineAttrs();
	protected LineAttrs errorBarStyle = new LineAttrs();
	protected boolean labelVisible = false;
	protected boolean labelsAsMarkers = false;
	protected TextStyle markerCharacterStyle = new TextStyle();
	protected boolean needleVisible = false;
	protected boolean relativeNeedle = false;
	protected double needleBase = 0.0;
	protected int minMarkerSize = 7;
	protected int maxMarkerSize = 7;
	protected int adjustedMarkerSize = 7;
	private FillAttrs markerFillStyle = new FillAttrs();
	private LineAttrs markerOutlineStyle = new LineAttrs();
	private boolean useMarkerOutlineAttrsColor = false;
	protected double barWidth = 0.85;
	protected String curveLabelString = null;
	protected boolean verticalFill = true;
	protected TextStyle curveLabelStyle = new TextStyle();
	private int			curveLabelPosition = 3;
	private IntegerVector curveLabelClosestAxis = null;
	private String overlayID;
	private double clusterWidth = 0.85;
	private boolean useDiscreteSize = false;
	private double discreteMarkerSize = 0.5;
	private boolean useMarkerSize = false;
	private double autoMarkerSize = -1.0;
	private Variable sizeVar;
	private Variable curveLabelVar;
	private Variable groupVar;
	private Variable xUpperErrorVar;
	double strideX = 0.0;
	private Color getMarkerFillColor(ColorMapper markerFillColorMapper, DiscreteAttrMapper attrMapper, int rowIndex) {
		Color c;
		// Without a mapper the style color is used. When a mapper is present, attrMapper takes
		// precedence, and a missing value falls back to the style color.
		if (markerFillColorMapper == null) {
			c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.markerFillColor.getValue(rowIndex);
				} else {
					c = markerFillColorMapper.getValue(rowIndex);
				}
			} catch (MissingValueException mve) {
				c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}
	private Color getMarkerOutlineColor(ColorMapper shapeColorMapper, DiscreteAttrMapper attrMapper, int rowIndex) {
		Color c;
		// Forced outline attrs or gradient coloring always use the style color. Otherwise the
		// row's mapped color is used with the outline transparency replacing its own.
		if (useMarkerOutlineAttrsColor || gradientMarkerColor) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
		} else {
			if (shapeColorMapper == null) {
				c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
			} else {
				try {
					if (attrMapper != null) {
						c = applyNewTransparency(attrMapper.lineColor.getValue(rowIndex), markerOutlineStyle.getTransparency());
					} else {
						c = applyNewTransparency(shapeColorMapper.getValue(rowIndex), markerOutlineStyle.getTransparency());
					}
				} catch (MissingValueException mve) {
					c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
				}
			}
		}
		return c;
	}
	public boolean isRegressionPlot() {
		return getStmt().equalsIgnoreCase("RegressionPlot");
	}
	private boolean isAutoMarkerSize() {
		// Auto sizing applies only to numeric x with a group variable in display mode 0, no size
		// variable and no explicit marker size.
		return (sizeVar == null && !useMarkerSize && (xvalueVar instanceof NumericVariable) && groupVar != null && (getGroupDisplayInUse() == 0) );
	}
	private double getDefaultIntervalClusterSize(double minInterval, PositionEncoder encoder, boolean estimate) {
		return getMaximumIntervalSize(minInterval, encoder, estimate);
	}
	private double getNeedleBaseValue() {
		double baseVal = 0;
		if (relativeNeedle) {
			CRD crd = model;
			double min = crd.getColumnMin((short) 11);
			ValueMap map;
			if (yEncoder.getAxisLabelMap() != null) {
				map = yEncoder.getAxisLabelMap();
			} else {
				map = yEncoder.getValueMap();
			}
			// The map must be a ContinuousRangeToNumericMap. Any other type throws
			// ClassCastException.
			ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
			double closeness=Double.MAX_VALUE;
			baseVal = Double.NaN;
			// nearest axis label below the column minimum
			for(int i=0;i<crnm.getLabelCount();i++){
				try {
					double val = Double.parseDouble(crnm.label.getValue(i));
					// This keeps the largest label strictly below the column minimum. Labels that
					// do not parse as numbers are skipped by the empty catch.
					if(val<min && (min-val) < closeness) {
				    	baseVal = val;
				    	closeness = min-val;
				    }
				} catch (Exception ex) {
				}
			}
			if(Double.isNaN(baseVal)) {
				double max = crd.getColumnMax((short) 11);
				// When no parseable label lies below the minimum, the base is 5% of the range
				// under it. For example, min 10 and max 30 give 9.
				baseVal = min - 0.05*Math.abs(max-min);
			}
		} else {
			baseVal = needleBase;
		}
		return baseVal;
	}
	private double getPreferredOffsetOfClusterGroup() {
        double offset = 0.0;
        ValueMap vm = xEncoder.getValueMap();
        if (vm instanceof StringToNumericMap) {
            int n = ((StringToNumericMap) vm).getUniqueValueCount();
            if (n == 0)
            	return 0.0;
            if (n > 1) {
				// Here the offset is one category's span plus padding on both sides. For example,
				// a range of 0..400 with 4 categories gives 100 + 2*padding. A single category
				// uses a quarter of the range.
				offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
				offset += 2*StatGraph.getExtraPadding();
			} else {
				offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
			}
        } else {
        	double intvl = getMinimumInterval((short) 10);
            if (intvl == 0.0) {
            	offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
            } else {
				offset = getDefaultIntervalClusterSize(intvl, xEncoder, true);
	  			// maxGroupsPerCategory must hold an Integer for overlayID, or the unboxing throws.
	  			int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
    			double groupSize = offset / maxGroups;
    			if (defaultMarkerShape != -1) {
                	if (isAutoMarkerSize()) {
                		// The offset is widened so each group gets at least 5. For example, a
                		// group size of 3 adds 2.
                		if (groupSize < 5)
                			offset += 5 - groupSize;
    					// autoMarkerSize is only set here, on the grouped x-side path, and
    					// getPreferredOffset reads it at the scale step. A y-side call only widens
    					// the scale by it after an x-side call has stored a value; until then it
    					// stays -1 and is ignored.
    					autoMarkerSize = Math.min(groupSize*discreteMarkerSize, minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize));
                	} else {
                		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize);
                		if (sizeVar != null) {
                			ms = maxMarkerSize;
                		}
                		if (ms > groupSize) {
                			offset += ms - groupSize;
                		}
                	}
    			}
				offset += 2*StatGraph.getExtraPadding();
            }
        }
        return offset;
	}
	public double getPreferredOffset(byte side) {
		// Grouped cluster display on the x side takes a separate path and skips everything below.
		if (side == 1 && groupVar != null && (getGroupDisplayInUse() == 0)) {
			return getPreferredOffsetOfClusterGroup();
		}

		// The size is interpolated between the min and max marker sizes. For example, 7, 15 and
		// scale 0.5 give 11.
		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize);
		if (side == 1)
			ms = adjustedMarkerSize;
		if (sizeVar != null) {
			ms = maxMarkerSize;
		} else if (plotType == 0 && useDiscreteSize) {
			double strideX = -1;
			double strideY = -1;
			ValueMap vm = xEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideX = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
				} else {
					strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
				}
				if (groupVar != null && (getGroupDisplayInUse() == 0)) {
	  				int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
	        		// The per-group stride is rounded. For example, stride 100, clusterWidth 0.85
	        		// and 4 groups give round(21.25) = 21.
	        		double groupSize = Math.round(strideX*clusterWidth / maxGroups);
	        		strideX = groupSize;
				}
			}
			vm = yEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideY = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit())/n;
				} else {
					strideY = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
				}
			}
			// When both axes are discrete, each side uses its own stride. When only one axis is
			// discrete, the other side uses that stride scaled by discreteMarkerSize.
			if (strideX != -1 && strideY != -1) {
				if (side == 1) {
					ms = strideX;
				} else {
					ms = strideY;
				}
			} else if (strideX != -1) {
				if (side == 1) {
					ms = strideX;
				} else {
					ms = strideX*discreteMarkerSize;
				}
			} else if (strideY != -1) {
				if (side == 2) {
					ms = strideY;
				} else {
					ms = strideY*discreteMarkerSize;
				}
			}
			// The size is halved plus padding because the offset is a half-extent.
			ms = ms*0.5 + StatGraph.getExtraPadding();
		}
		// a marker size of exactly 7 gets a small extra margin
		boolean hack = false;
		double hackms = 7.0;
		// An exact size of 7 is widened by 0.75 for the offset. The glyph width in the default
		// plot case still uses the unwidened 7 through hackms.
		if (ms == 7.0) {
			hack = true;
			hackms = ms;
			ms = ms + 0.75;
		}
		double lw = lineStyle.getWidth();
		// The width is truncated, then turned into 2w-1. For example, 2.6 becomes 3.
		lw = ((int)(lw)) * 2 - 1;
		double scale = 0.0;
    	if (defaultMarkerShape != -1) {
    		scale = ms;
    		if (isAutoMarkerSize() && autoMarkerSize != -1) {
    			scale = Math.max(scale, autoMarkerSize);
    		}
    	}
		if (joinVisible) {
			scale = Math.max(scale, lw);
		}
		int ichart = chart.getChartLevel();
		double xuser = QCShewhart.getUserOffset((byte) 1,ichart);
		double yuser = QCShewhart.getUserOffset((byte) 2,ichart);
		if (side == 1) {
			if (needleVisible) {
				lw = lineStyle.getWidth()/2.0;
	    		scale = Math.max(scale, lw);
				if (xuser == -1) {
			    	scale += StatGraph.getExtraPadding();
				} else {
					scale = xuser;
				}
	    	}
			boolean estimate = true;
			double width = 0;
			setGlyphWidth(width);
			switch (plotType) {
				case 1:
					width = 0.0;
					break;
				case 2:
					width = lineStyle.getWidth();
					break;
				default:
					if (isaPhaseBoxResponse()) {
						width = -1.0;
						break;
					}
					width = hack ? hackms : scale;
			}
			computeGlyphWidth(width,estimate);
			if (xuser == -1) {
				scale = Math.max(scale, glyphInnerMargin);
			} else {
				// A user x offset replaces the computed margin. glyphInnerMargin is updated so
				// later reads match the returned value.
				scale = (glyphWidth/2)+xuser;
				glyphInnerMargin = scale;
			}
		} else if (side == 2) {
			// The default gap is 5 scaled by the gap factor and rounded.
			double dflt = Math.round(5*StatGraph.getGapScaleFactor());
			double bottom;
			if (yuser == -1) {
				switch (plotType) {
					case 1:
						bottom = dflt;
						break;
					case 2:
			    		bottom = dflt;
			    		break;
					default:
		    			bottom = ms;
				}
				// The adjusted top and bottom offsets are switched off unless a user y offset
				// exists, so values from an earlier call do not persist.
				chart.setAdjustedTopOffsetOn(false);
				chart.setAdjustedBottomOffsetOn(false);
			} else {
				switch (plotType) {
					case 1:
						bottom = yuser;
						break;
					case 2:
			    		bottom = yuser;
			    		break;
					default:
		    			bottom = yuser;
		    			bottom += ms;
		    			dflt = Math.ceil(ms);
				}
				chart.setAdjustedTopOffsetOn(true);
				chart.setAdjustedTopOffset(dflt);
				chart.setAdjustedBottomOffsetOn(true);
				chart.setAdjustedBottomOffset(dflt);
			}
    		scale = Math.max(scale, bottom);
	    }
    	if (labelVisible) {
        	if (labelsAsMarkers) {
    			FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
    			double temp;
    			if (side == 1) {
    				// The width is estimated as half of that many W characters, a wide glyph, so
    				// the estimate errs toward more room.
    				int nchars = getMaxStringLength(model, 5, null);
    				StringBuffer sb = new StringBuffer(nchars);
    				for (int i=0; i<nchars; i++) {
    					sb = sb.append("W");
    				}
    				temp = (double) (fm.stringWidth(sb.toString())/2);
    			} else {
    				temp = (double)Math.max(ms, (fm.getHeight())/2);
    			}
        		scale = Math.max(scale, temp);
        	} else {
        		scale = Math.max(scale, ms);
        	}
    	}
	    if (xUpperErrorVar != null) {
	    	if (side == 2) {
	    		// For example, an error bar width of 2 gives (int)(15.0) = 15.
	    		int halfEB = (int) (5*errorBarStyle.getWidth()*1.5);
	    		scale = Math.max(scale, halfEB);
	    	} else if (side == 1)
	    		scale = Math.max(scale, (errorBarStyle.getWidth()*2)-1);
	    }
    	if (plotType == 5) {
    		if (verticalFill) {
    			if (side == 1) {
    				ValueMap vm = xEncoder.getValueMap();
    				// The x value map must be a StringToNumericMap here. One or zero categories
    				// add nothing.
    				int n = ((StringToNumericMap) vm).getUniqueValueCount();
    				if (n > 1) {
    					double stride = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;
    					double barWidthValue = barWidth * stride;
    					scale += Math.abs(getLineTopOffset(barWidthValue));
    				}
    			}
    		} else if (side == 2) {
				ValueMap vm = yEncoder.getValueMap();
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n > 1) {
					double stride = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;
					double barWidthValue = barWidth * stride;
					scale += Math.abs(getLineTopOffset(barWidthValue));
				}
    		}
    	}
    	// The result is the full extent, twice the half-size, with a floor of 5 unless nothing
    	// contributed. For example, scale 3 gives 6, scale 2 gives max(4, 5) = 5, and scale 0
    	// gives 0.
    	return (scale == 0.0) ? 0.0 : Math.max(2*scale,5);
	}
	private void updateLabelMargin(Insets labelMargin, String label, int axis, FontMetrics fm) {
		int tw, th;
		tw = fm.stringWidth(label);
		th = fm.getHeight();
		double ra =  Math.toRadians(CurveGraph.rotationAngle);
		switch (axis) {
			case 0:
				if (rotateXCurveLabels)
					labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);
				else
					labelMargin.bottom = Math.max(labelMargin.bottom, th+3);
				break;
			case 1:
				if (rotateX2CurveLabels)
					labelMargin.top = Math.max(labelMargin.top, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);
				else
					labelMargin.top = Math.max(labelMargin.top, th+3);
				break;
			case 2:
				labelMargin.left = Math.max(labelMargin.left, tw+3);
				break;
			case 3:
				labelMargin.right = Math.max(labelMargin.right, tw+3);
				break;
			default:
				break;
		}
	}
	private boolean		rotateXCurveLabels = false;
	private boolean		rotateX2CurveLabels = false;
	protected NumericVectorVariable hiliteLabelXVar;
	protected NumericVectorVariable hiliteLabelYVar;
	protected NumericVectorVariable hiliteLabelHAVar;
	protected NumericVectorVariable hiliteLabelVAVar;
	protected StringVectorVariable hiliteLabelVar;
	public void setRotateXCurveLabels(boolean b) {
		rotateXCurveLabels = b;
	}
	public void setRotateX2CurveLabels(boolean b) {
		rotateX2CurveLabels = b;
	}
	public void addXBBoxes(ArrayList xb, ArrayList x2b) {
		int xl = (int) xEncoder.getOutputMin();
		int xu = (int) xEncoder.getOutputMax();
		int yl = (int) yEncoder.getOutputMin();
		int yu = (int) yEncoder.getOutputMax();
		Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
		Polygon px = new Polygon();
		Polygon px2 = new Polygon();
		Polygon py = new Polygon();
		Polygon py2 = new Polygon();
		CurveGraph.getPartitions(bounds, px, px2, py, py2);
		String[] cLabels;
		Object[] xEnds;
		Object[] yEnds;
        if (curveLabelVar != null) {
        	// groupVar must be non-null whenever curveLabelVar is set.
        	int nCurves = groupVar.getUniqueValueCount();
    		cLabels = new String[nCurves];
    		xEnds = new Object[nCurves];
    		yEnds = new Object[nCurves];
        	String[] groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
        	int cnt = 0;
        	for (int i=0; i<xEnds.length; i++) {
        		if (xEnds[i] == null || yEnds[i] == null)
        			cnt++;
        	}
        	// drop curves without end points
        	if (cnt > 0) {
        		// The four arrays stay parallel and keep their original order.
        		int newLen = cLabels.length-cnt;
        		String newCLabels[] = new String[newLen];
        		String newGroups[] = new String[newLen];
        		Object newXEnds[] = new Object[newLen];
        		Object newYEnds[] = new Object[newLen];
        		int idx = 0;
        		for (int i=0; i<xEnds.length; i++) {
                	if (xEnds[i] != null && yEnds[i] != null) {
                		newGroups[idx] = groups[i];
                		newCLabels[idx] = cLabels[i];
                		newXEnds[idx] = xEnds[i];
                		newYEnds[idx] = yEnds[i];
                		idx++;
                	}
        		}
        		groups = newGroups;
        		cLabels = newCLabels;
        		xEnds = newXEnds;
        		yEnds = newYEnds;
        	}
        } else {
    		cLabels = new String[1];
    		xEnds = new Object[1];
    		yEnds = new Object[1];
    		cLabels[0] = curveLabelString;
        	getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }
		FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		boolean required = true;
		// The closest axis is computed once, on the first call, and cached by curve index. Later
		// calls reuse it so a label keeps its axis, provided the curve order stays the same
		// between calls.
		if (curveLabelClosestAxis == null) {
			curveLabelClosestAxis = new IntegerVector();
		} else {
			required = false;
		}
		for (int i=0; i<cLabels.length; i++) {
			try {
	        	if (xEnds[i] != null && yEnds[i] != null) {
					double x = 0.0, y = 0.0;
					if (numericX)
						x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
					else
						x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
					if (numericY)
						y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
					else
						y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
					int axis;
					if (required) {
						axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
						curveLabelClosestAxis.addValue(axis);
					} else {
						int prev_axis = -1;
            			try {
            				prev_axis = curveLabelClosestAxis.getValue(i);
            			} catch (MissingValueException mve) {}
            			// A negative or missing cached entry is recomputed and stored at the same
            			// index.
            			if (prev_axis >= 0)
            				axis = prev_axis;
            			else {
	            			axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
            				curveLabelClosestAxis.setValueAt(axis, i);
            			}
					}
					if (axis == 0) {
						// Only the bottom axis (0) and top axis (1) produce boxes. Each box is 3
						// high and as wide as the label padded with one space on each side.
						xb.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+" "),3));
    				} else if (axis == 1) {
    					x2b.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+" "),3));
    				}
	        	}
			} catch (MissingValueException mve) {
			}
		}
	}
}
