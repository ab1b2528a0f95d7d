/*
 * Represents one level of a time series hierarchy whose data lives in the SAS library libname as
 * the dataset data, grouped by the level's by variables. Units and time series are produced by
 * submitting generated SAS steps through the hierarchy's workspace session, which write helper
 * datasets (data_unique_by, data_unique_by_subset and ts) into the same library, and then reading
 * them back over that session's SQL connection. getNumberOfUnits is what creates data_unique_by,
 * and every list and sample method calls it before building a subset. Counts, date ranges and
 * min/max values are cached per level until resetTransientState clears them.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesPointImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.util.DataQueryUtility;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.DescriptiveStatistics;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Concrete implementation of the hierarchy level interface.
 */
public class HierarchyLevelImpl implements HierarchyLevel {

    /**
     * Name of the SAS library holding this level's datasets; every generated step and query
     * qualifies its datasets with it, as in lvl2.data.
     */
    private String libname;
    private String directory;
    /**
     * Ordered by variables that define a unit at this level; null or empty marks the top level.
     * Their order is the key order for sorting, merging, index names and column positions.
     */
    private ByVariable[] byVariables;
    private HierarchyImpl hierarchy;

    /**
     * Member name of the level's input dataset, returned by getMemname and read as libname.data.
     */
    public static final String DATA = "data";
    /**
     * Dataset of one row per distinct by-group combination, written by getNumberOfUnits; the list
     * and sample methods build libname.data_unique_by_subset from it.
     */
    public static final String DATA_UNIQUE_BYGROUPS = "data_unique_by";

    /**
     * Caches keyed by the trimmed variable name: datesMap holds {start, end} and minMaxMap holds
     * {min, max}. Both are package visible and cleared by resetTransientState.
     */
    Map<String, double[]> datesMap = new HashMap<String, double[]>();
    Map<String, double[]> minMaxMap = new HashMap<String, double[]>();
    /**
     * -1 means not yet counted; any other value is reused until resetTransientState.
     */
    int numberOfUnits = -1;

    /**
     * Shuffled list of unit indexes 0 to n-1, kept between sampling calls so that non-overlapping
     * windows of one permutation give disjoint samples; rebuilt only on request or when null.
     */
    private ArrayList<Integer> listOfRandomNumbers = null;
    /**
     * Identity of this level object, a random UUID from construction unless replaced through
     * setUniqueID.
     */
    private UUID uniqueID = null;

    // Get logger for this class
    private static final Logger logger = Logger.getLogger(HierarchyLevelImpl.class);

    /**
     * Stores the arguments as given; no SAS or SQL work happens until a count, list or statistic
     * is asked for.
     */
    public HierarchyLevelImpl(HierarchyImpl hierarchy, String libname,
            String directory, ByVariable[] byVariables) {

        this.hierarchy = hierarchy;
        this.libname = libname;
        this.directory = directory;
        this.byVariables = byVariables;

        //generate the unique id 
        uniqueID = UUID.randomUUID();

    }

    public String getLibname() throws HierarchyException {
        return libname;
    }

    /**
     * Always "data": the level's dataset name is fixed and only the library varies.
     */
    public String getMemname() throws HierarchyException {
        return HierarchyLevelImpl.DATA;
    }

    public String getDirectory() throws HierarchyException {
        return directory;
    }

    public ByVariable[] getByVariables() throws HierarchyException {
        return byVariables;
    }

    public boolean isTopLevel() {
        // the top level has no by variables
        boolean result = false;
        if ((byVariables == null) || (byVariables.length == 0)) {
            result = true;
        }

        return result;
    }

    /**
     * A single by variable gives its full name; several give the first character of each, so
     * region and store give "rs". No by variables give an empty string.
     */
    public String getIndexName() throws HierarchyException {
        StringBuilder indexName = new StringBuilder();
        ByVariable[] byVars = getByVariables();

        if (byVars != null && byVars.length > 0) {
            if (byVars.length == 1) {  //for a single by variable we use the full by variable name
                indexName.append((byVars[0]).getName());
            } else {
                //for several by variables, we use the first character of each by variable
                for (int j = 0; j < byVars.length; j++) {
                    indexName.append((byVariables[j]).getName().charAt(0));
                }
            }
        }

        return indexName.toString();
    }

