/*
 * Loads one variable's binning statistics from a SAS table into a Swing table model for display.
 * newInstance reads the table name from the tempcoarse macro variable, makes sure the table exists
 * and then builds the model, which loads its rows at once. Each load first rewrites the table with
 * an obsNum column, then runs an SQL query filtered on DISPLAY_VAR and copies every value into a
 * map keyed by row and column. The table name is static, so all instances share the value last
 * read. save submits the closing macros to the SAS session.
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
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Grid of one variable's rows from the SAS table named by "tempcoarse", filtered on DISPLAY_VAR =
 * subsetVar.
 */
public class BinningStatsModel extends AbstractTableModel 
{
	private static Logger logger = 
		Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	private String _node;
	private MiningWorkspace _ws;
	private SASWorkspace sasws;
	
	/**
	 * Seven columns are reported but the query returns six, so column 5 is never loaded and always
	 * reads null.
	 */
	private final static int COLUMNS = 7;

	private final static int LABEL_COLUMN     = 0;
	private final static int GROUP_COLUMN     = 1;
	private final static int EVENTCOUNT_COLUMN = 2;
	private final static int NONEVENTCOUNT_COLUMN = 3;
	private final static int GROUPRESPRATE_COLUMN = 4;
	public final static int DISPLAYWOE_COLUMN = 5;
	public final static int OBSNUM_COLUMN = 6;

	private DecimalFormat _format = new DecimalFormat();
	/**
	 * Overwritten by every newInstance call and every constructor, so all instances read the same
	 * table name.
	 */
	private static String _tableName;
	/**
	 * Holds every loaded value in row-major order and is cleared at the start of each load.
	 */
	private List _list = new ArrayList();
	private Component _component;

	private Vector columnHeads;
	/**
	 * Keys are "cell_<row>_<col>", zero-based; absent keys read as null.
	 */
	private HashMap tableMap;
    private int rowCount;
    private ResultSetMetaData rsmd; 
    private ResultSet rs;

