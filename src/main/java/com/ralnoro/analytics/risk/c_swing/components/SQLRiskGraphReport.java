/*
 * Loads the analyses and the cross-classification value combinations from a library dataset
 * through the session. It exposes them as a single-choice list and a multi-column choice list, and
 * turns the current selections into a SQL WHERE clause that subclasses read in updateData. Both
 * lists are built once during construction and cached. Dataset names are tried in order, and a
 * failure on one moves on to the next. A selection change leads to processListChange, which
 * rebuilds the clause and then calls updateData on a started JThread.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MapOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.jdbc.ISQLQueryUtil;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.reports.RiskReport;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModelImpl;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModelImpl;
import com.ralnoro.analytics.risk.c_swing.util.ObjectSearchTree;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base for graph reports whose data comes from SQL result sets; subclasses supply updateData and
 * read the filter through getWhereClause.
 */
public abstract class SQLRiskGraphReport implements RiskGraphReport {

    /**
     * Appended to a column name to find its unformatted companion column, so column REGION pairs
     * with REGION_UNFMTDT.
     */
    public static final String SUFFIX = "_UNFMTDT";

    private Component _owner;
  // Statics & finals
    private static final ResourceBundle RBs = ResourceManager.getResourceBundle(SQLRiskGraphReport.class);
    /**
     * Prefix for this class's resource keys; combined with "PullingData.txt" for the progress
     * message in processListChange.
     */
    private static final String RBKEYs = ResourceManager.getResourcePrefix(SQLRiskGraphReport.class);

    // Preference Strings
    protected static String TITLE = "Title";
    protected static String XVAR = "X axis";
    protected static String YVAR = "Y axis";
    protected static String DATA = "Data";

    protected static final Integer STRING = new Integer(0);
    protected static final Integer DOUBLE = new Integer(1);
    protected static final Integer DATE = new Integer(2);
    protected static final Integer INTEGER = new Integer(3);
    /**
     * Chooses how raw result names become analysis labels in getAnalyses: trailing-whitespace trim
     * when true, getAnalysisFromResult when false.
     */
    private boolean _singleDate;

    // Instance variables
    private Session _session = null;
    private String _library = null;
    private RiskReport _rr = null;
    private ListChoiceModel _analysis = null;
    /**
     * Maps RESULTNAME, RESULTNUMBER and ANALYSISNUMBER to their 1-based positions in the analysis
     * result set; set to null on a dataset fallback so positions are recomputed for the next
     * dataset.
     */
    private Map _analysisColsIDX = null;
    private String[] _analysisCols = null;
    /**
     * Column list actually passed to the query; only the first entry differs from _analysisCols,
     * carrying a "UNIQUE " prefix.
     */
    private String[] _uniqueAnalysisCols = null;
    /**
     * Null means not built yet; getWhereClause builds it lazily and each selection change rebuilds
     * it.
     */
    private String _where = null;
    /**
     * Database column names taken from result metadata, index-aligned with the multi list columns
     * and with _ccvCols.
     */
    private String[] _crossClassificationColumnNames = null;
    private MultiListChoiceModel _ccvMultiList = null;
    /**
     * Maps each cross-classification column name to its 1-based position in the formatted result
     * set.
     */
    private Map _ccvColsIDX = null;
    /**
     * Upper-cased names of the columns that precede the first NINST column, in metadata order.
     */
    private String[] _ccvCols = null;
    /**
     * Tried in array order by every query helper; a later name is used only when all earlier ones
     * failed.
     */
    private String[] _analysisDatasetNames = null;

    /**
     * Queue of multi-list ItemEvents, guarded by synchronizing on the list itself.
     */
    private List _changes = new ArrayList();

    /**
     * Sorted by displayed label; each vector holds every raw RESULTNAME that maps to that label.
     */
    private TreeMap<String, Vector<String>> _analysisList = null;