    /**
     * Appends each by-variable name followed by a space, so region and store give "region store "
     * with a trailing space; the top level gives an empty string.
     */
    public String getIndexKey() throws HierarchyException {
        StringBuilder indexKey = new StringBuilder();
        ByVariable[] byVars = getByVariables();

        if (byVars != null && byVars.length > 0) {
            for (int j = 0; j < byVars.length; j++) {
                indexKey.append((byVariables[j]).getName()).append(" ");
            }

        }

        return indexKey.toString();
    }

    /**
     * A null name returns -1.0 without any lookup. Otherwise the trimmed name is the cache key, so
     * " sales" and "sales" share one entry.
     */
    public double getStartDate(String var) throws HierarchyException {
        if (var == null) {
            return -1.0;
        }
        var = var.trim();

        //do we already have them in the map?
        double[] dates = datesMap.get(var);

        // On a cache miss the range is computed once, stored, and read back from the map.
        if (dates == null) {
            computeStartEndDates(var);
            dates = datesMap.get(var);
        }

        return dates[0];

    }

    /**
     * Same cache and null rule as getStartDate; only the second slot, the end, is returned.
     */
    public double getEndDate(String var) throws HierarchyException {
        if (var == null) {
            return -1.0;
        }
        var = var.trim();

        //do we already have them in the map?
        double[] dates = datesMap.get(var);

        if (dates == null) {
            computeStartEndDates(var);
            dates = datesMap.get(var);
        }

        return dates[1];
    }

    /**
     * The cycle range is the min/max of the _CYCLE_ column of libname.data, cached under "_CYCLE_"
     * like any other variable.
     */
    public double getMinCycleID() throws HierarchyException {
        return getMinimum("_CYCLE_");
    }

    public double getMaxCycleID() throws HierarchyException {
        return getMaximum("_CYCLE_");
    }
    
    /**
     * Reads max(_SERIES_) from libname.outsum; if several rows came back the last would win, and
     * -1 is returned only when none does. A NULL maximum reads as 0 through getInt. SQL errors
     * become HierarchyException, and the statement is closed in every case.
     */
    int getNumByGroups() throws HierarchyException {
    	 StringBuilder sql = new StringBuilder();
         sql.append("select ").append("max(_SERIES_)").append(" from ").append(libname).append(".").append("outsum");

         Statement statement = null;
         int num=-1;
         //execute the sql command
         try {
             // The cast means the level must belong to a HierarchyImpl whose session is a
             // WsSession.
             WsSession session = (WsSession)((HierarchyImpl) getHierarchy()).getWsSession();
             statement = session.getSQLConnection().createStatement(
                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                     ResultSet.CONCUR_READ_ONLY);

             ResultSet rs = statement.executeQuery(sql.toString());
             while (rs.next()) {
                 num = rs.getInt(1);
             }
             rs.close();
         } catch (SQLException e) {
             throw new HierarchyException("Cannot execute code.", e);

         } finally {
             try {
                 if (statement != null) {
                     statement.close();
                 }
             } catch (Exception ex) {
                 logger.warn("SQL Statement failed to close", ex);
             }
         }
         return num;
    }
    /**
     * Trims the name and answers from minMaxMap, computing and caching on a miss; the first slot
     * is the minimum.
     */
    public double getMinimum(String var) throws HierarchyException {
        var = var.trim();

        //do we already have them in the map?
        double[] values = minMaxMap.get(var);

        if (values == null) {
            computeMinMax(var);
            values = minMaxMap.get(var);
        }

        return values[0];

    }

    /**
     * Same cache as getMinimum; the second slot is the maximum.
     */
    public double getMaximum(String var) throws HierarchyException {
        var = var.trim();

        //do we already have them in the map?
        double[] values = minMaxMap.get(var);

        if (values == null) {
            computeMinMax(var);
            values = minMaxMap.get(var);
        }

        return values[1];

    }

