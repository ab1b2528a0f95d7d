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
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This class creates a multiple y lineplot grid and allows the user to select
 * the y variable via a combo box
 * 
 */

public class MultipleYOverlay extends GraphView implements ActionListener {

	private static Logger logger = Logger.getLogger(MultipleYOverlay.class);
	private RegularGridComponent grid;
	private LinePlotElement lineChart1;
	private LinePlotElement lineChart2;
	private BaseElementComponent[] bec;
	private ArrayList byValues; // list of values for by variable
	private AxisInterface ai;
	/**
	 * Static, so all instances share it. It is set each time getUniqueValues runs, on a scan or
	 * when a cached list is reused.
	 */
	private static String byVarLabel;
	private Color color1 = Color.BLUE;
	private Color color2 = Color.RED;
	private JMenuItem nItem;
	private JComboBox cbox;
	private String x_var;
	private String y_var;
	private String y2_var;
	private String group_var = null;
	private String byvar0 = null;
	private String byvar1 = null;
	private ResultsViewer viewer;
	int byvar_count;
	int startIndex;
	private TableModel tm;
	private ArrayList validY2vars;
	private Color back_gcolor;

	/**
	 * init method for MultipleYOverlay graph
	 */
	@Override
	public void init() throws ResultViewException, Exception {
		super.init();
		viewer = getResultsViewer();
		validY2vars = new ArrayList();

		group_var = getVariableName("GROUP");
		GraphVariable x = getVariable("X");
		if (x != null) {
			x_var = x.getName();
			refXValue = x.getReferenceValue();
		}
		GraphVariable y = getVariable("Y");
		if (y != null) {
			y_var = y.getName();
			refYValue = y.getReferenceValue();
		}
		GraphVariable y2 = getVariable("Y2");
		if (y2 != null) {
			y2_var = y2.getName();

		}

		// byvar_count starts at the number of BY variables and drops by one for each of the first
		// two slots that isn't valid.
		GraphVariable[] byvars = getVariables("BY");
		byvar_count = byvars.length;
		if (isValid(byvars, 0)) {
			byvar0 = byvars[0].getName();
		} else {
			byvar_count--;
		}
		if (isValid(byvars, 1)) {
			byvar1 = byvars[1].getName();
		} else {
			byvar_count--;
		}
		// ylistAlist must hold at least one entry. When that entry has a comma after its first
		// character, it overrides the Y and Y2 roles: "A,B" gives y_var "A" and y2_var "B".
		String tempString = (String) ylistAlist.get(0);
		int pos = tempString.indexOf(",");
		if (pos > 0) {
			y_var = tempString.substring(0, pos);
			y2_var = tempString.substring(pos + 1, tempString.length());
		}

		logger.debug("MultipleYOverlay....: x_var=" + x_var + " y_var=" + y_var
				+ " y2_var=" + y2_var + " byvar0=" + byvar0 + " byvar1="
				+ byvar1 + " group_var = " + group_var + " whereClause="
				+ whereClause);

		// Must be created before getUniqueValues, which appends to it or replaces it with the
		// cached list.
		byValues = new ArrayList();
		getUniqueValues();

		logger.debug("byValues.size()=" + byValues.size());
		// Builds one overlay component per distinct BY value. Each takes the reference lines of
		// the first refList entry.
		bec = new BaseElementComponent[byValues.size()];

		for (int i = 0; i < byValues.size(); i++) {
			bec[i] = new BaseElementComponent();
			createOverlays(bec[i], (String) byValues.get(i));
			setRefLines(bec[i], 0);
		}

		// One row, with a column per BY value, each headed "label=value".
		grid = new RegularGridComponent(1, byValues.size());
		tm = grid.getModel();
		for (int i = 0; i < byValues.size(); i++) {
			tm.setValueAt(bec[i], 0, i);
			grid.addCellHeader(0, i, byVarLabel + "=" + byValues.get(i));
		}

		setLayout(new BorderLayout());
		cbox = new JComboBox();
		// Fills validY2vars in step with the combo items, so a selected index also indexes
		// validY2vars.
		addListItems(cbox);
		cbox.addActionListener(this); // add listener for combobox

		if (y_var == null) {
			String itemName = (String) cbox.getItemAt(0);
			String vname = (String) viewer.getUserObject("GAINS_" + itemName);
		}
		// Reads the style of lineChart1, which now holds the chart for the last BY value. With no
		// BY values it is null and back_gcolor stays null.
		getBackGroundColor();
		JPanel graphPanel = new JPanel();
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		selectPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JLabel jl = new JLabel(RB.getString("graphs.iteration.selectchart.txt"));
		selectPanel.add(jl);
		selectPanel.setBackground(back_gcolor);
		selectPanel.add(cbox);

		graphPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		graphPanel.setLayout(new BorderLayout());
		graphPanel.setBackground(back_gcolor);
		graphPanel.add(grid);

		// The selector panel is shown only when there is more than one choice.
		if (cbox.getItemCount() > 1) {
			cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
			add(selectPanel, BorderLayout.NORTH);

		}
		add(graphPanel, BorderLayout.CENTER);

	}

/**
 * This method creates an array list of each unique by variable value combination
 */
private void getUniqueValues() {
		String dMname = dataModel.getDataName();
		// The modelname is used in creating the unique identifier on the user
		// object. This
		// allows the unique by variable combinations to be shared among the
		// classes
		// that use them.

		if (viewer.getUserObject("LP2_byValues_" + dMname) != null) {
			byValues = (ArrayList) viewer.getUserObject("LP2_byValues_"
					+ dMname);
			byVarLabel = dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
			return;
		}

		int byVarInd = dataModel.findVarIndex(byvar0);

		String tmpIn = null;

		// Row 0 is read before the loop, so the data needs at least one observation. The loop then
		// starts at row 0 again, but the list entry added here keeps that value from being added twice.
		String byVarValue = (String) dataModel.getValue(byVarInd, 0);
		byVarLabel = dataModel.getVarLabel(byVarInd);
		byValues.add(byVarValue);
		viewer.setUserObject("LP2_" + byVarValue, byVarValue);
		for (int i = 0; i < dataModel.getNumObs(); i++) {
			byVarValue = (String) dataModel.getValue(byVarInd, i);
			// A value counts as seen once this scan has added it to the list. Values must be
			// non-null and are kept in order of first appearance.
			tmpIn = (String) viewer.getUserObject("LP2_" + byVarValue);
			if (!byValues.contains(byVarValue)) {
				byValues.add(byVarValue);
				viewer.setUserObject("LP2_" + byVarValue, byVarValue);
			}
		}
		viewer.setUserObject("LP2_byValues_" + dMname, byValues);
	}

