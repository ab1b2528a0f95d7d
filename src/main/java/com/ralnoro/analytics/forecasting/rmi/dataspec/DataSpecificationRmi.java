/*
 * Client-side data specification for one source data set. It keeps the variables assigned to roles
 * (time ID, BY, dependent, input, adjustment, external and auxiliary), passes most changes on to a
 * remote delegate, and generates the SAS code the delegate runs: sorting the data, summarizing it
 * with PROC TIMESERIES and checking BY values. A stage value records progress: validate() raises
 * it to 101, build() to 102, and invalidate() drops it from 101 or above to 100 and discards the
 * hierarchy, so most setters that change the definition call invalidate() first. Much of the
 * generated code is also handed to the forecasting session through addCode. After a build, the
 * hierarchy XML is parsed to fill the date ranges of the time ID and dependents and the
 * raw-to-formatted value maps of the BY variables, and it is later turned into a tree of
 * forecastable units. Date arithmetic runs locally for simple intervals and on the server for all
 * others.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.DateFormatType;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableFactory;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ExternalVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.BYVariableListInfo;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.HierarchyInfo;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.HierarchyInfoSAXParser;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.HierarchyTreeSAXParser;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.IDValueInfo;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.ValueInfo;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.VariableInformationInfo;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.VariableMap;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectMissingTasks;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.util.DoubleComparatorWithTolerance;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.util.SASInputStream;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class is Serializable, so its plain fields travel with it. The currentProject and the parsed
 * hierarchy cache are transient and come back null after deserialization, so the project has to be
 * set again and the hierarchy info is read from the server again.
 */
public class DataSpecificationRmi implements DataSpecification, Serializable {

	/**
	 * These name the sorted working copy that the build code writes as _dataSp.DATA_SORTED.
	 * getLastModificationDate reads that table's metadata through these constants, which works
	 * because SAS names ignore case.
	 */
	public static final String LIBNAME = "_DATASP";
	public static final String MEMNAME = "DATA_SORTED";
				
    /**
     * System property that sets how many observations detectTimeInterval reads while detecting the
     * interval. When the property is absent or not an integer, 10000 is used.
     */
    public static final String INTERVAL_SAMPLE = "com.ralnoro.analytics.forecasting.interval_sample";
	
    /**
     *  Control # of observations used to validate numeric by values.
     */
	public static final int NUMBYVAR_VALIDATION_SAMPLESIZE = 50000;
	/**
	 * System property that overrides the sample size in validateByVariableValues. A value that
	 * does not parse as an int falls back to 50000.
	 */
	public static final String NUMBYVAR_VALIDATION_SAMPLESIZE_PROPERTY = "com.ralnoro.analytics.forecasting.by_validation_sample";
    
	/**
	 * Control check performed by "validateByVariableValues" when by 
	 * variable has a format and is continuous valued.
	 */
	public static final boolean DISALLOW_MANY_RAW_TO_ONE_FORMATTED_BYVARVALUE = true;  // Set whether many-to-1 check is performed.

	/**
	 * Shared class logger. Most public methods log their entry at FINER, and getBuildStatement
	 * logs the generated program at FINE.
	 */
	protected static Logger logger = Logger.getLogger(DataSpecificationRmi.class.getName());
	
	private String systemName;
	private String note;
	/**
	 * Progress marker: 0 on a new object, 101 after validate(), 102 after build() and 100 after
	 * invalidate(). The code compares it with < and >=, so the order of these values matters.
	 * Values above 102 are lowered to 102 when auxiliary or input variables are added or removed.
	 */
	private int stage;
	/**
	 * Both dates are plain doubles copied from the delegate or set by build(). isNewDataAvailable
	 * compares the recorded source date with the source table's current modification date.
	 */
	private double buildDate;
	private double recordedSourceModificationDate; // source data set modification date as recorded at build time
	/**
	 * Server path prefix. getBuildStatement appends the XML file names directly to it, so it has
	 * to end with a path separator.
	 */
	private String persistenceLocation;
	private ForecastingHierarchy forecastingHierarchy;
	private DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions;
	private DataVariablePreparationOptions dataVariablePreparationOptions;
	private DataSpecificationRangeOptions dataSpecificationRangeOptions;
	private String libraryName;
	private String dataSetName;
	/**
	 * Session used to record generated SAS code, read table and column metadata and reach the
	 * current project. Neither constructor assigns it; it is set only through
	 * setForecastingSession.
	 */
	private ForecastingSessionRmi forecastingSession;
	/**
	 * On an object made with the no-argument constructor, the session and delegate stay null. Each
	 * setter that calls the server checks the delegate for null first and otherwise only updates
	 * its local field.
	 */
	private RemoteSession remoteSession;
	private RemoteDataSpecificationRmi delegate;
	/**
	 * Result of the last interval detection. detectTimeInterval clears it before running, so a
	 * failed detection leaves null.
	 */
	private TimeIdIntervalData tidInfo;
	/**
	 * Filled by the first successful fetch in getLibrariesDeclarationStatement and never refreshed
	 * afterwards.
	 */
	private String librariesDeclarationStatement;

	/**
	 * Column metadata of the source data set, loaded lazily. addVariableMetaData and
	 * removeVariableMetaData replace the whole array rather than editing it in place.
	 */
	private VariableMetaData[] variableMetaDatas;
	/**
	 * Raw list of assigned variables. Each role getter scans it with instanceof, so the list order
	 * decides which TimeID getTimeID returns and the order in which dependents appear in generated
	 * code.
	 */
	private ArrayList dataVariables;

	/**
	 * NaN until hierarchy info supplies real values. createTimeID copies the time ID range onto a
	 * variable only when the field is not NaN.
	 */
	private double dataStartDateTimeID = Double.NaN;
	private double dataEndDateTimeID = Double.NaN;	
	private double startDateDependent = Double.NaN;
	private double endDateDependent = Double.NaN;
	
	/**
	 * Set true only at the end of a successful save(). setStage, deAssignVariable, clearSavedFlag
	 * and the stage-changing paths reset it, so the next save() pushes everything again.
	 */
	private boolean isSaved = false;

	/**
	 * Transient, so it must be set again after deserialization. It is used for missing-task
	 * bookkeeping, for project stage changes and to run cleanup code.
	 */
	private transient ForecastingProjectRmi currentProject;
	
	// cache mechanism
	private transient HierarchyInfo hierarchyInfoParsedFromXMLINFO = null;
		
	/**
	 * Leaves the delegate, session and all option fields null. dataVariablePreparationOptions must
	 * be set before any create method runs, because each of them copies it.
	 */
	public DataSpecificationRmi() throws DataSpecificationException {
		super();	
	}


	public int getStage() {
		logger.finer("Entering: DataSpecificationRmi.getStage();");
		return stage;
	}

	/**
	 * Does nothing when the stage is unchanged, so repeated calls neither mark the object unsaved
	 * nor call the server. The delegate is updated before the local field, so a RemoteException
	 * leaves the local stage as it was.
	 */
	public void setStage(final int stage)throws DataSpecificationException {
		if(this.stage != stage) {
			isSaved = false;
			if(delegate != null) {
				try {
					delegate.setStage(remoteSession,stage);
				} catch (RemoteException e) {
					throw new DataSpecificationException("Can not set stage on the delegate.",58,null,e);
				}
			}
			this.stage = stage;
		}
	}

	public double getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(double buildDate) {
		this.buildDate = buildDate;
	}


	public double getRecordedSourceModificationDate() {
		return recordedSourceModificationDate;
	}


	public void setRecordedSourceModDate(double recordedSourceModificationDate) {
		this.recordedSourceModificationDate = recordedSourceModificationDate;
	}


	/**
	 * Rebuilds the client object from the server-side implementation. Because of the downcast, any
	 * other RemoteDataSpecificationRmi fails with ClassCastException.
	 */
	public DataSpecificationRmi(final RemoteSession remoteSession,final RemoteDataSpecificationRmi remoteDataSpecificationRmi) throws ForecastingException{
		final RemoteDataSpecificationRmiImpl remoteDataSpecificationRmiImpl = (RemoteDataSpecificationRmiImpl)remoteDataSpecificationRmi;
		
		dataVariables = remoteDataSpecificationRmiImpl.getDataVariables();
		// The delegate is still null here, so these setters only fill local fields and make no
		// server calls. Their invalidate() calls see stage 0 and do nothing.
		setDataSetName(remoteDataSpecificationRmiImpl.getDataSetName());
		saveDataVariablePreparationOptions(remoteDataSpecificationRmiImpl.getDataVariablePreparationOptions());
		setDataSpecificationHierarchyOptions(remoteDataSpecificationRmiImpl.getDataSpecificationHierarchyOptions());
		setLibraryName(remoteDataSpecificationRmiImpl.getLibraryName());
		// The stage is restored only after every setter that calls invalidate(), so those calls
		// cannot push it back to 100.
		setStage(remoteDataSpecificationRmiImpl.getStage());
		setBuildDate(remoteDataSpecificationRmiImpl.getBuildDate());
		setRecordedSourceModDate(remoteDataSpecificationRmiImpl.getRecordedSourceModificationDate()); // source data set mod date as recorded at build time
		if (getRecordedSourceModificationDate() <= 0) { // no modification date recorded: fall back to the one recorded in the data spec
			setRecordedSourceModDate(remoteDataSpecificationRmiImpl.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec());
		}
		try {
			// The persistence location is read through the remote interface with the session. A
			// RemoteException here aborts construction.
			persistenceLocation = remoteDataSpecificationRmiImpl.getPersistenceLocation(remoteSession);
		} catch (RemoteException re) {
			throw new ForecastingException(re);
		}
		setNote(remoteDataSpecificationRmiImpl.getNote());
		// Passing false skips invalidate(), just as save() does when it sends the options again.
		setDataSpecificationRangeOptions(remoteDataSpecificationRmiImpl.getDataSpecificationRangeOptions(),false);
		systemName = remoteDataSpecificationRmiImpl.getSystemName();
		
		// The dependent date range is copied from the server object. The time ID range fields stay
		// NaN until getHierarchyInfoAndValidate runs.
		startDateDependent = remoteDataSpecificationRmiImpl.getStartDateDependent();
		endDateDependent = remoteDataSpecificationRmiImpl.getEndDateDependent();

		
		// The delegate is attached only now, after all the setters above, so from here on setter
		// calls forward their changes to the server.
		this.remoteSession = remoteSession;
		this.delegate = remoteDataSpecificationRmiImpl;
		// The options and every DataVariable in the list get this client object as their owner.
		// Entries that are not DataVariables are skipped.
		dataSpecificationHierarchyOptions.setOwner(this);
		dataSpecificationRangeOptions.setOwner(this);
		if(dataVariables != null) {
			for (int i = 0; i < dataVariables.size(); i++) {
				final Object o = dataVariables.get(i);
				if(o instanceof DataVariable) {
					((DataVariable)o).setOwner(this);
				}
			}
		}
	}

	public ForecastingSession getForecastingSession() {
		logger.finer("Entering: DataSpecificationRmi.getForecastingSession();");
		return forecastingSession;
	}

	public void setForecastingSession(ForecastingSessionRmi forecastingSession) {
		this.forecastingSession = forecastingSession;
	}

	public RemoteDataSpecificationRmi getDelegate() {
		return delegate;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataSpecification#getDataVariableUserNames()
	 */
	public String[] getDataVariableUserNames() {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableUserNames();");
		// A null variable list gives an empty array instead of failing.
		final int variablesLength = dataVariables == null ? 0 : dataVariables.size();
		final String[] variableNames = new String[variablesLength];
		for (int i = 0;i < variablesLength;i++) {
			variableNames[i] = ((DataVariable)dataVariables.get(i)).getUserName();
		}
		return variableNames;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataSpecification#getDataVariableSystemNames()
	 */
	public String[] getDataVariableSystemNames() {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableSystemNames();");
		final int variablesLength = dataVariables == null ? 0 : dataVariables.size();
			final String[] variableNames = new String[variablesLength];
			for (int i = 0;i < variablesLength;i++) {
				variableNames[i] = ((DataVariable)dataVariables.get(i)).getSystemName();
			}
		return variableNames;
	}

	/**
	 * Get data variable from current DataSpecification instance by matching SASName.
	 */
	public DataVariable getDataVariableBySASName(final SASName sasName) {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableBySASName(sasName);");
		DataVariable dataVariable = null;
		// Returns the first variable whose SASName equals the argument, or null when none does.
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dV = (DataVariable)iter.next();
			if(dV.getSASName().equals(sasName)) {
				dataVariable = dV;
				break;
			}
		}
		return dataVariable;
	}

	/**
	 * Get data variable from current DataSpecification instance by matching userName.
	 */
	public DataVariable getDataVariableByUserName(final String name) {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableByUserName(name);");
		DataVariable dataVariable = null;
		if(dataVariables != null) {
			final Iterator iter = dataVariables.iterator();
			while(iter.hasNext()) {
				final DataVariable dV = (DataVariable)iter.next();
				// Only the stored name is trimmed, and the argument is compared as given, ignoring
				// case. A stored " Sales " matches "sales" but not " sales".
				if(dV.getUserName().trim().equalsIgnoreCase(name)){
					dataVariable = dV;
					break;
				}
			}
		}
		return dataVariable;
	}
	
	/**
   	 * Get data variable from current DataSpecification instance by matching systemName.
   	 */
	public DataVariable getDataVariableBySystemName(final String name) {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableBySystemName(name);");
		DataVariable dataVariable = null;
		if(dataVariables != null) {
			final Iterator iter = dataVariables.iterator();
			while(iter.hasNext()) {
				final DataVariable dV = (DataVariable)iter.next();
				// Same matching as the user-name lookup, but on system names. The create methods
				// and deAssignVariable rely on it to find a role already assigned to a column.
				if(dV.getSystemName().trim().equalsIgnoreCase(name)) {
					dataVariable = dV;
					break;
				}
			}
		}
		return dataVariable;
	}



	public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions()  {
		logger.finer("Entering: DataSpecificationRmi.getDataSpecificationHierarchyOptions();");
		return dataSpecificationHierarchyOptions;
	}

	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.setDataSpecificationHierarchyOptions(options);");
		// The public form always invalidates first. save() uses the two-argument form with false,
		// so sending unchanged options again does not reset the stage.
		boolean clearCache = true;
		setDataSpecificationHierarchyOptions(options,clearCache);
	}

