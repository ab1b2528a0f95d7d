package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Provides the SQL used to read the workspace libraries and to remove or regroup
 * entries of the function index.
 */
public class IndexLoader {
    
    static {
        // Registers the message bundle once per class load so that the ResourceManager.getString
        // keys used for the failure messages below resolve.
        ResourceManager.loadBundle(DataModelExceptionKeys.class);
    }

    /** list of columns in index table */
    protected static final String INDEX_COLUMNS[] = {
        "Key",
        "Libname",
        "Dataset",
        "Package",
        "Type",
        "SubType",
        "Label",
        "Timestamp",
        "Group",
        "Name",
        "Interval",
        "FData",
        "FullName"
    };

    /** subtypes for logical structure of index */
    protected String INDEX_SUBTYPE_CLAUSES[] = {
        " subtype=\"Package\" ",
        " subtype=\"Function\" ",
        " subtype=\"MODSPEC\" OR subtype=\"Spec\" ",
        " subtype=\"MODPARMS\" OR subtype=\"Model\" ",
        " subtype=\"Method\" "
    };

    // WARNING - 't' and 'I' can easily look like 'l', so check these before editing!
    /**
     * remove statement for a single entry of the index
    */
    protected static final String REMOVE_FROM_INDEX
            = "delete from {0} where Libname=\"{1}\" AND Dataset=\"{2}\" {3} AND Key=\"{4}\" {5}";

    /** part of delete SQL that restricts the removal to the package of the function */
    protected static final String PKG_REMOVE_FROM_INDEX
            = " AND Package=\"{0}\"";

    /**
     * The query to find the libnames that contain functions or models
     */
    protected static final String SQL_LIBS_USED
            = "select distinct libname from dictionary.catalogs where libname {0} and objtype in (\"MODPARMS\",\"MODEL\",\"CMPSUB\") union "
            + "select distinct libname from sashelp.vtable where typemem = \"ETSMODEL\" and libname {0} ";

    /** data model manager supplying the JDBC connection */
    protected DataModelManager _dmm;

    /** unique counter to make unique index files */
    protected static long _cmpSuffix = -1;

    /** lock object for index operations */
    protected static final Boolean INDEX_SYNCHER = new Boolean(false);

