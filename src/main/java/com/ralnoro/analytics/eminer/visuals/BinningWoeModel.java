/*
 * A Swing table model that shows the rows of a SAS work table whose name is read from the macro
 * variable tempwoedata, filtered by DISPLAY_VAR, and writes manual WOE edits back to that table by
 * submitting DATA steps. newInstance resolves the table, runs the node when the table is missing,
 * and fails with a needs-run exception if it still does not exist. updateTableMap first numbers
 * the observations into obsNum, then queries the table and caches every cell in tableMap under
 * keys "cell_<row>_<col>", which getValueAt reads. setValueAt checks a manual WOE entry and stores
 * it, then updateCourseDetail rewrites the matching observation, which it finds through the cached
 * obsNum.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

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
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class BinningWoeModel extends AbstractTableModel {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	private MiningWorkspace _ws;
	private SASWorkspace sasws;

	//Columns of the tempWoeData table
	private static final int COLUMNS = 9;
	/**
	 * These indexes follow the column order of the SELECT in updateTableMap, so the cell keys and
	 * getColumnName depend on that order.
	 */
	private static final int LABEL_COLUMN = 0;
	private static final int GROUP_COLUMN = 1;
	public static final int CALCWOE_COLUMN = 2;
	public static final int MANUALWOE_COLUMN = 3;
	private static final int EVENTCOUNT_COLUMN = 4;
	private static final int NONEVENTCOUNT_COLUMN = 5;
	private static final int GROUPRESPRATE_COLUMN = 6;
	public static final int DISPLAYWOE_COLUMN = 7;
	public static final int OBSNUM_COLUMN = 8;

	private DecimalFormat _format = new DecimalFormat();
	
	/**
	 * Static, so every instance shares it; newInstance and each constructor overwrite it from the
	 * tempwoedata macro variable.
	 */
	private static String _tableName;

	private List _list = new ArrayList();
	private Vector columnHeads;

	/**
	 * Holds raw JDBC values keyed "cell_<row>_<col>" with zero-based indexes; setValueAt replaces
	 * entries with the edited objects.
	 */
	private HashMap tableMap;
	private HashMap summ;
	private HashMap resultsMap;
	private HashMap tempStatsMap;
	private int rowCount;
	private ResultSetMetaData rsmd;
	private ResultSet rs;
	private String subsetVar;
	/**
	 * Row last passed to setValueAt; updateCourseDetail reads this row's obsNum to find the
	 * observation to rewrite.
	 */
	private int updateRow;
	private BinningDetailModel bdm;
	public static final int GINI_COLUMN = 5; 
	public static final int ROLE_COLUMN = 2;

	/**
	 * Reading the table name can fail, and that failure is wrapped in BinningModelException.
	 * Errors from updateNode are only reported, so the second existence check decides whether the
	 * caller must run the node first.
	 */
	public static BinningWoeModel newInstance( String node, MiningWorkspace ws, int precision, Component c, String subsetVar, BinningDetailModel bdm ) throws BinningModelException {
		try {
			_tableName = Main.getActiveProject().getSASWorkspace().symget("tempwoedata");
		}
		catch ( Throwable t ) {
			throw new BinningModelException( t );
		}

		if ( !VisualUtilities.existsTable( _tableName ) ) {
			try {
				ws.updateNode( node );
			}
			catch ( Throwable t ) {
				ExceptionHandler.handle( t );
			}
		}

		if ( !VisualUtilities.existsTable( _tableName ) ) {
			throw new BinningModelNeedsRunException( RB.getString( "messages.needrun.txt" ) );
		}

		try {
			return new BinningWoeModel(_tableName, node, ws, precision, c, subsetVar, bdm);
		} catch ( Throwable t ) {
			throw new BinningModelException( t.getLocalizedMessage() );
		}	
	}

	/**
	 * Loads the data at once; newInstance wraps any failure here, keeping only its message.
	 */
	private BinningWoeModel( String tableName, String node, MiningWorkspace ws, int precision, Component c, String sVar, BinningDetailModel m_bdm ) throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		_format.setMaximumFractionDigits( precision );
		subsetVar = sVar;
		rs = null;
		tableMap = new HashMap();
		sasws = Main.getActiveProject().getSASWorkspace();
		_tableName = sasws.symget("tempwoedata");
		bdm = m_bdm;
		updateTableMap();
	}
	
	public void setSubsetVar(String sv)
	{
		subsetVar = sv;
	}

	/**
	 * Rewrites obsNum before querying so that it matches the current observation order. Only keys
	 * for rows read in this call are overwritten, so updateTable and reset clear tableMap first.
	 */
	public void updateTableMap() throws PlatformException, ApplicationException, SQLException {
		createObsNum();
		_list.clear();
		
		// The query selects the nine columns in the order of the *_COLUMN constants. A null
		// subsetVar is concatenated as the text null, so the filter becomes DISPLAY_VAR='null'.
		try {
			// Get the result set
			logger.finest("BWM: TRY BLOCK:  _tableName=" + _tableName);
			// single quotes in the subset value are doubled so they stay inside the literal
			rs = SQL.executeQuery( _ws.getProject().getSASWorkspace().getDBConnection(), "SELECT _label_, _group_,  calculatedWOE, manualWOE, eventCount, nonEventCount, groupresprate, displayWOE, obsNum from " + _tableName + " where DISPLAY_VAR='" + ( subsetVar == null ? null : subsetVar.replace( "'", "''" ) ) + "'" );

			// Create heading vector
			columnHeads = new Vector();

			rsmd = rs.getMetaData();

			// Add columns to vector
			for ( int i = 1; i <= rsmd.getColumnCount(); i++ ) {
				columnHeads.addElement( rsmd.getColumnName( i ) );
			}

			// Example: the value at JDBC column 3 of the second row is stored under cell_1_2.
			rowCount = 0;
			int columnNum = 0;
			while ( rs.next() ) {
				for ( int i = 1; i <= rsmd.getColumnCount(); i++ ) {
					// JDBC columns start at 1, while the cell keys start at 0.
					columnNum = i - 1;
					_list.add( rs.getObject( i ) );
					String cell = "cell_" + rowCount + "_" + columnNum;
					tableMap.put( cell, rs.getObject( i ) );
				}

				rowCount++;
			}
		}
		finally {
			// Errors while closing are swallowed, and rsmd is cleared only when the close
			// succeeds.
			if ( rs != null ) {
				try {
					rs.close();
					rsmd = null;
				}
				catch ( Throwable t ) {
				}
			}
		}
	}
	
	/**
	 * Sums (column 5 − column 4) × column 3 over the rows of the detail model's temp stats and
	 * prints the total, which is neither stored nor returned. For example, 0.3, 0.2 and 0.5 add
	 * 0.05. A missing key throws NullPointerException, and text that is not a number throws
	 * NumberFormatException.
	 */
	public void updateOnWOEChange()
	{
		//Use this to recalculate infoValue when user changes WOE
		double _new_infoval_ = 0.0;
		tempStatsMap = bdm.getTempStatsMap();
		int tempStatsRowCount = bdm.getTempStatsRowCount();
		 
		for(int i=0;i<tempStatsRowCount;i++)
		{
			String eccell = "cell_"+i+"_"+1;
			String nonec = "cell_"+i+"_"+2;
			String snrespper = "cell_"+i+"_"+5;
			String srespper = "cell_"+i+"_"+4;
			String swtev = "cell_"+i+"_"+3;
			
			double eventCount = getTStatsValue(eccell);
			double nonEventCount = getTStatsValue(nonec);
			double nrespper = getTStatsValue(snrespper);
			double respper = getTStatsValue(srespper);
			double wtev = getTStatsValue(swtev);
			System.out.println("WOE: i="+i+" eventCount="+eventCount+" nonEventCount="+nonEventCount);
			if(nonEventCount == 0.0 && eventCount == 0.0)
			{
				_new_infoval_ += (nrespper-respper) * wtev;
			}
			else
			{
				_new_infoval_ += (nrespper-respper) * wtev;
			}
		}
		
		System.out.println("_new_infoval_="+_new_infoval_);
	}
	
	private double getSumm(String tmpcell)
	{
		double rvalue = Double.parseDouble(summ.get(tmpcell).toString());
		return rvalue;
	}
	
	private double getResultsValue(String tmpcell)
	{
		double rvalue = Double.parseDouble(resultsMap.get(tmpcell).toString());
		return rvalue;
	}
	
	private double getTStatsValue(String tmpcell)
	{
		double rvalue = Double.parseDouble(tempStatsMap.get(tmpcell).toString());
		return rvalue;
	}
	
	/**
	 * Rewrites the table onto itself with obsNum = _n_, the 1-based observation number. Failures
	 * are reported and swallowed, so updateTableMap still queries the table.
	 */
	public void createObsNum()
	{
		String buffer = null;

		try {
			buffer = "data " + _tableName + ";\n set " + _tableName + ";"; 
			buffer += "\n obsNum=_n_; \nrun;";
			sasws.submit( buffer );	
			
			
		}
		catch ( Exception re ) {
			ExceptionHandler.handle( re );
			return;
		}
	}

	/**
	 * Returns null for any row or column that the last load did not fill.
	 */
	public Object getValueAt( int row, int col ) {
		String cell = "cell_" + row + "_" + col;
		return tableMap.get( cell );
	}

	/**
	 * Headers come from resource strings rather than from the column names collected in
	 * updateTableMap; an index outside 0–8 gets a single space.
	 */
	@Override
	public String getColumnName( int c ) {
		switch ( c ) {
		case LABEL_COLUMN:
			return RB.getString( "labels.binning.label.txt" );
		case GROUP_COLUMN:
			return RB.getString( "labels.binning.group.txt" );
		case CALCWOE_COLUMN:
			return RB.getString( "labels.binning.calculatedwoe.txt" );
		case MANUALWOE_COLUMN:
			return RB.getString( "labels.binning.manualwoe.txt" );
		case EVENTCOUNT_COLUMN:
			return RB.getString( "labels.binning.eventcount.txt" );
		case NONEVENTCOUNT_COLUMN:
			return RB.getString( "labels.binning.noneventcount.txt" );
		case GROUPRESPRATE_COLUMN:
			return RB.getString( "labels.binning.groupeventrate.txt" );
		case DISPLAYWOE_COLUMN:
			return RB.getString( "labels.binning.displaywoe.txt" );
		case OBSNUM_COLUMN:
			return "OBSNUM";
		default:
			return " ";
		}
	}

	/**
	 * Replaces the filter value and reloads everything, then notifies listeners.
	 */
	public void updateTable(String subsetVar ) throws PlatformException, ApplicationException, SQLException {
		this.subsetVar = subsetVar;
		tableMap.clear();
		updateTableMap();
		fireTableDataChanged();
	}

	public void actionPerformed( ActionEvent e ) {

	}



	/**
	 * Calls updateOnWOEChange first on every edit. Clearing a non-blank cell writes SAS missing
	 * values. A blank entry over a blank cell is ignored, and text that is not a number brings up
	 * an error dialog. An entry equal to the stored number, such as "0.50" over 0.5, changes
	 * nothing.
	 */
	@Override
	public void setValueAt( Object value, int row, int col ) {
		System.out.println("WOE: setValueAt value="+value);
		updateOnWOEChange();
		boolean cellCleared = false;
		String temp = "";
		updateRow = row;
		
		String cell = "cell_" + row + "_" + col;
		if ( tableMap.get( cell ) != null ) {
			temp = tableMap.get( cell ).toString().trim();
		}

		if ( ( value.toString().trim().length() == 0 ) && ( temp.length() > 0 ) ) {
			cellCleared = true;
			tableMap.put( cell, value );
			updateCourseDetail(false, cellCleared);
			fireTableDataChanged();
			return;
		}
		else if ( ( value.toString().trim().length() == 0 ) && ( temp.length() == 0 ) ) {
			return;
		}
		else {

			// check if value. toString().trim() is a number
			if ( !isDouble( value.toString().trim() ) ) {
				// error dialog, must be numeric
				JOptionPane.showMessageDialog( null, RB.getString( "messages.binning.invalidnv.txt" ), RB.getString( "labels.binning.error.txt" ), JOptionPane.ERROR_MESSAGE );
				return;
			}
			else {
				// if value. toString().trim() is same as existing value temp, nothing to update
				double dValue = Double.parseDouble( value.toString().trim() );
				// A stored value that is not a number, such as an empty cell, skips the equality
				// check, so the new value is always written.
				if ( isDouble( temp ) ) {
					double dTemp = Double.parseDouble( temp );
					if ( dValue == dTemp ) {

						return;
					}
				}

				// value. toString().trim() and temp are different, update table
				tableMap.put( cell, value );
				updateCourseDetail(false, cellCleared);
				fireTableDataChanged();
				return;

			}

		}

	}

	@Override
	public int getColumnCount() {
		return COLUMNS;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Only the manual WOE column returns true; every other branch returns false.
	 */
	@Override
	public boolean isCellEditable( int row, int col ) {
		// only the manual WOE column is editable
		if ( col == MANUALWOE_COLUMN ) {
			return true;
		}
		else if ( row == 0 ) {
			return false;
		}
		else if (col == CALCWOE_COLUMN){
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Builds one DATA step that rewrites the table and changes only the observation whose _n_
	 * equals the row's obsNum. For example, obsNum 3.0 gives "if _n_=3 then do;". With no obsNum
	 * the offset stays 0, and that matches no observation. A blank, uncleared value adds no
	 * change. When callmacro is set, %ign_updateCourseDetail runs afterwards.
	 */
	public void updateCourseDetail( boolean callmacro, boolean cellCleared) {
		double tmpdob = 0.0;
		try {
			String buffer = null;

			buffer = "data " + _tableName + ";\n set " + _tableName + ";";
			int offset = 0;
			String cell = "cell_" + ( updateRow ) + "_" + MANUALWOE_COLUMN;
			Object temp = tableMap.get( cell );
			String obscell = "cell_" + ( updateRow ) + "_" + OBSNUM_COLUMN;
			Object tmpobs = tableMap.get( obscell );
			if ( tmpobs != null ) {
				tmpdob = Double.parseDouble( tmpobs.toString() );
			}
			// The cast drops the fraction of the double, so 3.0 becomes 3.
			offset = (int) tmpdob;
			if(cellCleared)
			{
				buffer += "\n if _n_=" + ( offset ) + " then do;";
				buffer += "\n   ManualWoe=.;";
				buffer += "\n   DisplayWoe=.;";
				buffer += "\n   updateFlag = 1;";
				buffer += "\n end;";
			}
			else if ((temp != null) && temp.toString().trim().length() > 0) {
				logger.finest( "uCD:temp=" + temp );
				
				buffer += "\n if _n_=" + ( offset ) + " then do;";
				buffer += "\n   ManualWoe=" + temp.toString().trim() + ";";
				// DisplayWoe and updateFlag change only when the new manual value differs from the
				// display value; otherwise updateFlag is set to 0.
				buffer += "\n   if manualWOE ne displayWOE then do;";
				buffer += "\n     DisplayWoe=" + temp.toString().trim() + ";";
				buffer += "\n     updateFlag = 1;";
				buffer += "\n   end;";
				buffer += "\n else do;";
				buffer += "\n    updateFlag = 0;";
				buffer += "\n    end;";
				buffer += "\n end;";
			}

			buffer += "\n run;";

			sasws.submit( buffer );

			if ( callmacro ) submitCourseDetail();

		}
		catch ( Exception re ) {
			// On failure the method returns before fireTableDataChanged, so listeners are not
			// notified.
			ExceptionHandler.handle( re );
			return;
		}

		fireTableDataChanged();
	}

	public void submitCourseDetail() {
		try {
			sasws.submit( "%ign_updateCourseDetail;" );

		}
		catch ( Exception re ) {
			ExceptionHandler.handle( re );
			return;
		}

	}

	/**
	 * Returns the first row whose column-0 label equals subsetVar, ignoring case, or -1. The loop
	 * runs up to tableMap.size(), the number of cells, so row keys past the data read null and are
	 * skipped. Labels are cast to String.
	 */
	public int searchTableMap(String subsetVar ) {
		boolean found = false;
		int position = -1;
		int i = 0;
		System.out.println("BWM: woe search tableMap.size()="+tableMap.size());
		while ( ( found == false ) && ( i < tableMap.size() ) ) {
			
			String cell = "cell_" + i + "_" + 0;
			String cellValue = (String) tableMap.get( cell );
			System.out.println("cellValue=" +cellValue+" i="+i);

			if ( cellValue != null && cellValue.equalsIgnoreCase( subsetVar ) ) {
				System.out.println("BWM: woe search FOUND i="+i);
				position = i;
				found = true;
			}

			i++;
		}

		return position;

	}

	/**
	 * Sets emlib from the workspace id and nodeid from NodeAction.node, then calls both closing
	 * macros in a single submission.
	 */
	public void save() {

		logger.finest( "BWM:  save called....." );
		String buffer = null;
		try {
			buffer = "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid=" + NodeAction.node + ";";
			buffer += "\n %ign_closeInteractive;";
			buffer += "\n %em_delMacro;";

			sasws.submit( buffer );

		}
		catch ( Exception re ) {
			ExceptionHandler.handle( re );
			return;
		}

	}

	public boolean isInteger( String ivalue ) {
		try {
			int iv = Integer.parseInt( ivalue );
			return true;
		}
		catch ( Exception e ) {
			return false;

		}

	}

	/**
	 * Any parse failure gives false, including a null argument; strings such as "1e3" or "NaN"
	 * count as numbers.
	 */
	public boolean isDouble( String dvalue ) {
		try {
			double dv = Double.parseDouble( dvalue );
			return true;
		}
		catch ( Exception e ) {
			return false;

		}

	}

	/**
	 * A BinningModelException from close(false) is printed and not rethrown.
	 */
	public void close() {
		try {
			close( false );
		}
		catch ( BinningModelException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads using the current subsetVar; on error it reports and returns without notifying
	 * listeners.
	 */
	public void reset()
	{
		tableMap.clear();
		try
		{
			updateTableMap();
		}
		catch ( Exception re ) {
			ExceptionHandler.handle( re );
			return;
		}
		fireTableDataChanged();
	}

	public void close( boolean save ) throws BinningModelException {
	}
}