    /**
     * Start and end come from the descriptive statistics of the hierarchy root, not from this
     * level's own units, and are stored as {start, end}.
     */
    private void computeStartEndDates(String var) throws HierarchyException {
        double[] dates = new double[2];

        DescriptiveStatistics stats = hierarchy.getRoot().getDescriptiveStatistics(var);

        dates[0] = stats.getStart();
        dates[1] = stats.getEnd();

        datesMap.put(var, dates);
    }

    /**
     * Asks DataQueryUtility for the range of var over libname.data and caches the returned array
     * as is; session and SQL failures become HierarchyException.
     */
    private void computeMinMax(String var) throws HierarchyException {
        HierarchyImpl hImpl = hierarchy;
        WsSessionImpl wsSession = hImpl.getWsSession();

        try {
            String dataset = new StringBuilder().append(libname).append('.').append(DATA).toString();
            double[] minMax = DataQueryUtility.getMinMax(wsSession, var, dataset);

            minMaxMap.put(var, minMax);
        } catch (TSXSessionException e) {
            throw new HierarchyException("Failed to retrieve the min/max values", e);
        } catch (SQLException e) {
            throw new HierarchyException("Failed to retrieve the min/max values", e);
        }

    }

    /**
     * Gives for example "Level: lvl2, lastBy: store"; the top level prints only the library.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Level: ").append(libname);
        if (byVariables != null && byVariables.length > 0) {
            String lastBy = (byVariables[byVariables.length - 1]).getName();
            sb.append(", lastBy: ").append(lastBy);
        }

        return sb.toString();
    }

    public Hierarchy getHierarchy() throws HierarchyException {
        return hierarchy;
    }

    /**
     * Counted once and cached. Below the top level the distinct by groups are first written to
     * data_unique_by and then counted, so this call also creates the dataset that the list and
     * sample methods subset.
     */
    public int getNumberOfUnits() throws HierarchyException {
        if (numberOfUnits == -1) {
            if (byVariables == null || byVariables.length == 0) //top level
            {
                // The top level counts as one unit, the root, with no query.
                numberOfUnits = 1;
            } else {
                Statement statement = null;
                //create nodupkeys dataset
                try {
                    String code = getCode2createUniqueByGroups();
                    //execute the code to create the by groups
                    WsSession wsSession = (WsSession)((HierarchyImpl) getHierarchy()).getWsSession();
                    
                    // The sort step must finish before the count below, which reads its output.
                    wsSession.submitSASCode(code);
                    StringBuilder sqlCode = new StringBuilder();
                    sqlCode.append("select count(*) from ");
                    sqlCode.append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS);
                    
                        // The count runs on the session's SQL connection, which has to see the
                        // dataset the sort step just wrote.
                        Connection sqlConnection = wsSession.getSQLConnection();
                        statement = sqlConnection.createStatement(
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);

                        ResultSet rs = statement.executeQuery(sqlCode.toString());
                        // count(*) yields one row; if none came back the field would stay -1 and
                        // the next call would recount.
                        while (rs.next()) {
                            numberOfUnits = rs.getInt(1);
                        }
                        rs.close();
                    
                } catch (TSXSessionException e) {
                    throw new HierarchyException("Cannot execute code.", e);
                } catch (SQLException e) {
                    throw new HierarchyException("Cannot execute code.", e);

                } finally {
                    try {
                        if (statement != null) {
                            statement.close();
                        }
                    } catch (Exception ex) {
                        logger.warn("SQL Statement failed to close", ex);
                    }
                }

            }
        }

