/*
 * Turns the variable choices for one chart into a configured chart component, then hands that
 * component back to the viewer framework. The inherited init() reads the Y and BY variable lists
 * and builds the panels. getVars() or getFrameVars() then copies role names into the protected
 * String fields. Each chart-specific builder (scatter, line, histogram, bar, lattice, network, 3D
 * and others) checks those names against dataModel with validateVars. It then assigns them as
 * roles on the component and applies the shared where clause and reference lines. Most builders
 * end by storing the component in the inherited bipCI and m_SilkComponent fields so later property
 * and filter code can reach it. Byset filtering and panel layout are delegated to a BysetHelper
 * built in init().
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.ColumnVariableIndexNotFoundException;
import com.ralnoro.analytics.spkviewer.visuals.Main;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.EmVBarElement;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.GraphAddEqualization;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.GraphAddRefLines;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.BaseBoxComponent;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.BubbleComponent;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.ContourComponent;
import com.ralnoro.graphics.silk.DendrogramComponent;
import com.ralnoro.graphics.silk.DensityPlotComponent;
import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.Scatter3DComponent;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.VectorComponent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.bar.AreaBar;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmElement;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.base.VectorElement;
import com.ralnoro.graphics.silk.constchart.DataFilterConstViewer;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.BaseScatterInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.silk3d.scatter3d.Scatter3DObject;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Subclasses pick a chart type and call the matching builder after init() and getVars(). The
 * builders read and overwrite the shared variable fields, so the call order between getVars,
 * addYRole and the builders decides which Y variable ends up in y_var.
 */
public class GraphView extends Parser implements BysetBuilderIF {
	/**
	 * The STR_ constants are either key suffixes appended to tDesc when reading viewer user
	 * objects, role names passed to setRole, or fragments used only to build debug log lines.
	 */
	private static final String STR_CHART_X_VAR0 = "chart_x_var0";
	private static final String STR_CHART_BYSET0 = "chart_byset0";
	private static final String STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT = "exceptions.results.varnotfound.fmt.txt";
	private static final String STR_RESPONSE = "RESPONSE";
	private static final String STR_DISCRETE_Y = " discreteY=";
	private static final String STR_TIP = "Tip";
	private static final String STR_COLOR = "Color";
	private static final String STR_GROUP = "Group";
	private static final String STR_CHART_Y_COUNT0 = "chart_y_count0";
	private static final String STR__ANYNUMERIC = "_ANYNUMERIC_";
	private static final String STR_JOIN = " join=";
	private static final String STR_BYVARS_LENGTH = " byvars.length=";
	private static final String STR_X_VAR = " x_var=";
	private static final String STR_COLOR_VAR = " color_var=";
	private static final String STR_FREQUENCY_VAR = " frequency_var=";
	private static final String STR_TIPTEXT_VAR = " tiptext_var=";
	private static final String STR_SUBGROUP_VAR = " subgroup_var=";
	private static final String STR_DISCRETE_X = " discreteX=";
	private static final String STR_GROUP_VAR = " group_var=";
	private static final String STR_Y_VAR = " y_var=";
	private static final long serialVersionUID = 710L;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.spkviewer.visuals");
	/**
	 * Created empty in init(). old_getLattice may replace it with a new instance, while getLattice
	 * configures the existing instance in place. term() removes and disposes it.
	 */
	protected LatticeComponent lattice;
	/**
	 * Incremented once per variable that add2List actually adds to a combo box. It is never reset
	 * here, so it keeps counting across calls.
	 */
	private int tCount; // count for EG Yvars.
	private static final String WHERE_VAR = " where_var=";
	private static final String WHERE_CLAUSE = " whereClause=";
	protected String x_var, y_var, z_var,
	group_var, byvar0, byvar1, width_var, latticeX, latticeY;
	protected String color_var, subgroup_var, tiptext_var, frequency_var,
			stat_var;
	protected String discreteX, discreteY;

	protected String sort_var, sortY_var, xal, yal, absvalue, initFreq, initY;
	protected String nrows, ncols, xfrom, xto, yfrom, yto, group_index;
	protected String nodekey, nodeid, nodesize, nodetip, nodecolor, nodelabel,
			nodevalue, nodeshapevar, nodetext, layoutMethod, nodeshape;
	protected String linkkey, linkid, linkfrom, linkto, linkvalue, linkcolor,
			linktip, linkwidth, direction;
	protected String series_var, response_var, nobinmiss, markerSize;
	// (DEFAULT Y), Y for Displaying Y Axis label; input is from advanced
	// options from ZoomPanel
	protected String displayYLabel = "Y";
	// (DEFAULT Y), Y for Displaying X Axis label; input is from advanced
	// options from ZoomPanel
	protected String displayXLabel = "Y";
	protected JPanel graphPanel, selectPanel;
	protected Color back_gcolor;
	protected ResultsViewer viewer;
	protected GraphVariable[] yvars, byvars, freqExcludeVars,
			freqVars;
	/**
	 * Starts as the number of BY variables and is decremented by getVars and validateVars for
	 * every BY entry that isValid rejects. It therefore counts only the usable BY variables, from
	 * 0 to 2.
	 */
	protected int byvar_count;
	protected JLabel jlab;
	/**
	 * Non-null once setRefLines has built reference lines at least once. After that, every later
	 * setRefLines call first strips the existing lines from the target component.
	 */
	protected GraphAddRefLines addRlines;
	protected DataModel linkModel, nodeModel;
	/**
	 * "Y" (any case) makes getConstellation show the threshold scrollbar. Any other value hides
	 * it.
	 */
	protected String slider = "N"; // DEFAULT
	/**
	 * Used as the X and Y limit on both parameterized histogram elements, so one value caps the
	 * bins on both axes.
	 */
	private int histNumberOfBinsAllowed = 3601;
	private JPanel innerSelectPanel;
	/**
	 * Receives graphPanel, selectPanel and innerSelectPanel plus this view as its callback. It
	 * must not be created before those panels exist.
	 */
	private BysetHelper bysetHelper;

	/**
	 * No-arg constructor
	 */
	public GraphView() {
		// No-op
	}

	/**
	 * super.init() must run first because getResultsViewer, getVariables and RB rely on state the
	 * parent sets up. byvar_count is taken from the BY list here and later trimmed when entries
	 * are invalid.
	 */
	@Override
	public void init() throws ResultViewException, Exception {
		super.init();
		viewer = this.getResultsViewer();
		jlab = new JLabel(RB.getString("labels.graphs.selectchart.txt"));
		yvars = getVariables("Y");
		byvars = getVariables("BY");
		byvar_count = byvars.length;
		lattice = new LatticeComponent();
		graphPanel = new JPanel();
		selectPanel = new JPanel();
		innerSelectPanel = new JPanel();
		// Created last so that the three panels passed to it are the same instances the rest of
		// this class uses.
		this.bysetHelper = new BysetHelper(this.graphPanel, this.selectPanel,
				this.innerSelectPanel, this);
	}

	/**
	 * Fills the variable fields from user objects stored on the viewer under tDesc plus a fixed
	 * key, almost all ending in "0". A key that was never set yields null, which the builders
	 * treat as "role not used".
	 */
	protected void getFrameVars() {
		x_var = (String) viewer.getUserObject(tDesc + "chart_x_var0");
		y_var = (String) viewer.getUserObject(tDesc + "chart_y_var0");
		z_var = (String) viewer.getUserObject(tDesc + "chart_z_var0");
		response_var = (String) viewer.getUserObject(tDesc
				+ "chart_response_var0");
		series_var = (String) viewer.getUserObject(tDesc + "chart_series0");
		group_var = (String) viewer.getUserObject(tDesc + "chart_group_var0");
		color_var = (String) viewer.getUserObject(tDesc + "chart_color_var0");
		frequency_var = (String) viewer.getUserObject(tDesc
				+ "chart_freq_var0");
		subgroup_var = (String) viewer.getUserObject(tDesc
				+ "chart_subgroup_var0");
		tiptext_var = (String) viewer.getUserObject(tDesc
				+ "chart_tiptext_var0");
		initFreq = (String) viewer.getUserObject(tDesc + "chart_initFreq0");
		sort_var = (String) viewer.getUserObject(tDesc + "chart_sortorder0");
		sortY_var = (String) viewer.getUserObject(tDesc + "chart_sortordery0");
		absvalue = (String) viewer.getUserObject(tDesc + "chart_absvalue0");
		yal = (String) viewer.getUserObject(tDesc + "chart_yaxislabel0");
		xal = (String) viewer.getUserObject(tDesc + "chart_xaxislabel0");
		orientation = (String) viewer
				.getUserObject(tDesc + "chart_orientation0");
		// The exclusion list for frequency comes from the parsed variables rather than the viewer,
		// so it is refreshed even in frame mode.
		freqExcludeVars = getVariables("FREQEXCLUDEVARS");
		discreteX = (String) viewer.getUserObject(tDesc + "chart_discretex0");
		discreteY = (String) viewer.getUserObject(tDesc + "chart_discretey0");
		xfrom = (String) viewer.getUserObject(tDesc + "chart_xfrom0");
		yfrom = (String) viewer.getUserObject(tDesc + "chart_yfrom0");
		xto = (String) viewer.getUserObject(tDesc + "chart_xto0");
		yto = (String) viewer.getUserObject(tDesc + "chart_yto0");
		// getConstellation nodes,links
		linkkey = (String) viewer.getUserObject(tDesc + "chart_linkkey0");
		nodekey = (String) viewer.getUserObject(tDesc + "chart_nodekey0");
		nodeid = (String) viewer.getUserObject(tDesc + "chart_nodeid0");
		nodesize = (String) viewer.getUserObject(tDesc + "chart_nodesize0");
		nodetip = (String) viewer.getUserObject(tDesc + "chart_nodetip0");
		nodeshapevar = (String) viewer.getUserObject(tDesc
				+ "chart_nodeshapevar0");
		nodeshape = (String) viewer.getUserObject(tDesc + "chart_nodeshape0");
		layoutMethod = (String) viewer.getUserObject(tDesc + "chart_method0");
		nodecolor = (String) viewer.getUserObject(tDesc + "chart_nodecolor0");
		nodevalue = (String) viewer.getUserObject(tDesc + "chart_nodevalue0");
		nodelabel = (String) viewer.getUserObject(tDesc + "chart_nodelabel0");
		nodetext = (String) viewer.getUserObject(tDesc + "chart_nodetext0");
		linkid = (String) viewer.getUserObject(tDesc + "chart_linkid0");
		linkfrom = (String) viewer.getUserObject(tDesc + "chart_linkfrom0");
		linkto = (String) viewer.getUserObject(tDesc + "chart_linkto0");
		linkcolor = (String) viewer.getUserObject(tDesc + "chart_linkcolor0");
		linkvalue = (String) viewer.getUserObject(tDesc + "chart_linkvalue0");
		linkwidth = (String) viewer.getUserObject(tDesc + "chart_linkwidth0");
		linktip = (String) viewer.getUserObject(tDesc + "chart_linktip0");
		direction = (String) viewer.getUserObject(tDesc + "chart_direction0");
		// dendrogram
		parent_var = (String) viewer.getUserObject(tDesc + "chart_parent0");
		name_var = (String) viewer.getUserObject(tDesc + "chart_name0");
		height_var = (String) viewer.getUserObject(tDesc + "chart_height0");

		// TS Forecasts
		upperband = (String) viewer.getUserObject(tDesc + "chart_upperband0");
		lowerband = (String) viewer.getUserObject(tDesc + "chart_lowerband0");
		yline = (String) viewer.getUserObject(tDesc + "chart_yline0");
		stat_var = (String) viewer.getUserObject(tDesc + "chart_stat_var0");
		byset_var = (String) viewer.getUserObject(tDesc + STR_CHART_BYSET0);

		nobinmiss = (String) viewer.getUserObject(tDesc + "chart_nobinmiss0");
		width_var = (String) viewer.getUserObject(tDesc + "chart_width_var0");

		// support a 1 or 2 variable lattice
		latticeX = (String) viewer.getUserObject(tDesc + "chart_latticex");
		latticeY = (String) viewer.getUserObject(tDesc + "chart_latticey");
		// Lattice keys fill byvar0 first. With latticex="A" and latticey="B", byvar0=A and
		// byvar1=B. With only latticey="B", byvar0=B and byvar1 keeps its previous value.
		byvar0 = (String) viewer.getUserObject(tDesc + "chart_latticex");
		if (byvar0 != null)
			byvar1 = (String) viewer.getUserObject(tDesc + "chart_latticey");
		else
			byvar0 = (String) viewer.getUserObject(tDesc + "chart_latticey");

		nrows = (String) viewer.getUserObject(tDesc + "chart_lattice_nrows");
		ncols = (String) viewer.getUserObject(tDesc + "chart_lattice_ncols");
		// where_var is replaced only when it is null or empty. whereClause is replaced only when
		// it is non-null and empty, so a null whereClause stays null and a clause set by a macro
		// is never overwritten.
		if (where_var == null || where_var.length() == 0)
			where_var = (String) viewer
					.getUserObject(tDesc + "chart_where_var0"); // Get the value
																// from Frame
		if (whereClause != null && whereClause.length() == 0) // whereClause is
																// non-null for
																// macro
			// invoked graphs
			whereClause = (String) viewer.getUserObject(tDesc
					+ "chart_whereClause0"); // Get the value from Frame
		String xLabel = (String) viewer
				.getUserObject(tDesc + "chart_displayXLabel0");
		// Each missing display setting falls back to its default: "Y" for the axis labels, "N" for
		// the slider and "N" for markers. The later equalsIgnoreCase checks therefore never see
		// null.
		displayXLabel = (xLabel == null) ? "Y" : xLabel;
		String yLabel = (String) viewer
				.getUserObject(tDesc + "chart_displayYLabel0");
		displayYLabel = (yLabel == null) ? "Y" : yLabel;
		String sliderVal = (String) viewer.getUserObject(tDesc
				+ "chart_slider0");
		slider = (sliderVal == null) ? "N" : sliderVal;

		// Kept as the raw string. setMarkerSize and get3DScatter parse it only when it is
		// non-null.
		markerSize = (String) viewer.getUserObject(tDesc + "chart_markerSize0");
		String tmpMarker = (String) viewer
				.getUserObject(tDesc + "chart_marker0"); // markers on plots
		markers = (tmpMarker == null) ? "N" : tmpMarker;

		logger.debug("GV getFrameVars()...: x_var=" + x_var + " y_var=" + y_var
				+ " yvars.length =" + yvars.length + " z_var=" + z_var
				+ " series_var=" + series_var + " group_var=" + group_var
				+ STR_DISCRETE_X + discreteX + " nrows=" + nrows + "  ncols="
				+ ncols + " orientation=" + orientation + " sort_var="
				+ sort_var + WHERE_VAR + where_var + WHERE_CLAUSE + whereClause
				+ " m_key=" + m_key);
	}

