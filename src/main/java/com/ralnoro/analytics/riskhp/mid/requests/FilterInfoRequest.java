package com.ralnoro.analytics.riskhp.mid.requests;

import com.ralnoro.analytics.riskhp.mid.beans.SearchType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stores information related to a request for table rows.
 */
public class FilterInfoRequest implements Serializable  {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1379107669646454791L;

    /** Input filter all classvars */
    public static final int FILTER_NONE = 0;
    /** Input filter only the requested classvar */
    public static final int FILTER_CLASSVARS = 1;
    /** Input filter only the requested portfolio and its component classvars */
    public static final int FILTER_PORTFOLIO = 2;
    /** Input filter all classvars and portfolios */
    public static final int FILTER_ALL = -1;

    /**
     * Set the type of request. Use one of the following:
     * <ul>
     * <li> FILTER_NONE - Input filter all classvars
     * <li> FILTER_CLASSVARS - Input filter only the requested classvar
     * <li> FILTER_PORTFOLIO - Input filter only the requested portfolio and its component classvars
     * <li> FILTER_ALL - Input filter all classvars and portfolios
     * </ul>
     * <p>
     * The type of FILTER_NONE can serve two purposes.  When the table rows are 
     * requested via normal scorecard input filtering, then the type should be
     * FILTER_NONE/cube and portfolioKey should be null.
     * <p>
     * When the table rows are requested via the portfolio view input table, then
     * the type should be One of FILTER_NONE/cube and portfolioKey should be
     * set to either null (to request the appropriate views projected to the
     * portfolioKey=null) or the name of a normal portfolio (to request the 
     * appropriate views projected to the selected portfolio).
     *
     * @param type Type of request.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get the type of request to perform.
     *
     * @see #setType
     * @return The request type.
     */
    public int getType() {
        return this.type;
    }
    /**
     * Defaults to 0, which is FILTER_NONE, when setType is never called.
     */
    private int type;

    /**
     * Set the identification number of the filter cube for which the request
     * is made.  A clean cube will not be necessary; it will be created as needed.
     * This value is required.
     *
     * @param cube Identification number of the cube for which the request is made.
     */
    public void setCube(int cube) {
        this.cube = cube;
    }

    /**
     * Get the identification number of the filter cube on which to perform 
     * the request.
     *
     * @see #setCube
     * @return The identification number of the filter cube 
     */
    public int getCube() {
        return this.cube;
    }
    /**
     * Stays -1 until setCube is called. The setter's documentation treats the cube as required.
     */
    private int cube = -1;

    /**
     * Set the key of the portfolio that will be used to filter the data. This
     * portfolio should be either the key of a normal portfolio that has been
     * created through the normal portfolio management API or a null value, which
     * signifies no portfolio filtering is applied.  If FILTER_NONE is 
     * specified, the top level classvar cubes are used for the request.  If
     * FILTER_PORTFOLIO is specified, then the portfolio views <b>projected to
     * this portfolio</b> are used for the request.
     *
     * @param portfolioKey The key for a portfolio against which filtering will
     * be done. If the type of the request is FILTER_NONE, then this value can be
     * null, otherwise it should be requested via getPortfolioKey.
     */
    public void setPortfolioKey(String portfolioKey) {
        this.portfolioKey = portfolioKey;
    }

    /**
     * Get the key of the portfolio that will be used to filter the data. This
     * portfolio should be either the name of normal portfolio that has been
     * created through the normal portfolio management API or of value null,
     * which signifies no portfolio filtering is applied.  If FILTER_NONE is
     * specified, the top level classvar cubes are used for the request.  If
     * FILTER_PORTFOLIO is specified, then the portfolio views <b>projected to
     * this portfolio</b> are used for the request.
     *
     * @see #setPortfolioKey
     * @return The name of the portfolio to which rows should be filtered.
     */
    public String getPortfolioKey() {
        return this.portfolioKey;
    }
    private String portfolioKey;

    /**
     * Specifies if updated price results should be retrieved from the server.
     * This is noticeably slower than retrieving the results from the client.
     * One reason this may be needed is if perturbations have been
     * applied and the updated price table rows are desired.
     *
     * @param update If true, then the updated price results are requested.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * Get whether the server requesting updated price results.
     * This is noticeably slower than retrieving the results from the client.
     * One reason this may be needed is if perturbations have been
     * applied and the updated price table rows are desired.
     *
     * @see #setUpdate
     * @return <code>true</code> if requesting to retrieve the data from the
     * server.
     */
    public boolean getUpdate() {
        return this.update;
    }
    private boolean update;

