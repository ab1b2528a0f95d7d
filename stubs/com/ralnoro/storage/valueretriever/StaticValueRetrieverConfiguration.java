/*
 * Stand-in for the platform's com.ralnoro.storage.valueretriever.StaticValueRetrieverConfiguration (outside code that
 * cannot be had here): a plain replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.valueretriever;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

/** A fixed value list: a value column and its label columns. */
public class StaticValueRetrieverConfiguration extends ValueRetrieverConfiguration
{
    private LocalizableColumn valueColumn;
    private List<LocalizableColumn> labelColumns;

    public boolean isDynamicSource() { return false; }

    public LocalizableColumn getWritableValueColumn() { return valueColumn; }
    public void setWritableValueColumn(LocalizableColumn valueColumn) { this.valueColumn = valueColumn; }

    public List<LocalizableColumn> getWritableLabelColumns() { return labelColumns; }
    public void setWritableLabelColumns(List<LocalizableColumn> labelColumns) { this.labelColumns = labelColumns; }

    /** The rows of the value column in the default locale (null without a value column). */
    public ColumnValueItem getValueColumn()
    {
        return valueColumn == null ? null : valueColumn.getColumnValueItem(Locale.getDefault());
    }

    /** The rows of each label column in the default locale, in column order (null without label columns). */
    public List<ColumnValueItem> getAllLabels()
    {
        if (labelColumns == null)
            return null;
        List<ColumnValueItem> result = new ArrayList<ColumnValueItem>();
        for (LocalizableColumn column : labelColumns)
            result.add(column.getColumnValueItem(Locale.getDefault()));
        return result;
    }
}
