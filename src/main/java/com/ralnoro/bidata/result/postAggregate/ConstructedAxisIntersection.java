/*
 * Combines one column-axis member and one row-axis member with a row's metadata, and resolves a
 * column's value by asking the column member first and then the row member.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.result.RowMetadata;

public class ConstructedAxisIntersection {

    private RowMetadata _rowMetadata = null;
    private UniqueAxisMembers _columnAxisMember = null;
    private UniqueAxisMembers _rowAxisMember = null;
    
    public ConstructedAxisIntersection(UniqueAxisMembers columnAxisMember, UniqueAxisMembers rowAxisMember, RowMetadata rowMetadata) {
        _columnAxisMember = columnAxisMember;
        _rowAxisMember = rowAxisMember;
        _rowMetadata = rowMetadata;
    }
    
    public RowMetadata getRowMetadata() {
        return _rowMetadata;
    }
    
    /**
     * Yields the column member's value when it holds the column, otherwise the row member's; NaN
     * marks a column that neither member holds.
     */
    public Object getHiddenAndVisibleObjectAtColumn(int columnIndex) {
        Object result = Double.NaN;
        if (_columnAxisMember != null && _columnAxisMember.containsHiddenAndVisibleColumn(columnIndex) ) {
            return _columnAxisMember.getObjectAtVisibleAndHiddenColumn(columnIndex);
        } else if (_rowAxisMember != null && _rowAxisMember.containsHiddenAndVisibleColumn(columnIndex) ) {
            return _rowAxisMember.getObjectAtVisibleAndHiddenColumn(columnIndex);
        }
        return result;
    }
}
