/*
 * Manages a forecasting data specification: which columns of a SAS source table act as time ID,
 * BY, dependent, input, auxiliary, adjustment or external variables, and the lifecycle that turns
 * that choice into a sorted copy plus hierarchy XML on the server. validate() moves the stage from
 * 100 to 101, and build() moves it to 102 by submitting generated SAS code, reading back the stage
 * data and parsing the hierarchy info. Adding or removing variables and replacing hierarchy or
 * preparation options either reset the stage or cap it at 102, so that chain runs again. The
 * state's library and data set names switch between the source and the cached _DATASP.DATA_SORTED
 * copy through pointToOriginalDataSet and pointToCachedDataSet. The class also detects and checks
 * time intervals, checks BY values for discreteness and format collisions, and offers intnx, intck
 * and period-list helpers that compute locally for simple intervals and call server services
 * otherwise.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.DateFormatType;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.client.api.IntervalParsingException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationStageData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.CustomInterval;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingHierarchyImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.BYVariableListInfo;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyInfo;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyInfoSAXParser;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyTreeSAXParser;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.HierarchyXMLSource;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.IDValueInfo;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.ValueInfo;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.VariableInformationInfo;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml.VariableMap;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectMissingTasks;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.DoubleComparatorWithTolerance;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.text.SASFormat;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The persistent settings live in the DataSpecificationState passed to the constructor. The fields
 * declared here hold session links and caches layered over that state.
 */
public class DataSpecificationImpl implements DataSpecification, Serializable 
{	
	/** Explicit  Serial  ID */
	private static final long serialVersionUID = 1L;
	/**
	 * Remote  services
	 */
	private final RemoteServiceArray services;
	
	/**
	 * These are the library and member of the sorted copy that build() writes as
	 * _dataSp.DATA_SORTED (SAS names are case-insensitive). pointToCachedDataSet switches the
	 * state to these names once the specification is built and saved.
	 */
	public static final String LIBNAME = "_DATASP";
	public static final String MEMNAME = "DATA_SORTED";
	/**
	 * Default obs= limit for the sample sort in validateByVariableValues. The system property
	 * forecasting.by_validation_sample overrides it, and a value that is not an integer falls back
	 * to this default.
	 */
	public static final int NUMBYVAR_VALIDATION_SAMPLESIZE = 50000;
	public static final boolean DISALLOW_MANY_RAW_TO_ONE_FORMATTED_BYVARVALUE = true;
	/**
	 * Default obs= sample size for interval detection and validation. It is used when
	 * forecasting.interval_sample is unset or not an integer; a property value of zero or less
	 * means obs=max instead.
	 */
	private static int INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE = 10000;
	/**
	 * Guard used by isVarValuesValid. It accepts plain or signed decimals with an optional
	 * exponent, such as 12, -3.5, .5 or 1e10, and SAS missing-value notation: a dot optionally
	 * followed by one letter or underscore (., .A, ._). Any other text is rejected before it is
	 * put into a WHERE clause.
	 */
	private static final Pattern NUMERIC_LITERAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?|\\.[A-Za-z_]?");

	
	protected static Logger logger = Logger.getLogger(DataSpecificationImpl.class);
	
	
	/**
	 * Persistent part of the specification: stage, dates, library and data set names, options and
	 * the variable list. The constructor points its owner links at this object, and save() sends
	 * it to the dataSpecification service.
	 */
	private DataSpecificationState state;
	
	
	// Stages: 100 initialized, 101 validated, 102 built
	public int getStage() {
		return state.getStage();
	}
	/**
	 * Only a real change of stage marks the specification unsaved. Setting the current stage again
	 * leaves isSaved untouched, so no new save is forced.
	 */
	public void setStage(int stage) throws DataSpecificationException {
		if(this.state.getStage() != stage) {
			this.isSaved = false;
			this.state.setStage(stage);
		}
	}
	
	
	public double getBuildDate() {
		return this.state.getBuildDate();
	}
	public void setBuildDate(double buildDate) {
		this.state.setBuildDate(buildDate);
	}
	
	
	public double getRecordedSourceModificationDate() {
		return this.state.getRecordedSourceModificationDate();
	}
	/**
	 * build() calls this with the modification date read from the server's stage data.
	 * isNewDataAvailable compares the source table's current date against this recorded value.
	 */
	public void setRecordedSourceModDate(double recordedSourceModificationDate) {
		this.state.setRecordedSourceModificationDate(recordedSourceModificationDate);
	}

	
	/**
	 * Server folder for xmlinfo.xml, xmltree.xml and libraries_declaration.sas. getBuildStatement
	 * appends file names to it directly without adding a separator, while
	 * getLibrariesDeclarationStatement joins through PathUtility.
	 */
	private final String persistenceLocation;
	
	/**
	 * Created lazily by getHierarchy and dropped by resetHierarchy, which invalidate() calls
	 * whenever the stage is 101 or higher.
	 */
	private ForecastingHierarchy forecastingHierarchy;
	/**
	 * parent
	 */
	private ForecastingSessionImpl forecastingSession;
		
	
	/**
	 * Text of libraries_declaration.sas, read on first request and cached after a successful read.
	 */
	private String librariesDeclarationStatement;
	/**
	 * Set through setCurrentProject. addVariable, deAssignVariable, save and getHierarchy use it,
	 * when it is not null, to record missing tasks, lower project stages and update the project's
	 * preference timestamp.
	 */
	private transient ForecastingProjectImpl currentProject;
	/**
	 * Just a cache of hierarchy info parsed from xml info.
	 */
	private transient HierarchyInfo hierarchyInfoParsedFromXMLINFO = null;
	
	/**
	 * Cache of column metadata for whatever data set the state currently names. Pointing the state
	 * elsewhere sets it to null so that the next lookup fetches it again.
	 */
	private VariableMetaData[] variableMetaDatas;
	/**
	 * Time ID range over the whole data, NaN until getHierarchyInfoAndValidate has run.
	 * createTimeID copies these values onto a time ID only when they are not NaN;
	 * createCustomTimeID copies them unconditionally.
	 */
	private double 	dataStartDateTimeID = Double.NaN;
	private double 	dataEndDateTimeID = Double.NaN;
	/**
	 * False whenever changes are not yet stored; save() does nothing while it is true. The
	 * instance initializer starts it false, and the constructor sets it true when the loaded stage
	 * is above zero.
	 */
	private boolean isSaved;
	/**
	 * Source names remembered by pointToCachedDataSet so that pointToOriginalDataSet can restore
	 * them. Both stay null until the first switch.
	 */
	private String originalDataSetName;
	private String originalLibName;
	
	/**
	 * Names that isNewDataAvailable found used by the specification but absent from a modified
	 * source. build() removes them through the deAssignMissing methods, which then start fresh
	 * lists.
	 */
	private ArrayList<String> missingInputVariableNames;
	private ArrayList<String> missingAuxiliaryVariableNames;
	private ArrayList<String> missingAdjustmentVariableNames;
	{
		// The initializer runs before the constructor body, which may then turn isSaved to true
		// for a stored state.
		isSaved = false;
		missingInputVariableNames = new ArrayList<String>();
		missingAuxiliaryVariableNames = new ArrayList<String>();
		missingAdjustmentVariableNames = new ArrayList<String>();
	}
	
	
	// Time ID interval detection code
	private static String INTERVAL_DETECT_STMT =
			""
			+ "\n" +

	"options nonotes;" +
	"\n" +
	"proc options option=intervalds;" +
	"\n" +
	"run;" +
	"\n" +
	"proc datasets nolist lib=work;" +
	"\n" +
	"delete _xtidinf _xtidetails _tidchk _intfreq _xtidsrt;" +
	"\n" +
	"run;" +
	"\n" +
	"options notes obs={2};" +
	"\n" +
	"proc sort data={0} out=_xtidsrt;" +
	"\n" +
	"by {1} {3};" +
	"\n" +
	"run;" +
	"\n" +
	"options obs=max;" +
	"\n" +
	"proc means data=_xtidsrt noprint;" +
	"\n" +
	"var {3};" +
	"\n" +
	"output out=_tidchk(keep=min max) min=min max=max;" +
	"\n" +
	"run;" +
	"\n" +
	"proc timeid data=_xtidsrt outinterval=_xtidinf outintervaldetails=_xtidetails {6};" +
	"\n" +
	"id {3} align=INFER;{5}" +
	"\n" +
	"run;" +
	"\n" +
	"proc freq data=_xtidetails noprint;" +
	"\n" +
	"tables interval / list nocum nopct out=_intfreq;" +
	"\n" +
	"run;" +
	"\n" +
	"proc sort data=_intfreq;" +
	"\n" +
	"by descending count;" +
	"\n" +
	"run;";
	
	
	/**
	 * SAS code that checks a given interval against the data. Unlike detection, its macro sorts
	 * only when work._xtidsrt does not exist yet, so a sample sorted by an earlier detection run
	 * is reused, and _xtidsrt is not in the delete list. Placeholders are {0} data set, {1} BY
	 * list, {2} sample size, {3} time ID, {4} interval, {5} BY statement and {6} plot option, all
	 * built by getIntervalStmtArgs.
	 */
	private static String INTERVAL_VALIDATE_STMT =
		""
		+ "\n" +
	
	"%macro HPF_SortTimeIdSample" +
	"\n" +
	"\t(      /*----------------------------------------------------*/" +
	"\n" +
	"\tds,    /*- two-level name of original source data set       -*/" +
	"\n" +
	"\tby,    /*- I - space-delimited list of by variables         -*/" +
	"\n" +
	"\ttid,   /*- I - time id variable name                        -*/" +
	"\n" +
	"\tss     /*- sample size (for setting obs= );                 -*/" +
	"\n" +
	"\t);     /*----------------------------------------------------*/" +
	"\n" +
	"  %if %sysfunc(exist(_xtidsrt))" +
	"\n" +
	"  %then;" +
	"\n" +
	"  %else %do;" +
	"\n" +
	"    options obs=&ss;" +
	"\n" +
	"    proc sort data=&ds out=_xtidsrt;" +
	"\n" +
	"      by &by &tid;" +
	"\n" +
	"    run;" +
	"\n" +
	"    options obs=max;" +
	"\n" +
	"  %end;" +
	"\n" +
	"%mend HPF_SortTimeIdSample;" +
	"\n" +
	"options nonotes;" +
	"\n" +
	"proc datasets nolist lib=work;" +
	"\n" +
	"delete _xtidinf _xtidetails _tidchk _intfreq;" +
	"\n" +
	"run;" +
	"\n" +
	"options notes;" +
	"\n" +
	"%HPF_SortTimeIdSample({0}, {1}, {3}, {2});" +
	"\n" +
	"proc means data=_xtidsrt noprint;" +
	"\n" +
	"var {3};" +
	"\n" +
	"output out=_tidchk(keep=min max) min=min max=max;" +
	"\n" +
	"run;" +
	"\n" +
	"proc timeid data=_xtidsrt outinterval=_xtidinf outintervaldetails=_xtidetails {6};" +
	"\n" +
	"id {3} align=INFER interval={4};{5}" +
	"\n" +
	"run;" +
	"\n" +
	"proc freq data=_xtidetails noprint;" +
	"\n" +
	"tables interval / list nocum nopct out=_intfreq;" +
	"\n" +
	"run;" +
	"\n" +
	"proc sort data=_intfreq;" +
	"\n" +
	"by descending count;" +
	"\n" +
	"run;";
	

	/**
	 * SAS macro that plots time ID values for one problem BY group. It keeps rows of _xtidetails
	 * whose status is above zero or that have more than one interval count, span or offset, reads
	 * the first such row, and builds a WHERE clause and a label from its BY values. It then runs
	 * PROC TIMEID on _xtidsrt with that clause and stores the label in work._xlabel for
	 * getTimeidGraphLabel. With no BY variables it jumps straight to the plot without a WHERE
	 * clause. When no problem group has more than two observations, it only prints those groups.
	 * It reads _xtidsrt and _xtidetails left by an earlier detection or validation run.
	 */
	private static String INTERVAL_DIAGNOSTICS_STMT =
		""
		+ "\n" +
	   
	"%macro HPF_TimeidGraphs" +
	"\n" +
	"   (         /*----------------------------------------------------*/" +
	"\n" +
	"   data,     /*- I - two-level name of data set to use for graphs -*/" +
	"\n" +
	"   id,       /*- I - time id variable name                        -*/" +
	"\n" +
	"   interval, /*- I - interval                                     -*/" +
	"\n" +
	"   by        /*- I - space-delimited list of by variables         -*/" +
	"\n" +
	"   );        /*----------------------------------------------------*/" +
	"\n" +
	"\n" +
	"   * Clean up previous work data sets;" +
	"\n" +
	"   options nonotes;" +
	"\n" +
	"   proc datasets nolist lib=work;" +
	"\n" +
	"      delete _freqout _prbgrps _tidetails _tidinf _tidngt2 _xlabel;" +
	"\n" +
	"   run;" +
	"\n" +
	"   options notes;" +
	"\n" +
	"\n" +
	"   %* Skip where processing if there are no by variables;" +
	"\n" +
	"   %if &by= %then %do;" +
	"\n" +
	"     %let where= ;" +
	"\n" +
	"     %let unitlbl= ;" +
	"\n" +
	"     %goto RUNPROC;" +
	"\n" +
	"   %end;" +
	"\n" +
	"\n" +
	"   %* Get the by groups with time id problems based on selected stats;" +
	"\n" +
	"   data _xprbgrps;" +
	"\n" +
	"      set _xtidetails;" +
	"\n" +
	"      if (status > 0 or nintcnts > 1 or nspans > 1 or noffsets > 1);" +
	"\n" +
	"   run;" +
	"\n" +
	"\n" +
	"   %* Get the by groups with more than 2 observations.;" +
	"\n" +
	"   data _xtidngt2;" +
	"\n" +
	"      set _xprbgrps;" +
	"\n" +
	"      if n > 2;" +
	"\n" +
	"   run;  " +
	"\n" +
	"\n" +
	"   %let dsid = %sysfunc(open(_xtidngt2,i));" +
	"\n" +
	"   %let nobs = %sysfunc(attrn(&dsid, NOBS));" +
	"\n" +
	"   %let rc=%sysfunc(close(&dsid));" +
	"\n" +
	"   %if &nobs < 1 %then %do;" +
	"\n" +
	"      %put None of the by groups with time id problems has more than two observations.;" +
	"\n" +
	"      proc print data=_xprbgrps;" +
	"\n" +
	"         var &by nobs;" +
	"\n" +
	"         title1 \"By groups having too few observations\";" +
	"\n" +
	"      run;" +
	"\n" +
	"   %end;" +
	"\n" +
	"   %else %do;" +
	"\n" +
	"      %* Get values for first observation of problem-by-groups data set;" +
	"\n" +
	"      %let dsid = %sysfunc(open(_xprbgrps,i));" +
	"\n" +
	"      %let rc=%sysfunc(fetchobs(&dsid, 1));" +
	"\n" +
	"      %let nintcnts=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,nintcnts))));" +
	"\n" +
	"      %let nspans=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,nspans))));" +
	"\n" +
	"      %let noffsets=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,noffsets))));" +
	"\n" +
	"      %let status=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,status))));" +
	"\n" +
	"      %* Construct where clause to use on original data set.;" +
	"\n" +
	"      %let value= ;" +
	"\n" +
	"      %let varn= ;" +
	"\n" +
	"      %let where=where;" +
	"\n" +
	"      %let unitlbl= ;" +
	"\n" +
	"      %let nbyv=1;" +
	"\n" +
	"      %let opr8r=;" +
	"\n" +
	"      %let dlmtr=;" +
	"\n" +
	"      %let byvar = %scan(&by, &nbyv);" +
	"\n" +
	"      %do %until(&byvar= );" +
	"\n" +
	"      %* Get the value of the current byvar for the current obs.;" +
	"\n" +
	"      %put byvar=&byvar;" +
	"\n" +
	"      %let vnum = %sysfunc(varnum(&dsid,&byvar));" +
	"\n" +
	"      %put vnum=&vnum;" +
	"\n" +
	"      %let vtype = %sysfunc(vartype(&dsid,&vnum));" +
	"\n" +
	"      %* Build where clause;" +
	"\n" +
	"      %if &vtype = C" +
	"\n" +
	"      %then %do;" +
	"\n" +
	"         %let value = %sysfunc(getvarc(&dsid,&vnum));" +
	"\n" +
	"         %let where = &where &opr8r &byvar=\"&value\";  " +
	"\n" +
	"         %let unitlbl = &unitlbl &dlmtr &byvar=\"&value\";  " +
	"\n" +
	"      %end;" +
	"\n" +
	"      %else %do;" +
	"\n" +
	"         %let value = %sysfunc(getvarn(&dsid,&vnum));" +
	"\n" +
	"         %let where = &where &opr8r &byvar=&value;  " +
	"\n" +
	"         %let unitlbl = &unitlbl &dlmtr &byvar=&value;" +
	"\n" +
	"      %end;" +
	"\n" +
	"      %let opr8r=and;" +
	"\n" +
	"      %let dlmtr=,;" +
	"\n" +
	"      %let nbyv = %eval(&nbyv+1);" +
	"\n" +
	"      %let byvar = %scan(&by, &nbyv);" +
	"\n" +
	"      %end;" +
	"\n" +
	"      %let nbyv = %eval(&nbyv-1);" +
	"\n" +
	"      %* Close the problem-by-groups data set;" +
	"\n" +
	"      %let rc=%sysfunc(close(&dsid));" +
	"\n" +
	"      %put &where;" +
	"\n" +
	"\n" +
	"      %* Generate the ODS graphs for the first problem-by-group;" +
	"\n" +
	"      %RUNPROC:;" +
	"\n" +
	"      proc timeid data=_xtidsrt " +
	"\n" +
	"         plot=values;" +
	"\n" +
	"         id &id align=INFER interval=&interval;" +
	"\n" +
	"         &where;" +
	"\n" +
	"      run;" +
	"\n" +
	"      data _xlabel;" +
	"\n" +
	"         label=symget(\"unitlbl\");" +
	"\n" +
	"         output;" +
	"\n" +
	"      run;" +
	"\n" +
	"   %end;" +
	"\n" +
	"%mend HPF_TimeidGraphs;" +
	"\n" +
	"%HPF_TimeidGraphs({0}, {3}, {4}, {1});";




	/**
	 * Takes the midtier services and the session from the given session. It derives the
	 * persistence folder from the environment's content path and the state's system name, then
	 * adopts the given state object rather than copying it.
	 */
	public DataSpecificationImpl(ForecastingSessionImpl session, DataSpecificationState state) throws ForecastingException {
		
		try {
			this.services = session.getMidtierServices();
			this.forecastingSession = session;
			EnvironmentDescription desc = this.services.environment.getEnvironmentDescription(session.getSessionKey(), null);
			this.persistenceLocation = EnvironmentLayout.getDefaultDataSpecificationLocation(desc.getContentPath(), state.getSystemName());
			this.state = state;
			// A stage above zero means the state was stored before, so the object starts out
			// saved.
			if(this.state.getStage() > 0) {
				this.isSaved = true;
			}
			// When no positive recorded source date exists, it is filled from the state's own
			// stored modification date.
			if(this.state.getRecordedSourceModificationDate() <= 0.0) {
				this.state.setRecordedSourceModificationDate(this.state.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
			}
			//update the state references to this owner object
			this.state.getDataSpecificationHierarchyOptions().setOwner(this);
			// Each stored variable is given this object as its owner as well. Entries that are not
			// DataVariable instances are skipped.
			if(this.state.getDataVariables() != null) {
				for(int i = 0; i < this.state.getDataVariables().size(); i++) {
					Object item = this.state.getDataVariables().get(i);
					if(item instanceof DataVariable) {
						((DataVariable) item).setOwner(this);
					}
				}
			}
		}
		catch(Exception ex) {
			// Any failure in the lookups above surfaces as one ForecastingException that wraps the
			// cause.
			throw new ForecastingException(ex);
		}
	}
	
	public ForecastingSession getForecastingSession() {
		return this.forecastingSession;
	}
	
	/**
	 * Linear, case-insensitive search that trims the stored name but not the argument, returning
	 * null when nothing matches or no list exists. Example: a stored 'Sales ' matches 'SALES' but
	 * not ' SALES'.
	 */
	public DataVariable getDataVariableBySystemName(String name) {
		DataVariable dataVariable = null;
		if(this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable candidate = (DataVariable) iter.next();
				if(candidate.getSystemName().trim().equalsIgnoreCase(name)) {
					dataVariable = candidate;
					break;
				}
			}
		}
		return dataVariable;
	}
	
	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() {
		return state.getDataSpecificationHierarchyOptions();
	}	
	
