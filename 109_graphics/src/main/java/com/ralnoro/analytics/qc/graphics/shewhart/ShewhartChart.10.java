package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.AxisInfo;
import com.ralnoro.analytics.qc.graphics.info.BoxInfo;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.analytics.qc.graphics.info.LineInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.info.OverlayInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartChartInfo;
import com.ralnoro.analytics.qc.graphics.info.StarInfo;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Builds one control chart from a ShewhartChartInfo spec and writes it back as a "ControlChart"
 * XML element. The owning ShewhartComponent must be set before applyXML runs, because it supplies
 * the subset list, filter, data name and subgroup variable.
 */
public class ShewhartChart implements TransformInterface {
    private static final Boolean TRUE = new Boolean(true);
    private static final Boolean FALSE = new Boolean(false);

    protected String chartName;
    protected int chartType;

    protected ShewhartComponent shewhart = null;

    protected String dataName;
    protected SgDataModel dataModel;
    protected DataFilterReadInterface dataFilter;
    protected Vector overlayVars;
    protected ShewhartScatter scatter;
    protected Axes yAxis;
    protected ControlLimitsElement limits;
    protected BoxElementArray boxes;
    protected StarElementArray stars;
    protected InsetElementArray insets;
    protected MarginPlotElement[] marginPlots;

    protected ConstrainedRBRect rbRect;

    protected double rowWeight, rowPct;
    protected double saveWeight, savePct;
    protected boolean markers, connect;
    public boolean markerWeightNormal = false;
    public boolean joinWeightNormal = false;
    public int joinType;
    protected boolean missBreak, pageBreak;
    protected boolean labelTurn;
    protected int labelType;
    protected double labelAngle;
    protected boolean labelBox;
    protected Object processVar, labelVar;
    protected boolean subgrpMean;
    protected Object subgrpMeanVar;
    protected Object subgrpStdDevVar;
    protected Object lowerSumVar, lowerNVar;
    protected Object upperSumVar, upperNVar;
    protected boolean overlayLegendOn;
    protected String overlayLegendLabel;
    protected boolean[] overlayConnect;
    public boolean[] overlayMarkers;
    public int[] overlayMarkerIndex;
    public int[] overlayMarkerColorIndex;
    public int[] overlayLineColorIndex;
    public int nOverlayMarkers;
    protected boolean overlayClip;
    public boolean overlayMarkerWeightNormal = false;
    public boolean overlayJoinWeightNormal = false;

    protected int yAxisOffset;
    
    protected Object[] userTickList;

    protected boolean userSetClip;
    protected double[] userClip = new double[2];
    protected int userClipN;

	protected int refLabelPos, refLabelWhen;
	
	public int needleWidth = 6;
	
