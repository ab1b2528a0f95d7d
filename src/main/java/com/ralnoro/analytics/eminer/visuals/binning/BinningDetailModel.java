/*
 * Backs an editable Swing table with the fine-detail binning rows of one variable. Those rows live
 * in a SAS table whose name comes from the workspace macro variable TEMPFINEDETAILDATA.
 * updateTableMap prepares that table with a data step and sort when needed, then queries the rows
 * for subsetVar into tableMap, keyed "cell_<row>_<col>", and mirrors column 1 into groupMap. The
 * fill, merge and edit methods renumber groups in memory and record the touched rows in an int
 * array. updateServerData then writes the new groups back by obsNum, and updateTable reloads the
 * sorted result. Many scratch fields (currentGrpCell, aboveGrpValue, row, lastRow, crcnt) are
 * shared between methods, so getChangeRows must reset crcnt before each fill.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Cells hold either objects straight from the query or Strings written by edits such as "3.0".
 * Numeric reads go through getTMvalue, which parses toString() and so accepts both.
 */
public class BinningDetailModel extends AbstractTableModel {

	private static final long serialVersionUID = 710L;

    private static Logger logger = Logger.getLogger(BinningDetailModel.class);   
    /**
     * Workspace used for every SAS submission, SQL query and macro variable read or write made by
     * this model.
     */
    private MiningWorkspace _ws;

    // Column constants;
    private static final int COLUMNS = 11;
    /**
     * These indices follow the SELECT order in updateTableMap: value, _group_, ub, newgroup,
     * eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum, then codeFlag at 11 when
     * it is selected.
     */
    public static final int VALUE_COLUMN = 0;
    public static final int GROUP_COLUMN = 1;
    public static final int UB_COLUMN = 2;
    public static final int NEWGROUP_COLUMN = 3;
    public static final int EVENTCOUNT_COLUMN = 4;
    public static final int NONEVENTCOUNT_COLUMN = 5;
    public static final int TOTAL_COLUMN = 6;
    public static final int EVENTRATE_COLUMN = 7;
    public static final int WOE_COLUMN = 8;
    public static final int BINFLAG_COLUMN = 9;
    public static final int OBSNUM_COLUMN = 10;
    public static final int CODEFLAG_COLUMN = 11;
    /**
     * The constants from here down share numbers with the ones above (11, 3 and 7), so they cannot
     * be told apart by value, and none of them is read in this class.
     */
    public static final int GROUPRESPRATE_COLUMN =11;
    public static final int GROUPNONRESPRATE_COLUMN =12;
    public static final int INFOVAL_COLUMN =13;
    public static final int GINI_COLUMN =14;
    public static final int ROLE_COLUMN = 15;
    public static final int MANUALWOE_COLUMN = 3;
    public static final int DISPLAYWOE_COLUMN = 7;
    /**
     * Its maximum fraction digits are set from the precision passed to the constructor.
     */
    private DecimalFormat _format = new DecimalFormat();

    // Name of the table that is expected to exist
    private static String _tableName;
    
  

    // Container for the column names.	
    private Vector<String> columnHeads;
    /**
     * Display variable names read from the results table by getComboBoxValues; the first non-blank
     * one becomes the initial subsetVar.
     */
    private Vector cbItems;
    /**
     * Group choices built by makeGrpVector, running from minGrp to maxGrp plus one extra slot for
     * a new group.
     */
    private Vector grpItems;
    /**
     * Its size counts cells, not rows. Loops that use tableMap.size() as a row bound therefore run
     * past the last row, and they rely on missing keys returning null to skip those extra indices.
     */
    private HashMap<String, Object> tableMap;
    /**
     * Keyed "cell_<row>" and holding the row's group. Each fill method updates it together with
     * column 1, and getCells reads it.
     */
    private HashMap<String, Object> groupMap;

    /**
     * Number of rows loaded for subsetVar by the last updateTableMap; it is set to 0 when the
     * preparatory SAS step fails.
     */
    private int rowCount;
    public int resultsRowCount;
    /**
     * DISPLAY_VAR value whose rows are shown; every query and data step filter in this class uses
     * it.
     */
    public String subsetVar;

    private ResultSetMetaData rsmd;
    /**
     * Sorted distinct lower bounds plus the final upper bound, rebuilt by getHistogramBins.
     */
    private ArrayList<Double> histList = new ArrayList<Double>();

    /**
     * Holds the string "true" or "false" from the ISORDINAL macro variable. setValueAt calls
     * equalsIgnoreCase on it, so isOrdinalOrNominal or getBinFlag must have set it first.
     */
    private String isOrdinal;
    /**
     * The proclevel of subsetVar from the results table, compared against ORDINAL, NOMINAL and
     * BINARY.
     */
    private String varLevel;
    /**
     * Last column 11 value read by getSpecialCodeFlag.
     */
    private String specialCodeFlag;
    /**
     * Stays "0" unless getBinFlag finds a codeflag = 1 row for the variable; getCodeFlag maps any
     * other string to 1.
     */
    private String codeFlag = "0";
    /**
     * Set by isOrdinalOrNominal. It makes updateServerData sort by sortcol rather than by
     * display_var, binflag and _group_.
     */
    public boolean isOrdOrNom=false;
    

    // Fill down variables
    private ResultSet rs;
    /**
     * Range of group values seen while loading. Both start at 1 before the scan, so minGrp is at
     * most 1 and maxGrp is at least 1.
     */
    private int minGrp;
    private int maxGrp;
    /**
     * First and last selected row, recorded by the selection and menu helpers for later calls.
     */
    private int row;
    private int lastRow;
    /**
     * Scratch values shared by the group-editing methods. Each method overwrites the ones it
     * computes, so a value left by one call only carries meaning into another when that method
     * sets it first.
     */
    private String belowGrpCell=null;
    private double belowGrpValue=0;
    private String aboveGrpCell;
    private String aboveCell;
    private double aboveGrpValue;
    private String currentGrpCell;
    private double currentGrpValue;
    private double newGrpValue;
    private String newGrpCell;
    private Object tmpvalue;
    /**
     * Result of the last getMenuItems or getOrdinalMenuItems call, read through showNewGroup.
     */
    private boolean showng;
    /**
     * The ub cell (column 2) of the first selected row, captured by the menu builders; it is null
     * when that cell is empty.
     */
    private String cutoffValue=null;
    /**
     * Last binflag read by getMenuBinFlag; it holds the sentinel until the first read.
     */
    private double binflagvalue = -9999.9999;
    /**
     * Either "IGN" or "binning" (compared ignoring case). It selects the missing label, the extra
     * midpoint and codeFlag columns, and which SAS macros run.
     */
    private String appType;
    public String specialobscnt;
    /**
     * String form of the last gub found by getHistogramBins; getCutoff returns it for the last row
     * when that row's ub cell is empty.
     */
    public String varDist_maxvalue=null;
    /**
     * Set by allCellsHighlighted and moreThanOneGroup when the selection sits entirely in the
     * highest group.
     */
    public boolean allowAssignNewGroup=false;
    /**
     * When true, the next updateServerData also sorts the SAS table and then resets the flag.
     */
    private boolean sortTable = false;
    /**
     * Next free slot in the current changedRows array. getChangeRows resets it to 0, and several
     * methods shadow it with a local or parameter that is not written back.
     */
    private int crcnt;
    /**
     * Once true, updateTableMap stops renumbering obsNum. The obsNum given on the first load,
     * before the sort, then stays the key that write-backs use to find a row.
     */
    public boolean obsnumCreated = false;
    private boolean useSpecialCodes;
    public double numGrpsHighlighted;
    public String varSelMethod = null;
    public double giniCutoff = 0;
    public double infoValCutoff = 0;
    public double totalEvent = 0;
    public double totalNonEvent = 0;
    public int summCnt = 0;
    /**
     * Matched ignoring case against the trimmed value column; the constructor switches it to
     * MISSING for the binning application.
     */
    private String missingValue = "_MISSING_";
    /**
     * Set by fillOne and traverseFillDown when renumbering leaves a gap that needs a full renumber
     * pass.
     */
    boolean grpSkipped;


    

    /**
     * Reads the workspace id and the table name, then builds the model. For the IGN application it
     * first asks SAS for the positions of CODE_FLAG and BIN_FLAG in the &tempvarmappings data set.
     * If both are 0, it throws BinningPreviousVersionException with a localized message. Failures
     * while reading those values are wrapped in BinningModelException. Constructor failures are
     * wrapped using only their localized message.
     */
    public static BinningDetailModel newInstance(String node, MiningWorkspace ws, int precision, String app, boolean useCodes, Component c)
    		throws BinningModelException, BinningPreviousVersionException {
    	String wslib=null;
        try{
        	wslib = ws.getId();
            // _tableName is static, so every instance shares the last name read here or in the
            // constructor.
            _tableName = ws.symget("TEMPFINEDETAILDATA");
            logger.debug("BDM newInstance: _tableName="+_tableName +" wslib="+wslib);
        }
    	catch (Throwable t) 
    	{
    		throw new BinningModelException(t);
    	}
    	if (app.equalsIgnoreCase("IGN")) {
    		// check if it is a previous version, if so, throw with a warning message
    		String bin_flag="";
    		String code_flag="";
    		List<String> varList = new ArrayList<String>(); 
    		varList.add("VARMAP_BINFLAG");
    		varList.add("VARMAP_CODEFLAG");
    		try {
		   		// The SAS job fills the two global macro variables, and the status returns them
		   		// under their upper-case names.
		   		SASServiceStatus status = ws.submitSASCode(getVarMapCode().toString(), varList);
		   		Map<String,String> values = status.getMacroVariables();
		   		bin_flag = values.get("VARMAP_BINFLAG").toString();
		   		code_flag = values.get("VARMAP_CODEFLAG").toString();
		   		logger.debug("bin_flag="+bin_flag+ " code_flag="+code_flag);
		   	} catch (Throwable t){
		   		throw new BinningModelException(t);
		   	}

		   	// SAS varnum returns 0 when a variable is absent, so two zeros mean the mapping table
		   	// has neither column. A non-numeric value would make parseInt throw
		   	// NumberFormatException out of this method.
		   	if ((Integer.parseInt(bin_flag)==0 && Integer.parseInt(code_flag)==0)) {
		   		throw new com.ralnoro.analytics.eminer.visuals.binning.BinningPreviousVersionException(RB.getString("messages.binning.previousversion.txt"));		    	   
		   	}
    	}

		try {
			logger.debug("BDM newInstance: new BinningDetailModel...");
			return new BinningDetailModel(_tableName, node, ws, precision, app,useCodes,c);
		} catch (Throwable t) {
			throw new BinningModelException(t.getLocalizedMessage());
		}
    }

	/**
	 * The SAS macro opens the data set named by &tempvarmappings, stores the varnum positions of
	 * CODE_FLAG and BIN_FLAG in global macro variables, and closes the data set only if it opened.
	 */
	private static StringBuilder getVarMapCode(){
		StringBuilder buffer = new StringBuilder();
		buffer.append("%global varmap_codeFlag;\n");
		buffer.append("%global varmap_binFlag;\n");
		buffer.append("%macro varmaps;\n");
		buffer.append("%let dsid = %sysfunc(open(&tempvarmappings));\n");
		buffer.append("%let varmap_codeFlag = %sysfunc(varnum(&dsid, CODE_FLAG));\n");
		buffer.append("%let varmap_binFlag = %sysfunc(varnum(&dsid, BIN_FLAG));\n");
		buffer.append("%if &dsid %then %let dsid = %sysfunc(close(&dsid));\n");
		buffer.append("%mend;\n");
		buffer.append("%varmaps;\n");
		return buffer;
	}

	
	/**
	 * The order matters here. getComboBoxValues sets subsetVar and WHEREVAR, and useSpecialCodes
	 * is read by the data step, so both must be in place before updateTableMap runs the first
	 * query.
	 */
	private BinningDetailModel(String tableName, String node, MiningWorkspace ws, int precision, String app, boolean useCodes, Component c) throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		appType=app;
		if (appType.equalsIgnoreCase("binning")) missingValue="MISSING";