	/**
	 * The public setter always clears caches through invalidate(). That drops the hierarchy and
	 * resets the stage to 100 when the stage is 101 or higher.
	 */
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options) throws DataSpecificationException {
		boolean clearCache = true;
		setDataSpecificationHierarchyOptions(options,clearCache);
	}
	
	/**
	 * save() calls this with clearCache false, only to reattach the options' owner without
	 * resetting the stage.
	 */
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options, boolean clearCache) throws DataSpecificationException {
		if(clearCache) this.invalidate();
		this.state.setDataSpecificationHierarchyOptions(options);
		state.getDataSpecificationHierarchyOptions().setOwner(this);
	}
	
	public DataVariablePreparationOptions openDataVariablePreparationOptions() {
		return this.state.getDataVariablePreparationOptions();
	}

	/**
	 * Replacing the preparation options through this public method invalidates the specification,
	 * resetting the stage and the current project.
	 */
	public void saveDataVariablePreparationOptions(DataVariablePreparationOptions options) throws DataSpecificationException {
		boolean clearCache = true;
		saveDataVariablePreparationOptions(options,clearCache);
	}
	
	private void saveDataVariablePreparationOptions(DataVariablePreparationOptions options, boolean clearCache) throws DataSpecificationException {
		if(clearCache) this.invalidate();
		this.state.setDataVariablePreparationOptions(options);
	}
	
	/**
	 * Brings the specification to stage 102 and does nothing at 102 or above. It validates if
	 * needed, drops variables that isNewDataAvailable found missing, submits the build code,
	 * records the source modification date, and then parses the hierarchy info with BY-value
	 * checks, caching it.
	 */
	public void build() throws DataSpecificationException 
	{
		if(getStage() < 102) {
			if(state.getStage() < 101) {
				this.validate();
			}		
			// Each call consumes the list isNewDataAvailable filled, removes those variables and
			// clears the list.
			deAssignMissingInputVariables();
			deAssignMissingAuxiliaryVariables();
			deAssignMissingAdjustmentVariables();
			String statement = this.getBuildStatement();
			try {
				// The last step of this code writes _dataSp.stage with the stage, the build date
				// and the source's modification date. loadStageData below reads those values back.
				this.services.code.submitCode(forecastingSession.getSessionKey(), statement, true);
				this.getForecastingSession().addCode(statement);
				// Get the modification date of the source so we can detect whenever
				// the source datatset has been modified
				DataSpecificationStageData stagedat = this.services.dataSpecification.loadStageData(this.forecastingSession.getSessionKey());
				this.setRecordedSourceModDate(stagedat.sourceModDate);
			} catch (CheckedExceptionWrapper e) {
				// Both failure kinds map to the same message and code 59, keeping the original
				// exception as cause.
				throw new DataSpecificationException("Can not rebuild data specification.", 59, null, e);
			} catch (ForecastingSessionException e) {
				throw new DataSpecificationException("Can not rebuild data specification.", 59, null, e);
			}
			// isCalledAtOpenTime false makes the BY-value checks run, and cacheHierInfo true keeps
			// the parsed info for the next buildHierarchyOfUnits call. Any failure before the next
			// line leaves the stage below 102, so a later build() runs the whole sequence again.
			this.getHierarchyInfoAndValidate(false, true);
			this.setStage(102);
		}		
	}
	
	/**
	 * Generates the SAS code that sorts the source data, runs PROC TIMESERIES to produce
	 * the hierarchy XML files and updates the STAGE data set.
	 */
	public String getBuildStatement() throws DataSpecificationException {
		StringBuffer sb = new StringBuffer();
		// Filerefs for the XML outputs of PROC TIMESERIES below. The files go into the
		// specification's folder and are written as UTF-8 without a byte-order mark.
		sb.append("filename xmlinfo '").append(persistenceLocation).append("xmlinfo.xml' encoding=\"UTF-8\" NOBOM;\n");
		sb.append("filename xmltree '").append(persistenceLocation).append("xmltree.xml' encoding=\"UTF-8\" NOBOM;\n");
		sb.append("\n");
		// The sort must read the source and not the cached copy, so the state is pointed back to
		// the original names first. The STAGE step at the end also takes its names from the state
		// and relies on this.
		pointToOriginalDataSet();
		String libName =  getLibraryName().trim();
		String dataSetName = getDataSetName().trim();
		
		TimeID timeID = this.getTimeID();
		
		boolean useFormattedSort = false;
		
		// Space-prefixed BY list shared by PROC SORT and the TIMESERIES BY statement, e.g. '
		// REGION STORE'. It stays empty when there are no BY variables.
		StringBuffer justBy = new StringBuffer();
		ByVariable[] byVariables = getByVariables();
		if(byVariables != null && byVariables.length > 0) {
			for (int j = 0; j < byVariables.length; j++) {
				justBy.append(" ").append(byVariables[j].getSystemName().trim());
			}			
		}
		String byStmtOptions = "";
		if(!useFormattedSort) {
			// Sorting by the BY variables and then the time ID into _dataSp.DATA_SORTED gives the
			// grouped, time-ordered rows that BY processing in PROC TIMESERIES needs.
			sb.append("proc sort data=").append(libName);
			sb.append(".").append(dataSetName);
			sb.append(" out=_dataSp.DATA_SORTED;\n");
			sb.append("by ");
			sb.append(justBy);
			sb.append(" ").append(timeID.getSystemName().trim());
			sb.append(";\n");
			sb.append("run;\n");
		}
		else {
			sb.append("data _dataSp.DATA_SORTED;");
			sb.append("  set ").append(libName).append(".").append(dataSetName).append(";\n");
			int nFmtByvars = 0;
			for (int j = 0; j < byVariables.length; j++) {
				String fmt = byVariables[j].getVariableMetaData().getFormat();
				if((fmt != null)&&(fmt.length() > 0)) {
					sb.append("  ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim());
					sb.append(" = put(").append(byVariables[j].getSystemName()).append(",").append(fmt).append(");\n");
				}
			}
			sb.append("run;\n");
			
			
			sb.append("proc sort data=_dataSp.DATA_SORTED out=_dataSp.DATA_SORTED (drop=");
			for (int j = 0; j < nFmtByvars; j++) {
				sb.append("  ").append("_fmt_").append(Integer.toString(j).trim());
			}
			sb.append(");\n");
			sb.append("by ");
			nFmtByvars = 0;
			for (int j = 0; j < byVariables.length; j++) {
				String fmt = byVariables[j].getVariableMetaData().getFormat();
				if((fmt != null)&&(fmt.length() > 0)) {
					sb.append(" ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim());
				}
				else {
					sb.append(" ").append(byVariables[j].getSystemName());
				}
			}
			sb.append(" ").append(timeID.getSystemName().trim());
			sb.append(";\n");
			sb.append("run;\n");
			byStmtOptions = " NOTSORTED";
		}
		// PROC TIMESERIES reads the sorted copy, writes _dataSp.HIERARCHY and a summary, and sends
		// XML info and tree output to the two filerefs. getHierarchyInputStream later streams that
		// XML back.
		sb.append("proc timeseries maxvarlength data=_dataSp.DATA_SORTED out=_dataSp.HIERARCHY \n");
		
		sb.append("outsum=datasum outxmlinfo=xmlinfo outxmltree=xmltree xml=(timeid variables) ");
		// Seasonality is taken from the time ID when one exists.
		if(timeID != null) {
			sb.append(" seasonality=").append(timeID.getSeasonality());
		}
		sb.append("; \n");
		
		if(byVariables != null && byVariables.length > 0) {		
			sb.append("by ").append(justBy).append(byStmtOptions).append(";\n");
		}
		if(timeID != null) {
			String intervalName = timeID.getTimeIntervalName();
			// An empty interval name stops generation with code 305 before any SAS is returned.
			// Interval names are written lower-case, e.g. MONTH becomes interval=month.
			if("".equals(intervalName)) {
				DataSpecificationInvalidException dse = new DataSpecificationInvalidException("Time interval is unknown.", 195, null);
				dse.setCode(305);
				throw dse;
			}
			sb.append("id ").append(timeID.getSystemName().trim());
			sb.append(" interval=").append(intervalName.toLowerCase());
			String format = timeID.getFormat();
			// A time ID format is required, and generation fails with code 301 without one. The
			// accumulation option from the time ID's preparation options is turned into its text
			// form for ACC=, and an unknown value fails with code 313.
			if((format != null)&&(format.length() > 0)) {
				sb.append(" format=").append(format);
				int accumulationOptionInt = timeID.getDataVariablePreparationOptions().getAccumulationOption();
				String accumulationOptionString;
				try {
					accumulationOptionString = DataVariablePreparationOptions.getOptionAsString(accumulationOptionInt);
				}
				catch(DataSpecificationException e1) {
					DataSpecificationInvalidException dse = new DataSpecificationInvalidException("Accumulation option is unknown.", 60, null, e1);
					dse.setCode(313);
					throw dse;
				}
				sb.append(" acc=").append(accumulationOptionString);
				sb.append(" NOTSORTED");
				sb.append(";\n");
			}
			else {
				DataSpecificationInvalidException dse = new DataSpecificationInvalidException("TimeID variable format is missing.", 131, null);
				dse.setCode(301);
				throw dse;
			}
		}
		else {
			DataSpecificationInvalidException dse = new DataSpecificationInvalidException("TimeID variable is missing.", 131, null);
			dse.setCode(301);
			throw dse;
		}

		// At least one dependent variable is required, or code 132 is raised. The dependent
		// variables become the VAR list.
		DependentVariable[] dependentVariables = this.getDependentVariables();
		if (dependentVariables==null||dependentVariables.length==0) {
			throw new DataSpecificationException("Dependent variable is missing.", 132, null);
		}
		
		sb.append("var");
		for (int i = 0; i < dependentVariables.length; i++) {
			// A new line starts before the 51st, 101st and every later fiftieth name, so the VAR
			// statement is spread over lines of 50 names.
			if(i > 0 && i%50 == 0) {
				sb.append("\n");
			}
			sb.append(" ").append(dependentVariables[i].getSystemName().trim());
		}
		sb.append(";\n");
		
		sb.append("run;\n");

		// Add a sas comment indicating that some work will be done to update the 
		// stage data set and then provide the code to do this
		sb.append(SasComment.getMinor("Updating STAGE data set with: stage, data specification build date and source modification date."));
		
		// Overwrites _dataSp.stage with stage 102, the current datetime and the source's
		// modification date read through ATTRN with MODTE. The names come from the state, which
		// was pointed at the source above.
		sb.append("data _dataSp.stage;\n");
		sb.append(" format stage BEST. buildDate sourceModDate DATETIME19.;\n");
		sb.append(" label stage='Stage' buildDate='Data Specification Build Date' sourceModDate='Source Data Set Modification Date';\n");
		sb.append(" stage=" + Integer.toString(102) + ";\n");
		sb.append(" buildDate=datetime();\n");
		sb.append(" _dsid = open('").append(state.getLibraryName()).append(".").append(state.getDataSetName()).append("','I');\n");
		sb.append(" sourceModDate=attrn(_dsid,'MODTE');\n");
		sb.append(" _dsid = close(_dsid);\n");
		sb.append(" drop _dsid;\n");
		sb.append("run;\n");		
		
		logger.debug(sb.toString());
		return sb.toString();
	}
	
	/**
	 * Delegates with createDirectoryStructure set to true.
	 */
	public ForecastingHierarchy getHierarchy() throws ForecastingHierarchyException {
		boolean createDirectoryStructure = true;
		return getHierarchy(createDirectoryStructure);
	}
	
	/**
	 * Builds the data specification if needed and parses the hierarchy XML
	 * (info and tree) into forecastable units.
	 * 
	 * @return the root unit of the hierarchy
	 * @throws ForecastingHierarchyException
	 */
	public ForecastableUnit buildHierarchyOfUnits() throws ForecastingHierarchyException {
		// Builds the specification if needed, then turns the hierarchy XML tree into forecastable
		// units and returns the root.
		ForecastableUnitImpl rootUnit = null;
		HierarchyInfo hierarchyInfo = null;
		try {
			// build() returns at once at stage 102; otherwise it runs the whole build, which also
			// caches the hierarchy info used below.
			this.build();	
			// Reuses the info parsed during build() and saves a second round trip. When nothing is
			// cached, the XML info stream is opened and parsed here.
			if(hierarchyInfoParsedFromXMLINFO != null)  {
				hierarchyInfo = hierarchyInfoParsedFromXMLINFO;
			}
			else {
				//1. parse serialized xml info into Simple object.
				InputStream is = this.getHierarchyInputStream(HierarchyXMLSource.INFO);
				HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(is);
				hierarchyInfo = infoParser.getHierarchyInfo();				
			}
			
			//2. parse from serialized tree into units.
			InputStream is = this.getHierarchyInputStream(HierarchyXMLSource.TREE);
			// The tree is read fresh on every call, and the parser receives this specification and
			// the info in order to create the units.
			HierarchyTreeSAXParser hierarchyTreeSAXParser = new HierarchyTreeSAXParser(this, hierarchyInfo, is);
			rootUnit = (ForecastableUnitImpl) hierarchyTreeSAXParser.getRootUnit();			
			// The cache is used only once: after clearing it, the next call parses the XML again
			// unless a new build() caches it first.
			if(hierarchyInfoParsedFromXMLINFO != null) {
				hierarchyInfoParsedFromXMLINFO = null;
			}
			return rootUnit;
		} catch (Exception e) {
			// Every failure, whatever its cause, becomes the same error 199 about missing BY
			// values. Only a DataSpecificationInvalidException passes its code on, so callers can
			// still tell those validation cases apart; the original exception is not attached.
			ForecastingHierarchyException fhe = new ForecastingHierarchyException("A hierarchy could not be constructed because there are missing values in the BY variables. The project will not be created.", 
					199, null);
			if(e instanceof DataSpecificationInvalidException) {
				fhe.setCode(((DataSpecificationInvalidException)e).getCode());
			}
			throw fhe;
		}
	}
	
	
	/**
	 * Parses the hierarchy info, sets the time ID and dependent variable date ranges,
	 * detects the time interval if needed, and validates and stores the BY variable values.
	 */
	public void getHierarchyInfoAndValidate(boolean isCalledAtOpenTime, boolean cacheHierInfo) throws DataSpecificationException {		
		HierarchyInfo hierarchyInfo = null;
		try {
			InputStream is = this.getHierarchyInputStream(HierarchyXMLSource.INFO);
			HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(is);
			hierarchyInfo = infoParser.getHierarchyInfo();
		} catch (Exception e) {
			// DataSpecificationExceptions pass through unchanged, and anything else is wrapped.
			if(e instanceof DataSpecificationException) {
				throw (DataSpecificationException)e;
			}
			throw new DataSpecificationException(e);
		}
		// A null parse result ends the method quietly. No dates, interval or BY values are updated
		// in that case.
		if(hierarchyInfo == null) {
			return;
		}
		TimeIDImpl timeID = (TimeIDImpl) this.getTimeID();
		
		IDValueInfo idInfo = hierarchyInfo.getIdValueInfo();
		// Integer.MIN_VALUE marks a range the XML did not supply. In that case, or when no ID info
		// exists at all, PROC MEANS on the source computes the minimum and maximum instead.
		if(idInfo == null
				|| (idInfo.getMaximumEndSASEpoch() == java.lang.Integer.MIN_VALUE)
				|| (idInfo.getMinimumStartSASEpoch() == java.lang.Integer.MIN_VALUE)) {
			try {
				idInfo = getIDValueInfoWithProcMeans(timeID.getSystemName());
			} catch (ForecastingHierarchyException e) {
				throw new DataSpecificationException(e);
			}
		}		

		// The data-wide time ID range is stored in fields that createTimeID and createCustomTimeID
		// copy onto time IDs.
		dataStartDateTimeID = (double) idInfo.getDataMinimumStartSASEpoch();
		dataEndDateTimeID = (double) idInfo.getDataMaximumEndSASEpoch();
	
		// Start and end dates for which the series have valid data
		state.setStartDateDependent(idInfo.getMinimumStartSASEpoch());
		state.setEndDateDependent(idInfo.getMaximumEndSASEpoch());
		
		// The cast above already needs a TimeIDImpl. With no time ID, the date and interval steps
		// are skipped.
		if(timeID != null) {
			timeID.setStartDate((double) (dataStartDateTimeID));
			timeID.setEndDate((double) (dataEndDateTimeID));
			TimeInterval intvl = timeID.getTimeInterval();
			// Detect the time interval if it is not set on the time ID or if it is set to NONE
			if(intvl == null || intvl.isNone()) {
				// Detection failures are ignored, which leaves the interval empty or NONE.
				// validate() rejects that later with code 305.
				try {
					TimeIdIntervalData tidinfo = this.detectTimeInterval(timeID.getSystemName());
					intvl = TimeIntervalFactory.createInstance(tidinfo);
					timeID.setTidInfo(tidinfo);
					timeID.setTimeInterval(intvl);
				}
				catch(ForecastingException ex) {
					// ignored
				}
			}
		}
		
		// Every dependent variable gets the same dependent start and end taken from the state.
		DependentVariable[] dependentVariables = this.getDependentVariables();

		for (int i = 0; i < dependentVariables.length; i++) {
			dependentVariables[i].setStartDate(state.getStartDateDependent());
			dependentVariables[i].setEndDate(state.getEndDateDependent());
		}
		
		// Dates and possibly the interval have changed, so the specification has to be saved
		// again.
		this.clearSavedFlag();
		
		// Validate and store the unique values of the BY variables
		try {
			// When called at open time, the BY-value validation, which submits SAS code, is
			// skipped, and only the unique values are stored.
			if(!isCalledAtOpenTime) {
				isByVariableValuesValid(hierarchyInfo);
			}
			storeByVariableValues(hierarchyInfo);
		} catch (ForecastingHierarchyException e) {
			throw new DataSpecificationException(e);
		}
		if(cacheHierInfo) {
			this.hierarchyInfoParsedFromXMLINFO = hierarchyInfo;
		}
	}
	
	/**
	 * Opens a buffered stream on the given hierarchy XML source.
	 * 
	 * @param source the hierarchy XML to open
	 * @return the stream
	 * @throws CheckedExceptionWrapper
	 */
	private InputStream getHierarchyInputStream(HierarchyXMLSource source)  throws CheckedExceptionWrapper {
		// The service opens the XML on the server and returns a stream id. The session turns that
		// id into a remote input stream, which is buffered here in blocks of 50000 bytes.
		String streamID = this.services.dataSpecification.openHierarchyXML(this.forecastingSession.getSessionKey(), source);
		InputStream is = ((ForecastingSessionImpl)this.getForecastingSession()).getRemoteInputStream(streamID);
		return new BufferedInputStream(is, 50000);
	}
	
	/**
	 * Checks the BY values from the hierarchy info. Each variable's raw values must be distinct
	 * and so must its formatted values; numeric raw texts must pass
	 * validateNumericValuesForRetrievalCheck or a lookup against the data. When any BY variable
	 * has a format, the raw and GROUPFORMAT group counts must also match. The method returns at
	 * once when no BY variable is numeric or formatted.
	 */
	private void isByVariableValuesValid(HierarchyInfo hierarchyInfo) throws DataSpecificationException {
		String invalidByVarName = null;
		int rc = 0;
		
		ByVariable[] byVars = getByVariables();

		if (byVars==null||byVars.length == 0) {
			return;
		}
		
		StringBuffer bylist = new StringBuffer();
		
		int nFmtByvars = 0;
		int nNumByvars = 0;
		for (int i = 0; i < byVars.length; i++) {

			boolean isNumeric = false;
			// Type 1 counts as numeric here, the same test that validateByVariableValues uses.
			if(byVars[i].getType() == 1) {
				isNumeric = true;
				nNumByvars++;
			}
			
			bylist.append(" ").append(byVars[i].getSystemName());
			
			String fmt = byVars[i].getVariableMetaData().getFormat();
			if((fmt != null) && fmt.trim().length() > 0) {
				nFmtByvars++;
			}
		}
		
		// With only character BY variables and no formats, none of the numeric or format checks
		// below applies.
		if(nNumByvars == 0 && nFmtByvars == 0) {
			return;
		}
			
		boolean uniqueByDataGenerated = false;
		String rawNbyDatasetName = "_fsds_nby_raw";
		StringBuffer initCode = new StringBuffer();
		
		
		// This SAS step is prepared now but submitted lazily, at most once, the first time a check
		// needs data. It writes one row per distinct BY combination of the sorted copy: the last
		// row of a group, since any last. flag ends a combination, e.g. last.REGION or last.STORE.
		initCode.append("data ").append(rawNbyDatasetName).append(";\n");
		initCode.append("  set _dataSp.DATA_SORTED");
		initCode.append("(keep=").append(bylist).append(");\n");
		initCode.append("  by").append(bylist).append(";\n");
		initCode.append("  if ");
		for (int i = 0; i < byVars.length; i++) {
			initCode.append("last.").append(byVars[i].getSystemName().trim());
			if(i < byVars.length-1) {
				initCode.append(" or ");
			}
		}
		initCode.append(" then output;\n");
		initCode.append("run;\n");

		
		try {
			
			BYVariableListInfo byVarListInfo =  hierarchyInfo.getByVariableListInfo();
			VariableInformationInfo[] varinfo = byVarListInfo.getVariableInformations();
			// Keys of the variable map have the form name/suffix. The loop below picks the current
			// variable's keys through a case-insensitive prefix followed by a slash.
			Map varvalueMap = hierarchyInfo.getVariableMap().getVariableMappings();
			
			Set varvalueMapKeys = varvalueMap.keySet();
			
			
			for (int varInfoIndex = 0;  varInfoIndex < varinfo.length; varInfoIndex++) {
				String varType = varinfo[varInfoIndex].getVariableType();
				
				boolean isNumeric = varType.equalsIgnoreCase("NUMERIC");

				
				Set distinctRawValues = new HashSet();
				Set distinctFmtValues = new HashSet();
				
				int nvalues = 0;
				String varName = varinfo[varInfoIndex].getVariableName();
				int varNameLength = varName.trim().length();
				Iterator iter = varvalueMapKeys.iterator();
				while(iter.hasNext()) {
					String key = (String) iter.next();
					
					if(key.length() > varNameLength) {
						if(key.substring(0,varNameLength).equalsIgnoreCase(varName) && key.substring(varNameLength, varNameLength+1).equals("/")) {
							
							ValueInfo valinfo = (ValueInfo) varvalueMap.get(key);	
							
							nvalues++;	
							
							
							// Numeric raw and formatted texts are trimmed so that padding does not
							// create false differences. Character values are compared exactly as
							// given.
							if(isNumeric) {
								distinctRawValues.add(valinfo.getRaw().trim());
								distinctFmtValues.add(valinfo.getFormatted().trim());
							}
							else {
								distinctRawValues.add(valinfo.getRaw());
								distinctFmtValues.add(valinfo.getFormatted());	
							}
						}
					}
				} //iterate over value mappings
				
				
				// Fewer distinct raw texts than entries means two entries share one raw value,
				// which gives rc 1. Example: entries with raw texts 1, 2 and 2 give two distinct
				// values against nvalues 3.
				if(distinctRawValues.size() != nvalues) {
					rc = 1;
					invalidByVarName = varName;
					break;
				}
				
				/*
				 * Fail if format maps multiple values to same string
				 */
				if(distinctFmtValues.size() != nvalues) {
					rc = 2;
					invalidByVarName = varName;
					break;
				}
				
				/*
				 * now check the value of numeric by vars for retrieval into java domain
				 */
				if(isNumeric) {
					
					String[] values = (String[]) distinctRawValues.toArray(new String[0]);
					
					// Status 1 (an exponent is present) fails at once. Status 2 needs the costly
					// test: the distinct-combination data set is created on first need, and each
					// raw text is looked up in it.
					int status = validateNumericValuesForRetrievalCheck(values);
						
					if(status > 0) {
						if(status == 1) {
							invalidByVarName = varName;
							rc = 3;
							break;
						}
						// status == 2: perform the expensive test against the data
						StringBuffer sb = new StringBuffer();
						if(!uniqueByDataGenerated) {
							sb.append(initCode);
							uniqueByDataGenerated = true;
						}	
						// When the data set already exists, sb is empty and nothing new is
						// submitted. Code is added to the session history only when it was
						// generated here.
						boolean failed = services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);

						// A failed submission is treated the same as a value that cannot be found.
						if(failed || !isVarValuesValid(rawNbyDatasetName, varName, values)) {
							invalidByVarName = varName;
							rc = 3;
							if(sb.length() > 0) getForecastingSession().addCode(sb.toString());
							break;
						}
						if(sb.length() > 0) getForecastingSession().addCode(sb.toString());
					}
				} //vars is numeric
				
			} //  iterate over variables 

			// The raw data set is deleted here only when it exists and will not be read again:
			// after a failure, or when no formatted BY variable will reuse it in the count check
			// below.
			if(uniqueByDataGenerated && (invalidByVarName != null || nFmtByvars == 0)) {
				StringBuffer cleanupCode  = new StringBuffer();
				cleanupCode.append("proc datasets nolist nowarn library=work;\n");
				cleanupCode.append("  delete ").append(rawNbyDatasetName).append(";\n");
				cleanupCode.append("quit;\n");
				services.code.submitCode(forecastingSession.getSessionKey(), cleanupCode.toString(), true);
				getForecastingSession().addCode(cleanupCode.toString());
			}
		}
		catch(Exception e) {
			throw new DataSpecificationException(e);
		}
		
		// rc 1 and rc 3 share code 229 about continuous values, and rc 2 gives code 230 about
		// colliding formats.
		if(invalidByVarName != null) {
			switch(rc) {
			case 1:
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName + 
						" is continuous-valued. Only discrete-valued numeric BY variables are allowed.", 
						229, 
						new String[] {invalidByVarName});
			case 2:
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName + 
						 "  format is such that multiple raw values get formatted to same string. Such BY variables are not allowed.", 
						 230, 
					new String[] {invalidByVarName});
			case 3:
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName + 
						" is continuous-valued. Only discrete-valued numeric BY variables are allowed.", 
						229, 
						new String[] {invalidByVarName});
			default:
			}
		}
		
		if(nFmtByvars > 0) {
			/*
			 * 1. Create formatted version of system-generated by data set
			 * 2. Get unique formatted by values 
			 * 3. Get size of raw by and fmt by datasets
			 * 4. Throw exception if sizes differ
			 */
			StringBuffer code = new StringBuffer();
			String queryStmt;
			// Reuses _fsds_nby_raw if a numeric check already created it; otherwise its creating
			// code is put in front of the code here.
			if(!uniqueByDataGenerated) {
				code.append(initCode);
				uniqueByDataGenerated = true;
			}
			
			//Create formatted by data set
			String fmtNbyDataset = "_fsds_nby_fmt";
			String sizeDatasetName = "_fsds_rawfmt_nby";
			// GROUPFORMAT makes BY groups follow formatted values, so keeping the last row of each
			// group leaves one row per distinct formatted combination. Fewer rows than in the raw
			// set mean a format merges raw values, e.g. 5 raw rows against 4 formatted rows.
			code.append("data ").append(fmtNbyDataset).append(";\n");
			code.append("  set ").append(rawNbyDatasetName).append(";\n");
			code.append("  by").append(bylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
			for (int i = 0; i < byVars.length; i++) {
				code.append("last.").append(byVars[i].getSystemName().trim());
				if(i < byVars.length-1) {
					code.append(" or ");
				}
			}
			code.append(" then output;\n");
			code.append("run;\n");
			
				
			//Get sizes of raw nby and formatted nby
			code.append("data ").append(sizeDatasetName).append("(keep=raw_nby fmt_nby raw_num_nby fmt_num_nby);\n");
			code.append("  raw_nby = 0; fmt_nby = 0; raw_num_nby = 0; fmt_num_nby = 0;\n");
			code.append("  dsid = open('").append(rawNbyDatasetName).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    raw_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");
			
			code.append("  dsid = open('").append(fmtNbyDataset).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    fmt_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");

			code.append("run;\n");
			
			queryStmt = "select raw_nby, fmt_nby, raw_num_nby, fmt_num_nby from " + sizeDatasetName;
			
			StringBuffer cleanupCode = new StringBuffer();
			cleanupCode.append("proc datasets nolist nowarn library=work;\n");
			cleanupCode.append("  delete").append(" ").append(rawNbyDatasetName).append(" ").append(fmtNbyDataset).append(" ").append(sizeDatasetName).append(";\n");
			cleanupCode.append("quit;\n");
			
			// Counts stay -1 when the submission failed. Both -1 and any exception end in code
			// 226.
			long[] sizes = null;
			try {
				sizes = validateRawFmtByGroupCounts(code.toString(), queryStmt, cleanupCode.toString());
				getForecastingSession().addCode(code.toString());
				getForecastingSession().addCode(cleanupCode.toString());
			}
			catch (Exception e) {
				throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.", 
						226, null, e);
			}
			if(sizes == null || sizes[0] < 0) {
				throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.", 
						226, null);
			}
			else {
				// Different raw and formatted group counts mean a format merges values, which
				// gives code 231.
				if(sizes[0] != sizes[1]) {
					throw new DataSpecificationInvalidException("At least one BY variable has a format that maps multiple raw values to same string. Such BY variables are not allowed.", 
							231, null);
				}
			}
		}
		
		return; //valid BY var values
		
	}
	
	/**
	 * This is a very cursory check to test whether the value of a numeric variable is
	 * valid for proper transfer from SAS to Java.  Better tests can be made against
	 * the data itself.  This routine can be used to signal that the more expensive
	 * check is needed.
	 * 
	 * @param values the raw values as strings
	 * @return 0 if valid, 1 if scientific notation is present, 2 if the expensive check is needed
	 */
	protected static int validateNumericValuesForRetrievalCheck(String[] values) {
		// Examples: {"12", "7"} gives 0; {"12.5"} gives 0 (dot, length 4); {"12.345"} gives 2
		// (dot, length 6); {"123456789012345"} gives 2 (no dot, 15 characters); {"1.5E3"} gives 1.
		int status = 0;
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			
			if((value.indexOf('E') >= 0) || value.indexOf('e') >= 0) {// Scientific notation
				status = 1;
				// An exponent ends the scan with 1 even after an earlier value set 2. Status 2
				// keeps scanning, because a later value may still return 1.
				break;
			}
			
			int iDot = value.indexOf('.'); 
			if(
					((iDot >= 0) && (value.length() > 5))
					||
					((iDot < 0) && (value.length() > 14))
			) {
				status = 2;
			}
		}
		return status;
	}
	
	/**
	 * Creates the hierarchy on first use and saves the data specification.
	 */
	public ForecastingHierarchy getHierarchy(boolean createDirectoryStructure) throws ForecastingHierarchyException {
		// Returns the existing hierarchy when there is one. The first call creates an empty
		// hierarchy holding the BY variables, resets the current project's procedure settings and
		// saves the specification.
		if(this.forecastingHierarchy == null) {
			try {
				this.forecastingHierarchy = new ForecastingHierarchyImpl();
				((ForecastingHierarchyImpl)this.forecastingHierarchy).setByVariables(this.getByVariables());
				this.forecastingHierarchy.setCreator(this);
			} catch (Exception e) {
				// Setup failures are logged and mapped to error 199, in the same way as
				// buildHierarchyOfUnits does.
				logger.warn(e);
				ForecastingHierarchyException fhe = new ForecastingHierarchyException("A hierarchy could not be constructed because there are missing values in the BY variables. The project will not be created.", 
						199, null);
				if(e instanceof DataSpecificationInvalidException) {
					fhe.setCode(((DataSpecificationInvalidException)e).getCode());
				}
				throw fhe;			
			}
			ForecastingProjectImpl owner = this.getCurrentProject();

			if(owner != null) {
				owner.resetProcedureSettings();
			}
			
			if((owner != null) && createDirectoryStructure && owner.getStage() < 1) {
			}
			try {
				// save() validates when needed and afterwards points the state at the cached copy.
				// Its failure is rethrown as a hierarchy exception, while the new hierarchy stays
				// assigned.
				this.save();
			} catch (DataSpecificationException e) {
				throw new ForecastingHierarchyException(e);
			}
		}
		return forecastingHierarchy;
	}
	

	/**
	 * Stores the unique raw and formatted values of each BY variable.
	 */
	public void storeByVariableValues(HierarchyInfo hierarchyInfo) throws ForecastingHierarchyException {
		// For each BY variable, builds a sorted map from raw value to formatted text and hands it
		// to the variable. Raw values are Strings for character variables and Doubles compared
		// with a tolerance otherwise. Keys are split at the last '/' plus id, so key STORE/12 with
		// id 12 belongs to STORE.
		ByVariable[] byvars = this.getByVariables();
		Map nameToByvar = new HashMap();
		for (int i = 0; i < byvars.length; i++) {
			// Names are matched exactly here, unlike the case-insensitive lookups elsewhere. Map
			// entries whose prefix names no BY variable are skipped.
			nameToByvar.put(byvars[i].getSystemName(), byvars[i]);
		}
			
		Map nameToValueMap = new HashMap();
		VariableMap varMap = hierarchyInfo.getVariableMap();
		for (Iterator iter = varMap.getVariableMappings().entrySet().iterator(); iter.hasNext();) {
			Map.Entry keyval = (Map.Entry) iter.next();
			String key = (String) keyval.getKey();
			ValueInfo val = (ValueInfo) keyval.getValue();
			StringBuffer sb = new StringBuffer();
			sb.append("/").append(val.getId());
			String byvarName = key.substring(0, key.lastIndexOf(sb.toString()));
			
			ByVariable byvar = (ByVariable) nameToByvar.get(byvarName);
			if(byvar == null) {
				continue;
			}
			
			// Character values must not contain control characters
			if(byvar.getType() == 0) {
				String stringRaw = val.getRaw();
				for (int i = 0; i < stringRaw.length(); i++) {
					char ch = stringRaw.charAt(i); 
		   			if(java.lang.Character.getType(ch) == java.lang.Character.CONTROL) {
		   				String message = "Project cannot be created, becuase by-variable value: " + stringRaw + " contains CONTROL type of character at position " + i;
		   				logger.warn(message);
		   				// The first control character rejects the whole hierarchy with code 37120.
		   				// The message carries the value and the zero-based position, e.g. a tab at
		   				// position 2 in 'NY' + tab + 'East'.
		   				throw new ForecastingHierarchyException(message, 
		   						37120, 
		   						new String[] {stringRaw, "" + i});
		   			}
				}
			}
			
			Object rawValue = KeyUtil.getVariableValueAsStringOrDouble(val.getRaw(), byvar.getType());
			Map valueMap = (Map) nameToValueMap.get(byvarName);
			if(valueMap == null) {
				if(byvar.getType() == 0) {
					valueMap = new TreeMap();
				}
				else {
					valueMap = new TreeMap(new DoubleComparatorWithTolerance());
				}
				nameToValueMap.put(byvarName, valueMap);
			}
			// A later entry with an equal key, within the tolerance for numbers, overwrites the
			// earlier formatted text.
			valueMap.put(rawValue, val.getFormatted());
		}
		// A BY variable without any entries receives null rather than an empty map.
		for (int i = 0; i < byvars.length; i++) {
			((ByVariableImpl)byvars[i]).setUniqueValues((Map) nameToValueMap.get(byvars[i].getSystemName()));
		}		
	}
	
	
	/**
	 * Computes the time ID value range with PROC MEANS.
	 * 
	 * @param timeIDName the time ID variable name
	 * @return the time ID value info
	 * @throws ForecastingHierarchyException
	 */
	public IDValueInfo getIDValueInfoWithProcMeans(String timeIDName) throws ForecastingHierarchyException {
		
		// Runs PROC MEANS on the current library and data set names into
		// work.timeid_detection_failed and reads MIN, MAX and N back as doubles. Values are
		// truncated to int, e.g. 18262.7 becomes 18262, and an empty result leaves min, max and
		// count at 0. The same min and max fill both the data range and the valid-data range.
		StringBuffer sb = new StringBuffer();
		
		// 1. Build the SAS Code
		sb.append("PROC MEANS DATA=").append(getLibraryName()).append(".").append(getDataSetName()).append(" noprint;\n");
		sb.append(" VAR ").append(timeIDName).append(" ;\n");
		sb.append(" OUTPUT OUT=work.timeid_detection_failed(DROP=_FREQ_ _TYPE_)\n");
		sb.append(" MIN=MIN MAX=MAX N=N NMISS=NMISS;\n");
		sb.append("run;\n");

		
		// 2. Fire the SAS Code to server 
		try {
			services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);
			
			double min = 0d;
			double max = 0d;
			double n = 0d;
			SQLResults<BasicResultsHolder> results = services.query.submitQuery(
					forecastingSession.getSessionKey(), 
					"select MIN, MAX, N from work.timeid_detection_failed;", 
					null,
					DataType.DOUBLE, false);
			Object[][] data = results.data.value;
			if (data.length > 0) {
				Object[] row = data[0];
				min = (Double) row[0];
				max = (Double) row[1];
				n = (Double) row[2];
			}
			
			IDValueInfo idValueInfo = new IDValueInfo();
			idValueInfo.setMaximumNobs((int) n);

			idValueInfo.setDataMinimumStartSASEpoch((int) min);	
			idValueInfo.setDataMaximumEndSASEpoch((int) max);
			idValueInfo.setMinimumStartSASEpoch((int) min);
			idValueInfo.setMaximumEndSASEpoch((int) max);
			
			return idValueInfo;
		}
		catch (CheckedExceptionWrapper e) {
			logger.warn(e);
			ForecastingHierarchyException fhe = new ForecastingHierarchyException("Can not retrieve timeID info from  using proc means.", 
					12, null, e);
			throw fhe;
		}
	}	
	
	
	/**
	 * Drops the current hierarchy so that it is recreated on next use.
	 */
	public void resetHierarchy() {
		// Asks the hierarchy to reset its override processor, prints and ignores a failure, and
		// then drops the hierarchy so that getHierarchy creates a new one.
		if(this.forecastingHierarchy == null) {
			return;
		}
		try {
			this.forecastingHierarchy.resetOverrideProcessor();
		} catch (ForecastingHierarchyException e1) {
			e1.printStackTrace();
		}
		this.forecastingHierarchy = null;
	}
	
	
	/**
	 * Lowers the stage of the current project to the given stage, if it is higher.
	 */
	public synchronized void updateProjectStage(int newProjectStage) throws DataSpecificationException {
		// Only lowers the project stage: a project at stage 3 asked for 1 moves to 1, while one at
		// 0 stays at 0. The preferences timestamp is updated in both cases, and exceptions raised
		// here are not passed on.
		try {
			ForecastingProjectImpl forecastingProjectRmi = ((ForecastingProjectImpl)getForecastingSession().getCurrentProject());						
			if(forecastingProjectRmi != null) {
				if(forecastingProjectRmi.getStage() > newProjectStage) {
					forecastingProjectRmi.setStages(new int[] {newProjectStage});
				}
				forecastingProjectRmi.setLastProjectPreferencesUpdated();
			}
		}
		catch(Exception e) {
			
		}
	}	

	/*
	 * Resets the data specification to the initialized stage and, if requested,
	 * resets the stage of the current project.
	 */
	public synchronized void  invalidate(boolean updateProjectStage, boolean destructiveDiagnoseFlag) throws DataSpecificationException {
		// Nothing happens below stage 101. Otherwise the hierarchy is dropped and the stage
		// returns to 100; when requested, the current project is set back to stage 0 with unit
		// updates and the given diagnose flag, and any failure there is ignored.
		if(getStage() >= 101) {
			resetHierarchy();
			setStage(100);
			if(updateProjectStage) {
				try {
					ForecastingProjectImpl forecastingProjectRmi = ((ForecastingProjectImpl)getForecastingSession().getCurrentProject());						
					if((forecastingProjectRmi != null) && (forecastingProjectRmi.getStage() >= 0)) {
						forecastingProjectRmi.setStages(new int[] {0}, true, destructiveDiagnoseFlag);
					}
				}
				catch(Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Default invalidation also resets the current project, with the destructive diagnose flag on.
	 */
	public synchronized void  invalidate() throws DataSpecificationException {
		boolean updateProjectStage = true;
		boolean destructiveDiagnoseFlag = true;
		this.invalidate(updateProjectStage, destructiveDiagnoseFlag);
	}	
	
	
	/*
	 * This method is called prior to building the data specification, thus at stage 100.
	 */
	public void validate() throws DataSpecificationInvalidException {
		// Checks, in this order: a dependent variable exists, every adjustment variable is linked
		// to a dependent variable, a time ID exists, BY orders are consecutive, and the interval
		// is known and parses. Only then does the stage become 101. The method does nothing at
		// stage 101 or above.
		if(getStage() < 101) {
			
			DependentVariable[] dependentVariables = this.getDependentVariables();
			if (dependentVariables==null||dependentVariables.length==0) {
				throw new DataSpecificationInvalidException("Data Specification needs to contain at least one dependent variable.",
					304);
			}		
			
			/*
			 * Check that every adjustment variable is associated with a dependent variable.
			 */
			AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
			for (int i = 0; i < adjustmentVariables.length; i++) {
				AdjustmentVariable adjustmentVariable = adjustmentVariables[i];
				String[] dependentVariableNames = null;
				try {
					dependentVariableNames = adjustmentVariable.getDependentVariableNames();
				} catch (DataVariableException e) {
					throw new DataSpecificationInvalidException("Can not retrieve information about adjustment variables.", 64, null, e);
				}
				if(dependentVariableNames == null || dependentVariableNames.length < 1) {
					throw new DataSpecificationInvalidException(new IllegalStateException("Adjustment variable: " + adjustmentVariable.getSystemName() + " is not associated with any dependent variable. To continue please associate or delete adjustment variable"));
				}
			}
			
			TimeID timeID = this.getTimeID();
			if(timeID == null) {
				throw new DataSpecificationInvalidException("TimeID is not yet specified.", 
						301);
			}
			
			ByVariable[] byVariables = this.getByVariables();
			if(byVariables != null && byVariables.length > 0) {
				// getByVariables returns the BY variables sorted, and their orders must run 0, 1,
				// 2 and so on without gaps. Example: orders 0 and 2 fail at the second variable,
				// with previous order 0.
				int order = -1;
				for (int i = 0; i < byVariables.length; i++) {
					if(byVariables[i].getOrder() != order + 1) {
						throw new DataSpecificationInvalidException(new IllegalStateException("Wrong order of by variables. By Variable : " + byVariables[i].getSystemName() + " order: " + byVariables[i].getOrder() + ". Previous variable had order: " + order));						
					}
					order++; //because order starts from 0
				}
			}
			
			TimeInterval ti = timeID.getTimeInterval();
			// NONE counts as unknown and gives code 305. An interval that fails its own parse
			// check gives code 303.
			if(ti == null|| ti.isNone()) {
				throw new DataSpecificationInvalidException("Time interval unknown", 305);
			}
		    try {
		    	ti.validate();
		    }
		    catch(IntervalParsingException e) {
		    	throw new DataSpecificationInvalidException("Time interval unknown", 303);
		    }
		    
		    try {
		    	this.setStage(101);
		    }
		    catch(DataSpecificationException e) {
		    	throw new DataSpecificationInvalidException(e);
		    }
		}
	}
	
	
	/**
	 * Standalone BY check on a sample of the source that does not need a build. It compares raw
	 * and formatted distinct counts for formatted BY variables, and raw and BEST32. counts for
	 * numeric ones, and then checks each numeric value's text. Character BY variables without
	 * formats are not checked.
	 */
	public void validateByVariableValues(ByVariable[] byVariables) throws DataSpecificationInvalidException {
		
		if (byVariables==null||byVariables.length ==0) {
			return;
		}
		
		StringBuffer code  = new StringBuffer();

		int nNumByvars =0;
		int nFmtByvars = 0;
		String[] numericByVars = new String[byVariables.length];
		StringBuffer allBylist = new StringBuffer();
		StringBuffer  numBylist = new StringBuffer();
		
		for (int i = 0; i < byVariables.length; i++) {
			String varName = byVariables[i].getSystemName();
			if(byVariables[i].getType() == 1) {
				numericByVars[nNumByvars] = varName;
				numBylist.append(" ").append(varName);
				nNumByvars++;
			}	
			allBylist.append(" ").append(varName);
			String fmt = byVariables[i].getVariableMetaData().getFormat();
			if(fmt != null && fmt.trim().length() > 0) {
				nFmtByvars++;
			}
		}
		
		if(nNumByvars == 0 && nFmtByvars == 0) {
			return;
		}
		
		/*
		 The number of observations used to validate the BY values can be
		 overridden with a system property.
		*/
		int maxobs = DataSpecificationImpl.NUMBYVAR_VALIDATION_SAMPLESIZE;
		String userSpecifiedMaxobsProp = System.getProperty("forecasting.by_validation_sample");
		if(userSpecifiedMaxobsProp != null) {
			try {
				int tmp = Integer.parseInt(userSpecifiedMaxobsProp);
				maxobs = tmp;
				
			}
			catch(NumberFormatException nfex) {
				maxobs = DataSpecificationImpl.NUMBYVAR_VALIDATION_SAMPLESIZE;
			}
		}

		String queryStmt;
		String rawNbyDatasetName = "_fsds_nby_raw";
		String fmtNbyDataset = "_fsds_nby_fmt";
		String rawNumNbyDatasetName = "_fsds_numby_raw";
		String fmtNumNbyDatasetName = "_fsds_numby_fmt";
		String sizeDatasetName = "_fsds_rawfmt_nby";
		
		
		
		/*
		 * 1. Get raw and formatted version of by var level data set
		 * 2. Get raw and formatted version of  numeric by var level data set
		 * 3. Get values of fmt'd,numeric by var levels
		 */
		if(nFmtByvars > 0) {	
			// With formats present, all BY variables are sampled with obs= and NODUPKEY into one
			// row per raw combination. A GROUPFORMAT pass then keeps one row per formatted
			// combination.
			code.append("proc sort data=").append(getLibraryName()).append(".").append(getDataSetName());
			code.append("(obs=").append(maxobs).append(" keep=").append(allBylist);
			code.append(") out=").append(rawNbyDatasetName).append(" nodupkey;\n");
			code.append("  by").append(allBylist).append(";\n");
			code.append("run;\n");			
			code.append("data ").append(fmtNbyDataset).append(";\n");
			code.append("  set ").append(rawNbyDatasetName).append(";\n");
			code.append("  by").append(allBylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
			for (int i = 0; i < byVariables.length; i++) {
				code.append("last.").append(byVariables[i].getSystemName().trim());
				if(i < byVariables.length-1) {
					code.append(" or ");
				}
			}
			code.append(" then output;\n");
			code.append("run;\n");
		}
		else {
			// numeric by vars only, none formatted
			code.append("proc sort data=").append(getLibraryName()).append(".").append(getDataSetName());
			code.append("(obs=").append(maxobs).append(" keep=").append(numBylist);
			code.append(") out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
			code.append("  by").append(numBylist).append(";\n");
			code.append("run;\n");				
		}
		
		if(nNumByvars > 0) {
			
			if(nFmtByvars > 0) {
				// Create numeric raw dataset from already sorted/unique raw data set
				code.append("proc sort data=").append(rawNbyDatasetName);
				code.append("(keep=").append(numBylist);
				code.append(") out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
				code.append("  by").append(numBylist).append(";\n");
				code.append("run;\n");	
			}
	
			// Apply BEST32. to the numeric by vars
			code.append("proc datasets library=work nolist nowarn;\n");
			code.append("  modify ").append(rawNumNbyDatasetName).append(";\n");
			code.append("    format").append(numBylist).append(" BEST32.;\n");
			code.append("quit;\n");
				
			// Keep the distinct formatted values as character variables
			code.append("data ").append(fmtNumNbyDatasetName).append(";\n");
			code.append("  set ").append(rawNumNbyDatasetName).append(";\n");
			code.append("  by").append(numBylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
			for (int i = 0; i < nNumByvars; i++) {
				code.append("last.").append(numericByVars[i].trim());
				if(i < nNumByvars-1) {
					code.append(" or ");
				}
			}
			code.append(" then do;\n");
			for (int i = 0; i < nNumByvars; i++) {
				String fmtVar = ("_fmt_" + Integer.toString(i).trim());
				code.append("    length ").append(fmtVar).append(" $32;\n");
				code.append("    ").append(fmtVar).append(" = put(").append(numericByVars[i]).append(", BEST32.);\n");
				code.append("    drop ").append(numericByVars[i]).append(";\n");
			}
			code.append("    output;\n");
			code.append("  end;\n");
			code.append("run;\n");
			
			code.append("proc datasets library=work nolist nowarn;\n");
			code.append("  modify ").append(fmtNumNbyDatasetName).append(";\n");
			for (int i = 0; i < nNumByvars; i++) {
				String fmtVar = ("_fmt_" + Integer.toString(i).trim());
				code.append("    rename ").append(fmtVar).append("=").append(numericByVars[i]).append(";\n");	
			}
			code.append("quit;\n");
		}

		// One row of NLOBS counts: raw_nby and fmt_nby for the format check, raw_num_nby and
		// fmt_num_nby for the numeric check. Pairs for a check that did not run stay 0 and so
		// compare equal.
		code.append("data ").append(sizeDatasetName).append("(keep=raw_nby fmt_nby raw_num_nby fmt_num_nby);\n");
		code.append("  raw_nby = 0; fmt_nby = 0; raw_num_nby = 0; fmt_num_nby = 0;\n");
		if(nFmtByvars > 0) {
			code.append("  dsid = open('").append(rawNbyDatasetName).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    raw_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");
			code.append("  dsid = open('").append(fmtNbyDataset).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    fmt_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");
		}
		if(nNumByvars > 0) {
			code.append("  dsid = open('").append(rawNumNbyDatasetName).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    raw_num_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");
			code.append("  dsid = open('").append(fmtNumNbyDatasetName).append("','I');\n");
			code.append("  if dsid then do;\n");
			code.append("    fmt_num_nby = attrn(dsid,'NLOBS');\n");
			code.append("    dsid = close(dsid);\n");
			code.append("  end;\n");			
		}
		code.append("run;\n");
		
		queryStmt = "select raw_nby, fmt_nby, raw_num_nby, fmt_num_nby from " + sizeDatasetName;

		
		StringBuffer cleanupCode = new StringBuffer();
		
		cleanupCode.append("proc datasets nolist nowarn library=work;\n");
		// Deletes all five work sets whichever path ran. PROC DATASETS with NOWARN does not warn
		// about sets that were never created.
		cleanupCode.append("  delete ").append(" ").append(rawNbyDatasetName).append(" ").append(fmtNbyDataset)
		                          .append(" ").append(rawNumNbyDatasetName).append(" ").append(fmtNumNbyDatasetName)
                                  .append(" ").append(sizeDatasetName).append(";\n");
		cleanupCode.append("quit;\n");
		
		long[] sizes = null;
		try {
			sizes = validateByVariableValues(code.toString(), queryStmt, cleanupCode.toString(),
					nNumByvars, numericByVars,
					rawNumNbyDatasetName, fmtNumNbyDatasetName);
			getForecastingSession().addCode(code.toString());
			getForecastingSession().addCode(cleanupCode.toString());
		}
		catch (Exception e) {
			throw new DataSpecificationInvalidException("Unable to verify if numeric BY variables are continuous-valued.", 
					226, null, e);
		}
		// Counts at -1 mean the code failed, giving code 226. A raw-versus-formatted mismatch
		// gives code 231, and a numeric mismatch, including the forced 1 against 2 from the value
		// test, gives code 227.
		if(sizes == null || sizes[0] < 0) {
			throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.", 
					226, null);
		}
		else {
			if(sizes[0] != sizes[1]) {
				throw new DataSpecificationInvalidException("At least one BY variable has a format that maps multiple raw values to same string. Such BY variables are not allowed.", 
						231, null);
			}
			if(sizes[2] != sizes[3]) {
				throw new DataSpecificationInvalidException("At least one numeric BY variable is continuous-valued. Only discrete-valued numeric BY variables are allowed.", 
						227, null);
			}
		}
	}
	
	/**
	 * Stores only an unsaved specification. It points the state at the source and validates,
	 * reattaches the option owners without invalidating, sends the state to the service and
	 * updates the project's preference timestamp. Afterwards it points the state at the cached
	 * copy if the stage is 102 or above.
	 */
	public void save() throws DataSpecificationException {
		if(!this.isSaved) 
		{
			pointToOriginalDataSet();
			if(getStage() < 101) {
				this.validate();
			}
			
			try {
				boolean clearCache = false;
				setDataSpecificationHierarchyOptions(state.getDataSpecificationHierarchyOptions(),clearCache);
				saveDataVariablePreparationOptions(state.getDataVariablePreparationOptions(),clearCache);
				this.services.dataSpecification.save(this.forecastingSession.getSessionKey(), state);
				if(currentProject != null) {
					currentProject.setLastProjectPreferencesUpdated();
				}
			} catch (CheckedExceptionWrapper e) {
				throw new DataSpecificationException("Can not save", 67, null, e);
			}	
			
			// Set before switching names, because pointToCachedDataSet acts only on a saved
			// specification.
			this.isSaved = true;
			pointToCachedDataSet();
		}
	}
	
	/**
	 * Switches only a built, saved specification. It records the state's current names as the
	 * originals before replacing them, so callers first point back to the source, as save and
	 * isNewDataAvailable do.
	 */
	public boolean pointToCachedDataSet() {
		boolean result = false;
		
		if(this.getStage() >= 102 && this.isSaved) {
			this.originalDataSetName = this.state.getDataSetName();
			this.originalLibName = this.state.getLibraryName();
			this.state.setDataSetName(MEMNAME);
			this.state.setLibraryName(LIBNAME);			
			variableMetaDatas = null;// invalidate if this method is called
		}
		return result;
	}
	
	/**
	 * Restores the names saved by pointToCachedDataSet. Before any switch both names are null, and
	 * nothing changes.
	 */
	public boolean pointToOriginalDataSet() {
		boolean result = false;
		if(this.originalDataSetName != null && this.originalLibName != null) {
			this.state.setDataSetName(this.originalDataSetName);
			this.state.setLibraryName(this.originalLibName);			
			variableMetaDatas = null;// invalidate if this method is called
		}		
		return result;		
	}
	
	
	public DataVariable[] getDataVariables() {
		// toArray builds a new array, so changing the array leaves the stored list as it is. The
		// variable objects themselves are shared.
		return (DataVariable[]) this.state.getDataVariables().toArray(new DataVariable[0]);//return a copy of the data variables.
	}
	
	public String getSystemName() {
		return state.getSystemName();
	}
	
	public String getNote() {
		return state.getNote();
	}
	
	public void setNote(String note) {
		this.state.setNote(note);
	}

	
	public String getLibraryName() {
		return this.state.getLibraryName();
	}	
		
	public String getOriginalDataSetName() {
		return this.originalDataSetName;
	}
	
	public String getOriginalLibName() {
		return this.originalLibName;
	}
	
	/**
	 * Reads libraries_declaration.sas from the specification folder on first call and caches the
	 * text. A failed read throws and is tried again on the next call.
	 */
	public String getLibrariesDeclarationStatement() throws DataSpecificationException {
		if(this.librariesDeclarationStatement == null) {
			try {
				this.librariesDeclarationStatement = this.services.file.getTextContents(this.forecastingSession.getSessionKey(), 
						PathUtility.extendPath(this.persistenceLocation, "libraries_declaration.sas", null, false), 
						MVAFileResourceType.FILESYSTEM, null);  
			} catch (CheckedExceptionWrapper e) {
				throw new DataSpecificationException(e);
			}
		}
		return this.librariesDeclarationStatement;
	}
	
	public String getDataSetName() {
		return this.state.getDataSetName();
	}
	
	/**
	 * Returns the first time ID in list order, or null when there is none.
	 */
	public TimeID getTimeID() {
		TimeID timeID = null;
		if(this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable candidate = (DataVariable) iter.next();
				if(candidate instanceof TimeID) {
					timeID = (TimeID) candidate;
					break;
				}
			}
		}
		return timeID;
	}
	
	
	/**
	 * Gives this object as owner to any BY variable that has none, then sorts the variables by
	 * their natural ordering; validate() expects the resulting orders to run 0, 1, 2 and so on.
	 */
	public ByVariable[] getByVariables() {
		ArrayList byVariablesList = new ArrayList();
		if(this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable dataVariable = (DataVariable) iter.next();
				if(dataVariable instanceof ByVariable){
					if(dataVariable.getOwner() == null) {
						dataVariable.setOwner(this);
					}
					byVariablesList.add(dataVariable);
				}
			}
			Collections.sort(byVariablesList);
		}
		return (ByVariable[]) byVariablesList.toArray(new ByVariable[0]);
	}
	
	/**
	 * Filters the variable list by role in list order and returns an empty array when none match.
	 */
	public DependentVariable[] getDependentVariables() {
		
		ArrayList dependentVariablesArrayList = new ArrayList();

		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if(dataVariable instanceof DependentVariable) {
				dependentVariablesArrayList.add(dataVariable);
			}
		}
		
		return (DependentVariable[]) dependentVariablesArrayList.toArray(new DependentVariable[0]);
	}
	
	public InputVariable[] getInputVariables() {
	
		ArrayList inputVariablesArrayList = new ArrayList();

		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if(dataVariable instanceof InputVariable) {
				inputVariablesArrayList.add(dataVariable);
			}
		}
		
		return (InputVariable[]) inputVariablesArrayList.toArray(new InputVariable[0]);

	}
	
	/**
	 * Runs INTERVAL_VALIDATE_STMT for the given interval on the time ID and returns what PROC
	 * TIMEID reported. A status of 5000 in that report is turned into an exception carrying its
	 * message.
	 */
	protected TimeIdIntervalData validateIntervalAgainstData(String intervalName) 
		throws ForecastingException {
		
		String tidName = this.getTimeID().getSystemName();
		Object[] intervalDetectStmtArgs = this.getIntervalStmtArgs(tidName,intervalName,false);
		String sasCode = MessageFormat.format(INTERVAL_VALIDATE_STMT, intervalDetectStmtArgs); 
		TimeIdIntervalData tidInfo = null;
		try {
			tidInfo = performDetectTimeInterval(sasCode);
			
		} catch (CheckedExceptionWrapper e) {
			throw new IntervalDetectionException("Can not validate time interval.", 245, null, e);
		}
		
		if (tidInfo.getStatus() == 5000) {
			throw new IntervalDetectionException(tidInfo.getMessage(), 216, null, 314);
		}
		return tidInfo; 
	}

	
	/* 
	 * Executes the interval detection code for the given time ID and then retrieves
	 * the records from _xtidinf, _xtidetails, _tidchk and _intfreq.
	 */
	protected TimeIdIntervalData detectTimeInterval(String tidName) throws IntervalDetectionException {
		// Formats INTERVAL_DETECT_STMT with an empty interval. That code deletes old work sets
		// including _xtidsrt, sorts a sample of obs={2} rows by BY variables and time ID, records
		// the minimum and maximum, lets PROC TIMEID infer the interval, and counts the intervals
		// found per BY group. performDetectTimeInterval then reads the results.
		Object[] intervalDetectStmtArgs = this.getIntervalStmtArgs(tidName,"",false);
		String sasCode = MessageFormat.format(INTERVAL_DETECT_STMT, intervalDetectStmtArgs); 
		logger.info("detectTimeInterval sasCode: " + sasCode);
		TimeIdIntervalData tidInfo = null;
		
		try {
			tidInfo = performDetectTimeInterval(sasCode);
			logger.info(tidInfo);
			
		} catch (CheckedExceptionWrapper e) {
			throw new IntervalDetectionException("Can not detect time interval.", 71, null, e);
		}

		// A time ID whose values are of the TIME format type is rejected with code 212, naming the
		// variable.
		if (tidInfo.getDateFormatType() == DateFormatType.TIME) {
			throw new IntervalDetectionException("Time values not supported", 212,new String[] {tidName}, 315);
		}
		else {
			return tidInfo;
		}
	}
	
	/**
	 * Wraps INTERVAL_DIAGNOSTICS_STMT, with plot=all, in ODS statements that write to the GRAPHXML
	 * and DATAXML destinations. It returns the two byte arrays the ODS service sends back and
	 * records the code in the session history.
	 */
	public byte[][] getTimeidODSXML(String tidName, String intervalName) throws IntervalDetectionException {
		if(tidName == null) {
			throw new IntervalDetectionException(null, 301, tidName);
		}
		
		byte[][] odsxml = null;

		Object[] intervalDetectStmtArgs = this.getIntervalStmtArgs(tidName,intervalName,true);

		String sasCode = 
			"ods exclude variable dataset;\n" + 
			"ods listing close;\n" +
			"ods path verify;\n" +
			"ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n" +
			"ods graphics on / imagefmt = GRAPHDEF;\n" +		
			MessageFormat.format(INTERVAL_DIAGNOSTICS_STMT, intervalDetectStmtArgs) + 
			"\n" + 
			"run;\n" +
			"ods tagsets.odsapp close;\n" +
			"ods graphics off;\n" +
			"ods _all_ close;\n";
		
		try {
			odsxml = services().ods.getODSXML(getForecastingSession().getSessionKey(),sasCode);
			InputStream[] streamArray = new InputStream[2];
	    	streamArray[0] = parseBytesToIS(odsxml[0]);
	    	streamArray[1] = parseBytesToIS(odsxml[1]);
	    	
	    	getForecastingSession().addCode(sasCode);
		}
		catch(Exception e) {
			throw new IntervalDetectionException("Cannot get time id graphs.", 71, null, e);
		}
		
		return odsxml;
	}
	
	public String getTimeidGraphLabel() {
		String label = "";
		try {
			// Reads the label that the diagnostics macro stored in work._xlabel, and returns an
			// empty string if the query fails.
			label = (String) services().query.submitObjectQuery(getForecastingSession().getSessionKey(), "select label from work._xlabel", DataType.STRING);
		} catch (CheckedExceptionWrapper e) {
			label = "";
		}
		return label;
	
	}
	
	private InputStream parseBytesToIS(byte[] xml) {
		if (xml==null){
			return null;
		}
		InputStream in = new ByteArrayInputStream(xml);
		return in;
	}
	
	/**
	 * Builds the seven MessageFormat arguments {0} to {6}: two-level data set name, BY list, obs
	 * sample, time ID name, interval name, BY statement and plot option. Example: source
	 * WORK.SALES, one BY variable REGION, property unset, time ID DATE, plot false gives
	 * WORK.SALES, ' REGION', '10000', DATE, the interval, a newline plus 'by REGION;', and ''.
	 */
	private Object[] getIntervalStmtArgs(String tidName,String intervalName,boolean plot) throws IntervalDetectionException {
		String dsName = this.state.getLibraryName().trim() + "." + 
		                this.state.getDataSetName().trim();
		
		if(tidName == null) {
			throw new IntervalDetectionException(null, 301, tidName);
		}

		String ssStr = "";	
		String ssProp = System.getProperty("forecasting.interval_sample");
		
		// An unset property gives 10000, a value of zero or less gives max, meaning no limit, and
		// a non-integer gives 10000 and logs an error. A positive value is used exactly as
		// written.
		if (ssProp==null) {
			ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
		} else {
			try {
				int ss = Integer.parseInt(ssProp);
				ssStr = (ss<=0) ? "max" : ssProp;
			} catch (NumberFormatException nfex) {
				ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
				logger.error("Invalid value for forecasting.interval_sample property.  Using default.");
			}
		}
		
		ByVariable[] byvars = this.getByVariables();
		String sortby;
		if (byvars.length > 0) {
			StringBuffer byvsb = new StringBuffer();
			for(ByVariable by : byvars){
				byvsb.append(" ");
				byvsb.append(by.getSystemName());
			}
			sortby = byvsb.toString();
		} else {
			sortby = "";
		}
		// Without BY variables, both the sort list and the BY statement are empty.
		String bystmt = byvars.length > 0 ? "\nby"+sortby+";" : "";
		String plotstmt = plot ? "plot=all" : "";
		return new Object[] {dsName, sortby, ssStr, tidName, intervalName, bystmt, plotstmt};
	}
	
	public ExternalVariable[] getExternalVariables() {
		
		ArrayList externalVariablesArrayList = new ArrayList();

		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if(dataVariable instanceof ExternalVariable) {
				externalVariablesArrayList.add(dataVariable);
			}
		}
		
		return (ExternalVariable[]) externalVariablesArrayList.toArray(new ExternalVariable[0]);
	
	}
	
	public AuxiliaryVariable[] getAuxiliaryVariables() {
		
		ArrayList auxiliaryVariablesArrayList = new ArrayList();

		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if(dataVariable instanceof AuxiliaryVariable) {
				auxiliaryVariablesArrayList.add(dataVariable);
			}
		}
		
		return (AuxiliaryVariable[]) auxiliaryVariablesArrayList.toArray(new AuxiliaryVariable[0]);
	}
		
	/**
	 * Validates the name, requires the column in the data set's metadata and checks that its
	 * format loads. A new variable gets the metadata, this owner, its own copy of the default
	 * preparation options and the current dependent dates. An existing dependent variable only has
	 * its dates refreshed, and a column that already holds another role is rejected with code 135.
	 */
	public DependentVariable createDependentVariable(String variableName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(variableName);
		
		DependentVariableImpl dependentVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if(dataVariable == null) {			
			dependentVariable = new DependentVariableImpl(); 
			dependentVariable.setVariableMetaData(variableMetaData);
			dependentVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(dependentVariable);
			dependentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			dependentVariable.setStartDate(this.state.getStartDateDependent());
			dependentVariable.setEndDate(this.state.getEndDateDependent());
			// For this role addVariable invalidates the specification, resetting the stage and the
			// current project.
			this.addVariable(dependentVariable);
		}
		else if(!  (dataVariable instanceof DependentVariable)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			dependentVariable = (DependentVariableImpl) dataVariable;
			dependentVariable.setStartDate(this.state.getStartDateDependent());
			dependentVariable.setEndDate(this.state.getEndDateDependent());
		}
		return dependentVariable;	
	}
	
	/**
	 * Follows the same validation and role check as createDependentVariable, then returns the
	 * existing BY variable or appends a new one.
	 */
	public ByVariable createByVariable(String variableName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(variableName);
		
		ByVariableImpl byVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if((dataVariable != null)&&(! (dataVariable instanceof ByVariable))) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		
		ByVariable[] byVariables = this.getByVariables();
		int numberOfByVariables = 0;
		if(byVariables != null) {
			numberOfByVariables = byVariables.length;
		}
		boolean byVariableAlreadyExists = false;
		// The name match is case-insensitive, so an existing BY variable is returned as it is and
		// keeps its order.
		for (int i = 0; i < byVariables.length; i++) {
			if(byVariables[i].getSystemName().equalsIgnoreCase(variableName)) {
				byVariableAlreadyExists = true;
				byVariable = (ByVariableImpl) byVariables[i];
				break;
			}
		}
	
		if(!byVariableAlreadyExists) {			
			byVariable = new ByVariableImpl();
			byVariable.setVariableMetaData(variableMetaData);
			byVariable.setOwner(this);
			// New BY variables go last: with two existing, the new one gets order 2, which keeps
			// the 0 to n-1 sequence that validate() requires.
			byVariable.setOrder(numberOfByVariables);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(byVariable);
			byVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			this.addVariable(byVariable);
		}
		
		return byVariable;	
	}
	
	/**
	 * Reads one row of the column with NOFMTERR, which turns a missing format into a log note
	 * instead of an error, then restores FMTERR and scans the NOTE lines for text containing both
	 * 'format' and 'not found'. The check is skipped for a null name or format and for a blank
	 * format.
	 */
	private void validateVariableFormat(String variableName, String format) throws DataSpecificationException {
		if((variableName == null) || (format == null)) return;
		if(format.trim().length() == 0) return;
		try {
			getForecastingSession().addCode(null);
			StringBuffer code = new StringBuffer();
			code.append("options nofmterr;\n");
			code.append("data _null_;\n");
			code.append("  set ").append(this.getLibraryName()).append(".").append(this.getDataSetName());
			code.append("(keep=").append(variableName).append(" obs=1);\n");
			code.append("run;\n");
			code.append("options fmterr;\n");
			// The log is fetched once before and once after the submission, and only the second
			// result is scanned.
			services.code.getLog(forecastingSession.getSessionKey(), true);
			services.code.submitCode(forecastingSession.getSessionKey(), code.toString(), true);
			OutputLineHolder log = services.code.getLog(forecastingSession.getSessionKey(), true);
			if(log != null) {
				for (final OutputLine line : log.subset(EnumSet.of(OutputLineType.NOTE)).getLines()) {
					String s = line.text.toLowerCase();
					if(s.contains("format") && s.contains("not found")) {
						// Thrown inside the try, so the catch below wraps it in a
						// DataSpecificationException.
						throw new DataSpecificationInvalidException(new IllegalArgumentException(s));
					}
				}
			}
		}
		catch(Exception e) {
			// Any exception that is not a CheckedExceptionWrapper is wrapped and rethrown. A
			// wrapper becomes code 232 only when its message mentions Invalid Format and it
			// carries a DataSpecificationInvalidException; otherwise it is dropped.
			if(! (e instanceof CheckedExceptionWrapper)) {
				throw new DataSpecificationException(e);
			}
			String msg = e.getMessage();
			DataSpecificationInvalidException wrapped = (DataSpecificationInvalidException) ((CheckedExceptionWrapper) e).lastCause(DataSpecificationInvalidException.class);
			if(msg != null && msg.contains("Invalid Format") && wrapped != null) {
				throw new DataSpecificationException("Format " + format + " associated with variable " + variableName + " was not found or could not be loaded. Please make sure that the FMTSEARCH system option is set correctly.", 
						232, new String[] {format, variableName});
			}
		}
		
	}

	/**
	 * Adjusts stage and project before appending. With a current project, auxiliary and input
	 * roles add the project's missing task, mark the specification unsaved and cap the stage at
	 * 102, and inputs also return a project at stage 1 or later to stage 1 without destructive
	 * diagnose. With no project those two roles change nothing; every other role invalidates,
	 * including a project reset.
	 */
	private void addVariable(DataVariable dataVariable) throws DataSpecificationException {
		boolean destructiveDiagnoseFlag = true;
		boolean upateProjectStage = true;
		if(dataVariable instanceof AuxiliaryVariable) {
			if(getCurrentProject() != null) {
				ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
				missingTasks.addMissingTask(1001);
				this.clearSavedFlag();
				if(this.getStage() > 102) {
					this.setStage(102);				
				}
			}
		}
		else if (dataVariable instanceof InputVariable) {
			if(getCurrentProject() != null) {
				ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
				missingTasks.addMissingTask(1001);
				if(getCurrentProject().getStage() >= 1) {
					boolean updateUnits = true; 
					boolean destructiveDiagnose = false;
					try {
						getCurrentProject().setStages(new int[] {1}, updateUnits, destructiveDiagnose);
					} catch (ForecastingProjectException e) {
						throw new DataSpecificationException(e);
					}
				}
				this.clearSavedFlag();
				if(this.getStage() > 102) {
					this.setStage(102);				
				}
			}
		}
		else {
			this.invalidate(upateProjectStage, destructiveDiagnoseFlag);
		}
		
		// The list is created on first use, so the state may start without one.
		if(this.state.getDataVariables() == null) {
			this.state.setDataVariables(new ArrayList());
		}
		this.state.getDataVariables().add(dataVariable);
	}
	
	
	
	public TimeID createTimeID(String variableName) throws DataSpecificationException {
		
		VariableAndModelNameValidator.validate(variableName);
		
		return createTimeID(variableName, null, null);
	}
	

	public TimeID createTimeID(String variableName, String intervalName) throws DataSpecificationException {
		
		VariableAndModelNameValidator.validate(variableName);
		
		return createTimeID(variableName, intervalName, null);
	}	
	
	
	/*
	 * Creates the time ID variable. If no interval name is given, the interval is detected
	 * from the data. The properties may supply TIMEINTERVAL, SEASONALCYCLE and TIMEFORMAT.
	 */
	public TimeID createTimeID(String variableName, String intervalName,Map properties) throws DataSpecificationException {
		
		// Invalidates first, so even reusing an existing time ID resets the stage and the project.
		this.invalidate();
		
		VariableAndModelNameValidator.validate(variableName);
		
		TimeIDImpl timeID = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if(dataVariable == null) {			
			timeID = new TimeIDImpl();
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);

			String seas	= null;
			String tfmt = null;
			// When a property map is given, its values replace intervalName even if one was
			// passed. A map without TIMEINTERVAL therefore leads to detection from the data.
			if(properties != null) {
				intervalName	= (String) properties.get("TIMEINTERVAL");
				seas			= (String) properties.get("SEASONALCYCLE");
				tfmt			= (String) properties.get("TIMEFORMAT");				
			}
			
			CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
			int dfltSeason = 0;
			if (intervalName!=null) {
				// A specific interval has been requested, set it without doing a full validation
				try {
					// A TimeIntervalException is ignored, and the interval is then not assigned to
					// the time ID.
					TimeInterval ti = TimeIntervalFactory.createInstance(timeID);
					if(properties != null) {
						ti.setInterval(properties,cic);						
					}
					else {
						ti.setInterval(intervalName);
					}
					timeID.setTimeInterval(ti);
				}
				catch(TimeIntervalException tie) {
					// ignored
				}
				// The SEASONALCYCLE property wins; otherwise the interval's default is used when
				// it is positive. Example: no property and a default of 12 give a seasonality of
				// 12.
				dfltSeason = TimeIntervalUtility.getDefaultSeasonality(intervalName,cic);
				if(seas != null) {
					timeID.setSeasonality(Integer.parseInt(seas));
				}
				else if(dfltSeason > 0) {
					timeID.setSeasonality(dfltSeason);
				}
				if(tfmt != null) {
					timeID.setFormat(tfmt);					
				}
			}
			else {
				// An interval name has not been supplied so detect the interval from the data
				try {
					timeID.detectTimeInterval(); // This method sets the timeid interval
				} catch (IntervalDetectionException e1) {
					throw new DataSpecificationException(e1);
				}
			}

			
			this.addVariable(timeID);
		}
		else if(!  (dataVariable instanceof TimeID)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			timeID = (TimeIDImpl) dataVariable;
		}
		// Copies the data range learned from the hierarchy info, but only the parts that are
		// known.
		if(!Double.isNaN(this.dataStartDateTimeID)) {
			timeID.setStartDate((double) (this.dataStartDateTimeID));
		}
		if(!Double.isNaN(this.dataEndDateTimeID)) {		
			timeID.setEndDate((double) (this.dataEndDateTimeID));
		}		
		
		return timeID;	
	}
	
	
	/**
	 * Checks that every component column exists, then registers a time ID under variableName; its
	 * metadata is null when no column has that name. Start and end are copied even while they are
	 * still NaN.
	 */
	public TimeID createCustomTimeID(String variableName, String[] componentVariables) throws DataSpecificationException {
		
		this.invalidate();
		
		VariableAndModelNameValidator.validate(variableName);
		
		TimeIDImpl timeID = null;

		for (int i = 0; i < componentVariables.length; i++) {
			VariableMetaData variableMetaData = this.getVariableMetaData(componentVariables[i]);
			if(variableMetaData == null) {
				throw new DataSpecificationException("DataSet does not contain variable: " + componentVariables[i], 134, new String[] {componentVariables[i]});
			}
		}
		
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);		
		
		if(dataVariable == null) {			
			timeID = new TimeIDImpl();
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			this.addVariable(timeID);
		}
		else if(!  (dataVariable instanceof TimeID)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {dataVariable.getClass().getName()});
		}
		else {
			timeID = (TimeIDImpl) dataVariable;
		}

		timeID.setStartDate((double) (this.dataStartDateTimeID));
		timeID.setEndDate((double) (this.dataEndDateTimeID));		

		return timeID;
	}
	
	/**
	 * Follows the same creation pattern as createDependentVariable, without dates. For the input
	 * role addVariable caps the stage and lowers the project stage instead of invalidating.
	 */
	public InputVariable createInputVariable(String variableName) throws DataSpecificationException {
		
		VariableAndModelNameValidator.validate(variableName);
		
		InputVariableImpl inputVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		
		if(dataVariable == null) {			
			inputVariable = new InputVariableImpl(); 
			inputVariable.setVariableMetaData(variableMetaData);
			inputVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(inputVariable);
			inputVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);	
			this.addVariable(inputVariable);
		}
		else if(!  (dataVariable instanceof InputVariableImpl)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			inputVariable = (InputVariableImpl) dataVariable;
		}
		return inputVariable;	
	}
	
	
	/**
	 * Follows the same validation, role check and option-copy pattern as the other create methods.
	 */
	public ExternalVariable createExternalVariable(String variableName) throws DataSpecificationException {
		
		VariableAndModelNameValidator.validate(variableName);
		
		ExternalVariableImpl externalVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if(dataVariable == null) {			
			externalVariable = new ExternalVariableImpl(); 
			externalVariable.setVariableMetaData(variableMetaData);
			externalVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(externalVariable);
			externalVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			this.addVariable(externalVariable);
		}
		else if(!  (dataVariable instanceof ExternalVariable)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			externalVariable = (ExternalVariableImpl) dataVariable;
		}
		return externalVariable;	
	}
	
	/**
	 * For the auxiliary role, addVariable with a current project only adds the missing task and
	 * caps the stage at 102.
	 */
	public AuxiliaryVariable createAuxiliaryVariable(String variableName) throws DataSpecificationException {
		
		VariableAndModelNameValidator.validate(variableName);
		
		AuxiliaryVariableImpl auxiliaryVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if(dataVariable == null) {			
			auxiliaryVariable = new AuxiliaryVariableImpl(); 
			auxiliaryVariable.setVariableMetaData(variableMetaData);
			auxiliaryVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(auxiliaryVariable);
			auxiliaryVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);		
			this.addVariable(auxiliaryVariable);
		}
		else if(!  (dataVariable instanceof AuxiliaryVariable)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			auxiliaryVariable = (AuxiliaryVariableImpl) dataVariable;
		}		
		return auxiliaryVariable;
	}
	
	/**
	 * Fetches metadata from the session for the current names when the cache is null or empty, so
	 * an empty result is fetched again on every call.
	 */
	private VariableMetaData[] getVariablesMetaData() throws DataSpecificationException {
		if(this.variableMetaDatas == null || variableMetaDatas.length == 0) {
			try {
				variableMetaDatas = forecastingSession.getVariablesMetaData(this.state.getLibraryName(), this.state.getDataSetName());
			} catch (Exception e) {
				throw new DataSpecificationException("Can not retrieve metadata about variables", 73, null, e);
			}
		}
		return variableMetaDatas;
	}
	
	/**
	 * Appends metadata for a computed column to the cache so that later lookups find it. If the
	 * cache cannot be loaded, the error is logged and the column is not added.
	 */
	private void addVariableMetaData(VariableMetaData vmd) {
		try {
			VariableMetaData [] vMetaData = getVariablesMetaData();
			VariableMetaData [] vMetaData2 = new VariableMetaData [vMetaData.length + 1];
			System.arraycopy (vMetaData, 0, vMetaData2, 0, vMetaData.length);
			vMetaData2[vMetaData.length] = vmd;
			variableMetaDatas = vMetaData2;
		} catch (DataSpecificationException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Splices out the first case-insensitive match. Example: with five entries and the match at
	 * index 2, entries 0 and 1 are copied, then entries 3 and 4 go into slots 2 and 3.
	 */
	private void removeVariableMetaData(String variableName) throws DataSpecificationException {
		VariableMetaData [] vMetaData = getVariablesMetaData();
		boolean found  = false;
		int i;
		for(i=0; i < variableMetaDatas.length; i++) {
			if(variableMetaDatas[i].getName().equalsIgnoreCase(variableName)) {
				found = true;
				break;
			}
		}
		if(!found) {
			throw new DataSpecificationException("Cannot remove variable metadata: "+variableName, 136, new String [] {variableName});
		}
		VariableMetaData [] vMetaData2 = new VariableMetaData [variableMetaDatas.length - 1];
		System.arraycopy (vMetaData, 0, vMetaData2, 0, i);
		System.arraycopy (vMetaData, i+1, vMetaData2, i, vMetaData2.length - i);
		variableMetaDatas = vMetaData2;
	}
	
	/**
	 * Case-insensitive lookup in the cached metadata, returning null when the column is absent.
	 */
	private VariableMetaData getVariableMetaData(String variableName) throws DataSpecificationException {
		VariableMetaData variableMetaData = null;
		VariableMetaData[] variableMetaDatas = this.getVariablesMetaData();
		if(variableMetaDatas != null) {
			for (int i = 0; i < variableMetaDatas.length; i++) {
				if(variableMetaDatas[i].getName().equalsIgnoreCase(variableName)) {
					variableMetaData = variableMetaDatas[i];
					break;
				}
			}
		}
		return variableMetaData;
	}
	
	
	/**
	 * Removes the variable and repairs links: a custom time ID also loses its cached metadata, an
	 * adjustment variable is removed from each dependent it names, and a removed dependent is
	 * removed from every adjustment variable. Stage effects follow addVariable, except that
	 * auxiliary and input removals cap the stage even without a project. Unknown names are
	 * ignored.
	 */
	public void deAssignVariable(String variableName) throws DataSpecificationException
	{
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		if(dataVariable != null) {
			this.state.getDataVariables().remove(dataVariable);
			this.isSaved = false;
			if(dataVariable instanceof TimeID) {
				TimeID timeID = (TimeID) dataVariable;
				if(timeID.isCustomTimeID()) {
					removeVariableMetaData(variableName);
				}
			}
			if(dataVariable instanceof AdjustmentVariable) {
				// Cycle through all dependent variables and remove association to this
				// adjustment variable
				AdjustmentVariableImpl adjustmentVariableRmi = (AdjustmentVariableImpl) dataVariable;
				String [] dependentVariableNames = adjustmentVariableRmi.getDependentVariableNames();
				for (int i = 0; i < dependentVariableNames.length; i++) {
					DependentVariableImpl dependentVariableRmi = (DependentVariableImpl) adjustmentVariableRmi.getDependentVariable(dependentVariableNames[i]);
					dependentVariableRmi.removeAdjustmentVariable(variableName);
				}
			}
			if(dataVariable instanceof DependentVariable) {
				// Remove all references to this dependent variable from adjustment variables
				AdjustmentVariable [] adjustmentVariables = getAdjustmentVariables();
				for (int i = 0; i < adjustmentVariables.length; i++) {
					AdjustmentVariableImpl adjustmentVariableRmi = (AdjustmentVariableImpl) adjustmentVariables[i];
					adjustmentVariableRmi.removeDependentVariable((DependentVariable) dataVariable);
				}
			}
			boolean destructiveDiagnoseFlag = true;
			if(dataVariable instanceof AuxiliaryVariable) {
				if(this.currentProject != null) {
					currentProject.getMissingTasks().addMissingTask(1001);
				}
				if(this.getStage() > 102) {
					this.setStage(102);				
				}
			}
			else if (dataVariable instanceof InputVariable) {
				if(this.currentProject != null) {
					currentProject.getMissingTasks().addMissingTask(1001);
					if(currentProject.getStage() >= 1) {
						boolean isUpdateUnitStagesEnabled = true;
						destructiveDiagnoseFlag = false;
						try {
							currentProject.setStages(new int[] {1}, isUpdateUnitStagesEnabled, destructiveDiagnoseFlag);
						} catch (ForecastingProjectException e) {
							throw new DataSpecificationException(e);
						}
					}
				}
				if(this.getStage() > 102) {
					this.setStage(102);				
				}
			}
			else {
				this.invalidate(true,destructiveDiagnoseFlag);
			}
		}
	}
	
	/**
	 * Starts from all columns and, for each assigned variable, removes the first metadata entry
	 * whose name matches case-insensitively.
	 */
	public VariableMetaData[] getUnassignedVariablesMetadata() throws DataSpecificationException {
		
		VariableMetaData[] variableMetaDatas = this.getVariablesMetaData();
		ArrayList unassignedVariableMetaDataList = new ArrayList(Arrays.asList(variableMetaDatas));
		
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			for (int i = 0; i < variableMetaDatas.length; i++) {
				if(dataVariable.getSystemName().equalsIgnoreCase(variableMetaDatas[i].getName())) {
					unassignedVariableMetaDataList.remove(variableMetaDatas[i]);
					break;
				}
			}
		}
		
		return (VariableMetaData[]) unassignedVariableMetaDataList.toArray(new VariableMetaData[0]);
	}	
	
	/**
	 * Validates first, which may set stage 101, then queries the distinct values from the current
	 * data set. Character results are end-trimmed and null becomes an empty string; a numeric null
	 * becomes NaN.
	 */
	protected Object[] getByVariableUniqueValues(String byVariableName) throws DataVariableException, DataSpecificationInvalidException {
		this.validate();
		DataVariable dataVariable = this.getDataVariableBySystemName(byVariableName);
		if((dataVariable == null) || (! (dataVariable instanceof ByVariable))) {
			throw new DataVariableException(new IllegalStateException("Wrong name of by variable."));
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("select unique(").append(byVariableName).append(") from ");
		sb.append(this.getLibraryName()).append(".").append(this.getDataSetName());
		sb.append(";\n");
		Object[] results;
		try {
			results = services.query.submitArrayQuery(forecastingSession.getSessionKey(), sb.toString(),
					dataVariable.getType() == 0 ? DataType.STRING : DataType.DOUBLE);
			if(dataVariable.getType() == 0) {
				for (int i = 0; i < results.length; i++) {
					results[i] = results[i] == null ? "" :  ConversionUtility.trimEnd(results[i].toString());
				}
			}
			else {
				for (int i = 0; i < results.length; i++) {
					results[i] = results[i] == null ? Double.NaN : ((Double) results[i]).doubleValue();
				}
			}
			return results;
		}
		catch (CheckedExceptionWrapper e) {
			throw new DataVariableException("Can not retrieve unique values for by variable from server.", 74, null, e);
		}

	}

	/**
	 * For this role addVariable invalidates the specification. validate() later requires the
	 * variable to be linked to at least one dependent variable.
	 */
	public AdjustmentVariable createAdjustmentVariable(String variableName) throws DataSpecificationException {
	
		VariableAndModelNameValidator.validate(variableName);
		
		AdjustmentVariableImpl adjustmentVariable = null;
		VariableMetaData variableMetaData = this.getVariableMetaData(variableName);
		
		if(variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: "+variableName, 134, new String[] {variableName});
		}
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = this.getDataVariableBySystemName(variableName);
		
		if(dataVariable == null) {			
			adjustmentVariable = new AdjustmentVariableImpl(); 
			adjustmentVariable.setVariableMetaData(variableMetaData);
			adjustmentVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(adjustmentVariable);
			adjustmentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);	
			this.addVariable(adjustmentVariable);
		}
		else if(!  (dataVariable instanceof AdjustmentVariable)){
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.", 135, new String[] {variableName, dataVariable.getClass().getName()});
		}
		else {
			adjustmentVariable = (AdjustmentVariableImpl) dataVariable;
		}
		return adjustmentVariable;
	}
	
	public AdjustmentVariable[] getAdjustmentVariables() {
		ArrayList adjustmentVariablesArrayList = new ArrayList();
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if(dataVariable instanceof AdjustmentVariable) {
				adjustmentVariablesArrayList.add(dataVariable);
			}
		}
		return (AdjustmentVariable[]) adjustmentVariablesArrayList.toArray(new AdjustmentVariable[0]);
	}
	
	/*
	 * Creates a computed time ID from component variables (year, qtr, month, week, day, ...)
	 * through a view over the source data set, and adds it to the data specification.
	 */
	public TimeID createTimeIDfromParts(Map timeVariables, String newVariableName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(newVariableName);
		if(newVariableName == null) {
			newVariableName = "date";
		}
		String[] itypes = {"year", "qtr", "month", "week", "day", "hour", "minute", "second"};
		int nbr = itypes.length;
		String[] timeVariableNames = new String[nbr];
		Iterator keyIterator = timeVariables.keySet().iterator();
		int flag = 0;
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			// Stops at the first matching part by moving j past the end. A key that names no part
			// sets no bit.
			for (int j = -1; ++j < nbr;) {
				if ( key.equalsIgnoreCase( itypes[j] ) ) {
					flag |= ((int) Math.pow(2D,j));
					timeVariableNames[j] = (String) timeVariables.get(key);
					j = 9999;
				}
			}
		}
		// Quarter and week are allowed only with year alone, a sum of 3 or 9. Example: year and
		// qtr give 3, while year, qtr and month give 7 and fail.
		if ((timeVariableNames[1] != null) && (flag != 3)) {
			throw new DataSpecificationException("Quarter can be paired only with year", 137, new String[] {"QTR", "YEAR"});
		}
		if ((timeVariableNames[3] != null) && (flag != 9)) {
			throw new DataSpecificationException("Week can be paired only with year", 137, new String[] {"WEEK", "YEAR"});
		}
		// Each finer part needs the next coarser one: day needs month, hour needs day, minute
		// needs hour and second needs minute.
		if ((timeVariableNames[4] != null) && (timeVariableNames[2]==null)) {
			throw new DataSpecificationException("Day must be paired with month", 138, new String[] {"DAY", "MONTH"});
		}
		if ((timeVariableNames[5] != null) && (timeVariableNames[4]==null)) {
			throw new DataSpecificationException("Hour must be paired with day", 138, new String[] {"HOUR", "DAY"});
		}
		if ((timeVariableNames[6] != null) && (timeVariableNames[5]==null)) {
			throw new DataSpecificationException("Minute must be paired with hour", 138, new String[] {"MINUTE", "HOUR"});
		}
		if ((timeVariableNames[7] != null) && (timeVariableNames[6]==null)) {
			throw new DataSpecificationException("Second must be paired with minute", 138, new String[] {"SECOND", "MINUTE"});
		}

		StringBuffer code  = new StringBuffer("proc sql;\ncreate view ");
		code.append("work").append(".").append("_tidView").append(" as select *, \n");
		TimeInterval interval; 
		try {
			CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
			
			interval = TimeIntervalFactory.createInstance();
			// Only sums 1, 3, 5, 9 and 21 have their own expression. Example: year and month give
			// 5, producing mdy(month, 1, year) with a month interval. Any other sum, such as one
			// including hours, falls back to January 1 of the year and sets no base interval here.
			switch ( flag ) {
				case 1:
					if(this.getVariableMetaData(timeVariableNames[0]) == null) {
						throw new DataSpecificationException(timeVariableNames[0] + " not found in data set.", 134, new String[] {timeVariableNames[0]});
					}
					code.append("mdy(1, 1, ").append(timeVariableNames[0]);
					interval.setBaseInterval("year",cic);
					break;
				case 3:
					code.append("yyq(").append(timeVariableNames[0]).append(", ");
					code.append(timeVariableNames[1]);
					interval.setBaseInterval("quarter",cic);
					break;
				case 5:
					code.append("mdy( ").append(timeVariableNames[2]).append(", 1, ").append(timeVariableNames[0]);
					interval.setBaseInterval("month",cic);
					break;
				case 9:
					code.append("intnx( 'WEEK', mdy( 1, 1, ");
					code.append(timeVariableNames[0]).append("),").append(timeVariableNames[3]);
					interval.setBaseInterval("week",cic);
					break;
				case 21:
					code.append("mdy( ").append(timeVariableNames[2]).append(",");
					code.append(timeVariableNames[4]).append(",").append(timeVariableNames[0]);
					interval.setBaseInterval("day",cic);
					break;
				default:
					code.append("mdy( 1, 1, ").append(timeVariableNames[0]);
			}
		}
		catch(ForecastingException e) {
			throw new DataSpecificationException(e);
		}
		// The new column takes the interval's format.
		code.append(") as ").append(newVariableName).append(" format=");
		String format = interval.getIntervalFormat();
		code.append(format);
		code.append(" from ").append(getLibraryName()).append(".").append(getDataSetName()).append(";\n");		

		// The new name must not already be a column, or code 139 is raised.
		VariableMetaData variableMetaData = this.getVariableMetaData(newVariableName);
		if(variableMetaData == null) {
			variableMetaData = new VariableMetaData();
			variableMetaData.setName(newVariableName);
			variableMetaData.setFormat(format);
			variableMetaData.setType("num");
			variableMetaData.setLabel("System-generated time ID variable");
			variableMetaData.setXtype("computed tid");
			variableMetaData.setVarnum(0.0);
			variableMetaData.setSortedby(0.0);
			TimeIDImpl timeID = new TimeIDImpl();
			interval.setOwner(timeID);
			try {
				timeID.setTimeInterval(interval);
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			// The time ID and its metadata are registered before the view code is submitted.
			this.addVariable(timeID);
			this.addVariableMetaData(variableMetaData);
			try {
				DataVariable dataVariable = new DataVariableImpl();
				dataVariable.setVariableMetaData(variableMetaData);
				dataVariable.setFormat(format);
				dataVariable.setSystemName(newVariableName);
				this.services.code.submitCode(this.forecastingSession.getSessionKey(), code.toString(), true);
				return timeID;
			} catch (Exception e) {
				throw new DataSpecificationException(e);
			}	
		}
		else {
			throw new DataSpecificationException("DataSet already contains variable: "+newVariableName, 139, new String[] {newVariableName});
		}
	}
	
	public void clearSavedFlag() {
		this.isSaved = false;
	}
	public void setCurrentProject(ForecastingProjectImpl currentProject) {
		this.currentProject = currentProject;
	}
	
	public ForecastingProjectImpl getCurrentProject() {
		return this.currentProject;
	}
	
	/*
	 * Returns false if BY variables exist, the dependent variable is singular,
	 * and the data is used as hierarchy; true otherwise.
	 */
	public boolean hasLeafLevel() throws DataSpecificationException {
		// Requires stage 101 or above. Example: data used as hierarchy, one BY variable and
		// exactly one dependent variable give false, while two dependents give true.
		boolean hasLeafLevel = true;
		if(this.getStage() >= 101) {		
			ByVariable[] byVariables = this.getByVariables();
			DependentVariable[] dependentVariables = this.getDependentVariables();
			boolean isUsingHierarchy = this.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
			if((isUsingHierarchy == true) && (byVariables != null) && (byVariables.length >= 1) && (dependentVariables.length == 1)) {
				hasLeafLevel = false;
			}
		}
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
		return hasLeafLevel;
	}
	
	/**
	 * True only when the data is used as hierarchy and at least one BY variable exists. Requires
	 * stage 101 or above.
	 */
	public boolean hasByLevels() throws DataSpecificationException {
		boolean hasByLevels = false;
		if(this.getStage() >= 101) {
			DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = this.getDataSpecificationHierarchyOptions();
			boolean isUsingHierarchy = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
			if(isUsingHierarchy) {
				ByVariable[] byVariables = this.getByVariables();
				if(byVariables != null && byVariables.length > 0) {
					hasByLevels = true;
				}
			}
		}
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}		
		return hasByLevels;
	}

	/**
	 * Reports the use-data-as-hierarchy option, and requires stage 101 or above.
	 */
	public boolean hasTopLevel() throws DataSpecificationException {
		boolean hasTopLevel = false;
		if(this.getStage() >= 101) {
			DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = this.getDataSpecificationHierarchyOptions();
			hasTopLevel = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
		}
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
		return hasTopLevel;
	}
	
	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return this.state.getDataVariablePreparationOptions();
	}
	
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions options) {
		this.state.setDataVariablePreparationOptions(options);
	}


	/**
	 * Checks whether the modification date of the original dataset differs from the
	 * modification date recorded in the data specification. If so, also checks that
	 * the variables used by the data specification are still present.
	 * 
	 * @return true if the modification date differs, false otherwise.
	 * @throws DataSpecificationException If some used variables are missing.
	 */
	public boolean isNewDataAvailable() throws DataSpecificationException {
		boolean isNewDataAvailable = false;
    	
		// Metadata must come from the source, not the cached copy. pointToCachedDataSet at the end
		// restores the cached names when the specification is built and saved.
		pointToOriginalDataSet();
    	
    	//get the library and the dataset name from the current data specification.
    	String libname = getLibraryName();
    	String dataSetName = getDataSetName();
    	
    	double original_dataset_modate = -1;
    	double lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = -1;
    	if(getRecordedSourceModificationDate() > 0) {
    		lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getRecordedSourceModificationDate();
    	}
    	else {
    		lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec();
    	}
    	
    	ArrayList<String> requiredVariables = new ArrayList<String>();
    	ArrayList<String> missingVariables = new ArrayList<String>();
    	
    	try {
    		TableMetaData tableMetaData = getForecastingSession().getTableMetaData(libname, dataSetName);
    		if(tableMetaData != null) {
    			original_dataset_modate = tableMetaData.getModate();
        		// A date of -1 or NaN means it is unknown and nothing is compared. Any difference
        		// from the recorded date, earlier or later, counts as new data; for example,
        		// recorded 100.0 against current 100.5 gives true.
        		if((original_dataset_modate != -1) && !Double.isNaN(original_dataset_modate)){
        			if(original_dataset_modate != lastModificationDateOfOriginalDataSetAsRecordedInDataSpec) {
        				isNewDataAvailable = true;
        				
        				// Required columns are the time ID, BY and dependent variables. Inputs,
        				// auxiliaries and adjustments are collected separately into the fields
        				// that build() later consumes.
        				VariableMetaData [] variableMetaDatas = getForecastingSession().getVariablesMetaData(libname, dataSetName);

        				// build a list of the currently used variables
        				String timeIDName = getTimeID().getSystemName();
        				requiredVariables.add(timeIDName);
        				
        				ByVariable[] byVariables = this.getByVariables();
        				if((byVariables != null)) {
	        				for (int i = 0; i < byVariables.length; i++) {
								requiredVariables.add(byVariables[i].getSystemName());
							}        					
        				}
        				
        				DependentVariable[] dependentVariables = this.getDependentVariables();

        				for (int i = 0; i < dependentVariables.length; i++) {
							requiredVariables.add(dependentVariables[i].getSystemName());
						}
        				missingVariables = metadataIsMissingVariables(variableMetaDatas, requiredVariables);
        				
        				// verify inputs exist
        				InputVariable[] inputVariables = getInputVariables();
        				ArrayList<String> usedInputVariableNames = new ArrayList<String>();
        				for(int i = 0; i < inputVariables.length; i++) {
        					usedInputVariableNames.add(inputVariables[i].getSystemName());
        				}
        				// These fields are replaced only when the date differs, so an unchanged
        				// source keeps whatever lists an earlier call left.
        				missingInputVariableNames = metadataIsMissingVariables(variableMetaDatas, usedInputVariableNames);
        				
        				// verify auxiliaries exist
        				AuxiliaryVariable[] auxiliaryVariables = this.getAuxiliaryVariables();
        				ArrayList<String> usedAuxiliaryVariableNames = new ArrayList<String>();
        				for(int i = 0; i < auxiliaryVariables.length; i++) {
        					usedAuxiliaryVariableNames.add(auxiliaryVariables[i].getSystemName());
        				}
        				missingAuxiliaryVariableNames = metadataIsMissingVariables(variableMetaDatas, usedAuxiliaryVariableNames);
        				
        				// verify adjustments exist
        				AdjustmentVariable[] adjustmentVariables = this.getAdjustmentVariables();
        				ArrayList<String> usedAdjustmentVariableNames = new ArrayList<String>();
        				for(int i = 0; i < adjustmentVariables.length; i++) {
        					usedAdjustmentVariableNames.add(adjustmentVariables[i].getSystemName());
        				}
        				missingAdjustmentVariableNames = metadataIsMissingVariables(variableMetaDatas, usedAdjustmentVariableNames);
        			}
        		}
    		}
    	}
    	catch (ForecastingSessionException e) {
			// Metadata errors are only logged, and the method goes on with the lists it already
			// has.
			logger.warn(e.getMessage());
		}
    	pointToCachedDataSet();
    	
    	// Missing required columns come first and use the generic exception. Then the input,
    	// auxiliary and adjustment lists each raise their own subtype in that order, so only the
    	// first non-empty category is reported. Names are joined with trailing spaces, e.g. 'PRICE
    	// PROMO '.
    	if(missingVariables.size() > 0) {
    		StringBuffer sb = new StringBuffer();
    		for(Iterator<String> iterator = missingVariables.iterator(); iterator.hasNext();) {
    			String name  = iterator.next();
    			sb.append(name).append(" ");
    		}
    		throw new DataSpecificationException("Modified data set does not contain variable(s): " + sb.toString(), 
    				134, new String [] {sb.toString()});
    	}
    	
    	if(missingInputVariableNames.size() > 0) {
    		StringBuffer sb = new StringBuffer();
    		for(Iterator<String> iterator = missingInputVariableNames.iterator(); iterator.hasNext();) {
    			String name  = iterator.next();
    			sb.append(name).append(" ");
    		}
    		throw new DataSpecificationMissingInputsException("Modified data set does not contain variable(s): " + sb.toString(), 
    				134, new String [] {sb.toString()});
    	}
    	
    	if(missingAuxiliaryVariableNames.size() > 0) {
    		StringBuffer sb = new StringBuffer();
    		for(Iterator<String> iterator = missingAuxiliaryVariableNames.iterator(); iterator.hasNext();) {
    			String name  = iterator.next();
    			sb.append(name).append(" ");
    		}
    		throw new DataSpecificationMissingAuxiliaryException("Modified data set does not contain variable(s): " + sb.toString(), 
    				134, new String [] {sb.toString()});
    	}
    	
    	if(missingAdjustmentVariableNames.size() > 0) {
    		StringBuffer sb = new StringBuffer();
    		for(Iterator<String> iterator = missingAdjustmentVariableNames.iterator(); iterator.hasNext();) {
    			String name  = iterator.next();
    			sb.append(name).append(" ");
    		}
    		throw new DataSpecificationMissingAdjustmentsException("Modified data set does not contain variable(s): " + sb.toString(), 
    				134, new String [] {sb.toString()});
    	}
    	
    	return isNewDataAvailable;
	}
	
	public String [] getMissingInputVariables() {
		return missingInputVariableNames.toArray(new String[0]);
	}
	
	public String [] getMissingAuxiliaryVariables() {
		return missingAuxiliaryVariableNames.toArray(new String[0]);
	}
	
	public String [] getMissingAdjustmentVariables() {
		return missingAdjustmentVariableNames.toArray(new String[0]);
	}
	
	/**
	 * Removes each listed input through deAssignVariable, then returns the names and starts a
	 * fresh list. An empty list removes nothing and returns an empty array.
	 */
	public String [] deAssignMissingInputVariables() throws DataSpecificationException {
		if(this.missingInputVariableNames.size() > 0) {
    		for(Iterator<String> iterator = missingInputVariableNames.iterator(); iterator.hasNext();) {
    			String missingInputVariableName  = iterator.next();
    			deAssignVariable(missingInputVariableName);
    		}
		}
		String [] missingInputs = getMissingInputVariables();
		this.missingInputVariableNames = new ArrayList<String>();
		return missingInputs;
	}
	
	public String [] deAssignMissingAuxiliaryVariables() throws DataSpecificationException {
		if(this.missingAuxiliaryVariableNames.size() > 0) {
    		for(Iterator<String> iterator = missingAuxiliaryVariableNames.iterator(); iterator.hasNext();) {
    			String missingAuxiliaryVariableName  = iterator.next();
    			deAssignVariable(missingAuxiliaryVariableName);
    		}
		}
		String [] missingAuxiliary = getMissingAuxiliaryVariables();
		this.missingAuxiliaryVariableNames = new ArrayList<String>();
		return missingAuxiliary;
	}

	public String [] deAssignMissingAdjustmentVariables() throws DataSpecificationException {
		if(this.missingAdjustmentVariableNames.size() > 0) {
    		for(Iterator<String> iterator = missingAdjustmentVariableNames.iterator(); iterator.hasNext();) {
    			String missingAdjustmentVariableName  = iterator.next();
    			deAssignVariable(missingAdjustmentVariableName);
    		}
		}
		String [] missingAdjustments = getMissingAdjustmentVariables();
		this.missingAdjustmentVariableNames = new ArrayList<String>();
		return missingAdjustments;
	}
	
	/**
	 * Returns the required variable names that are not present in the given metadata.
	 * 
	 * @param variableMetaDatas the metadata from the current original dataset
	 * @param requiredVariableNames the variable names used by this data specification
	 * @return the required variable names missing from the metadata
	 */
	private ArrayList<String> metadataIsMissingVariables(VariableMetaData [] variableMetaDatas, ArrayList<String> requiredVariableNames) {
		// Compares case-insensitively after trimming both sides, and keeps the order of the
		// required list.
		ArrayList<String> missingVars = new ArrayList<String>();
		for(Iterator<String> iterator = requiredVariableNames.iterator(); iterator.hasNext();) {
			String required  = iterator.next();
			boolean found = false;
			for(int j = 0; j < variableMetaDatas.length; j++) {
            	if(variableMetaDatas[j].getName().trim().equalsIgnoreCase(required.trim())) {
            		found = true;
            		break;
            	}
            }
			if(!found) {
				missingVars.add(required);
			}
		}
		return missingVars;
	}
	
	/**
	 * Retrieves the last modification date of the sorted data set created by the data specification.
	 * 
	 */
	public double getLastModificationDate() throws DataSpecificationException {
		// Reads the modification date of the cached _DATASP.DATA_SORTED, not of the source.
		ForecastingSession fs = getForecastingSession();
		
		String libname = LIBNAME;
    	String dataSetName = MEMNAME;
    	
    	TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname, dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification", 13, null, e);
		}
    	double modate = tableMetaData.getModate();

		
		return modate;
	}

	
	/**
	 * Retrieves the last modification date of the current data set.
	 * 
	 */
	public double getLastModificationDateOfOriginalDataSet() throws DataSpecificationException {
		// Uses whatever names the state holds now, which is the cached copy once a built, saved
		// specification has been pointed there.
		ForecastingSession fs = getForecastingSession();
		
		String libname = getLibraryName();
    	String dataSetName = getDataSetName();
    	
    	TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname, dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification", 13, null, e);
		}
    	double modate = tableMetaData.getModate();
		return modate;
	}
		
	/* This is the time that was stored in the dataspec as the last modification date
	 * of the ORIGINAL data
	 */
	public double getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec() throws DataSpecificationException {
		return getRecordedSourceModificationDate();
	}	
	
	public double getEndDateDependent()
	{
		return state.getEndDateDependent();
	}
	
	public ForecastingHierarchy getCurrentHierarchy() {
		return this.forecastingHierarchy;
	}
		