    private String subsetVar;
	
	
	/**
	 * Reading the macro variable fails with BinningModelException; a table that is still missing
	 * after one node update fails with BinningModelNeedsRunException.
	 */
	public static BinningStatsModel newInstance(String node, 
			MiningWorkspace ws, int precision, Component c, String subsetVar)
			throws BinningModelException {
		
       // The table name is read again on every call. The node is updated at most once before a run
       // is reported as needed.
       try {
    	  _tableName = Main.getActiveProject().getSASWorkspace().symget(
					"tempcoarse"); 
    	  logger.finest("BSTATSModel: newInstance:  name from macro varaibe:"+_tableName);
        }
       catch ( Throwable t){
           throw new BinningModelException(t);
       }

		// A failed update is handled here and not rethrown, so the second existence check alone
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
			// Any construction failure, including SQL errors from the first load, is rethrown with
			// only its localized message.
			return new BinningStatsModel(_tableName, node, ws,
					precision, c, subsetVar);
		} catch (Throwable t) {
			throw new BinningModelException(t.getLocalizedMessage());
		}

	}

	
	
	/**
	 * Reads the macro variable again, so the static name reflects its value at construction, and
	 * then loads the rows immediately.
	 */
	private BinningStatsModel(String tableName, String node,
							  MiningWorkspace ws, int precision,
							  Component c, String sVar) throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		_node = node;
		_component = c;
		
		// For example, a precision of 2 formats 1.23456 as 1.23.
		_format.setMaximumFractionDigits(precision);
		subsetVar=sVar;	    
	    rs=null;
	    tableMap = new HashMap();
		sasws  = Main.getActiveProject().getSASWorkspace();

		_tableName = sasws.symget("tempcoarse");

		updateTableMap();
	}
	
	public void setSubsetVar(String sv){
		subsetVar=sv;
		
	}

	/**
	 * tableMap is not cleared here, so callers clear it first; a new instance starts with an empty
	 * map.
	 */
	public void updateTableMap() throws PlatformException, ApplicationException, SQLException {

			// obsNum must exist before the SELECT names it.
			createObsNum();
			_list.clear();
		try {
			logger.finest("BSTATSModel: TRY BLOCK:  _tableName="+_tableName);
			
			// String.valueOf turns a null subsetVar into the literal text null, and doubled quotes
			// keep the value inside the SQL literal.
			rs = SQL.executeQuery(_ws.getProject().getSASWorkspace()
					.getDBConnection(),
						"SELECT _label_, _group_,  eventCount, nonEventCount, groupresprate, obsNum from "+_tableName+ " where DISPLAY_VAR='"+String.valueOf(subsetVar).replace("'", "''")+"'");

		    columnHeads = new Vector();	
		      rsmd = rs.getMetaData ();
		      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
		        columnHeads.addElement (rsmd.getColumnName(i));
		      }

		      rowCount = 0;
		      int columnNum=0;
		      while (rs.next()) {
		          for (int i = 1; i <= rsmd.getColumnCount(); i++) {
		        	// Selected columns 1 to 5 map to columns 0 to 4, but obsNum, the sixth, maps
		        	// to 6 rather than 5. For example, row 2's obsNum is stored under cell_2_6.
		        	columnNum = "obsNum".equalsIgnoreCase(rsmd.getColumnName(i)) ? OBSNUM_COLUMN : i-1;		        	  	  
		        	_list.add (rs.getObject(i));		        	
		        	String cell = "cell_"+rowCount+"_"+columnNum;
		        	// Values are stored as read, with no translation.
		        	tableMap.put(cell,rs.getObject(i));
		                  
		  	      }
			        rowCount++;
			   }

		      }
		finally {
			// Close errors are ignored, so a load that succeeded is not undone by a failed close.
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) {
				}
			}
		
		}

	}

	/**
	 * No sort here, so obsNum follows the table's current row order.
	 */
	public void createObsNum(){
		String buffer = null;
		try{

			// The data step rewrites the table in place. If it fails, the error is handled and the
			// caller goes on to query the table anyway.
			buffer = "data "+_tableName+";\n set "+_tableName+";";
            buffer+="\n obsNum=_n_; \nrun;";
    	    sasws.submit(buffer);
		}catch (Exception re){
			ExceptionHandler.handle(re);
		}

	}
	/**
	 * Rows at or beyond rowCount and column 5 return null.
	 */
	public Object getValueAt(int row, int col) {
		String cell = "cell_"+row+"_"+col;		
		return tableMap.get(cell);
	}

	/**
	 * Headers come from the resource bundle except OBSNUM; any other index gets a single space.
	 */
	public String getColumnName(int c) {
		switch (c) {		
		case LABEL_COLUMN:   return RB.getString("labels.binning.label.txt");
		case GROUP_COLUMN: return RB.getString("labels.binning.group.txt");
		case EVENTCOUNT_COLUMN: return RB.getString("labels.binning.eventcount.txt");
		case NONEVENTCOUNT_COLUMN: return RB.getString("labels.binning.noneventcount.txt");
		case GROUPRESPRATE_COLUMN: return RB.getString("labels.binning.groupeventrate.txt");
		case DISPLAYWOE_COLUMN: return RB.getString("labels.binning.displaywoe.txt");
		case OBSNUM_COLUMN: return "OBSNUM";
		default: return " ";
		}
	}

	/**
	 * Filters by the subsetVar field, which is set through setSubsetVar or the constructor.
	 */
	public void updateTable(String subsetVar) throws PlatformException, ApplicationException, SQLException {
		// Clearing first means a shorter result leaves no cells from an earlier load.
		tableMap.clear();
		updateTableMap();
		this.fireTableDataChanged();
	}

	
	/**
	 * Stores the value and refreshes the whole grid. isCellEditable allows no cell, so only direct
	 * calls reach this.
	 */
	public void setValueAt(Object value, int row, int col) 
	{
		String cell = "cell_"+row+"_"+col;
		tableMap.put(cell,value);
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return COLUMNS;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Every branch returns false, so no cell can be edited from the grid.
	 */
	public boolean isCellEditable(int row, int col) 
	{
		if (row ==0 ){
			return false;
		}
		return false;
	}
	
	/**
	 * Only repaints. The map is not reloaded from the table.
	 */
	public void updateCourseDetail(){
		logger.finest("BSTATSModel:  updateCourseDetail called.....");
		this.fireTableDataChanged();
	}

	
	/**
	 * Always closes through the binning macro, whatever the application type.
	 */
	public void save()  {
		 logger.finest("BSTATSModel:  save called.....");
         String buffer = null;
		try {
			// emlib comes from the workspace id and nodeid from the static NodeAction.node; both
			// are set before the macros that follow.
			buffer = "%let emlib="+_ws.getId()+";";
            buffer+="\n %let nodeid="+NodeAction.node+";";
            buffer+="\n %binning_closeInteractive;";
            buffer+="\n %em_delMacro;";
			sasws.submit(buffer);
			
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
     
		return;
	}



	/**
	 * close(false) has an empty body, so this call has no effect.
	 */
	public void close() {
		try {
			close(false);
		} catch (BinningModelException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Reloads from the table. On failure, the error is handled and no change event is fired.
	 */
	public void reset() {
		tableMap.clear();
		try{
		updateTableMap();
		}catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
		}



	public void close(boolean save) throws BinningModelException {
		
	}

}
