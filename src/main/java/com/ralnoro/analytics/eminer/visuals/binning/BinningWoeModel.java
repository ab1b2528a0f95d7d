package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the course in Interactive mode Manages the contents and
 * formatting of the woe diagram contained in the IGN stats tab.
 */

public class BinningWoeModel extends AbstractTableModel {

	private static final long serialVersionUID = 710L; // This class implements Serializable

	// Static fields/initializers
	private static Logger logger = Logger.getLogger(BinningWoeModel.class);

	private MiningWorkspace _ws;

	// The column count
	private static final int COLUMNS = 9;

	// These are the column assignments
	private static final int LABEL_COLUMN = 0; // label column
	private static final int GROUP_COLUMN = 1; // group column
	public static final int CALCWOE_COLUMN = 2; // calcwoe
	public static final int MANUALWOE_COLUMN = 3; // manualWOE
	private static final int EVENTCOUNT_COLUMN = 4; // eventcount
	private static final int NONEVENTCOUNT_COLUMN = 5; // noneventcount
	private static final int GROUPRESPRATE_COLUMN = 6; // groupresprate
	public static final int DISPLAYWOE_COLUMN = 7; // displayWOE
	public static final int OBSNUM_COLUMN = 8;

	private DecimalFormat _format = new DecimalFormat();

	private static String _tableName;

	// The data
	private List<Object> _list = new ArrayList<Object>();

	private Vector<String> columnHeads;

	private HashMap<String, Object> tableMap;

	private int rowCount;

	private ResultSetMetaData rsmd;

	private ResultSet rs;

	private String subsetVar;

	private int updateRow;

	/**
	 * These share index values with NONEVENTCOUNT_COLUMN and CALCWOE_COLUMN. getColumnName refers
	 * to neither.
	 */
	public static final int GINI_COLUMN = 5;
	public static final int ROLE_COLUMN = 2;

	/**
	 * Factory method
	 */

