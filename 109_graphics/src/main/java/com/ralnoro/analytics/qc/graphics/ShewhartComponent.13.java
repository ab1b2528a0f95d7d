package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.info.ShewhartInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartScatter;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.SILKParserFactory;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

public class ShewhartComponent extends SILKComponent
	implements  ShewhartOverlayInterface,
				ActionListener,
				PropertyInterface,
				PropertyChangeListener,
				TransformInterface,
				TextListenerInterface,
				DataRangeInterface,
				CellItemInterface,
				MarginInterface,
				MarginChangeInterface,
				GridCompInterface,
				RangeChangeInterface,
				ViewportInterface,
				ViewportListenerInterface,
				URLSourceInterface {

	protected int glyphType;
	protected int nCharts, nSubgrp;
	protected ShewhartChart [] charts;
	protected boolean dataViewported;
	protected double [] userTicks;
	protected SgDataModel dataModel;
	protected Object subgrpVar;
	protected String fileName;

	/**
	 * Ratio of screen Y extent to full X extent over charts that are not hidden. With X data 0 to
	 * 50 and a screen Y of 10 to 35 this gives 25 / 50 = 0.5. Equal lengths, including both zero,
	 * give 1.0.
	 */
	protected double getYZoom() {
		double dataMin = Double.MAX_VALUE;
		double dataMax = -Double.MAX_VALUE;
		double zoomMin = Double.MAX_VALUE;
		double zoomMax = -Double.MAX_VALUE;
		for (int iChart = 0 ; iChart < nCharts; iChart++) {
			ShewhartChart chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(true);
				if ((temp != Double.NaN))
					dataMin = Math.min(temp, dataMin);
				temp = chart.getMaxX(true);
				if ((temp != Double.NaN))
					dataMax = Math.max(temp, dataMax);
				temp = chart.getMinYScreen(false);
				if ((temp != Double.NaN))
					zoomMin = Math.min(temp, zoomMin);
				temp = chart.getMaxYScreen(false);
				if ((temp != Double.NaN))
					zoomMax = Math.max(temp, zoomMax);
			}
		}
		double dataLen = dataMax - dataMin;
		double zoomLen = zoomMax - zoomMin;
		if (dataLen == zoomLen)
			return 1.0;
		return zoomLen / dataLen;
	}

	protected void doZoom(double xZoom, double yZoom) {
		double xlen = 0;
		double ylen = 0;
		int iChart = 0;
		// charts must hold at least one chart; when the first has no scatter nothing is zoomed.
		ShewhartChart chart = charts[iChart];
		ShewhartScatter scatter = chart.getScatter();
		if (scatter == null)
			return;
		// Current visible extents of charts that are not hidden. If every chart is hidden the
		// bounds stay at plus and minus MAX_VALUE.
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (iChart = 0 ; iChart < nCharts; iChart++) {
			chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(false); // false for non-full
				if ((temp != Double.NaN))
					minX = Math.min(temp, minX);
				temp = chart.getMaxX(false); // false for non-full
				if ((temp != Double.NaN))
					maxX = Math.max(temp, maxX);
				temp = chart.getMinYScreen(false); // false for non-full
				if ((temp != Double.NaN))
					minY = Math.min(temp, minY);
				temp = chart.getMaxYScreen(false); // false for non-full
				if ((temp != Double.NaN))
					maxY = Math.max(temp, maxY);
			}
		}
		// Full extents of the same charts, used to size the zoom step.
		double fullMinX = Double.MAX_VALUE;
		double fullMaxX = -Double.MAX_VALUE;
		double fullMinY = Double.MAX_VALUE;
		double fullMaxY = -Double.MAX_VALUE;
		for (iChart = 0 ; iChart < nCharts; iChart++) {
			chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(true);
				if ((temp != Double.NaN))
					fullMinX = Math.min(temp, fullMinX);
				temp = chart.getMaxX(true);
				if ((temp != Double.NaN))
					fullMaxX = Math.max(temp, fullMaxX);
				temp = chart.getMinYScreen(true);
				if ((temp != Double.NaN))
					fullMinY = Math.min(temp, fullMinY);
				temp = chart.getMaxYScreen(true);
				if ((temp != Double.NaN))
					fullMaxY = Math.max(temp, fullMaxY);
			}
		}
		// Each axis shrinks by zoom times its full span, half taken from each end of the current
		// view. With a full X span of 0 to 100, a current view of 0 to 100 and xZoom 0.2, xlen is
		// 20 and the new view is 10 to 90. A NaN zoom leaves its length at 0, so that axis keeps
		// its current view.
		if (!Double.isNaN(xZoom))
			xlen = (fullMaxX - fullMinX) * xZoom;
		if (!Double.isNaN(yZoom))
			ylen = (fullMaxY - fullMinY) * yZoom;
		// After the loops chart is the last chart, so its scatter gets the viewport.
		scatter = chart.getScatter();
		scatter.setDataViewport(minX + xlen/2.0, minY + ylen/2.0,
				maxX - xlen/2.0, maxY - ylen/2.0);
	}

	/**
	 * Only dimension 1 is handled; any other returns null. The first two entries of userTicks are
	 * used as the bounds when set, so it needs at least two values.
	 */
	public double [] getFullView(int dimension) {
		double [] d = new double [2];
		if (dimension != 1)
			return null;
		if (userTicks != null) {
			d[0] = userTicks[0];
			d[1] = userTicks[1];
		}
		else {
			d[0] = getMinX(0, /*screen*/ false);
			d[1] = getMaxX(nSubgrp-1, /*screen*/ false);
		}
		// Glyph types 1 and 3 widen the range by half a unit on each side; subgroups 1 to 20 give
		// a view of 0.5 to 20.5.
		boolean glyphX = glyphType == 1 || glyphType == 3;
		if (glyphX) {
			d[0] -= 0.5;
			d[1] += 0.5;
		}
		return d;
	}

	/**
	 * The argument is ignored: dimension 1 is always reset to its full view.
	 */
	public void clearDataViewport(int dimension) {
		double [] d = getFullView(1);
		setViewport(/*dimension*/ 1, d[0], d[1]);
		dataViewported = false;
	}

	public boolean setViewport(double xmin, double xmax, double ymin,
								double ymax, double zmin, double zmax) {
		return false;
	}

	public boolean setTransformObject(Object transIn) {
		return false;
	}

	/**
	 * Min and max X are both the subgroup variable's value at igrp; screen is ignored.
	 */
	public double getMinX(int igrp, boolean screen) {
		return (dataFilter.getNumericValue(subgrpVar, igrp));
	}

	public double getMaxX(int igrp, boolean screen) {
		return (dataFilter.getNumericValue(subgrpVar, igrp));
	}

	public double getMinY(int igrp, boolean screen) {
		// value of the first chart's process variable
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		Object processVar = chart.getProcessVar();
		return (dataFilter.getNumericValue(processVar, igrp));
	}

	public double getMaxY(int igrp, boolean screen) {
		// value of the first chart's process variable
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		Object processVar = chart.getProcessVar();
		return (dataFilter.getNumericValue(processVar, igrp));
	}

	public boolean pick(int x, int y) {
		// picking is not supported
		return false;
	}

	public int [] getPickContents(Vector tipList, String [] tipLabels, String [] tipValues) {
		return null;
	}

	public BlockDataInfo getBlockData(Point p) {
		return null;
	}

	/**
	 * Uses the first chart's scatter, which must not be null here.
	 */
	public boolean isLegendOn() {
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		ShewhartScatter scatter = chart.getScatter();
		return scatter.areMarkersOn();
	}

	public void setFileName(String name) {
		fileName = name;
	}

	public static void addToLookup() {
		SILKParserFactory.addToParserLookup("ControlChartLayout", "com.ralnoro.analytics.qc.graphics.xml.parsers.ShewhartParser");
		SILKParserFactory.addToReverseParserLookup("com.ralnoro.analytics.qc.graphics.ShewhartComponent", "ControlChartLayout");
	}

	public static ShewhartComponent readXML(String fileName) {
		Hashtable context = SILKParser.parse(new File(fileName));
		return getChart(context);
	}

	public static ShewhartComponent readXML(File file) {
		Hashtable context = SILKParser.parse(file);
		return getChart(context);
	}

	/**
	 * Data is parsed before the view into one context. A missing style file prints a trace and the
	 * chart is built without it; a found style is added to the global collection and made current.
	 */
	public static ShewhartComponent readXML(String dataName, String viewName, String styleName) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, new File(dataName));
		context = SILKParser.parse(context, new File(viewName));
		Style s = null;
		try {
			s = Style.getStyle(new FileInputStream(new File(styleName)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (s != null) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
			sc.addStyle(s);
			sc.setCurrentStyle(s);
		}
		return getChart(context);
	}

	public static ShewhartComponent readXML(File dataFile, File viewFile) {
		Hashtable context = SILKParser.parse(dataFile, viewFile);
		return getChart(context);
	}

	public static ShewhartComponent readXML(String dataName, String viewName) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, new File(dataName));
		context = SILKParser.parse(context, new File(viewName));
		return getChart(context);
	}

	public static ShewhartComponent readXML(File dataFile, File viewFile, File styleFile) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, dataFile);
		context = SILKParser.parse(context, viewFile);
		Style s = null;
		try {
			s = Style.getStyle(new FileInputStream(styleFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (s != null) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
			sc.addStyle(s);
			sc.setCurrentStyle(s);
		}
		return getChart(context);
	}

	/**
	 * Returns the first parsed chart that is a ShewhartComponent, or null.
	 */
	private static ShewhartComponent getChart(Hashtable context) {
		Object [] charts = SILKParser.getCharts(context);
		if (charts != null) {
			for (int i = 0; i < charts.length; i++) {
				if (charts[i] instanceof ShewhartComponent)
					return (ShewhartComponent) charts[i];
			}
		}
		return null;
	}

	/**
	 * dataModel is set whenever the first data model is an SgDataModel, even if no spec results. A
	 * spec comes back only for exactly one chart that is a ShewhartInfo.
	 */
	public ShewhartInfo loadCharts(Hashtable context) {
		ShewhartInfo spec = null;
		Object [] data = SILKParser.getDataModels(context);
		if (data != null && data.length > 0 && data[0] instanceof SgDataModel) {
			dataModel = (SgDataModel) data[0];
			Object [] styles = getStyles(context);
			Object [] charts  = SILKParser.getCharts(context);
			if (charts != null && charts.length == 1 && charts[0] instanceof ShewhartInfo) {
				spec = (ShewhartInfo) charts[0];
				if (styles != null) {
					spec.style = (Style) styles[0];
				}
			}
		}
		return spec;
	}

	/**
	 * STYLE_LIST holds keys; each style is looked up in the context, and a missing key gives a
	 * null entry.
	 */
	private static Object [] getStyles(Hashtable context) {
		if (context == null || !context.containsKey("STYLE_LIST"))
			return null;
		Vector vec = (Vector) context.get("STYLE_LIST");
		Object [] rc = new Object[vec.size()];
		for (int i = 0; i < rc.length; i++) {
			rc[i] = context.get(vec.elementAt(i));
		}
		return rc;
	}
}
