/*
 * Holds one forecasting data specification on the server and exports it over RMI. Its state covers
 * the source library and data set, the data variables, the hierarchy, range and preparation
 * options, and a stage and dates. Most remote methods read or replace those fields. The rest
 * submit caller-built SAS code to the session's workspace and then read, through the session's
 * JDBC connection, the tables that code leaves behind, so each such call needs its code to create
 * exactly the table its query names. loadMetadataState needs systemName set first; save writes the
 * bean to persistenceLocation and then updates metadata, and the declaration and hierarchy file
 * methods resolve their paths against that same location.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.BeanHelper;
import com.ralnoro.analytics.forecasting.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationRangeOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml.IDValueInfo;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.RemoteInputStream;
import com.ralnoro.apps.session.RemoteOutputStream;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.apps.session.server.RemoteWorkspaceSessionImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Defines a data specification for a forecasting project.
 */
public class RemoteDataSpecificationRmiImpl extends UnicastRemoteObject implements RemoteDataSpecificationRmi {

	/**
	 * Shared by all instances; in this class only updateLibrariesDeclarationStatement writes to
	 * it, logging a failure before wrapping it in a RemoteException.
	 */
	protected static LoggerInterface logger = Logger.getLogger(RemoteDataSpecificationRmiImpl.class.getName());
	
    /**
	 * Defines the physical location on the file system of the persistent
	 * information created for this data specification.
	 */
	private String
		persistenceLocation = null;
	
	/**
	 * Defines the hierarchy options specified for this data specification.
	 */
	private DataSpecificationHierarchyOptions
		dataSpecificationHierarchyOptions = null;
	
	/**
	 * Defines the range options specified for this data specification.
	 */
	private DataSpecificationRangeOptions
		dataSpecificationRangeOptions = null;
	
	/**
	 * Defines the data preparation options specified for this data
	 * specification.
	 */
	private DataVariablePreparationOptions
		dataVariablePreparationOptions = null;

	/**
	* Defines the metadata-unique system name of the forecasting data
	* specification.
	*/
	private String
		systemName = null;

	/**
	 * Free-text description; loadMetadataState fills it from the metadata description and save
	 * writes it back as the note argument.
	 */
	private String
		note = null;

	/**
	 * Library holding the source data set; together with dataSetName it forms the lib.dataset pair
	 * that checkUserAuthorization tests and save records in metadata.
	 */
	private String
		libraryName = null;

	private String
		dataSetName = null;

    /**
     * Stage as held in memory, separate from the copy in the _dataSp.stage table that
     * getStagePersistedInDataset reads.
     */
    private int
        stage = 0;

    /**
     * Starts at 0 and changes only through setBuildDate; the stored counterpart is read by
     * getBuildDatePersistedInDataset.
     */
    private double
        buildDate = 0;

    /**
     * Starts at 0 and changes only through its no-session setter; the stored counterpart comes
     * from the sourceModDate column of the stage table.
     */
    private double
        recordedSourceModificationDate = 0;

	/**
	 * Untyped list of DataVariable objects, null until initializeDefaultValues or a setter
	 * supplies one; the TimeID accessors treat the first TimeID element as the time variable.
	 */
	private ArrayList
		dataVariables = null;
	
	/**
	 * Package-visible and uninitialised, so it starts at 0.0 until its bean setter runs.
	 */
	double
	lastModificationDateOfOriginalDataSetAsRecordedInDataSpec;

	// Dependent start and end dates
	private double startDateDependent = java.lang.Double.NaN; 
	/**
	 * Both dependent dates start as NaN and stay so until a setter runs, so callers must test them
	 * with Double.isNaN rather than ==, since NaN never equals itself.
	 */
	private double endDateDependent = java.lang.Double.NaN; 

	/**
	 * These name the table stage and its columns stage, buildDate and sourceModDate, the same
	 * names the persisted-value readers use in their literal queries against the _dataSp library.
	 */
	private static final String DATASPEC_STAGE_DATASET = "stage";
	private static final String DATASPEC_STAGE_VARNAME = "stage";
	private static final String DATASPEC_BUILD_DATE_VARNAME = "buildDate";
	private static final String DATASPEC_SOURCE_MOD_DATE_VARNAME = "sourceModDate";

/**
 * Exporting happens inside the super constructor, using the port and socket factories that Main's
 * RMI export strategy supplies. The object is reachable remotely as soon as new returns, and a
 * failed export surfaces as RemoteException.
 */
public RemoteDataSpecificationRmiImpl() throws RemoteException {
	super(Main.getRMIExportStrategy().getPortForClass(0,Main.class),
			Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class),
			Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));
}


/**
 * Looks up the metadata object by the current systemName, so systemName must be set before this
 * runs. A ServiceException is rewrapped as RemoteException, keeping it as the cause.
 */