	/**
	 * This method creates the overlay charts
	 * 
	 * @param bec
	 *            BaseElementComponent that wraps the LinePlotElements
	 * @param byValue
	 *            String for BY value to use in the where clause
	 */
	public void createOverlays(BaseElementComponent bec, String byValue) {
		String y_Label = null;
		String y_Label2 = null;
		lineChart1 = new LinePlotElement();
		lineChart2 = new LinePlotElement();

		lineChart1.setDataSource(dataModel);
		lineChart2.setDataSource(dataModel);

		// The clause is replaced by one selecting this BY value, e.g. REGION="East", only when a
		// where variable or clause already exists. Otherwise every cell plots all rows. The field
		// keeps the clause of the last BY value.
		if (where_var != null || whereClause != null) {
			whereClause = byvar0 + "=" + "\"" + byValue + "\"";
			logger.debug("MPOLAY: whereClause=" + whereClause);
			lineChart1.applyWhereClause(whereClause, true);
			lineChart2.applyWhereClause(whereClause, true);
		}
		lineChart1.setRole(x_var, "Category");
		lineChart1.setRole(y_var, "Response");
		lineChart2.setRole(x_var, "Category");
		lineChart2.setRole(y2_var, "Response");
		((ScatterInterface) lineChart1.getChart(null)).setJoinLine(y_var,
				color1);
		int vindex = dataModel.findVarIndex(y_var);
		if (vindex >= 0) {
			y_Label = dataModel.getVarLabel(vindex);
			lineChart1.setId(y_Label);
		}
		lineChart1.setXAxisMapping(0);
		lineChart1.setYAxisMapping(1);
		bec.addChart(lineChart1);

		vindex = dataModel.findVarIndex(y2_var);
		if (vindex >= 0) {
			y_Label2 = dataModel.getVarLabel(vindex);
			lineChart2.setId(y_Label2);
		}
		((ScatterInterface) lineChart2.getChart(null)).setJoinLine(y2_var,
				color2);

		lineChart2.setYAxisMapping(4);
		bec.addChart(lineChart2);

		// Each axis takes the colour of its line so the two scales can be told apart.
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
	 * Override java.awt.event.ActionListener.actionPerformed.
	 * 
	 * @param ae
	 *            the event to process.
	 */
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		String source = ae.getActionCommand();
		logger.debug("MYOLAY: source=" + source);
		if (source == "COPY") {
			CopyToClipboard.toClipboard(grid);
			return;
		} else if (source == "SaveAs") {
			save();
		} else if (source == cbox.getActionCommand()) {
			JComboBox cb = (JComboBox) ae.getSource();
			String itemName = (String) cb.getSelectedItem();
			int iNum = cb.getSelectedIndex();

			// validY2vars is indexed like the combo items. An entry without a comma after its
			// first character leaves the current Y and Y2 variables in place.
			String tempString = (String) validY2vars.get(iNum);
			int pos = tempString.indexOf(",");
			if (pos > 0) {
				y_var = tempString.substring(0, pos);
				y2_var = tempString.substring(pos + 1, tempString.length());
			}

			// Every BY cell is updated in place. charts[0] and charts[1] are the Y and Y2 lines,
			// in the order createOverlays added them.
			for (int i = 0; i < byValues.size(); i++) {
				BaseElementComponent olc = (BaseElementComponent) tm
						.getValueAt(0, i);
				BaseElement[] charts = olc.getCharts();
				LinePlotElement l1 = (LinePlotElement) charts[0];
				LinePlotElement l2 = (LinePlotElement) charts[1];

				int vindex = dataModel.findVarIndex(y_var);
				String y_Label = dataModel.getVarLabel(vindex);
				l1.setId(y_Label);

				vindex = dataModel.findVarIndex(y2_var);
				String y2_Label = dataModel.getVarLabel(vindex);
				l2.setId(y2_Label);
				l1.setRole(y_var, "Response");
				l2.setRole(y2_var, "Response");

				// Reference lines of the previous selection are removed before the new ones are
				// added.
				ai = olc.getAxis("Y");
				ai.removeAllReferenceLines();
				ai = olc.getAxis("Y2");
				ai.removeAllReferenceLines();

				// Here refList is indexed by the selected item, not by the BY value.
				setRefLines(olc, iNum);
			}
			repaint();
		}

	}