/**
 * Converts the alignment text and delegates.
 */
public double intnx(String intervalName, double start, int increment, String alignment) throws ForecastingException {
	TimeIntervalUtility.Alignment alignmentValue = TimeIntervalUtility.getAlignment(alignment);
	return intnx(intervalName,start,increment,alignmentValue);
}
/**
 * NONE is rejected before any interval is created. The factory receives the session's custom
 * intervals, so custom interval names resolve too.
 */
public double intnx(String intervalName, double start, int increment, TimeIntervalUtility.Alignment alignment) throws ForecastingException {
	if(intervalName.equals(PredefinedTimeInterval.NONE.toString())) {
		throw new TimeIntervalException(3, "No valid interval name specified");
	}
	TimeInterval interval = null;
	CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
	interval = TimeIntervalFactory.createInstance(intervalName, cic);
	return intnx(interval,start,increment, alignment);
}

public double intnx(TimeInterval interval, double start, int increment, String alignment) throws ForecastingException {
	TimeIntervalUtility.Alignment alignmentValue = TimeIntervalUtility.getAlignment(alignment);
	return intnx(interval,start,increment,alignmentValue);
}
/**
 * Simple intervals are advanced locally with Java dates, and others go to the server's intnx. A
 * NaN result raises 236 for a custom base interval and 237 otherwise, and both those and server
 * failures surface as DataSpecificationException.
 */