    /**
     * Specifies to clear the cache of tables for which the request is made.
     *
     * @param clearCache <code>true</code> if tables should be removed from
     * the cache for which a requested row is made.
     */
    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    /**
     * Get whether the tables for which the request is made should be removed
     * from the cache.
     *
     * @see #setClearCache
     * @return <code>true</code> if the tables should be cleared from the cache.
     */
    public boolean getClearCache() {
        return this.clearCache;
    }
    private boolean clearCache;

    /**
     * If true, the data is not filtered; rather the server performs tabulation
     * of the input filter cube to improve IF response time.
     * NOTE: This only works for FILTER_CLASSVARS.
     *
     * @param talliesOnly if true, calculate tallies for class variables and return only the first "row".
     */
    public void setTalliesOnly(boolean talliesOnly) {
        this.talliesOnly = talliesOnly;
    }

    /**
     * If true, the data is not filtered; rather the server performs tabulation
     * of the input filter cube to improve IF response time.
     * NOTE: This only works for FILTER_CLASSVARS.
     *
     * @return true if only tally rows should be returned.
     */
    public boolean getTalliesOnly() {
        return this.talliesOnly;
    }
    private boolean talliesOnly;

    /**
     * If true, it is assumed that a tally row was requested.
     * NOTE: This only works for FILTER_CLASSVARS.
     *
     * @param totalOnly if true, calculate total for multiple class variables and return only a single row.
     */
    public void setTotalOnly(boolean totalOnly) {
        this.totalOnly = totalOnly;
    }

    /**
     * If true, it is assumed that a tally row was requested.
     * NOTE: This only works for FILTER_CLASSVARS.
     *
     * @return If true, a single "total" row should be returned for multiple class variables.
     */
    public boolean isTotalOnly() {
        return this.totalOnly;
    }
    private boolean totalOnly;

    /**
     * Specifies the index of the starting row from which to retrieve data. When
     * started this is the absolute index of the start location.
     *
     * @param index The index of the first row that should be retrieved.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the index of the starting row from which to retrieve data. When
     * started this is the absolute index of the start location.
     *
     * @see #setIndex
     * @return The index of the first row which is requested.
     */
    public int getIndex() {
        return this.index;
    }
    /**
     * This is separate from startRow. Only startRow and pageSize feed the row range printed by
     * toString.
     */
    private int index;

    /**
     * Sets the start row of the request.
     */
    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * Gets the start row of the request.
     */
    public int getStartRow() {
        return this.startRow;
    }
    private int startRow;

    /**
     * Sets the number of rows that should be retrieved.
     *
     * @param pageSize The number of rows that should be retrieved.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Gets the number of rows that will be retrieved for this request.
     *
     * @see #setPageSize
     * @return The number of rows that should be retrieved.
     */
    public int getPageSize() {
        return this.pageSize;
    }
    /**
     * Defaults to 0 when setPageSize is never called.
     */
    private int pageSize;

    /**
     * When retrieving rows, this method specifies if all rows (when true) or
     * rows which contain missing values (when false) should be retrieved
     *
     * @param includeMissingValues If true, all rows should be considered.
     * Otherwise, only rows with missing values should be retrieved.
     */
    public void setIncludeMissingValues(boolean includeMissingValues) {
        this.includeMissingValues = includeMissingValues;
    }

    /**
     * When retrieving rows, this method specifies if all rows (when true) or
     * rows which contain missing values (when false) should be retrieved.
     *
     * @see #setIncludeMissingValues
     * @return <code>true</code> if all rows are retrieved.
     */
    public boolean getIncludeMissingValues() {
        return this.includeMissingValues;
    }
    /**
     * Defaults to false. Per the setter's documentation, that selects only rows with missing
     * values rather than all rows.
     */
    private boolean includeMissingValues;

    /**
     * This may contain a list of maps where each map specifies a criterion for
     * search.
     * The individual maps may contain any of the following keys:
     * <ul>
     * <li> term - the value to match
     * <li> type - type of search to use, can be:  "exact", "contains", "range"
     * </ul>
     * <p>
     * Regardless of type, search values to match are treated as Strings.
     * For type "range", the term value is not used; instead, values for "lb" and
     * "ub" should be specified
     *
     * @param search Search list corresponding to table to which the
     * request is made.
     */
    public void setSearch(List<Map<String, Object>> search) {
        this.search = search;
    }