private ForecastingDataSpecificationInterface getSmartObject(RemoteSession remoteSession) throws RemoteException {
	ForecastingDataSpecificationInterface reply = null;
	try {
		reply = MetadataUtility.getDataSpecification(remoteSession, systemName, true);
	} catch (ServiceException se) {
		throw new RemoteException("Smart object could not be obtained", se);
	}
	return reply;
}

	/**
	 * Copies name, description, data set and library from metadata into the fields; a
	 * ServiceException from the getters is rethrown as RemoteException with the same message.
	 */
	public void loadMetadataState(RemoteSession remoteSession) throws RemoteException { 
		try {
			ForecastingDataSpecificationInterface smartObj = getSmartObject(remoteSession);

			// The metadata name replaces systemName unconditionally, unlike the three fields
			// below.
			systemName = smartObj.getName();

			// A value that trims to empty leaves the field as it was: a description of "   " trims
			// to "" and keeps the existing note, while " Sales " stores "Sales".
			String temp = ConversionUtility.nullFilter(smartObj.getDescription()).trim();
			if (temp.length() > 0)
				note = temp;

			temp = ConversionUtility.nullFilter(smartObj.getDataSetName()).trim();
			if (temp.length() > 0)
				dataSetName = temp;

			temp = ConversionUtility.nullFilter(smartObj.getLibraryName()).trim();
			if (temp.length() > 0)
				libraryName = temp;

		} catch (ServiceException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}
	
/**
 * Replaces the variable list with an empty one and each of the three option objects with a freshly
 * defaulted instance. Anything set before is discarded; names, stage and dates are untouched.
 */
public void initializeDefaultValues(RemoteSession remoteSession) throws DataSpecificationException {
	//
	// initialize the array of data variables.
	//
	dataVariables = new ArrayList();

	dataSpecificationHierarchyOptions = new DataSpecificationHierarchyOptions();
	dataSpecificationHierarchyOptions.initializeDefaultValues();

	dataVariablePreparationOptions = new DataVariablePreparationOptions();
	dataVariablePreparationOptions.initializeDefaultValues();

	dataSpecificationRangeOptions = new DataSpecificationRangeOptions();
	dataSpecificationRangeOptions.initializeDefaultValues();
}

/**
 * Returns the same field as getDataSpecificationHierarchyOptions; it is null until
 * initializeDefaultValues or a setter has run.
 */
public DataSpecificationHierarchyOptions getHierarchyOptions(RemoteSession remoteSession) throws RemoteException { 
	return dataSpecificationHierarchyOptions;
}

public void setDataSpecificationHierarchyOptions(RemoteSession remoteSession, DataSpecificationHierarchyOptions options) throws RemoteException { 
	dataSpecificationHierarchyOptions = options;
}

public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions(RemoteSession remoteSession) throws RemoteException { 
	return dataSpecificationHierarchyOptions;
}

public DataSpecificationRangeOptions getDataSpecificationRangeOptions(RemoteSession remoteSession) throws RemoteException { 
	return dataSpecificationRangeOptions;
}

public void setDataSpecificationRangeOptions(RemoteSession remoteSession, DataSpecificationRangeOptions options) throws RemoteException { 
	dataSpecificationRangeOptions = options;
}

public DataVariablePreparationOptions getDataVariablePreparationOptions(RemoteSession remoteSession) throws RemoteException { 
	return dataVariablePreparationOptions;
}

public void setDataVariablePreparationOptions(RemoteSession remoteSession, DataVariablePreparationOptions options) throws RemoteException { 
	dataVariablePreparationOptions = options;
}

/**
 * Any exception from the authorization check, including RemoteException and ServiceException, is
 * wrapped as DataSpecificationInvalidException, so callers see one failure type.
 */
public void validate(RemoteSession remoteSession) throws DataSpecificationInvalidException, RemoteException {
    try {
        checkUserAuthorization(remoteSession);
    } catch (Exception ex) {
        throw new DataSpecificationInvalidException(ex);
    }
}

/**
 * Checks Read permission on the data set first and, only if granted, on each data variable's
 * column in list order. It stops at the first denial and throws once, naming the failing object.
 */
public void checkUserAuthorization(RemoteSession remoteSession) throws ForecastingAuthorizationException, RemoteException, ServiceException {

	// One cache serves the data set check and every column check in this call.
	MetadataUtility.AuthorizationCache cache = new MetadataUtility.AuthorizationCache(remoteSession);

	String msg = null;

	boolean rc = MetadataUtility.hasDataSetPermission(remoteSession, "Read", libraryName, dataSetName, cache);

	if (rc == true) {
		// With no variable list, only the data set permission decides the outcome.
		if (dataVariables != null) {
			for (int i = 0; i < dataVariables.size(); i++) {
				DataVariable dataVariable = (DataVariable) dataVariables.get(i);
				if (dataVariable != null) {
					String colName = dataVariable.getSystemName();
					rc = MetadataUtility.hasVariablePermission(remoteSession, "Read", libraryName, dataSetName, colName, cache);
					// Example: library "lib", data set "sales", column "amount" denied gives the
					// message "lib.sales.amount"; later columns are not checked.
					if (rc == false) {
						msg = libraryName + "." + dataSetName + "." + colName;
						break;
					}
				}
			}
		}
	} else {
		msg = libraryName + "." + dataSetName;
	}

	// rc is false only after a denial, and every denial path sets msg first, so the exception
	// always carries a name.
	if (rc == false) {
		throw new ForecastingAuthorizationException(msg, 0, null);
	}
}

/**
 * Writes the bean to persistenceLocation first, then updates metadata. If the metadata update
 * fails, the bean file has already been written, and the error reaches the caller as
 * RemoteException wrapping a ForecastingException.
 */
public void save(RemoteSession remoteSession) throws DataSpecificationException, RemoteException {
	//
	// save the data specification to the file system. It will be saved as a
	// java bean with an xml file responding to the java bean.
	//
	BeanHelper.storeDataSpecificationBean(remoteSession, persistenceLocation, this);


	//
	// update the metadata.
	//
	try {
		// The application's version is recorded alongside the name, note, library and data set.
		MetadataUtility.updateDataSpecification(
				remoteSession, 
				systemName, 
				note, 
				libraryName, 
				dataSetName, 
				RemoteSessionToolkit.getApplicationInstance().getVersion(),
				false);
	} catch (ServiceException se) {
		ForecastingException fe = new ForecastingException("Unable to save metadata", 147, null, se);
		throw new RemoteException(fe.getMessage(), fe);
	}
}

	/**
	 * Maps the requested name to one of two fixed XML files in persistenceLocation and returns a
	 * binary stream over it. The stream is left open, so the caller owns closing it.
	 */
	public RemoteInputStream openHierarchyXML(RemoteSession remoteSession, String fileName) throws RemoteException {

		String xmlfileName = null;

		// The match is a case-insensitive substring test, checked in order: "myHierInfo.dat" maps
		// to xmlinfo.xml, and a name containing both markers also maps to xmlinfo.xml.
		if (fileName.toUpperCase().indexOf("HIERINFO") >= 0) {
			xmlfileName = "xmlinfo.xml";
		} else if (fileName.toUpperCase().indexOf("HIERTREE") >= 0) {
			xmlfileName = "xmltree.xml";
		} else {
			// Thrown outside the try, so it reaches the caller as it is rather than rewrapped.
			throw new RemoteException("Wrong file name: " + fileName);
		}

		RemoteWorkspaceSessionImpl remoteWorkspaceSession = null;
		RemoteInputStream remoteInputStream = null;
		try {

			remoteWorkspaceSession = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);

			HashMap map = new HashMap();
            map.put("device", "DISK");

			com.ralnoro.iom.SAS.IFileService iFileService = remoteWorkspaceSession.getIWorkspace().FileService();

			// The file service builds the full path from the fixed file name and the persistence
			// directory.
			String path = iFileService.FullName(xmlfileName, persistenceLocation);

			remoteInputStream = remoteWorkspaceSession.getBinaryInputStream(path, map);

			return remoteInputStream;

		} catch (Exception e) {
			// Any failure, from a missing workspace to an unreadable file, is reported with this
			// one message and the original as cause.
			throw new RemoteException("Can not read hierarchy info file.", e);
		}
	}		

