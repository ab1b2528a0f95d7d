package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.impl.events.EventDefinition;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * <p> Event-related services, dealing with high-level interaction between the Forecasting
 * Servers event model and the project space requires for persisting event information. </p>
 */
public class EventService extends MidtierService
{
    private static final Logger logger = Logger.getLogger(EventService.class);

    // construction
    public EventService(MidtierContext midtier)
    { super(midtier); }

    // dataset creation
    private static final String CREATE_REP_SQL = "create table _project.eventrepository (_NAME_ char(32), _CLASS_ char(32), _KEYNAME_ char(32), _STARTDATE_ num, _ENDDATE_ num, _DATEINTRVL_ char(32), _STARTDT_ num, _ENDDT_ num, _DTINTRVL_ char(32), _STARTOBS_ num, _ENDOBS_ num, _OBSINTRVL_ num, _TYPE_ char(32), _VALUE_ num, _PULSE_ char(32), _DUR_BEFORE_ num, _DUR_AFTER_ num, _SLOPE_BEF_ char(32), _SLOPE_AFT_ char(32), _SHIFT_ num, _TCPARM_ num, _RULE_ char(32), _PERIOD_ char(32), _LABEL_ char(32))";
    /**
     * Holds the required flag per event name, separate from the event definition rows. char(5)
     * holds the flag text.
     */
    private static final String CREATE_REQUIRED_SQL = "create table _project.eventrepository2 (_NAME_ char(32), _REQUIRED_ char(5))";

