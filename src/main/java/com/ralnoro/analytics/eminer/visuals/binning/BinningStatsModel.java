package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the course in Interactive mode
 * Manages the contents and formatting of the diagram contained
 * in the IGN stats tab.
 */

public class BinningStatsModel extends AbstractTableModel {

	/**
	 * The class is Serializable through AbstractTableModel, so it declares a fixed
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 710L; // This class implements Serializable

	// Static fields/initializers
	private static Logger logger = Logger.getLogger(BinningStatsModel.class);

	private MiningWorkspace _ws;

	// The column count
	private static final int COLUMNS = 7;

	// These are the column assignments
	private static final int LABEL_COLUMN = 0; // label column
	private static final int GROUP_COLUMN = 1; // group column
	private static final int EVENTCOUNT_COLUMN = 2; // eventcount
	private static final int NONEVENTCOUNT_COLUMN = 3; // noneventcount
	private static final int GROUPRESPRATE_COLUMN = 4; // groupresprate

	public static final int DISPLAYWOE_COLUMN = 5;
	public static final int OBSNUM_COLUMN = 6;

	private DecimalFormat _format = new DecimalFormat();

	private static String _tableName;

	// The data
	private List<Object> _list = new ArrayList<Object>();

	private Vector<Object> columnHeads;

	private HashMap<String, Object> tableMap;

	private int rowCount;

	private ResultSetMetaData rsmd;

	private ResultSet rs;

	private String subsetVar;

	/**
	 * Factory method
	 */

