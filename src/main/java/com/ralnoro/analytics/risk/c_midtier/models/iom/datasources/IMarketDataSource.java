/*
 * Loads, describes and saves market data sources. An IMarketDataSource holds one source's name,
 * type, data set location, interval, tolerance, seed and PSD flag, and it is handed out through a
 * dynamic proxy whose interface is picked from the type, so instanceof checks on the proxy tell
 * what kind of source it is. getMarketDataSources queries the index and detail tables, turns each
 * stored row into a MappedList and passes it to newInstance, where fromMappedList fills the fields
 * before the proxy is built. The same fields go back out through toMappedList and addMacroValues.
 * The source's data set is read over JDBC for column metadata, distinct dates and one row of risk
 * factor values per date; those results are cached, and the caches are cleared when the data set
 * name changes.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.IntervalOldFormat;
import com.ralnoro.analytics.risk.c_midtier.util.KeyValuePair;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.AggrConfigDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ChangeScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.LinearTransformationMatrix;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceValidationException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ParametersDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RareEventsDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioCFDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ValidationException;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Base class for IOM implementation of {@link MarketDataSource} data source.
 * <p>
 * This implementation supports use as a dynamic proxy which allows us to use
 * different subclasses of {@code IMarketDataSource} to provide type-specific
 * conversions of the values in the returned proxy.
 */