public double intnx(TimeInterval interval, double start, int increment, TimeIntervalUtility.Alignment alignment) throws ForecastingException {
	if((interval == null)||(interval.isNone())) {
		throw new TimeIntervalException(195, null, 3);
	}
	double end = Double.NaN;
	try {
		if(interval.isSimple()) {
			end = intnxLocal(interval, start, increment);
		}
		else {
			end = intnxRemote(interval.getName(), start, increment, alignment);
		}
		if(Double.isNaN(end)) {
			String[] msgArgs = { interval.getName(), String.valueOf(start), String.valueOf(increment)};
			BaseTimeInterval bti = interval.getBaseInterval();
			if(bti instanceof CustomInterval) {
				throw new TimeIntervalException(236, msgArgs, 8);
			}
			else {
				throw new TimeIntervalException(237, msgArgs, 9);				
			}
		}
		return end;
	}
	catch(CheckedExceptionWrapper rex) {
		throw new DataSpecificationException(rex);
	}
	catch(TimeIntervalException tiex) {
		throw new DataSpecificationException(tiex);
	}
}
/**
 * Converts a SAS date or datetime to a Date, advances it by increment intervals, and converts back
 * in the interval's own unit: seconds for datetime intervals, days otherwise.
 */
private double intnxLocal(TimeInterval interval, double start, int increment) throws TimeIntervalException {
	Date stdate = SASDate.fromSASDateOrDateTime(start);
	Date enddate = TimeIntervalUtility.advanceDate(stdate, interval, increment);
	if(interval.isDateTime()) {
		return SASDate.toSASDateTime(enddate);
	}
	else {
		return SASDate.toSASDate(enddate);
	}
}
public double intnxRemote(String intervalName, double start, int increment, TimeIntervalUtility.Alignment alignment) throws CheckedExceptionWrapper {
	// A null alignment is sent as B. A null result from the service becomes NaN, so the caller
	// raises its interval error.
	String align = alignment == null ? "B" : alignment.toString(); 
	Double endValue = this.services.time.intnx(this.forecastingSession.getSessionKey(), intervalName, start, increment, align);		
	return endValue == null ? Double.NaN : endValue.doubleValue();	
}


