package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.impl.events.EventDefinition;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Mid-tier service class implementing operations on the _project.eventRepository dataset
 */
public class EventService extends MidtierService
{
   /** logger used to report messages */
   private static final Logger logger = Logger.getLogger(EventService.class);

   /**
    * Column order is positional for getEvent, whose DataType array has one entry per column (24 in
    * all). Adding, removing or reordering a column here means updating that array to match.
    */
   private static final String CREATE_REP_SQL =
         "create table _project.eventrepository (_NAME_ char(32), _CLASS_ char(32), _KEYNAME_ char(32), "
               + "_STARTDATE_ num, _ENDDATE_ num, _DATEINTRVL_ char(32), _STARTDT_ num, _ENDDT_ num, _DTINTRVL_ char(32), _STARTOBS_ num, "
               + "_ENDOBS_ num, _OBSINTRVL_ num, _TYPE_ char(32), _VALUE_ num, _PULSE_ char(32), _DUR_BEFORE_ num, _DUR_AFTER_ num, _SLOPE_BEF_ char(32), "
               + "_SLOPE_AFT_ char(32), _SHIFT_ num, _TCPARM_ num, _RULE_ char(32), _PERIOD_ char(32), _LABEL_ char(32))";

   /**
    * Required status is kept in a separate table keyed by _NAME_, so every delete must touch both
    * tables.
    */
   private static final String CREATE_REQUIRED_SQL =
         "create table _project.eventrepository2 (_NAME_ char(32), _REQUIRED_ char(5))";

   // Specifies the data types of the columns read from the EVENTDS datasets
   private static final DataType[] EVENTDS_DATA_TYPE = { DataType.STRING, // name
                                                        DataType.STRING   // label
   };

   // SAS names start with a letter or underscore followed by letters, digits or underscores
   private static final Pattern SAS_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

   /**
    * Constructs a new EventService to operate in the specified midtier.
    */
   public EventService(final MidtierContext midtier)
   {
      super(midtier);
   }

   /**
    * Creates the datasets in the midtier project if they are not present
    * 
    * @param request
    *           client request indicating the user name and session ID to use
    */
   public void createDatasets(MidtierRequestContext request)
   {
      this.assertProject(request, true);

      String[] datasets = midtier.services.information.getDataSets(request, "_project");
      int dsLoc;
      // Create the repository datasets if they do not exist.
      dsLoc = ConversionUtility.locateString(datasets, "eventrepository", false);
      // Each table is created only when absent, and the two are checked independently, so existing
      // data is kept.
      if (dsLoc < 0)
      {
         midtier.services.query.submitUpdate(request, CREATE_REP_SQL);
      }
      dsLoc = ConversionUtility.locateString(datasets, "eventrepository2", false);
      if (dsLoc < 0)
      {
         midtier.services.query.submitUpdate(request, CREATE_REQUIRED_SQL);
      }
   }

   /**
    * Reads an event with the specified name from the Event Repository and
    * returns an Event object for that event.
    * 
    * @param eventName
    *           name of the event to read
    * @param customKeywords
    *           custom keywords passed on to the event definition
    * @throws EventException
    *            if there is no event with the specified name in the Event Repository
    */
   public ForecastingEvent getEvent(final MidtierRequestContext request, final String eventName, final String[] customKeywords)
         throws EventException, SASNameException
   {
      this.assertProject(request, true);

      SQLResults<BasicResultsHolder> results = midtier.services.query.submitQuery(request, //
            "select * from _project.eventrepository where _NAME_ = \"" + escapeDoubleQuoted(eventName) + "\"", //
            new BasicResultsHandler(new DataType[] { null, null, null, DataType.DOUBLE, DataType.DOUBLE, null, DataType.DOUBLE, DataType.DOUBLE, null, null, DataType.DOUBLE, null, null, null, null, DataType.STRING,
                  DataType.STRING, null, null, null, null, null, null, null },
                  null), false);

      final Object[][] data = results.data.value;
      
      // No matching row raises EventException 196, with the event name as its argument.
      if (data.length == 0)
      {
         throw new EventException("", 196, new String[] { eventName });
      }
      
      final ForecastingEvent event = EventDefinition.createEvent(data, customKeywords); 

      //find out if it was required
      EventRequired req = loadEventRequired(request, eventName);
      // createEvent may return null. The required status is then loaded but not applied.
      if (event != null)
      {
         event.setEventRequired(req);
      }
      
      return event;
   }
   
