/*
 * Defines the fixed set of market data source kinds as shared constant instances. Each instance
 * pairs an ID, a type string used for matching and a database enum value, and reads its display
 * name from a resource bundle under "MarketDataSourceType." plus the ID. Every constructor call
 * appends the instance to a static list, which getValues copies and lookup scans.
 * getSASCodeTranslation maps each constant to a code keyword.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class MarketDataSourceType extends EnumeratedDBDataType {

    /**
     * Must be initialized before the constant instances below, because their constructor reads it;
     * a missing key makes ResourceBundle.getString throw MissingResourceException during class
     * initialization.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(MarketDataSourceType.class);
    private static final String RBKEY = "MarketDataSourceType.";

    /**
     * Static initializers run in textual order, so this list has to stay above the constants;
     * otherwise it would still be null when their constructors add to it.
     */
    private static ArrayList _TYPES = new ArrayList();
    
    /**
     * Constant value mapping to a market data source of type change scenario.
     */
    public static final String MKTDS_TYPE_CHANGES   = "Change Scenarios Data Set";
    
    /**
     * Constant value mapping to a market data source of type correlation.
     */
    public static final String MKTDS_TYPE_CORRELATION = "Correlation and Volatility";
    
    /**
     * Constant value mapping to a market data source of type covariance.
     */
    public static final String MKTDS_TYPE_COVARIANCE = "Covariance Matrix Data Set";
    
    /**
     * Constant value mapping to a market data source of type current market.
     */
    public static final String MKTDS_TYPE_CURRENT = "Current Market Data Set";
    
    /**
     * Constant value mapping to a market data source of type linear transform data.
     */
    public static final String MKTDS_TYPE_TRANSFORM = "Linear Transformation Matrix";
    
    /**
     * Constant value mapping to a market data source of type parameter.
     */
    public static final String MKTDS_TYPE_PARAMETERS = "Parameters Data Set";
    
    /**
     * Constant value mapping to a market data source of type scenarios.
     */
    public static final String MKTDS_TYPE_SCENARIOS = "Scenarios Data Set";
    
    /**
     * Constant value mapping to a market data source of type timeseries.
     */
    public static final String MKTDS_TYPE_TIMESERIES = "Time Series Data Set";
    
    /**
     * Constant value mapping to a market data source of type volatility.
     */
    public static final String MKTDS_TYPE_VOLATILITY = "Volatility Data Set";

    /**
     * Constant value mapping to a market data source of type scenario.
     */
    public static final String MKTDS_TYPE_SCENARIO = "Scenario Analysis Data Set";
    
    public static final String MKTDS_TYPE_CHOLESKY = "Cholesky Decomposition Data Set";

    public static final String MKTDS_TYPE_AGGR_CONFIG = "Aggregation Configuration Data Set";
    
    public static final String MKTDS_TYPE_RARE_EVENT = "Rare Event Configuration Data Set";
    
    public static final String MKTDS_TYPE_SCENARIO_CF = "Scenario Based Cash Flow Data Set";

    /**
     * The third argument is the database enum value, not the position: CHANGES is listed first but
     * stores 7, and getValues returns instances in this declaration order.
     */
    final public static MarketDataSourceType CHANGES   = new MarketDataSourceType("CHANGES", MarketDataSourceType.MKTDS_TYPE_CHANGES, 7);
    final public static MarketDataSourceType CORRELATION = new MarketDataSourceType("CORRELATION", MarketDataSourceType.MKTDS_TYPE_CORRELATION, 10);
    final public static MarketDataSourceType COVARIANCE = new MarketDataSourceType("COVARIANCE", MarketDataSourceType.MKTDS_TYPE_COVARIANCE, 5);
    final public static MarketDataSourceType CURRENT = new MarketDataSourceType("CURRENT", MarketDataSourceType.MKTDS_TYPE_CURRENT, 3);
    final public static MarketDataSourceType TRANSFORM = new MarketDataSourceType("TRANSFORM", MarketDataSourceType.MKTDS_TYPE_TRANSFORM, 8);
    final public static MarketDataSourceType PARAMETERS = new MarketDataSourceType("PARAMETERS", MarketDataSourceType.MKTDS_TYPE_PARAMETERS, 9);
    final public static MarketDataSourceType SCENARIOS = new MarketDataSourceType("SCENARIOS", MarketDataSourceType.MKTDS_TYPE_SCENARIOS, 6);
    final public static MarketDataSourceType TIMESERIES = new MarketDataSourceType("TIMESERIES", MarketDataSourceType.MKTDS_TYPE_TIMESERIES, 1);
    final public static MarketDataSourceType VOLATILITY = new MarketDataSourceType("VOLATILITY", MarketDataSourceType.MKTDS_TYPE_VOLATILITY, 4);
    final public static MarketDataSourceType SCENARIO = new MarketDataSourceType("SCENARIO", MarketDataSourceType.MKTDS_TYPE_SCENARIO, 2);
    final public static MarketDataSourceType CHOLESKY   = new MarketDataSourceType("CHOLESKY", MarketDataSourceType.MKTDS_TYPE_CHOLESKY, 11);
    /**
     * The ID here is "AGGRCONFIG", so its bundle key is "MarketDataSourceType.AGGRCONFIG" even
     * though the field is named AGGR.
     */
    final public static MarketDataSourceType AGGR   = new MarketDataSourceType("AGGRCONFIG", MarketDataSourceType.MKTDS_TYPE_AGGR_CONFIG, 12);
    final public static MarketDataSourceType RAREEVENT  = new MarketDataSourceType("RAREEVENT", MarketDataSourceType.MKTDS_TYPE_RARE_EVENT, 13);
    final public static MarketDataSourceType SCENARIOCF   = new MarketDataSourceType("SCENARIOCF", MarketDataSourceType.MKTDS_TYPE_SCENARIO_CF, 14);
     

    /**
     * Holds one of the MKTDS_TYPE_ strings, which equals compares case-insensitively.
     */
    private String _type;

    /**
     * Leaves _type null and does not add the instance to the list, so getValues and lookup never
     * return it.
     */
    protected MarketDataSourceType() {
    }

    protected MarketDataSourceType(String id, String type, int dbenum) {
        super(id, dbenum, RB.getString(RBKEY + id));
        _type = type;
        _TYPES.add(this);
    }

    final public String getType() {
        return _type;
    }

    @Override
    protected String getDBKeyPrefix() {
        return "T";
    }

    /**
     * Returns the localized bundle text passed to the base class, not the MKTDS_TYPE_ string.
     */
    final public String getName() {
        return super.getDescription();
    }

    final public String toString() {
        return getName();
    }

    /**
     * Tests this instance against the passed in object for equality.
     * @param o an Object
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        // The base class check comes first; only when it fails does matching fall back to the type
        // string.
        boolean sameId = super.equals(o);
        if (sameId) {
            return true;
        }
        String passedInType = null;
        if (o instanceof MarketDataSourceType) {
            passedInType = ((MarketDataSourceType)o).getType();
        } else if (o instanceof String) {
            passedInType = (String)o;
        } else {
            // Other objects are matched by their text form, so null becomes "null", which matches
            // none of the type strings.
            passedInType = String.valueOf(o);
        }
        // For example, TIMESERIES.equals("time series data set") is true.
        return _type.equalsIgnoreCase(passedInType);
    }

    public static MarketDataSourceType[] getValues() {
        // Copies under the list's lock, so callers get a fresh array they can change without
        // touching the list.
        synchronized (_TYPES) {
            return (MarketDataSourceType[]) _TYPES.toArray(new MarketDataSourceType[_TYPES.size()]);
        }
    }

    /**
     * Scans in declaration order and returns the first instance whose equals accepts the argument,
     * so IDs and type strings both work as keys.
     */
    public static final MarketDataSourceType lookup(Object id) {
        final MarketDataSourceType[] MarketDataSourceTypes = getValues();
        final int n = MarketDataSourceTypes.length;
        for (int i = 0; i < n; i++) {
            if (MarketDataSourceTypes[i].equals(id)) {
                return MarketDataSourceTypes[i];
            }
        }
        // "OUTRE" is checked only after the scan fails and then resolves to RAREEVENT; any other
        // unmatched key gives null.
        if ("OUTRE".equalsIgnoreCase(String.valueOf(id))) {
        	return RAREEVENT;
        }
        return null;
    }
    
    /**
     * Most constants return their own ID. SCENARIO, AGGR and SCENARIOCF instead return
     * "SCENARIOANALYSIS", "AGGR_CONFIG" and "SCENARIO_CF".
     */
    public String getSASCodeTranslation() {
        if (TIMESERIES.equals(this)) {
            return "TIMESERIES";
        }
        if (CURRENT.equals(this)) {
            return "CURRENT";
        }
        if (VOLATILITY.equals(this)) {
            return "VOLATILITY";
        }
        if (COVARIANCE.equals(this)) {
            return "COVARIANCE";
        }
        if (CORRELATION.equals(this)) {
            return "CORRELATION";
        }
        if (SCENARIOS.equals(this)) {
            return "SCENARIOS";
        }
        if (CHANGES.equals(this)) {
            return "CHANGES";
        }
        if (TRANSFORM.equals(this)) {
            return "TRANSFORM";
        }
        if (PARAMETERS.equals(this)) {
            return "PARAMETERS";
        }
        if (SCENARIO.equals(this)) {
            return "SCENARIOANALYSIS";
        }
        if (AGGR.equals(this)) {
            return "AGGR_CONFIG";
        }
        if (RAREEVENT.equals(this)) {
            return "RAREEVENT";
        }
        if (CHOLESKY.equals(this)) {
            return "CHOLESKY";
        }
        if (SCENARIOCF.equals(this)) {
            return "SCENARIO_CF";
        }
        // Reached only by an instance that equals none of the constants.
        return "";
    }
   
}
