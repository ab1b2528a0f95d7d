/*
 * Holds a table's metadata: id, name, timestamps, extended attributes, its columns and named
 * column hierarchies. setColumns stores the array and rebuilds a lookup map from it. Both
 * getColumn and addColumnHierarchy resolve names through that map, so columns must be set before
 * hierarchies are added. Hierarchies accumulate in a list that getColumnHierarchies turns into an
 * array on its first call. Arrays and lists are stored and returned by reference.
 */
package com.ralnoro.bidata.model;

import com.ralnoro.bidatacache.MetadataColumnHierarchyInfo;
import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.bidatacache.MetadataTableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetadataTableInfoImpl implements MetadataTableInfo {
    private static final long serialVersionUID = 1000L;
    private long lastUpdate;
    /**
     * Kept separately from lastUpdate; getColumnsLatestUpdate returns the epoch Date when it was
     * never set.
     */
    private long columnsLatestUpdate;

    private List<Map.Entry<String, String>> extendedAttributes;

    private String id;

    private String name;
    private MetadataColumnInfo[] columns;
    private List<MetadataColumnHierarchyInfo> columnHierarchies;
    /**
     * Built lazily by getColumnHierarchies and never reset. Hierarchies added after the first call
     * are found by getColumnHierarchy but are missing from the returned array.
     */
    private MetadataColumnHierarchyInfo[] columnHierarchiesArray = null;

    // Columns keyed by name and, where available, by repository id
    private Map<String, MetadataColumnInfo> columnsMap = new HashMap<String, MetadataColumnInfo>();

    public void setLastUpdate(final long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * @see com.ralnoro.bidatacache.MetadataInfo#getLastUpdate()
     */
    public Date getLastUpdate() {
        return new Date(this.lastUpdate);
    }

    public long getLastUpdateAsLong() {
        return this.lastUpdate;
    }

    /**
     * @see com.ralnoro.bidatacache.MetadataTableInfo#getExtendedAttributes()
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
        value = "EI_EXPOSE_REP", justification = "BIL team decided to expose the internal reference of the collection")
    public List<Map.Entry<String, String>> getExtendedAttributes() {
        return extendedAttributes;
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
        value = "EI_EXPOSE_REP2", justification = "This method is used for serialization/deserialization purposes.")
    public void setExtendedAttributes(final List<Map.Entry<String, String>> list) {
        this.extendedAttributes = list;
    }

    /**
     * @see com.ralnoro.bidatacache.MetadataInfo#getId()
     */
    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public Date getColumnsLatestUpdate() {
        return new Date(this.columnsLatestUpdate);
    }

    public void setColumnsLatestUpdate(final long columnsLatestUpdate) {
        this.columnsLatestUpdate = columnsLatestUpdate;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void addColumnHierarchy(final String hierarchyName, final String[] columnNames) {

        final MetadataColumnHierarchyInfoImpl hierarchy = new MetadataColumnHierarchyInfoImpl();
        hierarchy.setName(hierarchyName);

        final List<MetadataColumnInfo> columns = new ArrayList<MetadataColumnInfo>();

        // Names with no matching column are skipped, and order follows columnNames: with Year and
        // Month present, {Year, Bogus, Month} gives a two-column hierarchy of Year then Month.
        for (final String columnName : columnNames) {
            if (this.columnsMap.containsKey(columnName)) {
                columns.add(this.columnsMap.get(columnName));
            }
        }
        // A hierarchy with no resolvable column is dropped without notice, so columnHierarchies
        // stays null until one succeeds.
        if (columns.size() == 0) return;

        hierarchy.setColumns(columns.toArray(new MetadataColumnInfo[columns.size()]));

        if (columnHierarchies == null) {
            columnHierarchies = new ArrayList<MetadataColumnHierarchyInfo>();
        }

        columnHierarchies.add(hierarchy);
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
        value = "EI_EXPOSE_REP", justification = "BIL team decided to expose the internal reference of the collection")
    public MetadataColumnHierarchyInfo[] getColumnHierarchies() {
        if (this.columnHierarchiesArray == null && this.columnHierarchies != null)
            this.columnHierarchiesArray =
                this.columnHierarchies.toArray(new MetadataColumnHierarchyInfo[this.columnHierarchies.size()]);
        return columnHierarchiesArray;
    }

    public MetadataColumnHierarchyInfo getColumnHierarchy(final String hierachyName) {
        MetadataColumnHierarchyInfo retval = null;
        if (this.columnHierarchies != null) {
            for (final MetadataColumnHierarchyInfo columnHierarchy : this.columnHierarchies) {
                // Returns the first hierarchy with that name; hierachyName must be non-null
                // because equals is called on it.
                if (hierachyName.equals(columnHierarchy.getName())) {
                    retval = columnHierarchy;
                    break;
                }
            }
        }
        return retval;
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
        value = "EI_EXPOSE_REP2", justification = "This method is used for serialization/deserialization purposes.")
    public void setColumns(final MetadataColumnInfo[] cs) {
        this.columns = cs;
        // Clearing first keeps keys from a previous column set from lingering.
        this.columnsMap.clear();
        if (cs != null && cs.length > 0) {
            // search for column id
            if (cs[0] instanceof MetadataColumnInfoWithIdImpl) {
                for (final MetadataColumnInfo column : cs) {
                    columnsMap.put(column.getName(), column);
                    columnsMap.put(((MetadataColumnInfoWithIdImpl) column).getReposId(), column);
                }
            } else {
                for (final MetadataColumnInfo column : cs) {
                    columnsMap.put(column.getName(), column);
                }
            }
        }
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
        value = "EI_EXPOSE_REP", justification = "BIL team decided to expose the internal reference of the collection")
    public MetadataColumnInfo[] getColumns() {
        return this.columns;
    }

    public MetadataColumnInfo getColumn(final String columnName) {
        try {
            // Matches either a column name or, for id-bearing columns, a repository id.
            return this.columnsMap.get(columnName);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Matches by column name only, not by repository id. The result follows the table's column
     * order rather than the request order, and a name requested twice yields its column once.
     */
    public MetadataColumnInfo[] getColumns(final String[] columnNames) {
        final Set<String> columnNamesSet = new HashSet<String>();
        Collections.addAll(columnNamesSet, columnNames);

        final List<MetadataColumnInfo> retval = new ArrayList<MetadataColumnInfo>();

        if (this.columns != null) {
            for (final MetadataColumnInfo column : this.columns) {
                if (columnNamesSet.contains(column.getName())) {
                    retval.add(column);
                }
            }
            return retval.toArray(new MetadataColumnInfo[retval.size()]);
        }
        // Returns an empty array rather than null when no columns were set.
        return new MetadataColumnInfo[0];
    }
}
