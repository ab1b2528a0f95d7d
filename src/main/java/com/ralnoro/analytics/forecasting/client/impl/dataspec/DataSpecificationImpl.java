/*
 * Manages one forecasting data specification. It assigns data set variables to roles (dependent,
 * BY, time ID, input, auxiliary, adjustment, external), checks them, and turns them into SAS code
 * that the remote services run to sort the data and summarize it with PROC TIMESERIES. All
 * persistent settings live in the shared DataSpecificationState, and a stage number drives the
 * flow: invalidate drops a stage of 101 or more back to 100, validate raises it to 101, and build
 * submits the build code, re-reads the hierarchy XML and raises it to 102. After a save at stage
 * 102 the state is repointed from the source data set to the cached sorted copy, and
 * pointToOriginalDataSet swaps back before anything that must read or persist the source names.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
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
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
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
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.DoubleComparatorWithTolerance;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.exception.MutatedException;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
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

import org.apache.log4j.Logger;

/**
 * The class is Serializable, but currentProject and the cached hierarchy info are transient, so
 * after deserialization there is no project link and no cached info until setCurrentProject or a
 * new parse supplies them.
 */
public class DataSpecificationImpl implements DataSpecification, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Remote service array taken from the session at construction; code submission, queries, time,
	 * file and data-specification calls go through it, while getTimeidODSXML and
	 * getTimeidGraphLabel fetch the array from the session again through services().
	 */
	private final RemoteServiceArray services;

	// ------------------------------------------------------------------
	// library/dataset for storing data specification data
	/** Library name of the cached data specification data set */
	public static final String LIBNAME = "_DATASP";

	/** Member name of the cached data specification data set */
	public static final String MEMNAME = "DATA_SORTED";

	// ------------------------------------------------------------------
	// misc constants
	/**
	 * Validation by-var values should come from same-sized sample of data.
	 */
	public static final int NUMBYVAR_VALIDATION_SAMPLESIZE = 50000;

	/**
	 * Flag to disallow, if set true, many raw by-variable values getting formatted to the same
	 * string, which is seen as a violation of by-variable uniqueness condition.
	 */
	public static final boolean DISALLOW_MANY_RAW_TO_ONE_FORMATTED_BYVARVALUE = true;

	/** Default number of records to sample for interval detection processing */
	private static int INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE = 10000;

	protected static Logger logger = Logger.getLogger(DataSpecificationImpl.class);

	/**
	 * Persistent settings shared with the server: stage, dates, library and data set names,
	 * options and the list of data variables. save sends this object to the data-specification
	 * service, and almost every getter reads through it.
	 */
	private DataSpecificationState state;

	/**
	 * Server-side directory for this specification, computed from the environment content path and
	 * the system name; getBuildStatement appends file names such as xmlinfo.xml to it directly,
	 * and getLibrariesDeclarationStatement extends it with libraries_declaration.sas.
	 */
	private final String persistenceLocation;

	/**
	 * Hierarchy created lazily by getHierarchy and kept until resetHierarchy sets it back to null,
	 * which invalidate does for stages of 101 or more.
	 */
	private ForecastingHierarchy forecastingHierarchy;
	/**
	 * Session whose key accompanies every remote call and whose code log receives each SAS snippet
	 * passed to addCode.
	 */
	private ForecastingSessionImpl forecastingSession;
	/**
	 * Contents of libraries_declaration.sas, read once by getLibrariesDeclarationStatement and
	 * then reused for the life of this object.
	 */
	private String librariesDeclarationStatement;
	/**
	 * Owning project, set from outside through setCurrentProject; addVariable, deAssignVariable
	 * and save use it to record missing tasks, lower the project stage or mark preferences as
	 * changed, and skip that work while it is null.
	 */
	private transient ForecastingProjectImpl currentProject;
	/** non-null value used only when an hierarchy info is parsed for retrieving hierarchy */
	private transient HierarchyInfo hierarchyInfoParsedFromXMLINFO = null;

	/**
	 * Cached variable metadata of the current data set; reset whenever the data set pointed to changes.
	 */
	private VariableMetaData[] variableMetaDatas;

	/**
	 * TimeID variable min/max from data.
	 */
	private double dataStartDateTimeID = Double.NaN;
	/**
	 * Both bounds stay NaN until getHierarchyInfoAndValidate reads them from the XML info or from
	 * PROC MEANS; createTimeID copies them onto a time ID only when they are not NaN, while
	 * createCustomTimeID copies them regardless.
	 */
	private double dataEndDateTimeID = Double.NaN;

	/**
	 * True when the state matches what the server last stored. The constructor sets it for states
	 * past stage 0, save skips all work while it is true, and setStage, clearSavedFlag,
	 * deAssignVariable and changeLibraryAndDataSetNames clear it.
	 */
	private boolean isSaved = false;

	/**
	 * Source names remembered while the state points at the cached _DATASP.DATA_SORTED copy; both
	 * stay null until pointToCachedDataSet records them or changeLibraryAndDataSetNames sets them,
	 * and pointToOriginalDataSet does nothing while either is null.
	 */
	private String originalDataSetName;
	private String originalLibName;

	/**
	 * Names of assigned input, auxiliary and adjustment variables that isNewDataAvailable found
	 * absent from the modified source data; build hands them to the deAssignMissing methods, which
	 * remove the variables and then empty the lists.
	 */
	private ArrayList<String> missingInputVariableNames = new ArrayList<String>();
	private ArrayList<String> missingAuxiliaryVariableNames = new ArrayList<String>();
	private ArrayList<String> missingAdjustmentVariableNames = new ArrayList<String>();
	/**
	 * Procedure code to detect the interval of the time id variable in the data.
	 */
	private static String INTERVAL_DETECT_STMT =
		"\n" +
		"options nonotes;\n" +
		"proc options option=intervalds;\n" +
		"run;\n" +
		"proc datasets nolist lib=work;\n" +
		"delete _xtidinf _xtidetails _tidchk _intfreq _xtidsrt;\n" +
		"run;\n" +
		"options notes obs={2};\n" +
		"proc sort data={0} out=_xtidsrt;\n" +
		"by {1} {3};\n" +
		"run;\n" +
		"options obs=max;\n" +
		"proc means data=_xtidsrt noprint;\n" +
		"var {3};\n" +
		"output out=_tidchk(keep=min max) min=min max=max;\n" +
		"run;\n" +
		"proc timeid data=_xtidsrt outinterval=_xtidinf outintervaldetails=_xtidetails {6};\n" +
		"id {3} align=INFER;{5}\n" +
		"run;\n" +
		"proc freq data=_xtidetails noprint;\n" +
		"tables interval / list nocum nopct out=_intfreq;\n" +
		"run;\n" +
		"proc sort data=_intfreq;\n" +
		"by descending count;\n" +
		"run;";

	/**
	 * Procedure code for generating ODS graphs of the interval detection diagnostics.
	 */
	private static String INTERVAL_DIAGNOSTICS_STMT =
		  "\n"
		+ "%macro HPF_TimeidGraphs\n"
		+ "   (         /*----------------------------------------------------*/\n"
		+ "   data,     /*- I - two-level name of data set to use for graphs -*/\n"
		+ "   id,       /*- I - time id variable name                        -*/\n"
		+ "   interval, /*- I - interval                                     -*/\n"
		+ "   by        /*- I - space-delimited list of by variables         -*/\n"
		+ "   );        /*----------------------------------------------------*/\n"
		+ "\n"
		+ "   * Clean up previous work data sets;\n"
		+ "   options nonotes;\n"
		+ "   proc datasets nolist lib=work;\n"
		+ "      delete _freqout _prbgrps _tidetails _tidinf _tidngt2 _xlabel;\n"
		+ "   run;\n"
		+ "   options notes;\n"
		+ "\n"
		+ "   %* Skip where processing if there are no by variables;\n"
		+ "   %if &by= %then %do;\n"
		+ "     %let where= ;\n"
		+ "     %let unitlbl= ;\n"
		+ "     %goto RUNPROC;\n"
		+ "   %end;\n"
		+ "\n"
		+ "   %* Get the by groups with time id problems based on selected stats;\n"
		+ "   data _xprbgrps;\n"
		+ "      set _xtidetails;\n"
		+ "      if (status > 0 or nintcnts > 1 or nspans > 1 or noffsets > 1);\n"
		+ "   run;\n"
		+ "\n"
		+ "   %* Get the by groups with more than 2 observations.;\n"
		+ "   data _xtidngt2;\n"
		+ "      set _xprbgrps;\n"
		+ "      if n > 2;\n"
		+ "   run;  \n"
		+ "\n"
		+ "   %let dsid = %sysfunc(open(_xtidngt2,i));\n"
		+ "   %let nobs = %sysfunc(attrn(&dsid, NOBS));\n"
		+ "   %let rc=%sysfunc(close(&dsid));\n"
		+ "   %if &nobs < 1 %then %do;\n"
		+ "      %put None of the by groups with time id problems has more than two observations.;\n"
		+ "      proc print data=_xprbgrps;\n"
		+ "         var &by nobs;\n"
		+ "         title1 \"By groups having too few observations\";\n"
		+ "      run;\n"
		+ "   %end;\n"
		+ "   %else %do;\n"
		+ "      %* Get values for first observation of problem-by-groups data set;\n"
		+ "      %let dsid = %sysfunc(open(_xprbgrps,i));\n"
		+ "      %let rc=%sysfunc(fetchobs(&dsid, 1));\n"
		+ "      %let nintcnts=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,nintcnts))));\n"
		+ "      %let nspans=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,nspans))));\n"
		+ "      %let noffsets=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,noffsets))));\n"
		+ "      %let status=%sysfunc(getvarn(&dsid,%sysfunc(varnum(&dsid,status))));\n"
		+ "      %* Construct where clause to use on original data set.;\n"
		+ "      %let value= ;\n"
		+ "      %let varn= ;\n"
		+ "      %let where=where;\n"
		+ "      %let unitlbl= ;\n"
		+ "      %let nbyv=1;\n"
		+ "      %let opr8r=;\n"
		+ "      %let dlmtr=;\n"
		+ "      %let byvar = %scan(&by, &nbyv);\n"
		+ "      %do %until(&byvar= );\n"
		+ "      %* Get the value of the current byvar for the current obs.;\n"
		+ "      %put byvar=&byvar;\n"
		+ "      %let vnum = %sysfunc(varnum(&dsid,&byvar));\n"
		+ "      %put vnum=&vnum;\n"
		+ "      %let vtype = %sysfunc(vartype(&dsid,&vnum));\n"
		+ "      %* Build where clause;\n"
		+ "      %if &vtype = C\n"
		+ "      %then %do;\n"
		+ "         %let value = %sysfunc(getvarc(&dsid,&vnum));\n"
		+ "         %let where = &where &opr8r &byvar=\"&value\";  \n"
		+ "         %let unitlbl = &unitlbl &dlmtr &byvar=\"&value\";  \n"
		+ "      %end;\n"
		+ "      %else %do;\n"
		+ "         %let value = %sysfunc(getvarn(&dsid,&vnum));\n"
		+ "         %let where = &where &opr8r &byvar=&value;  \n"
		+ "         %let unitlbl = &unitlbl &dlmtr &byvar=&value;\n"
		+ "      %end;\n"
		+ "      %let opr8r=and;\n"
		+ "      %let dlmtr=,;\n"
		+ "      %let nbyv = %eval(&nbyv+1);\n"
		+ "      %let byvar = %scan(&by, &nbyv);\n"
		+ "      %end;\n"
		+ "      %let nbyv = %eval(&nbyv-1);\n"
		+ "      %* Close the problem-by-groups data set;\n"
		+ "      %let rc=%sysfunc(close(&dsid));\n"
		+ "      %put &where;\n"
		+ "\n"
		+ "      %* Generate the ODS graphs for the first problem-by-group;\n"
		+ "      %RUNPROC:;\n"
		+ "      proc timeid data=_xtidsrt \n"
		+ "         plot=values;\n"
		+ "         id &id align=INFER interval=&interval;\n"
		+ "         &where;\n"
		+ "      run;\n"
		+ "      data _xlabel;\n"
		+ "         label=symget(\"unitlbl\");\n"
		+ "         output;\n"
		+ "      run;\n"
		+ "   %end;\n"
		+ "%mend HPF_TimeidGraphs;\n"
		+ "%HPF_TimeidGraphs({0}, {3}, {4}, {1});";

	/**
	 * Gets the current stage of the data specification
	 */
	@Override
	public int getStage() {
		// Stage values used in this class: 100 after invalidate, 101 after validate, 102 after
		// build; higher values come from elsewhere and are capped back to 102 by addVariable and
		// deAssignVariable for input and auxiliary changes.
		return this.state.getStage();
	}

	/**
	 * Sets the retrieved stage of the data specification
	 */
	public void setStage(int stage) throws DataSpecificationException {
		// Only a real change clears isSaved, so setting the same stage again, as build and
		// validate may do, does not force another save.
		if (this.state.getStage() != stage) {
			this.isSaved = false;
			this.state.setStage(stage);
		}
	}

	/**
	 * Gets the build date of the data specification
	 */
	public double getBuildDate() {
		return this.state.getBuildDate();
	}

	/**
	 * Sets the build date of the data specification
	 */
	public void setBuildDate(double buildDate) {
		this.state.setBuildDate(buildDate);
	}

	/**
	 * Gets the source data set recorded modification date
	 */
	@Override
	public double getRecordedSourceModificationDate() {
		return this.state.getRecordedSourceModificationDate();
	}

	/**
	 * Sets the source data set recorded modification date
	 */
	public void setRecordedSourceModDate(double recordedSourceModificationDate) {
		// build stores here the sourceModDate returned by loadStageData after the build code ran,
		// and isNewDataAvailable later compares the data set's current modification date against
		// this value.
		this.state.setRecordedSourceModificationDate(recordedSourceModificationDate);
	}

	//-------------- API methods ----------------------------------------
	public DataSpecificationImpl(ForecastingSessionImpl session, DataSpecificationState state)
	throws ForecastingException {
		super();
		try {
			// Any failure below, including a failed environment lookup, is rethrown as a
			// ForecastingException, so no object is produced.
			this.services = session.getMidtierServices();
			this.forecastingSession = session;

			EnvironmentDescription desc = this.services.environment
					.getEnvironmentDescription(session.getSessionKey(), null);
			// The persistence location is computed from the environment content path and the
			// state's system name, before the state field itself is assigned.
			this.persistenceLocation = EnvironmentLayout.getDefaultDataSpecificationLocation(desc.getContentPath(),
					state.getSystemName());
			this.state = state;
			// A stage above 0 means the state was stored before, so the object starts out counted
			// as saved and the first save call does nothing.
			if (this.state.getStage() > 0) {
				this.isSaved = true;
			}
			if (this.state.getRecordedSourceModificationDate() <= 0.0) {
				this.state.setRecordedSourceModificationDate(this.state.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
			}

			// set owner
			this.state.getDataSpecificationHierarchyOptions().setOwner(this);
			// Each data variable in the loaded list, like the hierarchy options just above, gets
			// this object as owner; entries that are not DataVariable instances are skipped.
			if (this.state.getDataVariables() != null) {
				for (int i = 0; i < this.state.getDataVariables().size(); i++) {
					Object o = this.state.getDataVariables().get(i);
					if (o instanceof DataVariable) {
						((DataVariable) o).setOwner(this);
					}
				}
			}
		} catch (Exception ex) {
			throw new ForecastingException(ex);
		}
	}

	@Override
	public ForecastingSession getForecastingSession() {
		return this.forecastingSession;
	}

	@Override
	public DataVariable getDataVariableBySystemName(String name) {
		// Linear search where the stored system name is trimmed and compared case-insensitively,
		// while the argument is used as given: stored "SALES " matches "sales", but " sales"
		// matches nothing. Returns null when the list is null or nothing matches.
		DataVariable dataVariable = null;
		if (this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable dV = (DataVariable) iter.next();
				if (dV.getSystemName().trim().equalsIgnoreCase(name)) {
					dataVariable = dV;
					break;
				}
			}
		}
		return dataVariable;
	}

	/**
	 * Opens a hierarchy options object.
	 */
	@Override
	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() {
		return this.state.getDataSpecificationHierarchyOptions();
	}

	/**
	 * Saves a hierarchy options object.
	 */
	@Override
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options)
			throws DataSpecificationException {
		// The public setter always asks for invalidation, which resets the stage to 100 and the
		// project stage to 0 when the specification had been validated or built.
		boolean clearCache = true;
		setDataSpecificationHierarchyOptions(options, clearCache);
	}

	/**
	 * Saves a hierarchy options object; the data specification is invalidated only if
	 * <code>clearCache</code> is true.
	 * @param options
	 * @param clearCache boolean
	 * @see #invalidate()
	 */
	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options, boolean clearCache)
	throws DataSpecificationException {
		// save passes clearCache false so that re-storing the same options does not invalidate the
		// specification; the owner is set again either way, since the options object may be a new
		// one.
		if (clearCache)
			invalidate();
		this.state.setDataSpecificationHierarchyOptions(options);
		// set owner
		this.state.getDataSpecificationHierarchyOptions().setOwner(this);
	}

	/**
	 * Opens a data variable preparation options object
	 */
	@Override
	public DataVariablePreparationOptions openDataVariablePreparationOptions() {
		return this.state.getDataVariablePreparationOptions();
	}

	/**
	 * Saves a data variable preparation options object
	 */
	@Override
	public void saveDataVariablePreparationOptions(DataVariablePreparationOptions options)
			throws DataSpecificationException {
		boolean clearCache = true;
		saveDataVariablePreparationOptions(options, clearCache);
	}

	/**
	 * Same invalidate-first rule as for the hierarchy options; unlike them, no owner is set on the
	 * new options object here.
	 */
	private void saveDataVariablePreparationOptions(DataVariablePreparationOptions options, boolean clearCache)
			throws DataSpecificationException {
		if (clearCache)
			invalidate();
		this.state.setDataVariablePreparationOptions(options);
	}

	/**
	 * Runs the whole build only below stage 102, so calling it on a built specification does
	 * nothing until invalidate lowers the stage. The order matters: validation first, then removal
	 * of variables missing from new data so the generated code does not name them, then the SAS
	 * build code, then reading its XML output, and only then stage 102.
	 */
	@Override
	public void build() throws DataSpecificationException {
		if (getStage() < 102) {
			// make sure we pass validation; validate could have been run ahead of time.
			if (this.state.getStage() < 101)
				validate();
			// These use the lists filled by isNewDataAvailable; when it was not called, or found
			// nothing, the lists are empty and nothing is removed.
			deAssignMissingInputVariables();
			deAssignMissingAuxiliaryVariables();
			deAssignMissingAdjustmentVariables();
			// getBuildStatement repoints the state at the source data set, so the sort reads the
			// original data even if this object had been pointing at the cached copy.
			String statement = getBuildStatement();
			try {
				// The generated code is recorded in the session log only when submission returns
				// without an exception; loadStageData then supplies the source modification date
				// stored below.
				this.services.code.submitCode(this.forecastingSession.getSessionKey(), statement, true);
				getForecastingSession().addCode(statement);
				DataSpecificationStageData stagedat = this.services.dataSpecification.loadStageData(this.forecastingSession
						.getSessionKey());
				setRecordedSourceModDate(stagedat.sourceModDate);
			} catch (CheckedExceptionWrapper e) {
				// Both remote failures map to message code 59 with the original exception as
				// cause, and the stage stays unchanged.
				throw new DataSpecificationException("Can not rebuild data specification.",
						59, null, e);
			} catch (ForecastingSessionException e) {
				throw new DataSpecificationException("Can not rebuild data specification.",
						59, null, e);
			}
			// Force generation of missing values validation
			getHierarchyInfoAndValidate(false, true);
			// Reached only after the build code ran and getHierarchyInfoAndValidate, called just
			// above with BY checks on and caching on, succeeded; the cached info lets
			// buildHierarchyOfUnits skip a second parse of the INFO document.
			setStage(102);
		}
	}

	/**
	 * Produces, in order: fileref statements for the two XML outputs, a sort of the source data by
	 * the BY variables and the time ID into _dataSp.DATA_SORTED, a PROC TIMESERIES step over that
	 * sorted copy, and a data step that writes _dataSp.stage. It throws instead of returning when
	 * the interval name is empty (305), the accumulation option is unknown (313), there are no
	 * dependent variables (132) or the time ID has no format (301).
	 */
	@Override
	public String getBuildStatement() throws DataSpecificationException {
		String intervalName = "Undetermined";

		StringBuffer sb = new StringBuffer();

		//----- assign XML file references
		sb.append("filename xmlinfo '").append(this.persistenceLocation).append("xmlinfo.xml' encoding=\"UTF-8\" NOBOM;\n");
		// Both filerefs point into the persistence location with UTF-8 encoding and no byte-order
		// mark; the TIMESERIES statement refers to them by the names xmlinfo and xmltree.
		sb.append("filename xmltree '").append(this.persistenceLocation).append("xmltree.xml' encoding=\"UTF-8\" NOBOM;\n");

		sb.append("\n");

		// Must run before the names are read below; otherwise a built and saved specification
		// would name _DATASP.DATA_SORTED as both input and output of the sort.
		pointToOriginalDataSet();

		String libName = getLibraryName().trim();
		String dataSetName = getDataSetName().trim();
		TimeID timeID = getTimeID();

		boolean useFormattedSort = false;

		StringBuffer justBy = new StringBuffer();
		String byStmtOptions = "";
		ByVariable byVariables[] = getByVariables();
		// justBy holds each BY name with a leading space, for example " REGION STORE" for two BY
		// variables, and is reused in both the sort and the TIMESERIES BY statement.
		if (byVariables != null && byVariables.length > 0) {
			// building "justby" list of by variable names
			for (int i = 0; i < byVariables.length; i++) {
				justBy.append(" ").append(byVariables[i].getSystemName().trim());
			}
		}

		if (!useFormattedSort) {
			// Sorting by the BY variables and then the time ID makes each BY group contiguous and
			// time-ordered in _dataSp.DATA_SORTED, which the TIMESERIES step reads with the same
			// BY list.
			sb.append("proc sort data=").append(libName);
			sb.append(".").append(dataSetName);
			sb.append(" out=_dataSp.DATA_SORTED;\n");

			sb.append("by ");
			sb.append(justBy);
			sb.append(" ").append(timeID.getSystemName().trim());
			sb.append(";\n");
			sb.append("run;\n");
		} else {
			// datastep/sort solution involving formatted by values
			sb.append("data _dataSp.DATA_SORTED;");
			sb.append("  set ").append(libName).append(".").append(dataSetName).append(";\n");

			int nFmtByvars = 0;
			for (int i = 0; i < byVariables.length; i++) {
				String fmt = byVariables[i].getVariableMetaData().getFormat();
				if (fmt != null && fmt.length() > 0)
					sb.append("  ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim()).append(" = put(").append(
							byVariables[i].getSystemName()).append(",").append(fmt).append(");\n");
			}
			sb.append("run;\n");
			sb.append("proc sort data=_dataSp.DATA_SORTED out=_dataSp.DATA_SORTED (drop=");
			for (int i = 0; i < nFmtByvars; i++)
				sb.append("  ").append("_fmt_").append(Integer.toString(i).trim());
			sb.append(");\n");

			sb.append("by ");
			nFmtByvars = 0;
			for (int i = 0; i < byVariables.length; i++) {
				String fmt = byVariables[i].getVariableMetaData().getFormat();
				if (fmt != null && fmt.length() > 0)
					sb.append(" ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim());
				else
					sb.append(" ").append(byVariables[i].getSystemName());
			}
			sb.append(" ").append(timeID.getSystemName().trim());
			sb.append(";\n");
			sb.append("run;\n");
			byStmtOptions = " NOTSORTED";
		}

		//----- generate records for timeseries summary
		sb.append("proc timeseries maxvarlength data=_dataSp.DATA_SORTED out=_dataSp.HIERARCHY \n");
		sb.append("outsum=datasum ");
		// outxmlinfo and outxmltree name the filerefs declared at the top; outsum writes the
		// series summary to datasum, out writes _dataSp.HIERARCHY, and the seasonality comes from
		// the time ID.
		sb.append("outxmlinfo=xmlinfo outxmltree=xmltree xml=(timeid variables) ");
		if (timeID != null)
			sb.append(" seasonality=").append(timeID.getSeasonality());
		sb.append("; \n");
		// byStmtOptions is empty on the plain sort path, so the BY statement lists the same names
		// in the same order as the sort.
		if (byVariables != null && byVariables.length > 0) {
			sb.append("by ").append(justBy).append(byStmtOptions).append(";\n");
		}
		if (timeID != null) {
			try {
				// A TimeIntervalException while reading the name is wrapped as a
				// DataSpecificationException; an empty name is rejected with code 305 before any
				// ID statement is written.
				intervalName = timeID.getTimeIntervalName();
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}
			if ("".equals(intervalName)) {
				DataSpecificationInvalidException dse = new DataSpecificationInvalidException("Time interval is unknown.",
						195, null);
				dse.setCode(305);
				throw dse;
			}
			sb.append("id ").append(timeID.getSystemName().trim());
			sb.append(" interval=").append(intervalName.toLowerCase());
			String format = timeID.getFormat();
			// Only a time ID with a non-empty format leads on to the VAR statement and the stage
			// step; a missing format is reported with code 301 by the else branch.
			if (format != null && format.length() > 0) {
				sb.append(" format=").append(format);
				// The time ID's own preparation options supply the accumulation method; an integer
				// that getOptionAsString cannot map becomes code 313 with the original error as
				// cause.
				int accumulationOptionInt = timeID.getDataVariablePreparationOptions().getAccumulationOption();
				String accumulationOptionString;
				try {
					accumulationOptionString = DataVariablePreparationOptions.getOptionAsString(accumulationOptionInt);
				} catch (DataSpecificationException e) {
					DataSpecificationInvalidException dse = new DataSpecificationInvalidException("Accumulation option is unknown.",
							60, null, e);
					dse.setCode(313);
					throw dse;
				}
				sb.append(" acc=").append(accumulationOptionString);
				sb.append(" NOTSORTED");
				sb.append(";\n");
				// At least one dependent variable is required, else code 132; validate enforces
				// the same rule before build reaches this point.
				DependentVariable dependentVariables[] = getDependentVariables();
				if (dependentVariables != null && dependentVariables.length > 0) {
					sb.append("var");
					for (int i = 0; i < dependentVariables.length; i++) {
						// A newline goes before every 50th name after the first, so 120 dependents
						// get newlines before indexes 50 and 100 and spread over three lines.
						if (i > 0 && i % 50 == 0)
							sb.append("\n"); // break long variable lists into several lines
						sb.append(" ").append(dependentVariables[i].getSystemName().trim());
					}
					sb.append(";\n");
					// After this run statement the appended data step writes one row to
					// _dataSp.stage with stage 102, the current datetime as build date and the
					// source data set's MODTE attribute as modification date; it opens the source
					// by the state's names, which pointToOriginalDataSet set above.
					sb.append("run;\n");

					// Update the stage, build date and source data set modification date.
					sb.append(
							SasComment.getMinor("Updating STAGE data set with: stage, " + "data specification build date and "
									+ "source modification date.")).append(
							"data _dataSp.stage;\n" + " format stage BEST. buildDate sourceModDate DATETIME19.;\n"
									+ " label stage='Stage' buildDate='Data Specification Build Date' sourceModDate='"
									+ "Source Data Set Modification Date';\n" + " stage=" + Integer.toString(102) + ";\n"
									+ " buildDate=datetime();\n" + " _dsid = open('"
									+ this.state.getLibraryName() + "." + this.state.getDataSetName() + "','I');\n"
									+ " sourceModDate=attrn(_dsid,'MODTE');\n" + " _dsid = close(_dsid);\n"
									+ " drop _dsid;\n" + "run;\n");
					logger.debug(sb.toString());
					return sb.toString();
				} else {
					throw new DataSpecificationException("Dependent variable is missing.",
							132, null);
				}
			} else {
				DataSpecificationInvalidException dse = new DataSpecificationInvalidException("TimeID variable format is missing.",
						131, null);
				dse.setCode(301);
				throw dse;
			}
		} else {
			DataSpecificationInvalidException dse = new DataSpecificationInvalidException("TimeID variable is missing.",
					131, null);
			dse.setCode(301);
			throw dse;
		}
	}

	@Override
	public ForecastingHierarchy getHierarchy()
	throws ForecastingHierarchyException {
		// The no-argument form always passes true for the directory-structure flag to
		// getHierarchy(boolean).
		boolean createDirectoryStructure = true;
		return getHierarchy(createDirectoryStructure);
	}

	/**
	 * Builds a hierarchy of units from the data specification. This method returns the root unit of the hierarchy.
	 */
	public ForecastableUnit buildHierarchyOfUnits() throws ForecastingHierarchyException {
		// Runs build first, which does nothing at stage 102, and then needs both XML documents:
		// the INFO document for variable and value information and the TREE document for the units
		// under the root.
		ForecastableUnitImpl rootUnit = null;
		HierarchyInfo hierarchyInfo = null;
		try {
			build();
			// When build just ran, or getHierarchyInfoAndValidate was called with caching on, the
			// parsed info is reused instead of opening the INFO stream again.
			if (this.hierarchyInfoParsedFromXMLINFO != null) { //----- came from getHierarchyInfoAndValidate()?
				hierarchyInfo = this.hierarchyInfoParsedFromXMLINFO;
			} else {
				InputStream is = getHierarchyInputStream(HierarchyXMLSource.INFO);
				HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(is);
				hierarchyInfo = infoParser.getHierarchyInfo();
			}
			//----- process tree for by values and attached units
			InputStream is = getHierarchyInputStream(HierarchyXMLSource.TREE);
			// The tree parser receives this specification together with the info, and its root
			// unit is the result of the method.
			HierarchyTreeSAXParser hierarchyTreeSAXParser = new HierarchyTreeSAXParser(this, hierarchyInfo, is);
			rootUnit = (ForecastableUnitImpl) hierarchyTreeSAXParser.getRootUnit();
			// The cached info serves one call: clearing it here makes the next call read the INFO
			// document again, which a later build may have rewritten.
			if (this.hierarchyInfoParsedFromXMLINFO != null) //----- reset cache from getHierarchyInfoAndValidate()
				this.hierarchyInfoParsedFromXMLINFO = null;
		} catch (Exception e) {
			// Every failure, from build errors to parse errors, becomes a
			// ForecastingHierarchyException with code 199 and this message, with the original as
			// cause; only a DataSpecificationInvalidException passes its own code on.
			ForecastingHierarchyException fhe = new ForecastingHierarchyException(
					"A hierarchy could not be constructed because there are missing values in the BY variables."
							+ " The project will not be created.",
					199, null, e);
			if (e instanceof DataSpecificationInvalidException)
				fhe.setCode(((DataSpecificationInvalidException) e).getCode());
			throw fhe;
		}
		return rootUnit;
	}

	/**
	 * Reads the hierarchy info from the XMLINFO file and puts the values for the id variable into the data
	 * specification.
	 *
	 * @throws DataSpecificationException if XMLINFO returns bad data
	 */
	public void getHierarchyInfoAndValidate(boolean isCalledAtOpenTime, boolean cacheHierInfo)
	throws DataSpecificationException {
		// Reads the INFO document, sets the data range on this object, the state, the time ID and
		// every dependent variable, checks the BY values unless called at open time, stores the
		// unique BY values and optionally caches the parsed info. A null parse result returns
		// before anything is changed.
		HierarchyInfo hierarchyInfo = null;
		try {
			InputStream is = getHierarchyInputStream(HierarchyXMLSource.INFO);
			HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(is);
			hierarchyInfo = infoParser.getHierarchyInfo();
		} catch (Exception e) {
			if (e instanceof DataSpecificationException)
				throw (DataSpecificationException) e;
			throw new DataSpecificationException(e);
		}
		if (hierarchyInfo == null) {
			return;
		}
		TimeIDImpl timeID = (TimeIDImpl) getTimeID();
		IDValueInfo idInfo = hierarchyInfo.getIdValueInfo();
		hierarchyInfo.getIdValueInfo();
		// Integer.MIN_VALUE in either bound marks a range the XML did not supply; PROC MEANS over
		// the current data set then provides min and max instead, truncated to int.
		if (idInfo == null || idInfo.getMaximumEndSASEpoch() == Integer.MIN_VALUE
				|| idInfo.getMinimumStartSASEpoch() == Integer.MIN_VALUE) {
			// key meta data missing, try to get the range using proc means
			try {
				idInfo = getIDValueInfoWithProcMeans(timeID.getSystemName());
			} catch (ForecastingHierarchyException e) {
				throw new DataSpecificationException(e);
			}
		}
		// From the XML the data bounds and the dependent bounds are read separately and can
		// differ; from PROC MEANS both pairs hold the same min and max.
		this.dataStartDateTimeID = idInfo.getDataMinimumStartSASEpoch(); // min of the min of each id
		this.dataEndDateTimeID = idInfo.getDataMaximumEndSASEpoch(); // max of the max of each id
		this.state.setStartDateDependent(idInfo.getMinimumStartSASEpoch());
		this.state.setEndDateDependent(idInfo.getMaximumEndSASEpoch());
		// The time ID gets the data bounds; when it has no interval, or interval NONE, one is
		// detected from the data and both the detection result and the resulting interval are
		// stored on the time ID.
		if (timeID != null) {
			timeID.setStartDate(this.dataStartDateTimeID);
			timeID.setEndDate(this.dataEndDateTimeID);

			TimeInterval intvl = timeID.getTimeInterval();
			if (intvl == null || intvl.isNone()) {
				//----- if interval is NONE we try to detect interval directly
				try {
					TimeIdIntervalData tidinfo = detectTimeInterval(timeID.getSystemName(), false);
					intvl = TimeIntervalFactory.createInstance(tidinfo);
					timeID.setTidInfo(tidinfo);
					timeID.setTimeInterval(intvl);
					// Do not change format or seasonality
				} catch (TimeIntervalException e) {
					// A detection failure is only printed; processing goes on with the interval
					// left as it was.
					e.printStackTrace();
				}
			}
		}
		// Every dependent variable gets the dependent range just stored on the state, so all of
		// them share one start and one end date.
		DependentVariable[] dependentVariables = getDependentVariables();
		for (int i = 0; i < dependentVariables.length; i++) {
			dependentVariables[i].setStartDate(this.state.getStartDateDependent());
			dependentVariables[i].setEndDate(this.state.getEndDateDependent());
		}
		// The state changed above, so the next save call must store it again.
		clearSavedFlag();

		try {
			if (!isCalledAtOpenTime) { //----- check data to ensure only non-varying numeric or formatted char BY values
				isByVariableValuesValid(hierarchyInfo);
			}
			// Unique BY values are stored even at open time, when the validity check is skipped; a
			// ForecastingHierarchyException from either step is wrapped as a
			// DataSpecificationException.
			storeByVariableValues(hierarchyInfo);
		} catch (ForecastingHierarchyException e) {
			throw new DataSpecificationException(e);
		}
		// buildHierarchyOfUnits consumes and clears this cached value, so it is reused at most
		// once.
		if (cacheHierInfo) {
			this.hierarchyInfoParsedFromXMLINFO = hierarchyInfo;
		}
	}

	/**
	 * Asks the data-specification service for a stream ID for the requested document, opens the
	 * remote stream through the session and wraps it in a 50000-byte buffer for the SAX parsers.
	 */
	private InputStream getHierarchyInputStream(HierarchyXMLSource source) throws CheckedExceptionWrapper {
		String streamID = this.services.dataSpecification.openHierarchyXML(this.forecastingSession.getSessionKey(), source);
		InputStream is = ((ForecastingSessionImpl) getForecastingSession()).getRemoteInputStream(streamID);
		return new BufferedInputStream(is, 50000);
	}

	/**
	 * Checks that BY values form discrete groups in two phases: first from the value map in the
	 * parsed info (duplicate raw or formatted strings, and numeric strings that look inexact),
	 * then, when any BY variable has a format, by comparing raw and formatted group counts in the
	 * sorted cached data. Returns at once when there are no BY variables.
	 */
	private void isByVariableValuesValid(HierarchyInfo hierarchyInfo)
	throws DataSpecificationException {
		String invalidByVarName = null;
		int rc = 0; // invalid varname condition;
		ByVariable[] byVars = getByVariables();

		if (byVars == null || byVars.length == 0)
			return;

		StringBuffer bylist = new StringBuffer();
		int nFmtByvars = 0;
		int nNumByvars = 0;
		for (int i = 0; i < byVars.length; i++) {
			boolean isNumeric = false;
			// Type 1 is numeric and type 0 character here, the same coding
			// getByVariableUniqueValues uses to choose its query type.
			if (byVars[i].getType() == 1) {
				isNumeric = true;
				nNumByvars++;
			}
			bylist.append(" ").append(byVars[i].getSystemName());

			String fmt = byVars[i].getVariableMetaData().getFormat();
			if (fmt != null && fmt.trim().length() > 0)
				nFmtByvars++;
		}

		// Unformatted character BY variables need neither phase, so with only those the method
		// ends here without submitting any code.
		if (nNumByvars == 0 && nFmtByvars == 0) // all unformatted character bys; nothing to do
			return;

		/*
		 * raw_nby = number of groups in raw dataset
		 * fmt_nby = number of groups in formatted dataset
		 * raw_nby == fmt_nby is a requirement for unique formatted bys.
		 */
		boolean uniqueByDataGenerated = false;
		// The raw-group data set keeps one row per distinct BY combination of _dataSp.DATA_SORTED;
		// its code is generated only when first needed, by the numeric round trip or by the
		// formatted count check.
		String rawNbyDatasetName = "_fsds_nby_raw";

		StringBuffer initCode = new StringBuffer();
		initCode.append("data ").append(rawNbyDatasetName).append(";\n");
		initCode.append("  set _dataSp.DATA_SORTED");
		initCode.append("(keep=").append(bylist).append(");\n");
		initCode.append("  by").append(bylist).append(";\n");
		// The condition "last.A or last.B ..." fires at the end of every combination, since a
		// change in an outer BY variable also sets last. for the inner ones; with BY A B it
		// outputs one row per distinct (A, B) pair.
		initCode.append("  if ");
		for (int i = 0; i < byVars.length; i++) {
			initCode.append("last.").append(byVars[i].getSystemName().trim());
			if (i < byVars.length - 1)
				initCode.append(" or ");
		}
		initCode.append(" then output;\n");
		initCode.append("run;\n");

		try {
			BYVariableListInfo byVarListInfo = hierarchyInfo.getByVariableListInfo();
			VariableInformationInfo[] varinfo = byVarListInfo.getVariableInformations();

			// keys of the value map are the by variable name followed by "/" and the value id
			Map varvalueMap = hierarchyInfo.getVariableMap().getVariableMappings();
			// The keys are scanned once per BY variable, so the work grows with the number of BY
			// variables times the total number of value entries.
			Set varvalueMapKeys = varvalueMap.keySet();
			for (int ivarinfo = 0; ivarinfo < varinfo.length; ivarinfo++) {
				String varType = varinfo[ivarinfo].getVariableType();
				// The variable type here comes from the XML, not from the ByVariable; numeric raw
				// and formatted strings are trimmed before comparison, while character ones are
				// compared exactly.
				boolean isNumeric = varType.equalsIgnoreCase("NUMERIC");

				HashSet distinctRawValues = new HashSet();
				HashSet distinctFmtValues = new HashSet();
				int nvalues = 0;

				String varName = varinfo[ivarinfo].getVariableName();
				int varNameLength = varName.trim().length();
				for (Iterator iter = varvalueMapKeys.iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					// A key belongs to this variable only when its prefix matches the name
					// case-insensitively and is followed directly by "/", so for REGION the key
					// "region/3" matches while "REGIONX/3" does not.
					if (key.length() > varNameLength && key.substring(0, varNameLength).equalsIgnoreCase(varName) &&
							key.substring(varNameLength, varNameLength + 1).equals("/")) {
						ValueInfo valinfo = (ValueInfo) varvalueMap.get(key);
						nvalues++;
						if (isNumeric) {
							distinctRawValues.add(valinfo.getRaw().trim());
							distinctFmtValues.add(valinfo.getFormatted().trim());
						} else {
							distinctRawValues.add(valinfo.getRaw());
							distinctFmtValues.add(valinfo.getFormatted());
						}
					}
				}
				// Each key is one value entry, so fewer distinct raw strings than entries means
				// two entries share a raw string, for example two numeric entries that both read
				// "1" after trimming; rc 1 reports it as continuous-valued.
				if (distinctRawValues.size() != nvalues) {
					rc = 1; // rc_invalidVarname_duplicates;
					invalidByVarName = varName;
					break;
				}
				// Fewer distinct formatted strings than entries means the format gives different
				// values one label; rc 2 reports this.
				if (distinctFmtValues.size() != nvalues) {
					rc = 2; // rc_invalidVarname_duplicates;
					invalidByVarName = varName;
					break;
				}
				// Numeric raw strings are then screened: e-notation fails at once with rc 3, while
				// long strings (status 2) lead to a round trip against the raw-group data set.
				if (isNumeric) {
					String[] values = (String[]) distinctRawValues.toArray(new String[0]);
					int status = DataSpecificationImpl.validateNumericValuesForRetrievalCheck(values);
					if (status > 0) {
						if (status == 1) {
							invalidByVarName = varName;
							rc = 3; // rc_invalidVarname_precision;
							break;
						}

						StringBuffer sb = new StringBuffer();
						// The raw-group code is sent only with the first submission; later
						// variables reuse the data set it created, so their submission text is
						// empty.
						if (!uniqueByDataGenerated) {
							sb.append(initCode);
							uniqueByDataGenerated = true;
						}

						// data pull using the raw values;
						if (!this.services.code.submitCode(this.forecastingSession.getSessionKey(), sb.toString(), true)) {
							// submitCode returning true is treated as failure, as in
							// validateRawFmtByGroupCounts; on success each raw string must find an
							// equal value in the raw-group data set, else rc 3. Non-empty
							// submitted text is logged on every exit path.
							if (!isVarValuesValid(rawNbyDatasetName, varName, values)) {
								invalidByVarName = varName;
								rc = 3; // "rc_invalidVarname_precision"
								if (sb.length() > 0)
									getForecastingSession().addCode(sb.toString());
								break;
							}
							if (sb.length() > 0)
								getForecastingSession().addCode(sb.toString());
						} else {
							// A failed submission is reported as rc 3 as well, naming this
							// variable.
							invalidByVarName = varName;
							rc = 3; // rc_invalidVarname_precision
							if (sb.length() > 0)
								getForecastingSession().addCode(sb.toString());
							break;
						}
					}
				}
			}
			// The raw-group data set is deleted here only when the loop stopped on a bad variable
			// or no formatted check follows; otherwise the formatted check still needs it, and its
			// own cleanup deletes it.
			if (uniqueByDataGenerated && (invalidByVarName != null || nFmtByvars == 0)) {
				StringBuffer cleanupCode = new StringBuffer();
				cleanupCode.append("proc datasets nolist nowarn library=work;\n");
				cleanupCode.append("  delete ").append(rawNbyDatasetName).append(";\n");
				cleanupCode.append("quit;\n");
				this.services.code.submitCode(this.forecastingSession.getSessionKey(), cleanupCode.toString(), true);
				getForecastingSession().addCode(cleanupCode.toString());
			}
		} catch (Exception e) {
			throw new DataSpecificationException(e);
		}
		// rc 1 and rc 3 both produce message 229 for continuous-valued variables, and rc 2
		// produces 230 for formats that merge values; each carries the variable name as its
		// argument.
		if (invalidByVarName != null) {
			switch (rc) {
			case 1: // rc_continuousValued_byvar:
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName
						+ " is continuous-valued. Only discrete-valued numeric BY variables are allowed.",
						229, new String[] { invalidByVarName });
			case 2: // rc_formattedByvar_fmtDistinct
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName
						+ "  format is such that multiple raw values get formatted to same string. Such BY variables are not allowed.",
						230, new String[] { invalidByVarName });
			case 3: // rc_invalidVarname_precision:
				throw new DataSpecificationInvalidException("BY variable " + invalidByVarName
						+ " is continuous-valued. Only discrete-valued numeric BY variables are allowed.",
						229, new String[] { invalidByVarName });
			}
		}

		// The formatted check regroups the raw-group rows with GROUPFORMAT, so groups are formed
		// from formatted values; a format that merges raw values leaves the formatted data set
		// with fewer rows.
		if (nFmtByvars > 0) { // formatted check only when there are formatted by variables

			StringBuffer code = new StringBuffer();

			// When the numeric phase did not already create the raw-group data set, its code is
			// prepended to this program.
			if (!uniqueByDataGenerated) {
				code.append(initCode);
				uniqueByDataGenerated = true;
			}

			String fmtNbyDataset = "_fsds_nby_fmt";
			String sizeDatasetName = "_fsds_rawfmt_nby";

			code.append("data ").append(fmtNbyDataset).append(";\n");
			code.append("  set ").append(rawNbyDatasetName).append(";\n");
			code.append("  by").append(bylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
			for (int i = 0; i < byVars.length; i++) {
				code.append("last.").append(byVars[i].getSystemName().trim());
				if (i < byVars.length - 1)
					code.append(" or ");
			}
			code.append(" then output;\n");
			code.append("run;\n");

			// The size data step stores the NLOBS counts of the raw and formatted data sets as
			// raw_nby and fmt_nby; the two numeric counts stay 0 in this method.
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

			String query = "select raw_nby, fmt_nby, raw_num_nby, fmt_num_nby from " + sizeDatasetName;
			StringBuffer cleanupCode = new StringBuffer();
			cleanupCode.append("proc datasets nolist nowarn library=work;\n");
			cleanupCode.append("  delete")
			.append(" ").append(rawNbyDatasetName)
			.append(" ").append(fmtNbyDataset)
			.append(" ").append(sizeDatasetName).append(";\n");
			cleanupCode.append("quit;\n");

			long[] sizes = null;
			try {
				// validateRawFmtByGroupCounts runs the code, reads the four counts and runs the
				// cleanup; the code reaches the session log only after that returns, and any
				// exception becomes code 226.
				sizes = validateRawFmtByGroupCounts(code.toString(), query, cleanupCode.toString());
				getForecastingSession().addCode(code.toString());
				getForecastingSession().addCode(cleanupCode.toString());
			} catch (Exception e) {
				throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.",
						226, null, e);
			}
			// A first count of -1 means the submission reported a problem, so validity could not
			// be verified.
			if (sizes == null || sizes[0] < 0)
				throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.",
						226, null);
			// Example: a date BY variable with three distinct days in one month under a month-year
			// format yields raw_nby 3 and fmt_nby 1, which fails with code 231.
			if (sizes[0] != sizes[1]) { // ineligible formatted by var;
				throw new DataSpecificationInvalidException("At least one BY variable has a format that maps multiple raw values to same string. Such BY variables are not allowed.",
						231, null);
			}
		}
	}

	/**
	 * Checks raw numeric by values for a number of potential precision problems.
	 * If values look bad, further action must be taken to ensure proper, distinct by groups.
	 * @param values numeric by values in string representation
	 * @return 0 if the values look fine, 1 if a value uses e-notation, 2 if a value is long enough to be imprecise
	 */
	protected static int validateNumericValuesForRetrievalCheck(String[] values) {
		// Returns 1 at the first e-notation value and stops; otherwise 2 if any value is long,
		// else 0. Examples: "12.5" is fine, "123.45" (a dot and six characters) gives 2,
		// "123456789012345" (no dot, fifteen characters) gives 2, and "1E5" gives 1 even after an
		// earlier 2.
		int status = 0;

		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			if (value.indexOf('E') >= 0 || value.indexOf('e') >= 0) {
				status = 1; // continuous distribution
				break;
			}
			int iDot = value.indexOf('.');
			// A value with a dot counts as long above five characters, one without a dot above
			// fourteen; status 2 does not stop the loop, so a later e-notation value can still
			// turn it into 1.
			if ((iDot >= 0 && value.length() > 5) || (iDot < 0 && value.length() > 14))
				status = 2;
		}
		return status;
	}

	/**
	 * Creates a hierarchy from the data specification.
	 */
	public ForecastingHierarchy getHierarchy(boolean createDirectoryStructure)
	throws ForecastingHierarchyException {
		// Created once and then returned as is; resetHierarchy, reached through invalidate, is
		// what makes the next call build a new hierarchy.
		if (this.forecastingHierarchy == null) {
			try {
				this.forecastingHierarchy = new ForecastingHierarchyImpl();
				((ForecastingHierarchyImpl) this.forecastingHierarchy).setByVariables(getByVariables());
				this.forecastingHierarchy.setCreator(this);
			} catch (Exception e) {
				// Any failure while creating the hierarchy is logged and reported with code 199,
				// or with the code of a DataSpecificationInvalidException.
				logger.warn(e);
				ForecastingHierarchyException fhe = new ForecastingHierarchyException(
						"A hierarchy could not be constructed because there are missing values in the BY variables."
						+ " The project will not be created.",
						199, null);
				if (e instanceof DataSpecificationInvalidException)
					fhe.setCode(((DataSpecificationInvalidException) e).getCode());
				throw fhe;
			}

			// When a project owns this specification, its procedure settings are reset before the
			// new hierarchy is saved.
			ForecastingProjectImpl owner = getCurrentProject();
			if (owner != null)
				owner.resetProcedureSettings();
			if (owner != null && createDirectoryStructure && owner.getStage() < 1) {
			}
			// save stores the state only while isSaved is false; its failure leaves the new
			// hierarchy in the field but surfaces as a ForecastingHierarchyException.
			try {
				save();
			} catch (DataSpecificationException e) {
				throw new ForecastingHierarchyException(e);
			}
		}
		return this.forecastingHierarchy;
	}

	public void storeByVariableValues(HierarchyInfo hierarchyInfo)
	throws ForecastingHierarchyException {
		// build map of name to by variable
		ByVariable[] byvars = getByVariables();
		// Maps each BY variable's exact system name to the variable, collects per variable a
		// sorted map from raw value to formatted string, and finally hands each variable its map;
		// a BY variable with no entries receives null.
		Map nameToByvar = new HashMap();
		for (int i = 0; i < byvars.length; i++)
			nameToByvar.put(byvars[i].getSystemName(), byvars[i]);

		// temporary map of name to by values
		Map nameToValueMap = new HashMap();

		VariableMap varMap = hierarchyInfo.getVariableMap();

		// update the by values from variable map
		for (Iterator iter = varMap.getVariableMappings().entrySet().iterator(); iter.hasNext();) {
			Map.Entry keyval = (Map.Entry) iter.next();
			String key = (String) keyval.getKey();
			ValueInfo val = (ValueInfo) keyval.getValue();

			// am I a by value?
			StringBuffer sb = new StringBuffer();
			// The variable name is everything before the last "/id" in the key, so key "STORE/12"
			// with id 12 gives "STORE"; names that are not an exact, case-sensitive BY system name
			// are skipped.
			sb.append("/").append(val.getId());
			String byvarName = key.substring(0, key.lastIndexOf(sb.toString()));
			ByVariable byvar = (ByVariable) nameToByvar.get(byvarName);
			if (byvar == null)
				continue;
			// found by var
			// Put the value into the by variable

			if (byvar.getType() == 0) {
				// Character raw values are scanned for control characters; the first one found
				// stops hierarchy creation with message 37120, naming the value and its index.
				String stringRaw = val.getRaw();
				for (int i = 0; i < stringRaw.length(); i++) {
					char ch = stringRaw.charAt(i);
					if (Character.getType(ch) == Character.CONTROL) {
						String message = "Project cannot be created, becuase by-variable value: " + stringRaw
								+ " contains CONTROL type of character at position " + i;
						logger.warn(message);
						throw new ForecastingHierarchyException(message, 37120,
								new String[] { stringRaw, "" + i });
					}
				}
			}

			// Raw values become strings for character variables and doubles for numeric ones,
			// which decides how the value map below orders them.
			Object rawValue = KeyUtil.getVariableValueAsStringOrDouble(val.getRaw(), byvar.getType());
			Map valueMap = (Map) nameToValueMap.get(byvarName);
			if (valueMap == null) {
				if (byvar.getType() == 0) {
					valueMap = new TreeMap();
				} else {
					// Character values sort in natural string order; numeric ones use a tolerance
					// comparator, so two doubles it judges equal share one entry.
					valueMap = new TreeMap(new DoubleComparatorWithTolerance());
				}
				nameToValueMap.put(byvarName, valueMap);
			}
			// A repeated raw value replaces the earlier formatted string with the later one.
			valueMap.put(rawValue, val.getFormatted());
		}
		// now update unique values in by variable
		for (int i = 0; i < byvars.length; i++) {
			((ByVariableImpl) byvars[i]).setUniqueValues((Map) nameToValueMap.get(byvars[i]
					.getSystemName()));
		}
	}

	/**
	 * Gets the time ID min/max and number of observations using proc means.
	 */
	public IDValueInfo getIDValueInfoWithProcMeans(String timeIDName)
	throws ForecastingHierarchyException {
		// Runs PROC MEANS over the whole current data set for the time ID, writes MIN, MAX, N and
		// NMISS to work.timeid_detection_failed and reads the first row back; with no rows all
		// three values stay 0.
		StringBuffer sb = new StringBuffer();
		sb.append("PROC MEANS DATA=").append(getLibraryName()).append(".").append(getDataSetName()).append(" noprint;\n");
		sb.append(" VAR ").append(timeIDName).append(" ;\n");
		sb.append(" OUTPUT OUT=work.timeid_detection_failed(DROP=_FREQ_ _TYPE_)\n");
		sb.append(" MIN=MIN MAX=MAX N=N NMISS=NMISS;\n");
		sb.append("run;\n");
		try {
			this.services.code.submitCode(this.forecastingSession.getSessionKey(), sb.toString(), true);
			double min = 0;
			double max = 0;
			double n = 0;
			SQLResults<BasicResultsHolder> results = this.services.query.submitQuery(this.forecastingSession.getSessionKey(),
					"select MIN, MAX, N from work.timeid_detection_failed;", null, DataType.DOUBLE, false);
			Object[][] data = results.data.value;
			if (data.length > 0) {
				Object[] row = data[0];
				min = (Double) row[0];
				max = (Double) row[1];
				n = (Double) row[2];
			}
			IDValueInfo idValueInfo = new IDValueInfo();
			// Values are truncated to int, so 20089.9 becomes 20089; the data bounds and the
			// dependent bounds get the same min and max.
			idValueInfo.setMaximumNobs((int) n);
			idValueInfo.setDataMinimumStartSASEpoch((int) min);
			idValueInfo.setDataMaximumEndSASEpoch((int) max);
			idValueInfo.setMinimumStartSASEpoch((int) min);
			idValueInfo.setMaximumEndSASEpoch((int) max);
			return idValueInfo;
		} catch (CheckedExceptionWrapper e) {
			// Only remote wrapper failures are caught here; they become code 12 with the original
			// as cause.
			logger.warn(e);
			ForecastingHierarchyException fhe = new ForecastingHierarchyException(
					"Can not retrieve timeID info from  using proc means.",
					12, null, e);
			throw fhe;
		}
	}

	/**
	 * Does nothing when no hierarchy exists; otherwise the override processor is reset, with
	 * failures only printed, and the field is cleared so getHierarchy builds a new hierarchy next
	 * time.
	 */
	public void resetHierarchy() {
		if (this.forecastingHierarchy == null)
			return;
		try {
			this.forecastingHierarchy.resetOverrideProcessor();
		} catch (ForecastingHierarchyException e1) {
			e1.printStackTrace();
		}
		this.forecastingHierarchy = null;
	}

	public synchronized void updateProjectStage(int newProjectStage)
	throws DataSpecificationException {
		// Only lowers the current project's stage: a project at stage 3 with newProjectStage 1
		// drops to 1, while one at stage 0 stays at 0. With a project, preferences are marked
		// updated in every case, and any exception is ignored.
		try {
			ForecastingProjectImpl forecastingProjectRmi = (ForecastingProjectImpl) getForecastingSession()
					.getCurrentProject();
			if (forecastingProjectRmi != null) {
				if (forecastingProjectRmi.getStage() > newProjectStage) {
					forecastingProjectRmi.setStages(new int[] { newProjectStage });
				}
				// inform the project that its preferences have changed
				forecastingProjectRmi.setLastProjectPreferencesUpdated();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Invalidates the data specification and, if requested, resets the stage of the owner project.
	 *
	 * @param updateProjectStage if true, then can modify the project's stage.
	 * @param destructiveDiagnoseFlag controls whether diagnostic cache will
	 *        be destroyed as a side effect of possibly changing unit cache state
	 * @throws DataSpecificationException
	 */
	public synchronized void invalidate(boolean updateProjectStage, boolean destructiveDiagnoseFlag)
	throws DataSpecificationException {
		// Below stage 101 the call does nothing; otherwise the hierarchy is dropped and the stage
		// returns to 100 before the project is touched.
		if (getStage() >= 101) {
			resetHierarchy();
			setStage(100);
			if (updateProjectStage) {
				// Change owner project status to data specification, if possible.
				try {
					ForecastingProjectImpl forecastingProjectRmi = (ForecastingProjectImpl) getForecastingSession()
							.getCurrentProject();
					if (forecastingProjectRmi == null) {
						return;
					}
					// A current project at stage 0 or above is set to stage 0 with the diagnose
					// flag passed on; exceptions from looking up or updating the project are
					// ignored.
					if (forecastingProjectRmi.getStage() >= 0) {
						forecastingProjectRmi.setStages(new int[] { 0 }, true, destructiveDiagnoseFlag);
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	@Override
	public synchronized void invalidate() throws DataSpecificationException {
		// The no-argument form always updates the project stage and allows the diagnostic cache to
		// be destroyed.
		boolean updateProjectStage = true;
		boolean destructiveDiagnoseFlag = true;
		invalidate(updateProjectStage, destructiveDiagnoseFlag);
	}

	/**
	 * Validates this data specification.
	 *
	 * @throws DataSpecificationInvalidException
	 */
	@Override
	public void validate() throws DataSpecificationInvalidException {
		// Validation runs only below stage 101 and ends by setting 101; the checks run in order:
		// dependents, adjustment links, time ID, BY order, interval detection and a known
		// interval.
		if (getStage() < 101) {
			DependentVariable[] dependentVariables = getDependentVariables();
			if (dependentVariables == null || dependentVariables.length == 0) {
				throw new DataSpecificationInvalidException("Data Specification needs to contain at least one dependent variable.",
						304);
			}
			AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
			// Each adjustment variable must name at least one dependent variable; a failure to
			// read the names becomes code 64.
			for (int i = 0; i < adjustmentVariables.length; i++) {
				AdjustmentVariable adjustmentVariable = adjustmentVariables[i];
				String[] dependentVariableNames = null;
				try {
					dependentVariableNames = adjustmentVariable.getDependentVariableNames();
				} catch (DataVariableException e) {
					throw new DataSpecificationInvalidException("Can not retrieve information about adjustment variables.",
							64, null, e);
				}
				if (dependentVariableNames == null || dependentVariableNames.length < 1) {
					throw new DataSpecificationInvalidException(new IllegalStateException("Adjustment variable: "
							+ adjustmentVariable.getSystemName()
							+ " is not associated with any dependent variable. To continue please associate or delete"
							+ " adjustment variable"));
				}
			}

			TimeID timeID = getTimeID();
			if (timeID == null) {
				throw new DataSpecificationInvalidException("TimeID is not yet specified.",
						301);
			}

			ByVariable[] byVariables = getByVariables();

			// BY orders must run 0, 1, 2 and so on in the order getByVariables returns them; with
			// orders 0, 1, 3 the third variable fails, reporting previous order 1.
			if (byVariables != null && byVariables.length > 0) {
				int order = -1;
				for (int i = 0; i < byVariables.length; i++) {
					if (byVariables[i].getOrder() != order + 1) {
						throw new DataSpecificationInvalidException(new IllegalStateException(
								"Wrong order of by variables. By Variable : " + byVariables[i].getSystemName() + " order: " + byVariables[i]
								.getOrder()
								+ ". Previous variable had order: " + order));
					} else {
						order++;
					}
				}
			}

			// check if interval is not defaulted
			TimeInterval ti = timeID.getTimeInterval();
			try {
				TimeIdIntervalData tidinfo = timeID.getTidInfo();
				// Detection runs only when detection data exists but carries no interval name; it
				// reads the source data set and then points back to the cached copy, which only
				// takes effect at stage 102 with a saved state.
				if (tidinfo != null && tidinfo.getIntervalName() == null) {
					pointToOriginalDataSet();
					tidinfo = detectTimeInterval(timeID.getSystemName(), false);
					ti.setInterval(tidinfo);
					// in case some of values were defaulted we must re-set format again
					String fmt = ti.getDefaultFormat();
					// The interval's default format replaces the time ID format once detection has
					// filled in the interval.
					timeID.setFormat(fmt);
					pointToCachedDataSet();
				}
			} catch (TimeIntervalException e) {
				throw new DataSpecificationInvalidException(e);
			} catch (DataVariableException e) {
				throw new DataSpecificationInvalidException(e);
			}

			// After any detection the interval must exist and not be NONE, else code 305.
			if (ti == null || ti.isNone()) {
				throw new DataSpecificationInvalidException("Time interval unknown",
						305);
			}

			try {
				this.setStage(101);
			} catch (DataSpecificationException e) {
				throw new DataSpecificationInvalidException(e);
			}
		}
	}

	/**
	 * Checks BY variables against a sample of the source data: formatted ones must not merge raw
	 * values and numeric ones must be discrete. One SAS program writes distinct-combination data
	 * sets and a one-row size data set, four counts are read back, and the result is code 226, 231
	 * or 227 on failure.
	 */
	public void validateByVariableValues(ByVariable[] byVariables)
	throws DataSpecificationInvalidException {
		if (byVariables == null || byVariables.length == 0)
			return;

		StringBuffer code = new StringBuffer();

		int nNumByvars = 0;
		int nFmtByvars = 0;
		String[] numericByVars = new String[byVariables.length];

		StringBuffer allBylist = new StringBuffer();
		StringBuffer numBylist = new StringBuffer();
		// numericByVars is sized for all BY variables but only its first nNumByvars slots are
		// filled; numBylist and allBylist hold names with leading spaces.
		for (int i = 0; i < byVariables.length; i++) {
			String varName = byVariables[i].getSystemName();

			if (byVariables[i].getType() == 1) {
				numericByVars[nNumByvars++] = varName;
				numBylist.append(" ").append(varName);
			}
			allBylist.append(" ").append(varName);
			String fmt = byVariables[i].getVariableMetaData().getFormat();
			if (fmt != null && fmt.trim().length() > 0)
				nFmtByvars++;
		}

		if (nNumByvars == 0 && nFmtByvars == 0) // all unformatted character bys; nothing to do
			return;

		// The sample defaults to 50000 rows and can be set with the
		// forecasting.by_validation_sample system property; a value that is not an integer falls
		// back to the default.
		int maxobs = NUMBYVAR_VALIDATION_SAMPLESIZE;
		String userSpecifiedMaxobsProp = System.getProperty("forecasting.by_validation_sample");
		if (userSpecifiedMaxobsProp != null) {
			try {
				maxobs = Integer.parseInt(userSpecifiedMaxobsProp);
			} catch (NumberFormatException ex) {
				maxobs = NUMBYVAR_VALIDATION_SAMPLESIZE;
			}
		}
		String rawNbyDatasetName = "_fsds_nby_raw";
		String fmtNbyDataset = "_fsds_nby_fmt";
		String rawNumNbyDatasetName = "_fsds_numby_raw";
		String fmtNumNbyDatasetName = "_fsds_numby_fmt";
		String sizeDatasetName = "_fsds_rawfmt_nby";

		/*
		 * raw_nby = number of groups in raw dataset
		 * fmt_nby = number of groups in formatted dataset
		 * Ideally raw_nby == fmt_nby.
		 */
		if (nFmtByvars > 0) {
			// With formats present, a NODUPKEY sort of the first maxobs rows keeps one row per raw
			// BY combination, and a GROUPFORMAT pass keeps one row per formatted combination, so
			// their row counts become raw_nby and fmt_nby.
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
				if (i < byVariables.length - 1)
					code.append(" or ");
			}
			code.append(" then output;\n");
			code.append("run;\n");
		} else { // only numeric BY variables need checking
			// Without formats only the numeric BY variables are reduced to distinct combinations;
			// raw_nby and fmt_nby then stay 0 and compare equal.
			code.append("proc sort data=").append(getLibraryName()).append(".").append(getDataSetName());
			code.append("(obs=").append(maxobs).append(" keep=").append(numBylist);
			code.append(") out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
			code.append("  by").append(numBylist).append(";\n");
			code.append("run;\n");
		}
		// Numeric check: distinct numeric combinations get the BEST32. format and are regrouped
		// with GROUPFORMAT, and each value is stored as a 32-character BEST32. string; if two raw
		// values print alike under BEST32., the formatted data set has fewer rows and the numeric
		// counts differ.
		if (nNumByvars > 0) {
			if (nFmtByvars > 0) {
				// With formats present the numeric combinations come from the already reduced raw
				// data set instead of a second sort of the source.
				code.append("proc sort data=").append(rawNbyDatasetName);
				code.append("(keep=").append(numBylist);
				code.append(") out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
				code.append("  by").append(numBylist).append(";\n");
				code.append("run;\n");
			}
			code.append("proc datasets library=work nolist nowarn;\n");
			code.append("  modify ").append(rawNumNbyDatasetName).append(";\n");
			code.append("    format").append(numBylist).append(" BEST32.;\n");
			code.append("quit;\n");
			// Extract distinct formatted numeric by values
			code.append("data ").append(fmtNumNbyDatasetName).append(";\n");
			code.append("  set ").append(rawNumNbyDatasetName).append(";\n");
			code.append("  by").append(numBylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
			for (int i = 0; i < nNumByvars; i++) {
				code.append("last.").append(numericByVars[i].trim());
				if (i < nNumByvars - 1)
					code.append(" or ");
			}
			code.append(" then do;\n");
			for (int i = 0; i < nNumByvars; i++) {
				String fmtVar = "_fmt_" + Integer.toString(i).trim();
				code.append("    length ").append(fmtVar).append(" $32;\n");
				code.append("    ").append(fmtVar).append(" = put(").append(numericByVars[i]).append(", BEST32.);\n");
				code.append("    drop ").append(numericByVars[i]).append(";\n");
			}
			code.append("    output;\n");
			code.append("  end;\n");
			code.append("run;\n");

			// The rename restores the original variable names so the later query can select each
			// variable by name from the formatted data set.
			code.append("proc datasets library=work nolist nowarn;\n");
			code.append("  modify ").append(fmtNumNbyDatasetName).append(";\n");
			for (int i = 0; i < nNumByvars; i++) {
				String fmtVar = "_fmt_" + Integer.toString(i).trim();
				code.append("    rename ").append(fmtVar).append("=").append(numericByVars[i]).append(";\n");
			}
			code.append("quit;\n");
		}
		// Counts left at 0 for checks that were not generated compare equal, so only generated
		// checks can fail.
		code.append("data ").append(sizeDatasetName).append("(keep=raw_nby fmt_nby raw_num_nby fmt_num_nby);\n");
		code.append("  raw_nby = 0; fmt_nby = 0; raw_num_nby = 0; fmt_num_nby = 0;\n");
		if (nFmtByvars > 0) {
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
		if (nNumByvars > 0) {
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

		String query = "select raw_nby, fmt_nby, raw_num_nby, fmt_num_nby from " + sizeDatasetName;
		// Cleanup names all five work data sets whatever was generated; NOWARN keeps the absent
		// ones from raising warnings.
		StringBuffer cleanupCode = new StringBuffer();
		cleanupCode.append("proc datasets nolist nowarn library=work;\n");
		cleanupCode.append("  delete ")
		.append(" ").append(rawNbyDatasetName)
		.append(" ").append(fmtNbyDataset)
		.append(" ").append(rawNumNbyDatasetName)
		.append(" ").append(fmtNumNbyDatasetName)
		.append(" ").append(sizeDatasetName).append(";\n");
		cleanupCode.append("quit;\n");
		long[] sizes = null;
		try {
			// The code is logged only after the counts came back; any exception, including a
			// remote failure, becomes code 226.
			sizes = validateByVariableValues(code.toString(), query, cleanupCode.toString(), nNumByvars, numericByVars,
					rawNumNbyDatasetName, fmtNumNbyDatasetName);
			getForecastingSession().addCode(code.toString());
			getForecastingSession().addCode(cleanupCode.toString());
		} catch (Exception e) {
			throw new DataSpecificationInvalidException("Unable to verify if numeric BY variables are continuous-valued.",
					226, null, e);
		}
		if (sizes == null || sizes[0] < 0)
			throw new DataSpecificationInvalidException("Unable to verify validity of BY variables.",
					226, null);
		// A formatted count mismatch gives 231; a numeric count mismatch, real or forced by the
		// string checks in the private overload, gives 227 below.
		if (sizes[0] != sizes[1]) { // ineligible formatted by var
			throw new DataSpecificationInvalidException("At least one BY variable has a format that maps multiple raw values to same string. Such BY variables are not allowed.",
					231, null);
		}
		if (sizes[2] != sizes[3]) // distinct number of formatted numeric by values doesn't match raw distinct values
			throw new DataSpecificationInvalidException("At least one numeric BY variable is continuous-valued. Only discrete-valued numeric BY variables are allowed.",
					227, null);
	}

	@Override
	public void save() throws DataSpecificationException {
		// Skipped while isSaved is true. Otherwise the source names are restored so the server
		// stores them, validation runs if needed, the options are set again without invalidation
		// to refresh owner links, the state is sent, and the cached data set is used again if the
		// stage allows.
		if (!this.isSaved) {
			// have to use original datasetname for saving
			pointToOriginalDataSet();

			if (getStage() < 101) {
				validate();
			}

			//----- need to force save of hierarchy options and data variable prep options
			try {
				boolean clearCache = false;
				this.setDataSpecificationHierarchyOptions(this.state.getDataSpecificationHierarchyOptions(), clearCache);

				this.saveDataVariablePreparationOptions(this.state.getDataVariablePreparationOptions(), clearCache);

				// tell server to save dataSpecification
				this.services.dataSpecification.save(this.forecastingSession.getSessionKey(), this.state);

				// notify project that project preferences have been changed since last save of
				// project preferences.
				if (this.currentProject != null) {
					this.currentProject.setLastProjectPreferencesUpdated();
				}
			} catch (CheckedExceptionWrapper e) {
				throw new DataSpecificationException("Can not save", 67, null, e);
			}
			// isSaved must be true before pointToCachedDataSet, which only switches when the stage
			// is at least 102 and the flag is set.
			this.isSaved = true;
			pointToCachedDataSet();
		}
	}

	/**
	 * Once the data specification is built and saved, points the data specification at the cached sorted data set,
	 * remembering the original library and data set names.
	 */
	public boolean pointToCachedDataSet() {
		boolean result = false;
		// The names recorded are whatever the state holds at the call, so callers pair it with a
		// preceding pointToOriginalDataSet, as save and isNewDataAvailable do; clearing
		// variableMetaDatas makes the next lookup load metadata for the cached copy.
		if (getStage() >= 102 && this.isSaved) {
			originalDataSetName = this.state.getDataSetName();
			originalLibName = this.state.getLibraryName();
			this.state.setDataSetName(MEMNAME);
			this.state.setLibraryName(LIBNAME);
			// force reload of cached metadata
			variableMetaDatas = null;
		}
		return result;
	}

	/**
	 * Using the original data set.
	 */
	public boolean pointToOriginalDataSet() {
		boolean result = false;
		// Does nothing until original names have been recorded; clearing variableMetaDatas makes
		// the next lookup load metadata for the source data set.
		if (originalDataSetName != null && originalLibName != null) {
			this.state.setDataSetName(originalDataSetName);
			this.state.setLibraryName(originalLibName);
			// force reload of cached metadata
			variableMetaDatas = null;
		}
		return result;
	}

	/**
	 * Gets the data variables for this data specification
	 */
	@Override
	public DataVariable[] getDataVariables() {
		// Returns a new array built from the state's list in its stored order.
		return this.state.getDataVariables().toArray(new DataVariable[0]);
	}

	@Override
	public String getSystemName() {
		return this.state.getSystemName();
	}

	@Override
	public String getNote() {
		return this.state.getNote();
	}

	@Override
	public void setNote(String note) {
		this.state.setNote(note);
	}

	@Override
	public String getLibraryName() {
		return this.state.getLibraryName();
	}

	@Override
	public String getOriginalDataSetName() {
		return this.originalDataSetName;
	}

	@Override
	public String getOriginalLibName() {
		return this.originalLibName;
	}

	public String getLibrariesDeclarationStatement() throws DataSpecificationException {
		// Loaded on first use from libraries_declaration.sas in the persistence location and
		// cached; a failed read leaves the field null, so the next call tries again.
		if (this.librariesDeclarationStatement == null) {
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

	@Override
	public String getDataSetName() {
		return this.state.getDataSetName();
	}

	/**
	 * Gets the time ID variable for this data specification
	 */
	@Override
	public TimeID getTimeID() {
		// Returns the first TimeID among the data variables, or null when none is assigned or the
		// list is null.
		TimeID timeID = null;
		if (this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable dV = (DataVariable) iter.next();
				if (dV instanceof TimeID) {
					timeID = (TimeID) dV;
					break;
				}
			}
		}
		return timeID;
	}

	/**
	 * Gets the by variable for this data specification
	 */
	@Override
	public ByVariable[] getByVariables() {
		// BY variables without an owner are linked to this object here; the result is sorted with
		// Collections.sort, so the BY variable objects must be comparable, and validate checks
		// that their orders then run consecutively.
		ArrayList byVariablesList = new ArrayList();
		if (this.state.getDataVariables() != null) {
			for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
				DataVariable dataVariable = (DataVariable) iter.next();
				if (dataVariable instanceof ByVariable) {
					if (dataVariable.getOwner() == null)
						dataVariable.setOwner(this);
					byVariablesList.add(dataVariable);
				}
			}
			Collections.sort(byVariablesList);
		}
		return (ByVariable[]) byVariablesList.toArray(new ByVariable[0]);
	}

	/**
	 * Gets the dependent variables for this data specification
	 */
	@Override
	public DependentVariable[] getDependentVariables() {
		// Filters the state's variable list for dependent variables, keeping their stored order.
		ArrayList<DataVariable> dependentVariablesArrayList = new ArrayList<DataVariable>();
		for (Iterator<DataVariable> iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = iter.next();
			if (dataVariable instanceof DependentVariable) {
				dependentVariablesArrayList.add(dataVariable);
			}
		}
		return dependentVariablesArrayList.toArray(new DependentVariable[0]);
	}

	/**
	 * Gets the input variables for this data specification
	 */
	@Override
	public InputVariable[] getInputVariables() {
		ArrayList<DataVariable> inputVariablesArrayList = new ArrayList<DataVariable>();
		for (Iterator<DataVariable> iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = iter.next();
			if (dataVariable instanceof InputVariable) {
				inputVariablesArrayList.add(dataVariable);
			}
		}
		return inputVariablesArrayList.toArray(new InputVariable[0]);
	}

	/**
	 * Detects the time interval of the given time ID variable in the data
	 */
	protected TimeIdIntervalData detectTimeInterval(String tidName, boolean plot) throws TimeIntervalException {
		// Detection reads the data set currently named in the state, so the caller decides whether
		// that is the source or the cached copy, as validate does by pointing to the source first.
		String dsName = getLibraryName().trim() + "." + getDataSetName().trim();
		if (tidName == null) {
			throw new IntervalDetectionException(TimeIntervalMessage.MISSING_TIME_ID);
		}
		// The sample size string and the BY list go to the remote time service together with a
		// null interval name, where validateIntervalAgainstData passes a name.
		String ssStr = getIntervalDetectionSampleSize();
		String bystmt = getByStatement();
		try {
			return this.services.time.analyzeTimeInterval(this.forecastingSession.getSessionKey(), dsName, tidName, ssStr, null,
					bystmt, false);
		} catch (CheckedExceptionWrapper e) {
			// When the remote cause is a MutatedException, its source localized message is carried
			// into the TimeIntervalException; otherwise the wrapper itself is the cause.
			Throwable t = e.getCause();
			if ((Object) t instanceof MutatedException)
				throw new TimeIntervalException(((MutatedException) (Object) t).sourceLocalizedMessage, t);
			throw new TimeIntervalException(e);
		}
	}

	/**
	 * Adjusts a given interval to the given data specification
	 */
	protected TimeIdIntervalData validateIntervalAgainstData(String intervalName) throws TimeIntervalException {
		// Same remote analysis as detectTimeInterval, but with the given interval name, against
		// the data set named in the state; a time ID must be assigned because its name is read
		// first.
		String tidName = getTimeID().getSystemName();
		String dsName = this.state.getLibraryName().trim() + "." + this.state.getDataSetName().trim();
		String ssStr = getIntervalDetectionSampleSize();
		String bystmt = getByStatement();
		TimeIdIntervalData tidinfo = null;
		try {
			tidinfo = this.services.time.analyzeTimeInterval(this.forecastingSession.getSessionKey(), dsName, tidName, ssStr,
					intervalName, bystmt, false);
			return tidinfo;
		} catch (CheckedExceptionWrapper e) {
			throw new TimeIntervalException(e);
		}
	}

	/**
	 * Gets the sample size to use for interval detection. Checks the system property 'forecasting.interval_sample' and if set
	 * use that value. If the property is not set the value INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE is used instead. If the value
	 * is set, but non-numeric then the default value is used and an error is logged.
	 *
	 * @return string
	 */
	private String getIntervalDetectionSampleSize() {
		// Examples: property absent gives "10000", "500" gives "500", "0" or "-3" gives "max", and
		// "abc" gives "10000" and logs an error.
		String ssStr = System.getProperty("forecasting.interval_sample");
		if (ssStr == null) {
			ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
		} else {
			try {
				int ss = Integer.parseInt(ssStr);
				ssStr = (ss <= 0) ? "max" : ssStr;
			} catch (NumberFormatException nfex) {
				ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
				logger.error("Invalid value for forecasting.interval_sample property.  Using default.");
			}
		}
		return ssStr;
	}

	/**
	 * Get the by variables in the form a BY statement.
	 *
	 * @return the by statement
	 */
	private String getByStatement() {
		// Each BY name gets a leading space, so two BY variables give " REGION STORE"; with none
		// the result is the empty string.
		ByVariable[] byvars = getByVariables();
		String sortby;
		if (byvars.length > 0) {
			StringBuffer byvsb = new StringBuffer();
			for (ByVariable by : byvars) {
				byvsb.append(" ");
				byvsb.append(by.getSystemName());
			}
			sortby = byvsb.toString();
		} else {
			sortby = "";
		}
		return sortby;
	}

	@Override
	public byte[][] getTimeidODSXML(String tidName, String intervalName) throws IntervalDetectionException {
		if (tidName == null) {
			throw new IntervalDetectionException(TimeIntervalMessage.MISSING_TIME_ID);
		}
		byte[][] odsxml = null;
		// The arguments fill the MessageFormat placeholders of INTERVAL_DIAGNOSTICS_STMT, whose
		// closing macro call takes {0} as data set, {3} as time ID, {4} as interval and {1} as the
		// BY list.
		Object[] intervalDetectStmtArgs = getIntervalStmtArgs(tidName, intervalName, true);
		// The macro reads work._xtidetails and work._xtidsrt but does not create them; those are
		// the names the INTERVAL_DETECT_STMT program writes. It takes the first BY group with
		// status above 0 or more than one interval count, span or offset, builds a where clause
		// like REGION="East" and STORE=3 with a matching label, and plots that group; with no BY
		// variables it plots all rows. When no problem group has more than two rows, it prints the
		// problem groups instead.
		String sasCode = "ods exclude variable dataset;\n" + "ods listing close;\n"
				+ "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n" + "ods graphics on / imagefmt = GRAPHDEF;\n"
				+ MessageFormat.format(INTERVAL_DIAGNOSTICS_STMT, intervalDetectStmtArgs) + "\n" + "run;\n"
				+ "ods tagsets.odsapp close;\n" + "ods graphics off;\n" + "ods _all_ close;\n";

		try {
			// The ODS service returns two byte arrays, which are returned after the code is
			// logged; any failure is reported with the MISSING_TIME_ID message and the cause
			// attached.
			odsxml = this.services().ods.getODSXML(getForecastingSession().getSessionKey(), sasCode);
			InputStream[] streamArray = new InputStream[2];
			streamArray[0] = parseBytesToIS(odsxml[0]);
			streamArray[1] = parseBytesToIS(odsxml[1]);
			getForecastingSession().addCode(sasCode);
			return odsxml;
		} catch (Exception e) {
			throw new IntervalDetectionException(TimeIntervalMessage.MISSING_TIME_ID, e);
		}
	}

	@Override
	public String getTimeidGraphLabel() {
		String label = "";
		try {
			// Reads the label that the diagnostics macro stored in work._xlabel; a remote failure
			// leaves the empty string.
			label = (String) services()
					.query.submitObjectQuery(getForecastingSession().getSessionKey(), "select label from work._xlabel",
							DataType.STRING);
		} catch (CheckedExceptionWrapper e) {
			// keep the empty label
		}
		return label;
	}

	private InputStream parseBytesToIS(byte[] xml) {
		if (xml == null)
			return null;
		InputStream in = new ByteArrayInputStream(xml);
		return in;

	}

	/**
	 * Creates the argument array for the interval detection and diagnostics statements.
	 *
	 * @param tidName The name of the time ID that the interval is being detected on.
	 * @param intervalName The name of the interval for the procedure step.
	 * @param plot If plot is true the plot option is added.
	 *
	 * @return The object array
	 *
	 * @throws IntervalDetectionException
	 */
	private Object[] getIntervalStmtArgs(String tidName, String intervalName, boolean plot)
	throws IntervalDetectionException {
		// Builds the seven MessageFormat arguments: {0} library.dataset, {1} BY list with leading
		// spaces, {2} sample size, {3} time ID, {4} interval name, {5} a BY statement on its own
		// line, {6} the plot option. In INTERVAL_DETECT_STMT, {2} limits the sort with obs=, {5}
		// follows the ID statement, and the detected intervals end up counted in _intfreq, most
		// frequent first.
		String dsName = this.state.getLibraryName().trim() + "." + this.state.getDataSetName().trim();

		if (tidName == null) {
			throw new IntervalDetectionException(TimeIntervalMessage.MISSING_TIME_ID);
		}

		// Same sample-size rules as getIntervalDetectionSampleSize: absent or unparsable gives the
		// default, and zero or less gives "max".
		String ssStr = System.getProperty("forecasting.interval_sample");

		if (ssStr == null) {
			ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
		} else {
			try {
				int ss = Integer.parseInt(ssStr);
				ssStr = (ss <= 0) ? "max" : ssStr;
			} catch (NumberFormatException nfex) {
				ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
				logger.error("Invalid value for forecasting.interval_sample property.  Using default.");
			}
		}

		ByVariable[] byvars = getByVariables();
		String sortby;
		if (byvars.length > 0) {
			StringBuffer byvsb = new StringBuffer();
			for (ByVariable by : byvars) {
				byvsb.append(" ");
				byvsb.append(by.getSystemName());
			}
			sortby = byvsb.toString();
		} else {
			sortby = "";
		}
		// Example: BY variables REGION and STORE give sortby " REGION STORE" and bystmt as a
		// newline followed by "by REGION STORE;"; without BY variables both are empty, and plot
		// true gives "plot=all".
		String bystmt = (byvars.length > 0) ? "\nby" + sortby + ";" : "";
		String plotstmt = plot ? "plot=all" : "";

		return new Object[] { dsName, sortby, ssStr, tidName, intervalName, bystmt, plotstmt };
	}

	/**
	 * Gets the external variables for this data specification
	 */
	@Override
	public ExternalVariable[] getExternalVariables() {
		ArrayList externalVariablesArrayList = new ArrayList();
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if (dataVariable instanceof ExternalVariable) {
				externalVariablesArrayList.add(dataVariable);
			}
		}
		return (ExternalVariable[]) externalVariablesArrayList.toArray(new ExternalVariable[0]);
	}

	/**
	 * Gets the auxiliary variables for this data specification
	 */
	@Override
	public AuxiliaryVariable[] getAuxiliaryVariables() {
		ArrayList auxiliaryVariablesArrayList = new ArrayList();
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if (dataVariable instanceof AuxiliaryVariable) {
				auxiliaryVariablesArrayList.add(dataVariable);
			}
		}
		return (AuxiliaryVariable[]) auxiliaryVariablesArrayList.toArray(new AuxiliaryVariable[0]);
	}

	/**
	 * Creates a dependent variable from the specified variable
	 */
	@Override
	public DependentVariable createDependentVariable(String variableName)
	throws DataSpecificationException {
		// The create methods share one pattern: the name must pass the validator and exist in the
		// data set metadata (else 134), a non-empty format must load, an unassigned variable
		// becomes a new object with a copy of the default preparation options, and a variable
		// already in another role fails with 135.
		VariableAndModelNameValidator.validate(variableName);
		DependentVariableImpl dependentVariable = null;
		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			dependentVariable = new DependentVariableImpl();
			dependentVariable.setVariableMetaData(variableMetaData);
			dependentVariable.setOwner(this);
			// The copy of the default options gets this specification as owner and the new
			// variable as its associated variable before it is attached.
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(dependentVariable);
			dependentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			// New dependents take the dependent date range currently on the state, which
			// getHierarchyInfoAndValidate fills.
			dependentVariable.setStartDate(this.state.getStartDateDependent());
			dependentVariable.setEndDate(this.state.getEndDateDependent());
			addVariable(dependentVariable);
		} else if (!(dataVariable instanceof DependentVariable)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			// An existing dependent is returned with its dates refreshed from the state; it is not
			// added a second time.
			dependentVariable = (DependentVariableImpl) dataVariable;
			dependentVariable.setStartDate(this.state.getStartDateDependent());
			dependentVariable.setEndDate(this.state.getEndDateDependent());
		}
		return dependentVariable;
	}

	/**
	 * Creates a by variable from the specified variable
	 */
	@Override
	public ByVariable createByVariable(String variableName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(variableName);
		ByVariableImpl byVariable = null;
		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		// Asking again for an existing BY variable returns that variable unchanged; a variable in
		// any other role fails with 135.
		if (dataVariable == null || dataVariable instanceof ByVariable) {
			ByVariable[] byVariables = getByVariables();
			int numberOfByVariables = 0;
			if (byVariables != null) {
				numberOfByVariables = byVariables.length;
			}
			boolean byVariableAlreadyExists = false;
			for (int i = 0; i < byVariables.length; i++) {
				if (byVariables[i].getSystemName().equalsIgnoreCase(variableName)) {
					byVariableAlreadyExists = true;
					byVariable = (ByVariableImpl) byVariables[i];
					break;
				}
			}
			if (!byVariableAlreadyExists) {
				byVariable = new ByVariableImpl();
				byVariable.setVariableMetaData(variableMetaData);
				byVariable.setOwner(this);
				// The new variable's order equals the current count, so with BY orders 0 and 1 the
				// next one gets 2, matching the consecutive orders validate requires.
				byVariable.setOrder(numberOfByVariables);
				DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions()
						.copy();
				dataVariablePreparationOptions.setOwner(this);
				dataVariablePreparationOptions.setAssociatedDataVariable(byVariable);
				byVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
				addVariable(byVariable);
			}
		} else {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		}
		return byVariable;
	}

	/**
	 * Test the given variable to see if the format exists or it is loadable. An exception is thrown to indicate that the
	 * format is not available.
	 *
	 * @param variableName
	 * @param format
	 * @throws DataSpecificationException
	 */
	private void validateVariableFormat(String variableName, String format)
	throws DataSpecificationException {
		// Nothing is checked for a null name or a blank format.
		if (variableName == null || format == null || format.trim().length() == 0)
			return;
		try {
			// clear out any error
			getForecastingSession().addCode(null);

			// construct code to test for format availability
			StringBuffer code = new StringBuffer();
			// turn off the format error; the log is checked for a note instead
			code.append("options nofmterr;\n");
			code.append("data _null_;\n");
			code.append("  set ").append(getLibraryName()).append(".").append(getDataSetName());
			code.append("(keep=").append(variableName).append(" obs=1);\n");
			code.append("run;\n");
			code.append("options fmterr;\n");

			// The log is read and discarded before the probe so that only the probe's NOTE lines
			// are scanned afterwards.
			this.services.code.getLog(this.forecastingSession.getSessionKey(), true); // clear log
			this.services.code.submitCode(this.forecastingSession.getSessionKey(), code.toString(), true);

			OutputLineHolder log1 = this.services.code.getLog(this.forecastingSession.getSessionKey(), true);
			if (log1 != null) {
				for (OutputLine line : log1.subset(EnumSet.of(OutputLineType.NOTE)).getLines()) {
					String s = line.text.toLowerCase();
					// A note that mentions both "format" and "not found" is taken as an
					// unavailable format; the thrown exception is not a CheckedExceptionWrapper,
					// so the handler below wraps it as a plain DataSpecificationException.
					if (s.contains("format") && s.contains("not found")) {
						throw new DataSpecificationInvalidException(new IllegalArgumentException(s));
					}
				}
			}
		} catch (Exception e) {
			if (!(e instanceof CheckedExceptionWrapper))
				throw new DataSpecificationException(e);
			String msg = e.getMessage();
			DataSpecificationInvalidException wrapped = (DataSpecificationInvalidException) ((CheckedExceptionWrapper) e)
					.lastCause(DataSpecificationInvalidException.class);
			// Message 232, naming the format and the FMTSEARCH option, is used only when the
			// remote call itself failed with a message containing "Invalid Format" and a
			// DataSpecificationInvalidException in its cause chain.
			if (msg != null && msg.contains("Invalid Format") && wrapped != null)
				throw new DataSpecificationException(
						"Format "
						+ format
						+ " associated with variable "
						+ variableName
						+ " was not found or could not be loaded. Please make sure that the FMTSEARCH system option is set correctly.",
						232, new String[] { format, variableName });
			throw new DataSpecificationException(e);
		}
	}

	/**
	 * Records the variable's effect before adding it: auxiliary and input variables keep the
	 * build, add missing task 1001 to the current project and cap the stage at 102, while every
	 * other role fully invalidates. The variable is then appended, creating the list when it is
	 * null.
	 */
	private void addVariable(DataVariable dataVariable) throws DataSpecificationException {
		boolean destructiveDiagnoseFlag = true;
		boolean upateProjectStage = true;
		// For auxiliary variables all of this happens only with a current project; without one the
		// stage and the saved flag are left alone.
		if (dataVariable instanceof AuxiliaryVariable) {
			if (getCurrentProject() != null) {
				ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
				missingTasks.addMissingTask(1001);
				clearSavedFlag();
				if (getStage() > 102) setStage(102);
			}
		} else if (dataVariable instanceof InputVariable) {
			if (getCurrentProject() != null) {
				ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
				missingTasks.addMissingTask(1001);
				// A new input variable also drops a project at stage 1 or higher to stage 1,
				// updating units without destroying diagnostics; project errors become
				// DataSpecificationExceptions.
				if (getCurrentProject().getStage() >= 1) {
					boolean updateUnits = true;
					boolean destructiveDiagnose = false;
					try {
						getCurrentProject().setStages(new int[] { 1 }, updateUnits, destructiveDiagnose);
					} catch (ForecastingProjectException e) {
						throw new DataSpecificationException(e);
					}
				}
				clearSavedFlag();
				if (getStage() > 102) setStage(102);
			}
		} else {
			// Every other role goes through full invalidation with the project stage update and
			// the destructive diagnose flag on.
			invalidate(upateProjectStage, destructiveDiagnoseFlag);
		}
		if (this.state.getDataVariables() == null) {
			this.state.setDataVariables(new ArrayList());
		}
		this.state.getDataVariables().add(dataVariable);
	}

	/**
	 * Creates a time ID from the specified variable
	 */
	@Override
	public TimeID createTimeID(String variableName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(variableName);
		return createTimeID(variableName, null, null);
	}

	/**
	 * Creates a time ID form the specified variable and interval
	 */
	@Override
	public TimeID createTimeID(String variableName, String intervalName) throws DataSpecificationException {
		VariableAndModelNameValidator.validate(variableName);
		return createTimeID(variableName, intervalName, null);
	}

	/**
	 * Creates a time ID form the specified variable and interval
	 */
	public TimeID createTimeID(String variableName, String intervalName, Map properties)
	throws DataSpecificationException {
		// Starting to change anything
		invalidate();

		// invalidate has already run before the name is checked, so even a rejected call lowers a
		// validated specification to stage 100.
		VariableAndModelNameValidator.validate(variableName);
		TimeIDImpl timeID = null;

		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			timeID = new TimeIDImpl();
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			String seas = null;
			String tfmt = null;
			// Properties override the interval name argument and supply seasonality and format; a
			// map without TIMEINTERVAL sets intervalName to null and leads to detection.
			if (properties != null) {
				intervalName = (String) properties.get("TIMEINTERVAL");
				seas = (String) properties.get("SEASONALCYCLE");
				tfmt = (String) properties.get("TIMEFORMAT");
			}
			int dfltSeason = 0;
			// With an interval name, the TimeInterval is set from the properties map when one is
			// given, else from the name alone.
			if (intervalName != null) {
				try {
					TimeInterval ti = TimeIntervalFactory.createInstance();
					if (properties != null) {
						ti.setInterval(properties);
					} else {
						ti.setInterval(intervalName);
					}
					timeID.setTimeInterval(ti);
				} catch (TimeIntervalException tie) {
					throw new DataSpecificationException(tie);
				}

				// Seasonality comes from SEASONALCYCLE when present, where a non-numeric value
				// throws NumberFormatException, and otherwise from the interval's default when
				// that is positive.
				dfltSeason = TimeIntervalUtility.getDefaultSeasonality(intervalName);
				if (seas != null) {
					timeID.setSeasonality(Integer.parseInt(seas));
				} else if (dfltSeason > 0) {
					timeID.setSeasonality(dfltSeason);
				}
				if (tfmt != null) {
					timeID.setFormat(tfmt);
				}
			} else {
				try {

					// Without an interval name the time ID detects its interval from the data; the
					// error keeps its message and arguments with code 0.
					timeID.detectTimeInterval();
				} catch (TimeIntervalException e) {

					throw new DataSpecificationException(e.getMessage(), 0, e.getMessageArgs(), e);
				}
			}
			addVariable(timeID);
		} else if (!(dataVariable instanceof TimeID)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			timeID = (TimeIDImpl) dataVariable;
		}
		// Known data bounds are copied onto new and existing time IDs alike; before
		// getHierarchyInfoAndValidate runs they are NaN and skipped.
		if (!Double.isNaN(this.dataStartDateTimeID))
			timeID.setStartDate(this.dataStartDateTimeID);
		if (!Double.isNaN(this.dataEndDateTimeID))
			timeID.setEndDate(this.dataEndDateTimeID);
		return timeID;
	}

	public TimeID createCustomTimeID(String variableName, String[] componentVariables)
	throws DataSpecificationException {

		// A custom time ID is built from component variables: each component must exist (else
		// 134), while the metadata looked up for the new name may be null and is set as is.
		invalidate();

		VariableAndModelNameValidator.validate(variableName);

		TimeIDImpl timeID = null;

		for (int i = 0; i < componentVariables.length; i++) {
			VariableMetaData variableMetaData = getVariableMetaData(componentVariables[i]);
			if (variableMetaData == null)
				throw new DataSpecificationException("DataSet does not contain variable: " + componentVariables[i],
						134, new String[] { componentVariables[i] });
		}

		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (dataVariable == null) {
			timeID = new TimeIDImpl();
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(timeID);
		} else if (!(dataVariable instanceof TimeID)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { dataVariable
							.getClass().getName() });
		} else {
			timeID = (TimeIDImpl) dataVariable;
		}
		// Unlike createTimeID, the bounds are copied even while they are still NaN.
		timeID.setStartDate(this.dataStartDateTimeID);
		timeID.setEndDate(this.dataEndDateTimeID);
		return timeID;
	}

	/**
	 * Creates an input variable from the specified variable
	 */
	@Override
	public InputVariable createInputVariable(String variableName) throws DataSpecificationException {
		// Same pattern as createDependentVariable; the role check here tests for the
		// InputVariableImpl class.
		VariableAndModelNameValidator.validate(variableName);
		InputVariableImpl inputVariable = null;

		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			inputVariable = new InputVariableImpl();
			inputVariable.setVariableMetaData(variableMetaData);
			inputVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(inputVariable);
			inputVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(inputVariable);
		} else if (!(dataVariable instanceof InputVariableImpl)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			inputVariable = (InputVariableImpl) dataVariable;
		}
		return inputVariable;
	}

	/**
	 * Creates an external variable from the specified variable
	 */
	@Override
	public ExternalVariable createExternalVariable(String variableName)
	throws DataSpecificationException {
		// Same pattern; external variables go through full invalidation in addVariable.
		VariableAndModelNameValidator.validate(variableName);
		ExternalVariableImpl externalVariable = null;

		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			externalVariable = new ExternalVariableImpl();
			externalVariable.setVariableMetaData(variableMetaData);
			externalVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(externalVariable);
			externalVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(externalVariable);
		} else if (!(dataVariable instanceof ExternalVariable)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			externalVariable = (ExternalVariableImpl) dataVariable;
		}
		return externalVariable;
	}

	/**
	 * Creates an auxiliary variable from the specified variable
	 */
	@Override
	public AuxiliaryVariable createAuxiliaryVariable(String variableName)
	throws DataSpecificationException {
		// Same pattern; auxiliary variables only cap the stage at 102 in addVariable, and only
		// when a project is set.
		VariableAndModelNameValidator.validate(variableName);
		AuxiliaryVariableImpl auxiliaryVariable = null;

		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			auxiliaryVariable = new AuxiliaryVariableImpl();
			auxiliaryVariable.setVariableMetaData(variableMetaData);
			auxiliaryVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(auxiliaryVariable);
			auxiliaryVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(auxiliaryVariable);
		} else if (!(dataVariable instanceof AuxiliaryVariable)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			auxiliaryVariable = (AuxiliaryVariableImpl) dataVariable;
		}
		return auxiliaryVariable;
	}

	/**
	 * Checks if there has already been loaded VariableMetaDatas, and if so returns it. Otherwise loads them from server and
	 * returns the result.
	 *
	 * @return an array of VariableMetaData objects.
	 */
	private VariableMetaData[] getVariablesMetaData()
	throws DataSpecificationException {
		// A null or empty cache triggers a reload from the session for the library and data set
		// the state currently names, so a data set without variables is queried again on every
		// call.
		if (this.variableMetaDatas == null || this.variableMetaDatas.length == 0) {
			try {
				this.variableMetaDatas = this.forecastingSession.getVariablesMetaData(this.state.getLibraryName(), this.state
						.getDataSetName());
			} catch (Exception e) {
				throw new DataSpecificationException("Can not retrieve metadata about variables",
						73, null, e);
			}
		}
		return this.variableMetaDatas;
	}

	/**
	 * Adds a metadata for new variable.
	 * (Used in creating a time id variable from individual components)
	 * @param vmd
	 */
	private void addVariableMetaData(VariableMetaData vmd) {
		// Appends to a copy of the cached array; a failure to load metadata is only logged, and
		// then the metadata is not added.
		try {
			VariableMetaData[] vMetaData = getVariablesMetaData();
			VariableMetaData[] vMetaData2 = new VariableMetaData[vMetaData.length + 1];
			System.arraycopy(vMetaData, 0, vMetaData2, 0, vMetaData.length);
			vMetaData2[vMetaData.length] = vmd;
			this.variableMetaDatas = vMetaData2;
		} catch (DataSpecificationException e) {
			logger.error(e);
		}
	}

	private void removeVariableMetaData(String variableName) throws DataSpecificationException {
		VariableMetaData[] vMetaData = getVariablesMetaData();
		boolean found = false;
		int i;
		// The search is case-insensitive; when nothing matches, 136 is thrown and the cache stays
		// as it was.
		for (i = 0; i < this.variableMetaDatas.length; i++) {
			if (this.variableMetaDatas[i].getName().equalsIgnoreCase(variableName)) {
				found = true;
				break;
			}
		}
		if (!found)
			throw new DataSpecificationException("Cannot remove variable metadata: " + variableName,
					136, new String[] { variableName });
		// Copies around index i: with five entries and i = 2, entries 0 and 1 stay, and entries 3
		// and 4 move to positions 2 and 3.
		VariableMetaData[] vMetaData2 = new VariableMetaData[this.variableMetaDatas.length - 1];
		System.arraycopy(vMetaData, 0, vMetaData2, 0, i);
		System.arraycopy(vMetaData, i + 1, vMetaData2, i, vMetaData2.length - i);
		this.variableMetaDatas = vMetaData2;
	}

	/**
	 * Gets a particular variable metadata from list of available variable metadatas.
	 *
	 * @param variableName
	 * @return the metadata, or null if not found
	 */
	private VariableMetaData getVariableMetaData(String variableName)
	throws DataSpecificationException {
		VariableMetaData variableMetaData = null;
		// Case-insensitive linear search; null when no name matches.
		VariableMetaData variableMetaDatas[] = getVariablesMetaData();
		if (variableMetaDatas != null) {
			for (int i = 0; i < variableMetaDatas.length; i++) {
				if (variableMetaDatas[i].getName().equalsIgnoreCase(variableName)) {
					variableMetaData = variableMetaDatas[i];
					break;
				}
			}
		}
		return variableMetaData;
	}

	/**
	 * De assigns a variable from the data specification
	 */
	@Override
	public void deAssignVariable(String variableName) throws DataSpecificationException {
		// Unknown names do nothing; otherwise the variable leaves the list, the saved flag is
		// cleared, and links and stages are adjusted by role.
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable != null) {
			this.state.getDataVariables().remove(dataVariable);
			this.isSaved = false;
			if (dataVariable instanceof TimeID) {
				// If the time ID is a custom time ID, i.e. built from separate
				// components, remove the metadata associated with it.
				TimeID timeID = (TimeID) dataVariable;
				// Custom time IDs also lose the metadata entry added for them; 136 is thrown if
				// that entry is already gone.
				if (timeID.isCustomTimeID())
					removeVariableMetaData(variableName);
			}
			if (dataVariable instanceof AdjustmentVariable) {
				// we need first to unlink adjustment variable from its dependent variables.
				AdjustmentVariableImpl adjustmentVariableRmi = (AdjustmentVariableImpl) dataVariable;
				// Each linked dependent drops its reference to this adjustment variable, so no
				// dependent keeps pointing at a removed adjustment.
				String[] dependentVariableNames = adjustmentVariableRmi.getDependentVariableNames();
				for (int i = 0; i < dependentVariableNames.length; i++) {
					DependentVariableImpl dependentVariableRmi = (DependentVariableImpl) adjustmentVariableRmi
					.getDependentVariable(dependentVariableNames[i]);
					dependentVariableRmi.removeAdjustmentVariable(variableName);
				}
			}
			// A removed dependent is unlinked from every remaining adjustment variable.
			if (dataVariable instanceof DependentVariable) {
				// if a dependent is removed, unlink it from all adjustments.
				AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
				for (int i = 0; i < adjustmentVariables.length; i++) {
					AdjustmentVariableImpl adjustmentVariableRmi = (AdjustmentVariableImpl) adjustmentVariables[i];
					adjustmentVariableRmi.removeDependentVariable((DependentVariable) dataVariable);
				}
			}
			boolean destructiveDiagnoseFlag = true;
			// Removing an auxiliary variable records missing task 1001 when a project is set and
			// caps the stage at 102 either way.
			if (dataVariable instanceof AuxiliaryVariable) {
				if (this.currentProject != null) {
					this.currentProject.getMissingTasks().addMissingTask(1001);
				}
				if (getStage() > 102) setStage(102);
			} else if (dataVariable instanceof InputVariable) {
				// Removing an input variable also drops a project at stage 1 or more to 1 without
				// destroying diagnostics; any other role invalidates fully.
				if (this.currentProject != null) {
					this.currentProject.getMissingTasks().addMissingTask(1001);
					if (this.currentProject.getStage() >= 1) {
						boolean isUpdateUnitStagesEnabled = true;
						destructiveDiagnoseFlag = false;
						try {
							this.currentProject.setStages(new int[] { 1 }, isUpdateUnitStagesEnabled, destructiveDiagnoseFlag);
						} catch (ForecastingProjectException e) {
							throw new DataSpecificationException(e);
						}
					}
				}
				if (getStage() > 102) setStage(102);
			} else {
				invalidate(true, destructiveDiagnoseFlag);
			}
		}
	}

	@Override
	public VariableMetaData[] getUnassignedVariablesMetadata() throws DataSpecificationException {
		// Starts from all metadata and removes each entry whose name matches an assigned variable
		// case-insensitively; the result keeps the metadata order.
		VariableMetaData[] variableMetaDatas = getVariablesMetaData();
		ArrayList unassignedVariableMetaDataList = new ArrayList(Arrays.asList(variableMetaDatas));
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			for (int i = 0; i < variableMetaDatas.length; i++) {
				if (dataVariable.getSystemName().equalsIgnoreCase(variableMetaDatas[i].getName())) {
					unassignedVariableMetaDataList.remove(variableMetaDatas[i]);
					break;
				}
			}
		}
		return (VariableMetaData[]) unassignedVariableMetaDataList.toArray(new VariableMetaData[0]);
	}

	/**
	 * Retrieves the unique values for a particular BY variable name
	 */
	protected Object[] getByVariableUniqueValues(String byVariableName)
	throws DataVariableException, DataSpecificationInvalidException {
		// Make sure only get when all data specification is valid
		validate();

		// validate runs first and may throw or raise the stage to 101 before the query is built.
		DataVariable dataVariable = getDataVariableBySystemName(byVariableName);
		if (dataVariable == null || !(dataVariable instanceof ByVariable)) {
			throw new DataVariableException(new IllegalStateException("Wrong name of by variable."));
		}
		StringBuffer sb = new StringBuffer();
		// Builds "select unique(NAME) from LIB.DS;" against the data set currently named in the
		// state.
		sb.append("select unique(").append(byVariableName).append(") from ");
		sb.append(getLibraryName()).append(".").append(getDataSetName()).append(";\n");
		try {
			Object[] results = this.services.query.submitArrayQuery(this.forecastingSession.getSessionKey(), sb.toString(),
					((dataVariable.getType() == 0) ? DataType.STRING : DataType.DOUBLE));
			// Character results are trimmed at the end, with null turned into an empty string;
			// numeric nulls become NaN.
			if (dataVariable.getType() == 0) {
				for (int i = 0; i < results.length; i++) {
					results[i] = (results[i] == null) ? "" : ConversionUtility.trimEnd(results[i].toString());
				}
			} else {
				for (int i = 0; i < results.length; i++) {
					results[i] = (results[i] == null) ? Double.NaN : ((Double) results[i]).doubleValue();
				}
			}
			return results;
		} catch (CheckedExceptionWrapper e) {
			throw new DataVariableException("Can not retrieve unique values for by variable from server.",
					74, null, e);
		}
	}

	@Override
	public AdjustmentVariable createAdjustmentVariable(String variableName)
	throws DataSpecificationException {
		// Same pattern as the other create methods; adjustment variables go through full
		// invalidation in addVariable.
		VariableAndModelNameValidator.validate(variableName);
		AdjustmentVariableImpl adjustmentVariable = null;

		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null)
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,
					134, new String[] { variableName });
		validateVariableFormat(variableName, variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			adjustmentVariable = new AdjustmentVariableImpl();
			adjustmentVariable.setVariableMetaData(variableMetaData);
			adjustmentVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.state.getDataVariablePreparationOptions().copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(adjustmentVariable);
			adjustmentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(adjustmentVariable);
		} else if (!(dataVariable instanceof AdjustmentVariable)) {
			throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass()
					+ " Please remove it first.", 135, new String[] { variableName,
							dataVariable.getClass().getName() });
		} else {
			adjustmentVariable = (AdjustmentVariableImpl) dataVariable;
		}
		return adjustmentVariable;
	}

	/**
	 * Gets the adjustment variables for this data specification
	 */
	@Override
	public AdjustmentVariable[] getAdjustmentVariables() {
		ArrayList adjustmentVariablesArrayList = new ArrayList();
		for (Iterator iter = this.state.getDataVariables().iterator(); iter.hasNext();) {
			DataVariable dataVariable = (DataVariable) iter.next();
			if (dataVariable instanceof AdjustmentVariable) {
				adjustmentVariablesArrayList.add(dataVariable);
			}
		}
		return (AdjustmentVariable[]) adjustmentVariablesArrayList.toArray(new AdjustmentVariable[0]);
	}

	@Override
	public TimeID createTimeIDfromParts(Map timeVariables, String newVariableName)
	throws DataSpecificationException {
		// Builds a date variable from separate component variables through a PROC SQL view,
		// work._tidView, and registers it as a new time ID with generated metadata.
		VariableAndModelNameValidator.validate(newVariableName);
		if (newVariableName == null)
			newVariableName = "date";

		// Component keys are matched case-insensitively against these eight names; bit j of flag
		// marks itypes[j], so year is 1, qtr 2, month 4, week 8, day 16, hour 32, minute 64 and
		// second 128. Keys matching none of them are ignored.
		String[] itypes = { "year", "qtr", "month", "week", "day", "hour", "minute", "second" };

		int nbr = itypes.length;
		String[] timeVariableNames = new String[nbr];
		// bit j is set when the component itypes[j] is given
		int flag = 0;
		int j;
		for (Iterator keyIterator = timeVariables.keySet().iterator(); keyIterator.hasNext();) {
			String s = (String) keyIterator.next();
			j = -1;
			while (++j < nbr) {
				if (s.equalsIgnoreCase(itypes[j])) {
					flag |= (int) Math.pow(2, j);
					timeVariableNames[j] = (String) timeVariables.get(s);
					// Setting j to 9999 ends the scan once a key has matched.
					j = 9999;
				}
			}
		}

		// Quarter requires flag exactly 3 (year and qtr only) and week exactly 9 (year and week
		// only); the checks below require a month for day, a day for hour, an hour for minute and
		// a minute for second.
		if (timeVariableNames[1] != null && flag != 3)
			throw new DataSpecificationException("Quarter can be paired only with year", 137,
					new String[] { "QTR", "YEAR" });
		if (timeVariableNames[3] != null && flag != 9)
			throw new DataSpecificationException("Week can be paired only with year", 137,
					new String[] { "WEEK", "YEAR" });
		if (timeVariableNames[4] != null && timeVariableNames[2] == null)
			throw new DataSpecificationException("Day must be paired with month", 138, new String[] {
					"DAY", "MONTH" });
		if (timeVariableNames[5] != null && timeVariableNames[4] == null)
			throw new DataSpecificationException("Hour must be paired with day", 138, new String[] {
					"HOUR", "DAY" });
		if (timeVariableNames[6] != null && timeVariableNames[5] == null)
			throw new DataSpecificationException("Minute must be paired with hour", 138,
					new String[] { "MINUTE", "HOUR" });
		if (timeVariableNames[7] != null && timeVariableNames[6] == null)
			throw new DataSpecificationException("Second must be paired with minute", 138,
					new String[] { "SECOND", "MINUTE" });

		StringBuffer code = new StringBuffer("proc sql;\n" + "create view work._tidView as " + "select *, \n");

		TimeInterval interval;
		try {
			interval = TimeIntervalFactory.createInstance();

			// Supported flags: 1 year only, 3 year and quarter, 5 year and month, 9 the given week
			// counted from January 1, 21 year, month and day. Example: YEAR, MONTH and DAY give
			// flag 1 + 4 + 16 = 21 and mdy(month, day, year) with base interval day.
			switch (flag) {
			case 1:
				// Only the year-only case checks that its component exists in the data set.
				if (getVariableMetaData(timeVariableNames[0]) == null)
					throw new DataSpecificationException(timeVariableNames[0] + " not found in data set.",
							134, new String[] { timeVariableNames[0] });

				code.append("mdy(1, 1, ").append(timeVariableNames[0]);
				interval.setBaseInterval("year");
				break;
			case 3:
				code.append("yyq(").append(timeVariableNames[0]).append(", ").append(timeVariableNames[1]);
				interval.setBaseInterval("quarter");
				break;
			case 5:
				code.append("mdy( ").append(timeVariableNames[2]).append(", 1, ").append(timeVariableNames[0]);
				interval.setBaseInterval("month");
				break;
			case 9:
				code.append("intnx( 'WEEK', mdy( 1, 1, ").append(timeVariableNames[0]).append("),").append(timeVariableNames[3]);
				interval.setBaseInterval("week");
				break;
			case 21:
				code.append("mdy( ").append(timeVariableNames[2]).append(",").append(timeVariableNames[4]).append(",").append(
						timeVariableNames[0]);
				interval.setBaseInterval("day");
				break;
			// Any other flag, including combinations with hour, minute or second, falls back to
			// January 1 of the year and leaves the base interval as created.
			default:
				code.append("mdy( 1, 1, ").append(timeVariableNames[0]);
			}
			code.append(") as ").append(newVariableName).append(" format=");
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		// The format taken from the interval is used both in the view's format= clause and in the
		// generated metadata.
		String format = interval.getIntervalFormat();
		code.append(format);
		code.append(" from ").append(getLibraryName()).append(".").append(getDataSetName()).append(";\n");

		// The new name must not already exist in the metadata, else 139.
		VariableMetaData variableMetaData = getVariableMetaData(newVariableName);
		if (variableMetaData == null) {
			variableMetaData = new VariableMetaData();
			variableMetaData.setName(newVariableName);
			variableMetaData.setFormat(format);
			variableMetaData.setType("num");
			variableMetaData.setLabel("System-generated time ID variable");
			variableMetaData.setXtype("computed tid");
			variableMetaData.setVarnum(0);
			variableMetaData.setSortedby(0);

			TimeIDImpl timeID;
			timeID = new TimeIDImpl();
			try {
				timeID.setTimeInterval(interval);
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			// The time ID is added, and its metadata appended to the cache, before the view code
			// is submitted; a submission failure is rethrown but leaves both in place.
			addVariable(timeID);

			addVariableMetaData(variableMetaData);
			try {
				DataVariable dataVariable = new DataVariableImpl();
				dataVariable.setVariableMetaData(variableMetaData);
				dataVariable.setFormat(format);
				dataVariable.setSystemName(newVariableName);
				this.services.code.submitCode(this.forecastingSession.getSessionKey(), code.toString(), true);
			} catch (Exception e) {
				throw new DataSpecificationException(e);
			}

			return timeID;
		} else {
			throw new DataSpecificationException("DataSet already contains variable: " + newVariableName,
					139, new String[] { newVariableName });
		}
	}

	/**
	 * Clears the flag telling whether this data specification has been saved, so that the next call to
	 * save() stores it again.
	 */
	public void clearSavedFlag() {
		this.isSaved = false;
	}

	/**
	 * Sets the reference to the owner project.
	 */
	public void setCurrentProject(ForecastingProjectImpl currentProject) {
		this.currentProject = currentProject;
	}

	public ForecastingProjectImpl getCurrentProject() {
		return this.currentProject;
	}

	/**
	 * Asks the data specification if it has a leaf level.
	 *
	 * @return boolean - false if the data is used as hierarchy with at least one by variable and exactly one dependent
	 *         variable, otherwise true.
	 */
	public boolean hasLeafLevel() throws DataSpecificationException {
		// hasLeafLevel, hasByLevels and hasTopLevel all require stage 101 or more and throw
		// otherwise. The leaf level is dropped only when the data is used as a hierarchy with at
		// least one BY variable and exactly one dependent: two BY variables and one dependent give
		// false, two dependents give true.
		boolean hasLeafLevel = true;
		if (getStage() >= 101) {
			ByVariable[] byVariables = getByVariables();
			DependentVariable[] dependentVariables = getDependentVariables();
			boolean isUsingHierarchy = getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
			// choose not to have leaf level if one dependent and at least one by variable.
			if (isUsingHierarchy && (byVariables != null && byVariables.length >= 1 && dependentVariables.length == 1)) {
				hasLeafLevel = false;
			}
		} else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
		return hasLeafLevel;
	}

	/**
	 * Asks the data specification if it has by group levels. This is true only if at least one by variable is specified
	 * and the data is used as hierarchy.
	 *
	 * @return boolean - true if the hierarchy has the by levels, otherwise false.
	 */
	public boolean hasByLevels() throws DataSpecificationException {
		// True only with hierarchy use on and at least one BY variable.
		boolean hasByLevels = false;
		if (getStage() >= 101) {
			DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = getDataSpecificationHierarchyOptions();
			boolean isUsingHierarchy = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
			if (isUsingHierarchy) {
				ByVariable[] byVariables = getByVariables();
				if (byVariables != null && byVariables.length > 0) {
					hasByLevels = true;
				}
			}
		} else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
		return hasByLevels;
	}

	/**
	 * Asks the data specification if it has a top level. This is true if the data is used as hierarchy.
	 *
	 * @return boolean - true if the hierarchy has a top level, otherwise false.
	 */
	public boolean hasTopLevel() throws DataSpecificationException {
		// Equals the hierarchy-use option once the stage allows the question.
		boolean hasTopLevel = false;
		if (getStage() >= 101) {
			DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = getDataSpecificationHierarchyOptions();
			hasTopLevel = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
		} else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
		return hasTopLevel;
	}

	/**
	 * Gets the data variable preparation options of the data specification.
	 */
	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return this.state.getDataVariablePreparationOptions();
	}

	/**
	 * Sets the data variable preparation options of the data specification.
	 */
	public void setDataVariablePreparationOptions(DataVariablePreparationOptions options) {
		this.state.setDataVariablePreparationOptions(options);
	}

	/**
	 * Find out if new data is available.
	 *
	 * This raises a DataSpecificationMissingInputsException when the modified data set does not contain inputs,
	 * a DataSpecificationMissingAuxiliaryException when the modified data set does not contain auxiliary variables
	 * and a DataSpecificationMissingAdjustmentsException when the modified data set does not contain adjustments.
	 *
	 * These variable  names are available from {@link #getMissingInputVariables()},
	 * {@link #getMissingAdjustmentVariables()} and {@link #getMissingAuxiliaryVariables()}.
	 */
	@Override
	public boolean isNewDataAvailable() throws DataSpecificationException {
		// Compares the source data set's current modification date with the recorded one. When
		// they differ the result is true, and the new metadata is checked for required variables
		// (time ID, BY, dependents) and for assigned input, auxiliary and adjustment variables;
		// missing ones are reported by exception in that order of priority.
		boolean isNewDataAvailable = false;
		// The check reads the source names; pointToCachedDataSet runs again before any exception
		// below is thrown.
		pointToOriginalDataSet();
		String libname = getLibraryName();
		String dataSetName = getDataSetName();

		double original_dataset_modate = -1;
		// Use the modification date recorded at build time
		double lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = -1;

		ArrayList<String> requiredVariables = new ArrayList<String>();
		ArrayList<String> missingVariables = new ArrayList<String>();
		TableMetaData tableMetaData;
		try {
			if (getRecordedSourceModificationDate() > 0) {
				lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getRecordedSourceModificationDate();
			} else {
				lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec();
			}
			tableMetaData = getForecastingSession().getTableMetaData(libname, dataSetName);
			if (tableMetaData != null) {
				original_dataset_modate = tableMetaData.getModate();
				// A modification date of -1 or NaN counts as unknown, and the result stays false.
				if (original_dataset_modate == -1 || Double.isNaN(original_dataset_modate)) {
					// modification date of the data set is not available
				} else {
					// if we have a change of the data set we need a check
					if (original_dataset_modate != lastModificationDateOfOriginalDataSetAsRecordedInDataSpec) {
						// Dates are compared exactly, so any difference counts as new data.
						isNewDataAvailable = true;
						VariableMetaData[] variableMetaDatas = getForecastingSession().getVariablesMetaData(libname, dataSetName);
						String timeIDName = getTimeID().getSystemName();
						requiredVariables.add(timeIDName);
						ByVariable[] byVariables = getByVariables();
						if (byVariables != null) {
							for (int i = 0; i < byVariables.length; i++) {
								requiredVariables.add(byVariables[i].getSystemName());
							}
						}
						DependentVariable[] dependentVariables = getDependentVariables();
						for (int i = 0; i < dependentVariables.length; i++) {
							requiredVariables.add(dependentVariables[i].getSystemName());
						}

						// Required variables missing from the new data are reported with code 134
						// as a plain DataSpecificationException, ahead of the optional lists.
						missingVariables = metadataIsMissingVariables(variableMetaDatas, requiredVariables);

						InputVariable[] inputVariables = getInputVariables();
						ArrayList<String> usedInputVariableNames = new ArrayList<String>();
						for (int i = 0; i < inputVariables.length; i++) {
							usedInputVariableNames.add(inputVariables[i].getSystemName());
						}
						// The three optional lists are stored in fields, so the getMissing methods
						// can report them and build removes them through the deAssignMissing
						// methods.
						missingInputVariableNames = metadataIsMissingVariables(variableMetaDatas, usedInputVariableNames);
						AuxiliaryVariable[] auxiliaryVariables = getAuxiliaryVariables();
						ArrayList<String> usedAuxiliaryVariableNames = new ArrayList<String>();
						for (int i = 0; i < auxiliaryVariables.length; i++) {
							usedAuxiliaryVariableNames.add(auxiliaryVariables[i].getSystemName());
						}
						missingAuxiliaryVariableNames = metadataIsMissingVariables(variableMetaDatas, usedAuxiliaryVariableNames);
						AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
						ArrayList<String> usedAdjustmentVariableNames = new ArrayList<String>();
						for (int i = 0; i < adjustmentVariables.length; i++) {
							usedAdjustmentVariableNames.add(adjustmentVariables[i].getSystemName());
						}
						missingAdjustmentVariableNames = metadataIsMissingVariables(variableMetaDatas,
								usedAdjustmentVariableNames);
					}
				}
			}
		} catch (ForecastingSessionException ex) {
			// A session error is only logged; the method then returns false unless lists kept from
			// an earlier call are still filled.
			logger.warn(ex.getMessage());
		}
		pointToCachedDataSet();
		// Names are joined with a trailing space, for example "X Y "; only the first non-empty
		// list is reported, even when several are filled.
		if (missingVariables.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> iterator = missingVariables.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				sb.append(name).append(" ");
			}

			throw new DataSpecificationException("Modified data set does not contain variable(s): " + sb.toString(),
					134, new String[] { sb.toString() });
		} else if (missingInputVariableNames.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> iterator = missingInputVariableNames.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				sb.append(name).append(" ");
			}
			throw new DataSpecificationMissingInputsException("Modified data set does not contain variable(s): " + sb.toString(),
					134, new String[] { sb.toString() });

		} else if (missingAuxiliaryVariableNames.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> iterator = missingAuxiliaryVariableNames.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				sb.append(name).append(" ");
			}
			throw new DataSpecificationMissingAuxiliaryException("Modified data set does not contain variable(s): "
					+ sb.toString(), 134, new String[] { sb.toString() });

		} else if (missingAdjustmentVariableNames.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> iterator = missingAdjustmentVariableNames.iterator(); iterator.hasNext();) {
				String name = iterator.next();
				sb.append(name).append(" ");
			}
			throw new DataSpecificationMissingAdjustmentsException("Modified data set does not contain variable(s): "
					+ sb.toString(), 134, new String[] { sb.toString() });

		}
		return isNewDataAvailable;
	}

	@Override
	public String[] getMissingInputVariables() {
		// Each getter returns a new array built from the current list.
		return this.missingInputVariableNames.toArray(new String[0]);
	}

	@Override
	public String[] getMissingAuxiliaryVariables() {
		return this.missingAuxiliaryVariableNames.toArray(new String[0]);
	}

	@Override
	public String[] getMissingAdjustmentVariables() {
		return this.missingAdjustmentVariableNames.toArray(new String[0]);
	}

	/**
	 * Deassigns missing input variables.
	 *
	 * @return array with missing input variables deassigned.
	 * @throws DataSpecificationException
	 * @see #getMissingInputVariables()
	 */
	@Override
	public String[] deAssignMissingInputVariables() throws DataSpecificationException {

		// Each name is removed with deAssignVariable, which leaves this list untouched, so the
		// iteration is not disturbed. The names are returned and the list is replaced by an empty
		// one.
		if (this.missingInputVariableNames.size() > 0) {
			for (Iterator<String> iterator = this.missingInputVariableNames.iterator(); iterator.hasNext();) {
				String missingInputVariableName = iterator.next();
				deAssignVariable(missingInputVariableName);
			}
		}
		String[] missingInputs = getMissingInputVariables();
		this.missingInputVariableNames = new ArrayList<String>();
		return missingInputs;
	}

	/**
	 * Deassigns missing auxiliary variables.
	 *
	 * @return array with missing auxiliary variables deassigned.
	 * @throws DataSpecificationException
	 * @see #getMissingAuxiliaryVariables()
	 */
	public String[] deAssignMissingAuxiliaryVariables() throws DataSpecificationException {
		// Same as deAssignMissingInputVariables, for auxiliary variables.
		if (this.missingAuxiliaryVariableNames.size() > 0) {
			for (Iterator<String> iterator = this.missingAuxiliaryVariableNames.iterator(); iterator.hasNext();) {
				String missingAuxiliaryVariableName = iterator.next();
				deAssignVariable(missingAuxiliaryVariableName);
			}
		}
		String[] missingAuxiliary = getMissingAuxiliaryVariables();
		this.missingAuxiliaryVariableNames = new ArrayList<String>();
		return missingAuxiliary;
	}

	/**
	 * Deassigns missing adjustment variables.
	 *
	 * @return array with missing adjustment variables deassigned.
	 * @throws DataSpecificationException
	 * @see #getMissingAdjustmentVariables()
	 */
	public String[] deAssignMissingAdjustmentVariables() throws DataSpecificationException {
		// Same as deAssignMissingInputVariables, for adjustment variables.
		if (this.missingAdjustmentVariableNames.size() > 0) {
			for (Iterator<String> iterator = this.missingAdjustmentVariableNames.iterator(); iterator.hasNext();) {
				String missingAdjustmentVariableName = iterator.next();
				deAssignVariable(missingAdjustmentVariableName);
			}
		}
		String[] missingAdjustments = getMissingAdjustmentVariables();
		this.missingAdjustmentVariableNames = new ArrayList<String>();
		return missingAdjustments;
	}

	private ArrayList<String> metadataIsMissingVariables(VariableMetaData[] variableMetaDatas,
			ArrayList<String> requiredVariableNames) {
		ArrayList<String> missingVars = new ArrayList<String>();
		ArrayList<String> requiredVars = requiredVariableNames;
		// Keeps, in their given order, the required names that no metadata name matches after
		// trimming both and ignoring case.
		for (Iterator<String> iterator = requiredVars.iterator(); iterator.hasNext();) {
			String required = iterator.next();
			boolean found = false;
			for (int j = 0; j < variableMetaDatas.length; j++) {
				if (variableMetaDatas[j].getName().trim().equalsIgnoreCase(required.trim())) {
					found = true;
					break;
				}
			}
			if (!found)
				missingVars.add(required);
		}
		return missingVars;
	}

	/**
	 * Returns the last modification date of the cached data specification data set.
	 */
	@Override
	public double getLastModificationDate() throws DataSpecificationException {
		ForecastingSession fs = getForecastingSession();
		// Reads the cached sorted copy by the same names as LIBNAME and MEMNAME.
		String libname = "_DATASP";
		String dataSetName = "DATA_SORTED";
		TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname, dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification",
					13, null, e);
		}
		double modate = tableMetaData.getModate();
		return modate;
	}

	@Override
	public double getLastModificationDateOfOriginalDataSet() throws DataSpecificationException {
		ForecastingSession fs = getForecastingSession();

		// Uses the names the state currently holds, which after pointToCachedDataSet are those of
		// the cached copy.
		String libname = getLibraryName();
		String dataSetName = getDataSetName();
		TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname, dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification",
					13, null, e);
		}
		double modate = tableMetaData.getModate();
		return modate;
	}

	public double getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec() throws DataSpecificationException {
		// Returns the same value as getRecordedSourceModificationDate.
		return getRecordedSourceModificationDate();
	}

	/**
	 * Returns the dependent end date.
	 */
	public double getEndDateDependent() {
		return this.state.getEndDateDependent();
	}

	/**
	 * Returns a current hierarchy, if it has been accessed. Otherwise null.
	 *
	 * @return the current hierarchy, if any
	 */
	public ForecastingHierarchy getCurrentHierarchy() {
		return this.forecastingHierarchy;
	}

	/**
	 * Converts a given SAS date to a SAS date interval relative to the number of intervals given from the start
	 *
	 * @param intervalName String
	 * @param start double, the starting date
	 * @param increment int
	 *
	 * @return the offset date
	 */
	@Override
	public double intnx(String intervalName, double start, int increment, Alignment alignment)
	throws ForecastingException {
		// Resolves the interval with the time ID's detection data when a time ID exists; simple
		// intervals are shifted locally, all others by the remote time service.
		TimeID timeid = getTimeID();

		TimeIdIntervalData tidinfo = timeid == null ? null : timeid.getTidInfo();
		try {
			TimeInterval interval = TimeIntervalFactory.createInstance(intervalName, tidinfo);
			if (interval.isSimple()) {
				return TimeIntervalUtility.intnxSimple(interval, start, increment, alignment);
			}
			Double result = this.services.time.intnx(this.forecastingSession.getSessionKey(), interval.getName(), start,
					increment, alignment);
			// no calculated value means the interval calculation failed
			if (Double.isNaN(result) && interval.isCustom()) {
				// A NaN result for a custom interval becomes
				// CALCULATION_FAILED_WITH_CUSTOM_INTERVAL_P; for other intervals NaN is returned
				// as is.
				throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_CUSTOM_INTERVAL_P,
						new String[] { intervalName });
			}
			return result;
		} catch (CheckedExceptionWrapper e) {
			throw new DataSpecificationException(new TimeIntervalException(e));
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	/**
	 * The alignment is read as one of the Alignment values (its name or first letter).
	 */
	@Override
	@Deprecated
	public double intnx(String intervalName, double start, int increment, String alignment)
	throws ForecastingException {
		// Deprecated form: the alignment string is converted with
		// Alignment.getAlignmentFromString.
		return intnx(intervalName, start, increment, Alignment.getAlignmentFromString(alignment));
	}

	/**
	 * Converts a given SAS date to a SAS date interval relative to the number of intervals given from the start
	 *
	 * @param interval TimeInterval object
	 * @param start double, the starting date
	 * @param increment int
	 *
	 * @return the offset date
	 */
	@Override
	public double intnx(TimeInterval interval, double start, int increment, Alignment alignment)
	throws ForecastingException {
		try {
			// The interval object is used as given; unlike the name-based form, a NaN result is
			// returned without any custom-interval check.
			if (interval.isSimple()) {
				return TimeIntervalUtility.intnxSimple(interval, start, increment, alignment);
			}
			return this.services.time.intnx(this.forecastingSession.getSessionKey(), interval.getName(), start, increment,
					alignment);
		} catch (CheckedExceptionWrapper e) {
			throw new DataSpecificationException(new TimeIntervalException(e));
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	@Override
	@Deprecated
	public double intnx(TimeInterval interval, double start, int increment, String alignment)
	throws ForecastingException {
		return intnx(interval, start, increment, Alignment.getAlignmentFromString(alignment));
	}

	/**
	 * Converts a given calendar date to a SAS date interval relative to the number of intervals given from the start
	 *
	 * @param intervalName String
	 * @param start Date, the starting date
	 * @param increment int
	 *
	 * @return the offset date
	 */
	@Override
	public double intnx(String intervalName, Date start, int increment, Alignment alignment)
	throws ForecastingException {
		TimeID timeid = getTimeID();
		// The Date is converted according to the time ID: DATETIME to SAS datetime seconds, DATE
		// to SAS date days; with no time ID or an UNKNOWN kind the call fails.
		DateTime dateTime = (timeid != null) ? timeid.getDateTime() : DateTime.UNKNOWN;
		double strt;
		switch (dateTime) {
		case DATETIME:
			strt = SASDate.toSASDateTime(start);
			break;
		case DATE:
			strt = SASDate.toSASDate(start);
			break;
		default:
			throw new DataSpecificationException(new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN));
		}
		return intnx(intervalName, strt, increment, alignment);
	}

	@Override
	@Deprecated
	public double intnx(String intervalName, Date start, int increment, String alignment)
	throws ForecastingException {
		return intnx(intervalName, start, increment, Alignment.getAlignmentFromString(alignment));
	}

	/**
	 * Returns the number of interval increments between the start and the end date
	 *
	 * @param intervalName String
	 * @param start double
	 * @param end double
	 *
	 * @return double
	 * @throws TimeIntervalException
	 */
	@Override
	public double intck(String intervalName, double start, double end)
	throws DataSpecificationException {
		// Builds the interval with the time ID's detection data and delegates to the TimeInterval
		// form.
		TimeID tid = getTimeID();
		TimeIdIntervalData tidinfo = tid == null ? null : tid.getTidInfo();
		try {
			return intck(TimeIntervalFactory.createInstance(intervalName, tidinfo), start, end);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	/**
	 * Returns the number of interval increments between the start and the end date
	 *
	 * @param interval TimeInterval object
	 * @param start double
	 * @param end double
	 *
	 * @return double
	 * @throws DataSpecificationException
	 */
	@Override
	public double intck(TimeInterval interval, double start, double end)
	throws DataSpecificationException {
		try {
			// Simple intervals are counted locally with intckSimple; others go to the remote time
			// service.
			if (interval.isSimple()) {
				return TimeIntervalUtility.intckSimple(interval, start, end);
			}
			return this.services.time.intck(this.forecastingSession.getSessionKey(), interval.getName(), start, end);
		} catch (CheckedExceptionWrapper e) {
			throw new DataSpecificationException(new TimeIntervalException(e));
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	/**
	 * Returns the number of interval increments between the start and the end date
	 *
	 * @param intervalName String
	 * @param startDate java.util.Date
	 * @param endDate java.util.Date
	 *
	 * @return double
	 * @throws TimeIntervalException
	 */
	@Override
	public double intck(String intervalName, Date startDate, Date endDate)
	throws DataSpecificationException {
		// Both dates are converted the same way as in the Date form of intnx, and an UNKNOWN kind
		// fails.
		TimeID timeid = getTimeID();
		DateTime dateTime = (timeid != null) ? timeid.getDateTime() : DateTime.UNKNOWN;
		double start, end;
		switch (dateTime) {
		case DATETIME:
			start = SASDate.toSASDateTime(startDate);
			end = SASDate.toSASDateTime(endDate);
			break;
		case DATE:
			start = SASDate.toSASDate(startDate);
			end = SASDate.toSASDate(endDate);
			break;
		default:
			throw new DataSpecificationException(new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN));
		}
		return intck(intervalName, start, end);
	}

	/**
	 * Returns the SAS date values of the interval periods from the start date to the end date. The interval name is built
	 * from the base interval, multiplier, shift and weekend days.
	 */
	public Double[] getTimeIntervalPeriodValues(String baseInterval, int multiplier, int shift, Date startDate,
			Date endDate, String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
	throws DataSpecificationException {
		String intervalName;
		try {
			// An UNKNOWN kind is resolved from the time ID before the interval name is built from
			// base interval, weekend days, multiplier, shift, kind and alignment.
			if (dateTime == DateTime.UNKNOWN)
				dateTime = getDateTime(null);

			intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, dateTime,
					alignment);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		return getTimeIntervalPeriodValues(intervalName, startDate, endDate, alignment, inclusive, dateTime);
	}

	public Double[] getTimeIntervalPeriodValues(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, DateTime dateTime)
	throws DataSpecificationException {
		if (dateTime == DateTime.UNKNOWN) {
			try {
				dateTime = getDateTime(null);
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}
		}
		double start, end;
		// Dates become SAS datetime values for DATETIME and SAS date values otherwise, then are
		// written into the macro call as decimal strings.
		if (dateTime == DateTime.DATETIME) {
			start = SASDate.toSASDateTime(startDate);
			end = SASDate.toSASDateTime(endDate);
		} else {
			start = SASDate.toSASDate(startDate, true);
			end = SASDate.toSASDate(endDate, true);
		}

		String startStr = String.valueOf(start);
		String endStr = String.valueOf(end);
		String incl = inclusive ? "Y" : "N";

		String alignStr = alignment == null ? "B" : alignment.toString();
		// Example: interval "month", start 100.0, end 130.0, no alignment and inclusive true give
		// %HPF_getperiods("month", 100.0, 130.0, "B", Y); a null alignment becomes B.
		String macroCall = MessageFormat.format("%HPF_getperiods(\"{0}\", {1}, {2}, \"{3}\", {4})", intervalName, startStr,
				endStr, alignStr, incl);

		try {
			// Remote failures become message 211 with the cause attached.
			return getTimeIntervalPeriods(macroCall);
		} catch (CheckedExceptionWrapper e) {
			throw new DataSpecificationException("Unable to obtain date values", 211,
					null, e);
		}
	}

	/**
	 * Returns the interval periods from the start date to the end date.
	 *
	 * @param intervalName String
	 * @param startDate Date
	 * @param endDate Date
	 * @param alignment
	 * @param inclusive
	 * @param isDateTime if null, the date/time kind of the time ID is used
	 *
	 * @return the period dates
	 */
	@Override
	public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, Boolean isDateTime)
	throws DataSpecificationException {

		DateTime dateTime;
		try {
			dateTime = getDateTime(isDateTime);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		return getTimeIntervalPeriods(intervalName, startDate, endDate, alignment, inclusive, dateTime);
	}

	private DateTime getDateTime(Boolean isDateTime)
	throws TimeIntervalException {
		// A null flag takes the kind from the time ID and throws when none is assigned or it is
		// UNKNOWN; TRUE maps to DATETIME and FALSE to DATE.
		if (isDateTime == null) {
			DateTime dateTime = DateTime.UNKNOWN;
			TimeID tid = getTimeID();
			if (tid != null)
				dateTime = tid.getDateTime();
			if (dateTime == DateTime.UNKNOWN)
				throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
			return dateTime;
		} else {
			if (isDateTime)
				return DateTime.DATETIME;
			else
				return DateTime.DATE;
		}
	}

	public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, Alignment alignment,
			boolean inclusive, DateTime dateTime)
	throws DataSpecificationException {

		// Null entries from the macro result are skipped, so the array can be shorter than the
		// value list; each value is converted back by the resolved kind.
		Double[] dbls = getTimeIntervalPeriodValues(intervalName, startDate, endDate, alignment, inclusive, dateTime);
		ArrayList<Date> dates = new ArrayList<Date>();

		if (dateTime == DateTime.UNKNOWN) {
			try {
				dateTime = getDateTime(null);
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}
		}
		if (dateTime == DateTime.DATETIME) {
			for (int i = 0; i < dbls.length; i++) {
				if (dbls[i] != null)
					dates.add(SASDate.fromSASDateTime(dbls[i]));
			}
		} else {
			for (int i = 0; i < dbls.length; i++) {
				if (dbls[i] != null)
					dates.add(SASDate.fromSASDate(dbls[i]));
			}
		}
		return dates.toArray(new Date[0]);
	}

	/**
	 * Returns the interval periods from the start date to the end date. The interval name is built from the base
	 * interval, multiplier, shift and weekend days.
	 */
	public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate, Date endDate,
			String weekendDays, Alignment alignment, boolean inclusive, DateTime dateTime)
	throws DataSpecificationException {
		logger
		.debug("Called DataSpecificationRmi.getTimeIntervalPeriods(" + "baseInterval,multiplier," + shift + "," + startDate
				+ "," + endDate + "," + weekendDays + "," + alignment + "," + inclusive + ");");
		// Same name building as the value variant, returning Date objects instead of SAS values.
		String intervalName;
		try {
			if (dateTime == DateTime.UNKNOWN)
				dateTime = getDateTime(null);

			intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, dateTime,
					alignment);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		return getTimeIntervalPeriods(intervalName, startDate, endDate, alignment, inclusive, dateTime);
	}

	/**
	 * Returns the dates / times corresponding to periods after the specified start
	 *
	 * @param baseInterval String, the name of the primary time interval
	 * @param multiplier int, the interval multiple
	 * @param shift int, the shift within the primary time interval
	 * @param startDate Date, the start date
	 * @param periodsAfter int, the number of periods after the start date to return
	 * @param weekendDays String, weekend days
	 * @param dateTime DateTime, the time series is a DATE or DATETIME series
	 * @param alignment Alignment, the alignment of date points within the interval
	 * @param inclusive boolean, when true, dates can match start instead of just follow it
	 *
	 * @return Date[] the dates / times
	 *
	 * @throws TimeIntervalException
	 */
	public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter,
			String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
	throws TimeIntervalException {
		// An UNKNOWN kind comes from the time ID; getDateTime throws before the second check when
		// it cannot resolve one.
		if (dateTime == DateTime.UNKNOWN)
			dateTime = getDateTime(null);
		if (dateTime == DateTime.UNKNOWN) {
			throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
		}
		boolean dt = dateTime == DateTime.DATETIME;
		String intervalName = "";
		try {
			// A failure to build the interval name is rethrown as
			// CALCULATION_FAILED_WITH_INTERVAL_P naming the base interval.
			intervalName = TimeIntervalUtility
			.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, dateTime, alignment);
		} catch (TimeIntervalException te) {
			throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_INTERVAL_P,
					new String[] { baseInterval }, te);
		}

		try {
			// The remote time service computes the dates; dt tells it whether they are datetime
			// values.
			return this.services.time.getPeriodsAfter(this.forecastingSession.getSessionKey(), intervalName, startDate,
					periodsAfter, dt, alignment, inclusive);
		} catch (CheckedExceptionWrapper e) {
			throw new TimeIntervalException(e);
		}
	}

	/**
	 * Returns the dates / times corresponding to periods before the specified end
	 *
	 * @param baseInterval String, the name of the primary time interval
	 * @param multiplier int, the interval multiple
	 * @param shift int, the shift within the primary time interval
	 * @param endDate Date, the end date
	 * @param periodsBefore int, the number of periods before the end date to return
	 * @param weekendDays String, weekend days
	 * @param dateTime DateTime, the time series is a DATE or DATETIME series
	 * @param alignment Alignment, the alignment of date points within the interval
	 * @param inclusive boolean, when true, dates can match end instead of just precede it
	 *
	 * @return Date[] the dates / times
	 *
	 * @throws TimeIntervalException
	 */
	public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, Date endDate, int periodsBefore,
			String weekendDays, DateTime dateTime, Alignment alignment, boolean inclusive)
	throws TimeIntervalException {
		// Mirror of getPeriodsAfter, counting back from the end date.
		if (dateTime == DateTime.UNKNOWN)
			dateTime = getDateTime(null);
		if (dateTime == DateTime.UNKNOWN) {
			throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
		}
		boolean dt = dateTime == DateTime.DATETIME;
		String intervalName = "";
		try {
			intervalName = TimeIntervalUtility
			.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, dateTime, alignment);
		} catch (TimeIntervalException te) {
			throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_INTERVAL_P,
					new String[] { baseInterval }, te);
		}

		try {
			return this.services.time.getPeriodsBefore(this.forecastingSession.getSessionKey(), intervalName, endDate,
					periodsBefore, dt, alignment, inclusive);
		} catch (CheckedExceptionWrapper e) {
			throw new TimeIntervalException(e);
		}
	}

	/** The date/time kind of a boolean period option: null leaves it to the time ID. */
	private static DateTime toDateTime(Boolean isDateTime) {
		// null gives UNKNOWN, which the callee resolves from the time ID; TRUE gives DATETIME and
		// FALSE gives DATE.
		return isDateTime == null ? DateTime.UNKNOWN : (isDateTime ? DateTime.DATETIME : DateTime.DATE);
	}

	@Override
	public Date[] getTimeIntervalPeriods(String timeInterval, Date startDate, Date endDate, Alignment alignment,
			boolean stripWeekendsAndHolidays)
	throws DataSpecificationException {
		// The boolean becomes the inclusive argument, and the date/time kind comes from the time
		// ID.
		return getTimeIntervalPeriods(timeInterval, startDate, endDate, alignment, stripWeekendsAndHolidays, (Boolean) null);
	}

	@Override
	public Date[] getTimeIntervalPeriods(String interval, int nntvl, int o, Date startDate, Date endDate,
			String roundInterval, Alignment alignment, boolean stripWeekendsAndHolidays)
	throws ForecastingException {
		// roundInterval fills the weekend-days slot and the boolean the inclusive one; the kind is
		// resolved from the time ID.
		return getTimeIntervalPeriods(interval, nntvl, o, startDate, endDate, roundInterval, alignment,
				stripWeekendsAndHolidays, DateTime.UNKNOWN);
	}

	@Override
	public Date[] getTimeIntervalPeriods(String interval, int nntvl, int o, Date startDate, Date endDate,
			String roundInterval, Alignment alignment, boolean stripWeekendsAndHolidays, Boolean strict)
	throws ForecastingException {
		// The strict Boolean is read as the date/time kind through toDateTime.
		return getTimeIntervalPeriods(interval, nntvl, o, startDate, endDate, roundInterval, alignment,
				stripWeekendsAndHolidays, toDateTime(strict));
	}

	@Override
	@Deprecated
	public Date[] getTimeIntervalPeriods(String interval, int nntvl, int o, Date startDate, Date endDate,
			String alignfield, String interval2, boolean setmiss)
	throws ForecastingException {
		// Deprecated: interval2 is parsed as the alignment.
		return getTimeIntervalPeriods(interval, nntvl, o, startDate, endDate, alignfield,
				Alignment.getAlignmentFromString(interval2), setmiss);
	}

	@Override
	@Deprecated
	public Date[] getTimeIntervalPeriods(String interval, int nntvl, int o, Date startDate, Date endDate,
			String alignfield, String interval2, boolean setmiss, Boolean strict)
	throws ForecastingException {
		return getTimeIntervalPeriods(interval, nntvl, o, startDate, endDate, alignfield,
				Alignment.getAlignmentFromString(interval2), setmiss, strict);
	}

	@Override
	public Double[] getTimeIntervalPeriodValues(String timeInterval, Date startDate, Date endDate, Alignment alignment,
			boolean stripWeekendsAndHolidays, Boolean strict)
	throws DataSpecificationException {
		// strict again selects the date/time kind, and the other boolean is the inclusive flag.
		return getTimeIntervalPeriodValues(timeInterval, startDate, endDate, alignment, stripWeekendsAndHolidays,
				toDateTime(strict));
	}

	@Override
	public Double[] getTimeIntervalPeriodValues(String timeInterval, int nntvl, int nntvl3, Date date1, Date date2,
			String roundInterval, Alignment alignment, boolean strict)
	throws ForecastingException {
		// Arguments map to base interval, multiplier, shift, dates and weekend days; strict is the
		// inclusive flag, and the kind comes from the time ID.
		return getTimeIntervalPeriodValues(timeInterval, nntvl, nntvl3, date1, date2, roundInterval, DateTime.UNKNOWN,
				alignment, strict);
	}

	@Override
	public Date[] getPeriodsAfter(String interval, int nntvl, int minOffset, Date immd, int nrper, String align,
			Alignment alignment, boolean toglmtc)
	throws ForecastingException {
		// align fills the weekend-days slot and toglmtc the inclusive flag; time-interval errors
		// become DataSpecificationExceptions.
		try {
			return getPeriodsAfter(interval, nntvl, minOffset, immd, nrper, align, DateTime.UNKNOWN, alignment, toglmtc);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	@Override
	@Deprecated
	public Date[] getPeriodsAfter(String interval, int nntvl, int minOffset, Date immd, int nrper, String align,
			String alignment, boolean toglmtc)
	throws ForecastingException {
		return getPeriodsAfter(interval, nntvl, minOffset, immd, nrper, align, Alignment.getAlignmentFromString(alignment),
				toglmtc);
	}

	@Override
	public Double[] getPeriodValuesAfter(String timeInterval, int interval, int minOffset, Date startDate, int nPeriods,
			String m, Alignment alignment, boolean strict)
	throws ForecastingException {
		// The dates are converted to SAS values with toValues, using the time ID kind.
		return toValues(getPeriodsAfter(timeInterval, interval, minOffset, startDate, nPeriods, m, alignment, strict));
	}

	@Override
	public Date[] getPeriodsBefore(String intervl, int minPerWidth, int periodOffset, Date immd, int nrper, String xalign,
			Alignment alignment, boolean setmiss)
	throws ForecastingException {
		try {
			return getPeriodsBefore(intervl, minPerWidth, periodOffset, immd, nrper, xalign, DateTime.UNKNOWN, alignment,
					setmiss);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
	}

	@Override
	@Deprecated
	public Date[] getPeriodsBefore(String intervl, int minPerWidth, int periodOffset, Date immd, int nrper, String xalign,
			String alignment, boolean setmiss)
	throws ForecastingException {
		return getPeriodsBefore(intervl, minPerWidth, periodOffset, immd, nrper, xalign,
				Alignment.getAlignmentFromString(alignment), setmiss);
	}

	@Override
	public Double[] getPeriodValuesBefore(String timeInterval, int interval, int minOffset, Date startDate, int nPeriods,
			String m, Alignment alignment, boolean strict)
	throws ForecastingException {
		// Same conversion for the periods before the given date.
		return toValues(getPeriodsBefore(timeInterval, interval, minOffset, startDate, nPeriods, m, alignment, strict));
	}

	/** The SAS date or datetime values (as the time ID holds them) of the dates. */
	private Double[] toValues(Date[] dates)
	throws DataSpecificationException {
		DateTime dateTime;
		try {
			// Requires a time ID with a known kind; each date becomes a SAS datetime or date
			// value.
			dateTime = getDateTime(null);
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		Double[] values = new Double[dates.length];
		for (int i = 0; i < dates.length; i++) {
			values[i] = dateTime == DateTime.DATETIME ? SASDate.toSASDateTime(dates[i]) : SASDate.toSASDate(dates[i]);
		}
		return values;
	}

	/**
	 * Aligning end date to interval
	 *
	 * @param intervalName optional, TimeID timeInterval name is used if intervalName not provided
	 * @param endDate optional, the TimeID end date is used if NaN
	 * @return the aligned date
	 * @throws ForecastingException
	 */
	@Override
	public double getAlignedEndDate(String intervalName, double endDate)
	throws ForecastingException {
		String iName;
		try {
			// A null interval name falls back to the time ID's interval and a NaN end to its end
			// date; intnx with increment 0 and ENDING moves the date to the end of its own
			// interval.
			iName = intervalName == null ? getTimeID().getTimeIntervalName() : intervalName;
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		double end = Double.isNaN(endDate) ? getTimeID().getEndDate() : endDate;
		return intnx(iName, end, 0, Alignment.ENDING);
	}

	/**
	 * Aligning start date to interval
	 *
	 * @param intervalName optional, TimeID timeInterval name is used if intervalName not provided
	 * @param startDate optional, start date is used from TimeID if NaN
	 * @return the aligned date
	 * @throws ForecastingException
	 */
	@Override
	public double getAlignedStartDate(String intervalName, double startDate)
	throws ForecastingException {
		String iName;
		try {
			iName = intervalName == null ? getTimeID().getTimeIntervalName() : intervalName;
		} catch (TimeIntervalException e) {
			throw new DataSpecificationException(e);
		}
		// Same as getAlignedEndDate, with the start date and BEGINNING alignment.
		double start = Double.isNaN(startDate) ? getTimeID().getStartDate() : startDate;
		return intnx(iName, start, 0, Alignment.BEGINNING);
	}

	/**
	 * Are there variables with user defined formats present in this data
	 * specification
	 */
	public boolean isVarWithUserDefinedFormatsPresent() {

		boolean udfPresent = false;

		DataVariable [] datavars = getDataVariables();

		// Returns true at the first variable whose non-blank format SASFormat.getInstance does not
		// recognize; otherwise false.
		for (int i = 0; i < datavars.length; i++) {
			String format = datavars[i].getVariableMetaData().getFormat();
			if (format.trim().length() > 0) {
				SASFormat fmt = SASFormat.getInstance(format);
				if (fmt == null) {
					return true;
				}
			}
		}

		return udfPresent;
	}

	private Double[] getTimeIntervalPeriods(String sasCode)
	throws CheckedExceptionWrapper {
		// Submits the macro call, then reads the first column of work._periods as doubles.
		this.services.code.submitCode(this.forecastingSession.getSessionKey(), sasCode, false);
		SQLResults<BasicResultsHolder> results = this.services.query.submitQuery(this.forecastingSession.getSessionKey(),
				"select * from work._periods", new DataType[] { DataType.DOUBLE }, null, false);
		return results.data.getColumnArray(Double.class, 0);
	}

	/**
	 * Validates the counts of raw and formatted by groups.
	 * @param code String
	 * @param query String
	 * @param cleanupCode String
	 * @return long[] the four counts; all -1 if the code submission reports a problem
	 */
	private long[] validateRawFmtByGroupCounts(String code, String query, String cleanupCode)
	throws CheckedExceptionWrapper {
		// All four counts start at -1 and stay so when submitCode reports a problem by returning
		// true; then neither the query nor the cleanup runs.
		long[] sizes = new long[4];
		sizes[3] = -1;
		sizes[2] = -1;
		sizes[1] = -1;
		sizes[0] = -1;

		if (this.services.code.submitCode(this.forecastingSession.getSessionKey(), code, true))
			return sizes;

		SQLResults<BasicResultsHolder> results = this.services.query.submitQuery(this.forecastingSession.getSessionKey(), query,
				null, DataType.LONG, false);
		Object[][] data = results.data.value;
		// Only the first row is read, as raw_nby, fmt_nby, raw_num_nby and fmt_num_nby in query
		// order; no rows leaves all four at -1.
		if (data.length > 0) {
			for (int i = 0; i < 4; i++) {
				sizes[i] = (Long) data[0][i];
			}
		}
		// Cleanup runs after the query, so the counts are read before their data sets are deleted.
		this.services.code.submitCode(this.forecastingSession.getSessionKey(), cleanupCode, true);
		return sizes;
	}

	private boolean isVarValuesValid(String dataset, String varName, String[] values)
	throws CheckedExceptionWrapper {
		for (int i = 0; i < values.length; i++) {
			// Each value goes unquoted into an equality query against the raw data set, so it must
			// read back as a stored number; the first value with no matching row gives false, for
			// example a string that rounds the stored value.
			Object value = this.services.query.submitObjectQuery(this.forecastingSession.getSessionKey(), "select "
					+ varName + " from " + dataset + " where " + varName + " = " + values[i], null);
			if (value == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * validateByVariableValues
	 * @param code String
	 * @param nbyExtractionQuery String
	 * @param cleanupCode String
	 * @param numByvars int
	 * @param numericByVars String[]
	 * @param rawNumNbyDatasetName String
	 * @param fmtNumNbyDatasetName String
	 * @return long[] raw and formatted by group counts, raw and formatted numeric by group counts
	 */
	private long[] validateByVariableValues(String code, String nbyExtractionQuery, String cleanupCode, int numByvars,
			String[] numericByVars, String rawNumNbyDatasetName, String fmtNumNbyDatasetName)
	throws CheckedExceptionWrapper {
		long[] sizes = validateRawFmtByGroupCounts(code, nbyExtractionQuery, null);
		// The string checks run only when both count pairs already agree; otherwise the sizes go
		// back unchanged after cleanup and the caller reports the mismatch.
		if (sizes[0] == sizes[1] && sizes[2] == sizes[3]) {
			for (int i = 0; i < numByvars; i++) {
				String varName = numericByVars[i];
				// Reads the BEST32. strings of one numeric BY variable from the formatted data
				// set; an empty result skips the variable.
				String[] vals = this.services.query.submitStringArrayQuery(this.forecastingSession.getSessionKey(), "select "
						+ varName + " from " + fmtNumNbyDatasetName, true, false);
				if (vals.length > 0) {
					// Status 1 (e-notation) counts as continuous at once; status 2 leads to the
					// round-trip check against the raw numeric data set.
					int status = DataSpecificationImpl.validateNumericValuesForRetrievalCheck(vals);
					if (status > 0) {
						boolean isContinuous = false;
						if (status == 1) {
							// cue: non-exact numeric representation
							isContinuous = true;
						} else {
							if (!isVarValuesValid(rawNumNbyDatasetName, varName, vals)) {
								//----- cue: truncated or continuous-valued numeric
								isContinuous = true;
							}
						}
						if (isContinuous) {
							// mark the numeric counts as different
							sizes[2] = 1;
							sizes[3] = 2;
							break;
						}
					}
				}
			}
			this.services.code.submitCode(this.forecastingSession.getSessionKey(), cleanupCode, true);
			return sizes;
		}
		this.services.code.submitCode(this.forecastingSession.getSessionKey(), cleanupCode, true);
		return sizes;
	}

	private RemoteServiceArray services() {
		// Fetches the service array from the session on each call instead of using the services
		// field.
		return ((ForecastingSessionImpl) getForecastingSession()).getMidtierServices();
	}

	/**
	 * Change the library and data set name if a data set is available
	 *
	 * @param libraryName String
	 * @param dataSetName String
	 * @throws DataSpecificationException
	 */
	@Override
	public void changeLibraryAndDataSetNames(String libraryName, String dataSetName)
	throws DataSpecificationException {

		// test if new data set is present
		try {
			// getTableMetaData is called to fail early when the new data set is not available.
			getForecastingSession().getTableMetaData(libraryName, dataSetName);
		} catch (ForecastingSessionException e1) {
			throw new DataSpecificationException(e1);
		}

		// The previous original names are kept so a failed switch can be undone.
		String originalOriginalLibname = this.originalLibName;
		String originalOriginalDataSetName = this.originalDataSetName;

		// point to original data set
		this.originalLibName = libraryName;
		// The new names go into the original-name fields; save then moves them into the state
		// through pointToOriginalDataSet and stores them.
		this.originalDataSetName = dataSetName;

		// Lists computed for the old data set are cleared so they do not carry over.
		this.missingAdjustmentVariableNames = new ArrayList<String>();
		this.missingAuxiliaryVariableNames = new ArrayList<String>();
		this.missingInputVariableNames = new ArrayList<String>();

		this.isSaved = false;
		// save the new library name into the state
		save();
		// test if we changed library and data name
		try {
			// isNewDataAvailable then checks the new data set; missing input, auxiliary or
			// adjustment variables are accepted and only logged, while any other failure restores
			// the previous names, saves again and rethrows.
			isNewDataAvailable();
		} catch (DataSpecificationException e) {
			if (e instanceof DataSpecificationMissingInputsException
					|| e instanceof DataSpecificationMissingAdjustmentsException
					|| e instanceof DataSpecificationMissingAuxiliaryException) {
				// log the exception kind. This is acceptable
				logger
				.info("New data set does not contain one of variables: input, adjustment or auxiliary."
						+ " This is acceptable case");
			} else {
				// reset variables
				this.originalDataSetName = originalOriginalDataSetName;
				this.originalLibName = originalOriginalLibname;
				this.missingAdjustmentVariableNames = new ArrayList<String>();
				this.missingAuxiliaryVariableNames = new ArrayList<String>();
				this.missingInputVariableNames = new ArrayList<String>();
				this.isSaved = false;
				save();
				throw e;
			}
		}
	}

	/**
	 * Gets the name of the shifted interval for the given base interval and start date.
	 *
	 * @param baseIntervalName String
	 * @param sasStDate double
	 *
	 * @throws TimeIntervalException
	 */
	@Override
	public String getShiftedInterval(String baseIntervalName, double sasStDate)
	throws TimeIntervalException {
		try {
			// A time ID is required; without one a NullPointerException is thrown directly.
			TimeID timeID = getTimeID();
			if (timeID == null) {
				throw new NullPointerException();
			}
			TimeIdIntervalData tidinfo = timeID.getTidInfo();
			// The base interval is resolved with the time ID's detection data, and the remote time
			// service returns the shifted interval name for the start date; remote failures become
			// CALCULATION_FAILED_WITH_INTERVAL_P.
			TimeInterval timeInterval = TimeIntervalFactory.createInstance(baseIntervalName, tidinfo);
			return this.services.time.getShiftedInterval(this.forecastingSession.getSessionKey(), timeInterval, sasStDate);
		} catch (CheckedExceptionWrapper e) {
			throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_INTERVAL_P,
					new String[] { baseIntervalName }, e);
		}
	}
}
