/*
 * Loads the results table named by the workspace symbol TEMPRESULTS into an in-memory grid for a
 * Swing table, and writes role changes back to that table. newInstance runs the node when the
 * table is missing, then the constructor calls updateTableMap. That method first submits SAS code
 * that sorts the table by display_var and numbers its rows into obsNum, then queries eleven
 * columns and caches each cell as a string under a "cell_row_col" key. Both role columns are shown
 * as localized Input or Rejected labels. fillColumn edits the new-role cells and updateResults
 * turns them into a data step that sets _new_role_ by observation number, while reset and
 * updateTable reload the grid.
 */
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

public class IgnResultsModel extends AbstractTableModel {

	/**
	 * Table model containing the results of IGN given a particular node.
	 * 
	 */

	private final static long serialVersionUID = 710L;

	/**
	 * Workspace that supplies the table name and runs both the SQL queries and the SAS code built
	 * here.
	 */
	private MiningWorkspace _ws;

	private final static int COLUMNS = 11;
	public final static int VARIABLE_COLUMN = 0;
	public final static int LABEL_COLUMN = 1;
	public final static int IMPORTGROUP_COLUMN = 2;
	public final static int LEVEL_COLUMN = 3;
	public final static int ROLE_COLUMN = 4;
	public final static int NEWROLE_COLUMN = 5;
	/**
	 * Instance field equal to ORIGGINI_COLUMN, the first column after the two role columns.
	 */
	public final int startingNumericColumn = 6;
	public final static int ORIGGINI_COLUMN = 6;
	public final static int ORIGINFO_COLUMN = 7;
	public final static int GINI_COLUMN = 8;
	public final static int INFOVAL_COLUMN = 9;
	public final static int OBSNUM_COLUMN = 10;

	/**
	 * Its maximum fraction digits are set from the precision passed to the constructor.
	 */
	private DecimalFormat _format = new DecimalFormat();
	/**
	 * Each instance keeps its own results table name.
	 */
	private String _tableName;
	/**
	 * Every fetched cell value in row-major order, cleared and refilled on each reload.
	 */
	private List<Object> _list = new ArrayList<Object>();
	private Vector<Object> columnHeads;
	/**
	 * Cell cache keyed as "cell_<row>_<column>", for example "cell_2_5" for the new role of the
	 * third row; its size is the number of cells, not the number of rows.
	 */
	private HashMap<String, Object> tableMap;
	private int rowCount;
	private ResultSetMetaData rsmd;
	private ResultSet rs;
	private String appType;
	/**
	 * Labels shown in both role columns; updateResults compares against translatedInput to map
	 * them back to Input or Rejected.
	 */
	private final String translatedInput = RB.getString("buttons.binning.input.txt");
	private final String translatedRejected = RB.getString("buttons.binning.rejected.txt");
	/**
	 * Limits the tempResultsSorted copy to the first createObsNum call made by this instance.
	 */
	private boolean compareDataSetCreated = false;

