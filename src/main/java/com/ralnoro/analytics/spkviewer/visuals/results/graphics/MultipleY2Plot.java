/*
 * Draws two line series against one X variable: the first on the Y axis in blue and the second on
 * the Y2 axis in red. With no BY variable they share one chart component; with BY variables there
 * is a one-row grid holding one chart component per distinct value of the first BY variable. init
 * reads the chart settings from the results viewer, collects the BY values, builds each chart
 * through createOverlays and setRefLines, and fills a combo box from gainsList. Choosing a combo
 * entry goes through makeNewOverlays, which changes the X, Y and Y2 variables and reference lines
 * of the existing charts instead of building new ones. String-keyed viewer user objects are the
 * shared state for configuration, combo lookups and cached BY values.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphVariable;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsViewer;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class MultipleY2Plot extends GraphView implements ActionListener {

	private static final long serialVersionUID = 7445585992346710056L;

	/**
	 * Prefix for the viewer keys that processGainsList writes and actionPerformed reads back:
	 * prefix + label maps to a variable name, and prefix + label + combo index maps to a gainsList
	 * position.
	 */
	private static final String MPOLAY = "MPOLAY_";

	private static Logger logger = Logger.getLogger(MultipleY2Plot.class);

	private RegularGridComponent grid;
	/**
	 * Each createOverlays call reassigns both fields, so after init they hold the two charts of
	 * the last component built; term disposes only these two directly.
	 */
	private LinePlotElement lineChart1, lineChart2;

	/**
	 * One chart component per BY value, in the same order as byValues and as the grid columns.
	 */
	private BaseElementComponent[] becs;

	/**
	 * Set only when there is no BY variable; grid stays null in that case, and print, setupMenu
	 * and the COPY action test grid to pick their target.
	 */
	private BaseElementComponent singleBEC;

	private java.util.ArrayList byValues;

	private AxisInterface ai;

	/**
	 * This is static, so it is shared by every instance. getUniqueValues assigns it each time it
	 * runs, when the BY values are cached as well.
	 */
	private static String byVarLabel;

	private Color color1 = Color.BLUE;

	private Color color2 = Color.RED;

	private javax.swing.JMenuItem nItem;

	private JComboBox cbox;

	private String x_var, y_var, y2_var;

	private String group_var = null;

	private String byvar0 = null;

	private String byvar1 = null;

	private ResultsViewer viewer;

	int byvar_count, startIndex;

	private TableModel tm;

	/**
	 * validY2vars and yIndexList grow in step with the combo items, so one combo index selects
	 * both the Y2 variable and the gainsList position of that item.
	 */
	private ArrayList validY2vars;

	private ArrayList yIndexList;

	/**
	 * Grows by two on each createOverlays call and is only logged.
	 */
	private int lineCount = 0;

	private int iNum;

	private JComponent jc;

	@Override
	public void init() throws ResultViewException, Exception {
		super.init();

		viewer = getResultsViewer();

		validY2vars = new ArrayList();
		yIndexList = new ArrayList();

		// These reads use the "0" suffix; later combo selections read the same kinds of keys with
		// a gainsList position as the suffix.
		x_var = (String) viewer.getUserObject(tDesc + "chart_x_var0");
		y_var = (String) viewer.getUserObject(tDesc + "chart_y_var0");
		y2_var = (String) viewer.getUserObject(tDesc + "chart_y2_var0");
		group_var = (String) viewer.getUserObject(tDesc + "chart_group_var0");

		markerSize = (String) viewer.getUserObject(tDesc + "chart_markerSize0");
		// Marker display defaults to "N" when no marker setting is stored.
		markers = (((String) viewer.getUserObject(tDesc + "chart_marker0") == null) ? "N"
				: (String) viewer.getUserObject(tDesc + "chart_marker0"));

		GraphVariable[] byvars = getVariables("BY");
		logger.debug("byvars.length=" + byvars.length);
		byvar_count = byvars.length;
		if (byvar_count > 0) {
			byvar0 = byvars[0].getName();
			logger.debug("MY2Plot....: x_var=" + x_var + " y_var=" + y_var + " y2_var=" + y2_var + " byvar0="
					+ byvar0 + " byvar1=" + byvar1 + " byvar_count=" + byvar_count + " group_var = " + group_var
					+ " whereClause=" + whereClause);
			byValues = new java.util.ArrayList();
			if (byvar_count >= 1) {
				getUniqueValues();
			}
			logger.debug("byValues.size()=" + byValues.size());
			becs = new BaseElementComponent[byValues.size()];
			for (int i = 0; i < byValues.size(); i++) {
				becs[i] = new BaseElementComponent();
				logger.debug("MY2P: i=" + i + " byValue=" + (String) byValues.get(i));
				// Each call writes this value's filter into whereClause, so every component gets
				// its own BY filter.
				createOverlays(becs[i], (String) byValues.get(i));
				logger.debug("MY2P: becs[i]=" + becs[i]);
				setRefLines(becs[i], 0);
			}

			// One row with a column per BY value; cell (0, i) holds becs[i], and its header reads
			// label=value, e.g. "Region=East".
			grid = new com.ralnoro.graphics.silk.RegularGridComponent(1, byValues.size());
			tm = grid.getModel();

			for (int i = 0; i < byValues.size(); i++) {
				tm.setValueAt(becs[i], 0, i);
			}
			for (int bb = 0; bb < byValues.size(); bb++) {
				logger.debug("MY2P cell header:" + byVarLabel + "=" + byValues.get(bb) + " i=" + bb + " becs[i]="
						+ becs[bb].hashCode());
				grid.addCellHeader(0, bb, byVarLabel + "=" + byValues.get(bb));
			}
		} else {
			singleBEC = new BaseElementComponent();
			createOverlays(singleBEC, null);
			setRefLines(singleBEC, 0);
		}
		setLayout(new java.awt.BorderLayout());

		cbox = new JComboBox();

		addListItems(cbox);

		// The listener is attached before the start index is selected, so that selection can run
		// actionPerformed and load the matching variables into the charts.
		cbox.addActionListener(this);
		logger.debug("MY2 cbox.getItemCount=" + cbox.getItemCount());

		if (startCboxIndex >= 0) {
			cbox.setSelectedIndex(startCboxIndex);
		}

		// bipCI and jc name whichever component holds the charts: the grid when there are BY
		// variables, otherwise the single component.
		if (byvar_count > 0) {
			bipCI = grid;
			jc = grid;
		} else {
			bipCI = singleBEC;
			jc = singleBEC;
		}

		createPanels(cbox, jc);
		add(graphPanel, java.awt.BorderLayout.CENTER);

		if (cbox.getItemCount() > 1) {
			// The combo gets a fixed height of 26 and a width fitted to its items, and only when
			// there is more than one choice.
			cbox.setPreferredSize(new java.awt.Dimension(getAdjustedWidth(cbox), 26));
		}

	}

	/**
	 * Fills byValues with the distinct BY values in order of first appearance, e.g. rows A, A, B,
	 * A give [A, B]. A value counts as seen once the viewer holds "LP2_" + data name + "_" + BY
	 * variable + "_" + value. The finished
	 * list is cached per data name, so later instances take the cached list and return early.
	 */
	private void getUniqueValues() {

		String dMname = dataModel.getDataName();
		// A cached list is the same object stored by an earlier call, so every instance for this
		// data name shares it; only the label is looked up again.
		if (viewer.getUserObject("LP2_byValues_" + dMname) != null) {
			byValues = (java.util.ArrayList) viewer.getUserObject("LP2_byValues_" + dMname);
			byVarLabel = dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
			return;
		}

		int byVarInd = dataModel.findVarIndex(byvar0);
		String tmpIn = null;

		String byVarValue = (String) dataModel.getValue(byVarInd, 0);
		byVarLabel = dataModel.getVarLabel(byVarInd);

		byValues.add(byVarValue);
		// Marking the first row's value before the loop makes the loop skip that value at i = 0,
		// so it is added once.
		viewer.setUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue, byVarValue);

		logger.debug("A.) byVarValue=" + byVarValue + " tmpIn=" + tmpIn);

		for (int i = 0; i < dataModel.getNumObs(); i++) {

			byVarValue = (String) dataModel.getValue(byVarInd, i);
			tmpIn = (String) viewer.getUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue);

			// Each check is a single viewer lookup instead of a search of the list; the markers
			// stay in the viewer after the method returns.
			if (!byVarValue.equals(tmpIn)) {
				byValues.add(byVarValue);
				viewer.setUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue, byVarValue);
			}
		}

		viewer.setUserObject("LP2_byValues_" + dMname, byValues);

	}

	/**
	 * Builds the Y chart and the Y2 chart for one component, filtered to one BY value when byValue
	 * is given, and colours each axis to match its series. The Y chart is added first, and
	 * makeNewOverlays relies on that order when it reads charts[0] and charts[1].
	 */
	public void createOverlays(BaseElementComponent bec, String byValue) {
		String y_Label = null, y_Label2 = null;

		lineCount += 2;

		logger.debug("MY2P...lineCount=" + lineCount);

		lineChart1 = new LinePlotElement();
		lineChart2 = new LinePlotElement();

		lineChart1.setDataSource(dataModel);

		lineChart2.setDataSource(dataModel);

		// The filter is rebuilt only when a where variable or clause already exists. With a BY
		// value it then overwrites the field with a BY filter, e.g. REGION="East" for BY variable
		// REGION and value East; without one the existing clause is kept.
		if ((where_var != null && byValue != null) || whereClause != null) {
			// Once a BY filter has been written, whereClause is non-null, so every later call also
			// takes this branch.
			if (byValue != null) {
				whereClause = (byvar0 + "=\"" + byValue + "\"");
			}

			logger.debug("MY2P: whereClause=" + whereClause);

			lineChart1.applyWhereClause(whereClause, true);
			lineChart2.applyWhereClause(whereClause, true);
		}

		lineChart1.setRole(x_var, "X");
		lineChart1.setRole(y_var, "Y");

		lineChart2.setRole(x_var, "X");
		lineChart2.setRole(y2_var, "Y");

		// set marker
		displayMarkersForLinePlotElement(lineChart1);
		displayMarkersForLinePlotElement(lineChart2);

		// set marker size
		setMarkerSize(lineChart1);
		setMarkerSize(lineChart2);

		setChartProperties(lineChart1, y_var, color1);
		int vindex = dataModel.findVarIndex(y_var);
		// The chart id is the variable's label, or the variable name when the label is empty; no
		// id is set when the variable is not found.
		if (vindex >= 0) {
			y_Label = dataModel.getVarLabel(vindex);
			if (y_Label.length() == 0) {
				y_Label = y_var;
			}
			lineChart1.setId(y_Label);
		}

		lineChart1.setXAxisMapping(0);

		// The Y series goes to axis mapping 1 and the Y2 series to mapping 4; the axes fetched as
		// "Y" and "Y2" below get the matching colours.
		lineChart1.setYAxisMapping(1);

		bec.addChart(lineChart1);

		vindex = dataModel.findVarIndex(y2_var);
		if (vindex >= 0) {
			y_Label2 = dataModel.getVarLabel(vindex);
			if (y_Label2.length() == 0) {
				y_Label2 = y2_var;
			}
			lineChart2.setId(y_Label2);
		}

		setChartProperties(lineChart2, y2_var, color2);
		lineChart2.setYAxisMapping(4);

		bec.addChart(lineChart2);

		ai = bec.getAxis("Y");
		ai.setValues(color1);
		ai.setLabel(color1);
		ai.setMajorTicks(color1);
		ai.setLine(color1);

		ai = bec.getAxis("Y2");

		ai.setValues(color2);
		ai.setLabel(color2);
		ai.setMajorTicks(color2);
		ai.setLine(color2);

	}

	/**
	 * Sets three properties on the chart, namely the variable, the value 1 and the colour, then
	 * applies them in one call.
	 */
	private void setChartProperties(LinePlotElement lineChart, String var, Color color) {

		lineChart.setPropertyValue(18503, var);
		lineChart.setPropertyValue(9503, 1);

		lineChart.setPropertyValue(9502, color);

		lineChart.applyPropertyChanges();

	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		String source = ae.getActionCommand();
		logger.debug("MYOLAY: source=" + source);

		// COPY returns at once; SaveAs falls through to the end without a repaint.
		if (source.equals("COPY")) {
			if (grid != null) {
				com.ralnoro.graphics.silk.util.CopyToClipboard.toClipboard(grid);
			} else {
				com.ralnoro.graphics.silk.util.CopyToClipboard.toClipboard(singleBEC);
			}
			return;
		} else if (source.equals("SaveAs")) {
			save();
		} else if (source.equals(cbox.getActionCommand())) {

			// Example: gainsList [A, B, C], where B is not a data variable, gives items A and C.
			// Choosing C (index 1) takes validY2vars.get(1) as Y2 and yIndexList.get(1) = "2", so
			// settings with suffix 2 are read.
			JComboBox cb = (JComboBox) ae.getSource();
			String itemName = (String) cb.getSelectedItem();
			String vname = (String) viewer.getUserObject(MPOLAY + itemName);
			iNum = cb.getSelectedIndex();
			// varIndex holds the same gainsList position and is only logged.
			int varIndex = Integer.parseInt((String) viewer.getUserObject(MPOLAY + itemName + iNum));
			logger.debug("varIndex=" + varIndex);
			y_var = vname;
			y2_var = (String) validY2vars.get(iNum);
			logger.debug("MY2: vname=" + vname);
			logger.debug("MY2: y_var=" + y_var + " y2_var=" + y2_var + " iNum=" + iNum + "  yIndexList(" + iNum + ")="
					+ yIndexList.get(iNum));

			if (byvar_count == 0) {
				makeNewOverlays(singleBEC, Integer.parseInt((String) yIndexList.get(iNum)));
			} else {
				// Each grid cell is updated in place; the charts keep their BY filters, because
				// only roles, ids, properties and reference lines change.
				for (int i = 0; i < byValues.size(); i++) {
					BaseElementComponent bec = (BaseElementComponent) tm.getValueAt(0, i);
					int validIndex = Integer.parseInt((String) yIndexList.get(iNum));
					makeNewOverlays(bec, validIndex);
				}
			}

			repaint();

		}

	}

	/**
	 * Here iNum is the gainsList position, not the combo index held in the field of the same name.
	 */
	private void makeNewOverlays(BaseElementComponent bec, int iNum) {

		x_var = (String) viewer.getUserObject(tDesc + "chart_x_var" + iNum);
		// Relies on the order set in createOverlays: charts[0] draws Y and charts[1] draws Y2.
		BaseElement[] charts = (BaseElement[]) bec.getCharts();
		logger.debug("lyi[0]=" + charts[0]);
		LinePlotElement linePlot1 = (LinePlotElement) charts[0];
		LinePlotElement linePlot2 = (LinePlotElement) charts[1];

		int vindex = dataModel.findVarIndex(y_var);

		String y_Label = dataModel.getVarLabel(vindex);
		if (y_Label.length() == 0) {
			y_Label = y_var;
		}
		linePlot1.setId(y_Label);

		vindex = dataModel.findVarIndex(y2_var);
		// The Y2 id falls back to the variable name when the variable is not found or its label is
		// empty.
		String y2_Label = y2_var;
		if (vindex >= 0) {
			y2_Label = dataModel.getVarLabel(vindex);
			if (y2_Label.length() == 0) {
				y2_Label = y2_var;
			}
		}

		linePlot2.setId(y2_Label);

		logger.debug("y_Label=" + y_Label + " y2_Label=" + y2_Label);

		linePlot1.setRole(x_var, "X");
		linePlot1.setRole(y_var, "Y");

		linePlot2.setRole(x_var, "X");
		linePlot2.setRole(y2_var, "Y");

		setChartProperties(linePlot1, y_var, color1);
		setChartProperties(linePlot2, y2_var, color2);

		// Existing reference lines are removed from both axes first, so lines from the previous
		// selection do not stay next to the new ones.
		ai = bec.getAxis("Y");
		ai.removeAllReferenceLines();

		ai = bec.getAxis("Y2");
		ai.removeAllReferenceLines();

		setRefLines(bec, iNum);
	}

	/**
	 * Items come only from gainsList; an empty list leaves the combo empty.
	 */
	public void addListItems(JComboBox cbox) {
		if (gainsList.size() > 0) {
			processGainsList(cbox);

		}
	}

	/**
	 * Adds a combo item for each gainsList entry found in the data, shown by its label, or by its
	 * name when the label is empty. startIndex starts at -1 and counts the kept entries, so after
	 * each increment it equals the new item's combo index; y2List is read at the same position j
	 * as gainsList.
	 */
	public void processGainsList(JComboBox cbox) {
		startIndex = -1;
		for (int j = 0; j < gainsList.size(); j++) {
			String vname = (String) gainsList.get(j);
			int var_index = dataModel.findVarIndex(vname);
			logger.debug("MY2P: vname=" + vname + " var_index=" + var_index);
			if (var_index >= 0) {
				String vlabel = dataModel.getVarLabel(var_index);
				if (vlabel.length() == 0) {
					vlabel = vname;
				}
				viewer.setUserObject(MPOLAY + vlabel, vname);
				startIndex++;
				viewer.setUserObject(MPOLAY + vlabel + startIndex, Integer.toString(j));
				cbox.addItem(vlabel);
				validY2vars.add(y2List.get(j));
				yIndexList.add(String.valueOf(j));
			}
		}
		logger.debug("MY2P:  validY2vars.size()=" + validY2vars.size());

	}

	/**
	 * Reads the reference values stored under index i and passes them to GraphAddRefLines, then
	 * sets the Y and Y2 reference line colours to match their series.
	 */
	@Override
	protected void setRefLines(com.ralnoro.graphics.silk.interfaces.PropertyInterface bipPI, int i) {

		String r1 = null;
		String r2 = null;
		String xr1 = null;
		String xr2 = null;

		r1 = (String) viewer.getUserObject(tDesc + "chart_yref" + i);
		r2 = (String) viewer.getUserObject(tDesc + "chart_y2ref" + i);
		xr1 = (String) viewer.getUserObject(tDesc + "chart_xref" + i);
		xr2 = (String) viewer.getUserObject(tDesc + "chart_xref2_" + i);

		logger.debug("MPY2:setRefLines r1=" + r1 + " r2=" + r2);

		// With neither a Y nor an X reference the method returns before colouring, so a Y2
		// reference on its own is not drawn.
		if (r1 == null && xr1 == null) {
			return;
		}

		y_refLines[0] = r1;
		y2_refLines[0] = r2;
		x_refLines[0] = xr1;

		// The second X slot is cleared when no value exists, so a value from an earlier index does
		// not carry over.
		if (xr2 != null) {
			x_refLines[1] = xr2;
		} else {
			x_refLines[1] = null;
		}

		logger.debug("MYOLAY: r1=" + r1 + " r2=" + r2);

		new GraphAddRefLines(bipPI, x_refLines, y_refLines, y2_refLines);

		// The 238 value is set before each colour object, 1 before the Y colour and 4 before the
		// Y2 colour, and both are applied together at the end.
		bipPI.setPropertyValue(238, 1);
		com.ralnoro.graphics.silk.util.ReferenceLineObject rlo1 = new com.ralnoro.graphics.silk.util.ReferenceLineObject();
		rlo1.value = color1;
		rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
		bipPI.setPropertyValue(243, rlo1);

		// Y2
		bipPI.setPropertyValue(238, 4);
		com.ralnoro.graphics.silk.util.ReferenceLineObject rlo2 = new com.ralnoro.graphics.silk.util.ReferenceLineObject();
		rlo2.value = color2;
		rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
		bipPI.setPropertyValue(243, rlo2);
		bipPI.applyPropertyChanges();

	}

	@Override
	public void print() {
		Object printed = singleBEC; // only if no grid, which means only 1 graph
		// The grid, when present, is printed instead of the single component; nothing is printed
		// when neither exists.
		if (grid != null) {
			grid.setPrintMode(3);
			printed = grid;
		}

		if (printed != null) {
			com.ralnoro.graphics.silk.util.Print.print(printed, false);
		}
	}

	public boolean imGraph() {
		return true;
	}

	@Override
	public boolean canSave() {
		return true;
	}

	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		// The popup comes from whichever component holds the charts; before init both are null and
		// m_popup keeps its value.
		if (grid != null) {
			m_popup = grid.getPopupMenu();
		} else if (singleBEC != null) {
			m_popup = singleBEC.getPopupMenu();
		}

		setupEditMenu(menu, m_popup);
	}

	/**
	 * Disposes the grid, each per-value component, the single component and the last pair of
	 * charts, then lets the superclass finish.
	 */
	public void term() {
		if (grid != null) {
			remove(grid);
			grid.dispose();
			grid = null;
		}

		if (byValues != null && byValues.size() > 0) {
			for (int i = 0; i < byValues.size(); i++) {

				// The loop runs over byValues, so it expects becs to have the same length, as init
				// builds it.
				if (becs != null && becs[i] != null) {

					becs[i].dispose();
				}
				logger.debug("MY2Plot... disposing becs...");
			}
			becs = null;
		}

		if (singleBEC != null) {
			singleBEC.dispose();
			singleBEC = null;
		}

		if (lineChart1 != null) {
			lineChart1.dispose();
			lineChart1 = null;
		}

		if (lineChart2 != null) {
			lineChart2.dispose();
			lineChart2 = null;
		}

		super.term();
	}

	protected boolean isCloneSupported() {
		return false;
	}
}