	public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options,boolean clearCache) throws DataSpecificationException {
		if(clearCache) {
			invalidate();  //can unset stage to 100
		}
		// The server copy is updated before the local field, so a failed remote call keeps the old
		// options. The invalidation above has already taken effect by then.
		if(delegate != null) {
			try {
				delegate.setDataSpecificationHierarchyOptions(remoteSession,options);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Can not set hierarchy options on the delegate",58,null,e);
			}
		}
		dataSpecificationHierarchyOptions = options;
		dataSpecificationHierarchyOptions.setOwner(this);
	}



	public DataSpecificationRangeOptions getDataSpecificationRangeOptions() {
		logger.finer("Entering: DataSpecificationRmi.getDataSpecificationRangeOptions();");
		return dataSpecificationRangeOptions;
	}

	public void setDataSpecificationRangeOptions(DataSpecificationRangeOptions options)throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.setDataSpecificationRangeOptions(dataSetName);");
		boolean clearCache = true;
		setDataSpecificationRangeOptions(options,clearCache);
	}

	/**
	 * Private, so only this class can skip invalidation. It follows the same server-first order as
	 * the other option setters.
	 */
	private void setDataSpecificationRangeOptions(DataSpecificationRangeOptions options,boolean clearCache)throws DataSpecificationException {
		if(clearCache) {
			invalidate();
		}		
		if(delegate != null) {
			try {
				delegate.setDataSpecificationRangeOptions(remoteSession,options);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Can not set Range Options on the delegate.",58,null,e);
			}
		}
		dataSpecificationRangeOptions = options;
	}
	
	public DataVariablePreparationOptions openDataVariablePreparationOptions() {
		logger.finer("Entering: DataSpecificationRmi.openDataVariablePreparationOptions();");
		return dataVariablePreparationOptions;
	}

	public void saveDataVariablePreparationOptions(final DataVariablePreparationOptions options) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.saveDataVariablePreparationOptions(options);");
		boolean clearCache = true;
		saveDataVariablePreparationOptions(options,clearCache);
	}

	/**
	 * Same server-first order as the other option setters. A RemoteException is wrapped without a
	 * message key.
	 */
	private void saveDataVariablePreparationOptions(final DataVariablePreparationOptions options,boolean clearCache) throws DataSpecificationException{
		if(clearCache) {
			invalidate();
		}
		if(delegate != null) {
			try {
				delegate.setDataVariablePreparationOptions(remoteSession,options);
			} catch (RemoteException e) {
				throw new DataSpecificationException(e);
			}		
		}
		dataVariablePreparationOptions = options;
	}


	/**
	 * Build data specification on server.
	 */
	public void build() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.build();");
		// Runs only below stage 102, so calling build() again after a successful build returns at
		// once. buildHierarchyOfUnits relies on this and calls it every time.
		if (getStage() < 102) {
			// Validation runs only below 101. validate() also pushes the library, data set and
			// variables to the delegate before the rebuild uses them.
			if (stage < 101) {
				validate();
			}
			final String statement = getBuildStatement(); // obtain code to apply modifications
			try {
				getDelegate().rebuildDataSpecification(remoteSession,statement); // rebuild stuff on server
				getForecastingSession().addCode(statement); // store code in session to be replayed later
				double m = getDelegate().getRecordedSourceModificationDate(remoteSession); // obtain updated mod date recorded by sorted copy of data
				setRecordedSourceModDate(m);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Can not rebuild data specification.",59,null,e);
			} catch (ForecastingSessionException e) {
				throw new DataSpecificationException("Can not rebuild data specification.",59,null,e);
			}
	
			getHierarchyInfoAndValidate(false,true); // Fetch IDinfo for max time range
			// Stage 102 is set last, so any failure above leaves the stage lower and the next
			// build() repeats the whole sequence. The hierarchy info has just been cached, so the
			// next buildHierarchyOfUnits skips one fetch.
			setStage(102);
		}
	}
	
	/**
	 * Get sas statements to persist data specification (sort data).
	 * @return
	 */
	public String getBuildStatement() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.getBuildStatement();");
		// Generates one SAS program: file references for the two XML outputs, a sort of the source
		// into the working copy, PROC TIMESERIES over the sorted copy, and a data step that
		// records stage, build time and source modification time. A missing interval, time ID
		// format or dependent raises an exception instead of returning partial code.
		final StringBuffer sb = new StringBuffer();
		// The XML file names are appended directly to the persistence location, which must
		// therefore end with a path separator.
		sb.append("filename xmlinfo '" + getPersistenceLocation() + "xmlinfo.xml'").append(" encoding=\"UTF-8\" NOBOM;\n");
		sb.append("filename xmltree '" + getPersistenceLocation() + "xmltree.xml'").append(" encoding=\"UTF-8\" NOBOM;\n");
		sb.append("\n");
		final String libName = getLibraryName().trim();
		final String dataSetName = getDataSetName().trim();
		final TimeID timeID = getTimeID();
		
		boolean useFormattedSort = false;

        /*
		 * Build by-variables portion of by-statement param, since it is needed in multiple places.
		 * For the formatted sort, temp formatted variables (_fmt_N) are created for sorting.
		 */
		final StringBuffer justBy = new StringBuffer(); // excludes possible NOTSORTED option
		// The BY list is built once because both the sort and the PROC TIMESERIES BY statement
		// reuse it. getByVariables returns the variables already sorted, so the sort keys follow
		// that order.
		final ByVariable[] byVariables = getByVariables();
		if ((byVariables != null) && (byVariables.length > 0)) {
			for (int i = 0; i < byVariables.length; i++) {
				justBy.append(" ").append(byVariables[i].getSystemName().trim());
			}
		}
		
		// non-formatted sort:
		String byStmtOptions = "";
		if (!useFormattedSort) {
	        /*
			* Perform sort outside of proc timeseries.
			*/
	 		sb.append("proc sort data=").append(libName); 		
	 		sb.append(".").append(dataSetName);
	 		// Sorting by the BY variables and then the time ID gives PROC TIMESERIES each series
	 		// in time order within its group. With no BY variables the sort uses the time ID
	 		// alone.
	 		sb.append(" out=_dataSp.DATA_SORTED;\n"); 
     		sb.append("by ");
     		sb.append(justBy); 
     		sb.append(" ").append(timeID.getSystemName().trim());
     		sb.append(";\n");
	 		sb.append("run;\n");			
		}
		else {
            /*
			 * Output data with replacement variables for the formatted by-variables.
			 */
			sb.append("data _dataSp.DATA_SORTED;");
			sb.append("  set ").append(libName).append(".").append(dataSetName).append(";\n");
			
			int nFmtByvars = 0;
			for (int i = 0; i < byVariables.length; i++) {
			   String fmt = byVariables[i].getVariableMetaData().getFormat();
		       if ((fmt != null) && (fmt.length() > 0)) {
					sb.append("  ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim());  // create temp formatted byvar
					sb.append(" = put(").append(byVariables[i].getSystemName()).append(",").append(fmt).append(");\n");
		       }				   
			}
			sb.append("run;\n");

			/*
			 * Perform sort, outside of proc timeseries again. Create _fmt temp byvars for BY statement. 
             * Subsequent proc timeseries call requires NOTSORTED keyword in outside BY statement.
			 */
			sb.append("proc sort data=_dataSp.DATA_SORTED"); 		
	 		sb.append(" out=_dataSp.DATA_SORTED (drop=");
	 		for (int i = 0; i < nFmtByvars; i++) {
	 			sb.append("  ").append("_fmt_").append(Integer.toString(i).trim());
	 		}
	 		sb.append(");\n");
     		sb.append("by ");
     		nFmtByvars = 0; // reset
     		for (int i = 0; i < byVariables.length; i++) {
     			String fmt = byVariables[i].getVariableMetaData().getFormat();
     			if ((fmt != null) && (fmt.length() > 0)) {
     				sb.append(" ").append("_fmt_").append(Integer.toString(nFmtByvars++).trim());
     			}
     			else {
     				sb.append(" ").append(byVariables[i].getSystemName());
     			}
     		}
     		sb.append(" ").append(timeID.getSystemName().trim());
     		sb.append(";\n");
	 		sb.append("run;\n");
	 		byStmtOptions = " NOTSORTED"; // use NOTSORTED in BY statement next, since we have sorted outside
		}
		
		// The OUT, OUTSUM and XML options produce the HIERARCHY table, a summary table and the two
		// XML file references declared at the top of the program.
		sb.append("proc timeseries maxvarlength data=_dataSp.DATA_SORTED out=_dataSp.HIERARCHY \n");
		sb.append("outsum=datasum outxmlinfo=xmlinfo outxmltree=xmltree xml=(timeid variables) ");
		// The seasonality is taken from the time ID and written into the procedure options.
		if (timeID != null) {
			sb.append(" seasonality=").append(timeID.getSeasonality());
		}
		sb.append("; \n");
		// The BY statement is written only when BY variables exist. byStmtOptions is empty for the
		// plain sort.
		if ((byVariables != null) && (byVariables.length > 0)) {
			sb.append("by ").append(justBy);
			sb.append(byStmtOptions).append(";\n");
		}

		if (timeID != null) {
			final String intervalName = timeID.getTimeIntervalName();
			// An empty interval name stops the build with message key 195 and code 305, instead of
			// writing an ID statement without an interval.
			if ("".equals(intervalName)) {
				final DataSpecificationInvalidException dse = new DataSpecificationInvalidException(
						"Time interval is unknown.", 195, null);
				dse.setCode(305);
				throw dse;
			}
			sb.append("id ").append(timeID.getSystemName().trim());
			// The interval name is lowercased. The accumulation option comes from the time ID's
			// own preparation options and is turned into its keyword by
			// DataVariablePreparationOptions.getOptionAsString.
			sb.append(" interval=").append(intervalName.toLowerCase());
			String format = timeID.getFormat();
			// A null or empty time ID format raises code 301, the same code used for a missing
			// time ID.
			if(format != null && (format.length() > 0) ) {
				sb.append(" format=").append(format);
				
				final int accumulationOptionInt = timeID.getDataVariablePreparationOptions().getAccumulationOption();
				String accumulationOptionString;
				try {
						accumulationOptionString = DataVariablePreparationOptions.getOptionAsString(accumulationOptionInt);
				} catch (DataSpecificationException e1) {
						final DataSpecificationInvalidException dse = new DataSpecificationInvalidException(
							"Accumulation option is unknown.", 60, null, e1);
						dse.setCode(313);
						throw dse;
				}				
				sb.append(" acc=").append(accumulationOptionString);
			}
			else {
				final DataSpecificationInvalidException dse = new DataSpecificationInvalidException(
					"TimeID variable format is missing.", 131, null);
				dse.setCode(301);
				throw dse;
			}
			sb.append(" NOTSORTED");
			sb.append(";\n");

			final DependentVariable[] dependentVariables = getDependentVariables();
			if((dependentVariables != null) && (dependentVariables.length > 0) ) {
				sb.append("var");

				for (int i = 0;i < dependentVariables.length;i++) {
					// A line break goes before every 50th name after the first, so a long VAR list
					// is spread over several source lines. With 120 dependents, breaks fall before
					// the 51st and the 101st names.
					if(i>0 && i%50 == 0){
						sb.append("\n");
					}
					sb.append(" ").append(dependentVariables[i].getSystemName().trim());

				}
				sb.append(";\n");
			}
			else {
				// Without dependents no VAR statement can be built, so the build fails with
				// message key 132.
				throw new DataSpecificationException(
					"Dependent variable is missing.",132,null);	
			}
			sb.append("run;\n");
			
			// Update STAGE data with the built stage, the build date and the modification date of the source data set
			sb.append(SasComment.getMinor("Updating STAGE data set with: stage, data specification build date and source modification date."));

			// Rewrites _dataSp.stage with stage 102, the current datetime and the source data
			// set's modification time, read with attrn MODTE. build() then asks the delegate for
			// the recorded source date and stores it locally.
			sb.append("data _dataSp.stage;\n");
			sb.append(" format stage BEST. buildDate sourceModDate DATETIME19.;\n");
			sb.append(" label stage='Stage' buildDate='Data Specification Build Date' sourceModDate='Source Data Set Modification Date';\n");
			sb.append(" stage=" + Integer.toString(102) + ";\n");
			sb.append(" buildDate=datetime();\n");
			sb.append(" _dsid = open('").append(this.libraryName).append(".").append(this.dataSetName).append("','I');\n");
			sb.append(" sourceModDate=attrn(_dsid,'MODTE');\n");
			sb.append(" _dsid = close(_dsid);\n");
			sb.append(" drop _dsid;\n");
			sb.append("run;\n");			
		
		} else {
			final DataSpecificationInvalidException dse = new DataSpecificationInvalidException(
				"TimeID variable is missing.", 131, null);
			dse.setCode(301);
			throw dse;		
		}
		logger.fine(sb.toString());
	    return sb.toString();
   }
	
	/**
	 * Always requests the directory-structure variant; see getHierarchy(boolean).
	 */
	public ForecastingHierarchy getHierarchy() throws ForecastingHierarchyException{
		logger.finer("Entering: DataSpecificationRmi.getHierarchy();");
		final boolean createDirectoryStructure = true;
		return getHierarchy(createDirectoryStructure);
	}

	/**
	 * Builds the tree of forecastable units from two XML documents fetched through the delegate.
	 * The hierarchy info comes from the cache left by build() when present. The tree parser
	 * combines the hierarchy tree with that info to create units owned by this specification.
	 */
	public ForecastableUnit buildHierarchyOfUnits() throws ForecastingHierarchyException{
		ForecastableUnitRmi rootUnit = null;
		
		HierarchyInfo hierarchyInfo = null;
		try {						
			build(); // invoke build before hierarchy calls; if specification has already been build, this method returns immediately
						
			RemoteInputStream rin = null;
			
			// obtain id info from cache or from stored XML fetch
			if(hierarchyInfoParsedFromXMLINFO != null) {
				hierarchyInfo = hierarchyInfoParsedFromXMLINFO;  // if data spec already knows hier info, use it
			} else {				
				rin = getDelegate().openHierarchyXML(remoteSession,"hierinfo.xml"); // otherwise, fetch 
 				HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(new SASInputStream(rin));
				hierarchyInfo = infoParser.getHierarchyInfo();
			}

			// Load hierarchy tree to allow construction of the tree of forecastable units
			rin = getDelegate().openHierarchyXML(remoteSession,"hiertree.xml");
			final HierarchyTreeSAXParser hierarchyTreeSAXParser = new HierarchyTreeSAXParser(this,hierarchyInfo,new SASInputStream(rin));
			
			rootUnit = (ForecastableUnitRmi)hierarchyTreeSAXParser.getRootUnit();
			
			// if it was cached, reset the cached hierarchy information
			if(hierarchyInfoParsedFromXMLINFO != null) {
				hierarchyInfoParsedFromXMLINFO = null;
			} 
		}
		catch (Exception e) {
			final ForecastingHierarchyException fhe = new ForecastingHierarchyException("A hierarchy could not be constructed because there are missing values in the BY variables. " +  
				"The project will not be created.",199,null);
			if(e instanceof DataSpecificationInvalidException){
				fhe.setCode(((DataSpecificationInvalidException)e).getCode());
			}
			throw fhe;
		}
	
		return rootUnit;
	}
	
	/**
	 * Bring hierarchy info over and extract time id range information from it.
	 * @param isCalledAtOpenTime True if the DS already was built and is being re-opened
	 * @param cacheHierInfo True if hierarchy info object, HierInfo, is to be stored for later use in this session
	 * @throws DataSpecificationException
	 */
	public void getHierarchyInfoAndValidate(final boolean isCalledAtOpenTime, final boolean cacheHierInfo) throws DataSpecificationException{

		HierarchyInfo hierarchyInfo = null;
		try {						
			RemoteInputStream rin = null;
			
 			// Any failure while opening or parsing the XML is rethrown as a
 			// DataSpecificationException, unwrapped when it already is one.
 			rin = getDelegate().openHierarchyXML(remoteSession,"hierinfo.xml");
			final HierarchyInfoSAXParser infoParser = new HierarchyInfoSAXParser(new SASInputStream(rin));
			hierarchyInfo = infoParser.getHierarchyInfo();
		} catch (Exception e) {
			if(e instanceof DataSpecificationException){
				throw (DataSpecificationException)e;
			}else{
				throw new DataSpecificationException(e);
			}
		}
		
		// When the parser returns null, the method ends quietly and leaves the dates, BY value
		// maps and cache unchanged.
		if (hierarchyInfo == null) {						
			return;
		}
		
		// get time ID range, either from hierarchy info or via Proc Means
		TimeIDRmi timeID = (TimeIDRmi)getTimeID();
		IDValueInfo idInfo = hierarchyInfo.getIdValueInfo();
			
		// Integer.MIN_VALUE in either bound counts as a missing bound, so the range is recomputed
		// with PROC MEANS over the source data set.
		if( (idInfo == null) 
		|| (idInfo.getMaximumEndSASEpoch() == Integer.MIN_VALUE) 
		|| (idInfo.getMinimumStartSASEpoch() == Integer.MIN_VALUE) ){
			try {
				idInfo = getIDValueInfoWithProcMeans(timeID.getSystemName());
			} catch (ForecastingHierarchyException e) {
				throw new DataSpecificationException(e);
			} 
		}

		// The time ID gets the data minimum and maximum, while dependents get the separate minimum
		// start and maximum end. Both pairs are kept in fields so that variables created later
		// receive them too.
		dataStartDateTimeID = idInfo.getDataMinimumStartSASEpoch();
		dataEndDateTimeID = idInfo.getDataMaximumEndSASEpoch();
		startDateDependent = idInfo.getMinimumStartSASEpoch();
		endDateDependent = idInfo.getMaximumEndSASEpoch();
		
		if(timeID != null){
			timeID.setStartDate(dataStartDateTimeID);
			timeID.setEndDate(dataEndDateTimeID);			
		}
		DependentVariable[] dependentVariables = getDependentVariables();
		for (int i = 0;i < dependentVariables.length;i++) {
			dependentVariables[i].setStartDate(startDateDependent);
			dependentVariables[i].setEndDate(endDateDependent);
		}
		// The new dates exist only locally, so the next save() must run in full.
		clearSavedFlag();
		
		try {
		    // Reopening skips the BY checks that build() already ran and only rebuilds the value
		    // maps.
		    if (!isCalledAtOpenTime) { // check validity only at build time
		    	isByVariableValuesValid(hierarchyInfo);
		    }
		    storeByVariableValues(hierarchyInfo);
		} catch (Exception e) {
			throw new DataSpecificationException(e);
		}
				
		// store off parsed hierarchy info object: allows later fetch of by var hierarchy details without need to re-fetch XML
	    if (cacheHierInfo) {
	    	hierarchyInfoParsedFromXMLINFO = hierarchyInfo;
	    }
	}
	
	/**
	 * Check validity of BY variables.
	 * Assumes by variables exist in the raw data set.
	 * a by variable must satisfy two conditions:
	 * 1. There must be a unique mapping of raw values to formatted values.
	 * 2. Numeric variables must be discrete valued.
	 * @param hierarchyInfo
	 * @throws DataSpecificationException
	 */
	private void isByVariableValuesValid(HierarchyInfo hierarchyInfo) throws DataSpecificationException {
        // rc records which check failed: 1 for a repeated raw value, 2 for a repeated formatted
        // value, 3 for a numeric variable rejected by the numeric checks. invalidByVarName holds
        // the first variable that failed.
        String invalidByVarName = null;
        int rc = 0;
        
        final ByVariable[] byVars = getByVariables();
        // Nothing to check without BY variables.
        if ((byVars == null) || (byVars.length == 0))  return;

        StringBuffer bylist = new StringBuffer(); // the list of by var names to use
		
		int nFmtByvars = 0; // number of by variables with user-specified formats 
		int nNumByvars = 0; // number of numeric by variables
		for (int i = 0; i < byVars.length; i++) {
			boolean isNumeric = false;
			// Type 1 is counted as numeric here and in validateByVariableValues.
			if (byVars[i].getType() == 1) {
				isNumeric = true;
				nNumByvars++;
			}
			bylist.append(" ").append(byVars[i].getSystemName());
			String fmt = byVars[i].getVariableMetaData().getFormat();
			if ((fmt != null) && (fmt.trim().length() > 0)) {
				nFmtByvars++;
			}
		}
		// Only numeric or formatted BY variables can fail the checks below, so a set of
		// unformatted character variables returns early.
		if ((nNumByvars == 0) && (nFmtByvars == 0)) {
			return;
		}
		
		boolean uniqueByDataGenerated = false; // whether the unique by values data set has been generated
		String rawNbyDatasetName = "_fsds_nby_raw";
		
		StringBuffer initCode = new StringBuffer();
		// Prepared here but not run yet. This data step keeps the last row of each distinct
		// combination of BY values from the sorted copy, and it is sent along with the first
		// server check that needs it.
		initCode.append("data ").append(rawNbyDatasetName).append(";\n");		
		initCode.append("  set _dataSp.DATA_SORTED");	
		initCode.append("(keep=").append(bylist).append(");\n");		
		initCode.append("  by").append(bylist).append(";\n");
        initCode.append("  if ");
        for (int i = 0; i < byVars.length; i++) {
        	initCode.append("last.").append(byVars[i].getSystemName().trim());
        	if (i < byVars.length - 1) {
        		initCode.append(" or ");
        	}
        }
		initCode.append(" then output;\n");
		initCode.append("run;\n");
		
		try {
			// First check raw values
			BYVariableListInfo byVarListInfo = hierarchyInfo.getByVariableListInfo();
			VariableInformationInfo[] varinfo = byVarListInfo.getVariableInformations();

			Map varvalueMap = hierarchyInfo.getVariableMap().getVariableMappings();
			Set varvalueMapKeys = varvalueMap.keySet();

			// loop over by vars so we can work on one at a time
			for (int ivarinfo = 0; ivarinfo < varinfo.length; ivarinfo++) {
				// Each pass collects the raw and formatted values of one BY variable from the
				// shared value map.
				String varType = varinfo[ivarinfo].getVariableType();
				boolean isNumeric = varType.equalsIgnoreCase("NUMERIC");

                // create sets and keep track of how many obs in each
				Set distinctRawValues = new HashSet();
				Set distinctFmtValues = new HashSet();
				int nvalues = 0;
				
				String varName = varinfo[ivarinfo].getVariableName();
				int varNameLength = varName.trim().length();

				Iterator iter = varvalueMapKeys.iterator();

                // select key values that are for the current BY var: figure it out from ValueMap's key. eg "DS1/1"
                // keep track of raw values and formatted values in sets to learn about many-to-1 mappings
				while (iter.hasNext()) {
					String key = (String) iter.next();
					// A key belongs to this variable when it starts with the name, ignoring case,
					// followed by a slash. With the name DS1, the keys DS1/1 and ds1/7 match, but
					// DS10/3 does not, because its fourth character is 0.
					if ((key.length() > varNameLength) &&
						(key.substring(0, varNameLength).equalsIgnoreCase(varName)) && 
						(key.substring(varNameLength, varNameLength + 1).equals("/")))
					{
						ValueInfo valinfo = (ValueInfo)varvalueMap.get(key);
						nvalues++;
						// Numeric raw and formatted strings are trimmed before comparison.
						// Character values are kept exactly, padding included.
						if (isNumeric) {
							distinctRawValues.add(valinfo.getRaw().trim());
						    distinctFmtValues.add(valinfo.getFormatted().trim());
						}
						else {
							distinctRawValues.add(valinfo.getRaw());
							distinctFmtValues.add(valinfo.getFormatted());
						}
					}
					
				}

                /*
				 * Check 1: if N unique values differs from the number of values, values are not unique.
				 */
				if (distinctRawValues.size() != nvalues) {
					// Each entry should carry a distinct raw value. A shared raw value makes the
					// set smaller than the entry count.
					rc = 1;  
					invalidByVarName = varName;
					break;
				}
				// For three entries with the formatted values A, A and B, the set has 2 members
				// against 3 entries, which gives rc 2.
				if (distinctFmtValues.size() != nvalues) {
					rc = 2;  
					invalidByVarName = varName;
					break;
				}
				
                /*
				 * Check 2. By variables must be discrete.
				 */
				if (isNumeric) {
					// Numeric raw values go through validateNumericValuesForRetrievalCheck. Status
					// 1 fails at once; status 2 sends the values to the server for a check.
					String[] values = (String[])distinctRawValues.toArray(new String[0]);					
					int status = DataSpecificationRmi.validateNumericValuesForRetrievalCheck(values);
					if (status > 0) {
						if (status == 1) {
							invalidByVarName = varName;  
						    rc = 3;
						    break;
						}	
						else {
							StringBuffer sb = new StringBuffer();
						    
							// The data step that builds the unique combinations is prepended only
							// on the first server check. Later checks reuse the work data set it
							// created, so their code buffer stays empty and nothing is recorded
							// for them.
							if (!uniqueByDataGenerated) { // first time: add the code that generates the unique by values
								sb.append(initCode);
								uniqueByDataGenerated = true;
							}
						    
						    // The server checks this variable's values against that data set. Any
						    // code sent is recorded in the session whether the check fails or
						    // passes.
						    if (!getDelegate().isVarValuesValid(remoteSession,rawNbyDatasetName,varName,values,sb.toString())) {
						    	invalidByVarName = varName;  
							    rc = 3;
							    
							    if (sb.length() > 0) {
									getForecastingSession().addCode(sb.toString());
						    	}
							    break;
						    }
							if (sb.length() > 0) {
								getForecastingSession().addCode(sb.toString());
					    	}
						}
					}						
				}
				
			} // end of byvar loop
			
			// Delete the "_fsds_nby_raw" data set that's no longer needed
			if ((uniqueByDataGenerated) && ((invalidByVarName != null) || (nFmtByvars == 0))) { // we created it, and it's not needed below
				StringBuffer cleanupCode = new StringBuffer();
				cleanupCode.append("proc datasets nolist nowarn library=work;\n");
				cleanupCode.append("  delete ").append(rawNbyDatasetName).append(";\n");
				cleanupCode.append("quit;\n");
				getCurrentProject().executeSASCode(cleanupCode.toString());
				getForecastingSession().addCode(cleanupCode.toString());
			}
		} catch (Exception e) {
			throw new DataSpecificationException(e);
		} 		

		// If we found an invalid by var above, throw the corresponding exception
		
		if (invalidByVarName != null) {
			// rc 1 and rc 3 give the same message key 229, and rc 2 gives 230. The exception
			// carries the variable name as its argument.
			switch (rc) {
			case 1: throw new DataSpecificationInvalidException(
					"BY variable " + invalidByVarName + " is continuous-valued." +
					" Only discrete-valued numeric BY variables are allowed.",
					229,
					new String[] {invalidByVarName}
					);
				
			case 2: throw new DataSpecificationInvalidException(
					"BY variable " + invalidByVarName + "  format is such that multiple raw values get formatted to same string." +
					" Such BY variables are not allowed.",
					230,
					new String[] {invalidByVarName}
					);

			case 3: throw new DataSpecificationInvalidException(
					"BY variable " + invalidByVarName + " is continuous-valued." +
					" Only discrete-valued numeric BY variables are allowed.",
					229,
					new String[] {invalidByVarName}
					);
			default:
				break;
			}
		}
		
		// Formatted pass. Grouping the raw combinations with GROUPFORMAT keeps one row per
		// distinct formatted combination, so the two row counts match only when no format merges
		// distinct raw values.
		if (nFmtByvars > 0) {
			StringBuffer code = new StringBuffer();
			
			if (!uniqueByDataGenerated) {
				code.append(initCode);
				uniqueByDataGenerated = true;
			}
			
			String fmtNbyDataset = "_fsds_nby_fmt";
			String sizeDatasetName = "_fsds_rawfmt_nby"; // stores by var sizes: raw (all); formatted (all);
			
			code.append("data ").append(fmtNbyDataset).append(";\n");			
			code.append("  set ").append(rawNbyDatasetName).append(";\n");			
			code.append("  by").append(bylist).append(" GROUPFORMAT;\n");
			code.append("  if ");
	        for (int i = 0; i < byVars.length; i++) {
	        	code.append("last.").append(byVars[i].getSystemName().trim());
	        	if (i < byVars.length - 1) {
	        		code.append(" or ");
	        	}
	        }
	        code.append(" then output;\n");
			code.append("run;\n");
			
			// Only raw_nby and fmt_nby are filled in this method; the two numeric counts stay 0.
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

			// Now delete these intermediate data sets since we don't need them any more
			StringBuffer cleanupCode = new StringBuffer();
			cleanupCode.append("proc datasets nolist nowarn library=work;\n");
			cleanupCode.append("  delete").append(" ").append(rawNbyDatasetName).append(" ").append(fmtNbyDataset).append(" ").append(sizeDatasetName).append(";\n");
			cleanupCode.append("quit;\n");
			
			long[] sizes = null;
			try {
				// The delegate runs the code, reads the four counts with the query and runs the
				// cleanup. The code is recorded in the session only after the call succeeds.
				sizes = delegate.validateRawFmtByGroupCounts(remoteSession,code.toString(),query,cleanupCode.toString());
				getForecastingSession().addCode(code.toString());
				getForecastingSession().addCode(cleanupCode.toString());
			} catch (Exception e) {
				throw new DataSpecificationInvalidException(
						"Unable to verify validity of BY variables.",
						226,
						null,
						e
						);
			}
			
			// A missing result or a negative first count counts as a failed verification (226),
			// not as valid data.
			if ((sizes == null) || (sizes[0] < 0)) {
				throw new DataSpecificationInvalidException(
						"Unable to verify validity of BY variables.",
						226,
						null
						);				
			}
			else {
				// With 10 raw combinations collapsing into 8 formatted ones, the counts differ and
				// the BY variables are rejected with key 231.
				if (sizes[0] != sizes[1]) {
					throw new DataSpecificationInvalidException(
							"At least one BY variable has a format that maps multiple raw values to same string." +   
							" Such BY variables are not allowed.",
							231,
							null
							);											
				}
			}
		}
	}
	
    /**
     * Check validity of list of values (values of a by variable). Prohibit numeric values in exponential notation.
     * @return 0 if all values are valid; 1 if a value is in exponential notation;
     *         2 if a value is long enough to need a check on the server
    */
	protected static int validateNumericValuesForRetrievalCheck(String[] values) {

		// Returns 1 as soon as any value contains e or E, even when an earlier value gave 2.
		// Otherwise it returns 2 when some value is long: more than 5 characters with a decimal
		// point, or more than 14 without one. For example, 12.34 gives 0, 123.456 gives 2 and
		// 123456789012345 gives 2.
		int status = 0;
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			if ((value.indexOf('E') >= 0) || (value.indexOf('e') >= 0))  {
		     // don't allow exponential notation 
			  status = 1;
			  break;
			}
			int iDot = value.indexOf('.');
			if (((iDot >= 0) && (value.length() > 5)) ||
				((iDot < 0) && (value.length() > 14))) {
				status = 2;
			}
		}
		return status;
	}

	
	/**
	 * Build hierarchy of forecastable units and return it.
	 * @return ForecastingHierarchy
	 * @throws ForecastingHierarchyException
	 */
	public ForecastingHierarchy getHierarchy(boolean createDirectoryStructure) throws ForecastingHierarchyException{
		logger.finer("Entering: DataSpecificationRmi.getHierarchy(createDirectoryStructure);");
		// The hierarchy is created once and kept until invalidate() or resetHierarchy() clears the
		// field. Later calls return the same object without contacting the server.
		if(forecastingHierarchy == null){
			try {
				// Wraps the remote hierarchy, hands it the BY variables in their sorted order and
				// marks this specification as its creator.
				final RemoteForecastingHierarchyRmi remoteForecastingHierarchyRmi = delegate.getHierarchy(remoteSession);
				forecastingHierarchy = new ForecastingHierarchyRmi(remoteSession,remoteForecastingHierarchyRmi);
				((ForecastingHierarchyRmi)forecastingHierarchy).setByVariables(getByVariables());
				forecastingHierarchy.setCreator(this);
			} catch(Exception e){
				logger.log(Level.WARNING, e.getMessage(), e);
				final ForecastingHierarchyException fhe = new ForecastingHierarchyException("A hierarchy could not be constructed because there are missing values in the BY variables. " +  
											                                                      "The project will not be created.",199,null);
				if(e instanceof DataSpecificationInvalidException){
					fhe.setCode(((DataSpecificationInvalidException)e).getCode()); // extract error code from the DS invalid exception
				}
				throw fhe;
			}
			final ForecastingProjectRmi owner = getCurrentProject();

			if (owner != null) {
				owner.resetProcedureSettings(); // Since we're adding a new hierarchy, reset all the default models to default values
 			    if (createDirectoryStructure && owner.getStage() < 1) {
			    }
			}
			
			// The save pushes the specification to the server. The hierarchy field is already set
			// at this point, so a later call returns the hierarchy without saving again.
			try {
				save();
			} catch (DataSpecificationException e) {
				throw new ForecastingHierarchyException(e);
			}
		}
		return forecastingHierarchy;
	}


	/**
	 * Retrieve by variable member values stored in hierarchy info.
	 * @throws ForecastingHierarchyException
	 */
	public void storeByVariableValues(final HierarchyInfo hierarchyInfo) throws ForecastingHierarchyException {
	
		ByVariable[] byvars = getByVariables();
		// Keys are system names exactly as stored, case included. Value-map names that differ in
		// case from a BY variable's system name are ignored below.
		Map nameToByvar = new HashMap();
		for (int i = 0; i < byvars.length; i++) {
			nameToByvar.put(byvars[i].getSystemName(),byvars[i]);
		}
		
        // nameToValueMap maps byvar name (sysname) to a valuemap, and valuemap maps raw byvar value to formatted value
		Map nameToValueMap = new HashMap(); 
		VariableMap varMap = hierarchyInfo.getVariableMap();
		Iterator iter = varMap.getVariableMappings().entrySet().iterator();
		while (iter.hasNext()) {  // process all keys in set, which are structured like SPECIES/13 
			Map.Entry keyval = (Map.Entry)iter.next();
			String key = (String)keyval.getKey();
			
			ValueInfo val = (ValueInfo)keyval.getValue();
			StringBuffer sb = new StringBuffer();
			sb.append("/").append(val.getId());
			
			// The variable name is the key without the trailing slash and id. For the key
			// SPECIES/13 with id 13, lastIndexOf finds /13 and leaves SPECIES.
			String byvarName = key.substring(0,key.lastIndexOf(sb.toString())); // get name
			ByVariable byvar = (ByVariable)nameToByvar.get(byvarName);
			if (byvar == null) { // ignore value!
				continue;
			}
			// Raw strings become a String or a Double according to the variable type, so numeric
			// keys sort by value.
			Object rawValue = KeyUtil.getVariableValueAsStringOrDouble(val.getRaw(),byvar.getType());

			Map valueMap = (Map)nameToValueMap.get(byvarName);
			// Type 0 keys use natural String ordering. Other types use
			// DoubleComparatorWithTolerance, so two raw numbers that the comparator treats as
			// equal share one entry, and the later formatted value replaces the earlier one.
			if(valueMap == null){
				if (byvar.getType() == 0) {
					valueMap = new TreeMap(); 
				} else {					
					valueMap = new TreeMap(new DoubleComparatorWithTolerance());
				}
				nameToValueMap.put(byvarName,valueMap);
			}
			valueMap.put(rawValue,val.getFormatted());
			
		}
		// Every BY variable is updated. One with no entries in the hierarchy info receives null
		// rather than an empty map.
		for (int i = 0; i < byvars.length; i++) {
			((ByVariableRmi)byvars[i]).setUniqueValues((Map)nameToValueMap.get(byvars[i].getSystemName()));			
		}
	}

	/**
	 * Call remote method to get timeIDInfo using proc means.
	 * @param timeIDName
	 * @return IDValueInfo
	 * @throws ForecastingHierarchyException
	 */
	public IDValueInfo getIDValueInfoWithProcMeans(final String timeIDName) throws ForecastingHierarchyException {
		IDValueInfo iDValueInfo = null;
		// Computes MIN, MAX, N and NMISS of the time ID over the whole source data set into
		// work.timeid_detection_failed. The delegate runs the step and turns the output into an
		// IDValueInfo.
		final StringBuffer sb = new StringBuffer();
		sb.append("PROC MEANS DATA=").append(getLibraryName()).append(".").append(getDataSetName()).append(" noprint;\n");
		sb.append(" VAR ").append(timeIDName).append(" ;\n");
		sb.append(" OUTPUT OUT=work.timeid_detection_failed(DROP=_FREQ_ _TYPE_)\n");
		sb.append(" MIN=MIN MAX=MAX N=N NMISS=NMISS;\n");
		sb.append("run;\n");
		try {
			iDValueInfo = getDelegate().getIDValueInfo(remoteSession,sb.toString());
		} catch (RemoteException e) {
			logger.log(Level.WARNING, e.getMessage(), e);
			final ForecastingHierarchyException fhe = new ForecastingHierarchyException("Can not retrieve timeID info from  using proc means.",12,null,e);
			throw fhe;
		}
		return iDValueInfo;
	}

	public void resetHierarchy() {
		// Resets the override processor before dropping the reference, so the next getHierarchy()
		// builds a new hierarchy from the server.
		cleanupHierarchy();
		forecastingHierarchy = null;
	}
		
	public String getPersistenceLocation() {
		logger.finer("Entering: DataSpecificationRmi.getPersistenceLocation();");
		return persistenceLocation;
	}

	/**
	 * Update project stage.
	 * @param newProjectStage
	 * @throws DataSpecificationException
	 */
	public synchronized void updateProjectStage(final int newProjectStage) throws DataSpecificationException {
		// Lowers the project stage only when it is above the requested one and never raises it,
		// and it refreshes the project's preference timestamp. Every exception, including a
		// missing session, is swallowed.
		try {
			final ForecastingProjectRmi forecastingProjectRmi = (ForecastingProjectRmi)getForecastingSession().getCurrentProject();
			if(forecastingProjectRmi != null){
				if(forecastingProjectRmi.getStage() > newProjectStage){ 
					forecastingProjectRmi.setStages(new int[]{newProjectStage});
				}
				forecastingProjectRmi.setLastProjectPreferencesUpdated();
			}
		} catch (Exception e) {
			// Ignore, project might be absent.
		}
	}

	public synchronized void invalidate(boolean updateProjectStage,boolean destructiveDiagnoseFlag) throws DataSpecificationException {
		// Only stage 101 or above is affected: the hierarchy is discarded and the stage drops to
		// 100. At stage 100 or below the method returns without touching the project.
		if (getStage() >= 101) {
			cleanupHierarchy();
			forecastingHierarchy = null;
			setStage(100);

			// With updateProjectStage set, the current project is sent back to stage 0 with the
			// destructive flag passed through. Project errors are ignored.
			if(updateProjectStage){
				try {
					final ForecastingProjectRmi forecastingProjectRmi = (ForecastingProjectRmi)getForecastingSession().getCurrentProject();
					if ((forecastingProjectRmi != null) && (forecastingProjectRmi.getStage() >=0)) {
						forecastingProjectRmi.setStages(new int[]{0},true,destructiveDiagnoseFlag);
					}
				} catch (Exception e) {
					// Ignore, project might be absent.
				}
			}
		}
	}

	/**
	 * Invalidate DataSpecification. Means that stage and project stage are reset to build state.
	 * @throws DataSpecificationException
	 */
	public synchronized void invalidate() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.invalidate();");
		boolean updateProjectStage = true;
		boolean destructiveDiagnoseFlag = true;
		invalidate(updateProjectStage,destructiveDiagnoseFlag);
	}

	public void validate() throws DataSpecificationInvalidException{
		logger.finer("Entering: DataSpecificationRmi.validate();");
		// Skipped once the stage is 101 or more, so later changes are checked only after something
		// calls invalidate().
		if (getStage() < 101) {
			DependentVariable[] dependentVariables = getDependentVariables();
			if(dependentVariables == null || dependentVariables.length == 0) {
				throw new DataSpecificationInvalidException("Data Specification needs to contain at least one dependent variable.",304);
			}
			
            /*
			 * For each adjustment variable in the data specification:
			 * at least one dependent variable MUST be assigned.
			 */
			
			AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
			// Every adjustment variable must name at least one dependent. Null and an empty array
			// are rejected with the same message.
			for (int i = 0; i < adjustmentVariables.length; i++) {
				AdjustmentVariable adjustmentVariable = adjustmentVariables[i];
                String[] dependentVariableNames = null;
				try {
					dependentVariableNames = adjustmentVariable.getDependentVariableNames();
				} catch (DataVariableException e) {
					throw new DataSpecificationInvalidException(
							"Can not retrieve information about adjustment variables.",
							64,null,e);
				}
				if  (dependentVariableNames == null) {
					throw new DataSpecificationInvalidException(
							new IllegalStateException("Adjustment variable: " +
														adjustmentVariable.getSystemName() +
														" is not associated with any dependent variable." +
							                            " To continue please associate or delete adjustment variable"));					
				}
				if (dependentVariableNames.length < 1) {
					throw new DataSpecificationInvalidException(
							new IllegalStateException("Adjustment variable: " +
														adjustmentVariable.getSystemName() +
														" is not associated with any dependent variable." +
							                            " To continue please associate or delete adjustment variable"));
					
				}				
			}
			
			TimeID timeID = getTimeID();			
			if(timeID == null) {
				throw new DataSpecificationInvalidException("TimeID is not yet specified.",301);
			}

			ByVariable[] byVariables = getByVariables();			
			if ((byVariables != null) && (byVariables.length > 0)) {
				// In the order getByVariables returns them, the BY variables' orders must run 0,
				// 1, 2 with no gaps. Orders 0, 1, 3 fail on the third variable, where 2 is
				// expected.
				int order = -1;
				for (int i = 0; i < byVariables.length; i++) {
					if (byVariables[i].getOrder() != order + 1) {
						throw new DataSpecificationInvalidException(new IllegalStateException("Wrong order of by variables. By Variable : " + 
																								byVariables[i].getSystemName() + " order: " + byVariables[i].getOrder() +
																								". Previous variable had order: " + order));
					}
					order++;
				}
			}
			
			// The library, data set and variable list are pushed before the interval is checked,
			// so the server copy is updated even when validation then fails.
			try {
				delegate.setLibraryName(remoteSession,libraryName);
				delegate.setDataSetName(remoteSession,dataSetName);
				delegate.setDataVariables(remoteSession,dataVariables);
			} catch (RemoteException e) {
				throw new DataSpecificationInvalidException("Can not propagate data variables to remote",65,null,e);
			}
	
	
			try {
				// An interval name that does not parse gives code 303. An interval that parses but
				// is none gives 305.
				timeID.getTimeInterval().validate();
			} catch (IntervalParsingException e) {
				throw new DataSpecificationInvalidException(
											"Time interval unknown",
											303);
				
			}
			
			if ( timeID.getTimeInterval().isNone() ) {
				throw new DataSpecificationInvalidException(
						"Time interval unknown",
						305);				
			}
			
			try {
				// Stage 101 is set only after every check passes. build() relies on it to skip
				// validation on later calls.
				setStage(101);
			} catch (DataSpecificationException e) {
				throw new DataSpecificationInvalidException(e);
			}
		}
	}
	
	/** Validates values of the by variables.
	 * @param byVariables The by variables to check
	 * @throws DataSpecificationInvalidException
	 * */
    public void validateByVariableValues(ByVariable[] byVariables) throws DataSpecificationInvalidException {

        // Checks BY variables against a sample of the source data set, without needing a build.
        // Only numeric or formatted BY variables are tested.
        if ((byVariables == null) || (byVariables.length == 0))  return;

		StringBuffer code = new StringBuffer();
		
		int nNumByvars = 0; // number of numeric by variables
		int nFmtByvars = 0; // number of by variables with user-specified formats
		
		String[] numericByVars = new String[byVariables.length];
		
		StringBuffer allBylist = new StringBuffer(); // the list of all by var names
        StringBuffer numBylist = new StringBuffer(); // the list of numeric byvar names

		// Numeric names are packed at the front of numericByVars, and only the first nNumByvars
		// entries are filled. That count is passed to the delegate along with the array.
		for (int i = 0; i < byVariables.length; i++) {
			String varName = byVariables[i].getSystemName();
			if (byVariables[i].getType() == 1) {
				numericByVars[nNumByvars++] = varName;
				numBylist.append(" ").append(varName);
			}
			allBylist.append(" ").append(varName); // allByList allows us to make 1 sort to learn about all vars
			
			String fmt = byVariables[i].getVariableMetaData().getFormat();
			if ((fmt != null) && (fmt.trim().length() > 0)) {
				nFmtByvars++;
			}
		}
		if ((nNumByvars == 0) && (nFmtByvars == 0)) {
			return;
		}
		
		int maxobs = NUMBYVAR_VALIDATION_SAMPLESIZE; // up to N observations will be used for by variable validation
		
		// The sample size comes from the system property when it parses as an int; otherwise the
		// 50000 default stays.
		String userSpecifiedMaxobsProp = System.getProperty(NUMBYVAR_VALIDATION_SAMPLESIZE_PROPERTY);
		if (userSpecifiedMaxobsProp != null) {		
			try {  					
				maxobs = Integer.parseInt(userSpecifiedMaxobsProp);
			}
			catch (NumberFormatException nfex) {
				maxobs = NUMBYVAR_VALIDATION_SAMPLESIZE;
			}
		}
		
		String rawNbyDatasetName = "_fsds_nby_raw";
		String fmtNbyDataset = "_fsds_nby_fmt";
		String rawNumNbyDatasetName = "_fsds_numby_raw";
		String fmtNumNbyDatasetName = "_fsds_numby_fmt";
		String sizeDatasetName = "_fsds_rawfmt_nby"; // stores by var sizes: raw (all); formatted (all);
		
	    // With formats present, all BY variables are sorted with NODUPKEY into distinct raw
	    // combinations, and a GROUPFORMAT pass keeps one row per distinct formatted combination.
	    // The obs= option limits the sort's input to the first maxobs rows of the source.
	    if (nFmtByvars > 0) {
			code.append("proc sort data=").append(getLibraryName()).append(".").append(getDataSetName());	
			code.append("(obs=").append(maxobs).append(" keep=").append(allBylist).append(")");		
			code.append(" out=").append(rawNbyDatasetName).append(" nodupkey;\n");
			code.append("  by").append(allBylist).append(";\n");
			code.append("run;\n");
			
			code.append("data ").append(fmtNbyDataset).append(";\n");			
			code.append("  set ").append(rawNbyDatasetName).append(";\n");
			code.append("  by").append(allBylist).append(" GROUPFORMAT;\n");    // groups reflect formatted byvar values
			code.append("  if ");
	        for (int i = 0; i < byVariables.length; i++) {
	        	code.append("last.").append(byVariables[i].getSystemName().trim());
	        	if (i < byVariables.length - 1) {
	        		code.append(" or ");
	        	}
	        }
	        code.append(" then output;\n");
			code.append("run;\n");
		}
   	 	else { // no by variable formats: raw nby = formatted nby
			// Without formats, only the numeric BY variables are reduced to distinct raw
			// combinations, written straight into the numeric raw data set.
			code.append("proc sort data=").append(getLibraryName()).append(".").append(getDataSetName());	
			code.append("(obs=").append(maxobs).append(" keep=").append(numBylist).append(")");													
			code.append(" out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
			code.append("  by").append(numBylist).append(";\n");
			code.append("run;\n");
		}
		
   	 	if (nNumByvars > 0) {

   	 		// If there are variables with formats, take the numeric subset from the unique by values data set
   	 		if (nFmtByvars > 0) {
				// With formats present, the numeric subset is taken from the combinations already
				// deduplicated instead of reading the source again.
				code.append("proc sort data=").append(rawNbyDatasetName);
				code.append("(keep=").append(numBylist).append(")");													
				code.append(" out=").append(rawNumNbyDatasetName).append(" nodupkey;\n");
				code.append("  by").append(numBylist).append(";\n");
				code.append("run;\n");   	 			
   	 		}
   	 		
   	 		/*
   	 		 * Set the format of the numeric by variables to BEST32. to avoid loss of precision due to formatting.
   	 		 */
			code.append("proc datasets library=work nolist nowarn;\n");
			// Setting BEST32. on the numeric copy makes the following GROUPFORMAT pass group on
			// that display. Distinct raw numbers that print the same at BEST32. then fall into one
			// group.
			code.append("  modify ").append(rawNumNbyDatasetName).append(";\n");			 		
			code.append("    format").append(numBylist).append(" BEST32.;\n");
			code.append("quit;\n");			

			code.append("data ").append(fmtNumNbyDatasetName).append(";\n");			
			code.append("  set ").append(rawNumNbyDatasetName).append(";\n");
			code.append("  by").append(numBylist).append(" GROUPFORMAT;\n"); // numeric by vars were formatted with BEST32.
			code.append("  if ");
	        // One row is written for each distinct BEST32. combination of the numeric BY
	        // variables.
	        for (int i = 0; i < nNumByvars; i++) {
	        	code.append("last.").append(numericByVars[i].trim());
	        	if (i < nNumByvars - 1) {
	        		code.append(" or ");
	        	}
	        }
	        code.append(" then do;\n");

            /* For each numeric by variable:
             * 1. Create a temp variable
             * 2. Assign it the BEST32. formatted value of the by variable
             * 3. Drop the by variable itself; the temp variables are renamed below
             */
	        for (int i = 0; i < nNumByvars; i++) {
	        	// Each numeric value is replaced by its BEST32. text in a temporary $32 variable,
	        	// _fmt_0, _fmt_1 and so on. The next step renames these back to the BY variables'
	        	// names.
	        	String fmtVar = "_fmt_" + Integer.toString(i).trim();
	        	code.append("    length ").append(fmtVar).append(" $32;\n");
	        	code.append("    ").append(fmtVar).append(" = put(").append(numericByVars[i]).append(", BEST32.);\n");
	            code.append("    drop ").append(numericByVars[i]).append(";\n");
	        }

	        code.append("    output;\n");
	        code.append("  end;\n");
			code.append("run;\n");			

			// Rename the temp _fmt_ variables to restore original by variable names
			code.append("proc datasets library=work nolist nowarn;\n");
			code.append("  modify ").append(fmtNumNbyDatasetName).append(";\n");
			 		
			for (int i = 0; i < nNumByvars; i++) {			
	        	String fmtVar = "_fmt_" + Integer.toString(i).trim();
	        	code.append("    rename ").append(fmtVar).append("=").append(numericByVars[i]).append(";\n");
    	    }
			code.append("quit;\n");			
   	 	}
  	 	
		// raw_nby and fmt_nby are filled only on the formatted path, and raw_num_nby and
		// fmt_num_nby only on the numeric path. Counts of a path that did not run stay 0, so
		// without formats sizes[0] and sizes[1] are both 0 and the first comparison passes.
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
		
		// Now delete these intermediate data sets since we don't need them any more
		StringBuffer cleanupCode = new StringBuffer();
		cleanupCode.append("proc datasets nolist nowarn library=work;\n");
		cleanupCode.append("  delete ").append(" ").append(rawNbyDatasetName).append(" ").append(fmtNbyDataset).append(" ").
		   append(rawNumNbyDatasetName).append(" ").append(fmtNumNbyDatasetName).append(" ").append(sizeDatasetName).append(";\n");
		cleanupCode.append("quit;\n");
		
		long[] sizes = null;
		// The numeric BY names and the two numeric data set names are passed along with the code,
		// query and cleanup. The code is recorded in the session only after the call succeeds.
		try {
			sizes = delegate.validateByVariableValues(remoteSession,code.toString(),query,cleanupCode.toString(),nNumByvars,numericByVars,
					rawNumNbyDatasetName,fmtNumNbyDatasetName);
			getForecastingSession().addCode(code.toString());
			getForecastingSession().addCode(cleanupCode.toString());
		} catch (Exception e) {
			throw new DataSpecificationInvalidException(
					"Unable to verify if numeric BY variables are continuous-valued.",
					226,
					null,
					e
					);
		}		
				
		if ((sizes == null) || (sizes[0] < 0)) {
			throw new DataSpecificationInvalidException(
					"Unable to verify validity of BY variables.",
					226,
					null
					);			
		}
		else {
			// whether there are userFormats or not, max raw levels must equal max formatted levels
			if (sizes[0] != sizes[1]) {
				// The first pair compares raw and formatted combination counts, as
				// isByVariableValuesValid does.
				throw new DataSpecificationInvalidException(
						"At least one BY variable has a format that maps multiple raw values to same string." +   
						" Such BY variables are not allowed.",
						231,
						null
						);											
			}
			
			// The second pair compares numeric raw combinations with their BEST32. groups. With 5
			// distinct raw combinations but only 4 groups, two raw values print alike and the
			// check fails with key 227.
			if (DISALLOW_MANY_RAW_TO_ONE_FORMATTED_BYVARVALUE) {
				if (sizes[2] != sizes[3]) {
					throw new DataSpecificationInvalidException(
							"At least one numeric BY variable is continuous-valued. Only discrete-valued numeric BY variables are allowed.",
							227,
							null						   
							);						
				}
			}
		}
    }
	
	public SASName[] getDataVariableSASNames() {
		logger.finer("Entering: DataSpecificationRmi.getDataVariableSASNames();");
		final int variablesLength = dataVariables == null ? 0 : dataVariables.size();
		final SASName[] variableSASNames = new SASName[variablesLength];
		for (int i = 0;i < variablesLength;i++) {
			variableSASNames[i] = ((DataVariable)dataVariables.get(i)).getSASName();
		}
	    return variableSASNames;
	}
	
	/**
	 * Save data specification.
	 * 
	 */
	public void save() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.save();");
		// save() does nothing while isSaved is true. Mutators clear the flag, so the next call
		// pushes everything.
		if(isSaved == false) { 
			if (getStage() < 101) {
				validate();
			}
			try {			
				// Passing false sends each options object to the delegate again without
				// invalidating, so saving never lowers the stage or drops the hierarchy.
				boolean clearCache = false;
				setDataSpecificationHierarchyOptions(dataSpecificationHierarchyOptions,clearCache);
				saveDataVariablePreparationOptions(dataVariablePreparationOptions,clearCache);
				setDataSpecificationRangeOptions(dataSpecificationRangeOptions,clearCache);
				
				// The variables and the dependent date range are sent through getDelegate(), which
				// needs a delegate. delegate.save then persists the server copy.
				getDelegate().setDataVariables(remoteSession,dataVariables); 
				getDelegate().setStartEndDependentDates(remoteSession,startDateDependent,endDateDependent);
				delegate.save(remoteSession);

				if (currentProject != null) {
					currentProject.setLastProjectPreferencesUpdated();
				}
	        } catch (RemoteException e) {
	        		throw new DataSpecificationException("Can not save",67,null,e);	
	        }
			// The flag is set only after every remote call has succeeded. A RemoteException leaves
			// it false, so a later save() repeats every step.
			isSaved = true;
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataSpecification#getDataVariables()
	 */
	public DataVariable[] getDataVariables() {
		logger.finer("Entering: DataSpecificationRmi.getDataVariables();");
		// Returns a new array on each call, built from the internal list.
		return (DataVariable[])dataVariables.toArray(new DataVariable[0]);
	}
	
	/**
	 * Get the system name of the data specification.
	 * @return The system name
	 */
	public String getSystemName() {
		return systemName;
	}
	
	/**
	 * @return note The note of the data specification;
	 */
	public String getNote() {
		return note;
	}
	
	public void setNote(final String note) {
		// A failed remote update is only logged at SEVERE, and the local note is set regardless.
		if(delegate != null) {
			try {
				delegate.setNote(remoteSession,note);
			} catch (RemoteException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		this.note = note;
	}

	/**
	 * Returns the library name of the raw data set.
	 * @return The library name.
	 */
	public String getLibraryName() {
		logger.finer("Entering: DataSpecificationRmi.getLibraryName();");
		return libraryName;
	}
	
	/**
	 * Returns the actual library assignment for this session
	 * @throws DataSpecificationException
	 * @return the LIBNAME statement
	 */
	public String getLibraryAssignment() throws DataSpecificationException {
		
		String stmt = null;
		// Returns null when there is no delegate; any remote error is wrapped.
		if(delegate != null) {
			try {
				stmt = delegate.getLibraryAssignment(remoteSession);
			} catch (Exception ex) {
				throw new DataSpecificationException(ex);
			}		
		}
		return stmt;
	}
	
	/**
	 * Sets the library name of the raw data set.
	 * @param libraryName The library name.
	 */
	public void setLibraryName(final String libraryName)throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.setLibraryName(libraryName);");
		// Changing the library invalidates first, so a built specification drops to stage 100 even
		// when the name is unchanged.
		invalidate();
		if(delegate != null) {
			try {
				delegate.setLibraryName(remoteSession,libraryName);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Can not set library name on the delegate.",68,null,e);
			}		
		}
		this.libraryName = libraryName;
	}


	/**
	 * Returns the declaration statement for all libnames supported by server.
	 * @return String
	 */
	public String getLibrariesDeclarationStatement() throws DataSpecificationException {
		// Fetched from the server once and then kept for the life of this object.
		if (librariesDeclarationStatement == null) {
			try {
				librariesDeclarationStatement = delegate.getLibrariesDeclarationStatement(remoteSession);
			} catch (RemoteException e) {
				throw new DataSpecificationException(e);
			}		
		}
		return librariesDeclarationStatement;
	}
	
	/**
	 * Returns the name of the raw data set.
	 * @return The name.
	 */
	public String getDataSetName() {
		return dataSetName;
	}
	
	
	/**
	 * Sets the name of the raw data set.
	 * @param dataSetName The name.
	 */
	public void setDataSetName(final String dataSetName) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.setDataSetName(dataSetName);");
		// Same order as setLibraryName: invalidate, then the server, then the local field. A
		// RemoteException is wrapped without a message key.
		invalidate();
		if(delegate != null) {
			try {
				delegate.setDataSetName(remoteSession,dataSetName);
			} catch (RemoteException e) {
				throw new DataSpecificationException(e);
			}		
		}
		this.dataSetName = dataSetName;
	}

	
	/**
	 * Returns the TimeID attached to the data set.
	 * @return The TimeID.
	 */
	public TimeID getTimeID() {
		logger.finer("Entering: DataSpecificationRmi.getTimeID();");
		TimeID timeID = null;
		if (dataVariables != null) {
			// The first TimeID in list order wins. Null is returned when none is assigned or the
			// list is null.
			final Iterator iter = dataVariables.iterator();
			while (iter.hasNext()) {
				DataVariable dV = (DataVariable)iter.next();
				if (dV instanceof TimeID) {
					return (TimeID)dV;
				}
			}
		}
		return timeID;
	}
	
	/**
	 * Return a collection of ByVariable objects.
	 * @return ByVariable[] The byVariables
	 */
	public ByVariable[] getByVariables() {
		logger.finer("Entering: DataSpecificationRmi.getByVariables();");
		final ArrayList byVariablesList = new ArrayList();
		if(dataVariables != null) {
			final Iterator iter = dataVariables.iterator();
			while(iter.hasNext()) {
				final DataVariable dataVariable = (DataVariable)iter.next();
				if (dataVariable instanceof ByVariable) {
					if(dataVariable.getOwner() == null){
						dataVariable.setOwner(this);
					}
					byVariablesList.add(dataVariable);
				}
			}
			// Variables without an owner are given this object. The list is sorted by the
			// elements' natural ordering, and validate() and the build code both use that order
			// for the BY variables.
			Collections.sort(byVariablesList);
		}
		
		return (ByVariable[])byVariablesList.toArray(new ByVariable[0]);
	}
	
	/**
	 * Return a collection of DependentVariable objects.
	 * @return DependentVariable[] The Dependent Variables
	 */
	public DependentVariable[] getDependentVariables() {
		logger.finer("Entering: DataSpecificationRmi.getDependentVariables();");
		final ArrayList dependentVariablesArrayList = new ArrayList();
		// These role getters expect a non-null variable list, unlike getTimeID and getByVariables.
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			if(dataVariable instanceof DependentVariable) {
			dependentVariablesArrayList.add(dataVariable);
			}
		}
		return (DependentVariable[])dependentVariablesArrayList.toArray(new DependentVariable[0]);
	}

	/**
	 * Return a collection of InputVariable objects.
	 * @return InputVariable[] The Input Variables
	 */
	public InputVariable[] getInputVariables() {
		logger.finer("Entering: DataSpecificationRmi.getInputVariables();");
		final ArrayList inputVariablesArrayList = new ArrayList();
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			if(dataVariable instanceof InputVariable) {
				inputVariablesArrayList.add(dataVariable);
			}
		}
		return (InputVariable[])inputVariablesArrayList.toArray(new InputVariable[0]);
	}
	
	
	/**
	 * Construct a string for application of proc means to obtain min and max time Id value of a time series.
	 * @return the proc means code
	 */
	private String tidMinMaxStmt(String tidName,String libname,String memname) {
		// Writes a PROC MEANS step that stores the time ID's minimum and maximum in work._tidchk.
		// Both interval routines append it after their %tidinfo call.
		StringBuffer sb = new StringBuffer("proc means data=");
		sb.append(libname).append(".").append(memname);
		sb.append(" noprint;\n var ");
		sb.append(tidName).append(";\n output out=_tidchk min=min max=max;\nrun;");
		return sb.toString();
	}