	public static BinningStatsModel newInstance(String node, MiningWorkspace ws, int precision, Component c,
			String subsetVar) throws BinningModelException {
		// Attempt to obtain course data table name

		try {
			// The table name comes from the TEMPCOARSE macro variable. It is kept in a static
			// field, so every instance of this class sees the most recent name.
			_tableName = ws.symget("TEMPCOARSE");
			logger.debug("BSTATSModel: newInstance:  name from macro varaibe:" + _tableName);
		} catch (Throwable t) {
			throw new BinningModelException(t);
		}

		// If the table is missing, one node update is tried to produce it. Errors from that update
		// are only reported, so the existence check below makes the final decision.
		if (!ws.doesTableExist(_tableName)) {
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		// A table still missing after the update means the node has to be run first. Callers get
		// BinningModelNeedsRunException rather than the general failure.
		if (!ws.doesTableExist(_tableName)) {
			throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
		}
		// Create and return
		try {
			return new BinningStatsModel(_tableName, node, ws, precision, c, subsetVar);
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

	private BinningStatsModel(String tableName, String node, MiningWorkspace ws, int precision, Component c, String sVar)
			throws PlatformException, ApplicationException, SQLException {

		_ws = ws;
		_format.setMaximumFractionDigits(precision);

		// Variable name to display statistics on
		subsetVar = sVar;

		// get the data
		rs = null;

		tableMap = new HashMap<String, Object>();
		// The name is read again from TEMPCOARSE instead of being taken from the tableName
		// argument.
		set_TableName(ws.symget("TEMPCOARSE"));

		// Loading here gives the model its rows as soon as it is built. SQL and SAS failures reach
		// newInstance.
		updateTableMap();

	}

	public void setSubsetVar(String sv) {
		subsetVar = sv;
	}

	/**
	 * Rebuilds cells from the rows whose DISPLAY_VAR equals subsetVar. Keys are
	 * "cell_<row>_<col>", zero-based, the same scheme getValueAt and setValueAt use. Existing keys
	 * are not removed here.
	 */
	public void updateTableMap() throws PlatformException, ApplicationException, SQLException {

		// create the obsNum for the interm course _tableName
		createObsNum();
		_list.clear();

		// createObsNum has to run before the query, because the SELECT reads obsNum.
		try {

			logger.debug("BSTATSModel: TRY BLOCK:  _tableName=" + _tableName);

			// Single quotes are doubled so the value stays one SQL literal, for example O'Brien
			// becomes 'O''Brien'. String.valueOf turns a null subsetVar into the text "null".
			rs = _ws.submitSQLQuery("SELECT _label_, _group_,  eventCount, nonEventCount, groupresprate, obsNum from "
					+ _tableName + " where DISPLAY_VAR='" + String.valueOf(subsetVar).replace("'", "''") + "'");

			columnHeads = new Vector<Object>();

			rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				columnHeads.addElement(rsmd.getColumnName(i));
			}

			// rowCount restarts at zero, so an empty result shows no rows.
			rowCount = 0;
			int columnNum = 0;
			while (rs.next()) {
				for (int i = 1; i <= columnCount; i++) {

					Object tmpObj;

					// JDBC columns are 1-based and model columns are 0-based. For example, result
					// column 3 of the second row is stored as "cell_1_2".
					columnNum = "obsNum".equalsIgnoreCase(rsmd.getColumnName(i)) ? OBSNUM_COLUMN : i - 1;
					tmpObj = rs.getObject(i);

					_list.add(tmpObj);

					String cell = "cell_" + rowCount + "_" + columnNum;

					// Labels are trimmed so surrounding blanks do not affect the comparison in
					// searchTableMap.
					if (columnNum == 0) { // label
						tableMap.put(cell, tmpObj.toString().trim());
					} else {
						tableMap.put(cell, tmpObj);
					}

				}

				rowCount++;
			}
		} finally {
			// Errors while closing are ignored so they cannot replace an exception thrown by the
			// query.
			if (rs != null) {

				try {
					rs.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Rewrites the data set in place and sets obsNum to each row's 1-based observation number.
	 * Failures are only reported, and the query still runs afterwards.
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
	 * Returns the first row whose label matches, ignoring case, or -1 if none does. The loop bound
	 * counts map entries, and indexes past the last row yield null and are skipped.
	 */
	public int searchTableMap(String subsetVar) {

		int position = -1;

		int tabSize = tableMap.size();

		for (int i = 0; i < tabSize; i++) {

			String cell = "cell_" + i + "_" + 0; /* label is in column 0 get values */
			String cellValue = (String) tableMap.get(cell);
			if (cellValue != null && cellValue.equalsIgnoreCase(subsetVar)) {

				position = i;
				break;

			}
		}

		return position;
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

	/**
	 * The argument is not read. Rows are chosen by the subsetVar field, which is set through
	 * setSubsetVar.
	 */
	public void updateTable(String subsetVar) throws PlatformException, ApplicationException, SQLException

	{

		// Clearing first stops cells from an earlier variable from surviving when the new variable
		// has fewer rows.
		tableMap.clear();
		updateTableMap();
		fireTableDataChanged();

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

		// Only the map changes. Nothing is written to the data set.
		String cell = "cell_" + row + "_" + col;

		tableMap.put(cell, value);

		fireTableDataChanged();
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
	 * Returns true if the cell at [row, column] is editable. No cell is
	 * editable.
	 */

	@Override
	public boolean isCellEditable(int row, int col) {

		if (row == 0) { // the first row is never editable
			return false;
		}

		return false;
	}

	/**
	 * Notifies listeners that the table data has changed.
	 */

	public void updateCourseDetail() {
		logger.debug("BSTATSModel:  updateCourseDetail called.....");
		fireTableDataChanged();
	}

	/**
	 * Submits the SAS code that closes the interactive binning session.
	 */

	public void save() {
		logger.debug("BSTATSModel:  save called.....");

		String buffer = null;

		try {

			buffer = "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid=" + NodeAction.node + ";";

			buffer += "\n %binning_closeInteractive;";
			buffer += "\n %em_delMacro;";

			_ws.submitSASCode(buffer);

		} catch (Exception re) {

			ExceptionHandler.handle(re);
		}

	}

	public void close() {
		try {
			// close(false) does nothing. A declared exception is only printed.
			this.close(false);
		} catch (BinningModelException e) {

			e.printStackTrace();
		}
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

		// Listeners are notified only when the reload succeeded.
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
	 * Writes the static field, so the change applies to all instances.
	 */
	private static void set_TableName(String new_TableName) {
		_tableName = new_TableName;
	}

}
