/*
 * Backs a Swing table for regrouping the fine bins of one variable at a time. newInstance first
 * checks that the SAS node output exists. The constructor then picks the first variable from the
 * results table and loads that variable's rows from the fine-detail table into tableMap, keyed
 * "cell_<row>_<col>". Grouping operations (direct edits, fills, merges and splits) rewrite the
 * GROUP and NEWGROUP cells in tableMap and groupMap and record touched rows in a changedRows
 * array; updateServerData turns pending NEWGROUP cells into a data step that rewrites _group_ by
 * obsNum, and updateTable reloads the map. procMeans and updateOnGrpChange summarize the current
 * groups into rates, weight of evidence, information value, Gini and a role. Many methods share
 * scratch fields such as row, lastRow, crcnt and the above, current and below group values, so the
 * order of calls matters.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.util.SQL;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Every view of the data goes through tableMap rather than a row list, so getValueAt and all group
 * logic look cells up by key string. Only the NEWGROUP column is editable.
 */
public class BinningDetailModel extends AbstractTableModel {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private String _node;
	private MiningWorkspace _ws;
	private SASWorkspace sasws;
	/**
	 * getColumnCount reports this value, so the table view asks for column indexes 0 to 10.
	 * CODEFLAG_COLUMN at 11 is read from tableMap by the code but is never requested by the view.
	 */
	private static final int COLUMNS = 11;
	private static final int VALUE_COLUMN = 0;
	public static final int GROUP_COLUMN = 1;
	public static final int UB_COLUMN = 2;
	public static final int NEWGROUP_COLUMN = 3;
	private static final int EVENTCOUNT_COLUMN = 4;
	private static final int NONEVENTCOUNT_COLUMN = 5;
	private static final int TOTAL_COLUMN = 6;
	private static final int EVENTRATE_COLUMN = 7;
	public static final int WOE_COLUMN = 8;    
	public static final int BINFLAG_COLUMN = 9;
	public static final int OBSNUM_COLUMN =10;
	public static final int CODEFLAG_COLUMN = 11;
	
	/**
	 * Indexes 11 to 15 are keys into the summ map built by procMeans and updateOnGrpChange, not
	 * into tableMap, so sharing 11 with CODEFLAG_COLUMN does not collide.
	 */
	public static final int GROUPRESPRATE_COLUMN = 11;
	public static final int GROUPNONRESPRATE_COLUMN = 12;
	public static final int INFOVAL_COLUMN = 13;
	public static final int GINI_COLUMN = 14;
	public static final int ROLE_COLUMN = 15;
	
