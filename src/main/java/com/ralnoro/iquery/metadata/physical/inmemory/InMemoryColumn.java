/*
 * Holds a column built in memory. Its data-set name, type, length and format sit in plain fields,
 * and its label comes from the base class. A column gets its owning table when
 * InMemoryTable.setColumns or addUnresolvedChildResource adopts it, or through
 * setUnresolvedParentResource. That table is both the column's parent resource and the outer part
 * of its search string. Key and index queries always answer empty or false.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Key;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;

import java.util.Collections;
import java.util.List;

/**
 * A column of an in-memory table: its data-set name, type ("C" or "N"), length, format and label as set.
 * An in-memory table has no keys or indexes.
 */
public class InMemoryColumn extends InMemoryResourceImpl implements Column {

    /**
     * Null until a table adopts the column; while it is null, getSearchString leaves out the table
     * part and getParentResource returns null.
     */
    private InMemoryTable _owningTable;

    /**
     * The data-set name serves as the label fallback, the name in the database, the search name
     * and half of the equivalence test.
     */
    private String _sasName;

    /**
     * isPhysicallyEquivalent compares this ignoring case, but getExpressionType matches "C" and
     * "N" exactly, so a type "c" counts as equivalent to "C" yet gives 0 there.
     */
    private String _sasType;

    private int _sasLength;

    private String _sasFormat;

    public InMemoryColumn() {
        super();
    }

    public InMemoryColumn(InMemoryColumn column) {
        // The copy points at the same owning table, but that table's column list does not gain the
        // copy.
        super(column);
        _owningTable = column._owningTable;
        _sasName = column._sasName;
        _sasType = column._sasType;
        _sasLength = column._sasLength;
        _sasFormat = column._sasFormat;
    }

    @Override
    protected String getDefinitionElementName() {
        return "InMemoryColumn";
    }

    /**
     * The label as set; a column without one is labelled by its data-set name.
     */
    @Override
    public String getLabel() {
        String label = super.getLabel();
        // An empty label counts as missing: a label "" with name AGE gives AGE. toString in the
        // base class reads the field directly, so it still shows the empty or null label.
        return label == null || label.length() == 0 ? _sasName : label;
    }

    public Table getOwningTable() throws MetadataException {
        return _owningTable;
    }

    public Table getTable() {
        // Same value as getOwningTable but without the checked exception.
        return _owningTable;
    }

    public void setOwningTable(InMemoryTable table) {
        _owningTable = table;
    }

    public String getSasName() throws MetadataException {
        return _sasName;
    }

    /** A column in memory has no database of its own: its name there is its name. */
    public String getDbmsName() throws MetadataException {
        return _sasName;
    }

    public void setSasName(String sasName) {
        _sasName = sasName;
    }

    public String getSasType() throws MetadataException {
        return _sasType;
    }

    /** "C" for character, "N" for numeric. */
    public void setSasType(String sasType) {
        _sasType = sasType;
    }

    public int getSasLength() throws MetadataException {
        return _sasLength;
    }

    public void setSasLength(int sasLength) {
        _sasLength = sasLength;
    }

    public String getSasFormat() throws MetadataException {
        return _sasFormat;
    }

    public void setSasFormat(String sasFormat) {
        _sasFormat = sasFormat;
    }

    /**
     * 3 for a character column, 2 for a numeric one, 0 when the type is not known.
     */
    public int getExpressionType() {
        // A null or unmatched type leaves 0; for example "c" or "char" both give 0.
        int outExprType = 0;
        if ("C".equals(_sasType)) {
            outExprType = 3;
        } else if ("N".equals(_sasType)) {
            outExprType = 2;
        }
        return outExprType;
    }

    public List<Key> getKeys() throws MetadataException {
        // An immutable empty list: callers cannot add keys to it.
        return Collections.emptyList();
    }

    public boolean isUniqueKey() throws MetadataException {
        return false;
    }

    public boolean isPrimaryKey() throws MetadataException {
        return false;
    }

    public boolean isForeignKey() throws MetadataException {
        return false;
    }

    public boolean isIndex() throws MetadataException {
        return false;
    }

    @Override
    public String getType() {
        return IQModelImplUtilities.getMessage("Type.Column.txt");
    }

    @Override
    public ExternalResourceType getResourceType() {
        return ExternalResourceType.Column;
    }

    @Override
    public String getRelationshipNameFromKnownConstrainer() {
        return "Columns";
    }

    /**
     * Same type and data-set name, both ignoring case, as for the repository's columns.
     */
    @Override
    public boolean isPhysicallyEquivalent(PhysicalResource res) throws MetadataException {
        boolean returnValue = false;
        // The identity test comes first, so a column is equivalent to itself without reading any
        // fields.
        if (this == res) {
            returnValue = true;
        } else if (res instanceof Column) {
            Column other = (Column) res;
            // Both type and name must match ignoring case: "n"/"age" is equivalent to "N"/"AGE",
            // but two columns with the same name and different types are not.
            returnValue = IQModelImplUtilities.sameIgnoreCase(_sasType, other.getSasType())
                    && IQModelImplUtilities.sameIgnoreCase(_sasName, other.getSasName());
        }
        return returnValue;
    }

    /**
     * Columns do not contain child resources.
     */
    public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
        return null;
    }

    public PhysicalResource getParentResource() throws MetadataException {
        return _owningTable;
    }

    public String getSearchString() throws MetadataException {
        // For a column AGE whose table gives the used-by string T, the result is
        // *[@Name='AGE'][T].
        StringBuilder search = new StringBuilder("*[@Name='");
        search.append(_sasName).append("']");
        if (_owningTable != null) {
            // The table builds its part from the column's resource type, so it gives the path from
            // a column to its table.
            search.append('[').append(_owningTable.getUsedBySearchString(getResourceType())).append(']');
        }
        return search.toString();
    }

    /**
     * A column holds no children, so nothing is recorded.
     */
    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
    }

    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
        // Any other parent is ignored and the current owner is kept.
        if (parentResource instanceof InMemoryTable) {
            _owningTable = (InMemoryTable) parentResource;
        }
    }

    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
        // Only the name and type are copied; length, format and label keep their values. A source
        // that is not a Column changes nothing.
        if (sourceResource instanceof Column) {
            Column source = (Column) sourceResource;
            _sasName = source.getSasName();
            _sasType = source.getSasType();
        }
    }
}