/**
 * The query is submitted as code; the error flag that submitSASCode returns is ignored, so
 * failures in it are not reported here.
 */
public void rebuildDataSpecification(RemoteSession remoteSession, String query) throws RemoteException {

	RemoteSessionToolkit.submitSASCode(remoteSession, query);
}

/**
 * Builds a new hierarchy object on every call from the session alone; none of this object's fields
 * are passed to it.
 */
public RemoteForecastingHierarchyRmi getHierarchy(RemoteSession remoteSession) throws ForecastingHierarchyException, RemoteException {
	//
	// create the hierarchy object.
	//
	RemoteForecastingHierarchyRmiImpl remoteForecastingHierarchyRmiImpl = new RemoteForecastingHierarchyRmiImpl(remoteSession);

	return remoteForecastingHierarchyRmiImpl;
}

/**
 * Replaces only the first TimeID found, in place, keeping its position. If the list holds no
 * TimeID or is null, nothing is added and the call has no effect.
 */
public void setTimeID(RemoteSession remoteSession, TimeID timeID) throws RemoteException { 
	//
	// replace the existing TimeID in the data variables array.
	//
	if (dataVariables != null) {
		for (ListIterator iter = dataVariables.listIterator(); iter.hasNext();) {
			DataVariable element = (DataVariable) iter.next();
			if (element instanceof TimeID) {
				iter.set(timeID);
				break;
			}
		}
	}
}

/**
 * Returns the first element that is a TimeID, or null when the list is null or holds none.
 */
public TimeID getTimeID(RemoteSession remoteSession) throws RemoteException { 
	//
	// initialize the return value.
	//
	TimeID timeID = null;
	
	//
	// loop through the variable array and return the time id variable.
	//
	if (dataVariables != null) {
	    for (Iterator iter = dataVariables.iterator(); iter.hasNext();) {
			DataVariable element = (DataVariable) iter.next();
			if (element instanceof TimeID) {
				timeID = (TimeID) element;
				break;
			}
		}
	}
	
	return timeID;
}

/**
 * Runs the caller's code, which must create work._xtidinf and work._tidchk, then reads the
 * detected time ID, interval, message, return code and season count from the first table and the
 * range from the second.
 */
public TimeIdIntervalData detectTimeInterval(RemoteSession remoteSession, String sasCode, String format) throws RemoteException {

	TimeIdIntervalData tidInfo = null;

	RemoteSessionToolkit.submitSASCode(remoteSession, sasCode);
	
	Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);

	ResultSet resultSet = null;
	Statement statement = null;
	
	// provide default values for information that will be retrieved
	String timeIdName = null;
	String intervalName = null;
	int nSeasons = 1;
	int rc = 0;
	String message = null;
	double mintid = java.lang.Double.NaN;
	double maxtid = java.lang.Double.NaN;
			
	try {
		// detect timeID
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Timing is started before and ended after the query, and the query is then echoed to the
		// session log.
		String query = "select * from work._xtidinf";
		TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to detect time interval.", query);
		resultSet = statement.executeQuery(query);
		TimingUtility.endTiming(remoteSession.getID());
		RemoteSessionToolkit.addJDBCQueryToSASLog(
			remoteSession, 
			"JDBC query from mid-tier to detect time interval.", 
			query);
	
		// Every row overwrites the previous values, so with several rows the last one wins; with
		// none the defaults above stay, including nSeasons of 1.
		while (resultSet.next() == true) {
			timeIdName = resultSet.getString("timeid");
			message = resultSet.getString("message");
			// detect the interval
			intervalName = resultSet.getString("interval");
			// detect return code
			Object obj = resultSet.getObject("rc");
			// Any non-Double value, including null, becomes return code 99; a Double such as 4.0
			// is truncated to 4.
			Double drc = (obj instanceof Double) ? (Double) obj : new Double(99.0);
			rc = (int) drc.doubleValue();
			// detect number of seasons
			obj = resultSet.getObject("nseasons");
			// Here a non-Double value gives 0 seasons, unlike the default of 1 used when no row
			// exists.
			Double dNSeasons = (obj instanceof Double) ? (Double) obj : new Double(0d);
			nSeasons = (int) dNSeasons.doubleValue();
			}    
		// The first statement is closed before the variable is reused, since the finally block can
		// only close the second one.
		resultSet.close();
		statement.close();

		// detect the range
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// If this table has no row, mintid and maxtid stay NaN in the returned object.
		query = "select min, max from work._tidchk";
		TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve details of time interval.", query);
		resultSet = statement.executeQuery(query);
		TimingUtility.endTiming(remoteSession.getID());
		RemoteSessionToolkit.addJDBCQueryToSASLog(
			remoteSession, 
			"JDBC query from mid-tier to retrieve details of time interval.", 
			query);

		while (resultSet.next() == true) {
			mintid = resultSet.getDouble(1);
			maxtid = resultSet.getDouble(2);
		}    

		// create the return object.
		tidInfo = new TimeIdIntervalDataRmi(timeIdName, intervalName, message, rc, nSeasons, mintid, maxtid, format);

	} catch (SQLException e) {
		throw new RemoteException("SQL error retrieving time interval.", e);
	} catch (TimingUtilityException e) {
		throw new RemoteException(e.getMessage(), e);
	} finally
	{	
		// Close errors are swallowed so they cannot hide the result or an earlier exception.
		try { if(statement != null) statement.close(); } catch (Exception ex) {} 
	}

	return tidInfo;
}