	/**
	 * Method to add the strings to the combo box
	 * 
	 * @param cbox
	 *            JComboBox object
	 * @return none, but it adds strings to the combo box
	 */
	public void addListItems(JComboBox cbox) {
		if (gainsList.size() > 0) {
			processGainsList(cbox);
		}
	}

	/**
	 * Method to process the gains list if it exists
	 * 
	 * @param cbox
	 *            JComboBox object
	 * @return none, but it adds strings to the combo box
	 */
	public void processGainsList(JComboBox cbox) {

		startIndex = -1;
		int numValuesAdded = 0;
		for (int j = 0; j < gainsList.size(); j++) {
			String vname = (String) gainsList.get(j);

			int var_index = dataModel.findVarIndex(vname);

			// Variables missing from the data are skipped together with their ylistAlist entry,
			// keeping validY2vars aligned with the combo items. An empty label falls back to the
			// variable name.
			if (var_index >= 0) {
				String vlabel = dataModel.getVarLabel(var_index);
				if (vlabel.length() == 0) {
					vlabel = vname;
				}
				viewer.setUserObject("MPOLAY_" + vlabel, vname);

				cbox.addItem(vlabel);
				validY2vars.add(ylistAlist.get(j));
			}
		}

	}

	/**
	 * Method to set the reference line properties
	 * 
	 * @param bipPI
	 *            PropertyInterface of the chart
	 * @return none, but it sets axis specific properties
	 */
	@Override
	protected void setRefLines(PropertyInterface bipPI, int i) {
		String r1 = null;
		String r2 = null;
		// The entry holds "yRef,y2Ref": "10,20" gives 10 on Y and 20 on Y2. Null means no
		// reference lines, and an entry without a comma after its first character sets neither.
		String tempref = (String) refList.get(i);
		if (tempref == null) // this chart doesn't have a valid refline
			return;

		int pos1 = tempref.indexOf(",");
		if (pos1 > 0) {
			r1 = tempref.substring(0, pos1);
			r2 = tempref.substring(pos1 + 1, tempref.length());
		}

		// Only slot 0 is replaced; the other entries of these arrays keep their values.
		y_refLines[0] = r1;
		y2_refLines[0] = r2;

		new GraphAddRefLines(bipPI, x_refLines, y_refLines, y2_refLines);

		// Reference lines are coloured like their plot lines. color1 follows the 238 value 1 and
		// color2 the value 4, and applyPropertyChanges commits both.
		bipPI.setPropertyValue(238, 1);

		ReferenceLineObject rlo1 = new ReferenceLineObject();

		rlo1.value = color1;
		rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
		bipPI.setPropertyValue(243, rlo1);

		bipPI.setPropertyValue(238, 4);

		ReferenceLineObject rlo2 = new ReferenceLineObject();

		rlo2.value = color2;
		rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;

		bipPI.setPropertyValue(243, rlo2);
		bipPI.applyPropertyChanges();

	}