	/**
	 * Chooses between two sources of variable names. Frame mode delegates completely to
	 * getFrameVars. Otherwise names come from the parsed role lists, and byvar0 and byvar1 are
	 * reset so values from an earlier call do not survive.
	 */
	protected void getVars() {
		if (useFrameVars) {
			getFrameVars();
			return;
		}

		byvar0 = null;
		byvar1 = null;
		x_var = getVariableName("X");
		y_var = getVariableName("Y");
		group_var = getVariableName("GROUP");
		subgroup_var = getVariableName("SUBGROUP");
		tiptext_var = getVariableName("TIPTEXT");
		frequency_var = getVariableName("FREQUENCY");
		color_var = getVariableName("COLOR");
		join = getVariableName("JOIN");
		freqVars = getVariables("FREQUENCY");

		// Reference values from the X and Y variables are taken only when none was set earlier, so
		// an explicitly set reference value wins over the variable's own.
		GraphVariable x = getVariable("X");
		if (x != null && refXValue == null)
			refXValue = x.getReferenceValue();

		GraphVariable y = getVariable("Y");
		if (y != null && refYValue == null)
			refYValue = y.getReferenceValue();

		// Trace: with two BY entries where the first fails isValid, the count drops to 1, byvar0
		// stays null and byvar1 gets the second name. With one invalid entry the count drops to 0
		// and no BY variable is used.
		if (byvar_count == 1) {
			if (isValid(byvars, 0)) {
				logger.debug("Getting BYVAR0...byvars[0].getName()="
						+ byvars[0].getName());
				byvar0 = byvars[0].getName();
			} else
				--byvar_count;
		}
		if (byvar_count == 2) {
			if (isValid(byvars, 0))
				byvar0 = byvars[0].getName();
			else
				--byvar_count;
			if (isValid(byvars, 1))
				byvar1 = byvars[1].getName();
			else
				--byvar_count;
		}

		logger.debug("GV, getVars()...: byvar_count=" + byvar_count
				+ STR_GROUP_VAR + group_var + STR_SUBGROUP_VAR + subgroup_var
				+ STR_TIPTEXT_VAR + tiptext_var + STR_FREQUENCY_VAR
				+ frequency_var + STR_COLOR_VAR + color_var + STR_X_VAR + x_var
				+ WHERE_VAR + where_var + " whereClause=" + whereClause
				+ STR_BYVARS_LENGTH + byvars.length + STR_JOIN + join);
	}

	/**
	 * Layout is done by bysetHelper, which gets the combo box (possibly null) and the chart
	 * component.
	 */
	protected void createPanels(final JComboBox cbox, JComponent jc) {
		this.bysetHelper.createPanels(cbox, jc);
	}

	/**
	 * Constellation plots use a separate panel layout in the helper.
	 */
	protected void createPanelsForConstellation(JComponent jc) {
		this.bysetHelper.createPanelsForConstellation(jc);
	}

	/**
	 * Get the appropriate width of the combobox, based on the text it contains.
	 * 
	 * @param cbox
	 *            combobox component
	 * @return appropriate width
	 */
	protected int getAdjustedWidth(JComboBox cbox) {
		return BysetHelper.getAdjustedWidth(cbox);
	}

