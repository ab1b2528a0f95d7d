package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.info.AxisInfo;
import com.ralnoro.analytics.qc.graphics.info.BlockInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsLegendInfo;
import com.ralnoro.analytics.qc.graphics.info.EntryInfo;
import com.ralnoro.analytics.qc.graphics.info.LegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LineInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.info.NotesInfo;
import com.ralnoro.analytics.qc.graphics.info.OverlayInfo;
import com.ralnoro.analytics.qc.graphics.info.PhaseInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartChartInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMarker;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartStyleUtilities;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElementArray;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class ShewhartComponent extends SILKComponent implements ShewhartOverlayInterface, ActionListener, PropertyInterface, PropertyChangeListener, TransformInterface, TextListenerInterface, DataRangeInterface, CellItemInterface, MarginInterface, MarginChangeInterface, GridCompInterface, RangeChangeInterface, ViewportInterface, ViewportListenerInterface, URLSourceInterface {

	private static final Boolean TRUE = new Boolean(true);
	private static final Boolean FALSE = new Boolean(false);

	protected double version;
	protected boolean debug;

	protected int glyphType;

	protected String styleFile;
	protected boolean frameOn;
	protected boolean callHighlightDraw;
	protected boolean userSetHighlightDraw;

	protected int nCharts; // number of charts assigned

	protected int igrpLower; // lowest requested data row index
	protected int igrpUpper; // highest requested data row index
	protected int igrpPrev; // lowest buffer data row index
	protected int igrpNext; // highest buffer data row index

	protected ShewhartChart[] charts; // list of charts assigned to this component
	protected ShewhartChart chart0; // first chart
	protected ShewhartChart chartN; // last chart
	protected ShewhartAxes xAxis; // X axis (sub group)
	protected BlockLegendElement blocks;
	protected BlockLegendElement phase;

	protected ShewhartLegend symbolLegend;
	protected ShewhartLegend fillLegend;
	protected ShewhartLegend outlineLegend;
	protected ShewhartLegend overlayLegend;
	protected ShewhartLegend subgrpNLegend;
	protected ShewhartLegend parmLegend;
	protected ShewhartLegend hiddenLegend;
	protected ShewhartLegend clipLegend;
	protected ShewhartLegend pageLegend;
	protected ShewhartLegend phaseMeanLegend;
	protected ShewhartLegend starLegend;

	protected EntryInfo[] parmLegendEntries;
	
	public boolean symbolLegendOn;
	public boolean fillLegendOn;
	public boolean outlineLegendOn;
	public boolean overlayLegendOn;
	public boolean subgrpNLegendOn;
	public boolean parmLegendOn;
	public boolean hiddenLegendOn;
	public boolean clipLegendOn;
	public boolean pageLegendOn;
	public boolean phaseMeanLegendOn;
	public boolean starLegendOn;

	public ShewhartMarker overlayMarker = new ShewhartMarker();
	public boolean clipOverlays;

	public boolean markerWeightNormal = false;

	protected ZoomScrollBarLayout sBar; // object controlling chart panning and zooming

	protected double[] userTicks; // stored set of axis ticks when not overridden by pan/zoom
	protected boolean equallySpacedDiscrete; // stored value of the equallySpacedDiscrete argument when not overridden by pan/zoom

	protected int xAxisOffset; // axis offset from user spec

	protected int nPanel; // number of panels, stored as an absolute value
	protected double clipFactor;
	public int refLabelPos; // position of reference line labels
	public int refLabelWhen; // when to display the labels

	public ResourceBundle qcrb = null;

	// ===============DATA ATTRIBUTES============

	protected String dataName;
	protected SgDataModel dataModel;
	protected Object subgrpVar;
	protected int[] dataFilterSubset;
	protected int[] dataFilterSuperset;

	protected boolean discrete; // IF true, then discrete variable is graphed

	public String procName; // name of procedure
	protected boolean endGrid; // IF true, then write grid on both ends
	protected boolean highlight; // IF true, draw highlighted points
	protected boolean biLevel; // IF true, generate bi-level chart

	protected int dataUnits; // number of units of data input

	protected int maxPanel; // MAXPANEL specified by user

	// ===============FLAGS===============

	protected boolean exceptionsOnly;

	protected boolean zeroStd;

	protected int clipLegendPosition;
	protected int pageLegendPosition;

	/* ---------------------------------------------
	 |  applyXML()
	 +-------------------------------------------*/
	public boolean applyXML(ShewhartInfo proc, Hashtable context) {

		String limitNVar = null;

		if (debug) System.out.println("ShewhartComponent:applyXML");

		// -- ERROR CHECKING --
		if (proc == null) return true;

		// -- PROCESS -------------------------------------------

		// Look for an SgDataModel in the context and use it as the data source;
		// without one nothing is applied

		Object dm = context.get(proc.dataName);
		if (dm instanceof SgDataModel) {

			dataModel = (SgDataModel)dm;

			DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(dataModel);
			// Set before any dataFilter query below.
			setDataSource(filter, dataModel);

			this.version = proc.version;
			this.debug = proc.debug;
			this.procName = proc.procName;
			this.dataName = proc.dataName;

			// -- STYLE NAME --
			if (proc.style != null) {

				// Without a style collection, style selection is skipped entirely.
				StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
				if (sc != null) {

					PropertyInterface p = this;

					styleFile = proc.styleFile;
					String defaultName = "Default";

					if (debug) {
						System.out.println("");
						System.out.println("");
						int nstyles = sc.getNumberStyles();
						for (int istyle = 0; istyle < nstyles; istyle++) {
							Style temp = sc.getStyleAt(istyle);
							String name = temp.getName();
							String schemeName = temp.getSchemeName();
							String styleName = temp.getStyleName();
							String displayName = temp.getDisplayName();
							System.out.println("applyXML: " + name + ", " + displayName + ", " + styleName + ", " + schemeName);
						}
						System.out.println("");
						System.out.println("");
					}

					String styleName = proc.style.toString();

					// A style name missing from the collection triggers parsing of styleFile, when
					// one is given. If the name is still not found, "Default" is used.
					if (sc.getStyle(styleName) == null && styleFile != null && !styleFile.equals("")) {
						context = SILKParser.parse(context, new File(styleFile));
					}

					// use factory default style (named "Default")
					String value = sc.getStyle(styleName) == null ? defaultName : styleName;

					if (debug) {
						System.out.println("applyXML: try = " + styleName);
						System.out.println("applyXML: use = " + value);
					}

					p.setPropertyValue(29, value);
					// style may still be null here, so the legend code below tests it before
					// reading colors.
					if (style != null) style.setFallbackEnabled(true);
				}
			}

			// ------- SUBGROUP VARIABLE -------

			AxisInfo axisSpec = proc.subgrpAxis;
			if (axisSpec != null) {
				igrpLower = axisSpec.igrpLower;
				igrpUpper = axisSpec.igrpUpper;
				igrpPrev = axisSpec.igrpPrev;
				igrpNext = axisSpec.igrpNext;
			} else {
				igrpLower = -1;
				igrpUpper = -1;
				igrpPrev = -1;
				igrpNext = -1;
			}

			// apply data filter subsets
			igrpLower = (axisSpec == null) ? -1 : axisSpec.igrpLower;
			igrpUpper = (axisSpec == null) ? -1 : axisSpec.igrpUpper;

			// Counted before setSubsetList, so this is the full observation count.
			int nObs = dataFilter.getNumberObservations(null);

			// Both bounds at -1 means the whole data set with no subset list. Otherwise a missing
			// end becomes 0 or nObs-1, and rows lower..upper are listed in order. For example,
			// lower 10 and upper 19 give 10 indices, 10..19. An upper below lower-1 gives a
			// negative length and a NegativeArraySizeException.
			if (igrpLower == -1 && igrpUpper == -1) {
				igrpLower = 0;
				igrpUpper = nObs - 1;
				dataFilterSubset = null;
				dataFilterSuperset = null;
			} else {
				if (igrpLower == -1) {
					igrpLower = 0;
				}
				if (igrpUpper == -1) {
					igrpUpper = nObs - 1;
				}
				int lower = igrpLower;
				int upper = igrpUpper;
				int n = upper - lower + 1;
				dataFilterSubset = new int[n];
				int j;
				for (j=0; j<n; j++) {
					dataFilterSubset[j] = lower + j;
				}
				boolean good = dataFilter.setSubsetList(dataFilterSubset);

				n = (good) ? dataFilter.getNumberObservations(null) : 0;

				// The superset widens the subset to the buffer bounds when they are given. For
				// example, igrpPrev 5 and igrpNext 24 give indices 5..24. A bound left at -1 keeps
				// the subset's own end on that side.
				lower = (igrpPrev == -1) ? lower : igrpPrev;
				upper = (igrpNext == -1) ? upper : igrpNext;
				n = upper - lower + 1; 
				dataFilterSuperset = new int[n];
				for (j=0; j<n; j++) {
					dataFilterSuperset[j] = lower + j;
				}
			}

			charts = newCharts(proc.charts.length);

			if (charts == null) return true;

			// indexVar and discreteVar must be non-null; an empty name skips that role.
			setRole(proc.subgrpVar, "Category");
			if (!proc.indexVar.equals("")) {
				setRole(proc.indexVar, "Index");
			}
			if (!proc.discreteVar.equals("")) {
				setRole(proc.discreteVar,"Discrete");
			}
			setRole(proc.symbolVar, "Symbol");
			setRole(proc.symbolIndexVar, "SymbolIndex");
			setRole(proc.legendHTMLVar, "URL");

			this.frameOn = proc.frame;
			this.endGrid = axisSpec.endGrid;
			this.discrete = proc.discrete;

			this.highlight = proc.highlight;
			this.callHighlightDraw = this.highlight;
			this.userSetHighlightDraw = !this.highlight;
			this.biLevel = proc.biLevel;

			this.dataUnits = proc.dataUnits;
			this.maxPanel = proc.maxPanel;
			this.nPanel = proc.nPanel;
			this.nPanel = Math.abs(nPanel);

			this.exceptionsOnly = proc.exceptionsOnly;

			this.zeroStd = proc.zeroStd;

			this.clipFactor = proc.clipFactor;

			// ===========================================
			int iChart;
			// Limits are read in a second loop, only after every chart has applied its own spec. A
			// null chart ends the method with true.
			for (iChart=0; iChart<nCharts; iChart++) {
				ShewhartChart chart = charts[iChart];
				if (chart == null) return true;

				ShewhartChartInfo chartSpec = proc.charts[iChart];	
				chart.applyXML(chartSpec, context);
			}
			// ===========================================

			for (iChart=0; iChart<nCharts; iChart++) {

				ShewhartChart chart = charts[iChart];
				if (chart == null) return true;

				// ------------------
				// -- LIMITS LEGEND --
				// ------------------
				ControlLimitsLegendInfo legendSpec = proc.limitsLegend;
				// limitNVar ends up taken from the last chart. It is "" when that chart has no
				// limits element, and null only when there is no limits legend spec. Any non-null
				// value, including "", uses one of the tip slots below.
				if (legendSpec != null) {
					ControlLimitsElement limits = chart.getLimits();
					if (limits == null) {
						limitNVar = "";
					} else {
						limits.applyXML(legendSpec, context);
						limitNVar = limits.getLimitNVar();
					}
				}
			}

			// ---------------------
			// -- SUBGROUP AXIS --
			// ---------------------
			axisSpec = proc.subgrpAxis;
			if (axisSpec != null) {

				SASFormat format = (SASFormat)dataFilter.getFormat(subgrpVar, null);
				xAxis.setFormat(format);

				if (format != null) {
					if (format instanceof SASDateTimeFormat) {
						xAxis.setDateTime(true);
						int split = (axisSpec.splitFormat) ? 1 : 2;
						xAxis.setTimeSplittingPolicy(split);
					} else {
						xAxis.setDateTime(false);
					}
				}

				// Any nonzero grid value turns grid lines on.
				xAxis.setGridLines((axisSpec.grid == 0) ? FALSE : TRUE);

				if (axisSpec.refLines != null) {
					LineInfo ref = axisSpec.refLines;
					boolean shiftByMin = false;
					xAxis.setRefLineLabelVisible(false);
					refLabelPos = ref.labelPosition;
					refLabelWhen = ref.labelWhen;
					for (int i=0; i<ref.n; i++) {
						// On a 'C' axis a reference value is matched, ignoring case, against the
						// tick labels and placed at the matching tick's index. shiftByMin is
						// false, so with ticks "A", "B", "C" a value "b" puts the line at 1.0. A
						// value with no matching label gets no line.
						if (axisSpec.type == 'C') {
							for (int j=0; j<axisSpec.nTicks; j++) {
								String s = ref.values[i].toString();
								String v = axisSpec.tickList[j].toString();
								if (v.equalsIgnoreCase(s)) {
									double d = j;
									d += shiftByMin ? axisSpec.min : 0.0;
									xAxis.addReferenceLine(new Double(d), ref.labels[i]);
									break;
								}
							}
						} else {
							// Other axis types parse the reference value as a number.
							String s = ref.values[i].toString();
							double d = ParserUtils.getDoubleValue(s);
							xAxis.addReferenceLine(new Double(d), ref.labels[i]);
						}
					}
					// determine which charts gets the reference line labels;
					if (refLabelPos == 1 || refLabelPos == 2) {
						charts[nCharts-1].drawXRefLabels = false;
						charts[0].drawXRefLabels = true;
					} else if (refLabelPos == 3 || refLabelPos == 4) {
						charts[0].drawXRefLabels = false;
						charts[nCharts-1].drawXRefLabels = true;
					}
				}

				int nTicks = axisSpec.nTicks;
				Object[] tickList = axisSpec.tickList;

				// A 'C' or 'I' axis with no tick list takes one tick label per observation of the
				// subgroup variable, in data order, as seen through the current subset.
				if ((axisSpec.type == 'C' || axisSpec.type == 'I') && nTicks == 0) {
					int xId = dataFilter.getVariableIndex(proc.subgrpVar);
					nTicks = dataFilter.getNumberObservations(xId);
					tickList = new String[nTicks];
					for (int i=0; i<nTicks; i++) {
						tickList[i] = dataFilter.getValue(xId, i);
					}
				}

				// create user tick list: min, max, increment, number of ticks
				userTicks = new double[4];
				userTicks[0] = axisSpec.min;
				userTicks[1] = axisSpec.max;
				userTicks[2] = axisSpec.inc;
				userTicks[3] = nTicks;

				equallySpacedDiscrete = false;

				xAxisOffset = (int)axisSpec.offset;

				int nMinor = 0;
				xAxis.setAxis(new Double(userTicks[0]),
						new Double(userTicks[1]),
						nTicks, nMinor, tickList, Boolean.FALSE, new Boolean(equallySpacedDiscrete));

				boolean startAtZero = true;
				// startAtZero is true, so this runs for every 'C' axis.
				if (axisSpec.type == 'C' && (proc.pageCurrent > 1 || startAtZero)) {
					xAxis.setCharTickValues(userTicks[0]);
				}

				// Pads each end by half the natural increment so the first and last glyphs fit
				// inside the axis. For example, min 1, max 20 and increment 1 give end points 0.5
				// and 20.5. This also replaces the user increment stored in userTicks.
				boolean glyphX = glyphType == 1 || glyphType == 3;
				if (glyphX) {
					userTicks[2] = getNaturalIncrement(subgrpVar);
					double offset = userTicks[2] / 2.0;
					xAxis.setAxisEndPoints(userTicks[0] - offset, 0.0, 0.0, userTicks[1] + offset, 0.0, 0.0);
				}

				if (axisSpec.alternate != null && axisSpec.alternate.length() > 0) {
					xAxis.setLabel(axisSpec.alternate);
				} else {
					xAxis.setLabel(axisSpec.label);
				}
				xAxis.setLabel(new Boolean(axisSpec.showLabels));
				if (axisSpec.turnTicks) {
					xAxis.setCollisionResolution(4);
				} else {
					xAxis.setCollisionResolution(8);
				}

			}

			// --------------------
			// -- BLOCK LEGEND --
			// --------------------
			if (proc.blockLegend != null) {
				BlockInfo spec = proc.blockLegend;
				blocks = new BlockLegendElement(1);
				if (blocks == null) return true;
				setBlockLegend(blocks);
				blocks.applyXML(spec, context);
			}

			// --------------------
			// -- PHASE LEGEND --
			// --------------------
			if (proc.phaseLegend != null) {
				PhaseInfo spec = proc.phaseLegend;
				phase = new BlockLegendElement(2);
				if (phase == null) return true;
				setPhaseLegend(phase);
				phase.applyXML(spec, context);
			}

			// --------------------
			// -- SYMBOL LEGEND --
			// --------------------
			Integer noMarker = new Integer(-1);
			if (proc.symbolLegend != null) {
				LegendInfo spec = proc.symbolLegend;

				int n = spec.n;
				symbolLegend = new ShewhartLegend(n);
				if (symbolLegend == null) return true;
				symbolLegend.setVar(spec.var);
				symbolLegend.setIndexVar(spec.indexVar);
				symbolLegend.setVisible(spec.show);
				symbolLegend.entryCompress = spec.compress;
				symbolLegendOn = spec.show;

				symbolLegend.setPosition(5);
				symbolLegend.setBorderStyle(100);
				symbolLegend.setBackgroundOpacity(0.0);
				// markerWeightNormal is only ever switched on, never off. Once any legend spec
				// sets it, entries of every legend built after that, including the overlay legend,
				// are not bolded.
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = symbolLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				Integer marker = new Integer(19);
				MarkerAttrib[] ms = new MarkerAttrib[n];

				int j = 0;
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						EntryInfo entry = spec.entries[i];
						entries[i] = entry.label;
						if (style != null) {
							// j cycles 1..12, so entry i uses data context i mod 12, and the 13th
							// entry reuses the first entry's context. Without a style, every entry
							// keeps marker 19 and no color is set.
							j = (j == 12) ? 1 : j + 1;
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(j-1);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							marker = new Integer(s.getMarkerSymbol());
							Color color = s.getFillColor();
							ms[i].setColor(color);
							ms[i].setShape(marker);
						}
						ms[i].setShape(marker);
						ms[i].setFilled(true);
						ms[i].setVisible(true);

						symbolLegend.setEntryVisible(i, true);
						if (!markerWeightNormal) symbolLegend.setEntryBold(i, true);

						symbolLegend.setEntryIndex(i, entry.index);
					}
				}

				symbolLegend.setValues(entries, ms, null, false);
			}

			// --------------------
			// -- FILL LEGEND --
			// --------------------
			if (proc.fillLegend != null) {
				LegendInfo spec = proc.fillLegend;

				int n = spec.n;
				fillLegend = new ShewhartLegend(n);
				if (fillLegend == null) return true;
				fillLegend.setVar(spec.var);
				fillLegend.setIndexVar(spec.indexVar);
				fillLegend.setVisible(spec.show);
				fillLegend.entryCompress = spec.compress;
				fillLegendOn = spec.show;

				fillLegend.setPosition(5);
				fillLegend.setBorderStyle(100);
				fillLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = fillLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				MarkerAttrib[] ms = new MarkerAttrib[n];

				fillLegend.entryContext = new String[n];

				Integer dfltMarker = new Integer(19); 
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						if (style != null) {
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(i);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							Color color = s.getFillColor();
							ms[i].setColor(color);
						}
						EntryInfo entry = spec.entries[i];
						// A marker of -1 in an entry means the default marker 19.
						if (entry.marker == -1) {
							ms[i].setShape(dfltMarker);
						} else {
							Integer marker = new Integer(entry.marker);
							ms[i].setShape(marker);
						}
						ms[i].setFilled(true);
						ms[i].setVisible(true);
						entries[i] = entry.label;
						fillLegend.entryContext[i] = entry.markerElement;

						fillLegend.setEntryVisible(i, true);
						fillLegend.setEntryIndex(i, entry.index);
					}
				}

				fillLegend.setValues(entries, ms, null, false);
			}

			// ----------------------
			// -- OUTLINE LEGEND --
			// ----------------------
			if (proc.outlineLegend != null) {
				LegendInfo spec = proc.outlineLegend;

				int n = spec.n;
				outlineLegend = new ShewhartLegend(n);
				if (outlineLegend == null) return true;
				outlineLegend.setVar(spec.var);
				outlineLegend.setIndexVar(spec.indexVar);
				outlineLegend.setVisible(spec.show);
				outlineLegend.entryCompress = spec.compress;
				outlineLegendOn = spec.show;

				outlineLegend.setPosition(5);
				outlineLegend.setBorderStyle(100);
				outlineLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = outlineLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				LineAttrib[] ls = new LineAttrib[n];
				outlineLegend.entryContext = new String[n];
				for (int i=0; i<n; i++) {
					ls[i] = addLineEntry(i);
					EntryInfo entry = spec.entries[i];
					entries[i] = entry.label;

					outlineLegend.setEntryVisible(i, true);
					outlineLegend.setEntryIndex(i, entry.index);
				}

				outlineLegend.setValues(entries, null, ls, false);
			}

			// ----------------------------
			// -- SUBGROUP N LEGEND --
			// ----------------------------
			if (proc.subgrpNLegend != null) {
				LegendInfo spec = proc.subgrpNLegend;

				int n = spec.n;
				subgrpNLegend = new ShewhartLegend(n);
				if (subgrpNLegend == null) return true;
				subgrpNLegend.setVar(spec.var);
				subgrpNLegend.setIndexVar(spec.indexVar);
				subgrpNLegend.setVisible(spec.show);
				subgrpNLegend.entryCompress = false;
				subgrpNLegendOn = spec.show;

				subgrpNLegend.setPosition(5);
				subgrpNLegend.setBorderStyle(100);
				subgrpNLegend.setBackgroundOpacity(0.0);
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = subgrpNLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				MarkerAttrib[] ms = new MarkerAttrib[n];
				subgrpNLegend.entryContext = new String[n];
				// entryContext, entryMarkers and entryType are parallel to entries, one slot per
				// legend entry.
				subgrpNLegend.entryMarkers = new int[n];
				subgrpNLegend.entryType = new int[n];
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						if (style != null) {
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(i);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							Color color = s.getFillColor();
							ms[i].setColor(color);
						}
						EntryInfo entry = spec.entries[i];
						int mark = entry.marker;
						ms[i].setShape(new Integer(mark));
						ms[i].setFilled(true);
						// Unlike the symbol and fill legends, visibility and bold come from each
						// entry.
						ms[i].setVisible(entry.visible);
						entries[i] = entry.label;
						subgrpNLegend.entryContext[i] = entry.markerElement;
						subgrpNLegend.entryMarkers[i] = mark;
						subgrpNLegend.entryType[i] = entry.type;
						if (!markerWeightNormal) subgrpNLegend.setEntryBold(i, entry.bold);
					}
				}

				subgrpNLegend.setValues(entries, ms, null, false);
			}

			// ----------------------
			// -- PARAMETER LEGEND --
			// ----------------------
			if (proc.parmLegend != null) {
				LegendInfo spec = proc.parmLegend;

				parmLegend = new ShewhartLegend();
				if (parmLegend == null) return true;
				parmLegend.setVar(null);
				parmLegend.setIndexVar(null);
				parmLegend.setVisible(spec.show);
				parmLegend.entryCompress = false; // no compression
				parmLegendOn = spec.show;

				parmLegend.setPosition(5);
				parmLegend.setBorderStyle(100);
				parmLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = parmLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				// Entries are kept in parmLegendEntries; no values are set on this legend here.
				parmLegendEntries = spec.entries;
			}

			// Built on every call and always hidden, with one blank entry and an invisible marker.
			hiddenLegend = new ShewhartLegend();
			if (hiddenLegend != null) {
				hiddenLegend.setVar(null);
				hiddenLegend.setIndexVar(null);
				hiddenLegend.setVisible(false); // always hidden
				hiddenLegend.entryCompress = false; // no compression
				hiddenLegendOn = false;

				hiddenLegend.setPosition(5);
				hiddenLegend.setBorderStyle(100);
				hiddenLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = hiddenLegend.getTitle();
				if (title != null) {
					String str = ResourceLoader.getResourceString(qcrb, "ShewhartComponent.HiddenLegendTitle.txt", null);
					title.setText(str);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				MarkerAttrib[] ms = new MarkerAttrib[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setShape(noMarker); // no marker
					ms[0].setFilled(false);
					ms[0].setVisible(false);
				}

				hiddenLegend.setValues(new String[1], ms, null, false);
			}

			// --------------------
			// -- CLIP LEGEND --
			// --------------------
			this.clipOverlays = false;
			String clipOverlayLabel = null;
			// The first entry labels the clip legend itself. A second entry, if present, turns on
			// clipOverlays and becomes an extra overlay legend entry. spec.entries must hold at
			// least one entry.
			if (proc.clipLegend != null) {
				LegendInfo spec = proc.clipLegend;

				clipLegend = new ShewhartLegend();
				clipLegendPosition = spec.position; 
				clipLegend.userTitleMargin = 0;
				clipLegend.userTitleWidth = 0;

				clipLegend.setVar(null);
				clipLegend.setIndexVar(null);
				clipLegend.setVisible(spec.show);
				clipLegend.entryCompress = false; // no compression
				clipLegendOn = spec.show;

				clipLegend.setPosition(5);
				clipLegend.setBorderStyle(100);
				clipLegend.setBackgroundOpacity(0.0);
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = clipLegend.getTitle();
				if (title != null) {
					title.setText(null);
					title.setJustification(1, 8);
					title.setVisible(false);
				}

				Color edge, fill;
				int mark;
				if (style != null) {
					DataStyleElement s= ShewhartStyleUtilities.getDataStyle(style, "Clipping");
					MarkerStyleElement mse = s.getAsMarkerStyle();
					edge = mse.getMarkerColor();
					fill = mse.getAsFillStyle().getFillColor(); // take color from fill style
					mark = s.getMarkerSymbol();
				} else {
					edge = Color.BLACK;
					fill = Color.black;
					mark = 3;
				}

				MarkerAttrib[] ms = new MarkerAttrib[1];
				String[] entries = new String[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setFilled(false);
					ms[0].setVisible(true);
					ms[0].setShape(new Integer(mark));
					ms[0].setColor(fill); // take color from fill style
					ms[0].setOutlineColor(edge);
				}
				entries[0] = spec.entries[0].label;

				clipLegend.setValues(entries, ms, null, false);

				if (spec.entries.length > 1) {
					clipOverlays = true;
					clipOverlayLabel = spec.entries[1].label;
				}
			}

			// --------------------
			// -- PAGE LEGEND --
			// --------------------
			if (proc.pageLegend != null) {
				LegendInfo spec = proc.pageLegend;

				pageLegend = new ShewhartLegend();
				pageLegend.setVar(null);
				pageLegend.setIndexVar(null);
				pageLegend.setVisible(spec.show);
				pageLegend.entryCompress = false; // always false
				pageLegendOn = spec.show;
				pageLegendPosition = spec.position;

				pageLegend.setPosition(5);
				pageLegend.setBorderStyle(100);
				pageLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = pageLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}
			}

			// ---------------------------
			// -- PHASE MEAN LEGEND --
			// ---------------------------
			phaseMeanLegend = new ShewhartLegend();
			if (phaseMeanLegend != null) {
				phaseMeanLegend.setVar(null);
				phaseMeanLegend.setIndexVar(null);
				phaseMeanLegend.setVisible(false); // always hidden
				phaseMeanLegend.entryCompress = false; // no compression
				phaseMeanLegendOn = false;

				phaseMeanLegend.setPosition(5);
				phaseMeanLegend.setBorderStyle(100);
				phaseMeanLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = phaseMeanLegend.getTitle();
				if (title != null) {
					title.setText(null);
					title.setJustification(1, 8);
					title.setVisible(false);
				}

				MarkerAttrib ms[] = new MarkerAttrib[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setShape(noMarker); // no marker
					ms[0].setFilled(true);
					ms[0].setVisible(true);
				}

				String[] str = {
						ResourceLoader.getResourceString(qcrb, "ShewhartComponent.PhaseMeanLegendTitle.txt", null)
				};
				phaseMeanLegend.setValues(str, ms, null, false);
			}

			// ---------------------------
			// --  STAR CHART LEGEND --
			// ---------------------------
			if (hasStar()) {
				StarElementArray star = getStars();
				starLegend = star.getLegend();
				starLegendOn = star.isLegendOn();
			}

			// --------------------
			// -- OVERLAY LEGEND --
			// --------------------
			int nOverlays = 0;
			int nOverlayMarkers = 0;
			// Each chart's overlay style index is the number of overlays in the charts before it,
			// so styles continue across charts. With 2 overlays in the first chart and 3 in the
			// second, the second starts at 2, giving 5 entries, or 6 with clipOverlays.
			for (iChart=0; iChart<nCharts; iChart++) {
				ShewhartChart chart = charts[iChart];

				if (chart != null) {
					chart.setOverlayStyleIndex(nOverlays); // set this to account for preceding styles

					Vector overlays = chart.getOverlays();
					nOverlays += overlays.size();
					nOverlayMarkers += chart.nOverlayMarkers;
				}
			}
			if (clipOverlays) nOverlays += 1; // add clip as a separate overlay variable

			if (nOverlays > 0) {

				// find overlay spec
				OverlayInfo info = null;
				// Title and visibility come from the first chart that has an overlay spec. If none
				// has one, the method returns before the legend is built. proc.charts must hold at
				// least nCharts entries.
				for (iChart=0; iChart<nCharts; iChart++) {
					info = proc.charts[iChart].overlays;
					if (info != null) break;
				}
				if (info == null) return true;

				overlayLegend = new ShewhartLegend(nOverlays);
				if (overlayLegend == null) return true; 
				// The legend object itself is made visible. Whether it is shown is tracked
				// separately in overlayLegendOn, taken from the spec.
				overlayLegend.setVisible(true);
				overlayLegend.entryCompress = false; // always false
				overlayLegendOn = info.show;

				overlayLegend.setPosition(5);
				overlayLegend.setBorderStyle(100);
				overlayLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = overlayLegend.getTitle();
				String[] entries = new String[nOverlays];
				String[] entriesAlt = new String[nOverlays];

				if (title != null) {
					String userTitle = null;
					if (info != null) {
						userTitle = info.title;
						// A blank title becomes null.
						if (userTitle.length() == 0 || userTitle.equals("")) {
							userTitle = null;
						}
					}
					String str = userTitle;
					title.setText(str);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				LineAttrib[] ls = (nOverlays > 0) ? new LineAttrib[nOverlays] : null;
				MarkerAttrib[] ms = (nOverlays > 0) ? new MarkerAttrib[nOverlays] : null;

				// iEntry runs across all charts in chart order, so entry positions follow the
				// cumulative style indices set above.
				int iEntry = 0;
				for (iChart=0; iChart<nCharts; iChart++) {
					ShewhartChart chart = charts[iChart];

					if (chart != null) {
						Vector overlays = chart.getOverlays();
						int n = overlays.size();

						for (int i = 0; i < n; i++) {

							if (chart.overlayMarkers[i]) {
								int j = chart.overlayMarkerIndex[i];
								ms[iEntry] = addMarkerEntry(j);
								if (!markerWeightNormal) overlayLegend.setEntryBold(iEntry, true);
							} else {
								ls[iEntry] = addLineEntry(i);
								overlayLegend.setEntryBold(iEntry, false);
							}

							ShewhartChart.OverlayVars ov = (ShewhartChart.OverlayVars)overlays.get(i);
							Object variableId = ov.overlayVar;
							Object varDesc = dataFilter.getVariableDescription(variableId);
							entries[iEntry] = varDesc.toString();

							// store the variable name of the same overlay separately as alternative text
							entriesAlt[iEntry] = variableId.toString();

							iEntry++;
						}
					}
				}
				// add clip legend entry
				if (clipOverlays) {
					entries[iEntry] = clipOverlayLabel;
					if ((ms[iEntry] = new MarkerAttrib()) != null) {
						ms[iEntry].setFilled(false);
						ms[iEntry].setVisible(true);
						ms[iEntry].setShape(new Integer(overlayMarker.shape));
						ms[iEntry].setColor(overlayMarker.edge); // take color from edge color
					}
				}

				overlayLegend.setValues(entries, ms, ls, false);

				overlayLegend.setValuesAlt(entriesAlt);
			}

			// ----------------------------------------
			// -- LOAD MARGIN PLOTS --
			// ----------------------------------------
			MarginPlotInfo[] marginSpecs = proc.marginPlots;
			if (marginSpecs != null) {
				int n = marginSpecs.length;
				for (int i=0; i<n; i++) {
					MarginPlotElement plot = new MarginPlotElement();
					MarginPlotInfo marginSpec = marginSpecs[i];

					// The spec width fills both compWidth and pctWidth.
					plot.position = marginSpec.position;
					plot.plotType = marginSpec.type;
					plot.compWidth = marginSpec.width;
					plot.fixedWidth = false;
					plot.display = marginSpec.display;
					plot.pctWidth = marginSpec.width;

					plot.applyXML(marginSpec.plot, null);
					addMarginPlot(plot);
				}
			}

			// Needs at least one chart. With one chart, chart0 and chartN are the same, so it
			// carries blocks, phase, scroll bar and the X axis.
			chart0 = charts[0];
			chartN = charts[nCharts-1];

			chart0.setBlocks(blocks);
			if (blocks != null) {
				int position = blocks.getLegendPosition();
				setBlockPosition(position);
			}
			chart0.setPhase(phase);
			chart0.setSBar(sBar);
			// The subgroup axis belongs to the last chart only.
			xAxis.setTransformObject(chartN);
			chartN.setXAxis(xAxis);

			// At most 8 tip roles in total, counting limitNVar. With limitNVar set and IDVarN 10,
			// only the first 7 ID variables are added.
			int n = 8; // maximum number of Tip variables
			if (limitNVar != null) { // make sure not to double count limitNVar
				addRole(limitNVar, "Tip");
				n--;
			}
			n = Math.min(proc.IDVarN, n);
			for (int i=0; i<n; i++) {
				addRole(proc.IDVarList[i], "Tip");
			}

			// -- TITLES --
			NotesInfo titleSpec = proc.titles;
			if (titleSpec != null) {
				Title gTitle = graphLayout.getTitle();
				gTitle.setVisible(titleSpec.show);
				// At most 5 titles are used; for footnotes, only the first two labels are used.
				n = Math.min(titleSpec.n, 5); // maximum number of Titles
				for (int i=0; i<n; i++) {
					Text text = new Text();
					text.setText(titleSpec.labels[i]);
					setTitle(i, text);
				}
			}

			// -- FOOTNOTES --
			NotesInfo footSpec = proc.footnotes;
			if (footSpec != null) {
				Footnote gFoot = graphLayout.getFootnote();
				gFoot.setVisible(footSpec.show);
				if (footSpec.n > 0) {
					Text text = new Text();
					text.setText(footSpec.labels[0]);
					setFootnote(0, text);
				}
				if (footSpec.n > 1) {
					Text text = new Text();
					text.setText(footSpec.labels[1]);
					setFootnote(1, text);
				}
			}

		} else {
			return true;
		}

		// set default colors, lines, and markers
		setDefaults(proc.style);

		if (debug) System.out.println("ShewhartComponent:applyXML");
		return false;
	}

}