/**
 * Both listener methods accept the call and do nothing.
 */
public void addRemoteListener(RemoteSession remoteSession) throws RemoteException { 
}

public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException { 
}

/**
 * Directory used by save, by the hierarchy XML reader and by both declaration-file methods; null
 * until set.
 */
public void setPersistenceLocation(RemoteSession remoteSession, final String persistenceLocation) throws RemoteException { 
	this.persistenceLocation = persistenceLocation;
}

public String getPersistenceLocation(RemoteSession remoteSession) throws RemoteException { 
	return this.persistenceLocation;
}

public void setNote(RemoteSession session, String note) throws RemoteException {
	this.note = note;
}

public String getNote(RemoteSession remoteSession) throws RemoteException { 
	return this.note;
}

/**
 * Same effect as the no-session setStage below.
 */
public void setStage(RemoteSession session, int stage) throws RemoteException {
	this.stage = stage;
}

	public void setStage(int stage) { 
		this.stage = stage;	
	}

	public int getStage() { 
		return this.stage;
	}
	
	public double getBuildDate() { 
		return this.buildDate;
	}
	
	public void setBuildDate(double buildDate) { 
		this.buildDate = buildDate;	
	}

	public double getRecordedSourceModificationDate() { 
		return this.recordedSourceModificationDate;
	}
	
	public void setRecordedSourceModificationDate(double buildDate) { 
		this.recordedSourceModificationDate = buildDate;	
	}

	/**
	 * @throws RemoteException 
	 */
	public int getStagePersistedInDataset(RemoteSession remoteSession) throws RemoteException {
		// -1 means no value: it is returned when the query yields no row or raises any
		// SQLException, such as a missing table.
		int s = -1;

		Statement statement = null;
		
		try {

			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String query =  "select stage from _dataSp.stage";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
			ResultSet resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession,  "JDBC query from mid-tier to retrieve persisted stage.", query);

			if (resultSet.next() == true) s = resultSet.getInt(1);
			
		} catch (SQLException ex) {
			// SQL errors are absorbed into the sentinel rather than thrown; only timing failures
			// propagate.
			s = -1;
		} catch (TimingUtilityException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			//
			// close the statement if it is open.
			//
			try { if(statement != null) statement.close(); } catch (Exception ex) {} 
		}
	
		return s;
	}

	/**
	 * @throws RemoteException 
	 */
	public double getBuildDatePersistedInDataset(RemoteSession remoteSession) throws RemoteException {
		// Same pattern as getStagePersistedInDataset, reading the buildDate column; -1 on no row
		// or any SQL error.
		double d = -1;

		Statement statement = null;
		
		try {

			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String query = "select buildDate from _dataSp.stage";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
			ResultSet resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession, 
				"JDBC query from mid-tier to retrieve persisted stage.", 
				query);

			if (resultSet.next() == true) d = resultSet.getDouble(1);
			
		} catch (SQLException ex) {
			d = -1;
		} catch (TimingUtilityException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			//
			// close the statement if it is open.
			//
			try { if(statement != null) statement.close(); } catch (Exception ex) {} 
		}
	
		return d;
	}

	/**
	 * @throws RemoteException 
	 */
	public double getRecordedSourceModificationDate(RemoteSession remoteSession) throws RemoteException {
		// Reads sourceModDate from the stored stage table; -1 on no row or any SQL error. It
		// differs from the no-session overload, which returns the in-memory field.
		double d = -1;

		Statement statement = null;
		
		try {

			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String query = "select sourceModDate from _dataSp.stage";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve persisted stage.", query);
			ResultSet resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession, 
				"JDBC query from mid-tier to retrieve persisted stage.", 
				query);

			if (resultSet.next() == true) d = resultSet.getDouble(1);
			
		} catch (SQLException ex) {
			d = -1;
		} catch (TimingUtilityException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		} finally {
			//
			// close the statement if it is open.
			//
			try { if(statement != null) statement.close(); } catch (Exception ex) {} 
		}
	
		return d;
	}

	public void setLibraryName(RemoteSession remoteSession, String libraryName) throws RemoteException {
		this.libraryName = libraryName;
	}

	public String getLibraryName(RemoteSession remoteSession) throws RemoteException { 
		return this.libraryName;
	}

	/**
	 * Asks the session toolkit for the library statement of the current libraryName; any failure
	 * is rewrapped as RemoteException with the same message.
	 */
	public String getLibraryAssignment(RemoteSession remoteSession) throws RemoteException { 
		String stmt = null;
		try {
			stmt = RemoteSessionToolkit.getSASLibraryStatement(remoteSession, libraryName);
		}  catch (Exception ex) {
				throw new RemoteException(ex.getMessage(), ex);
		}
		return stmt;
	}

	public void setDataSetName(RemoteSession remoteSession, String dataSetName) throws RemoteException {
		this.dataSetName = dataSetName;
	}

	public String getDataSetName(RemoteSession remoteSession) throws RemoteException { 
		return this.dataSetName;
	}

	public void setDataVariables(RemoteSession remoteSession, ArrayList dataVariables) throws RemoteException { 
		this.dataVariables = dataVariables;
	}

	public ArrayList getDataVariables(RemoteSession remoteSession) throws RemoteException { 
		return this.dataVariables;
	}

	/**
	 * Runs the caller's query and converts column 1 of each row to a string according to type.
	 * Duplicates are not removed here, so uniqueness depends on the query, and an empty result
	 * gives an empty array.
	 */
	public String[] getByVariableUniqueValues(RemoteSession remoteSession, String query, int type ) throws RemoteException {

		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
			
		ResultSet resultSet = null;
		Statement statement = null;

		ArrayList uniqueValues = new ArrayList();
		
		try {
				
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve by variable unique values.", query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession, 
				"JDBC query from mid-tier to retrieve by variable unique values.", 
				query);

			while(resultSet.next() == true) {
				
				// The null argument is passed as given to the key conversion helper.
				uniqueValues.add(KeyUtil.getByVariableValueAsStringFromResultSet(
					resultSet, 1, null, type));
			}
			resultSet.close();
				
		} catch(SQLException e) {
			// Every SQL failure here reports the same message, which mentions the time interval.
			throw new RemoteException("Can not retrieve time interval.", e);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			//
			// close the statement.
			//
			try { if(statement != null) statement.close(); } catch (Exception ex) {} 
		}
			
		//
		// format the result and return it.
		//
		return (String[]) uniqueValues.toArray(new String[0]);
	}

