/*
 * Turns rows of an index table into MappedList property maps for risk objects, copies such maps
 * into and out of IRiskObject instances, and builds SQL text (quoted name lists, where clauses,
 * union-all selects) for reading per-library detail tables. fillMappedListFromIndexTableResultSet
 * is the core row reader; getBulkBasics and pullPropertiesFromDataSourceFromDB call it for each
 * row they fetch. getBulkBasics also groups upper-cased object names by details library in a
 * dblocs map, which getBulkWhereClause and createCombinedSimpleSql turn into queries. When no row
 * is found, newObjectProperties fills defaults from the session's current environment and marks
 * the map JUSTCREATED, and getFullDBTableName and setPropertiesFromList check that marker. The
 * class has no fields, so all state travels through the maps and the session passed in.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IRiskObjectUtil {
    /**
     * Fills a MappedList from a ResultSet resulting from a query on an index table.
     * 
     * @param rs
     * @param list
     * @param session
     * @throws SQLException
     */
    public void fillMappedListFromIndexTableResultSet(ResultSet rs, MappedList list, ISession session) throws SQLException {
        // Passing null columns makes the overload scan result set metadata for the extra columns
        // and for DBLOC, on every call.
        fillMappedListFromIndexTableResultSet(rs, list, session, null, false);
    }

    /**
     * Fills a MappedList from a ResultSet resulting from a query on an index table.
     * 
     * @param rs
     * @param list
     * @param session
     * @param columns
     * @param detailsLibExists used as given unless columns is null, in which case it is computed from the result set
     * @throws SQLException
     */
    public void fillMappedListFromIndexTableResultSet(ResultSet rs, MappedList list, ISession session, CaseInsensitiveList columns,
        boolean detailsLibExists) throws SQLException {
        // Collects the values of every column outside the fixed set, keyed by trimmed column name;
        // it is attached as UNKNOWN_LIST only when such columns exist.
        DefaultMappedList unknowns = new NoNullMappedList();
        // When columns is null, the metadata scan supplies both the column list and the DBLOC flag
        // through the one-element array, overriding the detailsLibExists argument.
        if (columns == null) {
            boolean[] detailsExists = new boolean[1];
            columns = getColumnsToProcessFromResultSet(rs, detailsExists);
            detailsLibExists = detailsExists[0];
        }

        String name = rs.getString("NAME");
        name = name.trim();

        list.add("NAME", name);
        // FALSE marks a map read from a table row, as opposed to newObjectProperties, which writes
        // TRUE; getFullDBTableName and setPropertiesFromList branch on this key.
        list.add("JUSTCREATED", "FALSE");

        String desc = "";
        desc = rs.getString("DESC");
        list.add("DESC", desc);

        String longlbl = "";
        // The column may be absent from some index tables; a failed read leaves the empty string
        // in place.
        try {
            longlbl = rs.getString("LONG_LABEL_TXT");
        } catch (Exception e) {
        }

        list.add("LONG_LABEL_TXT", longlbl);

        // The description is stored under both DESC and ENVDESC; setPropertiesFromList reads
        // ENVDESC when it sets the object's description.
        list.add("ENVDESC", desc);

        list.add("ENVNAME", rs.getString("ENVNAME"));

        list.add("ENVPATH", rs.getString("ENVPATH"));
        list.add("ENVLIB", rs.getString("ENVLIB"));

        // The full name is expected in the form "lib.env" and is kept under both REALENV and
        // SLIST_DATA_LOCATION_ENV.
        String dataFullEnvName = rs.getString("ENVFNAME"); // full name
        list.add("REALENV", dataFullEnvName);

        list.add("SLIST_DATA_LOCATION_ENV", dataFullEnvName);

        // With a DBLOC column the library comes straight from the row; otherwise ENVFNAME is split
        // at its first dot, e.g. "LIBA.ENV1" gives lib "LIBA" and env "ENV1", and the session
        // resolves the details library from those two parts.
        if (detailsLibExists) {
            list.add("SLIST_DATA_LOCATION_LIB", rs.getString("DBLOC"));
        } else {
            String lib = "";
            String env = dataFullEnvName;
            int idx = dataFullEnvName.indexOf('.');
            lib = dataFullEnvName.substring(0, idx);
            env = dataFullEnvName.substring(idx + 1);
            list.add("SLIST_DATA_LOCATION_LIB", session.getDetailsLibFor(lib, env));
        }

        // inherit
        Double inhType = rs.getDouble("INHERIT");
        // INHERIT is read as a double (0 for SQL NULL under JDBC), truncated to int, and stored as
        // the ID of the InheritanceType it maps to.
        list.add("INHTYPE", InheritanceType.lookup(inhType.intValue()).getID());
        // When LASTMOD cannot be read, MODIFIED is left out and setPropertiesFromList falls back
        // to the current time.
        try {
            Double timeMod = rs.getDouble("LASTMOD");
            list.add("MODIFIED", timeMod);
        } catch (Exception e) {
            // column may be missing from the source table
        }

        // A failure on any extra column is printed and ends the loop; the values read before it
        // are still attached.
        if (columns.size() > 0) {
            try {
                for (int i = 0; i < columns.size(); i++) {
                    String colName = ((String) columns.get(i)).trim();
                    Object o = rs.getObject(colName);
                    if (o instanceof String) {
                        o = ((String) o).trim();
                    }
                    unknowns.add(colName, o);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
            list.add("UNKNOWN_LIST", unknowns);
        }
    }

    /**
     * Builds a map with NAME, OBJTYPE when given, and PROPERTIES pulled from the index table only
     * when a table name is given and the pull returns entries.
     */
    public MappedList createDBPullMappedList(String name, String objType, String dbIndexTable, ISession session) throws RiskException {
        MappedList mlist = new NoNullMappedList();
        mlist.add("NAME", name);

        if (objType != null) {
            mlist.add("OBJTYPE", objType);
        }
        if (dbIndexTable != null) {
            MappedList properties = pullPropertiesFromDataSourceFromDB(session, dbIndexTable, name);
            if (properties == null || properties.size() == 0) {
            } else {
                mlist.add("PROPERTIES", properties);
            }
        }
        return mlist;
    }

    /**
     * A null or empty onlythisone means no name filter, so every row of the index table is read.
     */
    public void getBulkBasics(Map<String, MappedList> objs, Map<String, List<String>> dblocs, ISession iSession, String onlythisone,
        String dbindextable, ObjectType ot) throws RiskException {
        List<String> onlythese = null;
        if (!StringUtility.isNullOrEmpty(onlythisone)) {
            onlythese = new ArrayList<String>();
            onlythese.add(onlythisone);
        }
        getBulkBasics(objs, dblocs, iSession, dbindextable, ot, onlythese);
    }

    public void getBulkBasics(Map<String, MappedList> objs, Map<String, List<String>> dblocs, ISession iSession, String dbindextable,
        ObjectType ot, List<String> onlythese) throws RiskException {

        // No names leaves wh empty and selects every row. One name uses equality; several use an
        // in-list from newlineNameClause. Names are upper-cased so they match NAMEUP, e.g.
        // ["ab","Cd"] gives NAMEUP in ("AB","CD").
        String wh = "";
        if (onlythese != null && onlythese.size() > 0) {
            if (onlythese.size() == 1) {
                wh = " NAMEUP = \"" + escapeQuotes(onlythese.get(0).trim().toUpperCase(), '"') + "\"";
            } else {
                wh = " NAMEUP in (" + newlineNameClause(onlythese).toUpperCase() + ")";
            }
        }
        ResultSet rs = null;
        try {
            rs = iSession.getQueryUtil().getUnformattedResultSet(dbindextable, wh);

            rs = TrimmedResultSetProxy.newInstance(rs);

            while (rs.next()) {
                MappedList properties = new NoNullMappedList();
                // Called without columns, so the metadata is scanned again for each row.
                fillMappedListFromIndexTableResultSet(rs, properties, iSession);

                String name = (String) properties.get("NAME");
                MappedList mlist = new NoNullMappedList();
                mlist.add("PROPERTIES", properties);
                // also add all the same things without "PROPERTIES" tag. put name inside. then
                // remove from there
                mlist.addAll(properties);
                if (mlist.containsKey("NAME")) {
                    mlist.remove("NAME");
                }
                mlist.add("NAME", name);
                mlist.add("OBJTYPE", ot.getSlistTag());
                // objs is keyed by the upper-cased name, so two names that differ only by case
                // overwrite each other. mlist holds the row both nested under PROPERTIES and
                // flattened at top level.
                objs.put(name.toUpperCase(), mlist);

                // dblocs maps each upper-cased details library to the upper-cased names stored
                // there, e.g. {"LIB1": ["A","B"]}; getBulkWhereClause and createCombinedSimpleSql
                // expect this shape.
                String dbloc = properties.get("SLIST_DATA_LOCATION_LIB").toString().toUpperCase();
                List<String> li = dblocs.get(dbloc);
                if (li == null) {
                    li = new ArrayList<String>();
                    dblocs.put(dbloc, li);
                }
                li.add(name.toUpperCase());
            }
        } catch (Exception e) {
            // A RiskException found by findRiskException is rethrown unchanged; any other failure
            // is wrapped in a new RiskException.
            RiskException re = RiskException.findRiskException(e);
            if (re != null) {
                throw re;
            } else {
                throw new RiskException(e);
            }
        } finally {
            // Close errors are ignored, including the one raised when the query failed and rs is
            // still null.
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * dblocName must be a key of dblocs. Example: names ["a","B"] with orderbyclause "PARENT_NM"
     * give ' PARENT_NM in ("A","B") order by  PARENT_NM'. The text has no "where" keyword and is
     * not split into lines.
     */
    public String getBulkWhereClause(Map<String, List<String>> dblocs, String dblocName, String orderbyclause) {
        StringBuffer sb = new StringBuffer();

        List<String> names = dblocs.get(dblocName);
        for (int i = 0; i < names.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append('"' + escapeQuotes(names.get(i).toUpperCase().trim(), '"') + '"');
        }
        String whereclause = " PARENT_NM in (" + sb + ") order by  " + orderbyclause;
        return whereclause.toString();
    }

    public MappedList pullPropertiesFromDataSourceFromDB(ISession session, String indexDBTableName, String objectName) throws RiskException {
        MappedList list = new NoNullMappedList();
        if (indexDBTableName != null) {
            ResultSet rs = null;
            try {
                // The name is trimmed, upper-cased and has single quotes doubled, e.g. "o'brien "
                // becomes where NAMEUP='O''BRIEN'. Only the first matching row is used.
                String where = "where NAMEUP='" + escapeQuotes(objectName.trim().toUpperCase(), '\'') + "'";
                rs = session.getQueryUtil().getUnformattedResultSet(indexDBTableName, where);
                rs = TrimmedResultSetProxy.newInstance(rs);
                if (rs.next()) {
                    fillMappedListFromIndexTableResultSet(rs, list, session);
                }
            } catch (Exception e) {
                // The failure is logged with the object and table names, then rethrown as a
                // RiskException naming the object.
                System.out.println(objectName + " db data pull exception " + e.getMessage() + " table=" + indexDBTableName);
                e.printStackTrace();
                throw new RiskException("Error retrieving property data for " + objectName, e);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

        }
        // INHTYPE is missing only when no table name was given or no row matched; in that case the
        // defaults for a new object are filled in, so every returned map has INHTYPE.
        if (!list.containsKey("INHTYPE")) {
            newObjectProperties(list, session);

        }
        return list;
    }

    /**
     * Resolution order: key in the top-level map; stop if JUSTCREATED is "TRUE"; step into
     * PROPERTIES when REALENV is absent; key in that map; stop if it has any JUSTCREATED value;
     * otherwise ask the session for a library. The result is "lib.table", the library alone when
     * the table name is empty, or the bare table name when no library is found.
     */
    public String getFullDBTableName(ISession session, MappedList properties, String shortDBTableName, String key) throws RiskException {
        if ((properties == null) || (properties.size() == 0)) {
            return null;
        }
        String dbLib = (String) properties.get(key);
        if ((dbLib != null) && (dbLib.length() != 0)) {
            return ((shortDBTableName != null) && (shortDBTableName.length() != 0)) ? dbLib + "." + shortDBTableName : dbLib;
        }
        if (properties.containsKey("JUSTCREATED") && properties.get("JUSTCREATED").equals("TRUE")) {
            return null;
        }

        // now search deeper in case there is properties inside
        if (!properties.containsKey("REALENV")) {
            properties = (MappedList) properties.get("PROPERTIES");
        }
        if ((properties == null) || (properties.size() == 0)) {
            return null;
        }

        dbLib = (String) properties.get(key);

        if ((dbLib != null) && (dbLib.length() != 0)) {
            return ((shortDBTableName != null) && (shortDBTableName.length() != 0)) ? dbLib + "." + shortDBTableName : dbLib;
        }
        // Here any JUSTCREATED value ends the search, including the "FALSE" written by
        // fillMappedListFromIndexTableResultSet, so maps read from a row never reach the session
        // lookup below.
        if (properties.containsKey("JUSTCREATED")) {
            return null;
        }

        String realEnvShortName = (String) properties.get("ENVNAME");
        String dataLocationEnvKey = (String) properties.get("SLIST_DATA_LOCATION_ENV");
        // "_RISKCUR" is used when SLIST_DATA_LOCATION_ENV is missing or has no dot; "LIBX.ENV2"
        // gives "LIBX", which is combined with ENVNAME in the lookup.
        String dataLocationLib = "_RISKCUR";
        if (dataLocationEnvKey != null) {
            int i = dataLocationEnvKey.indexOf(".");
            if (i != -1) {
                dataLocationLib = dataLocationEnvKey.substring(0, i);
            }
        }
        String detailsLib = session.getDetailsLibFor(dataLocationLib, realEnvShortName);
        if (StringUtility.isNullOrEmpty(detailsLib)) {
            return shortDBTableName;
        }
        return detailsLib.trim() + "." + shortDBTableName;
    }

    /**
     * The whole environment name goes to the one-argument lookup; with no library found, the short
     * table name is returned unqualified.
     */
    public String getFullDBTableName(ISession session, String envFullName, String shortDBTableName) throws RiskException {
        String dbloc = session.getDetailsLibFor(envFullName);
        return (StringUtility.isNullOrEmpty(dbloc)) ? shortDBTableName : dbloc + "." + shortDBTableName;
    }

    /**
     * Uses the standard data location key, so the search follows SLIST_DATA_LOCATION_LIB.
     */
    public String getFullDBTableName(ISession session, MappedList properties, String shortDBTableName) throws RiskException {
        return getFullDBTableName(session, properties, shortDBTableName, "SLIST_DATA_LOCATION_LIB");
    }

    /**
     * Fills the keys an index row would supply, using the session's current environment, for
     * objects that have no row yet.
     */
    public void newObjectProperties(MappedList list, ISession session) {
        Environment currEnvironment = session.getCurrentEnvironment();

        list.add("ENVNAME", currEnvironment.getNameNoLibRef());

        // Path and library are optional; if a getter throws, the key is left unset and filling
        // continues.
        try {
            list.add("ENVPATH", currEnvironment.getPath());
        } catch (Exception e) {
        }
        try {
            list.add("ENVLIB", currEnvironment.getLibName());
        } catch (Exception e) {
        }

        list.add("REALENV", currEnvironment.getNameWithLibRef());

        // our new env name in presumptive env
        list.add("REALENV", "_RISKCUR." + currEnvironment.getNameNoLibRef());

        // INHTYPE is stored as the constant itself, while fillMappedListFromIndexTableResultSet
        // stores a looked-up ID.
        list.add("INHTYPE", InheritanceType.NEW);
        list.add("SLIST_DATA_LOCATION_LIB", session.getDetailsLibFor("_RISKCUR", currEnvironment.getNameNoLibRef()));
        // The modification time is now, converted by SASDate.toSASDateTime.
        list.add("MODIFIED", SASDate.toSASDateTime(new Date(System.currentTimeMillis())));
        // TRUE marks these values as defaults, so getFullDBTableName returns null at its first
        // check and setPropertiesFromList flags the object as just created.
        list.add("JUSTCREATED", "TRUE");

    }

    public CaseInsensitiveList getColumnsToProcessFromResultSet(ResultSet rs, boolean[] detailsLibExists) throws SQLException {
        detailsLibExists[0] = false;
        CaseInsensitiveList columns = new CaseInsensitiveList();
        ResultSetMetaData metadata = rs.getMetaData();
        // get list of all columns in the resultset minus the ones we know about already
        int numColumns = metadata.getColumnCount();
        // JDBC column indexes start at 1, hence the inclusive upper bound.
        for (int i = 1; i <= numColumns; i++) {
            String colName = metadata.getColumnName(i).trim();
            columns.add(colName);
            // DBLOC is detected case-insensitively but stays in the list, so its value is also
            // copied into UNKNOWN_LIST.
            if (colName.equalsIgnoreCase("DBLOC")) {
                detailsLibExists[0] = true;
            }
        }
        // Drops the columns that fillMappedListFromIndexTableResultSet reads into fixed keys, so
        // they are not copied a second time.
        columns.remove("NAME");
        columns.remove("DESC");
        columns.remove("LONG_LABEL_TXT");
        columns.remove("ENVNAME");
        columns.remove("ENVPATH");
        columns.remove("ENVLIB");
        columns.remove("ENVFNAME");
        columns.remove("INHERIT");
        columns.remove("LASTMOD");
        return columns;
    }

    /**
     * A null list or object is a no-op and leaves the object untouched, including its loaded flag.
     */
    public void setPropertiesFromList(ISession isession, IRiskObject ro, MappedList list) {
        if (list == null) {
            return;
        }
        if (ro == null) {
            return;
        }
        // Up to two levels of PROPERTIES nesting are unwrapped, covering maps built by
        // getBulkBasics and createDBPullMappedList.
        MappedList pList = (MappedList) list.get("PROPERTIES");
        if (pList != null) {
            list = pList;
        }
        // The object counts as loaded even when the map turns out empty and nothing else is set.
        ro.setPropertiesLoaded(true);
        if (list == null || list.size() == 0) {
            return;
        }

        MappedList properties = (MappedList) list.get("PROPERTIES");
        if (properties != null) {
            list = properties;
        }

        // Only the exact string "TRUE" counts; "true", "FALSE" or a missing key all mark the
        // object as not just created.
        if (list.containsKey("JUSTCREATED")) {
            /**
             * warning "equals" vs "equalsIgnoreCase"
             */
            boolean c = list.get("JUSTCREATED").equals("TRUE");
            if (c) {
                ro.setWasJustCreated(true);
            } else {
                ro.setWasJustCreated(false);
            }
        } else {
            ro.setWasJustCreated(false);
        }

        // Each property is set in its own try, so a missing or wrongly typed value
        // (ClassCastException) skips only that property.
        try {
            String description = (String) list.get("ENVDESC");
            if (description != null) {
                ro.setDescription(description);
            }
        } catch (Exception ignore) {
        }

        try {
            String longlabel = (String) list.get("LONG_LABEL_TXT");
            if (longlabel != null) {
                ro.setLongDescription(longlabel);
            }
        } catch (Exception ignore) {
        }

        try {
            String realLocale = (String) list.get("REALENV");
            if (realLocale != null) {
                ro.setRealEnvLocation(realLocale);
            }
        } catch (Exception ignore) {
        }
        // A SLIST_DATA_LOCATION_ENV in the map overrides the object's current key; the key is used
        // only to derive a library when SLIST_DATA_LOCATION_LIB is empty.
        String dataLocationEnvLib = ro.getDataLocationEnvKey();
        try {
            String newDataLocationEnvKey = (String) list.get("SLIST_DATA_LOCATION_ENV");
            if (newDataLocationEnvKey != null) {
                dataLocationEnvLib = newDataLocationEnvKey;
            }
        } catch (Exception ignore) {
        }

        try {
            String dataLocationLib = (String) list.get("SLIST_DATA_LOCATION_LIB");
            if (dataLocationLib == null || dataLocationLib.length() == 0) {
                if (!StringUtility.isNullOrEmpty(dataLocationEnvLib)) {
                    // split "lib.env" into library and environment name
                    String lib = "";
                    String name = dataLocationEnvLib;
                    // "LIBA.ENV1" resolves as ("LIBA","ENV1"); with no dot, or a dot at position
                    // 0, lib stays "" and the whole string is used as the environment name.
                    int idx = name.indexOf('.');
                    if (idx > 0) {
                        lib = name.substring(0, idx);
                        name = name.substring(idx + 1);
                    }
                    dataLocationLib = isession.getDetailsLibFor(lib, name);
                    // An empty resolved library leaves the object's data location unchanged.
                    if (dataLocationLib != null && dataLocationLib.length() != 0) {
                        ro.setDataLocationLib(dataLocationLib);
                    }
                }
            } else {
                ro.setDataLocationLib(dataLocationLib);
            }

        } catch (Exception ignore) {
        }

        try {
            String lib = (String) list.get("ENVLIB");
            if (lib != null) {
                ro.setEnvironmentLibraryName(lib);
            }
        } catch (Exception ignore) {
        }

        try {
            // A missing MODIFIED sets the current time; a non-Number value throws
            // ClassCastException here and leaves the date unchanged.
            Number number = (Number) list.get("MODIFIED");
            if (number != null) {
                ro.setModificationDate(number);
            } else {
                ro.setModificationDate(new Date(System.currentTimeMillis()));
            }
        } catch (Exception ignore) {
        }

        try {
            ro.setInheritanceStatus((String) list.get("INHTYPE"));
        } catch (Exception ignore) {
        }

        try {
            // A null ENVNAME throws on trim, which is swallowed, so the environment name stays as
            // it was.
            ro.setEnvironmentName(((String) list.get("ENVNAME")).trim());
        } catch (Exception ignore) {
        }

        try {
            ro.setEnvironmentPath((String) list.get("ENVPATH"));
        } catch (Exception ignore) {
        }

    }

    /**
     * Writes an object into a map that uses the same keys that
     * fillMappedListFromIndexTableResultSet produces.
     */
    public MappedList getPropertiesAsMappedList(ISession session, IRiskObject ro) {
        MappedList list = new NoNullMappedList();

        list.add("NAME", ro.getName());

        list.add("DESC", ro.getDescription());
        list.add("LONG_LABEL_TXT", ro.getLongDescription());

        String envName = ro.getEnvironmentShortName();
        // Only an object with an environment short name supplies its own location keys; otherwise
        // the session's current environment fills them as for a new object.
        if (envName != null && envName.length() > 0) {
            list.add("ENVDESC", ro.getDescription());
            list.add("ENVNAME", ro.getEnvironmentShortName());
            list.add("ENVPATH", ro.getEnvironmentPath());
            list.add("ENVLIB", ro.getEnvironmentLibrary());

            // REALENV is always rebuilt under "_RISKCUR" from the short name, not copied from the
            // object.
            list.add("REALENV", "_RISKCUR." + ro.getEnvironmentShortName());

            list.add("SLIST_DATA_LOCATION_ENV", ro.getDataLocationEnvKey());
            list.add("SLIST_DATA_LOCATION_LIB", ro.getDataLocationLib());

            list.add("INHTYPE", ro.getInheritanceStatus());

            // MODIFIED is written only when the object has a date, converted by
            // SASDate.toSASDateTime.
            if (ro.getModificationDate() != null) {
                list.add("MODIFIED", SASDate.toSASDateTime(ro.getModificationDate()));
            }
        } else {
            newObjectProperties(list, session);
        }

        return list;
    }

    /**
     * Used to create name list in IOM, can be very long; the quoted names are split onto several
     * lines of roughly 100 characters.
     * 
     * @param forThese
     * @return
     */
    public String newlineNameClause(List<String> forThese) {
        List<String> hij = new CaseInsensitiveList2(); // drops case-insensitive duplicates
        String whereClause = "";
        // Names are neither trimmed nor upper-cased here; getBulkBasics upper-cases the finished
        // text.
        if (forThese != null && forThese.size() > 0) {
            for (int i = 0; i < forThese.size(); i++) {
                String w = forThese.get(i);
                if (!hij.contains(w)) {
                    hij.add(w);
                }
            }
            int maxlen = 100;
            StringBuffer joined = new StringBuffer();
            for (int i = 0; i < hij.size(); i++) {
                if (i != 0) {
                    joined.append(",");
                }
                // Each name is wrapped in double quotes with inner double quotes doubled, e.g. a"b
                // becomes "a""b".
                joined.append('\"').append(escapeQuotes(String.valueOf(hij.get(i)), '"')).append('\"');
            }
            whereClause = joined.toString();

            if (whereClause.length() > maxlen) {
                List<String> h = new ArrayList<String>();
                int idx;
                // Each cut is made at the last comma at or before index 100, or within 200 when
                // none is found; the remainder keeps its leading comma. Example: 150 characters
                // with commas at 60 and 130 give a 60-character first line and a 90-character
                // second line that starts with ",".
                while (whereClause.length() > maxlen) {
                    idx = whereClause.lastIndexOf(",", maxlen);
                    // The test is <= 0, not < 0, because every remainder starts with a comma at
                    // index 0, and that comma must not count as a cut point.
                    if (idx <= 0) {
                        idx = whereClause.lastIndexOf(",", maxlen * 2);
                    }
                    // With no usable comma, the loop stops and the overlong remainder becomes the
                    // last line as it is.
                    if (idx <= 0) { // we can't cut anymore
                        break;
                    }
                    h.add(whereClause.substring(0, idx));
                    whereClause = whereClause.substring(idx);
                }
                StringBuffer where2 = new StringBuffer();
                for (int i = 0; i < h.size(); i++) {
                    where2.append(h.get(i) + "\n");
                }
                if (whereClause.length() > 0) {
                    where2.append(whereClause);
                }
                whereClause = where2.toString();
                return whereClause;
            }
        }
        return whereClause;
    }

    /**
     * Builds <code><pre>
     * namecol in ("NAME1","NAME2","NAME3") 
     * </pre></code> with a line break after about every 120 characters.
     * 
     * @param names
     * @param namecol
     * @return the clause, or an empty string if there are no names
     */
    public String genericWhere(String[] names, String namecol) {
        StringBuffer whereClause = new StringBuffer();
        if (names != null && names.length > 0) {
            StringBuffer line = new StringBuffer();
            boolean needComma = false;
            for (String name : names) {
                // Names are upper-cased and quoted; from the second name on, the comma is prefixed
                // to the tag, so continued lines start with ",".
                String tag = '\"' + escapeQuotes(name.toUpperCase(), '"') + '\"';
                if (needComma) {
                    tag = "," + tag;
                }
                needComma = true;
                line.append(tag);
                // The line is flushed only after it exceeds 120 characters, so a line can run past
                // 120 by up to one name.
                if (line.length() > 120) {
                    whereClause.append(line + "\n");
                    line = new StringBuffer();
                }
            }
            if (line.length() > 0) {
                whereClause.append(line);
            }
            if (whereClause.length() > 0) {
                // The clause ends with a space, so callers can append further text directly.
                return namecol + " in (" + whereClause.toString() + ") ";
            }
        }
        return "";
    }

    /**
     * Returns SQL that covers all the simple children
     * 
     * @param objs
     * @param names
     * @param detailsShortTable
     * @param fullIndexTable
     * @return
     */
    protected String createSQLForChildTable(Map<String, Map<String, Object>> objs, String[] names, String detailsShortTable,
        String fullIndexTable) {
        // Groups the object names, upper-cased, under their upper-cased DBLOC value, the same
        // shape getBulkBasics builds.
        Map<String, List<String>> dblocs = new HashMap<String, List<String>>();
        Iterator<String> objNames = objs.keySet().iterator();
        while (objNames.hasNext()) {
            String name = objNames.next();
            Map<String, Object> m = objs.get(name);
            String dbloc = ((String) m.get("DBLOC")).toUpperCase();
            List<String> anames = dblocs.get(dbloc);
            if (anames == null) {
                anames = new ArrayList<String>();
                dblocs.put(dbloc, anames);
            }
            anames.add(name.toUpperCase());
        }

        StringBuffer sql = new StringBuffer();
        // A non-empty names array selects the form with explicit name lists; otherwise each
        // library's names come from a subselect on the full index table.
        if (names != null && names.length > 0) {
            sql.append(createCombinedSimpleSql(dblocs, " PARENT_NM ", detailsShortTable));
        } else {
            sql.append(createCombinedSimpleSql(dblocs.keySet(), " PARENT_NM ", detailsShortTable, fullIndexTable));
        }
        return sql.toString();
    }

    /**
     * Builds one select per details library, restricted to the given names, joined with union all:
     * <code><pre>
     * select * from LIB1.TABLE where nameColumn in ("A","B") 
     *  union all select * from LIB2.TABLE where nameColumn in ("Y","Z") 
     * </pre></code>
     * 
     * @param dblocs
     * @param nameColumn
     * @param detailsShortTable
     * @return
     */
    public String createCombinedSimpleSql(Map<String, List<String>> dblocs, String nameColumn, String detailsShortTable) {

        StringBuffer sql = new StringBuffer();
        // One select is built per library in the map's key order, which for a HashMap is
        // unspecified.
        Iterator<String> dblocsName = dblocs.keySet().iterator();

        while (dblocsName.hasNext()) {
            String dbloc = dblocsName.next();
            List<String> anames = dblocs.get(dbloc);
            String[] anames2 = new String[anames.size()];
            anames2 = anames.toArray(anames2);
            String genericWhere = genericWhere(anames2, nameColumn);
            // A library with an empty name list gets no where clause and selects its whole table.
            if (genericWhere.length() > 0) {
                genericWhere = " where " + genericWhere;
            }
            if (sql.length() > 0) {
                // union all keeps duplicate rows from different libraries.
                sql.append("\n union all ");
            }
            sql.append("select * from " + dbloc + "." + detailsShortTable + genericWhere);
        }

        return sql.toString();
    }

    /**
     * For each trimmed library, the names are those index rows whose DBLOC equals that library,
     * e.g. "LIB1" gives select * from LIB1.T where PARENT_NM in ( select NAMEUP from IDX where
     * DBLOC="LIB1"). A null or empty collection gives "".
     */
    public String createCombinedSimpleSql(Collection dblocsI, String nameColumn, String detailsShortTable, String fullIndexTable) {
        if (dblocsI == null || dblocsI.size() == 0) {
            return "";
        }
        Iterator<String> dblocs = dblocsI.iterator();
        StringBuffer sql = new StringBuffer();
        while (dblocs.hasNext()) {
            String dbloc = dblocs.next();
            dbloc = dbloc.trim();
            if (sql.length() > 0) {
                sql.append("\n union all ");
            }
            sql.append("select * from " + dbloc + "." + detailsShortTable + " where " + nameColumn + " in ( "
                + "select NAMEUP from " + fullIndexTable + " where DBLOC=\"" + escapeQuotes(dbloc, '"') + "\")" + "\n");
        }
        return sql.toString();
    }

    /**
     * Doubles each occurrence of the quote character, e.g. A"B becomes A""B, as SQL expects inside
     * a literal quoted with that character; value must be non-null.
     */
    private static String escapeQuotes(String value, char quote) {
        String q = String.valueOf(quote);
        return value.replace(q, q + q);
    }

    /**
     * Reads the distinct item names of each parent from dbloc.tableName.
     * 
     * @param iSession
     * @param dbloc
     * @param tableName
     * @param item_nm column holding the item names
     * @param whereClause optional condition, with or without a leading "where"
     * @return item names keyed by upper-cased PARENT_NM
     * @throws RiskException
     */
    public Map<String, List<String>> getItemNames(ISession iSession, String dbloc, String tableName, String item_nm, String whereClause)
        throws RiskException {
        Map<String, List<String>> lists = new HashMap<String, List<String>>();

        String table = dbloc + "." + tableName;

        String sql = "select distinct PARENT_NM, " + item_nm + " from " + table;
        // The clause is trimmed and gets " where " unless it already starts with WHERE in any
        // case, e.g. "X=1" gives "... from LIB.T  where X=1 order by PARENT_NM, ITEM ".
        if (!StringUtility.isNullOrEmpty(whereClause)) {
            whereClause = whereClause.trim();
            if (!whereClause.toUpperCase().startsWith("WHERE")) {
                whereClause = " where " + whereClause;
            }
            sql = sql + " " + whereClause;
        }
        sql = sql + " order by PARENT_NM, " + item_nm + " ";

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // The Statement is opened on the session's JDBC connection and closed in finally; the
            // connection itself is not closed here.
            stmt = iSession.getJDBCConnection().createStatement();
            rs = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));
            while (rs.next()) {
                String mname = rs.getString("PARENT_NM").trim();
                String iname = rs.getString(item_nm).trim();
                // Lists are keyed by the upper-cased parent name while item names keep their case;
                // distinct removes repeated pairs, and order by fixes the order within each list.
                List<String> items = lists.get(mname.toUpperCase());
                if (items == null) {
                    items = new ArrayList<String>();
                    lists.put(mname.toUpperCase(), items);
                }
                items.add(iname);
            }
        } catch (Exception e) {
            RiskException re = RiskException.findRiskException(e);
            if (re != null) {
                throw re;
            } else {
                throw new RiskException(e);
            }
        } finally {

            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception w) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception w) {
                }
            }
        }

        return lists;

    }

    /**
     * Use to get the (unique list of) DBLOCs from the chosen table (or MVA/model)
     * 
     * @param indexLibAndTable
     * @param jdbc
     * @return A list of DBLOCs (or empty list)
     * @throws RiskException
     */
    public List<String> getDBLocs(String indexLibAndTable, Connection jdbc) throws RiskException {
        List<String> dblocs = new ArrayList<String>();

        // Distinct DBLOC values are returned in database order, or an empty list when the table
        // has no rows.
        String sql = " select distinct DBLOC from " + indexLibAndTable;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = jdbc.createStatement();
            rs = stmt.executeQuery(sql);
            rs = TrimmedResultSetProxy.newInstance(rs);
            while (rs.next()) {
                String dbloc = rs.getString("DBLOC");
                dblocs.add(dbloc);
            }
        } catch (SQLException se) {
            throw new RiskException(se);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception w) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception w) {
                }
            }

        }
        return dblocs;
    }

}
