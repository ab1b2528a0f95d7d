package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EtsSgDataModel;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This class creates and manages the plot of the variable or variables used in the
 * model or test.
 */
public class DistributionPlotResults {

	// constants

	private static final int BIN_SIZE = 50;

	// fields

	/**
	 * The data model holding the values read from the result set.
	 */
	private SgDataModel _sgDataModel;

	private static final String OBS = "_REP_";

	private static final String DATE = "DATE";

	/**
	 * index of date variable.
	 */
	private static final int DATE_IDX = 1;

	/** The thickness (hight) of the GTableComponent */
	private static final int THICKNESS = 1;
	
	/**
	 * map of column indexes by column names
	 */
	private HashMap _columnIndexByName = new HashMap();

	/**
	 * map column names by index.
	 */
	private HashMap _columnNameByIndex = new HashMap();

	/**
	 * The lower-case names of the numeric variables offered for the histogram.
	 */
	private ArrayList _vars = new ArrayList();

	/**
	 * The component displaying the histogram.
	 */
	private BaseElementComponent _baseElementComponent = null;

	/**
	 * Minimum size for several component. Write out a Dimension object each time one is
	 * used. Have a single one defined here an use that for all needed minimum sizes.
	 */
	private static final Dimension _minDim = new Dimension(THICKNESS, THICKNESS);

	/** The intial desired frame size; 80% of the parent view size */
	private Dimension _initSize;

	/** Set to non-null String when there is a reason to signal the JPanel isn't usable. */
	private String _errorMsg = null;

	/** The panel containing the contents of the frame. */
	private JPanel _panel = null;

	/** The frame title */
	private String _desiredFrameTitle = null;

	/** The name of the plot variable */
	private String _titleName = null;

	/**
	 * The base component needs a silk color scheme in order to display each bin in the
	 * hostogram or the scatter plot with appropriate colors.
	 */
	private SilkStyle _silkScheme = null;

	/** The observation (table) component */
	private GTableComponent _gtable = null;

	/**
	 * The string to use as label for the "DATE" variable.
	 */
	private String _dateLabel = null;

	/**
	 *
	 * @param titleName The name used in the frame title
	 * @param parentViewSize The size of the parent view
	 * @param datasetName The name of the data set
	 * @param resultset The data to plot
	 * @param silkScheme The color scheme to use
	 */
	public DistributionPlotResults(String titleName, Dimension parentViewSize, String datasetName,
			ResultSet resultset, SilkStyle silkScheme) {
		super();

		_silkScheme = silkScheme;
		_titleName = titleName;

		// use 80% of the parent view size

		_initSize = new Dimension((new Long(Math.round(parentViewSize.width * 0.8)))
				.intValue(), (new Long(Math.round(parentViewSize.height * 0.8)))
				.intValue());

		// Any read failure is stored in _errorMsg rather than thrown, so construction always
		// completes and the failure only shows later as an error panel.
		setupDataModel(resultset);
	}

	public JPanel getJPanel() {
		// Built once. dispose leaves _panel set, so calls after disposal return the same panel
		// instead of rebuilding it.
		if (_panel == null) {
			createPromptContents();
		}
		return _panel;
	}

	// -----------------------------------------------
	// public methods to interact with this class
	// -----------------------------------------------

	/**
	 * Do any clenaup that may be needed. This method may get called multiple times; it
	 * must skip special cleanup if it has been called before.
	 */
	public void dispose() {

		// Each resource field is nulled after release, so a repeated call skips it; only the
		// component release runs again.
		if (_panel != null) {
			UIUtilities_CMP.releaseAllComponentsAndSubs(_panel);
		}

		if (_gtable != null) {
			_gtable.dispose();
			_gtable = null;
		}

		if (_baseElementComponent != null) {
			_baseElementComponent.dispose();
			_baseElementComponent = null;
		}

		if (_sgDataModel != null) {
			SILKUtilities.detachFromDataModel(_sgDataModel);
			_sgDataModel = null;
		}
	}

	/**
	 * Create, if necessary, and return the title of this frame. We don't need to construct
	 * the frame just to get to the title.
	 *
	 * @return The frame title.
	 */
	public String getTitle() {
		if (_desiredFrameTitle == null) {
			_desiredFrameTitle = getTitle(_titleName);
		}

		return _desiredFrameTitle;
	}