/**
 * Writes the declaration text to libraries_declaration.sas inside persistenceLocation, replacing
 * the content through a binary stream. getLibrariesDeclarationStatement reads the same file.
 */
public void updateLibrariesDeclarationStatement(RemoteSession remoteSession, String libraryDeclaration) throws RemoteException {
	
	try {		
		com.ralnoro.iom.SAS.IWorkspace iWorkspace = RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);

		com.ralnoro.iom.SAS.IFileService iFileService = iWorkspace.FileService();

		RemoteWorkspaceSessionImpl remoteWorkspaceSessionImpl = RemoteSessionToolkit.getCurrentRemoteWorkspaceSessionImpl(remoteSession);

		String directory = this.persistenceLocation;

		Map deviceMap = new HashMap();
		deviceMap.put("device", "DISK");

		RemoteOutputStream remoteOutputStream = remoteWorkspaceSessionImpl.getBinaryOutputStream(
			iFileService.FullName("libraries_declaration.sas", directory), deviceMap);
		// getBytes uses the platform's default charset, so the reader must decode with a matching
		// one.
		remoteOutputStream.write(libraryDeclaration.getBytes());
		remoteOutputStream.close();
	
	} catch (Exception e) {
		logger.error(e);
		// Any failure is logged first and then reported with this message, which mentions a
		// project directory.
		throw new RemoteException("Can not create project directory.", e);
	}
}		

/**
 * Reads back the file written by updateLibrariesDeclarationStatement; an empty string is returned
 * only if the read succeeds with no content, since any failure is thrown.
 */
public String getLibrariesDeclarationStatement(RemoteSession remoteSession) throws RemoteException {
	String rv = "";

	try {
		rv = StreamUtility.readFileContents(
			remoteSession,
			ConversionUtility.extendPath(
				persistenceLocation,
				"libraries_declaration.sas",
				null,
				false),
			null);
	} catch (Exception e) {
		throw new RemoteException(
			"Could not read libraries declaration statement from data specification directory: " + persistenceLocation,
			e);
	}

	return rv;
}


/**
 * Submits the caller's statement; only an exception is reported, not the error flag.
 */
public void createTimeIDfromParts(RemoteSession remoteSession, String procStatement) throws RemoteException {

	try {
		RemoteSessionToolkit.submitSASCode(remoteSession, procStatement);
	} catch (Exception e) {
		throw new RemoteException("Can not create Time ID.", e);
	}
}

/**
 * The accessors from here down take no session and form plain get/set property pairs for the
 * fields.
 */
public String getDataSetName() { 
	return this.dataSetName;
}

public DataSpecificationHierarchyOptions getDataSpecificationHierarchyOptions() { 
	return this.dataSpecificationHierarchyOptions;
}

public DataSpecificationRangeOptions getDataSpecificationRangeOptions() { 
	return this.dataSpecificationRangeOptions;
}

public DataVariablePreparationOptions getDataVariablePreparationOptions() { 
	return this.dataVariablePreparationOptions;
}

public ArrayList getDataVariables() { 
	return this.dataVariables;
}

public String getLibraryName() { 
	return this.libraryName;
}
public java.lang.String getNote() { 
	return this.note;
}
public java.lang.String getSystemName() { 
	return this.systemName;
}
public void setDataSetName(String value) { 
	this.dataSetName = value;
}
public void setDataSpecificationHierarchyOptions(DataSpecificationHierarchyOptions options) { 
	this.dataSpecificationHierarchyOptions = options;
}

public void setDataSpecificationRangeOptions(DataSpecificationRangeOptions options) { 
	this.dataSpecificationRangeOptions = options;
}

