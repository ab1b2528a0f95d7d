/*
 * Table model for a binning results table held in a SAS workspace, whose name is read from the
 * macro variable "tempresults". newInstance resolves that name, asks the workspace to update the
 * node if the table is missing, then constructs the model. Loading first submits SAS code that
 * sorts the table and numbers its rows. It then reads them by SQL into tableMap under keys
 * "cell_row_col", showing the role columns as localized text. Role changes go through fillColumn,
 * which updates the map and submits a data step setting _new_role_ by row number. save submits
 * closing macros chosen by the application type.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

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

public class BinningResultsModel extends AbstractTableModel {

	private MiningWorkspace _ws;

	private SASWorkspace sasws;

	/**
	 * getColumnCount reports 7, so OBSNUM_COLUMN (7) is loaded into tableMap but never shown.
	 */
	private  final static int COLUMNS = 7;

	public final static int VARIABLE_COLUMN = 0;

	public final static int LABEL_COLUMN = 1;

	public final static int LEVEL_COLUMN = 2;

	public final static int ROLE_COLUMN = 3;

	public final static int NEWROLE_COLUMN = 4;

	public final int startingNumericColumn = 5;

	public final static int ORIGGINI_COLUMN = 5;

	public final static int GINI_COLUMN = 6;

	public final static int OBSNUM_COLUMN = 7;

	private DecimalFormat _format = new DecimalFormat();

	/**
	 * Static, so every instance shares the name most recently read by newInstance or the
	 * constructor.
	 */
	private static String _tableName;

	private List _list = new ArrayList();

	private Vector columnHeads;

	private HashMap tableMap;

	private int rowCount;

	private ResultSetMetaData rsmd;

	private ResultSet rs;
	
	private String appType;

	// localized display texts for the role values
	private final String translatedInput = RB.getString("buttons.binning.input.txt");
	private final String translatedRejected = RB.getString("buttons.binning.rejected.txt");

	private boolean compareDataSetCreated = false;

	public static BinningResultsModel newInstance(String node,
			MiningWorkspace ws, int precision, String app, Component c)
			throws BinningModelException {

		try {
			_tableName = Main.getActiveProject().getSASWorkspace().symget(
					"tempresults");
		} catch (Throwable t) {
			throw new BinningModelException(t);
		}
		// Failures updating the node are handled here rather than thrown, so the recheck below
		// decides the outcome.
		if (!VisualUtilities.existsTable(_tableName))
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		if (!VisualUtilities.existsTable(_tableName)) {
			throw new BinningModelNeedsRunException(RB
					.getString("messages.needrun.txt"));
		}

		try {
			return new BinningResultsModel(_tableName, node, ws, 
					precision, app, c);
		} catch (Throwable t) {
			// Only the localized message of the failure is carried into the new exception.
			throw new BinningModelException(t.getLocalizedMessage());
		}

	}

	private BinningResultsModel(String tableName, String node,
			MiningWorkspace ws, int precision, String app, Component c)
			throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		appType = app;
		_format.setMaximumFractionDigits(precision);

		rs = null;
		sasws = Main.getActiveProject().getSASWorkspace();
		tableMap = new HashMap();
		_tableName = sasws.symget("tempresults");

		updateTableMap();
	}

	private void updateTableMap() throws PlatformException,
			ApplicationException, SQLException {

		tableMap.clear();
		_list.clear();
		// This submitted step creates the obsNum column that the SELECT below names.
		createObsNum();

		try {
			rs = SQL
					.executeQuery(
							_ws.getProject().getSASWorkspace()
									.getDBConnection(),
							"SELECT display_Var,_label_, level, _role_,  _new_role_, origgini, _gini_,  obsNum from "
									+ _tableName);

			columnHeads = new Vector();
			rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));
			}

			rowCount = 0;
			int columnNum = 0;
			while (rs.next()) {
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i - 1;
					// _list collects every raw value in row-major order.
					_list.add(rs.getObject(i));
					// Keys use a 0-based column: JDBC column 5 of row 2 becomes "cell_2_4".
					String cell = "cell_" + rowCount + "_" + columnNum;
					// role columns are shown with their localized texts
					Object rawObj = rs.getObject(i);
					Object tmpObj = rawObj == null ? "" : rawObj.toString().trim(); 
					// In ROLE_COLUMN and NEWROLE_COLUMN, "input" in any case becomes
					// translatedInput; any other value, including null (stored as ""), becomes
					// translatedRejected.
					if (columnNum == 4 || columnNum == 3) {
						if (tmpObj.toString().trim().equalsIgnoreCase("INPUT") )
							tableMap.put(cell, translatedInput);
						else
							tableMap.put(cell, translatedRejected);						
					} else
						tableMap.put(cell, tmpObj);
				}
				rowCount++;
			}

		} finally {
			if (rs != null) {
				try {
					// Errors while closing are swallowed so they never hide an earlier failure.
					rs.close();
				} catch (Throwable t) {
				}
			}

		}

	}

	public int searchTableMap(String subsetVar) {
		boolean found = false;
		int position = -1;
		// tableMap.size() counts cells (8 per row), not rows; indices past the last row give null
		// and are skipped. The result is the first matching row, or -1.
		for (int i = 0; (!found) && (i < tableMap.size()); i++) {
			String cell = "cell_" + i + "_" + 0;
			String cellValue = (String) tableMap.get(cell);
			if (cellValue != null && cellValue.equalsIgnoreCase(subsetVar)) {
				System.out.println("BRM: search FOUND i=" + i);
				position = i;
				found = true;
			}
		}
		return position;
	}

	public Object getValueAt(int row, int col) {
		String cell = "cell_" + row + "_" + col;
		// Returns null for any row or column not loaded.
		Object cellValue = tableMap.get(cell);
		return cellValue;
	}

	public String getSubsetVar(int row) {
		String cell = "cell_" + row + "_" + 0;
		String cellValue = (String) tableMap.get(cell);
		return cellValue;
	}

	/**
	 * Ignores the value; NEWROLE_COLUMN changes only through fillColumn.
	 */
	public void setValueAt(Object value, int row, int col) {
	}

	public int getColumnCount() {
		return COLUMNS;
	}

	public int getRowCount() {
		return rowCount;
	}

	public boolean isCellEditable(int row, int col) {

		if (col == NEWROLE_COLUMN) {
			return true;
		}

		return false;
	}

	public void updateResults() {
		double tmpdob = 0;
		try {
			String buffer = null;
			buffer = "data " + _tableName + ";\n set " + _tableName + ";";
			int offset = 0;

			// For each row with a new-role cell, maps the localized text back to Input or Rejected
			// and targets the row's obsNum. Example: obsNum 1 with translatedInput adds "if _n_=1
			// then _new_role_='Input';".
			for (int i = 0; i < tableMap.size(); i++) {
				String cell = "cell_" + i + "_" + NEWROLE_COLUMN;
				String temp = (String) tableMap.get(cell);
				if (temp != null) {
					if (temp.equalsIgnoreCase(translatedInput))
						temp = "Input";
					else
						temp = "Rejected";
				}

				String obscell = "cell_" + i + "_" + OBSNUM_COLUMN;
				Object tmpobs = tableMap.get(obscell);
				if (tmpobs != null) {
					tmpdob = Double.parseDouble(tmpobs.toString());

				}
				offset = (int) tmpdob;
				if (temp != null)
					buffer += "\n if _n_=" + offset + " then \n _new_role_='"
							+ temp.trim() + "';";

			}

			buffer += "\n run;";
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}

	public void updateResults(ArrayList alist) {
		try {
			String buffer = null;

			buffer = "data " + _tableName + ";\n set " + _tableName + ";";
			int offset = 0;

			for (int k = 0; k < alist.size(); k++) {
				String value = alist.get(k).toString();
				String cell = "cell_" + value + "_" + NEWROLE_COLUMN;
				String temp = (String) tableMap.get(cell);
				// map the localized text back to the role value
				if (temp.equalsIgnoreCase(translatedInput))
					temp = "Input";
				else
					temp = "Rejected";

				// Row index plus one is used as _n_, so row 3 targets _n_=4.
				offset = Integer.parseInt(alist.get(k).toString()) + 1;

				if (temp != null)
					buffer += "\n if _n_=" + offset + " then \n _new_role_='"
							+ temp.trim() + "';";

			}

			buffer += "\n run;";
			sasws.submit(buffer);

		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}
	
	/* obsNum is an ordinal number, assigned after sorting the data set by
	 * variable, that lets new role selections refer back to their rows.
	 */
	public void createObsNum() {

		StringBuilder buffer = new StringBuilder();
		try {
			
			// After sorting by display_var, obsNum=_n_ gives each row its 1-based sorted position.
			buffer.append("\n proc sort data= " + _tableName
					+ ";");
			buffer.append("\n    by display_var;");
			buffer.append("\n run;");
			buffer.append("data " + _tableName + ";\n set " + _tableName
					+ ";");
			buffer.append("\n obsNum=_n_; \nrun;");
			// copy of the sorted table, made only once

			if (!compareDataSetCreated) {
				buffer.append("data tempResultsSorted; \n set "
						+ _tableName + ";");
				buffer.append("\n run;");
				compareDataSetCreated = true;
			}

			sasws.submit(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}

	public void fillColumn(ArrayList alist, String svalue) {

		for (int k = 0; k < alist.size(); k++) {
			String nroleCell = "cell_" + alist.get(k) + "_" + NEWROLE_COLUMN;
			// svalue should match translatedInput to mean Input, because updateResults turns any
			// other text into Rejected.
			tableMap.put(nroleCell, svalue);
		}
		updateResults(alist);
		this.fireTableDataChanged();
	}

	public void reset() {

		tableMap.clear();

		try {
			updateTableMap();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			// On failure, returns without firing a change event.
			return;
		}
		fireTableDataChanged();
	}
	
	/**
	 * Prints the non-null new-role cells to standard output.
	 */
	public void printTableMap(){
		for (int i =0; i<tableMap.size(); i++ ){
			String cell = "cell_"+i+"_"+NEWROLE_COLUMN;
			String value = (String)tableMap.get(cell);
			if (value !=null )
				System.out.println("pTM: cell="+cell+" value="+value);
				
		}
	}
	
	public void printTable (){

		try {
			String buffer = null;

			buffer = "/* NORBERT  */ \n";
			// Submits a print of the results table to the SAS workspace.
			buffer += "proc print data= " + _tableName
					+ ";\n";

			buffer += "\n run;";
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
		
		
	}

	// refresh the table model
	public void updateTable() throws PlatformException, ApplicationException,
			SQLException {
		// Unlike reset, this lets loading exceptions reach the caller.
		tableMap.clear();
		updateTableMap();
		this.fireTableDataChanged();
	}

	public void save() {
		try {
			String buffer = null;
			buffer = "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid=" + NodeAction.node + ";";
			// "IGN" in any case selects the ign closing macro; any other type selects the binning
			// one.
			if (appType.equalsIgnoreCase("IGN"))
				buffer += "\n %ign_closeInteractive;";
			else
				buffer += "\n %binning_closeInteractive;";
			buffer += "\n %em_delMacro;";
			sasws.submit(buffer);

		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

		return;
	}

	public String getColumnName(int c) {
		switch (c) {
		case VARIABLE_COLUMN:
			return RB.getString("labels.binning.variable.txt");
		case LABEL_COLUMN:
			return RB.getString("labels.binning.label.txt");
		case LEVEL_COLUMN:
			return RB.getString("labels.binning.level.txt");
		case ROLE_COLUMN:
			return RB.getString("labels.binning.erole.txt");
		case NEWROLE_COLUMN:
			return RB.getString("labels.binning.newrole.txt");
		case ORIGGINI_COLUMN:
			return RB.getString("labels.binning.originalgini.txt");
		case GINI_COLUMN:
			return RB.getString("labels.binning.gini.txt");
		case OBSNUM_COLUMN:
			// Only this header is a fixed string; unknown indices get a single space.
			return "OBSNUM";
		default:
			return " ";
		}
	}

	public void close() {
		try {
			// Errors are printed, not rethrown.
			close(false);
		} catch (BinningModelException e) {
			e.printStackTrace();
		}
	}

	public void close(boolean save) throws BinningModelException {
	}

}