    /**
     * This may contain a list of maps where each map specifies a criterion for
     * search.
     * The individual maps may contain any of the following keys:
     * <ul>
     * <li> term - the value to match
     * <li> type - type of search to use, can be:  "exact", "contains", "range"
     * </ul>
     *
     * @see #setSearch
     * @return The search list corresponding to this request.
     */
    public List<Map<String, Object>> getSearch() {
        return this.search;
    }
    /**
     * Each map is printed by toString as one entry per key. No key names are checked here.
     */
    private List<Map<String, Object>> search;

    /**
     * Specifies the type of search to use.
     * @see com.ralnoro.analytics.riskhp.mid.beans.SearchType
     */
    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Get the type of search to use.
     * @see com.ralnoro.analytics.riskhp.mid.beans.SearchType
     */
    public SearchType getSearchType() {
        return this.searchType;
    }
    /**
     * Stays none until it is set explicitly or a non-empty search string promotes it.
     */
    private SearchType searchType = SearchType.none;

    /**
     * Specifies the search value to use.
     *
     * @param searchString Search string corresponding to table to which the
     * request is made.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
        // Only a non-empty string changes the search type. It moves none to exact and keeps any
        // type already chosen. A null or empty string leaves the type as it was, so clearing the
        // string does not reset it to none. Calling setSearchType afterwards overrides the
        // promotion.
        if(this.searchString!=null && this.searchString.length()>0){
            searchType = (searchType==SearchType.none)?SearchType.exact:searchType;
        }
    }

    /**
     * gets the search value to use.
     *
     * @see #setSearchString
     * @return The search string corresponding to this request.
     */
    public String getSearchString() {
        return this.searchString;
    }

    private String searchString;

    /**
     * This value specifies maximum number of class variable values to be returned
     * from portfolio data.
     * NOTE: This only works for portfolio classvars.
     */
    public void setMaxValues(int maxValues) {
        this.maxValues = maxValues;
    }

    /**
     * This value specifies maximum number of class variable values to be returned
     * from portfolio data.
     * NOTE: This only works for portfolio classvars.
     */
    public int getMaxValues() {
        return this.maxValues;
    }

    /**
     * Defaults to 0 when setMaxValues is never called.
     */
    private int maxValues;

    /**
     * This value specifies if portfolio filtering should remove filtered rows
     * from the classvar values or mark them as filtered.
     * NOTE: This only works for portfolio classvars.
     */
    public void setDropFiltered(boolean dropFiltered) {
        this.dropFiltered = dropFiltered;
    }

    /**
     * This value specifies if portfolio filtering should remove filtered rows
     * from the classvar values or mark them as filtered.
     * NOTE: This only works for portfolio classvars.
     */
    public boolean isDropFiltered() {
        return this.dropFiltered;
    }

    private boolean dropFiltered;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String typeStr = "";
        // FILTER_ALL (-1), FILTER_NONE and any unlisted value all fall to the default branch and
        // print as NONE.
        switch (this.type) {
        case FilterInfoRequest.FILTER_CLASSVARS:
            typeStr = "CLASSVARS";
            break;
        case FilterInfoRequest.FILTER_PORTFOLIO:
            typeStr = "PORTFOLIO";
            break;
        default:
            typeStr = "NONE";
            break;
        }
        sb.append("type=" + typeStr);
        sb.append(" cube=" + this.cube);
        sb.append(" portfolioKey=" + this.portfolioKey);
        sb.append(" index=" + this.index);
        // Only one of three details is printed, in priority order. A non-null searchString wins
        // over the search list. The row range appears only when neither is set.
        if (this.searchString != null) {
            sb.append(" (search='" + this.searchString + "')");
        } else if (this.search != null) {
            for (Map<String, Object> searchMap : this.search) {
                sb.append(" (search=");
                // The map key is printed under the label "type". For example, an entry term ->
                // "abc" prints as {type=term, value=abc}.
                for (Map.Entry<String, Object> searchEntry : searchMap.entrySet()) {
                    sb.append("{type=" + searchEntry.getKey() + ", value=" + searchEntry.getValue() + "}");
                }
                sb.append(")");
            }
        } else {
            // End of the printed range, computed as start plus size. For example, startRow 20 and
            // pageSize 10 print 20-30.
            int lastRow = this.startRow + this.pageSize;
            // The label reflects the update flag only. SERVER marks a request for updated results;
            // CACHED marks one that is not.
            if (this.update) {
                sb.append(" (SERVER: " + this.startRow + "-" + lastRow + ")");
            } else {
                sb.append(" (CACHED: " + this.startRow + "-" + lastRow + ")");
            }
        }
        return sb.toString();
    }
}