	/**
	 * Create the frame's title.
	 *
	 * @param id The name of the component for which the result is being produced.
	 * @return the frame title.
	 */
	public static String getTitle(final String id) {
		String template = getRB().getString(getRBKEY() + "fmt.title");
		Object[] args = { id };
		String title = MessageFormat.format(template, args);
		return title;
	}

	// ------------------------------------------------
	// properties used only in this class
	// ------------------------------------------------

	private JPanel createErrorPanel(String msg) {

		JPanel panel = new JPanel();
		JLabel label;

		label = new JLabel();
		panel.add(label);
		label.setText(getRB().getString(getRBKEY() + "data.read.error.txt"));

		label = new JLabel();
		label.setText(msg);
		label.setForeground(Color.RED);
		panel.add(label);

		return panel;
	}

	/**
	 * Create a single panel containing the UI that the given content of this dataset.
	 *
	 * @return the panel, or an error panel if the data could not be used
	 */
	protected Component createPromptContents() {

		if (_panel != null) {
			return _panel;
		}

		// Checked before anything is built, so a failed or empty data read never reaches the
		// histogram or table.
		if (_errorMsg != null) {
			_panel = createErrorPanel(_errorMsg);
			return _panel;
		}

		_panel = new JPanel(new GridBagLayout());

		// release all resources when the panel is removed
		_panel.addAncestorListener(new AncestorListener() {
					public void ancestorAdded(AncestorEvent event) {
						// do nothing
					}

					// Fires when the panel or an ancestor leaves the component hierarchy; the
					// chart, table and data model released here are not recreated afterwards.
					public void ancestorRemoved(AncestorEvent event) {
						dispose();
					}

					public void ancestorMoved(AncestorEvent event) {
						// do nothing
					}
				});

		// add the histogram, plot and variable selector
		_panel.add(createHistograms(), UIUtilities_CMP.setCons(0, 0, 1, 1, 1.0, 0.3,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));

		// add the data table
		_gtable = createTable();
		// Vertical weights 0.3 for the histogram and 0.7 for the table decide how extra height is
		// shared between them.
		_panel.add(_gtable, UIUtilities_CMP.setCons(0, 1, 1, 1, 1.0, 0.7,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5)));

		_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// start with the initial desired size
		_panel.setPreferredSize(_initSize);