/**
 * Validate the interval name and return the interval after correcting it for time/datetime
 * @param intervalName name of interval
 * @param format format of the timeid
 * @return the interval after correcting it for time/datetime
 * @throws ForecastingException
 */
	public TimeInterval validateIntervalAgainstData(String intervalName,String format) throws ForecastingException {
		logger.finer("Entering: DataSpecificationRmi.validateIntervalAgainstData(intervalName,format);");
		// The requested interval is parsed and validated before any data is read, so an invalid
		// name fails here.
		TimeInterval interval = TimeIntervalFactory.createInstance();
		interval.setInterval(intervalName);
		interval.validate();
		final TimeID timeID = getTimeID();
		TimeIdIntervalData tempTidInfo = null;
		int rc = 1;
		// Without a time ID the interval cannot be checked against data; the method throws with
		// code 301 and an empty message.
		if (timeID == null) {
			throw new IntervalDetectionException("",301,null);
		}
			
		ByVariable[] byvars = getByVariables();
		StringBuffer sasCode = new StringBuffer();
		String tidName = timeID.getSystemName().trim();
		
		double start;
		double end;
		
		// Without BY variables, the %tidinfo VALIDATE macro checks the interval against the whole
		// source, and the min/max step supplies start and end. The return code comes back with the
		// result.
		if (byvars.length == 0) {
			String libname = getLibraryName().trim();
			String memname = getDataSetName().trim();
			sasCode.append("proc datasets nolist library=work;\n delete _xtidinf; \nrun;");
			sasCode.append("\n%etsbatch();\n%tidinfo( VALIDATE, ").
				append(libname).append(".").append(memname).append(", _xtidinf, timeid=").append(tidName).append(", interval=").append(intervalName).append(");\n").
				append(tidMinMaxStmt(tidName,libname,memname));
				
			try {
				tempTidInfo = delegate.detectTimeInterval(remoteSession, sasCode.toString(),format);
				start = tempTidInfo.getTimeIdMinimumValue();
				end = tempTidInfo.getTimeIdMaximumValue();
				interval = fixDateTime(interval,start);
				intervalName = interval.getName();
			} catch (RemoteException e) {
				throw new IntervalDetectionException("No valid time interval for current by-variable assignments.",
													 69,
													 null,
													 e);
			}
			rc = tempTidInfo.getRc();
		} else {
			// With BY variables, the stored time ID range is used instead and rc stays 1, so the
			// period-count check below always runs.
			start = timeID.getStartDate();
			end = timeID.getEndDate();
			interval = fixDateTime(interval,start);
			intervalName = interval.getName();

		}
		
		// A nonzero rc falls back to counting periods between start and end. Fewer than one period
		// rejects the interval (216, code 314), while a NaN count passes. For example, start equal
		// to end gives 0 periods and fails.
		if (rc != 0) {
			try {			
				double nperiods = intck(intervalName,start,end);
				if(  (nperiods < 1) & !Double.isNaN(nperiods) ) {
					throw new IntervalDetectionException(
						"Data inconsistent with interval",
						216,
						null,
						314);
	            }
			} catch (DataSpecificationException dsex) {
				// Errors while counting are reported with key 206 and the interval name.
				throw new IntervalDetectionException("",206,new String[]{intervalName},dsex,206);
			}
		}
		return interval;
	}