   /**
    * Removes a subset of the events from the Event Repository
    * 
    * @param request
    *           client request indicating the user name and session ID to use
    * @param eventNames
    *           array of event names to remove
    * @return Number of events removed
    */
   public int removeEvents(MidtierRequestContext request, final String[] eventNames)
   {
      this.assertProject(request, true);

      // Each name is single-quote escaped and joined as a list. For example, {"a", "b'c"} becomes
      // 'a','b''c'.
      final String[] quotedNames = new String[eventNames.length];
      for (int i = 0; i < eventNames.length; i++)
      {
         quotedNames[i] = escapeSingleQuoted(eventNames[i]);
      }
     
      String arg = ConversionUtility.join(quotedNames, 0, quotedNames.length - 1, "','");

      if (arg.length() > 0) {
         arg = "'" + arg + "'";
      }
      int resultRep = midtier.services.query.submitUpdate(request, "delete from _project.eventrepository where _NAME_ in ("+arg + ")");
      midtier.services.query.submitUpdate(request, "delete from _project.eventrepository2 where _NAME_ in ("+arg + ")");
      // in the case one of the events was already deleted we still want to return the correct count from the other call
      // so return the count from _project.eventrepository
      return resultRep;
   }

   /**
    * Removes all of the events from the event repository.
    */
   public void removeAllEvents(MidtierRequestContext request)
   {
      this.assertProject(request, true);

      midtier.services.query.submitUpdate(request, "delete from _project.EventRepository");
      midtier.services.query.submitUpdate(request, "delete from _project.EventRepository2");
   }
   
   /**
    * Stores a value indicating whether the specified event is required in the SAS Forecast Server.
    * Any value previously stored for the same event is replaced by the new value.
    * 
    * @param request
    *           client request indicating the user name and session ID to use
    * @param eventName
    *           name of the event whose required status is to be stored, or "_ALL_" to update all events
    * @param required
    *           event required status to be stored in the EventRepository dataset
    * @return <code>true</code> if the status was stored successfully, otherwise <code>false</code>
    */
   public boolean saveEventRequired(MidtierRequestContext request, final String eventName, final EventRequired required)
   {
      this.assertProject(request, true);

      // "_ALL_" matches in any case. It only updates rows already in eventrepository2 and inserts
      // none, so with an empty table it updates 0 rows and returns false.
      if ("_ALL_".equalsIgnoreCase(eventName)) // all events (used in removing requirements)
      {
         final String sql = "update _project.eventrepository2 set _REQUIRED_= ? ";

         return midtier.services.query.submitPreparedUpdate(request, sql, new DataType[] { DataType.STRING }, 
               new Object[] { required.toString() }) > 0;
         
       }
      else // individual event name
      {  
         // The read embeds the escaped name in a double-quoted literal, while the write below
         // passes the raw name as a bind parameter. The result picks update or insert, so each
         // name keeps a single row.
         final boolean extant = null != midtier.services.query.submitObjectQuery(request, 
               "select _REQUIRED_ from _project.eventrepository2 where _NAME_=\"" + escapeDoubleQuoted(eventName) + "\"", null);
            
         String sql;

         if (extant) // event record already exists
         {
            sql = "update _project.eventrepository2 set _REQUIRED_= ? where _NAME_= ?";
         }
         else // need to add the event record
         {
            sql = "insert into _project.eventrepository2 set _REQUIRED_= ?, _NAME_=?";
         }

         return midtier.services.query.submitPreparedUpdate(request, sql, new DataType[] { DataType.STRING, DataType.STRING }, 
               new Object[] { required.toString(), eventName }) > 0;
      }
   }

   /**
    * Returns the required value for the specified event from the event repository. Returns UNDEFINED if the event does not exist in the event repository.
    * 
    * @param request
    *           client request indicating the user name and session ID to use
    * @param eventName
    *           name of the event whose required status to load
    * @return event is required
    */
   public EventRequired loadEventRequired(MidtierRequestContext request, final String eventName)
   {
      this.assertProject(request, true);

      final String value = midtier.services.query.submitStringQuery(request, 
            "select _REQUIRED_ from _project.eventrepository2 where _NAME_ = \"" + escapeDoubleQuoted(eventName) + "\"", true);

      // if there is no entry then return UNDEFINED
      if (null == value)
      {
         return EventRequired.UNDEFINED;
      }
      else
      {
         EventRequired req = EventRequired.find(value);
         
         if (null == req)
         {
            logger.warn("Encountered unrecognized REQUIRED value \"" + value + "\" -- converting to UNDEFINED");
            req = EventRequired.UNDEFINED; // if something wierd is in the database then ignore it as the user must have edited the dataset in SAS
         }
         
         return req;
      }
   }