public void setDataVariablePreparationOptions(DataVariablePreparationOptions options) { 
	this.dataVariablePreparationOptions = options;
}

public void setDataVariables(ArrayList variables) { 
	this.dataVariables = variables;
}

public void setLibraryName(String value) { 
	this.libraryName = value;
}
public void setNote(String value) { 
	this.note = value;
}
public void setSystemName(String value) { 
	this.systemName = value;
}

public double getLastModificationDateOfOriginalDataSetAsRecordedInDataSpec() {
	return this.lastModificationDateOfOriginalDataSetAsRecordedInDataSpec;
}

public void setLastModificationDateOfOriginalDataSetAsRecordedInDataSpec(double d) {
	this.lastModificationDateOfOriginalDataSetAsRecordedInDataSpec = d;
}

/**
 * Runs the caller's code, which must create work.timeid_detection_failed, then reads its first
 * row's minimum, maximum and count into a new IDValueInfo.
 */
public IDValueInfo getIDValueInfo(RemoteSession remoteSession, String procMeans) throws RemoteException {

	IDValueInfo idValueInfo = new IDValueInfo();

	RemoteSessionToolkit.submitSASCode(
		remoteSession, 
		procMeans);

	Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		
	ResultSet resultSet = null;
	Statement statement = null;

	double min = 0d, max = 0d, n = 0d;
	
	try {
			
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
		String query = "select MIN, MAX, N, NMISS from work.timeid_detection_failed;";
		TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve id value info.", query);
		resultSet = statement.executeQuery(query);
		TimingUtility.endTiming(remoteSession.getID());
		RemoteSessionToolkit.addJDBCQueryToSASLog(
			remoteSession, 
			"JDBC query from mid-tier to retrieve id value info.", 
			query);
		
		// Only the first row is read; with no row all three values stay 0.
		if(resultSet.next() == true) {
			
			min = resultSet.getDouble(1);
			max = resultSet.getDouble(2);
			n = resultSet.getDouble(3);
		}
		resultSet.close();
			
	} catch(SQLException e) {
		throw new RemoteException("Can not retrieve information about hierarchy.", e);
	} catch (TimingUtilityException e) {
		throw new RemoteException(e.getMessage(), e);
	} finally {
		try { if(statement != null) statement.close(); } catch (Exception ex) {} 
	}
	
	//
	// populate the IDValueInfo return object and return it.
	//
	idValueInfo.setMaximumNobs((int)n);
	// The doubles are truncated toward zero, so 21915.7 becomes 21915. The data and working start
	// and end get the same values.
	idValueInfo.setDataMinimumStartSASEpoch((int)min);
	idValueInfo.setDataMaximumEndSASEpoch((int)max);
	idValueInfo.setMinimumStartSASEpoch((int) min);
	idValueInfo.setMaximumEndSASEpoch((int)max);
	
	return idValueInfo;
}

/**
 * Builds a one-step data step that applies the format to a test value and reports the format valid
 * when submission raises no errors.
 */
public boolean validateFormat(RemoteSession remoteSession, String formatName) throws RemoteException {
	//
	// create the SAS Code snippet to be executed.
	//
	StringBuffer sasCode = new StringBuffer("data _NULL_;\n");
	
	// if the format name is a character format then
	// set x to an arbitrary character value. Execute
	// the statement against the format. An error
	// will be issued if the format is invalid.
	boolean isCharacter = formatName.startsWith("$");	
	// For "$CHAR" the code is: data _NULL_; length x $ 8; format x $CHAR.; x = "A"; run;. For a
	// numeric format the length line is dropped and x = 1.
	if (isCharacter) sasCode.append("length x $ 8;\n");
	
	sasCode.append("format x ");
	sasCode.append(formatName);
	sasCode.append(".;\n");
	//
	//  FYI: x is automatically a numeric if a character variable
	//       has not been specified in the length statement.
	//
	sasCode.append("x = ");
	sasCode.append(isCharacter? "\"A\"":"1");
	sasCode.append(";\nrun;\n");
	
	// submitSASCode returns true when errors occurred, so the result is its negation.
	boolean errors = RemoteSessionToolkit.submitSASCode(remoteSession, sasCode.toString());
	
	return !errors;
}

/**
 * Computes the interval function intnx by writing it into a one-row data set with a generated
 * name, reading the single end column back over JDBC, then dropping the table.
 */
public Double intnx(RemoteSession remoteSession, String intervalName, double start, int increment, String alignment) throws RemoteException {
    // The name is hex of the current milliseconds times a random factor from 0 to 999. A factor of
    // 0 gives "0", so uniqueness is probable, not assured.
    long time_x_random = System.currentTimeMillis() * (long)(Math.random() * 1000);
    String uniqname = Long.toHexString(time_x_random);
	double end = Double.NaN;
	StringBuffer sb = new StringBuffer("options nosource;\n");
	sb.append("data _"); sb.append(uniqname); sb.append(";\n");
	sb.append("keep end;\n");
	// For interval "month", start 0.0, increment 1 and alignment "b", the lines read
	// interval='month'; start = 0.0; increment = 1; alignment = "b";.
	sb.append("interval='"); sb.append(intervalName); sb.append("';\n");
	sb.append("start = "); sb.append(start); sb.append(";\n");
	sb.append("increment = "); sb.append(increment); sb.append(";\n");
	sb.append("alignment = \""); sb.append(alignment); sb.append("\";\n");
	sb.append("end = intnx(interval, start, increment, alignment);\n");
	sb.append("output;\n");
	sb.append("run;\n");
	sb.append("options source;");
	
	ResultSet resultSet = null;
	Statement statement = null;
	Connection connection = null;
	try {
		RemoteSessionToolkit.submitSASCode(remoteSession,sb.toString());
		connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// If the table has no rows, end stays NaN and the result is a Double holding NaN.
		resultSet = statement.executeQuery("select * from work._"+uniqname);
		while (resultSet.next() == true)
		{
			end = resultSet.getDouble("end");
		}
		resultSet.close();
		// The temporary table is dropped only after its row has been read.
		statement.executeUpdate("drop table work._"+uniqname);
	} catch (SQLException e) {
		throw new RemoteException("Problem occurrred in sql query", e);
	} finally {
		try { if(statement != null) statement.close(); } catch (Exception ex) {} 
	}
	return new Double(end);
}