	/**
	 * These two are keys into woeMap. getWoeTable loads tempwoedata with manualWOE as its fourth
	 * selected column (index 3) and displayWOE as its eighth (index 7).
	 */
	public static final int MANUALWOE_COLUMN = 3;    
	public static final int DISPLAYWOE_COLUMN = 7;    
	private DecimalFormat _format = new DecimalFormat();
	/**
	 * Set by newInstance and again by the constructor from the tempfinedetaildata macro variable.
	 * Being static, it is shared by every instance of the model.
	 */
	private static String _tableName;
	private Component _component;
	private Vector columnHeads;
	private Vector rows;
	private Vector cbItems;
	private Vector grpItems;
	/**
	 * Cell store for the grid. The key is "cell_<row>_<col>"; the value is the raw JDBC object, or
	 * a group string written by a fill method. Only NEWGROUP cells that hold a non-null value are
	 * sent to the server, and clearNewGroup nulls them once they have been sent.
	 */
	private HashMap<String, Object> tableMap;
	/**
	 * Mirror of the GROUP column keyed "cell_<row>". updateGroupMap rebuilds it after each load,
	 * the fill methods keep it in step, and getCells reads it.
	 */
	private HashMap<String, Object> groupMap;
	/**
	 * Holds one summary row per run of equal groups. procMeans writes cell_<summRow>_1, _4 and _5
	 * as strings, and updateOnGrpChange adds rates, info value, Gini and role at indexes 11 to 15.
	 */
	private HashMap summ;
	private HashMap woeMap;
	private HashMap resultsMap;
	private HashMap statsMap;
	private HashMap tempStatsMap;
	/**
	 * Number of rows read by the last updateTableMap. It sizes changedRows and bounds most row
	 * loops.
	 */
	private int rowCount;
	private int woeRowCount;
	private int statsRowCount;
	private int tempStatsRowCount;
	public int resultsRowCount ;
	private String cboxTable;
	public String subsetVar;
	private ResultSetMetaData rsmd;
	private ArrayList histList = new ArrayList();
	private String isOrdinal;
	private String varLevel;
	private String specialCodeFlag;
	private String codeFlag="0";
	public boolean isOrdOrNom = false;
	private ResultSet rs;
	/**
	 * Both are reset to 1 on each load, so minGrp is never above 1 and maxGrp is never below 1,
	 * whatever the loaded groups are. fillGroup and updateMaxGrp can later move maxGrp.
	 */
	private  int minGrp;
	private int maxGrp;
	/**
	 * First and last selected row. The selection tests (allCellsHighlighted2, moreThanOneGroup,
	 * getMenuItems and others) write them, and getSurroundingCells reads them later.
	 */
	private int row;
	private int lastRow;
	/**
	 * Scratch values for neighbour lookups. Methods overwrite them without resetting, so a branch
	 * that skips a lookup sees whatever an earlier call left behind.
	 */
	private String belowGrpCell = null;
	private double belowGrpValue = 0;
	private String aboveGrpCell;
	private String aboveCell;
	private double aboveGrpValue;
	private String currentGrpCell;
	private double currentGrpValue;
	private double newGrpValue;
	private String newGrpCell;
	private Object tmpvalue;
	private boolean showng;
	private String cutoffValue = null;
	/**
	 * Keeps this marker value until getMenuBinFlag reads a BINFLAG cell; getBinFlagValue returns
	 * the most recent read.
	 */
	private double binflagvalue = -9999.9999;
	/**
	 * Static like _tableName; newInstance refreshes it from em_Train before any model is built.
	 */
	private static String emTrain;
	private String appType;
	public String specialobscnt;
	public String varDist_maxvalue=null;
	public boolean allowAssignNewGroup = false;
	/**
	 * Set by the fill methods that reorder groups. The next updateServerData adds a sort step and
	 * clears the flag.
	 */
	private boolean sortTable = false;
	/**
	 * Next free slot in the current changedRows array. getChangeRows resets it to 0, and the
	 * helpers that use the field append through it. Several methods declare a local crcnt that
	 * hides this field, so their writes do not advance it.
	 */
	private int crcnt;
	public boolean obsnumCreated = false;
	private boolean useSpecialCodes;
	public double numGrpsHighlighted;
	public String varSelMethod=null;
	public double giniCutoff = 0;
	private boolean woeAdjust = false;
	private double adjustFactor = 0;
	public double infoValCutoff=0;
	public double totalEvent = 0;
	public double totalNonEvent = 0;
	public int summCnt = 0;
	/**
	 * The two column indexes stay -1 until setModels looks them up in this model.
	 */
	private EMSgDataModelJDBC varDistModel=null;
	private int varDistGroupColumn = -1;
	private int varDistNewGroupColumn = -1;
	/**
	 * Value text that marks the missing bin. It becomes MISSING for non-IGN apps, but only after
	 * the constructor's first updateTableMap has already run.
	 */
	private String missingValue = "_MISSING_";
	/**
	 * Set by fillOne and traverseFillDown when a new group would leave a gap in the numbering.
	 * fillOne then compacts the numbers through nominalFill.
	 */
	boolean grpSkipped;
	/**
	 * Builds a model only when the node's output is current. It throws
	 * BinningModelNeedsRunException when training is flagged or the fine-detail table is missing.
	 * For IGN it also throws BinningPreviousVersionException when the variable-mapping table lacks
	 * both flag columns.
	 */
	public static BinningDetailModel newInstance(String node, 
			MiningWorkspace ws, 
			int precision, 
			String app,
			boolean useCodes,
			Component c) 
					throws BinningModelException, BinningPreviousVersionException {
		String wslib = null;
		try {
			emTrain = Main.getActiveProject().getSASWorkspace().symget("em_Train");
			logger.finest("\n ****** emTrain macro variable="+emTrain +"\n");
		} catch (Throwable t) {
			throw new BinningModelException(t);
		}
		try {
			wslib = ws.getId();
			// The fine-detail table name comes from a session macro variable; a blank value means
			// the node has not produced output yet.
			_tableName = Main.getActiveProject().getSASWorkspace().symget("tempfinedetaildata");
			logger.finest("BDM newInstance: _tableName="+_tableName+" wslib="+wslib);
		} catch (Throwable t) {
			throw new BinningModelException(t);
		}
		// emTrain equal to Y or an empty table name both send the user to rerun the node. emTrain
		// is assigned in the block above, or the method has already thrown.
		if (emTrain.equalsIgnoreCase("Y") || _tableName == null || _tableName.length()==0) {
			logger.finest("BDM newInstance: ..._tableName.length()="+(_tableName == null ? 0 : _tableName.length()));
			throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
		}

		// A missing table gets one updateNode attempt on the workspace. Failures there are only
		// handled, not thrown; the second existsTable check decides the outcome.
		if (!VisualUtilities.existsTable(_tableName)) {
			try {
				ws.updateNode(node);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		if (!VisualUtilities.existsTable(_tableName)) {
			logger.finest("BDM newInstance: throw B..Exception...");
			throw new BinningModelNeedsRunException(RB.getString("messages.needrun.txt"));
		}
		if (app.equalsIgnoreCase("IGN")) 
		{
			String bin_flag = "";
			String code_flag = "";
			String tempvarmappings = "";
			try {
				//Code related to the variable assignments.
				tempvarmappings = Main.getActiveProject().getSASWorkspace().symget("tempvarmappings");
				// The submitted macro sets varmap_binFlag and varmap_codeFlag, which are read back
				// right after the submit.
				StringBuilder buffer = getVarMapCode(tempvarmappings);
				Main.getActiveProject().getSASWorkspace().submit(buffer.toString());
				bin_flag = Main.getActiveProject().getSASWorkspace().symget("varmap_binFlag").trim();
				code_flag = Main.getActiveProject().getSASWorkspace().symget("varmap_codeFlag").trim();
			} catch (Throwable t) {
				throw new BinningModelException(t);
			}
			// Both macro values are varnum positions, and varnum returns 0 for an absent column. A
			// mapping table with neither BIN_FLAG nor CODE_FLAG is therefore refused. Non-numeric
			// text makes parseInt throw NumberFormatException, which is unchecked and leaves this
			// method.
			if ((Integer.parseInt(bin_flag) == 0) &&
					(Integer.parseInt(code_flag) == 0)) {
				throw new BinningPreviousVersionException(RB.getString("messages.binning.previousversion.txt"));
			}
		}
		try {
			logger.finest("BDM newInstance: new BinningDetailModel...");
			// Any failure while building or loading is rewrapped with only its localized message.
			return (new BinningDetailModel(_tableName, node, ws, precision, app, useCodes, c));
		} catch (Throwable t) {
			throw new BinningModelException(t.getLocalizedMessage());
		}
	}
	/**
	 * Emits a macro that opens the mapping data set and stores the column positions of CODE_FLAG
	 * and BIN_FLAG in two global macro variables, closing the data set when it opened. %global
	 * lets symget read them after the macro has finished.
	 */
	private static StringBuilder getVarMapCode(String tempvarmappings){
		StringBuilder buffer = new StringBuilder();
		buffer.append("%global varmap_codeFlag;\n");
		buffer.append("%global varmap_binFlag;\n");
		buffer.append("%macro varmaps;\n");
		buffer.append("%let dsid = %sysfunc(open("+tempvarmappings+"));\n");
		buffer.append("%let varmap_codeFlag = %sysfunc(varnum(&dsid, CODE_FLAG));\n");
		buffer.append("%let varmap_binFlag = %sysfunc(varnum(&dsid, BIN_FLAG));\n");
		buffer.append("%if &dsid %then %let dsid = %sysfunc(close(&dsid));\n");
		buffer.append("%put varmap_codeFlag = &varmap_codeFlag;\n");
		buffer.append("%put varmap_binFlag = &varmap_binFlag;\n");
		buffer.append("%mend;\n");
		buffer.append("%varmaps;\n");
		return buffer;
	}
	private BinningDetailModel(String tableName, 
			String node, 
			MiningWorkspace ws, 
			int precision, 
			String app,
			boolean useCodes,
			Component c) 
			throws PlatformException, ApplicationException, SQLException {
		_ws = ws;
		_node = node;
		_component = c;
		appType=app;
		// Caps displayed decimals at the caller's precision; _format is not applied elsewhere in
		// this class.
		_format.setMaximumFractionDigits(precision);
		rs = null;
		tableMap = new HashMap<String, Object>();
		groupMap = new HashMap<String, Object>();
		summ = new HashMap();
		woeMap = new HashMap();
		resultsMap = new HashMap();
		statsMap = new HashMap();
		tempStatsMap = new HashMap();
		sasws = Main.getActiveProject().getSASWorkspace();
		// Must run before updateTableMap, because it sets subsetVar, which the load query's WHERE
		// clause filters on.
		getComboBoxValues();
		cboxTable = "work." + node + "_tempCBV";
		logger.finest("BT2: node=" + node + " ws=" + ws);
		_tableName = sasws.symget("tempfinedetaildata");
		useSpecialCodes=useCodes;
		updateTableMap();
		// This assignment comes after the first load, so that load's createSortedData compares
		// with _MISSING_; later reloads use MISSING for non-IGN apps.
		if (!appType.equalsIgnoreCase("IGN")) {
			missingValue = "MISSING";
		}
	}
	/**
	 * Reloads tableMap for subsetVar. Server-side preparation runs first: obsNum numbering (once
	 * per model), sort columns for ordinal, nominal and binary variables, and midpoints for IGN.
	 * The SELECT then fills cells, tracks the group range and rebuilds groupMap.
	 */
	public void updateTableMap() 
	throws PlatformException, ApplicationException, SQLException {
		// obsNum is numbered only once per model, because updateServerData matches rows by it and
		// renumbering would break that link.
		if (!obsnumCreated) {
			createObsNum(_tableName);
			obsnumCreated = true;
		}
		// isOrdinalOrNominal also sets isOrdinal, varLevel and isOrdOrNom, which setValueAt,
		// fillOne and updateServerData read.
		if (isOrdinalOrNominal()) {
			createSortedData();
		}
		if (appType.equalsIgnoreCase("IGN")) {
			createMidPoints();
		}
		try {
			if (appType.equalsIgnoreCase("IGN")) {
				// codeFlag is selected only in this branch, so CODEFLAG_COLUMN cells exist only
				// for IGN with special codes enabled; elsewhere getValueAt returns null for that
				// column.
				if (useSpecialCodes) {
					rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
							"SELECT value, _group_, ub, newgroup,  eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum, codeFlag from " 
							+ _tableName 
							+ " where DISPLAY_VAR='" 
							+ subsetVar
							+ "'");
				} else {
					rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
							"SELECT value, _group_, ub, newgroup,  eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum from " 
							+ _tableName 
							+ " where DISPLAY_VAR='" 
							+ subsetVar
							+ "'");
				}
			} else {
				rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
						"SELECT value, _group_, ub, newgroup,  eventCount, nonEventCount, total, eventRate, woe, binflag, obsNum from " 
						+ _tableName 
						+ " where DISPLAY_VAR='" 
						+ subsetVar
						+ "'");
			}

			columnHeads = new Vector();
			rows = new Vector();
			rsmd = rs.getMetaData();
			
			for (int i=1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));		     
			}
			// tableMap is not cleared here. updateTable and reset clear it first, and a new model
			// starts with an empty map.
			rowCount = 0;
			int columnNum=0;
			minGrp = 1;
			maxGrp = 1;
			while (rs.next()) {				
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i -1;
					// JDBC columns are 1-based, so column i lands in table column i-1: value 0,
					// _group_ 1, ub 2, newgroup 3, eventCount 4 and so on up to obsNum 10 and
					// codeFlag 11.
					String cell = "cell_" + rowCount + "_" + columnNum;
					tableMap.put(cell, rs.getObject(i));
					// A group below 1 lowers minGrp, and one above 1 raises maxGrp. For example,
					// groups 2 to 5 give minGrp 1 and maxGrp 5.
					if (columnNum == GROUP_COLUMN) { 
						if (rs.getInt(i) < minGrp) {
							minGrp =rs.getInt(i);
						}
						if (rs.getInt(i) > maxGrp)
							{maxGrp =rs.getInt(i);}
					}
				}
				rowCount++;
			}
			updateGroupMap();
		} finally {
			// Closes the result set even when reading fails; errors from close are swallowed.
			if (rs != null) {
				try {
					rs.close();
					rsmd = null;
				} catch (Throwable t) { }
			}
		}
	}
	/**
	 * Stores the variable selection settings that updateOnGrpChange reads. It must be called
	 * first, because updateOnGrpChange calls equalsIgnoreCase on varSelMethod, which starts as
	 * null.
	 */
	public void setPropertyValue (String m_varSelMethod ,
			double m_giniCutoff,  
			boolean m_woeAdjust,
			double m_adjustFactor,
			double m_infoValCutoff) {
		varSelMethod  = m_varSelMethod;
		giniCutoff = m_giniCutoff;
		woeAdjust = m_woeAdjust;
		adjustFactor = m_adjustFactor;
		infoValCutoff=m_infoValCutoff;
	}
	/**
	 * Looks up the _GROUP_ and NEWGROUP column positions in the distribution model once, so later
	 * code can address them by index.
	 */
	public void setModels(EMSgDataModelJDBC m_varDistModel) {
		varDistModel = m_varDistModel;
		varDistGroupColumn = varDistModel.findVarIndex("_GROUP_");
		varDistNewGroupColumn = varDistModel.findVarIndex("NEWGROUP");
	}
	/**
	 * Collapses consecutive rows with the same group into summary rows in summ and totals the
	 * event and non-event counts. For example, groups 1,1,2 with event counts 5,3,4 give summary
	 * row 0 (group 1, 8 events) and row 1 (group 2, 4 events).
	 */
	public HashMap procMeans() {
		double prevgroup=0;
		double nextGrp = 0;
		double subTotalEvent;
		double subTotalNonEvent;
		boolean lastgrp=false;
		String nextGrpCell = null;
		subTotalEvent = 0;
		subTotalNonEvent=0;
		summCnt = 0;
		totalEvent = 0;
		totalNonEvent = 0;
		if (summ.size() > 0) {summ.clear();}
		for (int i = 0; i < rowCount; i++) {
			
			String valueCell = "cell_" + i + "_" + VALUE_COLUMN;
			// The value cell's text is matched against the literal MISSING, not missingValue. Rows
			// with that text add to neither the totals nor the summary.
			String value = tableMap.get(valueCell).toString();
			if (!value.trim().equalsIgnoreCase("MISSING")) {
				String eccell =  "cell_" + i +"_" + EVENTCOUNT_COLUMN;
				String nonec =  "cell_" + i + "_" + NONEVENTCOUNT_COLUMN;
				totalEvent = totalEvent+getTMvalue(eccell);
				totalNonEvent = totalNonEvent+getTMvalue(nonec);

				String groupcell = "cell_" + i + "_" + GROUP_COLUMN;
				double group = getTMvalue(groupcell);
				// Peeks at the next row's group to detect the end of a run; on the last row the i
				// == rowCount - 1 test closes the run instead.
				if (i < rowCount - 1) {
					nextGrpCell = "cell_" + (i + 1) + "_" + GROUP_COLUMN;
					nextGrp = getTMvalue(nextGrpCell);
				}
				if (i == 0) {
					prevgroup = group;
				}
				subTotalEvent = subTotalEvent+ getTMvalue(eccell);//event count
				subTotalNonEvent = subTotalNonEvent+getTMvalue(nonec);
				if (nextGrp !=group   || i == rowCount - 1) {
					//Add row
					eccell =  "cell_" + summCnt +"_" + EVENTCOUNT_COLUMN;
					nonec =  "cell_" + summCnt + "_" + NONEVENTCOUNT_COLUMN;
					groupcell =  "cell_" + summCnt + "_" + GROUP_COLUMN;
					summ.put(groupcell,String.valueOf(group));
					summ.put(eccell,String.valueOf(subTotalEvent));
					summ.put(nonec,String.valueOf(subTotalNonEvent));
					subTotalEvent = 0;
					subTotalNonEvent=0;
					summCnt++;
					lastgrp=true;
				}
				prevgroup = group;
			}
		}
		return(summ);
	}
	
	/* Whenever a cell is changed in the table.
	 * update the groups
	 * and the statistics*/
	public void updateOnGrpChange() {
		
		double infoval = 0;
		double groupRespRate = 0;
		double groupNonRespRate =0;
		double eventRate = 0;
		double nonEventRate = 0;
		double wtev=0;
		double subTotalEvent = 0;
		double subTotalNonEvent = 0;
		double gini=0;
		double displayWoe =0;
		String _role_ = "";
		// procMeans first rebuilds summ and the event totals. The loops below then read summary
		// rows 0 to summCnt-1 back from their string form.
		procMeans();
		double[] groupWoe = new double[summCnt];
		for (int i = 0; i < summCnt; i++) {
			String groupcell =  "cell_" + i + "_" + GROUP_COLUMN;
			String eccell =  "cell_" +i+"_" + EVENTCOUNT_COLUMN;
			String nonec =  "cell_" + i + "_" + NONEVENTCOUNT_COLUMN;
			
			double group =  getSumm(groupcell);
			subTotalEvent =getSumm(eccell);
			subTotalNonEvent=getSumm(nonec);
			
		}
		for (int i = 0; i < summCnt; i++) {
			String eccell =  "cell_" + i + "_" + EVENTCOUNT_COLUMN;
			String nonec =  "cell_" +i+ "_" + NONEVENTCOUNT_COLUMN;
			String groupcell =  "cell_" +i+ "_" + GROUP_COLUMN;
			double group =  getSumm(groupcell);
			double eventCount = getSumm(eccell);
			double nonEventCount = getSumm(nonec);
			// Shares of all events and non-events in this group; they feed the information value
			// sum.
			double respper = eventCount/totalEvent;
			double nrespper=nonEventCount/totalNonEvent;
			
			if (nonEventCount == 0 && eventCount == 0) {
				groupRespRate = 0;
				groupNonRespRate = 0;

				eventRate = 0;
				nonEventRate = 0;
				wtev=0;
				infoval = infoval+(nrespper-respper)*wtev;
						
			} else {
				// For example, 20 events and 80 non-events give a response rate of 20/100*100 = 20
				// and a non-response rate of 80.
				groupRespRate = eventCount/(eventCount+nonEventCount)*100;
				groupNonRespRate = 100-groupRespRate;
				
				eventRate = eventCount/totalEvent*100;
				nonEventRate = nonEventCount/totalEvent*100;
			 
				if (nonEventCount != 0 && eventCount != 0) {
					// Weight of evidence is ln((nonEvents*totalEvent)/(events*totalNonEvent)). For
					// example, 20 events and 80 non-events with totals 100 and 400 give
					// ln(8000/8000) = 0.
					wtev=Math.log((nonEventCount*(totalEvent))/(eventCount*(totalNonEvent)));
				} else {
					 // With a zero count the log is undefined. The adjust option adds adjustFactor
					 // to both counts; otherwise the weight is 0.
					 if (woeAdjust) {
						wtev=Math.log(
								((nonEventCount+adjustFactor)*(totalEvent)) /
								((eventCount+adjustFactor)*(totalNonEvent))
						);
					 } else {
						 wtev = 0;
					 }
				 }
			 	// Information value sums (non-event share minus event share) times the weight over
			 	// all groups; groups with both counts zero add nothing.
			 	infoval=infoval+(nrespper-respper)*wtev;
			}
			String gRespRateCell =  "cell_" + i + "_" + GROUPRESPRATE_COLUMN;
			String gRespNonRateCell =  "cell_" + i + "_" + GROUPNONRESPRATE_COLUMN;
			summ.put(gRespRateCell,String.valueOf(groupRespRate));
			summ.put(gRespNonRateCell,String.valueOf(groupNonRespRate));
			groupWoe[i] = wtev;
		}
		
		// Gini comes from pairs of events and non-events: between adds 2*events*(non-events in
		// earlier groups), and within adds events*non-events. For example, groups (10 events, 0
		// non) then (0, 10) end with between 0, within 0 and totals 10 and 10, so gini =
		// 100*(1-0/100) = 100.
		double between=0;
		double within = 0;
		double cumresp = 0;
		double cumnresp=0;
		for (int i = 0; i < summCnt; i++) {
			String eccell =  "cell_" + i + "_" + EVENTCOUNT_COLUMN;
			String nonec =  "cell_" + i + "_" + NONEVENTCOUNT_COLUMN;
			String groupcell =  "cell_" + i + "_" + GROUP_COLUMN;
			double group =  getSumm(groupcell);
			double eventCount = getSumm(eccell);
			double nonEventCount = getSumm(nonec);
			double yy = eventCount * cumnresp;
			between =between+( 2*yy);
			within = (eventCount*nonEventCount)+ within;
			cumresp = cumresp+eventCount;
			cumnresp=cumnresp+nonEventCount;
			if (cumnresp != 0 && cumresp !=0) {
				gini=100*(1-(within+between)/(cumnresp*cumresp));
			}
		}
		// Info value and Gini describe the whole variable, so the same totals are written to every
		// summary row.
		for (int i = 0; i < summCnt; i++) {
			String infoCell =  "cell_" + i + "_" + INFOVAL_COLUMN;
			String giniCell =  "cell_" + i + "_" + GINI_COLUMN;
			summ.put(infoCell,String.valueOf(infoval));
			summ.put(giniCell,String.valueOf(gini));
		}
		
	
	// A manualWOE cell in woeMap overrides the computed weight for that summary row; the chosen
	// value goes to the DISPLAYWOE cell.
	double manWoe=0;
		for (int i = 0; i < summCnt; i++) {
			String manWoeCell =  "cell_" + i + "_" + MANUALWOE_COLUMN;
			String displayWoeCell =  "cell_" + i + "_" + DISPLAYWOE_COLUMN;
			if (woeMap.get(manWoeCell)!=null) {
				manWoe=getWoeValue(manWoeCell);
				displayWoe = manWoe;//Manual WOE has preference
			} else {
				displayWoe = groupWoe[i];
			} 
			woeMap.put(displayWoeCell,String.valueOf(displayWoe));
		}
		
		for (int i = 0; i < summCnt; i++) {
			String roleCell =  "cell_" + i + "_" + ROLE_COLUMN;
			String infoCell =  "cell_" + i + "_" + INFOVAL_COLUMN;
			String giniCell =  "cell_" + i + "_" + GINI_COLUMN;
			gini = getSumm(giniCell);
			infoval = getSumm(infoCell);
			// Both are rounded to whole numbers before the cutoff test, so a Gini of 29.6 counts
			// as 30 and passes a cutoff of 30.
			gini=Math.round(gini);infoval=Math.round(infoval);
			if (varSelMethod.equalsIgnoreCase("GINI")){
				if (gini < giniCutoff) {_role_ =  RB.getString("buttons.binning.rejected.txt");} //Rejected
				else {_role_ =  RB.getString("buttons.binning.input.txt");} //Input
			} 
			else if (varSelMethod.equalsIgnoreCase("INFOVAL"))
			{
				if (infoval < infoValCutoff) {_role_ =  RB.getString("buttons.binning.rejected.txt");} //Rejected
				else {_role_ =  RB.getString("buttons.binning.input.txt");} //Input
			}
			else 
			{
				_role_ =  RB.getString("buttons.binning.input.txt");//Input
			}
			summ.put(roleCell,_role_);
		}
		for (int i = 0; i < resultsRowCount; i++) {
		}
	}
	/**
	 * Parses a summ entry. An absent key throws NullPointerException, so the row and column must
	 * have been written by procMeans or the loops above.
	 */
	private double getSumm(String tmpcell) {
		double rvalue = Double.parseDouble(summ.get(tmpcell).toString());
		return (rvalue);
	}
    private double getWoeValue(String tmpcell) {
            double rvalue = Double.parseDouble(woeMap.get(tmpcell).toString());
            return (rvalue);
    }
	public HashMap getResultsMap(){
		return resultsMap;
	}
	public HashMap getTempStatsMap(){
		return tempStatsMap;
	}
	public int getTempStatsRowCount(){
		return tempStatsRowCount;
	}
	/**
	 * Loads this variable's rows of the tempwoedata table into woeMap with the same cell-key
	 * scheme, after obsNum numbering on that table.
	 */
	public void getWoeTable() 
	throws PlatformException, ApplicationException, SQLException {
		String _woeTableName = Main.getActiveProject().getSASWorkspace().symget("tempwoedata").trim();
		// createObsNum also submits a sort of the fine-detail table, not only a renumbering of the
		// table passed in.
		createObsNum(_woeTableName);
		try {
			rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT _label_, _group_,  calculatedWOE, manualWOE, eventCount, nonEventCount, groupresprate, displayWOE, obsNum from " 
					+ _woeTableName 
					+ " where DISPLAY_VAR='" 
					+ subsetVar
					+ "'");
			columnHeads = new Vector();
			rsmd = rs.getMetaData();
			for (int i=1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));		     
			}
			woeRowCount = 0;
			int columnNum=0;
			while (rs.next()) {				
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i -1;
					String cell = "cell_" + woeRowCount + "_" + columnNum;
					woeMap.put(cell, rs.getObject(i));
				}
				woeRowCount++;
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) { }
			}
		}
	}
	/**
	 * Reads the tempcoarse table for subsetVar into statsMap and counts its rows in statsRowCount.
	 */
	private void getStatsTable() 
	throws PlatformException, ApplicationException, SQLException {
		String _statsTableName = sasws.symget("tempcoarse");
		createObsNum(_statsTableName);
		try {
			logger.finest("BSTATSModel: TRY BLOCK:  _tableName="+_tableName);
			rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT _label_, _group_,  eventCount, nonEventCount, groupresprate, obsNum from " 
					+ _statsTableName 
					+ " where DISPLAY_VAR='" 
					+ subsetVar
					+ "'");
			columnHeads = new Vector();
			rsmd = rs.getMetaData();
			for (int i=1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));		     
			}
			statsRowCount = 0;
			int columnNum=0;
			while (rs.next()) {				
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i -1;
					String cell = "cell_" + statsRowCount + "_" + columnNum;
					statsMap.put(cell, rs.getObject(i));
				}
				statsRowCount++;
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) { }
			}
		}
	}
	private void getTempStatsTable() 
	throws PlatformException, ApplicationException, SQLException {
		String _tempStatsTableName = sasws.symget("tempstats");
		// A blank tempstats macro value means there is no table to read, so tempStatsMap and its
		// row count stay as they were.
		if (_tempStatsTableName.trim().length() < 1 )  {
			return;
		}
		createObsNum(_tempStatsTableName);
		try {
			logger.finest("BDM _tempStatsTableName="+_tempStatsTableName);
			rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT _group_,  eventCount, nonEventCount, wtev, respper, nrespper, _infoval_, obsNum from " 
					+ _tempStatsTableName 
					+ " where DISPLAY_VAR='" 
					+ subsetVar
					+ "'");
			columnHeads = new Vector();
			rsmd = rs.getMetaData();
			for (int i=1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));		     
			}
			tempStatsRowCount = 0;
			int columnNum=0;
			while (rs.next()) {				
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i -1;
					String cell = "cell_" + tempStatsRowCount + "_" + columnNum;
					tempStatsMap.put(cell, rs.getObject(i));
				}
				tempStatsRowCount++;
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) { }
			}
		}
	}
	/**
	 * Reads result rows into resultsMap. IGN selects nine columns, including original and current
	 * Gini and info value, from the tempresults table.
	 */
	private void getResultsTable() 
	throws PlatformException, ApplicationException, SQLException {
		String _resultsTableName = Main.getActiveProject().getSASWorkspace().symget("tempresults").trim();
		createObsNum(_resultsTableName);
		try {
			if (appType.equalsIgnoreCase("IGN")) {				
				rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT display_Var, level, _role_,  _new_role_, origGini, origInfoval, _gini_, _infoval_, obsNum from " 
					+ _resultsTableName);
			} else {				
				rs = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT display_Var, level, _role_,  _new_role_, origgini, _gini_,  obsNum from " 
					+ _tableName);
			}						
			columnHeads = new Vector();
			rsmd = rs.getMetaData();
			for (int i=1; i <= rsmd.getColumnCount(); i++) {
				columnHeads.addElement(rsmd.getColumnName(i));		     
			}
			resultsRowCount = 0;
			int columnNum=0;
			while (rs.next()) {				
				for (int i=1; i <= rsmd.getColumnCount(); i++) {
					columnNum = i -1;
					String cell = "cell_" + resultsRowCount + "_" + columnNum;
					resultsMap.put(cell, rs.getObject(i));
				}
				resultsRowCount++;
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable t) { }
			}
		}
	}
	/**
	 * Rewrites tName with obsNum=_n_ and an empty sortcol, and for appType binning also woe=_n_.
	 * It then sorts the fine-detail table by display_var, binflag and _group_. obsNum travels with
	 * each row through later sorts, which is what lets updateServerData find rows by it.
	 */
	public void createObsNum(String tName) {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + tName +";\n set " + tName + ";");
			if (appType.equalsIgnoreCase("binning")) {
				buffer.append("\n woe=_n_;");
			}
			buffer.append("\n obsNum=_n_; sortcol=.; \nrun;");  //Attach a number to each row for this detail table
			buffer.append("\n proc sort data= " + _tableName + ";");
			buffer.append("\n    by display_var binflag _group_;");
			buffer.append("\n run;");
			sasws.submit(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}
	/**
	 * Sets sortcol so that sorting places the missing or _UNKNOWN_ bins first (0), then
	 * special-code bins (1 when codeFlag is 1), then the rest (2). Without special codes every
	 * ordinary row gets 1.
	 */
	public void createSortedData() {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + _tableName + ";\n set " + _tableName + ";");
			buffer.append("\n if upcase(_split_value_)=\""+ missingValue + "\" or upcase(_split_value_)=\"_UNKNOWN_\" then ");  
			buffer.append("\n     sortcol=0;");
			if (!useSpecialCodes) {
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
			sasws.submit(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		// Reached only when the data step was submitted without an exception, so the sort never
		// runs against a half-built column.
		sortOrdinalData();
	}
	/**
	 * Sorts by sortcol ahead of display_var and _group_, so missing and special bins lead each
	 * variable's rows.
	 */
	public void sortOrdinalData() {
		String buffer = null;
		try {
			buffer = "proc sort data= " + _tableName + ";\n";
			buffer += "\n by sortcol display_var _group_;" + "\n";
			buffer += "\n run;";
			
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	/**
	 * Adds midpoint = glb + (gub - glb)/2, so bounds 10 and 20 give 15; rows whose value is
	 * _MISSING_ get no midpoint.
	 */
	public void createMidPoints() {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + _tableName + ";\n set " + _tableName + ";");
			buffer.append("\n  if value ^= \"_MISSING_\" then do;");
			buffer.append("\n     midpoint = ((gub - glb) / 2) + glb;");  
			buffer.append("\n end;");
			buffer.append("\n run;");
			sasws.submit(buffer.toString());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	private void updateGroupMap() {
		groupMap.clear();
		// Loops up to the number of cells, which exceeds the row count; rows past the end have no
		// group cell and are skipped by the null check.
		for (int i = 0; i < tableMap.size(); i++) {
			String cell =  "cell_" + i +"_" + GROUP_COLUMN;
			String grpcell =  "cell_" + i;
			Object tmp = tableMap.get(cell);
			if (tmp != null)
			{
				groupMap.put(grpcell,tmp);
			}
		}
	}
	/**
	 * Nulls every pending NEWGROUP cell, so the next updateServerData sends only values set after
	 * this call.
	 */
	private void clearNewGroup() {
		Object tmp = null;
		for (int i = 0; i < rowCount; i++) {
			String newgrpcell =  "cell_" + i + "_" + NEWGROUP_COLUMN;
			tableMap.put(newgrpcell,tmp);
		}
	}

	/**
	 * Returns the stored object as is; cells that were never loaded, such as CODEFLAG outside IGN
	 * special codes, come back null.
	 */
	public Object getValueAt(int row, int col) { 
		String cell =  "cell_" + row +"_" + col;		
		return tableMap.get(cell);
		
	}
	/**
	 * Null or blank input is ignored, and non-numeric text shows an error and refreshes the cell.
	 * Ordinal variables must pass updateGroups before the value is stored. The edit then goes to
	 * the server through updateFinePlot, which sends every pending NEWGROUP cell.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		String cell =  "cell_" + row +"_" + col;
		if (value == null) return;
		String s = value.toString();
		if (s.trim().length() == 0) return;
		double d = Double.NaN;
		try {
			d = Double.parseDouble(s);
		} catch (Throwable t) {
			fireTableCellUpdated(row, col);
			JOptionPane.showMessageDialog(_component,
					RB.getString("scorerange.errors.invalidcutoffnumber.txt"));
			return;
		}		

		if (isOrdinal.equalsIgnoreCase("true") ) {
			if (updateGroups(value, row, col)==true)
			{
			tableMap.put(cell,value);
			}
		} else {
			tableMap.put(cell,value);
		}

		updateFinePlot();
		fireTableDataChanged();
	}
	/**
	 * Validates a NEWGROUP edit for an ordinal variable, and may also copy the value into
	 * neighbouring NEWGROUP cells. col is the NEWGROUP column, so col-1 reads GROUP.
	 */
	private boolean updateGroups(Object value, int row, int col) {
		if (row == 0) {
			// The top row only needs to stay within minGrp..maxGrp. Its text must be an integer
			// such as 2; text like 2.0 makes parseInt throw.
			int tmpInt = Integer.parseInt((String) value);
			if (tmpInt >= minGrp && tmpInt <= maxGrp) {
				return true;
			} else {
				JOptionPane.showMessageDialog(null,
						RB.getString("labels.binning.validgroups.txt")+
						" "+minGrp+" "+RB.getString("labels.binning.and.txt")+" "+maxGrp,
		                RB.getString("labels.binning.error.txt"), 
		                JOptionPane.ERROR_MESSAGE);
			logger.finest("Valid groups are between "+minGrp+" and "+maxGrp);
		
				return false;
			}
		}
		belowGrpCell = null;
		belowGrpValue = 0;
		aboveGrpCell =  "cell_" + (row-1) +"_" + (col-1);
        aboveGrpValue = getTMvalue(aboveGrpCell);
        currentGrpCell =  "cell_" + row +"_" + (col-1);
        currentGrpValue = getTMvalue(currentGrpCell);
        newGrpValue = Double.parseDouble(value.toString());
      	logger.finest("uG: currentGrpCell="+currentGrpCell);

		// A row may move only one group up or down. For example, from group 3 the accepted values
		// are 2, 3 and 4.
		if (newGrpValue > currentGrpValue + 1) {
	        JOptionPane.showMessageDialog(null,
					RB.getString("labels.binning.increasegroup.txt"),
	                RB.getString("labels.binning.error.txt"), 
	                JOptionPane.ERROR_MESSAGE);
			logger.finest("Cannot increase group by more than 1.");			
			return(false);
		}
		if (newGrpValue < currentGrpValue - 1) {
	        JOptionPane.showMessageDialog(null,
					RB.getString("labels.binning.decreasegroup.txt"),
	                RB.getString("labels.binning.error.txt"), 
	                JOptionPane.ERROR_MESSAGE);
			logger.finest("Cannot decrease group by more than 1.");			
			return(false);
		}
		
		if (row < rowCount -1) {			
			belowGrpCell =  "cell_" + (row +1) +"_" + (col-1);
			belowGrpValue = getTMvalue(belowGrpCell);
		}
		boolean onlyGroup = false;
		// The row must share its group with the row above or below, or moving it would leave its
		// old group empty.
		if (aboveGrpValue == currentGrpValue) {
			onlyGroup = true;
		} else {
			if (row <rowCount && belowGrpValue == currentGrpValue) {
				onlyGroup=true;
			}
		}
		logger.finest("belowGrpValue="+belowGrpValue+
				" currentGrpValue="+ currentGrpValue+
				" aboveGrpValue="+aboveGrpValue);
		if (onlyGroup == false) {			
			logger.finest("Cannot modify this cell since this group would be missing.");			
			JOptionPane.showMessageDialog(null,
					RB.getString("labels.binning.modifycell.txt") , 
	                RB.getString("labels.binning.error.txt"),
	                JOptionPane.ERROR_MESSAGE);
			return(false);
		}
		// Raising a row that already sits above its upper neighbour's group would also leave a
		// gap, so it is refused.
		if (tableMap.get(aboveGrpCell) != null &&
				newGrpValue > aboveGrpValue && currentGrpValue > aboveGrpValue) {
			logger.finest("2.) Cannot modify this cell since this group would be missing.");			
			JOptionPane.showMessageDialog(null,
					RB.getString("labels.binning.modifycell.txt") , 
	                RB.getString("labels.binning.error.txt"),
	                JOptionPane.ERROR_MESSAGE);
			return(false);
		}
		// Lowering a row that sits below its lower neighbour's group is refused for the same
		// reason.
		if (tableMap.get(belowGrpCell) != null &&
				newGrpValue < currentGrpValue && currentGrpValue < belowGrpValue) {			
			logger.finest("3.) Cannot modify this cell since this group would be missing.");			
			JOptionPane.showMessageDialog(null,
					RB.getString("labels.binning.modifycell.txt") , 
	                RB.getString("labels.binning.error.txt"),
	                JOptionPane.ERROR_MESSAGE);
			return(false);
		} 
		String aboveCell =  "cell_" + (row-1) +"_" + col;//Use same column
		String aboveValue=null;
		String belowCell =  "cell_" + (row +1) +"_" + col;//Same column
		String belowValue=null;
		// Walks upward through the same NEWGROUP column, overwriting each non-null cell with the
		// new value until a null cell is met.
		if (tableMap.get(aboveCell) != null) {
			aboveValue = tableMap.get(aboveCell).toString();
			//traverse up and fill up accordingly.
			int tempRow = row;			
			while (aboveValue != null ) {				
				logger.finest("UP:  tempRow="+tempRow+" aboveCell="+aboveCell);
				tableMap.put(aboveCell,value);
				tempRow--;
				aboveCell =  "cell_" + (tempRow-1) +"_" + col;
				if (tableMap.get(aboveCell) == null) {
					break;
				}
				aboveValue = tableMap.get(aboveCell).toString();
			}
		}
		// When nothing above holds a value and the group drops, fillUp carries the value to the
		// rows directly above that are one group higher.
		if (tableMap.get(aboveCell) == null && newGrpValue < currentGrpValue) {
			fillUp(value, row,  col);
			return(true);			
		}				
		int tsize = tableMap.size();
		logger.finest("DOWN:  tsize="+tsize+" row="+row);
		// When the group rises by one, the value is copied down the NEWGROUP column. The walk
		// stops at the first row already in the new group or at the end of the rows.
		for (int i = row+1; i < tsize;i++) {
			if (newGrpValue == currentGrpValue + 1) {
				String newcell =  "cell_" + i +"_" + col;
				tableMap.put(newcell,value);
			}
			currentGrpCell =  "cell_" + (i+1) +"_" + (col-1);
			if (tableMap.get(currentGrpCell) == null) {
				break;
			}
			currentGrpValue = Double.parseDouble(tableMap.get(currentGrpCell).toString());
			if (currentGrpValue == newGrpValue) {
				break;
			}
		}
		return(true);
	}
	/**
	 * Walks upward from the row above, writing the value while each row's group is exactly
	 * newGrpValue + 1. It relies on newGrpValue set by updateGroups.
	 */
	private void fillUp(Object value, int row, int col) {
			logger.finest("UP: =2=");
			int cnt = 1; 
			while (true) {
				currentGrpCell =  "cell_" + (row-cnt) +"_" + (col-1);				
				aboveCell =  "cell_" + (row-cnt) +"_" + (col);
				currentGrpValue = getTMvalue(currentGrpCell);
				logger.finest("Up (2): currentGrpValue="+currentGrpValue+
	                    " currentGrpCell="+currentGrpCell);
				if (newGrpValue == currentGrpValue - 1)
				{
					logger.finest("UP: cnt="+cnt);				
					tableMap.put(aboveCell,value);
					cnt++;
				} else {
					break;
				}
			}
	}
	/**
	 * Case-insensitive match of the trimmed value cell against missingValue or _UNKNOWN_. The
	 * value cell must exist, since toString is called on it.
	 */
	public boolean rowContainsMissing(int valueRow) {
		//Get the Value Column
		String valueCell = "cell_" + valueRow + "_" + VALUE_COLUMN;
		String value = tableMap.get(valueCell).toString().trim();
		if (value.equalsIgnoreCase(missingValue) || value.equalsIgnoreCase("_UNKNOWN_")) {
			return true;
		} else {
			return false;
		}
	}
	/*A Row may contain the "_UNKNOWN_", and not the "_MISSING_"*/
	public boolean rowContainsUnknown(int valueRow) {
		String valueCell = "cell_" + valueRow + "_" + VALUE_COLUMN;
		String value = tableMap.get(valueCell).toString().trim();
		if (value.equalsIgnoreCase("_UNKNOWN_")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Reads the CODEFLAG cell only when getBinFlag found codeFlag 1 for the variable and the IGN
	 * load selected that column with special codes, and returns 0 otherwise, so variables without
	 * codes never touch that cell.
	 */
	public double rowContainsSpecialCode(int tmpRow) {
		if (getCodeFlag()==1 && useSpecialCodes && appType.equalsIgnoreCase("IGN")) {
			String codeFlagCell =  "cell_" + tmpRow +"_" + CODEFLAG_COLUMN;
			double cf = getTMvalue(codeFlagCell);
			return cf;
		} 
		else return 0;

	}
		/**
		 * Pulls rows into the new group moving upward from srow itself. It continues while a row
		 * is not missing and its group is exactly one above the value; for example, value 2 turns
		 * consecutive group-3 rows into 2.
		 */
		public void traverseUp(
				Object srow, 
				Object value,
				int[] changedRows) {
			
			int row = Integer.parseInt( srow.toString());
			logger.finest("newfillUp: row="+row+" value="+value);
			int cnt = 0;
			int cellRow = 0;
			newGrpValue = Double.parseDouble(value.toString());
			while (true) {
				cellRow = row - cnt;
				if (cellRow < 0) {
					break;
				}
				String newGrpCell =  "cell_" + cellRow +"_" +  NEWGROUP_COLUMN;		
				currentGrpCell =  "cell_" + cellRow +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				String tmpGrpCell =  "cell_" + cellRow;
				logger.finest("Up (2): currentGrpValue="+currentGrpValue+
	                    " currentGrpCell="+currentGrpCell+
	                    " currentGrpValue="+currentGrpValue+
	                    " tmpGrpCell="+tmpGrpCell);
				if (rowContainsMissing(cellRow) ||
						newGrpValue != currentGrpValue - 1)
				{
					break;	
				} else {
					logger.finest("UP: cnt="+cnt);
					tableMap.put(newGrpCell,value);
					tableMap.put(currentGrpCell,value);
					groupMap.put(tmpGrpCell,value);
					// Writes into the caller's array through the field crcnt, so getChangeRows
					// must have reset it for this batch.
					changedRows[crcnt]=cellRow;
					crcnt++;
					cnt++;
				}
			}
	}
	/**
	 * Resets the change list, pulls rows upward into the value's group, and sends only those rows
	 * to the server.
	 */
	public void newfillUp(Object srow, Object value) {
		int[] changedRows = getChangeRows();
		traverseUp(srow,value,changedRows);
				
		updateFinePlot(changedRows);

		fireTableDataChanged();
	}
	/*
	 * When down traversing, stop when the group changes
	 */
	public void newfillDown(Object srow, Object value, int[] srows) {
		// Moves the selection, and rows below it, down into the group just above. A single-row
		// selection walks downward directly; a larger one uses ordFillDown plus
		// incrementRemainingCells.
		int row = Integer.parseInt( srow.toString());
		
		int[] changedRows = getChangeRows();
		// This local hides the field, so ordFillDown gets 0 as its start slot.
		int crcnt=0;
		String originalValue= value.toString();
		// Called for its side effects on the row and lastRow fields; the return value is not used.
		allCellsHighlighted2(srows);
		// The value is forced to one more than the group of the row above, so group 3 above with 5
		// requested gives "4.0". When row is 0 the value is kept.
		if (row != 0) {
		aboveGrpCell =  "cell_" + (row-1) +"_" + GROUP_COLUMN;
		aboveGrpValue = getTMvalue(aboveGrpCell);
		double tmpValue = Double.parseDouble(value.toString());
		if (tmpValue != (aboveGrpValue + 1)) {
			value = String.valueOf(aboveGrpValue + 1);
		}
		}
		lastRow = srows[srows.length - 1];
		// In the single-row case the walk starts at the row itself. Missing rows are stepped over
		// and flagged for a sort, and rows whose group is exactly one below the value are raised;
		// for example, value 4 raises group-3 rows until another group appears.
		if (row == lastRow) {
			logger.finest("newfillDown: row="+row+" value="+value);
			int cnt = 0;
			int cellRow = 0;
			newGrpValue = Double.parseDouble(value.toString());
			while (true) {
				cellRow = row + cnt;
				if (cellRow >= rowCount) {
					break;
				}
				String newGrpCell =  "cell_" + cellRow +"_" +  NEWGROUP_COLUMN;		
				currentGrpCell =  "cell_" + cellRow +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				String tmpGrpCell =  "cell_" + cellRow;
				logger.finest("Up (2): currentGrpValue="+currentGrpValue+
	                    " currentGrpCell="+currentGrpCell+
	                    " currentGrpValue="+currentGrpValue);
				if (rowContainsMissing(cellRow)) {
					cnt++;
					sortTable = true;
				} else if 
				  (newGrpValue != currentGrpValue + 1) {									
					break;	
				} else {
					logger.finest("UP: cnt="+cnt);
					tableMap.put(newGrpCell,value);
					tableMap.put(currentGrpCell,value);
					groupMap.put(tmpGrpCell,value);
					changedRows[crcnt]=cellRow;
					crcnt++;
					cnt++;
				} 
				
			}
		} else {

			ordFillDown(value.toString(), srows, changedRows, crcnt, originalValue);
			// ordFillDown advanced only its own copy of the counter, so the field is moved past
			// the selected rows here, letting incrementRemainingCells append after them.
			this.crcnt = crcnt + srows.length;
			int initRow = lastRow+1;
			// The first row after the selection gets the same group as the selection, and later
			// runs count up from there. For example, value 4 turns following groups 5,5,6 into
			// 4,4,5.
			double firstGrpValue = Double.parseDouble(value.toString());
			incrementRemainingCells(initRow, firstGrpValue, changedRows);
		}
		

		updateFinePlot(changedRows); //Update the sas table
		fireTableDataChanged();
	}
	/**
	 * Puts the value into GROUP, NEWGROUP and groupMap for every selected row, recording them from
	 * slot crcnt. The counter is a copy, so the caller must advance its own.
	 */
	public void ordFillDown(String value, int[] srows, int[] changedRows, int crcnt, String orignalValue) {
		//Set all the group values always
		for (int i = 0; i < srows.length; i++) {
			Object row = String.valueOf(srows[i]);
			currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			tableMap.put(newGrpCell,value);
			tableMap.put(currentGrpCell,value);
			groupMap.put(tmpGrpCell,value);
			changedRows[crcnt]=srows[i];
			crcnt++;
		}
	}
	/**
	 * Returns an array with one slot per row, filled with the sentinel -99 that
	 * updateServerData(int[]) skips, and resets crcnt to 0.
	 */
	private int[] getChangeRows() {
		crcnt=0;
		int[] changedRows = new int[rowCount];
		for (int i = 0; i < changedRows.length; i++) {
			changedRows[i] = -99;
		}
		return(changedRows);
	}
	/*Leading missing or special code rows in the original group get the new value*/
	public void adjustMissing(double orgValue, 
			String value,
			int[] changedRows) {
		// Walks only the leading missing and special-code rows, stopping at the first ordinary row
		// and never reaching the last row. Those still in orgValue's group get the new value, so a
		// MISSING bin in group 3 follows a fill that turns group 3 into 2.
		for (int i = 0; i < rowCount -1;i++) {
			if (rowContainsMissing(i) == true ||
					rowContainsSpecialCode(i) > 0 ) {
				currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				if (currentGrpValue == orgValue) {
					newGrpCell =  "cell_" + i +"_" + NEWGROUP_COLUMN;
					String tmpGrpCell =  "cell_" + i;
						tableMap.put(currentGrpCell,value);
					tableMap.put(newGrpCell,value);
					groupMap.put(tmpGrpCell,value);
					changedRows[crcnt]=i;
					crcnt++;
				}
			} else {
				break;
			}
		}
	}
	/**
	 * Pulls leading missing or special-code rows back next to the last row's group. Any that sit
	 * more than one above it get lastGroup+1; for example, last row group 4 and MISSING group 7
	 * give 5.0.
	 */
	public void adjustMissing(int[] changedRows, int crcnt) {
		lastRow = rowCount -1;
		String lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastGrpValue = getTMvalue(lastGrpCell);
		double diff = 0;
		for (int i = 0; i < rowCount -1;i++) { 
			if (rowContainsMissing(i) == true ||
					rowContainsSpecialCode(i) > 0) {
				currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				if (currentGrpValue > lastGrpValue + 1) {
					diff = currentGrpValue - lastGrpValue;
					String value = String.valueOf((currentGrpValue - diff) + 1);
					newGrpCell =  "cell_" + i +"_" + NEWGROUP_COLUMN;
					String tmpGrpCell =  "cell_" + i;
					tableMap.put(currentGrpCell,value);
					tableMap.put(newGrpCell,value);
					groupMap.put(tmpGrpCell,value);
					changedRows[crcnt]=i;
					crcnt++;
				}
			} else {
				break;
			}
		}
	}
	/*		Also this is for lowest missing OR SPECIAL CODES without a value
	 * when putInNextGroup is true, put missing in the next group*/
	public void adjustMissing(int[] changedRows, int crcnt,boolean putInNextGroup) {
		// Pulls every missing or special-code row down so that the lowest one lands just after the
		// largest ordinary group. With putInNextGroup it lands one above, otherwise in that group.
		double maxValue = 0;
		double lowMiss = 999999999;
		double diff = 0;
		boolean missingFound = false;
		ArrayList tmpList = new ArrayList();
		
		for (int i = 0; i < rowCount;i++) { 
			if (rowContainsMissing(i) == true ||
					rowContainsSpecialCode(i) > 0) {
				tmpList.add(String.valueOf(i));
				missingFound = true;
				String missingGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
				double mGV = getTMvalue(missingGrpCell);
				if (mGV < lowMiss) {
					lowMiss = mGV;
				}
			} else {
				currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				if (currentGrpValue > maxValue) {
					maxValue = currentGrpValue;
				}
			}
		}
		if (missingFound == true) {
			if (putInNextGroup == true) {
				// For example, largest ordinary group 4 and lowest missing group 7: with
				// putInNextGroup diff is 2, so 7 becomes 5; without it diff is 3, so 7 becomes 4.
				diff = (lowMiss - maxValue) - 1;
			} else {
				diff = lowMiss - maxValue;
			}
			for (int i = 0; i < tmpList.size(); i++) {
				int trow = Integer.parseInt(tmpList.get(i).toString());
				String missingGrpCell =  "cell_" + trow +"_" + GROUP_COLUMN;
				double missingGrpValue = getTMvalue(missingGrpCell);
				if (missingGrpValue > maxValue+1) {
					String value = String.valueOf(missingGrpValue - (Math.abs(diff)));
					newGrpCell =  "cell_" + trow +"_" + NEWGROUP_COLUMN;
					String tmpGrpCell =  "cell_" + trow;
						tableMap.put(newGrpCell,value);
					tableMap.put(missingGrpCell,value);
					groupMap.put(tmpGrpCell,value);
					changedRows[crcnt]=trow;
					crcnt++;
				}
			}
		}
	}
	/*Assuming all in same group*/
	public void ordinalFill(int[] srows,Object value) {
		int tmp;
        int maxInUnSel = 0;
		// srows must be in ascending order without duplicates, because getUnselectedRows merges
		// against it.
		int[] unselRows= getUnselectedRows(srows);		
		for (int i = 0; i < unselRows.length; i++) {
			tmp = unselRows[i];
			currentGrpCell =  "cell_" + tmp +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int) currentGrpValue;
			}
		}
		maxInUnSel++;
		int[] changedRows = getChangeRows();
		// Selecting every row collapses the variable into a single group 1.0.
		if (srows.length == rowCount) {
			ArrayList m_srowsList = new ArrayList();
			for (int i = 0; i < srows.length; i++) {
				Object tp = srows[i];
				m_srowsList.add(tp.toString());
			}
			fillTableOne(m_srowsList,0, "1.0",srows,changedRows);
			return;
		}
		// The loop uses the field crcnt, which getChangeRows just reset, so later helpers keep
		// appending after these rows.
		for (int i = 0; i < srows.length; i++) {
			Object row = String.valueOf(srows[i]);
			currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			tableMap.put(newGrpCell,value);
			tableMap.put(currentGrpCell,value);
			groupMap.put(tmpGrpCell,value);
			changedRows[crcnt]=srows[i];
			crcnt++;			
		}
		// The row above the selection may need to join the group; traverseUp is skipped when the
		// selection starts at row 0.
		Object firstRow = String.valueOf(srows[0]-1);
		if (Integer.parseInt(firstRow.toString())>= 0 ) {
			traverseUp(firstRow, value, changedRows);
		}
		lastRow = srows[ srows.length - 1] ;
		// Rows after the selection are renumbered from value+1, then out-of-range missing bins are
		// pulled back. The server is updated and sorted, and the table is reloaded.
		incrementRemainingCells(lastRow+1,Double.parseDouble(value.toString())+1, changedRows);
		adjustMissing(changedRows, crcnt);
		sortTable = true;
		updateFinePlot(changedRows);
		try {
			updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}
	/**
	 * Compacts the unselected rows above the first unselected row's group into consecutive
	 * numbers. For example, unselected groups 1,1,3,3,4 become 1,1,2,2,3, because each change of
	 * original group adds one to nextGrpValue. unselRows must not be empty.
	 */
	public void asgFill(int[] srows,String value,int[] changedRows,int crcnt) {
		String newGrpValue = null;
        int maxInUnSel = 0;
		int[] unselRows= getUnselectedRows(srows);		
		for (int i = 0; i < unselRows.length; i++) {
			int tmp = unselRows[i];
			currentGrpCell =  "cell_" + tmp +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int) currentGrpValue;
			}
		}
		maxInUnSel++;
		currentGrpCell =  "cell_" + unselRows[0] +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);

		double firstGrpValue = currentGrpValue;
		double nextGrpValue = 1;
		double prevGrpValue = 0;
		// Starting from 0 instead of 1 when the first group is not 1 makes the first raised row
		// take 1.
		if (firstGrpValue != 1)
		{nextGrpValue = 0;}
		boolean nextGrpValueExists = false;
				
		for (int j = 0; j < unselRows.length; j++) {
			String uGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
			double uGrpValue = getTMvalue(uGrpCell);
			if (j == 0) {
				prevGrpValue = uGrpValue;
			}				
			if (uGrpValue <= firstGrpValue) {					
				continue;
			} else {
				if (prevGrpValue != uGrpValue || nextGrpValue == 0) {
					nextGrpValue++;
				}
				String tmpGrpCell =  "cell_" + unselRows[j];
				currentGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
				newGrpCell =  "cell_" + unselRows[j] +"_" + NEWGROUP_COLUMN;
				String vCell =  "cell_" + unselRows[j] +"_" + VALUE_COLUMN;
				
				changedRows[crcnt]=unselRows[j];
				crcnt++;
				tableMap.put(newGrpCell,String.valueOf(nextGrpValue));
				tableMap.put(currentGrpCell,String.valueOf(nextGrpValue));
				groupMap.put(tmpGrpCell,String.valueOf(nextGrpValue));
				firstGrpValue = nextGrpValue;
				prevGrpValue = uGrpValue;
			}
		}
	}
	/**
	 * Moves the selection into a group of its own. If the unselected groups run without gaps from
	 * 1, it takes max unselected + 1; for example, unselected 1,2,3 give the selection 4.0.
	 * Otherwise the unselected groups are first compacted.
	 */
	public void mergefill(int[] srows) {
		String newGrpValue = null;
        int maxInUnSel = 0;
		int[] unselRows= getUnselectedRows(srows);		
		for (int i = 0; i < unselRows.length; i++) {
			int tmp = unselRows[i];
			currentGrpCell =  "cell_" + tmp +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if (currentGrpValue > maxInUnSel) {
				maxInUnSel = (int) currentGrpValue;
			}
		}
		maxInUnSel++;
		int[] changedRows = getChangeRows();
		int crcnt=0;
		for (int i = 0; i < changedRows.length; i++) {
			changedRows[i] = -99;
		}
		double fgroup = 0;
		boolean gskipped = false;
		double sgvalue = 0;
		//check for group skipping
		for (int i = 0; i < unselRows.length; i++) {
			int tmp = unselRows[i];
			currentGrpCell =  "cell_" + tmp +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			// fgroup starts at 0, and each unselected row must repeat it or be exactly one higher.
			// The first jump marks a gap and stops the scan.
			if (currentGrpValue != fgroup) {
				if (currentGrpValue == fgroup + 1) {
					fgroup++;
				} else {
					sgvalue = i + 1;
					gskipped = true;
					break;
				}
			} 
		}
		//get the group of the first selected row
		currentGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);

		double firstGrpValue = currentGrpValue;
		double nextGrpValue = 0;
		double prevGrpValue = 0;
		if (firstGrpValue != 1)
		{nextGrpValue = firstGrpValue-1;}
		boolean nextGrpValueExists = false;
		if (gskipped == true) {
			for (int j = 0; j < unselRows.length; j++) {
				String uGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
				double uGrpValue = getTMvalue(uGrpCell);
				if (j == 0) {
					prevGrpValue = uGrpValue;
				}				
				if (uGrpValue <= firstGrpValue) {					
					continue;
				} else {
					if (prevGrpValue != uGrpValue || nextGrpValue == 0) {
						nextGrpValue++;
					}
					String tmpGrpCell =  "cell_" + unselRows[j];
					currentGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
					newGrpCell =  "cell_" + unselRows[j] +"_" + NEWGROUP_COLUMN;
					String vCell =  "cell_" + unselRows[j] +"_" + VALUE_COLUMN;
					
					changedRows[crcnt]=unselRows[j];
					crcnt++;
					tableMap.put(newGrpCell,String.valueOf(nextGrpValue));
					tableMap.put(currentGrpCell,String.valueOf(nextGrpValue));
					groupMap.put(tmpGrpCell,String.valueOf(nextGrpValue));
					firstGrpValue = nextGrpValue;
					prevGrpValue = uGrpValue;
				}
			}
		}
		// After compaction the selection takes the next number after the last compacted group.
		if (gskipped == true)
		{
			newGrpValue = String.valueOf(nextGrpValue+1);
		} else {
			newGrpValue = String.valueOf(maxInUnSel);
		}
		for (int i = 0; i < srows.length; i++) {
			Object row = String.valueOf(srows[i]);
			currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			String vCell =  "cell_" + row +"_" + VALUE_COLUMN;
			tableMap.put(newGrpCell,newGrpValue);
			tableMap.put(currentGrpCell,newGrpValue);
			groupMap.put(tmpGrpCell,newGrpValue);
			changedRows[crcnt]=srows[i];
			crcnt++;			
		}
		sortTable = true;
		updateFinePlot(changedRows);
		try {
			updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}
	public void printTableMap(){
		for (int i = 0; i < rowCount-1; i++) {
			String valueCell = "cell_" + i + "_" + VALUE_COLUMN;
			String groupCell = "cell_" + i + "_" + GROUP_COLUMN;
			String newGroupCell = "cell_" + i + "_" + NEWGROUP_COLUMN;
			String obnumCell = "cell_" + i + "_" + OBSNUM_COLUMN;
		}
	}
	/**
	 * Puts the selection one group above its first row's group and shifts every unselected group
	 * at or above that number up by one. For example, a first selected group of 2 gives the
	 * selection 3.0, and unselected 3,4 become 4,5.
	 */
	public void mergefill2(int[] srows) {
		int[] unselRows= getUnselectedRows(srows);		
		String value = String.valueOf(srows[0]);
		currentGrpCell =  "cell_" + value +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		currentGrpValue++;//step by 1
		double nextGrpValue = currentGrpValue+1;//reset nextGrpValue
		boolean nextGrpValueExists = false;
		value = String.valueOf(currentGrpValue);
		for (int i = 0; i < srows.length; i++) {
			Object row = String.valueOf(srows[i]);
			currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			tableMap.put(newGrpCell,value);
			tableMap.put(currentGrpCell,value);
			groupMap.put(tmpGrpCell,value);
		}
		//now fill in the rest of the table
		for (int j = 0; j < unselRows.length; j++) {
			String uGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
			nextGrpValue = getTMvalue(uGrpCell);
			if (nextGrpValue >= currentGrpValue) {
				nextGrpValue++;
				String tmpGrpCell =  "cell_" + unselRows[j];
				currentGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
				newGrpCell =  "cell_" + unselRows[j] +"_" + NEWGROUP_COLUMN;
				tableMap.put(newGrpCell,String.valueOf(nextGrpValue));
				tableMap.put(currentGrpCell,String.valueOf(nextGrpValue));
				groupMap.put(tmpGrpCell,String.valueOf(nextGrpValue));
			}
		}
		sortTable = true;
		// No changed-rows list is kept here, so the full update sends every pending NEWGROUP cell.
		updateFinePlot();
		try {
			updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}
	
	/**
	 * Renumbers rows from the sorted list built by fillOne. Each entry reads "<padded
	 * group>_cell_<row>_1"; the row index comes from the text between cell_ and the last
	 * underscore, and the group from the text before the first underscore minus its final
	 * character.
	 */
	public void nominalFill(ArrayList groupList, String value, int[] changedRows, int crcnt) {
		double firstGrpValue = 1;
		double nextGrpValue = 1;
		double prevGrpValue = 0;
		boolean nextGrpValueExists = false;
		int firstUnderScore = -1;
		int lastUnderScore = -1;
		String cellIndex = null;
		for (int j = 0; j < groupList.size(); j++) {
			String grpListStr = groupList.get(j).toString().trim();
			firstUnderScore = grpListStr.indexOf("_");
			String grpListCell = grpListStr.substring(firstUnderScore+1);
			lastUnderScore = grpListCell.lastIndexOf("_");
			if (lastUnderScore > 0) {
				cellIndex = grpListCell.substring(5, lastUnderScore);
			} else {
				cellIndex = grpListCell.substring(5,10);
			}
			// For example, "0002.0_cell_5_1" has its first underscore at index 6, so
			// substring(0,5) gives "0002.", which parses as 2.0, and the row index is 5.
			String char_glValue = grpListStr.substring(0, firstUnderScore-1);
			double grpListValue = Double.parseDouble(char_glValue);
			if (j == 0) {prevGrpValue = grpListValue;}				
			// Groups at or below 1 keep their number. Higher groups are renumbered consecutively,
			// so 1,3,3,5 become 1,2,2,3, and a row is rewritten only when its number changes.
			if (grpListValue <= firstGrpValue) { //equal to the first
				continue;
			} else {
				if (prevGrpValue != grpListValue || nextGrpValue == 0) {
					nextGrpValue++;
				}
				if (grpListValue != nextGrpValue)
				{
					
					String tmpGrpCell =  "cell_" + cellIndex;
					currentGrpCell =  "cell_" + cellIndex +"_" + GROUP_COLUMN;
					newGrpCell =  "cell_" + cellIndex +"_" + NEWGROUP_COLUMN;
					String vCell =  "cell_" + cellIndex +"_" + VALUE_COLUMN;
					boolean added = false;
					// A row already in changedRows is not listed twice, which keeps the array
					// within its rowCount slots.
					for (int i=0;i < changedRows.length; i++)
					{
						int tmpInd = changedRows[i];
						if (tmpInd == Integer.parseInt(cellIndex)) 
						{
							added = true;
							break;
						}
					}
					if (!added) 
					{
						changedRows[crcnt]=Integer.parseInt(cellIndex);
						crcnt++;
					}						
					tableMap.put(newGrpCell,String.valueOf(nextGrpValue));
					tableMap.put(currentGrpCell,String.valueOf(nextGrpValue));
					groupMap.put(tmpGrpCell,String.valueOf(nextGrpValue));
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
	 * Assigns a chosen group to the selected rows. With traverseDown it pulls matching rows below
	 * into that group, and when a gap appears it moves missing bins and compacts all group
	 * numbers. The server and the table are updated at the end.
	 */
	public void fillOne(String value, ArrayList m_srowsList, int[] srows, boolean traverseDown) {
		
		String originalValue = value;
		int startRow = 0;
		String initGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
		double initGrpValue = getTMvalue(initGrpCell);
		String lastSelectedCell =  "cell_" + srows[srows.length-1] +"_" + GROUP_COLUMN;
		double lastSelectedValue = getTMvalue(lastSelectedCell);
		double ogvalue = Double.parseDouble(originalValue);
		String compareStr = "";
	
		int nextRow = srows[srows.length-1]+1;
		belowGrpCell =  "cell_" + nextRow +"_" + GROUP_COLUMN;
		if (belowGrpCell != null && nextRow < rowCount) {
			belowGrpValue = getTMvalue(belowGrpCell);
		}		
		// c1 means the value equals the group just below the selection, so traverseFillDown
		// follows the first selected group; c2 follows the last selected group. belowGrpValue
		// keeps an earlier value when the selection ends at the last row.
		if (ogvalue == belowGrpValue) {
			compareStr = "c1";
		} else {
			compareStr = "c2";
		}
		ArrayList tGroupList = new ArrayList(rowCount);
		grpSkipped = false;//reset the global variable
		int[] changedRows = getChangeRows();
		crcnt = 0;		
		if (varLevel.equalsIgnoreCase("nominal") || varLevel.equalsIgnoreCase("binary")) {
			
		} else {
			int firstRow = srows[0];
			if (firstRow != 0) {

				
				// Reads the group of srows[0] itself. A value more than one above it is lowered;
				// for example, group 2 and value 5 give 3.0. Nominal and binary variables skip
				// this cap.
				String aboveGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
				double aboveGrpValue = getTMvalue(aboveGrpCell);
				//One level too high ( > 1): set equal to the next level
				if (Double.parseDouble(value) - aboveGrpValue > 1) {
					value = String.valueOf(aboveGrpValue + 1);
				}
			}
		} 
		
		// A selection of every row becomes group 1.0 through fillTableOne.
		if (srows.length == rowCount) {			
			value = "1.0";
			fillTableOne( m_srowsList, startRow, value, srows, changedRows);
			return;
		}
		// For one row, a gap arises when no other row shares its group or when the value jumps
		// more than one past the group above.
		if (srows.length == 1)  {
			
			int aboveRow = srows[0];
			grpSkipped = allCellsHighlighted2(srows);
			if (aboveRow != 0) {
				aboveRow--;
				String aboveGrpCell =  "cell_" + aboveRow +"_" + GROUP_COLUMN;
				double aboveGrpValue = getTMvalue(aboveGrpCell);
				if (Double.parseDouble(value) > aboveGrpValue+1) {
					grpSkipped = true;
				}
			
			}
		} else { //More rows were highlighted
		grpSkipped = allCellsHighlighted2(srows);
	
			if (grpSkipped == true) {

				String currentGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				
				if (currentGrpValue >= Double.parseDouble(String.valueOf(maxGrp))) {
					if (!(Double.parseDouble(value) > Double.parseDouble(String.valueOf(maxGrp)))) {
						
					} else {
						//New Group is to be new largest group
					}
				}
			}
		}
		// With traverseDown, a selection at the top, or one whose first group differs from the row
		// above, also counts as a gap so that the numbers are compacted.
		if (traverseDown && grpSkipped == false) {
			if (srows[0] == 0) {//Top row
				grpSkipped = true;
			} else {
				aboveGrpCell =  "cell_" + (srows[0]-1) +"_" + GROUP_COLUMN;
				aboveGrpValue = getTMvalue(aboveGrpCell);
				if (aboveGrpValue != initGrpValue)
				{
					grpSkipped = true;
				}
			}
		}
		//assign the new value to the selected rows
		for (int i = 0; i < m_srowsList.size(); i++) {
			// startRow ends as the last listed row, which is where traverseFillDown begins after
			// the increment below.
			Object row = m_srowsList.get(i);				
			startRow = Integer.parseInt(row.toString());
			String currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			String newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			String oCell =  "cell_" + row +"_" + OBSNUM_COLUMN;
			tableMap.put(newGrpCell,value);
			tableMap.put(currentGrpCell,value);
			groupMap.put(tmpGrpCell,value);				
			changedRows[crcnt]=srows[i];
			crcnt++;
		}
		if (traverseDown) {
			startRow++;//start at the row after the last selected row
			if (value != originalValue) {
				initGrpValue = Double.parseDouble(originalValue);
				traverseFillDown(initGrpValue, value, changedRows, startRow, lastSelectedValue, compareStr, ogvalue);
			} else {
				traverseFillDown(initGrpValue, value, changedRows, startRow, lastSelectedValue, compareStr, ogvalue);
			}
		}
		// Missing bins in the old group move only when the first selected row is itself an
		// ordinary row.
		if (grpSkipped==true) {
			//this logic moves MISSING along with the filled group if needed
			if (rowContainsMissing(srows[0])==false && (rowContainsSpecialCode(srows[0]) <= 0)) {
				adjustMissing(ogvalue, value, changedRows);
		}
			String zero="00";
			// Left-pads each group so that the string sort matches the numeric order below 1000;
			// for example, 2.0 becomes 0002.0 and 12.0 becomes 0012.0.
			for (int i = 0; i < rowCount;i++) {				
				currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);
				//pad so the groups sort correctly as strings
				if (currentGrpValue < 10) {
					zero = "000";
				} else if (currentGrpValue >= 10 && currentGrpValue < 100) {
					zero = "00";
				} else zero = "0";
				String sortvalue = zero+currentGrpValue+"_"+currentGrpCell;
				tGroupList.add(sortvalue);				
			}
			Collections.sort(tGroupList);
			nominalFill(tGroupList, value, changedRows, crcnt);
		}		
		sortTable = true;
		updateFinePlot(changedRows);
		try {
			updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}
	/**
	 * Writes the value into every listed row, then runs the same sort, server update and reload as
	 * fillOne.
	 */
	private void fillTableOne(	ArrayList m_srowsList, 
			int startRow,
			String value,
			int[] srows,
			int[] changedRows
			) {
		for (int i = 0; i < m_srowsList.size(); i++) {
			Object row = m_srowsList.get(i);				
			startRow = Integer.parseInt(row.toString());
			String currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			String newGrpCell =  "cell_" + row +"_" + NEWGROUP_COLUMN;
			String tmpGrpCell =  "cell_" + row;
			String oCell =  "cell_" + row +"_" + OBSNUM_COLUMN;
			tableMap.put(newGrpCell,value);
			tableMap.put(currentGrpCell,value);
			groupMap.put(tmpGrpCell,value);
			changedRows[crcnt]=srows[i];
			crcnt++;
		}
		sortTable = true;
		updateFinePlot(changedRows);
		try {
			updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}
	/**
	 * Walks down from startRow, giving newValue to rows whose group matches the tracked group
	 * (initValue for c1, lastSelectedValue for c2, or origValue). Other rows are passed over
	 * unless a stop rule below applies.
	 */
	public void traverseFillDown(
			double initValue, 
			String newValue, 
			int[] changedRows,
			int startRow,
			double lastSelectedValue,
			String compareStr,
			double origValue) {
		
		for (int i = startRow; i < rowCount; i++) {						
			 currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if ((currentGrpValue == initValue && compareStr.equalsIgnoreCase("c1") ||
					currentGrpValue == lastSelectedValue && compareStr.equalsIgnoreCase("c2") ||
					currentGrpValue == origValue)) {
				newGrpCell =  "cell_" + i +"_" + NEWGROUP_COLUMN;
				String tmpGrpCell =  "cell_" + i;
				tableMap.put(newGrpCell,newValue);
				tableMap.put(currentGrpCell,newValue);
				groupMap.put(tmpGrpCell,newValue);
				changedRows[crcnt]=i;
				crcnt++;
			} else {
				//break when there is a group skip
				if (isNextGrpInMissing(newValue) == false) {
					// Stops at a jump of more than one past newValue and marks a gap; for example,
					// newValue 2 and a row in group 4 stop the walk. It also stops when a leading
					// missing bin already holds newValue + 1.
					if (currentGrpValue - Double.parseDouble(newValue) > 1 ) {
						grpSkipped = true;
						break;
					}
				} else break;
			}						
		}
	}
	/**
	 * Looks only at the leading missing and special-code rows and returns false at the first
	 * ordinary row. It returns true when one of them is in group newValue + 1.
	 */
	public boolean isNextGrpInMissing(String newValue) {

		for (int i = 0; i < rowCount-1;i++) {
			if (rowContainsMissing(i) == false &&
					!(rowContainsSpecialCode(i) > 0)) {
				return(false);
			}
			String missingGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
			double missingGrpValue = getTMvalue(missingGrpCell);
			if (Double.parseDouble(newValue)+1 == missingGrpValue) {
				return(true);
			}
		}
		return (false);
	}
	/**
	 * Splits or lumps rows firstRow..lastRow into one group, renumbers everything below, pulls
	 * missing bins to the next group, and resets maxGrp from the last row. For example, groups
	 * 1,1,2 with only row 1 chosen become 1,2,3.
	 */
	public void fillGroup(Object srow, int lastRow) {
		int[] changedRows = getChangeRows();
		crcnt=0;
		String lastGrpCell = null;
		int firstRow = Integer.parseInt( srow.toString());
		double increment = 1;
		logger.finest("fillGroup: firstRow="+firstRow+" lastRow="+lastRow+" maxGrp="+maxGrp);
			newGrpCell =  "cell_" + firstRow +"_" + NEWGROUP_COLUMN;
			newGrpValue = 1;
		  currentGrpCell =  "cell_" + firstRow +"_" + GROUP_COLUMN;
		  currentGrpValue = getTMvalue(currentGrpCell);
		if (lastRow + 1 < rowCount) {
			lastGrpCell =  "cell_" + (lastRow + 1) +"_" + GROUP_COLUMN;
			double lastGrpValue = getTMvalue(lastGrpCell);
			if (currentGrpValue == lastGrpValue) {
				increment = 2;
			}
		}
		// Row 0 always starts group 1. Otherwise the block takes current+1 when it shares its
		// group with the row above (split off), or keeps the current group when it already starts
		// that group.
		if (firstRow != 0) {
			aboveGrpCell =  "cell_" + (firstRow-1) +"_" +  GROUP_COLUMN;
			aboveGrpValue = getTMvalue(aboveGrpCell);			
			if (aboveGrpValue == currentGrpValue) {
				//Merge (Lump)
				newGrpValue = currentGrpValue+1;
			} else
			{
				//Split
				newGrpValue = currentGrpValue;
			}
		} 
		tmpvalue = String.valueOf(newGrpValue);
		tableMap.put(newGrpCell,tmpvalue);
		tableMap.put(currentGrpCell,tmpvalue);
		changedRows[crcnt]=firstRow;
		crcnt++;
			for (int k = firstRow+1; k <= lastRow; k++) {					
				newGrpCell =  "cell_" + k + "_" +  NEWGROUP_COLUMN;
				currentGrpCell =  "cell_" + k + "_" +  GROUP_COLUMN;
				tableMap.put(newGrpCell,tmpvalue);
				tableMap.put(currentGrpCell,tmpvalue);
				String tmpGrpCell =  "cell_" + k;
				groupMap.put(tmpGrpCell,tmpvalue);
				changedRows[crcnt]=k;
				crcnt++;
			}
		// Rows after the block continue from the block's group + 1, keeping consecutive numbering.
		int initRow = lastRow+1;
		double  firstGrpValue = Double.parseDouble(tmpvalue.toString())+1;
		incrementRemainingCells(initRow,firstGrpValue, changedRows);
		adjustMissing(changedRows, crcnt,true);
		currentGrpCell =  "cell_" + (rowCount-1) +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		// Uses the last row's group as the maximum, which relies on the table being ordered by
		// group.
		maxGrp = (int) currentGrpValue;
		logger.finest("update max group: currentGrpCell="+currentGrpCell+" currentGrpValue="+currentGrpValue+" maxGrp="+maxGrp);
		updateFinePlot(changedRows);
		fireTableDataChanged();
	}
	/**
	 * Renumbers from initRow to the end. The first row gets firstGrpValue, and every change of
	 * original group adds one; for example, groups 2,2,5 starting at 3 become 3,3,4. Changes are
	 * appended through the field crcnt.
	 */
	public void incrementRemainingCells (int initRow, double firstGrpValue, int[] changedRows) {
		double nextGrpValue = 0;
		double prevGrpValue = 0;
		for (int j = initRow; j < rowCount; j++) {
			String newGrpCell =  "cell_" + j +"_" + NEWGROUP_COLUMN;
			currentGrpCell =  "cell_" + j +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);			
			if (j== initRow) {				
				prevGrpValue = currentGrpValue;
				nextGrpValue = firstGrpValue;				
			} else {				
				if (prevGrpValue != currentGrpValue)
				{
					nextGrpValue++;
				}
			}
			String tmpGrpCell =  "cell_" + j;			
			tableMap.put(newGrpCell,String.valueOf(nextGrpValue));
			tableMap.put(currentGrpCell,String.valueOf(nextGrpValue));				
			groupMap.put(tmpGrpCell,String.valueOf(nextGrpValue));
			prevGrpValue = currentGrpValue;
			changedRows[crcnt]=j;
			crcnt++;
		}
	}
	/**
	 * Advances the shared newGrpValue by one when row i's group differs from row i-1's in
	 * groupMap, and puts the result in tmpvalue. i must be at least 1, since cell_-1 is absent and
	 * would throw.
	 */
	public void getCells(int i) {
		String tmpGroupCell =  "cell_" + i;
		double tmpGroupValue = getGMvalue(tmpGroupCell);					
		aboveGrpCell =  "cell_" + (i-1);
		aboveGrpValue = getGMvalue(aboveGrpCell);				
		newGrpCell =  "cell_" + i + "_" +  NEWGROUP_COLUMN;
		currentGrpCell =  "cell_" + i + "_" +  GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		if (aboveGrpValue != tmpGroupValue) {
			newGrpValue+=1;
		}
		tmpvalue = String.valueOf(newGrpValue);			
	}
	public boolean showNewGroup() {
		return(showng);
	}
	public boolean getOrdinal() {
		if (isOrdinal.equalsIgnoreCase("true"))
		{return(true);}
		else
		{return(false);}
	}
	public String getLevel()
	{
		return(varLevel);
	}
	/**
	 * Any codeflag text other than "0" counts as 1. The value comes from getBinFlag, and the field
	 * starts at "0".
	 */
	public int getCodeFlag() {
		if (codeFlag.equals("0")) {
			return(0);
		} else return(1);
	}
	/**
	 * Reads the CODEFLAG cell, which exists only after an IGN load with special codes; an absent
	 * cell makes toString throw.
	 */
	public String getSpecialCodeFlag(int srow) {
		String spCell=  "cell_" + srow +"_" + CODEFLAG_COLUMN;
		if (spCell != null && spCell.trim().length() > 0)
		{specialCodeFlag = tableMap.get(spCell).toString().trim();}
		return(specialCodeFlag);
	}
	public boolean isLastCellSelected(int selectedRow) {
		if (selectedRow == rowCount - 1) {
			return(true);
		} else return(false);
		
	}
	/**
	 * True when the first selected row's BINFLAG is 0. The value read is kept for getBinFlagValue.
	 */
	public boolean getMenuBinFlag(int[] srows) {
		//Get the first group
		int row = srows[0];
	    String binflagCell =  "cell_" + row +"_" + BINFLAG_COLUMN;
	    logger.finest("binflagCell="+binflagCell);
		binflagvalue = getTMvalue(binflagCell);
		if (binflagvalue == 0) {
			return(true);
		} else return (false);
	}
	public boolean getMenuBinFlag(int srow) {
	    String binflagCell =  "cell_" + srow +"_" + BINFLAG_COLUMN;
		binflagvalue = getTMvalue(binflagCell);
		if (binflagvalue == 0) {
			return(true);
		} else return (false);
	}
	public double getBinFlagValue()
	{
		return(binflagvalue);
	}
	public String getCutOff() {
		return (cutoffValue);
	}
	/**
	 * Uses the row field left by a selection method, with no selection passed in. At the table
	 * edges the above or below value keeps its previous content.
	 */
	public void getSurroundingCells() {
	
		belowGrpCell =  "cell_" + (row +1) +"_" + GROUP_COLUMN;
		if (belowGrpCell != null && row != rowCount - 1) {
			belowGrpValue = getTMvalue(belowGrpCell);
		}		
		aboveGrpCell =  "cell_" + (row-1) +"_" + GROUP_COLUMN;
		if (row != 0) {
		aboveGrpValue = getTMvalue(aboveGrpCell);
		}
		currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
	}
	/**
	 * True when every selected row is in the same group and that group equals maxGrp; a single row
	 * needs only the maxGrp match.
	 */
	public boolean allSameGrpEqMax(int[] srows) {
		boolean allsame = true;
		//get the first row
		String firstGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
		double firstGrpValue = getTMvalue(firstGrpCell);		
		if (srows.length != 1) {			
			for (int i = 1; i < srows.length; i++) {
				//if all cells have the same value
				currentGrpCell =  "cell_" + srows[i] +"_" + GROUP_COLUMN;
				currentGrpValue = getTMvalue(currentGrpCell);	
				if (currentGrpValue != firstGrpValue) {
					allsame=false;
					break;
				}
			}
			if (allsame && firstGrpValue == maxGrp) {
				return(true);
			} else {
				return(false);
			}
		} else {
			if (firstGrpValue == maxGrp) {
				return(true);
			} else {
				return(false);
			}
		}
	}
	//will assume the groups are in ascending order
	public boolean allSameGrp(int[] srows) {
		// True when the first and last selected rows share a group that no unselected row has, so
		// the selection is exactly one whole group.
		boolean allsame = true;
		//get the first row
		String firstGrpCell =  "cell_" + srows[0] +"_" + GROUP_COLUMN;
		double firstGrpValue = getTMvalue(firstGrpCell);		
		int lastRow = srows[srows.length-1];
		String lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastGrpValue = getTMvalue(lastGrpCell);
		int unselRows[] = getUnselectedRows(srows);
		for (int i = 0; i < unselRows.length; i++) {
			currentGrpCell =  "cell_" + unselRows[i] +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if (currentGrpValue == firstGrpValue) {
				allsame = false;
				break;
			}
		}
		if (allsame && firstGrpValue == lastGrpValue) {
			return(true);
		} else return(false);
	}
	
	/**
	 * Returns the first row whose BINFLAG is not 0, or 0 when every row has BINFLAG 0.
	 */
	public int firstRowNotMissing() {
		int i = 0;
		int firstRN = 0;
		for (i = 0; i < rowCount; i++) {
			if (getMenuBinFlag(i) == false) {
				firstRN = i;
				break;
			}						
		}
		return(firstRN);
	}
	
	//Is MISSING contained in the selected row.
	public boolean containsMissing(int[] srows) {
		// The loop begins at the second selected row, so srows[0] is not tested, and it compares
		// only with missingValue, not _UNKNOWN_.
		for (int i = 1; i < srows.length; i++) {
			String cellValue = getValueAt(srows[i],0).toString().trim();
			if (cellValue.trim().equalsIgnoreCase(missingValue)) {
				return(true);
			}
		}
		return(false);
	}
	/**
	 * Merges the ascending selection against 0..rowCount-1; for example, rowCount 5 and srows
	 * {1,3} give {0,2,4}. Unsorted or duplicate rows would overrun the array sized rowCount -
	 * srows.length.
	 */
	public int[] getUnselectedRows(int[] srows) {
		int arrsize = rowCount - srows.length;
		int[] unselRows = new int[arrsize];
		int ii = 0, uu=0;
		int tmp = srows[ii];
		for (int aa = 0; aa < rowCount; aa++) {
			if (aa != tmp) {
				unselRows[uu] = aa; 
				uu++;
			} else {				
				if (aa == tmp && ii < srows.length-1) {
					ii++;
					tmp = srows[ii];
				}
			}
		}
		return(unselRows);
	}
	/**
	 * Lists groups in row order, dropping only adjacent repeats, so 1,1,2,2,1 gives [1.0, 2.0,
	 * 1.0].
	 */
	public ArrayList createUniqueList() {
		ArrayList uGrpList = new ArrayList();
		double newGrpValue = 0;
		for (int i = 0; i < rowCount; i++) {
			currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
    		currentGrpValue = getTMvalue(currentGrpCell);
    		if (i == 0) {
    			uGrpList.add(new Double(currentGrpValue));
    			newGrpValue = currentGrpValue;
    		}
    		if (currentGrpValue != newGrpValue) {
    			uGrpList.add(new Double(currentGrpValue));
    			newGrpValue = currentGrpValue;
    		}
		}
		return (uGrpList);
	}
	/**
	 * Returns true as soon as one selected row's group appears in no unselected row. It returns
	 * false when every selected group also occurs outside the selection. It also sets the row and
	 * lastRow fields.
	 */
	public boolean allCellsHighlighted2(int[] srows) {
		/*If all cells for a particular row have the same group number as another row
		 * Then return false, else return true*/
		
		//see if these cells have the same group number
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		lastRow = srows[srows.length-1];
		if (lastRow == rowCount) { //if we make it to here just return false
			return (false);
		}
		int arrsize = rowCount - srows.length;
		int[] unselRows = getUnselectedRows(srows);
		boolean foundone = false;
		for (int i = 0; i < srows.length; i++) {
			foundone = false;
			int selectedRow = srows[i];
			currentGrpCell =  "cell_" + selectedRow +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			for (int j = 0; j < unselRows.length; j++) {
				String uGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
				double uGrpValue = getTMvalue(uGrpCell);
				if (currentGrpValue == uGrpValue) {					
					foundone = true;
					break;
				} 
			}
			if (foundone == false) {
				break;
			}
		}
		
		if (foundone == true) {
			return(false);
		} else return(true);
		 
	}
	/**
	 * Answers the opposite of allCellsHighlighted2 for the shared-group test. It additionally
	 * returns true when the whole selection sits in the maxGrp group, allowing a new group. It
	 * rebuilds grpItems first and resets allowAssignNewGroup.
	 */
	public boolean allCellsHighlighted(int[] srows,String popup) {
		allowAssignNewGroup=false;
		makeGrpVector();
		/*If all cells for a particular row have the same group number as another row
		 * Then return true*/
		//see if these cells have the same group number
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		lastRow = srows[srows.length-1];
		if (lastRow == rowCount) { //if we make it to here just return false
			return (false);
		}
		int arrsize = rowCount - srows.length;
		int[] unselRows = getUnselectedRows(srows);
		boolean foundone = false;
		for (int i = 0; i < srows.length; i++) {
			foundone = false;
			int selectedRow = srows[i];
			currentGrpCell =  "cell_" + selectedRow +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			for (int j = 0; j < unselRows.length; j++) {
				String uGrpCell =  "cell_" + unselRows[j] +"_" + GROUP_COLUMN;
				double uGrpValue = getTMvalue(uGrpCell);
				if (currentGrpValue == uGrpValue) {					
					foundone = true;
					break;
				} 
			}
			if (foundone == false) {
				break;
			}
		}
		
		if (foundone == true) {
			return(true);
		} 
		//Check to see if all the rows have the same value and if that value is the max group
		boolean allsame = allSameGrpEqMax(srows);
		// For a selection filling the top group, the highest entry is removed from the group list
		// unless the popup is ASG.
		if (allsame) {
			allowAssignNewGroup=true;
			if (!popup.equalsIgnoreCase("ASG"))
			{
			modifyGrpVector(srows);
			}
			return(true);
		}
		return(false);
		 
	}
	//True when the selection reaches the last row and starts at the top or right below a missing or special code row
	public boolean allHighlightedExceptMissing(int[] srows) {
		boolean rcMissing = false;
		double rcSpecial = 0;
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		if (row != 0) 
		{
			rcMissing = rowContainsMissing(row-1);
			// The row above's CODEFLAG text is parsed as a number, so that cell must exist
			// whenever useSpecialCodes is on.
			if (useSpecialCodes) {rcSpecial = Double.parseDouble(getSpecialCodeFlag(row-1));}
		}
		lastRow = srows[srows.length-1];
		if (lastRow == rowCount - 1 && (rcMissing || rcSpecial == 1)) {
			return(true);
		} 
		if (row == 0 && lastRow == rowCount - 1) {
			return(true);
		}
		return(false);
	}
	/**
	 * numGrpsHighlighted is last minus first selected group, e.g. groups 2 through 5 give 3. A
	 * single-group selection in maxGrp sets allowAssignNewGroup and still returns false.
	 */
	public boolean moreThanOneGroup(int[] srows) {
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		lastRow = srows[srows.length-1];
		if (lastRow == rowCount) {//if we make it to here just return false
			return(false);
		} 
		//get the last group in the selected rows
		String lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastGrpValue = getTMvalue(lastGrpCell);
		numGrpsHighlighted = lastGrpValue - currentGrpValue;
		if (lastGrpValue != currentGrpValue) {
			return(true);			
		} else {
			if (lastGrpValue == maxGrp)
			{
				allowAssignNewGroup = true;
				return(false);
			} else 
			{return(false);}
			
		}
	}
	/**
	 * False when the selection spans two groups. Also false when its group differs from both the
	 * row below the selection and the row above. For row 0 the row itself stands in for the row
	 * above, so the second test passes.
	 */
	public boolean currentGroupEqCellBelow(int[] srows) {
		double lastGrpValue=0,cellbelowValue=0;
		String lastGrpCell=null,cellbelow=null;
		
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		if (row != 0) 
		{
			aboveGrpCell =  "cell_" + (row-1) +"_" + GROUP_COLUMN;
			aboveGrpValue = getTMvalue(aboveGrpCell);
		} else {
			aboveGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
			aboveGrpValue = getTMvalue(aboveGrpCell);//same as current group
		}
		currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		
		//get the last group in the selected rows
		lastRow = srows[srows.length-1];
		lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastHighlightedGrpValue = getTMvalue(lastGrpCell);
		cellbelow = "cell_" + (lastRow+1) + "_" + GROUP_COLUMN;
		if ((lastRow + 1) < rowCount) {
			cellbelowValue = getTMvalue(cellbelow);
		} else {
			cellbelow = "cell_" + (lastRow) + "_" + GROUP_COLUMN;
			cellbelowValue = getTMvalue(cellbelow);
		}
		if (currentGrpValue != lastHighlightedGrpValue)
			return(false);
		if (lastHighlightedGrpValue != cellbelowValue && 
			currentGrpValue != aboveGrpValue)
			return(false);
		return(true);//Equal Above/Below group numbers to last highlighted value
	}
	/**
	 * Drops the last entry, the maxGrp+1 value added by makeGrpVector, so the selection cannot be
	 * reassigned to its own top group.
	 */
	public void modifyGrpVector(int[] srows) {
		grpItems.remove(grpItems.size()-1);//remove max so we cannot assign to the same value
	}
	/**
	 * Scans every row, missing bins included, for the highest group.
	 */
	public void updateMaxGrp() {
		double highGrp = 0;
		for (int i = 0; i < rowCount; i++ ) {
			currentGrpCell =  "cell_" + i +"_" + GROUP_COLUMN;
			currentGrpValue = getTMvalue(currentGrpCell);
			if (currentGrpValue > highGrp)
			{highGrp = currentGrpValue;}
		}
		maxGrp = (int) highGrp;
	}
	/**
	 * Fills m_items[0] with the lower target group and m_items[1] with the higher one, null
	 * meaning not offered. It also sets showng and cutoffValue for the popup. m_items needs at
	 * least two slots. When row is 0, aboveGrpValue keeps whatever an earlier call stored.
	 */
	public void getMenuItems(String[] m_items,int[] srows) {
		double lastGrpValue=0,cellbelowValue=0;
		String lastGrpCell=null,cellbelow=null;
		showng = true;
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		lastRow = srows[srows.length-1];
		boolean allgroups = false;
		belowGrpCell =  "cell_" + (row +1) +"_" + GROUP_COLUMN;
		if (belowGrpCell != null && row != rowCount - 1) {
			belowGrpValue = getTMvalue(belowGrpCell);
		}		
		aboveGrpCell =  "cell_" + (row-1) +"_" + GROUP_COLUMN;
		if (row != 0) 
		{ 
		aboveGrpValue = getTMvalue(aboveGrpCell);
		}
		cellbelow = "cell_" + (lastRow+1) + "_" + GROUP_COLUMN; //lastrow = last highlighted row
		if ((lastRow + 1) < rowCount) {
			cellbelowValue = getTMvalue(cellbelow);
		} else {
			cellbelow = "cell_" + (lastRow) + "_" + GROUP_COLUMN;
			cellbelowValue = getTMvalue(cellbelow);
		}
		lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastHighlightedGrpValue = getTMvalue(lastGrpCell);
		// The cutoff shown with the menu is the first selected row's upper bound, or null when
		// that cell is empty.
		String cutoffCell = "cell_" + row + "_" + UB_COLUMN;
		Object cutoffObj = tableMap.get(cutoffCell);
		if (cutoffObj != null) {
			cutoffValue = cutoffObj.toString();
		} else cutoffValue = null;
		currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
		currentGrpValue = getTMvalue(currentGrpCell);
		if (row == 0) {
			showng = false;
		
		}
		// A selection starting at the last row may only move down one group, and not below 1.
		if (row == rowCount-1) {
			showng = true;
			if (currentGrpValue > 1) {
				m_items[0] = String.valueOf(currentGrpValue - 1);//only allow them to assign the group below not where missing is assigned.
			} else {
				m_items[0] = null;
			}
			m_items[1] = null;
			return;
		}
		boolean missOrSpecial = false;
		int aboveRow = row - 1;
		if (aboveRow >= 0) {
		if ((rowContainsMissing(aboveRow) == true)) {
				missOrSpecial = true;
			}
		if (rowContainsSpecialCode(aboveRow) == 1) {
				missOrSpecial = true;
			}
		}
		// A first ordinary group right after a missing or special-code row can only move up, to
		// last selected group + 1.
		if (missOrSpecial == true && currentGrpValue == 1) {
			String missingGrpCell = "cell_0_1";
			double missingGrpValue = getTMvalue(missingGrpCell);
			m_items[0] = null;
			m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
			showng = true;
			return;
		}
		boolean onlyGroup = false;
		// A row forming its own group offers the group above, when there is one, and the group
		// after the selection.
		if (((aboveGrpValue != currentGrpValue && belowGrpValue != currentGrpValue)) ||
			 (belowGrpValue == currentGrpValue && row == rowCount-1 && aboveGrpValue != currentGrpValue)) {
			if (aboveGrpValue == 0) {				
				m_items[0] = null;
			} else 
			{				
				m_items[0] = String.valueOf(aboveGrpValue);
			}
			m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
			onlyGroup = true;
			showng = true;
			return;
		} else {
			// A group change at the selection's top and again just below it allows both
			// directions.
			if (aboveGrpValue != currentGrpValue) {
				if (currentGrpValue != cellbelowValue) {
					//UPDOWN
					showng = true;
					m_items[0] = String.valueOf(aboveGrpValue);
					m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
					return;
				}
				if ((currentGrpValue == cellbelowValue) && (lastRow +1  == rowCount)) {
					showng = false;
					if (aboveGrpValue < 1) {
						aboveGrpValue = 1;
					}
					m_items[0] = String.valueOf(aboveGrpValue);
					m_items[1] = null;
					return;
				}
			} 
			// This branch uses the group after the selection to decide between offering both moves
			// and none at all.
			if (aboveGrpValue != currentGrpValue) {
				if (lastRow < rowCount-1) {
					lastGrpCell =  "cell_" + (lastRow+1) +"_" + GROUP_COLUMN;						
					if (lastRow + 1 <= maxGrp) {
						lastGrpValue = getTMvalue(lastGrpCell);
					} else
					{
						lastGrpCell =  "cell_" + (lastRow) +"_" + GROUP_COLUMN;
						lastGrpValue = getTMvalue(lastGrpCell);
					}
				} else {
					lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
					if(lastRow+1 <= maxGrp)
					{lastGrpValue = getTMvalue(lastGrpCell);}
				}
				if (lastGrpValue == 0 || lastGrpValue == currentGrpValue) {
					showng = true;
					if (getMenuBinFlag(row-1) == true && (currentGrpValue-1) != aboveGrpValue)
					{m_items[0] = null;}
					else {m_items[0] = String.valueOf(aboveGrpValue);}
					m_items[1] = String.valueOf(cellbelowValue+1);
					return;
				} else {
					showng = false; 
					m_items[0] = null;
					m_items[1] = null;
					return;
				}
			} else {
				// The selection starts inside a group. If the next row changes group, only the
				// following group is offered upward.
				if (belowGrpValue != currentGrpValue) {
					//up
					m_items[0] = null;
					m_items[1] = String.valueOf(cellbelowValue);
					return;
				} else {						
					lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
					lastGrpValue = getTMvalue(lastGrpCell);
					// In the remaining cases a lower move offers current-1 when it is not below
					// minGrp. The higher offer depends on whether the selection ends at, within,
					// or past its group.
					if (lastGrpValue != cellbelowValue) {
						if (currentGrpValue-1 >= minGrp)
						{m_items[0] = String.valueOf(currentGrpValue-1);}
						else 
						{m_items[0] = null;}
						m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
						showng = true;
							return;
					} else if (currentGrpValue != lastGrpValue) {
						if (currentGrpValue-1 >= minGrp) 
						{m_items[0] = String.valueOf(currentGrpValue-1);}
						else 
						{m_items[0] = null;}
						m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
						return;
					} else {//Split-- always below
						if (currentGrpValue-1 >= minGrp)
						{ m_items[0] = String.valueOf(currentGrpValue-1);}
						else 
						{m_items[0] = null;}
						m_items[1] = String.valueOf(currentGrpValue+1);
						return;
					}
				}					
			}
		}
	}
	/**
	 * Ordinal variant of getMenuItems with the same m_items and showng contract. Here
	 * aboveGrpValue is forced to 0 at row 0, and whole-group selections hide the new-group option.
	 */
	public void getOrdinalMenuItems(String[] m_items,int[] srows) {
		double lastGrpValue=0,cellbelowValue=0;
		String lastGrpCell=null,cellbelow=null;
		showng = true;
		row = srows[0]; //Use the same value otherwise we are traversing the same cells.
		lastRow = srows[srows.length-1];
		String nextGrpCell =  "cell_" + (lastRow+1) +"_" + GROUP_COLUMN;
	    double nextGrpValue = 0;
		if (nextGrpCell != null && (lastRow + 1) < rowCount) {			  
		  nextGrpValue = getTMvalue(nextGrpCell);
		}
		belowGrpCell =  "cell_" + (row +1) +"_" + GROUP_COLUMN;
		if (belowGrpCell != null && row != rowCount - 1) {
			belowGrpValue = getTMvalue(belowGrpCell);
		}		
		aboveGrpCell =  "cell_" + (row-1) +"_" + GROUP_COLUMN;
		if (row != 0) {  
			aboveGrpValue = getTMvalue(aboveGrpCell);
		} else aboveGrpValue = 0;
		lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
		double lastHighlightedGrpValue = getTMvalue(lastGrpCell);
		String cutoffCell = "cell_" + row + "_" + UB_COLUMN;
		Object cutoffObj = tableMap.get(cutoffCell);
		if (cutoffObj != null) {
			cutoffValue = cutoffObj.toString();
		} else cutoffValue = null;
		String currentGrpCell =  "cell_" + row +"_" + GROUP_COLUMN;
		double currentGrpValue = getTMvalue(currentGrpCell);
		if (row == 0) {
			showng = false;
		}		
		// An above value of 0 means the selection starts at the top. Only group 2.0 can then be
		// offered, and only when the selection does not cover a whole group on its own.
		boolean onlyGroup = false;
		//Selection starts at the first row
		if (aboveGrpValue == 0) {
			m_items[0] = null;			
			if (allCellsHighlighted2(srows) == false && 
				(rowContainsMissing(1) == true || 
				 row != 0)) {
				if (rowContainsMissing(1) == true) {
					m_items[1] = "2.0";
					showng = false;
				} else {
					m_items[1] = "2.0";
					showng = true;
				}
			} else {
				m_items[1] = null;
				showng = false;
			}
			return;
		}
		boolean missOrSpecial = false;
		int aboveRow = row - 1;//always go back one
		if (aboveRow >= 0) {
		if ((rowContainsMissing(aboveRow) == true)) {
				missOrSpecial = true;
			}
		if (rowContainsSpecialCode(aboveRow) == 1) {
				missOrSpecial = true;
			}
		}
		if (missOrSpecial == true && currentGrpValue == 1) {
			String missingGrpCell = "cell_0_1";
			double missingGrpValue = getTMvalue(missingGrpCell);
			m_items[0] = null;
			m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
			showng = true;
			return;
		}
		// A selection that starts a group offers current-1 when it sits more than one above the
		// previous group, otherwise the previous group. It also offers last selected group + 1.
		if (aboveGrpValue != currentGrpValue) {
			cellbelow = "cell_" + (lastRow+1) + "_" + GROUP_COLUMN;
			if ((lastRow + 1) < rowCount) {
				cellbelowValue = getTMvalue(cellbelow);
			} else {
				cellbelow = "cell_" + (lastRow) + "_" + GROUP_COLUMN;
				cellbelowValue = getTMvalue(cellbelow);
			}			
			if (allSameGrp(srows)) {//If all selection cells are the same group.
				showng = false;
			} else {
				showng = true;
			}
			// For example, previous group 2 and current group 5 give a lower choice of 4.0.
			if (currentGrpValue - aboveGrpValue > 1) {
				m_items[0] = String.valueOf(currentGrpValue - 1);
			} else {
				m_items[0] = String.valueOf(aboveGrpValue);
			}
			m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
			return;
		}
		// An isolated row offers only the group above, and only when the selection reaches the
		// last row.
		if (((aboveGrpValue != currentGrpValue && belowGrpValue != currentGrpValue)) ||
			 (belowGrpValue == currentGrpValue && row == rowCount-1 && aboveGrpValue != currentGrpValue)) {
			if (lastRow+1 == rowCount)
			{m_items[0] = String.valueOf(aboveGrpValue);}
			else m_items[0] = null;
			m_items[1] = null;
			onlyGroup = true;
			showng = false;
			return;
		}
		if (aboveGrpValue != currentGrpValue) {
			cellbelow = "cell_" + (lastRow+1) + "_" + GROUP_COLUMN;
			if ((lastRow + 1) < rowCount) {
				cellbelowValue = getTMvalue(cellbelow);
			} else {
				cellbelow = "cell_" + (lastRow) + "_" + GROUP_COLUMN;
				cellbelowValue = getTMvalue(cellbelow);
			}					
			if (currentGrpValue != cellbelowValue) {
				showng = false;
				m_items[0] = null; 
				m_items[1] = null;
				return;
			}
			if (currentGrpValue == cellbelowValue && (lastRow + 1) == rowCount) {
				showng = false;
				m_items[0] = String.valueOf(aboveGrpValue);
				m_items[1] = null; //can't put any more into higher groups
				return;
			}
		}
		// A selection ending where its group ends, or starting at the last row, offers current-1
		// (if not below minGrp) and last selected group + 1.
		if (belowGrpValue != currentGrpValue || row == rowCount-1) {
			if (currentGrpValue-1 >= minGrp)
			{m_items[0] = String.valueOf(currentGrpValue-1);}
			else 
			{m_items[0] = null;}
			m_items[1] = String.valueOf(lastHighlightedGrpValue+1);
			return;
		} else {
			cellbelow = "cell_" + (lastRow+1) + "_" + GROUP_COLUMN;
			if ((lastRow + 1) < rowCount) {
				cellbelowValue = getTMvalue(cellbelow);
			} else {
				cellbelow = "cell_" + (lastRow) + "_" + GROUP_COLUMN;
				cellbelowValue = getTMvalue(cellbelow);
			}
			lastGrpCell =  "cell_" + lastRow +"_" + GROUP_COLUMN;
			lastGrpValue = getTMvalue(lastGrpCell);
			
			// When the selection runs into the next group, only current+1 is offered.
			if (lastGrpValue != cellbelowValue) {
				m_items[0] = null;
				m_items[1] = String.valueOf(currentGrpValue+1);
				return;
			} else if (currentGrpValue != lastGrpValue) {
				if (currentGrpValue > 1)
				{m_items[0] = String.valueOf(currentGrpValue-1);}
				else 
				{m_items[0] = null;}
				m_items[1] = String.valueOf(lastGrpValue+1);
				return;
			} else {//Split and Merge Equal Above/Below group numbers to last highlighted value
				if (currentGrpValue-1 >= minGrp) 
				{m_items[0] = String.valueOf(currentGrpValue-1);}
				else 
				{m_items[0] = null;}
				m_items[1] = String.valueOf(currentGrpValue+1);
				return;
			}
		}
	}
	/**
	 * Parses a tableMap cell as a number. An absent cell throws NullPointerException, so callers
	 * must stay within 0..rowCount-1 and loaded columns.
	 */
	private double getTMvalue(String tmpcell) {		
			double rvalue = Double.parseDouble(tableMap.get(tmpcell).toString());
			return (rvalue);
	}
	private double getGMvalue(String tmpcell) {
		double rvalue = Double.parseDouble(groupMap.get(tmpcell).toString());
		return (rvalue);
}
	
	//A global update
	public void updateFinePlot(){		
		// Sends every pending NEWGROUP cell and refreshes the view. Exceptions are handled, and
		// they skip the refresh.
		logger.finest("BDM: updateFinePlot method...");
		try {
			updateServerData();
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}	
			fireTableDataChanged(); 

	}
	//A targeted update;  use an array of the row numbers modified.
		public void updateFinePlot(int[] srows){		
			// Sends only the rows listed in srows, ignoring -99 slots, then refreshes the view.
			logger.finest("BDM: updateFinePlot(int srows[]) method...");
			try {
				updateServerData(srows);
				} catch (Exception re) {
					ExceptionHandler.handle(re);
					return;
				}	
				fireTableDataChanged(); 

		}
	/**
	 * Builds one data step with an if obsnum=N block for each row that has a pending NEWGROUP
	 * value. Each block sets newgroup, copies it into _group_ and sets updateFlag to 1 only when
	 * it differs. A sort follows when sortTable is set.
	 */
	public void updateServerData() {
		double tmpdob = 0;
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + _tableName + ";\n set " + _tableName +";");
			int offset = 0;
			for (int i = 0; i < tableMap.size(); i++) {
				String cell = "cell_" + i + "_" + NEWGROUP_COLUMN;
				String obscell = "cell_" + i + "_" + OBSNUM_COLUMN;
				Object tmpobs = tableMap.get(obscell);
				Object temp = tableMap.get(cell);
				// A row without an obsNum cell reuses the number kept from the previous row.
				if (tmpobs != null) {
				tmpdob = Double.parseDouble(tmpobs.toString());} 
				offset = (int) tmpdob;
			if (temp != null)
				{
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
			// Ordinal, nominal and binary variables are sorted through sortOrdinalData by sortcol.
			// Others get a sort by display_var, binflag and _group_ appended to the step.
			if (sortTable) {
				if (isOrdOrNom)
				{sortOrdinalData();} 
				else {
					buffer.append("\n proc sort data= " + _tableName + ";");
					buffer.append("\n    by display_var binflag _group_;");
					buffer.append("\n run;");
				}			
				sortTable=false;
			}
			sasws.submit(buffer.toString());
			// Pending values are cleared only after a successful submit. On failure they stay, and
			// the next update sends them again.
			clearNewGroup();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	/**
	 * Targeted version. Every listed row gets _group_ and updateFlag 1 without comparing to the
	 * old group.
	 */
	public void updateServerData(int[] srows) {
		double tmpdob = 0;
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + _tableName + ";\n set " + _tableName +";");
			int offset = 0;
			for (int i = 0; i < srows.length; i++) {
				int si = srows[i];	
				if  (si != -99) {
				String cell = "cell_" + srows[i] + "_" + NEWGROUP_COLUMN;
				String obscell = "cell_" + srows[i] + "_" + OBSNUM_COLUMN;
				Object tmpobs = tableMap.get(obscell);
				Object temp = tableMap.get(cell);
				if (tmpobs != null) {
				tmpdob = Double.parseDouble(tmpobs.toString());} 
				offset = (int) tmpdob;
			if (temp != null) {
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
				{sortOrdinalData();} 
				else {
					buffer.append("\n proc sort data= " + _tableName + ";");
					buffer.append("\n    by display_var binflag _group_;");
					buffer.append("\n run;");
				}			
				sortTable=false;
			}
			sasws.submit(buffer.toString());
			clearNewGroup();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	/**
	 * Same data step as the full update, without sorting, followed by the app's update-fine-detail
	 * macro. Pending NEWGROUP values are cleared afterwards.
	 */
	public void updateFineDetail() {
		double tmpdob = 0;
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("data " + _tableName + ";\n set " + _tableName +";");
			int offset = 0;
			for (int i = 0; i < tableMap.size(); i++) {
				String cell = "cell_" + i + "_" + NEWGROUP_COLUMN;
				Object temp = tableMap.get(cell);
				String obscell = "cell_" + i + "_" + OBSNUM_COLUMN;
				Object tmpobs = tableMap.get(obscell);
				if   (tmpobs != null) {
				tmpdob = Double.parseDouble(tmpobs.toString());
				} 
				offset = (int) tmpdob;
			
				if  (temp != null) {
					logger.finest("uFD:temp="+temp);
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
			sasws.submit(buffer.toString());
			submitFineDetail();
			clearNewGroup();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}	
		fireTableDataChanged(); 
	}
	public void submitFineDetail() {
		try {
			if (appType.equalsIgnoreCase("IGN")){
				sasws.submit("%ign_updateFineDetail;");
			} else {
				sasws.submit("%binning_updateFineDetail;");
			}
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	/**
	 * Clears the cell store and reloads it. The parameter is not read; the reload filters on the
	 * subsetVar field set through setSubsetVar.
	 */
	public void updateTable(String subsetVar) 
	throws PlatformException, ApplicationException, SQLException {		
	logger.finest("BDM, updateTable(): updating JAVA fine detail table...");
	tableMap.clear();
	updateTableMap();
	fireTableDataChanged();	
	}
	
	public String getSubsetVar()
	{
		return(subsetVar);
	}
	/**
	 * Also publishes the trimmed name as the wherevar macro variable. It does not reload the
	 * table; callers follow with updateTable.
	 */
	public void setSubsetVar(String sv)
	{
		subsetVar = sv;
		try {
			sasws.symput("wherevar",sv.trim());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
	
	/**
	 * Collects the distinct lower bounds of binned rows (BINFLAG=1) plus the top upper bound from
	 * getGUB, sorted ascending. For example, glb 0,10,10,20 and gub 30 give [0,10,20,30]. It also
	 * sets varDist_maxvalue for getCutoff.
	 */
	public void getHistogramBins()  
	throws PlatformException, ApplicationException, SQLException {
		String plotDataSet = sasws.symget("tempfinedetaildata");
		double newvalue = -0.999;
		double oldvalue = -0.999;
		int histcount = 0;
		histList.removeAll (histList);
		ResultSet rsHist = null;

		logger.finest("BDM, getHistogramBins():...subsetVar="+subsetVar+"*");
		try {
			rsHist = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT glb  from " 
					+ plotDataSet 
					+ " where DISPLAY_VAR='" 
					+ subsetVar
					
					+ "' and BINFLAG=1"
			);

			int iii = 1;

			while  (rsHist.next())   {	
				Object _temp = rsHist.getObject(iii);
				if (_temp != null) {
					// The glb column must come back as a Double, or the cast throws
					// ClassCastException.
					histList.add((Double) rsHist.getObject(iii));
				}
			}
			double gubMaxValue = getGUB();
			histList.add(gubMaxValue);
			varDist_maxvalue = String.valueOf(gubMaxValue);			
			logger.finest("dups:  histList.size()="+histList.size()+" Last value="+histList.get(histList.size()-1));
			// Removes later duplicates in place; j steps back after each removal so the element
			// that moved into slot j is also checked.
			for (int i=0; i < histList.size(); i++) {
				double td = Double.parseDouble(histList.get(i).toString());
				for (int j = i + 1; j < histList.size(); j++) {
					double td2 = Double.parseDouble(histList.get(j).toString());
					if ( td == td2) {
						histList.remove(j);
						logger.finest("Removed: j="+j+" histList.size()="+histList.size());
						j--;
					}
				}
			}
			Collections.sort(histList);
			logger.finest("histList()="+histList.size());
		} finally {
			if (rsHist != null) {
				try {
					rsHist.close();
				} catch (Throwable t) { }
			}
		}
	}
	//Upper bound of the last binned row, used as the max value for the histogram plot
	public double getGUB() 
	throws PlatformException, ApplicationException, SQLException {
	
		// The result is the gub of the last non-null row the query returns, and 0 when there are
		// none.
		double gubMaxValue = 0;  
		String plotDataSet = sasws.symget("tempfinedetaildata");
 
		ResultSet rsGUB = null;
		try {
			rsGUB = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT gub from " 
					+ plotDataSet 
					+ " where DISPLAY_VAR='" 
					+ subsetVar
					
					+ "' and BINFLAG=1"
			);
			int iii = 1;
			while  (rsGUB.next())   {	
				Object _temp = rsGUB.getObject(iii);
				if (_temp != null) {
					gubMaxValue = (Double) rsGUB.getObject(iii);
				}
			}
	   } finally {
			if (rsGUB != null) {
				try {
					rsGUB.close();
				} catch (Throwable t) { }
			}
		}
		return(gubMaxValue);
	} 
	public ArrayList getHistList() {
		return(histList);
	}	
	/**
	 * Submits the macros that close the interactive session for this app type, with the library
	 * and node id set first, and then em_delMacro.
	 */
	public void save() {
		logger.finest("BDM:  save called.....");		
		try {
			String buffer = null;
			buffer =  "%let emlib=" + _ws.getId() + ";";
			buffer += "\n %let nodeid="+NodeAction.node+";";
			if (appType.equalsIgnoreCase("IGN")) 
			{
				buffer += "\n %ign_closeInteractive;";
			} else 
			{
				buffer += "\n %binning_closeInteractive;";
			}
			buffer += "\n %em_delMacro;";
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}	
	}	
	public int getColumnCount() { return COLUMNS; }
	public int getRowCount() { return rowCount; }
	
	/*
	 * Override the base class method so that only the new group column can be modified.
	 */
	@Override
	public boolean isCellEditable(int row, int col) { 
		// Only NEWGROUP is editable; every other column returns false, including on row 0.
		if (col == NEWGROUP_COLUMN) {
			return true;
		} else
		{
			if (row == 0) {
				return false;
			}
		return false;
		}
	}
	/**
	 * Fills cbItems with display_var from the results table and picks the first non-blank name,
	 * the first or second entry, as subsetVar. It then publishes the name as wherevar. Any
	 * failure, an empty result included, is handled and leaves subsetVar unset.
	 */
	public void getComboBoxValues() 
	throws PlatformException, ApplicationException, SQLException {
		ResultSet rs2 = null;
		cbItems = new Vector();
		String buffer = null;
		String _resultsTableName = null;
		_resultsTableName = sasws.symget("tempresults");
		

		try {
			rs2 = SQL.executeQuery(_ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT display_var from " 
					+ _resultsTableName
			);
			ResultSetMetaData rsmd2 = rs2.getMetaData();
			int columnNum=0;
			// This local hides the rowCount field and serves only as JDBC column 1.
			int rowCount = 1;
			while (rs2.next()) {						
				Object tempObj = rs2.getObject(rowCount); 
				cbItems.add(tempObj);
			}

			logger.finest("**BDM: cbItems.size()="+cbItems.size()+" cbItems.get(0)="+cbItems.get(0));
				subsetVar = cbItems.get(0).toString().trim();
				logger.finest("subsetVar.trim().length()="+subsetVar.trim().length());
			if (subsetVar.trim().length() == 0) {//pick the next one when the first is blank
				logger.finest("first value was blank, cbItems.get(1)="+cbItems.get(1));
				subsetVar = (String) cbItems.get(1);
			}				
				sasws.symput("wherevar",subsetVar.trim());				
				buffer = "%put FROM JAVA CODE wherevar=&wherevar;";
				sasws.submit(buffer);				
			} catch (Exception re) {
				logger.finest("Exception: re="+re);
			ExceptionHandler.handle(re);
			return;
		} finally {
			if (rs2 != null) {
				try {
					rs2.close();
				} catch (Throwable t) { }
			}
		}
		
	}
	/**
	 * Submits a step that copies proclevel for subsetVar into varLevel and sets isOrdinal when it
	 * is ORDINAL. It returns true for ORDINAL, NOMINAL or BINARY. isOrdinal is reset before the
	 * step but varLevel is not, so an unmatched variable keeps the earlier level.
	 */
	public boolean isOrdinalOrNominal()
	throws ApplicationException, PlatformException {
		try {
			String buffer = null;
			buffer = "%let isOrdinal=false;\n";
			String _resultsTableName = Main.getActiveProject().getSASWorkspace().symget("tempresults");
			buffer += "data _null_;\n set " + _resultsTableName + ";\n";
			buffer += " where display_var='" + subsetVar.trim() + "';\n";
			buffer += " call symput('varLevel',proclevel);\n";
			buffer += " if upcase(proclevel) = 'ORDINAL' then do;\n";			
			buffer += "   call symput('isOrdinal','true');\n";
			buffer += "   stop;\n end;\nrun;\n";
		    sasws.submit(buffer);

		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return false;
		}		
		isOrdinal = sasws.symget("isOrdinal").trim();
		varLevel = sasws.symget("varLevel").trim();
		if (
			!varLevel.equalsIgnoreCase("ORDINAL") && 
			!varLevel.equalsIgnoreCase("NOMINAL") &&
			!varLevel.equalsIgnoreCase("BINARY")
		) {
			isOrdOrNom=false;
			return(false);
		}
		else {
			isOrdOrNom=true;
			return(true);
		}
	}
	/**
	 * Submits three steps in one batch. They set showSplit when any row has binflag 1, refresh
	 * varLevel and isOrdinal, and set codeflag when a row has codeFlag 1. The fields are read
	 * back, and the method returns whether showSplit is true.
	 */
	public boolean getBinFlag()  
	throws ApplicationException, PlatformException {
		logger.finest("BDM - getBinFlag subsetVar="+subsetVar);
		try {
			String buffer = null;
			buffer = "%let showSplit=false;\n";
			buffer += "%let isOrdinal=false;\n";
			buffer += "data _null_;\n set " + _tableName + ";\n";
			buffer += "where display_var='" + subsetVar.trim() + "';\n";
			buffer += "if binflag = 1 then do;";
			buffer += "call symput('showSplit','true');";
			buffer += "stop;\n end; \n run;\n";
			
			String _resultsTableName = Main.getActiveProject().getSASWorkspace().symget("tempresults");
			//get ordinal or nominal as well
			buffer += "data _null_;\n set " + _resultsTableName + ";\n";
			buffer += " where display_var='" + subsetVar.trim() + "';\n";
			buffer += " call symput('varLevel',proclevel);\n";
			buffer += " if upcase(proclevel) = 'ORDINAL' then do;\n";			
			buffer += "   call symput('isOrdinal','true');\n";
			buffer += "   stop;\n end;\nrun;\n";
			//get codeflag
			buffer += "%let codeflag=0;\n";
			buffer += "data _null_;\n set " + _tableName + ";\n";
			buffer += "where display_var='" + subsetVar.trim() + "';\n";			
			buffer += "if (codeflag = 1) then do;\n";
			buffer += "   call symput('codeflag',codeFlag);\n";
			buffer += "end;\n";
			buffer += "run;\n";
			buffer += "%put codeflag=&codeflag;\n";
			sasws.submit(buffer);

		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return false;
		}		
		// codeFlag read here decides getCodeFlag and therefore whether rowContainsSpecialCode
		// reads the CODEFLAG cell.
		String showSplit = sasws.symget("showSplit");
		isOrdinal = sasws.symget("isOrdinal").trim();
		varLevel = sasws.symget("varLevel").trim();
		codeFlag = sasws.symget("codeflag").trim();
		if (showSplit.equals("true")) {
			return(true);
		} else { 
			return(false);
		}
	}
	public Vector getCBVector() {
		return(cbItems);
	}	
	/**
	 * Sorts cbItems in place, so getCBVector returns the sorted order afterwards.
	 */
	public Vector getSortedCBVector() {
		Collections.sort(cbItems);
		return(cbItems);
	}	
	/**
	 * Lists minGrp through maxGrp+1 as strings; for example, minGrp 1 and maxGrp 3 give "1.0" to
	 * "4.0". The extra top entry is the one modifyGrpVector may remove.
	 */
	public Vector makeGrpVector() {
		grpItems=new Vector();		
		for (double i = minGrp; i < maxGrp+2; i++) {
		grpItems.add(String.valueOf(i));  
		}
		return(grpItems);
	}	
	public Vector getGrpVector() {
		return(grpItems);
	}
	/**
	 * Records the selection bounds in row and lastRow, and replaces grpItems with an empty vector.
	 */
	public Vector getGrpVector(int[] srows) {
		row = srows[0];
		lastRow = srows[srows.length-1];
		grpItems=new Vector();		
		return(grpItems);
	}
	
	/**
	 * Returns the UB cell text. A last row without a bound falls back to varDist_maxvalue from
	 * getHistogramBins; otherwise it returns the text nullvalue.
	 */
	public String getCutoff(int row) {
		String cell = "cell_" + row + "_" + UB_COLUMN;
		
		logger.finest("BDM: getCutoff cell="+cell+" tableMap.size()="+tableMap.size());
		logger.finest("**tableMap.isEmpty()="+tableMap.isEmpty()+" tableMap.get(cell)="+tableMap.get(cell));
		if (tableMap.get(cell) != null) {
			return tableMap.get(cell).toString();			
		} else if (row == rowCount-1) {
			if (varDist_maxvalue != null)
			{//grab from java instead
				return (varDist_maxvalue);
			} else {
				return("nullvalue");
			}
		} else {
			return("nullvalue");
		}
	}
	public int getCutOffColumn() {
		return UB_COLUMN;
	}
	/**
	 * close(false) has an empty body, so this has no effect beyond the catch.
	 */
	public void close() {
		try {
			close(false);
		} catch (BinningModelException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reloads the grid from the server copy, dropping any local values not yet sent.
	 */
	public void reset() {
		tableMap.clear();
		try {
			updateTableMap();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		fireTableDataChanged();
	}	
	/**
	 * Index 11 has a header, but getColumnCount keeps the view from asking for it; unknown indexes
	 * get a single space.
	 */
	@Override
	public String getColumnName(int c) {
		switch (c) {
		case VALUE_COLUMN : return RB.getString("labels.binning.value.txt");
		case GROUP_COLUMN : return  RB.getString("labels.binning.group.txt");
		case UB_COLUMN : return RB.getString("labels.binning.columncutoff.txt");
		case NEWGROUP_COLUMN : return RB.getString("labels.binning.newgroup.txt");
		case EVENTCOUNT_COLUMN : return RB.getString("labels.binning.eventcount.txt");
		case NONEVENTCOUNT_COLUMN : return RB.getString("labels.binning.noneventcount.txt");
		case TOTAL_COLUMN : return RB.getString("labels.binning.total.txt");
		case EVENTRATE_COLUMN : return RB.getString("labels.binning.eventrate.txt");
		case WOE_COLUMN : return RB.getString("labels.binning.woe.txt");
		case BINFLAG_COLUMN : return "BIN FLAG";
		case OBSNUM_COLUMN : return "OBSNUM";
		case CODEFLAG_COLUMN : return "CODEFLAG";
		}
		return " ";
	}	
	public void close(boolean save) throws BinningModelException {
	}
	/**
	 * Writes value, group and both counts for the current variable to the session log. The
	 * variable name is compared in upper case.
	 */
	public void printTable(String textString) {
		try {
			String buffer = null;
		    buffer = "/* JORDAN "+textString+" */ \n";
			buffer += "data _null_;\n";
			buffer += "set " + _tableName + ";\n";
			buffer += "where upcase(display_var)='" + subsetVar.toUpperCase().trim() + "';\n";
			buffer += "put value= _group_= eventCount= nonEventCount=;\n";
			buffer += "\n run;";
			sasws.submit(buffer);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}
}
