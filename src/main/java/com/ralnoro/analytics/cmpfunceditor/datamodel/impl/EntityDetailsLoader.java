/*
 * Reads the detail rows of one entity from its backend dataset over JDBC and loads them into an
 * EntityDetailsDataHolder. loadDataSet first asks the DataModelManager whether the dataset is
 * encrypted; any failure there is reported as the details not being found. It then queries the
 * rows for the entity's lookup key, ordered by SEQUENCE, and joins each continuation row onto the
 * entry it continues. An empty result is raised as an error. Otherwise each entry's XML is parsed,
 * and the entries and the parse-failure count are stored in the holder.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 *
 * Loads the detail rows of an entity from its backend dataset into an
 * EntityDetailsDataHolder container.
 *
 */
public class EntityDetailsLoader {
    /**
     * Column names in the backend dataset; CONTENTNAME maps to the NAME column.
     */
    private static final String KEY = "_KEY_";
    private static final String OWNER = "OWNER";
    private static final String SEQUENCE = "SEQUENCE";
    private static final String TYPE = "TYPE";
    private static final String SUBTYPE = "SUBTYPE";
    private static final String CONTENTNAME = "NAME";
    private static final String CONTINUED = "CONTINUE";
    private static final String NVALUE = "NVALUE";

    static {
        // Loads the message bundle so that the ResourceManager.getString lookup in the SQL failure
        // path can resolve its key.
        ResourceManager.loadBundle(DataModelExceptionKeys.class);
    }