        return numberOfUnits;
    }

    /**
     * Forgets the unit count and the cached ranges so the next calls recompute them from current
     * data; the sampling permutation and the unique ID are kept.
     */
    public void resetTransientState() throws HierarchyException {
        numberOfUnits = -1;
        datesMap.clear();
        minMaxMap.clear();
    }

    /**
     * For libname lvl2 and by variables region and store this gives: proc sort data=lvl2.data
     * out=lvl2.data_unique_by (keep=region store ) nodupkey presorted; by region store ; run;.
     * keep limits the output to the by columns, nodupkey keeps one row per key, and presorted lets
     * SAS skip the sort when the data is already in by order. Needs a non-empty byVariables.
     */
    private String getCode2createUniqueByGroups() throws HierarchyException {
        StringBuilder sb = new StringBuilder();
        StringBuilder by = new StringBuilder();
        for (int i = 0; i < byVariables.length; i++) {
            by.append(byVariables[i].getName()).append(" ");
        }
        sb.append("proc sort data=").append(libname).append(".").append(HierarchyLevelImpl.DATA).append(" ");
        sb.append("out=").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append(" ");
        sb.append("(keep=").append(by.toString()).append(") nodupkey presorted;\n");
        sb.append("by ").append(by.toString()).append(";\n");
        sb.append("run;\n");

        return sb.toString();
    }

    /**
     * Both indexes are zero-based and inclusive: 0 and 9 select _N_ 1 to 10, ten units. The top
     * level returns the root whatever the range; a count of zero returns an empty array.
     */
    public Unit[] getUnits(int startIndex, int endIndex) throws HierarchyException {
        ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
        WsSession wsSession;

        if (isTopLevel()) {
            //the top level has a single unit, the root
            UnitImpl u = (UnitImpl) getHierarchy().getRoot();
            units.add(u);

        } else if (getNumberOfUnits() > 0) {
            //we need to process the rest of the hierarchy
            wsSession = ((HierarchyImpl) getHierarchy()).getWsSession();

            try {

                //create subset of the unique by groups
                StringBuilder sb = new StringBuilder();
                // Rewrites data_unique_by_subset with the requested rows; SAS _N_ counts from 1,
                // hence the +1 on both ends.
                sb.append("data ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset").append(";\n");
                sb.append("  set ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append(";\n");
                sb.append("    if (_N_>=").append(startIndex + 1).append(" and _N_<=").append(endIndex + 1).append(");\n");
                sb.append("run;\n");

                // The returned SAS log is only written to the debug log and not inspected.
                String log = wsSession.submitSASCode(sb.toString());
                logger.debug(log);

                StringBuilder sqlCode = new StringBuilder();
                sqlCode.append("select * from ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset");

                // processUnits reads the by values by column position, so the subset's columns
                // must come in byVariables order.
                units = processUnits(sqlCode.toString(), byVariables, wsSession);

            } catch (TSXSessionException e) {
                // Session failures while submitting become HierarchyException; SQL errors are
                // wrapped inside processUnits.
                throw new HierarchyException("Cannot execute code.", e);
            }
        }

        return units.toArray(new UnitImpl[0]);
    }

    /**
     * Runs the query, and when formats apply runs it again on getSQLConnection(true) to read
     * formatted values. Each row becomes one UnitImpl whose next level is the one after the last
     * by variable; without formats the formatted value equals the raw value.
     */
    public ArrayList<UnitImpl> processUnits(String sqlCode, ByVariable[] byVars, WsSession wsSession) throws HierarchyException {
        ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
        Statement statement = null;
        Statement fmtStatement = null;
        ResultSet rs = null, fmtRS = null;

        try {
        	Connection sqlConnection  = wsSession.getSQLConnection();
        	statement = sqlConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            rs = statement.executeQuery(sqlCode);
            
            // Formatted values are fetched only when the project's apply-formats setting is on and
            // formatsExist reports formats for these by variables.
            if (hierarchy.getHierarchyManager().getProject().getApplyFormats() && 
                    VariableSpecificationImpl.formatsExist(byVars)){
            	Connection fmtConnection = wsSession.getSQLConnection(true);
                fmtStatement = fmtConnection.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                fmtRS = fmtStatement.executeQuery(sqlCode.toString());
            }

            // Both result sets advance together, so row n of fmtRS pairs with row n of rs; the two
            // runs must return rows in the same order.
            while (rs.next()) {
                if (fmtRS != null){
                    fmtRS.next();
                }
                ByVariableValueImpl[] byVVs = new ByVariableValueImpl[byVars.length];
                for (int i = 0; i < byVars.length; i++) {
                    // JDBC columns count from 1, so by variable i is column i + 1.
                    String value = rs.getString(i + 1);
                    
                    String fmtValue = value;
                    if (fmtRS != null){
                        fmtValue = fmtRS.getString(i + 1);
                    }
                    byVVs[i] = new ByVariableValueImpl(
                            (ByVariableImpl) byVars[i], value, fmtValue);
                   
                }
                //definition of a ByGroup
                ByGroupImpl byGroupImpl = new ByGroupImpl(byVVs);

                UnitImpl unitImpl = new UnitImpl(byGroupImpl, this, getHierarchy().getNextLevelForByVariable(byVars[byVars.length - 1]));
                units.add(unitImpl);
            }
        } catch (SQLException e) {
            throw new HierarchyException("Cannot execute code.", e);

        } finally {

            // Each resource is closed on its own and close failures are only logged, so one
            // failure does not keep the others open.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }
            }
            if (fmtRS != null){
                try {
                    fmtRS.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }

            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }
            }
            if (fmtStatement != null){
                try {
                    fmtStatement.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }

            }
        }
        return units;
    }

    /**
     * Same inclusive zero-based range as getUnits. The rows of libname.data for the selected by
     * groups are merged into libname.ts, keeping the by columns, the time ID, _CYCLE_ and the
     * variable, then read back as one series per by group.
     */
    public TimeSeries[] getTimeSeries(int startIndex, int endIndex, String variableName) throws HierarchyException {
        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        WsSession wsSession;

        if (isTopLevel()) {
            UnitImpl root = (UnitImpl) getHierarchy().getRoot();
            TimeSeriesImpl ts = (TimeSeriesImpl) root.getTimeSeries(variableName);
            timeSeries.add(ts);
        } else if (getNumberOfUnits() > 0) {
            try {
                wsSession = ((HierarchyImpl) getHierarchy()).getWsSession();

                StringBuilder sb = new StringBuilder();
                sb.append("data ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset").append(";\n");
                sb.append("  set ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append(";\n");
                sb.append("    if (_N_>=").append(startIndex + 1).append(" and _N_<=").append(endIndex + 1).append(");\n");
                sb.append("run;\n");

                // The merge with if right keeps only data rows whose by group is in the subset; a
                // SAS merge with a by statement needs both inputs sorted by those variables.
                sb.append("data ").append(libname).append(".").append("ts (keep= ");
                for (int i = 0; i < byVariables.length; i++) {
                    sb.append((byVariables[i]).getName()).append(" ");
                }
                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();
                // The time ID name comes from the project's variable specification and is both
                // kept in ts and selected from it.
                String timeID = varSpecImpl.getTimeID().getName();
                sb.append(timeID).append(" ").append("_CYCLE_").append(" ").append(variableName).append(");\n");
                sb.append(" merge ").append(libname).append(".").append("data(in=left) ");
                sb.append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset(in=right)").append(";\n");
                sb.append("by ");
                for (int i = 0; i < getByVariables().length; i++) {
                    sb.append((byVariables[i]).getName()).append(" ");
                }
                sb.append(";\n");
                sb.append("if right;\n");
                sb.append("run;\n");

                ///////submit the code
                String log = wsSession.submitSASCode(sb.toString());
                logger.debug(log);

                StringBuilder sqlCode = new StringBuilder();
                // For by variables region and store, time ID date and variable sales this gives
                // select region,store,date, _CYCLE_, sales from lvl2.ts.
                sqlCode.append("select ");
                for (int i = 0; i < byVariables.length; i++) {
                    sqlCode.append((byVariables[i]).getName()).append(",");
                }
                sqlCode.append(timeID).append(", ").append("_CYCLE_").append(", ").append(variableName).append(" from ").append(libname).append(".").append("ts");
                logger.debug(sqlCode);
                // includeCycle is true because ts always keeps _CYCLE_.
                timeSeries = processTimeSeries(sqlCode.toString(), timeID, variableName, true, wsSession);
            } catch (TSXSessionException e) {
                throw new HierarchyException("Cannot execute code.", e);
            } catch (TSXProjectException e) {
                throw new HierarchyException("Cannot execute code.", e);
            }
        }

        return timeSeries.toArray(new TimeSeriesImpl[0]);
    }

    /**
     * Turns rows into series by watching for a change of by group, so rows of one group must be
     * consecutive, as the merge output ordered by the by variables provides. Columns are read by
     * name here, and a second formatted run is read in step as in processUnits.
     */
    public ArrayList<TimeSeriesImpl> processTimeSeries(String sqlCode, String timeID, String variable, boolean includeCycle, WsSession wsSession) throws HierarchyException {
        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        Statement statement = null;
        Statement fmtStatement = null;
        ResultSet rs = null, fmtRS = null;

        try {
        	
            Connection sqlConnection = wsSession.getSQLConnection();
        	statement = sqlConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            rs = statement.executeQuery(sqlCode);
            
            if (hierarchy.getHierarchyManager().getProject().getApplyFormats() && 
                    VariableSpecificationImpl.formatsExist(byVariables)){
            	Connection fmtSqlConnection = wsSession.getSQLConnection(true);
            	fmtStatement = fmtSqlConnection.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                fmtRS = fmtStatement.executeQuery(sqlCode);
            }

            ByVariableValueImpl[] currentByVVs = new ByVariableValueImpl[byVariables.length];
            ByGroupImpl previousByGroup = null, currentByGroup = null;
            TimeSeriesImpl ts = null;

            while (rs.next()) {
                //extract the values of the different variables
            	 if (fmtRS != null){
                     fmtRS.next();
                 }
                for (int i = 0; i < byVariables.length; i++) {
                    String value = rs.getString(byVariables[i].getName());
                    String fmtValue = value;
                    if (fmtRS != null){
                        fmtValue = fmtRS.getString(byVariables[i].getName());
                    }
                    currentByVVs[i] = new ByVariableValueImpl(
                            (ByVariableImpl) byVariables[i], value, fmtValue);
                }

                //extract the time ID
                double timeIDValue;
                // getDouble returns 0 for an SQL NULL, so NULL is tested through getString and
                // mapped to NaN, keeping missing values apart from real zeros.
                if (rs.getString(timeID) == null) {
                    timeIDValue = Double.NaN;
                } else {
                    timeIDValue = rs.getDouble(timeID);
                }
                //extract the variable value
                double timeSeriesValue;
                if (rs.getString(variable) == null) {
                    timeSeriesValue = Double.NaN;
                } else {
                    timeSeriesValue = rs.getDouble(variable);
                }

                //create the current byGroup
                currentByGroup = new ByGroupImpl(currentByVVs);

                //compare current by group to the previous one
                if (!currentByGroup.isAlmostEqual(previousByGroup)) {
                    previousByGroup = currentByGroup;
                    // On the first row ts is still null, so nothing is added; later, the finished
                    // series is flagged complete before it joins the list.
                    if (ts != null) {
                        ts.setAllPointsRetrieved(true);
                        timeSeries.add(ts);
                    }
                    //if we have a new BY group, create a new time series object
                    UnitImpl unitImpl = null;

                    // At the top level the unit is built from the hierarchy itself with the first
                    // level as next level; below it, from the by group with the level after the
                    // last by variable.
                    if (isTopLevel()) {
                        unitImpl = new UnitImpl(hierarchy, this, hierarchy.getLevels()[0]);
                    } else {
                        unitImpl = new UnitImpl(currentByGroup, this, hierarchy.getNextLevelForByVariable(byVariables[byVariables.length - 1]));
                    }
                    ts = new TimeSeriesImpl(unitImpl, variable);
                }

                //add the current point to the current time series object
                TimeSeriesPointImpl point = null;
                // With includeCycle each point also carries _CYCLE_, NaN when NULL.
                if (includeCycle) {
                    double cycleIDValue;
                    if (rs.getString("_CYCLE_") == null) {
                        cycleIDValue = Double.NaN;
                    } else {
                        cycleIDValue = rs.getDouble("_CYCLE_");
                    }
                    point = new TimeSeriesPointImpl(ts, timeIDValue, cycleIDValue, timeSeriesValue);
                } else {
                    point = new TimeSeriesPointImpl(ts, timeIDValue, timeSeriesValue);
                }
                ts.addPoint(point);

            }

            // The last group is never followed by a change of group, so its series is closed and
            // added here; an empty result leaves the list empty.
            if (ts != null) {
                ts.setAllPointsRetrieved(true);
                timeSeries.add(ts);
            }
        } catch (TimeSeriesException e) {
            throw new HierarchyException("Cannot execute code.", e);

        } catch (SQLException e) {
            throw new HierarchyException("Cannot execute code.", e);

        } finally {

            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }
            }
            if (fmtRS != null){
                try {
                    fmtRS.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }

            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }
            }
            if (fmtStatement != null){
                try {
                    fmtStatement.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }

            }
        }
        return timeSeries;
    }

    /**
     * True only for levels of hierarchies with equal names whose by variables match by name and in
     * the same order; region, store against store, region gives false.
     */
    public boolean isSimilar(HierarchyLevelImpl anotherLevel) throws HierarchyException {
        boolean result = false;
        //same hierarchy?
        if (this.getHierarchy().getName().equals(anotherLevel.getHierarchy().getName())) {
            //same number and same by variable names?
            ByVariable[] leftBVs = this.getByVariables();
            ByVariable[] rightBVs = anotherLevel.getByVariables();
            if (leftBVs.length == rightBVs.length) {
                result = true;
                for (int i = 0; i < leftBVs.length; i++) {
                    if (!leftBVs[i].getName().equals(rightBVs[i].getName())) {
                        result = false;
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Builds, when asked or on first use, a shuffled list of the indexes 0 to n-1, n being the
     * unit count, and returns the entries at positions startIndex up to but not including
     * endIndex, sorted ascending. With n = 5 and list [3, 0, 4, 1, 2], 1 and 3 give [0, 4]. Unlike
     * getUnits the end is exclusive, and endIndex must not exceed n or get fails.
     */
    private Integer[] getSortedRandomSampleIndex(int startIndex, int endIndex, boolean initializeSeed) throws HierarchyException {

        // recreate the seed
        if (initializeSeed || (listOfRandomNumbers == null)) {

            listOfRandomNumbers = new ArrayList<Integer>();
            for (int i = 0; i < getNumberOfUnits(); i++) {
                listOfRandomNumbers.add(new Integer(i));
            }
            // Collections.shuffle without a Random uses its own default source, so each rebuild
            // gives a new order and no seed is stored.
            Collections.shuffle(listOfRandomNumbers);

        }

        //here the returned list is always sorted no matter
        //what order providing when using the method below
        SortedSet<Integer> sortedSample = new TreeSet<Integer>();

        //remove random duplicate
        for (int i = startIndex; i < endIndex; i++) {
            sortedSample.add(listOfRandomNumbers.get(i));

        }
        return sortedSample.toArray(new Integer[]{});
    }

    /**
     * Selects the sampled rows of data_unique_by: indexes [0, 4] give if (_N_=1 or _N_=5). The
     * sample is drawn before the top-level test, so the permutation is built even when only the
     * root is returned.
     */
    public Unit[] getUnitsSample(int startIndexOfSample, int endIndexOfSample, boolean rebuildSeed) throws HierarchyException {

        //ensure the rebuild of the seed  if needed
        Integer[] sampleIndexes = getSortedRandomSampleIndex(startIndexOfSample, endIndexOfSample, rebuildSeed);

        ArrayList<UnitImpl> units = new ArrayList<UnitImpl>();
        WsSession wsSession;

        if (isTopLevel()) {
            //the top level has a single unit, the root
            UnitImpl u = (UnitImpl) getHierarchy().getRoot();
            units.add(u);

        } else if (getNumberOfUnits() > 0) {

            //we need to process the rest of the hierarchy
            wsSession = (WsSession)((HierarchyImpl) getHierarchy()).getWsSession();

            try {

                //create subset of the unique by groups
                StringBuilder sb = new StringBuilder();
                sb.append("data ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset").append(";\n");
                sb.append("  set ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append(";\n");

                sb.append("    if (_N_=");
                for (int i = 0; i < sampleIndexes.length; i++) {
                    if (i > 0) {
                        sb.append(" \t\t or _N_=");
                    }
                    // _N_ is 1-based, hence the +1.
                    sb.append(sampleIndexes[i].intValue() + 1).append(" \n");
                }
                sb.append(");\n");

                sb.append("run;\n");

                String log = wsSession.submitSASCode(sb.toString());
                logger.info(log);
                StringBuilder sqlCode = new StringBuilder();
                // Units are built by processUnits exactly as in getUnits.
                sqlCode.append("select * from ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset");

                //execute query
                units = processUnits(sqlCode.toString(), byVariables, wsSession);

            } catch (TSXSessionException e) {
                throw new HierarchyException("Cannot execute code.", e);
            }
        }

        return units.toArray(new UnitImpl[]{});
    }

    /**
     * Same sampling as getUnitsSample, then the same merge into libname.ts and read-back as
     * getTimeSeries; rebuildSeed reshuffles before the window is taken.
     */
    public TimeSeries[] getTimeSeriesSample(int startIndexOfSample, int endIndexOfSample, String variableName, boolean rebuildSeed) throws HierarchyException {

        //ensure the rebuild of the seed  if needed
        Integer[] sampleIndexes = getSortedRandomSampleIndex(startIndexOfSample, endIndexOfSample, rebuildSeed);

        ArrayList<TimeSeriesImpl> timeSeries = new ArrayList<TimeSeriesImpl>();
        WsSession wsSession;

        if (isTopLevel()) {
            UnitImpl root = (UnitImpl) getHierarchy().getRoot();
            TimeSeriesImpl ts = (TimeSeriesImpl) root.getTimeSeries(variableName);
            timeSeries.add(ts);

        } else if (getNumberOfUnits() > 0) {
            try {
                wsSession = ((HierarchyImpl) getHierarchy()).getWsSession();

                StringBuilder sb = new StringBuilder();
                sb.append("data ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset").append(";\n");
                sb.append("  set ").append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append(";\n");
                sb.append("    if (_N_=");
                for (int i = 0; i < sampleIndexes.length; i++) {
                    if (i > 0) {
                        sb.append(" \t\t or _N_=");
                    }
                    sb.append(sampleIndexes[i].intValue() + 1).append(" \n");
                }
                sb.append(");\n");
                sb.append("run;\n");
                // Logs only the subset step; the merge step is appended to the same builder and
                // both are submitted together.
                logger.debug(sb.toString());

                sb.append("data ").append(libname).append(".").append("ts (keep= ");
                for (int i = 0; i < byVariables.length; i++) {
                    sb.append((byVariables[i]).getName()).append(" ");
                }
                VariableSpecificationImpl varSpecImpl = (VariableSpecificationImpl) this.getHierarchy().getHierarchyManager().getProject().getVariableSpecification();
                String timeID = varSpecImpl.getTimeID().getName();
                sb.append(timeID).append(" ").append("_CYCLE_").append(" ").append(variableName).append(");\n");
                sb.append(" merge ").append(libname).append(".").append("data(in=left) ");
                sb.append(libname).append(".").append(HierarchyLevelImpl.DATA_UNIQUE_BYGROUPS).append("_subset(in=right)").append(";\n");
                sb.append("by ");
                for (int i = 0; i < getByVariables().length; i++) {
                    sb.append((byVariables[i]).getName()).append(" ");
                }
                sb.append(";\n");
                sb.append("if right;\n");
                sb.append("run;\n");

                ///////submit the code
                String log = wsSession.submitSASCode(sb.toString());
                logger.debug(log);

                //select fields from the ts dataset
                StringBuilder sqlCode = new StringBuilder();
                sqlCode.append("select ");
                for (int i = 0; i < byVariables.length; i++) {
                    sqlCode.append((byVariables[i]).getName()).append(",");
                }
                sqlCode.append(timeID).append(", ").append("_CYCLE_").append(",").append(variableName).append(" from ").append(libname).append(".").append("ts");
                logger.debug(sqlCode.toString());
                timeSeries = processTimeSeries(sqlCode.toString(), timeID, variableName, true, wsSession);

            } catch (TSXSessionException e) {
                throw new HierarchyException("Cannot execute code.", e);
            } catch (TSXProjectException e) {
                throw new HierarchyException("Cannot execute code.", e);
            }
        }

        return timeSeries.toArray(new TimeSeriesImpl[]{});
    }

    /**
     * Replaces the random ID set at construction.
     */
    public void setUniqueID(UUID uniqueID) {

        this.uniqueID = uniqueID;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }
}