   /**
    * @param libname
    *           library name of the event repository
    * @param memname
    *           member name of the event repository
    * @return Array of duplicate names of events from the new events and those in the current event repository or an empty array if no duplicates are found.
    */
   public String[] getDuplicateEventNames(MidtierRequestContext request, final String libname, final String memname)
   {
      this.assertProject(request, true);

      // The library and member names go unquoted into the from clause, so they must pass
      // requireSasName. An invalid name throws IllegalArgumentException before any query runs.
      return midtier.services.query.submitStringArrayQuery(request, //
           "select distinct _NAME_ from _project.EventRepository\n" +
               "   where _NAME_ in(select distinct _NAME_ from " + requireSasName(libname) + "." + requireSasName(memname) + ");\n", true, true);
   }
  
   /**
    * 
    * @param request client request indicating the user name and session ID to use
    * @return a mapping of all known events to their REQUIRED values
    */
   public Map<EventRequired, String[]> getEventsByRequired(MidtierRequestContext request)
   {
      this.assertProject(request, true);
      
      // This makes sure eventrepository2 exists before the select below reads it.
      createDatasets(request);
      
      // Load the contents of _project.eventrepository2
      final SQLResults<BasicResultsHolder> results = midtier.services.query.submitQuery(request, //
            "select * from _project.eventrepository2", //
            new BasicResultsHandler(null, null),  // natural type
            false);
      
      // initialize a hash for each possible REQUIRED value
      final Map<EventRequired, ArrayList<String>> map = new EnumMap<EventRequired, ArrayList<String>>(EventRequired.class);
      
      // Every EventRequired value gets a list, so the result below has every key, with an empty
      // array when no event has that status.
      for (EventRequired r : EventRequired.values())
      {
         map.put(r, new ArrayList<String>());
      }
      
      // add all known events to their corresponding required type arrays
      for (Object[] row : results.data.value)
      {
         // row[1] is _REQUIRED_ and row[0] is _NAME_, following the column order of
         // CREATE_REQUIRED_SQL.
         EventRequired req = EventRequired.find((String)row[1]);
            //if there happens to be an entry that is wierd it will be ignored.
         if (null != req)
         {
            // _NAME_ is a fixed-width char column, so the name is trimmed of trailing blanks.
            map.get(req).add(((String)row[0]).trim());
         }
      }
           
      final Map<EventRequired, String[]> result = new EnumMap<EventRequired, String[]>(EventRequired.class);
      
      // build the actual result structure with arrays of the known events
      for (EventRequired r : EventRequired.values())
      {
         result.put(r, map.get(r).toArray(new String[0]));
      }
      
      return result;
   }

   
  /**
    * Filters an array of library member names to identify only those whose SAS access level matches or
    * exceeds a specified permission.
    *
    * @param request client request containing the current session to use, must not be <tt>null</tt>
    * @param sasLibraryName library containing the members to check
    * @param members names of the members to check
    * @param access minimum permission that must be granted to include a member in the returned array
    * @param datasets If false, check catalog access, if true check dataset access
    */
   private String[] filterMembers(MidtierRequestContext request, final String sasLibraryName, final String[] members, final AccessPermission access, boolean datasets)
   {
      this.assertEnvironment(request, true);
      // A null permission is rejected before any access lookup.
      if (access == null)
      {
         throw new IllegalArgumentException("access cannot be null");
      }
      // One AuthorizationCache is shared across all members checked in this call.
      final LibraryManager.AuthorizationCache cache = new LibraryManager.AuthorizationCache(request);
      final ArrayList<String> keep = new ArrayList<String>();
      if (datasets)
      {
         for (String member : members)
         {
            if (request.session.libraryManager.getDataSetAccessLevel(request, sasLibraryName, member, cache).grants(access))
            {
               keep.add(member);
            }
         }
      }
      else
      {
         for (String member : members)
         {
            if (request.session.libraryManager.getCatalogAccessLevel(request, sasLibraryName, member, cache).grants(access))
            {
               keep.add(member);
            }
         }
      }
      return keep.toArray(new String[0]);
   }

   /**
    * Get all event repositories from a given sas library.
    * 
    * @param sasLibraryName
    *           name of the SAS library to search
    * @param level
    *           access level the current user must have on a returned repository
    * @return list of all event repositories in a sas library that can be assessed by the current user.
    */
   public String[] getEventRepositoryNames(MidtierRequestContext request, String sasLibraryName, AccessLevel level)
   {
      this.assertProject(request, true);
      // The library name is trimmed and defined before SASHELP.VCOLUMN is queried for its members.
      sasLibraryName = sasLibraryName.trim();
      request.session.libraryManager.defineLibrary(request, sasLibraryName);

      // Use existence of _DATEINTRVL_ to identify things that are likely to be event repositories.  This is the best test that we can perform without actually reading the datasets.
      final String query = "select memname from SASHELP.VCOLUMN where libname = '" + escapeSingleQuoted(sasLibraryName.toUpperCase()) + "' and upper(name)='_DATEINTRVL_';";
      
      String[] members = midtier.services.query.submitStringArrayQuery(request, query, true, false);

      // check the access level asociated with this access level enum
      final AccessPermission required = level.getCharacteristicPermission();
      // A level with no characteristic permission means every matching member is returned
      // unfiltered.
      if (required == null)
      {
         // don't filter access to items in the folder
         return members;
      }

      return filterMembers(request, sasLibraryName, members, required, true);
   }
   