    /**
     * Load from the dataset into the container.
     *
     * @param dmm DataModelManager
     * @param intoThis the container to load into.
     * @throws FeEntityDetailsNotFoundException if the invocation failed for any reason.
     */
    public static void loadDataSet(DataModelManager dmm, EntityDetailsDataHolder intoThis)
        throws FeEntityDetailsNotFoundException {
        // Uses the primary alternate query dataset if set, else the converted temporary one, else
        // the entity's own dataset.
        String ds = intoThis.getQueryLibAndDataSetName();

        AbstractSystemManager.getInstance().getDebugLogger().info("in loadDataSet for "
                                                                          + intoThis.getSummary().getFullName()
                                                                          + " looking in " + ds);

        String sql = null;
        int countRows = 0;
        ArrayList<EntityDetailsHolderEntry> dataContents = new ArrayList<EntityDetailsHolderEntry>();

        boolean encrypted = false;
        try {
            // Any exception here is treated as the dataset being absent and ends the load with
            // FeEntityDetailsNotFoundException.
            encrypted = dmm.isEncrypted(intoThis.getQueryLibAndDataSetName(), intoThis.getLookupName());
        } catch (Exception e) {
            AbstractSystemManager.getInstance().getDebugLogger().info("in loadDataSet for "
                                                                              + intoThis.getSummary().getFullName()
                                                                              + " no dataset "
                                                                              + ds
                                                                              + "failing out.");
            throw new FeEntityDetailsNotFoundException(intoThis.getSummary(), null, ds);
        }
        intoThis.setEncrypted(encrypted);

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // Upper-cased to compare against UPCASE(_KEY_), so the key match ignores case.
            String entityName = intoThis.getLookupName().toUpperCase();
            // double embedded single quotes so the name stays inside the string literal
            sql = "  select _KEY_, OWNER, SEQUENCE, TYPE,"
                  + "     SUBTYPE, NAME, VALUE, \"_\" || VALUE as MVALUE ,"
                  + "    CONTINUE, NVALUE "
                  + " from " + ds + " where "
                  + "UPCASE(_KEY_) = '" + entityName.replace("'", "''") + "' ";

            // encrypted code: skip the statement rows
            if (encrypted) {
                // For encrypted code, the statement rows are left out of the query, so none of
                // them reach the holder.
                sql += " and type not in (\"Statement\",\"Statement Source\")";
            }

            // The stitching loop below relies on this order: a continuation row must follow the
            // row it extends.
            sql += " ORDER BY SEQUENCE";

            stmt = dmm.getSession().getJDBCConnection().createStatement();
            rs = stmt.executeQuery(sql);

            AbstractSystemManager.getInstance().getDebugLogger().log(Level.INFO, "Where clause " + sql);

            EntityDetailsHolderEntry currentContents = null;

            int keyCol = rs.findColumn(KEY);
            int ownerCol = rs.findColumn(OWNER);
            int seqCol = rs.findColumn(SEQUENCE);
            int typeCol = rs.findColumn(TYPE);
            int subtypeCol = rs.findColumn(SUBTYPE);
            int nameCol = rs.findColumn(CONTENTNAME);
            // MVALUE is "_" followed by VALUE, and the prefix is stripped below. For example, "_
            // x = 1;" becomes "  x = 1;" with its leading blanks intact.
            int valueCol = rs.findColumn("MVALUE");
            int continuedCol = rs.findColumn(CONTINUED);
            // NVALUE is optional. If findColumn throws, the index stays -1 and every entry gets a
            // null number value.
            int nvalueCol = -1;
            try {
                nvalueCol = rs.findColumn(NVALUE);
            } catch (Exception e) {
            }

            while (rs.next()) {
                countRows++;

                String modKey = rs.getString(keyCol).trim();
                String own = rs.getString(ownerCol).trim();
                String seq = rs.getString(seqCol).trim();
                String type = rs.getString(typeCol).trim();
                String subtype = rs.getString(subtypeCol).trim();
                String contentName = rs.getString(nameCol).trim();
                // CONTINUE is 0 for the first row of an element and 1 for a row that extends the
                // previous one.
                int continued = rs.getInt(continuedCol);

                String value = rs.getString(valueCol);
                // remove extra identifying bit if it is there
                if (value.startsWith("_")) {
                    value = value.replaceFirst("_", "");
                }

                Double nvalue = null;
                if (nvalueCol != -1) {
                    double nvalueRead = rs.getDouble(nvalueCol);
                    // wasNull separates a missing number from a stored 0.0, which getDouble would
                    // return in both cases.
                    if (!rs.wasNull()) {
                        nvalue = new Double(nvalueRead);
                    }
                }

                if (value != null && value.trim().length() > 0) {
                    boolean firstRowOfElement = (continued == 0);

                    // Lots of checks here because it is possible to sometimes see a continuation record when not in a section of XML stream
                    // that was interrupted. This tends to be for stuff like code snippets and comments, which are stored on a line by line basis.
                    // This is a little too defensive coding, but it doesn't hurt anything.
                    if (continued == 1) {
                        // A continuation row joins the current entry only when the key, owner,
                        // type, subtype and name all match it, ignoring case. For example, a row
                        // with CONTINUE=1 but a different NAME starts a new entry instead.
                        firstRowOfElement = (currentContents == null)
                                            || (!currentContents.getDsModelKey().equalsIgnoreCase(modKey))
                                            || (!currentContents.getDsOwner().equalsIgnoreCase(own))
                                            || (!currentContents.getDsType().equalsIgnoreCase(type))
                                            || (!currentContents.getDsSubType().equalsIgnoreCase(subtype))
                                            || (!currentContents.getDsContentName().equalsIgnoreCase(contentName));
                    }
                    if (firstRowOfElement || currentContents == null) {
                        currentContents = new EntityDetailsHolderEntry(modKey, own, seq, type, subtype, contentName,
                                                                       value, nvalue);
                        dataContents.add(currentContents);
                    } else {
                        // Fragments are concatenated with no separator, so the XML is rebuilt
                        // exactly as it was split.
                        currentContents.appendXML(value);
                    }

                } else {
                    // A blank-value row becomes its own entry with empty XML and replaces
                    // currentContents. A later continuation row therefore cannot join an entry
                    // that came before it. parseXML returns true for such an entry.
                    currentContents = new EntityDetailsHolderEntry(modKey, own, seq, type, subtype, contentName, "",
                                                                   nvalue);
                    dataContents.add(currentContents);
                }
            }
            AbstractSystemManager.getInstance().getDebugLogger().info("num rows = " + countRows);

        } catch (SQLException e) {
            // The failing SQL goes to standard error alongside the logged message.
            System.err.println(sql); // provides more info
            String errMsg = ResourceManager.getString("DataModel.msg.sqlFailed.fmt.txt", intoThis.getDataSetName(),
                                                      e.getMessage());
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, errMsg, e);
            throw new FeEntityDetailsNotFoundException(intoThis.getSummary(), e, ds);

        } finally {
            try {
                // rs or stmt is null if creating or running the query failed; the resulting
                // exception is swallowed, as is any error from close.
                rs.close();
            } catch (Exception ex) {
            }
            try {
                stmt.close();
            } catch (Exception ex) {
            }
        }

        // Zero matching rows is an error even though the query itself ran.
        if (countRows == 0) {
            Exception noDataException =
                new Exception("No data was found for " + intoThis.getSummary().getFullName() + " in dataset " + ds
                                              + "\nThere is no data to display.");
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, noDataException.getMessage(),
                                                                noDataException);
            throw new FeEntityDetailsNotFoundException(intoThis.getSummary(), noDataException, ds);
        }

        String msg = countRows + " rows read from dataset " + intoThis.getDataSetName();
        msg += "\n" + "----------------------";

        // Parsing runs only after every row is read, because an entry's XML is not complete until
        // all its continuation rows are appended.
        int numFailed = parseXML(dataContents);

        intoThis.setDataContents(dataContents, numFailed);
    }

    /**
     * Returns how many entries failed to parse. A null list gives 0, and null elements are skipped
     * without being counted.
     */
    protected static int parseXML(ArrayList dataContents) {
        int numRowsFailed = 0;
        if (dataContents == null) {
            return numRowsFailed;
        }

        for (int i = 0; i < dataContents.size(); i++) {
            EntityDetailsHolderEntry currentContents = (EntityDetailsHolderEntry) dataContents.get(i);

            if (currentContents != null) {
                boolean succeeded = currentContents.parseXML();
                if (!succeeded) {
                    numRowsFailed += 1;
                }
            }
        }
        return numRowsFailed;
    }
}