    /** Creates a new instance of SQLRiskGraphReport */
    public SQLRiskGraphReport(Session session, String library, boolean singleDate,
                              String[] analysisDatasetName) throws RiskException {
        this._session = session;
        this._library = library;
        this._singleDate = singleDate;
        this._analysisDatasetNames = analysisDatasetName;

        // A null array becomes empty so the fallback helpers can compare indexes against its
        // length.
        if(this._analysisDatasetNames == null) {
            this._analysisDatasetNames = new String[0];
        }
        // Both models are built here; an SQLException while loading analyses surfaces as
        // IllegalStateException, while one during the cross-classification load is printed and
        // leaves a multi list with no columns.
        getAnalyses();
        getClassificationMultiList();
    }

    protected String getLibrary() { return this._library; }

    protected Session getSession() { return this._session; }


    public boolean areChangesPending() {
        return false;
    }

    public void clear() {}

    public void abortChanges() {}

    public void commitChanges() throws RiskException {}

    public void setRiskReport(RiskReport rr) {
        this._rr = rr;
    }

    public void syncFlags() {}

    public void close() throws RiskException {}

    protected RiskReport getRiskReport() { return this._rr; }

    public String[] getClassificationNames() {
        String[] retval = new String[0];
        return retval;
    }

    public ListChoiceModel getClassificationList() {
        String[] classifications = new String[0];
        return new ListChoiceModelImpl(classifications);
    }