public class IMarketDataSource extends IDataSource implements MarketDataSource
    {
    /**
     * DB_INDEX_TABLE is the index table named by the object type, used for detail and bulk
     * lookups. DB_TABLE is the detail table, which getMarketDataSources qualifies with each
     * location name before querying it.
     */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_MKT_DS.getTableName();
    public static final String DB_TABLE       = "RD_DS_MARKET";

    /**
     * _type is null until setType or setTypeEnum runs. getType, isPricing, isVolatilities,
     * isMatrix and addMacroValues all read it.
     */
    private MarketDataSourceType _type;
    /**
     * These are parallel arrays indexed by column position. Both are filled together by
     * setFieldNamesAndClasses the first time either getter finds its array null.
     */
    private String[]             _fieldNames;
    private Class[]              _fieldClasses;

    /**
     * _mds is the proxy built around this object in newInstance, and it stays null until then.
     * hasInterval, hasPSD and validateType test its interfaces rather than this object's class.
     */
    private MarketDataSource     _mds;
    /**
     * _hasRiskFactorCurves has three states: null means not yet computed, and TRUE or FALSE is the
     * cached answer. setDataSetName resets it to null.
     */
    private Boolean              _hasRiskFactorCurves;
    /**
     * _riskFactorCurveNames lists the curves whose components all appear among this source's
     * variable names. It is rebuilt each time hasRiskFactorCurves recomputes.
     */
    private List                 _riskFactorCurveNames;
    /**
     * _riskFactors holds the variables loaded for the date in _current. It is dropped whenever a
     * different date is requested or the data set changes.
     */
    private List                 _riskFactors;
    /**
     * _current is the date the cached _riskFactors belong to. A null date means the current
     * values.
     */
    private Date                 _current;
    /**
     * _dates holds the distinct dates read by getDates. It is null when not loaded or when the
     * last load failed.
     */
    private List                 _dates;
    /**
     * _riskFactorValues maps "CURRENT" or a date's string form to a list of KeyValuePair (variable
     * name, first value). A date asked for again can then rebuild its variables without another
     * query.
     */
    private Map                  _riskFactorValues;

    /**
     * A null _tolerance means none is set. validate and fromMappedList null it for types that take
     * no tolerance.
     */
    private Double               _tolerance = null;
    private boolean              _psdVerified;
    /**
     * _interval is the raw interval name as stored. getInterval reports "Weekday" when it is null
     * or empty, but getIntervalForRiskEngine treats that case as no interval.
     */
    private String               _interval;
    /**
     * The seed is read from the SEED entry of a loaded list, and it is only written to the macro
     * call for RAREEVENT sources.
     */
    protected Integer            _seed = null; //for monte carlo related DSs

    /**
     * Forwards every call on the proxy to the method of the same name on this
     * IMarketDataSource instance.
     */
    private InvocationHandler    _handler = new InvocationHandler()
                                          {
                                          @Override
                                          public Object invoke (Object proxy, Method method, Object[] args) throws Throwable
                                            {
                                            // The method name is passed instead of the Method
                                            // object because that Method belongs to the proxied
                                            // interface, not to this class, so the call is
                                            // resolved again against this instance.
                                            return ClassOp.invoke (IMarketDataSource.this, method.getName(), args);
                                            }
                                          };

    /**
     * Returns the MarketDataSource interface associated with the given type string
     * (i.e., "CORRELATION"); if the type is not recognized then MarketDataSource.class
     * is returned.
     */
    public static Class getClass (String type)
        {
        // An unknown or null type string falls through to MarketDataSource.class.
        MarketDataSourceType mdsType = MarketDataSourceType.lookup (type);

        if (mdsType != null)
            {
            // Each recognised type maps to exactly one interface. For example, "CORRELATION" looks
            // up CORRELATION and returns CorrelationDataSource.class.
            if (mdsType.equals (MarketDataSourceType.CHANGES))
                {
                return ChangeScenariosDataSource.class;
                }
            else
                {
                if (mdsType.equals (MarketDataSourceType.CORRELATION))
                    {
                    return CorrelationDataSource.class;
                    }
                else
                    {
                    if (mdsType.equals (MarketDataSourceType.COVARIANCE))
                        {
                        return CovarianceMatrix.class;
                        }
                    else
                        {
                        if (mdsType.equals (MarketDataSourceType.CURRENT))
                            {
                            return CurrentMarketDataSource.class;
                            }
                        else
                            {
                            if (mdsType.equals (MarketDataSourceType.TRANSFORM))
                                {
                                return LinearTransformationMatrix.class;
                                }
                            else
                                {
                                if (mdsType.equals (MarketDataSourceType.PARAMETERS))
                                    {
                                    return ParametersDataSource.class;
                                    }
                                else
                                    {
                                    if (mdsType.equals (MarketDataSourceType.SCENARIOS))
                                        {
                                        return ScenariosDataSource.class;
                                        }
                                    else
                                        {
                                        if (mdsType.equals (MarketDataSourceType.TIMESERIES))
                                            {
                                            return TimeSeriesDataSource.class;
                                            }
                                        else
                                            {
                                            if (mdsType.equals (MarketDataSourceType.VOLATILITY))
                                                {
                                                return VolatilityDataSource.class;
                                                }
                                            else
                                                {
                                                if (mdsType.equals (MarketDataSourceType.SCENARIO))
                                                    {
                                                    return ScenarioDataSource.class;
                                                    }
                                                else
                                                    {
                                                    if (mdsType.equals (MarketDataSourceType.CHOLESKY))
                                                        {
                                                        return CholeskyRoot.class;
                                                        }
                                                    else
                                                        {
                                                        if (mdsType.equals (MarketDataSourceType.AGGR))
                                                            {
                                                            return AggrConfigDataSource.class;
                                                            }
                                                        else
                                                            {
                                                            if (mdsType.equals (MarketDataSourceType.RAREEVENT))
                                                                {
                                                                return RareEventsDataSource.class;
                                                                }
                                                            else
                                                                {
                                                                if (mdsType.equals (MarketDataSourceType.SCENARIOCF))
                                                                    {
                                                                    return ScenarioCFDataSource.class;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // Reached for an unrecognised or null type, and for a recognised type that no branch above
        // handles. A proxy built on this class implements only the base interface, so every
        // type-specific instanceof test on it fails.
        return MarketDataSource.class;
        }

    @Override
    protected String getIndexDBTableName() 
        {
        // The same table name is used by the bulk lookup in getMarketDataSources and by
        // getInputdsInfo.
        return DB_INDEX_TABLE;
        }

    public static MarketDataSource newInstance (ISession session, String name) throws RiskException
        {
        // A null, empty or all-blank name yields null rather than a new source.
        if (name == null || name.trim().length() == 0)
            {
             return null;
            }
        
        // Loads any stored source with this name. When several come back, only the first is used.
        MarketDataSource[] sources = getMarketDataSources(session, name);
        if (sources != null && sources.length > 0)
            {
            return sources[0];
            }
        
        // With no stored match, a new base-interface proxy is returned that carries only the name.
        // Its type stays unset until setType or setTypeEnum is called.
        MarketDataSource ds = newInstance (session, MarketDataSource.class);
        ds.setName (name);
        return ds;
        
        
        }

    public static MarketDataSource newInstance (ISession session, Class clazz) throws RiskException
        {
        // The class must be non-null here: the three-argument overload reads the type from the
        // list only when clazz is null, and this call passes no list.
        return newInstance (session, clazz, null);
        }

    /**
     * 
     * @param session
     * @param clazz:
     *        the interface to proxy; if null, it is derived from the "TYPE" entry of the list
     * @param list
     * @throws RiskException
     */
    protected static MarketDataSource newInstance (ISession session, Class clazz, MappedList list) throws RiskException
        {
        try
            {
            // newInstance(ISession) is resolved statically within this class and returns a plain
            // IMarketDataSource, so the cast holds.
            IMarketDataSource imds = (IMarketDataSource) newInstance (session);

            if (clazz == null)
                {
                //Lets try to get the type out of the list.
                String type = list.containsKey ("TYPE") ? (String) list.get ("TYPE") : null;

                int size = list.size();
                // The loop stops at the first hit because the type test is part of its condition.
                for (int i = 0; type == null && i < size; i++)
                    {
                    MappedList.Entry entry = list.getEntry (i);
                    type = "TYPE".equalsIgnoreCase (entry.getKey()) ? (String) entry.getValue() : type;
                    }

                // A type that is still null, or is unrecognised, resolves to
                // MarketDataSource.class.
                clazz = getClass (type);
                }

            //Load Object if the list is not null   
            if (list != null)
                {
                // Fields are loaded before the proxy exists. At this point _mds is still null, so
                // nothing called during loading can depend on the proxy's interface.
                imds.fromMappedList (list);
                }

            //Wrap the IMarketDataSource to get an instance of the appropriate class.
            MarketDataSource mds = (MarketDataSource) Proxy.newProxyInstance (MarketDataSource.class.getClassLoader(),
                                                                              new Class[] { clazz }, imds._handler);

            // This back-reference lets the instanceof checks in hasInterval, hasPSD and
            // validateType see the interface chosen above.
            imds._mds = mds;

            return mds;
            }

        catch (Exception e)
            {
            // A RiskException found behind the failure is rethrown as it is. Anything else is
            // wrapped in a new RiskException.
            RiskException re = RiskException.findRiskException (e);
            if (re != null)
                throw re;
            throw new RiskException (e);
            }

        }

    /**
     * Extension point for the construction of a new MarketDataSource instance of the appropriate
     * subclass.
     */
    protected static MarketDataSource newInstance (ISession session)
        {
        // Returns a plain IMarketDataSource bound to the session, with every field unset.
        return new IMarketDataSource (session);
        }

    protected static boolean hasInterval (IMarketDataSource imds)
        {
        // An instanceof test on a null _mds is false, so this returns false before the proxy has
        // been created.
        MarketDataSource mds = imds._mds;

        // Only these four interfaces count as interval-bearing. Volatility, current, scenario and
        // the other types do not.
        return mds instanceof CovarianceMatrix || mds instanceof CorrelationDataSource
                || mds instanceof TimeSeriesDataSource || mds instanceof CholeskyRoot;
        }

    /**
     * Marketdatadatasouces that can have tolerances specified
     */
    protected static boolean hasTolerance (MarketDataSourceType type)
        {
        // A null type takes no tolerance, which is why validate substitutes a non-null type before
        // asking.
        if (type == null)
            {
            return false;
            }
        //We support tolerance for Covariance and Correlation. 
        if (type.equals (MarketDataSourceType.COVARIANCE) || type.equals (MarketDataSourceType.CORRELATION))
            {
            return true;
            }

        return false;
        }

    /**
     * Pricing Datasources on which PSD can be verified for.
     */
    protected static boolean hasPSD (IMarketDataSource imds)
        {
        // As with hasInterval, the proxy's interfaces decide, and the answer is false while _mds
        // is null.
        MarketDataSource mds = imds._mds;

        return mds instanceof CovarianceMatrix || mds instanceof CorrelationDataSource;
        }

    /**
     * Protected Constructor
     */
    protected IMarketDataSource (ISession session)
        {
        super (session);
        }

    @Override
    public String getType()
        {
        // Returns the enum's database key, so _type must already be set.
        return _type.getDBKey();
        }

    @Override
    public MarketDataSourceType getTypeEnum()
        {
        return _type;
        }

    @Override
    public void setType (String type)
        {
        // Whatever lookup gives back is stored directly. getClass treats a null lookup result as
        // unrecognised, which is the case for an unknown string.
        _type = MarketDataSourceType.lookup (type);
        }

    @Override
    public void setTolerance (Double d)
        {
        _tolerance = d;
        }

    @Override
    public Double getTolerance()
        {

        return _tolerance;
        }

    @Override
    public boolean isPSDVerified()
        {

        return _psdVerified;
        }

    @Override
    public void setPSDVerified (boolean t)
        {
        _psdVerified = t;
        }

    public Integer getSeed()
        {

        // Stays null unless a SEED entry was loaded or setSeed was called.
        return _seed;
        }

    public void setSeed (Integer seed)
        {
        this._seed = seed;
        }

    /**
     * Validates that the member name and the path are not both specified with different values,
     * the data set name, the seed and the tolerance.
     */
    @Override
    public void validate() throws RiskException
        {
        // The member name and path are compared exactly as stored, without trimming.
        String memberName = getMemberName();
        String path = getPath();
        String dataSetName = getDataSetName();

        // Every message key is formed by appending a suffix to this prefix and looking it up in
        // this bundle.
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        // An error is raised only when both values are present and differ. Equal values, or just
        // one of the two, pass this check.
        if (memberName != null && path != null && !memberName.equals (path))
            {
            String errmsg = rb.getString (rbkey + "errmsg.dataSetXorPath");
            throw new ValidationException (errmsg);
            }

        // Without a path, the data set name must be a valid SAS data set name. A null name gets
        // its own message, and a non-null invalid name is inserted into the bad-name template.
        if (path == null && !Names.isValidSASDataSetName (dataSetName))
            {
            String template = (dataSetName != null) ? rb.getString (rbkey + "errmsg.badDataSetName") : rb
                    .getString (rbkey + "errmsg.nullDataSetName");

            Object[] args = { dataSetName };
            String errmsg = MessageFormat.format (template, args);
            throw new ValidationException (errmsg);
            }

        // The test is on this object, not on the proxy in _mds, so it holds only for a class that
        // itself implements RareEventsDataSource.
        if (this instanceof RareEventsDataSource)
            {
            //check the seed
            Integer seed = getSeed();
            if (seed != null)
                {
                // A seed of -1, which fromMappedList stores when SEED cannot be parsed, fails here
                // with a message showing the range 0 to Integer.MAX_VALUE.
                if (seed.intValue() < 0 || seed.intValue() > Integer.MAX_VALUE)
                    {
                    String template = rb.getString (rbkey + "errmsg.seedRange");

                    Object[] args = { 0, Integer.MAX_VALUE };
                    String errmsg = MessageFormat.format (template, args);
                    throw new ValidationException (errmsg);
                    }
                }
            }
        //Validate Tolerance requirements

        MarketDataSourceType mdst = this.getTypeEnum();
        // SCENARIO takes no tolerance, so a source with no type ends up with its tolerance cleared
        // below instead of failing.
        if (mdst == null)
            {
            mdst = MarketDataSourceType.SCENARIO;//Just a type to take care of going null.
            }

        // Only COVARIANCE and CORRELATION take a tolerance. For every other type the else branch
        // clears any value that was set.
        boolean hasTolerance = hasTolerance (mdst);

        if (hasTolerance && _tolerance != null)
            {
            // The range is inclusive at both ends. For example, a CORRELATION source with a
            // tolerance just below TOLERANCE_MIN is rejected.
            if (_tolerance < MarketDataSource.TOLERANCE_MIN || _tolerance > MarketDataSource.TOLERANCE_MAX)
                {
                //Format the errmsg for the tolerance

                MessageFormat mf = ResourceManager.getMessageFormat (IMarketDataSource.class, "IMarketDataSource.errmsg.toleranceRange.txt");
                // The default-locale number format is used, so the allowed and recommended bounds
                // in the message use local separators.
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();

                throw new ValidationException (
                        mf.format (new Object[] { df.format (MarketDataSource.TOLERANCE_MIN), df.format (
                                MarketDataSource.TOLERANCE_MAX), df.format (MarketDataSource.TOLERANCE_RECOMMEND_MIN),
                                df.format (MarketDataSource.TOLERANCE_RECOMMEND_MAX) }));

                }
            }
        else
            {
            //No tolerance applies: reset it, no validation exception is thrown
            _tolerance = null;
            }
        }

    /**
     * Validate the IMarketDataSource implementation according to its type.
     * <ul>
     * <li>MarketDataSource of type "Covariance"/"Correlation" must have a member variable 
     *     named "_NAME_" and a member variable "_TYPE_" of type String.</li>
     * <li>MarketDataSource of type "Timeseries" must have a "DATE" member of numeric type.</li>
     * <li>MarketDataSource of type Volatility must have a "_TYPE_" column.</li>
     * </ul>
     */
    @Override
    public void validateType () throws RiskException
        {
        // Checked first because the type-specific rules below depend on the proxy's interface.
        if (_type == null)
            throw new MarketDataSourceValidationException (getRB().getString (getRBKEY() + "errmsg.nullType"));

        // This may run a query against the data set the first time field metadata is needed.
        String[] fieldNames = getFieldNames();
        Class[] fieldClasses = getFieldClasses();

        int nameFieldIndex = ArrayOp.indexOf (fieldNames, "_NAME_", true);
        int typeFieldIndex = ArrayOp.indexOf (fieldNames, "_TYPE_", true);
        int dateFieldIndex = ArrayOp.indexOf (fieldNames, "DATE", true);

        // A field counts only if it exists and its column class is String; an index of -1 gives
        // false. DATE must have a Double column class to count as numeric.
        boolean hasNameField = (nameFieldIndex > -1) ? ClassOp.isA (fieldClasses[nameFieldIndex], String.class) : false;
        boolean hasTypeField = (typeFieldIndex > -1) ? ClassOp.isA (fieldClasses[typeFieldIndex], String.class) : false;
        boolean hasDateField = (dateFieldIndex > -1) ? ClassOp.isA (fieldClasses[dateFieldIndex], Double.class) : false;

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        // Covariance and correlation sources need both _NAME_ and _TYPE_, time series need DATE,
        // and volatility sources need _TYPE_. Any other interface passes unchecked, and only the
        // first missing field is reported.
        if (_mds instanceof CovarianceMatrix || _mds instanceof CorrelationDataSource)
            {
            if (!hasNameField)
                throw new MarketDataSourceValidationException (rb.getString (rbkey + "errmsg.noName"));
            if (!hasTypeField)
                throw new MarketDataSourceValidationException (rb.getString (rbkey + "errmsg.noType"));
            }
        else
            if (_mds instanceof TimeSeriesDataSource)
                {
                if (!hasDateField)
                    throw new MarketDataSourceValidationException (rb.getString (rbkey + "errmsg.noDate"));
                }
            else
                if (_mds instanceof VolatilityDataSource)
                    {
                    if (!hasTypeField)
                        throw new MarketDataSourceValidationException (rb.getString (rbkey + "errmsg.noType"));
                    }
        }

    /**
     * Lazily filled. One call to setFieldNamesAndClasses fills both arrays, so either getter loads
     * the other's array too.
     */
    public String[] getFieldNames() throws RiskException
        {
        if (_fieldNames == null)
            {
            setFieldNamesAndClasses();
            }

        return _fieldNames;
        }

    public Class[] getFieldClasses() throws RiskException
        {
        if (_fieldClasses == null)
            {
            setFieldNamesAndClasses();
            }

        return _fieldClasses;
        }

    @Override
    public String getObjectType()
        {
        // Every instance reports the object type constant, whatever its market data type.
        return MarketDataSource.OBJECT_TYPE;
        }

    /**
     * Returns the name of this data source.
     */
    @Override
    public String toString()
        {
        // Returns null when no name has been set.
        return getName();
        }

    private void setFieldNamesAndClasses() throws RiskException
        {
        // The environment provides an unformatted result set for the current data set name, and
        // the table model reads its column metadata.
        Environment env = getEnvironment();
        String datasetname = getDataSetName();

        ResultSet resultset = env.getUnformattedResultSet (datasetname);
        JDBCTableModel model = new JDBCTableModel (resultset);

        // The model's column indexes start at 0, so position i in both arrays describes the same
        // column.
        int ccount = model.getColumnCount();
        _fieldNames = new String[ccount];
        _fieldClasses = new Class[ccount];

        for (int i = 0; i < ccount; i++)
            {
            _fieldNames[i] = model.getColumnName (i);
            _fieldClasses[i] = model.getColumnClass (i);
            }
        }

    @Override
    public void toMappedList (final MappedList mlist) throws RiskException
        {
        //If only a path is given use it as the member name, otherwise use the data set name.

        String path = getPath();
        // Whitespace-only values are treated as absent. For example, a path of "  " trims to ""
        // and then becomes null.
        path = path != null ? path.trim() : null;
        path = path != null && path.length() == 0 ? null : path;

        String memberName = getMemberName();
        memberName = memberName != null ? memberName.trim() : null;
        memberName = memberName != null && memberName.length() == 0 ? null : memberName;

        // With only a path, the path goes out as MEMNAME and no DATASET entry is written. In every
        // other case, both MEMNAME and DATASET carry the data set name, so the member name itself
        // is never written.
        if (path != null && memberName == null)
            {
            MappedListUtils.addString (mlist, "MEMNAME", path);
            path = null;
            }
        else
            {
            MappedListUtils.addString (mlist, "MEMNAME", getDataSetName());
            MappedListUtils.addString (mlist, "DATASET", getDataSetName());
            }
        
        //Get the interval 
        String intervalName = getIntervalForRiskEngine();
        if(intervalName != null)
        	{
        	MappedListUtils.addString (mlist, "INTERVAL", intervalName);
        	}

        MappedListUtils.addString (mlist, "NAME", getName());
        // getType needs _type to be set, so a source without a type cannot be serialised.
        MappedListUtils.addString (mlist, "TYPE", getType());

        //Push the tolerance if it is set and not negative
        Double tol = getTolerance();
        if (tol != null && tol >= 0.0)
            MappedListUtils.addNumber (mlist, "TOLERANCE", tol);

        // The PSD flag is always written, including for types that have no PSD check.
        MappedListUtils.addBoolean (mlist, "PSDVERIFIED", isPSDVerified());

        }

    //Formats the interval for the risk engine; null if no interval is set
    private String getIntervalForRiskEngine()
        {
    	// A null or empty _interval means no interval, so the "Weekday" default that getInterval
    	// reports never reaches the risk engine.
    	if(_interval == null)
    		{
    		return null;
    		}
    	else if(_interval.length() == 0)
    		{
    		return null;
    		}
    	// At this point _interval is non-empty, so getInterval returns it unchanged.
    	String intervalName = getInterval();
		if(!"".equals(intervalName))
			{
			try
				{
				// The name is normalised by parsing it and printing it back with alignment
				// switched off. An unparsable name falls through to the return unchanged.
				Interval interval = new Interval(intervalName, true);
				interval.setAlignmentEnabled(false);
				intervalName = interval.toString();
				}
			catch (IntervalParsingException e)
				{
				//can't parse interval -- ignore it
				}
			return intervalName;
			}
		else
			{
			return null;
			}
		
        }

    /**
     * This funciton checks whether the MarketdataSource is a pricing data source which has PSDverified flag
     */
    private String getPSDForRiskEngine()
        {
        // Only covariance and correlation proxies yield a value. For every other type, null means
        // no psd argument goes into the macro call.
        if (hasPSD (this))
            {
            Boolean psd = isPSDVerified();
            if (psd)
                return "VERIFIED";
            else
                return "UNVERIFIED";
            }

        return null;
        }

    /**
     * This function is to return the tolerance for a market data source. 
     */
    private String getToleranceForRiskEngine()
        {
        //It is possible that this is a regular marketdatasource with no tolerance 
        if (hasTolerance (this.getTypeEnum()))
            {
            Double d = getTolerance();
            // The text is Double.toString output, so a small tolerance such as 0.0001 comes out as
            // "1.0E-4".
            if (d != null)
                return d.toString();
            }

        return null;
        }

    /**
     * Keys are matched exactly, except PROPERTIES, which is matched ignoring case. Unknown keys
     * are ignored, and a key that appears twice leaves the later value in place.
     */
    protected void fromMappedList (MappedList mlist)
        {
        String mdsType = null;
        for (int i = 0; i < mlist.size(); i++)
            {
            MappedList.Entry entry = mlist.getEntry (i);

            String name = entry.getKey();
            Object value = entry.getValue();

            if ("NAME".equals (name))
                {
                // The value must be a String or null, otherwise the cast fails.
                setName ((String) value);
                }
            else if ("TYPE".equals (name))
                {
            	// The type string is kept so that the tolerance can be cleared after the loop,
            	// whatever position TYPE has in the list.
            	mdsType = (String)value;
                setType (mdsType);
                }
            else if ("MEMNAME".equals (name))
                {
                // A blank or missing member name is skipped, so any earlier value stays in place.
                value = (value == null ? "" : String.valueOf (value).trim());
                if (!"".equals (value))
                    {
                    setMemberName ((String) value);
                    }
                }
            else if ("DATASET".equals (name))
                {
                // A non-blank data set name goes through the setDataSetName override below, which
                // also clears the cached curves, variables and dates.
                value = (value == null ? "" : String.valueOf (value).trim());
                if (!"".equals (value))
                    {
                    setDataSetName ((String) value);
                    }
                }
            else if ("SEED".equals (name))
                {
            	// Traced examples: a value of 42.0 gives "42.0", parses to 42 and stores 42; a
            	// null value uses "0" and stores 0; 3.9 truncates to 3; "abc" fails to parse and
            	// leaves -1.
            	int seed = -1; //whether seed is a valid value or not will be checked in validate() -- this is not meant to be a validate step 
            	String seedAsString = "0";//Default
            	Double d;
            	if(value != null)
            		{
            		seedAsString = String.valueOf( value);
            		}
                
                try
                	{
                    d = Double.parseDouble(seedAsString);
                	seed = d.intValue();
                	}
                catch (NumberFormatException w)
                	{
                	//do nothing -- will check for valid number in validate() 
                	}
            	// The seed is always set once SEED is present, even when the value could not be
            	// parsed.
            	setSeed (seed);
                }
			else if ("PROPERTIES".equalsIgnoreCase(name))
				{
				// The value must be a MappedList for this cast to succeed.
				setPropertiesFromList((MappedList)value);
				}
            else if ("INTERVAL".equals (name))
                {
                // A blank interval is skipped. A parsable one is stored normalised without
                // alignment. An unparsable one is stored as "", which getInterval reports as
                // "Weekday" and getIntervalForRiskEngine treats as unset.
                value = (value == null ? "" : String.valueOf (value).trim());
                if (!"".equals (value))
                    {
                    String intervalName = (String) value;
                    try
                    	{
	                    Interval interval = new Interval(intervalName, true);
	                    interval.setAlignmentEnabled(false);
	                    intervalName = interval.toString();
	                    }
                    catch (IntervalParsingException e)
	                	{
	                	//can't parse interval -- ignore it
                    	intervalName = "";
	                	}
                    catch(StringIndexOutOfBoundsException b)
                    	{
                    	//intervalName has bad data?
                    	intervalName = "";
                    	}
                    setInterval(intervalName);
                    }
                }
            else if ("TOLERANCE".equals (name))
                {
                // The value must be a Double or null. A null value clears any earlier tolerance.
                Double d = (Double)value;
                setTolerance (d); 
                }
            else if ("PSDVERIFIED".equals (name))
                {
                //can be a Boolean, a String or a Number (1 means true)
                Object o = value;
                if (o instanceof Boolean)
                    {
                    setPSDVerified ((Boolean) o);
                    }
                else if (o instanceof String)
                    {
                    // Boolean.valueOf gives true only for "true", ignoring case; any other string,
                    // such as "yes", gives false.
                    setPSDVerified(Boolean.valueOf((String) o));
                    }
                else if (o instanceof Number)
                    {
                    // Numbers are truncated before the comparison: 1.0 and 1.7 give true, while
                    // 0.0 and 2 give false. Values of any other type leave the flag unchanged.
                    setPSDVerified (((Number) o).intValue() == 1);
                    }
                }
            }

        // When the list has no TYPE entry, any loaded tolerance is kept. With a type such as
        // TIMESERIES, it is dropped.
        if (mdsType != null)
            {
            MarketDataSourceType typeEnum = MarketDataSourceType.lookup (mdsType);
            if (!IMarketDataSource.hasTolerance (typeEnum))
                _tolerance = null;
            }

        }//end of method fromMappedList(MappedList mlist)

    @Override
    public String getInterval()
        {

        // A null or empty interval is reported as "Weekday".
        return (_interval != null && (!"".equals(_interval)) ? _interval: "Weekday");
        }

    @Override
    public void setInterval(String interval)
        {
        _interval = interval;
        }

    @Override
    public boolean equals (Object o)
        {
        // Any MarketDataSource can compare equal, including proxies and other implementations, as
        // long as the names match ignoring case.
        if (!(o instanceof MarketDataSource)) return false;

        MarketDataSource mds = (MarketDataSource) o;

        String name = getName();

        // A source with a null name never equals anything.
        return name != null && name.equalsIgnoreCase (mds.getName());
        }



    @Override
    public void setDataSetName (String dataSetName)
        {
        // The base class stores the name. The caches below depend on the data set's contents, so
        // they are cleared to be rebuilt on next use.
        super.setDataSetName (dataSetName);

        _hasRiskFactorCurves = null;
        _riskFactors = null;
        _dates = null;
        }

    @Override
    public boolean isPricing()
        {
        MarketDataSourceType mdsType = getTypeEnum();
        // Only CURRENT and TIMESERIES sources carry prices. _type must already be set.
        return mdsType.equals (MarketDataSourceType.CURRENT) || mdsType.equals (MarketDataSourceType.TIMESERIES);
        }

    @Override
    public boolean isVolatilities()
        {
        MarketDataSourceType mdsType = getTypeEnum();
        // Volatility, correlation and covariance sources are the ones whose rows are filtered by
        // _TYPE_ in getVariablesSQL.
        return mdsType.equals (MarketDataSourceType.VOLATILITY) || mdsType.equals (MarketDataSourceType.CORRELATION)
                || mdsType.equals (MarketDataSourceType.COVARIANCE);
        }

    @Override
    public boolean hasRiskFactorCurves()
        {
        // Once computed, the answer is reused until setDataSetName clears it.
        if (_hasRiskFactorCurves != null)
            return _hasRiskFactorCurves.booleanValue();

        // Other types cannot hold risk factor variables, so they are marked FALSE without any
        // query.
        if (!isPricing() && !isVolatilities())
            {
            _hasRiskFactorCurves = Boolean.FALSE;
            return _hasRiskFactorCurves.booleanValue();
            }

        _riskFactorCurveNames = new ArrayList();
        // This loads the current-date variables, and may run a query to do so.
        List names = getVariableNames();

        try
            {
            Variables variables = getEnvironment().getVariables();
            List curves = variables.getRiskFactorCurves();
            int size = (curves != null ? curves.size() : 0);

            for (int i = 0; i < size; i++)
                {
                RiskFactorCurve curve = (RiskFactorCurve) curves.get (i);
                RiskFactorCurve metadata = curve;
                List factors = metadata.getCurveComponents();

                // A curve is kept when ListOp.contains reports its component list within this
                // source's variable names. Its name is then added in the order the curves are
                // listed.
                if (ListOp.contains (names, factors, true)) _riskFactorCurveNames.add (metadata.getName());
                }

            _hasRiskFactorCurves = (_riskFactorCurveNames.size() > 0 ? Boolean.TRUE : Boolean.FALSE);
            }

        catch (RiskException e)
            {
            // A failure reading the environment's variables is cached as FALSE, so it is not
            // retried until the data set name changes.
            _hasRiskFactorCurves = Boolean.FALSE;
            }

        return _hasRiskFactorCurves.booleanValue();
        }

    @Override
    public List getRiskFactorCurveNames()
        {
        // Returns the internal list itself, not a copy.
        if (hasRiskFactorCurves()) return _riskFactorCurveNames;

        return Collections.EMPTY_LIST;
        }

    @Override
    public List getRiskFactorCurves()
        {
        if (hasRiskFactorCurves())
            {
            try
                {
                // Each curve name is resolved back to a Variable through the environment, in the
                // same order as the names.
                Variables variables = getEnvironment().getVariables();
                List names = getRiskFactorCurveNames();
                List curves = new ArrayList();
                int size = (names != null ? names.size() : 0);

                for (int i = 0; i < size; i++)
                    {
                    Variable curve = variables.getVariable ((String) names.get (i));

                    curves.add (curve);
                    }

                return curves;
                }

            catch (RiskException e)
                {
                }
            }

        // Reached when there are no curves or when the environment lookup fails.
        return Collections.EMPTY_LIST;
        }

    /**
     * Returns a list of the variable names that are in the current variables table.
     */
    @Override
    public List getVariableNames()
        {
        // Uses the current-date variables, so names come back in column order of the queried row.
        List list = getVariables();
        int size = (list != null ? list.size() : 0);

        if (size == 0) return Collections.EMPTY_LIST;

        List names = new ArrayList();

        for (int i = 0; i < size; i++)
            {
            Variable v = (Variable) list.get (i);

            names.add (v.getName());
            }

        return names;
        }

    /**
     * Returns a list of the instances of {@link Variable} that are in the current variables table.
     */
    @Override
    public List getVariables()
        {
        // A null date selects the current values.
        return getVariables ((Date) null);
        }

    /**
     * Returns a list of the instances of {@link Variable} that corresponds to the named 
     * {@link RiskFactorCurve}. An empty list is returned if the data source has no 
     * variables that could be traced back to a risk factor curve or no risk factor curves.
     * @param curveName - {@link RiskFactorCurve} name
     */
    @Override
    public List getVariables (String curveName)
        {
        // This looks the curve up against the current-date values.
        return getVariables (curveName, (Date) null);
        }

    /**
     * Returns a list of the instances of {@link Variable} that are in the current variables table.
     * Each of the variables are set with the value corresponding to the selected {@code date}.
     * 
     * @param date + a reference date (NULL for the current date)
     * value.
     */
    public List getVariables (Date date)
        {
        // Only pricing and volatility sources hold risk factor variables. For any other type this
        // throws before touching the caches.
        if (!isPricing() && !isVolatilities()) throw new UnsupportedOperationException();

        // A date that differs from _current, null included, drops the cached list and becomes the
        // new _current.
        if (date == null ? _current != null : !date.equals (_current))
            {
            _riskFactors = null;
            _current = date;
            }

        // The cached list is returned only when it belongs to the requested date.
        if (_riskFactors != null) return _riskFactors;

        // The name/value map is created lazily and is kept for the life of this object.
        _riskFactorValues = (_riskFactorValues == null ? new HashMap() : _riskFactorValues);

        // For example, null gives the key "CURRENT", and a date gives its Date.toString text.
        String key = (date == null ? "CURRENT" : String.valueOf (date));
        List values = (List) _riskFactorValues.get (key);

        Variable v;
        Object value;

        // A date seen before is rebuilt from its saved pairs: a fresh Variable is fetched from the
        // environment for each name and given the saved value. Names the environment does not know
        // are skipped.
        if (values != null)
            {
            _riskFactors = new ArrayList();

            int size = values.size();

            for (int i = 0; i < size; i++)
                {
                KeyValuePair pair = (KeyValuePair) values.get (i);

                try
                    {
                    v = getRiskFactorVariable ((String) pair.getKey());
                    value = pair.getValue();

                    if (value != null) v.setValues (new Object[] { value });

                    _riskFactors.add (v);
                    }

                catch (RiskException e)
                    {
                    }
                }
            }

        // The query runs when there were no saved pairs, or when rebuilding from them produced no
        // variables.
        if (_riskFactors == null || _riskFactors.isEmpty())
            {
            ResultSet rs = null;

            try
                {
                // The SQL depends on the type: volatility sources filter by _TYPE_, and pricing
                // sources filter by date when one is given.
                String sql = getVariablesSQL (getDataSetName(), date);

                rs = getResultSet (sql);
                // The result set is wrapped in the trimmed proxy before any value is read.
                rs = TrimmedResultSetProxy.newInstance (rs);

                // Only the first row is read. For example, a pricing source with no date and no
                // WHERE clause takes its values from whichever row comes back first.
                if (rs.next()) _riskFactors = getVariables (rs);

                int size = (_riskFactors != null ? _riskFactors.size() : 0);

                // Each variable's name and first value are saved, or null when it has no values,
                // so the next visit to this date can skip the query.
                values = new ArrayList();
                for (int i = 0; i < size; i++)
                    {
                    v = (RiskFactorVariable) _riskFactors.get (i);
                    Object[] o = v.getValues();

                    value = (o == null || o.length == 0 ? null : o[0]);

                    KeyValuePair pair = new KeyValuePair (v.getName(), value);
                    values.add (pair);
                    }

                _riskFactorValues.put (key, values);
                return _riskFactors;
                }

            catch (SQLException e)
                {
                // A query failure is printed and the method falls through to return an empty list.
                e.printStackTrace();
                }

            finally
                {
                if (rs != null)
                    {
                    try
                        {
                        // Closing the statement created in getResultSet also closes its result set
                        // under JDBC. Errors while closing are ignored.
                        rs.getStatement().close();
                        }

                    catch (SQLException e)
                        {
                        }

                    rs = null;
                    }
                }

            return Collections.EMPTY_LIST;
            }

        // Reached when the list was rebuilt from saved pairs.
        return _riskFactors;
        }

    public List getVariables (String curveName, Date date)
        {
        // The curve set is decided from the current-date variables, even when a different date is
        // requested.
        List curves = getRiskFactorCurves ();
        List variables = new ArrayList();

        int size = curves.size ();
        //Get the matching risk factor curve based to curveName
        RiskFactorCurve curve = null;
        // Curve names are compared ignoring case, and the first match wins.
        for (int i = 0; i < size; i++)
            {
            RiskFactorCurve c = (RiskFactorCurve) curves.get (i);
            String name = c.getName ();
            if (name.equalsIgnoreCase (curveName))
                {
                curve = c;
                break;
                }
            }
        //Get the components of risk factor curve
        if (curve != null)
            {
            RiskFactorCurve metadata = curve;
            List components = metadata.getCurveComponents ();
            size = (components != null ? components.size () : 0);
            for (int i = 0; i < size; i++)
                {
                String name = (String) components.get (i);
                // Each component is looked up for the requested date, and components missing from
                // that date's variables are left out. With no matching curve, the result is an
                // empty list.
                Variable v = getVariable (name, date);
                if (v != null)
                    variables.add (v);
                }
            }
        return variables;
        }

    @Override
    public Variable getVariable (String name)
        {
        return getVariable (name, null);
        }

    public Variable getVariable (String name, Date date)
        {
        // Requesting a date other than the cached one replaces the cached list. The saved
        // name/value pairs then avoid a second query when dates alternate.
        List variables = getVariables (date);
        int size = (variables != null ? variables.size() : 0);

        for (int i = 0; i < size; i++)
            {
            Variable v = (Variable) variables.get (i);

            // A linear scan comparing names ignoring case; name must not be null. With no match
            // the result is null.
            if (name.equalsIgnoreCase (v.getName())) return v;
            }

        return null;
        }

    public List getDates()
        {
        // A successful load, even one with no rows, is reused until setDataSetName clears it.
        if (_dates != null) return _dates;

        String datasetname = getDataSetName();
        // An empty list is returned for a missing data set name without caching anything, so
        // setting a name later still triggers a load.
        if (datasetname == null) return Collections.EMPTY_LIST;

        // Dates are added in the order the database returns them; the SELECT DISTINCT has no ORDER
        // BY.
        _dates = new ArrayList();
        ResultSet rs = null;

        try
            {
            String sql = getDatesSQL (datasetname);

            rs = getResultSet (sql);
            rs = TrimmedResultSetProxy.newInstance (rs);

            while (rs.next())
                _dates.add (rs.getDate (1));
            }

        catch (Exception e)
            {
            // Nothing is cached after a failure, so the next call queries again.
            e.printStackTrace();
            _dates = null;
            return Collections.EMPTY_LIST;
            }

        finally
            {
            if (rs != null)
                {
                try
                    {
                    // Closing the statement also releases its result set, and close errors are
                    // ignored.
                    rs.getStatement().close();
                    }

                catch (SQLException e)
                    {
                    }

                rs = null;
                }
            }

        return _dates;
        }

    protected RiskFactorVariable getRiskFactorVariable (String name) throws RiskException
        {
        Variables variables = getEnvironment().getVariables();
        // Any RiskException from the environment propagates to the caller. The cast requires the
        // named variable to be a RiskFactorVariable.
        RiskFactorVariable v = (RiskFactorVariable) variables.getVariable (name);

        return v;
        }

    protected List getVariables (ResultSet resultset) throws SQLException
        {
        ResultSetMetaData md = resultset.getMetaData();
        // These columns are row metadata, not risk factors, and they are never turned into
        // variables.
        final String[] omit = { "date", "_TYPE_", "_NAME_" };

        int ccount = md.getColumnCount();

        List list = new ArrayList();

        // JDBC columns are numbered from 1.
        for (int i = 1; i <= ccount; i++)
            {
            try
                {
                String name = md.getColumnName (i);

                if (!ArrayOp.contains (omit, name, true))
                    {
                    // Reads from the current row, so the caller must already have called next().
                    Object value = resultset.getObject (i);
                    // A name unknown to the environment throws RiskException. That column is
                    // skipped and the loop goes on.
                    Variable v = getRiskFactorVariable (name);

                    // A null value leaves the variable's existing values as they are.
                    if (value != null) v.setValues (new Object[] { value });

                    list.add (v);
                    }
                }

            catch (RiskException e)
                {
                }
            }

        return list;
        }

    protected String getDatesSQL (String datasetname) throws SQLException
        {
        try
            {
            Environment environment = getEnvironment();

            // A missing data set raises an SQLException carrying the data set name as its message.
            // An environment failure is rethrown unchecked.
            if (!environment.resultSetExists (datasetname)) throw new SQLException (datasetname);

            // The data set name is inserted into the SQL text as given.
            String sql = "SELECT DISTINCT date FROM " + datasetname;

            return sql;
            }

        catch (RiskException e)
            {
            throw new RuntimeException (e);
            }
        }

    protected String getVariablesSQL (String datasetname, Date date) throws SQLException
        {
        try
            {
            Environment environment = getEnvironment();

            if (!environment.resultSetExists (datasetname)) throw new SQLException (datasetname);

            String sql = "SELECT * FROM " + datasetname;
            String where = null;

            // Covariance sources read the COV rows. Volatility and correlation sources read the
            // STD rows.
            if (isVolatilities())
                {
                if (isMatrix())
                    where = "_TYPE_='COV'";
                else
                    where = "_TYPE_='STD'";
                }

            else
                if (isPricing() && date != null)
                    {
                    // The SAS date is truncated to a whole number before it is formatted for SQL;
                    // for example, 21915.75 becomes 21915.
                    double sasdate = SASDate.toSASDate (date);
                    String datepart = StringUtility.getStringFromNumberForSql ((int) sasdate);

                    where = "date =" + datepart;//converting(truncating after decimal point) sasdate to int to directly word with numbervalued(getstrfromnum) function
                    }

            // With no filter, for example a pricing source with a null date, every row is selected
            // and the caller uses the first one.
            if (where != null)
                sql = sql + " WHERE " + where;

            return sql;
            }

        catch (RiskException e)
            {
            throw new RuntimeException (e);
            }
        }

    public boolean isMatrix()
        {
        MarketDataSourceType mdsType = getTypeEnum();
        // Only COVARIANCE counts as a matrix. CORRELATION reads STD rows even though it is also
        // matrix-shaped.
        return mdsType.equals (MarketDataSourceType.COVARIANCE);
        }

    protected ResultSet getResultSet (String sql) throws SQLException
        {
        Environment environment = getEnvironment();
        // Each call opens a new Statement on the session's JDBC connection, and callers close it
        // through rs.getStatement().
        Connection connection = environment.getSession().getJDBCConnection();
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery (sql);

        return rs;
        }

    @Override
    protected String getSaveMacroName()
        {
        return "rdui_marketdata_save";
        }

    @Override
    protected void addMacroValues (StringBuffer macroCall)
        {
        // Base values come first, and then the market-specific arguments are appended. A full call
        // might end with ",type=X,interval=Y,seed=7,psd=VERIFIED,tolerance=1.0E-4".
        super.addMacroValues (macroCall);

        MarketDataSourceType mdsType = getTypeEnum();
        // _type must be set, because its SAS code translation is always appended.
        macroCall.append (",type=" + mdsType.getSASCodeTranslation());

        String intervalName = getIntervalForRiskEngine();
        // The interval argument is left out when no interval is set or the normalised name is
        // empty.
        if (!StringUtility.isNullOrEmpty (intervalName))
        	{
            macroCall.append (",interval=" + intervalName);
        	}
    
        // A seed is sent only for RAREEVENT sources, and only when one has been set.
        if(mdsType.equals (MarketDataSourceType.RAREEVENT))
            {
            Integer seed = getSeed();
            if(seed != null) 
                macroCall.append (",seed=" + seed);
            }

        // psd is sent only for covariance and correlation proxies.
        String psd = getPSDForRiskEngine();
        if (psd != null)
            macroCall.append (",psd=" + psd);

        // A tolerance is sent only when one is set and the type supports it.
        if (_tolerance != null)
	        {
	        //Get the tolerance
	        String tolerance = getToleranceForRiskEngine();
	        if (!StringUtility.isNullOrEmpty (tolerance))
	            macroCall.append (",tolerance=" + tolerance);
	        }
       
        }
    
    protected static MappedList getInputdsInfo (ISession session, String name) throws RiskException
        {
        // Loads one named source's details, and the handler appends the market-specific entries to
        // its list. The mapping matches loadMarketDetails, except that the tolerance is added as
        // an autoboxed double.
        return getDetailInfo (session, name, OBJECT_TYPE, DB_INDEX_TABLE, "RD_DS_MARKET", "MARKET", null,
                new HandleAdditionalDetailData()
                    {
                    @Override
                    public void handleData (ResultSet rs, MappedList mappedList) throws SQLException
                        {
                        
                        String marketDataType = rs.getString ("DATA_SET_TYPE");
                        MarketDataSourceType mdtEnum = MarketDataSourceType.lookup (marketDataType);
                        try
                            {
                            // The type's ID becomes the TYPE entry. Any failure here is printed
                            // and TYPE is left out, so newInstance later falls back to the base
                            // interface.
                            String mktData = (String) mdtEnum.getID();
                            mappedList.add ("TYPE", mktData);
                            }
                        catch(Exception e){
                            e.printStackTrace();
                        }

                        String interval = rs.getString ("INTERVAL");
                        interval = interval.trim();
                        
                        String align = rs.getString ("ALIGN");
                        align = align.trim();
                        
                        // The INTERVAL and ALIGN columns are combined into the older single-string
                        // interval format.
                        mappedList.add("INTERVAL", IntervalOldFormat.getOldIntervalFormat(interval, align));
                        if (hasTolerance (mdtEnum))
                            {
                            // A tolerance is read only for covariance and correlation types. SQL
                            // NULLs, non-numeric values and out-of-range values are dropped
                            // without an error.
                            Object tolerance = rs.getObject ("TOLERANCE");
                            if (!rs.wasNull())
                                {
                                if (tolerance != null && (tolerance instanceof Number))
                                    {
                                    double x = ((Number) tolerance).doubleValue();
                                    //Only keep a tolerance within the allowed range
                                    if (x >= MarketDataSource.TOLERANCE_MIN && x <= MarketDataSource.TOLERANCE_MAX)
                                        {
                                        mappedList.add ("TOLERANCE", x);
                                        }
                                    }
                                }
                            }

                        // getDouble returns 0 for an SQL NULL. A missing SEED therefore becomes 0,
                        // and a missing PSD_VERIFIED becomes 0.0, which fromMappedList reads as
                        // false.
                        Double seed = rs.getDouble ("SEED");
                        mappedList.add ("SEED", seed);
                        mappedList.add("PSDVERIFIED", rs.getDouble ("PSD_VERIFIED"));
                        
                        }
                    },
                ObjectType.OBJ_MKT_DS);
        }
    
    @Override
    public void setTypeEnum(MarketDataSourceType m) 
        {
        // Sets the type directly from the enum, without a string lookup.
        _type = m;
        
        }
  
    /**
     * Appends the market-specific entries for the current row of rs. getMarketDataSources calls it
     * once for each detail row.
     */
    protected static void loadMarketDetails (MappedList mappedList, ResultSet rs) throws SQLException
        {
        
        String marketDataType = rs.getString ("DATA_SET_TYPE");
        MarketDataSourceType mdtEnum = MarketDataSourceType.lookup (marketDataType);
        try
            {
            // On any failure, such as a type that does not resolve, the error is printed and no
            // TYPE entry is added, so newInstance falls back to MarketDataSource.class.
            String mktData = (String) mdtEnum.getID();
            mappedList.add ("TYPE", mktData);
            }
        catch(Exception e){
            e.printStackTrace();
        }

        String interval = rs.getString ("INTERVAL");
        interval = interval.trim();
        
        String align = rs.getString ("ALIGN");
        align = align.trim();
        
        // Both columns are trimmed before being combined into the older interval format.
        mappedList.add("INTERVAL", IntervalOldFormat.getOldIntervalFormat(interval, align));
        if (hasTolerance (mdtEnum))
            {
            // The value is kept only if it is non-null, numeric and within TOLERANCE_MIN to
            // TOLERANCE_MAX inclusive; otherwise no TOLERANCE entry is added.
            Object tolerance = rs.getObject ("TOLERANCE");
            if (!rs.wasNull())
                {
                if (tolerance != null && (tolerance instanceof Number))
                    {
                    double x = ((Number) tolerance).doubleValue();
                    //Only keep a tolerance within the allowed range
                    if (x >= MarketDataSource.TOLERANCE_MIN && x <= MarketDataSource.TOLERANCE_MAX)
                        {
                        mappedList.add ("TOLERANCE", Double.valueOf(x));
                        }
                    }
                }
            }

        // SQL NULLs read as 0 here. SEED becomes 0, and PSDVERIFIED 0.0 later reads as false.
        Double seed = rs.getDouble ("SEED");
        mappedList.add ("SEED", seed);
        mappedList.add("PSDVERIFIED", Double.valueOf(rs.getDouble ("PSD_VERIFIED")));
        }
    
    public static MarketDataSource[] getMarketDataSources (ISession iSession, String thisone) throws RiskException
        {
        // getBulkBasics fills objs with one base list per object name, and dblocs with the object
        // names held under each location.
        Map<String,MappedList> objs = new HashMap<String,MappedList>();

        Map<String,List<String>> dblocs = new HashMap<String,List<String>>();
        iSession.getRiskObjectUtil().getBulkBasics(objs, dblocs, iSession, thisone, DB_INDEX_TABLE, ObjectType.OBJ_MKT_DS);
        
        List<MarketDataSource> mktds = new ArrayList<MarketDataSource>();
        Iterator<String> dblocsi = dblocs.keySet().iterator();
        // One detail query runs per location, covering all of that location's names at once.
        while(dblocsi.hasNext())
            {
            String dblocName = dblocsi.next();
            StringBuffer sb = new StringBuffer();
            List<String> names = dblocs.get(dblocName);
            // Builds a quoted, comma-separated list. For example, names abc and O"k become
            // "ABC","O""K".
            for (int i = 0; i < names.size(); i++)
                {
                if(i != 0)
                    {
                    sb.append(","); 
                    }
                //names are matched in upper case; embedded quotes are doubled
                sb.append('"' + names.get(i).toUpperCase().trim().replace("\"", "\"\"") +'"');
                }

            // Matches rows whose MARKETDATA_NM is one of the quoted upper-case names.
            String whereclause = " MARKETDATA_NM in (" + sb + ") ";
            ResultSet rs2 = null;
            try
                {
                // The detail table is read from the location's library, as location.RD_DS_MARKET.
                rs2 = iSession.getUnformattedResultSet(dblocName + "." + DB_TABLE, whereclause);
                while(rs2.next())
                    {
                    // The trimmed stored name is the key into objs, so it must match a name
                    // returned by getBulkBasics.
                    String mname = rs2.getString ("MARKETDATA_NM").trim();
                    MappedList addToList = objs.get (mname);
                    MappedList propertiesList = (MappedList) addToList.get("PROPERTIES");
                    // Base fields and properties are filled first, then the market fields, so the
                    // list is complete before newInstance reads it.
                    processBaseResult(rs2, propertiesList, addToList, null, ObjectType.OBJ_MKT_DS, iSession);
                    loadMarketDetails(addToList, rs2);
                    // A null class makes newInstance choose the proxy interface from the TYPE
                    // entry just added.
                    mktds.add(newInstance(iSession, null, addToList));
                    }
                }
            catch(Exception e)
                {
                // A RiskException found behind the failure is rethrown as it is; anything else is
                // wrapped. Sources already built for other locations are discarded.
                RiskException re = RiskException.findRiskException (e);
                if (re != null)
                    throw re;
                throw new RiskException (e);
                
                }
            finally
                {
                // Close errors are ignored, so they cannot hide the outcome of the query.
                try{rs2.close();}catch(Exception w){};
                }
            }
        
        // The order follows the HashMap's iteration over locations, then row order within each
        // location, so no name order is guaranteed.
        MarketDataSource[] datasources = new MarketDataSource[mktds.size()];
        datasources = mktds.toArray(datasources);

        return datasources;
        }
    }
