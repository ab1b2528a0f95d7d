/*
 * Wraps another column description and forwards every query to it, except visibility, which it
 * always reports as false. A result can therefore keep the column's full metadata available to
 * internal code while visibility-based filters, such as the column lookup in
 * InternalToVisibleResult, leave it out of what users see. Passing null falls back to an
 * InvalidColumnInfo.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;

import java.util.List;

/**
 * A special ColumnInfo that can be used to wrap an original ColumnInfo to make it "hidden"
 * but still accessible
 */
public class HiddenColumnInfo implements ColumnInfoInterface {

    /**
     * Starts as an InvalidColumnInfo so that every delegating call has a target even when the
     * constructor gets null.
     */
    private ColumnInfoInterface _columnToHide = new InvalidColumnInfo();

    /**
     * @param columnToHide Originally visible column that should be hidden
     */
    public HiddenColumnInfo(ColumnInfoInterface columnToHide) {
        // On null, the default InvalidColumnInfo stays in place rather than being overwritten.
        if (columnToHide != null) {
            _columnToHide = columnToHide;
        }
    }

    @Override
    public String getFormatToApply() {
        return _columnToHide.getFormatToApply();
    }

    @Override
    public String getDataType() {
        return _columnToHide.getDataType();
    }

    @Override
    public String getLabel() {
        return _columnToHide.getLabel();
    }

    @Override
    public boolean getIsUsageCategorical() {
        return _columnToHide.getIsUsageCategorical();
    }

    @Override
    public String getUsage() {
        return _columnToHide.getUsage();
    }

    @Override
    public String getName() {
        return _columnToHide.getName();
    }

    @Override
    public String getDefinedAggregation() {
        return _columnToHide.getDefinedAggregation();
    }

    @Override
    public boolean isRolledUpColumn() {
        return _columnToHide.isRolledUpColumn();
    }

    @Override
    public boolean contributesToUniqueIdentification() {
        return _columnToHide.contributesToUniqueIdentification();
    }

    @Override
    public double getDynamicBinWidth() {
        return _columnToHide.getDynamicBinWidth();
    }

    @Override
    public String getLevelName() {
        return _columnToHide.getLevelName();
    }

    @Override
    public Hierarchy getHierarchy() {
        return _columnToHide.getHierarchy();
    }

    @Override
    public String getProperty(String name) {
        // The name is passed on unchanged, so property lookups behave exactly as on the wrapped
        // column.
        return _columnToHide.getProperty(name);
    }

    @Override
    public boolean isVisible() {
        // This is the one method that does not delegate, and its answer ignores the wrapped
        // column's own visibility.
        return false;
    }

    @Override
    public List<String> getLinkedColumnIdentifierList() {
        return _columnToHide.getLinkedColumnIdentifierList();
    }

    @Override
    public boolean isLinkedColumn() {
        return _columnToHide.isLinkedColumn();
    }

}