    /** Escapes a value for use inside a double-quoted SQL string literal. */
    private static String escapeDoubleQuoted(String value) {
        // Doubling the quote is the SQL escape inside a literal: ab"c becomes ab""c.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /** Escapes a value for use inside a single-quoted SQL string literal. */
    private static String escapeSingleQuoted(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A letter or underscore, then letters, digits or underscores. Dots, blanks and quotes are
     * rejected.
     */
    private static final Pattern SAS_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /** Returns the given SAS name with surrounding blanks removed, rejecting anything that is not a SAS name. */
    private static String requireSASName(String name) {
        // Surrounding blanks are trimmed before matching, so " abc " is accepted and returned as
        // "abc". Null and blank names are rejected.
        String trimmed = name == null ? null : name.trim();
        if (trimmed == null || !SAS_NAME_PATTERN.matcher(trimmed).matches())
            throw new IllegalArgumentException("Invalid SAS name: "+name);
        return trimmed;
    }

    public void createDatasets(MidtierRequestContext request) {
        this.assertProject(request,true);

        String[] datasets = this.midtier.services.information.getDataSets(request,"_project");

        // Each table is created only when absent, so the method can be called repeatedly. One
        // table can be created even if the other already exists.
        if (ConversionUtility.locateString(datasets,"eventrepository",false) < 0)
            this.midtier.services.query.submitUpdate(request,CREATE_REP_SQL);

        if (ConversionUtility.locateString(datasets,"eventrepository2",false) < 0)
            this.midtier.services.query.submitUpdate(request,CREATE_REQUIRED_SQL);
    }

    /**
     * Loads the event having the given name from the project event repository.
     * An EventException will be thrown if the event cannot be found.
     */
    public ForecastingEvent getEvent(MidtierRequestContext request, String eventName) throws EventException, SASNameException {
        this.assertProject(request,true);

        // query on event using name
        SQLResults<BasicResultsHolder> results = this.midtier.services.query.submitQuery(request,
                                                                                         "select * from _project.eventrepository where _NAME_ = \""+escapeDoubleQuoted(eventName)+"\"",
                                                                                         (SQLResultsHandler)new BasicResultsHandler(new DataType[] { null, null, null, DataType.DOUBLE, DataType.DOUBLE, null, DataType.DOUBLE, DataType.DOUBLE, null, null, DataType.DOUBLE, null, null, null, null, DataType.STRING, DataType.STRING, null, null, null, null, null, null, null },null),
                                                                                         false);

        // select * returns the 24 columns in CREATE_REP_SQL order. The handler types index into
        // that order: DOUBLE at 3, 4, 6, 7, 10 (_STARTDATE_, _ENDDATE_, _STARTDT_, _ENDDT_,
        // _ENDOBS_) and STRING at 15, 16 (_DUR_BEFORE_, _DUR_AFTER_). Changing the table layout
        // means changing this array.
        Object[][] data = results.data.value;

        // No matching row throws an EventException carrying the event name, so callers never
        // receive null for an unknown name.
        if (data.length == 0)
            throw new EventException("",196,new String[] { eventName });

        // create the event
        ForecastingEvent event = EventDefinition.createEvent(data);

        // load the required property as well
        EventRequired required = this.loadEventRequired(request,eventName);

        // The required flag is read even if createEvent returned null, but it is applied only to a
        // non-null event.
        if (event != null) event.setEventRequired(required);

        return event;
    }

    /** Deletes the events with the given names from the repository. */
    public int removeEvents(MidtierRequestContext request, String[] eventNames) {
        this.assertProject(request,true);

        // Names are escaped for single-quoted literals, since they are spliced into an IN list.
        String[] escapedNames = new String[eventNames.length];
        for(int i = 0; i < eventNames.length; i++)
            escapedNames[i] = escapeSingleQuoted(eventNames[i]);

        // Example: {"a", "b'c"} becomes a','b''c, which is then wrapped to 'a','b''c'.
        String arg = ConversionUtility.join(escapedNames,0,escapedNames.length-1,"','");
        if (arg.length() > 0) arg = "'"+arg+"'";

        // Both tables are cleared so no required flag outlives its event. Only the count from
        // eventrepository is returned.
        int resultRep = this.midtier.services.query.submitUpdate(request,"delete from _project.eventrepository where _NAME_ in ("+arg+")");

        this.midtier.services.query.submitUpdate(request,"delete from _project.eventrepository2 where _NAME_ in ("+arg+")");

        return resultRep;
    }

    /** Delete all events from the repository. */
    public void removeAllEvents(MidtierRequestContext request) {
        this.assertProject(request,true);

        this.midtier.services.query.submitUpdate(request,"delete from _project.EventRepository");
        this.midtier.services.query.submitUpdate(request,"delete from _project.EventRepository2");
    }

    /**
     * Saves the input required property for the event name. If the name is
     * equal to _ALL_, then all the events in the repository are going to be updated.
     */
    public boolean saveEventRequired(MidtierRequestContext request, String eventName, EventRequired required) {
        this.assertProject(request,true);

        // when _ALL_ string is passed, then update all the events in the table eventrepository2
        if ("_ALL_".equalsIgnoreCase(eventName)) {
            return this.midtier.services.query.submitPreparedUpdate(request, "update _project.eventrepository2 set _REQUIRED_= ? ",
                                                                    new DataType[] { DataType.STRING },
                                                                    new Object[] { required.toString() }) > 0;
        }

        // check if row for this event already exists in table eventrepository2
        boolean exists = this.midtier.services.query.submitObjectQuery(request, "select _REQUIRED_ from _project.eventrepository2 where _NAME_=\""+escapeDoubleQuoted(eventName)+"\"",null) != null;
        
        String sql = exists ? "update _project.eventrepository2 set _REQUIRED_= ? where _NAME_= ?"
                            : "insert into _project.eventrepository2 set _REQUIRED_= ?, _NAME_=?";

        // The name is bound as a parameter here, so it is passed unescaped. Returns true when at
        // least one row was affected.
        return this.midtier.services.query.submitPreparedUpdate(request,
                                                                sql,
                                                                new DataType[] { DataType.STRING, DataType.STRING },
                                                                new Object[] { required.toString(), eventName}) > 0;
    }

    /**
     * Retrieves from the event repository the saved required property for the given name
     * of event.
     */
    public EventRequired loadEventRequired(MidtierRequestContext request, String eventName) {
        this.assertProject(request,true);

        String value = this.midtier.services.query.submitStringQuery(request,"select _REQUIRED_ from _project.eventrepository2 where _NAME_ = \""+escapeDoubleQuoted(eventName)+"\"",true);
        // No row for the name means UNDEFINED, not null.
        if (value == null) return EventRequired.UNDEFINED;

        EventRequired required = EventRequired.find(value);

        // An unrecognized stored value is also mapped to UNDEFINED, with a warning.
        if (required == null) {
            logger.warn("Encountered unrecognized REQUIRED value \""+value+"\" -- converting to UNDEFINED");

            required = EventRequired.UNDEFINED;    // this should not happen
        }

        return required;
    }

    public String[] getDuplicateEventNames(MidtierRequestContext request, String libname, String memname) {
        this.assertProject(request,true);

        // libname and memname are spliced in as identifiers, not quoted literals, so they must
        // pass the SAS name check.
        return this.midtier.services.query.submitStringArrayQuery(request,
                                                                  "select distinct _NAME_ from _project.EventRepository\n   where _NAME_ in(select distinct _NAME_ from "+requireSASName(libname)+"."+requireSASName(memname)+");\n",
                                                                  true, true);
    }

    /** Returns a Map containing event names organized by their required status */
    public Map<EventRequired,String[]> getEventsByRequired(MidtierRequestContext request) {
        this.assertProject(request,true);

        // create datasets if they do not exist
        this.createDatasets(request);

        SQLResults<BasicResultsHolder> results = this.midtier.services.query.submitQuery(request,"select * from _project.eventrepository2",(SQLResultsHandler)new BasicResultsHandler(null,null),false);
        
        // group values by required property
        Map<EventRequired,ArrayList<String>> map = new EnumMap<EventRequired,ArrayList<String>>(EventRequired.class);

        // Every EventRequired key is present in the result, with an empty array when no event has
        // that status.
        for(EventRequired req : EventRequired.values())
            map.put(req,new ArrayList<String>());

        for(Object[] row : results.data.value) {
            // Rows with an unrecognized flag are skipped here, unlike loadEventRequired, which
            // maps them to UNDEFINED.
            EventRequired required = EventRequired.find((String)row[1]);

            if (required != null) {
                // Trimmed because char(32) values can carry trailing blanks.
                map.get(required).add(((String)row[0]).trim());
            }
        }

        // create output map of String arrays
        Map<EventRequired,String[]> result = new EnumMap<EventRequired,String[]>(EventRequired.class);

        for(EventRequired req : EventRequired.values())
            result.put(req,map.get(req).toArray(new String[0]));

        return result;
    }

    /**
     * Filters a list of library members (data sets or catalogs), keeping those whose
     * access level grants the given access.
     */
    private String[] filterMembers(MidtierRequestContext request, String sasLibraryName, String[] members, AccessPermission access, boolean datasets) {
        this.assertEnvironment(request,true);

        if (access == null)
            throw new IllegalArgumentException("access cannot be null");

        // determine evaluation of each member given access
        LibraryManager.AuthorizationCache cache = new LibraryManager.AuthorizationCache(request);

        ArrayList<String> keep = new ArrayList<String>();

        // Selects data set access checks or catalog access checks. getEventRepositoryNames always
        // passes true.
        if (datasets) {
            for(String member : members) {
                if (request.session.libraryManager.getDataSetAccessLevel(request,sasLibraryName,member,cache).grants(access))
                    keep.add(member);
            }
        } else {
            for(String member : members) {
                if (request.session.libraryManager.getCatalogAccessLevel(request,sasLibraryName,member,cache).grants(access))
                    keep.add(member);
            }
        }

        return keep.toArray(new String[0]);
    }

    /** Returns an array containing the names of all event repositories in a given library that have the specified access level or higher. */
    public String[] getEventRepositoryNames(MidtierRequestContext request, String sasLibraryName, AccessLevel level) {
        this.assertProject(request,true);

        // sasLibraryName must not be null. The trimmed name is used both to define the library and
        // in the query.
        sasLibraryName = sasLibraryName.trim();

        request.session.libraryManager.defineLibrary(request,sasLibraryName);

        // first query all possible members
        String query = "select memname from SASHELP.VCOLUMN where libname = '"+escapeSingleQuoted(sasLibraryName.toUpperCase())+"' and upper(name)='_DATEINTRVL_';";

        String[] members = this.midtier.services.query.submitStringArrayQuery(request,query,true,false);

        // no permission required for this level: keep all members
        AccessPermission required = level.getCharacteristicPermission();

        // A null characteristic permission returns every member without any authorization checks.
        if (required == null) return members;
        else return this.filterMembers(request,sasLibraryName,members,required,true);
    }
}//EventService