public double intnx(String intervalName, Date start, int increment, String alignment) throws ForecastingException {
	TimeIntervalUtility.Alignment alignmentValue = TimeIntervalUtility.getAlignment(alignment);
	return intnx(intervalName, start, increment, alignmentValue);
}

public double intnx(String intervalName, Date start, int increment, TimeIntervalUtility.Alignment alignment) throws ForecastingException {
	CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
	
	// The Date is converted to a SAS datetime or date according to the interval's kind before
	// delegating.
	double SASstartDate = TimeIntervalUtility.isDateTime(intervalName, cic) ? SASDate.toSASDateTime(start) : SASDate.toSASDate(start);
	return intnx(intervalName, SASstartDate, increment, alignment);
}


/**
 * Counts intervals between two SAS values, locally for simple intervals and through the server's
 * intck otherwise.
 */
public double intck(String intervalName, double start, double end) throws  DataSpecificationException {
	double periods = Double.NaN;
	TimeInterval ti = null;
	try { 
		CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
		ti = TimeIntervalFactory.createInstance(intervalName,cic);
		if(ti.isSimple()) {
			periods = intckLocal(ti, start, end);
		}
		else {
			periods = this.services.time.intck(this.forecastingSession.getSessionKey(), intervalName, start, end).doubleValue();
		}
		return periods;
	}
	catch(CheckedExceptionWrapper rex) {
		throw new DataSpecificationException(rex);		
	}
	catch(TimeIntervalException tiex) {
		throw new DataSpecificationException(tiex);		
	}
}
public double intck(TimeInterval interval, double start, double end) throws  DataSpecificationException {
	double periods = Double.NaN;
	try { 
		if(interval.isSimple()) {
			periods = intckLocal(interval, start, end);
		}
		else {
			periods = this.services.time.intck(this.forecastingSession.getSessionKey(), interval.getName(), start, end).doubleValue();
		}
		return periods;
	}
	catch(CheckedExceptionWrapper rex) {
		throw new DataSpecificationException(rex);		
	}
	catch(TimeIntervalException tiex) {
		throw new DataSpecificationException(tiex);		
	}
}
public Double intckRemote(TimeInterval interval, double start, double end) throws CheckedExceptionWrapper {
	return this.services.time.intck(this.forecastingSession.getSessionKey(), interval.getName(), start, end);
}
/**
 * Reads start and end in the interval's unit. If that fails, each value is read as a date or a
 * datetime by SASDate's own rule.
 */