    /**
     * Lazily builds the analysis list on first call and then returns the cached model, so later
     * dataset changes are not seen.
     */
    public ListChoiceModel getAnalyses() {
        if(this._analysis == null) {
            ArrayList<String> analysisValues = new ArrayList<String>();
            ArrayList<Integer> analysisNumbers = new ArrayList<Integer>();

            ResultSet rs = null;
            try {
                rs = getAnalysisResultSet();
                // Rewinds the cursor before reading, which requires a result set that allows
                // moving back.
                rs.beforeFirst();
                while(rs.next()) {
                    // Positions come from _analysisColsIDX, filled when the result set was
                    // fetched; a column missing from the metadata leaves a null there and the
                    // unboxing throws.
                    int aindex = ((Integer)this._analysisColsIDX.get("RESULTNAME")).intValue();
                    String analysis = rs.getString(aindex);
                    int anumber = ((Integer)this._analysisColsIDX.get("ANALYSISNUMBER")).intValue();
                    // ANALYSISNUMBER is cast straight to Integer, so the driver must return that
                    // type for the column.
                    Integer analysisNumber = (Integer)rs.getObject(anumber);
                    analysisValues.add(analysis);
                    analysisNumbers.add(analysisNumber);
                }
            }
            catch(SQLException se) {
                throw new IllegalStateException(se.getMessage(), se);
            }
            finally {
                if(rs != null) {
                    try { rs.close(); } catch(Exception se) { se.printStackTrace(); }
                }
            }
            this._analysisList = new TreeMap<String, Vector<String>>();
            for(int i = 0; i < analysisValues.size(); i++) {
            	String analysis = null;
            	// Only trailing characters with code 32 or below are removed, so "Base Run  "
            	// becomes "Base Run" while leading spaces stay.
            	if (this._singleDate) {
            		analysis = analysisValues.get(i).toString();
            		char[] asChars = analysis.toCharArray();
            		int lastEndSpace = asChars.length;
            		while (lastEndSpace > 0 && asChars[lastEndSpace - 1] <= 32) {
            			lastEndSpace--;
            		}
            		if (lastEndSpace < asChars.length) {
            			analysis = analysis.substring(0, lastEndSpace);
            		}
            	} else {
            		// Otherwise the label is rebuilt from the result text and analysis number,
            		// which lets several result rows share one label.
            		analysis = getAnalysisFromResult(analysisValues.get(i).toString(),
            				       analysisNumbers.get(i).intValue());
            	}
                // Rows producing the same label are grouped under one key, and the WHERE clause
                // later ORs all of them.
                Vector<String> v = this._analysisList.get(analysis);
                if(v == null) {
                    v = new Vector<String>();
                    this._analysisList.put(analysis, v);
                }
                v.add(analysisValues.get(i));
            }
            // Keys arrive in ascending string order, so "10. X" sorts before "2. Y".
            String[] analyses = new String[this._analysisList.size()];
            Iterator<String> itr = this._analysisList.keySet().iterator();
            int aIDX = 0;
            while(itr.hasNext()) {
                analyses[aIDX] = itr.next().toString();
                aIDX++;
            }
            
            // Reversed so the list shows keys in descending order; with keys "1. A" and "2. B" the
            // list reads "2. B", "1. A".
            String[] revA = new String[analyses.length];
            for(int i = 0; i < analyses.length; i++) {
            	revA[i] = analyses[analyses.length - i - 1];
            }
            this._analysis = new ListChoiceModelImpl(revA);
            if(this._analysis.getSize() > 0) {
                // Selects the first entry after reversal, i.e. the greatest key.
                this._analysis.setSelectedItem(0);
            }
            // Analysis changes go straight to processListChange, unlike multi-list changes, which
            // are queued first.
            this._analysis.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                   processListChange(e);
                }
            });
        }
        return this._analysis;
    }

    private ResultSet getAnalysisResultSet() throws SQLException {
        return getAnalysisResultSet(0);
    }

    /**
     * Fetches the analysis columns from the dataset at datasetToTry, recursing to the next index
     * when the session call throws RiskException.
     */
    private ResultSet getAnalysisResultSet(int datasetToTry) throws SQLException {
        ResultSet rs = null;
        try {
            // The column name arrays are filled once and reused across fallbacks.
            if(this._analysisCols == null) {
                this._analysisCols = new String[3];
                this._analysisCols[0] = "RESULTNAME";
                this._analysisCols[1] = "RESULTNUMBER";
                this._analysisCols[2] = "ANALYSISNUMBER";
                this._uniqueAnalysisCols = new String[3];
                this._uniqueAnalysisCols[0] = "UNIQUE RESULTNAME";
                this._uniqueAnalysisCols[1] = "RESULTNUMBER";
                this._uniqueAnalysisCols[2] = "ANALYSISNUMBER";
            }
            rs = getSession().getCurrentEnvironment().getUnformattedResultSet(this._library + "." + this._analysisDatasetNames[datasetToTry], this._uniqueAnalysisCols, null);

            // Column positions are read from the first result set that loads and are kept for
            // later calls.
            if(this._analysisColsIDX == null) {
                this._analysisColsIDX = new CaseInsensitiveMap();
                this._analysisColsIDX.put(this._analysisCols[0], null);
                this._analysisColsIDX.put(this._analysisCols[1], null);
                this._analysisColsIDX.put(this._analysisCols[2], null);
                syncColumnIndexes(rs.getMetaData(), this._analysisColsIDX);
            }
        }
        catch(RiskException e) {
            datasetToTry++;
            if(datasetToTry >= this._analysisDatasetNames.length) {
                // With no dataset left, the underlying SQLException is rethrown if there is one;
                // otherwise the message is wrapped, so for names {"A","B"} a failure on A tries B,
                // and a failure on B throws.
                SQLException se = (e.getCause() instanceof SQLException)
                                  ? (SQLException)e.getCause()
                                  : new SQLException(e.getMessage());
                throw se;
            }
            // Clearing the map forces the next attempt to recompute positions against that
            // dataset's metadata.
            if(this._analysisColsIDX != null) {
                this._analysisColsIDX.clear();
                this._analysisColsIDX = null;
            }
            rs = getAnalysisResultSet(datasetToTry);
        }
        return rs;
    }

    protected boolean isSingleDate() {
    	return this._singleDate;
    }

    /**
     * Builds " WHERE " followed by the OR group of result names for the selected analysis, then
     * one AND term per cross-classification column.
     */
    private void rebuildWhereClause() {
        String selectedItem = (String)getAnalyses().getSelectedItem();
        // With no analysis selected the clause is an empty string, not null, so getWhereClause
        // does not rebuild it again.
        if(selectedItem == null) {
            this._where = "";
            return;
        }
        StringBuffer where = new StringBuffer();
        where.append(" WHERE ");
        // Each label has at least one raw name, so the parenthesised group is always opened, for
        // example ( RESULTNAME = 'a' OR RESULTNAME = 'b' ).
        Vector<String> v = this._analysisList.get(selectedItem);
        Iterator<String> itr = v.iterator();
        boolean first = true;
        while(itr.hasNext()) {
            if(first) {
                first = false;
                where.append("( RESULTNAME = ");
            }
            else {
                where.append(" OR RESULTNAME = ");
            }
            String resultName = itr.next();
            // Each name passes through StringUtility.getStringForDBInsert before it is wrapped in
            // quotes.
            resultName = StringUtility.getStringForDBInsert(resultName);
            where.append("'").append(resultName).append("'");
        }
        if(!first) {
            where.append(" )");
        }
        // Selected items are read by column position, matching _crossClassificationColumnNames.
        Object[] selectedCrossClassValues = getClassificationMultiList().getSelectedItems();
        int size = this._crossClassificationColumnNames != null ? this._crossClassificationColumnNames.length : 0;
        for(int i = 0; i < size; i++) {
            Object ccvalue = selectedCrossClassValues[i];
            Object dbvalue = ccvalue;
            // Holders give their database value, which prefers the unformatted value and is null
            // for an empty cell.
            if(ccvalue instanceof DataHolderCrossClassValues) {
                DataHolderCrossClassValues value = (DataHolderCrossClassValues)ccvalue;
                dbvalue = value.getDBValue();
            }
            if(dbvalue != null) {
                where.append(" AND ");
                where.append(this._crossClassificationColumnNames[i]);
                // Numbers are written unquoted and other values quoted, so REGION "East" gives "
                // AND REGION = 'East'" and YEAR 2020 gives " AND YEAR = 2020".
                if(dbvalue instanceof Number) {
                   where.append(" = " + dbvalue);
                }
                else {
                   where.append(" = '");
                   dbvalue = StringUtility.getStringForDBInsert(String.valueOf(dbvalue));
                   where.append(dbvalue);
                   where.append("'");
                }
            }
            else {
                where.append(" AND ");
                where.append(this._crossClassificationColumnNames[i]);
                where.append(" IS NULL ");
            }
        }
        this._where = where.toString();
    }

    /**
     * Returns the cached clause; it is built here only before the first selection change.
     */
    protected String getWhereClause() {
        if(this._where == null) {
            rebuildWhereClause();
        }
        return this._where;
    }

    /**
     * Writes a 1-based position only for keys already present in colHM, so extra columns are
     * ignored and absent ones keep their old value; a metadata error yields a count of 0 or a name
     * of "", which matches nothing.
     */
    protected void syncColumnIndexes(ResultSetMetaData rsmd, Map colHM) {
        int len = 0;
        try { len = rsmd.getColumnCount(); } catch (SQLException se) { len = 0; }
        for(int i = 1; i <= len; i++) {
            String key = null;
            try { key = rsmd.getColumnName(i); } catch (SQLException se) { key = ""; }
            if(MapOp.containsKey(colHM, key)) {
                colHM.put(key, new Integer(i));
            }
        }
    }

    /**
     * Reads every row of the formatted cross-classification query, keeps the first row for each
     * distinct combination, and builds a multi list with one column per cross-classification
     * column.
     */
    public MultiListChoiceModel getClassificationMultiList() {
        String[] crossClassColumnLabels = null;
        if(this._ccvMultiList == null) {
            // sort results as they are read
            SortedMap processedCCVs = new TreeMap();
            ResultSet rs = null;
            boolean first = true;
            try {
                rs = getCCVResultSet();
                StringBuffer key = new StringBuffer();
                rs.beforeFirst();
                while(rs.next()) {
                    // Labels and database names are taken from metadata on the first row only, so
                    // with no rows both stay unset.
                    if(first) {
                        first = false;
                        ResultSetMetaData rsmd = rs.getMetaData();
                        if(crossClassColumnLabels == null) {
                            crossClassColumnLabels = new String[this._ccvCols.length];
                            this._crossClassificationColumnNames = new String[this._ccvCols.length];
                        }
                        for(int i = 0; i < this._ccvCols.length; i++) {
                            int columnIndex = ((Integer)this._ccvColsIDX.get(this._ccvCols[i])).intValue();
                            crossClassColumnLabels[i] = rsmd.getColumnLabel(columnIndex);
                            this._crossClassificationColumnNames[i] = rsmd.getColumnName(columnIndex);
                        }
                    }
                    key = new StringBuffer();
                    DataHolderCrossClassValues[] cVals = new DataHolderCrossClassValues[this._ccvCols.length];
                    ArrayList<String> columnsWithFormats = new ArrayList<String>();
                    ArrayList<String> columnsWithNoFormats = new ArrayList<String>();
                    for(int i = 0; i < this._ccvCols.length; i++) {
                        String columnName = this._ccvCols[i];
                        // get formatted value
                        int columnIndex = ((Integer)this._ccvColsIDX.get(this._ccvCols[i])).intValue();
                        Object formattedValue = rs.getObject(columnIndex);
                        // find and get unformatted value if it exists
                        Object unformattedValue = null;
                        if(columnsWithFormats.contains(columnName)) {
                            unformattedValue = rs.getObject(columnName + SUFFIX);
                            if(rs.wasNull()) {
                                formattedValue = null;
                            }
                        }
                        else if(!columnsWithNoFormats.contains(columnName)) {
                            // Probes for a companion column; an exception marks the column as
                            // having no unformatted value.
                            try {
                                unformattedValue = rs.getObject(columnName + SUFFIX);
                                columnsWithFormats.add(columnName);
                                // A SQL NULL in the unformatted column also blanks the formatted
                                // value, so the cell counts as empty.
                                if(rs.wasNull()) {
                                    formattedValue = null;
                                }
                            }
                            catch(Exception e) {
                               columnsWithNoFormats.add(columnName);
                            }
                        }

                        // The holder is flagged empty only when both values are null; such cells
                        // later show "+" and filter with IS NULL.
                        cVals[i] = new DataHolderCrossClassValues(formattedValue, unformattedValue,
                                                formattedValue == null && unformattedValue == null, -1);
                        if (i > 0) {
                            key.append(",");
                        }
                        if (cVals[i] != null) {
                            // An empty value adds nothing between commas, so "East", null and 5
                            // give the key "East,,5".
                            key.append(formattedValue == null ? "" : formattedValue);
                        }
                    }
                    // When several rows share a key, the first row's holders are kept.
                    if (!processedCCVs.containsKey(key.toString())) {
                        processedCCVs.put(key.toString(), cVals);
                    }
                }
            }
            catch(SQLException se) {
                // On an SQL error the message is printed and whatever rows were read so far are
                // still used.
                System.out.println(se.getMessage());
            }
            finally {
                if(rs != null) {
                    try { rs.close(); } catch(SQLException se) {}
                }
            }
            Object[] leaves = new Object[processedCCVs.size()];
            // One row per distinct combination in key order, one column per entry of _ccvCols.
            Comparable[][] comps = new Comparable[processedCCVs.size()][this._ccvCols != null ? this._ccvCols.length : 0];
            Iterator itr = processedCCVs.keySet().iterator();
            String key;
            int row = 0;
            if (crossClassColumnLabels != null) {
	            while (itr.hasNext()) {
	                key = (String) itr.next();
	                DataHolderCrossClassValues[] vals =
	                    (DataHolderCrossClassValues[]) processedCCVs.get(key);
	                for(int col = 0; col < crossClassColumnLabels.length; col++) {
	                    comps[row][col] = vals[col];
	                }
	                row++;
	            }
            }
            // The search tree and the list model are built from comps even when it has no rows,
            // giving a model with zero columns.
            ObjectSearchTree ost = ObjectSearchTree.getInstance(comps, leaves);
            this._ccvMultiList = new MultiListChoiceModelImpl(ost,
                                                              crossClassColumnLabels != null ? crossClassColumnLabels.length : 0,
                                                              crossClassColumnLabels);
            for(int i = 0; (crossClassColumnLabels != null && i < crossClassColumnLabels.length); i++) {
                // Each column starts at its first value.
                this._ccvMultiList.setSelectedItem(i, 0);
            }
            // Multi-list changes are queued through processItemStateChange instead of handled
            // immediately.
            this._ccvMultiList.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    processItemStateChange(e);
                }
            });
        }
        return this._ccvMultiList;
    }

    public Component getOwner() {
        return this._owner;
    }

    public void setOwner(Component owner) {
        this._owner = owner;
    }

    /**
     * Drops any text up to the first dot, then removes the dot-ended token just before the last
     * space, and prefixes the analysis number.
     */
    private String getAnalysisFromResult(String analysisResult, int analysisNumber) {
        // drop everything up to the first "." e.g. "27. ....."
    	String tmpAnal = analysisResult.trim();
    	int firstDot = tmpAnal.indexOf('.');
    	if (firstDot != -1) {
    		tmpAnal = tmpAnal.substring(firstDot + 1).trim();
    	}
        int lastSpaceIDX = tmpAnal.lastIndexOf(' ');
        int priorToLastSpaceIDX = -1;
        // Example with number 3 and text "7. Stress Q1. 2020": after the first dot it is "Stress
        // Q1. 2020", the last space is at 10 with '.' at 9, and the walk back stops at the space
        // at 6.
        if (lastSpaceIDX != -1
        		&& lastSpaceIDX != 0
        		&& tmpAnal.charAt(lastSpaceIDX - 1) == '.') {
            priorToLastSpaceIDX = lastSpaceIDX - 1;
            // The walk stops on a space or at index 0, so a leading token such as "Q1. 2020"
            // leaves an empty prefix.
            while (priorToLastSpaceIDX > 0 && tmpAnal.charAt(priorToLastSpaceIDX) != ' ') {
            	priorToLastSpaceIDX--;
            }
        }
        StringBuffer retval = new StringBuffer();
        retval.append(analysisNumber);
        retval.append(". ");
        if (priorToLastSpaceIDX != -1) {
        	// Continuing the example, "Stress" plus " 2020" gives "3. Stress 2020".
        	retval.append(tmpAnal.substring(0, priorToLastSpaceIDX));
        	retval.append(tmpAnal.substring(lastSpaceIDX));
        } else {
        	retval.append(tmpAnal);
        }
        return retval.toString();
    }

    private ResultSet getCCVResultSet() throws SQLException {
        return getCCVResultSet(0);
    }
    /**
     * Derives the cross-classification column list once, then runs the formatted query against the
     * dataset at dataSetToTry, moving to the next dataset on SQLQueryUtilException.
     */
    private ResultSet getCCVResultSet(int dataSetToTry) throws SQLException {
        ResultSet rs = null;
        if(this._ccvCols == null) {
            // Build _ccvCols list then get ResultSet
            ResultSet ccvRS = getCCVList(); // this is a non-formatted ResultSet
            ResultSetMetaData ccvRMD = ccvRS.getMetaData();
            String colName = null;

            // Only build _ccvCols once (i.e. only loop through ccv list once)
            TreeMap thm = new TreeMap();
            // Columns before the first NINST column (case-insensitive) are kept; REGION, PRODUCT,
            // NINST, VALUE yields REGION and PRODUCT.
            for(int i = 0; i < ccvRMD.getColumnCount(); i++) {
                colName = ccvRMD.getColumnName(i + 1);
                if(colName.equalsIgnoreCase("NINST")) {
                    break;
                }
                // Insert into TreeMap in order given in MetaData
                thm.put(new Integer(i), colName.toUpperCase());  // NOTE: Integer (thisIDX) object added to Treemap
            }
            try { ccvRS.close(); } catch(SQLException e) { e.printStackTrace(); }

            Iterator itr = thm.keySet().iterator();
            this._ccvCols = new String[thm.keySet().size()];
            this._ccvColsIDX = new CaseInsensitiveMap();
            Object key = null;
            String ccvName = null;
            while(itr.hasNext()) {
                key = itr.next();
                ccvName = (String)thm.get(key);
                this._ccvCols[((Integer)key).intValue()] = ccvName; // Retrieve Integer (thisIDX) object from key
                // The position is key plus one, so the requested columns must come first in the
                // formatted result, in the same order.
                Integer columnIndex = new Integer(((Integer)key).intValue() + 1);
                this._ccvColsIDX.put(ccvName.toUpperCase(), columnIndex);
            }
        }

        try {
            String datasetName = getLibrary() + "." + this._analysisDatasetNames[dataSetToTry];
            // The unformatted suffix is passed so that the companion _UNFMTDT columns read in
            // getClassificationMultiList can be present.
            rs = getSession().getFormattedResultSet(datasetName,
                                                    this._ccvCols, null, null, true,
                                                    ISQLQueryUtil.MAX_COLUMN_UNLIMITED,
                                                    null, null, null, true,
                                                    SUFFIX); // IMPORTANT: with unformatted suffix value if found
        }
        catch(SQLQueryUtilException e) {
            dataSetToTry++;
            if(dataSetToTry >= this._analysisDatasetNames.length) {
                SQLException se = (e.getCause() instanceof SQLException)
                                  ? (SQLException)e.getCause()
                                  : new SQLException(e.getMessage());
                throw se;
            }
            // Column names were derived from the dataset getCCVList reached, but this query starts
            // again from index 0.
            rs = getCCVResultSet(dataSetToTry);
        }

        return rs;
    }

    private ResultSet getCCVList() throws SQLException {
        return getCCVList(0);
    }
    /**
     * Fetches every column of the dataset at dataSetToTry, recursing to the next dataset on
     * RiskException and rethrowing the cause after the last one.
     */
    private ResultSet getCCVList(int dataSetToTry) throws SQLException {
        ResultSet rs = null;

        try {
            rs = getSession().getCurrentEnvironment().getUnformattedResultSet(getLibrary() + "." + this._analysisDatasetNames[dataSetToTry]);
        }
        catch(RiskException e) {
            dataSetToTry++;
            if(dataSetToTry >= this._analysisDatasetNames.length) {
                SQLException se = (e.getCause() instanceof SQLException)
                                  ? (SQLException)e.getCause()
                                  : new SQLException(e.getMessage());
                throw se;
            }
            rs = getCCVList(dataSetToTry);
        }

        return rs;
    }

    /**
     * Hook that does nothing here; processListChange calls it right after the WHERE clause is
     * rebuilt.
     */
    protected void updateData() throws RiskException {};

    /**
     * Queues the event under the lock and drains the queue on the event thread, passing each event
     * to processListChange.
     */
    private void processItemStateChange(ItemEvent e) {
       synchronized (this._changes) {
           this._changes.add(e);
       }

       SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               synchronized (SQLRiskGraphReport.this._changes) {
                   // The first drain empties the queue, so runnables posted for events it already
                   // took find nothing to do.
                   while (!SQLRiskGraphReport.this._changes.isEmpty()) {
                       ItemEvent e = (ItemEvent) SQLRiskGraphReport.this._changes.remove(0);
                       processListChange(e);
                   }
               }
            }
       });
    }

    /**
     * The where clause is rebuilt before updateData so that the subclass queries with the current
     * selection. A RiskException from either step is shown to the user in a message dialog.
     */
    private void processListChange(ItemEvent e) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    rebuildWhereClause();
                    updateData();
                }
                catch(final RiskException re) {
                    // The error dialog is posted to the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(getOwner(), re.getMessage(), null,
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
            }
        };
        Component owner = getOwner();
        // With no owner set, the main view's component is used as the progress parent.
        owner = (owner == null) ? MainView.getView().getComponent() : owner;
        JThread jThread = new JThread(owner , RBs.getString(RBKEYs + "PullingData.txt"), r);
        jThread.start();
    }



    /**
     * Non-static inner class holding one cross-classification cell, both as formatted for display
     * and as unformatted for queries.
     */
    public class DataHolderCrossClassValues implements Comparable {
        Object _formattedValue = null;
        Object _unformattedValue = null;
        int _sqlType = -1;
        /**
         * True only when both values were null when the holder was built.
         */
        boolean _wasNull = false;

        public DataHolderCrossClassValues(Object formattedValue,
                                          Object unformattedValue,
                                          boolean wasNull,
                                          int sqlType) {
            this._formattedValue = formattedValue;
            this._unformattedValue = unformattedValue;
            this._wasNull = wasNull;
        }

        public int getSQLType() { return this._sqlType; }

        /**
         * Shows "+" for an empty cell, otherwise the formatted value, falling back to the
         * unformatted one and then "".
         */
        public String toString() {
           if(this._wasNull) {
              return "+";
           }
           else if(this._formattedValue != null) {
              return String.valueOf(this._formattedValue);
           }
           else if(this._unformattedValue != null) {
              return String.valueOf(this._unformattedValue);
           }
           else {
              return "";
           }
        }

        /**
         * Prefers the formatted value, turning a value that is not Comparable into its String
         * form, and returns "" when both values are null.
         */
        protected Comparable getComparableValue() {
            Comparable myValue = null;
            if(this._formattedValue != null) {
                if(this._formattedValue instanceof Comparable) {
                    myValue = (Comparable)this._formattedValue;
                }
                else {
                    myValue = String.valueOf(this._formattedValue);
                }
            }
            else if(this._unformattedValue != null) {
                if(this._unformattedValue instanceof Comparable) {
                    myValue = (Comparable)this._unformattedValue;
                }
                else {
                    myValue = String.valueOf(this._unformattedValue);
                }
            }
            else {
                myValue = "";
            }
            return (myValue != null) ? myValue : "";
        }

        /**
         * Gives the unformatted value when present, so a formatted "1,234" backed by 1234 filters
         * as an unquoted number; an empty cell gives null.
         */
        protected Object getDBValue() {
            if(this._wasNull) {
                return null;
            }
            return (this._unformattedValue != null)
                          ? this._unformattedValue
                          : this._formattedValue;
        }

        /**
         * Two empty cells compare equal; a null argument throws unless this cell is empty;
         * otherwise comparable values are compared, falling back to comparing String forms when
         * the types differ, such as Integer against String.
         */
        public int compareTo(Object o) {
            if(this._wasNull && o == null) {
                return 0;
            }
            else if(this._wasNull && o instanceof DataHolderCrossClassValues
                                && ((DataHolderCrossClassValues)o)._wasNull) {
                return 0;
            }
            else if(o == null) {
                throw new NullPointerException();
            }
            else {
                Comparable myValue = getComparableValue();
                Comparable cValue = null;
                if(o instanceof DataHolderCrossClassValues) {
                    cValue = ((DataHolderCrossClassValues)o).getComparableValue();
                }
                else if(o instanceof Comparable) {
                    cValue = (Comparable)o;
                }
                else {
                    cValue = String.valueOf(o);
                }
                try {
                    return myValue.compareTo(cValue);
                }
                catch(ClassCastException cce) {
                    String myValStr = String.valueOf(myValue);
                    String cValStr = String.valueOf(cValue);
                    return myValStr.compareTo(cValStr);
                }
            }
        }

        /**
         * Equality is defined by compareTo, so two cells whose values compare as 0 are equal.
         */
        public boolean equals(Object anObject) {
            if (this == anObject) {
                return true;
            }
            return compareTo(anObject) == 0;
        }
    }
}