/**
 * Check for datetime timeid values
 * @param interval
 * @param start
 * @return
 */
	private TimeInterval fixDateTime(TimeInterval interval,double start) {
		// A start of 86400 or more is treated as a datetime value, and the interval is switched to
		// its datetime form. Smaller starts leave the interval unchanged.
		final boolean data_isdt = (start >= 86400.0) ? true : false;

        if (data_isdt) {
      		interval.setDateTime(TimeIntervalUtility.DateTime.DATETIME);
	    }
        return interval;
	}
/**
 * Detect the interval and various values of the timeid.
 * @param tidName
 * @param format format of the timeid
 * @return TimeIdIntervalData
 * @throws IntervalDetectionException
 */
	TimeIdIntervalData detectTimeInterval(String tidName,String format)
		throws IntervalDetectionException{
		// Cleared first, so a failed detection leaves no result from an earlier run.
		tidInfo = null;
		
		String dsName = libraryName.trim() + "." + dataSetName.trim(); 
		
		if (tidName == null) {
			throw new IntervalDetectionException(null,301,tidName);
		}
		// parseInt throws NumberFormatException for a missing property as well as a malformed one,
		// so both cases use 10000.
		String ssStr  = System.getProperty(DataSpecificationRmi.INTERVAL_SAMPLE);
		int ss;
		try{
			ss = Integer.parseInt(ssStr);	
		}catch(NumberFormatException nfex){
			ss = 10000;
				}

		// OPTIONS OBS limits the sort to the sample, and OBS=MAX is restored before the next step.
		// PROC MEANS by time ID leaves one row per distinct time value, %tidinfo GET derives the
		// interval information from that series, and the min/max step follows.
		StringBuffer sasCode = new StringBuffer(); 
		sasCode.append("proc datasets nolist library=work;delete _xtidinf _xoutx;run;").
		append("\nOPTIONS OBS=").
				append(ss).
				append(";\nPROC SORT DATA=").
				append(dsName).
				append(" (KEEP=").
				append(tidName).
				append(") OUT=_TMPDSN1;\nBY ").
				append(tidName).
				append(";\nRUN;").			  
				append("\nOPTIONS OBS=MAX;\nPROC MEANS DATA=_TMPDSN1 NOPRINT;\nBY ").
				append(tidName).
				append(";\nOUTPUT OUT=_xoutx (DROP=_TYPE_);\nRUN;\n").
				append("%etsbatch();\n%tidinfo( GET, _xoutx, _xtidinf, timeid=").append(tidName).append(");").
				append(tidMinMaxStmt(tidName,"work","_xoutx"));
							
		try {
			tidInfo = delegate.detectTimeInterval(remoteSession, sasCode.toString(), format);  // return object with field info
		} catch(RemoteException e) {
			throw new IntervalDetectionException("Can not detect time interval.",71,null,e);
		}
		// Time-of-day values are rejected with code 315. createTimeID turns that code into a
		// DataSpecificationException instead of falling back to an empty interval.
		if(tidInfo.getDateFormatType() == DateFormatType.TIME){
		throw new IntervalDetectionException("Time values not supported",212, 
					new String[]{tidName},315);
	}
       
		// The detection code is recorded in the session only after the server call and the time
		// check succeed.
		try {
				forecastingSession.addCode(sasCode.toString());
			} catch(ForecastingSessionException fsex) {
				throw new IntervalDetectionException(fsex);
			}
		return tidInfo;
	}


	/**
	 * @return the detected interval name
	 */
	public String getDetectedTimeInterval(){
		logger.finer("Entering: DataSpecificationRmi.getDetectedTimeInterval();");
		// Reports the interval name from the last detection, or null when none has run or the last
		// one failed.
		return tidInfo == null ? null : tidInfo.getIntervalName();
	}
		
	/**
	 * Return external variables.
	 * @return ExternalVariable[] The ExternalVariables
	 */
	public ExternalVariable[] getExternalVariables(){
		logger.finer("Entering: DataSpecificationRmi.getExternalVariables();");
		final ArrayList externalVariablesArrayList = new ArrayList();
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			if(dataVariable instanceof ExternalVariable) {
				externalVariablesArrayList.add(dataVariable);
			}
		}
		return (ExternalVariable[])externalVariablesArrayList.toArray(new ExternalVariable[0]);
	}
	
	/**
	 * Return auxiliary variables.
	 * @return AuxiliaryVariable[]
	 */
	public AuxiliaryVariable[] getAuxiliaryVariables(){
		logger.finer("Entering: DataSpecificationRmi.getAuxiliaryVariables();");
		final ArrayList auxiliaryVariablesArrayList = new ArrayList();
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			if(dataVariable instanceof AuxiliaryVariable) {
				auxiliaryVariablesArrayList.add(dataVariable);
			}
		}
		return (AuxiliaryVariable[])auxiliaryVariablesArrayList.toArray(new AuxiliaryVariable[0]);
	}
	
	/**
	 * Create a Dependent Variable based on provided system name. Metadata is derived from dataset  
	 * @param  system name of variable
	 * @return DependentVariable
	 */
	public DependentVariable createDependentVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createDependentVariable(variableName);");
		// Every create method follows the same order. It validates the name, finds the column
		// metadata (key 134 when absent) and checks the format against the data. It then reuses an
		// existing variable of the same role or rejects a column that has another role (key 135).
		VariableAndModelNameValidator.validate(variableName);
		DependentVariableRmi dependentVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat());
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			dependentVariable = new DependentVariableRmi();
 			dependentVariable.setVariableMetaData(variableMetaData);
			dependentVariable.setOwner(this);
			// Each new variable gets its own copy of the specification-level preparation options,
			// bound to that variable and owned by this object.
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(dependentVariable);
			dependentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			// New and existing dependents both get the current dependent range, which is NaN until
			// hierarchy info has been read.
			dependentVariable.setStartDate(startDateDependent);
			dependentVariable.setEndDate(endDateDependent);
		    addVariable(dependentVariable);
		} else {
			if (dataVariable instanceof DependentVariable) {
				dependentVariable = (DependentVariableRmi)dataVariable;
				dependentVariable.setStartDate(startDateDependent);
				dependentVariable.setEndDate(endDateDependent);			
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}
		}
		return dependentVariable;
	}
	
	/**
	 * Create a By Variable based on provided system name. Metadata is derived from dataset.  
	 * @param variableName System variable name
	 * @return ByVariable
	 */
	public ByVariable createByVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createByVariable(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		ByVariableRmi byVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat()); 
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable != null) {
			if(!(dataVariable instanceof ByVariable)){
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}
		}
		final ByVariable[] byVariables = getByVariables();
		
		// A new BY variable takes the current count as its order, so it goes last. With two BY
		// variables already assigned, its order is 2.
		int numberOfByVariables = 0;
		if(byVariables != null){
			numberOfByVariables = byVariables.length;
		}
		boolean byVariableAlreadyExists = false;
		// An existing BY variable is found by system name, ignoring case, and returned unchanged.
		for (int i = 0; i < byVariables.length; i++) {
			if(byVariables[i].getSystemName().equalsIgnoreCase(variableName)){
				byVariableAlreadyExists = true;
				byVariable = (ByVariableRmi)byVariables[i];
				break;
			}
		}
		if(byVariableAlreadyExists == false){
			byVariable = new ByVariableRmi();
 			byVariable.setVariableMetaData(variableMetaData);
			byVariable.setOwner(this);
			byVariable.setOrder(numberOfByVariables);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(byVariable);
			byVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
		    addVariable(byVariable);			
		}
		return byVariable;			
	}
	
	/**
	 * Validate variable format against the first obs in data. Throw exception if the format is not valid.
	 * @param variableName
	 * @param format
	 * @throws DataSpecificationException
	 */
	private void validateVariableFormat(String variableName,String format) throws DataSpecificationException {
		// There is nothing to check when the name is null or the format is blank.
		if ( variableName == null || format == null || format.trim().length() == 0 )
				return; // nothing to do here

		try {
				// clear the log before running the check
				getForecastingSession().addCode(null);
				// Reads one observation of the column under NOFMTERR and restores FMTERR
				// afterwards. The delegate inspects the outcome for the named variable.
				StringBuffer code = new StringBuffer();
				code.append("options nofmterr;\n");
				code.append("data _null_;\n");
				code.append("  set ").append(getLibraryName()).append(".").append(getDataSetName());
				code.append("(keep=").append(variableName).append(" obs=1);\n");
				code.append("run;\n");
				code.append("options fmterr;\n");
				
				getDelegate().validateVariableFormat(remoteSession,code.toString(),variableName);
						
			}
			catch (Exception e) {
				
				// Non-remote failures are wrapped. A remote failure raises key 232 only when its
				// message contains Invalid Format and its cause's cause is a
				// DataSpecificationInvalidException; any other remote failure ends without an
				// exception.
				if (!(e instanceof RemoteException)) {
					throw new DataSpecificationException(e); 
				}
				String msg = e.getMessage();
				Throwable t = e.getCause().getCause(); // should include the data handling exception
				if ( msg != null && msg.contains("Invalid Format") && t != null && t instanceof DataSpecificationInvalidException ){ 
						throw new DataSpecificationException("Format "+ format + " associated with variable " + variableName 
								+ " was not found or could not be loaded. Please make sure that the FMTSEARCH system option is set correctly.",
								232,
								new String[]{format,variableName});
				}
			}
	}
	
	/**
	 * Applies the stage consequences of adding a role, then appends the variable. Auxiliary and
	 * input variables keep a built specification, with the stage capped at 102, and add project
	 * task 1001. All other roles invalidate the specification and reset the project to stage 0.
	 */
	private void addVariable(final DataVariable dataVariable) throws DataSpecificationException {
		boolean destructiveDiagnoseFlag = true;
		boolean upateProjectStage = true;
		// Auxiliary is checked first, so an object that is both auxiliary and input takes this
		// path.
		if (dataVariable instanceof AuxiliaryVariable) {
           if (getCurrentProject() != null) {
             ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
             missingTasks.addMissingTask(1001); // Needed for determining if models require update
             clearSavedFlag();
			 // The stage and the saved flag change only when a project is set; without one, adding
			 // an auxiliary variable leaves the stage as it is.
			 if (getStage() > 102) {
				setStage(102);
			 }
           }
		} else if (dataVariable instanceof InputVariable) {
           if (getCurrentProject() != null) {
            ForecastingProjectMissingTasks missingTasks = getCurrentProject().getMissingTasks();
            missingTasks.addMissingTask(1001); // Needed for determining if models require update

			// A project at stage 1 or above is sent back to stage 1, with unit stages updated and
			// the non-destructive flag.
			if (getCurrentProject().getStage() >= 1) {
				boolean updateUnits = true;
				boolean destructiveDiagnose = false;
				try {
					getCurrentProject().setStages(
							new int[]{1},
                            updateUnits,destructiveDiagnose);
				} catch (ForecastingProjectException e) {
					throw new DataSpecificationException(e);
				}
			}
			clearSavedFlag();
			if (getStage() > 102) {
   			   setStage(102);
			}
           }
		} else {
			invalidate(upateProjectStage,destructiveDiagnoseFlag); // Set DS stage to 100 and remove current hierarchy
		}
		
		// The list is created on first use, after the stage changes, so a failed project update
		// leaves the list untouched.
		if(dataVariables == null){
			dataVariables = new ArrayList();
		}
		dataVariables.add(dataVariable);
	}
	
	/**
	 * Create a TimeID based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return TimeID
	 */
	public TimeID createTimeID(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createTimeID(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		// Passes null properties, so the interval is taken from the name or detected from the
		// data.
		return createTimeID(variableName, null, null);
	}

	public TimeID createTimeID(final String variableName,String intervalName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createTimeID(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		return createTimeID(variableName, intervalName, null);
	}

	/**
	 * Create a TimeID based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return TimeID
	 */
	public TimeID createTimeID(final String variableName, String intervalName, Map properties) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createTimeID(variableName,intervalName);");
		invalidate();  // reset stage if post validate, and inval current hierarchy
		
		VariableAndModelNameValidator.validate(variableName);
		TimeIDRmi timeID = null;
		
		VariableMetaData variableMetaData = getVariableMetaData(variableName);

		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			timeID = new TimeIDRmi();
 			timeID.setVariableMetaData(variableMetaData);
 			timeID.setOwner(this);

			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);
		
			String seas = null;
			String tfmt = null;
			
			// A properties map overrides the intervalName argument, even with null. It also
			// supplies the seasonality and the time format.
			if ( properties != null ) {
				intervalName = (String)properties.get("TIMEINTERVAL");
				seas = (String)properties.get("SEASONALCYCLE");
				tfmt = (String)properties.get("TIMEFORMAT");				
			}
			
			try {
				int dfltSeason = 0;
				// With an interval name, the interval is configured from the map or the name
				// without being validated; otherwise it is detected from the data.
				if (intervalName != null ) {
					TimeInterval ti = TimeIntervalFactory.createInstance();
					if (properties != null) {
						ti.setInterval(properties);
					}
					else {
						ti.setInterval(intervalName);						
					}
					timeID.setTimeInterval(ti);	// set up as per input metadata, without validating
					
					// set a default seasonality for this interval
					dfltSeason = TimeIntervalUtility.getDefaultSeasonality(intervalName);
					// A seasonality from the properties wins. Otherwise the interval's default is
					// used when it is positive, and left unset when it is 0.
					if (seas != null ) {
						timeID.setSeasonality(Integer.parseInt(seas));
					}
					else if (dfltSeason > 0) { 
						timeID.setSeasonality(dfltSeason);
					}
					
					if (tfmt != null ) {
						timeID.setFormat(tfmt);
					}
				}
				else {
					// Detection stores its result in tidInfo, where getDetectedTimeInterval reads
					// it.
					tidInfo = timeID.detectTimeInterval(); // default action: detect
				}	
			} catch (IntervalDetectionException e1){
				// Code 315 (time-of-day values) is fatal. Any other detection failure leaves the
				// time ID with a fresh, unconfigured interval.
				if (e1.getCode() == 315) {
					throw new DataSpecificationException(e1.getMessage(),e1.getMessageKey(),new String[]{variableName},e1.getCode());
				}
				// otherwise initialize the timeid to a basic interval state
				try {
					TimeInterval ti = TimeIntervalFactory.createInstance();				
					timeID.setTimeInterval(ti);
				} catch (ForecastingException e){
					throw new DataSpecificationException(e);
				}
					
			} catch(ForecastingException e){
				throw new DataSpecificationException(e);
			}
		    
			addVariable(timeID);
		} else {
			
			if (dataVariable instanceof TimeID) {				
				timeID = (TimeIDRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}
		}
		
		// The time ID range is copied only once hierarchy info has provided it; NaN fields leave
		// the variable's own dates untouched.
		if (!Double.isNaN(dataStartDateTimeID)) {
			timeID.setStartDate(dataStartDateTimeID);  
		}
		if (!Double.isNaN(dataEndDateTimeID)) {
			timeID.setEndDate(dataEndDateTimeID);
		}

		return timeID;
	}
	
	/**
	 * Create a Custom TimeID based on provided system name and components. Metadata is derived from dataset.  
	 * @param variableName
	 * @param componentVariables
	 * @return TimeID
	 */
	public TimeID createCustomTimeID(final String variableName,final String[] componentVariables) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createCustomTimeID(variableName,componentVariables);");
		invalidate();  // reset stage if post validate, and inval current hierarchy
		
		VariableAndModelNameValidator.validate(variableName);
		TimeIDRmi timeID = null;
		// Every component column must exist before anything is created. The new variable's own
		// metadata may be null when its name is not a column of the data set.
		for (int i = 0; i < componentVariables.length; i++) {
			VariableMetaData variableMetaData = getVariableMetaData(componentVariables[i]);
			if(variableMetaData == null){
				throw new DataSpecificationException("DataSet does not contain variable: " + componentVariables[i],134,new String[]{componentVariables[i]});
			}	
		}

		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if(dataVariable == null){
			timeID = new TimeIDRmi();
 			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(timeID);
			timeID.setDataVariablePreparationOptions(dataVariablePreparationOptions);
		    addVariable(timeID);			
		} else {
			
			if(dataVariable instanceof TimeID){				
				timeID = (TimeIDRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",
						135,
						new String[]{variableName,dataVariable.getClass().getName()});
			}
		}
		// Unlike createTimeID, the dates are copied unconditionally, so NaN is set when no
		// hierarchy info has been read.
		timeID.setStartDate(dataStartDateTimeID);
		timeID.setEndDate(dataEndDateTimeID);
		return timeID;
	}
	
	
	/**
	 * Create a Input Variable based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return InputVariable
	 */
	public InputVariable createInputVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createInputVariable(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		InputVariableRmi inputVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134, new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat()); 
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			inputVariable = new InputVariableRmi();
 			inputVariable.setVariableMetaData(variableMetaData);
			inputVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(inputVariable);
			inputVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(inputVariable);
		} else {
			if(dataVariable instanceof InputVariableRmi){
				inputVariable = (InputVariableRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}		
		}
		return inputVariable;		
	}
	
	/**
	 * Create an External Variable based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return ExternalVariable
	 */
	public ExternalVariable createExternalVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createExternalVariable(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		ExternalVariableRmi externalVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat()); 
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if(dataVariable == null){
			externalVariable = new ExternalVariableRmi();
 			externalVariable.setVariableMetaData(variableMetaData);
			externalVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(externalVariable);
			externalVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(externalVariable);						
		} else {
			if(dataVariable instanceof ExternalVariable){
				externalVariable = (ExternalVariableRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}		
		}
		return externalVariable;	
	}

	/**
	 * Create an Auxiliary Variable based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return AuxiliaryVariable
	 */
	public AuxiliaryVariable createAuxiliaryVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createAuxiliaryVariable(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		AuxiliaryVariableRmi auxiliaryVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat()); 
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			auxiliaryVariable = new AuxiliaryVariableRmi();
 			auxiliaryVariable.setVariableMetaData(variableMetaData);
			auxiliaryVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(auxiliaryVariable);
			auxiliaryVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(auxiliaryVariable);	
		} else{
			if(dataVariable instanceof AuxiliaryVariable){
				auxiliaryVariable = (AuxiliaryVariableRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}		
		}
		return auxiliaryVariable;	
	}
	
	/**
	 * Get an array of all variable metadata of the data set of this data specification.
	 * The metadata is cached after the first retrieval.
	 * 
	 * @return
	 */
	private VariableMetaData[] getVariablesMetaData() throws DataSpecificationException{
		// Loaded once through the forecasting session. The lookup and create methods all go
		// through this cache.
		if(variableMetaDatas == null){
			try {
					variableMetaDatas = forecastingSession.getVariablesMetaData(libraryName,dataSetName);
			} catch (Exception e) {
				throw new DataSpecificationException("Can not retrieve metadata about variables",
						73,
						null,e);
			}
		}
		return variableMetaDatas;
	}
	
	
	private void addVariableMetaData(VariableMetaData vmd){
		try {
			// Appends to a new array one slot longer. A failure loading the cache is logged, and
			// the entry is not added.
			VariableMetaData[] vMetaData = getVariablesMetaData();
			VariableMetaData[] vMetaData2 = new VariableMetaData[vMetaData.length + 1];
			System.arraycopy(vMetaData,0,vMetaData2,0,vMetaData.length);
			vMetaData2[vMetaData.length] = vmd;
			variableMetaDatas = vMetaData2;
		} catch (DataSpecificationException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);			
		}
	}
	
	private void removeVariableMetaData(String variableName) throws DataSpecificationException{
		VariableMetaData[] vMetaData = getVariablesMetaData();
		boolean found = false;
		VariableMetaData[] vMetaData2;
		int i;
		// Finds the first case-insensitive match; when there is none, key 136 is raised. With 5
		// entries and a match at index 2, entries 0 and 1 are copied as they are, and entries 3
		// and 4 shift to 2 and 3.
		for (i = 0; i < variableMetaDatas.length; i++) {
			if(variableMetaDatas[i].getName().equalsIgnoreCase(variableName)){
				found = true;
				break;
			}
		}
		if(found == false){
			throw new DataSpecificationException("Cannot remove variable metadata: " + variableName,
					136,
					new String[]{variableName});
		}
		vMetaData2 = new VariableMetaData[variableMetaDatas.length - 1];	
		System.arraycopy(vMetaData,0,vMetaData2,0,i);
		System.arraycopy(vMetaData, i + 1, vMetaData2, i, vMetaData2.length - i);
		variableMetaDatas = vMetaData2;
	}

	private VariableMetaData getVariableMetaData(final String variableName) throws DataSpecificationException{
		VariableMetaData variableMetaData = null;
		VariableMetaData[] variableMetaDatas = getVariablesMetaData();
		if(variableMetaDatas != null){
			for (int i = 0;i < variableMetaDatas.length;i++){
				// Matches the column name ignoring case, and returns null when nothing matches.
				if (variableMetaDatas[i].getName().equalsIgnoreCase(variableName)){
					variableMetaData = variableMetaDatas[i];
					break;
				}
			}		
		}
		return variableMetaData;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.dataspec.DataSpecification#deAssignVariable(java.lang.String)
	 */
	public void deAssignVariable(final String variableName) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.deAssignVariable(variableName);");
		// get variable meta data
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		// The name must still be a known column (key 136), even when no role is assigned to it.
		if (variableMetaData == null) {
			throw new DataSpecificationException("Variable not found: " + variableName,136,new String[]{variableName});
		}
		// Removing the variable marks the object unsaved. A custom TimeID also removes its entry
		// from the cached column list.
		final DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if(dataVariable != null){
			dataVariables.remove(dataVariable);
			isSaved = false;
			if(dataVariable instanceof TimeID){
				TimeID timeID = (TimeID)dataVariable;
				if(timeID.isCustomTimeID()){
					removeVariableMetaData(variableName);
				}
			}
		}
		// back link
		if(dataVariable instanceof AdjustmentVariable){
			// Back links: each dependent named by the removed adjustment variable drops it.
			final AdjustmentVariableRmi adjustmentVariableRmi = (AdjustmentVariableRmi)dataVariable;
			final String[] dependentVariableNames = adjustmentVariableRmi.getDependentVariableNames();
			for (int i = 0;i < dependentVariableNames.length;i++){
				final DependentVariableRmi dependentVariableRmi = (DependentVariableRmi)adjustmentVariableRmi.getDependentVariable(dependentVariableNames[i]);
				dependentVariableRmi.removeAdjustmentVariable(variableName);
			}		
		}
		// A removed dependent is taken off every adjustment variable.
		if(dataVariable instanceof DependentVariable) {
			final AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
			for (int i = 0;i < adjustmentVariables.length;i++) {
				final AdjustmentVariableRmi adjustmentVariableRmi = (AdjustmentVariableRmi)adjustmentVariables[i];
                // remove the dependent from the adjustment variable
				adjustmentVariableRmi.removeDependentVariable((DependentVariable)dataVariable);
			}		
		}
		boolean destructiveDiagnoseFlag = true;
		// Removal mirrors addVariable. Auxiliary and input roles keep the build and cap the stage
		// at 102, while any other role, or a name with no role at all, invalidates the
		// specification and resets the project. Unlike addVariable, the stage is capped even
		// without a project.
		if (dataVariable instanceof AuxiliaryVariable){
           if (currentProject != null) {
            currentProject.getMissingTasks().addMissingTask(1001); // Needed for determining if models require update
           }
		   if (getStage() > 102) {
				setStage(102);
			}
		} else if (dataVariable instanceof InputVariable){
           if (currentProject != null) {
              currentProject.getMissingTasks().addMissingTask(1001); // Needed for determining if models require update
   		   if (currentProject.getStage() >= 1) {
				  boolean isUpdateUnitStagesEnabled = true;
				  destructiveDiagnoseFlag = false; // only non-destructive change
				  try {
					currentProject.setStages(
						new int[]{1},isUpdateUnitStagesEnabled,destructiveDiagnoseFlag);
				   } catch (ForecastingProjectException e) {
					throw new DataSpecificationException(e);
				  }
				}
           }
		   if (getStage() > 102) {
				setStage(102);
			}
		} else {
			invalidate(true,destructiveDiagnoseFlag); // Set DS stage to 100 and remove current hierarchy
		}
	}

	/**
	 * Get a collection of unassigned variables from the dataset.
	 * @return VariableMetaData[]
	 */
	public VariableMetaData[] getUnassignedVariablesMetadata() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.getUnassignedVariablesMetadata();");
		// Starts from all columns and removes each one whose name matches an assigned variable's
		// system name, ignoring case.
		final VariableMetaData[] variableMetaDatas = getVariablesMetaData();
		final ArrayList unassignedVariableMetaDataList = new ArrayList(Arrays.asList(variableMetaDatas));
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			for (int i = 0;i < variableMetaDatas.length;i++) {
				if (dataVariable.getSystemName().equalsIgnoreCase(variableMetaDatas[i].getName())) {
					unassignedVariableMetaDataList.remove(variableMetaDatas[i]);
					break;
				}
			}
		}		
		return (VariableMetaData[])unassignedVariableMetaDataList.toArray(new VariableMetaData[0]);
	}
	
	protected String[] getByVariableUniqueValues(final String byVariableName) throws DataVariableException, DataSpecificationInvalidException {
		// validate() runs first and may raise the stage to 101 and push the variables to the
		// server.
		validate(); 
		String[] uniqueValues;
		final DataVariable dataVariable = getDataVariableBySystemName(byVariableName);
		if (dataVariable != null && dataVariable instanceof ByVariable) {
			final StringBuffer sb = new StringBuffer();
			// A single PROC SQL select of the distinct values on the source data set. The delegate
			// converts the values according to the variable's type.
			sb.append("select unique(").append(byVariableName).append(")");
			sb.append(" from ").append(getLibraryName()).append(".").append(getDataSetName()).append(";\n");
			try {
				logger.fine("sql: " + sb);
				uniqueValues = delegate.getByVariableUniqueValues(remoteSession,sb.toString(),dataVariable.getType());
			} catch (RemoteException e) {
				throw new DataVariableException("Can not retrieve unique values for by variable from server.",74,null,e);
			}
		} else {
			throw new DataVariableException(new IllegalStateException("Wrong name of by variable."));
		}			         
		return uniqueValues;	          
	}

	/**
	 * Create an Adjustment Variable based on provided system name. Metadata is derived from dataset.  
	 * @param variableName
	 * @return AdjustmentVariable
	 */
	public AdjustmentVariable createAdjustmentVariable(final String variableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createAdjustmentVariable(variableName);");
		VariableAndModelNameValidator.validate(variableName);
		AdjustmentVariableRmi adjustmentVariable = null;
		final VariableMetaData variableMetaData = getVariableMetaData(variableName);
		if (variableMetaData == null) {
			throw new DataSpecificationException("DataSet does not contain variable: " + variableName,134,new String[]{variableName});
		}
		validateVariableFormat(variableName,variableMetaData.getFormat()); 
		DataVariable dataVariable = getDataVariableBySystemName(variableName);
		if (dataVariable == null) {
			adjustmentVariable = new AdjustmentVariableRmi();
 			adjustmentVariable.setVariableMetaData(variableMetaData);
			adjustmentVariable.setOwner(this);
			DataVariablePreparationOptions dataVariablePreparationOptions = this.dataVariablePreparationOptions.copy();
			dataVariablePreparationOptions.setOwner(this);
			dataVariablePreparationOptions.setAssociatedDataVariable(adjustmentVariable);
			adjustmentVariable.setDataVariablePreparationOptions(dataVariablePreparationOptions);
			addVariable(adjustmentVariable);	
		} else{
			if(dataVariable instanceof AdjustmentVariable){
				adjustmentVariable = (AdjustmentVariableRmi)dataVariable;
			} else {
				throw new DataSpecificationException("Variable: " + variableName + " has another role assigned" + dataVariable.getClass() + " Please remove it first.",135,new String[]{variableName,dataVariable.getClass().getName()});
			}		
		}
		return adjustmentVariable;	
	}
	
	/**
	 * Returns adjustment variables.
	 * @return AdjustmentVariable[] The AdjustmentVariables
	 */
	public AdjustmentVariable[] getAdjustmentVariables(){
		logger.finer("Entering: DataSpecificationRmi.getAdjustmentVariables();");
		final ArrayList adjustmentVariablesArrayList = new ArrayList();
		final Iterator iter = dataVariables.iterator();
		while(iter.hasNext()) {
			final DataVariable dataVariable = (DataVariable)iter.next();
			if(dataVariable instanceof AdjustmentVariable) {
				adjustmentVariablesArrayList.add(dataVariable);
			}
		}
		return (AdjustmentVariable[])adjustmentVariablesArrayList.toArray(new AdjustmentVariable[0]);
	}
	
	/**
	 * Create a time ID from parts.
	 * @param timeVariables
	 * @param newVariableName
	 * @return TimeID
	 * @throws DataSpecificationException
	 */
	public TimeID createTimeIDfromParts(final Map timeVariables,String newVariableName) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.createTimeIDfromParts(timeVariables,newVariableName);");		
		VariableAndModelNameValidator.validate(newVariableName);
		
		// A null name defaults to date.
		if (newVariableName == null) {
			newVariableName = "date";
		}
		int j;
        int nbr;
        String timeVariableKey;      
        // All time variable types ... in ascending order relative to bit id
        final String[] itypes = {"year","qtr","month","week","day","hour","minute","second"};
        // Part names are matched to itypes ignoring case, and position j sets bit 2^j: year is 1,
        // qtr 2, month 4, week 8 and day 16. The chosen column name is stored at the same index.
        nbr = itypes.length;		
		final String[] timeVariableNames = new String[nbr];
		
		/*
		 * Read through the list of input time var fields to determine
		 * what type fields have been specified.
		 */
		
		Iterator keyIter = timeVariables.keySet().iterator();

        int flag = 0;
		while (keyIter.hasNext()) {
			timeVariableKey = (String)keyIter.next();
			j = -1;
			// Setting j to 9999 ends the inner scan after a match, so each key sets at most one
			// bit.
			while (++j < nbr) {
				if (timeVariableKey.equalsIgnoreCase(itypes[j])) {
					flag |= (int)Math.pow(2,j);
					timeVariableNames[j] = (String)timeVariables.get(timeVariableKey);
					j = 9999;
				}
			}
		}

		StringBuffer code = null;
		
		// Quarter and week are accepted only together with year alone: year plus quarter is flag
		// 3, and year plus week is flag 9.
		if (timeVariableNames[1] != null && flag != 3) { // special check for qtr; unlike month, one needs year to make sense of a quarter
			throw new DataSpecificationException("Quarter can be paired only with year",137, 
					new String[] {"QTR","YEAR"});
		}
		
		if (timeVariableNames[3] != null && flag != 9) { //special check for week; need year to make sense of a week
			throw new DataSpecificationException("Week can be paired only with year",137, 
											 new String[] {"WEEK","YEAR"});			
		}
		
		// Each finer part needs the next coarser one: day needs month, hour needs day, minute
		// needs hour and second needs minute.
		if ((timeVariableNames[4] != null) && (timeVariableNames[2] == null)){ 
			throw new DataSpecificationException("Day must be paired with month",138, 
													 new String[] {"DAY","MONTH"});			
		}
		if ((timeVariableNames[5] != null) && (timeVariableNames[4] == null)){ 
			throw new DataSpecificationException("Hour must be paired with day",138, 
													 new String[] {"HOUR","DAY"});			
		}
		if ((timeVariableNames[6] != null) && (timeVariableNames[5] == null)){ 
			throw new DataSpecificationException("Minute must be paired with hour",138,
													 new String[] {"MINUTE","HOUR"});			
		}
		if ((timeVariableNames[7] != null) && (timeVariableNames[6] == null)){ 
			throw new DataSpecificationException("Second must be paired with minute",138, 
													 new String[] {"SECOND","MINUTE"});			
		}

		// Only five combinations are accepted: 1 for year, 3 for year and quarter, 5 for year and
		// month, 9 for year and week, and 21 for year, month and day (1+4+16).
		if (flag != 1 && flag != 3 && flag != 5 && flag != 9 && flag != 21) {
			throw new DataSpecificationException(new IllegalStateException(
					"Time parts must be year, year with quarter, year with month, year with week, or year with month and day."));
		}

		// The result is a PROC SQL view, work._tidView, over the source that adds the computed
		// date column with the interval's format.
		code = new StringBuffer("proc sql;\ncreate view work._tidView as select *, \n");
		
		TimeInterval interval;
		try {
			interval = TimeIntervalFactory.createInstance();
			// Each case builds the date expression and sets the base interval. Quarters use yyq,
			// year and month use mdy with the first month or day filled in, and weeks use intnx
			// from 1 January by the week number.
			switch (flag) {
				case 3: // year+qtr
					code.append("yyq(").append(timeVariableNames[0]).append(", ").append(timeVariableNames[1]); 
					interval.setBaseIntervalName("quarter");
					break;
				case 1: // year only
			   	    // Only the year-only case checks that its column exists before generating
			   	    // code.
			   	    if (getVariableMetaData(timeVariableNames[0]) == null) {
						throw new DataSpecificationException(timeVariableNames[0] + " not found in data set.",134, 
								new String[] {timeVariableNames[0]});
			   	    }
			   	    code.append("mdy(1, 1, ").append(timeVariableNames[0]);
					interval.setBaseIntervalName("year");
					break;		       
				case 5: // year + month
					code.append("mdy( ").append(timeVariableNames[2]).append(", 1, ").append(timeVariableNames[0]);
					interval.setBaseIntervalName("month");
					break;
				case 21: // year + month + day
					code.append("mdy( ").append(timeVariableNames[2]).append(",").append(timeVariableNames[4]).append(",").append(timeVariableNames[0]);
					interval.setBaseIntervalName("day");
					break;			
				case 9: // year + week combo
					code.append("intnx( 'WEEK', mdy( 1, 1, ").append(timeVariableNames[0]).append("),").append(timeVariableNames[3]);
					interval.setBaseIntervalName("week");
					break;
				default:
					code.append("mdy( 1, 1, ").append(timeVariableNames[0]);
					break;
			}
			
			code.append(") as ").append(newVariableName).append(" format="); // format is taken from the interval
	
		} catch (ForecastingException e) {
			throw new DataSpecificationException(e);
		}		
		// The interval's own format goes into the view, and the same string goes into the new
		// metadata.
		String format = interval.getIntervalFormat();
		
		code.append(format);
		
		code.append(" from ").append(getLibraryName()).append(".").append(getDataSetName()).append(";\n");
		
		// check if already exists
		VariableMetaData variableMetaData = getVariableMetaData(newVariableName);

		// An existing column with the new name is rejected with key 139 instead of being
		// overwritten.
		if(variableMetaData == null){			
			// create metadata
						
			variableMetaData = new VariableMetaData();

			// Synthetic metadata: a numeric column labelled as computed, with varnum and sortedby
			// both 0.
			variableMetaData.setName(newVariableName);
			variableMetaData.setFormat(format);
			variableMetaData.setType("num");
			variableMetaData.setLabel("System-generated time ID variable");
			variableMetaData.setXtype("computed tid");
			variableMetaData.setVarnum(0);
			variableMetaData.setSortedby(0);

			// Create the TimeID & add it to the data specification
			
			TimeIDRmi timeID = new TimeIDRmi();
			try {
				timeID.setTimeInterval(interval);
			} catch (TimeIntervalException e) {
				throw new DataSpecificationException(e);
			}	
			timeID.setVariableMetaData(variableMetaData);
			timeID.setOwner(this);
			// The TimeID and its metadata are registered locally before the server creates the
			// view.
			addVariable(timeID);
			
			addVariableMetaData(variableMetaData);
			try {
				DataVariable dataVariable = DataVariableFactory.createInstance(variableMetaData);
				dataVariable.setFormat(format);
				dataVariable.setSystemName(newVariableName);
				// The delegate runs the PROC SQL view definition on the server.
				delegate.createTimeIDfromParts(remoteSession,code.toString());
			} catch (Exception e) {
				throw new DataSpecificationException(e);
			}

			return timeID;		
		} else {
			throw new DataSpecificationException("DataSet already contains variable: " + newVariableName,139, 
					new String[]{newVariableName});
		}
	}

	/**
	 * getHierarchyInfoAndValidate and addVariable call this so that the next save() runs in full.
	 */
	public void clearSavedFlag() {
		isSaved = false;
	}
	
	public void setCurrentProject(ForecastingProjectRmi currentProject) {
		this.currentProject = currentProject;
	}

	
	public ForecastingProjectRmi getCurrentProject(){
		return currentProject;
	}
	
	/**
	 * Return false if the data is used as a hierarchy with at least one By var
	 * and exactly one dependent variable; true otherwise.
	 * @return true if DS has a leaf level.
	 */
	public boolean hasLeafLevel() throws DataSpecificationException {
		// Requires stage 101 or more. It returns false only when the data is used as a hierarchy
		// with at least one BY variable and exactly one dependent: two BY variables and one
		// dependent give false, while two dependents give true.
		boolean hasLeafLevel = true;
		if (getStage() >= 101) {
		   ByVariable[] byVariables = getByVariables();
		   DependentVariable[] dependentVariables = getDependentVariables();
		   boolean isUsingHierarchy = getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
		   if( isUsingHierarchy && byVariables != null && byVariables.length >= 1 && dependentVariables.length == 1 ){
			   hasLeafLevel = false;   
		    }
		   return hasLeafLevel;
		}
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}
	 }

	/**
	 * Return true if DS has one or more by levels
	 * @return true if the data is used as a hierarchy and there are by variables.
	 */
	public boolean hasByLevels() throws DataSpecificationException {
		// Also requires stage 101. Returns true when the data is used as a hierarchy and at least
		// one BY variable exists.
		boolean hasByLevels = false;
		if (getStage() >= 101) {
		   DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = getDataSpecificationHierarchyOptions();
		   boolean isUsingHierarchy = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
		   if(isUsingHierarchy){  
			   ByVariable[] byVariables = getByVariables();
			   if(byVariables != null && byVariables.length > 0 ){
				   hasByLevels = true;
			   }
		   }
		   return hasByLevels;
		  }
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}		  
	 }

	/**
	 * Return true if DS has options set to allow for a top hierarchy level
	 * @return true if a top level can be supported.
	 */
	public boolean hasTopLevel() throws DataSpecificationException {
		// At stage 101 or above, this only reports the useDataAsHierarchy option.
		boolean hasTopLevel = false;
		if (getStage() >= 101) {
		   DataSpecificationHierarchyOptions dataSpecificationHierarchyOptions = getDataSpecificationHierarchyOptions();
		   hasTopLevel = dataSpecificationHierarchyOptions.getUseDataAsHierarchy();
		   return hasTopLevel;
		}
		else {
			throw new DataSpecificationException(new IllegalStateException("Data Specification was not yet validated."));
		}		
	 }

	public DataVariablePreparationOptions getDataVariablePreparationOptions() {
		return dataVariablePreparationOptions;
	}

	/**
	 * Unlike saveDataVariablePreparationOptions, this neither invalidates nor pushes to the
	 * server. Only the local template used by the create methods changes.
	 */
	public void setDataVariablePreparationOptions(final DataVariablePreparationOptions options) {
		dataVariablePreparationOptions = options;
	}
	
	
	
	/**
	 * @return true if new data is available to refresh the project ( new time series data is present)
	 * @throws DataSpecificationException
	 */
	public boolean isNewDataAvailable() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.isNewDataAvailable();");
		// -1 marks a date that was not obtained.
		boolean isNewDataAvailable = false;
		String libname = getLibraryName();
		String dataSetName = getDataSetName();
		double original_dataset_modate = -1;

		double lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = -1;
		
		ArrayList<String> requiredVariables = new ArrayList<String>();
		ArrayList<String> missingVariables = new ArrayList<String>();
		
		try {
			// A positive recorded date is used directly. Otherwise the recorded-date getter
			// returns that same non-positive value.
			if (getRecordedSourceModificationDate() > 0) {
				lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getRecordedSourceModificationDate();
				SASDate.fromSASDateOrDateTime(lastModificationDateOfOriginalDataSetAsRecordedInDataSpec);
			}
			else {
				lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec();
			}

			// Reads the source table's current metadata through the session. A null result, or a
			// modification date of -1 or NaN, leaves the answer false.
			TableMetaData tableMetaData = getForecastingSession().getTableMetaData(libname,dataSetName); 
						
			if (tableMetaData != null) {
				original_dataset_modate = tableMetaData.getModate();
				if ((original_dataset_modate != -1) && (!Double.isNaN(original_dataset_modate))) {
					// Any difference from the recorded date counts as new data. The source must
					// then still contain the time ID, every BY variable and every dependent.
					if (original_dataset_modate != lastModificationDateOfOriginalDataSetAsRecordedInDataSpec) {
					   isNewDataAvailable = true;
						
						VariableMetaData[] variableMetaDatas = getForecastingSession().getVariablesMetaData(libname,dataSetName);

						String timeIDName = getTimeID().getSystemName();
						requiredVariables.add(timeIDName);
						
						ByVariable[] byVariables = getByVariables();
						String[] byVariableNames = null;
						if(byVariables != null) {
							for (int i = 0; i < byVariables.length; i++) {
							   requiredVariables.add(byVariables[i].getSystemName());
							}
						}									
						DependentVariable[] dependentVariables = getDependentVariables();
						String[] dependentNames = new String[dependentVariables.length];
						for (int i = 0; i < dependentVariables.length; i++) {
							requiredVariables.add(dependentVariables[i].getSystemName());
						}

						// Collects the required names that are absent from the current columns,
						// compared trimmed and ignoring case.
						missingVariables = metadataIsMissingVariables(variableMetaDatas,requiredVariables);
					}					
				}				
			}
		} catch (ForecastingSessionException e) {
			// Session errors are logged at WARNING, and the method reports no new data.
			logger.log(Level.WARNING, e.getMessage());
		} 

		// Missing columns are joined, each followed by a space, into one argument. With REGION
		// absent, the message ends in REGION followed by a space.
		if(missingVariables.size() > 0 ) {
		    StringBuffer sb = new StringBuffer();
		    for (Iterator iterator = missingVariables.iterator(); iterator.hasNext();) {
				String name = (String)iterator.next();
				sb.append(name).append(" ");
			}		
			throw new DataSpecificationException("Modified data set does not contain variable: " + sb.toString(),134, new String[]{sb.toString()});
		}			
		return isNewDataAvailable;
	}


	private ArrayList<String> metadataIsMissingVariables(VariableMetaData[] variableMetaDatas,ArrayList<String> requiredVariableNames) {
		ArrayList<String> missingVars = new ArrayList();
		for (Iterator iterator = requiredVariableNames.iterator(); iterator.hasNext();) {
			String required = (String)iterator.next();
			boolean found = false;
			for (int j = 0; j < variableMetaDatas.length; j++) {
				if (variableMetaDatas[j].getName().trim().equalsIgnoreCase(required.trim())) {
					found = true;
					break;
				}
			}
			if (!found){
				missingVars.add(required);									
			}
		}
		return missingVars;
	}
	

	/**
	 * Returns the modification date of the sorted data set built by the data specification.
	 * @return the last modification date of the data set as a double
	 */
	public double getLastModificationDate() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.getLastModificationDate();");
		// Reads the sorted working copy through the LIBNAME and MEMNAME constants. A failed lookup
		// and a null result both give key 13.
		final ForecastingSession fs = getForecastingSession();
		final String libname = DataSpecificationRmi.LIBNAME;
		final String dataSetName = DataSpecificationRmi.MEMNAME;
		TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname,dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification",13,null,e);
		}
		if (tableMetaData == null) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification",13,null);
		}
		final double timestamp = tableMetaData.getModate();
		return timestamp;
	}
	
	/**
	 * Returns the modification date of the original source data set.
	 * @return the last modification date of the original data set as a double
	 */
	public double getLastModificationDateOfOriginalDataSet() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.getLastModificationDate();");
		final ForecastingSession fs = getForecastingSession();
		final String libname = getLibraryName();
		final String dataSetName = getDataSetName();
		TableMetaData tableMetaData;
		try {
			tableMetaData = fs.getTableMetaData(libname,dataSetName);
		} catch (ForecastingSessionException e) {
			throw new DataSpecificationException("Can not retrieve metadata about data specification",13,null,e);
		}
		final double timestamp = tableMetaData.getModate();
		return timestamp;
	}
	
	
	/**
	 * Get the source modification date recorded by the DS for comparison.
	 * @return the last modification date as recorded in the data specification
	 */
	public double getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec() throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec();");
		// Returns the same field as getRecordedSourceModificationDate, which the constructor and
		// build() keep up to date.
		return getRecordedSourceModificationDate();
	}
	
	/**
	 * Validate format.
	 * @param formatName format to be validated
	 * @return true if validation was ok
	 * @throws RemoteException
	 */
	public boolean validateFormat(String formatName) throws RemoteException {
		logger.finer("Entering: DataSpecificationRmi.validateFormat(formatName);");
		return delegate.validateFormat(remoteSession, formatName);
	}
	

	public double getEndDateDependent() {
		return endDateDependent;
	}

	public TimeIdIntervalData getTidInfo() {
		return tidInfo;
	}
	
	public void setTidInfo(TimeIdIntervalData data) {
		tidInfo = data;
	}
	
	public ForecastingHierarchy getCurrentHierarchy() {
		return forecastingHierarchy;
	}
	
	
	/*
	 * Reset the override processor of the current hierarchy, if any.
	 */
	private void cleanupHierarchy() {
		// Only resets the override processor of an existing hierarchy. Failures are printed and
		// ignored, so invalidation always continues.
		try {
			if (forecastingHierarchy != null) {
				forecastingHierarchy.resetOverrideProcessor();  
		    }
		} catch (ForecastingHierarchyException e1) {
			e1.printStackTrace();
		}
	}   

	public double intnx(String intervalName, double start, int increment, String alignment) throws DataSpecificationException{
		double end = Double.NaN; 
		try {
			// Simple intervals are advanced locally with Java dates. Any other interval is
			// computed by the server's intnx, the only path that uses alignment.
			TimeInterval interval = TimeIntervalFactory.createInstance(intervalName);	
			if (interval.isSimple()) {
				end = intnxLocal(interval,start,increment);
			}
			else {
				end = intnxRemote(interval.getName(), start, increment, alignment);
			}
		} catch (RemoteException rex) {
			throw new DataSpecificationException(rex);
		} catch (TimeIntervalException tiex) {
			throw new DataSpecificationException(tiex);
		}
		return end;
	}

	public double intnx(TimeInterval interval, double start, int increment, String alignment) throws DataSpecificationException{
		logger.finer("Entering: DataSpecificationRmi.intnx(interval,start,increment,alignment);");
		double end = Double.NaN;
		try {
			if (interval.isSimple()) {
				end = intnxLocal(interval,start,increment);
			}
			else {
				end = intnxRemote(interval.getName(), start, increment, alignment);
			}
		} catch (RemoteException rex) {
			throw new DataSpecificationException(rex);
		} catch (TimeIntervalException tiex) {
			throw new DataSpecificationException(tiex);
		}
		return end;
	}

    private double intnxLocal(TimeInterval interval, double start, int increment) throws TimeIntervalException {
    	// The start is read as a date or a datetime according to its value, advanced, and returned
    	// in the form the interval declares.
    	final Date stdate = SASDate.fromSASDateOrDateTime(start);
    	final Date enddate = TimeIntervalUtility.advanceDate(stdate,interval,increment);
		if (interval.isDateTime()) {
			return SASDate.toSASDateTime(enddate);
		}
		else {
			return SASDate.toSASDate(enddate);
		}
    }

	public double intnxRemote(String intervalName, double start, int increment, String alignment) throws RemoteException{
    	// Server-side intnx with the interval name and alignment; the boxed result is unboxed for
    	// the caller.
    	final Double end = delegate.intnx(remoteSession,intervalName,start,increment,alignment);
		return end.doubleValue();
	}
		
	public double intnx(String interval,Date start,int increment, String alignment) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.intnx(intervalName,start,increment,alignment);");
		// The start Date becomes a SAS datetime or a SAS date depending on whether the interval
		// name is a datetime interval.
		final double SASstartDate = TimeIntervalUtility.isDateTime(interval) ? SASDate.toSASDateTime(start) : SASDate.toSASDate(start);
		return intnx(interval,SASstartDate,increment,alignment);
	}

	public double intck(String intervalName, double start, double end) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.intck(intervalName,start,end);");
		double periods = Double.NaN;
		TimeInterval ti = null;  
		try {
			// Same split as intnx: simple intervals are counted locally, all others by the server.
			ti = TimeIntervalFactory.createInstance(intervalName);
			if (ti.isSimple()) {
				periods = intckLocal(ti,start,end);
			} else {
				periods = delegate.intck(remoteSession, intervalName, start, end).doubleValue();
			}
		} catch (RemoteException rex) {
			throw new DataSpecificationException(rex);
		} catch (TimeIntervalException tiex) {
			throw new DataSpecificationException(tiex);
		}
		
		return periods;
	}

	public double intck(TimeInterval interval, double start, double end) throws DataSpecificationException {
		logger.finer("Entering: DataSpecificationRmi.intck(intervalName,start,end);");
		double periods = Double.NaN;
		try {
			if (interval.isSimple()) {
				periods = intckLocal(interval,start,end);
			} else {
				periods = delegate.intck(remoteSession, interval.getName(), start, end).doubleValue();
			}
		} catch (RemoteException rex) {
			throw new DataSpecificationException(rex);
		} catch (TimeIntervalException tiex) {
			throw new DataSpecificationException(tiex);
		}
		
		return periods;
	}

	/**
	 * Always asks the server, without the local shortcut for simple intervals, and returns the
	 * boxed result.
	 */
	public Double intckRemote(TimeInterval interval, double start, double end) throws RemoteException {
    	return delegate.intck(remoteSession,interval.getName(), start, end);
    }
	
    private double intckLocal(TimeInterval interval, double start, double end) throws TimeIntervalException {
    	Date stdate;
    	Date enddate;
    	try {
    		// Values are first read in the form the interval declares. If that fails, SASDate
    		// chooses between date and datetime from the value itself.
    		if (interval.isDateTime()) {
			    stdate = SASDate.fromSASDateTime(start);
			    enddate = SASDate.fromSASDateTime(end);
    		}
    		else {
			    stdate = SASDate.fromSASDate(start);
			    enddate = SASDate.fromSASDate(end);
    		}
    	}
    	catch (IntervalParsingException e) { // values do not match the interval type: let SASDate decide
    		stdate = SASDate.fromSASDateOrDateTime(start);
    		enddate = SASDate.fromSASDateOrDateTime(end);
    	}
    	
    	
		double periods = Double.NaN;
		periods = TimeIntervalUtility.countOccurrences(interval, stdate, enddate);
		
		return periods;
    }
	
	/**
	 * Count how many "periods" elapsed between a start date and an end date, using the input interval name.
	 * @param intervalName
	 * @param start
	 * @param end
	 * @return
	 * @throws DataSpecificationException
	 */
	public double intck(String intervalName,Date start,Date end) throws DataSpecificationException { 
		// Both Dates are converted with the same date-or-datetime choice, taken from the interval
		// name.
		boolean dateTime = TimeIntervalUtility.isDateTime(intervalName);
		final double SASstartDate = dateTime ? SASDate.toSASDateTime(start) : SASDate.toSASDate(start); 
		final double SASendDate = dateTime ? SASDate.toSASDateTime(end) : SASDate.toSASDate(end);
		return intck(intervalName,SASstartDate,SASendDate);
	}

	/**
	 * Get period values between startDate and EndDate using baseInterval.
	 * @param baseInterval
	 * @param startDate
	 * @param endDate
	 * @param weekendDays
	 * @param alignment
	 * @param inclusive
	 * @return
	 * @throws ForecastingException
	 */
	public Double[] getTimeIntervalPeriodValues(String baseInterval, int multiplier, int shift, Date startDate, Date endDate, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
			// Builds the full interval name from the base, weekend days, multiplier, shift and
			// alignment, then calls the name-based overload.
			String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment);
			return getTimeIntervalPeriodValues( intervalName, startDate, endDate, weekendDays, alignment, inclusive );
		}
	
		/**
		 * Get periods between startDate and EndDate using interval.
		 * Interval can be with alignment, weekend days, shift etc.
		 * @param intervalName
		 * @param startDate
		 * @param endDate
		 * @param weekendDays
		 * @param alignment
		 * @param inclusive
		 * @return
		 * @throws DataSpecificationException
		 */
		public Double[] getTimeIntervalPeriodValues(String intervalName, Date startDate, Date endDate, String weekendDays, String alignment, boolean inclusive) throws DataSpecificationException {
			logger.finer("Entering: DataSpecificationRmi.getTimeIntervalPeriods(intervalName,startDate,endDate,weekendDays,alignment,inclusive);");
			double start,end;
			// Date intervals use the two-argument toSASDate, and datetime intervals use
			// toSASDateTime.
			if ( TimeIntervalUtility.isDateTime(intervalName)) {
				start = SASDate.toSASDateTime(startDate);
				end = SASDate.toSASDateTime(endDate);
			}
			else {
				start = SASDate.toSASDate(startDate,true);
				end = SASDate.toSASDate(endDate,true);
			}
				
			// start and end are turned into Strings first because MessageFormat applies locale
			// number formatting to a Double. It would render 20000.0 as 20,000 and break the macro
			// arguments.
			String startStr = String.valueOf(start);
			String endStr = String.valueOf(end);
			String incl = inclusive ? "Y" : "N";
			
			ArrayList<Double> periods = null;
			// Calls %HPF_getperiods with the quoted interval, the start, the end, the quoted
			// alignment, and Y or N for inclusive.
			String macroCall = MessageFormat.format("%HPF_getperiods(\"{0}\", {1}, {2}, \"{3}\", {4})", intervalName, startStr, endStr, alignment, incl);
			try {
				periods = delegate.getTimeIntervalPeriods(remoteSession,macroCall);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Unable to obtain date values",
						211,
						null,
						e);
			}
			return periods.toArray(new Double[0]);
		}

