/*
 * Exposes an event repository over RMI, backed by two SAS data sets in the _project library:
 * eventrepository holds event definition rows, possibly several per event, and eventrepository2
 * holds one required flag per event name. Construction exports the object and creates whichever of
 * the two tables is missing. Reads go through a JDBC connection from RemoteSessionToolkit, each
 * query bracketed by TimingUtility and then copied to the SAS log. Writes either submit SAS code
 * or run SQL against the same connection. After definitions are read, the event's required flag is
 * fetched from eventrepository2 and applied to it.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Purpose: provides methods for manipulating an event repository
 */

public class RemoteEventRepositoryRmiImpl extends UnicastRemoteObject
		implements RemoteEventRepositoryRmi {
	/**
	 * Set from the constructor's libname and by setName, and only read back by getName; the table
	 * names used below are fixed to _project regardless of this value.
	 */
	private String _name;
	/**
	 * Kept from construction, but the methods here take their session as a parameter rather than
	 * reading this field.
	 */
	RemoteSession _remoteSession;

	protected static LoggerInterface logger=Logger.getLogger(RemoteEventRepositoryRmiImpl.class.getName());
	
	/**
	 * Schema of the definition table; _KEYNAME_ is the column
	 * getEventCombinationsThatUsedEventNamed matches against, and _NAME_ is the key every lookup
	 * and delete uses.
	 */
	private static final String CREATE_REP_SQL = "create table _project.eventrepository (_NAME_ char(32), _CLASS_ char(32), _KEYNAME_ char(32), _STARTDATE_ num, _ENDDATE_ num, _DATEINTRVL_ char(32), _STARTDT_ num, _ENDDT_ num, _DTINTRVL_ char(32), _STARTOBS_ num, _ENDOBS_ num, _OBSINTRVL_ num, _TYPE_ char(32), _VALUE_ num, _PULSE_ char(32), _DUR_BEFORE_ num, _DUR_AFTER_ num, _SLOPE_BEF_ char(32), _SLOPE_AFT_ char(32), _SHIFT_ num, _TCPARM_ num, _RULE_ char(32), _PERIOD_ char(32), _LABEL_ char(32))";
	/**
	 * Second table pairing an event name with its required flag; char(5) is exactly wide enough
	 * for "MAYBE", the longest of the YES, MAYBE and NO values that getEventsByRequired sorts on.
	 */
	private static final String CREATE_REQUIRED_SQL = "create table _project.eventrepository2 " +
													  "(_NAME_ char(32), _REQUIRED_ char(5))";
	/**
	 * MessageFormat template whose {0} is a data set name; "^ in" is the SAS form of NOT IN, so it
	 * selects the rows of {0} whose name does not already appear in the repository, ordered by
	 * name.
	 */
	private static final String _removeDups = "select * from {0}\n" + 
									"where name ^ in(select distinct name from _project.EventRepository)\n" +
									"order by name;\n";
	
	/**
	 * MessageFormat template filled by getDuplicateEventNames with a two-level name such as
	 * work.newevents, returning the repository names that also appear in that data set.
	 */
	private static final String _dupEvtQuery = "select distinct _NAME_ from _project.EventRepository\n" +
										"where _NAME_ in(select distinct _NAME_ from {0});\n"; 
	/**
	 * Constructor that exports the object and creates the event repository data sets if they do not exist.
	 */
    public RemoteEventRepositoryRmiImpl(RemoteSession remoteSession, String libname) throws RemoteException { 
    	    	
    	// The super constructor exports the object with the port and socket factories the RMI
    	// export strategy gives for Main, so the object is already exported before the fields
    	// below are set and the tables are checked.
    	super(Main.getRMIExportStrategy().getPortForClass(
				0, Main.class), Main.getRMIExportStrategy()
				.getRMIClientSocketFactoryForClass(Main.class), Main
				.getRMIExportStrategy()
				.getRMIServerSocketFactoryForClass(Main.class));
    	this._remoteSession = remoteSession;
        this._name = libname;
        // Any failure to create the tables surfaces as a RemoteException from the constructor, so
        // no repository object is returned in that case.
        createDatasets(remoteSession);
    }

    /**
     * Creates two required data sets (eventrepository and eventrepository2) if they have not been created.
     * @param remoteSession
     * @throws RemoteException
     */
    private void createDatasets(RemoteSession remoteSession) throws RemoteException {
    	// A null libname makes dataSetExists search _project, the same library the CREATE
    	// statements write to.
    	boolean repExists=dataSetExists(remoteSession, null, "eventrepository");
    	boolean reqExists=dataSetExists(remoteSession, null, "eventrepository2");
    	Statement statement=null;
    	// When both tables are present no JDBC statement is opened at all.
    	if (repExists&&reqExists) {
    		return;
    	} else {
    		try {
				Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
				
				statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				// Each table is created on its own, so a repository left with only one table gets
				// just the missing one.
				if (!repExists) {
					statement.execute(CREATE_REP_SQL);
				}
				if (!reqExists) {
					statement.execute(CREATE_REQUIRED_SQL);
				}
				
			} catch (SQLException e) {				
				// If the first CREATE succeeded and the second failed, the first table stays in
				// place; a later construction will then only try to create the second.
				throw new RemoteException("Could not create the event repository",e);
			} finally {
				try {
					// Close errors are swallowed so they cannot replace the exception or result of
					// the work above.
					if (statement!=null) statement.close();
				} catch (SQLException e) {}
			}
    	}
    }
    
    /**
     * Doubles embedded double quotes so the value stays inside a double-quoted SQL literal.
     */
    private static String quoteValue(String value) {
    	// Doubling the quote keeps the value as one literal: a"b becomes a""b, which inside double
    	// quotes reads back as a"b. A null stays null, and string concatenation then writes the
    	// text null between the quotes.
    	return value == null ? null : value.replace("\"", "\"\"");
    }
    
	/**
	 * Submits an export statement to SAS to export data to a SAS data set.
	 * @param remoteSession
	 * @param statement
	 * @throws RemoteException
	 */
	public void appendDatasets(RemoteSession remoteSession, String statement) throws RemoteException {
		// submitSASCode returns true when the submission reported an error.
		boolean error = RemoteSessionToolkit.submitSASCode(remoteSession, statement);
		if (error) {
			SASLog log =RemoteSessionToolkit.getSASLog(remoteSession, true);
			String s = log.getErrorText();
			// Keeps the text after the first colon, skipping the colon and the space after it: for
			// "ERROR: _DUPLICATE_" pos is 5 and msg becomes "_DUPLICATE_"; with no colon the whole
			// error text is used.
			int pos=s.indexOf(":");
			String msg=pos>-1?s.substring(pos+2):s;
			
			// Only messages that start and end with an underscore are raised to the caller; any
			// other error text is left in the log and the method returns normally.
			if (msg.startsWith("_")&&msg.endsWith("_")) {
				throw new RemoteException(msg);
			}
		}
	}	
	/**
	 * Submits an export statement to SAS to export data to a SAS data set.
	 * @param remoteSession
	 * @param statement
	 * @throws RemoteException
	 */
	public void export(RemoteSession remoteSession, String statement)throws RemoteException {
		// The submission result is not checked here, unlike appendDatasets, so a SAS error does
		// not reach the caller.
		RemoteSessionToolkit.submitSASCode(remoteSession, statement);
	}	
	
	/**
	 * Returns the name of the event repository.
	 * @param remoteSession
	 * @return the name
	 * @throws RemoteException
	 */
	public String getName(RemoteSession remoteSession) throws RemoteException {
	
		return this._name;
	}
	/**
	 * Sets the name of the event repository.
	 */
	public void setName(RemoteSession remoteSession, String name) throws RemoteException {
		this._name = name;
	}

	/**
	 * Returns the number of events counted by the query.
	 */
	public int getNumberOfEvents(RemoteSession remoteSession, String query)	throws RemoteException {
		
		// Stays 0 when the query returns no rows; otherwise the first column of the first row is
		// read as an int, as from a "select count(*)" query.
		int nbr = 0;
		Connection connection = null;
		ResultSet resultSet = null;

		Statement statement = null;
		try {
			connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
			statement= connection.createStatement(
            		ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );	
			// Timing brackets only executeQuery; the query text is added to the SAS log after the
			// timing has ended.
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve number of events.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve number of events."
					,query);
			
			if (resultSet.next()) {
				nbr=resultSet.getInt(1);
			}
			
		} catch (Exception e) {
			// Catches every exception, including timing and SQL failures, and reports them all
			// under one message.
			throw new RemoteException("Can not retrieve events.",e);
		} finally {
			try {
				// Under JDBC, closing the Statement also closes its ResultSet, which is why
				// resultSet is not closed on its own.
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		return nbr;
	}
	


	
	/**
	 * Returns a list of event names.
	 */
	public String[] getEventNames (RemoteSession remoteSession, String query) throws RemoteException {
		// Raw list of names; i counts the entries added so the final array can be sized to match.
		ArrayList eventList = new ArrayList();
		Connection connection = null;
		int i = 0;
		
		// Connection failures are rewrapped with their own message before any query runs.
		try {			
			connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		}catch (RemoteException e){
			throw new RemoteException("Cannot get connection",e);
		}
		ResultSet resultSet = null;
		Statement statement = null;
		
		try {			
			statement= connection.createStatement(
            		ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );	
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve events names.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve events names."
					,query);
			
			ResultSetMetaData metaData=resultSet.getMetaData();
			// A result with no columns yields an empty array rather than an error from getObject.
			if (metaData.getColumnCount()>0) {
				while (resultSet.next()) {
					Object obj = resultSet.getObject(1);
					// Only String values in the first column are kept, and they are trimmed
					// because char(32) columns come back blank-padded: "HOLIDAY   " becomes
					// "HOLIDAY", and an all-blank value is dropped.
					if(obj instanceof String){
						String eventName= ((String)obj).trim();
						if (eventName.length() > 0){
							eventList.add(eventName);
							i++;
						}
					}
				}
				
			}
			
		} catch (Exception e) {
			throw new RemoteException("Can not retrieve events.",e);
		} finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		// i equals the list size, so toArray fills this array in place and returns it.
		String[] names = new String[i];
		eventList.toArray(names);

		return names;
	}


	/**
	 * Returns a single event definition from the event repository.
	 */
	public ForecastingEvent getEvent(RemoteSession remoteSession, String eventName)
			throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		ResultSet resultSet = null;
		ForecastingEvent event = null;
		Statement statement = null;

		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// The name goes into a double-quoted SAS literal after quoteValue doubles any embedded
			// double quotes.
			String query="select * from _project.eventrepository where _NAME_ = \""+ quoteValue(eventName) +"\"";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve event.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve event.",query);
			
			EventDefRmi eventDef = null;
			boolean eventFound=false;
			// One event can span several rows. The first row builds the definition, later rows are
			// merged into it with setEventDef, and the event is built once the last row is
			// reached. isLast is dependable here because the statement was created
			// scroll-insensitive.
			while (resultSet.next()) {
				eventFound=true;
			
				if(resultSet.isFirst()){
					eventDef=new EventDefRmi(resultSet);
					
				}else{
					eventDef.setEventDef(resultSet);
				}
				
				if(resultSet.isLast()){
					try {
						event = eventDef.createEvent();
					} catch (EventException e1) {
						throw new RemoteException(e1.getMessage(),e1);
					} catch (SASNameException e2) {
						throw new RemoteException(e2.getMessage(),e2);
					}
				}
			}
			// No rows means no such event; the cause is an EventException with code 196 and the
			// requested name as its argument.
			if (!eventFound) {
				throw new RemoteException("not found",new EventException("",196,new String[]{eventName}));

			}
			

		} catch (SQLException e) {
			throw new RemoteException(e.getMessage(),e);		}
		catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}
		finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		
		// The required flag is read with its own query after the definition statement is closed; a
		// name with no row in eventrepository2 gets "UNDEF" from getRequired.
		String required = getRequired(remoteSession, eventName);
		
		try {
			if(event != null){
				event.setRequired(required);
			}
		} catch (EventException e1) {
			throw new RemoteException("Invalid required value",e1);
		}
		
		return event;
	}

	/**
	 * Returns a list of event definitions returned by the query.
	 */
	public ArrayList getEvents(RemoteSession remoteSession, String query) throws RemoteException {
		// Unlike getEvent, every row here becomes its own event; rows are not merged by name.
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		ResultSet resultSet = null;

		Statement statement = null;

		ForecastingEvent event = null;
		ArrayList eventList = new ArrayList();

		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			

			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve events.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve events.",query);
			
			resultSet=statement.executeQuery(query);
			while(resultSet.next()){
				EventDefRmi ed = new EventDefRmi(resultSet);
				event = ed.createEvent();
				eventList.add(event);
			}
			
		} catch (SQLException e) {
			throw new RemoteException(e.getMessage(),e);
		}catch (EventException e1){ 
			throw new RemoteException(e1.getMessage(),e1);
		}catch (SASNameException e2){ 
			throw new RemoteException(e2.getMessage(),e2);
		}
		catch (TimingUtilityException e3){ 
			throw new RemoteException(e3.getMessage(),e3);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		// Flags are applied after the statement is closed, one getRequired query per event, so N
		// events cost N further queries; the lookup uses each event's getUserName.
		Iterator iterator = eventList.iterator();
		while(iterator.hasNext()){
			event = (ForecastingEvent) iterator.next();
			String required = getRequired(remoteSession, event.getUserName());
			try {

					event.setRequired(required);

			} catch (EventException e1) {
				throw new RemoteException("Invalid required value",e1);
			}
		}
		return eventList;
		 
	}
	
	/**
	 * Returns true if the data set exists.
	 * @param remoteSession
	 * @param memname
	 * @return
	 * @throws RemoteException
	 */
	public boolean dataSetExists(RemoteSession remoteSession, String libname, String memname) throws RemoteException {
		boolean exists=false;
		// memname must be non-null because it is compared against every listed name.
		if (memname==null) throw new NullPointerException();
		
		IWorkspace iWorkspace=RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
		
		ILibref libref=null;
		
		StringSeqHolder pdatasets=new StringSeqHolder();
		try {
			IDataService datasvc=iWorkspace.DataService();
			// A null libname selects the _project library.
			if (libname==null){
				libref=datasvc.UseLibref("_project");
			}else{
				libref=datasvc.UseLibref(libname);
			}
			// ListDataSets fills the holder with member names. The comparison ignores case, so
			// "EVENTREPOSITORY" matches "eventrepository", and the scan stops at the first match.
			libref.ListDataSets(pdatasets);
			
			String[] projDatasets=pdatasets.value;
			int i=0;
			while (i<projDatasets.length) {
				if (projDatasets[i].equalsIgnoreCase(memname)) {
					exists=true;
					break;
				}
				i++;
				
			}
		} catch (LNameNoAssign e1) {
			throw new RemoteException(e1.getMessage(),e1);
		} catch (GenericError e2) {
			throw new RemoteException(e2.getMessage(),e2);
		} catch (NoLibrary e3) {
			throw new RemoteException(e3.getMessage(),e3);
		}
		
		return exists;
	}


	/**
	 * Returns true if the data set <i>memname</i> or <i>memname</i>+2 exists
	 * @param remoteSession
	 * @param memname
	 * @return
	 * @throws RemoteException
	 */
	public boolean exportExists(RemoteSession remoteSession, String libname, String memname) throws LNameNoAssign, NoLibrary, GenericError, RemoteException{
		boolean exists=false;
		// For memname "myevents" this also matches "myevents2", following the same pairing as
		// eventrepository and eventrepository2. Unlike dataSetExists, the IOM exceptions are
		// thrown to the caller unwrapped.
		String memname2=memname+"2";
				
		IWorkspace iWorkspace=RemoteSessionToolkit.getCurrentIWorkspace(remoteSession);
		
		ILibref libref=null;
		
		StringSeqHolder pdatasets=new StringSeqHolder();

			IDataService datasvc=iWorkspace.DataService();
			if (libname==null) {
				libref=datasvc.UseLibref("_project");
			} else {
				libref=datasvc.UseLibref(libname);
			}
			
			libref.ListDataSets(pdatasets);
			
			String[] projDatasets=pdatasets.value;
			int i=0; 
			while (i<projDatasets.length) {
				String name=projDatasets[i];
				if (name.equalsIgnoreCase(memname)||name.equalsIgnoreCase(memname2)) {
					exists=true;
					break;
				}
				i++;				
			}
		
		return exists;
	}


	
	
	/**
	 * Adds an event to the repository, and sets the required attribute<br> 
	 */
	public void addEvent(RemoteSession remoteSession, String[] sasCode, String eventName,String required) throws RemoteException {	
		// getStmtString drops element 0, so only sasCode[1] onward is submitted. On error the
		// method throws before setRequired, so no required flag is written.
		boolean error = RemoteSessionToolkit.submitSASCode(remoteSession, getStmtString(sasCode));
		if (error) {
			throw new RemoteException("Could not add event");
		}
		// Inserts the flag row, or updates it if the name already has one.
		setRequired(remoteSession, eventName, required);

	}
	
	
	/**
	 * Test if an event exists
	 */
	public boolean eventExists(RemoteSession remoteSession, String query) throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		boolean exists = false;
		ResultSet resultSet = null;

		Statement statement = null;
		try {
			statement= connection.createStatement(
            		ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to verify if event exists.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to verify if event exists."
					,query);
			
			// Existence means the query returned at least one row; what the query selects is up to
			// the caller.
			if(resultSet.next()){
				exists = true;
			}
		} catch (SQLException e) {
			throw new RemoteException("Error retrieving events from repository.",e);
		}
		catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}

		return exists;
	}
	
	/**
	 * Listener registration does nothing in this implementation.
	 */
	public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {

	}

	/**
	 * Listener removal does nothing here either.
	 */
	public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
	}




	/**
	 * Generates and executes code. Then returns the custom event date.<br>
	 */
	public DateValue getEventDate(RemoteSession remoteSession, String sasCode)	throws RemoteException {
		ResultSet resultSet = null;
		Statement statement = null;
		// NaN marks "no date read". The submitted code is expected to create work._date; if
		// several rows come back, the last one's date is kept, and no rows gives a null return.
		double date=Double.NaN;
		
		try {
			
			// The submission result is not checked; if work._date is missing, the query below
			// fails and is reported as "Can not get date".
			RemoteSessionToolkit.submitSASCode(remoteSession, sasCode);
			
			Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
			
			
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			String query="select date from work._date";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve event date.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve event date.",query);
			while (resultSet.next()){
				date=resultSet.getDouble(1);
			}
			
		} catch(Exception e){
			throw new RemoteException("Can not get date",e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		return (Double.isNaN(date)?null:new DateValue(date));

	}

	/**
	 * Generates and executes code. 
	 * If save==true then the required attribute is saved to the event repository.<br>
	 * If plot==true then the event dummy variable data is returned as an ArrayList of double[].
	 * The first element of the ArrayList is an array of column names.
	 * The second element of the ArrayList is an array of column lables.
	 * The remaining elements of the ArrayList are the event dummy data as arrays of double.<br> 
	 */
	public ArrayList<Object> getEventData(RemoteSession remoteSession, String[] sasCode, boolean save, boolean plot, 
			String required, String eventName) throws RemoteException {  

		ArrayList<Object> eventDummies = null;
		int rowcount=0;
		int nColumns=0;
		double[] array;
		// sasCode[0] is the plot query and sasCode[1] onward is SAS code. The RemoteException
		// raised inside this try is caught by the catch below and wrapped again with the same
		// message.
		try {
			// submit the sas code
			if (RemoteSessionToolkit.submitSASCode(remoteSession, getStmtString(sasCode))) {
				throw new RemoteException("Could not generate remote forecasting event");
			}
		} catch (Exception e) {
			throw new RemoteException("Could not generate remote forecasting event",e);
		}
		// save the requirement attribute
		if (save) {
			// The flag is saved only after the code ran without error and before any plot data is
			// fetched.
			setRequired(remoteSession, eventName, required);
		}
		// if plot is requested then retrieve the dummy data with the query in sasCode[0]
		if (plot) {
			// eventDummies stays null when plot is false, so the caller gets null rather than an
			// empty list.
			eventDummies = new ArrayList<Object>(100);
			String[] columnNames=null;
			String[] columnLabels=null;
			ResultSet resultSet = null;
			ResultSetMetaData meta=null;
			
			Statement statement = null;
			Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
			
			try{
				statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
				
				TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve events data.", sasCode[0]);
				resultSet=statement.executeQuery(sasCode[0]);
				TimingUtility.endTiming(remoteSession.getID());
				RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve events data.",sasCode[0]);

				// Names and labels come first, then one double[] per row: 3 columns and 2 rows
				// give a list of 4 elements, names, labels, then two arrays of length 3.
				meta=resultSet.getMetaData();
				nColumns=meta.getColumnCount();
				columnNames=new String[nColumns];
				columnLabels=new String[nColumns];
				
				for(int i1=1; i1<=nColumns; i1++){
					columnNames[i1-1]=meta.getColumnName(i1);
					columnLabels[i1-1]=meta.getColumnLabel(i1);
				}
				eventDummies.add(columnNames);
				eventDummies.add(columnLabels);
				
				while(resultSet.next()){
					array = new double[nColumns];
					for (int j=1; j<=nColumns; j++){
					    // Under JDBC, getDouble returns 0 for a value the driver reports as SQL
					    // NULL, so such cells appear as 0.0.
					    array[j-1]=resultSet.getDouble(j);
					}
					eventDummies.add(array);
					rowcount++;
				}
			}catch (SQLException e){
				throw new RemoteException("Can not retrieve event dummies",e);
			}catch (TimingUtilityException e){
				throw new RemoteException(e.getMessage(),e);
			}finally {
				try {
					if (statement!=null) statement.close();
				} catch (SQLException e) {
				}
			}
		}
		
		return eventDummies;
	}

	/**
	 * Removes an Event from the repository.<br>
	 */
	public int removeEvent(RemoteSession remoteSession, String eventName) throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		int resultRep=0;
		int resultStat=0;
		PreparedStatement ps = null;
		try {
			// Parameterized deletes from both tables. The count returned is rows removed from
			// eventrepository only; an event stored as 3 definition rows returns 3 whatever the
			// second delete removed.
			ps = connection.prepareStatement("delete from _project.eventrepository where _NAME_= ?");
			ps.setString(1, eventName);
			resultRep = ps.executeUpdate();
			ps.close();
			ps = connection.prepareStatement("delete from _project.eventrepository2 where _NAME_= ?");
			ps.setString(1, eventName);
			resultStat = ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new RemoteException("Could not remove event required", sqle);
		} finally {
			
			try{
				ps.close();
			} catch (Exception e){/*ignore*/}
		}
		return resultRep; 
	}
	
	
	/**
	 * Returns the names of event combinations (interaction events, event combinations) that used <i>eventName</i>
	 * in it's definition.
	 * @param remoteSession
	 * @param eventName
	 * @return
	 * @throws RemoteException
	 */
	public String[] getEventCombinationsThatUsedEventNamed(
			RemoteSession remoteSession, String eventName) throws RemoteException {
		ResultSet rs=null;
		PreparedStatement ps=null; 
		ArrayList comboNames = new ArrayList();
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);

		try {
			ps=connection.prepareStatement("select _NAME_ from _project.eventrepository where _KEYNAME_= ?");
			// The name is upper-cased before matching, so only _KEYNAME_ values stored in upper
			// case are found.
			ps.setString(1, eventName.toUpperCase());
			rs=ps.executeQuery();
			while (rs.next()) {
				// Trimmed because _NAME_ is char(32) and comes back blank-padded.
				String name=rs.getString(1).trim(); 
				comboNames.add(name);
			}
		} catch (SQLException e) {
			throw new RemoteException("Could not check combination events",e);
		} finally {
			try {
				if (ps!=null) ps.close();			
			} catch (SQLException e1) {
			}
		}
		// Returns an empty array when no combination refers to the name.
		return (String[]) comboNames.toArray(new String[0]);
	}
	
	
	/**
	 * Removes a group of event definitions from the repository data sets.<br>
	 */
	public void removeEvents(RemoteSession remoteSession, String[] eventNames) throws RemoteException {
		int i;
		StringBuffer names= new StringBuffer();
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		Statement statement = null;
		int resultRep = 0;
		int resultStat = 0;
		
		for (i=0; i<eventNames.length; i++){		
			// Each name is trimmed, single quotes are doubled and the result is wrapped in single
			// quotes with a comma after it: Spring's and A give 'Spring''s','A',.
			names.append("'").append(eventNames[i].trim().replace("'", "''")).append("',");
		}
		
		// The definitions are deleted first; the eventrepository2 delete below runs only if this
		// one did not throw.
		try {
			statement= connection.createStatement(
            		ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );	
			
			String sql = "delete from _project.eventrepository where _NAME_ in (" 
				+ names.toString() +")";
			statement.execute(sql);

		} catch (SQLException e) {
			throw new RemoteException("Could not remove events",e);
		} finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		
		try {
			// A fresh statement is created because the previous one was closed in the finally
			// block above.
			statement= connection.createStatement(
            		ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY );	
			String sql = "delete from _project.eventrepository2 where _NAME_ in (" 
				+ names.toString() +")";
			statement.execute(sql);

		} catch (SQLException e) {
			throw new RemoteException("Could not remove events from eventstatus data set",e);
		} finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
	}


	/**
	 * Removes all event definitions from the repository data sets.<br>
	 */

	public void removeAllEvents(RemoteSession remoteSession) throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		String message = null;
		int result=0;
		PreparedStatement ps = null;
		try {
			// Clears every definition row in one statement.
			ps = connection.prepareStatement("delete from _project.EventRepository");
			result = ps.executeUpdate();
		} catch (SQLException e1) {
			throw new RemoteException("could not remove events",e1);
		} finally {
			try {
				if (ps!=null) ps.close();
			} catch (SQLException e) {
			}
		}
		// An empty repository counts as a failure here, and in that case eventrepository2 is left
		// untouched.
		if (result==0) throw new RemoteException("no events were removed");
		
		try {
			// The flag table is cleared only after definitions were actually removed; zero rows
			// here also raises an error.
			ps = connection.prepareStatement("delete from _project.EventRepository2");
			result = ps.executeUpdate();
		} catch (SQLException e1) {
			throw new RemoteException("could not remove events from status data set",e1);
		} finally {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
		if (result==0) throw new RemoteException("no events were removed from status data set");
		
	}

	/**
	 * Inserts or updates the required attribute of an event in eventrepository2.<br> 
	 */
	private int setRequired(RemoteSession remoteSession, String eventName, String required) throws RemoteException {
		Connection connection = null;
		String sql = null;
		int result;
		PreparedStatement ps = null;
		
		connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		
		try{
			// A probe query chooses between UPDATE and INSERT, so each name keeps a single flag
			// row. The INSERT uses the SAS SQL "insert into ... set" form, with both parameters in
			// the same order as in the UPDATE.
			if (isRequiredDefined(remoteSession, eventName)) { 
				sql = "update _project.eventrepository2 set " +
					     "_REQUIRED_= ? where _NAME_= ?";
			} else {
				 sql = "insert into _project.eventrepository2 set " +
						"_REQUIRED_= ?, _NAME_=?";
			}
			ps = connection.prepareStatement(sql);
			ps.setString(1, required);
			ps.setString(2, eventName);

			result = ps.executeUpdate(); 
			
			// Returns the affected row count, normally 1 for either branch.
			return result;
		} catch (SQLException e) {
			throw new RemoteException("Could not set event required",e);
		} finally {
			try {
				if (ps!=null) ps.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * SQLException is not caught here; setRequired, its caller, wraps it into a RemoteException.
	 */
	private boolean isRequiredDefined(RemoteSession remoteSession, String eventName) throws RemoteException, SQLException {
		
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		
		String query="select _REQUIRED_ from _project.eventrepository2 where _NAME_=\""+quoteValue(eventName)+"\"";
		
		boolean found;
		// Created outside the try, so a failure to create it propagates without reaching the
		// finally block.
		Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		try{
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to very if event is required.",query);
			ResultSet resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to very if event is required.",query);
			// True when at least one flag row exists for the name; the value itself is not read.
			found = resultSet.next();
		} catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}
		finally{
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e){
			}
		}
		return found;
	}
	
	/**
	 * Returns the "required" attribute of an event.<br>
	 */
	public String getRequired(RemoteSession remoteSession, String eventName) throws RemoteException {
		Connection connection=null;
		ResultSet resultSet=null; 
		// Returned when no flag row exists for the name.
		String required = "UNDEF";
		Statement statement = null;

		connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		
		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			String query="select _REQUIRED_ from _project.eventrepository2 where _NAME_ = \""+ quoteValue(eventName) +"\"";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve event attribute.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve event attribute.",query);
			
			if(resultSet.next()){
				required = resultSet.getString(1);
			}
		} catch (SQLException e) {
			throw new RemoteException("Could not get event required",e);
		}catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}

		// Trimmed because _REQUIRED_ is char(5): "NO   " becomes "NO" and "UNDEF" passes through
		// unchanged.
		return required.trim();
	}
	
	/**
	 * Returns an array of rows.  Each row is a String array holding the event name
	 * and the event requirement status. 
	 */
	public Object[] getAllEventRequired(RemoteSession remoteSession) throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		ArrayList list = new ArrayList();  		
		int count=0;
		ResultSet resultSet=null; 
		Statement statement = null;

		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			String query="select * from _project.eventrepository2";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve all required events.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve all required events.",query);
			
			while(resultSet.next()){
				// Columns are read by position, relying on the table being created with _NAME_
				// first and _REQUIRED_ second; values are not trimmed here.
				String[] rowdata={resultSet.getString(1), resultSet.getString(2)};
				list.add(rowdata);
				count++;
			}
		} catch (SQLException e) {
			throw new RemoteException("Could not get event required",e);
		}catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		return list.toArray();
	}
	/**
	 * Returns the names of the event duplicated in the event repository or an empty array.
	 * @param remoteSession
	 * @param twoLevelName
	 * @return
	 * @throws RemoteException
	 */
	public String[] getDuplicateEventNames(RemoteSession remoteSession, String twoLevelName) throws RemoteException {
		Statement statement=null;
		// MessageFormat substitutes twoLevelName for {0}; the template contains no single quotes,
		// so nothing else in it is altered.
		String query=MessageFormat.format(_dupEvtQuery, new Object[]{twoLevelName});
		
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		ResultSet resultSet = null;
		ArrayList<String> list=new ArrayList<String>();
				
		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve duplicate event names.",query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve duplicate event names.",query);
			
			while(resultSet.next()){
				// Names are trimmed because _NAME_ is blank-padded, and all-blank names are
				// skipped.
				String name=resultSet.getString(1).trim();
				if (name!=null&&name.length()>0) list.add(name);
			}
			
		} catch (SQLException e) {
			throw new RemoteException("Could not get event duplicates", e);
		} catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {}
		}
		
		return list.toArray(new String[0]);
	}



	public String[] getEventsByRequired(RemoteSession remoteSession) throws RemoteException {
		Connection connection=RemoteSessionToolkit.getMVAConnection(remoteSession);
		ResultSet resultSet=null; 
		StringBuffer yes = new StringBuffer();
		StringBuffer maybe = new StringBuffer();
		StringBuffer no = new StringBuffer();
		Statement statement=null;
		// The tables are created if missing, so the query below does not fail on a new project.
		createDatasets(remoteSession);
		
		try {
			statement=connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			String query="select * from _project.eventrepository2";
			TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve by events required.", query);
			resultSet=statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve by events required.",query);
					
			while(resultSet.next()){
				String name=resultSet.getString(1).trim();
				String required = resultSet.getString(2).trim();
					
				// Matching is exact on the trimmed flag, so values such as "UNDEF" fall into no
				// group. Each group is a newline-terminated list, for example "A\nB\n" when A and
				// B are YES.
				if (required.equals("YES")) {
					yes.append(name).append("\n");
				}else if(required.equals("MAYBE")){
					maybe.append(name).append("\n");
				}else if (required.equals("NO")){
					no.append(name).append("\n");
				}
			}
		} catch (SQLException e) {
			throw new RemoteException("Could not get event required",e);
		}catch (TimingUtilityException e){
			throw new RemoteException(e.getMessage(),e);
		}finally {
			try {
				if (statement!=null) statement.close();
			} catch (SQLException e) {
			}
		}
		  		
		// The order is fixed as YES, MAYBE, NO, and a group with no names is an empty string.
		return new String[]{yes.toString(), maybe.toString(), no.toString()};
		
	}

	/**
	 * Joins the submission code from a getEventData or addEvent array.
	 */
	private String getStmtString(String[] code){
		StringBuffer sb = new StringBuffer();
		int i=0;
		// Starts at 1 because element 0 holds the plot query in getEventData. No separator is
		// inserted, so each element must carry its own statement endings, and an array of length 1
		// yields an empty string.
		for (i=1; i<code.length; i++) {
			sb.append(code[i]) ;
		}
		// The assembled code is only formatted and logged when debug logging is enabled.
		if (logger.isDebugEnabled()) {
			logger.debug("RemoteEventRepositoryRmiImpl getEventData getStmtString:\n"+sb.toString());
		}
		return sb.toString();

	}

}
