/*
 * Runs project-scoped SQL through the midtier query service and turns the results into forecasting
 * objects: one descriptive-statistics record, one unit-key-to-name map per query, and unit-key
 * hierarchy filters; it also builds a hierarchy directory skeleton through the server file
 * handler. Each of the four public methods calls assertProject(request,true) before any other
 * work. Two private result handlers build keys with KeyUtil.formKey, putting by-variable values
 * first and the trimmed _NAME_ value last. getUnitKeyFilters reuses one filters handler for all
 * its queries and sets its public varCount before each submission, so those queries must run one
 * after another.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.UnitKeyFilter;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class HierarchyService extends MidtierService {

    public HierarchyService(final MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Thirteen column types, in the order the setters below read them: status, start, end, start
     * obs, end obs, nobs, n, nmiss, min, max, mean, std dev, sum.
     */
    private static final DataType[] DESCRIPTIVE_STATS_REQUEST_DATA_TYPES = new DataType[] {
        DataType.INT,
        DataType.DOUBLE,
        DataType.DOUBLE,
        DataType.INT,
        DataType.INT,
        DataType.INT,
        DataType.INT,
        DataType.INT,
        DataType.DOUBLE,
        DataType.DOUBLE,
        DataType.DOUBLE,
        DataType.DOUBLE,
        DataType.DOUBLE,
    };

    /**
     * If the first submission throws IllegalStateException, the query is sent again with every ",
     * SUM" occurrence removed. For example, "SELECT ..., MEAN, STD, SUM FROM t" becomes "SELECT
     * ..., MEAN, STD FROM t", and the sum is then reported as NaN.
     */
    public DescriptiveStatistics getDescriptiveStatistics(final MidtierRequestContext request, final String descriptiveStatisticsQuery) {
        assertProject(request,true);
        final DescriptiveStatistics descriptiveStatistics = new DescriptiveStatistics();
        SQLResults results = null;
        boolean isSumPresent = true;
        try{
            results = midtier.services.query.submitQuery(request, descriptiveStatisticsQuery, new BasicResultsHandler(DESCRIPTIVE_STATS_REQUEST_DATA_TYPES,null) , false);
        }catch(IllegalStateException ex){
            //retry without the SUM column
            isSumPresent = false;
            results = midtier.services.query.submitQuery(request, descriptiveStatisticsQuery.replace(", SUM", ""), new BasicResultsHandler(DESCRIPTIVE_STATS_REQUEST_DATA_TYPES,null) , false);
        }
        // The query must return at least one row. When it returns several rows, only the last row
        // is used.
        final Object[][] data = ((BasicResultsHolder)results.data).value;
        final Object[] row = data[data.length-1];
        // Null-column defaults: the three counts fall back to 0, status and the two observation
        // indexes to -1, and the doubles to NaN.
        final Integer zero = 0;
        final Integer defInt = -1;
        final Double defDbl = Double.NaN;
        descriptiveStatistics.setStatus( ConversionUtility.nullFilter(row[0],defInt) );
        descriptiveStatistics.setStart( ConversionUtility.nullFilter(row[1],defDbl) );
        descriptiveStatistics.setEnd( ConversionUtility.nullFilter(row[2],defDbl) );
        descriptiveStatistics.setStartObs( ConversionUtility.nullFilter(row[3],defInt) );
        descriptiveStatistics.setEndObs( ConversionUtility.nullFilter(row[4],defInt) );
        descriptiveStatistics.setNObs( ConversionUtility.nullFilter(row[5],zero) );
        descriptiveStatistics.setN( ConversionUtility.nullFilter(row[6],zero) );
        descriptiveStatistics.setNMiss( ConversionUtility.nullFilter(row[7],zero) );
        descriptiveStatistics.setMin( ConversionUtility.nullFilter(row[8],defDbl) );
        descriptiveStatistics.setMax( ConversionUtility.nullFilter(row[9],defDbl) );
        descriptiveStatistics.setMean( ConversionUtility.nullFilter(row[10],defDbl) );
        descriptiveStatistics.setStdDev( ConversionUtility.nullFilter(row[11],defDbl) );
        descriptiveStatistics.setSum( ConversionUtility.nullFilter(isSumPresent ? row[12] : null,defDbl) );
        return descriptiveStatistics;
    }

    /**
     * Returns null for a null or empty query list. Otherwise it returns one entry per query, in
     * query order. A failure whose cause is an SQLException adds an empty map in that position,
     * which keeps positions aligned with queryList. Any other failure is wrapped in
     * IllegalStateException. One handler serves every query because it holds only byTypes.
     */
    public ArrayList getUnitKeyMSLMaps(final MidtierRequestContext request, final int[] byTypes, final ArrayList queryList) {
        assertProject(request,true);
        if(queryList==null || queryList.size()==0){return null;}
        final UnitsMSLMapHandler handler = new UnitsMSLMapHandler(byTypes);
        final ArrayList unitMSLmapList = new ArrayList(queryList.size());
        for(final String query : (ArrayList<String>)queryList){
            try{
                final SQLResults<HashMap<String,String>> results = midtier.services.query.submitQuery(request, query, handler , true);
                unitMSLmapList.add(results.data);
            }catch(Exception ex){
                if(ex.getCause() instanceof SQLException){
                    unitMSLmapList.add(Collections.EMPTY_MAP);
                }else{
                    throw new IllegalStateException(ex);
                }
            }
        }
        return unitMSLmapList;
    }

    /**
     * Expects columns in this order: by-variable columns from 1 to k, then _NAME_ at k+1, then the
     * mapped name at k+2. byTypes needs at least k entries, one for each by-variable column.
     */
    private static class UnitsMSLMapHandler implements SQLResultsHandler<HashMap<String,String>> {

        private int[] byTypes;

        public UnitsMSLMapHandler(final int[] byTypes) {
            this.byTypes = byTypes;
        }

        public HashMap<String,String> process(final ResultSet rs) throws SQLException {
            final HashMap<String,String> map = new HashMap<String,String>();
            // An empty result returns an empty map before _NAME_ is looked up, so a result without
            // that column does not fail here.
            if (rs.next() == false) {
                return map;
            }
            // Example: for columns (REGION, PRODUCT, _NAME_, MSL), depvarNameIndex is 3. The key
            // is then formed from REGION (read with byTypes[0]), PRODUCT (read with byTypes[1])
            // and the trimmed _NAME_ value. The map value is column 4, trimmed.
            final int depvarNameIndex = rs.findColumn("_NAME_");
            do {
                String unitKey = null;
                {
                    //by variable columns precede _NAME_, the MSL name follows it
                    final String[] unitKeyComponents = new String[depvarNameIndex];
                    for(int j=1;j<depvarNameIndex;j++){
                        unitKeyComponents[j-1] = KeyUtil.getByVariableValueAsStringFromResultSet(rs, j, null, byTypes[j-1]);
                    }
                    unitKeyComponents[depvarNameIndex-1] = rs.getString(depvarNameIndex).trim();
                    unitKey = KeyUtil.formKey(unitKeyComponents);
                }
                String mslName = rs.getString(depvarNameIndex+1).trim();
                // When two rows share a unit key, the later row's name replaces the earlier one.
                map.put(unitKey, mslName);
            }while (rs.next());

            return map;
        }

    }

    /**
     * The array index n of each query is the number of leading by variables in that query's keys.
     * For example, unitQueries[0] yields keys made from _NAME_ alone, and unitQueries[2] yields
     * keys made from the first two by variables plus _NAME_. Null entries are skipped. Filters
     * from all queries are joined in index order.
     */
    public HierarchyFilter[] getUnitKeyFilters(final MidtierRequestContext request, final String[] unitQueries, final ByVariable[] byVariables){
        assertProject(request, true);
        final ArrayList unitKeyFilters = new ArrayList();
        final UnitKeyFiltersHandler myHandler = new UnitKeyFiltersHandler(byVariables);

        for(int n=0;n<unitQueries.length; n++){
            if (unitQueries[n] != null)
            {
                myHandler.varCount = n;
                final SQLResults<ArrayList<HierarchyFilter>> results = midtier.services.query.submitQuery(request, unitQueries[n], myHandler, false);
                unitKeyFilters.addAll((Collection) results.data);
            }
        }
        return (HierarchyFilter[]) unitKeyFilters.toArray(new HierarchyFilter[0]);
    }

    private static class UnitKeyFiltersHandler implements SQLResultsHandler<ArrayList<HierarchyFilter>> {
        /**
         * getUnitKeyFilters overwrites this field before each query it submits.
         */
        public int varCount = -1;
        private final ByVariable[] byVariables;

        public UnitKeyFiltersHandler(final ByVariable[] byVariables) {
            this.byVariables = byVariables;
        }

        public ArrayList<HierarchyFilter> process(final ResultSet rs) throws SQLException {
            try {
                final ArrayList<HierarchyFilter> filters = new ArrayList<HierarchyFilter>();

                while (rs.next()) {

                    // The by-variable count is capped at byVariables.length. For example, a
                    // varCount of 5 with 3 by variables gives 3 by-variable components plus the
                    // _NAME_ component.
                    int numberOfByVariables = varCount;
                    if (varCount > byVariables.length)  numberOfByVariables = byVariables.length;

                    String key = null;
                    String[] keystrings = new String[numberOfByVariables + 1];
                    try {
                        for(int k=0; k < numberOfByVariables ;k++){
                            if (k < byVariables.length) {
                                final ByVariable byVariable = byVariables[k];
                                final String byVariableName = byVariable.getSystemName().trim();
                                int type = byVariable.getType();
                                // Unlike the positional reads in UnitsMSLMapHandler, this value is
                                // requested with index -1 and the by variable's trimmed system
                                // name.
                                keystrings[k] = KeyUtil.getByVariableValueAsStringFromResultSet(rs, -1, byVariableName, type);
                            }
                        }
                        final String value = rs.getString("_NAME_").trim();
                        keystrings[numberOfByVariables] = value;
                    } catch (SQLException ex) {
                        throw new IllegalStateException(ex);
                    }

                    key = KeyUtil.formKey(keystrings);

                    final String hierarchyUnitKey = key.toString();

                    // Each row becomes one HierarchyFilter named after its key. That filter holds
                    // a single UnitKeyFilter carrying the same key.
                    final UnitKeyFilter unitKeyFilter = new UnitKeyFilter();
                    unitKeyFilter.setUnitKey(hierarchyUnitKey);
                    final HierarchyFilter hierarchyFilter = new HierarchyFilter();
                    hierarchyFilter.setName("UnitFilter: " + hierarchyUnitKey);
                    hierarchyFilter.addHierarchyFilterElement(unitKeyFilter);
                    filters.add(hierarchyFilter);
                }
                return filters;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }

    }

    /**
     * Creates the hierarchy root under the project path, then one subdirectory per level, in array
     * order. Each name is checked just before its own mkdir, so a bad name stops the loop after
     * the earlier levels already exist. Any Throwable, including that IllegalArgumentException, is
     * rethrown as IllegalStateException naming the root path.
     */
    public void createHierarchyStructure(final MidtierRequestContext request, final String[] levels){
        assertProject(request,true);
        final String path = ProjectLayout.getHierarchyLocation(request.session.project.path);
        try{
            request.session.server.fileHandler.mkdirs(path);
            for(String s:levels){
                if(!isSingleLevelName(s)){
                    throw new IllegalArgumentException("Invalid hierarchy level name: "+s);
                }
                request.session.server.fileHandler.mkdir(PathUtility.extendPath(path, s, null,true));
            }
        }catch(Throwable t){
            throw new IllegalStateException("Failed to create hierarchy skeleton at "+path+".",t);
        }
    }

    /**
     * A null name is accepted. A name is rejected if it trims to "." or "..", or if it contains a
     * slash or a backslash anywhere. For example, "q1" passes, while " .. " and "a/b" fail.
     */
    private static boolean isSingleLevelName(final String name) {
        if (name == null) {
            return true;
        }
        final String trimmed = name.trim();
        return !trimmed.equals(".") && !trimmed.equals("..")
            && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }
}