	/**
	 * A null spec is a no-op that still reports success. Every call replaces limits, overlay state
	 * and rbRect, but margin plots are added through addMarginPlot each time.
	 */
	public boolean applyXML(ShewhartChartInfo spec, Hashtable context) {
		if( null==spec ) {
			return true;
		}
		// When the context maps spec.dataName to a data model, a new filter is built with the
		// component's subset list. Otherwise the component's own filter and data name are used.
		Object dm = context.get(spec.dataName);
		if( dm instanceof SgDataModel ) {
			dataModel = (SgDataModel) dm;
			DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(dataModel);
			int[] dataFilterSubset = shewhart.getSubsetList();
			filter.setSubsetList(dataFilterSubset);
			setDataSource(filter, dataModel);
			dataName = spec.dataName;
		} else {
			dataFilter = shewhart.getFilter();
			dataName = shewhart.getDataName();
		}

		chartName = spec.name;
		chartType = spec.type;

		// The save copies keep the spec's row weight and percent alongside the working values.
		rowWeight = saveWeight = spec.rowWeight;
		rowPct =    savePct =    spec.rowPct;

		markers = spec.markers;
		connect = spec.connect;

		markerWeightNormal = spec.markerWeightNormal;
		joinWeightNormal = spec.joinWeightNormal;
		
		setNeedles(spec.needles);
		needleWidth = spec.needleWidth;

		overlayVars = new Vector();

		// scatter is dereferenced here, so it must already exist when applyXML is called.
		scatter.setDataSource(dataFilter);

		setRole(shewhart.getSubgrpVar(),"Category");
		setRole(spec.processVar,"Response");
		setRole(spec.processHTMLVar,"URL");
		setRole(spec.labelVar,"Label");

		missBreak = spec.missBreak;
		pageBreak = false;
		labelTurn = spec.labelTurn;
		labelType = spec.labelType;
		labelAngle = spec.labelAngle;
		// a 90 degree label angle is kept as 0
		if( 90==labelAngle ) {
			labelAngle = 0;
		}
		subgrpMean = spec.subgrpMean;
		labelBox = spec.labelBox;

		userClip[0] = spec.clipMin;
		userClip[1] = spec.clipMax;
		userClipN = spec.clipN;
		// A NaN bound means unset, so clipping counts as user-set when either bound is a number.
		userSetClip = !Double.isNaN(userClip[0]) || !Double.isNaN(userClip[1]);

		setRole(spec.subgrpMeanVar,"Mean");
		setRole(spec.subgrpStdDevVar,"Std");
		setRole(spec.lowerSumVar,"LowerSum");
		setRole(spec.lowerNVar,"LowerN");
		setRole(spec.upperSumVar,"UpperSum");
		setRole(spec.upperNVar,"UpperN");

		if( scatter != null ) {
			scatter.setJoinLineStyle(spec.processVar, new Integer(0));
			scatter.setChartBorderOn(false);
			scatter.setChartBorderLineWidth(0);
			scatter.setMarkersOn(true);
		}

		limits = new ControlLimitsElement();
		if( null==limits ) {
			return true;
		}
		// limits must load spec.limits before the box and star blocks below, because they copy its
		// UCL and LCL.
		setControlLimits(limits);
		limits.applyXML(spec.limits, context);

		BoxInfo boxSpec = spec.boxes;
		if( boxSpec != null ) {
			BoxElementArray boxes = new BoxElementArray();
			if( null==boxes ) {
				return true;
			}
			setBoxes(boxes);
			boxes.applyXML(spec.boxes, context);

			if( limits != null ) {
				Object value = limits.getUCL();
				boxes.setUCL(value);
			}

			if( limits != null ) {
				Object value = limits.getLCL();
				boxes.setLCL(value);
			}

			// add box connections to limit y stat list
			connect = boxes.boxConnect;
			// With boxes present, spec.connect is replaced by the box setting. If no variable
			// exists for the connect statistic, both flags are cleared so they stay in agreement.
			if( connect && limits != null ) {
				Object var = boxes.getBoxVar(boxes.boxConnectStat);
				if( var == null ) {
					connect = false;
					boxes.boxConnect = false;
				}
				else {
					limits.setRole(var,"Response");
				}
			}
		}

		StarInfo starSpec = spec.stars;
		if( starSpec != null ) {
			StarElementArray stars = new StarElementArray();
			if( null==stars ) {
				return true;
			}
			setStars(stars);
			stars.applyXML(starSpec, context);

			if( limits != null ) {
				Object value = limits.getUCL();
				stars.setUCL(value);
			}

			if( limits != null ) {
				Object value = limits.getLCL();
				stars.setLCL(value);
			}
		}

		AxisInfo axisSpec = spec.yAxis;
		if( axisSpec != null ) {
			int nTicks;
			Boolean autoCalc;
			// The tick list is kept so setClipLimits can restore it. A null list means automatic
			// ticks.
			userTickList = axisSpec.tickList;
			if( null==userTickList ) {
				nTicks = 0;
				autoCalc = Boolean.TRUE;
			} else {
				nTicks = userTickList.length;
				autoCalc = Boolean.FALSE;
			}
			int w = axisSpec.formatW;
			SASFormat fmt;
			// The format is applied only for a positive width, and decimals only when formatD is
			// positive.
			if( w > 0 ) {
				String f = axisSpec.format;
				int d = axisSpec.formatD;
				fmt = d > 0 ? SASFormat.getInstance(f,w,d) : SASFormat.getInstance(f,w);
				yAxis.setFormat(fmt);
				yAxis.setValues(fmt);
			}
			// The cast truncates toward zero, so 2.7 becomes 2.
			yAxisOffset = (int) axisSpec.offset;
			int nMinor = 0;
			yAxis.setAxis(new Double(axisSpec.min), new Double(axisSpec.max),
						  nTicks, nMinor, userTickList, autoCalc, Boolean.FALSE);
			yAxis.setDimension(2);
			yAxis.setLabel(axisSpec.label);
			yAxis.setTextEngraved(false);
			yAxis.setLabel(Boolean.TRUE);
			yAxis.setValues(Boolean.TRUE);
			yAxis.setMajorTicks(Boolean.TRUE);
			// Zero turns grid lines off, and any other value turns them on.
			yAxis.setGridLines(axisSpec.grid==0 ? FALSE : TRUE);
			yAxis.setLine(new Integer(1));
			if( axisSpec.refLines != null ) {
				LineInfo ref = axisSpec.refLines;
				yAxis.setRefLineLabelVisible(false);
				refLabelPos = ref.labelPosition;
				refLabelWhen = ref.labelWhen;
				// ref.fixed, values, vars and labels must each hold at least ref.n entries. Fixed
				// lines are parsed from text onto the axis. Varying lines go to limits by
				// variable.
				for( int i = 0; i < ref.n; i++ ) {
					boolean fixed = ref.fixed[i];
					if( fixed ) {
						String s = ref.values[i].toString();
						double d = ParserUtils.getDoubleValue(s);
						yAxis.addReferenceLine(new Double(d), ref.labels[i]);
					}
					else if( limits != null ) {
						limits.addVaryRef(ref.vars[i], ref.labels[i]);
					}
				}
			}
		}

		if( limits != null ) {
			limits.applyXML(spec.tests, context);
		}

		if( limits != null ) {
			limits.applyXML(spec.zones, context);
		}

		OverlayInfo overlaySpec = spec.overlays;
		if( overlaySpec != null ) {
			String[] vars = overlaySpec.varList;
			int n = vars.length;
			// overlaySpec.connect must be at least as long as varList. The HTML and ID lists may
			// be null or shorter, in which case missing entries become null.
			overlayConnect = new boolean[n];
			String[] htmlVars = overlaySpec.overlayHTMLVarList;
			int nHTML = htmlVars == null ? 0 : htmlVars.length;
			String[] idVars = overlaySpec.idVarList;
			int nID   = idVars == null ? 0 : idVars.length;
			for( int i = 0; i < n; i++ ) {
				overlayConnect[i] = overlaySpec.connect[i];
				setRole(vars[i], "Overlay");
				
				String v1 = vars[i];
				String v2 = i < nHTML ? htmlVars[i] : null;
				String v3 = i < nID ? idVars[i] : null;
				setOverlayRoles(v1, v2, v3);
			}
			overlayLegendOn = overlaySpec.show;
			overlayLegendLabel = overlaySpec.title;
			overlayClip = overlaySpec.clip;

			overlayMarkerWeightNormal = overlaySpec.markerWeightNormal;
			overlayJoinWeightNormal = overlaySpec.joinWeightNormal;

			// The marker arrays are sized from markers.length, so markerIndex and both color index
			// arrays must be at least that long. nOverlayMarkers counts only entries whose marker
			// flag is true.
			n = overlaySpec.markers.length;
			overlayMarkers = new boolean[n];
			overlayMarkerIndex = new int[n];
			overlayMarkerColorIndex = new int[n];
			overlayLineColorIndex = new int[n];
			nOverlayMarkers = 0;
			for( int i = 0; i < n; i++ ) {
				overlayMarkers[i] = overlaySpec.markers[i];
				overlayMarkerIndex[i] = overlaySpec.markerIndex[i];
				overlayMarkerColorIndex[i] = overlaySpec.markerColorIndex[i];
				overlayLineColorIndex[i] = overlaySpec.lineColorIndex[i];
				if( overlayMarkers[i] ) {
					nOverlayMarkers++;
				}
			}
		}

		InsetInfo[] insetSpecs = spec.insets;
		if( insetSpecs != null ) {
			insets = new InsetElementArray(this);
			insets.applyXML(insetSpecs, context);
			setInset(insets);
		}

		MarginPlotInfo[] marginSpecs = spec.marginPlots;
		if( marginSpecs != null ) {
			int n = marginSpecs.length;
			for( int i = 0; i < n; i++ ) {
				MarginPlotElement plot = new MarginPlotElement();
				MarginPlotInfo marginSpec = marginSpecs[i];
				plot.position = marginSpec.position;
				plot.plotType = marginSpec.type;
				// compWidth keeps the spec width, while width holds the DPI-adjusted value used
				// for layout.
				plot.compWidth = marginSpec.width;
				plot.fixedWidth = false;
				plot.display = marginSpec.display;
				plot.width = ShewhartStyleUtilities.adjustForDPI(marginSpec.width);
				plot.applyXML(marginSpec.plot, null);
				addMarginPlot(plot);
			}
		}

		rbRect = new ConstrainedRBRect(shewhart);

		return true;
	}

