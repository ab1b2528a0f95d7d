/*
 * Captures, for one prioritization cell, the priority column, the upper-cased table name, a set of
 * columns to keep and a sort clause. All of these are built once in the constructor and then only
 * read through getters. The constructor keeps only database-type export fields, resolving each to
 * its SAS variable name through DataPatternManager, and orders sort fields by their sort order
 * number. compareTo orders instances by table name first, then by priority column name using a
 * collator with numeric collation.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.TreeMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PerCellPrioritizeData implements Comparable<PerCellPrioritizeData> {

    private final String _priorityColumnName;

    private final String _sortCriteria;

    private final String _tableName;

    public String getPriorityColumnName() {
        return _priorityColumnName;
    }

    public String getSortCriteria() {
        return _sortCriteria;
    }

    public Set<String> getKeepColumns() {
        return _keepColumns;
    }

    public String getTableName() {
        return _tableName;
    }

    public PerCellPrioritizeData(SID sid,
        String priorityColName,
        List<ExportDefinitionLineItemDO> sortItems,
        List<ExportDefinitionLineItemDO> keepColumns,
        String tableName)
        throws ApplicationException
    {
        _priorityColumnName = priorityColName;
        // Upper-casing here means table names that differ only in case compare through compareTo
        // as the same; a null name stays null.
        _tableName = null == tableName ? null : tableName.toUpperCase();

        // The TreeSet keeps names sorted and drops duplicates; it stays empty when no keep columns
        // are given.
        _keepColumns = new TreeSet<String>();
        if (null != keepColumns && !keepColumns.isEmpty()) {
            for (ExportDefinitionLineItemDO e : keepColumns) {
                ExportFieldKeyDO key = e.getExportFieldKey();
                // Line items without a field key, and, below, those whose variable cannot be
                // resolved, are skipped rather than causing a failure.
                if (null == key)
                    continue;
                // we only want to save database columns. The way that tables are created based on the
                // flow inputs, this is the only column type that will be supported and those are the
                // only types of columns that will be saved in the input tables.
                if (key.isFieldCommSpecificDB() || key.isFieldDB()) {
                    VarInfoDO vido =
                        DataPatternManager.getInstance().getVarInfoDO(sid, key
                            .getVarRefDO()
                            .getVarInfoId());
                    if (null == vido)
                        continue;
                    _keepColumns.add(vido.getSasName());
                }
            }
        }
        if (null != sortItems && !sortItems.isEmpty()) {
            // Stays null until an item with a positive sort order is found, which separates the
            // case where no item is a sort key.
            Map<Integer, ExportDefinitionLineItemDO> sortedItems = null;
            for (ExportDefinitionLineItemDO edo : sortItems) {
                // A zero or negative sort order means the item is not a sort key.
                if (edo.getSortOrder() <= 0)
                    continue;
                if (null == sortedItems)
                    sortedItems = new TreeMap<Integer, ExportDefinitionLineItemDO>();
                // Keyed by sort order, so items sharing an order overwrite each other and the last
                // one wins; the TreeMap iterates in ascending order.
                sortedItems.put(Integer.valueOf(edo.getSortOrder()), edo);
            }
            if (null == sortedItems) {
                // The empty string, never null, when no item qualifies as a sort key.
                _sortCriteria = "";
            } else {
                StringBuilder bldr = new StringBuilder(128);
                for (Map.Entry<Integer, ExportDefinitionLineItemDO> e : sortedItems.entrySet()) {
                    ExportFieldKeyDO key = e.getValue().getExportFieldKey();
                    if (null == key)
                        continue;
                    // we only want to save database columns. The way that tables are created based on the
                    // flow inputs, this is the only column type that will be supported and those are the
                    // only types of columns that will be saved in the input tables.
                    if (key.isFieldCommSpecificDB() || key.isFieldDB()) {
                        VarInfoDO vido =
                            DataPatternManager.getInstance().getVarInfoDO(sid, key
                                .getVarRefDO()
                                .getVarInfoId());
                        if (null == vido)
                            continue;
                        // Names are separated by spaces, and each is preceded by DESCENDING when
                        // its sort type is 2. For example, order 1 (AGE, type 2) and order 2
                        // (NAME, type 1) give "DESCENDING AGE NAME".
                        if (bldr.length() > 0)
                            bldr.append(' ');
                        // sort type 2 is descending
                        if (2 == e
                            .getValue()
                            .getSortType())
                            bldr.append("DESCENDING ");
                        bldr.append(vido.getSasName());
                    }
                }
                _sortCriteria = bldr.toString();
            }
        } else {
            _sortCriteria = "";
        }
    }

    /* (non-Javadoc)
    * @see java.lang.Comparable#compareTo(java.lang.Object)
    */
    @Override
    public int compareTo(PerCellPrioritizeData o) {
        // A null argument sorts before this instance.
        if (null == o)
            return 1;
        int rv = BaseDO.compareStrings(getTableName(), o.getTableName());
        if (0 == rv) {
            if (null != getPriorityColumnName() && null != o.getPriorityColumnName()) {
                // A new collator is created on each call, and strength 0 and numeric collation are
                // set only when it is a SASCollator. With numeric collation, PRI2 sorts before
                // PRI10.
                SASStringComparator comparator = SASCollatorFactory.createCollator();
                if (comparator instanceof SASCollator) {
                    SASCollator collator = (SASCollator) comparator;
                    collator.setStrength(0);
                    collator.setNumericCollation(true);
                }
                // The collator's result is returned directly, so rv is not used in this branch.
                return comparator.compare(getPriorityColumnName(), o.getPriorityColumnName());
            } else if (null == getPriorityColumnName() && null == o.getPriorityColumnName()) {
                rv = 0;
            } else {
                // When exactly one priority column name is null, the instance with the null name
                // sorts first.
                rv = (null == getPriorityColumnName()) ? -1 : 1;
            }
        }
        return rv;
    }

    private final Set<String> _keepColumns;
}