		_format.setMaximumFractionDigits(precision);
		rs = null;
        tableMap = new HashMap();
        groupMap = new HashMap();
		// This call can leave subsetVar unset if the results query fails; its errors are reported
		// rather than thrown.
		getComboBoxValues();
		logger.debug("BT2: node="+node+" ws="+ws);
		_tableName = ws.symget("TEMPFINEDETAILDATA");
		useSpecialCodes=useCodes;
		updateTableMap();


	}


	/**
	 * Builds one SAS job from up to three parts: first-load numbering, ordinal/nominal sortcol,
	 * and IGN midpoints. It wraps them in a data step, adds the matching sort and submits the job.
	 * It then queries the rows of subsetVar into tableMap. tableMap is not cleared here, so
	 * callers such as updateTable and reset clear it first.
	 */
	public void updateTableMap() throws PlatformException, ApplicationException, SQLException {

		boolean ordinalOrNominal = isOrdinalOrNominal();
		boolean dataStep = false;
		String sortType = "";
		StringBuffer buffer = new StringBuffer();

		// Runs on the first load only. obsNum = _n_ numbers rows in their current order, and the
		// binning application also seeds woe the same way.
		if (!obsnumCreated){
			if (appType.equalsIgnoreCase("binning")) buffer.append("   woe = _n_;\n");
			buffer.append("   obsNum = _n_;\n");
			// Interval variables get an empty sortcol and are sorted by display_var, binflag and
			// _group_.
			if (!ordinalOrNominal) {
				buffer.append("   sortcol = .;\n");
				sortType = "ADDOBSNUM";
			}
			obsnumCreated = true;
			dataStep = true;
		}

		// sortcol is 0 for missing and unknown rows so they sort first. With special codes, coded
		// rows (codeFlag = 1) get 1 and all others 2, giving the order missing, coded, regular
		// within each display_var.
		if (ordinalOrNominal)
		{
			buffer.append("   if upcase(_split_value_)=\""+missingValue+"\" or upcase(_split_value_)=\"_UNKNOWN_\" then \n").append("      sortcol=0;\n");
			if (!useSpecialCodes) {
				buffer.append("   else\n").append("      sortcol=1;\n");			
			} else {
				buffer.append("   else do;\n")
					  .append("      if (codeFlag = 1) then\n")
					  .append("         sortcol=1;\n")
					  .append("      else\n")
					  .append("         sortcol=2;\n")
					  .append("   end;\n");
			}

			sortType = "CREATESORT";
			dataStep = true;
		}

		// The IGN midpoint is halfway between the group bounds; for example glb 10 and gub 20 give
		// 15. Rows whose value is _MISSING_ are left untouched.
		if (appType.equalsIgnoreCase("IGN"))
		{
			buffer.append("   label midpoint = \"%sysfunc(sasmsg(sashelp.credit, midpoint_vlabel, noquote))\";\n")
			.append("   if value ^= \"_MISSING_\" then do;\n")
			.append("      midpoint = ((gub - glb) / 2) + glb;\n")
			.append("   end;\n");
			dataStep = true;
		}


		// The statements are wrapped in a data step only when something was added. For IGN
		// something always is, so IGN rewrites the table on every call.
		if (dataStep){
			StringBuffer subBuffer = new StringBuffer();
			subBuffer.append("data ").append(_tableName).append("; set ").append(_tableName).append(";\n");
			subBuffer.append(buffer);
			buffer = subBuffer;
		}
		if (sortType.equals("ADDOBSNUM")){
			buffer.append("proc sort data=").append(_tableName).append(";\n")
			.append("   by display_var binflag _group_;\n");
		} else if (sortType.equals("CREATESORT")){
			buffer.append("proc sort data=").append(_tableName).append(";\n")
			.append("   by sortcol display_var _group_;\n"); 

		}
		// The buffer is non-empty only when a data step was built. One run; ends the last step,
		// and a following proc statement already ends the data step in SAS.
		if (buffer.length() > 0){
			buffer.append("run;\n");
			try {
				_ws.submitSASCode(buffer.toString());
			} catch (Exception ex){
				ExceptionHandler.handle(ex);
				rowCount = 0;
				updateGroupMap();
				return;
			}
		}
	   	try { 
	   		// codeFlag is selected as column 11 only for IGN with special codes; otherwise the
	   		// query returns columns 0 to 10.
	   		if (appType.equalsIgnoreCase("IGN") && useSpecialCodes)
				rs = _ws.submitSQLQuery("SELECT value, _group_, ub, " +
			    		"newgroup," + "  eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum, codeFlag from "+_tableName+" where DISPLAY_VAR='"+quoteLiteral(subsetVar)+"'");
			else
				rs = _ws.submitSQLQuery("SELECT value, _group_, ub, " +
					"newgroup,  eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum from "+_tableName+" where DISPLAY_VAR='"+quoteLiteral(subsetVar)+"'");

			
			// Column names are taken from the result metadata in query order.
			columnHeads = new Vector<String>();
			rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();

			for (int i = 1; i <= columnCount; i++) {
				columnHeads.addElement(rsmd.getColumnName(i));
			}

			rowCount = 0;
			int tmpColNum=0;
			int columnNum=0;
			// Both bounds restart at 1, so a table whose groups are 2 to 5 ends with minGrp 1 and
			// maxGrp 5.
			minGrp = 1;
			maxGrp = 1;
			while (rs.next()) {
				for (int i = 1; i <= columnCount; i++) {
					Object tmpObj = rs.getObject(i);
					tmpColNum = i -1;
					columnNum = i-1;
					String cell = "cell"+"_"+rowCount +"_"+ tmpColNum;
					// The value column is stored trimmed as a String, which is what
					// rowContainsMissing compares; other columns keep the driver's object type.
					if (columnNum == 0) 
						tableMap.put(cell, tmpObj.toString().trim());
					else
						tableMap.put(cell, tmpObj);

					// Only column 1 (_group_) updates the bounds, read as an int.
					if (columnNum == 1) {
						if (rs.getInt(i) < minGrp) minGrp = rs.getInt(i);
						if (rs.getInt(i) > maxGrp) maxGrp = rs.getInt(i);
					}

					
				}
				rowCount++;
			}
			

            // groupMap must be rebuilt after every load, because the fill methods read and write
            // it alongside column 1.
            updateGroupMap();

		} 

	   	finally {
	   		// The result set is closed even when reading fails, and close errors are ignored.
	   		if (rs != null){
	   			try { rs.close(); rsmd = null;} catch (Throwable t) {}
	   		}
	   	}
	}
	
	/**
	 * Does the same numbering as the first pass of updateTableMap for the named table, then the
	 * interval sort by display_var, binflag and _group_ on _tableName. Errors are reported, not
	 * thrown.
	 */
	public void createObsNum(String tName){
		StringBuilder buffer = new StringBuilder();
		try {

			buffer.append("data "+tName+";\n set "+tName+";");
			if (appType.equalsIgnoreCase("binning")) buffer.append("\n woe=_n_;");
			buffer.append("\n obsNum=_n_; sortcol=.; \nrun;");

			buffer.append("\n proc sort data= "+_tableName+";");
			buffer.append("\n    by display_var binflag _group_;");
			buffer.append("\n run;");
			_ws.submitSASCode(buffer.toString());

		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}
	
	/**
	 * Assigns sortcol with the same rules as updateTableMap and then sorts. The sort runs only if
	 * the data step was submitted without error, because of the early return.
	 */
	public void createSortedData() {
		StringBuilder buffer = new StringBuilder();
		try {

			buffer.append("data "+_tableName+";\n set "+_tableName+";");
			buffer.append("\n if upcase(_split_value_)=\""+missingValue+"\" or upcase(_split_value_)=\"_UNKNOWN_\" then ");
			buffer.append("\n     sortcol=0;");
			if (!useSpecialCodes){
				buffer.append("\n  else");
				buffer.append("\n     sortcol=1;");
			} else {
				buffer.append("\n  else do;");
				buffer.append("\n     if (codeFlag = 1) then");
				buffer.append("\n        sortcol=1;");
				buffer.append("\n     else sortcol = 2;");
				buffer.append("\n  end;");
			}
			buffer.append("\n run;");
			_ws.submitSASCode(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
        sortOrdinalData();
		
	}
	
    /**
     * Sorting by sortcol first places every sortcol 0 row ahead of the rest, so missing and
     * unknown rows lead the rows of each variable once the query filters by DISPLAY_VAR.
     */
    public void sortOrdinalData() {
    	String buffer = null;
		try {

			buffer = "proc sort data= "+_tableName+";\n";
			buffer = buffer + "\n by sortcol display_var _group_;"+"\n";
			buffer = buffer + "\n run;";
			_ws.submitSASCode(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
    	
    }
    
	/**
	 * Same midpoint calculation as the IGN part of updateTableMap, as a standalone data step;
	 * errors are reported, not thrown.
	 */
	public void createMidPoints() {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data "+_tableName+";\n set "+_tableName+";");
			buffer.append("label midpoint = \"%sysfunc(sasmsg(sashelp.credit, midpoint_vlabel, noquote))\";");
			buffer.append("\n  if value ^= \"_MISSING_\" then do;");
			buffer.append("\n     midpoint = ((gub - glb) / 2) + glb;");
			buffer.append("\n end;");
			buffer.append("\n run;");
			_ws.submitSASCode(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}

	}

	/**
	 * Copies each row's column 1 cell into groupMap under "cell_<row>". Indices past the last row
	 * find no cell and are skipped.
	 */
	private void updateGroupMap(){
        groupMap.clear();
		for (int i=0; i<tableMap.size(); i++){
			String cell = "cell"+"_"+i+"_"+1;
			String grpcell = "cell"+"_"+i;
			Object tmp = tableMap.get(cell);
			if (tmp != null) {
				groupMap.put(grpcell, tmp);
			}
		}
	}


    /**
     * Sets column 3 to null for every loaded row after pending values were sent to SAS, so the
     * next write-back only carries new edits.
     */
    private void clearNewGroup() {
    	Object tmp = null;
    	for (int i=0; i<rowCount; i++){
    		String newgrpcell = "cell"+"_"+i+"_"+3;
    		// clear the NewGroup column (3)
    		tableMap.put(newgrpcell,tmp);

    	}
    }



    /**
     * Returns null for any cell not loaded, such as column 11 when codeFlag was not selected or a
     * column 3 cell already cleared.
     */
    public Object getValueAt(int row, int col) {
    	String cell="cell"+"_"+row+"_"+col;
        return tableMap.get(cell);
    }

	    
	/**
	 * Null or blank input is ignored. For ordinal variables the value is stored only if
	 * updateGroups accepts it. updateFinePlot then runs either way, writes every pending column 3
	 * cell to SAS and clears them.
	 */
	public void setValueAt(Object value, int row, int col) {
		String cell="cell"+"_"+row+"_"+col;

		if (value == null)
			return;
		String s = value.toString();
		if (s.trim().length() == 0) 
			return;
		
		if (isOrdinal.equalsIgnoreCase("true")) {
			if (updateGroups(value, row, col))
				tableMap.put(cell, value);
		} else 
			tableMap.put(cell, value);

		updateFinePlot(); 
		
			fireTableDataChanged();

	}

    /**
     * Validates an edit to column col against the values one column to its left and applies it.
     * Row 0 only needs a value from minGrp to maxGrp. For other rows the new value may differ from
     * the current left value by at most one. The current value must also be shared by the row
     * above or below, so the old group does not vanish. On success the value is copied into col
     * for every row above, then spread up or down. Each rejection shows an error dialog and
     * returns false.
     */
    private boolean updateGroups(Object value, int row, int col) {
    	int tmpInt=0;
    	if (row == 0) {
    		// The cast requires the edited value to be a String holding an integer.
    		tmpInt = Integer.parseInt((String)value);
    		if (tmpInt >= minGrp && tmpInt <= maxGrp) {
    			// do nothing just set the value above

    		} else {
    			JOptionPane.showMessageDialog(null, RB.getString("labels.binning.validgroups.txt")+" "+minGrp+" "+
    					RB.getString("labels.binning.and.txt")+" "+maxGrp,RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
    			logger.debug("Valid groups are between "+minGrp+" and "+maxGrp);
    			return false;
    		}
    	} else {
    		belowGrpCell=null;
    		belowGrpValue = 0;
    		aboveGrpCell="cell"+"_"+(row-1)+"_"+(col-1);
    		aboveGrpValue = getTMvalue(aboveGrpCell);
    		currentGrpCell="cell"+"_"+row+"_"+(col-1);
    		currentGrpValue=getTMvalue(currentGrpCell);

    		newGrpValue = Double.parseDouble(value.toString());
    		logger.debug("uG: currentGrpCell="+currentGrpCell);
    		// For example, a current value of 3 accepts 2, 3 or 4 and rejects 5.
    		if (newGrpValue > currentGrpValue +1) {
    		  JOptionPane.showMessageDialog(null, RB.getString("labels.binning.increasegroup.txt"),RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
    			logger.debug("Cannot increase group by more than 1.");
    			return false;
    		}

    		if (newGrpValue < currentGrpValue -1) {
    		  JOptionPane.showMessageDialog(null, RB.getString("labels.binning.decreasegroup.txt"),RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
    			logger.debug("Cannot decrease group by more than 1.");
    			return false;
    		}

    		// Only a row that has a row below gets belowGrpValue; otherwise it stays 0 from the
    		// reset above.
    		if (row < rowCount-1) {
    			belowGrpCell="cell"+"_"+(row+1)+"_"+(col-1);
    			belowGrpValue=getTMvalue(belowGrpCell);
    		} 
    		boolean onlyGroup = false;
    		
    		if (aboveGrpValue == currentGrpValue)
    			onlyGroup = true;
    		else if (row < rowCount && belowGrpValue == currentGrpValue)
    			onlyGroup = true;

    		logger.debug("belowGrpValue="+belowGrpValue +" currentGrpValue="+currentGrpValue+" aboveGrpValue="+aboveGrpValue);

    		
    		if (!onlyGroup) {
    			logger.debug("Cannot modify this cell since this group would be missing.");
        		JOptionPane.showMessageDialog(null, RB.getString("labels.binning.modifycell.txt"),RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    		if ((tableMap.get(aboveGrpCell) != null) && (newGrpValue > aboveGrpValue)) {
    			if (currentGrpValue > aboveGrpValue) {
    				logger.debug("2.) Cannot modify this cell since this group would be missing.");
    	    		JOptionPane.showMessageDialog(null, RB.getString("labels.binning.modifycell.txt"),RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
        			return false;
    			}
    		}
    		if ((tableMap.get(belowGrpCell) != null) && (newGrpValue < currentGrpValue)) {
    			if (currentGrpValue < belowGrpValue) {
    				logger.debug("3.) Cannot modify this cell since this group would be missing.");
    	    		JOptionPane.showMessageDialog(null, RB.getString("labels.binning.modifycell.txt"),RB.getString("labels.binning.error.txt"), JOptionPane.ERROR_MESSAGE);
        			return false;
    			}
    		}
    		// if we are here, the new group value is valid.
    		// change group numbers for rows above
    		int tempRow=row-1;
    		// Walks upward until a key returns null, which happens at row -1 or at a cell cleared
    		// to null.
    		String aboveCell="cell"+"_"+tempRow+"_"+col;
    		while (tableMap.get(aboveCell) != null) {
            	tableMap.put(aboveCell, value);
            	tempRow=tempRow-1;
            	aboveCell="cell"+"_"+tempRow+"_"+col;
           }


    		// now check to see if going up or down, we need to change the 
    		// group numbers for the rows below
    		if (newGrpValue < currentGrpValue) {
    			// A decrease is spread upward by fillUp.
    			fillUp(value, row, col);
    			return true;
    		} else {  // DOWN
                // The loop bound is the cell count, and the null check on the next row's left cell
                // stops it at the end of the table. For example, left values 2, 2, 2, 3 from the
                // edited row down with the value 3 give the next two rows 3 and stop at the row
                // already holding 3.
                int tsize = tableMap.size();
                logger.debug("DOWN:  tsize="+tsize+" row="+row);
    			for (int i=row+1; i<tsize; i++){
    				if (newGrpValue == currentGrpValue+1) {
    					String newcell="cell"+"_"+i+"_"+col;
    					tableMap.put(newcell, value);
    				}
    				currentGrpCell="cell"+"_"+(i+1)+"_"+(col-1);
    				if (tableMap.get(currentGrpCell) == null)
    					break;
    				currentGrpValue=Double.parseDouble(tableMap.get(currentGrpCell).toString());
    				if (currentGrpValue == newGrpValue) {
    					break;
    				}
    			}
    		}
    	} 
    	return true;
    }
    
    /**
     * Starting at row-1, writes value into col for each row above whose left-column value is
     * exactly one more than newGrpValue. For example, with newGrpValue 2 and left values 3, 3, 2
     * going upward, two rows are written.
     */
    private void fillUp(Object value, int row, int col) {
    	int cnt=1;
    	logger.debug("UP: =2=");
    	currentGrpCell="cell"+"_"+(row-cnt)+"_"+(col-1);
    	aboveCell="cell"+"_"+(row-cnt)+"_"+col;
    	currentGrpValue=getTMvalue(currentGrpCell);
    	logger.debug("Up (2): currentGrpValue="+currentGrpValue+" currentGrpCell="+currentGrpCell);
    	while (newGrpValue == currentGrpValue-1) {
    		logger.debug("UP: cnt="+cnt);
    		tableMap.put(aboveCell, value);
    		cnt=cnt+1;
    		currentGrpCell="cell"+"_"+(row-cnt)+"_"+(col-1);
          	aboveCell="cell"+"_"+(row-cnt)+"_"+col;

          	currentGrpValue=getTMvalue(currentGrpCell);
        	logger.debug("Up (2): currentGrpValue="+currentGrpValue+" currentGrpCell="+currentGrpCell);


    	}
    }
    // returns true if the table row contains either a missing or unknown value
    public boolean rowContainsMissing(int valueRow) {
        // The value cell is compared ignoring case, so "missing" matches when missingValue is
        // MISSING. The cell must exist.
        String valueCell="cell"+"_"+valueRow+"_"+0;
        String value = tableMap.get(valueCell).toString().trim();
        if (value.equalsIgnoreCase(missingValue) || value.equalsIgnoreCase("_UNKNOWN_"))
        	return true;
        else
        	return false;
    }
    public boolean rowContainsUnknown(int valueRow) {
        String valueCell="cell"+"_"+valueRow+"_"+0;
        String value = tableMap.get(valueCell).toString().trim();
        if (value.equalsIgnoreCase("_UNKNOWN_"))
        	return true;
        else
        	return false;
    }

    // returns the code flag value
    // returns 1 if special code 
    // returns 0 if it is not a special code
    public double rowContainsSpecialCode(int tmpRow) {
    	// Returns the numeric column 11 value rather than a boolean, and 0.0 whenever getCodeFlag
    	// reports no codes for the variable.
    	if (getCodeFlag() == 1) {
        	// code flag should be in last column		
    		String codeFlagCell="cell"+"_"+tmpRow+"_"+11;
    		double cf = getTMvalue(codeFlagCell);
    		return cf;
    	} else { 
    		return 0.0;
    	}
    }

    /**
     * Moves upward from srow itself, giving value to column 1, column 3 and groupMap of each row
     * whose group is exactly value + 1. It stops at row -1, at a missing or special-code row, or
     * at the first row that does not match. For example, value "2.0" over groups 3, 3, 2 going up
     * sets two rows. Changed rows are recorded from the crcnt field, so the caller must reset it
     * first.
     */
    public void traverseUp(Object srow, Object value, int[] changedRows){
        int row=Integer.parseInt(srow.toString());
        logger.debug("newfillUp: row="+row+" value="+value);
        int cnt=0;
        int cellRow = 0;
        String newGrpCell;
        newGrpValue = Double.parseDouble(value.toString());
        while (true) {
        	cellRow = row-cnt;
        	if (cellRow < 0) break;
        	newGrpCell = "cell"+"_"+cellRow+"_"+3;
        	currentGrpCell="cell"+"_"+cellRow+"_"+(1);

          	currentGrpValue=getTMvalue(currentGrpCell);
          	String tmpGrpCell="cell"+"_"+cellRow;

        	logger.debug("Up (2): currentGrpValue="+currentGrpValue+" currentGrpCell="+currentGrpCell+" currentGrpValue="+currentGrpValue+" tmpGrpCell="+tmpGrpCell);
        	if (rowContainsMissing(cellRow) || rowContainsSpecialCode(cellRow) > 0.0) break;
        	if (newGrpValue != currentGrpValue-1) break;
        	logger.debug("UP: cnt="+cnt);
        	tableMap.put(newGrpCell, value);
        	tableMap.put(currentGrpCell, value);
        	groupMap.put(tmpGrpCell, value);
        	changedRows[crcnt] = cellRow;
        	crcnt++;
        	cnt++;
        }
    }

    /**
     * getChangeRows resets crcnt, so only rows traverseUp touches are written back to SAS.
     */
    public void newfillUp(Object srow, Object value) {
        int[] changedRows = getChangeRows();
        traverseUp(srow, value, changedRows);
        updateFinePlot(changedRows);

        fireTableDataChanged();
    }

    /**
     * A single selected row pulls the rows below it, its own row included, into the new group when
     * their group is one less than that group. Missing rows are skipped and set sortTable. Several
     * selected rows all get the value, and the rows after the selection are renumbered starting
     * from that same value. Only changed rows are written back.
     */
    public void newfillDown(Object srow, Object value, int[] srows) {

        int row=Integer.parseInt(srow.toString());
        int[] changedRows = getChangeRows();
        // This local counter shadows the field; it is copied back after ordFillDown so
        // incrementRemainingCells, which uses the field, appends after the selected rows.
        int crcnt=0;
        String newGrpCell;
		String originalValue = value.toString();
		// Except when the first selected row is 0, the value is forced to the group above plus
		// one. For example, group 3 above and a requested 5 give "4.0".
		if (row != 0) {
			aboveGrpCell="cell"+"_"+(row-1)+"_"+1;               
			aboveGrpValue = getTMvalue(aboveGrpCell);

			// set newGroupValue to one greater than the one above it
			double tmpValue = Double.parseDouble(value.toString());
			if (tmpValue != aboveGrpValue+1) {
				value=String.valueOf(aboveGrpValue+1);
			}
		} 

		// The selection is assumed sorted ascending, so a first row equal to the last row means a
		// single row.
		lastRow = srows[srows.length-1];
		if (row == lastRow) {
			// single cell selected
			logger.debug("newfillDown: row="+row+" value="+value);
			int cnt=0;
			int cellRow = 0;
			newGrpValue = Double.parseDouble(value.toString());
			while (true) {
				cellRow = row+cnt;
				if (cellRow >= rowCount) break;
				newGrpCell = "cell"+"_"+cellRow+"_"+3;
				currentGrpCell="cell"+"_"+cellRow+"_"+(1);

				currentGrpValue=getTMvalue(currentGrpCell);
				String tmpGrpCell="cell"+"_"+cellRow;

				logger.debug("Up (2): currentGrpValue="+currentGrpValue+" currentGrpCell="+currentGrpCell+" currentGrpValue="+currentGrpValue);
				// Missing rows neither match nor stop the walk. They are stepped over and the
				// table is flagged for a re-sort.
				if (rowContainsMissing(cellRow)) {
					cnt=cnt+1;
					sortTable = true;
					continue;
				}
				// For example, with the value forced to "4.0", a run of rows in group 3 becomes 4
				// and the walk ends at the first row whose group is not 3.
				if (newGrpValue != currentGrpValue+1) break;
				logger.debug("UP: cnt="+cnt);
				tableMap.put(newGrpCell, value);
				tableMap.put(currentGrpCell, value);
				groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = cellRow;
            	crcnt++;
            	cnt++;
			}
		} else { // multiple rows selected
			ordFillDown(value.toString(), srows, changedRows, crcnt, originalValue);
			this.crcnt = crcnt + srows.length;
			int initRow = lastRow+1;  // advance past last selected cell
	        double firstGrpValue = Double.parseDouble(value.toString());
	        // incrementRemainingCells gives the first row after the selection this same value, so
	        // with value 4 and groups 5, 5, 6 below, those rows become 4, 4, 5.
	        incrementRemainingCells(initRow, firstGrpValue, changedRows);

		}
        updateFinePlot(changedRows);

        fireTableDataChanged();
    }
    
    /**
     * Gives every selected row the value in column 1, column 3 and groupMap, and records the rows
     * starting at index crcnt2. The counter is local, so the caller must advance its own count by
     * srows.length.
     */
    public void ordFillDown(String value, int[] srows, int[] changedRows,  int crcnt2, String orignalValue) {
		int crcnt = crcnt2;
        for (int i=0; i<srows.length; i++) {
        	Object row = String.valueOf(srows[i]);
        	currentGrpCell="cell"+"_"+row.toString()+"_"+1;
            newGrpCell="cell"+"_"+row.toString()+"_"+3;
            String tmpGrpCell="cell"+"_"+row.toString();
            		
            tableMap.put(newGrpCell, value);
            tableMap.put(currentGrpCell, value);
            groupMap.put(tmpGrpCell, value);
            	
            changedRows[crcnt] = srows[i];
            crcnt++;

        }
	
    }
	
    // get array of row numbers that have been changed 
    // need this so we don't have to change the full dataset in SAS
    private int[] getChangeRows(){
        // Slots left at -99 are skipped by updateServerData(int[]). The array holds rowCount
        // entries, so recording more than that throws ArrayIndexOutOfBoundsException.
        crcnt=0;
        int[] changedRows = new int[rowCount];
        for (int i=0; i<changedRows.length; i++)
        	changedRows[i]=-99;
        return changedRows;
    }

    /**
     * Scans the leading run of missing or special-code rows, stopping at the first regular row or
     * before the last row. Any of them still in group orgValue is moved to value; for example, a
     * leading MISSING row in group 3 moves to "2.0" when orgValue is 3.
     */
    public void adjustMissing(double orgValue, String value, int[] changedRows){
    	for (int i=0; i<rowCount-1; i++) {
    		if (!rowContainsMissing(i) && !(rowContainsSpecialCode(i) > 0.0)) break;
        	currentGrpCell="cell"+"_"+i+"_"+(1);
    		currentGrpValue=getTMvalue(currentGrpCell);
            if (currentGrpValue == orgValue) {
            	newGrpCell="cell"+"_"+i+"_"+3;
            	String tmpGrpCell="cell"+"_"+i;
            	tableMap.put(currentGrpCell, value);
            	tableMap.put(newGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = i;
            	crcnt++;
            }
    		
    	}
    }

    /**
     * Pulls leading missing or special-code rows whose group is more than one past the last row's
     * group down to the last group plus one. For example, last group 4 and missing group 7 give
     * diff 3 and the new value 7 - 3 + 1 = 5. The crcnt parameter is local, so the caller's
     * counter is not advanced.
     */
    public void adjustMissing(int[] changedRows, int crcnt){
    	lastRow = rowCount - 1;
    	String lastGrpCell="cell"+"_"+lastRow+"_"+1;
    	double lastGrpValue = getTMvalue(lastGrpCell);
    	double diff = 0.0;
    	for (int i=0; i<rowCount-1; i++) {
    		if (!rowContainsMissing(i) && !(rowContainsSpecialCode(i) > 0.0)) break;
    		currentGrpCell="cell"+"_"+i+"_"+(1);
    		currentGrpValue=getTMvalue(currentGrpCell);
    		if (currentGrpValue > lastGrpValue+1) {
    			diff = currentGrpValue - lastGrpValue;
    			String value =String.valueOf(currentGrpValue-diff+1); 
    			newGrpCell="cell"+"_"+i+"_"+3;
            	String tmpGrpCell="cell"+"_"+i;
           	tableMap.put(currentGrpCell, value);
           	tableMap.put(newGrpCell, value);
           	groupMap.put(tmpGrpCell, value);
           	changedRows[crcnt] = i;
           	crcnt++;
    		} 
    	}

    }


    /**
     * Collects every missing or special-code row and tracks the highest regular group.
     * lastGrpValue starts from the group of the last regular row scanned. Each missing row above
     * lastGrpValue + 1 is pulled to the next free group. A missing row that is at or above
     * currentGrpValue without being the next group, or that equals newGrpValue, is bumped up by
     * one. Any other row keeps its group and becomes the new reference. With no missing rows
     * nothing changes.
     */
    public void adjustMissing4NewGroups(int[] changedRows, int crcnt, boolean putInNextGroup, double newGrpValue){
    	double maxValue = 0.0;
    	double lowMiss = 999999999.0;
    	double diff = 0.0;
    	boolean missingFound = false; 
    	double lastGrpValue=1;
    	ArrayList<String> tmpList = new ArrayList<String>();

    	for (int i=0; i<rowCount; i++) {
    		if (rowContainsMissing(i) || rowContainsSpecialCode(i) > 0){
    			tmpList.add(String.valueOf(i));
    			missingFound=true;
    			String missingGrpCell=("cell"+"_"+i+"_"+1);
    			double mGV = getTMvalue(missingGrpCell);
    			if (mGV < lowMiss)
    				lowMiss = mGV;
    			
    		} else {
    			currentGrpCell="cell"+"_"+i+"_"+(1);
    			currentGrpValue=getTMvalue(currentGrpCell);
    			if (currentGrpValue > maxValue)
    				maxValue = currentGrpValue;
    		}
    	}
    	// currentGrpValue here is the group of the last regular row the loop visited, not the
    	// highest group.
    	lastGrpValue = currentGrpValue;

    	if (missingFound) {
    		if (putInNextGroup)
    			diff = (lowMiss - maxValue)-1;
    		else   		
    		diff = lowMiss - maxValue;
    	} else {
    		return;
    	}

    	for (int i=0; i<tmpList.size(); i++) {
    		int trow = Integer.parseInt(tmpList.get(i).toString());
    		String missingGrpCell=("cell"+"_"+trow+"_"+1);
    		double missingGrpValue=getTMvalue(missingGrpCell);
    		logger.debug("missingGrpValue="+missingGrpValue +" currentGrpValue="+currentGrpValue+" lastGrpValue="+lastGrpValue+" maxValue="+maxValue+" diff="+diff+" newGrpValue="+newGrpValue);
            if (missingGrpValue > lastGrpValue+1) {
            	String value = String.valueOf(lastGrpValue+1); 
            	lastGrpValue = Double.parseDouble(value);
    			newGrpCell="cell"+"_"+trow+"_"+3;
            	String tmpGrpCell="cell"+"_"+trow;
            	tableMap.put(newGrpCell, value);
            	tableMap.put(missingGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = trow;
            	crcnt++;
            } else if (missingGrpValue >= currentGrpValue && missingGrpValue != lastGrpValue+1 || missingGrpValue == newGrpValue) {
            	String value = String.valueOf(missingGrpValue+1); 
            	lastGrpValue = Double.parseDouble(value);
    			
            	newGrpCell="cell"+"_"+trow+"_"+3;
            	String tmpGrpCell="cell"+"_"+trow;
            	tableMap.put(newGrpCell, value);
            	tableMap.put(missingGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = trow;
            	crcnt++;
            } else {
            	String value = String.valueOf(missingGrpValue); 
            	lastGrpValue = Double.parseDouble(value);
            }

    	}

    }
    
    /**
     * Shifts missing and special-code rows so they follow the highest regular group. diff is the
     * distance from the highest regular group to the lowest missing group, minus one when
     * putInNextGroup is set. For example, max 3 and lowest missing 6 with putInNextGroup give diff
     * 2, so the missing row moves to 4. Rows equal to the last regular row's group, or to
     * newGrpValue, are bumped by one instead.
     */
    public void adjustMissing(int[] changedRows, int crcnt, boolean putInNextGroup, double newGrpValue){
    	double maxValue = 0.0;
    	double lowMiss = 999999999.0;
    	double diff = 0.0;
    	boolean missingFound = false; 
    	
    	ArrayList<String> tmpList = new ArrayList<String>();

    	for (int i=0; i<rowCount; i++) {
    		if (rowContainsMissing(i) || rowContainsSpecialCode(i) > 0){
    			tmpList.add(String.valueOf(i));
    			missingFound=true;
    			String missingGrpCell=("cell"+"_"+i+"_"+1);
    			double mGV = getTMvalue(missingGrpCell);
    			if (mGV < lowMiss)
    				lowMiss = mGV;
    			
    		} else {
    			currentGrpCell="cell"+"_"+i+"_"+(1);
    			currentGrpValue=getTMvalue(currentGrpCell);
    			if (currentGrpValue > maxValue)
    				maxValue = currentGrpValue;
    		}
    	}

    	if (missingFound) {
    		if (putInNextGroup)
    			diff = (lowMiss - maxValue)-1;
    		else   		
    		diff = lowMiss - maxValue;
    	} else {
    		return;
    	}

    	for (int i=0; i<tmpList.size(); i++) {
    		int trow = Integer.parseInt(tmpList.get(i).toString());
    		String missingGrpCell=("cell"+"_"+trow+"_"+1);
    		double missingGrpValue=getTMvalue(missingGrpCell);
            // Without putInNextGroup the same case gives diff 3 and moves the row onto 3, into the
            // highest regular group.
            if (missingGrpValue > maxValue+1) {
            	String value = String.valueOf(missingGrpValue-Math.abs(diff)); 

    			newGrpCell="cell"+"_"+trow+"_"+3;
            	String tmpGrpCell="cell"+"_"+trow;
            	tableMap.put(newGrpCell, value);
            	tableMap.put(missingGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = trow;
            	crcnt++;
            } else if (missingGrpValue == currentGrpValue) {
              	String value = String.valueOf(currentGrpValue+1); 
            	newGrpCell="cell"+"_"+trow+"_"+3;
            	String tmpGrpCell="cell"+"_"+trow;
            	tableMap.put(newGrpCell, value);
            	tableMap.put(missingGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = trow;
            	crcnt++;
            } else if (missingGrpValue == newGrpValue) {
              	String value = String.valueOf(newGrpValue+1); 
            	newGrpCell="cell"+"_"+trow+"_"+3;
            	String tmpGrpCell="cell"+"_"+trow;
            	tableMap.put(newGrpCell, value);
            	tableMap.put(missingGrpCell, value);
            	groupMap.put(tmpGrpCell, value);
            	changedRows[crcnt] = trow;
            	crcnt++;
            }

    	}

    }

    /**
     * Assigns value to the selected rows. Rows directly above that are one group higher join the
     * selection, and the rows after the selection are renumbered from value + 1. Missing rows are
     * adjusted if a gap appears. Selecting every row instead sets all to 1.0 through fillTableOne,
     * which also reloads and fires. The table is then written back, reloaded from SAS and
     * refreshed.
     */
    public void ordinalFill(int[] srows, Object value) {
    	int maxInUnSel =0;
        int[] unselRows = getUnselectedRows(srows);
        for (int i=0; i<unselRows.length; i++){
        	int tmp = unselRows[i];
        	currentGrpCell="cell"+"_"+String.valueOf(tmp)+"_"+1;
        	currentGrpValue=getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int)currentGrpValue;
			}

        }
        int[] changedRows = getChangeRows();

 		// check if all cells selected, if so, just set to group 1
        if (srows.length == rowCount) {
			// create array list of the selected rows
			ArrayList<String> m_srowsList = new ArrayList<String>();
			for (int i=0; i<srows.length; i++) {
				Object tp = new Integer(srows[i]);
				m_srowsList.add(tp.toString());

			}
			fillTableOne(m_srowsList, "1.0",srows, changedRows);
			return;
         	
        } else {
        	for (int i=0; i<srows.length; i++) {
        		Object row = String.valueOf(srows[i]);
        		currentGrpCell="cell"+"_"+row.toString()+"_"+1;
        		newGrpCell="cell"+"_"+row.toString()+"_"+3;
        		String tmpGrpCell="cell"+"_"+row.toString();

        		tableMap.put(newGrpCell, value);
        		tableMap.put(currentGrpCell, value);
        		groupMap.put(tmpGrpCell, value);

        		changedRows[crcnt] = srows[i];
        		crcnt++;
        	}


        	// The walk starts above the selection, and a selection starting at row 0 skips it.
        	Object firstRow = String.valueOf(srows[0]-1);
        	// traverse up for potential rows above that should be given this new group
        	if (Integer.parseInt(firstRow.toString()) >= 0)
        		traverseUp(firstRow, value, changedRows);
 			lastRow = srows[srows.length-1];
        	// renumber the remaining rows below the selection
	        double firstGrpValue = Double.parseDouble(value.toString()) +1;
	        incrementRemainingCells(lastRow+1, firstGrpValue, changedRows);
			// check if a group was skipped, and if so, adjust the missing rows
			if (groupSkipped()) 
				adjustMissing(changedRows, crcnt, true, -99);
        }
        sortTable = true;
        updateFinePlot(changedRows);
        try {
			// The reload replaces the in-memory renumbering with the sorted server data. Failures
			// are reported and stop the refresh.
			updateTable(subsetVar, false);
		} catch (PlatformException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (ApplicationException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (SQLException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	
        fireTableDataChanged();
    }
    /**
     * The group of the first unselected row is the baseline. Unselected rows with a higher group
     * are renumbered consecutively, advancing only when their original group changes. For example,
     * unselected groups 1, 1, 3, 3, 5 become 1, 1, 2, 2, 3. At least one unselected row is
     * required. The crcnt parameter is local and not written back.
     */
    public void asgFill(int[] srows, String value, int[] changedRows, int crcnt) {
    	int maxInUnSel =0;
        int[] unselRows = getUnselectedRows(srows);
        for (int i=0; i<unselRows.length; i++){
        	int tmp = unselRows[i];
        	currentGrpCell="cell"+"_"+String.valueOf(tmp)+"_"+1;
        	currentGrpValue=getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int)currentGrpValue;
			}

        }
        currentGrpCell="cell"+"_"+unselRows[0]+"_"+1;
        currentGrpValue=getTMvalue(currentGrpCell);
        double firstGrpValue = currentGrpValue;

        double nextGrpValue = 1;
        double prevGrpValue = 0;
   		if (firstGrpValue != 1) 
        	nextGrpValue = 0;

        // loop through the unselected rows and set the new group if it is > than the current one below
        for (int j=0; j<unselRows.length; j++){
        	String uGrpCell="cell"+"_"+unselRows[j]+"_"+1;
        	double uGrpValue = getTMvalue(uGrpCell);
        	if (j == 0)
        		prevGrpValue = uGrpValue;
        	// if below current group, don't change
        	if (uGrpValue <= firstGrpValue) {
        	} else {
        		
        		if (prevGrpValue!=uGrpValue || nextGrpValue == 0) 
        			nextGrpValue = nextGrpValue + 1;
        		String tmpGrpCell = "cell"+"_"+unselRows[j];	
        		currentGrpCell="cell"+"_"+unselRows[j]+"_"+1;
            	newGrpCell="cell"+"_"+unselRows[j]+"_"+3;
            	changedRows[crcnt] = unselRows[j];
            	crcnt++;
	
            	tableMap.put(newGrpCell, String.valueOf(nextGrpValue));
            	tableMap.put(currentGrpCell, String.valueOf(nextGrpValue));
              	groupMap.put(tmpGrpCell, String.valueOf(nextGrpValue));
              	firstGrpValue = nextGrpValue;
              	prevGrpValue = uGrpValue;
        	}
        }

    }    
    /**
     * Merges the selected rows into one group. If the unselected groups run 1, 2, 3 without a gap,
     * the selection becomes group 4, one past their maximum. If they skip a number, for example 1,
     * 1, 2, 4, the unselected groups above the first selected group are renumbered consecutively
     * and the selection takes the next number after them. The table is then written back and
     * reloaded.
     */
    public void mergefill(int[] srows) {
		String newGrpValue=null;
		int maxInUnSel =0;
        int[] unselRows = getUnselectedRows(srows);
        for (int i=0; i<unselRows.length; i++){
        	int tmp = unselRows[i];
        	currentGrpCell="cell"+"_"+String.valueOf(tmp)+"_"+1;
        	currentGrpValue=getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int)currentGrpValue;
			}

        }
        maxInUnSel = maxInUnSel + 1;
        // This resets the crcnt field, and the local crcnt that follows shadows it for this
        // method.
        int[] changedRows = getChangeRows();
        int crcnt=0;
        for (int i=0; i<changedRows.length; i++)
        	changedRows[i]=-99;
        
        double fgroup = 0;
        boolean gskipped = false;
        for (int i=0; i<unselRows.length; i++){
        	int tmp = unselRows[i];
        	currentGrpCell="cell"+"_"+String.valueOf(tmp)+"_"+1;
        	currentGrpValue=getTMvalue(currentGrpCell);
			// fgroup starts at 0, so the first unselected group must be 0 or 1 for no skip to be
			// recorded, and each later change must be by exactly one.
			if (currentGrpValue != fgroup) {
				if (currentGrpValue != fgroup+1) {
					gskipped=true;
					break;
					
				} else {
					fgroup = fgroup + 1;
				}
			}
        }
        
        currentGrpCell="cell"+"_"+srows[0]+"_"+1;
        currentGrpValue=getTMvalue(currentGrpCell);
        double firstGrpValue = currentGrpValue;

        double nextGrpValue = 0;
        double prevGrpValue = 0;
   		if (firstGrpValue != 1) 
        	nextGrpValue = firstGrpValue-1;

        // loop through the unselected rows and continue on with the rest of the groups
   		if (gskipped) {
	        for (int j=0; j<unselRows.length; j++){
	        	String uGrpCell="cell"+"_"+unselRows[j]+"_"+1;
	        	double uGrpValue = getTMvalue(uGrpCell);
	        	if (j == 0)
	        		prevGrpValue = uGrpValue;
	        	// if below current group, don't change
	        	if (uGrpValue <= firstGrpValue) {
	        		
	        	} else {
	        		if (prevGrpValue!=uGrpValue || nextGrpValue == 0) 
	        			nextGrpValue = nextGrpValue + 1;
	        		String tmpGrpCell = "cell"+"_"+unselRows[j];	
	        		currentGrpCell="cell"+"_"+unselRows[j]+"_"+1;
	            	newGrpCell="cell"+"_"+unselRows[j]+"_"+3;
	            	changedRows[crcnt] = unselRows[j];
	            	crcnt++;
		
	            	tableMap.put(newGrpCell, String.valueOf(nextGrpValue));
	            	tableMap.put(currentGrpCell, String.valueOf(nextGrpValue));
	              	groupMap.put(tmpGrpCell, String.valueOf(nextGrpValue));

	              	firstGrpValue = nextGrpValue;
	              	prevGrpValue = uGrpValue;
	        	}
	        }
   		}    
        if (gskipped)
        	newGrpValue = String.valueOf(nextGrpValue+1);
        else
        	newGrpValue = String.valueOf(maxInUnSel);
		 // now do the merge fill
		for (int i=0; i<srows.length; i++) {
			Object row = String.valueOf(srows[i]);
        	currentGrpCell="cell"+"_"+row.toString()+"_"+1;
        	newGrpCell="cell"+"_"+row.toString()+"_"+3;
        	String tmpGrpCell="cell"+"_"+row.toString();
        		
        	tableMap.put(newGrpCell, newGrpValue);
        	tableMap.put(currentGrpCell, newGrpValue);
         	groupMap.put(tmpGrpCell, newGrpValue);
      	
         	changedRows[crcnt] = srows[i];
         	crcnt++;

         }
         sortTable = true;
		 updateFinePlot(changedRows);
         try {
 			updateTable(subsetVar, false);
 		} catch (PlatformException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (ApplicationException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (SQLException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (Exception re) {
 			ExceptionHandler.handle(re);
 			return;
 		}
 	
         fireTableDataChanged();

    }
    
    /**
     * Prints value, group, new group and obsNum for rows 0 to rowCount-2 to standard output, and
     * needs all four cells present.
     */
    public void printTableMap() {
    	for (int i=0; i<rowCount-1; i++) {
    		String valueCell="cell"+"_"+i+"_"+0;
    		String grpCell="cell"+"_"+i+"_"+1;
    		String ngCell="cell"+"_"+i+"_"+3;
    		String obsNCell="cell"+"_"+i+"_"+10;

    		System.out.println("value="+tableMap.get(valueCell).toString().trim()+" Group="+ tableMap.get(grpCell).toString().trim()+" NewGroup="+tableMap.get(ngCell).toString().trim()+
    				" obsNCell="+tableMap.get(obsNCell).toString().trim());
    		
    	}
    	
    }

    /**
     * The selected rows get the first selected row's group plus one, and every unselected row at
     * or above that value is bumped by one. For example, first group 2 makes the selection 3,
     * turns unselected 3 and 4 into 4 and 5, and leaves unselected 2. All pending column 3 cells
     * are written back before the reload.
     */
    public void mergefill2(int[] srows) {
		int[] unselRows = getUnselectedRows(srows);
	    // value first holds the first selected row index to build the cell key; it is replaced by
	    // the new group below.
	    String value = String.valueOf(srows[0]);
		currentGrpCell="cell"+"_"+value+"_"+1;
		currentGrpValue=getTMvalue(currentGrpCell);
		
		currentGrpValue=currentGrpValue+1;
		double nextGrpValue = currentGrpValue + 1;
		value = String.valueOf(currentGrpValue);
		// fill up the selected rows with the current row + 1
		for (int i=0; i<srows.length; i++) {
			Object row = String.valueOf(srows[i]);
	        currentGrpCell="cell"+"_"+row.toString()+"_"+1;
	        newGrpCell="cell"+"_"+row.toString()+"_"+3;
	        String tmpGrpCell="cell"+"_"+row.toString();
	        		
	        tableMap.put(newGrpCell, value);
	        tableMap.put(currentGrpCell, value);
	        groupMap.put(tmpGrpCell, value);
	        
		}
		// now increment the unselected rows by 1
		 for (int j=0; j<unselRows.length; j++){
			 
    		String uGrpCell="cell"+"_"+unselRows[j]+"_"+1;
    	    nextGrpValue=getTMvalue(uGrpCell);
    	    if (nextGrpValue >= currentGrpValue) {
    	    	nextGrpValue = nextGrpValue+1;
           	    String tmpGrpCell="cell"+"_"+unselRows[j];
           	    // we've made the affected groups 1 greater than current group, so increment above 1 as well
   	        	currentGrpCell="cell"+"_"+unselRows[j]+"_"+1;
   	        	newGrpCell="cell"+"_"+unselRows[j]+"_"+3;
   	        	tableMap.put(newGrpCell, String.valueOf(nextGrpValue));
   	        	tableMap.put(currentGrpCell, String.valueOf(nextGrpValue));
   	        	groupMap.put(tmpGrpCell, String.valueOf(nextGrpValue));
    	    } 
    	    
    	}

        sortTable = true;
		 updateFinePlot();
         try {
 			updateTable(subsetVar, false);
 		} catch (PlatformException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (ApplicationException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (SQLException e) {
 			ExceptionHandler.handle(e);
 			return;
 		} catch (Exception re) {
 			ExceptionHandler.handle(re);
 			return;
 		}
 	
         fireTableDataChanged();

    	
    }

    /**
     * Walks a sorted list of "<padded group>_cell_<row>_1" keys and renumbers groups above 1
     * consecutively, rewriting only rows whose group differs from the new number. For example,
     * sorted groups 1, 1, 3, 3, 4 become 1, 1, 2, 2, 3. Each rewritten row is added to changedRows
     * unless the array already holds it.
     */
    public void nominalFill(ArrayList groupList, String value, int[] changedRows, int crcnt2) {
    	int crcnt=crcnt2;
    	double firstGrpValue=1;
    	double nextGrpValue = 1;
    	double prevGrpValue = 0;
    	int firstUnderScore = -1;
    	int lastUnderScore = -1;
    	String cellIndex=null;
    	for (int j=0; j<groupList.size(); j++){
    		String grpListStr = groupList.get(j).toString().trim();
    		firstUnderScore = grpListStr.indexOf("_");
    		String grpListCell = grpListStr.substring(firstUnderScore+1);
    		lastUnderScore = grpListCell.lastIndexOf("_");
    		// For a key such as "0003.0_cell_5_1", the text after the first underscore is
    		// "cell_5_1", and the row index lies between its fifth character and its last
    		// underscore, giving "5".
    		if (lastUnderScore > 0)
    			cellIndex = grpListCell.substring(5,lastUnderScore);
    		else
    			cellIndex = grpListCell.substring(5,10);
          	// Cutting one character before the underscore turns "0003.0" into "0003.", which
          	// parseDouble reads as 3.0.
          	String char_glValue = grpListStr.substring(0,firstUnderScore-1);
          	double grpListValue = Double.parseDouble(char_glValue);
    	
	        if (j == 0)
	        	prevGrpValue = grpListValue;
	        // if below current group, don't change
	        if (grpListValue <= firstGrpValue) {
	        } else {
	        	if (prevGrpValue!=grpListValue || nextGrpValue == 0) 
	                  nextGrpValue = nextGrpValue + 1;
	        	if (grpListValue != nextGrpValue) {
                    String tmpGrpCell = "cell"+"_"+cellIndex;	
                    currentGrpCell="cell"+"_"+cellIndex+"_"+1;
                    newGrpCell="cell"+"_"+cellIndex+"_"+3;
    				boolean added=false;
    				// check if cellIndex is already in the changedRows array
    				for (int i=0; i<changedRows.length; i++) {
    					int tmpInd = changedRows[i];
    					if (tmpInd == Integer.parseInt(cellIndex)) {
    						added = true;
    						break;
    					}
    				}
                    if (!added) {
                    	changedRows[crcnt] = Integer.parseInt(cellIndex) ;
                    	crcnt++;
                    } 

                    tableMap.put(newGrpCell, String.valueOf(nextGrpValue));
                    tableMap.put(currentGrpCell, String.valueOf(nextGrpValue));
                    groupMap.put(tmpGrpCell, String.valueOf(nextGrpValue));
                    
	              	firstGrpValue = nextGrpValue;
                    prevGrpValue = grpListValue;
	        	} else {
	              	firstGrpValue = nextGrpValue;
                    prevGrpValue = grpListValue;
	        	}
	        }
	   }
    } 
	    

	/**
	 * Gives value to the selected rows. If every row, or every row except missing ones for a
	 * non-nominal variable, is selected, everything goes to 1.0 instead. With traverseDown, rows
	 * below in matching groups follow. When a group would be skipped, leading missing rows are
	 * adjusted and the whole table is renumbered through a sorted key list and nominalFill. The
	 * result is written back and reloaded.
	 */
	public void fillOne(String value, ArrayList<String> m_srowsList, 
			int[] srows, boolean traverseDown) {
		// save the original value
		String originalValue = value;
		int startRow=0;
		String initGrpCell = ("cell"+"_"+srows[0]+"_"+1);
        double initGrpValue = getTMvalue(initGrpCell);
		String lastSelectedCell = ("cell"+"_"+srows[srows.length-1]+"_"+1);
        double lastSelectedValue = getTMvalue(lastSelectedCell);
        double ogvalue = Double.parseDouble(originalValue);
        String compareStr="";
		int nextRow = srows[srows.length-1]+1;
        // compareStr is "c1" when the requested group equals the group of the row after the
        // selection, and "c2" otherwise. When the selection ends on the last row, belowGrpValue
        // keeps its earlier value.
        belowGrpCell=("cell"+"_"+nextRow+"_"+1);
        if (belowGrpCell != null && nextRow < rowCount)
        	belowGrpValue = getTMvalue(belowGrpCell);
        if (ogvalue == belowGrpValue)
        	compareStr="c1";
        else
        	compareStr="c2";
        
        ArrayList<String> tGroupList = new ArrayList<String>(rowCount);
        grpSkipped = false;
		int[] changedRows = getChangeRows();
        crcnt =0;
        if (srows.length == rowCount) {
			value = "1.0";
			fillTableOne(m_srowsList, value,srows, changedRows);
			return;
         	
        }
        if (allHighlightedExceptMissing(srows) && !varLevel.equalsIgnoreCase("NOMINAL")) {
			value = "1.0";
			fillTableOne(m_srowsList, value,srows, changedRows);
			return;
         	
        }
        if (srows.length == 1) {
        	// check if the new value skips past the group above
        	int aboveRow = srows[0];
            // allCellsHighlighted2 reports a skip when some selected group appears in no
            // unselected row. Moving a single row above its neighbour also counts; for example,
            // value 4 under a row in group 2.
            grpSkipped = allCellsHighlighted2(srows);
        	if (aboveRow != 0) {
        		aboveRow = aboveRow - 1;
        		String aboveGrpCell=("cell"+"_"+aboveRow+"_"+1);
        		double aboveGrpValue = getTMvalue(aboveGrpCell);
            	if (Double.parseDouble(value) > aboveGrpValue + 1)
                	grpSkipped=true;
        	}
        } else {
            grpSkipped = allCellsHighlighted2(srows);
            if (grpSkipped) {
            	String currentGrpCell=("cell"+"_"+srows[0]+"_"+1);
            	currentGrpValue = getTMvalue(currentGrpCell);
            	if ((currentGrpValue < Double.parseDouble(String.valueOf(maxGrp))) || (Double.parseDouble(value) > Double.parseDouble(String.valueOf(maxGrp)))) {
            	}
            	
            }
        }
        // When filling downward, a selection at row 0, or one whose first group differs from the
        // row above, is treated as skipping a group.
        if (traverseDown && !grpSkipped) {
        	if (srows[0] == 0)
               	grpSkipped=true;
        	else {
	        	aboveGrpCell=("cell"+"_"+(srows[0]-1)+"_"+1);
	    		aboveGrpValue = getTMvalue(aboveGrpCell);
	    		if (aboveGrpValue != initGrpValue) 
	    			grpSkipped=true;
        	}
        }

        // m_srowsList and srows must list the same rows in the same order, because changedRows is
        // filled from srows[i].
        for (int i=0; i<m_srowsList.size(); i++){
			Object row = m_srowsList.get(i);
			startRow = Integer.parseInt(row.toString());

				String currentGrpCell="cell"+"_"+row+"_"+(1);
				String newGrpCell="cell"+"_"+row+"_"+3;
				String tmpGrpCell="cell"+"_"+row;
				tableMap.put(newGrpCell, value);
				tableMap.put(currentGrpCell, value);
				groupMap.put(tmpGrpCell, value);
        		changedRows[crcnt] = srows[i];
        		crcnt++;

		}

        if (traverseDown) {
        	startRow = startRow+1;
	        if (value != originalValue) {
	        	initGrpValue = Double.parseDouble(originalValue);
	        	traverseFillDown(initGrpValue, value, changedRows, startRow, lastSelectedValue, compareStr, ogvalue);
	        } else
	        	traverseFillDown(initGrpValue, value, changedRows, startRow, lastSelectedValue, compareStr, ogvalue);
        
        }

	    if (grpSkipped) {
	        // check for special code
	        if (!rowContainsMissing(srows[0]) && !(rowContainsSpecialCode(srows[0]) > 0.0))
	        	adjustMissing(ogvalue, value, changedRows);

	    	for (int i=0; i<rowCount; i++){
	    		// assign a sort index to allow a smoother sort on the groups
	    		String zeros="00";
	        	this.currentGrpCell="cell"+"_"+i+"_"+(1);
	    		currentGrpValue=getTMvalue(this.currentGrpCell);

	    		// Zero padding makes the string sort follow numeric order below 1000. For example,
	    		// 9 becomes "0009.0", 10 becomes "0010.0" and 100 becomes "0100.0", while equal
	    		// groups are ordered by their cell name text.
	    		if (currentGrpValue < 10)
	    			zeros="000";
	    		else if (currentGrpValue >= 10 && currentGrpValue < 100)
	    				zeros="00";
	    		else
	    			zeros="0";
	    		String sortvalue = zeros+currentGrpValue+"_"+this.currentGrpCell;
	    		tGroupList.add(sortvalue);
	    		
	    	}
    		Collections.sort(tGroupList);
        	nominalFill(tGroupList, value, changedRows, crcnt);
	    }



    	sortTable = true;
		updateFinePlot(changedRows);
        try {
			updateTable(subsetVar, false);
		} catch (PlatformException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (ApplicationException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (SQLException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	
       fireTableDataChanged();
        
		
	}
	// sets all the given rows to a single group
	private void fillTableOne(ArrayList<String> m_srowsList, String value, int[] srows, int[] changedRows) {
        for (int i=0; i<m_srowsList.size(); i++){
			Object row = m_srowsList.get(i);
			String currentGrpCell="cell"+"_"+row+"_"+(1);
			String newGrpCell="cell"+"_"+row+"_"+3;
			String tmpGrpCell="cell"+"_"+row;
			tableMap.put(newGrpCell, value);
			tableMap.put(currentGrpCell, value);
			groupMap.put(tmpGrpCell, value);

    		changedRows[crcnt] = srows[i];
    		crcnt++;


		}
        adjustMissing(changedRows, crcnt, true, -99);

		sortTable = true;
		
		updateFinePlot(changedRows);
        try {
			updateTable(subsetVar, false);
		} catch (PlatformException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (ApplicationException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (SQLException e) {
			ExceptionHandler.handle(e);
			return;
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	
       fireTableDataChanged();

	}
    /**
     * Starting at startRow, gives newValue to each row whose group matches initValue (for "c1"),
     * lastSelectedValue (for "c2") or origValue. At a row that does not match, it stops if the
     * group after newValue belongs to a leading missing row. It also stops, setting grpSkipped, if
     * that row is more than one group above newValue. Otherwise the walk continues past it.
     */
    public void traverseFillDown(double initValue, String newValue, int[] changedRows, int startRow, double lastSelectedValue, String compareStr, double origValue){
    	for (int i=startRow; i<rowCount; i++) {
    		currentGrpCell="cell"+"_"+i+"_"+(1);
    		currentGrpValue=getTMvalue(currentGrpCell);
        	
    		if ((currentGrpValue == initValue && compareStr.equalsIgnoreCase("c1")) ||
    			   (currentGrpValue == lastSelectedValue && compareStr.equalsIgnoreCase("c2")) ||
    			   (currentGrpValue == origValue)) {
    			
    			newGrpCell="cell"+"_"+i+"_"+3;
    			String tmpGrpCell="cell"+"_"+i;
    			tableMap.put(newGrpCell, newValue);
    			tableMap.put(currentGrpCell, newValue);
    			groupMap.put(tmpGrpCell, newValue);
	              	 
            	changedRows[crcnt] = i;
            	crcnt++;
    			

    		} else { 
    			if (isNextGrpInMissing(newValue))
    				return;
    			if (currentGrpValue - Double.parseDouble(newValue) > 1) {
    				grpSkipped=true;
    				return;
    			}
    		}
    	}
    }
    // returns true if one of the leading missing or special code rows has the group after the new value
    public boolean isNextGrpInMissing(String newValue) { 
    	// For example, newValue "3.0" with a leading MISSING row in group 4 returns true. The scan
    	// ends at the first regular row.
    	for (int i=0; i<rowCount-1; i++) {
    		if (!rowContainsMissing(i) && !(rowContainsSpecialCode(i) > 0.0)) break;
    	   	String missingGrpCell=("cell"+"_"+i+"_"+1);
    		double missingGrpValue=getTMvalue(missingGrpCell);
    		if (Double.parseDouble(newValue)+1 == missingGrpValue)
    			return true;
    	}
    	return false;
    }

	/**
	 * Rows firstRow to lastRow form one group. Row 0 gets group 1; other rows get their current
	 * group plus one when they share it with the row above, otherwise they keep it. For example,
	 * above 2 and current 2 give 3, and rows below in groups 3, 3, 4 become 4, 4, 5. Missing rows
	 * are then adjusted, and maxGrp is read from the last row.
	 */
	public void fillGroup(Object srow, int lastRow) {
        int[] changedRows = getChangeRows();
        crcnt =0;
        int firstRow=Integer.parseInt(srow.toString());
        logger.debug("fillGroup: firstRow="+firstRow+" lastRow="+lastRow+" maxGrp="+maxGrp); 
		newGrpCell="cell"+"_"+firstRow+"_"+3;
		newGrpValue = 1;
		currentGrpCell="cell"+"_"+firstRow+"_"+(1);
		currentGrpValue=getTMvalue(currentGrpCell);

		if (firstRow != 0) {

			aboveGrpCell="cell"+"_"+(firstRow-1)+"_"+1;
			aboveGrpValue = getTMvalue(aboveGrpCell);
			if (aboveGrpValue == currentGrpValue)
				newGrpValue = currentGrpValue+1;
			else
				newGrpValue = currentGrpValue;
		}
		tmpvalue = String.valueOf(newGrpValue); 

		// set the new group for the selected rows
		tableMap.put(newGrpCell, tmpvalue);
		tableMap.put(currentGrpCell, tmpvalue);
		changedRows[crcnt] = firstRow;
        crcnt++;

        // The selection is taken as the contiguous range firstRow to lastRow.
        for ( int k=firstRow+1; k<=lastRow; k++) {
        	newGrpCell="cell"+"_"+k+"_"+3;
        	currentGrpCell="cell"+"_"+k+"_"+(1);
       		tableMap.put(newGrpCell, tmpvalue);
       		tableMap.put(currentGrpCell, tmpvalue);

			String tmpGrpCell="cell"+"_"+k;
			groupMap.put(tmpGrpCell, tmpvalue);
			changedRows[crcnt] = k;
			crcnt++;
		}

        int initRow = lastRow + 1;  // advance past last selected cell
        double firstGrpValue = Double.parseDouble(tmpvalue.toString()) +1;
		incrementRemainingCells(initRow, firstGrpValue, changedRows);

        adjustMissing4NewGroups(changedRows, crcnt, true, newGrpValue);
        // maxGrp is taken from the last row's group.
        currentGrpCell=("cell"+"_"+(rowCount-1)+"_"+1);
        currentGrpValue=getTMvalue(currentGrpCell);
        	maxGrp = (int)currentGrpValue;
        logger.debug("update max group: currentGrpCell="+currentGrpCell+" currentGrpValue="+currentGrpValue+" maxGrp="+maxGrp);
		updateFinePlot(changedRows);   
        fireTableDataChanged();
        
	}
    
    /**
     * The first row gets firstGrpValue, and the number rises by one each time the original group
     * changes from the previous row. For example, 4 over groups 2, 2, 5, 7 gives 4, 4, 5, 6. Slots
     * come from the crcnt field.
     */
    public void incrementRemainingCells(int initRow, double firstGrpValue, int[] changedRows) {
        double nextGrpValue = 0;
        double prevGrpValue = 0;
		for (int j=initRow; j<rowCount; j++){
			 
    		String newGrpCell="cell"+"_"+j+"_"+3;
    	    currentGrpCell="cell"+"_"+j+"_"+1;
    	    currentGrpValue=getTMvalue(currentGrpCell);
    	    if (j == initRow) {
    	    	prevGrpValue = currentGrpValue;
    	    	nextGrpValue = firstGrpValue;
    	    } else {
    	    	if (prevGrpValue != currentGrpValue)
    	    		nextGrpValue = nextGrpValue + 1;
    	    }			
    	    String tmpGrpCell = "cell"+"_"+j;
    	    tableMap.put(newGrpCell, String.valueOf(nextGrpValue));
    		tableMap.put(currentGrpCell, String.valueOf(nextGrpValue));
    		groupMap.put(tmpGrpCell, String.valueOf(nextGrpValue));

        	prevGrpValue = currentGrpValue;
    		changedRows[crcnt] = j;
    		crcnt++;
    	}
    }
	
    /**
     * Compares groupMap entries for rows i and i-1. newGrpValue advances by one when they differ
     * and is copied to tmpvalue as a String, so repeated calls down the table count group changes.
     */
    public void getCells(int i) {
       String tmpGroupCell = "cell"+"_"+i;
  	   double tmpGroupValue = getGMvalue(tmpGroupCell);
  	   aboveGrpCell="cell"+"_"+(i-1);
  	   aboveGrpValue=getGMvalue(aboveGrpCell);

  	   newGrpCell="cell"+"_"+i+"_"+3;
	   currentGrpCell="cell"+"_"+i+"_"+(1);
	   currentGrpValue = getTMvalue(currentGrpCell);

       if (aboveGrpValue != tmpGroupValue) {
           newGrpValue=newGrpValue+1;
	   }
	   tmpvalue = String.valueOf(newGrpValue); 
    }

    public boolean showNewGroup() {
    	return showng;
    }
    
    public boolean getOrdinal() {
    	if (isOrdinal.equalsIgnoreCase("true"))
    		return true;
    	else
    		return false;
    }
    public String getLevel() {
    	return varLevel;
    }
    
    /**
     * Any string other than "0", including a padded or empty one, counts as having special codes.
     */
    public int getCodeFlag() {
    	if (codeFlag.equals("0")) return 0;
    	else return 1;
    }
    
    /**
     * Stores column 11 of the row, trimmed, in specialCodeFlag and returns it;
     * allHighlightedExceptMissing parses the result as a number.
     */
    public String getSpecialCodeFlag(int srow) {
    	String spCell="cell"+"_"+srow+"_"+11;
    	if (spCell != null)
    		if (spCell.trim().length()>0)
    			specialCodeFlag=tableMap.get(spCell).toString().trim();
        return specialCodeFlag;
    }

    public boolean isLastCellSelected(int selectedRow) {
    	if (selectedRow == rowCount-1)
    		return true;
    	else 
    		return false;    
    }

    /**
     * True when the first selected row's binflag (column 9) is 0, and the value read is kept for
     * getBinFlagValue.
     */
    public boolean getMenuBinFlag(int[] srows) {
    	int row = srows[0];
    	String binflagCell="cell"+"_"+row+"_"+9;
    	logger.debug("binflagCell="+binflagCell);
    	binflagvalue=getTMvalue(binflagCell);
    	if (binflagvalue == 0) {
    		return true;    		
    	} else
    		return false;
    }
    
    public boolean getMenuBinFlag(int srow) {
    	String binflagCell="cell"+"_"+srow+"_"+9;
    	binflagvalue=getTMvalue(binflagCell);
    	if (binflagvalue == 0) {
    		return true;    		
    	} else
    		return false;

    }
    public double getBinFlagValue() {
    	return binflagvalue;
    }
    public String getCutOff() {
    	return cutoffValue;
    }
    /**
     * Uses the row field. The value below is read only when row is not the last, and the value
     * above only when row is not 0; otherwise each keeps its earlier value.
     */
    public void getSurroundingCells() {
        belowGrpCell=("cell"+"_"+(row+1)+"_"+1);
        if (belowGrpCell != null && row != rowCount-1)
        	belowGrpValue = getTMvalue(belowGrpCell);

        aboveGrpCell=("cell"+"_"+(row-1)+"_"+1);
        if (row != 0)
        	aboveGrpValue = getTMvalue(aboveGrpCell);

        currentGrpCell=("cell"+"_"+row+"_"+1);
        currentGrpValue = getTMvalue(currentGrpCell);

    }

    /**
     * True when every selected row has the first row's group and that group equals maxGrp; a
     * single row only needs the second test.
     */
    public boolean allSameGrpEqMax(int[] srows) {
    	boolean allsame = true;
    	String firstGrpCell=("cell"+"_"+srows[0]+"_"+1);
        double firstGrpValue=getTMvalue(firstGrpCell);
    	if (srows.length != 1) {
	    	for (int i=1; i<srows.length; i++) {
		    	currentGrpCell=("cell"+"_"+srows[i]+"_"+1);
		      	currentGrpValue = getTMvalue(currentGrpCell);
		      	if (currentGrpValue != firstGrpValue) {
		      		allsame = false;
		      		break;
		      	}
	    	}
	    	if (allsame && firstGrpValue == maxGrp)
	    		return true;
	    	else
	    		return false;
    	} else {
	    	if (firstGrpValue == maxGrp)
	    		return true;
	    	else
	    		return false;
       		
    	}
    }

    /**
     * True when no unselected row shares the first selected group and the first and last selected
     * rows share a group. For example, selected 3, 3 with unselected 1, 2, 4 gives true.
     */
    public boolean allSameGrp(int[] srows) {
    	boolean allsame = true;
    	String firstGrpCell=("cell"+"_"+srows[0]+"_"+1);
        double firstGrpValue=getTMvalue(firstGrpCell);
    	int lastRow = srows[srows.length-1];
    	String lastGrpCell=("cell"+"_"+lastRow+"_"+1);
        double lastGrpValue=getTMvalue(lastGrpCell);

        // make a list of the unselected rows and check them against current group
    	int[] unselRows = getUnselectedRows(srows);
    	for (int i=0; i<unselRows.length; i++) {
	    	currentGrpCell=("cell"+"_"+unselRows[i]+"_"+1);
	      	currentGrpValue = getTMvalue(currentGrpCell);
	      	if (currentGrpValue == firstGrpValue) {
	      		allsame = false;
	      		break;
	      	}

    	}

    	if (allsame && firstGrpValue == lastGrpValue)
    		return true;
    	else
    		return false;
    }

    /**
     * Returns the first row whose binflag is not 0, or 0 when every row has binflag 0.
     */
    public int firstRowNotMissing() {
      	int firstRN=0;
    	int i=0;
    	for (i=0; i<rowCount; i++) {
    		if (!getMenuBinFlag(i)) {
    			firstRN = i;
    			break;
    		}
    	}
    	return firstRN;
    }

    public boolean containsMissing(int[] srows) {
    	// The scan starts at the second selected row.
    	for (int i=1; i<srows.length; i++) { 
			String cellValue=getValueAt(srows[i], 0).toString().trim();
			if (cellValue.trim().equalsIgnoreCase(missingValue)) {
				return true;
			}
    	}
    	return false;
    }
    // the selected rows are an array. The following method creates an array
    // of rows that are not selected. This is needed to compare the current
    // group value against the others even if not selected
    public int[] getUnselectedRows(int[] srows) {
    	// Assumes srows is ascending, distinct and within 0 to rowCount-1, and walks both
    	// sequences together. For example, rowCount 5 and srows {1, 3} give {0, 2, 4}.
    	int arrsize = rowCount-srows.length;
    	int[] unselRows = new int[arrsize];
    	int ii=0;
    	int uu=0;
    	int tmp=srows[ii];
    	for (int aa=0; aa<rowCount; aa++){
    		if (aa != tmp) {
    			unselRows[uu]=aa;
    			uu=uu+1;
    		} else if (aa==tmp) {
    			if (ii<srows.length-1)
    				ii=ii+1;
    			tmp=srows[ii];
    		}

    	}
    	return unselRows;
    }
    // make an array that contain the current groups in the table
    public ArrayList<Double> createUniqueList() {
    	// A value is added each time it differs from the previous row, so a group that reappears
    	// later is listed again; for example, 1, 1, 2, 1 gives [1, 2, 1].
    	ArrayList<Double> uGrpList = new ArrayList<Double>();
    	double newGrpValue = 0;
    	for (int i=0; i<rowCount; i++){
    		currentGrpCell=("cell"+"_"+i+"_"+1);
    		currentGrpValue = getTMvalue(currentGrpCell);
    		if (i==0) {
    			uGrpList.add(currentGrpValue);
    			newGrpValue=currentGrpValue;
    		}
    		if (currentGrpValue != newGrpValue) {
    			uGrpList.add(currentGrpValue);
    			newGrpValue = currentGrpValue;
    		}
    	}
    	return uGrpList;
    }
    
    public boolean groupSkipped() {
        // Sorts padded keys as fillOne does, then expects groups to start at 1 and rise by exactly
        // one. For example, 1, 2, 4 returns true, and so does a table whose lowest group is 3.
        ArrayList<String> tGroupList = new ArrayList<String>(rowCount);
		for (int i=0; i<rowCount; i++){
			// assign a sort index to allow a smoother sort on the groups
			String zeros="00";
			currentGrpCell="cell"+"_"+i+"_"+(1);
			currentGrpValue=getTMvalue(currentGrpCell);
			if (currentGrpValue < 10)
				zeros="000";
			else if (currentGrpValue >= 10 && currentGrpValue < 100)
					zeros="00";
			else
				zeros="0";
			String sortvalue = zeros+currentGrpValue+"_"+currentGrpCell;
			tGroupList.add(sortvalue);
			
		}
		Collections.sort(tGroupList);

		boolean skipped=false;
		double tValue = 1;
		for (int i=0; i<tGroupList.size(); i++){
			String grpListStr = tGroupList.get(i).toString().trim();
    		int firstUnderScore = grpListStr.indexOf("_");

          	String char_glValue = grpListStr.substring(0,firstUnderScore-1);
          	currentGrpValue = Double.parseDouble(char_glValue);

    		if (tValue != currentGrpValue) {
    			if (currentGrpValue != tValue+1) {
    				skipped = true;
    				return skipped;
    			} else {
    				tValue = currentGrpValue;
    			}
    		}
		}
			 
		return skipped;
    	
    }
    // check to see if all the cells in the range are highlighted
    public boolean allCellsHighlighted2(int[] srows) {
        // Returns true as soon as one selected row's group appears in no unselected row. It
        // returns false when every selected group also occurs elsewhere. For example, selected
        // group 2 with unselected 1 and 3 gives true, and with no unselected rows the result is
        // true.
        row=srows[0]; 
    	lastRow = srows[srows.length-1];
    	if (lastRow == rowCount) {
    		return false;
    	}
    	int[] unselRows = getUnselectedRows(srows);
        boolean foundone=false;


       
        for (int i=0; i<srows.length; i++) {
        	foundone=false; 
        	int selectedRow = srows[i];
            currentGrpCell=("cell"+"_"+selectedRow+"_"+(1));
    		currentGrpValue=getTMvalue(currentGrpCell);
    		for (int j=0; j<unselRows.length; j++){
    			String uGrpCell="cell"+"_"+unselRows[j]+"_"+1;
    			double uGrpValue = getTMvalue(uGrpCell);
    			if (currentGrpValue == uGrpValue){
    				foundone=true; 
    				break;
    			}
    		} 
    		if (!foundone) {
    			break;
    		}
        }

		// if all the cells were found in the unselected list, then all the cells are not highlighted
		if (foundone) 
			return false;
		else
			return true;


    	
    }    

    /**
     * Rebuilds grpItems and returns true when every selected group also appears among unselected
     * rows. Otherwise it returns true only when all selected rows sit in the highest group. That
     * case also sets allowAssignNewGroup and, unless popup is "ASG", drops the extra new-group
     * choice from grpItems.
     */
    public boolean allCellsHighlighted(int[] srows, String popup) {
    	
    	allowAssignNewGroup=false;
        makeGrpVector();
        row=srows[0]; 
    	lastRow = srows[srows.length-1];
    	if (lastRow == rowCount) {
    		return false;
    	}
    	int[] unselRows = getUnselectedRows(srows);
        boolean foundone=false;
       
        for (int i=0; i<srows.length; i++) {
        	foundone=false; 
        	int selectedRow = srows[i];
            currentGrpCell=("cell"+"_"+selectedRow+"_"+(1));
    		currentGrpValue=getTMvalue(currentGrpCell);
    		for (int j=0; j<unselRows.length; j++){
    			String uGrpCell="cell"+"_"+unselRows[j]+"_"+1;
    			double uGrpValue = getTMvalue(uGrpCell);
    			if (currentGrpValue == uGrpValue){
    				foundone=true; 
    				break;
    			}
    		} 
    		if (!foundone) {
    			break;
    		}
        }
		if (foundone) 
			return true;

		boolean allsame = allSameGrpEqMax(srows);
		if (allsame) { 
            allowAssignNewGroup=true;
			if (!popup.equalsIgnoreCase("ASG")) {
				modifyGrpVector(srows);
			}
			return true;
		}
		
    	return false;
    	
    }    

    
	/**
	 * Nominal variables use the missing-row count. Other levels return true when the selection
	 * reaches the last row and either starts at row 0 or sits just below a missing row or a row
	 * with special code 1.
	 */
	public boolean allHighlightedExceptMissing(int[] srows) {
		if (varLevel.equalsIgnoreCase("NOMINAL"))
			return allNominalCellsHighlightedExceptMissing(srows);
		else {
			boolean rcMissing=false;
			double rcSpecial=0;
			row=srows[0];
			if (row != 0) {
				rcMissing=rowContainsMissing(row-1);
				if (useSpecialCodes)
					rcSpecial=Double.parseDouble(getSpecialCodeFlag(row-1));
			}
	        lastRow = srows[srows.length-1];
	        if (lastRow == rowCount-1 && (rcMissing || rcSpecial == 1) )
	        	return true;
	        if (row == 0 && lastRow == rowCount-1)
	        	return true;
	        return false;
		}
	}

	public boolean allNominalCellsHighlightedExceptMissing(int[] srows) {
		// Counts missing or special rows among rows 0 to rowCount-2. For example, 6 rows with 2
		// missing and 4 selected gives true.
		int misscount =0;
		for (int i=0; i<rowCount-1; i++) {
			if (rowContainsMissing(i) || rowContainsSpecialCode(i) >0)
				misscount = misscount + 1;
		}
		if (misscount + srows.length == rowCount) {
			return true;
		} else
			return false;
	}

    /**
     * Stores the group span of the selection in numGrpsHighlighted; for example, first group 2 and
     * last group 4 give 2. When both ends share the highest group, allowAssignNewGroup is set.
     */
    public boolean moreThanOneGroup(int[] srows) {
       row=srows[0];       
       currentGrpCell=("cell"+"_"+row+"_"+(1));
    	currentGrpValue=getTMvalue(currentGrpCell);
    	lastRow = srows[srows.length-1];
    	if (lastRow == rowCount) {
    		return false;
    	}

    	String lastGrpCell=("cell"+"_"+lastRow+"_"+1);
    	double lastGrpValue=getTMvalue(lastGrpCell);
    	
    	numGrpsHighlighted = lastGrpValue - currentGrpValue;
    	
    	if (lastGrpValue != currentGrpValue)
    		return true;
    	else {

    		if (lastGrpValue == maxGrp)
    			allowAssignNewGroup=true;
    		
    		return false;
    	}
    }
    
    /**
     * At row 0 the row itself serves as the row above, and at the last row the last selected row
     * serves as the row below. Returns false when the first and last selected groups differ. It
     * also returns false when the last differs from the row below while the first differs from the
     * row above; otherwise it returns true.
     */
    public boolean currentGroupEqCellBelow(int[] srows) {
        double cellbelowValue=0;
        String lastGrpCell=null;
        String cellbelow = null;
        row=srows[0];
        if (row != 0) {
        	aboveGrpCell=("cell"+"_"+(row-1)+"_"+1);
        	aboveGrpValue=getTMvalue(aboveGrpCell);
        } else {
        	aboveGrpCell=("cell"+"_"+(row)+"_"+1);
        	aboveGrpValue=getTMvalue(aboveGrpCell);
          
        }
        currentGrpCell=("cell"+"_"+row+"_"+(1));
    	currentGrpValue=getTMvalue(currentGrpCell);
    	lastRow = srows[srows.length-1];
    	
    	lastGrpCell=("cell"+"_"+lastRow+"_"+1);
    	double lastHighlightedGrpValue=getTMvalue(lastGrpCell);

        cellbelow=("cell"+"_"+(lastRow+1)+"_"+1);
        if (lastRow+1 < rowCount)
        	cellbelowValue = getTMvalue(cellbelow);
        else {
        	cellbelow=("cell"+"_"+lastRow+"_"+1);
        	cellbelowValue = getTMvalue(cellbelow);            	
        }

    	if (currentGrpValue != lastHighlightedGrpValue)
    		return false;
    	else 
    		if (lastHighlightedGrpValue != cellbelowValue && currentGrpValue != aboveGrpValue)
    		  return false;
    		else
    		  return true;
    		
    }    
    public void modifyGrpVector(int[] srows) {
    		// Drops the last group choice, the extra slot added by makeGrpVector, and needs
    		// grpItems to have been built.
    		grpItems.remove(grpItems.size()-1);
    }
    public void updateMaxGrp() {
      	// Scans every row for the highest group; with no rows maxGrp becomes 0.
      	double highGrp = 0;
      	for (int i=0; i<rowCount; i++) {
	  		currentGrpCell=("cell"+"_"+i+"_"+(1));
	  		currentGrpValue=getTMvalue(currentGrpCell);
	  		if (currentGrpValue > highGrp)
	  			highGrp = currentGrpValue;
    	}
    	maxGrp = (int)highGrp;
    	
    }

    
    /**
     * Fills m_items[0] with the group the selection could join above (or null) and m_items[1] with
     * the next group below (or null), and sets showng. The first matching case returns, so the
     * order of the branches decides the result. For example, above 2 and selected rows 3 with
     * group 4 below give "2.0" and "4.0" with showng true. m_items needs at least two slots.
     */
    public void getMenuItems(String[] m_items, int[] srows)  {

    	
    	double lastGrpValue=0;
        double cellbelowValue=0;
        String lastGrpCell=null;
        String cellbelow = null;

        showng=true;
    	
        row=srows[0];
        lastRow = srows[srows.length-1];

        belowGrpCell=("cell"+"_"+(row+1)+"_"+1);
        if (belowGrpCell != null && row != rowCount-1)
        	belowGrpValue = getTMvalue(belowGrpCell);

        aboveGrpCell=("cell"+"_"+(row-1)+"_"+1);
        if (row != 0)
        	aboveGrpValue = getTMvalue(aboveGrpCell);

        
        cellbelow=("cell"+"_"+(lastRow+1)+"_"+1);
        if (lastRow+1 < rowCount)
        	cellbelowValue = getTMvalue(cellbelow);
        else {
        	cellbelow=("cell"+"_"+lastRow+"_"+1);
        	cellbelowValue = getTMvalue(cellbelow);            	
        }
        
        lastGrpCell=("cell"+"_"+lastRow+"_"+1);
        double lastHighlightedGrpValue=getTMvalue(lastGrpCell);

       	String cutoffCell = "cell"+"_"+row+"_"+2;
      	
        Object cutoffObj =  tableMap.get(cutoffCell);
        if (cutoffObj != null) 
        		cutoffValue = cutoffObj.toString();
        else 
        	cutoffValue=null;

       	currentGrpCell="cell"+"_"+row+"_"+(1);
    	currentGrpValue=getTMvalue(currentGrpCell);

       	
        // A lone selection at row 0 hides the new-group option when the next row's group is
        // exactly one higher.
        if (row==0 && srows.length == 1) { 
        	if (((currentGrpValue) == (belowGrpValue-1))) {
        		showng=false;
        	} else {
           		showng=true;
        	}
        }
        
        // The last row offers only its group minus one, or null when that would fall below 1.
        if (row == rowCount-1) { 
        	if ((currentGrpValue) == (aboveGrpValue+1)) {
        		showng=false;
        	} else {
           		showng=true;
        	}

        	if (currentGrpValue > 1)
        		m_items[0]=String.valueOf(currentGrpValue-1);
        	else
        		m_items[0]=null;
        	
        	m_items[1]=null;
                	
       } else {
       
       boolean missOrSpecial = false;
       int aboveRow=row-1;
       if (aboveRow >=0) {
    	   if (rowContainsMissing(aboveRow))
    		   missOrSpecial =true;
    	   if (rowContainsSpecialCode(aboveRow) == 1)
    		   missOrSpecial =true;
       }
       // A group 1 selection just below a missing or special-code row can only move down.
       if (missOrSpecial && currentGrpValue == 1) {
    		m_items[0]=null;
    		m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
    		showng=true;
    		return;
    	}

       	if ((aboveGrpValue == currentGrpValue || belowGrpValue == currentGrpValue) && !(belowGrpValue == currentGrpValue && row == rowCount-1 && aboveGrpValue != currentGrpValue)) {
			if (aboveGrpValue != currentGrpValue) {
				if (currentGrpValue != cellbelowValue) {
					showng=true;
					m_items[0]=String.valueOf(aboveGrpValue);
					m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
					return;
				}
	    		if (currentGrpValue == cellbelowValue && lastRow+1 == rowCount) {
	    			showng=false;
	    			if (aboveGrpValue < 1)
	    				aboveGrpValue=1;
	    			m_items[0]=String.valueOf(aboveGrpValue);
	    			m_items[1]=null;
	    			return;
	    		}   		
	    		else if (lastRow < rowCount-1) {
	        		lastGrpCell=("cell"+"_"+(lastRow+1)+"_"+1);
	        		if (lastRow+1 <= maxGrp) {
	        			lastGrpValue=getTMvalue(lastGrpCell);
	        		} else {
	        			lastGrpCell=("cell"+"_"+lastRow+"_"+1);
	        			lastGrpValue=getTMvalue(lastGrpCell);
	        		}
	        	} else {
	        		lastGrpCell=("cell"+"_"+lastRow+"_"+1);
	        		if (lastRow+1 <= maxGrp) {
	        			lastGrpValue=getTMvalue(lastGrpCell);
	        		}
	        	}
	    		if (lastGrpValue != 0 && lastGrpValue != currentGrpValue) {
	    			showng = false;
	    			m_items[0]=null;
	    			m_items[1]=null;
	    			return;
	    		} else { 
		    		showng=true;
		            if (getMenuBinFlag(row-1) && currentGrpValue-1 != aboveGrpValue)
		        		m_items[0]=null;
		        	else
		        		m_items[0]=String.valueOf(aboveGrpValue);

		        	m_items[1]=String.valueOf(cellbelowValue+1);
	        	return;
	    		}
	    		
	    	} else {
	    		if (belowGrpValue != currentGrpValue) {
	    			
	    		  m_items[0]=null;
	        	  m_items[1]=String.valueOf(cellbelowValue);
	        	  return;
	    		} else {

	        		lastGrpCell=("cell"+"_"+(lastRow)+"_"+1);
	        		lastGrpValue=getTMvalue(lastGrpCell);
	        		if (lastGrpValue != cellbelowValue) {
	        		  if (currentGrpValue-1 >= minGrp)
	        			  m_items[0]=(String.valueOf(currentGrpValue-1));
	        		  else
	        		    m_items[0]=null;
	        		  m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
	        		  showng=true;
	        		  return;
	        			  
	        		} else {
	        			if (currentGrpValue != lastGrpValue) {
	        		    	if (currentGrpValue-1 >= minGrp)
	        				  m_items[0]=(String.valueOf(currentGrpValue-1));
	        					else
	        					 m_items[0]=null;
	        		        	m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
	        				return;
	        			} else {
	        				if (currentGrpValue-1 >= minGrp)
	                			m_items[0]=String.valueOf(currentGrpValue-1);
	        				else
	        					m_items[0]=null;
	                		m_items[1]=String.valueOf(currentGrpValue+1);
	                		return;
	        			}
	        		}
	    		}
	    	}
		} else {
			// Reached when the first selected row shares its group with neither neighbour; one row
			// alone hides the new-group option.
			if (aboveGrpValue == 0)
				m_items[0]=null;
			else
				m_items[0]=String.valueOf(aboveGrpValue);
        	m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
        	if (srows.length == 1)
        		showng=false;
        	else
        		showng=true;
        	return;
		}
       }
 
    	
    }

    /**
     * Ordinal version of getMenuItems with the same meaning for m_items and showng. Here
     * currentGrpValue and currentGrpCell are locals, so this method leaves those fields unchanged.
     */
    public void getOrdinalMenuItems(String[] m_items, int[] srows)  {
    	
    	double lastGrpValue=0;
        double cellbelowValue=0;
        String lastGrpCell=null;
        String cellbelow = null;
        showng=true;
    	
        row=srows[0];
        lastRow = srows[srows.length-1];
        belowGrpCell=("cell"+"_"+(row+1)+"_"+1);
        if (belowGrpCell != null && row != rowCount-1)
        	belowGrpValue = getTMvalue(belowGrpCell);

        aboveGrpCell=("cell"+"_"+(row-1)+"_"+1);
        if (row != 0)
        	aboveGrpValue = getTMvalue(aboveGrpCell);
        else
        	aboveGrpValue=0;

        lastGrpCell=("cell"+"_"+lastRow+"_"+1);
        double lastHighlightedGrpValue=getTMvalue(lastGrpCell);

       	String cutoffCell = "cell"+"_"+row+"_"+2;
      	
        Object cutoffObj =  tableMap.get(cutoffCell);
        if (cutoffObj != null) 
        		cutoffValue = cutoffObj.toString();
        else 
        	cutoffValue=null;

       	String currentGrpCell="cell"+"_"+row+"_"+(1);
       	double currentGrpValue=getTMvalue(currentGrpCell);
        if (row==0)
          	showng=false;

        
    // special case
        
        if (aboveGrpValue == 0) {
        	m_items[0]=null;
        	if (allCellsHighlighted2(srows) || (!rowContainsMissing(1) && row == 0)) {
        		m_items[1]=null;
            		showng=false;
        	} else
        		if (rowContainsMissing(1)) {
            		m_items[1]="2.0";
            		showng=false;
        		} else {
        			m_items[1]="2.0";
        			showng=true;

        	}
        	return;
        }
    	
    boolean missOrSpecial = false;
    int aboveRow=row-1;
    if (aboveRow >=0) {
 	   if (rowContainsMissing(aboveRow))
 		   missOrSpecial =true;
 	   if (rowContainsSpecialCode(aboveRow) == 1)
 		   missOrSpecial =true;
    }
    
    if (missOrSpecial && currentGrpValue == 1) {
 		m_items[0]=null;
 		m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
 		showng=true;
 		return;
 	}

    	
    	// For example, above 1 and current 3 offer "2.0", because a gap above the selection is
    	// closed first; the option is hidden when allSameGrp holds.
    	if (aboveGrpValue != currentGrpValue) {
            cellbelow=("cell"+"_"+(lastRow+1)+"_"+1);
            if (lastRow+1 < rowCount)
            	cellbelowValue = getTMvalue(cellbelow);
            else {
            	cellbelow=("cell"+"_"+lastRow+"_"+1);
            	cellbelowValue = getTMvalue(cellbelow);            	
            }
			if (allSameGrp(srows)) 
				showng=false;
			else
				showng=true;
         	if (currentGrpValue - aboveGrpValue > 1)
         		m_items[0]=String.valueOf(currentGrpValue-1);
         	else
         		m_items[0]=String.valueOf(aboveGrpValue);

         	m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
         	return;
    		
    	} else {
	    		if (!(aboveGrpValue == currentGrpValue || belowGrpValue == currentGrpValue) || (belowGrpValue == currentGrpValue && row == rowCount-1 && aboveGrpValue != currentGrpValue)) {
	    		// default to NoFill
	    			if (lastRow+1 == rowCount)
	    				m_items[0]=String.valueOf(aboveGrpValue);
	    			else
	    				m_items[0]=null;
		        	m_items[1]=null;
		            showng=false;
		        	return;
	    		}

		
		} 

    
		
       if (aboveGrpValue != currentGrpValue) {
           cellbelow=("cell"+"_"+(lastRow+1)+"_"+1);
           if (lastRow+1 < rowCount)
           	cellbelowValue = getTMvalue(cellbelow);
           else {
           	cellbelow=("cell"+"_"+lastRow+"_"+1);
           	cellbelowValue = getTMvalue(cellbelow);            	
           }

    		if (currentGrpValue != cellbelowValue) {
           	  	m_items[0]=null;
           	  	m_items[1]=null;
           	  	showng = false;
           	  	return;
    		
    		} else {
    			if (currentGrpValue == cellbelowValue && lastRow+1 == rowCount) {
               	  showng = false;
               	  m_items[0]=String.valueOf(aboveGrpValue);
               	  m_items[1]=null;
               	  return;
    		
    			}
    		}
       }

        // Only selections that share a group with the row above reach this point, since the
        // opposite case returned earlier.
        if ((belowGrpValue == currentGrpValue) && (row != rowCount-1))  { 
            cellbelow=("cell"+"_"+(lastRow+1)+"_"+1);
            if (lastRow+1 < rowCount)
            	cellbelowValue = getTMvalue(cellbelow);
            else {
            	cellbelow=("cell"+"_"+lastRow+"_"+1);
            	cellbelowValue = getTMvalue(cellbelow);            	
            }


    		lastGrpCell=("cell"+"_"+(lastRow)+"_"+1);
    		lastGrpValue=getTMvalue(lastGrpCell);
    		if (lastGrpValue != cellbelowValue) {
    			m_items[0]=null;
    			m_items[1]=String.valueOf(currentGrpValue+1);
    			return;
    		} else {
    			if (currentGrpValue != lastGrpValue) {
       			  if ((currentGrpValue > 1))
       				  m_items[0]=(String.valueOf(currentGrpValue-1));
        		  else
        			  m_items[0]=null;
    			  m_items[1]=String.valueOf(lastGrpValue+1);
    			  return;
    			} else {
            		  if (currentGrpValue-1 >= minGrp)
              			  m_items[0]=(String.valueOf(currentGrpValue-1));
              		  else
              		    m_items[0]=null;

            		  m_items[1]=String.valueOf(currentGrpValue+1);
            		  return;
    			}
    		}
    	
    	} else {
    		if (currentGrpValue-1 >= minGrp)
   			  m_items[0]=(String.valueOf(currentGrpValue-1));
    		  else
    			  m_items[0]=null;
    		  m_items[1]=String.valueOf(lastHighlightedGrpValue+1);
    		  return;
    	}
    	
    }

    /**
     * Parses the cell's text, so numbers from the query and Strings such as "3.0" both work; a
     * missing or cleared cell throws NullPointerException.
     */
    private double getTMvalue(String tmpcell) {
    	double rvalue = Double.parseDouble(tableMap.get(tmpcell).toString());
    	return rvalue;
    }
    
    /**
     * Same parsing for groupMap entries keyed "cell_<row>".
     */
    private double getGMvalue(String tmpcell) {
    	double rvalue = Double.parseDouble(groupMap.get(tmpcell).toString());
    	return rvalue;
    }

    // doubles embedded single quotes for use inside a single-quoted literal
    private static String quoteLiteral(String value) {
    	// For example, a'b becomes a''b. null is returned as is and concatenates as "null" in
    	// queries.
    	if (value == null)
    		return null;
    	return value.replace("'", "''");
    }


// Method to be called by outside classes to update Fine Detail table
    	public void  updateFinePlot() {
        	// Errors are reported through ExceptionHandler and not rethrown, so callers go on to
        	// reload.
        	logger.debug("BDM: updateFinePlot method...");
        	try {
				updateServerData();
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
    	}
    	public void  updateFinePlot(int[] srows) {
    		// Writes back only the rows listed in the array.
    		logger.debug("BDM: updateFinePlot(int srows[]) method...");
        	try {
        		updateServerData(srows);
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
    	}
    	/**
    	 * For each row with a pending column 3 value, emits a block that sets newgroup and sets
    	 * _group_ with updateFlag 1 when the value differs (else updateFlag 0). For example,
    	 * obsNum 12 with "3.0" gives "if obsnum=12 then do; newgroup=3.0; …". The loop bound is
    	 * the cell count, and rows without a pending value emit nothing.
    	 */
    	public void  updateServerData() {
            double tmpdob=0;
    		StringBuilder buffer = new StringBuilder();
    		try {

    			buffer.append("data "+_tableName+";\n set "+_tableName+";");

    			int offset=0;
    			for (int i=0; i<tableMap.size(); i++) {
    				String cell = "cell"+"_"+i+"_"+3;
    				String obscell = "cell"+"_"+i+"_"+10;
    				Object tmpobs = tableMap.get(obscell);
    				Object temp = tableMap.get(cell);
    				if (tmpobs != null)
    					tmpdob = Double.parseDouble(tmpobs.toString());
    				offset = (int)tmpdob;
    				if (temp != null ) {
    					buffer.append("\n if obsnum="+offset+" then do;");
    		    		buffer.append("\n   newgroup="+temp+";");
    		    		buffer.append("\n   if newgroup ne _group_ then do;");
    		    		buffer.append("\n     _group_="+temp+";");
    		    		buffer.append("\n     updateFlag = 1;");
    		    		buffer.append("\n   end;");
    		    		buffer.append("\n   else do;"); 
    					buffer.append("\n     updateFlag = 0;");
    					buffer.append("\n   end;");
    					buffer.append("\n end;");
    				}
    			
    			}
    			buffer.append("\n run;");
    			// sortOrdinalData submits its sort at once, so for ordinal and nominal variables
    			// that sort runs before this update step is submitted. For interval variables the
    			// sort is appended and runs after it.
    			if (sortTable) {
    				if (isOrdOrNom)
    					sortOrdinalData();
    				else {
	    				buffer.append("\n proc sort data= "+_tableName+";");		     
	    				buffer.append("\n    by display_var binflag _group_;");
	    				buffer.append("\n run;");
    				}
    				sortTable = false;
    			}
    			logger.debug("1.) UpdateServerData() buffer="+buffer);

    			_ws.submitSASCode(buffer.toString());
    			// Column 3 is cleared only after the submission succeeds, so a failed submission
    			// leaves the pending values for the next write-back.
    			clearNewGroup();
    			
    		} catch (Exception re) {
    			ExceptionHandler.handle(re);
    			return;
    		}

    	}
    	/**
    	 * Skips the -99 slots from getChangeRows. For every listed row with a pending value it
    	 * sets _group_ and updateFlag = 1 without comparing; a row listed twice is written twice.
    	 */
    	public void  updateServerData(int[] srows) {
            double tmpdob=0;
    		StringBuilder buffer = new StringBuilder();
    		try {

    			buffer.append("data "+_tableName+";\n set "+_tableName+";");

    			int offset=0;
    	        for (int i=0; i<srows.length; i++){
    	        	int si = srows[i];
    	        	if (si != -99) {
	    				String cell = "cell"+"_"+srows[i]+"_"+3;
	    				
	    				String obscell = "cell"+"_"+srows[i]+"_"+10;
	    				Object tmpobs = tableMap.get(obscell);
	    				Object temp = tableMap.get(cell);
	    				if (tmpobs != null)
	    					tmpdob = Double.parseDouble(tmpobs.toString());
	    				offset = (int)tmpdob;
	    				if (temp != null ) {
	    					buffer.append("\n if obsnum="+offset+" then do;");
	    		    		buffer.append("\n   newgroup="+temp+";");
	    		    		buffer.append("\n     _group_="+temp+";");
	    		    		buffer.append("\n     updateFlag = 1;");
	    					buffer.append("\n end;");
	    				}
    	        	}
    			
    			}
    			buffer.append("\n run;");
    	
    			if (sortTable) {
    				if (isOrdOrNom)
    					sortOrdinalData();
    				else {
	    				buffer.append("\n proc sort data= "+_tableName+";");		     
	    				buffer.append("\n    by display_var binflag _group_;");
	    				buffer.append("\n run;");
    				}
    				sortTable = false;
    			}
    			_ws.submitSASCode(buffer.toString());
    			clearNewGroup();
    			
    		} catch (Exception re) {
    			ExceptionHandler.handle(re);
    			return;
    		}

    	}


        /**
         * Writes every pending column 3 value like updateServerData but without sorting, then runs
         * the application's fine-detail macro, clears column 3 and refreshes the view.
         */
        public void updateFineDetail() {
            double tmpdob=0;
    		StringBuilder buffer = new StringBuilder();
    		try {

    			buffer.append("data "+_tableName+";\n set "+_tableName+";");

    			int offset=0;
    			for (int i=0; i<tableMap.size(); i++) {
    				String cell = "cell"+"_"+i+"_"+3;
    				Object temp = tableMap.get(cell);
    				String obscell = "cell"+"_"+i+"_"+10;
    				Object tmpobs = tableMap.get(obscell);
    				if (tmpobs != null)
    					tmpdob = Double.parseDouble(tmpobs.toString());
    				offset = (int)tmpdob;
    				if (temp != null ) {
    					logger.debug("uFD:temp="+temp);
    					buffer.append("\n if obsnum="+offset+" then do;");
    		    		buffer.append("\n   newgroup="+temp+";");
    		    		buffer.append("\n   if newgroup ne _group_ then do;");
    		    		buffer.append("\n     _group_="+temp+";");
    		    		buffer.append("\n     updateFlag = 1;");
    		    		buffer.append("\n   end;");
    		    		buffer.append("\n   else do;"); 
    					buffer.append("\n     updateFlag = 0;");
    					buffer.append("\n   end;");
    					buffer.append("\n end;");
    				}
    			
    			}
    			buffer.append("\n run;");

    			_ws.submitSASCode(buffer.toString());
    			submitFineDetail();
    			clearNewGroup();
    			
    		} catch (Exception re) {
    			ExceptionHandler.handle(re);
    			return;
    		}

            fireTableDataChanged();

    	}
    	/**
    	 * IGN runs %ign_updateFineDetail and every other application runs
    	 * %binning_updateFineDetail; errors are reported, not thrown.
    	 */
    	public void submitFineDetail() {
   		try {
    			if (appType.equalsIgnoreCase("IGN")) 
    				_ws.submitSASCode("%ign_updateFineDetail;");
    			else
    				_ws.submitSASCode("%binning_updateFineDetail;");

    		} catch (Exception re) {
    			ExceptionHandler.handle(re);
    			return;
    		}

    	}

    	public void  updateTable(String subsetVar)
    	 throws PlatformException, ApplicationException, SQLException {
    		// The reload queries the subsetVar field, so setSubsetVar must be called to switch
    		// variables.
    		updateTable(subsetVar, true);
    	}

    	public void  updateTable(String subsetVar, boolean fireTableChange)
    	 throws PlatformException, ApplicationException, SQLException {
        	logger.debug("BDM, updateTable(): updating JAVA fine detail table...");
        	// Clearing first is needed because updateTableMap only adds keys; cells from a
        	// previous, longer variable would otherwise remain.
        	tableMap.clear();
            updateTableMap(); 
            if (fireTableChange)
            	fireTableDataChanged();

    	}

    public String getSubsetVar() {
    	return subsetVar;
    }



    public void setSubsetVar(String sv) {
    	// Also sets the SAS macro variable WHEREVAR to the trimmed name, but does not reload the
    	// table.
    	subsetVar=sv;
		try {
			_ws.symput("WHEREVAR", sv.trim());
		} catch (Exception re) {
			ExceptionHandler.handle(re);		
			return;
		}
		
    }
    // Build the array used for the Histogram display in Fine Detail
    public void getHistogramBins()
    	 throws PlatformException, ApplicationException, SQLException {
    	
    	// Collects glb for rows with BINFLAG=1, appends the last gub, removes duplicates and
    	// sorts. For example, glb 0, 10, 10, 20 with gub 30 give [0, 10, 20, 30]. The query names
    	// the table through the SAS macro reference rather than _tableName, and non-null values
    	// must be Doubles.
    	histList.clear();
        ResultSet rsHist = null;
        logger.debug("BDM, getHistogramBins():...subsetVar="+subsetVar+"*");

       	try {
        	rsHist = _ws.submitSQLQuery("SELECT glb  from &TEMPFINEDETAILDATA where DISPLAY_VAR='"+quoteLiteral(subsetVar)+"' and BINFLAG=1");
        	int iii = 1;
        	while (rsHist.next()) {
        		Object _temp = rsHist.getObject(iii);
        		if (_temp != null)
        			histList.add((Double)rsHist.getObject(iii));
        	}
    
        	// add the last one to the list
        	double gubMaxValue = getGUB();
        	histList.add(gubMaxValue);
        	varDist_maxvalue = String.valueOf(gubMaxValue);
            // Remove duplicates from histlist
        	logger.debug("dups:  histList.size()="+histList.size()+" Last value="+histList.get(histList.size()-1));

        	for (int i=0; i<histList.size(); i++){
        		 double td = Double.parseDouble(histList.get(i).toString()); 
        		 for (int j=i+1; j<histList.size(); j++){
        			 double td2 = Double.parseDouble(histList.get(j).toString());
        			 if (td == td2) {
        				 histList.remove(j);
        				 // Stepping j back makes the element that shifted into position j be
        				 // compared as well.
        				 j--;
        				 logger.debug("Removed: j="+j+" histList.size()="+histList.size());
        			 }
        		 }
        	}
        	Collections.sort(histList);

        	logger.debug("histList()="+histList.size());
       	}
       	finally {
       		if (rsHist != null) {
       			try { rsHist.close();} catch (Throwable t) {}
       		}
       	}

    }
    
    // get the group upper bound for the last record
    public double getGUB() 
     throws PlatformException, ApplicationException, SQLException {
        // Keeps the last non-null gub in query order among BINFLAG=1 rows, and returns 0 when none
        // is found.
        ResultSet rsGUB = null;
    	double gubMaxValue=0;
    	try {
        	rsGUB = _ws.submitSQLQuery("SELECT gub from &TEMPFINEDETAILDATA where DISPLAY_VAR='"+quoteLiteral(subsetVar)+"' and BINFLAG=1");
        	int iii = 1;
        	while (rsGUB.next()) {
        		Object _temp = rsGUB.getObject(iii);
        		if (_temp != null)
        			gubMaxValue = (Double)rsGUB.getObject(iii);
        	}
   	
    	}
		finally{
			if (rsGUB != null) {
				try { rsGUB.close();} catch(Throwable t){}
			}
		}
        return gubMaxValue;
    }

    public ArrayList<Double> getHistList() {
    	return histList;
    }
    /**
     * Sets the emlib and nodeid macro variables, runs the application's close macro and then
     * %em_delMacro in one submission; errors are reported, not thrown.
     */
    public void save() {
    	logger.debug("BDM:  save called.....");
    	try {
			String buffer = null;
			buffer = "%let emlib="+_ws.getId()+";";
			buffer = buffer+"\n %let nodeid="+NodeAction.node+";";
  	
			if (appType.equalsIgnoreCase("IGN")) 
				buffer = buffer+"\n %ign_closeInteractive;";
			else
				buffer = buffer+"\n %binning_closeInteractive;";
			
			buffer = buffer+"\n %em_delMacro;";
			_ws.submitSASCode(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
    	
    	
    }

    public int getColumnCount() {
        // Columns 0 to 10 are shown, so codeFlag at index 11 is reached only through getValueAt.
        return COLUMNS;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean isCellEditable(int row, int col) {
    	// Only the NewGroup column can be edited.
    	if (col == NEWGROUP_COLUMN)
            return true;
     	else if (row == 0) 
            return false; 
        else
            return false;
    	
    }

    
    /**
     * Reads every display_var from the results table into cbItems and picks the first one, or the
     * second when the first is blank, as subsetVar. It also sets WHEREVAR. The table name lookup
     * sits outside the try and can throw; later errors are reported and leave subsetVar as it was.
     */
    public void getComboBoxValues() 
    throws PlatformException, ApplicationException, SQLException {
        ResultSet rs2 = null;
        cbItems = new Vector<String>();
        String _resultsTableName=null;
// Pick up Subset variable information
        
        _resultsTableName = _ws.symget("TEMPRESULTS");  
        
       try { 
        	rs2 = _ws.submitSQLQuery("SELECT display_var from "+_resultsTableName);
        	// This local is the column index passed to getObject, not a row count.
        	int rowCount = 1;
        	while (rs2.next()) {
        		Object tempObj = rs2.getObject(rowCount).toString();
        		cbItems.add(tempObj);
        	}
        	logger.debug("**BDM: cbItems.size()="+cbItems.size()+" cbItems.get(0)="+cbItems.get(0));
        	subsetVar = cbItems.get(0).toString().trim();
        	logger.debug("subsetVar.trim().length()="+subsetVar.trim().length());
        	if (subsetVar.trim().length() == 0) {
            	logger.debug("first value was blank, cbItems.get(1)="+cbItems.get(1));
               	subsetVar = (String) cbItems.get(1);
        	}
       	
        _ws.symput("WHEREVAR", subsetVar.trim());

        } catch (Exception re) {
        	logger.debug("Exception: re=" +re);
			ExceptionHandler.handle(re);				
			return;				
		}
       	finally {
       		if (rs2 != null) 
       			{
       		         try { rs2.close();} catch (Throwable t){}
       			}
       	}


    }

    /**
     * Runs a data _null_ step over the results table for subsetVar. The step stores proclevel and
     * sets isOrdinal to true and stops at the first ORDINAL row. Returns true for ORDINAL, NOMINAL
     * and BINARY levels. If the step fails, it returns false and leaves isOrdinal and varLevel as
     * they were.
     */
    public boolean isOrdinalOrNominal() 
    		throws ApplicationException, PlatformException {

    	Map<String,String> values  = null;
	   	List<String> varList = new ArrayList<String>(); 
   		varList.add("ISORDINAL");
   		varList.add("VARLEVEL");

   	   	try {
			String buffer = null;
			buffer = "%let isOrdinal=false;\n";
			String _resultsTableName = _ws.symget("TEMPRESULTS");
			buffer = buffer+"data _null_;\n set "+_resultsTableName+";\n";
			buffer = buffer+" where display_var='"+quoteLiteral(subsetVar.trim())+"';\n";
			
			buffer = buffer+" call symput('varLevel',proclevel);\n";
			
			buffer = buffer+" if upcase(proclevel) = 'ORDINAL' then do;\n";
			buffer = buffer+"   call symput('isOrdinal','true');\n";
			buffer = buffer+"   stop;\n end;\nrun;\n";
	   		SASServiceStatus status = _ws.submitSASCode(buffer, varList);
	   		values = status.getMacroVariables();
		} catch (Exception re) {
			ExceptionHandler.handle(re);				
			return false;				
		}

	   	isOrdinal = values.get("ISORDINAL").toString().trim();
		varLevel = values.get("VARLEVEL").toString().trim();

		if (!varLevel.equalsIgnoreCase("ORDINAL") && !varLevel.equalsIgnoreCase("NOMINAL") && !varLevel.equalsIgnoreCase("BINARY")) {
			isOrdOrNom = false;
			return false;
		}
		isOrdOrNom=true;
		return true;
    }
   

    /**
     * Runs three steps in one submission. The first tells whether any row of subsetVar has binflag
     * 1, the second refreshes isOrdinal and varLevel, and the third sets codeflag when a coded row
     * exists. All values are trimmed because symput of a number can carry leading blanks. Returns
     * the binflag result, or false if the submission fails.
     */
    public boolean getBinFlag() 
		throws ApplicationException, PlatformException {
    	logger.debug("BDM - getBinFlag subsetVar="+subsetVar);
    	Map<String,String> values  = null;
	   	List<String> varList = new ArrayList<String>(); 
   		varList.add("SHOWSPLIT");
   		varList.add("ISORDINAL");
   		varList.add("VARLEVEL");
   		varList.add("CODEFLAG");
   	   	try {
			String buffer = null;
			buffer = "%let showSplit=false;\n";
			buffer = buffer+"%let isOrdinal=false;\n";

			buffer = buffer+"data _null_;\n set "+_tableName+";\n";
			buffer = buffer+"where display_var='"+quoteLiteral(subsetVar.trim())+"';\n";
			buffer = buffer+"if binflag = 1 then do;";
			buffer = buffer+"call symput('showSplit','true');";
			buffer = buffer+"stop;\n end; \n run;\n";
			
			String _resultsTableName = _ws.symget("TEMPRESULTS");
			
			buffer = buffer+"data _null_;\n set "+_resultsTableName+";\n";
			buffer = buffer+" where display_var='"+quoteLiteral(subsetVar.trim())+"';\n";
			
			buffer = buffer+" call symput('varLevel',proclevel);\n";
			
			buffer = buffer+" if upcase(proclevel) = 'ORDINAL' then do;\n";
			buffer = buffer+"   call symput('isOrdinal','true');\n";
			buffer = buffer+"   stop;\n end;\nrun;\n";
			buffer = buffer+"%let codeflag=0;\n";

			buffer = buffer+"data _null_;\n set "+_tableName+";\n";
			buffer = buffer+"where display_var='"+quoteLiteral(subsetVar.trim())+"';\n";
			buffer = buffer+"if (codeflag = 1) then do;\n";
			buffer = buffer+"   call symput('codeflag',codeFlag);\n";
			buffer = buffer+"end;\n";
			buffer = buffer+"run;\n";
			buffer = buffer+"%put codeflag=&codeflag;\n";
			

	   		SASServiceStatus status = _ws.submitSASCode(buffer, varList);
	   		values = status.getMacroVariables();
		} catch (Exception re) {
			ExceptionHandler.handle(re);				
			return false;				
		}
	   	String showSplit = values.get("SHOWSPLIT").toString().trim();
    	isOrdinal = values.get("ISORDINAL").toString().trim();
    	varLevel = values.get("VARLEVEL").toString().trim();
    	codeFlag = values.get("CODEFLAG").toString().trim();
    	logger.debug("BDM - getBinFlag showSplit="+showSplit+" isOrdinal="+isOrdinal+" varLevel="+varLevel+" codeFlag="+codeFlag);


		if (showSplit.equals("true"))
			return true;
		else
    		return false;
    }
    
    public Vector getCBVector() {
    	return cbItems;
    }
    /**
     * Sorts cbItems in place, so later getCBVector calls also see the sorted order.
     */
    public Vector getSortedCBVector() {
    	Collections.sort(cbItems);
    	return cbItems;
    }
    public Vector makeGrpVector() {
        // For example, minGrp 1 and maxGrp 4 give "1.0" to "5.0", the last being a slot for a new
        // group.
        grpItems = new Vector<String>();
        for(double i=minGrp;i<maxGrp+2;i=i+1){
        	grpItems.add(String.valueOf(i));
        }
        return grpItems;
    }
    public Vector getGrpVector() {
    	return grpItems;
    }
    public Vector getGrpVector(int[] srows) {
        // Records the selection bounds and replaces grpItems with an empty vector.
        row=srows[0];
        lastRow = srows[srows.length-1];

        grpItems = new Vector<String>();

        return grpItems;
    }

    public String getCutoff(int row) {
    	// Returns the ub cell, or varDist_maxvalue for the last row when that cell is empty, or
    	// the literal "nullvalue".
    	String cell = "cell_"+row+"_"+2;
    	logger.debug("BDM: getCutoff cell="+cell+" tableMap.size()="+tableMap.size());
    	logger.debug("**tableMap.isEmpty()="+tableMap.isEmpty()+" tableMap.get(cell)="+tableMap.get(cell));

    	if (tableMap.get(cell) != null) {
			return tableMap.get(cell).toString();
    	} else {
    		if (row==rowCount-1 && this.varDist_maxvalue != null) {
    			return this.varDist_maxvalue;
    	   	} else
        		return "nullvalue";
    	}

    }

    public int getCutOffColumn() {
    	return 2;
    }

    public void close() {
    	try {
			// BinningModelException from close(false) is printed to standard error.
			close(false);
		} catch (BinningModelException e) {
			e.printStackTrace();
		}
    }
    public void reset() {
    	// Reloads the current variable from SAS, discarding unsaved in-memory group edits, then
    	// refreshes the view.
    	tableMap.clear();
		try {
			updateTableMap();
		} catch (Exception re) {
			ExceptionHandler.handle(re);				
			return;				
		}
    	fireTableDataChanged();
    }

    public String getColumnName(int c) {
        // Any index not listed, including the unique values of the extra constants, gets a single
        // space as its header.
        switch (c) {
        case VALUE_COLUMN:
            return RB.getString("labels.binning.value.txt");
        case GROUP_COLUMN:
            return RB.getString("labels.binning.group.txt");
        case UB_COLUMN:
            return RB.getString("labels.binning.columncutoff.txt");
        case NEWGROUP_COLUMN:
            return RB.getString("labels.binning.newgroup.txt");
        case EVENTCOUNT_COLUMN:
            return RB.getString("labels.binning.eventcount.txt");
        case NONEVENTCOUNT_COLUMN:
            return RB.getString("labels.binning.noneventcount.txt");
        case TOTAL_COLUMN:
            return RB.getString("labels.binning.total.txt");
        case EVENTRATE_COLUMN:
            return RB.getString("labels.binning.eventrate.txt");
        case WOE_COLUMN:
            return RB.getString("labels.binning.woe.txt");
        case BINFLAG_COLUMN:
            return "BIN FLAG";
        case OBSNUM_COLUMN:
            return "OBSNUM";
        case CODEFLAG_COLUMN:
            return "CODEFLAG";
        default:
            return " ";
        }

    }
    public void close (boolean save) throws BinningModelException {
	}

    /**
     * Writes value, _group_ and the event counts of the current variable to the SAS log; the
     * variable names are compared in upper case.
     */
    public void printTable(String textString) {
    	try {
			String buffer = null;
			buffer = "/* ROBIN "+textString+" */ \n";
			buffer = buffer+"data _null_;\n";
			buffer = buffer+"set "+_tableName+";\n";
			buffer = buffer+"where upcase(display_var)='"+quoteLiteral(subsetVar.toUpperCase().trim())+"';\n";
			buffer = buffer+"put value= _group_= eventCount= nonEventCount=;\n";
			buffer = buffer+"\n run;";

			_ws.submitSASCode(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);				
			return;				
		}

    }

    
 
}