	/**
	 * Makes sure the results table exists before building the model: if it is missing, updateNode
	 * runs once, any failure goes to ExceptionHandler, and the check is repeated. A table that is
	 * still missing gives BinningModelNeedsRunException, and a failing constructor is rethrown as
	 * a BinningModelException carrying only its message.
	 */
	public static IgnResultsModel newInstance(final String node, final MiningWorkspace ws, final int precision,
			final String app, Component c) throws BinningModelException {
		// check to see if table global exists
		String tableName;
		try {
			tableName = ws.symget("TEMPRESULTS");
		} catch (Throwable t) {
			throw new BinningModelException(t);
		}
		if (!ws.doesTableExist(tableName)) {
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		if (!ws.doesTableExist(tableName)) {
			throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
		} else {
			try {
				return new IgnResultsModel(tableName, node, ws, precision, app, c);
			} catch (Throwable t) {
				throw new BinningModelException(t.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * The table name is read again from TEMPRESULTS; the tableName and node arguments are not
	 * kept.
	 */
	private IgnResultsModel(String tableName, String node, MiningWorkspace ws, int precision, String app, Component c)
			throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		this.appType = app;
		_format.setMaximumFractionDigits(precision);
		rs = null;
		tableMap = new HashMap<String, Object>();
		_tableName = _ws.symget("TEMPRESULTS");
		updateTableMap();
	}

	private void updateTableMap() throws PlatformException, ApplicationException, SQLException {
		// Populates the HashMap with all data from the results table
		tableMap.clear();
		_list.clear();
		// Numbering runs before the query so that obsNum holds each row's position in the
		// display_var sort.
		createObsNum();
		try {
			// The select order matches the *_COLUMN constants, so result column i is stored under
			// column index i-1.
			rs = _ws.submitSQLQuery("SELECT display_Var, _label_, importGroup, level, _role_, "
					+ " _new_role_, origgini, originfoval, _gini_, _infoval_, obsNum from " + _tableName);
			// get metadata
			columnHeads = new Vector<Object>();
			rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			// get column heads
			for (int i = 1; i <= columnCount; i++) {
				columnHeads.addElement(rsmd.getColumnName(i));
			}
			// Put into HashMap with "cell_rowCount_columnCount" as the key
			rowCount = 0;
			int columnNum = 0;
			while (rs.next()) {
				for (int i = 1; i <= columnCount; i++) {
					columnNum = i - 1;
					Object rawObj = rs.getObject(i);
					// Nulls become empty strings and other values become trimmed strings, which
					// the String casts in the other methods rely on.
					Object tmpObj = (rawObj == null) ? "" : rawObj.toString().trim();
					_list.add(tmpObj);
					String cell = "cell_" + rowCount + "_" + columnNum;
					// Role columns hold the localized label: only a value equal to INPUT, ignoring
					// case, shows as input; anything else, including an empty value, shows as
					// rejected.
					if ((columnNum != IgnResultsModel.NEWROLE_COLUMN) && (columnNum != IgnResultsModel.ROLE_COLUMN)) {
						tableMap.put(cell, tmpObj);
					} else {
						if (tmpObj.toString().trim().equalsIgnoreCase("INPUT")) {
							tableMap.put(cell, translatedInput);
						} else {
							tableMap.put(cell, translatedRejected);
						}
					}
				}
				rowCount++;
			}
		} finally {
			// The result set is closed even when reading fails; errors raised while closing are
			// ignored.
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Returns the first row whose variable matches subsetVar ignoring case, or -1. The loop bound
	 * is the cell count, so indices past the last row find no key and are skipped.
	 */
	public int searchTableMap(String subsetVar) {
		int position = -1;

		int tabSize = tableMap.size();
		for (int i = 0; i < tabSize; i++) {
			String cell = "cell_" + i + "_" + VARIABLE_COLUMN;
			String cellValue = (String) tableMap.get(cell);
			if (cellValue != null && cellValue.equalsIgnoreCase(subsetVar)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Returns null for any cell outside the loaded rows and columns.
	 */
	public Object getValueAt(int row, int col) {
		String cell = "cell_" + row + "_" + col;
		Object cellValue = tableMap.get(cell);
		return cellValue;
	}

	/**
	 * Variable names in row order; the loop runs to the cell count, and indices with no key add
	 * nothing.
	 */
	public List<String> getSubsetVars() {
		List<String> subsetVarsList = new ArrayList<String>();
		for (int row = 0; row < tableMap.size(); row++) {
			String sVar = (String) tableMap.get("cell_" + row + "_" + VARIABLE_COLUMN);
			if (sVar != null)
				subsetVarsList.add(sVar);
		}
		return subsetVarsList;
	}
	
	public String getSubsetVar(int row) {
		String cell = "cell_" + row + "_" + VARIABLE_COLUMN;
		String cellValue = (String) tableMap.get(cell);
		return cellValue;
	}

	/**
	 * Has no body, so a value committed by a table cell editor is dropped; role changes go through
	 * fillColumn instead.
	 */
	public void setValueAt(Object value, int row, int col) {

	}

	public int getColumnCount() {
		return COLUMNS;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Only the new role column accepts edits.
	 */
	public boolean isCellEditable(int row, int col) {
		if(col == NEWROLE_COLUMN) {
			return true;
		}
		return false;
	}

	/**
	 * Rewrites the table with a data step that holds one clause for each row with a new role,
	 * matching _n_ to that row's obsNum. Example: obsNum 4 with the rejected label adds if _n_=4
	 * then _new_role_='Rejected'.
	 */
	public void updateResults() {
		double tmpdob = 0.0;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("data " + _tableName + ";\n set " + _tableName + ";");
			int offset = 0;
			// update new role
			for (int i = 0; i < tableMap.size(); i++) {
				String cell = "cell_" + i + "_" + IgnResultsModel.NEWROLE_COLUMN;
				String temp = (String) tableMap.get(cell);
				if (temp != null) {
					if (temp.equalsIgnoreCase(translatedInput)) {
						temp = "Input";
					} else {
						temp = "Rejected";
					}
				}
				// get obsNum
				String obscell = "cell_" + i + "_" + IgnResultsModel.OBSNUM_COLUMN;
				Object tmpobs = tableMap.get(obscell);
				if (tmpobs != null) {
					// obsNum is parsed as a double and truncated, so text such as 4.0 gives 4; a
					// row with no obsNum reuses the value of the previous row.
					tmpdob = Double.parseDouble(tmpobs.toString());
				}
				offset = (int) tmpdob;
				if (temp != null) {
					buf.append("\n if _n_=" + offset + " then \n _new_role_='" + temp.trim() + "';");
				}
			}
			buf.append("\n run;");
			_ws.submitSASCode(buf.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * alist holds row indices, and each clause matches _n_ to the index plus one, so row 0 becomes
	 * _n_=1. Each listed row needs a new-role cell in the map, and any exception goes to
	 * ExceptionHandler.
	 */
	public void updateResults(ArrayList alist) {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("data " + _tableName + ";\n set " + _tableName + ";");
			int offset = 0;
			for (int k = 0; k < alist.size(); k++) {
				String value = alist.get(k).toString();
				String cell = "cell_" + value + "_" + IgnResultsModel.NEWROLE_COLUMN;
				String temp = (String) tableMap.get(cell);
				if (temp.equalsIgnoreCase(translatedInput)) {
					temp = "Input";
				} else {
					temp = "Rejected";
				}
				offset = Integer.parseInt(alist.get(k).toString()) + 1;
				if (temp != null) {
					buf.append("\n if _n_=" + offset + " then \n _new_role_='" + temp.trim() + "';");
				}
			}
			buf.append("\n run;");
			_ws.submitSASCode(buf.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Sorts the table by display_var, then rewrites it with obsNum set to each row's 1-based
	 * position; on the first call it also copies the result to tempResultsSorted. Failures go to
	 * ExceptionHandler, not to the caller.
	 */
	public void createObsNum() {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("\n proc sort data= " + _tableName + ";");
			buffer.append("\n    by display_var;");
			buffer.append("\n run;");
			buffer.append("data " + _tableName + ";\n set " + _tableName + ";");
			buffer.append("\n obsNum=_n_; \nrun;");
			if(!compareDataSetCreated) {
				buffer.append("data tempResultsSorted; \n set "+_tableName+";");
				buffer.append("\n run;");
				compareDataSetCreated = true;
			}
			_ws.submitSASCode(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Sets the new-role label for each listed row, writes those rows back to the table and
	 * refreshes the view. svalue should be one of the localized labels, because any other text is
	 * saved as Rejected.
	 */
	public void fillColumn(ArrayList alist, String svalue) {
		for (int k = 0; k < alist.size(); k++) {
			String nroleCell = "cell_" + alist.get(k) + "_" + NEWROLE_COLUMN;
			tableMap.put(nroleCell, svalue);
		}
		updateResults(alist);
		this.fireTableDataChanged();
	}

	/**
	 * Single-row form of fillColumn; the boxed row index gives the same key text as the int.
	 */
	public void fillColumn(int rowNumber, String svalue) {
		ArrayList alist = new ArrayList();
		alist.add(rowNumber);
		String nroleCell = "cell_" + rowNumber + "_" + NEWROLE_COLUMN;
		tableMap.put(nroleCell, svalue);
		updateResults(alist);
		this.fireTableDataChanged();
	}

	/**
	 * Reloads from the table; on failure the error goes to ExceptionHandler and no change event is
	 * fired.
	 */
	public void reset() {
		tableMap.clear();
		try {
			updateTableMap();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		this.fireTableDataChanged();
	}

	/**
	 * Prints each new-role cell that is present to standard output.
	 */
	public void printTableMap() {
		for (int i = 0; i < tableMap.size(); i++) {
			String cell = "cell_" + i + "_" + NEWROLE_COLUMN;
			String value = (String) tableMap.get(cell);
			if (value != null) {
				System.out.println("pTM: cell=" + cell + " value=" + value);
			}
		}
	}

	/**
	 * Submits a proc print of the results table.
	 */
	public void printTable() {

		try {
			String buffer = null;
			buffer = "/* DEVON  */ \n";
			buffer += "proc print data= " + _tableName + ";\n";
			buffer += "\n run;";
			_ws.submitSASCode(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Performs the same reload as reset, but errors reach the caller.
	 */
	public void updateTable() throws PlatformException, ApplicationException, SQLException {
		// This method is called so that the updated table
		// is properly reflected in the table model.

		// Clear current HashMap
		tableMap.clear();
		updateTableMap();
		fireTableDataChanged();
	}

	/**
	 * Sets the emlib and nodeid macro variables from the workspace id and NodeAction.node. It then
	 * calls the IGN closing macro when appType is IGN, ignoring case, and the binning one
	 * otherwise, followed by %em_delMacro. appType must not be null.
	 */
	public void save() {
		try {
			String buffer = null;
			buffer = "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid=" + NodeAction.node + ";";

			if (appType.equalsIgnoreCase("IGN")) {

				buffer += "\n %ign_closeInteractive;";

			} else {

				buffer += "\n %binning_closeInteractive;";

			}

			buffer += "\n %em_delMacro;";
			_ws.submitSASCode(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Return column name
	 * 
	 * @param c
	 *            column number
	 * @return column name, a blank string if column number unknown
	 */
	public String getColumnName(final int c) {
		String b;
		switch (c) {
		case VARIABLE_COLUMN:
			b = RB.getString("labels.ign.resultstable.column0.variable.txt");
			break;
		case LABEL_COLUMN:
			b = RB.getString("labels.ign.resultstable.label.txt");
			break;
		case IMPORTGROUP_COLUMN:
			b = RB.getString("labels.ign.resultstable.importgroup.txt");
			break;
		case LEVEL_COLUMN:
			b = RB.getString("labels.ign.resultstable.column1.level.txt");
			break;
		case ROLE_COLUMN:
			b = RB.getString("labels.ign.resultstable.column4.role.txt");
			break;
		case NEWROLE_COLUMN:
			b = RB.getString("labels.ign.resultstable.column5.newrole.txt");
			break;
		case ORIGGINI_COLUMN:
			b = RB.getString("labels.ign.resultstable.column6.origini.txt");
			break;
		case ORIGINFO_COLUMN:
			b = RB.getString("labels.ign.resultstable.column7.origininfo.txt");
			break;
		case GINI_COLUMN:
			b = RB.getString("labels.ign.resultstable.column2.gini.txt");
			break;
		case INFOVAL_COLUMN:
			b = RB.getString("labels.ign.resultstable.column3.infoval.txt");
			break;
		case OBSNUM_COLUMN:
			b = RB.getString("labels.ign.resultstable.column8.obsnum.txt");
			break;
		default:
			b = " ";
		}
		return b;
	}

	/**
	 * Delegates to close(false), printing rather than rethrowing any BinningModelException.
	 */
	public void close() {
		try {
			close(false);
		} catch (BinningModelException e) {
			e.printStackTrace();
		}
	}

	public void close(final boolean save) throws BinningModelException {
	}

}