	public void getBackGroundColor() {
		if (lineChart1 instanceof GraphInterface) {
			String styleName = ((GraphInterface) lineChart1)
					.getStyle();

			Style style = null;
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance()
					.getPropertyValue(48);
			if (sc.getStyle(styleName) != null) {
				style = sc.getStyle(styleName);
			}
			// With no matching style, back_gcolor stays null and the panels keep their default
			// background.
			if (style != null) {
				back_gcolor = style.getFillStyleElement("Backfill").getFillColor();
			}
		}
	}

	/**
	 * print method
	 */
	@Override
	public void print() {
		if (grid != null) {
			grid.setPrintMode(3);
			Print.print(grid, false);
		}

	}

	/**
	 * @return true since this is an image graph
	 */
	public boolean imGraph() {
		return true;
	}

	/**
	 * Method to enable the save menu
	 * 
	 * @return true
	 */
	
	@Override
	public boolean canSave() {
		return true;
	}

	
	/**
	 * Method to set up the menu
	 * 
	 * @param menu
	 *            the menubar
	 * @return none, but menu is created and added to the main frame
	 */
	
	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		// An existing second menu is emptied and reused. Its only item is Copy, which reaches
		// actionPerformed as "COPY".
		if (menu != null) {
			editMenu = menu.getMenu(1);
			editMenu.removeAll();
		} else
			editMenu = new JMenu();

		nItem = new JMenuItem(RB.getString("actions.edit.copy.txt"));
		nItem.addActionListener(this);
		nItem.setEnabled(true);
		nItem.setActionCommand("COPY");
		editMenu.add(nItem);
		menu.add(editMenu, 1);

	}
	
	@Override
	public void term() {
		// Nulling grid makes a later print do nothing.
		if (grid != null) {
			remove(grid);
			grid.dispose();
			grid = null;
		}

		super.term();
	}

}