/**
 * Same approach as intnx for intck: the count of interval boundaries between start and end is
 * written to a generated table, read back, and the table dropped. NaN is returned if no row comes
 * back.
 */
public Double intck(RemoteSession remoteSession, String intervalName, double start, double end) throws RemoteException {
    long time_x_random = System.currentTimeMillis() * (long)(Math.random() * 1000);
    String uniqname = Long.toHexString(time_x_random);
	double periods = Double.NaN;
	StringBuffer sb = new StringBuffer("data _"); sb.append(uniqname); sb.append(";\n");
	sb.append("keep periods;\n");
	sb.append("interval='"); sb.append(intervalName); sb.append("';\n");
	sb.append("start = "); sb.append(start); sb.append(";\n");
	sb.append("end = "); sb.append(end); sb.append(";\n");
	sb.append("periods = intck(interval, start, end);\n");
	sb.append("output;\n");
	sb.append("run;");
	
	ResultSet resultSet = null;
	Statement statement = null;
	Connection connection = null;
	try {
		RemoteSessionToolkit.submitSASCode(remoteSession,sb.toString());
		connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		resultSet = statement.executeQuery("select * from work._"+uniqname);
		while (resultSet.next() == true)
		{
			periods = resultSet.getDouble("periods");
		}
		resultSet.close();
		statement.executeUpdate("drop table work._"+uniqname);
	} catch (SQLException e) {
		throw new RemoteException("Problem occurrred in sql query", e);
	} finally {
		try { if(statement != null) statement.close(); } catch (Exception ex) {} 
	}
	return new Double(periods);
}

/**
 * Runs the caller's code, which must create work._periods, then returns column 1 of every row in
 * query order; an empty table gives an empty list.
 */
public ArrayList<Double> getTimeIntervalPeriods(RemoteSession remoteSession, String sasCode) throws RemoteException {

	ArrayList<Double> list = new ArrayList<Double>();
	String query = "select * from work._periods";

	RemoteSessionToolkit.submitSASCode(remoteSession, sasCode);
	Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		
	ResultSet resultSet = null;
	Statement statement = null;
		
	try {
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve date values.", query);
		resultSet = statement.executeQuery(query);
		TimingUtility.endTiming(remoteSession.getID());
		RemoteSessionToolkit.addJDBCQueryToSASLog(
			remoteSession, 
			"JDBC query from mid-tier to retrieve date values.", 
			query);
		
		while (resultSet.next() == true) {
			
			double db = resultSet.getDouble(1);
			list.add(new Double(db));
		}
		} catch(SQLException e) {
			throw new RemoteException("Could not get time interval periods", e);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			try { if(statement != null) statement.close(); } catch (Exception ex) {} 
		}
	
	return list;
}

/**
 * Returns four counts from the first row of the caller's query, in the order of the column notes
 * below. All four stay -1 when the code reports errors or the query yields no row.
 */
public long[] validateRawFmtByGroupCounts(RemoteSession remoteSession, String code, String query, String cleanupCode) throws RemoteException {
	long[] sizes = new long[4];
	sizes[3] = -1;
	sizes[2] = -1;
	sizes[1] = -1;
	sizes[0] = -1;

	boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession,code);
	
	// On errors this returns before the query, so the cleanup code is not run.
	if (anyErrors == true) return sizes;
	
	Statement statement = null;

	try
	{
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);

		ResultSet resultSet = null;
				
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve numeric By variable value validity ", query);
		resultSet = statement.executeQuery(query);
		TimingUtility.endTiming(remoteSession.getID());
		RemoteSessionToolkit.addJDBCQueryToSASLog(
			remoteSession, 
			"JDBC query from mid-tier to retrieve numeric By variable value validity ", 
			query);
		
		if (resultSet.next() == true) {
			
			sizes[0] = resultSet.getLong(1); // raw_cnt
			sizes[1] = resultSet.getLong(2); // nby_cnt
			sizes[2] = resultSet.getLong(3); // nby_grp
			sizes[3] = resultSet.getLong(4); // ngrp_cnt
		}
	} catch (SQLException e) {
		// This message carries the query text but not the SQLException as cause.
		throw new RemoteException("Error executing SQL query \"" + query + "\"");
	} catch (TimingUtilityException e) {
		throw new RemoteException(e.getMessage(), e);
	} finally {
		try { if(statement != null) statement.close(); 
		} catch (Exception e) {}
	}
	
	// Cleanup runs only when given and non-empty, after the statement is closed.
	if (cleanupCode != null && cleanupCode.length() > 0)
		RemoteSessionToolkit.submitSASCode(remoteSession,cleanupCode);
	return sizes;
}

/**
 * Returns true only when every value matches at least one row of dataset, with one query per
 * value. Optional setup code runs first, and any error in it gives false. An empty values array
 * returns true.
 */