	/**
	 * Drop the combobox to just add the title + comboBox.
	 * 
	 */
	protected void createPanels(JComponent jc) {
		// Passing null for the combo box tells the helper to lay out the chart component without a
		// selection box.
		this.bysetHelper.createPanels(null, jc);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addBysetWhereClause(String filterValue) {
		// Filters the current data model on the byset variable held in byset_var. A variable
		// missing from the model shows a warning dialog instead of propagating the exception.
		try {
			this.addBysetWhereClause(this.dataModel, this.byset_var,
					filterValue);
		} catch (ColumnVariableIndexNotFoundException ex) {
			// The dialog is parented to Main.window and uses the constellation title for every
			// chart type.
			JOptionPane.showMessageDialog(Main.window,
					VisualUtilities.RB
							.getString("message.viewer.invalidbysetwhereclause.txt"), //$NON-NLS-1$
					VisualUtilities.RB
							.getString("blocks.descriptions.constellation.txt"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * @param filterDataModel
	 *            filterDataModel data model
	 * @param filterVar
	 *            by set variable name
	 * @param filterValue
	 *            value for the filter
	 */
	protected void addBysetWhereClause(final DataModel filterDataModel,
			final String filterVar, final String filterValue)
			throws ColumnVariableIndexNotFoundException {

		// The helper applies the filter. This overload lets subclasses filter a data model other
		// than dataModel.
		this.bysetHelper.addBysetWhereClause(filterDataModel, filterVar,
				filterValue);
	}

	/**
	 * NOTE!! This is just a special case for Constellation Plots!!!
	 * 
	 * @param filterDataModel
	 *            data model
	 * @param filterValue
	 *            value
	 */
	protected void addBysetWhereClauseForConstellationPlot(
			final DataModel filterDataModel, final String filterValue)
			throws ColumnVariableIndexNotFoundException {

		// Constellation filtering needs the link endpoints, so linkfrom and linkto are passed
		// along with the value.
		this.bysetHelper.addBysetWhereClauseForConstellationPlot(
				filterDataModel, filterValue, this.linkfrom, this.linkto);
	}

	/**
	 * Configures one scatter element in place and returns it. Unlike the component overload, it
	 * does not set bipCI or m_SilkComponent.
	 */
	protected ScatterElement getScatterChart(final ScatterElement scatterChart)
			throws ResultViewException, Exception {
		setScatterElement(scatterChart);
		return scatterChart;
	}

	/**
	 * Every ScatterElement inside the component gets the same roles through setScatterElement.
	 * Elements of other types are left untouched, and a null array skips the loop.
	 */
	protected JComponent getScatterChart(final BaseScatterComponent scatterChart)
			throws ResultViewException, Exception {

		final BaseElement[] elements = scatterChart.getCharts();

		if (elements != null) {
			for (int elementIndex = 0; elementIndex < elements.length; elementIndex++) {
				final BaseElement element = elements[elementIndex];
				if (element instanceof ScatterElement) {
					setScatterElement((ScatterElement) element);
				}
			}
		}

		// plots (scatter and series) might have no markers: use a default shape
		final Object shape = scatterChart
				.getPropertyValue(2015);
		// Property 2015 is changed only when it currently holds the Integer -1. A null or any
		// other value is left as it is.
		if (null != shape && shape instanceof Integer
				&& ((Integer) shape).intValue() == -1) {
			scatterChart.setPropertyValue(2015, 19);
		}

		// the axis labels must be displayed?
		setSILKProperties(scatterChart);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = scatterChart;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = scatterChart;

		return scatterChart;
	}

	/**
	 * @param scatterChart
	 * @throws ResultViewException
	 * @throws Exception
	 */
	private void setScatterElement(final ScatterElement scatterChart)
			throws ResultViewException, Exception {
		// Validates the variables, then assigns roles in a fixed order. X comes first, then Y, the
		// join settings, extra frame Y variables, group, where clause, color and tip. Marker size
		// and reference lines follow last.
		logger.debug("GV, getScatterChart... group_var=" + group_var
				+ STR_SUBGROUP_VAR + subgroup_var + STR_TIPTEXT_VAR
				+ tiptext_var + STR_FREQUENCY_VAR + frequency_var
				+ STR_COLOR_VAR + color_var + STR_X_VAR + x_var + WHERE_VAR
				+ where_var + " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_JOIN + join);

		// Passing true makes a null x_var an error, so no scatter is built without an X role.
		validateVars(true);
		scatterChart.setDataSource(dataModel);
		scatterChart.setRole(x_var, "X");

		// The inherited discrete flag marks X as discrete. discreteX and discreteY are not
		// consulted here.
		if (discrete)
			scatterChart.setDiscrete(x_var, true);

		// initY takes precedence over y_var. The placeholder _ANYNUMERIC_ is never set as a role
		// because it names no real variable.
		if (initY != null)
			scatterChart.setRole(initY, "Y");
		else if (y_var != null && !y_var.equals(STR__ANYNUMERIC))
			scatterChart.setRole(y_var, "Y");

		// setJoin receives y_var as the response for step joins. Because addYRole runs after it,
		// y_var at this point is still the value from getVars or getFrameVars.
		if (join != null) {
			setJoin(scatterChart, join, y_var); // passed in chosen y_var.
		}

		// Reads the count of extra Y variables stored for frame 0. When the key is absent the
		// value is null and addYRole adds nothing.
		final String frameYCount = (String) viewer
				.getUserObject(tDesc + STR_CHART_Y_COUNT0);

		// This call overwrites the y_var field with the last extra Y variable it reads, so later
		// code in the same build sees that name.
		addYRole(frameYCount, 0, scatterChart);
		if (group_var != null) {
			scatterChart.setRole(group_var, STR_GROUP);
		}

		// The where clause is applied once roles are set, and color and tip roles are added
		// afterwards.
		applyWhereClause(scatterChart);
		if (color_var != null) {
			scatterChart.setRole(color_var, STR_COLOR);
		}
		if (tiptext_var != null) {
			scatterChart.setRole(tiptext_var, STR_TIP);
		}

		setMarkerSize(scatterChart);
		setRefLines(scatterChart, 0);
	}

	/**
	 * Set the marker size
	 * 
	 * @param scatterInterface
	 *            instance of BaseScatterInterface
	 */
	protected void setMarkerSize(final BaseScatterInterface scatterInterface) {
		// A null markerSize leaves automatic marker sizing on. Otherwise auto sizing is turned off
		// before the fixed size is set.
		if (markerSize != null) {
			scatterInterface.setAutoSizeMarkers(false);
			// trim lets values such as " 6 " parse to 6. A non-numeric value throws
			// NumberFormatException out of the builder.
			final Integer size = Integer.parseInt(markerSize.trim());
			scatterInterface.setMarkerSize(size);
		}
	}

	/**
	 * Configures a single line element and returns it. isApplyGroup lets callers skip the GROUP
	 * role, for example when grouping is handled elsewhere.
	 */
	protected LinePlotElement getLineChart(final LinePlotElement lineChart,
			final boolean isApplyGroup) throws ResultViewException, Exception {
		validateVars(true);
		lineChart.setDataSource(dataModel);

		// the time variable is left unsorted
		lineChart.setPropertyValue(18506, Boolean.TRUE);

		// A max_value of 0 means no limit was given, so the group role is capped at 2000. Any
		// other value is used as the cap as given.
		if (max_value == 0)
			lineChart.setLimit(RoleInterface.ROLE_GROUP, 2000);
		else
			lineChart.setLimit(RoleInterface.ROLE_GROUP, max_value);

		// For Y, with no y_var and a count of Y variables other than one, every variable in yvars
		// is added. Three Y variables give three addRole calls, and zero give none. Otherwise
		// y_var alone becomes the Y role.
		lineChart.setRole(x_var, "X");
		// Add y roles
		if (yvars.length != 1 && y_var == null) {
			for (int i = 0; i < yvars.length; i++) {
				lineChart.addRole(yvars[i].toString(), "Y");
			}
		} else {
			lineChart.setRole(y_var, "Y");
		}

		applyWhereClause(lineChart);
		// The group role is skipped either when the caller asks for it or when there is no group
		// variable.
		if (isApplyGroup && group_var != null) {
			lineChart.setRole(group_var, STR_GROUP);
		}

		// Markers are switched on only when the markers setting is "Y" in any case.
		displayMarkersForLinePlotElement(lineChart);

		// Unlike the scatter builder, line charts mark X as discrete from discreteX, not from the
		// discrete flag.
		if (discreteX != null && discreteX.equals("Y")) {
			lineChart.setDiscrete(x_var, true);
		}

		if (tiptext_var != null) {
			lineChart.setRole(tiptext_var, STR_TIP);
		}
		// Reference lines use the frame-0 keys. Any lines from an earlier build are cleared first.
		setRefLines(lineChart, 0);

		return lineChart;
	}

	/**
	 * Add a line chart (grouped when a group variable exists).
	 * 
	 * @param lineChart
	 *            the LinePlotElement
	 * @return the LinePlotElement chart
	 * @throws ResultViewException
	 *             a result view exception
	 * @throws Exception
	 *             a general exception
	 */
	protected LinePlotElement getLineChart(final LinePlotElement lineChart)
			throws ResultViewException, Exception {

		// Same as the two-argument form with the group role applied.
		return getLineChart(lineChart, true);
	}

	/**
	 * Method displays the marker for the line plot element
	 * 
	 * @param linePlotElement
	 *            instance of LinePlotElement
	 */
	protected void displayMarkersForLinePlotElement(
			final LinePlotElement linePlotElement) {
		// Property 2036 is set and applied right away on the element, independent of the owning
		// component's later applyPropertyChanges.
		if (markers != null && markers.equalsIgnoreCase("Y")) {
			linePlotElement
					.setPropertyValue(2036, Boolean.TRUE);
			linePlotElement.applyPropertyChanges();
		}
	}

	/**
	 * Builds a whole line plot component. Its Y handling differs from the element overload: y_var
	 * is set when present, yvars from index 1 on are always added, and frame-stored Y variables
	 * are appended after that.
	 */
	protected JComponent getLineChart(final LinePlotComponent lineChart)
			throws ResultViewException, Exception {
		validateVars(true);
		LinePlotElement lineElem;
		lineChart.setDataSource(dataModel);
		// the time variable is left unsorted
		lineChart.setPropertyValue(18506, Boolean.TRUE);

		// Same group cap rule as the element overload: 0 becomes 2000.
		if (max_value == 0)
			lineChart.setLimit(RoleInterface.ROLE_GROUP, 2000);
		else
			lineChart.setLimit(RoleInterface.ROLE_GROUP, max_value);

		lineChart.setRole(x_var, "X");
		// Example: with yvars of length 3 and y_var "A", A is set and yvars[1] and yvars[2] are
		// added. yvars[0] is not added separately, so it is expected to match y_var.
		if (yvars.length == 1 || y_var != null) {
			lineChart.setRole(y_var, "Y");
		}
		if (yvars.length > 1) {
			for (int i = 1; i < yvars.length; i++) {
				lineChart.addRole(yvars[i].toString(), "Y");
			}
		}

		// Join settings use y_var before addYRole can replace it.
		if (join != null)
			setJoin(lineChart, join, y_var); // passed in chosen y_var.

		final String frameYCount = (String) viewer
				.getUserObject(tDesc + STR_CHART_Y_COUNT0);

		// The extra Y variables from the frame count are added after the join settings, so they
		// are not passed to setJoin.
		addYRole(frameYCount, 0, lineChart);

		applyWhereClause(lineChart);
		if (group_var != null) {
			lineChart.setRole(group_var, STR_GROUP);
		}

		// Marker options are applied to the first chart element only. The component must already
		// contain at least one element, and that element must be a LinePlotElement, or this cast
		// fails.
		lineElem = (LinePlotElement) lineChart.getCharts()[0];
		displayMarkersForLinePlotElement(lineElem);
		setMarkerSize(lineElem);

		if (discreteX != null && discreteX.equals("Y")) {
			lineChart.setDiscrete(x_var, true);
		}

		if (tiptext_var != null) {
			lineChart.setRole(tiptext_var, STR_TIP);
		}
		// The component is stored in bipCI and m_SilkComponent after labels and properties are
		// set, so later filter and property code acts on this plot.
		setRefLines(lineChart, 0);

		// the axis labels must be displayed?
		setSILKProperties(lineChart);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = lineChart;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = lineChart;

		return lineChart;
	}

	/**
	 * Builds a HistogramComponent. Frequency values go into the RESPONSE role, and the bin order
	 * follows sort_var and sortY_var. This variant sets bipCI but not m_SilkComponent and does not
	 * apply setSILKProperties.
	 */
	protected JComponent getHistogram(final HistogramComponent hist)
			throws ResultViewException, Exception {
		logger.debug("GV, HistogramComponent...Allows char. x and y group_var="
				+ group_var + STR_TIPTEXT_VAR
				+ tiptext_var + STR_FREQUENCY_VAR + frequency_var
				+ STR_COLOR_VAR + color_var + STR_X_VAR + x_var + WHERE_VAR
				+ where_var + " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_DISCRETE_Y + discreteY + STR_DISCRETE_X
				+ discreteX);

		validateVars(true);
		hist.setDataSource(dataModel);
		hist.setRole(x_var, "X");

		// Property 807 starts as FALSE here, while the other histogram builders start it as TRUE
		// and then adjust it from nobinmiss.
		hist.setPropertyValue(807, Boolean.FALSE);
		hist.applyPropertyChanges();

		if (y_var != null) {
			hist.setRole(y_var, "Y");
		}
		if (frequency_var != null) {
			hist.setRole(frequency_var, STR_RESPONSE);
		}
		// When both frequency_var and initFreq are present, initFreq is set last, so it is the one
		// left in the RESPONSE role.
		if (initFreq != null) {
			hist.setRole(initFreq, STR_RESPONSE);
		}

		if (group_var != null) {
			hist.setRole(group_var, RoleInterface.ROLE_GROUP);
		}

		if (discreteX != null && discreteX.equals("Y"))
			hist.setDiscrete(RoleInterface.ROLE_X, true);

		if (discreteY != null && discreteY.equals("Y"))
			hist.setDiscrete(RoleInterface.ROLE_Y, true);

		// set the where clause as a byset filter
		this.applyWhereClause(hist);

		// The size must be set before create(null) so the chart is built at singleHSize by
		// singleVSize.
		hist.setSize(singleHSize, singleVSize);
		hist.setPreferredSize(new Dimension(singleHSize, singleVSize));
		// Reference lines and sorting are applied after create, so they act on the built chart.
		hist.create(null);
		this.setRefLines(hist, 0);
		// Sorting uses sort_var for X values and sortY_var for frequencies.
		sortHistogram(hist);
		bipCI = hist;

		return hist;
	}

	/**
	 * Builds a BaseHistComponent. Here frequency uses the FREQUENCY role and also turns on the Y
	 * axis label, and nobinmiss can flip property 807.
	 */
	protected JComponent getHistogram(final BaseHistComponent hist)
			throws ResultViewException, Exception {

		logger.debug("GV, Histogram... group_var=" + group_var
				+ STR_TIPTEXT_VAR + tiptext_var
				+ STR_FREQUENCY_VAR + frequency_var + STR_COLOR_VAR
				+ color_var + STR_X_VAR + x_var + WHERE_VAR + where_var
				+ " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_DISCRETE_Y + discreteY + STR_DISCRETE_X
				+ discreteX);

		validateVars(true);
		hist.setDataSource(dataModel);

		hist.setRole(x_var, "X");

		// Initial value TRUE. The nobinmiss block below can change it to FALSE.
		hist.setPropertyValue(807, Boolean.TRUE);
		hist.applyPropertyChanges();

		if (y_var != null) {
			hist.setRole(y_var, "Y");
		}
		// Goes through the helper so the Y axis label shows the frequency variable's name.
		if (frequency_var != null) {
			setRoleToFrequencyAndSetLabelVisibleForYAxis(hist, frequency_var);
		}
		// initFreq is set after frequency_var, so it replaces it in the FREQUENCY role when both
		// are present.
		if (initFreq != null) {
			hist.setRole(initFreq, RoleInterface.ROLE_FREQUENCY);
		}

		if (group_var != null) {
			hist.setRole(group_var, RoleInterface.ROLE_GROUP);
		}

		if (discreteX != null && discreteX.equals("Y"))
			hist.setDiscrete(RoleInterface.ROLE_X, true);

		if (discreteY != null && discreteY.equals("Y"))
			hist.setDiscrete(RoleInterface.ROLE_Y, true);

		// "Y" (any case) sets 807 to FALSE and "N" sets it to TRUE. Any other value, or null,
		// keeps the TRUE set earlier.
		if (nobinmiss != null) {
			if (nobinmiss.equalsIgnoreCase("Y")) {
				hist.setPropertyValue(807, Boolean.FALSE);
				hist.applyPropertyChanges();
			} else if (nobinmiss.equalsIgnoreCase("N")) {
				hist.setPropertyValue(807, Boolean.TRUE);
				hist.applyPropertyChanges();
			}
		}
		// set the where clause as a byset filter
		this.applyWhereClause(hist);

		hist.setSize(singleHSize, singleVSize);
		hist.setPreferredSize(new Dimension(singleHSize, singleVSize));

		// create(null) comes after the where clause and sizing, and before reference lines and
		// properties.
		hist.create(null);
		this.setRefLines(hist, 0);
		// the axis labels must be displayed?
		setSILKProperties(hist);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = hist;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = hist;

		return hist;
	}

	/**
	 * Sets the frequency role and makes the Y axis label visible
	 * 
	 * @param hist
	 *            instance of SILKComponent
	 * @param var
	 *            frequency_var
	 */
	protected void setRoleToFrequencyAndSetLabelVisibleForYAxis(
			final SILKComponent hist, final String var) {
		// Sets the FREQUENCY role, writes 238=1, then writes the variable name into 204 and TRUE
		// into 203. Everything is applied in one applyPropertyChanges call. The 204 and 203 writes
		// follow the 238 write, so their order matters.
		hist.setRole(var, RoleInterface.ROLE_FREQUENCY);
		hist.setPropertyValue(238, 1);
		hist.setPropertyValue(204, var);
		hist.setPropertyValue(203, Boolean.TRUE);
		hist.applyPropertyChanges();
	}

	/**
	 * Builds a parameterized histogram. Bin limits go on the element returned by getChart(null),
	 * while roles and properties go on the component.
	 */
	protected JComponent getHistogram(final HistogramParmComponent histparm)
			throws ResultViewException, Exception {
		logger.debug("GV, HistogramParm... group_var=" + group_var
				+ STR_TIPTEXT_VAR
				+ tiptext_var + STR_FREQUENCY_VAR + frequency_var
				+ STR_COLOR_VAR + color_var + STR_X_VAR + x_var + WHERE_VAR
				+ where_var + " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_DISCRETE_Y + discreteY + STR_DISCRETE_X
				+ discreteX);
		validateVars(true);
		// The chart returned by getChart(null) must be a HistogramParmElement, or the cast throws
		// ClassCastException.
		final HistogramParmElement histelement = (HistogramParmElement) histparm
				.getChart(null);

		histparm.setDataSource(dataModel);
		// Both axes get the same bin limit, histNumberOfBinsAllowed, which is 3601 unless changed.
		histelement.setLimit(RoleInterface.ROLE_X, new Integer(
				histNumberOfBinsAllowed));
		histelement.setLimit(RoleInterface.ROLE_Y, new Integer(
				histNumberOfBinsAllowed));
		// End labels are turned off before any role is set.
		histelement.setEndLabelsOn(false);

		histparm.setRole(x_var, "X");

		histparm.setPropertyValue(807, Boolean.TRUE);
		histparm.applyPropertyChanges();

		if (y_var != null) {
			histparm.setRole(y_var, "Y");
		}
		if (frequency_var != null) {
			histparm.setRole(frequency_var, STR_RESPONSE);
		}
		if (initFreq != null) {
			histparm.setRole(initFreq, STR_RESPONSE);
		}
		if (group_var != null) {
			histparm.setRole(group_var, RoleInterface.ROLE_GROUP);
		}
		// Same nobinmiss mapping as the base histogram: "Y" sets FALSE, "N" sets TRUE, anything
		// else keeps TRUE.
		if (nobinmiss != null) {
			if (nobinmiss.equalsIgnoreCase("Y")) {
				histparm.setPropertyValue(807, Boolean.FALSE);
				histparm.applyPropertyChanges();
			} else if (nobinmiss.equalsIgnoreCase("N")) {
				histparm.setPropertyValue(807, Boolean.TRUE);
				histparm.applyPropertyChanges();
			}
		}
		// set the where clause as a byset filter
		this.applyWhereClause(histparm);
		histparm.setSize(singleHSize, singleVSize);
		histparm.setPreferredSize(new Dimension(singleHSize, singleVSize));
		// Built after sizing. Reference lines and axis settings follow on the built chart.
		histparm.create(null);

		this.setRefLines(histparm, 0);
		// the axis labels must be displayed?
		setSILKProperties(histparm);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = histparm;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = histparm;

		return histparm;
	}

	/**
	 * Grouped variant of the parameterized histogram, with the same limits and role handling
	 * applied to a HistogramParmGroupedElement.
	 */
	protected JComponent getHistogram(final HistogramParmGroupedComponent histgroup)
			throws ResultViewException, Exception {
		logger.debug("GV, HistogramParmGrouped... group_var=" + group_var
				+ STR_TIPTEXT_VAR
				+ tiptext_var + STR_FREQUENCY_VAR + frequency_var
				+ STR_COLOR_VAR + color_var + STR_X_VAR + x_var + WHERE_VAR
				+ where_var + " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_DISCRETE_Y + discreteY + STR_DISCRETE_X
				+ discreteX);
		validateVars(true);
		histgroup.setDataSource(dataModel);
		// The cast requires getChart(null) to return a HistogramParmGroupedElement.
		final HistogramParmGroupedElement histelement = (HistogramParmGroupedElement) histgroup
				.getChart(null);
		histelement.setLimit(RoleInterface.ROLE_X, new Integer(
				histNumberOfBinsAllowed));
		histelement.setLimit(RoleInterface.ROLE_Y, new Integer(
				histNumberOfBinsAllowed));
		histelement.setEndLabelsOn(false);
		histgroup.setRole(x_var, "X");

		histgroup.setPropertyValue(807, Boolean.TRUE);
		histgroup.applyPropertyChanges();

		if (y_var != null) {
			histgroup.setRole(y_var, "Y");
		}
		if (frequency_var != null) {
			histgroup.setRole(frequency_var, STR_RESPONSE);
		}
		if (initFreq != null) {
			histgroup.setRole(initFreq, STR_RESPONSE);
		}
		if (group_var != null) {
			histgroup.setRole(group_var, RoleInterface.ROLE_GROUP);
		}

		if (nobinmiss != null) {
			if (nobinmiss.equalsIgnoreCase("Y")) {
				histgroup.setPropertyValue(807, Boolean.FALSE);
				histgroup.applyPropertyChanges();
			} else if (nobinmiss.equalsIgnoreCase("N")) {
				histgroup.setPropertyValue(807, Boolean.TRUE);
				histgroup.applyPropertyChanges();
			}
		}

		this.applyWhereClause(histgroup);
		histgroup.setSize(singleHSize, singleVSize);
		histgroup.setPreferredSize(new Dimension(singleHSize, singleVSize));

		histgroup.create(null);

		this.setRefLines(histgroup, 0);
		// the axis labels must be displayed?
		setSILKProperties(histgroup);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = histgroup;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = histgroup;

		return histgroup;
	}

	/**
	 * The shared second half of both bar builders. It adds group, tip, color and orientation, then
	 * reference lines and properties, builds the chart, sorts it and registers it as bipCI and
	 * m_SilkComponent.
	 */
	private void setVarValuesForBar(final VerticalBarComponent bc)
			throws ResultViewException, Exception {
		// subgroup_var is set to the same GROUP role after group_var, so when both exist the
		// subgroup is set last.
		if (group_var != null) {
			bc.setRole(group_var, RoleInterface.ROLE_GROUP);
		}
		if (subgroup_var != null) {
			bc.setRole(subgroup_var, RoleInterface.ROLE_GROUP);
		}

		// The filter is applied before the chart is built by build(null).
		this.applyWhereClause(bc);
		if (tiptext_var != null) {
			bc.setRole(tiptext_var, RoleInterface.ROLE_TIP);
		}
		if (color_var != null) {
			bc.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
		}
		// Handle orientation after setting role for x_var.
		if (orientation != null && orientation.toUpperCase().startsWith("H")) {
			// Orientation is case-insensitive: "horizontal" or "H" both select horizontal. Only
			// BarChart and EmVBarElement chart objects change; any other type stays vertical.
			if (bc.getChartObject(null) instanceof BarChart) {
				((BarChart) bc.getChartObject(null)).setChartType("Horizontal");
			} else if (bc.getChartObject(null) instanceof EmVBarElement) {
				((EmVBarElement) bc.getChartObject(null)).setHorizontalOrientation();
			}

		}
		// Reference lines and SILK properties are set before build so that they are part of the
		// built chart.
		this.setRefLines(bc, 0);
		this.setSILKProperties(bc);
		// Property 40 is set to 8 on every bar chart built here.
		bc.setPropertyValue(40, 8);
		bc.setSize(singleHSize, singleVSize);

		// Building must come before barSort, because sorting and the absolute-value options act on
		// the built chart object.
		bc.build(null);
		barSort(bc);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = bc;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = bc;

	}

	/**
	 * Category comes from the frame's stored X variable. Responses come from the frame's Y count
	 * keys, not from the parsed role lists.
	 */
	protected JComponent getResponseBar(final VerticalBarComponent bc)
			throws ResultViewException, Exception {
		validateVars(true);
		bc.setDataSource(dataModel);

		final String fYCount = (String) viewer
				.getUserObject(tDesc + STR_CHART_Y_COUNT0);
		// This local x_var hides the field, so the field set by getVars is not changed by this
		// read.
		final String x_var = (String) viewer
				.getUserObject(tDesc + STR_CHART_X_VAR0);
		// Do roles...
		setMultipleResponseRoles(bc, x_var, fYCount, 0);

		setVarValuesForBar(bc);

		return bc;
	}

	/**
	 * Assigns one category plus one or more response variables read from the viewer. It catches a
	 * bad count, so a response bar can still be created with only the category role.
	 */
	protected void setMultipleResponseRoles(final RoleInterface bc,
			final String x_var, final String frmYCount, final int frmNo) {
		// Do roles...
		try {
			// The category role is set before the count is parsed, so it stays even when parsing
			// fails.
			bc.setRole(x_var, RoleInterface.ROLE_CATEGORY);
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, and both land in the catch below.
			final int frmYVarCnt = Integer.parseInt(frmYCount);
			// x_Var will exist var no_0...
			String y_var0 = (String) viewer.getUserObject(tDesc + "chart_y_var"
					+ frmNo);
			// The base Y variable for frame frmNo is read from chart_y_var plus the frame number
			// and is always set first.
			bc.setRole(y_var0, RoleInterface.ROLE_RESPONSE);
			// ...Now addRole on remaining vars.
			for (int cnt = 0; cnt < frmYVarCnt; cnt++) {
				// Trace with frmYCount "2" and frmNo 0: keys chart_y_var0_0 and chart_y_var0_1 are
				// read and added, giving three responses in total with the base variable.
				String y_var = (String) viewer.getUserObject(tDesc
						+ "chart_y_var" + frmNo + "_" + cnt);
				bc.addRole(y_var, RoleInterface.ROLE_RESPONSE);
			}
		} catch (final NumberFormatException e) {
			// A null or empty count gives the "not specified" message. Any other unparsable value,
			// such as "x", is formatted into the "invalid" message.
			String message = RB
					.getString("message.responsebar.yrole.notspecified.txt"); //$NON-NLS-1$
			if (!VisualUtilities.isNullOrEmptyString(frmYCount)) {
				message = MessageFormat
						.format(
								RB
										.getString("message.responsebar.yrole.invalid.fmt.txt"), //$NON-NLS-1$
								frmYCount);
			}
			JOptionPane.showMessageDialog(this.getParent(), message);
		}
	}

	/**
	 * Category from x_var. Response from frequency_var, then initFreq, then a second frequency
	 * variable if present.
	 */
	protected JComponent getBarChart(final VerticalBarComponent bc)
			throws ResultViewException, Exception {
		validateVars(true);

		bc.setDataSource(dataModel);
		bc.setRole(x_var, RoleInterface.ROLE_CATEGORY);

		if (frequency_var != null) {
			logger.debug("MYP BAR frequency_var added...");
			bc.setRole(frequency_var, RoleInterface.ROLE_RESPONSE);
		}
		// setRole on initFreq comes after frequency_var, so initFreq takes the response role. The
		// second frequency variable is added with addRole instead.
		if (initFreq != null) {
			bc.setRole(initFreq, RoleInterface.ROLE_RESPONSE);
		}
		// Only the second entry of freqVars is added. The first is expected to be frequency_var,
		// which was set above.
		if (freqVars != null && isValid(freqVars, 1)) {
			logger.debug("MYP BAR frequency_var2 added...");
			bc.addRole(freqVars[1].getName(), RoleInterface.ROLE_RESPONSE);
		}
		setVarValuesForBar(bc);

		return bc;
	}

	/**
	 * Builds an area bar chart where a width variable controls bar widths. There is no
	 * validateVars call, so every role is optional.
	 */
	protected JComponent getAreaBar(final AreaBarComponent aBar)
			throws ResultViewException, Exception {
		logger.debug("{aBar: byvar_count=" + byvar_count + STR_GROUP_VAR
				+ group_var + STR_TIPTEXT_VAR + tiptext_var + STR_X_VAR + x_var
				+ " y_var=" + y_var + " width_var=" + width_var + WHERE_VAR
				+ where_var + " whereClause=" + whereClause + STR_BYVARS_LENGTH
				+ byvars.length);

		// The data model is wrapped in a filter from FilterFactory before being used as the
		// source.
		aBar.setDataSource(FilterFactory.getDataSourceFilter(dataModel));
		if (x_var != null) {
			aBar.setRole(x_var, RoleInterface.ROLE_CATEGORY);
		}

		if (y_var != null) {
			aBar.setRole(y_var, RoleInterface.ROLE_RESPONSE);
		}

		if (width_var != null) {
			aBar.setRole(width_var, RoleInterface.ROLE_WIDTH);
		}

		if (tiptext_var != null) {
			aBar.setRole(tiptext_var, RoleInterface.ROLE_TIP);
		}

		if (group_var != null) {
			aBar.setRole(group_var, RoleInterface.ROLE_GROUP);
		}

		this.applyWhereClause(aBar);

		// The chart's axis role is set to WIDTH, after all roles are assigned and before drawing.
		final AreaBar chart1 = aBar.getChart(null);
		chart1.setAxisRole(RoleInterface.ROLE_WIDTH);

		// Builds and draws in one step, so no further setup happens after this call.
		aBar.buildAndDraw(Boolean.TRUE, null, null);

		return aBar;
	}

	/**
	 * For now, just addRole of links. <br>
	 * Node pie and box not supported. <br>
	 * Layouts supported: <br>
	 * HYBRID, <br>
	 * HIERARCHY, <br>
	 * SPRING
	 * 
	 * @param constComp
	 *            constellation component
	 * @return jc constellation component
	 * @throws ResultViewException
	 * @throws Exception
	 */
	protected JComponent getConstellation(final ConstComponent constComp)
			throws ResultViewException, Exception {
		// Builds a network plot from a link table looked up by linkkey and an optional node table
		// looked up by nodekey. Layout comes either from explicit X and Y variables or from
		// layoutMethod.
		logger.debug("GV: Const: = linkfrom=" + linkfrom + " linkto=" + linkto
				+ " linkvalue=" + linkvalue + " linkid=" + linkid
				+ " linkcolor=" + linkcolor + " linkwidth=" + linkwidth
				+ " linktip=" + linktip + " x_var=" + x_var + " y_var=" + y_var
				+ " nodeid=" + nodeid + " nodesize=" + nodesize
				+ " nodecolor=" + nodecolor + " nodelabel=" + nodelabel
				+ " nodevalue=" + nodevalue + " nodetip=" + nodetip
				+ " nodeshape=" + nodeshape + " nodeshapevar=" + nodeshapevar
				+ " nodetext=" + nodetext + " tooltip_var=" + tooltip_var
				+ " layoutMethod=" + layoutMethod);

		// linkkey must name an available data model. Nodes are loaded only when nodekey is set,
		// and otherwise nodeModel keeps any earlier value.
		linkModel = getDataModel(linkkey);
		if (nodekey != null)
			nodeModel = getDataModel(nodekey);

		// The component is always sized 400 by 400, whatever the single-chart sizes are.
		final int compSizeX = 400; // maybe check to se if from maxXsize ?
		final int compSizeY = 400;
		constComp.setSize(compSizeX, compSizeY);
		// The dataset type must be set before the data sources are attached. Links go into source
		// slot 1.
		constComp.setDatasetType("assoc");
		constComp.setDataSource(1, linkModel); // 1 is RoleInterface.ROLE_LINKS
		// generic link roles,no linkid
		constComp.setRole(linkfrom, RoleInterface.ROLE_LINK_FROM);
		constComp.setRole(linkto, RoleInterface.ROLE_LINK_TO);
		constComp.setRole(linkvalue, RoleInterface.ROLE_LINK_VALUE);
		constComp.setRole(linkcolor, RoleInterface.ROLE_LINK_COLOR);
		constComp.setRole(linkwidth, RoleInterface.ROLE_LINK_WIDTH);
		constComp.setRole(linktip, RoleInterface.ROLE_LINK_TIP);
		// The threshold scrollbar shows only when slider is "Y" in any case.
		constComp.showThresholdScrollbar("Y".equalsIgnoreCase(slider));
		// node roles
		if (nodekey != null) {
			// Node roles are set only when a node table exists. Without it the plot is built from
			// the links alone.
			constComp.setDataSource(0, nodeModel); // 0 is RoleInterface.ROLE_NODES
			constComp.setRole(nodeid, RoleInterface.ROLE_NODE_ID);
			constComp.setRole(nodesize, RoleInterface.ROLE_NODE_SIZE);
			constComp.setRole(nodetip, RoleInterface.ROLE_NODE_TIP);
			constComp.setRole(nodecolor, RoleInterface.ROLE_NODE_COLOR);
			constComp.setRole(nodeshapevar, RoleInterface.ROLE_NODE_SHAPE);
			constComp.setRole(nodelabel, RoleInterface.ROLE_NODE_LABEL);
			constComp.setRole(nodevalue, RoleInterface.ROLE_NODE_VALUE);
			constComp.setRole(nodetext, RoleInterface.ROLE_NODE_TEXT);
		}
		// When both x_var and y_var are present, node positions are taken from the data with the
		// "USER" layout, and layoutMethod is ignored.
		if (x_var != null && y_var != null) {
			constComp.setLayout("USER");
			// x,y roles
			constComp.setRole(0, x_var, "X");
			constComp.setRole(0, y_var, "Y");
		} else {
			// default strategy, replaced by the requested layout method
			constComp.setLayoutStrategy(3);
			// Strategy 3 stays when layoutMethod is null or not recognised. Otherwise SPRING maps
			// to 0, HIERARCHY to 1 and HYBRID to 2, ignoring case.
			if (layoutMethod != null) {
				if (layoutMethod.equalsIgnoreCase("SPRING"))
					constComp
							.setLayoutStrategy(0);
				else if (layoutMethod.equalsIgnoreCase("HYBRID"))
					constComp
							.setLayoutStrategy(2);
				else if (layoutMethod.equalsIgnoreCase("HIERARCHY"))
					constComp
							.setLayoutStrategy(1);
			}
		}

		// Animation is turned off.
		constComp.doAnimate(false);
		// A tooltip_var sets the node tip role, even when no node data was set.
		if (tooltip_var != null)
			constComp.setRole(tooltip_var, RoleInterface.ROLE_NODE_TIP);
		// A fixed node shape is applied on the chart object itself, not through a role.
		if (nodeshape != null) {
			final DataFilterConstViewer chart = constComp.getChart();
			chart.setNodeShape(nodeshape, true);
		}
		// The link id role is set last, after all other link and node roles.
		constComp.setRole(linkid, RoleInterface.ROLE_LINK_ID);
		// The where clause is applied once all roles are set.
		this.applyWhereClause(constComp);
		bipCI = constComp;

		return constComp;
	}

	/**
	 * Treeview.
	 * 
	 * @param treeComp
	 *            the treeview component
	 * @return jc the treeview component
	 * @throws ResultViewException
	 * @throws Exception
	 */
	protected JComponent getTreeview(final TreeviewComponent treeComp)
			throws ResultViewException, Exception {
		// Builds a tree view from link and optional node tables with the same keys and roles as
		// the constellation. There is no layout choice, slider or where clause.
		logger.debug("GV: Treeview: = linkfrom=" + linkfrom + " linkto="
				+ linkto + " linkvalue=" + linkvalue + " linkid=" + linkid
				+ " linkcolor=" + linkcolor + " linkwidth=" + linkwidth
				+ " linktip=" + linktip + " x_var=" + x_var + " y_var=" + y_var
				+ " nodeid=" + nodeid + " nodesize=" + nodesize
				+ " nodecolor=" + nodecolor + " nodelabel=" + nodelabel
				+ " nodevalue=" + nodevalue + " nodetip=" + nodetip
				+ " nodeshape=" + nodeshape + " nodeshapevar=" + nodeshapevar
				+ " nodetext=" + nodetext + " tooltip_var=" + tooltip_var
				+ " layoutMethod=" + layoutMethod);

		linkModel = getDataModel(linkkey);
		if (nodekey != null)
			nodeModel = getDataModel(nodekey);

		final int compSizeX = 400; // maybe check to se if from maxXsize ?
		final int compSizeY = 400;
		treeComp.setSize(compSizeX, compSizeY);
		// Links again use data source slot 1 and nodes slot 0.
		treeComp.setDataSource(1, linkModel); // 1 is RoleInterface.ROLE_LINKS
		// generic link roles
		treeComp.setRole(linkfrom, RoleInterface.ROLE_LINK_FROM);
		treeComp.setRole(linkto, RoleInterface.ROLE_LINK_TO);
		treeComp.setRole(linkvalue, RoleInterface.ROLE_LINK_VALUE);
		treeComp.setRole(linkid, RoleInterface.ROLE_LINK_ID);

		treeComp.setRole(linkcolor, RoleInterface.ROLE_LINK_COLOR);
		treeComp.setRole(linkwidth, RoleInterface.ROLE_LINK_WIDTH);
		treeComp.setRole(linktip, RoleInterface.ROLE_LINK_TIP);

		// node roles
		if (nodekey != null) {
			// Node roles apply only when nodekey named a node table.
			treeComp.setDataSource(0, nodeModel); // 0 is
			// RoleInterface.ROLE_NODES
			treeComp.setRole(nodeid, RoleInterface.ROLE_NODE_ID);
			treeComp.setRole(nodesize, RoleInterface.ROLE_NODE_SIZE);
			treeComp.setRole(nodetip, RoleInterface.ROLE_NODE_TIP);
			treeComp.setRole(nodecolor, RoleInterface.ROLE_NODE_COLOR);
			treeComp.setRole(nodeshapevar, RoleInterface.ROLE_NODE_SHAPE);
			treeComp.setRole(nodelabel, RoleInterface.ROLE_NODE_LABEL);
			treeComp.setRole(nodevalue, RoleInterface.ROLE_NODE_VALUE);
			treeComp.setRole(nodetext, RoleInterface.ROLE_NODE_TEXT);
		}

		// When tooltip_var is set, the node tip role is set again, and the value used is nodetip.
		if (tooltip_var != null)
			treeComp.setRole(nodetip, RoleInterface.ROLE_NODE_TIP);

		// Only bipCI is set. m_SilkComponent keeps its earlier value.
		bipCI = treeComp;

		return treeComp;
	}

	protected JComponent getBubble(final BubbleComponent bubbleChart)
			throws ResultViewException, Exception {

		// TODO can remove this method since no custom initialization happening
		bipCI = bubbleChart;
		// No roles are set. The bubble component is just registered as bipCI and returned.
		return bubbleChart;
	}

	/**
	 * Builds a box plot. Y is required, while X and group are optional. It sets m_SilkComponent
	 * but not bipCI and does not call validateVars.
	 */
	protected JComponent getBox(final BaseBoxComponent box)
			throws ResultViewException, Exception {

		logger.debug("GV:  getBox y_var=" + y_var + " x_var=" + x_var
				+ WHERE_VAR + where_var + WHERE_CLAUSE + whereClause);

		box.setDataSource(dataModel);
		// setRole is called with y_var without a null check.
		box.setRole(y_var, "Y");

		if (x_var != null)
			box.setRole(x_var, "X");

		if (group_var != null)
			box.setRole(group_var, "GROUP");

		// The clause is applied when either where_var or whereClause is non-null. whereClause is
		// passed as is, without the trim and empty check used by applyWhereClause.
		if (where_var != null || whereClause != null)
			box.applyWhereClause(whereClause, true);

		// Create a 'generic' SILK component for property settings...
		m_SilkComponent = box;

		return box;
	}

	/**
	 * dendrogram. No Y-Vars. Height recommended for sorting.
	 * 
	 * @param dendro
	 *            the Dendrogram component
	 * @return jc the Dendrogram component
	 * @throws ResultViewException
	 * @throws Exception
	 */
	protected JComponent getDendrogram(final DendrogramComponent dendro)
			throws ResultViewException, Exception {
		// Builds a dendrogram from name, parent and height roles, all optional. group_var is set
		// after the where clause.
		logger.debug("GV getDendrogram...: name_var=" + name_var
				+ " parent_var  =" + parent_var + " group_var=" + group_var
				+ " height_var=" + height_var + WHERE_VAR + where_var
				+ WHERE_CLAUSE + whereClause + " m_key=" + m_key);

		dendro.setDataSource(dataModel);
		if (name_var != null) {
			dendro.setRole(name_var, RoleInterface.ROLE_NAME);
		}
		if (parent_var != null) {
			dendro.setRole(parent_var, RoleInterface.ROLE_PARENT);
		}
		if (height_var != null) {
			dendro.setRole(height_var, RoleInterface.ROLE_HEIGHT);
		}

		this.applyWhereClause(dendro);
		if (group_var != null) {
			dendro.setRole(group_var, STR_GROUP);
		}
		this.setRefLines(dendro, 0);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = dendro;
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = dendro;

		return dendro;
	}

	/**
	 * Vectorplot.
	 * 
	 * @param vectorPlot
	 *            VectorComponent
	 * @return vectorPlot VectorComponent
	 * @throws ResultViewException
	 *             a result view exception
	 * @throws Exception
	 *             a general exception
	 */
	protected JComponent getVector(final VectorComponent vectorPlot)
			throws ResultViewException, Exception {
		// Configures every VectorElement in the component through setVectorElement, then applies
		// the shared properties and registers the component.
		logger.debug("GV getVector...: xfrom=" + xfrom + " yfrom=" + yfrom
				+ " xto=" + xto + " yto=" + yto);

		// Elements of other types are skipped, and a null element array skips the loop.
		final BaseElement[] elements = vectorPlot.getCharts();

		if (elements != null) {
			for (int elementIndex = 0; elementIndex < elements.length; elementIndex++) {
				final BaseElement element = elements[elementIndex];
				if (element instanceof VectorElement) {
					setVectorElement((VectorElement) element);
				}
			}
		}

		setSILKProperties(vectorPlot);
		bipCI = vectorPlot;
		this.m_SilkComponent = vectorPlot;
		return vectorPlot;
	}

	/**
	 * Each role is set only when its variable is present. Color, group and group index are
	 * optional extras on top of the four start and end coordinates.
	 */
	private void setVectorElement(final VectorElement vectorPlot) {
		vectorPlot.setDataSource(dataModel);
		if (xfrom != null) {
			vectorPlot.setRole(xfrom, RoleInterface.ROLE_VECTOR_X_FROM);
		}
		if (xto != null) {
			vectorPlot.setRole(xto, RoleInterface.ROLE_VECTOR_X_TO);
		}
		if (yfrom != null) {
			vectorPlot.setRole(yfrom, RoleInterface.ROLE_VECTOR_Y_FROM);
		}
		if (yto != null) {
			vectorPlot.setRole(yto, RoleInterface.ROLE_VECTOR_Y_TO);
		}
		if (color_var != null) {
			vectorPlot.setRole(color_var, RoleInterface.ROLE_COLOR);
		}
		// group and index
		if (group_var != null) {
			vectorPlot.setRole(group_var, RoleInterface.ROLE_GROUP);
		}
		// group_index is never filled by getVars or getFrameVars, so it is set only when a
		// subclass sets the field.
		if (group_index != null) {
			vectorPlot.setRole(group_index, RoleInterface.ROLE_GROUP_INDEX);
		}
		this.applyWhereClause(vectorPlot);
		this.setRefLines(vectorPlot, 0);
	}

	/**
	 * Element-level variant: configures the element in place without touching bipCI,
	 * m_SilkComponent or shared properties.
	 */
	protected VectorElement getVector(final VectorElement vectorPlot)
			throws ResultViewException, Exception {
		logger.debug("GV getVector...: xfrom=" + xfrom + " yfrom=" + yfrom
				+ " xto=" + xto + " yto=" + yto);

		setVectorElement(vectorPlot);

		return vectorPlot;
	}

	/**
	 * Contour plot.
	 * 
	 * @param contour
	 *            contour component
	 * @return jc contour component
	 * @throws ResultViewException
	 * @throws Exception
	 */
	protected JComponent getContour(final ContourComponent contour)
			throws ResultViewException, Exception {

		// X, Y and the response are set without null checks or validateVars. Only m_SilkComponent
		// is updated.
		contour.setDataSource(dataModel);
		contour.setRole(x_var, RoleInterface.ROLE_X);
		contour.setRole(y_var, RoleInterface.ROLE_Y);
		contour.setRole(response_var, RoleInterface.ROLE_RESPONSE);

		// Create a 'generic' SILK component for property settings...
		m_SilkComponent = contour;

		// the axis labels must be displayed?
		setSILKProperties(contour);

		return contour;
	}

	/**
	 * Density plot.
	 * 
	 * @param dplot
	 *            a density plot
	 * @return jc density plot
	 * @throws Exception 
	 * @throws ResultViewException 
	 */
	protected JComponent getDensity(final DensityPlotComponent dplot)
			throws ResultViewException, Exception {
		// X and Y are set directly from the fields with no validation, then the shared properties
		// are applied.
		dplot.setDataSource(dataModel);
		dplot.setRole(x_var, RoleInterface.ROLE_X);
		dplot.setRole(y_var, RoleInterface.ROLE_Y);
		// Create a 'generic' SILK component for property settings...
		m_SilkComponent = dplot;
		// the axis labels must be displayed?
		setSILKProperties(dplot);

		return dplot;
	}

	/**
	 * Builds a heat map from X, Y and a response variable. It sets its own axis properties instead
	 * of calling setSILKProperties, so the legend and label visibility settings are not applied
	 * here.
	 */
	protected JComponent getHeatMap(final HeatmapComponent heatmap)
			throws ResultViewException, Exception {
		logger.debug("GV getHeatMap..: x_var=" + x_var + " y_var=" + y_var
				+ " response_var=" + response_var);
		heatmap.setDataSource(dataModel);
		heatmap.setRole(x_var, RoleInterface.ROLE_X);
		heatmap.setRole(y_var, RoleInterface.ROLE_Y);
		heatmap.setRole(response_var, RoleInterface.ROLE_RESPONSE);

		// Properties 809 and 810 are both set to 1.0.
		heatmap.setPropertyValue(809, new Double(1.0d));
		heatmap.setPropertyValue(810, new Double(1.0d));

		bipCI = heatmap;
		this.m_SilkComponent = heatmap;
		// the axis labels must be displayed?
		heatmap.setPropertyValue(238, 0);// Do X axis property
		// Written after 238 is set to 0, then everything is applied in one call.
		heatmap.setPropertyValue(267, 4);
		heatmap.applyPropertyChanges();

		return heatmap;
	}

	/**
	 * X becomes the category, series_var the series and y_var the response. No null checks are
	 * made beyond the X check in validateVars.
	 */
	protected JComponent get3DBar(final Bar3DComponent b3d)
			throws ResultViewException, Exception {
		validateVars(true);
		b3d.setDataSource(dataModel);

		b3d.setRole(x_var, RoleInterface.ROLE_CATEGORY);
		b3d.setRole(series_var, RoleInterface.ROLE_SERIES);
		b3d.setRole(y_var, RoleInterface.ROLE_RESPONSE);

		this.applyWhereClause(b3d);
		this.setRefLines(b3d, 0);
		b3d.setSize(singleHSize, singleVSize);

		// Create a 'generic' SILK component for property settings
		m_SilkComponent = b3d;

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = b3d;

		return b3d;
	}

	/**
	 * X, Y and Z are set directly, and color is optional. Sizing uses singleHSize by singleVSize.
	 */
	protected JComponent getSurface(final SurfaceComponent surface)
			throws ResultViewException, Exception {
		validateVars(true);
		surface.setDataSource(dataModel);

		surface.setRole(x_var, RoleInterface.ROLE_X);
		surface.setRole(y_var, RoleInterface.ROLE_Y);
		surface.setRole(z_var, RoleInterface.ROLE_Z);

		if (color_var != null) {
			surface.setRole(color_var, STR_COLOR);
		}
		this.applyWhereClause(surface);
		this.setRefLines(surface, 0);
		surface.setSize(singleHSize, singleVSize);

		// Create a 'generic' SILK component for property settings
		m_SilkComponent = surface;
		// Call the ancestor so it can take it to the appropriate place...
		bipCI = surface;

		return surface;
	}

	/**
	 * @param pie
	 *            a PieComponent
	 * @return jc a PieComponent
	 */
	protected JComponent getPie(final PieComponent pie)
			throws ResultViewException, Exception {
		// Builds a pie from a filtered copy of dataModel. x_var gives the slices and y_var the
		// slice size.
		validateVars(true);
		// dataSource is filtered for properties
		pie.setDataSource(FilterFactory.getDataSourceFilter(dataModel));
		pie.setRole(x_var, RoleInterface.ROLE_CATEGORY);
		pie.setRole(y_var, RoleInterface.ROLE_RESPONSE);

		logger.debug("{PIE: byvar_count=" + byvar_count + STR_GROUP_VAR
				+ group_var + STR_TIPTEXT_VAR + tiptext_var + STR_X_VAR + x_var
				+ STR_FREQUENCY_VAR + frequency_var + WHERE_VAR + where_var
				+ WHERE_CLAUSE + whereClause + STR_BYVARS_LENGTH
				+ byvars.length);

		// When frequency_var is set, it replaces y_var in the RESPONSE role because it is set
		// later.
		if (frequency_var != null) {
			pie.setRole(frequency_var, RoleInterface.ROLE_RESPONSE);
		}

		if (tiptext_var != null) {
			pie.setRole(tiptext_var, RoleInterface.ROLE_TIP);
		}

		if (group_var != null)
			pie.setRole(group_var, RoleInterface.ROLE_GROUP);
		this.applyWhereClause(pie);

		// HIDE LEGEND AND SHOW LABELS
		pie.setPropertyValue(8001, "None");
		pie.setPropertyValue(8003, "Inside");
		// Both pie properties are applied in a single call.
		pie.applyPropertyChanges();

		m_SilkComponent = pie;

		return pie;
	}

	/**
	 * Builds a 3D scatter with required X, Y and Z roles and an optional color role.
	 */
	protected JComponent get3DScatter(final Scatter3DComponent s3d)
			throws ResultViewException, Exception {

		validateVars(true);
		s3d.setDataSource(dataModel);

		s3d.setRole(x_var, RoleInterface.ROLE_X);
		s3d.setRole(y_var, RoleInterface.ROLE_Y);
		s3d.setRole(z_var, RoleInterface.ROLE_Z);
		if (color_var != null) {
			s3d.setRole(color_var, STR_COLOR);
		}
		this.applyWhereClause(s3d);
		this.setRefLines(s3d, 0);
		s3d.setSize(singleHSize, singleVSize);

		// The marker size is parsed like in setMarkerSize, but it is set on the Scatter3DObject
		// chart, which the cast requires getChart() to return.
		if (markerSize != null) {
			final Integer size = Integer.parseInt(markerSize.trim());
			((Scatter3DObject) s3d.getChart()).setMarkerSize(size);
		}

		// Create a 'generic' SILK component for property settings
		m_SilkComponent = s3d;
		// Call the ancestor so it can take it to the appropriate place...
		bipCI = s3d;

		return s3d;
	}

	/**
	 * Get the Lattice, return as Component.
	 * 
	 * @param latticeType
	 *            the lattice type.
	 * @param yvar_names
	 *            the y variable names.
	 * @return javax.swing.JComponent
	 */
	protected JComponent old_getLattice(final String latticeType,
			final String[] yvar_names) throws ResultViewException, Exception {
		// Builds a new LatticeComponent from the BY variables using the constructors for one or
		// two BY variables. Unlike getLattice, it replaces the lattice field.
		logger.debug("GV, getLattice... x_var=" + x_var + " y_var=" + y_var
				+ STR_GROUP_VAR + group_var + STR_SUBGROUP_VAR + subgroup_var
				+ STR_TIPTEXT_VAR + tiptext_var + " frequency_var="
				+ frequency_var + " color_var=" + color_var + WHERE_VAR
				+ where_var + WHERE_CLAUSE + whereClause + STR_BYVARS_LENGTH
				+ byvars.length + STR_JOIN + join + " byvar0=" + byvar0
				+ " byvar1=" + byvar1);

		validateVars(true);
		// latticeByCount is inherited. When it is 0 it takes the current byvar_count, so a value
		// set before this call is kept.
		if (latticeByCount == 0) {
			latticeByCount = byvar_count;
		}

		// new Integer throws NumberFormatException for non-numeric nrows or ncols. -1 means "not
		// given".
		int introws = -1;
		if (nrows != null) {
			introws = (new Integer(nrows)).intValue();
		}
		int intcols = -1;
		if (ncols != null) {
			intcols = (new Integer(ncols)).intValue();
		}

		logger.debug("createLattice:.... latticeByCount= " + latticeByCount);

		// component types: 1=line, 2=scatter, 3=bar, 4=histogram, 5=pie
		int latComp = 1;
		// The checks use case-sensitive indexOf in a fixed order. "RESPONSEBAR" matches BAR and
		// gives 3, "SCATTER" gives 2, "HISTOGRAM" gives 4, and a name matching none gives 1.
		if (latticeType.indexOf("BAR") >= 0) {
			latComp = 3;
		} else if (latticeType.indexOf("SCATTER") >= 0) {
			latComp = 2;
		} else if (latticeType.indexOf("HIST") >= 0) {
			latComp = 4;
		}
		// pie roles may not be correct
		else if (latticeType.indexOf("PIE") >= 0) {
			latComp = 5;
		}

		logger.debug("latComp=" + latComp + " latticeType=" + latticeType
				+ " latticeByCount=" + latticeByCount);

		// For one BY variable, the sixth argument 1 pairs with the row count and 2 with the column
		// count. A positive row count wins; otherwise intcols is passed, which may be -1.
		if (latticeByCount == 1) {
			// 1 fixes the number of rows, 2 the number of columns
			if (introws > 0) {
				lattice = new LatticeComponent(latComp, dataModel, x_var,
						yvar_names, byvar0, null,
						1, introws);
			} else {
				lattice = new LatticeComponent(latComp, dataModel, x_var,
						yvar_names, byvar0, null,
						2, intcols);
			}
		}

		// With two BY variables, byvar0 and byvar1 are both passed. With any other count the
		// lattice built in init() is left as it is.
		if (latticeByCount == 2) {
			logger.debug("* GV, latticeByCount = 2!");
			lattice = new LatticeComponent(latComp, dataModel, x_var,
					yvar_names, byvar0, byvar1, null);
		}

		// The equalization object is built for its effect on the lattice and is not kept.
		new GraphAddEqualization(lattice, eq_count, equalizeRowX,
				equalizeRowY, equalizeColX, equalizeColY);

		lattice.setCellSize(latticeHSize, latticeVSize); // TODO: check if this
															// is already set
															// or should be
															// singleHSize &
															// singleVSize
		// no highlighting of cells
		lattice.setShowCellHeaderHilite(false);
		lattice.setShowNumberObs(false);
		// The lattice is created after the cell size and display options are set and before roles
		// are assigned.
		lattice.createByVariableLattice();
		lattice.setAggressiveMonitoring(true);

		final String frameYCount = (String) viewer
				.getUserObject(tDesc + STR_CHART_Y_COUNT0);
		logger.debug("MYLAT frameYCount=" + frameYCount);

		// Y roles come only from the frame count keys. yvar_names was already passed to the
		// constructor.
		addYRole(frameYCount, 0, lattice);

		this.applyWhereClause(lattice);
		if (group_var != null) {
			lattice.setRole(group_var, RoleInterface.ROLE_GROUP);
			logger.debug("MYLAT group set group=" + group_var);
		}

		lattice.setLegendVisible(false);

		if (discreteX != null && discreteX.equals("Y"))
			lattice.setDiscrete(RoleInterface.ROLE_X, true);

		if (discreteY != null && discreteY.equals("Y"))
			lattice.setDiscrete(RoleInterface.ROLE_Y, true);

		if (frequency_var != null) {
			lattice.setRole(frequency_var, STR_RESPONSE);
		}
		if (initFreq != null) {
			lattice.setRole(initFreq, STR_RESPONSE);
		}
		if (color_var != null)
			lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);

		this.setRefLines(lattice, 0);

		// Call the ancestor so it can take it to the appropriate place...
		bipCI = lattice;
		logger.debug("bipCI=" + bipCI);
		// Create a 'generic' SILK component for property settings
		m_SilkComponent = lattice;

		return lattice;
	}

	protected JComponent getLattice(String latticeType, final String[] yvar_names)
			throws ResultViewException, Exception {
		// Configures the existing lattice in place. It sets the component type, data source,
		// lattice roles and per-type chart roles, adds optional roles, and then applies the
		// display properties. latticeType may be rewritten to HISTPARM for discrete histograms.
		logger.debug("GV, (NEW) getLattice... x_var=" + x_var + " y_var="
				+ y_var + STR_GROUP_VAR + group_var + STR_SUBGROUP_VAR
				+ subgroup_var + STR_TIPTEXT_VAR + tiptext_var
				+ " frequency_var=" + frequency_var + STR_COLOR_VAR + color_var
				+ WHERE_VAR + where_var + WHERE_CLAUSE + whereClause
				+ STR_BYVARS_LENGTH + byvars.length + STR_JOIN + join
				+ " byvar0=" + byvar0 + " byvar1=" + byvar1 + STR_DISCRETE_Y
				+ discreteY + STR_DISCRETE_X + discreteX + " discrete="
				+ discrete + " latticeType=" + latticeType);
		validateVars(true);

		// Same rule as old_getLattice: 0 means take the current byvar_count.
		if (latticeByCount == 0) {
			latticeByCount = byvar_count;
		}

		// Both nrows and ncols call setNumberOfDivisions, so when both are given the column count,
		// set second, is the one kept.
		int introws = -1;
		if (nrows != null) {
			introws = (new Integer(nrows)).intValue();
			lattice.setNumberOfDivisions(introws);
		}
		int intcols = -1;
		if (ncols != null) {
			intcols = (new Integer(ncols)).intValue();
			lattice.setNumberOfDivisions(intcols);
		}

		// An exact "Histogram", in any case, becomes HISTPARM when discreteX or discreteY is "Y".
		if (latticeType.equalsIgnoreCase("Histogram")) {
			if (discreteX != null && discreteX.equals("Y"))
				latticeType = "HISTPARM";

			if (discreteY != null && discreteY.equals("Y"))
				latticeType = "HISTPARM";
		}

		// Cell size is always 200 by 200 here, unlike latticeHSize and latticeVSize in
		// old_getLattice.
		lattice.setCellSize(200, 200);

		// No highlighting, no number of observations property of the cell
		lattice.setShowCellHeaderHilite(false);
		lattice.setShowNumberObs(false);
		lattice.setAggressiveMonitoring(true);

		// The start time is logged twice: after equalization and after the lattice is fully set
		// up.
		long start = System.currentTimeMillis();
		new GraphAddEqualization(lattice, eq_count, equalizeRowX,
				equalizeRowY, equalizeColX, equalizeColY);
		long equalend = System.currentTimeMillis();
		logger.debug("Lattice: equal endtime=" + (equalend - start));

		// chart types: 1=line, 2=scatter, 3=bar, 4=histogram, 5=pie,
		// 14=discrete histogram
		int chartType = 1;
		// HISTPARM is checked before HIST because "HISTPARM" also contains "HIST". The matching is
		// case-sensitive, so "Histogram" without discrete flags matches nothing and gives 1.
		if (latticeType.indexOf("BAR") >= 0) {
			chartType = 3;
		} else if (latticeType.indexOf("SCATTER") >= 0) {
			chartType = 2;
		} else if (latticeType.indexOf("HISTPARM") >= 0) {
			chartType = 14;
		} else if (latticeType.indexOf("HIST") >= 0) {
			chartType = 4;
		} else if (latticeType.indexOf("PIE") >= 0) {
			chartType = 5;
		}

		// a discrete histogram is drawn as a discrete histogram type
		if (chartType == 4 && isDiscrete()) {
			// isDiscrete can also set the discrete field. Example: "HIST" with discrete already
			// true gives 4 here and becomes 14.
			chartType = 14;
		}

		// The component type must be set before the data source and roles so the roles apply to
		// the right cell chart type.
		lattice.setComponentType(chartType);
		lattice.setDataSource(dataModel);
		this.applyWhereClause(lattice);

		// Explicit lattice X or Y variables take priority. Only when both are null are byvar0 and
		// byvar1 used, and either of those may be null.
		if (latticeX != null) {
			lattice.setRole(latticeX, RoleInterface.ROLE_LATTICE_X);
		}
		if (latticeY != null) {
			lattice.setRole(latticeY, RoleInterface.ROLE_LATTICE_Y);
		}
		if (latticeX == null && latticeY == null) { // byvar0 and byvar1 exist
			lattice.setRole(byvar0, RoleInterface.ROLE_LATTICE_X);
			lattice.setRole(byvar1, RoleInterface.ROLE_LATTICE_Y);
		}

		// Each type gets its own X and Y roles. color_var is set without a null check, as
		// GROUP_INDEX for line, scatter and histogram cells and as COLOR_INDEX for bar and pie
		// cells.
		switch (chartType) {

		case 1: {
			lattice.setRole(x_var, RoleInterface.ROLE_X);
			lattice.setRole(y_var, RoleInterface.ROLE_Y);
			lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
			// Line cells also get property 18506 set to TRUE, the same value the line builders
			// use.
			lattice.setPropertyValue(18506, Boolean.TRUE);
			lattice.applyPropertyChanges();

			break;
		}

		case 2: {
			lattice.setRole(x_var, RoleInterface.ROLE_X);
			lattice.setRole(y_var, RoleInterface.ROLE_Y);
			lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
			break;
		}
		case 3: {
			lattice.setRole(x_var, RoleInterface.ROLE_CATEGORY);
			lattice.setRole(y_var, RoleInterface.ROLE_RESPONSE);

			// Prefix matching is case-insensitive, and the three prefixes exclude each other, so
			// at most one sort order is applied. "descending" sorts descending, while an unmatched
			// value such as "none" leaves the order unchanged.
			if (sort_var != null) {
				if (sort_var.toUpperCase().startsWith("DESC")) {
					logger.debug("GV:  setting sort order to DESCENDING. ");
					lattice.setSortOrder(RoleInterface.ROLE_RESPONSE,
							RoleInterface.ROLE_SORT_DESCENDING);
				}
				if (sort_var.toUpperCase().startsWith("ASC")) {
					logger.debug("GV: setting sort order to ASCENDING. ");
					lattice.setSortOrder(RoleInterface.ROLE_RESPONSE,
							RoleInterface.ROLE_SORT_ASCENDING);
				}
				if (sort_var.toUpperCase().startsWith("DAT")) {
					logger.debug("GV: setting sort order to DATA. ");
					lattice.setSortOrder(RoleInterface.ROLE_RESPONSE,
							RoleInterface.ROLE_SORT_DATA);
				}
			}
			lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
			break;
		}

		// Plain histogram cells take only X and set property 807 to TRUE. The Y side comes from
		// frequency or initFreq below.
		case 4: {
			lattice.setRole(x_var, RoleInterface.ROLE_X);

			lattice.setPropertyValue(807, Boolean.TRUE);
			lattice.applyPropertyChanges();

			lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
			break;
		}

		case 5: {
			lattice.setRole(x_var, RoleInterface.ROLE_CATEGORY);
			lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
			break;
		}

		// Discrete histogram cells take y_var as the response role, as bar cells do.
		case 14: {
			lattice.setRole(x_var, RoleInterface.ROLE_X);
			lattice.setRole(y_var, RoleInterface.ROLE_RESPONSE);
			lattice.setPropertyValue(807, Boolean.TRUE);
			lattice.applyPropertyChanges();

			lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
			break;
		}
		default:
			break;

		}

		// Now Y-Var roles...
		final String frameYCount = (String) viewer
				.getUserObject(tDesc + STR_CHART_Y_COUNT0);
		logger.debug("MYLAT frameYCount=" + frameYCount);
		// Extra frame Y variables are added after the type-specific roles, and this replaces the
		// y_var field with the last one read.
		addYRole(frameYCount, 0, lattice);

		if (group_var != null) {
			lattice.setRole(group_var, RoleInterface.ROLE_GROUP);
			logger.debug("MYLAT group set group=" + group_var);
		}
		// subgroup_var goes into the same GROUP role after group_var.
		if (subgroup_var != null) {
			lattice.setRole(subgroup_var, RoleInterface.ROLE_GROUP);
		}

		// Only plain histogram cells, type 4, use the FREQUENCY role with a visible Y label. Types
		// 14 and 3 get frequency as a response, so a discrete histogram takes the response path.
		if (frequency_var != null) {
			logger.debug("**** setting frequency_var=" + frequency_var);
			if (chartType == 4) {
				setRoleToFrequencyAndSetLabelVisibleForYAxis(lattice,
						frequency_var);
			} else
				lattice.setRole(frequency_var, RoleInterface.ROLE_RESPONSE);
		}

		// initFreq follows the same split, frequency for type 4 and response otherwise, without
		// the Y label changes.
		if (initFreq != null) {
			if (chartType == 4) {
				lattice.setRole(initFreq, RoleInterface.ROLE_FREQUENCY);
			} else
				lattice.setRole(initFreq, RoleInterface.ROLE_RESPONSE);
		}
		// response bar
		if (latticeType.indexOf("RESPONSEBAR") >= 0) {
			// RESPONSEBAR types get their category and responses from frame keys. This runs after
			// the type-3 roles, so setRole for the category replaces x_var's.
			final String fYCount = (String) viewer.getUserObject(tDesc
					+ STR_CHART_Y_COUNT0);
			final String x_var = (String) viewer.getUserObject(tDesc
					+ STR_CHART_X_VAR0);
			// Do roles...
			setMultipleResponseRoles(lattice, x_var, fYCount, 0);

		}
		if (tiptext_var != null) {
			lattice.setRole(tiptext_var, RoleInterface.ROLE_TIP);
		}
		// hide the legend if requested
		if (legend != null
				&& (legend.equalsIgnoreCase("OFF") || legend
						.equalsIgnoreCase("FALSE"))) {
			// "OFF" or "FALSE", in any case, hides the lattice legend through property 420.
			lattice.setPropertyValue(420,
					Boolean.FALSE);
			lattice.applyPropertyChanges();
		}

		this.setRefLines(lattice, 0);
		bipCI = lattice;
		// Logs how long the whole setup took, in milliseconds since the start time.
		long latticeend = System.currentTimeMillis();
		logger.debug("Lattice: lattice endtime=" + (latticeend - start));

		// Set the property for BAR chart rotation.
		if (chartType == 3) {
			// Bar lattices set 238, 267 and 830 together and apply them once.
			lattice.setPropertyValue(238, 0);
			lattice.setPropertyValue(267, 4);
			lattice.setPropertyValue(830, Boolean.FALSE);
			lattice.applyPropertyChanges();// only need to apply property
											// changes once.
		}
		else if (chartType == 4
				|| chartType == 14) {
			// Both histogram types set 826 to FALSE.
			lattice.setPropertyValue(826, Boolean.FALSE);
			lattice.applyPropertyChanges();
		}

		// the axis labels must be displayed?
		setDisplayAxisLabelsPropertyAndApplyChanges(lattice);

		// Create a 'generic' SILK component for property settings
		m_SilkComponent = lattice;

		return lattice;
	}

	/**
	 * Sets the individual properties for the SILK component
	 * 
	 * @param bec
	 *            instance of BaseElementComponent
	 */
	protected void setSILKProperties(final BaseElementComponent bec) {
		// Shared settings for single charts: hides the legend for "OFF" or "FALSE", sets the
		// legend title even when it is null, and sets label visibility. All of these are applied
		// together in the final applyPropertyChanges.
		if (legend != null
				&& (legend.equalsIgnoreCase("OFF") || legend.
						equalsIgnoreCase("FALSE"))) {
			bec.setPropertyValue(420, Boolean.FALSE);
		}

		// SET THE 'LEGEND TITLE' IF IT EXISTS
		bec.setPropertyValue(426, legendTitle);

		// SET AXIS LABEL DISPLAY SETTINGS
		bec.setPropertyValue(238, 0);
		bec.setPropertyValue(267, 4);
		// 238 and 267 are written before the visibility helper, which writes 238 again. The
		// sequence of writes is the same on every call.
		setDisplayAxisLabelsProperty(bec);
		bec.applyPropertyChanges();
	}

	/**
	 * Tests the discrete flag, and sets it when discreteX or discreteY is "Y".
	 * 
	 * @return boolean discrete flag.
	 */
	protected boolean isDiscrete() {
		// Check the discrete flag
		if (discrete)
			return true;

		// Once discreteX or discreteY is "Y", discrete is set to true and stays true, so later
		// calls return true without checking again.
		if (discreteX != null && discreteX.equals("Y")) {
			discrete = true;
			return true;
		}

		if (discreteY != null && discreteY.equals("Y")) {
			discrete = true;
			return true;
		}

		return false;
	}

	/**
	 * Applies the sort order and the absolute value settings to the bar chart.
	 */
	protected void barSort(final VerticalBarComponent bc) {

		// Sorts bars by response. Only one of the three prefixes can match, and a null or
		// unmatched sort_var leaves the order as it is.
		if (sort_var != null) {
			if (sort_var.toUpperCase().startsWith("DESC")) {
				logger.debug("GV:  setting sort order to DESCENDING. ");
				bc.setSortOrder(RoleInterface.ROLE_RESPONSE,
						RoleInterface.ROLE_SORT_DESCENDING);
			}
			if (sort_var.toUpperCase().startsWith("ASC")) {
				logger.debug("GV: setting sort order to ASCENDING. ");
				bc.setSortOrder(RoleInterface.ROLE_RESPONSE,
						RoleInterface.ROLE_SORT_ASCENDING);
			}
			if (sort_var.toUpperCase().startsWith("DAT")) {
				logger.debug("GV: setting sort order to DATA. ");
				bc.setSortOrder(RoleInterface.ROLE_RESPONSE,
						RoleInterface.ROLE_SORT_DATA);
			}
		}
		// Absolute values and sign colouring require the chart object to be a VBarElement, or the
		// casts throw ClassCastException.
		if (absvalue != null && absvalue.equalsIgnoreCase("Y")) {
			logger.debug("MBAR, setting ABSVALUE and AbsoluteSort.... ");
			((VBarElement) bc.getChartObject(null)).setAbsolute(true);
			((VBarElement) bc.getChartObject(null)).setAbsoluteSort(true);
			// Show different highlighting.
			((VBarElement) bc.getChartObject(null))
					.setColorBy("Response Sign");

		}
	}

	/**
	 * Sorts the histogram by sortorder (x values) and by sortordery (y
	 * values, e.g. frequency).
	 * 
	 * @param bc
	 *            a histogram
	 */
	protected void sortHistogram(final RoleInterface bc) {
		// sort_var sorts on role 24 and sortY_var on role 25. The two are handled independently,
		// so both sorts can be applied.
		if (sort_var != null) {
			if (sort_var.toUpperCase().startsWith("DESC")) {
				logger.debug("GV:  setting sort order to DESCENDING. ");
				bc.setSortOrder(24,
						RoleInterface.ROLE_SORT_DESCENDING);
			}
			if (sort_var.toUpperCase().startsWith("ASC")) {
				logger.debug("GV: setting sort order to ASCENDING. ");
				bc.setSortOrder(24,
						RoleInterface.ROLE_SORT_ASCENDING);
			}
			if (sort_var.toUpperCase().startsWith("DAT")) {
				logger.debug("GV: setting sort order to DATA. ");
				bc.setSortOrder(24,
						RoleInterface.ROLE_SORT_DATA);
			}
		}

		// sort frequency using sortordery
		if (sortY_var != null) {
			// Only called when sortY_var is non-null, because the helper calls toUpperCase on it.
			setSortYForHistogram(bc);
		}

	}

	/**
	 * Sets the sort Y's role sort order
	 * 
	 * @param bc
	 *            instance of RoleInterface
	 */
	private void setSortYForHistogram(final RoleInterface bc) {

		// Ascending is the default. An unmatched value such as "freq" still sorts ascending,
		// unlike sort_var, which then leaves the order unchanged.
		Integer role = RoleInterface.ROLE_SORT_ASCENDING;
		final String sortYUpper = sortY_var.toUpperCase();

		if (sortYUpper.startsWith("DESC")) {
			role = RoleInterface.ROLE_SORT_DESCENDING;
		} else if (sortYUpper.startsWith("ASC")) {
			role = RoleInterface.ROLE_SORT_ASCENDING;
		} else if (sortYUpper.startsWith("DAT")) {
			role = RoleInterface.ROLE_SORT_DATA;
		}

		logger.debug("GV: setting sort order to " + sortY_var);

		// The chosen order is applied to role 25.
		bc.setSortOrder(25, role);
	}

	/**
	 * bipjc is the SILK element chart of interest. c_resp is one of the 'Y'
	 * var roles. Apply changes at the end.
	 */
	protected void setJoin(final PropertyInterface bipjc, final String join, final String c_resp) {

		// <option value="STEP_LEFT_JOIN" selected>Step Left</option>
		// <option value="STEP_RIGHT_JOIN">Step Right</option>
		// <option value="STEP_MID_JOIN">Step Mid</option>
		// <option value="LINE_JOIN">Line</option>
		// <option value="SPLINE_JOIN">Spline</option>
		// <option value="CONNECT_POINTS">Connect</option>
		// <option value="MINMAX_GAP">GapMinMax</option>
		// <option value="MINMAX_BAR" >MinMax Bars</option>

		if (join.equals("STEP_LEFT_JOIN")) {
			// Only STEP_LEFT_JOIN sets properties, writing c_resp into 18503 and 1 into 18505. Any
			// other join value only triggers applyPropertyChanges(null).
			logger.debug("GV: getJoin:  setting step_left_join...y_var=" + y_var);
			bipjc.setPropertyValue(18503,
					c_resp);
			bipjc.setPropertyValue(
					18505,
					1);
		}
		// Applied with a null argument, whatever the join value was.
		bipjc.applyPropertyChanges(null);
	}

	/**
	 * Axis labels are set only for the labels that were given. The bar component must return axes
	 * for ROLE_Y and ROLE_X.
	 */
	protected void setLabels(final VerticalBarComponent bc) {
		if (yal != null) {
			logger.debug("MYBAR: setting y-axis label=" + yal);
			bc.getAxis(RoleInterface.ROLE_Y)
					.setLabel(yal);
		}
		if (xal != null) {
			bc.getAxis(RoleInterface.ROLE_X)
					.setLabel(xal);
		}
	}

	/**
	 * Adds frame-stored Y variables as extra Y roles. Trace with fYCount "2" and y_Index 0: keys
	 * chart_y_var0_0 and chart_y_var0_1 are added, and y_var ends as the second name.
	 */
	protected void addYRole(final String fYCount, final int y_Index,
			final RoleInterface roleInt) {
		if (fYCount != null) {
			// A null count adds nothing. "0" also adds nothing and leaves y_var unchanged.
			// Non-numeric text throws NumberFormatException to the caller, because nothing here
			// catches it.
			final int frameYCount = Integer.parseInt(fYCount);
			for (int jj = 0; jj < frameYCount; jj++) {
				// The field y_var, not a local, receives each name, so later code sees the last
				// variable added.
				y_var = (String) viewer.getUserObject(tDesc + "chart_y_var"
						+ y_Index + "_" + jj);
				logger.debug("MYP: ap, y_var=" + y_var);
				roleInt.addRole(y_var, "Y");
			}
		}
	}

	// utility method
	@SuppressWarnings("unchecked")
	public boolean inExcludeList(final String vname) {
		// Case-insensitive linear search over excludeList, whose elements must be Strings. An
		// empty list returns false.
		int i;
		String tmpstring;
		for (i = 0; i < excludeList.size(); i++) {
			tmpstring = (String) excludeList.get(i);
			if (tmpstring.equalsIgnoreCase(vname)) {
				logger.debug("FOUND: excludeList.get(i)="
						+ excludeList.get(i) + " vname=" + vname + " i=" + i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Case-insensitive match against the names in excludevars. processGainsList fills that array
	 * before it calls here.
	 */
	public boolean inExcludeVars(final String vname) {
		for (int i = 0; i < excludevars.length; i++) {
			if (excludevars[i].getName().equalsIgnoreCase(vname)) {
				logger.debug("FOUND: excludevars.name="
						+ excludevars[i].getName() + " vname=" + vname + " i="
						+ i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Using gainsList, addRole items to combo box
	 * 
	 * @param cbox
	 *            the combo box
	 * @param tmpList
	 *            the tmp list
	 */
	public void addListItems(final JComboBox cbox, final ArrayList<String> tmpList) {

		// A non-empty list is used as given. An empty list with a non-empty excludeList gets
		// _ANYNUMERIC_ added so every numeric variable is offered. When both are empty, nothing is
		// added to the combo box.
		if (tmpList.size() > 0) {
			processGainsList(cbox, tmpList);
			logger.debug("GV....GainsList used...");
		} else if (excludeList.size() > 0) {
			// This adds to the caller's list, so the list still holds the placeholder after the
			// call.
			tmpList.add("_ANYNUMERIC_");
			processGainsList(cbox, tmpList);
		}
	}

	/**
	 * add vars using gainslist to combobox check numeric.
	 * 
	 * @param cbox
	 *            the combobox to add items to
	 * @param varName
	 *            the varName to add
	 * @param nn
	 *            the list index for the item
	 */
	@SuppressWarnings("unchecked")
	public void add2List(final JComboBox cbox, final String varName, final int nn) {
		// Adds varName to the combo box only if it exists in dataModel. Names that are not found
		// are skipped and leave no trace.
		int var_index;

		var_index = dataModel.findVarIndex(varName);
		String vlabel;

		// Only found variables append their list position nn to yIndexList and increment tCount,
		// so skipped names create gaps in yIndexList.
		if (var_index != -1) {
			// In this case, index should match tCount
			yIndexList.add(String.valueOf(nn));

			// If use Label use name for now (test later).
			vlabel = dataModel.getVarLabel(var_index);
			logger.debug("GV: add2List varName=" + varName + " vlabel="
					+ vlabel + " nn=" + nn);
			// An empty label falls back to the variable name. A choiceText entry for position nn
			// then overrides both.
			if (vlabel.length() == 0)
				vlabel = varName;
			// use choiceText instead if exists.
			final String cText = (String) viewer.getUserObject(tDesc
					+ "chart_choiceText" + nn);
			if (cText != null)
				vlabel = cText;

			// Maps the shown label back to the variable name. Two variables with the same label
			// share one key, and the later one wins.
			viewer.setUserObject(tDesc + "MULTIY_" + vlabel, varName);
			tCount++;
			logger.debug("GV: add2List tDesc=" + tDesc + "MULTIY_" + vlabel
					+ " tempCount=" + tCount);
			cbox.addItem(vlabel);
		}
	}

	/**
	 * @return DataFilterReadInterface if available
	 */
	protected DataFilterReadInterface getDataFilter() {
		// Returns null when no component has been registered in bipCI yet.
		DataFilterReadInterface filter = null;
		if (bipCI != null) {
			filter = bipCI.getFilter();
		}
		return filter;
	}

	/**
	 * Fills the combo box either with every numeric variable (for _ANYNUMERIC_) or with the named
	 * variables. It also works out which entry to select and records startCboxIndex from initY or
	 * initFreq. tmpList must not be empty, because its first entry is read right away.
	 */
	public void processGainsList(final JComboBox cbox, final ArrayList<String> tmpList) {

		String vname, vlabel;
		int startIndex, i;
		int numValuesAdded;

		// excludevars and the X, Y, frequency and init variables are refreshed from the frame each
		// call, and they overwrite the fields getVars may have set.
		excludevars = getVariables("EXCLUDEVARS");
		startIndex = -1;
		x_var = (String) viewer.getUserObject(tDesc + STR_CHART_X_VAR0);
		y_var = (String) viewer.getUserObject(tDesc + "chart_y_var0");
		frequency_var = (String) viewer.getUserObject(tDesc
				+ "chart_freq_var0");
		// initY comes from dropY to GraphDiscrete, where startCboxIndex is used
		// instead of startIndex; startIndex only works when initY is a varname
		// (not a label).
		initY = (String) viewer.getUserObject(tDesc + "chart_initY0");
		initFreq = (String) viewer.getUserObject(tDesc + "chart_initFreq0");

		logger.debug("GV:  gainsList.size()=" + tmpList.size());

		startIndex = -1;
		numValuesAdded = 0;

		// Only the first list entry is checked, so _ANYNUMERIC_ works only when it is first.
		if (tmpList.get(0).equals("_ANYNUMERIC_")) {
			logger.debug("GV: dataModel.getNumVars()="
					+ dataModel.getNumVars());
			for (i = 0; i < dataModel.getNumVars(); i++) {
				logger.debug("GV: i=" + i + " dataModel.isVarNumeric(i)"
						+ dataModel.isVarNumeric(i));
				if (dataModel.isVarNumeric(i)) { // If passed in
													// '_ANYNUMERIC_'
					logger.debug("GV: dataModel.getVarLabel()="
							+ dataModel.getVarLabel(i));
					vname = dataModel.getVarName(i);
					vlabel = dataModel.getVarLabel(i);

					logger.debug("GV:  vname=" + vname + " inExcludeList()="
							+ inExcludeList(vname));
					// The X variable and excluded names are skipped and not counted, so they do
					// not shift numValuesAdded.
					if (vname.equals(x_var) || inExcludeList(vname))
						continue;

					logger.debug("GV: vlabel.length()=" + vlabel.length());
					if (vlabel.length() == 0) {
						vlabel = vname;
					}
					logger.debug("GV: vlabel=" + vlabel);
					cbox.addItem(vlabel);
					viewer.setUserObject(tDesc + "MULTIY_" + vlabel, vname);
					// numValuesAdded counts items added in this call, so the stored positions
					// match combo-box indexes when the box starts empty.
					if (y_var != null && y_var.equals(vname))
						startIndex = numValuesAdded;

					// initY and initFreq both write startCboxIndex. When both match, the later
					// variable in model order decides.
					if (initY != null && initY.equals(vname)) {
						startCboxIndex = numValuesAdded;
						logger.debug("GV: startCboxIndex=" + startCboxIndex);
					}
					if (initFreq != null && initFreq.equals(vname)) {
						startCboxIndex = numValuesAdded;
						logger.debug("GV: InitFreq.. startCboxIndex="
								+ startCboxIndex);
					}
					// The frequency match also sets startIndex, and it is case-insensitive unlike
					// the y_var match. For the same variable it comes later and so takes priority.
					if (frequency_var != null
							&& frequency_var.equalsIgnoreCase(vname)) {
						startIndex = numValuesAdded;
						logger.debug("GV processGainsList, frequency_var="
								+ frequency_var);
					}

					numValuesAdded++;
				}
			}

			logger.debug("GV: numValuesAdded=" + numValuesAdded);

			// Selection changes only when y_var or frequency_var matched a numeric variable that
			// was kept.
			if (startIndex >= 0) {
				cbox.setSelectedIndex(startIndex);
			}
		} else { // user passed in list of varnames
			logger.debug("GV: calling add2List.....");
			// For a named list, each name's list position j is passed on, including names that
			// add2List later skips.
			for (int j = 0; j < tmpList.size(); j++) {
				add2List(cbox, tmpList.get(j), j);
			}
		}

	}

	/**
	 * Remove any reference lines associated with the component instance being
	 * built.
	 * 
	 * @param silkComp
	 *            SILK component
	 */
	public void removeRefLines(final PropertyInterface silkComp) {

		// select the X axis
		silkComp.setPropertyValue(238, 0);
		// Remove any reference lines ...
		ReferenceLineObject rlo = new ReferenceLineObject();
		// Removes all reference lines from both axes. Each removal uses a new ReferenceLineObject
		// with the remove-all action, written to property 243 right after 238 is set to 0 and then
		// to 1.
		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;

		silkComp.setPropertyValue(243, rlo);

		// select the Y axis
		silkComp.setPropertyValue(238, 1);
		// Reset the object ...
		rlo = new ReferenceLineObject();
		// Set the action ...
		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
		// Then remove the reference lines
		silkComp.setPropertyValue(243, rlo);
		// One applyPropertyChanges commits both removals.
		silkComp.applyPropertyChanges();
	}

	/**
	 * Reads up to five reference values for frame i. Trace with i=0: keys chart_xref0,
	 * chart_xref2_0, chart_yref0, chart_yref2_0 and chart_y2ref0.
	 */
	protected void setRefLines(final PropertyInterface bipPI, final int i) {

		// Clearing depends only on an earlier successful call. It happens even when this call then
		// finds no values and returns early.
		if (addRlines != null) {
			logger.debug("GV..clearing reflines...");
			removeRefLines(bipPI);
		}
		String y1 = null, y2 = null, x1 = null, x2 = null, y1a = null;
		x1 = (String) viewer.getUserObject(tDesc + "chart_xref" + i);
		x2 = (String) viewer.getUserObject(tDesc + "chart_xref2_" + i);

		y1 = (String) viewer.getUserObject(tDesc + "chart_yref" + i);
		y1a = (String) viewer.getUserObject(tDesc + "chart_yref2_" + i);
		y2 = (String) viewer.getUserObject(tDesc + "chart_y2ref" + i);

		// The non-short-circuit & is used on booleans, which gives the same result as && here. The
		// method returns only when all five values are null.
		if ((x1 == null) & (x2 == null) & (y1 == null) & (y1a == null)
				& (y2 == null))
			return;

		logger.debug("GV :setRefLines y1=" + y1 + " y2=" + y2 + " x1=" + x1);
		// The values are written into the inherited arrays, which need at least two slots for X
		// and Y and one for Y2. The arrays are shared and overwritten on every call.
		x_refLines[0] = x1;
		x_refLines[1] = x2;
		y_refLines[0] = y1;
		y_refLines[1] = y1a;
		y2_refLines[0] = y2;

		// Building GraphAddRefLines applies the lines to bipPI. Keeping it in addRlines makes the
		// next call clear the lines first.
		addRlines = new GraphAddRefLines(bipPI, x_refLines, y_refLines, y2_refLines);

	}

	/**
	 * Does var exist in the dataModel?
	 * 
	 * @param varName
	 *            var to be checked
	 */
	@Override
	protected boolean checkVar(final String varName) {
		// findVarIndex returns -1 for a missing variable, so any other index counts as present.
		int var_index;

		var_index = dataModel.findVarIndex(varName);
		return (var_index != -1);
	}

	/**
	 * Verify that the required x-variable exists. Throws
	 * ResultViewException that can be detected. <br>
	 * Also: Check if var exists and also if is valid or byvar count.
	 * 
	 * @param reqX
	 *            is the xvar required
	 * @throws ResultViewException
	 *             a result view exception
	 */
	protected void validateVars(final boolean reqX) throws ResultViewException, Exception {

		// Checks in order: X, group, the Y list, then the BY variables. Each failure throws
		// ResultViewException with code 1 and the missing name formatted into the message.
		String msg;
		final Object[] msgParams = new Object[1];
		// When X is required but null, the message is formatted with a null name.
		if (reqX && x_var == null) {
			msgParams[0] = x_var;
			msg = MessageFormat.format(
					RB.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT),
					msgParams);
			throw new ResultViewException(1, msg);
		}
		// A non-null X must exist in dataModel, whether or not reqX is set.
		if (x_var != null) {
			// this is thrown here, but dealt with elsewhere
			final long m_x_index = dataModel.findVarIndex(x_var);
			if (m_x_index == -1) {
				msgParams[0] = x_var;
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			}
		}

		if (group_var != null) {
			final int groupVar_index = dataModel.findVarIndex(group_var);
			if (groupVar_index == -1) {
				msgParams[0] = group_var;
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			}
		}

		// The check passes if at least one Y variable exists. Example: yvars [A, B] with only B
		// present passes, while both missing reports B, the last one missing.
		if (yvars.length > 0) {
			int yindex;
			int lastVar = -1;
			boolean oneFound = false;
			for (int aa = 0; aa < yvars.length; aa++) {
				yindex = dataModel.findVarIndex(yvars[aa].toString());
				if (yindex != -1)
					oneFound = true; // Allow y's that are not found.
				else
					lastVar = aa;
			}
			if (!oneFound && lastVar != -1) {
				msgParams[0] = yvars[lastVar];
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			} else if (!oneFound && lastVar == -1) {
				msgParams[0] = yvars[0];
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			}
		}

		// Runs the same trimming as getVars on the current byvar_count field. Because the field
		// keeps its value between calls, each call starts from whatever count the previous one
		// left.
		if (byvar_count == 1) {
			// Set byvar_count to 0 if var is not found!
			if (isValid(byvars, 0))
				byvar0 = byvars[0].getName();
			else
				--byvar_count;
		}
		if (byvar_count == 2) {
			if (isValid(byvars, 0))
				byvar0 = byvars[0].getName();
			else
				--byvar_count;
			if (isValid(byvars, 1))
				byvar1 = byvars[1].getName();
			else
				--byvar_count;
		}

		// BY names that passed isValid must also be columns of dataModel, or the build stops.
		if (byvar0 != null) {
			final int bv0index = dataModel.findVarIndex(byvar0);
			if (bv0index == -1) { // throw exception when invalid one-way.
				msgParams[0] = byvar0;
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			}
		}

		if (byvar1 != null) {
			final int bv1index = dataModel.findVarIndex(byvar1);
			if (bv1index == -1) { // throw exception when invalid two-way.
				msgParams[0] = byvar1;
				msg = MessageFormat.format(RB
						.getString(STR_EXCEPTIONS_RESULTS_VARNOTFOUND_FMT_TXT), msgParams);
				throw new ResultViewException(1, msg);
			}
		}
	}

	/**
	 * Verifies isn't null or empty, applies where clause if needed
	 * 
	 * @param bc
	 *            component
	 */
	private void applyWhereClause(final BaseElement bc) {
		// A null or blank clause such as "  " is skipped. Otherwise the clause is applied with the
		// second argument true.
		if (whereClause != null
				&& !whereClause.trim().isEmpty()) {
			bc.applyWhereClause(whereClause, true);
		}
	}

	/**
	 * Verifies isn't null or empty, applies where clause if needed
	 * 
	 * @param bc
	 *            ComponentInterface instance to apply
	 */
	private void applyWhereClause(final ComponentInterface bc) {
		// Same check for components, which are a different type hierarchy from BaseElement.
		if (whereClause != null
				&& !whereClause.trim().isEmpty()) {
			bc.applyWhereClause(whereClause, true);
		}
	}

	/**
	 * Replaces the component occurrences from replaceWhat to replaceWith.
	 * 
	 * @param replaceWhat
	 *            string to be replaced
	 * @param replaceWith
	 *            string to replace with
	 * @param replaceIn
	 *            target string
	 */
	protected String replaceUsingCharSequence(final String replaceWhat, final String replaceWith,
			final String replaceIn) {

		// Delegates to the static helper in BysetHelper.
		return BysetHelper.replaceUsingCharSequence(replaceWhat, replaceWith,
				replaceIn);
	}

	/**
	 * Sets the X and Y axis label visibility and applies the changes.
	 * 
	 * @param bc
	 *            instance of SILKComponent
	 */
	protected void setDisplayAxisLabelsPropertyAndApplyChanges(
			final SILKComponent bc) {

		// apply settings
		this.setDisplayAxisLabelsProperty(bc);
		// Wraps the helper, which does not apply its changes, and applies them here.
		bc.applyPropertyChanges();
	}

	/**
	 * Sets the Y and X axis properties. Does <strong>not</strong> apply property
	 * changes. Set displayYLabel and displayXLabel values prior to calling
	 * this method.
	 * 
	 * @param bc
	 *            instance of SILKComponent
	 */
	private void setDisplayAxisLabelsProperty(final SILKComponent bc) {

		// displayYLabel and displayXLabel must be non-null. Their defaults and getFrameVars keep
		// them so. "y" and "Y" both mean visible.
		boolean isYAxisLabelVisible = this.displayYLabel.equalsIgnoreCase("Y");
		bc.setPropertyValue(238, 1);
		bc.setPropertyValue(203,
				(isYAxisLabelVisible) ? Boolean.TRUE : Boolean.FALSE);

		boolean isXAxisLabelVisible = this.displayXLabel.equalsIgnoreCase("Y");
		// 238 is set before each 203 write so every visibility value follows its own 238 value.
		// The Y pair comes first, so 238 is left at 0 afterwards.
		bc.setPropertyValue(238, 0);
		bc.setPropertyValue(203,
				(isXAxisLabelVisible) ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Terminator. Basically set variables for GC.
	 */
	@Override
	public void term() {
		// The lattice is removed from this container before dispose, and then its references are
		// dropped so term() can be called twice.
		if (lattice != null) {
			this.remove(lattice);
			lattice.dispose();
			lattice = null;
		}
		yvars = null;
		byvars = null;
		freqExcludeVars = null;
		freqVars = null;
		addRlines = null;

		linkModel = null;
		nodeModel = null;
		// The parent's cleanup runs last, after this class's references are cleared.
		super.term();
	}

	/**
	 * Provide access to the inner select panel.
	 * 
	 * @return the select panel
	 */
	protected JPanel getInnerSelectPanel() {
		// Exposes the panel created in init() and shared with bysetHelper.
		return this.innerSelectPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	public DataModel getViewerDataModel() {
		// Returns the current dataModel for the byset helper.
		return this.dataModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public ComponentInterface getComponentInterface() {
		// Returns whatever component the last builder stored in bipCI, or null.
		return this.bipCI;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getBysetVariable() {
		// The byset variable is set by getFrameVars from chart_byset0.
		return this.byset_var;
	}

	/**
	 * {@inheritDoc}
	 */
	public void add(JPanel selectPanel, String layoutConstraint) {
		// Lets the helper place panels through this container's add.
		super.add(selectPanel, layoutConstraint);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getWhereClauseWithinMacro() {
		// Returns whereClause as currently set, whether from a macro or from the frame.
		return this.whereClause;
	}
}