private double intckLocal(TimeInterval interval, double start, double end) throws TimeIntervalException {
	Date stdate;
	Date enddate;
	try {
		if(interval.isDateTime()) {
			stdate = SASDate.fromSASDateTime(start);
			enddate = SASDate.fromSASDateTime(end);
		}
		else {
			stdate = SASDate.fromSASDate(start);
			enddate = SASDate.fromSASDate(end);
		}
	}
	catch(IntervalParsingException e) {
		stdate = SASDate.fromSASDateOrDateTime(start);
		enddate = SASDate.fromSASDateOrDateTime(end);
	}
	double periods = Double.NaN;
	periods = TimeIntervalUtility.countOccurrences(interval, stdate, enddate);
	return periods;
}

/**
 * Dates are converted in the interval's unit before counting.
 */
public double intck(String intervalName, Date start, Date end) throws  DataSpecificationException {
	CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
	boolean dateTime = TimeIntervalUtility.isDateTime(intervalName, cic);
	double SASstartDate = dateTime ? SASDate.toSASDateTime(start) : SASDate.toSASDate(start);
	double SASendDate = dateTime ? SASDate.toSASDateTime(end) : SASDate.toSASDate(end);
	return intck(intervalName, SASstartDate, SASendDate);
}

/**
 * Builds the full interval name from base, weekend days, multiplier, shift and alignment, then
 * delegates; the date-or-datetime choice is then made from that name.
 */