public boolean isVarValuesValid(RemoteSession remoteSession, String dataset, String varName, String[] values, String code) throws RemoteException {
	if (code != null && code.trim().length() > 0) {
		boolean anyErrors = RemoteSessionToolkit.submitSASCode(remoteSession,code);
		if (anyErrors) return false;
	}

	Statement statement = null;
	
	try {
		Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		
		ResultSet resultSet = null;	
		statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
		int nValid = 0;
		for (int i = 0; i < values.length; i++) {
			// Values are inserted as written, so a character value must carry its own quotes:
			// varName "x", dataset "work.t" and value 5 give select x from work.t where x = 5.
			String query = "select " + varName + " from " + dataset +
				" where " + varName + " = " + values[i];
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve record with " + varName + "=" + values[i], query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession, 
				"JDBC query from mid-tier to retrieve record with " + varName + "=" + values[i], 
				query);

			if (resultSet.next() == true) nValid++;
			resultSet.close();
		}

		if (nValid != values.length) return false;
		
	} catch (SQLException e) {
		throw new RemoteException("Error executing SQL query",e);
	} catch (TimingUtilityException e) {
		throw new RemoteException(e.getMessage(), e);
	} finally {
		try { if(statement != null) statement.close(); } catch (Exception e) {} 
	}
	
	return true;
}	

	public void validateVariableFormat(RemoteSession remoteSession, String code, String variableName) throws RemoteException {

			
		// The log is cleared first so only lines from this submission are scanned.
		RemoteSessionToolkit.clearSASLog(remoteSession);
		RemoteSessionToolkit.submitSASCode(remoteSession, code);
		
		SASLog log = RemoteSessionToolkit.getSASLog(remoteSession);

		if (log != null) {
			String[] lines = log.getLogLines();
			Integer[] lineTypes = log.getLineTypes();
			for (int i = 0; i < lines.length; i++) {
				// Only NOTE lines are checked; a note containing both "format" and "not found", in
				// any case, makes the format invalid.
				if (lines[i] != null && lineTypes[i].equals(SASLog.LINE_TYPE_NOTE)) {
					String s = lines[i].toLowerCase();
					if (s.contains("format") && s.contains("not found"))
						throw new RemoteException(
							"Invalid Format",
							new DataSpecificationInvalidException(new IllegalArgumentException()));					
				}
			}
		}

	} //validateVariableFormat

/**
 * Checks the raw and formatted by-group counts first, then, for each of the first numByvars
 * numeric by-variables, whether its formatted values read back as exact values in the raw data
 * set. The returned counts differ in positions 2 and 3 when a variable fails.
 */
public long[] validateByVariableValues(RemoteSession remoteSession, String code, String nbyExtractionQuery, String cleanupCode, int numByvars, String[] numericByVars, String rawNumNbyDatasetName, String fmtNumNbyDatasetName) throws RemoteException {
	// Cleanup is passed as null so that it runs once, here, on every return path.
	long[] sizes = validateRawFmtByGroupCounts(
		remoteSession, 
		code,
		nbyExtractionQuery, 
		null);
	// Example: counts {10, 10, 3, 3} continue to the variable checks, while {10, 9, 3, 3} or any
	// failure returning -1 stop here.
	if (sizes[0] < 0 || sizes[0]!=sizes[1] || sizes[2]!=sizes[3]) {
		if (cleanupCode != null && cleanupCode.length() > 0)
			RemoteSessionToolkit.submitSASCode(remoteSession,cleanupCode);				
		return sizes;
	}
	for (int i = 0; i < numByvars; i++) {
		String varName = numericByVars[i];
		Set values = new HashSet();
		Statement statement = null;
		try {
			Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
		
			ResultSet resultSet = null;	
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
			String query = "select " + varName + " from " + fmtNumNbyDatasetName;
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve values of " + varName + " from " + fmtNumNbyDatasetName, query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(
				remoteSession, 
				"JDBC query from mid-tier to retrieve values of " + varName + " from " + fmtNumNbyDatasetName, 
				query);

			while (resultSet.next()) {
				// Values are trimmed and collected in a set, so repeated values are checked once.
				values.add(resultSet.getString(1).trim());
			}
		} catch (SQLException e) {
			throw new RemoteException("Error executing SQL query",e);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(), e);
		} finally {
			try { if(statement != null) statement.close(); } catch (Exception e) {} 
		}
		if (values.size() > 0) {
			String[] vals = (String[]) values.toArray(new String[0]);
			// A status of 0 means the variable passes. Status 1 fails it outright, and any other
			// positive status fails it only if some value has no exact match in the raw data set.
			int status = DataSpecificationRmi.validateNumericValuesForRetrievalCheck(vals);
			if (status > 0) {
				boolean isContinuous = false;
				// The empty code string makes isVarValuesValid skip its setup submission.
				if (status == 1 || 
					!isVarValuesValid(remoteSession,rawNumNbyDatasetName, varName, vals, ""))
					isContinuous = true; 
				if (isContinuous) {
					// Setting 1 and 2 makes positions 2 and 3 unequal, so callers see the same
					// mismatch signal as the early return. The loop stops at the first failing
					// variable.
					sizes[2] = 1;
					sizes[3] = 2;
					break;
				}
			}
		}
	}
	
	if (cleanupCode != null && cleanupCode.length() > 0)
		RemoteSessionToolkit.submitSASCode(remoteSession,cleanupCode);
	return sizes;
}


	
/**
 * Sets both dependent dates together through the bean setters; either may be NaN.
 */
public void setStartEndDependentDates(RemoteSession remoteSession, double startDateDependent, double endDateDependent) throws RemoteException {
	this.setStartDateDependent(startDateDependent);
	this.setEndDateDependent(endDateDependent);
}


public double getStartDateDependent() {
	return startDateDependent;
}


public void setStartDateDependent(double startDateDependent) {
	this.startDateDependent = startDateDependent;
}


public double getEndDateDependent() {
	return endDateDependent;
}


public void setEndDateDependent(double endDateDependent) {
	this.endDateDependent = endDateDependent;
}


}