	/**
	 * Returns false without changes when there are no limits or o is not a Boolean, Double or
	 * String. A Boolean only switches clipping and keeps the existing factor. A Double or String
	 * also sets the factor, and text that is not a number throws NumberFormatException. The y
	 * range is then recomputed from the limits.
	 */
	public boolean setClipExtreme(Object o) {
		if( null==limits ) {
			return false;
		}
		if( o instanceof Boolean ) {
			limits.clipExtremes = ((Boolean) o).booleanValue();
		}
		else if( o instanceof Double ) {
			limits.clipExtremes = true;
			limits.clipFactor = ((Double) o).doubleValue();
		}
		else if( o instanceof String ) {
			limits.clipExtremes = true;
			limits.clipFactor = Double.parseDouble((String) o);
		}
		else {
			return false;
		}

		double minY = limits.getMinYScreen(true);
		double maxY = limits.getMaxYScreen(true);
		setClipLimits(minY, maxY);
		return true;
	}

	public boolean setClipLimits(double minY, double maxY) {
		// Only the y bounds are given; NaN is passed for the other two.
		scatter.setDataLimits(Double.NaN, minY, Double.NaN, maxY);
		int nTicks;
		Object[] tickList;
		Boolean autoCalc;

		// While the component clips extremes, user ticks are ignored and ticks are computed
		// automatically for the clipped range.
		if( shewhart.getClipExtremes() ) {
			nTicks = 0;
			tickList = null;
			autoCalc = Boolean.TRUE;
		} else {
			tickList = userTickList;
			if( null==tickList ) {
				nTicks = 0;
				autoCalc = Boolean.TRUE;
			} else {
				nTicks = tickList.length;
				autoCalc = Boolean.FALSE;
			}
		}
		int nMinor = 0;
		yAxis.setAxis(new Double(minY), new Double(maxY), nTicks, nMinor, tickList, autoCalc, Boolean.FALSE);
		return true;
	}

