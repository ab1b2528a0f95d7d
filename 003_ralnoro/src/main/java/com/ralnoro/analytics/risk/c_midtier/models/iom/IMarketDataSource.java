/*
 * Holds the stored settings of one market data set (name, type, data set or member or path,
 * interval, tolerance and PSD flag) and reads its columns, dates and risk factor values over JDBC.
 * Callers never get this object itself: newInstance wraps it in a dynamic proxy whose interface is
 * chosen from the type, and each proxy call is forwarded here by method name. Settings come in
 * through fromMappedList, usually from getInputdsInfo's database row, and go out through
 * toMappedList or the save macro arguments built in addMacroValues. The proxy is stored in _mds,
 * and the interface it implements decides which of interval, tolerance, PSD and column checks
 * apply. Query results are cached in fields that a new data set name or a different date clears.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.ListOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_midtier.util.KeyValuePair;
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
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ValidationException;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/********************************************************************************
 * The class represents a market data source object from Base SAS.
 *  <p><pre>
 *
 *   proc sql;
 *      create table TS as
 *	      select DATE 'July 21 2005 GMT' as datea format=DATE9.,
 *		         _TYPE_ format=$3.,
 *		         _NAME_ format=$8.,
 *		         USDCAD_Spot format=best12.,
 *		         FXRATE_USD_CAD format=best12.,
 *		         FXRATE_CAD_USD format=best12.,
 *		         rCAD1M format=best12.,
 *                etc...
 *
 *  proc iml;
 *      ddd="060jul2005"d;
 *      _TYPE_ = {'IND'};
 *      _NAME_ = {'SPX'};
 *      datea= ddd;
 *      CRPRICE=      x1 ;
 *      DELTA=        x2 ;
 *      DIVNPV=       x3;
 *      VEGA=         x4 ;
 *      BOND_PV=      x5;
 *      BOND_YLD=     x6 ;
 *      SL_RATE=      x7 ;
 *      SP_RATE=       .00757672 ;
 *      DIVYIELD=     x8 ;
 *      DIVVALUE=     x9 ;
 *      PR_STRIP=     x10 ;
 *      create DS.PRICES1 from [DATEA] [_TYPE_] [_NAME_] CRPRICE DELTA
 *          DIVNPV VEGA BOND_PV BOND_YLD SL_RATE SP_RATE DIVYIELD DIVVALUE
 *          PR_STRIP;
 *      append from [DATEA] [_TYPE_] [_NAME_] CRPRICE DELTA DIVNPV VEGA
 *          BOND_PV BOND_YLD SL_RATE SP_RATE DIVYIELD DIVVALUE PR_STRIP;
 * run;
 * </pre>
 ********************************************************************************/
public class IMarketDataSource extends IDataSource implements MarketDataSource {

	/**
	 * Index table name comes from the object type, and DB_TABLE names the detail table;
	 * getInputdsInfo passes both to getDetailInfo.
	 */
	public static final String DB_INDEX_TABLE = ObjectType.OBJ_MKT_DS.getTableName();
	public static final String DB_TABLE = "RD_DS_MARKET";


	/**
	 * Type string resolved through MarketDataSourceType.lookup; it picks the proxy interface in
	 * newInstance and decides the pricing, volatility and matrix behaviour below.
	 */
	private String _type;
	
	/**
	 * Parallel arrays with one entry per data set column, so entry i of each describes the same
	 * column; both are filled together on first use by setFieldNamesAndClasses.
	 */
	private String[] _fieldNames;
	private Class[] _fieldClasses;
	
	/**
	 * _class is the interface chosen for the proxy, and _mds is that proxy. Until newInstance
	 * assigns _mds, the instanceof checks in hasInterval, hasTolerance, hasPSD and validateType
	 * see null and treat every option as absent.
	 */
	private Class _class;
	private MarketDataSource _mds;
	
	/**
	 * Lazy caches. A null _hasRiskFactorCurves means not yet worked out, and _riskFactorCurveNames
	 * is filled in the same pass. _riskFactors holds the variables for the date in _current.
	 * _riskFactorValues maps "CURRENT" or a date string to name and value pairs, so later calls
	 * can rebuild variables without a query.
	 */
	private Boolean _hasRiskFactorCurves;
	private java.util.List _riskFactorCurveNames;
	private java.util.List _riskFactors;
	private java.util.Date _current;
	private java.util.List _dates;
	private java.util.Map _riskFactorValues;
	
	/**
	 * -1 marks the tolerance as unset; toMappedList and addMacroValues leave out any negative
	 * value.
	 */
	private Double _tolerance = -1d;
	private boolean _psdVerified;
	