public Double[] getTimeIntervalPeriodValues(String baseInterval, int multiplier, int shift, Date startDateTime, Date endDateTime, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
	String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment, cic);
	return getTimeIntervalPeriodValues(intervalName, startDateTime, endDateTime, alignment, inclusive, null);
}
/**
 * Returns SAS date or datetime values of the interval periods between the given dates,
 * computed by the SAS macro %HPF_getperiods.
 */
public Double[] getTimeIntervalPeriodValues(String intervalName, Date startDateTime, Date endDateTime, TimeIntervalUtility.Alignment alignment, boolean inclusive, Boolean isDateTime) throws DataSpecificationException {
	// Turns the dates into SAS values and calls %HPF_getperiods through
	// getTimeIntervalPeriods(String). Example: interval month, start 21915.0, end 22280.0, null
	// alignment and inclusive give %HPF_getperiods("month", 21915.0, 22280.0, "B", Y).
	double start;
	double end; 

	CustomIntervalsCollection cic =  this.forecastingSession.getCustomIntervalsCollection();
	if(isDateTime == null) {
		isDateTime = new Boolean(TimeIntervalUtility.isDateTime(intervalName,cic));
	}

	if(isDateTime.booleanValue()) {
		start = SASDate.toSASDateTime(startDateTime);
		end = SASDate.toSASDateTime(endDateTime);
	}
	else {
		start = SASDate.toSASDate(startDateTime, true);
		end = SASDate.toSASDate(endDateTime, true);
	}
	String startStr = String.valueOf(start);
	String endStr = String.valueOf(end);
	String incl = inclusive ? "Y" : "N";
	String alignStr = alignment == null ? "B" : alignment.toString();

	String macroCall = MessageFormat.format("%HPF_getperiods(\"{0}\", {1}, {2}, \"{3}\", {4})",
			intervalName, startStr, endStr, alignStr, incl);
	
	try {
		return getTimeIntervalPeriods(macroCall);
	}
	catch(CheckedExceptionWrapper e) {
		throw new DataSpecificationException("Unable to obtain date values",  211,null, e);
	}
}
public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws DataSpecificationException {	
	return getTimeIntervalPeriods(intervalName, startDate, endDate, alignment, inclusive,null);
}
/**
 * Returns the specified range of SAS time interval periods as dates.
 * 
 * @param intervalName identifies the time interval periods
 * @param startDate the start date
 * @param endDate the end date
 * @param inclusive whether the end period is to be included
 * 
 * @return the interval periods
 * @throws DataSpecificationException
 */