	public static BinningWoeModel newInstance(String node, MiningWorkspace ws, int precision, Component c,
			String subsetVar, BinningDetailModel bdm) throws BinningModelException {
		// Attempt to obtain course data table name
		try {
			// The name comes from TEMPWOEDATA and is stored statically, so it is shared by all
			// instances.
			_tableName = ws.symget("TEMPWOEDATA");

		} catch (Throwable t) {
			throw new BinningModelException(t);
		}

		// One node update is tried to create a missing table. Its errors are only reported.
		if (!ws.doesTableExist(_tableName)) {
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		// A table that is still absent means the node must be run first.
		if (!ws.doesTableExist(_tableName)) {
			throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
		}
		// Create and return
		try {
			return new BinningWoeModel(_tableName, node, ws, precision, c, subsetVar, bdm);
		} catch (Throwable t) {
			throw new BinningModelException(t.getLocalizedMessage());
		}
	}

	/**
	 * Private constructor
	 * 
	 * @throws PlatformException
	 * @throws ApplicationException
	 * @throws SQLException
	 */

	private BinningWoeModel(String tableName, String node, MiningWorkspace ws, int precision, Component c, String sVar,
			BinningDetailModel m_bdm) throws PlatformException, ApplicationException, SQLException {

		_ws = ws;
		_format.setMaximumFractionDigits(precision);

		// Variable name to display statistics on
		subsetVar = sVar;

		// get the data
		rs = null;

		tableMap = new HashMap<String, Object>();
		// The name is read again from TEMPWOEDATA; the tableName argument is not used.
		set_TableName(_ws.symget("TEMPWOEDATA"));

		updateTableMap();

	}

	public void setSubsetVar(String sv) {
		subsetVar = sv;
	}

	/**
	 * The SELECT order defines the cell columns. manualWOE lands in column 3 and obsNum in column
	 * 8, which updateCourseDetail and isCellEditable depend on.
	 */
	public void updateTableMap() throws PlatformException, ApplicationException, SQLException {

		// create the obsNum for the interm course _tableName
		createObsNum();
		_list.clear();
		try {

			logger.debug("BWM: TRY BLOCK:  _tableName=" + _tableName);

			// Quotes are doubled so subsetVar stays one SQL literal. A null subsetVar becomes the
			// text "null".
			rs = _ws.submitSQLQuery(
					"SELECT _label_, _group_,  calculatedWOE, manualWOE, eventCount, nonEventCount, groupresprate, displayWOE, obsNum from "
							+ _tableName + " where DISPLAY_VAR='" + String.valueOf(subsetVar).replace("'", "''") + "'");

			columnHeads = new Vector<String>();

			rsmd = rs.getMetaData();

			int columnCount = rsmd.getColumnCount();

			for (int i = 1; i <= columnCount; i++) {

				columnHeads.addElement(rsmd.getColumnName(i));

			}

			rowCount = 0;
			int columnNum = 0;

			while (rs.next()) {
				for (int i = 1; i <= columnCount; i++) {
					Object tmpObj;

					columnNum = i - 1;

					tmpObj = rs.getObject(i);

					_list.add(tmpObj);

					// JDBC column i is stored as model column i-1.
					String cell = "cell_" + rowCount + "_" + columnNum;
					logger.debug("rs.getObject()=" + tmpObj + " cell=" + cell);

					if (columnNum == 0) { // label
						// Labels are trimmed for the case-insensitive match in searchTableMap.
						tableMap.put(cell, tmpObj.toString().trim());
					} else {
						tableMap.put(cell, tmpObj);
					}

				}

				rowCount++;
			}
		} finally {
			// Close errors are swallowed so they cannot hide a query failure. rsmd is dropped only
			// after a successful close.
			if (rs != null) {

				try {
					rs.close();
					rsmd = null;
				} catch (Throwable t) {
				}
			}

		}

	}

	/**
	 * Sets obsNum equal to _n_. updateCourseDetail later picks a row by _n_ equal to this value,
	 * so the row order has to stay the same between the two steps.
	 */
	public void createObsNum() { /* data interm n; set interm n; obsNum=_n_;run; */
		String buffer = null;

		try {

			buffer = "data " + _tableName + ";\n set " + _tableName + ";";
			buffer += "\n obsNum=_n_; \nrun;";
			_ws.submitSASCode(buffer);

		} catch (Exception re) {

			ExceptionHandler.handle(re);
		}

	}

	/**
	 * Returns the value at the specified location in the table.
	 * 
	 * @param row The row index (zero-based).
	 * @param col The column index (zero-based).
	 */

	@Override
	public Object getValueAt(int row, int col) {

		String cell = "cell_" + row + "_" + col;

		return tableMap.get(cell);
	}

	/**
	 * Returns the name of the column specified.
	 * 
	 * @param c Column number, zero-based.
	 */

	@Override
	public String getColumnName(int c) {

		switch (c) {

		case LABEL_COLUMN:
			return RB.getString("labels.binning.label.txt");

		case GROUP_COLUMN:
			return RB.getString("labels.binning.group.txt");

		case CALCWOE_COLUMN:
			return RB.getString("labels.binning.calculatedwoe.txt");
		case MANUALWOE_COLUMN:
			return RB.getString("labels.binning.manualwoe.txt");

		case EVENTCOUNT_COLUMN:
			return RB.getString("labels.binning.eventcount.txt");

		case NONEVENTCOUNT_COLUMN:
			return RB.getString("labels.binning.noneventcount.txt");

		case GROUPRESPRATE_COLUMN:
			return RB.getString("labels.binning.groupeventrate.txt");

		case DISPLAYWOE_COLUMN:
			return RB.getString("labels.binning.displaywoe.txt");
		case OBSNUM_COLUMN:

			return "OBSNUM";

		default:
			return " ";
		}

	}

	public void updateTable(String subsetVar) throws PlatformException, ApplicationException, SQLException

	{

		this.subsetVar = subsetVar;
		tableMap.clear();
		updateTableMap();
		fireTableDataChanged();

	}

	public void actionPerformed(ActionEvent e) {

	}

	/**
	 * Sets the object value for the cell at column and row.
	 * 
	 * @param value The new value
	 * @param row   The row index (zero-based).
	 * @param col   The column index (zero-based).
	 */

	@Override
	public void setValueAt(Object value, int row, int col) {

		logger.debug("WOE: setValueAt value=" + value);
		boolean cellCleared = false;
		String temp = "";
		// Remembers the edited row for updateCourseDetail, even when the edit is rejected below.
		updateRow = row;

		// get any current value before proceeding for later comparison
		String cell = "cell_" + row + "_" + col;
		if (tableMap.get(cell) != null) {

			// The text of the previous value is kept for the comparisons below.
			temp = tableMap.get(cell).toString().trim(); // Valid values are double

		}

		// value must not be null, because toString is called on it. Blanking a non-empty cell
		// clears the manual WOE in the data set.
		if (value.toString().trim().length() == 0 && temp.length() > 0) {// user cleared manualWoe value

			cellCleared = true;
			tableMap.put(cell, value);

			updateCourseDetail(false, cellCleared);

			fireTableDataChanged();

			return; // nothing to validate

		}

		// Blank over blank changes nothing.
		if ((value.toString().trim().length() == 0) && temp.length() == 0) {
			// nothing was entered

			return; // nothing to validate
		}

		else { // something entered

			// if the manual woe entered is a valid double number
			if (!isDouble(value.toString().trim())) {

				// Text that does not parse as a double leaves the map unchanged.
				JOptionPane.showMessageDialog(null, RB.getString("messages.binning.invalidnv.txt"),
						RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
				return;
			} else { // if it was a valid double value
				// compare to current value to see if its a new value
				double dValue = Double.parseDouble(value.toString().trim());
				// The comparison is numeric, so "0.50" entered over "0.5" is treated as unchanged
				// and nothing is written.
				if (isDouble(temp.toString())) {
					double dTemp = Double.parseDouble(temp.toString());

					if (dValue == dTemp) { // same value - no change
						return;
					}

				}

				// valid woe value, its different from previous, set the value into the map

				tableMap.put(cell, value);
				// callmacro is false here, so an edit does not submit %ign_updateCourseDetail.
				updateCourseDetail(false, cellCleared);
				fireTableDataChanged();

			}
		}
	}

	// Overridden methods

	/**
	 * Returns the number of columns.
	 */

	@Override
	public int getColumnCount() {

		return COLUMNS;
	}

	/**
	 * Returns the number of rows.
	 */

	@Override
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Returns true if the cell at [row, column] is editable. The only editable
	 * column is the manual woe column.
	 */

	@Override
	public boolean isCellEditable(int row, int col) {

		// The manual WOE column is editable in every row, including row 0. All other cells never
		// are.
		if (col == 3) {

			return true;

		}

		if (row == 0) { // the first row is not editable
			return false;
		}

		return false;
	}

	/**
	 * Writes the edited manual woe of the updated row back to the SAS data set.
	 */

	public void updateCourseDetail(boolean callmacro, boolean cellCleared) {

		// Builds a DATA step that rewrites _tableName and changes only the row whose _n_ equals
		// that row's obsNum. For example, obsNum 7 with manual value 0.25 produces "if _n_=7 then
		// do; ManualWoe=0.25; ...".
		double tmpdob = 0.0;

		try {

			String buffer = null;

			buffer = "data " + _tableName + ";\n set " + _tableName + ";";

			int offset = 0;
			String obscell;

			// Column 3 is manual WOE and column 8 is obsNum, the same positions as
			// MANUALWOE_COLUMN and OBSNUM_COLUMN.
			String cell = "cell_" + updateRow + "_" + 3;
			Object temp = tableMap.get(cell);

			obscell = "cell_" + updateRow + "_" + 8; /* obsnum is in column 8 */
			Object tmpobs = tableMap.get(obscell);

			if (tmpobs != null) {

				// obsNum is parsed from its text. When it is absent, offset stays 0, and since _n_
				// starts at 1 no row matches.
				tmpdob = Double.parseDouble(tmpobs.toString());

			}
			// The cast truncates, so 7.0 becomes 7.
			offset = (int) tmpdob;

			// see if user cleared the manual woe value so we can modify program to change
			// display woe
			if (cellCleared == true) {
				// Clearing sets both WOE values to SAS missing and flags the row.
				buffer += "\n if _n_=" + offset + " then do;";
				buffer += "\n   ManualWoe=.;";
				buffer += "\n   DisplayWoe=.;";
				buffer += "\n   updateFlag = 1;";
				buffer += "\n end;";

			} else {
				// if the user didn't clear the manual woe and they entered a valid double value
				if (temp != null && temp.toString().trim().length() > 0) {
					logger.debug("uCD:temp=" + temp);
					buffer += "\n if _n_=" + offset + " then do;";
					// The value goes into SAS code as written. When it comes from setValueAt, it
					// has already passed isDouble.
					buffer += "\n   ManualWoe=" + temp.toString().trim() + ";";

					// DisplayWoe is replaced and flagged only when the manual value differs from
					// it. Otherwise updateFlag is 0.
					buffer += "\n   if manualWOE ne displayWOE then do;";
					buffer += "\n     DisplayWoe=" + temp.toString().trim() + ";";
					buffer += "\n     updateFlag = 1;";
					buffer += "\n   end;";
					buffer += "\n else do;";
					buffer += "\n    updateFlag = 0;";
					buffer += "\n    end;";

					buffer += "\n end;";

				}

			}
			buffer += "\n run;";

			_ws.submitSASCode(buffer); /* pass code modified with manual Woe to SAS */

			// The recalculation macro runs only when callmacro is true.
			if (callmacro == true) { /* only if going row to row recalc & repopulate */
				submitCourseDetail();
			}

		} catch (Exception re) {

			ExceptionHandler.handle(re);
			// No change event is fired when submitting fails.
			return;
		}

		fireTableDataChanged();
	}

	public void submitCourseDetail() {
		try {

			_ws.submitSASCode("%ign_updateCourseDetail;");

		} catch (Exception re) {

			ExceptionHandler.handle(re);
		}

	}

	public int searchTableMap(String subsetVar) {

		boolean found = false;
		int position = -1;
		int i = 0;

		logger.debug("BWM: woe search tableMap.size()=" + tableMap.size());

		// Stops at the first case-insensitive label match. The bound is the number of map entries,
		// not rows.
		while (!found && i < tableMap.size()) {

			String cell = "cell_" + i + "_" + 0; // label is col 0

			String cellValue = (String) tableMap.get(cell);
			logger.debug("cellValue=" + cellValue + " i=" + i);
			if (cellValue != null && cellValue.equalsIgnoreCase(subsetVar)) {

				logger.debug("BWM: woe search FOUND i=" + i);
				position = i;
				found = true;

			}
			i++;
		}

		return position;
	}

	/**
	 * Submits the SAS code that closes the interactive session.
	 */

	public void save() {
		logger.debug("BWM:  save called.....");

		String buffer = null;

		try {

			buffer = "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid=" + NodeAction.node + ";";

			buffer += "\n %ign_closeInteractive;";
			buffer += "\n %em_delMacro;";

			_ws.submitSASCode(buffer);

		} catch (Exception re) {

			ExceptionHandler.handle(re);

		}

	}

	/**
	 * Overflowing or null input returns false.
	 */
	public boolean isInteger(String ivalue) {
		try {
			Integer.parseInt(ivalue);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", so those count as
	 * doubles.
	 */
	public boolean isDouble(String dvalue) {

		try {
			Double.parseDouble(dvalue);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void close() {
		try {
			this.close(false);
		} catch (BinningModelException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Empties manual WOE in the map only. No SAS code is submitted.
	 */
	public void clearAllCells() {
		logger.debug("BWM: clearing cells");
		for (int i = 0; i < rowCount; i++) {
			String cell = "cell_" + i + "_" + 3;
			String value = "";

			tableMap.put(cell, value);

		}

		fireTableDataChanged();

	}

	/**
	 * Clears the table and reloads it from the data set.
	 */

	public void reset() {

		tableMap.clear();
		try {
			updateTableMap();

		} catch (Exception re) {

			ExceptionHandler.handle(re);
			return;
		}
		// Listeners are notified only after a successful reload.
		fireTableDataChanged();
	}

	/**
	 * Does nothing.
	 * 
	 * @param save flag to indicate whether to save or cancel
	 * @throws BinningModelException never thrown here
	 */

	public void close(boolean save) throws BinningModelException {

	}

	/**
	 * Writes the static field that every instance shares.
	 */
	private static void set_TableName(String new_TableName) {
		_tableName = new_TableName;
	}

}