		return _panel;
	}

	/**
	 * Create the data view table, using the data model needed by the histogram.
	 *
	 * @return A formatted <code>GTableComponent</code> containing the data view table.
	 */
	private GTableComponent createTable() {
		GTableComponent table = new GTableComponent(_sgDataModel);

		table.setColorScheme(_silkScheme.getDefaultSilkStyle()); // use default color
		// A 1x1 minimum and preferred size lets the GridBag weights, not the table's own size,
		// decide the split.
		table.setMinimumSize(_minDim);
		table.setPreferredSize(_minDim);
		table.setObsNumberColumnVisible(true);

		table.setColumnVisible(_dateLabel, false);
		table.setColumnVisible(EtsSgDataModel.OBS_LABEL, false);

		return table;
	}

	/**
	 * Create and return the UI for the histogram piece.
	 *
	 * @return The UI for the histogram piece
	 */
	private JPanel createHistograms() {
		JPanel histPanel = new JPanel(new GridBagLayout());

		_baseElementComponent = new BaseElementComponent();
		_baseElementComponent.addChart(new HistElement());

		_baseElementComponent.setDataSource(_sgDataModel);
		_silkScheme.setSilkStyle(_baseElementComponent);

		_baseElementComponent.setControlMode(true);
		if (_baseElementComponent.getAxis(RoleInterface.ROLE_Y) != null) {
			_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setLabel(
					getRB().getString(getRBKEY() + "density.txt"));
		}

		_baseElementComponent.setBorder(BorderFactory.createLineBorder(Color.black, 1));

		// property 805 holds the histogram bin setting
		_baseElementComponent.setPropertyValue(805, new Double(BIN_SIZE));
		_baseElementComponent.applyPropertyChanges();

		histPanel.add(_baseElementComponent, UIUtilities_CMP.setCons(0, 0, 2, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5)));

		final JComboBox variables = new JComboBox();
		for (int i = 0; i < _vars.size(); i++) {
			variables.addItem((String) _vars.get(i));
		}

		variables.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JComboBox cb = (JComboBox) e.getSource();
						Object o = cb.getSelectedItem();
						if (o == null) {
							return;
						}
						_baseElementComponent.setRole(cb.getSelectedItem().toString(),
								RoleInterface.ROLE_X);
						// Reapplied after each X role change so the Y axis keeps the density
						// label.
						if (_baseElementComponent.getAxis(RoleInterface.ROLE_Y) != null) {
							_baseElementComponent.getAxis(RoleInterface.ROLE_Y).setLabel(
									getRB().getString(getRBKEY() + "density.txt"));
						}
						_baseElementComponent.repaint();
					}
				});

		histPanel.add(new JLabel(getRB().getString(getRBKEY() + "histVar.txt")),
				UIUtilities_CMP.setCons(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 0, 0, 5)));
		histPanel.add(variables, UIUtilities_CMP.setCons(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5)));

		if (variables.getItemCount() > 0) {
			// Items were added before the listener, so this call is what first assigns a variable
			// to the X role; JComboBox fires the action even for an already selected index.
			variables.setSelectedIndex(0);
		}

		// Same 1x1 sizing as the table, so the weights alone divide the space.
		_baseElementComponent.setMinimumSize(_minDim);
		_baseElementComponent.setPreferredSize(_minDim);

		return histPanel;
	}

	/**
	 * Fill the data model with the numeric columns of the given result set and close it.
	 */
	private void setupDataModel(ResultSet rs) {

		_sgDataModel = new SgDataModel();

		_columnIndexByName.clear();
		_columnNameByIndex.clear();
		_vars.clear();

		ResultSetMetaData rsmd = null;
		int numColumns = 0;
		try {
			rsmd = rs.getMetaData();
			numColumns = rsmd.getColumnCount();
		} catch (SQLException e) {
			// Failed to get the meta data from the result set; give up.
			_errorMsg = e.getLocalizedMessage();
			rsmd = null;
			numColumns = 0;
			closeResultSet(rs);
			return;
		}

		// Make sure there are at least two numeric variables.
		int numericColumnCount = 0;
		// A column whose type can't be read is not counted. _REP_ and DATE are counted too, so
		// they can make up the two.
		for (int i = 1; i <= numColumns; i++) {
			try {
				if (isNumeric(rsmd.getColumnType(i))) {
					numericColumnCount++;
				}
			}
			catch (Exception e) {
				// do nothing
			}
		}
		// No numeric column and exactly one numeric column get separate messages; either one turns
		// the panel into an error panel.
		if (numericColumnCount < 1) {
			_errorMsg = getRB().getString(getRBKEY() + "data.nonumerics.error.txt");
			closeResultSet(rs);
			return;
		}
		if (numericColumnCount < 2) {
			_errorMsg = getRB().getString(getRBKEY() + "data.onlyonenumeric.error.txt");
			closeResultSet(rs);
			return;
		}

		// Save the column index and name for all numeric variables.
		boolean repFound = false;
		boolean dateFound = false;

		// Number of leading model slots taken by _REP_ and DATE; the other variables start after
		// them.
		int otherVarsOffset = 0; // these are ordered in SgDataModel.
		for (int i = 1; i <= numColumns; i++) {
			String colName = null;
			try {
				if (!isNumeric(rsmd.getColumnType(i))) {
					continue;
				}
				colName = rsmd.getColumnName(i);
			}
			catch (SQLException e) {
				// problem getting the column type; skip this one.
				continue;
			}
			// Keys are lower case because the fill below looks columns up by the lower-case names
			// held in _vars.
			_columnIndexByName.put(colName.toLowerCase(), new Integer(i));
			_columnNameByIndex.put(new Integer(i), colName.toLowerCase());
			// Compared case-sensitively against the raw name, so a column named '_rep_' or 'Date'
			// is treated as an ordinary variable.
			if (OBS.equals(colName)) {
				repFound = true;
				otherVarsOffset++;
			}
			else if (DATE.equals(colName)) {
				dateFound = true;
				otherVarsOffset++;
			}
			else {
				_vars.add(colName.toLowerCase());
			}
		}
		// Taken before _REP_ and DATE are prepended below.
		boolean otherVarsFound = _vars.size() > 0;

		// Tell the _sgDataModel about the Repeat obs variable.
		if (repFound) {
			EtsSgDataModel.setupCountVar(_sgDataModel, OBS);

		}

		// Tell the _sgDataModel about the date variable
		if (dateFound) {
			int dateIdx = otherVarsOffset - 1;
			_sgDataModel.addVars(dateIdx, 1, "Numeric Variable");
			_sgDataModel.setVarName(dateIdx, DATE);
			_dateLabel = getRB().getString(getRBKEY() + "date.txt");
			_sgDataModel.setVarLabel(dateIdx, _dateLabel);
			_sgDataModel.setVarFormat(dateIdx, SASFormat.getInstance(getRB().getString(getRBKEY()
					+ "date.sasmacro")));
		}

		// Tell the _sgDataModel about the numeric variables
		for (int i = 0; i < _vars.size(); i++) {
			String varname = (String) _vars.get(i);
			// Example: with _REP_, DATE, x and y, the offset is 2, so x goes to slot 2 and y to
			// slot 3.
			int idx = i + otherVarsOffset;
			_sgDataModel.addVars(idx, 1, "Numeric Variable");
			_sgDataModel.setVarName(idx, varname);
			_sgDataModel.setVarLabel(idx, varname.toUpperCase());
			_sgDataModel.setVarFormat(idx, SASFormat.getInstance("NLNUM8.5"));
		}

		// Prepended so the _vars order matches the model slots during the fill; _REP_ ends up
		// first because it is inserted last.
		if (dateFound) {
			_vars.add(0, DATE.toLowerCase());
		}

		if (repFound) {
			_vars.add(0, OBS.toLowerCase());
		}

		// Fill the _sgDataModel with the data in the given result set.
		try {
			// Rewinds in case the cursor was already moved. On a forward-only result set this
			// throws, and the message becomes _errorMsg.
			rs.beforeFirst();
			int obsCount = 0;
			while (rs.next()) {
				_sgDataModel.addObs(obsCount, 1);
				// Value column i is filled from _vars.get(i), so the _vars order must match the
				// model's variable order.
				for (int i = 0; i < _vars.size(); i++) {
					Double dbl;
					try {
						dbl = new Double(rs.getDouble((
								(Integer) _columnIndexByName.get(_vars.get(i))).intValue()));
					}
					catch (Throwable t) {
						// Any failed read, including a name missing from the map, stores NaN for
						// that cell instead of dropping the row.
						dbl = new Double(Double.NaN);
						t.printStackTrace();
					}
					_sgDataModel.setValue(i, obsCount, dbl);
				}
				obsCount++;
			}
			// An empty result still builds the model, but the panel shows an error.
			if (obsCount < 1) {
				_errorMsg = "No data found in result table."; // TODO NLS
			}
		}
		catch (SQLException e) {
			_errorMsg = e.getLocalizedMessage();
			e.printStackTrace();
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (SQLException e) {
				// Too bad, can't read it whether or not we cleanup the result
				// set.
			}
			finally {
				rs = null;
			}
		}
		// Remove the OBS and DATE variables from the _vars list unless they are
		// the only 'variables' that we located.
		if (otherVarsFound) {
			// Both names were inserted at index 0, so removing index 0 once per found name strips
			// them in either order.
			if (dateFound) {
				_vars.remove(0);
			}
			if (repFound) {
				_vars.remove(0);
			}
		}
	}

	/**
	 * Close the given result set, ignoring any failure.
	 */
	private static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		}
		catch (SQLException e) {
			// nothing more can be done
		}
	}

	/**
	 * @return the resource bundle of this package
	 */
	final protected static ResourceBundle getRB() {
		String name = DistributionPlotResults.class.getPackage().getName() + ".resources";
		return ResourceBundle.getBundle(name);
	}

	/**
	 * @return the prefix of the resource keys used by this class
	 */
	final protected static String getRBKEY() {
		return "DistributionPlotResults.";
	}

	/**
	 * The BINARY types count as numeric here; any type not listed is non-numeric.
	 */
	private boolean isNumeric(int sqlType) {
		boolean isNumeric = false;
		switch (sqlType) {
			case java.sql.Types.BIT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
				isNumeric = true;
				break;

			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.OTHER:
			default:
				isNumeric = false;
		}
		return isNumeric;
	}

}