    /** 
     * create an instance
     * 
     * @param dmm data model manager
     * @param populationType population type (not used)
     * 
     * */
    public IndexLoader(DataModelManager dmm, FCmpDataModeTypes populationType) {
        // populationType is accepted but ignored; only the manager is kept, and every query gets
        // its JDBC connection from it at call time.
        _dmm = dmm;
    }
    /**
     * load workspace libraryname list
     * @return list of library names in the current workspace.
     *
     */
    public String[] getWorkspaceLibraryNames() {
        ResultSet rs = null;
        Statement statement = null;
        List<String> libs = new ArrayList<String>();
        try {
            // A read-only, scroll-insensitive statement is enough because the result set is only
            // walked forward once.
            statement =
                    _dmm.getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            statement.setFetchSize(20);

            String sql = "select libname from sashelp.vslib "
                    + " order by libname";

            rs = statement.executeQuery(sql);
            while (rs.next()) {
                String name = rs.getString("libname");
                // A null libname becomes empty and is dropped with blank names by the length
                // check; kept names are trimmed of padding.
                if (name == null) {
                    name = "";
                } else {
                    name = name.trim();
                }

                if (name.length() != 0) {
                    libs.add(name);
                }
            }
        } catch (Exception ex) {
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception ex) {
                }
            }
        }

        // The array has exactly as many entries as names collected, in sashelp.vslib order. It is
        // empty if the query yields no rows or fails before the first row.
        String array[] = new String[libs.size()];
        array = libs.toArray(array);
        return (array);
    }

    /**
     * remove a function from the cached information 
     * 
     *
     * @param indexDatasetName - the dataset name of the unified index
     * @param libraryName the library name or null
     * @param datasetName the dataset name or null
     * @param packageName - the function package name or null if not used
     * @param functionName - the function name
     */
    public synchronized void removeFunctionFromIndex(String indexDatasetName, String libraryName, String datasetName, String packageName, String functionName) {
        // Always removes a function (model=false), so the package restriction and the
        // Function/Package subtype filter both apply.
        this.removeFromIndex(indexDatasetName, libraryName, datasetName, packageName, functionName, false);
    }

    /**
     * Removes the specified function or model from the cached information.
     * 
     * @param indexDatasetName the dataset name of the unified index
     * @param libraryName library name
     * @param datasetName dataset name
     * @param packageName the function package name, ignored for models
     * @param functionName function or model name
     * @param model true to remove a model, false to remove a function
     */
    private synchronized void removeFromIndex(String indexDatasetName, String libraryName, String datasetName, String packageName, String functionName, boolean model) {
        // SQL to remove the specified entry (library,dataset,package,name)
        String includePackage = "";
        // Only functions are restricted by package. The escaped package name goes into the clause
        // before that clause is passed as a raw argument to the main format.
        if (!model && packageName != null) {
            MessageFormat format
                    = new MessageFormat(PKG_REMOVE_FROM_INDEX);
            includePackage = format.format(new Object[]{escapeQuotes(packageName)});
        } else if (model) {	// models have no package
            includePackage = "";
            // packageName is cleared so that the warning message logged when the connection is
            // missing shows an empty package for models.
            packageName = "";
        }

        String etype = "";
        if (model) {	// all model subtypes to filter by
            // The subtype filter is passed as a format argument, not written into the pattern.
            // MessageFormat would treat single quotes in a pattern as quoting and drop them.
            etype = "AND (Subtype in ('Model','MODSPEC','MODPARMS'))";
        } else {
            etype = "AND (Subtype in ('Function','Package'))";
        }

        // build the delete statement
        MessageFormat format
                = new MessageFormat(REMOVE_FROM_INDEX);
        // Arguments {1}, {2} and {4} are escaped, while {0}, {3} and {5} are inserted as they are.
        // For example, index IDX, library WORK, dataset FUNCS, package p and key f give: delete
        // from IDX where Libname="WORK" AND Dataset="FUNCS"  AND Package="p" AND Key="f" AND
        // (Subtype in ('Function','Package')).
        String sql
                = format.format(new Object[]{indexDatasetName, escapeQuotes(libraryName), escapeQuotes(datasetName), includePackage, escapeQuotes(functionName), etype});

        // execute the delete
        Statement stmnt = null;
        try {
            Connection jdbcConnection = _dmm.getJDBCConnection();
            // Without an active connection nothing is deleted; a warning naming the entry is
            // logged and the method returns normally.
            if (jdbcConnection == null) {
                String pattern = "Failed to delete {0}.{1}.{2}.{3} from {4}. JDBC Connection not active.";
                MessageFormat messageFormat = new MessageFormat(pattern);
                String wmsg = messageFormat.format(new Object[]{libraryName, datasetName, packageName, functionName, indexDatasetName});
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, wmsg);
                return;
            }

            // The full statement is logged at INFO before it runs.
            AbstractSystemManager.getInstance().getLogger().log(Level.INFO, sql);
            stmnt = jdbcConnection.createStatement();
            stmnt.execute(sql);
        } catch (SQLException e) {
            // Only SQLException is caught here; any runtime exception escapes to the caller after
            // the statement is closed.
            String pattern = ResourceManager.getString("IndexLoader.failedDelete.error.fmt.txt");
            MessageFormat messageFormat = new MessageFormat(pattern);
            String wmsg = messageFormat.format(new Object[]{libraryName, datasetName, packageName, functionName, indexDatasetName, etype});
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, wmsg);
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(), e);
        } finally {
            // The statement is closed on every path, and a failure to close is ignored so it
            // cannot hide the outcome of the delete.
            try {
                if (stmnt != null) {
                    stmnt.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * change the group information for the specified function
     * 
     *
     * @param indexDatasetName - the dataset name of the unified index
     * @param libraryName the library name or null
     * @param datasetName the dataset name or null
     * @param packageName - the function package name or null if not used
     * @param key - the index key of the function
     * @param groupName - the name of the function group
     * @param uiGroupName - the display version of the name of the group
     *
     */
    public void changeFunctionGroupInIndex(String indexDatasetName, String libraryName, String datasetName, String packageName, String key, String groupName, String uiGroupName) {
        // etype is used only in the failure messages.
        String etype = "Function";
        // change group (and group_key) for specified function
        String sql
                = "update " + indexDatasetName + " "
                + "set Group=\"" + escapeQuotes(uiGroupName) + "\", group_key=\"" 
                + escapeQuotes(uiGroupName) + "\" "
                + " where Key=\"" + escapeQuotes(key)
                + "\"";

        // execute the update
        Statement stmnt = null;
        // The update matches on Key alone. The library, dataset, package and groupName arguments
        // only appear in the messages, and both Group and group_key receive uiGroupName.
        try {
            Connection jdbcConnection = _dmm.getJDBCConnection();
            if (jdbcConnection == null) {
                String pattern = ResourceManager.getString("IndexLoader.failedChangeGroup.sql.error.fmt.txt");
                MessageFormat messageFormat = new MessageFormat(pattern);
                String wmsg = messageFormat.format(new Object[]{libraryName, datasetName, packageName, key, groupName, etype});
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, wmsg);
                return;
            }

            AbstractSystemManager.getInstance().getLogger().log(Level.INFO, sql);
            stmnt = jdbcConnection.createStatement();
            stmnt.execute(sql);
        } catch (SQLException e) {
            String pattern = ResourceManager.getString("IndexLoader.failedChangeGroup.jdbc.error.fmt.txt");
            MessageFormat messageFormat = new MessageFormat(pattern);
            String wmsg = messageFormat.format(new Object[]{libraryName, datasetName, packageName, key, groupName, etype});
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, wmsg);
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(), e);
        } finally {
            try {
                if (stmnt != null) {
                    stmnt.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * doubles the double quotes of a value placed inside a double-quoted SQL literal
     * @param value the value or null
     * @return the escaped value, or null
     */
    private static String escapeQuotes(String value) {
        // Doubling the double quotes keeps the value inside its double-quoted literal; for example
        // a"b becomes a""b. A null value stays null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
