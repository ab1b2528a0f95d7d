/*
 * Stands in for a column that cannot be resolved, such as a bad column index in a query runner.
 * Every accessor returns null, false or zero, except the linked-column list, which is a new empty
 * list.
 */
package com.ralnoro.bidata.result.invalid;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;

import java.util.ArrayList;
import java.util.List;

public class InvalidColumnInfo implements ColumnInfoInterface {

    @Override
    public String getFormatToApply() {
        return null;
    }

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean getIsUsageCategorical() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getDefinedAggregation() {
        return null;
    }

    @Override
    public boolean contributesToUniqueIdentification() {
        return false;
    }

    @Override
    public double getDynamicBinWidth() {
        // A bin width of zero is reported when no column backs this object.
        return 0;
    }

    @Override
    public boolean isRolledUpColumn() {
        return false;
    }

    @Override
    public Hierarchy getHierarchy() {
        return null;
    }

    @Override
    public String getLevelName() {
        return null;
    }

    @Override
    public String getUsage() {
        return null;
    }

    @Override
    public String getProperty(String name) {

        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public List<String> getLinkedColumnIdentifierList() {
        // A fresh empty list lets callers iterate without a null check, and edits to it never
        // carry over to the next call.
        return new ArrayList<String>();
    }

    @Override
    public boolean isLinkedColumn() {
        return false;
    }

}