public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, TimeIntervalUtility.Alignment alignment, boolean inclusive, Boolean isDateTime) throws DataSpecificationException {
	// Null values are skipped, so the result can be shorter than the list returned from SAS.
	Double[] dbls = getTimeIntervalPeriodValues(intervalName, startDate, endDate, alignment, inclusive, isDateTime);
	ArrayList<Date> dates = new ArrayList<Date>();

	if(isDateTime == null) {
		CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
		isDateTime = new Boolean(TimeIntervalUtility.isDateTime(intervalName, cic));
	}

	if(isDateTime.booleanValue()) {
		for (int i = 0; i < dbls.length; i++) {
			if(dbls[i] != null) {
				dates.add(SASDate.fromSASDateTime(dbls[i].doubleValue()));
			}
		}
	}
	else {
		for (int i = 0; i < dbls.length; i++) {
			if(dbls[i] != null) {
				dates.add(SASDate.fromSASDate(dbls[i].doubleValue()));
			}
		}		
	}
	return dates.toArray(new Date[0]);
}

public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	return getTimeIntervalPeriods(baseInterval, multiplier, shift, startDate, endDate, weekendDays, alignment, inclusive, null);
}
public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive, Boolean isDateTime) throws ForecastingException {
	logger.debug("Called DataSpecificationRmi.getTimeIntervalPeriods(baseInterval,multiplier," + shift + "," + startDate + "," + endDate + "," + weekendDays+ "," + alignment + "," + inclusive + ");");
	CustomIntervalsCollection cic = this.forecastingSession.getCustomIntervalsCollection();
	String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment, cic);
	return getTimeIntervalPeriods(intervalName, startDate, endDate, alignment, inclusive, isDateTime);
}

@Deprecated
public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate, String weekendDays, String alignment, boolean inclusive, Boolean isDateTime) throws ForecastingException {
	return getTimeIntervalPeriods(baseInterval, multiplier, shift, startDate, endDate, weekendDays, TimeIntervalUtility.getAlignment(alignment), inclusive, isDateTime);
}

@Deprecated
public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
	return getTimeIntervalPeriods(baseInterval, multiplier, shift, startDate, endDate, weekendDays, TimeIntervalUtility.getAlignment(alignment), inclusive);
}
/**
 * 
 * @param baseInterval the base name of the time interval (without shifts or multipliers)
 * @param multiplier the multiplier of the interval
 * @param shift the shift of the interval
 * @param endDateTime the end datetime
 * @param periodsBefore the number of periods before
 * @param weekendDays the weekend days
 * @param alignment the alignment
 * @param inclusive whether the end period is included
 * @return the dates before
 * @throws ForecastingException
 */
public Double[] getPeriodValuesBefore(String baseInterval, int multiplier, int shift, Date endDateTime, int periodsBefore, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	// Calls %HPF_periodsbefore with the end value and the period count. The date-or-datetime
	// choice is made from the base interval name, not the full name.
	CustomIntervalsCollection cic =  this.forecastingSession.getCustomIntervalsCollection();
	String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval,weekendDays,multiplier,shift,alignment, cic);
	double end; 

	if(TimeIntervalUtility.isDateTime(baseInterval, cic)) {
		end = SASDate.toSASDateTime(endDateTime);
	}
	else {
		end = SASDate.toSASDate(endDateTime,true);
	}
	String endStr = String.valueOf(end);
	String perStr = String.valueOf(periodsBefore);
	String incl = inclusive ? "Y" : "N";
	String align = alignment == null ? "B" : alignment.toString();

	String macroCall = MessageFormat.format("%HPF_periodsbefore(\"{0}\", {1}, {2}, \"{3}\", {4})",
			intervalName, endStr, perStr, align, incl);
	
	try {
		return getTimeIntervalPeriods(macroCall);
	}
	catch(CheckedExceptionWrapper e) {
		throw new DataSpecificationException("Unable to obtain date values",  211,null, e);
	}
}
public Double[] getPeriodValuesAfter(String baseInterval, int multiplier, int shift, Date startDateTime, int periodsAfter, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	CustomIntervalsCollection cic =  this.forecastingSession.getCustomIntervalsCollection();
	String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval,weekendDays,multiplier,shift,alignment,cic);
	String perStr = String.valueOf(periodsAfter);
	String incl = inclusive ? "Y" : "N";
	double end; 

	// end here holds the converted start value, which %HPF_periodsafter receives as its second
	// argument.
	if(TimeIntervalUtility.isDateTime(baseInterval, cic)) {
		end = SASDate.toSASDateTime(startDateTime);
	}
	else {
		end = SASDate.toSASDate(startDateTime,true);
	}
	String endStr = String.valueOf(end);
	String alignStr = alignment == null ? "B" : alignment.toString();
	
	String macroCall = MessageFormat.format(
			"%HPF_periodsafter(\"{0}\", {1}, {2}, \"{3}\", {4})",
			intervalName, endStr, perStr, alignStr, incl
			);
	
	try {
		return getTimeIntervalPeriods(macroCall);
	}
	catch(CheckedExceptionWrapper e) {
		throw new DataSpecificationException("Unable to obtain date values",  211,null, e);
	}
}
@Deprecated
public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
	return getPeriodsAfter(baseInterval,multiplier,shift,startDate,periodsAfter,weekendDays,TimeIntervalUtility.getAlignment(alignment),inclusive);	
}
public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	// SASDate decides for each value whether it is a date or a datetime, and nulls are skipped.
	Double[] dbls = getPeriodValuesAfter(baseInterval, multiplier, shift, startDate, periodsAfter, weekendDays, alignment, inclusive);
	ArrayList<Date> dates = new ArrayList<Date>();
	for (int i = 0; i < dbls.length; i++) {
		if(dbls[i] != null) {
			dates.add(SASDate.fromSASDateOrDateTime(dbls[i].doubleValue()));
		}
	}
	return dates.toArray(new Date[0]);
}

@Deprecated
public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
	return getPeriodsBefore(baseInterval,multiplier,shift,startDate,periodsAfter,weekendDays,TimeIntervalUtility.getAlignment(alignment),inclusive);	
}
public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, TimeIntervalUtility.Alignment alignment, boolean inclusive) throws ForecastingException {
	Double[] dbls = getPeriodValuesBefore(baseInterval, multiplier, shift, startDate, periodsAfter, weekendDays, alignment, inclusive);
	ArrayList<Date> dates = new ArrayList<Date>();
	for (int i = 0; i < dbls.length; i++) {
		if(dbls[i] != null) {
			dates.add(SASDate.fromSASDateOrDateTime(dbls[i].doubleValue()));
		}
	}
	return dates.toArray(new Date[0]);
}

public double getAlignedEndDate(String intervalName, double endDate) throws ForecastingException {
	// A null name uses the time ID's interval, and a NaN date uses its end date. intnx with
	// increment 0 and ENDING alignment gives the end of the period containing the date.
	String iName = intervalName == null ? this.getTimeID().getTimeIntervalName() : intervalName;
	double end = Double.isNaN(endDate) ? this.getTimeID().getEndDate() : endDate;
	return intnx(iName, end, 0, TimeIntervalUtility.Alignment.ENDING);
}
public double getAlignedStartDate(String intervalName, double startDate) throws ForecastingException {
	String iName = intervalName == null ? this.getTimeID().getTimeIntervalName() : intervalName;
	double start = Double.isNaN(startDate) ? this.getTimeID().getStartDate() : startDate;
	return intnx(iName, start, 0, TimeIntervalUtility.Alignment.BEGINNING);
}

/**
 * Returns true at the first variable whose non-blank format SASFormat cannot resolve, and false
 * otherwise.
 */
public boolean isVarWithUserDefinedFormatsPresent() {
	// A format unknown to SASFormat is treated as user-defined
	boolean udfPresent = false;
	DataVariable[] datavars = getDataVariables();
	for(int i = 0; i < datavars.length; i++) {
		String format = datavars[i].getVariableMetaData().getFormat();
		if(format.trim().length() > 0) {
			SASFormat fmt = SASFormat.getInstance(format);
			if(fmt == null) {
				return true;
			}
		}
	}
	return udfPresent;
}

/*
 * Executes the given period macro call and returns the values from the work._periods data set.
 */
private Double[] getTimeIntervalPeriods(String sasCode) throws CheckedExceptionWrapper {
	// Submits the macro call and reads the first column of work._periods, which it leaves behind,
	// as doubles.
	services.code.submitCode(this.forecastingSession.getSessionKey(), sasCode, false);
	SQLResults<BasicResultsHolder> results = services.query.submitQuery(this.forecastingSession.getSessionKey(), "select * from work._periods", 
			new DataType[] {DataType.DOUBLE},
            null,
            false);
	return (Double[]) results.data.getColumnArray(Double.class, 0);
}

/**
 * Submits the code and queries the counts of raw and formatted BY groups.
 * 
 * @param code the code creating the count data set
 * @param query the query returning the counts
 * @param cleanupCode the code removing the work data sets
 * @return the counts, -1 where they could not be determined
 * @throws CheckedExceptionWrapper
 */
private long[] validateRawFmtByGroupCounts(String code, String query, String cleanupCode) throws CheckedExceptionWrapper{
	
	long[] sizes = new long[]{-1,-1,-1,-1}; // raw byvars, fmt byvars, raw num byvars, fmt num byvars

	// A failed submission returns all -1 without querying or cleaning up. Otherwise the first
	// row's four counts are copied and the cleanup code is submitted.
	boolean failed = services.code.submitCode(forecastingSession.getSessionKey(), code, true);
	if(failed) return sizes;
	SQLResults<BasicResultsHolder> results = services.query.submitQuery(this.forecastingSession.getSessionKey(), query,
			null,
			DataType.LONG,
            false);
	Object[][] data = results.data.value;
	if(data.length > 0) {
		for (int i = 0; i < 4; i++) {
			sizes[i] = (Long) data[0][i];
		}
	}
	services.code.submitCode(forecastingSession.getSessionKey(), cleanupCode, true);
	return sizes;
}

/**
 * Checks that each value can be found in the data set.
 * 
 * @param dataset the data set to query
 * @param varName the variable name
 * @param values the values to look up
 * @return true if all values were found
 */
private boolean isVarValuesValid(String dataset, String varName, String[] values) throws CheckedExceptionWrapper {
	// Each value must match NUMERIC_LITERAL before it is put into the WHERE clause, and values are
	// queried one at a time. A missing row or a non-literal text fails the whole check; for
	// example, '3.25' is queried as VAR = 3.25, while 'abc' returns false without a query.
	for (int i = 0; i < values.length; i++) {
		String value = values[i] == null ? "" : values[i].trim();
		if(!NUMERIC_LITERAL.matcher(value).matches()) {
			return false;
		}
		Object val = services.query.submitObjectQuery(this.forecastingSession.getSessionKey(), 
				"select " + varName + " from " + dataset + " where " + varName + " = " + value,null);
		if(val == null) {
			return false;
		}
	}
	return true;
}


private long[] validateByVariableValues(
		String code,
		String nbyExtractionQuery,
		String cleanupCode,
		int numByvars,
		String[] numericByVars,
		String rawNumNbyDatasetName,
		String fmtNumNbyDatasetName) throws CheckedExceptionWrapper{
	
	// The cleanup argument is null here. The real cleanup is submitted below, after the
	// per-variable queries that still read the numeric work sets.
	long[] sizes = validateRawFmtByGroupCounts(code, nbyExtractionQuery, null);

	
	// Value checks run only when both count pairs already agree, and a mismatch goes straight back
	// to the caller.
	if((sizes[0] == sizes[1]) && (sizes[2] == sizes[3])) {
		for (int i = 0; i < numByvars; i++) {
			String varName = numericByVars[i];
			// Reads the BEST32. texts of one numeric BY variable. Status 1 marks it continuous at
			// once, and status 2 looks the texts up in the raw numeric set.
			String[] vals  = services.query.submitStringArrayQuery(this.forecastingSession.getSessionKey(), 
				"select " + varName + " from " + fmtNumNbyDatasetName, true, false);
			if(vals.length > 0) {
				int status = validateNumericValuesForRetrievalCheck(vals);
				if(status > 0) {
					boolean isContinuous = false;
					if(status == 1) {
						isContinuous = true;
					}
					/*status == 2 => Perform expensive test*/
					else if(!isVarValuesValid(rawNumNbyDatasetName, varName, vals)) {
						isContinuous = true;
					}
					if(isContinuous) {
						/*
						 * Failed test, break out
						 * Artificial return of counts as 1 and 2 so that validate method can throw correct error
						 */
						sizes[2] = 1l;
						sizes[3] = 2l;
						break;
					}
				}
			}
		}
		services.code.submitCode(forecastingSession.getSessionKey(), cleanupCode, true);
		return sizes; //valid or invalid BY var values
	}
	services.code.submitCode(forecastingSession.getSessionKey(), cleanupCode, true);
	return sizes;
} 


/**
 * Submits detection or validation code, records it in the session history, keeps the log's ERROR
 * lines as text and reads work._xtidinf. When that has a row, the first row of the _xtidetails
 * maxima, the _tidchk range and the most frequent _intfreq interval are read as well and combined
 * into a TimeIdIntervalDataImpl.
 */
private TimeIdIntervalData performDetectTimeInterval(String sasCode)  throws CheckedExceptionWrapper, IntervalDetectionException {
	double mintid = 0d;
	double maxtid = 0d;
	int status = 0;
	int nIntervals = 0;
	int seasonality = 0;
	String message = null;
	String timeIdName = null; // system variable name, not label
	String intervalName = null;
	String minIntervalName = null;
	String maxIntervalName = null;
	String format = null;
	int nSpans = 0;
	int nIntcnts = 0;
	int nOffsets = 0;
	int maxStatus = 0;
	String mostFrequentIntervalName = null;
	int frequency = 0;
	double percent = 0;

	services.code.submitCode(this.forecastingSession.getSessionKey(), sasCode, true);
	
	try {
		this.forecastingSession.addCode(sasCode);
	} catch (ForecastingSessionException e) {
		e.printStackTrace();
	}

	OutputLineHolder log = forecastingSession.getLastLog();
	// The error text goes into the result and into the detection exception, so callers can show
	// it.
	String errorText = log.subset(EnumSet.of(OutputLineType.ERROR)).format(null, null);
	SQLResults<BasicResultsHolder> results = services.query.submitQuery(this.forecastingSession.getSessionKey(), "select timeid, status, msg, interval, mininterval, maxinterval, nintervals, seasonality, format from work._xtidinf", 
			new DataType[] {DataType.STRING, DataType.DOUBLE, DataType.STRING, DataType.STRING,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING},
            null,
            false);

	Object[][] intervalData= results.data.value;
	if (intervalData.length > 0) {		
		
		Object[] row = intervalData[0];
		timeIdName = ((String)row[0]).trim();
		status = ((Double) row[1]).intValue();
		message = ((String)row[2]).trim();
		nIntervals = ((Double) row[6]).intValue();
		minIntervalName = ((String)row[4]).trim();
		maxIntervalName = ((String)row[5]).trim();
		intervalName = ((String)row[3]).trim();
		seasonality = ((Double) row[7]).intValue();
		format =((String)row[8]).trim();
		SQLResults<BasicResultsHolder> detailResults = services.query.submitQuery(this.forecastingSession.getSessionKey(), "select max(nspans), max(nintcnts), max(noffsets), max(status) from work._xtidetails;", 
				new DataType[] {DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE, DataType.DOUBLE},
	            null,
	            false);
		
		Object[][] detailData= detailResults.data.value;
		if (detailData.length >0){
			row = detailData[0];
			nSpans = ((Double) row[0]).intValue();
			nIntcnts = ((Double) row[1]).intValue();
			nOffsets = ((Double) row[2]).intValue();
			maxStatus = ((Double) row[3]).intValue();
		}
		SQLResults<BasicResultsHolder> minMaxResults = services.query.submitQuery(this.forecastingSession.getSessionKey(), "select min, max from work._tidchk;", 
				new DataType[] {DataType.DOUBLE, DataType.DOUBLE},
	            null,
	            false);
		
		Object[][] minMaxData= minMaxResults.data.value;
		if (minMaxData.length >0){
			row = minMaxData[0];
			// The time ID minimum and maximum are truncated to whole values, e.g. 18262.9 becomes
			// 18262.0.
			mintid = ((Double)row[0]).intValue();
			maxtid = ((Double)row[1]).intValue();		
		}

		SQLResults<BasicResultsHolder> freqResults = services.query.submitQuery(this.forecastingSession.getSessionKey(), "select interval, count, percent from work._intfreq;", 
				new DataType[] {DataType.STRING, DataType.DOUBLE, DataType.DOUBLE},
	            null,
	            false);
		Object[][] freqData= freqResults.data.value;
		// _intfreq was sorted by descending count, so its first row is the most frequent interval,
		// e.g. MONTH with count 40 and percent 80. That name replaces a detected interval name
		// that is empty.
		if (freqData.length >0){
			row = freqData[0];
			mostFrequentIntervalName = ((String) row[0]).trim();	
			// If the interval has not been detected, use the most common interval
			if(intervalName.length() < 1 && mostFrequentIntervalName.length() >= 1) {
				intervalName = mostFrequentIntervalName;
			}			
			frequency = ((Double) row[1]).intValue();
			if(row[2] != null) {
				percent = (Double) row[2];
			}
		}

		// With still no interval name, detection fails with code 71 and the error text.
		if (intervalName.length() < 1){
			throw new IntervalDetectionException("Cannot detect time interval.",71, new String[]{errorText}, 2); 
		}
		CustomIntervalsCollection cic = forecastingSession.getCustomIntervalsCollection();
		return new 
			TimeIdIntervalDataImpl(timeIdName, intervalName, message, status, seasonality, mintid, maxtid, format, 
					nIntervals, minIntervalName, maxIntervalName, 
					nSpans, nIntcnts, nOffsets, maxStatus, 
					errorText, 
					mostFrequentIntervalName, frequency, percent, 
					cic);
	}
	else {
		// Without an _xtidinf row, an empty log gives 244, a log with errors gives 238, and
		// anything else gives 71.
		if(log.getLines().length < 1) {
			throw new IntervalDetectionException("Cannot retrieve SAS log.", 244, null, 320); 			
		}
		// Check for errors
		else if(log.contains(OutputLineType.ERROR)) {
			intervalName = "NONE";
			throw new IntervalDetectionException("Timeid procedure failed.",238, null, 317); 
		}
		else {
			throw new IntervalDetectionException("Cannot detect time interval.",71, new String[]{errorText}, 2); 
		}
	}
}

/**
 * Fetches the services from the session on each call instead of using the services field.
 */
private RemoteServiceArray services() {
	return ((ForecastingSessionImpl) getForecastingSession()).getMidtierServices();
}

}