   /**
    * Checks the EVENTDS option to determine whether the default events are used.
    */
   public boolean useDefaults(MidtierRequestContext request)
   {
      final String query = "select setting from dictionary.options where optname=\"EVENTDS\"";
      String eventDSoption = midtier.services.query.submitStringQuery(request, //
           "select setting from dictionary.options where optname=\"EVENTDS\"", true);

      // When the EVENTDS option cannot be read, default events are assumed.
      if (null == eventDSoption)
      {
         return true;
      }
      
      // Defaults are used unless NODEFAULTS appears anywhere in the setting, in any case.
      return ! eventDSoption.toUpperCase().contains("NODEFAULTS");
   }

   /**
    * @return the holidays defined in the datasets named by the EVENTDS option
    */
   public List<Holiday> getCustomHolidayList(MidtierRequestContext request)
   {
      this.assertProject(request, true);
      
      ArrayList<Holiday> holidays = new ArrayList<Holiday>();
      final String query = "select setting from dictionary.options where optname=\"EVENTDS\"";
      String eventDSoption = midtier.services.query.submitStringQuery(request, //
            "select setting from dictionary.options where optname=\"EVENTDS\"", true);

      // With no EVENTDS setting, an empty list is returned.
      if (null == eventDSoption)
      {
         return holidays;
      }
     
      final boolean useDefaults = !eventDSoption.toUpperCase().contains("NODEFAULTS");
      
      logger.info("EVENTDS option is set to: " + eventDSoption);

      // remove the parentheses around the dataset list
      String s = eventDSoption.replaceAll("\\(|\\)", "");
      
      // Worked example: "(NODEFAULTS work.hol)" loses its parentheses to give "NODEFAULTS
      // work.hol", then splits into ["NODEFAULTS", "work.hol"]. Leading whitespace would produce
      // an empty first token, which the length check below skips.
      String[] strArr = s.split("\\s+");

      // now read the datasets
      for (String dsName : strArr)
      {
         // The DEFAULTS and NODEFAULTS keywords are options rather than datasets, so they are
         // never read.
         if (dsName.length() > 0 && !dsName.equalsIgnoreCase("nodefaults") && !dsName.equalsIgnoreCase("defaults"))
         {
            Holiday h;
            final Object[][] oa = getHolidays(request, dsName);
            for (int i = 0, len = oa.length; i < len; i++)
            {
               // Column 0 is _NAME_ and column 1 is _LABEL_, following the select order in
               // getHolidays. Both are trimmed of fixed-width padding.
               h = new Holiday(((String) oa[i][0]).trim(), ((String) oa[i][1]).trim());
               holidays.add(h);
            }
         }
      }

      return holidays;
   }

   /**
    * Reads the distinct event names and labels from the specified dataset.
    * 
    * @param dataSet
    *           name of the dataset to read
    * @return rows of name and label
    */
   private Object[][] getHolidays(MidtierRequestContext request, final String dataSet)
   {
      SQLResults<BasicResultsHolder> results = midtier.services.query.submitQuery(request, //
            "select distinct _NAME_, _LABEL_ from " + dataSet, //
            new BasicResultsHandler(EVENTDS_DATA_TYPE, null), true);

      final Object[][] data = results.data.value;

      return data;
   }

   /**
    * Doubles embedded double quotes so the value can be placed inside a double-quoted SQL literal.
    */
   private static String escapeDoubleQuoted(final String value)
   {
      // A null value passes through as null. For example, a"b becomes a""b.
      return value == null ? null : value.replace("\"", "\"\"");
   }

   /**
    * Doubles embedded single quotes so the value can be placed inside a single-quoted SQL literal.
    */
   private static String escapeSingleQuoted(final String value)
   {
      // A null value passes through as null. For example, O'Neil becomes O''Neil.
      return value == null ? null : value.replace("'", "''");
   }

   /**
    * Returns the trimmed value if it is a valid SAS name, otherwise throws IllegalArgumentException.
    */
   private static String requireSasName(final String value)
   {
      // The value is trimmed before matching. " work " is accepted as "work", while "my-lib",
      // "1abc" and null are rejected.
      final String name = value == null ? null : value.trim();
      if (name == null || !SAS_NAME_PATTERN.matcher(name).matches())
      {
         throw new IllegalArgumentException("invalid SAS name: " + value);
      }
      return name;
   }
}
