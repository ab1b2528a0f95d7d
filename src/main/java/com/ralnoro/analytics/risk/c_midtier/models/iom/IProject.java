/*
 * Holds the settings of one risk project and moves them between three forms: a MappedList of keyed
 * entries, rows of the project tables, and a text of comma-separated key=value pairs appended for
 * saving. getProjectInfo pulls the project row and its child tables into a MappedList,
 * fromMappedList turns that list into fields and cash flow buckets, and toMappedList writes the
 * fields back under the same keys. newInstance ties the loading together and keeps each built
 * project in the session environment's project cache under its name. The name lists (analyses,
 * models, filters, methods, reports and others) are edited through add/remove pairs and handed out
 * as arrays that are null when empty. Flags telling which kinds of analysis the project holds are
 * computed lazily through the environment and cleared whenever the analysis names change.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysisDBPull;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowBucket;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CorrelatedAggregation;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.OutputOptions;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectException;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Project object of the middle tier: besides the project settings it keeps its own cache of
 * analysis-kind flags and a lazily built output options object, so callers should go through the
 * getters rather than the fields.
 */
public class IProject
  extends IRiskObject
  implements Project
{
  /**
   * Each error text is looked up as RB.getString(RBKEY + "errmsg.<key>"), so a new message needs a
   * bundle entry under this prefix; a missing key makes ResourceBundle.getString throw
   * MissingResourceException instead of the ProjectException.
   */
  protected static final ResourceBundle RB =
    ResourceManager.getResourceBundle( IProject.class );

  protected static final String RBKEY =
    ResourceManager.getResourcePrefix( IProject.class );

  /**
   * Index table for projects: getIndexDBTableName returns it and getProjectInfo passes it to
   * createDBPullMappedList when building the pulled list.
   */
  public static final String DB_INDEX_TABLE =
    ObjectType.OBJ_PROJECT.getTableName();

  /**
   * Set by fromMappedList from the OPTIONS sub-list or rebuilt by setProjectOptions; toMappedList
   * dereferences it without a null check, while addMacroValues skips it when null.
   */
  protected IRiskOptions _riskOptions;

  /**
   * Filled on the first getTraceOptions call and returned unchanged afterwards.
   */
  protected TraceOptions _traceOptions;

  /**
   * Read from NETSET, TRADETIME and VALUETYPE, where any nonzero number counts as true, and
   * written back by toMappedList as 1.0 or 0.0.
   */
  protected boolean _nettingSet;
  protected boolean _valueType;
  protected boolean _tradeTime;
  /**
   * Only the value 1 is rendered as COMPLETE by getNettingSetTypeStr; every other value, including
   * the default 0, is rendered as SIMPLE.
   */
  protected int     _nettingSetType;

  /**
   * fromMappedList always leaves a date here, falling back to the current time when DFLTDATE is
   * missing or NaN; setRunDate can still store null.
   */
  protected Date _runDate;

  protected String _crossClassificationName;

  /**
   * Created on demand by getIOutputOptions, so read it through that method; the field itself stays
   * null until the first access.
   */
  protected IOutputOptions _outputOptions;

  protected String _portfolioStatisticsName;
  protected String _currencyCode;

  /**
   * Each name list stays null until the first add or load, and getNameListFromMappedList returns
   * null instead of an empty list, so every reader checks for null; the public getters copy the
   * contents into an array that is null when there are no names.
   */
  protected List _analysisNames;
  protected List _marketDataSourceNames;
  /**
   * Copy of the model names as loaded by fromMappedList; setModelNames, addModelName and
   * removeModelName change only _modelNames and leave this copy as it was.
   */
  protected List _origmodelNames;
  protected List _modelNames;
  protected List _portfolioFilterNames;
  protected List _projectMethodNames;
  protected List _postVaRMethodNames;
  protected List _postPriceMethodNames;
  protected List _tradeMethodNames;
  protected List _reportNames;
  protected List _transformationSetNames;
  protected List _portfolioFileNames;

  /**
   * Set only as a side effect of getNameListFromMappedList for TRANSFILES; it decides whether
   * addPortfolioFileName keeps one name or many and whether toMappedList writes TRANSFILES or the
   * single TRANSFILE.
   */
  protected boolean _hasMultiplePortfolioFileNameSupport;

  /**
   * Asset-liability flag; on load only an ALTYPE of exactly 1.0 sets it, and it is written back as
   * 1.0 or 0.0.
   */
  protected boolean _altype;

  /**
   * Distribution code as rendered by getCashFlowDistributionTypeStr: 0 BACKWARD, 1 FORWARD, 2
   * PRORATE and any other value RATIO(_cfDistRatio); the constructor starts it at 1.
   */
  protected int    _cfDist;
  protected double _cfDistRatio;
  /**
   * Starts at 0 as a field default, becomes 10000 when the CFMAXSIZE lookup throws, and is always
   * emitted as cfmax by addMacroValues, even when 0.
   */
  protected long   _cfmaxsize;

  /**
   * Tri-state caches: null means not yet computed; checkAnalyses sets all four to TRUE or FALSE,
   * and setAnalysisNames, addAnalysisName and removeAnalysisName set all four back to null.
   */
  protected Boolean _hasCashFlowAnalyis;
  protected Boolean _hasPortfolioOptimizationAnalyis;
  protected Boolean _hasDynamicCovarianceSimulationAnalyis;
  protected Boolean _hasMonteCarloSimulationAnalyis;

  /**
   * Null means no correlated aggregation; otherwise its type (1, 2 or 3) selects which related
   * keys fromMappedList reads and toMappedList writes.
   */
  protected CorrelatedAggregation _correlatedAggregation;

  /**
   * Created in the constructor and only cleared, never replaced, by setCashFlowBuckets, so the
   * bucket methods use it without a null check.
   */
  protected List _buckets;

  /**
   * Passes a null list so that the project is pulled from the database only when the cache has no
   * entry for the name.
   */
  protected static IProject newInstance( ISession session,
                                         String name )
    throws RiskException
  {
    return newInstance( session, name, (MappedList) null );
  }

  /**
   * Looks in the environment's project cache first; on a hit the cached project is returned and
   * any list passed in is ignored. On a miss the list, or a fresh database pull when it is null,
   * is loaded into a new project that is then cached. The cache is a Hashtable keyed by the exact
   * name, so "Proj" and "PROJ" are separate entries and a null name makes Hashtable.get throw
   * NullPointerException.
   */
  protected static IProject newInstance( ISession   session,
                                         String   name,
                                         MappedList list )
    throws RiskException
  {
    Hashtable projCache =
      session.getCurrentEnvironment().getProjectCache();

    Project p = (Project) projCache.get( name );
    if (p != null) {
      return (IProject) p;
    }

    if (list == null) {
      list = getProjectInfo( session, name );
    }

    IProject project = new IProject( session );
    // The project is filled before it goes into the cache, so if fromMappedList throws, nothing
    // half-built is stored under the name.
    project.fromMappedList( list );
    projCache.put(name, project);
    return project;
  }

   /**
    * Pulls only the REPORTS child rows and copies them into an array. It returns null when the
    * pulled list is empty or REPORTS is absent or not a MappedList; a REPORTS list with no rows
    * yields an empty array, not null. Each element is cast to String.
    */
   protected static String[] getReportNames( ISession session,
                                         String   name )
    throws RiskException 
  {
     MappedList list = getProjectReportNamesInfo( session, name );  
     MappedList l = null; 
     if( list != null && list.size() > 0 ){
        try{          
            // An IndexOutOfBoundsException from the lookup is treated like a missing entry by
            // leaving l null.
            MappedList.Entry entry = list.getEntry("REPORTS");
            if( entry.getValue()instanceof MappedList )
                l = (MappedList) entry.getValue();            }
        catch(IndexOutOfBoundsException e){
              l = null;
        } 
        if( l != null ){  
          int n = l.size();
          String [] repnames = new String[n];
          for( int i = 0; i < n; i++ ){
            repnames[i] = (String) l.get(i);
          }
          return repnames;
        }
    }
 return null; 
  }

  /**
   * Builds an empty project with constructor defaults; unlike the named overloads it neither reads
   * nor fills the project cache.
   */
  protected static IProject newInstance( ISession session )
    throws RiskException
  {
    IProject project = new IProject( session );
    return project;
  }

  /**
   * Defaults: FORWARD distribution (1), ratio 0.0 and an empty bucket list; the numeric fields not
   * set here keep Java defaults until fromMappedList runs.
   */
  protected IProject( ISession session )
  {
    super( session );
    _cfDist = 1;
    _cfDistRatio=0.0d;
    _buckets = new ArrayList();
  }

  protected String getIndexDBTableName()
  {
    return ( DB_INDEX_TABLE );
  }

  /**
   * Runs the inherited checks before the name check, so a failure in super.validate is the one
   * reported.
   */
  public void validate()
    throws RiskException
  {
    super.validate();
    validateName();
  }

  public boolean saveViaFile()  { return ( true ); }

  public String getSaveMacroName()
  {
    return ( "rdui_project_save" );
  }

  /**
   * Appends ",\nkey=value" pairs after the inherited ones; name lists become space-separated names
   * in parentheses and a part that is null or empty is left out. For example, analyses [VAR1, CF1]
   * add ",\nanalysis_list=(VAR1 CF1)". Only cfmax is appended unconditionally, and the output
   * options object is created here if it did not exist yet.
   */
  protected void addMacroValues( StringBuffer macroCall )
  {
    super.addMacroValues( macroCall );

    String str;


    // Only the first portfolio file name is written, also when several names are held.
    String[] portfolioNames = getPortfolioFileNames();
    if( portfolioNames != null &&
        portfolioNames.length > 0){
      macroCall.append(",\nportfolio_name="+portfolioNames[0]);
    }

    // altype is written only when true; a false value adds nothing.
    if(_altype)
      macroCall.append(",\naltype=Y");


    str = nameListToString( _analysisNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nanalysis_list=("+str+")");

    if (_tradeTime)
     macroCall.append(",\ntradetime=ALLIMMEDIATE");

    // valuetype, cfbucket_list and cfdist depend on having at least one bucket; with no buckets
    // none of them is written, even when _valueType is set.
    if(_buckets != null && !_buckets.isEmpty())
    {
      if( _valueType )
        macroCall.append(",\nvaluetype=VALUE");

      CashFlowBucket []cfbs = getCashFlowBuckets();
      str = "";
      // Each bucket renders as type(grid(start)) and buckets are joined by ", "; a maturity bucket
      // on time grid TG1 gives "maturity(TG1(<start type text>))".
      for(int i=0; i < cfbs.length; i++)
      {
        if( i > 0 ) str += ", ";
        str += cfbs[i].getCashFlowType();
        str += "("+cfbs[i].getTimeGridName()+
               "("+cfbs[i].getStartTypeStr()+"))";
      }

      if( str.length() > 0 )
        macroCall.append(",\ncfbucket_list=("+str+")");

      // getCashFlowDistributionTypeStr returns one of four non-empty forms, so cfdist is written
      // whenever buckets exist.
      String cfdist = getCashFlowDistributionTypeStr();
      if(!StringUtility.isNullOrEmpty(cfdist))
        macroCall.append(",\ncfdist="+cfdist);

    }

    macroCall.append(",\ncfmax="+_cfmaxsize);

    // The aggregation writes its own text, which is wrapped as corr_aggr=(...) and dropped when it
    // trims to nothing.
    if( _correlatedAggregation != null ){
     str = _correlatedAggregation.toSaveString();
     if( !str.trim().equals("") )
       macroCall.append(",\ncorr_aggr=("+str+")");
    }


    if (!StringUtility.isNullOrEmpty(_crossClassificationName))
      macroCall.append(",\ncrossclass="+_crossClassificationName);

    if (!StringUtility.isNullOrEmpty(_currencyCode))
      macroCall.append(",\ncurrency="+_currencyCode);

    str = nameListToString( _marketDataSourceNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\ndata_list=("+str+")");

    str = nameListToString( _portfolioFilterNames );
    if( !StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nfilter_list=("+str+")");

    str = nameListToString( _modelNames );
    if( !StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nmodel_list=("+str+")");

    // getNettingSetTypeStr always gives COMPLETE or SIMPLE, so netsets is written whenever the
    // netting flag is on.
    if (_nettingSet){
      String nettStr = getNettingSetTypeStr();
      if (!StringUtility.isNullOrEmpty(nettStr))
      macroCall.append(",\nnetsets=("+getNettingSetTypeStr()+")");
    }

    if (_riskOptions != null){
      str = _riskOptions.toSaveString();
      if (!StringUtility.isNullOrEmpty(str))
        macroCall.append(",\noption_list=("+str+")");
    }

    getIOutputOptions().addMacroValues( macroCall );

    str = nameListToString( _projectMethodNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nproject_list=("+str+")");

    str = nameListToString( _postVaRMethodNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\npostvar_list=("+str+")");

    str = nameListToString( _postPriceMethodNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\npostprice_list=("+str+")");

    str = nameListToString( _tradeMethodNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\ntrade_list=("+str+")");

    str = nameListToString( _reportNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nreport_list=("+str+")");

    str = nameListToString( _transformationSetNames );
    if (!StringUtility.isNullOrEmpty(str))
      macroCall.append(",\nrftrans_list=("+str+")");

    // The run date is converted with SASDate.toSASDateString and left out entirely when no date is
    // set.
    if( _runDate != null )
    {
      str = SASDate.toSASDateString(_runDate);
      macroCall.append(",\nrundate="+str);
    }

    if (!StringUtility.isNullOrEmpty(_portfolioStatisticsName))
      macroCall.append(",\nstatistics="+_portfolioStatisticsName);

  }

  /**
   * Asks the environment for every project name and wraps the array in a fixed-size list view; a
   * null array from the environment gives null here.
   */
  public List getOtherNames()
    throws RiskException
  {
    Environment env = getEnvironment();
    String [] names = env.getProjectNames();

    return (names != null ? Arrays.asList(names) : null);
  }

  /**
   * Loads this project from a MappedList in a fixed order: inherited properties, string settings
   * with "" turned into null, the name lists, numeric flags, cash flow buckets and finally the
   * correlated aggregation. Each numeric key is read in its own try block, so a key whose lookup
   * throws IndexOutOfBoundsException keeps the current or default value instead of stopping the
   * load. The list must not be null; buckets are appended to those already held.
   */
  protected void fromMappedList( MappedList list )
  {
    setPropertiesFromList( list );

    String name = (String) list.get("NAME");
    // Blank strings are stored as null so that getters, addMacroValues and toMappedList treat a
    // blank and a missing value alike.
    name = ("".equals(name) ? null : name);
    setName(name);
    _crossClassificationName = (String)list.get("CROSSCLASS");
    _crossClassificationName = ( "".equals(_crossClassificationName) ? null : _crossClassificationName );

    getIOutputOptions().fromMappedList( list );

    _portfolioStatisticsName =  (String)list.get("STATISTICS");
    _portfolioStatisticsName =  ( "".equals(_portfolioStatisticsName) ? null : _portfolioStatisticsName );

    _currencyCode =  (String)list.get("NUMERAIRE");
    _currencyCode =  ( "".equals(_currencyCode) ? null : _currencyCode );

    // The TRANSFILES call also sets _hasMultiplePortfolioFileNameSupport, falling back to a single
    // TRANSFILE string when TRANSFILES is absent.
    _portfolioFileNames  = getNameListFromMappedList( list, "TRANSFILES" );
    _portfolioFilterNames = getNameListFromMappedList(list, "FILTERS");
    _marketDataSourceNames = getNameListFromMappedList(list, "INPUTDATA");
    _transformationSetNames = getNameListFromMappedList(list, "PRSLIST");

    _projectMethodNames  = getNameListFromMappedList( list, "PRMLIST" );
    _postVaRMethodNames  = getNameListFromMappedList( list, "PVMLIST" );
    _postPriceMethodNames = getNameListFromMappedList(list, "PPMLIST");
    _tradeMethodNames    = getNameListFromMappedList( list, "TRADELIST" );
    _analysisNames       = getNameListFromMappedList( list, "ANALYSIS" );
    _modelNames          = getNameListFromMappedList( list, "MODELS" );
    // The options dataset, with its libref where the list has one (as the project base reads it).
    String optionsLibrefName = (String) list.get( "OPTIONS_LIBREF" );
    _optionsDatasetName = (String) list.get( "OPTIONSDS" );
    // The libref is prefixed only when both parts are non-empty: libref "LIB1 " and dataset "OPTS"
    // give "LIB1.OPTS", while an empty libref leaves "OPTS".
    if( !StringUtility.isNullOrEmpty( _optionsDatasetName ) && !StringUtility.isNullOrEmpty( optionsLibrefName ) )
      _optionsDatasetName = optionsLibrefName.trim() + "." + _optionsDatasetName;
    // A separate list is filled so that later edits of _modelNames do not change the models as
    // loaded.
    _origmodelNames      = new CaseInsensitiveList();
    if(_modelNames!=null)
      _origmodelNames.addAll(_modelNames);
    _reportNames         = getNameListFromMappedList( list, "REPORTS" );

    // The OPTIONS value is cast to MappedList, so any other value type throws ClassCastException.
    MappedList olist = (MappedList)list.get("OPTIONS");
    _riskOptions = new IRiskOptions( olist );

    _nettingSet    = ( MappedListUtils.getDouble(list,"NETSET")!=0.0 );
    _tradeTime     = ( MappedListUtils.getDouble(list,"TRADETIME")!=0.0 );
    _valueType     = ( MappedListUtils.getDouble(list,"VALUETYPE")!=0.0 );

    {
      try {
        // A NaN keeps the current type, a failed lookup resets it to 0, and a number is truncated,
        // so 1.0 gives 1 (COMPLETE).
        double netSetType = MappedListUtils.getDouble(list,"NETTYPE");
        _nettingSetType = Double.isNaN(netSetType) ? _nettingSetType : (int) netSetType;
       } catch (IndexOutOfBoundsException e ) {
         _nettingSetType = 0;
       }
    }

    {
      try { // for items already saved w/o this entry
        double dfltdate = MappedListUtils.getDouble( list, "DFLTDATE" );
        // A NaN gives the current time, as the missing-key case does.
        _runDate = Double.isNaN(dfltdate) ? new Date() : SASDate.fromSASDate( dfltdate );
       } catch (IndexOutOfBoundsException e ) {
         _runDate = new Date();
       }
    }

    {
      try {
        // Only exactly 1.0 sets the flag: 2.0 and NaN give false, and a failed lookup leaves the
        // previous value.
        double altype = MappedListUtils.getDouble(list,"ALTYPE");
        _altype = (Double.isNaN(altype) ? false : (altype == 1.0 ? true :false) );
      } catch (IndexOutOfBoundsException e ) {}
    }


    {
      try {
        // The ratio is read before CFDIST because the CFDIST branch below tests _cfDistRatio; a
        // NaN keeps the previous ratio.
        double cfDistRatio = MappedListUtils.getDouble(list,"CFDISTRATIO");
        _cfDistRatio = Double.isNaN(cfDistRatio)
                                 ? _cfDistRatio
                                 : cfDistRatio;
      } catch (IndexOutOfBoundsException e ) {}
    }

    {
      try {
        // NaN selects PRORATE (2); otherwise a ratio strictly between 0 and 1 overrides the stored
        // code with RATIO (3), so CFDIST 2 with ratio 0.4 gives 3, while ratio 0.0 or 1.0 keeps
        // the stored code truncated to int.
        double cfDist = MappedListUtils.getDouble(list,"CFDIST");
        if( java.lang.Double.isNaN(cfDist) )
          _cfDist = 2;
        else if( 0.0 < _cfDistRatio && _cfDistRatio < 1.0 )
          _cfDist = 3;
        else
          _cfDist = (int) cfDist;
      } catch (IndexOutOfBoundsException e ) {}
    }

    {
      try {
        // A NaN keeps the previous size, a number is truncated (25000.7 gives 25000), and a failed
        // lookup sets 10000.
        double cfmaxsize = MappedListUtils.getDouble(list,"CFMAXSIZE");
        _cfmaxsize = Double.isNaN(cfmaxsize)
                        ? _cfmaxsize
                        : (long)cfmaxsize;
      } catch (IndexOutOfBoundsException e ) {
        _cfmaxsize = 10000;
      }
    }

    // older form: a single CFBUCKET, maturity or repricing only
    List timeGridNames = new ArrayList();
    List bucketBys     = new ArrayList();
    List startDates    = new ArrayList();
    List bucketTypes   = new ArrayList();

    // oldway is set only by a non-empty CFBUCKET name and gates the three other older keys, so
    // CFBUCKETBY, CFBUCKETSTART and CFBUCKETTYPE are ignored without it.
    boolean oldway = false;
    try
    {
      String value = MappedListUtils.getString(list, "CFBUCKET");
      if( !StringUtility.isNullOrEmpty(value) )
      {
        oldway = true;
        timeGridNames.add( value );
      }
    } catch (IndexOutOfBoundsException e ) {}

    try
    {
      Number n = MappedListUtils.getNumber( list, "CFBUCKETBY" );
      String value = null;
      if( n != null && oldway )
      {
        int v = n.intValue();
        // The numeric bucket-by value becomes the text "maturity" when CashFlowBucket.isMaturity
        // accepts it and "repricing" otherwise.
        value = ( CashFlowBucket.isMaturity(v) ? "maturity" : "repricing" );
      }
      if( value != null )
        bucketBys.add( value );

    } catch (IndexOutOfBoundsException e ) {}
    try
    {
      Number n = MappedListUtils.getNumber( list, "CFBUCKETSTART" );
      if( n != null && oldway )
        startDates.add( n );
    } catch (IndexOutOfBoundsException e)  {}
    try
    {
      Number n = MappedListUtils.getNumber( list, "CFBUCKETTYPE" );
      if( n != null && oldway )
        bucketTypes.add( n );
    } catch (IndexOutOfBoundsException e ) {}

    // current form: lists of cash flow buckets, not limited to maturity
    List l;
    try
    {
      l = MappedListUtils.getMappedList( list, "CFBUCKETLIST" );
      // The l != null test in the loop condition lets a missing list add nothing instead of
      // throwing.
      for(int i=0; l != null && i < l.size(); i++)
        timeGridNames.add( l.get( i )  );
    }
    catch (IndexOutOfBoundsException e ) {}
    try
    {
      l = MappedListUtils.getMappedList( list, "CFBUCKETBYLIST" );
      for(int i=0; l != null && i < l.size(); i++)
        bucketBys.add( l.get( i )  );
    }
    catch (IndexOutOfBoundsException e ) {}
    try
    {
      l = MappedListUtils.getMappedList( list, "CFBUCKETSTARTLIST" );
      for(int i=0; l != null && i < l.size(); i++)
        startDates.add( l.get( i )  );
    }
    catch (IndexOutOfBoundsException e ) {}
    try
    {
      l = MappedListUtils.getMappedList( list, "CFBUCKETTYPELIST" );
      for(int i=0; l != null && i < l.size(); i++)
        bucketTypes.add( l.get( i )  );
    }
    catch (IndexOutOfBoundsException e ) {}

    // Builds one bucket per time grid name; a blank or null name is skipped without shifting the
    // indexes, and when the other lists are shorter the bucket gets start type 0, a null cash flow
    // type and no start date.
    int size = timeGridNames.size();
    for(int i=0; i < size;i++)
    {
      String timeGridName = (String)timeGridNames.get(i);
      timeGridName = (timeGridName!=null ? timeGridName.trim() : null);
      if(timeGridName == null || timeGridName.length() == 0)
        continue;

      CashFlowBucket bucket = new CashFlowBucket(this);
      bucket.setTimeGridName(timeGridName);

      Number n = ( i < bucketTypes.size() ? (Number)bucketTypes.get(i) : null);
      int buckettype =  ( n != null ? n.intValue() : 0 );
      bucket.setStartType( buckettype );

      String bucketby =  (i < bucketBys.size() ? (String)bucketBys.get(i)  : null);
      bucket.setCashFlowType( bucketby );

      n =  (i < startDates.size() ? (Number)startDates.get(i) : null);
      // A missing start number becomes NaN, which in turn gives a null date, so only real numbers
      // go through SASDate.fromSASDate.
      double sasDate = n != null ? n.doubleValue() : java.lang.Double.NaN;
      Date date = Double.isNaN(sasDate) ? null : SASDate.fromSASDate(sasDate);
      bucket.setStartDate( date );

      // A start date forces start type 2 whatever type was stored: a bucket with type 0 and a
      // start number is saved with type 2 and the converted date.
      if(date != null && buckettype != 2 )
        bucket.setStartType( 2 );

      addCashFlowBucket( bucket );
    }

    // A missing COVFLAG counts as 0, and any value of 0 or less leaves _correlatedAggregation as
    // it was; otherwise the integer part, for example 2 from 2.0, is both the aggregation type and
    // the switch case.
    Number covflag = (!list.containsKey("COVFLAG") ? new Double(0.0) :
                     MappedListUtils.getNumber(list,"COVFLAG") );

    if(covflag.intValue() > 0 ){
      String str = null;
      _correlatedAggregation  = new CorrelatedAggregation(covflag.intValue());
      switch( covflag.intValue() ){
        case 1 :
         str = ( list.containsKey("COVMAT") ?
                MappedListUtils.getString(list,"COVMAT") : null );
         _correlatedAggregation.setMarketDataSourceName(str);
         
         str = ( list.containsKey("CLASSNAME") ?
             MappedListUtils.getString(list,"CLASSNAME") : null );
         _correlatedAggregation.setCrossClassificationVariableName(str);

         
        // For type 1 a copula is attached only when a DETAILS sub-list exists and holds a COPTYPE
        // entry; any exception while reading or building it is dropped, leaving the aggregation
        // without a copula.
        try{
        	 MappedList details = MappedListUtils.getMappedList(list, "DETAILS");
    if(details != null)    
        {
      	  Object copulaType = null;
    	  try{
    	      copulaType =MappedListUtils.find(details, "COPTYPE");
    	     }
    	  catch(ArrayIndexOutOfBoundsException e){}
    	  if(copulaType!=null){
    	  // PARENT_TYPE is added into the DETAILS list itself, so the caller's list is changed by
    	  // this load.
    	  details.add("PARENT_TYPE",Integer.valueOf(1));
    	  Copula copula = ICopula.newInstance(getSession(), details);
    	  _correlatedAggregation.setCopula(copula);
    	  }
        }
       }
       catch(Exception e){}
         break;
        case 2 :
          // Types 2 and 3 read the class name plus either a copula name or a copula dataset; a
          // missing key is stored as null.
          str = ( list.containsKey("CLASSNAME") ?
                 MappedListUtils.getString(list,"CLASSNAME") : null );
          _correlatedAggregation.setCrossClassificationVariableName(str);
          
          str = ( list.containsKey("COPULA_NAME") ?
                  MappedListUtils.getString(list,"COPULA_NAME") : null );
           _correlatedAggregation.setCopulaName(str);
          
          break;
        case 3 :
          str = ( list.containsKey("CLASSNAME") ?
                 MappedListUtils.getString(list,"CLASSNAME") : null );
          _correlatedAggregation.setCrossClassificationVariableName(str);
          
          str = ( list.containsKey("COPULA_DATASET") ?
                  MappedListUtils.getString(list,"COPULA_DATASET") : null );
           _correlatedAggregation.setCopulaDataSourceName(str);
          break;
        default :
          break;
      }

    }
  }


  /**
   * Writes the project under the keys that fromMappedList reads, with OBJTYPE and NAME first; DESC
   * is written only when a description exists. _riskOptions must be set before the call because it
   * is used without a null check.
   */
  public void toMappedList( MappedList list )
  {
      list.add("OBJTYPE", OBJECT_TYPE);
      list.add("NAME", getName() );
      if( getDescription()!= null)
        list.add("DESC", getDescription() );
      // fromMappedList always leaves a run date, but a project whose date was set to null passes
      // null into SASDate.toSASDate here.
      list.add("DFLTDATE", new Double( SASDate.toSASDate( getRunDate() ) ) );

      MappedListUtils.addString(list,"CROSSCLASS", getCrossClassificationName() );

      MappedListUtils.addString(list,"OUT", getOutputDirectory() );
      MappedListUtils.addString(list,"OUTLIB", getOutputLib() );

      String[] portfolioFileNames = getPortfolioFileNames();

      // In multi-file mode every name goes under TRANSFILES; otherwise only the first name, or
      // null when there is none, goes under TRANSFILE.
      if( hasMultiplePortfolioFileNameSupport() ){
        MappedList l = new NoNullMappedList();
        nameListToMappedList( l, portfolioFileNames );
        MappedListUtils.addMappedList(list,"TRANSFILES", l);
      }
      else{
        String portfolioFileName = (portfolioFileNames == null ? null : portfolioFileNames[0]);
        MappedListUtils.addString(list,"TRANSFILE", portfolioFileName );
      }

      MappedListUtils.addString(list,"STATISTICS", getPortfolioStatisticsName() );
      MappedListUtils.addString(list,"NUMERAIRE", getCurrencyCode() );

      // Each name list is rebuilt in a NoNullMappedList and replaced by null when empty, so
      // addMappedList receives null instead of an empty list.
      MappedList l = new NoNullMappedList();
      nameListToMappedList(l, getPortfolioFilterNames() );
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"FILTERS", l);


      l = new NoNullMappedList();
      nameListToMappedList(l,getMarketDataSourceNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"INPUTDATA", l);

      l = new NoNullMappedList();
      nameListToMappedList(l,getTransformationSetNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"PRSLIST", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getProjectMethodNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"PRMLIST", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getPostVaRMethodNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"PVMLIST", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getPostPriceMethodNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"PPMLIST", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getAnalysisNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"ANALYSIS", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getReportNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"REPORTS", l);

      l = new NoNullMappedList();
      nameListToMappedList(l, getModelNames() ) ;
      l = ( l.isEmpty() ? null : l );
      MappedListUtils.addMappedList(list,"MODELS", l);

      MappedList olist = new NoNullMappedList();
      _riskOptions.toMappedList( olist );
      olist = ( olist.isEmpty() ? null : olist );
      MappedListUtils.addMappedList(list,"OPTIONS", olist);

      // Booleans are stored as 1.0 or 0.0, which fromMappedList reads back with its nonzero test.
      list.add("NETSET", new Double( hasNettingSet() ? 1.0 : 0.0) );
      list.add("NETTYPE", new Double( getNettingSetType() ) );
      list.add("TRADETIME", new Double( getTradeTime() ? 1.0 : 0.0) );
      list.add("VALUETYPE", new Double( getValueType() ? 1.0 : 0.0) );

      list.add("ALTYPE", new Double( hasAssetLiabilityAnalysis() ? 1.0 : 0.0) );
      list.add("CFDIST", new Double( getCashFlowDistribution() ) );
      list.add("CFDISTRATIO", new Double( getCashFlowDistributionRatio() ) );
      list.add("CFMAXSIZE", new Double(getMaximumCashFlowSize()));

      // The four bucket lists are attached to the output before they are filled; the same objects
      // are referenced, so the entries added in the loop below appear in the output.
      CashFlowBucket[] buckets = getCashFlowBuckets();

      MappedList timeGridNames  = new NoNullMappedList();
      MappedList bucketBys      = new NoNullMappedList();
      MappedList startDates     = new NoNullMappedList();
      MappedList bucketTypes    = new NoNullMappedList();

      MappedListUtils.addMappedList(list, "CFBUCKETLIST", timeGridNames);
      MappedListUtils.addMappedList(list, "CFBUCKETBYLIST", bucketBys);
      MappedListUtils.addMappedList(list, "CFBUCKETSTARTLIST", startDates);
      MappedListUtils.addMappedList(list, "CFBUCKETTYPELIST", bucketTypes);

      // Index i is used in all four lists so that each bucket's grid, cash flow type, start date
      // and start type stay aligned when read back by position.
      for(int i=0; buckets != null && i < buckets.length; i++)
      {
        MappedListUtils.addString( timeGridNames,i,buckets[i].getTimeGridName());
        MappedListUtils.addString( bucketBys,i,
                                   String.valueOf(buckets[i].getCashFlowType()));

        Date date = buckets[i].getStartDate();
        double sasdate = (date != null ? SASDate.toSASDate(date) : 0.0 );
        // A bucket without a start date is written as a null number, which fromMappedList turns
        // back into no date.
        MappedListUtils.addNumber(startDates,i, (date!= null ? new Double(sasdate) : null ));

        MappedListUtils.addNumber(bucketTypes,i, new Integer(buckets[i].getStartType()));

      }

      // COVFLAG is written only when an aggregation exists, so a project without one reads back
      // with COVFLAG treated as 0.
      CorrelatedAggregation correlatedAggregation = getCorrelatedAggregation();
      if( correlatedAggregation != null){
        MappedListUtils.addNumber(list, "COVFLAG", new Double(correlatedAggregation.getType()));
        String str = null;
        switch(correlatedAggregation.getType()){
          case 1 :
            str = correlatedAggregation.getMarketDataSourceName();
            if( str != null )
              MappedListUtils.addString(list,"COVMAT", str);
            str = correlatedAggregation.getCrossClassificationVariableName();
            if(str!=null)
              MappedListUtils.addString(list,"CLASSNAME", str);
            // For type 1 the copula writes its entries into this top-level list; any exception
            // from that is dropped and the rest of the list stays as written.
            Copula copula = correlatedAggregation.getCopula();
            if(copula != null)
            try{
            	( (ICopula)copula).toMappedList(list);
            }
            catch(Exception e){}
            break;
          case 2 :
            str = correlatedAggregation.getCrossClassificationVariableName();
            if(str!=null)
              MappedListUtils.addString(list,"CLASSNAME", str);
            str = correlatedAggregation.getCopulaName();
            if(str!=null)
              MappedListUtils.addString(list,"COPULA_NAME", str);
            break;
          case 3 :
            str = correlatedAggregation.getCrossClassificationVariableName();
            if(str!=null)
              MappedListUtils.addString(list,"CLASSNAME", str);
            str = correlatedAggregation.getCopulaDataSourceName();
            if(str!=null)
              MappedListUtils.addString(list,"COPULA_DATASET", str);
            break;
          default :
            break;
        }
      }
  }

  /**
   * Collects the strings of the named sub-list into a case-insensitive list and returns null when
   * there are none. For TRANSFILES it also records whether that key exists: present sets
   * _hasMultiplePortfolioFileNameSupport to true even if its value is not a list; absent sets it
   * false and falls back to the single string under TRANSFILE. For example, a list with only
   * TRANSFILE="PF1" gives the flag false and the result [PF1].
   */
  protected List getNameListFromMappedList( MappedList list, String listName )
  {
    MappedList l = null;
    List names       = new CaseInsensitiveList2();

    MappedList.Entry entry;
    try{
      entry = list.getEntry(listName);
      if( entry.getValue()instanceof MappedList )
          l = (MappedList) entry.getValue();
      if( "TRANSFILES".equalsIgnoreCase(listName))
       _hasMultiplePortfolioFileNameSupport = true;
    }
    catch(IndexOutOfBoundsException e){
      // Only TRANSFILES has a fallback key; any other missing list gives null.
      try{
        if( "TRANSFILES".equalsIgnoreCase(listName)){
         _hasMultiplePortfolioFileNameSupport = false;
          entry = list.getEntry("TRANSFILE");
          if( entry.getValue()instanceof String){
            String s = (String) entry.getValue();
            // A blank TRANSFILE is treated as no portfolio file, so the result is null rather than
            // a list holding an empty name.
            if( !StringUtility.isNullOrEmpty(s) ){
              l = new NoNullMappedList();
              l.add( entry.getKey(), s );
            }
          }
        }
        else{
          l = null;
        }
      }
      catch(IndexOutOfBoundsException ee){
       l = null;
      }
    }

    if( l != null  && l.size() > 0 ){
      int n = l.size();
      for( int i = 0; i < n; i++ ){
        String name = (String) l.get(i);
        names.add(name);
      }
      }
    // An empty result becomes null, matching the null-when-empty rule of the getters.
    return (names.size() > 0 ? names : null);
  }

  /**
   * A null array adds nothing; otherwise the names are appended in array order through the List
   * overload.
   */
  protected void nameListToMappedList( MappedList list, String[] names ){
    if( names == null )
      return;
    nameListToMappedList( list, Arrays.asList( names ) );
  }

  /**
   * Appends each name without a key, in list order, so position carries the order when it is read
   * back.
   */
  private void nameListToMappedList( MappedList list, List names ){
    if( names == null )
      return;
    for( int i = 0; i < names.size(); i++ ){
      String name = (String) names.get(i);
      list.add( name );
    }
  }


  public String getObjectType()
  {
    return ( OBJECT_TYPE );
  }

  public String getCrossClassificationName()
  {
    return ( _crossClassificationName );
  }

  public void setCrossClassificationName( String name )
  {
    _crossClassificationName = name;
  }

  /**
   * Output directory, output library and output option are held by the output options object,
   * which these accessors create on first use.
   */
  public String getOutputDirectory()
  {
    return getIOutputOptions().getOutputDirectory();
  }

  public void setOutputDirectory( String directory )
  {
    getIOutputOptions().setOutputDirectory( directory );
  }


  public String getOutputLib()
  {
    return getIOutputOptions().getOutputLib();
  }

  public void setOutputLib( String outpathLib )
  {
    getIOutputOptions().setOutputLib( outpathLib );
  }

  /**
   * Returns a new array on each call, so changing it does not change the project; with no names
   * the result is null, never an empty array.
   */
  public String[] getPortfolioFileNames()
  {
    int size = ( _portfolioFileNames == null ? 0 : _portfolioFileNames.size() );

    return ( size == 0
             ? null
             : (String [])_portfolioFileNames.toArray(new String[size]) );
  }

  /**
   * Creates the list on first use. In single-file mode the list is cleared first, so with [A]
   * held, adding B leaves [B]; in multi-file mode a name the list already contains is not added
   * again.
   */
  public void addPortfolioFileName( String name )
  {
    _portfolioFileNames = (_portfolioFileNames == null
                           ? new CaseInsensitiveList2()
                           : _portfolioFileNames);
    if( !hasMultiplePortfolioFileNameSupport() )
      _portfolioFileNames.clear();

    if( !_portfolioFileNames.contains( name ) )
      _portfolioFileNames.add( name );
  }
  public void removePortfolioFileName( String name )
  {
    if( _portfolioFileNames != null )
      _portfolioFileNames.remove( name );
  }

  public void setOutputOption(int option)
  {
    getIOutputOptions().setOutputOption( option );
  }

  public int getOutputOption()
  {
    return getIOutputOptions().getOutputOption();
  }


  public String getPortfolioStatisticsName()
  {
    return ( _portfolioStatisticsName );
  }

  public void setPortfolioStatisticsName( String name )
  {
    _portfolioStatisticsName = name;
  }

  /**
   * Same null-when-empty array copy as the other name getters.
   */
  public String[] getAnalysisNames()
  {

    int size = (_analysisNames == null ? 0 : _analysisNames.size() );
    return ( size == 0
             ? null
             : (String [])_analysisNames.toArray(new String[size]) );
  }

  /**
   * Replaces the contents of the list in place; a null array empties it, and unlike
   * addAnalysisName the names are added without a duplicate check. All analysis-kind caches are
   * cleared so the next has... call recomputes them.
   */
  public void setAnalysisNames(String[] names)
  {

    _analysisNames = ( _analysisNames == null
                       ? new CaseInsensitiveList2()
                       : _analysisNames );
    _analysisNames.clear();
    for( int i = 0; names != null && i < names.length; i++ )
      _analysisNames.add( names[i] );

    _hasCashFlowAnalyis = null;
    _hasPortfolioOptimizationAnalyis = null;
    _hasDynamicCovarianceSimulationAnalyis = null;
    _hasMonteCarloSimulationAnalyis = null;
  }
  /**
   * Clears the analysis-kind caches even when the name was already present and nothing was added.
   */
  public void addAnalysisName( String name )
  {
    _analysisNames = (_analysisNames == null
                      ? new CaseInsensitiveList2()
                      : _analysisNames);
    if( !_analysisNames.contains( name ) )
      _analysisNames.add( name );


    _hasCashFlowAnalyis = null;
    _hasPortfolioOptimizationAnalyis = null;
    _hasDynamicCovarianceSimulationAnalyis = null;
    _hasMonteCarloSimulationAnalyis = null;
  }

  /**
   * Clears the analysis-kind caches even when the list is null or the name was not present.
   */
  public void removeAnalysisName( String name )
  {
    if( _analysisNames != null )
      _analysisNames.remove( name );

    _hasCashFlowAnalyis = null;
    _hasPortfolioOptimizationAnalyis = null;
    _hasDynamicCovarianceSimulationAnalyis = null;
    _hasMonteCarloSimulationAnalyis = null;
  }


  public String[] getMarketDataSourceNames()
  {
    int size = (_marketDataSourceNames == null
                ? 0
                : _marketDataSourceNames.size() );

    return ( size == 0
             ? null
             : (String [])_marketDataSourceNames.toArray(new String[size]) );
  }

  public void addMarketDataSourceName( String name )
  {
    _marketDataSourceNames = (_marketDataSourceNames == null
                              ? new CaseInsensitiveList2()
                              : _marketDataSourceNames);
    if( ! _marketDataSourceNames.contains( name ) )
      _marketDataSourceNames.add( name );
  }

  public void removeMarketDataSourceName( String name )
  {
    if( _marketDataSourceNames != null )
      _marketDataSourceNames.remove( name );
  }


  public String[] getModelNames()
  {
    int size = ( _modelNames == null ? 0 : _modelNames.size() );

    return ( size == 0
             ? null
             : (String [])_modelNames.toArray(new String[size]) );
  }

  /**
   * Drops the list and re-adds through addModelName, so duplicates are skipped and a null or empty
   * array leaves _modelNames null; the loaded copy in _origmodelNames is untouched.
   */
  public void setModelNames( String[] names )
  {
    _modelNames = null;
    for( int i = 0; names != null && i < names.length; i++ )
      addModelName( names[i] );
  }

  public void addModelName( String name )
  {
    _modelNames = ( _modelNames == null ? new CaseInsensitiveList2() : _modelNames );

    if( ! _modelNames.contains( name ) )
      _modelNames.add( name );
  }
  public void removeModelName( String name )
  {
    if( _modelNames != null )
      _modelNames.remove( name );
  }


  public String[] getPortfolioFilterNames()
  {
    int size = (_portfolioFilterNames == null ? 0 : _portfolioFilterNames.size() );

    return ( size == 0
             ? null
             : (String [])_portfolioFilterNames.toArray(new String[size]) );
  }

  public void addPortfolioFilterName( String name )
  {
    _portfolioFilterNames = (_portfolioFilterNames == null
                             ? new CaseInsensitiveList2()
                             : _portfolioFilterNames);

    if( ! _portfolioFilterNames.contains( name ) )
      _portfolioFilterNames.add( name );
  }
  public void removePortfolioFilterName( String name )
  {
    if( _portfolioFilterNames != null )
      _portfolioFilterNames.remove( name );
  }

  public String[] getProjectMethodNames()
  {
    int size = (_projectMethodNames == null ? 0 : _projectMethodNames.size() );

    return ( size == 0
             ? null
             : (String [])_projectMethodNames.toArray(new String[size]) );
  }

  public void addProjectMethodName( String name )
  {
    _projectMethodNames = (_projectMethodNames == null
                           ? new CaseInsensitiveList2()
                           : _projectMethodNames);

    if( ! _projectMethodNames.contains( name ) )
      _projectMethodNames.add( name );
  }
  public void removeProjectMethodName( String name )
  {
    if( _projectMethodNames != null )
      _projectMethodNames.remove( name );
  }

  public String[] getPostVaRMethodNames()
  {
    int size = (_postVaRMethodNames == null ? 0 : _postVaRMethodNames.size() );

    return ( size == 0
             ? null
             : (String [])_postVaRMethodNames.toArray(new String[size]) );
  }

  public void addPostVaRMethodName( String name )
  {
    _postVaRMethodNames = (_postVaRMethodNames == null
                           ? new CaseInsensitiveList2()
                           : _postVaRMethodNames);

    if( ! _postVaRMethodNames.contains( name ) )
      _postVaRMethodNames.add( name );
  }
  public void removePostVaRMethodName( String name )
  {
    if( _postVaRMethodNames != null )
      _postVaRMethodNames.remove( name );
  }

  public String[] getPostPriceMethodNames()
  {
    int size = (_postPriceMethodNames == null ? 0 : _postPriceMethodNames.size() );

    return ( size == 0
             ? null
             : (String [])_postPriceMethodNames.toArray(new String[size]) );
  }

  public void addPostPriceMethodName( String name )
  {
    _postPriceMethodNames = (_postPriceMethodNames == null
                             ? new CaseInsensitiveList2()
                             : _postPriceMethodNames);

    if( !  _postPriceMethodNames.contains( name ) )
      _postPriceMethodNames.add( name );
  }
  public void removePostPriceMethodName( String name )
  {
    if(  _postPriceMethodNames != null )
      _postPriceMethodNames.remove( name );
  }

  public String[] getTradeMethodNames()
  {
    int size = (_tradeMethodNames == null ? 0 : _tradeMethodNames.size() );

    return ( size == 0
             ? null
             : (String [])_tradeMethodNames.toArray(new String[size]) );
  }

  public void addTradeMethodName( String name )
  {
    _tradeMethodNames = (_tradeMethodNames == null
                         ? new CaseInsensitiveList2()
                         : _tradeMethodNames);

    if( ! _tradeMethodNames.contains( name ) )
      _tradeMethodNames.add( name );
  }
  public void removeTradeMethodName( String name )
  {
    if( _tradeMethodNames != null )
      _tradeMethodNames.remove( name );
  }

  /**
   * Instance counterpart of the static getReportNames(session, name): this one reads the names
   * already held instead of querying the tables.
   */
  public String[] getReportNames()
  {
    int size = (_reportNames == null ? 0 : _reportNames.size() );

    return ( size == 0
             ? null
             : (String [])_reportNames.toArray(new String[size]) );
  }

  /**
   * The duplicate test goes through containsReportName rather than the list's own contains.
   */
  public void addReportName( String name )
  {
    _reportNames = (_reportNames == null ?
                    new CaseInsensitiveList2() : _reportNames);

    if( ! containsReportName( name ) )
      _reportNames.add( name );
  }

  /**
   * Builds a fresh array of the held report names and delegates the test to ArrayOp.contains with
   * the flag true.
   */
  public Boolean containsReportName( String name )
  {
    String[] names = getReportNames();

    return ArrayOp.contains(names, name, true);
}

  /**
   * Removes the first held name that equals the argument ignoring case and stops there; the stored
   * spelling is removed, so with "Rpt1" held, removeReportName("RPT1") removes "Rpt1".
   */
  public void removeReportName( String name )
  {
    if( _reportNames != null ){
      String[] names = getReportNames();
      for(int i = 0; names != null && i < names.length; i++){
        if( names[i].equalsIgnoreCase(name) ){
          _reportNames.remove( names[i] );
          return;
        }
      }

    }
  }


  public String[] getTransformationSetNames()
  {
    int size = (_transformationSetNames == null
                ? 0
                : _transformationSetNames.size() );

    return ( size == 0
             ? null
             : (String [])_transformationSetNames.toArray(new String[size]) );
  }

  public void addTransformationSetName( String name )
  {
    _transformationSetNames = (_transformationSetNames == null
                               ? new CaseInsensitiveList2()
                               : _transformationSetNames);

    if( ! _transformationSetNames.contains( name ) )
      _transformationSetNames.add( name );
  }
  public void removeTransformationSetName( String name )
  {
    if( _transformationSetNames != null )
      _transformationSetNames.remove( name );
  }

  /**
   * Returns the held options object itself, so changes made through it affect this project.
   */
  public RiskOptions getProjectOptions()
  {
    return _riskOptions;
  }

  /**
   * Copies the analysis, output, system and optimization maps of the given options into four
   * nested lists under those keys and builds a new IRiskOptions from them. The given object is not
   * kept, so later changes to it are not seen here; entries follow each map's key iteration order.
   */
  public void setProjectOptions(RiskOptions options)
  {

    MappedList list       = new NoNullMappedList();
    MappedList analysis   = new NoNullMappedList();
    MappedList output     = new NoNullMappedList();
    MappedList system     = new NoNullMappedList();
    MappedList optimization     = new NoNullMappedList();

    list.add("ANALYSIS",analysis);
    list.add("OUTPUT",output);
    list.add("SYSTEM",system);
    list.add("OPTIMIZATION",optimization);

    Map m = options.getAnalysisOptions();
    Iterator i = m.keySet().iterator();
    while(i.hasNext())
    {
      String s = (String)i.next();
      Object v = m.get(s);
      analysis.add(s, v );
    }
    m = options.getOutputOptions();
    i = m.keySet().iterator();
    while(i.hasNext())
    {
      String s = (String)i.next();
      Object v = m.get(s);
      output.add(s, v );
    }

    m = options.getSystemOptions();
    i = m.keySet().iterator();
    while(i.hasNext())
    {
      String s = (String)i.next();
      Object v = m.get(s);
      system.add(s, v );
    }

    m = options.getOptimizationOptions();
    i = m.keySet().iterator();
    while( i.hasNext() )
    {
      String s = (String)i.next();
      Object v = m.get(s);
      optimization.add(s, v );
    }
    _riskOptions = new IRiskOptions( list );
  }

  /**
   * On first use fetches the trace options from the environment and calls setRunOnly(1) on the
   * returned object; later calls return the same object without calling setRunOnly again.
   */
  public TraceOptions getTraceOptions()
  {
    if( _traceOptions != null )
      return ( _traceOptions );

    try
    {
      Environment env = getEnvironment();
      _traceOptions = env.getTraceOptions();
    }
    catch (RiskException e)
    {
      // The environment lookup throws the checked RiskException, which this method's signature
      // cannot declare, so it is rethrown as an unchecked RuntimeException.
      throw ( new RuntimeException(e) );
    }

    _traceOptions.setRunOnly( 1 );

    return ( _traceOptions );
  }

  public String getCurrencyCode()
  {
    return ( _currencyCode );
  }

  public void setCurrencyCode( String name )
  {
     _currencyCode = name;
  }

  public boolean hasNettingSet()
  {
    return ( _nettingSet );
  }

  public void setNettingSet( boolean nettingSet )
  {
    _nettingSet = nettingSet;
  }

  public int getNettingSetType()
  {
    return ( _nettingSetType );
  }

  public String getNettingSetTypeStr()
  {
    if( _nettingSetType == 1 )
      return "COMPLETE";
    else
      return "SIMPLE";
  }


  public void setNettingSetType( int nettingSetType )
  {
    _nettingSetType = nettingSetType;
  }

  public Date getRunDate()
  {
    return ( _runDate );
  }

  public void setRunDate( Date date )
  {
    _runDate = date;
  }

  /**
   * Requires at least one market data source name, rejects a null entry and looks each name up
   * through the environment; the returned source is not kept, so only an exception from the lookup
   * reaches the caller.
   */
  private void validateMarketDataSourceNames()
    throws RiskException
  {
    if( _marketDataSourceNames == null || _marketDataSourceNames.size() == 0 )
      throw( new ProjectException( RB.getString(
        RBKEY+"errmsg.noMarketDataSourceNames") ) );

    int n = _marketDataSourceNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_marketDataSourceNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullMarketDataSourceName") ) );

      Environment env = getEnvironment();
      env.getMarketDataSource( name );
    }
  }

  /**
   * Requires at least one portfolio file name and looks each one up through the environment,
   * discarding the result.
   */
  private void validatePortfolioFileName()
    throws RiskException
  {
    String[] portfolioFileNames = getPortfolioFileNames();
    if( portfolioFileNames == null  )
      throw( new ProjectException( RB.getString(
        RBKEY+"errmsg.nullPortfolioFileName" ) ) );

    Environment env = getEnvironment();
    for( int i = 0; i < portfolioFileNames.length; i++ )
    {
      env.getPortfolioFile( portfolioFileNames[i] );
    }
  }

  /**
   * A null output directory passes; any other value must satisfy Names.isValidSASName with
   * englishOnly set to true.
   */
  private void validateOutputDirectory()
    throws RiskException
  {
    String ouputDir = getIOutputOptions().getOutputDirectory();
    if( ouputDir == null )
      return;
    validateSASName( ouputDir, true, "errmsg.badOutputDirectoryName" );
  }

  /**
   * Only asks the environment for its output path and discards it, so the check consists of
   * whatever that call throws.
   */
  private void validateOutPath()
    throws RiskException
  {
    getSession().getCurrentEnvironment().getOutputPath();
  }

  private void validateRunDate()
    throws RiskException
  {
    if( _runDate == null  )
      throw( new ProjectException( RB.getString(
        RBKEY+"errmsg.nullRunDate" ) ) );
  }

  /**
   * The cross classification name and the statistics name are checked with englishOnly false; a
   * null value is passed to Names.isValidSASName as it is.
   */
  private void validateCrossClassificationName()
    throws RiskException
  {
    validateSASName(_crossClassificationName,
                    false,
                    "errmsg.badCrossClassificationName" );
  }

  private void validatePortfolioStatisticsName()
    throws RiskException
  {
    validateSASName(_portfolioStatisticsName,
                    false,
                    "errmsg.badPortfolioStatisticsName" );
  }

  /**
   * Report names are optional, but each one held must be non-null and is looked up through the
   * environment.
   */
  private void validateReportNames()
    throws RiskException
  {
    if( _reportNames == null || _reportNames.size() == 0 )
      return;

    int n = _reportNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_reportNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullReportName") ) );
      Environment env = getEnvironment();
      env.getReport( name );
    }
  }

  /**
   * Model names are only checked for null entries, not looked up through the environment.
   */
  private void validateModelNames()
    throws RiskException
  {
    if( _modelNames == null || _modelNames.size() == 0 )
      return;

    int n = _modelNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_modelNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullModelName") ) );
    }
  }

 /**
  * Portfolio filter names are optional; each held name must be non-null and is looked up through
  * the environment.
  */
 private void validatePortfolioFilterNames()
    throws RiskException
  {
    if( _portfolioFilterNames == null || _portfolioFilterNames.size() == 0 )
      return;

    int n = _portfolioFilterNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_portfolioFilterNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullPortfolioFilterName") ) );
      Environment env = getEnvironment();
      env.getPortfolioFilter( name );
    }
  }

  /**
   * Project method names are only checked for null entries, not looked up.
   */
  private void validateProjectMethodNames()
    throws RiskException
  {
    if( _projectMethodNames == null || _projectMethodNames.size() == 0 )
      return;

    int n = _projectMethodNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_projectMethodNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullProjectMethodName") ) );
    }
  }


  /**
   * Transformation set names are optional; each held name must be non-null and is looked up
   * through the environment.
   */
  private void validateTransformationSetNames()
    throws RiskException
  {
    if( _transformationSetNames == null ||
        _transformationSetNames.size() == 0 ) return;

    int n = _transformationSetNames.size();
    for( int i = 0; i < n; i++ )
    {
      String name = (String)_transformationSetNames.get(i);
      if( name == null )
        throw( new ProjectException( RB.getString(
          RBKEY+"errmsg.nullTransformationSetName") ) );

      Environment env = getEnvironment();
      env.getTransformationSet( name );
    }
  }

  /**
   * Fills the bundle template with the name as argument {0}: a template "Bad name {0}" and the
   * name "a b" give "Bad name a b", thrown as ProjectException.
   */
  private void validateSASName( String name, boolean englishOnly, String message )
    throws RiskException
  {
    if( !Names.isValidSASName( name, englishOnly ) )
    {
      String template  = RB.getString( RBKEY+message );
      Object[] args    = { name };
      String errmsg    = MessageFormat.format( template, args );
      throw(new ProjectException( errmsg));
    }
  }

  /**
   * Builds a one-line description; name lists that are null or empty are left out, while null
   * scalar fields print as "null".
   */
  public String toString()
  {
   StringBuffer sb = new StringBuffer();

    sb.append("Project name=");
    sb.append(getName());
    sb.append(" nettingSet=");
    sb.append(_nettingSet);
    sb.append(" runDate=");
    sb.append(_runDate );
    sb.append(" crossClassificationName=");
    sb.append(_crossClassificationName);
    sb.append(getIOutputOptions().toString());

    nameListToString( sb, " portfolioFileNames", _portfolioFileNames);

    sb.append(" currencyName=");
    sb.append(_currencyCode);

    nameListToString(sb, "analysisNames",_analysisNames);
    nameListToString(sb, "marketDataSourceNames",_marketDataSourceNames);
    nameListToString(sb, "modelNames",_modelNames);
    nameListToString(sb, "portfolioFilterNames",_portfolioFilterNames);
    nameListToString(sb, "projectMethodNames",_projectMethodNames);
    nameListToString(sb, "reportNames",_reportNames);
    nameListToString(sb, "transformationSetNames",_transformationSetNames);

    return ( sb.toString() );
  }


  /**
   * Appends " label= (A B)" for a non-empty list and nothing otherwise.
   */
  protected void nameListToString( StringBuffer sb,
                                 String label,
                                 List names )
  {
    if( names == null || names.size() <= 0 )
      return;

    sb.append( " "+label+"= ("+nameListToString( names )+")" );
  }

  /**
   * Joins names with single spaces, so [A, B, C] gives "A B C"; a null or empty list gives null,
   * which callers test with isNullOrEmpty.
   */
  protected String nameListToString( List names )
  {
    if( names == null || names.size() <= 0 )
      return null;

    String str = (String)names.get(0);
    int n = names.size();
    for( int i = 1; i < n; i++ )
    {
      str += " "+(String)names.get(i);
    }
    return str;
  }


  public boolean hasMultiplePortfolioFileNameSupport()
  {
    return( _hasMultiplePortfolioFileNameSupport );
  }

  /**
   * Returns the first bucket, which after loading is the older single CFBUCKET when one was
   * present, or null when there are none.
   */
  public CashFlowBucket getCashFlowBucket()
  {
    return  _buckets.isEmpty() ? null : (CashFlowBucket)_buckets.get(0);
  }

  /**
   * Returns a snapshot array, never null and empty when there are no buckets.
   */
  public CashFlowBucket[] getCashFlowBuckets()
  {
    return (CashFlowBucket[])_buckets.toArray(new CashFlowBucket[_buckets.size()]);
  }

  /**
   * Copies the references into the existing list; unlike addCashFlowBucket, null elements are not
   * filtered out.
   */
  public void setCashFlowBuckets( CashFlowBucket[] buckets )
  {
    _buckets.clear();
    for(int i=0;buckets != null && i < buckets.length; i++)
      _buckets.add( buckets[i] );
  }

  public void addCashFlowBucket(CashFlowBucket bucket)
  {
    if( bucket != null )
      _buckets.add( bucket );
  }
  /**
   * Loops over a snapshot, so removing from _buckets does not disturb the loop; time grid names
   * match ignoring case, and a null argument removes nothing.
   */
  public void removeCashFlowBucketsForTimeGrid(String timeGrid)
  {
    CashFlowBucket[] buckets = getCashFlowBuckets();
    for( int i = 0; i < buckets.length; i++ )
      if( timeGrid != null && timeGrid.equalsIgnoreCase( buckets[i].getTimeGridName() ) )
        _buckets.remove( buckets[i] );
  }

  /**
   * Removal uses the list's remove, which finds the bucket through its equals method.
   */
  public void removeCashFlowBucket(CashFlowBucket bucket)
  {
    if( bucket != null )
      _buckets.remove( bucket );
  }

  public boolean hasAssetLiabilityAnalysis(){ return (_altype); }
  public void setAssetLiabilityAnalysis(boolean altype){_altype = altype;}

  public boolean getTradeTime() {
    return _tradeTime;
  }
  public void setTradeTime(boolean tradeTime){
    _tradeTime = tradeTime;
  }

  public boolean getValueType(){
    return _valueType;
  }

  public void setValueType(boolean valueType){
    _valueType = valueType;
  }

  public int getCashFlowDistribution(){ return ( _cfDist ); }
  public void setCashFlowDistribution(int cfDist){ _cfDist = cfDist;}

  public double getCashFlowDistributionRatio(){ return ( _cfDistRatio ); }
  public void setCashFlowDistributionRatio(double cfDistRatio){ _cfDistRatio = cfDistRatio;}

  /**
   * Codes 0 to 2 map to fixed words; any other code, such as the 3 that fromMappedList sets for a
   * ratio of 0.25, gives "RATIO(0.25)".
   */
  public String getCashFlowDistributionTypeStr(){
    switch( getCashFlowDistribution() ){
      case 0 :
        return "BACKWARD";
      case 1 :
        return "FORWARD";
      case 2 :
        return "PRORATE";
      default :
        return "RATIO("+getCashFlowDistributionRatio()+")";
    }
  }

  public long getMaximumCashFlowSize(){ return ( _cfmaxsize ); }
  public void setMaximumCashFlowSize( long cfmaxsize){ _cfmaxsize = cfmaxsize;}

  /**
   * Uses the cached flag when set; otherwise checkAnalyses fills all four flags, after which the
   * flag is never null and unboxing cannot fail.
   */
  public boolean hasCashFlowAnalysis()
  {

    if( _hasCashFlowAnalyis != null )
      return _hasCashFlowAnalyis.booleanValue();
    checkAnalyses();
    return _hasCashFlowAnalyis.booleanValue();
  }

  public boolean hasPortfolioOptimizationAnalyis()
  {
    if( _hasPortfolioOptimizationAnalyis != null )
      return _hasPortfolioOptimizationAnalyis.booleanValue();
    checkAnalyses();
    return  _hasPortfolioOptimizationAnalyis.booleanValue();
  }

  public boolean hasDynamicCovarianceSimulationAnalysis()
  {
    if( _hasDynamicCovarianceSimulationAnalyis != null )
      return _hasDynamicCovarianceSimulationAnalyis.booleanValue();
    checkAnalyses();
    return _hasDynamicCovarianceSimulationAnalyis.booleanValue();
  }

  /**
   * Resolves every analysis name through the environment and raises a flag to TRUE when any
   * analysis is of the matching kind; flags are only ever raised inside the loop, and leftover
   * nulls become FALSE at the end, so after the call all four flags are non-null.
   */
  protected void checkAnalyses()
  {
    String[] names = getAnalysisNames();
    if(names == null)
    {
      _hasCashFlowAnalyis = Boolean.FALSE;
      _hasPortfolioOptimizationAnalyis = Boolean.FALSE;
      _hasDynamicCovarianceSimulationAnalyis = Boolean.FALSE;
      _hasMonteCarloSimulationAnalyis = Boolean.FALSE;
    }
    for( int i = 0; names != null && i < names.length; i++ )
    {
      Analysis analysis = null;
      try
      {
        Environment env = getEnvironment();
        // A failed lookup prints the stack trace and leaves analysis null, so that name adds no
        // flag and the check continues with the next name.
        analysis = env.getAnalysis(names[i]);
      }
      catch (RiskException e)
      {
        e.printStackTrace();
      }

      _hasCashFlowAnalyis = (analysis instanceof CashFlowAnalysis?  Boolean.TRUE : _hasCashFlowAnalyis);
      _hasPortfolioOptimizationAnalyis = (analysis instanceof PortfolioOptimization ?  Boolean.TRUE : _hasPortfolioOptimizationAnalyis);

      // A covariance simulation counts only when isDynamic() is true; a static one leaves the flag
      // unchanged.
      if( analysis instanceof CovarianceSimulation )
        _hasDynamicCovarianceSimulationAnalyis = (((CovarianceSimulation)analysis).isDynamic() ? Boolean.TRUE : _hasDynamicCovarianceSimulationAnalyis);

      _hasMonteCarloSimulationAnalyis = (analysis instanceof MonteCarloSimulation ?  Boolean.TRUE : _hasMonteCarloSimulationAnalyis);
    }

    _hasCashFlowAnalyis = _hasCashFlowAnalyis == null ? Boolean.FALSE : _hasCashFlowAnalyis;
    _hasPortfolioOptimizationAnalyis = _hasPortfolioOptimizationAnalyis == null ? Boolean.FALSE : _hasPortfolioOptimizationAnalyis;
    _hasDynamicCovarianceSimulationAnalyis = _hasDynamicCovarianceSimulationAnalyis == null ?  Boolean.FALSE : _hasDynamicCovarianceSimulationAnalyis;
    _hasMonteCarloSimulationAnalyis = _hasMonteCarloSimulationAnalyis == null ?  Boolean.FALSE : _hasMonteCarloSimulationAnalyis;
  }

  public boolean hasMonteCarloSimulationAnalysis()
  {
    if( _hasMonteCarloSimulationAnalyis != null )
      return _hasMonteCarloSimulationAnalyis.booleanValue();
    checkAnalyses();
    return  _hasMonteCarloSimulationAnalyis.booleanValue();
  }

  public CorrelatedAggregation getCorrelatedAggregation() { return _correlatedAggregation; }

  public void setCorrelatedAggregation( CorrelatedAggregation aggregation ) { _correlatedAggregation = aggregation; }


  /**
   * Compares this project with another Project, appending a message through d52cmpStr for each
   * field that differs, and returns the inherited result at once when that is non-empty. Numbers,
   * booleans and dates are compared through their string forms. The argument is cast to Project,
   * so any other type throws ClassCastException.
   */
  public String d52dataMatch( Object d52data ){
   String res = super.d52dataMatch(d52data);
   if(!StringUtility.isNullOrEmpty(res))
     return res;

   Project d52 = (Project)d52data;
   StringBuffer results = new StringBuffer();

   d52cmpStr( d52.getCrossClassificationName(),  getCrossClassificationName(), "cross class name", results);
   d52cmpStr( d52.getCurrencyCode(),  getCurrencyCode(), "currency code", results);
   d52cmpStr( d52.getOutputDirectory(),  getOutputDirectory(),"output dir", results);
   d52cmpStr( d52.getOutputLib(), getOutputLib() ,"output path" ,results);
   d52cmpStr( d52.getPortfolioStatisticsName(), getPortfolioStatisticsName(), "portfolio stat name", results);
   d52cmpStr( d52.getCashFlowDistribution()+"",  getCashFlowDistribution()+"", "cash flow distr", results);
   d52cmpStr( d52.getPortfolioFileNames(),  getPortfolioFileNames(), "portfolio file names", results);
   d52cmpStr( d52.getPortfolioFilterNames(), getPortfolioFilterNames(), "portfolio filter names", results);
   d52cmpStr( d52.getMarketDataSourceNames(), getMarketDataSourceNames(), "market data source", results);
   d52cmpStr( d52.getTransformationSetNames(), getTransformationSetNames(), "transformation names", results);
   d52cmpStr( d52.getProjectMethodNames(), getProjectMethodNames(), "project method names", results);
   d52cmpStr( d52.getPostVaRMethodNames(), getPostVaRMethodNames(), "post method names", results);
   d52cmpStr( d52.getPostPriceMethodNames(), getPostPriceMethodNames(), "post price names", results);
   d52cmpStr( d52.getTradeMethodNames(), getTradeMethodNames(), "trade method names", results);
   d52cmpStr( d52.getAnalysisNames(), getAnalysisNames(), "analysis names", results);
   d52cmpStr( d52.getModelNames(), getModelNames(), "model names", results);
   d52cmpStr( d52.getReportNames(), getReportNames(), "report names", results);

   d52cmpStr( d52.getNettingSetType() +"", getNettingSetType()+"",  "net set type", results);
   d52cmpStr( d52.getRunDate()+"", getRunDate()+"",  "rundate type", results);

   d52cmpStr( d52.hasAssetLiabilityAnalysis()+"", hasAssetLiabilityAnalysis()+"",  "asset liability", results);
   d52cmpStr( d52.hasCashFlowAnalysis()+"", hasCashFlowAnalysis()+"",  "cash flow", results);
   d52cmpStr( d52.hasDynamicCovarianceSimulationAnalysis()+"", hasDynamicCovarianceSimulationAnalysis()+"",  "dynamic covariance", results);
   d52cmpStr( d52.hasMonteCarloSimulationAnalysis()+"", hasMonteCarloSimulationAnalysis()+"",  "monte carlo", results);
   d52cmpStr( d52.hasMultiplePortfolioFileNameSupport()+"", hasMultiplePortfolioFileNameSupport()+"",  "multi portfolio", results);
   d52cmpStr( d52.hasNettingSet()+"", hasNettingSet()+"",  "net setting", results);
   d52cmpStr( d52.hasPortfolioOptimizationAnalyis()+"", hasPortfolioOptimizationAnalyis()+"",  "port opt", results);
   d52cmpStr( d52.getMaximumCashFlowSize()+"", getMaximumCashFlowSize()+"",  "max cash flow", results);

   CorrelatedAggregation d53a = getCorrelatedAggregation();
   CorrelatedAggregation d52a = d52.getCorrelatedAggregation();

   // The aggregations are compared in detail only when both exist; exactly one being null is
   // reported as a mismatch, and both null adds nothing.
   if( d52a != null && d53a != null)
     results.append(d53a.d52dataMatch( d52a ) );
   else if( !(d52a == null && d53a == null))
     results.append("CorrelatedAggregation not equal.");

   // Buckets are compared by their toString texts in one direction only: texts of the other
   // project's buckets that are missing here are reported, while extra buckets held here are not.
   CaseInsensitiveList d52cbl = new CaseInsensitiveList();
   CaseInsensitiveList d53cbl = new CaseInsensitiveList();
   CashFlowBucket[] d52cb = d52.getCashFlowBuckets();
   CashFlowBucket[] d53cb = getCashFlowBuckets();
   if( d52cb != null){
     for( int i = 0; i < d52cb.length; i++){
       d52cbl.add(d52cb[i].toString());
     }
   }

   if( d53cb != null){
     for( int i = 0; i < d53cb.length; i++){
       d53cbl.add(d53cb[i].toString());
     }
   }

   d52cbl.removeAll(d53cbl);
   for( int i = 0; i < d52cbl.size(); i++){
     results.append(" 52 CashBucket not in 53 ="+d52cbl.get(i)+"\n");
   }



   // Options are compared as toString texts, with a missing options object counted as "".
   RiskOptions d52ro = d52.getProjectOptions();
   RiskOptions d53ro = getProjectOptions();
   d52cmpStr( d52ro== null?"":(d52ro.toString()+""), d53ro== null?"":(d53ro.toString()+""),  "risk options", results);


   return results.toString();
  }

  /**
   * Pulls a project from the database into a MappedList shaped for fromMappedList. The main
   * RD_PROJECT row supplies the scalar entries, the RD_PROJECT_ITEM_* child tables supply the name
   * lists, the bucket table fills four parallel bucket lists, and the option tables supply
   * OPTIONS. Names that are object references are turned into mixed case through the environment
   * before they are stored.
   */
  protected static MappedList getProjectInfo( ISession session,
                                              String   name )
    throws RiskException
  {
    MappedList list = IRiskObject.createDBPullMappedList( name,
                                                          OBJECT_TYPE,
                                                          DB_INDEX_TABLE,
                                                          session );
    SQLLoop sqlloop = new SQLLoop()
    {
      public void processResultSet(ResultSet rs,
                                   MappedList propertiesList,
                                   MappedList addToList)
        throws SQLException
      {
        String val = rs.getString("TRANSACTION_FILE_NM");
        val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_TFILE );
        addToList.add("TRANSFILE",val);
        val = rs.getString("STATISTICS_OBJECT_NM");
        val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_STATS);
        addToList.add("STATISTICS",val);
        addToList.add("OUT",rs.getString("OUTPUT_NM"));
        addToList.add("OUTPATHLIB", rs.getString("OUTPATH_LIBREF_NM"));
        addToList.add("OUTPATHLIBKEY", rs.getString("OUTPATH_LIBREF_KEY"));
        addToList.add("OUTLIB",rs.getString("OUT_LIBREF_NM"));
        addToList.add("OUTLIBKEY",rs.getString("OUT_LIBREF_KEY"));
        addToList.add("NUMERAIRE",rs.getString("CURRENCY_CD"));
        val = rs.getString("CROSS_CLASS_NM");
        val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_CROSS);
        addToList.add("CROSSCLASS",val);
        // Flag columns become 1 only for the text "1" (compared ignoring case) and 0 for any other
        // text.
        addToList.add("NETSET",new Integer(rs.getString("NETTING_SET_FLG").equalsIgnoreCase("1")?1:0));
        addToList.add("NETTYPE",new Integer(rs.getString("NETTING_TYPE_FLG").equalsIgnoreCase("1")?1:0));
        addToList.add("DFLTDATE",rs.getObject("RUN_DT"));

        addToList.add("ALTYPE",new Integer(rs.getString("ADD_ASSET_LIABILITY_TYPES_FLG").equalsIgnoreCase("1")?1:0));
        // Trade timing becomes 1 only for the code TT2; every other code gives 0.
        addToList.add("TRADETIME",new Integer(rs.getString("TRADE_TIMING_CD").equalsIgnoreCase("TT2")?1:0));
        addToList.add("VALUETYPE",new Integer(rs.getString("CF_DISPLAY_BUCKET_VALUE_FLG").equalsIgnoreCase("1")?1:0));
        addToList.add("CFDIST",rs.getObject("CF_DISTRIBUTION_RATIO_NO")); // CFDIST is read from the ratio column as well
        addToList.add("CFDISTRATIO",rs.getObject("CF_DISTRIBUTION_RATIO_NO"));
        addToList.add("CFMAXSIZE",rs.getObject("CF_MAXIMUM_SIZE_CNT"));
        addToList.add("CFBUCKETBY",new Integer(rs.getString("CF_REPRICING_FLG").equalsIgnoreCase("1")?1:0));
        addToList.add("CFBUCKET",rs.getString("CF_BUCKET_NM"));
        addToList.add("CFBUCKETTYPE",new Integer(rs.getString("CF_RELATIVE_BUCKET_START_FLG").equalsIgnoreCase("1")?1:0));
        addToList.add("CFBUCKETSTART",rs.getObject("CF_BUCKET_START_DAY_VALUE"));
        
        // The "CR" prefix is stripped and the rest parsed, so "CR2" gives 2; a missing or
        // unparseable code leaves 0, which adds no correlation keys below.
        int corr_rollup = 0;           
        try{
        	corr_rollup =  Integer.parseInt(rs.getString("CORR_ROLLUP_CD").replace("CR", ""));
        }
        catch(Exception e){}

        addToList.add("COVFLAG", new Integer(corr_rollup));
        switch(corr_rollup){
        case 1:
          addToList.add("COVMAT",rs.getObject("CORR_COV_MAT_NM"));
          addToList.add("CLASSNAME",rs.getObject("CORR_INSTRUMENT_NM"));
          break;
        case 2:
          addToList.add("CLASSNAME",rs.getObject("CORR_INSTRUMENT_NM"));
          // A NULL copula name column is passed on as null before the mixed-case conversion.
          String val2 = rs.getString("CORR_COPULA_NM");
          if(rs.wasNull())
            val2 = null;
          val2 = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val2, ObjectType.OBJ_COPULA);
          addToList.add("COPULA_NAME",val2);
          break;
        case 3 :
          addToList.add("CLASSNAME",rs.getObject("CORR_INSTRUMENT_NM"));
          addToList.add("COPULA_DATASET",rs.getObject("CORR_COPULA_DATA_SET_NM"));
          break;
        default :
          break;
        }
      }
    };
    // The same list serves as property source and as target, so the row's entries are added next
    // to the pulled base entries.
    sqlloop.runLoop( session, "RD_PROJECT", list, list, name, "", "PROJECT_NM" );

    IAnalysisDBPull.addCopula( session, name, list, "RD_PROJECT_ITEM_CORR_COPULA");
    
    // Child lists that pass "INDEX" are read in that column's order; the others use the overload
    // without ordering. A null object type keeps the spelling stored in the table.
    list.add( "FILTERS", retrieveList( session,
                                       "RD_PROJECT_ITEM_FILTER",
                                       "FILTER_NM",
                                       name,
                                       list,
                                       ObjectType.OBJ_FILTER ) );

    list.add( "INPUTDATA", retrieveList( session,
                                         "RD_PROJECT_ITEM_INPUTDS",
                                         "INPUTDS_NM",
                                         "INDEX",
                                         name,
                                         list,
                                         null ) );
    
    list.add( "PRSLIST", retrieveList( session,
                                       "RD_PROJECT_ITEM_RFT_SET",
                                       "RFT_SET_NM",
                                       name,
                                       list,
                                       null  ) );
    
    list.add( "PRMLIST", retrieveList( session,
                                       "RD_PROJECT_ITEM_METHOD_PRJ",
                                       "METHOD_PRJ_NM",
                                       "INDEX",
                                       name,
                                       list,
                                       null ) );
    
    list.add( "TRADELIST", retrieveList( session,
                                         "RD_PROJECT_ITEM_METHOD_TRADE",
                                         "METHOD_TRADE_NM",
                                         "INDEX",
                                         name,
                                         list,
                                         null ) );

    list.add( "PVMLIST", retrieveList( session,
                                       "RD_PROJECT_ITEM_METHOD_POSTV",
                                       "METHOD_POSTV_NM",
                                       "INDEX",
                                       name,
                                       list,
                                       null ) );
    
    list.add( "PPMLIST", retrieveList( session,
                                       "RD_PROJECT_ITEM_METHOD_POSTP",
                                       "METHOD_POSTP_NM",
                                       "INDEX",
                                       name,
                                       list,
                                       null ) );
    
    list.add( "ANALYSIS", retrieveList( session,
                                        "RD_PROJECT_ITEM_ANALYSIS",
                                        "ANALYSIS_NM",
                                        "INDEX",
                                        name,
                                        list,
                                        ObjectType.OBJ_ANALYSIS ) );
    
    list.add( "MODELS", retrieveList( session,
                                      "RD_PROJECT_ITEM_MODEL",
                                      "PROJECT_ITEM_MODEL_NM",
                                      name,
                                      list,
                                      ObjectType.OBJ_MODEL ) );
    
    list.add("REPORTS", retrieveList(session,
                                     "RD_PROJECT_ITEM_REPORT",
                                     "REPORT_NM",
                                     name,
                                     list,
                                     ObjectType.OBJ_RISKREPORT));


    // Each bucket row appends one entry to each of the four lists already stored in the target,
    // keeping the same index for the same bucket as fromMappedList expects.
    SQLLoop bucketSqlLoop = new SQLLoop(){

      public void processResultSet(ResultSet rs,
                                   MappedList propertiesList,
                                   MappedList targetList) throws SQLException
      {
        List bylist = (List)targetList.get("CFBUCKETBYLIST");
        List bucketlist = (List)targetList.get("CFBUCKETLIST");
        List buckettypelist = (List)targetList.get("CFBUCKETTYPELIST");
        List bucketstartlist = (List)targetList.get("CFBUCKETSTARTLIST");
        String val = rs.getString("BY_METHOD_NM");
        val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_METHOD);
        bylist.add(val);
        val = rs.getString("TIMEGRID_NM");
        val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_TIMEGRID);
        bucketlist.add(val);
        String bucketType = rs.getString("RELATIVE_START_TYPE_CD");
        // the code carries an "ST" prefix before the number
        bucketType = bucketType.replace("ST", "");
        // A start type code that does not parse after removing the prefix counts as 0.
        int bucketTypeI = 0;
        try{
          bucketTypeI = Integer.parseInt(bucketType);
        }
        catch(Exception e){}
        buckettypelist.add(new Integer(bucketTypeI));
        // The start day is stored as the raw column object, which fromMappedList later reads as a
        // Number.
        bucketstartlist.add(rs.getObject("START_DAY_DT"));
      }
    };

    // The four empty lists must be in place before the bucket loop runs, because its row handler
    // fetches them from the target list and appends to them.
    list.add("CFBUCKETBYLIST", new NoNullMappedList());
    list.add("CFBUCKETLIST", new NoNullMappedList());
    list.add("CFBUCKETTYPELIST", new NoNullMappedList());
    list.add("CFBUCKETSTARTLIST", new NoNullMappedList());

    bucketSqlLoop.runLoop( session,
                           "RD_PROJECT_ITEM_BUCKET",
                           list,
                           list,
                           name,
                           "",
                           "PARENT_NM" );

    IAnalysisDBPull.addCopulaParams(session, name, list, "RD_PROJECT_ITEM_CORR_COPULA_NMIX");
    // OPTIONS comes from the four option tables, whose full names are resolved through
    // getFullDBTableName against the pulled list.
    list.add("OPTIONS", IRiskOptions.getOptions( session,
                                                 name,
                                                 getFullDBTableName( session,
                                                                     list,
                                                                     "RD_PROJECT_ITEM_OPTION_ANL" ),
                                                 getFullDBTableName( session,
                                                                     list,
                                                                     "RD_PROJECT_ITEM_OPTION_OUT" ),
                                                 getFullDBTableName( session,
                                                                     list,
                                                                     "RD_PROJECT_ITEM_OPTION_SYS" ),
                                                 getFullDBTableName( session,
                                                                     list,
                                                                     "RD_PROJECT_ITEM_OPTION_OPT" )));
    return ( list );
  }


  /**
   * Lighter pull holding only the base entries and the REPORTS list, used by the static
   * getReportNames.
   */
  protected static MappedList getProjectReportNamesInfo( ISession session,
                                                         String   name )
    throws RiskException
  {
      MappedList list = IRiskObject.createDBPullMappedList( name,
                                                            OBJECT_TYPE,
                                                            DB_INDEX_TABLE,
                                                            session );
      list.add("REPORTS", retrieveList(session,
                                       "RD_PROJECT_ITEM_REPORT",
                                       "REPORT_NM",
                                       name,
                                       list,
                                       ObjectType.OBJ_RISKREPORT));
      return list;
  }



  /**
   * Passes an empty index column, which gives no ORDER BY clause.
   */
  private static MappedList retrieveList( ISession    session,
                                          String      subTableName,
                                          String      tableNameColumnTag,
                                          String      parentName,
                                          MappedList   propertiesList,
                                          ObjectType  objectType )
    throws RiskException
  {
    return retrieveList( session,
                         subTableName,
                         tableNameColumnTag,
                         "",
                         parentName,
                         propertiesList,
                         objectType );
  }


  /**
   * Reads one column from every row of a child table that belongs to the parent project and
   * returns the values in a new NoNullMappedList without keys.
   */
  private static MappedList retrieveList( ISession    session,
                                          String      subTableName,
                                          String      tableNameColumnTag,
                                          String      tableIndexColumnTag,
                                          String      parentName,
                                          MappedList   propertiesList,
                                          ObjectType  objectType )
    throws RiskException
  {
    String orderBy = "";
    // With an index column such as "INDEX" the rows are read with "ORDER BY INDEX"; with "" no
    // order is requested.
    if( !tableIndexColumnTag.equals("") )
      orderBy = "ORDER BY "+tableIndexColumnTag;
    SQLLoop sqlloop = new SQLLoop()
    {
      public void processResultSet(ResultSet rs,
                                   MappedList propertiesListL,
                                   MappedList addToList)
        throws SQLException
      {
        String name = rs.getString( tableNameColumnTag );
        // A NULL column is stored as null, and the mixed-case conversion is applied only when an
        // object type is given.
        if( rs.wasNull() )
          name = null;
        if( objectType != null )
          name = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(name, objectType );
        addToList.add( name );
      }
    };

    MappedList results = new NoNullMappedList();
    sqlloop.runLoop( session, subTableName, propertiesList, results, parentName, orderBy, "PARENT_NM" );
    return results;
  }

  public OutputOptions getOutputOptions()
  {
    return getIOutputOptions();
  }

  /**
   * Creates the output options on first use, so callers never see null here.
   */
  protected IOutputOptions getIOutputOptions(){

    if( _outputOptions == null){
      _outputOptions = new IOutputOptions();
    }
    return _outputOptions;
  }



  /**
   * Options dataset name, possibly prefixed as "libref.name" by fromMappedList; it is not written
   * by toMappedList or addMacroValues.
   */
  private String _optionsDatasetName;

  public String getOptionsDatasetName()
  {
    return _optionsDatasetName;
  }

  public void setOptionsDatasetName( String optionsDatasetName )
  {
    _optionsDatasetName = optionsDatasetName;
  }
}