	public int getNClipped() {
		// Reports 0 when no limits exist.
		return null==limits ? 0 : limits.clipResponses();
	}

	public void setOffset(int dx) {
		if( limits != null ) {
			limits.setOffset(dx);
			limits.setUpdateLayoutRequired(true);
		}
		// The glyph spans twice the offset, capped by the maximum box size only when that is not
		// negative. For example, dx = 10 with a maximum of 15 gives 15, and with a maximum of -1
		// it gives 20.
		int glyphMax = ShewhartMargins.getMaxBoxSize();
		int glyphWidth;
		if( -1 < glyphMax ) {
			glyphWidth = Math.min(2*dx, glyphMax);
		} else {
			glyphWidth = 2*dx;
		}
		if( boxes != null ) {
			boxes.setBoxSize(glyphWidth);
			boxes.setUpdateLayoutRequired(true);
		}
		if( stars != null ) {
			stars.setStarSize(glyphWidth);
			stars.setUpdateLayoutRequired(true);
		}
	}

	public void setBoxSize(int size) {
		if( boxes == null ) {
			return;
		}
		boxes.setBoxSize(size);
		boxes.setUpdateLayoutRequired(true);
	}

	public Element saveAsXML(Hashtable context) {
		Element rc = ParserUtils.newElement(context,"ControlChart");
		// These local strings shadow the Boolean constants, so flags are written as "1" and "0".
		String TRUE = "1";
		String FALSE = "0";
		Element child;

		if( processVar != null ) {
			rc.setAttribute("processVar",processVar.toString());
		}
		if( chartName != null ) {
			rc.setAttribute("name",chartName);
		}
		rc.setAttribute("rowWeight",Double.toString(rowWeight));
		rc.setAttribute("type",Integer.toString(chartType));
		// The needles attribute is derived from joinType being 2 rather than from a stored flag.
		rc.setAttribute("needles",joinType==2 ? TRUE : FALSE);
		rc.setAttribute("markers",markers ? TRUE : FALSE);
		rc.setAttribute("connect",connect ? TRUE : FALSE);
		rc.setAttribute("missBreak",missBreak ? TRUE : FALSE);
		rc.setAttribute("labelTurn",labelTurn ? TRUE : FALSE);
		rc.setAttribute("labelType",Integer.toString(labelType));
		// A NaN label angle leaves the attribute out.
		if( !Double.isNaN(labelAngle) ) {
			rc.setAttribute("labelAngle",Double.toString(labelAngle));
		}
		if( labelVar != null ) {
			rc.setAttribute("labelVar",labelVar.toString());
		}

		Object legendHTMLVar = shewhart.getLegendHTMLVar();
		if( legendHTMLVar != null ) {
			rc.setAttribute("legendHTMLVar", legendHTMLVar.toString());
		}
		if( subgrpMeanVar != null ) {
			rc.setAttribute("meanVar",subgrpMeanVar.toString());
		}
		if( subgrpStdDevVar != null ) {
			rc.setAttribute("stdVar",subgrpStdDevVar.toString());
		}
		if( lowerSumVar != null ) {
			rc.setAttribute("lowerSumVar",lowerSumVar.toString());
		}
		if( lowerNVar != null ) {
			rc.setAttribute("lowerNVar",lowerNVar.toString());
		}
		if( upperSumVar != null ) {
			rc.setAttribute("upperSumVar",upperSumVar.toString());
		}
		if( upperNVar != null ) {
			rc.setAttribute("upperNVar",upperNVar.toString());
		}
		// Children are written in a fixed order: limits, tests, zones, boxes, stars, margin plots,
		// insets. Null margin plot slots and null child elements are skipped.
		if( limits != null ) {
			child = limits.saveLimitsAsXML(context);
			if( child != null ) rc.appendChild(child);
			child = limits.saveTestsAsXML(context);
			if( child != null ) rc.appendChild(child);
			child = limits.saveZonesAsXML(context);
			if( child != null ) rc.appendChild(child);
		}
		if( boxes != null ) {
			child = boxes.saveAsXML(context);
			if( child != null) rc.appendChild(child);
		}
		if( stars != null ) {
			child = stars.saveAsXML(context);
			if( child != null) rc.appendChild(child);
		}
		if( marginPlots != null ) {
			for( int i = 0; i < marginPlots.length; i++ ) {
				MarginPlotElement mp = marginPlots[i];
				if( mp != null ) {
					child = mp.saveAsXML(context);
					if( child != null) rc.appendChild(child);
				}
			}
		}
		if( insets != null ) {
			child = insets.saveAsXML(context);
			if( child != null ) rc.appendChild(child);
		}
		return rc;
	}

	public class OverlayVars {
		public Object overlayVar;
		public Object overlayHTML;
		public Object overlayID;
	}

}