	/**
	 * A null or empty interval reads back as "Weekday" through getInterval.
	 */
	private String _interval;
	
	
	/**
	 * Maps a market data source type to the interface the proxy will implement. Any type not
	 * listed falls back to MarketDataSource.class.
	 */
	public static Class getClass(String type) {
		
		// For example, a type that looks up to CHANGES gives ChangeScenariosDataSource.class; the
		// last else catches a known type with no interface of its own.
		MarketDataSourceType mdsType = MarketDataSourceType.lookup(type);
		if ( mdsType == null )
			return MarketDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.CHANGES) )
			return ChangeScenariosDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.CORRELATION) )
			return CorrelationDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.COVARIANCE) )
			return CovarianceMatrix.class;
		else if ( mdsType.equals(MarketDataSourceType.CURRENT) )
			return CurrentMarketDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.TRANSFORM) )
			return LinearTransformationMatrix.class;
		else if ( mdsType.equals(MarketDataSourceType.PARAMETERS) )
			return ParametersDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.SCENARIOS) )
			return ScenariosDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.TIMESERIES) )
			return TimeSeriesDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.VOLATILITY) )
			return VolatilityDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.SCENARIO) )
			return ScenarioDataSource.class;
		else if ( mdsType.equals(MarketDataSourceType.CHOLESKY) )
			return CholeskyRoot.class;
		else
			return MarketDataSource.class;
	}
	
	
	
	@Override
	protected String getIndexDBTableName() {
		return DB_INDEX_TABLE;
	}


	
	/**
	 * Loads the stored detail row for name and builds the proxy from it; a null or blank name
	 * returns null before any query.
	 */
	protected static MarketDataSource newInstance(ISession session, String name) throws RiskException {
		
		if ( name == null || name.trim().length() == 0 )
			return null;
		
		MappedList list = getInputdsInfo(session, name);
		try {
			MappedListUtils.toXML(list);
		} catch (Exception exception) {
		}
		// Passing a null class makes the three-argument overload take the interface from the
		// list's TYPE entry.
		return newInstance(session, null, list);
	}



	/**********************************************************
	 * New instance of MarketDataSource.
	 * @param session
	 * @param clazz
	 * @return
	 * @throws RiskException
	 **********************************************************/
	protected static MarketDataSource newInstance(ISession session, Class clazz) throws RiskException {
		// clazz must be non-null here, because with a null list the three-argument overload has no
		// entries to read a type from.
		return newInstance(session, clazz, null);
	}

	
	/**
	 * Builds the instance, chooses the interface, loads settings from the list, then creates the
	 * proxy. Any failure comes out as a RiskException.
	 */
	protected static MarketDataSource newInstance(ISession session, Class clazz, MappedList list) throws RiskException {

		try {
			IMarketDataSource imds = (IMarketDataSource) newInstance(session);
			if ( clazz == null ) {
				// An exact "TYPE" key wins. Otherwise the loop takes the first key equal to "TYPE"
				// ignoring case, so an entry "type" = "CURRENT" leads to
				// CurrentMarketDataSource.class.
				String type = list.containsKey("TYPE")?(String)list.get("TYPE"):null;
				for (int i=0,size=list.size(); type == null && i<size; i++) {
					MappedList.Entry entry = list.getEntry(i);
					type = ("TYPE".equalsIgnoreCase(entry.getKey()))?(String)entry.getValue():type;
				}
				clazz = getClass(type);
			}
			imds._class = clazz;

			// Settings load before the proxy exists, so _mds is still null while fromMappedList
			// runs.
			if ( list != null )	imds.fromMappedList(list);
			// The proxy implements only the chosen interface, uses MarketDataSource's class loader
			// and sends every call to _handler.
			MarketDataSource mds = (MarketDataSource) Proxy.newProxyInstance(
					MarketDataSource.class.getClassLoader(), new Class[] {clazz}, imds._handler);
			// Storing the proxy back lets the instanceof checks on _mds see the interface chosen
			// above.
			imds._mds = mds;
			return mds;
		} catch ( Exception e ) {
			// A RiskException is rethrown as is, and any other exception is wrapped in one.
			throw ( e instanceof RiskException )?(RiskException)e:new RiskException(e);
		}
	}


	/**
	 * Returns a bare instance with no proxy and no class set; callers cast it back to
	 * IMarketDataSource.
	 */
	protected static MarketDataSource newInstance(ISession session) {
		return new IMarketDataSource(session);
	}
	

	
	/**
	 * Interval settings apply only to covariance, correlation, time series and Cholesky sources.
	 */
	protected static boolean hasInterval(IMarketDataSource imds) {
		MarketDataSource mds = imds._mds;
		return ( mds instanceof CovarianceMatrix )
			|| ( mds instanceof CorrelationDataSource )
			|| ( mds instanceof TimeSeriesDataSource )
			|| ( mds instanceof CholeskyRoot )
			;
	}
	
	
	/**
	 * Tolerance, like the PSD flag below, applies only to covariance and correlation sources.
	 */
	protected static boolean hasTolerance(IMarketDataSource imds) {
		MarketDataSource mds = imds._mds;
		return ( mds instanceof CovarianceMatrix )
			|| ( mds instanceof CorrelationDataSource );
	}
	
	protected static boolean hasPSD(IMarketDataSource imds) {
		MarketDataSource mds = imds._mds;
		return ( mds instanceof CovarianceMatrix )
			|| ( mds instanceof CorrelationDataSource );
	}
	
	

	/**************************************************************************
	 * Constructor.
	 *
	 * @param session The session this market data source belongs to
	 **************************************************************************/
	protected IMarketDataSource(ISession session) {
		super(session);
	}

	
	/**
	 * Each proxy call goes to ClassOp.invoke with this object, the method's name and the call's
	 * arguments; the proxy and the Method's parameter types are not passed on, so dispatch here
	 * rests on the name and arguments alone.
	 */
	private InvocationHandler _handler = new InvocationHandler() {
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			return ClassOp.invoke(IMarketDataSource.this, method.getName(), args);
		} };

	/**
	 * Get and set the type of this market datasource.
     */
	public String getType() { return _type; }
	public void setType(String type) { _type = type; }

	
	public void setTolerance(Double tolerance) {
		_tolerance = tolerance;
	}

	public Double getTolerance() {
		return _tolerance;
	}
	
	public boolean isPSDVerified() {
		return _psdVerified;
	}

	public void setPSDVerified(boolean verified) {
		_psdVerified = verified;
	}
	
	/********************************************************
	 * Validate this market data source.
	 ********************************************************/
	@Override
	public void validate() throws RiskException {
		
		// determine if this object is valid
		String memberName = getMemberName();
		String path = getPath();
		String dataSetName = getDataSetName();

		// fetch resource bundle for loading errmsgs
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// compare member name and path name, throw if not valid
		if ( memberName != null && path != null && !memberName.equals(path) ) {
			// Reached only when member name and path are both set and differ; equal values pass.
			String errmsg = rb.getString(rbkey + "errmsg.dataSetXorPath");
			throw new ValidationException(errmsg);
		}

		// figure out the dataset used
		if ( path == null && !Names.isValidSASDataSetName(dataSetName) ) {
			// Checked only when there is no path. A null name uses the nullDataSetName message,
			// and any other invalid name uses badDataSetName with the name filled in as {0}.
			String template = (dataSetName != null)?
				rb.getString(rbkey + "errmsg.badDataSetName"):rb.getString(rbkey + "errmsg.nullDataSetName");
			Object[] args = {dataSetName};
			String errmsg = MessageFormat.format(template, args);
			throw new ValidationException(errmsg);
		}
	}
	
	
	
	/**
	 * Needs a non-null type first, then reads the data set's column metadata, which runs a query
	 * on the first call.
	 */
	public void validateType() throws RiskException {

		if ( _type == null )
			throw new MarketDataSourceValidationException(getRB().getString(getRBKEY() + "errmsg.nullType"));
		
		String[] fieldNames = getFieldNames();
		Class[] fieldClasses = getFieldClasses();
		
		// A missing column gives -1 and counts as absent. A present column counts only with the
		// expected class: String for _NAME_ and _TYPE_, Double for DATE.
		final int nameFieldIndex = ArrayOp.indexOf(fieldNames, "_NAME_", true);
		final int typeFieldIndex = ArrayOp.indexOf(fieldNames, "_TYPE_", true);
		final int dateFieldIndex = ArrayOp.indexOf(fieldNames, "DATE", true);

		final boolean hasNameField = (nameFieldIndex > -1)?ClassOp.isA(fieldClasses[nameFieldIndex], String.class):false;
		final boolean hasTypeField = (typeFieldIndex > -1)?ClassOp.isA(fieldClasses[typeFieldIndex], String.class):false;
		final boolean hasDateField = (dateFieldIndex > -1)?ClassOp.isA(fieldClasses[dateFieldIndex], Double.class):false;

		final ResourceBundle rb = getRB();
		final String rbkey = getRBKEY();
		// Covariance and correlation need _NAME_ and _TYPE_, time series needs DATE, and
		// volatility needs _TYPE_. Other interfaces pass once the type is non-null.
		if ( _mds instanceof CovarianceMatrix || _mds instanceof CorrelationDataSource ) {
			if ( !hasNameField )
				throw new MarketDataSourceValidationException(rb.getString(rbkey + "errmsg.noName"));
		
			if ( !hasTypeField )
				throw new MarketDataSourceValidationException(rb.getString(rbkey + "errmsg.noType"));
		} else if ( _mds instanceof TimeSeriesDataSource ) {
			if ( !hasDateField )
				throw new MarketDataSourceValidationException(rb.getString(rbkey + "errmsg.noDate"));					
		} else if ( _mds instanceof VolatilityDataSource ) {
			if ( !hasTypeField )
				throw new MarketDataSourceValidationException(rb.getString(rbkey + "errmsg.noType"));
		}		
	}
	

	/**
	 * The first call to this getter or getFieldClasses fills both arrays with one query, and later
	 * calls reuse them.
	 */
	public String[] getFieldNames() throws RiskException {
		if ( _fieldNames == null )
			setFieldNamesAndClasses();
		return _fieldNames;
	}

	public Class[] getFieldClasses() throws RiskException {
		if ( _fieldClasses == null )
			setFieldNamesAndClasses();
		return _fieldClasses;
	}
	
	
	@Override
	public String getObjectType() {
		return MarketDataSource.OBJECT_TYPE;
	}

	
	@Override
	public List getOtherNames() throws RiskException {
		Environment env = getEnvironment();
		String[] names = env.getMarketDataSourceNames();
		return (names != null)?Arrays.asList(names):null;
	}
	

	
	public String toString() { return getName(); }




	/**
	 * Reads the data set through the environment's unformatted result set and copies each column's
	 * name and class from the JDBCTableModel, with columns indexed from 0.
	 */
	private void setFieldNamesAndClasses() throws RiskException {

		Environment env = getEnvironment();
		String datasetname = getDataSetName();
		ResultSet resultset = env.getUnformattedResultSet(datasetname);
		JDBCTableModel model = new JDBCTableModel(resultset);
		int ccount = model.getColumnCount();

		_fieldNames = new String[ccount];
		_fieldClasses = new Class[ccount];
		for (int i=0; i<ccount; i++) {
			_fieldNames[i] = model.getColumnName(i);
			_fieldClasses[i] = model.getColumnClass(i);
		}
	}



	/**
	 * Blank path and member names are treated as null first. A path with no member name is written
	 * as MEMNAME and no DATASET entry is added; in every other case both MEMNAME and DATASET carry
	 * the data set name. Example: path "x" with member "" gives MEMNAME=x only.
	 */
	public void toMappedList(MappedList mlist) throws RiskException {
		
		String path = getPath();
		path = (path != null)?path.trim():null;
		path = (path != null && path.length() == 0)?null:path;
		String memberName = getMemberName();
		memberName = (memberName != null)?memberName.trim():null;
		memberName = (memberName != null && memberName.length() == 0)?null:memberName;
		if ( path != null && memberName == null ) {
			MappedListUtils.addString(mlist, "MEMNAME", path);
			path = null;
		} else {
			MappedListUtils.addString(mlist, "MEMNAME", getDataSetName());
			MappedListUtils.addString(mlist, "DATASET", getDataSetName());
		}
		
		// INTERVAL is added only for source types that carry an interval.
		String intervalName = getIntervalForRiskEngine();
		if ( intervalName != null ) {
			MappedListUtils.addString(mlist, "INTERVAL", intervalName);
		}

		MappedListUtils.addString(mlist, "NAME", getName());
		MappedListUtils.addString(mlist, "TYPE", getType());
		
		// Only a tolerance of zero or more is written, so the default -1 is left out.
		Double tol = getTolerance();
		if ( tol >= 0d ) {
			MappedListUtils.addNumber(mlist, "TOLERANCE", tol);
		}
	
		// PSDVERIFIED is written for every type, as a boolean.
		MappedListUtils.addBoolean(mlist, "PSDVERIFIED", isPSDVerified());
	}

	
	/**
	 * Returns null for types without an interval. Otherwise the name is parsed as an Interval with
	 * alignment off and replaced by its string form; if parsing fails, the name is returned as
	 * read.
	 */
	private String getIntervalForRiskEngine() {
		if ( hasInterval(this) ) {
			String intervalName = getInterval();
			if ( ! "".equals(intervalName) ) {
				try {
					com.ralnoro.analytics.ets.common.interval.Interval interval = new com.ralnoro.analytics.ets.common.interval.Interval(intervalName, true);
					interval.setAlignmentEnabled(false);
					intervalName = interval.toString();
				} catch (IntervalParsingException e) {
				}
				return intervalName;				
			}
		}
		return null;
	}
	
	/**
	 * Gives "VERIFIED" or "UNVERIFIED" for covariance and correlation sources, and null for
	 * others, so no psd argument is sent.
	 */
	private String getPSDForRiskEngine() {
		if ( hasPSD(this) ) {
			Boolean psd = isPSDVerified();
			if ( psd ) return "VERIFIED";
			else return "UNVERIFIED";				
		}
		return null;
	}
	
	/**
	 * Uses Double.toString, so 0.001 becomes "0.001". A negative tolerance or a type without a
	 * tolerance gives null.
	 */
	private String getToleranceForRiskEngine() {
		if ( hasTolerance(this) ) {
			Double d = getTolerance();
			if ( d >= 0 ) return d.toString();
		}
		return null;
	}
	
	

	/**
	 * Keys match exactly, except PROPERTIES, which ignores case; unknown keys are ignored. A blank
	 * MEMNAME, DATASET or INTERVAL is skipped, so any earlier value stays.
	 */
	protected void fromMappedList(MappedList mlist) {

		for (int i=0; i < mlist.size(); i++) {
			MappedList.Entry entry = mlist.getEntry(i);
			String name = (String)entry.getKey();
			Object value = entry.getValue();
			if ( "NAME".equals(name) ) {
				setName((String)value);
			} else if ( "TYPE".equals(name) ) {
				setType((String)value);
			} else if ( "MEMNAME".equals(name) ) {
				value = (value == null)?"":String.valueOf(value).trim();
				if ( ! "".equals(value) ) {
					setMemberName((String)value);
				}
			} else if ( "DATASET".equals(name) ) {
				value = (value == null)?"":String.valueOf(value).trim();
				if ( ! "".equals(value) ) {
					setDataSetName((String)value);
				}
			} else if ( "PROPERTIES".equalsIgnoreCase(name) ) {
				setPropertiesFromList((MappedList)value);
			} else if ( "INTERVAL".equals(name) ) {
				value = (value == null)?"":String.valueOf(value).trim();
				if ( ! "".equals(value) ) {
					// The interval is stored in its normalized string form. An unreadable one is
					// stored as "", which getInterval turns into "Weekday".
					String intervalName = (String)value;
					try {
						com.ralnoro.analytics.ets.common.interval.Interval interval = new com.ralnoro.analytics.ets.common.interval.Interval(intervalName, true);
						interval.setAlignmentEnabled(false);
						intervalName = interval.toString();
					} catch (IntervalParsingException e) {
						intervalName = "";	//no good reading from UI (use default)
					} catch (StringIndexOutOfBoundsException e) {
						intervalName = "";
					}
					setInterval(intervalName);
				}
			} else if ( "TOLERANCE".equals(name) ) {
				// The value must be a Double; getInputdsInfo adds one.
				Double d = (Double)value;
				setTolerance(d);
			} else if ( "PSDVERIFIED".equals(name) ) {
				// Accepts a Boolean, a String read by Boolean.valueOf, or a Number where only 1
				// counts as true, so 1.0 gives true and 0.0 gives false. A value of any other type
				// leaves the flag unchanged.
				Object psdValue = value;
				if ( psdValue instanceof Boolean )
					setPSDVerified((Boolean)psdValue);
				else if ( psdValue instanceof String)
					setPSDVerified(Boolean.valueOf((String)psdValue));
				else if ( psdValue instanceof Number )
					setPSDVerified(((Number)psdValue).intValue() == 1);
			}
		}
	}
	
	/**
	 * Falls back to "Weekday" when no interval has been set or an empty one was stored.
	 */
	public String getInterval() {
		return (_interval == null || "".equals(_interval))?"Weekday":_interval;
	}
	
	public void setInterval(String interval) {
		_interval = interval;
	}
	
	/**************************************************************************
	 * Two market data sources are equal when their names match, ignoring case.
	 *
	 * @param o Object to compare with.
	 **************************************************************************/
	public boolean equals(Object o) {

		if ( !(o instanceof MarketDataSource) )
			return false;

 		// Works against proxies as well, through getName. A source whose own name is null is never
 		// equal to anything, itself included.
 		MarketDataSource mds = (MarketDataSource)o;
 		String name = getName();
 		return ( name != null && name.equalsIgnoreCase(mds.getName()) );
	 }



	/**************************************************************************
	 * D52 object matching for unit tests.
	 *
	 * @param d52data Reference to the object placed in DBMS.
	 **************************************************************************/
	public String d52dataMatch(Object d52data) {

		// A mismatch message from the base class is returned first; otherwise only the type is
		// compared.
		String uresults = super.d52dataMatch(d52data);
		if ( uresults != null && ( uresults.length() != 0 ) )
			return uresults;

		MarketDataSource d52 = (MarketDataSource) d52data;
		StringBuffer results = new StringBuffer();
		d52cmpStr(d52.getType(), getType(), "type", results);
		return results.toString();
	}
	
	
	@Override
	public void setDataSetName(String dataSetName) {
		// A new data set invalidates the cached curve flag, the variables and the dates, so the
		// next call queries again.
		super.setDataSetName(dataSetName);
		_hasRiskFactorCurves = null;
		_riskFactors = null;
		_dates = null;
	}
	

	/**
	 * Pricing means CURRENT or TIMESERIES and volatilities means VOLATILITY, CORRELATION or
	 * COVARIANCE. A type in neither group makes hasRiskFactorCurves false and getVariables(Date)
	 * throw UnsupportedOperationException.
	 */
	public boolean isPricing() {
		MarketDataSourceType mdsType = MarketDataSourceType.lookup(getType());
		return ( mdsType.equals(MarketDataSourceType.CURRENT)      ||
				 mdsType.equals(MarketDataSourceType.TIMESERIES) );
	}
	

	public boolean isVolatilities() {
		MarketDataSourceType mdsType = MarketDataSourceType.lookup(getType());
		return ( mdsType.equals(MarketDataSourceType.VOLATILITY)  ||
				 mdsType.equals(MarketDataSourceType.CORRELATION) ||
				 mdsType.equals(MarketDataSourceType.COVARIANCE)  );
	}
	
	
	/* (non-Javadoc)
	 * @see MarketDataSource#hasRiskFactorCurves()
	 */
	public boolean hasRiskFactorCurves() {
		// The answer is cached after the first call. It is true when at least one environment
		// curve passes ListOp.contains(names, factors, true) against this source's variable names,
		// and false on a RiskException.
		if ( _hasRiskFactorCurves != null )
			return _hasRiskFactorCurves.booleanValue();
		 
		if ( !isPricing() && !isVolatilities() ) {
			_hasRiskFactorCurves = Boolean.FALSE;
			return _hasRiskFactorCurves.booleanValue();
		}

		_riskFactorCurveNames = new ArrayList();
		// Goes through getVariables(null), which can run a query and resets _current to null.
		java.util.List names = getVariableNames();
		
		try {

			Variables variables = (Variables) getEnvironment().getVariables();
			java.util.List curves = variables.getRiskFactorCurves();

			final int size = (curves != null)?curves.size():0;
			for (int i=0; i<size; i++) {
				RiskFactorCurve curve = (RiskFactorCurve) curves.get(i);
				RiskFactorCurve metadata = curve;
				java.util.List factors = metadata.getCurveComponents();
				if ( ListOp.contains(names, factors, true) )
					_riskFactorCurveNames.add(metadata.getName());
			}

			_hasRiskFactorCurves = (_riskFactorCurveNames.size() > 0)?Boolean.TRUE:Boolean.FALSE;

		} catch ( RiskException e ) {
			_hasRiskFactorCurves = Boolean.FALSE;
		}

		return _hasRiskFactorCurves.booleanValue();
	}
	
	

	/* (non-Javadoc)
	 * @see MarketDataSource#getRiskFactorCurveNames()
	 */
	public java.util.List getRiskFactorCurveNames() {
		// Returns the list held in the field, the one filled by hasRiskFactorCurves.
		if ( hasRiskFactorCurves() ) {
			return _riskFactorCurveNames;
		}
		return java.util.Collections.EMPTY_LIST;
	}

	
	
	/* (non-Javadoc)
	 * @see MarketDataSource#getRiskFactorCurves()
	 */
	public java.util.List getRiskFactorCurves() {
		
		// Resolves each cached curve name through the environment's variables. A RiskException on
		// any name turns the whole result into the empty list.
		if ( hasRiskFactorCurves() ) {
			try {
				Variables variables = (Variables)getEnvironment().getVariables();
				java.util.List names = getRiskFactorCurveNames();
				java.util.List curves = new ArrayList();
				for (int i=0,size=(names != null)?names.size():0; i<size; i++) {
					String name = (String)names.get(i);
					Variable curve = variables.getVariable(name);
					curves.add(curve);
				}
				return curves;
			} catch (RiskException e) {
			}
		}
		return java.util.Collections.EMPTY_LIST;
	}

	
	/* (non-Javadoc)
	 * @see MarketDataSource#getVariableNames()
	 */
	public java.util.List getVariableNames() {
		
		// An empty or null variable list gives the empty list without building a new one.
		java.util.List list = getVariables();
		int size = (list != null)?list.size():0;
		if ( size == 0 )
			return java.util.Collections.EMPTY_LIST;

		java.util.List names = new ArrayList();
		for (int i=0; i<size; i++) {
			Variable v = (Variable)list.get(i);
			names.add(v.getName());
		}
		return names;		
	}


	
	
	/* (non-Javadoc)
	 * @see MarketDataSource#getVariables()
	 */
	public java.util.List getVariables() {
		return getVariables((java.util.Date) null);
	}
	

	
	/* (non-Javadoc)
	 * @see MarketDataSource#getVariables(java.lang.String)
	 */
	public java.util.List getVariables(String curveName) {
		return getVariables(curveName, (java.util.Date) null);
	}
	
	

	/* (non-Javadoc)
	 * @see MarketDataSource#getVariables(java.util.Date)
	 */
	public java.util.List getVariables(java.util.Date date) {

		// Lookup order: the _riskFactors cache for the current date, then the name and value pairs
		// stored under this date's key, then a query on the data set.
		if ( !isPricing() && !isVolatilities() )
			throw new UnsupportedOperationException();

		// A date that differs from _current, null included, drops the cached list and becomes
		// the new _current.
		if ( (date == null)?(_current != null):!date.equals(_current) ) {
			_riskFactors = null;
			_current = date;
		}
		
		if ( _riskFactors != null )
			return _riskFactors;
		
		_riskFactorValues = (_riskFactorValues == null)?new java.util.HashMap():_riskFactorValues;
		// The key is "CURRENT" for a null date and Date.toString for any other date.
		String key = (date == null)?"CURRENT":String.valueOf(date);
		final java.util.List values = (java.util.List)_riskFactorValues.get(key);
		
		// Rebuilds from the stored pairs. Each variable is fetched again from the environment and
		// given the stored value, and names the environment rejects are skipped.
		if ( values != null ) {
			_riskFactors = new ArrayList();
			for (int i=0,size=values.size(); i<size; i++) {
				KeyValuePair pair = (KeyValuePair)values.get(i);
				try {
					Variable v = getRiskFactorVariable((String)pair.getKey());
					Object value = pair.getValue();
					if ( value != null )
						v.setValues(new Object[] { value });
					_riskFactors.add(v);
				} catch (RiskException e) {
					// do nothing
				}
			}
		}
		
		// If the rebuild gives an empty list, the code falls through to the query.
		if ( _riskFactors != null && !_riskFactors.isEmpty() )
			return _riskFactors;
		
		ResultSet rs = null;
		try {
			// Only the first row is read, and each column not left out becomes a variable holding
			// that row's value. With no row, _riskFactors stays as it was.
			String sql = getVariablesSQL(getDataSetName(), date);
			rs = getResultSet(sql);
			rs = com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy.newInstance(rs);
			if ( rs.next() ) {
				_riskFactors = getVariables(rs);
			}
			
			// The first value of each variable is saved as a name and value pair under key, so the
			// next call for this date can skip the query.
			int size = (_riskFactors != null)?_riskFactors.size():0;
			java.util.List list = new ArrayList();
			for (int i=0; i<size; i++) {
				Variable v = (RiskFactorVariable)_riskFactors.get(i);
				Object[] o = v.getValues();
				Object value = (o != null && o.length != 0)?o[0]:null;
				KeyValuePair pair = new KeyValuePair(v.getName(), value);
				list.add(pair);
			}
			_riskFactorValues.put(key, list);
			
			return _riskFactors;
			
      } catch ( SQLException e ) {
    	  // The stack trace is printed, nothing is stored under key, and the method ends with the
    	  // empty list below.
    	  e.printStackTrace();
      } finally {
    	  // Closes the Statement that produced rs; under JDBC, closing a Statement also closes its
    	  // current ResultSet.
    	  if ( rs != null ) {
    		  try {
			rs.getStatement().close();
		} catch (SQLException e) {}
    		  rs = null;
    	  }
      }
      return java.util.Collections.EMPTY_LIST;
	}
	
	
	
	/* (non-Javadoc)
	 * @see MarketDataSource#getVariables(java.lang.String, java.util.Date)
	 */
	public java.util.List getVariables(String curveName, java.util.Date date) {
		

		// The curve is matched ignoring case, and each of its components is looked up for the
		// date. Components not found are skipped, and an unknown curve name gives an empty list.
		java.util.List curves = getRiskFactorCurves();
		java.util.List variables = new ArrayList();
		
		RiskFactorCurve curve = null;
		for (int i=0,size=curves.size(); i<size; i++) {
			RiskFactorCurve c = (RiskFactorCurve)curves.get(i);
			String name = c.getName();
			if ( name.equalsIgnoreCase(curveName) ) {
				curve = c;
				break;
			}
		}
		
		if ( curve != null ) {
			RiskFactorCurve metadata = curve;
			java.util.List components = metadata.getCurveComponents();
			for (int i=0,size=(components != null)?components.size():0; i<size; i++) {
				String name = (String)components.get(i);
				Variable v = getVariable(name, date);
				if ( v != null )
					variables.add(v);
			}
		}
		return variables;
	}

	
	public Variable getVariable(String name) {
		return getVariable(name, null);
	}
	
	
	/**
	 * Case-insensitive linear search over getVariables(date), returning null when no name matches.
	 * The call throws UnsupportedOperationException for types that are neither pricing nor
	 * volatilities.
	 */
	public Variable getVariable(String name, java.util.Date date) {
		java.util.List variables = getVariables(date);
		for (int i=0, size=(variables != null)?variables.size():0; i<size; i++) {
			Variable v = (Variable)variables.get(i);
			if ( name.equalsIgnoreCase(v.getName()) )
				return v;
		}
		return null;
	}

	
	
	/**
	 * Dates are cached after the first successful read. A null data set name returns the empty
	 * list without caching.
	 */
	public java.util.List getDates() {
		if ( _dates != null )
			return _dates;
		
		String datasetname = getDataSetName();
		if ( datasetname == null )
			return java.util.Collections.EMPTY_LIST;
			
		// _dates is assigned before the query runs. After a failure it is cleared again, so the
		// next call queries anew.
		_dates = new ArrayList();
		
		ResultSet rs = null;
		try {
		String sql = getDatesSQL(datasetname);
		rs = getResultSet(sql);
		rs = com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy.newInstance(rs);
		// Column 1 is the single column of the SELECT DISTINCT date query.
		while ( rs.next() )
			_dates.add(rs.getDate(1));

		} catch ( Exception e ) {
			e.printStackTrace();
			_dates = null;
			return java.util.Collections.EMPTY_LIST;
		} finally {
	    	  if ( rs != null ) {
	    		  try {
					rs.getStatement().close();
				} catch (SQLException e) {}
	    		  rs = null;
	    	  }
		}
		return _dates;
	}
	
		/**
		 * Looks the name up in the environment's variables and casts the result; a name the
		 * environment does not know throws RiskException.
		 */
		protected RiskFactorVariable getRiskFactorVariable(String name) throws RiskException {
			Variables variables = (Variables)getEnvironment().getVariables();
			RiskFactorVariable v = (RiskFactorVariable) variables.getVariable(name);
			return v;	
		}
	


	/**
	 * Reads only the row the cursor is on, with columns numbered from 1. The date, _TYPE_ and
	 * _NAME_ columns are left out through ArrayOp.contains with true.
	 */
	protected java.util.List getVariables(ResultSet resultset) throws SQLException {
		
		final java.sql.ResultSetMetaData md = resultset.getMetaData();
		final String[] omit = {"date", "_TYPE_", "_NAME_"};
		final int ccount = md.getColumnCount();
		java.util.List list = new ArrayList();

		for (int i=1; i<=ccount; i++) {
		try {
			String name = md.getColumnName(i);
			if ( ArrayOp.contains(omit, name, true) )
				continue;				
			Object value = resultset.getObject(i);
			// A name unknown to the environment throws RiskException. That column is skipped and
			// the loop goes on.
			Variable v = getRiskFactorVariable(name);
			if ( value != null )
				v.setValues(new Object[] { value });
			list.add(v);
		} catch (RiskException e) {
		}
		}
		return list;
	}
	
	
	/**
	 * A data set the environment does not report as existing becomes an SQLException carrying its
	 * name, and a RiskException from the environment is rethrown unchecked. The name is joined
	 * into the SQL unchanged.
	 */
	protected String getDatesSQL(String datasetname) throws SQLException {
		try {
		Environment environment = getEnvironment();
		if ( !environment.resultSetExists(datasetname) )
			throw new SQLException(datasetname);
		String sql = "SELECT DISTINCT date FROM "+datasetname;
		return sql;
		} catch ( RiskException e ) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the query from the type. Covariance reads rows with _TYPE_='COV', and volatility and
	 * correlation read _TYPE_='STD'. Pricing with a date reads rows where date equals the SAS day
	 * number cast to int, and pricing with no date reads every row.
	 */
	protected String getVariablesSQL(String datasetname, java.util.Date date) throws SQLException {

		try {
		Environment environment = getEnvironment();
		if ( !environment.resultSetExists(datasetname) )
			throw new SQLException(datasetname);

		String sql = "SELECT * FROM "+datasetname;
		String where = null;

		if ( isVolatilities() ) {
			if ( isMatrix() )
				where = "_TYPE_='COV'";
			else
				where = "_TYPE_='STD'";			
		} else if ( isPricing() && date != null ) {
			double sasdate = SASDate.toSASDate(date);
			String datepart = StringUtility.getStringFromNumberForSql((int)sasdate);
			where = "date ="+datepart;
		}
		
		if ( where != null )
			sql = sql + " WHERE "+where;

		return sql;
		
		} catch ( RiskException e ) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Only the COVARIANCE type counts as a matrix; this picks the 'COV' filter in getVariablesSQL.
	 */
	public boolean isMatrix() {
		MarketDataSourceType mdsType = MarketDataSourceType.lookup(getType());
		return ( mdsType.equals(MarketDataSourceType.COVARIANCE) );
	}	

	
	/**
	 * Opens a new Statement on the session's JDBC connection for each call. Callers close it
	 * through rs.getStatement().close() in their finally blocks.
	 */
	protected ResultSet getResultSet(String sql) throws SQLException {
		try {
			Environment environment = getEnvironment();
			Connection connection = environment.getSession().getJDBCConnection();
			Statement statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(sql);
			return rs;
		} catch ( RiskException e ) {
			throw new RuntimeException(e);
		}
	}
	
	
	
	/**
	 * Get the name of the SAVE macro used to write out this object to the DBMS.
	 */
	protected String getSaveMacroName() {
		return "rdui_marketdata_save";
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IDataSource#addMacroValues(java.lang.StringBuffer)
	 */
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		MarketDataSourceType mdsType = MarketDataSourceType.lookup(getType());
		macroCall.append(","+"type="+mdsType.getSASCodeTranslation());
		
		String intervalName = getIntervalForRiskEngine();
		if ( intervalName != null ) {
			macroCall.append(",interval="+intervalName);
		}
		String psd = getPSDForRiskEngine();
		if ( psd != null ) {
			macroCall.append(",psd="+psd);
		}
		String tolerance = getToleranceForRiskEngine();
		if ( tolerance != null ) {
			macroCall.append(",tolerance="+tolerance);
		}
	}

	
	/**
	 * Reads the stored row for name as object kind "MARKET". The callback adds the type ID, the
	 * interval in the old format built from INTERVAL and ALIGN, the tolerance unless it is NULL,
	 * and the PSD flag as a Double.
	 */
	protected static MappedList getInputdsInfo(ISession session, String name) throws RiskException {
		return getDetailInfo(
				session, 
				name, 
				OBJECT_TYPE,
				DB_INDEX_TABLE,
				DB_TABLE,
				"MARKET",
				null,
				new HandleAdditionalDetailData() {

					public void handleData(ResultSet rs, MappedList mappedList)	throws SQLException {
						String marketDataType= rs.getString("DATA_SET_TYPE");
						try {
							// If the type lookup fails, the error is printed and no TYPE entry is
							// added, so the proxy's interface is then chosen with a null type.
							String mktData = (String)MarketDataSourceType.lookup(marketDataType).getID();
							mappedList.add("TYPE",mktData);
						} catch(Exception e) {
							System.err.println("Could not find market type ="+marketDataType);
							e.printStackTrace();
						}
						
						String interval = rs.getString("INTERVAL");
						String align = rs.getString("ALIGN");
						mappedList.add("INTERVAL",IAnalysisDBPull.getOldIntervalFormat(interval,align));
						
						// getDouble returns 0 for a SQL NULL, so a NULL tolerance is left out
						// and the default stays unset.
						Double tolerance = new Double(rs.getDouble("TOLERANCE"));
						if ( !rs.wasNull() )
							mappedList.add("TOLERANCE",tolerance);
						
						// getDouble gives 0 for a NULL PSD_VERIFIED, and fromMappedList treats any
						// Number other than 1 as unverified.
						Double psd = new Double(rs.getDouble("PSD_VERIFIED"));
						mappedList.add("PSDVERIFIED",psd);
					}
				},
				ObjectType.OBJ_MKT_DS
				);
	}
	

}