/*
 * Return the periods as dates.
 */
		public Date[] getTimeIntervalPeriods(String intervalName, Date startDate, Date endDate, String weekendDays, String alignment, boolean inclusive) throws DataSpecificationException {
			Double[] dbls = getTimeIntervalPeriodValues(intervalName,startDate,endDate,weekendDays,alignment,inclusive);
	    	Date[] dates = new Date[dbls.length];
			// Each returned value is turned back into a Date, with SASDate choosing between date
			// and datetime from the value.
			for (int i = 0; i < dbls.length; i++) {
				dates[i] = SASDate.fromSASDateOrDateTime(dbls[i].doubleValue());
			}
			return dates;
		}
		
		/**
		 * Get periods between startDate and EndDate using baseInterval.
		 * Base interval has to be with alignment, weekend days, shift.
		 * 
		 * @param baseInterval
		 * @param startDate
		 * @param endDate
		 * @param weekendDays
		 * @param alignment
		 * @param inclusive
		 * @return
		 * @throws ForecastingException
		 */
		public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, Date startDate,
										   Date endDate, String weekendDays, String alignment, boolean inclusive)
				throws ForecastingException {
			logger.finer("Entering: DataSpecificationRmi.getTimeIntervalPeriods(baseInterval,multiplier," + shift + "," + startDate + "," + endDate + "," + weekendDays + "," + alignment + "," + inclusive + ");");
			String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment);
			return  getTimeIntervalPeriods( intervalName, startDate, endDate, weekendDays, alignment, inclusive );
		}

		
		/**
		 * Get periods before endDate using baseInterval.
		 * Base interval has to be with alignment, weekend days, shift.
		 * 
		 * @param baseInterval
		 * @param endDate
		 * @param periodsBefore
		 * @param weekendDays
		 * @param alignment
		 * @param inclusive
		 * @return
		 * @throws ForecastingException
		 */
	public Double[] getPeriodValuesBefore(String baseInterval, int multiplier, int shift, Date endDate, int periodsBefore, String weekendDays, String alignment, boolean inclusive)
				throws ForecastingException {
			logger.finer("Entering: DataSpecificationRmi.getPeriodsBefore(baseInterval,multiplier,shift,endDate,periodsBefore,weekendDays,alignment,inclusive);");
			// The end date is converted according to the base interval name and passed to
			// %HPF_periodsbefore together with the period count, the alignment and the inclusive
			// flag.
			String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment);
			double end;
			if( TimeIntervalUtility.isDateTime(baseInterval)) {
				end = SASDate.toSASDateTime(endDate);
			}	
			else {
				end = SASDate.toSASDate(endDate,true);
			}
			String endStr = String.valueOf(end);
			String perStr = String.valueOf(periodsBefore);
			String incl = inclusive ? "Y" : "N";
			
			ArrayList<Double> periods = null;
			String macroCall = MessageFormat.format("%HPF_periodsbefore(\"{0}\", {1}, {2}, \"{3}\", {4})", intervalName, endStr, perStr, alignment, incl);
			try {
				periods = delegate.getTimeIntervalPeriods(remoteSession,macroCall);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Unable to obtain date values",
						211,
						null,
						e);
			}

			return periods.toArray(new Double[0]);
		}
		
		/**
		 * Get periods after startDate using baseInterval.
		 * Base interval has to be with alignment, weekend days, shift.
		 * 
		 * @param baseInterval
		 * @param startDate
		 * @param periodsAfter
		 * @param weekendDays
		 * @param alignment
		 * @param inclusive
		 * @return
		 * @throws ForecastingException
		 */
		public Double[] getPeriodValuesAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
			logger.finer("Entering: DataSpecificationRmi.getPeriodsAfter(baseInterval,multiplier,shift,startDate,periodsAfter,weekendDays,alignment,inclusive);");
			String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, shift, alignment);
			String perStr = String.valueOf(periodsAfter);
			String incl = inclusive ? "Y" : "N";
			double end;
			// The start date is converted according to the base interval name and passed to
			// %HPF_periodsafter as the macro's anchor value.
			if( TimeIntervalUtility.isDateTime(baseInterval)) {
				end = SASDate.toSASDateTime(startDate);
			}	
			else {
				end = SASDate.toSASDate(startDate,true);
			}
			String endStr = String.valueOf(end);
			
			ArrayList<Double> periods = null;
			String macroCall = MessageFormat.format("%HPF_periodsafter(\"{0}\", {1}, {2}, \"{3}\", {4})", intervalName, endStr, perStr, alignment, incl);
			try {
				periods = delegate.getTimeIntervalPeriods(remoteSession,macroCall);
			} catch (RemoteException e) {
				throw new DataSpecificationException("Unable to obtain date values",
						211,
						null,
						e);
			}

			return periods.toArray(new Double[0]);
		}
		
		/**
		 * Get periods after startDate using baseInterval.
		 * Base interval has to be with alignment, weekend days, shift.
		 * 
		 * @param baseInterval
		 * @param startDate
		 * @param periodsAfter
		 * @param weekendDays
		 * @param alignment
		 * @param inclusive
		 * @return
		 * @throws ForecastingException
		 */
		public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
			// Each returned SAS value is converted back into a Date.
			Double[] dbls = getPeriodValuesAfter(baseInterval,multiplier,shift,startDate,periodsAfter,weekendDays,alignment,inclusive);
	    	Date[] dates = new Date[dbls.length];
			for (int i = 0; i < dbls.length; i++) {
				dates[i] = SASDate.fromSASDateOrDateTime(dbls[i].doubleValue());
			}
	    	return dates;
		}

		
		public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, Date startDate, int periodsAfter, String weekendDays, String alignment, boolean inclusive) throws ForecastingException {
			// Forwards its arguments in order to getPeriodValuesBefore and converts each value
			// into a Date.
			Double[] dbls = getPeriodValuesBefore(baseInterval,multiplier,shift,startDate,periodsAfter,weekendDays,alignment,inclusive);
	    	Date[] dates = new Date[dbls.length];
			for (int i = 0; i < dbls.length; i++) {
				dates[i] = SASDate.fromSASDateOrDateTime(dbls[i].doubleValue());
			}
	    	return dates;
		}
		
		public double getAlignedEndDate(String intervalName,double endDate) throws DataSpecificationException{
			logger.finer("Entering: DataSpecificationRmi.getAlignedEndDate(intervalName,endDate);");
			// align end date to interval 
			String iName = intervalName == null ? getTimeID().getTimeIntervalName() : intervalName;
			// A null interval falls back to the time ID's interval, and a NaN date to the time
			// ID's end, so both fallbacks need a time ID. intnx with increment 0 and alignment E
			// returns the end of the period containing the date; for a month interval, that is the
			// last day of the month.
			double end = Double.isNaN(endDate) ? getTimeID().getEndDate() : endDate; 
			return intnx(iName,end,0,"E"); // return a SAS date or datetime as double
		}

		public double getAlignedStartDate(String intervalName,double startDate) throws DataSpecificationException{
			logger.finer("Entering: DataSpecificationRmi.getAlignedStartDate(intervalName,startDate);");
			// align start date to interval 
			String iName = intervalName == null ? getTimeID().getTimeIntervalName() : intervalName;
			// Same fallbacks as getAlignedEndDate, but using the time ID's start and alignment B,
			// which gives the first day of the containing period.
			double start = Double.isNaN(startDate) ? getTimeID().getStartDate() : startDate;
			return intnx(iName,start,0,"B"); // return a SAS date or datetime as double
		}
		
		public boolean isVarWithUserDefinedFormatsPresent() {
			// Returns true at the first variable whose non-blank format SASFormat.getInstance does
			// not recognize. It returns false when every format is known or blank.
			boolean udfPresent = false;
			DataVariable[] datavars = getDataVariables();
			for (int i=0; i<datavars.length; i++) {
				String format = datavars[i].getVariableMetaData().getFormat();
				if (format != null && format.trim().length() > 0) {
					SASFormat fmt = SASFormat.getInstance(format);
					if (fmt == null) {
						return true;
					}
				}					
			}
			return udfPresent;
		}
}
